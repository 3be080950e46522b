/*
 * Wraps a single int categoryid, which reads 0 until setCategoryid is called.
 */
package com.fenrotix.uncleserver.data.model;

public class CategoryObject {

    private int categoryid;

    public int getCategoryid() {
        return categoryid;
    }

    public void setCategoryid(int categoryid) {
        this.categoryid = categoryid;
    }
}
