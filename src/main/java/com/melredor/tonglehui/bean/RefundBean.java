/*
 * Holds a three-part reply: a boolean ret and the Strings flag and msg. The two Strings stay null
 * until set, and the class is Serializable with a fixed version id.
 */
package com.melredor.tonglehui.bean;

import java.io.Serializable;

/**
 * Reply of a request that answers ret, a flag and a message.
 */
public class RefundBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean ret;
    private String flag;
    private String msg;

    public boolean isRet() {
        return ret;
    }

    public void setRet(boolean ret) {
        this.ret = ret;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
