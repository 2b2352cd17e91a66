/*
 * Signs in a business account from a phone number and password, then closes. login() checks that
 * both fields are filled, digests the password and signs a fresh timestamp. It sends the request
 * through ApiService.businessLogin on the io scheduler and handles the reply on the main thread. A
 * successful reply is cached, reported to MobclickAgent, announced on RxBus and ends the screen.
 * Every other outcome shows a toast. loginDisposable is set in onSubscribe and read in onDestroy,
 * so a request still pending when the screen is destroyed is cancelled there.
 */
package com.melredor.tonglehui.member;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melredor.tonglehui.R;
import com.melredor.tonglehui.applicatioin.ActivityStack;
import com.melredor.tonglehui.base.BaseActivity;
import com.melredor.tonglehui.bean.BusinessLoginBean;
import com.melredor.tonglehui.bean.ErrorMessage;
import com.melredor.tonglehui.bean.HomeItemData;
import com.melredor.tonglehui.util.ApiClient;
import com.melredor.tonglehui.util.AppUtils;
import com.melredor.tonglehui.util.Constants;
import com.melredor.tonglehui.util.Logger;
import com.melredor.tonglehui.util.AppGlobals;
import com.melredor.tonglehui.util.DigestUtil;
import com.melredor.tonglehui.util.ShareManager;
import com.melredor.tonglehui.util.RxBus;
import com.melredor.tonglehui.util.DataCache;
import com.melredor.tonglehui.listener.ApiService;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.Subject;

import java.io.IOException;

import okhttp3.ResponseBody;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Layout fields are filled by ButterKnife.bind in onCreate through
 * BusinessLoginActivity_ViewBinding, and clicks on tv_close and btn_login arrive in onViewClicked.
 */
public class BusinessLoginActivity extends BaseActivity {

    @BindView(R.id.tv_title1)
    TextView tvTitle1;
    @BindView(R.id.tv_close)
    TextView tvClose;
    @BindView(R.id.tool_bar1)
    Toolbar toolBar1;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.btn_login)
    Button btnLogin;
    /**
     * Assigned only in onLoginSuccess, from the same response text that is cached.
     */
    private BusinessLoginBean businessLoginBean;
    /**
     * Stays "" until a successful login replaces it with the business info id.
     */
    private String businessId = "";
    /**
     * Set to this in onCreate, so the anonymous observer can reach the activity for toasts without
     * a qualified this.
     */
    private Context context;
    /**
     * Handle from onSubscribe; onDestroy uses it to cancel a login request that has not finished
     * yet.
     */
    private Disposable loginDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_login);
        // Binding must come before initViews, because initToolbar calls setSupportActionBar with
        // toolBar1, which is null until bound.
        ButterKnife.bind(this);
        context = this;
        initViews();
        hideToolbar();
        showContent();
    }

    private void initViews() {
        initToolbar();
    }

    /**
     * Makes toolBar1 the action bar, hides its title and shows btn_left as the up arrow. Clicks on
     * the arrow go to onBackPressed, so they get the same left_in/right_out transition as the back
     * key.
     */
    protected void initToolbar() {
        setSupportActionBar(toolBar1);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayShowTitleEnabled(false);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setHomeAsUpIndicator(R.drawable.btn_left);
        }
        toolBar1.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Both views share one handler and are told apart by id.
     */
    @OnClick({R.id.tv_close, R.id.btn_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_close:
                // Registers a new LoginActivity with ActivityStack and finishes without the
                // transition that onBackPressed applies.
                ActivityStack.getInstance().push(new LoginActivity());
                finish();
                break;
            case R.id.btn_login:
                login();
                break;
        }
    }

    /**
     * Reads both fields as typed, with no trimming. If either is empty it shows a toast and
     * returns before any request or dialog. For example, a phone of "13800000000" with an empty
     * password stops here.
     */
    private void login() {
        final String password = etPassword.getText().toString();
        final String phone = etPhone.getText().toString();
        if (password.isEmpty() || phone.isEmpty()) {
            AppUtils.showToast(context, "账号和密码不能为空!");
            return;
        }
        String timestamp = AppUtils.getCurrentTimestamp();
        // Only the digest and the timestamp signature reach the service; the typed password itself
        // is never passed on.
        String pwd = DigestUtil.digestString(password);
        String sign = AppUtils.encryptString(timestamp);
        Logger.logError(BusinessLoginActivity.class, "timestamp=" + timestamp
                + ":sign=" + sign + ":email=" + phone);
        // The dialog is dismissed in onComplete or onError, or in onDestroy when the request is
        // still pending.
        AppUtils.showProgressDialog(context, "正在登陆中...");
        ApiService service = ApiClient.createService(ApiService.class);
        // The call runs on an io thread, and observeOn moves every callback to the main thread so
        // they can show toasts and finish the activity.
        service.businessLogin(phone, pwd, timestamp, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                // Only the observer callbacks are used; the subject side stays inert.
                .subscribe(new Subject() {
                    @Override
                    public void onNext(@NonNull Object o) {
                        // Reading with string() consumes the body, so the text is read once and
                        // reused for every parse below.
                        ResponseBody responseBody = (ResponseBody) o;
                        try {
                            String result = responseBody.string();
                            Logger.logError(BusinessLoginActivity.class, result);
                            // Both checks must pass. A reply that contains "true" anywhere but
                            // parses with a null business info is handled as a failure in the else
                            // branch.
                            if (result.contains("true") && AppGlobals.getGson().fromJson(result, BusinessLoginBean.class).getBusinessInfo() != null) {
                                // The same ActivityStack push as the tv_close path happens before
                                // the success handling.
                                ActivityStack.getInstance().push(new LoginActivity());
                                onLoginSuccess(result);
                            } else {
                                // The failed reply is parsed again as ErrorMessage. Its err_msg is
                                // shown when present; a null message object or null err_msg falls
                                // back to a generic failure toast.
                                ErrorMessage errorMessage = AppGlobals.getGson().fromJson(result, ErrorMessage.class);
                                if (errorMessage != null) {
                                    String err_msg = errorMessage.getErr_msg();
                                    if (err_msg != null) {
                                        AppUtils.showToast(BusinessLoginActivity.this.context, err_msg);
                                    } else {
                                        AppUtils.showToast(BusinessLoginActivity.this.context, "登录失败！");
                                    }
                                } else {
                                    AppUtils.showToast(BusinessLoginActivity.this.context, "登录失败！");
                                }
                            }
                        } catch (IOException e) {
                            // An IOException while reading the body is printed and a generic
                            // failure toast is shown.
                            e.printStackTrace();
                            AppUtils.showToast(BusinessLoginActivity.this.context, "登录失败！");
                        }

                    }

                    // These members only satisfy Subject's abstract contract. They report no
                    // observers, error or completion, and subscribeActual accepts no one.
                    @Override
                    public boolean hasObservers() {
                        return false;
                    }

                    @Override
                    public boolean hasThrowable() {
                        return false;
                    }

                    @Override
                    public boolean hasComplete() {
                        return false;
                    }

                    @Override
                    public Throwable getThrowable() {
                        return null;
                    }

                    @Override
                    protected void subscribeActual(Observer observer) {
                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Kept so that onDestroy can cancel the request.
                        loginDisposable = d;
                    }

                    // A network or stream error dismisses the dialog, shows a failure toast and
                    // logs both forms of the message.
                    @Override
                    public void onError(@NonNull Throwable t) {
                        AppUtils.dismissProgressDialog();
                        AppUtils.showToast(BusinessLoginActivity.this.context, "登陆失败！");
                        Logger.logError(BusinessLoginActivity.class, t.getMessage() + ":" + t.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {
                        // Runs after onNext, so the dialog stays up while the reply is being
                        // handled.
                        AppUtils.dismissProgressDialog();
                    }
                });


    }

    /**
     * The whole response string is stored under LOGIN_PATH before it is parsed. Parsing
     * expects getBusinessInfo() to be present.
     */
    private void onLoginSuccess(String result) {
        DataCache.getInstance(context).put(Constants.LOGIN_PATH, result);
        businessLoginBean = AppGlobals.getGson().fromJson(result, BusinessLoginBean.class);
        // Cannot hit a null business info here, because the only caller checks getBusinessInfo
        // before calling.
        businessId = businessLoginBean.getBusinessInfo().getId();
        MobclickAgent.onProfileSignIn(businessId);
        HomeItemData data = new HomeItemData();
        // Posts a HomeItemData of type 14 to RxBus subscribers before the activity closes.
        data.setType(14);
        RxBus.getInstance().post(data);
        finish();
    }

    /**
     * Increments the shared ShareManager.sequence and passes the new value to handleAction, which
     * sets alias as the push alias. runOnUiThread lets this be called from any thread.
     */
    private void setPushAlias(String alias) {
        final ShareManager.PushMessage message = new ShareManager.PushMessage();
        message.action = ShareManager.ACTION_SET;
        // The Runnable reads ShareManager.sequence when it runs, not the value it had when it was
        // posted.
        ShareManager.sequence++;
        message.alias = alias;
        message.isAliasAction = true;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShareManager.getInstance().handleAction(getApplicationContext(), ShareManager.sequence, message);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Disposal, and the dismissal with it, happens only while the request is still live. A
        // finished request has already dismissed the dialog in onComplete or onError.
        if (loginDisposable != null && !loginDisposable.isDisposed()) {
            loginDisposable.dispose();
            AppUtils.dismissProgressDialog();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The transition is set after super.onBackPressed so that it applies to the closing
        // animation.
        super.onBackPressed();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }
}
