/*
 * Response carrying a list of integer file ids, as the sample in the field comment shows; the list
 * is null until set.
 */
package com.fenrotix.uncleserver.result;

import java.util.List;

public class GetImageResult extends BaseResult {

    /**
     * fileidList : [1,2]
     */

    private List<Integer> fileidList;

    public List<Integer> getFileidList() {
        return fileidList;
    }

    public void setFileidList(List<Integer> fileidList) {
        this.fileidList = fileidList;
    }
}
