/*
 * Holds content and userid as strings, stored as given.
 */
package com.fenrotix.uncleserver.params;

public class AdviseParam extends BaseParam {
    private String content;
    private String userid;

    public void setContent(String content) {
        this.content = content;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
