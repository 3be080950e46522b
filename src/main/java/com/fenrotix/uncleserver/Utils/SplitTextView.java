/*
 * Keeps the two strings and the two sizes in fields and rebuilds the spanned text from all four
 * whenever either setter is called, so they may be set in any order.
 */
package com.fenrotix.uncleserver.Utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView showing two parts side by side, each at its own size in sp (e.g. "¥" small, the price
 * large).
 */
public class SplitTextView extends TextView {

    private String first = "";
    private String second = "";
    /**
     * Sizes in sp; 0, the unset value, leaves that part at the view's normal text size.
     */
    private int firstSize, secondSize;

    public SplitTextView(Context context) {
        super(context);
    }

    public SplitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SplitTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setText(String first, String second) {
        this.first = first == null ? "" : first;
        this.second = second == null ? "" : second;
        apply();
    }

    public void setTextSize(int firstSize, int secondSize) {
        this.firstSize = firstSize;
        this.secondSize = secondSize;
        apply();
    }

    private void apply() {
        // Spans cover [0, first length) and [first length, end): "¥" and "99" give spans 0–1 and
        // 1–3.
        SpannableString text = new SpannableString(first + second);
        if (firstSize > 0 && first.length() > 0) {
            text.setSpan(new AbsoluteSizeSpan(firstSize, true), 0, first.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (secondSize > 0 && second.length() > 0) {
            text.setSpan(new AbsoluteSizeSpan(secondSize, true), first.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // This is TextView's own setText(CharSequence), not the two-string overload above.
        setText(text);
    }
}
