/*
 * Read-only result holding a list of BargainOrdersBean plus display strings and two long values,
 * stime and etime; the list is null if never assigned, and the longs default to 0.
 */
package com.fenrotix.uncleserver.result;

import com.fenrotix.uncleserver.data.model.BargainOrdersBean;

import java.util.List;

public class BargainGoodsResult {
    private List<BargainOrdersBean> bargainOrders;
    private String color;
    private String content;
    private long etime;
    private long stime;
    private String toppic;

    public List<BargainOrdersBean> getBargainOrders() {
        return bargainOrders;
    }

    public String getColor() {
        return color;
    }

    public String getContent() {
        return content;
    }

    public long getEtime() {
        return etime;
    }

    public long getStime() {
        return stime;
    }

    public String getToppic() {
        return toppic;
    }
}
