/*
 * Models one page of results: a banner image record, a page count, a title and a list of
 * per-person entries, each holding plain fields behind getters and setters. The two nested classes
 * are static, so a PagePicBean or PageAuntsBean can be created and filled on its own and then
 * attached with setPagePic or setPageAunts. Nothing is checked or derived, and each getter returns
 * exactly what its setter last stored.
 */
package com.fenrotix.uncleserver.data.model;

import java.util.List;

public class TopAuntsBean {
    private PagePicBean pagePic;
    private int pageCount;
    private String pageTitle;
    /**
     * pageAunts is null until setPageAunts runs, and it is stored by reference, so changes to the
     * caller's list are seen through getPageAunts. Nothing here ties pageCount to the list's size.
     */
    private List<PageAuntsBean> pageAunts;

    public PagePicBean getPagePic() {
        return pagePic;
    }

    public void setPagePic(PagePicBean pagePic) {
        this.pagePic = pagePic;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public List<PageAuntsBean> getPageAunts() {
        return pageAunts;
    }

    public void setPageAunts(List<PageAuntsBean> pageAunts) {
        this.pageAunts = pageAunts;
    }

    /**
     * Holds the banner values. Its categoryid, contentid, jumptype, needpic, picurl, secondname,
     * thirdname and type match the fields of RoundValues in name and type, while bannerid and
     * color appear only here.
     */
    public static class PagePicBean {
        private int bannerid;
        private int categoryid;
        /**
         * color is a String and is not parsed or checked, so any text or null is kept.
         */
        private String color;
        private String contentid;
        private int jumptype;
        private int needpic;
        private String picurl;
        private String secondname;
        private String thirdname;
        private int type;

        public int getBannerid() {
            return bannerid;
        }

        public void setBannerid(int bannerid) {
            this.bannerid = bannerid;
        }

        public int getCategoryid() {
            return categoryid;
        }

        public void setCategoryid(int categoryid) {
            this.categoryid = categoryid;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getContentid() {
            return contentid;
        }

        public void setContentid(String contentid) {
            this.contentid = contentid;
        }

        public int getJumptype() {
            return jumptype;
        }

        public void setJumptype(int jumptype) {
            this.jumptype = jumptype;
        }

        public int getNeedpic() {
            return needpic;
        }

        public void setNeedpic(int needpic) {
            this.needpic = needpic;
        }

        public String getPicurl() {
            return picurl;
        }

        public void setPicurl(String picurl) {
            this.picurl = picurl;
        }

        public String getSecondname() {
            return secondname;
        }

        public void setSecondname(String secondname) {
            this.secondname = secondname;
        }

        public String getThirdname() {
            return thirdname;
        }

        public void setThirdname(String thirdname) {
            this.thirdname = thirdname;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * Holds one listed person's values: ids and states as ints, distance as a double, and age,
     * order count and score as Strings, so those three must be converted before they can be
     * compared as numbers.
     */
    public static class PageAuntsBean {
        private String age;
        private int auntid;
        /**
         * distance defaults to 0.0 when never set, which looks the same as a real zero.
         */
        private double distance;
        /**
         * king_state and online_state are ints with no allowed range enforced; whatever int is set
         * is returned.
         */
        private int king_state;
        private String name;
        private int online_state;
        private String order_sumcount;
        private String origin_place;
        private String picurl;
        /**
         * score is text, so sorting by it directly compares characters rather than values; for
         * example, "10" sorts before "9".
         */
        private String score;

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public int getAuntid() {
            return auntid;
        }

        public void setAuntid(int auntid) {
            this.auntid = auntid;
        }

        public double getDistance() {
            return distance;
        }

        public void setDistance(double distance) {
            this.distance = distance;
        }

        public int getKing_state() {
            return king_state;
        }

        public void setKing_state(int king_state) {
            this.king_state = king_state;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getOnline_state() {
            return online_state;
        }

        public void setOnline_state(int online_state) {
            this.online_state = online_state;
        }

        public String getOrder_sumcount() {
            return order_sumcount;
        }

        public void setOrder_sumcount(String order_sumcount) {
            this.order_sumcount = order_sumcount;
        }

        public String getOrigin_place() {
            return origin_place;
        }

        public void setOrigin_place(String origin_place) {
            this.origin_place = origin_place;
        }

        public String getPicurl() {
            return picurl;
        }

        public void setPicurl(String picurl) {
            this.picurl = picurl;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }
    }
}
