/*
 * Holds a picture URL and several price strings on top of the BaseResult fields.
 */
package com.fenrotix.uncleserver.result;

public class BookingPicResult extends BaseResult {

    /**
     * getPicUrl and setPicUrl read and write this lowercase field.
     */
    private String picurl;
    private String oldprice;
    /**
     * serprice and serPrice are two separate fields: getSerprice and setSerprice use this one,
     * getSerPrice and setSerPrice use the other, and setting one leaves the other as it was.
     */
    private String serprice;

    public String getSerPrice() {
        return serPrice;
    }

    public void setSerPrice(String serPrice) {
        this.serPrice = serPrice;
    }

    private String serPrice;

    public String getPicUrl() {
        return picurl;
    }

    public void setPicUrl(String picurl) {
        this.picurl = picurl;
    }

    public String getSerprice() {
        return serprice;
    }

    public void setSerprice(String serprice) {
        this.serprice = serprice;
    }

    public String getOldprice() {
        return oldprice;
    }

    public void setOldprice(String oldprice) {
        this.oldprice = oldprice;
    }
}
