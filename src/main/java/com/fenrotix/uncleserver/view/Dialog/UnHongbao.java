/*
 * Shows a full-width dialog with the dialog_anim window animation. It displays the count passed to
 * the constructor after a fixed label and closes when the delete image is tapped. onCreate binds
 * the views, applies the window settings, fills the text through initView and then wires the close
 * action.
 */
package com.fenrotix.uncleserver.view.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrotix.uncleserver.R;

public class UnHongbao extends Dialog {
    private final Context context;
    private final String redPackets;
    private TextView sure_tv;
    private TextView num_tv;
    private TextView tv_time;
    private int count;
    private ImageView del_iv;

    public UnHongbao(Context context, int count, String redPackets) {
        super(context, R.style.dim_dialog);
        this.count = count;
        this.context = context;
        this.redPackets = redPackets;
    }

    /**
     * Returns null until onCreate binds the view.
     */
    public ImageView getDel_iv() {
        return del_iv;
    }

    /**
     * onCreate reassigns del_iv from the layout, so an image set here before show() is replaced
     * and never gets the close listener.
     */
    public void setDel_iv(ImageView del_iv) {
        this.del_iv = del_iv;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_unhongbao);
        del_iv = (ImageView) findViewById(R.id.del_iv);
        num_tv = (TextView) findViewById(R.id.num_tv);
        android.view.WindowManager.LayoutParams layoutParam = getWindow().getAttributes();
        Window win = getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        layoutParam.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParam.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        win.setAttributes(layoutParam);
        // The animation style is set on the window, so it governs how this dialog appears and
        // disappears.
        win.setWindowAnimations(R.style.dialog_anim);
        initView();
        del_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    private void initView() {
        // count is appended as-is, so a count of 3 shows the fixed label followed by 3.
        num_tv.setText("红包X" + count);
    }
}
