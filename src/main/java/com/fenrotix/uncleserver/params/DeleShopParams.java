/*
 * Holds tempid and userid as strings with setters only.
 */
package com.fenrotix.uncleserver.params;

public class DeleShopParams extends BaseParam {
    private String tempid;
    private String userid;

    public void setTempid(String tempid) {
        this.tempid = tempid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
