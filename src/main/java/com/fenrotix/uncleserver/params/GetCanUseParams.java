/*
 * Holds month, orderid and userid as strings with setters only.
 */
package com.fenrotix.uncleserver.params;

public class GetCanUseParams extends BaseParam {
    /**
     * month is text; no format or range is checked here.
     */
    private String month;
    private String orderid;
    private String userid;

    public void setMonth(String month) {
        this.month = month;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
