/*
 * Holds userid, categoryid and thirdid for an address list request, along with its own accesstoken
 * field, and prints all four in toString.
 */
package com.fenrotix.uncleserver.params;

public class GetAddressListParams extends BaseParam {
    private String userid;
    /**
     * This private field hides BaseParam's accesstoken. The overrides below read and write only
     * this copy, so it stays null until setAccesstoken is called, even when BaseParam's
     * constructor stored the user's token in its own field.
     */
    private String accesstoken;

    private String categoryid;

    /**
     * The thirdid accessors sit above the field's declaration, which Java permits inside method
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

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    @Override
    public String getAccesstoken() {
        return accesstoken;
    }

    @Override
    public void setAccesstoken(String accesstoken) {
        this.accesstoken = accesstoken;
    }

    @Override
    public String toString() {
        // The printed accesstoken is this class's own field, not the one set in BaseParam.
        return "GetAddressListParams{" +
                "userid='" + userid + '\'' +
                ", accesstoken='" + accesstoken + '\'' +
                ", categoryid='" + categoryid + '\'' +
                ", thirdid='" + thirdid + '\'' +
                '}';
    }
}
