/*
 * Immutable longitude/latitude pair built from a "lng,lat" string, from two doubles, or from an
 * AMap LatLonPoint.
 */
package com.fenrotix.uncleserver.view.Map;

import com.amap.api.services.core.LatLonPoint;

public class LatLngEntity {
    private final double longitude;
    private final double latitude;

    /**
     * Expects longitude first: "116.4,39.9" gives longitude 116.4 and latitude 39.9. A string
     * without a comma, or with a part that is not a number, throws.
     */
    public LatLngEntity(String strLngLat) {
        String lng = strLngLat.split(",")[0];
        this.longitude = Double.parseDouble(lng);
        String lat = strLngLat.split(",")[1];
        this.latitude = Double.parseDouble(lat);
    }

    /**
     * The parameters come latitude first, the reverse of the string form.
     */
    public LatLngEntity(double latitude, double longitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public LatLngEntity(LatLonPoint latLonPoint) {
        this.longitude = latLonPoint.getLongitude();
        this.latitude = latLonPoint.getLatitude();
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
