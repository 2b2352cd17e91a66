/*
 * Wraps the server's error text in one string field, which stays null when never set.
 */
package com.melredor.tonglehui.bean;

import java.io.Serializable;

/**
 * Error reply of the server.
 */
public class ErrorMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    private String err_msg;

    public String getErr_msg() {
        return err_msg;
    }

    public void setErr_msg(String err_msg) {
        this.err_msg = err_msg;
    }
}
