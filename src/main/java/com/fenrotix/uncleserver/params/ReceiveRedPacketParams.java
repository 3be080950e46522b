/*
 * Holds packetid and userid as strings on top of BaseParam, with plain accessors and no checks.
 */
package com.fenrotix.uncleserver.params;

public class ReceiveRedPacketParams extends BaseParam {
    private String packetid,userid;

    public String getPacketid() {
        return packetid;
    }

    public void setPacketid(String packetid) {
        this.packetid = packetid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
