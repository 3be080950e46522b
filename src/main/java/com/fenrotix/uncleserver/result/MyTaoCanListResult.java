/*
 * Carries a list of order summaries under a BaseResult, one OrderlistsBean per order, each holding
 * ids, a picture link and display strings. The list and the beans are plain storage with no
 * checks.
 */
package com.fenrotix.uncleserver.result;

import java.util.List;

public class MyTaoCanListResult extends BaseResult {


    /**
     * The getter returns this same list object, so edits a caller makes to it are seen here.
     */
    private List<OrderlistsBean> orderlists;

    public List<OrderlistsBean> getOrderlists() {
        return orderlists;
    }

    public void setOrderlists(List<OrderlistsBean> orderlists) {
        this.orderlists = orderlists;
    }

    /**
     * Static, so it can be created on its own with new OrderlistsBean() without a
     * MyTaoCanListResult instance.
     */
    public static class OrderlistsBean {

        /**
         * The int ids read 0 when never set, while the String fields read null, so 0 and null are
         * the only signs of a missing value.
         */
        private int categoryid;
        private String combostr;
        private String duration;
        private String expirDateStr;
        private int orderid;
        private String ordernum;
        private String picurl;

        public int getCategoryid() {
            return categoryid;
        }

        public void setCategoryid(int categoryid) {
            this.categoryid = categoryid;
        }

        public String getCombostr() {
            return combostr;
        }

        public void setCombostr(String combostr) {
            this.combostr = combostr;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getExpirDateStr() {
            return expirDateStr;
        }

        public void setExpirDateStr(String expirDateStr) {
            this.expirDateStr = expirDateStr;
        }

        public int getOrderid() {
            return orderid;
        }

        public void setOrderid(int orderid) {
            this.orderid = orderid;
        }

        public String getOrdernum() {
            return ordernum;
        }

        public void setOrdernum(String ordernum) {
            this.ordernum = ordernum;
        }

        public String getPicurl() {
            return picurl;
        }

        public void setPicurl(String picurl) {
            this.picurl = picurl;
        }
    }
}
