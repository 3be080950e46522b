/*
 * Holds auntid and userid as strings with setters only.
 */
package com.fenrotix.uncleserver.params;

public class AuntDetailParams extends BaseParam {
    private String auntid;
    private String userid;

    public void setAuntid(String auntid) {
        this.auntid = auntid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
