/*
 * Holds the reply listing a business's own courses: a result code and the course list.
 */
package com.melredor.tonglehui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply listing a business's own courses; resultCode 0 is success.
 */
public class BusinessCourseListBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private int resultCode;
    /**
     * The element type is BannerList1's nested course class, so any change there also changes this
     * reply. The list is null when the reply has none.
     */
    private List<BannerList1.BussinessCourseInfo> data;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public List<BannerList1.BussinessCourseInfo> getData() {
        return data;
    }

    public void setData(List<BannerList1.BussinessCourseInfo> data) {
        this.data = data;
    }
}
