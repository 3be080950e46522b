/*
 * Holds city, num and type as strings; num is text, not a number.
 */
package com.fenrotix.uncleserver.params;

public class BargainHomeAdParmas extends BaseParam {
    private String city;
    private String num;
    private String type;

    public void setCity(String city) {
        this.city = city;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setType(String type) {
        this.type = type;
    }
}
