package com.fenrotix.uncleserver.Utils.Wheel.views;

/**
 * Hears a wheel start scrolling and come to rest on an item.
 */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
