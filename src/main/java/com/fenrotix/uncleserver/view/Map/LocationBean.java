/*
 * Immutable value object: the constructor sets all seven fields and only getters follow.
 */
package com.fenrotix.uncleserver.view.Map;

/**
 * One POI found by the map search. content is the POI's snippet (the street address).
 */
public class LocationBean {
    /**
     * Longitude comes first in both the fields and the constructor, the reverse of the usual
     * lat/lon order, so callers must pass lon before lat.
     */
    private double lon;
    private double lat;
    private String title;
    private String content;
    /**
     * The three region names are plain strings; no field is checked for null.
     */
    private String provience;
    private String city;
    private String area;

    public LocationBean(double lon, double lat, String title, String content, String provience, String city, String area) {
        this.lon = lon;
        this.lat = lat;
        this.title = title;
        this.content = content;
        this.provience = provience;
        this.city = city;
        this.area = area;
    }

    public double getLon() {
        return lon;
    }

    public double getLat() {
        return lat;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getProvience() {
        return provience;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }
}
