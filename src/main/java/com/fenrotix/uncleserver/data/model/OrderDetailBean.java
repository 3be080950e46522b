/*
 * Wraps a single order's detail record in an OrderInfoBean. That bean holds the order id,
 * category, service times, address, state flags and a list of AuntListBean entries; each entry has
 * an id, name, age, phone, picture and score. The outer bean holds only that one reference, so a
 * new OrderDetailBean returns null from getOrderInfo until it is set. Both nested classes are
 * static, so they can be created without an outer instance.
 */
package com.fenrotix.uncleserver.data.model;

import java.util.List;

public class OrderDetailBean {


    private OrderInfoBean orderInfo;

    public OrderInfoBean getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(OrderInfoBean orderInfo) {
        this.orderInfo = orderInfo;
    }

    /**
     * Order fields are stored as plain ints and strings. Times stay as text, so no date parsing or
     * ordering check happens here.
     */
    public static class OrderInfoBean {

        /**
         * The flag fields accept_type, comment_state and state are raw ints with no range check. A
         * new object reads 0 for each until it is set.
         */
        private int accept_type;
        private String address;
        /**
         * auntcount is stored separately from auntList, so it need not equal auntList.size(). For
         * example, an auntcount of 2 with a single list entry is accepted as is.
         */
        private int auntcount;
        private int categoryid;
        private int comment_state;
        /**
         * Four time-related strings sit side by side: day_time, expect_time, server_time and
         * servertime. server_time and servertime differ only by the underscore, so take care to
         * use the accessor of the intended field.
         */
        private String day_time;
        private String expect_time;
        private int orderid;
        private String server_time;
        private String servername;
        private String servertime;
        private int state;
        private String timetitle;
        /**
         * Starts as null, so getAuntList returns null rather than an empty list until it is set.
         */
        private List<AuntListBean> auntList;

        public int getAccept_type() {
            return accept_type;
        }

        public void setAccept_type(int accept_type) {
            this.accept_type = accept_type;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public int getAuntcount() {
            return auntcount;
        }

        public void setAuntcount(int auntcount) {
            this.auntcount = auntcount;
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

        public String getDay_time() {
            return day_time;
        }

        public void setDay_time(String day_time) {
            this.day_time = day_time;
        }

        public String getExpect_time() {
            return expect_time;
        }

        public void setExpect_time(String expect_time) {
            this.expect_time = expect_time;
        }

        public int getOrderid() {
            return orderid;
        }

        public void setOrderid(int orderid) {
            this.orderid = orderid;
        }

        public String getServer_time() {
            return server_time;
        }

        public void setServer_time(String server_time) {
            this.server_time = server_time;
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

        public List<AuntListBean> getAuntList() {
            return auntList;
        }

        public void setAuntList(List<AuntListBean> auntList) {
            this.auntList = auntList;
        }

        /**
         * One entry per listed aunt. Every field is set independently, and none is checked against
         * the others.
         */
        public static class AuntListBean {

            private int age;
            private int auntid;
            private String name;
            private String phone;
            private String picurl;
            /**
             * A float, so a fractional value such as 4.5 is kept as is rather than rounded.
             */
            private float score;

            public String getPicurl() {
                return picurl;
            }

            public void setPicurl(String picurl) {
                this.picurl = picurl;
            }

            public int getAge() {
                return age;
            }

            public void setAge(int age) {
                this.age = age;
            }

            public int getAuntid() {
                return auntid;
            }

            public void setAuntid(int auntid) {
                this.auntid = auntid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public float getScore() {
                return score;
            }

            public void setScore(float score) {
                this.score = score;
            }
        }
    }
}
