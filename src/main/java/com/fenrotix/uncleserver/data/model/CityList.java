/*
 * Read-only holder of city_code, letter and name strings plus an int fast_state; nothing here
 * assigns them, so they default to null and 0.
 */
package com.fenrotix.uncleserver.data.model;

public class CityList {
    private String city_code;
    private int fast_state;
    private String letter;
    private String name;

    public String getCity_code() {
        return city_code;
    }

    public int getFast_state() {
        return fast_state;
    }

    public String getLetter() {
        return letter;
    }

    public String getName() {
        return name;
    }
}
