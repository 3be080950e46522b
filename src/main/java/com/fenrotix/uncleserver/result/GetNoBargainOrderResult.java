/*
 * Unlike most results here, it does not extend BaseResult. It carries only a colour string, a
 * share title and one nested BargainGoodsBean, matching the keys in the sample.
 */
package com.fenrotix.uncleserver.result;

import com.fenrotix.uncleserver.data.model.BargainGoodsBean;

public class GetNoBargainOrderResult {

    /**
     * color : #B25FDE
     * shareTitle :
     * bargain : {"orderid":14,"ordertime":1576209358,"haveButton":true,"ordermoney":"1980","bargaining_money":"6.0","title":"kwerjower","bgtitle":"帮你砍一刀！","pagenum":1,"describeImage":"2019/11/801-0-1572496224.png","bargainMoney":"2.0","bargainRate":0.17,"bargainPerson":2,"needBargainMoney":"6.0","spendingMoney":"1980.0","buyState":1,"remainingPeople":3,"bargainTime":"1576790977902"}
     */

    private String color;
    /**
     * May be an empty string, as in the sample.
     */
    private String shareTitle;
    /**
     * Holds the nested object from the sample's bargain key as a whole; it is null when nothing is
     * assigned.
     */
    private BargainGoodsBean bargain;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public BargainGoodsBean getBargain() {
        return bargain;
    }

    public void setBargain(BargainGoodsBean bargain) {
        this.bargain = bargain;
    }
}
