/*
 * Wraps the coupon list with a boolean ret flag. ret defaults to false and couponInfo to null, so
 * a reply missing either field leaves those defaults in place.
 */
package com.melredor.tonglehui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply listing the user's cash coupons.
 */
public class CashCouponBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean ret;
    private List<CashCouponInfo> couponInfo;

    public boolean isRet() {
        return ret;
    }

    public void setRet(boolean ret) {
        this.ret = ret;
    }

    public List<CashCouponInfo> getCouponInfo() {
        return couponInfo;
    }

    public void setCouponInfo(List<CashCouponInfo> couponInfo) {
        this.couponInfo = couponInfo;
    }
}
