// Stand-in for AMap location (com.amap.api.location): the app's callback for a fix.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
