// Stand-in for lib_zxing (com.uuzuche.lib_zxing.activity.CaptureFragment): the scanner screen.
// There is no camera: on resume it reads the code it "sees" from the system property
// zxing.scan. Unset: nothing in view, it keeps waiting; empty: the code cannot be read
// (onAnalyzeFailed); otherwise onAnalyzeSuccess with that text and its QR image.
package com.uuzuche.lib_zxing.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class CaptureFragment extends Fragment {
    private CodeUtils.AnalyzeCallback callback;

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setBackgroundColor(Color.BLACK);
        TextView hint = new TextView(inflater.getContext());
        hint.setTextColor(Color.WHITE);
        hint.setText("将二维码放入框内，即可自动扫描");
        root.addView(hint, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        final View view = getView();
        if (view == null) return;
        view.post(new Runnable() {
            @Override
            public void run() {
                String code = System.getProperty("zxing.scan");
                if (code == null || callback == null || !isResumed()) return;
                if (code.isEmpty()) {
                    callback.onAnalyzeFailed();
                } else {
                    int size = (int) (240 * ZXingLibrary.density);
                    callback.onAnalyzeSuccess(CodeUtils.createImage(code, size, size, null), code);
                }
            }
        });
    }
}
