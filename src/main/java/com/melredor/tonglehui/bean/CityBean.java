/*
 * Pairs a city's numeric id with its name; the id defaults to 0 and the name to null until set.
 */
package com.melredor.tonglehui.bean;

import java.io.Serializable;

/**
 * A city served by the app.
 */
public class CityBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
