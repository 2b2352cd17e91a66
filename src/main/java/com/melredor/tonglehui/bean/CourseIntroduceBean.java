/*
 * Holds one course of a business with its fees, tag and introduction text, plus a list of
 * sub-courses that carry similar fields and a validity date. It has no parsing helpers, only
 * fields and accessors. Fee types differ between levels: business_fee is text on the course but a
 * double on each sub-course, while jutianshi_fee is a double on both.
 */
package com.melredor.tonglehui.bean;

import java.io.Serializable;
import java.util.List;

public class CourseIntroduceBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 商家课程id
     */

    private String id;
    /**
     * 课程id
     */

    private String pid;
    /**
     * 标签
     */

    private String tag;

    private String business_id;

    private String business_fee;
    /**
     * 巨天士课程费用
     */

    private double jutianshi_fee;
    /**
     * 课程介绍描述
     */

    private String introduction;


    /**
     * Elements must be Serializable for this object to serialize. The getter and setter pass the
     * list by reference and never copy it.
     */
    private List<SubCourseBean> sub_course;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getBusiness_id() {
        return business_id;
    }

    public void setBusiness_id(String business_id) {
        this.business_id = business_id;
    }

    public String getBusiness_fee() {
        return business_fee;
    }

    public void setBusiness_fee(String business_fee) {
        this.business_fee = business_fee;
    }

    /**
     * Primitive double, so an unset fee reads as 0.0 and cannot be told apart from a fee of zero.
     */
    public double getJutianshi_fee() {
        return jutianshi_fee;
    }

    public void setJutianshi_fee(double jutianshi_fee) {
        this.jutianshi_fee = jutianshi_fee;
    }

    public String getIntroduction() {
        return introduction;
    }

    /**
     * Writes the introduction field, which getIntroduction reads.
     */
    public void setStringroduction(String introduction) {
        this.introduction = introduction;
    }

    public List<SubCourseBean> getSub_course() {
        return sub_course;
    }

    public void setSub_course(List<SubCourseBean> sub_course) {
        this.sub_course = sub_course;
    }

    /**
     * Declares no serialVersionUID, so Java derives one from the class shape, and any change to
     * its members alters it.
     */
    public static class SubCourseBean implements Serializable{
        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getBusiness_id() {
            return business_id;
        }

        public void setBusiness_id(String business_id) {
            this.business_id = business_id;
        }

        public double getBusiness_fee() {
            return business_fee;
        }

        public void setBusiness_fee(double business_fee) {
            this.business_fee = business_fee;
        }

        public double getJutianshi_fee() {
            return jutianshi_fee;
        }

        public void setJutianshi_fee(double jutianshi_fee) {
            this.jutianshi_fee = jutianshi_fee;
        }

        public String getStringroduction() {
            return Stringroduction;
        }

        /**
         * Writes the Stringroduction field, which getStringroduction reads back. It is separate
         * from the outer class's introduction.
         */
        public void setStringroduction(String introduction) {
            Stringroduction = introduction;
        }

        public String getValid_date() {
            return valid_date;
        }

        public void setValid_date(String valid_date) {
            this.valid_date = valid_date;
        }

        private String pid;

        private String tag;

        private String business_id;

        private double business_fee;

        private double jutianshi_fee;

        private String Stringroduction;

        /**
         * Validity date kept as raw text; no format is checked.
         */
        private String valid_date;


    }
}
