package com.fenrotix.uncleserver.Utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * ImageView whose measured height follows the drawable's aspect ratio at the width the parent
 * offers; with no drawable it measures like a plain ImageView.
 */
public class ResizableImageView extends AppCompatImageView {


    public ResizableImageView(Context context) {
        super(context);
    }

    public ResizableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Get the drawable (could also get the bitmap behind the drawable and
        // getWidth/getHeight)
        Drawable d = getDrawable();

        if (d != null) {
            // Keep the drawable's aspect ratio at the measured width, rounding up
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // For example, width 300 with a 400x200 drawable gives 300 * 200 / 400 = 150.
            int height = (int) Math.ceil((float) width
                    * (float) d.getIntrinsicHeight() / d.getIntrinsicWidth());
            setMeasuredDimension(width, height);
        } else
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
