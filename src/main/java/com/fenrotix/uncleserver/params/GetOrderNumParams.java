/*
 * Request holder on BaseParam for categoryid, type and userid strings, each assigned as given with
 * no cross-field checks.
 */
package com.fenrotix.uncleserver.params;

public class GetOrderNumParams extends BaseParam {
    private String categoryid;
    private String type;
    private String userid;

    public void setCategoryid(String categoryid) {
        this.categoryid = categoryid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
