/*
 * Holds five string values for a bargain-related request on top of BaseParam. Setters store their
 * argument unchanged, and getters return it, or null for anything never set.
 */
package com.fenrotix.uncleserver.params;

public class PayBargainOrderParams extends BaseParam {
    /**
     * The same five fields, with the same names and types, appear in PayDoubleOneParams and
     * PaySignleDayParams, so a change made here is not shared with them.
     */
    private String userid,bargainid,pay_type,openid,wx_type;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getBargainid() {
        return bargainid;
    }

    public void setBargainid(String bargainid) {
        this.bargainid = bargainid;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getWx_type() {
        return wx_type;
    }

    public void setWx_type(String wx_type) {
        this.wx_type = wx_type;
    }
}
