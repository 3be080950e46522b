/*
 * Read-only result with content, title and title_detail strings, each null until assigned.
 */
package com.fenrotix.uncleserver.result;

public class CategoryTitleResult {
    private String content;
    private String title;
    private String title_detail;

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public String getTitle_detail() {
        return title_detail;
    }
}
