/*
 * Holds an int combotype and a name, both read-only, plus a selected flag that starts false and is
 * the only field with a setter.
 */
package com.fenrotix.uncleserver.data.model;

public class ComboCityValues {
    private int combotype;
    private String name;
    private boolean selected;

    public int getCombotype() {
        return combotype;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
