package com.melredor.tonglehui.bean;

import java.io.Serializable;

/**
 * Reply of a registration.
 */
public class RegisterBean implements Serializable {

    private static final long serialVersionUID = 1L;
}
