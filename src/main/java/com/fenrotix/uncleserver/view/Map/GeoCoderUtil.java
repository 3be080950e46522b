package com.fenrotix.uncleserver.view.Map;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

/**
 * Reverse geocoding: turns a point into its formatted address. One instance serves the app, like
 * PoiSearchTask; the latest request's listener gets the answer.
 */
public class GeoCoderUtil implements GeocodeSearch.OnGeocodeSearchListener {
    private static GeoCoderUtil mInstance;
    private GeocodeSearch geocodeSearch;
    private GeoCoderAddressListener listener;

    private GeoCoderUtil(Context context) {
        geocodeSearch = new GeocodeSearch(context.getApplicationContext());
        geocodeSearch.setOnGeocodeSearchListener(this);
    }

    public static synchronized GeoCoderUtil getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new GeoCoderUtil(context);
        }
        return mInstance;
    }

    /**
     * Asks for the address within 200 m of the point; the listener gets "" when none is found.
     */
    public void geoAddress(LatLngEntity latLngEntity, GeoCoderAddressListener listener) {
        this.listener = listener;
        LatLonPoint point = new LatLonPoint(latLngEntity.getLatitude(), latLngEntity.getLongitude());
        geocodeSearch.getFromLocationAsyn(new RegeocodeQuery(point, 200, GeocodeSearch.AMAP));
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int code) {
        if (listener == null) {
            return;
        }
        // 1000 is the search service's success code.
        if (code == 1000 && result != null && result.getRegeocodeAddress() != null) {
            listener.onAddressResult(result.getRegeocodeAddress().getFormatAddress());
        } else {
            listener.onAddressResult("");
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int code) {
    }

    public interface GeoCoderAddressListener {
        void onAddressResult(String address);
    }
}
