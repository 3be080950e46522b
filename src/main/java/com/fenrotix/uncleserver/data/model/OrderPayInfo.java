/*
 * Read-only holder of seventeen values. Price-like fields are split between ints
 * (additional_price, changeprice, lastmoney, unit_price) and doubles (deposit_price, monthmoney,
 * other_pirce, price, tip_price). Times and text are strings, and order_type and singlepay are
 * ints.
 */
package com.fenrotix.uncleserver.data.model;

public class OrderPayInfo {
    /**
     * Summing fields of both kinds promotes the result to double: additional_price 30 plus
     * tip_price 2.5 gives 32.5, while the sum of two int fields stays an int.
     */
    private int additional_price;
    private String address;
    private String categoryName;
    private int changeprice;
    private double deposit_price;
    /**
     * startTime, endTime, serverTime and exceptTime are plain strings, and this class neither
     * parses nor checks their format.
     */
    private String endTime;
    private String exceptTime;
    private int lastmoney;
    private double monthmoney;
    private int order_type;
    private double other_pirce;
    private double price;
    private String serverTime;
    private int singlepay;
    private String startTime;
    private double tip_price;
    private int unit_price;

    public int getAdditional_price() {
        return additional_price;
    }

    public String getAddress() {
        return address;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public int getChangeprice() {
        return changeprice;
    }

    public double getDeposit_price() {
        return deposit_price;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getExceptTime() {
        return exceptTime;
    }

    public int getLastmoney() {
        return lastmoney;
    }

    public double getMonthmoney() {
        return monthmoney;
    }

    public int getOrder_type() {
        return order_type;
    }

    public double getOther_pirce() {
        return other_pirce;
    }

    public double getPrice() {
        return price;
    }

    public String getServerTime() {
        return serverTime;
    }

    public int getSinglepay() {
        return singlepay;
    }

    public String getStartTime() {
        return startTime;
    }

    public double getTip_price() {
        return tip_price;
    }

    public int getUnit_price() {
        return unit_price;
    }
}
