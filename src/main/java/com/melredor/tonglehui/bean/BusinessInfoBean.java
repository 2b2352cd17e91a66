/*
 * Pairs a numeric result code with the business profile it belongs to. data stays null until set,
 * and an unassigned resultCode defaults to 0, the same value as success.
 */
package com.melredor.tonglehui.bean;

import java.io.Serializable;

/**
 * Reply of the business info request; resultCode 0 is success.
 */
public class BusinessInfoBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private int resultCode;
    private BusinessInfo data;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public BusinessInfo getData() {
        return data;
    }

    public void setData(BusinessInfo data) {
        this.data = data;
    }
}
