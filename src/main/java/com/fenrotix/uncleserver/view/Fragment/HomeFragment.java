/*
 * Drives the home tab. It resolves a district from an AMap fix, from the cached last location or
 * from the city picker, checks it against the server's open-city list, then fetches the home
 * payload and renders it. The payload is copied into shared lists: banners, icons, ads, module
 * lists A/B/C, round tiles and headlines. A one-row ItemAdapter binds them through
 * holdercontrolView, while nested adapters and ConvenientBanner pages read the same list
 * instances. Taps route through bannerJump, multifunctionJump, jumpByBannerCategory and
 * doJumpWithThirdid, which gate on login and on categoryList from the last successful load. A
 * Timer posts to a Handler to fetch activity pop-ups hourly, and an EventBus flag makes onResume
 * reload after an address change.
 */
package com.fenrotix.uncleserver.view.Fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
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
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.ccb.companybank.CCBMainActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.fenrotix.uncleserver.Adapter.HomeBotTaoCanAdapter;
import com.fenrotix.uncleserver.Common.Constants;
import com.fenrotix.uncleserver.EventModel.MessageEvent;
import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.Network.NetService;
import com.fenrotix.uncleserver.OldSupport.OldSpportBookActivity;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.AnimPtrFrameLayout;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.DensityUtils;
import com.fenrotix.uncleserver.Utils.ExFullyGridLayoutManager;
import com.fenrotix.uncleserver.Utils.GlideCircleTransform;
import com.fenrotix.uncleserver.Utils.GridSpacingItemDecoration;
import com.fenrotix.uncleserver.Utils.ImageViewPlus;
import com.fenrotix.uncleserver.Utils.LocationUtils;
import com.fenrotix.uncleserver.Utils.MyLinearLayoutManager;
import com.fenrotix.uncleserver.Utils.MyToast;
import com.fenrotix.uncleserver.Utils.RatingBar;
import com.fenrotix.uncleserver.Utils.ToastUtil;
import com.fenrotix.uncleserver.Utils.archeaderview.LGradientArcHeaderView;
import com.fenrotix.uncleserver.data.model.AdValue;
import com.fenrotix.uncleserver.data.model.AuntValue;
import com.fenrotix.uncleserver.data.model.BannerValue;
import com.fenrotix.uncleserver.data.model.CityList;
import com.fenrotix.uncleserver.data.model.HeadLineValue;
import com.fenrotix.uncleserver.data.model.HomeModelValue;
import com.fenrotix.uncleserver.data.model.HomeTitle;
import com.fenrotix.uncleserver.data.model.HomeValue;
import com.fenrotix.uncleserver.data.model.IconValue;
import com.fenrotix.uncleserver.data.model.MediumValue;
import com.fenrotix.uncleserver.data.model.MyAllActivityMessageValue;
import com.fenrotix.uncleserver.data.model.RepairValue;
import com.fenrotix.uncleserver.data.model.RoundValues;
import com.fenrotix.uncleserver.data.model.SecKillListBean;
import com.fenrotix.uncleserver.db.RecordSQLiteOpenHelper;
import com.fenrotix.uncleserver.mall.NewMallWebActivity;
import com.fenrotix.uncleserver.new_pay_process.ServerNewCleanActivity;
import com.fenrotix.uncleserver.params.AddReadNumberParams;
import com.fenrotix.uncleserver.params.BaseParam;
import com.fenrotix.uncleserver.params.BindPhoneParams;
import com.fenrotix.uncleserver.params.GetHomeDataParam;
import com.fenrotix.uncleserver.params.GetMoviePosterStateParams;
import com.fenrotix.uncleserver.params.GetMyAllActivitysParams;
import com.fenrotix.uncleserver.params.InviteParams;
import com.fenrotix.uncleserver.params.MessageListParams;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.CityResult;
import com.fenrotix.uncleserver.result.GetHomeDataResult;
import com.fenrotix.uncleserver.result.GetTaoCanResult;
import com.fenrotix.uncleserver.result.NewUserCouponListResult;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.result.StateResult;
import com.fenrotix.uncleserver.view.ActivityScanner;
import com.fenrotix.uncleserver.view.Company.CompanyDetailActivity;
import com.fenrotix.uncleserver.view.Customerview.BlankView;
import com.fenrotix.uncleserver.view.Dialog.LoadingDialog;
import com.fenrotix.uncleserver.view.Dialog.LocationLoadingDialog;
import com.fenrotix.uncleserver.view.Dialog.NewInviteCouponListDialog;
import com.fenrotix.uncleserver.view.Dialog.NewUserCouponDialog;
import com.fenrotix.uncleserver.view.Mine.AuntMoreActivity;
import com.fenrotix.uncleserver.view.Mine.BalanceActivity;
import com.fenrotix.uncleserver.view.Mine.MessageListActivity;
import com.fenrotix.uncleserver.view.Mine.MoreActivity;
import com.fenrotix.uncleserver.view.Mine.PersonActivity;
import com.fenrotix.uncleserver.view.Mine.PointActivity;
import com.fenrotix.uncleserver.view.Mine.SignActivity;
import com.fenrotix.uncleserver.view.Service.EventActivity;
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
import com.fenrotix.uncleserver.view.aunt.AuntActivity;
import com.fenrotix.uncleserver.view.aunt.AuntDetailActivity;
import com.fenrotix.uncleserver.view.base.BaseActivity;
import com.fenrotix.uncleserver.view.base.BaseFragment;
import com.fenrotix.uncleserver.view.base.MainActivity;
import com.fenrotix.uncleserver.view.home.AccountWebActivity;
import com.fenrotix.uncleserver.view.home.LocationHomeActivity;
import com.fenrotix.uncleserver.view.home.SearchActivity;
import com.fenrotix.uncleserver.view.home.WebActivity;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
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
 * @ClassName HomeFragment
 * @Description 首页
 */

public class HomeFragment extends BaseFragment {
    /**
     * Key suffixes for the city-list JSON: doCity reads the arrays "cityListA" through "cityListZ"
     * from the result object, one per entry here, so cities the server files under any other key
     * are not seen by the open-city match.
     */
    public static String[] letters = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
            "T", "U", "V", "W", "X", "Y", "Z"};
    /**
     * Banner colours as hex without the '#', rebuilt from bannerList after each successful load;
     * entries with a blank colour are skipped, so index i matches banner page i only while every
     * earlier banner carries a colour. ImageHolder reads it by the banner's current page.
     */
    private List<String> colorList = new ArrayList<>();
    /**
     * Binds moduleListB into the package grid, at most three cells.
     */
    private HomeTaoCanAdapter homeTaoCanAdapter = new HomeTaoCanAdapter();
    /**
     * Binds moduleListA into the hot-service grid, at most three cells.
     */
    private HomeHotServiceAdapter homeHotServiceAdapter = new HomeHotServiceAdapter();

    private RecyclerView mRecyclerView;
    /**
     * Top banner, assigned as a side effect of constructing BannerViewHolder; it stays null until
     * the single home row is first bound, so the reload paths wrap notifyDataSetChanged on it in
     * try/catch.
     */
    ConvenientBanner mBanner;
    /**
     * Container of the top banner, resized once per row creation in
     * ItemAdapter.onCreateViewHolder.
     */
    LinearLayout ll_banner;
    /**
     * Written only by the HorBannerViewHolder constructor.
     */
    ConvenientBanner horBanner;
    private AnimPtrFrameLayout ptrFrameLayout;
    /**
     * Custom manager whose getScrollY feeds the title-bar scroll listener and whose last-visible
     * position drives the load-more check.
     */
    private MyLinearLayoutManager linearLayoutManager;
    private String city, area;
    /**
     * App-private "ADDRESS" preferences; doCity and onActivityResult write the "areaName" and
     * "city" keys with commit, which writes synchronously.
     */
    private SharedPreferences my_save; // sp存储位置
    private SharedPreferences.Editor editor;
    private ImageView iv_bottom, location_iv;
    private TextView location, logo_tv;
    public ImageView notice, newmessage;// 消息图标
    private RelativeLayout noticeFra, title_bg; // 消息
    private ImageView search_iv; // 搜索服务按钮
    private BlankView blank_view; // 空白占位控件
    private View top_bg;
    /**
     * Vertical offset of the home list, taken from the layout manager on each scroll event.
     */
    private int scrollY;
    /**
     * 顶部中间图标布局
     */
    private RelativeLayout jiazheng_rl, zhongjie_rl, geren_rl, weixiu_rl; // 家政、中介、个人、维修Rl
    private FrameLayout commit_fl;
    private RelativeLayout oldTitle_rl;

    /**
     * Mutually exclusive status overlays: doGetHomeData shows rl_not_open on server code "575" and
     * rl_not_network when the request fails with no connection, and hides both after a successful
     * load.
     */
    private RelativeLayout rl_not_network, rl_not_open;// 没有网络，服务暂未开通

    private ItemAdapter itemAdapter = new ItemAdapter();
    private IconAdapter iconAdapter = new IconAdapter();
    private AutoPollAdapter autoPollAdapter = new AutoPollAdapter();
    private NewsAdapter newsAdapter = new NewsAdapter();
    private HorAutoPollAdapter horAutoPollAdapter = new HorAutoPollAdapter();
    private List<HomeNormalFragment> fragments = new ArrayList<>();
    /**
     * Filled in place by doGetHomeData; the top banner pages hold this same list, so it must be
     * cleared and refilled, not reassigned.
     */
    private List<BannerValue> bannerList = new ArrayList<>();
    /**
     * Source for the ad banner pages and for HorAutoPollAdapter; like bannerList it is mutated in
     * place so the installed banner keeps seeing it.
     */
    private List<AdValue> adList = new ArrayList<>();
    private List<IconValue> iconList = new ArrayList<>();
    private List<HomeValue> homeList = new ArrayList<>();
    private List<RepairValue> repairList = new ArrayList<>();
    private List<MediumValue> mediumList = new ArrayList<>();
    private List<AuntValue> auntList = new ArrayList<>();
    private List<HomeModelValue> moduleList = new ArrayList<>();
    /**
     * Module lists A, B and C feed the hot grid, the package grid and the four fixed hot slots;
     * each is replaced only when the payload carries that list.
     */
    private List<HomeModelValue> moduleListA = new ArrayList<>();
    private List<HomeModelValue> moduleListB = new ArrayList<>();
    private List<HomeModelValue> moduleListC = new ArrayList<>();
    private List<RoundValues> roundValuesList = new ArrayList<>();
    private List<HeadLineValue> headLineValueList = new ArrayList<>();
    /**
     * Static handle to the most recently created instance, set in createView.
     */
    public static HomeFragment homeFragment;
    private NewTimeCount newTimeCount;
    private LoadingDialog dialog;
    private LocationLoadingDialog locationLoadingDialog;
    /**
     * Shows the bottom "no more" row; true after a successful load, false on the "575" path and
     * when offline.
     */
    private boolean showNoMore = false;
    /**
     * Single-entry fallback banner rebuilt by initNoNetWorkData and appended to bannerList when
     * the device is offline.
     */
    private List<BannerValue> defaultBannerList = new ArrayList<>();
    /**
     * Selected and unselected indicator drawables applied to both banners when the home row is
     * created.
     */
    private int[] page_indicatorId = {R.mipmap.banner_point_select, R.mipmap.banner_point_unselect};
    private boolean isFirstLoad = true;


    private Context context;
    private FrameLayout chengebackcolor_fl;
    private LGradientArcHeaderView ll_top;
    private LinearLayout ll_space;
    /**
     * The load-more listener calls doGetHomeDataMore only while isMore is true and isLoading is
     * false.
     */
    private boolean isMore;
    /**
     * Set before the home request is enqueued and cleared in onResponse, onFailure and
     * getNewMessage's response; guards load-more from overlapping a running load.
     */
    private boolean isLoading;
    /**
     * Page counter: reset to 1 on pull-to-refresh and incremented before each load-more call.
     */
    private int page;
    private int choosePage;
    private int height;
    private int type;
    private String my_address;

    /**
     * The one countdown shared by all ad pages; binding any seckill-type ad cancels the previous
     * countdown before starting a new one, so only the last bound seckill page ticks.
     */
    private TimeCount timecount;
    /**
     * Current periodic activity-dialog task; kept so a new schedule can cancel the old one and
     * never run two at once.
     */
    public TimerTask task;
    private int chooseType = 0;
    private int commendationpos;
    private List<RelativeLayout> OldTitle = new ArrayList<>();
    private List<RelativeLayout> NewTitle = new ArrayList<>();
    /**
     * Weak handle to this fragment; initLocation proceeds with the UI only while get() still
     * returns it.
     */
    private WeakReference<HomeFragment> reference = new WeakReference<HomeFragment>(this);

    /**
     * Countdown length in milliseconds, recomputed from the ad's base time on each seckill ad
     * bind.
     */
    private long downtime; //计算的时间

    private List<SecKillListBean> secKillListBeanList = new ArrayList<>();
    /**
     * Category ids opened for the current city, replaced on each successful load and emptied by
     * clearSomeData; every jump helper checks it through CommonUtils.getCategoryCanUse.
     */
    private List<Integer> categoryList = new ArrayList<>(); //已经获得的开通服务列表
    /**
     * Bargain-entry page count from the home payload, recorded when a type-101 ad is tapped; it
     * keeps its last value when the payload omits it.
     */
    private String visitCount;
    /**
     * Ensures the no-location city picker is opened at most once per fragment instance.
     */
    private boolean haveOpenLocation = false; //是否发起开启定位

    private SharedPreferences fast_state; // sp存储
    private SharedPreferences.Editor fastStateEditor;
    /**
     * Created in initViews and only appended to by doCity, so repeat calls add the same cities
     * again; the first-match lookup still finds an equal name.
     */
    private List<CityList> cityLists;

    /**
     * One Timer per fragment for the hourly activity-dialog task; onDestroy cancels it, after
     * which Timer.schedule throws IllegalStateException, so scheduling must not happen after
     * destruction.
     */
    private final Timer timer = new Timer();
    /**
     * Home title block kept from the last payload that included one.
     */
    private HomeTitle homeTitle;
    /**
     * Raised by the EventBus "UPDATE_INFO" event and consumed by the next onResume, which reloads
     * home data for Constants.city.
     */
    private boolean isqiehuanAdress = false;

    /**
     * Created together with the home row in ItemAdapter.onCreateViewHolder and null before that;
     * it wraps taoCanDatas directly.
     */
    private HomeBotTaoCanAdapter taoCanAdapter; //套餐服务
    /**
     * Package data for the latest-package list; getHomeTaoCanList clears and refills this same
     * instance because taoCanAdapter holds it.
     */
    private List<GetTaoCanResult.HkPackageValueBean> taoCanDatas = new ArrayList<>();

    /**
     * Created in initViews; every message it receives, whatever its what value, runs
     * doActivityDialogManage on the handler's thread.
     */
    public Handler handler;

    /**
     * Builds the offline placeholder banner. Clearing first keeps repeated offline failures from
     * stacking duplicate placeholders, since onFailure appends this list to bannerList each time.
     * Jump type 0 makes bannerJump open WebActivity with the content id, and the colour uses the
     * same hex form without '#' that the server sends.
     */
    private void initNoNetWorkData() {
        defaultBannerList.clear();
        BannerValue bannerValue = new BannerValue();
        bannerValue.setColor("739e3a");
        bannerValue.setJumptype(0);
        bannerValue.setContentid("https://www.homeservice.example/video");
        defaultBannerList.add(bannerValue);
    }

    /**
     * Falls back to the cached last location when a live fix fails. It copies district, city, city
     * code, coordinates and place name into the fields, Constants and the MyApplication globals,
     * mirroring what a successful fix produces, so doCity and doGetHomeData can run unchanged.
     */
    private void initNoLocationData() {
        city = CommonUtils.getLocationInfo(getActivity()).getDistrict();
        // area has the form "district(city)": a cached district D in city C gives "D(C)", the same
        // shape initLocation builds and doCity matches against city names.
        area = CommonUtils.getLocationInfo(getActivity()).getDistrict() + "(" + CommonUtils.getLocationInfo(getActivity()).getCity() + ")";
        Constants.city_code = CommonUtils.getLocationInfo(getActivity()).getCityCode();
        MyApplication.getInstance().saveCityCode(Constants.city_code);
        String aoiName = "";
        // The area-of-interest name is preferred; an empty one falls back to the point-of-interest
        // name.
        if (!TextUtils.isEmpty(CommonUtils.getLocationInfo(getActivity()).getAoiName())) {
            aoiName = CommonUtils.getLocationInfo(getActivity()).getAoiName();
        } else {
            aoiName = CommonUtils.getLocationInfo(getActivity()).getPoiName();
        }
        // Double.valueOf parses the cached coordinates; a value that is not numeric text throws
        // NumberFormatException here.
        MyApplication.latitude = Double.valueOf(CommonUtils.getLocationInfo(getActivity()).getLatitude());
        MyApplication.longitude = Double.valueOf(CommonUtils.getLocationInfo(getActivity()).getLongitude());
        MyApplication.city = CommonUtils.getLocationInfo(getActivity()).getDistrict();
        MyApplication.mUserInfo.setAoiName(aoiName);
        MyApplication.mUserInfo.setMyplace(CommonUtils.getLocationInfo(getActivity()).getCity() + CommonUtils.getLocationInfo(getActivity()).getDistrict());
        MyApplication.mUserInfo.setBig_city(CommonUtils.getLocationInfo(getActivity()).getCity());
        MyApplication.mUserInfo.setAreaName(area);

        Constants.aoiName = aoiName;
        Constants.myplace = CommonUtils.getLocationInfo(getActivity()).getCity() + CommonUtils.getLocationInfo(getActivity()).getDistrict();
        Constants.big_city = CommonUtils.getLocationInfo(getActivity()).getCity();
        Constants.areaName = area;
    }

    /**
     * Returns true only when the host activity's intent carries "CHANGE_ADDRESS" with that same
     * value; a missing extra yields null, which equals rejects, so it returns false.
     */
    private Boolean IsAddressChanged() {
        String IsAddressChanged = getActivity().getIntent().getStringExtra("CHANGE_ADDRESS");
        return "CHANGE_ADDRESS".equals(IsAddressChanged);
    }

    /**
     * Whatever the request code or grant outcome, shows the non-cancellable locating dialog and
     * starts locating, so a result for this fragment always leads to a location attempt.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        locationLoadingDialog.show();
        locationLoadingDialog.setText("定位中");
        locationLoadingDialog.setCanceledOnTouchOutside(false);
        initLocation();
    }

    /**
     * 修改状态栏颜色
     *
     * @param color
     */
    protected void setStatusBar(String color) {
        // Tints only once onResume has set the change-color flag. The window call exists from API
        // 21 but is made only from 23 up. color must be "#"-prefixed, or parseColor throws.
        if (MyApplication.getInstance().getChangeColor()) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getActivity().getWindow().setStatusBarColor(Color.parseColor(color));
            }
        }
    }

    /**
     * EventBus subscriber delivered on the main thread. Only the "UPDATE_INFO" message matters,
     * and it just sets a flag; the reload itself waits for onResume so it runs while the fragment
     * is visible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent messageEvent) {
        if (!TextUtils.isEmpty(messageEvent.getMessage())) {
            if ("UPDATE_INFO".equals(messageEvent.getMessage())) {
                isqiehuanAdress = true;
            }
        }
    }

    /**
     * Inflates fragment_home, binds its views and sets up the list, preferences and dialogs.
     * EventBus registration here is paired with the unregister in onDestroy. Both dialogs are
     * created before onActivityCreated and the permission callback can show them.
     */
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registers Event as a subscriber; until this runs, "UPDATE_INFO" posts do not reach this
        // fragment.
        EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        iv_bottom = (ImageView) view.findViewById(R.id.iv_bottom);
        rl_not_network = (RelativeLayout) view.findViewById(R.id.rl_not_network);
        rl_not_open = (RelativeLayout) view.findViewById(R.id.rl_not_open);
        ll_space = (LinearLayout) view.findViewById(R.id.ll_space);
        ptrFrameLayout = (AnimPtrFrameLayout) view.findViewById(R.id.discover_home_content_item_ptrframlayout);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.discover_home_conent_recyclerview);
        blank_view = (BlankView) view.findViewById(R.id.blank_view);
        chengebackcolor_fl = (FrameLayout) view.findViewById(R.id.chengebackcolor_fl);
        logo_tv = (TextView) view.findViewById(R.id.logo_tv);
        location = (TextView) view.findViewById(R.id.location_tv);
        notice = (ImageView) view.findViewById(R.id.notice_iv);
        newmessage = (ImageView) view.findViewById(R.id.new_massage);
        noticeFra = (RelativeLayout) view.findViewById(R.id.notice_fr);
        title_bg = (RelativeLayout) view.findViewById(R.id.title_lay);
        top_bg = view.findViewById(R.id.title_bg);
        search_iv = (ImageView) view.findViewById(R.id.search_iv);
        location_iv = (ImageView) view.findViewById(R.id.location_iv);
        jiazheng_rl = (RelativeLayout) view.findViewById(R.id.jiazheng_rl);
        zhongjie_rl = (RelativeLayout) view.findViewById(R.id.zhongjie_rl);
        geren_rl = (RelativeLayout) view.findViewById(R.id.geren_rl);
        weixiu_rl = (RelativeLayout) view.findViewById(R.id.weixiu_rl);
        commit_fl = (FrameLayout) view.findViewById(R.id.commit_fl);
        // The vertical custom manager supplies the getScrollY offset that addListeners reads.
        linearLayoutManager = new MyLinearLayoutManager(mBaseActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(itemAdapter);
        // Uses the application context, so the preferences outlive the host activity.
        my_save = getActivity().getApplicationContext().getSharedPreferences("ADDRESS", Context.MODE_PRIVATE);
        // Restores the saved city code before any fix arrives, so requests built before location
        // completes still carry one.
        Constants.city_code = MyApplication.getInstance().getCityCode();

        // Publishes this instance through the static field for code that reaches the home tab from
        // elsewhere.
        homeFragment = this;
        // General loading dialog, shown after doCity is enqueued and dismissed by its callbacks
        // and doGetHomeData's.
        dialog = new LoadingDialog(getContext());
        locationLoadingDialog = new LocationLoadingDialog(getContext());
        return view;
    }


    /**
     * Starts the first load, but only when coarse location is already granted; otherwise nothing
     * loads here and onRequestPermissionsResult starts locating later. An address-change launch
     * skips location and loads directly for Constants.city.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        int hasPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION);
        if (hasPermission == PackageManager.PERMISSION_GRANTED) {
            // A normal launch locates first; initLocation then chains into doCity and
            // doGetHomeData.
            if (!IsAddressChanged()) {
                locationLoadingDialog.show();
                locationLoadingDialog.setText("定位中");
                locationLoadingDialog.setCanceledOnTouchOutside(false);
                initLocation();
            } else {
                // An address-change launch trusts the city already chosen and reuses the stored
                // area name for the label.
                city = Constants.city;
                location.setText(CommonUtils.getNOkuohaoStrs(MyApplication.mUserInfo.getAreaName()));
                CommonUtils.setFileCity(getActivity(), city);
                doGetHomeData();
            }
        }

    }

    /**
     * Tears down state that outlives the view: cancelling the timer stops the hourly
     * activity-dialog task, and the app-wide dialog queues and showing flag are reset so a
     * recreated home tab starts clean.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        timer.cancel();
        MyApplication.isShowingDialog = false;
        // Both queues are static on MyApplication, so without clearing they would keep pending
        // dialogs after this fragment is gone.
        MyApplication.AppCouponDialogsBeanQueue.clear();
        MyApplication.AppActivityDialogsBeanQueue.clear();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * Fetches the open-city list and decides whether the located area is served. location1 is the
     * "district(city)" string; uploadCtiy is the province/city/district text built by
     * CommonUtils.getCityInfo. Success marks the city, stores it in preferences, loads home data,
     * refreshes the sort tab and uploads city info. Network or server errors still load home data
     * using the stored area name. A transport failure only dismisses the dialog.
     */
    private void doCity(final String location1, final String uploadCtiy) {

        // A Retrofit proxy for the private City interface, built against the shared API base for
        // each call.
        City city = CommonUtils.buildRetrofit("https://www.homeservice.example/api/", mBaseActivity).create(City.class);
        final BaseParam baseParam = new BaseParam();
        baseParam.initAccesskey();
        city.GetCity(CommonUtils.getPostMap(baseParam)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(getContext(), response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult t) {
                        if (t != null) {
                            CityResult cityResult = new Gson().fromJson(t.getResult(), CityResult.class);
                            Gson gson = new Gson();
                            // The per-letter arrays are read from the raw JsonObject.
                            // getAsJsonArray returns null for a missing key, which the null check
                            // skips.
                            JsonObject jsonObject = new JsonParser().parse(t.getResult()).getAsJsonObject();
                            boolean isSuccess = false;
                            for (int n = 0; n < letters.length; n++) {
                                JsonArray jsonArray = jsonObject.getAsJsonArray("cityList" + letters[n]);
                                if (jsonArray != null) {
                                    for (int m = 0; m < jsonArray.size(); m++) {
                                        CityList cityList = gson.fromJson(jsonArray.get(m), CityList.class);
                                        cityLists.add(cityList);
                                    }
                                }
                            }
                            // Exact string match: location1 "D(C)" matches only a city entry whose
                            // name is exactly "D(C)"; the first match wins and the loop breaks.
                            for (int i = 0; i < cityLists.size(); i++) {
                                if (location1.equals(cityLists.get(i).getName())) {
                                    Log.i("整理逻辑", location1 + "走了已开通城市: ");
                                    location.setText(CommonUtils.getNOkuohaoStrs(location1));
                                    Constants.city = CommonUtils.getNOkuohaoStrs(location1);
                                    editor = my_save.edit();
                                    editor.putString("areaName", location1);
                                    editor.putString("city", CommonUtils.getNOkuohaoStrs(location1));
                                    editor.commit();
                                    isSuccess = true;
                                    // Stores true as the fast state when the matched city's
                                    // fast_state field is 0.
                                    MyApplication.getInstance().saveFastState(cityLists.get(i).getFast_state() == 0);
                                    break;
                                }
                            }
                            // Unmatched areas still save location1 to preferences; the label and
                            // Constants.city get the fixed fallback district.
                            if (!isSuccess) {
                                Log.i("整理逻辑", location1 + "走了未开通城市: ");
                                location.setText("诸暨市");
                                Constants.city = "诸暨市";
                                editor = my_save.edit();
                                editor.putString("areaName", location1);
                                editor.putString("city", CommonUtils.getNOkuohaoStrs(location1));
                                editor.commit();
                            }

                            // These lines run for both outcomes and replace the label and
                            // Constants.city set above. After them, the two outcomes differ in the
                            // saved fast state, the log line and the uploaded city text.
                            location.setText(CommonUtils.getNOkuohaoStrs(MyApplication.mUserInfo.getAreaName()));
                            Constants.city = CommonUtils.getNOkuohaoStrs(location1);
                            CommonUtils.setFileCity(getActivity(), CommonUtils.getNOkuohaoStrs(location1));
                            doGetHomeData();
                            refreshSort();

                            // An unmatched area uploads a fixed province-city-district string; a
                            // matched one uploads the located text.
                            if (!isSuccess) {
                                CommonUtils.upLoadCityInfo(getContext(), "浙江省绍兴市诸暨市");
                            } else {
                                CommonUtils.upLoadCityInfo(getContext(), uploadCtiy);

                            }
                        }
                    }

                    // On a network error the home page still loads, using the stored area name for
                    // the label.
                    @Override
                    public void onNetError() {
                        dialog.dismiss();
                        location.setText(CommonUtils.getNOkuohaoStrs(MyApplication.mUserInfo.getAreaName()));
                        doGetHomeData();
                    }

                    @Override
                    public void onError(String code, String msg) {
                        dialog.dismiss();
                        location.setText(CommonUtils.getNOkuohaoStrs(MyApplication.mUserInfo.getAreaName()));
                        doGetHomeData();
                    }
                });
            }

            // A transport failure only closes the dialog; no home load follows, so the page stays
            // as it was.
            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Prepares per-view state: the city list doCity appends to, the logo backdrop's translucency,
     * and the Handler the Timer posts to. The Handler is created with no Looper argument, so it
     * binds to the Looper of the thread that runs initViews.
     */
    @Override
    protected void initViews(View view) {
        super.initViews(view);
        cityLists = new ArrayList<>();
        blank_view.setVisibility(View.GONE);
        // mutate gives this view its own drawable state, so setting alpha to 100 of 255 does not
        // change other views sharing the same background resource.
        logo_tv.getBackground().mutate().setAlpha(100);
        // TimerTask runs on the Timer's background thread. Posting through this handler moves
        // doActivityDialogManage onto the handler's thread, where views may be touched.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                doActivityDialogManage();
                super.handleMessage(msg);
            }
        };
    }

    /**
     * 弹窗逻辑管理处理
     */
    private void doActivityDialogManage() {
        // A logged-in user asks for dialogs under their user id; anyone else uses "0". Both pass
        // the unchanged located city, which makes getMyAllActivityMessage show the first queued
        // dialog.
        if (mBaseActivity.checkLogin()) {
            getMyAllActivityMessage("" + MyApplication.mUserInfo.getUserid(), LocationUtils.locationCity_NoChange);
        } else {
            getMyAllActivityMessage("0", LocationUtils.locationCity_NoChange);
        }
    }

    /**
     * Reapplies state that may have changed while the tab was hidden. A pending login trigger
     * starts the hourly dialog task at once, and a pending address change reloads home data and
     * the sort tab. It also resumes top-banner autoplay and enables status-bar tinting for
     * setStatusBar.
     */
    @Override
    public void onResume() {
        super.onResume();

        /**
         * 根据标识来决定是否定时请求活动弹窗
         */
        if (MyApplication.isLoginToHomeShowActivity) {
            // Delay 0 fetches at once; the period 1000 * 60 * 60 = 3,600,000 ms repeats hourly.
            // Clearing the flag afterwards keeps later resumes from rescheduling.
            timeTaskForActivityDialog(0, 1000 * 60 * 60);
            MyApplication.isLoginToHomeShowActivity = false;
        }

        // The flag comes from the "UPDATE_INFO" EventBus event; it is reset after use so one
        // change causes one reload.
        if (isqiehuanAdress) {
            location.setText(CommonUtils.getNOkuohaoStrs(MyApplication.mUserInfo.getAreaName()));
            city = Constants.city;
            doGetHomeData();
            refreshSort();
            isqiehuanAdress = false;

        } else {
            if (MyApplication.mUserInfo != null && !TextUtils.isEmpty(MyApplication.mUserInfo.getAreaName())) {
                location.setText(CommonUtils.getNOkuohaoStrs(MyApplication.mUserInfo.getAreaName()));
            }
        }
        // mBanner is null until the home row's first bind; once set, autoplay restarts with 5000
        // ms pages.
        if (mBanner != null) {
            mBanner.startTurning(5000);
        }
        // setStatusBar tints only while this flag is true, so banner colour changes reach the
        // status bar only after the first resume.
        MyApplication.getInstance().setChangeColor(true);
    }

    /**
     * Replaces any earlier periodic task so at most one runs. For example, delay 3,600,000 with
     * period 3,600,000 first fires an hour from now and then hourly. The Timer must not have been
     * cancelled, or schedule throws.
     */
    private void timeTaskForActivityDialog(int delay, int period) {
        // TimerTask.cancel stops future runs of the old task; the Timer itself keeps working for
        // the new one.
        if (task != null) {
            task.cancel();
        }
        task = new TimerTask() {
            @Override
            public void run() {
                try {
                    // what is set to 1, but the handler does not inspect it. The surrounding catch
                    // also absorbs a NullPointerException if handler is not created yet.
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
     * Handles three launches. 100 is the city picker from the location label, 200 is the picker
     * opened when no location exists, and 500 is the QR scanner. Both pickers update the city
     * globals, preferences and label, then reload. The scanner result either binds an invite code
     * or reports a decode failure.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("XLBTAG", "onActivityResult");
        switch (requestCode) {
            // Only an OK result with data counts; a cancelled picker here keeps the current city.
            case 100:
                if (data != null && resultCode == Activity.RESULT_OK) {
                    city = data.getStringExtra("city");
                    area = data.getStringExtra("area");
                    Constants.city = data.getStringExtra("city");
                    Constants.city_code = data.getStringExtra("city_code");
                    MyApplication.mUserInfo.setAreaName(data.getStringExtra("area"));
                    CommonUtils.setFileCity(getActivity(), city);
                    // The label shows the city rather than the area, and preferences store that
                    // label text as both areaName and city.
                    location.setText(Constants.city);
                    editor = my_save.edit();
                    editor.putString("areaName", location.getText().toString());
                    editor.putString("city", CommonUtils.getNOkuohaoStrs(location.getText().toString()));
                    editor.commit();
                    // autoRefresh shows the pull header and, through onRefreshBegin, also calls
                    // doGetHomeData; refreshSort then reloads the sort tab for the new city.
                    ptrFrameLayout.autoRefresh();
                    doGetHomeData();
                    refreshSort();

                }
                break;
            // The no-location picker also returns defaults on cancel. RESULT_CANCELED reads the
            // "default*" extras and tells the user a default city is shown, so the page still
            // loads.
            case 200:
                if (data != null) {
                    if (resultCode == Activity.RESULT_OK) {
                        city = data.getStringExtra("city");
                        area = data.getStringExtra("area");
                        Constants.city = data.getStringExtra("city");
                        Constants.city_code = data.getStringExtra("city_code");
                        MyApplication.mUserInfo.setAreaName(data.getStringExtra("area"));
                        CommonUtils.setFileCity(getActivity(), city);
                        location.setText(Constants.city);
                        editor = my_save.edit();
                        editor.putString("areaName", location.getText().toString());
                        editor.putString("city", CommonUtils.getNOkuohaoStrs(location.getText().toString()));
                        editor.commit();
                        ptrFrameLayout.autoRefresh();
                        doGetHomeData();
                        refreshSort();
                    } else if (resultCode == Activity.RESULT_CANCELED) {

                        // Same steps as the OK branch, fed from the default city, area and
                        // city-code extras.
                        city = data.getStringExtra("defaultCity");
                        area = data.getStringExtra("defaultArea");
                        Constants.city = data.getStringExtra("defaultCity");
                        Constants.city_code = data.getStringExtra("defaultCityCode");
                        MyApplication.mUserInfo.setAreaName(data.getStringExtra("defaultArea"));
                        ToastUtil.show(getActivity(), "无定位，展示默认城市");
                        CommonUtils.setFileCity(getActivity(), city);
                        location.setText(Constants.city);
                        editor = my_save.edit();
                        editor.putString("areaName", location.getText().toString());
                        editor.putString("city", CommonUtils.getNOkuohaoStrs(location.getText().toString()));
                        editor.commit();
                        ptrFrameLayout.autoRefresh();
                        doGetHomeData();
                        refreshSort();
                    }
                }
                break;
            // The scanner returns a Bundle: result_type 1 carries the decoded text, 2 signals a
            // failed decode, and other values are ignored.
            case 500:
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    // A missing Bundle returns from the whole method; no later case runs.
                    if (bundle == null) {
                        return;
                    }
                    // The scanned text is sent as an invite code; bindAccount needs a logged-in
                    // user id, which the scan button's login check provides.
                    if (bundle.getInt("result_type") == 1) {
                        String result = bundle.getString("result_string");
                        bindAccount(result);
                    } else if (bundle.getInt("result_type") == 2) {
                        Toast.makeText(getActivity(), "解析二维码失败", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * Launches a WeChat mini program through the open SDK. createWXAPI is made with the app id,
     * and the request names the mini program by its original id and asks for the release build.
     */
    private void jumpMiniProgram() {
        String appId = "YOUR_WECHAT_APP_ID"; // 填应用AppId
        IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), appId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINIPROGRAM_ID"; // 填小程序原始id
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }

    /**
     * Wires every top-level listener once per view: search, scanner, title-bar scroll feedback,
     * messages, location picker, pull-to-refresh, load-more, service search and the bottom
     * activity button.
     */
    @Override
    protected void addListeners() {
        super.addListeners();
        search_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SearchActivity.class));
            }
        });

        // The scanner requires login; its result returns to onActivityResult as request 500.
        commit_fl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((BaseActivity) getActivity()).checkGoLogin()) {
                    Intent intent = new Intent(getActivity(), ActivityScanner.class);
                    startActivityForResult(intent, 500);
                }
            }
        });


        // Tracks the list's scroll offset to restyle the title bar. At or above the top the bar
        // background is fully opaque; in both branches the message and location icons are set to
        // the same images.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollY += dy;
                // The offset is taken from the layout manager's own measure, which replaces the
                // accumulated dy.
                scrollY = linearLayoutManager.getScrollY();
                int size = adList.size();
                if (scrollY <= 0) {
                    top_bg.setAlpha(1);
                    notice.setImageResource(R.mipmap.white_meassage);
                    location_iv.setImageResource(R.mipmap.right_arrow);

                } else {

                    notice.setImageResource(R.mipmap.white_meassage);
                    location_iv.setImageResource(R.mipmap.right_arrow);
                }



            }
        });

        // The message list needs login; checkGoLogin handles the not-logged-in case.
        noticeFra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBaseActivity.checkGoLogin()) {
                    startActivity(new Intent(getActivity(), MessageListActivity.class));

                }
            }
        });

        // Opens the city picker with the current area; a chosen city comes back as request 100.
        location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getActivity(), LocationHomeActivity.class).putExtra("area", area), 100);
            }
        });

        // The pull header may start only when the recycler is scrolled to its top, per
        // PtrDefaultHandler; a pull resets page to 1 and reloads everything.
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                page = 1;
                doGetHomeData();
            }
        });


        // Load-more trigger. It fires when the last adapter position is visible and the user
        // scrolls down. ItemAdapter has exactly one row, so position 0 equals itemCount - 1
        // whenever that row is on screen. isMore and isLoading then decide whether page advances.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (linearLayoutManager.findLastVisibleItemPosition() == linearLayoutManager.getItemCount() - 1) {
                    if (dy > 0) {
                        if (isMore && !isLoading) {
                            page++;
                            doGetHomeDataMore();
                        }
                    }
                }
            }
        });


        logo_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SearchServiceActivity.class));
            }
        });

        // The visit is recorded under the city's prefix plus "bag_tab" before the login check, so
        // taps by logged-out users are counted too. The activity then opens only after login and
        // with a non-empty city.
        iv_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String prex = CommonUtils.getPrexByCity(city);
                if (!TextUtils.isEmpty(prex)) {
                    CommonUtils.SaveVisitCount(getActivity(), prex + "bag_tab");
                }
                if (((BaseActivity) getActivity()).checkGoLogin()) {
                    if (!TextUtils.isEmpty(city)) {
                        startActivity(new Intent(getActivity(), NewYearActivity.class).putExtra("city", city));
                    }
                }
            }
        });
    }

    /**
     * Requests one location through LocationUtils. A success stores the fix app-wide, derives
     * city, area and city code, and on the app's first successful fix starts the dialog schedule.
     * It then saves the area to history and validates it with doCity. A failure falls back to the
     * cached last location, or, with none, opens the city picker once.
     */
    public void initLocation() {
        LocationUtils.getLocation(new LocationUtils.MyLocationListener() {
            @Override
            public void result(AMapLocation location) {

                // Any error code other than LOCATION_SUCCESS takes the fallback branch below.
                if (location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                    locationLoadingDialog.dismiss();
                    // Publishes the fix to the application before the local fields, so code
                    // reading the app-wide location sees the new values.
                    LocationUtils.setMyApplicationLocationInfo(location, mBaseActivity);

                    city = location.getDistrict();
                    area = location.getDistrict() + "(" + location.getCity() + ")";
                    Constants.city_code = location.getCityCode();

                    // isHomeSuccessLocation is process-wide, so only the first successful fix in
                    // an app run fetches dialogs and schedules the hourly task.
                    if (!MyApplication.isHomeSuccessLocation) {
                        MyApplication.isHomeSuccessLocation = true;
                        doActivityDialogManage();
                        // The fetch just made covers now, so the first repeat waits one hour
                        // (3,600,000 ms) and then repeats hourly.
                        timeTaskForActivityDialog(1000 * 60 * 60, 1000 * 60 * 60);
                    }
                    // Writes "district(city)" to search history before the open-city check, so
                    // unserved areas are recorded too.
                    saveLocationToDB(area, location.getCityCode());
                    // The UI updates and doCity run only while the weak reference still yields
                    // this fragment.
                    HomeFragment homeFragment = HomeFragment.this.reference.get();
                    if (homeFragment != null) {
                        blank_view.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                        String province = location.getProvince();//获取省份
                        String cityName = location.getCity();//获取城市
                        String areaName = location.getDistrict();//获取区县
                        // CommonUtils.getCityInfo builds the uploaded text from province, city and
                        // district; doCity sends it only when the area matches an open city.
                        String uploadCtiy = CommonUtils.getCityInfo(province, cityName, areaName);
                        doCity(area, uploadCtiy);
                        // Shown after the request is enqueued; doCity's callbacks and
                        // doGetHomeData dismiss it.
                        dialog.show();
                    }
                } else {
                    locationLoadingDialog.dismiss();
                    // A cached last location lets the page load with a toast about the previous
                    // city, reusing the same doCity path as a live fix.
                    if (!CommonUtils.getLocationInfo(mBaseActivity).isNull()) {
                        MyToast.makeText(getActivity(), "展示上次定位城市", Toast.LENGTH_SHORT).show();
                        initNoLocationData();
                        HomeFragment homeFragment = HomeFragment.this.reference.get();
                        if (homeFragment != null) {
                            blank_view.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.VISIBLE);
                            String uploadCtiy = CommonUtils.getCityInfo(CommonUtils.getLocationInfo(mBaseActivity).getProvince(), CommonUtils.getLocationInfo(getActivity()).getCity(), CommonUtils.getLocationInfo(getActivity()).getDistrict());
                            doCity(area, uploadCtiy);
                            dialog.show();
                        }
                    } else {
                        // Without any location, the picker opens once per fragment with an empty
                        // area and the no-location flag; its result comes back as request 200.
                        if (!haveOpenLocation) {
                            haveOpenLocation = true;
                            startActivityForResult(new Intent(getActivity(), LocationHomeActivity.class).putExtra("area", "").putExtra("isOpenNolocationD", true), 200);
                        }
                    }
                }

            }
        }, false);
    }

    /**
     * Keeps one history row per area: every row whose name equals area is deleted while scanning,
     * then a fresh row is inserted. The new row makes the area the latest entry. The stored city
     * code comes from Constants.city_code, which initLocation sets from the same fix before
     * calling.
     */
    private void saveLocationToDB(String area, String cityCode) {

        RecordSQLiteOpenHelper helper = new RecordSQLiteOpenHelper(getActivity());
        SQLiteDatabase database = helper.getReadableDatabase();
        // Reads every row of "records"; only the name column is compared.
        Cursor cursor = database.query("records", null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            String city = cursor.getString(cursor.getColumnIndex("name"));
            // Exact text match; the delete removes all rows with this name, and later matches just
            // repeat the same delete.
            if (area.equals(city)) {
                //执行删除数据
                database.delete("records", "name = ?", new String[]{area});
            }
        }
        cursor.close();
        // Inserted after the cursor is closed, so the new row is not scanned by the loop above.
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", area);
        contentValues.put("city_code", Constants.city_code);
        database.insert("records", null, contentValues);
        helper.close();
    }

    /**
     * Forces the sort tab to reload for the new city. It expects the host to hold a
     * NewSortFragment tagged "sort"; if none is found, the lookup yields null and the call throws.
     */
    private void refreshSort() {
        NewSortFragment sortFragment = (NewSortFragment) getActivity().getSupportFragmentManager().findFragmentByTag("sort");
        sortFragment.setRefresh(true);
        sortFragment.onRefresh();
    }

    /**
     * 顶部视图
     *
     * @param holder
     */
    private void holdercontrolView(HomeMainViewHolder holder) {


        /**
         * 顶部banner
         */
        if (bannerList.size() > 0) {
            // Top banner pages are installed once: with no ViewPager adapter yet, setPages wires
            // bannerList; later binds only notify, relying on bannerList being refilled in place.
            holder.topBannerView.setVisibility(View.VISIBLE);
            final ConvenientBanner cbBanner = (ConvenientBanner) holder.topBannerView.findViewById(R.id.banner);
            if (cbBanner.getViewPager().getAdapter() == null) {

                if (bannerList.size() != 0) {
                    // Building BannerViewHolder stores the banner and arc header into mBanner and
                    // ll_top, which ImageHolder and the reload paths use.
                    setTopBannerViewHolder(new BannerViewHolder(holder.topBannerView), cbBanner);
                }

            } else {
                // The banner already holds bannerList, so notifying picks up the refilled
                // contents.
                cbBanner.notifyDataSetChanged();
            }
        } else {
            holder.topBannerView.setVisibility(View.GONE);
        }


        /**
         * 图标区
         */
        if (iconList.size() > 0) {
            holder.iconView.setVisibility(View.VISIBLE);
            // A fresh five-column manager is attached on every bind. Five or more icons get 210dp
            // of height and one to four get 105dp; for example, 7 icons take 210dp.
            final int spanCount = 5;
            ExFullyGridLayoutManager layoutManager = new ExFullyGridLayoutManager(mBaseActivity, spanCount);
            ((RecyclerView) holder.iconView.findViewById(R.id.home_icon_recyclerview)).setLayoutManager(layoutManager);
            if (iconList.size() > 4) {
                ((RecyclerView) holder.iconView.findViewById(R.id.home_icon_recyclerview)).getLayoutParams().height = (int) DensityUtils.dp2px(mBaseActivity, 210);
            } else if (iconList.size() != 0) {
                ((RecyclerView) holder.iconView.findViewById(R.id.home_icon_recyclerview)).getLayoutParams().height = (int) DensityUtils.dp2px(mBaseActivity, 105);
            }
            ((RecyclerView) holder.iconView.findViewById(R.id.home_icon_recyclerview)).setAdapter(iconAdapter);
            iconAdapter.notifyDataSetChanged();
        } else {
            holder.iconView.setVisibility(View.GONE);
        }


        /**
         * 广告横幅
         */
        if (adList.size() > 0) {
            // Ad pages come from adList. Looping is enabled only for more than one ad and is
            // decided when pages are first installed, from the ad count at that moment.
            holder.adView.setVisibility(View.VISIBLE);

            final ConvenientBanner cbBanner = (ConvenientBanner) holder.adView.findViewById(R.id.banner);

            if (cbBanner.getViewPager().getAdapter() == null) {
                if (adList.size() > 0) {

                    if (adList.size() > 1) {
                        cbBanner.setCanLoop(true);
                    } else if (adList.size() == 1) {
                        cbBanner.setCanLoop(false);
                    }
                    setAdBannerViewHolder(null, cbBanner);
                }

            } else {
                cbBanner.notifyDataSetChanged();
            }

        } else {
            holder.adView.setVisibility(View.GONE);
        }


        /**
         * 顶部保姆
         */
        if (auntList.size() > 0) {
            // The top-aunt section only toggles visibility here; its click handler is set once
            // when the row is created.
            holder.auntView.setVisibility(View.VISIBLE);


        } else {
            holder.auntView.setVisibility(View.GONE);
        }


        /**
         * 套餐服务
         */
        if (moduleListB.size() > 0) {
            holder.taocanView.setVisibility(View.GONE);
            // HomeTaoCanAdapter reads moduleListB directly and shows at most three cells under the
            // package title and icon.
            holder.taocan_recyclerview.setAdapter(homeTaoCanAdapter);
            holder.tv_taocan_title.setText("套餐服务");
            Drawable drawable = getResources().getDrawable(R.mipmap.taocan_icon);
            holder.tv_taocan_title.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else {
            holder.taocanView.setVisibility(View.GONE);

        }

        /**
         * 热门服务
         */
        if (moduleListA.size() > 0) {
            holder.hotView.setVisibility(View.GONE);
            // HomeHotServiceAdapter reads moduleListA directly, capped at three cells, under the
            // hot-service title and icon.
            holder.hot_recyclerview.setAdapter(homeHotServiceAdapter);

            holder.tv_hot_title.setText("热门服务");
            Drawable drawable = getResources().getDrawable(R.mipmap.hot_service);
            holder.tv_hot_title.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else {
            holder.hotView.setVisibility(View.GONE);
        }


        /**
         * 最新套餐
         */
        if (taoCanDatas.size() > 0) {
            // Filled by getHomeTaoCanList after each home load. "More" switches the host
            // MainActivity to its sort tab without a login check.
            holder.latest_taocan_view.setVisibility(View.VISIBLE);
            holder.tv_more_taocan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MainActivity) getActivity()).showSort();
                }
            });

            // taoCanAdapter wraps taoCanDatas itself, so notifying is enough after the list is
            // refilled in place.
            taoCanAdapter.notifyDataSetChanged();
        } else {
            holder.latest_taocan_view.setVisibility(View.GONE);
        }


        /**
         * 最新热门
         */
        if (moduleListC.size() > 0) {
            // Four fixed image slots. Images and clicks are set only when moduleListC has at least
            // four entries, and a slot with an empty picture URL is skipped. Each click reads
            // moduleListC at tap time, so after a reload a slot opens whatever entry now sits at
            // that index.
            holder.latest_hot_view.setVisibility(View.VISIBLE);
            holder.tv_more_service.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), ServeMoreActivity.class));
                }
            });


            if (moduleListC.size() >= 4) {
                for (int i = 0; i < 4; i++) {
                    if (!TextUtils.isEmpty(moduleListC.get(i).getPicurl())) {
                        if (i == 0) {
                            // Slots one and two use hot_one as placeholder and error image; slots
                            // three and four load with no placeholder.
                            Glide.with(getActivity()).load(moduleListC.get(i).getPicurl()).error(R.mipmap.hot_one).placeholder(R.mipmap.hot_one).into(holder.iv_hot_one);
                            holder.iv_hot_one.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    doJumpWithThirdid(moduleListC.get(0).getCategoryid(), moduleListC.get(0).getName(), moduleListC.get(0).getNeedpic(), moduleListC.get(0).getLink(), moduleListC.get(0).getThirdid());
                                }
                            });
                        } else if (i == 1) {

                            Glide.with(getActivity()).load(moduleListC.get(i).getPicurl()).error(R.mipmap.hot_one).placeholder(R.mipmap.hot_one).into(holder.iv_hot_two);
                            holder.iv_hot_two.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    doJumpWithThirdid(moduleListC.get(1).getCategoryid(), moduleListC.get(1).getName(), moduleListC.get(1).getNeedpic(), moduleListC.get(1).getLink(), moduleListC.get(1).getThirdid());
                                }
                            });
                        } else if (i == 2) {
                            Glide.with(getActivity()).load(moduleListC.get(i).getPicurl()).into(holder.iv_hot_three);
                            holder.iv_hot_three.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    doJumpWithThirdid(moduleListC.get(2).getCategoryid(), moduleListC.get(2).getName(), moduleListC.get(2).getNeedpic(), moduleListC.get(2).getLink(), moduleListC.get(2).getThirdid());
                                }
                            });
                        } else if (i == 3) {
                            Glide.with(getActivity()).load(moduleListC.get(i).getPicurl()).into(holder.iv_hot_four);
                            holder.iv_hot_four.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    doJumpWithThirdid(moduleListC.get(3).getCategoryid(), moduleListC.get(3).getName(), moduleListC.get(3).getNeedpic(), moduleListC.get(3).getLink(), moduleListC.get(3).getThirdid());
                                }
                            });
                        }
                    }
                }
            }
        } else {
            holder.latest_hot_view.setVisibility(View.GONE);
        }

        /**
         * 多功能区
         */
        if (roundValuesList != null && roundValuesList.size() > 0) {
            // Three round tiles, filled only when at least three entries exist; each click passes
            // the current entry to multifunctionJump.
            holder.many_fun_view.setVisibility(View.VISIBLE);

            if (roundValuesList.size() >= 3) {
                for (int i = 0; i < 3; i++) {
                    if (!TextUtils.isEmpty(roundValuesList.get(i).getPicurl())) {
                        if (i == 0) {
                            Glide.with(getActivity()).load(roundValuesList.get(i).getPicurl()).error(R.mipmap.pop_one).placeholder(R.mipmap.pop_one).into(holder.pop_one);
                            holder.pop_one.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    multifunctionJump(roundValuesList.get(0));
                                }
                            });
                        } else if (i == 1) {
                            Glide.with(getActivity()).load(roundValuesList.get(i).getPicurl()).error(R.mipmap.pop_two).placeholder(R.mipmap.pop_two).into(holder.pop_two);
                            holder.pop_two.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    multifunctionJump(roundValuesList.get(1));
                                }
                            });
                        } else if (i == 2) {
                            Glide.with(getActivity()).load(roundValuesList.get(i).getPicurl()).error(R.mipmap.pop_three).placeholder(R.mipmap.pop_three).into(holder.pop_three);
                            holder.pop_three.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    multifunctionJump(roundValuesList.get(2));
                                }
                            });
                        }
                    }
                }
            }

        } else {
            holder.many_fun_view.setVisibility(View.GONE);
        }

        /**
         * 底部”没有更多了“布局
         */
        if (showNoMore) {
            // Visible only after a successful load; the "575" and offline paths hide it.
            holder.bottomview.setVisibility(View.VISIBLE);
        } else {
            holder.bottomview.setVisibility(View.GONE);

        }
    }

    /**
     * Needs login, then asks the host to show its sort tab; the host must be a MainActivity or the
     * cast throws.
     */
    private void switchToTaoCanPage() {
        if (((BaseActivity) getActivity()).checkGoLogin()) {
            ((MainActivity) getActivity()).showSort();
        }
    }


    /**
     * @param holder
     * @param cbBanner
     */
    private void setTopBannerViewHolder(BannerViewHolder holder, ConvenientBanner cbBanner) {
        // Installs the top banner's pages over bannerList with ImageHolder pages and the default
        // indicators. The holder argument is not read here; the caller builds it for its
        // constructor side effects.
        cbBanner.setPages(new CBViewHolderCreator() {
            @Override
            public Object createHolder() {
                return new ImageHolder();
            }
        }, bannerList).setPageIndicator(new int[]{R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused});
    }

    /**
     * 广告横幅
     *
     * @param holder
     * @param cbBanner
     */
    private void setAdBannerViewHolder(HorBannerViewHolder holder, ConvenientBanner cbBanner) {
        // Installs the ad banner's pages over adList with NewImageHolder pages; the holder
        // argument is not read and is passed as null.
        cbBanner.setPages(new CBViewHolderCreator() {
            @Override
            public Object createHolder() {
                return new NewImageHolder();
            }
        }, adList).setPageIndicator(new int[]{R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused});
    }


    /**
     * banner 跳转
     *
     * @param data
     */
    void bannerJump(BannerValue data) {
        // Routes a banner tap by jumptype; unknown types do nothing. Type 0 opens the web page
        // without login. The remaining types require login through checkGoLogin. Service types 1
        // and 11 also need the category in categoryList, and type 111 only triggers the login
        // check.
        switch (data.getJumptype()) {
            // contentid is passed to WebActivity as is.
            case 0://内部页面
                getActivity().startActivity(
                        new Intent(getActivity(), WebActivity.class).putExtra("contentid", data.getContentid()));
                break;
            case 1://跳转服务二级页面
                // Type 1 checks login first, then the category; an unopened category shows the
                // shared "service not open" toast and returns.
                if (((BaseActivity) getActivity()).checkGoLogin()) {
                    if (!CommonUtils.getCategoryCanUse(data.getCategoryid(), categoryList)) {
                        String msg = getString(R.string.service_not_open);
                        CommonUtils.showCenterToast(getActivity(), msg, Toast.LENGTH_SHORT);
                        return;
                    }
                    // The order-page visit is recorded before navigating, so it counts even if the
                    // target activity fails to open.
                    CommonUtils.orderPageVisit(getContext(), data.getCategoryid());
                    jumpByBannerCategory(data.getCategoryid(), data.getSecondname(), data.getThirdname(), data.getNeedpic());
                }
                break;
            // Type 11 reaches the same-name helper with thirdid fixed to "0" and contentid as the
            // link; the helper repeats the login and category checks.
            case 11://跳转服务二级页面
                if (((BaseActivity) getActivity()).checkGoLogin())
                    if (CommonUtils.getCategoryCanUse(data.getCategoryid(), categoryList)) {
                        doJumpWithThirdid(data.getCategoryid(), data.getSecondname(), data.getNeedpic(), data.getContentid(), "0");
                    } else {
                        String msg = getString(R.string.service_not_open);
                        CommonUtils.showCenterToast(getActivity(), msg, Toast.LENGTH_SHORT);
                    }


                break;
            case 2://邀请有礼
                if (((BaseActivity) getActivity()).checkGoLogin()) {
                    CommonUtils.jumpInviteWeb(getActivity());
                }
                break;
            // Web page with its own header; the second name becomes the title, an empty one gives
            // a blank title, and the visit is recorded as "bill_detail".
            case 3://跳转Web 自带头部，头部文字为标题
                if (((BaseActivity) getActivity()).checkGoLogin()) {
                    CommonUtils.SaveVisitCount(getActivity(), "bill_detail");
                    String title = "";
                    if (!TextUtils.isEmpty(data.getSecondname())) {
                        title = data.getSecondname();
                    }
                    getActivity().startActivity(
                            new Intent(getActivity(), AccountWebActivity.class).putExtra("contentid", data.getContentid()).putExtra("title", title));
                }

                break;
            // Passes today's sign state from the user info to the sign-in screen.
            case 4://签到
                if (((BaseActivity) getActivity()).checkGoLogin()) {
                    int sign = MyApplication.mUserInfo.getToday_sign();
                    Intent intent = new Intent(getActivity(), SignActivity.class);
                    intent.putExtra("sign", sign);
                    startActivity(intent);
                }

                break;
            case 5://积分界面
                if (((BaseActivity) getActivity()).checkGoLogin())
                    startActivity(new Intent(getActivity(), PointActivity.class));
                break;
            case 6://跳转余额界面
                if (((BaseActivity) getActivity()).checkGoLogin())
                    startActivity(new Intent(getActivity(), BalanceActivity.class));
                break;
            case 7:
                if (((BaseActivity) getActivity()).checkGoLogin()) {
                    CommonUtils.jumpInviteWeb(getActivity());
                }
                break;
            case 8:
                if (((BaseActivity) getActivity()).checkGoLogin())
                    startActivity(new Intent(getActivity(), PersonActivity.class));
                break;
            // Only prompts for login; nothing opens afterwards.
            case 111:
                ((BaseActivity) getActivity()).checkGoLogin();
                break;
            case 112: //建行
                if (((BaseActivity) getActivity()).checkGoLogin()) {
                    startActivity(new Intent(getActivity(), CCBMainActivity.class));
                }
                break;
            // Requires both login and a non-empty located city.
            case 121:
                if (((BaseActivity) getActivity()).checkGoLogin() && !TextUtils.isEmpty(city)) {
                    startActivity(new Intent(getActivity(), EventActivity.class));
                }
                break;
            // The visit is recorded under the city prefix plus "banner_tab" before the login
            // check, so logged-out taps also count.
            case 122://元旦活动
                String prex = CommonUtils.getPrexByCity(city);
                if (!TextUtils.isEmpty(prex)) {
                    CommonUtils.SaveVisitCount(getActivity(), prex + "banner_tab");
                }
                if (((BaseActivity) getActivity()).checkGoLogin()) {
                    if (!TextUtils.isEmpty(city)) {
                        startActivity(new Intent(getActivity(), NewYearActivity.class).putExtra("city", city));
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * 按服务类别跳转预约页面（banner 和多功能区共用）
     */
    private void jumpByBannerCategory(int categoryid, String secondname, String thirdname, int needpic) {
        // Maps a service category id to its booking screen. Every target gets home, serverid,
        // title, book_type "1", jumptype "banner" and needpic 0; only case 31 forwards the needpic
        // argument. Ids not listed do nothing.
        switch (categoryid) {
            case 1:
            case 2:
                // Categories 1 and 2 share ServeOneActivity; the id itself tells the screen which
                // one.
                startActivity(new Intent(getActivity(), ServeOneActivity.class).putExtra("home", "home").putExtra("serverid", "" + categoryid).putExtra("title", secondname).putExtra("book_type", "1").putExtra("jumptype", "banner").putExtra("needpic", 0));
                break;
            case 3:
            case 10:
            case 13:
                startActivity(new Intent(getActivity(), ServeRepairActivity.class).putExtra("home", "home").putExtra("serverid", "" + categoryid).putExtra("title", secondname).putExtra("book_type", "1").putExtra("jumptype", "banner").putExtra("needpic", 0).putExtra("thirdname", thirdname));
                break;
            case 4:
                startActivity(new Intent(getActivity(), ServeCookActivity.class).putExtra("home", "home").putExtra("serverid", "" + categoryid).putExtra("title", secondname).putExtra("book_type", "1").putExtra("jumptype", "banner").putExtra("needpic", 0));
                break;
            case 11:
            case 12:
                startActivity(new Intent(getActivity(), ServeHelpActivity.class).putExtra("home", "home").putExtra("serverid", "" + categoryid).putExtra("title", secondname).putExtra("book_type", "1").putExtra("jumptype", "banner").putExtra("needpic", 0));
                break;
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
                startActivity(new Intent(getActivity(), NewServeCareActivity.class).putExtra("home", "home").putExtra("serverid", "" + categoryid).putExtra("title", secondname).putExtra("book_type", "1").putExtra("jumptype", "banner").putExtra("needpic", 0));
                break;
            case 19:
                startActivity(new Intent(getActivity(), ServeWastelandActivity.class).putExtra("home", "home").putExtra("serverid", "" + categoryid).putExtra("title", secondname).putExtra("book_type", "1").putExtra("jumptype", "banner").putExtra("needpic", 0));
                break;
            case 20:
            case 21:
                startActivity(new Intent(getActivity(), ServeRemovehchoActivity.class).putExtra("home", "home").putExtra("serverid", "" + categoryid).putExtra("title", secondname).putExtra("book_type", "1").putExtra("jumptype", "banner").putExtra("needpic", 0));
                break;
            // Category 22 passes the id under "categoryid" rather than "serverid", matching the
            // seckill list screen's extras.
            case 22:
                startActivity(new Intent(getActivity(), SeckillMoreActivity.class).putExtra("home", "home").putExtra("categoryid", "" + categoryid).putExtra("title", secondname).putExtra("book_type", "1").putExtra("jumptype", "banner").putExtra("needpic", 0));
                break;
            case 25:
            case 100:
                startActivity(new Intent(getActivity(), ServerCleanPackageActivity.class).putExtra("home", "home").putExtra("serverid", "" + categoryid).putExtra("title", secondname).putExtra("book_type", "1").putExtra("jumptype", "banner").putExtra("needpic", 0));
                break;
            // 26 is the package root: it switches to the sort tab instead of opening a booking
            // screen.
            case 26:
                switchToTaoCanPage();
                break;
            case 27:
                startActivity(new Intent(getActivity(), ServeHelpActivity.class).putExtra("home", "home").putExtra("serverid", "" + categoryid).putExtra("title", secondname).putExtra("book_type", "1").putExtra("jumptype", "banner").putExtra("needpic", 0).putExtra("thirdname", thirdname));
                break;
            case 29:
            case 30:
                startActivity(new Intent(getActivity(), ServerNewCleanActivity.class).putExtra("home", "home").putExtra("serverid", "" + categoryid).putExtra("title", secondname).putExtra("book_type", "1").putExtra("jumptype", "banner").putExtra("needpic", 0));
                break;
            // Old-age care uses its own booking screen and is the only target that forwards
            // needpic.
            case 31:
                //老人关爱
                jumpOldSupportActivity("" + categoryid, secondname, needpic);
                break;
            case 32:
                startActivity(new Intent(getActivity(), OldRepairActivity.class).putExtra("home", "home").putExtra("serverid", "" + categoryid).putExtra("title", secondname).putExtra("book_type", "1").putExtra("jumptype", "banner").putExtra("needpic", 0));
                break;
            case 33:
                startActivity(new Intent(getActivity(), MonthCareActivity.class).putExtra("home", "home").putExtra("serverid", "" + categoryid).putExtra("title", secondname).putExtra("book_type", "1").putExtra("jumptype", "banner").putExtra("needpic", 0));
                break;
            default:
                break;
        }
    }

    /**
     * Routes a round-tile tap the same way bannerJump routes banners, per jumptype, with the same
     * login and category gates. The difference is type 11, which forwards the tile's own thirdid.
     */
    void multifunctionJump(RoundValues data) {
        switch (data.getJumptype()) {
            case 0://内部页面
                getActivity().startActivity(
                        new Intent(getActivity(), WebActivity.class).putExtra("contentid", data.getContentid()));
                break;
            case 1://跳转服务二级页面
                if (((BaseActivity) getActivity()).checkGoLogin()) {
                    if (!CommonUtils.getCategoryCanUse(data.getCategoryid(), categoryList)) {
                        String msg = getString(R.string.service_not_open);
                        CommonUtils.showCenterToast(getActivity(), msg, Toast.LENGTH_SHORT);
                        return;
                    }
                    CommonUtils.orderPageVisit(getContext(), data.getCategoryid());
                    jumpByBannerCategory(data.getCategoryid(), data.getSecondname(), data.getThirdname(), data.getNeedpic());
                }
                break;
            case 11://跳转服务二级页面

                if (((BaseActivity) getActivity()).checkGoLogin())
                    if (CommonUtils.getCategoryCanUse(data.getCategoryid(), categoryList)) {
                        // The tile's numeric thirdid is passed as text; for banners this value is
                        // fixed at "0".
                        doJumpWithThirdid(data.getCategoryid(), data.getSecondname(), data.getNeedpic(), data.getContentid(), "" + data.getThirdid());
                    } else {
                        String msg = getString(R.string.service_not_open);
                        CommonUtils.showCenterToast(getActivity(), msg, Toast.LENGTH_SHORT);
                    }

                break;
            case 2://邀请有礼
                if (((BaseActivity) getActivity()).checkGoLogin()) {
                    CommonUtils.jumpInviteWeb(getActivity());
                }
                break;
            case 3://跳转Web 自带头部，头部文字为标题
                if (((BaseActivity) getActivity()).checkGoLogin()) {
                    CommonUtils.SaveVisitCount(getActivity(), "bill_detail");
                    String title = "";
                    if (!TextUtils.isEmpty(data.getSecondname())) {
                        title = data.getSecondname();
                    }
                    getActivity().startActivity(
                            new Intent(getActivity(), AccountWebActivity.class).putExtra("contentid", data.getContentid()).putExtra("title", title));
                }

                break;
            case 4://签到
                if (((BaseActivity) getActivity()).checkGoLogin()) {
                    int sign = MyApplication.mUserInfo.getToday_sign();
                    Intent intent = new Intent(getActivity(), SignActivity.class);
                    intent.putExtra("sign", sign);
                    startActivity(intent);
                }

                break;
            case 5://积分界面
                if (((BaseActivity) getActivity()).checkGoLogin())
                    startActivity(new Intent(getActivity(), PointActivity.class));
                break;
            case 6://跳转余额界面
                if (((BaseActivity) getActivity()).checkGoLogin())
                    startActivity(new Intent(getActivity(), BalanceActivity.class));
                break;
            case 7:
                if (((BaseActivity) getActivity()).checkGoLogin()) {
                    CommonUtils.jumpInviteWeb(getActivity());
                }
                break;
            case 8:
                if (((BaseActivity) getActivity()).checkGoLogin())
                    startActivity(new Intent(getActivity(), PersonActivity.class));
                break;
            case 111:
                ((BaseActivity) getActivity()).checkGoLogin();
                break;
            case 112: //建行
                if (((BaseActivity) getActivity()).checkGoLogin()) {
                    startActivity(new Intent(getActivity(), CCBMainActivity.class));
                }
                break;
            case 121:
                if (((BaseActivity) getActivity()).checkGoLogin() && !TextUtils.isEmpty(city)) {
                    startActivity(new Intent(getActivity(), EventActivity.class));
                }
                break;
            case 122://元旦活动
                String prex = CommonUtils.getPrexByCity(city);
                if (!TextUtils.isEmpty(prex)) {
                    CommonUtils.SaveVisitCount(getActivity(), prex + "banner_tab");
                }
                if (((BaseActivity) getActivity()).checkGoLogin()) {
                    if (!TextUtils.isEmpty(city)) {
                        startActivity(new Intent(getActivity(), NewYearActivity.class).putExtra("city", city));
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Records one read of a headline and, on success, pulls to refresh so the updated count shows.
     * An empty id returns before anything is sent.
     */
    public void AddReadNumber(String HeaderId) {


        AddReadNumber addReadNumber = CommonUtils.buildRetrofit("https://www.homeservice.example/api/", mBaseActivity).create(AddReadNumber.class);
        AddReadNumberParams addReadNumberParams = new AddReadNumberParams();
        // The check comes after building the proxy and params, so an empty id still costs those
        // objects but no request.
        if (TextUtils.isEmpty(HeaderId)) {
            return;
        }
        addReadNumberParams.setHeadid(HeaderId);
        addReadNumberParams.initAccesskey();

        addReadNumber.addReadNumber(CommonUtils.getPostMap(addReadNumberParams)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {

                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult t) {
                        // autoRefresh reloads the whole home page through onRefreshBegin, not just
                        // the headline list.
                        ptrFrameLayout.autoRefresh();
                    }

                    @Override
                    public void onNetError() {

                    }

                    @Override
                    public void onError(String code, String msg) {

                    }
                });

            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {

            }

        });
    }


    /**
     * Loads the home payload for the current city. It refills every shared list present in the
     * result, rebuilds colorList and categoryList, shows the list and notifies the single row,
     * then fetches packages. Server code "575" clears the sections and shows the "not open"
     * overlay. A failed request while offline shows the placeholder banner and a tap-to-retry
     * overlay.
     */
    private void doGetHomeData() {
        // Saves the city to file before the request, so it is stored even if the load fails.
        CommonUtils.setFileCity(getActivity(), city);
        GetHomeData getHomeData = CommonUtils.buildRetrofit("https://www.homeservice.example/api/", mBaseActivity).create(GetHomeData.class);
        GetHomeDataParam getHomeDataParam = new GetHomeDataParam();
        // An empty city falls back to the fixed default district, so the request always carries
        // one.
        if (!CommonUtils.isEmpty(city)) {
            getHomeDataParam.setCity(city);
        } else {
            getHomeDataParam.setCity("诸暨市");
        }

        // A logged-out user sends userid 0, as text.
        getHomeDataParam.setUserid("" + MyApplication.mUserInfo.getUserid());
        getHomeDataParam.initAccesskey();

        // Set before enqueueing so the load-more listener waits until a response or failure clears
        // it.
        isLoading = true;
        getHomeData.getHomeData(CommonUtils.getPostMap(getHomeDataParam)).enqueue(new Callback<GetHomeDataResult>() {
            @Override
            public void onResponse(Call<GetHomeDataResult> call, final Response<GetHomeDataResult> response) {

                // Cleared and the pull header closed before the body is inspected, so a malformed
                // body cannot leave the page in a loading state.
                isLoading = false;
                ptrFrameLayout.refreshComplete();


                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<GetHomeDataResult>() {
                    @Override
                    public void onSuccess(GetHomeDataResult t) {
                        // The result field is a JSON string, parsed a second time into the full
                        // model; an empty string skips the refresh.
                        if (!CommonUtils.isEmpty(t.getResult())) {
                            Gson gson = new Gson();
                            // The anonymous TypeToken subclass keeps the generic type for Gson.
                            GetHomeDataResult result = gson.fromJson(t.getResult(), new TypeToken<GetHomeDataResult>() {
                            }.getType());
                            if (!CommonUtils.isEmpty(result.getBargain_entry_pagenum())) {
                                visitCount = result.getBargain_entry_pagenum();
                            }

                            if (result.getDays() != null) {
                                Constants.days = result.getDays();
                            }

                            // Each section is replaced only when its field is non-null, so a
                            // payload without a list keeps the previous contents rather than
                            // emptying it.
                            if (result.getBannerList() != null) {
                                bannerList.clear();
                                bannerList.addAll(result.getBannerList());
                                // mBanner is null before the row's first bind; the catch absorbs
                                // that NullPointerException, and the row's bind installs the pages
                                // later.
                                try {
                                    mBanner.notifyDataSetChanged();
                                } catch (Exception e) {
                                    //ignore
                                }
                            }

                            if (result.getIconList() != null) {
                                iconList.clear();
                                iconList.addAll(result.getIconList());
                            }

                            //广告横幅
                            if (result.getAdList() != null) {
                                adList.clear();
                                adList.addAll(result.getAdList());
                            }

                            if (result.getHomeList() != null) {
                                homeList.clear();
                                homeList.addAll(result.getHomeList());
                            }

                            if (result.getRepairList() != null) {
                                repairList.clear();
                                repairList.addAll(result.getRepairList());
                            }

                            if (result.getMediumList() != null) {
                                mediumList.clear();
                                mediumList.addAll(result.getMediumList());
                            }


                            if (result.getAuntList() != null) {
                                auntList.clear();
                                auntList.addAll(result.getAuntList());
                            }


                            if (result.getModuleList() != null) {
                                moduleList.clear();
                                moduleList.addAll(result.getModuleList());
                            }

                            if (result.getModuleListA() != null) {
                                moduleListA.clear();
                                moduleListA.addAll(result.getModuleListA());
                            }

                            if (result.getModuleListB() != null) {
                                moduleListB.clear();
                                moduleListB.addAll(result.getModuleListB());
                            }

                            if (result.getModuleListC() != null) {
                                moduleListC.clear();
                                moduleListC.addAll(result.getModuleListC());
                            }

                            //多功能
                            if (result.getRoundValues() != null) {
                                roundValuesList.clear();
                                roundValuesList.addAll(result.getRoundValues());
                            }

                            //新闻头条
                            if (result.getHeadlineList() != null) {
                                headLineValueList.clear();
                                headLineValueList.addAll(result.getHeadlineList());

                            }


                            //秒杀专区
                            if (result.getSeckillList() != null) {
                                secKillListBeanList.clear();
                                secKillListBeanList.addAll(result.getSeckillList());
                            }

                            //主标题，副标题
                            if (result.getHomeTitle() != null) {
                                homeTitle = result.getHomeTitle();
                            }


                            // Colours follow bannerList order with blanks skipped, giving
                            // ImageHolder one entry per coloured banner.
                            colorList.clear();
                            for (int i = 0; i < bannerList.size(); i++) {
                                if (!TextUtils.isEmpty(bannerList.get(i).getColor())) {
                                    colorList.add(bannerList.get(i).getColor());
                                }
                            }
                            blank_view.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.VISIBLE);
                            dialog.dismiss();

                            // categoryList is replaced wholesale, and every jump helper checks
                            // against it; addAll requires the payload to include the list.
                            categoryList.clear();
                            categoryList.addAll(result.getCategoryList());

                            rl_not_open.setVisibility(View.GONE);
                            // Shows the "no more" row and hides both overlays before a single
                            // notify rebinds every section.
                            showNoMore = true;

                            rl_not_network.setVisibility(View.GONE);
                            // Rebinds the one home row, and with it every section via
                            // holdercontrolView; the package request that follows fills
                            // taoCanDatas and notifies again.
                            itemAdapter.notifyDataSetChanged();
                            dialog.dismiss();

                            //加载套餐
                            getHomeTaoCanList(city);


                        }

                    }

                    // A network error only closes the dialog; the previous data stays on screen.
                    @Override
                    public void onNetError() {
                        dialog.dismiss();
                    }

                    // Server errors carry a code; only "575" changes the page, and it needs the
                    // raw body's result to read the banners the server still sends.
                    @Override
                    public void onError(String code, String msg) {
                        dialog.dismiss();
                        if (!TextUtils.isEmpty(code)) {
                            // Reads from the captured Response, since onError gets only the code
                            // and message.
                            if (!CommonUtils.isEmpty(response.body().getResult())) {
                                Gson gson = new Gson();
                                GetHomeDataResult result = gson.fromJson(response.body().getResult(), new TypeToken<GetHomeDataResult>() {
                                }.getType());
                                // "575" empties the sections and shows the "not open" overlay. Any
                                // banners the server still sends are kept and notified; without
                                // banners only the rebind happens.
                                if ("575".equals(code)) {

                                    clearSomeData();

                                    // The branches below run the same rebind and overlay steps;
                                    // only the first also refills the banners.
                                    if (result.getBannerList() != null && result.getBannerList().size() > 0) {
                                        bannerList.clear();
                                        bannerList.addAll(result.getBannerList());
                                        try {
                                            mBanner.notifyDataSetChanged();
                                        } catch (Exception e) {
                                            //ignore
                                        }
                                        itemAdapter.notifyDataSetChanged();

                                        rl_not_open.setVisibility(View.VISIBLE);
                                        rl_not_network.setVisibility(View.GONE);
                                        showNoMore = false;

                                    } else if (result.getBannerList() == null || result.getBannerList().size() == 0) {

                                        itemAdapter.notifyDataSetChanged();

                                        rl_not_open.setVisibility(View.VISIBLE);
                                        rl_not_network.setVisibility(View.GONE);
                                        showNoMore = false;

                                    } else {

                                        itemAdapter.notifyDataSetChanged();

                                        rl_not_open.setVisibility(View.VISIBLE);
                                        rl_not_network.setVisibility(View.GONE);
                                        showNoMore = false;


                                    }

                                }
                            }


                        }


                    }
                });
            }

            // Only a device without network gets the offline placeholder and retry overlay; with a
            // connection the current data stays. Both cases close the pull header, clear isLoading
            // and show a toast.
            @Override
            public void onFailure(Call<GetHomeDataResult> call, Throwable t) {
                dialog.dismiss();
                //使用默认数据
                Context context = getActivity().getApplicationContext();
                // Uses the application context so the network check does not hold the activity.
                if (!CommonUtils.isNetworkAvailable(context)) {

                    clearSomeData();


                    // clearSomeData has just emptied bannerList, so afterwards the banner shows
                    // only the single placeholder page.
                    initNoNetWorkData();
                    bannerList.addAll(defaultBannerList);
                    try {
                        mBanner.notifyDataSetChanged();
                    } catch (Exception e) {
                        //ignore
                    }
                    itemAdapter.notifyDataSetChanged();

                    rl_not_network.setVisibility(View.VISIBLE);
                    rl_not_open.setVisibility(View.GONE);
                    showNoMore = false;

                    // Tapping the no-network overlay retries doGetHomeData with the same city.
                    rl_not_network.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            doGetHomeData();
                        }
                    });

                }
                // The pull header must close on failure too, or it would stay spinning.
                ptrFrameLayout.refreshComplete();
                isLoading = false;
                MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Empties the lists behind the visible sections and categoryList. homeList, repairList,
     * moduleList and headLineValueList keep their contents. With categoryList empty, category
     * checks in the jump helpers see no opened services until the next successful load.
     */
    private void clearSomeData() {
        //数据清空
        categoryList.clear();
        // All these fields are initialised at declaration, so the null checks do not fail in the
        // shown code.
        if (bannerList != null) {
            bannerList.clear();
        }
        if (iconList != null) {
            iconList.clear();
        }

        if (adList != null) {
            adList.clear();
        }

        if (auntList != null) {
            auntList.clear();
        }

        if (secKillListBeanList != null) {
            secKillListBeanList.clear();
        }

        if (moduleListA != null) {
            moduleListA.clear();
        }
        if (moduleListB != null) {
            moduleListB.clear();
        }
        if (moduleListC != null) {
            moduleListC.clear();
        }


        if (mediumList != null) {
            mediumList.clear();
        }

        if (taoCanDatas != null) {
            taoCanDatas.clear();
        }

        if (roundValuesList != null) {
            roundValuesList.clear();
        }

    }

    private void doGetHomeDataMore() {
    }

    /**
     * Form-encoded POST for the home payload, relative to the API base given to buildRetrofit;
     * CommonUtils.getPostMap supplies the fields.
     */
    private interface GetHomeData {
        @FormUrlEncoded
        @POST("home/v1/homeUser")
        Call<GetHomeDataResult> getHomeData(@FieldMap Map<String, Object> fileds);
    }

    /**
     * Sends a scanned invite code with the user id; used by bindAccount.
     */
    private interface BindAccountInfo {
        @FormUrlEncoded
        @POST("user/invite")
        Call<BaseResult> bindAccountInfo(@FieldMap Map<String, Object> fileds);
    }

    /**
     * Requests the invite reward for the user; its result holds the coupon list shown by
     * inviteAward.
     */
    private interface InviteAward {
        @FormUrlEncoded
        @POST("home/inviteAward")
        Call<BaseResult> inviteAward(@FieldMap Map<String, Object> fileds);
    }

    /**
     * Records a headline read by its head id.
     */
    private interface AddReadNumber {
        @FormUrlEncoded
        @POST("home/addNewsReading")
        Call<BaseResult> addReadNumber(@FieldMap Map<String, Object> fileds);
    }

    /**
     * Load-more variant of the home payload, with the same fields and result type as GetHomeData.
     */
    private interface GetHomeDataMore {
        @FormUrlEncoded
        @POST("home/more")
        Call<GetHomeDataResult> getHomeData(@FieldMap Map<String, Object> fileds);
    }

    /**
     * Open-city list; the result contains one array per initial letter.
     */
    private interface City {
        @FormUrlEncoded
        @POST("system/newCityList")
        Call<BaseResult> GetCity(@FieldMap Map<String, Object> fileds);
    }

    /**
     * Activity pop-up state for a city and type, read by GetMovieDialogState.
     */
    private interface GetMovieDialogState {
        @FormUrlEncoded
        @POST("home/activityDialog")
        Call<BaseResult> getMovieDialogState(@FieldMap Map<String, Object> fileds);
    }


    /**
     * Holds every section of the single fresh_layout row; holdercontrolView toggles and fills them
     * on each bind.
     */
    private class HomeMainViewHolder extends RecyclerView.ViewHolder {
        View topBannerView;
        View iconView;
        View adView;
        View auntView;
        View taocanView;
        View hotView;
        View latest_taocan_view;
        RecyclerView taocan_recyclerview;
        TextView tv_taocan_title;
        RecyclerView hot_recyclerview;
        TextView tv_hot_title;


        RecyclerView latest_taocan_recyclerview;
        TextView tv_more_taocan;

        View latest_hot_view;
        ImageView iv_hot_one, iv_hot_two, iv_hot_three, iv_hot_four;
        TextView tv_more_service;

        View many_fun_view;
        ImageView pop_one, pop_two, pop_three;


        View bottomview;

        private HomeMainViewHolder(View view) {
            super(view);
            topBannerView = view.findViewById(R.id.view_banner_layout);
            iconView = view.findViewById(R.id.view_icon_layout);
            adView = view.findViewById(R.id.view_ad_layout);
            auntView = view.findViewById(R.id.view__not_autopollaunt_layout);
            taocanView = view.findViewById(R.id.view_home_taocan_list_item);
            hotView = view.findViewById(R.id.view_hot_service_list_item);
            latest_taocan_view = view.findViewById(R.id.view_latest_taocan_list_item);
            // The package, hot and latest-package sections reuse a layout whose list has the same
            // id, so each lookup is scoped to its section's subtree instead of the whole row.
            taocan_recyclerview = (RecyclerView) taocanView.findViewById(R.id.home_taocan_recyclerview);
            tv_taocan_title = (TextView) taocanView.findViewById(R.id.tv_title_name);
            hot_recyclerview = (RecyclerView) hotView.findViewById(R.id.home_taocan_recyclerview);
            tv_hot_title = (TextView) hotView.findViewById(R.id.tv_title_name);
            latest_taocan_recyclerview = (RecyclerView) latest_taocan_view.findViewById(R.id.home_taocan_recyclerview);
            tv_more_taocan = (TextView) latest_taocan_view.findViewById(R.id.tv_more_taocan);
            latest_hot_view = view.findViewById(R.id.view_latest_hot_list_item);
            iv_hot_one = (ImageView) latest_hot_view.findViewById(R.id.iv_hot_one);
            iv_hot_two = (ImageView) latest_hot_view.findViewById(R.id.iv_hot_two);
            iv_hot_three = (ImageView) latest_hot_view.findViewById(R.id.iv_hot_three);
            iv_hot_four = (ImageView) latest_hot_view.findViewById(R.id.iv_hot_four);
            tv_more_service = (TextView) latest_hot_view.findViewById(R.id.tv_more_service);
            many_fun_view = view.findViewById(R.id.view__many_fuction);
            pop_one = (ImageView) many_fun_view.findViewById(R.id.pop_one);
            pop_two = (ImageView) many_fun_view.findViewById(R.id.pop_two);
            pop_three = (ImageView) many_fun_view.findViewById(R.id.pop_three);
            bottomview = view.findViewById(R.id.view_bottom_item);

        }
    }


    /**
     * Countdown that writes hours and minutes as two single digits each, one character per view.
     */
    private class NewTimeCount extends CountDownTimer {
        private TextView hour_tv_left, hour_tv_right, min_tv_left, min_tv_right;

        public NewTimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        /**
         * Only this constructor attaches the views; a timer built with the two-argument form has
         * none, and its ticks would throw.
         */
        public NewTimeCount(long millisInFuture, long countDownInterval, TextView hour_tv_left, TextView hour_tv_right, TextView min_tv_left, TextView min_tv_right) {
            this(millisInFuture, countDownInterval);

            this.hour_tv_left = hour_tv_left;
            this.hour_tv_right = hour_tv_right;


            this.min_tv_left = min_tv_left;
            this.min_tv_right = min_tv_right;
        }

        /**
         * Finishing zeroes the minute digits only; the hour views keep their last tick.
         */
        @Override
        public void onFinish() {//计时完毕
            cancel();
            min_tv_left.setText("0");
            min_tv_right.setText("0");

        }

        @Override
        public void onTick(long millisUntilFinished) {
            // secToDayTime gets whole seconds; 5,400,000 ms, for example, becomes 5,400 seconds.
            // Indexes 1 and 2 are read as hours and minutes, each needing at least two characters.
            String[] splits = CommonUtils.secToDayTime(millisUntilFinished / 1000);

            // Splits each two-character part into its digits; a shorter part makes substring throw
            // StringIndexOutOfBoundsException.
            hour_tv_left.setText(splits[1].substring(0, 1));
            hour_tv_right.setText(splits[1].substring(1, 2));
            min_tv_left.setText(splits[2].substring(0, 1));
            min_tv_right.setText(splits[2].substring(1, 2));

        }
    }


    /**
     * Views of a seckill card: four time digits, three pictures, title and price text.
     */
    private class HomeSecKillHolder extends RecyclerView.ViewHolder {
        TextView tv_hour_left, tv_hour_right, tv_min_left, tv_min_right;
        RoundedImageView iv_sec_one, iv_sec_two, iv_sec_three;
        TextView tv_title;
        TextView tv_content;

        LinearLayout ll_time;

        private HomeSecKillHolder(View itemView) {
            super(itemView);
            tv_hour_left = (TextView) itemView.findViewById(R.id.tv_hour_left);
            tv_hour_right = (TextView) itemView.findViewById(R.id.tv_hour_right);
            tv_min_left = (TextView) itemView.findViewById(R.id.tv_min_left);
            tv_min_right = (TextView) itemView.findViewById(R.id.tv_min_right);
            iv_sec_one = (RoundedImageView) itemView.findViewById(R.id.iv_sec_one);
            iv_sec_two = (RoundedImageView) itemView.findViewById(R.id.iv_sec_two);
            iv_sec_three = (RoundedImageView) itemView.findViewById(R.id.iv_sec_three);
            tv_title = (TextView) itemView.findViewById(R.id.tv_top_text);
            tv_content = (TextView) itemView.findViewById(R.id.iv_price_text);
            ll_time = (LinearLayout) itemView.findViewById(R.id.ll_time);

        }
    }

    /**
     * Views of a section with a grid list and a title.
     */
    private class HomeHotSerHolder extends RecyclerView.ViewHolder {
        RecyclerView recy_taocan;
        TextView tv_title;

        private HomeHotSerHolder(View itemView) {
            super(itemView);
            recy_taocan = (RecyclerView) itemView.findViewById(R.id.home_taocan_recyclerview);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title_name);
        }
    }

    /**
     * Same view set as HomeHotSerHolder, looked up by the same ids.
     */
    private class HomeTaoCanHolder extends RecyclerView.ViewHolder {
        RecyclerView recy_taocan;
        TextView tv_title;

        private HomeTaoCanHolder(View itemView) {
            super(itemView);
            recy_taocan = (RecyclerView) itemView.findViewById(R.id.home_taocan_recyclerview);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title_name);
        }
    }

    /**
     * Wraps the icon grid's inner RecyclerView.
     */
    private class IconHolder extends RecyclerView.ViewHolder {
        RecyclerView iconView;

        private IconHolder(View itemView) {
            super(itemView);
            iconView = (RecyclerView) itemView.findViewById(R.id.home_icon_recyclerview);
        }
    }

    /**
     * Its constructor publishes the top banner and arc header to mBanner and ll_top, which is why
     * holdercontrolView builds one before installing banner pages.
     */
    private class BannerViewHolder extends RecyclerView.ViewHolder {
        private BannerViewHolder(View itemView) {
            super(itemView);
            mBanner = (ConvenientBanner) itemView.findViewById(R.id.banner);
            ll_top = (LGradientArcHeaderView) itemView.findViewById(R.id.ll_top);
        }
    }

    /**
     * Views of an ad picture card with its day/hour/minute/second countdown row.
     */
    private class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView mPic;
        LinearLayout skill_time_rl;
        TextView day_tv, hour_tv, min_tv, second_tv;

        private ImageViewHolder(View itemView) {
            super(itemView);
            mPic = (ImageView) itemView.findViewById(R.id.top_pic);
            skill_time_rl = (LinearLayout) itemView.findViewById(R.id.skill_time_rl);
            day_tv = (TextView) itemView.findViewById(R.id.day_tv);
            hour_tv = (TextView) itemView.findViewById(R.id.hour_tv);
            min_tv = (TextView) itemView.findViewById(R.id.min_tv);
            second_tv = (TextView) itemView.findViewById(R.id.second_tv);
        }
    }

    /**
     * Binds moduleListB pictures into the package grid. Every cell switches the host to its sort
     * tab on tap, regardless of the entry.
     */
    private class HomeTaoCanAdapter extends RecyclerView.Adapter {


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View item = mBaseActivity.getLayoutInflater().inflate(R.layout.home_taocan_item, parent, false);

            HomeTaocanItemViewHolder vh = new HomeTaocanItemViewHolder(item);
            vh.iv_taocan = (RoundedImageView) item.findViewById(R.id.iv_taocan);
            return vh;

        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position1) {
            if (holder instanceof HomeTaocanItemViewHolder) {
                final int position = position1;
                final HomeTaocanItemViewHolder itemViewHolder = (HomeTaocanItemViewHolder) holder;
                // Reads moduleListB live; getItemCount keeps positions below three and within the
                // list.
                final HomeModelValue data = moduleListB.get(position);

                Glide.with(getActivity()).load(data.getPicurl()).into(itemViewHolder.iv_taocan);

                // The click ignores the bound entry and goes straight to the sort tab, with no
                // login check.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((MainActivity) getActivity()).showSort();
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Caps at three: 5 entries show 3 cells, and 2 entries show 2.
            return moduleListB.size() <= 3 ? moduleListB.size() : 3;
        }
    }

    /**
     * Holds the single rounded picture shared by both package-style adapters.
     */
    private class HomeTaocanItemViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView iv_taocan;


        private HomeTaocanItemViewHolder(View itemView) {
            super(itemView);
            iv_taocan = (RoundedImageView) itemView.findViewById(R.id.iv_taocan);
        }
    }

    /**
     * Binds moduleListA pictures into the hot-service grid, capped at three. Taps go through
     * doJumpWithThirdid with the entry's category, name, needpic, link and thirdid.
     */
    private class HomeHotServiceAdapter extends RecyclerView.Adapter {


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View item = mBaseActivity.getLayoutInflater().inflate(R.layout.home_taocan_item, parent, false);

            HomeTaocanItemViewHolder vh = new HomeTaocanItemViewHolder(item);
            vh.iv_taocan = (RoundedImageView) item.findViewById(R.id.iv_taocan);
            return vh;

        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position1) {
            if (holder instanceof HomeTaocanItemViewHolder) {
                final int position = position1;
                final HomeTaocanItemViewHolder itemViewHolder = (HomeTaocanItemViewHolder) holder;
                final HomeModelValue data = moduleListA.get(position);
                Glide.with(getActivity()).load(data.getPicurl()).into(itemViewHolder.iv_taocan);

                // The click re-reads moduleListA at the bound position when tapped; a reload
                // between bind and tap changes which entry is used.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doJumpWithThirdid(moduleListA.get(position).getCategoryid(),
                                moduleListA.get(position).getName(),
                                moduleListA.get(position).getNeedpic(), moduleListA.get(position).getLink(), moduleListA.get(position).getThirdid());
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Same three-cell cap as the package grid.
            return moduleListA.size() <= 3 ? moduleListA.size() : 3;
        }
    }

    /**
     * The home page as a single row. Creation does the one-time setup; every bind refreshes all
     * sections through holdercontrolView.
     */
    private class ItemAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with a null parent, so layout_* attributes on the layout's root are not
            // applied.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.fresh_layout, null, false);
            HomeMainViewHolder holder = new HomeMainViewHolder(view);
            // The aunt section's click is set once here: it needs login, records "ad_to_topaunt"
            // and opens the more-aunts list.
            holder.auntView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((BaseActivity) getActivity()).checkGoLogin()) {
                        CommonUtils.SaveVisitCount(getActivity(), "ad_to_topaunt");
                        startActivity(new Intent(getActivity(), AuntMoreActivity.class));
                    }
                }
            });
            // Exposes the banner container and sizes its height from its width using the pair 750
            // and 355.
            ll_banner = (LinearLayout) holder.topBannerView.findViewById(R.id.ll_banner);
            ConvenientBanner topBanner = (ConvenientBanner) holder.topBannerView.findViewById(R.id.banner);
            CommonUtils.changeLinerHeightByWidth(ll_banner, getActivity(), 750, 355);
            // Both banners autoplay at 5000 ms per page and show dots from page_indicatorId.
            topBanner.startTurning(5000);
            topBanner.setPageIndicator(page_indicatorId);
            topBanner.setPointViewVisible(true);
            ConvenientBanner adBanner = (ConvenientBanner) holder.adView.findViewById(R.id.banner);
            adBanner.startTurning(5000);
            adBanner.setPageIndicator(page_indicatorId);
            adBanner.setPointViewVisible(true);
            // Both grids get three columns here, once per row creation.
            GridLayoutManager taocanManager = new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false);
            holder.taocan_recyclerview.setLayoutManager(taocanManager);
            // Item decorations add up each time one is added, so spacing is attached at creation
            // and not on bind.
            holder.taocan_recyclerview.addItemDecoration(new GridSpacingItemDecoration(3, getResources().getDimensionPixelSize(R.dimen.padding_middle), true));
            holder.taocan_recyclerview.setHasFixedSize(true);
            GridLayoutManager hotManager = new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false);
            holder.hot_recyclerview.setLayoutManager(hotManager);
            holder.hot_recyclerview.addItemDecoration(new GridSpacingItemDecoration(3, getResources().getDimensionPixelSize(R.dimen.padding_middle), true));
            holder.hot_recyclerview.setHasFixedSize(true);
            LinearLayoutManager latestManager = new LinearLayoutManager(getActivity());
            holder.latest_taocan_recyclerview.setLayoutManager(latestManager);
            // A new adapter over taoCanDatas is stored in the field for each created row, so later
            // notifies reach the adapter of the current row.
            taoCanAdapter = new HomeBotTaoCanAdapter(getContext(), taoCanDatas, "保洁套餐", "26");
            holder.latest_taocan_recyclerview.setAdapter(taoCanAdapter);
            return holder;
        }

        /**
         * Each bind runs holdercontrolView over the single row, so notifyDataSetChanged rebuilds
         * every section from the shared lists.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof HomeMainViewHolder) {
                holdercontrolView((HomeMainViewHolder) holder);
            }
        }

        @Override
        public int getItemCount() {
            return getNum();
        }

        /**
         * Always one: the whole home page is the one fresh_layout row.
         */
        private int getNum() {
            return 1;
        }
    }

    /**
     * Views of a footer row: icon, text and a "more" container.
     */
    private class FootViewHolder extends RecyclerView.ViewHolder {
        ImageView mIcon;
        TextView mTv;
        LinearLayout mMore;

        private FootViewHolder(View itemView) {
            super(itemView);
            mIcon = (ImageView) itemView.findViewById(R.id.icon_iv);
            mTv = (TextView) itemView.findViewById(R.id.tv);
            mMore = (LinearLayout) itemView.findViewById(R.id.mMore);
        }
    }

    /**
     * Views of a local news row, including picture, message line and read count.
     */
    private class NewsHolder extends RecyclerView.ViewHolder {
        TextView title_tv, time_tv, msg_tv;
        ImageView pic_iv;
        TextView tv_scanNumber;

        public NewsHolder(View itemView) {
            super(itemView);
            title_tv = (TextView) itemView.findViewById(R.id.title_tv);
            time_tv = (TextView) itemView.findViewById(R.id.time_tv);
            pic_iv = (ImageView) itemView.findViewById(R.id.pic_iv);
            msg_tv = (TextView) itemView.findViewById(R.id.msg_tv);
            tv_scanNumber = (TextView) itemView.findViewById(R.id.tv_scanNumber);
        }
    }

    /**
     * Views of an external news row: title, time and read count, without a picture.
     */
    private class OutNewsHolder extends RecyclerView.ViewHolder {
        TextView title_tv, time_tv;
        TextView tv_scanNumber;

        public OutNewsHolder(View itemView) {
            super(itemView);
            title_tv = (TextView) itemView.findViewById(R.id.title_tv);
            time_tv = (TextView) itemView.findViewById(R.id.time_tv);
            tv_scanNumber = (TextView) itemView.findViewById(R.id.tv_scanNumber);
        }
    }

    /**
     * Views of a rolling aunt card: avatar, name, age, rating, order count and a badge.
     */
    private class AutoPollViewHolder extends RecyclerView.ViewHolder {
        TextView name, age, place_tv, eva;
        RatingBar star_rb;
        ImageViewPlus img_icon;
        ImageView title_iv, img_king;
        FrameLayout avarturl;

        public AutoPollViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name_tv);
            age = (TextView) itemView.findViewById(R.id.age_tv);
            star_rb = (RatingBar) itemView.findViewById(R.id.start_rb);
            place_tv = (TextView) itemView.findViewById(R.id.place_tv);
            img_icon = (ImageViewPlus) itemView.findViewById(R.id.img_icon);
            title_iv = (ImageView) itemView.findViewById(R.id.title_iv);
            img_king = (ImageView) itemView.findViewById(R.id.king_star_iv);
            avarturl = (FrameLayout) itemView.findViewById(R.id.avarturl_cv);
            eva = (TextView) itemView.findViewById(R.id.eva_tv);
        }
    }

    /**
     * A ConvenientBanner page for a BannerValue. Binding sets its click target and picture, then
     * tints the header areas with the colour for the banner's current page.
     */
    private class ImageHolder implements Holder<BannerValue> {
        private RoundedImageView mIV;
        private View mView;

        @Override
        public View createView(Context context) {
            // Inflated without a parent; the layout's root must be a RoundedImageView (item_banner
            // now holds the home tab's GifImageView).
            mIV = (RoundedImageView) LayoutInflater.from(getContext()).inflate(R.layout.item_banner_round, null);
            return mIV;
        }

        /**
         * Runs for each page the banner binds. Click, picture and tint are applied per bind,
         * because the banner reuses these holders for different positions.
         */
        @Override
        public void UpdateUI(final Context context, final int position, final BannerValue data) {
            // The click passes the entry bound here to bannerJump, which handles login and
            // category checks itself.
            mIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bannerJump(data);
                }
            });

            // Loads as a bitmap with centre crop; the same default image covers loading and
            // failure.
            Glide.with(context).load(data.getPicurl()).asBitmap().centerCrop().placeholder(R.mipmap.home_big_default).error(R.mipmap.home_big_default).into(mIV);

            // The tint follows mBanner's current page, not the position being bound, so the header
            // matches the visible banner while pages around it bind.
            int currentItem = mBanner.getCurrentItem();

            // Grey fallback for when the index is outside colorList; for example, current page 3
            // with two colours throws IndexOutOfBoundsException, the catch swallows it and
            // "808080" is used.
            String col = "808080";
            try {
                col = colorList.get(currentItem);
            } catch (Exception e) {

            }
            // The '#' is prepended here because the stored colours lack it; Color.parseColor then
            // needs six or eight hex digits, or it throws IllegalArgumentException, which is not
            // caught here.
            String substring = "#" + col;


            if (!TextUtils.isEmpty(substring)) {
                // One colour paints the arc header, title bar, pull-frame backdrop, spacer and,
                // through setStatusBar, the status bar, so the top of the page reads as one band.
                ll_top.setColors(Color.parseColor(substring), Color.parseColor(substring));
                top_bg.setBackgroundColor(Color.parseColor(substring));
                ptrFrameLayout.setRefreshViewBg(substring);
                ptrFrameLayout.setFragmeLayoutBg(substring);
                ptrFrameLayout.setBackgroundColor(Color.parseColor(substring));
                ll_space.setBackgroundColor(Color.parseColor(substring));
                setStatusBar(substring);
            }


        }
    }

    /**
     * A ConvenientBanner page for an AdValue. Seckill ads (type 4) show a live countdown, and taps
     * route by type: web, company, aunt, seckill list, bargain or assistance.
     */
    private class NewImageHolder implements Holder<AdValue> {
        ImageView mPic;
        LinearLayout skill_time_rl;
        TextView day_tv, hour_tv, min_tv, second_tv;


        @Override
        public View createView(Context context) {
            View view = mBaseActivity.getLayoutInflater().inflate(R.layout.home_pic_item_layout, null, false);
            mPic = (ImageView) view.findViewById(R.id.top_pic);
            skill_time_rl = (LinearLayout) view.findViewById(R.id.skill_time_rl);
            day_tv = (TextView) view.findViewById(R.id.day_tv);
            hour_tv = (TextView) view.findViewById(R.id.hour_tv);
            min_tv = (TextView) view.findViewById(R.id.min_tv);
            second_tv = (TextView) view.findViewById(R.id.second_tv);
            return view;
        }

        /**
         * Binds one ad. The countdown row is visible only for type 4, and the click checks the
         * type at tap time.
         */
        @Override
        public void UpdateUI(final Context context, final int position, final AdValue finalAdValue) {

            // Type 4 shows days, hours, minutes and seconds until the ad's base time.
            if (finalAdValue.getType() == 4) {//秒杀专区
                skill_time_rl.setVisibility(View.VISIBLE);

                // getsectime turns the base time into the remaining milliseconds that TimeCount
                // counts down in 1000 ms steps.
                downtime = CommonUtils.getsectime(finalAdValue.getBasetime());
                // Only one countdown exists; the previous one is cancelled first so two timers
                // never write to views at once.
                if (timecount != null) {
                    timecount.cancel();
                    timecount = null;
                }
                timecount = new TimeCount(downtime, 1000, day_tv, hour_tv, min_tv, second_tv);
                timecount.start();

            } else {
                skill_time_rl.setVisibility(View.GONE);
            }


            Glide.with(getActivity()).load(finalAdValue.getPicurl()).error(R.mipmap.home_small_default).placeholder(R.mipmap.home_small_default).into(mPic);

            // Types 0, 1, 2 and 4 open their screens without login. 101 and 103 need login, and
            // other types do nothing.
            mPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (finalAdValue.getType() == 0) {
                        getActivity().startActivity(
                                new Intent(getActivity(), WebActivity.class).putExtra("contentid", finalAdValue.getContentid()));
                    } else if (finalAdValue.getType() == 1) {
                        getActivity().startActivity(
                                new Intent(getActivity(), CompanyDetailActivity.class).putExtra("companyId", finalAdValue.getContentid()));
                    } else if (finalAdValue.getType() == 2) {
                        getActivity().startActivity(
                                new Intent(getActivity(), AuntDetailActivity.class).putExtra("auntId", finalAdValue.getContentid()));
                    } else if (finalAdValue.getType() == 4) {
                        getActivity().startActivity(
                                new Intent(getActivity(), SeckillMoreActivity.class).putExtra("categoryid", finalAdValue.getContentid()));
                    } else if (finalAdValue.getType() == 101) {
                        if (mBaseActivity.checkGoLogin()) {
                            if (!CommonUtils.isEmpty(visitCount)) {
                                CommonUtils.justSaveVisitCount(mBaseActivity, visitCount);
                            }
                            startActivity(new Intent(getActivity(), BargainActivity.class).putExtra("bargainCity", LocationUtils.locationCity_NoChange));
                        }
                    } else if (finalAdValue.getType() == 103) {
                        // Assistance needs a located city; with none it shows a toast instead of
                        // opening.
                        if (mBaseActivity.checkGoLogin()) {
                            if (!CommonUtils.isEmpty(LocationUtils.locationCity_NoChange)) {
                                startActivity(new Intent(getActivity(), AssistanceActivity.class).putExtra("city", LocationUtils.locationCity_NoChange));
                            } else {
                                ToastUtil.show(context, "定位失败无法参与");
                            }
                        }

                    }
                }
            });
        }
    }

    /**
     * Countdown that writes days, hours, minutes and seconds, each part to its own view.
     */
    class TimeCount extends CountDownTimer {
        private TextView day_tv, hour_tv, min_tv, second_tv;

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        /**
         * Only this constructor attaches the views; the two-argument form leaves them null.
         */
        public TimeCount(long millisInFuture, long countDownInterval, TextView day_tv, TextView hour_tv, TextView min_tv, TextView second_tv) {
            this(millisInFuture, countDownInterval);
            this.day_tv = day_tv;
            this.hour_tv = hour_tv;
            this.min_tv = min_tv;
            this.second_tv = second_tv;
        }

        /**
         * Finishing cancels itself and sets seconds to "00"; the other parts keep their last tick.
         */
        @Override
        public void onFinish() {//计时完毕
            cancel();
            second_tv.setText("00");

        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程
            // Whole seconds go to secToDayTime; for example, 90,061,000 ms becomes 90,061 seconds.
            // Parts 0 to 3 are shown as days, hours, minutes and seconds.
            String[] splits = CommonUtils.secToDayTime(millisUntilFinished / 1000);

            day_tv.setText(splits[0]);
            hour_tv.setText(splits[1]);
            min_tv.setText(splits[2]);
            second_tv.setText(splits[3]);
        }
    }

    /**
     * Its constructor publishes the banner found in the item view to horBanner.
     */
    private class HorBannerViewHolder extends RecyclerView.ViewHolder {
        private HorBannerViewHolder(View itemView) {
            super(itemView);
            horBanner = (ConvenientBanner) itemView.findViewById(R.id.banner);
        }
    }

    /**
     * Endless aunt list. It reports Integer.MAX_VALUE rows and wraps each position onto auntList,
     * so scrolling never reaches an end. With an empty list, rows bind no data.
     */
    private class AutoPollAdapter extends RecyclerView.Adapter {


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View view = mBaseActivity.getLayoutInflater().inflate(R.layout.home_recycleaunt_item, parent, false);
            AutoPollViewHolder autoPollViewHolder = new AutoPollViewHolder(view);
            autoPollViewHolder.img_icon = (ImageViewPlus) view.findViewById(R.id.img_icon);
            autoPollViewHolder.title_iv = (ImageView) view.findViewById(R.id.title_iv);
            autoPollViewHolder.name = (TextView) view.findViewById(R.id.name_tv);
            autoPollViewHolder.age = (TextView) view.findViewById(R.id.age_tv);
            autoPollViewHolder.place_tv = (TextView) view.findViewById(R.id.place_tv);
            autoPollViewHolder.star_rb = (RatingBar) view.findViewById(R.id.start_rb);
            autoPollViewHolder.img_king = (ImageView) view.findViewById(R.id.king_star_iv);
            autoPollViewHolder.eva = (TextView) view.findViewById(R.id.eva_tv);
            return autoPollViewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position1) {

            if (holder instanceof AutoPollViewHolder) {
                final AutoPollViewHolder autoPollViewHolder = (AutoPollViewHolder) holder;
                if (auntList.size() != 0) {
                    // Wraps the position: with 3 aunts, position 7 shows 7 % 3 = 1, the second
                    // aunt.
                    int position = position1 % auntList.size();
                    final AuntValue auntValue = auntList.get(position);
                    if (!CommonUtils.isEmpty(auntValue.getPicurl())) {
                        Glide.with(mBaseActivity).load(auntValue.getPicurl()).transform(new GlideCircleTransform(mBaseActivity)).placeholder(R.mipmap.coupon_logo_ago).error(R.mipmap.coupon_logo_ago).into(autoPollViewHolder.img_icon);
                    } else {
                        autoPollViewHolder.img_icon.setImageResource(R.mipmap.coupon_logo_ago);
                    }
                    if (!CommonUtils.isEmpty(auntValue.getName())) {
                        autoPollViewHolder.name.setText(auntValue.getName());
                    }
                    if (!CommonUtils.isEmpty(auntValue.getAge())) {
                        autoPollViewHolder.age.setText(auntValue.getAge() + "岁");
                    }
                    // The star row gets the score rounded to the nearest whole star.
                    autoPollViewHolder.star_rb.setStar(Math.round(auntValue.getScore()));
                    // BigDecimal from the score's string form avoids binary rounding; 4.7 stays
                    // exactly 4.7.
                    BigDecimal score = new BigDecimal(String.valueOf(auntValue.getScore()));
                    // Dividing by 5 always yields a terminating decimal, so divide needs no
                    // rounding mode and cannot throw ArithmeticException.
                    BigDecimal ratio = score.divide(new BigDecimal(5));
                    //解析评分
                    BigDecimal percent = ratio.multiply(new BigDecimal(100));
                    // intValue truncates: 4.7 / 5 = 0.94, times 100 gives 94, so "94%" is shown.
                    autoPollViewHolder.eva.setText(percent.intValue() + "%好评");
                    if (!CommonUtils.isEmpty(auntValue.getOrder_sumcount())) {
                        autoPollViewHolder.place_tv.setText(auntValue.getOrder_sumcount() + "单");
                    } else {
                        autoPollViewHolder.place_tv.setText("");
                    }

                    // The badge shows for any king_state other than 0.
                    if (auntValue.getKing_state() == 0) {
                        autoPollViewHolder.img_king.setVisibility(View.GONE);
                    } else {
                        autoPollViewHolder.img_king.setVisibility(View.VISIBLE);
                    }
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(getActivity(), AuntActivity.class));
                        }
                    });
                }
            }
        }

        @Override
        public int getItemCount() {
            // Effectively unbounded, so the list can roll without ending; onBindViewHolder maps
            // each position back into auntList.
            return Integer.MAX_VALUE;
        }


    }

    /**
     * RecyclerView version of the ad cards over adList, with the same countdown and the type 0, 1,
     * 2 and 4 routing as NewImageHolder. It shares the one timecount field with the banner pages.
     */
    private class HorAutoPollAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mBaseActivity.getLayoutInflater().inflate(R.layout.home_pic_item_layout, parent, false);

            ImageViewHolder imageViewHolder = new ImageViewHolder(view);
            imageViewHolder.mPic = (ImageView) view.findViewById(R.id.top_pic);
            imageViewHolder.skill_time_rl = (LinearLayout) view.findViewById(R.id.skill_time_rl);
            imageViewHolder.day_tv = (TextView) view.findViewById(R.id.day_tv);
            imageViewHolder.hour_tv = (TextView) view.findViewById(R.id.hour_tv);
            imageViewHolder.min_tv = (TextView) view.findViewById(R.id.min_tv);
            imageViewHolder.second_tv = (TextView) view.findViewById(R.id.second_tv);

            return imageViewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof ImageViewHolder) {
                final ImageViewHolder imgViewHolder = (ImageViewHolder) holder;
                // Read live from adList; getItemCount keeps the position in range.
                final AdValue finalAdValue = adList.get(position);
                if (finalAdValue.getType() == 4) {//秒杀专区
                    imgViewHolder.skill_time_rl.setVisibility(View.VISIBLE);

                    // Same countdown rule as the ad banner pages: the remaining time comes from
                    // the base time, and the one shared timer is replaced.
                    downtime = CommonUtils.getsectime(finalAdValue.getBasetime());
                    if (timecount != null) {
                        timecount.cancel();
                        timecount = null;
                    }
                    timecount = new TimeCount(downtime, 1000, imgViewHolder.day_tv, imgViewHolder.hour_tv, imgViewHolder.min_tv, imgViewHolder.second_tv);
                    timecount.start();

                } else {
                    imgViewHolder.skill_time_rl.setVisibility(View.GONE);
                }


                Glide.with(getActivity()).load(finalAdValue.getPicurl()).error(R.mipmap.home_small_default).placeholder(R.mipmap.home_small_default).into(imgViewHolder.mPic);

                imgViewHolder.mPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Only types 0, 1, 2 and 4 are routed here; other types do nothing.
                        if (finalAdValue.getType() == 0) {
                            getActivity().startActivity(
                                    new Intent(getActivity(), WebActivity.class).putExtra("contentid", finalAdValue.getContentid()));
                        } else if (finalAdValue.getType() == 1) {
                            getActivity().startActivity(
                                    new Intent(getActivity(), CompanyDetailActivity.class).putExtra("companyId", finalAdValue.getContentid()));
                        } else if (finalAdValue.getType() == 2) {
                            getActivity().startActivity(
                                    new Intent(getActivity(), AuntDetailActivity.class).putExtra("auntId", finalAdValue.getContentid()));
                        } else if (finalAdValue.getType() == 4) {
                            getActivity().startActivity(
                                    new Intent(getActivity(), SeckillMoreActivity.class).putExtra("categoryid", finalAdValue.getContentid()));
                        }
                    }
                });


            }
        }

        @Override
        public int getItemCount() {
            return adList.size();
        }
    }

    /**
     * 新闻头条
     */
    private class NewsAdapter extends RecyclerView.Adapter {
        /**
         * View-type ids, not headline types: a headline of type 0 maps to NEWS (1) and any other
         * type to OUTNEWS (0).
         */
        private final int OUTNEWS = 0; //外部链接
        private final int NEWS = 1; //本地新闻

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Local news uses the picture layout; everything else uses the compact external
            // layout.
            if (viewType == NEWS) {
                View view = mBaseActivity.getLayoutInflater().inflate(R.layout.home_news_item, parent, false);
                NewsHolder newsHolder = new NewsHolder(view);

                newsHolder.title_tv = (TextView) view.findViewById(R.id.title_tv);
                newsHolder.time_tv = (TextView) view.findViewById(R.id.time_tv);
                newsHolder.pic_iv = (ImageView) view.findViewById(R.id.pic_iv);
                newsHolder.msg_tv = (TextView) view.findViewById(R.id.msg_tv);
                return newsHolder;
            } else {
                View view = mBaseActivity.getLayoutInflater().inflate(R.layout.home_news_item_out, parent, false);
                OutNewsHolder outNewsHolder = new OutNewsHolder(view);

                outNewsHolder.title_tv = (TextView) view.findViewById(R.id.title_tv);
                outNewsHolder.time_tv = (TextView) view.findViewById(R.id.time_tv);
                return outNewsHolder;
            }

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
            if (holder1 instanceof NewsHolder) {
                NewsHolder holder = (NewsHolder) holder1;
                // The title must sit in a RelativeLayout, or this cast throws ClassCastException.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.title_tv.getLayoutParams();

                final HeadLineValue headLineValue = headLineValueList.get(position);
                if (headLineValue.getTitle() != null) {
                    holder.title_tv.setText(headLineValue.getTitle());
                } else {
                    holder.title_tv.setText("");
                }

                // With a picture URL the image shows. Without one the picture is hidden and the
                // title widened to full width.
                if (headLineValue.getPicurl() != null) {
                    holder.pic_iv.setVisibility(View.VISIBLE);
                    Glide.with(getActivity()).load(headLineValue.getPicurl()).error(R.mipmap.ic_launcher).placeholder(R.mipmap.ic_launcher).into(holder.pic_iv);
                } else {
                    // The widening is applied only in this branch; a holder widened here keeps
                    // that width if later rebound to an item with a picture.
                    holder.pic_iv.setVisibility(View.GONE);
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    holder.title_tv.setLayoutParams(layoutParams);
                }

                if (headLineValue.getTime() != null) {
                    holder.time_tv.setText(headLineValue.getTime());
                } else {
                    holder.time_tv.setText("");
                }

                // The message line shows only for headline type 0; here it is always 0, since
                // getItemViewType maps only that type to this holder.
                if (headLineValue.getType() == 0) {
                    holder.msg_tv.setVisibility(View.VISIBLE);
                } else {
                    holder.msg_tv.setVisibility(View.GONE);
                }

                holder.tv_scanNumber.setText("阅读量:" + headLineValue.getVisit_count());


                // A tap counts a read on the server, which refreshes the page on success. It also
                // records a "news" visit and opens the link with title, picture and description
                // for sharing.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 增加阅读数量
                        AddReadNumber(headLineValue.getHeadid() + "");
                        CommonUtils.SaveVisitCount(getActivity(), "news");
                        startActivity(new Intent(getActivity(), WebActivity.class).putExtra("contentid", headLineValue.getLinkaddr() + "").putExtra("contenttype", "news").putExtra("title", headLineValue.getTitle()).putExtra("pic", headLineValue.getPicurl()).putExtra("des", headLineValue.getDescription()));
                    }
                });
            } else {

                // External headlines: the same read counting and web screen, but with an empty
                // picture extra.
                final OutNewsHolder holder = (OutNewsHolder) holder1;
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.title_tv.getLayoutParams();

                final HeadLineValue headLineValue = headLineValueList.get(position);
                if (headLineValue.getTitle() != null) {
                    holder.title_tv.setText(headLineValue.getTitle());
                } else {
                    holder.title_tv.setText("");
                }
                if (headLineValue.getTime() != null) {
                    holder.time_tv.setText(headLineValue.getTime());
                } else {
                    holder.time_tv.setText("");
                }

                holder.tv_scanNumber.setText("阅读量:" + headLineValue.getVisit_count());

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 增加阅读数量
                        AddReadNumber(headLineValue.getHeadid() + "");
                        CommonUtils.SaveVisitCount(getActivity(), "news");
                        // Sends an empty picture, since external rows have none.
                        startActivity(new Intent(getActivity(), WebActivity.class).putExtra("contentid", headLineValue.getLinkaddr() + "").putExtra("contenttype", "news").putExtra("title", headLineValue.getTitle()).putExtra("pic", "").putExtra("des", headLineValue.getDescription()));
                    }
                });
            }

        }

        @Override
        public int getItemViewType(int position) {
            // Looks the entry up by position, so the list must not change between this call and
            // binding without a notify.
            HeadLineValue headLineValue = headLineValueList.get(position);
            if (headLineValue.getType() == 0) {
                return NEWS;
            } else {
                return OUTNEWS;
            }
        }

        @Override
        public int getItemCount() {
            return headLineValueList.size();
        }


    }

    /**
     * Views of one icon cell: wrapper, name and picture.
     */
    private class IconViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout wrapLayout;
        TextView textView;
        ImageView iconView;

        private IconViewHolder(View itemView) {
            super(itemView);
            wrapLayout = (RelativeLayout) itemView.findViewById(R.id.wrap_layout);
            textView = (TextView) itemView.findViewById(R.id.icon_name);
            iconView = (ImageView) itemView.findViewById(R.id.icon_pic);

        }
    }

    /**
     * Binds iconList into the five-column grid. Taps need login and an opened category, then route
     * by the icon's content id; ids not listed in the switch do nothing.
     */
    private class IconAdapter extends RecyclerView.Adapter {


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = mBaseActivity.getLayoutInflater().inflate(R.layout.home_icon_item_layout, viewGroup, false);
            IconViewHolder iconViewHolder = new IconViewHolder(view);
            iconViewHolder.iconView = (ImageView) view.findViewById(R.id.icon_pic);
            iconViewHolder.textView = (TextView) view.findViewById(R.id.icon_name);
            iconViewHolder.wrapLayout = (RelativeLayout) view.findViewById(R.id.wrap_layout);

            return iconViewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            if (viewHolder instanceof IconViewHolder) {
                IconViewHolder iconViewHolder = (IconViewHolder) viewHolder;
                // Entries are read by position; a null entry leaves the cell's views as they were.
                final IconValue value = iconList.get(position);

                if (value != null) {

                    // Content 0 is the "more" cell: with no picture URL it shows the built-in more
                    // icon.
                    if (value.getContent() == 0) {
                        if (value.getPicurl() == null) {
                            iconViewHolder.iconView.setImageResource(R.mipmap.more);
                            iconViewHolder.textView.setText(value.getName());
                        } else {

                            Glide.with(mBaseActivity).load(value.getPicurl()).centerCrop().into(iconViewHolder.iconView);
                            iconViewHolder.textView.setText(value.getName());
                        }

                    } else {
                        Glide.with(mBaseActivity).load(value.getPicurl()).centerCrop().into(iconViewHolder.iconView);
                        iconViewHolder.textView.setText(value.getName());
                    }

                }
                // The listener is attached even for a null entry; tapping such a cell dereferences
                // value.
                iconViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (((BaseActivity) getActivity()).checkGoLogin())
                            if (CommonUtils.getCategoryCanUse(value.getContent(), categoryList)) {
                                // Content id chooses the screen. Most ids open MoreActivity with
                                // type "1"; 5 and 6 go to ServeTwoActivity, 7 and 9 to
                                // ServeHelpActivity, 8 to ServeOneActivity, 26 to the sort tab and
                                // 31 to the old-age booking screen.
                                switch (value.getContent()) {
                                    case 0: //更多
                                        startActivity(new Intent(getActivity(), ServeMoreActivity.class));
                                        break;
                                    case 1:
                                    case 2:
                                    case 29:
                                    case 30:
                                    case 32:
                                    case 33:
                                        startActivity(new Intent(getActivity(), MoreActivity.class).putExtra("home", "home").putExtra("serverid", "" + value.getContent()).putExtra("title", value.getName()).putExtra("book_type", "1").putExtra("type", "1").putExtra("needpic", value.getNeedpic()).putExtra("thirdid", value.getThirdid()));
                                        break;
                                    case 3:
                                        // Intent extras replace earlier values under the same key,
                                        // so this cell's title becomes the fixed
                                        // appliance-cleaning label rather than the icon name.
                                        startActivity(new Intent(getActivity(), MoreActivity.class).putExtra("home", "home").putExtra("serverid", "" + value.getContent()).putExtra("title", value.getName()).putExtra("book_type", "1").putExtra("type", "1").putExtra("title", "家电清洗").putExtra("needpic", value.getNeedpic()));
                                        break;
                                    case 4:
                                        startActivity(new Intent(getActivity(), MoreActivity.class).putExtra("home", "home").putExtra("serverid", "" + value.getContent()).putExtra("title", value.getName()).putExtra("book_type", "1").putExtra("type", "1").putExtra("needpic", value.getNeedpic()));
                                        break;
                                    case 5:
                                    case 6:
                                        startActivity(new Intent(getActivity(), ServeTwoActivity.class).putExtra("home", "home").putExtra("serverid", "" + value.getContent()).putExtra("title", value.getName()).putExtra("book_type", "1").putExtra("needpic", value.getNeedpic()));
                                        break;


                                    case 7:
                                    case 9:
                                        startActivity(new Intent(getActivity(), ServeHelpActivity.class).putExtra("home", "home").putExtra("serverid", "" + value.getContent()).putExtra("title", value.getName()).putExtra("book_type", "1").putExtra("needpic", value.getNeedpic()));
                                        break;
                                    case 10:
                                    case 11:
                                    case 12:
                                    case 13:
                                        startActivity(new Intent(getActivity(), MoreActivity.class).putExtra("home", "home").putExtra("serverid", "" + value.getContent()).putExtra("title", value.getName()).putExtra("book_type", "1").putExtra("type", "1").putExtra("needpic", value.getNeedpic()));
                                        break;
                                    // Category 8 goes to the first-service booking screen.
                                    case 8:
                                        int serverid = value.getContent();
                                        startActivity(new Intent(getActivity(), ServeOneActivity.class).putExtra("home", "home").putExtra("serverid", "" + serverid).putExtra("title", value.getName()).putExtra("book_type", "1").putExtra("needpic", value.getNeedpic()));
                                        break;
                                    case 14:
                                    case 15:
                                    case 16:
                                    case 17:
                                    case 18:
                                        startActivity(new Intent(getActivity(), MoreActivity.class).putExtra("home", "home").putExtra("serverid", "" + value.getContent()).putExtra("title", value.getName()).putExtra("book_type", "1").putExtra("type", "1").putExtra("needpic", value.getNeedpic()));
                                        break;
                                    case 19:
                                        startActivity(new Intent(getActivity(), MoreActivity.class).putExtra("home", "home").putExtra("serverid", "" + value.getContent()).putExtra("title", value.getName()).putExtra("book_type", "1").putExtra("type", "1").putExtra("needpic", value.getNeedpic()));
                                        break;
                                    case 20:
                                    case 21:
                                        startActivity(new Intent(getActivity(), MoreActivity.class).putExtra("home", "home").putExtra("serverid", "" + value.getContent()).putExtra("title", value.getName()).putExtra("book_type", "1").putExtra("type", "1").putExtra("needpic", value.getNeedpic()));
                                        break;
                                    case 24:
                                        startActivity(new Intent(getActivity(), MoreActivity.class).putExtra("home", "home").putExtra("serverid", "" + value.getContent()).putExtra("title", value.getName()).putExtra("book_type", "1").putExtra("type", "1").putExtra("needpic", value.getNeedpic()));
                                        break;

                                    case 25:
                                    case 27:
                                    case 100:
                                        startActivity(new Intent(getActivity(), MoreActivity.class).putExtra("home", "home").putExtra("serverid", "" + value.getContent()).putExtra("title", value.getName()).putExtra("book_type", "1").putExtra("type", "1").putExtra("needpic", value.getNeedpic()));
                                        break;
                                    // 26 is the package root and switches tabs instead of opening
                                    // a screen.
                                    case 26:
                                        //套餐一级目录
                                        switchToTaoCanPage();
                                        break;
                                    case 31:
                                        //老人关爱
                                        jumpOldSupportActivity("" + value.getContent(), value.getName(), value.getNeedpic());
                                        break;
                                }
                            } else {
                                String msg = getString(R.string.service_not_open);
                                CommonUtils.showCenterToast(getActivity(), msg, Toast.LENGTH_SHORT);
                            }
                    }
                });

            }

        }

        @Override
        public int getItemCount() {
            // One cell per icon; holdercontrolView sets the grid height from this same count.
            return iconList.size();
        }


    }

    /**
     * Asks whether the user has new messages and toggles the red dot. It returns before any
     * request for a logged-out user (id 0). The response also clears isLoading and closes the pull
     * header.
     */
    public void getNewMessage() {
        NetService getNews = CommonUtils.buildRetrofit("https://www.homeservice.example/api/", mBaseActivity).create(NetService.class);

        final MessageListParams messageListParams = new MessageListParams();
        int userId = MyApplication.mUserInfo.getUserid();
        // A user id of 0 is treated as logged out, and no request is sent.
        if (userId != 0) {
            messageListParams.setUserid(userId + "");
        } else {
            return; // 没登录就不查询新消息
        }

        messageListParams.initAccesskey();

        // NetService is the shared Retrofit interface; haveNewMessage posts the user id.
        getNews.haveNewMessage(CommonUtils.getPostMap(messageListParams)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {

                // Like the home load, it resets the loading flag and the pull header.
                isLoading = false;
                ptrFrameLayout.refreshComplete();
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult t) {
                        // The dot hides only when the result text is exactly that zero-count JSON;
                        // any other text, even the same count with different spacing, shows it.
                        if (t.getResult().equals("{\"messagecount\":0}")) {
                            newmessage.setVisibility(View.GONE);
                        } else {
                            newmessage.setVisibility(View.VISIBLE);
                        }

                    }

                    @Override
                    public void onNetError() {

                    }

                    @Override
                    public void onError(String code, String msg) {

                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
            }
        });

    }

    /**
     * 跳转老人关爱页面
     *
     * @param serverId
     * @param title
     * @param needPic
     */
    private void jumpOldSupportActivity(String serverId, String title, int needPic) {
        // Opens the old-age booking screen with the same home, book_type and jumptype extras as
        // the other booking screens, forwarding the given needpic.
        startActivity(new Intent(getActivity(), OldSpportBookActivity.class).putExtra("serverid", serverId)
                .putExtra("title", title).putExtra("needpic", needPic).putExtra("home", "home").putExtra("book_type", "1").putExtra("jumptype", "banner"));
    }

    /**
     * 按服务类别跳转，thirdid 随跳转一并传递
     *
     * @param categoryid
     * @param secondname
     * @param needpic
     * @param link
     * @param thirdid
     */
    private void doJumpWithThirdid(int categoryid, String secondname, int needpic, String link, String thirdid) {
        // Routes a service tap that carries a thirdid. It needs login and an opened category, then
        // maps the category to MoreActivity, ServeTwoActivity, ServeHelpActivity,
        // ServeOneActivity, the mall web page, the sort tab or old-age booking. Ids not listed do
        // nothing.
        if (((BaseActivity) getActivity()).checkGoLogin()) {
            // An unopened category shows the shared "service not open" toast instead of
            // navigating.
            if (CommonUtils.getCategoryCanUse(categoryid, categoryList)) {

                switch (categoryid) {
                    case 1:
                    case 2:
                        startActivity(new Intent(getActivity(), MoreActivity.class).putExtra("home", "home").putExtra("serverid", "" + categoryid).putExtra("title", secondname).putExtra("book_type", "1").putExtra("type", "1").putExtra("needpic", needpic).putExtra("thirdid", thirdid));
                        break;
                    case 3:
                        // As with the icon grid, the later "title" extra replaces secondname with
                        // the fixed appliance-cleaning label.
                        startActivity(new Intent(getActivity(), MoreActivity.class).putExtra("home", "home").putExtra("serverid", "" + categoryid).putExtra("title", secondname).putExtra("book_type", "1").putExtra("type", "1").putExtra("title", "家电清洗").putExtra("needpic", needpic).putExtra("thirdid", thirdid));
                        break;
                    case 4:
                        startActivity(new Intent(getActivity(), MoreActivity.class).putExtra("home", "home").putExtra("serverid", "" + categoryid).putExtra("title", secondname).putExtra("book_type", "1").putExtra("type", "1").putExtra("needpic", needpic).putExtra("thirdid", thirdid));
                        break;
                    case 5:
                    case 6:
                        startActivity(new Intent(getActivity(), ServeTwoActivity.class).putExtra("home", "home").putExtra("serverid", "" + categoryid).putExtra("title", secondname).putExtra("book_type", "1").putExtra("needpic", needpic).putExtra("thirdid", thirdid));

                        break;
                    case 7:
                    case 9:
                        startActivity(new Intent(getActivity(), ServeHelpActivity.class).putExtra("home", "home").putExtra("serverid", "" + categoryid).putExtra("title", secondname).putExtra("book_type", "1").putExtra("needpic", needpic).putExtra("thirdid", thirdid));
                        break;
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                        startActivity(new Intent(getActivity(), MoreActivity.class).putExtra("home", "home").putExtra("serverid", "" + categoryid).putExtra("title", secondname).putExtra("book_type", "1").putExtra("type", "1").putExtra("needpic", needpic).putExtra("thirdid", thirdid));
                        break;
                    case 8:
                        startActivity(new Intent(getActivity(), ServeOneActivity.class).putExtra("home", "home").putExtra("serverid", "" + categoryid).putExtra("title", secondname).putExtra("book_type", "1").putExtra("needpic", needpic).putExtra("thirdid", thirdid));
                        break;
                    case 14:
                    case 15:
                    case 16:
                    case 17:
                    case 18:
                        startActivity(new Intent(getActivity(), MoreActivity.class).putExtra("home", "home").putExtra("serverid", "" + categoryid).putExtra("title", secondname).putExtra("book_type", "1").putExtra("type", "1").putExtra("needpic", needpic).putExtra("thirdid", thirdid));
                        break;
                    case 19:
                        startActivity(new Intent(getActivity(), MoreActivity.class).putExtra("home", "home").putExtra("serverid", "" + categoryid).putExtra("title", secondname).putExtra("book_type", "1").putExtra("type", "1").putExtra("needpic", needpic).putExtra("thirdid", thirdid));
                        break;
                    case 20:
                    case 21:
                        startActivity(new Intent(getActivity(), MoreActivity.class).putExtra("home", "home").putExtra("serverid", "" + categoryid).putExtra("title", secondname).putExtra("book_type", "1").putExtra("type", "1").putExtra("needpic", needpic).putExtra("thirdid", thirdid));
                        break;
                    case 25:
                    case 27:
                    case 29:
                    case 30:
                    case 32:
                    case 33:
                    case 100:
                        startActivity(new Intent(getActivity(), MoreActivity.class).putExtra("home", "home").putExtra("serverid", "" + categoryid).putExtra("title", secondname).putExtra("book_type", "1").putExtra("type", "1").putExtra("needpic", needpic).putExtra("thirdid", thirdid));
                        break;
                    case 26:
                        //套餐更多
                        switchToTaoCanPage();
                        break;
                    // Category 0 marks a mall item; it opens only when a link is present, and an
                    // empty link does nothing.
                    case 0: //新套餐
                        if (!TextUtils.isEmpty(link)) {
                            startActivity(new Intent(getActivity(), NewMallWebActivity.class).putExtra("contenttype", "news").putExtra("contentid", link));
                        }
                        break;
                    case 31:
                        //老人关爱
                        jumpOldSupportActivity("" + categoryid, secondname, needpic);
                        break;
                }


            } else {
                // Uses the shared string resource, so every entry point shows the same refusal.
                String msg = getString(R.string.service_not_open);
                CommonUtils.showCenterToast(getActivity(), msg, Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Fetches the activity pop-up state for the current city and a type, and shows the new-user
     * coupon dialog to a logged-out user when the server marks the dialog named and active (state
     * 0).
     */
    private void GetMovieDialogState(final String captialCity, String type) {

        GetMovieDialogState getMovieDialogState = CommonUtils.buildRetrofit("https://www.homeservice.example/api/", mBaseActivity).create(GetMovieDialogState.class);
        GetMoviePosterStateParams getMoviePosterStateParams = new GetMoviePosterStateParams();
        // An empty Constants.city falls back to Constants.DEFAULT_CITY.
        if (TextUtils.isEmpty(Constants.city)) {
            getMoviePosterStateParams.setCity(Constants.DEFAULT_CITY);
        } else {
            getMoviePosterStateParams.setCity(Constants.city);
        }


        getMoviePosterStateParams.setType(type);
        getMoviePosterStateParams.initAccesskey();
        getMovieDialogState.getMovieDialogState(CommonUtils.getPostMap(getMoviePosterStateParams)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {

                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult t) {
                        if (!CommonUtils.isEmpty(t.getResult())) {
                            Gson gson = new Gson();
                            StateResult result = gson.fromJson(t.getResult(), StateResult.class);

                            // Only a named dialog with state 0 continues; other states show
                            // nothing.
                            if (result.activityDialog.getName() != null && result.activityDialog.getState() == 0) {
                                // The button URLs are read by index, so the list must hold at
                                // least two entries or get throws IndexOutOfBoundsException.
                                String btnUrl0 = result.activityDialog.getBtn_url().get(0);
                                String btnUrl1 = result.activityDialog.getBtn_url().get(1);
                                // Logged-in users never see this dialog.
                                if (!mBaseActivity.checkLogin()) {  //判断未登录
                                    final NewUserCouponDialog dialog = new NewUserCouponDialog((BaseActivity) getActivity(), result.activityDialog.getPicurl(), btnUrl0, btnUrl1);
                                    dialog.show();
                                }


                            }
                        }
                    }


                    @Override
                    public void onNetError() {
                        Toast.makeText(getActivity(), "     网络连接失败，请稍后再试     ", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(String code, String msg) {

                    }

                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                MyToast.makeText(getActivity(), "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Null-guarded because iv_bottom exists only after createView.
     */
    private void showBottomView() {
        if (iv_bottom != null) {
            iv_bottom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same guard as showBottomView.
     */
    private void hindBottomView() {
        if (iv_bottom != null) {
            iv_bottom.setVisibility(View.GONE);
        }
    }

    /**
     * Binds a scanned invite code to the logged-in user. Success shows a toast and requests the
     * invite reward. A reply with code "10", whether it arrives as a network error or a server
     * error, carries a coupon list that is shown in a dialog.
     */
    private void bindAccount(final String result) {
        BindAccountInfo bindAccountInfo = CommonUtils.buildRetrofit("https://www.homeservice.example/api/", mBaseActivity).create(BindAccountInfo.class);
        InviteParams inviteParams = new InviteParams();
        // The scanned text is sent unmodified as the invite code.
        inviteParams.setIntive_code(result);
        inviteParams.setUserid(MyApplication.mUserInfo.getUserid() + "");
        inviteParams.initAccesskey();
        bindAccountInfo.bindAccountInfo(CommonUtils.getPostMap(inviteParams)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, final Response<BaseResult> response) {

                // Uses the Handle overload with an extra false flag; the listener below still gets
                // all three outcomes.
                ResultHandler.Handle(mBaseActivity, response.body(), false, new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult t) {
                        // The reward request follows only a successful bind.
                        MyToast.makeText(mBaseActivity, "提交成功", Toast.LENGTH_SHORT).show();
                        inviteAward();
                    }

                    @Override
                    public void onNetError() {
                        // Code "10" returns a coupon list in the result field; it is parsed and
                        // shown in a coupon dialog.
                        if (response.body().getCode().equals("10")) {
                            String result = response.body().getResult();
                            Gson gson = new Gson();
                            NewUserCouponListResult value = gson.fromJson(result, NewUserCouponListResult.class);
                            NewInviteCouponListDialog dialog = new NewInviteCouponListDialog(mBaseActivity, value);
                            dialog.show();
                        }
                    }

                    @Override
                    public void onError(String code, String msg) {
                        // The same code-"10" handling as the network-error branch, driven by the
                        // code given to onError.
                        if (code.equals("10")) {
                            String result = response.body().getResult();
                            Gson gson = new Gson();
                            NewUserCouponListResult value = gson.fromJson(result, NewUserCouponListResult.class);
                            NewInviteCouponListDialog dialog = new NewInviteCouponListDialog(mBaseActivity, value);
                            dialog.show();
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
     * Requests the invite reward for the current user and shows the returned coupon list; errors
     * and failures are silent.
     */
    private void inviteAward() {
        InviteAward inviteAward = CommonUtils.buildRetrofit("https://www.homeservice.example/api/", getActivity()).create(InviteAward.class);
        BindPhoneParams baseParams = new BindPhoneParams();
        baseParams.setUserid(MyApplication.mUserInfo.getUserid() + "");
        baseParams.initAccesskey();
        inviteAward.inviteAward(CommonUtils.getPostMap(baseParams)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {

                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult t) {

                        // The reward result is parsed as the same coupon-list model the bind path
                        // uses.
                        Gson gson = new Gson();
                        NewUserCouponListResult newUserCouponListResult = gson.fromJson(t.getResult(), NewUserCouponListResult.class);

                        NewInviteCouponListDialog dialog = new NewInviteCouponListDialog(mBaseActivity, newUserCouponListResult);
                        dialog.show();

                    }

                    @Override
                    public void onNetError() {

                    }

                    @Override
                    public void onError(String code, String msg) {

                    }
                });

            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {

            }
        });
    }

    /* 获取首页的所有套餐 */
    private void getHomeTaoCanList(String city) {

        // Fetches the home package list for the city doGetHomeData used.
        NetService netService = CommonUtils.buildRetrofit("https://www.homeservice.example/api/", mBaseActivity).create(NetService.class);
        GetMoviePosterStateParams getMoviePosterStateParams = new GetMoviePosterStateParams();
        // An empty city falls back to Constants.DEFAULT_CITY.
        if (TextUtils.isEmpty(city)) {
            getMoviePosterStateParams.setCity(Constants.DEFAULT_CITY);
        } else {
            getMoviePosterStateParams.setCity(city);
        }
        getMoviePosterStateParams.initAccesskey();
        netService.getHomeTaoCanList(CommonUtils.getPostMap(getMoviePosterStateParams)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult t) {
                        if (!CommonUtils.isEmpty(t.getResult())) {
                            Gson gson = new Gson();
                            GetTaoCanResult getTaoCanResult = gson.fromJson(t.getResult(), GetTaoCanResult.class);
                            List<GetTaoCanResult.HkPackageValueBean> hkPackageValue = getTaoCanResult.getHkPackageValue();
                            // Cleared and refilled in place because taoCanAdapter holds this list
                            // instance; assigning a new list would leave the adapter showing stale
                            // data.
                            taoCanDatas.clear();
                            taoCanDatas.addAll(hkPackageValue);

                            // Rebinds the single home row, so the latest-package section shows or
                            // hides according to the new count.
                            itemAdapter.notifyDataSetChanged();

                        }
                    }

                    @Override
                    public void onNetError() {
                        Toast.makeText(getActivity(), "     网络连接失败，请稍后再试     ", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(String code, String msg) {
                        // A server error empties the package list and rebinds, hiding the section.
                        if (taoCanDatas == null || itemAdapter == null) {
                            return;
                        }
                        taoCanDatas.clear();
                        itemAdapter.notifyDataSetChanged();
                    }
                });

            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                MyToast.makeText(getActivity(), "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * 获取活动弹窗信息，存入活动弹窗队列
     */
    public void getMyAllActivityMessage(String userId, final String city) {

        // Refreshes the app-wide activity-dialog queue for a user and city, then shows the first
        // queued dialog when the city is the unchanged located one.
        NetService netService = CommonUtils.buildRetrofit("https://www.homeservice.example/api/", mBaseActivity).create(NetService.class);
        GetMyAllActivitysParams getMoviePosterStateParams = new GetMyAllActivitysParams();
        // The city and user id are sent as given; doActivityDialogManage passes "0" for logged-out
        // users.
        getMoviePosterStateParams.setCity(city);
        getMoviePosterStateParams.setUserid(userId);
        getMoviePosterStateParams.initAccesskey();
        netService.getMyAllActivityMessage(CommonUtils.getPostMap(getMoviePosterStateParams)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult t) {

                        Gson gson = new Gson();
                        MyAllActivityMessageValue messageValue = gson.fromJson(t.getResult(), MyAllActivityMessageValue.class);


                        // The queue is replaced, not appended, keeping the server's order through
                        // offer.
                        MyApplication.AppActivityDialogsBeanQueue.clear();
                        for (MyAllActivityMessageValue.ActivityDialogsBean item : messageValue.getActivityDialogs()) {
                            MyApplication.AppActivityDialogsBeanQueue.offer(item);
                        }

                        // Shows dialog 0 only when the requested city equals the unchanged located
                        // city.
                        if (LocationUtils.locationCity_NoChange.equals(city)) //城市未发生变化时显示
                            MainActivity.showGuanliDialog(0, mBaseActivity);


                    }

                    @Override
                    public void onNetError() {

                    }

                    @Override
                    public void onError(String code, String msg) {
                    }


                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
            }
        });
    }

}
