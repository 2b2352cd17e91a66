/*
 * Wraps a list of scholarship withdrawals. Each entry holds an amount, a creation time and a
 * status, all as Strings. Its nested OrderListBean is a different class from
 * UserOrderListBean.OrderListBean despite the shared simple name.
 */
package com.melredor.tonglehui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply listing the scholarship withdrawals.
 */
public class WithdrawCashInfoBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Null until set; an empty list means there are no withdrawals.
     */
    private List<OrderListBean> orderList;

    public List<OrderListBean> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<OrderListBean> orderList) {
        this.orderList = orderList;
    }

    public static class OrderListBean implements Serializable {

        private static final long serialVersionUID = 1L;

        private String money;
        private String createTime;
        /**
         * The status is a code kept as text; compare it with equals.
         */
        private String status;

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
