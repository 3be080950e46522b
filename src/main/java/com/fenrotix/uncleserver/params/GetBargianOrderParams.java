/*
 * Holds userid, bargainid and goodsid strings over BaseParam's access fields, each stored
 * unchanged.
 */
package com.fenrotix.uncleserver.params;

public class GetBargianOrderParams extends BaseParam {
    private String userid;
    private String bargainid;
    private String goodsid;

    public String getUserid() {
        return userid;
    }

    /**
     * Returns this so calls can be chained, as in new GetBargianOrderParams().setUserid(id). The
     * other two setters return void, so a chain cannot continue through them.
     */
    public GetBargianOrderParams setUserid(String userid) {
        this.userid = userid;
        return this;
    }

    public String getBargainid() {
        return bargainid;
    }

    public void setBargainid(String bargainid) {
        this.bargainid = bargainid;
    }

    public String getGoodsid() {
        return goodsid;
    }

    public void setGoodsid(String goodsid) {
        this.goodsid = goodsid;
    }
}
