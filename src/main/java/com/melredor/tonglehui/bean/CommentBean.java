/*
 * Holds one comment as shown in a list: the business it belongs to, the author's name and avatar,
 * the text, a creation time and any photo addresses. Every field is a string except the photo
 * list, and none of them is validated here.
 */
package com.melredor.tonglehui.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A comment written on a business or activity, with its author and photos.
 */
public class CommentBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String business_id;
    private String name;
    private String headimgUrl;
    private String content;
    private String createTime;
    /**
     * Declared as ArrayList rather than List, so the setter needs that concrete type. It is null
     * until set and returned without copying.
     */
    private ArrayList<String> imageList;

    public String getBusiness_id() {
        return business_id;
    }

    public void setBusiness_id(String business_id) {
        this.business_id = business_id;
    }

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
