/*
 * Shows the result of claiming a daily red packet as one line built from the money and type name
 * of the bean given at construction. onCreate sets up a full-width animated window and the close
 * icon, then calls initContent, which reads that bean. Only the two-argument constructor supplies
 * the bean; with the one-argument constructor initContent finds it null.
 */
package com.fenrotix.uncleserver.view.Dialog;

import android.app.ActionBar;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.result.ReceiveEveryDayRedPacketResult;
import com.fenrotix.uncleserver.view.Order.OrderToSay;
import com.fenrotix.uncleserver.view.base.BaseActivity;

public class EveryDayResultDialog extends Dialog{
    private BaseActivity context;
    private TextView tv_content;
    private ImageView del_iv;
    private ReceiveEveryDayRedPacketResult.RedpacketActivityValueBean redpacketActivityValueBean;
    public EveryDayResultDialog(BaseActivity context) {
        super(context, R.style.dim_dialog);
        this.context = context;
    }
    public EveryDayResultDialog(BaseActivity context, ReceiveEveryDayRedPacketResult.RedpacketActivityValueBean redpacketActivityValueBean) {
        super(context, R.style.dim_dialog);
        this.context = context;
        this.redpacketActivityValueBean=redpacketActivityValueBean;
    }
    /**
     * Returns null until onCreate assigns the view from the layout.
     */
    public ImageView getDel_iv() {
        return del_iv;
    }

    public void setDel_iv(ImageView del_iv) {
        this.del_iv = del_iv;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_everyday_result);
        tv_content=(TextView) findViewById(R.id.tv_content);
        del_iv=(ImageView)findViewById(R.id.del_iv);
        WindowManager.LayoutParams p = this.getWindow().getAttributes();  //获取对话框当前的参数值
        Window mWindow=getWindow();
        mWindow.getDecorView().setPadding(0,0,0,0);
        p.width = ActionBar.LayoutParams.MATCH_PARENT;    //宽度可设置为全屏
        p.height =ActionBar.LayoutParams.WRAP_CONTENT;    //高度自适应内容
        mWindow.setAttributes(p);
        mWindow.setWindowAnimations(R.style.dialog_anim);
        // This close icon only dismisses; it never finishes the host screen.
        del_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        initContent();
    }

    void initContent(){
        // Types 0 and 1 produce the same text, so money 5 with type name "元" shows "恭喜您获得5元". Any
        // other type leaves tv_content with its layout text.
        int type = redpacketActivityValueBean.getType();
        if (type==0){
            tv_content.setText("恭喜您获得"+redpacketActivityValueBean.getMoney()+redpacketActivityValueBean.getTypename());

        }else if (type==1){
            tv_content.setText("恭喜您获得"+redpacketActivityValueBean.getMoney()+redpacketActivityValueBean.getTypename());

        }
    }
    @Override
    public void show() {
        super.show();
    }

    private void cancelDiagel(){
        dismiss();
        if(context instanceof OrderToSay){
            context.finish();
        }
    }
}
