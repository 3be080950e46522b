/*
 * Read-only result pairing one BargainOrdersBean with a color string, both null until assigned.
 */
package com.fenrotix.uncleserver.result;

import com.fenrotix.uncleserver.data.model.BargainOrdersBean;

public class GetBargainOrderResult {
    private BargainOrdersBean bargain;
    private String color;

    public BargainOrdersBean getBargain() {
        return bargain;
    }

    public String getColor() {
        return color;
    }
}
