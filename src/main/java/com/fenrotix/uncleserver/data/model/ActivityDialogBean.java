/*
 * Serializable holder for name, picurl, state and a btn_url list of strings, read through getters
 * only.
 */
package com.fenrotix.uncleserver.data.model;

import java.io.Serializable;
import java.util.List;

public class ActivityDialogBean implements Serializable {
    private List<String> btn_url;
    private String name;
    private String picurl;
    private int state;

    /**
     * Returns the stored list itself, so changes a caller makes show up in this bean.
     */
    public List<String> getBtn_url() {
        return btn_url;
    }

    public String getName() {
        return name;
    }

    public String getPicurl() {
        return picurl;
    }

    public int getState() {
        return state;
    }
}
