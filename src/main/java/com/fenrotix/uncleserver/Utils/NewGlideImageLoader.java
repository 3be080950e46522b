package com.fenrotix.uncleserver.Utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/**
 * Banner loader: each banner item is a picture URL, shown cropped to fill the page.
 */
public class NewGlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load((String) path).centerCrop().into(imageView);
    }
}
