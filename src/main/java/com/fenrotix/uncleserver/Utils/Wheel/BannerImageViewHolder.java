/*
 * Supplies the page views for a ConvenientBanner carousel. createView inflates one ImageView from
 * item_banner and keeps it in a field, and UpdateUI later loads the given URL into that same view,
 * so createView must run first on each holder. URLs ending in "gif" are downloaded to a file and
 * shown as an animated GifDrawable, and other URLs are loaded straight through Glide.
 */
package com.fenrotix.uncleserver.Utils.Wheel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.fenrotix.uncleserver.Utils.CommonUtils;

import java.io.File;
import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

public class BannerImageViewHolder implements Holder<String> {
    private ImageView bannerImage;
    @Override
    public View createView(Context context) {
        // The root of item_banner must be an ImageView, because the inflated view is cast without
        // a check.
        bannerImage = (ImageView) LayoutInflater.from(context).inflate(com.fenrotix.uncleserver.R.layout.item_banner, null);
        return bannerImage;
    }

    @Override
    public void UpdateUI(Context context, final int position, String data) {
        // An empty URL leaves the view as it is, so a reused page keeps whatever image it showed
        // before.
        if (!CommonUtils.isEmpty(data)){
                // The check is case-sensitive, so a URL ending in "GIF" takes the plain Glide path
                // and shows as a still image.
                if (data.endsWith("gif")) {
                    Glide.with(context).load(data).downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                            GifDrawable gifFromFile = null;
                            try {
                                gifFromFile = new GifDrawable(resource);
                                bannerImage.setImageDrawable(gifFromFile);
                            } catch (IOException e) {
                                // If the file cannot be decoded as a GIF, the trace is printed and
                                // the previous drawable stays in place.
                                e.printStackTrace();
                            }
                        }
                    });

                } else {
                    Glide.with(context).load(data).into(bannerImage);
                }
            }
        }
}
