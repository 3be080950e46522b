/*
 * Holds categoryid, city and thirdid strings over BaseParam's access fields. Each is stored
 * unchanged and is null until set.
 */
package com.fenrotix.uncleserver.params;

public class GetPreOrderPageParam extends BaseParam {
    private String categoryid;
    private String city;

    /**
     * The thirdid accessors come before the field's declaration, which Java allows inside method
     * bodies.
     */
    public String getThirdid() {
        return thirdid;
    }

    public void setThirdid(String thirdid) {
        this.thirdid = thirdid;
    }

    private String thirdid;

    public String getCategoryid() {
        return categoryid;
    }

    public void setCategoryid(String categoryid) {
        this.categoryid = categoryid;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
