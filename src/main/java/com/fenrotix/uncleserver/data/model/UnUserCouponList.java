/*
 * Serializable wrapper around a read-only couponList of nested CouponListBean entries, each also
 * Serializable, holding categoryid and type ints and six strings.
 */
package com.fenrotix.uncleserver.data.model;

import java.io.Serializable;
import java.util.List;

public class UnUserCouponList implements Serializable {
    private List<CouponListBean> couponList;

    public List<CouponListBean> getCouponList() {
        return couponList;
    }

    /**
     * The nested class must stay Serializable for the outer object to serialize, because Java
     * serialization writes every element the list holds.
     */
    public static class CouponListBean implements Serializable {
        private int categoryid;
        private String categorystr;
        private String condition;
        /**
         * price and single_price are strings, so the amount shown is exactly the stored text, and
         * any arithmetic needs parsing first.
         */
        private String price;
        private String single_price;
        private String timeline;
        private String title;
        private int type;

        public int getCategoryid() {
            return categoryid;
        }

        public String getCategorystr() {
            return categorystr;
        }

        public String getCondition() {
            return condition;
        }

        public String getPrice() {
            return price;
        }

        public String getSingle_price() {
            return single_price;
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
}
