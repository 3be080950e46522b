/*
 * Shows a full-width reminder dialog with a title, an upper detail line, a lower point line and OK
 * and cancel buttons. A type of 1 hides cancel, a type of 2 shows both buttons, and any other
 * value leaves the layout's defaults. OK always dismisses. It then calls OkTapListener.tabOk only
 * when a listener is set and both point and date are non-empty, which only the five-argument
 * constructor can provide. The text setters use views found in onCreate, so call them after
 * show().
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.fenrotix.uncleserver.R;

public class ConRemindDialog extends Dialog {

    public OkTapListener okTapListener;
    private final Context context;
    private TextView ok;
    private TextView cancel;
    private TextView title_tv;
    private TextView detail_tv;//上方提示
    private TextView tv_point;//下方提示
    private String title;
    /**
     * Stays 0 with the two-argument constructor, so neither visibility branch in onCreate runs.
     */
    private int type;
    private String point;
    private String date;


    public void setOkTapListener(OkTapListener okTapListener) {
        this.okTapListener = okTapListener;
    }

    public ConRemindDialog(Context context, String title) {
        super(context, R.style.dim_dialog);
        this.context = context;
        this.title = title;
    }

    public ConRemindDialog(Context context, String title, int type) {
        super(context, R.style.dim_dialog);
        this.context = context;
        this.title = title;
        this.type = type;
    }

    public ConRemindDialog(Context context, String title, int type, String point, String date) {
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
        setContentView(R.layout.dialog_con_remind);
        ok = (TextView) findViewById(R.id.ok_tv);
        cancel = (TextView) findViewById(R.id.cancel_tv);
        title_tv = (TextView) findViewById(R.id.title_tv);
        detail_tv = (TextView) findViewById(R.id.detail_tv);
        tv_point = (TextView) findViewById(R.id.tv_point);
        WindowManager.LayoutParams lp;
        lp = getWindow().getAttributes();
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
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
                // Dismisses first, then reports; the callback is skipped silently when point or
                // date is empty.
                if (okTapListener != null && (!TextUtils.isEmpty(point)) && !TextUtils.isEmpty(date)) {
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
     * The type argument is separate from the field: 1 changes nothing and 2 colors the first
     * occurrence of money's digits in title and writes the result into detail_tv. For example,
     * money 50 with title "Pay 50 now" gives start 4 and end 6, so "50" is colored. The number
     * must appear in title, otherwise start is -1 and setSpan throws.
     */
    public void setTextColorByTypeTop(int type, int money, String title) {
        if (type == 1) {

        } else if (type == 2) {
            int start = 0;
            int end = 0;
            String moneytext = String.valueOf(money);
            start = title.indexOf(moneytext);
            end = start + moneytext.length();
            SpannableStringBuilder style = new SpannableStringBuilder(title);
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#FF2CABFA")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            detail_tv.setText(style);
        }
    }


    /**
     * Same rule as the top variant, applied to desc and written into tv_point.
     */
    public void setTextColorByTypeBottom(int type, int money, String desc) {
        if (type == 1) {

        } else if (type == 2) {
            int start = 0;
            int end = 0;
            String moneytext = String.valueOf(money);
            start = desc.indexOf(moneytext);
            end = start + moneytext.length();
            SpannableStringBuilder style = new SpannableStringBuilder(desc);
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#FF2CABFA")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_point.setText(style);
        }
    }

    /**
     * Before onCreate title_tv is null and the call is ignored.
     */
    public void setTitle(String title) {
        if (title_tv != null) {
            title_tv.setText(title);
        }
    }

    public void setContent(String content) {
        if (content != null) {
            detail_tv.setText(content);
        }
    }

    /**
     * Unlike setContent, empty text is also ignored here, so this cannot clear the lower line.
     */
    public void setSubContent(String content) {
        if (!TextUtils.isEmpty(content)) {
            tv_point.setText(content);
        }
    }

    /**
     * Null or empty text keeps the layout's label; ok is only set in onCreate.
     */
    public void setOkText(String ok_text) {
        if (!TextUtils.isEmpty(ok_text)) {
            ok.setText(ok_text);
        }
    }

    /**
     * Null or empty text keeps the existing label.
     */
    public void setCancleText(String cancle_text) {
        if (!TextUtils.isEmpty(cancle_text)) {
            cancel.setText(cancle_text);
        }
    }

    public interface OkTapListener {
        void tabOk(String point, String date);
    }
}
