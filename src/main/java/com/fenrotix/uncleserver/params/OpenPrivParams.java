/*
 * BaseParam subclass with price and userid strings; price is not parsed or range-checked here.
 */
package com.fenrotix.uncleserver.params;

public class OpenPrivParams extends BaseParam {
    private String price;
    private String userid;

    public void setPrice(String price) {
        this.price = price;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
