/*
 * Pairs one RechargeAdvertisementBean with a list of Float amounts; unlike most classes beside it,
 * it does not extend BaseResult, so it inherits nothing from it.
 */
package com.fenrotix.uncleserver.result;

import java.util.List;

public class RechargeCountResult {

    private RechargeAdvertisementBean rechargeAdvertisement;
    /**
     * Boxed Float elements, so the list can hold null entries; unboxing such an entry, for example
     * float f = list.get(0), throws NullPointerException.
     */
    private List<Float> rechargeCountList;

    public RechargeAdvertisementBean getRechargeAdvertisement() {
        return rechargeAdvertisement;
    }

    public void setRechargeAdvertisement(RechargeAdvertisementBean rechargeAdvertisement) {
        this.rechargeAdvertisement = rechargeAdvertisement;
    }

    public List<Float> getRechargeCountList() {
        return rechargeCountList;
    }

    public void setRechargeCountList(List<Float> rechargeCountList) {
        this.rechargeCountList = rechargeCountList;
    }

    /**
     * Static nested class, so it can be built on its own with new
     * RechargeCountResult.RechargeAdvertisementBean().
     */
    public static class RechargeAdvertisementBean {

        /**
         * The numeric fields are boxed Integers, so null marks a value never set, unlike an int's
         * 0; comparing two of them with == tests identity, which for values outside -128 to 127
         * can be false even when they are equal.
         */
        private Integer chooseType;
        private String contentid;
        private Integer jumptype;
        private Integer needpic;
        private String picurl;
        private Integer roundid;
        private Integer type;

        public Integer getChooseType() {
            return chooseType;
        }

        public void setChooseType(Integer chooseType) {
            this.chooseType = chooseType;
        }

        public String getContentid() {
            return contentid;
        }

        public void setContentid(String contentid) {
            this.contentid = contentid;
        }

        public Integer getJumptype() {
            return jumptype;
        }

        public void setJumptype(Integer jumptype) {
            this.jumptype = jumptype;
        }

        public Integer getNeedpic() {
            return needpic;
        }

        public void setNeedpic(Integer needpic) {
            this.needpic = needpic;
        }

        public String getPicurl() {
            return picurl;
        }

        public void setPicurl(String picurl) {
            this.picurl = picurl;
        }

        public Integer getRoundid() {
            return roundid;
        }

        public void setRoundid(Integer roundid) {
            this.roundid = roundid;
        }

        public Integer getType() {
            return type;
        }

        public void setType(Integer type) {
            this.type = type;
        }
    }
}
