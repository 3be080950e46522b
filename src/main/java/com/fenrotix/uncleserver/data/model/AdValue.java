/*
 * Read-only holder of basetime, contentid and picurl strings plus an int type, none of them
 * assigned in this class.
 */
package com.fenrotix.uncleserver.data.model;

public class AdValue {
    private String basetime;
    private String contentid;
    private String picurl;
    private int type;

    public String getBasetime() {
        return basetime;
    }

    public String getContentid() {
        return contentid;
    }

    public String getPicurl() {
        return picurl;
    }

    public int getType() {
        return type;
    }
}
