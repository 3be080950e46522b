/*
 * Holds one city string over BaseParam's fields; the field here is package-private rather than
 * private.
 */
package com.fenrotix.uncleserver.params;

public class GetEntrancePicParam extends BaseParam {
    String city;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
