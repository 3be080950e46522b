package com.fenrotix.uncleserver.Utils.archeaderview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Header whose background is a gradient (top to bottom, startColor to endColor) with a bottom
 * edge bowed down in an arc; its children are laid out over it.
 */
public class LGradientArcHeaderView extends FrameLayout {

    private int startColor = 0xff5688e6;
    private int endColor = 0xff5688e6;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public LGradientArcHeaderView(Context context) {
        this(context, null);
    }

    public LGradientArcHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setColors(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        // the arc takes the bottom fifth: straight sides, then a curve through the bottom centre
        float arcTop = h * 0.8f;
        path.reset();
        path.moveTo(0, 0);
        path.lineTo(w, 0);
        path.lineTo(w, arcTop);
        path.quadTo(w / 2f, h + (h - arcTop), 0, arcTop);
        path.close();
        paint.setShader(new LinearGradient(0, 0, 0, h, startColor, endColor, Shader.TileMode.CLAMP));
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }
}
