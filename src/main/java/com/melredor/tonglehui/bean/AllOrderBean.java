/*
 * Holds one order decoded from JSON by Gson. Gson fills each field whose name matches a JSON key
 * exactly, so the underscored field names are the keys read from the data. The static factories
 * take either the whole text or an outer JSON object plus the key under which the order or order
 * array sits. Getters and setters then expose the decoded values, and Serializable lets a decoded
 * order be passed whole through Java serialization.
 */
package com.melredor.tonglehui.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AllOrderBean implements Serializable{

    /**
     * An explicit stream version; without it Java derives one from the class shape, so any member
     * change would reject previously serialized orders.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 订单Id
     */
    private String order_id;
    /**
     * 商家名称
     */
    private String business_name;
    /**
     * 课程名称
     */
    private String course_desc;
    /**
     * 封面图
     */
    private String order_image;
    private String course_id;
    private String business_id;
    /**
     * 有效期
     */
    private String valid_date;
    /**
     * 规格
     */
    private String desc;
    private String is_comment;
    private String money;
    private String business_fee;
    private String buy_phone;
    /**
     * 下单时间
     */
    private long new_created_timestamp;
    /**
     * 课程退款时间
     */
    private String client_return_timestamp;
    /**
     * 商家同意退款时间
     */
    private String apply_cancel_timestamp;
    /**
     * 客户取消退款时间
     */
    private String client_return_cancel_timestamp;
    /**
     * 商家通知阅读标识
     */
    private String read_flag;
    /**
     * 退款时间
     */
    private String refund_time;
    private String refund;

    //支付方式
    private int pay_way;

    //订单状态
    private int status;

    /**
     * Gson builds each element from the declared generic type. Serializing an order with non-null
     * lists also needs the element types to be Serializable.
     */
    private List<SureListBean> sureList;
    private List<NotListBean> notList;

    /**
     * Kept as text, so callers compare the raw value the data carried rather than a boolean.
     */
    private String pay_timeout;//是否超时

    /**
     * Decodes a whole JSON object into a new order. A null input yields null, and malformed JSON
     * throws Gson's unchecked JsonSyntaxException to the caller.
     */
    public static AllOrderBean objectFromData(String str) {
        return new Gson().fromJson(str, AllOrderBean.class);
    }

    /**
     * Parses str as a JSON object, reads the value under key as a string, and decodes that string.
     * If str is not a JSON object or key is absent, the JSONException is printed and null
     * returned; errors raised by Gson itself propagate.
     */
    public static AllOrderBean objectFromData(String str, String key) {
        try {
            JSONObject jsonObject = new JSONObject(str);
            return new Gson().fromJson(jsonObject.getString(key), AllOrderBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The anonymous TypeToken subclass keeps ArrayList<AllOrderBean> past erasure, so Gson builds
     * AllOrderBean elements instead of generic maps. For example, [{"order_id":"7"}] gives one
     * order with order_id "7" and every other field at its default.
     */
    public static List<AllOrderBean> arrayAllOrderBeanFromData(String str) {
        Type listType = new TypeToken<ArrayList<AllOrderBean>>() {
        }.getType();
        return new Gson().fromJson(str, listType);
    }

    /**
     * Does the same keyed lookup as the keyed objectFromData. On a JSONException it returns a new
     * empty list rather than null, so callers can iterate the result in that case without a null
     * check.
     */
    public static List<AllOrderBean> arrayAllOrderBeanFromData(String str, String key) {
        try {
            JSONObject jsonObject = new JSONObject(str);
            Type listType = new TypeToken<ArrayList<AllOrderBean>>() {
            }.getType();
            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }


    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getBusiness_id() {
        return business_id;
    }

    public void setBusiness_id(String business_id) {
        this.business_id = business_id;
    }

    public String getBusiness_name() {
        return business_name;
    }

    public void setBusiness_name(String business_name) {
        this.business_name = business_name;
    }

    public String getOrder_image() {
        return order_image;
    }

    public void setOrder_image(String order_image) {
        this.order_image = order_image;
    }

    public String getBusiness_fee() {
        return business_fee;
    }

    public void setBusiness_fee(String business_fee) {
        this.business_fee = business_fee;
    }

    public String getCourse_desc() {
        return course_desc;
    }

    public void setCourse_desc(String course_desc) {
        this.course_desc = course_desc;
    }

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public String getValid_date() {
        return valid_date;
    }

    public void setValid_date(String valid_date) {
        this.valid_date = valid_date;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getIs_comment() {
        return is_comment;
    }

    public void setIs_comment(String is_comment) {
        this.is_comment = is_comment;
    }


    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public int getPay_way() {
        return pay_way;
    }

    public void setPay_way(int pay_way) {
        this.pay_way = pay_way;
    }

    public String getBuy_phone() {
        return buy_phone;
    }

    public void setBuy_phone(String buy_phone) {
        this.buy_phone = buy_phone;
    }

    public long getNew_created_timestamp() {
        return new_created_timestamp;
    }

    public void setNew_created_timestamp(long new_created_timestamp) {
        this.new_created_timestamp = new_created_timestamp;
    }

    public String getClient_return_timestamp() {
        return client_return_timestamp;
    }

    public void setClient_return_timestamp(String client_return_timestamp) {
        this.client_return_timestamp = client_return_timestamp;
    }

    public String getApply_cancel_timestamp() {
        return apply_cancel_timestamp;
    }

    public void setApply_cancel_timestamp(String apply_cancel_timestamp) {
        this.apply_cancel_timestamp = apply_cancel_timestamp;
    }

    public String getClient_return_cancel_timestamp() {
        return client_return_cancel_timestamp;
    }

    public void setClient_return_cancel_timestamp(String client_return_cancel_timestamp) {
        this.client_return_cancel_timestamp = client_return_cancel_timestamp;
    }

    public String getRead_flag() {
        return read_flag;
    }

    public void setRead_flag(String read_flag) {
        this.read_flag = read_flag;
    }

    public String getRefund_time() {
        return refund_time;
    }

    public void setRefund_time(String refund_time) {
        this.refund_time = refund_time;
    }

    public String getRefund() {
        return refund;
    }

    public void setRefund(String refund) {
        this.refund = refund;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPay_timeout() {
        return pay_timeout;
    }

    public void setPay_timeout(String pay_timeout) {
        this.pay_timeout = pay_timeout;
    }

    public List<SureListBean> getSureList() {
        return sureList;
    }

    public void setSureList(List<SureListBean> sureList) {
        this.sureList = sureList;
    }

    public List<NotListBean> getNotList() {
        return notList;
    }

    public void setNotList(List<NotListBean> notList) {
        this.notList = notList;
    }
}
