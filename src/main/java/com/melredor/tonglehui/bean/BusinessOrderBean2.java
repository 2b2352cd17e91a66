/*
 * Groups one business's client orders with three summary amounts, all kept as strings, so no
 * arithmetic or rounding happens here. The totals are not derived from the list in this class, so
 * they can disagree with it if either is set on its own.
 */
package com.melredor.tonglehui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of a business's order list with its revenue, settled amount and fee.
 */
public class BusinessOrderBean2 implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Null until set, so a null list and an empty list are distinct states.
     */
    private List<BusinessOrderInfo2> businessClientOrderList;
    private String revenue;
    private String settled;
    private String fee;

    public List<BusinessOrderInfo2> getBusinessClientOrderList() {
        return businessClientOrderList;
    }

    public void setBusinessClientOrderList(List<BusinessOrderInfo2> businessClientOrderList) {
        this.businessClientOrderList = businessClientOrderList;
    }

    public String getRevenue() {
        return revenue;
    }

    public void setRevenue(String revenue) {
        this.revenue = revenue;
    }

    public String getSettled() {
        return settled;
    }

    public void setSettled(String settled) {
        this.settled = settled;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }
}
