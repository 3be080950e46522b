// Stand-in for AMap services (com.amap.api.services.geocoder.GeocodeSearch): geocoding over the
// data file (see core.PoiData). A reverse query answers with the nearest place and the places
// within its radius; a forward query with the places whose name or address holds the text.
// Results come on the main thread: code 1000, or 3000 for a query without a point or text.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiData;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    public static final String GPS = "gps";
    public static final int SUCCESS = 1000;
    public static final int INVALID_QUERY = 3000;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int code);

        void onGeocodeSearched(GeocodeResult result, int code);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /**
     * The search runs on the calling thread here and only the answer is posted to the main thread,
     * unlike AMap, which queries its service off the calling thread.
     */
    public void getFromLocationAsyn(RegeocodeQuery query) {
        final LatLonPoint p = query == null ? null : query.getPoint();
        RegeocodeResult result = null;
        if (p != null && !PoiData.all().isEmpty()) {
            List<PoiItem> sorted = new ArrayList<>(PoiData.all());
            Collections.sort(sorted, new Comparator<PoiItem>() {
                @Override
                public int compare(PoiItem a, PoiItem b) {
                    return Double.compare(a.getLatLonPoint().distanceTo(p), b.getLatLonPoint().distanceTo(p));
                }
            });
            List<PoiItem> near = new ArrayList<>();
            for (PoiItem item : sorted) {
                if (item.getLatLonPoint().distanceTo(p) <= query.getRadius()) near.add(item);
            }
            result = new RegeocodeResult(query, new RegeocodeAddress(sorted.get(0), near));
        }
        final RegeocodeResult r = result;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onRegeocodeSearched(r, r == null ? INVALID_QUERY : SUCCESS);
            }
        });
    }

    public void getFromLocationNameAsyn(GeocodeQuery query) {
        GeocodeResult result = null;
        if (query != null && !query.getLocationName().isEmpty()) {
            String name = query.getLocationName();
            List<GeocodeAddress> found = new ArrayList<>();
            for (PoiItem item : PoiData.all()) {
                if ((query.getCity().isEmpty() || item.inCity(query.getCity()))
                        && (item.matches(name) || name.contains(item.getTitle()))) {
                    found.add(new GeocodeAddress(item));
                }
            }
            result = new GeocodeResult(query, found);
        }
        final GeocodeResult r = result;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGeocodeSearched(r, r == null ? INVALID_QUERY : SUCCESS);
            }
        });
    }

    static String format(PoiItem item) {
        String city = item.getCityName().equals(item.getAdName()) ? "" : item.getCityName();
        return item.getProvinceName() + city + item.getAdName() + item.getSnippet() + item.getTitle();
    }
}
