/*
 * Holds the hot search reply as a list of entries, each carrying only a business name. The outer
 * object holds the list, and each nested entry is its own serializable object with a fixed
 * serialVersionUID.
 */
package com.melredor.tonglehui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the hot search request: the names searched most.
 */
public class BusinessHotSearchBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Null until set. The setter stores the given list reference as is, so later changes to that
     * list show through the getter.
     */
    private List<BusinessHotSearch> businessHotSearchList;

    public List<BusinessHotSearch> getBusinessHotSearchList() {
        return businessHotSearchList;
    }

    public void setBusinessHotSearchList(List<BusinessHotSearch> businessHotSearchList) {
        this.businessHotSearchList = businessHotSearchList;
    }

    public static class BusinessHotSearch implements Serializable {

        private static final long serialVersionUID = 1L;

        private String businessName;

        public String getBusinessName() {
            return businessName;
        }

        public void setBusinessName(String businessName) {
            this.businessName = businessName;
        }
    }
}
