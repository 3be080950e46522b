/*
 * Holds city, combotype, categoryid, times and duration as plain strings over BaseParam's fields.
 * Each value is stored unchanged and stays null until set.
 */
package com.fenrotix.uncleserver.params;

public class GetComboByCityParam extends BaseParam {
    private String city;
    private String combotype;

    /**
     * The categoryid accessors precede the field's declaration, which is legal because method
     * bodies can use fields declared later.
     */
    public String getCategoryid() {
        return categoryid;
    }

    public void setCategoryid(String categoryid) {
        this.categoryid = categoryid;
    }

    private String categoryid;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCombotype() {
        return combotype;
    }

    public void setCombotype(String combotype) {
        this.combotype = combotype;
    }

    /**
     * times and duration are text with no numeric or range check, so a value such as 4 is carried
     * as "4".
     */
    private String times;
    private String duration;

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
