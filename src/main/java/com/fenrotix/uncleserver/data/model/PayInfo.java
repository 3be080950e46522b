/*
 * Read-only holder of nine string values for a payment: appid, body, noncestr, outTradeNo,
 * packagename, partnerid, prepayid, sign and timeStamp.
 */
package com.fenrotix.uncleserver.data.model;

public class PayInfo {
    private String appid;
    private String body;
    private String noncestr;
    private String outTradeNo;
    private String packagename;
    private String partnerid;
    private String prepayid;
    /**
     * sign is stored as given and is neither computed nor checked against the other fields here.
     */
    private String sign;
    private String timeStamp;

    public String getAppid() {
        return appid;
    }

    public String getBody() {
        return body;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public String getPackagename() {
        return packagename;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getSign() {
        return sign;
    }

    public String getTimeStamp() {
        return timeStamp;
    }
}
