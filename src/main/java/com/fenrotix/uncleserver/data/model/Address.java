/*
 * Serializable record for one address with sixteen fields, nearly all strings. latitude and
 * longitude are also strings, so numeric use needs parsing first. Only addressname, city and
 * choose have setters, so those are the only values callers can change after the object exists.
 */
package com.fenrotix.uncleserver.data.model;

import java.io.Serializable;

public class Address implements Serializable {
    private String addressdetail;
    private String addressid;
    private String addressname;
    private String addresssubstring;
    private String area;
    private int choose_state;
    private String city;
    private int fast_state;
    /**
     * isdefault is a String rather than a boolean, so tests against it compare text, and it is
     * null when never set.
     */
    private String isdefault;
    private String latitude;
    private String longitude;
    private String phone;
    private String provience;
    private String rname;
    private String sex;
    /**
     * choose is separate from choose_state: setChoose changes only this boolean and leaves
     * choose_state as it was.
     */
    private boolean choose;

    public String getAddressdetail() {
        return addressdetail;
    }

    public String getAddressid() {
        return addressid;
    }

    public String getAddressname() {
        return addressname;
    }

    public void setAddressname(String addressname) {
        this.addressname = addressname;
    }

    public String getAddresssubstring() {
        return addresssubstring;
    }

    public String getArea() {
        return area;
    }

    public int getChoose_state() {
        return choose_state;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getFast_state() {
        return fast_state;
    }

    public String getIsdefault() {
        return isdefault;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getPhone() {
        return phone;
    }

    public String getProvience() {
        return provience;
    }

    public String getRname() {
        return rname;
    }

    public String getSex() {
        return sex;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
