/*
 * Shows a checkout screen for one course order and sends the payment through the Alipay or WeChat
 * SDK. onCreate binds the views, makes the two payment checkboxes exclusive and subscribes to
 * coupon events on RxBus. It then reads the cached login and either creates a new order from a
 * CourseInfoBean extra or shows an existing AllOrderBean extra. Fields set along the way (order
 * id, creation timestamp, coupon id and the discounted amount) are sent with the chosen pay way to
 * updatePayway. The response becomes an SDK request; Alipay runs on a worker thread and reports
 * back through PayHandler.
 */
package com.melredor.tonglehui.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.melredor.tonglehui.bean.AlipayBean;
import com.melredor.tonglehui.bean.AllOrderBean;
import com.melredor.tonglehui.bean.BannerList1;
import com.melredor.tonglehui.bean.CreateOrderBean1;
import com.melredor.tonglehui.bean.HomeItemData;
import com.melredor.tonglehui.bean.PhoneLoginBean;
import com.melredor.tonglehui.bean.SureListBean;
import com.melredor.tonglehui.bean.WechatPayBean;
import com.melredor.tonglehui.util.AppGlobals;
import com.melredor.tonglehui.util.DataCache;
import com.melredor.tonglehui.util.AppUtils;
import com.melredor.tonglehui.util.Constants;
import com.melredor.tonglehui.util.Logger;
import com.melredor.tonglehui.util.ApiClient;
import com.melredor.tonglehui.util.RxBus;
import com.melredor.tonglehui.util.alipay.AlipayUtil;
import com.melredor.tonglehui.util.alipay.AlipayResult;
import com.melredor.tonglehui.listener.ApiService;
import com.melredor.tonglehui.message.UseCouponActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.Subject;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * 支付订单：创建或读取订单，显示优惠券，并调起支付宝或微信支付
 */
public class PayOrderActivity extends BaseActivity {

    /**
     * Message code that the Alipay worker thread sets on its result message and that
     * PayHandler.handleMessage matches.
     */
    private static final int PAY_FLAG = 0x01;
    @BindView(R.id.tv_modify_phone)
    TextView tvModifyPhone;
    @BindView(R.id.tv_phone_number)
    TextView tvPhoneNumber;
    @BindView(R.id.iv_course_img)
    ImageView ivCourseImg;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_shop_name)
    TextView tvShopName;
    @BindView(R.id.tv_course_name)
    TextView tvCourseName;
    @BindView(R.id.tv_business_price)
    TextView tvBusinessPrice;
    @BindView(R.id.tv_tonglehui_price)
    TextView tvTonglehuiPrice;
    @BindView(R.id.tv_symbol)
    TextView tvSymbol;
    @BindView(R.id.tv_coupon1)
    TextView tvCoupon;
    @BindView(R.id.tv_order_time)
    TextView tvOrderTime;
    @BindView(R.id.tv_order_number)
    TextView tvOrderNumber;
    @BindView(R.id.cb_alipay)
    CheckBox cbAlipay;
    @BindView(R.id.cb_wechat)
    CheckBox cbWechat;
    @BindView(R.id.rl_wechat_pay)
    RelativeLayout rlWechatPay;
    @BindView(R.id.rl_alipay)
    RelativeLayout rlAlipay;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.et_remark)
    EditText etRemark;
    @BindView(R.id.et_phone_number)
    EditText etPhoneNumber;
    @BindView(R.id.ll_coupon)
    LinearLayout llCoupon;
    /**
     * Set only when the screen is opened for an existing order. The coupon row forwards it to
     * UseCouponActivity when createOrderBean is null.
     */
    private AllOrderBean allOrderBean;
    /**
     * Comes from the existing order or from the createOrder response, and is sent to updatePayway
     * and stored in Constants before paying.
     */
    private String orderId;
    /**
     * Order creation time in the same long form that AppUtils.longToDateTime formats. It is sent
     * as a string with the pay request.
     */
    private long createdTimestamp;
    /**
     * Amount actually charged: it starts equal to totalPrice and becomes totalPrice minus the face
     * value of the chosen coupon.
     */
    private String payMoney;
    /**
     * Undiscounted price. Every coupon subtraction starts from this value, so picking a second
     * coupon replaces the first discount instead of adding to it.
     */
    private String totalPrice;
    /**
     * Merchant price, shown with a strike-through next to the charged price.
     */
    private String businessFee;
    private Context mContext;
    private String courseName;
    private String courseId;
    private String businessName;
    /**
     * Last createOrder response, stored whether or not it reported success.
     */
    private CreateOrderBean1 createOrderBean;
    private IWXAPI wxApi;
    private String phoneNumber;
    /**
     * Fallback for the DataCache login read. It does not contain "true", so a missing login makes
     * bindViews finish the activity.
     */
    private String defaultText = "";
    /**
     * Starts empty and is sent as is when no coupon was applied.
     */
    private String couponId = "";
    private String couponFace;
    private String businessId;
    private String userId;
    /**
     * Built while the activity is constructed on the main thread, so it is bound to the main
     * Looper and Alipay results are handled on the UI thread.
     */
    private final PayHandler mHandler = new PayHandler(this);
    /**
     * Kept so onDestroy can end the RxBus subscription.
     */
    private Disposable couponDisposable;
    /**
     * Kept so onDestroy can cancel a pending order creation before its callback touches destroyed
     * views.
     */
    private Disposable createOrderDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_order);
        // Must run before the two calls below, which both use the bound views.
        ButterKnife.bind(this);
        mContext = this;
        initPaymentSdks();
        bindViews();
    }

    /**
     * Fills the screen from the login cache and the intent extras; createOrder is only started on
     * the new-course path.
     */
    private void bindViews() {
        // Subscribes before any order data arrives, so a coupon picked later on another screen
        // still reaches this activity.
        loadCouponInfo();
        // The cached login JSON counts as logged in when it contains "true" anywhere; otherwise
        // the else branch closes the screen.
        String string = DataCache.getInstance(mContext).get(Constants.LOGIN_PATH, defaultText);
        if (string.contains("true")) {
            PhoneLoginBean phoneLoginBean = AppGlobals.getGson().fromJson(string, PhoneLoginBean.class);
            PhoneLoginBean.ConsumerInfoBean consumer_info = phoneLoginBean.getConsumer_info();
            tvNickname.setText(consumer_info.getName());
            phoneNumber = consumer_info.getPhone_number();
            // Expects the launching intent to carry extras with one of the two order keys.
            Bundle bundle = getIntent().getExtras();
            userId = consumer_info.getId();
            businessId = bundle.getString("business_id");
            // New purchase path: the price comes from the course and an order is created on the
            // server.
            BannerList1.CourseInfoBean courseInfoBean = (BannerList1.CourseInfoBean) bundle.getSerializable(Constants.USER_COURSE_PAGE);
            if (courseInfoBean != null) {
                courseName = courseInfoBean.getCourse_name();
                payMoney = courseInfoBean.getJutianshi_fee();
                businessFee = courseInfoBean.getBusiness_fee();
                courseId = courseInfoBean.getCourse_id();
                // Both prices are the same until showCoupon or a coupon event subtracts a discount
                // from payMoney.
                totalPrice = payMoney;
                businessName = bundle.getString("business_name");
                // Asynchronous; the lines below fill the name, price and shop before the response
                // arrives.
                createOrder();
            }
            // If both extras are present, the existing order's values overwrite the course's,
            // although a createOrder response arriving later sets orderId and the timestamp again.
            allOrderBean = (AllOrderBean) bundle.getSerializable(Constants.ORDER_COURSE_PAGE);
            if (allOrderBean != null) {
                courseName = allOrderBean.getCourse_desc();
                payMoney = allOrderBean.getMoney();
                businessFee = allOrderBean.getBusiness_fee();
                courseId = allOrderBean.getCourse_id();
                totalPrice = allOrderBean.getMoney();
                orderId = allOrderBean.getOrder_id();
                createdTimestamp = allOrderBean.getNew_created_timestamp();
                // The phone saved on the order replaces the account phone only when it is
                // non-empty.
                if (allOrderBean.getBuy_phone() != null && !allOrderBean.getBuy_phone().isEmpty()) {
                    phoneNumber = allOrderBean.getBuy_phone();
                }
                businessName = allOrderBean.getBusiness_name();
                Glide.with(mContext).load(allOrderBean.getOrder_image()).placeholder(R.drawable.default_img).centerCrop().dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(ivCourseImg);
                String orderTime = AppUtils.longToDateTime(createdTimestamp);
                tvOrderTime.setText(orderTime);
                tvOrderNumber.setText(orderId);
                List<SureListBean> sureList = allOrderBean.getSureList();
                showCoupon(sureList);
                showContent();
            }
            tvBusinessPrice.setText("￥" + businessFee);
            // ORs the strike-through flag into the existing paint flags so other flags such as
            // anti-aliasing are kept.
            tvBusinessPrice.getPaint().setFlags(tvBusinessPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            tvCourseName.setText(courseName);
            if (phoneNumber != null) {
                tvPhoneNumber.setText(phoneNumber);
            }
            if (businessName != null) {
                tvShopName.setText(businessName);
            }
            setTitleText("支付订单");
        } else {
            finish();
        }
    }

    /**
     * Posts userId, businessId, courseId, the platform name and totalPrice with a timestamp and
     * its AppUtils.encryptString signature. On ret "true" it fills the order number and time,
     * applies the first coupon and shows the content; any other ret, or a network error, shows the
     * error state.
     */
    private void createOrder() {
        String timestamp = AppUtils.getCurrentTimestamp();
        String encryptKey = AppUtils.encryptString(timestamp);
        ApiService service = ApiClient.createService(ApiService.class);
        Logger.logError(PayOrderActivity.class, "userId=" + userId + ":businessId=" + businessId + ":courseId" + courseId + ":timestamp=" + timestamp + ":sign=" + encryptKey + ":markFee=" + totalPrice);
        // Concatenating with "" turns a null business id into the text "null" rather than a null
        // field.
        Constants.BUSINESS_ID = businessId + "";
        Constants.APP_NAME = "示例平台";
        service.createOrder(userId, businessId, courseId, "示例平台", totalPrice, timestamp, encryptKey)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subject<CreateOrderBean1>() {
            @Override
            public void onNext(@NonNull CreateOrderBean1 createOrderBean) {
                // Stored before the ret check, so the coupon row can pass it on even after a
                // failed creation.
                PayOrderActivity.this.createOrderBean = createOrderBean;
                if ("true".equals(createOrderBean.getRet())) {
                    String orderTime = AppUtils.longToDateTime(createOrderBean.getNew_created_timestamp());
                    tvOrderTime.setText(orderTime);
                    tvOrderNumber.setText(createOrderBean.getOrder_id());
                    orderId = createOrderBean.getOrder_id();
                    createdTimestamp = createOrderBean.getNew_created_timestamp();
                    List<SureListBean> sureList = createOrderBean.getSureList();
                    showCoupon(sureList);
                    Glide.with(mContext).load(createOrderBean.getOrder_image()).placeholder(R.drawable.default_img).centerCrop().dontAnimate()
                            .diskCacheStrategy(DiskCacheStrategy.ALL).into(ivCourseImg);
                    // Reveals the content only after the order number, time and coupon are set.
                    showContent();
                } else {
                    showError();
                }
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

            @Override
            public void onSubscribe(@NonNull Disposable disposable) {
                createOrderDisposable = disposable;
            }

            @Override
            public void onError(@NonNull Throwable throwable) {
                // Shows the error state; onRetry below calls createOrder again.
                showError();
            }

            @Override
            public void onComplete() {
            }
        });

    }

    /**
     * Takes the first coupon in the list as the default. For example, totalPrice "99.00" and face
     * "10" give payMoney "89.00", since BigDecimal keeps the larger scale of the two.
     */
    private void showCoupon(List<SureListBean> sureList) {
        // A null list and an empty list both show the full price with the currency symbol hidden,
        // and payMoney keeps its value equal to totalPrice.
        if (sureList != null) {
            if (sureList.size() >= 1) {
                tvCoupon.setText(sureList.get(0).getFace());
                couponFace = sureList.get(0).getFace();
                couponId = sureList.get(0).getId();
                // Enables the coupon row only in the branch where a coupon exists.
                llCoupon.setClickable(true);
                // Both strings must be plain decimal numbers; anything else makes the BigDecimal
                // constructor throw NumberFormatException.
                BigDecimal bigDecimal1 = new BigDecimal(totalPrice);
                BigDecimal bigDecimal2 = new BigDecimal(couponFace);
                payMoney = bigDecimal1.subtract(bigDecimal2).toString();
                tvTonglehuiPrice.setText("" + payMoney);
                tvSymbol.setText("￥");
                tvSymbol.setVisibility(View.VISIBLE);
            } else {
                tvTonglehuiPrice.setText(totalPrice);
                tvCoupon.setText("暂无可用优惠券");
                tvSymbol.setVisibility(View.GONE);
            }
        } else {
            tvTonglehuiPrice.setText(totalPrice);
            tvCoupon.setText("暂无可用优惠券");
            tvSymbol.setVisibility(View.GONE);
        }
    }

   /**
    * payStatus is "1" for Alipay or "2" for WeChat, as chosen in submitSelectedPayment. The
    * server's reply is routed to the matching SDK handler.
    */
   private void submitPayOrder(final String payStatus) {
        // Reads the phone from whichever view is showing; tapping modify hides the text view, so
        // the edited field is used from then on.
        if (tvPhoneNumber.getVisibility() != View.GONE) {
            phoneNumber = tvPhoneNumber.getText().toString().trim();
        } else if (etPhoneNumber.getVisibility() != View.GONE) {
            phoneNumber = etPhoneNumber.getText().toString().trim();
        }
        // Stops here with a toast if the number fails the format check, and no request is sent.
        boolean validPhone = AppUtils.isValidPhoneNumber(phoneNumber);
        if (!validPhone) {
            AppUtils.showToast(mContext, "手机号格式不正确！");
        } else {
            String timestamp = AppUtils.getCurrentTimestamp();
            String encryptionKey = AppUtils.encryptString(timestamp);
            String ipAddress = AppUtils.getLocalIpAddress();
            // The amount and coupon go into static Constants before the request, next to the order
            // identity stored by the pay handlers.
            Constants.PAY_MONEY = payMoney;
            Constants.COUPON_ID_KEY = couponId;
            ApiService service = ApiClient.createService(ApiService.class);
            Logger.logError(PayOrderActivity.class, "userId=" + userId + ":orderId=" + orderId + ":newTimestamp=" + createdTimestamp + ":payStatus=" + payStatus + ":示例平台" + ":money=" + payMoney + ":ip=" + ipAddress + ":timestamp=" + timestamp + ":sign=" + encryptionKey + ":course_id=" + courseId + ":phone=" + phoneNumber + ":couponId=" + couponId);
            // The progress dialog is closed in onError or onComplete.
            AppUtils.showProgressDialog(mContext,"正在获取订单信息...");
            // The long timestamp is sent as text, and a "-" is appended to the course name.
            service.updatePayway(userId, orderId, createdTimestamp + "",
                    payStatus, courseName + "-", payMoney, ipAddress, timestamp, encryptionKey, courseId, phoneNumber, couponId)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subject<ResponseBody>() {
                @Override
                public void onNext(@NonNull ResponseBody responseBody) {
                    try {
                        // Reads the body once; if reading fails, the IOException branch shows an
                        // order error toast.
                        String string = responseBody.string();
                        Logger.logError(PayOrderActivity.class, string);
                        switch (payStatus) {
                            case "1":
                                handleAlipayPay(string);
                                break;
                            case "2":
                                handleWechatPay(string);
                                break;
                            default:
                                break;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        AppUtils.showToast(mContext, "订单有误，请重新下单！");
                    }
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

                // The disposable is not kept, so onDestroy does not cancel this request.
                @Override
                public void onSubscribe(@NonNull Disposable disposable) {
                }

                @Override
                public void onError(@NonNull Throwable throwable) {
                    Logger.logError(PayOrderActivity.class,throwable.getMessage()+":"+throwable.getLocalizedMessage());
                    AppUtils.dismissProgressDialog();
                    AppUtils.showToast(mContext, "网络异常，请稍后重试");
                }

                @Override
                public void onComplete() {
                    AppUtils.dismissProgressDialog();
                }
            });
        }
    }


    /**
     * Registers this activity in ActivityStack (it is removed in onDestroy), creates the WeChat
     * API and wires the checkboxes.
     */
    private void initPaymentSdks() {
        ActivityStack.getInstance().push(this);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        // Keeps exactly one box checked. Unchecking Alipay checks WeChat, whose listener then sets
        // Alipay to false; Alipay is already false, so CompoundButton fires no further change and
        // the chain stops.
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
    }

    @OnClick({R.id.btn_confirm, R.id.rl_alipay, R.id.rl_wechat_pay, R.id.tv_modify_phone, R.id.ll_coupon})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                //支付订单
                submitSelectedPayment();
                break;
            case R.id.tv_modify_phone:
                //修改手机号码
                tvPhoneNumber.setVisibility(View.GONE);
                etPhoneNumber.setVisibility(View.VISIBLE);
                etPhoneNumber.setText(phoneNumber);
                etPhoneNumber.setSelection(etPhoneNumber.getText().length());
                etPhoneNumber.setFocusable(true);
                etPhoneNumber.setFocusableInTouchMode(true);
                etPhoneNumber.requestFocus();
                InputMethodManager inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); //开启输入法
                inputMgr.toggleSoftInput(InputMethodManager.RESULT_UNCHANGED_SHOWN,
                        InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case R.id.rl_wechat_pay:
                // Both boxes are set explicitly, even though the listeners would set the other one
                // anyway.
                cbAlipay.setChecked(false);
                cbWechat.setChecked(true);
                break;
            case R.id.rl_alipay:
                cbAlipay.setChecked(true);
                cbWechat.setChecked(false);
                break;
            case R.id.ll_coupon:
                //选择优惠券
                Intent intent = new Intent(mContext, UseCouponActivity.class);
                Bundle bundle = new Bundle();
                // A freshly created order takes priority over an existing one. If neither exists,
                // the coupon screen gets an empty bundle.
                if (createOrderBean != null) {
                    bundle.putSerializable("create_order", createOrderBean);
                } else if (allOrderBean != null) {
                    bundle.putSerializable("no_pay_order", allOrderBean);
                }
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * WeChat is checked first; the toast branch covers the case where neither box is checked.
     */
    private void submitSelectedPayment() {
        if (cbWechat.isChecked()) {
            submitPayOrder("2");
        } else if (cbAlipay.isChecked()) {
            submitPayOrder("1");
        } else {
            AppUtils.showToast(mContext, "请选择支付方式");
        }
    }


    /**
     * Any reply containing "true" is treated as success. The order identity is stored in
     * Constants, then a PayReq is built from pay_info and handed to the WeChat app; the payment
     * result is not handled in this class.
     */
    private void handleWechatPay(String string) {
        if (string.contains("true")) {
            Constants.PAY_TYPE = "微信支付";
            Constants.ORDER_ID_KEY = orderId;
            Constants.NEW_CREATED_TIMESTAMP_KEY = "" + createdTimestamp;
            Constants.USER_ID_KEY = userId;
            WechatPayBean wechatPayBean = AppGlobals.getGson().fromJson(string, WechatPayBean.class);
            WechatPayBean.PayInfoBean payInfoBean = wechatPayBean.getPay_info();
            PayReq request = new PayReq();
            request.appId = payInfoBean.getAppid();
            request.partnerId = payInfoBean.getPartnerid();
            request.prepayId = payInfoBean.getPrepayid();
            request.nonceStr = payInfoBean.getNoncestr();
            // PayReq needs a string timestamp, so the numeric value is concatenated with "".
            request.timeStamp = payInfoBean.getTimestamp() + "";
            request.packageValue = payInfoBean.getPackageX();
            request.sign = payInfoBean.getSign();
            request.extData = "app data";
            Logger.logError(PayOrderActivity.class, payInfoBean.getPackageX());
            Toast.makeText(PayOrderActivity.this, "正常调起支付", Toast.LENGTH_SHORT).show();
            wxApi.sendReq(request);
        } else {
            AppUtils.showToast(mContext, "订单有误，请重新下单！");
        }
    }

    /**
     * Rebuilds the order string from pay_info through AlipayUtil and appends the server's
     * signature unchanged. It runs PayTask.pay on a new thread because the call blocks until
     * payment ends, then posts the raw result to mHandler.
     */
    private void handleAlipayPay(String string) {
        if (string.contains("true")) {
            Constants.PAY_TYPE = "支付宝支付";
            Constants.ORDER_ID_KEY = orderId;
            Constants.NEW_CREATED_TIMESTAMP_KEY = "" + createdTimestamp;
            Constants.USER_ID_KEY = userId;
            Class<PayOrderActivity> activityClass = PayOrderActivity.class;
            AlipayBean alipayBean = AppGlobals.getGson().fromJson(string, AlipayBean.class);
            AlipayBean.PayInfoBean payInfo = alipayBean.getPay_info();
            AlipayBean.PayInfoBean.BizContentBean bizContent = payInfo.getBiz_content();
            String appId = "" + payInfo.getApp_id();
            String totalAmount = bizContent.getTotal_amount();
            String subject = bizContent.getSubject();
            String sign = payInfo.getSign();
            String signType = payInfo.getSign_type();
            String timestamp = payInfo.getTimestamp();
            String version = payInfo.getVersion();
            String sellerId = bizContent.getSeller_id();
            String notifyUrl = payInfo.getNotify_url();
            String outTradeNo = bizContent.getOut_trade_no();
            // The empty argument goes into the parameter map as an empty string.
            Map<String, String> map = AlipayUtil.buildOrderParamMap(appId, totalAmount, subject, "", outTradeNo, signType, timestamp, version, sellerId, notifyUrl);
            String orderInfo = AlipayUtil.buildOrderParam(map);
            // The signature is added after the other parameters are joined, so it is not part of
            // the built parameter string itself.
            orderInfo += "&sign=" + sign;
            Logger.logError(activityClass, "orderInfo=" + orderInfo);
            final String tempOrderInfo = orderInfo;
            final Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(PayOrderActivity.this);
                    // The true argument asks the SDK to show its own loading view while it starts.
                    String result = alipay.pay(tempOrderInfo, true);
                    Message msg = new Message();
                    msg.what = PAY_FLAG;
                    msg.obj = result;
                    // Handing the result to the main-thread handler lets PayHandler show toasts
                    // and start activities without touching views from this worker thread.
                    mHandler.sendMessage(msg);
                }
            };
            new Thread(payRunnable).start();
        } else {
            AppUtils.showToast(mContext, "订单有误，请重新下单");
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
        // Both disposables may still be null if the screen is closed before the subscriptions are
        // made.
        if (couponDisposable != null) {
            couponDisposable.dispose();
        }
        if (createOrderDisposable != null) {
            createOrderDisposable.dispose();
        }
    }

    /**
     * Repeats order creation after the error state shown by createOrder.
     */
    @Override
    protected void onRetry() {
        super.onRetry();
        createOrder();
    }

    /**
     * Listens on RxBus for coupon choices and recalculates the amount. Each event is cast to
     * HomeItemData, so another object type on the bus makes the cast throw and ends this
     * subscription. No scheduler is applied, so the consumer runs on the thread that posts the
     * event.
     */
    private void loadCouponInfo() {
        couponDisposable = RxBus.getInstance().asObservable().map(new Function<Object, HomeItemData>() {
            @Override
            public HomeItemData apply(@NonNull Object o) throws Exception {
                return (HomeItemData) o;
            }
        }).subscribe(new Consumer<HomeItemData>() {
            @Override
            public void accept(@NonNull HomeItemData homeItemData) throws Exception {
                // Only type 12 events are handled; others pass without effect.
                if (homeItemData.getType() == 12) {//优惠券
                    tvCoupon.setText(homeItemData.getCouponInfo());
                    couponId = homeItemData.getCouponId();
                    couponFace = homeItemData.getCouponFace();
                    // A face value of "0" hides the currency symbol, and the subtraction below
                    // leaves the full price.
                    if ("0".equals(couponFace)) {
                        tvSymbol.setVisibility(View.GONE);
                    } else {
                        tvSymbol.setVisibility(View.VISIBLE);
                        tvSymbol.setText("￥");
                    }
                    // Recomputes from totalPrice. For example, 99.00 with an earlier 10 coupon,
                    // then a 20 coupon, gives 79.00, not 69.00.
                    BigDecimal bigDecimal1 = new BigDecimal(totalPrice);
                    BigDecimal bigDecimal2 = new BigDecimal(couponFace);
                    payMoney = bigDecimal1.subtract(bigDecimal2).toString();
                    tvTonglehuiPrice.setText(payMoney);
                }
            }
        });
    }

    /**
     * Static and holding only a WeakReference, so a queued Alipay result does not keep a closed
     * activity in memory. If the activity has been collected, the message is dropped.
     */
    private static class PayHandler extends Handler {
        private final WeakReference<PayOrderActivity> activityRef;

        public PayHandler(PayOrderActivity activity) {
            this.activityRef = new WeakReference<PayOrderActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            PayOrderActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case PAY_FLAG:
                        // Parses the raw string returned by PayTask.pay to read its status.
                        AlipayResult payResult = new AlipayResult((String) msg.obj);
                        payResult.getResult();
                        String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            // Opens the success screen while this activity stays on the stack.
                            activity.startActivity(new Intent(activity, PaySuccessActivity.class));
                        } else if (TextUtils.equals(resultStatus, "8000")) {
                            // 判断resultStatus 为“8000”则代表支付结果确认中
                            Toast.makeText(activity, "支付结果确认中",
                                    Toast.LENGTH_SHORT).show();
                        } else {

                            // Every status other than the two checked above is reported as
                            // failure.
                            Toast.makeText(activity, "支付失败",
                                    Toast.LENGTH_SHORT).show();

                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
