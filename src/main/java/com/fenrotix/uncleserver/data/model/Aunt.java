/*
 * Serializable record for one listed person: id, avatar, name, origin, age, score, location
 * strings and status values, each with a getter and setter. It also has two boolean flags. Every
 * field is a String, int, float or boolean, so Java serialization writes all of them, flags
 * included. Field declarations are scattered between the accessors, but their order has no effect
 * on behavior.
 */
package com.fenrotix.uncleserver.data.model;

import java.io.Serializable;

public class Aunt implements Serializable {

    private int auntid;
    private String avatarurl;
    private String name;
    private String origin_place;

    /**
     * isChoose and selected are separate flags that both start false. Setting one never changes
     * the other, so code that tracks a selection must update whichever flag its screen reads.
     */
    private boolean isChoose = false;
    private boolean selected = false;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getSelfComment() {
        return selfComment;
    }

    public void setSelfComment(String selfComment) {
        this.selfComment = selfComment;
    }

    public String getCommentStr() {
        return commentStr;
    }

    public void setCommentStr(String commentStr) {
        this.commentStr = commentStr;
    }

    public int getIsBusy() {
        return isBusy;
    }

    public void setIsBusy(int isBusy) {
        this.isBusy = isBusy;
    }

    public String getOrder_sumcount() {
        return order_sumcount;
    }

    public void setOrder_sumcount(String order_sumcount) {
        this.order_sumcount = order_sumcount;
    }

    public String getKing_state() {
        return king_state;
    }

    public void setKing_state(String king_state) {
        this.king_state = king_state;
    }

    /**
     * isBusy is an int, not a boolean, so its meaning rests on the numeric value supplied.
     */
    private int isBusy;

    private String selfComment;
    private String commentStr;
    /**
     * order_sumcount and king_state are Strings here, while AuntDetail holds king_state as an int,
     * so copying between the two classes needs a conversion.
     */
    private String order_sumcount;
    private String king_state;

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    private String distance;

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    /**
     * thirdids, longitude and latitude are kept as Strings, like distance. Nothing here parses
     * them, so any numeric use is left to callers.
     */
    private String thirdids;
    private String longitude;
    private String latitude;

    private float score;
    private String age;

    /**
     * Sets only six fields; the rest keep their defaults (null Strings, 0 for isBusy, false for
     * both flags). Age is taken as a String here.
     */
    public Aunt(int auntid, String avatarurl, String name, String origin_place, float score, String age) {
        this.auntid = auntid;
        this.avatarurl = avatarurl;
        this.name = name;
        this.origin_place = origin_place;
        this.score = score;
        this.age = age;
    }

    public Aunt() {
    }

    public int getAuntid() {
        return auntid;
    }

    public void setAuntid(int auntid) {
        this.auntid = auntid;
    }

    public String getAvatarurl() {
        return avatarurl;
    }

    public void setAvatarurl(String avatarurl) {
        this.avatarurl = avatarurl;
    }

    public String getThirdids() {
        return thirdids;
    }

    public void setThirdids(String thirdids) {
        this.thirdids = thirdids;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrigin_place() {
        return origin_place;
    }

    public void setOrigin_place(String origin_place) {
        this.origin_place = origin_place;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }
}
