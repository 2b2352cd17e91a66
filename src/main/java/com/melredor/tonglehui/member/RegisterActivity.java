/*
 * Drives phone registration in two stages. The user requests an SMS code and then submits it, and
 * only when the SMS service reports a successful check does the activity post the phone, the
 * transformed password and a timestamp to the register endpoint. Clicks go through onViewClicked
 * into SMSSDK, whose results come back on eventHandler (registered in onStart, removed in onStop).
 * A submit success hops to the UI thread to call register. A successful reply is cached, reported
 * to analytics, posted on RxBus and used as the push alias before the screen closes, while
 * RegisterHandler drives the one-second countdown on the code button.
 */
package com.melredor.tonglehui.member;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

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
import com.melredor.tonglehui.util.AppGlobals;
import com.melredor.tonglehui.util.AppUtils;
import com.melredor.tonglehui.util.Constants;
import com.melredor.tonglehui.util.DataCache;
import com.melredor.tonglehui.listener.ApiService;
import com.melredor.tonglehui.util.Logger;
import com.melredor.tonglehui.util.ApiClient;
import com.melredor.tonglehui.util.RxBus;
import com.melredor.tonglehui.util.ShareManager;
import com.mob.MobSDK;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.Subject;

import java.io.IOException;
import java.lang.ref.WeakReference;

import okhttp3.ResponseBody;

public class RegisterActivity extends BaseActivity {
    /**
     * Message what-code that RegisterHandler treats as one countdown tick; each tick schedules the
     * next with the same code.
     */
    private static final int REQUEST_COUNTDOWN = 1;
    @BindView(R.id.tv_title1)
    TextView tvTitle1;
    @BindView(R.id.tv_close)
    TextView tvClose;
    @BindView(R.id.tool_bar1)
    Toolbar toolBar1;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_verification)
    EditText etVerification;
    @BindView(R.id.btn_verification)
    Button btnVerification;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.cb_see)
    CheckBox cbSee;
    @BindView(R.id.btn_register)
    Button btnRegister;
    /**
     * Set to this activity in onCreate before initSdk, which reads it in MobSDK.init; also used
     * for every toast and the progress dialog.
     */
    private Context context;
    private EventHandler eventHandler;

    /**
     * Read only by startCountdown for the first label, so the button first shows 60; later labels
     * come from RegisterHandler's own counter, starting at 59.
     */
    private int countdownSeconds = 60;
    /**
     * Keeps only a weak reference to the activity, so queued delayed ticks do not hold the
     * activity through this handler.
     */
    private final RegisterHandler handler = new RegisterHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);

        // Must follow ButterKnife.bind, because bindViews uses toolBar1, which the binding fills
        // in.
        bindViews();
        context = this;
        // Runs after context is assigned, since it passes context to MobSDK.init.
        initSdk();
        hideToolbar();
        showContent();
    }

    private void initSdk() {
        ActivityStack.getInstance().finishSameActivity(this);
        setupToolbar();
        MobSDK.init(context, "YOUR_MOB_APP_KEY","YOUR_MOB_APP_SECRET");
        // Every UI effect here goes through showToastOnUiThread or runOnUiThread rather than
        // touching views directly.
        eventHandler = new EventHandler() {
            public void afterEvent(int event, int result, Object data) {
                Logger.logError(RegisterActivity.class, "event=" + event + ":result=" + result);
                // A Throwable as data means the get or submit step failed. Its message is parsed
                // into a VerificationCode, and the detail is toasted, or a generic
                // check-your-input toast if there is none; returning stops any success branch from
                // running.
                if (data instanceof Throwable) {
                    Throwable throwable = (Throwable) data;
                    String errorJson = throwable.getMessage();
                    Logger.logError(RegisterActivity.class, errorJson);
                    VerificationCode message = VerificationCode.fromMessage(errorJson);
                    if (message != null && message.getDetail() != null) {
                        AppUtils.showToastOnUiThread(RegisterActivity.this, message.getDetail());
                    } else {
                        AppUtils.showToastOnUiThread(RegisterActivity.this, "请检查手机号或者验证码！");
                    }
                    return;
                }
                // Only a submit success leads to register. A get success just confirms the SMS was
                // sent, and other event codes are ignored.
                if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                    Logger.logError(RegisterActivity.class, "EVENT_GET_VERIFICATION_CODE");
                    AppUtils.showToastOnUiThread(RegisterActivity.this, "验证码已发送,请查收！");
                } else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                    Logger.logError(RegisterActivity.class, "EVENT_SUBMIT_VERIFICATION_CODE");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            register();
                        }
                    });
                }
            }
        };
    }

    /**
     * Makes toolBar1 the action bar with no title and a custom back arrow, and routes the arrow to
     * onBackPressed so it gets the same slide-out animation.
     */
    protected void bindViews() {
        setSupportActionBar(toolBar1);
        //设置返回键按钮
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            //去掉标题
            actionBar.setDisplayShowTitleEnabled(false);
            //显示返回按钮
            actionBar.setDisplayHomeAsUpEnabled(true);
            //设置返回按钮
            actionBar.setHomeAsUpIndicator(R.drawable.btn_left);
        }
        toolBar1.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Single handler for the four bound views, chosen by view id; each click reaches it through
     * the binding's click listeners.
     */
    @OnClick({R.id.tv_close, R.id.btn_verification, R.id.cb_see, R.id.btn_register})
    public void onViewClicked(View view) {
        String phone;
        switch (view.getId()) {
            case R.id.tv_close:
                ActivityStack.getInstance().finishSameActivity(new LoginActivity());
                finish();
                break;
            case R.id.btn_verification:
                phone = etPhone.getText().toString();
                // Empty and malformed numbers get separate toasts. Only a valid number starts the
                // countdown and requests a code with country code 86.
                if (!phone.isEmpty()) {
                    if (AppUtils.isValidPhoneNumber(phone)) {
                        // The countdown starts before the SMS request, so the button stays
                        // disabled for the full count even if the request later fails.
                        startCountdown();
                        SMSSDK.getVerificationCode("86", phone);
                    } else {
                        AppUtils.showToast(context, "手机号格式错误！");
                    }
                } else {
                    AppUtils.showToast(context, "手机号不能为空！");
                }
                break;
            case R.id.cb_see:
                // Each click installs a new change listener, replacing the previous one, and the
                // lines below then apply the current checked state right away.
                cbSee.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if (b) {
                            //如果选中，显示密码
                            etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        } else {
                            //否则隐藏密码
                            etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        }
                        // Puts the cursor back at the end of the text after the transformation
                        // method changes.
                        etPassword.setSelection(etPassword.length());
                    }
                });
                etPassword.setTransformationMethod(cbSee.isChecked()
                        ? HideReturnsTransformationMethod.getInstance()
                        : PasswordTransformationMethod.getInstance());
                etPassword.setSelection(etPassword.length());
                break;
            case R.id.btn_register:
                String verification = etVerification.getText().toString();
                phone = etPhone.getText().toString();
                // Only the code is checked here; the phone is sent as typed. An empty phone or
                // password is caught in register, after the SMS service accepts the code.
                if (!verification.isEmpty()) {
                    SMSSDK.submitVerificationCode("86", phone, verification);
                } else {
                    AppUtils.showToast(context, "验证码不能为空！");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reached only from the submit-success callback, on the UI thread. The request runs on the io
     * scheduler and delivers on the main thread, so the subscriber can toast directly.
     */
    private void register() {
        String verificationCode = etVerification.getText().toString();
        String phone = etPhone.getText().toString();
        String password = etPassword.getText().toString();
        if (!phone.isEmpty() && !password.isEmpty()) {
            String salt = AppUtils.encryptString(password);
            String timestamp = AppUtils.getCurrentTimestamp();
            Logger.logError(RegisterActivity.class, "phone=" + phone + ":timestamp=" + timestamp);
            // Closed in onComplete on success or in onError on failure.
            AppUtils.showProgressDialog(context, "正在注册中，请稍等...");
            ApiClient.createService(ApiService.class)
                    .registerSimple(phone, salt, timestamp)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subject() {
                        @Override
                        public void onNext(@NonNull Object o) {
                            // Each emitted item is cast to ResponseBody and handed to onResponse.
                            onResponse((ResponseBody) o);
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
                        }

                        public void onResponse(@NonNull ResponseBody adbody) {
                            try {
                                // Reads the whole body into a string; on success the same text is
                                // parsed again in onRegisterSuccess.
                                String body = adbody.string();
                                Logger.logError(RegisterActivity.class, body);
                                // Success needs both the raw text to contain "true" and a parsed
                                // non-null consumer_info. Anything else is read as an
                                // ErrorMessage, and its err_msg is shown when present, otherwise a
                                // generic failure toast.
                                if (body.contains("true") && AppGlobals.getGson().fromJson(body, PhoneLoginBean.class).getConsumer_info() != null) {
                                    ActivityStack.getInstance().finishSameActivity(new LoginActivity());
                                    onRegisterSuccess(body);
                                } else {
                                    ErrorMessage message = AppGlobals.getGson().fromJson(body, ErrorMessage.class);
                                    if (message != null) {
                                        String errMsg = message.getErr_msg();
                                        if (errMsg != null) {
                                            AppUtils.showToast(context, errMsg);
                                        } else {
                                            AppUtils.showToast(context, "注册失败！");
                                        }
                                    } else {
                                        AppUtils.showToast(context, "注册失败！");
                                    }
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                AppUtils.showToast(context, "注册失败！");
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable throwable) {
                            // Closes the dialog here, because onComplete does not follow an error.
                            AppUtils.dismissProgressDialog();
                            Logger.logError(RegisterActivity.class, throwable.getMessage() + ":" + throwable.getLocalizedMessage());
                            AppUtils.showToast(context, "注册失败！");
                        }

                        @Override
                        public void onComplete() {
                            // Runs after onNext has finished, so it closes the dialog even when
                            // onRegisterSuccess has already called finish.
                            AppUtils.dismissProgressDialog();
                        }
                    });
        } else {
            AppUtils.showToast(context, "账号或密码为空！");
        }
    }

    /**
     * Disables the button and shows the starting count, then schedules the first tick one second
     * later; RegisterHandler keeps rescheduling until its counter is used up.
     */
    private void startCountdown() {
        btnVerification.setEnabled(false);
        btnVerification.setText("验证码(" + countdownSeconds + ")");
        handler.sendEmptyMessageDelayed(REQUEST_COUNTDOWN, 1000);
    }

    /**
     * Same idle state that RegisterHandler sets when its count runs out.
     */
    private void resetVerificationButton() {
        btnVerification.setEnabled(true);
        btnVerification.setText("获取验证码");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so results that arrive while the activity is
        // stopped never reach eventHandler.
        SMSSDK.registerEventHandler(eventHandler); //注册短信回调（记得销毁，避免泄露内存）
    }

    @Override
    protected void onStop() {
        super.onStop();
        SMSSDK.unregisterEventHandler(eventHandler);
    }

    private void onRegisterSuccess(String body) {
        Logger.logError(RegisterActivity.class, body);
        // The raw response is cached under LOGIN_PATH, then parsed again for the consumer id;
        // onResponse has already checked that consumer_info is non-null.
        DataCache.getInstance(context).put(Constants.LOGIN_PATH, body);
        PhoneLoginBean user = AppGlobals.getGson().fromJson(body, PhoneLoginBean.class);
        // Concatenation turns the id into text, for example 42 becomes "42"; the same string is
        // used for analytics sign-in and as the push alias.
        String userId = "" + user.getConsumer_info().getId();
        MobclickAgent.onProfileSignIn(userId);

        HomeItemData event = new HomeItemData();
        event.setType(6);
        // Posted before the alias is set and before finish, so subscribers get the event while
        // this activity still exists.
        RxBus.getInstance().post(event);

        setPushAlias(userId);
        finish();
    }

    private void setPushAlias(final String userId) {
        final ShareManager.PushMessage record = new ShareManager.PushMessage();
        record.action = ShareManager.ACTION_SET;
        // The shared static sequence is bumped here, and whatever value it holds when the Runnable
        // runs is passed with this alias request.
        ShareManager.sequence++;
        record.alias = userId;
        record.isAliasAction = true;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShareManager.getInstance().handleAction(getApplicationContext(), ShareManager.sequence, record);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applied after super so the closing activity uses the left_in and right_out animations.
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    /**
     * Static, with a weak reference, so pending ticks never hold the activity strongly; once the
     * activity is collected, ticks are dropped and no new one is scheduled.
     */
    private static class RegisterHandler extends Handler {
        private final WeakReference<RegisterActivity> activityRef;
        /**
         * Counts separately from countdownSeconds and goes back to 60 at the end, so the next
         * countdown starts from the top.
         */
        private int countdown = 60;

        public RegisterHandler(RegisterActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            RegisterActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case REQUEST_COUNTDOWN:
                        // Tracing from 60: each tick decrements, shows the value and reschedules,
                        // so labels run 59, 58 down to 0. The tick after 0 re-enables the button
                        // and resets the counter, about 61 seconds after startCountdown.
                        if (countdown >= 1) {
                            countdown--;
                            activity.btnVerification.setEnabled(false);
                            activity.btnVerification.setText("验证码(" + countdown + ")");
                            // activity.handler is this same handler instance, so the next tick
                            // comes back here.
                            activity.handler.sendEmptyMessageDelayed(REQUEST_COUNTDOWN, 1000);
                        } else {
                            activity.btnVerification.setEnabled(true);
                            activity.btnVerification.setText("获取验证码");
                            countdown = 60;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
