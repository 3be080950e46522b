package com.fenrotix.uncleserver.Utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import java.util.List;

/**
 * Styles parts of a text: each SpanInfo's subText gets its size (px), colour and optional bold.
 * Parts are looked for in list order, each after the previous one, so a repeated amount styles
 * its next occurrence.
 */
public class TextColorSizeHelper {

    public static CharSequence getTextSpan(Context context, String text, List<SpanInfo> infos) {
        SpannableString span = new SpannableString(text);
        int from = 0;
        for (SpanInfo info : infos) {
            if (TextUtils.isEmpty(info.subText)) {
                continue;
            }
            int start = text.indexOf(info.subText, from);
            if (start < 0) {
                start = text.indexOf(info.subText);
            }
            if (start < 0) {
                continue;
            }
            int end = start + info.subText.length();
            if (info.textSize > 0) {
                span.setSpan(new AbsoluteSizeSpan(info.textSize), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            span.setSpan(new ForegroundColorSpan(info.color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (info.isBold) {
                span.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            from = end;
        }
        return span;
    }

    public static class SpanInfo {
        String subText;
        int textSize;
        int color;
        boolean isBold;

        public SpanInfo(String subText, int textSize, int color, boolean isBold) {
            this.subText = subText;
            this.textSize = textSize;
            this.color = color;
            this.isBold = isBold;
        }
    }
}
