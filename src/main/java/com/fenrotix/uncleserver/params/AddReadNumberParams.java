/*
 * Holds a single headid string on top of the access time, app id and token that BaseParam sets up.
 */
package com.fenrotix.uncleserver.params;

public class AddReadNumberParams extends BaseParam {
    private String headid;

    public String getHeadid() {
        return headid;
    }

    public void setHeadid(String headid) {
        this.headid = headid;
    }
}
