// Stand-in for AMap maps (com.amap.api.maps.Projection): map points to screen pixels and back,
// in Web Mercator with 256-pixel tiles, the camera target at the centre of the view.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.LatLng;

public class Projection {
    private final AMap map;

    Projection(AMap map) {
        this.map = map;
    }

    /**
     * The camera here has no bearing or tilt, so points map by target and zoom alone, while the
     * SDK's projection also follows rotation and tilt.
     */
    public Point toScreenLocation(LatLng latLng) {
        double scale = scale();
        LatLng c = map.getCameraPosition().target;
        double dx = (x(latLng.longitude) - x(c.longitude)) * scale;
        double dy = (y(latLng.latitude) - y(c.latitude)) * scale;
        return new Point((int) Math.round(map.width() / 2.0 + dx), (int) Math.round(map.height() / 2.0 + dy));
    }

    public LatLng fromScreenLocation(Point point) {
        double scale = scale();
        LatLng c = map.getCameraPosition().target;
        double mx = x(c.longitude) + (point.x - map.width() / 2.0) / scale;
        double my = y(c.latitude) + (point.y - map.height() / 2.0) / scale;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * my))));
        return new LatLng(lat, mx * 360.0 - 180.0);
    }

    private double scale() {
        return 256 * Math.pow(2, map.getCameraPosition().zoom);
    }

    private static double x(double lng) {
        return (lng + 180.0) / 360.0;
    }

    private static double y(double lat) {
        double s = Math.sin(Math.toRadians(lat));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }
}
