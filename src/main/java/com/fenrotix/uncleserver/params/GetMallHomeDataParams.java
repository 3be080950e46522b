/*
 * BaseParam subclass carrying one city string, stored by its setter unchanged.
 */
package com.fenrotix.uncleserver.params;

public class GetMallHomeDataParams extends BaseParam {
    private String city;

    public void setCity(String city) {
        this.city = city;
    }
}
