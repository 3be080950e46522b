/*
 * Response wrapping a single MallParameterValue under parameterDetail, null until set, with
 * pass-through accessors.
 */
package com.fenrotix.uncleserver.result;

import com.fenrotix.uncleserver.data.model.MallParameterValue;

public class MallParameterValueResult extends BaseResult {
    private MallParameterValue parameterDetail;

    public MallParameterValue getParameterDetail() {
        return parameterDetail;
    }

    public void setParameterDetail(MallParameterValue parameterDetail) {
        this.parameterDetail = parameterDetail;
    }
}
