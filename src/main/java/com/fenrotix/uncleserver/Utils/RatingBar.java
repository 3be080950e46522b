/*
 * Draws five stars and maps between touch position and rating. onDraw and starAt share one
 * geometry: each star is a square as tall as the content height (or 16dp before layout), with a
 * 4dp gap between squares, starting at the left padding. The rating lives in star, and setStar is
 * the one place it changes, rounding, clamping, redrawing and notifying; touch input reaches it
 * through starAt. Rounding uses the step size current at the call, so a value stored earlier keeps
 * its old rounding.
 */
package com.fenrotix.uncleserver.Utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Five drawn stars. setStar rounds to the step (half or whole stars), clamps to 0..5 and tells
 * the listener; with a listener set, touching the bar picks the stars up to the finger (at least
 * one step). Without one the bar only shows.
 */
public class RatingBar extends View {

    private static final int STAR_COUNT = 5;
    private static final int COLOR_FULL = Color.parseColor("#FFB400");
    private static final int COLOR_EMPTY = Color.parseColor("#DDDDDD");

    /**
     * The current rating, a multiple of the step between 0 and 5 once set through setStar.
     */
    private float star;
    private StepSize stepSize = StepSize.Half;
    private OnRatingChangeListener onRatingChangeListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();
    private final float gap;
    private final float defaultSize;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        defaultSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
    }

    public void setStar(float star) {
        float steps = stepSize == StepSize.Full ? 1f : 2f;
        // E.g. 3.3 with half steps: round(6.6) = 7, and 7 / 2 = 3.5; with full steps it becomes 3.
        this.star = Math.max(0f, Math.min(STAR_COUNT, Math.round(star * steps) / steps));
        invalidate();
        if (onRatingChangeListener != null) {
            // The listener hears programmatic calls as well as touches.
            onRatingChangeListener.onRatingChange(this.star);
        }
    }

    public float getStarStep() {
        return star;
    }

    public void setStepSize(StepSize stepSize) {
        this.stepSize = stepSize;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        this.onRatingChangeListener = onRatingChangeListener;
    }

    private float starSize() {
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Before the first layout the height is 0, so the 16dp default is used.
        return h > 0 ? h : defaultSize;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is 16dp plus padding unless the parent fixes it; the width is then five stars of
        // that height plus four gaps.
        int h = resolveSize((int) defaultSize + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        float size = h - getPaddingTop() - getPaddingBottom();
        int w = resolveSize((int) (size * STAR_COUNT + gap * (STAR_COUNT - 1)) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a listener, or when disabled, plain View touch handling applies, so the bar only
        // shows.
        if (onRatingChangeListener == null || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            float picked = starAt(event.getX());
            // Only a changed value is passed on, so a drag within one step does not notify again.
            if (picked != star) {
                setStar(picked);
            }
        }
        // Consuming the DOWN keeps the MOVE and UP events of the gesture coming to this view.
        return true;
    }

    /** Stars picked by a touch at x: the star under the finger counts up to the next step. */
    private float starAt(float x) {
        float size = starSize();
        float offset = x - getPaddingLeft();
        // E.g. stars of 40 px, a 10 px gap and an offset of 65: index 1, fraction 15 / 40 = 0.375,
        // value 1.375, and half steps give ceil(2.75) / 2 = 1.5.
        int index = (int) Math.floor(offset / (size + gap));
        float fraction = Math.max(0f, Math.min(1f, (offset - index * (size + gap)) / size));
        float value = index + fraction;
        float steps = stepSize == StepSize.Full ? 1f : 2f;
        value = (float) Math.ceil(value * steps) / steps;
        // A touch left of the first star still yields one step (0.5 or 1), never 0; a touch past
        // the last star gives 5.
        return Math.max(1f / steps, Math.min(STAR_COUNT, value));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = starSize();
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * (size + gap);
            buildStar(left, getPaddingTop(), size);
            paint.setColor(COLOR_EMPTY);
            canvas.drawPath(starPath, paint);
            // Share of star i to fill: rating 2.5 gives 1, 1, 0.5, 0, 0; the clip shows that share
            // of the coloured star over the grey one.
            float fill = Math.max(0f, Math.min(1f, star - i));
            if (fill > 0) {
                canvas.save();
                canvas.clipRect(left, getPaddingTop(), left + size * fill, getPaddingTop() + size);
                paint.setColor(COLOR_FULL);
                canvas.drawPath(starPath, paint);
                canvas.restore();
            }
        }
    }

    /** A five-pointed star inside the square at (left, top). */
    private void buildStar(float left, float top, float size) {
        starPath.reset();
        float cx = left + size / 2, cy = top + size / 2, outer = size / 2, inner = outer * 0.4f;
        for (int i = 0; i < 10; i++) {
            // Ten points 36 degrees apart, starting straight up, alternating the outer radius and
            // an inner one at 40% of it.
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float r = i % 2 == 0 ? outer : inner;
            float x = cx + (float) (r * Math.cos(angle)), y = cy + (float) (r * Math.sin(angle));
            if (i == 0) starPath.moveTo(x, y);
            else starPath.lineTo(x, y);
        }
        starPath.close();
    }

    public enum StepSize {
        Half, Full
    }

    public interface OnRatingChangeListener {
        void onRatingChange(float ratingCount);
    }
}
