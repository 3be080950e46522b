/*
 * Builds the signed-in user's account screen: it binds views in createView, sets up the grids, the
 * fading title bar and pull-to-refresh in initViews, and wires every click handler in
 * addListeners, which reads the adapters created in initViews and so must run after it. onResume
 * branches on login state: logged out resets the screen to fixed placeholder values, logged in
 * fires five independent asynchronous requests. Each request builds a Retrofit service on the same
 * base, fills a params object, calls initAccesskey, posts it as a form map and unwraps the body
 * through ResultHandler.Handle. Responses store values in fields (point, today_sign,
 * member_stra_url, more_priv_url, isOpenInvite) that the click handlers read later, so a click
 * made before a response arrives uses the previous or default value. doRefreshUserInfo also copies
 * the profile into MyApplication.mUserInfo and is the request that ends the pull-to-refresh
 * animation.
 */
package com.fenrotix.uncleserver.view.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.Group;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.fenrotix.uncleserver.Common.Constants;
import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.Network.NetService;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.AnimPtrFrameLayout;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.FadingScrollView;
import com.fenrotix.uncleserver.Utils.GlideCircleTransform;
import com.fenrotix.uncleserver.Utils.LocationUtils;
import com.fenrotix.uncleserver.Utils.MyToast;
import com.fenrotix.uncleserver.Utils.ToastUtil;
import com.fenrotix.uncleserver.data.model.PointInfo;
import com.fenrotix.uncleserver.data.model.RefreshUserValue;
import com.fenrotix.uncleserver.params.GetInviteParams;
import com.fenrotix.uncleserver.params.GetPointHtmlParams;
import com.fenrotix.uncleserver.params.MessageListParams;
import com.fenrotix.uncleserver.params.RefreshUserParams;
import com.fenrotix.uncleserver.params.ShareAppParams;
import com.fenrotix.uncleserver.params.SignAgainParams;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.GetInvitePicResult;
import com.fenrotix.uncleserver.result.PointInfoResult;
import com.fenrotix.uncleserver.result.PointResult;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.view.Dialog.FeedbacksDialog;
import com.fenrotix.uncleserver.view.Mine.BalanceActivity;
import com.fenrotix.uncleserver.view.Mine.MessageListActivity;
import com.fenrotix.uncleserver.view.Mine.MyCouponActivity;
import com.fenrotix.uncleserver.view.Mine.PersonActivity;
import com.fenrotix.uncleserver.view.Mine.PlaceActivity;
import com.fenrotix.uncleserver.view.Mine.PointActivity;
import com.fenrotix.uncleserver.view.Mine.SettingActivity;
import com.fenrotix.uncleserver.view.Mine.SignActivity;
import com.fenrotix.uncleserver.view.base.BaseFragment;
import com.fenrotix.uncleserver.view.home.WebActivity;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.Serializable;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Fragment whose screen content is driven entirely by server responses; no data is cached between
 * instances except what doRefreshUserInfo writes into MyApplication.mUserInfo.
 */
public class NewMineFragment extends BaseFragment {

    /**
     * Fixed page address that the aiyizhaomu handler of the more-function grid opens in
     * WebActivity as its contentid extra.
     */
    private static final String AUNTINVITE = "https://www.homeservice.example/other?view=invitateAunt&invitateCode=a0004o6";
    private RecyclerView moreFunctionRecyclerView, commonFunctionRecyclerView;
    private MineFunctionAdapter moreFunctionAdapter, commonFunctionAdapter;
    private GridLayoutManager moreFunctionGridLayoutManager, commonFunctionGridLayoutManager;
    CardView mine_balance_cardv, my_pocket_cardv;
    /**
     * Five-column grid for the VIP row; its adapter receives the power list parsed in
     * GetPointInfo.
     */
    private GridLayoutManager vipGridLayoutManager;
    private MineVipAdapter vipAdapter;
    private RecyclerView vipRecyclerView;
    /**
     * Copied from the refresh-user response and passed as the "sign" extra to SignActivity; it
     * stays 0 until a refresh succeeds.
     */
    private int today_sign;
    /**
     * Set by GetPointInfo to the server's point string, or "-" when that string is empty; it is
     * null until the first success and is handed to PointActivity as-is.
     */
    private String point;
    /**
     * Filled only by getPointHtml with type "2"; until that response arrives the bg_vip_im click
     * passes a null contentid to WebActivity.
     */
    private String member_stra_url;
    /**
     * Filled only by getPointHtml with type "3" and read by gengduoListener; null until that
     * response arrives.
     */
    private String more_priv_url;
    /**
     * Decided by getInvitePic from the third entrance picture; false until a response says
     * otherwise, so the invite entry shows a toast instead of opening a page.
     */
    private boolean isOpenInvite = false;

    FadingScrollView fadingScrollView;
    RelativeLayout fad_rl;
    FrameLayout notice_title_fl;
    ImageView notice_im;
    ImageView notice_red_im;
    ImageView title_notice_red_im;
    ImageView bg_vip_im, bg_head_im, head_im;
    TextView user_name_tv, title_username_tv, edit_info_tv;
    TextView my_pocket_bt, mine_balance_bt;
    TextView mine_balance_num, my_pocket_num, jifen_num;
    TextView unlogin_vip_content_tv, num_tv, grow_vip_num_tv;
    Group visible_group;
    AnimPtrFrameLayout ptrFrameLayout;
    RelativeLayout unlogin_vip_rl;


    /**
     * Only inflates and binds; each cast must match the widget type declared in fragment_new_mine,
     * or a ClassCastException is thrown here.
     */
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_mine, container, false);
        moreFunctionRecyclerView = (RecyclerView) view.findViewById(R.id.more_functions_rv);
        commonFunctionRecyclerView = (RecyclerView) view.findViewById(R.id.common_functions_rv);
        vipRecyclerView = (RecyclerView) view.findViewById(R.id.vip_rv);
        mine_balance_cardv = (CardView) view.findViewById(R.id.mine_balance_cardv);
        my_pocket_cardv = (CardView) view.findViewById(R.id.my_pocket_cardv);
        fadingScrollView = (FadingScrollView) view.findViewById(R.id.nac_root);
        fad_rl = (RelativeLayout) view.findViewById(R.id.fad_rl);
        notice_title_fl = (FrameLayout) view.findViewById(R.id.notice_title_fl);
        notice_im = (ImageView) view.findViewById(R.id.notice_im);
        notice_red_im = (ImageView) view.findViewById(R.id.notice_red_im);
        title_notice_red_im = (ImageView) view.findViewById(R.id.title_notice_red_im);
        bg_vip_im = (ImageView) view.findViewById(R.id.bg_vip_im);
        bg_head_im = (ImageView) view.findViewById(R.id.bg_head_im);
        head_im = (ImageView) view.findViewById(R.id.head_im);
        user_name_tv = (TextView) view.findViewById(R.id.user_name_tv);
        title_username_tv = (TextView) view.findViewById(R.id.title_username_tv);
        edit_info_tv = (TextView) view.findViewById(R.id.edit_info_tv);
        my_pocket_bt = (TextView) view.findViewById(R.id.my_pocket_bt);
        mine_balance_bt = (TextView) view.findViewById(R.id.mine_balance_bt);
        mine_balance_num = (TextView) view.findViewById(R.id.mine_balance_num);
        my_pocket_num = (TextView) view.findViewById(R.id.my_pocket_num);
        jifen_num = (TextView) view.findViewById(R.id.jifen_num);
        unlogin_vip_content_tv = (TextView) view.findViewById(R.id.unlogin_vip_content_tv);
        num_tv = (TextView) view.findViewById(R.id.num_tv);
        grow_vip_num_tv = (TextView) view.findViewById(R.id.grow_vip_num_tv);
        visible_group = (Group) view.findViewById(R.id.visible_group);
        ptrFrameLayout = (AnimPtrFrameLayout) view.findViewById(R.id.mine_ptrframlayout);
        unlogin_vip_rl = (RelativeLayout) view.findViewById(R.id.unlogin_vip_rl);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.e("biaoshuyun", "Mine onAttach: ");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.e("biaoshuyun", "Mine onViewCreated: ");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.e("biaoshuyun", "Mine onActivityCreated: ");
    }

    /**
     * Runs on every return to the screen, so login state is re-checked each time rather than once
     * at creation.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.e("biaoshuyun", "Mine onResume: ");
        // Logged-out branch: hides the member-only views, shows the login prompt area and writes
        // zeros into every counter without contacting the server.
        if (!mBaseActivity.checkLogin()) {
            visible_group.setVisibility(View.GONE);
            // The Group only changes the visibility of the views it references, so a layout pass
            // is requested to apply it right away.
            visible_group.requestLayout();
            unlogin_vip_rl.setVisibility(View.VISIBLE);
            Glide.with(mBaseActivity).load(R.mipmap.icon_unlogin).into(head_im);
            user_name_tv.setText("欢迎登录");
            title_username_tv.setText("");
            mine_balance_num.setText("0");
            my_pocket_num.setText("0");
            jifen_num.setText("0");
            // The adapter is set in initViews; passing null matches what GetPointInfo passes when
            // the server gives no power list.
            if (vipRecyclerView.getAdapter() != null)
                vipAdapter.updatePowerArray(null);
        } else {
            visible_group.setVisibility(View.VISIBLE);
            visible_group.requestLayout();
            unlogin_vip_rl.setVisibility(View.GONE);
            // These five calls run in parallel and their responses can land in any order; each
            // writes different views and fields.
            doRefreshUserInfo();
            // An empty city is replaced inside getInvitePic by Constants.DEFAULT_CITY.
            getInvitePic(LocationUtils.locationCity_NoChange);
            GetPointInfo();
            getNewMessage();
            getUserPoint();
        }
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();

    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        // Five columns, so the VIP entries wrap after every fifth item.
        vipGridLayoutManager = new GridLayoutManager(mBaseActivity, 5);
        vipAdapter = new MineVipAdapter(mBaseActivity, null);
        vipRecyclerView.setLayoutManager(vipGridLayoutManager);
        vipRecyclerView.setAdapter(vipAdapter);
        // The more-function grid uses four equal columns with no span lookup.
        moreFunctionGridLayoutManager = new GridLayoutManager(mBaseActivity, 4);
        moreFunctionAdapter = new MineFunctionAdapter(4, mBaseActivity);
        moreFunctionRecyclerView.setLayoutManager(moreFunctionGridLayoutManager);
        moreFunctionRecyclerView.setAdapter(moreFunctionAdapter);
        commonFunctionGridLayoutManager = new GridLayoutManager(mBaseActivity, 4);
        // Four columns where position 1 takes two spans: with three items, spans 1 + 2 + 1 fill
        // exactly one row of four.
        commonFunctionGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 1) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });
        // Same adapter class as the more-function grid but built with 3 instead of 4, and it gets
        // the common-function listener in addListeners.
        commonFunctionAdapter = new MineFunctionAdapter(3, mBaseActivity);
        commonFunctionRecyclerView.setLayoutManager(commonFunctionGridLayoutManager);
        commonFunctionRecyclerView.setAdapter(commonFunctionAdapter);

        // The title bar starts fully transparent; FadingScrollView then drives it, with bg_head_im
        // handed over as the height reference view.
        fad_rl.setAlpha(0f);
        fadingScrollView.setFadingView(fad_rl);
        fadingScrollView.setFadingHeightView(bg_head_im);
        // The callback switches between VISIBLE and GONE, so the faded bar stops taking touches
        // once it has faded out.
        fadingScrollView.setFadingViewListener(new FadingScrollView.FadingViewListener() {
            @Override
            public void fadingView(boolean isFading) {
                if (isFading) {
                    fad_rl.setVisibility(View.VISIBLE);
                } else {
                    fad_rl.setVisibility(View.GONE);
                }
            }
        });
        ptrFrameLayout.setRefreshViewBg("#F7F7F7");
        ptrFrameLayout.setFragmeLayoutBg("#0084FF");
        ptrFrameLayout.setBackgroundColor(getResources().getColor(R.color.home_blue_color));
        // Ends only through doRefreshUserInfo, which calls refreshComplete on every outcome path.
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View header, View content) {
                // Tests fadingScrollView rather than the content argument, so a pull starts only
                // when that scroll view cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, fadingScrollView, content);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Unlike requestOnViewCreated, a pull does not repeat getPointHtml, so the two
                // page URLs are not reloaded here.
                doRefreshUserInfo();
                getUserPoint();
                getNewMessage();
                GetPointInfo();
                getInvitePic(LocationUtils.locationCity_NoChange);
            }
        });
    }

    @Override
    protected void addListeners() {
        super.addListeners();

        // The title-bar icon and the in-page icon open the same message list; both use the
        // no-argument checkGoLogin, unlike the handlers below that pass "whereToLogin" and "mine".
        notice_title_fl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBaseActivity.checkGoLogin()) {
                    startActivity(new Intent(getActivity(), MessageListActivity.class));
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
        unlogin_vip_content_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The boolean result is ignored; the call is made for its own effect.
                mBaseActivity.checkGoLogin("whereToLogin", "mine");
            }
        });

        jifen_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBaseActivity.checkGoLogin("whereToLogin", "mine")) {
                    // Passes whatever point holds now, which is null before the first GetPointInfo
                    // success and "-" when the server sent no value.
                    startActivity(new Intent(getActivity(), PointActivity.class).putExtra("point", point));
                }
            }
        });
        my_pocket_cardv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBaseActivity.checkGoLogin("whereToLogin", "mine")) {
                    startActivity(new Intent(getActivity(), MyCouponActivity.class));
                }
            }
        });
        mine_balance_cardv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBaseActivity.checkGoLogin("whereToLogin", "mine")) {
                    startActivity(new Intent(getActivity(), BalanceActivity.class));
                }
            }
        });
        // The name text and the avatar open the same PersonActivity after the login check.
        user_name_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBaseActivity.checkGoLogin("whereToLogin", "mine")) {
                    startActivity(new Intent(getActivity(), PersonActivity.class));
                }
            }
        });
        head_im.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBaseActivity.checkGoLogin("whereToLogin", "mine")) {
                    startActivity(new Intent(getActivity(), PersonActivity.class));
                }
            }
        });
        bg_vip_im.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBaseActivity.checkGoLogin("whereToLogin", "mine")) {
                    // Uses member_stra_url, filled asynchronously by getPointHtml("2").
                    startActivity(new Intent(getActivity(), WebActivity.class).putExtra("contentid", member_stra_url).putExtra("title", "会员攻略"));
                }
            }
        });
        // Only gengduoListener has a body; the other four callbacks do nothing when their entries
        // are tapped.
        vipAdapter.setVipFunctionListener(new MineVipAdapter.VipFunctionListener() {
            @Override
            public void qiandaoListener() {

            }

            @Override
            public void dengjiListener() {

            }

            @Override
            public void baojieListener() {

            }

            @Override
            public void shengriListener() {

            }

            @Override
            public void gengduoListener() {
                if (mBaseActivity.checkGoLogin("whereToLogin", "mine")) {
                    // Uses more_priv_url, filled asynchronously by getPointHtml("3").
                    startActivity(new Intent(getActivity(), WebActivity.class).putExtra("contentid", more_priv_url).putExtra("title", "更多特权"));
                }
            }
        });
        moreFunctionAdapter.setMoreFunctionListener(new MineFunctionAdapter.MoreFunctionListener() {
            @Override
            public void kefuFunctionListener() {
                if (mBaseActivity.checkGoLogin("whereToLogin", "mine")) {
                    // Places a phone call through CommonUtils.callPhone to a fixed number, only
                    // after the login check passes.
                    CommonUtils.callPhone(getActivity(), "400-000-0000");
                }
            }

            @Override
            public void dizhiFunctionListener() {
                if (mBaseActivity.checkGoLogin("whereToLogin", "mine")) {
                    startActivity(new Intent(getActivity(), PlaceActivity.class));
                }
            }

            @Override
            public void aiyizhaomuFunctionListener() {
                if (mBaseActivity.checkGoLogin("whereToLogin", "mine")) {
                    startActivity(new Intent(getActivity(), WebActivity.class).putExtra("contentid", AUNTINVITE).putExtra("title", "阿姨招募"));
                }
            }

            // Not gated by login: both branches open SettingActivity and differ only in the
            // boolean "login" extra.
            @Override
            public void shezhiFunctionListener() {
                if (mBaseActivity.checkLogin()) {
                    startActivity(new Intent(getActivity(), SettingActivity.class).putExtra("login", true));
                } else {
                    startActivity(new Intent(getActivity(), SettingActivity.class).putExtra("login", false));
                }
            }
        });
        commonFunctionAdapter.setCommonFunctionListener(new MineFunctionAdapter.CommonFunctionListener() {
            @Override
            public void inviteFunctionListener() {
                // The invite flag is checked before login, so with no open activity even a
                // logged-out user gets the toast rather than a login prompt.
                if (isOpenInvite) {
                    if (mBaseActivity.checkGoLogin("whereToLogin", "mine")) {
                        CommonUtils.jumpInviteWeb(getActivity());
                    }
                } else {
                    ToastUtil.show(mBaseActivity, "暂无邀请活动");
                }
            }

            @Override
            public void signFunctionListener() {
                if (mBaseActivity.checkGoLogin("whereToLogin", "mine")) {
                    // Hands over today_sign as last set by doRefreshUserInfo.
                    startActivity(new Intent(getActivity(), SignActivity.class).putExtra("sign", today_sign));
                }
            }

            @Override
            public void callbackFunctionListener() {
                if (mBaseActivity.checkGoLogin("whereToLogin", "mine")) {
                    // A new dialog instance is created on every tap.
                    FeedbacksDialog dialog = new FeedbacksDialog(mBaseActivity);
                    dialog.show();
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("biaoshuyun", "我的setUserVisibleHint: " + isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * The only place getPointHtml runs, so the page URLs are fetched once per view creation and
     * not on resume or pull-to-refresh.
     */
    @Override
    protected void requestOnViewCreated() {
        super.requestOnViewCreated();
        GetPointInfo();
        doRefreshUserInfo();
        getNewMessage();
        getUserPoint();
        getInvitePic(LocationUtils.locationCity_NoChange);
        // Type "1" is requested as well, but its URL is parsed and then discarded, because only
        // "2" and "3" are stored.
        getPointHtml("1");
        getPointHtml("2");
        getPointHtml("3");
    }

    /**
     * 判断是否有消息
     */
    public void getNewMessage() {
        // A new Retrofit instance and service are built for each call; the same pattern repeats in
        // every request below.
        NetService service = CommonUtils.buildRetrofit("https://www.homeservice.example/api/", mBaseActivity).create(NetService.class);
        MessageListParams params = new MessageListParams();
        // A user id of 0 means no logged-in user; in that case no request is sent and both red
        // dots are cleared.
        int userid = MyApplication.mUserInfo.getUserid();
        if (userid != 0) {
            params.setUserid("" + userid);
            // initAccesskey runs after every field is set, and the other params objects follow the
            // same order.
            params.initAccesskey();
            service.haveNewMessage(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
                @Override
                public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                    ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                        @Override
                        public void onSuccess(BaseResult result) {
                            // The raw result text is compared with one exact JSON literal: only a
                            // body of exactly that text hides the dots, and anything else, such as
                            // {"messagecount":3} or the same JSON with extra spaces, shows them.
                            if (result.getResult().equals("{\"messagecount\":0}")) {
                                // The title-bar dot and the in-page dot are always set together so
                                // the two stay in step.
                                title_notice_red_im.setVisibility(View.GONE);
                                notice_red_im.setVisibility(View.GONE);
                            } else {
                                title_notice_red_im.setVisibility(View.VISIBLE);
                                notice_red_im.setVisibility(View.VISIBLE);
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
        } else {
            title_notice_red_im.setVisibility(View.GONE);
            notice_red_im.setVisibility(View.GONE);
        }
    }

    /**
     * Shares its name with the GetPointInfo method below; Java keeps type and method names apart,
     * and the next method uses it as a type.
     */
    private interface GetPointInfo {
        @FormUrlEncoded
        @POST("user/getPointInfo")
        Call<BaseResult> getPointInfo(@FieldMap Map<String, Object> requestMap);
    }

    private void GetPointInfo() {
        // Returns with no request and no view change; the logged-out state is painted by onResume
        // instead.
        if (MyApplication.mUserInfo.getUserid() == 0) return;
        GetPointInfo getPointInfo = CommonUtils.buildRetrofit("https://www.homeservice.example/api/", mBaseActivity).create(GetPointInfo.class);
        // A ShareAppParams object is reused here, carrying only the user id and access key.
        ShareAppParams params = new ShareAppParams();
        params.setUserid("" + MyApplication.mUserInfo.getUserid());
        params.initAccesskey();
        getPointInfo.getPointInfo(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    @SuppressLint("SetTextI18n")
                    public void onSuccess(BaseResult result) {
                        if (!CommonUtils.isEmpty(result.getResult())) {
                            // The result string is a JSON object that wraps the point info; Gson
                            // parses the wrapper and getPointInfo extracts the inner object.
                            PointInfo pointInfo = new Gson().fromJson(result.getResult(), PointInfoResult.class).getPointInfo();
                            // An empty level clears num_tv rather than leaving the previous user's
                            // level on screen.
                            String level = pointInfo.getLevel();
                            if (!CommonUtils.isEmpty(level)) {
                                num_tv.setText(level);
                            } else {
                                num_tv.setText("");
                            }
                            if (!CommonUtils.isEmpty(pointInfo.getPoint())) {
                                point = pointInfo.getPoint();
                            } else {
                                point = "-";
                            }
                            String power = pointInfo.getPower();
                            // power is a comma-separated list, for example "1,3" becomes ["1",
                            // "3"]. A missing power hands null over as the power list.
                            String[] split = power == null ? null : power.split(",");
                            // The VIP adapter receives the parsed list on every successful
                            // response, replacing whatever it held before.
                            vipAdapter.updatePowerArray(split);
                            // Shows progress as current over next threshold, for example point
                            // "300" and next_point "200" give "300/500"; if either is empty the
                            // text keeps its previous value.
                            if (!CommonUtils.isEmpty(pointInfo.getNext_point()) && !CommonUtils.isEmpty(pointInfo.getPoint())) {
                                // The threshold is computed by adding the two parsed integers, so
                                // the strings must hold whole numbers.
                                String s = String.valueOf(Integer.parseInt(pointInfo.getNext_point()) + Integer.parseInt(pointInfo.getPoint()));
                                grow_vip_num_tv.setText(pointInfo.getPoint() + "/" + s);
                            }
                        }
                    }

                    @Override
                    public void onError(String code, String message) {

                    }

                    @Override
                    public void onNetError() {
                        // A network error reported by ResultHandler uses a plain Toast with padded
                        // text, while a transport failure below uses MyToast.
                        Toast.makeText(getActivity(), "     网络连接失败，请稍后再试     ", Toast.LENGTH_SHORT).show();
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
     * 刷新用户资料
     */
    private interface RefreshUser {
        @FormUrlEncoded
        @POST("user/refreshUserInfo")
        Call<BaseResult> GetRefreshUser(@FieldMap Map<String, Object> requestMap);
    }

    private void doRefreshUserInfo() {
        // refreshComplete is called even when skipping, so a pull made while logged out does not
        // leave the refresh header hanging.
        if (MyApplication.mUserInfo.getUserid() == 0) {
            ptrFrameLayout.refreshComplete();
            return;
        }
        // Besides the user id this request also sends the stored access token.
        RefreshUser refreshUser = CommonUtils.buildRetrofit("https://www.homeservice.example/api/", mBaseActivity).create(RefreshUser.class);
        RefreshUserParams params = new RefreshUserParams();
        params.setUserid("" + MyApplication.mUserInfo.getUserid());
        params.setAccesstoken(MyApplication.mUserInfo.getAccesstoken());
        params.initAccesskey();
        refreshUser.GetRefreshUser(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                // Passes getContext() here, while the other requests pass mBaseActivity.
                ResultHandler.Handle(getContext(), response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        // Ends the pull animation before any parsing, so the animation stops on
                        // success as well as in onError, onNetError and onFailure.
                        ptrFrameLayout.refreshComplete();
                        if (result != null) {
                            RefreshUserValue refreshUserValue = new Gson().fromJson(result.getResult(), RefreshUserValue.class);
                            // A null name leaves both name views unchanged, yet setReal_name below
                            // still copies the null into the shared user info.
                            if (refreshUserValue.getReal_name() != null) {
                                user_name_tv.setText(refreshUserValue.getReal_name());
                                title_username_tv.setText(refreshUserValue.getReal_name());
                            }
                            // Three cases: a non-empty URL with a context loads it as a circle
                            // with the default picture as placeholder and error image; an empty
                            // URL with an activity shows the default picture as a circle; with no
                            // context or activity nothing is loaded.
                            if (!CommonUtils.isEmpty(refreshUserValue.getAvatarurl()) && getContext() != null) {
                                Glide.with(getContext()).load(refreshUserValue.getAvatarurl()).
                                        transform(new GlideCircleTransform(mBaseActivity)).error(R.mipmap.default_head_pic).
                                        placeholder(R.mipmap.default_head_pic).into(head_im);
                            } else if (CommonUtils.isEmpty(refreshUserValue.getAvatarurl()) && getActivity() != null) {
                                Glide.with(getActivity()).load(R.mipmap.default_head_pic).transform(new GlideCircleTransform(mBaseActivity)).into(head_im);
                            }
                            // Kept in a field because the sign entry click reads it later.
                            today_sign = refreshUserValue.getToday_sign();
                            // Copies every refreshed value into the application-wide user info, so
                            // other screens reading MyApplication.mUserInfo see the new values.
                            MyApplication.mUserInfo.setReal_name(refreshUserValue.getReal_name());
                            MyApplication.mUserInfo.setAvatarurl(refreshUserValue.getAvatarurl());
                            MyApplication.mUserInfo.setLevel(refreshUserValue.getLevel());
                            MyApplication.mUserInfo.setLevelname(refreshUserValue.getLevelname());
                            MyApplication.mUserInfo.setPoint(refreshUserValue.getPoint());
                            MyApplication.mUserInfo.setBalance(refreshUserValue.getBalance());
                            MyApplication.mUserInfo.setSign_week(refreshUserValue.getSign_week());
                            MyApplication.mUserInfo.setToday_sign(refreshUserValue.getToday_sign());
                            MyApplication.mUserInfo.setCouponcount(refreshUserValue.getCouponcount());
                            MyApplication.mUserInfo.setInvitationed_state(refreshUserValue.getInvitationed_state());
                            MyApplication.mUserInfo.setInvitation_code(refreshUserValue.getInvitation_code());
                            MyApplication.mUserInfo.setCompany_invite_state(refreshUserValue.getCompany_invite_state());
                            // Balance and coupon count are shown straight from the response; the
                            // point counter is set by getUserPoint instead.
                            mine_balance_num.setText(String.valueOf(refreshUserValue.getBalance()));
                            my_pocket_num.setText(String.valueOf(refreshUserValue.getCouponcount()));
                        }
                    }

                    @Override
                    public void onError(String code, String message) {
                        ptrFrameLayout.refreshComplete();
                    }

                    @Override
                    public void onNetError() {
                        ptrFrameLayout.refreshComplete();
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                ptrFrameLayout.refreshComplete();
            }
        });
    }

    private interface GetPointHtml {
        @FormUrlEncoded
        @POST("system/getPointHtml")
        Call<BaseResult> getPointHtml(@FieldMap Map<String, Object> requestMap);
    }
    /**
     * 按类型获取会员攻略、更多特权等页面的url
     */
    private void getPointHtml(final String type) {
        // Needs no user id, so this request is sent whether or not anyone is logged in.
        GetPointHtml getPointHtml = CommonUtils.buildRetrofit("https://www.homeservice.example/api/", mBaseActivity).create(GetPointHtml.class);
        GetPointHtmlParams params = new GetPointHtmlParams();
        params.setType(type);
        params.initAccesskey();
        getPointHtml.getPointHtml(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        if (!CommonUtils.isEmpty(result.getResult())) {
                            PointHtmlResult pointHtmlResult = new Gson().fromJson(result.getResult(), PointHtmlResult.class);
                            String contenturl = pointHtmlResult.getUrl();
                            // type is final so the callback can use it to decide which field
                            // receives the URL.
                            if (type.equals("2")) {
                                member_stra_url = contenturl;
                            } else if (type.equals("3")) {
                                more_priv_url = contenturl;
                            }
                        }
                    }

                    @Override
                    public void onError(String code, String message) {

                    }

                    @Override
                    public void onNetError() {
                        Toast.makeText(getActivity(), "     网络连接失败，请稍后再试     ", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                MyToast.makeText(getActivity(), "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private interface GetInvitePic {
        @FormUrlEncoded
        @POST("home/getInviteActivity")
        Call<BaseResult> getInvitePic(@FieldMap Map<String, Object> requestMap);
    }

    private void getInvitePic(String city) {
        GetInvitePic getInvitePic = CommonUtils.buildRetrofit("https://www.homeservice.example/api/", mBaseActivity).create(GetInvitePic.class);
        GetInviteParams params = new GetInviteParams();
        // An empty or null city falls back to Constants.DEFAULT_CITY before signing.
        params.setCity(TextUtils.isEmpty(city) ? Constants.DEFAULT_CITY : city);
        params.initAccesskey();
        getInvitePic.getInvitePic(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                // Returns before touching the fragment once it is no longer attached to an
                // activity.
                if (!isAdded()) return;
                ResultHandler.Handle(mBaseActivity, response.body(), false, new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        if (!CommonUtils.isEmpty(result.getResult())) {
                            GetInvitePicResult getInvitePicResult = new Gson().fromJson(result.getResult(), GetInvitePicResult.class);
                            // The invite entry counts as open only when the list holds at least
                            // three entries and the third (index 2) is non-empty; for example a
                            // two-entry list sets false, and an empty result leaves the previous
                            // value.
                            if (getInvitePicResult.getEntrancePicUrl().size() >= 3) {
                                if (!CommonUtils.isEmpty(getInvitePicResult.getEntrancePicUrl().get(2))) {
                                    isOpenInvite = true;
                                } else {
                                    isOpenInvite = false;
                                }
                            } else {
                                isOpenInvite = false;
                            }
                        }
                    }

                    @Override
                    public void onError(String code, String message) {

                    }

                    @Override
                    public void onNetError() {
                        Toast.makeText(getActivity(), "     网络连接失败，请稍后再试     ", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                // Same attachment check as onResponse, so no toast is built for a detached
                // fragment.
                if (!isAdded()) return;
                MyToast.makeText(getActivity(), "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private interface GetUserPoint {
        @FormUrlEncoded
        @POST("user/getUserPoint")
        Call<BaseResult> getUserPoint(@FieldMap Map<String, Object> requestMap);
    }

    private void getUserPoint() {
        // Without a user the counter is written as 0 locally and no request is sent.
        if (MyApplication.mUserInfo.getUserid() == 0) {
            jifen_num.setText("0");
            return;
        }
        GetUserPoint getUserPoint = CommonUtils.buildRetrofit("https://www.homeservice.example/api/", mBaseActivity).create(GetUserPoint.class);
        // A SignAgainParams object carries the user id for this request.
        SignAgainParams params = new SignAgainParams();
        params.setUserid("" + MyApplication.mUserInfo.getUserid());
        params.initAccesskey();
        getUserPoint.getUserPoint(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        // The result string is parsed directly into PointResult; the total is
                        // written only when both the parsed object and its user point are present.
                        PointResult pointResult = new Gson().fromJson(result.getResult(), PointResult.class);
                        if (pointResult != null && pointResult.getUserPoint() != null) {
                            // Errors and failures of this request are silent, so the counter keeps
                            // its last value.
                            jifen_num.setText(String.valueOf(pointResult.getUserPoint().getPointTotal()));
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
     * Gson target for getPointHtml's result, of which only url is read.
     */
    public class PointHtmlResult implements Serializable {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

}
