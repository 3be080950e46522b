/*
 * Pairs an avatar string with a bargain price and stands alone rather than extending BaseResult;
 * the price is a double that reads 0.0 when never set.
 */
package com.fenrotix.uncleserver.result;

public class BargainResult {

    private String avatar;
    private double bargainPrice;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public double getBargainPrice() {
        return bargainPrice;
    }

    public void setBargainPrice(double bargainPrice) {
        this.bargainPrice = bargainPrice;
    }
}
