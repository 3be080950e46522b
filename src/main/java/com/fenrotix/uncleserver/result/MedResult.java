/*
 * Response with three lists of Strings; the sample entries for mi_list are relative file paths.
 */
package com.fenrotix.uncleserver.result;

import java.util.List;

public class MedResult extends BaseResult {

    /**
     * mi_list : ["2018/582093501521676870.png","2018/493083561521676919.png"]
     */

    private List<String> mi_list;
    /**
     * mp_list and mdp_list have no sample entry and are independent of mi_list; each is null until
     * its setter runs.
     */
    private List<String> mp_list;
    private List<String> mdp_list;

    public List<String> getMp_list() {
        return mp_list;
    }

    public List<String> getMi_list() {
        return mi_list;
    }

    public void setMi_list(List<String> mi_list) {
        this.mi_list = mi_list;
    }

    public void setMp_list(List<String> mp_list) {
        this.mp_list = mp_list;
    }

    public List<String> getMdp_list() {
        return mdp_list;
    }

    public void setMdp_list(List<String> mdp_list) {
        this.mdp_list = mdp_list;
    }
}
