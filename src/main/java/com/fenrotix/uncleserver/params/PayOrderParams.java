/*
 * Request holder on BaseParam with four strings; serprice is text, so no parsing, rounding or
 * range check occurs in this class.
 */
package com.fenrotix.uncleserver.params;

public class PayOrderParams extends BaseParam {
    private String categoryid;
    private String orderid;
    private String serprice;
    private String userid;

    public void setCategoryid(String categoryid) {
        this.categoryid = categoryid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setSerprice(String serprice) {
        this.serprice = serprice;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
