/*
 * Records a comment from the writer's side: the business and consumer it ties to, its text, score,
 * timestamp and photos. All scalar fields are strings, so the score and timestamp are only
 * converted where callers use them.
 */
package com.melredor.tonglehui.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A comment the user has written.
 */
public class CommentedBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String business_id;
    private String business_name;
    private String consumer_id;
    private String content;
    /**
     * Rating as text, parsed as a float.
     */
    private String score;
    /**
     * Timestamp kept as text; this class fixes neither its unit nor its format.
     */
    private String timestamp;
    private ArrayList<String> image_array;

    public String getBusiness_id() {
        return business_id;
    }

    public void setBusiness_id(String business_id) {
        this.business_id = business_id;
    }

    public String getBusiness_name() {
        return business_name;
    }

    public void setBusiness_name(String business_name) {
        this.business_name = business_name;
    }

    public String getConsumer_id() {
        return consumer_id;
    }

    public void setConsumer_id(String consumer_id) {
        this.consumer_id = consumer_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getScore() {
        return score;
    }

    /**
     * Stores the text as given. A value that fails float parsing, such as an empty string, is
     * still accepted here.
     */
    public void setScore(String score) {
        this.score = score;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public ArrayList<String> getImage_array() {
        return image_array;
    }

    public void setImage_array(ArrayList<String> image_array) {
        this.image_array = image_array;
    }
}
