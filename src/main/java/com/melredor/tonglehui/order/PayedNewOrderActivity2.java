/*
 * Shows a payment screen for one order and takes the user from order details to a WeChat or Alipay
 * payment. onCreate binds views and wires the payment checkboxes and keyboard hiding. initData
 * then reads the cached login and either requests a new order from the server or shows an existing
 * order passed in the intent; both paths fill orderId and newCreatedTimestamp. On confirm,
 * onPayConfirm picks a channel from the checkboxes, and submitPayment posts the order and phone
 * numbers, then hands the server's pay_info to the WeChat SDK or to an Alipay PayTask on a
 * background thread. The Alipay result comes back to the main thread through PayResultHandler, and
 * payment details are copied into static Constants fields along the way.
 */
package com.melredor.tonglehui.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import com.melredor.tonglehui.bean.CreateNewOrder;
import com.melredor.tonglehui.bean.ErrorMessage;
import com.melredor.tonglehui.bean.PhoneLoginBean;
import com.melredor.tonglehui.bean.UserOrderListBean;
import com.melredor.tonglehui.bean.WechatPayBean;
import com.melredor.tonglehui.util.AppUtils;
import com.melredor.tonglehui.util.DataCache;
import com.melredor.tonglehui.util.CommonUtil;
import com.melredor.tonglehui.util.Constants;
import com.melredor.tonglehui.util.Logger;
import com.melredor.tonglehui.util.ApiClient;
import com.melredor.tonglehui.util.alipay.AlipayUtil;
import com.melredor.tonglehui.util.alipay.AlipayResult;
import com.melredor.tonglehui.listener.ApiService;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.Subject;

import java.io.IOException;
import java.lang.ref.WeakReference;

import okhttp3.ResponseBody;
import com.melredor.tonglehui.util.AppGlobals;

public class PayedNewOrderActivity2 extends BaseActivity {
    /**
     * Message what-code that the Alipay worker thread sets and PayResultHandler switches on; the
     * handler ignores any other code.
     */
    private static final int MSG_PAY_RESULT = 1;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.iv_course_img)
    ImageView ivCourseImg;
    @BindView(R.id.tv_course_name)
    TextView tvCourseName;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_phone_number)
    TextView tvPhoneNumber;
    @BindView(R.id.tv_modify_phone)
    TextView tvModifyPhone;
    @BindView(R.id.et_phone_number)
    EditText etPhoneNumber;
    @BindView(R.id.tv_modify_referee_phone)
    TextView tvModifyRefereePhone;
    @BindView(R.id.tv_referee_phone)
    TextView tvRefereePhone;
    @BindView(R.id.et_referee_phone)
    EditText etRefereePhone;
    @BindView(R.id.et_remark)
    EditText etRemark;
    @BindView(R.id.tv_shop_name)
    TextView tvShopName;
    @BindView(R.id.tv_tonglehui_price)
    TextView tvTonglehuiPrice;
    @BindView(R.id.tv_business_price)
    TextView tvBusinessPrice;
    @BindView(R.id.tv_order_number)
    TextView tvOrderNumber;
    @BindView(R.id.tv_order_time)
    TextView tvOrderTime;
    @BindView(R.id.cb_wechat)
    CheckBox cbWechat;
    @BindView(R.id.imageView3)
    ImageView ivPayMethodIcon;
    @BindView(R.id.rl_wechat_pay)
    RelativeLayout rlWechatPay;
    @BindView(R.id.cb_alipay)
    CheckBox cbAlipay;
    @BindView(R.id.rl_alipay)
    RelativeLayout rlAlipay;
    @BindView(R.id.activity_pay_order)
    LinearLayout activityPayOrder;
    @BindView(R.id.sv_pay_order)
    ScrollView svPayOrder;
    /**
     * Created and registered in initPayViews; payByWechat sends its PayReq through this object.
     */
    private IWXAPI wxApi;
    private String shopName;
    /**
     * Parsed from the cached login JSON in initData; only its consumer info is read, for userId,
     * nickname and phone.
     */
    private PhoneLoginBean loginInfo;
    private UserOrderListBean.OrderListBean orderListItem;
    /**
     * Product type string; the cases handled are "1", "2" and "3". It picks the shown name and
     * image and is sent with both the create and pay requests.
     */
    private String payType;
    /**
     * Amount that is shown and sent as money; set from the intent or from the order list item,
     * then passed through CommonUtil.formatNumber with 2 as its second argument.
     */
    private String preferentialPrice;
    private String couponText = "";
    private String couponCode;
    /**
     * Starts empty rather than null, so setSelection(refereePhone.length()) in onViewClicked works
     * before any value arrives; only non-null values from the server or the order list item
     * replace it.
     */
    private String refereePhone = "";
    /**
     * Turns true once the referee field is opened for editing and is never reset; from then on
     * submitPayment reads the referee phone from etRefereePhone instead of this stored value.
     */
    private boolean refereePhoneEditing = false;
    private Context context;
    private String orderNote;
    /**
     * Built during construction, which runs on the main thread, so the no-argument Handler
     * constructor ties it to the main looper and Alipay results are handled there.
     */
    private final PayResultHandler payResultHandler = new PayResultHandler(this);
    private CreateNewOrder createdOrder;
    /**
     * Held so onDestroy can dispose the create-order call.
     */
    private Disposable createOrderDisposable;
    /**
     * Order id and creation timestamp that submitPayment sends back to the server; filled either
     * from the order list item or from the create-order response.
     */
    private String orderId;
    private long newCreatedTimestamp;
    private String userId;
    private String payChannel;
    private String remarkText = "";
    /**
     * Starts as the cached login phone; submitPayment overwrites it with whichever phone view is
     * visible when paying.
     */
    private String phoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payed_new_order);
        // Must run before initPayViews and initData, which both use the @BindView fields; calling
        // them earlier would hit unbound views.
        ButterKnife.bind(this);
        context = this;
        initPayViews();
        initData();
    }

    private void initData() {
        setTitleText("支付订单");
        // Uses an empty default when nothing is cached, which fails the check below and closes the
        // screen.
        String json = DataCache.getInstance(context).get(Constants.LOGIN_PATH, "");
        // A substring test before parsing: the JSON must contain both "true" somewhere and the
        // consumer_info key. Otherwise the else branch finishes the activity.
        if (json.contains("true") && json.contains("consumer_info")) {
            loginInfo = AppGlobals.getGson().fromJson(json, PhoneLoginBean.class);
            PhoneLoginBean.ConsumerInfoBean consumer_info = loginInfo.getConsumer_info();

            userId = loginInfo.getConsumer_info().getId();
            tvNickname.setText(consumer_info.getName());
            phoneNumber = consumer_info.getPhone_number();
            // A missing phone leaves the layout's text in place; submitPayment later validates
            // whatever the visible view holds.
            if (phoneNumber != null) {
                tvPhoneNumber.setText(phoneNumber);
            }


            Intent intent = getIntent();
            String originalPrice = intent.getStringExtra("originalPrice");
            // There are two entry paths. An "originalPrice" extra means a fresh purchase and
            // creates a new order. An ORDER_COURSE_PAGE extra reopens an existing order with its own
            // id and timestamp. If both extras are present, the list item's values are applied now.
            // The create response, which arrives later on the main thread, then overwrites
            // orderId, newCreatedTimestamp and the shown order info.
            if (originalPrice != null && !originalPrice.isEmpty()) {
                preferentialPrice = intent.getStringExtra("preferentialPrice");
                payType = intent.getStringExtra("type");
                // Cases "1" and "2" set a card name and a shop label with the coupon image. Case
                // "3" sets only the shop label and a different image, leaving the course name as
                // the layout had it. Any other value changes nothing.
                if (payType != null) {
                    switch (payType) {
                        case "1":
                            tvCourseName.setText("月卡");
                            tvShopName.setText("线下折扣卡");
                            ivCourseImg.setImageResource(R.drawable.coupon_order);
                            break;
                        case "2":
                            tvCourseName.setText("年卡");
                            tvShopName.setText("线下折扣卡");
                            ivCourseImg.setImageResource(R.drawable.coupon_order);
                            break;
                        case "3":
                            tvShopName.setText("688元试听课");
                            ivCourseImg.setImageResource(R.drawable.vip_long);
                            break;
                        default:
                            break;
                    }
                }
                if (preferentialPrice != null) {
                    // Formatted once here; the same formatted string is displayed, sent as the
                    // create request's amount and later sent as the pay request's money.
                    preferentialPrice = CommonUtil.formatNumber(preferentialPrice, 2);
                    tvTonglehuiPrice.setText(preferentialPrice);
                }
                // Runs asynchronously; orderId and newCreatedTimestamp stay unset until
                // onOrderCreated handles the response.
                requestCreateOrder();
            }

            //从订单列表中获取信息
            UserOrderListBean.OrderListBean orderListItem = (UserOrderListBean.OrderListBean) intent.getExtras().getSerializable(Constants.ORDER_COURSE_PAGE);
            // This local shadows the orderListItem field, which stays null; everything below reads
            // the local.
            if (orderListItem != null) {
                preferentialPrice = orderListItem.getMoney();
                payType = orderListItem.getType();
                if (payType != null) {

                    // Same type mapping as the fresh-purchase branch, so a reopened order shows
                    // the same name and image.
                    switch (payType) {
                        case "1":
                            tvCourseName.setText("月卡");
                            tvShopName.setText("线下折扣卡");
                            ivCourseImg.setImageResource(R.drawable.coupon_order);
                            break;
                        case "2":
                            tvCourseName.setText("年卡");
                            tvShopName.setText("线下折扣卡");
                            ivCourseImg.setImageResource(R.drawable.coupon_order);
                            break;
                        case "3":
                            tvShopName.setText("688元试听课");
                            ivCourseImg.setImageResource(R.drawable.vip_long);
                            break;
                        default:
                            break;
                    }
                }
                if (preferentialPrice != null) {
                    preferentialPrice = CommonUtil.formatNumber(preferentialPrice, 2);
                    tvTonglehuiPrice.setText(preferentialPrice);
                }

                //显示订单信息
                tvOrderTime.setText(orderListItem.getCreateTime());
                // The list item's id serves as both the shown order number and the orderId sent
                // when paying; its timestamp is kept for the pay request.
                tvOrderNumber.setText(orderListItem.getId());
                orderId = orderListItem.getId();
                newCreatedTimestamp = orderListItem.getNew_created_timestamp();
                if (orderListItem.getRefereePhone() != null) {
                    refereePhone = orderListItem.getRefereePhone();
                    tvRefereePhone.setText(refereePhone);
                }
                // The existing order needs no network round trip, so the content is shown at once.
                showContent();
            }

        } else {
            // No usable login, so the screen closes without showing anything.
            finish();
        }
    }


    private void requestCreateOrder() {
        // Each request gets a fresh timestamp, and AppUtils.encryptString derives the sign from
        // it; submitPayment repeats the same pairing, so each request carries a sign that matches
        // its own timestamp.
        String timestamp = AppUtils.getCurrentTimestamp();
        String sign = AppUtils.encryptString(timestamp);
        ApiService apiService = ApiClient.createService(ApiService.class);
        Logger.logError(PayedNewOrderActivity2.class, "userId=" + userId + ":type=" + payType + ":timestamp="
                + timestamp + ":sign=" + sign + ":preferentialPrice=" + preferentialPrice + ":referee_phone="
                + refereePhone);
        // Static field set before the request, so other code can read the order body text after
        // this screen.
        Constants.orderBody = "童乐汇";
        // Network work runs on the io scheduler and callbacks run on the main thread, which lets
        // onOrderCreated and onError touch views directly.
        apiService.createOrder(userId, payType, "童乐汇", preferentialPrice, timestamp, sign).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                // Subject used only as an observer; its source-side methods do nothing
                .subscribe(new Subject() {
                    @Override
                    public void onNext(@NonNull Object value) {
                        onOrderCreated((CreateNewOrder) value);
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
                    protected void subscribeActual(Observer observer) {}

                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {
                        // Kept so onDestroy can cancel the request and stop this callback from
                        // updating the views of a destroyed screen.
                        createOrderDisposable = disposable;
                    }

                    public void onOrderCreated(@NonNull CreateNewOrder order) {
                        // Stored even when ret is not "true", so createdOrder holds the last
                        // response received.
                        createdOrder = order;
                        // ret is compared as the string "true". Every other value, or a request
                        // error, goes to showError.
                        if ("true".equals(order.getRet())) {
                            // AppUtils.longToDateTime converts the timestamp for display, while
                            // the raw long is kept in newCreatedTimestamp for the pay request.
                            String createdTime = AppUtils.longToDateTime(order.getNew_created_timestamp());
                            tvOrderTime.setText(createdTime);
                            tvOrderNumber.setText(order.getOrder_id());
                            // From here on, submitPayment has the order id it sends; tapping
                            // confirm before the response arrives sends whatever orderId held
                            // before.
                            orderId = order.getOrder_id();
                            newCreatedTimestamp = order.getNew_created_timestamp();
                            if (order.getReferee_phone() != null) {
                                refereePhone = order.getReferee_phone();
                                tvRefereePhone.setText(refereePhone);
                            }
                            showContent();
                        } else {
                            showError();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Logger.logError(PayedNewOrderActivity2.class, "getDatafromNet" + e.getMessage());
                        // Network or parsing failures get the same error view as a false ret;
                        // onRetry in this class repeats the request.
                        showError();
                    }

                    @Override
                    public void onComplete() {}
                });
    }


    private void submitPayment(String payChannel) {
        // Once the referee edit box has been opened, its current text wins, even if it was cleared
        // to empty.
        if (refereePhoneEditing) {
            refereePhone = etRefereePhone.getText().toString();
        }
        // Reads the phone from whichever view is showing: normally the text view, or the edit box
        // after the modify-phone tap has hidden the text view. If both are gone, the earlier
        // phoneNumber is kept.
        if (tvPhoneNumber.getVisibility() != View.GONE) {
            phoneNumber = tvPhoneNumber.getText().toString().trim();
        } else if (etPhoneNumber.getVisibility() != View.GONE) {
            phoneNumber = etPhoneNumber.getText().toString().trim();
        }
        // Validation comes before any network call; an invalid number only shows a toast, and no
        // request or progress dialog starts.
        if (!AppUtils.isValidPhoneNumber(phoneNumber)) {
            AppUtils.showToast(context, "手机号格式不正确！");
        } else {
            String timestamp = AppUtils.getCurrentTimestamp();
            String sign = AppUtils.encryptString(timestamp);
            // The device's local IP is sent as one of the pay parameters.
            String ip = AppUtils.getLocalIpAddress();
            // These are copied into static Constants fields before the request, so they are set
            // even if the pay call later fails.
            Constants.payMoney = preferentialPrice;
            Constants.payRefereePhone = refereePhone;
            Constants.payType = payType;

            ApiService apiService = ApiClient.createService(ApiService.class);
            Logger.logError(PayedNewOrderActivity2.class, "userId=" + userId + ":orderId=" + orderId + ":newTimestamp="
                            + newCreatedTimestamp + ":payStatus=" + payChannel + ":童乐汇:money=" + preferentialPrice
                            + ":ip=" + ip + ":timestamp=" + timestamp + ":sign=" + sign + ":phone=" + phoneNumber
                            + ":referee_phone" + refereePhone + ":type=" + payType);
            // Dismissed by onComplete after a response or by onError on failure.
            AppUtils.showProgressDialog(context, "正在获取订单信息...");
            // newCreatedTimestamp is a long; concatenating it with the empty string turns it into
            // its decimal string.
            apiService.payOrder(userId, orderId, "" + newCreatedTimestamp, payChannel, "童乐汇",
                    preferentialPrice, ip, timestamp, sign, phoneNumber, refereePhone, payType)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    // Subject used only as an observer; its source-side methods do nothing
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
                        protected void subscribeActual(Observer observer) {}

                        @Override
                        public void onSubscribe(@NonNull Disposable disposable) {}

                        public void onPayResponse(@NonNull ResponseBody responseBody) {
                            try {
                                // string() reads the whole body once; it can throw the IOException
                                // handled below.
                                String body = responseBody.string();
                                Logger.logError(PayedNewOrderActivity2.class, body);
                                // A plain substring test: any body containing "true" anywhere
                                // counts as success and goes to the channel's SDK. Otherwise a
                                // body with err_msg is parsed to show the server's message, and a
                                // body with neither shows nothing.
                                if (body.contains("true")) {
                                    // payChannel here is the submitPayment argument: "1" for
                                    // Alipay and "2" for WeChat, as set in onPayConfirm. Any other
                                    // value does nothing.
                                    switch (payChannel) {
                                        case "1":
                                            payByAlipay(body);
                                            break;
                                        case "2":
                                            payByWechat(body);
                                            break;
                                        default:
                                            break;
                                    }
                                } else if (body.contains("err_msg")) {
                                    ErrorMessage message = AppGlobals.getGson().fromJson(body, ErrorMessage.class);
                                    AppUtils.showToast(context, message.getErr_msg());
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                AppUtils.showToast(context, "获取订单信息失败，请重试");
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            Logger.logError(PayedNewOrderActivity2.class, e.getMessage() + ":" + e.getLocalizedMessage());
                            // Dismissed here too, because RxJava does not call onComplete after
                            // onError.
                            AppUtils.dismissProgressDialog();
                            AppUtils.showToast(context, "获取订单信息失败，请重试");
                        }

                        @Override
                        public void onComplete() {
                            AppUtils.dismissProgressDialog();
                        }
                    });
        }

    }

    private void initPayViews() {
        // Registered with ActivityStack here and removed again in onDestroy.
        ActivityStack.getInstance().push(this);
        // The same app id string is used to create the API object and to register it; payByWechat
        // relies on this registration when it calls sendReq.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        // Each listener sets the other box to the opposite state, so after any change exactly one
        // box is checked. Example: checking Alipay sets WeChat to false, whose listener sets
        // Alipay to true again; that is no change, so no further callback fires and the chain
        // stops.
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

        //隐藏键盘
        activityPayOrder.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Moving focus onto the container takes it away from any edit box before the
                // keyboard is hidden.
                activityPayOrder.setFocusable(true);
                activityPayOrder.setFocusableInTouchMode(true);
                activityPayOrder.requestFocus();
                InputMethodManager inputMethodManager =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                // Returning false leaves the touch unconsumed, so normal handling such as
                // scrolling still happens.
                return false;
            }
        });
        // Same keyboard hiding, for touches that land on the scroll view rather than the outer
        // layout.
        svPayOrder.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                svPayOrder.setFocusable(true);
                svPayOrder.setFocusableInTouchMode(true);
                svPayOrder.requestFocus();
                InputMethodManager inputMethodManager =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                return false;
            }
        });

    }

    /**
     * ButterKnife routes taps on these five view ids here.
     */
    @OnClick({R.id.btn_confirm, R.id.tv_modify_phone, R.id.tv_modify_referee_phone, R.id.rl_wechat_pay, R.id.rl_alipay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                onPayConfirm();
                break;
            case R.id.tv_modify_phone:
                // Swapping to the edit box also changes where submitPayment reads the phone from,
                // because it checks which view is gone.
                tvPhoneNumber.setVisibility(View.GONE);
                etPhoneNumber.setVisibility(View.VISIBLE);
                etPhoneNumber.setText(phoneNumber);
                // Places the cursor after the prefilled number.
                etPhoneNumber.setSelection(etPhoneNumber.getText().length());
                etPhoneNumber.setFocusable(true);
                etPhoneNumber.setFocusableInTouchMode(true);
                etPhoneNumber.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // toggleSoftInput shows the keyboard when it is hidden, so the user can type into
                // the newly focused box.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case R.id.tv_modify_referee_phone:
                tvRefereePhone.setVisibility(View.GONE);
                etRefereePhone.setVisibility(View.VISIBLE);
                etRefereePhone.setText(refereePhone);
                // refereePhone is never null here, since it starts empty and only non-null values
                // replace it.
                etRefereePhone.setSelection(refereePhone.length());
                etRefereePhone.setFocusable(true);
                etRefereePhone.setFocusableInTouchMode(true);
                etRefereePhone.requestFocus();
                imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                // Switches submitPayment to reading the referee phone from this edit box.
                refereePhoneEditing = true;
                break;
            case R.id.rl_wechat_pay:
                // Setting Alipay to false already checks WeChat through the listener, so the
                // second call makes no change.
                cbAlipay.setChecked(false);
                cbWechat.setChecked(true);
                break;
            case R.id.rl_alipay:
                // Checking Alipay already clears WeChat through its listener, so the following
                // call makes no change.
                cbAlipay.setChecked(true);
                cbWechat.setChecked(false);
                break;
            default:
                break;
        }
    }

    private void onPayConfirm() {
        // Channel codes sent to the server are "2" for WeChat and "1" for Alipay; with neither box
        // checked, nothing is sent.
        if (cbWechat.isChecked()) {
            submitPayment("2");

        } else if (cbAlipay.isChecked()) {
            submitPayment("1");
        } else {
            AppUtils.showToast(context, "请选择支付方式");
        }
    }

    private void payByWechat(String body) {
        if (body.contains("true")) {
            // Payment method, order id, timestamp and user id are kept in static Constants fields,
            // which outlive this activity instance.
            Constants.payMethod = "微信支付";
            Constants.payOrderId = orderId;
            Constants.payTimestamp = "" + newCreatedTimestamp;
            Constants.payUserId = userId;
            // The whole response is parsed again, as WechatPayBean, and every PayReq field is
            // copied from its pay_info.
            WechatPayBean payBean = AppGlobals.getGson().fromJson(body, WechatPayBean.class);
            WechatPayBean.PayInfoBean payInfoBean = payBean.getPay_info();
            PayReq request = new PayReq();
            request.appId = payInfoBean.getAppid();
            request.partnerId = payInfoBean.getPartnerid();
            request.prepayId = payInfoBean.getPrepayid();
            request.nonceStr = payInfoBean.getNoncestr();
            // PayReq holds the timestamp as a string, so the value is converted by concatenation.
            request.timeStamp = "" + payInfoBean.getTimestamp();
            request.packageValue = payInfoBean.getPackageX();
            request.sign = payInfoBean.getSign();
            request.extData = "app data";
            Logger.logError(PayedNewOrderActivity2.class, payInfoBean.getPackageX());
            Toast.makeText(this, "正常调起支付", Toast.LENGTH_SHORT).show();
            // Hands the request to the WeChat SDK; this method does not receive the payment
            // outcome.
            wxApi.sendReq(request);
        } else {
            AppUtils.showToast(context, "订单有误，请重新下单！");
        }
    }

    private void payByAlipay(String body) {
        if (body.contains("true")) {
            Constants.payMethod = "支付宝支付";
            Constants.payOrderId = orderId;
            Constants.payTimestamp = "" + newCreatedTimestamp;
            Constants.payUserId = userId;

            // pay_info holds the signing fields, and biz_content holds the order fields such as
            // amount, subject, trade number and seller.
            AlipayBean alipayBean = AppGlobals.getGson().fromJson(body, AlipayBean.class);
            AlipayBean.PayInfoBean payInfoBean = alipayBean.getPay_info();
            AlipayBean.PayInfoBean.BizContentBean bean = payInfoBean.getBiz_content();

            // The parameter string is built from the map first, and the server's signature is
            // appended afterwards as "&sign=...", so the sign is not part of what AlipayUtil
            // builds.
            final String orderInfo = AlipayUtil.buildOrderParam(AlipayUtil.buildOrderParamMap("" + payInfoBean.getApp_id(),
                    bean.getTotal_amount(), bean.getSubject(), "", bean.getOut_trade_no(),
                    payInfoBean.getSign_type(), payInfoBean.getTimestamp(),
                    payInfoBean.getVersion(), bean.getSeller_id(), payInfoBean.getNotify_url())) + "&sign=" + payInfoBean.getSign();

            Logger.logError(PayedNewOrderActivity2.class, "orderInfo=" + orderInfo);

            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    // PayTask.pay blocks until the Alipay flow finishes, which is why it runs on
                    // its own thread rather than the main thread.
                    PayTask alipay = new PayTask(PayedNewOrderActivity2.this);
                    String result = alipay.pay(orderInfo, true);

                    // The raw result string travels to the main thread through payResultHandler,
                    // where views and toasts can be used.
                    Message msg = new Message();
                    msg.what = MSG_PAY_RESULT;
                    msg.obj = result;
                    payResultHandler.sendMessage(msg);
                }
            };

            // A plain thread, not tied to the activity's lifecycle; the handler's weak reference
            // copes with the activity being gone when the result arrives.
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } else {
            AppUtils.showToast(context, "订单有误，请重新下单");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the create-order call is disposed here, using the disposable kept from its
        // onSubscribe.
        if (createOrderDisposable != null) {
            createOrderDisposable.dispose();
        }
        // Pairs with the push in initPayViews.
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        // Repeats order creation with the current userId, payType and price.
        requestCreateOrder();
    }

    private static class PayResultHandler extends Handler {
        /**
         * The weak reference lets the activity be collected while a pay thread still holds this
         * handler.
         */
        private final WeakReference<PayedNewOrderActivity2> activityRef;
        private int retryCount;

        public PayResultHandler(PayedNewOrderActivity2 activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            PayedNewOrderActivity2 activity = activityRef.get();
            // Null means the activity was already collected, so the result is dropped.
            if (activity != null) {
                switch (msg.what) {
                    case MSG_PAY_RESULT:
                        AlipayResult alipayResult = new AlipayResult((String) msg.obj);
                        alipayResult.getResult();
                        String resultStatus = alipayResult.getResultStatus();
                        // TextUtils.equals tolerates a null status, which falls through to the
                        // failure toast. "9000" opens PaySuccessActivity, "8000" shows a
                        // pending-confirmation toast, and anything else shows a failure toast.
                        if (TextUtils.equals(resultStatus, "9000")) {
                            activity.startActivity(new Intent(activity, PaySuccessActivity.class));
                        } else if (TextUtils.equals(resultStatus, "8000")) {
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

    }
}
