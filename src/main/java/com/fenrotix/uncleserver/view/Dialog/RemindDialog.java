/*
 * Shows a full-width prompt with a title, a detail line and OK and cancel buttons, where type
 * decides whether cancel is visible. The constructors only store values, and the views are looked
 * up in onCreate, which runs on the first show(). Because of that, the setters that touch
 * detail_tv, ok or cancel need the dialog to be shown first. Tapping OK always dismisses the
 * dialog, and it passes point and date to OkTapListener only when a listener, point and date are
 * all present.
 */
package com.fenrotix.uncleserver.view.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.fenrotix.uncleserver.R;

/**
 * 功能：对话框
 */
public class RemindDialog extends Dialog {
    private final Context context;
    private String title;//一行文字对话框的内容
    private TextView ok, cancel;
    private TextView title_tv, detail_tv;
    /**
     * A value of 1 hides cancel and 2 shows both buttons; any other value, including the 0 left by
     * the first constructor, keeps the visibility from the layout.
     */
    private int type;//默认的dialog提示类型

    /**
     * Only the five-argument constructor sets point and date, and while either is null or empty an
     * OK tap just dismisses.
     */
    private String point;
    private String date;

    public OkTapListener okTapListener;

    public void setOkTapListener(OkTapListener okTapListener) {
        this.okTapListener = okTapListener;
    }

    //最普通
    public RemindDialog(Context context, String title) {
        super(context, R.style.dim_dialog);
        this.context = context;
        this.title = title;
    }

    public RemindDialog(Context context, String title, int type) {
        super(context, R.style.dim_dialog);
        this.context = context;
        this.title = title;
        this.type = type;
    }

    public RemindDialog(Context context, String title, int type, String point, String date) {
        super(context, R.style.dim_dialog);
        this.context = context;
        this.title = title;
        this.type = type;
        this.point = point;
        this.date = date;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_remind);
        ok = (TextView) this.findViewById(R.id.ok_tv);
        cancel = (TextView) this.findViewById(R.id.cancel_tv);
        title_tv = (TextView) this.findViewById(R.id.title_tv);
        detail_tv = (TextView) this.findViewById(R.id.detail_tv);
        // Clearing the decor padding and asking for MATCH_PARENT width lets the layout stretch
        // across the window, while the height wraps the content.
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();

        Window dialogWindow = this.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        title_tv.setText(title);
        if (type == 1) {
            cancel.setVisibility(View.GONE);
        } else if (type == 2) {
            cancel.setVisibility(View.VISIBLE);
            ok.setVisibility(View.VISIBLE);
        }
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The callback runs after dismiss(), so it is skipped whenever the point or date
                // text is missing.
                if (okTapListener != null && !TextUtils.isEmpty(point) && !TextUtils.isEmpty(date)) {
                    okTapListener.tabOk(point, date);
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
     * Needs show() first, because detail_tv is only assigned in onCreate; type 1 leaves the detail
     * text untouched. With typeId 12 and content "编号12", the digits "12" are found at index 2 and
     * the span covers indices 2 to 4.
     */
    public void setTextColorByType(int type, int typeId, String content) { // 根据特定的id,以颜色区分展示
        switch (type) {
            case 1:
                //不作任何处理
                break;
            case 2:
                //准备开始分割
                String aString = String.valueOf(typeId);
                int aIndex = content.indexOf(aString);
                SpannableStringBuilder aBuilder = new SpannableStringBuilder(content);
                ForegroundColorSpan aRedSpan = new ForegroundColorSpan(Color.parseColor("#FF2CABFA"));
                // If the digits of typeId are absent, aIndex is -1 and setSpan rejects the range
                // with an exception, so content must contain them.
                aBuilder.setSpan(aRedSpan, aIndex, aIndex + aString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                detail_tv.setText(aBuilder);
                break;
        }
    }

    /**
     * Needs show() first and both numbers present in content. typeId colours its first match; status
     * skips a match inside that span when it also occurs after it. In "编号12状态2", status 2 is index 6.
     */
    public void setTextColorByTypeTwo(int type, int typeId, int status, String content) {
        switch (type) {
            case 1:
                // 不作任何处理
                break;
            case 2:
                SpannableStringBuilder spanStatus = new SpannableStringBuilder(content);
                //将要显示的字符串分为多段，设置不同的样式
                ForegroundColorSpan aRedSpan = new ForegroundColorSpan(Color.parseColor("#FF2CABFA"));
                String aString = String.valueOf(typeId);
                int aIndex = content.indexOf(aString);

                ForegroundColorSpan bRedSpan = new ForegroundColorSpan(Color.parseColor("#FF2CABFA"));
                String aString2 = String.valueOf(status);
                int aIndex2 = content.indexOf(aString2);
                int aEnd = aIndex + aString.length();
                // For "编号12状态2", aIndex is 2, aEnd is 4 and the first "2" is at 3. Since 3 < 4 and
                // 3 + 1 > 2, that match overlaps the typeId span, and the search resumes from 4
                // and finds 6.
                if (aIndex2 < aEnd && aIndex2 + aString2.length() > aIndex && content.indexOf(aString2, aEnd) >= 0) {
                    aIndex2 = content.indexOf(aString2, aEnd);
                }

                spanStatus.setSpan(aRedSpan, aIndex, aIndex + aString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanStatus.setSpan(bRedSpan, aIndex2, aIndex2 + aString2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                detail_tv.setText(spanStatus);
                break;
        }
    }

    //title
    public void setTitle(String title) {
        // Before onCreate, title_tv is null and the call changes nothing, so onCreate still shows
        // the constructor's title. This overload takes a String and is separate from
        // Dialog.setTitle(CharSequence).
        if (title_tv != null)
            title_tv.setText(title);
    }

    //内容
    public void setContent(String content) {
        // Only null is skipped, so an empty string clears the detail text.
        if (content != null)
            detail_tv.setText(content);
    }

    //确定按钮的文字
    public void setOkText(String ok_text) {
        // Null or empty text keeps the label that the layout gives the OK button.
        if (!TextUtils.isEmpty(ok_text))
            ok.setText(ok_text);
    }

    //取消按钮的文字
    public void setCancleText(String cancel_text) {
        // The same rule applies to cancel: null or empty text keeps the layout's label.
        if (!TextUtils.isEmpty(cancel_text))
            cancel.setText(cancel_text);
    }

    /**
     * Receives the point and date given to the five-argument constructor.
     */
    public interface OkTapListener {
        void tabOk(String point, String date);
    }
}
