/*
 * Describes one booked course: the business's id, name and phone, the course name and its start
 * time. Every field is a string stored as given, so the start time is neither parsed nor checked
 * here.
 */
package com.melredor.tonglehui.bean;

import java.io.Serializable;

/**
 * A course booked by the user.
 */
public class MyBookBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String business_id;
    private String business_name;
    private String business_phone;
    private String course_name;
    /**
     * Start time as text. Sorting bookings by this string matches time order only for fixed-width
     * formats; otherwise it must be parsed outside this class.
     */
    private String start_time;

    public String getBusiness_id() {
        return business_id;
    }

    public void setBusiness_id(String business_id) {
        this.business_id = business_id;
    }

    public String getBusiness_name() {
        return business_name;
    }

    public void setBusiness_name(String business_name) {
        this.business_name = business_name;
    }

    public String getBusiness_phone() {
        return business_phone;
    }

    public void setBusiness_phone(String business_phone) {
        this.business_phone = business_phone;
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
}
