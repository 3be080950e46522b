/*
 * Holds phone, type and vcode as strings with setters only.
 */
package com.fenrotix.uncleserver.params;

public class CheckVcodeParam extends BaseParam {
    private String phone;
    private String type;
    private String vcode;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }
}
