/*
 * Holds an orderid and a serverTime string over BaseParam's fields. serverTime is spelled in camel
 * case here, unlike the server_time field in BookingParams.
 */
package com.fenrotix.uncleserver.params;

public class ChangeTcServiceTimeParams extends BaseParam {
    private String orderid;
    private String serverTime;

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }
}
