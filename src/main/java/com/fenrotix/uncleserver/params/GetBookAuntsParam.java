package com.fenrotix.uncleserver.params;

public class GetBookAuntsParam extends BaseParam {
    private String city;
    private String latitude;
    private String longitude;
    private String serverid;
    private String servertime;
    private String thirdids;
    private String userid;

    public void setCity(String city) {
        this.city = city;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setServerid(String serverid) {
        this.serverid = serverid;
    }

    public void setServertime(String servertime) {
        this.servertime = servertime;
    }

    public void setThirdids(String thirdids) {
        this.thirdids = thirdids;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
