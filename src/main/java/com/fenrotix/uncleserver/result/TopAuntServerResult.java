/*
 * Holds a list of CompanyServer entries and a canBook flag, and extends BaseResult so
 * ResultHandler can check its code.
 */
package com.fenrotix.uncleserver.result;

import com.fenrotix.uncleserver.data.model.CompanyServer;

import java.util.List;

public class TopAuntServerResult extends BaseResult {

    /**
     * canBook : 1
     * serverlist : [{"companyid":0,"companyname":"","markerprice":0,"price":0,"serviceid":0,"servername":""}]
     */

    private int canBook;
    /**
     * Null when the response has no serverlist.
     */
    private List<CompanyServer> serverlist;

    /**
     * An int flag; the sample shows 1, and callers compare it numerically.
     */
    public int getCanBook() {
        return canBook;
    }

    public void setCanBook(int canBook) {
        this.canBook = canBook;
    }

    public List<CompanyServer> getServerlist() {
        return serverlist;
    }

    public void setServerlist(List<CompanyServer> serverlist) {
        this.serverlist = serverlist;
    }
}
