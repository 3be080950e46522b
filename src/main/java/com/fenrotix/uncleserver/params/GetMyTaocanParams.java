/*
 * Request holder on BaseParam with four string fields; setters assign directly, so call order does
 * not matter and a later call overwrites an earlier value.
 */
package com.fenrotix.uncleserver.params;

public class GetMyTaocanParams extends BaseParam {
    private String ordertriage;
    private String page;
    private String type;
    private String userid;

    public void setOrdertriage(String ordertriage) {
        this.ordertriage = ordertriage;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
