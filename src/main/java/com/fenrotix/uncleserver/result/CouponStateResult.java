/*
 * Read-only result holding a list of couponid and state pairs; the list may be null, and each
 * state is an int whose values are not interpreted here.
 */
package com.fenrotix.uncleserver.result;

import java.util.List;

public class CouponStateResult {
    private List<CouponStateListBean> couponStateList;

    public List<CouponStateListBean> getCouponStateList() {
        return couponStateList;
    }

    public static class CouponStateListBean {
        private String couponid;
        private int state;

        public String getCouponid() {
            return couponid;
        }

        public int getState() {
            return state;
        }
    }
}
