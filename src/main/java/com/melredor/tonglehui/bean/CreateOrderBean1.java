/*
 * Holds the reply for a created order: result code, business name, fee, order id, creation
 * timestamp, validity date and order image. It also carries sureList and notList, two cash coupon
 * lists, a referee phone and a user reward. Its static helpers parse a whole JSON string, or the
 * value under one key, into one instance or a list. Gson fills each field by its exact name, so
 * every field name is also the JSON key it reads.
 */
package com.melredor.tonglehui.bean;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateOrderBean1 implements Serializable {

    private static final long serialVersionUID = 1L;


    /**
     * Result code kept as text; this class does not interpret it.
     */
    private String ret;
    /**
     * 订单名称
     */
    private String business_name;
    /**
     * 订单价格
     */

    private String business_fee;
    /**
     * 订单编号
     */

    private String order_id;
    /**
     * 创建订单时间戳
     */

    private long new_created_timestamp;

    /**
     * Raw text with no format check.
     */
    private String valid_date;
    /**
     * 二维码图像
     */
    private String order_image;

    public static CreateOrderBean1 objectFromData(String str) {

        return new Gson().fromJson(str, CreateOrderBean1.class);
    }

    /**
     * Returns null after an org.json error such as a missing key, so callers must check before
     * reading fields. Gson errors propagate.
     */
    public static CreateOrderBean1 objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), CreateOrderBean1.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<CreateOrderBean1> arrayCreateOrderBean1FromData(String str) {

        Type listType = new TypeToken<ArrayList<CreateOrderBean1>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public static List<CreateOrderBean1> arrayCreateOrderBean1FromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            // The TypeToken keeps the element type at runtime, so each array element becomes a
            // CreateOrderBean1 instead of a map.
            Type listType = new TypeToken<ArrayList<CreateOrderBean1>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // An empty list is returned after an org.json error, so iteration needs no null check.
        return new ArrayList();
    }

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public String getBusiness_name() {
        return business_name;
    }

    public void setBusiness_name(String business_name) {
        this.business_name = business_name;
    }

    public String getBusiness_fee() {
        return business_fee;
    }

    public void setBusiness_fee(String business_fee) {
        this.business_fee = business_fee;
    }

    /**
     * Kept as String, so a numeric JSON id such as 1024 arrives as the text 1024, with no rounding
     * for long ids.
     */
    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    /**
     * Returns 0 when the key was absent.
     */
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


    /**
     * Serializing this object also serializes every element of these lists, so their element types
     * must be Serializable for that to succeed.
     */
    private List<SureListBean> sureList;
    private List<NotListBean> notList;

    /**
     * Cash coupons usable and not usable for this order, the referee phone on record and the
     * reward of the user.
     */
    private List<CashCouponInfo> couponList;
    private List<CashCouponInfo> notCouponList;
    private String referee_phone;
    /**
     * Reward kept as text, not as a number.
     */
    private String userReward;

    public List<CashCouponInfo> getCouponList() {
        return couponList;
    }

    public void setCouponList(List<CashCouponInfo> couponList) {
        this.couponList = couponList;
    }

    public List<CashCouponInfo> getNotCouponList() {
        return notCouponList;
    }

    public void setNotCouponList(List<CashCouponInfo> notCouponList) {
        this.notCouponList = notCouponList;
    }

    public String getReferee_phone() {
        return referee_phone;
    }

    public void setReferee_phone(String referee_phone) {
        this.referee_phone = referee_phone;
    }

    public String getUserReward() {
        return userReward;
    }

    public void setUserReward(String userReward) {
        this.userReward = userReward;
    }
}
