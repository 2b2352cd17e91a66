package com.melredor.tonglehui.bean;

import java.io.Serializable;

/**
 * A search of the user, kept in the search history.
 */
public class SearchHistory implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    /**
     * Id of the business searched, 0 for a free text.
     */
    private int id;

    public SearchHistory(String name, int id) {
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
     * Entries are told apart by name, so a repeated search replaces the older entry.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SearchHistory)) {
            return false;
        }
        String other = ((SearchHistory) o).name;
        return name == null ? other == null : name.equals(other);
    }

    @Override
    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }
}
