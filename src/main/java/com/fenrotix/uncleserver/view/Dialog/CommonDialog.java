/*
 * Shows a full-width confirmation dialog with a title, a detail line and OK and cancel buttons. OK
 * calls ButtonListener.TabOk and then dismisses, but only when a listener is set. Without one, OK
 * does nothing and the dialog stays open. Cancel always dismisses. The constructor title is
 * applied in onCreate, and setTitle and setContent change the texts afterwards.
 */
package com.fenrotix.uncleserver.view.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.fenrotix.uncleserver.R;

public class CommonDialog extends Dialog {

    public ButtonListener buttonListener;
    private final Context context;
    private TextView ok;
    private TextView cancel;
    private TextView title_tv;
    private TextView detail_tv;
    private String title;
    private Boolean recharge;
    private int type;

    /**
     * Can be called before or after show(), since the listener is read only when OK is tapped.
     */
    public void setButtonListener(ButtonListener mListener) {
        this.buttonListener = mListener;

    }

    public CommonDialog(Context context, String title) {
        super(context, R.style.dim_dialog);
        this.context = context;
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_balance_dialog);
        ok = (TextView) findViewById(R.id.ok_tv);
        cancel = (TextView) findViewById(R.id.cancel_tv);
        title_tv = (TextView) findViewById(R.id.title_tv);
        detail_tv = (TextView) findViewById(R.id.detail_tv);
        WindowManager.LayoutParams lp;
        lp = getWindow().getAttributes();
        Window window = getWindow();
        // Decor padding is cleared so the MATCH_PARENT width spans the whole window.
        window.getDecorView().setPadding(0, 0, 0, 0);
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        title_tv.setText(title);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the callback and the dismiss sit inside the null check.
                if(buttonListener!=null){
                    buttonListener.TabOk();
                    dismiss();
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
     * Overloads Dialog.setTitle for String arguments; before onCreate the view is null and the
     * call is ignored, so the constructor title shows.
     */
    public void setTitle(String title) {
        if (title_tv != null) {
            title_tv.setText(title);
        }
    }

    /**
     * Only the argument is null-checked, not detail_tv, so call it after show() has run onCreate.
     */
    public void setContent(String content) {
        if (content != null) {
            detail_tv.setText(content);
        }
    }

    public interface ButtonListener {
        public void TabOk();
    }
}
