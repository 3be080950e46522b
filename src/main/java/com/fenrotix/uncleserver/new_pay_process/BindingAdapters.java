/*
 * Registers a data-binding adapter so that an "imageUrl" attribute in layouts loads that URL into
 * the ImageView with Glide.
 */
package com.fenrotix.uncleserver.new_pay_process;

import android.databinding.BindingAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class BindingAdapters {

    @BindingAdapter("imageUrl")
    public static void bindImageUrl(ImageView view,String url){
        Glide.with(view.getContext()).load(url).into(view);
    }
}
