/*
 * Holds city, type and userid as strings with setters only.
 */
package com.fenrotix.uncleserver.params;

public class GetEveryDayCouponParams extends BaseParam {
    private String city;
    private String type;
    private String userid;

    public void setCity(String city) {
        this.city = city;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
