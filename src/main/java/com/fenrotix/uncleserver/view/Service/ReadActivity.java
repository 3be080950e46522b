/*
 * Shows a static screen by inflating the taocan_read layout, with no listeners and no data
 * loading.
 */
package com.fenrotix.uncleserver.view.Service;

import android.os.Bundle;

import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.view.base.BaseActivity;

public class ReadActivity extends BaseActivity {
    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        setContentView(R.layout.taocan_read);
    }
}
