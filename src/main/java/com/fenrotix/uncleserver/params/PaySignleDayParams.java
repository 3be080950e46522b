/*
 * Holds bargainid, pay_type, userid, openid and wx_type as plain strings on top of BaseParam. Each
 * setter overwrites its field, and each getter returns it, or null if it was never set.
 */
package com.fenrotix.uncleserver.params;

public class PaySignleDayParams extends BaseParam {

    /**
     * These are the same five names as in PayBargainOrderParams and PayDoubleOneParams, declared
     * in a different order. Nothing here depends on that order.
     */
    private String bargainid, pay_type,userid,openid,wx_type;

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
