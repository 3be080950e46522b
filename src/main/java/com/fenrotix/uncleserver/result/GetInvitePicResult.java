/*
 * Response holding a list of picture URL strings under entrancePicUrl; the list stays null until
 * set.
 */
package com.fenrotix.uncleserver.result;

import java.util.List;

public class GetInvitePicResult extends BaseResult {
    private List<String> entrancePicUrl;

    public List<String> getEntrancePicUrl() {
        return entrancePicUrl;
    }

    public void setEntrancePicUrl(List<String> entrancePicUrl) {
        this.entrancePicUrl = entrancePicUrl;
    }
}
