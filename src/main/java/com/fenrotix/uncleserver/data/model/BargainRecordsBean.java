/*
 * Read-only holder of avatar, content and name strings plus a double price.
 */
package com.fenrotix.uncleserver.data.model;

public class BargainRecordsBean {
    private String avatar;
    private String content;
    private String name;
    /**
     * price is a double, so amounts such as 0.1 may not be stored exactly.
     */
    private double price;

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }
}
