/*
 * Drives a daily sign-in screen made of a month calendar, a strip for the current block of days, a
 * row of sign-count rewards, two reward-task pages and the user's points. Each remote action is a
 * form-encoded Retrofit POST whose success handler refreshes the views it affects and often starts
 * further loads: signing today, signing a past day again, claiming a reward, and loading a month,
 * the rewards or the points. Month data flows from getSignMonth into doMarker, which works out the
 * sign-again days and the upcoming days, builds SpecialBean cells for the strip and marks the
 * calendar. Fields such as time, consume_point, rate and pointTotal keep the last loaded values,
 * and click handlers and dialogs read them later.
 */
package com.fenrotix.uncleserver.view.Mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.suke.widget.SwitchButton;
import com.fenrotix.uncleserver.Adapter.PointAwardAdapter;
import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.HiddenAnimUtils;
import com.fenrotix.uncleserver.Utils.MyToast;
import com.fenrotix.uncleserver.Utils.MyViewPager;
import com.fenrotix.uncleserver.Utils.NewSignCalendar;
import com.fenrotix.uncleserver.params.GetSignMonthParams;
import com.fenrotix.uncleserver.params.GetUnceivePointParams;
import com.fenrotix.uncleserver.params.SignAgainParams;
import com.fenrotix.uncleserver.params.SignParams;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.PointResult;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.result.SignAgainResult;
import com.fenrotix.uncleserver.result.SignAwardInfoResult;
import com.fenrotix.uncleserver.view.Dialog.CommonDialog;
import com.fenrotix.uncleserver.view.Dialog.LoadingDialog;
import com.fenrotix.uncleserver.view.Dialog.NewExchangePointDialog;
import com.fenrotix.uncleserver.view.Dialog.RemindDialog;
import com.fenrotix.uncleserver.view.Dialog.SignSuccessDialog;
import com.fenrotix.uncleserver.view.Fragment.AwardFragment;
import com.fenrotix.uncleserver.view.base.BaseActivity;
import com.fenrotix.uncleserver.view.base.MainActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/*
签到Activity
 */

public class SignActivity extends BaseActivity implements CommonDialog.ButtonListener, PointAwardAdapter.ItemClickListener, RemindDialog.OkTapListener, NewExchangePointDialog.ExchangePointListener, AwardFragment.RefreshUIListener {

    private ImageView sign_tv, down_iv, up_iv, back_iv;
    private TextView signDay_tv;
    private TextView year_tv, month_tv;
    private NewSignCalendar calendar;

    /**
     * Key of the month that holds today, written as year, dash, then the unpadded month (for
     * example "Y-6"). It is set once in initViews, and getSignMonth compares it with each
     * requested month to choose full marking or signed-days-only marking.
     */
    private String time;//时间
    /**
     * One loading dialog is shared by doSign, getSignMonth, signAgain and getUserPoint. Any one of
     * their responses dismisses it, even while another of these requests is still pending.
     */
    private LoadingDialog dialog;
    /**
     * Raw day entries of the last loaded month. Their day strings are copied into signList.
     */
    private List<GetSignMonthResult.Day> dayList;
    private List<String> signList;//返回的签到日期集合

    private FrameLayout back, commit_fl;
    private RecyclerView recyclerView;
    private PointAwardAdapter pointAwardAdapter;
    private TextView tv_first_day, tv_sec_day, tv_third_day, tv_fourth_day, tv_five_day, tv_six_day, tv_seven_day;
    private TextView tv_sign_days;//累计签到
    private TextView tv_point_exchange;//积分兑换
    private TextView iv_show_full;//展开与收起
    private LinearLayout ll_top_view;
    private LinearLayout ll_remain;
    private TextView tv_score_num;
    private TextView tv_remain_times;
    private TextView tv_balance_detail;
    private TextView tv_weekview_title;
    private LinearLayout time_ll;

    MagicIndicator magicIndicator;

    AwardFragment awardFragmentOne;

    AwardFragment awardFragmentTwo;

    MyViewPager viewPager;

    //全部展开为true,否则为false
    private Boolean isFull = false;
    /**
     * Whether today is signed. It starts from the sign extra in initViews and becomes true after
     * doSign succeeds, and it decides which of sign_tv and signDay_tv is visible.
     */
    private Boolean isHasSign = false;

    //新的补签天数
    List<String> newSignAgainDays = new ArrayList<>();

    //新的将要签到天数
    List<String> newWillDays = new ArrayList<>();

    //新的已签到日期
    List<String> newHasSignDays = new ArrayList<>();


    //为1表示今日已签到
    private int sign;

    /**
     * Filled from signAgainPoint by getSignMonth. It stays null until the first month load
     * returns, and it is passed as text into each sign-again RemindDialog.
     */
    private String consume_point;//补签消耗积分

    /**
     * Intent extra read by the back handler. "1" opens MainActivity; any other value, null
     * included, finishes the activity.
     */
    private String back_type;

    private TextView tv_point_rate;

    /**
     * Last values returned by getUserPoint; rate comes from the point money value. Both stay 0
     * until that call returns, and both are handed to NewExchangePointDialog when the exchange
     * link is tapped.
     */
    private int rate;
    private int pointTotal;

    private LinearLayout ll_weekView_title;

    private SwitchButton switchButton;

    /**
     * Backing list shared with PointAwardAdapter. getSignAwardInfo clears and refills it in place,
     * so the adapter keeps the same list reference and only needs notifyDataSetChanged.
     */
    private List<SignAwardInfoResult.SignAwardBean> signAwardList = new ArrayList<>();


    //临时数据
    List<Integer> tempSignList = new ArrayList<>();


    /**
     * Reads the launch extras. sign falls back to 0 when the extra is absent, and 0 later counts
     * as not signed today.
     */
    @Override
    protected void getIntentData() {
        super.getIntentData();
        sign = getIntent().getIntExtra("sign", 0);

        back_type = getIntent().getStringExtra("back_type");

    }

    /**
     * Inflates the layout and binds the views, then runs the init helpers. initIndictor and
     * changeTitleByState use views bound here, so the binding has to come first.
     */
    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        setContentView(R.layout.activity_sign);
        calendar = (NewSignCalendar) findViewById(R.id.calendar);
        signDay_tv = (TextView) findViewById(R.id.signDay_tv);
        sign_tv = (ImageView) findViewById(R.id.sign_tv);
        year_tv = (TextView) findViewById(R.id.year_tv);
        month_tv = (TextView) findViewById(R.id.month_tv);
        back_iv = (ImageView) findViewById(R.id.back_iv);

        down_iv = (ImageView) findViewById(R.id.down_iv);
        up_iv = (ImageView) findViewById(R.id.up_iv);

        ll_top_view = (LinearLayout) findViewById(R.id.ll_top_view);
        recyclerView = (RecyclerView) findViewById(R.id.recy);


        tv_sign_days = (TextView) findViewById(R.id.tv_sign_days);
        iv_show_full = (TextView) findViewById(R.id.iv_show_full);

        tv_point_exchange = (TextView) findViewById(R.id.tv_point_exchange);

        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);

        viewPager = (MyViewPager) findViewById(R.id.viewpager);


        tv_remain_times = (TextView) findViewById(R.id.tv_remain_times);
        tv_score_num = (TextView) findViewById(R.id.tv_score_num);

        tv_balance_detail = (TextView) findViewById(R.id.tv_balance_detail);

        ll_remain = (LinearLayout) findViewById(R.id.ll_remain);

        tv_weekview_title = (TextView) findViewById(R.id.tv_weekView_title);

        time_ll = (LinearLayout) findViewById(R.id.time_ll);

        ll_weekView_title = (LinearLayout) findViewById(R.id.ll_weekView_title);


        tv_point_rate = (TextView) findViewById(R.id.tv_point_rate);

        back = (FrameLayout) findViewById(R.id.back);

        commit_fl = (FrameLayout) findViewById(R.id.commit_fl);

        switchButton = (SwitchButton) findViewById(R.id.switch_button);

        initViewSwitch();
        initViewTopView();

        initViewWeeks();

        initRecyView();

        initIndictor();

        changeTitleByState(isFull);


    }

    /**
     * Sets the switch's starting state and look before the listener is attached, so none of these
     * setup calls reaches onCheckedChanged.
     */
    private void initViewSwitch() {
        switchButton.setChecked(false);
        switchButton.isChecked();
        switchButton.toggle();
        switchButton.toggle(false);


        switchButton.setShadowEffect(true);
        switchButton.setEnabled(true);

        switchButton.setEnableEffect(false);


        // The handler ignores isChecked and flips isFull, the same flag the iv_show_full click
        // flips, so both controls drive one shared expanded or collapsed state. On expand the week
        // strip is hidden, HiddenAnimUtils toggles the calendar with the value 250, the label text
        // changes and the title views swap.
        switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                isFull = !isFull;
                if (isFull) {
                    ll_top_view.setVisibility(View.GONE);
                } else {
                    ll_top_view.setVisibility(View.VISIBLE);
                }
                HiddenAnimUtils.newInstance(SignActivity.this, calendar, iv_show_full, 250).toggle();
                if (!isFull)
                    iv_show_full.setText("展开");
                else iv_show_full.setText("收起");

                changeTitleByState(isFull);
            }
        });
    }

    /**
     * Builds the two-tab indicator and the pager behind it. The titles go into mTitleDataList
     * before the navigator adapter is set, because getCount and getTitleView read that list. Each
     * title click moves the pager to its own index, and ViewPagerHelper.bind at the end keeps the
     * indicator in step with swipes.
     */
    private void initIndictor() {
        mTitleDataList.add("每日任务");
        mTitleDataList.add("成长任务");


        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);

        // 适配器
        CommonNavigatorAdapter adapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTitleDataList == null ? 0 : mTitleDataList.size();// 标题的数量
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTitleView = new ColorTransitionPagerTitleView(context);
                colorTitleView.setNormalColor(Color.parseColor("#C6C6C6"));
                colorTitleView.setSelectedColor(Color.parseColor("#2CABFA"));
                colorTitleView.setText(mTitleDataList.get(index));
                colorTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });

                return colorTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(1);
                indicator.setColors(Color.parseColor("#2CABFA"));
                return indicator;
            }
        };

        commonNavigator.setAdapter(adapter);
        magicIndicator.setNavigator(commonNavigator);

        // Both pages are AwardFragment instances, told apart only by the "key" argument: 1 for the
        // first tab and 2 for the second. Each reports back through refreshUI.
        awardFragmentOne = new AwardFragment();
        awardFragmentTwo = new AwardFragment();

        awardFragmentOne.setRefreshUIListener(this);
        awardFragmentTwo.setRefreshUIListener(this);

        Bundle bundle1 = new Bundle();
        bundle1.putInt("key", 1);

        Bundle bundle2 = new Bundle();
        bundle2.putInt("key", 2);

        awardFragmentOne.setArguments(bundle1);
        awardFragmentTwo.setArguments(bundle2);


        //第一步：拿到getSupportFragmentManager管理器
        FragmentManager fragmentManager = getSupportFragmentManager();
        //第二步：把要切换的fragment添加到集合中
        fragmentList.add(awardFragmentOne);
        fragmentList.add(awardFragmentTwo);
        //第三步：创建fragmentpager适配器，获取2个fragment
        myFragmentPagerAdapter myFragmentPagerAdapter = new myFragmentPagerAdapter(fragmentManager, fragmentList);
        //第四步：绑定适配器
        viewPager.setAdapter(myFragmentPagerAdapter);
        //第五步：viewpager默认选择第一个fragment
        viewPager.setCurrentItem(0);

        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * false shows the single title text and true shows the title row instead. After each call
     * exactly one of the two is visible.
     */
    private void changeTitleByState(Boolean isFull) {
        if (!isFull) {
            tv_weekview_title.setVisibility(View.VISIBLE);
            ll_weekView_title.setVisibility(View.GONE);
        } else {
            tv_weekview_title.setVisibility(View.GONE);
            ll_weekView_title.setVisibility(View.VISIBLE);
        }
    }

    /**
     * These lists are declared below their first use but are initialised with the instance, so
     * they already exist when findViews runs initIndictor.
     */
    private List<String> mTitleDataList = new ArrayList<>();

    private List<Fragment> fragmentList = new ArrayList<>(2);


    @Override
    public void TabOk() {
    }

    /**
     * The sign-again dialogs opened from the strip and from the calendar register this activity as
     * their OkTapListener. Their confirmation arrives here, and day goes on to signAgain as the
     * date while count goes on as the point value.
     */
    @Override
    public void tabOk(String count, String day) {
        signAgain(day, count);
    }

    //确定兑换积分
    @Override
    public void exchange(String content, int type) {
        // Shows the exchange message, then reloads the points so that tv_score_num, rate and
        // pointTotal match the new total.
        CommonUtils.showBlueTextDialog(content, "温馨提醒", "好的", this, type);
        getUserPoint();
    }


    //活动奖励后刷新
    @Override
    public void refreshUI() {
        // A finished reward task in either AwardFragment leads only to a points reload.
        getUserPoint();
    }


    /**
     * Fills four fixed seven-day blocks, 1 to 7 up to 22 to 28. The strip itself is built from
     * currentWeekDays in initDataWithWeekView.
     */
    private void initViewWeeks() {

        for (int i = 1; i <= 7; i++) {
            firstWeekDays.add(i);
        }

        for (int i = 8; i <= 14; i++) {
            secWeekDays.add(i);
        }

        for (int i = 15; i <= 21; i++) {
            thirdWeekDays.add(i);
        }

        for (int i = 22; i <= 28; i++) {
            fourthWeekDays.add(i);
        }

    }

    List<Integer> firstWeekDays = new ArrayList<>();
    List<Integer> secWeekDays = new ArrayList<>();
    List<Integer> thirdWeekDays = new ArrayList<>();
    List<Integer> fourthWeekDays = new ArrayList<>();
    List<Integer> currentWeekDays = new ArrayList<>();

    List<String> strDays = new ArrayList<>();
    List<String> strDaysHor = new ArrayList<>();


    /**
     * Binds the seven day labels by id. initWeekView reaches the strip cells through ll_top_view's
     * children instead.
     */
    private void initViewTopView() {

        tv_first_day = (TextView) findViewById(R.id.tv_first_day);

        tv_sec_day = (TextView) findViewById(R.id.tv_sec_day);

        tv_third_day = (TextView) findViewById(R.id.tv_third_day);

        tv_fourth_day = (TextView) findViewById(R.id.tv_four_day);
        tv_five_day = (TextView) findViewById(R.id.tv_five_day);

        tv_six_day = (TextView) findViewById(R.id.tv_six_day);

        tv_seven_day = (TextView) findViewById(R.id.tv_seven_day);

    }

    /**
     * Picks the block of the month that contains currentDay and appends a short label and a full
     * date key for each of its days. Blocks are fixed at 1-7, 8-14, 15-21, 22-28 and 29 to the
     * month's last day, so the last block holds 0 to 3 days. Example: month 6, day 17 of year Y
     * gives days 15 to 21, labels "6.15" to "6.21" and keys "Y-06-15" to "Y-06-21". The method
     * only appends, so clearList has to run before it or a second load would double the lists.
     */
    private void initDataWithWeekView(String currentYear, int currentMonth, int currentDay, int lastDayOfMonth) {


        if (1 <= currentDay && currentDay <= 7) {
            for (int i = 1; i <= 7; i++) {
                currentWeekDays.add(i);
            }
        } else if (8 <= currentDay && currentDay <= 14) {
            for (int i = 8; i <= 14; i++) {
                currentWeekDays.add(i);
            }
        } else if (15 <= currentDay && currentDay <= 21) {
            for (int i = 15; i <= 21; i++) {
                currentWeekDays.add(i);
            }
        } else if (22 <= currentDay && currentDay <= 28) {
            for (int i = 22; i <= 28; i++) {
                currentWeekDays.add(i);
            }
        } else if (29 <= currentDay && currentDay <= lastDayOfMonth) {
            for (int i = 29; i <= lastDayOfMonth; i++) {
                currentWeekDays.add(i);
            }
        }

        for (int i = 0; i < currentWeekDays.size(); i++) {
            strDays.add(currentMonth + "." + currentWeekDays.get(i));
        }

        for (int i = 0; i < currentWeekDays.size(); i++) {
            String str = "";
            String monthStr = "";

            // Month and day are zero-padded to two digits in the full key, unlike the short
            // labels.
            if (currentMonth < 10) {
                monthStr = "0" + currentMonth;
            } else {
                monthStr = currentMonth + "";
            }

            if (currentWeekDays.get(i) < 10) {
                str = currentYear + "-" + monthStr + "-" + "0" + String.valueOf(currentWeekDays.get(i));
            } else {
                str = currentYear + "-" + monthStr + "-" + "" + String.valueOf(currentWeekDays.get(i));
            }


            strDaysHor.add(str);


        }

    }


    //点击签到奖品事件,补签,领取
    @Override
    public void itemClick(SignAwardInfoResult.SignAwardBean data, int pos) {

        // State -1 only shows a message, 0 claims the reward and 1 only shows a toast. Any other
        // state does nothing.
        int state = data.getState();

        switch (state) {
            // state:-1（无法领取）0（可领取）1（已领取）
            case -1:
                CommonUtils.showSignAgainDialog("你的签到次数不够哦请继续努力！", "温馨提醒", "好的", SignActivity.this);
                break;
            case 0:
                getUnReceivePoint("3", data, "1");


                break;
            case 1:
                Toast.makeText(this, "您的积分已经领取了", Toast.LENGTH_LONG).show();

                break;

        }


    }

    //领取签到积分
    private void getUnReceivePoint(String pointType, SignAwardInfoResult.SignAwardBean signAwardBean, String receiveType) {

        // days and point are read before the request so that the success dialog can show them.
        // They are turned back into int there with Integer.parseInt.
        String dataId = String.valueOf(signAwardBean.getDataid());

        String point = String.valueOf(signAwardBean.getPoint());
        String days = String.valueOf(signAwardBean.getDays());


        GetUnReceivePoint getUnReceivePoint =
                CommonUtils.buildRetrofit("https://www.service.example/api/", mBaseActivity).
                        create(GetUnReceivePoint.class);
        GetUnceivePointParams params = new GetUnceivePointParams();

        params.setUserid("" + MyApplication.mUserInfo.getUserid());
        params.setPointid(dataId);
        params.setPoint_type(pointType);
        params.setReceive_type(receiveType);
        // initAccesskey is called after every field is set, as in every request built in this
        // class.
        params.initAccesskey();

        // Retrofit runs these callbacks on the Android main thread, so the handlers can update
        // views directly.
        getUnReceivePoint.getUnReceivePoint(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        MyToast.showToast(SignActivity.this, "领取成功");

                        //显示连续签到奖励的dilaog
                        CommonUtils.showAwardSignDialog("累计签到" + days + "天", "成功获取" + point + "积分",
                                "温馨提醒", "好的", SignActivity.this, Integer.parseInt(days), Integer.parseInt(point));


                        // Both reloads follow a claim, because it changes the reward's state and
                        // the point total.
                        getSignAwardInfo();
                        getUserPoint();
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {

                    }

                    @Override
                    public void onNetError() {

                        Toast.makeText(SignActivity.this, "     网络连接失败，请稍后再试     ", Toast.LENGTH_SHORT).show();
                    }
                });


            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {

                MyToast.makeText(SignActivity.this, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();


            }
        });

    }

    private interface GetUnReceivePoint {
        @FormUrlEncoded
        @POST("user/getUnreceivePoint")
        Call<BaseResult> getUnReceivePoint(@FieldMap Map<String, Object> body);
    }


    /**
     * One cell of the day strip. dayStr is the label shown, dayComple is the full date key sent
     * with a sign-again, and isToday adds the today icon. A new bean counts as a future cell that
     * is not today until initSpecialList sets it.
     */
    public class SpecialBean {

        String dayStr;
        String dayComple;

        //0:表示补签，1表示已经签到，2表示将要签到
        int type = 2;

        Boolean isToday = false;

        public String getDayComple() {
            return dayComple;
        }

        public void setDayComple(String dayComple) {
            this.dayComple = dayComple;
        }

        public Boolean getToday() {
            return isToday;
        }

        public void setToday(Boolean today) {
            isToday = today;
        }


        public String getDayStr() {
            return dayStr;
        }

        public void setDayStr(String dayStr) {
            this.dayStr = dayStr;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * Cells of the strip in day order. initSpecialList fills it and initWeekView reads it by
     * position.
     */
    List<SpecialBean> specialBeanList = new ArrayList<>();

    /**
     * Builds one SpecialBean per strip day from three parallel lists that must share length and
     * order. Earlier days become 1 if they are in signList and 0 otherwise; today becomes 1 if
     * signed, else 2, and is flagged; later days become 2. Example: today 17 and signList [15]
     * give 15 as 1, 16 as 0, 17 as 2 with the today flag, and 18 to 21 as 2. An empty signList
     * takes the first branch and yields the same result with no cell of type 1.
     */
    private void initSpecialList(List<String> strDays, List<String> strDaysHor, List<Integer> currentWeekDays, List<Integer> signList, int today) {
        for (int i = 0; i < strDays.size(); i++) {
            SpecialBean specialBean = new SpecialBean();

            String dayStr = strDays.get(i);
            specialBean.setDayStr(dayStr);

            String signDate = strDaysHor.get(i);
            specialBean.setDayComple(signDate);
            int every_day = currentWeekDays.get(i);

            if (signList.size() == 0) {
                if (every_day < today) {
                    specialBean.setType(0);

                } else if (every_day == today) {
                    specialBean.setType(2);
                    specialBean.setToday(true);

                } else if (every_day > today) {
                    specialBean.setType(2);
                }

            } else if (signList.size() > 0) {
                if (every_day < today) {
                    // signList holds Integer values and every_day is an int, so contains boxes it
                    // and compares day numbers.
                    if (signList.contains(every_day))
                        specialBean.setType(1);
                    else specialBean.setType(0);
                } else if (every_day == today) {
                    if (signList.contains(every_day))
                        specialBean.setType(1);
                    else specialBean.setType(2);
                    specialBean.setToday(true);

                } else if (every_day > today) {
                    specialBean.setType(2);
                }
            }

            specialBeanList.add(specialBean);
        }
    }


    /**
     * Draws each cell from its bean. setCompoundDrawablesWithIntrinsicBounds takes left, top,
     * right and bottom, so the status icon sits above the label and the today icon below it. Only
     * type 0 cells get a click handler; types 1 and 2 clear theirs, so a cell drawn by an earlier
     * load does not keep an old sign-again action.
     */
    private void initWeekView(List<SpecialBean> specialBeans) {


        Drawable todayIcon = getResources().getDrawable(R.mipmap.icon_today);
        Drawable retroactiveIcon = getResources().getDrawable(R.mipmap.icon_retroactive);
        Drawable signedIcon = getResources().getDrawable(R.mipmap.icon_alreadysignedin);
        Drawable notSignedIcon = getResources().getDrawable(R.mipmap.icon_notsignedin);

        for (int i = 0; i < ll_top_view.getChildCount(); i++) {
            RelativeLayout rly = (RelativeLayout) ll_top_view.getChildAt(i);
            // Each child must be a RelativeLayout whose first child is the TextView, or these
            // casts throw ClassCastException.
            TextView tv = (TextView) rly.getChildAt(0);

            // One SpecialBean is read per child of ll_top_view, by position. Children past the
            // end of the bean list are hidden.
            if (i >= specialBeans.size()) {
                rly.setVisibility(View.GONE);
                continue;
            }
            rly.setVisibility(View.VISIBLE);
            SpecialBean specialBean = specialBeans.get(i);

            tv.setText(specialBean.getDayStr());

            if (specialBean.getType() == 0) {
                tv.setCompoundDrawablesWithIntrinsicBounds(null, retroactiveIcon, null, null);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // consume_point is read when the cell is tapped, not when it is drawn, so
                        // the cost shown is the latest loaded value.
                        String con = consume_point;

                        String date = specialBean.getDayComple();
                        Log.d("补签日期", date);
                        // A confirmation in this dialog reaches tabOk and then signAgain with this
                        // cell's full date key.
                        RemindDialog remindDialog = new RemindDialog(SignActivity.this, "温馨提醒", 2, con, date);
                        remindDialog.show();
                        remindDialog.setContent("您将消耗" + con + "积分进行补签");
                        remindDialog.setCanceledOnTouchOutside(true);
                        remindDialog.setOkTapListener(SignActivity.this);

                    }
                });

            } else if (specialBean.getType() == 1) {

                if (!specialBean.getToday()) {
                    tv.setCompoundDrawablesWithIntrinsicBounds(null, signedIcon, null, null);

                } else {
                    tv.setCompoundDrawablesWithIntrinsicBounds(null, signedIcon, null, todayIcon);
                }
                tv.setOnClickListener(null);
                tv.setText(specialBean.getDayStr());

            } else if (specialBean.getType() == 2) {
                if (!specialBean.getToday()) {
                    tv.setCompoundDrawablesWithIntrinsicBounds(null, notSignedIcon, null, null);
                } else {
                    tv.setCompoundDrawablesWithIntrinsicBounds(null, notSignedIcon, null, todayIcon);
                }
                tv.setOnClickListener(null);
                tv.setText(specialBean.getDayStr());
            }
        }


    }

    /**
     * The adapter wraps signAwardList itself. The horizontal LinearLayoutManager installed here is
     * the type that moveToIndex casts getLayoutManager to.
     */
    private void initRecyView() {

        pointAwardAdapter = new PointAwardAdapter(this, signAwardList);
        pointAwardAdapter.setItemClickListener(this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(pointAwardAdapter);
    }

    /**
     * true shows the signed-days text and hides the sign button; false does the reverse.
     */
    private void initViewBySignState(Boolean sign) {

        if (sign) {
            sign_tv.setVisibility(View.GONE);
            signDay_tv.setVisibility(View.VISIBLE);
        } else {
            sign_tv.setVisibility(View.VISIBLE);
            signDay_tv.setVisibility(View.GONE);
        }

    }


    //获取本月获取已签到日期
    @Override
    protected void initViews() {
        // Sets up the sign state and loads the month that holds today. Calendar.MONTH counts from
        // zero, hence the +1: the sixth month gives 6, and time becomes "Y-6", unpadded, the same
        // form the arrow handlers build.
        super.initViews();
        signList = new ArrayList<>();
        dialog = new LoadingDialog(this);

        // A sign value of 1 means today is signed. Any other value, including the default 0, shows
        // the sign button.
        if (sign != 1) {
            isHasSign = false;
            sign_tv.setVisibility(View.VISIBLE);
        } else isHasSign = true;

        initViewBySignState(isHasSign);

        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;

        year_tv.setText("" + year);
        month_tv.setText("" + month);
        time = year + "-" + month;
        getSignMonth(time);


    }

    /**
     * Empties every list that doMarker and its helpers append to, so each month load rebuilds the
     * strip and the markers from nothing. dealWithSignMess also clears newSignAgainDays and
     * newWillDays at the start of its own refill.
     */
    private void clearList() {
        tempSignList.clear();
        newSignAgainDays.clear();
        newWillDays.clear();
        strDays.clear();
        strDaysHor.clear();
        currentWeekDays.clear();
        specialBeanList.clear();

    }

    //添加标记
    private void doMarker(List<String> arr) {

        // Works out all current-month markers from the signed date strings in arr, and the order
        // of the steps matters. dealWithSignMess fills newWillDays and newSignAgainDays,
        // initDataWithWeekView fills the three strip lists that initSpecialList reads by index,
        // and initWeekView draws the cells before the calendar is marked.
        int currentDay = CommonUtils.getCurrentDay();

        String currentYear = CommonUtils.getCurrentYear();

        int currentMonth = CommonUtils.getCurrentMonth();

        String currentMonthStr = CommonUtils.getCurrentMonthStr();

        // tempSignList is the Integer list that CommonUtils.getSignDays builds from arr. Both
        // later steps compare it with day numbers.
        tempSignList = CommonUtils.getSignDays(arr);
        int todayDate = currentDay;
        int lastDayOfMonth = CommonUtils.getLastDayOfMonth(new Date());

        dealWithSignMess(tempSignList, todayDate, lastDayOfMonth, isHasSign, currentYear, currentMonthStr);

        initDataWithWeekView(currentYear, currentMonth, currentDay, lastDayOfMonth);


        //计算完成后插入到集合中
        initSpecialList(strDays, strDaysHor, currentWeekDays, tempSignList, todayDate);
        initWeekView(specialBeanList);


        // Upcoming days get a background, unsigned past days get the sign-again mark, and signed
        // days get the signed mark. resetCalender runs once, after all three.
        if (newWillDays.size() > 0) {
            calendar.setCalendarDaysBgColor(newWillDays, R.mipmap.icon_green);
        }

        if (newSignAgainDays.size() > 0) {
            calendar.addMarks(newSignAgainDays, R.mipmap.icon_retroactive);
        }

        if (arr.size() > 0) {
            calendar.addMarks(arr, R.mipmap.icon_alreadysignedin);
        }

        calendar.resetCalender();

    }


    /**
     * 分析签到数据,处理好将要签到
     */

    public void dealWithSignMess(List<Integer> hasSignedDays, Integer todayDate, int lastDayOfMonth, Boolean isHasSignedToday, String currentYear, String currentMonth) {

        // Splits the month around today. With today 17 and 30 days, willDays takes allDays indexes
        // 17 to 29, which are days 18 to 30, and signAgainDays takes indexes 0 to 16, which are
        // days 1 to 17. Signed days and then today are removed from the second list, which leaves
        // the unsigned days among 1 to 16. Each remaining day is zero-padded, prefixed with
        // preTitle and stored in the two shared string lists. isHasSignedToday is only logged.
        String preTitle = currentYear + "-" + currentMonth + "-";

        List<Integer> allDays = new ArrayList<>();
        List<Integer> haSignedDays = new ArrayList<>();
        List<Integer> willDays = new ArrayList<>();
        List<Integer> signAgainDays = new ArrayList<>();


        //所有日期拼接到集合
        for (int i = 0; i < 31; i++) {
            // allDays holds 1 to 31, so index i is day i + 1 and any index up to 30 is valid.
            allDays.add(i + 1);
        }

        //先求出剩余可以签到天数

        for (int i = todayDate; i < lastDayOfMonth; i++) {

            willDays.add(allDays.get(i));

        }

        for (int i = 0; i < todayDate; i++) {

            signAgainDays.add(allDays.get(i));
        }

        //过滤掉签到天数
        signAgainDays.removeAll(hasSignedDays);

        // todayDate is an Integer, so remove uses the remove(Object) overload and drops the value
        // 17, not the element at index 17. Today is therefore never offered for sign-again, even
        // when it is unsigned.
        if (signAgainDays.contains(todayDate)) {
            signAgainDays.remove(todayDate);
        }


        System.out.println("总数据：" + allDays);
        System.out.println("签到数据：" + hasSignedDays);

        System.out.println("补签数据：" + signAgainDays);

        System.out.println("未来需要签到的数据：" + willDays);


        System.out.println("今天是否已经签到：" + isHasSignedToday);


        // Clearing here makes repeated calls replace the two lists rather than extend them.
        newSignAgainDays.clear();
        newWillDays.clear();
        //要补签的日期


        for (int i = 0; i < signAgainDays.size(); i++) {


            //补签数据
            String date = "";

            if (signAgainDays.get(i) < 10) {
                date = "0" + signAgainDays.get(i);
            } else {
                date = signAgainDays.get(i) + "";
            }

            // preTitle uses currentMonth exactly as CommonUtils.getCurrentMonthStr returned it.
            // The calendar click handler matches its dateFormat against these strings.
            newSignAgainDays.add(preTitle + date);
        }


        for (int i = 0; i < willDays.size(); i++) {

            //将要
            String date = "";
            if (willDays.get(i) < 10) {
                date = "0" + willDays.get(i);
            } else {
                date = willDays.get(i) + "";
            }
            newWillDays.add(preTitle + date);
        }


    }


    @Override
    protected void addListeners() {
        // Wires every click and page listener. Several handlers read fields such as time,
        // consume_point, rate, pointTotal and newSignAgainDays at the moment of the event.
        super.addListeners();

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each page selection resizes the pager to the height stored in CommonUtils for
                // that page: the left height for page 0 and the right height for page 1. Any other
                // position keeps the current height.
                viewPager.setIsInit(false);

                int height = 0;

                ViewGroup.LayoutParams layoutParams = null;
                if (position == 0) {

                    height = CommonUtils.getmLeftItemHeight();

                    layoutParams = viewPager.getLayoutParams();

                    layoutParams.height = height;

                    viewPager.setLayoutParams(layoutParams);

                } else if (position == 1) {
                    height = CommonUtils.getmRightItemHeight();

                    layoutParams = viewPager.getLayoutParams();

                    layoutParams.height = height;

                    viewPager.setLayoutParams(layoutParams);
                }


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        commit_fl.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                // The share dialog always comes from the first fragment, whichever tab is showing.
                if (awardFragmentOne != null)
                    awardFragmentOne.showshareDialog();


            }
        });


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // TextUtils.isEmpty guards against a null back_type before equals is called. With
                // "1" MainActivity is started and this activity is not finished; otherwise the
                // activity finishes.
                if (!TextUtils.isEmpty(back_type) && back_type.equals("1")) {
                    Intent intent = new Intent(SignActivity.this, MainActivity.class);
                    startActivity(intent);
                } else finish();

            }
        });


        calendar.setOnCalendarClickListener(new NewSignCalendar.OnCalendarClickListener() {
            @Override
            public void onCalendarClick(int row, int col, String dateFormat) {

                // Only dates in newSignAgainDays open a sign-again prompt. That list is filled
                // only when the current month is loaded through doMarker and is emptied by
                // clearList for any other month, so taps on other dates do nothing.
                Log.d("日期", dateFormat);

                //检测是否在补签日期的集合里
                if (newSignAgainDays.contains(dateFormat)) {
                    String con = consume_point;
                    String date = dateFormat;
                    RemindDialog remindDialog = new RemindDialog(SignActivity.this, "温馨提醒", 2, con, date);
                    remindDialog.show();
                    remindDialog.setContent("您将消耗" + con + "积分进行补签");
                    remindDialog.setCanceledOnTouchOutside(true);
                    remindDialog.setOkTapListener(SignActivity.this);


                }

            }
        });

        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        sign_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the launch-time sign value. After a successful doSign this value is not
                // updated; the button is hidden instead.
                if (sign != 1) {
                    doSign();// 当天没签到
                } else {
                    MyToast.makeText(SignActivity.this, "今日已签到过~", Toast.LENGTH_SHORT).show();
                }
            }
        });

        down_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shown month and year are parsed back from their labels. Stepping back from
                // month 1 rolls over to month 12 of the previous year. The new key, for example
                // "Y-12", is unpadded like time, so returning to today's month equals time again
                // and restores full marking.
                int showMonth = Integer.parseInt(month_tv.getText().toString());
                int showYear = Integer.parseInt(year_tv.getText().toString());
                int setMonth = --showMonth;
                if (setMonth == 0) {
                    --showYear;
                    setMonth = 12;
                }
                month_tv.setText("" + setMonth);
                year_tv.setText("" + showYear);

                String time = showYear + "-" + setMonth;
                calendar.showCalendar(showYear, setMonth);
                getSignMonth(time);
            }
        });
        up_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A forward step from month 12 rolls over to month 1 of the next year.
                int showMonth = Integer.parseInt(month_tv.getText().toString());
                int showYear = Integer.parseInt(year_tv.getText().toString());
                int setMonth = ++showMonth;
                if (setMonth == 13) {
                    ++showYear;
                    setMonth = 1;
                }
                month_tv.setText("" + (setMonth));
                year_tv.setText("" + showYear);

                String time = showYear + "-" + setMonth;
                calendar.showCalendar(showYear, setMonth);
                getSignMonth(time);
            }
        });

        calendar.setOnCalendarDateChangedListener(new NewSignCalendar.OnCalendarDateChangedListener() {
            @Override
            public void onCalendarDateChanged(int year, int month) {
                Log.d("kk", year + "kk" + month);


            }
        });

        iv_show_full.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the same isFull flag as the switch handler, so the switch and this label
                // move one shared state.
                isFull = !isFull;
                if (isFull) {
                    ll_top_view.setVisibility(View.GONE);
                } else {
                    ll_top_view.setVisibility(View.VISIBLE);
                }
                HiddenAnimUtils.newInstance(SignActivity.this, calendar, iv_show_full, 250).toggle();
                if (!isFull)
                    iv_show_full.setText("展开");
                else iv_show_full.setText("收起");

                changeTitleByState(isFull);
            }
        });

        //积分兑换
        tv_point_exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //弹出对话框
                NewExchangePointDialog exchangePointDialog = new NewExchangePointDialog(mBaseActivity, rate, pointTotal);
                // rate and pointTotal are passed as getUserPoint last stored them, 0 if it has not
                // returned yet. The dialog's result comes back to this activity through exchange.
                exchangePointDialog.setExchangePointListener(SignActivity.this);

                exchangePointDialog.show();
            }
        });

        //余额
        tv_balance_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SignActivity.this, PointActivity.class);
                startActivity(intent);
            }
        });


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    /**
     * Scrolls the reward row so that item to sits at the left edge; -1 means no scroll. The cast
     * holds because initRecyView installs a LinearLayoutManager.
     */
    public void moveToIndex(int to) {

        if (to != -1) {
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(to, 0);
        }

    }

    public void changeToIndex() {

        moveToIndex(getIndex(signAwardList));

    }


    /**
     * Returns 1 when at least one reward has state 1 and 0 otherwise, so the row scrolls by at
     * most one item. Example: states [1, 1, 0, -1] count two claimed rewards and return 1; an
     * empty list returns 0.
     */
    public int getIndex(List<SignAwardInfoResult.SignAwardBean> resultBeanList) {
        int current = 0;
        int size = resultBeanList.size();
        //查询已领取的状态
        int dayInsert = 0;
        for (int i = 0; i < resultBeanList.size(); i++) {
            if (resultBeanList.get(i).getState() == 1) {
                dayInsert++;
            }
        }

        if (dayInsert > 0)
            current = 1;

        return current;
    }


    //签到成功
    private void showSignSuccessDialog(String point, String remainDays, String awardPoint) {
        SignSuccessDialog signSuccessDialog = new SignSuccessDialog(this, point, remainDays, awardPoint);

        signSuccessDialog.show();
        signSuccessDialog.setCanceledOnTouchOutside(true);

    }


    /**
     * Signs today. On success the reply's result string is parsed into ResultBean for the success
     * dialog. The current month, the rewards and the points are then reloaded, and isHasSign
     * switches the header. On errors and network failures the loading dialog is dismissed and
     * nothing else happens.
     */
    private void doSign() {
        Sign getSign = CommonUtils.buildRetrofit("https://www.service.example/api/", mBaseActivity).create(Sign.class);
        SignParams params = new SignParams();
        params.setUserid("" + MyApplication.mUserInfo.getUserid());
        params.initAccesskey();
        dialog.show();
        getSign.GetSign(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                dialog.dismiss();

                ResultHandler.Handle(SignActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        if (result != null) {
                            String json = result.getResult();
                            // Gson fills ResultBean by field name, so the reply must use the key
                            // RemainDays, with a capital R, for that value to be read.
                            ResultBean resultBean = new Gson().fromJson(json, ResultBean.class);

                            sign_tv.setVisibility(View.GONE);

                            int point = resultBean.getPoint();
                            String pointText = "恭喜您获得" + point + "积分";
                            String remainDays = String.valueOf(resultBean.getRemainDays());
                            String awardPoint = String.valueOf(resultBean.getAwardPoint());

                            showSignSuccessDialog(String.valueOf(point), remainDays, awardPoint);


                            // time is the current-month key, so this reload goes through doMarker
                            // and redraws the strip and markers with today signed, whatever month
                            // the arrows last chose.
                            getSignMonth(time);
                            getSignAwardInfo();
                            isHasSign = true;

                            initViewBySignState(isHasSign);
                            getUserPoint();
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {

                    }

                    @Override
                    public void onNetError() {

                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                dialog.dismiss();

            }
        });
    }

    /**
     * Retrofit services, one per endpoint. Each is a form-encoded POST returning BaseResult, and
     * the caller parses its result string with Gson.
     */
    private interface Sign {
        @FormUrlEncoded
        @POST("user/sign")
        Call<BaseResult> GetSign(@FieldMap Map<String, Object> body);
    }

    private interface GetSignAwardInfo {
        @FormUrlEncoded
        @POST("user/getSignAwardInfo")
        Call<BaseResult> getSignAwardInfo(@FieldMap Map<String, Object> body);
    }

    private interface GetSignMonth {
        @FormUrlEncoded
        @POST("user/getSignMonth")
        Call<BaseResult> getSignMonth(@FieldMap Map<String, Object> body);
    }


    private interface GetUserPoint {
        @FormUrlEncoded
        @POST("user/getUserPoint")
        Call<BaseResult> getUserPoint(@FieldMap Map<String, Object> body);
    }


    /**
     * Shape of the sign reply. Of its fields, this class reads only point, RemainDays and
     * awardPoint, all for doSign's success dialog.
     */
    public class ResultBean {
        private int RemainDays;

        private int awardPoint;

        private int day;
        private int weekday;
        private int point;
        private int level;
        private String level_name;

        public int getRemainDays() {
            return RemainDays;
        }

        public void setRemainDays(int remainDays) {
            RemainDays = remainDays;
        }

        public int getAwardPoint() {
            return awardPoint;
        }

        public void setAwardPoint(int awardPoint) {
            this.awardPoint = awardPoint;
        }

        public int getDay() {
            return day;
        }

        public void setDay(int day) {
            this.day = day;
        }

        public int getWeekday() {
            return weekday;
        }

        public void setWeekday(int weekday) {
            this.weekday = weekday;
        }

        public int getPoint() {
            return point;
        }

        public void setPoint(int point) {
            this.point = point;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public String getLevel_name() {
            return level_name;
        }

        public void setLevel_name(String level_name) {
            this.level_name = level_name;
        }
    }


    /**
     * Shape of the month reply. signAgainPoint becomes consume_point, signAgin fills the
     * remaining-count label, signdays fills the two total labels, and dayList carries the signed
     * dates.
     */
    class GetSignMonthResult {
        private String signAgainPoint;
        private int signAgin;
        private int signdays;
        private List<Day> dayList;

        public String getSignAgainPoint() {
            return signAgainPoint;
        }

        public void setSignAgainPoint(String signAgainPoint) {
            this.signAgainPoint = signAgainPoint;
        }

        public int getSignAgin() {
            return signAgin;
        }

        public void setSignAgin(int signAgin) {
            this.signAgin = signAgin;
        }

        public int getSigndays() {
            return signdays;
        }

        public void setSigndays(int signdays) {
            this.signdays = signdays;
        }

        public List<Day> getDayList() {
            return dayList;
        }

        public void setDayList(List<Day> dayList) {
            this.dayList = dayList;
        }

        /**
         * Each entry carries one signed date string, which is copied as it is into signList.
         */
        class Day {
            private String day;

            public String getDay() {
                return day;
            }

            public void setDay(String day) {
                this.day = day;
            }
        }
    }

    /**
     * Reloads the reward row. The list is refilled in place, the adapter is notified, and
     * changeToIndex scrolls to position 1 when any reward is already claimed. This request does
     * not show the loading dialog.
     */
    private void getSignAwardInfo() {
        GetSignAwardInfo getSignMonth =
                CommonUtils.buildRetrofit("https://www.service.example/api/", mBaseActivity).
                        create(GetSignAwardInfo.class);
        GetSignMonthParams params = new GetSignMonthParams();
        params.setUserid("" + MyApplication.mUserInfo.getUserid());
        params.initAccesskey();
        getSignMonth.getSignAwardInfo(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(SignActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        SignAwardInfoResult awardInfoResult = new Gson().fromJson(result.getResult(), SignAwardInfoResult.class);

                        signAwardList.clear();
                        signAwardList.addAll(awardInfoResult.getSignAward());

                        pointAwardAdapter.notifyDataSetChanged();
                        changeToIndex();
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {

                    }

                    @Override
                    public void onNetError() {

                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                dialog.dismiss();

            }
        });
    }


    /**
     * Loads one month's totals and signed dates. The response updates the labels and
     * consume_point, rebuilds signList, and wipes the calendar and the derived lists. Full marking
     * through doMarker follows only when the requested time equals the current-month key; other
     * months get just the signed marks.
     */
    private void getSignMonth(String time) {
        GetSignMonth getSignMonth =
                CommonUtils.buildRetrofit("https://www.service.example/api/", mBaseActivity).
                        create(GetSignMonth.class);
        GetSignMonthParams params = new GetSignMonthParams();
        params.setUserid("" + MyApplication.mUserInfo.getUserid());
        params.setTime(time);
        params.initAccesskey();
        dialog.show();
        getSignMonth.getSignMonth(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                dialog.dismiss();
                ResultHandler.Handle(SignActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {

                        GetSignMonthResult getSignMonthResult = new Gson().fromJson(result.getResult(), GetSignMonthResult.class);


                        tv_remain_times.setText(getSignMonthResult.getSignAgin() + "次");
                        signDay_tv.setText("已累计签到" + getSignMonthResult.getSigndays() + "天");
                        tv_sign_days.setText("累计签到" + getSignMonthResult.getSigndays() + "天");
                        consume_point = getSignMonthResult.getSignAgainPoint();
                        dayList = getSignMonthResult.getDayList();
                        signList.clear();
                        for (int i = 0; i < dayList.size(); i++) {
                            signList.add((dayList.get(i)).getDay());
                        }


                        calendar.clearAll();
                        calendar.resetCalender();

                        clearList();
                        // The time parameter shadows the field, so SignActivity.this.time is
                        // needed to reach the current-month key.
                        if (time.equals(SignActivity.this.time)) {
                            doMarker(signList);
                        } else {
                            if (signList.size() > 0) {
                                calendar.addMarks(signList, R.mipmap.icon_alreadysignedin);
                            }
                            calendar.resetCalender();
                        }

                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {

                    }

                    @Override
                    public void onNetError() {

                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                dialog.dismiss();

            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Rewards and points are reloaded on every resume.
        getSignAwardInfo();

        getUserPoint();
    }

    /**
     * Signs a past date and sends the cost given by the dialog. On success it shows the points
     * earned, then reloads the points, the rewards and the current month, so the day moves from
     * the sign-again marks to the signed marks.
     */
    private void signAgain(String date, String point) {
        SignAgin getSignMonth =
                CommonUtils.buildRetrofit("https://www.service.example/api/", mBaseActivity).
                        create(SignAgin.class);
        SignAgainParams params = new SignAgainParams();
        params.setUserid("" + MyApplication.mUserInfo.getUserid());
        params.setDate(date);
        params.setPoint(point);

        params.initAccesskey();
        dialog.show();
        getSignMonth.signAgain(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                dialog.dismiss();
                ResultHandler.Handle(SignActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {

                        SignAgainResult signAgainResult = new Gson().fromJson(result.getResult(), SignAgainResult.class);
                        int point = signAgainResult.getPoint();
                        String content = "补签成功,获得" + point + "积分";

                        CommonUtils.showSignAgainDialog(content, "温馨提醒", "好的", SignActivity.this);

                        getUserPoint();
                        getSignAwardInfo();
                        getSignMonth(time);

                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {

                    }

                    @Override
                    public void onNetError() {

                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                dialog.dismiss();

            }
        });
    }


    private interface SignAgin {
        @FormUrlEncoded
        @POST("user/signAgain")
        Call<BaseResult> signAgain(@FieldMap Map<String, Object> body);
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed before super.onDestroy.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }


    /**
     * Loads the point total and the point money value. Besides filling the two labels, it stores
     * them in pointTotal and rate for the exchange dialog. SignAgainParams is used here with only
     * the user id set.
     */
    private void getUserPoint() {
        GetUserPoint getUserPoint =
                CommonUtils.buildRetrofit("https://www.service.example/api/", mBaseActivity).
                        create(GetUserPoint.class);
        SignAgainParams params = new SignAgainParams();
        params.setUserid("" + MyApplication.mUserInfo.getUserid());
        params.initAccesskey();
        dialog.show();
        getUserPoint.getUserPoint(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                dialog.dismiss();
                ResultHandler.Handle(SignActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {

                        PointResult pointResult = new Gson().fromJson(result.getResult(), PointResult.class);


                        pointTotal = pointResult.getUserPoint().getPointTotal();
                        tv_score_num.setText("" + pointResult.getUserPoint().getPointTotal());

                        tv_point_rate.setText("积分:" + pointResult.getUserPoint().getPointMoney());


                        rate = pointResult.getUserPoint().getPointMoney();


                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {

                    }

                    @Override
                    public void onNetError() {

                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                dialog.dismiss();

            }
        });
    }


    /**
     * Pager adapter over the prebuilt fragmentList. FragmentPagerAdapter calls getItem only for
     * pages its manager does not already hold, and each call returns one of the same two
     * AwardFragment instances.
     */
    public class myFragmentPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> listfragment; //存储要显示的fragment
        private FragmentManager fragmetnmanager;

        //构造方法
        public myFragmentPagerAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            this.fragmetnmanager = fm;
            this.listfragment = list;
        }

        @Override
        public int getCount() {
            return listfragment.size();
        }

        //得到要显示的fragment,通过position来确定要显示第几个
        @Override
        public Fragment getItem(int position) {
            return listfragment.get(position);     //直接返回第position个fragment
        }


    }


}
