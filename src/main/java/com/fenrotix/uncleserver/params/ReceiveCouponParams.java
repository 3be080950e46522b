/*
 * Request holder on BaseParam with couponid, userid and vipnum strings, each assigned as given and
 * left null until set.
 */
package com.fenrotix.uncleserver.params;

public class ReceiveCouponParams extends BaseParam {
    private String couponid;
    private String userid;
    private String vipnum;

    public void setCouponid(String couponid) {
        this.couponid = couponid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setVipnum(String vipnum) {
        this.vipnum = vipnum;
    }
}
