/*
 * Holds two separate lists of Aunt, topAuntList and oldAuntList, alongside the BaseResult fields;
 * each list has its own accessors, neither is derived from the other, and both start null.
 */
package com.fenrotix.uncleserver.result;

import com.fenrotix.uncleserver.data.model.Aunt;

import java.util.List;

public class BookAuntListResult extends BaseResult {
    private List<Aunt> topAuntList;

    public List<Aunt> getTopAuntList() {
        return topAuntList;
    }

    public void setTopAuntList(List<Aunt> topAuntList) {
        this.topAuntList = topAuntList;
    }

    private List<Aunt> oldAuntList;

    public List<Aunt> getOldAuntList() {
        return oldAuntList;
    }

    public void setOldAuntList(List<Aunt> oldAuntList) {
        this.oldAuntList = oldAuntList;
    }
}
