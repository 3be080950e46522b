/*
 * Request holder on BaseParam for seckillid and serverid strings, both stored exactly as given.
 */
package com.fenrotix.uncleserver.params;

public class GetThirdCategoryParams extends BaseParam {
    private String seckillid;
    private String serverid;

    public void setSeckillid(String seckillid) {
        this.seckillid = seckillid;
    }

    public void setServerid(String serverid) {
        this.serverid = serverid;
    }
}
