/*
 * Carries a comment's author name, avatar address, text, creation time and photo list, with no
 * business link. Its fields and their types match the corresponding ones in CommentBean, but the
 * two classes are not related by inheritance.
 */
package com.melredor.tonglehui.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A comment with its author and photos.
 */
public class CommentedInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String headimgUrl;
    private String content;
    private String createTime;
    /**
     * A null list and an empty list are different states, and the getter returns the stored list
     * without copying it.
     */
    private ArrayList<String> imageList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadimgUrl() {
        return headimgUrl;
    }

    public void setHeadimgUrl(String headimgUrl) {
        this.headimgUrl = headimgUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public ArrayList<String> getImageList() {
        return imageList;
    }

    public void setImageList(ArrayList<String> imageList) {
        this.imageList = imageList;
    }
}
