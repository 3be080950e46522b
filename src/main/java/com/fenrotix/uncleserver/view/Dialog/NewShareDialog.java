/*
 * Behaves as ShareDialog with the same constructors. After the parent's onCreate has run, it hides
 * the parent's qqLayout entry, so that share option does not appear in this dialog.
 */
package com.fenrotix.uncleserver.view.Dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.fenrotix.uncleserver.Utils.OnShareItemClickListener;

public class NewShareDialog extends ShareDialog {
    public NewShareDialog(Context context) {
        super(context);
    }

    public NewShareDialog(Context context, int themeResId, OnShareItemClickListener listener) {
        super(context, themeResId, listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        qqLayout.setVisibility(View.GONE);

    }
}
