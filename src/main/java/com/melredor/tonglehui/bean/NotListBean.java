/*
 * Holds one coupon's display fields as Strings: name, face, info, desc, rule, and a start and an
 * end time. Unlike SureListBean, it carries no id and has a desc field.
 */
package com.melredor.tonglehui.bean;

import java.io.Serializable;

/**
 * A coupon that cannot be used for this order.
 */
public class NotListBean implements Serializable {

    /**
     * Fixed at 1, so Java serialization does not reject a stored form because of a version id
     * mismatch after fields change.
     */
    private static final long serialVersionUID = 1L;

    private String name;
    private String face;
    private String info;
    private String desc;
    private String rule;
    /**
     * The start and end times are plain text; any date order or range check needs parsing first.
     */
    private String startTime;
    private String endTime;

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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
