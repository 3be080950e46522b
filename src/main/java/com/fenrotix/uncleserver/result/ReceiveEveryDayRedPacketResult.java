/*
 * Holds one nested bean with a money amount as text, an int type and a typename string. Both
 * levels are getter-only, so the values come from reflective parsing such as Gson's, never from
 * code here.
 */
package com.fenrotix.uncleserver.result;

public class ReceiveEveryDayRedPacketResult {
    private RedpacketActivityValueBean redpacketActivityValue;

    public RedpacketActivityValueBean getRedpacketActivityValue() {
        return redpacketActivityValue;
    }

    public static class RedpacketActivityValueBean {
        private String money;
        private int type;
        private String typename;

        public String getMoney() {
            return money;
        }

        public int getType() {
            return type;
        }

        public String getTypename() {
            return typename;
        }
    }
}
