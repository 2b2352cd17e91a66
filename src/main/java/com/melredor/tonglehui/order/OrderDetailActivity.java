/*
 * Shows one order's details for the logged-in user and lets them request a refund or a cash-back
 * on it. onCreate inflates the layout, binds the views and calls bindViews, which reads the cached
 * login JSON and the AllOrderBean passed in the intent extras, fills the views, and picks the
 * status message and visible buttons from the order status. Taps on the course row, refund button
 * and award text go to onClick, which opens the business detail screen or a dialog. Those dialogs
 * lead to applyRefund or applyAward, which send the request on an IO thread and handle the reply
 * on the main thread. Both requests put their subscriptions into mDisposables, which onDestroy
 * disposes.
 */
package com.melredor.tonglehui.order;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melredor.tonglehui.R;
import com.melredor.tonglehui.activity.DetailActivity;
import com.melredor.tonglehui.applicatioin.ActivityStack;
import com.melredor.tonglehui.base.BaseActivity;
import com.melredor.tonglehui.bean.AllOrderBean;
import com.melredor.tonglehui.bean.HomeItemData;
import com.melredor.tonglehui.bean.PhoneLoginBean;
import com.melredor.tonglehui.bean.RefundBean;
import com.melredor.tonglehui.util.ApiClient;
import com.melredor.tonglehui.util.AppGlobals;
import com.melredor.tonglehui.util.AppUtils;
import com.melredor.tonglehui.util.Constants;
import com.melredor.tonglehui.util.DataCache;
import com.melredor.tonglehui.util.Logger;
import com.melredor.tonglehui.util.RxBus;
import com.melredor.tonglehui.listener.ApiService;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.Subject;

/**
 * Acts as the click listener for three views, and onClick tells them apart by view id.
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_phone_number)
    TextView tvPhoneNumber;
    @BindView(R.id.tv_shop_name)
    TextView tvShopName;
    @BindView(R.id.iv_course_img)
    ImageView ivCourseImg;
    @BindView(R.id.tv_course_name)
    TextView tvCourseName;
    @BindView(R.id.tv_pay)
    TextView tvPay;
    @BindView(R.id.tv_business_price)
    TextView tvBusinessPrice;
    @BindView(R.id.tv_order_number)
    TextView tvOrderNumber;
    @BindView(R.id.tv_order_time)
    TextView tvOrderTime;
    @BindView(R.id.tv_pay_method)
    TextView tvPayMethod;
    @BindView(R.id.tv_able_time)
    TextView tvAbleTime;
    @BindView(R.id.ll_able_time)
    LinearLayout llAbleTime;
    @BindView(R.id.tv_contact_service)
    TextView tvContactService;
    @BindView(R.id.tv_jutianshi_price)
    TextView tvJutianshiPrice;
    @BindView(R.id.tv_award)
    TextView tvAward;
    @BindView(R.id.ll_award)
    LinearLayout llAward;
    @BindView(R.id.ll_course)
    LinearLayout llCourse;
    @BindView(R.id.btn_refund)
    TextView btnRefund;
    /**
     * Set to this activity in bindViews, then used for the cache lookup, Glide, dialogs and
     * toasts.
     */
    private Context mContext;
    /**
     * Taken from the cached login info and sent with both the refund and the award request.
     */
    private String userId;
    private String orderId;
    /**
     * The order's money string, shown in tvJutianshiPrice and logged when the award text is
     * tapped.
     */
    private String fee;
    /**
     * Passed to DetailActivity under the "business_id" key when the course row is tapped.
     */
    private String businessId;
    /**
     * Starts as the login phone number and is replaced by the order's buy phone when that is
     * present.
     */
    private String phoneNumber;
    /**
     * Final, so the same container collects the subscription of every request and is disposed once
     * in onDestroy.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        // Must follow setContentView so the ids exist in the window, and must precede bindViews,
        // which writes to the bound views.
        ButterKnife.bind(this);
        bindViews();
    }

    private void bindViews() {
        mContext = this;
        // Pushes this activity onto ActivityStack. onDestroy removes it again.
        ActivityStack.getInstance().push(this);
        String json = DataCache.getInstance(mContext).get(Constants.LOGIN_PATH, "");
        // A cached login JSON counts as logged in only if it contains the text "true". Otherwise
        // the activity finishes, and no order data is read.
        if (json.contains("true")) {
            Gson gson = AppGlobals.getGson();
            PhoneLoginBean phoneLoginBean = gson.fromJson(json, PhoneLoginBean.class);
            PhoneLoginBean.ConsumerInfoBean infoBean = phoneLoginBean.getConsumer_info();
            userId = infoBean.getId();
            tvNickname.setText(infoBean.getName());
            phoneNumber = infoBean.getPhone_number();
            Bundle bundle = getIntent().getExtras();
            // The caller passes the order under Constants.ORDER_COURSE_PAGE. If it is absent, the
            // views keep their layout defaults, but the content and title are still shown.
            AllOrderBean serializable = (AllOrderBean) bundle.getSerializable(Constants.ORDER_COURSE_PAGE);
            if (serializable != null) {
                String course_desc = serializable.getCourse_desc();
                fee = serializable.getMoney();
                // Prefixing "" turns the business fee into a string whatever its declared type.
                String business_fee = "" + serializable.getBusiness_fee();
                orderId = serializable.getOrder_id();
                businessId = serializable.getBusiness_id();
                String buy_phone = serializable.getBuy_phone();
                // The buy phone overrides the login phone only when it is non-null and non-empty.
                // For example, an empty buy phone leaves the login number shown.
                if (buy_phone != null && !buy_phone.isEmpty()) {
                    phoneNumber = serializable.getBuy_phone();
                }
                tvPhoneNumber.setText(phoneNumber);
                Logger.logError(OrderDetailActivity.class, "length=" + phoneNumber.length());
                tvCourseName.setText(course_desc);
                tvBusinessPrice.setText("￥" + business_fee);
                // OR-ing in STRIKE_THRU_TEXT_FLAG keeps the paint's existing flags and adds a
                // strike-through to the business price.
                tvBusinessPrice.getPaint().setFlags(tvBusinessPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                tvJutianshiPrice.setText("" + fee);
                tvShopName.setText(serializable.getBusiness_name());
                tvAbleTime.setText(serializable.getRefund_time());
                Glide.with(mContext).load(serializable.getOrder_image()).placeholder(R.drawable.default_img)
                        .centerCrop().dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(ivCourseImg);
                tvOrderNumber.setText("" + serializable.getOrder_id());
                tvOrderTime.setText(AppUtils.longToDateTime(serializable.getNew_created_timestamp()));
                // Pay way 1 and 2 each set a payment label. Any other value leaves tvPayMethod
                // with its layout text.
                switch (serializable.getPay_way()) {
                    case 1:
                        tvPayMethod.setText("支付宝支付");
                        break;
                    case 2:
                        tvPayMethod.setText("微信支付");
                        break;
                }
                // Each status branch sets the contact message and the visibility of llAward. Only
                // statuses 3, 6 and 9 show llAward and tvAward. btnRefund is shown for 3 only when
                // refund is "true", always shown for 9 and hidden for 6. Every other status, and
                // any unlisted value, leaves btnRefund at its layout default.
                if (serializable.getStatus() == 2) {
                    tvContactService.setText("请在30分钟之内支付完成");
                    llAward.setVisibility(View.GONE);
                } else if (serializable.getStatus() == 3) {
                    tvContactService.setText("订单已完成，可在30天内申请退款。");
                    llAward.setVisibility(View.VISIBLE);
                    String refund = serializable.getRefund();
                    // Comparing from the literal side means a null refund yields false and hides
                    // the button. The match ignores case, so "TRUE" also shows it.
                    if ("true".equalsIgnoreCase(refund)) {
                        btnRefund.setVisibility(View.VISIBLE);
                    } else {
                        btnRefund.setVisibility(View.GONE);
                    }
                    tvAward.setVisibility(View.VISIBLE);
                } else if (serializable.getStatus() == 4) {
                    tvContactService.setText("已退款成功，退款金额将退回相应支付账户，请注意查收！");
                    llAward.setVisibility(View.GONE);
                } else if (serializable.getStatus() == 5) {
                    tvContactService.setText("退款处理中,商家同意后退款金额将退回相应支付账户。");
                    llAward.setVisibility(View.GONE);
                } else if (serializable.getStatus() == 1) {
                    tvContactService.setText("已取消");
                    llAward.setVisibility(View.GONE);
                } else if (serializable.getStatus() == 6) {
                    tvContactService.setText("您的订单不满足退款条件，有问题请联系星河客服.010-12345678");
                    llAward.setVisibility(View.VISIBLE);
                    btnRefund.setVisibility(View.GONE);
                    tvAward.setVisibility(View.VISIBLE);
                } else if (serializable.getStatus() == 7) {
                    tvContactService.setText("已返现成功，支付金额将退会相应支付账户，请注意查收！");
                    llAward.setVisibility(View.GONE);
                } else if (serializable.getStatus() == 8) {
                    tvContactService.setText("返现处理中,商家同意后返现金额将退回相应支付账户。");
                    llAward.setVisibility(View.GONE);
                } else if (serializable.getStatus() == 9) {
                    tvContactService.setText("您的订单不满足返现条件，详细问题请咨询商家。");
                    llAward.setVisibility(View.VISIBLE);
                    tvAward.setVisibility(View.VISIBLE);
                    btnRefund.setVisibility(View.VISIBLE);
                }
            }
            showContent();
            setTitleText("订单详情");
        } else {
            // finish() does not return from this method, so the three click listeners below are
            // still attached.
            finish();
        }
        tvAward.setOnClickListener(this);
        btnRefund.setOnClickListener(this);
        llCourse.setOnClickListener(this);
    }


    /**
     * Shows a progress dialog and builds the refund request from the given orderId and the userId
     * field. An anonymous Subject then serves purely as the observer of the result.
     */
    private void applyRefund(String orderId) {
        AppUtils.showProgressDialog(mContext, "正在申请退款中...");
        AppUtils.getCurrentTimestamp();
        Observable<RefundBean> resultObject = ApiClient.createService(ApiService.class)
                .UserRefund(orderId, userId);
        Subject<Object> observerResetPwd = new Subject<Object>() {

            // Closes the progress dialog and always shows the server message. When ret is true, it
            // posts the refresh event, switches the contact text to the same refund-in-progress
            // message as status 5, and hides llAward. When ret is false, a second failure dialog
            // is shown on top of the message.
            public void handleRefundResult(@NonNull RefundBean result) {
                AppUtils.dismissProgressDialog();
                showMessageDialog(result.getMsg());
                if (result.isRet()) {
                    postRefreshEvent();
                    tvContactService.setText("退款处理中,商家同意后退款金额将退回相应支付账户。");
                    llAward.setVisibility(View.GONE);
                } else {
                    showMessageDialog("退款失败，请重试！");
                }
            }

            // Network or parsing failures end here, so the progress dialog must be dismissed here
            // as well as in the success path.
            @Override
            public void onError(@NonNull Throwable e) {
                AppUtils.dismissProgressDialog();
                AppUtils.showToast(mContext, "网络异常，请检查网络！");
                Logger.logError(OrderDetailActivity.class, e.getMessage() + ":" + e.getLocalizedMessage());
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(@NonNull Disposable d) {
                // Storing the Disposable lets onDestroy cancel a request that is still in flight.
                mDisposables.add(d);
            }

            @Override
            public void onNext(@NonNull Object o) {
                // The cast holds because the only source subscribed is an Observable<RefundBean>.
                RefundBean refundBean = (RefundBean) o;
                handleRefundResult(refundBean);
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
            protected void subscribeActual(Observer<? super Object> observer) {
            }
        };
        // subscribeOn runs the network call on an IO thread. observeOn moves the callbacks to the
        // main thread, where they may touch views.
        resultObject.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observerResetPwd);
    }

    /**
     * Inflates the cash-back layout and reads the amount from et_msg when the user confirms.
     * setCancelable(false) means only the two buttons close it, and the cancel button's null
     * listener just dismisses.
     */
    private void showAwardDialog() {
        final View dialog_award = View.inflate(mContext, R.layout.dialog_award, null);
        final EditText editText = dialog_award.findViewById(R.id.et_msg);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this)
                .setTitle("立即返现").setView(dialog_award).setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                String money = editText.getText().toString().trim();
                                // The amount is trimmed before AppUtils.isValidIntegerId checks
                                // it, so " 20 " is tested as "20". A rejected amount only shows a
                                // toast and sends no request.
                                if (!AppUtils.isValidIntegerId(money)) {
                                    AppUtils.showToast(mContext, "您输入的金额有误");
                                } else {
                                    applyAward(orderId, money);
                                }
                            }
                        });
        alertDialog.setNegativeButton("取消", null);
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Uses the message as the dialog title. The dialog cannot be cancelled, so the OK button,
     * whose listener is empty, is the way to close it.
     */
    private void showMessageDialog(String msg) {
        new AlertDialog.Builder(mContext).setTitle(msg).setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_course:
                Intent intent = new Intent(mContext, DetailActivity.class);
                Bundle bundle = new Bundle();
                // String concatenation turns a null businessId into the text "null" rather than
                // passing a null extra.
                bundle.putString("business_id", "" + businessId);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.btn_refund:
                View refund_tips = View.inflate(mContext, R.layout.refund_layout_tips, null);
                Logger.logError(OrderDetailActivity.class, "orderId=" + orderId + ":userId=" + userId);
                // The refund is sent only from the positive button. The negative button has no
                // listener and just closes the dialog.
                new AlertDialog.Builder(mContext).setTitle("提示").setView(refund_tips).setPositiveButton("确认退款", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        applyRefund(orderId + "");
                    }
                }).setNegativeButton("在考虑一下", null).show();
                break;
            case R.id.tv_award:
                Logger.logError(OrderDetailActivity.class, "orderId=" + orderId + ":userId=" + userId + ":fee=" + fee);
                showAwardDialog();
                break;
        }
    }

    /**
     * Follows the same request pattern as applyRefund, but calls writeCoursePrice with the
     * orderId, the userId as a string and the entered amount.
     */
    private void applyAward(String orderId, String money) {
        AppUtils.showProgressDialog(mContext, "正在申请返现中...");
        AppUtils.getCurrentTimestamp();
        Observable<RefundBean> resultObject = ApiClient.createService(ApiService.class)
                .writeCoursePrice(orderId, "" + userId, money);
        Subject<Object> observerResetPwd = new Subject<Object>() {

            public void handleAwardResult(@NonNull RefundBean result) {
                AppUtils.dismissProgressDialog();
                // Unlike the refund handler, the server message is shown only on success. A false
                // ret shows just the cash-back failure dialog. Success switches the contact text
                // to the same cash-back-in-progress message as status 8.
                if (result.isRet()) {
                    showMessageDialog(result.getMsg());
                    postRefreshEvent();
                    tvContactService.setText("返现处理中,商家同意后返现金额将退回相应支付账户。");
                    llAward.setVisibility(View.GONE);
                } else {
                    showMessageDialog("返现失败，请重试！");
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                AppUtils.dismissProgressDialog();
                AppUtils.showToast(mContext, "网络异常，请检查网络！");
                Logger.logError(OrderDetailActivity.class, e.getMessage() + ":" + e.getLocalizedMessage());
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(@NonNull Disposable d) {
                mDisposables.add(d);
            }

            @Override
            public void onNext(@NonNull Object o) {
                RefundBean refundBean = (RefundBean) o;
                handleAwardResult(refundBean);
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
            protected void subscribeActual(Observer<? super Object> observer) {
            }
        };
        resultObject.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observerResetPwd);
    }

    /**
     * Posts a HomeItemData of type 10 on the shared RxBus, so any subscriber matching that type
     * can react to the changed order.
     */
    private void postRefreshEvent() {
        HomeItemData homeItemData = new HomeItemData();
        homeItemData.setType(10);
        RxBus.getInstance().post(homeItemData);
    }

    @Override
    protected void onDestroy() {
        // Disposes before the views are torn down, so a late reply cannot reach the callbacks. By
        // RxJava's contract, any disposable added after this is disposed at once.
        mDisposables.dispose();
        super.onDestroy();
        // Mirrors the push done in bindViews.
        ActivityStack.getInstance().removeActivity(this);
    }
}
