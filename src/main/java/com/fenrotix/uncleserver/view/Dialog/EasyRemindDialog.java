/*
 * Shows a reminder dialog with a title, a detail line and OK and cancel buttons, built in onCreate
 * from the values the chosen constructor stored. The stored type picks which buttons show.
 * Pressing OK dismisses the dialog, then calls every listener that has been set, passing it the
 * stored order and category ids or the phone. The detail text, its coloured numbers and the button
 * labels go through views that onCreate looks up, so those setters belong after show(); only
 * setTitle checks for a missing view.
 */
package com.fenrotix.uncleserver.view.Dialog;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.fenrotix.uncleserver.R;

public class EasyRemindDialog extends Dialog{
    private final Context context;
    private TextView title_tv;
    private TextView cancel;
    private TextView ok;
    private TextView detail_tv;
    private String title;
    private String phone;
    /**
     * Read once in onCreate: 1 hides cancel and 2 shows both buttons. 0 is the value left by the
     * title-only and phone constructors, and it keeps the layout's own visibility.
     */
    private int type;
    /**
     * Stays null unless the five-argument constructor set it, yet it is still passed to the OK and
     * recharge listeners.
     */
    private String orderid;
    private String categoryid;
    public OkTapListener okTapListener;//确定点击事件
    public CallPhoneListener callPhoneListener;//打电话点击事件
    public RechargeListener rechargeListener;//续费事件

    public void setCallPhoneListener(CallPhoneListener callPhoneListener) {
        this.callPhoneListener = callPhoneListener;
    }

    public void setRechargeListener(RechargeListener rechargeListener) {
        this.rechargeListener = rechargeListener;
    }

    public void setOkTapListener(OkTapListener okTapListener) {
        this.okTapListener = okTapListener;
    }

    public EasyRemindDialog(Context context, String title) {
        super(context,R.style.dim_dialog);
        this.context=context;
        this.title=title;
    }
    public EasyRemindDialog(Context context, String title,String phone) {
        super(context,R.style.dim_dialog);
        this.context=context;
        this.title=title;
        this.phone = phone;
    }

    public EasyRemindDialog(Context context, String title, int type,String orderid,String categoryid) {
        super(context,R.style.dim_dialog);
        this.context=context;
        this.title=title;
        this.type=type;
        this.orderid = orderid;
        this.categoryid = categoryid;
    }
    public EasyRemindDialog(Context context, String title, int type) {
        super(context,R.style.dim_dialog);
        this.context=context;
        this.title=title;
        this.type=type;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_remind);
        ok=(TextView)findViewById(R.id.ok_tv);
        cancel=(TextView)findViewById(R.id.cancel_tv);
        title_tv=(TextView)findViewById(R.id.title_tv);
        detail_tv=(TextView)findViewById(R.id.detail_tv);
        // The window is made as wide as its parent and as tall as its content, and its decor
        // padding is cleared, before the content is filled in.
        WindowManager.LayoutParams p = this.getWindow().getAttributes();  //获取对话框当前的参数值
        Window mWindow=getWindow();
        mWindow.getDecorView().setPadding(0,0,0,0);
        p.width = ActionBar.LayoutParams.MATCH_PARENT;    //宽度可设置为全屏
        p.height =ActionBar.LayoutParams.WRAP_CONTENT;    //高度自适应内容
        mWindow.setAttributes(p);
        title_tv.setText(title);
        // Any type other than 1 or 2 matches neither branch, so the buttons keep the visibility
        // given in the layout.
        if (type == 1){//只有确定按钮
            cancel.setVisibility(View.GONE);
        }else if(type == 2){//两个按钮都显示
            cancel.setVisibility(View.VISIBLE);
            ok.setVisibility(View.VISIBLE);
        }
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before any listener runs. If several listeners are set,
                // all of them fire, in the order OK, recharge, call.
                dismiss();
                if (okTapListener != null){
                    okTapListener.tabOk(orderid,categoryid);
                }
                if (rechargeListener != null){
                    rechargeListener.rechargeLongService(orderid, categoryid);
                }
                if (callPhoneListener != null){
                    callPhoneListener.callPhone(phone);
                }
            }
        });
        // Cancel only closes the dialog; no listener hears about it.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
    /*设置字体颜色的方式*/
    public void setTextColorByType(int type,int number,String totalText){
        // Type 1, or any type but 2, does nothing and leaves detail_tv as it was.
        if (type==1){
        }else if (type ==2){//给文本中的数字着色
            String tag = String.valueOf(number);
            // Only the first occurrence is coloured. The number must appear in totalText: indexOf
            // returns -1 otherwise, and setSpan rejects a negative start. Example: "剩余3天" with
            // number 3 gives the span from index 2 to 3.
            int firstI = totalText.indexOf(tag);
            SpannableStringBuilder builder = new SpannableStringBuilder(totalText);
            ForegroundColorSpan blackSpan = new ForegroundColorSpan(Color.parseColor("#FF2CABFA"));
            builder.setSpan(blackSpan,firstI,firstI+tag.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            detail_tv.setText(builder);
        }
    }
    /**
     * Same as setTextColorByType, but it colours the first match of each of the two numbers; the
     * second skips a match inside the first's span when it also occurs after it. Both spans use
     * the same colour.
     */
    public void setTextColorByTypeTwo(int type,int number,int numberTwo,String totalText){
        if (type==1){
        }else if (type == 2){//给文本中的两个数字着色
            SpannableStringBuilder builder = new SpannableStringBuilder(totalText);
            ForegroundColorSpan fileSpan = new ForegroundColorSpan(Color.parseColor("#FF2CABFA"));
            String tag = String.valueOf(number);
            int firstI = totalText.indexOf(tag);
            ForegroundColorSpan blackSpan = new ForegroundColorSpan(Color.parseColor("#FF2CABFA"));
            String telephoneStr = String.valueOf(numberTwo);
            int telephoneI = totalText.indexOf(telephoneStr);
            int firstEnd = firstI + tag.length();
            // Example: with "订单123共12元", number 123 and numberTwo 12, firstI is 2 and firstEnd is
            // 5. "12" is first found at 2, inside "123", so the search is repeated from 5 and
            // finds it at 6.
            if (telephoneI < firstEnd && telephoneI + telephoneStr.length() > firstI && totalText.indexOf(telephoneStr, firstEnd) >= 0) {
                telephoneI = totalText.indexOf(telephoneStr, firstEnd);
            }
            builder.setSpan(fileSpan,firstI,firstI+tag.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(blackSpan,telephoneI,telephoneI+telephoneStr.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            detail_tv.setText(builder);
        }
    }
    /**
     * This is an overload taking String. Before onCreate, title_tv is null and the call does
     * nothing. The title field is not updated either, so onCreate still shows the constructor's
     * title.
     */
    public void setTitle(String title){
        if(title_tv!=null)
        title_tv.setText(title);
    }
    /**
     * A null content is ignored. detail_tv is only assigned in onCreate, so this must run after
     * show().
     */
    public void setContent(String content){
        if(content!=null)
            detail_tv.setText(content);
    }

    /**
     * 设置确定按钮的文字
     * @param okText
     */
    public void setOkText(String okText){
        // A null or empty label keeps the layout's text. ok is only assigned in onCreate, so this
        // must run after show().
        if(!TextUtils.isEmpty(okText)){
            ok.setText(okText);
        }
    }

    public void setCancleText(String cancelText){
        if(!TextUtils.isEmpty(cancelText))
            cancel.setText(cancelText);
    }
    /**
     * Invoked from the OK click with the ids stored by the five-argument constructor, which are
     * null otherwise.
     */
    public interface OkTapListener{//确定点击事件
        void tabOk(String orderid, String categoryid);
    }
    public interface RechargeListener {
        void rechargeLongService(String order_id,String categoryid);
    }

    /**
     * Invoked from the OK click with the phone from the three-argument constructor, which is null
     * otherwise.
     */
    public interface CallPhoneListener {
        void callPhone(String phone);
    }
}
