/*
 * Response holding a list of MallOrderValue entries and an int haveMore value.
 */
package com.fenrotix.uncleserver.result;

import com.fenrotix.uncleserver.data.model.MallOrderValue;

import java.util.List;

public class MallOrderListResult extends BaseResult {
    private List<MallOrderValue> MallOrderList;
    /**
     * An int rather than a boolean, reading 0 when never set; nothing here limits it to 0 or 1.
     */
    private int haveMore;

    public int getHaveMore() {
        return haveMore;
    }

    public void setHaveMore(int haveMore) {
        this.haveMore = haveMore;
    }

    public List<MallOrderValue> getMallOrderList() {
        return MallOrderList;
    }

    public void setMallOrderList(List<MallOrderValue> MallOrderList) {
        this.MallOrderList = MallOrderList;
    }
}
