/*
 * Holds the detail of one order under a BaseResult, with every value kept in the inner
 * OrderInfoBean that orderInfo points to. OrderInfoBean is a flat store of ints, floats, Strings
 * and lists, plus the nested Thirdname and AuntListBean types; each value is set and read through
 * its own accessor with no checks, conversion or links between fields. Since OrderInfoBean is a
 * non-static inner class, an instance exists only with an enclosing OrderDetailResult, and
 * Thirdname and AuntListBean in turn need an OrderInfoBean.
 */
package com.fenrotix.uncleserver.result;

import com.fenrotix.uncleserver.data.model.OrderDetailAuntValue;

import java.util.List;

public class OrderDetailResult extends BaseResult {

    /**
     * Null until set, so callers reading nested values through getOrderInfo() must check for null
     * first or get a NullPointerException.
     */
    private OrderInfoBean orderInfo;

    public OrderInfoBean getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(OrderInfoBean orderInfo) {
        this.orderInfo = orderInfo;
    }

    /**
     * Non-static, so outside this class it is created as result.new OrderInfoBean(), which binds
     * it to that OrderDetailResult.
     */
    public class OrderInfoBean {
        /**
         * Public and also wrapped by accessors, so direct field writes and setType reach the same
         * value. It is separate from the String ordertype and the int order_type below; setting
         * one leaves the others unchanged.
         */
        public int type;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * Public like type, so it can be written directly without going through setCompanyid.
         */
        public int companyid;

        public int getCompanyid() {
            return companyid;
        }

        public void setCompanyid(int companyid) {
            this.companyid = companyid;
        }

        /**
         * Amounts in this bean mix float fields with String ones such as cancelorder_price,
         * balance and estimate_price. A float keeps about seven significant digits: 12345678.9 is
         * stored as 12345679.0, so large or exact amounts lose precision.
         */
        private float additional_price;

        public float getAdditional_price() {
            return additional_price;
        }

        public void setAdditional_price(float additional_price) {
            this.additional_price = additional_price;
        }

        /**
         * cook, hasKid and hasOld are ints, not booleans; the class accepts any int and attaches
         * no meaning to particular values.
         */
        private int cook;

        public int getCook() {
            return cook;
        }

        public void setCook(int cook) {
            this.cook = cook;
        }

        private int hasKid;
        private int hasOld;

        public int getHasKid() {
            return hasKid;
        }

        public void setHasKid(int hasKid) {
            this.hasKid = hasKid;
        }

        public int getHasOld() {
            return hasOld;
        }

        public void setHasOld(int hasOld) {
            this.hasOld = hasOld;
        }

        /**
         * cancomfirm, canup and canpay are also plain ints with no range check; unset they read 0.
         */
        private int cancomfirm;
        private String cancelorder_price;

        private float actualPrice;

        private String hkpackage_title;

        public String getHkpackage_title() {
            return hkpackage_title;
        }

        public void setHkpackage_title(String hkpackage_title) {
            this.hkpackage_title = hkpackage_title;
        }

        /**
         * The _str fields are text kept apart from the other fields: residue_degree_str and
         * residue_degree are two separate Strings, and setting one never updates the other.
         */
        private String done_degree_str;
        private String residue_degree_str;
        private String valid_period_str;
        /**
         * Uses the same element type as auntList, but the two lists are separate fields with
         * separate accessors.
         */
        private List<OrderDetailAuntValue> companyList;

        private String total_degree_str;

        /**
         * Boxed Boolean, so it is null when never set; unboxing getRecharge() into a boolean, as
         * in if (getRecharge()), then throws NullPointerException.
         */
        private Boolean recharge;

        /**
         * usetimes is text while times is an int; they are stored independently and nothing keeps
         * them consistent.
         */
        private String usetimes;
        private int times;
        private int canup;
        /**
         * addressid and the String address are separate fields; changing one does not update the
         * other.
         */
        private int addressid;


        public int getCanup() {
            return canup;
        }

        public void setCanup(int canup) {
            this.canup = canup;
        }

        public int getAddressid() {
            return addressid;
        }

        public void setAddressid(int addressid) {
            this.addressid = addressid;
        }


        /**
         * totalcount, like the other int counters here, defaults to 0, which cannot be told apart
         * from a real zero.
         */
        private int totalcount;

        private String city;
        private String ordertype;
        private String combostr;
        private String duration;
        private String residue_degree;

        private String balance;
        /**
         * actualtime, pausetime, addtime, start_time, end_time and the other time values are
         * Strings, so no date format is enforced, and comparing them as text only orders them
         * correctly if every value uses the same fixed-width layout.
         */
        private String actualtime;
        private String pausetime;
        /**
         * agencyfee, monthmoney, lastmoney and other_price are floats that default to 0.0f; no
         * method sums them or relates them to actualPrice.
         */
        private float agencyfee;
        private float monthmoney;
        private float lastmoney;
        private float other_price;
        private int monthCount;
        private int thingCount;
        private String maintain_mark;
        /**
         * complaint_state, server_state, comment_state and state are separate int codes; the class
         * defines no constants for them and accepts any value.
         */
        private int complaint_state;
        private int server_state;
        private String addtime;
        private String reason;
        private String need_tools;
        private String contentdes;
        private String book;
        private String reason_mark;
        private String ordernum;
        private String start_time;
        private String end_time;
        private int canpay;
        private int month;
        /**
         * expected_price is a float while estimate_price is a String; the two are stored
         * independently and no method derives one from the other.
         */
        private float expected_price;
        private float deposit;
        private int order_type;
        private String price_detail;
        private String estimate_price;
        /**
         * A long, so it can hold values beyond the int range; an int passed in is widened without
         * loss.
         */
        private long paylasttime;
        private int accept_type;
        private String address;
        /**
         * auntcount is stored on its own and is not computed from auntList, so it can disagree
         * with auntList.size().
         */
        private int auntcount;
        private int categoryid;
        private int comment_state;
        private String day_time;
        private String expect_time;
        private int orderid;
        /**
         * server_time and servertime are distinct fields with their own accessors, so reading one
         * never returns a value stored in the other.
         */
        private String server_time;
        private String servername;
        private String servertime;
        private int state;
        private String timetitle;
        /**
         * The list getters return the stored list itself, not a copy, so a caller that adds or
         * removes elements changes this object.
         */
        private List<OrderDetailAuntValue> auntList;
        /**
         * Entries keep the order of the list that was set; nothing here sorts them.
         */
        private List<OrderStepResult> trackmessage;
        private List<Thirdname> thirdnamelist;

        public int getCancomfirm() {
            return cancomfirm;
        }

        public void setCancomfirm(int cancomfirm) {
            this.cancomfirm = cancomfirm;
        }

        public String getCancelorder_price() {
            return cancelorder_price;
        }

        public void setCancelorder_price(String cancelorder_price) {
            this.cancelorder_price = cancelorder_price;
        }

        public float getActualPrice() {
            return actualPrice;
        }

        public void setActualPrice(float actualPrice) {
            this.actualPrice = actualPrice;
        }

        public String getDone_degree_str() {
            return done_degree_str;
        }

        public void setDone_degree_str(String done_degree_str) {
            this.done_degree_str = done_degree_str;
        }

        public String getResidue_degree_str() {
            return residue_degree_str;
        }

        public void setResidue_degree_str(String residue_degree_str) {
            this.residue_degree_str = residue_degree_str;
        }

        public String getValid_period_str() {
            return valid_period_str;
        }

        public void setValid_period_str(String valid_period_str) {
            this.valid_period_str = valid_period_str;
        }

        /**
         * Returns the same list reference given to setCompanyList, or null if it was never set.
         */
        public List<OrderDetailAuntValue> getCompanyList() {
            return companyList;
        }

        public void setCompanyList(List<OrderDetailAuntValue> companyList) {
            this.companyList = companyList;
        }

        public String getTotal_degree_str() {
            return total_degree_str;
        }

        public void setTotal_degree_str(String total_degree_str) {
            this.total_degree_str = total_degree_str;
        }

        public Boolean getRecharge() {
            return recharge;
        }

        public void setRecharge(Boolean recharge) {
            this.recharge = recharge;
        }

        public List<Thirdname> getThirdnamelist() {
            return thirdnamelist;
        }

        public void setThirdnamelist(List<Thirdname> thirdnamelist) {
            this.thirdnamelist = thirdnamelist;
        }

        /**
         * Non-static inner class of OrderInfoBean, so an instance needs one, as in bean.new
         * Thirdname(); it wraps a single String.
         */
        public class Thirdname {
            private String signname;

            public String getSignname() {
                return signname;
            }

            public void setSignname(String signname) {
                this.signname = signname;
            }
        }

        public String getUsetimes() {
            return usetimes;
        }

        public void setUsetimes(String usetimes) {
            this.usetimes = usetimes;
        }

        public int getTimes() {
            return times;
        }

        public void setTimes(int times) {
            this.times = times;
        }

        public int getTotalcount() {
            return totalcount;
        }

        public void setTotalcount(int totalcount) {
            this.totalcount = totalcount;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getOrdertype() {
            return ordertype;
        }

        public void setOrdertype(String ordertype) {
            this.ordertype = ordertype;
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

        public String getResidue_degree() {
            return residue_degree;
        }

        public void setResidue_degree(String residue_degree) {
            this.residue_degree = residue_degree;
        }

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public String getActualtime() {
            return actualtime;
        }

        public void setActualtime(String actualtime) {
            this.actualtime = actualtime;
        }

        public String getPausetime() {
            return pausetime;
        }

        public void setPausetime(String pausetime) {
            this.pausetime = pausetime;
        }

        public float getAgencyfee() {
            return agencyfee;
        }

        public void setAgencyfee(float agencyfee) {
            this.agencyfee = agencyfee;
        }

        public float getMonthmoney() {
            return monthmoney;
        }

        public void setMonthmoney(float monthmoney) {
            this.monthmoney = monthmoney;
        }

        public float getLastmoney() {
            return lastmoney;
        }

        public void setLastmoney(float lastmoney) {
            this.lastmoney = lastmoney;
        }

        public void setOther_price(float other_price) {
            this.other_price = other_price;
        }

        public float getOther_price() {
            return other_price;
        }

        public void setMonthCount(int monthCount) {
            this.monthCount = monthCount;
        }

        public int getMonthCount() {
            return monthCount;
        }

        public void setThingCount(int thingCount) {
            this.thingCount = thingCount;
        }

        public int getThingCount() {
            return thingCount;
        }

        public String getMaintain_mark() {
            return maintain_mark;
        }

        public void setMaintain_mark(String maintain_mark) {
            this.maintain_mark = maintain_mark;
        }

        public int getComplaint_state() {
            return complaint_state;
        }

        public void setComplaint_state(int complaint_state) {
            this.complaint_state = complaint_state;
        }

        public int getServer_state() {
            return server_state;
        }

        public void setServer_state(int server_state) {
            this.server_state = server_state;
        }

        public String getAddtime() {
            return addtime;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getNeed_tools() {
            return need_tools;
        }

        public void setNeed_tools(String need_tools) {
            this.need_tools = need_tools;
        }

        public String getContentdes() {
            return contentdes;
        }

        public void setContentdes(String contentdes) {
            this.contentdes = contentdes;
        }

        public String getBook() {
            return book;
        }

        public void setBook(String book) {
            this.book = book;
        }

        public String getReason_mark() {
            return reason_mark;
        }

        public void setReason_mark(String reason_mark) {
            this.reason_mark = reason_mark;
        }

        public String getOrdernum() {
            return ordernum;
        }

        public void setOrdernum(String ordernum) {
            this.ordernum = ordernum;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public int getCanpay() {
            return canpay;
        }

        public void setCanpay(int canpay) {
            this.canpay = canpay;
        }

        public int getMonth() {
            return month;
        }

        public void setMonth(int month) {
            this.month = month;
        }

        public float getExpected_price() {
            return expected_price;
        }

        public void setExpected_price(float expected_price) {
            this.expected_price = expected_price;
        }

        public float getDeposit() {
            return deposit;
        }

        public void setDeposit(float deposit) {
            this.deposit = deposit;
        }

        public int getOrder_type() {
            return order_type;
        }

        public void setOrder_type(int order_type) {
            this.order_type = order_type;
        }

        public String getPrice_detail() {
            return price_detail;
        }

        public void setPrice_detail(String price_detail) {
            this.price_detail = price_detail;
        }

        public String getEstimate_price() {
            return estimate_price;
        }

        public void setEstimate_price(String estimate_price) {
            this.estimate_price = estimate_price;
        }

        /**
         * Two setPaylasttime overloads exist. A call with an int argument, for example
         * setPaylasttime(5), resolves to the int version below, while a long such as 5L picks this
         * one; both store into the same long field, so the result is the same.
         */
        public void setPaylasttime(long paylasttime) {
            this.paylasttime = paylasttime;
        }

        public long getPaylasttime() {
            return paylasttime;
        }

        /**
         * Widens the int to long on assignment, so setPaylasttime(-1) stores -1L.
         */
        public void setPaylasttime(int paylasttime) {
            this.paylasttime = paylasttime;
        }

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

        public List<OrderDetailAuntValue> getAuntList() {
            return auntList;
        }

        public void setAuntList(List<OrderDetailAuntValue> auntList) {
            this.auntList = auntList;
        }

        public List<OrderStepResult> getTrackmessage() {
            return trackmessage;
        }

        public void setTrackmessage(List<OrderStepResult> trackmessage) {
            this.trackmessage = trackmessage;
        }

        /**
         * Non-static inner class of OrderInfoBean holding age, id, name, picture link, score and
         * phone, so creating one needs an OrderInfoBean instance.
         */
        public class AuntListBean {

            private int age;
            private int auntid;
            private String name;
            private String picurl;
            /**
             * score and age are ints reading 0 when unset, so a score of 0 cannot be told from a
             * missing one.
             */
            private int score;
            private String phone;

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

            public int getScore() {
                return score;
            }

            public void setScore(int score) {
                this.score = score;
            }


        }

    }

}
