/*
 * Request holder on BaseParam with five independent string fields; each setter overwrites its
 * field, any field left unset stays null, and nothing here checks orderid and userid together.
 */
package com.fenrotix.uncleserver.params;

public class GetOrderDetailparams extends BaseParam {
    private String city;
    private String content;
    private String orderid;
    private String type;
    private String userid;

    public void setCity(String city) {
        this.city = city;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
