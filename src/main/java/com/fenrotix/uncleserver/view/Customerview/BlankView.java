/*
 * A RelativeLayout that inflates blank_layout into itself and switches one image, one message and
 * one button between empty-page states: no orders, no more orders with a tappable link, no
 * network, location failed, and not logged in. Each state method sets the image and message and
 * the button's visibility, so whichever is called last wins. Callers attach the button action once
 * through reload. The button text is saved at construction so the no-network state can restore it
 * after the login state replaces it.
 */
package com.fenrotix.uncleserver.view.Customerview;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.view.base.MainActivity;

public class BlankView extends RelativeLayout{
    private ImageView iv;
    private TextView tv_msg;
    private Button btnBlank;
    /**
     * The layout's own button text, read right after inflation and before any state method can
     * change it.
     */
    private CharSequence reloadText;
    private Context context;
    public BlankView(Context context) {
        this(context,null);
    }

    public BlankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View v =LayoutInflater.from(context).inflate(R.layout.blank_layout,this,true);
        btnBlank = (Button) v.findViewById(R.id.btn_reload);
        reloadText = btnBlank.getText();
        iv = (ImageView) v.findViewById(R.id.iv);
        tv_msg = (TextView) v.findViewById(R.id.tv_msg);
    }

    public BlankView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    /**
     * 重加载按钮
     */
    public void reload(OnClickListener listener) {
        btnBlank.setOnClickListener(listener);
    }

    /**
     * 没有订单
     */
    public void noOrder(){
        btnBlank.setVisibility(GONE);//隐藏重加载按钮
        iv.setImageResource(R.mipmap.noorder_im);
        tv_msg.setText("暂时没有可查询到的订单...\n\n快去下单吧 老铁！");
    }
    /**
     * postion picks the tab name and must be 0 or 1, or the array lookup throws. The text before
     * the name is 12 characters long (ten characters, the newline, then 去), and both names are two
     * characters. So the span from 12 to 14 covers exactly the name, for example 首页 for 0.
     * LinkMovementMethod is needed for a tap on the span to reach TextClick.
     */
    public void noNewOrder(int postion) {
        String[] strings = {"首页","套餐"};
        btnBlank.setVisibility(GONE);//隐藏重加载按钮
        iv.setImageResource(R.drawable.there_are_no_coupons);
        final String str= "暂时没有更多的订单哦\n去"+strings[postion]+"看看吧~~~";
        SpannableStringBuilder ssb = new SpannableStringBuilder(str);
        ssb.setSpan(new TextClick(postion),12,14,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_msg.setMovementMethod(LinkMovementMethod.getInstance());
        tv_msg.setText(ssb);
    }

    /**
     * 无网络
     */
    public void setBlank() {
        btnBlank.setVisibility(VISIBLE);
        btnBlank.setText(reloadText);
        iv.setImageResource(R.mipmap.no_net);
        tv_msg.setText("您访问的页面去火星了");
    }

    /**
     * 未开启定位
     */
    public void setlocation() {
        btnBlank.setVisibility(GONE);
        iv.setImageResource(R.mipmap.dingweizhibai);
        tv_msg.setText("好可惜 定位获取失败了...");
    }

    /**
     * 未登录
     */
    public void setUnLogin() {
        btnBlank.setVisibility(VISIBLE);//显示重加载按钮
        // This state sets the login text; setBlank restores the layout's reload text.
        btnBlank.setText("去登录");
        iv.setImageResource(R.drawable.there_are_no_coupons);
        tv_msg.setText("登录后可查看订单哦");
    }

    /**
     * Clickable span that passes its stored index to MainActivity.showFragment, so the view's
     * context must be a MainActivity or the cast throws. updateDrawState does not call super, so
     * only the blue colour is applied and the default underline is not.
     */
    private  class TextClick extends ClickableSpan{
        private int num = 0;
        public TextClick(int num) {
            this.num = num;
        }

        @Override
        public void onClick(@NonNull View widget) {
            ((MainActivity)context).showFragment(num,2);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setColor(Color.parseColor("#0084ff"));
        }
    }
}
