/*
 * Request holder on BaseParam with six string fields; setters store values exactly as given, so no
 * format check is applied to phone, birthday or password here.
 */
package com.fenrotix.uncleserver.params;

public class UserRegisterParam extends BaseParam {
    /**
     * birthday is a string, so whatever date format the caller uses is kept.
     */
    private String birthday;
    private String device_code;
    private String incode;
    private String password;
    private String phone;
    private String vcode;

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setDevice_code(String device_code) {
        this.device_code = device_code;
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

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }
}
