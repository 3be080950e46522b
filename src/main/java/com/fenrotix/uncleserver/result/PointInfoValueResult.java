/*
 * Holds a list of PointInfoValueBean under a BaseResult in a field whose name starts with a
 * capital; the setter assigns it directly, as the lower-case parameter does not shadow it.
 */
package com.fenrotix.uncleserver.result;

import com.fenrotix.uncleserver.data.model.PointInfoValueBean;

import java.util.List;

public class PointInfoValueResult  extends BaseResult{
    private List<PointInfoValueBean> PointInfoVaule;

    public List<PointInfoValueBean> getPointInfoVaule() {
        return PointInfoVaule;
    }

    public void setPointInfoVaule(List<PointInfoValueBean> pointInfoVaule) {
        PointInfoVaule = pointInfoVaule;
    }
}
