/*
 * Request holder on BaseParam with date, point and userid strings; neither the date format nor the
 * point value is checked.
 */
package com.fenrotix.uncleserver.params;

public class SignAgainParams extends BaseParam {
    private String date;
    private String point;
    private String userid;

    public void setDate(String date) {
        this.date = date;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
