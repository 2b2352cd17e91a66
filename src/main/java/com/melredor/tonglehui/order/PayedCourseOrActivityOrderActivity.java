/*
 * Shows an order that already exists, passed in through the intent, and lets the user apply a cash
 * coupon, choose WeChat Pay or Alipay, and edit the contact and referee phones before paying.
 * loadPaymentData fills the screen from cached login JSON and the order, loadCoupons and RxBus
 * coupon events recompute payMoney from originalPrice, and submitOrder posts everything to
 * payOrder. A body containing "true" goes to handleAlipayResult or handleWechatResult, which open
 * the success screen directly when isFreeOrder holds. Otherwise WeChat gets a PayReq through
 * wxApi, and Alipay runs PayTask on a worker thread and reports back through PayHandler on the
 * main thread. Many values are also copied into static Constants fields for other screens to read.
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
import com.melredor.tonglehui.R;
import com.melredor.tonglehui.applicatioin.ActivityStack;
import com.melredor.tonglehui.base.BaseActivity;
import com.melredor.tonglehui.bean.AlipayBean;
import com.melredor.tonglehui.bean.CashCouponBean;
import com.melredor.tonglehui.bean.CashCouponInfo;
import com.melredor.tonglehui.bean.CreateNewOrder;
import com.melredor.tonglehui.bean.ErrorMessage;
import com.melredor.tonglehui.bean.HomeItemData;
import com.melredor.tonglehui.bean.PhoneLoginBean;
import com.melredor.tonglehui.bean.UserOrderListBean;
import com.melredor.tonglehui.bean.WechatPayBean;
import com.melredor.tonglehui.util.ApiClient;
import com.melredor.tonglehui.util.Constants;
import com.melredor.tonglehui.util.CommonUtil;
import com.melredor.tonglehui.util.AppUtils;
import com.melredor.tonglehui.util.Logger;
import com.melredor.tonglehui.util.RxBus;
import com.melredor.tonglehui.util.DataCache;
import com.melredor.tonglehui.util.alipay.AlipayResult;
import com.melredor.tonglehui.util.alipay.AlipayUtil;
import com.melredor.tonglehui.listener.ApiService;
import com.melredor.tonglehui.imageload.ImageLoader;
import com.melredor.tonglehui.message.UseCashCouponActivity;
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
import com.melredor.tonglehui.util.AppGlobals;

/**
 * 已购课程/活动付款订单页面
 */
public class PayedCourseOrActivityOrderActivity extends BaseActivity {

    @BindView(R.id.imageView3)
    ImageView ivCouponArrow;
    @BindView(R.id.iv_course_img)
    ImageView ivCourseImg;
    @BindView(R.id.tv_course_name)
    TextView tvCourseName;
    @BindView(R.id.tv_referee_phone)
    TextView tvRefereePhone;
    @BindView(R.id.tv_modify_referee_phone)
    TextView tvModifyRefereePhone;
    @BindView(R.id.et_referee_phone)
    EditText etRefereePhone;
    @BindView(R.id.tv_shop_name)
    TextView tvShopName;
    @BindView(R.id.tv_business_price)
    TextView tvBusinessPrice;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_phone_number)
    TextView tvPhoneNumber;
    @BindView(R.id.tv_modify_phone)
    TextView tvModifyPhone;
    @BindView(R.id.et_phone_number)
    EditText etPhoneNumber;
    @BindView(R.id.tv_order_time)
    TextView tvOrderTime;
    @BindView(R.id.tv_order_number)
    TextView tvOrderNumber;
    @BindView(R.id.tv_tonglehui_price)
    TextView tvTonglehuiPrice;
    @BindView(R.id.tv_symbol)
    TextView tvSymbol;
    @BindView(R.id.cb_wechat)
    CheckBox cbWechat;
    @BindView(R.id.rl_wechat_pay)
    RelativeLayout rlWechatPay;
    @BindView(R.id.cb_alipay)
    CheckBox cbAlipay;
    @BindView(R.id.rl_alipay)
    RelativeLayout rlAlipay;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.sv_pay_order)
    ScrollView svPayOrder;
    @BindView(R.id.activity_pay_order)
    LinearLayout activityPayOrder;
    @BindView(R.id.tv_coupon1)
    TextView tvCoupon;
    @BindView(R.id.ll_coupon)
    LinearLayout llCoupon;
    @BindView(R.id.et_remark)
    EditText etRemark;

    /**
     * Message code the Alipay worker thread uses to post the raw pay result to PayHandler;
     * handleMessage acts on no other value.
     */
    private static final int ACTION_PAY = 1;

    private String phoneNumber;
    private String orderId;
    private long newTimestamp;
    /**
     * Amount sent to payOrder and tested by isFreeOrder: the order's money formatted to two
     * decimals, later replaced by originalPrice minus the coupon face and floored at "0.0".
     */
    private String payMoney;
    private String payHint = "";
    /**
     * An empty string means no coupon is applied. handleWechatResult and PayHandler test this
     * emptiness to decide whether a pay price is passed on.
     */
    private String couponId = "";
    private String couponFace;
    private Context context;
    /**
     * Static so the static PayHandler can read it without its activity reference; every instance
     * that loads an order overwrites it.
     */
    private static String courseType;
    private IWXAPI wxApi;
    private String remark;
    private CreateNewOrder newOrder;
    private PhoneLoginBean loginInfo;
    private String userId;
    /**
     * When non-null, the confirm button first shows the coupon confirmation dialog instead of
     * paying at once.
     */
    private CashCouponInfo selectedCoupon;
    /**
     * Price before any coupon, used as the base of every subtraction, so switching coupons never
     * stacks discounts.
     */
    private String originalPrice;
    /**
     * Filled by loadCoupons; its first entry is applied automatically, and the whole list is
     * passed to UseCashCouponActivity.
     */
    private ArrayList<CashCouponInfo> couponList = new ArrayList<>();
    /**
     * Starts as "" so that setSelection(refereePhone.length()) in the referee edit branch works
     * when the order carries no referee phone.
     */
    private String refereePhone = "";
    private String remarkText;
    private String courseName = "";
    /**
     * Becomes true once the referee edit field is opened; submitOrder then reads the EditText
     * instead of the order's stored referee phone.
     */
    private boolean refereeModified = false;
    /**
     * Built while the activity is constructed on the main thread, so the no-argument Handler binds
     * to the main Looper, and Alipay results posted from the worker thread are handled there.
     */
    private final PayHandler payHandler = new PayHandler(this);
    private UserOrderListBean.OrderListBean orderBean;
    /**
     * RxBus subscription made in observeCouponEvents; disposed in onDestroy so later events cannot
     * touch views that have been destroyed.
     */
    private Disposable couponEventDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payed_course_activity_order);
        // Binding has to come before initListeners and loadPaymentData, because both use the bound
        // views right away.
        ButterKnife.bind(this);
        context = this;
        initListeners();
        loadPaymentData();
    }

    /**
     * Subscribes to coupon events first, then reads the login cache and the order from the intent.
     * If the cache fails the check, the activity finishes. If there is no order, content is never
     * shown.
     */
    private void loadPaymentData() {
        observeCouponEvents();
        setTitleText("支付订单");
        String loginJson = DataCache.getInstance(context).get(Constants.LOGIN_PATH, "");
        // A plain substring test on the raw JSON, not a parse; any cache without both markers
        // closes the page.
        if (loginJson.contains("true") && loginJson.contains("consumer_info")) {
            loginInfo = AppGlobals.getGson().fromJson(loginJson, PhoneLoginBean.class);
            PhoneLoginBean.ConsumerInfoBean consumerInfo = loginInfo.getConsumer_info();
            userId = loginInfo.getConsumer_info().getId();
            tvNickname.setText(consumerInfo.getName());
            phoneNumber = consumerInfo.getPhone_number();
            if (phoneNumber != null) {
                tvPhoneNumber.setText(phoneNumber);
            }
            Bundle bundle = getIntent().getExtras();
            orderBean = (UserOrderListBean.OrderListBean) bundle.getSerializable(Constants.ORDER_COURSE_PAGE);
            if (orderBean != null) {
                payMoney = orderBean.getMoney();
                courseName = orderBean.getName();
                courseType = orderBean.getType();

                if (courseType != null) {

                    // Only type "4" hides the coupon row. The label this switch puts in
                    // tvCourseName is overwritten a few lines below, so only tvShopName keeps it.
                    switch (courseType) {
                        case "4":
                            tvCourseName.setText("活动");
                            tvShopName.setText("活动");
                            llCoupon.setVisibility(View.GONE);
                            break;
                        case "7":
                            tvCourseName.setText("课程");
                            tvShopName.setText("课程");
                            break;
                    }
                }

                tvCourseName.setText(orderBean.getName());
                ImageLoader.getInstance().loadImage(this, orderBean.getBusinessImg(), ivCourseImg);
                if (payMoney != null) {
                    payMoney = CommonUtil.formatNumber(payMoney, 2);
                    // originalPrice is set only when the order has money; refreshCouponPrice and
                    // the coupon event handler build BigDecimals from it.
                    originalPrice = payMoney;
                    tvTonglehuiPrice.setText(payMoney);
                }
                tvOrderTime.setText(orderBean.getCreateTime());
                tvOrderNumber.setText(orderBean.getId());
                orderId = orderBean.getId();
                newTimestamp = orderBean.getNew_created_timestamp();
                if (orderBean.getRefereePhone() != null) {
                    refereePhone = orderBean.getRefereePhone();
                    tvRefereePhone.setText(refereePhone);
                }
                // Only type "7" fetches coupons, so a type "4" order keeps couponId "" unless a
                // coupon event arrives.
                if ("7".equals(courseType)) {
                    loadCoupons();
                }
                showContent();

            }
        } else {
            finish();
        }
    }

    /**
     * Fetches the user's cash coupons on the io scheduler and handles them on the main thread.
     * Only onNext does any work, so an error or a reply with ret false leaves the list and the
     * price as they were.
     */
    private void loadCoupons() {
        ApiClient.createService(ApiService.class).getCashCoupons(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subject() {
                    @Override
                    public void onNext(@NonNull Object value) {
                        onCouponsLoaded((CashCouponBean) value);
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

                    public void onCouponsLoaded(@NonNull CashCouponBean value) {
                        if (value.isRet()) {
                            List<CashCouponInfo> courseList = value.getCouponInfo();
                            // Clearing before addAll keeps repeated loads from duplicating
                            // entries; a null list from the server leaves couponList empty.
                            couponList.clear();
                            if (courseList != null){
                                couponList.addAll(courseList);
                            }
                            refreshCouponPrice();

                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Applies the first coupon in couponList, or restores the original price when the list is
     * empty. couponId is not reset in the empty case, so it keeps any earlier value.
     */
    private void refreshCouponPrice() {
        if (couponList.isEmpty()) {
            tvTonglehuiPrice.setText(originalPrice);
            tvCoupon.setText("暂无可用优惠券");
            tvSymbol.setVisibility(View.GONE);
            selectedCoupon = null;
        } else {
            selectedCoupon = couponList.get(0);
            tvCoupon.setText(couponList.get(0).getFace());
            couponFace = couponList.get(0).getFace();
            couponId = couponList.get(0).getId() + "";

            // Makes the coupon row respond, which opens UseCashCouponActivity through
            // onViewClicked.
            llCoupon.setClickable(true);

            BigDecimal originalPrice = new BigDecimal(this.originalPrice);
            BigDecimal couponFace = new BigDecimal(this.couponFace);
            BigDecimal payMonet = originalPrice.subtract(couponFace);

            // For example, originalPrice "100.00" minus face "30" gives 70.00. Face "120" gives
            // -20.00, which is not above zero, so payMoney becomes "0.0" and isFreeOrder later
            // returns true.
            if (payMonet.compareTo(new BigDecimal(0)) > 0) {
                payMoney = payMonet.toString();
            } else {
                payMoney = "0.0";
            }
            tvTonglehuiPrice.setText("" + payMoney);

            tvSymbol.setText("￥");
            tvSymbol.setVisibility(View.VISIBLE);

        }
    }

    /**
     * payType is "1" for Alipay and "2" for WeChat, as chosen by confirmPayment. Collects the
     * phones, validates the contact phone, signs a fresh timestamp, stores shared values in
     * Constants and calls payOrder. The response is dispatched by payType.
     */
    private void submitOrder(String payType) {
        // The referee EditText is read only after it has been opened; otherwise the value taken
        // from the order is sent.
        if (refereeModified) {
            refereePhone = etRefereePhone.getText().toString();
        }

        // tvPhoneNumber is set to GONE when the modify link is tapped, so the visible widget
        // decides which phone is sent.
        if (tvPhoneNumber.getVisibility() != View.GONE) {
            phoneNumber = tvPhoneNumber.getText().toString().trim();
        } else if (etPhoneNumber.getVisibility() != View.GONE) {
            phoneNumber = etPhoneNumber.getText().toString().trim();
        }

        // An invalid phone returns before the progress dialog or any network call, so nothing has
        // to be dismissed.
        if (!AppUtils.isValidPhoneNumber(phoneNumber)) {
            AppUtils.showToast(context, "手机号格式不正确！");
            return;
        }
        final String timestamp = AppUtils.getCurrentTimestamp();
        // The sign is derived from the same timestamp that is sent with it, so both come from one
        // getCurrentTimestamp call.
        String sign = AppUtils.encryptString(timestamp);
        String ip = AppUtils.getLocalIpAddress();
        // Written before the request so that screens opened after payment can read the amount,
        // referee and type from Constants.
        Constants.PAY_MONEY = payMoney;
        Constants.REFEREE_PHONE = refereePhone;
        Constants.ORDER_TYPE = courseType;
        ApiService apiService = ApiClient.createService(ApiService.class);
        Logger.logError(PayedCourseOrActivityOrderActivity.class, "userId=" + userId + ":orderId=" + orderId + ":newTimestamp="
                + newTimestamp + ":payStatus=" + payType + ":示例商城:money=" + payMoney + ":ip=" +
                ip + ":timestamp=" + timestamp + ":sign=" + sign + ":phone=" + phoneNumber +
                ":referee_phone" + refereePhone + ":type=" + courseType);
        AppUtils.showProgressDialog(context, "正在获取订单信息...");
        // An empty course name is replaced with a fixed subject before it is sent as the order
        // title.
        if (TextUtils.isEmpty(courseName)) {
            courseName = "示例商城";
        }
        apiService.payOrder(userId, orderId, newTimestamp + "", payType, courseName, payMoney,
                ip, timestamp, sign, courseType,phoneNumber,couponId,refereePhone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subject() {
                    @Override
                    public void onNext(@NonNull Object value) {
                        onPayResponse((ResponseBody) value);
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

                    // Reads the body once as a string. A "true" anywhere in it triggers the pay
                    // handler for payType; otherwise an err_msg is shown as a toast; a body with
                    // neither gets no feedback here.
                    public void onPayResponse(@NonNull ResponseBody value) {
                        try {
                            String responseValue = value.string();
                            Logger.logError("updatePayWay", responseValue);
                            // A substring test on the raw body; handleAlipayResult and
                            // handleWechatResult check the same substring again.
                            if (responseValue.contains("true")) {
                                switch (payType) {
                                    case "1":
                                        PayedCourseOrActivityOrderActivity.this.handleAlipayResult(responseValue);
                                        break;
                                    case "2":
                                        PayedCourseOrActivityOrderActivity.this.handleWechatResult(responseValue);
                                        break;
                                }
                            } else if (responseValue.contains("err_msg")) {
                                ErrorMessage errorMessage = AppGlobals.getGson().fromJson(responseValue, ErrorMessage.class);
                                AppUtils.showToast(context, errorMessage.getErr_msg());
                            }
                        } catch (IOException e) {
                            // Failing to read the body shows a retry toast; the progress dialog is
                            // still dismissed by onComplete.
                            e.printStackTrace();
                            AppUtils.showToast(context, "获取订单信息失败，请重试");
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Logger.logError(PayedCourseOrActivityOrderActivity.class, e.getMessage() + ":" + e.getLocalizedMessage());
                        // On error the dialog is dismissed here, because onComplete does not run
                        // after onError.
                        AppUtils.dismissProgressDialog();
                        AppUtils.showToast(context, "获取订单信息失败，请重试");
                    }

                    @Override
                    public void onComplete() {
                        AppUtils.dismissProgressDialog();
                    }
                });
    }

    /**
     * Pushes this activity onto ActivityStack (it is removed in onDestroy), registers the WeChat
     * API, keeps the two pay checkboxes exclusive, and hides the keyboard on touch.
     */
    private void initListeners() {

        ActivityStack.getInstance().push(this);
        wxApi = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID");
        wxApi.registerApp("WECHAT_APP_ID");
        // Each listener sets the other box to the opposite state. setChecked fires no callback
        // when the state does not change, so the pair settles with exactly one box checked after
        // any user toggle.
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
        // Moves focus from the edit fields onto the root layout and hides the soft keyboard.
        // Returning false lets the touch continue to the views underneath.
        activityPayOrder.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                activityPayOrder.setFocusable(true);
                activityPayOrder.setFocusableInTouchMode(true);
                activityPayOrder.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                return false;
            }
        });
        // Same focus-and-hide step for the scroll view, which receives touches that the root
        // layout does not see.
        svPayOrder.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                svPayOrder.setFocusable(true);
                svPayOrder.setFocusableInTouchMode(true);
                svPayOrder.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                return false;
            }
        });
    }

    @OnClick({R.id.btn_confirm, R.id.tv_modify_phone, R.id.ll_coupon,
            R.id.tv_modify_referee_phone, R.id.rl_wechat_pay, R.id.rl_alipay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                // A selected coupon adds a confirmation dialog before paying; with no coupon,
                // payment starts at once.
                if (cbWechat.isChecked() || cbAlipay.isChecked()) {
                    if (selectedCoupon != null) {
                        showCouponDialog();
                    } else {
                        confirmPayment();
                    }
                } else {
                    AppUtils.showToast(context, "请选择支付方式");
                }
                break;
            case R.id.tv_modify_phone:
                // Swaps the label for the edit field, which also switches submitOrder to read the
                // edited value.
                tvPhoneNumber.setVisibility(View.GONE);
                etPhoneNumber.setVisibility(View.VISIBLE);
                etPhoneNumber.setText(phoneNumber);
                // phoneNumber can be null when the login data had none, so the cursor then goes to
                // position 0.
                etPhoneNumber.setSelection(phoneNumber == null ? 0 : phoneNumber.length());
                etPhoneNumber.setFocusable(true);
                etPhoneNumber.setFocusableInTouchMode(true);
                etPhoneNumber.requestFocus();

                InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm2.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case R.id.ll_coupon:
                // Sends the full coupon list. The user's choice comes back as a type 12 RxBus
                // event handled in observeCouponEvents.
                Intent intent = new Intent(context, UseCashCouponActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable(Constants.COUPON_LIST, couponList);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.tv_modify_referee_phone:
                tvRefereePhone.setVisibility(View.GONE);
                etRefereePhone.setVisibility(View.VISIBLE);
                etRefereePhone.setText(refereePhone);
                // Safe for an empty value because refereePhone starts as "" and is only replaced
                // with a non-null order value.
                etRefereePhone.setSelection(refereePhone.length());
                etRefereePhone.setFocusable(true);
                etRefereePhone.setFocusableInTouchMode(true);
                etRefereePhone.requestFocus();

                InputMethodManager imm3 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm3.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                // From here on, submitOrder takes the referee phone from etRefereePhone, even if
                // the user leaves it empty.
                refereeModified = true;
                break;
            case R.id.rl_wechat_pay:
                // The rows set both boxes explicitly; the checkbox listeners then agree with these
                // states, so no flip-flop occurs.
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
     * Shows the selected coupon's face and name in a dialog that an outside touch cannot dismiss.
     * Confirm dismisses it and pays; cancel only dismisses it.
     */
    private void showCouponDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.dialog_confirm_coupon, null);
        final Dialog dialog = new Dialog(this, R.style.dialog_style);
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        TextView tvCancelPrice = dialogView.findViewById(R.id.tv_cancel_price);
        TextView tvConfirm = dialogView.findViewById(R.id.tv_confirm_price);
        TextView tvDesc1 = dialogView.findViewById(R.id.tv_desc_price1);
        TextView tvPrice1 = dialogView.findViewById(R.id.tv_price1);
        tvPrice1.setText(selectedCoupon.getFace());
        tvDesc1.setText(selectedCoupon.getName());
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                confirmPayment();
            }
        });
        tvCancelPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * WeChat is tested first, though the listeners allow only one box to be checked at a time.
     */
    private void confirmPayment() {
        if (cbWechat.isChecked()) {
            submitOrder("2");
        } else if (cbAlipay.isChecked()) {
            submitOrder("1");
        } else {
            AppUtils.showToast(context, "请选择支付方式");
        }
    }

    /**
     * Records payment details in Constants, then either opens the success screen for a free order
     * or sends a PayReq built from pay_info. It only launches the WeChat request and does not wait
     * for its result.
     */
    private void handleWechatResult(String responseValue) {
        if (responseValue.contains("true")) {
            Constants.PAY_WAY = "微信支付";
            Constants.ORDER_ID = orderId;
            Constants.ORDER_TIMESTAMP = newTimestamp + "";
            Constants.USER_ID = userId;
            Constants.PAY_ORDER_TYPE = courseType;
            // A pay price is recorded only for a type "7" order paid without a coupon; every other
            // case clears it.
            if ("7".equals(courseType) && TextUtils.isEmpty(couponId)) {
                Constants.PAY_PRICE = payMoney;
            } else {
                Constants.PAY_PRICE = "";
            }
            if (isFreeOrder()) {

                Intent intent = new Intent(this, PaySuccessActivity.class);
                // The success screen gets pay_type 4 or 7; for type "4" the price is cleared, and
                // type "7" repeats the coupon rule above.
                if ("4".equals(courseType)) {
                    intent.putExtra("pay_type", 4);
                    Constants.PAY_PRICE = "";
                } else if ("7".equals(courseType)) {
                    intent.putExtra("pay_type", 7);
                    if (TextUtils.isEmpty(couponId)) {
                        Constants.PAY_PRICE = payMoney;
                    } else {
                        Constants.PAY_PRICE = "";
                    }
                }
                startActivity(intent);
                finish();
            } else {
                // Copies each pay_info field from the server into the request unchanged; only the
                // timestamp is turned into a String.
                WechatPayBean.PayInfoBean payInfoBean = AppGlobals.getGson().fromJson(responseValue, WechatPayBean.class).getPay_info();
                PayReq request = new PayReq();

                request.appId = payInfoBean.getAppid();

                request.partnerId = payInfoBean.getPartnerid();

                request.prepayId = payInfoBean.getPrepayid();

                request.nonceStr = payInfoBean.getNoncestr();

                request.timeStamp = payInfoBean.getTimestamp() + "";

                request.packageValue = payInfoBean.getPackageX();

                request.sign = payInfoBean.getSign();

                request.extData = "app data";
                Logger.logError(PayedCourseOrActivityOrderActivity.class, payInfoBean.getPackageX());
                Toast.makeText(this, "正常调起支付", Toast.LENGTH_SHORT).show();
                wxApi.sendReq(request);
            }
        } else {
            AppUtils.showToast(context, "订单有误，请重新下单！");
        }
    }

    /**
     * True when payMoney is zero or less. For example, "0.0" after a coupon that covers the whole
     * price gives true, and "0.01" gives false.
     */
    public boolean isFreeOrder() {
        BigDecimal bigDecimal = new BigDecimal(payMoney);
        return (new BigDecimal("0").compareTo(bigDecimal) >= 0);
    }

    /**
     * 处理下单接口返回的支付宝支付信息并调起支付
     */
    private void handleAlipayResult(String responseValue) {
        // A free order goes straight to the success screen with pay_type 4 or 7. Otherwise the
        // order string is built from pay_info and paid on a worker thread, with the result coming
        // back through payHandler.
        if (responseValue.contains("true")) {
            Constants.PAY_WAY = "支付宝支付";
            Constants.ORDER_ID = orderId;
            Constants.ORDER_TIMESTAMP = newTimestamp + "";
            Constants.USER_ID = userId;
            if (isFreeOrder()) {
                Intent intent = new Intent(this, PaySuccessActivity.class);
                if ("4".equals(courseType)) {
                    intent.putExtra("pay_type", 4);
                } else if ("7".equals(courseType)) {
                    intent.putExtra("pay_type", 7);
                }
                startActivity(intent);
                finish();
            } else {

                AlipayBean.PayInfoBean payInfoBean = AppGlobals.getGson().fromJson(responseValue, AlipayBean.class).getPay_info();
                AlipayBean.PayInfoBean.BizContentBean bizContentBean = payInfoBean.getBiz_content();
                // The parameter string comes from AlipayUtil's map of the pay_info and biz_content
                // fields; the server-supplied sign is appended last.
                String orderInfo = AlipayUtil.buildOrderParam(AlipayUtil.buildOrderParamMap(payInfoBean.getApp_id() + "",
                        bizContentBean.getTotal_amount(), bizContentBean.getSubject(), "",
                        bizContentBean.getOut_trade_no(), payInfoBean.getSign_type(), payInfoBean.getTimestamp(),
                        payInfoBean.getVersion(), bizContentBean.getSeller_id(),
                        payInfoBean.getNotify_url())) + "&sign=" + payInfoBean.getSign();
                Logger.logError(PayedCourseOrActivityOrderActivity.class, "orderInfo=" + orderInfo);

                // PayTask.pay blocks until the user leaves the Alipay flow, so it runs on a new
                // thread; true asks the SDK to show its loading indicator.
                final Runnable payRunnable = new Runnable() {

                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(PayedCourseOrActivityOrderActivity.this);
                        String result = alipay.pay(orderInfo, true);
                        Message msg = new Message();
                        msg.what = ACTION_PAY;
                        msg.obj = result;
                        // The result string goes through payHandler because this thread must not
                        // touch views or start activities.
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

    /**
     * Static, with a weak reference, so a queued pay result does not keep a finished activity in
     * memory; a result that arrives after the activity has been collected is dropped.
     */
    private static class PayHandler extends Handler {

        private int lastStatus;
        private final WeakReference<PayedCourseOrActivityOrderActivity> activityRef;

        public PayHandler(PayedCourseOrActivityOrderActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final PayedCourseOrActivityOrderActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            AlipayResult payResult;
            switch (msg.what) {
                case ACTION_PAY:
                    // AlipayResult parses the raw string returned by PayTask; only its status code
                    // is used below.
                    payResult = new AlipayResult((String) msg.obj);
                    payResult.getResult();

                    String resultStatus = payResult.getResultStatus();

                    // Status "9000" opens the success screen. A type "7" order without a coupon
                    // also passes its pay_price, and courseType is read from the static field.
                    if (TextUtils.equals(resultStatus, "9000")) {

                        Intent intent = new Intent(activity, PaySuccessActivity.class);
                        if ("4".equals(courseType)) {
                            intent.putExtra("pay_type", 4);
                        } else if ("7".equals(courseType)) {
                            if (TextUtils.isEmpty(activity.couponId)) {
                                intent.putExtra("pay_price", activity.payMoney);
                            }
                            intent.putExtra("pay_type", 7);
                        }
                        activity.startActivity(intent);
                        activity.finish();

                    } else {
                        // "8000"：支付结果确认中
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值视为支付失败
                            Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the push made in initListeners so that ActivityStack no longer holds this
        // finished activity.
        ActivityStack.getInstance().removeActivity(this);
        if (couponEventDisposable != null) {
            couponEventDisposable.dispose();
        }
    }

    /**
     * Maps every RxBus event to HomeItemData and reacts to two types: 12 applies the chosen
     * coupon, and 19 closes the page. No scheduler is set, so the handler runs on whichever thread
     * posts the event.
     */
    private void observeCouponEvents() {
        couponEventDisposable = RxBus.getInstance().asObservable().map(new Function() {
            @Override
            public Object apply(@NonNull Object value) throws Exception {
                return castToHomeItem(value);
            }

            public HomeItemData castToHomeItem(@NonNull Object value) throws Exception {
                return (HomeItemData) value;
            }
        }).subscribe(new Consumer() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                onHomeItem((HomeItemData) o);
            }

            public void onHomeItem(@NonNull HomeItemData value) throws Exception {

                if (value.getType() == 12) {
                    selectedCoupon = value.getCashCouponInfo();
                    tvCoupon.setText(value.getCouponInfo());
                    couponId = value.getCouponId();
                    couponFace = value.getCouponFace();
                    // A face of exactly "0" hides the currency symbol; any other value shows it.
                    if ("0".equals(couponFace)) {
                        tvSymbol.setVisibility(View.GONE);
                    } else {
                        tvSymbol.setVisibility(View.VISIBLE);
                        tvSymbol.setText("￥");
                    }
                    // Recomputes from originalPrice as refreshCouponPrice does. For example, 50.00
                    // minus face 20 gives 30.00, and a face of 60 leaves payMoney at "0.0".
                    BigDecimal originalPrice = new BigDecimal(PayedCourseOrActivityOrderActivity.this.originalPrice);
                    BigDecimal couponFace = new BigDecimal(PayedCourseOrActivityOrderActivity.this.couponFace);
                    BigDecimal payMonet = originalPrice.subtract(couponFace);

                    if (payMonet.compareTo(new BigDecimal(0)) > 0) {
                        payMoney = payMonet.toString();
                    } else {
                        payMoney = "0.0";
                    }
                    tvTonglehuiPrice.setText(payMoney);
                } else if (value.getType() == 19) {

                    // A type 19 event closes this payment page.
                    finish();
                }

            }
        });
    }

    @Override
    protected void onRetry() {
        // Adds nothing beyond BaseActivity's retry handling.
        super.onRetry();
    }
}
