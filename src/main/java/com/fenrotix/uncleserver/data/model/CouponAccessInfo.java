/*
 * Holds two Strings, coupon_picurl and coupon_link, set and read as given with no format check.
 * Both read null until set.
 */
package com.fenrotix.uncleserver.data.model;

public class CouponAccessInfo {
    private String coupon_picurl;
    private String coupon_link;

    public String getCoupon_picurl() {
        return coupon_picurl;
    }

    public void setCoupon_picurl(String coupon_picurl) {
        this.coupon_picurl = coupon_picurl;
    }

    public String getCoupon_link() {
        return coupon_link;
    }

    public void setCoupon_link(String coupon_link) {
        this.coupon_link = coupon_link;
    }
}
