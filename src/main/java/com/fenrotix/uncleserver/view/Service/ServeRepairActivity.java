/*
 * Drives a booking screen for a repair service. A map centres on the device fix or a chosen
 * address, and bookable workers and companies are drawn on it as markers. The user picks repair
 * items from one or two grids, a time, optional photos, a remark and a tip, then posts an order.
 * findViews sets up the map and views, getIntentData reads the extras, and initViews builds the
 * grids and default time and loads the saved address, banner and price. A location fix or a chosen
 * address triggers getAuntList, which draws markers; taps and activity results set chooseAunt or
 * chooseCompany. Photos upload in the background and collect file ids, and booking assembles all
 * this shared state into one request that opens PayActivity on success.
 */
package com.fenrotix.uncleserver.view.Service;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.fenrotix.uncleserver.Common.Constants;
import com.fenrotix.uncleserver.Common.Settings;
import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.BitmapUtil;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.GlideCircleTransform;
import com.fenrotix.uncleserver.Utils.IPhotoPicker;
import com.fenrotix.uncleserver.Utils.ImageViewPlus;
import com.fenrotix.uncleserver.Utils.MyToast;
import com.fenrotix.uncleserver.Utils.PhotoPicker;
import com.fenrotix.uncleserver.Utils.pickerview.TimePickerView;
import com.fenrotix.uncleserver.data.model.Address;
import com.fenrotix.uncleserver.data.model.Aunt;
import com.fenrotix.uncleserver.data.model.AuntDetail;
import com.fenrotix.uncleserver.data.model.BookOrderInfo;
import com.fenrotix.uncleserver.data.model.Company;
import com.fenrotix.uncleserver.data.model.CompanyDetail;
import com.fenrotix.uncleserver.data.model.ListAunt;
import com.fenrotix.uncleserver.data.model.ThirdCategoryValue;
import com.fenrotix.uncleserver.params.BaseParam;
import com.fenrotix.uncleserver.params.BookingParams;
import com.fenrotix.uncleserver.params.CanBookAuntListParam;
import com.fenrotix.uncleserver.params.GetNewOrderLateTimeParams;
import com.fenrotix.uncleserver.params.GetServerCategoryParams;
import com.fenrotix.uncleserver.params.GetThirdCategoryParams;
import com.fenrotix.uncleserver.params.UploadFilePathParams;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.BookResult;
import com.fenrotix.uncleserver.result.BookingPicResult;
import com.fenrotix.uncleserver.result.GetThirdCategoryResult;
import com.fenrotix.uncleserver.result.NewOrderLateTimeResult;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.view.Dialog.PhotoPickerDialog;
import com.fenrotix.uncleserver.view.Dialog.ServeChooseDialog;
import com.fenrotix.uncleserver.view.Dialog.WebDialog;
import com.fenrotix.uncleserver.view.Mine.PlaceActivity;
import com.fenrotix.uncleserver.view.Order.PayActivity;
import com.fenrotix.uncleserver.view.base.BaseActivity;
import com.fenrotix.uncleserver.view.base.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * As LocationSource, the map calls activate and deactivate to start and stop fixes, and the fixes
 * arrive in onLocationChanged through AMapLocationListener. ServeChooseDialog.CallBackListener
 * supplies clear(), which drops the chosen worker or company.
 */
public class ServeRepairActivity extends BaseActivity implements LocationSource, AMapLocationListener, ServeChooseDialog.CallBackListener {

    public FrameLayout back;
    private ImageView addphoto;
    // 地图
    private MapView mapView;
    private AMap aMap;
    private LatLonPoint searchLatlonPoint;// 周边搜索中心点 ，也是逆编码中心点
    /**
     * Read in onCameraChangeFinish to decide whether to reverse-geocode, and reset to false there
     * after each camera move.
     */
    private boolean isInputKeySearch;// 是否是输入关键字检索
    private boolean isItemClickAction;// 是否是在列表点击Item时
    private GeocodeSearch geocoderSearch;


    private RelativeLayout chooseaunt_rl, upload_rl, tip_price_rl, w_repair_rl;
    private LinearLayout chooseaunt_ll, photo_ll;
    private RecyclerView repair_rv, w_repair_rv;

    private RepairRVAdapter repairRVAdapter, w_repairRVAdapter;
    private TextView pay_tv, upload, explain_tv, w_repair_tv;
    /**
     * Items in the first repair grid. The span lookup indexes this list with adapter positions, so
     * it must be the same list last given to repairRVAdapter.setData, or positions go out of
     * range.
     */
    private List<GetThirdCategoryResult.First.Second> repairContentList;
    private List<GetThirdCategoryResult.First.Second> chooseRepairList;
    private List<GetThirdCategoryResult.First.Second> w_chooseRepairList;
    /**
     * Items in the second repair grid, which is shown for serverid "12". Like repairContentList,
     * it must match what w_repairRVAdapter holds, because its span lookup reads it.
     */
    private List<GetThirdCategoryResult.First.Second> w_repairContentList;
    /**
     * Chosen worker, set from the intent, a marker tap or a request 200 result. When both this and
     * chooseCompany are null, booking sends book_type "2", and fast_state 1 blocks ordering.
     */
    private Aunt chooseAunt;
    private Company chooseCompany;
    /**
     * Preview image views, in the order previews finished. indexOf on this list gives the position
     * handed to BigPhotoActivity, and a request 500 result removes that position again.
     */
    private List<ImageView> photoList;
    /**
     * Picked files in pick order. A request 500 result removes the same index as from photoList,
     * and the removed file is the key used to look up its uploaded id.
     */
    private List<File> photoFileList;

    private ServeChooseDialog serveChooseDialog;
    private TextView title_tv, myprice;

    /**
     * Copied from the chosen address. A value of 1 with neither a worker nor a company chosen
     * makes pay_tv show a toast instead of booking.
     */
    private int fast_state;
    private String title;
    public TextView wkhour;
    private Address address;
    private ImageView banner_iv;
    public RelativeLayout place_rl;
    public TextView placetitle, realplace, setaddress;
    /**
     * Category id from the intent. It is compared with "12", "13", "3" and "10" to switch layout
     * and how booking builds repair content, and initViews calls equals on it, so the extra must
     * be present.
     */
    public String serverid;
    private EditText remark_et, w_repair_et, repair_et, tip_price_et;
    private TextView repair_tv;
    /**
     * String parts of the default time, used only for the label. The int copies below are what the
     * time picker updates and what booking formats.
     */
    private String months, days, hours, mins, curYear;
    private int year, month, day, hour, min;
    // 定位类声明
    private AMapLocationClient mlocationClient;
    // 定位监听类
    private LocationSource.OnLocationChangedListener mListener;
    // 定位自定义事件
    private Marker mLocationMarker;
    // 定位格式设置类
    private AMapLocationClientOption mLocationOption;

    private Marker locationMarker;

    public TextView multiple_tv;

    private PhotoPickerDialog mDialog;
    private PhotoPicker mPhotoPicker;
    private TextView date_tv;

    private WebDialog webDialog;
    private ProgressDialog progDialog = null;

    /**
     * Passed unchanged to the worker search and to the worker chooser screen.
     */
    public String thirdids;

    /**
     * Comma list of uploaded file ids. doUploadFilePath appends to it, and booking rebuilds it
     * from picidList before sending.
     */
    private StringBuilder picids = new StringBuilder();
    /**
     * Server file ids in the order their uploads completed; booking joins this list into picids.
     */
    private List<String> picidList = new ArrayList<>();
    /**
     * Maps each picked file to its server id so that deleting a photo can drop the matching id
     * from picidList.
     */
    private Map<File, String> filePicids = new HashMap<>();
    private String thirdname;
    /**
     * True until the first id is appended, so that the first id in picids gets no leading comma.
     */
    private boolean isFirstAdd = true;

    /**
     * Number of days ahead that can be booked, as a numeric string. It stays null until
     * GetServerDays answers, and the date picker refuses to open while it is empty.
     */
    private String go_days;//服务时间

    /**
     * Defaults to "1" and is reset to "1" when the intent has no extra. A value of "2" hides the
     * worker row and shows the tip field in onResume, and lets booking send tip_price.
     */
    private String book_type = "1";
    /**
     * Set to false when the intent fixes a worker through AuntDetail or a company. Then taps on
     * the worker row do nothing, and choosing a new address keeps the current choice.
     */
    private boolean canChoose = true;
    /**
     * A value of "1" makes the back button open MainActivity before finishing.
     */
    private String back_type;
    /**
     * Latitude for the worker search and the chooser. It holds the chosen address, or the device
     * fix while no address is set; lots is the matching longitude.
     */
    private double lats;
    private double lots;
    /**
     * The address to book at. A non-null value enables pay_tv, and booking refuses to post while
     * it is empty.
     */
    private String addressid;
    /**
     * Starts as Constants.city and is replaced by the area of a chosen address. Requests
     * substitute a default city when it is missing.
     */
    private String city;
    private String home = "";
    /**
     * With serverid "3" or "10", the value "banner" makes onResume build the first grid from
     * thirdname.
     */
    private String jumptype = "";
    /**
     * Defaults to 1 when the extra is missing, and only 0 shows the photo upload row.
     */
    private int needpic;

    /**
     * Recomputes the default service time from CommonUtils.getNewTime(serverid) and shows it. It
     * is called after new late-time settings arrive and when booking fails with bizcode "110". The
     * array is read as month, day, hour, minute and year at indexes 0 to 4, and each part must
     * parse as an int. The label is year-month-day, then the week text for that day, then
     * hour:minute.
     */
    private void refreshTime() {
        String[] time = CommonUtils.getNewTime(serverid);

        months = time[0];
        days = time[1];
        hours = time[2];
        mins = time[3];
        curYear = time[4];
        year = Integer.parseInt(curYear);
        month = Integer.parseInt(months);
        day = Integer.parseInt(days);
        hour = Integer.parseInt(hours);
        min = Integer.parseInt(mins);
        String currentDate = curYear + "-" + months + "-" + days
                + CommonUtils.getWeek(CommonUtils.getCalendarYMD(year, month, day).getTime())
                + hours + ":" + mins;
        date_tv.setText(currentDate);
    }

    /**
     * Fetches the order late-time settings for the current city, or Constants.DEFAULT_CITY when
     * the city is empty. It stores the clean and maintain late times on MyApplication, then calls
     * refreshTime so the shown default time is recomputed after those values change. Failures and
     * business errors are ignored, which leaves the old time on screen.
     */
    public void getNewOrderLateTime(final Context context) {
        GetNewOrderLateTime getNewOrderLateTime = CommonUtils.buildRetrofit("https://www.homecare.example/api/", context).create(GetNewOrderLateTime.class);
        GetNewOrderLateTimeParams params = new GetNewOrderLateTimeParams();
        if (TextUtils.isEmpty(city)) {
            params.setCity(Constants.DEFAULT_CITY);
        } else {
            params.setCity(city);
        }

        // As in every request on this screen, initAccesskey runs after all fields are set and
        // before getPostMap turns the params into the form map.
        params.initAccesskey();
        Call<BaseResult> call = getNewOrderLateTime.getNewOrderLateTime(CommonUtils.getPostMap(params));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(context, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        // An empty result leaves the stored late times and the shown time
                        // unchanged.
                        if (!CommonUtils.isEmpty(result.getResult())) {
                            NewOrderLateTimeResult newOrderLateTimeResult = new Gson().fromJson(result.getResult(), NewOrderLateTimeResult.class);
                            MyApplication.clean_latetime = newOrderLateTimeResult.getLatetime();
                            MyApplication.maintain_latetime = newOrderLateTimeResult.getMaintain_latetime();
                            refreshTime();
                        }
                    }

                    @Override
                    public void onError(String bizcode, String message) {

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

    @Override
    protected void findViews(final Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_serve_repair);

        // The map view is found and given onCreate before init, because init reads aMap from it
        // and the location style below is applied to that map.
        mapView = (MapView) findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);// 此方法必须重写

        init();
        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();
        // 连续定位、蓝点显示的方式
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.serve_map));
        myLocationStyle.strokeColor(android.R.color.transparent);
        myLocationStyle.strokeWidth(0);
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);
        aMap.setMyLocationStyle(myLocationStyle);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Collects only the permissions not yet granted and asks for them in one call with request
        // code 2; nothing is asked when camera and storage read are both granted.
        List<String> permissions = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(mBaseActivity,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.CAMERA);
        }

        if (ContextCompat.checkSelfPermission(mBaseActivity,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // READ_EXTERNAL_STORAGE is requested only from API 16 (JELLY_BEAN) up.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        }
        if (!permissions.isEmpty()) {
            ActivityCompat.requestPermissions(mBaseActivity, permissions.toArray(new String[permissions.size()]), 2);
        }
        back = (FrameLayout) findViewById(R.id.back);
        explain_tv = (TextView) findViewById(R.id.explain_tv);
        date_tv = (TextView) findViewById(R.id.date_tv);
        banner_iv = (ImageView) findViewById(R.id.banner_iv);
        myprice = (TextView) findViewById(R.id.myprice_tv);

        placetitle = (TextView) findViewById(R.id.placetitle_tv);
        realplace = (TextView) findViewById(R.id.realplace_tv);
        setaddress = (TextView) findViewById(R.id.setaddress_tv);

        pay_tv = (TextView) findViewById(R.id.pay_tv);
        chooseaunt_rl = (RelativeLayout) findViewById(R.id.chooseaunt_rl);
        multiple_tv = (TextView) findViewById(R.id.multiple_tv);
        chooseaunt_ll = (LinearLayout) findViewById(R.id.chooseaunt_ll);
        title_tv = (TextView) findViewById(R.id.title_tv);
        repair_rv = (RecyclerView) findViewById(R.id.repair_rv);
        w_repair_rv = (RecyclerView) findViewById(R.id.w_repair_rv);
        w_repair_rl = (RelativeLayout) findViewById(R.id.w_repair_rl);
        repair_tv = (TextView) findViewById(R.id.repair_tv);
        place_rl = (RelativeLayout) findViewById(R.id.place_rl);
        upload = (TextView) findViewById(R.id.upload_tv);
        addphoto = (ImageView) findViewById(R.id.addphoto_iv);
        photo_ll = (LinearLayout) findViewById(R.id.photo_ll);
        w_repair_tv = (TextView) findViewById(R.id.w_repair_tv);
        remark_et = (EditText) findViewById(R.id.remark_et);
        w_repair_et = (EditText) findViewById(R.id.w_repair_et);
        repair_et = (EditText) findViewById(R.id.repair_et);
        upload_rl = (RelativeLayout) findViewById(R.id.upload_rl);

        tip_price_rl = (RelativeLayout) findViewById(R.id.tip_price_rl);
        tip_price_et = (EditText) findViewById(R.id.tip_price_et);
        CommonUtils.setPricePoint(tip_price_et);

    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        serverid = getIntent().getStringExtra("serverid");
        title = getIntent().getStringExtra("title");
        book_type = getIntent().getStringExtra("book_type");
        // needpic defaults to 1, which hides the upload row in initViews.
        needpic = getIntent().getIntExtra("needpic",1);
        home = getIntent().getStringExtra("home");
        jumptype = getIntent().getStringExtra("jumptype");
        thirdname = getIntent().getStringExtra("thirdname");

        if (book_type == null) {
            book_type = "1";
        }
        // The aunt extra may be a ListAunt, which keeps the worker changeable, or an AuntDetail,
        // which locks the choice. Any other type is ignored. Both are converted into an Aunt so
        // later code handles one type.
        Serializable serializable = getIntent().getSerializableExtra("aunt");
        if (serializable != null && serializable instanceof ListAunt) {
            ListAunt aunt = (ListAunt) serializable;
            chooseAunt = new Aunt(aunt.getAuntid(), aunt.getPicurl(), aunt.getName(), aunt.getOrigin_place(), aunt.getScore(), aunt.getAge());
            canChoose = true;
        }
        if (serializable != null && serializable instanceof AuntDetail) {
            AuntDetail aunt = (AuntDetail) serializable;
            // AuntDetail keeps the id as a string, so it must be numeric for parseInt, and the age
            // is turned into a string for the Aunt constructor.
            chooseAunt = new Aunt(Integer.parseInt(aunt.getAuntid()), aunt.getAvatarurl(), aunt.getName(), aunt.getOrigin_place(), aunt.getScore(), aunt.getAge() + "");
            canChoose = false;
        }
        // A non-null company extra must be a CompanyDetail or this cast throws. A company also
        // locks the choice.
        CompanyDetail companyDetail = (CompanyDetail) getIntent().getSerializableExtra("company");
        if (companyDetail != null) {
            chooseCompany = new Company(companyDetail.getCompanyid(), companyDetail.getLogo_url(), companyDetail.getName());
            canChoose = false;
        }
        back_type = getIntent().getStringExtra("back_type");

    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initViews() {
        super.initViews();
        // City starts from the global Constants.city, so the banner and price requests below use
        // it until an address replaces it.
        city = Constants.city;
        repairContentList = new ArrayList<>();
        chooseRepairList = new ArrayList<>();
        w_chooseRepairList = new ArrayList<>();
        w_repairContentList = new ArrayList<>();
        photoFileList = new ArrayList<>();
        photoList = new ArrayList<>();
        webDialog = new WebDialog(this, serverid);
        if(needpic == 0) {
            upload_rl.setVisibility(View.VISIBLE);
        }else {
            upload_rl.setVisibility(View.GONE);
        }


        // Shows the worker picked before opening, as a round 75x75 avatar plus the worker's name,
        // in place of the multiple_tv prompt.
        if (chooseAunt != null) {
            multiple_tv.setVisibility(View.GONE);
            chooseaunt_ll.setVisibility(View.VISIBLE);
            chooseaunt_ll.removeAllViews();
            ImageViewPlus imageView = new ImageViewPlus(this);
            LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(75, 75);
            imgParams.setMargins(7, 0, 0, 0);
            imageView.setLayoutParams(imgParams);
            Glide.with(this)
                    .load(chooseAunt.getAvatarurl())
                    .transform(new GlideCircleTransform(mBaseActivity))
                    .error(R.mipmap.avataurl_default)
                    .placeholder(R.mipmap.avataurl_default)
                    .into(imageView);
            chooseaunt_ll.addView(imageView);

            TextView auntName = new TextView(this);
            LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            textViewParams.setMargins(7, 0, 0, 0);
            auntName.setLayoutParams(textViewParams);
            auntName.setText(chooseAunt.getName());
            chooseaunt_ll.addView(auntName);
        }
        // For a company picked before opening, only the round logo is shown, with no name.
        if (chooseCompany != null) {
            multiple_tv.setVisibility(View.GONE);
            chooseaunt_ll.setVisibility(View.VISIBLE);
            ImageViewPlus imageView = new ImageViewPlus(this);
            LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(75, 75);
            imgParams.setMargins(7, 0, 0, 0);
            imageView.setLayoutParams(imgParams);
            Glide.with(this)
                    .load(chooseCompany.getLogourl())
                    .transform(new GlideCircleTransform(mBaseActivity))
                    .error(R.mipmap.avataurl_default)
                    .placeholder(R.mipmap.avataurl_default)
                    .into(imageView);
            chooseaunt_ll.addView(imageView);
        }
        repairRVAdapter = new RepairRVAdapter();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        // Three columns; an item whose name is longer than 6 characters spans two of them. For
        // example, a 7-character name takes 2 columns, so with a 1-column item before it the row
        // is full and the next item wraps.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                return repairContentList.get(position).getName().length() > 6 ? 2 : 1;
            }
        });

        repair_rv.setLayoutManager(gridLayoutManager);
        repair_rv.setAdapter(repairRVAdapter);

        w_repairRVAdapter = new RepairRVAdapter();
        GridLayoutManager w_gridLayoutManager = new GridLayoutManager(this, 3);
        w_gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                return w_repairContentList.get(position).getName().length() > 6 ? 2 : 1;
            }
        });

        w_repair_rv.setLayoutManager(w_gridLayoutManager);
        w_repair_rv.setAdapter(w_repairRVAdapter);
        chooseRepairList = new ArrayList<>();
        w_chooseRepairList = new ArrayList<>();
        // Passes this activity as the dialog's callback, so the dialog's clear action runs clear()
        // here.
        serveChooseDialog = new ServeChooseDialog(this, this);
        progDialog = new ProgressDialog(this);
        if (title != null) {
            title_tv.setText(title);
        }

        // Category "12" also shows the second repair grid and relabels the first grid's heading.
        if (serverid.equals("12")) {
            w_repair_rl.setVisibility(View.VISIBLE);
            repair_tv.setText("电维修");
        }

        // Same computation as refreshTime, done inline to set the first default time.
        String[] time = CommonUtils.getNewTime(serverid);

        months = time[0];
        days = time[1];
        hours = time[2];
        mins = time[3];
        curYear = time[4];
        year = Integer.parseInt(curYear);
        month = Integer.parseInt(months);
        day = Integer.parseInt(days);
        hour = Integer.parseInt(hours);
        min = Integer.parseInt(mins);
        String currentDate = curYear + "-" + months + "-" + days
                + CommonUtils.getWeek(CommonUtils.getCalendarYMD(year, month, day).getTime())
                + hours + ":" + mins;
        date_tv.setText(currentDate);

        //判断保存的地址的切换城市后为不为当前城市
        setaddress.setVisibility(View.GONE);
        // The saved address arrives asynchronously. A null address shows the set-address prompt;
        // otherwise initAddress applies it only if its area is the current city.
        CommonUtils.getAddress(this, serverid, new CommonUtils.SetDefaultAddressInterface() {
            @Override
            public void setDefaultAddress(Address address) {
                if (address != null) {
                    initAddress(address);
                } else {
                    setaddress.setVisibility(View.VISIBLE);
                }
            }
        });
        getOrderPic();
        getOrderDepositeprice();

        // go_days stays null until this answer arrives, and the date picker checks for that.
        CommonUtils.GetServerDays(this, serverid, city, new CommonUtils.setServerDaysinterface() {
            @Override
            public void ServerDays(String serverDays) {
                go_days = serverDays;
            }
        });
    }

    /**
     * Applies a saved address only when its area equals Constants.city; otherwise the labels are
     * hidden and the set-address prompt is shown. On a match it fills the labels and stores
     * addressid, coordinates, city and fast_state. It then recentres the map at zoom 16, replaces
     * all markers with the place pin, refetches nearby workers and enables pay.
     */
    private void initAddress(Address address) {
        if (address.getArea().equals(Constants.city)) {
            ServeRepairActivity.this.address = address;
            realplace.setVisibility(View.VISIBLE);
            placetitle.setVisibility(View.VISIBLE);
            setaddress.setVisibility(View.GONE);

            addressid = ServeRepairActivity.this.address.getAddressid();

            realplace.setText(ServeRepairActivity.this.address.getAddressdetail());
            placetitle.setText(ServeRepairActivity.this.address.getAddressname());

            // The address stores coordinates as strings, which must parse as doubles or this
            // throws.
            lats = Double.parseDouble(ServeRepairActivity.this.address.getLatitude());
            lots = Double.parseDouble(ServeRepairActivity.this.address.getLongitude());
            city = ServeRepairActivity.this.address.getArea();
            fast_state = ServeRepairActivity.this.address.getFast_state();
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lats, lots), 16));
            LatLng latLng = new LatLng(lats, lots);
            // clear removes every marker, including workers drawn from an earlier fetch, so
            // getAuntList below draws a fresh set around the new point.
            aMap.clear();
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
            if (mLocationMarker != null) {
                mLocationMarker.remove();
            }
            mLocationMarker = aMap.addMarker(new MarkerOptions()
                    .position(latLng)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.place_logo)));
            getAuntList();
            setPayEnable();
        } else {
            realplace.setVisibility(View.GONE);
            placetitle.setVisibility(View.GONE);
            setaddress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        date_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the picker on the current year with the stored month, day, hour and
                // minute. The fields hold 1-based months while Calendar uses 0-based ones, so
                // month 5 becomes Calendar index 4.
                Calendar selectedDate = Calendar.getInstance();
                int selectYear = selectedDate.get(Calendar.YEAR);
                selectedDate.set(selectYear, month - 1, day, hour, min);


                Calendar endDate = Calendar.getInstance();
                // go_days is filled asynchronously by the GetServerDays callback. Until it has
                // arrived, the picker is not opened and the days are asked for again.
                if (TextUtils.isEmpty(go_days)) {
                    MyToast.makeText(ServeRepairActivity.this, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
                    CommonUtils.GetServerDays(ServeRepairActivity.this, serverid, city, new CommonUtils.setServerDaysinterface() {
                        @Override
                        public void ServerDays(String days) {
                            go_days = days;
                        }
                    });
                    return;
                }
                final int nextDays = Integer.parseInt(go_days);
                // The last selectable day is today plus go_days. With go_days "7" on the 28th of a
                // 30-day month, DATE becomes 35, which Calendar rolls over to the 5th of the next
                // month. go_days must be numeric or parseInt throws.
                endDate.set(Calendar.DATE, endDate.get(Calendar.DATE) + nextDays);
                TimePickerView pvTime = new TimePickerView.Builder(ServeRepairActivity.this, new TimePickerView.OnTimeSelectListener() {
                    @RequiresApi(api = Build.VERSION_CODES.O)
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // The formatted date is expected as "date time", with date parts separated
                        // by "-" and time parts by ":". Year, month and day come from indexes 0, 1
                        // and 2, and hour and minute from indexes 0 and 1.
                        String[] time = CommonUtils.getTimeFormat(date, "").split(" ");
                        String[] timeYMD = time[0].split("-");
                        String[] timeHM = time[1].split("\\:");


                        // These locals shadow the fields: the label uses the strings as formatted,
                        // while the fields get parsed ints. booking later restores two digits with
                        // pad.
                        String month = timeYMD[1];
                        String day = timeYMD[2];
                        String hour = timeHM[0];
                        String min = timeHM[1];
                        ServeRepairActivity.this.month = Integer.parseInt(month);
                        ServeRepairActivity.this.day = Integer.parseInt(day);
                        ServeRepairActivity.this.hour = Integer.parseInt(hour);
                        ServeRepairActivity.this.min = Integer.parseInt(min);


                        // The picker shows only month, day, hour and minute, but the picked
                        // date still carries its year, so the year is read from it.
                        ServeRepairActivity.this.year = Integer.parseInt(timeYMD[0]);
                        String dateStr = ServeRepairActivity.this.year + "-" + ServeRepairActivity.this.month + "-" + ServeRepairActivity.this.day;
                        String currentDate = ServeRepairActivity.this.year + "-" + month + "-" + day
                                + CommonUtils.getWeek(CommonUtils.getDateFormat(dateStr, "yyyy-MM-dd")) + hour + ":" + min;
                        date_tv.setText(currentDate);
                    }
                })
                        .setType(TimePickerView.Type.MONTH_DAY_HOUR_MIN)
                        .setContentSize(22)
                        .setDate(selectedDate)
                        .setRangDate(Calendar.getInstance(), endDate)
                        .isCyclic(false)
                        .setSubmitColor(Color.WHITE)
                        .setTitleText("服务时长")
                        .build();
                pvTime.show();
            }
        });

        explain_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stretches the explanation dialog to the full display width and height before
                // showing it.
                Window window = webDialog.getWindow();
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.width = getWindowManager().getDefaultDisplay().getWidth();
                layoutParams.height = getWindowManager().getDefaultDisplay().getHeight();
                window.setAttributes(layoutParams);
                webDialog.show();
            }
        });

        pay_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An address marked fast_state 1 cannot be booked without a chosen worker or
                // company; every other case goes straight to booking, which does its own checks.
                if (fast_state == 1 && (chooseCompany == null && chooseAunt == null)) {
                    MyToast.makeText(ServeRepairActivity.this, "该地址暂不支持快速下单", Toast.LENGTH_SHORT).show();
                } else {
                    booking();
                }
            }
        });

        multiple_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the prompt, the chosen-worker row or the worker row (the two listeners
                // below) opens the chooser with request 200. It needs canChoose and an address,
                // because the chooser searches around the address coordinates.
                if (canChoose) {
                    if (address == null) {
                        MyToast.makeText(mBaseActivity, "请先选择地址", Toast.LENGTH_SHORT).show();
                    } else {
                        switchToServerlist();
                    }
                }
            }
        });

        chooseaunt_ll.setOnClickListener(new View.OnClickListener() {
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

        addphoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker and its dialog are created on first use and then shared with the
                // upload button below, so the file listener is set only once, by whichever button
                // is tapped first.
                if (mPhotoPicker == null) {
                    mPhotoPicker = new PhotoPicker(mBaseActivity);
                    mPhotoPicker.enableCrop(false);
                    mPhotoPicker.setReturnType(IPhotoPicker.ReturnType.File);
                    mPhotoPicker.setOnBitmapListener(new IPhotoPicker.BitmapListener() {
                        @Override
                        public void getFile(File file) {
                            // Each picked file takes two separate paths: doUpImage compresses a
                            // copy for the preview, and getUploadToken starts the upload chain for
                            // the picked file itself.
                            photoFileList.add(file);
                            doUpImage(file);
                            //获取七牛token
                            getUploadToken(file);
                        }

                        @Override
                        public void getBitmap(Bitmap bitmap) {
                        }
                    });
                }

                if (mDialog == null) {
                    mDialog = new PhotoPickerDialog(mBaseActivity, mPhotoPicker);
                    mDialog.show();
                } else {
                    mDialog.show();
                }
            }
        });

        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same shared picker set-up as the add-photo button; whichever button runs first
                // creates it.
                if (mPhotoPicker == null) {
                    mPhotoPicker = new PhotoPicker(mBaseActivity);
                    mPhotoPicker.enableCrop(false);
                    mPhotoPicker.setReturnType(IPhotoPicker.ReturnType.File);
                    mPhotoPicker.setOnBitmapListener(new IPhotoPicker.BitmapListener() {
                        @Override
                        public void getFile(File file) {
                            photoFileList.add(file);
                            doUpImage(file);
                            //获取七牛token
                            getUploadToken(file);
                        }

                        @Override
                        public void getBitmap(Bitmap bitmap) {
                        }
                    });
                }

                if (mDialog == null) {
                    mDialog = new PhotoPickerDialog(mBaseActivity, mPhotoPicker);
                    mDialog.show();
                } else {
                    mDialog.show();
                }
            }
        });

        chooseaunt_rl.setOnClickListener(new View.OnClickListener() {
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

        place_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the address picker only when checkGoLogin passes, passing the shown
                // labels, and waits for request 100.
                if (mBaseActivity.checkGoLogin()) {
                    startActivityForResult(new Intent(ServeRepairActivity.this, PlaceActivity.class)
                            .putExtra("categoryid", serverid)
                            .putExtra("placetitle", placetitle.getText())
                            .putExtra("realplace", realplace.getText()), 100);
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // back_type "1" returns to MainActivity; any other value, or none, just closes
                // this screen.
                if (!TextUtils.isEmpty(back_type) && back_type.equals("1")) {
                    startActivity(new Intent(ServeRepairActivity.this, MainActivity.class));
                    finish();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    public void clear() {
        chooseCompany = null;
        chooseAunt = null;
        chooseaunt_ll.removeAllViews();
        multiple_tv.setVisibility(View.VISIBLE);
        chooseaunt_ll.setVisibility(View.GONE);
    }

    //获取支付显示图片
    private void getOrderPic() {
        // Loads the banner picture for the category and city into banner_iv. On any failure the
        // placeholder image stays.
        GetOrderPic getOrderPic = CommonUtils.buildRetrofit("https://www.homecare.example/api/", this).create(GetOrderPic.class);
        GetServerCategoryParams params = new GetServerCategoryParams();
        // Only a null city is replaced by the fixed city name; this call does not check for an
        // empty one.
        params.setCity(city == null ? "诸暨市" : city);
        params.setCategoryid(serverid);
        params.initAccesskey();
        Call<BaseResult> call = getOrderPic.getOrderPic(CommonUtils.getPostMap(params));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(ServeRepairActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        BookingPicResult bookingPicResult = new Gson().fromJson(result.getResult(), BookingPicResult.class);
                        String pic_url = bookingPicResult.getPicUrl();
                        Glide.with(mBaseActivity)
                                .load(pic_url)
                                .error(R.mipmap.img_smks)
                                .placeholder(R.mipmap.img_smks)
                                .into(banner_iv);
                    }

                    @Override
                    public void onError(String bizcode, String message) {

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

    //获取支付显示信息
    private void getOrderDepositeprice() {
        // Shows the category's price as "¥ " plus the serprice field of the answer. It uses the
        // same BookingPicResult type as the banner call and runs again whenever a new address is
        // chosen.
        GetOrderDepositePrice getOrderDepositePrice = CommonUtils.buildRetrofit("https://www.homecare.example/api/", this).create(GetOrderDepositePrice.class);
        GetServerCategoryParams params = new GetServerCategoryParams();
        params.setCity(city == null ? "诸暨市" : city);
        params.setCategoryid(serverid);
        params.initAccesskey();
        Call<BaseResult> call = getOrderDepositePrice.getOrderDepositePrice(CommonUtils.getPostMap(params));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(ServeRepairActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        BookingPicResult bookingPicResult = new Gson().fromJson(result.getResult(), BookingPicResult.class);
                        String price = bookingPicResult.getSerprice();
                        myprice.setText("¥ " + price);
                    }

                    @Override
                    public void onError(String bizcode, String message) {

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

    //预约
    private void booking() {
        // Checks run before anything is sent, and each failure returns with a toast: first the
        // address, then the repair content further down.
        Booking readyBooking = CommonUtils.buildRetrofit("https://www.homecare.example/api/", mBaseActivity).create(Booking.class);
        final BookingParams params = new BookingParams();

        //用户id
        params.setUserid("" + MyApplication.mUserInfo.getUserid());

        params.setServerid(serverid);

        if (CommonUtils.isEmpty(addressid)) {
            MyToast.makeText(this, "请填写您的服务地址", Toast.LENGTH_LONG).show();
            return;
        } else {
            params.setAddressid(addressid);
        }
        Calendar calendar = Calendar.getInstance();
        // The fields hold ints, so pad restores two digits. Month 5, day 7, hour 9 and minute 30
        // give a server_time ending "-05-07 09:30:00", after the year.
        String mon = pad(month + "");
        String dayStr = pad(day + "");
        String hr = pad(hour + "");
        String minStr = pad(min + "");
        calendar.get(Calendar.DATE);

        CommonUtils.goHometip(Integer.parseInt(hr), this);
        params.setServer_time(year + "-" + mon + "-" + dayStr + " " + hr + ":" + minStr + ":00");

        // This request field depends only on whether a worker or company is chosen, not on the
        // book_type field: "2" with neither, "1" otherwise.
        if (chooseAunt == null && chooseCompany == null) {
            params.setBook_type("2");
        } else {
            params.setBook_type("1");
        }

        params.setApp_type("1");
        // aunt_type "1" sends a worker id and "2" a company id. If both are set, the company
        // branch runs second.
        if (chooseAunt != null) {
            params.setAunt_type("1");
            params.setAuntids(chooseAunt.getAuntid() + "");
        }
        if (chooseCompany != null) {
            params.setAunt_type("2");
            params.setAuntids(chooseCompany.getCompanyid() + "");
        }

        // The remark is sent untrimmed, but only when it contains more than whitespace.
        if (!remark_et.getText().toString().trim().equals("")) {
            params.setBook(remark_et.getText().toString());
        }
        if (photoFileList.size() == 0 && photoFileList.size() == 0) {
        } else {
            // Rebuilds picids from picidList as a comma list, so ids a, b and c become "a,b,c".
            // Photos whose upload has not finished have no id yet and are not sent.
            picids = new StringBuilder();
            for (int i = 0; i < picidList.size(); i++) {
                picids.append(picidList.get(i));
                if (i != picidList.size() - 1) {
                    picids.append(",");
                }
            }
            params.setPicids(picids.toString());
        }

        // A tip is sent only for book_type "2" and only when non-blank, trimmed.
        if (book_type.equals("2")) {
            if (!tip_price_et.getText().toString().trim().equals("")){
                params.setTip_price(tip_price_et.getText().toString().trim());
            }
        }

        // For categories other than "12", the first text is sent untrimmed when not empty. For
        // "12", both texts are trimmed and joined as first#second, with "#" added only when the
        // first is non-empty. So "pipe" and "wire" give "pipe#wire", "" and "wire" give "wire",
        // and "pipe" and "" give "pipe#".
        StringBuilder str_reason = new StringBuilder();
        String reasonStr = repair_et.getText().toString();
        String w_reasonStr = w_repair_et.getText().toString();
        boolean reasonIsEmpty = reasonStr.equals("");
        if (!serverid.equals("12")) {
            if (!reasonIsEmpty) {
                str_reason.append(reasonStr);
                params.setReason_mark(str_reason.toString());
            }
        } else {//二级 电 ，1，2，3
            Log.i("czx", "et" + reasonStr + "," + w_reasonStr);
            reasonStr = reasonStr.trim();
            w_reasonStr = w_reasonStr.trim();
            str_reason.append(reasonStr);
            if (reasonStr != null && !reasonStr.equals("")) {
                str_reason.append("#");
            }
            str_reason.append(w_reasonStr);

            if (str_reason.length() > 0) {
                params.setReason_mark(str_reason.toString());
            }

        }

        // The reason mark is read back from params so the repair-content check can accept a typed
        // reason in place of picked items.
        String reasonMark = params.getReason_mark();
        // Outside category "13", the picked grid items are sent as JSON. First-grid items carry
        // id, name, title and fid; second-grid items carry only id and name. An empty selection
        // serializes to "[]", which is accepted only when a reason mark was set.
        if (!serverid.equals("13")) {
            List<String> thirdId = new ArrayList<>();
            List<ThirdCategoryValue> third = new ArrayList<>();

            for (int i = 0; i < repairRVAdapter.getChooseData().size(); i++) {
                GetThirdCategoryResult.First.Second choose = repairRVAdapter.getChooseData().get(i);
                thirdId.add(repairRVAdapter.getChooseData().get(i).getId() + "");
                third.add(new ThirdCategoryValue(choose.getId(), choose.getName(), title, choose.getFid()));

            }
            for (int i = 0; i < w_repairRVAdapter.getChooseData().size(); i++) {
                GetThirdCategoryResult.First.Second w_choose = w_repairRVAdapter.getChooseData().get(i);
                thirdId.add(w_repairRVAdapter.getChooseData().get(i).getId() + "");
                third.add(new ThirdCategoryValue(w_choose.getId(), w_choose.getName()));
            }

            String thirdData = new Gson().toJson(third);
            if (!thirdData.equals("[]")) {
                params.setThird_json(thirdData);
            } else {
                if (CommonUtils.isEmpty(reasonMark)) {
                    MyToast.makeText(this, "请选择维修内容", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        } else {
            // For category "13", the three fixed names map to codes: "换锁" to 1, "修锁" to 2 and "装锁"
            // to 3. They are joined with commas in pick order, so picking "修锁" then "换锁" gives
            // "2,1". The result is sent as foodselect; with no pick, a reason mark is required.
            StringBuilder lockIds = new StringBuilder();
            for (int j = 0; j < repairRVAdapter.getChooseData().size(); j++) {
                String choose_name = repairRVAdapter.getChooseData().get(j).getName();
                if (choose_name.equals("换锁")) {
                    if (j == 0) {
                        lockIds.append("1");
                    } else {
                        lockIds.append(",1");
                    }
                }
                if (choose_name.equals("修锁")) {
                    if (j == 0) {
                        lockIds.append("2");
                    } else {
                        lockIds.append(",2");
                    }
                }
                if (choose_name.equals("装锁")) {
                    if (j == 0) {
                        lockIds.append("3");
                    } else {
                        lockIds.append(",3");
                    }
                }
            }
            if (lockIds.toString().equals("") && CommonUtils.isEmpty(reasonMark)) {
                MyToast.makeText(this, "请选择维修内容", Toast.LENGTH_SHORT).show();
                return;
            } else if (!lockIds.toString().equals("")) {
                params.setFoodselect(lockIds.toString());
            }
        }

        // The access key is set last, after every field above, and just before the form map is
        // built.
        params.initAccesskey();
        Call<BaseResult> call = readyBooking.booking(CommonUtils.getPostMap(params));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                // HandleNoToast is used here, so the error and net-error branches below show their
                // own messages. On success, PayActivity opens on top and this screen stays in the
                // stack.
                ResultHandler.HandleNoToast(ServeRepairActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        // The created order goes to PayActivity as an extra, together with
                        // serverid.
                        BookResult bookResult = new Gson().fromJson(result.getResult(), BookResult.class);
                        BookOrderInfo orderInfo = bookResult.getOrderInfo();
                        startActivity(new Intent(ServeRepairActivity.this, PayActivity.class)
                                .putExtra("orderInfo", orderInfo)
                                .putExtra("serverid", serverid));
                    }

                    @Override
                    public void onError(String bizcode, String message) {
                        // When booking fails with bizcode "110", the default earliest time is
                        // recomputed and shown again so the user can resubmit. Other codes show the
                        // server's message.
                        if (bizcode.equals("110")) {
                            refreshTime();
                        } else if (!CommonUtils.isEmpty(message)) {
                            MyToast.makeText(mBaseActivity, message, Toast.LENGTH_SHORT).show();
                        }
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

    /**
     * Left-pads a number string to two digits: "7" becomes "07", and "10" stays "10". The value is
     * parsed first, so it must be numeric.
     */
    private String pad(String value) {
        String valueString;
        if (Integer.parseInt(value) < 10) {
            valueString = "0" + value;
        } else {
            valueString = value;
        }
        return valueString;
    }

    //压缩后显示图片
    private void doUpImage(final File file) {
        Observable.create(new Observable.OnSubscribe<File>() {
            @Override
            public void call(Subscriber<? super File> subscriber) {
                if (file.length() > 200 * 1024) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // With inJustDecodeBounds set, this pass only reads the width and height into
                    // options; no pixels are decoded.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                    final int originalHeight = options.outHeight;
                    final int originalWidth = options.outWidth;
                    int inSampleSize = 1;

                    // Each side's ratio to a 720x1280 box is rounded, and the smaller ratio is
                    // used. A 3000x4000 image gives a height ratio of round(3.125) = 3 and a width
                    // ratio of round(4.17) = 4, so inSampleSize 3. An 800x1000 image gives
                    // round(0.78) = 1 and round(1.11) = 1, so no downsampling.
                    if (originalHeight > 1280 || originalWidth > 720) {
                        final int heightRatio = Math.round((float) originalHeight / (float) 1280);
                        final int widthRatio = Math.round((float) originalWidth / (float) 720);
                        inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
                    }
                    options.inSampleSize = inSampleSize;
                    options.inJustDecodeBounds = false;

                    Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
                    int photoAngle = 0;

                    try {
                        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
                        // Only the 90, 180 and 270 orientations rotate the bitmap. Other values,
                        // and an EXIF read that fails, leave it as decoded.
                        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                        switch (orientation) {
                            case ExifInterface.ORIENTATION_ROTATE_90:
                                photoAngle = 90;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_180:
                                photoAngle = 180;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_270:
                                photoAngle = 270;
                                break;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    if (photoAngle != 0) {
                        bitmap = BitmapUtil.rotateBitmap(bitmap, photoAngle);
                    }

                    // If writing fails, the stack trace is printed and the new file path is still
                    // emitted.
                    File outfile = new File(Settings.TEMP_PATH, UUID.randomUUID() + ".jpg");
                    try {
                        FileOutputStream outputStream = new FileOutputStream(outfile);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 60, outputStream);
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    subscriber.onNext(outfile);
                    subscriber.onCompleted();
                } else {
                    subscriber.onNext(file);
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<File>() {
                    @Override
                    public void call(final File localfile) {
                        // The first preview hides the upload prompt and shows the photo row
                        // instead.
                        upload.setVisibility(View.GONE);
                        photo_ll.setVisibility(View.VISIBLE);
                        ImageView imageView = new ImageView(ServeRepairActivity.this);
                        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(50, 50);
                        imgParams.setMargins(22, 0, 0, 0);
                        imageView.setLayoutParams(imgParams);
                        photoList.add(imageView);
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // indexOf(view) + 1 is the 1-based position sent to
                                // BigPhotoActivity and returned in the request 500 result.
                                startActivityForResult(new Intent(ServeRepairActivity.this, BigPhotoActivity.class)
                                        .putExtra("photoFile", localfile)
                                        .putExtra("id", photoList.indexOf(view) + 1), 500);
                            }
                        });
                        photo_ll.addView(imageView);
                        Glide.with(mBaseActivity)
                                .load(localfile)
                                .fitCenter()
                                .transform(new GlideCircleTransform(mBaseActivity))
                                .placeholder(R.mipmap.avataurl_default)
                                .error(R.mipmap.avataurl_default)
                                .into(imageView);
                    }

                });

    }

    //七牛token
    private void getUploadToken(final File file) {
        // First step of the upload chain: get an upload token, then doUpImageTo stores the file,
        // then doUploadFilePath registers the stored key and gets back a file id. Business errors
        // at this step are dropped without a message.
        GetUploadToken getUploadToken = CommonUtils.buildRetrofit("https://www.homecare.example/api/", this).create(GetUploadToken.class);

        BaseParam params = new BaseParam();
        params.initAccesskey();
        Call<BaseResult> call = getUploadToken.getUploadToken(CommonUtils.getPostMap(params));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(ServeRepairActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    public String upToken;

                    @Override
                    public void onSuccess(BaseResult result) {
                        GetUploadTokenResult getUploadTokenResult = new Gson().fromJson(result.getResult(), GetUploadTokenResult.class);
                        upToken = getUploadTokenResult.getupToken();
                        doUpImageTo(upToken, file);
                    }

                    @Override
                    public void onError(String bizcode, String message) {

                    }

                    @Override
                    public void onNetError() {
                        MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {

            }
        });
    }

    //上传文件到七牛云
    private void doUpImageTo(String upToken, final File file) {
        // The storage key is the current time in yyyyMMddHHmmssSSS form, then "_" and a random
        // number from 0 to 99. Two uploads in the same millisecond share a key only if their
        // random parts match.
        int random = (int) (Math.random() * 100);
        String key = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date(System.currentTimeMillis()))
                + "_" + random;
        MyApplication.uploadManager.put(file, key, upToken,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        // A failed upload records no id and shows a message.
                        if (info.isOK()) {
                            try {
                                // The key read back from the response is the one registered with
                                // the server, and it is kept apart from the local key built above.
                                String fkey = response.getString("key");
                                doUploadFilePath(fkey, file);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                MyToast.makeText(ServeRepairActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            MyToast.makeText(ServeRepairActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, null);
    }

    /**
     * Registers the stored key with fileType 0. The returned fileid is recorded in picidList, in
     * completion order, for booking, and in filePicids, keyed by the picked file, so that deleting
     * the photo can find it.
     */
    private void doUploadFilePath(final String fkey, final File imgFile) {
        UploadFilePath uploadFilePath = CommonUtils.buildRetrofit("https://www.homecare.example/api/", mBaseActivity).create(UploadFilePath.class);
        UploadFilePathParams params = new UploadFilePathParams();
        params.setKey(fkey);
        params.setFileType(0);
        params.initAccesskey();
        Call<BaseResult> call = uploadFilePath.uploadFilePath(CommonUtils.getPostMap(params));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(ServeRepairActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        MyToast.makeText(ServeRepairActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                        DoUploadFilePathResult doUploadFilePathResult = new Gson().fromJson(result.getResult(), DoUploadFilePathResult.class);
                        String fileid = doUploadFilePathResult.getFileid();
                        picidList.add(fileid);
                        filePicids.put(imgFile, fileid);
                        if (!isFirstAdd) {
                            picids.append(",");
                        }
                        isFirstAdd = false;
                        picids.append(fileid);
                    }

                    @Override
                    public void onError(String bizcode, String message) {

                    }

                    @Override
                    public void onNetError() {
                        MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                MyToast.makeText(ServeRepairActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void init() {
        // aMap is fetched and configured only on the first call.
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }

        geocoderSearch = new GeocodeSearch(this);
        // Tapping a marker selects a worker or company only when book_type is "1" and the choice
        // is not locked. Otherwise no click listener is set.
        if (book_type.equals("1") && canChoose) {
            aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    if (address == null) {
                        MyToast.makeText(mBaseActivity, "请先选择地址", Toast.LENGTH_SHORT).show();
                    } else {
                        {
                            // The object attached in drawMarkerOnMap tells which kind of marker
                            // was tapped. The place pin carries no object, so it matches neither
                            // branch.
                            if (marker.getObject() instanceof Aunt) {
                                chooseAunt = (Aunt) marker.getObject();
                                multiple_tv.setVisibility(View.GONE);
                                chooseaunt_ll.setVisibility(View.VISIBLE);
                                chooseaunt_ll.removeAllViews();
                                ImageViewPlus imageView = new ImageViewPlus(ServeRepairActivity.this);
                                LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(75, 75);
                                imgParams.setMargins(7, 0, 0, 0);
                                imageView.setLayoutParams(imgParams);
                                Glide.with(ServeRepairActivity.this)
                                        .load(chooseAunt.getAvatarurl())
                                        .transform(new GlideCircleTransform(mBaseActivity))
                                        .error(R.mipmap.avataurl_default)
                                        .placeholder(R.mipmap.avataurl_default)
                                        .into(imageView);
                                chooseaunt_ll.addView(imageView);
                            } else if (marker.getObject() instanceof Company) {
                                chooseCompany = (Company) marker.getObject();

                                chooseaunt_ll.removeAllViews();
                                multiple_tv.setVisibility(View.GONE);
                                chooseaunt_ll.setVisibility(View.VISIBLE);
                                ImageViewPlus imageView = new ImageViewPlus(ServeRepairActivity.this);
                                LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(75, 75);
                                imgParams.setMargins(7, 0, 0, 0);
                                imageView.setLayoutParams(imgParams);
                                Glide.with(ServeRepairActivity.this)
                                        .load(chooseCompany.getLogourl())
                                        .transform(new GlideCircleTransform(mBaseActivity))
                                        .error(R.mipmap.avataurl_default)
                                        .placeholder(R.mipmap.avataurl_default)
                                        .into(imageView);
                                chooseaunt_ll.addView(imageView);
                            }
                        }
                    }
                    return true;
                }
            });
        }

        // After each camera move, reverse geocoding runs unless one of the two flags is set. The
        // new centre is then stored as searchLatlonPoint and both flags are cleared for the next
        // move.
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                if (!isItemClickAction && !isInputKeySearch) {
                    geoAddress();

                }
                searchLatlonPoint = new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude);

                isInputKeySearch = false;
                isItemClickAction = false;
            }
        });
    }

    // 地址逆编码
    public void geoAddress() {

        RegeocodeQuery query = new RegeocodeQuery(searchLatlonPoint, 200,
                GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        aMap.getUiSettings().setZoomControlsEnabled(false);
        // Registering this activity as the location source makes the map call activate once the
        // location layer is enabled below.
        aMap.setLocationSource(this);// 设置定位监听

        aMap.getUiSettings().setMyLocationButtonEnabled(true);

        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        // 设置定位的类型为定位模式 ，此处选择为定位模式
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);

    }

    /**
     * 显示进度条对话框
     */
    public void showDialog() {
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(true);
        progDialog.setMessage("正在加载...");
        progDialog.show();

    }

    /**
     * 隐藏进度条对话框
     */
    public void dismissDialog() {
        // Guarded because progDialog is null until initViews has run.
        if (progDialog != null) {
            progDialog.dismiss();
        }
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        // Runs on every return to the screen, so the layout toggles and the fixed or banner item
        // lists below are rebuilt each time.
        super.onResume();
        mapView.onResume();
        if (book_type.equals("2")) {
            chooseaunt_rl.setVisibility(View.GONE);
            tip_price_rl.setVisibility(View.VISIBLE);
        } else {
            tip_price_rl.setVisibility(View.GONE);
        }
        // Category "13" uses three fixed names. booking maps these names to lock codes, so they
        // must match the strings checked there.
        if (serverid.equals("13")) {
            List<GetThirdCategoryResult.First.Second> chooseData = new ArrayList<>();
            GetThirdCategoryResult.First.Second change = new GetThirdCategoryResult.First.Second("换锁");
            GetThirdCategoryResult.First.Second fix = new GetThirdCategoryResult.First.Second("修锁");
            GetThirdCategoryResult.First.Second install = new GetThirdCategoryResult.First.Second("装锁");
            chooseData.add(change);
            chooseData.add(fix);
            chooseData.add(install);
            repairContentList = chooseData;
            repairRVAdapter.setData(repairContentList);
            repairRVAdapter.notifyDataSetChanged();
        } else {
            // For categories "3" and "10" opened from a banner, thirdname holds items separated by
            // ";", each written "name,int,int". For example, "A,5,2;B,6,2" gives two items.
            // thirdname must be non-null here, and both numbers must parse or this throws.
            if ((serverid.equals("3") || serverid.equals("10")) && jumptype.equals("banner")) {
                String[] split = thirdname.split(";");
                List<GetThirdCategoryResult.First.Second> split_list = new ArrayList<>();
                for (int i = 0; i < split.length; i++) {
                    String split_s = split[i];
                    String[] ss = split_s.split(",");
                    GetThirdCategoryResult.First.Second item = new GetThirdCategoryResult.First.Second(ss[0], Integer.parseInt(ss[1]), Integer.parseInt(ss[2]));
                    split_list.add(item);
                }
                repairContentList = split_list;
                repairRVAdapter.setData(repairContentList);
                repairRVAdapter.notifyDataSetChanged();
            }
        }

        CommonUtils.showAuntView(Constants.city, chooseaunt_rl);
    }

    //获取分类内容
    private void getThirdCategory() {
        // Fills the first grid and its heading from the first group of the answer. For category
        // "12" it also fills the second grid from the second group, so the answer must then have
        // at least two groups.
        GetThirdCategory getThirdCategory = CommonUtils.buildRetrofit("https://www.homecare.example/api/", mBaseActivity).create(GetThirdCategory.class);
        GetThirdCategoryParams params = new GetThirdCategoryParams();
        params.setServerid(serverid);
        params.initAccesskey();
        Call<BaseResult> call = getThirdCategory.getThirdCategory(CommonUtils.getPostMap(params));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        GetThirdCategoryResult getThirdCategoryResult = new Gson().fromJson(result.getResult(), GetThirdCategoryResult.class);
                        //水电修理
                        repair_tv.setText(getThirdCategoryResult.getFirstList().get(0).getName());
                        repairContentList = getThirdCategoryResult.getFirstList().get(0).getSecondList();
                        repairRVAdapter.setData(repairContentList);
                        repairRVAdapter.notifyDataSetChanged();
                        //电维修
                        if (serverid.equals("12")) {
                            w_repair_tv.setText(getThirdCategoryResult.getFirstList().get(1).getName());
                            w_repairContentList = getThirdCategoryResult.getFirstList().get(1).getSecondList();
                            w_repairRVAdapter.setData(w_repairContentList);
                            w_repairRVAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onNetError() {
                        MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(String bizcode, String message) {

                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // deactivate stops and destroys the location client, and the map's next activate call
        // builds a new one.
        mapView.onPause();
        deactivate();
    }


    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        mapView.onDestroy();
        // Checked because deactivate sets the client to null.
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
    }

    /**
     * 定位回调
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // A fix is handled only while the map has an active listener. A successful fix moves the
        // camera to it at zoom 16 and becomes the search centre; a failure is only logged with its
        // code and info.
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null
                    && amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                LatLng latLng = new LatLng(amapLocation.getLatitude(),amapLocation.getLongitude());

                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));//将当前地图移动到中心

                searchLatlonPoint = new LatLonPoint(latLng
                        .latitude, latLng.longitude);//给定位中心点赋值

                isInputKeySearch = false;//关闭关键字定位，开启定位

                amapLocation.getLocationType(); //获取定位类型

                amapLocation.getLatitude();//获取纬度

                amapLocation.getLongitude();//获取经度

                amapLocation.getAccuracy();//获取精度信息
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(amapLocation.getTime());
                df.format(date);//定位时间
                amapLocation.getAddress(); //地址，如果option中设置isNeedAddress为false，则没有此结果，网络定位结果中会有地址信息，GPS定位不返回地址信息。
                amapLocation.getCountry(); //国家信息
                amapLocation.getProvince();//省信息
                amapLocation.getCity();    //城市信息
                amapLocation.getDistrict();//城区信息
                amapLocation.getStreet();  //街道信息
                amapLocation.getStreetNum(); //街道门牌号信息
                amapLocation.getCityCode();  //城市编码
                amapLocation.getAdCode();   //地区编码
                // Until an address is chosen, lats and lots hold the device position after a fix
                // and the nearby list is fetched for it.
                if (this.address == null) {
                    lats = amapLocation.getLatitude();
                    lots = amapLocation.getLongitude();

                    getAuntList();
                }
            } else {
                String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }

    }

    private void getAuntList() {
        // Posts the coordinates, serverid and thirdids and draws the returned workers and
        // companies as markers. Existing markers are not cleared here; the address paths call
        // aMap.clear before calling this.
        CanBookAuntList canBookAuntList = CommonUtils.buildRetrofit("https://www.homecare.example/api/", mBaseActivity).create(CanBookAuntList.class);
        CanBookAuntListParam params = new CanBookAuntListParam();
        params.setLatitude(lats + "");
        params.setLongitude(lots + "");
        params.setServerid(serverid);
        params.setThirdids(thirdids);
        params.initAccesskey();
        Call<BaseResult> call = canBookAuntList.canBookAuntList(CommonUtils.getPostMap(params));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(ServeRepairActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        AuntResult auntResult = new Gson().fromJson(result.getResult(), AuntResult.class);
                        List<Aunt> auntList = auntResult.getAuntList();
                        List<Company> companyList = auntResult.getCompanyList();
                        // Each list is drawn only when present. A marker with a bad coordinate is
                        // skipped, and the rest of its list is still drawn.
                        try {
                            if (auntList != null) setAuntInMap(auntList);
                            if (companyList != null) setCompanyInMap(companyList);
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onError(String bizcode, String message) {
                    }

                    @Override
                    public void onNetError() {
                        MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();

                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {

            }
        });
    }


    /**
     * Gson fills this from the result JSON by field name, so the JSON keys must be auntList and
     * companyList. A missing key leaves its list null.
     */
    private class AuntResult {
        private List<Aunt> auntList;
        private List<Company> companyList;

        public List<Company> getCompanyList() {
            return companyList;
        }

        public void setCompanyList(List<Company> companyList) {
            this.companyList = companyList;
        }

        public List<Aunt> getAuntList() {
            return auntList;
        }

        public void setAuntList(List<Aunt> auntList) {
            this.auntList = auntList;
        }
    }

    /**
     * Retrofit interface: a form-encoded POST to a path relative to the base URL given to
     * buildRetrofit, with every params entry sent as a form field. The other request interfaces
     * below follow the same pattern.
     */
    private interface CanBookAuntList {
        @FormUrlEncoded
        @POST("order/canBookListMap")
        Call<BaseResult> canBookAuntList(
                @FieldMap Map<String, Object> params
        );
    }

    /**
     * Gives each company with parseable coordinates a marker whose icon is rendered from the
     * serve_companymarker layout. The marker is added only when loadMarkerBitmap calls back with
     * the bitmap.
     */
    private void setCompanyInMap(List<Company> companyList) {
        for (int i = 0; i < companyList.size(); i++) {
            View view = View.inflate(this, R.layout.serve_companymarker, null);
            ImageViewPlus imageView = (ImageViewPlus) view.findViewById(R.id.company_cv);
            final Company company = companyList.get(i);
            final LatLng latLng;
            try {
                latLng = new LatLng(Double.parseDouble(company.getLatitude())
                        , Double.parseDouble(company.getLongitude()));
            } catch (RuntimeException e) {
                Log.e("ServeRepairActivity", "company marker", e);
                continue;
            }
            // The marker icon is a snapshot of the inflated view, taken once Glide has delivered
            // the logo (or the error image).
            CommonUtils.loadMarkerBitmap(this, company.getLogourl(), view, imageView, new CommonUtils.setMarkerBitmapinterface() {
                @Override
                public void MarkerBitmap(Bitmap bitmap) {
                    drawMarkerOnMap(latLng, bitmap, company);
                }
            });
        }
    }

    /**
     * Same as setCompanyInMap, for workers: it uses the serve_auntmarker layout and the avatar
     * image, and skips workers whose coordinates do not parse.
     */
    private void setAuntInMap(List<Aunt> auntList) {
        for (int i = 0; i < auntList.size(); i++) {
            View view = View.inflate(this, R.layout.serve_auntmarker, null);
            ImageViewPlus imageView = (ImageViewPlus) view.findViewById(R.id.aunt_cv);
            final Aunt aunt = auntList.get(i);
            final LatLng latLng;
            try {
                latLng = new LatLng(Double.parseDouble(aunt.getLatitude())
                        , Double.parseDouble(aunt.getLongitude()));
            } catch (RuntimeException e) {
                Log.e("ServeRepairActivity", "aunt marker", e);
                continue;
            }
            CommonUtils.loadMarkerBitmap(this, aunt.getAvatarurl(), view, imageView, new CommonUtils.setMarkerBitmapinterface() {
                @Override
                public void MarkerBitmap(Bitmap bitmap) {
                    drawMarkerOnMap(latLng, bitmap, aunt);
                }
            });
        }
    }

    /**
     * An anchor of (0.5, 1) puts the bottom centre of the icon on the coordinate. The company is
     * attached with setObject so the marker click listener can tell companies from workers.
     * Returns null when there is no map or no position.
     */
    private Marker drawMarkerOnMap(LatLng latLng, Bitmap bitmap, Company company) {
        if (aMap == null || latLng == null) {
            return null;
        }
        MarkerOptions markerOptions = new MarkerOptions()
                .anchor(0.5f, 1f)
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap));
        Marker newMarker = aMap.addMarker(markerOptions);
        newMarker.setObject(company);
        return newMarker;
    }

    /**
     * Worker version of the overload above. Attaching the Aunt lets a marker tap set chooseAunt.
     */
    private Marker drawMarkerOnMap(LatLng latLng, Bitmap bitmap, Aunt aunt) {
        if (aMap == null || latLng == null) {
            return null;
        }
        MarkerOptions markerOptions = new MarkerOptions()
                .anchor(0.5f, 1f)
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap));
        Marker newMarker = aMap.addMarker(markerOptions);
        newMarker.setObject(aunt);
        return newMarker;
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(final OnLocationChangedListener listener) {
        // Called by the map's location layer. The client is built only when none exists, and it
        // asks for a single high-accuracy fix, so each activation yields at most one
        // onLocationChanged call with a position.
        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            mlocationClient.setLocationListener(this);
            mLocationOption.setOnceLocation(true);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Clearing mListener makes onLocationChanged ignore any fix that still arrives. The client
        // is stopped, destroyed and nulled so the next activate builds a fresh one.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null) {
            // A new address clears the worker or company choice only when the choice is not
            // locked, since workers are searched around the address.
            if (canChoose) {
                chooseCompany = null;
                chooseAunt = null;
                chooseaunt_ll.removeAllViews();
                multiple_tv.setVisibility(View.VISIBLE);
                chooseaunt_ll.setVisibility(View.GONE);
            }
            // The place extra must be an Address whose coordinates parse as doubles.
            address = (Address) data.getSerializableExtra("place");
            addressid = address.getAddressid();
            realplace.setVisibility(View.VISIBLE);
            placetitle.setVisibility(View.VISIBLE);
            setaddress.setVisibility(View.GONE);
            fast_state = address.getFast_state();
            realplace.setText(address.getAddressdetail());
            placetitle.setText(address.getAddressname());

            lats = Double.parseDouble(address.getLatitude());
            lots = Double.parseDouble(address.getLongitude());
            city = address.getArea();
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lats, lots), 16));
            LatLng latLng = new LatLng(lats, lots);
            aMap.clear();

            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
            if (mLocationMarker != null) {
                mLocationMarker.remove();
            }
            mLocationMarker = aMap.addMarker(new MarkerOptions()
                    .position(latLng)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.place_logo)));
            // A new address can change the city, so markers, price and banner are all fetched
            // again.
            getAuntList();

            getOrderDepositeprice();
            getOrderPic();


            setPayEnable();
            // The late-time request is chained inside the days callback, so it starts only after
            // go_days for the new city has been set.
            CommonUtils.GetServerDays(this, serverid, city, new CommonUtils.setServerDaysinterface() {
                @Override
                public void ServerDays(String serverDays) {
                    go_days = serverDays;
                    getNewOrderLateTime(ServeRepairActivity.this);
                }
            });
        }
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                chooseAunt = (Aunt) data.getSerializableExtra("aunt");
                multiple_tv.setVisibility(View.GONE);
                chooseaunt_ll.setVisibility(View.VISIBLE);
                chooseaunt_ll.removeAllViews();
                // A null aunt extra means the chooser returned no worker; clear() then drops both
                // choices and restores the prompt.
                if (chooseAunt == null) {
                    clear();
                    return;
                } else {
                    ImageViewPlus imageView = new ImageViewPlus(this);
                    TextView auntName = new TextView(this);
                    LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(75, 75);
                    LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    imgParams.setMargins(7, 0, 0, 0);
                    textViewParams.setMargins(7, 0, 0, 0);
                    imageView.setLayoutParams(imgParams);
                    auntName.setLayoutParams(textViewParams);
                    Glide.with(this)
                            .load(chooseAunt.getAvatarurl())
                            .transform(new GlideCircleTransform(mBaseActivity))
                            .error(R.mipmap.avataurl_default)
                            .placeholder(R.mipmap.avataurl_default)
                            .into(imageView);
                    auntName.setText(chooseAunt.getName());
                    chooseaunt_ll.addView(imageView);
                    chooseaunt_ll.addView(auntName);
                }
            }
            setPayEnable();
        }

        if (requestCode == 300 && resultCode == Activity.RESULT_OK) {
            // This branch reads data without a null check, so a request 300 result must carry an
            // intent.
            chooseCompany = (Company) data.getSerializableExtra("company");
            chooseaunt_ll.removeAllViews();
            multiple_tv.setVisibility(View.GONE);
            chooseaunt_ll.setVisibility(View.VISIBLE);
            ImageViewPlus imageView = new ImageViewPlus(this);
            LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(75, 75);
            imgParams.setMargins(7, 0, 0, 0);
            imageView.setLayoutParams(imgParams);
            Glide.with(this)
                    .load(chooseCompany.getLogourl())
                    .transform(new GlideCircleTransform(mBaseActivity))
                    .error(R.mipmap.avataurl_default)
                    .placeholder(R.mipmap.avataurl_default)
                    .into(imageView);
            chooseaunt_ll.addView(imageView);
            setPayEnable();
        }

        if (requestCode == 500 && resultCode == Activity.RESULT_OK) {
            // id is the 1-based position sent to BigPhotoActivity, and -1 means it was missing, so
            // nothing is removed. The same 0-based index is removed from both photo lists, and the
            // removed file's id is dropped from picidList. If that upload had not finished, the
            // lookup gives null and picidList is left as it was.
            int currentId = data.getIntExtra("id", -1);
            if (currentId != -1) {
                photoList.remove(currentId - 1);
                picidList.remove(filePicids.remove(photoFileList.remove(currentId - 1)));
                photo_ll.removeViewAt(currentId);
                if (photoList.size() == 0) {
                    photo_ll.setVisibility(View.GONE);
                    upload.setVisibility(View.VISIBLE);
                }
            }
        }
        if (mPhotoPicker != null) {
            mPhotoPicker.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Pay is enabled exactly when an address id is set.
     */
    private void setPayEnable() {
        if (addressid != null) {
            pay_tv.setEnabled(true);
        } else {
            pay_tv.setEnabled(false);
        }
    }

    /**
     * Opens the worker chooser with the current worker, if any, plus coordinates as strings, city,
     * serverid, thirdids and no service time. The answer comes back as request 200.
     */
    private void switchToServerlist() {
        Intent intent = new Intent(this, NewChooseAuntActivity.class);
        if (chooseAunt != null) {
            intent.putExtra("aunt", chooseAunt);
        }
        startActivityForResult(intent
                .putExtra("longitude", lots + "")
                .putExtra("city", city)
                .putExtra("latitude", lats + "")
                .putExtra("serverid", serverid)
                .putExtra("thirdids", thirdids)
                .putExtra("servertime", (String) null), 200);
    }

    //维修内容的Adapter
    class RepairRVAdapter extends RecyclerView.Adapter {
        private List<GetThirdCategoryResult.First.Second> data = new ArrayList<>(), chooseData = new ArrayList<>();

        public List<GetThirdCategoryResult.First.Second> getChooseData() {
            return chooseData;
        }

        /**
         * Keeps the given list reference without notifying; callers call notifyDataSetChanged
         * afterwards.
         */
        public void setData(List<GetThirdCategoryResult.First.Second> data) {
            this.data = data;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mBaseActivity.getLayoutInflater().inflate(R.layout.repair_item, parent, false);
            return new RepairVH(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final RepairVH vh = (RepairVH) holder;
            final GetThirdCategoryResult.First.Second second = data.get(position);
            vh.textView.setText(second.getName());
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selected state of the text view decides whether this tap adds or removes
                    // the item.
                    if (vh.textView.isSelected()) {
                        vh.textView.setSelected(false);
                        vh.textView.setTextColor(Color.parseColor("#000000"));
                        chooseData.remove(second);
                    } else {
                        vh.textView.setSelected(true);
                        vh.textView.setTextColor(Color.parseColor("#5E93F9"));
                        chooseData.add(second);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }

    /**
     * Holds the text view of one repair_item row.
     */
    private class RepairVH extends RecyclerView.ViewHolder {
        private TextView textView;

        public RepairVH(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.text);

        }
    }


    private interface GetNewOrderLateTime {
        @FormUrlEncoded
        @POST("system/getOrderLateTime")
        Call<BaseResult> getNewOrderLateTime(
                @FieldMap Map<String, Object> params
        );

    }

    /**
     * 获取支付定金显示图片
     */
    private interface GetOrderPic {
        @FormUrlEncoded
        @POST("order/getOrderPic")
        Call<BaseResult> getOrderPic(
                @FieldMap Map<String, Object> params
        );

    }

    /**
     * 获取支付定金底部显示文字
     */
    private interface GetOrderDepositePrice {
        @FormUrlEncoded
        @POST("order/getPrice")
        Call<BaseResult> getOrderDepositePrice(
                @FieldMap Map<String, Object> params
        );

    }

    /**
     * 下单
     */
    private interface Booking {
        @FormUrlEncoded
        @POST("order/booking")
        Call<BaseResult> booking(
                @FieldMap Map<String, Object> params
        );
    }

    private interface GetUploadToken {
        @FormUrlEncoded
        @POST("file/getUploadToken")
        Call<BaseResult> getUploadToken(
                @FieldMap Map<String, Object> params
        );
    }

    /**
     * Gson fills this from fields named key and uptoken; getupToken returns uptoken, which
     * doUpImageTo uses.
     */
    class GetUploadTokenResult {
        private String key;
        private String uptoken;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getupToken() {
            return uptoken;
        }

        public void setupToken(String uptoken) {
            this.uptoken = uptoken;
        }
    }

    /**
     * 上传图片路径
     */
    private interface UploadFilePath {
        @FormUrlEncoded
        @POST("file/uploadFilePath")
        Call<BaseResult> uploadFilePath(
                @FieldMap Map<String, Object> params
        );
    }

    /**
     * Gson fills fileid from the upload-registration answer, and that id is what booking sends in
     * picids.
     */
    private class DoUploadFilePathResult {
        private String fileid;

        public String getFileid() {
            return fileid;
        }

        public void setFileid(String fileid) {
            this.fileid = fileid;
        }
    }

    private interface GetThirdCategory {
        @FormUrlEncoded
        @POST("order/getThirdCategory")
        Call<BaseResult> getThirdCategory(
                @FieldMap Map<String, Object> params
        );
    }
}
