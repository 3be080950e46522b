/*
 * FrameLayout whose outline is set through ViewHelper, either from XML attributes at construction
 * or from a radius and type passed to setViewOutline. Every constructor chains to the
 * four-argument one, which calls the FrameLayout constructor added in API 21, so each of them
 * carries the Lollipop requirement. ChooseAreaDialog uses the runtime setter to round its
 * container.
 */
package com.fenrotix.uncleserver.new_pay_process;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CornerFrameLayout extends FrameLayout {

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CornerFrameLayout(@NonNull Context context) {
        this(context,null);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CornerFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CornerFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr,0);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CornerFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        ViewHelper.setViewOutline(this,attrs,defStyleAttr,defStyleRes);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void setViewOutline(int radius, int type) {
        ViewHelper.setViewOutline(this, radius, type);
    }
}
