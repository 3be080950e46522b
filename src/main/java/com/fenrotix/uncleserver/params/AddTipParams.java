/*
 * Holds count, orderid, pay_type and userid as strings, set without checks.
 */
package com.fenrotix.uncleserver.params;

public class AddTipParams extends BaseParam {
    /**
     * count is text, so callers format the amount before setting it.
     */
    private String count;
    private String orderid;
    private String pay_type;
    private String userid;

    public void setCount(String count) {
        this.count = count;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
