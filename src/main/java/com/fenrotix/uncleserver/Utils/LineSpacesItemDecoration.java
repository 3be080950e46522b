/*
 * Adds bottom space below each list item whose entry in a per-position array reports no index, and
 * logs every entry's flag on each offset pass.
 */
package com.fenrotix.uncleserver.Utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.fenrotix.uncleserver.data.model.HomeItemDivision;

public class LineSpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    private HomeItemDivision types[];

    public LineSpacesItemDecoration(int space, HomeItemDivision types[]) {
        this.space = space;
        this.types = types;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // 没有索引的条目在底部加间距
        int position = parent.getChildAdapterPosition(view);
        // NO_POSITION is skipped because a view being removed has no adapter position; types must
        // have an entry for every other position.
        if (position != RecyclerView.NO_POSITION && !types[position].isHaveIndex())
            outRect.bottom = space;
        String stem = "";
        for (HomeItemDivision isTop : types)
            stem += " " + isTop.isHaveIndex();
        Log.i("getItemOffsets", parent.getChildAdapterPosition(view) + ":::" + stem);
    }

    public interface ItemDecorationListener {
        void doItemDecorationListener(int[] types);
    }
}
