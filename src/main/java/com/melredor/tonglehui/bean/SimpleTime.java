/*
 * Holds one picked date as three ints. The month is 0-based, so add 1 before showing it; for
 * example, 11 shows as 12.
 */
package com.melredor.tonglehui.bean;

import java.io.Serializable;

/**
 * A date picked on the date screen.
 */
public class SimpleTime implements Serializable {

    private static final long serialVersionUID = 1L;

    private int year;
    /**
     * 0-based, as DatePicker gives it.
     */
    private int month;
    private int day;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }
}
