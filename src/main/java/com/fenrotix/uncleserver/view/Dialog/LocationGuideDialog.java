/*
 * Shows a location guide dialog made of a title, two detail lines, two text buttons and a close
 * icon, with texts and click handlers supplied by the caller. Every setter checks its view for
 * null, so it only takes effect after onCreate has found the views; calls made earlier are
 * silently ignored.
 */
package com.fenrotix.uncleserver.view.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrotix.uncleserver.R;

public class LocationGuideDialog extends Dialog {

    private TextView firstbt;
    private TextView secondbt;
    private TextView title_tv;
    private TextView detail_tv;
    private TextView detail_small_tv;
    private ImageView iv_close;

    public LocationGuideDialog(Context context) {
        super(context, R.style.dim_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_locationguide);
        // ok_tv is held as firstbt and cancel_tv as secondbt. The setters below cross these: the
        // "Second" setters act on ok_tv and the "First" setters act on cancel_tv.
        firstbt = (TextView) findViewById(R.id.ok_tv);
        secondbt = (TextView) findViewById(R.id.cancel_tv);
        title_tv = (TextView) findViewById(R.id.title_tv);
        detail_tv = (TextView) findViewById(R.id.detail_tv);
        detail_small_tv = (TextView) findViewById(R.id.detail_small_tv);
        iv_close = (ImageView) findViewById(R.id.iv_close);
    }


    public void setTitle(String title) {
        if (title_tv != null) {
            title_tv.setText(title);
        }
    }


    public void setDetail(String title) {
        if (detail_tv != null) {
            detail_tv.setText(title);
        }
    }

    public void setDetailSmall(String title) {
        if (detail_small_tv != null) {
            detail_small_tv.setText(title);
        }
    }


    /**
     * The listener decides what closing does; the dialog adds no dismiss of its own.
     */
    public void setCloseListerner(View.OnClickListener listener) {
        if (iv_close != null) {
            iv_close.setOnClickListener(listener);
        }
    }

    /**
     * Binds the listener to the ok_tv view.
     */
    public void setSecondbtListerner(View.OnClickListener listener) {
        if (firstbt != null) {
            firstbt.setOnClickListener(listener);
        }
    }

    /**
     * Binds the listener to the cancel_tv view.
     */
    public void setFirstbtListerner(View.OnClickListener listener) {
        if ((secondbt != null)) {
            secondbt.setOnClickListener(listener);
        }
    }


    public void setSecondbtText(String str) {
        if (firstbt != null) {
            firstbt.setText(str);
        }
    }

    public void setFirstbtText(String str) {
        if (secondbt != null) {
            secondbt.setText(str);
        }
    }
}
