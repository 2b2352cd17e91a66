/*
 * Wraps a list of activity entries under articleList. Each entry has an int id, text fields for
 * name, desc, price, url, address and distance, and int counts for browse and sale. Price and
 * distance are Strings and need parsing before any arithmetic, while the int counts default to 0
 * when never set. The overdue code picks one of three display states, so code that reads it should
 * test for 1 and 2 and treat every other value the same way.
 */
package com.melredor.tonglehui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply listing the activities.
 */
public class UserActivityInfoBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Null until set; an empty list means there are no activities.
     */
    private List<UserActivityInfo> articleList;

    public List<UserActivityInfo> getArticleList() {
        return articleList;
    }

    public void setArticleList(List<UserActivityInfo> articleList) {
        this.articleList = articleList;
    }

    /**
     * A static nested class, so it can be built and serialized without an instance of the outer
     * bean.
     */
    public static class UserActivityInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * The id is an int here, while most other beans in this package keep ids as Strings.
         */
        private int id;
        private String name;
        private String desc;
        private String price;
        /**
         * Holds the url as plain text; nothing here checks its form.
         */
        private String url;
        private String address;
        private String distance;
        /**
         * The browse and sale counts are 0 when not set.
         */
        private int browse;
        private int sale;
        /**
         * 1 = ended, 2 = not started yet, anything else = on sale.
         */
        private int overdue;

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

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public int getBrowse() {
            return browse;
        }

        public void setBrowse(int browse) {
            this.browse = browse;
        }

        public int getSale() {
            return sale;
        }

        public void setSale(int sale) {
            this.sale = sale;
        }

        public int getOverdue() {
            return overdue;
        }

        public void setOverdue(int overdue) {
            this.overdue = overdue;
        }
    }
}
