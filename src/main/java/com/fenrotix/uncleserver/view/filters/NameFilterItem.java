/*
 * Holds one name-filter value and shows it as its label, where an empty name means no filter.
 */
package com.fenrotix.uncleserver.view.filters;

public class NameFilterItem implements IFilterItem{
    private String name;

    public NameFilterItem() {
    }

    public NameFilterItem(String name) {
        this.name = name;
    }

    public void setLabel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getDisplayLabel() {
        // Both null and "" show the default label.
        return this.name!=null&&!"".equals(this.name)?this.name:"默认";
    }
}
