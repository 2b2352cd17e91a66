package com.melredor.tonglehui.bean;

import java.io.Serializable;

/**
 * Reply of a business login, cached as JSON and read back by the business screens.
 */
public class BusinessLoginBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private BusinessInfo businessInfo;

    public BusinessInfo getBusinessInfo() {
        return businessInfo;
    }

    public void setBusinessInfo(BusinessInfo businessInfo) {
        this.businessInfo = businessInfo;
    }
}
