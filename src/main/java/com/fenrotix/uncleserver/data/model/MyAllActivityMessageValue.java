/*
 * Wraps a read-only activityDialogs list of nested ActivityDialogsBean entries, each holding a
 * btn_url string list, city, link, picurl, title and an int type, all read-only.
 */
package com.fenrotix.uncleserver.data.model;

import java.util.List;

public class MyAllActivityMessageValue {
    private List<ActivityDialogsBean> activityDialogs;

    public List<ActivityDialogsBean> getActivityDialogs() {
        return activityDialogs;
    }

    public static class ActivityDialogsBean {
        private List<String> btn_url;
        private String city;
        private String link;
        private String picurl;
        private String title;
        private int type;

        /**
         * Returns the stored list reference, so edits made by the caller change this entry.
         */
        public List<String> getBtn_url() {
            return btn_url;
        }

        public String getCity() {
            return city;
        }

        public String getLink() {
            return link;
        }

        public String getPicurl() {
            return picurl;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * RedPackageDialogBean declares no fields or methods of its own.
     */
    public static class RedPackageDialogBean {
    }
}
