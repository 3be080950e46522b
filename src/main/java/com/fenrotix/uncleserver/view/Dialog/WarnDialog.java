/*
 * Shows a full-width warning dialog with a title, a body and ok/cancel buttons, whose visibility
 * is set by type in onCreate. The body is either plain text from setContent or text with one or
 * two numbers coloured by the setTextColorByType methods, and the last call wins. Ok dismisses,
 * then passes key and content from the five-argument constructor to okTapListener. Every view
 * setter depends on onCreate having bound the views.
 */
package com.fenrotix.uncleserver.view.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.fenrotix.uncleserver.R;

public class WarnDialog extends Dialog {
    private final Context context;
    private TextView title_tv;
    private TextView detail_tv;
    private TextView ok;
    private TextView cancel;
    private String title;
    private int type;
    /**
     * key and content are set only by the five-argument constructor and reach okTapListener
     * unchanged. This content is separate from whatever setContent shows.
     */
    private String key;
    private String content;

    public WarnDialog(Context context, String title) {
        super(context, R.style.dim_dialog);
        this.context = context;
        this.title = title;
    }

    public WarnDialog(Context context, String title, int type, String key, String content) {
        super(context, R.style.dim_dialog);
        this.context = context;
        this.title = title;
        this.type = type;
        this.key = key;
        this.content = content;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_remind);
        ok = (TextView) findViewById(R.id.ok_tv);
        cancel = (TextView) findViewById(R.id.cancel_tv);
        title_tv = (TextView) findViewById(R.id.title_tv);
        detail_tv = (TextView) findViewById(R.id.detail_tv);
        android.view.WindowManager.LayoutParams layoutParam = getWindow().getAttributes();
        Window win = getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        layoutParam.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParam.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        win.setAttributes(layoutParam);
        title_tv.setText(title);
        // type 1 hides cancel but keeps ok. type 2 forces both buttons visible. Other values,
        // including the 0 left by the title-only constructor, keep the layout defaults.
        if (type == 1) {
            cancel.setVisibility(View.GONE);
        }else if (type == 2){
            cancel.setVisibility(View.VISIBLE);
            ok.setVisibility(View.VISIBLE);
        }
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before notifying, so the listener runs after the dialog has started
                // closing.
                dismiss();
                if (okTapListener != null) {
                    okTapListener.tabOk(key,content);
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * The type argument shadows the field, so only the caller's value matters, and anything but 2
     * leaves the body untouched. The number's decimal form must occur in text; otherwise indexOf
     * gives -1 and setSpan rejects that start. For example, colorType 30 with text "Pay 30 now"
     * colours indices 4 to 6, and only the first occurrence is coloured.
     */
    public void setTextColorByType(int type, int colorType,String text){
        if (type == 2){
            String str = String.valueOf(colorType);
            int indexValue = text.indexOf(str);
            SpannableStringBuilder spannableString = new SpannableStringBuilder(text);
            ForegroundColorSpan one =  new ForegroundColorSpan(Color.parseColor("#FF2CABFA"));
            spannableString.setSpan(one, indexValue, indexValue + str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            detail_tv.setText(spannableString);
        }
    }

    /**
     * Same rule for two numbers; both must appear in text. The second skips a match inside the
     * first's span when it also occurs after it.
     */
    public void setTextColorByTypeTwo(int type, int colorType, int colorTypeTwo,String text){
        if (type == 2){
            SpannableStringBuilder spannableString = new SpannableStringBuilder(text);
            ForegroundColorSpan one =  new ForegroundColorSpan(Color.parseColor("#FF2CABFA"));
            String str = String.valueOf(colorType);
            int indexValue = text.indexOf(str);
            // A second span object is needed because setting the same span instance again moves it
            // rather than adding a copy.
            ForegroundColorSpan two = new ForegroundColorSpan(Color.parseColor("#FF2CABFA"));
            String strTwo = String.valueOf(colorTypeTwo);
            int indexValueTwo = text.indexOf(strTwo);
            int indexEnd = indexValue + str.length();
            // Example: colorType 12, colorTypeTwo 2 and text "12 of 20". The first "2" is at 1,
            // inside 0..2, and another "2" exists at 6 after indexEnd 2, so the second span moves
            // to 6..7. With no later match, the two spans stay overlapped.
            if (indexValueTwo < indexEnd && indexValueTwo + strTwo.length() > indexValue && text.indexOf(strTwo, indexEnd) >= 0) {
                indexValueTwo = text.indexOf(strTwo, indexEnd);
            }
            spannableString.setSpan(one, indexValue, indexValue + str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(two, indexValueTwo, indexValueTwo + strTwo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            detail_tv.setText(spannableString);
        }
    }

    public void setTitle(String titleStr) {
        if (title_tv != null) {
            title_tv.setText(titleStr);
        }
    }

    public void setContent(String content) {
        if (content != null) {
            detail_tv.setText(content);
        }
    }

    /**
     * A null or empty label keeps the layout's text. ok must already be bound by onCreate.
     */
    public void setOkText(String okText) {
        if (!TextUtils.isEmpty(okText)) {
            ok.setText(okText);
        }

    }

    /**
     * Same rule as setOkText, applied to the cancel button.
     */
    public void setCancleText(String cancleText) {
        if (!TextUtils.isEmpty(cancleText)) {
            cancel.setText(cancleText);
        }

    }

    public OkTapListener okTapListener;

    /**
     * Read at tap time, so the listener may be set after show().
     */
    public void setOkTapListener(OkTapListener okTapListener) {
        this.okTapListener = okTapListener;
    }

    public interface OkTapListener {
        void tabOk(String key,String content);
    }

}
