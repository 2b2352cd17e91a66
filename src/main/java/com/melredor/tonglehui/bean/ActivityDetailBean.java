/*
 * Holds the reply of an activity detail request: ret and the activity record, which in turn
 * carries the list of children signed up for it. All three classes are Serializable with a fixed
 * serialVersionUID, so the whole detail can be put into an Intent extra and read back intact. The
 * beans have no logic beyond getters and setters: each value is stored and returned as is, with no
 * checks or copies.
 */
package com.melredor.tonglehui.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reply of the activity detail request: ret and the activity under articleInfo.
 */
public class ActivityDetailBean implements Serializable {

    /**
     * Kept fixed so a detail written as an extra reads back as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private boolean ret;
    /**
     * Null when the reply has no activity, so callers must check it before reading.
     */
    private ActivityDetailInfo articleInfo;

    public boolean isRet() {
        return ret;
    }

    public void setRet(boolean ret) {
        this.ret = ret;
    }

    public ActivityDetailInfo getArticleInfo() {
        return articleInfo;
    }

    public void setArticleInfo(ActivityDetailInfo articleInfo) {
        this.articleInfo = articleInfo;
    }

    /**
     * The activity itself (articleInfo). Passed whole to the pay screen as an extra.
     */
    public static class ActivityDetailInfo implements Serializable {

        /**
         * Fixed for the same reason as the outer class, because this object is serialized on its
         * own when passed as an extra.
         */
        private static final long serialVersionUID = 1L;

        private int id;
        private String name;
        private String url;
        private String title1;
        private String title2;
        /**
         * All five price fields are text, not numbers, so their exact decimal form is kept; any
         * arithmetic needs parsing first.
         */
        private String price;
        private String price2;
        private String memberPrice;
        private String memberPrice2;
        private String originalPrice;
        /**
         * The browse, share and sale counts are plain ints and default to 0 when a reply omits
         * them.
         */
        private int browse;
        private int share;
        private int sale;
        /**
         * Kept as the text received; this bean never parses or compares it.
         */
        private String expirationDate;
        private String trialAge;
        private String address;
        /**
         * The coordinates are strings; anything that needs numbers, such as a map marker, must
         * parse both.
         */
        private String latitude;
        private String longitude;
        /**
         * 1 = ended, 2 = not started yet, anything else = on sale.
         */
        private int overdue;
        /**
         * Stored as text; this bean never checks its format.
         */
        private String customerService;
        /**
         * 0 when the activity belongs to no business.
         */
        private int businessId;
        private String businessName;
        private String businessImg;
        private String businessPhone;
        /**
         * Declared as ArrayList, a Serializable class, so the list goes into the extra together
         * with the activity; it may be null when the reply has none.
         */
        private ArrayList<BuyActivityMember> babylist;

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

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getTitle1() {
            return title1;
        }

        public void setTitle1(String title1) {
            this.title1 = title1;
        }

        public String getTitle2() {
            return title2;
        }

        public void setTitle2(String title2) {
            this.title2 = title2;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getPrice2() {
            return price2;
        }

        public void setPrice2(String price2) {
            this.price2 = price2;
        }

        public String getMemberPrice() {
            return memberPrice;
        }

        public void setMemberPrice(String memberPrice) {
            this.memberPrice = memberPrice;
        }

        public String getMemberPrice2() {
            return memberPrice2;
        }

        public void setMemberPrice2(String memberPrice2) {
            this.memberPrice2 = memberPrice2;
        }

        public String getOriginalPrice() {
            return originalPrice;
        }

        public void setOriginalPrice(String originalPrice) {
            this.originalPrice = originalPrice;
        }

        public int getBrowse() {
            return browse;
        }

        public void setBrowse(int browse) {
            this.browse = browse;
        }

        public int getShare() {
            return share;
        }

        public void setShare(int share) {
            this.share = share;
        }

        public int getSale() {
            return sale;
        }

        public void setSale(int sale) {
            this.sale = sale;
        }

        public String getExpirationDate() {
            return expirationDate;
        }

        public void setExpirationDate(String expirationDate) {
            this.expirationDate = expirationDate;
        }

        public String getTrialAge() {
            return trialAge;
        }

        public void setTrialAge(String trialAge) {
            this.trialAge = trialAge;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        /**
         * Returns the raw code, so callers must compare it with 1 and 2 themselves.
         */
        public int getOverdue() {
            return overdue;
        }

        public void setOverdue(int overdue) {
            this.overdue = overdue;
        }

        public String getCustomerService() {
            return customerService;
        }

        public void setCustomerService(String customerService) {
            this.customerService = customerService;
        }

        public int getBusinessId() {
            return businessId;
        }

        public void setBusinessId(int businessId) {
            this.businessId = businessId;
        }

        public String getBusinessName() {
            return businessName;
        }

        public void setBusinessName(String businessName) {
            this.businessName = businessName;
        }

        public String getBusinessImg() {
            return businessImg;
        }

        public void setBusinessImg(String businessImg) {
            this.businessImg = businessImg;
        }

        public String getBusinessPhone() {
            return businessPhone;
        }

        public void setBusinessPhone(String businessPhone) {
            this.businessPhone = businessPhone;
        }

        /**
         * Returns the stored list itself, so a caller who changes it also changes this bean.
         */
        public ArrayList<BuyActivityMember> getBabylist() {
            return babylist;
        }

        public void setBabylist(ArrayList<BuyActivityMember> babylist) {
            this.babylist = babylist;
        }
    }

    /**
     * One entry of babylist: a child signed up for the activity.
     */
    public static class BuyActivityMember implements Serializable {

        /**
         * Fixed so each child entry serializes together with its parent activity.
         */
        private static final long serialVersionUID = 1L;

        private int id;
        private String babyName;
        /**
         * Image address kept as the text received.
         */
        private String headimgurl;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getBabyName() {
            return babyName;
        }

        public void setBabyName(String babyName) {
            this.babyName = babyName;
        }

        public String getHeadimgurl() {
            return headimgurl;
        }

        public void setHeadimgurl(String headimgurl) {
            this.headimgurl = headimgurl;
        }
    }
}
