/*
 * Request holder on BaseParam with seven string fields covering an openid and thirdtype, profile
 * text and location; each setter assigns its value unchanged, so null or empty strings pass
 * through.
 */
package com.fenrotix.uncleserver.params;

public class ThirdLoginParams extends BaseParam {
    private String avatarurl;
    /**
     * Coordinates stay strings, so no numeric parsing or range check happens here.
     */
    private String latitude;
    private String longitude;
    private String nickname;
    private String openid;
    private String phone_type;
    private String thirdtype;

    public void setAvatarurl(String avatarurl) {
        this.avatarurl = avatarurl;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setPhone_type(String phone_type) {
        this.phone_type = phone_type;
    }

    public void setThirdtype(String thirdtype) {
        this.thirdtype = thirdtype;
    }
}
