/*
 * Forwards the ScrollView's scroll callbacks to one optional listener, so code outside the view
 * can follow the scroll offset; setScrollChangeListener replaces any earlier listener, and null
 * turns reporting off.
 */
package com.fenrotix.uncleserver.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports every scroll position change to its listener.
 */
public class ChangeScrollView extends ScrollView {

    private ScrollChangedListener scrollChangedListener;

    public ChangeScrollView(Context context) {
        super(context);
    }

    public ChangeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChangeScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollChangeListener(ScrollChangedListener scrollChangedListener) {
        this.scrollChangedListener = scrollChangedListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangedListener != null) {
            // The super call runs first, so the view's own scroll handling is done before the
            // listener sees the new (l, t) and old (oldl, oldt) offsets in pixels.
            scrollChangedListener.onScrollChangedListener(l, t, oldl, oldt);
        }
    }

    public interface ScrollChangedListener {
        void onScrollChangedListener(int x, int y, int oldx, int oldy);
    }
}
