package com.fenrotix.uncleserver.data.model;

/**
 * The shape shared by HomeValue, MediumValue, RepairValue and ListCompany: a company entry.
 */
public class HomeBaseValue{
    private int companyid;
    private String name;
    private String picurl;
    private String profile;

    public int getCompanyid() {
        return companyid;
    }

    public String getName() {
        return name;
    }

    public String getPicurl() {
        return picurl;
    }

    public String getProfile() {
        return profile;
    }
}
