/*
 * Carries one cart entry toward payment. It has the same variant data as a parameter record (keys,
 * name, colour, style, description, unit price, pictures), plus a quantity and a total price. It
 * is a Serializable mutable bean with no logic, so agreement between unit price, quantity and
 * total depends entirely on whoever fills it.
 */
package com.fenrotix.uncleserver.data.model;

import java.io.Serializable;
import java.util.List;

/**
 * 购物车商品信息
 */
public class MallPayInfoValue implements Serializable {
    private String mall_color;  //颜色
    private String mall_content;    //产品描述
    private String mall_model;  //款式
    private String mall_name;   //商品名
    /**
     * Stored by reference. If a List implementation that is not serializable is set here,
     * serializing this object fails.
     */
    private List<String> mall_picurls;  //图片链接Url
    private String mall_price;  //单价
    /**
     * Variant key; mall_productid below keys the product that the variant belongs to.
     */
    private String mall_pro_parameterid;    //参数p_key
    private String mall_productid;  //商品p_key
    /**
     * Quantity and total are separate strings. For a unit price of "50" and quantity of "2", the
     * total "100" is not computed here. Changing the quantity therefore leaves total_price stale
     * until it is set again.
     */
    private String mall_quantity;   //数量
    private String total_price; //总价

    public String getMall_pro_parameterid() {
        return mall_pro_parameterid;
    }

    public void setMall_pro_parameterid(String mall_pro_parameterid) {
        this.mall_pro_parameterid = mall_pro_parameterid;
    }

    public String getMall_productid() {
        return mall_productid;
    }

    public void setMall_productid(String mall_productid) {
        this.mall_productid = mall_productid;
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

    public void setMall_picurls(List<String> mall_picurls) {
        this.mall_picurls = mall_picurls;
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

    public String getMall_content() {
        return mall_content;
    }

    public void setMall_content(String mall_content) {
        this.mall_content = mall_content;
    }

    public String getMall_price() {
        return mall_price;
    }

    public void setMall_price(String mall_price) {
        this.mall_price = mall_price;
    }

    public String getMall_quantity() {
        return mall_quantity;
    }

    public void setMall_quantity(String mall_quantity) {
        this.mall_quantity = mall_quantity;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }
}
