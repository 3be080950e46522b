/*
 * Holds city as a string and userid as an int, which stays 0 if unset.
 */
package com.fenrotix.uncleserver.params;

public class GetAssistanceActivityParam extends BaseParam {
    private String city;
    private int userid;

    public void setCity(String city) {
        this.city = city;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }
}
