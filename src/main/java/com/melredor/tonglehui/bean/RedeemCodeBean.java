/*
 * Wraps the list of the user's redeem codes. Each entry holds a single code string.
 */
package com.melredor.tonglehui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply listing the user's redeem codes.
 */
public class RedeemCodeBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Null until set; an empty list means the user has no codes.
     */
    private List<MyCouponCodeListBean> myCouponCodeList;

    public List<MyCouponCodeListBean> getMyCouponCodeList() {
        return myCouponCodeList;
    }

    public void setMyCouponCodeList(List<MyCouponCodeListBean> myCouponCodeList) {
        this.myCouponCodeList = myCouponCodeList;
    }

    public static class MyCouponCodeListBean implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * Null until set.
         */
        private String code;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
}
