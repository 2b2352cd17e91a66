/*
 * Holds the message list reply: a boolean ret flag and a list of entries, each with a type code,
 * title, content, creation time and two addresses. The type string decides which action opening an
 * entry takes.
 */
package com.melredor.tonglehui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply listing the user's messages.
 */
public class MessageListBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean ret;
    /**
     * Null until set; the getter returns the stored list itself.
     */
    private List<MsgInfoBean> msgInfo;

    public boolean isRet() {
        return ret;
    }

    public void setRet(boolean ret) {
        this.ret = ret;
    }

    public List<MsgInfoBean> getMsgInfo() {
        return msgInfo;
    }

    public void setMsgInfo(List<MsgInfoBean> msgInfo) {
        this.msgInfo = msgInfo;
    }

    public static class MsgInfoBean implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * "1" opens the orders, "2" opens url.
         */
        private String type;
        private String title;
        private String content;
        private String createTime;
        /**
         * Kept apart from url; the type comment names url, not this field, as the target for type
         * "2".
         */
        private String bussinessUrl;
        private String url;

        public String getType() {
            return type;
        }

        /**
         * Stored as a string, so "1" must be matched as text. A value other than "1" or "2", or
         * null, maps to neither action named above.
         */
        public void setType(String type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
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

        public String getBussinessUrl() {
            return bussinessUrl;
        }

        public void setBussinessUrl(String bussinessUrl) {
            this.bussinessUrl = bussinessUrl;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
