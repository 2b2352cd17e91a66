/*
 * Lets a logged-in user pick a birthday date. A read-only text field opens a date dialog, and the
 * chosen date is written back as year-month-day text. The screen closes itself at once when the
 * cached login record is not marked as logged in.
 */
package com.melredor.tonglehui.member_info;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melredor.tonglehui.R;
import com.melredor.tonglehui.base.BaseActivity;
import com.melredor.tonglehui.bean.PhoneLoginBean;
import com.melredor.tonglehui.util.AppGlobals;
import com.melredor.tonglehui.util.Constants;
import com.melredor.tonglehui.util.DataCache;

import java.util.Calendar;

public class BirthdayActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.et_birthday)
    EditText etBirthday;
    @BindView(R.id.dataPicker)
    DatePicker dataPicker;

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_birthday);
        // Views must be bound before bindViews, which configures etBirthday and attaches its
        // listener.
        ButterKnife.bind(this);
        bindViews();
        // Runs after bindViews because it needs context, which bindViews assigns.
        checkLoginState();
    }

    private void bindViews() {
        context = this;
        setTitleText("修改生日");
        showContent();
        confirmView.setVisibility(View.VISIBLE);

        // TYPE_NULL keeps the soft keyboard closed, so the field can only be filled through the
        // date dialog opened in onClick.
        etBirthday.setInputType(InputType.TYPE_NULL);

        confirmView.setOnClickListener(this);
        etBirthday.setOnClickListener(this);
    }

    /**
     * 检查用户登录状态
     */
    private void checkLoginState() {
        String loginInfo = DataCache.getInstance(context).get(Constants.LOGIN_PATH, "");
        // The cached login JSON counts as logged in only if it contains the substring "true"; the
        // empty default fails this and the activity finishes.
        if (loginInfo.contains("true")) {
            PhoneLoginBean loginBean = AppGlobals.getGson().fromJson(loginInfo, PhoneLoginBean.class);
            loginBean.getConsumer_info().getId();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.tv_confirm:
                finish();
                break;
            case R.id.et_birthday:
                // The dialog opens on the current date.
                Calendar calendar = Calendar.getInstance();
                DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // DatePicker months are zero-based, so March arrives as 2 and is shown as
                        // 3; no part is zero-padded.
                        etBirthday.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
                break;
        }
    }
}
