/*
 * Holds a list of ListAunt entries under a BaseResult; the getter hands back the stored list
 * itself, so changes a caller makes are seen here.
 */
package com.fenrotix.uncleserver.result;

import com.fenrotix.uncleserver.data.model.ListAunt;

import java.util.List;

public class RecommendAuntDataResult extends  BaseResult {

    private List<ListAunt> commendAuntList;

    public List<ListAunt> getCommendAuntList() {
        return commendAuntList;
    }

    public void setCommendAuntList(List<ListAunt> commendAuntList) {
        this.commendAuntList = commendAuntList;
    }
}
