/*
 * Carries a pushed red-packet offer: a flag for whether one exists, a type code string, and a list
 * of entries. Each entry has an id, an amount as text and an int type. The outer type is a String
 * while each entry's type is an int, so they are separate codes that this class does not relate.
 */
package com.fenrotix.uncleserver.data.model;

import java.util.List;

/**
 * 推送获取活动红包类
 */
public class PushRedPacketActivityValue {

    /**
     * havingRedpacket : 1
     * type : STU_CALLACTION
     * RedpacketActivityValue : [{"redpackid":1,"money":"100","type":1},{"redpackid":2,"money":"200","type":2}]
     */

    private boolean havingRedpacket;
    private String type;
    /**
     * redpackid : 1
     * money : 100
     * type : 1
     */

    private List<RedpacketActivityValueBean> RedpacketActivityValue;

    /**
     * A boolean, so a new object reports false until it is set.
     */
    public boolean isHavingRedpacket() {
        return havingRedpacket;
    }

    public void setHavingRedpacket(boolean havingRedpacket) {
        this.havingRedpacket = havingRedpacket;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns null until setRedpacketActivityValue is called. The list is stored and returned by
     * reference, with no copy.
     */
    public List<RedpacketActivityValueBean> getRedpacketActivityValue() {
        return RedpacketActivityValue;
    }

    public void setRedpacketActivityValue(List<RedpacketActivityValueBean> RedpacketActivityValue) {
        this.RedpacketActivityValue = RedpacketActivityValue;
    }

    public static class RedpacketActivityValueBean {
        private int redpackid;
        /**
         * The amount is kept as a String such as "100"; no parsing or range check happens here.
         */
        private String money;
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
