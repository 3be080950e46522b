/*
 * Holds one bargain the user started, as an id and a price. It does not extend BaseResult, so it
 * cannot be passed to ResultHandler directly.
 */
package com.fenrotix.uncleserver.result;

/**
 * @Description: 我发起的砍价信息
 */
public class SelfBargainResult {

    /**
     * bargainId : 70
     * bargainPrice : 610.00
     */
    private int bargainId;
    /**
     * A double, so the sample 610.00 prints as 610.0 unless it is formatted.
     */
    private double bargainPrice;

    public int getBargainId() {
        return bargainId;
    }

    public void setBargainId(int bargainId) {
        this.bargainId = bargainId;
    }

    public double getBargainPrice() {
        return bargainPrice;
    }

    public void setBargainPrice(double bargainPrice) {
        this.bargainPrice = bargainPrice;
    }
}
