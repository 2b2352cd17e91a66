/*
 * Models a venue record with hours, address, coordinates, contact details, cost ranges, age
 * ranges, a rating and image links, plus a nested list of detail images. It has no parsing helpers
 * of its own and is a plain Serializable holder, filled by whatever decodes or builds it, with a
 * getter and setter per field. Identity rests on id alone: equals and hashCode read only getId().
 * Two records with the same id therefore count as the same entry in hash-based collections and
 * list lookups, even if every other field differs.
 */
package com.melredor.tonglehui.bean;

import java.io.Serializable;
import java.util.List;

public class BannerList implements Serializable {

    /**
     * Fixed so serialized records do not depend on a version computed from the class shape.
     */
    private static final long serialVersionUID = 1L;

    private String business_hours;
    private String address;
    /**
     * Coordinates, like distance, are stored as text, so callers must parse them before any
     * numeric use.
     */
    private String latitude;
    private String activity;
    private String jts_min_average_cost;
    private String label;
    private String distance;
    private String min_average_cost;
    private String longitude;
    private String avg_edu_age;
    /**
     * The four cycle image links are separate fields rather than a list, so code that shows them
     * reads each getter in turn.
     */
    private String cycle_figure_url1;
    private String book_max_num;
    private String description;
    private String suitable_age;
    private String cycle_figure_url2;
    private String second_category_id;
    private String city_id;
    /**
     * A null list is allowed and is what an unset field or a missing key leaves. The element class
     * is static, so it can be created and serialized without an enclosing record.
     */
    private List<DescFigureArrayBean> desc_figure_array; //返回多图对象列表
    private String phone;
    private String name;
    private String cycle_figure_url3;
    private String id;
    /**
     * score is the only float field. A rating such as 4.5 is held as a number, while costs such as
     * min_average_cost stay as the text given.
     */
    private float score;
    private String sales_count;
    private String cycle_figure_url4;
    private String avg_price_by_hour;
    private String home_figure_url;
    private String email;
    private String restTime;
    private String jts_max_average_cost;
    private String max_average_cost;

    public String getRestTime() {
        return restTime;
    }

    public void setRestTime(String restTime) {
        this.restTime = restTime;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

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

    public String getSecond_category_id() {
        return second_category_id;
    }

    public void setSecond_category_id(String second_category_id) {
        this.second_category_id = second_category_id;
    }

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

    public List<DescFigureArrayBean> getDesc_figure_array() {
        return desc_figure_array;
    }

    public void setDesc_figure_array(List<DescFigureArrayBean> desc_figure_array) {
        this.desc_figure_array = desc_figure_array;
    }

    /**
     * Wraps a single image link, so the list keeps the shape of an array of objects, each with a
     * desc_figure_url. Being static, it holds no reference to a BannerList.
     */
    public static class DescFigureArrayBean implements Serializable {

        private static final long serialVersionUID = 1L;

        private String desc_figure_url;

        public String getDesc_figure_url() {
            return desc_figure_url;
        }

        public void setDesc_figure_url(String desc_figure_url) {
            this.desc_figure_url = desc_figure_url;
        }
    }

    /**
     * The same reference is equal at once. Otherwise only another BannerList is compared (a
     * subclass too, since instanceof is used), and null or other types give false. Ids are
     * compared with equals, and two null ids count as equal. Example: records with id "12" and
     * names "A" and "B" are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof BannerList) {
                BannerList bean = (BannerList) obj;
                return getId() == null ? bean.getId() == null : getId().equals(bean.getId());
            }
            return false;
        }
        return true;
    }

    /**
     * Kept in step with equals: it returns the id's hash, or 0 when id is null, so equal records
     * always share a hash. Changing id while the object is in a HashSet or is a HashMap key leaves
     * it in the old bucket, so lookups miss it.
     */
    @Override
    public int hashCode() {
        return getId() == null ? 0 : getId().hashCode();
    }
}
