package com.melredor.tonglehui.bean;

import java.io.Serializable;

/**
 * Reply of the head portrait upload: the new icon url.
 */
public class HeadPortraitBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String icon_url;

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }
}
