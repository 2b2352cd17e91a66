/*
 * Models the login reply as a ret flag and a nested ConsumerInfoBean with the user's id, name,
 * phone, icon and referee phone. UnValueFragment reads the cached JSON into this class with Gson
 * and takes getConsumer_info().getId() as the user id. Gson matches fields to JSON keys by name,
 * so the underscored names must keep their spelling.
 */
package com.melredor.tonglehui.bean;

import java.io.Serializable;

/**
 * Reply of a user login, cached as JSON and read back by the screens.
 */
public class PhoneLoginBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean ret;
    /**
     * Gson leaves this null when the reply has no consumer_info key.
     */
    private ConsumerInfoBean consumer_info;

    public boolean isRet() {
        return ret;
    }

    public void setRet(boolean ret) {
        this.ret = ret;
    }

    public ConsumerInfoBean getConsumer_info() {
        return consumer_info;
    }

    public void setConsumer_info(ConsumerInfoBean consumer_info) {
        this.consumer_info = consumer_info;
    }

    public static class ConsumerInfoBean implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * UnValueFragment sends this value as the userId of its order request.
         */
        private String id;
        private String name;
        private String phone_number;
        private String icon;
        private String referee_phone;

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

        public String getPhone_number() {
            return phone_number;
        }

        public void setPhone_number(String phone_number) {
            this.phone_number = phone_number;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getReferee_phone() {
            return referee_phone;
        }

        public void setReferee_phone(String referee_phone) {
            this.referee_phone = referee_phone;
        }
    }
}
