/*
 * Carries a list of coupon rows, each a bag of read-only values with getters and no setters. Both
 * classes are Serializable, so the whole result can be put in an Intent or Bundle.
 * NewUserCouponListDialog takes it and hands getCouponData to its row adapter.
 */
package com.fenrotix.uncleserver.result;

import java.io.Serializable;
import java.util.List;

public class NewUserCouponListResult implements Serializable {
    /**
     * May be null when absent from the parsed input; both coupon list dialogs substitute an empty
     * list then.
     */
    private List<CouponDataBean> couponData;

    public List<CouponDataBean> getCouponData() {
        return couponData;
    }

    public static class CouponDataBean implements Serializable {
        private int categoryid;
        private String categorystr;
        private String condition;
        private int granttype;
        private String prof;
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

        public int getGranttype() {
            return granttype;
        }

        public String getProf() {
            return prof;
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
