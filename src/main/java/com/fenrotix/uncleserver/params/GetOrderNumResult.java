/*
 * Read-only result exposing one int count, which defaults to 0 when never assigned.
 */
package com.fenrotix.uncleserver.params;

public class GetOrderNumResult {
    private int orderCount;

    public int getOrderCount() {
        return orderCount;
    }
}
