/*
 * Holds a message fixed at construction, plus a tag that only setTag assigns.
 */
package com.fenrotix.uncleserver.EventModel;

public class MessageEvent {
    private String message;
    private String tag;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
