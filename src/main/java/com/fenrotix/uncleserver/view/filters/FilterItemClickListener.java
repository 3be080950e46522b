/*
 * Type codes that tell which filter a click came from, sent with the selected item to
 * onFilterItemClick; the shown filters use COMMENT_TYPE, SERVER_TYPE, TITLE_TYPE and NAME.
 */
package com.fenrotix.uncleserver.view.filters;

public interface FilterItemClickListener {
    public static final int DISTANCE = 0;

    public static final int ADDRESS = 1;

    public static final int NAME = 2;

    public static final int COMMENT_TYPE = 3;

    public static final int SERVER_TYPE = 4;

    public static final int TITLE_TYPE = 5;

    public static final int STAR_TYPE = 6;

    public static final int ORDER = 7;

    public void onFilterItemClick(int type, Object selectedItem);

}
