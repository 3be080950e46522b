/*
 * Carries one RedPocketResult.CouponvalueBean value on top of the BaseResult fields and is marked
 * Serializable.
 */
package com.fenrotix.uncleserver.result;

import java.io.Serializable;

public class BirthdayAwardResult extends BaseResult implements Serializable {

    private RedPocketResult.CouponvalueBean couponvalue;

    public RedPocketResult.CouponvalueBean getCouponvalue() {
        return couponvalue;
    }

    public void setCouponvalue(RedPocketResult.CouponvalueBean couponvalue) {
        this.couponvalue = couponvalue;
    }
}
