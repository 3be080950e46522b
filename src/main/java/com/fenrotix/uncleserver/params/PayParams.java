/*
 * Request holder on BaseParam with six string fields; the coupon fields are independent of the
 * order fields, so nothing here requires both or neither to be set.
 */
package com.fenrotix.uncleserver.params;

public class PayParams extends BaseParam {
    private String couponUserid;
    private String couponid;
    /**
     * month is a plain string; no range check happens.
     */
    private String month;
    private String orderid;
    private String pay_type;
    private String userid;

    public void setCouponUserid(String couponUserid) {
        this.couponUserid = couponUserid;
    }

    public void setCouponid(String couponid) {
        this.couponid = couponid;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
