/*
 * Collects seven registration strings over BaseParam's fields. The class offers setters only, so
 * no getter reads any of these values back.
 */
package com.fenrotix.uncleserver.params;

public class CompanyRegisterParam extends BaseParam {
    private String phone;
    private String password;
    private String rname;
    private String nickname;
    private String blicense_num;
    private String address;
    private String blicense_pic;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * The password is stored exactly as passed; unlike the setter in CheckPayPasswordParam, no
     * hashing happens here.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    public void setRname(String rname) {
        this.rname = rname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setBlicense_num(String blicense_num) {
        this.blicense_num = blicense_num;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBlicense_pic(String blicense_pic) {
        this.blicense_pic = blicense_pic;
    }
}
