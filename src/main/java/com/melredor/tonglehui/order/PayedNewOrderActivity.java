/*
 * Shows a payment screen for an order: either a new order created on the server from price and
 * type extras, or an existing order passed in as a serialized bean, and then pays it through
 * Alipay or WeChat. onCreate binds the views, sets up the payment checkboxes and keyboard
 * dismissal, and then runs loadOrderInfo. loadOrderInfo reads the cached login JSON, fills the
 * header and may call createOrder, which sets orderId and orderTimestamp when the server replies.
 * The confirm button goes through confirmPay to submitPayOrder, which posts the pay request and
 * passes the response JSON to startAlipayPay or startWechatPay. The Alipay result comes back on
 * the main thread through PayHandler.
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
import com.melredor.tonglehui.util.ApiClient;
import com.melredor.tonglehui.util.CommonUtil;
import com.melredor.tonglehui.util.Constants;
import com.melredor.tonglehui.util.AppUtils;
import com.melredor.tonglehui.util.Logger;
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
import io.reactivex.subjects.Subject;

import java.io.IOException;
import java.lang.ref.WeakReference;

import okhttp3.ResponseBody;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.melredor.tonglehui.util.AppGlobals;

/**
 * Order state lives in fields filled by loadOrderInfo or the createOrder callback and read by
 * submitPayOrder. If confirm is pressed before either source has set orderId and orderTimestamp,
 * the pay request is sent with null and 0 for them.
 */
public class PayedNewOrderActivity extends BaseActivity {

    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    /**
     * Shows the cached phone number. Tapping tv_modify_phone hides this view and shows
     * etPhoneNumber, and submitPayOrder reads whichever of the two is not GONE.
     */
    @BindView(R.id.tv_phone_number)
    TextView tvPhoneNumber;
    @BindView(R.id.tv_modify_phone)
    TextView tvModifyPhone;
    @BindView(R.id.iv_course_img)
    ImageView ivCourseImg;
    @BindView(R.id.tv_course_name)
    TextView tvCourseName;
    @BindView(R.id.tv_business_price)
    TextView tvBusinessPrice;
    @BindView(R.id.et_phone_number)
    EditText etPhoneNumber;
    /**
     * Hidden until tv_modify_referee_phone is tapped. Its text replaces refereePhone only after
     * refereeEditing has been set.
     */
    @BindView(R.id.et_referee_phone)
    EditText etRefereePhone;
    @BindView(R.id.cb_wechat)
    CheckBox cbWechat;
    @BindView(R.id.cb_alipay)
    CheckBox cbAlipay;
    @BindView(R.id.imageView3)
    ImageView ivPayMethodIcon;
    @BindView(R.id.tv_order_time)
    TextView tvOrderTime;
    @BindView(R.id.tv_order_number)
    TextView tvOrderNumber;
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
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.tv_shop_name)
    TextView tvShopName;
    @BindView(R.id.tv_tonglehui_price)
    TextView tvTonglehuiPrice;
    @BindView(R.id.tv_referee_phone)
    TextView tvRefereePhone;
    @BindView(R.id.tv_modify_referee_phone)
    TextView tvModifyRefereePhone;

    /**
     * Taken from the consumer info in the cached login JSON and sent with both the create request
     * and the pay request.
     */
    private String userId;
    private PhoneLoginBean loginInfo;
    private Context context;
    /**
     * Set to "1", "2" or "3", which choose the product labels and image. It comes from the "type"
     * extra or from the serialized order, and is sent with both requests.
     */
    private String orderType;
    /**
     * Formatted once in loadOrderInfo. The same formatted string is displayed, sent as the amount
     * and copied into Constants.payMoney.
     */
    private String payMoney;
    private String payRemark;
    private IWXAPI wxApi;
    private String userPhone;
    private String courseTitle;
    /**
     * Set either from the serialized order or from the create response. submitPayOrder and both
     * pay starters read it.
     */
    private String orderId;
    /**
     * Server creation time of the order as a long. It is turned into a string when sent to
     * payOrder and when copied into Constants.orderTimestamp.
     */
    private long orderTimestamp;
    private String extraInfo;
    private String note;
    private String draftPhone = "";
    private String draftRemark = "";
    /**
     * Starts empty, so the referee editor can place its cursor at refereePhone.length() even when
     * the server returned no referee phone.
     */
    private String refereePhone = ""; // 推荐人电话
    /**
     * Once true, it stays true for the life of the screen, and submitPayOrder then sends the
     * editor's text, even if that text is empty.
     */
    private boolean refereeEditing = false; // 推荐人电话输入状态
    /**
     * Keeps the last create response; only its ret, order id, timestamp and referee phone are
     * read.
     */
    private CreateNewOrder createdOrder;
    /**
     * Handle to the create-order request, kept so that onDestroy can cancel it.
     */
    private Disposable createOrderDisposable;
    private UserOrderListBean.OrderListBean orderListItem;
    /**
     * The what code of the message carrying the raw Alipay result string from the worker thread to
     * PayHandler.
     */
    private static final int PAY_RESULT_MSG = 1;
    /**
     * Created while the activity is constructed on the main thread, so the messages it receives
     * are handled on the main thread.
     */
    private final PayHandler payHandler = new PayHandler(this);

    /**
     * Static, with only a weak reference to the screen, so a pay result still queued does not keep
     * a destroyed activity alive. If the activity is already gone, the message is dropped.
     */
    private static class PayHandler extends Handler {
        private final WeakReference<PayedNewOrderActivity> activityRef;

        public PayHandler(PayedNewOrderActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        private int lastWhat;

        @Override
        public void handleMessage(Message msg) {
            // Returns null once the activity has been collected, and in that case the result is
            // ignored.
            PayedNewOrderActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case PAY_RESULT_MSG:
                        // msg.obj is the string returned by PayTask.pay. getResult is called
                        // before the status is read.
                        AlipayResult alipayResult = new AlipayResult((String) msg.obj);
                        alipayResult.getResult();
                        String resultStatus = alipayResult.getResultStatus();

                        // 9000 表示支付成功，8000 表示支付结果确认中
                        if (TextUtils.equals(resultStatus, "9000")) {
                            // Opens the success screen but does not finish this one. Any status
                            // other than the two codes, including a null status, falls through to
                            // the failure toast.
                            Intent intent = new Intent(activity, PaySuccessActivity.class);
                            activity.startActivity(intent);
                        } else {
                            if (TextUtils.equals(resultStatus, "8000")) {
                                Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views are bound before initPayViews and loadOrderInfo, because both of them touch
        // the bound fields at once.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payed_new_order);
        ButterKnife.bind(this);
        context = this;
        initPayViews();
        loadOrderInfo();
    }

    /**
     * There are two sources of order data. The intent extras trigger a new order, and a serialized
     * bean describes an existing one. When the cached login is not present, the screen finishes
     * without showing anything.
     */
    private void loadOrderInfo() {
        setTitleText("支付订单");
        String userInfoJson = DataCache.getInstance(context).get(Constants.LOGIN_PATH, "");
        // This is a substring test on the raw cached JSON, not a parse. Any cached text that
        // contains both words passes and is then parsed with Gson.
        if (userInfoJson.contains("true") && userInfoJson.contains("consumer_info")) {
            loginInfo = AppGlobals.getGson().fromJson(userInfoJson, PhoneLoginBean.class);
            PhoneLoginBean.ConsumerInfoBean consumerInfo = loginInfo.getConsumer_info();
            userId = loginInfo.getConsumer_info().getId();
            tvNickname.setText(consumerInfo.getName());
            userPhone = consumerInfo.getPhone_number();
            if (userPhone != null) {
                tvPhoneNumber.setText(userPhone);
            }
            Intent intent = getIntent();
            // originalPrice is only used to decide whether to create an order. The amount that is
            // shown and sent comes from the "preferentialPrice" extra.
            String toPayOriginalPrice = intent.getStringExtra("originalPrice");
            if (toPayOriginalPrice != null && !toPayOriginalPrice.isEmpty()) {
                payMoney = intent.getStringExtra("preferentialPrice");
                orderType = intent.getStringExtra("type");
                if (orderType != null) {
                    // Type "3" sets only the shop label and the image, so the course name keeps
                    // its layout text. Other values change nothing.
                    switch (orderType) {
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
                    }
                }
                if (payMoney != null) {
                    payMoney = CommonUtil.formatNumber(payMoney, 2);
                    tvTonglehuiPrice.setText(payMoney);
                }
                // Runs asynchronously. The order number, time and orderId appear only when the
                // response arrives.
                createOrder();
            }
            Bundle bundle = intent.getExtras();
            // An existing order from the order list arrives under Constants.ORDER_COURSE_PAGE.
            // When it is present, its id and timestamp become the order to pay. If the extras
            // above also started createOrder, a later successful response overwrites orderId and
            // orderTimestamp again.
            UserOrderListBean.OrderListBean orderListBean = (UserOrderListBean.OrderListBean) bundle.getSerializable(Constants.ORDER_COURSE_PAGE);
            if (orderListBean != null) {
                payMoney = orderListBean.getMoney();
                orderType = orderListBean.getType();
                if (orderType != null) {
                    switch (orderType) {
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
                    }
                }
                if (payMoney != null) {
                    payMoney = CommonUtil.formatNumber(payMoney, 2);
                    tvTonglehuiPrice.setText(payMoney);
                }
                // The bean's creation time is shown as given, while orderTimestamp keeps the raw
                // value that is sent to payOrder.
                tvOrderTime.setText(orderListBean.getCreateTime());
                tvOrderNumber.setText(orderListBean.getId());
                orderId = orderListBean.getId();
                orderTimestamp = orderListBean.getNew_created_timestamp();
                // The referee phone is replaced only when the order carries one, so refereePhone
                // otherwise stays "" and is never null.
                if (orderListBean.getRefereePhone() != null) {
                    refereePhone = orderListBean.getRefereePhone();
                    tvRefereePhone.setText(refereePhone);
                }
                showContent();
            }
        } else {
            finish();
        }
    }

    private void createOrder() {
        // The sign is computed from the timestamp alone, and both values are sent with the
        // request.
        String timestamp = AppUtils.getCurrentTimestamp();
        String signString = AppUtils.encryptString(timestamp);
        ApiService apiService = ApiClient.createService(ApiService.class);
        Logger.logError(PayedNewOrderActivity.class, "userId=" + userId + ":type=" + orderType + ":timestamp=" + timestamp + ":sign=" + signString + ":preferentialPrice=" + payMoney + ":referee_phone=" + refereePhone);
        // The fixed title is stored in the static Constants.orderTitle before it is passed to the
        // request.
        Constants.orderTitle = "童乐汇";
        apiService.createOrder(userId, orderType, Constants.orderTitle, payMoney, timestamp, signString)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                // 以 Subject 作为订阅者，只用到 Observer 的回调
                .subscribe(new Subject<CreateNewOrder>() {
                    @Override
                    public void onNext(@NonNull CreateNewOrder value) {
                        // ret is compared as the exact string "true". Any other value, including
                        // null, shows the error state, from which onRetry can resend the request.
                        createdOrder = value;
                        if ("true".equals(createdOrder.getRet())) {
                            // The timestamp is turned into display text, while orderTimestamp
                            // keeps the raw long for the pay request.
                            String time = AppUtils.longToDateTime(value.getNew_created_timestamp());
                            tvOrderTime.setText(time);
                            tvOrderNumber.setText(value.getOrder_id());
                            orderId = value.getOrder_id();
                            orderTimestamp = value.getNew_created_timestamp();
                            if (value.getReferee_phone() != null) {
                                refereePhone = value.getReferee_phone();
                                tvRefereePhone.setText(refereePhone);
                            }
                            showContent();
                        } else {
                            showError();
                        }
                    }

                    // These Subject methods return fixed values, because nothing subscribes to
                    // this instance. Only its Observer callbacks run.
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
                    protected void subscribeActual(Observer<? super CreateNewOrder> observer) {

                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Stored so that onDestroy can dispose it, which stops later callbacks
                        // from touching the views.
                        createOrderDisposable = d;
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Network or parse failures are logged and the error state is shown.
                        // onRetry then calls createOrder again.
                        Logger.logError(PayedNewOrderActivity.class, "getDatafromNet" + e.getMessage());
                        showError();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * payStatus is "1" for Alipay or "2" for WeChat, as chosen in confirmPay. The same code picks
     * the starter once the server answers.
     */
    private void submitPayOrder(final String payStatus) {
        if (refereeEditing) { // 推荐人手机号
            refereePhone = etRefereePhone.getText().toString();
        }
        // Reads whichever phone view is not GONE. For example, after tv_modify_phone is tapped,
        // the text view is GONE and the edited number is used.
        if (tvPhoneNumber.getVisibility() != View.GONE) {
            userPhone = tvPhoneNumber.getText().toString().trim();
        } else if (etPhoneNumber.getVisibility() != View.GONE) {
            userPhone = etPhoneNumber.getText().toString().trim();
        }
        // An invalid number only shows a toast. No request is sent and no progress dialog is
        // opened.
        if (!AppUtils.isValidPhoneNumber(userPhone)) {
            AppUtils.showToast(context, "手机号格式不正确！");
        } else {
            String timestamp = AppUtils.getCurrentTimestamp();
            String signString = AppUtils.encryptString(timestamp);
            String phoneIP = AppUtils.getLocalIpAddress();
            // The amount, referee phone and type are copied into static Constants fields before
            // the request is sent.
            Constants.payMoney = payMoney;
            Constants.refereePhone = refereePhone;
            Constants.orderType = orderType;
            ApiService apiService = ApiClient.createService(ApiService.class);
            Logger.logError(PayedNewOrderActivity.class, "userId=" + userId + ":" + "orderId=" + orderId + ":" + "newTimestamp=" + orderTimestamp + ":" + "payStatus=" + payStatus + ":" + "童乐汇" + ":" + "money=" + payMoney + ":ip=" + phoneIP + ":timestamp=" + timestamp + ":sign=" + signString + ":phone=" + userPhone + ":referee_phone" + refereePhone + ":type=" + orderType);
            // Closed by onError or onComplete. It stays open until the response stream ends, even
            // when onNext only shows a toast.
            AppUtils.showProgressDialog(context, "正在获取订单信息...");
            apiService.payOrder(userId, orderId, orderTimestamp + "", payStatus, "童乐汇", payMoney, phoneIP, timestamp, signString, userPhone, refereePhone, orderType)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subject<ResponseBody>() {
                        @Override
                        public void onNext(@NonNull ResponseBody value) {
                            try {
                                // The body can be read only once. A read failure shows the retry
                                // toast and skips both payment starters.
                                String json = value.string();
                                Logger.logError(PayedNewOrderActivity.class, json);
                                // This is a substring test on the raw JSON. If neither "true" nor
                                // "err_msg" appears, nothing is shown to the user.
                                if (json.contains("true")) { // 请求成功
                                    switch (payStatus) {
                                        case "1": // 支付宝支付
                                            startAlipayPay(json);
                                            break;
                                        case "2": // 微信支付
                                            startWechatPay(json);
                                            break;
                                    }
                                } else if (json.contains("err_msg")) {
                                    // Parses the server error and shows its err_msg text as a
                                    // toast.
                                    ErrorMessage errorMessage = AppGlobals.getGson().fromJson(json, ErrorMessage.class);
                                    AppUtils.showToast(context, errorMessage.getErr_msg());
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                AppUtils.showToast(context, "获取订单信息失败，请重试");
                            }
                        }

                        // These return fixed values, because this Subject is used only as the
                        // observer of the pay request.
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

                        @Override
                        public void onSubscribe(@NonNull Disposable d) {

                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            // Closes the progress dialog before showing the failure toast, so a
                            // failed request does not leave it open.
                            Logger.logError(PayedNewOrderActivity.class, e.getMessage() + ":" + e.getLocalizedMessage());
                            AppUtils.dismissProgressDialog();
                            AppUtils.showToast(context, "获取订单信息失败，请重试");
                        }

                        @Override
                        public void onComplete() {
                            // Normal end of the request, reached after onNext has run.
                            AppUtils.dismissProgressDialog();
                        }
                    });
        }
    }

    private void initPayViews() {
        // Paired with removeActivity in onDestroy.
        ActivityStack.getInstance().push(this);
        // The WeChat API is created and registered before any pay request, because startWechatPay
        // sends through wxApi.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        // The two boxes are kept opposite. Checking Alipay unchecks WeChat, and that listener's
        // call to check Alipay fires nothing because Alipay is already checked. Unchecking one box
        // checks the other, so after any change exactly one is checked.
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
        // A touch on the root layout moves focus onto it and hides the soft keyboard. Returning
        // false lets the touch continue to its normal handlers.
        activityPayOrder.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                activityPayOrder.setFocusable(true);
                activityPayOrder.setFocusableInTouchMode(true);
                activityPayOrder.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                return false;
            }
        });
        // Does the same for the scroll view, because touches over the scrolled content reach it
        // rather than the root layout.
        svPayOrder.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                svPayOrder.setFocusable(true);
                svPayOrder.setFocusableInTouchMode(true);
                svPayOrder.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), 0);
                return false;
            }
        });
    }

    @OnClick({R.id.rl_wechat_pay, R.id.rl_alipay,
            R.id.tv_modify_phone, R.id.tv_modify_referee_phone, R.id.btn_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Swaps the phone text for a prefilled editor, puts the cursor at the end, focuses it
            // and toggles the soft keyboard.
            case R.id.tv_modify_phone:
                tvPhoneNumber.setVisibility(View.GONE);
                etPhoneNumber.setVisibility(View.VISIBLE);
                etPhoneNumber.setText(userPhone);
                etPhoneNumber.setSelection(etPhoneNumber.getText().length());
                etPhoneNumber.setFocusable(true);
                etPhoneNumber.setFocusableInTouchMode(true);
                etPhoneNumber.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            // Works like the phone swap, and also sets refereeEditing so that submitPayOrder takes
            // the referee number from the editor from now on.
            case R.id.tv_modify_referee_phone:
                tvRefereePhone.setVisibility(View.GONE);
                etRefereePhone.setVisibility(View.VISIBLE);
                etRefereePhone.setText(refereePhone);
                etRefereePhone.setSelection(refereePhone.length());
                etRefereePhone.setFocusable(true);
                etRefereePhone.setFocusableInTouchMode(true);
                etRefereePhone.requestFocus();
                InputMethodManager inputManager2 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputManager2.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                refereeEditing = true;
                break;
            // Tapping a row sets both boxes directly, and the checkbox listeners keep them
            // consistent.
            case R.id.rl_wechat_pay:
                cbAlipay.setChecked(false);
                cbWechat.setChecked(true);
                break;
            case R.id.rl_alipay:
                cbAlipay.setChecked(true);
                cbWechat.setChecked(false);
                break;
            case R.id.btn_confirm:
                confirmPay();
                break;
        }
    }

    /**
     * 确认支付
     */
    private void confirmPay() {
        // The listeners allow at most one box to be checked, so only one branch matches. The toast
        // branch covers the case where neither box has been checked yet.
        if (cbWechat.isChecked()) { // 微信支付
            submitPayOrder("2");
        } else if (cbAlipay.isChecked()) { // 支付宝支付
            submitPayOrder("1");
        } else { // 未选择支付方式
            AppUtils.showToast(context, "请选择支付方式");
        }
    }

    /**
     * The caller has already checked the JSON for "true". The check here repeats it before the
     * order details are copied into static Constants fields.
     */
    private void startWechatPay(String json) {
        if (json.contains("true")) {
            Constants.payType = "微信支付";
            Constants.orderId = orderId;
            Constants.orderTimestamp = orderTimestamp + "";
            Constants.userId = userId;
            // Every PayReq field is copied from pay_info in the server response, and the server
            // timestamp is turned into a string. The payment result does not come back to this
            // method.
            WechatPayBean wechatPayBean = AppGlobals.getGson().fromJson(json, WechatPayBean.class);
            WechatPayBean.PayInfoBean payInfoBean = wechatPayBean.getPay_info();
            PayReq req = new PayReq();
            req.appId = payInfoBean.getAppid();
            req.partnerId = payInfoBean.getPartnerid();
            req.prepayId = payInfoBean.getPrepayid();
            req.nonceStr = payInfoBean.getNoncestr();
            req.timeStamp = payInfoBean.getTimestamp() + "";
            req.packageValue = payInfoBean.getPackageX();
            req.sign = payInfoBean.getSign();
            req.extData = "app data";
            Logger.logError(PayedNewOrderActivity.class, payInfoBean.getPackageX());
            Toast.makeText(this, "正常调起支付", Toast.LENGTH_SHORT).show();
            // Hands the request to the WeChat client. This screen stays open and does not wait for
            // the result.
            wxApi.sendReq(req);
        } else {
            AppUtils.showToast(context, "订单有误，请重新下单！");
        }
    }

    /**
     * Builds the Alipay order string from the server's pay_info fields through AlipayUtil, with an
     * empty fourth argument. The server's sign is then appended unchanged rather than being
     * computed here.
     */
    private void startAlipayPay(String json) {
        if (json.contains("true")) {
            Constants.payType = "支付宝支付";
            Constants.orderId = orderId;
            Constants.orderTimestamp = orderTimestamp + "";
            Constants.userId = userId;
            Class thisClass = PayedNewOrderActivity.class;
            AlipayBean alipayBean = AppGlobals.getGson().fromJson(json, AlipayBean.class);
            AlipayBean.PayInfoBean payInfoBean = alipayBean.getPay_info();
            AlipayBean.PayInfoBean.BizContentBean bizContentBean = payInfoBean.getBiz_content();
            String appId = payInfoBean.getApp_id() + "";
            String signType = payInfoBean.getSign_type();
            final String timestamp = payInfoBean.getTimestamp();
            String version = payInfoBean.getVersion();
            String totalAmount = bizContentBean.getTotal_amount();
            String subject = bizContentBean.getSubject();
            String tradeNo = bizContentBean.getOut_trade_no();
            String sellerId = bizContentBean.getSeller_id();
            String notifyUrl = payInfoBean.getNotify_url();
            // The appended sign must match these exact field values, so every value is taken from
            // the same response.
            String orderInfo = AlipayUtil.buildOrderParam(AlipayUtil.buildOrderParamMap(appId, totalAmount, subject, "", tradeNo, signType, timestamp, version, sellerId, notifyUrl));
            final String payInfo = orderInfo + "&sign=" + payInfoBean.getSign();
            Logger.logError(thisClass, "orderInfo=" + payInfo);
            // PayTask.pay blocks until the payment flow ends, so it runs on a new thread instead
            // of the main thread.
            Runnable payRunnable = new Runnable() { // 在子线程中调用支付接口
                @Override
                public void run() {
                    PayTask alipay = new PayTask(PayedNewOrderActivity.this); // 构造PayTask 对象
                    String result = alipay.pay(payInfo, true); // 调用支付接口，获取支付结果
                    // Sends the raw result string to payHandler, which reads it on the main thread
                    // and chooses between the success screen and the toasts.
                    Message msg = new Message();
                    msg.what = PAY_RESULT_MSG;
                    msg.obj = result;
                    payHandler.sendMessage(msg);
                }
            };
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } else {
            AppUtils.showToast(context, "订单有误，请重新下单");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a create request that is still running, so its callbacks cannot update views
        // after destroy. The pay request is not cancelled here.
        if (createOrderDisposable != null && !createOrderDisposable.isDisposed()) {
            createOrderDisposable.dispose();
        }
        // Removes the screen pushed in initPayViews.
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        // Always sends a new create request, whether the screen was opened from price extras or
        // from an existing order.
        createOrder();
    }
}
