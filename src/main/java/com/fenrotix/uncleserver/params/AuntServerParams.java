/*
 * Holds auntid, city and the coordinates as strings.
 */
package com.fenrotix.uncleserver.params;

public class AuntServerParams extends BaseParam {
    private String auntid;
    private String city;
    private String latitude;
    private String longitude;

    public void setAuntid(String auntid) {
        this.auntid = auntid;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Only latitude and longitude can be read back; auntid and city have setters only.
     */
    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
