/*
 * Handles sign-in with a phone number and password. A login tap checks the fields, passes the
 * password and a current timestamp through AppUtils.encryptString, and calls the login API on an
 * IO thread. The reply is handled on the main thread while a progress dialog shows. A reply
 * holding consumer info is stored in DataCache, reported to Umeng, broadcast on RxBus and used as
 * the push alias before the screen closes; any other reply shows the server's error text or a
 * generic toast. The request's Disposable is kept so onDestroy can cancel it.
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
import com.melredor.tonglehui.bean.ErrorMessage;
import com.melredor.tonglehui.bean.HomeItemData;
import com.melredor.tonglehui.bean.PhoneLoginBean;
import com.melredor.tonglehui.util.ApiClient;
import com.melredor.tonglehui.util.AppGlobals;
import com.melredor.tonglehui.util.AppUtils;
import com.melredor.tonglehui.util.Constants;
import com.melredor.tonglehui.util.DataCache;
import com.melredor.tonglehui.util.Logger;
import com.melredor.tonglehui.util.RxBus;
import com.melredor.tonglehui.util.ShareManager;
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

public class AccountLoginActivity extends BaseActivity {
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
    private Context context;
    /**
     * Set in onSubscribe and disposed in onDestroy if the request is still running.
     */
    private Disposable loginDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_login);
        ButterKnife.bind(this);
        context = this;
        initViews();
        hideToolbar();
        showContent();
    }

    private void initViews() {
        bindViews();
    }

    /**
     * The navigation arrow goes through onBackPressed, so it uses the same slide-out transition as
     * the system back key.
     */
    protected void bindViews() {
        setSupportActionBar(toolBar1);

        final ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayShowTitleEnabled(false);
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeAsUpIndicator(R.drawable.btn_left);
        }

        toolBar1.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    @OnClick({R.id.tv_close, R.id.btn_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_close:
                // Also passes a new LoginActivity to ActivityStack.finishSameActivity before
                // finishing this screen.
                ActivityStack.getInstance().finishSameActivity(new LoginActivity());
                finish();
                break;
            case R.id.btn_login:
                login();
                break;
        }
    }

    private void login() {
        String psd = etPassword.getText().toString();
        String phone = etPhone.getText().toString();
        // Checks run in order: empty fields first, then the phone format. Example: an empty
        // password with phone 123 shows only the empty-field toast, while phone 123 with a
        // password shows the format toast.
        if (psd.isEmpty() || phone.isEmpty()) {
            AppUtils.showToast(context, "账号和密码不能为空!");
        } else if (!AppUtils.isValidPhoneNumber(phone)) {
            AppUtils.showToast(context, "手机号格式不正确！");
        } else {
            String timestamp = AppUtils.getCurrentTimestamp();
            // The request carries the encryptString result rather than the typed password. sign is
            // the same function applied to the timestamp, so the server receives both the
            // timestamp and its derived value.
            String pwd_salt = AppUtils.encryptString(psd);
            String sign = AppUtils.encryptString(timestamp);
            Logger.logError(AccountLoginActivity.class, "timestamp=" + timestamp + ":sign=" + sign + ":phone=" + phone);
            AppUtils.showProgressDialog(context, "正在登陆中...");
            //使用用户名密码登录
            ApiClient.createService(ApiService.class).login("account", phone, pwd_salt, timestamp, sign)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subject() {
                @Override
                public void onNext(@NonNull Object o) {
                    // Every emitted item is cast to ResponseBody. Any other type throws ClassCastException.
                    handleResponse((ResponseBody) o);
                }

                // These Subject methods are required by the abstract type and return fixed
                // defaults; the subscription only drives onSubscribe, onNext, onError and
                // onComplete.
                @Override
                protected void subscribeActual(Observer subscriber) {

                }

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
                public void onSubscribe(@NonNull Disposable disposable) {
                    loginDisposable = disposable;
                }

                // response.string() reads the body once. Success needs both the text true
                // somewhere in the reply and a parsed PhoneLoginBean whose consumer info is
                // non-null. Otherwise the text is parsed as ErrorMessage, and its err_msg, if
                // present, becomes the toast.
                public void handleResponse(@NonNull ResponseBody response) {
                    try {
                        String loginInfo = response.string();
                        Logger.logError(AccountLoginActivity.class, loginInfo);
                        if (loginInfo.contains("true") && AppGlobals.getGson().fromJson(loginInfo, PhoneLoginBean.class).getConsumer_info() != null) {//登录成功
                            ActivityStack.getInstance().finishSameActivity(new LoginActivity());//销毁手机号登录页面
                            onLoginSuccess(loginInfo);
                        } else {//登录失败
                            ErrorMessage errorMessage = AppGlobals.getGson().fromJson(loginInfo, ErrorMessage.class);
                            if (errorMessage != null) {
                                String msg = errorMessage.getErr_msg();
                                if (msg != null) {
                                    AppUtils.showToast(context, msg);
                                } else {
                                    AppUtils.showToast(context, "登录失败！");
                                }
                            } else {
                                AppUtils.showToast(context, "登录失败！");
                            }
                        }
                    } catch (IOException e) {
                        // A body read failure is printed and a generic toast is shown.
                        e.printStackTrace();
                        AppUtils.showToast(context, "登录失败！");
                    }
                }

                // The progress dialog is closed here or in onComplete, not in onNext, so it stays
                // up until the stream ends.
                @Override
                public void onError(@NonNull Throwable e) {
                    AppUtils.dismissProgressDialog();
                    AppUtils.showToast(context, "登陆失败！");
                    Logger.logError(AccountLoginActivity.class, e.getMessage() + ":" + e.getLocalizedMessage());
                }

                @Override
                public void onComplete() {
                    AppUtils.dismissProgressDialog();
                }
            });
        }
    }

    /**
     * 登录成功
     */
    private void onLoginSuccess(String loginInfo) {
        DataCache.getInstance(context).put(Constants.LOGIN_PATH, loginInfo);
        PhoneLoginBean phoneLoginBean = AppGlobals.getGson().fromJson(loginInfo, PhoneLoginBean.class);
        String accountId = "" + phoneLoginBean.getConsumer_info().getId();
        MobclickAgent.onProfileSignIn(accountId);
        HomeItemData itemData = new HomeItemData();
        // Posts a HomeItemData of type 6 on RxBus for subscribers elsewhere in the app.
        itemData.setType(6);
        RxBus.getInstance().post(itemData);
        setPushAlias(accountId);
        finish();//销毁当前页面
    }

    /**
     * Builds a set-alias push request. The static sequence counter is incremented first and read
     * again when the runnable runs. Since this is reached from the main-thread response handler,
     * runOnUiThread runs the runnable at once.
     */
    private void setPushAlias(final String accountId) {
        final ShareManager.PushMessage reportRecord = new ShareManager.PushMessage();
        reportRecord.action = ShareManager.ACTION_SET;
        ShareManager.sequence++;
        reportRecord.alias = accountId;
        reportRecord.isAliasAction = true;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShareManager.getInstance().handleAction(getApplicationContext(), ShareManager.sequence, reportRecord);
            }
        });

    }

    @Override
    protected void onDestroy() {
        // After dispose, neither onError nor onComplete arrives, so the dialog is dismissed here
        // instead.
        if (loginDisposable != null && !loginDisposable.isDisposed()) {
            loginDisposable.dispose();
            AppUtils.dismissProgressDialog();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // left_in and right_out give the backward transition for both the toolbar arrow and the
        // back key.
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }
}
