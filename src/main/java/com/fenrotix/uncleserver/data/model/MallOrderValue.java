/*
 * Holds one mall order line as a plain mutable bean. It keeps the product's name, pictures, style,
 * colour and parameter key, together with unit price, quantity, total price and two status fields.
 * Every value is kept exactly as given: setters do no checks, and getters return the stored
 * reference, including the picture list.
 */
package com.fenrotix.uncleserver.data.model;

import java.util.List;

/**
 * 商城订单
 */
public class MallOrderValue {

    private String mall_orderid;    //商城订单p_key
    private String mall_name;   //商品名
    /**
     * The picture list is stored and returned by reference, with no copy. A caller that changes
     * the list after setting it also changes what this order returns.
     */
    private List<String> mall_picurls;  //图片链接Url
    private String mall_model;  //款式
    private String mall_color;  //颜色
    /**
     * Prices and quantity are text, so this class does no arithmetic. total_price is set on its
     * own and is not derived from mall_price and mall_quantity here. For example, a price of "2"
     * and a quantity of "3" need not come with a total of "6".
     */
    private String mall_price;  //单价
    private String total_price; //总价
    private String mall_quantity;   //数量
    /**
     * There are two status fields, state and mall_state. Nothing in this class links them, so each
     * one must be set separately.
     */
    private String state;   //订单状态
    /**
     * Parameter key with the same name as the key field on the parameter and cart beans. No
     * comment here documents it.
     */
    private String mall_pro_parameterid;
    private String mall_state;

    public String getMall_state() {
        return mall_state;
    }

    public void setMall_state(String mall_state) {
        this.mall_state = mall_state;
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

    public String getMall_orderid() {
        return mall_orderid;
    }

    public void setMall_orderid(String mall_orderid) {
        this.mall_orderid = mall_orderid;
    }

    public List<String> getMall_picurls() {
        return mall_picurls;
    }

    public void setMall_picurls(List<String> mall_picurls) {
        this.mall_picurls = mall_picurls;
    }

    public String getMall_price() {
        return mall_price;
    }

    public void setMall_price(String mall_price) {
        this.mall_price = mall_price;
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

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }
}
