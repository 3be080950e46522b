/*
 * Adds a list of BargainOrdersBean entries to the shared BaseResult fields; the list is stored and
 * returned by reference and is null until set.
 */
package com.fenrotix.uncleserver.result;

import com.fenrotix.uncleserver.data.model.BargainOrdersBean;

import java.util.List;

public class BargainOrderResult extends BaseResult {

    private List<BargainOrdersBean> bargainOrders;

    public List<BargainOrdersBean> getBargainOrders() {
        return bargainOrders;
    }

    public void setBargainOrders(List<BargainOrdersBean> bargainOrders) {
        this.bargainOrders = bargainOrders;
    }
}
