/*
 * Holds two amounts, money and price, each as a double plus a preformatted string (moneystr,
 * pricestr), and a state kept as a string.
 */
package com.fenrotix.uncleserver.view.Order;

public class OrderCancelResult {
    private double money;
    private String moneystr;
    private double price;
    private String pricestr;
    private String state;

    public double getMoney() {
        return money;
    }

    public String getMoneystr() {
        return moneystr;
    }

    public double getPrice() {
        return price;
    }

    public String getPricestr() {
        return pricestr;
    }

    public String getState() {
        return state;
    }
}
