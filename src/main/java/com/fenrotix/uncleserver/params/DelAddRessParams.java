/*
 * Holds addressid and userid as strings with setters only.
 */
package com.fenrotix.uncleserver.params;

public class DelAddRessParams extends BaseParam {
    private String addressid;
    private String userid;

    public void setAddressid(String addressid) {
        this.addressid = addressid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
