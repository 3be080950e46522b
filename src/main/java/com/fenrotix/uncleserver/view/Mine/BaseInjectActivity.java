/*
 * Base activity that runs InjectUtil on itself in findViews. When the layout has a view with the
 * id back, tapping that view closes the activity.
 */
package com.fenrotix.uncleserver.view.Mine;

import android.os.Bundle;
import android.view.View;

import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.injects.InjectUtil;
import com.fenrotix.uncleserver.view.base.BaseActivity;

public class BaseInjectActivity extends BaseActivity {


    protected View btnBack;

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        InjectUtil.inject(this);
        btnBack= findViewById(R.id.back);
        // Layouts without a back view are allowed, and btnBack then stays null.
        if ( btnBack != null ){
            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }
}
