/*
 * Holds goodsid and userid as strings with setters only.
 */
package com.fenrotix.uncleserver.params;

public class BargainOrderParams extends BaseParam {
    private String goodsid;
    private String userid;

    public void setGoodsid(String goodsid) {
        this.goodsid = goodsid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
