/*
 * Runs the login screen, offering consumer login by SMS code or by phone and password, merchant
 * login by phone-or-email and password, and QQ, WeChat or Weibo authorization through the UMeng
 * share SDK. A radio group sets businessMode and a link toggles codeLoginMode, and
 * updateLoginViews shows the matching inputs; the login button then routes through login() to one
 * of the server calls, while social buttons go through authListener to loginThirdParty. SMS login
 * has two stages: the Mob SMS SDK checks the code, and its event handler, registered between
 * onStart and onStop, then triggers loginByPhone on the UI thread. Every server call signs a fresh
 * timestamp, shows a progress dialog and keeps its Disposable in loginDisposable, and each success
 * handler caches the raw response, posts a HomeItemData event on RxBus and finishes the activity.
 */
package com.melredor.tonglehui.member;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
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
import com.melredor.tonglehui.bean.BusinessLoginBean;
import com.melredor.tonglehui.bean.ErrorMessage;
import com.melredor.tonglehui.bean.HomeItemData;
import com.melredor.tonglehui.bean.PhoneLoginBean;
import com.melredor.tonglehui.bean.VerificationCode;
import com.melredor.tonglehui.util.Constants;
import com.melredor.tonglehui.util.AppUtils;
import com.melredor.tonglehui.util.DataCache;
import com.melredor.tonglehui.util.CommonUtil;
import com.melredor.tonglehui.util.Logger;
import com.melredor.tonglehui.util.AppGlobals;
import com.melredor.tonglehui.util.ApiClient;
import com.melredor.tonglehui.util.RxBus;
import com.melredor.tonglehui.util.ShareManager;
import com.melredor.tonglehui.listener.ApiService;
import com.meituan.android.walle.WalleChannelReader;
import com.mob.MobSDK;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.Subject;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Map;

import okhttp3.ResponseBody;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Registers itself with ActivityStack in initSdks and removes itself in onDestroy, so the stack
 * holds this screen for exactly its created lifetime.
 */
public class LoginNewActivity extends BaseActivity {
    /**
     * The only message code CountdownHandler acts on; any other what value is ignored.
     */
    private static final int COUNTDOWN_MSG = 1;
    @BindView(R.id.tv_fast_login)
    TextView tvFastLogin;
    /**
     * Consumer phone number, shared by the SMS-code form and the phone-and-password form.
     */
    @BindView(R.id.et_name)
    EditText etPhone;
    @BindView(R.id.et_token)
    EditText etToken;
    @BindView(R.id.tv_account_login)
    TextView tvAccountLogin;
    @BindView(R.id.iv_wechat)
    ImageView ivWechat;
    @BindView(R.id.iv_qq)
    ImageView ivQQ;
    @BindView(R.id.iv_weibo)
    ImageView ivWeibo;
    /**
     * Chooses between the consumer form (rb_user) and the merchant form (rb_buss); see
     * bindTitleListener.
     */
    @BindView(R.id.rg_login_title)
    RadioGroup rgLoginTitle;
    /**
     * Merchant account, accepted either as a phone number or as an email address.
     */
    @BindView(R.id.et_buss_name)
    EditText etBussName;
    /**
     * Merchant password; its visibility is toggled by ivPswHide.
     */
    @BindView(R.id.et_password)
    EditText etPassword;
    /**
     * Consumer password for account login; its visibility is toggled by ivUserPswHide.
     */
    @BindView(R.id.et_user_password)
    EditText etUserPassword;
    @BindView(R.id.tv_get_token)
    TextView tvGetToken;
    @BindView(R.id.iv_psw_hide)
    ImageView ivPswHide;
    @BindView(R.id.iv_user_psw_hide)
    ImageView ivUserPswHide;
    @BindView(R.id.tv_forget_psw)
    TextView tvForgetPsw;
    /**
     * Decorations around the quick-login label, shown and hidden together with the social login
     * row.
     */
    @BindView(R.id.line_left)
    View lineLeft;
    @BindView(R.id.line_right)
    View lineRight;

    /**
     * Set to this in onCreate and used for toasts, progress dialogs, DataCache and MobSDK.init.
     */
    private Context context;
    /**
     * Subscription of the most recent server login; each new request overwrites it, and onDestroy
     * disposes it if it is still active.
     */
    private Disposable loginDisposable;
    /**
     * Created in initSdks during onCreate, so it already exists when onStart registers it; onStop
     * unregisters it again.
     */
    private EventHandler smsEventHandler;
    private PhoneLoginBean phoneLoginBean;
    private BusinessLoginBean businessLoginBean;
    /**
     * true shows the SMS-code form, false the phone-and-password form; toggled by tv_account_login
     * and ignored while businessMode is set.
     */
    private boolean codeLoginMode = true;

    /**
     * Takes precedence over codeLoginMode in both login() and updateLoginViews().
     */
    private boolean businessMode = false; //是否是商家登录模式
    /**
     * Obtained in onCreate; the social buttons call getPlatformInfo on it with authListener.
     */
    UMShareAPI shareApi;
    /**
     * 0 for QQ, 1 for WeChat, 2 for Weibo; set by the click just before the asynchronous
     * authorization and read later in authListener.onComplete, so the last click decides which
     * loginWith method handles the result.
     */
    private int shareType = 0;
    /**
     * Replaced in initSdks by the channel read through Walle, falling back to this default when
     * none is found; sent with consumer and third-party logins.
     */
    private String channel = "unknown";
    /**
     * Supplies only the first label that startCountdown shows; the decrementing count lives in
     * CountdownHandler.secondsLeft.
     */
    private int countdownSeconds = 60;
    private String businessId = "";


    /*
    * 验证码倒计时
    * */
    private final CountdownHandler countdownHandler = new CountdownHandler(this);

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity first; overridePendingTransition must come
        // after that finish for the slide animation to apply to it.
        super.onBackPressed();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, otherwise the bound views would not be
        // found.
        setContentView(R.layout.activity_login_new);
        ButterKnife.bind(this);
        // context is assigned before initSdks because MobSDK.init receives it.
        context = this;
        hideToolbar();
        showContent();
        shareApi = UMShareAPI.get(this);
        // Needs the bound rgLoginTitle, so it runs after ButterKnife.bind.
        bindTitleListener();
        initSdks();
    }

    private void bindTitleListener() {
        // Only the two known radio ids change businessMode; any other id leaves the flag as it was
        // but still refreshes the views.
        rgLoginTitle.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_user) {
                    businessMode = false;
                } else if (checkedId == R.id.rb_buss) {
                    businessMode = true;
                }
                updateLoginViews();
            }
        });
    }

    /**
     * One click handler for nine views, dispatched on the view id.
     */
    @OnClick({R.id.btn_login, R.id.tv_account_login, R.id.iv_qq, R.id.iv_wechat, R.id.iv_psw_hide, R.id.iv_user_psw_hide, R.id.tv_forget_psw, R.id.iv_weibo, R.id.tv_get_token})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                login();
                break;
            case R.id.tv_account_login:
                // Flips between the SMS-code and password forms; updateLoginViews then also swaps
                // the link text.
                codeLoginMode = !codeLoginMode;
                updateLoginViews();
                break;
            case R.id.iv_qq:
                // shareType must be set before getPlatformInfo, because the callback that reads it
                // arrives later and carries no record of which button was pressed.
                shareType = 0;
                shareApi.getPlatformInfo(this, SHARE_MEDIA.QQ, authListener);
                break;
            case R.id.iv_wechat:
                shareType = 1;
                shareApi.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
                break;
            case R.id.iv_weibo:
                shareType = 2;
                shareApi.getPlatformInfo(this, SHARE_MEDIA.SINA, authListener);
                break;

            case R.id.iv_psw_hide:
                // The selected state doubles as the show-password flag: selected means plain text,
                // unselected means masked password input.
                ivPswHide.setSelected(!ivPswHide.isSelected());
                if (ivPswHide.isSelected()) {
                    etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // Moves the caret back to the end of the text after the input type changes.
                etPassword.setSelection(etPassword.getText().length());
                break;
            case R.id.iv_user_psw_hide:
                ivUserPswHide.setSelected(!ivUserPswHide.isSelected());
                if (ivUserPswHide.isSelected()) {
                    etUserPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    etUserPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                etUserPassword.setSelection(etUserPassword.getText().length());

                break;
            case R.id.tv_forget_psw:
                startActivity(new Intent(context, FindPwdActivity.class));
                break;
            case R.id.tv_get_token:
                // The phone is read untrimmed here, while verifyCode and loginByPhone trim it.
                String phone = etPhone.getText().toString();
                if (!phone.isEmpty()) {
                    if (AppUtils.isValidPhoneNumber(phone)) {
                        // The countdown starts before the SMS request is made, so the button is
                        // disabled at once; the request's outcome arrives in smsEventHandler as
                        // EVENT_GET_VERIFICATION_CODE or as a Throwable.
                        startCountdown();
                        // Country code 86 is passed with the number; verifyCode submits the code
                        // with the same prefix.
                        SMSSDK.getVerificationCode("86", phone);
                    } else {
                        AppUtils.showToast(context, "手机号格式错误！");
                    }
                } else {
                    AppUtils.showToast(context, "手机号不能为空！");
                }
                break;
        }
    }

    /**
     * Routes by the two flags: businessMode true goes to loginBusiness regardless of
     * codeLoginMode; otherwise codeLoginMode true goes to verifyCode and false goes to
     * loginAccount.
     */
    private void login() {
        if (businessMode) {
            loginBusiness();
        } else {
            if (codeLoginMode) {
                verifyCode();
            } else {
                loginAccount();
            }
        }
    }

    /**
     * Validates both fields, then posts the account, encrypted password, timestamp and signature
     * to businessLogin, handling the reply on the main thread.
     */
    private void loginBusiness() {
        String password = etPassword.getText().toString();
        String bussName = etBussName.getText().toString();
        if (!password.isEmpty() && !bussName.isEmpty()) {
            // Rejected only when the name is neither a valid phone number nor an email, so an
            // email address passes even though the phone check fails.
            if (!AppUtils.isValidPhoneNumber(bussName) && !CommonUtil.isEmail(bussName)) {
                AppUtils.showToast(context, "手机号或邮箱格式不正确!");
            } else {
                // The signature is derived from the timestamp alone, so a fresh timestamp is taken
                // for every attempt; the password is sent only after encryptString.
                String timestamp = AppUtils.getCurrentTimestamp();
                String pwd_salt = AppUtils.encryptString(password);
                String sign = AppUtils.encryptString(timestamp);
                Logger.logError(LoginNewActivity.class, "timestamp=" + timestamp + ":sign=" + sign + ":email=" + bussName);
                AppUtils.showProgressDialog(context, "正在登陆中...");
                // Network work runs on the io scheduler and callbacks on the main thread, which
                // the toasts and success handlers touching views depend on.
                ApiClient.createService(ApiService.class).businessLogin(bussName, pwd_salt, timestamp, sign)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subject() {

                            @Override
                            public void onNext(@NonNull Object o) {
                                handleResponse((ResponseBody) o);
                            }

                            @Override
                            protected void subscribeActual(Observer observer) {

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
                            public void onSubscribe(@NonNull Disposable d) {
                                // Keeping the Disposable lets onDestroy cancel this request if the
                                // screen closes while it is in flight.
                                loginDisposable = d;
                            }


                            public void handleResponse(@NonNull ResponseBody o) {
                                try {
                                    // ResponseBody.string() reads and consumes the body, so it is
                                    // read once into result and reused for both parses.
                                    String result = o.string();
                                    Logger.logError(LoginNewActivity.class, result);
                                    // Success needs both a literal "true" in the raw text and a
                                    // non-null businessInfo after parsing; anything else is parsed
                                    // as ErrorMessage, showing its err_msg or a generic failure
                                    // toast when the message or the parse result is null.
                                    if (result.contains("true") && AppGlobals.getGson().fromJson(result, BusinessLoginBean.class).getBusinessInfo() != null) {
                                        onBusinessLoginSuccess(result);
                                    } else {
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
                                // On error the dialog is dismissed here, because onComplete will
                                // not follow an error.
                                AppUtils.dismissProgressDialog();
                                AppUtils.showToast(context, "登陆失败！");
                                Logger.logError(LoginNewActivity.class, e.getMessage() + ":" + e.getLocalizedMessage());
                            }

                            @Override
                            public void onComplete() {
                                // On success the dialog stays up until the stream completes, after
                                // handleResponse has already run.
                                AppUtils.dismissProgressDialog();
                            }


                        });
            }
        } else {
            // Shown when either the password or the account is empty.
            AppUtils.showToast(context, "账号和密码不能为空!");
        }
    }

    /**
     * Consumer phone-and-password login; same request pattern as loginBusiness, but it also sends
     * the login type "account" and the install channel.
     */
    private void loginAccount() {
        String password = etUserPassword.getText().toString();
        String phone = etPhone.getText().toString();
        if (!password.isEmpty() && !phone.isEmpty()) {
            if (!AppUtils.isValidPhoneNumber(phone)) {
                AppUtils.showToast(context, "手机号格式不正确！");
            } else {
                String timestamp = AppUtils.getCurrentTimestamp();
                String pwd_salt = AppUtils.encryptString(password);
                String sign = AppUtils.encryptString(timestamp);
                Logger.logError(LoginNewActivity.class, "timestamp=" + timestamp + ":sign=" + sign + ":phone=" + phone + ":channel:" + channel);
                AppUtils.showProgressDialog(context, "正在登陆中...");
                ApiClient.createService(ApiService.class).login("account", phone, pwd_salt, timestamp, sign, channel)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subject() {

                            @Override
                            public void onNext(@NonNull Object o) {
                                handleResponse((ResponseBody) o);
                            }

                            @Override
                            protected void subscribeActual(Observer observer) {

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
                            public void onSubscribe(@NonNull Disposable d) {
                                loginDisposable = d;
                            }


                            public void handleResponse(@NonNull ResponseBody o) {
                                try {
                                    String result = o.string();
                                    Logger.logError(LoginNewActivity.class, result);
                                    // Success is judged as in the merchant flow, but on the
                                    // consumer_info field of PhoneLoginBean.
                                    if (result.contains("true") && AppGlobals.getGson().fromJson(result, PhoneLoginBean.class).getConsumer_info() != null) {
                                        // Passes a new LoginActivity instance to
                                        // ActivityStack.finishSameActivity before the shared
                                        // consumer success handling.
                                        ActivityStack.getInstance().finishSameActivity(new LoginActivity());
                                        onPhoneLoginSuccess(result);
                                    } else {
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
                                AppUtils.showToast(context, "登陆失败！");
                                Logger.logError(LoginNewActivity.class, e.getMessage() + ":" + e.getLocalizedMessage());
                            }

                            @Override
                            public void onComplete() {
                                AppUtils.dismissProgressDialog();
                            }


                        });
            }
        } else {
            AppUtils.showToast(context, "账号和密码不能为空!");
        }
    }

    /**
     * Only checks that a code was typed; the phone is not validated here, and the outcome arrives
     * asynchronously in smsEventHandler as EVENT_SUBMIT_VERIFICATION_CODE or as a Throwable.
     */
    private void verifyCode() {
        String code = etToken.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        if (code.isEmpty()) {
            AppUtils.showToast(context, "验证码不能为空！");
        } else {
            SMSSDK.submitVerificationCode("86", phone, code);
        }
    }

    /**
     * Called only from the SMS SDK's successful submit event; it re-reads both fields, validates
     * the phone, and sends only phone, timestamp, signature and channel with login type "phone",
     * with no code or password.
     */
    private void loginByPhone() {
        String code = etToken.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        if (!phone.isEmpty() && !code.isEmpty()) {
            if (!AppUtils.isValidPhoneNumber(phone)) {
                AppUtils.showToast(context, "手机号格式不正确");
            } else {
                String timestamp = AppUtils.getCurrentTimestamp();
                String sign = AppUtils.encryptString(timestamp);
                Logger.logError(LoginNewActivity.class, "timestamp=" + timestamp + ":sign=" + sign + ":phone=" + phone + ":channel=" + channel);
                ApiService apiService = ApiClient.createService(ApiService.class);
                AppUtils.showProgressDialog(context, "正在登陆中...");
                apiService.loginByPhone("phone", phone, timestamp, sign, channel)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer() {

                            @Override
                            public void onNext(Object o) {
                                handleResponse((ResponseBody) o);
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                                loginDisposable = d;
                            }

                            public void handleResponse(ResponseBody o) {
                                try {
                                    String result = o.string();
                                    Logger.logError(LoginNewActivity.class, result);
                                    // Unlike the other flows, any failed reply shows one fixed
                                    // message instead of parsing an ErrorMessage.
                                    if (result.contains("true") && AppGlobals.getGson().fromJson(result, PhoneLoginBean.class).getConsumer_info() != null) {
                                        onPhoneLoginSuccess(result);
                                    } else {
                                        AppUtils.showToast(context, "账户名或密码错误！");
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    AppUtils.showToast(context, "登陆失败！");
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                AppUtils.dismissProgressDialog();
                                Logger.logError(LoginNewActivity.class, e.getMessage() + ":" + e.getLocalizedMessage());
                                AppUtils.showToast(context, "登陆失败！");
                            }

                            @Override
                            public void onComplete() {
                                AppUtils.dismissProgressDialog();
                            }
                        });
            }
        } else {
            AppUtils.showToast(context, "手机号和验证码不能为空");
        }
    }

    /**
     * INVISIBLE keeps a view's layout space while GONE collapses it; the merchant form hides the
     * consumer inputs as INVISIBLE but removes the social row and its label and lines as GONE.
     */
    private void updateLoginViews() {
        if (businessMode) {
            etBussName.setVisibility(View.VISIBLE);
            etPassword.setVisibility(View.VISIBLE);
            ivPswHide.setVisibility(View.VISIBLE);

            etPhone.setVisibility(View.INVISIBLE);
            etUserPassword.setVisibility(View.INVISIBLE);
            ivUserPswHide.setVisibility(View.INVISIBLE);
            etToken.setVisibility(View.INVISIBLE);
            tvGetToken.setVisibility(View.INVISIBLE);
            tvAccountLogin.setVisibility(View.INVISIBLE);
            tvForgetPsw.setVisibility(View.INVISIBLE);

            ivQQ.setVisibility(View.GONE);
            ivWechat.setVisibility(View.GONE);
            ivWeibo.setVisibility(View.GONE);

            tvFastLogin.setVisibility(View.GONE);
            lineLeft.setVisibility(View.GONE);
            lineRight.setVisibility(View.GONE);
        } else {
            ivQQ.setVisibility(View.VISIBLE);
            ivWechat.setVisibility(View.VISIBLE);
            ivWeibo.setVisibility(View.VISIBLE);
            tvFastLogin.setVisibility(View.VISIBLE);
            lineLeft.setVisibility(View.VISIBLE);
            lineRight.setVisibility(View.VISIBLE);
            // The consumer branch first hides every password field, then the codeLoginMode check
            // re-shows only the inputs of the chosen form.
            etBussName.setVisibility(View.INVISIBLE);
            etPhone.setVisibility(View.VISIBLE);
            tvAccountLogin.setVisibility(View.VISIBLE);


            ivPswHide.setVisibility(View.GONE);
            tvForgetPsw.setVisibility(View.VISIBLE);
            etPassword.setVisibility(View.INVISIBLE);
            etUserPassword.setVisibility(View.INVISIBLE);
            ivUserPswHide.setVisibility(View.INVISIBLE);
            // Password form: the code field and its button are hidden, the consumer password and
            // its toggle shown, and the link offers a switch back to quick login; the code form
            // does the reverse.
            if (!codeLoginMode) {
                etToken.setVisibility(View.INVISIBLE);
                tvGetToken.setVisibility(View.INVISIBLE);
                etUserPassword.setVisibility(View.VISIBLE);
                ivUserPswHide.setVisibility(View.VISIBLE);
                tvAccountLogin.setText("快捷登录");
            } else {
                etToken.setVisibility(View.VISIBLE);
                tvGetToken.setVisibility(View.VISIBLE);
                ivPswHide.setVisibility(View.INVISIBLE);
                tvAccountLogin.setText("账号密码登录");
            }
        }

    }

    /**
     * Timing traced: the label shows 60 at once, the first message after 900 ms drops secondsLeft
     * to 59, then one message per 1000 ms reaches 0 at about 59.9 s, and the next message at about
     * 60.9 s re-enables the button and resets the count.
     */
    private void startCountdown() {
        tvGetToken.setEnabled(false);
        tvGetToken.setText("验证码(" + countdownSeconds + ")");
        countdownHandler.sendEmptyMessageDelayed(COUNTDOWN_MSG, 900);
    }

    /**
     * Part of onCreate: pushes this activity onto ActivityStack, resolves the channel, initializes
     * MobSDK and creates the SMS event handler, which onStart then registers.
     */
    private void initSdks() {
        ActivityStack.getInstance().push(this);
        // A null channel becomes "unknown", so the login requests never send null for it.
        channel = WalleChannelReader.getChannel(this);
        if (channel == null) {
            channel = "unknown";
        }
        MobSDK.init(context, "YOUR_MOB_APP_KEY", "YOUR_MOB_APP_SECRET");
        smsEventHandler = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                Logger.logError(LoginNewActivity.class, "event=" + event + ":result=" + result);
                // A Throwable as data means the SDK call failed; its message is parsed by
                // VerificationCode.fromMessage, and when no detail comes back a generic
                // check-your-input toast is shown.
                if (data instanceof Throwable) {
                    Throwable throwable = (Throwable) data;
                    String responseBody = throwable.getMessage();
                    Logger.logError(LoginNewActivity.class, throwable.getMessage() + ":" + throwable.getLocalizedMessage());
                    VerificationCode errorMessage = VerificationCode.fromMessage(responseBody);
                    if (errorMessage != null && errorMessage.getDetail() != null) {
                        AppUtils.showToastOnUiThread(LoginNewActivity.this, errorMessage.getDetail());
                    } else {
                        AppUtils.showToastOnUiThread(LoginNewActivity.this, "请检查手机号或者验证码！");
                    }
                } else {
                    // A successful send only confirms with a toast; a successful code submission
                    // continues the login.
                    if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                        AppUtils.showToastOnUiThread(LoginNewActivity.this, "验证码已发送,请查收！");
                        //验证码已发送
                    } else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                        Logger.logError(LoginNewActivity.class, "EVENT_SUBMIT_VERIFICATION_CODE");
                        // loginByPhone reads the input fields and shows a dialog, so it is posted
                        // to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loginByPhone();
                            }
                        });

                    }
                }
            }
        };
    }

    /**
     * Static, with a weak reference, so delayed messages do not keep a destroyed activity alive;
     * once the activity is collected, the next message does nothing and the chain stops.
     */
    private static class CountdownHandler extends Handler {
        private final WeakReference<LoginNewActivity> activityRef;
        /**
         * The live countdown value; it persists across cycles inside this handler and is reset to
         * 60 when a cycle ends.
         */
        private int secondsLeft = 60;

        public CountdownHandler(LoginNewActivity loginActivity) {
            activityRef = new WeakReference<LoginNewActivity>(loginActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            LoginNewActivity loginActivity = (LoginNewActivity) activityRef.get();
            if (loginActivity != null) {
                switch (msg.what) {
                    case COUNTDOWN_MSG:
                        // Each message with time left decrements, redraws and schedules the next
                        // tick; a message arriving at 0 ends the cycle instead.
                        if (secondsLeft >= 1) {
                            --secondsLeft;
                            loginActivity.tvGetToken.setEnabled(false);
                            loginActivity.tvGetToken.setText("验证码(" + secondsLeft + ")");
                            loginActivity.countdownHandler.sendEmptyMessageDelayed(COUNTDOWN_MSG, 1000L);
                        } else {
                            loginActivity.tvGetToken.setEnabled(true);
                            loginActivity.tvGetToken.setText((CharSequence) "获取验证码");
                            secondsLeft = 60;
                        }
                        break;
                    default:
                        break;
                }

            }
        }
    }

    /**
     * Receives the result of getPlatformInfo; onComplete chooses the provider-specific mapping by
     * shareType, while errors and cancellation only show a toast.
     */
    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Toasts authorization success, then builds the server login from the returned data.
            Toast.makeText(getApplicationContext(), "授权登录成功！", Toast.LENGTH_SHORT).show();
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
                default:
                    break;
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            Toast.makeText(getApplicationContext(), "授权登录失败！", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            Toast.makeText(getApplicationContext(), "授权登录取消！", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Maps Weibo's fields under type "wb"; no open id is supplied, so an empty string is sent for
     * it.
     */
    private void loginWithWeibo(SHARE_MEDIA share_media, int i, Map<String, String> data) {
        String uid = data.get("uid");
        String openId = "";
        String token = data.get("accessToken");
        String refreshtoken = data.get("refreshtoken");
        String expiration = data.get("expiration");
        String nickName = data.get("name");
        String iconurl = data.get("iconurl");
        String gender = data.get("gender");
        loginThirdParty("wb", uid, openId, token, refreshtoken, expiration, nickName, iconurl, gender);
    }

    private void loginWithWechat(SHARE_MEDIA share_media, int i, Map<String, String> data) {
        // WeChat's unionid is sent as the uid; the type sent is "wx".
        String uid = data.get("unionid");
        String openId = data.get("openid");
        String token = data.get("accessToken");
        String refreshtoken = data.get("refreshtoken");
        String expiration = data.get("expiration");
        String nickName = data.get("name");
        String iconurl = data.get("iconurl");
        String gender = data.get("gender");
        loginThirdParty("wx", uid, "", token, refreshtoken, expiration, nickName, iconurl, gender);
    }

    /**
     * Maps QQ's fields under type "qq"; open id and refresh token are sent as empty strings.
     */
    private void loginWithQq(SHARE_MEDIA share_media, int i, Map<String, String> data) {
        String uid = data.get("uid");
        String openId = "";
        String token = data.get("accessToken");
        String refreshtoken = "";
        String expiration = data.get("expiration");
        String nickName = data.get("name");
        String iconurl = data.get("iconurl");
        String gender = data.get("gender");
        loginThirdParty("qq", uid, openId, token, refreshtoken, expiration, nickName, iconurl, gender);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to UMShareAPI so it can finish the authorization started by
        // getPlatformInfo and deliver it to authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * type is final because the anonymous observer passes it on to onThirdPartyLoginSuccess; the
     * request carries the login type "third" with all profile fields, timestamp, signature and
     * channel.
     */
    private void loginThirdParty(final String type, String uid, String openId, String token, String refreshtoken, String expiration, String nickName, String pic, String gender) {
        String timeStamp = AppUtils.getCurrentTimestamp();
        String sign = AppUtils.encryptString(timeStamp);
        AppUtils.showProgressDialog(context, "正在登陆中...");
        Logger.logError(LoginNewActivity.class, "timestamp=" + timeStamp + ":sign=" + sign + ":channel:" + channel);
        ApiService apiService = ApiClient.createService(ApiService.class);
        apiService.login("third", type, uid, openId, token, refreshtoken, expiration, nickName, pic, gender, timeStamp, sign, channel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {

                    @Override
                    public void onNext(Object o) {
                        handleResponse((ResponseBody) o);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        loginDisposable = d;
                    }

                    public void handleResponse(ResponseBody o) {
                        try {
                            String result = o.string();
                            Logger.logError(LoginNewActivity.class, result);
                            // Success is judged as in the consumer flows; failures show the
                            // server's err_msg or a generic message.
                            if (result.contains("true") && AppGlobals.getGson().fromJson(result, PhoneLoginBean.class).getConsumer_info() != null) {
                                onThirdPartyLoginSuccess(type, result);
                            } else {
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
                    public void onError(Throwable e) {
                        AppUtils.dismissProgressDialog();
                        Logger.logError(LoginNewActivity.class, e.getMessage() + ":" + e.getLocalizedMessage());
                        AppUtils.showToast(context, "登陆失败！");
                    }

                    @Override
                    public void onComplete() {
                        AppUtils.dismissProgressDialog();
                    }
                });
    }

    /**
     * Caches the raw response under Constants.LOGIN_PATH, reports the sign-in to analytics with
     * the provider type, posts a type 6 HomeItemData event and finishes; unlike
     * onPhoneLoginSuccess, it sets no push alias.
     */
    private void onThirdPartyLoginSuccess(String type, String response) {
        //保存登陆信息
        DataCache.getInstance(context).put(Constants.LOGIN_PATH, response);
        PhoneLoginBean bean = AppGlobals.getGson().fromJson(response, PhoneLoginBean.class);
        String memberId = bean.getConsumer_info().getId();
        MobclickAgent.onProfileSignIn(type, memberId + "");
        //发送登录事件
        HomeItemData message = new HomeItemData();
        message.setType(6);
        RxBus.getInstance().post(message);
        finish();
    }

    /**
     * Caches the raw response, parses it again to get the consumer id, posts a type 6 HomeItemData
     * event, sets the push alias to that id and finishes.
     */
    private void onPhoneLoginSuccess(String result) {
        Logger.logError(LoginNewActivity.class, result);
        //保存登陆信息
        DataCache.getInstance(context).put(Constants.LOGIN_PATH, result);
        phoneLoginBean = AppGlobals.getGson().fromJson(result, PhoneLoginBean.class);
        String consumerId = phoneLoginBean.getConsumer_info().getId();
        //发送登录事件
        HomeItemData message = new HomeItemData();
        message.setType(6);
        RxBus.getInstance().post(message);
        //发送登陆通知
        setPushAlias(consumerId);
        finish();
    }

    /**
     * Merchant counterpart: caches the response, stores businessId, reports the sign-in with the
     * id alone, and posts type 14 instead of the consumers' 6.
     */
    private void onBusinessLoginSuccess(String result) {
        //保存登陆信息
        DataCache.getInstance(context).put(Constants.LOGIN_PATH, result);
        businessLoginBean = AppGlobals.getGson().fromJson(result, BusinessLoginBean.class);
        businessId = businessLoginBean.getBusinessInfo().getId();
        MobclickAgent.onProfileSignIn(businessId);
        //发送登录事件
        HomeItemData message = new HomeItemData();
        message.setType(14);
        RxBus.getInstance().post(message);
        finish();
    }

    /**
     * Builds a set-alias push request for the consumer id and hands it to ShareManager on the UI
     * thread.
     */
    private void setPushAlias(String consumer) {
        ShareManager.PushMessage pushMessage = new ShareManager.PushMessage();
        pushMessage.action = ShareManager.ACTION_SET;
        // The shared static sequence is incremented before use, so each alias request carries a
        // new sequence number.
        ShareManager.sequence++;
        pushMessage.alias = consumer;
        pushMessage.isAliasAction = true;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShareManager.getInstance().handleAction(getApplicationContext(), ShareManager.sequence, pushMessage);
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Disposes only the latest login subscription, and dismisses the dialog only when that
        // request was still active.
        if (loginDisposable != null && !loginDisposable.isDisposed()) {
            loginDisposable.dispose();
            AppUtils.dismissProgressDialog();
        }
        super.onDestroy();
        // Removes the entry pushed in initSdks.
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The handler receives SDK events only while the activity is started; an SMS result
        // arriving after onStop is not delivered to it.
        SMSSDK.registerEventHandler(smsEventHandler);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SMSSDK.unregisterEventHandler(smsEventHandler);
    }
}
