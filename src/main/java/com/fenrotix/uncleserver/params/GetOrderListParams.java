/*
 * Request holder on BaseParam whose four string fields each have a getter and a setter, so values
 * read back exactly as stored.
 */
package com.fenrotix.uncleserver.params;

public class GetOrderListParams extends BaseParam {
    private String ordertriage;
    private String page;
    private String type;
    private String userid;

    public String getOrdertriage() {
        return ordertriage;
    }

    public void setOrdertriage(String ordertriage) {
        this.ordertriage = ordertriage;
    }

    /**
     * Returns the raw string that was set, or null if never set; callers must parse it themselves.
     */
    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
