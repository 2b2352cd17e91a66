/*
 * Menu screen for editing a business's shop, with five labeled rows that each open a separate
 * editor. setupTexts sets the page title and gives each row its label followed by a grey hint
 * built from HTML. onViewClick maps the tapped row's id to where it leads.
 */
package com.melredor.tonglehui.business;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melredor.tonglehui.R;
import com.melredor.tonglehui.base.BaseActivity;

public class EditShopActivity extends BaseActivity {

    @BindView(R.id.tv_base_info)
    TextView tvBaseInfo;
    @BindView(R.id.tv_course_info)
    TextView tvCourseInfo;
    @BindView(R.id.tv_img_info)
    TextView tvImageInfo;
    @BindView(R.id.tv_business_info)
    TextView tvBusinessInfo;
    @BindView(R.id.tv_course_introduce)
    TextView tvCourseIntroduce;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_shop);
        ButterKnife.bind(this);
        showContent();
        setupTexts();
    }

    private void setupTexts() {
        setTitleText("商家信息");
        // Html.fromHtml turns the font tag into a grey span placed after the label.
        tvBaseInfo.setText(Html.fromHtml("基本资料<font color='#808080'>（编辑商家基本资料）</font>"));
        tvCourseInfo.setText(Html.fromHtml("课程信息<font color='#808080'>（编辑课程种类及价格）</font>"));
        tvImageInfo.setText(Html.fromHtml("图片及视频<font color='#808080'>（环境图标及展示视频）</font>"));
        tvBusinessInfo.setText(Html.fromHtml("商家介绍<font color='#808080'>（商家或品牌介绍，图文）</font>"));
        tvCourseIntroduce.setText(Html.fromHtml("课程介绍<font color='#808080'>（详细的课程内容，图文）</font>"));
    }

    /**
     * The base-info row opens its activity directly; the other four rows go through each target's
     * static start helper, BusinessIntroduceActivity.start among them.
     */
    @OnClick({R.id.tv_base_info, R.id.tv_course_info, R.id.tv_img_info, R.id.tv_business_info, R.id.tv_course_introduce})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.tv_base_info:
                startActivity(new Intent(this, EditShopBaseInfoActivity.class));
                break;
            case R.id.tv_course_info:
                BusinessCourseActivity.start(this);
                break;
            case R.id.tv_img_info:
                BusinessImageAddActivity.start(this);
                break;
            case R.id.tv_business_info:
                BusinessIntroduceActivity.start(this);
                break;
            case R.id.tv_course_introduce:
                BusinessCourseInfoActivity.start(this);
                break;
        }
    }
}
