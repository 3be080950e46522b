/*
 * Holds a list of Strings under a BaseResult; the getter returns the stored list itself, or null
 * if never set.
 */
package com.fenrotix.uncleserver.result;

import java.util.List;

public class PigWinnerResult extends BaseResult {

    private List<String> pigWinnerList;

    public List<String> getPigWinnerList() {
        return pigWinnerList;
    }

    public void setPigWinnerList(List<String> pigWinnerList) {
        this.pigWinnerList = pigWinnerList;
    }
}
