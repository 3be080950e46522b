/*
 * Request holder on BaseParam pairing an ordernum with a userid, both strings stored unchanged.
 */
package com.fenrotix.uncleserver.params;

public class OrderPayResultParams extends BaseParam {
    private String ordernum;
    private String userid;

    public void setOrdernum(String ordernum) {
        this.ordernum = ordernum;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
