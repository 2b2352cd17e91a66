/*
 * Holds the reply of an Alipay payment request: an order id plus the order parameters and their
 * signature, nested two levels as pay_info and biz_content. The beans only carry these values from
 * the reply to whoever starts the payment. They do no checks or conversion, and all three levels
 * are Serializable.
 */
package com.melredor.tonglehui.bean;

import java.io.Serializable;

/**
 * Reply of an Alipay payment request: the order id and the signed order parameters.
 */
public class AlipayBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String orderId;
    /**
     * Null if the reply carries no order parameters; getPay_info().getBiz_content() then fails, so
     * check each level.
     */
    private PayInfoBean pay_info;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public PayInfoBean getPay_info() {
        return pay_info;
    }

    public void setPay_info(PayInfoBean pay_info) {
        this.pay_info = pay_info;
    }

    public static class PayInfoBean implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * The field names keep the snake_case of the order parameters they carry.
         */
        private String app_id;
        private BizContentBean biz_content;
        /**
         * The signature covers the other parameters, so none of them may change after the reply
         * arrives or the signature no longer matches.
         */
        private String sign;
        private String sign_type;
        /**
         * Kept as the text received; this bean never parses or reformats it.
         */
        private String timestamp;
        private String version;
        private String notify_url;

        public String getApp_id() {
            return app_id;
        }

        public void setApp_id(String app_id) {
            this.app_id = app_id;
        }

        public BizContentBean getBiz_content() {
            return biz_content;
        }

        public void setBiz_content(BizContentBean biz_content) {
            this.biz_content = biz_content;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public String getSign_type() {
            return sign_type;
        }

        public void setSign_type(String sign_type) {
            this.sign_type = sign_type;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getNotify_url() {
            return notify_url;
        }

        public void setNotify_url(String notify_url) {
            this.notify_url = notify_url;
        }

        /**
         * Holds the business part of the order: trade number, amount, subject and seller.
         */
        public static class BizContentBean implements Serializable {

            private static final long serialVersionUID = 1L;

            private String out_trade_no;
            /**
             * A string rather than a number, so the amount keeps its exact decimal form, for
             * example "0.01", with no floating-point rounding.
             */
            private String total_amount;
            private String subject;
            /**
             * May be absent in a reply and then stays null.
             */
            private String seller_id;

            public String getOut_trade_no() {
                return out_trade_no;
            }

            public void setOut_trade_no(String out_trade_no) {
                this.out_trade_no = out_trade_no;
            }

            public String getTotal_amount() {
                return total_amount;
            }

            public void setTotal_amount(String total_amount) {
                this.total_amount = total_amount;
            }

            public String getSubject() {
                return subject;
            }

            public void setSubject(String subject) {
                this.subject = subject;
            }

            public String getSeller_id() {
                return seller_id;
            }

            public void setSeller_id(String seller_id) {
                this.seller_id = seller_id;
            }
        }
    }
}
