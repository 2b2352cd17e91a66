package com.melredor.tonglehui.bean;

import java.io.Serializable;

/**
 * Body of a login request.
 */
public class MessageLoginBean implements Serializable {

    private static final long serialVersionUID = 1L;
}
