/*
 * Holds pro_parameterid, quantity and userid as strings, stored as given with no getters.
 */
package com.fenrotix.uncleserver.params;

public class AddShopCarParams extends BaseParam {
    private String pro_parameterid;
    /**
     * The quantity is text; no number check happens here.
     */
    private String quantity;
    private String userid;

    public void setPro_parameterid(String pro_parameterid) {
        this.pro_parameterid = pro_parameterid;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
