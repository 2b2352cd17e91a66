package com.melredor.tonglehui.bean;

import java.io.Serializable;

/**
 * Reply of scanning a member card.
 */
public class ScanInfoBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 1 when the member card is valid.
     */
    private int flag;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
