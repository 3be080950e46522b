/*
 * Request holder on BaseParam gathering eight string fields for one query; each setter just
 * assigns its field, so any subset may be set and the rest stay null.
 */
package com.fenrotix.uncleserver.params;

public class GetServerCategoryParams extends BaseParam {
    private String categoryid;
    private String city;
    private String combotype;
    private String comtitle;
    /**
     * duration and times are strings, not numbers; no unit or range is enforced here.
     */
    private String duration;
    private String seckillid;
    private String thirdids;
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

    public void setComtitle(String comtitle) {
        this.comtitle = comtitle;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setSeckillid(String seckillid) {
        this.seckillid = seckillid;
    }

    public void setThirdids(String thirdids) {
        this.thirdids = thirdids;
    }

    public void setTimes(String times) {
        this.times = times;
    }
}
