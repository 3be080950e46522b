/*
 * Read-only holder of comcontent, comtitle and duration strings, with a mutable selected flag.
 */
package com.fenrotix.uncleserver.data.model;

public class Combo {
    private String comcontent;
    private String comtitle;
    private String duration;
    /**
     * selected starts false and is the only field callers can change.
     */
    private boolean selected;

    public String getComcontent() {
        return comcontent;
    }

    public String getComtitle() {
        return comtitle;
    }

    public String getDuration() {
        return duration;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
