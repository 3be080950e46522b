/*
 * BaseParam subclass carrying a single type string, stored without checks.
 */
package com.fenrotix.uncleserver.params;

public class GetPointHtmlParams extends BaseParam {
    private String type;

    public void setType(String type) {
        this.type = type;
    }
}
