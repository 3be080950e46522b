package com.fenrotix.uncleserver.view.filters;

/**
 * A choice in a select filter: the id sent to the server and its label; a null label is the
 * "默认" (any) entry.
 */
public class SelectFilterItem implements IFilterItem {

    private String id;
    private String label;

    public SelectFilterItem(String id, String label) {
        this.id = id;
        this.label = label;
    }

    public String getId() {
        return id;
    }

    @Override
    public String getDisplayLabel() {
        return label != null && !"".equals(label) ? label : "默认";
    }
}
