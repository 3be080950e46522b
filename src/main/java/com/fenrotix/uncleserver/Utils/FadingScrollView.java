/*
 * Fades a bar in as the view scrolls: each scroll change turns scrollY into an alpha, applies it
 * to the bar and tells the listener whether the bar shows. The bar, header and listener are all
 * optional and are set by the owner after construction.
 */
package com.fenrotix.uncleserver.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView that fades a bar in over the height of a header view: the bar's alpha is
 * scrollY / header height (capped at 1), and the listener hears whether it shows at all.
 */
public class FadingScrollView extends ScrollView {

    private View fadingView;
    private View fadingHeightView;
    private FadingViewListener fadingViewListener;

    public FadingScrollView(Context context) {
        super(context);
    }

    public FadingScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FadingScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setFadingView(View view) {
        fadingView = view;
    }

    public void setFadingHeightView(View view) {
        fadingHeightView = view;
    }

    public void setFadingViewListener(FadingViewListener listener) {
        fadingViewListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The header height is 0 when none is set or it is not laid out yet; alpha then jumps
        // straight to 1 at any scroll.
        int height = fadingHeightView != null ? fadingHeightView.getHeight() : 0;
        // With a 200 px header, scrollY 50 gives 0.25, 300 is capped at 1, and a negative
        // overscroll is floored at 0.
        float alpha = height > 0 ? Math.min(1f, Math.max(0f, (float) t / height)) : (t > 0 ? 1f : 0f);
        if (fadingView != null) {
            fadingView.setAlpha(alpha);
        }
        if (fadingViewListener != null) {
            // Called on every scroll change, with true whenever scrollY is above 0, not only when
            // the state flips.
            fadingViewListener.fadingView(alpha > 0);
        }
    }

    public interface FadingViewListener {
        void fadingView(boolean isFading);
    }
}
