/*
 * Draws the letter list in equal horizontal bands and turns a touch height into a band index.
 * touchedIndex ties the two together: the touch handler sets it and onDraw colours that letter
 * blue. UP or CANCEL resets it to -1 without calling the listener, and setLetterslist copies the
 * given list and clears the highlight.
 */
package com.fenrotix.uncleserver.Utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A–Z index bar: the letters share the height evenly; touching or sliding over one reports it
 * (each letter once while the finger stays on it).
 */
public class SlideBar extends View {

    /**
     * Default A–Z list; setLetterslist replaces it with a copy of the caller's list.
     */
    private List<String> letters = new ArrayList<>(Arrays.asList("A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
            "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"));
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means no letter is held; comparing with it lets a slide report each new letter only once.
     */
    private int touchedIndex = -1;
    private OnTouchLetterChangeListenner listener;

    public SlideBar(Context context) {
        this(context, null);
    }

    public SlideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public void setLetterslist(List<String> letterslist) {
        letters = new ArrayList<>(letterslist);
        touchedIndex = -1;
        invalidate();
    }

    public void setOnTouchLetterChangeListenner(OnTouchLetterChangeListenner listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With an empty list nothing is drawn.
        if (letters.isEmpty()) {
            return;
        }
        float cell = (float) getHeight() / letters.size();
        for (int i = 0; i < letters.size(); i++) {
            paint.setColor(i == touchedIndex ? Color.parseColor("#0084FF") : Color.parseColor("#666666"));
            // Centres the text in its band: ascent is negative, so subtracting half of descent
            // plus ascent moves the baseline down to the middle.
            float y = cell * i + cell / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(letters.get(i), getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (letters.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // E.g. height 520, 26 letters and y = 130: 130 / 520 * 26 = 6.5, truncated to 6,
                // which is "G"; touches above or below the view are clamped to the first or last
                // letter.
                int index = (int) (event.getY() / getHeight() * letters.size());
                index = Math.max(0, Math.min(letters.size() - 1, index));
                if (index != touchedIndex) {
                    touchedIndex = index;
                    invalidate();
                    if (listener != null) {
                        // Called only when the index changes, and with true in every case.
                        listener.onTouchLetterChange(true, letters.get(index));
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchedIndex = -1;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    public interface OnTouchLetterChangeListenner {
        void onTouchLetterChange(boolean isTouched, String letter);
    }
}
