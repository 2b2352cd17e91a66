package com.melredor.tonglehui.aboutus;

import android.os.Bundle;
import android.widget.TextView;

import com.melredor.tonglehui.R;
import com.melredor.tonglehui.applicatioin.ActivityStack;
import com.melredor.tonglehui.base.BaseActivity;
import com.melredor.tonglehui.util.AppUtils;

/**
 * 关于我们：the app's name and version. It is kept on the activity stack, so logging out
 * (MemberInfoActivity) can close it.
 */
public class AboutUsActivity extends BaseActivity {

    private TextView tvVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        tvVersion = findViewById(R.id.tv_version);
        // 添加Activity到堆栈
        ActivityStack.getInstance().push(this);
        bindViews();
    }

    private void bindViews() {
        setTitleText("关于我们");
        showContent();
        tvVersion.setText("版本号：" + AppUtils.getAppVersionName(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 推出Activity从堆栈
        ActivityStack.getInstance().removeActivity(this);
    }
}
