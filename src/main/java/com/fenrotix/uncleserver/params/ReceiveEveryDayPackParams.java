/*
 * Request holder on BaseParam pairing a redpackid with a userid, both assigned unchanged.
 */
package com.fenrotix.uncleserver.params;

public class ReceiveEveryDayPackParams extends BaseParam {
    private String redpackid;
    private String userid;

    public void setRedpackid(String redpackid) {
        this.redpackid = redpackid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
