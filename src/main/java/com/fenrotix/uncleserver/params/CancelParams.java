/*
 * Holds orderid, thirdname and userid as strings with setters only.
 */
package com.fenrotix.uncleserver.params;

public class CancelParams extends BaseParam {
    private String orderid;
    private String thirdname;
    private String userid;

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setThirdname(String thirdname) {
        this.thirdname = thirdname;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
