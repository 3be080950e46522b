/*
 * Confirm-style dialog with a title, a detail line and OK and cancel text buttons. Its views are
 * looked up only in onCreate, which runs on the first show, so each setter is a silent no-op until
 * then. Callers must show the dialog first and only then set text and listeners.
 */
package com.fenrotix.uncleserver.view.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenrotix.uncleserver.R;

public class WeizhifuDialog extends Dialog {

    private TextView ok,cancel,title_tv,detail_tv;

    public WeizhifuDialog(Context context) {
        super(context,R.style.dim_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_weizhifu);
        ok = findViewById(R.id.ok_tv);
        cancel = findViewById(R.id.cancel_tv);
        title_tv = findViewById(R.id.title_tv);
        detail_tv = findViewById(R.id.detail_tv);

        // This fixed text stays as the title until setTitle is called after show.
        title_tv.setText("13213212");
    }

    public void setTitle(String title){
        if (title_tv != null){
            title_tv.setText(title);
        }
    }

    public void setDetail(String detail){
        if (detail_tv != null){
            detail_tv.setText(detail);
        }
    }

    /**
     * No listener is set by default, so the buttons do nothing, not even dismiss, unless the
     * listener given here does it.
     */
    public void setOKListerner(View.OnClickListener listerner){
        if (ok != null){
            ok.setOnClickListener(listerner);
        }
    }

    public void setCancelListerner(View.OnClickListener listerner){
        if (cancel != null){
            cancel.setOnClickListener(listerner);
        }
    }

    public void setOkText(String s){
        if (ok != null){
            ok.setText(s);
        }
    }
}
