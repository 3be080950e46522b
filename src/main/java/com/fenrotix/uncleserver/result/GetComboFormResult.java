/*
 * Holds a content string, three time strings and two Combo lists, durationList and titleList, on
 * top of the BaseResult fields, each with a plain getter and setter.
 */
package com.fenrotix.uncleserver.result;

import com.fenrotix.uncleserver.data.model.Combo;

import java.util.List;

public class GetComboFormResult extends BaseResult {

    private String content;
    /**
     * times, times1 and times2 are three independent strings; nothing here derives one from
     * another or checks their format.
     */
    private String times;
    private String times1;
    private String times2;
    /**
     * Both lists keep the reference passed to their setter and start null, so a caller must handle
     * null before iterating.
     */
    private List<Combo> durationList;
    private List<Combo> titleList;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<Combo> getDurationList() {
        return durationList;
    }

    public void setDurationList(List<Combo> durationList) {
        this.durationList = durationList;
    }

    public List<Combo> getTitleList() {
        return titleList;
    }

    public void setTitleList(List<Combo> titleList) {
        this.titleList = titleList;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public String getTimes1() {
        return times1;
    }

    public void setTimes1(String times1) {
        this.times1 = times1;
    }

    public String getTimes2() {
        return times2;
    }

    public void setTimes2(String times2) {
        this.times2 = times2;
    }
}
