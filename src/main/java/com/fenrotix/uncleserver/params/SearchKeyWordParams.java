/*
 * BaseParam subclass carrying keywords and userid; the keywords string is stored untrimmed and
 * unchecked.
 */
package com.fenrotix.uncleserver.params;

public class SearchKeyWordParams extends BaseParam {
    private String keywords;
    private String userid;

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
