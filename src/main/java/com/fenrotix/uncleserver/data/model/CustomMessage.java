/*
 * Read-only holder of three strings, d, m and t, each null unless filled reflectively.
 */
package com.fenrotix.uncleserver.data.model;

public class CustomMessage {
    private String d;
    private String m;
    private String t;

    public String getD() {
        return d;
    }

    public String getM() {
        return m;
    }

    public String getT() {
        return t;
    }
}
