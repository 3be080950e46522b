/*
 * Holds a single bargainid string on top of BaseParam, with a plain getter and setter.
 */
package com.fenrotix.uncleserver.params;

public class UpdateBargainOrderNumParmas extends BaseParam{
    private String bargainid;

    public String getBargainid() {
        return bargainid;
    }

    public void setBargainid(String bargainid) {
        this.bargainid = bargainid;
    }
}
