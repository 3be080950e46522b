/*
 * Spacing decoration that keeps all of SpaceItemDecoration's offsets except the bottom one, which
 * it forces to zero.
 */
package com.fenrotix.uncleserver.OldSupport;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenrotix.uncleserver.new_pay_process.SpaceItemDecoration;

public class SpecialSpaceDecoration extends SpaceItemDecoration {
    /**
     * 间隔设置
     *
     * @param horizontalSpacing 水平间隔
     * @param verticalSpacing   竖直间隔
     */
    public SpecialSpaceDecoration(int horizontalSpacing, int verticalSpacing) {
        super(horizontalSpacing, verticalSpacing);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // Runs after super, so it overrides any bottom offset the parent computed, while left, top
        // and right stay as the parent set them.
        outRect.bottom=0;

    }
}
