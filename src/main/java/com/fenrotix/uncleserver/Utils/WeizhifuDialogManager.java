/*
 * Holds one process-wide WeizhifuDialog that is reused while its owner stays the same. showDialog
 * builds the dialog from an Intent's extras only when none is held. Both buttons and any other
 * dismissal clear the reference, so the next call builds afresh.
 */
package com.fenrotix.uncleserver.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.fenrotix.uncleserver.view.Dialog.WeizhifuDialog;

public class WeizhifuDialogManager {
    /**
     * Created eagerly; newInstance returns this same object on every call.
     */
    private static WeizhifuDialogManager msDialogManager = new WeizhifuDialogManager();
    private WeizhifuDialog weizhifuDialog;
    public static WeizhifuDialogManager newInstance() {
        return msDialogManager;
    }

    /**
     * Builds a dialog only when none is held for this context. While one exists for the same
     * context, later calls ignore the new data and just show the existing dialog again. data must
     * be non-null when a dialog is built.
     */
    public void showDialog(Context context, final Intent data) {
        // A dialog for a different context is dropped without being dismissed. A non-Activity
        // context never gets an owner activity set, so for it this check drops and rebuilds the
        // dialog on every call.
        if (weizhifuDialog != null && weizhifuDialog.getOwnerActivity() != context) {
            weizhifuDialog = null;
        }
        if (weizhifuDialog == null) {
            final WeizhifuDialog dialog = new WeizhifuDialog(context);
            weizhifuDialog = dialog;
            if (context instanceof Activity) {
                dialog.setOwnerActivity((Activity) context);
            }
            weizhifuDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    // Compares against the captured dialog so that a late dismissal of an older
                    // dialog cannot clear a newer one.
                    if (weizhifuDialog == dialog) {
                        weizhifuDialog = null;
                    }
                }
            });
            weizhifuDialog.show();
            weizhifuDialog.setCancelListerner(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismissDialog();
                }
            });
            weizhifuDialog.setOKListerner(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                }
            });
            // Reads the extras detail, title and linktitle; a missing extra arrives as null.
            weizhifuDialog.setDetail(data.getStringExtra("detail"));
            weizhifuDialog.setTitle(data.getStringExtra("title"));
            weizhifuDialog.setOkText(data.getStringExtra("linktitle"));
        }
        weizhifuDialog.show();
    }

    public void dismissDialog() {
        if (weizhifuDialog != null) {
            weizhifuDialog.dismiss();
            weizhifuDialog = null;
        }
    }
}
