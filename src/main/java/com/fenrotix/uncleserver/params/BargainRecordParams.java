/*
 * Holds a single bargainid string, stored unchanged, plus everything BaseParam fills in when it is
 * constructed.
 */
package com.fenrotix.uncleserver.params;

public class BargainRecordParams extends BaseParam {
    private String bargainid;

    public String getBargainid() {
        return bargainid;
    }

    public void setBargainid(String bargainid) {
        this.bargainid = bargainid;
    }
}
