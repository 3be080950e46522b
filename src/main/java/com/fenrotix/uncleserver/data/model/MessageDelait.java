/*
 * Holds a page of messages: havemore, an int with a setter, and messagelist, a read-only list of
 * nested MessagelistBean entries whose six fields are all read-only.
 */
package com.fenrotix.uncleserver.data.model;

import java.util.List;

public class MessageDelait {
    private int havemore;
    private List<MessagelistBean> messagelist;

    public int getHavemore() {
        return havemore;
    }

    public void setHavemore(int havemore) {
        this.havemore = havemore;
    }

    public List<MessagelistBean> getMessagelist() {
        return messagelist;
    }

    /**
     * As a static nested class, entries can be created without an enclosing MessageDelait.
     * link_type is its only int field, and the rest are strings.
     */
    public static class MessagelistBean {
        private String detail;
        private String link_content;
        private String link_title;
        private int link_type;
        private String timestr;
        private String title;

        public String getDetail() {
            return detail;
        }

        public String getLink_content() {
            return link_content;
        }

        public String getLink_title() {
            return link_title;
        }

        public int getLink_type() {
            return link_type;
        }

        public String getTimestr() {
            return timestr;
        }

        public String getTitle() {
            return title;
        }
    }
}
