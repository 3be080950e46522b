/*
 * An activity that hosts a single MallOrderListActivity fragment in flContainer under the tag
 * "find". It reuses the instance the fragment manager restores when the activity is recreated.
 */
package com.fenrotix.uncleserver.mall;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.view.base.BaseActivity;

public class NewMallOrderListActivity extends BaseActivity {
    private MallOrderListActivity findFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_mall_order);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (savedInstanceState != null) {
            //  <------页面重启时执行-------->
            findFragment = (MallOrderListActivity) manager.findFragmentByTag("find");
        }
        if (findFragment == null) {
            findFragment = new MallOrderListActivity();
            Bundle bundle = new Bundle();
        }
        // Only a fresh instance is added; a restored one is already attached. The commit still
        // runs when nothing was added.
        if (!findFragment.isAdded()) {
            transaction.add(R.id.flContainer, findFragment, "find");
        }
        transaction.commit();
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
    }

    @Override
    protected void initViews() {
        super.initViews();
    }
}
