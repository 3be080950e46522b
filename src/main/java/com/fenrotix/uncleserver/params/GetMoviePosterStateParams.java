/*
 * BaseParam subclass pairing a city and a type string, each stored unchecked.
 */
package com.fenrotix.uncleserver.params;

public class GetMoviePosterStateParams extends BaseParam {
    private String city;
    private String type;

    public void setCity(String city) {
        this.city = city;
    }

    public void setType(String type) {
        this.type = type;
    }
}
