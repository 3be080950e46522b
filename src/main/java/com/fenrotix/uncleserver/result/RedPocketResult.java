/*
 * Holds a red-packet response: a total price and red-packet text kept as strings, a packet count,
 * and a list of coupon entries. It extends BaseResult, so the response code can be checked by
 * ResultHandler before these fields are read.
 */
package com.fenrotix.uncleserver.result;

import java.io.Serializable;
import java.util.List;

public class RedPocketResult extends BaseResult implements Serializable {

    /**
     * Stored as a String rather than a number, so any sum or comparison needs the caller to parse
     * it first.
     */
    private String totalPrice;
    private String redPackets;
    private int redPacketCount;
    /**
     * Null until set; the getter hands back this same list reference, so edits through it change
     * this result.
     */
    private List<CouponvalueBean> couponList;

    /**
     * couponList is printed through each element's toString, which CouponvalueBean does not
     * override, so entries appear in the default Object form of class name and hash.
     */
    @Override
    public String toString() {
        return "RedPocketResult{" +
                "couponList=" + couponList +
                ", totalPrice='" + totalPrice + '\'' +
                ", redPackets='" + redPackets + '\'' +
                ", redPacketCount=" + redPacketCount +
                '}';
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getRedPackets() {
        return redPackets;
    }

    public void setRedPackets(String redPackets) {
        this.redPackets = redPackets;
    }

    public int getRedPacketCount() {
        return redPacketCount;
    }

    public void setRedPacketCount(int redPacketCount) {
        this.redPacketCount = redPacketCount;
    }

    public List<CouponvalueBean> getCouponList() {
        return couponList;
    }

    public void setCouponList(List<CouponvalueBean> couponList) {
        this.couponList = couponList;
    }

    /**
     * A non-static inner class, so each coupon keeps a hidden reference to an enclosing
     * RedPocketResult and is created only through one, as result.new CouponvalueBean();
     * serializing a coupon therefore also writes that enclosing result.
     */
    public class CouponvalueBean implements Serializable {
        /**
         * type : 1
         * title : 80
         * prof : 满110可以用
         * condition : 满110元可以使用
         * timeline : 05.08-05.11
         * price : 80.0
         * categorystr :
         */

        private int type;
        private String title;
        private String prof;
        private String condition;
        private String timeline;
        /**
         * Kept as a String while type is an int; the sample value 80.0 arrives as text and must be
         * parsed before use in arithmetic.
         */
        private String price;
        private String categorystr;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getProf() {
            return prof;
        }

        public void setProf(String prof) {
            this.prof = prof;
        }

        public String getCondition() {
            return condition;
        }

        public void setCondition(String condition) {
            this.condition = condition;
        }

        public String getTimeline() {
            return timeline;
        }

        public void setTimeline(String timeline) {
            this.timeline = timeline;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getCategorystr() {
            return categorystr;
        }

        public void setCategorystr(String categorystr) {
            this.categorystr = categorystr;
        }
    }
}
