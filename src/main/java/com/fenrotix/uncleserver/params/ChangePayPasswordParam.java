/*
 * Holds newpaypsw, userid and vcode as strings, stored as given.
 */
package com.fenrotix.uncleserver.params;

public class ChangePayPasswordParam extends BaseParam {
    private String newpaypsw;
    private String userid;
    private String vcode;

    public void setNewpaypsw(String newpaypsw) {
        this.newpaypsw = newpaypsw;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }
}
