/*
 * Holds a city and a thirdid string over BaseParam's access fields, each stored unchanged and null
 * until set.
 */
package com.fenrotix.uncleserver.params;

public class GetMedicalCarePriceParams extends BaseParam {
    private String city;
    private String thirdid;

    public String getThirdid() {
        return thirdid;
    }

    public void setThirdid(String thirdid) {
        this.thirdid = thirdid;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
