/*
 * Holds auntid and page as strings for a request built on BaseParam. Values pass through the
 * accessors unchanged, and page is not checked to be numeric.
 */
package com.fenrotix.uncleserver.params;

public class TopAuntCommentsParams extends BaseParam {
    private String auntid,page;

    public String getAuntid() {
        return auntid;
    }

    public void setAuntid(String auntid) {
        this.auntid = auntid;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }
}
