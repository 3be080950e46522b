/*
 * Shows a full-width dialog whose background image is loaded from a URL with Glide, with one
 * action button, one close icon and a tip line. The owner supplies an AssistanceDialogListener
 * through the setter, and taps on the button and on the close icon are forwarded to it. The dialog
 * never dismisses itself, so the listener has to. The isAssist flag is fixed at construction; it
 * swaps the button text and keeps the tip hidden. The controls are set visible only inside the
 * image callback, after the picture has arrived.
 */
package com.fenrotix.uncleserver.view.acts;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.fenrotix.uncleserver.R;

public class AssistanceDialog extends Dialog {

    private ImageView background_im, cancel_im;
    private TextView assistance_bt, assistance_tip;
    private Context context;
    private String url;
    private AssistanceDialogListener assistanceDialogListener;
    private boolean isAssist = false;

    interface AssistanceDialogListener {
        void userButtonListener();

        void closeButtonListener();
    }

    public void setAssistanceDialogListener(AssistanceDialogListener assistanceDialogListener) {
        this.assistanceDialogListener = assistanceDialogListener;
    }

    /**
     * Unlike the other two constructors, this one applies the platform default theme instead of
     * R.style.dim_dialog, and it leaves url null.
     */
    public AssistanceDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public AssistanceDialog(Context context, String url) {
        super(context, R.style.dim_dialog);
        this.context = context;
        this.url = url;
    }

    /**
     * isAssist has to be set here because initView reads it only once, when the dialog is first
     * created.
     */
    public AssistanceDialog(Context context, String url, boolean isAssist) {
        super(context, R.style.dim_dialog);
        this.context = context;
        this.url = url;
        this.isAssist = isAssist;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_assistance);
        // Clearing the decor view padding lets the MATCH_PARENT width reach the screen edges, and
        // setAttributes writes the changed size back so it takes effect.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.dialog_anim);
        initView();
    }

    private void initView() {
        background_im = findViewById(R.id.background_im);
        assistance_bt = findViewById(R.id.assistance_bt);
        assistance_tip = findViewById(R.id.assistance_tip);
        cancel_im = findViewById(R.id.cancel_im);
        // In assist mode the tip becomes INVISIBLE, so it still keeps its space in the layout, and
        // the image callback below skips showing it again.
        if (isAssist) {
            assistance_bt.setText(R.string.assistance_yaoqinzhuli);
            assistance_tip.setVisibility(View.INVISIBLE);
        }
        assistance_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (assistanceDialogListener != null) {
                    assistanceDialogListener.userButtonListener();
                }
            }
        });
        cancel_im.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (assistanceDialogListener != null) {
                    assistanceDialogListener.closeButtonListener();
                }
            }
        });
        // Glide calls onResourceReady only when the image loads, so if the URL fails, this code
        // never makes the button, close icon or tip visible.
        Glide.with(context).load(url).into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable glideDrawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
                background_im.setImageDrawable(glideDrawable);
                assistance_bt.setVisibility(View.VISIBLE);
                cancel_im.setVisibility(View.VISIBLE);
                if (!isAssist) {
                    assistance_tip.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
