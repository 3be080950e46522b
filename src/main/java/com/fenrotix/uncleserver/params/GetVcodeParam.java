/*
 * BaseParam subclass carrying a phone and a type string; the phone format is unchecked.
 */
package com.fenrotix.uncleserver.params;

public class GetVcodeParam extends BaseParam {
    private String phone;
    private String type;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setType(String type) {
        this.type = type;
    }
}
