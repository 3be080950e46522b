/*
 * Adds one list of ListAunt entries to the code, message and result fields inherited from
 * BaseResult; the list stays null until setAuntList is called.
 */
package com.fenrotix.uncleserver.result;

import com.fenrotix.uncleserver.data.model.ListAunt;

import java.util.List;

public class AuntDataResult extends BaseResult {
    private List<ListAunt> auntList;

    public List<ListAunt> getAuntList() {
        return auntList;
    }

    public void setAuntList(List<ListAunt> auntList) {
        this.auntList = auntList;
    }
}
