/*
 * Holds one inquireType string. Unlike the other parameter classes, it does not extend BaseParam,
 * so it carries no access time, app id or token.
 */
package com.fenrotix.uncleserver.params;

public class GetNotifi {

    private String inquireType;

    public String getInquireType() {
        return inquireType;
    }

    public void setInquireType(String inquireType) {
        this.inquireType = inquireType;
    }
}
