/*
 * Its only member is a constructor passing the context to LocationLoadingDialog.
 */
package com.fenrotix.uncleserver.view.Dialog;

import android.content.Context;

/**
 * 加载中对话框：与 LocationLoadingDialog 是同一个对话框（同布局、同转圈动画），这里是它的另一个名字
 */
public class LoadingDialog extends LocationLoadingDialog {

    public LoadingDialog(Context context) {
        super(context);
    }
}
