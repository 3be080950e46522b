/*
 * BaseParam subclass holding one city string, assigned without checks.
 */
package com.fenrotix.uncleserver.params;

public class GetTaocanParams extends BaseParam {
    private String city;

    public void setCity(String city) {
        this.city = city;
    }
}
