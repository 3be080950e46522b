/*
 * Hosts the order tabs: four OrderListFragment pages tagged "1" to "4" sit in the static fragments
 * list and are shown through OrderFragmentAdapter in a NoScrollViewPager tied to a TabLayout with
 * custom tab views. After login the server returns a triage position and type. tabLocation stores
 * a type of 4 or 5 in Constants.ORDERFORRK, selects that tab and updates the red point. The red
 * point appears only on the third tab, when the type is 4 and that page has a list. onResume
 * reloads every page and the invite image.
 */
package com.fenrotix.uncleserver.view.Fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fenrotix.uncleserver.Common.Constants;
import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.Network.NetService;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.MyToast;
import com.fenrotix.uncleserver.Utils.NoScrollViewPager;
import com.fenrotix.uncleserver.params.GetInviteParams;
import com.fenrotix.uncleserver.params.JudgeTypeAndOrderTriageParams;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.GetInvitePicResult;
import com.fenrotix.uncleserver.result.JudgeTypeAndOrderTriageResult;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.view.Order.OrderListFragment;
import com.fenrotix.uncleserver.view.base.BaseFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class NewOrderFragment extends BaseFragment {

    private TextView iv_PackageOrders, iv_RegularOrders;
    private TabLayout tabLayout;
    private NoScrollViewPager viewPager;
    private List<String> titleList;
    /**
     * Static, so pages can be reached without this instance; onViewCreated replaces the list, and
     * instantiateItem swaps restored pages in, so the entries follow the pages the pager holds.
     */
    public static List<OrderListFragment> fragments;
    private OrderFragmentAdapter adapter;
    /**
     * Custom tab views for tabs 0 to 3, created in onViewCreated; setRedPointVisiable looks up red
     * points inside them, so it must not run before they are set.
     */
    private View tabView;
    private View tabView1;
    private View tabView2;
    private View tabView3;
    private ImageView iv_invite;
    private Refresh refresh;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.order_type_fragment_layout, container, false);
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        viewPager = (NoScrollViewPager) view.findViewById(R.id.noScrollViewPager);
        iv_invite = view.findViewById(R.id.iv_invite);
        iv_RegularOrders = view.findViewById(R.id.im_rlorders);
        return view;
    }

    /**
     * Position of the last tab selected while ORDERFORRK was 4; starts at the first tab.
     */
    private int rltab_postion = 0;

    @Override
    protected void initViews(View view) {
        super.initViews(view);

    }

    /**
     * 设置TabLayout中间距
     *
     * @param tabLayout
     * @param leftDip
     * @param rightDip
     */
    public void setIndicator(TabLayout tabLayout, int leftDip, int rightDip) {
        // Reaches the TabLayout's private tab strip by its field name; if the field is missing or
        // is not a LinearLayout, the exception is caught and printed and tab spacing stays as it
        // was.
        Class<?> tabLayoutClass = tabLayout.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayoutClass.getDeclaredField("mTabStrip");
            tabStrip.setAccessible(true);
            LinearLayout ll_tab = (LinearLayout) tabStrip.get(tabLayout);

            // Converts dip to pixels with the system display metrics, truncated by the cast; for
            // example 10 dip gives 20 px at density 2.0 and 15 px at density 1.5.
            int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
            int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());
            for (int i = 0; i < ll_tab.getChildCount(); i++) {
                View child = ll_tab.getChildAt(i);
                child.setPadding(0, 0, 0, 0);
                // Width 0 with weight 1 gives every tab an equal share of the strip, and the
                // margins then inset each tab.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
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
        // Tags "1" to "4" follow the order of the titles below; each page gets a back-reference to
        // this fragment.
        for (int i = 1; i <= 4; i++) {
            OrderListFragment fragment = new OrderListFragment();
            fragment.setOrderFragement(this);
            Bundle bundle = new Bundle();
            bundle.putString("tag", "" + i);
            fragment.setArguments(bundle);
            fragments.add(fragment);

        }
        titleList.add("全部");
        titleList.add("进行中");
        titleList.add("待支付");
        titleList.add("待评价");

        // The adapter serves pages from fragments through getItem, so the list must be filled
        // before this line.
        adapter = new OrderFragmentAdapter(getChildFragmentManager(), titleList);
        viewPager.setAdapter(adapter);
        // setupWithViewPager creates one tab per page title, so getTabAt(0) to getTabAt(3) below
        // refer to existing tabs, whose default labels the custom views replace.
        tabLayout.setupWithViewPager(viewPager);

        tabView = adapter.getTabView(0);
        tabView1 = adapter.getTabView(1);
        tabView2 = adapter.getTabView(2);
        tabView3 = adapter.getTabView(3);
        tabLayout.getTabAt(0).setCustomView(tabView);
        tabLayout.getTabAt(1).setCustomView(tabView1);
        tabLayout.getTabAt(2).setCustomView(tabView2);
        tabLayout.getTabAt(3).setCustomView(tabView3);

        // Runs only after all four tab views are assigned, because it searches each of them for
        // its red point.
        setRedPointVisiable();

        // 界面初始化完成后设置tabIndicator间距
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                setIndicator(tabLayout, 10, 10);
            }
        });

        // A one-shot request to open the 待支付 page (index 2); resetting it to 0 keeps later view
        // creations on the first tab.
        if (CommonUtils.index_order == 2) {
            viewPager.setCurrentItem(2);
            CommonUtils.index_order = 0;
        }

        // The triage request sends the logged-in user id, so it is made only when checkLogin
        // passes.
        if (mBaseActivity.checkLogin())
            getJudgeTypeAndOrderTriage();
    }

    private ImageView imageView;
    private ImageView imageView1;
    private ImageView imageView2;
    private ImageView imageView3;

    public void setRedPointVisiable() {
        imageView = (ImageView) tabView.findViewById(R.id.iv_tab_red);
        imageView1 = (ImageView) tabView1.findViewById(R.id.iv_tab_red);
        imageView2 = (ImageView) tabView2.findViewById(R.id.iv_tab_red);
        imageView3 = (ImageView) tabView3.findViewById(R.id.iv_tab_red);

        imageView.setVisibility(View.GONE);
        imageView1.setVisibility(View.GONE);
        imageView2.setVisibility(View.GONE);
        imageView3.setVisibility(View.GONE);

        // Only the third tab can show a red point, when the type is 4 and its page reports a list;
        // with any other type all four points stay hidden.
        if (Constants.ORDERFORRK == 4) {
            if (fragments.get(2).isHaveList()) {
                imageView2.setVisibility(View.VISIBLE);
            } else {
                imageView2.setVisibility(View.GONE);
            }
        } else imageView.setVisibility(View.GONE);
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        // A type 5 left from an earlier view is downgraded to 4 before the tabs exist; the triage
        // request in onViewCreated sets the type again.
        if (Constants.ORDERFORRK == 5) {
            Constants.ORDERFORRK = 4;
        }

        iv_RegularOrders.performLongClick();

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // The remembered tab changes only while ORDERFORRK is 4.
                if (Constants.ORDERFORRK == 4) rltab_postion = tab.getPosition();
                View tabView = tab.getCustomView();
                if (tabView != null) {
                    TextView title = tabView.findViewById(R.id.tv_tab_title);
                    // The selected title turns blue, and onTabUnselected sets it back to black.
                    title.setTextColor(getResources().getColor(R.color.home_blue_color));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View tabView = tab.getCustomView();
                if (tabView != null) {
                    TextView title = tabView.findViewById(R.id.tv_tab_title);
                    title.setTextColor(getResources().getColor(R.color.black));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }


    /**
     * - 实现与ViewPager适配器关联
     */
    private class OrderFragmentAdapter extends FragmentPagerAdapter {

        private List<String> titleList;  //每页的标题

        public OrderFragmentAdapter(FragmentManager fm, List<String> titleList) {
            super(fm);
            this.titleList = titleList;
        }

        @Override
        public android.support.v4.app.Fragment getItem(int position) {
            // Returns pages from the shared static list instead of creating new ones, so the pager
            // shows the instances set up in onViewCreated.
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // With saved state the pager reuses the page it restored instead of calling getItem,
            // so that page takes the new one's place in fragments.
            OrderListFragment fragment = (OrderListFragment) super.instantiateItem(container, position);
            // A restored page would still refer to the fragment that created it, so this instance
            // is set as its owner again.
            fragment.setOrderFragement(NewOrderFragment.this);
            fragments.set(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            // Follows titleList, which holds four entries, matching the four pages in fragments.
            return titleList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleList.get(position);
        }

        public View getTabView(int position) {
            // Inflated with no parent; TabLayout supplies layout params when setCustomView
            // attaches the view.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_tab_layout, null);
            TextView title = (TextView) view.findViewById(R.id.tv_tab_title);
            title.setText(titleList.get(position));
            return view;
        }
    }

    public interface Refresh {
        void refresh();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only logs the change; no loading depends on it.
        Log.e("OrderTag","订单setUserVisibleHint: "+isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment after it was hidden reloads only the first page (全部), while
        // onResume reloads all four.
        if (!hidden) {
            fragments.get(0).refresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 自己执行列表数据刷新
        for (int i = 0; i < fragments.size(); i++) {
            fragments.get(i).refresh();
        }
        // Loads the invite image for the current city on every resume, so it follows a change of
        // city.
        getInvitePic(Constants.city);
    }

    /**
     * 根据订单分流类型切换到指定tab，仅处理类型4和5
     */
    public void tabLocation(int curfindpostion, int orderForRk, boolean isResh) {
        // Types other than 4 and 5 leave the selected tab, ORDERFORRK and the red point untouched.
        if (orderForRk == 4 || orderForRk == 5) {
            // Stored before setRedPointVisiable and tab.select, so both see the new type; for
            // example, position 2 with type 4 shows 待支付, selects it and records rltab_postion = 2
            // in onTabSelected.
            Constants.ORDERFORRK = orderForRk;
            setRedPointVisiable();
            TabLayout.Tab tab = tabLayout.getTabAt(curfindpostion);
            // getTabAt returns null for an out-of-range position, hence the guard; if the tab is
            // already selected, TabLayout reports a reselect, which does nothing here.
            if (null != tab) tab.select();

            // With isResh true, the position must be 0 to 3, because fragments.get has no range
            // guard.
            if (isResh)
                fragments.get(curfindpostion).updateOrderList();
        }
    }

    /**
     * 获取邀请活动参数接口
     */
    private interface GetInvitePic {
        @FormUrlEncoded
        @POST("home/getInviteActivity")
        Call<BaseResult> getInvitePic(@FieldMap Map<String, Object> params);
    }

    /**
     * 获取邀请活动参数接口
     */
    private void getInvitePic(String selectCity) {
        GetInvitePic getInvitePic = CommonUtils.buildRetrofit("https://shop.example/api/", mBaseActivity)
                .create(GetInvitePic.class);
        GetInviteParams params = new GetInviteParams();
        // An empty or null city falls back to Constants.DEFAULT_CITY.
        params.setCity(TextUtils.isEmpty(selectCity) ? Constants.DEFAULT_CITY : selectCity);
        params.initAccesskey();
        getInvitePic.getInvitePic(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                // The reply can arrive after the fragment is detached; returning here avoids using
                // getActivity and the views at that point.
                if (!isAdded()) return;
                ResultHandler.Handle(mBaseActivity, response.body(), false, new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult r) {
                        if (!CommonUtils.isEmpty(r.getResult())) {
                            GetInvitePicResult result = new Gson().fromJson(r.getResult(), GetInvitePicResult.class);

                            // Only the first entrance picture URL is used; an empty list or empty
                            // URL leaves the image as it was.
                            if (result.getEntrancePicUrl().size() >= 1) {
                                String src = result.getEntrancePicUrl().get(0);
                                if (!TextUtils.isEmpty(src)) {
                                    CommonUtils.refreshInviteImg(iv_invite, getContext(), true, src);
                                }
                            }
                        }
                    }

                    @Override
                    public void onNetError() {
                        // Network errors, server errors and failed calls all hide the invite
                        // entry.
                        Toast.makeText(getActivity(), "     网络连接失败，请稍后再试     ", Toast.LENGTH_SHORT).show();
                        iv_invite.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(String code, String message) {
                        iv_invite.setVisibility(View.GONE);
                    }

                });

            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                if (!isAdded()) return;
                MyToast.makeText(getActivity(), "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
                iv_invite.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 向服务器获取用户类型与订单分流位置
     */
    private void getJudgeTypeAndOrderTriage() {
        NetService service = CommonUtils.buildRetrofit("https://shop.example/api/",
                getContext()).create(NetService.class);
        JudgeTypeAndOrderTriageParams params = new JudgeTypeAndOrderTriageParams();
        // The id is made into a string by concatenation; this method is called only after
        // checkLogin passes in onViewCreated.
        params.setUserid(MyApplication.mUserInfo.getUserid() + "");
        params.initAccesskey();
        service.judge_type_and_ordertriage(CommonUtils.getPostMap(params)).enqueue(
                new Callback<BaseResult>() {
                    @Override
                    public void onResponse(
                            Call<BaseResult> call,
                            Response<BaseResult> response) {
                        ResultHandler.Handle(mBaseActivity, response.body(), false, new ResultHandler.OnHandleListener<BaseResult>() {
                            @Override
                            public void onSuccess(BaseResult r) {
                                if (!CommonUtils.isEmpty(r.getResult())) {
                                    JudgeTypeAndOrderTriageResult mJudgeTypeAndOrderTriageResult =
                                            new Gson().fromJson(r.getResult(),
                                                    JudgeTypeAndOrderTriageResult.class);
                                    // isResh is false, so this only moves the tab and the red
                                    // point; page data is reloaded by the onResume refresh.
                                    tabLocation(mJudgeTypeAndOrderTriageResult.getOrdertriage(),
                                            mJudgeTypeAndOrderTriageResult.getTypeforact(), false);
                                }

                            }

                            @Override
                            public void onNetError() {
                                Toast.makeText(getActivity(), "     网络连接失败，请稍后再试     ", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onError(String code, String message) {

                            }

                        });

                    }


                    @Override
                    public void onFailure(
                            Call<BaseResult> call,
                            Throwable t) {
                        MyToast.makeText(getActivity(), "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }
}
