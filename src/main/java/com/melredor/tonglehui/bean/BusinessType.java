package com.melredor.tonglehui.bean;

import java.io.Serializable;

/**
 * A business type (category tag) with its id.
 */
public class BusinessType implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private int id;

    public BusinessType(String name) {
        this.name = name;
    }

    public BusinessType(String name, int id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Types are told apart by name: the saved types come back as names only.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BusinessType)) {
            return false;
        }
        String other = ((BusinessType) o).name;
        return name == null ? other == null : name.equals(other);
    }

    @Override
    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }

    /**
     * The name, as it is sent in the comma-joined type list.
     */
    @Override
    public String toString() {
        return name;
    }
}
