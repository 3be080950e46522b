/*
 * Shows a dialog with an image banner and the current user's invitation code, plus two share
 * buttons. Each share button hides the close icon and waits briefly. It then screenshots the
 * poster region of the dialog into a fixed file in external storage with saveImage and hands the
 * path to ShareModel with a per-button channel argument. The close icon's visibility is the state
 * shared across these steps: hideView clears it before the capture, and onWindowFocusChanged
 * restores it. Closing dismisses the dialog and finishes an OrderToSay host.
 */
package com.fenrotix.uncleserver.view.Dialog;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youth.banner.Banner;
import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.NewGlideImageLoader;
import com.fenrotix.uncleserver.Utils.ShareModel;
import com.fenrotix.uncleserver.data.model.ShareContent;
import com.fenrotix.uncleserver.view.Order.OrderToSay;
import com.fenrotix.uncleserver.view.base.BaseActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class NineBannerDialog extends Dialog {
    private ImageView del_iv;
    private BaseActivity context;
    private Banner banner;
    private TextView title_tv;
    private TextView tv_invite;
    private List<String> imageUrl;
    private Button btn_copy;
    private EditText editText;
    private String invitation_code;
    private TextView tv_invite_code;
    private ImageView iv_wx_friend;
    private ImageView iv_wx_circe;
    private RelativeLayout rl_poster;
    public static String TAG = "NineBannerDialog";

    public NineBannerDialog(BaseActivity context) {
        super(context, R.style.dim_dialog);

        this.context = context;

    }
    /**
     * imageUrl becomes the banner's image list in startBanner; the one-argument constructor leaves
     * it null.
     */
    public NineBannerDialog(BaseActivity context, List<String> imageUrl) {
        super(context, R.style.dim_dialog);

        this.context = context;
        this.imageUrl=imageUrl;
    }

    public ImageView getDel_iv() {
        return del_iv;
    }

    public void setDel_iv(ImageView del_iv) {
        this.del_iv = del_iv;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_nine_banner);
        //去初始化view
        tv_invite_code=findViewById(R.id.tv_invite_code);
        rl_poster=findViewById(R.id.rl_poster);
        iv_wx_friend = findViewById(R.id.friend_layout);
        iv_wx_circe = findViewById(R.id.friend_circle_layout);
        banner=findViewById(R.id.banner);
        del_iv = findViewById(R.id.del_iv);
        title_tv=findViewById(R.id.title_tv);
        tv_invite=findViewById(R.id.tv_invite);
        btn_copy=findViewById(R.id.btn_copy);
        editText=findViewById(R.id.et_input);
        // Reads the code from MyApplication.mUserInfo, which must already be set when the dialog
        // is first created. The code fills both the editable field and the label.
        invitation_code = MyApplication.mUserInfo.getInvitation_code();

        WindowManager.LayoutParams wl = getWindow().getAttributes();
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
        window.setWindowAnimations(R.style.dialog_anim);

        editText.setText(invitation_code);
        tv_invite_code.setText("邀请码："+invitation_code);
        //点击关闭按钮
        del_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelDiagel();
            }
        });
        tv_invite.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        //点击转发给朋友事件
        iv_wx_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideView();
                // After hiding the close icon, posts the capture 10 ms later on the main thread,
                // so it runs after the hide has been applied and not inside the same click
                // callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Despite its name, appDir is a file: mmy.jpg at the external storage
                        // root, reused for every share and created if missing. A creation failure
                        // is only printed, and saveImage still tries to write to the path.
                        File appDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "mmy.jpg");
                        if (!appDir.exists()) {
                            try {
                                appDir.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        String photoPath = appDir.getAbsolutePath();
                        // savePic is the path on success or null on failure, and either value is
                        // passed to ShareModel.imageShare with channel argument 0.
                        // CommonUtils.shareAPP runs in both cases.
                        String savePic = saveImage(NineBannerDialog.this, rl_poster, photoPath);
                        final ShareContent shareContent = new ShareContent();
                        new ShareModel(context, shareContent).imageShare(savePic, 0, context);
                        CommonUtils.shareAPP(context);
                    }
                }, 10);
            }
        });
        //点击转发朋友圈事件
        iv_wx_circe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideView();
                // Same capture-and-share sequence as the friend button; the only difference is
                // passing 1 as imageShare's second argument.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        File appDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "mmy.jpg");
                        if (!appDir.exists()) {
                            try {
                                appDir.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        String photoPath = appDir.getAbsolutePath();
                        String savePic = saveImage(NineBannerDialog.this, rl_poster, photoPath);
                        final ShareContent shareContent = new ShareContent();
                        new ShareModel(context, shareContent).imageShare(savePic, 1, context);
                        CommonUtils.shareAPP(context);
                    }
                }, 10);
            }
        });
        //开始启动轮播
        startBanner();

    }

    public void show() {
        super.show();
    }

    /**
     * Shows the close icon again whenever the window regains focus, which undoes hideView once
     * focus comes back.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            del_iv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Diglog截图的方法
     *
     * @param context
     * @param view      截屏的范围
     * @param targetUrl 保存截图的路径
     */
    public static String saveImage(Dialog context, View view, String targetUrl) {
        // Captures the whole dialog window through the decor view's drawing cache, then crops the
        // rectangle that view covers, using its position inside the window. For example, a view at
        // (40, 200) sized 1000x600 yields the region x 40..1040, y 200..800.
        Bitmap bitmap = null;
        View decorView = context.getWindow().getDecorView();
        decorView.setDrawingCacheEnabled(true);
        decorView.buildDrawingCache();
        bitmap = decorView.getDrawingCache();

        Rect frame = new Rect();
        context.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int[] viewLocationArray = new int[2];
        view.getLocationInWindow(viewLocationArray);

        try {
            Bitmap b = Bitmap.createBitmap(bitmap
                    , viewLocationArray[0], viewLocationArray[1]
                    , view.getWidth(), view.getHeight());
            // Writes a PNG to targetUrl, overwriting any earlier capture; quality 100 has no
            // effect for PNG. The stream is closed even if compress throws.
            FileOutputStream fileOutputStream = new FileOutputStream(targetUrl);
            try {
                b.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            } finally {
                fileOutputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, "生成预览图片失败：" + e);
            return null;
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "width is <= 0, or height is <= 0");
            return null;
        } finally {
            // The drawing cache is released on every path, including both failure returns.
            decorView.destroyDrawingCache();
        }
        return targetUrl;
    }

    /**
     * 隐藏控件
     */
    private void hideView() {
        // Only del_iv is hidden; onWindowFocusChanged is the one place that shows it again.
        del_iv.setVisibility(View.GONE);
    }

    /**
     * 关闭窗口回到回调
     */
    private void cancelDiagel() {
        // Dismisses the dialog and also finishes the host activity when it is an OrderToSay.
        dismiss();
        if (context instanceof OrderToSay) {
            context.finish();
        }
    }

    /**
     * 开始启动轮播
     */
    private void startBanner() {
        //设置banner样式
        banner.setBannerStyle(1);
        banner.setIndicatorGravity(6);
        //设置图片加载器
        banner.setImageLoader(new NewGlideImageLoader());
        //设置集合
        banner.setImages(imageUrl);
        // With autoplay off, the banner does not advance on its own; the 5000 ms delay applies
        // only to autoplay.
        banner.isAutoPlay(false);
        banner.setDelayTime(5000);
        //banner设置方法全部调用完毕时最后调用
        banner.start();
    }
}
