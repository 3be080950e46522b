/*
 * Shows the red packet entries passed at construction as a three-column grid, with a close icon.
 * onCreate sets up a full-width animated window, wires the close icon, then hands the list and
 * this dialog to the adapter that fills the grid. Closing dismisses the dialog and, when the host
 * is an OrderToSay screen, also finishes that screen.
 */
package com.fenrotix.uncleserver.view.Dialog;

import android.app.ActionBar;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.fenrotix.uncleserver.Adapter.EveryDayRedPacDialogAdapter;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.data.model.EveryDayRedPacketBean;
import com.fenrotix.uncleserver.view.Order.OrderToSay;
import com.fenrotix.uncleserver.view.base.BaseActivity;

import java.util.List;

public class EveryDayRedPackDialog extends Dialog {
    /**
     * Typed as BaseActivity so the close path can call finish() on the host.
     */
    private BaseActivity context;
    private ImageView iv_receive;
    private RecyclerView recy_pack;
    private ImageView del_iv;
    private List<String> btn_url;
    /**
     * Null when the one-argument constructor is used, and handed to the adapter as it is.
     */
    List<EveryDayRedPacketBean> data;
    public EveryDayRedPackDialog(BaseActivity context) {
        super(context, R.style.dim_dialog);
        this.context = context;
    }

    public EveryDayRedPackDialog(BaseActivity context, List<EveryDayRedPacketBean> data) {
        super(context, R.style.dim_dialog);
        this.context = context;
        this.data=data;
    }
    /**
     * Returns null until onCreate has run. onCreate replaces any view given through setDel_iv with
     * the one from the layout.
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
        setContentView(R.layout.dialog_everyday_redpac);
        iv_receive = (ImageView) findViewById(R.id.iv_receive);
        recy_pack = (RecyclerView) findViewById(R.id.recy_redpac);
        del_iv = (ImageView) findViewById(R.id.del_iv);
        WindowManager.LayoutParams p = this.getWindow().getAttributes();  //获取对话框当前的参数值
        Window mWindow = getWindow();
        mWindow.getDecorView().setPadding(0, 0, 0, 0);
        p.width = ActionBar.LayoutParams.MATCH_PARENT;    //宽度可设置为全屏
        p.height = ActionBar.LayoutParams.WRAP_CONTENT;    //高度自适应内容
        mWindow.setAttributes(p);
        // The dialog_anim style supplies the window's enter and exit animations.
        mWindow.setWindowAnimations(R.style.dialog_anim);
        del_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Only an OrderToSay host is finished; any other host stays open under the closed
                // dialog.
                if (context instanceof OrderToSay) {
                    context.finish();
                }
            }
        });
        initRecyView();
    }


    @Override
    public void show() {
        super.show();
    }

    /**
     * 初始化recyclerview
     */
    private void initRecyView() {
        // Entries fill rows of three left to right, so five entries give one row of three and one
        // of two.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        recy_pack.setLayoutManager(gridLayoutManager);
        EveryDayRedPacDialogAdapter redpacAdapter = new EveryDayRedPacDialogAdapter(context, data,this);
        recy_pack.setAdapter(redpacAdapter);
    }
    private void cancelDiagel(){
        dismiss();
        if (context instanceof OrderToSay) {
            context.finish();
        }
    }
}
