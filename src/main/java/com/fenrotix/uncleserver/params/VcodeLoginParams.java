/*
 * Request holder on BaseParam with six string fields combining phone, vcode, type and device
 * location; setters assign directly and validate nothing.
 */
package com.fenrotix.uncleserver.params;

public class VcodeLoginParams extends BaseParam {
    /**
     * latitude and longitude are strings, so the caller's formatting is kept and no range check
     * occurs.
     */
    private String latitude;
    private String longitude;
    private String phone;
    private String phone_type;
    private String type;
    private String vcode;

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhone_type(String phone_type) {
        this.phone_type = phone_type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }
}
