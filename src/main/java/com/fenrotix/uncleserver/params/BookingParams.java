/*
 * Carries the values of a booking or order submission as thirty-four string fields, layered on
 * BaseParam's app id, access time and token. Setters store their argument unchanged and getters
 * return it, with no parsing, defaults or cross-field checks. Counts, prices and times therefore
 * all travel as text, and any field never set stays null. toString prints a fixed subset of the
 * fields.
 */
package com.fenrotix.uncleserver.params;

public class BookingParams extends BaseParam {

    private String userid;
    private String serverid;
    private String addressid;
    /**
     * server_time, expect_time and day_time are separate strings; nothing here relates them to
     * each other or checks their format.
     */
    private String server_time;
    /**
     * book_type, app_type, order_type, aunt_type and up_type are plain strings. The setters accept
     * any value, including null, so the allowed codes are decided outside this class.
     */
    private String book_type;
    private String app_type;
    /**
     * picids holds whatever single string the caller passes; this class does no joining or
     * splitting.
     */
    private String picids;
    private String book;
    private String order_type;

    /**
     * The city accessors sit above the field's declaration. Java lets method bodies use a field
     * declared later in the class, so this order has no effect.
     */
    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    private String city;
    private String aunt_type;
    /**
     * auntids, like picids, is one string that this class neither builds nor splits.
     */
    private String auntids;
    private String expect_time;
    private String day_time;
    private String thing_count;
    private String need_tools;
    /**
     * third_json and order_target_json are kept as raw strings. This class neither builds nor
     * parses their contents, so any structure is left to the caller and the receiver.
     */
    private String third_json;


    /**
     * m_count, w_count and their aunt_ counterparts are four independent strings; setting one pair
     * neither fills nor checks the other.
     */
    private String m_count;
    private String w_count;

    private String aunt_m_count;
    private String aunt_w_count;

    private String reason_mark;
    private String order_target_json;



    private String comtitle;
    private String comcontent;
    private String cid;
    /**
     * price and tip_price are strings, so the caller must format a value such as 99.50; no
     * arithmetic or rounding happens here.
     */
    private String price;
    private String tip_price;
    private String up_type;
    private String seckillid;

    private String area;//面积

    private String foodselect;
    private String total_degree;//次数

    /**
     * duration, like total_degree, is plain text with no unit or range check applied here.
     */
    private String duration;

    public String getSeckillid() {
        return seckillid;
    }

    public void setSeckillid(String seckillid) {
        this.seckillid = seckillid;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAunt_m_count() {
        return aunt_m_count;
    }

    public void setAunt_m_count(String aunt_m_count) {
        this.aunt_m_count = aunt_m_count;
    }

    public String getAunt_w_count() {
        return aunt_w_count;
    }

    public void setAunt_w_count(String aunt_w_count) {
        this.aunt_w_count = aunt_w_count;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getComtitle() {
        return comtitle;
    }

    public void setComtitle(String comtitle) {
        this.comtitle = comtitle;
    }

    public String getComcontent() {
        return comcontent;
    }

    public void setComcontent(String comcontent) {
        this.comcontent = comcontent;
    }

    public String getUp_type() {
        return up_type;
    }

    public void setUp_type(String up_type) {
        this.up_type = up_type;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getServerid() {
        return serverid;
    }

    public void setServerid(String serverid) {
        this.serverid = serverid;
    }

    public String getAddressid() {
        return addressid;
    }

    public void setAddressid(String addressid) {
        this.addressid = addressid;
    }

    public String getServer_time() {
        return server_time;
    }

    public void setServer_time(String server_time) {
        this.server_time = server_time;
    }

    public String getBook_type() {
        return book_type;
    }

    public void setBook_type(String book_type) {
        this.book_type = book_type;
    }

    public String getApp_type() {
        return app_type;
    }

    public void setApp_type(String app_type) {
        this.app_type = app_type;
    }

    public String getPicids() {
        return picids;
    }

    public void setPicids(String picids) {
        this.picids = picids;
    }

    public String getBook() {
        return book;
    }

    public void setBook(String book) {
        this.book = book;
    }

    public String getAunt_type() {
        return aunt_type;
    }

    public void setAunt_type(String aunt_type) {
        this.aunt_type = aunt_type;
    }

    public String getAuntids() {
        return auntids;
    }

    public void setAuntids(String auntids) {
        this.auntids = auntids;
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

    public String getThing_count() {
        return thing_count;
    }

    public void setThing_count(String thing_count) {
        this.thing_count = thing_count;
    }

    public String getThird_json() {
        return third_json;
    }

    public void setThird_json(String third_json) {
        this.third_json = third_json;
    }

    public String getNeed_tools() {
        return need_tools;
    }

    public void setNeed_tools(String need_tools) {
        this.need_tools = need_tools;
    }

    public String getReason_mark() {
        return reason_mark;
    }

    public void setReason_mark(String reason_mark) {
        this.reason_mark = reason_mark;
    }

    public String getOrder_target_json() {
        return order_target_json;
    }

    public void setOrder_target_json(String order_target_json) {
        this.order_target_json = order_target_json;
    }

    public String getM_count() {
        return m_count;
    }

    public void setM_count(String m_count) {
        this.m_count = m_count;
    }

    public String getW_count() {
        return w_count;
    }

    public void setW_count(String w_count) {
        this.w_count = w_count;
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

    public String getTotal_degree() {
        return total_degree;
    }

    public void setTotal_degree(String total_degree) {
        this.total_degree = total_degree;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    @Override
    public String toString() {
        // Prints nine fields: city, userid, serverid, addressid, server_time, order_type, price,
        // duration and cid. It leaves out the other twenty-five and every BaseParam field, so the
        // output never includes the token or the access key. An unset field prints as null inside
        // the quotes.
        return "李华组BookingParams{" +
                "city='" + city + '\'' +
                ", userid='" + userid + '\'' +
                ", serverid='" + serverid + '\'' +
                ", addressid='" + addressid + '\'' +
                ", server_time='" + server_time + '\'' +
                ", order_type='" + order_type + '\'' +
                ", price='" + price + '\'' +
                ", duration='" + duration + '\'' +
                ", cid='" + cid + '\'' +
                '}';
    }
}
