/*
 * Shows a loading dialog with a rotating image and a settable message, built through the
 * BaseDialog hooks for layout, views and window parameters. The rotation from progress_anim starts
 * in show and is cleared in dismiss, and both do nothing to the image if it was not found.
 */
package com.fenrotix.uncleserver.view.Dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrotix.uncleserver.R;

/**
 * 描述： 加载中的圆形动画
 */
public class LocationLoadingDialog extends BaseDialog {

    private static LoadingDialog mLoadingDialog;
    private Context mContext;
    private ImageView mImageView;
    private TextView mText;
    private boolean mCancelable;

    public LocationLoadingDialog(Context context) {
        super(context, R.style.dim_dialog);
        this.mContext = context;
    }

    @Override
    public void show() {
        super.show();
        if (mImageView != null) {
            mImageView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.progress_anim));
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (mImageView != null) {
            mImageView.clearAnimation();
        }
    }

    @Override
    protected void findViews() {
        mImageView = (ImageView) findViewById(R.id.loading_image);
        mText= (TextView) findViewById(R.id.load_text);
    }

    /**
     * Unlike show and dismiss, this has no null check, so call it only after findViews has run.
     */
    public void setText(String text){
        mText.setText(text);
    }

    protected void addLinstenr() {

    }

    @Override
    protected void setWindowParam() {
        // Full width, height fitted to the content, centered on screen.
        setWindowParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER, 1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.loading_dialog_layout;
    }
}
