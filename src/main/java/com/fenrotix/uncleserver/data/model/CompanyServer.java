/*
 * Supplies a filter item whose display label is server_name itself. The label is null until
 * setServer_name runs, and it follows every later change.
 */
package com.fenrotix.uncleserver.data.model;

import com.fenrotix.uncleserver.view.filters.IFilterItem;

public class CompanyServer implements IFilterItem {

    /**
     * choose is a boxed Boolean that starts null, not false; unboxing it while unset, as in if
     * (getChoose()), throws NullPointerException.
     */
    private Boolean choose;

    private int needpic;
    private String server_name;
    private int serverid;

    public Boolean getChoose() {
        return choose;
    }

    public void setChoose(Boolean choose) {
        this.choose = choose;
    }

    public int getNeedpic() {
        return needpic;
    }

    public void setNeedpic(int needpic) {
        this.needpic = needpic;
    }

    public String getServer_name() {
        return server_name;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public int getServerid() {
        return serverid;
    }

    public void setServerid(int serverid) {
        this.serverid = serverid;
    }

    @Override
    public String getDisplayLabel() {
        return server_name;
    }
}
