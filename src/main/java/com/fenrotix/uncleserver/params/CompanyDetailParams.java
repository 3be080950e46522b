/*
 * Holds a single companyid string.
 */
package com.fenrotix.uncleserver.params;

public class CompanyDetailParams extends BaseParam {
    private String companyid;

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }
}
