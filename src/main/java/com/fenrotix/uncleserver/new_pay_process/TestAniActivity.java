/*
 * Opens a screen that plays the Lottie animation test.json as soon as it is created, reading its
 * images from the img_test asset folder.
 */
package com.fenrotix.uncleserver.new_pay_process;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.fenrotix.uncleserver.R;

public class TestAniActivity extends Activity {
    LottieAnimationView lottieAnimationView;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_ani);
        lottieAnimationView = findViewById(R.id.test_iv);
        //加载图片文件夹
        lottieAnimationView.setImageAssetsFolder("img_test/");
        //设置动画所在是json文件
        lottieAnimationView.setAnimation("test.json");
        //开始执行动画
        lottieAnimationView.playAnimation();

    }
}
