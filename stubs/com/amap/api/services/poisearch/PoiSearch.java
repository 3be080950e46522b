// Stand-in for AMap services (com.amap.api.services.poisearch.PoiSearch): place search over the
// data file (see core.PoiData). A keyword matches name, address or type; the city (name or code
// of a city or district) filters when city-limited; a bound keeps places within its radius,
// nearest first. The result comes on the main thread with code 1000.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiData;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PoiSearch {
    public static final int SUCCESS = 1000;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int code);

        void onPoiItemSearched(PoiItem item, int code);
    }

    public static class Query {
        private final String keyword, category, city;
        private boolean cityLimit;
        private int pageSize = 20;

        public Query(String keyword, String category, String city) {
            this.keyword = keyword == null ? "" : keyword;
            this.category = category == null ? "" : category;
            this.city = city == null ? "" : city;
        }

        public void setCityLimit(boolean limit) {
            cityLimit = limit;
        }

        public void setPageSize(int size) {
            pageSize = size;
        }

        /** The data file has no sub-places, so this changes nothing. */
        public void requireSubPois(boolean require) {
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.radius = radiusInMeters;
        }
    }

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public Query getQuery() {
        return query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /**
     * search() runs on the calling thread here and only the result is posted, unlike AMap, which
     * searches off the calling thread; the listener is read when the post runs.
     */
    public void searchPOIAsyn() {
        final PoiResult result = search();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onPoiSearched(result, SUCCESS);
            }
        });
    }

    private PoiResult search() {
        ArrayList<PoiItem> found = new ArrayList<>();
        for (PoiItem item : PoiData.all()) {
            if (query.cityLimit && !query.city.isEmpty() && !item.inCity(query.city)) continue;
            if (!query.keyword.isEmpty() && !item.matches(query.keyword)) continue;
            if (!query.category.isEmpty() && !item.getTypeDes().contains(query.category)) continue;
            if (bound != null && bound.center != null && item.getLatLonPoint().distanceTo(bound.center) > bound.radius) continue;
            found.add(item);
        }
        if (bound != null && bound.center != null) {
            final LatLonPoint c = bound.center;
            Collections.sort(found, new Comparator<PoiItem>() {
                @Override
                public int compare(PoiItem a, PoiItem b) {
                    return Double.compare(a.getLatLonPoint().distanceTo(c), b.getLatLonPoint().distanceTo(c));
                }
            });
        }
        while (found.size() > query.pageSize) found.remove(found.size() - 1);
        return new PoiResult(query, found);
    }
}
