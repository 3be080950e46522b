package com.fenrotix.uncleserver.new_pay_process;

import android.content.res.TypedArray;
import android.graphics.Outline;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.fenrotix.uncleserver.R;

/**
 * Rounds a view's corners by clipping it to an outline. type picks the corners: 0 all, 1 left,
 * 2 top, 3 right, 4 bottom (a bottom sheet such as ChooseAreaDialog uses 2).
 */
public class ViewHelper {
    public static final int TYPE_ALL = 0;
    public static final int TYPE_LEFT = 1;
    public static final int TYPE_TOP = 2;
    public static final int TYPE_RIGHT = 3;
    public static final int TYPE_BOTTOM = 4;

    /**
     * Reads cfl_radius and cfl_type from the layout; a view built in code (no attrs) is left as it
     * is.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static void setViewOutline(View view, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        if (attrs == null) {
            return;
        }
        TypedArray array = view.getContext().obtainStyledAttributes(attrs, R.styleable.CornerFrameLayout, defStyleAttr, defStyleRes);
        int radius = array.getDimensionPixelSize(R.styleable.CornerFrameLayout_cfl_radius, 0);
        int type = array.getInt(R.styleable.CornerFrameLayout_cfl_type, TYPE_ALL);
        array.recycle();
        if (radius > 0) {
            setViewOutline(view, radius, type);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static void setViewOutline(View view, final int radius, final int type) {
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                int w = v.getWidth();
                int h = v.getHeight();
                // The corners not rounded are pushed outside the view by the radius and clipped.
                switch (type) {
                    case TYPE_LEFT:
                        outline.setRoundRect(0, 0, w + radius, h, radius);
                        break;
                    case TYPE_TOP:
                        outline.setRoundRect(0, 0, w, h + radius, radius);
                        break;
                    case TYPE_RIGHT:
                        outline.setRoundRect(-radius, 0, w, h, radius);
                        break;
                    case TYPE_BOTTOM:
                        outline.setRoundRect(0, -radius, w, h, radius);
                        break;
                    default:
                        outline.setRoundRect(0, 0, w, h, radius);
                        break;
                }
            }
        });
        view.setClipToOutline(true);
    }
}
