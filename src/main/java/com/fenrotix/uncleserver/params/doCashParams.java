/*
 * Request holder on BaseParam with five string fields; count is not parsed here, and type and
 * user_type accept any string, since no allowed values are enforced.
 */
package com.fenrotix.uncleserver.params;

public class doCashParams extends BaseParam {
    private String count;
    private String type;
    private String user_type;
    private String userid;
    private String wx_id;

    public void setCount(String count) {
        this.count = count;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setWx_id(String wx_id) {
        this.wx_id = wx_id;
    }
}
