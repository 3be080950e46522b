/*
 * Drives the home screen: it settles the user's city from a fresh location fix, a saved fix or a
 * city picker, then fires asynchronous requests keyed to that city. Home data is fetched and
 * chained into the package-list request, and that second response feeds HomeAdapter. Separately,
 * the orderable categories fill canOrderList, the usable categories go into the user info and the
 * message dot is refreshed. Taps on adapter items pass through the jump methods, which check login
 * and canOrderList before opening a screen. The city and area fields, plus static values in
 * Constants and MyApplication, carry the city between steps, and a Timer with a main-thread
 * Handler re-fetches activity dialogs hourly.
 */
package com.fenrotix.uncleserver.view.Fragment.homepage;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.ccb.companybank.CCBMainActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.bugly.beta.Beta;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.fenrotix.uncleserver.Common.Constants;
import com.fenrotix.uncleserver.EventModel.HomeMessageEvent;
import com.fenrotix.uncleserver.EventModel.LoginMessage;
import com.fenrotix.uncleserver.EventModel.MessageNotice;
import com.fenrotix.uncleserver.EventModel.NotifygetFoucsMessage;
import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.Network.NetService;
import com.fenrotix.uncleserver.OldSupport.OldSpportBookActivity;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.AnimPtrFrameLayout;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.LineSpacesItemDecoration;
import com.fenrotix.uncleserver.Utils.LocationUtils;
import com.fenrotix.uncleserver.Utils.MyToast;
import com.fenrotix.uncleserver.Utils.ToastUtil;
import com.fenrotix.uncleserver.data.model.AdValue;
import com.fenrotix.uncleserver.data.model.BannerValue;
import com.fenrotix.uncleserver.data.model.CityList;
import com.fenrotix.uncleserver.data.model.IconValue;
import com.fenrotix.uncleserver.data.model.MyAllActivityMessageValue;
import com.fenrotix.uncleserver.data.model.RoundValues;
import com.fenrotix.uncleserver.db.RecordSQLiteOpenHelper;
import com.fenrotix.uncleserver.mall.NewMallWebActivity;
import com.fenrotix.uncleserver.new_pay_process.ServerNewCleanActivity;
import com.fenrotix.uncleserver.params.BaseParam;
import com.fenrotix.uncleserver.params.BindPhoneParams;
import com.fenrotix.uncleserver.params.GetHomeDataParam;
import com.fenrotix.uncleserver.params.GetMoviePosterStateParams;
import com.fenrotix.uncleserver.params.GetMyAllActivitysParams;
import com.fenrotix.uncleserver.params.GetServerCategoryParams;
import com.fenrotix.uncleserver.params.InviteParams;
import com.fenrotix.uncleserver.params.MessageListParams;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.GetHomeDataResult;
import com.fenrotix.uncleserver.result.GetTaoCanResult;
import com.fenrotix.uncleserver.result.GetThirdCategoryResult;
import com.fenrotix.uncleserver.result.HomeDataResult;
import com.fenrotix.uncleserver.result.NewUserCouponListResult;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.view.ActivityScanner;
import com.fenrotix.uncleserver.view.Company.CompanyDetailActivity;
import com.fenrotix.uncleserver.view.Dialog.LoadingDialog;
import com.fenrotix.uncleserver.view.Dialog.LocationLoadingDialog;
import com.fenrotix.uncleserver.view.Dialog.NewInviteCouponListDialog;
import com.fenrotix.uncleserver.view.Fragment.NewSortFragment;
import com.fenrotix.uncleserver.view.Mine.AuntMoreActivity;
import com.fenrotix.uncleserver.view.Mine.BalanceActivity;
import com.fenrotix.uncleserver.view.Mine.MessageListActivity;
import com.fenrotix.uncleserver.view.Mine.MoreActivity;
import com.fenrotix.uncleserver.view.Mine.PersonActivity;
import com.fenrotix.uncleserver.view.Mine.PointActivity;
import com.fenrotix.uncleserver.view.Mine.SignActivity;
import com.fenrotix.uncleserver.view.Service.EventActivity;
import com.fenrotix.uncleserver.view.Service.LatestServerCleanPackActivity;
import com.fenrotix.uncleserver.view.Service.MonthCareActivity;
import com.fenrotix.uncleserver.view.Service.NewServeCareActivity;
import com.fenrotix.uncleserver.view.Service.NewYearActivity;
import com.fenrotix.uncleserver.view.Service.OldRepairActivity;
import com.fenrotix.uncleserver.view.Service.SearchServiceActivity;
import com.fenrotix.uncleserver.view.Service.SeckillMoreActivity;
import com.fenrotix.uncleserver.view.Service.ServeCookActivity;
import com.fenrotix.uncleserver.view.Service.ServeHelpActivity;
import com.fenrotix.uncleserver.view.Service.ServeMoreActivity;
import com.fenrotix.uncleserver.view.Service.ServeOneActivity;
import com.fenrotix.uncleserver.view.Service.ServeRemovehchoActivity;
import com.fenrotix.uncleserver.view.Service.ServeRepairActivity;
import com.fenrotix.uncleserver.view.Service.ServeTwoActivity;
import com.fenrotix.uncleserver.view.Service.ServeWastelandActivity;
import com.fenrotix.uncleserver.view.Service.ServerCleanPackageActivity;
import com.fenrotix.uncleserver.view.acts.AssistanceActivity;
import com.fenrotix.uncleserver.view.acts.BargainActivity;
import com.fenrotix.uncleserver.view.aunt.AuntDetailActivity;
import com.fenrotix.uncleserver.view.base.BaseActivity;
import com.fenrotix.uncleserver.view.base.BaseFragment;
import com.fenrotix.uncleserver.view.base.MainActivity;
import com.fenrotix.uncleserver.view.home.AccountWebActivity;
import com.fenrotix.uncleserver.view.home.LocationHomeActivity;
import com.fenrotix.uncleserver.view.home.WebActivity;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 新版首页
 */

public class NewHomeFragment extends BaseFragment {
    /**
     * Set in createView to the instance whose view was created last, so other classes can reach
     * the live home fragment through a static field. It keeps pointing at that instance until
     * another createView runs.
     */
    public static NewHomeFragment newHomeFragment;

    /**
     * Returns the bargain entry page count last copied from a home-data response in doGetHomeData.
     * It stays null until a response supplies a non-empty value, and a later empty value leaves
     * the old one in place.
     */
    public String getVisitCount() {
        return visitCount;
    }

    /**
     * Lets other code set the count that the bargain entries (type or jump type 101) save through
     * CommonUtils.justSaveVisitCount before they open the bargain screen.
     */
    public void setVisitCount(String visitCount) {
        this.visitCount = visitCount;
    }

    /**
     * search_ll is the search box whose width follows the list's scroll distance in
     * initRecycleView; tapping it opens the service search screen.
     */
    private LinearLayout some_ll, search_ll;
    private TextView location_tv;
    /**
     * newmessage is the red dot over the notice icon that getNewMessage shows or hides. erweima_im
     * starts the scanner and notice_im opens the message list.
     */
    private ImageView erweima_im, notice_im, newmessage;
    private RelativeLayout title_v;

    private AnimPtrFrameLayout animPtrFrameLayout;
    private RecyclerView homeRecView;
    private HomeAdapter homeAdapter;
    /**
     * Suffixes for the JSON keys read in doCity: the city list response is probed for arrays named
     * "cityListA" through "cityListZ", all 26 in alphabetical order.
     */
    public static String[] letters = new String[]{"A", "B", "C", "D",
            "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
            "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    /**
     * Preferences file "ADDRESS". Every city change writes two keys: "areaName" with the name as
     * given, and "city" with the name passed through CommonUtils.getNOkuohaoStrs.
     */
    private SharedPreferences my_save;
    private SharedPreferences.Editor editor;
    /**
     * District name sent as the city parameter of the home, category and package requests. When it
     * is empty, the home and category requests fall back to a fixed city name.
     */
    private String city;
    /**
     * Area label, built from a location fix in the form "district(city)". It is passed to the city
     * picker and stored in the location history table.
     */
    private String area;
    /**
     * Weak reference to this fragment. The location callback checks it before sending the
     * follow-up requests.
     */
    private WeakReference<NewHomeFragment> reference = new WeakReference<>(this);
    private LoadingDialog dialog;
    private LocationLoadingDialog locationLoadingDialog;
    /**
     * Last HomeMessageEvent received over EventBus. onResume applies it once when its
     * change-address flag is set, then clears the flag.
     */
    private HomeMessageEvent homeMessageEvent;
    /**
     * Ensures the city picker for request code 200 is started at most once per fragment instance
     * when no location is available.
     */
    private boolean haveOpenLocation = false;
    /**
     * Layout params of search_ll, reused on every scroll step so that only the width changes. The
     * two floats bound that width in pixels.
     */
    private FrameLayout.LayoutParams searchLayoutParams;
    private float LL_SEARCH_MAX_WIDTH, LL_SEARCH_MIN_WIDTH;
    /**
     * The handler runs doActivityDialogManage on its own thread for each message the timer task
     * posts. task is the single scheduled TimerTask, replaced on each call to
     * timeTaskForActivityDialog.
     */
    private Handler handler;
    private TimerTask task;
    /**
     * One Timer for the fragment's life. onDestroy cancels it, and a cancelled Timer cannot
     * schedule again, so this instance cannot restart the hourly fetch afterwards.
     */
    private final Timer timer = new Timer();
    /**
     * Reset to false when getServerCategory starts, and set to true once a first-level entry of
     * its response has been read.
     */
    private boolean canOrderFlag;
    /**
     * Second-level category ids that the current city accepts orders for, filled by
     * getServerCategory. The jump methods open a booking screen only for ids in this list. While
     * it is empty (before the response, or after a failure), every category tap shows the "not
     * open" toast. The same id may appear twice, which does not affect contains().
     */
    private List<Integer> canOrderList;
    /**
     * Sequence counters for getServerCategory and doUrbanAvailableCategories. Each call takes the
     * next number, and its response is applied only if no newer call has started. With calls 4 and
     * 5 in flight, a late answer to 4 finds the counter at 5 and is dropped.
     */
    private int serverCategoryRequest;
    private int urbanCategoryRequest;
    private String visitCount;
    /**
     * Vertical scroll in pixels summed since the last pull-to-refresh. Scrolling up subtracts, so
     * the value can go negative; the width formula clamps the result.
     */
    int mDistance = 0;

    /**
     * Finds the views first, because initPtrFrameLayout and initRecycleView use homeRecView and
     * search_ll. It then loads preferences, restores the saved city code and creates the dialogs
     * and handler that later callbacks depend on.
     */
    @Override
    protected void initViews(View view) {
        super.initViews(view);
        this.location_tv = (TextView) view.findViewById(R.id.location);
        this.search_ll = (LinearLayout) view.findViewById(R.id.search_ll);
        this.some_ll = (LinearLayout) view.findViewById(R.id.some_ll);
        this.title_v = (RelativeLayout) view.findViewById(R.id.title_v);
        this.homeRecView = (RecyclerView) view.findViewById(R.id.home_content_rlv);
        this.animPtrFrameLayout = (AnimPtrFrameLayout) view.findViewById(R.id.home_ptr_fl);
        this.erweima_im = (ImageView) view.findViewById(R.id.erweima_im);
        this.notice_im = (ImageView) view.findViewById(R.id.notice_im);
        this.newmessage = (ImageView) view.findViewById(R.id.notice_red_im);
        initPtrFrameLayout();
        initRecycleView();
        my_save = mBaseActivity.getSharedPreferences("ADDRESS", mBaseActivity.MODE_PRIVATE);
        // Seeds the global city code from the value MyApplication saved, so requests made before a
        // location fix use the last known code.
        Constants.city_code = MyApplication.getInstance().getCityCode();
        locationLoadingDialog = new LocationLoadingDialog(mBaseActivity);
        dialog = new LoadingDialog(mBaseActivity);
        canOrderList = new ArrayList<>();
        // Created on the thread running initViews. The timer thread only posts messages, and this
        // handler turns each one into a doActivityDialogManage call on its own thread. The message
        // content is not inspected.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                doActivityDialogManage();
                super.handleMessage(msg);
            }
        };
        // Puts focus on the location label; notifyGetFoucs repeats this when an event asks for it.
        location_tv.setFocusableInTouchMode(true);
        location_tv.requestFocus();
        // Delays the Beta upgrade check by 2500 ms, so it runs after view setup has finished
        // instead of during it.
        location_tv.postDelayed(new Runnable() {
            @Override
            public void run() {
                Beta.checkUpgrade(false, true);
            }
        }, 2500);
    }

    /**
     * Sets up the vertical list, and makes the search box widen as the user scrolls down and
     * narrow again when scrolling back up.
     */
    private void initRecycleView() {
        homeAdapter = new HomeAdapter(mBaseActivity);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mBaseActivity);
        homeRecView.setLayoutManager(layoutManager);
        // Adds the spacing decoration only when none exists, so running this setup again on the
        // same RecyclerView does not stack extra gaps between items.
        if (homeRecView.getItemDecorationCount() == 0) {
            LineSpacesItemDecoration decoration = new LineSpacesItemDecoration(
                    (int) getResources().getDimension(R.dimen.dp_5), homeAdapter.getTypes());
            homeRecView.addItemDecoration(decoration);
        }
        homeRecView.setAdapter(homeAdapter);
        // The cast requires search_ll to sit directly in a FrameLayout; any other parent type
        // throws ClassCastException here.
        this.searchLayoutParams = (FrameLayout.LayoutParams) search_ll.getLayoutParams();
        // Both bounds come from the screen width. The widest box leaves dp_100 free and the
        // narrowest leaves dp_170, so the box can grow by at most dp_70.
        this.LL_SEARCH_MAX_WIDTH = CommonUtils.getScreenWidth(mBaseActivity) -
                getResources().getDimension(R.dimen.dp_100);
        this.LL_SEARCH_MIN_WIDTH = CommonUtils.getScreenWidth(mBaseActivity) -
                getResources().getDimension(R.dimen.dp_170);
        homeRecView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Width is the minimum plus 1.3 px per scrolled pixel, clamped to the bounds.
                // Example: on a 1080 px screen where dp_100 is 300 px and dp_170 is 510 px, the
                // bounds are 570 and 780. After 100 px of scroll the width is 570 + 130 = 700.
                // From about 162 px on it stays at 780, and scrolling back to the top returns it
                // to 570.
                mDistance += dy;
                float right = LL_SEARCH_MIN_WIDTH + (mDistance * 1.3f);
                if (right > LL_SEARCH_MAX_WIDTH) {
                    right = LL_SEARCH_MAX_WIDTH;
                }
                if (right < LL_SEARCH_MIN_WIDTH) {
                    right = LL_SEARCH_MIN_WIDTH;
                }
                searchLayoutParams.width = (int) right;
                search_ll.setLayoutParams(searchLayoutParams);
            }
        });
    }

    private void initPtrFrameLayout() {
        MyApplication.getInstance().getStatusColor();
        // The same fixed colour is applied to the refresh header, the frame and the layout
        // background.
        String color = "#ff5688e6";
        animPtrFrameLayout.setRefreshViewBg(color);
        animPtrFrameLayout.setFragmeLayoutBg(color);
        animPtrFrameLayout.setBackgroundColor(Color.parseColor("#ff5688e6"));
        animPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows the pull gesture only when the list itself can no longer scroll up, that
                // is, when its first item is at the top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, homeRecView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull reloads home data without the blocking dialog and refreshes the message
                // dot; each doGetHomeData callback ends the refresh animation. mDistance is zeroed
                // so the search-box width calculation starts over.
                doGetHomeData(false);
                getNewMessage();
                mDistance = 0;
            }
        });
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        newHomeFragment = this;
        View view = inflater.inflate(R.layout.fragment_new_home, container, false);
        view.findViewById(R.id.title_v);
        return view;
    }

    /**
     * Handles results of the three screens this fragment starts. 100 is the city picker from the
     * location label, 200 is the picker opened when no location exists, and 500 is the QR scanner.
     * The category refresh at the top runs first with the old city. When a new city follows, the
     * later call gets a higher request number, so the earlier response is dropped.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        doUrbanAvailableCategories();
        Log.i("RESULTTAG", "onActivityResult");
        switch (requestCode) {
            // A city chosen by the user replaces city, area, the global city and code, the user's
            // area name, the city file and both preference keys. It then reloads home data,
            // categories and the sort page. A null intent or a cancelled result leaves everything
            // as it was.
            case 100:
                if (data != null) {
                    if (resultCode == Activity.RESULT_OK) {
                        city = data.getStringExtra("city");
                        area = data.getStringExtra("area");
                        Constants.city = data.getStringExtra("city");
                        Constants.city_code = data.getStringExtra("city_code");
                        MyApplication.mUserInfo.setAreaName(data.getStringExtra("area"));
                        CommonUtils.setFileCity(getActivity(), city);
                        location_tv.setText(city);
                        editor = my_save.edit();
                        editor.putString("areaName", city);
                        editor.putString("city", CommonUtils.getNOkuohaoStrs(city));
                        editor.commit();
                        animPtrFrameLayout.autoRefresh();
                        doGetHomeData(false);
                        getServerCategory();
                        refreshSort();
                        doUrbanAvailableCategories();
                    }
                }
                break;
            // Same update as 100, plus a message-dot refresh. initLocation opened this picker
            // because there was neither a fix nor a saved location.
            case 200:
                if (data != null) {
                    if (resultCode == Activity.RESULT_OK) {
                        city = data.getStringExtra("city");
                        area = data.getStringExtra("area");
                        Constants.city = data.getStringExtra("city");
                        Constants.city_code = data.getStringExtra("city_code");
                        MyApplication.mUserInfo.setAreaName(data.getStringExtra("area"));
                        CommonUtils.setFileCity(getActivity(), city);
                        location_tv.setText(city);
                        editor = my_save.edit();
                        editor.putString("areaName", city);
                        editor.putString("city", CommonUtils.getNOkuohaoStrs(city));
                        editor.commit();
                        animPtrFrameLayout.autoRefresh();
                        doGetHomeData(false);
                        getServerCategory();
                        getNewMessage();
                        refreshSort();
                        doUrbanAvailableCategories();
                    }
                    // 不开启定位，选择了默认定位
                    if (resultCode == Activity.RESULT_CANCELED) {
                        // With RESULT_CANCELED the picker still returns an intent, carrying a
                        // default city under the "default..." keys. That city is applied the same
                        // way, after a toast saying no location is available.
                        city = data.getStringExtra("defaultCity");
                        area = data.getStringExtra("defaultArea");
                        Constants.city = data.getStringExtra("defaultCity");
                        Constants.city_code = data.getStringExtra("defaultCityCode");
                        MyApplication.mUserInfo.setAreaName(data.getStringExtra("defaultArea"));
                        ToastUtil.show(getActivity(), "无定位，展示默认城市");
                        CommonUtils.setFileCity(getActivity(), city);
                        location_tv.setText(city);
                        editor = my_save.edit();
                        editor.putString("areaName", city);
                        editor.putString("city", CommonUtils.getNOkuohaoStrs(city));
                        editor.commit();
                        animPtrFrameLayout.autoRefresh();
                        doGetHomeData(false);
                        getServerCategory();
                        getNewMessage();
                        refreshSort();
                        doUrbanAvailableCategories();
                    }
                }
                break;
            // A successful scan sends the decoded text to bindAccount as an invite code. A failed
            // decode shows a toast, and any other result type does nothing. A missing extras
            // bundle returns before the category refresh below.
            case 500:
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle == null) {
                        return;
                    }
                    if (bundle.getInt("result_type") == CodeUtils.RESULT_SUCCESS) {
                        bindAccount(bundle.getString("result_string"));
                    } else if (bundle.getInt("result_type") == CodeUtils.RESULT_FAILED) {
                        Toast.makeText(getActivity(), "解析二维码失败", Toast.LENGTH_LONG).show();
                    }
                }
                doUrbanAvailableCategories();
                break;
        }
    }

    /**
     * Starts location for any request code, without reading grantResults.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        initLocation();
    }

    /**
     * After a login that asked for the activity dialog, starts the hourly timer at once (delay 0,
     * period 3,600,000 ms). The flag is then cleared so later resumes do not restart it.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (MyApplication.isLoginToHomeShowActivity) {
            timeTaskForActivityDialog(0, 1000 * 60 * 60);
            MyApplication.isLoginToHomeShowActivity = false;
        }

        // Applies a city change delivered earlier by HomeMessageEvent, then clears the flag so the
        // same event is not applied again on the next resume. Only the city, the area and the
        // displayed label change here, not the city code.
        if (homeMessageEvent != null && homeMessageEvent.isChangeAddress()) {
            location_tv.setText(homeMessageEvent.getCity());
            city = homeMessageEvent.getCity();
            Constants.city = homeMessageEvent.getCity();
            area = homeMessageEvent.getArea();
            homeMessageEvent.setChangeAddress(false);
            doGetHomeData(false);
            getServerCategory();
            refreshSort();
        }
    }

    /**
     * Stops the timer thread and drops queued handler messages before the fragment goes away, so
     * no doActivityDialogManage call runs after destruction.
     */
    @Override
    public void onDestroy() {
        timer.cancel();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * Only stores the event; its city is applied the next time onResume runs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void HomeMessageEvent(HomeMessageEvent homeMessageEvent) {
        this.homeMessageEvent = homeMessageEvent;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyGetFoucs(NotifygetFoucsMessage message) {
        location_tv.setFocusable(true);
        location_tv.setFocusableInTouchMode(true);
        location_tv.requestFocus();
        location_tv.requestFocusFromTouch();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageNotice(MessageNotice messageNotice) {
        getNewMessage();
    }

    /**
     * Sticky, so a login that happened before registration is still delivered, and the message dot
     * is refreshed for the new user.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void reLogin(LoginMessage message) {
        getNewMessage();
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
    }

    /**
     * Expects the host activity to hold a NewSortFragment under the tag "sort". It marks that
     * fragment for refresh and reloads it, so it follows the new city.
     */
    private void refreshSort() {
        NewSortFragment sortFragment = (NewSortFragment) getActivity()
                .getSupportFragmentManager().findFragmentByTag("sort");
        sortFragment.setRefresh(true);
        sortFragment.onRefresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e("HomeTag", "首页onHiddenChanged: " + hidden);
    }

    /**
     * Wires the header buttons and every HomeAdapter callback. Each adapter callback hands its
     * item to one of the jump methods, so the routing rules live in those methods, not here.
     */
    @Override
    protected void addListeners() {
        super.addListeners();
        // Scanning requires login. The scanner is started for result code 500, which
        // onActivityResult passes on to bindAccount.
        erweima_im.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((BaseActivity) getActivity()).checkGoLogin() == true) {
                    Intent intent = new Intent(getActivity(), ActivityScanner.class);
                    startActivityForResult(intent, 500);
                }
            }
        });
        notice_im.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBaseActivity.checkGoLogin()) {
                    startActivity(new Intent(getActivity(), MessageListActivity.class));
                }
            }
        });
        // Passes the current area to the picker, which answers with request code 100.
        location_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getActivity(),
                        LocationHomeActivity.class).putExtra("area", area), 100);
            }
        });
        search_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SearchServiceActivity.class));
            }
        });
        homeAdapter.setAnyChoiceListener(new HomeAdapter.AnyChoiceListener() {
            @Override
            public void doAnyChoiceListener(IconValue iconValue) {
                anyChoicejump(iconValue);
            }

            @Override
            public void doMoreAnyChoiceListener(IconValue iconValue) {
                anyChoicejump(iconValue);
            }
        });
        homeAdapter.setBannerListener(new HomeAdapter.BannerListener() {
            @Override
            public void doBannerListener(BannerValue bannerValue) {
                bannerJump(bannerValue);
            }
        });
        // Capsule ads route on their type. Only types 0, 1, 2 and 4 open without a login check,
        // and any type not listed is ignored.
        homeAdapter.setCapsuleAreaListener(new HomeAdapter.CapsuleAreaListener() {
            @Override
            public void doCapsuleAreaListener(AdValue adValue) {
                if (adValue.getType() == 0) {//文章
                    getActivity().startActivity(new Intent(getActivity(),
                            WebActivity.class).putExtra("contentid", adValue.getContentid()));
                } else if (adValue.getType() == 1) {//机构
                    getActivity().startActivity(new Intent(getActivity(),
                            CompanyDetailActivity.class).putExtra("companyId", adValue.getContentid()));
                } else if (adValue.getType() == 2) {//阿姨
                    getActivity().startActivity(new Intent(getActivity(),
                            AuntDetailActivity.class).putExtra("auntId", adValue.getContentid()));
                } else if (adValue.getType() == 4) {//秒杀二级页
                    getActivity().startActivity(new Intent(getActivity(),
                            SeckillMoreActivity.class).putExtra("categoryid", adValue.getContentid()));
                } else if (adValue.getType() == 101) {//砍价
                    // Before opening the bargain screen, saves the stored bargain page count if
                    // there is one. The city passed is LocationUtils.locationCity_NoChange, not
                    // the selected city.
                    if (mBaseActivity.checkGoLogin()) {
                        if (!CommonUtils.isEmpty(visitCount)) {
                            CommonUtils.justSaveVisitCount(mBaseActivity, visitCount);
                        }
                        startActivity(new Intent(getActivity(),
                                BargainActivity.class).
                                putExtra("bargainCity", LocationUtils.locationCity_NoChange));
                    }
                } else if (adValue.getType() == 103) {
                    // The assistance screen needs a located city; when
                    // LocationUtils.locationCity_NoChange is empty, only a toast is shown.
                    if (mBaseActivity.checkGoLogin()) {
                        if (!CommonUtils.isEmpty(LocationUtils.locationCity_NoChange)) {
                            startActivity(new Intent(getActivity(),
                                    AssistanceActivity.class).putExtra("city", LocationUtils.locationCity_NoChange));
                        } else {
                            ToastUtil.show(mBaseActivity, "定位失败无法参与");
                        }
                    }
                }
            }
        });
        homeAdapter.setPreferentialListener(new HomeAdapter.PreferentialListener() {
            @Override
            public void doPreferentialListener(RoundValues roundValues) {
                multifunctionJump(roundValues);
            }
        });
        homeAdapter.setUniversalAreaListener(new HomeAdapter.UniversalAreaListener() {
            @Override
            public void doUniversalAreaListener(RoundValues universalAreaValues) {
                multifunctionJump(universalAreaValues);
            }
        });
        // A package tap opens the clean-package booking page for service id "26", with the tapped
        // package and the whole list. Because of the cast, the list must be Serializable or a
        // ClassCastException is thrown.
        homeAdapter.setValueMealsListener(new HomeAdapter.ValueMealsListener() {
            @Override
            public void doValueMealsListener(List<GetTaoCanResult.HkPackageValueBean> hkPackageValueBeans,
                                             GetTaoCanResult.HkPackageValueBean valueBean) {
                if (((BaseActivity) getActivity()).checkGoLogin()) {
                    startActivity(new Intent(mBaseActivity, LatestServerCleanPackActivity.class)
                            .putExtra("home", "home")
                            .putExtra("serverid", "26")
                            .putExtra("title", "保洁套餐")
                            .putExtra("book_type", "1").putExtra("needpic", 1)
                            .putExtra("taocan", valueBean)
                            .putExtra("taocanDatas", (Serializable) hkPackageValueBeans));
                }
            }
        });
    }

    /**
     * Routes a service icon. After login, content 0 opens the all-services screen without any city
     * check. Any other id must be in canOrderList, or a toast says the city is not open. Ids in
     * the list that match no case, such as 22, 23 or 28, open nothing.
     */
    private void anyChoicejump(IconValue iconValue) {
        if (((BaseActivity) getActivity()).checkGoLogin()) {
            if (iconValue.getContent() == 0) {
                startActivity(new Intent(getActivity(), ServeMoreActivity.class));
            } else {
                if (canOrderList.contains(iconValue.getContent())) {
                    switch (iconValue.getContent()) {
                        case 1:
                        case 2:
                        case 29:
                        case 30:
                        case 32:
                        case 33:
                            // Only this group passes the icon's thirdid to MoreActivity; the other
                            // MoreActivity cases leave it out.
                            startActivity(new Intent(getActivity(), MoreActivity.class)
                                    .putExtra("home", "home")
                                    .putExtra("serverid", "" + iconValue.getContent()).
                                            putExtra("title", iconValue.getName())
                                    .putExtra("book_type", "1")
                                    .putExtra("type", "1").putExtra("needpic", iconValue.getNeedpic())
                                    .putExtra("thirdid", iconValue.getThirdid()));
                            break;
                        case 3://家电清洗
                            // "title" is put twice, and the second putExtra replaces the first, so
                            // the screen shows the fixed title instead of the icon name.
                            startActivity(new Intent(getActivity(), MoreActivity.class)
                                    .putExtra("home", "home")
                                    .putExtra("serverid", "" + iconValue.getContent()).
                                            putExtra("title", iconValue.getName())
                                    .putExtra("book_type", "1")
                                    .putExtra("type", "1").putExtra("title", "家电清洗")
                                    .putExtra("needpic", iconValue.getNeedpic()));
                            break;
                        case 5:
                        case 6:
                            startActivity(new Intent(getActivity(), ServeTwoActivity.class)
                                    .putExtra("home", "home")
                                    .putExtra("serverid", "" + iconValue.getContent()).
                                            putExtra("title", iconValue.getName())
                                    .putExtra("book_type", "1")
                                    .putExtra("needpic", iconValue.getNeedpic()));
                            break;

                        case 7:
                        case 9:
                            startActivity(new Intent(getActivity(), ServeHelpActivity.class)
                                    .putExtra("home", "home")
                                    .putExtra("serverid", "" + iconValue.getContent()).
                                            putExtra("title", iconValue.getName())
                                    .putExtra("book_type", "1")
                                    .putExtra("needpic", iconValue.getNeedpic()));
                            break;
                        case 8:
                            int content = iconValue.getContent();
                            startActivity(new Intent(getActivity(), ServeOneActivity.class)
                                    .putExtra("home", "home")
                                    .putExtra("serverid", "" + content).
                                            putExtra("title", iconValue.getName())
                                    .putExtra("book_type", "1")
                                    .putExtra("needpic", iconValue.getNeedpic()));
                            break;
                        case 4:
                        case 10:
                        case 11:
                        case 12:
                        case 13:
                        case 14:
                        case 15:
                        case 16:
                        case 17:
                        case 18:
                        case 19:
                        case 20:
                        case 21:
                        case 24:
                        case 25:
                        case 27:
                        case 100:
                            startActivity(new Intent(getActivity(), MoreActivity.class)
                                    .putExtra("home", "home")
                                    .putExtra("serverid", "" + iconValue.getContent()).
                                            putExtra("title", iconValue.getName())
                                    .putExtra("book_type", "1")
                                    .putExtra("type", "1").putExtra("needpic", iconValue.getNeedpic()));
                            break;
                        // Id 26 opens no booking screen; it calls MainActivity.showSort through
                        // switchToTaoCanPage.
                        case 26://保洁套餐
                            switchToTaoCanPage();
                            break;
                        case 31:
                            jumpOldSupportActivity(iconValue.getContent() + "", iconValue.getName(), iconValue.getNeedpic());
                            break;
                    }
                } else {
                    ToastUtil.show(mBaseActivity, "当前城市暂未开通");
                }
            }
        }
    }

    /**
     * Requires the host to be MainActivity, since the cast throws for any other activity. It calls
     * showSort only after a login check, which callers may already have passed.
     */
    private void switchToTaoCanPage() {
        if (((BaseActivity) getActivity()).checkGoLogin()) {
            ((MainActivity) mBaseActivity).showSort();
        }
    }

    /**
     * Routes a banner tap by jump type; unknown types do nothing. Type 0 opens an article without
     * login when the banner has a content id, and most other types require login first.
     */
    void bannerJump(BannerValue value) {
        switch (value.getJumptype()) {
            case 0:
                if (!CommonUtils.isEmpty(value.getContentid())) {
                    getActivity().startActivity(new Intent(getActivity(),
                            WebActivity.class).putExtra("contentid", value.getContentid()));
                }
                break;
            // Type 1 opens a booking screen for the banner's category. The category must be in
            // canOrderList, and the visit is recorded before the switch. Every screen gets needpic
            // 0 and jumptype "banner". Categories 5, 6, 7, 8, 9, 23 and 28 are matched but open
            // nothing.
            case 1:
                if (((BaseActivity) getActivity()).checkGoLogin()) {
                    if (canOrderList.contains(value.getCategoryid())) {
                        CommonUtils.orderPageVisit(getContext(), value.getCategoryid());
                        switch (value.getCategoryid()) {
                            case 1:
                            case 2:
                                startActivity(new Intent(getActivity(), ServeOneActivity.class)
                                        .putExtra("home", "home")
                                        .putExtra("serverid", "" + value.getCategoryid())
                                        .putExtra("title", value.getSecondname())
                                        .putExtra("book_type", "1").putExtra("jumptype", "banner").putExtra("needpic", 0));
                                break;
                            case 3:
                            case 10:
                            case 13:
                                startActivity(new Intent(getActivity(), ServeRepairActivity.class)
                                        .putExtra("home", "home")
                                        .putExtra("serverid", "" + value.getCategoryid())
                                        .putExtra("title", value.getSecondname())
                                        .putExtra("book_type", "1").putExtra("jumptype", "banner")
                                        .putExtra("needpic", 0).
                                                putExtra("thirdname", value.getThirdname()));
                                break;
                            case 5:
                            case 6:
                                break;
                            case 11:
                            case 12:
                                startActivity(new Intent(getActivity(), ServeHelpActivity.class)
                                        .putExtra("home", "home")
                                        .putExtra("serverid", "" + value.getCategoryid())
                                        .putExtra("title", value.getSecondname())
                                        .putExtra("book_type", "1").putExtra("jumptype", "banner")
                                        .putExtra("needpic", 0));
                                break;
                            case 7:
                            case 9:
                                break;
                            case 4:
                                startActivity(new Intent(getActivity(), ServeCookActivity.class)
                                        .putExtra("home", "home")
                                        .putExtra("serverid", "" + value.getCategoryid())
                                        .putExtra("title", value.getSecondname())
                                        .putExtra("book_type", "1").putExtra("jumptype", "banner").putExtra("needpic", 0));
                                break;
                            case 8:
                                break;
                            case 14:
                            case 15:
                            case 16:
                            case 17:
                            case 18:
                                startActivity(new Intent(getActivity(), NewServeCareActivity.class)
                                        .putExtra("home", "home")
                                        .putExtra("serverid", "" + value.getCategoryid())
                                        .putExtra("title", value.getSecondname())
                                        .putExtra("book_type", "1").putExtra("jumptype", "banner")
                                        .putExtra("needpic", 0));
                                break;

                            case 19:
                                startActivity(new Intent(getActivity(), ServeWastelandActivity.class)
                                        .putExtra("home", "home")
                                        .putExtra("serverid", "" + value.getCategoryid())
                                        .putExtra("title", value.getSecondname())
                                        .putExtra("book_type", "1").putExtra("jumptype", "banner")
                                        .putExtra("needpic", 0));
                                break;
                            case 20:
                            case 21:
                                startActivity(new Intent(getActivity(), ServeRemovehchoActivity.class)
                                        .putExtra("home", "home")
                                        .putExtra("serverid", "" + value.getCategoryid())
                                        .putExtra("title", value.getSecondname())
                                        .putExtra("book_type", "1").putExtra("jumptype", "banner")
                                        .putExtra("needpic", 0));

                                break;
                            // The flash-sale screen reads the id under "categoryid", not
                            // "serverid".
                            case 22:
                                startActivity(new Intent(getActivity(), SeckillMoreActivity.class)
                                        .putExtra("home", "home")
                                        .putExtra("categoryid", "" + value.getCategoryid())
                                        .putExtra("title", value.getSecondname())
                                        .putExtra("book_type", "1").putExtra("jumptype", "banner")
                                        .putExtra("needpic", 0));
                                break;
                            case 23:
                                break;
                            case 27:
                                startActivity(new Intent(getActivity(), ServeHelpActivity.class)
                                        .putExtra("home", "home")
                                        .putExtra("serverid", "" + value.getCategoryid())
                                        .putExtra("title", value.getSecondname())
                                        .putExtra("book_type", "1").putExtra("jumptype", "banner")
                                        .putExtra("needpic", 0)
                                        .putExtra("thirdname", value.getThirdname()));
                                break;
                            case 31:
                                jumpOldSupportActivity(value.getCategoryid() + "", value.getSecondname(), value.getNeedpic());
                                break;
                            case 26://保洁套餐
                                switchToTaoCanPage();
                                break;
                            case 28:
                                break;
                            case 32:
                                startActivity(new Intent(getActivity(), OldRepairActivity.class)
                                        .putExtra("home", "home")
                                        .putExtra("serverid", "" + value.getCategoryid())
                                        .putExtra("title", value.getSecondname())
                                        .putExtra("book_type", "1").putExtra("jumptype", "banner")
                                        .putExtra("needpic", 0));
                                break;
                            case 33:
                                startActivity(new Intent(getActivity(), MonthCareActivity.class)
                                        .putExtra("home", "home")
                                        .putExtra("serverid", "" + value.getCategoryid())
                                        .putExtra("title", value.getSecondname())
                                        .putExtra("book_type", "1").putExtra("jumptype", "banner")
                                        .putExtra("needpic", 0));
                                break;
                            case 25:
                            case 100:
                                startActivity(new Intent(getActivity(), ServerCleanPackageActivity.class)
                                        .putExtra("home", "home")
                                        .putExtra("serverid", "" + value.getCategoryid())
                                        .putExtra("title", value.getSecondname())
                                        .putExtra("book_type", "1").putExtra("jumptype", "banner")
                                        .putExtra("needpic", 0));
                                break;
                            case 29:
                            case 30:
                                startActivity(new Intent(getActivity(), ServerNewCleanActivity.class)
                                        .putExtra("home", "home")
                                        .putExtra("serverid", "" + value.getCategoryid())
                                        .putExtra("title", value.getSecondname())
                                        .putExtra("book_type", "1").putExtra("jumptype", "banner")
                                        .putExtra("needpic", 0));
                                break;
                        }
                    } else {
                        String serviceNotOpen = getString(R.string.service_not_open);
                        ToastUtil.show(mBaseActivity, serviceNotOpen);
                    }
                }
                break;
            // Jump types 2 and 7 both open the invite page through CommonUtils.jumpInviteWeb.
            case 2:
            case 7:
                if (((BaseActivity) getActivity()).checkGoLogin()) {
                    CommonUtils.jumpInviteWeb(getActivity());
                }
                break;
            // The account page opens only when there is a content id. A missing second name gives
            // an empty title, not null, and the visit is counted just before opening.
            case 3:
                if (((BaseActivity) getActivity()).checkGoLogin()) {
                    String title = "";
                    if (!TextUtils.isEmpty(value.getSecondname())) {
                        title = value.getSecondname();
                    }
                    if (!CommonUtils.isEmpty(value.getContentid())) {
                        CommonUtils.SaveVisitCount(getActivity(), "bill_detail");
                        getActivity().startActivity(new Intent(getActivity(),
                                AccountWebActivity.class).putExtra("contentid", value.getContentid()).putExtra("title", title));
                    }
                }
                break;
            case 4://签到
                if (((BaseActivity) getActivity()).checkGoLogin()) {
                    // Passes the cached today-sign value from the user info under the key "sign".
                    int todaySign = MyApplication.mUserInfo.getToday_sign();
                    startActivity(new Intent(getActivity(), SignActivity.class).putExtra("sign", todaySign));
                }
                break;
            case 5://积分
                if (((BaseActivity) getActivity()).checkGoLogin()) {
                    startActivity(new Intent(getActivity(), PointActivity.class));
                }
                break;
            case 6://余额
                if (((BaseActivity) getActivity()).checkGoLogin()) {
                    startActivity(new Intent(getActivity(), BalanceActivity.class));
                }
                break;
            case 8://个人中心
                if (((BaseActivity) getActivity()).checkGoLogin()) {
                    startActivity(new Intent(getActivity(), PersonActivity.class));
                }
                break;
            // Forwards with the fixed thirdid "0"; multifunctionJump passes the item's own thirdid
            // instead.
            case 11:
                if (((BaseActivity) getActivity()).checkGoLogin()) {
                    if (canOrderList.contains(value.getCategoryid())) {
                        doJumpWithThirdid(value.getCategoryid(), value.getSecondname(), value.getNeedpic(),
                                value.getContentid(), "0");
                    } else {
                        ToastUtil.show(mBaseActivity, "当前城市暂未开通");
                    }
                }
                break;
            case 101:
                if (mBaseActivity.checkGoLogin()) {
                    if (!CommonUtils.isEmpty(visitCount)) {
                        CommonUtils.justSaveVisitCount(mBaseActivity, visitCount);
                    }
                    startActivity(new Intent(getActivity(), BargainActivity.class).
                            putExtra("bargainCity", LocationUtils.locationCity_NoChange));
                }
                break;
            case 103:
                if (mBaseActivity.checkGoLogin()) {
                    if (!CommonUtils.isEmpty(LocationUtils.locationCity_NoChange)) {
                        startActivity(new Intent(getActivity(), AssistanceActivity.class)
                                .putExtra("city", LocationUtils.locationCity_NoChange));
                    } else {
                        ToastUtil.show(mBaseActivity, "定位失败无法参与");
                    }
                }
                break;
            // Opens the mini program without a login check.
            case 109://微信小程序
                jumpMiniProgram(null);
                break;
            case 112:
                if (((BaseActivity) getActivity()).checkGoLogin()) {
                    startActivity(new Intent(getActivity(), CCBMainActivity.class));
                }
                break;
        }
    }

    /**
     * Routes a round item from the preferential or universal area. Category routing under type 1
     * matches bannerJump case for case. The differences: type 0 opens the article without checking
     * the content id, type 3 counts the visit and opens even without one, type 11 passes the
     * item's thirdid, and types 121, 122, 105, 104 and 111 exist only here.
     */
    void multifunctionJump(RoundValues value) {
        switch (value.getJumptype()) {
            case 0:
                getActivity().startActivity(new Intent(getActivity(),
                        WebActivity.class).putExtra("contentid", value.getContentid()));
                break;
            case 1:
                if (((BaseActivity) getActivity()).checkGoLogin()) {
                    if (canOrderList.contains(value.getCategoryid())) {
                        CommonUtils.orderPageVisit(getContext(), value.getCategoryid());
                        switch (value.getCategoryid()) {
                            case 1:
                            case 2:
                                startActivity(new Intent(getActivity(), ServeOneActivity.class)
                                        .putExtra("home", "home")
                                        .putExtra("serverid", "" + value.getCategoryid())
                                        .putExtra("title", value.getSecondname())
                                        .putExtra("book_type", "1").putExtra("jumptype", "banner").putExtra("needpic", 0));
                                break;
                            case 3:
                            case 10:
                            case 13:
                                startActivity(new Intent(getActivity(), ServeRepairActivity.class)
                                        .putExtra("home", "home")
                                        .putExtra("serverid", "" + value.getCategoryid())
                                        .putExtra("title", value.getSecondname())
                                        .putExtra("book_type", "1").putExtra("jumptype", "banner")
                                        .putExtra("needpic", 0).
                                                putExtra("thirdname", value.getThirdname()));
                                break;
                            case 5:
                            case 6:
                                break;
                            case 11:
                            case 12:
                                startActivity(new Intent(getActivity(), ServeHelpActivity.class)
                                        .putExtra("home", "home")
                                        .putExtra("serverid", "" + value.getCategoryid())
                                        .putExtra("title", value.getSecondname())
                                        .putExtra("book_type", "1").putExtra("jumptype", "banner")
                                        .putExtra("needpic", 0));
                                break;
                            case 7:
                            case 9:
                                break;
                            case 4:
                                startActivity(new Intent(getActivity(), ServeCookActivity.class)
                                        .putExtra("home", "home")
                                        .putExtra("serverid", "" + value.getCategoryid())
                                        .putExtra("title", value.getSecondname())
                                        .putExtra("book_type", "1").putExtra("jumptype", "banner").putExtra("needpic", 0));
                                break;
                            case 8:
                                break;
                            case 14:
                            case 15:
                            case 16:
                            case 17:
                            case 18:
                                startActivity(new Intent(getActivity(), NewServeCareActivity.class)
                                        .putExtra("home", "home")
                                        .putExtra("serverid", "" + value.getCategoryid())
                                        .putExtra("title", value.getSecondname())
                                        .putExtra("book_type", "1").putExtra("jumptype", "banner")
                                        .putExtra("needpic", 0));
                                break;
                            case 19:
                                startActivity(new Intent(getActivity(), ServeWastelandActivity.class)
                                        .putExtra("home", "home")
                                        .putExtra("serverid", "" + value.getCategoryid())
                                        .putExtra("title", value.getSecondname())
                                        .putExtra("book_type", "1").putExtra("jumptype", "banner")
                                        .putExtra("needpic", 0));
                                break;
                            case 20:
                            case 21:
                                startActivity(new Intent(getActivity(), ServeRemovehchoActivity.class)
                                        .putExtra("home", "home")
                                        .putExtra("serverid", "" + value.getCategoryid())
                                        .putExtra("title", value.getSecondname())
                                        .putExtra("book_type", "1").putExtra("jumptype", "banner")
                                        .putExtra("needpic", 0));

                                break;
                            case 22:
                                startActivity(new Intent(getActivity(), SeckillMoreActivity.class)
                                        .putExtra("home", "home")
                                        .putExtra("categoryid", "" + value.getCategoryid())
                                        .putExtra("title", value.getSecondname())
                                        .putExtra("book_type", "1").putExtra("jumptype", "banner")
                                        .putExtra("needpic", 0));
                                break;
                            case 23:
                                break;
                            case 27:
                                startActivity(new Intent(getActivity(), ServeHelpActivity.class)
                                        .putExtra("home", "home")
                                        .putExtra("serverid", "" + value.getCategoryid())
                                        .putExtra("title", value.getSecondname())
                                        .putExtra("book_type", "1").putExtra("jumptype", "banner")
                                        .putExtra("needpic", 0)
                                        .putExtra("thirdname", value.getThirdname()));
                                break;
                            case 31:
                                jumpOldSupportActivity(value.getCategoryid() + "", value.getSecondname(), value.getNeedpic());
                                break;
                            case 26://保洁套餐
                                switchToTaoCanPage();
                                break;
                            case 28:
                                break;
                            case 32:
                                startActivity(new Intent(getActivity(), OldRepairActivity.class)
                                        .putExtra("home", "home")
                                        .putExtra("serverid", "" + value.getCategoryid())
                                        .putExtra("title", value.getSecondname())
                                        .putExtra("book_type", "1").putExtra("jumptype", "banner")
                                        .putExtra("needpic", 0));
                                break;
                            case 33:
                                startActivity(new Intent(getActivity(), MonthCareActivity.class)
                                        .putExtra("home", "home")
                                        .putExtra("serverid", "" + value.getCategoryid())
                                        .putExtra("title", value.getSecondname())
                                        .putExtra("book_type", "1").putExtra("jumptype", "banner")
                                        .putExtra("needpic", 0));
                                break;
                            case 25:
                            case 100:
                                startActivity(new Intent(getActivity(), ServerCleanPackageActivity.class)
                                        .putExtra("home", "home")
                                        .putExtra("serverid", "" + value.getCategoryid())
                                        .putExtra("title", value.getSecondname())
                                        .putExtra("book_type", "1").putExtra("jumptype", "banner")
                                        .putExtra("needpic", 0));
                                break;
                            case 29:
                            case 30:
                                startActivity(new Intent(getActivity(), ServerNewCleanActivity.class)
                                        .putExtra("home", "home")
                                        .putExtra("serverid", "" + value.getCategoryid())
                                        .putExtra("title", value.getSecondname())
                                        .putExtra("book_type", "1").putExtra("jumptype", "banner")
                                        .putExtra("needpic", 0));
                                break;
                        }
                    } else {
                        String serviceNotOpen = getString(R.string.service_not_open);
                        ToastUtil.show(mBaseActivity, serviceNotOpen);
                    }
                }
                break;
            case 2:
            case 7:
                if (((BaseActivity) getActivity()).checkGoLogin()) {
                    CommonUtils.jumpInviteWeb(getActivity());
                }
                break;
            case 3:
                if (((BaseActivity) getActivity()).checkGoLogin()) {
                    CommonUtils.SaveVisitCount(getActivity(), "bill_detail");
                    String title = "";
                    if (!TextUtils.isEmpty(value.getSecondname())) {
                        title = value.getSecondname();
                    }
                    getActivity().startActivity(new Intent(getActivity(), AccountWebActivity.class).
                            putExtra("contentid", value.getContentid()).putExtra("title", title));
                }
                break;
            case 4://签到
                if (((BaseActivity) getActivity()).checkGoLogin()) {
                    int todaySign = MyApplication.mUserInfo.getToday_sign();
                    startActivity(new Intent(getActivity(), SignActivity.class)
                            .putExtra("sign", todaySign));
                }
                break;
            case 5://积分
                if (((BaseActivity) getActivity()).checkGoLogin()) {
                    startActivity(new Intent(getActivity(), PointActivity.class));
                }
                break;
            case 6://余额
                if (((BaseActivity) getActivity()).checkGoLogin()) {
                    startActivity(new Intent(getActivity(), BalanceActivity.class));
                }
                break;
            case 8://个人中心
                if (((BaseActivity) getActivity()).checkGoLogin()) {
                    startActivity(new Intent(getActivity(), PersonActivity.class));
                }
                break;
            case 11:
                if (((BaseActivity) getActivity()).checkGoLogin()) {
                    if (canOrderList.contains(value.getCategoryid())) {
                        doJumpWithThirdid(value.getCategoryid(), value.getSecondname(), value.getNeedpic(),
                                value.getContentid(), "" + value.getThirdid());
                    } else {
                        ToastUtil.show(mBaseActivity, "当前城市暂未开通");
                    }
                }
                break;
            case 101:
                if (mBaseActivity.checkGoLogin()) {
                    if (!CommonUtils.isEmpty(visitCount)) {
                        CommonUtils.justSaveVisitCount(mBaseActivity, visitCount);
                    }
                    startActivity(new Intent(getActivity(), BargainActivity.class).
                            putExtra("bargainCity", LocationUtils.locationCity_NoChange));
                }
                break;
            case 103:
                if (mBaseActivity.checkGoLogin()) {
                    if (!CommonUtils.isEmpty(LocationUtils.locationCity_NoChange)) {
                        startActivity(new Intent(getActivity(), AssistanceActivity.class)
                                .putExtra("city", LocationUtils.locationCity_NoChange));
                    } else {
                        ToastUtil.show(mBaseActivity, "定位失败无法参与");
                    }
                }
                break;
            // Opens the event screen only when a city is known.
            case 121:
                if (((BaseActivity) getActivity()).checkGoLogin()) {
                    if (!TextUtils.isEmpty(city)) {
                        startActivity(new Intent(getActivity(), EventActivity.class));
                    }
                }
                break;
            // The visit key is the city's prefix plus "banner_tab", saved before the login check,
            // so a tap counts even when login is refused. A city with no prefix records nothing.
            case 122://春节
                String prex = CommonUtils.getPrexByCity(city);
                if (!TextUtils.isEmpty(prex)) {
                    CommonUtils.SaveVisitCount(getActivity(), prex + "banner_tab");
                }
                if (((BaseActivity) getActivity()).checkGoLogin()) {
                    if (!TextUtils.isEmpty(city)) {
                        startActivity(new Intent(getActivity(), NewYearActivity.class).
                                putExtra("city", city));
                    }
                }
                break;
            // Like category 26, hands over to MainActivity.showSort through switchToTaoCanPage.
            case 105://套餐页
                switchToTaoCanPage();
                break;
            case 109://微信小程序
                jumpMiniProgram(null);
                break;
            case 104:
                if (((BaseActivity) getActivity()).checkGoLogin()) {
                    CommonUtils.SaveVisitCount(mBaseActivity, "ad_to_topaunt");
                    startActivity(new Intent(getActivity(), AuntMoreActivity.class));
                }
                break;
            case 112:
                if (((BaseActivity) getActivity()).checkGoLogin()) {
                    startActivity(new Intent(getActivity(), CCBMainActivity.class));
                }
                break;
            // Only runs the login check; no screen is opened afterwards.
            case 111:
                ((BaseActivity) getActivity()).checkGoLogin();
                break;
        }
    }

    /**
     * Shared target for category 31 from all three routing paths. It opens the old-support booking
     * screen marked with jumptype "banner", whichever path called it.
     */
    private void jumpOldSupportActivity(String serverid, String secondname, int needpic) {
        startActivity(new Intent(getActivity(), OldSpportBookActivity.class)
                .putExtra("serverid", serverid)
                .putExtra("title", secondname)
                .putExtra("needpic", needpic)
                .putExtra("home", "home")
                .putExtra("book_type", "1").
                        putExtra("jumptype", "banner"));
    }

    /**
     * Third-level routing used by jump type 11. It checks login again, then maps the category to a
     * screen and passes thirdid along. Category 0 opens a mall news page when a content id is
     * present, and unmatched ids do nothing. Callers reach this method only for ids in
     * canOrderList.
     */
    private void doJumpWithThirdid(int categoryid, String secondname, int needpic, String contentid, String thirdid) {
        if (((BaseActivity) getActivity()).checkGoLogin()) {
            switch (categoryid) {
                case 1:
                case 2:
                case 4:
                case 10:
                case 13:
                case 14:
                case 16:
                case 15:
                case 17:
                case 18:
                case 19:
                case 20:
                case 21:
                case 11:
                case 12:
                case 25:
                case 27:
                case 29:
                case 30:
                case 32:
                case 33:
                case 100:
                    startActivity(new Intent(getActivity(), MoreActivity.class)
                            .putExtra("home", "home")
                            .putExtra("serverid", "" + categoryid)
                            .putExtra("title", secondname)
                            .putExtra("book_type", "1")
                            .putExtra("type", "1")
                            .putExtra("needpic", needpic).putExtra("thirdid", thirdid));
                    break;
                case 3://家电清洗
                    // As in anyChoicejump, the second "title" overrides secondname with the fixed
                    // title.
                    startActivity(new Intent(getActivity(), MoreActivity.class)
                            .putExtra("home", "home")
                            .putExtra("serverid", "" + categoryid).
                                    putExtra("title", secondname)
                            .putExtra("book_type", "1")
                            .putExtra("type", "1").putExtra("title", "家电清洗")
                            .putExtra("needpic", needpic)
                            .putExtra("thirdid", thirdid));
                    break;
                case 5:
                case 6:
                    startActivity(new Intent(getActivity(), ServeTwoActivity.class)
                            .putExtra("home", "home")
                            .putExtra("serverid", "" + categoryid).
                                    putExtra("title", secondname)
                            .putExtra("book_type", "1")
                            .putExtra("needpic", needpic)
                            .putExtra("thirdid", thirdid));
                    break;

                case 7:
                case 9:
                    startActivity(new Intent(getActivity(), ServeHelpActivity.class)
                            .putExtra("home", "home")
                            .putExtra("serverid", "" + categoryid).
                                    putExtra("title", secondname)
                            .putExtra("book_type", "1")
                            .putExtra("needpic", needpic)
                            .putExtra("thirdid", thirdid));
                    break;
                case 8:
                    startActivity(new Intent(getActivity(), ServeOneActivity.class)
                            .putExtra("home", "home")
                            .putExtra("serverid", "" + categoryid).
                                    putExtra("title", secondname)
                            .putExtra("book_type", "1")
                            .putExtra("needpic", needpic)
                            .putExtra("thirdid", thirdid));
                    break;
                case 31:
                    jumpOldSupportActivity(categoryid + "", secondname, needpic);
                    break;
                case 26://保洁套餐
                    switchToTaoCanPage();
                    break;
                case 0:
                    if (!TextUtils.isEmpty(contentid)) {
                        startActivity(new Intent(getActivity(), NewMallWebActivity.class)
                                .putExtra("contenttype", "news")
                                .putExtra("contentid", contentid));
                    }
                    break;
            }
        }
    }

    /**
     * Builds a WeChat OpenSDK request for the release build of the mini program named in
     * req.userName, then sends it. A new API object is created on each call.
     */
    private void jumpMiniProgram(String path) {
        IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        req.userName = "YOUR_MINI_PROGRAM_ID";
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }

    @Override
    protected void requestOnViewCreated() {
        super.requestOnViewCreated();
    }

    /**
     * Location starts here only when coarse location permission is already granted; otherwise it
     * starts from onRequestPermissionsResult.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            initLocation();
        }
    }

    /**
     * Fills the same global location fields a live fix would, but from the location CommonUtils
     * saved. Example: with district "D" and city "C" saved, area becomes "D(C)" and myplace
     * becomes "CD". The saved latitude and longitude must be numeric text, or parseDouble throws
     * NumberFormatException.
     */
    private void initNoLocationData() {
        city = CommonUtils.getLocationInfo(getActivity()).getDistrict();
        Constants.city = CommonUtils.getLocationInfo(getActivity()).getDistrict();
        area = CommonUtils.getLocationInfo(getActivity()).getDistrict() + "(" + CommonUtils.getLocationInfo(getActivity()).getCity() + ")";
        Constants.city_code = CommonUtils.getLocationInfo(getActivity()).getCityCode();
        MyApplication.getInstance().saveCityCode(Constants.city_code);
        // Uses the area-of-interest name, falling back to the point-of-interest name when it is
        // empty.
        String aoiname = "";
        if (!TextUtils.isEmpty(CommonUtils.getLocationInfo(getActivity()).getAoiName())) {
            aoiname = CommonUtils.getLocationInfo(getActivity()).getAoiName();
        } else {
            aoiname = CommonUtils.getLocationInfo(getActivity()).getPoiName();
        }
        MyApplication.latitude = Double.parseDouble(CommonUtils.getLocationInfo(getActivity()).getLatitude());
        MyApplication.longitude = Double.parseDouble(CommonUtils.getLocationInfo(getActivity()).getLongitude());
        MyApplication.city = CommonUtils.getLocationInfo(getActivity()).getDistrict();
        MyApplication.mUserInfo.setAoiName(aoiname);
        MyApplication.mUserInfo.setMyplace(CommonUtils.getLocationInfo(getActivity()).getCity() + CommonUtils.getLocationInfo(getActivity()).getDistrict());
        MyApplication.mUserInfo.setBig_city(CommonUtils.getLocationInfo(getActivity()).getCity());
        MyApplication.mUserInfo.setAreaName(area);
        Constants.aoiName = aoiname;
        Constants.myplace = CommonUtils.getLocationInfo(getActivity()).getCity()
                + CommonUtils.getLocationInfo(getActivity()).getDistrict();
        Constants.big_city = CommonUtils.getLocationInfo(getActivity()).getCity();
        Constants.areaName = area;
    }

    /**
     * Requests a location fix. On success, the fix sets the globals, is saved to history, and
     * drives the city check and all reloads. On failure, a saved location is used if one exists;
     * if none exists, the city picker opens once for request code 200.
     */
    public void initLocation() {
        LocationUtils.getLocation(new LocationUtils.MyLocationListener() {
            @Override
            public void result(AMapLocation aMapLocation) {
                if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                    LocationUtils.setMyApplicationLocationInfo(aMapLocation, mBaseActivity);
                    city = aMapLocation.getDistrict();
                    Log.i("垃圾代码定位信息", city);
                    doUrbanAvailableCategories();
                    area = aMapLocation.getDistrict() + "(" + aMapLocation.getCity() + ")";
                    Constants.city_code = aMapLocation.getCityCode();
                    Constants.city = aMapLocation.getDistrict();
                    // Static flag, so only the first successful fix in the process fetches
                    // activity dialogs at once and starts the timer with a one-hour delay and
                    // period. Later fixes skip this step.
                    if (!MyApplication.isHomeSuccessLocation) {
                        MyApplication.isHomeSuccessLocation = true;
                        doActivityDialogManage();
                        timeTaskForActivityDialog(1000 * 60 * 60, 1000 * 60 * 60);
                    }
                    //保存历史定位
                    saveLocationToDB(area, aMapLocation.getCityCode());
                    location_tv.setText(aMapLocation.getDistrict());
                    if (reference.get() != null) {
                        // This local shadows the field. It holds the province, city and district
                        // text for doCity, while the field city keeps the district.
                        String city = CommonUtils.getCityInfo(aMapLocation.getProvince(),
                                aMapLocation.getCity(), aMapLocation.getDistrict());
                        doCity(area, city);
                        doGetHomeData(true);
                        getServerCategory();
                        getNewMessage();
                        refreshSort();
                    }
                } else {
                    // A failed fix with a saved location shows a toast, then reuses that location
                    // for the same reload sequence, with the city check fed from the saved data.
                    if (!CommonUtils.getLocationInfo(mBaseActivity).isNull()) {
                        MyToast.makeText(getActivity(), "展示上次定位城市", Toast.LENGTH_SHORT).show();
                        initNoLocationData();
                        if (reference.get() != null) {
                            String city = CommonUtils.getCityInfo(CommonUtils.getLocationInfo(mBaseActivity).getProvince(),
                                    CommonUtils.getLocationInfo(getActivity()).getCity()
                                    , CommonUtils.getLocationInfo(getActivity()).getDistrict());
                            doCity(area, city);
                            doGetHomeData(true);
                            getServerCategory();
                            getNewMessage();
                            refreshSort();
                        }
                    } else {
                        if (!haveOpenLocation) {
                            haveOpenLocation = true;
                            startActivityForResult(new Intent(getActivity(),
                                    LocationHomeActivity.class).putExtra("area", "").
                                    putExtra("isOpenNolocationD", true), 200);
                        }
                    }
                }
            }
        }, false);
        // Runs right after the location request is made, with whatever city holds at that moment.
        // A call from the success callback gets a higher request number, so its answer wins.
        doUrbanAvailableCategories();
    }

    /**
     * Keeps one row per area name: every row with this name is deleted, then one new row is
     * inserted, so the latest location comes last in insertion order.
     */
    private void saveLocationToDB(String area, String cityCode) {
        SQLiteDatabase db = new RecordSQLiteOpenHelper(getActivity())
                .getReadableDatabase();
        Cursor cursor = db.query("records", null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            String current = cursor.getString(cursor.getColumnIndex("name"));
            if (area.equals(current)) {
                db.delete("records", "name = ?", new String[]{area});
            }
        }
        cursor.close();
        ContentValues values = new ContentValues();
        values.put("name", area);
        // Stores the global code, which initLocation sets from the same fix right before calling
        // this method.
        values.put("city_code", Constants.city_code);
        db.insert("records", null, values);
        db.close();
    }

    /**
     * Logged-out users are sent as user id "0". The city sent is the located city from
     * LocationUtils, not the selected one.
     */
    private void doActivityDialogManage() {
        if (mBaseActivity.checkLogin()) {
            getMyAllActivityMessage(MyApplication.mUserInfo.getUserid() + "",
                    LocationUtils.locationCity_NoChange);
        } else {
            getMyAllActivityMessage("0", LocationUtils.locationCity_NoChange);
        }
    }

    /**
     * Cancels any previous task first, so onResume and initLocation cannot leave two schedules
     * running. The TimerTask runs on the timer thread and only posts a message; the handler does
     * the work. Example: (0, 3600000) fetches now and then every hour.
     */
    private void timeTaskForActivityDialog(int delay, int period) {
        if (task != null) {
            task.cancel();
        }
        task = new TimerTask() {
            @Override
            public void run() {
                try {
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        timer.schedule(task, delay, period);
    }

    /**
     * Sends the user id and city. On success it replaces the shared activity-dialog queue with the
     * returned dialogs, in order. Failures leave the queue unchanged.
     */
    public void getMyAllActivityMessage(String userId, final String city) {
        NetService netService = CommonUtils.buildRetrofit("https://api.example/api/", mBaseActivity)
                .create(NetService.class);
        final GetMyAllActivitysParams params = new GetMyAllActivitysParams();
        params.setCity(city);
        params.setUserid(userId);
        params.initAccesskey();
        netService.getMyAllActivityMessage(CommonUtils.getPostMap(params))
                .enqueue(new Callback<BaseResult>() {
                    @Override
                    public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                        ResultHandler.Handle(mBaseActivity, response.body(),
                                new ResultHandler.OnHandleListener<BaseResult>() {
                                    @Override
                                    public void onSuccess(BaseResult baseResult) {

                                        String result = baseResult.getResult();
                                        Gson gson = new Gson();
                                        MyAllActivityMessageValue data = gson.fromJson(result,
                                                MyAllActivityMessageValue.class);
                                        // Clearing before offering keeps dialogs from an older
                                        // answer out of the queue.
                                        MyApplication.AppActivityDialogsBeanQueue.clear();
                                        for (MyAllActivityMessageValue.ActivityDialogsBean bean :
                                                data.getActivityDialogs()) {
                                            MyApplication.AppActivityDialogsBeanQueue.offer(
                                                    bean);
                                        }
                                        // Shows the first dialog only when the requested city
                                        // still equals the current located city. An answer for an
                                        // outdated city fills the queue but shows nothing.
                                        if (LocationUtils.locationCity_NoChange.equals(city)) {
                                            MainActivity.showGuanliDialog(0, mBaseActivity);
                                        }
                                    }

                                    @Override
                                    public void onError(String code, String message) {
                                    }

                                    @Override
                                    public void onNetError() {
                                    }
                                });
                    }

                    @Override
                    public void onFailure(Call<BaseResult> call, Throwable t) {

                    }
                });
    }

    /**
     * Asks which categories can be used in the current city and stores the array in the user info.
     * Only the answer to the newest call is kept, and failures leave the stored list as it was.
     */
    private void doUrbanAvailableCategories() {
        UrbanAvailableCategories urbanAvailableCategories = CommonUtils.buildRetrofit("https://api.example/api/", mBaseActivity)
                .create(UrbanAvailableCategories.class);
        GetHomeDataParam params = new GetHomeDataParam();
        Log.i("垃圾代码定位信息1", "888888888888");
        params.setCity(city);
        params.initAccesskey();
        // The pre-increment gives this call a number one higher than any earlier call, and the
        // callback compares against it.
        final int request = ++urbanCategoryRequest;
        urbanAvailableCategories.urbanAvailableCategories(CommonUtils.getPostMap(params))
                .enqueue(new Callback<BaseResult>() {
                    @Override
                    public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                        ResultHandler.Handle(mBaseActivity, response.body(),
                                new ResultHandler.OnHandleListener<BaseResult>() {
                                    @Override
                                    public void onSuccess(BaseResult dataResult) {
                                        if (request != urbanCategoryRequest) {
                                            return;
                                        }
                                        Gson gson = new Gson();
                                        UrbanAvailableCategoriesW urbanAvailableCategoriesW = gson.fromJson(dataResult.getResult(), UrbanAvailableCategoriesW.class);
                                        Integer[] arrays = urbanAvailableCategoriesW.getCategoryList();
                                        int length = arrays.length;
                                        MyApplication.mUserInfo.setUrbanUvailableCategories(urbanAvailableCategoriesW.getCategoryList());
                                        Log.i("垃圾代码首次请求是啥", MyApplication.mUserInfo.getUrbanUvailableCategories() + "");
                                    }

                                    @Override
                                    public void onError(String failCode, String msg) {

                                    }

                                    @Override
                                    public void onNetError() {

                                    }
                                });
                    }

                    @Override
                    public void onFailure(Call<BaseResult> call, Throwable t) {

                    }
                });
    }

    /**
     * Loads home data for the current city. With isFirstGetData true (from initLocation), a
     * blocking dialog stays up until the response arrives. The result does not go to the adapter
     * directly: it goes to getHomeTaoCanList, whose response updates the adapter with both parts.
     */
    private void doGetHomeData(boolean isFirstGetData) {
        if (isFirstGetData) {
            dialog.show();
        }
        // Writes the city to the city file before the request, so the stored city matches what is
        // being loaded even if the request fails.
        CommonUtils.setFileCity(mBaseActivity, city);
        GetHomeData getHomeData = CommonUtils.buildRetrofit("https://api.example/api/", mBaseActivity).create(GetHomeData.class);
        GetHomeDataParam params = new GetHomeDataParam();
        if (!CommonUtils.isEmpty(city)) {
            params.setCity(city);
        } else {
            params.setCity("诸暨市");
        }
        params.setUserid(MyApplication.mUserInfo.getUserid() + "");
        params.initAccesskey();
        Log.i("accesstime", "doGetHomeData: " + params.getAccesstime());
        getHomeData.getHomeData(CommonUtils.getPostMap(params))
                .enqueue(new Callback<BaseResult>() {
                    @Override
                    public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                        // Dismisses the dialog before result handling, so it closes on every
                        // response, success or error alike.
                        if (isFirstGetData) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                        ResultHandler.Handle(mBaseActivity, response.body(), false,
                                new ResultHandler.OnHandleListener<BaseResult>() {

                                    @Override
                                    public void onSuccess(BaseResult dataResult) {
                                        // Ends the pull-to-refresh animation whether or not the
                                        // result body is empty.
                                        animPtrFrameLayout.refreshComplete();
                                        if (!CommonUtils.isEmpty(dataResult.getResult())) {
                                            Gson gson = new Gson();
                                            HomeDataResult homeDataResult = gson.fromJson(dataResult.getResult(), HomeDataResult.class);
                                            getHomeTaoCanList(homeDataResult);
                                            // A missing bargain page count keeps the previous
                                            // visitCount.
                                            if (!CommonUtils.isEmpty(homeDataResult.getBargain_entry_pagenum())) {
                                                visitCount = homeDataResult.getBargain_entry_pagenum();
                                            }
                                            homeRecView.findViewHolderForAdapterPosition(0);
                                            if (homeDataResult.getRoundValuesup() != null) {
                                                homeDataResult.getRoundValuesup().size();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onNetError() {
                                        animPtrFrameLayout.refreshComplete();
                                    }

                                    // Some error codes still carry home data. With code "575",
                                    // that data continues to the package request so the list is
                                    // filled anyway; other codes leave the list untouched.
                                    @Override
                                    public void onError(String code, String message) {
                                        animPtrFrameLayout.refreshComplete();
                                        if (!TextUtils.isEmpty(code)) {
                                            if (!CommonUtils.isEmpty(response.body().getResult())) {
                                                Gson gson = new Gson();
                                                HomeDataResult homeDataResult = gson.fromJson(response.body().getResult(), HomeDataResult.class);
                                                if ("575".equals(code)) {
                                                    getHomeTaoCanList(homeDataResult);
                                                }
                                            }
                                        }
                                    }
                                });
                    }

                    // The adapter is still updated on a transport failure: getHomeTaoCanList runs
                    // with null home data, so the package list can show without it.
                    @Override
                    public void onFailure(Call<BaseResult> call, Throwable t) {
                        animPtrFrameLayout.refreshComplete();
                        if (isFirstGetData) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                        MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
                        getHomeTaoCanList(null);
                    }
                });
    }

    /**
     * Fetches the full city list, flattens the per-letter arrays and looks for an exact match with
     * cityName, which is the area label. A match stores the name, sets the fast-state flag from
     * the entry and uploads locationInfo; no match uploads a fixed fallback address instead.
     * Errors leave all state unchanged.
     */
    private void doCity(final String cityName, final String locationInfo) {
        City city_amap = CommonUtils.buildRetrofit("https://api.example/api/", mBaseActivity)
                .create(City.class);
        BaseParam params = new BaseParam();
        params.initAccesskey();
        city_amap.GetCity(CommonUtils.getPostMap(params))
                .enqueue(new Callback<BaseResult>() {
                    @Override
                    public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                        ResultHandler.Handle(getContext(), response.body(),
                                new ResultHandler.OnHandleListener<BaseResult>() {
                                    @Override
                                    public void onSuccess(BaseResult baseResult) {
                                        if (baseResult != null) {
                                            boolean isContain = false;
                                            List<CityList> cityLists = new ArrayList<>();
                                            Gson gson = new Gson();
                                            JsonObject jsonObject = new JsonParser().parse(baseResult.getResult()).getAsJsonObject();
                                            // Letters whose key is absent are skipped. If only
                                            // "cityListA" with 2 entries and "cityListC" with 1
                                            // exist, the list holds 3 cities, with A's first.
                                            for (int i = 0; i < letters.length; i++) {
                                                JsonArray array = jsonObject.getAsJsonArray("cityList" + letters[i]);
                                                if (array != null) {
                                                    for (int j = 0; j < array.size(); j++) {
                                                        CityList city1 = gson.fromJson(array.get(j), CityList.class);
                                                        cityLists.add(city1);
                                                    }
                                                }
                                            }

                                            for (int i = 0; i < cityLists.size(); i++) {
                                                if (cityName.equals(cityLists.get(i).getName())) {
                                                    isContain = true;
                                                    Constants.city = CommonUtils.getNOkuohaoStrs(cityName);
                                                    editor = my_save.edit();
                                                    editor.putString("areaName", cityName);
                                                    editor.putString("city",
                                                            CommonUtils.getNOkuohaoStrs(cityName));
                                                    editor.apply();
                                                    // fast_state 0 saves true; any other value saves
                                                    // false.
                                                    if (cityLists.get(i).getFast_state() == 0) {
                                                        MyApplication.getInstance().
                                                                saveFastState(true);
                                                    } else {
                                                        MyApplication.getInstance().
                                                                saveFastState(false);
                                                    }
                                                    // Stops at the first match, so later entries with
                                                    // the same name are ignored.
                                                    break;
                                                }
                                            }
                                            if (!isContain) {
                                                CommonUtils.upLoadCityInfo(getContext(), "浙江省绍兴市诸暨市");
                                                Constants.city = "诸暨市";
                                                editor = my_save.edit();
                                                editor.putString("areaName", cityName);
                                                editor.putString("city",
                                                        CommonUtils.getNOkuohaoStrs(cityName));
                                                editor.commit();
                                            } else {
                                                CommonUtils.upLoadCityInfo(getContext(), locationInfo);
                                            }
                                            // Runs on both branches, and writes the
                                            // bracket-stripped name to the city file as well.
                                            Constants.city = CommonUtils.getNOkuohaoStrs(cityName);
                                            CommonUtils.setFileCity(mBaseActivity,
                                                    CommonUtils.getNOkuohaoStrs(cityName));
                                        }

                                    }

                                    @Override
                                    public void onError(String failCode, String msg) {

                                    }

                                    @Override
                                    public void onNetError() {

                                    }
                                });

                    }

                    @Override
                    public void onFailure(Call<BaseResult> call, Throwable t) {

                    }
                });
    }

    /**
     * Retrofit declaration for the city list: a form-encoded POST to system/newCityList whose
     * fields come from the params map.
     */
    private interface City {
        @FormUrlEncoded
        @POST("system/newCityList")
        Call<BaseResult> GetCity(@FieldMap Map<String, Object> param);
    }

    /**
     * Submits a scanned invite code for the current user. Success shows a toast and then requests
     * the invite award. When the code is "10" on the error or net-error path, the result is
     * instead parsed as a coupon list and shown in a dialog.
     */
    private void bindAccount(String code) {
        BindAccountInfo bindAccountInfo = CommonUtils.buildRetrofit("https://api.example/api/", mBaseActivity)
                .create(BindAccountInfo.class);
        InviteParams params = new InviteParams();
        params.setIntive_code(code);
        params.setUserid(MyApplication.mUserInfo.getUserid() + "");
        params.initAccesskey();
        bindAccountInfo.bindAccountInfo(CommonUtils.getPostMap(params))
                .enqueue(new Callback<BaseResult>() {
                    @Override
                    public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                        ResultHandler.Handle(mBaseActivity, response.body(), false,
                                new ResultHandler.OnHandleListener<BaseResult>() {

                                    @Override
                                    public void onNetError() {
                                        if (response.body().getCode().equals("10")) {
                                            String result = response.body().getResult();
                                            Gson gson = new Gson();
                                            NewUserCouponListResult newUserCouponListResult =
                                                    gson.fromJson(result,
                                                            NewUserCouponListResult.class);
                                            NewInviteCouponListDialog
                                                    newInviteCouponListDialog = new
                                                    NewInviteCouponListDialog(mBaseActivity, newUserCouponListResult);
                                            newInviteCouponListDialog.show();
                                        }
                                    }

                                    @Override
                                    public void onSuccess(BaseResult baseResult) {
                                        MyToast.makeText(mBaseActivity, "提交成功", Toast.LENGTH_SHORT).show();
                                        inviteAward();
                                    }

                                    @Override
                                    public void onError(String failCode, String msg) {
                                        if (failCode.equals("10")) {
                                            String result = response.body().getResult();
                                            Gson gson = new Gson();
                                            NewUserCouponListResult newUserCouponListResult =
                                                    gson.fromJson(result,
                                                            NewUserCouponListResult.class);
                                            NewInviteCouponListDialog
                                                    newInviteCouponListDialog = new
                                                    NewInviteCouponListDialog(mBaseActivity, newUserCouponListResult);
                                            newInviteCouponListDialog.show();
                                        }

                                    }
                                });

                    }

                    @Override
                    public void onFailure(Call<BaseResult> call, Throwable t) {
                        MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Form-encoded POST to user/invite, used only by bindAccount.
     */
    private interface BindAccountInfo {
        @FormUrlEncoded
        @POST("user/invite")
        Call<BaseResult> bindAccountInfo(@FieldMap Map<String, Object> params);
    }

    /**
     * Follows a successful invite binding: requests the award for the current user and shows the
     * returned coupons in a dialog. Failures show nothing.
     */
    private void inviteAward() {
        InviteAward inviteAward = CommonUtils.buildRetrofit("https://api.example/api/", getActivity())
                .create(InviteAward.class);
        BindPhoneParams params = new BindPhoneParams();
        params.setUserid(MyApplication.mUserInfo.getUserid() + "");
        params.initAccesskey();
        inviteAward.inviteAward(CommonUtils.getPostMap(params))
                .enqueue(new Callback<BaseResult>() {
                    @Override
                    public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                        ResultHandler.Handle(mBaseActivity, response.body(),
                                new ResultHandler.OnHandleListener<BaseResult>() {
                                    @Override
                                    public void onSuccess(BaseResult baseResult) {
                                        String result = baseResult.getResult();
                                        Gson gson = new Gson();
                                        NewUserCouponListResult newUserCouponListResult =
                                                gson.fromJson(result,
                                                        NewUserCouponListResult.class);
                                        NewInviteCouponListDialog
                                                newInviteCouponListDialog = new
                                                NewInviteCouponListDialog(mBaseActivity, newUserCouponListResult);
                                        newInviteCouponListDialog.show();
                                    }

                                    @Override
                                    public void onError(String failCode, String msg) {

                                    }

                                    @Override
                                    public void onNetError() {

                                    }
                                });
                    }

                    @Override
                    public void onFailure(Call<BaseResult> call, Throwable t) {

                    }
                });
    }

    /**
     * Form-encoded POST to home/inviteAward, used only by inviteAward.
     */
    private interface InviteAward {
        @FormUrlEncoded
        @POST("home/inviteAward")
        Call<BaseResult> inviteAward(@FieldMap Map<String, Object> params);
    }

    /**
     * Home data endpoint, a form-encoded POST used by doGetHomeData.
     */
    private interface GetHomeData {
        @FormUrlEncoded
        @POST("home/v1/homeUser")
        Call<BaseResult> getHomeData(@FieldMap Map<String, Object> params);
    }

    /**
     * Second step of the home load. It fetches the packages for the current city
     * (Constants.DEFAULT_CITY when none is set) and hands them to the adapter along with the home
     * data captured from the caller. An error result still refreshes the adapter, with no
     * packages. A network failure only shows a toast and keeps the old content.
     */
    private void getHomeTaoCanList(HomeDataResult homeDataResult) {
        NetService netService = CommonUtils.buildRetrofit("https://api.example/api/", mBaseActivity)
                .create(NetService.class);
        GetMoviePosterStateParams params = new GetMoviePosterStateParams();
        if (TextUtils.isEmpty(city)) {
            params.setCity(Constants.DEFAULT_CITY);
        } else {
            params.setCity(city);
        }
        params.initAccesskey();
        netService.getHomeTaoCanList(CommonUtils.getPostMap(params))
                .enqueue(new Callback<BaseResult>() {
                    @Override
                    public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                        ResultHandler.Handle(mBaseActivity, response.body(), false,
                                new ResultHandler.OnHandleListener<BaseResult>() {

                                    @Override
                                    public void onSuccess(BaseResult baseResult) {
                                        if (!CommonUtils.isEmpty(baseResult.getResult())) {
                                            Gson gson = new Gson();
                                            GetTaoCanResult getTaoCanResult = gson.fromJson(baseResult.getResult(), GetTaoCanResult.class);
                                            homeAdapter.setRefreshData(getTaoCanResult.getHkPackageValue(), homeDataResult);
                                        }
                                    }

                                    @Override
                                    public void onNetError() {
                                        ToastUtil.show(mBaseActivity, "网络连接失败，请稍后再试");
                                    }

                                    @Override
                                    public void onError(String code, String message) {
                                        homeAdapter.setRefreshData(null, homeDataResult);
                                    }
                                });
                    }

                    @Override
                    public void onFailure(Call<BaseResult> call, Throwable t) {
                        ToastUtil.show(mBaseActivity, "网络连接失败，请稍后再试");
                    }
                });
    }

    /**
     * Shows or hides the red dot on the notice icon. For logged-out users (user id 0), the dot is
     * hidden without sending a request.
     */
    public void getNewMessage() {
        NewMessage newMessage = CommonUtils.buildRetrofit("https://api.example/api/", mBaseActivity)
                .create(NewMessage.class);
        MessageListParams params = new MessageListParams();
        int userid = MyApplication.mUserInfo.getUserid();
        if (userid != 0) {
            params.setUserid(userid + "");
            params.initAccesskey();
            newMessage.haveNewMessage(CommonUtils.getPostMap(params))
                    .enqueue(new Callback<GetHomeDataResult>() {
                        @Override
                        public void onResponse(Call<GetHomeDataResult> call, Response<GetHomeDataResult> response) {
                            ResultHandler.Handle(mBaseActivity, response.body(),
                                    new ResultHandler.OnHandleListener<GetHomeDataResult>() {
                                        @Override
                                        public void onSuccess(GetHomeDataResult dataResult) {
                                            // The dot is hidden only when the raw result text
                                            // equals this exact JSON string. Any other text, even
                                            // the same count written differently, shows it, and
                                            // failures leave it as it was.
                                            if (dataResult.getResult().equals
                                                    ("{\"messagecount\":0}")) {
                                                newmessage.setVisibility(View.GONE);
                                            } else {
                                                newmessage.setVisibility(View.VISIBLE);
                                            }
                                        }

                                        @Override
                                        public void onError(String failCode, String msg) {
                                        }

                                        @Override
                                        public void onNetError() {
                                        }
                                    });
                        }

                        @Override
                        public void onFailure(Call<GetHomeDataResult> call, Throwable t) {
                        }
                    });
        } else {
            newmessage.setVisibility(View.GONE);
        }
    }

    /**
     * Form-encoded POST to user/refreshMessage; its response is typed as GetHomeDataResult.
     */
    private interface NewMessage {
        @FormUrlEncoded
        @POST("user/refreshMessage")
        Call<GetHomeDataResult> haveNewMessage(@FieldMap Map<String, Object> params);
    }

    private void initNoNetWorkData() {
    }

    /**
     * Rebuilds canOrderList for the current city. The list is cleared before the request, so every
     * category tap reports the city as not open until the answer arrives, and a failed request
     * leaves it empty.
     */
    private void getServerCategory() {
        canOrderList.clear();
        canOrderFlag = false;
        final int request = ++serverCategoryRequest;
        GetServerCategory category = CommonUtils.buildRetrofit("https://api.example/api/", mBaseActivity)
                .create(GetServerCategory.class);

        GetServerCategoryParams params = new GetServerCategoryParams();
        if (!CommonUtils.isEmpty(city)) {
            params.setCity(city);
        } else {
            params.setCity("诸暨市");
        }
        params.initAccesskey();
        category.getServerCategory(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mBaseActivity, response.body(),
                        new ResultHandler.OnHandleListener<BaseResult>() {

                            @Override
                            public void onNetError() {
                            }

                            @Override
                            public void onSuccess(BaseResult baseResult) {
                                // Drops the answer if another call started after this one, so a
                                // slow reply for an old city cannot refill the list.
                                if (request != serverCategoryRequest) {
                                    return;
                                }
                                GetThirdCategoryResult categoryResult =
                                        new Gson().fromJson(baseResult.getResult(), GetThirdCategoryResult.class);
                                if (categoryResult != null) {
                                    List<GetThirdCategoryResult.First> firstList = categoryResult.getFirstList();
                                    // Every non-null second-level entry under every non-null
                                    // first-level entry adds its id to the list.
                                    for (GetThirdCategoryResult.First first : firstList) {
                                        if (first != null) {
                                            List<GetThirdCategoryResult.First.Second> secondList = first.getSecondList();
                                            for (GetThirdCategoryResult.First.Second second : secondList) {
                                                if (second != null) {
                                                    canOrderList.add(Integer.valueOf(second.getId()));
                                                }
                                            }
                                            canOrderFlag = true;
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onError(String code, String message) {
                            }
                        });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
            }
        });
    }

    /**
     * Form-encoded POST to order/getServerCategory, used only by getServerCategory.
     */
    private interface GetServerCategory {
        @FormUrlEncoded
        @POST("order/getServerCategory")
        Call<BaseResult> getServerCategory(@FieldMap Map<String, Object> params);
    }

    /**
     * Form-encoded POST to home/getCategoryCanUse, used only by doUrbanAvailableCategories.
     */
    private interface UrbanAvailableCategories {
        @FormUrlEncoded
        @POST("home/getCategoryCanUse")
        Call<BaseResult> urbanAvailableCategories(@FieldMap Map<String, Object> params);
    }
}
