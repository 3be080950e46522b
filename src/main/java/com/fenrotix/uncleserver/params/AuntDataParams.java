/*
 * Holds the filter and paging values for one list query as eleven string fields, layered over
 * BaseParam's app id, access time and token. Each setter stores its argument unchanged and each
 * getter returns it. There is no parsing, defaulting or range check, so any field never set stays
 * null. Once the fields are filled, BaseParam.initAccesskey can derive the access key from this
 * object.
 */
package com.fenrotix.uncleserver.params;

public class AuntDataParams extends BaseParam
{
    private String comment_type;
    /**
     * distance_from and distance_to are two separate strings; nothing here checks that either is
     * numeric or that the lower bound is below the upper.
     */
    private String distance_from;
    private String distance_to;
    /**
     * Latitude and longitude are independent strings, so a usable position needs both set; setting
     * one leaves the other null.
     */
    private String latitude;
    private String longitude;
    private String name_letter;
    /**
     * The page is text as well, so page 2 is carried as the string "2".
     */
    private String page;
    private String screentype;
    private String servertype;

    private String agetype;
    private String yeartype;

    public String getComment_type() {
        return comment_type;
    }

    public void setComment_type(String comment_type) {
        this.comment_type = comment_type;
    }

    public String getDistance_from() {
        return distance_from;
    }

    public void setDistance_from(String distance_from) {
        this.distance_from = distance_from;
    }

    public String getDistance_to() {
        return distance_to;
    }

    public void setDistance_to(String distance_to) {
        this.distance_to = distance_to;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getName_letter() {
        return name_letter;
    }

    public void setName_letter(String name_letter) {
        this.name_letter = name_letter;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getScreentype() {
        return screentype;
    }

    public void setScreentype(String screentype) {
        this.screentype = screentype;
    }

    public String getServertype() {
        return servertype;
    }

    public void setServertype(String servertype) {
        this.servertype = servertype;
    }

    public String getAgetype() {
        return agetype;
    }

    public void setAgetype(String agetype) {
        this.agetype = agetype;
    }

    public String getYeartype() {
        return yeartype;
    }

    public void setYeartype(String yeartype) {
        this.yeartype = yeartype;
    }
}
