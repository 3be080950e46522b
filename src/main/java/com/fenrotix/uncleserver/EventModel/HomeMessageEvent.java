/*
 * Carries an area, a city and a changeAddress flag. Area and city are fixed at construction; only
 * the flag can be changed afterwards, through setChangeAddress.
 */
package com.fenrotix.uncleserver.EventModel;

public class HomeMessageEvent {
    private String area;
    private String city;
    private boolean changeAddress;

    public HomeMessageEvent(String area, String city, boolean changeAddress) {
        this.area = area;
        this.city = city;
        this.changeAddress = changeAddress;
    }

    public String getArea() {
        return area;
    }

    public String getCity() {
        return city;
    }

    public boolean isChangeAddress() {
        return changeAddress;
    }

    public void setChangeAddress(boolean changeAddress) {
        this.changeAddress = changeAddress;
    }
}
