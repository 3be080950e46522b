/*
 * Holds the parsed home-screen response: one typed list per content block, a few string values and
 * a title object, on top of what BaseResult carries. Every field is plain state, filled through
 * its setter or, for categoryList and homeTitle, by direct public access. Each getter reads it
 * back with no logic in between. Nothing links the lists to each other, so each can be null or
 * empty independently of the rest. Reference fields stay null until set, and no default list is
 * created.
 */
package com.fenrotix.uncleserver.result;

import com.fenrotix.uncleserver.data.model.AdValue;
import com.fenrotix.uncleserver.data.model.AuntValue;
import com.fenrotix.uncleserver.data.model.BannerValue;
import com.fenrotix.uncleserver.data.model.HeadLineValue;
import com.fenrotix.uncleserver.data.model.HomeModelValue;
import com.fenrotix.uncleserver.data.model.HomeTitle;
import com.fenrotix.uncleserver.data.model.HomeValue;
import com.fenrotix.uncleserver.data.model.IconValue;
import com.fenrotix.uncleserver.data.model.MediumValue;
import com.fenrotix.uncleserver.data.model.RepairValue;
import com.fenrotix.uncleserver.data.model.RoundValues;
import com.fenrotix.uncleserver.data.model.SecKillListBean;

import java.util.List;

public class GetHomeDataResult extends BaseResult {
    private List<MediumValue> mediumList;
    private List<RepairValue> repairList;
    private List<AuntValue> auntList;
    private List<HeadLineValue> headlineList;

    private List<HomeValue> homeList;
    private List<AdValue> adList;
    private List<IconValue> iconList;

    private List<BannerValue> bannerList;

    /**
     * Kept as a String rather than a number, so callers parse it themselves and must handle null
     * or non-numeric text.
     */
    private String days;

    /**
     * moduleList, moduleListA, moduleListB and moduleListC all hold HomeModelValue entries, but
     * the class treats them as four separate slots and never merges or splits one into another.
     */
    private List<HomeModelValue> moduleList;

    private List<HomeModelValue> moduleListA;
    private List<HomeModelValue> moduleListB;

    private List<HomeModelValue> moduleListC;
    /**
     * A single list here, while HomeDataResult splits the same RoundValues element type into an up
     * list and a down list.
     */
    private List<RoundValues> roundValues;

    /**
     * The only list of SecKillListBean entries in this result; it stays null until setSeckillList
     * runs.
     */
    private List<SecKillListBean> seckillList;

    /**
     * A String, as in HomeDataResult, which declares a field with the same name and type.
     */
    private String bargain_entry_pagenum;

    /**
     * Public as well as exposed through accessors, so code may assign it directly and bypass
     * setCategoryList; both routes write the same field.
     */
    public List<Integer> categoryList;

    /**
     * Public like categoryList; getHomeTitle returns null until a value is assigned by either
     * route.
     */
    public HomeTitle homeTitle;

    public List<Integer> getCategoryList() {
        return categoryList;
    }

    /**
     * Stores the caller's list reference as given, so later changes to that list show through
     * getCategoryList.
     */
    public void setCategoryList(List<Integer> categoryList) {
        this.categoryList = categoryList;
    }

    public HomeTitle getHomeTitle() {
        return homeTitle;
    }

    public void setHomeTitle(HomeTitle homeTitle) {
        this.homeTitle = homeTitle;
    }

    public String getBargain_entry_pagenum() {
        return bargain_entry_pagenum;
    }

    public void setBargain_entry_pagenum(String bargain_entry_pagenum) {
        this.bargain_entry_pagenum = bargain_entry_pagenum;
    }

    public List<SecKillListBean> getSeckillList() {
        return seckillList;
    }

    public void setSeckillList(List<SecKillListBean> seckillList) {
        this.seckillList = seckillList;
    }

    public List<RoundValues> getRoundValues() {
        return roundValues;
    }

    public void setRoundValues(List<RoundValues> roundValues) {
        this.roundValues = roundValues;
    }

    public List<HomeModelValue> getModuleListC() {
        return moduleListC;
    }

    public void setModuleListC(List<HomeModelValue> moduleListC) {
        this.moduleListC = moduleListC;
    }

    public List<HomeModelValue> getModuleListA() {
        return moduleListA;
    }

    public void setModuleListA(List<HomeModelValue> moduleListA) {
        this.moduleListA = moduleListA;
    }

    public List<HomeModelValue> getModuleListB() {
        return moduleListB;
    }

    public void setModuleListB(List<HomeModelValue> moduleListB) {
        this.moduleListB = moduleListB;
    }

    public List<HomeModelValue> getModuleList() {
        return moduleList;
    }

    public void setModuleList(List<HomeModelValue> moduleList) {
        this.moduleList = moduleList;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public List<BannerValue> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<BannerValue> bannerList) {
        this.bannerList = bannerList;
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

    public List<HomeValue> getHomeList() {
        return homeList;
    }

    public void setHomeList(List<HomeValue> homeList) {
        this.homeList = homeList;
    }

    public List<RepairValue> getRepairList() {
        return repairList;
    }

    public void setRepairList(List<RepairValue> repairList) {
        this.repairList = repairList;
    }

    public List<MediumValue> getMediumList() {
        return mediumList;
    }

    public void setMediumList(List<MediumValue> mediumList) {
        this.mediumList = mediumList;
    }

    public List<AuntValue> getAuntList() {
        return auntList;
    }

    public void setAuntList(List<AuntValue> auntList) {
        this.auntList = auntList;
    }

    public List<HeadLineValue> getHeadlineList() {
        return headlineList;
    }

    public void setHeadlineList(List<HeadLineValue> headlineList) {
        this.headlineList = headlineList;
    }
}
