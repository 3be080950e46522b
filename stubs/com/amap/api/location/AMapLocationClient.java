// Stand-in for AMap location (com.amap.api.location.AMapLocationClient): the positioning device.
// Each startLocation hands the listener one fix, on the main thread, read from system properties
// (defaults: the centre of 诸暨市, 绍兴市, 浙江省):
//   amap.lat 29.7136, amap.lng 120.2364, amap.province 浙江省, amap.city 绍兴市,
//   amap.district 诸暨市, amap.citycode 0575, amap.adcode 330681,
//   amap.address 浙江省绍兴市诸暨市, amap.street, amap.aoi, amap.poi (empty).
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option;
    private boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!started || listener == null) return;
            // one fix per start; the app stops or restarts the client itself
            started = false;
            listener.onLocationChanged(currentFix());
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        started = true;
        handler.removeCallbacks(deliver);
        handler.post(deliver);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(deliver);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    /** The fix the settings describe. */
    public static AMapLocation currentFix() {
        AMapLocation l = new AMapLocation("lbs");
        l.setLatitude(Double.parseDouble(System.getProperty("amap.lat", "29.7136")));
        l.setLongitude(Double.parseDouble(System.getProperty("amap.lng", "120.2364")));
        l.setAccuracy(30f);
        l.setTime(System.currentTimeMillis());
        l.country = "中国";
        l.province = System.getProperty("amap.province", "浙江省");
        l.city = System.getProperty("amap.city", "绍兴市");
        l.district = System.getProperty("amap.district", "诸暨市");
        l.cityCode = System.getProperty("amap.citycode", "0575");
        l.adCode = System.getProperty("amap.adcode", "330681");
        l.address = System.getProperty("amap.address", l.province + l.city + l.district);
        l.street = System.getProperty("amap.street", "");
        l.aoiName = System.getProperty("amap.aoi", "");
        l.poiName = System.getProperty("amap.poi", "");
        return l;
    }
}
