/*
 * Shows the business description passed in the "business_info" extra under a fixed title, using
 * the same base-class content state as other screens.
 */
package com.melredor.tonglehui.business;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melredor.tonglehui.R;
import com.melredor.tonglehui.base.BaseActivity;

public class BusinessInfoActivity extends BaseActivity {

    @BindView(R.id.tv_business_introduce)
    TextView tvBusinessIntroduce;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_info);
        ButterKnife.bind(this);
        context = this;
        // Everything comes from the intent, so the text is set right away with no loading step
        // before showContent.
        bindViews();
    }

    private void bindViews() {
        // The title text means "business introduction".
        setTitleText("商家介绍");
        Intent intent = getIntent();
        String businessInfo = intent.getStringExtra("business_info");
        tvBusinessIntroduce.setText(businessInfo);
        showContent();
    }
}
