/*
 * Holds auntid and servertime as strings on top of BaseParam, with accessors that store and return
 * them unchanged.
 */
package com.fenrotix.uncleserver.params;

public class ServerTimeParams extends BaseParam {
    private String auntid,servertime;

    /**
     * This explicit no-argument constructor does nothing, so both fields start as null and are
     * filled only through the setters.
     */
    public ServerTimeParams() {

    }

    public String getAuntid() {
        return auntid;
    }

    public void setAuntid(String auntid) {
        this.auntid = auntid;
    }

    public String getServertime() {
        return servertime;
    }

    public void setServertime(String servertime) {
        this.servertime = servertime;
    }
}
