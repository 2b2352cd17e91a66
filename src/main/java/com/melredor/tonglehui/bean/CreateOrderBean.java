/*
 * Holds an order creation result: a result code, a numeric order id, a creation timestamp, a
 * validity date and an order image. Unlike CreateOrderBean1, it is not Serializable and stores its
 * order id as a long.
 */
package com.melredor.tonglehui.bean;

public class CreateOrderBean {

    private String ret;

    /**
     * Primitive long, so it reads 0 until set.
     */
    private long order_id;


    private long new_created_timestamp;

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public long getOrder_id() {
        return order_id;
    }

    public void setOrder_id(long order_id) {
        this.order_id = order_id;
    }

    public long getNew_created_timestamp() {
        return new_created_timestamp;
    }

    public void setNew_created_timestamp(long new_created_timestamp) {
        this.new_created_timestamp = new_created_timestamp;
    }

    public String getValid_date() {
        return valid_date;
    }

    public void setValid_date(String valid_date) {
        this.valid_date = valid_date;
    }

    public String getOrder_image() {
        return order_image;
    }

    public void setOrder_image(String order_image) {
        this.order_image = order_image;
    }

    private String valid_date;

    private String order_image;
}
