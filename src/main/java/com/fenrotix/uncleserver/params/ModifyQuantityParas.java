/*
 * Request holder on BaseParam; quantity is a string, so zero, negative or non-numeric values are
 * not rejected here.
 */
package com.fenrotix.uncleserver.params;

public class ModifyQuantityParas extends BaseParam {
    private String quantity;
    private String tempid;
    private String userid;

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setTempid(String tempid) {
        this.tempid = tempid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
