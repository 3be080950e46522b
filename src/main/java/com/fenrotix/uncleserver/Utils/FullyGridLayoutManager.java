/*
 * Grid layout manager that measures its own height from its items. onMeasure adds up the height of
 * the first item in each row, measured through measureScrapChild with a view taken from and
 * returned to the recycler. It uses that sum when it exceeds the size the parent offers; otherwise
 * normal GridLayoutManager measuring applies.
 */
package com.fenrotix.uncleserver.Utils;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class FullyGridLayoutManager extends GridLayoutManager {

    private int[] mMeasuredDimension = new int[2];
    /**
     * Equal to spanCount, so the measuring loop steps one row at a time, treating every item as
     * one span wide.
     */
    private int mChildPerLines;//每行显示的item数量

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        mChildPerLines = spanCount;
        //禁止自动测量
        setAutoMeasureEnabled(false);
    }


    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int selfWidth = View.MeasureSpec.getSize(widthSpec);
        final int selfHeight = View.MeasureSpec.getSize(heightSpec);
        int height = 0;
        final int itemCount = state.getItemCount();
        final int count = getItemCount();
        // 每行只测量第一个item
        for (int i = 0; i < count; i += mChildPerLines) {
            if (itemCount > 0) {
                measureScrapChild(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), mMeasuredDimension);
                height = height + mMeasuredDimension[1];
            }
        }
        if (height > selfHeight) {
            // An EXACTLY height spec keeps the parent's height; other modes use the summed row
            // heights.
            setMeasuredDimension(selfWidth, heightMode == View.MeasureSpec.EXACTLY ? selfHeight : height);
        } else {
            // When the rows fit within the offered height, the default GridLayoutManager
            // measurement is used.
            super.onMeasure(recycler, state, widthSpec, heightSpec);
        }

    }

    /**
     * 测量单个item的宽高
     */
    private void measureScrapChild(RecyclerView.Recycler recycler, int i, int widthSpec, int heightSpec, int[] measuredDimension) {
        // Takes a real view for the position from the recycler and hands it back with recycleView
        // after measuring.
        View view = recycler.getViewForPosition(i);
        super.measureChildWithMargins(view, 0, 0);
        if (view != null) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            int widthUsed = getPaddingLeft() + getPaddingRight() + getDecoratedLeft(view) + getDecoratedRight(view);
            int heightUsed = getPaddingTop() + getPaddingBottom() + getPaddingBottom() + getDecoratedBottom(view);
            int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, widthUsed, params.width);
            int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, heightUsed, params.height);
            view.measure(childWidthSpec, childHeightSpec);
            // Results go into the shared array: index 0 holds the width and index 1 the height,
            // both including decorations and margins.
            measuredDimension[0] = getDecoratedMeasuredWidth(view) + params.leftMargin
                    + params.rightMargin;
            measuredDimension[1] = getDecoratedMeasuredHeight(view) + params.bottomMargin
                    + params.topMargin;
            recycler.recycleView(view);
        }
    }
}
