/*
 * Runs checkout for one course. It reads the cached login and the course passed in the intent,
 * asks the server to create an order, and fills the screen from the reply. Coupon or reward
 * choices arrive as type-12 items on RxBus and recompute payAmount from the fixed originalPrice.
 * Confirming submits payAmount with the checked channel; the reply goes to wechatPay or alipay,
 * which open PaySuccessActivity directly for a zero amount or hand the signed request to the
 * payment SDK. Alipay results return through PayHandler on the main thread, and payment details
 * are copied into static Constants fields.
 */
package com.melredor.tonglehui.order;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melredor.tonglehui.R;
import com.melredor.tonglehui.applicatioin.ActivityStack;
import com.melredor.tonglehui.base.BaseActivity;
import com.melredor.tonglehui.bean.AlipayBean;
import com.melredor.tonglehui.bean.AllOrderBean;
import com.melredor.tonglehui.bean.BannerList1;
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
import io.reactivex.android.schedulers.AndroidSchedulers;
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

import okhttp3.ResponseBody;
import io.reactivex.schedulers.Schedulers;
import com.bumptech.glide.Glide;

/**
 * 支付订单
 */

public class PayOrderCourseActivity extends BaseActivity {

    private static final int DEFAULT_PAY_TYPE = 1;

    /**
     * Set to this activity in onCreate before initOrderData runs; used as the Context for toasts,
     * dialogs, Glide and DataCache.
     */
    private Context context;

    @BindView(R.id.iv_course_img)
    ImageView ivCourseImg;
    @BindView(R.id.tv_shop_name)
    TextView tvShopName;
    @BindView(R.id.imageView3)
    ImageView ivCouponArrow;
    @BindView(R.id.tv_course_name)
    TextView tvCourseName;
    @BindView(R.id.tv_symbol)
    TextView tvSymbol;
    @BindView(R.id.tv_tonglehui_price)
    TextView tvTonglehuiPrice;
    @BindView(R.id.tv_phone_number)
    TextView tvPhoneNumber;
    @BindView(R.id.tv_modify_phone)
    TextView tvModifyPhone;
    @BindView(R.id.et_phone_number)
    EditText etPhoneNumber;
    /**
     * Shows the face value of the applied coupon, the no-coupon text, or the reward line built in
     * handleHomeItem.
     */
    @BindView(R.id.tv_coupon1)
    TextView tvCoupon;

    /**
     * Relabelled on each RxBus coupon choice: a reward label with its 50% note when couponId is
     * "-2", the coupon label otherwise.
     */
    @BindView(R.id.tv_coupon_desc)
    TextView tvCouponDesc;
    /**
     * Kept opposite to cbAlipay by the listeners in initListeners; doPay reads which of the two is
     * checked to choose the payment route.
     */
    @BindView(R.id.cb_wechat)
    CheckBox cbWechat;

    @BindView(R.id.cb_alipay)
    CheckBox cbAlipay;

    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.tv_order_time)
    TextView tvOrderTime;
    @BindView(R.id.tv_order_number)
    TextView tvOrderNumber;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.et_remark)
    EditText etRemark;
    @BindView(R.id.activity_pay_order)
    LinearLayout activityPayOrder;
    @BindView(R.id.sv_pay_order)
    ScrollView svPayOrder;
    @BindView(R.id.rl_wechat_pay)
    RelativeLayout rlWechatPay;
    @BindView(R.id.rl_alipay)
    RelativeLayout rlAlipay;
    @BindView(R.id.tv_referee_phone)
    TextView tvRefereePhone;
    @BindView(R.id.tv_modify_referee_phone)
    TextView tvModifyRefereePhone;
    @BindView(R.id.et_referee_phone)
    EditText etRefereePhone;
    @BindView(R.id.ll_coupon)
    LinearLayout llCoupon;

    /**
     * Created and registered once in initListeners; wechatPay sends its PayReq through this
     * instance.
     */
    private IWXAPI wxApi;
    private String remarkText = "";
    private String shopName;
    private String businessId;
    private String courseId;
    private String courseName;
    /**
     * Amount actually charged, as a decimal string. It starts equal to the course price and is
     * recomputed from originalPrice whenever a coupon or reward is applied, clamped to "0.0" when
     * the discount reaches the price.
     */
    private String payAmount;
    /**
     * Course price from the intent. Every discount is computed from it and it is not reassigned
     * afterwards, so applying one coupon after another never stacks discounts.
     */
    private String originalPrice;
    private String userId;
    private String phoneNumber;
    private String businessImage;
    private CreateOrderBean1 orderBean;
    /**
     * Creation timestamp returned with the order; sent back with payOrder and copied into
     * Constants.ORDER_TIMESTAMP before either SDK call.
     */
    private long orderTimestamp;
    private String orderId;
    private AllOrderBean allOrderBean;
    /**
     * Id of the applied coupon as a string, empty when none. The value "-2" selects the reward
     * balance: it switches payType to 8, routes confirm through showRewardDialog and leaves the
     * reported price blank.
     */
    private String couponId = "";
    private String refereePhone = "";
    /**
     * Set once the referee editor is opened. From then on submitPayment takes the referee phone
     * from etRefereePhone, and an accepted pay request saves it to the cached login.
     */
    private boolean refereePhoneEdited = false;
    /**
     * Usable coupons from the create-order reply. The first one is applied by default, and this
     * list goes to the coupon picker together with notCouponList and userReward.
     */
    private ArrayList<CashCouponInfo> couponList = new ArrayList<CashCouponInfo>();
    /**
     * Coupons the create-order reply lists as not usable; only passed on to the coupon picker.
     */
    private ArrayList<CashCouponInfo> notCouponList = new ArrayList<CashCouponInfo>();
    private String userReward;
    /**
     * Face value of the applied coupon, or the reward amount after its 50% cap; showRewardDialog
     * displays it.
     */
    private String couponFace;
    private PhoneLoginBean loginBean;
    /**
     * Null when no coupon is applied, in which case confirm skips the coupon dialog and pays
     * directly.
     */
    private CashCouponInfo selectedCoupon;
    /**
     * Built while the activity is constructed on the main thread, so results posted from the
     * Alipay worker thread are handled on the main thread.
     */
    private final PayHandler payHandler = new PayHandler(this);
    private String orderInfo;
    /**
     * RxBus subscription made in subscribeCouponUpdates; disposed in onDestroy.
     */
    private Disposable couponDisposable;
    /**
     * Handle of the running create-order request, captured in onSubscribe so onDestroy can cancel
     * it.
     */
    private Disposable createOrderDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must come before initListeners and initOrderData, which both use bound
        // views. context must be set before initOrderData because DataCache and Glide read it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_order_course);
        ButterKnife.bind(this);
        context = this;
        initListeners();
        initOrderData();
    }

    /**
     * 初始化支付信息
     */
    private void initOrderData() {
        // Subscribed before the order request so a coupon choice posted later is never missed; the
        // subscription lasts until onDestroy.
        subscribeCouponUpdates();
        String phoneData = DataCache.getInstance(context).get(Constants.LOGIN_PATH, "");
        // The cached login JSON is checked only by substring: it must contain both "true" and
        // "consumer_info". Otherwise the screen closes at once without reading the intent.
        if (phoneData.contains("true") && phoneData.contains("consumer_info")) {
            loginBean = AppGlobals.getGson().fromJson(phoneData, PhoneLoginBean.class);
            PhoneLoginBean.ConsumerInfoBean consumerInfoBean = loginBean.getConsumer_info();
            tvNickname.setText(consumerInfoBean.getName());
            phoneNumber = consumerInfoBean.getPhone_number();
            Bundle extras = getIntent().getExtras();

            userId = consumerInfoBean.getId();
            businessId = extras.getString("business_id");
            businessImage = extras.getString("business_image");
            // The order is created only when course info arrives in the extras. Without it the
            // name, phone and shop fields are set but no request is made.
            BannerList1.BussinessCourseInfo courseInfo = (BannerList1.BussinessCourseInfo) extras.getSerializable(Constants.COURSE_INFO_KEY);
            if (courseInfo != null) {
                courseName = courseInfo.getCourseName();
                payAmount = courseInfo.getPrice();
                courseId = "" + courseInfo.getId();
                // originalPrice is fixed here; later discounts always start from this value, never
                // from the current payAmount.
                originalPrice = payAmount;
                shopName = extras.getString("business_name");
                // The request is asynchronous, so the text setters below run first and the reply
                // fills the order fields later on the main thread.
                createOrder();
            }
            tvCourseName.setText(courseName);
            if (phoneNumber != null) {
                tvPhoneNumber.setText(phoneNumber);
            }
            if (shopName != null) {
                tvShopName.setText(shopName);
            }
            setTitleText("支付订单");
        } else {
            finish();
        }
    }

    /**
     * 创建订单
     */
    private void createOrder() {
        // Each request signs a fresh timestamp with AppUtils.encryptString, and the pair is sent
        // as timestamp and sign.
        String timestamp = AppUtils.getCurrentTimestamp();
        String sign = AppUtils.encryptString(timestamp);
        ApiService apiService = ApiClient.createService(ApiService.class);
        Logger.logError(PayOrderCourseActivity.class,
                "userId=" + userId + ":businessId=" + businessId + ":courseId=" + courseId + ":timestamp=" + timestamp + ":sign=" + sign + ":markFee=" + originalPrice + ":referee_phone=" + refereePhone);
        // Business id and app name are stored in static Constants, where other code can read them
        // after this call.
        Constants.BUSINESS_ID = "" + businessId;
        Constants.APP_NAME = "示例商城";
        // Arguments are positional: courseId is sent twice, originalPrice is the marked fee, and
        // refereePhone is still empty on the first call. Work runs on the io scheduler and results
        // arrive on the main thread, so the callbacks may touch views directly.
        apiService.createOrder("7", courseId, userId, businessId, courseId, "示例商城", originalPrice, timestamp, sign, refereePhone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subject() {
                    @Override
                    public void onNext(@NonNull Object o) {
                        handleOrderResponse((CreateOrderBean1) o);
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

                    // Kept so onDestroy can cancel a request that is still running.
                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {
                        createOrderDisposable = disposable;
                    }

                    // Any network or parse failure passes the screen to the base class's error
                    // state; onRetry then calls createOrder again.
                    @Override
                    public void onError(@NonNull Throwable e) {
                        Logger.logError("error is " + e);
                        showError();
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handleOrderResponse(@NonNull CreateOrderBean1 createOrderBean) {
                        // The reply is stored even when ret is not "true"; only a "true" ret fills
                        // the screen.
                        orderBean = createOrderBean;
                        Logger.logError("data is " + createOrderBean);
                        if ("true".equals(createOrderBean.getRet())) {
                            String cTime = AppUtils.longToDateTime(createOrderBean.getNew_created_timestamp());
                            tvOrderTime.setText(cTime);
                            tvOrderNumber.setText(createOrderBean.getOrder_id());
                            orderId = createOrderBean.getOrder_id();
                            orderTimestamp = createOrderBean.getNew_created_timestamp();
                            // The referee phone in the reply replaces the local value and becomes
                            // the starting text of the referee editor.
                            refereePhone = createOrderBean.getReferee_phone();
                            tvRefereePhone.setText(refereePhone);

                            List<CashCouponInfo> couponInfoList = createOrderBean.getCouponList();
                            List<CashCouponInfo> notCouponInfoList = createOrderBean.getNotCouponList();
                            // Both lists are cleared before refilling so a retried request does
                            // not duplicate coupons; a null list from the server leaves its field
                            // empty.
                            couponList.clear();
                            notCouponList.clear();
                            if (couponInfoList != null) {
                                couponList.addAll(couponInfoList);
                            }
                            if (notCouponInfoList != null) {
                                notCouponList.addAll(notCouponInfoList);
                            }
                            userReward = createOrderBean.getUserReward();
                            // The lists are filled at this point, so the default coupon can be
                            // applied and the price recomputed.
                            updateCouponDisplay();

                            // Glide loads the order image with a placeholder. When the order image
                            // is empty, the business image from the intent is loaded into the same
                            // view instead.
                            Glide.with(context)
                                    .load(createOrderBean.getOrder_image())
                                    .placeholder(R.drawable.default_img)
                                    .centerCrop()
                                    .dontAnimate()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(ivCourseImg);
                            if (TextUtils.isEmpty(createOrderBean.getOrder_image())) {
                                ImageLoader.getInstance().loadImage(context, businessImage, ivCourseImg);
                            }
                            showContent();
                        } else {
                            showError();
                        }

                    }
                });
    }

    /**
     * 创建订单成功后更新优惠券名字
     */
    private void updateCouponDisplay() {
        // With no usable coupon the price goes back to originalPrice and the currency symbol is
        // hidden. selectedCoupon becomes null, so confirm skips the coupon dialog.
        if (couponList.isEmpty()) {
            selectedCoupon = null;
            tvTonglehuiPrice.setText(originalPrice);
            tvCoupon.setText("暂无可用优惠券");
            tvSymbol.setVisibility(View.GONE);
        } else {
            // The first usable coupon is applied by default, and the coupon row becomes clickable
            // so the picker can be opened.
            tvCoupon.setText(couponList.get(0).getFace());
            couponFace = couponList.get(0).getFace();
            couponId = "" + couponList.get(0).getId();
            selectedCoupon = couponList.get(0);
            llCoupon.setClickable(true);
            // Example: originalPrice "100" and face "20" give 80, shown as "80". A face of "120"
            // gives -20, which is not above zero, so payAmount becomes "0.0". Both strings must
            // parse as decimals, or BigDecimal throws NumberFormatException.
            BigDecimal origin = new BigDecimal(originalPrice);
            BigDecimal cashCoupon = new BigDecimal(couponFace);
            BigDecimal remainAmount = origin.subtract(cashCoupon);
            if (remainAmount.compareTo(new BigDecimal(0)) > 0) {
                payAmount = remainAmount.toString();
            } else {
                payAmount = "0.0";
            }

            tvTonglehuiPrice.setText("" + payAmount);
            tvSymbol.setText("￥");
            tvSymbol.setVisibility(View.VISIBLE);
        }
    }

    /**
     * payStatus is "1" for the Alipay route and "2" for WeChat: doPay passes these codes, and
     * handlePayResponse routes the reply by them.
     */
    private void submitPayment(final String payStatus) {
        // Once the referee editor has been opened, its current text replaces the stored referee
        // phone.
        if (refereePhoneEdited) {
            refereePhone = etRefereePhone.getText().toString();
        }
        // The phone is read from whichever phone view is visible: the label by default, or the
        // editor after tv_modify_phone swaps them.
        if (tvPhoneNumber.getVisibility() != View.GONE) {
            phoneNumber = tvPhoneNumber.getText().toString().trim();
        } else if (etPhoneNumber.getVisibility() != View.GONE) {
            phoneNumber = etPhoneNumber.getText().toString().trim();
        }

        // An invalid phone stops here, before any request is sent or progress dialog is shown.
        if (!AppUtils.isValidPhoneNumber(phoneNumber)) {
            AppUtils.showToast(context, "手机号格式不正确！");
            return;
        }
        String timestamp = AppUtils.getCurrentTimestamp();
        String sign = AppUtils.encryptString(timestamp);
        String ip = AppUtils.getLocalIpAddress();
        // Amount, referee phone and coupon id are stored in static Constants before the request is
        // sent.
        Constants.PAY_AMOUNT = payAmount;
        Constants.REFEREE_PHONE = refereePhone;
        Constants.COUPON_ID = couponId;
        ApiService apiService = ApiClient.createService(ApiService.class);
        Logger.logError(PayOrderCourseActivity.class, "userId=" + userId + ":orderId=" + orderId
                + ":newTimestamp=" + orderTimestamp + ":payStatus=" + payStatus
                + ":示例商城:money=" + payAmount + ":ip=" + ip + ":timestamp=" + timestamp + ":sign=" + sign + ":course_id=" + courseId + ":phone=" + phoneNumber + ":couponId="+couponId+":referee_phone" + refereePhone);
        // The dialog stays up until onComplete or onError dismisses it.
        AppUtils.showProgressDialog(context, "正在获取订单信息...");
        // Pay type 8 is sent for a reward-balance payment (couponId "-2"); every other case sends
        // 7.
        int payType = 7;
        if ("-2".equals(couponId)) {
            payType = 8;
        }
        apiService.payOrder(userId, orderId, "" + orderTimestamp, payStatus, courseName, payAmount, ip, timestamp, sign, "" + payType, phoneNumber, couponId, refereePhone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subject() {
                    @Override
                    public void onNext(@NonNull Object o) {
                        handlePayResponse((ResponseBody) o);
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
                    public void onSubscribe(@NonNull Disposable disposable) {

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Logger.logError(PayOrderCourseActivity.class, e.getMessage() + ":" + e.getLocalizedMessage());
                        AppUtils.dismissProgressDialog();
                        AppUtils.showToast(context, "网络异常，请稍后重试");
                    }

                    @Override
                    public void onComplete() {
                        AppUtils.dismissProgressDialog();
                    }

                    public void handlePayResponse(@NonNull ResponseBody value) {
                        try {
                            // The body can be read only once, so it is read into a string here. A
                            // read failure shows the network-error toast.
                            String data = value.string();
                            Logger.logError(PayOrderCourseActivity.class, data);
                            // Success is detected by the substring "true" anywhere in the body,
                            // and payStatus chooses which parser and SDK handle the same JSON. A
                            // body without "true" but with "err_msg" shows the server's message;
                            // any other body is ignored.
                            if (data.contains("true")) {
                                switch (payStatus) {
                                    case "1":
                                        alipay(data);
                                        break;
                                    case "2":
                                        wechatPay(data);
                                        break;
                                    default:
                                        break;
                                }
                                // The typed referee phone is written to the cached login only
                                // after the server accepts the payment request.
                                if (refereePhoneEdited) {
                                    String refereePhone = etRefereePhone.getText().toString();
                                    saveRefereePhone(refereePhone);
                                }
                            } else if (data.contains("err_msg")) {
                                ErrorMessage errorMessage = AppGlobals.getGson().fromJson(data, ErrorMessage.class);
                                AppUtils.showToast(context, errorMessage.getErr_msg());
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            AppUtils.showToast(context, "网络异常，请稍后重试");
                        }
                    }
                });
    }

    /**
     * Registers this screen with ActivityStack and WeChat, keeps the two pay methods exclusive, and
     * closes the keyboard on outside touches.
     */
    private void initListeners() {
        ActivityStack.getInstance().push(this);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        // Each listener sets the other box to the opposite state. Trace: checking Alipay unchecks
        // WeChat, whose listener then sets Alipay to true; it is already true, so no further
        // callbacks fire. Unchecking one box therefore checks the other.
        cbAlipay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                cbWechat.setChecked(!isChecked);
            }
        });
        cbWechat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                cbAlipay.setChecked(!isChecked);
            }
        });

        // A touch on the root moves focus away from the edit fields and hides the soft keyboard.
        // Returning false lets the touch continue to normal handling.
        activityPayOrder.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                activityPayOrder.setFocusable(true);
                activityPayOrder.setFocusableInTouchMode(true);
                activityPayOrder.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

                return false;
            }
        });
        // The scroll view gets the same handling, because touches over the scrolling content reach
        // it rather than the root.
        svPayOrder.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                svPayOrder.setFocusable(true);
                svPayOrder.setFocusableInTouchMode(true);
                svPayOrder.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                return false;
            }
        });
    }

    @OnClick({R.id.btn_confirm, R.id.tv_modify_phone, R.id.rl_wechat_pay, R.id.rl_alipay, R.id.tv_modify_referee_phone,R.id.ll_coupon})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                // Confirm flow: with no method chosen, a toast is shown. The reward balance goes
                // through showRewardDialog and an applied coupon through showConfirmCouponDialog;
                // only when neither applies does doPay run directly.
                if (!cbWechat.isChecked() && !cbAlipay.isChecked()) {
                    AppUtils.showToast(context, "请选择支付方式");
                    return;
                }
                if ("-2".equals(couponId)) {
                    showRewardDialog();
                } else {
                    if (selectedCoupon == null) {
                        doPay();
                    } else {
                        showConfirmCouponDialog();
                    }
                }
                break;
            case R.id.tv_modify_phone:
                // Replaces the phone label with the editor, prefilled with the current number and
                // the caret at the end. Because the label is now hidden, submitPayment reads the
                // editor from here on.
                tvPhoneNumber.setVisibility(View.GONE);
                etPhoneNumber.setVisibility(View.VISIBLE);
                etPhoneNumber.setText(phoneNumber);
                etPhoneNumber.setSelection(etPhoneNumber.getText().length());
                etPhoneNumber.setFocusable(true);
                etPhoneNumber.setFocusableInTouchMode(true);
                etPhoneNumber.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case R.id.ll_coupon:
                // Opens the coupon picker with usable coupons, unusable coupons and the reward
                // balance. A choice takes effect only when a type-12 HomeItemData reaches the
                // RxBus subscription.
                Intent intent = new Intent(context, UseCashCouponActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putSerializable(Constants.COUPON_LIST, couponList);
                mBundle.putSerializable(Constants.SELECTED_COUPON_LIST, notCouponList);
                mBundle.putSerializable(Constants.REWARD_AMOUNT, userReward);
                intent.putExtras(mBundle);
                startActivity(intent);
                break;
            case R.id.tv_modify_referee_phone:
                tvRefereePhone.setVisibility(View.GONE);
                etRefereePhone.setVisibility(View.VISIBLE);
                etRefereePhone.setText(refereePhone);
                etRefereePhone.setSelection(refereePhone.length());
                etRefereePhone.setFocusable(true);
                etRefereePhone.setFocusableInTouchMode(true);
                etRefereePhone.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                // From now on submitPayment and the pay reply take the referee phone from the
                // editor.
                refereePhoneEdited = true;
                break;
            case R.id.rl_wechat_pay:
                // Tapping a row sets both boxes explicitly; the listeners then find no further
                // change to make.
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
     * Asks the user to confirm the applied coupon, showing its face value and name. Confirm
     * dismisses the dialog and calls doPay; cancel only dismisses it, and outside touches do not
     * close it. selectedCoupon must be non-null, which onViewClicked ensures.
     */
    private void showConfirmCouponDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_confirm_coupon, null);
        final Dialog dialog = new Dialog(this, R.style.dialog_style);
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        TextView tvCancelPrice = dialogView.findViewById(R.id.tv_cancel_price);
        TextView tvConfirmPrice = dialogView.findViewById(R.id.tv_confirm_price);
        TextView tvDescPrice = dialogView.findViewById(R.id.tv_desc_price1);
        TextView tvPrice = dialogView.findViewById(R.id.tv_price1);
        tvPrice.setText(selectedCoupon.getFace());
        tvDescPrice.setText(selectedCoupon.getName());

        tvConfirmPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                doPay();
            }
        });
        tvCancelPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Uses the same layout as the coupon dialog, but reveals tv_desc and shows the capped reward
     * amount from couponFace under a fixed reward label. Confirm runs doPay.
     */
    private void showRewardDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_confirm_coupon, null);
        final Dialog dialog = new Dialog(this, R.style.dialog_style);
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        TextView tvCancelPrice = dialogView.findViewById(R.id.tv_cancel_price);
        TextView tvConfirmPrice = dialogView.findViewById(R.id.tv_confirm_price);
        TextView tvDescPrice = dialogView.findViewById(R.id.tv_desc_price1);
        TextView tvPrice = dialogView.findViewById(R.id.tv_price1);
        TextView tvDesc = dialogView.findViewById(R.id.tv_desc);
        tvDesc.setVisibility(View.VISIBLE);
        tvPrice.setText(couponFace);
        tvDescPrice.setText("奖励金");

        tvConfirmPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                doPay();
            }
        });
        tvCancelPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Turns the checked box into the payStatus code, "2" for WeChat and "1" for Alipay, and
     * submits the payment.
     */
    private void doPay() {
        if (cbWechat.isChecked()) {
            submitPayment("2");
        } else if (cbAlipay.isChecked()) {
            submitPayment("1");
        } else {
            AppUtils.showToast(context, "请选择支付方式");
        }
    }

    /**
     * 微信支付
     */
    private void wechatPay(String data) {
        if (data.contains("true")) {
            // Payment details go into static Constants before the SDK is called. PAY_TYPE is
            // always "7", and PAY_PRICE is blank for reward payments.
            Constants.PAY_WAY = "微信支付";
            Constants.ORDER_TIMESTAMP = "" + orderTimestamp;
            Constants.USER_ID = userId;
            Constants.PAY_TYPE = "7";
            if (!TextUtils.equals("-2", couponId)) {
                Constants.PAY_PRICE = payAmount;
            } else {
                Constants.PAY_PRICE = "";
            }
            WechatPayBean payBean = AppGlobals.getGson().fromJson(data, WechatPayBean.class);
            Constants.ORDER_ID = payBean.getOrderId();
            // Nothing is left to pay, so no SDK call is made: the screen goes straight to
            // PaySuccessActivity and closes.
            if (isZeroPrice()) {
                Intent intent = new Intent(this, PaySuccessActivity.class);
                intent.putExtra("pay_type", 7);
                if (!TextUtils.equals("-2", couponId)) {
                    intent.putExtra("pay_price", payAmount);
                } else {
                    intent.putExtra("pay_price", "");
                }
                startActivity(intent);
                finish();
            } else {
                WechatPayBean.PayInfoBean payInfoBean = payBean.getPay_info();
                // Each PayReq field is copied one to one from pay_info, and the sign value comes
                // from the reply as well, so the fields are passed through unchanged.
                PayReq request = new PayReq();
                request.appId = payInfoBean.getAppid();
                request.partnerId = payInfoBean.getPartnerid();//商户号
                request.prepayId = payInfoBean.getPrepayid();
                request.nonceStr = payInfoBean.getNoncestr();
                request.timeStamp = "" + payInfoBean.getTimestamp();
                request.packageValue = payInfoBean.getPackageX();
                request.sign = payInfoBean.getSign();
                request.extData = "app data";
                Logger.logError(PayOrderCourseActivity.class, payInfoBean.getPackageX());
                wxApi.sendReq(request);
            }
        } else {
            AppUtils.showToast(context, "订单有误，请重新下单！");
        }
    }

    /**
     * True when payAmount is zero or negative. "0.0" counts as zero because compareTo ignores
     * scale. payAmount must be a numeric string.
     */
    public boolean isZeroPrice() {
        BigDecimal payBigDecimal = new BigDecimal(payAmount);
        return new BigDecimal("0").compareTo(payBigDecimal) >= 0;
    }

    /**
     * 支付宝支付
     */
    private void alipay(String data) {
        if (data.contains("true")) {
            // Pay method, order timestamp and user id go into static Constants, as on the WeChat
            // route.
            Constants.PAY_WAY = "支付宝支付";
            Constants.ORDER_TIMESTAMP = "" + orderTimestamp;
            Constants.USER_ID = userId;
            AlipayBean alipayBean = AppGlobals.getGson().fromJson(data, AlipayBean.class);
            Constants.ORDER_ID = alipayBean.getOrderId();
            // Zero amount skips the SDK. Unlike wechatPay, this path adds no pay_price extra.
            if (isZeroPrice()) {
                Intent intent = new Intent(this, PaySuccessActivity.class);
                intent.putExtra("pay_type", 7);
                startActivity(intent);
                finish();
            } else {
                AlipayBean.PayInfoBean payInfoBean = alipayBean.getPay_info();
                AlipayBean.PayInfoBean.BizContentBean bizContentBean = payInfoBean.getBiz_content();
                // The order string is rebuilt from pay_info and biz_content with AlipayUtil. The
                // empty argument is passed through as given, and the sign from the reply is
                // appended afterwards.
                String orderInfo = AlipayUtil.buildOrderParam(AlipayUtil.buildOrderParamMap("" + payInfoBean.getApp_id(),
                        bizContentBean.getTotal_amount(), bizContentBean.getSubject(), "",
                        bizContentBean.getOut_trade_no(), payInfoBean.getSign_type(),
                        payInfoBean.getTimestamp(), payInfoBean.getVersion(), bizContentBean.getSeller_id(), payInfoBean.getNotify_url()));
                String sign = payInfoBean.getSign();
                orderInfo += "&" + "sign=" + sign;
                Logger.logError(PayOrderCourseActivity.class, "orderInfo=" + orderInfo);
                final String finalOrderInfo = orderInfo;
                // PayTask.pay blocks until the payment screen returns, so it runs on a new thread.
                // The result string is posted to payHandler with what = 1, which handles it on the
                // main thread.
                Runnable payRunnable = new Runnable() {

                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(PayOrderCourseActivity.this);
                        String result = alipay.pay(finalOrderInfo, true);
                        Logger.logError("pay result is " + result);

                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = result;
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
        // Pairs with the push call in initListeners.
        ActivityStack.getInstance().removeActivity(this);
        // Disposing both subscriptions keeps late RxBus events and order replies from touching
        // views of a destroyed screen.
        if (couponDisposable != null) {
            couponDisposable.dispose();
        }
        if (createOrderDisposable != null) {
            createOrderDisposable.dispose();
        }
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        createOrder();
    }

    /**
     * 订阅优惠券,遍历板块点击事件
     */
    private void subscribeCouponUpdates() {
        // Every event on the shared RxBus is cast to HomeItemData. Type 12 applies a coupon or
        // reward choice, type 19 closes this screen, and other types are ignored.
        couponDisposable = RxBus.getInstance().asObservable().map(new Function() {
            @Override
            public Object apply(@NonNull Object o) throws Exception {
                return toHomeItemData(o);
            }

            public HomeItemData toHomeItemData(@NonNull Object o) throws Exception {
                return (HomeItemData) o;
            }
        }).subscribe(new Consumer() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                handleHomeItem((HomeItemData) o);
            }

            public void handleHomeItem(@NonNull HomeItemData homeItemData) throws Exception {
                if (homeItemData.getType() == 12) {
                    tvCoupon.setText(homeItemData.getCouponInfo());
                    couponId = homeItemData.getCouponId();
                    couponFace = homeItemData.getCouponFace();
                    selectedCoupon = homeItemData.getCashCouponInfo();
                    // A face of "0" hides the currency symbol; any other face shows it.
                    if ("0".equals(couponFace)) {
                        tvSymbol.setVisibility(View.GONE);
                    } else {
                        tvSymbol.setVisibility(View.VISIBLE);
                        tvSymbol.setText("￥");
                    }
                    BigDecimal origin = new BigDecimal(originalPrice);
                    BigDecimal cashCoupon = new BigDecimal(couponFace);
                    BigDecimal remainAmount = origin.subtract(cashCoupon);
                    // The reward balance is capped at half of originalPrice. Example: price 100
                    // and reward 70 give half 50; 70 - 50 > 0, so the reward becomes 50 and
                    // payAmount 50. A reward of 30 stays 30, leaving 70. Dividing by 2 always
                    // gives an exact decimal, so divide needs no scale.
                    if ("-2".equals(couponId)) {
                        tvCouponDesc.setText(Html.fromHtml("奖励金" + "<font color='#ff6e6c' ><small>(" + "最高可抵支付金额50%)" + "</small></font>"));
                        BigDecimal halfOrigin = origin.divide(new BigDecimal(2));
                        if (cashCoupon.subtract(halfOrigin).compareTo(new BigDecimal(0)) > 0) {
                            cashCoupon = halfOrigin;
                            couponFace = halfOrigin.toString();
                        }
                        tvCoupon.setText("使用奖励金：" + couponFace);
                        remainAmount = origin.subtract(cashCoupon);
                    } else {
                        tvCouponDesc.setText("优惠券");
                    }
                    // Same clamp as updateCouponDisplay: a discount at or above the price leaves
                    // "0.0" to pay.
                    if (remainAmount.compareTo(new BigDecimal(0)) > 0) {
                        payAmount = remainAmount.toString();
                    } else {
                        payAmount = "0.0";
                    }

                    tvTonglehuiPrice.setText(payAmount);
                } else if (homeItemData.getType() == 19) {
                    // Type 19 closes the checkout screen.
                    finish();
                }
            }
        });
    }

    /**
     * 保存转介人电话
     */
    private void saveRefereePhone(final String refereePhone) {
        // Writes the referee phone into the cached login on a background thread. The in-memory
        // loginBean is updated, serialized with Gson and stored under the same key that
        // initOrderData reads.
        new Thread() {
            @Override
            public void run() {
                PhoneLoginBean.ConsumerInfoBean consumerInfoBean = loginBean.getConsumer_info();
                consumerInfoBean.setReferee_phone(refereePhone);
                String data = AppGlobals.getGson().toJson(loginBean);
                DataCache.getInstance(context).put(Constants.LOGIN_PATH, data);
            }
        }.start();
    }

    /**
     * Receives Alipay results on the main thread. It holds the activity through a WeakReference
     * and drops the message once the activity is gone.
     */
    private class PayHandler extends Handler {

        private final WeakReference<PayOrderCourseActivity> activityRef;

        public PayHandler(PayOrderCourseActivity activity) {
            activityRef = new WeakReference<PayOrderCourseActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            PayOrderCourseActivity payOrderActivity = activityRef.get();
            if (payOrderActivity != null) {
                switch (msg.what) {
                    case 1: {
                        // AlipayResult parses the raw result string from PayTask, and its
                        // resultStatus decides the outcome below.
                        AlipayResult payResult = new AlipayResult((String) msg.obj);
                        payResult.getResult();

                        String resultStatus = payResult.getResultStatus();

                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            // Success opens PaySuccessActivity with pay type 7, adds pay_price
                            // only for non-reward payments, and closes the checkout screen.
                            Intent intent =new Intent(payOrderActivity, PaySuccessActivity.class);
                            intent.putExtra("pay_type",7);
                            if(!TextUtils.equals("-2", PayOrderCourseActivity.this.couponId)){
                                intent.putExtra("pay_price",PayOrderCourseActivity.this.payAmount);
                            }
                            payOrderActivity.startActivity(intent);
                            payOrderActivity.finish();
                        } else {
                            // "8000"代表支付结果还在等待确认
                            if (TextUtils.equals(resultStatus, "8000")) {
                                Toast.makeText(payOrderActivity, "支付结果确认中", Toast.LENGTH_SHORT).show();
                            } else {
                                // 其他值判断为支付失败
                                Toast.makeText(payOrderActivity, "支付失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    }
}
