/*
 * Holds content, orderid, reason, three scores and userid as strings.
 */
package com.fenrotix.uncleserver.params;

public class DoComentParams extends BaseParam {
    private String content;
    private String orderid;
    private String reason;
    /**
     * The three scores are text with no range check here, so callers format and bound them
     * themselves.
     */
    private String score1;
    private String score2;
    private String score3;
    private String userid;

    public void setContent(String content) {
        this.content = content;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setScore1(String score1) {
        this.score1 = score1;
    }

    public void setScore2(String score2) {
        this.score2 = score2;
    }

    public void setScore3(String score3) {
        this.score3 = score3;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
