/*
 * Shows a centered, animated dialog with a server grid and cancel and OK buttons. It exposes those
 * views as public fields, so the caller attaches adapters and click handlers. The layout is
 * inflated in the constructor, so the fields are usable before show(). onCreate only installs that
 * view, drops the title bar and centers the window.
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

public class CompanyServerDialog extends Dialog {
    public final Context context;
    public TextView cancel;
    public TextView ok;
    public GridView serverList;
    private View view;

    public CompanyServerDialog(Context context) {
        super(context, R.style.dim_dialog);
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.dialog_select_server, null);
        cancel = (TextView) view.findViewById(R.id.btn_cancel);
        ok = (TextView) view.findViewById(R.id.btn_ok);
        serverList = (GridView) view.findViewById(R.id.company_server_list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since window features cannot be requested once content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        WindowManager.LayoutParams window = getWindow().getAttributes();
        window.gravity = Gravity.CENTER;
        onWindowAttributesChanged(window);
        getWindow().setWindowAnimations(R.style.dialog_anim);

    }
}
