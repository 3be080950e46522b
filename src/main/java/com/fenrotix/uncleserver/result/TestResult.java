/*
 * Holds an order-list response: each entry has ids, money amounts as ints, times as strings, and
 * numeric type and state codes. It extends BaseResult, so ResultHandler can check the code first.
 * Field names follow the sample keys above exactly, including the underscores.
 */
package com.fenrotix.uncleserver.result;

import java.util.List;

public class TestResult extends BaseResult {


    /**
     * Null until set; the getter returns the stored list itself.
     */
    private List<OrderlistsBean> orderlists;

    public List<OrderlistsBean> getOrderlists() {
        return orderlists;
    }

    public void setOrderlists(List<OrderlistsBean> orderlists) {
        this.orderlists = orderlists;
    }

    /**
     * Static nested, so order entries exist without an enclosing TestResult.
     */
    public static class OrderlistsBean {
        /**
         * accept_type : 1
         * actualPrice : 0
         * address : null
         * addtime : 1473822567
         * canpay : 0
         * categoryid : 8
         * comment_state : 0
         * deposit : 0
         * expected_price : 0
         * lastmoney : 0
         * order_type : 5
         * orderid : 6536
         * ordernum : B161600000185
         * paylasttime : 1473827567
         * phone :
         * servername : 峨眉山云雾温泉一日游
         * servertime : 2016-09-14
         * state : 4
         * timetitle : 游玩日期
         * totalcount : 1
         */

        private int accept_type;
        /**
         * Money fields here are ints, so a fractional amount such as 0.5 cannot be held; the
         * sample shows 0 for each.
         */
        private int actualPrice;
        /**
         * A String, and the sample shows null, so callers check for null before display.
         */
        private String address;
        /**
         * Held as a String although the sample value 1473822567 is numeric, so any time arithmetic
         * needs parsing first.
         */
        private String addtime;
        private int canpay;
        private int categoryid;
        private int comment_state;
        private int deposit;
        private int expected_price;
        private int lastmoney;
        private int order_type;
        /**
         * orderid is the numeric key (sample 6536), while ordernum is a separate text code (sample
         * B161600000185).
         */
        private int orderid;
        private String ordernum;
        /**
         * Also a String; in the sample it is 5000 greater than addtime (1473827567 − 1473822567),
         * found only after both are parsed.
         */
        private String paylasttime;
        private String phone;
        private String servername;
        /**
         * A date string, with its label carried separately in timetitle.
         */
        private String servertime;
        /**
         * An int code; the sample shows 4, and nothing here maps codes to meanings.
         */
        private int state;
        private String timetitle;
        /**
         * Item count of the order; the sample shows 1.
         */
        private int totalcount;

        public int getAccept_type() {
            return accept_type;
        }

        public void setAccept_type(int accept_type) {
            this.accept_type = accept_type;
        }

        public int getActualPrice() {
            return actualPrice;
        }

        public void setActualPrice(int actualPrice) {
            this.actualPrice = actualPrice;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getAddtime() {
            return addtime;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public int getCanpay() {
            return canpay;
        }

        public void setCanpay(int canpay) {
            this.canpay = canpay;
        }

        public int getCategoryid() {
            return categoryid;
        }

        public void setCategoryid(int categoryid) {
            this.categoryid = categoryid;
        }

        public int getComment_state() {
            return comment_state;
        }

        public void setComment_state(int comment_state) {
            this.comment_state = comment_state;
        }

        public int getDeposit() {
            return deposit;
        }

        public void setDeposit(int deposit) {
            this.deposit = deposit;
        }

        public int getExpected_price() {
            return expected_price;
        }

        public void setExpected_price(int expected_price) {
            this.expected_price = expected_price;
        }

        public int getLastmoney() {
            return lastmoney;
        }

        public void setLastmoney(int lastmoney) {
            this.lastmoney = lastmoney;
        }

        public int getOrder_type() {
            return order_type;
        }

        public void setOrder_type(int order_type) {
            this.order_type = order_type;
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

        public String getPaylasttime() {
            return paylasttime;
        }

        public void setPaylasttime(String paylasttime) {
            this.paylasttime = paylasttime;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getServername() {
            return servername;
        }

        public void setServername(String servername) {
            this.servername = servername;
        }

        public String getServertime() {
            return servertime;
        }

        public void setServertime(String servertime) {
            this.servertime = servertime;
        }

        /**
         * Returns the raw code, so callers compare numbers.
         */
        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getTimetitle() {
            return timetitle;
        }

        public void setTimetitle(String timetitle) {
            this.timetitle = timetitle;
        }

        /**
         * Returns 0 when the field was absent, as an unset int.
         */
        public int getTotalcount() {
            return totalcount;
        }

        public void setTotalcount(int totalcount) {
            this.totalcount = totalcount;
        }
    }
}
