/*
 * Pairs a brand id with the address of its figure image. Both are strings stored as given and are
 * null until set.
 */
package com.melredor.tonglehui.bean;

import java.io.Serializable;

/**
 * A brand offer shown on the home page.
 */
public class FavorableBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String brand_id;
    private String figure_url;

    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public String getFigure_url() {
        return figure_url;
    }

    public void setFigure_url(String figure_url) {
        this.figure_url = figure_url;
    }
}
