/*
 * Holds userid and couponids as plain strings over BaseParam's fields. couponids is a single
 * string that this class neither splits nor builds.
 */
package com.fenrotix.uncleserver.params;

public class GetSuperMemberParams extends BaseParam{
    private String userid;
    private String couponids;

    public String getCouponids() {
        return couponids;
    }

    public void setCouponids(String couponids) {
        this.couponids = couponids;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
