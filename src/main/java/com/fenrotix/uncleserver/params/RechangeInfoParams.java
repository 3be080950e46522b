/*
 * BaseParam subclass holding a single orderid string, set without checks.
 */
package com.fenrotix.uncleserver.params;

public class RechangeInfoParams extends BaseParam {
    private String orderid;

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }
}
