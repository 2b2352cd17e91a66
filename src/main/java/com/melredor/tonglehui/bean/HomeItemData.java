/*
 * Each instance carries one kind of payload, chosen by type. Fields that kind does not use stay at
 * their defaults of null, 0 or false. The payloads cover profile data (nickname, head path),
 * counts (bookings, uncommented items, messages) and coupon data, both as separate strings and as
 * a whole CashCouponInfo.
 */
package com.melredor.tonglehui.bean;

import java.io.Serializable;

/**
 * Event posted on RxBus between screens; type tells which fields it carries.
 */
public class HomeItemData implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Kind of event; the subscribers act on the types they know.
     */
    private int type;
    private String url;
    private String nickName;
    private String headPath;
    private int bookNumber;
    private int unCommentNumber;
    /**
     * A boolean sent next to unCommentNumber; whoever reads the event decides what it means for
     * that count.
     */
    private boolean unCommentAdd;
    private int messageNum;
    /**
     * The coupon appears both as these three strings and as the cashCouponInfo object, and nothing
     * here keeps the two in step.
     */
    private String couponInfo;
    private String couponId;
    private String couponFace;
    /**
     * Stored by reference, so this event shares the same CashCouponInfo object with the code that
     * passed it in, and later changes to that object show through here.
     */
    private CashCouponInfo cashCouponInfo;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadPath() {
        return headPath;
    }

    public void setHeadPath(String headPath) {
        this.headPath = headPath;
    }

    public int getBookNumber() {
        return bookNumber;
    }

    public void setBookNumber(int bookNumber) {
        this.bookNumber = bookNumber;
    }

    public int getUnCommentNumber() {
        return unCommentNumber;
    }

    public void setUnCommentNumber(int unCommentNumber) {
        this.unCommentNumber = unCommentNumber;
    }

    public boolean isUnCommentAdd() {
        return unCommentAdd;
    }

    public void setUnCommentAdd(boolean unCommentAdd) {
        this.unCommentAdd = unCommentAdd;
    }

    public int getMessageNum() {
        return messageNum;
    }

    public void setMessageNum(int messageNum) {
        this.messageNum = messageNum;
    }

    public String getCouponInfo() {
        return couponInfo;
    }

    public void setCouponInfo(String couponInfo) {
        this.couponInfo = couponInfo;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getCouponFace() {
        return couponFace;
    }

    public void setCouponFace(String couponFace) {
        this.couponFace = couponFace;
    }

    public CashCouponInfo getCashCouponInfo() {
        return cashCouponInfo;
    }

    public void setCashCouponInfo(CashCouponInfo cashCouponInfo) {
        this.cashCouponInfo = cashCouponInfo;
    }
}
