/*
 * Base for dialogs that set their layout and look up their views inside the constructor, through
 * getLayoutId and findViews. Their window setup runs in a final onCreate through setWindowParam.
 * These abstract methods run from the superclass constructor, so a subclass's overrides execute
 * before its own constructor body and field initializers. The setWindowParams overloads fill in
 * MATCH_PARENT defaults and write width, height, gravity and a dim amount into the window
 * attributes.
 */
package com.fenrotix.uncleserver.view.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public abstract class BaseDialog extends Dialog {

    public Context mContext;


    public BaseDialog(Context context) {
        super(context);
        mContext = context;

        // Subclass fields assigned in findViews must not have initializers. Java runs those after
        // this constructor returns, and they would overwrite the views just found.
        setContentView(getLayoutId());

        findViews();
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        setContentView(getLayoutId());

        findViews();
    }

    public BaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
        setContentView(getLayoutId());

        findViews();
    }

    /**
     * onCreate is final, so every subclass gets setWindowParam. It runs on the first show, after
     * the constructor has already built the views.
     */
    @Override
    final protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setWindowParam();
    }

    /**
     * 设置窗口参数，仅gravity
     *
     * @param gravity
     */
    public void setWindowParams(int gravity) {
        setWindowParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                gravity);
    }

    /**
     * 设置窗口参数，指定高度和gravity
     *
     * @param height
     * @param gravity
     */
    public void setWindowParams(int height, int gravity) {
        setWindowParams(ViewGroup.LayoutParams.MATCH_PARENT,
                height,
                gravity);
    }

    /**
     * 设置窗口参数，指定宽度高度和gravity
     */
    public void setWindowParams(int width, int height, int gravity) {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // This overload, and the two shorter ones that delegate to it, fix dimAmount at 1.0f.
        lp.dimAmount = 1.0f;
        lp.width = width;
        lp.height = height;
        lp.gravity = gravity;
        dialogWindow.setAttributes(lp);
    }

    /**
     * 设置窗口参数，指定宽度高度和gravity和背景透明度
     */
    public void setWindowParams(int width, int height, int gravity, int alfa) {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Only alfa equal to 1 removes the dim (dimAmount 0). Any other value, such as 0 or 2,
        // gives 0.5f.
        if (alfa == 1) {
            lp.dimAmount = 0f;
        } else {
            lp.dimAmount = 0.5f;
        }
        lp.width = width;
        lp.height = height;
        lp.gravity = gravity;
        dialogWindow.setAttributes(lp);
    }

    /**
     * 查找布局控件
     */
    protected abstract void findViews();

    /**
     * 设置窗口参数
     */
    protected abstract void setWindowParam();

    /**
     * 获取当前的布局文件id
     *
     * @return 布局文件的id
     */
    protected abstract int getLayoutId();
}
