/*
 * Lets the user pick either one whole month or a day range, then hands the choice back to the
 * caller as start and end strings through setResult. On opening, it reads the type, start and end
 * extras and fills both the month state and the day state, so switching modes finds a value
 * already set. One day picker serves both start and end: tapping either label re-inits it with
 * that field's date and listener, so later scrolls update only the field in focus. The confirm
 * button builds the range for the mode that is showing and finishes.
 */
package com.melredor.tonglehui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melredor.tonglehui.R;
import com.melredor.tonglehui.base.BaseActivity;
import com.melredor.tonglehui.bean.SimpleTime;
import com.melredor.tonglehui.util.AppUtils;
import com.melredor.tonglehui.util.Logger;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期选择
 */
public class ChooseDateActivity extends BaseActivity {

    @BindView(R.id.dp_normal)
    DatePicker dpNormal;
    @BindView(R.id.dp_month)
    DatePicker dpMonth;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_start)
    TextView tvStart;
    @BindView(R.id.tv_end)
    TextView tvEnd;
    @BindView(R.id.tv_month)
    TextView tvMonth;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.cl_day)
    View clDay;
    @BindView(R.id.cl_month)
    View clMonth;

    private int selectMode = 0;// 0 month, 1 day

    /**
     * Chosen start and end days with 0-based months, the form DatePicker and Calendar use; null
     * until set from the intent, a tap or a listener.
     */
    private SimpleTime startTime;
    private SimpleTime endTime;
    /**
     * Start and end as zero-padded yyyy-MM-dd text, where an empty value means not chosen yet;
     * submit parses these strings, not the SimpleTime fields.
     */
    private String startDateText;
    private String endDateText;
    private boolean startSelected = true;

    /**
     * Chosen month held two ways: submit uses the text for output and monthTime to work out the
     * month's length.
     */
    private SimpleTime monthTime;
    private String monthText;

    /**
     * Opens the picker for a result. A type of 0 starts in month mode and any other value starts
     * in day mode. start and end are parsed with AppUtils.longToStr, and a null or unparseable
     * string falls back to today.
     */
    public static void start(Activity context, int type, String start, String end, int requestCode) {
        Intent starter = new Intent(context, ChooseDateActivity.class);
        starter.putExtra("type", type);
        starter.putExtra("start", start);
        starter.putExtra("end", end);
        context.startActivityForResult(starter, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up the annotated views in
        // it; initView runs before initFromIntent so the max dates are in place before the pickers
        // are initialised.
        setContentView(R.layout.activity_choose_date);
        showContent();
        ButterKnife.bind(this);
        initView();
        initFromIntent();
    }

    private void initFromIntent() {
        if (getIntent() != null) {
            Intent intent = getIntent();
            // A missing type reads as 0, so month mode is the default.
            int type = intent.getIntExtra("type", 0);
            String start = intent.getStringExtra("start");
            String end = intent.getStringExtra("end");
            // Both results are null when the string is empty or unparseable; the branches below
            // then fall back to today.
            SimpleTime st = parseTime(start);
            SimpleTime et = parseTime(end);
            if (type == 0) {
                switchToMonthMode();
                if (st != null) {
                    monthTime = st;
                } else {
                    monthTime = getToday();
                }
                tvMonth.setSelected(true);
                dpMonth.setVisibility(View.VISIBLE);
                // The month index is 0-based, so a value under 9 needs a leading zero: index 8
                // becomes 9 and gives 09, and index 9 becomes 10 with no padding.
                monthText = monthTime.getYear() + "-" + (monthTime.getMonth() < 9 ? "0" : "") + (monthTime.getMonth() + 1);
                tvMonth.setText(monthText);
                dpMonth.init(monthTime.getYear(), monthTime.getMonth(), monthTime.getDay(), monthDateListener);
            } else {
                switchToDayMode();
                // The passed range is used only when both ends parsed; otherwise the today
                // fallback below sets only the start.
                if (st != null && et != null) {
                    endTime = et;
                    endDateText = endTime.getYear() + "-" + (endTime.getMonth() < 9 ? "0" : "")
                            + (endTime.getMonth() + 1) + "-" + (endTime.getDay() < 10 ? "0" : "") + (endTime.getDay());
                    tvEnd.setText(endDateText);

                    startTime = st;
                    startDateText = startTime.getYear() + "-" + (startTime.getMonth() < 9 ? "0" : "")
                            + (startTime.getMonth() + 1) + "-" + (startTime.getDay() < 10 ? "0" : "") + (startTime.getDay());
                    tvStart.setText(startDateText);
                    tvStart.setSelected(true);
                    startSelected = true;
                    dpNormal.setVisibility(View.VISIBLE);
                    // Opens the shared picker on the start date with the start listener, to match
                    // the start label being selected.
                    dpNormal.init(startTime.getYear(), startTime.getMonth(), startTime.getDay(), startDateListener);
                }
            }

            // The mode that was not chosen still gets a default of today, so toggling modes finds
            // a month and a start day already set.
            if (TextUtils.isEmpty(monthText)) {
                monthTime = getToday();
                tvMonth.setSelected(true);
                dpMonth.setVisibility(View.VISIBLE);
                monthText = monthTime.getYear() + "-" + (monthTime.getMonth() < 9 ? "0" : "") + (monthTime.getMonth() + 1);
                tvMonth.setText(monthText);
                dpMonth.init(monthTime.getYear(), monthTime.getMonth(), monthTime.getDay(), monthDateListener);
            }

            if (TextUtils.isEmpty(startDateText)) {
                startTime = getToday();
                startDateText = startTime.getYear() + "-" + (startTime.getMonth() < 9 ? "0" : "")
                        + (startTime.getMonth() + 1) + "-" + (startTime.getDay() < 10 ? "0" : "") + (startTime.getDay());
                tvStart.setText(startDateText);
                tvStart.setSelected(true);
                startSelected = true;
                dpNormal.setVisibility(View.VISIBLE);
                dpNormal.init(startTime.getYear(), startTime.getMonth(), startTime.getDay(), startDateListener);
            }
        }
    }

    private void initView() {
        String title = "选择时间";
        setTitleText(title);
        confirmView.setText("完成");
        confirmView.setTextColor(getResources().getColor(R.color.black));
        confirmView.setVisibility(View.VISIBLE);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        Date today = new Date();
        // Neither picker can move past the current moment, so future days and months cannot be
        // chosen.
        dpNormal.setMaxDate(today.getTime());
        dpMonth.setMaxDate(today.getTime());

        // Leaves the month picker with only year and month columns.
        hideDayColumn(dpMonth);
    }

    /**
     * Current year, 0-based month and day of month from the default Calendar, in the same form the
     * pickers use.
     */
    private SimpleTime getToday() {
        Date today = new Date();
        SimpleTime time = new SimpleTime();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(today);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        time.setYear(year);
        time.setMonth(month);
        time.setDay(day);
        return time;
    }

    /**
     * Month mode returns the chosen month from the 1st at 00:00:00 to its last day at 23:59:59. Day mode
     * returns whole days from 00:00:00 to 23:59:59.
     */
    private void submit() {
        Logger.logError("start=" + startDateText);
        Logger.logError("end=" + endDateText);
        Intent intent = new Intent();
        if (selectMode == 0) {
            // With no month text, no extras are added, yet RESULT_OK is still returned below.
            if (!TextUtils.isEmpty(monthText)) {
                String startText = monthText + "-01 00:00:00";
                Calendar month = Calendar.getInstance();
                // The day is set to 1 explicitly because the instance starts on today's day; on
                // the 31st, setting a 30-day month without it would roll into the next month and
                // give the wrong length. With month index 1 in a leap year, getActualMaximum
                // returns 29 and endText ends in -29 23:59:59.
                month.set(monthTime.getYear(), monthTime.getMonth(), 1);
                String endText = monthText + "-" + month.getActualMaximum(Calendar.DAY_OF_MONTH) + " 23:59:59";
                intent.putExtra("start", startText);
                intent.putExtra("end", endText);
                intent.putExtra("type", selectMode);
            }
        } else if (selectMode == 1) {
            // A range with only one end set becomes a single day by copying that end to the other.
            if (!TextUtils.isEmpty(startDateText) && TextUtils.isEmpty(endDateText)) {
                endDateText = startDateText;
            }
            if (TextUtils.isEmpty(startDateText) && !TextUtils.isEmpty(endDateText)) {
                startDateText = endDateText;
            }
            // A parse failure from dateToLong is swallowed, leaving the intent without extras
            // while the result is still RESULT_OK.
            try {
                long stime = AppUtils.dateToLong(startDateText);
                long etime = AppUtils.dateToLong(endDateText);
                String startText;
                String endText;
                // When the start is later than the end, the texts are swapped so start is the
                // earlier day: start on the 2nd and end on the 1st return the 1st 00:00:00 to the
                // 2nd 23:59:59.
                if (stime > etime) {
                    startText = endDateText + " 00:00:00";
                    endText = startDateText + " 23:59:59";
                } else {
                    startText = startDateText + " 00:00:00";
                    endText = endDateText + " 23:59:59";
                }
                intent.putExtra("start", startText);
                intent.putExtra("end", endText);
                intent.putExtra("type", selectMode);
            } catch (Exception ignored) {

            }

        }
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Hides a DatePicker's day column so it acts as a month picker. From Lollipop on, it finds the
     * spinner by the framework's day id; before that, it reads the private mDaySpinner or
     * mDayPicker field by reflection. Any exception is printed and swallowed, and the day column
     * then stays visible.
     */
    private void hideDayColumn(DatePicker dp) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                int daySpinnerId = Resources.getSystem().getIdentifier("day", "id", "android");
                // getIdentifier returns 0 when the id is not found, and the view lookup may still
                // come back null.
                if (daySpinnerId != 0) {
                    View daySpinner = dp.findViewById(daySpinnerId);
                    if (daySpinner != null) {
                        daySpinner.setVisibility(View.GONE);
                    }
                }
            } else {
                Field[] datePickerfFields = dp.getClass().getDeclaredFields();
                for (Field datePickerField : datePickerfFields) {
                    if ("mDaySpinner".equals(datePickerField.getName()) || ("mDayPicker").equals(datePickerField.getName())) {
                        datePickerField.setAccessible(true);
                        Object dayPicker = new Object();
                        try {
                            dayPicker = datePickerField.get(dp);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                        ((View) dayPicker).setVisibility(View.GONE);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.tv_type, R.id.tv_start, R.id.tv_end, R.id.tv_month})
    public void onViewClicked(View view) {
        // The type label toggles between the two modes; stored selections are not touched, so
        // switching back restores them.
        if (view.getId() == R.id.tv_type) {
            if (selectMode == 0) {
                switchToDayMode();
            } else {
                switchToMonthMode();
            }
        } else if (view.getId() == R.id.tv_start) {
            tvStart.setSelected(true);
            tvEnd.setSelected(false);
            startSelected = true;
            dpNormal.setVisibility(View.VISIBLE);
            // When start has no date yet, it is seeded from whatever the picker currently shows.
            if (TextUtils.isEmpty(startDateText)) {
                startTime = new SimpleTime();
                startDateText = dpNormal.getYear() + "-" + (dpNormal.getMonth() < 9 ? "0" : "")
                        + (dpNormal.getMonth() + 1) + "-" + (dpNormal.getDayOfMonth() < 10 ? "0" : "") + (dpNormal.getDayOfMonth());
                tvStart.setText(startDateText);
                startTime.setYear(dpNormal.getYear());
                startTime.setMonth(dpNormal.getMonth());
                startTime.setDay(dpNormal.getDayOfMonth());
            }
            // Re-init swaps in the start listener, so later changes on this shared picker write to
            // start rather than end.
            dpNormal.init(startTime.getYear(), startTime.getMonth(), startTime.getDay(), startDateListener);
        } else if (view.getId() == R.id.tv_end) {
            tvStart.setSelected(false);
            tvEnd.setSelected(true);
            startSelected = false;
            dpNormal.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(endDateText)) {
                endTime = new SimpleTime();
                endDateText = dpNormal.getYear() + "-" + (dpNormal.getMonth() < 9 ? "0" : "")
                        + (dpNormal.getMonth() + 1) + "-" + (dpNormal.getDayOfMonth() < 10 ? "0" : "") + (dpNormal.getDayOfMonth());
                tvEnd.setText(endDateText);
                endTime.setYear(dpNormal.getYear());
                endTime.setMonth(dpNormal.getMonth());
                endTime.setDay(dpNormal.getDayOfMonth());
            }
            // Works like the start branch but routes changes to the end fields.
            dpNormal.init(endTime.getYear(), endTime.getMonth(), endTime.getDay(), endDateListener);
        } else if (view.getId() == R.id.tv_month) {
            tvMonth.setSelected(true);
            dpMonth.setVisibility(View.VISIBLE);
            // With no month yet, monthTime falls back to today while the label is taken from the
            // month picker's current values.
            if (TextUtils.isEmpty(monthText)) {
                monthTime = getToday();
                monthText = dpMonth.getYear() + "-" + (dpMonth.getMonth() < 9 ? "0" : "")
                        + (dpMonth.getMonth() + 1);
                tvMonth.setText(monthText);
            }
            dpMonth.init(monthTime.getYear(), monthTime.getMonth(), monthTime.getDay(), monthDateListener);
        }
    }

    /**
     * Converts a string to a SimpleTime through AppUtils.longToStr, which here yields epoch
     * milliseconds; returns null for empty input or when a ParseException is thrown.
     */
    private SimpleTime parseTime(String timeStr) {
        SimpleTime time = null;
        if (!TextUtils.isEmpty(timeStr)) {
            try {
                long ms = AppUtils.longToStr(timeStr);
                time = new SimpleTime();
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date(ms));
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                time.setYear(year);
                time.setMonth(month);
                time.setDay(day);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return time;
    }

    /**
     * Keeps the start text, label and SimpleTime in step with the picker; startTime is created
     * lazily because it may still be null.
     */
    private DatePicker.OnDateChangedListener startDateListener = new DatePicker.OnDateChangedListener() {
        @Override
        public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            String text = year + "-" + (monthOfYear < 9 ? "0" : "")
                    + (monthOfYear + 1) + "-" + (dayOfMonth < 10 ? "0" : "") + (dayOfMonth);
            startDateText = text;
            tvStart.setText(startDateText);
            if (startTime == null) {
                startTime = new SimpleTime();
            }
            startTime.setYear(year);
            startTime.setMonth(monthOfYear);
            startTime.setDay(dayOfMonth);
        }
    };

    /**
     * Mirrors the start listener for the end fields; it is attached only while the end label is in
     * focus.
     */
    private DatePicker.OnDateChangedListener endDateListener = new DatePicker.OnDateChangedListener() {
        @Override
        public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            String text = year + "-" + (monthOfYear < 9 ? "0" : "")
                    + (monthOfYear + 1) + "-" + (dayOfMonth < 10 ? "0" : "") + (dayOfMonth);
            endDateText = text;
            tvEnd.setText(endDateText);
            if (endTime == null) {
                endTime = new SimpleTime();
            }
            endTime.setYear(year);
            endTime.setMonth(monthOfYear);
            endTime.setDay(dayOfMonth);
        }
    };

    /**
     * Formats only year and month, but still stores the day, which init uses when the picker is
     * reopened.
     */
    private DatePicker.OnDateChangedListener monthDateListener = new DatePicker.OnDateChangedListener() {
        @Override
        public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            String text = year + "-" + (monthOfYear < 9 ? "0" : "")
                    + (monthOfYear + 1);
            monthText = text;
            tvMonth.setText(monthText);
            if (monthTime == null) {
                monthTime = new SimpleTime();
            }
            monthTime.setYear(year);
            monthTime.setMonth(monthOfYear);
            monthTime.setDay(dayOfMonth);
        }
    };


    /**
     * Only selectMode, the type label and which container is shown change here; label selection
     * and picker dates are left as they are.
     */
    private void switchToMonthMode() {
        selectMode = 0;
        tvType.setText("按月选择");
        clDay.setVisibility(View.GONE);
        clMonth.setVisibility(View.VISIBLE);
    }

    private void switchToDayMode() {
        selectMode = 1;
        tvType.setText("按日选择");
        clDay.setVisibility(View.VISIBLE);
        clMonth.setVisibility(View.GONE);
    }
}
