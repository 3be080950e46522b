/*
 * Holds userid, newphone and vcode as plain strings over BaseParam's access fields. Setters store
 * the values unchanged, with no check on the phone format or on vcode.
 */
package com.fenrotix.uncleserver.params;

public class ChangePhoneParams extends BaseParam {

    private String userid;
    private String newphone;
    private String vcode;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getNewphone() {
        return newphone;
    }

    public void setNewphone(String newphone) {
        this.newphone = newphone;
    }

    public String getVcode() {
        return vcode;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }
}
