/*
 * Wraps a list of order entries. Each entry has an id, type, status, name, image, creation time,
 * amount, pay method, a long timestamp and a referee phone. Type, status and payWay are codes held
 * as Strings, so compare them with equals against quoted values such as "2", not as numbers and
 * not with ==. The money field is text too and needs parsing before any sum.
 */
package com.melredor.tonglehui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply listing the user's orders.
 */
public class UserOrderListBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Null until set; an empty list means the user has no orders.
     */
    private List<OrderListBean> orderList;

    public List<OrderListBean> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<OrderListBean> orderList) {
        this.orderList = orderList;
    }

    /**
     * Shares its simple name with WithdrawCashInfoBean.OrderListBean, a different class with only
     * three fields, so qualify it by its outer class where both are in use.
     */
    public static class OrderListBean implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * The id is a String, so it is compared with equals.
         */
        private String id;
        /**
         * "1" month card, "2" year card, "3" trial, "4" activity, "7"/"8" course.
         */
        private String type;
        /**
         * "0" unpaid, "2" paid.
         */
        private String status;
        private String name;
        private String businessImg;
        private String createTime;
        /**
         * The amount is text; parse it to a number before adding or comparing.
         */
        private String money;
        /**
         * "1" Alipay, "2" WeChat.
         */
        private String payWay;
        /**
         * Kept as a long in a separate field from the String createTime. It is 0 when never set.
         */
        private long new_created_timestamp;
        /**
         * Null until set.
         */
        private String refereePhone;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getBusinessImg() {
            return businessImg;
        }

        public void setBusinessImg(String businessImg) {
            this.businessImg = businessImg;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getPayWay() {
            return payWay;
        }

        public void setPayWay(String payWay) {
            this.payWay = payWay;
        }

        public long getNew_created_timestamp() {
            return new_created_timestamp;
        }

        public void setNew_created_timestamp(long new_created_timestamp) {
            this.new_created_timestamp = new_created_timestamp;
        }

        public String getRefereePhone() {
            return refereePhone;
        }

        public void setRefereePhone(String refereePhone) {
            this.refereePhone = refereePhone;
        }
    }
}
