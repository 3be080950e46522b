/*
 * Wraps a single list of NewOrderSecondCouponsItem values and, unlike the result classes beside
 * it, extends no BaseResult.
 */
package com.fenrotix.uncleserver.result;

import java.util.List;

public class NewOrderSecondCouponsEntity  {
    private List<NewOrderSecondCouponsItem> coupon;

    public List<NewOrderSecondCouponsItem> getCoupon() {
        return coupon;
    }

    public void setCoupon(List<NewOrderSecondCouponsItem> coupon) {
        this.coupon = coupon;
    }
}
