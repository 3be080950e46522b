/*
 * Holds city, isinstall, the coordinates and phone_type, all as strings set without checks.
 */
package com.fenrotix.uncleserver.params;

public class AutoLoginParams extends BaseParam {
    private String city;
    /**
     * isinstall is text as well, so callers pass whatever flag value they use already converted to
     * a string.
     */
    private String isinstall;
    private String latitude;
    private String longitude;
    private String phone_type;

    public void setCity(String city) {
        this.city = city;
    }

    public void setIsinstall(String isinstall) {
        this.isinstall = isinstall;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setPhone_type(String phone_type) {
        this.phone_type = phone_type;
    }
}
