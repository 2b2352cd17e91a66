/*
 * Holds the result of creating an order: a string ret flag, the new order id, the creation
 * timestamp and a referee phone.
 */
package com.melredor.tonglehui.bean;

import java.io.Serializable;

/**
 * Reply of creating a member/new order.
 */
public class CreateNewOrder implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * This ret is a String, unlike the boolean ret of other replies, so it cannot be tested as a
     * boolean directly.
     */
    private String ret;
    private String order_id;
    /**
     * A long, so it defaults to 0 when absent.
     */
    private long new_created_timestamp;
    private String referee_phone;

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public long getNew_created_timestamp() {
        return new_created_timestamp;
    }

    public void setNew_created_timestamp(long new_created_timestamp) {
        this.new_created_timestamp = new_created_timestamp;
    }

    public String getReferee_phone() {
        return referee_phone;
    }

    public void setReferee_phone(String referee_phone) {
        this.referee_phone = referee_phone;
    }
}
