package com.melredor.tonglehui.view.calandar;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.Calendar;

/**
 * Month pages side by side: the first page shown is the current month, swiping left or right
 * moves a month forward or back. Each page is a CalendarView whose cells come from the adapter.
 */
public class CalendarDateView extends ViewPager {
    /**
     * Pages reach this many months back and forward from the current month.
     */
    private static final int MONTH_RANGE = 600;

    private CalendarAdapter calendarAdapter;
    private CalendarView.OnDayClickListener onDayClickListener;

    public CalendarDateView(Context context) {
        super(context);
    }

    public CalendarDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(CalendarAdapter adapter) {
        this.calendarAdapter = adapter;
        setAdapter(new MonthPagerAdapter());
        setCurrentItem(MONTH_RANGE, false);
    }

    public void setOnItemClickListener(CalendarView.OnDayClickListener onDayClickListener) {
        this.onDayClickListener = onDayClickListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass adds the pages; the pager then takes the height of its tallest page.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = Math.max(height, child.getMeasuredHeight());
        }
        if (height > 0) {
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    private class MonthPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return MONTH_RANGE * 2 + 1;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.add(Calendar.MONTH, position - MONTH_RANGE);

            CalendarView calendarView = new CalendarView(getContext());
            calendarView.setAdapter(calendarAdapter);
            // The listener is looked up at tap time, so one set after the pages exist still counts.
            calendarView.setOnDayClickListener(new CalendarView.OnDayClickListener() {
                @Override
                public void onItemClick(View view, int position, CalendarDay day) {
                    if (onDayClickListener != null) {
                        onDayClickListener.onItemClick(view, position, day);
                    }
                }
            });
            calendarView.setData(CalendarUtils.getMonthDays(calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH) + 1));
            container.addView(calendarView);
            return calendarView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
