/*
 * Holds one listed person's values as a Serializable record with a getter and setter per field and
 * no logic. No serialVersionUID is declared, so the JVM derives one from the class shape, and
 * changing the fields makes earlier serialized instances unreadable.
 */
package com.fenrotix.uncleserver.data.model;

import java.io.Serializable;

public class ListAunt implements Serializable {

    private String categoryName;
    private int auntid;
    private String avatarurl;
    private String name;
    /**
     * score is a float and reads 0.0 until set, which cannot be told apart from a score set to
     * zero.
     */
    private float score;
    /**
     * age, distance, order_sumcount and king_state are Strings, so no numeric range or format
     * applies to them. Comparing them as text puts "10" before "9".
     */
    private String age;
    private String origin_place;
    private String distance;
    private String order_sumcount;
    private String king_state;
    /**
     * picurl and avatarurl are separate fields; setting one leaves the other null or unchanged.
     */
    private String picurl;
    private int online_state;

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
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

    public int getOnline_state() {
        return online_state;
    }

    public void setOnline_state(int online_state) {
        this.online_state = online_state;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getOrigin_place() {
        return origin_place;
    }

    public void setOrigin_place(String origin_place) {
        this.origin_place = origin_place;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

}
