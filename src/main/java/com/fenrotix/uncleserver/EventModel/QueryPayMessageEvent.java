/*
 * Wraps one message string, set at construction and read through getMessage.
 */
package com.fenrotix.uncleserver.EventModel;

public class QueryPayMessageEvent {
    private String message;

    public QueryPayMessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
