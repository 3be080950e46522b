// Stand-in for AMap services (com.amap.api.services.geocoder.GeocodeAddress): a matched place.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

public class GeocodeAddress {
    private final PoiItem item;

    /**
     * Every getter reads the wrapped place, while the SDK class holds set fields, including some
     * that this one lacks.
     */
    GeocodeAddress(PoiItem item) {
        this.item = item;
    }

    public LatLonPoint getLatLonPoint() {
        return item.getLatLonPoint();
    }

    public String getFormatAddress() {
        return GeocodeSearch.format(item);
    }

    public String getProvince() {
        return item.getProvinceName();
    }

    public String getCity() {
        return item.getCityName();
    }

    public String getDistrict() {
        return item.getAdName();
    }

    public String getAdcode() {
        return item.getAdCode();
    }
}
