/*
 * Request holder on BaseParam; setters store strings as given, unchecked, so null or empty values
 * pass straight through.
 */
package com.fenrotix.uncleserver.params;

public class GetHomeDataParam extends BaseParam {
    private String city;
    private String seckillid;
    private String userid;

    public void setCity(String city) {
        this.city = city;
    }

    public void setSeckillid(String seckillid) {
        this.seckillid = seckillid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
