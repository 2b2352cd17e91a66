/*
 * Models a two-level category tree in which each top category holds a list of sub categories, and
 * each sub category records its parent's id in pid. Nothing here checks that a child's pid matches
 * the id of the category whose list holds it.
 */
package com.melredor.tonglehui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A top category with its sub categories (pid = id of the top category).
 */
public class CategoriesBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    /**
     * Null until set; the getter hands back the same list, not a copy.
     */
    private List<SubCategoriesBean> sub_categories;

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

    public List<SubCategoriesBean> getSub_categories() {
        return sub_categories;
    }

    public void setSub_categories(List<SubCategoriesBean> sub_categories) {
        this.sub_categories = sub_categories;
    }

    public static class SubCategoriesBean implements Serializable {

        private static final long serialVersionUID = 1L;

        private int id;
        /**
         * Parent link: a child of top category 5 has pid 5. It defaults to 0 when unset.
         */
        private int pid;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getPid() {
            return pid;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
