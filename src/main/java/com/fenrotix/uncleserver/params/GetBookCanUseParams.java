/*
 * Holds categoryid, city, hkPackageid, orderid, tempid and userid as strings.
 */
package com.fenrotix.uncleserver.params;

public class GetBookCanUseParams extends BaseParam {
    private String categoryid;
    private String city;
    private String hkPackageid;
    private String orderid;
    private String tempid;
    /**
     * Every field is optional here: nothing forces a setter to be called, and unset fields stay
     * null.
     */
    private String userid;

    public void setCategoryid(String categoryid) {
        this.categoryid = categoryid;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setHkPackageid(String hkPackageid) {
        this.hkPackageid = hkPackageid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setTempid(String tempid) {
        this.tempid = tempid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
