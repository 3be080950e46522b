/*
 * Holds one record of flat values as private fields, each reached only through a getter and a
 * setter of the same name. No method reads or changes more than its own field, so no call order is
 * needed and no two fields are kept consistent. Setters store what they are given with no checks,
 * so zero, negative or null values pass through unchanged. Until a setter runs, int and long
 * fields read 0 and String fields read null. BargainOrdersBean holds an instance of this class by
 * reference.
 */
package com.fenrotix.uncleserver.data.model;

public class BargainGoodsBean {

    private int coupon_condition;
    private int newUser;
    private String city;
    private int buy;
    /**
     * addtime, stime and etime are long while the other numbers are int, so only these three can
     * hold values beyond about 2.1 billion. Passing a long to an int setter needs a cast, which
     * truncates the value.
     */
    private long addtime;
    private int bargainid;
    private int sell;
    private String content;
    private int count;
    private int duration;
    private int delstate;
    private String title;
    private long stime;
    private int picid;
    /**
     * showPicUrl is a String kept apart from the int showPic; setting one leaves the other as it
     * was.
     */
    private String showPicUrl;
    private int granttype;
    private int termId;
    private long etime;
    private int low;
    /**
     * price and low are int here, whereas BargainOrdersBean keeps its price as a double. A
     * fractional value must be cast before it can be set on this class, and the cast drops the
     * fraction, so 9.9 becomes 9.
     */
    private int price;
    private int state;
    private int categoryid;
    private int top;
    private int goodsid;
    private int showPic;
    /**
     * shareTitle and sharePicStr read null until their setters are called; concatenating either
     * one while unset yields the text "null".
     */
    private String shareTitle;
    private String sharePicStr;

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getSharePicStr() {
        return sharePicStr;
    }

    public void setSharePicStr(String sharePicStr) {
        this.sharePicStr = sharePicStr;
    }

    public long getAddtime() {
        return addtime;
    }

    public void setAddtime(long addtime) {
        this.addtime = addtime;
    }

    public int getBargainid() {
        return bargainid;
    }

    public void setBargainid(int bargainid) {
        this.bargainid = bargainid;
    }

    public int getBuy() {
        return buy;
    }

    public void setBuy(int buy) {
        this.buy = buy;
    }

    public int getCategoryid() {
        return categoryid;
    }

    public void setCategoryid(int categoryid) {
        this.categoryid = categoryid;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCoupon_condition() {
        return coupon_condition;
    }

    public void setCoupon_condition(int coupon_condition) {
        this.coupon_condition = coupon_condition;
    }

    public int getDelstate() {
        return delstate;
    }

    public void setDelstate(int delstate) {
        this.delstate = delstate;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getEtime() {
        return etime;
    }

    public void setEtime(long etime) {
        this.etime = etime;
    }

    public int getGoodsid() {
        return goodsid;
    }

    public void setGoodsid(int goodsid) {
        this.goodsid = goodsid;
    }

    public int getGranttype() {
        return granttype;
    }

    public void setGranttype(int granttype) {
        this.granttype = granttype;
    }

    public int getLow() {
        return low;
    }

    public void setLow(int low) {
        this.low = low;
    }

    public int getNewUser() {
        return newUser;
    }

    public void setNewUser(int newUser) {
        this.newUser = newUser;
    }

    public int getPicid() {
        return picid;
    }

    public void setPicid(int picid) {
        this.picid = picid;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getSell() {
        return sell;
    }

    public void setSell(int sell) {
        this.sell = sell;
    }

    public int getShowPic() {
        return showPic;
    }

    public void setShowPic(int showPic) {
        this.showPic = showPic;
    }

    public String getShowPicUrl() {
        return showPicUrl;
    }

    public void setShowPicUrl(String showPicUrl) {
        this.showPicUrl = showPicUrl;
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

    public int getTermId() {
        return termId;
    }

    public void setTermId(int termId) {
        this.termId = termId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }
}
