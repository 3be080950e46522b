/*
 * Adds a list of BargainRecordsBean entries to the shared BaseResult fields; the list is stored
 * and returned as given and stays null until set.
 */
package com.fenrotix.uncleserver.result;

import com.fenrotix.uncleserver.data.model.BargainRecordsBean;

import java.util.List;

public class BargainRecordResult extends BaseResult {

    private List<BargainRecordsBean> bargainRecords;

    public List<BargainRecordsBean> getBargainRecords() {
        return bargainRecords;
    }

    public void setBargainRecords(List<BargainRecordsBean> bargainRecords) {
        this.bargainRecords = bargainRecords;
    }
}
