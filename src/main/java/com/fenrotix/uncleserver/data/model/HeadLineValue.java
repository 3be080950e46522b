/*
 * Read-only holder of one headline item: headid, type and visit_count as ints, and description,
 * linkaddr, picurl, time and title as strings.
 */
package com.fenrotix.uncleserver.data.model;

public class HeadLineValue {
    private String description;
    private int headid;
    private String linkaddr;
    private String picurl;
    private String time;
    private String title;
    private int type;
    /**
     * visit_count is returned as stored and is never incremented here.
     */
    private int visit_count;

    public String getDescription() {
        return description;
    }

    public int getHeadid() {
        return headid;
    }

    public String getLinkaddr() {
        return linkaddr;
    }

    public String getPicurl() {
        return picurl;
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

    public int getVisit_count() {
        return visit_count;
    }
}
