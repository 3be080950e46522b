/*
 * Read-only holder of thirteen fields, none assigned in this class: five ints (categoryid,
 * couponid, dataid, granttype, type) and eight strings.
 */
package com.fenrotix.uncleserver.data.model;

public class CouponValue {
    private String category;
    private int categoryid;
    /**
     * condition and discount are text, so any arithmetic with them needs parsing and can fail on
     * non-numeric content.
     */
    private String condition;
    private String content;
    private int couponid;
    private int dataid;
    private String discount;
    private String grantname;
    /**
     * granttype and type are separate int codes, and this class neither defines nor checks their
     * values.
     */
    private int granttype;
    private String picUrl;
    private String timestr;
    private String title;
    private int type;

    public String getCategory() {
        return category;
    }

    public int getCategoryid() {
        return categoryid;
    }

    public String getCondition() {
        return condition;
    }

    public String getContent() {
        return content;
    }

    public int getCouponid() {
        return couponid;
    }

    public int getDataid() {
        return dataid;
    }

    public String getDiscount() {
        return discount;
    }

    public String getGrantname() {
        return grantname;
    }

    public int getGranttype() {
        return granttype;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getTimestr() {
        return timestr;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }
}
