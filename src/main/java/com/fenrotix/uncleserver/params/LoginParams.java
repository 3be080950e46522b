/*
 * Request holder on BaseParam with phone, password, location and phone_type strings; each setter
 * stores its value as given.
 */
package com.fenrotix.uncleserver.params;

public class LoginParams extends BaseParam {
    /**
     * latitude and longitude stay strings, so no numeric parsing or range check happens here.
     */
    private String latitude;
    private String longitude;
    private String password;
    private String phone;
    private String phone_type;

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhone_type(String phone_type) {
        this.phone_type = phone_type;
    }
}
