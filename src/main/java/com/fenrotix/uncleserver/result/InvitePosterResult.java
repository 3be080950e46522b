/*
 * Response with two Strings, picUrl and thirdAvatar, each null until set, with pass-through
 * accessors.
 */
package com.fenrotix.uncleserver.result;

public class InvitePosterResult extends BaseResult {
    private String picUrl;
    private String thirdAvatar;

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getThirdAvatar() {
        return thirdAvatar;
    }

    public void setThirdAvatar(String thirdAvatar) {
        this.thirdAvatar = thirdAvatar;
    }
}
