/*
 * Holds type and userid as strings with setters only.
 */
package com.fenrotix.uncleserver.params;

public class GetActiveCouponParam extends BaseParam {
    private String type;
    private String userid;

    public void setType(String type) {
        this.type = type;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
