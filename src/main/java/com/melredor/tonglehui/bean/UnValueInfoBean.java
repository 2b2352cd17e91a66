/*
 * Holds one order that is waiting for a rating: its ids, names and image as Strings, plus a long
 * creation timestamp. UnValueFragment fills its list with these from the order request. On a tap
 * it puts one of them in a Bundle with putSerializable, so the class must stay Serializable for
 * WriteCommentActivity to receive it.
 */
package com.melredor.tonglehui.bean;

import java.io.Serializable;

/**
 * An order the user has not commented on yet.
 */
public class UnValueInfoBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String order_id;
    private String business_id;
    private String business_name;
    private String course_desc;
    private String order_image;
    /**
     * A long, so values beyond the int range fit. It is 0 when never set.
     */
    private long new_created_timestamp;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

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

    public String getCourse_desc() {
        return course_desc;
    }

    public void setCourse_desc(String course_desc) {
        this.course_desc = course_desc;
    }

    public String getOrder_image() {
        return order_image;
    }

    public void setOrder_image(String order_image) {
        this.order_image = order_image;
    }

    public long getNew_created_timestamp() {
        return new_created_timestamp;
    }

    public void setNew_created_timestamp(long new_created_timestamp) {
        this.new_created_timestamp = new_created_timestamp;
    }
}
