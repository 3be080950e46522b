/*
 * Keeps FullyGridLayoutManager's content-height measuring but reports that it cannot scroll
 * vertically, so the RecyclerView never scrolls this grid itself.
 */
package com.fenrotix.uncleserver.Utils;

import android.content.Context;

public class ExFullyGridLayoutManager extends FullyGridLayoutManager {


    public ExFullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
