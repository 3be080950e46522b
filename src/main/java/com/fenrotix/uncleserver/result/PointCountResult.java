/*
 * Holds one PointCountBean under a BaseResult; the setter assigns the capitalised field without
 * this, since the parameter name differs in case.
 */
package com.fenrotix.uncleserver.result;

import com.fenrotix.uncleserver.data.model.PointCountBean;

public class PointCountResult extends BaseResult{
    private PointCountBean PointCount;

    public PointCountBean getPointCount() {
        return PointCount;
    }

    public void setPointCount(PointCountBean pointCount) {
        PointCount = pointCount;
    }
}
