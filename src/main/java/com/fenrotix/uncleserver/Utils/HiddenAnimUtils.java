/*
 * Expands and collapses a view by animating its layout height, choosing the direction from the
 * view's current visibility. Opening makes the view visible and grows its height from 0 to the
 * pixel target set at construction. Closing shrinks it from its current height to 0 and sets GONE
 * when the animation ends. The icon view is kept for a rotation whose direction flips on the same
 * visibility test.
 */
package com.fenrotix.uncleserver.Utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

public class HiddenAnimUtils {

    private View hideView;
    private View down;
    private RotateAnimation animation;
    //需要隐藏的View的目标高度，用于设置角标展开时目标的view的高度
    private int mHeight;

    public static HiddenAnimUtils newInstance(Context context, View hideView, View imageDown, int targetViewHeight) {
        return new HiddenAnimUtils(context, hideView, imageDown, targetViewHeight);
    }

    private HiddenAnimUtils(Context context, View hideView, View imageDown, int targetViewHeight) {
        this.hideView = hideView;
        this.down = imageDown;
        final float scale = context.getResources().getDisplayMetrics().density;
        // Converts the dp target to pixels, rounding to the nearest value: 100 dp at density 3.0
        // gives 300.5, which is cast to 300.
        mHeight = (int) (targetViewHeight * scale + 0.5); //别忘记对需要隐藏View的目标高度进行适配
    }

    /**
     * During a collapse the view stays VISIBLE until the animation ends, so a toggle in that time
     * starts another collapse rather than an expand.
     */
    public void toggle() {
        //切换View的隐藏和展开
        if (hideView.getVisibility() == View.VISIBLE) {
            closeAnimate(hideView);
        } else {
            openAnim(hideView);
        }
    }

    private void startAnimation() {
        if(hideView.getVisibility() == View.VISIBLE) {
            //当要隐藏时，切换图标角度的渐进转换方向
            animation = new RotateAnimation(360f, 0f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        }else {
            animation = new RotateAnimation(0f, 360f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);

        }
        animation.setDuration(30);//设置动画持续时长
        animation.setInterpolator(new LinearInterpolator());//不停顿
        animation.setRepeatMode(RotateAnimation.REVERSE);
        animation.setFillAfter(true);
        down.startAnimation(animation);
    }

    /**
     * 展开动画
     *
     */
    private void openAnim(View v) {
        v.setVisibility(View.VISIBLE);
        ValueAnimator valueAnimator = createDropAnimator(v, 0, mHeight);
        valueAnimator.start();
    }

    /**
     * 关闭动画
     *
     */
    private void closeAnimate(final View v) {
        // Starting from the measured height lets a collapse begin wherever an earlier expand left
        // the view.
        int origHeight = v.getHeight();
        ValueAnimator valueAnimator = createDropAnimator(v, origHeight, 0);
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Setting GONE once the height reaches 0 removes the view from layout and makes
                // the next toggle expand it.
                v.setVisibility(View.GONE);
            }
        });
        valueAnimator.start();
    }

    /**
     * 这是面板属性动画效果（展开与关闭）
     * @param targatView
     * @param start
     * @param end
     * @return
     */
    private ValueAnimator createDropAnimator(final View targatView, int start, int end) {

        ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();

                // Each frame writes the animated value into the layout params and sets them back,
                // which requests a new layout at that height; the animator runs for the default
                // ValueAnimator duration.
                ViewGroup.LayoutParams layoutParams = targatView.getLayoutParams();
                layoutParams.height = value;
                targatView.setLayoutParams(layoutParams);
            }
        });
        return valueAnimator;
    }
}
