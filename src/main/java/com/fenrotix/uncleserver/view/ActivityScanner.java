/*
 * Hosts a lib_zxing CaptureFragment, turns its decode callback into this activity's result, then
 * closes. findViews sets the layout, initViews builds the fragment, attaches the callback and
 * places it in scanner_container, and addListeners wires the back button. The container must exist
 * before the fragment transaction runs, so the layout has to be set first.
 */
package com.fenrotix.uncleserver.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.view.base.BaseActivity;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

/**
 * QR scanner around lib_zxing's CaptureFragment. The result goes back with RESULT_OK as a Bundle:
 * result_type 1 with result_string, or result_type 2 when the code could not be read.
 */
public class ActivityScanner extends BaseActivity {

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        setContentView(R.layout.activity_qr_scanner);
    }

    @Override
    protected void initViews() {
        super.initViews();
        CaptureFragment captureFragment = new CaptureFragment();
        captureFragment.setAnalyzeCallback(new CodeUtils.AnalyzeCallback() {
            @Override
            public void onAnalyzeSuccess(Bitmap bitmap, String result) {
                Bundle bundle = new Bundle();
                bundle.putInt(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_SUCCESS);
                bundle.putString(CodeUtils.RESULT_STRING, result);
                setResult(RESULT_OK, new Intent().putExtras(bundle));
                finish();
            }

            @Override
            public void onAnalyzeFailed() {
                Bundle bundle = new Bundle();
                bundle.putInt(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_FAILED);
                // An empty string rather than no entry, so a reader of the string key always finds
                // one.
                bundle.putString(CodeUtils.RESULT_STRING, "");
                // A failed read also returns RESULT_OK, so callers must branch on the bundle's
                // result type, not on the result code.
                setResult(RESULT_OK, new Intent().putExtras(bundle));
                finish();
            }
        });
        getSupportFragmentManager().beginTransaction().replace(R.id.scanner_container, captureFragment).commit();
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing without setResult leaves Android's default RESULT_CANCELED and no
                // data.
                finish();
            }
        });
    }
}
