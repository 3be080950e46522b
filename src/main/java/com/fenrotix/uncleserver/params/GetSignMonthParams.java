/*
 * BaseParam subclass pairing a time string with a userid; the time format is not checked.
 */
package com.fenrotix.uncleserver.params;

public class GetSignMonthParams extends BaseParam {
    private String time;
    private String userid;

    public void setTime(String time) {
        this.time = time;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
