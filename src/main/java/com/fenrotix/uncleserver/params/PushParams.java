/*
 * Holds the pushkey, devicetype, userid and accesstoken strings for a request built on BaseParam,
 * with accessors that store and return them unchanged.
 */
package com.fenrotix.uncleserver.params;

public class PushParams extends BaseParam {
    private String  pushkey,devicetype;

   private String accesstoken;
    private String userid;

    /**
     * These overrides send getAccesstoken and setAccesstoken to this class's own private field.
     * Any caller using these methods, even through a BaseParam reference, reads and writes this
     * value.
     */
    @Override
    public String getAccesstoken() {
        return accesstoken;
    }

    @Override
    public void setAccesstoken(String accesstoken) {
        this.accesstoken = accesstoken;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getPushkey() {
        return pushkey;
    }

    public void setPushkey(String pushkey) {
        this.pushkey = pushkey;
    }

    public String getDevicetype() {
        return devicetype;
    }

    public void setDevicetype(String devicetype) {
        this.devicetype = devicetype;
    }

}
