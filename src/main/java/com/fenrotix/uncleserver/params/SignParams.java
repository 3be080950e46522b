/*
 * BaseParam subclass whose only field is a userid string.
 */
package com.fenrotix.uncleserver.params;

public class SignParams extends BaseParam {
    private String userid;

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
