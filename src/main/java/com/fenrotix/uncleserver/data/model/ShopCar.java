/*
 * Represents one cart line for a user, with ids, quantity, price and descriptive text as Strings,
 * plus a list of picture links and a selection flag. It implements Serializable, so an instance
 * can be written with Java serialization together with its list. Every accessor passes values
 * through unchanged.
 */
package com.fenrotix.uncleserver.data.model;

import java.io.Serializable;
import java.util.List;

public class ShopCar implements Serializable {
    private String mall_tempid;
    private String userid;

    private String mall_pro_parameterid;

    public String getMall_tempid() {
        return mall_tempid;
    }

    public void setMall_tempid(String mall_tempid) {
        this.mall_tempid = mall_tempid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getMall_pro_parameterid() {
        return mall_pro_parameterid;
    }

    public void setMall_pro_parameterid(String mall_pro_parameterid) {
        this.mall_pro_parameterid = mall_pro_parameterid;
    }

    public String getMall_quantity() {
        return mall_quantity;
    }

    public void setMall_quantity(String mall_quantity) {
        this.mall_quantity = mall_quantity;
    }

    public String getMall_color() {
        return mall_color;
    }

    public void setMall_color(String mall_color) {
        this.mall_color = mall_color;
    }

    public String getMall_model() {
        return mall_model;
    }

    public void setMall_model(String mall_model) {
        this.mall_model = mall_model;
    }

    public String getMall_name() {
        return mall_name;
    }

    public void setMall_name(String mall_name) {
        this.mall_name = mall_name;
    }

    public List<String> getMall_picurls() {
        return mall_picurls;
    }

    /**
     * The list is stored by reference, so later changes a caller makes to the same list show up
     * through getMall_picurls.
     */
    public void setMall_picurls(List<String> mall_picurls) {
        this.mall_picurls = mall_picurls;
    }

    public String getMall_price() {
        return mall_price;
    }

    public void setMall_price(String mall_price) {
        this.mall_price = mall_price;
    }

    private String mall_quantity;
    private String mall_color;
    private String mall_model;
    private String mall_name;
    private List<String> mall_picurls;
    private String mall_price;

    public Boolean getCheck() {
        return isCheck;
    }

    public void setCheck(Boolean check) {
        isCheck = check;
    }

    /**
     * isCheck starts as false, so getCheck returns false rather than null until setCheck runs.
     * setCheck(null) makes getCheck return null, and unboxing that to a boolean would throw
     * NullPointerException.
     */
    private Boolean isCheck = false;
}
