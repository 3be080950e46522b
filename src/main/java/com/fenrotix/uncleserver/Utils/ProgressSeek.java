/*
 * Draws a horizontal rounded progress bar. onMeasure sizes the view and the bar. onDraw paints a
 * background track, then a gradient fill whose length is progress divided by max. When the mark
 * attribute is on, it also draws a text label, a vertical tick and an icon at a fixed fraction of
 * the width. Colors, corner radius, starting progress and mark position come from XML attributes
 * read once in the constructor, and setProgerssGary swaps the fill colors and icon for gray
 * versions. One Paint and one RectF are reused across all drawing steps, so color and shader are
 * reset between them.
 */
package com.fenrotix.uncleserver.Utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.fenrotix.uncleserver.R;

public class ProgressSeek extends View {

    private int start_colors;
    private int end_colors;
    private float round;
    private int background_colors;
    private float progress;
    private float max = 100f;
    private RectF mRectF;
    private int mWidth;
    private int mHeight;
    private Paint mPaint;
    private int viewWidth;
    private int viewHeight;
    /**
     * Two-entry color array for the fill gradient, holding the start and end colors, or two copies
     * of the gray color while gray mode is on.
     */
    private int[] GRADIENT_COLORS;
    private boolean is_mark;
    /**
     * Fraction of the bar width where the mark is drawn, 0.9 by default, so on a 500-pixel bar the
     * tick sits at x = 450.
     */
    private float mark_points;
    private int mark_colors;
    private Bitmap markBitmap;
    private final int DEFAULT_HEIGHT = 40;
    private final int DEFAULT_MARK_HEIGHT = 42;
    private final int DEFAULT_TEXT_PADDING = 4;

    public ProgressSeek(Context context) {
        this(context, null);
    }

    public ProgressSeek(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressSeek(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ProgressSeek);
        is_mark = array.getBoolean(R.styleable.ProgressSeek_is_mark, false);
        mark_points = array.getFloat(R.styleable.ProgressSeek_mark_points, 0.9f);
        // gray_colors is already set here because field initializers run before the rest of the
        // constructor body, so gray is the default fill color.
        start_colors = array.getColor(R.styleable.ProgressSeek_start_color,gray_colors);
        end_colors = array.getColor(R.styleable.ProgressSeek_end_color,gray_colors);
        progress = array.getFloat(R.styleable.ProgressSeek_progress, 0);
        round = array.getDimension(R.styleable.ProgressSeek_round, 5);
        background_colors = array.getColor(R.styleable.ProgressSeek_background_color, Color.WHITE);
        array.recycle();
        // Must run after the attributes are read, since it copies the start and end colors into
        // the gradient array and the mark color.
        initView(context);
    }


    private void initView(Context context) {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mRectF = new RectF();
        GRADIENT_COLORS = new int[]{start_colors, end_colors};
        mark_colors = start_colors;
        markBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_mark);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setColor(background_colors);
        // draw a default ProgressSeek
        mRectF.set(0, (viewHeight - mHeight) / 2f, mWidth, (viewHeight - mHeight) / 2f + mHeight);
        canvas.drawRoundRect(mRectF, round, round, mPaint);
        // At zero progress neither the fill nor the mark is drawn.
        if (progress == 0) return;
        //draw progess ProgressSeek
        float percent = progress / max;
        mRectF.set(0, (viewHeight - mHeight) / 2f, mWidth * percent, (viewHeight - mHeight) / 2f + mHeight);
        // The gradient spans only the filled part, so progress 30 of max 100 on a 500-pixel bar
        // runs from x 0 to 150 and shows both colors however short the fill is.
        LinearGradient linearGradient = new LinearGradient(0, 0, mWidth * percent, mHeight, GRADIENT_COLORS, null, Shader.TileMode.MIRROR);
        mPaint.setShader(linearGradient);
        canvas.drawRoundRect(mRectF, round, round, mPaint);
        // Clearing the shader lets the mark text and line use the plain mark color set next.
        mPaint.setShader(null);

        if (is_mark) { //draw mark points
            mPaint.setColor(mark_colors);
            mPaint.setTextSize(30);
            // The label starts 6% of the width left of the mark, on a baseline 4 pixels above the
            // view bottom, below the bar.
            canvas.drawText("购买资格", mWidth * (mark_points - 0.06f), viewHeight - DEFAULT_TEXT_PADDING, mPaint);
            mPaint.setStrokeWidth(2);
            canvas.drawLine(mWidth * mark_points, (viewHeight - mHeight) / 2f, mWidth * mark_points, (viewHeight - mHeight) / 2f + mHeight, mPaint);
            // The icon box spans 1% of the width either side of the mark and fills the space above
            // the bar, inset 4 pixels top and bottom.
            mRectF.set(mWidth * (mark_points - 0.01f), DEFAULT_TEXT_PADDING, mWidth * (mark_points + 0.01f), (viewHeight - mHeight) / 2f - DEFAULT_TEXT_PADDING);
            canvas.drawBitmap(markBitmap, null, mRectF, mPaint);
        }
    }


    private boolean isGray = false;
    private int gray_colors = Color.parseColor("#BEBEBE");

    //设置进度条是否为灰色
    public void setProgerssGary(boolean isGary) {
        // Only a change of state rebuilds the colors and reloads the icon, so repeated calls with
        // the same value do nothing.
        if (isGray != isGary) {
            isGray = isGary;
            GRADIENT_COLORS = !isGary ? new int[]{start_colors, end_colors} : new int[]{gray_colors, gray_colors};
            mark_colors = !isGary ? start_colors : gray_colors;
            markBitmap = !isGary ? BitmapFactory.decodeResource(getResources(), R.mipmap.icon_mark) : getGrayBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_mark));
            invalidate();
        }
    }


    /**
     * 设置灰度后的bitmap
     */
    private Bitmap getGrayBitmap(Bitmap bitmap) {
        Bitmap grayBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(grayBitmap);
        Paint paint = new Paint();
        ColorMatrix colorMatrix = new ColorMatrix();
        // Saturation 0 turns the color channels gray while leaving alpha alone, so the icon keeps
        // its transparency.
        colorMatrix.setSaturation(0);
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return grayBitmap;
    }


    public void setMax(float max) {
        // Does not redraw or re-clamp the current progress; only later setProgress calls are
        // limited by the new max.
        this.max = max;
    }

    public void setProgress(float progress) {
        // Values above max are clamped to max, so the fill never extends past the bar width.
        this.progress = progress > max ? max : progress;
        invalidate();
    }


    public float getMax() {
        return max;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST) {
            viewWidth = mWidth = widthSize;
        } else {
            // Under an UNSPECIFIED width the view measures zero wide and shows nothing.
            mWidth = viewWidth = 0;
        }

        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
            // Wrap-content height is fixed at 40 pixels for the bar alone, or 124 with the mark,
            // leaving 42 pixels above and below the bar for the icon and label.
            viewHeight =  is_mark ? DEFAULT_MARK_HEIGHT * 2 + DEFAULT_HEIGHT : DEFAULT_HEIGHT;
            mHeight = DEFAULT_HEIGHT;
        } else {
            // An exact height makes the bar fill the whole view, leaving no room for the mark.
            viewHeight = mHeight = heightSize;
        }
        setMeasuredDimension(viewWidth, viewHeight);
    }
}
