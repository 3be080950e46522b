/*
 * Holds the data for one assistance activity as plain fields with paired getters and setters. A
 * nested AssistUserBean carries the user attached to the activity, and a list holds its
 * AssstanceRecord entries. Each setter only assigns, so nothing checks ranges, nulls, or whether
 * needCount agrees with the size of userModel. Unlike most result classes here, it does not extend
 * BaseResult, so it carries no code, message or result text.
 */
package com.fenrotix.uncleserver.result;

import com.fenrotix.uncleserver.data.model.AssstanceRecord;

import java.util.List;

public class AssistanceActivityResult {

    /**
     * The doubled l is part of the name and appears in getAwardPicUrll and setAwardPicUrll too, so
     * a rename must change the field and both accessors together.
     */
    private String awardPicUrll;
    private String topPicUrl;
    private String assistAwardTitle;
    private String color;
    /**
     * Primitive int fields like this one default to 0 when never set, so reading back 0 cannot be
     * told apart from a value that was never supplied.
     */
    private int needCount;
    private int assistanceUserId;
    private String miniAppTitle;
    private String rule;
    private String awardTitle;
    private int assistanceId;
    private String miniAppPicUrl;
    private String picUrl;
    /**
     * A bare int with no named constants in this class; whatever its values mean lives in the code
     * that sets it.
     */
    private int state;
    private int time;
    /**
     * Null until setAssistUser is called; getAssistUser returns the stored reference itself, so a
     * caller that modifies the returned object changes this result.
     */
    private AssistUserBean assistUser;
    /**
     * The setter stores the given list without copying it, so later changes made through the
     * caller's reference or through getUserModel show up in both.
     */
    private List<AssstanceRecord> userModel;

    public String getAwardPicUrll() {
        return awardPicUrll;
    }

    public void setAwardPicUrll(String awardPicUrll) {
        this.awardPicUrll = awardPicUrll;
    }

    public String getTopPicUrl() {
        return topPicUrl;
    }

    public void setTopPicUrl(String topPicUrl) {
        this.topPicUrl = topPicUrl;
    }

    public String getAssistAwardTitle() {
        return assistAwardTitle;
    }

    public void setAssistAwardTitle(String assistAwardTitle) {
        this.assistAwardTitle = assistAwardTitle;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getNeedCount() {
        return needCount;
    }

    public void setNeedCount(int needCount) {
        this.needCount = needCount;
    }

    public int getAssistanceUserId() {
        return assistanceUserId;
    }

    public void setAssistanceUserId(int assistanceUserId) {
        this.assistanceUserId = assistanceUserId;
    }

    public String getMiniAppTitle() {
        return miniAppTitle;
    }

    public void setMiniAppTitle(String miniAppTitle) {
        this.miniAppTitle = miniAppTitle;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public String getAwardTitle() {
        return awardTitle;
    }

    public void setAwardTitle(String awardTitle) {
        this.awardTitle = awardTitle;
    }

    public int getAssistanceId() {
        return assistanceId;
    }

    public void setAssistanceId(int assistanceId) {
        this.assistanceId = assistanceId;
    }

    public String getMiniAppPicUrl() {
        return miniAppPicUrl;
    }

    public void setMiniAppPicUrl(String miniAppPicUrl) {
        this.miniAppPicUrl = miniAppPicUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public AssistUserBean getAssistUser() {
        return assistUser;
    }

    public void setAssistUser(AssistUserBean assistUser) {
        this.assistUser = assistUser;
    }


    public List<AssstanceRecord> getUserModel() {
        return userModel;
    }

    public void setUserModel(List<AssstanceRecord> userModel) {
        this.userModel = userModel;
    }

    /**
     * Static nested class, so it can be created without an AssistanceActivityResult instance; it
     * is a flat holder whose accessors only assign and return.
     */
    public static class AssistUserBean {

        private String avatarurl;
        private int balance;
        private int couponcount;
        private int hascoupon;
        private int invitationed_state;
        private int level;
        private int paypswstate;
        private int point;
        /**
         * The accessor names keep the underscore (getReal_name, setReal_name), so bean property
         * names derived from them keep it as well; a rename has to change all three.
         */
        private String real_name;
        private int sign_week;
        private int today_sign;
        /**
         * Separate from assistanceUserId in the outer class, and nothing here keeps the two values
         * in step.
         */
        private int userid;
        private int vipCount;

        public String getAvatarurl() {
            return avatarurl;
        }

        public void setAvatarurl(String avatarurl) {
            this.avatarurl = avatarurl;
        }

        public int getBalance() {
            return balance;
        }

        public void setBalance(int balance) {
            this.balance = balance;
        }

        public int getCouponcount() {
            return couponcount;
        }

        public void setCouponcount(int couponcount) {
            this.couponcount = couponcount;
        }

        public int getHascoupon() {
            return hascoupon;
        }

        public void setHascoupon(int hascoupon) {
            this.hascoupon = hascoupon;
        }

        public int getInvitationed_state() {
            return invitationed_state;
        }

        public void setInvitationed_state(int invitationed_state) {
            this.invitationed_state = invitationed_state;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public int getPaypswstate() {
            return paypswstate;
        }

        public void setPaypswstate(int paypswstate) {
            this.paypswstate = paypswstate;
        }

        public int getPoint() {
            return point;
        }

        public void setPoint(int point) {
            this.point = point;
        }

        public String getReal_name() {
            return real_name;
        }

        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }

        public int getSign_week() {
            return sign_week;
        }

        public void setSign_week(int sign_week) {
            this.sign_week = sign_week;
        }

        public int getToday_sign() {
            return today_sign;
        }

        public void setToday_sign(int today_sign) {
            this.today_sign = today_sign;
        }

        public int getUserid() {
            return userid;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }

        public int getVipCount() {
            return vipCount;
        }

        public void setVipCount(int vipCount) {
            this.vipCount = vipCount;
        }
    }
}
