/*
 * Holds six strings: birthday, two codes, password, phone and userid. Each setter stores its value
 * as given.
 */
package com.fenrotix.uncleserver.params;

public class BindPhoneParams extends BaseParam {
    private String birthday;
    private String incode;
    /**
     * The password stays a plain string in this object; nothing here alters it.
     */
    private String password;
    private String phone;
    private String userid;
    private String vcode;

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setIncode(String incode) {
        this.incode = incode;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }
}
