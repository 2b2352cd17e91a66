/*
 * A screen where the user sets a new password for the phone number passed in its Intent, then
 * sends it to the modifyPwd endpoint. onCreate binds the views, sets up the toolbar and reads the
 * phone extra. Clicks then go through onViewClicked, which can finish LoginActivity and
 * FindPwdActivity, toggle password visibility, or call changePassword. changePassword checks the
 * input, encrypts the password and a timestamp, and sends the request on an IO thread. The reply
 * is handled on the main thread, and AccountLoginActivity opens when the response text contains
 * "true".
 */
package com.melredor.tonglehui.member;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

import com.melredor.tonglehui.R;
import com.melredor.tonglehui.applicatioin.ActivityStack;
import com.melredor.tonglehui.base.BaseActivity;
import com.melredor.tonglehui.bean.PhoneLoginBean;
import com.melredor.tonglehui.listener.ApiService;
import com.melredor.tonglehui.util.ApiClient;
import com.melredor.tonglehui.util.AppGlobals;
import com.melredor.tonglehui.util.AppUtils;
import com.melredor.tonglehui.util.Constants;
import com.melredor.tonglehui.util.DataCache;
import com.melredor.tonglehui.util.Logger;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.Subject;

import java.io.IOException;

import okhttp3.ResponseBody;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class NewPwdActivity extends BaseActivity{


    @BindView(R.id.tool_bar1)
    Toolbar toolBar1;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.cb_see)
    CheckBox cbSee;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.tv_close)
    TextView tvClose;

    /**
     * Holds this activity for toasts, dialogs and Intents built inside anonymous callbacks, where
     * this would name the callback object.
     */
    private Context context;
    /**
     * Phone number from the launching Intent. loadPhone sets it and changePassword reads it.
     */
    private String phone;
    /**
     * ButterKnife.bind must come before init, because bindViews uses toolBar1. loadPhone must run
     * before any confirm click, because changePassword reads phone.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_pwd);
        ButterKnife.bind(this);
        context=this;
        init();
        loadPhone();
    }

    private void init() {
        hideToolbar();

        showContent();

        bindViews();
    }

    /**
     * Makes toolBar1 the action bar, hides its title and shows a back arrow drawn from btn_left.
     * Tapping the arrow runs onBackPressed.
     */
    protected void bindViews() {
        setSupportActionBar(toolBar1);
        ActionBar supportActionBar = getSupportActionBar();
        if (null != supportActionBar) {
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
     * getStringExtra returns null when the Intent carries no PHONE_KEY extra.
     */
    private void loadPhone() {
        phone = getIntent().getStringExtra(Constants.PHONE_KEY);
    }



    @OnClick({R.id.tv_close, R.id.cb_see, R.id.btn_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_close:
                // Asks ActivityStack to finish LoginActivity and FindPwdActivity, each identified
                // by a new instance, and then finishes this screen.
                ActivityStack.getInstance().finishSameActivity(new LoginActivity());
                ActivityStack.getInstance().finishSameActivity(new FindPwdActivity());
                finish();
                break;
            case R.id.cb_see:
                // Each click on cbSee installs a listener for later check changes and also applies
                // the current state at once. Checked shows the password text; unchecked masks it.
                cbSee.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if (b) {
                            etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        } else {
                            etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        }
                        // setSelection with the text length places the cursor after the last
                        // character once the transformation has been swapped.
                        etPassword.setSelection(etPassword.length());
                    }
                });
                if (cbSee.isChecked()) {
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                etPassword.setSelection(etPassword.length());
                break;
            case R.id.btn_confirm:
                // Only an empty field is rejected here. A password of three spaces is not empty,
                // so it still reaches changePassword.
                if (!etPassword.getText().toString().isEmpty()){
                    changePassword();
                }else{
                    AppUtils.showToast(context,"密码不能为空！");
                }
                break;
        }
    }

    private void changePassword() {
        String pwd=etPassword.getText().toString();
        // Checks the password again and also the phone from the Intent. Either one being empty
        // shows the same combined toast.
        if (!pwd.isEmpty()&&!phone.isEmpty()){
            // AppUtils.isValidPhoneNumber decides the format. A rejected number stops here, before
            // any dialog or request.
            if (!AppUtils.isValidPhoneNumber(phone)){
                AppUtils.showToast(context, "手机号格式不正确！");
            }else{
                //加密
                String timestamp= AppUtils.getCurrentTimestamp();
                // The password is sent as AppUtils.encryptString(pwd), and sign is the same
                // function applied to the timestamp. modifyPwd receives phone, encrypted password,
                // timestamp and sign, in that order.
                String pwd_salt= AppUtils.encryptString(pwd);
                String sign= AppUtils.encryptString(timestamp);
                Logger.logError(NewPwdActivity.class,"timestamp="+timestamp+":sign="+sign+":phone="+phone);

                //调用接口
                AppUtils.showProgressDialog(context,"正在修改中...");
                // The request runs on Schedulers.io(), and its callbacks run on the main thread,
                // which lets them show toasts and call startActivity.
                ApiClient.createService(ApiService.class).modifyPwd(phone, pwd_salt,timestamp,sign)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subject() {
                            // Each emitted item is cast to ResponseBody, so an item of any other
                            // type would throw ClassCastException here.
                            @Override
                            public void onNext(@NonNull Object o) {
                                handleResponse((ResponseBody) o);
                            }

                            public void handleResponse(@NonNull ResponseBody o) {
                                try {
                                    // ResponseBody.string reads the whole body and can throw
                                    // IOException, which the catch below reports as a failure.
                                    String string = ((ResponseBody)o).string();
                                    Logger.logError(NewPwdActivity.class,string);
                                    // Success is a plain substring test. A body such as
                                    // {"ok":true} counts, as does any body with "true" anywhere in
                                    // it; a body such as {"ok":false} shows the failure toast.
                                    if (string.contains("true")){
                                        //关闭相同界面
                                        ActivityStack.getInstance().finishSameActivity(new FindPwdActivity());
                                        //跳转到登录界面
                                        Intent intent = new Intent(context, AccountLoginActivity.class);
                                        startActivity(intent);
                                        finish();

                                        AppUtils.showToast(context,"修改密码成功，请重新登录！");
                                    }else{
                                        AppUtils.showToast(context,"修改密码失败！");
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    AppUtils.showToast(context,"修改密码失败！");
                                }
                            }

                            // On error the dialog is closed here, because RxJava does not call
                            // onComplete after onError.
                            @Override
                            public void onError(@NonNull Throwable e) {
                                AppUtils.dismissProgressDialog();
                                AppUtils.showToast(context,"修改密码失败！");
                                Logger.logError(NewPwdActivity.class, e.getMessage() + ":" + e.getLocalizedMessage());
                            }

                            // On success the dialog is closed only here, after onNext has handled
                            // the body.
                            @Override
                            public void onComplete() {
                                AppUtils.dismissProgressDialog();
                            }

                            // The Subject methods from here down return fixed values or do
                            // nothing, because this object is only passed to subscribe as the
                            // observer of one request.
                            @Override
                            public boolean hasObservers() {
                                return false;
                            }

                            @Override
                            protected void subscribeActual(Observer ac) {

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

                            }
                        });
            }
        }else{
            AppUtils.showToast(context,"账号和密码不能为空!");
        }
    }




    /**
     * Stores the raw login JSON under Constants.LOGIN_PATH and parses it into a PhoneLoginBean. It
     * then passes the consumer id to MobclickAgent.onProfileSignIn. All of this runs on a new
     * Thread, so the caller returns at once.
     */
    private void saveLoginInfo(final String result) {
        new Thread(){
            @Override
            public void run() {
                DataCache.getInstance(context)
                        .put(Constants.LOGIN_PATH, result);
                PhoneLoginBean phoneLoginBean = AppGlobals.getGson()
                        .fromJson(result, PhoneLoginBean.class);
                MobclickAgent.onProfileSignIn(""+phoneLoginBean.getConsumer_info().getId());
            }
        }.start();
    }
}
