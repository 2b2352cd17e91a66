/*
 * Holds one business record that Gson fills straight from JSON, with three nested beans for its
 * activity, course and description-image lists, and one course holder that has no parsing helpers.
 * Each parsing class offers the same four static entry points. They parse a whole string as one
 * object or as a list, or first open the string as an org.json object and parse only the value
 * under a given key. Gson matches fields by their declared names, so each field name is also the
 * JSON key it reads, and no setter runs during parsing. Every class here is Serializable, so a
 * parsed instance can be written out whole with its nested lists.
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

/**
 * Most values stay as JSON text: prices, counts, ages and coordinates are String, and callers must
 * parse them before any arithmetic. score is the one numeric scalar.
 */
public class BannerList1 implements Serializable {

    /**
     * Declared so Java does not derive the version from the class shape. With it fixed, adding a
     * field still lets older serialized copies load, and the new field keeps its default value.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 商家id
     */
    private String id;
    /**
     * 商家名称
     */
    private String name;
    /**
     * 商家地址
     */
    private String address;
    /**
     * 商家电话
     */
    private String phone;
    /**
     * 商家email
     */
    private String email;
    /**
     * 商家分类id
     */
    private String second_category_id;
    /**
     * 商家分类
     */
    private String types;
    /**
     * 商家评分
     */
    private float score;
    /**
     * 商家营业时间
     */
    private String business_hours;
    /**
     * 商家购买次数
     */
    private String sales_count;
    /**
     * 城市id
     */
    private String city_id;
    /**
     * 商家预约上限
     */
    private String book_max_num;
    /**
     * 适龄
     */
    private String suitable_age;
    /**
     * 平均课程年限
     */
    private String avg_edu_age;


    /**
     * 商家纬度
     */
    private String latitude;
    /**
     * 商家经度
     */
    private String longitude;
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

    /**
     * Four separate image URL slots, filled from keys cycle_figure_url1 to cycle_figure_url4. Any
     * key missing from the JSON leaves its slot null, so readers must skip nulls rather than
     * assume all four are set.
     */
    private String cycle_figure_url1;
    private String cycle_figure_url2;
    private String cycle_figure_url3;
    private String cycle_figure_url4;

    /**
     * Gson builds these lists from JSON arrays using the generic element type declared here, so
     * each element becomes the nested bean rather than a map. A missing key leaves the field null,
     * not an empty list.
     */
    private List<ActivityListBean> activityList;

    /**
     * The key is read as course_info exactly as the field is spelled, while activityList above
     * reads a camelCase key, so both spellings must match the server JSON.
     */
    private List<CourseInfoBean> course_info;
    private List<DescFigureArrayBean> desc_figure_array;

    /**
     * Another camelCase key, read as restTime.
     */
    private String restTime;

    public String getRestTime() {
        return restTime;
    }

    public void setRestTime(String restTime) {
        this.restTime = restTime;
    }

    /**
     * Parses the whole string as one object. A null string gives null, and malformed JSON throws
     * Gson's JsonSyntaxException to the caller, since nothing here catches it.
     */
    public static BannerList1 objectFromData(String str) {

        return new Gson().fromJson(str, BannerList1.class);
    }

    /**
     * Opens str as a JSON object, takes the value under key as a string and parses that text on
     * its own. For str {"data":"{\"id\":\"7\"}"} and key data, the inner text {"id":"7"} is parsed
     * and getId() returns 7. If str is not an object or key is missing, org.json throws, the stack
     * trace is printed and null is returned. Gson errors are not caught.
     */
    public static BannerList1 objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), BannerList1.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only after a JSONException, so a caller cannot tell a missing key from input
        // that is not an object.
        return null;
    }

    public static List<BannerList1> arrayBannerList1FromData(String str) {

        // The anonymous TypeToken subclass keeps ArrayList<BannerList1> at runtime. A bare class
        // token would lose the element type to erasure, and Gson would then build maps instead of
        // BannerList1 elements.
        Type listType = new TypeToken<ArrayList<BannerList1>>() {
        }.getType();

        // A JSON array of n objects yields a list of n beans; null input gives null.
        return new Gson().fromJson(str, listType);
    }

    /**
     * Does the same key lookup as the keyed objectFromData, but an org.json error returns an empty
     * list instead of null, so the result can be iterated without a null check. A present key
     * whose value is not an array still makes Gson throw.
     */
    public static List<BannerList1> arrayBannerList1FromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            Type listType = new TypeToken<ArrayList<BannerList1>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A fresh empty list is made on each failure, so a caller that adds to it touches nothing
        // shared.
        return new ArrayList();
    }

    /**
     * The backing fields are declared below these accessors. Field order has no effect on Gson,
     * which maps by name alone.
     */
    public String getJutianshi_price() {
        return jutianshi_price;
    }

    public void setJutianshi_price(String jutianshi_price) {
        this.jutianshi_price = jutianshi_price;
    }

    public String getBusiness_price() {
        return business_price;
    }

    public void setBusiness_price(String business_price) {
        this.business_price = business_price;
    }
    /*
    巨天士价格
     */
    private String jutianshi_price;

    /*
    商家基本价格
     */
    private String business_price;

    /**
     * One activity tag as plain text, separate from activityList, which holds structured entries
     * under its own key.
     */
    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    /*
    商家活动标签
     */
    private String activity;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    private String label;

    public String getLesson_number() {
        return lesson_number;
    }

    public void setLesson_number(String lesson_number) {
        this.lesson_number = lesson_number;
    }

    /**
     * Kept as text even though it names a count. Parse it before comparing, since as strings "10"
     * sorts before "9".
     */
    private String lesson_number;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCourse_introduce() {
        return course_introduce;
    }

    public void setCourse_introduce(String course_introduce) {
        this.course_introduce = course_introduce;
    }

    private String course_introduce;

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    /*
    商家视频
     */
    private String video_url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMin_average_cost() {
        return min_average_cost;
    }

    public void setMin_average_cost(String min_average_cost) {
        this.min_average_cost = min_average_cost;
    }

    public String getMax_average_cost() {
        return max_average_cost;
    }

    public void setMax_average_cost(String max_average_cost) {
        this.max_average_cost = max_average_cost;
    }

    public String getJts_min_average_cost() {
        return jts_min_average_cost;
    }

    public void setJts_min_average_cost(String jts_min_average_cost) {
        this.jts_min_average_cost = jts_min_average_cost;
    }

    public String getJts_max_average_cost() {
        return jts_max_average_cost;
    }

    public void setJts_max_average_cost(String jts_max_average_cost) {
        this.jts_max_average_cost = jts_max_average_cost;
    }

    public String getAvg_price_by_hour() {
        return avg_price_by_hour;
    }

    public void setAvg_price_by_hour(String avg_price_by_hour) {
        this.avg_price_by_hour = avg_price_by_hour;
    }

    /**
     * Cost figures as text: a min/max pair, a jts_ min/max pair and an hourly average. Nothing
     * here checks that min is not above max.
     */
    private String min_average_cost;
    private String max_average_cost;
    private String jts_min_average_cost;
    private String jts_max_average_cost;
    private String avg_price_by_hour;

    public String getSecond_category_id() {
        return second_category_id;
    }

    public void setSecond_category_id(String second_category_id) {
        this.second_category_id = second_category_id;
    }

    public String getTypes() {
        return types;
    }

    public void setTypes(String types) {
        this.types = types;
    }

    /**
     * Returns 0.0f when the JSON had no score, which a caller cannot tell apart from a real zero.
     */
    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public String getSales_count() {
        return sales_count;
    }

    public void setSales_count(String sales_count) {
        this.sales_count = sales_count;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getBook_max_num() {
        return book_max_num;
    }

    public void setBook_max_num(String book_max_num) {
        this.book_max_num = book_max_num;
    }

    public String getSuitable_age() {
        return suitable_age;
    }

    public void setSuitable_age(String suitable_age) {
        this.suitable_age = suitable_age;
    }

    public String getAvg_edu_age() {
        return avg_edu_age;
    }

    public void setAvg_edu_age(String avg_edu_age) {
        this.avg_edu_age = avg_edu_age;
    }

    public String getBusiness_hours() {
        return business_hours;
    }

    public void setBusiness_hours(String business_hours) {
        this.business_hours = business_hours;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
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
     * Returns the list Gson built, not a copy, or null when the key was absent. Changes made
     * through the returned list alter this bean.
     */
    public List<ActivityListBean> getActivityList() {
        return activityList;
    }

    public void setActivityList(List<ActivityListBean> activityList) {
        this.activityList = activityList;
    }

    public List<CourseInfoBean> getCourse_info() {
        return course_info;
    }

    public void setCourse_info(List<CourseInfoBean> course_info) {
        this.course_info = course_info;
    }

    public List<DescFigureArrayBean> getDesc_figure_array() {
        return desc_figure_array;
    }

    public void setDesc_figure_array(List<DescFigureArrayBean> desc_figure_array) {
        this.desc_figure_array = desc_figure_array;
    }

    /**
     * One element of activityList, holding id, name and content as text. It repeats the four
     * parsing helpers so that an entry can also be parsed on its own.
     */
    public static class ActivityListBean implements Serializable{

        /**
         * Each nested class is serialized as a separate class, so each keeps its own fixed version
         * id.
         */
        private static final long serialVersionUID = 1L;

        private String name;

        private String id;

        private String content;

        public static ActivityListBean objectFromData(String str) {

            return new Gson().fromJson(str, ActivityListBean.class);
        }

        /**
         * Follows the outer keyed parser's failure rule: returns null after an org.json error.
         */
        public static ActivityListBean objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), ActivityListBean.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        public static List<ActivityListBean> arrayActivityListBeanFromData(String str) {

            Type listType = new TypeToken<ArrayList<ActivityListBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        /**
         * Returns a fresh empty list after an org.json error, never null in that case.
         */
        public static List<ActivityListBean> arrayActivityListBeanFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);
                Type listType = new TypeToken<ArrayList<ActivityListBean>>() {
                }.getType();

                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new ArrayList();
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /**
     * One element of course_info. Both fees stay as text, read from keys named like the fields.
     */
    public static class CourseInfoBean implements Serializable{

        private static final long serialVersionUID = 1L;

        private String course_id;

        private String course_name;

        private String business_fee;

        private String jutianshi_fee;

        public static CourseInfoBean objectFromData(String str) {

            return new Gson().fromJson(str, CourseInfoBean.class);
        }

        public static CourseInfoBean objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), CourseInfoBean.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        public static List<CourseInfoBean> arrayCourseInfoBeanFromData(String str) {

            Type listType = new TypeToken<ArrayList<CourseInfoBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public static List<CourseInfoBean> arrayCourseInfoBeanFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);
                Type listType = new TypeToken<ArrayList<CourseInfoBean>>() {
                }.getType();

                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new ArrayList();
        }

        public String getCourse_id() {
            return course_id;
        }

        public void setCourse_id(String course_id) {
            this.course_id = course_id;
        }

        public String getCourse_name() {
            return course_name;
        }

        public void setCourse_name(String course_name) {
            this.course_name = course_name;
        }

        public String getBusiness_fee() {
            return business_fee;
        }

        public void setBusiness_fee(String business_fee) {
            this.business_fee = business_fee;
        }

        public String getJutianshi_fee() {
            return jutianshi_fee;
        }

        public void setJutianshi_fee(String jutianshi_fee) {
            this.jutianshi_fee = jutianshi_fee;
        }
    }

    /**
     * Wraps one image URL. Each element of desc_figure_array must be an object with key
     * desc_figure_url, so an array of bare strings makes Gson throw instead of parsing.
     */
    public static class DescFigureArrayBean implements Serializable{

        private static final long serialVersionUID = 1L;

        private String desc_figure_url;

        public static DescFigureArrayBean objectFromData(String str) {

            return new Gson().fromJson(str, DescFigureArrayBean.class);
        }

        public static DescFigureArrayBean objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), DescFigureArrayBean.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        public static List<DescFigureArrayBean> arrayDescFigureArrayBeanFromData(String str) {

            Type listType = new TypeToken<ArrayList<DescFigureArrayBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public static List<DescFigureArrayBean> arrayDescFigureArrayBeanFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);
                Type listType = new TypeToken<ArrayList<DescFigureArrayBean>>() {
                }.getType();

                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new ArrayList();
        }

        public String getDesc_figure_url() {
            return desc_figure_url;
        }

        public void setDesc_figure_url(String desc_figure_url) {
            this.desc_figure_url = desc_figure_url;
        }
    }

    /**
     * A course of a business as the business side edits it, and as the course pay screen takes it
     * from its extras. id is 0 until the server has stored the course.
     */
    public static class BussinessCourseInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        private int id;
        /**
         * camelCase here, unlike course_name in CourseInfoBean. No code in this file converts
         * between the two classes.
         */
        private String courseName;
        /**
         * Price kept as text like the fee fields above, so parse it before arithmetic.
         */
        private String price;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCourseName() {
            return courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
