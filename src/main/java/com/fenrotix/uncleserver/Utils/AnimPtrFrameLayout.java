/*
 * Builds a pull-to-refresh layout whose header is a 50dp text strip created in the constructor
 * instead of inflated. HeaderHandler, registered on the frame, changes that text as the pull state
 * changes: pull, release, refreshing, done. The header stays visible while refreshing. The two
 * colour setters recolour the outer frame and the text view separately.
 */
package com.fenrotix.uncleserver.Utils;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * Pull-to-refresh frame with a plain text header. The header is a frame (setFragmeLayoutBg)
 * holding the refresh text (setRefreshViewBg); colours are "#RRGGBB" strings.
 */
public class AnimPtrFrameLayout extends PtrFrameLayout {

    private FrameLayout headerFrame;
    private TextView refreshView;

    public AnimPtrFrameLayout(Context context) {
        this(context, null);
    }

    public AnimPtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimPtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 50dp converted to pixels for the current screen density, for example 100px on a screen
        // with density 2.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
        headerFrame = new FrameLayout(context);
        refreshView = new TextView(context);
        refreshView.setGravity(Gravity.CENTER);
        refreshView.setTextColor(Color.GRAY);
        refreshView.setTextSize(13);
        // The text view fills the width at a fixed 50dp height, which sets the height of the
        // header.
        headerFrame.addView(refreshView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, height));
        setHeaderView(headerFrame);
        addPtrUIHandler(new HeaderHandler());
        // Keeps the header on screen during the refresh, so "正在刷新..." stays readable.
        setKeepHeaderWhenRefresh(true);
    }

    public void setFragmeLayoutBg(String color) {
        // Color.parseColor throws IllegalArgumentException for text that is not a valid colour.
        headerFrame.setBackgroundColor(Color.parseColor(color));
    }

    public void setRefreshViewBg(String color) {
        refreshView.setBackgroundColor(Color.parseColor(color));
    }

    /** Shows the pull state as text. */
    private class HeaderHandler implements PtrUIHandler {
        @Override
        public void onUIReset(PtrFrameLayout frame) {
            refreshView.setText("下拉刷新");
        }

        @Override
        public void onUIRefreshPrepare(PtrFrameLayout frame) {
            refreshView.setText("下拉刷新");
        }

        @Override
        public void onUIRefreshBegin(PtrFrameLayout frame) {
            refreshView.setText("正在刷新...");
        }

        @Override
        public void onUIRefreshComplete(PtrFrameLayout frame) {
            refreshView.setText("刷新完成");
        }

        @Override
        public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
            // The text changes only while a finger is pulling in the prepare state. Once the pull
            // reaches getOffsetToRefresh() it reads "松开刷新", and it returns to "下拉刷新" if the user
            // pulls back above that point.
            if (isUnderTouch && status == PTR_STATUS_PREPARE) {
                refreshView.setText(indicator.getCurrentPosY() >= frame.getOffsetToRefresh() ? "松开刷新" : "下拉刷新");
            }
        }
    }
}
