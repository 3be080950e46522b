// Stand-in for AMap maps (com.amap.api.maps.MapView): the map view. It draws no tiles; it holds
// the AMap controller, follows the host's lifecycle calls, pans the camera when dragged and
// clicks the nearest marker when tapped.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class MapView extends FrameLayout {
    private final AMap map = new AMap(this);
    private float downX, downY, lastX, lastY;
    private boolean dragging, loaded;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        double[] cam = savedInstanceState == null ? null : savedInstanceState.getDoubleArray("amap.camera");
        if (cam != null) map.setCamera(new CameraPosition(new LatLng(cam[0], cam[1]), (float) cam[2]), true);
    }

    public void onResume() {
        map.setPaused(false);
    }

    public void onPause() {
        map.setPaused(true);
    }

    public void onDestroy() {
        map.setPaused(true);
        map.clear();
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition c = map.getCameraPosition();
        outState.putDoubleArray("amap.camera", new double[]{c.target.latitude, c.target.longitude, c.zoom});
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The map counts as loaded at its first non-empty layout, since no tiles are drawn here,
        // whereas the SDK reports loading once the map has rendered.
        if (right > left && bottom > top && !loaded) {
            loaded = true;
            map.mapLoaded();
        }
    }

    /**
     * Only one-finger drags and taps are handled, with no pinch zoom or fling as in the SDK, so
     * zoom changes only through moveCamera or a restored camera.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = e.getX();
                downY = lastY = e.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(e.getX() - downX, e.getY() - downY) > slop) dragging = true;
                if (dragging) {
                    pan(e.getX() - lastX, e.getY() - lastY, false);
                    lastX = e.getX();
                    lastY = e.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    pan(e.getX() - lastX, e.getY() - lastY, true);
                } else {
                    map.tap(e.getX(), e.getY(), 3 * slop);
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(e);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** Dragging the map by (dx, dy) moves the camera the other way. */
    private void pan(float dx, float dy, boolean finished) {
        CameraPosition c = map.getCameraPosition();
        LatLng target = map.getProjection().fromScreenLocation(
                new android.graphics.Point((int) (getWidth() / 2f - dx), (int) (getHeight() / 2f - dy)));
        map.setCamera(new CameraPosition(target, c.zoom), finished);
    }
}
