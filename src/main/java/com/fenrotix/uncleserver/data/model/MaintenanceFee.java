/*
 * Read-only pair of a categoryName string and a double price, both unset in this class.
 */
package com.fenrotix.uncleserver.data.model;

public class MaintenanceFee {
    private String categoryName;
    private double price;

    public String getCategoryName() {
        return categoryName;
    }

    public double getPrice() {
        return price;
    }
}
