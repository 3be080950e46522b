/*
 * Books an elder-care visit. The user sets an address, a visiting time and at most one item in
 * each care group, then the booking is posted and SubmitOrderActivity opens. The groups arrive
 * from order/getThirdCategory. showGroups keeps their titles in nurseServiceType.titleList and
 * their items in groups, and the same index i links a title, its item list and the matching
 * IGetChooseContent getter. The address comes from the saved default or from an
 * AddressChooseEvent; the screen registers for that event on EventBus in findViews and unregisters
 * in onDestroy. booking reads the isChoose flags that item taps write.
 */
package com.fenrotix.uncleserver.OldSupport;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.fenrotix.uncleserver.Common.Constants;
import com.fenrotix.uncleserver.EventModel.AddressChooseEvent;
import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.MyToast;
import com.fenrotix.uncleserver.Utils.pickerview.TimePickerView;
import com.fenrotix.uncleserver.data.model.Address;
import com.fenrotix.uncleserver.data.model.NurseServiceType;
import com.fenrotix.uncleserver.data.model.TransDataBean;
import com.fenrotix.uncleserver.new_pay_process.SubmitOrderActivity;
import com.fenrotix.uncleserver.params.BookingParams;
import com.fenrotix.uncleserver.params.GetThirdCategoryParams;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.BookResult;
import com.fenrotix.uncleserver.result.HealthCheckResult;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.view.SeverChange.PlacePicker;
import com.fenrotix.uncleserver.view.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Elder-care booking (医护巡诊, id 31): address, visiting time and one item in each care group
 * (拆线, 导尿, 上门检查, 压疮护理, 换药), loaded from order/getThirdCategory. Booking opens
 * SubmitOrderActivity with the chosen items as transData.
 */
public class OldSpportBookActivity extends BaseActivity implements IGetChooseContent {
    /**
     * Both Retrofit services resolve their relative paths, order/getThirdCategory and
     * order/booking, against this root, which Retrofit requires to end with "/".
     */
    private static final String BASE_URL = "https://www.service.example/api/";

    /**
     * serverid goes into every request and is passed to PlacePicker and SubmitOrderActivity. title
     * only sets the header text.
     */
    private String serverid, title;
    private ArrayList<String> imgList;
    private ArrayList<String> miniList;
    /**
     * Null until an address is set; booking refuses to post while it is null.
     */
    private Address address;
    /**
     * Starts as the current or default city and follows the area of each address passed to
     * setAddress. It is sent as the booking city and filters the saved default address.
     */
    private String city;
    /**
     * Null until a time is picked, otherwise "yyyy-MM-dd HH:mm:ss" with seconds fixed at 00. Other
     * code cuts it by position: chars 0 to 16 for display and chars 11 to 13 for the hour.
     */
    private String serverTime;
    /**
     * Day count as a string from GetServerDays. It stays null if the time picker opens before that
     * reply arrives, and chooseTime then uses 7.
     */
    private String go_days;
    private NurseServiceType nurseServiceType = new NurseServiceType();
    /**
     * The five content lists of nurseServiceType, held by reference, so group i here is the same
     * list object that NurseServiceType holds. Null until the first category response arrives,
     * which is why getChooseIndex returns -1 before then.
     */
    private List<List<HealthCheckResult.FirstListBean.SecondListBean>> groups;

    private TextView realplace, placetitle, setaddress, date_tv;
    private LinearLayout group_ll;
    private EditText remark_et;

    @SuppressWarnings("unchecked")
    @Override
    protected void getIntentData() {
        super.getIntentData();
        serverid = getIntent().getStringExtra("serverid");
        title = getIntent().getStringExtra("title");
        // Only the menu screen sends pictures: large ones for the banner, small ones for the order.
        imgList = getIntent().getStringArrayListExtra("imgList");
        // Read as a Serializable and cast. It is null when the extra is absent, and booking then
        // falls back to imgList for the picture.
        miniList = (ArrayList<String>) getIntent().getSerializableExtra("miniList");
        // An empty Constants.city falls back to DEFAULT_CITY, so city is never empty before
        // setAddress runs.
        city = TextUtils.isEmpty(Constants.city) ? Constants.DEFAULT_CITY : Constants.city;
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        setContentView(R.layout.activity_old_support_book);
        // EventBus throws if the same subscriber registers twice, so this check makes a repeated
        // findViews harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        realplace = (TextView) findViewById(R.id.realplace);
        placetitle = (TextView) findViewById(R.id.placetitle);
        setaddress = (TextView) findViewById(R.id.setaddress);
        date_tv = (TextView) findViewById(R.id.date_tv);
        group_ll = (LinearLayout) findViewById(R.id.group_ll);
        remark_et = (EditText) findViewById(R.id.remark_et);
    }

    @Override
    protected void initViews() {
        super.initViews();
        ((TextView) findViewById(R.id.title_tv)).setText(TextUtils.isEmpty(title) ? "医护巡诊" : title);
        ImageView top_iv = (ImageView) findViewById(R.id.top_iv);
        // Only the first large picture is shown; with no pictures the banner is removed from the
        // layout.
        if (imgList != null && !imgList.isEmpty()) {
            Glide.with(this).load(imgList.get(0)).placeholder(R.mipmap.home_big_default).into(top_iv);
        } else {
            top_iv.setVisibility(View.GONE);
        }
        CommonUtils.getAddress(this, serverid, new CommonUtils.SetDefaultAddressInterface() {
            @Override
            public void setDefaultAddress(Address defaultAddress) {
                // A saved default address is used only in the current city.
                if (defaultAddress != null && city.equals(defaultAddress.getArea())) {
                    // The area is compared with city at the time the callback runs, so an address
                    // already chosen through AddressChooseEvent can replace the default area
                    // first.
                    setAddress(defaultAddress);
                }
            }
        });
        CommonUtils.GetServerDays(this, serverid, city, new CommonUtils.setServerDaysinterface() {
            @Override
            public void ServerDays(String days) {
                // Only stored here; the value is read when the user next opens the time picker.
                go_days = days;
            }
        });
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.place_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkGoLogin()) {
                    // The current address is passed in, so the picker can start from it. The new
                    // choice comes back through serveChooseCall.
                    new PlacePicker(mBaseActivity, serverid, address).show();
                }
            }
        });
        date_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseTime();
            }
        });
        findViewById(R.id.book_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                booking();
            }
        });
    }

    @Override
    protected void requestOnCreate() {
        super.requestOnCreate();
        getThirdCategory();
    }

    /**
     * MAIN delivery keeps the view changes in setAddress on the UI thread, whatever thread posted
     * the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void serveChooseCall(AddressChooseEvent event) {
        setAddress(event.getCurrentAddress());
    }

    /**
     * Hides the "set address" hint and shows the address name and detail. city follows the address
     * area, so later bookings use the area of the chosen address.
     */
    private void setAddress(Address address) {
        this.address = address;
        city = address.getArea();
        setaddress.setVisibility(View.GONE);
        realplace.setVisibility(View.VISIBLE);
        placetitle.setVisibility(View.VISIBLE);
        realplace.setText(address.getAddressdetail());
        placetitle.setText(address.getAddressname());
    }

    private void chooseTime() {
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        // The picker range runs from now to now plus the day count. For example, go_days "3"
        // allows times up to three days ahead, and an empty or null value allows seven.
        end.add(Calendar.DATE, CommonUtils.isEmpty(go_days) ? 7 : Integer.parseInt(go_days));
        new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // For a pick at 09:30 the stored text ends "09:30:00", and date_tv shows the first
                // 16 characters, which drop ":00".
                serverTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:00", Locale.CHINA).format(date);
                date_tv.setText(serverTime.substring(0, 16));
            }
        }).setType(TimePickerView.Type.YEAR_MONTH_DAY_HOUR_MIN)
                .setDate(start)
                .setRangDate(start, end)
                .isCyclic(false)
                .setServerid(serverid)
                .setSubmitColor(Color.WHITE)
                .setTitleText("上门时间")
                .build()
                .show();
    }

    /**
     * Form-encoded POST; every entry of the map becomes one form field.
     */
    private interface GetThirdCategory {
        @FormUrlEncoded
        @POST("order/getThirdCategory")
        Call<BaseResult> getThirdCategory(@FieldMap Map<String, Object> params);
    }

    /**
     * The care groups: each first level is a group, its second level the items to choose from.
     */
    private void getThirdCategory() {
        // A new Retrofit instance is built for each call.
        GetThirdCategory service = CommonUtils.buildRetrofit(BASE_URL, mBaseActivity).create(GetThirdCategory.class);
        GetThirdCategoryParams params = new GetThirdCategoryParams();
        params.setServerid(serverid);
        params.initAccesskey();
        service.getThirdCategory(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.SimpleOnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        // result.getResult() is parsed with Gson; when the parsed object or its
                        // first list is null, the groups are left as they were.
                        HealthCheckResult healthCheckResult = new Gson().fromJson(result.getResult(), HealthCheckResult.class);
                        if (healthCheckResult != null && healthCheckResult.getFirstList() != null) {
                            showGroups(healthCheckResult.getFirstList());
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

    private void showGroups(List<HealthCheckResult.FirstListBean> firstList) {
        // Each response gets a new NurseServiceType, replacing the one from any earlier response
        // before titles and items are added.
        nurseServiceType = new NurseServiceType();
        // The order of these lists fixes which group index each getter in IGetChooseContent reads:
        // content_one is group 0, through content_five as group 4.
        groups = Arrays.asList(nurseServiceType.content_one, nurseServiceType.content_two,
                nurseServiceType.content_three, nurseServiceType.content_four, nurseServiceType.content_five);
        // Clearing first keeps a repeated response from stacking a second set of group views.
        group_ll.removeAllViews();
        // Five groups at most, in the order IGetChooseContent names them.
        for (int i = 0; i < firstList.size() && i < groups.size(); i++) {
            // Server groups beyond the fifth are dropped by the loop bound. For example, six
            // first-level entries show only the first five.
            HealthCheckResult.FirstListBean first = firstList.get(i);
            // titleList.size() becomes the number of loaded groups, which getChooseIndex uses to
            // reject group indexes that were never filled.
            nurseServiceType.titleList.add(first.getName());
            final List<HealthCheckResult.FirstListBean.SecondListBean> items = groups.get(i);
            if (first.getSecondList() != null) {
                // The bean objects themselves go into the group list, so the isChoose flags set by
                // taps are the ones booking later reads.
                items.addAll(first.getSecondList());
            }
            View groupView = LayoutInflater.from(this).inflate(R.layout.item_old_support_group, group_ll, false);
            ((TextView) groupView.findViewById(R.id.group_title_tv)).setText(first.getName());
            RecyclerView recyclerView = (RecyclerView) groupView.findViewById(R.id.group_rv);
            // Three items per row.
            recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
            recyclerView.addItemDecoration(new SpecialSpaceDecoration(0, CommonUtils.dip2px(this, 10)));
            final ContentAdapter adapter = new ContentAdapter(items);
            adapter.setOnItemOnClickListener(new ContentAdapter.OnItemOnClickListener() {
                @Override
                public void onItemClick(View view, int pos) {
                    // One item per group; tapping the chosen one again clears the group.
                    boolean chosen = items.get(pos).getIsChoose() == 1;
                    for (int j = 0; j < items.size(); j++) {
                        // Worked case: items A, B and C with B chosen. Tapping B gives chosen
                        // true, so every flag becomes 0. Tapping C instead sets C to 1 and A and B
                        // to 0.
                        items.get(j).setIsChoose(j == pos && !chosen ? 1 : 0);
                    }
                    // A full refresh, because up to two rows change: the one cleared and the one
                    // chosen.
                    adapter.notifyDataSetChanged();
                }
            });
            recyclerView.setAdapter(adapter);
            group_ll.addView(groupView);
        }
    }

    /**
     * Returns the position of the first item flagged 1 in the group. It returns -1 when the groups
     * are not loaded, when the group was never filled (for example group 3 when only three groups
     * arrived), or when nothing in the group is chosen.
     */
    private int getChooseIndex(int group) {
        if (groups == null || group >= nurseServiceType.titleList.size()) {
            return -1;
        }
        List<HealthCheckResult.FirstListBean.SecondListBean> items = groups.get(group);
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getIsChoose() == 1) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getChooseUnbindLineIndex() {
        // Group indexes 0 to 4 follow the order in which showGroups lists the NurseServiceType
        // content lists.
        return getChooseIndex(0);
    }

    @Override
    public int getChooseTrans_urineIndex() {
        return getChooseIndex(1);
    }

    @Override
    public int getChooseGoDoorCheckIndex() {
        return getChooseIndex(2);
    }

    @Override
    public int getChoosePressUclerIndex() {
        return getChooseIndex(3);
    }

    @Override
    public int getChooseExchagngeDrugIndex() {
        return getChooseIndex(4);
    }

    private interface Booking {
        @FormUrlEncoded
        @POST("order/booking")
        Call<BaseResult> booking(@FieldMap Map<String, Object> params);
    }

    /**
     * Checks run in order (login, address, time, at least one item), and the first one that fails
     * shows its message and stops the booking.
     */
    private void booking() {
        if (!checkGoLogin()) {
            return;
        }
        if (address == null) {
            MyToast.makeText(this, "请填写您的服务地址", Toast.LENGTH_LONG).show();
            return;
        }
        if (serverTime == null) {
            MyToast.makeText(this, "请选择上门时间", Toast.LENGTH_SHORT).show();
            return;
        }
        // Position i holds the choice in group i, or -1 when group i has none.
        int[] chosen = {getChooseUnbindLineIndex(), getChooseTrans_urineIndex(), getChooseGoDoorCheckIndex(),
                getChoosePressUclerIndex(), getChooseExchagngeDrugIndex()};
        // Sent as third_json, each item with its group as fname, as the other screens send items.
        List<Map<String, String>> thirdList = new ArrayList<>();
        StringBuilder content = new StringBuilder();
        for (int i = 0; i < chosen.length; i++) {
            // A chosen index of 0 or more implies that group i was loaded, so titleList.get(i) and
            // groups.get(i) below are within range.
            if (chosen[i] < 0) {
                continue;
            }
            Map<String, String> item = new HashMap<>();
            item.put("fname", nurseServiceType.titleList.get(i));
            item.put("name", groups.get(i).get(chosen[i]).getName());
            thirdList.add(item);
            // For choices in two groups, content becomes "group1：item1；group2：item2". The
            // separator is added only before the second and later entries.
            content.append(content.length() > 0 ? "；" : "").append(item.get("fname")).append("：").append(item.get("name"));
        }
        if (thirdList.isEmpty()) {
            MyToast.makeText(this, "请选择服务内容", Toast.LENGTH_SHORT).show();
            return;
        }
        // Chars 11 to 13 of serverTime are the hour. For example, a time ending "09:30:00" passes
        // 9.
        CommonUtils.goHometip(Integer.parseInt(serverTime.substring(11, 13)), this);
        Booking service = CommonUtils.buildRetrofit(BASE_URL, mBaseActivity).create(Booking.class);
        BookingParams params = new BookingParams();
        params.setUserid("" + MyApplication.mUserInfo.getUserid());
        params.setServerid(serverid);
        params.setCity(city);
        params.setAddressid(address.getAddressid());
        params.setServer_time(serverTime);
        params.setBook_type("2");
        params.setApp_type("1");
        params.setThird_json(new Gson().toJson(thirdList));
        // The remark is sent only when it is not blank after trimming, and then the untrimmed text
        // is sent.
        if (!remark_et.getText().toString().trim().equals("")) {
            params.setBook(remark_et.getText().toString());
        }
        // Called after every field is set, as getThirdCategory does after setServerid.
        params.initAccesskey();
        // Built before the request and captured as final, so the success callback sends the time,
        // the content summary and the picture as they were at booking.
        final TransDataBean transDataBean = new TransDataBean();
        transDataBean.setServertime(serverTime.substring(0, 16));
        transDataBean.setChoose_content(content.toString());
        // The small picture from miniList is preferred for the order, and the large banner picture
        // is used only when no small one exists.
        if (miniList != null && !miniList.isEmpty()) {
            transDataBean.setImg_url(miniList.get(0));
        } else if (imgList != null && !imgList.isEmpty()) {
            transDataBean.setImg_url(imgList.get(0));
        }
        service.booking(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.SimpleOnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        BookResult bookResult = new Gson().fromJson(result.getResult(), BookResult.class);
                        // The server message is shown only when it is not empty and differs from
                        // the plain success text "请求成功".
                        if (!CommonUtils.isEmpty(result.getMessage()) && !"请求成功".equals(result.getMessage())) {
                            MyToast.makeText(mBaseActivity, result.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        // The order info, serverid, address and transData all go to
                        // SubmitOrderActivity in one Intent.
                        startActivity(new Intent(mBaseActivity, SubmitOrderActivity.class)
                                .putExtra("orderInfo", bookResult.getOrderInfo())
                                .putExtra("serverid", serverid)
                                .putExtra("address", address)
                                .putExtra("transData", transDataBean));
                    }

                    @Override
                    public void onNetError() {
                        MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in findViews, so that a destroyed activity receives no further
        // AddressChooseEvents.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
