/*
 * Lets a logged-in user edit their nickname. The field is pre-filled from the launching intent's
 * "nickname" extra, and the user id comes from the cached login JSON. Tapping the confirm view
 * sends the trimmed text to the updateName endpoint on the io scheduler, and the result is handled
 * on the main thread. When the response contains "true", the new name is written back into the
 * cached login JSON on a background thread. A type-2 HomeItemData event carrying the name is then
 * posted on RxBus and the screen closes. loadLoginInfo must run before any submit, because
 * submitNickname and saveNickname rely on the userId and phoneLoginBean it sets.
 */
package com.melredor.tonglehui.member_info;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melredor.tonglehui.R;
import com.melredor.tonglehui.base.BaseActivity;
import com.melredor.tonglehui.bean.HomeItemData;
import com.melredor.tonglehui.bean.PhoneLoginBean;
import com.melredor.tonglehui.listener.ApiService;
import com.melredor.tonglehui.util.ApiClient;
import com.melredor.tonglehui.util.AppGlobals;
import com.melredor.tonglehui.util.AppUtils;
import com.melredor.tonglehui.util.Constants;
import com.melredor.tonglehui.util.DataCache;
import com.melredor.tonglehui.util.Logger;
import com.melredor.tonglehui.util.RxBus;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.Subject;

import java.io.IOException;

import okhttp3.ResponseBody;

public class ModifyNicknameActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    /**
     * Set by loadLoginInfo and sent with every update request; it stays null when no valid cached
     * login was found.
     */
    private String userId;
    /**
     * Parsed cached login. saveNickname changes only its consumer name and re-serialises the whole
     * object, so every other stored login field is written back unchanged.
     */
    private PhoneLoginBean phoneLoginBean;
    @BindView(R.id.et_nickname)
    EditText etNickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_nickname);
        ButterKnife.bind(this);
        // Order matters: bindViews assigns context, which loadLoginInfo then passes to DataCache.
        bindViews();
        loadLoginInfo();
    }

    private void bindViews() {
        context = this;
        setTitleText("修改昵称");
        showContent();
        // Reveals the shared confirm view; its clicks reach onClick, which acts only on the id
        // tv_confirm.
        confirmView.setVisibility(View.VISIBLE);
        // A missing extra gives null, and setText(null) leaves the field empty.
        String nickname = getIntent().getStringExtra("nickname");
        etNickname.setText(nickname);
        confirmView.setOnClickListener(this);
    }

    private void loadLoginInfo() {
        // An empty default stands for no cached login. The text test accepts any stored JSON
        // containing "true" as a valid login.
        String loginInfo = DataCache.getInstance(context).get(Constants.LOGIN_PATH, "");
        if (loginInfo.contains("true")) {
            phoneLoginBean = AppGlobals.getGson().fromJson(loginInfo, PhoneLoginBean.class);
            userId = phoneLoginBean.getConsumer_info().getId();
        } else {
            // Without a login there is no user id to send, so the screen closes instead of
            // allowing a submit.
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm://确定
                submitNickname();
                break;
        }
    }

    //提交
    private void submitNickname() {
        // Trimmed, so "  Tom " is sent as "Tom"; an empty result is still sent.
        final String nickname = etNickname.getText().toString().trim();
        String timestamp = AppUtils.getCurrentTimestamp();
        // The signature is derived from this same timestamp, which is sent alongside it, so both
        // values must come from this one call.
        String signStr = AppUtils.encryptString(timestamp);
        // The dialog stays up until onComplete or onError dismisses it.
        AppUtils.showProgressDialog(context, "正在修改昵称中...");
        // Only the observer side of this anonymous Subject is used: onNext, onError and onComplete
        // receive the request's events on the main thread. Its own subscriber-facing methods
        // report no observers, no error and no completion.
        ApiClient.createService(ApiService.class)
                .updateName(userId, nickname, timestamp, signStr)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subject() {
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

                    @Override
                    public void onNext(@NonNull Object o) {
                        // The body is read as raw text rather than parsed into a bean.
                        handleResponse((ResponseBody) o);
                    }

                    public void handleResponse(@NonNull ResponseBody responseBody) {
                        try {
                            String result = responseBody.string();
                            Logger.logError(ModifyNicknameActivity.class, "result=" + result);
                            // Success is decided only by the body text containing "true". Any
                            // other body, or an IOException while reading it, shows the failure
                            // toast and keeps the screen open.
                            if (result.contains("true")) {
                                AppUtils.showToast(context, "修改昵称成功！");

                                //保存昵称到本地顺便刷新我的页面
                                saveNickname(nickname);

                                finish();
                            } else {
                                AppUtils.showToast(context, "修改昵称失败！");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            AppUtils.showToast(context, "修改昵称失败！");
                        }
                    }


                    @Override
                    public void onError(@NonNull Throwable e) {
                        // The dialog is dismissed first so the failure toast is not hidden behind
                        // it.
                        AppUtils.dismissProgressDialog();
                        AppUtils.showToast(context, "修改昵称失败！");
                    }

                    @Override
                    public void onComplete() {
                        AppUtils.dismissProgressDialog();
                    }
                });
    }

    //保存昵称到本地
    private void saveNickname(final String nickname) {
        // The cache write runs on a plain thread to keep disk work off the main thread. The RxBus
        // post below does not wait for this write to finish.
        new Thread() {
            @Override
            public void run() {
                phoneLoginBean.getConsumer_info().setName(nickname);
                String json = AppGlobals.getGson().toJson(phoneLoginBean);
                DataCache.getInstance(context).put(Constants.LOGIN_PATH, json);
            }
        }.start();

        //PostEvent
        HomeItemData homeItemData = new HomeItemData();
        // Type 2 tags the event so RxBus subscribers can tell event kinds apart; for example,
        // MyCouponActivity's listener reacts only to type 11.
        homeItemData.setType(2);
        homeItemData.setNickName(nickname);
        RxBus.getInstance().post(homeItemData);
    }
}
