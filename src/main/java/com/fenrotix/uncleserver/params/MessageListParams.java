/*
 * Holds messageid, userid, page and mids as strings over BaseParam's access fields. Each value is
 * stored unchanged and stays null until set.
 */
package com.fenrotix.uncleserver.params;

public class MessageListParams extends BaseParam {
    private String messageid;
    private String userid;
    /**
     * The page number is text, so page 3 is carried as "3"; no bound is checked here.
     */
    private String page;
    /**
     * mids is one string that this class neither splits nor joins.
     */
    private String mids;

    public String getMessageid() {
        return messageid;
    }

    public void setMessageid(String messageid) {
        this.messageid = messageid;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setMids(String mids) {
        this.mids = mids;
    }

    public String getMids() {
        return mids;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUserid() {
        return userid;
    }

}
