/*
 * Serializable, read-only pair of name and picurl strings, both null unless filled reflectively.
 */
package com.fenrotix.uncleserver.data.model;

import java.io.Serializable;

public class OrderDetailAuntValue implements Serializable {
    private String name;
    private String picurl;

    public String getName() {
        return name;
    }

    public String getPicurl() {
        return picurl;
    }
}
