/*
 * Holds a reply as a ret flag plus one nested UserInfoBean with three text fields: scholarship,
 * referee phone and Alipay account. Both classes are Serializable with a fixed serialVersionUID.
 * Every value in the nested bean is a String, amounts included.
 */
package com.melredor.tonglehui.bean;

import java.io.Serializable;

/**
 * Reply of the user's scholarship, referee phone and Alipay account.
 */
public class MyScholarshipAndRefereeInfoBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Stays false until set, so an unset reply reads as a failure.
     */
    private boolean ret;
    /**
     * Null until set; check it before reading its fields.
     */
    private UserInfoBean userInfo;

    public boolean isRet() {
        return ret;
    }

    public void setRet(boolean ret) {
        this.ret = ret;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public static class UserInfoBean implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * Stored as text; parse it before any sum or comparison.
         */
        private String scholarship;
        private String refereePhone;
        private String alipayAccount;

        public String getScholarship() {
            return scholarship;
        }

        public void setScholarship(String scholarship) {
            this.scholarship = scholarship;
        }

        public String getRefereePhone() {
            return refereePhone;
        }

        public void setRefereePhone(String refereePhone) {
            this.refereePhone = refereePhone;
        }

        public String getAlipayAccount() {
            return alipayAccount;
        }

        public void setAlipayAccount(String alipayAccount) {
            this.alipayAccount = alipayAccount;
        }
    }
}
