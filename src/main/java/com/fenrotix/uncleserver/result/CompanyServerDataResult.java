/*
 * Adds a list of CompanyServer, named serverlist, to the BaseResult fields; it holds whatever list
 * setServerlist was given, including null.
 */
package com.fenrotix.uncleserver.result;

import com.fenrotix.uncleserver.data.model.CompanyServer;

import java.util.List;

public class CompanyServerDataResult extends BaseResult {

    private List<CompanyServer> serverlist;

    public List<CompanyServer> getServerlist() {
        return serverlist;
    }

    public void setServerlist(List<CompanyServer> serverlist) {
        this.serverlist = serverlist;
    }


}
