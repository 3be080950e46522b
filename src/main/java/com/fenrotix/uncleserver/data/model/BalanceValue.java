/*
 * Read-only holder of count, logourl, time and title as strings plus an int type.
 */
package com.fenrotix.uncleserver.data.model;

public class BalanceValue {
    /**
     * count is kept as text and returned unformatted and unchecked.
     */
    private String count;
    private String logourl;
    private String time;
    private String title;
    private int type;

    public String getCount() {
        return count;
    }

    public String getLogourl() {
        return logourl;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }
}
