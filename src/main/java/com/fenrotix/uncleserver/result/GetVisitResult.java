/*
 * Response with one visit count, held as a String, so callers must parse it.
 */
package com.fenrotix.uncleserver.result;

public class GetVisitResult extends BaseResult {
    private String visitcounts;

    public String getVisitcounts() {
        return visitcounts;
    }

    public void setVisitcounts(String visitcounts) {
        this.visitcounts = visitcounts;
    }
}
