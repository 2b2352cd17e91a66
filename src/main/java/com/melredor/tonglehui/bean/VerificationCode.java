package com.melredor.tonglehui.bean;

import java.io.Serializable;

/**
 * Error reply of an SMS code request.
 */
public class VerificationCode implements Serializable {

    private static final long serialVersionUID = 1L;

    private String detail;

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
