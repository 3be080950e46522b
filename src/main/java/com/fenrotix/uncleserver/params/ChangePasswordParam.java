/*
 * Holds newpsw, phone and vcode as strings, stored as given.
 */
package com.fenrotix.uncleserver.params;

public class ChangePasswordParam extends BaseParam {
    private String newpsw;
    private String phone;
    private String vcode;

    public void setNewpsw(String newpsw) {
        this.newpsw = newpsw;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }
}
