/*
 * Carries one boolean that reads false until setHaveIndex(true) is called.
 */
package com.fenrotix.uncleserver.data.model;

public class HomeItemDivision {
    boolean isHaveIndex;

    public boolean isHaveIndex() {
        return isHaveIndex;
    }

    public void setHaveIndex(boolean haveIndex) {
        isHaveIndex = haveIndex;
    }
}
