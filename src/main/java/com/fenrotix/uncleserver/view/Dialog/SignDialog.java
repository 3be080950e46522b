package com.fenrotix.uncleserver.view.Dialog;

import android.app.Dialog;
import android.content.Context;

import com.fenrotix.uncleserver.R;

/**
 * Sign-in dialog. MineFragment only declares a field of this type and never builds one, so it has
 * no content of its own.
 */
public class SignDialog extends Dialog {
    public SignDialog(Context context) {
        super(context, R.style.dim_dialog);
    }
}
