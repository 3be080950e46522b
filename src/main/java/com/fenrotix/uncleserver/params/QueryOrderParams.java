/*
 * Holds three strings, thirdNumId, pay_type and wx_type, for a query request on top of BaseParam.
 * Values are stored and returned unchanged, and no field is checked.
 */
package com.fenrotix.uncleserver.params;

public class QueryOrderParams extends BaseParam {
    private String thirdNumId,pay_type,wx_type;

    public String getWx_type() {
        return wx_type;
    }

    public void setWx_type(String wx_type) {
        this.wx_type = wx_type;
    }

    public String getThirdNumId() {
        return thirdNumId;
    }

    public void setThirdNumId(String thirdNumId) {
        this.thirdNumId = thirdNumId;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }
}
