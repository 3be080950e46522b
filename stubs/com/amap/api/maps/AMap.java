// Stand-in for AMap maps (com.amap.api.maps.AMap): the map controller behind a MapView.
// It keeps the camera, the markers and the app's listeners; camera changes are reported to the
// camera listener on the main thread, and the location layer runs the app's LocationSource.
package com.amap.api.maps;

import android.location.Location;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public static final int LOCATION_TYPE_SHOW = 0;
    public static final int LOCATION_TYPE_LOCATE = 1;

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    private final MapView view;
    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private final Projection projection = new Projection(this);
    private CameraPosition camera;
    private OnCameraChangeListener cameraListener;
    private OnMarkerClickListener markerListener;
    private OnMapLoadedListener loadedListener;
    private LocationSource locationSource;
    private MyLocationStyle myLocationStyle;
    private int myLocationType = LOCATION_TYPE_LOCATE;
    private boolean myLocationEnabled, paused, active, loaded;
    private Location myLocation;

    private final LocationSource.OnLocationChangedListener locationListener = new LocationSource.OnLocationChangedListener() {
        @Override
        public void onLocationChanged(Location location) {
            boolean first = myLocation == null;
            myLocation = location;
            if (location != null && first && myLocationType == LOCATION_TYPE_LOCATE) {
                moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), camera.zoom));
            }
        }
    };

    AMap(MapView view) {
        this.view = view;
        Location fix = AMapLocationClient.currentFix();
        camera = new CameraPosition(new LatLng(fix.getLatitude(), fix.getLongitude()), 10);
    }

    public void moveCamera(CameraUpdate update) {
        LatLng target = update.target != null ? update.target : camera.target;
        if (target.latitude == camera.target.latitude && target.longitude == camera.target.longitude && update.zoom == camera.zoom) return;
        setCamera(new CameraPosition(target, update.zoom), true);
    }

    void setCamera(final CameraPosition position, final boolean finished) {
        camera = position;
        view.post(new Runnable() {
            @Override
            public void run() {
                if (cameraListener == null) return;
                cameraListener.onCameraChange(position);
                if (finished) cameraListener.onCameraChangeFinish(position);
            }
        });
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(markers, options);
        marker.projection = projection;
        markers.add(marker);
        return marker;
    }

    public void clear() {
        markers.clear();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return projection;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerListener = listener;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        loadedListener = listener;
        if (loaded) mapLoaded();
    }

    /**
     * The style is only stored: nothing here draws a location dot, which the SDK styles from it.
     */
    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public void setMyLocationType(int type) {
        myLocationType = type;
    }

    public void setLocationSource(LocationSource source) {
        if (active && locationSource != null) {
            active = false;
            locationSource.deactivate();
        }
        locationSource = source;
        updateLocationLayer();
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        updateLocationLayer();
    }

    private void updateLocationLayer() {
        boolean want = myLocationEnabled && locationSource != null && !paused;
        if (want && !active) {
            active = true;
            locationSource.activate(locationListener);
        } else if (!want && active) {
            active = false;
            locationSource.deactivate();
        }
    }

    int width() {
        return view.getWidth();
    }

    int height() {
        return view.getHeight();
    }

    void setPaused(boolean paused) {
        this.paused = paused;
        updateLocationLayer();
    }

    void mapLoaded() {
        loaded = true;
        final OnMapLoadedListener l = loadedListener;
        if (l != null) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    l.onMapLoaded();
                }
            });
        }
    }

    /** A tap on the view: the nearest marker within {@code slop} pixels is clicked. */
    boolean tap(float x, float y, float slop) {
        // A marker is hit by its distance from its point within slop, not by its icon's bounds as
        // in the SDK.
        Marker best = null;
        double bestDist = slop;
        for (Marker m : markers) {
            float mx, my;
            if (m.isPinned()) {
                mx = m.getPinX();
                my = m.getPinY();
            } else if (m.getPosition() != null) {
                android.graphics.Point p = projection.toScreenLocation(m.getPosition());
                mx = p.x;
                my = p.y;
            } else {
                continue;
            }
            double d = Math.hypot(mx - x, my - y);
            if (d <= bestDist) {
                bestDist = d;
                best = m;
            }
        }
        return best != null && markerListener != null && markerListener.onMarkerClick(best);
    }
}
