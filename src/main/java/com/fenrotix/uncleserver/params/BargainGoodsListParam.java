/*
 * Holds city and userid as strings with setters only.
 */
package com.fenrotix.uncleserver.params;

public class BargainGoodsListParam extends BaseParam {
    private String city;
    private String userid;

    public void setCity(String city) {
        this.city = city;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
