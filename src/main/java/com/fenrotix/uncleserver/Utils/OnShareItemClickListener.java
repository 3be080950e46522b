package com.fenrotix.uncleserver.Utils;

/**
 * The share targets a share dialog offers.
 */
public interface OnShareItemClickListener {
    void onFriendClick();

    void onCircleClick();

    void onQqClick();

    void onQqRoomClick();

    void onSinaClick();
}
