/*
 * Wraps an AMap location client: each initLocation call builds a fresh client with high-accuracy,
 * single-result options, starts it, and results go to the given listener.
 */
package com.fenrotix.uncleserver.Utils;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * One high-accuracy location fix for a listener, set up as TransitActivity.initLocation does.
 */
public class LocationUtil {

    private final Context context;
    private AMapLocationClient mlocationClient;

    public LocationUtil(Context context) {
        this.context = context;
    }

    public void initLocation(AMapLocationListener listener) {
        // A client from an earlier call is stopped and destroyed first, so at most one runs per
        // instance.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = new AMapLocationClient(context);
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        // The listener and options are set before startLocation, which begins the request.
        mlocationClient.setLocationListener(listener);
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setInterval(2 * 1000);
        mLocationOption.setOnceLocation(true);
        mLocationOption.setOnceLocationLatest(true);
        mlocationClient.setLocationOption(mLocationOption);
        mlocationClient.startLocation();
    }
}
