/*
 * Response carrying a list of package offers, each a HkPackageValueBean of titles, prices, ids and
 * picture links plus a selection flag. The outer class only wraps the list. All per-offer data and
 * the flag live in the nested bean, whose accessors pass values straight through.
 */
package com.fenrotix.uncleserver.result;

import java.io.Serializable;
import java.util.List;

public class GetTaoCanResult extends BaseResult {
    /**
     * The field name starts with a capital letter, matching getHkPackageValue and
     * setHkPackageValue; the list is null until set.
     */
    private List<HkPackageValueBean> HkPackageValue;

    public List<HkPackageValueBean> getHkPackageValue() {
        return HkPackageValue;
    }

    public void setHkPackageValue(List<HkPackageValueBean> HkPackageValue) {
        this.HkPackageValue = HkPackageValue;
    }

    /**
     * Implements Serializable, and every field is a String, int or boolean, so an instance can be
     * written with Java serialization as it stands.
     */
    public static class HkPackageValueBean implements Serializable {
        /**
         * behindTitle : AAAA
         * extra_depict : string
         * festivalid : 3
         * frontTitle : 特价:
         * hkpackageid : 3
         * orig : 30
         * packageContent : string
         * packageTitle : 【8天6晚】澳洲南半岛布里斯班悉尼堪培拉墨尔本黄金海岸城市自由行五日游
         * price : ￥ 最新报价￥1999
         * title : [调接口] 测试_测试阿里云
         */
        private boolean isChoose;
        private String behindTitle;
        private String extra_depict;
        private int festivalid;
        private String frontTitle;
        private int hkpackageid;
        /**
         * homeidUrl and picurl have no entry in the sample above, so a response shaped like it
         * leaves them null.
         */
        private String homeidUrl;
        /**
         * orig and price are both Strings, and the sample price mixes symbols with text, so
         * neither can be assumed to parse as a number.
         */
        private String orig;
        private String packageContent;
        private String packageTitle;
        private String picurl;
        private String price;
        private String title;

        /**
         * The field is named isChoose while its accessors are isChoose and setChoose, so bean
         * introspection sees a boolean property called choose; it starts false.
         */
        public boolean isChoose() {
            return isChoose;
        }

        public void setChoose(boolean choose) {
            isChoose = choose;
        }

        public String getBehindTitle() {
            return behindTitle;
        }

        public void setBehindTitle(String behindTitle) {
            this.behindTitle = behindTitle;
        }

        public String getExtra_depict() {
            return extra_depict;
        }

        public void setExtra_depict(String extra_depict) {
            this.extra_depict = extra_depict;
        }

        public int getFestivalid() {
            return festivalid;
        }

        public void setFestivalid(int festivalid) {
            this.festivalid = festivalid;
        }

        public String getFrontTitle() {
            return frontTitle;
        }

        public void setFrontTitle(String frontTitle) {
            this.frontTitle = frontTitle;
        }

        public int getHkpackageid() {
            return hkpackageid;
        }

        public void setHkpackageid(int hkpackageid) {
            this.hkpackageid = hkpackageid;
        }

        public String getHomeidUrl() {
            return homeidUrl;
        }

        public void setHomeidUrl(String homeidUrl) {
            this.homeidUrl = homeidUrl;
        }

        public String getOrig() {
            return orig;
        }

        public void setOrig(String orig) {
            this.orig = orig;
        }

        public String getPackageContent() {
            return packageContent;
        }

        public void setPackageContent(String packageContent) {
            this.packageContent = packageContent;
        }

        public String getPackageTitle() {
            return packageTitle;
        }

        public void setPackageTitle(String packageTitle) {
            this.packageTitle = packageTitle;
        }

        public String getPicurl() {
            return picurl;
        }

        public void setPicurl(String picurl) {
            this.picurl = picurl;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
