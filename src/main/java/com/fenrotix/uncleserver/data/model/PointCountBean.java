/*
 * Holds three comment-related point values for a user, each kept as a String, in a Serializable
 * bean with plain getters and setters.
 */
package com.fenrotix.uncleserver.data.model;

import java.io.Serializable;

public class PointCountBean implements Serializable {

/**
 * comment_content_point_user : 1
 * comment_label_point_user : 2
 * comment_point_user : 3
 */

    private String comment_content_point_user;
    /**
     * The values are text even though the sample above shows numbers, so summing them requires
     * parsing. For example, "1" + "2" as strings gives "12", not 3.
     */
    private String comment_label_point_user;
    private String comment_point_user;

    public String getComment_content_point_user() {
        return comment_content_point_user;
    }

    public void setComment_content_point_user(String comment_content_point_user) {
        this.comment_content_point_user = comment_content_point_user;
    }

    public String getComment_label_point_user() {
        return comment_label_point_user;
    }

    public void setComment_label_point_user(String comment_label_point_user) {
        this.comment_label_point_user = comment_label_point_user;
    }

    public String getComment_point_user() {
        return comment_point_user;
    }

    public void setComment_point_user(String comment_point_user) {
        this.comment_point_user = comment_point_user;
    }
}
