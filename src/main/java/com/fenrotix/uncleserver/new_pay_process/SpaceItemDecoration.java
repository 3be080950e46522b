/*
 * Spaces a three-column grid: each item gets normal above and below, its side gaps depend on its
 * column (adapter position modulo 3), and the first row gets a bottom gap of three margins.
 */
package com.fenrotix.uncleserver.new_pay_process;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int normal;
    private final int margin ;
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.bottom = outRect.top = normal;
        // Example with normal 12 and big 30, so margin 10: column 0 gets left 12, right 20; column
        // 1 gets 10 on each side; column 2 gets left 20, right 12; items 0 to 2 get bottom 30.
        if (parent.getChildAdapterPosition(view) % 3 == 0) {
            outRect.right = margin * 2;
            outRect.left = normal;
            if (parent.getChildAdapterPosition(view) == 0){
                outRect.bottom = margin *3;
            }
        } else if (parent.getChildAdapterPosition(view) % 3 == 1) {
            outRect.left = outRect.right = margin;

            if (parent.getChildAdapterPosition(view) == 1){
                outRect.bottom = margin *3;
            }
        } else if (parent.getChildAdapterPosition(view) % 3 == 2) {
            outRect.right = normal;
            outRect.left = margin * 2;
            if (parent.getChildAdapterPosition(view) == 2){
                outRect.bottom = margin *3;
            }
        }
    }

    public SpaceItemDecoration(int normal,int big) {

        this.normal=normal;
        // Integer division drops the remainder, so big 31 also gives margin 10.
        margin = big/3;
    }
}
