/*
 * Describes one paid order from the business's side: the buyer's name, phone and avatar, the
 * creation time, three price strings and an integer settlement flag. Prices stay as text, so
 * nothing here ties money, realPrice and favorablePrice together.
 */
package com.melredor.tonglehui.bean;

import java.io.Serializable;

/**
 * One order paid at a business, as the business sees it.
 */
public class BusinessOrderInfo2 implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A numeric id, unlike the string ids of several other beans, and it defaults to 0 when never
     * set.
     */
    private int id;
    private String name;
    private String userName;
    private String phoneNumber;
    private String headimgurl;
    private String createTime;
    /**
     * Amounts are stored verbatim; any sum or difference between them is worked out by callers,
     * not in this class.
     */
    private String money;
    private String realPrice;
    private String favorablePrice;
    /**
     * 1 when the order is settled.
     */
    private int settlement;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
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

    public String getRealPrice() {
        return realPrice;
    }

    public void setRealPrice(String realPrice) {
        this.realPrice = realPrice;
    }

    public String getFavorablePrice() {
        return favorablePrice;
    }

    public void setFavorablePrice(String favorablePrice) {
        this.favorablePrice = favorablePrice;
    }

    public int getSettlement() {
        return settlement;
    }

    /**
     * Any int is accepted. Under the field's rule, a value other than 1, including the default 0,
     * leaves the order unsettled.
     */
    public void setSettlement(int settlement) {
        this.settlement = settlement;
    }
}
