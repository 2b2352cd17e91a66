package com.melredor.tonglehui.view.calandar;

/**
 * One cell of a month page.
 */
public class CalendarDay {
    public int year;
    /**
     * 1-based: 1 is January.
     */
    public int month;
    public int day;
    /**
     * -1 for a day of the previous month, 0 for the month the page shows, 1 for the next month.
     */
    public int monthType;

    public CalendarDay(int year, int month, int day, int monthType) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.monthType = monthType;
    }
}
