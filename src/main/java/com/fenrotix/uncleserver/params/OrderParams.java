/*
 * Carries the string values for an order-related request as a mutable bean built on BaseParam.
 * Each getter returns exactly what its setter last stored, or null when it was never set. No field
 * is checked, trimmed or converted here. Every value is a String, ids and types included, so any
 * parsing or validation happens in the code that reads these objects.
 */
package com.fenrotix.uncleserver.params;

public class OrderParams extends BaseParam {
    /**
     * Nine fields share one declaration. Each has its own getter and setter pair below, named
     * after the field with its underscores kept, such as getUser_orderid.
     */
    private String addressid,couponUserid,couponid,user_orderid,orderid,userid,pay_type,tempid,up_type;

    /**
     * Declared apart from the others but handled the same way, through getServer_time and
     * setServer_time.
     */
    private String server_time;

    public String getServer_time() {
        return server_time;
    }

    public void setServer_time(String server_time) {
        this.server_time = server_time;
    }

    public String getAddressid() {
        return addressid;
    }

    public void setAddressid(String addressid) {
        this.addressid = addressid;
    }

    public String getCouponUserid() {
        return couponUserid;
    }

    public void setCouponUserid(String couponUserid) {
        this.couponUserid = couponUserid;
    }

    public String getCouponid() {
        return couponid;
    }

    public void setCouponid(String couponid) {
        this.couponid = couponid;
    }

    public String getUser_orderid() {
        return user_orderid;
    }

    public void setUser_orderid(String user_orderid) {
        this.user_orderid = user_orderid;
    }

    public String getUp_type() {
        return up_type;
    }

    public void setUp_type(String up_type) {
        this.up_type = up_type;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getTempid() {
        return tempid;
    }

    public void setTempid(String tempid) {
        this.tempid = tempid;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }
}
