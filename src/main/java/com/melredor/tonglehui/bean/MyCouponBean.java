/*
 * Holds the coupon list reply: a boolean ret and a list of coupon entries. Each entry carries a
 * type code, name, face value, info, rule, description, corner, and a start and end time, all as
 * strings. An entry has the same fields as CashCouponInfo except that it lacks id and adds type,
 * corner and startTime; the two classes are separate, and nothing here converts one into the
 * other.
 */
package com.melredor.tonglehui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply listing the user's coupons.
 */
public class MyCouponBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean ret;
    /**
     * Null until set; the getter returns the same list, not a copy.
     */
    private List<CouponInfoBean> couponInfo;

    public boolean isRet() {
        return ret;
    }

    public void setRet(boolean ret) {
        this.ret = ret;
    }

    public List<CouponInfoBean> getCouponInfo() {
        return couponInfo;
    }

    public void setCouponInfo(List<CouponInfoBean> couponInfo) {
        this.couponInfo = couponInfo;
    }

    public static class CouponInfoBean implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * Unlike CashCouponInfo, each entry carries a type string, and this class gives its values
         * no meaning.
         */
        private String type;
        private String name;
        private String face;
        private String info;
        private String rule;
        private String couponDesc;
        private String corner;
        /**
         * Start and end times are plain strings, so whether a coupon is current is judged outside
         * this class.
         */
        private String startTime;
        private String endTime;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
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

        public String getCorner() {
            return corner;
        }

        public void setCorner(String corner) {
            this.corner = corner;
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
}
