/*
 * Makes a ViewPager turn its own pages: startAutoScroll posts the runnable next to the main-thread
 * handler, and each run moves one page and posts itself again. A touch on the pager pauses this,
 * and detaching from the window cancels it. autoScroll records whether the turning is active; it
 * becomes false when a non-cycling pager reaches its last page. initPointView adds page-indicator
 * dots that update on each page change.
 */
package com.fenrotix.uncleserver.Utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * ViewPager that turns to the next page every interval ms; without cycle it stops on the last
 * page. initPointView fills a LinearLayout with one dot per page that follows the current page.
 */
public class AutoScrollViewPager extends ViewPager {

    /**
     * Delay in milliseconds before each turn, also used after a touch ends.
     */
    private long interval = 3000;
    private boolean cycle = true;
    /**
     * False until startAutoScroll runs. While false, touches do not reschedule the turning.
     */
    private boolean autoScroll;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (getAdapter() == null || getAdapter().getCount() == 0) {
                return;
            }
            // With 4 pages on page 3, item becomes 4, which is past the last page. A cycling pager
            // then goes back to page 0; otherwise it stops.
            int item = getCurrentItem() + 1;
            if (item >= getAdapter().getCount()) {
                if (!cycle) {
                    autoScroll = false;
                    return;
                }
                item = 0;
            }
            setCurrentItem(item, true);
            // Each successful turn schedules the next one. An empty adapter or a stop returns
            // above without rescheduling.
            handler.postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    public void startAutoScroll() {
        autoScroll = true;
        // Removing first keeps a repeated call from leaving two turns queued.
        handler.removeCallbacks(next);
        handler.postDelayed(next, interval);
    }

    /**
     * margin is the dp gap on each side of a dot; resSel marks the current page, resUnsel the others.
     */
    public void initPointView(final LinearLayout layout, int margin, int count, final int resSel, final int resUnsel) {
        // Earlier dots are cleared, so count decides how many remain.
        layout.removeAllViews();
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, margin, getResources().getDisplayMetrics());
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(px, 0, px, 0);
            // The first dots mark the page that is current when this runs, before any page change.
            dot.setImageResource(i == getCurrentItem() ? resSel : resUnsel);
            layout.addView(dot, lp);
        }
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < layout.getChildCount(); i++) {
                    ((ImageView) layout.getChildAt(i)).setImageResource(i == position ? resSel : resUnsel);
                }
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A finger on the pager pauses the turning; lifting it starts the interval again.
        if (autoScroll) {
            int action = ev.getActionMasked();
            // Pending turns are removed while the finger is down, so a page does not move under
            // it.
            if (action == MotionEvent.ACTION_DOWN) {
                handler.removeCallbacks(next);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                handler.removeCallbacks(next);
                // When the finger lifts or the gesture is cancelled, a full interval is counted
                // again before the next turn.
                handler.postDelayed(next, interval);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pending turns are removed so that the handler does not keep running the runnable after
        // the view leaves the window.
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
