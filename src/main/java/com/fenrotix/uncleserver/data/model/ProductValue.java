/*
 * Describes one mall product: its name, category name, category key and a list of Pro_parameter
 * variants. Each variant carries colour, style, description, unit price, pictures, and its own
 * parameter and product keys. Pro_parameter repeats the fields of MallParameterValue but is a
 * separate type, so converting between the two means copying field by field. Both classes are
 * Serializable mutable beans with no checks.
 */
package com.fenrotix.uncleserver.data.model;

import java.io.Serializable;
import java.util.List;

/**
 * 产品
 */

public class ProductValue implements Serializable {
    private String mall_product_name;   //产品名称
    private String mall_sort_name;  //产品分类名
    private String mall_sortid; //产品分类p_key
    /**
     * Starts as null, so getPro_parameterList returns null rather than an empty list until it is
     * set.
     */
    private List<Pro_parameter> pro_parameterList;

    public String getMall_product_name() {
        return mall_product_name;
    }

    public void setMall_product_name(String mall_product_name) {
        this.mall_product_name = mall_product_name;
    }

    public String getMall_sort_name() {
        return mall_sort_name;
    }

    public void setMall_sort_name(String mall_sort_name) {
        this.mall_sort_name = mall_sort_name;
    }

    public String getMall_sortid() {
        return mall_sortid;
    }

    public void setMall_sortid(String mall_sortid) {
        this.mall_sortid = mall_sortid;
    }

    public List<Pro_parameter> getPro_parameterList() {
        return pro_parameterList;
    }

    public void setPro_parameterList(List<Pro_parameter> pro_parameterList) {
        this.pro_parameterList = pro_parameterList;
    }

    /**
     * An inner, non-static class, so every instance keeps a hidden reference to a ProductValue. It
     * must be created as product.new Pro_parameter(), and serializing a variant also writes out
     * that enclosing product.
     */
    public class Pro_parameter implements Serializable {

        private String mall_color;  //颜色
        private String mall_content;    //参数描述
        private String mall_model;  //款式
        private String mall_name;   //商品名
        private List<String> mall_picurls;  //图片链接Url
        private String mall_price;  //单价
        private String mall_pro_parameterid;    //参数p_key
        /**
         * Each variant stores its own product key. Nothing checks it against the enclosing
         * ProductValue, which has no product key field of its own.
         */
        private String mall_productid;  //商品p_key

        /**
         * Explicit no-argument constructor. As an inner class, it still receives the enclosing
         * ProductValue implicitly.
         */
        public Pro_parameter(){}

        public String getMall_color() {
            return mall_color;
        }

        public void setMall_color(String mall_color) {
            this.mall_color = mall_color;
        }

        public String getMall_content() {
            return mall_content;
        }

        public void setMall_content(String mall_content) {
            this.mall_content = mall_content;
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

        public String getMall_productid() {
            return mall_productid;
        }

        public void setMall_productid(String mall_productid) {
            this.mall_productid = mall_productid;
        }
    }
}
