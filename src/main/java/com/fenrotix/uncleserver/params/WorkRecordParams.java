/*
 * BaseParam subclass pairing an auntid with an orderid, both strings stored as passed.
 */
package com.fenrotix.uncleserver.params;

public class WorkRecordParams extends BaseParam {
    private String auntid;
    private String orderid;

    public void setAuntid(String auntid) {
        this.auntid = auntid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }
}
