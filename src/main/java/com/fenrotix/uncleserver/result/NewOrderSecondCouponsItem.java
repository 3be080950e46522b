/*
 * Coupon item implementing Serializable so it can go through Java serialization; only getters
 * exist, with couponid and type as ints defaulting to 0 and the rest strings.
 */
package com.fenrotix.uncleserver.result;

import java.io.Serializable;

public class NewOrderSecondCouponsItem implements Serializable {
    private String categorystr;
    private String condition;
    private int couponid;
    private String coupontype;
    /**
     * price is kept as a string, so no numeric parsing happens in this class.
     */
    private String price;
    private String timeline;
    private String title;
    private int type;

    public String getCategorystr() {
        return categorystr;
    }

    public String getCondition() {
        return condition;
    }

    public int getCouponid() {
        return couponid;
    }

    public String getCoupontype() {
        return coupontype;
    }

    public String getPrice() {
        return price;
    }

    public String getTimeline() {
        return timeline;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }
}
