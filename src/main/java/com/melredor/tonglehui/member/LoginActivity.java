/*
 * Runs the login screen, which offers phone number plus SMS code, QQ, WeChat or Weibo
 * authorization, and links to account login, password recovery and registration. Requesting a code
 * starts a button countdown driven by CountdownHandler, and pressing login only submits the code
 * to SMSSDK; smsEventHandler then calls loginWithPhone on the UI thread when the submit result
 * arrives. Icon clicks record the platform in shareType and ask UMShareAPI for the user's profile,
 * which authListener hands to loginThird. Both login requests sign a timestamp and share
 * loginDisposable; on success they cache the response, post a type-6 HomeItemData on RxBus and
 * finish.
 */
package com.melredor.tonglehui.member;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.melredor.tonglehui.R;
import com.melredor.tonglehui.applicatioin.ActivityStack;
import com.melredor.tonglehui.base.BaseActivity;
import com.melredor.tonglehui.bean.ErrorMessage;
import com.melredor.tonglehui.bean.HomeItemData;
import com.melredor.tonglehui.bean.PhoneLoginBean;
import com.melredor.tonglehui.bean.VerificationCode;
import com.melredor.tonglehui.listener.ApiService;
import com.melredor.tonglehui.util.ApiClient;
import com.melredor.tonglehui.util.AppGlobals;
import com.melredor.tonglehui.util.AppUtils;
import com.melredor.tonglehui.util.Constants;
import com.melredor.tonglehui.util.DataCache;
import com.melredor.tonglehui.util.Logger;
import com.melredor.tonglehui.util.RxBus;
import com.melredor.tonglehui.util.ShareManager;
import com.mob.MobSDK;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.Subject;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Map;

import okhttp3.ResponseBody;

public class LoginActivity extends BaseActivity {


    @BindView(R.id.tv_close)
    TextView tvClose;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_verification)
    EditText etVerification;
    @BindView(R.id.btn_verification)
    Button btnVerification;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.iv_qq)
    ImageView ivQq;
    @BindView(R.id.iv_wechat)
    ImageView ivWechat;
    @BindView(R.id.iv_sina)
    ImageView ivSina;
    @BindView(R.id.tool_bar1)
    Toolbar toolBar1;
    @BindView(R.id.tv_account_login)
    TextView tvAccountLogin;
    @BindView(R.id.tv_pwd_login)
    TextView tvPwdLogin;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    /**
     * Set to this activity in onCreate; the toasts, dialogs, intents and cache calls below all use
     * it.
     */
    private Context context;
    /**
     * Holds the subscription of whichever login request ran last, so onDestroy can cancel it and
     * close its progress dialog.
     */
    private Disposable loginDisposable;
    private static final int MSG_COUNTDOWN = 1;

    /**
     * Used for the three icon clicks; onActivityResult fetches the instance again itself.
     */
    UMShareAPI shareApi;
    //表示点击的是QQ、微信还是微博。
    private int shareType = 0;
    /**
     * Turns SMSSDK results into toasts or into the phone login call; built in initSmsSdk.
     */
    private EventHandler smsEventHandler;
    /**
     * Only sets the first label in startCountdown; the remaining count lives in
     * CountdownHandler.secondsLeft.
     */
    private int countdownSeconds = 60;
    private final CountdownHandler countdownHandler = new CountdownHandler(this);

    /**
     * Static with a weak reference so queued delayed messages do not keep the activity alive; once
     * the activity has been collected, ticks are ignored.
     */
    private static class CountdownHandler extends Handler {

        private final WeakReference<LoginActivity> activityRef;
        private int secondsLeft = 60;

        public CountdownHandler(LoginActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            LoginActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case MSG_COUNTDOWN:
                        // Post-decrement compares the old value: starting at 60 the first tick
                        // shows 59 and reschedules, the tick at 1 shows 0, and the next tick (0 >=
                        // 1 fails, leaving -1) re-enables the button. After the first 900 ms delay
                        // that is 60 one-second ticks, about 60.9 s in all.
                        if (secondsLeft-- >= 1) {
                            activity.btnVerification.setEnabled(false);
                            activity.btnVerification.setText("验证码(" + secondsLeft + ")");
                            activity.countdownHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
                        } else {
                            //设置验证码点击
                            activity.btnVerification.setEnabled(true);
                            activity.btnVerification.setText("获取验证码");
                            // Reset so the next countdown starts again from 60, since the
                            // decrement above left it at -1.
                            secondsLeft = 60;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Must follow setContentView so the @BindView fields can be found; bindViews and the click
        // handlers rely on them.
        ButterKnife.bind(this);
        context = this;
        hideToolbar();
        showContent();
        shareApi = UMShareAPI.get(this);
        bindViews();
        // Creates smsEventHandler, which onStart then registers; onCreate always runs before
        // onStart.
        initSmsSdk();
    }

    /**
     * 初始化短信sdk.
     */
    private void initSmsSdk() {
        // Pushes this activity onto the app's ActivityStack; onDestroy removes it.
        ActivityStack.getInstance().push(this);
        MobSDK.init(context, "YOUR_MOB_APP_KEY", "YOUR_MOB_APP_SECRET");
        //获取验证码的监听
        smsEventHandler = new EventHandler() {
            // Toasts here go through showToastOnUiThread and loginWithPhone is posted with
            // runOnUiThread, so this callback does not rely on running on the main thread.
            @Override
            public void afterEvent(int event, int result, Object data) {
                Logger.logError(LoginActivity.class, "event=" + event + ":result=" + result);
                // A Throwable in data marks a failed request or submit; its message is parsed into
                // VerificationCode and its detail is shown if present, otherwise a generic
                // check-your-input toast.
                if (data instanceof Throwable) {
                    Throwable throwable = (Throwable) data;
                    String msg = throwable.getMessage();
                    Logger.logError(LoginActivity.class, throwable.getMessage() + ":" + throwable.getLocalizedMessage());
                    VerificationCode verificationCode = VerificationCode.fromMessage(msg);
                    if (verificationCode != null && verificationCode.getDetail() != null) {
                        AppUtils.showToastOnUiThread(LoginActivity.this, verificationCode.getDetail());
                    } else {
                        AppUtils.showToastOnUiThread(LoginActivity.this, "请检查手机号或者验证码！");
                    }
                } else {
                    //回调完成
                    if (event == 2) {
                        // Event 2 gets the code-sent notice.
                        AppUtils.showToastOnUiThread(LoginActivity.this, "验证码已发送,请查收！");
                    } else if (event == 3) {
                        // Event 3 is the submit result and the only path into loginWithPhone,
                        // which is posted to the UI thread where it reads the inputs and shows a
                        // dialog.
                        Logger.logError(LoginActivity.class, "EVENT_SUBMIT_VERIFICATION_CODE");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The inputs are read again inside loginWithPhone, so it uses
                                // whatever they hold when this runs.
                                loginWithPhone();
                            }
                        });
                    }
                }
            }
        };

    }

    @OnClick({R.id.tv_close, R.id.tv_account_login, R.id.tv_pwd_login, R.id.btn_verification, R.id.btn_login, R.id.iv_qq, R.id.iv_wechat, R.id.iv_sina, R.id.tv_register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_close:
                finish();
                break;
            case R.id.btn_login:
                // Only an empty code is rejected here; the phone format is validated later in
                // loginWithPhone, and the country code is fixed at 86.
                String verification = etVerification.getText().toString();
                String phone = etPhone.getText().toString();
                if (verification.isEmpty()) {
                    AppUtils.showToast(context, "验证码不能为空！");
                } else {
                    //需要提交验证码。
                    SMSSDK.submitVerificationCode("86", phone, verification);
                }
                break;
            case R.id.btn_verification:
                String phoneNum = etPhone.getText().toString();
                if (phoneNum.isEmpty()) {
                    AppUtils.showToast(context, "手机号不能为空！");
                } else {
                    // The countdown disables the button before the request goes out, so repeated
                    // taps cannot send another request until it ends.
                    if (AppUtils.isValidPhoneNumber(phoneNum)) {
                        startCountdown();
                        //开始获取验证码
                        SMSSDK.getVerificationCode("86", phoneNum);
                    } else {
                        AppUtils.showToast(context, "手机号格式错误！");
                    }
                }

                break;
            case R.id.tv_account_login:
                Intent intent = new Intent(context, AccountLoginActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_pwd_login:
                Intent pwdIntent = new Intent(context, FindPwdActivity.class);
                startActivity(pwdIntent);
                break;
            case R.id.iv_qq:
                // shareType is 0 for QQ, 1 for WeChat and 2 for Weibo; it is set before the call
                // because authListener.onComplete picks the handler by it, not by the platform
                // argument.
                shareType = 0;
                shareApi.getPlatformInfo(this, SHARE_MEDIA.QQ, authListener);
                break;
            case R.id.iv_wechat:
                shareType = 1;
                shareApi.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
                break;
            case R.id.iv_sina:
                shareType = 2;
                shareApi.getPlatformInfo(this, SHARE_MEDIA.SINA, authListener);
                break;
            case R.id.tv_register:
                Intent intent1 = new Intent(context, RegisterActivity.class);
                startActivity(intent1);
                break;
        }
    }

    private void startCountdown() {
        btnVerification.setEnabled(false);
        btnVerification.setText("验证码(" + countdownSeconds + ")");
        // Shows the full 60 at once and schedules the first tick after 900 ms; from then on
        // CountdownHandler reschedules every 1000 ms.
        countdownHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 900);
    }


    @Override
    protected void onDestroy() {
        // Cancels a login still in flight so its callbacks do not reach this destroyed activity,
        // and closes the dialog that onComplete or onError would have closed.
        if (loginDisposable != null && !loginDisposable.isDisposed()) {
            loginDisposable.dispose();
            AppUtils.dismissProgressDialog();
        }
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so SMS results reach the handler only while the
        // screen is started.
        SMSSDK.registerEventHandler(smsEventHandler);
    }

    @Override
    protected void onStop() {
        super.onStop();
        //取消监听。
        SMSSDK.unregisterEventHandler(smsEventHandler);
    }


    private void loginWithPhone() {
        //使用手机号和验证码登录。
        String verification = etVerification.getText().toString();
        String phone = etPhone.getText().toString();
        // Re-validates both fields because the inputs may have changed since the code was
        // submitted; empty input or a bad number shows a toast and sends nothing.
        if (phone.isEmpty() || verification.isEmpty()) {
            AppUtils.showToast(context, "手机号和验证码不能为空");
        } else {
            if (AppUtils.isValidPhoneNumber(phone)) {
                String timestamp = AppUtils.getCurrentTimestamp();
                // The signature covers the timestamp alone; both are sent with the phone number.
                String sign = AppUtils.encryptString(timestamp);
                Logger.logError(LoginActivity.class, "timestamp=" + timestamp + ":phone=" + phone);
                ApiService service = ApiClient.createService(ApiService.class);
                // This dialog is closed by onComplete or onError, or by onDestroy if the request
                // is cancelled.
                AppUtils.showProgressDialog(context, "正在登陆中...");
                // The request runs on the io scheduler and its callbacks on the main thread;
                // onSubscribe replaces loginDisposable with this request's handle.
                service.login("phone", phone, timestamp, sign).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subject() {
                    @Override
                    public void onNext(@NonNull Object o) {
                        handleResponse((ResponseBody) o);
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
                    protected void subscribeActual(Observer observer) {
                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        loginDisposable = d;
                    }

                    public void handleResponse(@NonNull ResponseBody responseBody) {
                        try {
                            // string() reads the whole body; an IOException while reading is
                            // reported as a failed login.
                            String result = responseBody.string();
                            Logger.logError(LoginActivity.class, result);
                            // The substring check runs first, so Gson only parses bodies
                            // containing "true"; success also needs a non-null consumer_info. Any
                            // other body is reported as a wrong account or password.
                            if (result.contains("true") && AppGlobals.getGson().fromJson(result, PhoneLoginBean.class).getConsumer_info() != null) {
                                onPhoneLoginSucceeded(result);
                            } else {
                                AppUtils.showToast(context, "账户名或密码错误！");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            AppUtils.showToast(context, "登陆失败！");
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        AppUtils.dismissProgressDialog();
                        Logger.logError(LoginActivity.class, e.getMessage() + ":" + e.getLocalizedMessage());
                        AppUtils.showToast(context, "登陆失败！");
                    }

                    @Override
                    public void onComplete() {
                        AppUtils.dismissProgressDialog();
                    }
                });
            } else {
                AppUtils.showToast(context, "手机号格式不正确");
            }
        }

    }


    /**
     * Sends the platform code (qq, wx or wb) with the platform's ids, tokens and profile fields,
     * plus a signed timestamp as loginWithPhone does, and shares loginDisposable and the dialog
     * handling with it.
     */
    private void loginThird(String type, String uid, String unionid,
                            String accessToken, String refreshtoken,
                            String expiration, String nickName, String iconUrl, String gender) {
        String timestamp = AppUtils.getCurrentTimestamp();
        String sign = AppUtils.encryptString(timestamp);
        AppUtils.showProgressDialog(context, "正在登陆中...");
        Logger.logError(LoginActivity.class, "timestamp=" + timestamp);
        ApiService apiService = ApiClient.createService(ApiService.class);
        apiService.login("third", type, uid, unionid, accessToken, refreshtoken, expiration, nickName, iconUrl, gender, timestamp, sign).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subject() {
            @Override
            public void onNext(@NonNull Object o) {
                handleResponse((ResponseBody) o);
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
            protected void subscribeActual(Observer observer) {
            }

            @Override
            public void onSubscribe(@NonNull Disposable d) {
                loginDisposable = d;
            }

            public void handleResponse(@NonNull ResponseBody responseBody) {
                try {
                    String result = responseBody.string();
                    Logger.logError(LoginActivity.class, result);
                    if (result.contains("true") && AppGlobals.getGson().fromJson(result, PhoneLoginBean.class).getConsumer_info() != null) {
                        // type is passed on so the sign-in statistic records which platform was
                        // used.
                        onLoginSucceeded(type, result);
                    } else {
                        // On rejection the body is parsed again as ErrorMessage, and its err_msg
                        // is shown when present; otherwise a generic failure toast.
                        ErrorMessage errorMessage = AppGlobals.getGson().fromJson(result, ErrorMessage.class);
                        if (errorMessage != null) {
                            String err_msg = errorMessage.getErr_msg();
                            if (err_msg != null) {
                                AppUtils.showToast(context, err_msg);
                            } else {
                                AppUtils.showToast(context, "登录失败！");
                            }
                        } else {
                            AppUtils.showToast(context, "登录失败！");
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    AppUtils.showToast(context, "登录失败！");
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                AppUtils.dismissProgressDialog();
                Logger.logError(LoginActivity.class, e.getMessage() + ":" + e.getLocalizedMessage());
                AppUtils.showToast(context, "登陆失败！");
            }

            @Override
            public void onComplete() {
                AppUtils.dismissProgressDialog();
            }
        });


    }


    private void onLoginSucceeded(String type, String result) {
        // Caches the raw response under Constants.LOGIN_PATH, then parses it again to report the
        // sign-in with the platform code and consumer id to MobclickAgent.
        DataCache.getInstance(context).put(Constants.LOGIN_PATH, result);
        //友盟统计登陆
        PhoneLoginBean phoneLoginBean = AppGlobals.getGson().fromJson(result, PhoneLoginBean.class);
        MobclickAgent.onProfileSignIn(type, phoneLoginBean.getConsumer_info().getId() + "");

        // The type-6 HomeItemData goes out on RxBus so subscribers there can react to the login
        // before this screen closes; onPhoneLoginSucceeded posts the same event.
        HomeItemData homeItemData = new HomeItemData();
        homeItemData.setType(6);
        RxBus.getInstance().post(homeItemData);
        finish();
    }

    /**
     * Same caching and RxBus post as onLoginSucceeded, but instead of the statistics sign-in it
     * registers the consumer id as the push alias.
     */
    private void onPhoneLoginSucceeded(String result) {
        Logger.logError(LoginActivity.class, result);
        DataCache.getInstance(context).put(Constants.LOGIN_PATH, result);

        PhoneLoginBean phoneLoginBean = AppGlobals.getGson().fromJson(result, PhoneLoginBean.class);
        HomeItemData homeItemData = new HomeItemData();
        homeItemData.setType(6);
        RxBus.getInstance().post(homeItemData);
        setPushAlias(phoneLoginBean.getConsumer_info().getId() + "");
        finish();
    }
    //上报用户登录
    private void setPushAlias(String userId) {
        // Builds a set-alias request for the user id and bumps the shared ShareManager.sequence
        // first, so handleAction receives the new number with this record.
        ShareManager.PushMessage reportRecord = new ShareManager.PushMessage();
        reportRecord.action = ShareManager.ACTION_SET;
        ShareManager.sequence++;
        reportRecord.alias = userId;
        reportRecord.isAliasAction = true;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShareManager.getInstance().handleAction(getApplicationContext(), ShareManager.sequence, reportRecord);
            }
        });
    }

    /**
     * Receives the result of every getPlatformInfo call started by the icon clicks; error and
     * cancel only show a toast.
     */
    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Toast.makeText(getApplicationContext(), "授权登录成功！", Toast.LENGTH_SHORT).show();

            // A shareType outside 0 to 2 matches no case and sends nothing.
            switch (shareType) {
                case 0:
                    loginWithQq(platform, action, data);
                    break;
                case 1:
                    loginWithWechat(platform, action, data);
                    break;
                case 2:
                    loginWithWeibo(platform, action, data);
                    break;
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(getApplicationContext(), "授权登录失败！", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "授权登录取消！", Toast.LENGTH_SHORT).show();
        }
    };

    private void loginWithWeibo(SHARE_MEDIA platform, int action, Map<String, String> data) {
        // Weibo's uid and refresh token are forwarded; unionid is sent empty.
        String uid = data.get("uid");
        String accessToken = data.get("accessToken");
        String refreshtoken = data.get("refreshtoken");
        String gender = data.get("gender");
        String iconurl = data.get("iconurl");
        String expiration = data.get("expiration");
        String name = data.get("name");
        //微博登陆
        loginThird("wb", uid, "", accessToken, refreshtoken, expiration, name, iconurl, gender);
    }

    private void loginWithWechat(SHARE_MEDIA platform, int action, Map<String, String> data) {
        String unionid = data.get("unionid");
        String openid = data.get("openid");
        String accessToken = data.get("accessToken");
        String refreshtoken = data.get("refreshtoken");
        String gender = data.get("gender");
        String iconurl = data.get("iconurl");
        String name = data.get("name");
        String expiration = data.get("expiration");
        // WeChat sends its unionid in the uid position and an empty unionid field.
        loginThird("wx", unionid, "", accessToken, refreshtoken, expiration, name, iconurl, gender);
    }

    private void loginWithQq(SHARE_MEDIA platform, int action, Map<String, String> data) {
        String uid = data.get("uid");
        String accessToken = data.get("accessToken");
        String gender = data.get("gender");
        String iconurl = data.get("iconurl");
        String expiration = data.get("expiration");
        String name = data.get("name");
        // QQ sends an empty refresh token and an empty unionid.
        loginThird("qq", uid, "", accessToken, "", expiration, name, iconurl, gender);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result to UMShareAPI so authorization started by getPlatformInfo
        // can report back to authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    protected void bindViews() {
        // Installs toolBar1 as the action bar, hides its title and shows btn_left as the up
        // indicator; tapping it goes through onBackPressed so the slide animation applies.
        setSupportActionBar(toolBar1);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.btn_left);
        }
        toolBar1.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Set after super, whose finish starts the closing transition that this animation
        // replaces.
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }
}
