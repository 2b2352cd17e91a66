/*
 * Runs a checkout screen for one course. On launch it reads the cached login JSON and the activity
 * details from the intent extras, asks the server to create an order, and fills the screen from
 * the reply. Confirm sends a pay request for that order on the chosen channel. The reply then goes
 * to the WeChat SDK, to an Alipay PayTask on a worker thread whose result returns through
 * PayHandler, or straight to PaySuccessActivity when the price is zero or less. Coupon choices
 * arrive as RxBus events that recompute the price from the unchanged original price, and payment
 * relies on orderId and orderCreatedTime, which only a successful createOrder reply sets.
 */
package com.melredor.tonglehui.order;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melredor.tonglehui.R;
import com.melredor.tonglehui.applicatioin.ActivityStack;
import com.melredor.tonglehui.base.BaseActivity;
import com.melredor.tonglehui.bean.ActivityDetailBean;
import com.melredor.tonglehui.bean.AlipayBean;
import com.melredor.tonglehui.bean.AllOrderBean;
import com.melredor.tonglehui.bean.CashCouponBean;
import com.melredor.tonglehui.bean.CashCouponInfo;
import com.melredor.tonglehui.bean.CreateOrderBean1;
import com.melredor.tonglehui.bean.ErrorMessage;
import com.melredor.tonglehui.bean.HomeItemData;
import com.melredor.tonglehui.bean.PhoneLoginBean;
import com.melredor.tonglehui.bean.WechatPayBean;
import com.melredor.tonglehui.imageload.ImageLoader;
import com.melredor.tonglehui.message.UseCashCouponActivity;
import com.melredor.tonglehui.util.ApiClient;
import com.melredor.tonglehui.util.AppUtils;
import com.melredor.tonglehui.util.Constants;
import com.melredor.tonglehui.util.Logger;
import com.melredor.tonglehui.util.AppGlobals;
import com.melredor.tonglehui.util.RxBus;
import com.melredor.tonglehui.util.DataCache;
import com.melredor.tonglehui.util.alipay.AlipayResult;
import com.melredor.tonglehui.util.alipay.AlipayUtil;
import com.melredor.tonglehui.listener.ApiService;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.Subject;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Extends BaseActivity and uses its showContent, showError and onRetry hooks to switch between the
 * order view, an error view and a retried order request.
 */
public class PayOrderActivityActivity extends BaseActivity {

    @BindView(R.id.tv_shop_name)
    TextView tvShopName;
    @BindView(R.id.tv_tonglehui_price)
    TextView tvTonglehuiPrice;
    @BindView(R.id.tv_order_time)
    TextView tvOrderTime;
    @BindView(R.id.tv_order_number)
    TextView tvOrderNumber;
    @BindView(R.id.rl_wechat_pay)
    RelativeLayout rlWechatPay;

    @BindView(R.id.tv_symbol)
    TextView tvSymbol;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.cb_wechat)
    CheckBox cbWechat;
    @BindView(R.id.cb_alipay)
    CheckBox cbAlipay;
    @BindView(R.id.rl_alipay)
    RelativeLayout rlAlipay;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.activity_pay_order)
    LinearLayout activityPayOrder;
    @BindView(R.id.tv_phone_number)
    TextView tvPhoneNumber;
    @BindView(R.id.et_phone_number)
    EditText etPhoneNumber;
    @BindView(R.id.tv_modify_phone)
    TextView tvModifyPhone;
    @BindView(R.id.tv_referee_phone)
    TextView tvRefereePhone;
    @BindView(R.id.et_referee_phone)
    EditText etRefereePhone;
    @BindView(R.id.tv_modify_referee_phone)
    TextView tvModifyRefereePhone;
    @BindView(R.id.imageView3)
    ImageView ivCouponArrow;
    @BindView(R.id.et_remark)
    EditText etRemark;
    @BindView(R.id.sv_pay_order)
    ScrollView svPayOrder;
    @BindView(R.id.tv_course_name)
    TextView tvCourseName;
    @BindView(R.id.iv_course_img)
    ImageView ivCourseImg;
    @BindView(R.id.tv_coupon1)
    TextView tvCoupon;
    @BindView(R.id.ll_coupon)
    LinearLayout llCoupon;
    /**
     * WeChat API handle, registered in initListeners and used only by handleWechatPay to send the
     * pay request.
     */
    private IWXAPI wxApi;
    private CreateOrderBean1 orderBean;
    /**
     * Parsed login cache; saveRefereePhone changes its referee phone and writes it back under the
     * same cache key.
     */
    private PhoneLoginBean loginBean;
    /**
     * Server order id, set only when a createOrder reply reports success, and sent with every pay
     * request.
     */
    private String orderId;
    /**
     * Server creation time of the order; stays 0 until createOrder succeeds and is sent as text
     * with the pay request.
     */
    private long orderCreatedTime;
    /**
     * Starts empty, so createOrder sends an empty referee. It is then replaced by the referee from
     * the order reply and, if the referee field was opened, by the typed text at payment time.
     */
    private String refereePhone = "";
    private String userId;
    private String phoneNumber;
    private String businessName;
    private String businessId;
    private String courseId;
    /**
     * Price before any coupon. Each coupon event subtracts from this value, so a second coupon
     * replaces the first instead of stacking on it.
     */
    private String originalPrice;
    /**
     * Amount actually charged and shown. It equals originalPrice until a coupon event lowers it,
     * and isFreeOrder tests it.
     */
    private String price;
    private String courseName;
    private String courseImageUrl;
    private Context context;
    private String couponFace;
    /**
     * Stays empty when no coupon is chosen and is sent unchanged with the pay request.
     */
    private String couponId = "";
    /**
     * List handed to UseCashCouponActivity. The same instance is cleared and refilled rather than
     * replaced.
     */
    private ArrayList<CashCouponInfo> couponList = new ArrayList<>();
    private AllOrderBean allOrderBean;
    /**
     * Becomes non-null once a coupon event arrives; from then on confirm shows the coupon dialog
     * before paying.
     */
    private CashCouponInfo selectedCoupon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_order_course);
        // Binds the @BindView fields and the @OnClick handler; every later step touches those
        // views.
        ButterKnife.bind(this);
        context = this;
        initListeners();
        initData();
        // The coupon row is hidden once setup is done.
        llCoupon.setVisibility(View.GONE);
    }

    private void initData() {
        // Subscribes to coupon events before anything else, and before the session check that may
        // finish the screen.
        observeCouponEvents();
        String loginInfoString = DataCache.
                getInstance(context).get(Constants.LOGIN_PATH, "");
        // A plain substring check rather than a parse: a cached string lacking either "true" or
        // "consumer_info" counts as signed out and closes the screen.
        if (loginInfoString.contains("true") && loginInfoString.contains("consumer_info")) {

            loginBean = AppGlobals.getGson().fromJson(loginInfoString, PhoneLoginBean.class);
            PhoneLoginBean.ConsumerInfoBean consumerInfo = loginBean.getConsumer_info();
            tvNickname.setText(consumerInfo.getName());
            phoneNumber = consumerInfo.getPhone_number();
            Intent intent = getIntent();
            Bundle bundle = intent.getExtras();
            userId = consumerInfo.getId();
            // This business id from the extras is overwritten below by the activity's own business
            // id whenever activity details are present.
            businessId = bundle.getString("business_id");
            ActivityDetailBean.ActivityDetailInfo activityInfo = (ActivityDetailBean
                    .ActivityDetailInfo) bundle.getSerializable(Constants.ACTIVITY_INFO);
            // A value of 0, which is also the default when the extra is absent, selects getPrice;
            // any other value selects getPrice2.
            int chosenFeeType = bundle.getInt("choose_price_type", 0);
            if (activityInfo != null) {
                courseImageUrl = activityInfo.getUrl();
                courseName = activityInfo.getName();
                if (chosenFeeType == 0) {
                    price = activityInfo.getPrice();
                } else {
                    price = activityInfo.getPrice2();
                }
                courseId = activityInfo.getId() + "";
                originalPrice = price;
                businessName = bundle.getString("business_name");
                businessId = activityInfo.getBusinessId() + "";
                // An order is requested only when activity details were passed. Without them
                // orderId stays null and payment would send a null order id.
                createOrder();
            }

            tvCourseName.setText(courseName);
            if (phoneNumber != null)
                tvPhoneNumber.setText(phoneNumber);
            if (businessName != null)
                tvShopName.setText(businessName);
            setTitleText("支付订单");
        } else {
            finish();
        }
    }

    private void loadCoupons() {
        ApiService service = ApiClient.createService(ApiService.class);
        service.getCashCoupons(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subject<CashCouponBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull CashCouponBean value) {
                        handleCashCoupons(value);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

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
                    protected void subscribeActual(Observer<? super CashCouponBean> observer) {

                    }
                });
    }

    /**
     * Shows the current price with the currency symbol, making the symbol visible again if a
     * zero-face coupon event had hidden it.
     */
    private void showPrice() {
        tvTonglehuiPrice.setText(price + "");
        tvSymbol.setText("￥");
        tvSymbol.setVisibility(View.VISIBLE);
    }

    /**
     * Signs the current timestamp, records the business in static Constants and requests a new
     * order. Success goes to handleOrderCreated; failure shows the base error view, whose retry
     * calls this method again through onRetry.
     */
    private void createOrder() {
        String timestamp = AppUtils.getCurrentTimestamp();
        // The signature is derived from the timestamp alone, so both go out together in the same
        // request.
        String sign = AppUtils.encryptString(timestamp);

        ApiService apiService = ApiClient.createService(ApiService.class);
        Logger.logError(PayOrderActivityActivity.class, "userId=" + userId + ":businessId="
                + businessId
                + ":courseId=" + courseId + ":timestamp=" + timestamp + ":sign=" + sign
                + ":markFee=" + originalPrice + ":referee_phone=" + refereePhone);
        Constants.businessId = businessId + "";
        Constants.businessName = "示例商城";
        // The order is created at originalPrice. A coupon chosen later only changes the amount
        // sent by submitPayment.
        apiService.createOrder("4", courseId, userId, businessId, courseId, "示例商城",
                originalPrice, timestamp, sign, refereePhone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subject<CreateOrderBean1>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                // Kept so onDestroy can cancel this request if the screen closes before the reply
                // arrives.
                createOrderDisposable = d;
            }

            @Override
            public void onNext(@NonNull CreateOrderBean1 value) {
                handleOrderCreated(value);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                Logger.logError("error is " + e);
                showError();
            }

            @Override
            public void onComplete() {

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
            protected void subscribeActual(Observer<? super CreateOrderBean1> observer) {

            }
        });
    }


    /**
     * payStatus is the channel code from choosePayMethod, "1" for Alipay and "2" for WeChat. The
     * method gathers the referee and phone, validates the phone and posts the pay request, and the
     * reply goes to handlePayResponse with the same code.
     */
    private void submitPayment(final String payStatus) {
        // Once the referee field has been opened, its text wins over the value from the order
        // reply, even when left empty.
        if (refereeEdited) {
            refereePhone = etRefereePhone.getText().toString();
        }
        // The phone is read from whichever view is showing: the read-only label until the modify
        // link swaps in the edit field. If both are gone, the stored phoneNumber is kept.
        if (tvPhoneNumber.getVisibility() != View.GONE) {
            phoneNumber = tvPhoneNumber.getText().toString().trim();
        } else if (etPhoneNumber.getVisibility() != View.GONE) {
            phoneNumber = etPhoneNumber.getText().toString().trim();
        }
        // An invalid phone stops here with a toast; no request is sent and no progress dialog
        // appears.
        if (AppUtils.isValidPhoneNumber(phoneNumber)) {
            String timestamp = AppUtils.getCurrentTimestamp();
            String sign = AppUtils.encryptString(timestamp);
            String ip = AppUtils.getLocalIpAddress();
            // These static values are written before the request, so they reflect the latest
            // attempt even when that attempt fails.
            Constants.payMoney = price;
            Constants.refereePhone = refereePhone;
            Constants.couponId = couponId;
            ApiService apiService = ApiClient.createService(ApiService.class);
            Logger.logError(PayOrderActivityActivity.class, "userId=" + userId + ":orderId=" +
                    orderId + ":newTimestamp=" + orderCreatedTime + ":payStatus=" + payStatus +
                    ":示例商城:money=" + price + ":ip=" + ip +
                    ":timestamp=" + timestamp + ":sign=" + sign
                    + ":course_id=" + courseId + ":phone=" + phoneNumber
                    + ":couponId=" + couponId + ":referee_phone" + refereePhone);
            // The dialog is dismissed in onComplete or onError. onNext runs before onComplete, so
            // a payment SDK is launched while the dialog is still up.
            AppUtils.showProgressDialog(context, "正在获取订单信息...");
            // orderCreatedTime goes out as text; if the order reply never succeeded, this is "0"
            // and orderId is null.
            apiService.payOrder(userId, orderId, orderCreatedTime + "", payStatus,
                    courseName, price, ip, timestamp, sign, "4", phoneNumber, couponId,
                    refereePhone).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subject<ResponseBody>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {

                        }

                        @Override
                        public void onNext(@NonNull ResponseBody value) {
                            handlePayResponse(value, payStatus);
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            Logger.logError(PayOrderActivityActivity.class, e.getMessage() + ":" + e
                                    .getLocalizedMessage());
                            AppUtils.dismissProgressDialog();
                            AppUtils.showToast(context, "网络异常，请稍后重试");
                        }

                        @Override
                        public void onComplete() {
                            AppUtils.dismissProgressDialog();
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
                        protected void subscribeActual(Observer<? super ResponseBody> observer) {

                        }
                    });
        } else {
            AppUtils.showToast(context, "手机号格式不正确！");
        }
    }

    /**
     * Created during activity construction with the no-argument Handler constructor, so it runs on
     * the main thread; Alipay results posted from the pay thread are handled on the UI thread.
     */
    private final PayHandler payHandler = new PayHandler(this);
    /**
     * Message code that PayHandler recognises; any other code is ignored.
     */
    private static final int PAY_RESULT_MSG = 1;

    /**
     * Static and holding only a weak reference, so a queued result does not keep a closed activity
     * alive; if the activity is gone, the result is dropped.
     */
    private static class PayHandler extends Handler {
        private int retryCount;
        private final WeakReference<PayOrderActivityActivity> activityRef;

        public PayHandler(PayOrderActivityActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            PayOrderActivityActivity activity = activityRef.get();
            if (activity == null) return;
            switch (msg.what) {
                case PAY_RESULT_MSG:
                    // Parses the raw PayTask result string; only the result status is read
                    // afterwards.
                    AlipayResult result = new AlipayResult((String) msg.obj);
                    result.parse();
                    String resultCode = result.getResultStatus();
                    // "9000" opens PaySuccessActivity with pay_type 4 and closes this screen.
                    // "8000" only shows a toast and stays. Any other status, including null, which
                    // TextUtils.equals treats as unequal, shows the failure toast.
                    if (TextUtils.equals(resultCode, "9000")) {
                        Intent intent = new Intent(activity, PaySuccessActivity.class);
                        intent.putExtra("pay_type", 4);
                        activity.startActivity(intent);
                        activity.finish();
                    } else if (TextUtils.equals(resultCode, "8000")) {
                        Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Registers this activity in ActivityStack, where onDestroy removes it, sets up the WeChat
     * API, links the two payment checkboxes, and makes touches outside the fields drop focus and
     * hide the keyboard.
     */
    private void initListeners() {
        ActivityStack.getInstance().push(this);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        // Each listener sets the other box to the opposite state, so after any change exactly one
        // box is checked. Checking Alipay unchecks WeChat, and unchecking Alipay checks WeChat;
        // the echo call meets a box already in that state, so it does not loop.
        cbAlipay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                cbWechat.setChecked(!isChecked);
            }
        });
        cbWechat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                cbAlipay.setChecked(!isChecked);
            }
        });
        // Moving focus to the container pulls it off the edit fields before the keyboard is
        // hidden. Returning false leaves the touch for normal handling.
        activityPayOrder.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                activityPayOrder.setFocusable(true);
                activityPayOrder.setFocusableInTouchMode(true);
                activityPayOrder.requestFocus();
                InputMethodManager manager = (InputMethodManager) PayOrderActivityActivity
                        .this.getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(PayOrderActivityActivity
                        .this.getCurrentFocus().getWindowToken(), 0);
                return false;
            }
        });
        // Same focus and keyboard handling for touches on the scroll view; returning false lets
        // the scroll view still scroll.
        svPayOrder.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                svPayOrder.setFocusable(true);
                svPayOrder.setFocusableInTouchMode(true);
                svPayOrder.requestFocus();
                InputMethodManager manager = (InputMethodManager) PayOrderActivityActivity.this
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(PayOrderActivityActivity.this.getCurrentFocus()
                        .getWindowToken(), 0);
                return false;
            }
        });

    }

    @OnClick({R.id.btn_confirm, R.id.tv_modify_phone, R.id.ll_coupon,
            R.id.tv_modify_referee_phone, R.id.rl_wechat_pay, R.id.rl_alipay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                // Confirm needs a channel. With a coupon selected, the user must confirm it in a
                // dialog before choosePayMethod runs.
                if (cbWechat.isChecked() || cbAlipay.isChecked()) {
                    if (selectedCoupon == null) {
                        choosePayMethod();
                    } else {
                        showCouponDialog();
                    }
                } else {
                    AppUtils.showToast(context, "请选择支付方式");
                }
                break;
            case R.id.tv_modify_phone:
                // Swaps the label for the edit field, prefilled with the current phone and the
                // cursor at the end. submitPayment then reads the edit field because the label is
                // gone.
                tvPhoneNumber.setVisibility(View.GONE);
                etPhoneNumber.setVisibility(View.VISIBLE);
                etPhoneNumber.setText(phoneNumber);
                etPhoneNumber.setSelection(etPhoneNumber.getText().length());
                etPhoneNumber.setFocusable(true);
                etPhoneNumber.setFocusableInTouchMode(true);
                etPhoneNumber.requestFocus();
                InputMethodManager manager = (InputMethodManager) getSystemService
                        (Context.INPUT_METHOD_SERVICE);
                // toggleSoftInput flips the keyboard state; here it brings the keyboard up for the
                // newly focused field.
                manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case R.id.ll_coupon:
                // Passes the current coupon list; a selection is applied in observeCouponEvents
                // when a type 12 event arrives.
                Intent couponIntent = new Intent(context, UseCashCouponActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable(Constants.COUPON_LIST, couponList);
                couponIntent.putExtras(bundle);
                startActivity(couponIntent);
                break;
            case R.id.tv_modify_referee_phone:
                tvRefereePhone.setVisibility(View.GONE);
                etRefereePhone.setVisibility(View.VISIBLE);
                etRefereePhone.setText(refereePhone);
                // The cursor is placed using the length of the text just set, which puts it at the
                // end.
                etRefereePhone.setSelection(refereePhone.length());
                etRefereePhone.setFocusable(true);
                etRefereePhone.setFocusableInTouchMode(true);
                etRefereePhone.requestFocus();
                InputMethodManager mgr = (InputMethodManager) getSystemService
                        (Context.INPUT_METHOD_SERVICE);
                mgr.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                // This flag makes submitPayment and handlePayResponse use the typed referee phone;
                // nothing in this class resets it.
                refereeEdited = true;
                break;
            case R.id.rl_wechat_pay:
                // Clearing Alipay already checks WeChat through its listener, so the next call
                // makes no change; the Alipay row works the same way in reverse.
                cbAlipay.setChecked(false);
                cbWechat.setChecked(true);
                break;
            case R.id.rl_alipay:
                cbAlipay.setChecked(true);
                cbWechat.setChecked(false);
                break;
        }
    }

    /**
     * Shows the chosen coupon's face value and name. Only the confirm button continues to
     * choosePayMethod; cancel just closes, and touches outside do not close the dialog.
     */
    private void showCouponDialog() {
        View confirmView = LayoutInflater.from(this).inflate(R.layout.dialog_confirm_coupon, null);
        final Dialog dialog = new Dialog(this, R.style.dialog_style);
        dialog.setContentView(confirmView);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        TextView tvCancel = confirmView.findViewById(R.id.tv_cancel_price);
        TextView tvConfirm = confirmView.findViewById(R.id.tv_confirm_price);
        TextView tvDesc1 = confirmView.findViewById(R.id.tv_desc_price1);
        TextView tvPrice1 = confirmView.findViewById(R.id.tv_price1);
        tvPrice1.setText(selectedCoupon.getFace());
        tvDesc1.setText(selectedCoupon.getName());
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                choosePayMethod();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * WeChat is checked first, so if both boxes were somehow checked, code "2" would be sent.
     */
    private void choosePayMethod() {
        if (cbWechat.isChecked()) {
            submitPayment("2");
        } else if (cbAlipay.isChecked()) {
            submitPayment("1"); // Alipay
        } else {
            AppUtils.showToast(context, "请选择支付方式");
        }
    }

    /**
     * When the reply contains "true", stores the order details in static Constants. A free order
     * then goes straight to PaySuccessActivity; otherwise the reply's pay_info is copied into a
     * PayReq and sent to WeChat through wxApi.
     */
    private void handleWechatPay(String data) {
        if (data.contains("true")) {
            Constants.payName = "微信支付";
            Constants.orderId = orderId;
            Constants.orderTime = orderCreatedTime + "";
            Constants.userId = userId;
            Constants.payType = "4";
            Constants.payExtra = "";
            if (isFreeOrder()) {
                Intent intent = new Intent(this, PaySuccessActivity.class);
                intent.putExtra("pay_type", 4);
                startActivity(intent);
                finish();
            } else {
                WechatPayBean bean = AppGlobals.getGson().fromJson(data, WechatPayBean.class);
                WechatPayBean.PayInfoBean payInfo = bean.getPay_info();
                PayReq request = new PayReq();
                request.appId = payInfo.getAppid();
                request.partnerId = payInfo.getPartnerid();
                request.prepayId = payInfo.getPrepayid();
                request.nonceStr = payInfo.getNoncestr();
                // Appending an empty string turns the timestamp into the text form that PayReq
                // holds.
                request.timeStamp = payInfo.getTimestamp() + "";
                request.packageValue = payInfo.getPackageX();
                request.sign = payInfo.getSign();
                request.extData = "app data";
                Constants.payType = "4";
                Logger.logError(PayOrderActivityActivity.class, payInfo.getPackageX());
                Toast.makeText(this, "正常调起支付", Toast.LENGTH_SHORT).show();
                // Hands the request to WeChat and returns without waiting; no payment result is
                // handled in this method.
                wxApi.sendReq(request);
            }
        } else {
            AppUtils.showToast(context, "订单有误，请重新下单！");
        }
    }

    /**
     * Compares numerically rather than as text. For example, "0.00" compares equal to zero and
     * counts as free; "-10.00", from a 30 coupon on a 20 price, also counts as free; "0.01" does
     * not. A price that is not a number makes the BigDecimal constructor throw.
     */
    public boolean isFreeOrder() {
        BigDecimal bigPrice = new BigDecimal(price);
        BigDecimal bigZero = new BigDecimal("0");
        return bigZero.compareTo(bigPrice) >= 0;
    }

    /**
     * When the reply contains "true", records the order in Constants. A free order skips Alipay;
     * otherwise the order string is rebuilt from the server's pay_info and biz_content fields and
     * passed to PayTask on a new thread.
     */
    private void handleAlipayPay(final String data) {
        if (data.contains("true")) {
            Constants.payName = "支付宝支付";
            Constants.orderId = orderId;
            Constants.orderTime = orderCreatedTime + "";
            Constants.userId = userId;
            if (isFreeOrder()) {
                Intent intent = new Intent(this, PaySuccessActivity.class);
                intent.putExtra("pay_type", 4);
                startActivity(intent);
                finish();

            } else {
                final AlipayBean bean = AppGlobals.getGson().fromJson(data, AlipayBean.class);
                AlipayBean.PayInfoBean payInfo = bean.getPay_info();
                AlipayBean.PayInfoBean.BizContentBean bizContent = payInfo.getBiz_content();

                Logger.logError("alipay data is " + bean);

                // The server values are passed in the order that buildOrderParamMap takes them,
                // with an empty string as the fourth argument.
                Map<String, String> params = AlipayUtil.buildOrderParamMap(payInfo.getApp_id() + "",
                        bizContent.getTotal_amount(), bizContent.getSubject(), "", bizContent
                                .getOut_trade_no(), payInfo.getSign_type(), payInfo.getTimestamp(),
                        payInfo.getVersion(), bizContent.getSeller_id(), payInfo.getNotify_url());

                String orderInfo = AlipayUtil.buildOrderParam(params);
                // The signature from pay_info is appended as-is after the joined parameters, not
                // computed on the device.
                orderInfo += "&sign=" + payInfo.getSign();

                Logger.logError(PayOrderActivityActivity.class, "orderInfo=" + orderInfo);
                final String finalOrderInfo = orderInfo;
                // The Alipay SDK call blocks, so it runs off the main thread and reports back via the handler
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        PayTask payTask = new PayTask(PayOrderActivityActivity.this);
                        // Runs on the worker thread; the result string is only read on the main
                        // thread, by PayHandler.
                        String result = payTask.pay(finalOrderInfo, true);
                        Logger.logError("pay result is " + result);
                        Message msg = new Message();
                        msg.what = PAY_RESULT_MSG;
                        msg.obj = result;
                        // Posts the raw result to payHandler, which parses it on the main thread.
                        payHandler.sendMessage(msg);
                    }
                };

                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }
        } else {
            AppUtils.showToast(context, "订单有误，请重新下单");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The RxBus subscription is disposed here; otherwise coupon events would keep calling
        // setText and finish on this destroyed screen.
        ActivityStack.getInstance().removeActivity(this);
        if (couponDisposable != null && !couponDisposable.isDisposed()) {
            couponDisposable.dispose();
        }
        if (createOrderDisposable != null) {
            createOrderDisposable.dispose();
        }
    }

    @Override
    protected void onRetry() {
        // The base class's retry hook requests a fresh order, and handleOrderCreated then refills
        // the screen.
        super.onRetry();
        createOrder();
    }

    /**
     * Subscribes to the app-wide RxBus and casts every event to HomeItemData. Type 12 applies a
     * coupon and recomputes the price; type 19 closes this screen; other types are ignored.
     */
    private void observeCouponEvents() {
        couponDisposable = RxBus.getInstance().asObservable().map(new Function<Object, HomeItemData>() {
            @Override
            public HomeItemData apply(@NonNull Object o) throws Exception {
                return (HomeItemData) o;
            }
        }).subscribe(new Consumer<HomeItemData>() {
            @Override
            public void accept(@NonNull HomeItemData homeItemData) throws Exception {
                if (homeItemData.getType() == 12) {
                    selectedCoupon = homeItemData.getCashCouponInfo();
                    tvCoupon.setText(homeItemData.getCouponInfo());
                    couponId = homeItemData.getCouponId();
                    couponFace = homeItemData.getCouponFace();
                    // A face value of exactly "0" hides the currency symbol, but the price below
                    // is still recomputed.
                    if ("0".equals(couponFace)) {
                        tvSymbol.setVisibility(View.GONE);
                    } else {
                        tvSymbol.setVisibility(View.VISIBLE);
                        tvSymbol.setText("￥");
                    }
                    // Always subtracts from originalPrice. For example, "99.00" minus face "10"
                    // gives "89.00", since BigDecimal keeps the larger scale; picking a 20 coupon
                    // afterwards gives "79.00", not "69.00".
                    BigDecimal bigPrice = new BigDecimal(originalPrice);
                    BigDecimal minusValue = new BigDecimal(couponFace);
                    price = bigPrice.subtract(minusValue).toString();
                    tvTonglehuiPrice.setText(price);
                } else if (homeItemData.getType() == 19) {
                    finish();
                }
            }
        });
    }

    /**
     * Set when the referee field is opened for editing.
     */
    private boolean refereeEdited = false;
    /**
     * RxBus coupon subscription, disposed in onDestroy.
     */
    private Disposable couponDisposable;
    /**
     * Pending order request, disposed in onDestroy.
     */
    private Disposable createOrderDisposable;

    /**
     * On a background thread, writes the referee phone into the cached login bean and stores the
     * JSON back under LOGIN_PATH, so the next session load in initData parses it.
     */
    private void saveRefereePhone(final String referee_phone) {
        new Thread() {
            @Override
            public void run() {
                loginBean.getConsumer_info().setReferee_phone(referee_phone);
                String json = AppGlobals.getGson().toJson(loginBean);
                DataCache.getInstance(context).put(Constants.LOGIN_PATH, json);
            }
        }.start();
    }

    private void handlePayResponse(@NonNull ResponseBody value, String payStatus) {
        String content;
        try {
            // An OkHttp ResponseBody can only be read once, so the string is kept in content and
            // all later checks use it.
            content = value.string();
            Logger.logError(PayOrderActivityActivity.class, content);
            // Success is a substring test for "true". The channel code picks the handler, and
            // codes other than "1" and "2" do nothing.
            if (content.contains("true")) {
                switch (payStatus) {
                    case "1":
                        handleAlipayPay(content);
                        break;
                    case "2":
                        handleWechatPay(content);
                        break;
                    default:
                        break;
                }
                // Saved only after a reply containing "true", so a failed payment leaves the
                // cached referee unchanged.
                if (refereeEdited) {
                    String refereePhone = etRefereePhone.getText().toString();
                    saveRefereePhone(refereePhone);
                }
            } else {
                // A failed reply that carries err_msg shows that message; any other failed reply
                // is silent.
                if (content.contains("err_msg")) {
                    ErrorMessage message = AppGlobals.getGson().fromJson(content,
                            ErrorMessage.class);
                    AppUtils.showToast(context, message.getErr_msg());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            AppUtils.showToast(context, "网络异常，请稍后重试");
        }
    }

    private void handleCashCoupons(@NonNull CashCouponBean data) {
        if (data.isRet()) {
            List<CashCouponInfo> couponList1 = data.getCouponInfo();
            couponList.clear();
            if (couponList1 != null) couponList.addAll(couponList1);
            showPrice();
        }
    }

    /**
     * On ret "true", fills the order time, number, referee and image, and stores the ids that
     * submitPayment needs. Any other ret shows the base error view, from which onRetry creates the
     * order again.
     */
    private void handleOrderCreated(@NonNull CreateOrderBean1 data) {
        orderBean = data;
        Logger.logError("data is " + data);
        if ("true".equals(data.getRet())) {
            String newCreateTime = AppUtils.longToDateTime(data.getNew_created_timestamp());
            tvOrderTime.setText(newCreateTime);
            tvOrderNumber.setText(data.getOrder_id());
            orderId = data.getOrder_id();
            // Kept in its raw form for the pay request; the text shown above is the formatted copy
            // from AppUtils.longToDateTime.
            orderCreatedTime = data.getNew_created_timestamp();
            // The server's referee replaces the empty default, so the later createOrder retry or
            // payment sends it.
            refereePhone = data.getReferee_phone();
            tvRefereePhone.setText(refereePhone);
            List<CashCouponInfo> couponList_ = data.getCouponList();
            // Replaces the coupon list in place, and an absent list leaves it empty.
            couponList.clear();
            if (couponList_ != null) couponList.addAll(couponList_);
            showPrice();
            // Glide loads the server's order image with a placeholder. When that URL is empty, the
            // course image from the intent is loaded into the same view instead.
            Glide.with(context).load(data.getOrder_image())
                    .placeholder(R.drawable.default_img).centerCrop()
                    .dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivCourseImg);
            if (TextUtils.isEmpty(data.getOrder_image())) {
                ImageLoader.getInstance().loadImage(context, courseImageUrl, ivCourseImg);
            }
            // Switches from the loading or error state to the order content only after all fields
            // have been filled.
            showContent();
        } else {
            showError();
        }
    }
}
