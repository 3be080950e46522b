/*
 * Holds the values a data-binding layout shows for one choice and tells bound views when they
 * change. Setters whose getters carry @Bindable assign the field and then call
 * notifyPropertyChanged with that property's BR id. The assignment comes first so that a binding
 * reading the getter on notification sees the new value.
 */
package com.fenrotix.uncleserver.data.model;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.fenrotix.uncleserver.BR;

import java.io.Serializable;
import java.util.List;

public class ChooseHouseBean extends BaseObservable implements Serializable{

    private String imgUrl;
    private String hour_text;
    private int hour;
    private String desc;
    private String price;
    private String img_content;
    private String img_title;
    private String go_door_time;
    private String chooseHouseArea;
    private List<String> houseAreaList;

    public String getChooseHouseArea() {
        return chooseHouseArea;
    }

    public void setChooseHouseArea(String chooseHouseArea) {
        this.chooseHouseArea = chooseHouseArea;
    }

    public String getGo_door_time() {
        return go_door_time;
    }

    public void setGo_door_time(String go_door_time) {
        this.go_door_time = go_door_time;
    }

    @Bindable
    public String getHour_text() {
        return hour_text;
    }

    public void setHour_text(String hour_text) {
        this.hour_text = hour_text;

        // Each BR id passed to notifyPropertyChanged must be the one data binding assigns to that
        // property. A wrong id refreshes a different binding or none at all.
        notifyPropertyChanged(BR.hour_text);
    }

    @Bindable
    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;

        // notifyPropertyChanged runs even when the new value equals the old one, so each setter
        // call triggers a refresh.
        notifyPropertyChanged(BR.hour);
    }

    @Bindable
    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;

        notifyPropertyChanged(BR.imgUrl);
    }

    @Bindable
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;

        notifyPropertyChanged(BR.price);
    }


    @Bindable
    public String getImg_title() {
        return img_title;
    }

    public void setImg_title(String img_title) {
        this.img_title = img_title;

        notifyPropertyChanged(BR.img_title);
    }

    @Bindable
    public String getImg_content() {
        return img_content;
    }

    public void setImg_content(String img_content) {
        this.img_content = img_content;

        notifyPropertyChanged(BR.img_content);
    }

    public List<String> getHouseAreaList() {
        return houseAreaList;
    }

    /**
     * setHouseAreaList stores the caller's list, not a copy, so later edits to that list change
     * what getHouseAreaList returns.
     */
    public void setHouseAreaList(List<String> houseAreaList) {
        this.houseAreaList = houseAreaList;
    }

    @Bindable
    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;

        notifyPropertyChanged(BR.desc);
    }
}
