/*
 * Shows the cells of the page handed to setData in a grid of seven columns. setAdapter must come
 * first, because setData asks the adapter for each cell's view. setData and the tap handler share
 * selectedPosition, the index of the one selected child or -1, so that a tap can clear the
 * previous selection. onMeasure gives every cell the same size, and onLayout puts child i at
 * column i % 7 and row i / 7, so list order is screen order.
 */
package com.melredor.tonglehui.view.calandar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.Calendar;
import java.util.List;

/**
 * One month page: the day cells from a CalendarAdapter in a grid of seven columns. A tapped cell
 * becomes the selected one and is reported to the listener.
 */
public class CalendarView extends ViewGroup {
    private static final int COLUMNS = 7;

    private CalendarAdapter adapter;
    private OnDayClickListener onDayClickListener;
    private int selectedPosition = -1;

    public CalendarView(Context context) {
        super(context);
    }

    public void setAdapter(CalendarAdapter adapter) {
        this.adapter = adapter;
    }

    public void setOnDayClickListener(OnDayClickListener onDayClickListener) {
        this.onDayClickListener = onDayClickListener;
    }

    /**
     * Builds one cell per day; on the page of the current month, today's cell starts selected.
     */
    public void setData(List<CalendarDay> days) {
        removeAllViews();
        // Reset before rebuilding, so an index from the previous page never points at a new child.
        selectedPosition = -1;
        Calendar today = Calendar.getInstance();
        for (int i = 0; i < days.size(); i++) {
            final CalendarDay day = days.get(i);
            final int position = i;
            View view = adapter.getView(null, this, day);
            addView(view);
            // monthType 0 marks the page's own month, so a leading or trailing cell is never
            // preselected even when its date is today; Calendar.MONTH is 0-based, hence the +1.
            boolean isToday = day.monthType == 0 && day.year == today.get(Calendar.YEAR)
                    && day.month == today.get(Calendar.MONTH) + 1
                    && day.day == today.get(Calendar.DAY_OF_MONTH);
            view.setSelected(isToday);
            if (isToday) {
                selectedPosition = i;
            }
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectDay(v, position, day);
                }
            });
        }
    }

    private void selectDay(View view, int position, CalendarDay day) {
        // Clearing the old cell first keeps one cell selected; tapping the selected cell clears
        // and reselects it, and the listener is still called.
        if (selectedPosition >= 0 && selectedPosition < getChildCount()) {
            getChildAt(selectedPosition).setSelected(false);
        }
        view.setSelected(true);
        selectedPosition = position;
        if (onDayClickListener != null) {
            onDayClickListener.onItemClick(view, position, day);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // For example, a width of 700 gives cells 100 wide, and a width of 705 leaves 5 pixels
        // unused at the right.
        int itemWidth = width / COLUMNS;
        // The cell height comes from the cell's own layout params; without one, cells are square.
        int itemHeight = itemWidth;
        if (getChildCount() > 0) {
            LayoutParams params = getChildAt(0).getLayoutParams();
            if (params != null && params.height > 0) {
                itemHeight = params.height;
            }
        }
        // Rounds up, so the 42 cells of a month page make six rows, which are 600 high with
        // 100-pixel square cells.
        int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, itemHeight * rows);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // With 100-pixel cells, child 9 sits at column 2 and row 1, that is at left 200 and
            // top 100.
            int left = (i % COLUMNS) * child.getMeasuredWidth();
            int top = (i / COLUMNS) * child.getMeasuredHeight();
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    public interface OnDayClickListener {
        void onItemClick(View view, int position, CalendarDay day);
    }
}
