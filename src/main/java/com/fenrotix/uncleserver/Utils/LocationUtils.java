/*
 * Keeps one process-wide AMap location client and the last fix it delivered, both in static
 * fields. init must run before fetching, because getCurrentLocation returns without calling back
 * while the client is null. Each fetch registers a listener and starts locating; on the first
 * non-null fix it stops the client, caches the fix with its district and city names, then notifies
 * the caller. getLocation reuses the cached fix unless forced, and setMyApplicationLocationInfo
 * copies a fix into the app's shared user info and coordinates.
 */
package com.fenrotix.uncleserver.Utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.fenrotix.uncleserver.MyApplication;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LocationUtils {
    private static AMapLocationClient mlocationClient;
    public static AMapLocationClientOption mLocationOption = null;

    public static AMapLocation sLocation;

    public static String locationCity_NoChange;// 上次切换城市，这里可能不相同
    public static String locationBigCity_NoChange;

    public static void init(Context context) {
        //上下文 默认高精度 定位间隔时间
        mlocationClient = new AMapLocationClient(context);
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔时间
        mLocationOption.setInterval(2000);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
    }

    public interface MyLocationListener {
        void result(AMapLocation aMapLocation);
    }

    public static void getLocation(final MyLocationListener listener, boolean isForce) {

        if (isForce) {
            getCurrentLocation(listener);
        } else {
            if (sLocation == null) {
                getCurrentLocation(listener);
            } else {
                // The cached fix is delivered at once, inside this call.
                listener.result(sLocation);
            }
        }
    }

    public static void getCurrentLocation(final MyLocationListener listener) {
        if (mlocationClient == null) return;
        mlocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                //返回定位信息
                if (aMapLocation != null) {
                    // Stopping first makes each request one-shot despite the interval set in init.
                    mlocationClient.stopLocation();
                    sLocation = aMapLocation;
                    locationCity_NoChange = aMapLocation.getDistrict();
                    locationBigCity_NoChange = aMapLocation.getCity();
                    Log.i("定位的city", "locationCity_NoChange: " + locationCity_NoChange);
                    Log.i("定位的上级城市", "locationBigCity_NoChange: " + locationBigCity_NoChange);
                    listener.result(aMapLocation);
                }
            }
        });
        mlocationClient.startLocation();
    }

    /**
     * Requires init to have run, since the client is used here without a null check.
     */
    public static void destroy() {
        mlocationClient.onDestroy();
    }

    public static void setMyApplicationLocationInfo(AMapLocation aMapLocation, Context context) {
        CommonUtils.setLocationInfo(context, aMapLocation);
        //定位时间
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        //定位时间
        Date date = new Date(aMapLocation.getTime());
        df.format(date);
        MyApplication.getInstance().saveCityCode(aMapLocation.getCityCode());

        String placeArea = null;
        // Prefers the area-of-interest name and falls back to the point-of-interest name when that
        // is null or empty.
        if (!TextUtils.isEmpty(aMapLocation.getAoiName())) {
            placeArea = aMapLocation.getAoiName();
        } else {
            placeArea = aMapLocation.getPoiName();
        }
        MyApplication.mUserInfo.setAoiName(placeArea);
        MyApplication.mUserInfo.setMyplace(aMapLocation.getCity() + aMapLocation.getDistrict());
        MyApplication.mUserInfo.setBig_city(aMapLocation.getCity());
        // For example, district "A" in city "B" gives "A(B)", while myplace above joins city then
        // district with no separator.
        MyApplication.mUserInfo.setAreaName(aMapLocation.getDistrict() + "(" + aMapLocation.getCity() + ")");
        MyApplication.latitude = aMapLocation.getLatitude();//lat
        MyApplication.longitude = aMapLocation.getLongitude();//lng
        // MyApplication.city receives the district, not the city name.
        MyApplication.city = aMapLocation.getDistrict();
    }
}
