/*
 * Describes one mall category: its key, name, description, sort code and visibility flag. It is a
 * Serializable bean whose setters store values unchecked.
 */
package com.fenrotix.uncleserver.data.model;

import java.io.Serializable;

public class MallSort implements Serializable {
    private String mall_dataid; //分类p_key
    private String mall_name;   //分类名
    private String mall_profile;    //分类描述
    /**
     * The sort code is a string, so a plain text comparison places "10" before "2". Getting
     * numeric order requires parsing it first.
     */
    private String mall_sort;   //排序编码
    /**
     * Only "Y" and "N" are documented; nothing here rejects other values or null.
     */
    private String show;    //显示 Y显示；N不显示

    public String getMall_dataid() {
        return mall_dataid;
    }

    public void setMall_dataid(String mall_dataid) {
        this.mall_dataid = mall_dataid;
    }

    public String getMall_name() {
        return mall_name;
    }

    public void setMall_name(String mall_name) {
        this.mall_name = mall_name;
    }

    public String getMall_profile() {
        return mall_profile;
    }

    public void setMall_profile(String mall_profile) {
        this.mall_profile = mall_profile;
    }

    public String getMall_sort() {
        return mall_sort;
    }

    public void setMall_sort(String mall_sort) {
        this.mall_sort = mall_sort;
    }

    public String getShow() {
        return show;
    }

    public void setShow(String show) {
        this.show = show;
    }
}
