/*
 * Registers a global layout listener on the decor view in the constructor and compares each new
 * visible frame height with the last one recorded. The first callback only records the height;
 * after that the baseline moves only when a change passes 200 px, so smaller shifts are ignored
 * and measured against the same baseline.
 */
package com.fenrotix.uncleserver.Utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the activity's visible height: a drop of more than 200 px means the soft keyboard
 * opened, a rise of as much that it closed. Heights passed are the change in px.
 */
public class SoftKeyBoardListener {

    private final View rootView;
    /**
     * 0 until the first layout pass, whose height becomes the starting baseline.
     */
    private int visibleHeight;
    private OnSoftKeyBoardChangeListener listener;

    public SoftKeyBoardListener(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int height = r.height();
                if (visibleHeight == 0) {
                    visibleHeight = height;
                    return;
                }
                // E.g. baseline 1800 and new height 1000: the drop of 800 reports
                // keyBoardShow(800), and 1000 becomes the baseline.
                if (visibleHeight - height > 200) {
                    if (listener != null) {
                        listener.keyBoardShow(visibleHeight - height);
                    }
                    visibleHeight = height;
                } else if (height - visibleHeight > 200) {
                    if (listener != null) {
                        listener.keyBoardHide(height - visibleHeight);
                    }
                    visibleHeight = height;
                }
            }
        });
    }

    public void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener listener) {
        this.listener = listener;
    }

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }
}
