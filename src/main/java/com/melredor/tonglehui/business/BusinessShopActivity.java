/*
 * Shows the business's shop screen. Tapping the edit view opens EditShopActivity; onCreate binds
 * the views before calling BaseActivity's showContent.
 */
package com.melredor.tonglehui.business;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melredor.tonglehui.R;
import com.melredor.tonglehui.base.BaseActivity;

public class BusinessShopActivity extends BaseActivity {

    @BindView(R.id.tv_edit)
    TextView tvEdit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_shop);
        ButterKnife.bind(this);
        showContent();
    }

    /**
     * Only the edit view is bound, so the switch has that single case.
     */
    @OnClick(R.id.tv_edit)
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.tv_edit:
                startActivity(new Intent(this, EditShopActivity.class));
                break;
        }
    }
}
