// Stand-in for AMap maps (com.amap.api.maps.model.Marker): a marker kept by the map.
// A marker pinned by pixels stays at that screen point whatever the camera does.
package com.amap.api.maps.model;

import java.util.List;

public class Marker {
    private final List<Marker> owner;
    private final LatLng position;
    private final BitmapDescriptor icon;
    private Object object;
    private boolean pinned;
    private int pinX, pinY;

    public Marker(List<Marker> owner, MarkerOptions options) {
        this.owner = owner;
        this.position = options.position;
        this.icon = options.icon;
    }

    public com.amap.api.maps.Projection projection;   // set by AMap.addMarker

    /** A marker pinned by pixels stands on the map point under that pixel. */
    public LatLng getPosition() {
        return pinned && projection != null ? projection.fromScreenLocation(new android.graphics.Point(pinX, pinY)) : position;
    }

    public void setPositionByPixels(int x, int y) {
        pinned = true;
        pinX = x;
        pinY = y;
    }

    public boolean isPinned() {
        return pinned;
    }

    public int getPinX() {
        return pinX;
    }

    public int getPinY() {
        return pinY;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public Object getObject() {
        return object;
    }

    public void remove() {
        owner.remove(this);
    }
}
