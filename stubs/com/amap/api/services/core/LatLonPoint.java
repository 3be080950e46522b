// Stand-in for AMap services (com.amap.api.services.core.LatLonPoint): a point for searches.
package com.amap.api.services.core;

public class LatLonPoint {
    private final double latitude;
    /**
     * Fields are final with no setters, unlike the SDK class, whose setLatitude and setLongitude
     * change a point.
     */
    private final double longitude;

    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Great-circle distance in metres. */
    public double distanceTo(LatLonPoint o) {
        double dLat = Math.toRadians(o.latitude - latitude), dLng = Math.toRadians(o.longitude - longitude);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(latitude))
                * Math.cos(Math.toRadians(o.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
