/*
 * Lets each filter choice supply its own display text.
 */
package com.fenrotix.uncleserver.view.filters;

public interface IFilterItem {
    public String getDisplayLabel();
}
