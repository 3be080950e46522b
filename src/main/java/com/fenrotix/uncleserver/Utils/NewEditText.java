/*
 * Draws six boxes and a dot per typed character in place of the text, since onDraw never calls the
 * superclass. The constructor caps input at six characters and hides the cursor; onTextChanged
 * reports the full text after each change, and a touch lift asks the owner to show a keyboard.
 */
package com.fenrotix.uncleserver.Utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * Six-box pay-password field: each typed character shows as a dot in its box. Every change hands
 * the whole text to OnInputFinishListener; a tap asks ShowKeyBoardListener for the keyboard.
 */
public class NewEditText extends EditText {

    private static final int LENGTH = 6;
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnInputFinishListener onInputFinishListener;
    private ShowKeyBoardListener showKeyBoardListener;

    public NewEditText(Context context) {
        this(context, null);
    }

    public NewEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The length filter keeps the text at six characters or fewer, so the dots never outrun
        // the boxes.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        setCursorVisible(false);
        // With long click off, no selection or paste menu opens on the field.
        setLongClickable(false);
        setBackgroundColor(Color.TRANSPARENT);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setColor(Color.parseColor("#DDDDDD"));
        boxPaint.setStrokeWidth(2);
        dotPaint.setColor(Color.BLACK);
    }

    public void setOnInputFinishListener(OnInputFinishListener onInputFinishListener) {
        this.onInputFinishListener = onInputFinishListener;
    }

    public void setShowKeyBoardListener(ShowKeyBoardListener showKeyBoardListener) {
        this.showKeyBoardListener = showKeyBoardListener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Fires on every change, including deletions and partial input, so the listener must check
        // for six characters itself.
        if (onInputFinishListener != null) {
            onInputFinishListener.onInputFinish(text.toString());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The keyboard is requested on finger lift; the event still goes on to EditText for focus
        // handling.
        if (event.getAction() == MotionEvent.ACTION_UP && showKeyBoardListener != null) {
            showKeyBoardListener.showKeyBoard();
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // the boxes and dots replace the text
        float box = (float) getWidth() / LENGTH;
        float h = getHeight();
        int count = getText() == null ? 0 : getText().length();
        for (int i = 0; i < LENGTH; i++) {
            // Each box is inset 1 px so neighbouring outlines don't overlap.
            canvas.drawRect(i * box + 1, 1, (i + 1) * box - 1, h - 1, boxPaint);
            if (i < count) {
                // The dot radius is an eighth of the box's smaller side: a 100 × 80 box gives 10.
                canvas.drawCircle(i * box + box / 2, h / 2, Math.min(box, h) / 8, dotPaint);
            }
        }
    }

    public interface OnInputFinishListener {
        void onInputFinish(String password);
    }

    public interface ShowKeyBoardListener {
        void showKeyBoard();
    }
}
