/*
 * Response for a mall home page with module, sort and banner lists, each passed through unchanged
 * by its accessors.
 */
package com.fenrotix.uncleserver.result;

import com.fenrotix.uncleserver.data.model.MallHomeBanner;
import com.fenrotix.uncleserver.data.model.MallSort;

import java.util.List;

public class MallHomeDataResult extends BaseResult {
    /**
     * Public, unlike its siblings, so code can replace the list directly without setModuleList;
     * the element type is the ModeulList type nested in ModuleResult.
     */
    public List<ModuleResult.ModeulList> moduleList;
    private List<MallSort> sortList;
    private List<MallHomeBanner> bannerList;

    public List<ModuleResult.ModeulList> getModuleList() {
        return moduleList;
    }

    public void setModuleList(List<ModuleResult.ModeulList> moduleList) {
        this.moduleList = moduleList;
    }

    public List<MallSort> getSortList() {
        return sortList;
    }

    public void setSortList(List<MallSort> sortList) {
        this.sortList = sortList;
    }

    public List<MallHomeBanner> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<MallHomeBanner> bannerList) {
        this.bannerList = bannerList;
    }
}
