/*
 * Mutable holder of four strings, description, img_url, link and title, each with a plain getter
 * and setter that store and return values unchanged.
 */
package com.fenrotix.uncleserver.data.model;

public class ShareContent {
    private String description;
    private String img_url;
    /**
     * setLink stores the string as given, without checking that it is a valid link.
     */
    private String link;
    private String title;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
