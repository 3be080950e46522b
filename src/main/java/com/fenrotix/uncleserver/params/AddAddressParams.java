/*
 * Holds fourteen string fields for an address and its contact: names, location, coordinates,
 * default flag and user. Each setter stores its value as given, null included, with no checks.
 */
package com.fenrotix.uncleserver.params;

public class AddAddressParams extends BaseParam {
    /**
     * Only addressdetail has a getter; every other field can be set but not read back through this
     * class.
     */
    private String addressdetail;
    private String addressid;
    private String addressname;
    private String addresssubstring;
    private String area;
    private String city;
    /**
     * The default flag and the coordinates are strings, so callers turn flags and numbers into
     * text themselves.
     */
    private String isdefault;
    private String latitude;
    private String longitude;
    private String phone;
    private String provience;
    private String rname;
    private String sex;
    private String userid;

    public String getAddressdetail() {
        return addressdetail;
    }

    public void setAddressdetail(String addressdetail) {
        this.addressdetail = addressdetail;
    }

    public void setAddressid(String addressid) {
        this.addressid = addressid;
    }

    public void setAddressname(String addressname) {
        this.addressname = addressname;
    }

    public void setAddresssubstring(String addresssubstring) {
        this.addresssubstring = addresssubstring;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setIsdefault(String isdefault) {
        this.isdefault = isdefault;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProvience(String provience) {
        this.provience = provience;
    }

    public void setRname(String rname) {
        this.rname = rname;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
