/*
 * Lets a customer pick a month or year membership card, then either opens an order screen or first
 * binds a phone number. Choosing a card writes the price and type fields that onConfirmPay later
 * packs into a Bundle for PayedNewOrderActivity. When the cached login has no phone, a two-dialog
 * SMS flow runs: showPhoneDialog requests a code, showCodeDialog submits it, and the SMSSDK event
 * handler calls bindPhone on success. bindPhone posts to the server and rewrites the cached login
 * string. The handler is registered in onStart and removed in onStop, so it only receives events
 * between those two calls.
 */
package com.melredor.tonglehui.card;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.melredor.tonglehui.R;
import com.melredor.tonglehui.base.BaseActivity;
import com.melredor.tonglehui.bean.PhoneLoginBean;
import com.melredor.tonglehui.bean.VerificationCode;
import com.melredor.tonglehui.util.AppUtils;
import com.melredor.tonglehui.util.DataCache;
import com.melredor.tonglehui.util.Logger;
import com.melredor.tonglehui.util.Constants;
import com.melredor.tonglehui.util.AppGlobals;
import com.melredor.tonglehui.util.ApiClient;
import com.melredor.tonglehui.listener.ApiService;
import com.melredor.tonglehui.member.LoginActivity;
import com.melredor.tonglehui.order.PayedNewOrderActivity;
import com.mob.MobSDK;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.Subject;

import java.io.IOException;

import okhttp3.ResponseBody;
import io.reactivex.schedulers.Schedulers;

/**
 * The fields phone, consumerId and loginBean carry state from the confirm tap through the dialogs
 * to bindPhone. They stay null until onConfirmPay has parsed a login that contains consumer_info.
 */
public class MemberShopActivity extends BaseActivity {
    @BindView(R.id.btn_confirm_pay)
    Button btnConfirmPay;
    @BindView(R.id.tv_cancel_price1)
    TextView tvCancelPrice1;
    @BindView(R.id.tv_cancel_price)
    TextView tvCancelPrice;
    @BindView(R.id.rl_month_card)
    RelativeLayout rlMonthCard;
    @BindView(R.id.rl_year_card)
    RelativeLayout rlYearCard;
    @BindView(R.id.ll_real_price)
    LinearLayout llRealPrice;
    @BindView(R.id.ll_real_price1)
    LinearLayout llRealPrice1;
    /**
     * These defaults match what selectMonthCard sets, so confirming without touching either card
     * orders the month card at 20 against an original price of 30.
     */
    private String cardType = "1";
    private String originalPrice = "30";
    private String preferentialPrice = "20";
    @BindView(R.id.tv_month_card)
    TextView tvMonthCard;
    @BindView(R.id.tv_year_card)
    TextView tvYearCard;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.tv_offline_discount)
    TextView tvOfflineDiscount;
    @BindView(R.id.tv_recommend_prize)
    TextView tvRecommendPrize;
    @BindView(R.id.tv_comment_prize)
    TextView tvCommentPrize;
    private Context context;
    private PhoneLoginBean loginBean;
    private String phone;
    private String consumerId;
    /**
     * Created once in initView. onStart and onStop must pass this same instance to register and
     * unregister it.
     */
    private EventHandler eventHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_shop);
        ButterKnife.bind(this);
        initView();
    }

    /**
     * The handler has to exist before onStart registers it. Building it here, called from
     * onCreate, guarantees that because onCreate runs before onStart.
     */
    private void initView() {
        setTitleText("开通会员");
        context = this;
        // OR-ing the strike-through flag into the current paint flags keeps every other flag
        // already set on the label's paint.
        tvCancelPrice.getPaint().setFlags(tvCancelPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tvCancelPrice1.getPaint().setFlags(tvCancelPrice1.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        MobSDK.init(context, "YOUR_MOB_APP_KEY", "YOUR_MOB_APP_SECRET");
        eventHandler = new EventHandler() {
            // A failure arrives as a Throwable in data, whatever the event. Its message goes to
            // VerificationCode.fromMessage and the resulting detail is shown; if that yields null
            // or no detail, a generic hint to check the phone or code is shown instead.
            public void afterEvent(int event, int result, Object data) {
                Logger.logDebug(MemberShopActivity.class, "event=" + event + ":result=" + result);
                if (data instanceof Throwable) {
                    Logger.logDebug(MemberShopActivity.class, ((Throwable) data).getMessage());
                    String jsonError = ((Throwable) data).getMessage();
                    VerificationCode verificationCode = VerificationCode.fromMessage(jsonError);
                    if (verificationCode != null && verificationCode.getDetail() != null)
                        AppUtils.showToastOnUiThread(MemberShopActivity.this, verificationCode.getDetail());
                    else
                        AppUtils.showToastOnUiThread(MemberShopActivity.this, "请检查手机号或者验证码！");
                } else {
                    // A successful code request only confirms with a toast. A successful code
                    // submission is what starts bindPhone, posted with runOnUiThread so its
                    // progress dialog and toasts run on the main thread whichever thread delivers
                    // the event. Any other successful event is ignored.
                    if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                        Logger.logDebug(MemberShopActivity.class, "EVENT_GET_VERIFICATION_CODE");
                        AppUtils.showToastOnUiThread(MemberShopActivity.this, "验证码已发送,请查收！");
                    } else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                        Logger.logDebug(MemberShopActivity.class, "EVENT_SUBMIT_VERIFICATION_CODE");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                bindPhone();
                            }
                        });
                    }
                }
            }
        };
        showContent();
    }

    /**
     * Six views route here, but only the two cards and the pay button have cases. The three text
     * views reach the default branch and do nothing.
     */
    @OnClick({R.id.rl_month_card, R.id.rl_year_card, R.id.btn_confirm_pay,R.id.tv_offline_discount,R.id.tv_recommend_prize,R.id.tv_comment_prize})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_month_card:
                selectMonthCard();
                break;
            case R.id.rl_year_card:
                selectYearCard();
                break;
            case R.id.btn_confirm_pay:
                onConfirmPay();
                break;
            default:
                break;
        }
    }

    /**
     * Highlights the month card, greys the year card and sets the three values onConfirmPay sends.
     * The button text repeats the preferential price, so the text and preferentialPrice must
     * change together.
     */
    private void selectMonthCard() {
        rlMonthCard.setBackground(context.getResources().getDrawable(R.drawable.red_card));
        rlYearCard.setBackground(context.getResources().getDrawable(R.drawable.gray_card));
        btnConfirmPay.setText("确认支付￥20");
        preferentialPrice = "20";
        originalPrice = "30";
        cardType = "1";
    }

    /**
     * Same pattern for the year card: type "2", paying 99 against an original 168.
     */
    private void selectYearCard() {
        rlMonthCard.setBackground(context.getResources().getDrawable(R.drawable.gray_card));
        rlYearCard.setBackground(context.getResources().getDrawable(R.drawable.red_card));
        btnConfirmPay.setText("确认支付￥99");
        preferentialPrice = "99";
        originalPrice = "168";
        cardType = "2";
    }

    /**
     * Decides from the cached login string alone. Without the substring "ret" the user is sent to
     * LoginActivity, and that includes the empty default when nothing is cached. A login without
     * "consumer_info" gets the toast refusing merchants. A consumer with a null or empty phone
     * number goes to phone binding instead of payment.
     */
    private void onConfirmPay() {
        String userInfo = DataCache.getInstance(context).get(Constants.LOGIN_PATH, "");
        boolean isLogin = userInfo.contains("ret");
        if (isLogin) {
            if(userInfo.contains("consumer_info")){
                // Parsing here is the only place loginBean and consumerId are set, and bindPhone
                // needs both. Binding can therefore only follow this branch.
                loginBean = AppGlobals.getGson().fromJson(userInfo, PhoneLoginBean.class);
                String phone_number = loginBean.getConsumer_info().getPhone_number();
                consumerId = loginBean.getConsumer_info().getId();
                if (phone_number == null || phone_number.isEmpty()) {
                    // A successful bind does not open the order screen. The user has to tap
                    // confirm again, and this time the updated cached login has a phone.
                    showPhoneDialog();
                } else {
                    // Keys sent: preferentialPrice, originalPrice and type. After selecting the
                    // year card they carry "99", "168" and "2".
                    Intent intent = new Intent(context, PayedNewOrderActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("preferentialPrice",preferentialPrice);
                    bundle.putString("originalPrice",originalPrice);
                    bundle.putString("type",cardType);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }else
                AppUtils.showToast(context,"商家不能购买优惠卡！");
        } else {
            startActivity(new Intent(context, LoginActivity.class));
        }
    }

    /**
     * Opens the phone-entry dialog. Its buttons close it, so a rejected number ends the flow until
     * confirm is tapped again.
     */
    private void showPhoneDialog() {
        View loginView = View.inflate(context, R.layout.dialog_phone, null);
        final EditText phoneInput = loginView.findViewById(R.id.et_msg);
        new AlertDialog.Builder(context)
                .setTitle("绑定手机").setView(loginView)
                .setPositiveButton("获取验证码", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The entered text is stored in the phone field before validation, so an
                        // invalid entry still overwrites the field.
                        phone = phoneInput.getText().toString();
                        if (!AppUtils.isValidPhoneNumber(phone)) {
                            AppUtils.showToast(context, "手机号输入有误！");
                        } else {
                            // The first argument is the country code and must match the one given
                            // to submitVerificationCode. The code dialog opens at once, without
                            // waiting for the send result that eventHandler reports.
                            SMSSDK.getVerificationCode("86", phone);
                            showCodeDialog();
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .setCancelable(false).show();
    }

    /**
     * Reads the code from the dialog's et_msg field and pairs it with the phone field set by the
     * previous dialog. An empty code only shows a toast, and the dialog closes, so the user
     * restarts from the confirm button.
     */
    private void showCodeDialog() {
        View loginView = View.inflate(context, R.layout.dialog_verification, null);
        final EditText phoneInput = loginView.findViewById(R.id.et_msg);
        new AlertDialog.Builder(context)
                .setTitle("请输入验证码").setView(loginView)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String code = phoneInput.getText().toString();
                        if (code.isEmpty()) {
                            AppUtils.showToast(context, "验证码不能为空！");
                        } else {
                            // The outcome comes back through eventHandler, not here. Success there
                            // leads to bindPhone.
                            SMSSDK.submitVerificationCode("86", phone, code);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .setCancelable(false).show();
    }

    /**
     * Sends phone and consumerId to the server with a timestamp and a signature derived from it.
     * On a success reply it updates loginBean's phone and writes the bean back to the cache under
     * LOGIN_PATH, so the next confirm tap goes to payment.
     */
    private void bindPhone() {
        String timeStamp = AppUtils.getCurrentTimestamp();
        // The signature is computed from the very timestamp that is sent, so both must come from
        // this one call.
        String sign = AppUtils.encryptString(timeStamp);
        AppUtils.showProgressDialog(context, "正在帮定中...");
        ApiService api = ApiClient.createService(ApiService.class);
        api.bindPhone(phone, consumerId, timeStamp, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subject<Object>() {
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
                    protected void subscribeActual(Observer<? super Object> _callback) {

                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull Object response) {
                        // The stream's items are cast to ResponseBody before handling.
                        onResponse((ResponseBody) response);
                    }

                    // The body is read once with string() and checked for the substring "true". An
                    // IOException while reading counts as failure. Dismissing the progress dialog
                    // is left to onComplete.
                    public void onResponse(@NonNull ResponseBody body) {
                        try {
                            if (body.string().contains("true")) {
                                AppUtils.showToast(context, "绑定成功！");
                                // Only the phone on the in-memory bean changes. Re-serialising it
                                // with the shared Gson and storing it replaces the whole cached
                                // login string.
                                loginBean.getConsumer_info().setPhone_number(phone);
                                String userInfo = AppGlobals.getGson().toJson(loginBean);
                                DataCache.getInstance(context).put(Constants.LOGIN_PATH, userInfo);
                            } else{
                                AppUtils.showToast(context, "绑定失败！");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            AppUtils.showToast(context, "绑定失败！");
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Both terminal callbacks dismiss the progress dialog, because onResponse
                        // does not.
                        AppUtils.dismissProgressDialog();
                        AppUtils.showToast(context,"绑定失败！");
                    }

                    @Override
                    public void onComplete() {
                        AppUtils.dismissProgressDialog();
                    }
                });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration here pairs with the removal in onStop, so SMS events reach this screen only
        // while it is started.
        SMSSDK.registerEventHandler(eventHandler);
    }

    @Override
    public void onStop() {
        super.onStop();
        SMSSDK.unregisterEventHandler(eventHandler);
    }
}
