/*
 * Holds assistanceUserId and userid as ints; one left unset stays 0.
 */
package com.fenrotix.uncleserver.params;

public class AssistingParam extends BaseParam {
    private int assistanceUserId;
    private int userid;

    public void setAssistanceUserId(int assistanceUserId) {
        this.assistanceUserId = assistanceUserId;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }
}
