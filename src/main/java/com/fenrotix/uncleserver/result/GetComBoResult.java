/*
 * Adds a list of ComboCityValues to the BaseResult fields.
 */
package com.fenrotix.uncleserver.result;

import com.fenrotix.uncleserver.data.model.ComboCityValues;

import java.util.List;

public class GetComBoResult extends BaseResult {

    /**
     * Declared without private, so classes in the same package can read or replace it directly,
     * bypassing the accessors.
     */
    List<ComboCityValues> combocityList;

    public List<ComboCityValues> getCombocityList() {
        return combocityList;
    }

    public void setCombocityList(List<ComboCityValues> combocityList) {
        this.combocityList = combocityList;
    }

}
