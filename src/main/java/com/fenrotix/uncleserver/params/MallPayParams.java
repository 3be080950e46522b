/*
 * Holds the six strings of a shop payment request over BaseParam's access fields. Each setter
 * stores its argument unchanged, with no validation or defaults, so any field never set stays
 * null.
 */
package com.fenrotix.uncleserver.params;

public class MallPayParams extends BaseParam{

    /**
     * shop_json is kept as a raw string. This class neither builds nor parses it, so its structure
     * is up to the caller and the receiver.
     */
    private String shop_json;
    private String userid;
    private String addressid;
    private String order_source;
    private String book;
    /**
     * pay_type and order_source accept any string, including null; the valid codes are decided
     * outside this class.
     */
    private String pay_type;

    public String getShop_json() {
        return shop_json;
    }

    public void setShop_json(String shop_json) {
        this.shop_json = shop_json;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getAddressid() {
        return addressid;
    }

    public void setAddressid(String addressid) {
        this.addressid = addressid;
    }

    public String getOrder_source() {
        return order_source;
    }

    public void setOrder_source(String order_source) {
        this.order_source = order_source;
    }

    public String getBook() {
        return book;
    }

    public void setBook(String book) {
        this.book = book;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }
}
