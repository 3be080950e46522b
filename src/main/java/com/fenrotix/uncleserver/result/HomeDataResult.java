/*
 * Holds a home-page response: string values, two RoundValues lists, icon and ad lists, and a
 * PackageObject list, each with a pass-through getter and setter. The sample in the class comment
 * shows the expected key for each field except days, which has no sample entry. toString renders
 * every field on one line.
 */
package com.fenrotix.uncleserver.result;

import com.fenrotix.uncleserver.data.model.AdValue;
import com.fenrotix.uncleserver.data.model.IconValue;
import com.fenrotix.uncleserver.data.model.PackageObject;
import com.fenrotix.uncleserver.data.model.RoundValues;

import java.util.List;

public class HomeDataResult extends BaseResult {

    /**
     * bargain_entry_pagenum : 3
     * mealTop : 最有价格的东西都在这里出售，总有一款适合您
     * roundValuesup : [{"order":1,"picurl":"2018/0104441519316358.png","title":"优质好房"}]
     * roundValuesdown : [{"order":1,"picurl":"2018/810227401519316302.png","title":"神仙团队"},{"order":2,"picurl":"2018/920606951519316319.png","title":"定期巡检"},{"order":3,"picurl":"2018/518942001519316337.png","title":"售后无忧"}]
     * iconList : [{"order":1,"redpacketintegrel":""},{"order":2,"redpacketintegrel":""},{"order":3,"redpacketintegrel":""},{"order":4,"redpacketintegrel":""},{"order":5,"redpacketintegrel":""},{"order":6,"redpacketintegrel":""},{"order":7,"redpacketintegrel":""},{"order":8,"redpacketintegrel":""},{"order":9,"redpacketintegrel":""},{"order":10,"redpacketintegrel":""}]
     * adList : [{"adid":1,"title":"测试广告","picurl":"rrrrrrrrrrrrrr","groupid":3,"order":1},{"adid":2,"title":"测试广告","picurl":"rrrrrrrrrrrrrr","groupid":3,"order":1},{"adid":3,"title":"测试广告","picurl":"rrrrrrrrrrrrrr","groupid":3,"order":1},{"adid":4,"title":"测试广告","picurl":"rrrrrrrrrrrrrr","groupid":3,"order":1},{"adid":5,"title":"测试广告","picurl":"rrrrrrrrrrrrrr","groupid":3,"order":1}]
     * moduleListC : [{"great":false,"groupid":5,"order":1,"title":"测试广告","categoryid":3},{"great":false,"groupid":5,"order":1,"title":"测试广告","categoryid":3},{"great":false,"groupid":5,"order":1,"title":"测试广告","categoryid":3},{"great":false,"groupid":5,"order":1,"title":"测试广告","categoryid":3},{"great":false,"groupid":5,"order":1,"title":"测试广告","categoryid":3}]
     */

    private String days;
    /**
     * A String here even though the sample shows a bare 3, so callers convert it themselves.
     */
    private String bargain_entry_pagenum;
    private String mealTop;
    /**
     * roundValuesup and roundValuesdown share the RoundValues type; the sample puts one entry in
     * the up list and three, ordered 1 to 3, in the down list.
     */
    private List<RoundValues> roundValuesup;
    private List<RoundValues> roundValuesdown;
    /**
     * Holds PackageObject entries, while the field with the same name in GetHomeDataResult holds
     * HomeModelValue, so the two results are not interchangeable.
     */
    private List<PackageObject> moduleListC;
    private List<IconValue> iconList;
    private List<AdValue> adList;

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getBargain_entry_pagenum() {
        return bargain_entry_pagenum;
    }

    public void setBargain_entry_pagenum(String bargain_entry_pagenum) {
        this.bargain_entry_pagenum = bargain_entry_pagenum;
    }

    public String getMealTop() {
        return mealTop;
    }

    public void setMealTop(String mealTop) {
        this.mealTop = mealTop;
    }

    public List<RoundValues> getRoundValuesup() {
        return roundValuesup;
    }

    public void setRoundValuesup(List<RoundValues> roundValuesup) {
        this.roundValuesup = roundValuesup;
    }

    public List<RoundValues> getRoundValuesdown() {
        return roundValuesdown;
    }

    public void setRoundValuesdown(List<RoundValues> roundValuesdown) {
        this.roundValuesdown = roundValuesdown;
    }

    public List<IconValue> getIconList() {
        return iconList;
    }

    public void setIconList(List<IconValue> iconList) {
        this.iconList = iconList;
    }

    public List<AdValue> getAdList() {
        return adList;
    }

    public void setAdList(List<AdValue> adList) {
        this.adList = adList;
    }

    public List<PackageObject> getModuleListC() {
        return moduleListC;
    }

    public void setModuleListC(List<PackageObject> moduleListC) {
        this.moduleListC = moduleListC;
    }

    /**
     * Fields appear as days, bargain_entry_pagenum, mealTop, the two round lists, iconList, adList
     * and then moduleListC, which differs from declaration order; a new field must be added to
     * this string by hand.
     */
    @Override
    public String toString() {
        // Builds the text by concatenation: string fields are wrapped in single quotes and lists
        // use their own toString. A null field prints as null, for example days='null', and an
        // empty standard list prints as [].
        return "HomeDataResult{" +
                "days='" + days + '\'' +
                ", bargain_entry_pagenum='" + bargain_entry_pagenum + '\'' +
                ", mealTop='" + mealTop + '\'' +
                ", roundValuesup=" + roundValuesup +
                ", roundValuesdown=" + roundValuesdown +
                ", iconList=" + iconList +
                ", adList=" + adList +
                ", moduleListC=" + moduleListC +
                '}';
    }
}
