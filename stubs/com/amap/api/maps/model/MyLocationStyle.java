// Stand-in for AMap maps (com.amap.api.maps.model.MyLocationStyle): how the user's dot looks.
package com.amap.api.maps.model;

public class MyLocationStyle {
    /**
     * These are only stored and nothing reads them, unlike the SDK's styled location dot.
     */
    private BitmapDescriptor icon;
    private int strokeColor;
    private float strokeWidth;
    private int radiusFillColor;

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public MyLocationStyle strokeWidth(float width) {
        strokeWidth = width;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        radiusFillColor = color;
        return this;
    }
}
