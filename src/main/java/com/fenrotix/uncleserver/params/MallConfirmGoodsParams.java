/*
 * Request holder on BaseParam pairing a mall_orderid with a userid, both strings set without
 * checks.
 */
package com.fenrotix.uncleserver.params;

public class MallConfirmGoodsParams extends BaseParam {
    private String mall_orderid;
    private String userid;

    public void setMall_orderid(String mall_orderid) {
        this.mall_orderid = mall_orderid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
