/*
 * Response for a payment request: order identifiers, a nested PayInfo, a URL and a payment type
 * code, all simple fields with pass-through accessors.
 */
package com.fenrotix.uncleserver.result;

import com.fenrotix.uncleserver.data.model.PayInfo;

public class GetPayResult extends BaseResult {
    private String ordernum;
    private PayInfo pay;
    /**
     * orderid is an int and ordernum a String, so the two identifiers are stored and read
     * separately; orderid reads 0 when never set.
     */
    private int orderid;
    private String payUrl;
    /**
     * Stored as a raw int code, with no mapping done here.
     */
    private int pay_type;

    private String thirdNumID;

    public String getThirdNumID() {
        return thirdNumID;
    }

    public void setThirdNumID(String thirdNumID) {
        this.thirdNumID = thirdNumID;
    }

    public int getOrderid() {
        return orderid;
    }

    public void setOrderid(int orderid) {
        this.orderid = orderid;
    }

    public int getPay_type() {
        return pay_type;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }

    public PayInfo getPay() {
        return pay;
    }

    public void setPay(PayInfo pay) {
        this.pay = pay;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public String getOrdernum() {
        return ordernum;
    }

    public void setOrdernum(String ordernum) {
        this.ordernum = ordernum;
    }
}
