/*
 * Centre-crops a Glide bitmap to the requested size and rounds its corners in a single draw, using
 * the source as a shader on a fresh or pooled ARGB_8888 bitmap. setExceptCorner sets four flags
 * that transform reads after the rounded draw, to repaint the chosen corners square. The same
 * flags and the radius make up getId, so each corner setup gets its own id.
 */
package com.fenrotix.uncleserver.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Crops the picture to the target size (centre crop) and rounds its corners by radius px;
 * setExceptCorner(true, ...) keeps that corner square.
 */
public class CornerTransform extends BitmapTransformation {

    /**
     * Corner radius in pixels, also used as the side of the square patch drawn over each excepted
     * corner.
     */
    private final float radius;
    /**
     * All false by default, so every corner is rounded until setExceptCorner says otherwise.
     */
    private boolean exceptLeftTop, exceptRightTop, exceptLeftBottom, exceptRightBottom;

    public CornerTransform(Context context, float radius) {
        super(context);
        this.radius = radius;
    }

    /**
     * Should be called before the transformation is used, since both transform and getId read
     * these flags.
     */
    public void setExceptCorner(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        exceptLeftTop = leftTop;
        exceptRightTop = rightTop;
        exceptLeftBottom = leftBottom;
        exceptRightBottom = rightBottom;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // A non-positive requested size falls back to the source's own dimension, so the output is
        // never zero-sized because of the request.
        int w = outWidth > 0 ? outWidth : toTransform.getWidth();
        int h = outHeight > 0 ? outHeight : toTransform.getHeight();
        // Reuses a pooled bitmap when one of this size and config exists, otherwise allocates a
        // new one.
        Bitmap result = pool.get(w, h, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }
        // centre crop: scale to cover w x h, then shift the overflow out evenly
        float scale = Math.max((float) w / toTransform.getWidth(), (float) h / toTransform.getHeight());
        // CLAMP repeats edge pixels, so tiny rounding gaps at the borders are filled instead of
        // left empty.
        BitmapShader shader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        // Example: source 200x100, target 100x100 gives scale max(0.5, 1.0) = 1.0 and an x shift
        // of (100 - 200) / 2 = -50, trimming 50 px from each side.
        matrix.postTranslate((w - toTransform.getWidth() * scale) / 2f, (h - toTransform.getHeight() * scale) / 2f);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        Canvas canvas = new Canvas(result);
        // The shader paints the image only inside the rounded rectangle; the areas outside the
        // corner arcs are not drawn.
        canvas.drawRoundRect(new RectF(0, 0, w, h), radius, radius, paint);
        // paint the excepted corners square again
        if (exceptLeftTop) canvas.drawRect(0, 0, radius, radius, paint);
        if (exceptRightTop) canvas.drawRect(w - radius, 0, w, radius, paint);
        if (exceptLeftBottom) canvas.drawRect(0, h - radius, radius, h, paint);
        if (exceptRightBottom) canvas.drawRect(w - radius, h - radius, w, h, paint);
        return result;
    }

    @Override
    public String getId() {
        // Concatenates the radius and all four flags, so two instances differing in any of them
        // yield different ids.
        return "CornerTransform" + radius + exceptLeftTop + exceptRightTop + exceptLeftBottom + exceptRightBottom;
    }
}
