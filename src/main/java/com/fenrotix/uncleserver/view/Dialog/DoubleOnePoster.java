/*
 * Shows a campaign poster loaded through Glide and sends a tap on it to a campaign screen. Both
 * the close button and the poster first dismiss the dialog and finish the host activity when it is
 * an OrderToSay. A poster tap then requires a logged-in user via checkGoLogin, records a visit
 * under the city's prefix, and picks the target from jumpType. Codes 101, 102 and 103 open their
 * screens, while a null jumpType opens NewYearActivity for city.
 */
package com.fenrotix.uncleserver.view.Dialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.LocationUtils;
import com.fenrotix.uncleserver.Utils.ToastUtil;
import com.fenrotix.uncleserver.view.Login.LoginActivity;
import com.fenrotix.uncleserver.view.Order.OrderToSay;
import com.fenrotix.uncleserver.view.Service.NewYearActivity;
import com.fenrotix.uncleserver.view.Service.SeckillMoreActivity;
import com.fenrotix.uncleserver.view.acts.AssistanceActivity;
import com.fenrotix.uncleserver.view.acts.BargainActivity;
import com.fenrotix.uncleserver.view.base.BaseActivity;

/**
 * Poster
 */
public class DoubleOnePoster extends Dialog {
    private ImageView del_iv;
    private BaseActivity context;
    private ImageView iv_logo;
    private String url;
    private String link;//活动链接
    private String jumpType;
    private String city;
    public RelativeLayout rl_content;

    public DoubleOnePoster(BaseActivity context, String url) {
        super(context, R.style.dim_dialog);
        this.context = context;
        this.url = url;
    }

    /**
     * With the two-argument constructor, city, link and jumpType stay null, so a poster tap goes
     * to NewYearActivity with a null city.
     */
    public DoubleOnePoster(BaseActivity context, String url, String city, String link, String jumpType) {
        super(context, R.style.dim_dialog);
        this.context = context;
        this.url = url;
        this.city = city;
        this.link = link;
        this.jumpType = jumpType;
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
        setContentView(R.layout.dialog_double_one_poster);
        del_iv = findViewById(R.id.del_iv);
        iv_logo = findViewById(R.id.iv_logo);
        View vPlaceholder = findViewById(R.id.vPlaceholder);
        // The empty listener makes the placeholder clickable, so touches on it are consumed rather
        // than reaching the views beneath it.
        vPlaceholder.setOnClickListener(v -> {
        });

        WindowManager.LayoutParams params = getWindow().getAttributes();
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setWindowAnimations(R.style.dialog_anim);

        Glide.with(context).load(url).into(iv_logo);

        del_iv.setOnClickListener(v -> {
            dismiss();
            if (context instanceof OrderToSay) {
                context.finish();
            }
        });

        iv_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (context instanceof OrderToSay) {
                    context.finish();
                }
                // Runs after the dismissal, so a logged-out user loses the poster and lands on the
                // login screen with no campaign opened.
                if (!checkGoLogin()) {
                   return;
                }
                // The visit key is the city prefix followed by "dialog_tab"; no count is saved
                // when CommonUtils gives no prefix for city.
                String prexByCity = CommonUtils.getPrexByCity(city);
                if (!TextUtils.isEmpty(prexByCity)) {
                    CommonUtils.SaveVisitCount(context, prexByCity + "dialog_tab");
                }

                //直接跳转对应的活动，否则跳转新年活动主页

                if(jumpType!=null){
                    //存在跳转信息
                    int parseInt = -1;
                    // A non-numeric jumpType is logged and leaves parseInt at -1, which matches no
                    // case, so nothing opens. Any number outside 101 to 103, e.g. "104", likewise
                    // opens nothing.
                    try {
                        parseInt = Integer.parseInt(jumpType);
                    } catch (Exception e) {
                        Log.e(getClass().getName(), "onClick: Integer.parseInt(jumpType) Exception");
                    }

                    // 101 opens BargainActivity with the located city from LocationUtils rather
                    // than the city field; 102 opens SeckillMoreActivity with a fixed categoryid.
                    switch (parseInt) {
                        case 101:
                            //砍价
                            context.startActivity(new Intent(context, BargainActivity.class).putExtra("bargainCity", LocationUtils.locationCity_NoChange));
                            break;
                        case 102:
                            //秒杀
                            context.startActivity(new Intent(context, SeckillMoreActivity.class).putExtra("categoryid", "22"));
                            break;
                        case 103:
                            //协力砍
                            if (!CommonUtils.isEmpty(LocationUtils.locationCity_NoChange)) {
                                context.startActivity(new Intent(context, AssistanceActivity.class).putExtra("city", LocationUtils.locationCity_NoChange));
                            } else {
                                ToastUtil.show(context,"定位失败无法参与");
                            }
                            break;
                    }

                }else{
                    //不存在跳转信息，跳转至新年活动主页
                    context.startActivity(new Intent(context, NewYearActivity.class).putExtra("city",city));
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * 检查是否登陆，若没有则跳转到登陆界面
     */
    public boolean checkGoLogin() {
        // A userid of 0 counts as logged out, so the login screen opens and false tells the caller
        // to stop. mUserInfo itself must not be null here.
        if (MyApplication.mUserInfo.getUserid() == 0) {
            context.goActivity(LoginActivity.class);
            return false;//需要登陆
        }
        return true;//已登陆
    }

}
