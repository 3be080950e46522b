package com.fenrotix.uncleserver.params;

/**
 * CanBookAuntListParam's fields plus the city.
 */
public class GetBookAuntsParam extends CanBookAuntListParam {
    private String city;

    public void setCity(String city) {
        this.city = city;
    }
}
