// Stand-in for AMap services (com.amap.api.services.geocoder.RegeocodeAddress): the address of
// the nearest place in the data file, with the places within the query's radius.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;

import java.util.List;

public class RegeocodeAddress {
    private final PoiItem nearest;
    private final List<PoiItem> pois;

    RegeocodeAddress(PoiItem nearest, List<PoiItem> pois) {
        this.nearest = nearest;
        this.pois = pois;
    }

    /** e.g. 浙江省绍兴市诸暨市暨阳街道市南路诸暨市人民政府 */
    public String getFormatAddress() {
        return GeocodeSearch.format(nearest);
    }

    public String getProvince() {
        return nearest.getProvinceName();
    }

    public String getCity() {
        return nearest.getCityName();
    }

    public String getDistrict() {
        return nearest.getAdName();
    }

    public String getCityCode() {
        return nearest.getCityCode();
    }

    public String getAdCode() {
        return nearest.getAdCode();
    }

    public List<PoiItem> getPois() {
        return pois;
    }
}
