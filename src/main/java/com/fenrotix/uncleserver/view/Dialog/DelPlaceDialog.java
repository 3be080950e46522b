/*
 * Asks the user to confirm deleting an address. onCreate inflates the layout, insets the window by
 * padding sized from the screen, sets the default question and wires cancel to dismiss. The caller
 * supplies the confirm action through setSure, which, like setContent, needs the views that
 * onCreate binds on the first show().
 */
package com.fenrotix.uncleserver.view.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrotix.uncleserver.R;

public class DelPlaceDialog extends Dialog {
    private final Context context;
    private TextView ok, detail_tv, cancel;
    private int type;

    public DelPlaceDialog(Context context) {
        super(context, R.style.dim_dialog);
        this.context = context;
    }

    public DelPlaceDialog(Context context, int type) {
        super(context, R.style.dim_dialog);
        this.context = context;
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_delresult);

        ok = (TextView) findViewById(R.id.ok_tv);
        cancel = (TextView) findViewById(R.id.cancel_tv);
        detail_tv = (TextView) findViewById(R.id.detail_tv);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        Window window = getWindow();
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        float density = d.density;
        int screen_width = d.widthPixels;
        int screen_height = d.heightPixels;
        // Side padding is 10% of screen width and bottom padding 34% of screen height, cast down
        // to whole pixels. On a 1080×1920 screen that is 108 px on each side and 652 px below.
        window.getDecorView().setPadding((int) (screen_width * 0.1), 0, (int) (screen_width * 0.1), (int) (screen_height * 0.34));
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);


        detail_tv.setText("请确认是否删除该地址");

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setSure(View.OnClickListener onClickListener) {
        // ok has no listener of its own, so the dialog stays open after confirming unless the
        // supplied listener dismisses it.
        ok.setOnClickListener(onClickListener);
    }

    public void setContent(String text) {
        if (text != null) {
            detail_tv.setText(text);
        }
    }

}
