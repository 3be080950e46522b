/*
 * Wraps a read-only messagelist of nested entries holding id, read_state, type, lastmessage and
 * timestr, plus a select flag that starts false and is each entry's only settable field.
 */
package com.fenrotix.uncleserver.data.model;

import java.util.List;

public class MessageListData {
    private List<MessagelistBean> messagelist;

    public List<MessagelistBean> getMessagelist() {
        return messagelist;
    }

    /**
     * This is not the same type as MessageDelait.MessagelistBean despite the shared simple name,
     * so code using both must qualify one of them.
     */
    public static class MessagelistBean {
        private int id;
        private String lastmessage;
        private int read_state;
        private String timestr;
        private int type;
        private boolean select;

        public int getId() {
            return id;
        }

        public String getLastmessage() {
            return lastmessage;
        }

        public int getRead_state() {
            return read_state;
        }

        public String getTimestr() {
            return timestr;
        }

        public int getType() {
            return type;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
