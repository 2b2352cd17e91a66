/*
 * Holds one banner entry (ids, image link, activity link and type) decoded from JSON by Gson. It
 * has the same four static factories as the order bean: whole text or keyed lookup, single object
 * or list. Unlike the other beans here it does not implement Serializable.
 */
package com.melredor.tonglehui.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BannerBean {

    /**
     * All fields are text, so a numeric id in the JSON arrives as its decimal string.
     */
    private String id;
    private String business_id;
    private String figure_url;
    private String activity_url;
    private String type;

    public static BannerBean objectFromData(String str) {
        return new Gson().fromJson(str, BannerBean.class);
    }

    /**
     * Non-object input or a missing key is caught, printed and turned into null; the keyed list
     * form returns an empty list instead.
     */
    public static BannerBean objectFromData(String str, String key) {
        try {
            JSONObject jsonObject = new JSONObject(str);
            return new Gson().fromJson(jsonObject.getString(key), BannerBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The TypeToken subclass preserves the element type so the list holds BannerBean objects; a
     * null str gives null.
     */
    public static List<BannerBean> arrayBannerBeanFromData(String str) {
        Type listType = new TypeToken<ArrayList<BannerBean>>() {
        }.getType();
        return new Gson().fromJson(str, listType);
    }

    public static List<BannerBean> arrayBannerBeanFromData(String str, String key) {
        try {
            JSONObject jsonObject = new JSONObject(str);
            Type listType = new TypeToken<ArrayList<BannerBean>>() {
            }.getType();
            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBusiness_id() {
        return business_id;
    }

    public void setBusiness_id(String business_id) {
        this.business_id = business_id;
    }

    public String getFigure_url() {
        return figure_url;
    }

    public void setFigure_url(String figure_url) {
        this.figure_url = figure_url;
    }

    public String getActivity_url() {
        return activity_url;
    }

    public void setActivity_url(String activity_url) {
        this.activity_url = activity_url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
