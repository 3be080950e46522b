/*
 * Shows a full-screen, dim-styled dialog with a bargain amount, a close icon and a button whose
 * click goes to an optional listener. The amount can be given before or after the first show.
 * Before onCreate it is parked in a field and applied once the views exist. After onCreate the
 * TextView is updated at once. Both paths render the amount through changeText.
 */
package com.fenrotix.uncleserver.view.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.TextColorSizeHelper;

import java.util.ArrayList;
import java.util.List;

public class BargainDialog extends Dialog {

    private TextView bargain_bt, price_tv;
    private ImageView del_iv;
    private Context context;
    private BargainDialogOnClickListener bargainDialogOnClickListener;
    /**
     * Holds the last amount given before onCreate found price_tv, and null means nothing is
     * waiting. setPriceText and setHeadPic both write here, so the later call wins.
     */
    private String pendingPriceText;

    public BargainDialogOnClickListener getBargainDialogOnClickListener() {
        return bargainDialogOnClickListener;
    }

    public void setBargainDialogOnClickListener(BargainDialogOnClickListener bargainDialogOnClickListener) {
        this.bargainDialogOnClickListener = bargainDialogOnClickListener;
    }

    public BargainDialog(Context context) {
        super(context, R.style.dim_dialog);
        this.context = context;
    }

    /**
     * price_tv is assigned only in onCreate, so text set before the first show is kept and applied
     * then.
     */
    public void setPriceText(String priceText) {
        if (price_tv != null) {
            changeText(priceText, price_tv);
        } else {
            pendingPriceText = priceText;
        }
    }

    /**
     * Uses the same price TextView and pending field as setPriceText, so its argument is rendered
     * as the bargain amount.
     */
    public void setHeadPic(String headPic) {
        if (price_tv != null) {
            changeText(headPic, price_tv);
        } else {
            pendingPriceText = headPic;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_help_bargain);
        del_iv = (ImageView) findViewById(R.id.del_iv);
        price_tv = (TextView) findViewById(R.id.price_tv);
        bargain_bt = (TextView) findViewById(R.id.bargain_bt);
        // Applies text set before the dialog was first shown. Without this step, a setPriceText
        // call made before show would never appear.
        if (pendingPriceText != null) {
            changeText(pendingPriceText, price_tv);
        }

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Zero decor padding plus MATCH_PARENT on both sides lets the content fill the whole
        // window.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
        del_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        bargain_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, the button does nothing and the dialog stays open. Closing
                // is left to the listener or the close icon.
                if (bargainDialogOnClickListener != null) {
                    bargainDialogOnClickListener.onBargainDialogOnClick();
                }

            }
        });
    }

    @Override
    public void show() {
        super.show();
    }

    private void changeText(String s, TextView currentText) {
        // For an amount "5", the text is the fixed prefix, then "5", then "元". The span list names
        // only "5", so TextColorSizeHelper styles just that part with the fixed color.
        String text = "您已成功砍价" + s + "元";

        List<TextColorSizeHelper.SpanInfo> spanInfoList = new ArrayList<>();

        spanInfoList.add(new TextColorSizeHelper.SpanInfo(s, 60, Color.parseColor("#FF4C00"), true));
        currentText.setText(TextColorSizeHelper.getTextSpan(context, text, spanInfoList));
    }

    public interface BargainDialogOnClickListener {
        public void onBargainDialogOnClick();
    }
}
