/*
 * Holds one order's values, most as Strings, with a getter and setter per field that store and
 * return values as given, plus a list of AuntList entries. Being Serializable, an instance can be
 * written with Java object serialization, which also writes the list and every AuntList in it. The
 * list object set through setAuntList must therefore itself be serializable at that time, or
 * writing fails with NotSerializableException. No serialVersionUID is declared, so the JVM derives
 * one from the class shape. Adding, removing or retyping a field makes earlier serialized forms
 * unreadable.
 */
package com.fenrotix.uncleserver.data.model;

import java.io.Serializable;
import java.util.List;

public class BookOrderInfo implements Serializable {

    private String price;
    /**
     * auntcount is stored on its own. Nothing here keeps it equal to m_count plus w_count or to
     * the size of auntList, so a caller changing one must update the others.
     */
    private int auntcount;
    private String address;
    /**
     * day_time, expect_time, server_time and servertime are plain Strings with no parsing, so any
     * text is accepted. servertime and server_time are two distinct fields, and setting one does
     * not change the other.
     */
    private String day_time;
    private String expect_time;
    private String server_time;
    private List<AuntList> auntList;
    private int m_count; // 男阿姨数量
    private int w_count; // 女阿姨数量
    private int categoryid;
    /**
     * money, depositPrice and additionalPrice are float while price and tip_price are String.
     * Nothing converts between them, so the float fields stay 0.0 unless set, even when price
     * holds text.
     */
    private float money;
    private int tempid;
    private String servername;
    private String combostr;
    /**
     * ordertype and order_type are separate fields with separate accessors, as are tip and
     * tip_price. A value set through one name is not visible through the other.
     */
    private String ordertype;
    private String thing_count;
    private String servertime;
    private String book;
    private int need_tools;
    private String third_json;
    private String order_target_json;
    private String tip_price;
    private String order_type;
    private String foodselect;
    private float depositPrice;

    private float additionalPrice;

    private String tip;

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public float getDepositPrice() {
        return depositPrice;
    }

    public void setDepositPrice(float depositPrice) {
        this.depositPrice = depositPrice;
    }

    public float getAdditionalPrice() {
        return additionalPrice;
    }

    public void setAdditionalPrice(float additionalPrice) {
        this.additionalPrice = additionalPrice;
    }

    public String getCombostr() {
        return combostr;
    }

    public void setCombostr(String combostr) {
        this.combostr = combostr;
    }

    public String getOrdertype() {
        return ordertype;
    }

    public void setOrdertype(String ordertype) {
        this.ordertype = ordertype;
    }

    public String getthing_count() {
        return thing_count;
    }

    public void setthing_count(String thing_count) {
        this.thing_count = thing_count;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getServertime() {
        return servertime;
    }

    public void setServertime(String servertime) {
        this.servertime = servertime;
    }

    public String getBook() {
        return book;
    }

    public void setBook(String book) {
        this.book = book;
    }

    public int getNeed_tools() {
        return need_tools;
    }

    public void setNeed_tools(int need_tools) {
        this.need_tools = need_tools;
    }

    public String getThird_json() {
        return third_json;
    }

    public void setThird_json(String third_json) {
        this.third_json = third_json;
    }

    public String getOrder_target_json() {
        return order_target_json;
    }

    public void setOrder_target_json(String order_target_json) {
        this.order_target_json = order_target_json;
    }

    public String getTip_price() {
        return tip_price;
    }

    public void setTip_price(String tip_price) {
        this.tip_price = tip_price;
    }

    public String getOrder_type() {
        return order_type;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public String getFoodselect() {
        return foodselect;
    }

    public void setFoodselect(String foodselect) {
        this.foodselect = foodselect;
    }

    /**
     * reason_mark sits among the methods but is an ordinary instance field like those above; its
     * position has no effect on behavior.
     */
    private String reason_mark;

    public String getReason_mark() {
        return reason_mark;
    }

    public void setReason_mark(String reason_mark) {
        this.reason_mark = reason_mark;
    }

    /**
     * getAuntList returns the stored list itself, so changes made through it also change this
     * order. It returns null until setAuntList is called.
     */
    public List<AuntList> getAuntList() {
        return auntList;
    }

    public void setAuntList(List<AuntList> auntList) {
        this.auntList = auntList;
    }

    public int getM_count() {
        return m_count;
    }

    public void setM_count(int m_count) {
        this.m_count = m_count;
    }

    public int getW_count() {
        return w_count;
    }

    public void setW_count(int w_count) {
        this.w_count = w_count;
    }

    public int getCategoryid() {
        return categoryid;
    }

    public void setCategoryid(int categoryid) {
        this.categoryid = categoryid;
    }

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public int getTempid() {
        return tempid;
    }

    public void setTempid(int tempid) {
        this.tempid = tempid;
    }

    public String getServername() {
        return servername;
    }

    public void setServername(String servername) {
        this.servername = servername;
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

    public String getExpect_time() {
        return expect_time;
    }

    public void setExpect_time(String expect_time) {
        this.expect_time = expect_time;
    }

    public String getDay_time() {
        return day_time;
    }

    public void setDay_time(String day_time) {
        this.day_time = day_time;
    }

    public String getServer_time() {
        return server_time;
    }

    public void setServer_time(String server_time) {
        this.server_time = server_time;
    }

    /**
     * AuntList is a non-static inner class, so each instance is tied to a BookOrderInfo and must
     * be created through one, as order.new AuntList(). Serializing an AuntList therefore also
     * writes its enclosing order.
     */
    public class AuntList implements Serializable {
        private int auntid; //阿姨id
        private String picurl; //阿姨头像
        private int type; //阿姨类型

        public int getAuntid() {
            return auntid;
        }

        public void setAuntid(int auntid) {
            this.auntid = auntid;
        }

        public String getPicurl() {
            return picurl;
        }

        public void setPicurl(String picurl) {
            this.picurl = picurl;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
