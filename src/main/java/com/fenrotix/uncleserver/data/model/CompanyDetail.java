/*
 * Serializable, read-only record of company details: ids and counts as ints, text fields as
 * strings, a picurllist of strings and a serverlist of string-to-string maps. Nothing here assigns
 * the fields, so each keeps its default of null or 0 unless filled reflectively.
 */
package com.fenrotix.uncleserver.data.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class CompanyDetail implements Serializable {
    private String address;
    private String company_detail;
    private int companyid;
    private String logo_url;
    private String name;
    private int people_count;
    private List<String> picurllist;
    private String profile;
    private String relation_phone;
    /**
     * Each list entry is its own map, so the keys present can differ from entry to entry, and a
     * missing key gives null from Map.get.
     */
    private List<Map<String,String>> serverlist;
    private String year_create;

    public String getAddress() {
        return address;
    }

    public String getCompany_detail() {
        return company_detail;
    }

    public int getCompanyid() {
        return companyid;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public String getName() {
        return name;
    }

    public int getPeople_count() {
        return people_count;
    }

    public List<String> getPicurllist() {
        return picurllist;
    }

    public String getProfile() {
        return profile;
    }

    public String getRelation_phone() {
        return relation_phone;
    }

    public List<Map<String,String>> getServerlist() {
        return serverlist;
    }

    public String getYear_create() {
        return year_create;
    }
}
