/*
 * Holds one bookable course: its id, name, start and end times, seats used and booking limit, all
 * stored as received. It is Serializable and has no logic beyond getters and setters.
 */
package com.melredor.tonglehui.bean;

import java.io.Serializable;

/**
 * A course of a business that can be booked, with its seats used and its limit.
 */
public class BookCourseBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The id is text, not a number, and the two times are unparsed strings.
     */
    private String id;
    private String course_name;
    private String start_time;
    private String end_time;
    /**
     * Neither count is checked against the other; for example used 20 with book_limit 20 means no
     * seats are left, and callers must compare them.
     */
    private int used;
    private int book_limit;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public int getUsed() {
        return used;
    }

    public void setUsed(int used) {
        this.used = used;
    }

    public int getBook_limit() {
        return book_limit;
    }

    public void setBook_limit(int book_limit) {
        this.book_limit = book_limit;
    }
}
