/*
 * Shows an hours:minutes:seconds countdown in three styled TextViews separated by two colon views,
 * inflated into this horizontal LinearLayout. The XML constructor reads color, size and background
 * attributes into fields, then initView inflates the children and applies those fields once.
 * startTimeCount records the end moment on the elapsed-realtime clock and runs a one-second
 * BargainTimeCount that writes the digits on each tick. Detaching cancels the count, and
 * reattaching restarts it for the time left, worked out from the stored end moment. When a count
 * finishes, all three fields read 00 and the TickBackListener is notified.
 */
package com.fenrotix.uncleserver.Utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrotix.uncleserver.R;

/*
* 电子时钟
*/
public class ElectronicTimer extends LinearLayout{

    /**
     * Assigned only in initView, which only the two-argument constructor calls. startTimeCount
     * passes the three digit views on to BargainTimeCount.
     */
    private TextView hour_tx;//时
    private TextView min_tv;//分
    private TextView second_tv;//秒
    private TextView hour_right;//”：“右
    private TextView min_right;//”：“右

    /**
     * Kept as three separate fields so each digit view gets its own background. The XML
     * constructor fills all three from the same attribute.
     */
    protected Drawable textDrawable;//倒计时内容背景
    protected Drawable textDrawable1;//倒计时内容背景
    protected Drawable textDrawable2;//倒计时内容背景
    /**
     * Pixel size read with getDimension. It stays 0 when the attribute is absent.
     */
    private float textSize;//文字大小
    private int textColor;//文字颜色
    private int rightColor;//右边文字颜色
    /**
     * Current countdown. onAttachedToWindow also checks it for non-null to decide whether to
     * resume counting.
     */
    private BargainTimeCount timeCount;
    /**
     * Absolute moment on the SystemClock.elapsedRealtime clock, so time spent detached still
     * counts down. For example, starting at 1,000,000 ms with diff 90,000 gives 1,090,000.
     */
    private long endTime;//倒计时结束时刻

    public TickBackListener getTickBackListener() {
        return tickBackListener;
    }

    public void setTickBackListener(TickBackListener tickBackListener) {
        this.tickBackListener = tickBackListener;
    }

    /**
     * BargainTimeCount.onFinish reads this when the count ends, so a listener set after the count
     * starts is still notified.
     */
    private TickBackListener tickBackListener;


    public Drawable getTextDrawable1() {
        return textDrawable1;
    }

    public void setTextDrawable1(Drawable textDrawable1) {
        this.textDrawable1 = textDrawable1;
    }

    public Drawable getTextDrawable2() {
        return textDrawable2;
    }

    public void setTextDrawable2(Drawable textDrawable2) {
        this.textDrawable2 = textDrawable2;
    }

    public int getRightColor() {
        return rightColor;
    }

    public void setRightColor(int rightColor) {
        this.rightColor = rightColor;
    }

    public TextView getHour_tx() {
        return hour_tx;
    }

    public void setHour_tx(TextView hour_tx) {
        this.hour_tx = hour_tx;
    }

    public TextView getMin_tv() {
        return min_tv;
    }

    public void setMin_tv(TextView min_tv) {
        this.min_tv = min_tv;
    }

    public TextView getSecond_tv() {
        return second_tv;
    }

    public void setSecond_tv(TextView second_tv) {
        this.second_tv = second_tv;
    }



    public Drawable getTextDrawable() {
        return textDrawable;
    }

    /**
     * Like the other style setters, this only updates the field. The child views were styled once
     * in initView and are not refreshed.
     */
    public void setTextDrawable(Drawable textDrawable) {
        this.textDrawable = textDrawable;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public BargainTimeCount getTimeCount() {
        return timeCount;
    }

    /**
     * Replacing the timer here neither cancels the previous one nor starts the new one.
     */
    public void setTimeCount(BargainTimeCount timeCount) {
        this.timeCount = timeCount;
    }

    public ElectronicTimer(Context context) {
        super(context);
    }

    public ElectronicTimer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Attributes are read before initView because initView applies these fields to the
        // inflated children.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ElectronicTimer);
        int textColor = typedArray.getColor(R.styleable.ElectronicTimer_textColor,Color.BLACK);
        this.setTextColor(textColor);
        Drawable drawable = typedArray.getDrawable(R.styleable.ElectronicTimer_textDrawable);
        this.setTextDrawable(drawable);
        // Each getDrawable call returns its own Drawable object, so the three digit views don't
        // share one instance.
        this.setTextDrawable1(typedArray.getDrawable(R.styleable.ElectronicTimer_textDrawable));
        this.setTextDrawable2(typedArray.getDrawable(R.styleable.ElectronicTimer_textDrawable));
        float textSize = typedArray.getDimension(R.styleable.ElectronicTimer_textSize, 0f);
        this.setTextSize(textSize);
        this.setRightColor(typedArray.getColor(R.styleable.ElectronicTimer_rightColor,Color.BLACK));
        // After recycle the TypedArray must not be used again.
        typedArray.recycle();

        initView(context);
    }

    public ElectronicTimer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initView(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        // With attachToRoot true, the layout's views are added under this LinearLayout and the
        // call returns this view. That is why findViewById on it finds the children.
        View layout = LayoutInflater.from(context).inflate(R.layout.layout_electronic_timer,this,true);
        hour_tx = (TextView) layout.findViewById(R.id.hour_tx);
        min_tv = (TextView) layout.findViewById(R.id.min_tv);
        second_tv = (TextView) layout.findViewById(R.id.second_tv);
        hour_right = (TextView) layout.findViewById(R.id.hour_right);
        min_right = (TextView) layout.findViewById(R.id.min_right);

        // COMPLEX_UNIT_PX is used because textSize came from getDimension and is already in
        // pixels. The default sp unit would scale it a second time.
        hour_tx.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        hour_tx.setBackground(textDrawable);
        hour_tx.setTextColor(textColor);

        min_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        min_tv.setBackground(textDrawable1);
        min_tv.setTextColor(textColor);

        second_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        second_tv.setBackground(textDrawable2);
        second_tv.setTextColor(textColor);

        hour_right.setTextColor(rightColor);//右边颜色
        hour_right.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);

        min_right.setTextColor(rightColor);//右边颜色
        min_right.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
    }


    /**
     * 开始倒计时
     */
    public boolean startTimeCount(long diff){
        boolean ret = false;
        // Set even when diff is not positive. In that case the method returns false and no timer
        // starts.
        endTime = SystemClock.elapsedRealtime() + diff;
        if(diff>0){
            // The old timer is cancelled first so two timers never write to the same views.
            if(null != timeCount){
                timeCount.cancel();
            }
            // Ticks every 1000 ms. A new CountDownTimer is built on each call instead of reusing
            // the previous one.
            timeCount = new BargainTimeCount(diff, 1000, hour_tx, min_tv,second_tv);
            timeCount.start();
            ret = true;
        }
        return ret;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(null != timeCount){
            // Example: with an end of 1,090,000, reattaching at 1,030,000 leaves 60,000 ms, so a
            // new 60-second count starts. If the end has passed, nothing restarts.
            long left = endTime - SystemClock.elapsedRealtime();
            if(left > 0){
                startTimeCount(left);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling leaves timeCount non-null, so onAttachedToWindow knows to resume.
        if(null != timeCount){
            timeCount.cancel();
        }
        super.onDetachedFromWindow();
    }

    /**
     * 倒计时计时器
     */
    public class BargainTimeCount extends CountDownTimer {
        /**
         * An inner (non-static) class, so onFinish can read the enclosing view's tickBackListener.
         * These fields are set only by the five-argument constructor.
         */
        private TextView hour_tv;
        private TextView min_tv;
        private TextView second_tv;

        /**
         * @param millisInFuture 从开始调用#start()到倒计时完成和onFinish （）被调用的毫秒数。
         * @param countDownInterval 接收#onTick回调的时间间隔。
         */
        BargainTimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        BargainTimeCount(long millisInFuture, long countDownInterval, TextView hour_tv, TextView min_tv,TextView second_tv) {
            this(millisInFuture, countDownInterval);
            this.hour_tv = hour_tv;
            this.min_tv = min_tv;
            this.second_tv = second_tv;
        }

        @Override
        public void onFinish() {//计时完毕时触发
            cancel();
            // CountDownTimer calls onTick only while time remains, so the zeros are written here.
            second_tv.setText("00");
            hour_tv.setText("00");
            min_tv.setText("00");
            if(null != tickBackListener){
                tickBackListener.onTickFinishListener();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Integer division drops the partial second: 59,999 ms remaining gives 59. The three
            // entries from secToTime2 fill hours, minutes and seconds in that order.
            String[] times = CommonUtils.secToTime2(millisUntilFinished / 1000);
            hour_tv.setText(times[0]);
            min_tv.setText(times[1]);
            second_tv.setText(times[2]);
        }
    }
    //计时器监听
    public interface TickBackListener{
        /**
         * Called from onFinish when a countdown runs out. It is not called when the count is
         * cancelled.
         */
        void onTickFinishListener();
    }
}
