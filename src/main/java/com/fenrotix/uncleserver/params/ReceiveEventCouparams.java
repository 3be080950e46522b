/*
 * BaseParam subclass pairing a couponid with a userid, both strings stored without validation.
 */
package com.fenrotix.uncleserver.params;

public class ReceiveEventCouparams extends BaseParam {
    private String couponid;
    private String userid;

    public void setCouponid(String couponid) {
        this.couponid = couponid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
