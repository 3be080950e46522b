/*
 * Feeds a fixed list of fragments to a ViewPager. Each page position maps straight to the list
 * entry at that index, and the page count is the list size.
 */
package com.fenrotix.uncleserver.Utils.Wheel.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.fenrotix.uncleserver.view.base.BaseFragment;

import java.util.List;

public class TopAuntFragmentAdapter extends FragmentPagerAdapter {

    private List<BaseFragment> pagerList;

    public TopAuntFragmentAdapter(FragmentManager fm, List<BaseFragment> pagerList) {
        super(fm);
        this.pagerList = pagerList;
    }

    @Override
    public Fragment getItem(int position) {

        // FragmentPagerAdapter asks for this only when no fragment is attached for the position
        // yet, so the list entries themselves are the pages shown.
        return pagerList.get(position);
    }

    @Override
    public int getCount() {
        return pagerList.size();
    }
}
