// Stand-in for AMap services (com.amap.api.services.core.PoiItem): one place of the data file.
package com.amap.api.services.core;

public class PoiItem {
    private final String title, snippet, typeDes, provinceName, cityName, adName, cityCode, adCode;
    private final LatLonPoint point;

    public PoiItem(String title, String snippet, String typeDes, LatLonPoint point, String provinceName,
                   String cityName, String adName, String cityCode, String adCode) {
        this.title = title;
        this.snippet = snippet;
        this.typeDes = typeDes;
        this.point = point;
        this.provinceName = provinceName;
        this.cityName = cityName;
        this.adName = adName;
        this.cityCode = cityCode;
        this.adCode = adCode;
    }

    public String getTitle() {
        return title;
    }

    /** The street address. */
    public String getSnippet() {
        return snippet;
    }

    public String getTypeDes() {
        return typeDes;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    /** The district. */
    public String getAdName() {
        return adName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAdCode() {
        return adCode;
    }

    /** True when {@code city} names this place's city or district, by name or code. */
    public boolean inCity(String city) {
        return city.equals(cityName) || city.equals(adName) || city.equals(cityCode) || city.equals(adCode);
    }

    /** True when {@code keyword} occurs in the name, the address or the type. */
    public boolean matches(String keyword) {
        return title.contains(keyword) || snippet.contains(keyword) || typeDes.contains(keyword);
    }
}
