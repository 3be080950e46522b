/*
 * BaseParam subclass carrying intive_code and userid; the code string is stored as passed,
 * untrimmed.
 */
package com.fenrotix.uncleserver.params;

public class InviteParams extends BaseParam {
    private String intive_code;
    private String userid;

    public void setIntive_code(String intive_code) {
        this.intive_code = intive_code;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
