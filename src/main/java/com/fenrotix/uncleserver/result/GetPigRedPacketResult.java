/*
 * Response listing red packets: a presence flag, a count and a list of PigPacketBean entries, each
 * with an amount, an id and a type.
 */
package com.fenrotix.uncleserver.result;

import java.util.List;

public class GetPigRedPacketResult extends BaseResult {
    /**
     * The flag, usefulCount and the list are set independently and nothing here keeps them
     * consistent, so callers should not infer one from another.
     */
    private boolean havingRedPacket;
    private List<PigPacketBean> pigPacket;

    private int usefulCount;

    public int getUsefulCount() {
        return usefulCount;
    }

    public void setUsefulCount(int usefulCount) {
        this.usefulCount = usefulCount;
    }

    public boolean isHavingRedPacket() {
        return havingRedPacket;
    }

    public void setHavingRedPacket(boolean havingRedPacket) {
        this.havingRedPacket = havingRedPacket;
    }

    public List<PigPacketBean> getPigPacket() {
        return pigPacket;
    }

    public void setPigPacket(List<PigPacketBean> pigPacket) {
        this.pigPacket = pigPacket;
    }

    /**
     * Nested static entry type. money is a String, as in the sample, while redpackid and type are
     * ints that read 0 when never set.
     */
    public static class PigPacketBean {
        /**
         * money : 5
         * redpackid : 7
         * type : 0
         */

        private String money;
        private int redpackid;
        private int type;

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public int getRedpackid() {
            return redpackid;
        }

        public void setRedpackid(int redpackid) {
            this.redpackid = redpackid;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

}
