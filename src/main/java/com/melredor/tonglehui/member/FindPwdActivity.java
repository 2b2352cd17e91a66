/*
 * Verifies a phone number by SMS before a password reset. The send button starts a 60-second
 * lockout and asks SMSSDK for a code with country code 86. The verify button submits the typed
 * code. The SDK callback either toasts an error or, for the events the code marks as sent and
 * verified, toasts or opens NewPwdActivity with the phone. The callback is registered in onStart
 * and removed in onStop, and the countdown runs on a static Handler that holds the activity
 * weakly.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.melredor.tonglehui.R;
import com.melredor.tonglehui.applicatioin.ActivityStack;
import com.melredor.tonglehui.base.BaseActivity;
import com.melredor.tonglehui.bean.VerificationCode;
import com.melredor.tonglehui.util.AppUtils;
import com.melredor.tonglehui.util.Constants;
import com.melredor.tonglehui.util.Logger;
import com.mob.MobSDK;

import java.lang.ref.WeakReference;

public class FindPwdActivity extends BaseActivity {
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
    @BindView(R.id.btn_verify_phone)
    Button btnVerifyPhone;
    private Context context;
    private static final int MSG_COUNTDOWN = 1;
    /**
     * Only used for the first button label; the decrementing counter lives in CountdownHandler, so
     * this stays 60.
     */
    private int countdown = 60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pwd);
        ButterKnife.bind(this);
        hideToolbar();
        context = this;
        initSms();
        showContent();
    }

    /**
     * The event handler is only created here; onStart, which runs after onCreate, registers it.
     * The screen is also pushed onto ActivityStack.
     */
    private void initSms() {
        ActivityStack.getInstance().push(this);
        bindViews();
        MobSDK.init(context, "YOUR_MOB_APP_KEY", "YOUR_MOB_APP_SECRET");
        // UI work inside goes through showToastOnUiThread and runOnUiThread, so the thread the SDK
        // calls back on does not matter.
        smsEventHandler = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                Logger.logError(FindPwdActivity.class, "event=" + event + ":result=" + result);
                // Errors are checked before the event number, so a failed send or verify ends in a
                // toast. The toast shows the parsed detail if VerificationCode.fromMessage yields
                // one, otherwise a generic hint.
                if (data instanceof Throwable) {//错误信息
                    String msg = ((Throwable) data).getMessage();
                    Logger.logError(FindPwdActivity.class, msg);
                    VerificationCode verificationCode = VerificationCode.fromMessage(msg);
                    if (verificationCode != null && verificationCode.getDetail() != null) {
                        AppUtils.showToastOnUiThread(FindPwdActivity.this, verificationCode.getDetail());
                    } else {
                        AppUtils.showToastOnUiThread(FindPwdActivity.this, "请检查手机号或者验证码！");
                    }
                } else if (event == 2) {//验证码发送成功
                    Logger.logError(FindPwdActivity.class, "EVENT_GET_VERIFICATION_CODE");
                    AppUtils.showToastOnUiThread(FindPwdActivity.this, "验证码已发送,请查收！");
                } else if (event == 3) {//验证码验证请求成功
                    Logger.logError(FindPwdActivity.class, "EVENT_SUBMIT_VERIFICATION_CODE");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            openNewPwd();
                        }
                    });
                }
            }
        };
    }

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

    @OnClick({R.id.tv_close, R.id.btn_verification, R.id.btn_verify_phone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_close:
                ActivityStack.getInstance().finishSameActivity(new LoginActivity());
                finish();
                break;
            case R.id.btn_verification://获取验证码,开启验证码获取流程
                String phones = etPhone.getText().toString();
                // Empty input is rejected before the format check, and the lockout starts before
                // the request is sent.
                if (!phones.isEmpty()) {
                    if (AppUtils.isValidPhoneNumber(phones)) {
                        startCountdown();
                        SMSSDK.getVerificationCode("86", phones);
                    } else {
                        AppUtils.showToast(context, "手机号格式错误！");
                    }
                } else {
                    AppUtils.showToast(context, "手机号不能为空！");
                }
                break;
            case R.id.btn_verify_phone:
                String code = etVerification.getText().toString();
                String phone = etPhone.getText().toString();
                // Only the code's emptiness is checked; the phone is sent as currently typed,
                // without revalidation.
                if (!code.isEmpty()) {
                    SMSSDK.submitVerificationCode("86", phone, code);
                } else {
                    AppUtils.showToast(context, "验证码不能为空！");
                }
                break;
        }
    }

    /**
     * Reads the phone field again when verification succeeds, so an edit made after sending the
     * code is what NewPwdActivity receives.
     */
    private void openNewPwd() {
        String phone = etPhone.getText().toString();
        Intent intent = new Intent(context, NewPwdActivity.class);
        intent.putExtra(Constants.PHONE_KEY, phone);
        startActivity(intent);
    }

    //验证码获取倒计时,60s之内禁止再次获取验证码
    private void startCountdown() {
        btnVerification.setEnabled(false);
        btnVerification.setText("验证码(" + countdown + ")");
        countdownHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
    }

    private EventHandler smsEventHandler;
    /**
     * A no-argument Handler uses the looper of the constructing thread, here the main thread, so
     * handleMessage can touch views.
     */
    private final FindPwdActivity.CountdownHandler countdownHandler = new FindPwdActivity.CountdownHandler(this);

    @Override
    protected void onStart() {
        super.onStart();
        //注册回调接口
        SMSSDK.registerEventHandler(smsEventHandler);
    }

    @Override
    protected void onStop() {
        super.onStop();
        //解绑回调接口，防止内存泄漏
        SMSSDK.unregisterEventHandler(smsEventHandler);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    /**
     * Static with a weak reference, so queued delayed messages do not keep the activity alive. If
     * the activity has been collected, the message is dropped and the chain stops.
     */
    private static class CountdownHandler extends Handler {
        private final WeakReference<FindPwdActivity> activityRef;
        private int countdown = 60;

        public CountdownHandler(FindPwdActivity activity) {
            this.activityRef = new WeakReference<FindPwdActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            FindPwdActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case MSG_COUNTDOWN:
                        // Below 1 the lockout ends, and the counter resets to 60 for the next tap.
                        if (countdown < 1) {
                            activity.btnVerification.setEnabled(true);
                            activity.btnVerification.setText("获取验证码");
                            countdown = 60;
                        } else {
                            countdown--;
                            activity.btnVerification.setEnabled(false);
                            activity.btnVerification.setText("验证码(" + countdown + ")");
                            activity.countdownHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
                        }
                        break;
                }
            }
        }
    }

}
