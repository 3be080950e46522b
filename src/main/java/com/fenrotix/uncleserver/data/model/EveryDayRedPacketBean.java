/*
 * Holds a String money beside two ints, redpackid and type. money is never parsed here, so any
 * text set is returned unchanged, and the ints read 0 until set.
 */
package com.fenrotix.uncleserver.data.model;

public class EveryDayRedPacketBean {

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
