/*
 * Builds a full-width coupon dialog over a BaseActivity. One constructor supplies the coupon
 * texts, price and type. Another supplies URLs for the background and the two button images, and
 * each constructor leaves the other group's fields null. onCreate binds the views, sizes and
 * animates the window, loads the three images with Glide, then fills the texts, showing price as a
 * discount when type is 1. The close and give-up buttons dismiss the dialog and finish the host if
 * it is an OrderToSay; the receive button does the same and then opens LoginActivity.
 */
package com.fenrotix.uncleserver.view.Dialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.view.Login.LoginActivity;
import com.fenrotix.uncleserver.view.Order.OrderToSay;
import com.fenrotix.uncleserver.view.base.BaseActivity;

import java.math.BigDecimal;

public class NewUserCouponDialog extends Dialog {
    private ImageView del_iv;
    private String title;

    private BaseActivity context;
    private ImageView iv_bg;
    private ImageView iv_receive;
    private ImageView iv_giveup;
    private String btn_receiveUrl;
    private String btn_giveupUrl,bgUrl;
    private String categorystr;
    private String condition;
    private String timeline;
    private TextView title_tv,categorystr_tv,condition_tv,timeline_tv,price_tv,prof_tv,unit_tv;
    public ImageView go_receive;
    private String price;
    private String prof;
    private int type;
    private View vPlaceholder;
    public RelativeLayout rl_content;
    private LinearLayout ll_bg_top;

    /**
     * Full constructor: type 1 makes onCreate show price as a discount, and any other value shows
     * price as given along with the unit label.
     */
    public NewUserCouponDialog(BaseActivity context, String title, String categorystr, String condition, String timeline, String price, String prof,
                               int type) {
        super(context, R.style.dim_dialog);
        this.context = context;
        this.title = title;
        this.categorystr = categorystr;
        this.condition = condition;
        this.timeline = timeline;
        this.price = price;
        this.prof = prof;
        this.type = type;
    }

    /**
     * Stores only the host activity, so every text field stays null. onCreate then writes empty
     * strings to those views, and the image loads fall back to bundled drawables.
     */
    public NewUserCouponDialog(BaseActivity context, String textContent) {
        super(context, R.style.dim_dialog);

        this.context = context;
    }

    /**
     * Sets only the three image URLs. The coupon text fields stay null, so onCreate clears those
     * views, and type stays 0, so price takes the non-discount branch.
     */
    public NewUserCouponDialog(BaseActivity context, String bgUrl,String btn_receiveUrl,String btn_giveupUrl) {
        super(context, R.style.dim_dialog);

        this.context = context;

        this.bgUrl = bgUrl;
        this.btn_receiveUrl = btn_receiveUrl;
        this.btn_giveupUrl = btn_giveupUrl;
    }

    public ImageView getDel_iv() {
        return del_iv;
    }

    public void setDel_iv(ImageView del_iv) {
        this.del_iv = del_iv;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_user_coupon);
        del_iv = findViewById(R.id.del_iv);
        title_tv=findViewById(R.id.title_tv);
        categorystr_tv=findViewById(R.id.categorystr_tv);
        condition_tv=findViewById(R.id.condition_tv);
        timeline_tv=findViewById(R.id.timeline_tv);
        price_tv=findViewById(R.id.price_tv);
        prof_tv=findViewById(R.id.prof_tv);
        unit_tv=findViewById(R.id.unit_tv);
        rl_content=findViewById(R.id.rl_content);
        go_receive = findViewById(R.id.go_receive);
        ll_bg_top = findViewById(R.id.ll_bg_top);
        iv_receive = findViewById(R.id.iv_receive);
        iv_giveup = findViewById(R.id.iv_giveup);
        vPlaceholder = findViewById(R.id.vPlaceholder);

        // Makes the dialog span the screen width with no decor padding and a height fitted to its
        // content, then applies the dialog_anim window animation.
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
        window.setWindowAnimations(R.style.dialog_anim);
        // Must run after the findViewById calls above, because Glide targets the three ImageViews
        // found there.
        initDialogView(bgUrl,btn_receiveUrl,btn_giveupUrl);
        // Each text field falls back to an empty string when CommonUtils.isEmpty reports it empty,
        // so placeholder text from the layout never shows.
        if(!CommonUtils.isEmpty(title)){
            title_tv.setText(title);
        }else{
            title_tv.setText("");
        }
        if(!CommonUtils.isEmpty(categorystr)){
            categorystr_tv.setText(categorystr);
        }else{
            categorystr_tv.setText("");
        }
        if(!CommonUtils.isEmpty(condition)){
            condition_tv.setText(condition);
        }else{
            condition_tv.setText("");
        }
        if(!CommonUtils.isEmpty(timeline)){
            timeline_tv.setText(timeline);
        }else{
            timeline_tv.setText("");
        }
        // With type 1, price is read as a discount in tenths. It is parsed with BigDecimal,
        // divided by 10, rounded half-up to one decimal place and given a suffix; for example "85"
        // gives 8.5, and "75.5" gives 7.55, which rounds to 7.6. Price must then be a numeric
        // string, because the BigDecimal constructor throws otherwise.
        if(type==1){
            unit_tv.setVisibility(View.GONE);
            BigDecimal b = new BigDecimal(price);
            BigDecimal b2 = b.divide(new BigDecimal(10));
            String s2 = b2.setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString();
            price_tv.setText(s2+"折");
        }else{
            // Any other type shows price unchanged and shows the unit label that the discount
            // branch hides.
            price_tv.setText(price);
            unit_tv.setVisibility(View.VISIBLE);
        }
        if(!CommonUtils.isEmpty(prof)){
            prof_tv.setText(prof);
        }else{
            prof_tv.setText("");
        }

        // Empty listener, so taps on the placeholder area are consumed there and not passed on.
        vPlaceholder.setOnClickListener(view->{
         //消耗空白处的点击
        });
        //点击关闭按钮
        del_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Closing also finishes the host activity when it is an OrderToSay, so that screen
                // goes away with the coupon.
                dismiss();
                if (context instanceof OrderToSay) {
                    context.finish();
                }
            }
        });
        //点击红包背景
        go_receive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        //点击我不要了
        iv_giveup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (context instanceof OrderToSay) {
                    context.finish();
                }
            }
        });
        // 点击我领取
        iv_receive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses the dialog, and finishes an OrderToSay host, before launching
                // LoginActivity with the whereToLogin extra, using the stored activity as the
                // launch context.
                dismiss();
                if (context instanceof OrderToSay) {
                    context.finish();
                }

                Intent intent = new Intent(context, LoginActivity.class);
                intent.putExtra("whereToLogin", "mine");
                context.startActivity(intent);
            }
        });
    }

    /**
     * Each image loads from its URL into the matching view. When a load fails, Glide shows the
     * bundled error drawable; the two buttons also show that drawable while loading, but the
     * background has no placeholder.
     */
    private void initDialogView(String bgUrl,String btn_receiveUrl,String btn_giveupUrl) {
        //加载背景图片
        Glide.with(context)
                .load(bgUrl)
                .error(R.mipmap.redenvelopes)
                .into(go_receive);
        //加载领取按钮图片
        Glide.with(context)
                .load(btn_receiveUrl)
                .error(R.mipmap.btn_receive)
                .placeholder(R.mipmap.btn_receive)
                .into(iv_receive);
        //加载放弃按钮图片
        Glide.with(context)
                .load(btn_giveupUrl)
                .error(R.mipmap.btn_giveup)
                .placeholder(R.mipmap.btn_giveup)
                .into(iv_giveup);

    }
    public void show() {
        super.show();
    }


}
