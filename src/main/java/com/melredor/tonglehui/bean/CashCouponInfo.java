/*
 * Holds one cash coupon's display data. The face value and end time are plain strings, so no
 * amount parsing or date checking happens here, and the int id defaults to 0 if unset.
 */
package com.melredor.tonglehui.bean;

import java.io.Serializable;

/**
 * A cash coupon: face value, name, rules and end time.
 */
public class CashCouponInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    /**
     * Face value as text: a value like "10" is kept exactly, with no number or currency format
     * applied.
     */
    private String face;
    private String info;
    private String rule;
    private String couponDesc;
    /**
     * End time as received; comparing it with the current time is left to the caller.
     */
    private String endTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public String getCouponDesc() {
        return couponDesc;
    }

    public void setCouponDesc(String couponDesc) {
        this.couponDesc = couponDesc;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
