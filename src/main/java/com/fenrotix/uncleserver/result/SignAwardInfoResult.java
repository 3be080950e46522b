/*
 * Holds a list of SignAwardBean rows, each four ints: dataid, days, point and state. Ints default
 * to 0, so a missing key in parsed input reads as 0 rather than failing.
 */
package com.fenrotix.uncleserver.result;

import java.util.List;

public class SignAwardInfoResult {
    private List<SignAwardBean> signAward;

    public List<SignAwardBean> getSignAward() {
        return signAward;
    }

    public static class SignAwardBean {
        private int dataid;
        private int days;
        private int point;
        private int state;

        public int getDataid() {
            return dataid;
        }

        public int getDays() {
            return days;
        }

        public int getPoint() {
            return point;
        }

        public int getState() {
            return state;
        }
    }
}
