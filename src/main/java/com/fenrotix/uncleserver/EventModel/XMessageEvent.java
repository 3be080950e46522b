/*
 * Wraps one int type, fixed at construction and read back.
 */
package com.fenrotix.uncleserver.EventModel;

public class XMessageEvent {
    private int type;

    public XMessageEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
