/*
 * Holds two int ids; any id left unset stays 0.
 */
package com.fenrotix.uncleserver.params;

public class AssistParam extends BaseParam {
    private int assistanceId;
    private int userid;

    public void setAssistanceId(int assistanceId) {
        this.assistanceId = assistanceId;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }
}
