package com.melredor.tonglehui.bean;

import java.io.Serializable;

/**
 * Reply of adding a course; resultCode 0 is success.
 */
public class AddCourseBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private int resultCode;
    /**
     * Id of the course just created.
     */
    private int data;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
