/*
 * Common base for the result classes here, holding a code, a message, a result string and a
 * havemore flag.
 */
package com.fenrotix.uncleserver.result;

public class BaseResult {

    /**
     * The short field names differ from the property names: getCode/setCode use c,
     * getMessage/setMessage use m, and getResult/setResult use r.
     */
    private String c;
    private String m;
    private String r;
    /**
     * A plain int that reads 0 both when unset and when set to 0.
     */
    private int havemore;

    public int getHavemore() {
        return havemore;
    }

    public void setHavemore(int havemore) {
        this.havemore = havemore;
    }

    public String getMessage() {
        return m;
    }

    public void setMessage(String message) {
        this.m = message;
    }

    public String getCode() {
        return c;
    }

    public void setCode(String code) {
        this.c = code;
    }

    public String getResult() {
        return r;
    }

    public void setResult(String result) {
        this.r = result;
    }
}
