/*
 * Builds the orders screen: a drop-down menu with one header whose content area holds a tab bar
 * over a non-swiping pager of two OrderListFragment pages, tagged 4 for orders in progress and 5
 * for history. Picking an order type in the menu writes it to Constants.ORDERTYPE, relabels the
 * header and reruns onResume. onResume refreshes both pages and, when checkLogin passes, asks the
 * server for an invite picture to show on iv_invite. The static fragments list is shared by the
 * adapter, onResume and onHiddenChanged and is rebuilt in onViewCreated, so those callbacks rely
 * on onViewCreated having run.
 */
package com.fenrotix.uncleserver.view.Fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fenrotix.uncleserver.Common.Constants;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.DropDownMenu;
import com.fenrotix.uncleserver.Utils.MyToast;
import com.fenrotix.uncleserver.Utils.NoScrollViewPager;
import com.fenrotix.uncleserver.params.GetInviteParams;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.GetInvitePicResult;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.view.Order.OrderListFragment;
import com.fenrotix.uncleserver.view.base.BaseActivity;
import com.fenrotix.uncleserver.view.base.BaseFragment;
import com.fenrotix.uncleserver.view.base.MainActivity;
import com.fenrotix.uncleserver.view.filters.FilterItemClickListener;
import com.fenrotix.uncleserver.view.filters.IFilterItem;
import com.fenrotix.uncleserver.view.filters.OrderFilter;
import com.fenrotix.uncleserver.view.filters.OrderFilterItem;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 订单
 */
public class OrderFragment extends BaseFragment implements FilterItemClickListener {
    private DropDownMenu filterMenu;
    /**
     * Holds the single popup view, the filter container, paired one to one with the headers array
     * when passed to setDropDownMenu.
     */
    private List<View> popupViews = new ArrayList<>();
    /**
     * One header, so the menu has one tab, and onFilterItemClick replaces its text with the chosen
     * order type.
     */
    private String[] headers = {"我的订单"};
    private OrderFilter orderFilter;
    private View mview;

    private TabLayout tabLayout;
    private NoScrollViewPager viewPager;
    /**
     * This list is static and is replaced on each onViewCreated; the adapter puts each page it
     * shows in its place. The adapter, onResume and onHiddenChanged all read it by index.
     */
    public static List<OrderListFragment> fragments;
    private List<String> titleList;
    private OrderFragmentAdapter adapter;
    private ImageView iv_invite;


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.order_frgment_layout, container, false);
        filterMenu = (DropDownMenu) view.findViewById(R.id.lin_main);
        // Inflated with no parent and not attached here; initViews hands it to filterMenu as the
        // content shown under the menu.
        mview = inflater.inflate(R.layout.order_type_fragment_layout, null);
        tabLayout = (TabLayout) mview.findViewById(R.id.tabLayout);

        viewPager = (NoScrollViewPager) mview.findViewById(R.id.noScrollViewPager);
        iv_invite = (ImageView) mview.findViewById(R.id.iv_invite);
        return view;
    }


    @Override
    protected void initViews(View mview) {
        super.initViews(mview);
        // Needs filterMenu and mview from createView; the filter's container becomes the only
        // popup view, matching the single header.
        orderFilter = new OrderFilter(getActivity());
        popupViews.add(orderFilter.getContainer());

        filterMenu.setDropDownMenu(Arrays.asList(headers), popupViews, this.mview);
    }

    //通过反射，设置indicator宽度
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        // Reads the private field mTabStrip of the TabLayout class by reflection, the LinearLayout
        // holding one child view per tab. Any failure, such as the field not existing, is caught
        // and printed and leaves the tabs as they were.
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
            tabStrip.setAccessible(true);

            LinearLayout llTab = null;
            llTab = (LinearLayout) tabStrip.get(tabs);
            // Converts dp with the system display metrics and truncates to int; 38 dp at density
            // 2.0 gives 76 px on each side.
            int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
            int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());
            for (int i = 0; i < llTab.getChildCount(); i++) {
                View child = llTab.getChildAt(i);
                child.setPadding(0, 0, 0, 0);
                // Width 0 with weight 1 makes all tabs share the strip equally, and the margins
                // shrink each tab view on both sides.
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
        // Creates pages for tags 4 and 5 in that order, so index 0 is the in-progress list and
        // index 1 the history list, matching the titles added below.
        for (int i = 4; i <= 5; i++) {
            OrderListFragment fragment = new OrderListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("tag", "" + i);
            fragment.setArguments(bundle);
            // The lists update the 待支付 dot of the main screen's orders tab.
            fragment.setOrderFragement(((MainActivity) getActivity()).getNewOrderFragment());
            fragments.add(fragment);
        }
        titleList.add("进行中");
        titleList.add("历史订单");
        // Uses the child fragment manager because the pages live inside this fragment; getCount
        // reads titleList, so titleList and fragments must keep the same length.
        adapter = new OrderFragmentAdapter(getChildFragmentManager(), titleList);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // Deferred to the tab bar's message queue so it runs after this setup finishes, applying
        // 38 dp margins to each side of every tab.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                setIndicator(tabLayout, 38, 38);
            }
        });
        // A one-shot request: when index_order is 1 the history tab opens, and the flag is reset
        // to 0 so the next creation starts on the first tab.
        if(CommonUtils.index_order==1){
            viewPager.setCurrentItem(1);
            CommonUtils.index_order = 0;
        }
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        // Relies on initViews having created orderFilter.
        orderFilter.setOnFilterItemClickListener(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible again refreshes only the in-progress page at index 0, while onResume
        // refreshes both.
        if(!hidden){
            fragments.get(0).refresh();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Both pages are refreshed on each resume and after each filter choice, since
        // onFilterItemClick calls this method directly.
        for(int i=0;i<fragments.size();i++){
            fragments.get(i).refresh();
        }
        // The invite picture is requested again on each resume, using the current city.
        getInvitePic(Constants.city);
    }

    /**
     * Retrofit service whose params are sent as form fields in a POST, relative to the base URL
     * given in getInvitePic.
     */
    private interface GetInvitePic {
        @FormUrlEncoded
        @POST("home/getInviteActivity")
        Call<BaseResult> getInvitePic(@FieldMap Map<String, Object> params);
    }

    @Override
    public void onFilterItemClick(int itemId, Object data) {
        // Only item id 7 is handled. The first checked item's name maps to an index; the long-term
        // orders label, for example, gives 3, which sets ORDERTYPE to 3 and puts that label on the
        // header. A name not listed gives -1, which changes neither but still reruns onResume;
        // items must hold at least one entry.
        int index = 0;
        switch (itemId) {
            case 7:
                IFilterItem[] items = orderFilter.getCheckItems();
                String name = ((OrderFilterItem) items[0]).getName();
                switch (name) {
                    case "全部订单":
                        index = 1;
                        break;
                    case "日常订单":
                        index = 2;
                        break;
                    case "长期订单":
                        index = 3;
                        break;
                    case "套餐订单":
                        index = 4;
                        break;
                    default:
                        index = -1;
                        break;
                }
                switch (index) {
                    case 1: //全部订单
                        Constants.ORDERTYPE = 1;
                        filterMenu.setTabText("全部订单");
                        break;
                    case 2: //日常订单
                        Constants.ORDERTYPE = 2;
                        filterMenu.setTabText("日常订单");
                        break;
                    case 3: //长期订单
                        Constants.ORDERTYPE = 3;
                        filterMenu.setTabText("长期订单");
                        break;
                    case 4: //套餐订单
                        Constants.ORDERTYPE = 4;
                        filterMenu.setTabText("套餐订单");
                    default:
                        break;
                }
                //调用onresume()方法
                onResume();
                break;
        }
    }


    public interface Refresh {
        void refresh();
    }

    private class OrderFragmentAdapter extends FragmentPagerAdapter {
        private List<String> titleList;

        public OrderFragmentAdapter(FragmentManager fm, List<String> titleList) {
            super(fm);
            this.titleList = titleList;
        }


        @Override
        public Fragment getItem(int position) {
            // Pages come from the static list by position, so the pager can ask only for positions
            // 0 and 1, after onViewCreated has filled the list.
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // With saved state the pager reuses the page it restored instead of calling getItem,
            // so that page takes the new one's place in fragments.
            OrderListFragment fragment = (OrderListFragment) super.instantiateItem(container, position);
            // A restored page never went through the loop in onViewCreated, so it is linked to the
            // orders fragment here as well.
            fragment.setOrderFragement(((MainActivity) getActivity()).getNewOrderFragment());
            fragments.set(position, fragment);
            return fragment;
        }


        @Override
        public int getCount() {
            // Two titles give two pages.
            return titleList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleList.get(position);
        }

    }


    private void getInvitePic(String city) {
        // Runs only when checkLogin returns true; otherwise the image keeps whatever state it had.
        if (((BaseActivity) getActivity()).checkLogin()) {
            OrderFragment.GetInvitePic getInvitePic = CommonUtils.buildRetrofit("https://www.home-service.example/api/", mBaseActivity)
                    .create(OrderFragment.GetInvitePic.class);
            GetInviteParams params = new GetInviteParams();
            // An empty or null city falls back to DEFAULT_CITY.
            if (TextUtils.isEmpty(city)) {
                params.setCity(Constants.DEFAULT_CITY);
            } else {
                params.setCity(city);
            }
            // Called after the city is set and before the params are turned into the POST map.
            params.initAccesskey();
            getInvitePic.getInvitePic(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
                @Override
                public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                    // The reply can arrive after the fragment was removed; isAdded stops it from
                    // touching views or the context then.
                    if (!isAdded()) return;
                    ResultHandler.Handle(mBaseActivity, response.body(), false, new ResultHandler.OnHandleListener<BaseResult>() {
                        @Override
                        public void onSuccess(BaseResult result) {
                            // An empty result string leaves the image as it is; otherwise the
                            // first entrance picture URL is used, and an empty list or a blank
                            // first URL also leaves it unchanged.
                            if (!CommonUtils.isEmpty(result.getResult())) {
                                GetInvitePicResult inviteActivitiesBeans = new Gson().fromJson(result.getResult(), GetInvitePicResult.class);
                                String inviteImg = "";
                                if (inviteActivitiesBeans.getEntrancePicUrl().size() >= 1) {
                                    inviteImg = inviteActivitiesBeans.getEntrancePicUrl().get(0);

                                    if (!TextUtils.isEmpty(inviteImg)) {
                                        CommonUtils.refreshInviteImg(iv_invite, getContext(), true, inviteImg);
                                    }

                                }
                            }
                        }

                        @Override
                        public void onError(String code, String msg) {
                            // Server errors hide the invite image; network errors below also show
                            // a toast.
                            iv_invite.setVisibility(View.GONE);
                        }

                        @Override
                        public void onNetError() {
                            Toast.makeText(getActivity(), "     网络连接失败，请稍后再试     ", Toast.LENGTH_SHORT).show();
                            iv_invite.setVisibility(View.GONE);
                        }
                    });
                }

                @Override
                public void onFailure(Call<BaseResult> call, Throwable t) {
                    // Transport failures get the same guard, toast and hidden image as onNetError.
                    if (!isAdded()) return;
                    MyToast.makeText(getActivity(), "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
                    iv_invite.setVisibility(View.GONE);
                }
            });
        }
    }

}
