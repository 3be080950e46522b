/*
 * Holds a two-level list: each First entry owns a list of Second entries, and both levels carry a
 * mutable choose flag that callers toggle, while Second adds a separate selected flag; comcontent
 * is a standalone string.
 */
package com.fenrotix.uncleserver.result;

import java.util.List;

public class GetThirdCategoryResult {
    private String comcontent;
    private List<First> firstList;

    public String getComcontent() {
        return comcontent;
    }

    public List<First> getFirstList() {
        return firstList;
    }

    public static class First {
        private int id;
        private String name;
        private List<Second> secondList;
        /**
         * choose is the only settable field of First; everything else is read-only once the object
         * is filled.
         */
        private boolean choose;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<Second> getSecondList() {
            return secondList;
        }

        public boolean isChoose() {
            return choose;
        }

        public void setChoose(boolean choose) {
            this.choose = choose;
        }

        public static class Second {
            private int id;
            private int fid;
            private String name;
            private int needpic;
            private String picurl;
            /**
             * choose and selected are independent flags; setting one never changes the other.
             */
            private boolean choose;
            private boolean selected;

            /**
             * Leaves id, fid and needpic at 0 and picurl null; only the name is set.
             */
            public Second(String name) {
                this.name = name;
            }

            /**
             * Sets name, id and fid; needpic and picurl keep their defaults, and both flags start
             * false.
             */
            public Second(String name, int id, int fid) {
                this.name = name;
                this.id = id;
                this.fid = fid;
            }

            public int getId() {
                return id;
            }

            public int getFid() {
                return fid;
            }

            public String getName() {
                return name;
            }

            public int getNeedpic() {
                return needpic;
            }

            public String getPicurl() {
                return picurl;
            }

            public boolean isChoose() {
                return choose;
            }

            public void setChoose(boolean choose) {
                this.choose = choose;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }
    }
}
