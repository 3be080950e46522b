/*
 * Read-only holder of day_time, income and three server time strings plus an int state, none of
 * them assigned in this class.
 */
package com.fenrotix.uncleserver.data.model;

public class WorkRecord {
    private String day_time;
    /**
     * income is text, so totalling records requires parsing each value first.
     */
    private String income;
    private String server_end_time;
    private String server_start_time;
    private String server_time;
    private int state;

    public String getDay_time() {
        return day_time;
    }

    public String getIncome() {
        return income;
    }

    public String getServer_end_time() {
        return server_end_time;
    }

    public String getServer_start_time() {
        return server_start_time;
    }

    public String getServer_time() {
        return server_time;
    }

    public int getState() {
        return state;
    }
}
