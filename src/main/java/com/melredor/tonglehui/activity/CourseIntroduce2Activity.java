/*
 * Shows a course description passed in by the caller: after binding the layout it sets the title,
 * switches to the content state and puts the intent's "course_info" extra into the text view.
 */
package com.melredor.tonglehui.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melredor.tonglehui.R;
import com.melredor.tonglehui.base.BaseActivity;

public class CourseIntroduce2Activity extends BaseActivity {
    @BindView(R.id.tv_course_introduce)
    TextView tvCourseIntroduce;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_introduce2);
        ButterKnife.bind(this);

        bindViews();
    }

    private void bindViews() {
        setTitleText("课程介绍");
        showContent();
        // A missing extra gives null, which setText shows as empty text.
        String info = getIntent().getStringExtra("course_info");
        tvCourseIntroduce.setText(info);
    }
}
