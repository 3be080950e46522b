/*
 * Read-only result exposing one list of AdListBean, null until assigned.
 */
package com.fenrotix.uncleserver.result;

import com.fenrotix.uncleserver.data.model.AdListBean;

import java.util.List;

public class HomeAdResult {
    private List<AdListBean> adList;

    public List<AdListBean> getAdList() {
        return adList;
    }
}
