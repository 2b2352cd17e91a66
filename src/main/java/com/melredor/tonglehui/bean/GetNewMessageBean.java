/*
 * Carries a boolean ret flag and an unread count, which default to false and 0 when never set.
 */
package com.melredor.tonglehui.bean;

import java.io.Serializable;

/**
 * Reply of the new message request.
 */
public class GetNewMessageBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean ret;
    /**
     * Number of unread messages.
     */
    private int num;

    public boolean isRet() {
        return ret;
    }

    public void setRet(boolean ret) {
        this.ret = ret;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
