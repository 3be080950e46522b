/*
 * Shows a flash-sale page for one service and lets the user book it at the sale price. Intent
 * extras supply the service, sale and category ids. Independent Retrofit requests fill the price,
 * images, sale content, visit counts, booking lead days and the sale's start and end times, and
 * each callback writes straight into views and fields. The start/end callback starts one of two
 * CountDownTimer subclasses that show the remaining time and switch the pay button; when a timer
 * finishes it reloads the content and times, so the page can step from "not started" to "running"
 * to "ended". Choosing an address in PlaceActivity (request code 100) repeats the requests for
 * that address's city, and booking() checks the address, time and content before posting the order
 * and opening PayActivity.
 */
package com.fenrotix.uncleserver.view.Service;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.google.gson.Gson;
import com.fenrotix.uncleserver.Common.Constants;
import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.MyToast;
import com.fenrotix.uncleserver.Utils.OnShareItemClickListener;
import com.fenrotix.uncleserver.Utils.ShareModel;
import com.fenrotix.uncleserver.Utils.pickerview.TimePickerView;
import com.fenrotix.uncleserver.data.model.Address;
import com.fenrotix.uncleserver.data.model.BookOrderInfo;
import com.fenrotix.uncleserver.data.model.ShareContent;
import com.fenrotix.uncleserver.params.BookingParams;
import com.fenrotix.uncleserver.params.GetHomeDataParam;
import com.fenrotix.uncleserver.params.GetNewOrderLateTimeParams;
import com.fenrotix.uncleserver.params.GetPageNumParams;
import com.fenrotix.uncleserver.params.GetServerCategoryParams;
import com.fenrotix.uncleserver.params.GetThirdCategoryParams;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.BaseTimeResult;
import com.fenrotix.uncleserver.result.BookResult;
import com.fenrotix.uncleserver.result.BookingPicResult;
import com.fenrotix.uncleserver.result.GetThirdCategoryResult;
import com.fenrotix.uncleserver.result.NewOrderLateTimeResult;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.view.Dialog.ShareDialog;
import com.fenrotix.uncleserver.view.Mine.PlaceActivity;
import com.fenrotix.uncleserver.view.Order.PayActivity;
import com.fenrotix.uncleserver.view.base.BaseActivity;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class ServerSecKillActivity extends BaseActivity implements OnShareItemClickListener {
    /**
     * Set by getOrderPic: false when the server message reports the sale as ended, true otherwise.
     * TimeCount.onFinish reads it to decide whether the pay button becomes active once the start
     * countdown runs out. Its initial true means a start countdown that ends before any content
     * response arrives enables paying.
     */
    private boolean over = true;
    /**
     * Together with year, month and day, this is the chosen visit time. It is seeded in initViews,
     * replaced by the picker, and formatted into server_time by booking(). month is 1-based, which
     * is why the picker subtracts 1 before handing it to Calendar.
     */
    private int hour, min;
    private FrameLayout back;
    private TextView title_tv, skill_price_tv, cost_price_tv, day_tv, hour_tv, min_tv, second_tv, date_tv, setaddress_tv, real_place_tv, skill_content_tv, msg_2_tv, time_content, tv_contact, content_tv;
    private ImageView banner_iv, skill_iv;
    private LinearLayout price_ll, people_ll;
    private RelativeLayout place_rl, time_rl, chooseserver_rl, price_rl;
    private TextView share_tv, pay_tv, people_tv, placetitle_tv;
    /**
     * The ids come from intent extras. comcontent is filled by getThirdCategory and addressid by
     * an accepted address, and booking() refuses to post while either is empty.
     */
    private String seckillid, cid, book_type, comcontent, home, addressid, serverid, title;
    private Address address;//服务地址(需要传递的参数为addressid)
    /**
     * Parsed from the address's string coordinates with Double.parseDouble, which throws
     * NumberFormatException on text that is not a number.
     */
    private double lats, lots;//经纬度
    /**
     * Stays null until an address is accepted. Until then, each request that sends a city
     * substitutes a fixed fallback city.
     */
    private String city;
    /**
     * fast_state is copied from each accepted address. needpic comes from the intent and defaults
     * to 1 when the extra is missing.
     */
    private int fast_state, needpic;//快速响应状态
    /**
     * Holds the same array that getNewTime returns in initViews. booking() passes it to
     * CommonUtils.checkTime together with the chosen time.
     */
    private String[] timeArray;
    private int year, month, day;
    /**
     * The getBaseTime callback cancels and nulls both timers before it starts a new one, so at
     * most one of the two is running at any time.
     */
    private EndTimeCount endTimeCount;
    private TimeCount timeCount;
    private ShareDialog shareDialog;
    private ShareContent shareContent;
    /**
     * Milliseconds until the start and until the end, from CommonUtils.getsectime. Each is used
     * directly as a countdown length, and its sign decides which timer runs.
     */
    private long downtime;
    private long endtime;
    /**
     * String forms of the year and month, taken from indices 4 and 0 of the getNewTime array.
     */
    private String curYear, months;
    /**
     * cost_price receives the sale price from the price request. go_days is the text of the number
     * of days ahead a visit may be booked; the date picker parses it with Integer.parseInt.
     */
    private String cost_price, go_days;
    private ShareModel shareModel;

    /**
     * Posts the current city and stores the two late times from the reply in static MyApplication
     * fields, where other screens can read them. Network failures and server errors are ignored,
     * so the statics keep their earlier values.
     */
    public void getNewOrderLateTime(final Context context) {
        Retrofit retrofit = CommonUtils.buildRetrofit("https://www.servicehub.example/api/", context);
        final GetNewOrderLateTime getNewOrderLateTime = retrofit.create(GetNewOrderLateTime.class);
        GetNewOrderLateTimeParams params = new GetNewOrderLateTimeParams();
        // Both a null and an empty Constants.city fall back to Constants.DEFAULT_CITY.
        if (TextUtils.isEmpty(Constants.city)) {
            params.setCity(Constants.DEFAULT_CITY);
        } else {
            params.setCity(Constants.city);
        }
        // Called before getPostMap, so the access key is already set when the params are turned
        // into the form field map.
        params.initAccesskey();
        Map<String, Object> map = CommonUtils.getPostMap(params);
        getNewOrderLateTime.getNewOrderLateTime(map).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(context, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        // An empty result leaves both static late times unchanged instead of
                        // overwriting them.
                        if (!CommonUtils.isEmpty(result.getResult())) {
                            NewOrderLateTimeResult newOrderLateTimeResult = new Gson().fromJson(result.getResult(), NewOrderLateTimeResult.class);
                            MyApplication.clean_latetime = newOrderLateTimeResult.getLatetime();
                            MyApplication.maintain_latetime = newOrderLateTimeResult.getMaintain_latetime();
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 停止倒计时，避免页面销毁后继续回调
        if (timeCount != null) {
            timeCount.cancel();
            // Nulling the timers after cancelling lets getBaseTime's null checks skip them if a
            // late callback arrives.
            timeCount = null;
        }
        if (endTimeCount != null) {
            endTimeCount.cancel();
            endTimeCount = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        // getStringExtra returns null for any extra the caller did not set. Only book_type is
        // given a default below.
        serverid = getIntent().getStringExtra("serverid");
        seckillid = getIntent().getStringExtra("seckillid");
        cid = getIntent().getStringExtra("cid");
        title = getIntent().getStringExtra("title");
        book_type = getIntent().getStringExtra("book_type");
        needpic = getIntent().getIntExtra("needpic", 1);

        home = getIntent().getStringExtra("home");
        // When no book type is passed, "1" is kept. booking() sends its own fixed book type
        // regardless of this field.
        if (book_type == null) {
            book_type = "1";
        }

    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        // Must run before setContentView, because Android rejects requestWindowFeature once
        // content has been added to the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_secskill);
        title_tv = (TextView) findViewById(R.id.title_tv);
        back = (FrameLayout) findViewById(R.id.back);
        skill_price_tv = (TextView) findViewById(R.id.skill_price_tv);
        cost_price_tv = (TextView) findViewById(R.id.cost_price_tv);
        day_tv = (TextView) findViewById(R.id.day_tv);
        hour_tv = (TextView) findViewById(R.id.hour_tv);
        min_tv = (TextView) findViewById(R.id.min_tv);
        second_tv = (TextView) findViewById(R.id.second_tv);
        banner_iv = (ImageView) findViewById(R.id.banner_iv);
        price_ll = (LinearLayout) findViewById(R.id.price_ll);
        place_rl = (RelativeLayout) findViewById(R.id.place_rl);
        setaddress_tv = (TextView) findViewById(R.id.setaddress_tv);
        placetitle_tv = (TextView) findViewById(R.id.placetitle_tv);
        real_place_tv = (TextView) findViewById(R.id.realplace_tv);
        time_rl = (RelativeLayout) findViewById(R.id.time_rl);
        date_tv = (TextView) findViewById(R.id.date_tv);
        chooseserver_rl = (RelativeLayout) findViewById(R.id.chooseaunt_rl);
        content_tv = (TextView) findViewById(R.id.content_tv);
        skill_content_tv = (TextView) findViewById(R.id.skill_content_tv);
        skill_iv = (ImageView) findViewById(R.id.skill_iv);
        msg_2_tv = (TextView) findViewById(R.id.msg_2);
        price_rl = (RelativeLayout) findViewById(R.id.price_rl);
        people_ll = (LinearLayout) findViewById(R.id.people_ll);
        people_tv = (TextView) findViewById(R.id.myprice_tv);
        share_tv = (TextView) findViewById(R.id.share_tv);
        pay_tv = (TextView) findViewById(R.id.pay_tv);
        time_content = (TextView) findViewById(R.id.time_top);
        tv_contact = (TextView) findViewById(R.id.tv_contact);
    }

    @Override
    protected void requestOnCreate() {
        super.requestOnCreate();
        // Fetches the order late times using the activity as context; the result only updates
        // MyApplication statics.
        getNewOrderLateTime(mBaseActivity);
    }

    @Override
    protected void initViews() {
        super.initViews();
        if (title != null) {
            title_tv.setText(title + "秒杀");
        }
        // Category "3" uses a different heading for the content section; every other cid keeps the
        // layout's text.
        if (cid.equals("3")) {
            content_tv.setText("清洗内容");
        }
        // The array holds month at [0], day at [1], hour at [2], minute at [3] and year at [4], as
        // the parsing below shows. The same values are kept as strings for display and as ints for
        // the picker and booking.
        String[] strings = CommonUtils.getNewTime(serverid);
        timeArray = CommonUtils.getNewTime(serverid);
        curYear = strings[4];
        months = strings[0];
        year = Integer.parseInt(strings[4]);
        month = Integer.parseInt(strings[0]);
        day = Integer.parseInt(strings[1]);
        hour = Integer.parseInt(strings[2]);
        min = Integer.parseInt(strings[3]);
        // The calendar exists only to get the weekday label. That label goes straight after the
        // day, with the hour right after it and no separator.
        Calendar calendar = CommonUtils.getCalendarYMD(year, month, day);
        String week = CommonUtils.getWeek(calendar.getTime());
        date_tv.setText(strings[4] + "-" + strings[0] + "-" + strings[1] + week + strings[2] + ":" + strings[3]);
        //设置地址
        setaddress_tv.setVisibility(View.GONE);//重置点击定位
        CommonUtils.getAddress(this, serverid, new CommonUtils.SetDefaultAddressInterface() {
            @Override
            public void setDefaultAddress(Address address) {
                if (address != null) {
                    initAddress(address);
                } else {
                    setaddress_tv.setVisibility(View.VISIBLE);//重置点击定位
                }
            }
        });
        // These four requests run independently, and their callbacks may arrive in any order. city
        // is still null here unless initAddress has already run, so the requests use their
        // fallback city.
        getOrderPic();
        getOrderDepositeprice();
        getThirdCategory();
        getBaseTime(city, seckillid);
        //获取新服务提前天数
        CommonUtils.GetServerDays(ServerSecKillActivity.this, serverid, city, new CommonUtils.setServerDaysinterface() {
            @Override
            public void ServerDays(String days) {
                go_days = days;
            }
        });
        // The activity is the dialog's share listener. shareContent receives its image, title and
        // link here, and the share button adds the description later.
        shareDialog = new ShareDialog(ServerSecKillActivity.this, R.style.dim_dialog, this);
        shareContent = new ShareContent();
        shareModel = new ShareModel(mBaseActivity, shareContent);
        shareContent.setImg_url("http://image.servicehub.example/WechatIMG27557.jpeg");
        shareContent.setTitle("我正在示例平台参加限时闪购...");
        shareContent.setLink("https://www.servicehub.example/seckill");
    }

    /**
     * Accepts the address only when its area equals Constants.city; a null Constants.city
     * therefore never matches. Rejected addresses hide the name and detail views and show the
     * prompt, while addressid keeps whatever it held before.
     */
    private void initAddress(Address mAddress) {
        if (mAddress.getArea().equals(Constants.city)) {
            address = mAddress;
            real_place_tv.setVisibility(View.VISIBLE);
            placetitle_tv.setVisibility(View.VISIBLE);
            setaddress_tv.setVisibility(View.GONE);
            addressid = address.getAddressid();
            real_place_tv.setText(address.getAddressdetail());
            placetitle_tv.setText(address.getAddressname());
            lats = Double.parseDouble(address.getLatitude());
            lots = Double.parseDouble(address.getLongitude());
            city = address.getArea();
            fast_state = address.getFast_state();
            setPayEnable();
        } else {
            real_place_tv.setVisibility(View.GONE);
            placetitle_tv.setVisibility(View.GONE);
            setaddress_tv.setVisibility(View.VISIBLE);
        }

    }

    // 小程序分享好友
    @Override
    public void onFriendClick() {
        // Runs both share helpers and records a visit under the "seckillshareFriend" key, just as
        // the page's share button does.
        CommonUtils.shareMini(mBaseActivity);
        CommonUtils.shareAPP(mBaseActivity);
        CommonUtils.SaveVisitCount(ServerSecKillActivity.this, "seckillshareFriend");
    }

    @Override
    public void onCircleClick() {

    }

    @Override
    public void onQqClick() {

    }

    @Override
    public void onQqRoomClick() {
        // Of the share targets, only the friend and QQ-zone callbacks do anything.
        shareModel.shareToQQ(2);
    }

    @Override
    public void onSinaClick() {

    }

    @Override
    protected void addListeners() {
        super.addListeners();
        date_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The start value uses the current year, not the year field, and month - 1 because
                // Calendar months are 0-based. For example, month 7 becomes Calendar index 6.
                Calendar selectedDate = Calendar.getInstance();
                selectedDate.set(selectedDate.get(Calendar.YEAR),
                        month - 1, day, hour, min);

                Calendar endDate = Calendar.getInstance();
                // go_days arrives asynchronously from GetServerDays. Until it has arrived, the
                // picker is not opened and the days are asked for again.
                if (TextUtils.isEmpty(go_days)) {
                    MyToast.makeText(ServerSecKillActivity.this, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
                    CommonUtils.GetServerDays(ServerSecKillActivity.this, serverid, city, new CommonUtils.setServerDaysinterface() {
                        @Override
                        public void ServerDays(String days) {
                            go_days = days;
                        }
                    });
                    return;
                }
                // Integer.parseInt throws NumberFormatException if the days text is not a plain
                // integer.
                int maxDay = Integer.parseInt(go_days);
                // Calendar is lenient by default, so adding days past the end of a month rolls
                // over. For example, day 30 plus 5 in a 31-day month gives the 4th of the next
                // month.
                endDate.set(Calendar.DATE, endDate.get(Calendar.DATE) + maxDay);

                //时间选择器
                TimePickerView pvTime = new TimePickerView.Builder(ServerSecKillActivity.this, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // The split expects a date part with '-' and a time part with ':'
                        // separated by one space.
                        String time = CommonUtils.getTimeFormat(date, "");
                        String[] str = time.split(" ");
                        String[] s = str[0].split("-");
                        String[] times = str[1].split("\\:");


                        // The picked parts are kept as strings so the label shows them exactly as
                        // getTimeFormat wrote them. The int copies drive checkTime and booking().
                        String month1 = s[1];
                        String day1 = s[2];
                        String hour1 = times[0];
                        String min1 = times[1];
                        month = Integer.parseInt(month1);
                        day = Integer.parseInt(day1);
                        hour = Integer.parseInt(hour1);
                        min = Integer.parseInt(min1);
                        // The picker shows no year, but the picked date carries it, so the
                        // year is read from the date part.
                        year = Integer.parseInt(s[0]);
                        // The weekday is recomputed for the newly picked day. The unpadded ints
                        // are joined with '-' and parsed with the "yyyy-MM-dd" pattern.
                        Date calondar = CommonUtils.getDateFormat(year + "-" + month + "-" + day, "yyyy-MM-dd");
                        String week = CommonUtils.getWeek(calondar);
                        // Uses the same year-month-day, weekday, hour:minute layout that initViews
                        // writes.
                        String newtime = year + "-" + month1 + "-" + day1 + week + hour1 + ":" + min1;
                        date_tv.setText(newtime);

                    }
                }).setType(TimePickerView.Type.MONTH_DAY_HOUR_MIN)
                        .setContentSize(22)
                        .setDate(selectedDate)
                        .setRangDate(Calendar.getInstance(), endDate)
                        .setSubmitColor(Color.WHITE)
                        .setTitleText("上门时间")
                        .setServerid("22")
                        .isCyclic(false)//是否循环滚动
                        .build();
                pvTime.show();
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        place_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a logged-in user reaches the address screen. The current name and detail
                // texts go along with the request so that screen can show them.
                if (mBaseActivity.checkGoLogin()) {
                    //地址
                    Intent it = new Intent(ServerSecKillActivity.this, PlaceActivity.class);
                    it.putExtra("categoryid", serverid);
                    it.putExtra("placetitle", placetitle_tv.getText());
                    it.putExtra("realplace", real_place_tv.getText());
                    // The chosen address comes back in onActivityResult under request code 100.
                    startActivityForResult(it, 100);
                }
            }
        });
        share_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The description is set on the shared content before sharing starts. The visit is
                // recorded under the same key as the friend-share callback.
                shareContent.setDescription("点击了解详情>>");
                CommonUtils.shareMini(mBaseActivity);
                CommonUtils.shareAPP(mBaseActivity);
                CommonUtils.SaveVisitCount(ServerSecKillActivity.this, "seckillshareFriend");
            }
        });
        pay_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // booking() does its own checks on address, time and content and shows a message
                // for the first one that fails.
                booking();
            }
        });

        tv_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.callPhone(ServerSecKillActivity.this, "400-555-0100");
            }
        });
    }

    /**
     * Posts the user id, the service id as category, an empty page id and user type "0". When the
     * reply message is "活动结束", it records a visit under page "123" and shows that page's count in
     * people_tv.
     */
    private void getPageNum() {
        Retrofit retrofit = CommonUtils.buildRetrofit("https://www.servicehub.example/api/", this);
        GetPageNum getPageNum = retrofit.create(GetPageNum.class);
        GetPageNumParams params = new GetPageNumParams();
        // Concatenating with "" turns whatever getUserid returns into its string form.
        String userid = MyApplication.mUserInfo.getUserid() + "";
        String categoryid = serverid;
        params.setUserid(userid);
        params.setCategoryid(categoryid);
        params.setPageid("");
        params.setUsertype("0");
        params.initAccesskey();
        Map<String, Object> stringObjectMap = CommonUtils.getPostMap(params);
        getPageNum.getPageNum(stringObjectMap).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(ServerSecKillActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        BaseTimeResult getBaseTime = new Gson().fromJson(result.getResult(), BaseTimeResult.class);
                        if (result.getMessage().equals("活动结束")) {
                            CommonUtils.SaveVisitCountByPageNum(ServerSecKillActivity.this, "123");
                            CommonUtils.getVisitCountsByPageNum(ServerSecKillActivity.this, "123", city, new CommonUtils.getvisitcountinterface() {
                                @Override
                                public void getvisitcount(String num) {
                                    people_tv.setText(num);
                                }
                            });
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
     * Loads the sale page content for the current city, service and sale ids. The reply message
     * decides whether the sale is over: "活动结束" hides the countdown strip, disables paying and
     * clears over; any other message shows the strip and sets over to true. The callback then
     * fills the banner and product images, the booking text, the visit count and the countdown
     * strip's background.
     */
    private void getOrderPic() {
        Retrofit retrofit = CommonUtils.buildRetrofit("https://www.servicehub.example/api/", this);
        GetOrderPic getOrderPic = retrofit.create(GetOrderPic.class);
        GetServerCategoryParams params = new GetServerCategoryParams();
        // A null city is replaced by the fixed fallback city. Unlike getBaseTime, an empty string
        // is sent unchanged.
        params.setCity(city == null ? "诸暨市" : city);
        params.setCategoryid(serverid);
        params.setSeckillid(seckillid);
        params.initAccesskey();
        Map<String, Object> map = CommonUtils.getPostMap(params);

        getOrderPic.getOrderPic(map).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(ServerSecKillActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        BaseTimeResult getBaseTime = new Gson().fromJson(result.getResult(), BaseTimeResult.class);
                        Log.d("kkk", result.getResult());
                        // On the ended path the pay button is turned off here. On the other path
                        // it is left alone, because the running timer switches it on every tick.
                        if (result.getMessage().equals("活动结束")) {
                            over = false;
                            price_ll.setVisibility(View.GONE);
                            pay_tv.setSelected(false);
                            pay_tv.setClickable(false);
                        } else {
                            over = true;
                            price_ll.setVisibility(View.VISIBLE);
                        }

                        //轮播图
                        Glide.with(mBaseActivity)
                                .load(getBaseTime.getSkcontent().getOrder_picurl())
                                .error(R.mipmap.img_smks)
                                .placeholder(R.mipmap.img_smks)
                                .into(banner_iv);
                        //商品图
                        Glide.with(mBaseActivity)
                                .load(getBaseTime.getSkcontent().getPicurl())
                                .error(R.mipmap.order_item_bg)
                                .placeholder(R.mipmap.order_item_bg)
                                .into(skill_iv);
                        String content = getBaseTime.getSkcontent().getBookword();
                        // Only full-width semicolons become line breaks; for example "A；B" shows
                        // as two lines, "A" and "B". ASCII ';' is left as it is.
                        content = content.replaceAll("；", "\n");
                        msg_2_tv.setText(content);
                        String pagenum = getBaseTime.getSkcontent().getPagenum();
                        // Records a visit for the page number the server returned and then shows
                        // the updated count for that page and city. onActivityResult also writes
                        // people_tv from a different counter, so whichever reply arrives last is
                        // what the user sees.
                        CommonUtils.SaveVisitCountByPageNum(ServerSecKillActivity.this, pagenum);
                        CommonUtils.getVisitCountsByPageNum(ServerSecKillActivity.this, pagenum, city, new CommonUtils.getvisitcountinterface() {
                            @Override
                            public void getvisitcount(String num) {
                                people_tv.setText(num);
                            }
                        });
                        //时间控件背景
                        Glide.with(ServerSecKillActivity.this)
                                .load(getBaseTime.getSkcontent().getTimePicUrl())
                                .into(new ViewTarget<View, GlideDrawable>(price_ll) {
                                    @Override
                                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                        this.view.setBackground(resource.getCurrent());
                                    }
                                });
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
     * Fetches the sale price and original price for the current city, service and sale. The sale
     * price fills the big price text and cost_price. The original price gets "元" appended and is
     * struck through.
     */
    private void getOrderDepositeprice() {
        Retrofit retrofit = CommonUtils.buildRetrofit("https://www.servicehub.example/api/", this);
        GetOrderDepositePrice getOrderDepositePrice = retrofit.create(GetOrderDepositePrice.class);
        GetServerCategoryParams params = new GetServerCategoryParams();
        // As in getOrderPic, only a null city is replaced by the fallback city.
        params.setCity(city == null ? "诸暨市" : city);
        params.setCategoryid(serverid);
        params.setSeckillid(seckillid);
        params.initAccesskey();
        Map<String, Object> map = CommonUtils.getPostMap(params);
        getOrderDepositePrice.getOrderDepositePrice(map).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(ServerSecKillActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        BookingPicResult bookingPicResult = new Gson().fromJson(result.getResult(), BookingPicResult.class);
                        skill_price_tv.setText(bookingPicResult.getSerprice());
                        cost_price_tv.setText(bookingPicResult.getOldprice() + "元");
                        cost_price = bookingPicResult.getSerprice();
                        // STRIKE_THRU_TEXT_FLAG draws a line through the original price.
                        cost_price_tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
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
     * Builds and posts the order. It stops with a message, before any request, when no address is
     * chosen, when CommonUtils.checkTime rejects the chosen time, or when the sale content has not
     * arrived. On success it opens PayActivity with the returned order info and the service id.
     */
    private void booking() {
        Retrofit retrofit = CommonUtils.buildRetrofit("https://www.servicehub.example/api/", mBaseActivity);
        final Booking booking = retrofit.create(Booking.class);
        BookingParams params = new BookingParams();
        // The sale id is sent only when one was passed in. The user, service and category ids are
        // always sent.
        if (!TextUtils.isEmpty(seckillid)) {
            params.setSeckillid(seckillid);
        }
        params.setUserid(MyApplication.mUserInfo.getUserid() + "");
        params.setServerid(serverid);
        params.setCid(cid);
        if (CommonUtils.isEmpty(addressid)) {
            MyToast.makeText(ServerSecKillActivity.this, "请填写您的服务地址", Toast.LENGTH_LONG).show();
            return;
        } else {
            params.setAddressid(addressid);
        }
        //检查时间
        if (!CommonUtils.checkTime(timeArray, year, month, day, hour, min, this)) {
            return;
        }
        // Each part is padded to two digits, e.g. month 7 becomes "07" and minute 30 stays "30".
        String month1 = pad(month + "");
        String day1 = pad(day + "");
        String hour1 = pad(hour + "");
        String min1 = pad(min + "");
        Calendar calendar = Calendar.getInstance();
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        // Passes the visit hour to CommonUtils.goHometip; the order is still posted afterwards.
        CommonUtils.goHometip(Integer.parseInt(hour1), this);
        // For month 7, day 5, hour 9 and minute 0 this sends the year followed by "-07-05
        // 09:00:00"; the seconds are always ":00".
        params.setServer_time(year + "-" + month1 + "-" + day1 + " " + hour1 + ":" + min1 + ":00");
        // This page always posts book type "2" and app type "1", whatever book_type was passed in.
        params.setBook_type("2");
        params.setApp_type("1");
        if (!CommonUtils.isEmpty(comcontent)) {
            params.setComcontent(comcontent);
        } else {
            MyToast.makeText(ServerSecKillActivity.this, "请确认秒杀内容", Toast.LENGTH_SHORT).show();
            return;
        }
        params.initAccesskey();
        Map<String, Object> map = CommonUtils.getPostMap(params);
        booking.booking(map).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(ServerSecKillActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        // The order info is passed to PayActivity as an intent extra along with
                        // the service id. This page stays open underneath.
                        BookResult bookResult = new Gson().fromJson(result.getResult(), BookResult.class);
                        BookOrderInfo orderInfo = bookResult.getOrderInfo();
                        startActivity(new Intent(ServerSecKillActivity.this, PayActivity.class)
                                .putExtra("orderInfo", orderInfo).putExtra("serverid", serverid));
                    }

                    @Override
                    public void onNetError() {
                        // The network-failure path and onFailure both show the same short message.
                        // onError shows nothing from this page.
                        MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(String code, String msg) {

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
     * Zero-pads a numeric string to two digits: "7" becomes "07" and "12" stays "12".
     * Integer.parseInt throws NumberFormatException on text that is not a number.
     */
    private String pad(String date) {
        String time = "";
        if (Integer.parseInt(date) < 10) {
            time = String.format("0%s", date);
        } else {
            time = date;
        }
        return time;
    }

    /**
     * Fetches the third-level category content for this service and sale. It is stored in
     * comcontent, which booking() requires, and shown in skill_content_tv. A network failure shows
     * a message, and comcontent keeps its earlier value.
     */
    private void getThirdCategory() {
        Retrofit retrofit = CommonUtils.buildRetrofit("https://www.servicehub.example/api/", mBaseActivity);
        final GetThirdCategory getThirdCategory = retrofit.create(GetThirdCategory.class);
        GetThirdCategoryParams params = new GetThirdCategoryParams();
        params.setServerid(serverid);
        params.setSeckillid(seckillid);
        params.initAccesskey();
        Map<String, Object> map = CommonUtils.getPostMap(params);
        getThirdCategory.getThirdCategory(map).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        GetThirdCategoryResult getThirdCategoryResult = new Gson().fromJson(result.getResult(), GetThirdCategoryResult.class);
                        comcontent = getThirdCategoryResult.getComcontent();
                        skill_content_tv.setText(getThirdCategoryResult.getComcontent());
                    }

                    @Override
                    public void onNetError() {
                        MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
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
     * Fetches the sale's start and end times and starts the matching countdown. It runs from
     * initViews, from onActivityResult and from both timers' onFinish, so a finished countdown
     * makes the page ask the server for the next phase.
     */
    private void getBaseTime(String city1, String seckillid1) {
        Retrofit retrofit = CommonUtils.buildRetrofit("https://www.servicehub.example/api/", mBaseActivity);
        GetBaseTime getBaseTime = retrofit.create(GetBaseTime.class);
        GetHomeDataParam param = new GetHomeDataParam();
        // The local city hides the field of the same name; both null and empty fall back to the
        // fixed city.
        String city = CommonUtils.isEmpty(city1) ? "诸暨市" : city1;
        param.setCity(city);
        param.setSeckillid(seckillid1);
        param.initAccesskey();
        Map<String, Object> map = CommonUtils.getPostMap(param);
        getBaseTime.getBasetime(map).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {

                    @Override
                    public void onSuccess(BaseResult result) {
                        BaseTimeResult getBaseTime = new Gson().fromJson(result.getResult(), BaseTimeResult.class);
                        downtime = CommonUtils.getsectime(getBaseTime.getSkcontent().getStarttimestr());
                        endtime = CommonUtils.getsectime(getBaseTime.getSkcontent().getEndtimestr());
                        // Both timers are cancelled first because this callback can arrive while a
                        // countdown is still running, for example after an address change. Two
                        // live timers would both write the digits and the pay state.
                        if (timeCount != null) {
                            timeCount.cancel();
                            timeCount = null;
                        }
                        if (endTimeCount != null) {
                            endTimeCount.cancel();
                            endTimeCount = null;
                        }
                        // A non-negative downtime means the sale has not started, so count down to
                        // the start. Otherwise a non-negative endtime means it is running, so
                        // count down to the end. If both are negative, no timer runs and the
                        // digits keep their last text. A page already left starts no timer.
                        if (CommonUtils.isActivityDestroy(ServerSecKillActivity.this)) {
                            return;
                        }
                        if (downtime >= 0) {
                            timeCount = new TimeCount(downtime, 1000, day_tv, hour_tv, min_tv, second_tv, "距离活动开始剩");
                            timeCount.start();
                        } else if (endtime >= 0) {
                            endTimeCount = new EndTimeCount(endtime, 1000, day_tv, hour_tv, min_tv, second_tv, "距离活动结束剩");
                            endTimeCount.start();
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
     * Only request code 100 with RESULT_OK and data is handled. The returned address is taken
     * without initAddress's city check and replaces the current one. Every city-dependent request
     * is then repeated for the address's area.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                if (resultCode == RESULT_OK && data != null) {
                    // The address comes back as a Serializable extra under "place".
                    address = (Address) data.getSerializableExtra("place");
                    addressid = address.getAddressid();
                    real_place_tv.setVisibility(View.VISIBLE);
                    placetitle_tv.setVisibility(View.VISIBLE);
                    setaddress_tv.setVisibility(View.GONE);
                    fast_state = address.getFast_state();
                    real_place_tv.setText(address.getAddressdetail());
                    placetitle_tv.setText(address.getAddressname());

                    lats = Double.parseDouble(address.getLatitude());
                    lots = Double.parseDouble(address.getLongitude());
                    city = address.getArea();
                    // These reloads are independent and finish in any order; each updates its own
                    // views and fields.
                    getOrderDepositeprice();
                    getOrderPic();
                    getThirdCategory();
                    setPayEnable();
                    getBaseTime(city, seckillid);
                    // Counts visits under the "seckill" key for the new city. getOrderPic, which
                    // is also reloaded above, writes the same people_tv from its page-number
                    // counter.
                    CommonUtils.getVisitCounts(ServerSecKillActivity.this, "seckill", city, new CommonUtils.getvisitcountinterface() {
                        @Override
                        public void getvisitcount(String num) {
                            people_tv.setText(num);
                        }
                    });
                    // The lead days are fetched again for the new city, so the picker's range
                    // follows the new address.
                    CommonUtils.GetServerDays(ServerSecKillActivity.this, serverid, city, new CommonUtils.setServerDaysinterface() {
                        @Override
                        public void ServerDays(String days) {
                            go_days = days;
                        }
                    });
                }
                break;
        }
    }

    private void setPayEnable() {

    }


    /**
     * Retrofit service interface: a form-encoded POST whose fields come from the map built by
     * CommonUtils.getPostMap. Each path is resolved against the base URL passed to buildRetrofit,
     * and every service interface below follows the same pattern.
     */
    private interface GetPageNum {
        @POST("order/repVisitPage")
        @FormUrlEncoded
        Call<BaseResult> getPageNum(@FieldMap Map<String, Object> map);

    }

    private interface GetNewOrderLateTime {
        @POST("system/getOrderLateTime")
        @FormUrlEncoded
        Call<BaseResult> getNewOrderLateTime(@FieldMap Map<String, Object> map);

    }

    // 秒杀页信息
    private interface GetOrderPic {
        @POST("order/getOrderPic")
        @FormUrlEncoded
        Call<BaseResult> getOrderPic(@FieldMap Map<String, Object> map);
    }

    // 获取服务地址秒杀价格和文字描述
    private interface GetOrderDepositePrice {
        @POST("order/getPrice")
        @FormUrlEncoded
        Call<BaseResult> getOrderDepositePrice(@FieldMap Map<String, Object> map);
    }

    // 下单
    private interface Booking {
        @POST("order/booking")
        @FormUrlEncoded
        Call<BaseResult> booking(@FieldMap Map<String, Object> map);
    }

    // 获取秒杀类型（第三级分类）
    private interface GetThirdCategory {
        @POST("order/getThirdCategory")
        @FormUrlEncoded
        Call<BaseResult> getThirdCategory(@FieldMap Map<String, Object> map);
    }

    // 服务时间
    private interface GetBaseTime {
        @POST("order/getBasetime")
        @FormUrlEncoded
        Call<BaseResult> getBasetime(@FieldMap Map<String, Object> map);
    }


    //    定义一个倒计时的内部类
    class EndTimeCount extends CountDownTimer {
        /**
         * These fields hide the activity's fields of the same names, so inside the timer they
         * refer to the views passed to the constructor. pay_tv and time_content are still the
         * activity's own.
         */
        private TextView day_tv, hour_tv, min_tv, second_tv;

        public EndTimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Writes the header message as soon as the timer is built, even before start() is called.
         */
        public EndTimeCount(long millisInFuture, long countDownInterval, TextView day_tv, TextView hour_tv, TextView min_tv, TextView second_tv, String message) {
            this(millisInFuture, countDownInterval);
            this.day_tv = day_tv;
            this.hour_tv = hour_tv;
            this.min_tv = min_tv;
            this.second_tv = second_tv;
            time_content.setText(message);
        }

        /**
         * Called when the running sale's countdown reaches its end. It zeroes the seconds,
         * disables paying, and reloads the content and times so the ended state can be shown.
         */
        @Override
        public void onFinish() {
            cancel();
            second_tv.setText("00");
            pay_tv.setSelected(false);
            pay_tv.setClickable(false);
            getOrderPic();
            getBaseTime(city, seckillid);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates to whole seconds, so 2999 ms remaining shows as 2 s.
            String[] s = CommonUtils.secToDayTime(millisUntilFinished / 1000);
            day_tv.setText(s[0]);
            hour_tv.setText(s[1]);
            min_tv.setText(s[2]);
            second_tv.setText(s[3]);
            // Paying stays enabled while any part is non-zero. A final tick that shows all "00"
            // disables it before onFinish runs.
            if (s[0].equals("00") && s[1].equals("00") && s[2].equals("00") && s[3].equals("00")) {
                pay_tv.setSelected(false);
                pay_tv.setClickable(false);
            } else {
                pay_tv.setSelected(true);
                pay_tv.setClickable(true);
            }
        }
    }

    /**
     * Counts down to the sale's start. The pay button stays disabled on every tick, except when
     * the display reads all zeros.
     */
    class TimeCount extends CountDownTimer {
        private TextView day_tv, hour_tv, min_tv, second_tv;

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public TimeCount(long millisInFuture, long countDownInterval, TextView day_tv, TextView hour_tv, TextView min_tv, TextView second_tv, String message) {
            this(millisInFuture, countDownInterval);
            this.day_tv = day_tv;
            this.hour_tv = hour_tv;
            this.min_tv = min_tv;
            this.second_tv = second_tv;
            time_content.setText(message);
        }


        /**
         * Reached when the start countdown runs out. Paying becomes available unless getOrderPic
         * has reported the sale as ended. The reload then lets getBaseTime start the end countdown
         * if endtime is not negative.
         */
        @Override
        public void onFinish() {
            cancel();
            second_tv.setText("00");
            //        活动开始
            if (over) {
                pay_tv.setSelected(true);
                pay_tv.setClickable(true);
            } else {
                pay_tv.setSelected(false);
                pay_tv.setClickable(false);
            }
            getOrderPic();
            getBaseTime(city, seckillid);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Truncates the remaining time to whole seconds, the same way EndTimeCount does.
            String[] s = CommonUtils.secToDayTime(millisUntilFinished / 1000);
            day_tv.setText(s[0]);
            hour_tv.setText(s[1]);
            min_tv.setText(s[2]);
            second_tv.setText(s[3]);
            // The logic is the reverse of EndTimeCount's: the button becomes active only when the
            // display shows all zeros, which is the moment the sale starts.
            if (s[0].equals("00") && s[1].equals("00") && s[2].equals("00") && s[3].equals("00")) {
                //        活动开始
                pay_tv.setSelected(true);
                pay_tv.setClickable(true);
            } else {
                pay_tv.setSelected(false);
                pay_tv.setClickable(false);
            }


        }
    }
}
