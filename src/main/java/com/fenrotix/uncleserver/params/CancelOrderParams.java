/*
 * Holds content, orderid, pay_type, reason and userid as strings, set without checks.
 */
package com.fenrotix.uncleserver.params;

public class CancelOrderParams extends BaseParam {
    private String content;
    private String orderid;
    private String pay_type;
    /**
     * reason and content are separate fields, set independently.
     */
    private String reason;
    private String userid;

    public void setContent(String content) {
        this.content = content;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
