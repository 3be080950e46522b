/*
 * Reserves space after each RecyclerView item and draws a drawable divider into that space.
 * hasDivider is the single rule used both for the space in getItemOffsets and for drawing in
 * onDraw, so the two stay in step. The divider goes below items when vertical and to the right
 * otherwise, and is skipped after the last item unless showLast is set.
 */
package com.fenrotix.uncleserver.Utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider between RecyclerView items drawn with the given drawable; showLast also draws one after
 * the last item.
 */
public class CusDividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Only LinearLayoutManager.VERTICAL selects the vertical layout; any other value is treated as
     * horizontal.
     */
    private final int orientation;
    private final boolean showLast;
    /**
     * Stays null until setDrawable is called, and while null no item gets space or a divider.
     */
    private Drawable divider;
    /**
     * Reused for every child in onDraw so no rectangle is allocated per frame.
     */
    private final Rect bounds = new Rect();

    public CusDividerItemDecoration(Context context, int orientation, boolean showLast) {
        this.orientation = orientation;
        this.showLast = showLast;
    }

    public void setDrawable(Drawable drawable) {
        divider = drawable;
    }

    /**
     * Example: 5 items with showLast false gives dividers to positions 0 to 3 only, since 4 < 5 -
     * 1 fails.
     */
    private boolean hasDivider(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        // With no adapter the count is 0, so without showLast no position passes position < -1.
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        return divider != null && position != RecyclerView.NO_POSITION && (showLast || position < count - 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!hasDivider(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == LinearLayoutManager.VERTICAL) {
            // The offset equals the drawable's intrinsic size, which is the band onDraw later
            // fills.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent)) {
                continue;
            }
            // These bounds include the offsets set in getItemOffsets, so their bottom or right
            // edge is the far edge of the reserved divider band.
            parent.getDecoratedBoundsWithMargins(child, bounds);
            if (orientation == LinearLayoutManager.VERTICAL) {
                // Adding the translation keeps the divider attached to an item while it animates.
                int bottom = bounds.bottom + Math.round(child.getTranslationY());
                divider.setBounds(parent.getPaddingLeft(), bottom - divider.getIntrinsicHeight(), parent.getWidth() - parent.getPaddingRight(), bottom);
            } else {
                int right = bounds.right + Math.round(child.getTranslationX());
                divider.setBounds(right - divider.getIntrinsicWidth(), parent.getPaddingTop(), right, parent.getHeight() - parent.getPaddingBottom());
            }
            divider.draw(canvas);
        }
    }
}
