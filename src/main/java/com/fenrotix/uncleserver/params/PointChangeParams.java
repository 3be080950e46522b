/*
 * BaseParam subclass carrying a count string and userid; count is not parsed or bounds-checked.
 */
package com.fenrotix.uncleserver.params;

public class PointChangeParams extends BaseParam {
    private String count;
    private String userid;

    public void setCount(String count) {
        this.count = count;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
