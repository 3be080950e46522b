/*
 * Holds a single PointInfo under a BaseResult, stored and returned as the same reference, null
 * until set.
 */
package com.fenrotix.uncleserver.result;

import com.fenrotix.uncleserver.data.model.PointInfo;

public class PointInfoResult  extends BaseResult{
    private PointInfo pointInfo;

    public PointInfo getPointInfo() {
        return pointInfo;
    }

    public void setPointInfo(PointInfo pointInfo) {
        this.pointInfo = pointInfo;
    }
}
