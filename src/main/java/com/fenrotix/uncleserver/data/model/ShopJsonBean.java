/*
 * Pairs a parameter id with a quantity, both kept as Strings like the matching fields of ShopCar,
 * and implements Serializable; the accessors store and return the values unchanged.
 */
package com.fenrotix.uncleserver.data.model;

import java.io.Serializable;

public class ShopJsonBean implements Serializable {
    private String pro_parameterid;
    private String quantity;

    public String getPro_parameterid() {
        return pro_parameterid;
    }

    public void setPro_parameterid(String pro_parameterid) {
        this.pro_parameterid = pro_parameterid;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }
}
