/*
 * Lets the user pick a day on a month calendar, lists the courses a business offers on that day,
 * and books one on tap. onCreate binds views and sets up the calendar and list listeners, then
 * reads the cached login for user id and phone, takes business_id from the intent, and loads
 * courses for the current timestamp. A qualifying day tap turns that date into a timestamp with
 * AppUtils.dateToLong and reloads; a course tap sends a booking request carrying a timestamp and
 * the token AppUtils.encryptString makes from it, under a progress dialog. courseList is shared
 * with BookCourseAdapter and, when a load finds nothing, holds one blank entry for the no-data
 * row.
 */
package com.melredor.tonglehui.book;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melredor.tonglehui.R;
import com.melredor.tonglehui.adapter.BookCourseAdapter;
import com.melredor.tonglehui.base.BaseActivity;
import com.melredor.tonglehui.bean.BookCourseBean;
import com.melredor.tonglehui.bean.PhoneLoginBean;
import com.melredor.tonglehui.util.ApiClient;
import com.melredor.tonglehui.util.AppGlobals;
import com.melredor.tonglehui.util.AppUtils;
import com.melredor.tonglehui.util.Constants;
import com.melredor.tonglehui.util.DataCache;
import com.melredor.tonglehui.listener.ApiService;
import com.melredor.tonglehui.listener.ItemTouchListener;
import com.melredor.tonglehui.view.calandar.CalendarAdapter;
import com.melredor.tonglehui.view.calandar.CalendarDateView;
import com.melredor.tonglehui.view.calandar.CalendarDay;
import com.melredor.tonglehui.view.calandar.CalendarLayout;
import com.melredor.tonglehui.view.calandar.CalendarUtils;
import com.melredor.tonglehui.view.calandar.CalendarView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.Subject;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

public class XiaoMiCalendarActivity extends BaseActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.textView)
    TextView textView;
    @BindView(R.id.calendarDateView)
    CalendarDateView calendarDateView;
    @BindView(R.id.rv_book)
    RecyclerView rvBook;
    @BindView(R.id.calendarLayout)
    CalendarLayout calendarLayout;
    @BindView(R.id.tv_month)
    TextView tvMonth;
    @BindView(R.id.tv_title_month)
    TextView tvTitleMonth;
    @BindView(R.id.ll_week)
    LinearLayout llWeek;
    private BookCourseAdapter courseAdapter;
    private String userId;
    /**
     * Read from the intent extra "business_id"; getStringExtra gives null when the extra is
     * absent.
     */
    private String businessId;
    private String phoneNumber;
    private TextView titleLabel;
    private Context context;
    /**
     * Shared with BookCourseAdapter; setCourseList clears and refills this same object, adding one
     * blank BookCourseBean when a load returns nothing.
     */
    private List<BookCourseBean> courseList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiao_mi_calendar);
        ButterKnife.bind(this);
        bindViews();
        // Runs after bindViews because it relies on context and on the adapter that loadCourses
        // refreshes.
        loadUserAndCourses();
    }


    private void bindViews() {
        hideToolbar();
        showContent();
        context = this;

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        rvBook.setLayoutManager(linearLayoutManager);
        rvBook.setItemAnimator(new DefaultItemAnimator());
        // With nested scrolling off, the list scrolls with its parent layout instead of on its
        // own.
        rvBook.setHasFixedSize(true);
        rvBook.setNestedScrollingEnabled(false);
        courseAdapter = new BookCourseAdapter(context, courseList);
        rvBook.setAdapter(courseAdapter);

        // These values are read once when the views are bound; the day adapter and click listener
        // below capture them, so they stay fixed at the day the screen opened. Calendar.MONTH
        // counts from 0, hence the +1 to match the 1-12 month carried by CalendarDay.
        Calendar calendar = Calendar.getInstance();
        int curYear = calendar.get(Calendar.YEAR);
        int curMonth = calendar.get(Calendar.MONTH) + 1;
        int curDay = calendar.get(Calendar.DAY_OF_MONTH);

        // Index 0 is used as the year and index 1 as the month, giving a short month label and a
        // year/month header.
        int[] currentYearMonth = CalendarUtils.getYearMonth(new Date());
        tvMonth.setText(currentYearMonth[1] + "月");
        tvTitleMonth.setText(currentYearMonth[0] + "/" + currentYearMonth[1]);

        calendarDateView.setAdapter(new CalendarAdapter() {
            @Override
            public View getView(View view, ViewGroup parent, CalendarDay day) {
                if (view == null) {
                    view = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_calendar, null);
                    view.setLayoutParams(new ViewGroup.LayoutParams(
                            AppUtils.dpToPx(context, 48.0F),
                            AppUtils.dpToPx(context, 48.0F)));
                }
                TextView text = view.findViewById(R.id.text);

                text.setText(day.day + "");

                // Days with monthType -1 are hidden.
                if(day.monthType == -1) {
                    text.setTextColor(0xff9299a1);
                    text.setVisibility(View.GONE);
                }
                // grey out the days that cannot be booked
                if (day.day > curDay + 6 || day.day < curDay || day.monthType == 1 && curDay >= 1 && curDay <= 14) {
                    // && binds tighter than ||. With curDay 10, days 10 to 16 keep their colour
                    // and days 9 and 17 turn grey; while today is the 1st to the 14th, every
                    // monthType 1 day turns grey as well.
                    text.setTextColor(0xff9299a1);
                }

                return view;
            }
        });

        calendarDateView.setOnItemClickListener(new CalendarView.OnDayClickListener() {
            @Override
            public void onItemClick(View view, int position, CalendarDay day) {
                // A tap is acted on when the day falls within curDay..curDay+6 of this month,
                // or when monthType is 1 and today is past the 14th. For example, on the 20th,
                // days 20 to 26 qualify. All other taps are ignored.
                if (day.year==curYear && day.month==curMonth && day.day<=curDay+6 && day.day>=curDay && day.monthType==0 || day.monthType==1 && curDay>14) {
                    // The header labels change before the date is parsed, so if dateToLong throws,
                    // the labels show the tapped month while the list still holds the earlier
                    // day's courses.
                    try {
                        tvMonth.setText(day.month+"月");
                        tvTitleMonth.setText(day.year+"/"+day.month);
                        // Month and day are padded by twoDigits, so month 3 and day 7 become "03"
                        // and "07" in the year-month-day string.
                        String chooseDate = day.year+"-"+twoDigits(day.month)+"-"+twoDigits(day.day);
                        long timeStamp = AppUtils.dateToLong(chooseDate);
                        loadCourses(""+timeStamp);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        courseAdapter.setOnItemClickListener(new ItemTouchListener() {
            @Override
            public void onItemPressed(View view, int position) {
                // Row 0 is the adapter's no-data row, so the course of row n is courseList.get(n - 1).
                String courseId = courseList.get(position - 1).getId();
                // The id is sent as text; bookCourse adds the phone number and user id read at
                // startup.
                bookCourse(""+courseId);
            }

            @Override
            public void onItemReleased(View view, int position) {

            }
        });
    }

    /**
     * The cached login supplies userId and phoneNumber for bookCourse; without a record containing
     * "true" the screen is finished.
     */
    private void loadUserAndCourses() {
        String loginInfo = DataCache.getInstance(context).get(Constants.LOGIN_PATH, "");
        if (loginInfo.contains("true")) {
            PhoneLoginBean loginBean = AppGlobals.getGson().fromJson(loginInfo, PhoneLoginBean.class);
            PhoneLoginBean.ConsumerInfoBean consumerInfoBean = loginBean.getConsumer_info();
            userId = consumerInfoBean.getId();
            phoneNumber = consumerInfoBean.getPhone_number();
        } else finish();

        businessId = getIntent().getStringExtra("business_id");

        // The first load uses the current time, before any day has been tapped.
        String currentTimeStamp = AppUtils.getCurrentTimestamp();
        loadCourses(currentTimeStamp);
    }

    /**
     * Fetches the courses for businessId at the given timestamp; the result replaces courseList on
     * the main thread.
     */
    private void loadCourses(String timeStamp) {
        ApiClient.createService(ApiService.class).getValidInfo(businessId,timeStamp)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subject<Object>() {
                    @Override
                    protected void subscribeActual(Observer observer) {

                    }

                    @Override
                    public boolean hasObservers() {
                        return false;
                    }

                    @Override
                    public boolean hasThrowable() {
                        return false;
                    }

                    @Override
                    public boolean hasComplete() {
                        return false;
                    }

                    @Override
                    public Throwable getThrowable() {
                        return null;
                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {

                    }

                    @Override
                    public void onNext(@NonNull Object o) {
                        // The response is cast straight to a list of BookCourseBean.
                        setCourseList((List<BookCourseBean>)o);
                    }

                    @Override
                    public void onError(@NonNull Throwable t) {
                        // A failed load is shown as an empty result, so the no-data row appears,
                        // followed by a failure toast.
                        setCourseList(new ArrayList<BookCourseBean>());
                        AppUtils.showToast(context, "课程加载失败！");
                    }

                    @Override
                    public void onComplete() {

                    }

                    // For 3 courses the no-data flag is cleared and 3 rows follow; for none, the
                    // flag is set and one blank BookCourseBean is added, so the list holds 1 entry
                    // for the adapter to show its no-data state.
                    public void setCourseList(@NonNull List<BookCourseBean> list) {
                        courseList.clear();
                        courseList.addAll(list);
                        if (courseList.size()>0) {
                            courseAdapter.setShowNoData(false);
                            courseAdapter.notifyDataSetChanged();
                        } else {
                            courseAdapter.setShowNoData(true);
                            courseList.add(new BookCourseBean());
                            courseAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * The timestamp and its derived token go with the booking request; the progress dialog is
     * dismissed in onComplete or onError.
     */
    private void bookCourse(String courseId) {
        String timeStamp = AppUtils.getCurrentTimestamp();
        String token = AppUtils.encryptString(timeStamp);
        AppUtils.showProgressDialog(context,"正在预约中...");
        ApiClient.createService(ApiService.class).bookCourse(phoneNumber,userId,courseId,timeStamp,token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subject<Object>() {
                    @Override
                    protected void subscribeActual(Observer observer) {

                    }

                    @Override
                    public boolean hasObservers() {
                        return false;
                    }

                    @Override
                    public boolean hasThrowable() {
                        return false;
                    }

                    @Override
                    public boolean hasComplete() {
                        return false;
                    }

                    @Override
                    public Throwable getThrowable() {
                        return null;
                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {

                    }

                    @Override
                    public void onNext(@NonNull Object o) {
                        // body.string() reads the whole response as text and can throw
                        // IOException, which is caught and reported as a failed booking.
                        ResponseBody body = (ResponseBody) o;
                        try {
                            String result = body.string();
                            // A substring "true" anywhere in the body picks the success toast; any
                            // other body picks the booking-full toast.
                            if (result.contains("true")) {
                                AppUtils.showToast(context, "预约成功！");
                            } else {
                                AppUtils.showToast(context, "预约已满！");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            AppUtils.showToast(context, "预约失败！");
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable t) {
                        AppUtils.dismissProgressDialog();
                        AppUtils.showToast(context, "预约失败！");
                    }

                    @Override
                    public void onComplete() {
                        // Also runs after the IOException path in onNext, so the dialog closes
                        // there too.
                        AppUtils.dismissProgressDialog();
                    }
                });
    }

    /**
     * Pads values below 10 with a leading zero: 7 gives "07", 12 gives "12".
     */
    private String twoDigits(int digit) {
        String result;
        if (digit < 10) {
            result = "0" + digit;
        } else {
            result = "" + digit;
        }
        return result;
    }

    /**
     * Bound to the back view by the generated binding class; it closes the screen.
     */
    @OnClick(R.id.back)
    public void onClick() {
        finish();
    }
}
