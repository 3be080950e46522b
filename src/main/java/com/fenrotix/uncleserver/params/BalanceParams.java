/*
 * Holds a page number as text along with userid.
 */
package com.fenrotix.uncleserver.params;

public class BalanceParams extends BaseParam {
    private String page;
    private String userid;

    public void setPage(String page) {
        this.page = page;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
