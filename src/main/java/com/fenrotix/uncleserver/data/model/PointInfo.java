/*
 * Read-only holder of level, next_point, point and power, all kept as strings, so comparing point
 * with next_point numerically needs parsing.
 */
package com.fenrotix.uncleserver.data.model;

public class PointInfo {
    private String level;
    private String next_point;
    private String point;
    private String power;

    public String getLevel() {
        return level;
    }

    public String getNext_point() {
        return next_point;
    }

    public String getPoint() {
        return point;
    }

    public String getPower() {
        return power;
    }
}
