package com.melredor.tonglehui.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.melredor.tonglehui.R;
import com.melredor.tonglehui.base.BaseActivity;

/**
 * 支付成功：opened by the payment screens once a payment went through. "pay_type" is the order
 * type (4 an activity, 7 a course) and "pay_price" the amount paid, absent or empty when nothing
 * was paid in money.
 */
public class PaySuccessActivity extends BaseActivity {

    private TextView tvPayResult;
    private TextView tvPayPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);
        tvPayResult = findViewById(R.id.tv_pay_result);
        tvPayPrice = findViewById(R.id.tv_pay_price);
        bindViews();
    }

    private void bindViews() {
        setTitleText("支付成功");
        showContent();
        int payType = getIntent().getIntExtra("pay_type", 0);
        switch (payType) {
            case 4:
                tvPayResult.setText("活动购买成功");
                break;
            case 7:
                tvPayResult.setText("课程购买成功");
                break;
            default:
                tvPayResult.setText("支付成功");
                break;
        }
        String payPrice = getIntent().getStringExtra("pay_price");
        if (TextUtils.isEmpty(payPrice)) {
            tvPayPrice.setVisibility(View.GONE);
        } else {
            tvPayPrice.setText("支付金额：￥" + payPrice);
        }
    }
}
