/*
 * Shows the signed-in user's point balance, member level, privileges and point-earning tasks, and
 * lets the user claim, share or exchange points. initViews binds the views, loads the user's name
 * and avatar, builds the share dialog and starts the page-url requests; addListeners wires the
 * fixed buttons. Each onResume starts GetPointInfo and GetUnReceivePointState. GetPointInfo fills
 * the balance, the level track and the privilege lists, and rebuilds both RecyclerViews.
 * GetUnReceivePointState hides every task row, then changeBtnState shows and configures each task
 * the server returns. Claiming, sharing or an EventBus exchange-success message re-runs these
 * requests, and the shared fields hold the latest results for the click listeners.
 */
package com.fenrotix.uncleserver.view.Mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.fenrotix.uncleserver.EventModel.MessageEvent;
import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.GlideCircleTransform;
import com.fenrotix.uncleserver.Utils.ImageViewPlus;
import com.fenrotix.uncleserver.Utils.MyToast;
import com.fenrotix.uncleserver.Utils.OnShareItemClickListener;
import com.fenrotix.uncleserver.Utils.ShareModel;
import com.fenrotix.uncleserver.data.model.PointInfo;
import com.fenrotix.uncleserver.data.model.PointInfoValueBean;
import com.fenrotix.uncleserver.data.model.ShareContent;
import com.fenrotix.uncleserver.params.GetPointHtmlParams;
import com.fenrotix.uncleserver.params.GetUnceivePointParams;
import com.fenrotix.uncleserver.params.ShareAppParams;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.PointInfoResult;
import com.fenrotix.uncleserver.result.PointInfoValueResult;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.view.Dialog.ExchangePointDialog;
import com.fenrotix.uncleserver.view.Dialog.ShareDialog;
import com.fenrotix.uncleserver.view.base.BaseActivity;
import com.fenrotix.uncleserver.view.base.MainActivity;
import com.fenrotix.uncleserver.view.home.WebActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/***
 * 积分、会员、特权页面
 *
 */

public class ScoreMemberActivity extends BaseActivity implements OnShareItemClickListener {
    /**
     * Horizontal level track; it gets a new layout manager and adapter each time point info
     * arrives.
     */
    private RecyclerView mRecyclerView;
    private RecyclerView recy_pri;
    private LinearLayoutManager mLayoutManager;
    private MyAdapter mAdapter;
    private LinearLayoutManager linearLayoutManager_per;
    /**
     * One flag for each of the five levels, true for each level reached. The same list object is
     * handed to MyAdapter, so initLevelData clears and refills it in place instead of replacing
     * it.
     */
    private ArrayList<Boolean> mData;
    private ArrayList<String> mDataTwo;
    /**
     * The five level dots inside the my-rank layout, painted filled or gray by
     * initLevelDataByLevel.
     */
    private ImageView back_v1, back_v2, back_v3, back_v4, back_v5;
    /**
     * Connector bars between neighbouring dots; for example, ll_v2_v3 joins dot 2 and dot 3.
     */
    private LinearLayout ll_v1_v2, ll_v2_v3, ll_v3_v4, ll_v4_v5;
    private FrameLayout back;
    /**
     * The btn_ fields are the task action buttons and the tv_ fields are the task labels;
     * changeBtnState and the state response set both. tv_point shows the balance and opens
     * PointActivity when tapped.
     */
    private TextView point_exchange, tv_ps, tv_sign, tv_share_app, tv_rece_frist, tv_rece_ordernum,
            btn_sign, btn_share_app, btn_rece_first, btn_rece_ordernum, tv_point, tv_next_point;
    /**
     * Action button of the type 5 task row, passed to changeBtnState alongside tv_ps.
     */
    TextView btn_ps;
    private TextView realname_tv;
    /**
     * One row per task type. resetView hides them all and changeBtnState shows a row again only
     * when the server lists that task.
     */
    private RelativeLayout rl_finsh_ps, rl_sign, rl_my_pri, rl_share, rl_first_ord, rl_order_sum;
    /**
     * Divider views paired one to one with the task rows above and shown or hidden together with
     * them.
     */
    private View v_finsh_ps, v_sign, v_share, v_first_ord, v_order_sum;
    private LinearLayout ll_my_rank, ll_bottom;
    private TextView title_name;
    private ImageView level_iv;
    /**
     * Static privilege labels inside rl_my_pri. The code here only ever makes them visible, one
     * for each privilege code in the power string.
     */
    private TextView tv_hybs, tv_jifenzx, tv_birth_pri, tv_discount, tv_experience, tv_service, tv_mem_stra, tv_more_priv;
    /**
     * Built once in initShareDialog; the type 3 task button opens it.
     */
    private ShareDialog shareDialog;
    private ShareContent shareContent;
    /**
     * Performs the WeChat share for onFriendClick and onCircleClick using shareContent.
     */
    private ShareModel shareModel;
    private ImageViewPlus imageViewPlus;
    /**
     * Balance text from the last point-info response. It stays null until the first success, which
     * the exchange button checks before it parses the value to an int.
     */
    private String point;
    /**
     * Parallel to iconList: the label and the icon at the same index describe one privilege. Both
     * helpers replace these lists, so adapters built earlier keep the older lists.
     */
    List<String> powerList;
    List<Integer> iconList;
    /**
     * Page urls from getPointHtml types 2 and 3. Each stays null until its request succeeds and is
     * sent to WebActivity as the contentid extra.
     */
    private String member_stra_url, more_priv_url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets onEvent receive MessageEvent posts; onDestroy unregisters so no event
        // reaches a destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because the refresh it starts ends in view updates. Only the
     * exchange-success message triggers a refresh, and every other message is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        if (event.getMessage().equals("兑换成功")) {
            GetPointInfo();
        }
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        // mData is created here because initLevelData only clears and refills it, so it must exist
        // before the first point-info response arrives.
        setContentView(R.layout.activity_score_member);
        mData = new ArrayList<>();
    }

    /**
     * The activity passes itself as the OnShareItemClickListener, so the dialog's platform buttons
     * arrive in onFriendClick, onCircleClick and the other callbacks below. The content fields are
     * set after shareModel is built, on the same shareContent object.
     */
    void initShareDialog() {
        shareDialog = new ShareDialog(ScoreMemberActivity.this, R.style.dim_dialog, this);
        shareContent = new ShareContent();
        shareModel = new ShareModel(mBaseActivity, shareContent);
        shareContent.setDescription("示例应用");
        shareContent.setImg_url("http://image.appserver.example/2020.png");
        shareContent.setTitle("邀请你下载");
        shareContent.setLink("https://www.appserver.example/qr");
    }

    /*** 1会员标识，2积分兑换，3生日特权，4等级折扣，5签到特权，6订单优惠**/
    private void getPowerByNumber(String[] strings) {
        // Turns privilege codes into parallel label and icon lists in input order. Codes outside 1
        // to 6, including ones with surrounding spaces such as " 2", match no case and add
        // nothing, so the two lists stay equal in length. A repeated code adds its entry twice.
        // Example: codes 1 and 4 give two entries, member badge and level discount.
        powerList = new ArrayList<>();
        iconList = new ArrayList<>();
        for (int i = 0; i < strings.length; i++) {
            switch (strings[i]) {
                case "1":
                    powerList.add("会员标识");
                    iconList.add(R.mipmap.icon_hybs);
                    break;
                case "2":
                    powerList.add("积分兑换");
                    iconList.add(R.mipmap.icon_jifenzhexian);
                    break;
                case "3":
                    powerList.add("生日特权");
                    iconList.add(R.mipmap.icon_birthday_pri);
                    break;
                case "4":
                    powerList.add("等级折扣");
                    iconList.add(R.mipmap.icon_discount);
                    break;
                case "5":
                    powerList.add("签到特权");
                    iconList.add(R.mipmap.icon_priority);
                    break;
                case "6":
                    powerList.add("订单优惠");
                    iconList.add(R.mipmap.icon_service);
                    break;
            }
        }
    }

    /**
     * Builds the same lists as getPowerByNumber and also reveals the static label for each code.
     * It needs initPriView to have bound the labels first, or the setVisibility calls would hit
     * null fields.
     */
    private void getNewPowerByNumber(String[] strings) {
        powerList = new ArrayList<>();
        iconList = new ArrayList<>();
        for (int i = 0; i < strings.length; i++) {
            switch (strings[i]) {
                case "1":
                    powerList.add("会员标识");
                    iconList.add(R.mipmap.icon_hybs);
                    tv_hybs.setVisibility(View.VISIBLE);
                    break;
                case "2":
                    powerList.add("积分兑换");
                    iconList.add(R.mipmap.icon_jifenzhexian);
                    tv_jifenzx.setVisibility(View.VISIBLE);
                    break;
                case "3":
                    powerList.add("生日特权");
                    iconList.add(R.mipmap.icon_birthday_pri);
                    tv_birth_pri.setVisibility(View.VISIBLE);
                    break;
                case "4":
                    powerList.add("等级折扣");
                    iconList.add(R.mipmap.icon_discount);
                    tv_discount.setVisibility(View.VISIBLE);
                    break;
                case "5":
                    powerList.add("签到特权");
                    iconList.add(R.mipmap.icon_priority);
                    tv_experience.setVisibility(View.VISIBLE);
                    break;
                case "6":
                    // Only code 6 reveals the bottom row; without it, ll_bottom keeps its layout
                    // visibility.
                    ll_bottom.setVisibility(View.VISIBLE);
                    powerList.add("订单优惠");
                    iconList.add(R.mipmap.icon_service);
                    tv_service.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, for example after SignActivity or PersonActivity, so
        // the balance and task buttons reflect what was done there.
        GetPointInfo();
        GetUnReceivePointState();
    }

    /**
     * Called before new task states are applied, so a task missing from a fresh response does not
     * keep its earlier row and divider on screen.
     */
    private void resetView() {
        rl_finsh_ps.setVisibility(View.GONE);
        v_finsh_ps.setVisibility(View.GONE);
        rl_sign.setVisibility(View.GONE);
        v_sign.setVisibility(View.GONE);
        rl_share.setVisibility(View.GONE);
        v_share.setVisibility(View.GONE);
        rl_first_ord.setVisibility(View.GONE);
        v_first_ord.setVisibility(View.GONE);
        rl_order_sum.setVisibility(View.GONE);
        v_order_sum.setVisibility(View.GONE);
    }

    @Override
    protected void initViews() {
        super.initViews();
        rl_finsh_ps = findViewById(R.id.rl_finsh_ps);
        v_finsh_ps = findViewById(R.id.v_finsh_ps);
        rl_sign = findViewById(R.id.rl_sign);
        v_sign = findViewById(R.id.v_sign);
        rl_share = findViewById(R.id.rl_share);
        v_share = findViewById(R.id.v_share);
        rl_first_ord = findViewById(R.id.rl_first_order);
        v_first_ord = findViewById(R.id.v_first_order);
        rl_order_sum = findViewById(R.id.rl_order_sum);
        v_order_sum = findViewById(R.id.v_order_sum);
        ll_my_rank = findViewById(R.id.ll_my_rank);
        // Binds the level dots; these must exist before initLevelDataByLevel runs on a point-info
        // response.
        initMyView(ll_my_rank);
        rl_my_pri = findViewById(R.id.rl_my_pri);
        // Binds the privilege labels that getNewPowerByNumber later reveals.
        initPriView(rl_my_pri);
        back = findViewById(R.id.back);
        point_exchange = findViewById(R.id.point_exchange);
        btn_ps = findViewById(R.id.btn_finsh_ps);
        btn_sign = findViewById(R.id.btn_sign);
        btn_share_app = findViewById(R.id.btn_share_app);
        btn_rece_first = findViewById(R.id.btn_rece_firstord);
        btn_rece_ordernum = findViewById(R.id.btn_rece_ordnum);
        title_name = findViewById(R.id.title_name);
        tv_point = findViewById(R.id.tv_point);
        tv_next_point = findViewById(R.id.tv_next_point);
        level_iv = findViewById(R.id.level_iv);
        tv_mem_stra = findViewById(R.id.tv_mem_sta);
        tv_more_priv = findViewById(R.id.tv_more_pri);
        tv_ps = findViewById(R.id.tv_finsh_ps);
        tv_sign = findViewById(R.id.tv_sign);
        tv_share_app = findViewById(R.id.tv_share_app);
        tv_rece_frist = findViewById(R.id.tv_rece_firstord);
        tv_rece_ordernum = findViewById(R.id.tv_rece_ordnum);
        realname_tv = findViewById(R.id.realname_tv);
        imageViewPlus = findViewById(R.id.head_iv);
        // Name and avatar come from the user info held in MyApplication and are set once per
        // creation, not on resume.
        realname_tv.setText(MyApplication.mUserInfo.getReal_name());
        // Loads the avatar cropped to a circle and shows the default head picture while it loads
        // and if loading fails.
        Glide.with(this)
                .load(MyApplication.mUserInfo.getAvatarurl())
                .transform(new GlideCircleTransform(mBaseActivity))
                .error(R.mipmap.default_head_pic)
                .placeholder(R.mipmap.default_head_pic)
                .into(imageViewPlus);
        // Builds the dialog here, before any task button can call shareDialog.show().
        initShareDialog();
        // The three page-url requests run at the same time and can finish in any order. Each one
        // writes only its own field, so the order does not matter.
        getPointHtml("1");
        getPointHtml("2");
        getPointHtml("3");
    }

    /*** 我的等级**/
    void initMyView(LinearLayout ll_my_rank) {
        // Looks up the views inside the rank container, not the whole window.
        back_v1 = ll_my_rank.findViewById(R.id.back_v1);
        back_v2 = ll_my_rank.findViewById(R.id.back_v2);
        back_v3 = ll_my_rank.findViewById(R.id.back_v3);
        back_v4 = ll_my_rank.findViewById(R.id.back_v4);
        back_v5 = ll_my_rank.findViewById(R.id.back_v5);
        ll_v1_v2 = ll_my_rank.findViewById(R.id.ll_v1_v2);
        ll_v2_v3 = ll_my_rank.findViewById(R.id.ll_v2_v3);
        ll_v3_v4 = ll_my_rank.findViewById(R.id.ll_v3_v4);
        ll_v4_v5 = ll_my_rank.findViewById(R.id.ll_v4_v5);
    }

    /*** 我的特权**/
    void initPriView(RelativeLayout rl_my_pri) {
        // Looks up the privilege views inside rl_my_pri only.
        ll_bottom = rl_my_pri.findViewById(R.id.ll_bottom);
        tv_hybs = rl_my_pri.findViewById(R.id.tv_hybs);
        tv_jifenzx = rl_my_pri.findViewById(R.id.tv_jiefenzx);
        tv_birth_pri = rl_my_pri.findViewById(R.id.tv_birthday);
        tv_discount = rl_my_pri.findViewById(R.id.tv_discount);
        tv_experience = rl_my_pri.findViewById(R.id.tv_experience);
        tv_service = rl_my_pri.findViewById(R.id.tv_service);
    }

    /**
     * Fills the first `level` dots and the connectors between two filled dots, and grays the rest.
     * Example: level 3 fills dots 1 to 3, colors v1-v2 and v2-v3, and grays v3-v4 and v4-v5. A
     * level outside 1 to 5 leaves every dot and bar as it was.
     */
    private void initLevelDataByLevel(int level) {
        switch (level) {
            case 1:
                back_v1.setImageResource(R.mipmap.circle);
                back_v2.setImageResource(R.mipmap.circle_gray);
                back_v3.setImageResource(R.mipmap.circle_gray);
                back_v4.setImageResource(R.mipmap.circle_gray);
                back_v5.setImageResource(R.mipmap.circle_gray);
                ll_v1_v2.setBackgroundResource(R.color.gray);
                ll_v2_v3.setBackgroundResource(R.color.gray);
                ll_v3_v4.setBackgroundResource(R.color.gray);
                ll_v4_v5.setBackgroundResource(R.color.gray);
                break;
            case 2:
                back_v1.setImageResource(R.mipmap.circle);
                back_v2.setImageResource(R.mipmap.circle);
                back_v3.setImageResource(R.mipmap.circle_gray);
                back_v4.setImageResource(R.mipmap.circle_gray);
                back_v5.setImageResource(R.mipmap.circle_gray);
                ll_v1_v2.setBackgroundResource(R.color.home_text);
                ll_v2_v3.setBackgroundResource(R.color.gray);
                ll_v3_v4.setBackgroundResource(R.color.gray);
                ll_v4_v5.setBackgroundResource(R.color.gray);
                break;
            case 3:
                back_v1.setImageResource(R.mipmap.circle);
                back_v2.setImageResource(R.mipmap.circle);
                back_v3.setImageResource(R.mipmap.circle);
                back_v4.setImageResource(R.mipmap.circle_gray);
                back_v5.setImageResource(R.mipmap.circle_gray);
                ll_v1_v2.setBackgroundResource(R.color.home_text);
                ll_v2_v3.setBackgroundResource(R.color.home_text);
                ll_v3_v4.setBackgroundResource(R.color.gray);
                ll_v4_v5.setBackgroundResource(R.color.gray);
                break;
            case 4:
                back_v1.setImageResource(R.mipmap.circle);
                back_v2.setImageResource(R.mipmap.circle);
                back_v3.setImageResource(R.mipmap.circle);
                back_v4.setImageResource(R.mipmap.circle);
                back_v5.setImageResource(R.mipmap.circle_gray);
                ll_v1_v2.setBackgroundResource(R.color.home_text);
                ll_v2_v3.setBackgroundResource(R.color.home_text);
                ll_v3_v4.setBackgroundResource(R.color.home_text);
                ll_v4_v5.setBackgroundResource(R.color.gray);
                break;
            case 5:
                back_v1.setImageResource(R.mipmap.circle);
                back_v2.setImageResource(R.mipmap.circle);
                back_v3.setImageResource(R.mipmap.circle);
                back_v4.setImageResource(R.mipmap.circle);
                back_v5.setImageResource(R.mipmap.circle);
                ll_v1_v2.setBackgroundResource(R.color.home_text);
                ll_v2_v3.setBackgroundResource(R.color.home_text);
                ll_v3_v4.setBackgroundResource(R.color.home_text);
                ll_v4_v5.setBackgroundResource(R.color.home_text);
                break;
        }
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        title_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_point.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the points screen; this activity does no refresh of its own for it beyond
                // onResume.
                startActivity(new Intent(ScoreMemberActivity.this, PointActivity.class));
            }
        });
        tv_mem_stra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // checkGoLogin gates the page. The extra holds whatever url getPointHtml stored
                // for type 2, null until that request succeeds.
                if (mBaseActivity.checkGoLogin()) {
                    Intent intent = new Intent(ScoreMemberActivity.this, WebActivity.class);
                    intent.putExtra("contentid", member_stra_url);
                    startActivity(intent);
                }
            }
        });
        tv_more_priv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mBaseActivity.checkGoLogin()) {
                    Intent intent = new Intent(ScoreMemberActivity.this, WebActivity.class);
                    // Same pattern for type 3 with more_priv_url.
                    intent.putExtra("contentid", more_priv_url);
                    startActivity(intent);
                }
            }
        });
        point_exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // point is null until GetPointInfo first succeeds, so a tap before that does
                // nothing.
                if (point == null) {
                    return;
                }
                // The dialog gets the balance as an int. After an exchange, the exchange-success
                // event triggers a new point-info request.
                new ExchangePointDialog(mBaseActivity, Integer.parseInt(point)).show();
            }
        });
    }

    /**
     * Sets each flag to true when its index is below the level. Example: level 2 gives true, true,
     * false, false, false. Level 0 or less gives all false, and any level above 5 gives all true.
     * There are always five entries.
     */
    private void initLevelData(int level) {
        mData.clear();
        for (int i = 0; i < 5; i++) {
            if (i < level) {
                mData.add(true);
            } else {
                mData.add(false);
            }
        }
        mDataTwo = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            if (i == 0) {
                mDataTwo.add("会员标识");
            } else if (i == 1) {
                mDataTwo.add("积分兑换");
            }
        }
    }

    private void initRecyclerView() {
        // Runs on every point-info success, so both lists get new layout managers and adapters
        // each time instead of a notify call.
        mRecyclerView = findViewById(R.id.recyclerview);
        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayout.HORIZONTAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // MyAdapter shares mData itself, so the flags just rebuilt by initLevelData are what it
        // binds.
        mAdapter = new MyAdapter(mData);
        mRecyclerView.setAdapter(mAdapter);

        recy_pri = findViewById(R.id.recy_pri);
        linearLayoutManager_per = new LinearLayoutManager(this);
        linearLayoutManager_per.setOrientation(LinearLayout.HORIZONTAL);
        recy_pri.setLayoutManager(linearLayoutManager_per);
        // Takes the powerList and iconList that getNewPowerByNumber just created; earlier adapters
        // keep the lists they were given.
        myAdapterTwo = new MyAdapterTwo(powerList, iconList);
        recy_pri.setAdapter(myAdapterTwo);
    }

    /**
     * Binds one item per level flag: a dot, the rank logo for that index, and a connector to the
     * next item.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
        private List<Boolean> mList;

        public MyAdapter(List<Boolean> list) {
            this.mList = list;
        }

        @NonNull
        @Override
        public MyAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // Inflates without a parent, so the item's root layout parameters from XML are not
            // applied against the RecyclerView.
            View view = View.inflate(viewGroup.getContext(), R.layout.activity_item_member_rank, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyAdapter.ViewHolder viewHolder, int i) {
            // A filled dot marks a reached level and a gray one a level not yet reached.
            if (mList.get(i)) {
                viewHolder.rl_left.setBackgroundResource(R.mipmap.circle);
            } else {
                viewHolder.rl_left.setBackgroundResource(R.mipmap.circle_gray);
            }
            // The connector is colored only when this level and the next are both reached. With
            // true, true, false, item 0 gets a colored bar and item 1 a gray one. The bounds check
            // keeps get(i + 1) in range on the last item.
            if (mList.get(i) && i + 1 < mList.size() && mList.get(i + 1)) {
                viewHolder.ll_hor.setBackgroundResource(R.color.home_text);
            } else {
                viewHolder.ll_hor.setBackgroundResource(R.color.gray);
            }
            // The logo is chosen by zero-based position, not by the user's level.
            viewHolder.iv_rank.setImageResource(CommonUtils.getRankLogo(i));
            // The last item has nothing after it, so its connector is hidden. Recycled holders
            // need the explicit VISIBLE branch to undo that.
            if (i == mList.size() - 1) {
                viewHolder.ll_hor.setVisibility(View.GONE);
            } else {
                viewHolder.ll_hor.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout rl_left;
            ImageView iv_rank;
            LinearLayout ll_hor;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                rl_left = itemView.findViewById(R.id.rl_left);
                iv_rank = itemView.findViewById(R.id.iv_rank);
                ll_hor = itemView.findViewById(R.id.ll_hor);
            }
        }
    }

    /**
     * Created in initRecyclerView and replaced on every point-info success.
     */
    private MyAdapterTwo myAdapterTwo;

    @Override
    public void onQqClick() {

    }

    @Override
    public void onQqRoomClick() {

    }

    @Override
    public void onSinaClick() {

    }

    @Override
    public void onFriendClick() {
        // Shares to a WeChat friend with target 1, records a visit count under its own key, then
        // reports the share to the server.
        shareModel.shareWeiXin(1);
        CommonUtils.SaveVisitCount(ScoreMemberActivity.this, "inviteshareFriend");
        shareAPP();
    }

    @Override
    public void onCircleClick() {
        // Same as onFriendClick but with target 2 and a different visit-count key.
        shareModel.shareWeiXin(2);
        CommonUtils.SaveVisitCount(ScoreMemberActivity.this, "inviteshareWX");
        shareAPP();
    }

    /**
     * Reports a share for the current user. On success it re-requests task states so the share
     * task can switch to its done state. A failed call shows a toast; net and server errors from
     * ResultHandler stay silent here.
     */
    private void shareAPP() {
        Retrofit retrofit = CommonUtils.buildRetrofit("https://www.appserver.example/api/", this);
        ShareApp mainApi = retrofit.create(ShareApp.class);
        ShareAppParams params = new ShareAppParams();
        // The numeric user id is turned into a string by the empty-string concatenation.
        params.setUserid(MyApplication.mUserInfo.getUserid() + "");
        // Called after the user id is set, as every request in this class does before building its
        // post map.
        params.initAccesskey();
        Call<BaseResult> call = mainApi.shareApp(CommonUtils.getPostMap(params));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(final Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        GetUnReceivePointState();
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
                // Runs when the call fails outright, for example with no connection.
                MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /*** type: 1首单，2订单满10次，3分享，4签到，5完善资料
     state: -1未完成，0可领取，1已完成**/

    private void changeBtnState(int state, TextView textView, int type) {
        // The type picks the row, which is shown along with its divider, and the state picks the
        // button's look and action. State -1 sends the user to do the task, 0 claims points
        // (handled only for types 1 and 2), and 1 shows the done state. Types 3 to 5 have no state
        // 0 branch, so that state shows the row but leaves the button as it was. An unknown type
        // changes nothing.
        switch (type) {
            case 1:
//首单
                rl_first_ord.setVisibility(View.VISIBLE);
                v_first_ord.setVisibility(View.VISIBLE);
                if (state == -1) {
                    textView.setEnabled(true);
                    textView.setBackground(getResources().getDrawable(R.drawable.blue_button_select));
                    textView.setText("去下单");
                    // setOnClickListener keeps only one listener, so each call replaces the action
                    // set by an earlier response.
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens MainActivity with the toHome extra so the user can place an
                            // order.
                            startActivity(new Intent(ScoreMemberActivity.this, MainActivity.class).putExtra("toHome", "toHome"));
                        }
                    });
                } else if (state == 0) {
                    textView.setEnabled(true);
                    textView.setBackground(getResources().getDrawable(R.drawable.blue_button_select));
                    textView.setText("去领取");
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The claim sends the same code as the task type, here 1.
                            GetUnReceivePoint("1");
                        }
                    });
                } else if (state == 1) {
                    // Disabled, so the claim or order listener left from an earlier state cannot
                    // fire.
                    textView.setEnabled(false);
                    textView.setBackground(getResources().getDrawable(R.drawable.btn_gray_shape));
                    textView.setText("已完成");
                }
                break;
            case 2:
//订单满10次
                rl_order_sum.setVisibility(View.VISIBLE);
                v_order_sum.setVisibility(View.VISIBLE);
                if (state == -1) {
                    textView.setEnabled(true);
                    textView.setBackground(getResources().getDrawable(R.drawable.blue_button_select));
                    textView.setText("去下单");
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(ScoreMemberActivity.this, MainActivity.class).putExtra("toHome", "toHome"));
                        }
                    });
                } else if (state == 0) {
                    textView.setEnabled(true);
                    textView.setBackground(getResources().getDrawable(R.drawable.blue_button_select));
                    textView.setText("去领取");
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Claims the type 2 task's points.
                            GetUnReceivePoint("2");
                        }
                    });
                } else if (state == 1) {
                    textView.setEnabled(false);
                    textView.setBackground(getResources().getDrawable(R.drawable.btn_gray_shape));
                    textView.setText("已完成");
                }
                break;
            case 3:
//分享
                rl_share.setVisibility(View.VISIBLE);
                v_share.setVisibility(View.VISIBLE);
                if (state == -1) {
                    textView.setEnabled(true);
                    textView.setBackground(getResources().getDrawable(R.drawable.blue_button_select));
                    textView.setText("去分享");
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the share dialog; a successful share then goes through
                            // onFriendClick or onCircleClick and shareAPP.
                            shareDialog.show();
                        }
                    });
                } else if (state == 1) {
                    // Unlike types 1 and 2, the done state stays enabled here, so a tap shows a
                    // come-back-tomorrow toast.
                    textView.setEnabled(true);
                    textView.setBackground(getResources().getDrawable(R.drawable.btn_gray_shape));
                    textView.setText("已分享");
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MyToast.showToast(ScoreMemberActivity.this, "明天再来吧");
                        }
                    });
                }
                break;
            case 4:
//签到
                rl_sign.setVisibility(View.VISIBLE);
                v_sign.setVisibility(View.VISIBLE);
                if (state == -1) {
                    textView.setEnabled(true);
                    textView.setBackground(getResources().getDrawable(R.drawable.blue_button_select));
                    textView.setText("去签到");
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opens the sign-in screen; onResume refreshes the task states on
                            // return.
                            startActivity(new Intent(ScoreMemberActivity.this, SignActivity.class));
                        }
                    });
                } else if (state == 1) {
                    textView.setEnabled(true);
                    textView.setBackground(getResources().getDrawable(R.drawable.btn_gray_shape));
                    textView.setText("已签到");
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MyToast.showToast(ScoreMemberActivity.this, "明天再来吧");
                        }
                    });
                }
                break;
            case 5:
                rl_finsh_ps.setVisibility(View.VISIBLE);
                v_finsh_ps.setVisibility(View.VISIBLE);
                if (state == -1) {
                    textView.setEnabled(true);
                    textView.setBackground(getResources().getDrawable(R.drawable.blue_button_select));
                    textView.setText("去完善");
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opens the profile screen to complete the user's details; onResume
                            // refreshes on return.
                            startActivity(new Intent(ScoreMemberActivity.this, PersonActivity.class));
                        }
                    });
                } else if (state == 1) {
                    textView.setEnabled(true);
                    textView.setBackground(getResources().getDrawable(R.drawable.btn_gray_shape));
                    textView.setText("已完成");
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MyToast.showToast(ScoreMemberActivity.this, "明天再来吧");
                        }
                    });
                }
                break;
        }

    }

    /***获取未领取的积分状态**/
    private void GetUnReceivePointState() {
        // Asks the server which point tasks exist for the user and their states, sending only the
        // user id.
        Retrofit retrofit = CommonUtils.buildRetrofit("https://www.appserver.example/api/", mBaseActivity);
        GetUnReceivePointState main = retrofit.create(GetUnReceivePointState.class);
        ShareAppParams params = new ShareAppParams();
        params.setUserid(MyApplication.mUserInfo.getUserid() + "");
        params.initAccesskey();
        Call<BaseResult> call = main.getUnReceivePointState(CommonUtils.getPostMap(params));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        // An empty result leaves the rows as they were. A non-empty one hides
                        // every row first, so tasks absent from the list end up hidden.
                        if (!CommonUtils.isEmpty(result.getResult())) {
                            resetView();
                            Gson gson = new Gson();
                            // Parses the result string, which holds JSON, into the list of task
                            // entries.
                            PointInfoValueResult pointInfoResult = gson.fromJson(result.getResult(), PointInfoValueResult.class);
                            for (int i = 0; i < pointInfoResult.getPointInfoVaule().size(); i++) {
                                // Each entry's type picks one label and button pair; the label
                                // text is the name the server sends.
                                PointInfoValueBean pointInfoValueBean = (PointInfoValueBean) pointInfoResult.getPointInfoVaule().get(i);
                                int type = pointInfoValueBean.getType();
                                // Entry types other than 1 to 5 fall through the switch and are
                                // skipped.
                                switch (type) {
                                    case 1:
//首单
                                        tv_rece_frist.setText(pointInfoValueBean.getName());
                                        changeBtnState(pointInfoValueBean.getState(), btn_rece_first, pointInfoValueBean.getType());
                                        break;
                                    case 2:
//订单满10次
                                        tv_rece_ordernum.setText(pointInfoValueBean.getName());
                                        changeBtnState(pointInfoValueBean.getState(), btn_rece_ordernum, pointInfoValueBean.getType());
                                        break;
                                    case 3:
//分享
                                        tv_share_app.setText(pointInfoValueBean.getName());
                                        changeBtnState(pointInfoValueBean.getState(), btn_share_app, pointInfoValueBean.getType());
                                        break;
                                    case 4:
//签到
                                        tv_sign.setText(pointInfoValueBean.getName());
                                        changeBtnState(pointInfoValueBean.getState(), btn_sign, pointInfoValueBean.getType());
                                        break;
                                    case 5:
                                        tv_ps.setText(pointInfoValueBean.getName());
                                        changeBtnState(pointInfoValueBean.getState(), btn_ps, pointInfoValueBean.getType());
                                        break;
                                }
                            }
                        }
                    }

                    @Override
                    public void onNetError() {
                        // Shown when ResultHandler reports a network error.
                        Toast.makeText(ScoreMemberActivity.this, "     网络连接失败，请稍后再试     ", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(String code, String msg) {
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                MyToast.makeText(ScoreMemberActivity.this, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /***领取积分接口**/
    private void GetUnReceivePoint(String point_type) {
        // Claims the points of one task. point_type is the task type, "1" or "2", from
        // changeBtnState.
        Retrofit retrofit = CommonUtils.buildRetrofit("https://www.appserver.example/api/", mBaseActivity);
        GetUnReceivePoint main = retrofit.create(GetUnReceivePoint.class);
        GetUnceivePointParams params = new GetUnceivePointParams();
        params.setUserid(MyApplication.mUserInfo.getUserid() + "");
        params.setPoint_type(point_type);
        params.initAccesskey();
        Call<BaseResult> call = main.getUnReceivePoint(CommonUtils.getPostMap(params));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        // After a successful claim, both the task states and the balance are
                        // requested again as two independent calls.
                        MyToast.showToast(ScoreMemberActivity.this, "领取成功");
                        GetUnReceivePointState();
                        GetPointInfo();
                    }

                    @Override
                    public void onNetError() {
                        Toast.makeText(ScoreMemberActivity.this, "     网络连接失败，请稍后再试     ", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(String code, String msg) {
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                MyToast.makeText(ScoreMemberActivity.this, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /***获取会员积分信息**/
    private void GetPointInfo() {
        // Fetches the user's level, privilege codes, balance and the text for the next threshold.
        Retrofit retrofit = CommonUtils.buildRetrofit("https://www.appserver.example/api/", mBaseActivity);
        GetPointInfo main = retrofit.create(GetPointInfo.class);
        ShareAppParams params = new ShareAppParams();
        params.setUserid(MyApplication.mUserInfo.getUserid() + "");
        params.initAccesskey();
        Call<BaseResult> call = main.getPointInfo(CommonUtils.getPostMap(params));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        // An empty result changes nothing on screen.
                        if (!CommonUtils.isEmpty(result.getResult())) {
                            Gson gson = new Gson();
                            PointInfoResult pointInfoResult = gson.fromJson(result.getResult(), PointInfoResult.class);
                            PointInfo pointInfo = pointInfoResult.getPointInfo();
                            // level must be integer text: it is parsed three times below to pick
                            // the logo, the flags and the dots.
                            String level = pointInfo.getLevel();
                            String power = pointInfo.getPower();
                            // power is a comma-separated list of privilege codes, so "1,2,5"
                            // yields three privileges. Both helpers rebuild powerList and
                            // iconList, so the second call replaces the lists the first one built,
                            // with the same content. A missing power gives no privileges.
                            String[] strings = power == null ? new String[0] : power.split(",");
                            getPowerByNumber(strings);
                            getNewPowerByNumber(strings);
                            String next_point = pointInfo.getNext_point();
                            // Stored for the exchange button; the label appends the points suffix
                            // to the raw string.
                            point = pointInfo.getPoint();
                            tv_point.setText(point + "积分");
                            tv_next_point.setText(next_point);
                            // The header icon comes from the level, and levels outside 1 to 5 fall
                            // back to the default icon.
                            level_iv.setImageResource(getMemberIConByLevel(Integer.parseInt(level)));
                            initLevelData(Integer.parseInt(level));
                            initLevelDataByLevel(Integer.parseInt(level));
                            // Runs after the lists and flags are rebuilt, so the new adapters bind
                            // the fresh data.
                            initRecyclerView();
                        }
                    }

                    @Override
                    public void onNetError() {
                        Toast.makeText(ScoreMemberActivity.this, "     网络连接失败，请稍后再试     ", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(String code, String msg) {
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                MyToast.makeText(ScoreMemberActivity.this, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /***获取积分相关页面的url地址，type 2为会员攻略，3为更多特权**/
    private void getPointHtml(String type) {
        // Fetches a page url by type. Unlike the other requests it sends no user id, only the type
        // and the access key.
        Retrofit retrofit = CommonUtils.buildRetrofit("https://www.appserver.example/api/", mBaseActivity);
        GetPointHtml main = retrofit.create(GetPointHtml.class);
        GetPointHtmlParams params = new GetPointHtmlParams();
        params.setType(type);
        params.initAccesskey();
        Call<BaseResult> call = main.getPointHtml(CommonUtils.getPostMap(params));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        if (!CommonUtils.isEmpty(result.getResult())) {
                            Gson gson = new Gson();
                            PointHtmlResult pointHtmlResult = gson.fromJson(result.getResult(), PointHtmlResult.class);
                            String url = pointHtmlResult.getUrl();
                            // The type string chooses the destination field: 2 fills
                            // member_stra_url and 3 fills more_priv_url. Other types have no
                            // destination field.
                            if (type.equals("2")) {
                                member_stra_url = url;
                            } else if (type.equals("3")) {
                                more_priv_url = url;
                            }
                        }
                    }

                    @Override
                    public void onNetError() {
                        // Network error toast, as in the other requests.
                        Toast.makeText(ScoreMemberActivity.this, "     网络连接失败，请稍后再试     ", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(String code, String msg) {
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                MyToast.makeText(ScoreMemberActivity.this, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Maps levels 1 to 5 to their member logos; any other value returns R.mipmap.bv5.
     */
    private int getMemberIConByLevel(int level) {
        switch (level) {
            case 1:
                return R.mipmap.logo_ordinary;
            case 2:
                return R.mipmap.logo_bronze;
            case 3:
                return R.mipmap.logo_silver;
            case 4:
                return R.mipmap.logo_gold;
            case 5:
                return R.mipmap.logo_platinum;
        }
        return R.mipmap.bv5;
    }

    private interface GetUnReceivePointState {
        @FormUrlEncoded
        @POST("user/haveUnreceivePoint")
        Call<BaseResult> getUnReceivePointState(@FieldMap Map<String, Object> params);
    }

    private interface GetUnReceivePoint {
        @FormUrlEncoded
        @POST("user/getUnreceivePoint")
        Call<BaseResult> getUnReceivePoint(@FieldMap Map<String, Object> params);
    }

    /***积分、会员及特权信息**/
    private interface GetPointInfo {
        @FormUrlEncoded
        @POST("user/getPointInfo")
        Call<BaseResult> getPointInfo(@FieldMap Map<String, Object> params);
    }

    private interface GetPointHtml {
        @FormUrlEncoded
        @POST("system/getPointHtml")
        Call<BaseResult> getPointHtml(@FieldMap Map<String, Object> params);
    }

    private interface ShareApp {
        @FormUrlEncoded
        @POST("user/shareApp")
        Call<BaseResult> shareApp(@FieldMap Map<String, Object> params);
    }


    /**
     * A serializable holder for an activityDialog entry with a picture url, a name and a state.
     */
    public class StateResult implements Serializable {
        private activityDialogBean activityDialog;

        public activityDialogBean getActivityDialog() {
            return activityDialog;
        }

        public void setActivityDialog(activityDialogBean activityDialog) {
            this.activityDialog = activityDialog;
        }

        class activityDialogBean {
            private String picurl;
            private String name;
            /**
             * Holds 6 until setState changes it.
             */
            private int state = 6;

            public String getPicurl() {
                return picurl;
            }

            public void setPicurl(String picurl) {
                this.picurl = picurl;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }
        }
    }

    /**
     * Gson target for the getPointHtml result; it has only the page url field.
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

    /**
     * Binds one privilege per item, with the label and icon taken from the same index. It keeps
     * the list objects from its constructor, so new privileges reach the screen only through the
     * new adapter built in initRecyclerView.
     */
    public class MyAdapterTwo extends RecyclerView.Adapter<MyAdapterTwo.ViewHolder> {
        private List<String> mList;
        private List<Integer> iconList;

        public MyAdapterTwo(List<String> list, List<Integer> iconList) {
            this.mList = list;
            this.iconList = iconList;
        }

        @NonNull
        @Override
        public MyAdapterTwo.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // Inflates each privilege item without a parent, as MyAdapter does.
            View view = View.inflate(viewGroup.getContext(), R.layout.activity_score_my_privi, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyAdapterTwo.ViewHolder viewHolder, int i) {
            viewHolder.tv_kind.setText(mList.get(i));
            // Uses the same index as the label, which relies on the two lists being equal in
            // length, as both helpers keep them.
            viewHolder.iv_logo.setImageResource(iconList.get(i));
        }

        @Override
        public int getItemCount() {
            // The item count comes from the label list; the icon list has the same length.
            return mList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView tv_kind;
            ImageView iv_logo;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                tv_kind = itemView.findViewById(R.id.tv_kind);
                iv_logo = itemView.findViewById(R.id.iv_logo);
            }
        }
    }


}
