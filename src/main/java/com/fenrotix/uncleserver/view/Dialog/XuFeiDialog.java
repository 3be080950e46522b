/*
 * Centered, animated dialog holding a grid of servers with OK and cancel buttons. The layout is
 * inflated in the constructor, so the public fields can be given adapters and listeners before the
 * dialog is first shown. onCreate then installs that prebuilt view.
 */
package com.fenrotix.uncleserver.view.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.TextView;

import com.fenrotix.uncleserver.R;

public class XuFeiDialog extends Dialog {

    public final Context context;
    public TextView ok, cancel;
    public GridView serverList;
    private View view;

    public XuFeiDialog(Context context) {
        super(context, R.style.dim_dialog);
        this.context = context;
        // Inflating with a null parent drops the layout params declared on the root element of the
        // layout.
        view = LayoutInflater.from(context).inflate(R.layout.dialog_select_server,null);

        cancel = view.findViewById(R.id.btn_cancel);
        ok = view.findViewById(R.id.btn_ok);

        serverList = view.findViewById(R.id.company_server_list);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        //去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Content is set only after the no-title request, because requesting a window feature once
        // content has been added throws.
        setContentView(view);

        //设置窗口居中
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        onWindowAttributesChanged(params);

        //设置dialog动画
        getWindow().setWindowAnimations(R.style.dialog_anim);

    }




}
