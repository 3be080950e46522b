/*
 * Holds a pay type as the int ordinal of a PayType constant, starting at Default.
 */
package com.fenrotix.uncleserver.EventModel;

public class PayResultEvent {
    private int payType;

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public PayResultEvent() {
        // Default is ordinal 0, so a new event reports 0 until setPayType is called.
        this.payType =PayType.Default.ordinal();
    }
}
