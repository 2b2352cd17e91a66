package com.melredor.tonglehui.bean;

import com.google.gson.JsonParseException;
import com.melredor.tonglehui.util.AppGlobals;

import java.io.Serializable;

/**
 * Error reply of an SMS code request.
 */
public class VerificationCode implements Serializable {

    private static final long serialVersionUID = 1L;

    private String detail;

    /**
     * The reply in an SMS SDK error's message, or null when the message is not JSON.
     */
    public static VerificationCode fromMessage(String message) {
        try {
            return AppGlobals.getGson().fromJson(message, VerificationCode.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
