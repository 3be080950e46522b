/*
 * Shows a full-screen, dim-styled dialog with a fixed thank-you line, a styled amount and a round
 * avatar, plus a close icon and a button forwarded to an optional listener. The views are found
 * only in onCreate, and setPriceText keeps nothing for later. Values passed before the first show
 * are therefore dropped. Once the views exist, the amount goes through changeText and the image
 * URL is loaded by Glide into the avatar view.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.GlideCircleTransform;
import com.fenrotix.uncleserver.Utils.TextColorSizeHelper;

import java.util.ArrayList;
import java.util.List;

public class BargainHelpDialog extends Dialog {

    private TextView bargain_bt, price_tv, id_tv;
    private ImageView del_iv;
    private ImageView head_im;
    private Context context;
    private BargainDialogOnClickListener bargainDialogOnClickListener;

    public BargainHelpDialog(Context context) {
        super(context, R.style.dim_dialog);
        this.context = context;
    }

    /**
     * Text is updated only when both TextViews exist. The avatar is updated only when head_im
     * exists and CommonUtils.isEmpty rejects the URL as non-empty. Otherwise that part of the call
     * is silently skipped, so call this after show.
     */
    public void setPriceText(String id, String priceText, String imgurl) {
        if (id_tv != null && price_tv != null) {
            changeText(id, priceText, id_tv, price_tv);
        }
        if (head_im != null){
            if (!CommonUtils.isEmpty(imgurl)){
                // Glide loads the URL through GlideCircleTransform with a white color argument. It
                // shows the coupon_logo_ago image while loading and the same image if loading
                // fails.
                Glide.with(context)
                        .load(imgurl)
                        .transform(new BitmapTransformation[]{new GlideCircleTransform(context,6, Color.parseColor("#FFFFFF"))})
                        .placeholder(R.mipmap.coupon_logo_ago)
                        .error(R.mipmap.coupon_logo_ago)
                        .into(head_im);
            }
        }
    }

    public BargainDialogOnClickListener getBargainDialogOnClickListener() {
        return bargainDialogOnClickListener;
    }

    public void setBargainDialogOnClickListener(BargainDialogOnClickListener bargainDialogOnClickListener) {
        this.bargainDialogOnClickListener = bargainDialogOnClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bargain);
        del_iv = (ImageView) findViewById(R.id.del_iv);
        id_tv = (TextView) findViewById(R.id.id_tv);
        price_tv = (TextView) findViewById(R.id.price_tv);
        bargain_bt = (TextView) findViewById(R.id.bargain_bt);
        head_im = (ImageView) findViewById(R.id.head_im);

        // Same full-window setup as the other dialogs here: zero decor padding and MATCH_PARENT
        // width and height.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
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
                // The button only notifies the listener when one is set. It never dismisses the
                // dialog itself.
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

    /**
     * The first TextView always gets the same fixed text whatever arguments arrive. For an amount
     * "3", the second gets "3元", with "3" passed as the span to style.
     */
    private void changeText(String id, String s, TextView currentText1, TextView currentText2) {
        String text = s + "元";

        List<TextColorSizeHelper.SpanInfo> spanInfoList = new ArrayList<>();

        spanInfoList.add(new TextColorSizeHelper.SpanInfo(s, 60, Color.parseColor("#FF4C00"), true));
        currentText1.setText("谢谢你帮我砍了");
        currentText2.setText(TextColorSizeHelper.getTextSpan(context, text, spanInfoList));
    }

    public interface BargainDialogOnClickListener {
        public void onBargainDialogOnClick();
    }
}
