/*
 * Holds a location as text fields plus an isNull flag, with accessors that read and write the
 * fields directly. Every String field starts as "", so getters return a non-null value on a fresh
 * instance. Setters accept null, though, and after setCity(null), getCity returns null.
 */
package com.fenrotix.uncleserver.data.model;

public class LocationInfoBean {
    private String Address = "";
    private String Country = "";
    private String Province = "";
    private String City = "";
    private String District = "";
    private String Street = "";
    private String StreetNum = "";
    private String CityCode = "";
    private String PoiName = "";
    private String AoiName = "";

    /**
     * Longitude and Latitude are Strings with no parsing or range check. A caller must convert
     * them before using them as numbers, and bad text fails only at that point.
     */
    private String Longitude = "";

    private String Latitude = "";

    /**
     * isNull starts true and only setNull changes it; setting any other field leaves it true. A
     * caller filling in a location must call setNull(false) itself for isNull() to report false.
     */
    private boolean isNull = true;

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public boolean isNull() {
        return isNull;
    }

    public void setNull(boolean aNull) {
        isNull = aNull;
    }

    public String getPoiName() {
        return PoiName;
    }

    public void setPoiName(String poiName) {
        PoiName = poiName;
    }

    public String getAoiName() {
        return AoiName;
    }

    public void setAoiName(String aoiName) {
        AoiName = aoiName;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String country) {
        Country = country;
    }

    public String getProvince() {
        return Province;
    }

    public void setProvince(String province) {
        Province = province;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getDistrict() {
        return District;
    }

    public void setDistrict(String district) {
        District = district;
    }

    public String getStreet() {
        return Street;
    }

    public void setStreet(String street) {
        Street = street;
    }

    public String getStreetNum() {
        return StreetNum;
    }

    public void setStreetNum(String streetNum) {
        StreetNum = streetNum;
    }

    public String getCityCode() {
        return CityCode;
    }

    public void setCityCode(String cityCode) {
        CityCode = cityCode;
    }
}
