package com.melredor.tonglehui.bean;

import java.io.Serializable;

/**
 * Body of the name post request.
 */
public class NameBean implements Serializable {

    private static final long serialVersionUID = 1L;
}
