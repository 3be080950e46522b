/*
 * Holds seven strings for a combo request: category, city, combo type, previous combo type,
 * duration, order and times.
 */
package com.fenrotix.uncleserver.params;

public class GetComboFormParam extends BaseParam {
    private String categoryid;
    private String city;
    private String combotype;
    private String duration;
    /**
     * combotype and oldcombotype are separate fields, so a request can carry both the new and the
     * old type.
     */
    private String oldcombotype;
    private String orderid;
    /**
     * times and duration are text; callers convert numbers before setting them.
     */
    private String times;

    public void setCategoryid(String categoryid) {
        this.categoryid = categoryid;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCombotype(String combotype) {
        this.combotype = combotype;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setOldcombotype(String oldcombotype) {
        this.oldcombotype = oldcombotype;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setTimes(String times) {
        this.times = times;
    }
}
