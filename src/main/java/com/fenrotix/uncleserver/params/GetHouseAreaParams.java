/*
 * Request holder on BaseParam whose two setters store strings as given, without any validation.
 */
package com.fenrotix.uncleserver.params;

public class GetHouseAreaParams extends BaseParam {
    private String categoryid;
    private String city;

    public void setCategoryid(String categoryid) {
        this.categoryid = categoryid;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
