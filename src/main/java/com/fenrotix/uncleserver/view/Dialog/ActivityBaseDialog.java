/*
 * A Dialog subclass whose three constructors forward straight to Dialog, adding no behaviour of
 * its own.
 */
package com.fenrotix.uncleserver.view.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class ActivityBaseDialog extends Dialog {
    public ActivityBaseDialog(@NonNull Context context) {
        super(context);
    }

    public ActivityBaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected ActivityBaseDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
}
