/*
 * Runs a booking screen for a cleaning package. The user sets an address, a package, a service
 * time and, optionally, an aunt or company; booking() then posts the order and opens PayActivity
 * with the returned order info. Intent extras seed the service id, the package and any preselected
 * worker. Asynchronous Retrofit calls fill the banner, package list, booking window, late times
 * and prices, and each writes fields and views from its callback. Selections live in activity
 * fields that booking() reads when pay is tapped. Address, aunt and company come back from child
 * screens through onActivityResult, and an AMap client supplies coordinates while no address is
 * set.
 */
package com.fenrotix.uncleserver.view.Service;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.model.LatLng;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.fenrotix.uncleserver.Adapter.TcKindAdapter;
import com.fenrotix.uncleserver.Common.Constants;
import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.GlideCircleTransform;
import com.fenrotix.uncleserver.Utils.ImageViewPlus;
import com.fenrotix.uncleserver.Utils.MyToast;
import com.fenrotix.uncleserver.Utils.pickerview.TimePickerView;
import com.fenrotix.uncleserver.data.model.Address;
import com.fenrotix.uncleserver.data.model.Aunt;
import com.fenrotix.uncleserver.data.model.AuntDetail;
import com.fenrotix.uncleserver.data.model.BookOrderInfo;
import com.fenrotix.uncleserver.data.model.Combo;
import com.fenrotix.uncleserver.data.model.ComboCityValues;
import com.fenrotix.uncleserver.data.model.Company;
import com.fenrotix.uncleserver.data.model.CompanyDetail;
import com.fenrotix.uncleserver.data.model.ListAunt;
import com.fenrotix.uncleserver.params.BookingParams;
import com.fenrotix.uncleserver.params.GetNewOrderLateTimeParams;
import com.fenrotix.uncleserver.params.GetServerCategoryParams;
import com.fenrotix.uncleserver.params.GetTaocanParams;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.BookResult;
import com.fenrotix.uncleserver.result.BookingPicResult;
import com.fenrotix.uncleserver.result.GetTaoCanResult;
import com.fenrotix.uncleserver.result.NewOrderLateTimeResult;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.view.Dialog.ChangeDialog;
import com.fenrotix.uncleserver.view.Dialog.ServeChooseDialog;
import com.fenrotix.uncleserver.view.Mine.PlaceActivity;
import com.fenrotix.uncleserver.view.Order.PayActivity;
import com.fenrotix.uncleserver.view.base.BaseActivity;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Implements LocationSource so a map can start and stop location updates through activate and
 * deactivate, and AMapLocationListener to receive fixes. It implements
 * TcKindAdapter.ChooseListener so a tapped package arrives in choose(), and
 * ServeChooseDialog.CallBackListener, whose clear() has an empty body.
 */
public class LatestServerCleanPackActivity extends BaseActivity implements LocationSource, AMapLocationListener, ServeChooseDialog.CallBackListener, TcKindAdapter.ChooseListener {
    private TextView tv_all_content;
    private LinearLayout packagecontent_ll;
    private RecyclerView content_rv;
    private LinearLayout packagetype_ll;
    private TextView date_tv;
    private RecyclerView recy_type;
    private FrameLayout back;
    private TextView title_tv;
    private ImageView banner_iv;
    private RelativeLayout place_rl;
    private TextView setaddress_tv, placetitle_tv;
    private RelativeLayout reamrk_rl, pay_rl, aunt_rl;
    private RecyclerView type_rv, time_rv;
    private EditText remark_ed;
    private TextView realplace_tv;
    private TextView pay_tv, myprice_tv;
    private String city;
    /**
     * Parsed with Double.parseDouble from the address's strings, so a non-numeric or null
     * coordinate throws in initAddress and in onActivityResult.
     */
    private double lats, lots;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    private OnLocationChangedListener mListener;
    private Address address;
    /**
     * A non-null value enables the pay button in setPayEnable, and booking() also requires it to
     * be non-empty before it sends anything.
     */
    private String addressid;
    private LinearLayout price_ll;
    private int needpic;
    /**
     * Copied from the chosen address. The value 1 makes the pay button show a toast instead of
     * booking.
     */
    private int fast_state;
    private TextView time_tv_one;
    private GridLayoutManager t_gridLayoutManager;
    private LinearLayout server_time_ll;
    private TextView multiple_tv;
    private TextView chooseaunt_tv;
    private LinearLayout chooseaunt_ll;
    /**
     * Set by refreshTime and by the time picker. booking() does not read it and rebuilds its own
     * time string from the int fields instead.
     */
    private String servertime;
    /**
     * onActivityResult clears the aunt whenever it sets a company, and the reverse. From the
     * intent both can be set, and booking() then sends the company.
     */
    private Aunt chooseAunt;
    private ComboRVAdapter combotypeRVAdapter;
    private ComboRVAdapter combocontenRVAdapter;
    private ComboRVAdapter combotimeRVAdapter;
    private List<ComboCityValues> comboCityValuesList;
    private String[] mContent;
    private String serverid;
    private Company chooseCompany;
    /**
     * Read by position in the content and time span lookups, and handed to the time adapter for
     * serverid "100". Its order must therefore match the list the adapter shows.
     */
    public List<Combo> mDurationList;
    private String Comtitle;
    private String Comcontent;
    private String thirdids;
    private TextView tv_contact;
    /**
     * False when the intent preselected an aunt or company, which makes both chooser taps do
     * nothing. It is reset to true only when a picked time clashes with the aunt's orders.
     */
    private boolean canChoose = true;
    private ChangeDialog changeDialog;
    private TcKindAdapter tcKindAdapter;
    private TextView tv_taocan_name;
    private TextView tv_taocan_kind;
    private TextView tv_taocan_explain;
    /**
     * Number of days ahead the picker may reach, as a decimal string from GetServerDays. It is
     * null until that asynchronous callback arrives.
     */
    private String go_days;
    private String days;
    private String years, months, hours, mins, curYear;
    /**
     * Hold the chosen service time as ints, with month 1-based. refreshTime and the picker write
     * them, and booking() pads them into the order time.
     */
    private int year, month, day, hour, min;
    /**
     * combotype, time, duration, Comtitle and Comcontent are written by ComboRVAdapter while it
     * binds selected rows. booking() sends each one only when it is non-empty.
     */
    public String combotype;
    public String times1, times2;
    public String time;
    public String duration;
    private String title;
    private String book_type;
    private String home;
    /**
     * Package list for the horizontal kind list. It comes from the intent, or getTaocanContent
     * replaces it when the intent had none.
     */
    private List<GetTaoCanResult.HkPackageValueBean> hkDatas;
    /**
     * The package being booked. booking() refuses to send without it and sends its hkpackageid as
     * the cid.
     */
    GetTaoCanResult.HkPackageValueBean hkPackageValueBean;

    /**
     * Joins content and title as content + "  (" + title + ")", so content "A" and title "B" give
     * "A  (B)". A null bean gives "", and showAllTaoCanContent then leaves the text view as it is.
     * A null field inside the bean shows as the text "null" through string concatenation.
     */
    private String getAllContent(GetTaoCanResult.HkPackageValueBean hkpackageValue) {

        if (hkpackageValue!=null){

            String  packageContent =  hkpackageValue.getPackageContent();
            String title ="  ("+hkpackageValue.getPackageTitle()+")";
            return packageContent+title;
        }
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records one visit for the order page on each creation. Pay taps record Order_click
        // separately before booking.
        CommonUtils.SaveVisitCountByPageNum(this, Constants.TaoCanDataRule.Order_page.getPageNum());
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        Intent intent = getIntent();
        serverid = intent.getStringExtra("serverid");
        thirdids = intent.getStringExtra("thirdids");
        title = intent.getStringExtra("title");
        book_type = intent.getStringExtra("book_type");
        needpic = getIntent().getIntExtra("needpic", 1);
        home = getIntent().getStringExtra("home");
        if (book_type == null) {
            book_type = "1";
        }
        //获取到上一个页面传来的阿姨实体类数据
        Serializable aunt = getIntent().getSerializableExtra("aunt");
        // A ListAunt or AuntDetail extra becomes the preselected Aunt and locks the chooser. An
        // extra of any other type is ignored.
        if (aunt != null && aunt instanceof ListAunt) {
            ListAunt tempAunt = (ListAunt) aunt;
            chooseAunt = new Aunt(tempAunt.getAuntid(),
                    tempAunt.getAvatarurl(),
                    tempAunt.getName(),
                    tempAunt.getOrigin_place(),
                    tempAunt.getScore(),
                    tempAunt.getAge());
            canChoose = false;
        }
        if (aunt != null && aunt instanceof AuntDetail) {
            AuntDetail tempAunt = (AuntDetail) aunt;
            // The AuntDetail id is a string here, so Integer.parseInt throws NumberFormatException
            // on a non-numeric id. The age is turned into a string to fit the Aunt constructor.
            chooseAunt = new Aunt(Integer.parseInt(tempAunt.getAuntid()),
                    tempAunt.getAvatarurl(),
                    tempAunt.getName(),
                    tempAunt.getOrigin_place(),
                    tempAunt.getScore(),
                    tempAunt.getAge() + "");
            canChoose = false;
        }
        // A missing extra gives null and no company. A "company" extra of another type makes this
        // cast throw ClassCastException.
        CompanyDetail tempCompany = (CompanyDetail) getIntent().getSerializableExtra("company");
        if (tempCompany != null) {
            chooseCompany = new Company(tempCompany.getCompanyid(),
                    tempCompany.getLogo_url(),
                    tempCompany.getName());
            canChoose = false;
        }

        // Both casts are unchecked. When the list extra is absent, hkDatas stays null, and
        // initViews takes that as the cue to fetch the city's packages.
        hkPackageValueBean = (GetTaoCanResult.HkPackageValueBean) getIntent().getSerializableExtra("taocan");
        hkDatas = (List<GetTaoCanResult.HkPackageValueBean>) getIntent().getSerializableExtra("taocanDatas");

    }

    private void showAllTaoCanContent() {
        String allContent = getAllContent(hkPackageValueBean);
        if (!TextUtils.isEmpty(allContent))
            tv_all_content.setText(allContent);
    }

    /**
     * Resets the service time to the default from CommonUtils.getNewTime. The indices of the
     * returned array are set out below. Each entry goes through Integer.parseInt, so a non-numeric
     * one throws. It runs from initViews and again after getNewOrderLateTime succeeds, so it
     * overwrites any time the user picked earlier.
     */
    private void refreshTime() {
        String[] strings = CommonUtils.getNewTime(serverid);

        months = strings[0];//月
        days = strings[1];//日
        hours = strings[2];//时
        mins = strings[3];//分
        curYear = strings[4];

        year = Integer.parseInt(curYear);//年
        month = Integer.parseInt(months);//月
        day = Integer.parseInt(days);//日
        hour = Integer.parseInt(hours);//时
        min = Integer.parseInt(mins);//分

        // servertime keeps the strings with their padding, while the int fields lose it. booking()
        // pads the ints again when it builds the order time.
        servertime = curYear + "-" + months + "-" + days + " " + hours + ":" + mins + ":00";
        String weekByDate = CommonUtils.getWeek(CommonUtils.getCalendarYMD(year, month, day).getTime());
        // The shown text puts the weekday name straight between the date and the hour, with no
        // separators added here.
        String date = curYear + "-" + months + "-" + days + weekByDate + hours + ":" + mins;
        date_tv.setText(date);
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because Android rejects window
        // features once the content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_latest_clean_package);

        back = ((FrameLayout) findViewById(R.id.back));
        title_tv = (TextView) findViewById(R.id.title_tv);
        banner_iv = ((ImageView) findViewById(R.id.banner_iv));
        place_rl = (RelativeLayout) findViewById(R.id.place_rl);
        setaddress_tv = (TextView) findViewById(R.id.setaddress_tv);
        placetitle_tv = (TextView) findViewById(R.id.placetitle_tv);
        realplace_tv = (TextView) findViewById(R.id.realplace_tv);
        packagetype_ll = (LinearLayout) findViewById(R.id.package_type_ll);
        type_rv = (RecyclerView) findViewById(R.id.type_rv);
        packagecontent_ll = (LinearLayout) findViewById(R.id.package_content_ll);
        content_rv = (RecyclerView) findViewById(R.id.content_rv);
        server_time_ll = ((LinearLayout) findViewById(R.id.server_time_ll));
        time_rv = (RecyclerView) findViewById(R.id.time_rv);
        time_tv_one = (TextView) findViewById(R.id.time_tv_one);
        reamrk_rl = ((RelativeLayout) findViewById(R.id.remark_rl));
        remark_ed = ((EditText) findViewById(R.id.remark_et));
        pay_rl = ((RelativeLayout) findViewById(R.id.pay_rl));
        myprice_tv = ((TextView) findViewById(R.id.myprice_tv));
        pay_tv = ((TextView) findViewById(R.id.pay_tv));
        price_ll = (LinearLayout) findViewById(R.id.price_ll);
        aunt_rl = ((RelativeLayout) findViewById(R.id.aunt_rl));
        multiple_tv = (TextView) findViewById(R.id.multiple_tv);
        chooseaunt_tv = (TextView) findViewById(R.id.chooseaunt_tv);
        chooseaunt_ll = ((LinearLayout) findViewById(R.id.chooseaunt_ll));
        tv_taocan_name = (TextView) findViewById(R.id.tv_taocan_name);
        tv_taocan_kind = (TextView) findViewById(R.id.tv_taocan_kind);
        tv_taocan_explain = (TextView) findViewById(R.id.tv_taocan_explain);
        // recy_type is looked up by the same id as type_rv, so both fields hold one RecyclerView.
        // The layout manager and adapter set last are the ones that stay.
        recy_type = (RecyclerView) findViewById(R.id.type_rv);
        tv_all_content = (TextView) findViewById(R.id.tv_taocan_content);
        date_tv = (TextView) findViewById(R.id.date_tv);
        tv_contact = (TextView) findViewById(R.id.tv_contact);


        // Camera and storage are asked for together in one request with code 2. The storage check
        // only applies from Jelly Bean on.
        List<String> permissions = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(mBaseActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.CAMERA);
        }
        if (ContextCompat.checkSelfPermission(mBaseActivity, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (!permissions.isEmpty()) {
            ActivityCompat.requestPermissions(mBaseActivity, permissions.toArray(new String[permissions.size()]), 2);
        }

    }

    /**
     * Called by TcKindAdapter when a package is tapped. It updates the kind, explanation and price
     * labels and makes the tapped bean the one booking() sends. The package name and the
     * full-content line keep their earlier text.
     */
    @Override
    public void choose(GetTaoCanResult.HkPackageValueBean hkpackageValueBean) {
        tv_taocan_kind.setText(hkpackageValueBean.getPackageContent());
        tv_taocan_explain.setText(hkpackageValueBean.getPackageTitle());
        myprice_tv.setText("￥" + hkpackageValueBean.getPrice());
        hkPackageValueBean = hkpackageValueBean;
    }

    /**
     * Posts the global city to order/getHkpackage. On success it replaces hkDatas and builds a
     * fresh TcKindAdapter for recy_type, which drops the empty one that initRecyView installed. A
     * failed request or network error shows a toast, while a server error passed to onError is
     * silent.
     */
    private void getTaocanContent() {
        Retrofit mRetrofit = CommonUtils.buildRetrofit("https://www.homeservice.example/api/", this);
        GetServerTaocanProduct getServerTaocanProduct = mRetrofit.create(GetServerTaocanProduct.class);
        GetTaocanParams params = new GetTaocanParams();
        params.setCity(Constants.city);
        params.initAccesskey();

        getServerTaocanProduct.getTaocanContent(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        // The payload is a JSON string inside BaseResult, so it is decoded a
                        // second time with Gson.
                        GetTaoCanResult data = new Gson().fromJson(result.getResult(), GetTaoCanResult.class);
                        hkDatas = data.getHkPackageValue();
                        tcKindAdapter = new TcKindAdapter(LatestServerCleanPackActivity.this, hkDatas);
                        tcKindAdapter.setChooseListener(LatestServerCleanPackActivity.this);
                        recy_type.setAdapter(tcKindAdapter);
                    }

                    @Override
                    public void onNetError() {
                        MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(String code, String detailMessage) {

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
     * Lays recy_type out horizontally and binds hkDatas. When initViews has started a fetch, this
     * binds the empty list first, because the enqueued call answers only after initViews returns.
     */
    private void initRecyView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recy_type.setLayoutManager(linearLayoutManager);
        tcKindAdapter = new TcKindAdapter(LatestServerCleanPackActivity.this, hkDatas);
        tcKindAdapter.setChooseListener(this);
        recy_type.setAdapter(tcKindAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume with the global city, not with the city of the chosen address.
        CommonUtils.showAuntView(Constants.city, aunt_rl);
    }

    @Override
    protected void initViews() {
        // city is taken from the global before super.initViews() runs. refreshTime below writes
        // date_tv, so the views from findViews must already be bound.
        city = Constants.city;
        super.initViews();
        comboCityValuesList = new ArrayList<>();
        mDurationList = new ArrayList<>();
        serveChooseDialog = new ServeChooseDialog(this, this);
        //时间
        refreshTime();
        // Service id "25" relabels the time heading and the worker label. Other ids keep the
        // layout's text.
        if (serverid.equals("25")) {
            time_tv_one.setText("内容说明");
            chooseaunt_tv.setText("保洁人员");
        }

        title_tv.setText(title);
        combotypeRVAdapter = new ComboRVAdapter();
        // Four spans per row. A name longer than 6 characters takes 2 spans, so such names fit two
        // per row and shorter ones four. Positions index comboCityValuesList, so this lookup only
        // matches while that list is the adapter's own. Because type_rv is the same view as
        // recy_type, initRecyView later replaces this layout manager and adapter.
        GridLayoutManager typeGridLayoutManager = new GridLayoutManager(this, 4);
        typeGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                String title_item = comboCityValuesList.get(position).getName();
                if (title_item.length() > 6) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });
        type_rv.setLayoutManager(typeGridLayoutManager);
        type_rv.setAdapter(combotypeRVAdapter);

        combocontenRVAdapter = new ComboRVAdapter();
        GridLayoutManager gridLayoutManager_one = new GridLayoutManager(this, 4);
        // For serverid "100" the label is mContent[position]; otherwise it is the title from
        // mDurationList. Both are read from activity fields, not from the adapter's copies.
        gridLayoutManager_one.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                String title_item = "";
                if (serverid.equals("100")) {
                    title_item = mContent[position];
                } else {
                    title_item = mDurationList.get(position).getComtitle();
                }
                if (title_item.length() > 6) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });
        content_rv.setLayoutManager(gridLayoutManager_one);
        content_rv.setAdapter(combocontenRVAdapter);

        combotimeRVAdapter = new ComboRVAdapter();
        t_gridLayoutManager = new GridLayoutManager(this, 4);
        // Time labels take 1 span up to 6 characters, 2 spans from 7 to 9, and the whole 4-span
        // row from 10. A duration "3" renders as "3小时", which is 3 characters and takes 1 span.
        // For other service ids this lookup is replaced when ComboRVAdapter binds a selected
        // content row.
        t_gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                String title_item = "";
                if (serverid.equals("100")) {
                    title_item = mDurationList.get(position).getDuration() + "小时";
                } else {
                    title_item = mDurationList.get(position).getComcontent();
                }
                if (title_item.length() > 6 && title_item.length() < 10) {
                    return 2;
                } else if (title_item.length() >= 10) {
                    return 4;
                } else {
                    return 1;
                }
            }
        });
        time_rv.setLayoutManager(t_gridLayoutManager);
        time_rv.setAdapter(combotimeRVAdapter);


        // The "set address" prompt starts hidden. It is shown when getAddress reports no default
        // address, or when initAddress rejects the one reported.
        setaddress_tv.setVisibility(View.GONE);
        CommonUtils.getAddress(this, serverid, new CommonUtils.SetDefaultAddressInterface() {
            @Override
            public void setDefaultAddress(Address address) {
                if (address != null) {
                    initAddress(address);

                } else {
                    setaddress_tv.setVisibility(View.VISIBLE);
                }
            }
        });
        getOrderPic();
        initTaoCao();
        if (hkDatas == null) { // the Sort tab passes one package only: load the city's list
            hkDatas = new ArrayList<>();
            getTaocanContent();
        }
        initRecyView();
        showAllTaoCanContent();
        // go_days stays null until this callback answers, and the date picker refuses to open
        // until then.
        CommonUtils.GetServerDays(this, serverid, city, new CommonUtils.setServerDaysinterface() {
            @Override
            public void ServerDays(String days) {
                go_days = days;
            }
        });


    }


    /**
     * Fills the four package labels from the intent's bean, skipping empty values so the layout's
     * text stays. It does nothing when there is no bean.
     */
    private void initTaoCao() {
        if (hkPackageValueBean != null) {
            if (!TextUtils.isEmpty(hkPackageValueBean.getTitle())) {
                tv_taocan_name.setText(hkPackageValueBean.getTitle());
            }if (!TextUtils.isEmpty(hkPackageValueBean.getPackageContent())) {
                tv_taocan_kind.setText(hkPackageValueBean.getPackageContent());
            }
            if (!TextUtils.isEmpty(hkPackageValueBean.getPackageTitle())) {
                tv_taocan_explain.setText(hkPackageValueBean.getPackageTitle());
            }
            if (!TextUtils.isEmpty(hkPackageValueBean.getPrice())) {
                myprice_tv.setText("￥" + hkPackageValueBean.getPrice());
            }

        }
    }

    /**
     * Accepts the default address only when its area equals the global city. An address from
     * another city leaves address and addressid unset and shows the prompt. On accepting, it
     * parses the coordinates, makes city follow the address and enables the pay button.
     */
    private void initAddress(Address data) {
        if (data.getArea().equals(Constants.city)) {
            this.address = data;
            realplace_tv.setVisibility(View.VISIBLE);
            placetitle_tv.setVisibility(View.VISIBLE);
            setaddress_tv.setVisibility(View.GONE);
            addressid = address.getAddressid();
            realplace_tv.setText(address.getAddressdetail());
            placetitle_tv.setText(address.getAddressname());
            lats = Double.parseDouble(address.getLatitude());
            lots = Double.parseDouble(address.getLongitude());
            city = address.getArea();
            fast_state = address.getFast_state();
            LatLng latLng1 = new LatLng(lats, lots);
            setPayEnable();
        } else {
            realplace_tv.setVisibility(View.GONE);
            placetitle_tv.setVisibility(View.GONE);
            setaddress_tv.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void addListeners() {
        super.addListeners();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        place_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens PlaceActivity only when checkGoLogin returns true, passing the current
                // labels. The choice comes back in onActivityResult as request code 100.
                if (mBaseActivity.checkGoLogin())
                    startActivityForResult(new Intent(LatestServerCleanPackActivity.this, PlaceActivity.class)
                            .putExtra("categoryid", serverid).
                                    putExtra("placetitle", placetitle_tv.getText()).
                                    putExtra("realplace", realplace_tv.getText()), 100);

            }
        });


        pay_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A fast_state of 1 blocks booking with a toast saying the address does not yet
                // support quick ordering.
                if (fast_state == 1) {
                    MyToast.makeText(LatestServerCleanPackActivity.this, "该地址暂不支持快速下单", Toast.LENGTH_SHORT).show();
                } else {

                    CommonUtils.SaveVisitCountByPageNum(LatestServerCleanPackActivity.this, Constants.TaoCanDataRule.Order_click.getPageNum());
                    booking();
                }

            }
        });

        //选择阿姨
        chooseaunt_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The worker row and multiple_tv open the same chooser, and only while canChoose
                // holds and an address is set.
                if (canChoose) {
                    if (address == null) {
                        MyToast.makeText(mBaseActivity, "请先选择地址", Toast.LENGTH_SHORT).show();
                    } else {
                        switchToServerlist();
                    }
                }
            }
        });

        multiple_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canChoose) {
                    if (address == null) {
                        MyToast.makeText(mBaseActivity, "请先选择地址", Toast.LENGTH_SHORT).show();
                    } else {
                        switchToServerlist();
                    }
                }
            }
        });

        date_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar instance = Calendar.getInstance();
                // Calendar months are 0-based, so the stored month 5 is set as 4. The year comes
                // from the current date, not from the year field.
                instance.set(instance.get(Calendar.YEAR), month - 1, day, hour, min);

                Calendar endDate = Calendar.getInstance();
                // go_days is filled asynchronously by GetServerDays. Until that callback has
                // arrived, the picker is not opened and the days are asked for again.
                if (TextUtils.isEmpty(go_days)) {
                    MyToast.makeText(LatestServerCleanPackActivity.this, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
                    CommonUtils.GetServerDays(LatestServerCleanPackActivity.this, serverid, city, new CommonUtils.setServerDaysinterface() {
                        @Override
                        public void ServerDays(String days) {
                            go_days = days;
                        }
                    });
                    return;
                }
                // go_days must be a decimal string, or Integer.parseInt throws. Calendar is
                // lenient by default, so with go_days "10" a day past the end of the month rolls
                // into the next month.
                int advanceDay = Integer.parseInt(go_days);
                endDate.set(Calendar.DATE, endDate.get(Calendar.DATE) + advanceDay);

                // The wheels cover month, day, hour and minute. The range runs from now to
                // endDate, and the picker starts at the current selection.
                TimePickerView timePickerView = new TimePickerView.Builder(LatestServerCleanPackActivity.this, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // The picked time replaces servertime and all five int fields together, so
                        // booking() sends the new slot.
                        String timeFormat = CommonUtils.getTimeFormat(date, "");
                        servertime = timeFormat;

                        // Expects getTimeFormat to give "date time" with "-" and ":" separators.
                        // Year, month and day come from the date part, hour and minute from the
                        // time part.
                        String[] split1 = timeFormat.split(" ");
                        String[] dateParts = split1[0].split("-");
                        String[] timeParts = split1[1].split("\\:");

                        String s_month = dateParts[1];
                        String s_day = dateParts[2];
                        String s_hour = timeParts[0];
                        String s_min = timeParts[1];

                        month = Integer.parseInt(s_month);
                        day = Integer.parseInt(s_day);
                        hour = Integer.parseInt(s_hour);
                        min = Integer.parseInt(s_min);

                        year = Integer.parseInt(dateParts[0]);
                        // str_time is built from the unpadded ints, while show_time reuses the
                        // padded strings from the split.
                        String str_time = year + "-" + month + "-" + day;

                        Date dateFormat = CommonUtils.getDateFormat(str_time, "yyyy-MM-dd");
                        String weekByDate = CommonUtils.getWeek(dateFormat);

                        String show_time = year + "-" + s_month + "-" + s_day + weekByDate + s_hour + ":" + s_min;

                        date_tv.setText(show_time);
                        // With an aunt chosen, the new slot is checked against that aunt's orders.
                        // A non-empty name in the reply means a clash: the aunt is dropped,
                        // choosing is unlocked, a dialog explains and a toast shows the name.
                        if (chooseAunt != null) {
                            CommonUtils.GetServerTime(LatestServerCleanPackActivity.this, timeFormat, chooseAunt.getAuntid() + "", new CommonUtils.setServertimeinterface() {
                                @Override
                                public void ServerTime(String name) {
                                    if (!CommonUtils.isEmpty(name)) {
                                        multiple_tv.setVisibility(View.VISIBLE);
                                        chooseaunt_ll.setVisibility(View.GONE);
                                        chooseaunt_ll.removeAllViews();
                                        chooseAunt = null;
                                        canChoose = true;
                                        changeDialog = new ChangeDialog(LatestServerCleanPackActivity.this, "提示", "该时间段服务人员已有订单，建议您指定其他人员");
                                        changeDialog.show();
                                        changeDialog.setSure(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                changeDialog.dismiss();
                                            }
                                        });
                                        MyToast.makeText(LatestServerCleanPackActivity.this, "服务人员：" + name, Toast.LENGTH_LONG).show();
                                    }

                                }
                            });
                        }
                    }
                }).setType(TimePickerView.Type.MONTH_DAY_HOUR_MIN)
                        .setContentSize(22).setDate(instance)
                        .setRangDate(Calendar.getInstance(), endDate)//起始终止年月日设定
                        .isCyclic(false)//是否循环滚动
                        .setServerid(serverid)
                        .setSubmitColor(Color.WHITE)
                        .setTitleText("服务时长")
                        .build();
                timePickerView.show();
            }
        });
        tv_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials the fixed service line through CommonUtils.callPhone.
                CommonUtils.callPhone(LatestServerCleanPackActivity.this, "400-555-0100");
            }
        });
    }

    /**
     * Prefixes a 0 when the parsed value is below 10, so "7" becomes "07" and "12" stays "12". The
     * input must be an unpadded number: "07" parses to 7 and becomes "007". booking() passes ints
     * converted with + "", so this holds there.
     */
    private String pad(String day) {

        String day_one = null;
        if (Integer.parseInt(day) < 10) {
            day_one = String.format("0%s", day);
        } else {
            day_one = day;
        }
        return day_one;
    }

    /**
     * Builds BookingParams from the selected state and posts it to order/booking. On success it
     * opens PayActivity with the returned order info, the serverid and the package id. Without an
     * address id it only shows a toast asking for an address.
     */
    private void booking() {
        Retrofit mRetrofit = CommonUtils.buildRetrofit("https://www.homeservice.example/api/", mBaseActivity);
        Booking book = mRetrofit.create(Booking.class);
        BookingParams params = new BookingParams();
        params.setUserid(MyApplication.mUserInfo.getUserid() + "");
        params.setServerid(serverid);
        if (!CommonUtils.isEmpty(addressid)) {
            params.setAddressid(addressid);


            String s_month = pad(month + "");
            String s_day = pad(day + "");
            String s_hour = pad(hour + "");
            String s_min = pad(min + "");
            // Every part is padded to two digits, so hour 8 and minute 5 end the string with
            // "08:05:00".
            String orderTime = year + "-" + s_month + "-" + s_day + " " + s_hour + ":" + s_min + ":00";
            params.setServer_time(orderTime);
            // book_type "1" marks a chosen aunt or company and "2" marks neither. The intent's
            // book_type field is not used here.
            if (chooseAunt != null || chooseCompany != null) {
                params.setBook_type("1");
            } else {
                params.setBook_type("2");
            }

            params.setApp_type("1");
            //选择阿姨或者公司类型
            if (chooseAunt != null) {
                params.setAunt_type("1");
                params.setAuntids(chooseAunt.getAuntid() + "");
            }
            // This check runs after the aunt's, so when both are set the company's type and id are
            // the ones sent.
            if (chooseCompany != null) {
                params.setAunt_type("2");
                params.setAuntids(chooseCompany.getCompanyid() + "");
            }
            if (!CommonUtils.isEmpty(combotype)) {
                params.setOrder_type(combotype);
            }
            if (!CommonUtils.isEmpty(time)) {
                params.setTotal_degree(time);
            }
            if (!CommonUtils.isEmpty(duration)) {
                params.setDuration(duration);
            }
            if (!CommonUtils.isEmpty(Comtitle)) {
                params.setComtitle(Comtitle);
            }
            if (!CommonUtils.isEmpty(Comcontent)) {
                params.setComcontent(Comcontent);
            }
            // Whitespace-only remarks are skipped, while a remark with text is sent untrimmed.
            if (!remark_ed.getText().toString().trim().equals("")) {
                params.setBook(remark_ed.getText().toString());
            }
            // A package must have been chosen, from the intent or through choose(), before its id
            // is read.
            if (hkPackageValueBean == null) {
                MyToast.makeText(this, "请选择套餐", Toast.LENGTH_SHORT).show();
                return;
            }
            params.setCid(hkPackageValueBean.getHkpackageid() + "");
            params.initAccesskey();
            book.booking(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
                @Override
                public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                    ResultHandler.Handle(LatestServerCleanPackActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                        @Override
                        public void onSuccess(BaseResult result) {
                            BookResult bookResult = new Gson().fromJson(result.getResult(), BookResult.class);
                            BookOrderInfo orderInfo = bookResult.getOrderInfo();
                            // PayActivity receives the order info as a serializable extra and the
                            // package id as a string.
                            startActivity(new Intent(LatestServerCleanPackActivity.this, PayActivity.class).putExtra("orderInfo", orderInfo).putExtra("serverid", serverid).putExtra("hkPackageid",hkPackageValueBean.getHkpackageid() + ""));
                        }

                        @Override
                        public void onNetError() {
                            MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onError(String code, String detailMessage) {

                        }

                    });
                }

                @Override
                public void onFailure(Call<BaseResult> call, Throwable t) {
                    MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
                }

            });
        } else {
            MyToast.makeText(this, "请选择地址", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Posts the city and category to order/getOrderPic and loads the returned URL into the banner.
     * bg_taocan serves as the placeholder and as the image for a failed load. A failed request or
     * server error is ignored and leaves the banner as it was. A null city falls back to a fixed
     * city name.
     */
    private void getOrderPic() {
        Retrofit mRetrofit = CommonUtils.buildRetrofit("https://www.homeservice.example/api/", this);
        GetOrderPic getOrderPic = mRetrofit.create(GetOrderPic.class);
        GetServerCategoryParams params = new GetServerCategoryParams();
        params.setCity(city == null ? "诸暨市" : city);
        params.setCategoryid(serverid);
        params.initAccesskey();
        getOrderPic.getOrderPic(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(LatestServerCleanPackActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        BookingPicResult data = new Gson().fromJson(result.getResult(), BookingPicResult.class);
                        Glide.with(mBaseActivity).load(data.getPicUrl()).error(R.mipmap.bg_taocan).placeholder(R.mipmap.bg_taocan).into(banner_iv);
                    }

                    @Override
                    public void onNetError() {

                    }

                    @Override
                    public void onError(String code, String detailMessage) {

                    }

                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {

            }

        });
    }

    /**
     * Asks order/getPrice for the current selection. It sends each of combotype, times, duration
     * and comtitle only when it is non-empty. On success it shows the price and reveals price_ll.
     * A content row calls it as (combotype, "", "", title), so only combotype and comtitle go out.
     */
    private void getOrderDepositeprice(String combotype, String times, String longtimecontent, String contenttitle) {
        Retrofit mRetrofit = CommonUtils.buildRetrofit("https://www.homeservice.example/api/", this);
        GetOrderDepositePrice getOrderDepositePrice = mRetrofit.create(GetOrderDepositePrice.class);
        GetServerCategoryParams params = new GetServerCategoryParams();
        params.setCity(city == null ? "诸暨市" : city);
        params.setCategoryid(serverid);
        if (!CommonUtils.isEmpty(combotype)) {
            params.setCombotype(combotype);
        }
        if (!CommonUtils.isEmpty(times)) {
            params.setTimes(times);
        }
        if (!CommonUtils.isEmpty(longtimecontent)) {
            params.setDuration(longtimecontent);
        }
        if (!CommonUtils.isEmpty(contenttitle)) {
            params.setComtitle(contenttitle);
        }
        params.initAccesskey();
        getOrderDepositePrice.getOrderDepositePrice(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {

                ResultHandler.Handle(LatestServerCleanPackActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        BookingPicResult orderPrice = new Gson().fromJson(result.getResult(), BookingPicResult.class);
                        myprice_tv.setText("¥ " + orderPrice.getSerprice());
                        price_ll.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNetError() {

                    }

                    @Override
                    public void onError(String code, String detailMessage) {

                    }

                });

            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
            }

        });
    }

    /**
     * Enabled exactly when addressid is non-null. An empty id still enables the button, and
     * booking() then stops at its own emptiness check.
     */
    private void setPayEnable() {
        if (addressid != null) {
            pay_tv.setEnabled(true);
        } else {
            pay_tv.setEnabled(false);
        }
    }


    /**
     * Stops location on every pause. deactivate leaves mlocationClient null, so the next activate
     * call builds a new client.
     */
    protected void onPause() {
        super.onPause();
        deactivate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Normally null here because onPause already ran deactivate; the check covers a client
        // still present.
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Fixes that arrive after deactivate are dropped, because mListener is null by then.
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null
                    && amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                int locationType = amapLocation.getLocationType();
                double latitude = amapLocation.getLatitude();//获取纬度
                double longitude = amapLocation.getLongitude();//获取经度
                float accuracy = amapLocation.getAccuracy();//获取精度信息
                SimpleDateFormat df = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss");
                Date date = new Date(amapLocation.getTime());
                df.format(date);//定位时间
                String address = amapLocation.getAddress();  //获取详细地址信息
                String country = amapLocation.getCountry();//国家信息
                String province = amapLocation.getProvince();//省信息
                String city = amapLocation.getCity();//城市信息
                String district = amapLocation.getDistrict();//城区信息
                String street = amapLocation.getStreet();//街道信息
                String streetNum = amapLocation.getStreetNum();//街道门牌号信息
                String cityCode = amapLocation.getCityCode();//城市编码
                String areaCode = amapLocation.getAdCode();//地区编码
                // Only the coordinates are kept, until an address is chosen. They are passed to
                // the aunt list in switchToServerlist. (A local String address shadows the field.)
                if (LatestServerCleanPackActivity.this.address == null) {
                    lats = amapLocation.getLatitude();
                    lots = amapLocation.getLongitude();
                }
            } else {
                // A failed fix is only logged, and the stored coordinates stay unchanged.
                String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        mListener = onLocationChangedListener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //单次定位，高精度模式
            mLocationOption.setOnceLocation(true);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();

        }
    }

    @Override
    public void deactivate() {
        // Clears the listener first so a late fix is ignored, then stops and destroys the client.
        // It also works when no client exists.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    /**
     * Handles three child results, each only with RESULT_OK: 100 is an address from PlaceActivity,
     * 200 an aunt from NewChooseAuntActivity and 300 a company.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            // Unlike initAddress, this makes no city check. city follows the returned address and
            // the banner is reloaded for it. The booking window is then fetched, followed by the
            // late time, which ends by resetting the shown time through refreshTime.
            address = (Address) data.getSerializableExtra("place");
            realplace_tv.setVisibility(View.VISIBLE);
            placetitle_tv.setVisibility(View.VISIBLE);
            setaddress_tv.setVisibility(View.GONE);
            addressid = address.getAddressid();
            realplace_tv.setText(address.getAddressdetail());
            placetitle_tv.setText(address.getAddressname());
            fast_state = address.getFast_state();
            lats = Double.parseDouble(address.getLatitude());
            lots = Double.parseDouble(address.getLongitude());
            city = address.getArea();
            getOrderPic();
            setPayEnable();
            CommonUtils.GetServerDays(this, serverid, city, new CommonUtils.setServerDaysinterface() {
                @Override
                public void ServerDays(String days) {
                    go_days = days;
                    getNewOrderLateTime(LatestServerCleanPackActivity.this);
                }
            });


        }
        if (requestCode == 200 && resultCode == RESULT_OK) {
            if (data != null) {
                chooseCompany = null;
                // Choosing an aunt clears the company. A null aunt empties the row and returns
                // before setPayEnable runs.
                chooseAunt = (Aunt) data.getSerializableExtra("aunt");
                multiple_tv.setVisibility(View.GONE);
                chooseaunt_ll.setVisibility(View.VISIBLE);
                chooseaunt_ll.removeAllViews();
                if (chooseAunt == null) {
                    clear();
                    return;
                }
                ImageViewPlus aunt_iv = new ImageViewPlus(this);
                // Sizes and margins here are raw pixels: a 75 by 75 avatar with a 7-pixel left
                // margin.
                LinearLayout.LayoutParams avataParams = new LinearLayout.LayoutParams(75, 75);
                avataParams.setMargins(7, 0, 0, 0);
                aunt_iv.setLayoutParams(avataParams);
                TextView aunt_name = new TextView(this);
                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams1.setMargins(7, 0, 0, 0);
                aunt_name.setLayoutParams(layoutParams1);
                Glide.with(this).
                        load(chooseAunt.getAvatarurl()).transform(new GlideCircleTransform(mBaseActivity)).error(R.mipmap.avataurl_default).placeholder(R.mipmap.avataurl_default).into(aunt_iv);
                aunt_name.setText(chooseAunt.getName());
                chooseaunt_ll.addView(aunt_iv);
                chooseaunt_ll.addView(aunt_name);
            }
            setPayEnable();
        }
        if (requestCode == 300 && resultCode == RESULT_OK) {
            // A company result clears the aunt and shows only the company's logo, with no name
            // label.
            chooseAunt = null;
            chooseCompany = (Company) data.getSerializableExtra("company");
            chooseaunt_ll.removeAllViews();
            multiple_tv.setVisibility(View.GONE);
            chooseaunt_ll.setVisibility(View.VISIBLE);
            ImageViewPlus logo_iv = new ImageViewPlus(this);
            LinearLayout.LayoutParams avataParams = new LinearLayout.LayoutParams(75, 75);
            avataParams.setMargins(7, 0, 0, 0);
            logo_iv.setLayoutParams(avataParams);
            Glide.with(this).
                    load(chooseCompany.getLogourl()).transform(new GlideCircleTransform(mBaseActivity)).error(R.mipmap.avataurl_default).placeholder(R.mipmap.avataurl_default).into(logo_iv);
            chooseaunt_ll.addView(logo_iv);
            setPayEnable();
        }
    }

    /**
     * Opens NewChooseAuntActivity with request code 200. It passes the current aunt if there is
     * one, the coordinates as strings, city, serverid, thirdids and an explicit null servertime.
     * Both callers check for an address first, so the coordinates are that address's.
     */
    private void switchToServerlist() {
        Intent intent = new Intent(this, NewChooseAuntActivity.class);
        if (chooseAunt != null) {
            intent.putExtra("aunt", chooseAunt);
        }
        startActivityForResult(intent.putExtra("longitude", lots + "").putExtra("city", city)
                .putExtra("latitude", lats + "").putExtra("serverid", serverid).putExtra("thirdids", thirdids)
                .putExtra("servertime", (String) null), 200);
    }

    @Override
    public void clear() {
    }

    /**
     * Built in initViews with this activity as both its context and its listener.
     */
    private ServeChooseDialog serveChooseDialog;

    /**
     * Asks for this screen's city (the chosen address's), falling back to DEFAULT_CITY when it is
     * empty.
     */
    public void getNewOrderLateTime(final Context context) {
        Retrofit build = CommonUtils.buildRetrofit("https://www.homeservice.example/api/", context);
        GetNewOrderLateTime newOrderTime = build.create(GetNewOrderLateTime.class);
        GetNewOrderLateTimeParams params = new GetNewOrderLateTimeParams();
        if (TextUtils.isEmpty(city)) {
            params.setCity(Constants.DEFAULT_CITY);
        } else {
            params.setCity(city);
        }

        params.initAccesskey();

        newOrderTime.getNewOrderLateTime(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(context, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        // An empty payload changes nothing. Otherwise the two late times go into
                        // MyApplication's static fields, and refreshTime resets the default time
                        // that is shown.
                        if (!CommonUtils.isEmpty(result.getResult())) {
                            NewOrderLateTimeResult newOrderLateTimeReult = new Gson().fromJson(result.getResult(), NewOrderLateTimeResult.class);
                            MyApplication.clean_latetime = newOrderLateTimeReult.getLatetime();
                            MyApplication.maintain_latetime = newOrderLateTimeReult.getMaintain_latetime();
                            refreshTime();
                        }
                    }

                    @Override
                    public void onNetError() {
                    }

                    @Override
                    public void onError(String code, String detailMessage) {

                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
            }
        });

    }


    /**
     * Each nested interface is a Retrofit form-encoded POST. Its path is resolved against the base
     * URL given to buildRetrofit, and its fields come from CommonUtils.getPostMap.
     */
    private interface GetNewOrderLateTime {
        @POST("system/getOrderLateTime")
        @FormUrlEncoded
        Call<BaseResult> getNewOrderLateTime(@FieldMap Map<String, Object> map);
    }

    //订单页图片接口
    private interface GetOrderPic {
        @POST("order/getOrderPic")
        @FormUrlEncoded
        Call<BaseResult> getOrderPic(@FieldMap Map<String, Object> params);
    }

    /**
     * The reply carries the city's package list as a JSON string inside BaseResult, which
     * getTaocanContent decodes into GetTaoCanResult.
     */
    private interface GetServerTaocanProduct {
        @POST("order/getHkpackage")
        @FormUrlEncoded
        Call<BaseResult> getTaocanContent(@FieldMap Map<String, Object> params);
    }

    //价格接口	getPrice
    private interface GetOrderDepositePrice {
        @POST("order/getPrice")
        @FormUrlEncoded
        Call<BaseResult> getOrderDepositePrice(@FieldMap Map<String, Object> params);
    }

    //下单接口
    private interface Booking {
        /**
         * The reply's result string decodes to BookResult in booking().
         */
        @POST("order/booking")
        @FormUrlEncoded
        Call<BaseResult> booking(@FieldMap Map<String, Object> params);
    }

    /**
     * Holds the single text view of combo_item, which shows both the label and the selected state.
     */
    private class ComboVH extends RecyclerView.ViewHolder {
        private TextView text;

        private ComboVH(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.text);
        }
    }

    /**
     * One class serves three grids, chosen by type: 0 shows combo types from cityValues, 1 shows
     * content options and 2 shows durations. Selection lives in the models' selected flags or in
     * isChoosecontent. Binding the selected row writes the activity's combo fields and may request
     * a price, so these changes happen when a click's notifyDataSetChanged leads to a rebind.
     */
    class ComboRVAdapter extends RecyclerView.Adapter {
        private List<ComboCityValues> cityValues = new ArrayList<>();
        private List<Combo> durationList = new ArrayList<>();
        private int type;
        private String[] mContent;
        private List<ComboCityValues> chooseCityData = new ArrayList<>();
        private List<Combo> chooseTimeData = new ArrayList<>();
        private String mtitlecontent;
        /**
         * Holds at most five flags, so setContentData with more than five labels throws
         * ArrayIndexOutOfBoundsException.
         */
        private boolean[] isChoosecontent = new boolean[5];
        private String chooseContentData;

        public ComboRVAdapter() {
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every type inflates the same combo_item layout, so the switch only separates the
            // cases.
            switch (type) {
                case 0:
                    View combo_item_first = mBaseActivity.getLayoutInflater().inflate(R.layout.combo_item, parent, false);
                    return new ComboVH(combo_item_first);
                case 1:
                    View combo_item_two = mBaseActivity.getLayoutInflater().inflate(R.layout.combo_item, parent, false);
                    return new ComboVH(combo_item_two);
                default:
                    View combo_item_three = mBaseActivity.getLayoutInflater().inflate(R.layout.combo_item, parent, false);
                    return new ComboVH(combo_item_three);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            switch (type) {
                case 0:
                    ComboVH comboVH = ((ComboVH) holder);
                    final ComboCityValues cityValue = cityValues.get(position);
                    comboVH.text.setSelected(cityValues.get(position).isSelected());
                    if (cityValues.get(position).isSelected()) {
                        comboVH.text.setTextColor(Color.WHITE);
                    } else {
                        // Unselected labels use the accent color #2CABFA, and selected ones use
                        // white.
                        comboVH.text.setTextColor(Color.parseColor("#2CABFA"));
                    }
                    comboVH.text.setText(cityValue.getName());
                    comboVH.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                            // A click clears every flag, selects this row and redraws. The time
                            // section and the price stay hidden until a later pick shows them
                            // again.
                            for (ComboCityValues data : cityValues) {
                                data.setSelected(false);
                            }
                            chooseCityData.clear();
                            cityValues.get(position).setSelected(true);
                            notifyDataSetChanged();

                            server_time_ll.setVisibility(View.GONE);
                            price_ll.setVisibility(View.GONE);
                        }
                    });
                    // Runs on each bind of the selected row, so combotype follows the new
                    // selection once the redraw binds it.
                    if (cityValues.get(position).isSelected()) {
                        chooseCityData.add(cityValue);
                        combotype = cityValue.getCombotype() + "";
                    }
                    break;
                case 1:
                    ComboVH comboVHOne = ((ComboVH) holder);
                    // For serverid "100" the options come from mContent. The selected option sets
                    // time to times2 for the first option and times1 for any other, then fills the
                    // time grid from mDurationList.
                    if (serverid.equals("100")) {
                        final String data = mContent[position];
                        comboVHOne.text.setSelected(isChoosecontent[position]);
                        if (isChoosecontent[position]) {
                            comboVHOne.text.setTextColor(Color.WHITE);
                        } else {
                            comboVHOne.text.setTextColor(Color.parseColor("#2CABFA"));
                        }
                        comboVHOne.text.setText(data);
                        comboVHOne.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Clears only as many flags as there are labels, and then marks
                                // the tapped one.
                                for (int i = 0; i < mContent.length; i++) {
                                    isChoosecontent[i] = false;
                                }
                                chooseContentData = null;
                                chooseContentData = data;
                                isChoosecontent[position] = true;
                                notifyDataSetChanged();
                            }
                        });

                        if (isChoosecontent[position]) {
                            server_time_ll.setVisibility(View.VISIBLE);
                            if (position == 0) {
                                time = times2;
                            } else {
                                time = times1;
                            }
                            combotimeRVAdapter.setTimeData(mDurationList, 2);
                            combotimeRVAdapter.notifyDataSetChanged();

                        }
                    } else {
                        final Combo mduration = durationList.get(position);
                        comboVHOne.text.setSelected(durationList.get(position).isSelected());
                        if (durationList.get(position).isSelected()) {
                            comboVHOne.text.setTextColor(Color.WHITE);
                        } else {
                            comboVHOne.text.setTextColor(Color.parseColor("#2CABFA"));
                        }
                        comboVHOne.text.setText(mduration.getComtitle());
                        comboVHOne.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                for (Combo data : durationList) {
                                    data.setSelected(false);
                                }
                                chooseTimeData.clear();
                                durationList.get(position).setSelected(true);
                                notifyDataSetChanged();
                            }
                        });


                        // Binding the selected title stores its title and content and shows the
                        // content as the single time item. It resizes that item with a new span
                        // lookup, so 12 characters take all 4 spans, and requests a price by
                        // title.
                        if (durationList.get(position).isSelected()) {
                            chooseTimeData.add(mduration);
                            Comtitle = mduration.getComtitle();
                            Comcontent = mduration.getComcontent();
                            final String content = durationList.get(position).getComcontent();
                            server_time_ll.setVisibility(View.VISIBLE);

                            combotimeRVAdapter.setContentData(content, 2);
                            t_gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                                @Override
                                public int getSpanSize(int position) {
                                    String title_item = content;
                                    if (title_item.length() > 6 && title_item.length() < 10) {
                                        return 2;
                                    } else if (title_item.length() >= 10) {
                                        return 4;
                                    } else {
                                        return 1;
                                    }
                                }
                            });
                            time_rv.setLayoutManager(t_gridLayoutManager);
                            combotimeRVAdapter.notifyDataSetChanged();
                            // Each bind of the selected row sends a price request, including the
                            // bind after every click.
                            getOrderDepositeprice(combotype, "", "", mduration.getComtitle());
                        }
                    }
                    break;
                default:
                    ComboVH comboVHTwo = ((ComboVH) holder);
                    // For serverid "100" durations are shown in hours. Binding the selected one
                    // stores duration and requests a price with combotype, time and duration.
                    if (serverid.equals("100")) {
                        final Combo mduration = durationList.get(position);
                        comboVHTwo.text.setSelected(durationList.get(position).isSelected());
                        if (durationList.get(position).isSelected()) {
                            comboVHTwo.text.setTextColor(Color.WHITE);
                        } else {
                            comboVHTwo.text.setTextColor(Color.parseColor("#2CABFA"));
                        }
                        comboVHTwo.text.setText(mduration.getDuration() + "小时");
                        comboVHTwo.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                for (Combo data : durationList) {
                                    data.setSelected(false);
                                }
                                chooseTimeData.clear();
                                durationList.get(position).setSelected(true);
                                notifyDataSetChanged();
                            }
                        });


                        if (durationList.get(position).isSelected()) {
                            chooseTimeData.add(mduration);
                            duration = mduration.getDuration();
                            getOrderDepositeprice(combotype, time, duration, "");
                        }
                    } else {
                        // For other ids the grid shows one fixed, always-selected item with the
                        // content text.
                        comboVHTwo.text.setSelected(true);
                        comboVHTwo.text.setTextColor(Color.WHITE);
                        comboVHTwo.text.setText(mtitlecontent);
                    }
                    break;
            }


        }

        @Override
        public int getItemCount() {
            // Type 2 shows durationList for serverid "100" and a single item otherwise. Any type
            // other than 0, 1 and 2 has no items. A new adapter starts at type 0 with an empty
            // list, so it shows nothing until data is set.
            switch (type) {
                case 0:
                    return cityValues.size();
                case 1:
                    if (serverid.equals("100")) {
                        return mContent.length;
                    } else {
                        return durationList.size();
                    }
                case 2:
                    if (serverid.equals("100")) {
                        return durationList.size();
                    } else {
                        return 1;
                    }

                default:
                    return 0;

            }

        }

        /**
         * Selects the first entry, so an empty list throws IndexOutOfBoundsException. It does not
         * notify, so the caller must refresh the view.
         */
        public void setComboData(List<ComboCityValues> cityValues, int type) {
            this.cityValues = cityValues;
            this.type = type;
            this.cityValues.get(0).setSelected(true);
        }

        /**
         * Resets the flag of each label and then marks only the first one. It does not notify the
         * view either.
         */
        public void setContentData(String[] mContent, int type) {
            this.mContent = mContent;
            this.type = type;
            for (int i = 0; i < mContent.length; i++) {
                isChoosecontent[i] = false;
            }
            isChoosecontent[0] = true;
        }

        /**
         * Selects the first duration, so an empty list throws IndexOutOfBoundsException. The
         * caller in onBindViewHolder notifies the view right after.
         */
        public void setTimeData(List<Combo> duration, int type) {
            this.durationList = duration;
            this.type = type;
            this.durationList.get(0).setSelected(true);
        }

        /**
         * Stores the single label used in type-2 mode for service ids other than "100".
         */
        public void setContentData(String content, int type) {
            this.mtitlecontent = content;
            this.type = type;
        }
    }

}
