/*
 * ViewDragHelper does the dragging: touch events are handed to it, DragCallback lets it move only
 * the content child within minus the menu width to 0, and computeScroll drives its settle
 * animation frame by frame. contentLeft mirrors the content's left edge so onLayout can put the
 * content back at the same offset after a relayout. Status is derived rather than set: settled
 * compares contentLeft with the menu width once the helper goes idle or an instant move ends, and
 * notifies only on change. The children are found by index after inflation, so the layout is built
 * from XML with the menu first.
 */
package com.fenrotix.uncleserver.Utils;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Swipe-to-reveal row. The first child is the hidden menu (e.g. a delete button) laid at the
 * right edge, the second the row content on top. Dragging the content left by more than half the
 * menu width (or flinging left) opens the row, otherwise it springs back; the listener hears the
 * start of each slide and the status once the row settles.
 */
public class SwipeListLayout extends FrameLayout {

    private final ViewDragHelper dragHelper;
    private View hiddenView;
    private View contentView;
    /**
     * Current offset of the content: 0 when closed, minus the menu width when open;
     * onViewPositionChanged and setStatus keep it in step.
     */
    private int contentLeft;
    /**
     * Last settled status; only settled changes it.
     */
    private Status status = Status.Close;
    private OnSwipeStatusListener listener;

    public SwipeListLayout(Context context) {
        this(context, null);
    }

    public SwipeListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
    }

    public void setOnSwipeStatusListener(OnSwipeStatusListener listener) {
        this.listener = listener;
    }

    /** Opens or closes the row, sliding when animate is set. */
    public void setStatus(Status status, boolean animate) {
        if (contentView == null) {
            return;
        }
        int target = status == Status.Open ? -hiddenWidth() : 0;
        // smoothSlideViewTo returns false when the content is already at the target, and then the
        // instant branch runs and just confirms the status.
        if (animate && dragHelper.smoothSlideViewTo(contentView, target, contentView.getTop())) {
            startAnimation(status);
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            // Moves the content by the difference without a layout pass and records the offset so
            // the next onLayout keeps it.
            contentView.offsetLeftAndRight(target - contentView.getLeft());
            contentLeft = target;
            settled();
        }
    }

    private int hiddenWidth() {
        return hiddenView == null ? 0 : hiddenView.getWidth();
    }

    private void startAnimation(Status to) {
        if (listener == null) {
            return;
        }
        if (to == Status.Open) {
            listener.onStartOpenAnimation();
        } else {
            listener.onStartCloseAnimation();
        }
    }

    private void settled() {
        // With a menu of width 0 the row counts as closed even at offset 0.
        Status now = hiddenWidth() > 0 && contentLeft == -hiddenWidth() ? Status.Open : Status.Close;
        if (now != status) {
            status = now;
            if (listener != null) {
                listener.onStatusChanged(now);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        hiddenView = getChildAt(0);
        contentView = getChildAt(1);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (hiddenView == null || contentView == null) {
            return;
        }
        int w = getWidth();
        // The menu is pinned to the right edge, keeping the top and bottom FrameLayout gave it,
        // while the content is shifted by contentLeft.
        hiddenView.layout(w - hiddenView.getMeasuredWidth(), hiddenView.getTop(), w, hiddenView.getBottom());
        contentView.layout(contentLeft, contentView.getTop(), contentLeft + contentView.getMeasuredWidth(), contentView.getBottom());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returning true keeps the gesture coming here so the helper sees the whole drag.
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the content can be dragged; the menu stays put beneath it.
            return child == contentView;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return hiddenWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // E.g. with a 200 px menu a drag to left = -260 is held at -200, and one to +30 at 0.
            return Math.max(-hiddenWidth(), Math.min(0, left));
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            // Stops a scrolling parent such as a list from taking the gesture once a drag has
            // started.
            getParent().requestDisallowInterceptTouchEvent(true);
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            contentLeft = left;
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // Opens on a leftward fling faster than the minimum velocity, or, when not flung
            // right, if the content is past half the menu: with a 200 px menu a release at -120
            // opens and one at -80 closes.
            boolean open = xvel < -dragHelper.getMinVelocity()
                    || (xvel <= dragHelper.getMinVelocity() && contentLeft < -hiddenWidth() / 2);
            startAnimation(open ? Status.Open : Status.Close);
            dragHelper.settleCapturedViewAt(open ? -hiddenWidth() : 0, releasedChild.getTop());
            ViewCompat.postInvalidateOnAnimation(SwipeListLayout.this);
        }

        @Override
        public void onViewDragStateChanged(int state) {
            // Idle marks the end of a drag or settle, so the status is read from the final
            // position.
            if (state == ViewDragHelper.STATE_IDLE) {
                settled();
            }
        }
    }

    public enum Status {
        Open, Close
    }

    public interface OnSwipeStatusListener {
        void onStatusChanged(Status status);

        void onStartCloseAnimation();

        void onStartOpenAnimation();
    }
}
