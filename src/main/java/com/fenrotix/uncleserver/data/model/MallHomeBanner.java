/*
 * Holds four Strings, including mall_bannerid and mall_type, so ids and types are kept as text and
 * never parsed here. It is Serializable with no declared serialVersionUID, so the JVM derives one
 * from the class shape, and field changes break earlier serialized forms.
 */
package com.fenrotix.uncleserver.data.model;

import java.io.Serializable;

public class MallHomeBanner implements Serializable{

    private String mall_bannerid;
    private String mall_picurl;
    private String mall_type;
    private String mall_link;

    public String getMall_bannerid() {
        return mall_bannerid;
    }

    public void setMall_bannerid(String mall_bannerid) {
        this.mall_bannerid = mall_bannerid;
    }

    public String getMall_picurl() {
        return mall_picurl;
    }

    public void setMall_picurl(String mall_picurl) {
        this.mall_picurl = mall_picurl;
    }

    public String getMall_type() {
        return mall_type;
    }

    public void setMall_type(String mall_type) {
        this.mall_type = mall_type;
    }

    public String getMall_link() {
        return mall_link;
    }

    public void setMall_link(String mall_link) {
        this.mall_link = mall_link;
    }
}
