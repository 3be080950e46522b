/*
 * Holds one record of values plus a nested BargainGoodsBean, each field exposed through a getter
 * and setter that store and return it with no checks or conversion. Several names repeat fields of
 * BargainGoodsBean, such as bargainid, goodsid, picid, city, stime, etime, addtime and state. The
 * two objects keep separate copies and no method copies values between them, so a caller must set
 * both if they are to agree. Unset numbers read 0 or 0.0 and unset objects read null.
 */
package com.fenrotix.uncleserver.data.model;

public class BargainOrdersBean {

    private long addtime;
    /**
     * setBargainGoods stores the caller's reference, not a copy, so later changes to that
     * BargainGoodsBean show through getBargainGoods. It is null until set, so a chained read such
     * as getBargainGoods().getTitle() throws NullPointerException before then.
     */
    private BargainGoodsBean bargainGoods;
    /**
     * bargainPrice and price are double while totalPrice is int. Assigning a double to totalPrice
     * needs a cast that drops the fraction, so 19.99 becomes 19.
     */
    private double bargainPrice;
    private int bargainid;
    private int canBuy;
    private String city;
    private long etime;
    private int firstBargain;
    private int goodsid;
    private int newCount;
    private String ordernum;
    private String phone;
    private int picid;
    private double price;
    private String rname;
    private int sendCoupon;
    private int state;
    private long stime;
    private int totalPrice;
    private int type;
    private int userid;
    private int showType;

    public int getShowType() {
        return showType;
    }

    /**
     * Unlike the other setters, setShowType returns this, so new
     * BargainOrdersBean().setShowType(1) yields the bean and can be chained. A chain ends at the
     * first void setter.
     */
    public BargainOrdersBean setShowType(int showType) {
        this.showType = showType;
        return this;
    }

    public long getAddtime() {
        return addtime;
    }

    public void setAddtime(long addtime) {
        this.addtime = addtime;
    }

    public BargainGoodsBean getBargainGoods() {
        return bargainGoods;
    }

    public void setBargainGoods(BargainGoodsBean bargainGoods) {
        this.bargainGoods = bargainGoods;
    }

    public double getBargainPrice() {
        return bargainPrice;
    }

    public void setBargainPrice(double bargainPrice) {
        this.bargainPrice = bargainPrice;
    }

    public int getBargainid() {
        return bargainid;
    }

    public void setBargainid(int bargainid) {
        this.bargainid = bargainid;
    }

    public int getCanBuy() {
        return canBuy;
    }

    public void setCanBuy(int canBuy) {
        this.canBuy = canBuy;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public long getEtime() {
        return etime;
    }

    public void setEtime(long etime) {
        this.etime = etime;
    }

    public int getFirstBargain() {
        return firstBargain;
    }

    public void setFirstBargain(int firstBargain) {
        this.firstBargain = firstBargain;
    }

    public int getGoodsid() {
        return goodsid;
    }

    public void setGoodsid(int goodsid) {
        this.goodsid = goodsid;
    }

    public int getNewCount() {
        return newCount;
    }

    public void setNewCount(int newCount) {
        this.newCount = newCount;
    }

    public String getOrdernum() {
        return ordernum;
    }

    public void setOrdernum(String ordernum) {
        this.ordernum = ordernum;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getPicid() {
        return picid;
    }

    public void setPicid(int picid) {
        this.picid = picid;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getRname() {
        return rname;
    }

    public void setRname(String rname) {
        this.rname = rname;
    }

    public int getSendCoupon() {
        return sendCoupon;
    }

    public void setSendCoupon(int sendCoupon) {
        this.sendCoupon = sendCoupon;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getStime() {
        return stime;
    }

    public void setStime(long stime) {
        this.stime = stime;
    }

    public int getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(int totalPrice) {
        this.totalPrice = totalPrice;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }
}
