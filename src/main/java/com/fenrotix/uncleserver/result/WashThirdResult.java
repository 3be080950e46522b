/*
 * Carries a single string, fname, read through getFname.
 */
package com.fenrotix.uncleserver.result;

public class WashThirdResult {
    private String fname;

    public String getFname() {
        return fname;
    }
}
