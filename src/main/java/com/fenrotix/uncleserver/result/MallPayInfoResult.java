/*
 * Response with an overall price String and a list of MallPayInfoValue entries, matching the price
 * and PayInfo keys in the sample.
 */
package com.fenrotix.uncleserver.result;

import com.fenrotix.uncleserver.data.model.MallPayInfoValue;

import java.util.List;

public class MallPayInfoResult extends BaseResult {

    /**
     * price : 0.0
     * PayInfo : [{"type":1,"parameterid":0,"parameterName":"","parameterDefaultPrice":0.01,"defaultPrice":"0.01","typeName":"萝卜币折扣","parameterPrice":"","priceAdjustment":""},{"type":2,"parameterid":0,"parameterName":"","parameterDefaultPrice":500,"defaultPrice":"500","typeName":"体验金","parameterPrice":"","priceAdjustment":""}]
     */

    private String price;
    /**
     * The capitalised field name matches the sample key; the sample holds two entries, with type 1
     * and type 2.
     */
    private List<MallPayInfoValue> PayInfo;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public List<MallPayInfoValue> getPayInfo() {
        return PayInfo;
    }

    public void setPayInfo(List<MallPayInfoValue> PayInfo) {
        this.PayInfo = PayInfo;
    }
}
