/*
 * Lets a user book a cleaning order. A map shows bookable helpers and companies near the chosen
 * address or the device position. The screen collects the service time, expected hours, address,
 * optional helper or company, remark, tip and photos, then posts them to order/booking and opens
 * PayActivity with the returned order. Several Retrofit requests are fired without waiting and
 * write into shared fields such as go_days, normalList, picidList, the wkhour text and the banner,
 * so booking sends whatever has arrived by the time pay is tapped. A picked photo is compressed
 * for a thumbnail by doUpImage, uploaded through getUploadToken and doUpImageTo, and turned into a
 * server file id by doUploadFilePath. Address results, helper picks and map marker taps all change
 * the shared selection fields, and getAuntList redraws the helper markers.
 */
package com.fenrotix.uncleserver.view.Service;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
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
import com.fenrotix.uncleserver.data.model.ThirdCategoryCountValue;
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
import com.fenrotix.uncleserver.view.Dialog.ChangeDialog;
import com.fenrotix.uncleserver.view.Dialog.PhotoPickerDialog;
import com.fenrotix.uncleserver.view.Dialog.ServeChooseDialog;
import com.fenrotix.uncleserver.view.Dialog.WebDialog;
import com.fenrotix.uncleserver.view.Mine.MoreActivity;
import com.fenrotix.uncleserver.view.Mine.PlaceActivity;
import com.fenrotix.uncleserver.view.Order.PayActivity;
import com.fenrotix.uncleserver.view.base.BaseActivity;
import com.fenrotix.uncleserver.view.base.MainActivity;

import java.io.File;
import java.io.FileNotFoundException;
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
 * 日常保洁页面
 */
public class DairyWashActivity extends BaseActivity implements AMapLocationListener, LocationSource, ServeChooseDialog.CallBackListener {
    public FrameLayout back;
    public TextView upload, setaddress;
    public ImageView addphoto, daydown, hourdown, wkhourdown, mindown, monthdown;
    public ImageView upday, uphour, upmin, upmonth, upwkhour;
    public TextView placetitle, realplace, pay_tv;
    public LinearLayout photo_ll;
    /**
     * serverid is sent with almost every request and steers behaviour: "1" and "2" get the 7:00 to
     * 20:00 hour check in booking, and "1" picks a different fallback banner. thirdids is
     * forwarded when present.
     */
    public String serverid, thirdids;
    private ServeChooseDialog serveChooseDialog;
    private ProgressDialog progDialog = null;
    public TextView wkhour, multiple_tv;
    private EditText remark_et;
    private TextView date_tv;
    /**
     * The chosen service time as integers. month is 1-based (the picker subtracts 1 when handing
     * it to Calendar). booking pads each part to two digits when it builds server_time.
     */
    private int year, month, day, hour, min;
    private int monthDay;
    /**
     * String forms of the default time from CommonUtils.getNewTime. The time picker shadows these
     * names with locals, so after a pick these fields still hold the default from initViews or
     * refreshTime; only the int fields and servertime follow the user's choice.
     */
    private String months, days, hours, mins, servertime;
    public RelativeLayout place_rl;
    private PhotoPicker mPhotoPicker;
    private AMap aMap;
    private Marker mLocationMarker, locationMarker, addressMarker;
    private MapView mapView;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    private List<File> photoFileList;
    /**
     * Comma-joined file ids. doUploadFilePath builds it up as uploads finish, but booking rebuilds
     * it from picidList before sending.
     */
    private StringBuilder picids = new StringBuilder();
    /**
     * Server file ids in the order their uploadFilePath calls succeeded. The 500 result removes an
     * entry by value, using filePicids to find which id belongs to a deleted photo.
     */
    private List<String> picidList = new ArrayList<>();
    /**
     * Upload key echoed back by the storage service, mapped to the picked file. An entry lives
     * only from a successful upload until doUploadFilePath succeeds, which moves the file into
     * filePicids.
     */
    private Map<String, File> uploadKeyFiles = new HashMap<>();
    /**
     * Picked file (the same object stored in photoFileList) mapped to its server file id. The
     * photo-delete path uses it to find the id to drop from picidList.
     */
    private Map<File, String> filePicids = new HashMap<>();
    /**
     * True until the first file id is appended to picids, so the comma separator is added only
     * between ids.
     */
    private boolean isFirstAdd = true;
    /**
     * When both of these flags are false, a finished camera move triggers reverse geocoding. Both
     * flags are reset to false after every camera stop.
     */
    private boolean isItemClickAction;
    private boolean isInputKeySearch;
    private LatLonPoint searchLatlonPoint;
    private GeocodeSearch geocoderSearch;
    private OnLocationChangedListener mListener;
    /**
     * Latitude and longitude sent to the helper search and to the helper chooser. They come from
     * the chosen address, or from the device fix while no address is set.
     */
    private double lats, lots;
    private List<Aunt> auntList;
    private List<Company> companyList;
    private Aunt chooseAunt;
    private Company chooseCompany;
    private LinearLayout chooseaunt_ll;
    /**
     * Thumbnail views in the order they were added. A thumbnail's list index + 1 is the id sent to
     * BigPhotoActivity and read back on result 500.
     */
    private List<ImageView> photoList;
    private Address address;
    private String addressid;
    private String city;
    private ImageView shenglue_iv;
    private ImageView banner_iv;
    private String curYear;
    /**
     * "1" makes the back button open MainActivity before finishing. Any other value just finishes.
     */
    private String back_type;
    /**
     * "2" shows the tip field, disables the helper row and lets booking send tip_price. Null from
     * the intent is replaced by "1".
     */
    private String book_type = "1";
    private ChangeDialog changeDialog;
    private EditText tip_price_et;
    private TextView title_tv;
    private String title;
    private RelativeLayout month_rl, day_rl, hour_rl, min_rl, wkhour_rl, tip_price_rl;
    private RelativeLayout aunt_rl, pay_rl, time_rl, upload_rl;
    private TextView myprice_tv;
    /**
     * Number of days ahead the time picker may reach, as a string from GetServerDays. It stays
     * null until that callback fires, and the picker refuses to open while it is empty.
     */
    private String go_days;
    private TextView explain_tv;
    private PhotoPickerDialog mDialog;
    /**
     * False when the intent supplies an AuntDetail or CompanyDetail. In that case chooser taps are
     * ignored and a new address keeps the fixed helper.
     */
    private boolean canChoose = true;
    private WebDialog webDialog;// web链接弹框
    /**
     * 0 shows the photo upload row. The default of 1 and any other value hide it.
     */
    private int needpic;
    private String home = "";
    private View wkshu_v;
    /**
     * Taken from the chosen address. A value of 1 makes the pay button refuse an order that has
     * neither a helper nor a company.
     */
    private int fast_state;

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        // Window features must be requested before setContentView; Android rejects the request
        // once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dairy_wash);
        mapView = (MapView) findViewById(R.id.map);
        // MapView needs the activity lifecycle forwarded to it. The matching onResume, onPause,
        // onSaveInstanceState and onDestroy calls appear in the overrides further down.
        mapView.onCreate(savedInstanceState);
        init();
        MyLocationStyle myLocationStyle = new MyLocationStyle();// 初始化定位蓝点样式类
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.serve_map));
        myLocationStyle.strokeColor(android.R.color.transparent);// 设置圆形的边框颜色
        myLocationStyle.strokeWidth(0f);// 设置圆形的边框粗细
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);// 设置圆形的填充颜色
        aMap.setMyLocationStyle(myLocationStyle);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // 获取相机权限
        List<String> permissions = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(mBaseActivity, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // The missing permissions are asked for together in one request with code 2.
            permissions.add(Manifest.permission.CAMERA);
        }
        // READ_EXTERNAL_STORAGE is only checked from API 16, the level at which that permission
        // constant was introduced.
        if (ContextCompat.checkSelfPermission(mBaseActivity, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (!permissions.isEmpty()) {
            ActivityCompat.requestPermissions(mBaseActivity, permissions.toArray(new String[permissions.size()]), 2);
        }
        back = (FrameLayout) findViewById(R.id.back);

        upmonth = (ImageView) findViewById(R.id.upmonth_iv);
        monthdown = (ImageView) findViewById(R.id.monthdown_iv);
        upday = (ImageView) findViewById(R.id.upday_iv);
        daydown = (ImageView) findViewById(R.id.daydown_iv);
        uphour = (ImageView) findViewById(R.id.uphour_iv);
        hourdown = (ImageView) findViewById(R.id.hourdown_iv);
        upmin = (ImageView) findViewById(R.id.upmin_iv);
        mindown = (ImageView) findViewById(R.id.mindown_iv);
        upwkhour = (ImageView) findViewById(R.id.upwkhour_iv);
        wkhourdown = (ImageView) findViewById(R.id.wkhourdown_iv);
        addphoto = (ImageView) findViewById(R.id.addphoto_iv);
        banner_iv = (ImageView) findViewById(R.id.banner_iv);

        date_tv = (TextView) findViewById(R.id.date_tv);
        wkhour = (TextView) findViewById(R.id.wkhour_tv);
        upload = (TextView) findViewById(R.id.upload_tv);
        placetitle = (TextView) findViewById(R.id.placetitle_tv);
        realplace = (TextView) findViewById(R.id.realplace_tv);
        setaddress = (TextView) findViewById(R.id.setaddress_tv);
        multiple_tv = (TextView) findViewById(R.id.multiple_tv);
        pay_tv = (TextView) findViewById(R.id.pay_tv);

        shenglue_iv = (ImageView) findViewById(R.id.shenglue_iv);
        chooseaunt_ll = (LinearLayout) findViewById(R.id.chooseaunt_ll);
        remark_et = (EditText) findViewById(R.id.remark_et);
        title_tv = (TextView) findViewById(R.id.title_tv);
        myprice_tv = (TextView) findViewById(R.id.myprice_tv);
        photo_ll = (LinearLayout) findViewById(R.id.photo_ll);
        place_rl = (RelativeLayout) findViewById(R.id.place_rl);
        explain_tv = (TextView) findViewById(R.id.explain_tv);

        upload_rl = (RelativeLayout) findViewById(R.id.upload_rl);
        time_rl = (RelativeLayout) findViewById(R.id.time_rl);
        month_rl = (RelativeLayout) findViewById(R.id.month_rl);
        day_rl = (RelativeLayout) findViewById(R.id.day_rl);
        hour_rl = (RelativeLayout) findViewById(R.id.hour_rl);
        min_rl = (RelativeLayout) findViewById(R.id.min_rl);
        wkhour_rl = (RelativeLayout) findViewById(R.id.wkhour_rl);
        tip_price_rl = (RelativeLayout) findViewById(R.id.tip_price_rl);
        aunt_rl = (RelativeLayout) findViewById(R.id.aunt_rl);
        pay_rl = (RelativeLayout) findViewById(R.id.pay_rl);
        tip_price_et = (EditText) findViewById(R.id.tip_price_et);
        CommonUtils.setPricePoint(tip_price_et);
        // The aunt row is hidden unconditionally here; helper choice goes through chooseaunt_ll
        // and multiple_tv instead.
        aunt_rl.setVisibility(View.GONE);
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        Intent intent = getIntent();
        serverid = intent.getStringExtra("serverid");
        thirdids = intent.getStringExtra("thirdids");
        title = intent.getStringExtra("title");
        book_type = intent.getStringExtra("book_type");
        // needpic defaults to 1 when the extra is missing, which hides the upload row in
        // initViews.
        needpic = getIntent().getIntExtra("needpic", 1);
        home = getIntent().getStringExtra("home");
        // Defaulting book_type keeps the later book_type.equals calls in onResume and booking from
        // receiving null.
        if (book_type == null)
            book_type = "1";
        Serializable aunt = getIntent().getSerializableExtra("aunt");
        if (aunt != null && (aunt instanceof ListAunt)) {
            ListAunt listAunt = (ListAunt) aunt;
            chooseAunt = new Aunt(listAunt.getAuntid(), listAunt.getPicurl(), listAunt.getName(), listAunt.getOrigin_place(), listAunt.getScore(), listAunt.getAge());
            canChoose = true;
        }
        if (aunt != null && (aunt instanceof AuntDetail)) {
            AuntDetail d = (AuntDetail) aunt;
            // The AuntDetail id is a string and is parsed into the int that Aunt expects. A
            // non-numeric id throws NumberFormatException here.
            chooseAunt = new Aunt(Integer.parseInt(d.getAuntid()), d.getAvatarurl(), d.getName(), d.getOrigin_place(), d.getScore(), d.getAge() + "");
            canChoose = false;
        }
        // The extra is cast to CompanyDetail as it is read, so this key is expected to carry only
        // that type or nothing.
        Serializable company = (CompanyDetail) getIntent().getSerializableExtra("company");
        if (company != null) {
            CompanyDetail companyDetail = (CompanyDetail) company;
            chooseCompany = new Company(companyDetail.getCompanyid(), companyDetail.getLogo_url(), companyDetail.getName());
            canChoose = false;
        }
        back_type = getIntent().getStringExtra("back_type");
    }

    @Override
    protected void initViews() {
        super.initViews();
        city = Constants.city;
        if (needpic == 0) {
            upload_rl.setVisibility(View.VISIBLE);
        } else {
            upload_rl.setVisibility(View.GONE);
        }

        if (chooseAunt != null) {
            multiple_tv.setVisibility(View.GONE);
            chooseaunt_ll.setVisibility(View.VISIBLE);
            chooseaunt_ll.removeAllViews();
            ImageViewPlus iv = new ImageViewPlus(this);
            // Avatar size and margins are in raw pixels, because LayoutParams takes pixel values.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(75, 75);
            params.setMargins(7, 0, 0, 0);
            iv.setLayoutParams(params);
            Glide.with(this).load(chooseAunt.getAvatarurl()).transform(new GlideCircleTransform(mBaseActivity)).error(R.mipmap.avataurl_default).placeholder(R.mipmap.avataurl_default).into(iv);
            chooseaunt_ll.addView(iv);
            TextView tv = new TextView(this);
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params1.setMargins(7, 0, 0, 0);
            tv.setLayoutParams(params1);
            tv.setText(chooseAunt.getName());
            chooseaunt_ll.addView(tv);
        }
        if (chooseCompany != null) {
            multiple_tv.setVisibility(View.GONE);
            chooseaunt_ll.setVisibility(View.VISIBLE);
            ImageViewPlus iv = new ImageViewPlus(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(75, 75);
            params.setMargins(7, 0, 0, 0);
            iv.setLayoutParams(params);
            Glide.with(this).load(chooseCompany.getLogourl()).transform(new GlideCircleTransform(mBaseActivity)).error(R.mipmap.avataurl_default).placeholder(R.mipmap.avataurl_default).into(iv);
            chooseaunt_ll.addView(iv);
        }
        photoList = new ArrayList<>();
        photoFileList = new ArrayList<>();
        serveChooseDialog = new ServeChooseDialog(this, this);
        progDialog = new ProgressDialog(this);
        webDialog = new WebDialog(this, serverid);
        // getNewTime returns strings indexed as month, day, hour, minute and year, which are
        // parsed into the int fields. servertime is built as "year-month-day hour:minute:00", so
        // hour "09" and minute "30" end with " 09:30:00".
        String[] times = CommonUtils.getNewTime(serverid);
        months = times[0];
        days = times[1];
        hours = times[2];
        mins = times[3];
        curYear = times[4];
        year = Integer.parseInt(curYear);
        month = Integer.parseInt(months);
        day = Integer.parseInt(days);
        hour = Integer.parseInt(hours);
        min = Integer.parseInt(mins);
        servertime = curYear + "-" + months + "-" + days + " " + hours + ":" + mins + ":00";
        // The weekday text is inserted between the date and the time for display only; booking
        // never reads date_tv.
        String weekString = CommonUtils.getWeek(CommonUtils.getCalendarYMD(year, month, day).getTime());
        String s = curYear + "-" + months + "-" + days + weekString + hours + ":" + mins;
        date_tv.setText(s);
        //初始值
        if (title != null)
            title_tv.setText(title);
        setaddress.setVisibility(View.GONE);
        // The default address callback applies the address through initAddress. When none is
        // returned, the set-address prompt is shown instead so the user must pick a place.
        CommonUtils.getAddressWithThirds(this, serverid, thirdids, new CommonUtils.SetDefaultAddressInterface() {
            @Override
            public void setDefaultAddress(Address addressValue) {
                if (addressValue != null) {
                    initAddress(addressValue);
                } else {
                    setaddress.setVisibility(View.VISIBLE);
                }
            }
        });
        bookingExceptTime();
        getOrderPic();
        getOrderDepositeprice();
        // go_days stays null until this callback fires. Tapping the date before then shows a
        // network toast and repeats this request.
        CommonUtils.GetServerDays(this, serverid, city, new CommonUtils.setServerDaysinterface() {
            @Override
            public void ServerDays(String days) {
                go_days = days;
            }
        });
        // Fills normalList, which booking serializes into third_json.
        getThirdCategory();
    }

    /**
     * 初始化默认地址
     *
     * @param addressValue
     */
    private void initAddress(Address addressValue) {
        if (addressValue.getArea().equals(Constants.city)) {
            address = addressValue;
            realplace.setVisibility(View.VISIBLE);
            placetitle.setVisibility(View.VISIBLE);
            setaddress.setVisibility(View.GONE);
            addressid = address.getAddressid();
            realplace.setText(address.getAddressdetail());
            placetitle.setText(address.getAddressname());
            //选择了地址，移动地图显示
            lats = Double.parseDouble(address.getLatitude());
            lots = Double.parseDouble(address.getLongitude());
            fast_state = address.getFast_state();
            city = address.getArea();
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lats, lots), 16));
            LatLng latLng = new LatLng(lats, lots);
            // aMap.clear() removes every marker, helper markers included. getAuntList below
            // redraws them for the new position.
            aMap.clear();
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
            if (mLocationMarker != null) {
                mLocationMarker.remove();
            }
            mLocationMarker = aMap.addMarker(new MarkerOptions()
                    .position(latLng)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.place_logo)));
            // Requests helper markers around the address just applied and enables pay now that
            // addressid is set.
            getAuntList();
            setPayEnable();
        } else {
            realplace.setVisibility(View.GONE);
            placetitle.setVisibility(View.GONE);
            setaddress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 点击头像，选择阿姨一类帮手
     */
    private void switchToServerlist() {
        Intent intent = new Intent(this, NewChooseAuntActivity.class);
        if (chooseAunt != null) {
            intent.putExtra("aunt", chooseAunt);
        }
        startActivityForResult(intent.putExtra("longitude", "" + lots)
                .putExtra("city", city)
                .putExtra("latitude", "" + lats)
                .putExtra("serverid", serverid)
                .putExtra("thirdids", thirdids)
                .putExtra("servertime", servertime), 200);
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // back_type "1" routes back to MainActivity instead of just closing this screen.
                if (!TextUtils.isEmpty(back_type) && back_type.equals("1")) {
                    startActivity(new Intent(DairyWashActivity.this, MainActivity.class));
                    finish();
                } else {
                    finish();
                }
            }
        });
        wkhour_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog writes its choice into wkhour, whose text booking later sends as
                // expect_time.
                CommonUtils.showDayDialog(DairyWashActivity.this, wkhour, 2, 5);
            }
        });
        //选择服务时间
        date_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar selectedDate = Calendar.getInstance();
                // Calendar months are zero-based, so the 1-based month field is reduced by one.
                // The year comes from the current calendar, not the year field.
                selectedDate.set(selectedDate.get(Calendar.YEAR), month - 1, day, hour, min);
                Calendar endDate = Calendar.getInstance();
                // go_days is filled by the GetServerDays callback. Until that callback arrives it
                // is null, so the picker is not opened and the days are asked for again.
                if (TextUtils.isEmpty(go_days)) {
                    MyToast.makeText(DairyWashActivity.this, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
                    CommonUtils.GetServerDays(DairyWashActivity.this, serverid, city, new CommonUtils.setServerDaysinterface() {
                        @Override
                        public void ServerDays(String days) {
                            go_days = days;
                        }
                    });
                    return;
                }
                // Integer.parseInt throws if GetServerDays returned a non-numeric string.
                int go_days_int = Integer.parseInt(go_days);
                // Calendar is lenient by default, so a day past the month's end rolls into the
                // next month: for example, day 28 plus go_days 7 becomes day 4 or so of the
                // following month. The picker's range then runs from now to that day.
                endDate.set(Calendar.DAY_OF_MONTH, endDate.get(Calendar.DAY_OF_MONTH) + go_days_int);
                TimePickerView pvTime = new TimePickerView.Builder(DairyWashActivity.this, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        //选择完成，替换时间
                        CharSequence time = CommonUtils.getTimeFormat(date, "");
                        // The formatted time is expected as "yyyy-MM-dd HH:mm:ss" and is split on
                        // space, dash and colon. For example, a value ending "-05-09 14:30:00"
                        // gives month 5, day 9, hour 14 and minute 30.
                        servertime = time.toString();
                        String[] array = servertime.split(" ");
                        String[] date2 = array[0].split("-");
                        String[] time2 = array[1].split("\\:");
                        String months = date2[1];
                        String days = date2[2];
                        String hours = time2[0];
                        String mins = time2[1];
                        month = Integer.parseInt(months);
                        day = Integer.parseInt(days);
                        hour = Integer.parseInt(hours);
                        min = Integer.parseInt(mins);
                        // 年份取自所选日期
                        year = Integer.parseInt(date2[0]);
                        // The weekday is derived from the unpadded year-month-day string parsed
                        // back as yyyy-MM-dd.
                        String weekString = CommonUtils.getWeek(CommonUtils.getDateFormat(year + "-" + month + "-" + day, "yyyy-MM-dd"));
                        date_tv.setText(year + "-" + months + "-" + days + weekString + hours + ":" + mins);
                        // With an aunt chosen, the new time is checked against her schedule. A
                        // non-empty reply means she is busy, so the aunt is dropped, choosing is
                        // allowed again, and a dialog plus a long toast show the conflict.
                        if (chooseAunt != null)
                            CommonUtils.GetServerTime(DairyWashActivity.this, servertime, chooseAunt.getAuntid() + "", new CommonUtils.setServertimeinterface() {
                                @Override
                                public void ServerTime(String times) {
                                    if (!CommonUtils.isEmpty(times)) {
                                        multiple_tv.setVisibility(View.VISIBLE);
                                        chooseaunt_ll.setVisibility(View.GONE);
                                        chooseaunt_ll.removeAllViews();
                                        chooseAunt = null;
                                        canChoose = true;
                                        changeDialog = new ChangeDialog(DairyWashActivity.this, "提示", "该时间段服务人员已有订单，建议您指定其他人员");
                                        changeDialog.show();
                                        changeDialog.setSure(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                changeDialog.dismiss();
                                            }
                                        });
                                        MyToast.makeText(DairyWashActivity.this, "服务人员：" + times, Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                    }
                }).setType(TimePickerView.Type.MONTH_DAY_HOUR_MIN)
                        .setContentSize(22)
                        .setDate(selectedDate)
                        .setRangDate(Calendar.getInstance(), endDate)
                        .isCyclic(false)
                        .setServerid(serverid)
                        .build();
                pvTime.show();
            }
        });
        explain_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the service explanation page with fixed home, book_type and type values
                // plus this screen's service ids.
                startActivity(new Intent(DairyWashActivity.this, MoreActivity.class)
                        .putExtra("home", "home").putExtra("serverid", "" + serverid).putExtra("title", title)
                        .putExtra("book_type", "1").putExtra("type", "")
                        .putExtra("needpic", "").putExtra("thirdid", thirdids));
            }
        });
        pay_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An address with fast_state 1 needs an explicit helper or company; only then does
                // booking run.
                if (fast_state == 1 && (chooseCompany == null && chooseAunt == null)) {
                    MyToast.makeText(DairyWashActivity.this, "该地址暂不支持快速下单", Toast.LENGTH_SHORT).show();
                } else {
                    //预约下单，支付
                    booking();
                }
            }
        });
        chooseaunt_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Choosing a helper needs canChoose and an address, because the chooser searches
                // around lats and lots.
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
            public void onClick(View view) {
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
            public void onClick(View view) {
                // Opens the address list only after checkGoLogin passes. Request code 100 carries
                // the picked place back into onActivityResult.
                if (mBaseActivity.checkGoLogin())
                    startActivityForResult(new Intent(DairyWashActivity.this, PlaceActivity.class)
                            .putExtra("categoryid", serverid)
                            .putExtra("thirdid", thirdids)
                            .putExtra("placetitle", placetitle.getText())
                            .putExtra("realplace", realplace.getText()), 100);
            }
        });
        addphoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The photo picker is created once and shared by both photo entry points, whose
                // listeners do the same thing. The picked file goes into photoFileList. doUpImage
                // makes the thumbnail, from a compressed copy when the file is large, and
                // getUploadToken uploads the picked file itself.
                if (mPhotoPicker == null) {
                    mPhotoPicker = new PhotoPicker(mBaseActivity);
                    mPhotoPicker.enableCrop(false);
                    mPhotoPicker.setReturnType(IPhotoPicker.ReturnType.File);
                    mPhotoPicker.setOnBitmapListener(new IPhotoPicker.BitmapListener() {

                        @Override
                        public void getFile(File file) {
                            photoFileList.add(file);
                            doUpImage(file);
                            getUploadToken(file);
                        }

                        @Override
                        public void getBitmap(Bitmap bp) {

                        }
                    });
                }
                // The picker dialog is also built lazily once and reused for later taps.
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
                if (mPhotoPicker == null) {
                    mPhotoPicker = new PhotoPicker(mBaseActivity);
                    mPhotoPicker.enableCrop(false);
                    mPhotoPicker.setReturnType(IPhotoPicker.ReturnType.File);
                    mPhotoPicker.setOnBitmapListener(new IPhotoPicker.BitmapListener() {

                        @Override
                        public void getFile(File file) {
                            photoFileList.add(file);
                            doUpImage(file);
                            getUploadToken(file);
                        }

                        @Override
                        public void getBitmap(Bitmap bp) {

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
    }

    /**
     * 点击清空选择阿姨
     */
    @Override
    public void clear() {
        multiple_tv.setVisibility(View.VISIBLE);
        chooseaunt_ll.setVisibility(View.GONE);
        chooseaunt_ll.removeAllViews();
        chooseAunt = null;
        chooseCompany = null;
        setPayEnable();
    }

    /**
     * Holds one ThirdCategoryCountValue built from the first category returned by
     * getThirdCategory. When that list is empty, a value with nothing set is still added. booking
     * sends it as JSON only when it is not an empty list.
     */
    private List<ThirdCategoryCountValue> normalList = new ArrayList<>();

    /**
     * Recomputes the default service time the same way initViews does and overwrites any time the
     * user picked. It is called after the late-time limits in MyApplication have been refreshed.
     */
    private void refreshTime() {
        String[] times = CommonUtils.getNewTime(serverid);
        months = times[0];
        days = times[1];
        hours = times[2];
        mins = times[3];
        curYear = times[4];
        year = Integer.parseInt(curYear);
        month = Integer.parseInt(months);
        day = Integer.parseInt(days);
        hour = Integer.parseInt(hours);
        min = Integer.parseInt(mins);
        servertime = curYear + "-" + months + "-" + days + " " + hours + ":" + mins + ":00";
        String weekString = CommonUtils.getWeek(CommonUtils.getCalendarYMD(year, month, day).getTime());
        String s = curYear + "-" + months + "-" + days + weekString + hours + ":" + mins;
        date_tv.setText(s);
    }

    //获取下单最晚时间，并刷新服务时间
    public void getNewOrderLateTime(Context context) {
        GetNewOrderLateTime mGetNewOrderLateTime = CommonUtils.buildRetrofit("https://api.homeservice.example/api/", context)
                .create(GetNewOrderLateTime.class);
        GetNewOrderLateTimeParams getNewOrderLateTimeParams = new GetNewOrderLateTimeParams();
        if (TextUtils.isEmpty(city)) {
            getNewOrderLateTimeParams.setCity(Constants.DEFAULT_CITY);
        } else {
            getNewOrderLateTimeParams.setCity(city);
        }
        getNewOrderLateTimeParams.initAccesskey();
        Call<BaseResult> mGetNewOrderLateTimeCall = mGetNewOrderLateTime.getNewOrderLateTime(CommonUtils.getPostMap(getNewOrderLateTimeParams));
        mGetNewOrderLateTimeCall.enqueue(new retrofit2.Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                // ResultHandler decides between onSuccess, onNetError and onError from the
                // response body; only onSuccess changes state here.
                ResultHandler.Handle(context, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult data) {
                        if (!CommonUtils.isEmpty(data.getResult())) {
                            Gson gson = new Gson();
                            NewOrderLateTimeResult mNewOrderLateTimeResult = gson.fromJson(data.getResult(), NewOrderLateTimeResult.class);
                            MyApplication.clean_latetime = mNewOrderLateTimeResult.getLatetime();
                            MyApplication.maintain_latetime = mNewOrderLateTimeResult.getMaintain_latetime();
                            refreshTime();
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
            public void onFailure(Call<BaseResult> call, Throwable throwable) {

            }
        });
    }

    /**
     * Loads the third-level categories for serverid and replaces normalList with a single entry.
     * Its id and fname come from the first category, and fid is fixed to "0".
     */
    private void getThirdCategory() {
        GetThirdCategory getThirdCategory = CommonUtils.buildRetrofit("https://api.homeservice.example/api/", mBaseActivity)
                .create(GetThirdCategory.class);
        GetThirdCategoryParams getThirdCategoryParams = new GetThirdCategoryParams();
        getThirdCategoryParams.setServerid(serverid);
        getThirdCategoryParams.initAccesskey();
        Call<BaseResult> getThirdCategoryCall = getThirdCategory.getThirdCategory(CommonUtils.getPostMap(getThirdCategoryParams));
        getThirdCategoryCall.enqueue(new retrofit2.Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {

                    @Override
                    public void onSuccess(BaseResult data) {
                        Gson gson = new Gson();
                        GetThirdCategoryResult mGetThirdCategoryResult = gson.fromJson(data.getResult(), GetThirdCategoryResult.class);
                        ThirdCategoryCountValue mThirdCategoryCountValue = new ThirdCategoryCountValue();
                        List<GetThirdCategoryResult.First> mValues = mGetThirdCategoryResult.getFirstList();
                        // An empty category list still leaves one blank entry in normalList after
                        // the clear below.
                        if (mValues.size() > 0) {
                            GetThirdCategoryResult.First f = mValues.get(0);
                            mThirdCategoryCountValue.setFname(f.getName());
                            mThirdCategoryCountValue.setId(String.valueOf(f.getId()));
                            mThirdCategoryCountValue.setFid("0");
                            mThirdCategoryCountValue.setName("");
                            mThirdCategoryCountValue.getFname();
                        }
                        normalList.clear();
                        normalList.add(mThirdCategoryCountValue);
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
            public void onFailure(Call<BaseResult> call, Throwable throwable) {
            }
        });
    }

    /**
     * Retrofit endpoint declarations. Each posts the parameter map form-encoded to a path relative
     * to the base URL given to buildRetrofit, and answers with a BaseResult whose result string is
     * parsed with Gson.
     */
    private interface GetNewOrderLateTime {
        @FormUrlEncoded
        @POST("system/getOrderLateTime")
        Call<BaseResult> getNewOrderLateTime(@FieldMap Map<String, Object> params);
    }

    private interface GetThirdCategory {
        @FormUrlEncoded
        @POST("order/getThirdCategory")
        Call<BaseResult> getThirdCategory(@FieldMap Map<String, Object> params);
    }

    private interface Booking {
        @FormUrlEncoded
        @POST("order/booking")
        Call<BaseResult> booking(@FieldMap Map<String, Object> params);
    }

    /**
     * 预约下单
     */
    private void booking() {
        // Validates, then posts the order. It needs a non-empty addressid, and for serverid "1" or
        // "2" an hour from 7 to 19. It then builds server_time from the int fields, sets book_type
        // and aunt_type from the current choice, and adds the expected hours, remark, photo ids,
        // tip and category JSON. On success PayActivity opens with the returned order while this
        // screen stays open.
        Booking mBooking = CommonUtils.buildRetrofit("https://api.homeservice.example/api/", mBaseActivity)
                .create(Booking.class);
        BookingParams mBookingParams = new BookingParams();
        mBookingParams.setUserid(MyApplication.mUserInfo.getUserid() + "");
        mBookingParams.setServerid(serverid);
        if (!CommonUtils.isEmpty(addressid)) {
            mBookingParams.setAddressid(addressid);
        } else {
            MyToast.makeText(this, "请填写您的服务地址", Toast.LENGTH_LONG).show();
            return;
        }
        StringBuilder serverTime = new StringBuilder();
        String monthStr = pad(month + "");
        String dayStr = pad(day + "");
        String hourStr = pad(hour + "");
        String minStr = pad(min + "");
        int nowDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // Both branches apply the same rule, so the visit hour must lie from 7 to 19 on any day:
        // hour 19 passes, while hour 20 or 6 shows the toast and stops.
        if (serverid.equals("1") || serverid.equals("2")) {
            if (Integer.parseInt(dayStr) == nowDay) {
                if (Integer.parseInt(hourStr) < 7 || Integer.parseInt(hourStr) >= 20) {
                    MyToast.makeText(this, "上门时间为7:00-20:00，请重新选择时间", Toast.LENGTH_SHORT).show();
                    return;
                }
            } else {
                if (Integer.parseInt(hourStr) < 7 || Integer.parseInt(hourStr) >= 20) {
                    MyToast.makeText(this, "上门时间为7:00-20:00，请重新选择时间", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
        CommonUtils.goHometip(Integer.parseInt(hourStr), this);
        // server_time is year-MM-dd HH:mm:00 with each part padded by pad(): month 5, day 9, hour
        // 8 and minute 0 give "-05-09 08:00:00".
        mBookingParams.setServer_time(serverTime.append(String.valueOf(year)).append("-").append(monthStr).append("-").append(dayStr).append(" ").append(hourStr).append(":").append(minStr).append(":00").toString());
        // The sent book_type reflects the selection: "2" when no aunt or company is chosen, "1"
        // otherwise. The book_type field only controls the tip.
        if (chooseAunt == null && chooseCompany == null) {
            mBookingParams.setBook_type("2");
        } else {
            mBookingParams.setBook_type("1");
        }
        mBookingParams.setApp_type("1");
        // aunt_type "1" sends an aunt id and "2" a company id. The company check runs second, so
        // it would override an aunt if both were set.
        if (chooseAunt != null) {
            mBookingParams.setAunt_type("1");
            mBookingParams.setAuntids(chooseAunt.getAuntid() + "");
        }
        if (chooseCompany != null) {
            mBookingParams.setAunt_type("2");
            mBookingParams.setAuntids(chooseCompany.getCompanyid() + "");
        }
        // expect_time is whatever wkhour shows, filled by bookingExceptTime or by the hours
        // dialog.
        mBookingParams.setExpect_time(wkhour.getText().toString() + "");
        if (!remark_et.getText().toString().trim().equals("")) {
            mBookingParams.setBook(remark_et.getText().toString() + "");
        }
        // picids is rebuilt from picidList, so only photos whose uploadFilePath call has already
        // succeeded are included. For example, ids "11" and "12" give "11,12".
        if (photoFileList.size() != 0) {
            if (photoFileList.size() != 0) {
                picids = new StringBuilder();
                for (int i = 0; i < picidList.size(); i++) {
                    picids.append(picidList.get(i));
                    if (i != picidList.size() - 1)
                        picids.append(",");
                }
                mBookingParams.setPicids(picids.toString());
            }
        }
        // A tip is sent only in book_type "2" mode and only when the field is not blank after
        // trimming.
        if (book_type.equals("2") && !tip_price_et.getText().toString().trim().equals(""))
            mBookingParams.setTip_price(tip_price_et.getText().toString().trim() + "");
        // Gson writes an empty list as "[]", which is the case in which third_json is left out.
        String third_json = new Gson().toJson(normalList);
        if (!third_json.equals("[]")) {
            mBookingParams.setThird_json(third_json);
        }
        mBookingParams.initAccesskey();
        Call<BaseResult> bookingCall = mBooking.booking(CommonUtils.getPostMap(mBookingParams));
        bookingCall.enqueue(new retrofit2.Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(DairyWashActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult data) {
                        Gson gson = new Gson();
                        BookResult mBookResult = gson.fromJson(data.getResult(), BookResult.class);
                        BookOrderInfo mOrderInfo = mBookResult.getOrderInfo();
                        startActivity(new Intent(DairyWashActivity.this, PayActivity.class).putExtra("orderInfo", mOrderInfo)
                                .putExtra("serverid", serverid));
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
            public void onFailure(Call<BaseResult> call, Throwable throwable) {
                MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Left-pads a one-digit number with a zero: "7" becomes "07" while "12" stays "12". A
     * non-numeric string throws NumberFormatException.
     */
    private String pad(String time) {
        int value = Integer.parseInt(time);
        if (value < 10)
            return String.format("0%s", time);
        else
            return time;

    }

    /**
     * Gson target for the expected-hours reply. It is filled by field name from except_time; the
     * accessor names play no part in parsing.
     */
    public class BookingExceptTimeResult extends BaseResult {
        private int except_time;

        public int getExceptTime() {
            return except_time;
        }

        public void setExceptTime(int except_time) {
            this.except_time = except_time;
        }
    }

    private interface BookingExceptTime {
        @FormUrlEncoded
        @POST("order/getExceptTime")
        Call<BaseResult> bookingExceptTime(@FieldMap Map<String, Object> params);
    }

    /**
     * Asks for the default expected service hours for the city and writes the integer into wkhour.
     * A fixed city string is used when city is null. Failures leave wkhour as it was.
     */
    private void bookingExceptTime() {
        BookingExceptTime mBookingExceptTime = CommonUtils.buildRetrofit("https://api.homeservice.example/api/", this)
                .create(BookingExceptTime.class);
        GetServerCategoryParams mExceptTimeParams = new GetServerCategoryParams();
        mExceptTimeParams.setCity(city == null ? "诸暨市" : city);
        mExceptTimeParams.initAccesskey();
        Call<BaseResult> mExceptTimeCall = mBookingExceptTime.bookingExceptTime(CommonUtils.getPostMap(mExceptTimeParams));
        mExceptTimeCall.enqueue(new retrofit2.Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(DairyWashActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult data) {
                        Gson gson = new Gson();
                        BookingExceptTimeResult p = gson.fromJson(data.getResult(), BookingExceptTimeResult.class);
                        wkhour.setText(p.getExceptTime() + "");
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

    private interface GetOrderPic {
        @FormUrlEncoded
        @POST("order/getOrderPic")
        Call<BaseResult> getOrderPic(@FieldMap Map<String, Object> params);
    }

    /**
     * Loads the banner image for the city and serverid into banner_iv. The placeholder and error
     * image is one drawable for serverid "1" and another for every other id.
     */
    private void getOrderPic() {
        GetOrderPic mGetOrderPic = CommonUtils.buildRetrofit("https://api.homeservice.example/api/", this)
                .create(GetOrderPic.class);
        GetServerCategoryParams mOrderPicParams = new GetServerCategoryParams();
        mOrderPicParams.setCity(city == null ? "诸暨市" : city);
        mOrderPicParams.setCategoryid(serverid);
        mOrderPicParams.initAccesskey();
        Call<BaseResult> mOrderPicCall = mGetOrderPic.getOrderPic(CommonUtils.getPostMap(mOrderPicParams));
        mOrderPicCall.enqueue(new retrofit2.Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(DairyWashActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult data) {
                        Gson gson = new Gson();
                        BookingPicResult p = gson.fromJson(data.getResult(), BookingPicResult.class);
                        if (serverid.equals("1")) {
                            Glide.with(mBaseActivity).load(p.getPicUrl()).error(R.mipmap.img_rcbj).placeholder(R.mipmap.img_rcbj).into(banner_iv);
                        } else {
                            Glide.with(mBaseActivity).load(p.getPicUrl()).error(R.mipmap.img_ccqj).placeholder(R.mipmap.img_ccqj).into(banner_iv);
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

    private interface GetOrderDepositePrice {
        @FormUrlEncoded
        @POST("order/getPrice")
        Call<BaseResult> getOrderDepositePrice(@FieldMap Map<String, Object> params);
    }

    /**
     * Fetches the service price for the city, serverid and, when present, thirdids, and shows it
     * after a yuan sign. It reuses BookingPicResult as the Gson shape for the reply.
     */
    private void getOrderDepositeprice() {
        GetOrderDepositePrice mGetOrderDepositePrice = CommonUtils.buildRetrofit("https://api.homeservice.example/api/", this)
                .create(GetOrderDepositePrice.class);
        GetServerCategoryParams mDepositePriceParams = new GetServerCategoryParams();
        mDepositePriceParams.setCity(city == null ? "诸暨市" : city);
        mDepositePriceParams.setCategoryid(serverid);
        if (!TextUtils.isEmpty(thirdids)) {
            mDepositePriceParams.setThirdids(thirdids);
        }
        mDepositePriceParams.initAccesskey();
        Call<BaseResult> mDepositePriceCall = mGetOrderDepositePrice.getOrderDepositePrice(CommonUtils.getPostMap(mDepositePriceParams));
        mDepositePriceCall.enqueue(new retrofit2.Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(DairyWashActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult data) {
                        Gson gson = new Gson();
                        BookingPicResult p = gson.fromJson(data.getResult(), BookingPicResult.class);
                        myprice_tv.setText("¥ " + p.getSerprice());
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

    private interface GetUploadToken {
        @FormUrlEncoded
        @POST("file/getUploadToken")
        Call<BaseResult> getUploadToken(@FieldMap Map<String, Object> params);
    }

    /**
     * Gson fills key and uptoken by field name, so the mixed-case accessors do not affect parsing.
     */
    private class GetUploadTokenResult {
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

        public void setupToken(String upToken) {
            this.uptoken = upToken;
        }
    }

    /**
     * Requests a fresh storage upload token for one file and, on success, hands the token and the
     * same file to doUpImageTo. Each picked photo makes its own token request, so several uploads
     * can run at once.
     */
    private void getUploadToken(final File imgFile) {
        GetUploadToken getUploadToken = CommonUtils.buildRetrofit("https://api.homeservice.example/api/", this)
                .create(GetUploadToken.class);
        BaseParam getUploadTokenParam = new BaseParam();
        getUploadTokenParam.initAccesskey();
        Call<BaseResult> getUploadTokenCall = getUploadToken.getUploadToken(CommonUtils.getPostMap(getUploadTokenParam));
        getUploadTokenCall.enqueue(new retrofit2.Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(DairyWashActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    private String upToken;

                    @Override
                    public void onSuccess(BaseResult data) {
                        Gson gson = new Gson();
                        GetUploadTokenResult mGetUploadTokenResult = gson.fromJson(data.getResult(), GetUploadTokenResult.class);
                        upToken = mGetUploadTokenResult.getupToken();
                        doUpImageTo(upToken, imgFile);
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
            public void onFailure(Call<BaseResult> call, Throwable throwable) {
            }
        });
    }


    /**
     * Uploads one file to Qiniu storage through the shared UploadManager. The object key is the
     * current time to the millisecond plus "_" and a number from 0 to 99, which could end with
     * "_42", for example. The final null passes no upload options.
     */
    private void doUpImageTo(final String uptoken, final File imgFile) {
        int random = (int) (Math.random() * 100);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        Date date = new Date(System.currentTimeMillis());
        final String key = sdf.format(date) + "_" + random;
        // The key stored later is the one echoed in the upload response, not the local one. If the
        // upload is not OK or its reply has no key, nothing is recorded and "上传失败" is shown.
        MyApplication.uploadManager.put(imgFile, key, uptoken, new UpCompletionHandler() {

            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (info.isOK()) {


                    try {
                        // response.getString throws JSONException when the reply lacks "key",
                        // which lands in the failure toast below.
                        String imgKey = response.getString("key");
                        uploadKeyFiles.put(imgKey, imgFile);
                        doUploadFilePath(imgKey);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        MyToast.makeText(DairyWashActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    MyToast.makeText(DairyWashActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                }
            }
        }, null);
    }

    private class DoUploadFilePathResult {
        private String fileid;

        public String getFileid() {
            return fileid;
        }

        public void setFileid(String fileid) {
            this.fileid = fileid;
        }
    }

    private interface UploadFilePath {
        @FormUrlEncoded
        @POST("file/uploadFilePath")
        Call<BaseResult> uploadFilePath(@FieldMap Map<String, Object> params);
    }

    /**
     * Registers an uploaded object key with the server as file type 0. On success it shows a
     * toast, stores the returned file id in picidList and picids, and moves the key's file from
     * uploadKeyFiles into filePicids. Failures leave the photo displayed but without an id, so
     * booking will not send it.
     */
    private void doUploadFilePath(final String key) {
        UploadFilePath uploadFilePath = CommonUtils.buildRetrofit("https://api.homeservice.example/api/", mBaseActivity)
                .create(UploadFilePath.class);
        UploadFilePathParams uploadFilePathParams = new UploadFilePathParams();
        uploadFilePathParams.setKey(key);
        uploadFilePathParams.setFileType(0);
        uploadFilePathParams.initAccesskey();
        Call<BaseResult> uploadFilePathCall = uploadFilePath.uploadFilePath(CommonUtils.getPostMap(uploadFilePathParams));
        uploadFilePathCall.enqueue(new retrofit2.Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(DairyWashActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult data) {
                        MyToast.makeText(DairyWashActivity.this, "上传成功", Toast.LENGTH_SHORT).show();

                        Gson gson = new Gson();
                        DoUploadFilePathResult mDoUploadFilePathResult = gson.fromJson(data.getResult(), DoUploadFilePathResult.class);
                        String fileid = mDoUploadFilePathResult.getFileid();
                        picidList.add(fileid);
                        // uploadKeyFiles.remove returns the file recorded for this key, which
                        // becomes the key of filePicids so deleting the photo later can find its
                        // id.
                        filePicids.put(uploadKeyFiles.remove(key), fileid);

                        if (!isFirstAdd) {
                            picids.append(",");
                        }
                        isFirstAdd = false;
                        picids.append(fileid);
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
                MyToast.makeText(DairyWashActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Makes the thumbnail for a picked photo. Work runs on the RxJava io scheduler and the view
     * work on the main thread. Files up to 200 KB are shown as they are. Larger ones are
     * downsampled toward 720x1280, rotated per EXIF and saved as a new JPEG at quality 60 under
     * Settings.TEMP_PATH, and that copy is shown.
     */
    private void doUpImage(final File file) {
        Observable.create(new Observable.OnSubscribe<File>() {
            @Override
            public void call(Subscriber<? super File> subscriber) {
                if (file.length() > 200 * 1024) {//大于200KB，压缩后上传
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // inJustDecodeBounds fills only outWidth and outHeight without allocating
                    // pixels, so the sample size can be chosen before the real decode.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                    int height = options.outHeight;
                    int width = options.outWidth;
                    int inSampleSize = 1;
                    // inSampleSize takes the smaller of the two rounded ratios. For a 3000x4000
                    // photo, the height ratio is round(4000/1280)=3 and the width ratio
                    // round(3000/720)=4, so 3 is used. Images within 720x1280 keep 1.
                    if (height > 1280 || width > 720) {
                        final int heightRatio = Math.round((float) height / (float) 1280);
                        final int widthRatio = Math.round((float) width / (float) 720);
                        inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
                    }
                    options.inSampleSize = inSampleSize;
                    options.inJustDecodeBounds = false;

                    Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options); //得到缩略图

                    // Only the 90, 180 and 270 orientation tags cause rotation; any other tag
                    // value, or an EXIF read error, leaves degree at 0.
                    int degree = 0;
                    try {
                        ExifInterface exifInterface = new ExifInterface(file.getAbsolutePath());
                        // 读取图片中相机方向信息
                        int ori = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                                ExifInterface.ORIENTATION_NORMAL);
                        switch (ori) {
                            case ExifInterface.ORIENTATION_ROTATE_90:
                                degree = 90;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_180:
                                degree = 180;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_270:
                                degree = 270;
                                break;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (degree != 0) {
                        // 旋转图片
                        bitmap = BitmapUtil.rotateBitmap(bitmap, degree);
                    }

                    // 保存到文件
                    // 保存为新的文件，使用UUID命名
                    File saveFile = new File(Settings.TEMP_PATH, UUID.randomUUID() + ".jpg");

                    FileOutputStream stream = null;
                    try {
                        stream = new FileOutputStream(saveFile);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 60,
                                stream);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } finally {
                        if (stream != null) {
                            try {
                                stream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    subscriber.onNext(saveFile);
                    subscriber.onCompleted();
                } else {
                    subscriber.onNext(file);
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<File>() {
            private float picaddWidth;

            // Runs on the main thread for each emitted file. It hides the upload prompt, shows the
            // photo row, and appends a 50-pixel thumbnail with a 22-pixel left margin, loaded from
            // the compressed or original file.
            @Override
            public void call(final File localfile) {
                upload.setVisibility(View.GONE);
                photo_ll.setVisibility(View.VISIBLE);
                picaddWidth = 50f;
                ImageView iv = new ImageView(DairyWashActivity.this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) picaddWidth, (int) picaddWidth);
                params.setMargins(22, 0, 0, 0);
                iv.setLayoutParams(params);
                photoList.add(iv);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The id is computed when tapped, from the thumbnail's current list
                        // position plus one, so it stays right after earlier photos are removed.
                        // Request 500 returns it for deletion.
                        startActivityForResult(new Intent(DairyWashActivity.this, BigPhotoActivity.class).putExtra("photoFile", localfile).putExtra("id", photoList.indexOf(v) + 1), 500);
                    }
                });
                photo_ll.addView(iv);
                Glide.with(mBaseActivity).load(localfile).fitCenter().placeholder(R.mipmap.avataurl_default).error(R.mipmap.avataurl_default).into(iv);
            }
        });
    }

    /**
     * Gets the map once and applies setUpMap, then creates the geocoder. The marker tap handler is
     * registered only if canChoose is true and book_type is "1" at the time init runs. The camera
     * listener is always registered.
     */
    private void init() {
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }
        geocoderSearch = new GeocodeSearch(this);
        if (canChoose && book_type.equals("1")) {
            aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    // Tapping a helper marker needs an address first. The marker's attached object
                    // decides whether an aunt or a company becomes the single selection, clearing
                    // the other. Markers without an Aunt or Company object, like the place marker,
                    // change nothing.
                    if (address == null) {
                        MyToast.makeText(mBaseActivity, "请先选择地址", Toast.LENGTH_SHORT).show();
                    } else if (marker.getObject() instanceof Aunt) {
                        chooseCompany = null;
                        chooseAunt = (Aunt) marker.getObject();
                        multiple_tv.setVisibility(View.GONE);
                        chooseaunt_ll.setVisibility(View.VISIBLE);
                        chooseaunt_ll.removeAllViews();
                        ImageViewPlus iv = new ImageViewPlus(DairyWashActivity.this);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(75, 75);
                        params.setMargins(7, 0, 0, 0);
                        iv.setLayoutParams(params);
                        Glide.with(DairyWashActivity.this).load(chooseAunt.getAvatarurl()).transform(new GlideCircleTransform(mBaseActivity)).error(R.mipmap.avataurl_default).placeholder(R.mipmap.avataurl_default).into(iv);
                        chooseaunt_ll.addView(iv);
                        setPayEnable();
                    } else if (marker.getObject() instanceof Company) {
                        chooseAunt = null;
                        chooseCompany = (Company) marker.getObject();
                        chooseaunt_ll.removeAllViews();
                        multiple_tv.setVisibility(View.GONE);
                        chooseaunt_ll.setVisibility(View.VISIBLE);
                        ImageViewPlus iv = new ImageViewPlus(DairyWashActivity.this);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(75, 75);
                        params.setMargins(7, 0, 0, 0);
                        iv.setLayoutParams(params);
                        Glide.with(DairyWashActivity.this).load(chooseCompany.getLogourl()).transform(new GlideCircleTransform(mBaseActivity)).error(R.mipmap.avataurl_default).placeholder(R.mipmap.avataurl_default).into(iv);
                        chooseaunt_ll.addView(iv);

                        setPayEnable();
                    }
                    // Returning true for every marker reports the tap as handled.
                    return true;
                }
            });
        }
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // Reverse geocoding runs unless a list click or keyword search moved the camera.
                // The camera target then becomes searchLatlonPoint, and both flags are reset.
                if (!isItemClickAction && !isInputKeySearch) {
                    geoAddress();
                }
                double latitude = cameraPosition.target.latitude;
                double longitude = cameraPosition.target.longitude;
                searchLatlonPoint = new LatLonPoint(latitude, longitude);
                isInputKeySearch = false;
                isItemClickAction = false;
            }
        });
    }

    /**
     * 在屏幕中心添加一个自定义图片
     */
    private void addMarkerInScreenCenter(LatLng locationLatLng) {
        LatLng latLng = aMap.getCameraPosition().target;
        Point screenPosition = aMap.getProjection().toScreenLocation(latLng);
        locationMarker = aMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory
                        .fromResource(R.mipmap.search_logo)));
        //设置Marker在屏幕上显示
        locationMarker.setPositionByPixels(screenPosition.x, screenPosition.y);
    }

    /**
     * Finds the screen point 125 dp above the centre marker and converts it back to a map
     * coordinate. A missing marker is logged instead.
     */
    public void startJumpAnimation() {
        if (locationMarker != null) {
            //根据屏幕距离计算需要移动的目标点
            final LatLng latLng = locationMarker.getPosition();
            Point point = aMap.getProjection().toScreenLocation(latLng);
            point.y -= dip2px(this, 125);
            LatLng target = aMap.getProjection()
                    .fromScreenLocation(point);
        } else {
            Log.e("ama", "screenMarker is null");
        }
    }

    /**
     * Converts dp to pixels with rounding: 125 dp at density 3.0 gives 375.5, truncated to 375,
     * and at density 1.5 gives 188.
     */
    private static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 响应逆地理编码
     */
    public void geoAddress() {
        // Asks for the address near searchLatlonPoint within a 200 metre radius, in AMap
        // coordinates. The answer arrives asynchronously through the geocoder.
        RegeocodeQuery query = new RegeocodeQuery(searchLatlonPoint, 200,
                GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        // Hides the zoom buttons, makes this activity the location source so activate and
        // deactivate are driven by the map, and turns on the location layer with its button.
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        if (book_type.equals("2")) {
            multiple_tv.setVisibility(View.GONE);
            tip_price_rl.setVisibility(View.VISIBLE);
            if (wkshu_v != null) {
                wkshu_v.setVisibility(View.GONE);
            }
            chooseaunt_ll.setEnabled(false);
        } else {
            tip_price_rl.setVisibility(View.GONE);
            chooseaunt_ll.setEnabled(true);
        }
        CommonUtils.showAuntView(Constants.city, chooseaunt_ll);

    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        // deactivate destroys the location client and clears mListener, so a fresh one-shot fix is
        // taken the next time the map calls activate.
        super.onPause();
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
        // The location client may already be null after onPause, hence the null check.
        super.onDestroy();
        mapView.onDestroy();
        if (null != mlocationClient) {
            mlocationClient.onDestroy();
        }
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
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
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }


    /**
     * 定位成功后回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null && amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                LatLng latLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
                searchLatlonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
                isInputKeySearch = false;
                amapLocation.getLocationType();// 获取当前定位结果来源，如网络定位结果，详见定位类型表
                amapLocation.getLatitude();// 获取纬度
                amapLocation.getLongitude();// 获取经度
                amapLocation.getAccuracy();// 获取精度信息
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(amapLocation.getTime());
                df.format(date);// 定位时间
                amapLocation.getAddress();// 地址，如果option中设置isNeedAddress为false，则没有此结果，网络定位结果中会有地址信息，GPS定位不返回地址信息。
                amapLocation.getCountry();// 国家信息
                amapLocation.getProvince();// 省信息
                amapLocation.getCity();// 城市信息
                amapLocation.getDistrict();// 城区信息
                amapLocation.getStreet();// 街道信息
                amapLocation.getStreetNum();// 街道门牌号信息
                amapLocation.getCityCode();// 城市编码
                amapLocation.getAdCode();// 地区编码
                // Until an address is chosen, the device position replaces lats and lots, and the
                // aunt list is fetched for it.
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

    private interface CanBookAuntList {
        @FormUrlEncoded
        @POST("order/canBookListMap")
        Call<BaseResult> canBookAuntList(@FieldMap Map<String, Object> params);
    }

    /**
     * Gson shape of the bookable-helper reply; either list may be absent.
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
     * Posts the current lats and lots, serverid and optional thirdids, and draws the returned
     * aunts and companies as markers. Existing markers are not removed here; the address paths
     * call aMap.clear() before calling this.
     */
    private void getAuntList() {
        CanBookAuntList mCanBookAuntList = CommonUtils.buildRetrofit("https://api.homeservice.example/api/", mBaseActivity)
                .create(CanBookAuntList.class);
        CanBookAuntListParam mCanBookAuntListParam = new CanBookAuntListParam();
        mCanBookAuntListParam.setLatitude(lats + "");
        mCanBookAuntListParam.setLongitude(lots + "");
        mCanBookAuntListParam.setServerid(serverid);
        if (thirdids != null)
            mCanBookAuntListParam.setThirdids(thirdids);
        mCanBookAuntListParam.initAccesskey();
        Call<BaseResult> canBookAuntListCall = mCanBookAuntList.canBookAuntList(CommonUtils.getPostMap(mCanBookAuntListParam));
        canBookAuntListCall.enqueue(new retrofit2.Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(DairyWashActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {

                    @Override
                    public void onSuccess(BaseResult data) {
                        Gson gson = new Gson();
                        AuntResult auntResult = gson.fromJson(data.getResult(), AuntResult.class);
                        auntList = auntResult.getAuntList();
                        companyList = auntResult.getCompanyList();
                        // Each list is drawn only when present. A marker with a bad coordinate is
                        // skipped, and the rest of its list is still drawn.
                        try {
                            if (auntList != null) setAuntInMap(auntList);
                            if (companyList != null) setCompanyInMap(companyList);
                        } catch (Exception e) {

                        }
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
            public void onFailure(Call<BaseResult> call, Throwable throwable) {
            }
        });
    }

    /**
     * Turns each company into a map marker. For each one it inflates the marker layout, loads the
     * logo into it through CommonUtils.loadMarkerBitmap, and adds the marker when the bitmap
     * callback fires, so markers can appear in any order. latLng is final so the callback can
     * capture it.
     */
    private void setCompanyInMap(List<Company> companyList) {
        for (int i = 0; i < companyList.size(); i++) {
            View companView = View.inflate(this, R.layout.serve_companymarker, null);
            ImageViewPlus avataurl_iv = (ImageViewPlus) companView.findViewById(R.id.company_cv);
            final Company company = companyList.get(i);
            // Double.parseDouble throws on a null or non-numeric coordinate, and that skips this
            // company.
            final LatLng latLng;
            try {
                latLng = new LatLng(Double.parseDouble(company.getLatitude()), Double.parseDouble(company.getLongitude()));
            } catch (RuntimeException e) {
                Log.e("DairyWashActivity", "company marker", e);
                continue;
            }
            CommonUtils.loadMarkerBitmap(this, company.getLogourl(), companView, avataurl_iv, new CommonUtils.setMarkerBitmapinterface() {
                @Override
                public void MarkerBitmap(Bitmap bitmap) {
                    drawCompanyMarkerOnMap(latLng, bitmap, company);
                }
            });
        }
    }

    /**
     * Same flow as setCompanyInMap for aunts. It uses the aunt marker layout and avatar, and skips
     * an aunt whose coordinates fail to parse.
     */
    private void setAuntInMap(List<Aunt> auntList) {
        for (int i = 0; i < auntList.size(); i++) {
            View auntView = View.inflate(this, R.layout.serve_auntmarker, null);
            ImageViewPlus avataurl_iv = (ImageViewPlus) auntView.findViewById(R.id.aunt_cv);
            final Aunt aunt = auntList.get(i);
            final LatLng latLng;
            try {
                latLng = new LatLng(Double.parseDouble(aunt.getLatitude()), Double.parseDouble(aunt.getLongitude()));
            } catch (RuntimeException e) {
                Log.e("DairyWashActivity", "aunt marker", e);
                continue;
            }
            CommonUtils.loadMarkerBitmap(this, aunt.getAvatarurl(), auntView, avataurl_iv, new CommonUtils.setMarkerBitmapinterface() {
                @Override
                public void MarkerBitmap(Bitmap bitmap) {
                    drawAuntMarkerOnMap(latLng, bitmap, aunt);
                }
            });
        }
    }

    /**
     * 在地图上添加marker
     */
    private Marker drawCompanyMarkerOnMap(LatLng latlng, Bitmap bitmap, Company company) {
        // The marker is anchored at its bottom centre, so the pin tip sits on the coordinate. The
        // attached company lets the tap handler recognise it. Null is returned when the map or the
        // position is missing.
        if (aMap != null && latlng != null) {
            Marker m = aMap.addMarker(new MarkerOptions()
                    .anchor(0.5f, 1f)
                    .position(latlng)
                    .icon(BitmapDescriptorFactory.fromBitmap(bitmap)));
            m.setObject(company);
            return m;
        }
        return null;
    }

    /**
     * Aunt counterpart of drawCompanyMarkerOnMap; the attached Aunt is what the marker tap handler
     * checks for.
     */
    private Marker drawAuntMarkerOnMap(LatLng latlng, Bitmap bitmap, Aunt aunt) {
        if (aMap != null && latlng != null) {
            Marker m = aMap.addMarker(new MarkerOptions()
                    .anchor(0.5f, 1f)
                    .position(latlng)
                    .icon(BitmapDescriptorFactory.fromBitmap(bitmap)));
            m.setObject(aunt);
            return m;
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 100 && resultCode == RESULT_OK) {

            if (data != null) {
                // A new address drops the previous helper only when choice is allowed, since
                // helpers from the old area may not serve the new one. A fixed helper from the
                // intent is kept.
                if (canChoose) {
                    multiple_tv.setVisibility(View.VISIBLE);
                    chooseaunt_ll.setVisibility(View.GONE);
                    chooseaunt_ll.removeAllViews();
                    chooseAunt = null;
                    chooseCompany = null;
                }
                address = (Address) data.getSerializableExtra("place");
                realplace.setVisibility(View.VISIBLE);
                placetitle.setVisibility(View.VISIBLE);
                setaddress.setVisibility(View.GONE);
                addressid = address.getAddressid();
                realplace.setText(address.getAddressdetail());
                placetitle.setText(address.getAddressname());
                fast_state = address.getFast_state();
                lats = Double.parseDouble(address.getLatitude());
                lots = Double.parseDouble(address.getLongitude());
                city = address.getArea();
                // Clearing the map first keeps markers from the previous area from staying next to
                // the freshly loaded ones.
                aMap.clear();
                getAuntList();
                setPayEnable();
                bookingExceptTime();
                getOrderDepositeprice();
                getOrderPic();
                // Once the bookable days for the new city arrive, the late-time limits are
                // refreshed, and that callback rebuilds the default service time.
                CommonUtils.GetServerDays(this, serverid, city, new CommonUtils.setServerDaysinterface() {
                    @Override
                    public void ServerDays(String days) {
                        go_days = days;
                        getNewOrderLateTime(DairyWashActivity.this);
                    }
                });
                LatLng latLng = new LatLng(lats, lots);
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
                if (mLocationMarker != null) {
                    mLocationMarker.remove();
                }
                mLocationMarker = aMap.addMarker(new MarkerOptions()
                        .position(latLng)
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.place_logo)));
            }
        }

        if (requestCode == 200 && resultCode == RESULT_OK) {
            if (data != null) {
                chooseCompany = null;
                chooseAunt = (Aunt) data.getSerializableExtra("aunt");
                multiple_tv.setVisibility(View.GONE);
                chooseaunt_ll.setVisibility(View.VISIBLE);
                chooseaunt_ll.removeAllViews();
                // A result without an aunt means the selection was cleared in the chooser, so
                // clear() restores the empty state.
                if (chooseAunt == null) {
                    clear();
                    return;
                } else {
                    ImageViewPlus iv = new ImageViewPlus(this);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(75, 75);
                    params.setMargins(7, 0, 0, 0);
                    iv.setLayoutParams(params);
                    TextView tv = new TextView(this);
                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params1.setMargins(7, 0, 0, 0);
                    tv.setLayoutParams(params1);
                    Glide.with(this).load(chooseAunt.getAvatarurl()).transform(new GlideCircleTransform(mBaseActivity)).error(R.mipmap.avataurl_default).placeholder(R.mipmap.avataurl_default).into(iv);
                    tv.setText(chooseAunt.getName());
                    chooseaunt_ll.addView(iv);
                    chooseaunt_ll.addView(tv);
                }
            }
            setPayEnable();
        }
        if (requestCode == 300 && resultCode == RESULT_OK) {
            chooseAunt = null;
            chooseCompany = (Company) data.getSerializableExtra("company");
            chooseaunt_ll.removeAllViews();
            multiple_tv.setVisibility(View.GONE);
            chooseaunt_ll.setVisibility(View.VISIBLE);
            ImageViewPlus iv = new ImageViewPlus(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(75, 75);
            params.setMargins(7, 0, 0, 0);
            iv.setLayoutParams(params);
            Glide.with(this).load(chooseCompany.getLogourl()).transform(new GlideCircleTransform(mBaseActivity)).error(R.mipmap.avataurl_default).placeholder(R.mipmap.avataurl_default).into(iv);
            chooseaunt_ll.addView(iv);
            setPayEnable();
        }
        if (requestCode == 500 && resultCode == RESULT_OK) {
            // id is the thumbnail's list index + 1. The same index is removed from photoList and
            // photoFileList. The removed file is looked up in filePicids to drop its server id
            // from picidList; a photo whose id never arrived removes nothing there. The layout
            // child at position id is removed, one past the list index.
            int id = data.getIntExtra("id", -1);
            if (id != -1) {
                photoList.remove(id - 1);
                picidList.remove(filePicids.remove(photoFileList.remove(id - 1)));
                photo_ll.removeViewAt(id);
                if (photoList.size() == 0) {
                    photo_ll.setVisibility(View.GONE);
                    upload.setVisibility(View.VISIBLE);
                }
            }
        }
        // Forwarded unconditionally so camera and gallery results reach the picker, which in turn
        // calls getFile on the shared listener.
        if (mPhotoPicker != null) {
            mPhotoPicker.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * The pay button is enabled exactly when an address id is set; booking still rejects an empty
     * one.
     */
    private void setPayEnable() {
        if (addressid != null) {
            pay_tv.setEnabled(true);
        } else {
            pay_tv.setEnabled(false);
        }
    }

}
