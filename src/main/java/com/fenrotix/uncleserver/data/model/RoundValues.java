/*
 * Carries one entry's values in fields with matching getters and setters, and adds a toString that
 * prints every field. Nothing is validated or computed, so each getter returns exactly what its
 * setter last stored.
 */
package com.fenrotix.uncleserver.data.model;

public class RoundValues {
    private int roundid;
    private int categoryid;
    /**
     * contentid is kept as a String while the other identifiers here are ints, so it holds
     * whatever text it was given, including null.
     */
    private String contentid;
    private int jumptype;
    private int needpic;
    private int chooseType;
    private String picurl;
    private String secondname;
    private String thirdname;
    private int type;
    private int thirdid;

    public int getChooseType() {
        return chooseType;
    }

    public void setChooseType(int chooseType) {
        this.chooseType = chooseType;
    }

    public int getRoundid() {
        return roundid;
    }

    public void setRoundid(int roundid) {
        this.roundid = roundid;
    }

    public int getCategoryid() {
        return categoryid;
    }

    public void setCategoryid(int categoryid) {
        this.categoryid = categoryid;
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

    public int getThirdid() {
        return thirdid;
    }

    public void setThirdid(int thirdid) {
        this.thirdid = thirdid;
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

    /**
     * Prints the fields in its own order rather than declaration order: it starts with categoryid,
     * places roundid in the middle, and wraps the four String fields in single quotes.
     */
    @Override
    public String toString() {
        // A null String is appended as the text null inside the quotes, so a fresh instance prints
        // RoundValues{categoryid=0, contentid='null', jumptype=0, ... thirdid=0}.
        return "RoundValues{" +
                "categoryid=" + categoryid +
                ", contentid='" + contentid + '\'' +
                ", jumptype=" + jumptype +
                ", needpic=" + needpic +
                ", chooseType=" + chooseType +
                ", picurl='" + picurl + '\'' +
                ", roundid=" + roundid +
                ", secondname='" + secondname + '\'' +
                ", thirdname='" + thirdname + '\'' +
                ", type=" + type +
                ", thirdid=" + thirdid +
                '}';
    }

}
