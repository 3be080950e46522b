/*
 * Read-only holder of one comment's fields: an int score and the strings categoryName, content,
 * date, label, userName and userPic.
 */
package com.fenrotix.uncleserver.data.model;

public class CommentListBean {
    private String categoryName;
    private String content;
    /**
     * date is kept as a String, so ordering by it follows text order unless it is parsed.
     */
    private String date;
    private String label;
    private int score;
    private String userName;
    private String userPic;

    public String getCategoryName() {
        return categoryName;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    public String getLabel() {
        return label;
    }

    public int getScore() {
        return score;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPic() {
        return userPic;
    }
}
