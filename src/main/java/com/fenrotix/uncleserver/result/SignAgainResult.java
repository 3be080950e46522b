/*
 * Carries one int, point, which stays 0 unless set reflectively.
 */
package com.fenrotix.uncleserver.result;

public class SignAgainResult {
    private int point;

    public int getPoint() {
        return point;
    }
}
