/*
 * Holds one listing's values, with ids as ints and names, image links, times and page number as
 * Strings, each behind a getter and setter that stores the value unchanged. No toString or
 * equality is defined, so instances compare by identity.
 */
package com.fenrotix.uncleserver.data.model;

public class Seckill {
    private int seckillid;
    private int categoryid;
    private int cid;
    private String seckillname;
    private String picurl;
    private String bookword;
    private String order_picurl;
    /**
     * starttimestr and endtimestr are plain text and are never parsed here, so any format, or
     * null, is accepted and returned as given.
     */
    private String starttimestr;
    private String endtimestr;
    /**
     * pagenum is a String, not a number, so callers that need arithmetic must convert it
     * themselves.
     */
    private String pagenum;

    public String getTimePicUrl() {
        return timePicUrl;
    }

    public void setTimePicUrl(String timePicUrl) {
        this.timePicUrl = timePicUrl;
    }

    /**
     * timePicUrl is declared between accessors but is an ordinary private field like the rest,
     * null until setTimePicUrl runs.
     */
    private String timePicUrl;

    public String getPagenum() {
        return pagenum;
    }

    public void setPagenum(String pagenum) {
        this.pagenum = pagenum;
    }

    public int getSeckillid() {
        return seckillid;
    }

    public void setSeckillid(int seckillid) {
        this.seckillid = seckillid;
    }

    public int getCategoryid() {
        return categoryid;
    }

    public void setCategoryid(int categoryid) {
        this.categoryid = categoryid;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getSeckillname() {
        return seckillname;
    }

    public void setSeckillname(String seckillname) {
        this.seckillname = seckillname;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getBookword() {
        return bookword;
    }

    public void setBookword(String bookword) {
        this.bookword = bookword;
    }

    public String getOrder_picurl() {
        return order_picurl;
    }

    public void setOrder_picurl(String order_picurl) {
        this.order_picurl = order_picurl;
    }

    public String getStarttimestr() {
        return starttimestr;
    }

    public void setStarttimestr(String starttimestr) {
        this.starttimestr = starttimestr;
    }

    public String getEndtimestr() {
        return endtimestr;
    }

    public void setEndtimestr(String endtimestr) {
        this.endtimestr = endtimestr;
    }
}
