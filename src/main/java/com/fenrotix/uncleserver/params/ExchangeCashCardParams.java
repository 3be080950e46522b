/*
 * Holds cardnum and userid as strings with setters only.
 */
package com.fenrotix.uncleserver.params;

public class ExchangeCashCardParams extends BaseParam {
    private String cardnum;
    private String userid;

    public void setCardnum(String cardnum) {
        this.cardnum = cardnum;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
