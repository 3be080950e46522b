/*
 * Request holder on BaseParam pairing a bargainid with a userid, both stored exactly as given.
 */
package com.fenrotix.uncleserver.params;

public class SendBargainCouponParmas extends BaseParam {
    private String bargainid;
    private String userid;

    public void setBargainid(String bargainid) {
        this.bargainid = bargainid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
