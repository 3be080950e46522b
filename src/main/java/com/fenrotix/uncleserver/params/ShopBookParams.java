/*
 * BaseParam subclass pairing a shopid with a userid, both strings stored as passed.
 */
package com.fenrotix.uncleserver.params;

public class ShopBookParams extends BaseParam {
    private String shopid;
    private String userid;

    public void setShopid(String shopid) {
        this.shopid = shopid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
