package com.melredor.tonglehui.view.calandar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalendarUtils {
    /**
     * Every month page has six weeks of cells.
     */
    static final int CELL_COUNT = 42;

    /**
     * Returns {year, month} with a 1-based month; for example 2019-03-07 gives {2019, 3}.
     */
    public static int[] getYearMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return new int[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1};
    }

    /**
     * The cells of one month page, weeks starting on Sunday: the tail of the previous month up to
     * the first day's weekday, every day of the month, then the next month's first days until six
     * weeks are filled.
     */
    static List<CalendarDay> getMonthDays(int year, int month) {
        List<CalendarDay> days = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        // Sunday is 1, so a month starting on a Sunday has no days of the previous month.
        int leading = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        int monthLength = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        calendar.add(Calendar.MONTH, -1);
        int prevYear = calendar.get(Calendar.YEAR);
        int prevMonth = calendar.get(Calendar.MONTH) + 1;
        int prevLength = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = leading - 1; i >= 0; i--) {
            days.add(new CalendarDay(prevYear, prevMonth, prevLength - i, -1));
        }

        for (int i = 1; i <= monthLength; i++) {
            days.add(new CalendarDay(year, month, i, 0));
        }

        calendar.add(Calendar.MONTH, 2);
        int nextYear = calendar.get(Calendar.YEAR);
        int nextMonth = calendar.get(Calendar.MONTH) + 1;
        int nextDay = 1;
        while (days.size() < CELL_COUNT) {
            days.add(new CalendarDay(nextYear, nextMonth, nextDay++, 1));
        }
        return days;
    }
}
