/*
 * Displays a static scholarship-rules screen: inflates activity_scholar_rule, sets the title text,
 * then calls the base activity's showContent.
 */
package com.melredor.tonglehui.order;

import android.os.Bundle;

import com.melredor.tonglehui.R;
import com.melredor.tonglehui.base.BaseActivity;

/**
 * 获得学金规则
 */
public class ScholarRuleActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scholar_rule);
        setTitleText("奖学金规则");
        showContent();

    }
}
