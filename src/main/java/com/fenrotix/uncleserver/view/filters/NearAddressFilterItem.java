package com.fenrotix.uncleserver.view.filters;

/**
 * An address to search near, as longitude and latitude text with the label shown for it.
 */
public class NearAddressFilterItem implements IFilterItem {

    private String longitude;
    private String latitude;
    private String label;

    public NearAddressFilterItem(String longitude, String latitude, String label) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.label = label;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    @Override
    public String getDisplayLabel() {
        return label;
    }
}
