/*
 * Request holder on BaseParam with five string fields; recharge and couponid are independent, so
 * nothing requires a coupon to go with an amount, and each setter simply overwrites its field.
 */
package com.fenrotix.uncleserver.params;

public class RechargePayParams extends BaseParam {
    private String couponid;
    private String orderid;
    private String pay_type;
    private String recharge;
    private String userid;

    public void setCouponid(String couponid) {
        this.couponid = couponid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public void setRecharge(String recharge) {
        this.recharge = recharge;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
