/*
 * Checks the stored login record and shows the consumer's name and phone number, then fills the
 * order fields from the OrderListBean in the launching intent's extras. The order type picks fixed
 * labels and a local image, and payWay picks the payment label. The business image load and a
 * non-null order name then replace the image and the course name. Without a valid login the
 * activity finishes before reading the order.
 */
package com.melredor.tonglehui.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melredor.tonglehui.R;
import com.melredor.tonglehui.applicatioin.ActivityStack;
import com.melredor.tonglehui.base.BaseActivity;
import com.melredor.tonglehui.bean.PhoneLoginBean;
import com.melredor.tonglehui.bean.UserOrderListBean;
import com.melredor.tonglehui.util.AppGlobals;
import com.melredor.tonglehui.util.DataCache;
import com.melredor.tonglehui.util.Constants;
import com.melredor.tonglehui.imageload.ImageLoader;

/**
 * Shows one order passed from UserOrderActivity under ORDER_COURSE_PAGE, together with the
 * signed-in consumer's name and phone number.
 */
public class UserOrderDetailActivity extends BaseActivity {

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
    @BindView(R.id.ll_course)
    LinearLayout llCourse;
    @BindView(R.id.tv_order_number)
    TextView tvOrderNumber;
    @BindView(R.id.tv_order_time)
    TextView tvOrderTime;
    @BindView(R.id.tv_pay_method)
    TextView tvPayMethod;
    @BindView(R.id.tv_referee_phone)
    TextView tvRefereePhone;
    @BindView(R.id.tv_able_time)
    TextView tvAbleTime;
    @BindView(R.id.ll_able_time)
    LinearLayout llAbleTime;
    @BindView(R.id.tv_contact_service)
    TextView tvContactService;
    @BindView(R.id.tv_jutianshi_price)
    TextView tvJutianshiPrice;
    @BindView(R.id.btn_refund)
    TextView btnRefund;
    @BindView(R.id.tv_award)
    TextView tvAward;
    @BindView(R.id.ll_award)
    LinearLayout llAward;

    private String phoneNumber;
    private Context context;
    private String consumerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_order_detail);
        ButterKnife.bind(this);
        showOrderDetail();
    }

    private void showOrderDetail() {
        context = this;
        // The push happens before the login check, so the activity is pushed even when it finishes
        // right after.
        ActivityStack.getInstance().push(this);
        String loginInfo = DataCache.getInstance(context).get(Constants.LOGIN_PATH, "");
        // This is the same substring test UserOrderActivity uses. On failure the activity finishes
        // without any message, and the return keeps the order fields and title from being set.
        if (loginInfo.contains("true") && loginInfo.contains("consumer_info")) {
            PhoneLoginBean.ConsumerInfoBean consumerInfoBean = AppGlobals.getGson().fromJson(loginInfo, PhoneLoginBean.class).getConsumer_info();
            consumerId = consumerInfoBean.getId();
            tvNickname.setText(consumerInfoBean.getName());
            phoneNumber = consumerInfoBean.getPhone_number();
            tvPhoneNumber.setText(phoneNumber);
        } else {
            finish();
            return;
        }

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // A missing extras bundle throws NullPointerException here. A bundle without
        // ORDER_COURSE_PAGE only leaves the order fields blank.
        final UserOrderListBean.OrderListBean order = (UserOrderListBean.OrderListBean) bundle.getSerializable(Constants.ORDER_COURSE_PAGE);
        if (order != null) {
            // Type "1" is the monthly discount card and "2" the yearly one, both with
            // coupon_order; "3" is the trial class with vip_long; "4" is an activity; "7" and "8"
            // are courses. Any other type sets nothing here, and a null type makes this switch
            // throw NullPointerException.
            switch (order.getType()) {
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
                case "4":
                    tvShopName.setText("活动");
                    break;
                case "7":
                case "8":
                    tvShopName.setText("课程");
                    break;
                default:
                    break;
            }

            // Called after the type switch, so the drawable chosen above is what ivCourseImg holds
            // until this load changes it.
            ImageLoader.getInstance().loadImage(context, order.getBusinessImg(), ivCourseImg);

            // A non-null name replaces the label the switch put in tvCourseName. For example, type
            // "2" with a name shows that name instead of the yearly card label.
            if (order.getName() != null) {
                tvCourseName.setText(order.getName());
            }

            // "1" is Alipay and "2" WeChat Pay. Any other value leaves the view as the layout
            // defines it, and a null payWay throws NullPointerException.
            switch (order.getPayWay()) {
                case "1":
                    tvPayMethod.setText("支付宝支付");
                    break;
                case "2":
                    tvPayMethod.setText("微信支付");
                    break;
                default:
                    break;
            }
            tvJutianshiPrice.setText(order.getMoney());

            tvOrderNumber.setText(order.getId());
            tvOrderTime.setText(order.getCreateTime());
        }

        // This also runs when the bundle held no order, and then the screen shows only the
        // consumer fields.
        showContent();
        setTitleText("订单详情");
    }

}
