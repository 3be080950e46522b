/*
 * Serializable company record built from an id, logourl and name. latitude, longitude and auntList
 * get no setter and no constructor argument, so they stay null unless filled reflectively. The
 * list is exposed through two getters that return the same field.
 */
package com.fenrotix.uncleserver.data.model;

import java.io.Serializable;
import java.util.List;

public class Company implements Serializable {
    private int companyid;
    private String logourl;
    private String name;
    private String latitude;
    private String longitude;
    private List<Aunt> auntList;

    public Company(int companyid, String logourl, String name) {
        this.companyid = companyid;
        this.logourl = logourl;
        this.name = name;
    }

    public int getCompanyid() {
        return companyid;
    }

    public String getLogourl() {
        return logourl;
    }

    public String getName() {
        return name;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    /**
     * Returns the stored list, not a copy, and it may be null.
     */
    public List<Aunt> getAuntList() {
        return auntList;
    }

    // ChooseCompanyActivity reads the list under both spellings.
    public List<Aunt> getAuntlist() {
        return auntList;
    }
}
