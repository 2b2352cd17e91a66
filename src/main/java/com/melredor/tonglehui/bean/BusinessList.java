/*
 * Holds a shorter business record than BannerList1: id, name, score, sales count, distance,
 * description, a head image and four image slots, plus activity and label text. Its static helpers
 * parse a JSON string, or the value under one key of a JSON object, into one instance or a list.
 * Gson maps each field by its exact name. The keyed helpers print org.json errors and return null
 * for one object or an empty list for a list. Gson parse errors are not caught.
 */
package com.melredor.tonglehui.bean;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BusinessList implements Serializable {
    /**
     * Fixed version id, so adding a field still lets earlier serialized copies load.
     */
    private static final long serialVersionUID = 1L;
    /*
    activity
     */
    private String activity;

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /*
        label
     */
    private String label;

    /**
     * Null input gives null; malformed JSON throws to the caller.
     */
    public static BusinessList objectFromData(String str) {

        return new Gson().fromJson(str, BusinessList.class);
    }

    /**
     * If key is absent from str, the JSONException is printed and null is returned, so callers
     * must null-check.
     */
    public static BusinessList objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), BusinessList.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<BusinessList> arrayBusinessListFromData(String str) {

        // Captures ArrayList<BusinessList> at runtime so that each array element becomes a
        // BusinessList rather than a map.
        Type listType = new TypeToken<ArrayList<BusinessList>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public static List<BusinessList> arrayBusinessListFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            Type listType = new TypeToken<ArrayList<BusinessList>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Each failure returns its own new empty list, so a caller may add to it without affecting
        // shared state.
        return new ArrayList();
    }
    /**
     * 商家id
     */
    private String id;
    /**
     * 商家名称
     */
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns 0.0f both for a missing score and for a real zero.
     */
    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    /**
     * The count arrives as text. Compare values only after parsing, since as strings "100" sorts
     * before "20".
     */
    public String getSales_count() {
        return sales_count;
    }

    public void setSales_count(String sales_count) {
        this.sales_count = sales_count;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getHome_figure_url() {
        return home_figure_url;
    }

    public void setHome_figure_url(String home_figure_url) {
        this.home_figure_url = home_figure_url;
    }

    /**
     * Each slot is null when its key is absent, and no slot depends on another being set.
     */
    public String getCycle_figure_url1() {
        return cycle_figure_url1;
    }

    public void setCycle_figure_url1(String cycle_figure_url1) {
        this.cycle_figure_url1 = cycle_figure_url1;
    }

    public String getCycle_figure_url2() {
        return cycle_figure_url2;
    }

    public void setCycle_figure_url2(String cycle_figure_url2) {
        this.cycle_figure_url2 = cycle_figure_url2;
    }

    public String getCycle_figure_url3() {
        return cycle_figure_url3;
    }

    public void setCycle_figure_url3(String cycle_figure_url3) {
        this.cycle_figure_url3 = cycle_figure_url3;
    }

    public String getCycle_figure_url4() {
        return cycle_figure_url4;
    }

    public void setCycle_figure_url4(String cycle_figure_url4) {
        this.cycle_figure_url4 = cycle_figure_url4;
    }

    /**
     * 商家评分
     */
    private float score;
    /**
     * 商家购买次数
     */
    private String sales_count;
    /**
     * 商家距离
     */
    private String distance;
    /*
        商家描述
     */
    private String description;
    /*
        商家头图
     */
    private String home_figure_url;

    private String cycle_figure_url1;
    private String cycle_figure_url2;
    private String cycle_figure_url3;
    private String cycle_figure_url4;
}
