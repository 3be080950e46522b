package com.fenrotix.uncleserver.Utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

/**
 * LinearLayoutManager whose vertical scrolling can be switched off, and that tells how far the
 * list has scrolled from its top.
 */
public class MyLinearLayoutManager extends LinearLayoutManager {

    private boolean scrollEnabled = true;

    public MyLinearLayoutManager(Context context) {
        super(context);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }

    /**
     * Pixels scrolled from the top, taking the rows above the first visible one as tall as it.
     */
    public int getScrollY() {
        int position = findFirstVisibleItemPosition();
        View first = findViewByPosition(position);
        if (first == null) {
            return 0;
        }
        return position * first.getHeight() - getDecoratedTop(first);
    }
}
