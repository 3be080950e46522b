/*
 * BaseParam subclass with pages and userid strings; pages is not parsed or range-checked.
 */
package com.fenrotix.uncleserver.params;

public class ShopCarParams extends BaseParam {
    private String pages;
    private String userid;

    public void setPages(String pages) {
        this.pages = pages;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
