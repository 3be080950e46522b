/*
 * A fragment that shows a drop-down filter menu wrapped around a two-page tab pager of
 * MallOrderListFragment pages. createView inflates the outer layout and the pager layout.
 * initViews hands the pager layout to the DropDownMenu as its content, with the OrderFilter as its
 * popup. onViewCreated builds or reuses the pages in the static fragments list, which the adapter
 * reads by position. onResume refreshes every page, and a filter click sets Constants.ORDERTYPE
 * and the tab text and then runs onResume again.
 */
package com.fenrotix.uncleserver.mall;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fenrotix.uncleserver.Common.Constants;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.DropDownMenu;
import com.fenrotix.uncleserver.Utils.NoScrollViewPager;
import com.fenrotix.uncleserver.view.base.BaseFragment;
import com.fenrotix.uncleserver.view.filters.FilterItemClickListener;
import com.fenrotix.uncleserver.view.filters.IFilterItem;
import com.fenrotix.uncleserver.view.filters.OrderFilter;
import com.fenrotix.uncleserver.view.filters.OrderFilterItem;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MallOrderListActivity extends BaseFragment implements FilterItemClickListener {

    /**
     * Static, so it is shared by every instance of this class; onViewCreated rebuilds it, with
     * index 0 holding the page tagged "1" and index 1 the page tagged "2".
     */
    public static List<MallOrderListFragment> fragments;
    private DropDownMenu filterMenu;
    private List<View> popupViews = new ArrayList<>();
    private OrderFilter orderFilter;
    /**
     * One header gives the drop-down menu exactly one tab, whose text onFilterItemClick later
     * replaces.
     */
    private String[] headers = {"我的订单"};
    private List<String> titleList;
    private OrderFragmentAdapter adapter;
    private Refresh refresh;

    public interface Refresh {
        void refresh();
    }

    private View mview;
    private NoScrollViewPager viewPager;
    private TabLayout tabLayout;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.order_frgment_layout, parent, false);
        filterMenu = v.findViewById(R.id.lin_main);
        // Inflated with no parent because initViews passes it to the DropDownMenu as its content
        // view; tabLayout and viewPager live in this view, not in v.
        mview = inflater.inflate(R.layout.order_type_fragment_layout, null);
        tabLayout = mview.findViewById(R.id.tabLayout);
        viewPager = mview.findViewById(R.id.noScrollViewPager);
        return v;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        orderFilter = new OrderFilter(getActivity());
        popupViews.add(orderFilter.getContainer());
        filterMenu.setDropDownMenu(Arrays.asList(headers), popupViews, mview);
        // The menu is disabled and its tab made unclickable, so the filter popup cannot be opened
        // from the tab here.
        filterMenu.setEnabled(false);
        filterMenu.setTabClickable(false);
    }

    // Sets the tab margins via the TabLayout's private tab strip, since no public API exposes it
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
            tabStrip.setAccessible(true);
            LinearLayout llTab = null;

            llTab = (LinearLayout) tabStrip.get(tabs);

            // Converts dip to pixels with the system density; for example, 38 dip at density 2.0
            // gives 76 px, and the cast truncates any fraction.
            int left = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics()));
            int right = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics()));

            for (int i = 0; i < llTab.getChildCount(); i++) {
                View child = llTab.getChildAt(i);
                child.setPadding(0, 0, 0, 0);
                // Width 0 with weight 1 makes every tab take an equal share of the strip, minus
                // its left and right margins.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                params.leftMargin = left;
                params.rightMargin = right;
                child.setLayoutParams(params);
                child.invalidate();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleList = new ArrayList<>();
        fragments = new ArrayList<>();
        // i runs from 1 to 2, giving argument tags "1" and "2", while the adapter position is i -
        // 1.
        for (int i = 1; i <= 2; i++) {
            // The child fragment manager keeps earlier pages under the adapter's tag; reuse them
            Fragment existing = getChildFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":" + (i - 1));
            if (existing instanceof MallOrderListFragment) {
                fragments.add((MallOrderListFragment) existing);
                continue;
            }
            Bundle bundle = new Bundle();
            MallOrderListFragment fragment = new MallOrderListFragment();
            bundle.putString("tag", i + "");
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        titleList.add("待收货");
        titleList.add("历史订单");
        // getCount comes from titleList, so titleList must have no more entries than fragments,
        // which holds two.
        adapter = new OrderFragmentAdapter(getChildFragmentManager(), titleList);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // Posted so the margins are applied on a later pass of the UI thread, after
        // setupWithViewPager has built the tab views.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                setIndicator(tabLayout, 38, 38);
            }
        });
        // A flag value of 1 opens the second page once; resetting it to 0 makes later creations
        // start on the first page.
        if (CommonUtils.index_order == 1) {
            viewPager.setCurrentItem(1);
            CommonUtils.index_order = 0;
        }
    }

    @Override
    protected void addListeners() {
        super.addListeners();
    }

    private class OrderFragmentAdapter extends FragmentPagerAdapter {
        private List<String> titleList;

        public OrderFragmentAdapter(FragmentManager fm, List<String> titleList) {
            super(fm);
            this.titleList = titleList;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt page instead of creating one, so both pages must already be in
            // fragments before the pager asks for them.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return titleList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleList.get(position);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the first page is refreshed when the fragment becomes visible again.
        if (!hidden) {
            fragments.get(0).refresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes every page; onFilterItemClick also calls this method directly after changing
        // the order type.
        for (int i = 0; i < fragments.size(); i++) {
            fragments.get(i).refresh();
        }
    }

    @Override
    public void onFilterItemClick(int position, Object data) {
        // Only filter position 7 is handled, and every other position does nothing.
        switch (position) {
            case 7:
                IFilterItem[] items = orderFilter.getCheckItems();
                int viewPagerID = 0;
                // The name of the first checked item picks an id, which then picks ORDERTYPE; for
                // example, "日常订单" gives id 1 and ORDERTYPE 2. An unmatched name gives -1, which no
                // case below handles, so ORDERTYPE and the tab text stay unchanged.
                switch (((OrderFilterItem) items[0]).getName()) {
                    case "全部订单":
                        viewPagerID = 0;
                        break;
                    case "套餐订单":
                        viewPagerID = 3;
                        break;
                    case "日常订单":
                        viewPagerID = 1;
                        break;
                    case "长期订单":
                        viewPagerID = 2;
                        break;
                    default:
                        viewPagerID = -1;
                        break;
                }
                switch (viewPagerID) {
                    case 0:
                        Constants.ORDERTYPE = 1;
                        filterMenu.setTabText("全部订单");
                        break;
                    case 1:
                        Constants.ORDERTYPE = 2;
                        filterMenu.setTabText("日常订单");
                        break;
                    case 2:
                        Constants.ORDERTYPE = 3;
                        filterMenu.setTabText("长期订单");
                        break;
                    case 3:
                        Constants.ORDERTYPE = 4;
                        filterMenu.setTabText("套餐订单");
                        break;
                }
                // Runs the refresh of every page after the type change.
                onResume();
                break;
            default:
                break;
        }
    }
}
