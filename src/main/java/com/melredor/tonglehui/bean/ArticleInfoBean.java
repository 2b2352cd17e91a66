/*
 * Wraps a single nested type, ArticleInfo, which holds one article's name, image and link address.
 * The outer class has no fields of its own.
 */
package com.melredor.tonglehui.bean;

import java.io.Serializable;

/**
 * Holder of ArticleInfo, one article shown in the four-article block.
 */
public class ArticleInfoBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Static, so it is created without an outer instance; it is Serializable with its own fixed
     * serialVersionUID.
     */
    public static class ArticleInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        private String name;
        private String img;
        private String url;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
