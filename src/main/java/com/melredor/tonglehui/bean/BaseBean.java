package com.melredor.tonglehui.bean;

import java.io.Serializable;

/**
 * Reply that only reports a resultCode; 0 is success.
 */
public class BaseBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private int resultCode;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
}
