/*
 * Keeps a current item index plus a pixel offset smaller than one row height. Every drag step,
 * fling frame and snap frame goes through doScroll, which turns the offset into whole-row steps of
 * the current item, rebuilds the rows around it and translates them by the remainder. Touch moves
 * drive doScroll directly; flings, snaps and taps run through the Scroller, whose positions
 * computeScroll feeds back as deltas. When the scroller stops, afterScroll either starts a snap to
 * the nearest row or reports the rest. The rows sit in a vertical LinearLayout at a fixed height,
 * measured from adapter item 0 and cached.
 */
package com.fenrotix.uncleserver.Utils.Wheel.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.fenrotix.uncleserver.Utils.Wheel.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel over an adapter's item views: visibleItems rows, the current item in the middle
 * between two lines. Dragging or flinging moves through the items (no wrap at the ends) and the
 * wheel always comes to rest on one; a tap on a row above or below scrolls to it. Changing
 * listeners hear every change of the current item, scrolling listeners the start and the rest.
 */
public class WheelView extends FrameLayout {

    /**
     * Source of row views; while it is null the wheel shows no rows and touches do nothing.
     */
    private WheelViewAdapter viewAdapter;
    /**
     * Half of this, rounded down, is how many rows sit above and below the middle one.
     */
    private int visibleItems = 5;
    /**
     * Index of the item in the middle band, clamped into 0..count-1 (0 when there are no items)
     * wherever it is set.
     */
    private int currentItem;
    /** How far the rows are pulled down from rest, within one row height. */
    private int scrollingOffset;
    /**
     * Cached row height in px; 0 means not measured yet, so itemHeight() measures again.
     */
    private int itemHeight;
    /**
     * Holds the rows; its translationY is kept equal to scrollingOffset.
     */
    private final LinearLayout itemsLayout;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    /**
     * Runs flings and snaps; computeScroll reads its y as a running total that starts from 0.
     */
    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    /**
     * Pixels a finger must move before a press counts as a drag.
     */
    private final int touchSlop;
    /**
     * Slowest release speed, in px per second, that still starts a fling.
     */
    private final int minFling;
    /**
     * downY is where the press began, for the slop test; lastY is the y already applied to the
     * rows.
     */
    private float downY, lastY;
    /**
     * Set once the slop is passed; at release it tells a drag from a tap.
     */
    private boolean dragged;
    /**
     * Scroller y already applied; reset to 0 before each new scroller run so the first delta is
     * correct.
     */
    private int lastScrollerY;
    /**
     * True between the started and finished notifications, so each is sent once per scroll.
     */
    private boolean scrolling;
    private final Paint linePaint = new Paint();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        addView(itemsLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFling = configuration.getScaledMinimumFlingVelocity();
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        linePaint.setStrokeWidth(2);
    }

    /**
     * Drops the cached row height so it is measured from the new adapter, and clamps the current
     * item into the new count (0 when empty) without notifying changing listeners.
     */
    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        itemsLayout.removeAllViews();
        itemHeight = 0;
        scrollingOffset = 0;
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        currentItem = Math.max(0, Math.min(currentItem, count - 1));
        buildItems();
        requestLayout();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        buildItems();
        requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Jumps without animation: a running scroller is stopped and the offset dropped, and changing
     * listeners hear it only when the index really changes. Out-of-range indexes are clamped; with
     * no items nothing happens.
     */
    public void setCurrentItem(int index) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        scroller.forceFinished(true);
        scrollingOffset = 0;
        itemsLayout.setTranslationY(0);
        changeCurrent(Math.max(0, Math.min(index, viewAdapter.getItemsCount() - 1)));
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    /**
     * Rebuilds the rows before notifying, so listeners see the new index with its rows already in
     * place; an unchanged index notifies no one.
     */
    private void changeCurrent(int index) {
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        buildItems();
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, index);
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Measures adapter item 0 with no size limits and caches the result; with no items, or a
     * measured height of 0, it returns 40dp and measures again on the next call.
     */
    private int itemHeight() {
        if (itemHeight == 0 && viewAdapter != null && viewAdapter.getItemsCount() > 0) {
            View sample = viewAdapter.getItem(0, null, itemsLayout);
            sample.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            itemHeight = sample.getMeasuredHeight();
        }
        return itemHeight > 0 ? itemHeight : dp(40);
    }

    /** Fills the rows from one above the top visible item to one below the bottom one. */
    private void buildItems() {
        // Adapter rows go back to the adapter as convert views, in order; spacers are dropped
        // because the adapter did not make them.
        List<View> recycled = new ArrayList<>();
        for (int i = 0; i < itemsLayout.getChildCount(); i++) {
            if (!(itemsLayout.getChildAt(i) instanceof Spacer)) {
                recycled.add(itemsLayout.getChildAt(i));
            }
        }
        itemsLayout.removeAllViews();
        if (viewAdapter == null) {
            return;
        }
        // Rows run from current-half-1 to current+half+1, e.g. 7 rows for 5 visible: the extra row
        // at each end fills the gap while the rows are shifted by up to one row height.
        int half = visibleItems / 2;
        int height = itemHeight();
        for (int i = currentItem - half - 1; i <= currentItem + half + 1; i++) {
            View view = null;
            if (i >= 0 && i < viewAdapter.getItemsCount()) {
                view = viewAdapter.getItem(i, recycled.isEmpty() ? null : recycled.remove(0), itemsLayout);
            } else {
                // Indexes outside the items get the adapter's empty view, or a Spacer when it
                // returns null, so every row keeps its position.
                view = viewAdapter.getEmptyItem(null, itemsLayout);
            }
            if (view == null) {
                view = new Spacer(getContext());
            }
            itemsLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass, with unlimited height, finds the rows' natural width; the wheel's own
        // height is visibleItems rows.
        itemsLayout.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int width = resolveSize(itemsLayout.getMeasuredWidth(), widthMeasureSpec);
        int height = resolveSize(itemHeight() * visibleItems, heightMeasureSpec);
        setMeasuredDimension(width, height);
        // The second pass fixes the rows to the chosen width; their height stays the full row
        // count, which is taller than the wheel.
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int height = itemHeight();
        // Puts row half+1, the current item, in the middle band: with rows of 40, 5 visible and a
        // height of 200, y = 80 - 120 = -40, and the current row's top is -40 + 3*40 = 80.
        int y = (getHeight() - height) / 2 - (visibleItems / 2 + 1) * height;
        itemsLayout.layout(0, y, getWidth(), y + itemsLayout.getMeasuredHeight());
        // Layout does not keep the pull, so the offset is applied again.
        itemsLayout.setTranslationY(scrollingOffset);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The lines are drawn after the children, so they sit on top, at the edges of the middle
        // band.
        super.dispatchDraw(canvas);
        float top = (getHeight() - itemHeight()) / 2f;
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, top + itemHeight(), getWidth(), top + itemHeight(), linePaint);
    }

    /** Moves the rows by delta px (down is positive), stepping the current item per row height. */
    private void doScroll(int delta) {
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        if (count == 0) {
            return;
        }
        int height = itemHeight();
        scrollingOffset += delta;
        // Truncating division turns the pull into whole rows: current 5, height 40, offset 0 and
        // delta +50 give offset 50, 50/40 = 1 and pos 4; the offset then drops by 40 to 10, so the
        // remainder stays under one row height.
        int pos = Math.max(0, Math.min(count - 1, currentItem - scrollingOffset / height));
        scrollingOffset -= (currentItem - pos) * height;
        // no pulling past the first or last item
        if ((pos == 0 && scrollingOffset > 0) || (pos == count - 1 && scrollingOffset < 0)) {
            // A fling that reaches an end stops here; computeScroll then finds the scroller
            // finished and calls afterScroll.
            scrollingOffset = 0;
            scroller.forceFinished(true);
        }
        // Runs after the offset is settled, because it rebuilds the rows around pos before the
        // translation is applied.
        changeCurrent(pos);
        itemsLayout.setTranslationY(scrollingOffset);
    }

    /**
     * Only the first call in a scroll notifies; afterScroll clears the flag when the wheel comes
     * to rest.
     */
    private void startScrolling() {
        if (!scrolling) {
            scrolling = true;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    /**
     * Animates distance px starting from 0; computeScroll applies it frame by frame through
     * doScroll.
     */
    private void smoothScroll(int distance, int duration) {
        lastScrollerY = 0;
        scroller.startScroll(0, 0, 0, distance, duration);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /** After a drag or fling: snap to the nearest row, then report the rest. */
    private void afterScroll() {
        int height = itemHeight();
        int distance;
        // Past half a row the step is finished in the direction of the pull; otherwise the rows go
        // back: with height 40, offset 30 gives 10 (one more row down) and offset 10 gives -10.
        if (Math.abs(scrollingOffset) > height / 2) {
            distance = scrollingOffset > 0 ? height - scrollingOffset : -height - scrollingOffset;
        } else {
            distance = -scrollingOffset;
        }
        // A snap ends in computeScroll with another afterScroll, which then finds the offset at 0
        // and reports the rest.
        if (distance != 0) {
            smoothScroll(distance, 200);
        } else if (scrolling) {
            scrolling = false;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingFinished(this);
            }
        }
    }

    @Override
    public void computeScroll() {
        // Returns false once the scroller is done, so no frame is applied twice.
        if (!scroller.computeScrollOffset()) {
            return;
        }
        int y = scroller.getCurrY();
        // Scroller y is a running total, so only the change since the last frame is applied.
        doScroll(y - lastScrollerY);
        lastScrollerY = y;
        if (scroller.isFinished()) {
            afterScroll();
        } else {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Takes every touch away from the rows, so item views never receive touch events.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are consumed even when disabled or without an adapter, so they do not fall
        // through to views behind.
        if (!isEnabled() || viewAdapter == null) {
            return true;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A press stops any fling or snap where it is, and a drag then continues from that
                // offset.
                scroller.forceFinished(true);
                downY = lastY = event.getY();
                dragged = false;
                if (getParent() != null) {
                    // Keeps enclosing scrolling views from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragged && Math.abs(event.getY() - downY) > touchSlop) {
                    dragged = true;
                    startScrolling();
                }
                if (dragged) {
                    int dy = (int) (event.getY() - lastY);
                    doScroll(dy);
                    // Adds the whole pixels that were applied, not the raw y, so the fraction lost
                    // in the cast carries into the next move.
                    lastY += dy;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity in px per second; down is positive, as in doScroll.
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (dragged && Math.abs(velocity) > minFling) {
                    lastScrollerY = 0;
                    // The y limits are effectively open; doScroll itself stops the fling at the
                    // first or last item.
                    scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                    ViewCompat.postInvalidateOnAnimation(this);
                } else if (dragged) {
                    afterScroll();
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    // a tap on another row brings it to the middle
                    int rows = Math.round((event.getY() - getHeight() / 2f) / itemHeight());
                    // Rows from the middle, rounded: with height 200 and rows of 40, a tap at y
                    // 170 gives (170-100)/40 = 1.75, so 2 rows down; the target is then clamped
                    // into the items.
                    int target = Math.max(0, Math.min(viewAdapter.getItemsCount() - 1, currentItem + rows));
                    if (target != currentItem) {
                        startScrolling();
                        // The distance also cancels any leftover offset: two rows down with offset
                        // 0 is -80, which doScroll turns into two steps.
                        smoothScroll((currentItem - target) * itemHeight() - scrollingOffset, 300);
                    } else {
                        // A tap on the middle row still snaps away any offset left by a stopped
                        // scroll.
                        afterScroll();
                    }
                }
                break;
        }
        return true;
    }

    /** Fills the rows before the first and after the last item. */
    private static class Spacer extends View {
        Spacer(Context context) {
            super(context);
        }
    }
}
