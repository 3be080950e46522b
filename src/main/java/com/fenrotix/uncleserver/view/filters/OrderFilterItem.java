/*
 * Holds an order filter entry with only a name. Its display label falls back to "全部订单" when the
 * name is null or empty.
 */
package com.fenrotix.uncleserver.view.filters;

public class OrderFilterItem implements IFilterItem {
    private String name;

    public OrderFilterItem() {
    }

    public OrderFilterItem(String name) {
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
        if (name == null || "".equals(name)) {
            return "全部订单";
        }
        return name;
    }
}
