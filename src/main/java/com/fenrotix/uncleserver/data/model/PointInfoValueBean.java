/*
 * Read-only holder of a name string and the int values state and type, none of them assigned in
 * this class.
 */
package com.fenrotix.uncleserver.data.model;

public class PointInfoValueBean {
    private String name;
    private int state;
    private int type;

    public String getName() {
        return name;
    }

    public int getState() {
        return state;
    }

    public int getType() {
        return type;
    }
}
