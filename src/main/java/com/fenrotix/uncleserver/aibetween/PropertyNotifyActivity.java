/*
 * Activity whose findViews only defers to BaseActivity and sets no layout of its own.
 */
package com.fenrotix.uncleserver.aibetween;

import android.os.Bundle;

import com.fenrotix.uncleserver.view.base.BaseActivity;

public class PropertyNotifyActivity extends BaseActivity {



    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
    }
}
