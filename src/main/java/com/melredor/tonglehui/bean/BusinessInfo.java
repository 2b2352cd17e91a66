/*
 * Carries one business's editable profile as text fields plus a list of picture addresses. Every
 * scalar value is a String, so coordinates, ages and hours are kept exactly as received, and
 * nothing here checks or converts them. Most fields have a getter and setter pair, while the
 * introduction title, description and images have getters only.
 */
package com.melredor.tonglehui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A business as the business side edits it (also the businessInfo of a business login).
 */
public class BusinessInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String phone;
    private String noticePhone;
    private String address;
    /**
     * Kept as text, not a number. Any parsing into a coordinate happens outside this class, so an
     * empty or malformed value passes through unchanged; the same holds for longitude.
     */
    private String latitude;
    private String longitude;
    private String suitableAge;
    private String avgEduAge;
    private String businessHours;
    private String restTime;
    /**
     * Type names joined with commas.
     */
    private String types;
    /**
     * The shop's introduction (BusinessIntroduceActivity): its title, text and picture addresses.
     */
    private String introduceTitle;
    /**
     * Like introduceTitle, this field and images have no setter in this class, so code here only
     * reads them.
     */
    private String description;
    /**
     * Null when never assigned. getImages returns the stored list itself, not a copy, so a caller
     * that changes it changes this object.
     */
    private List<String> images;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNoticePhone() {
        return noticePhone;
    }

    public void setNoticePhone(String noticePhone) {
        this.noticePhone = noticePhone;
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

    public String getSuitableAge() {
        return suitableAge;
    }

    public void setSuitableAge(String suitableAge) {
        this.suitableAge = suitableAge;
    }

    public String getAvgEduAge() {
        return avgEduAge;
    }

    public void setAvgEduAge(String avgEduAge) {
        this.avgEduAge = avgEduAge;
    }

    public String getBusinessHours() {
        return businessHours;
    }

    public void setBusinessHours(String businessHours) {
        this.businessHours = businessHours;
    }

    public String getRestTime() {
        return restTime;
    }

    public void setRestTime(String restTime) {
        this.restTime = restTime;
    }

    public String getTypes() {
        return types;
    }

    /**
     * The text is stored without checking that it is a well-formed comma list, so an empty string
     * or a trailing comma is kept as given.
     */
    public void setTypes(String types) {
        this.types = types;
    }

    public String getIntroduceTitle() {
        return introduceTitle;
    }

    public String getDescription() {
        return description;
    }

    public List<String> getImages() {
        return images;
    }
}
