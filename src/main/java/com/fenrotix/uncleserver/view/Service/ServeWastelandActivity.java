/*
 * Runs a booking screen for one service category. It gathers an address, a visit time, one
 * selected service item, an area text, optional photos and an optional aunt or company, then posts
 * the order and opens PayActivity with the returned order info. An address can arrive three ways:
 * from the default-address lookup in initViews, from an AddressChooseEvent on the EventBus, or
 * from request code 100. Each of these paths refreshes addressid, lats, lots and city, re-centres
 * the AMap view and reloads nearby aunts and companies as markers. Photos go through downscaling
 * for the preview, an upload-token request, a remote upload and a file-path registration, and end
 * as file ids in picidList. Many Retrofit callbacks share fields such as serverid, city and
 * go_days, so what a request sends depends on which earlier callbacks have already run.
 */
package com.fenrotix.uncleserver.view.Service;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.fenrotix.uncleserver.Common.Constants;
import com.fenrotix.uncleserver.Common.Settings;
import com.fenrotix.uncleserver.EventModel.AddressChooseEvent;
import com.fenrotix.uncleserver.EventModel.HomeMessageEvent;
import com.fenrotix.uncleserver.GeneInterface.IChooseContent;
import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.BitmapUtil;
import com.fenrotix.uncleserver.Utils.ChangeScrollView;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.DensityUtils;
import com.fenrotix.uncleserver.Utils.GlideCircleTransform;
import com.fenrotix.uncleserver.Utils.IPhotoPicker;
import com.fenrotix.uncleserver.Utils.ImageViewPlus;
import com.fenrotix.uncleserver.Utils.MyToast;
import com.fenrotix.uncleserver.Utils.PhotoPicker;
import com.fenrotix.uncleserver.Utils.SoftKeyBoardListener;
import com.fenrotix.uncleserver.Utils.ToastUtil;
import com.fenrotix.uncleserver.Utils.Wheel.BannerImageViewHolder;
import com.fenrotix.uncleserver.Utils.pickerview.TimePickerView;
import com.fenrotix.uncleserver.data.model.Address;
import com.fenrotix.uncleserver.data.model.Aunt;
import com.fenrotix.uncleserver.data.model.AuntDetail;
import com.fenrotix.uncleserver.data.model.BookOrderInfo;
import com.fenrotix.uncleserver.data.model.Company;
import com.fenrotix.uncleserver.data.model.CompanyDetail;
import com.fenrotix.uncleserver.data.model.ListAunt;
import com.fenrotix.uncleserver.data.model.ServerPictureValue;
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
import com.fenrotix.uncleserver.view.SeverChange.PlacePicker;
import com.fenrotix.uncleserver.view.base.BaseActivity;
import com.fenrotix.uncleserver.view.base.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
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

public class ServeWastelandActivity extends BaseActivity implements LocationSource, AMapLocationListener, ServeChooseDialog.CallBackListener {
    private ImageView gotoTopImage;
    private FrameLayout back;
    private RelativeLayout min_rl, hour_rl, day_rl, month_rl, time_rl, chooseaunt_rl, upload_rl, place_rl, pay_rl;
    private TextView setaddress_tv, explain_tv, familyclean, companyclean, date_tv, realplace, placetitle, chooseaunt_tv, upload_tv, pay_tv, title_tv, myprice_tv, show_v_tv;
    private EditText remark_et, claenarea_et;
    private LinearLayout photo_ll, chooseaunt_ll;
    private ImageView addphoto;
    private RecyclerView clean_rv;
    private CleanRVAdapter cleanRVAdapter;
    private AMap aMap;
    private MapView mapView;
    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    private Marker mLocationMarker;
    private GeocodeSearch geocoderSearch;
    private LatLonPoint searchLatlonPoint;
    private boolean isItemClickAction;
    private boolean isInputKeySearch;
    /**
     * Year, month, day, hour and minute of the visit, kept twice. The strings come from
     * CommonUtils.getNewTime and are parsed into the ints. The time picker rewrites the ints, and
     * booking zero-pads them into server_time.
     */
    private String curYear;
    private String months, days, hours, mins;
    /**
     * Number of days ahead the time picker may reach, as text from CommonUtils.GetServerDays. It
     * stays null until that callback runs, and a date_tv click in that state only asks for it
     * again.
     */
    private String go_days;
    private int year, month, day, hour, min;
    /**
     * Defaults to "1" and falls back to "1" when the intent carries no value. Only "1" installs
     * the marker-click chooser in init, and "2" hides the chooser row in onResume.
     */
    private String book_type = "1";
    private Company chooseCompany;
    private List<File> photoFileList;
    private Aunt chooseAunt;
    private Address address;
    private String addressid;
    private String serverid;
    private String thirdids;
    /**
     * Longitude (lots) and latitude (lats) sent to getAuntList. They come from the chosen address,
     * or from the device position while address is still null.
     */
    private double lots, lats;
    /**
     * False when the intent fixed an AuntDetail or a company. In that state address changes keep
     * the current choice, and the chooser row and map markers cannot replace it.
     */
    private boolean canChoose = true;
    /**
     * Comma-joined file ids, appended as uploads register. booking rebuilds this from picidList
     * before sending, so only picidList decides what is posted.
     */
    private StringBuilder picids = new StringBuilder();
    private List<String> picidList = new ArrayList<>();
    /**
     * Maps each picked file to its registered id, so that removing a photo by index can also drop
     * the matching id from picidList.
     */
    private Map<File, String> filePicids = new HashMap<>();
    private List<GetThirdCategoryResult.First.Second> cleanContentList;
    private String back_type;
    private List<ImageView> photoList;
    private List<String> bannerUrlList;
    /**
     * Copied from the address. A value of 1 blocks booking when neither an aunt nor a company is
     * chosen.
     */
    private int fast_state;
    private PhotoPickerDialog mDialog;
    private PhotoPicker mPhotoPicker;
    private TimePickerView.Type type = TimePickerView.Type.MONTH_DAY_HOUR_MIN;
    private PlacePicker placePicker;
    private ConvenientBanner banner_iv;
    /**
     * Read from the intent with a default of 1. Only 0 shows the photo upload row.
     */
    private int needpic;
    private String home = "";
    private boolean isFirstAdd = true;
    private String city;
    private String title;
    private ServeChooseDialog serveChooseDialog;
    private TabLayout show_out_tab;
    private TabLayout show_in_tab;
    private LinearLayout show_in_vv, show_out_vv;
    private ChangeScrollView sll_vv;
    private LinearLayout pic_1_im_ll, pic_2_im_ll, pic_3_im_ll;
    /**
     * Guard flags for the scroll/tab sync. Each is true only while its action runs, so the scroll
     * listener and the tab listeners do not drive each other in a loop.
     */
    private boolean isIn_top_to = false;
    private boolean isIn_tab_select = false;
    private boolean isIn_scroll = false;
    private SoftKeyBoardListener softKeyBoardListener;
    /**
     * The three picture sections, indexed the same way as the tab positions 0 to 2. rollToImage
     * scrolls to them and fillImage appends into them.
     */
    private LinearLayout[] imageViews;

    /**
     * EventBus handler for an address picked in PlacePicker, delivered on the main thread. It
     * first applies the address to every field the booking and the requests read. After that,
     * isChange() selects between a local update (map and markers) and a city switch that updates
     * the app-wide user and location state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void serveChooseCall(AddressChooseEvent event) {
        Address mAddress = event.getCurrentAddress();
        address = event.getCurrentAddress();
        realplace.setVisibility(View.VISIBLE);
        placetitle.setVisibility(View.VISIBLE);
        setaddress_tv.setVisibility(View.GONE);
        addressid = address.getAddressid();
        realplace.setText(address.getAddressdetail());
        placetitle.setText(address.getAddressname());
        fast_state = address.getFast_state();
        lats = Double.parseDouble(address.getLatitude());
        lots = Double.parseDouble(address.getLongitude());
        city = address.getArea();
        // These four calls read the fields just assigned, so they must stay after the assignments.
        // The three requests are enqueued here, and their responses arrive on the main thread
        // after this handler has returned.
        getAuntList();
        getOrderDepositeprice();
        getOrderPic();
        setPayEnable();

        // The late-time request is chained inside the days callback, so both refresh for the new
        // city, in that order.
        CommonUtils.GetServerDays(this, serverid, city, new CommonUtils.setServerDaysinterface() {
            @Override
            public void ServerDays(String days) {
                go_days = days;
                getNewOrderLateTime(ServeWastelandActivity.this);
            }
        });
        // Same-city change. This clears the map, and the aunt markers requested above are drawn
        // when their response arrives later. The user's choice is dropped only when canChoose
        // allows it.
        if (!event.isChange()) {
            placePicker.dismiss();
            String cityInfo = CommonUtils.getCityInfo(mAddress.getProvience(), mAddress.getCity(), mAddress.getArea());
            CommonUtils.upLoadCityInfo(mBaseActivity, cityInfo);
            if (canChoose) {
                chooseCompany = null;
                chooseAunt = null;
                chooseaunt_ll.removeAllViews();
                chooseaunt_tv.setVisibility(View.VISIBLE);
                chooseaunt_ll.setVisibility(View.GONE);
            }
            // aMap.clear() removes every marker and overlay. The aunt and company markers are
            // drawn again by the getAuntList response enqueued above, which always arrives after
            // this clear.
            aMap.clear();
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lats, lots), 16));
            LatLng latlng = new LatLng(lats, lots);
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 16));
            // mLocationMarker is removed and replaced so that there is at most one place marker,
            // at the new address.
            if (mLocationMarker != null) {
                mLocationMarker.remove();
            }
            mLocationMarker = aMap.addMarker(new MarkerOptions()
                    .position(latlng)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.place_logo)));
        } else {
            //构建城市
            Constants.city = mAddress.getArea();
            // City switch. The address is written into MyApplication's user info and coordinates,
            // and HomeMessageEvent tells other subscribers about the new area.
            MyApplication.mUserInfo.setAreaName(mAddress.getArea() + "(" + mAddress.getCity() + ")");
            MyApplication.mUserInfo.setBig_city(mAddress.getCity());
            MyApplication.mUserInfo.setAoiName(mAddress.getAddressname());
            MyApplication.mUserInfo.setArea(mAddress.getArea());
            MyApplication.latitude = Double.parseDouble(mAddress.getLatitude());
            MyApplication.longitude = Double.parseDouble(mAddress.getLongitude());

            EventBus.getDefault().post(new HomeMessageEvent(mAddress.getArea(), mAddress.getArea() + "(" + mAddress.getCity() + ")", true));
            String string = getResources().getString(R.string.change_price);
            CommonUtils.showCenterToast(mBaseActivity, string, 0);
            // && binds tighter than ||. So MainActivity opens with "toHome" when serverid is "22"
            // or "26" (checked non-empty first), or when thirdids is "181", or when serverid is
            // "31". In every case the picker is dismissed.
            if (!TextUtils.isEmpty(serverid) && (serverid.equals("22") || serverid.equals("26")) || "181".equals(thirdids) || "31".equals(serverid)) {
                placePicker.dismiss();
                startActivity(new Intent(mBaseActivity, MainActivity.class).putExtra("toHome", "toHome"));
            } else {
                placePicker.dismiss();
            }

        }

    }

    /**
     * Recomputes the default visit time from CommonUtils.getNewTime(serverid). Slots 0 to 4 are
     * month, day, hour, minute and year. date_tv shows "year-month-day", then the week text, then
     * "hour:minute", with no separators between those three parts. It overwrites any time the user
     * picked, and it runs after a late-time refresh and after a server error code "110".
     */
    private void refreshTime() {
        String[] serverTime = CommonUtils.getNewTime(serverid);
        months = serverTime[0];
        days = serverTime[1];
        hours = serverTime[2];
        mins = serverTime[3];
        curYear = serverTime[4];

        year = Integer.parseInt(curYear);
        month = Integer.parseInt(months);
        day = Integer.parseInt(days);
        hour = Integer.parseInt(hours);
        min = Integer.parseInt(mins);

        Calendar curCal = CommonUtils.getCalendarYMD(year, month, day);
        String week = CommonUtils.getWeek(curCal.getTime());
        String curDate = curYear + "-" + months + "-" + days + week + hours + ":" + mins;
        date_tv.setText(curDate);
    }

    /**
     * Fetches the order late times for the current city and stores them in
     * MyApplication.clean_latetime and maintain_latetime. Only a non-empty result triggers
     * refreshTime. Errors and network failures are ignored and leave the shown time unchanged.
     */
    public void getNewOrderLateTime(final Context context) {

        GetNewOrderLateTime service = CommonUtils.buildRetrofit("https://api.service.example/api/", context).create(GetNewOrderLateTime.class);
        GetNewOrderLateTimeParams params = new GetNewOrderLateTimeParams();
        // This screen's city (the chosen address's) is sent. TextUtils.isEmpty covers both null
        // and "", so either falls back to Constants.DEFAULT_CITY.
        if (TextUtils.isEmpty(city)) {
            params.setCity(Constants.DEFAULT_CITY);
        } else {
            params.setCity(city);
        }
        params.initAccesskey();
        service.getNewOrderLateTime(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(context, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        if (!CommonUtils.isEmpty(result.getResult())) {
                            Gson gson = new Gson();
                            NewOrderLateTimeResult latetimeResult = gson.fromJson(result.getResult(), NewOrderLateTimeResult.class);
                            MyApplication.clean_latetime = latetimeResult.getLatetime();
                            MyApplication.maintain_latetime = latetimeResult.getMaintain_latetime();
                            refreshTime();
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
     * Retrofit form POST. CommonUtils.getPostMap turns each params object into the form fields.
     */
    private interface GetNewOrderLateTime {
        @FormUrlEncoded
        @POST("system/getOrderLateTime")
        Call<BaseResult> getNewOrderLateTime(@FieldMap Map<String, Object> params);
    }

    /**
     * Opens NewChooseAuntActivity with request code 200, passing the current coordinates as
     * strings along with the city and ids. The cast on null selects the putExtra(String, String)
     * overload, so "servertime" is stored as a null String.
     */
    private void switchToServerlist() {
        Intent intent = new Intent(ServeWastelandActivity.this, NewChooseAuntActivity.class);
        if (chooseAunt != null)
            intent.putExtra("aunt", chooseAunt);
        startActivityForResult(intent.putExtra("longitude", "" + lots)
                        .putExtra("city", city)
                        .putExtra("latitude", "" + lats)
                        .putExtra("serverid", serverid)
                        .putExtra("thirdids", thirdids)
                        .putExtra("servertime", (String) null),
                200);
    }

    /**
     * Inflates the layout, starts the map and asks for the camera and storage permissions.
     * requestWindowFeature has to come before setContentView. mapView.onCreate has to come before
     * init, which calls getMap.
     */
    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        // Registered here and unregistered in onDestroy. AddressChooseEvent can therefore reach
        // serveChooseCall for the whole life of the activity.
        EventBus.getDefault().register(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_serve_wasteland);
        mapView = findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);
        init();
        // The my-location dot uses a custom icon with a transparent stroke and fill, so the
        // accuracy circle is not drawn.
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.serve_map));
        myLocationStyle.strokeColor(android.R.color.transparent);
        myLocationStyle.strokeWidth(0);
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);
        aMap.setMyLocationStyle(myLocationStyle);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        List<String> permissions = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(mBaseActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.CAMERA);
        }
        // READ_EXTERNAL_STORAGE exists as a runtime permission from API 16, hence the version
        // check. The missing permissions are asked for together with code 2.
        if (ContextCompat.checkSelfPermission(mBaseActivity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (!permissions.isEmpty()) {
            // The ungranted permissions are requested in one dialog. Nothing in this file handles
            // the answer.
            ActivityCompat.requestPermissions(mBaseActivity, permissions.toArray(new String[permissions.size()]), 2);
        }

        familyclean = findViewById(R.id.familycleancontent_tv);
        companyclean = findViewById(R.id.companycleancontent_tv);
        setaddress_tv = findViewById(R.id.setaddress_tv);
        placetitle = findViewById(R.id.placetitle_tv);
        realplace = findViewById(R.id.realplace_tv);
        chooseaunt_rl = findViewById(R.id.hc_chooseaunt_rl);
        chooseaunt_tv = findViewById(R.id.hc_chooseauntcontent_tv);
        chooseaunt_ll = findViewById(R.id.chooseaunt_ll);
        upload_tv = findViewById(R.id.hc_uploadcontent_tv);
        photo_ll = findViewById(R.id.photo_ll);
        addphoto = findViewById(R.id.addphoto_iv);
        pay_tv = findViewById(R.id.pay_tv);
        title_tv = findViewById(R.id.title_tv);
        date_tv = findViewById(R.id.date_tv);
        banner_iv = findViewById(R.id.banner_iv);
        myprice_tv = findViewById(R.id.myprice_tv);
        pay_rl = findViewById(R.id.pay_rl);
        back = findViewById(R.id.back);
        remark_et = findViewById(R.id.hc_remark_et);
        claenarea_et = findViewById(R.id.cleanarea_et);
        upload_rl = findViewById(R.id.hc_upload_rl);
        time_rl = findViewById(R.id.time_rl);
        min_rl = findViewById(R.id.min_rl);
        hour_rl = findViewById(R.id.hour_rl);
        day_rl = findViewById(R.id.day_rl);
        month_rl = findViewById(R.id.month_rl);
        place_rl = findViewById(R.id.place_rl);
        clean_rv = findViewById(R.id.cleantype_rv);
        explain_tv = findViewById(R.id.explain_tv);
        show_in_vv = findViewById(R.id.show_in_vv);
        show_out_vv = findViewById(R.id.show_out_vv);
        sll_vv = findViewById(R.id.sll_vv);
        pic_1_im_ll = findViewById(R.id.pic_1_im_ll);
        pic_2_im_ll = findViewById(R.id.pic_2_im_ll);
        pic_3_im_ll = findViewById(R.id.pic_3_im_ll);
        // The three section layouts go into an array in tab order, so a tab position can index the
        // section directly.
        imageViews = new LinearLayout[3];
        imageViews[0] = pic_1_im_ll;
        imageViews[1] = pic_2_im_ll;
        imageViews[2] = pic_3_im_ll;
        show_out_tab = findViewById(R.id.show_out_tab);
        show_in_tab = findViewById(R.id.show_in_tab);
        // Posted to the view's message queue so the indicator width is set after the tab views are
        // attached, rather than during findViews.
        show_out_tab.post(new Runnable() {
            @Override
            public void run() {
                CommonUtils.setIndicator(show_out_tab, 18, 18);
            }
        });
        show_in_tab.post(new Runnable() {
            @Override
            public void run() {
                CommonUtils.setIndicator(show_in_tab, 18, 18);
            }
        });

        gotoTopImage = findViewById(R.id.bt_to_top);
        // isIn_top_to is true only while scrollTo runs. A scroll callback raised inside it
        // therefore skips the show_out_vv toggle, and show_out_vv is hidden explicitly afterwards.
        gotoTopImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isIn_top_to = true;
                sll_vv.scrollTo(0, 0);
                show_out_vv.setVisibility(View.GONE);
                isIn_top_to = false;
            }
        });
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        serverid = getIntent().getStringExtra("serverid");
        title = getIntent().getStringExtra("title");
        book_type = getIntent().getStringExtra("book_type");
        needpic = getIntent().getIntExtra("needpic", 1);
        home = getIntent().getStringExtra("home");
        if (book_type == null)
            book_type = "1";
        Serializable aunt = getIntent().getSerializableExtra("aunt");
        if (aunt != null && aunt instanceof ListAunt) {
            ListAunt listAunt = (ListAunt) aunt;
            // ListAunt already carries an int id and a string age, so the values pass straight
            // into Aunt. The AuntDetail branch below parses its id to int and turns its age into a
            // string.
            chooseAunt = new Aunt(listAunt.getAuntid(), listAunt.getPicurl(), listAunt.getName(), listAunt.getOrigin_place(), listAunt.getScore(), listAunt.getAge());
            canChoose = true;
        }

        if (aunt != null && aunt instanceof AuntDetail) {
            AuntDetail auntDetail = (AuntDetail) aunt;
            chooseAunt = new Aunt(Integer.parseInt(auntDetail.getAuntid()), auntDetail.getAvatarurl(), auntDetail.getName(), auntDetail.getOrigin_place(), auntDetail.getScore(), auntDetail.getAge() + "");
            canChoose = false;
        }
        CompanyDetail company = (CompanyDetail) getIntent().getSerializableExtra("company");
        if (company != null) {
            chooseCompany = new Company(company.getCompanyid(), company.getLogo_url(), company.getName());
            canChoose = false;
        }

        back_type = getIntent().getStringExtra("back_type");
    }

    @Override
    protected void initViews() {
        super.initViews();
        city = Constants.city;
        setSoftKeyBoardListener();
        cleanContentList = new ArrayList<>();
        photoFileList = new ArrayList<>();
        photoList = new ArrayList<>();
        serveChooseDialog = new ServeChooseDialog(this, this);

        // The photo upload row is shown only when needpic is 0.
        if (needpic == 0) {
            upload_rl.setVisibility(View.VISIBLE);
        } else {
            upload_rl.setVisibility(View.GONE);
        }
        // An aunt fixed by the intent is shown as a 75-pixel circular avatar followed by her name.
        // A company gets only its logo below.
        if (chooseAunt != null) {
            chooseaunt_tv.setVisibility(View.GONE);
            chooseaunt_ll.setVisibility(View.VISIBLE);
            chooseaunt_ll.removeAllViews();
            ImageViewPlus view = new ImageViewPlus(this);
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(75, 75);
            linearParams.setMargins(7, 0, 0, 0);// 通过自定义坐标来放置你的控件
            view.setLayoutParams(linearParams);
            Glide.with(this).load(chooseAunt.getAvatarurl()).transform(new GlideCircleTransform(mBaseActivity))
                    .error(R.mipmap.avataurl_default)
                    .placeholder(R.mipmap.avataurl_default)
                    .into(view);
            chooseaunt_ll.addView(view);
            TextView textView = new TextView(this);
            LinearLayout.LayoutParams linearParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            linearParams1.setMargins(7, 0, 0, 0);// 通过自定义坐标来放置你的控件
            textView.setLayoutParams(linearParams1);
            textView.setText(chooseAunt.getName());
            chooseaunt_ll.addView(textView);


        }
        if (chooseCompany != null) {
            chooseaunt_tv.setVisibility(View.GONE);
            chooseaunt_ll.setVisibility(View.VISIBLE);
            ImageViewPlus view = new ImageViewPlus(this);
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(75, 75);
            linearParams.setMargins(7, 0, 0, 0);// 通过自定义坐标来放置你的控件
            view.setLayoutParams(linearParams);
            Glide.with(this).load(chooseCompany.getLogourl()).transform(new GlideCircleTransform(mBaseActivity))
                    .error(R.mipmap.avataurl_default)
                    .placeholder(R.mipmap.avataurl_default)
                    .into(view);
            chooseaunt_ll.addView(view);
        }
        // Family cleaning starts selected. booking maps the selected option to foodselect.
        familyclean.setSelected(true);
        familyclean.setTextColor(Color.parseColor("#5E93F9"));
        companyclean.setSelected(false);
        companyclean.setTextColor(Color.BLACK);
        cleanRVAdapter = new CleanRVAdapter();
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        // The grid has 3 columns, and a name longer than 6 characters takes 2 of them. For
        // example, a 7-character name gets span 2 and a 4-character name gets span 1.
        // cleanContentList must stay the same list the adapter shows, or positions would not
        // match.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int spanSize = 1;
                GetThirdCategoryResult.First.Second second = cleanContentList.get(position);
                if (second.getName().length() > 6) {
                    spanSize = 2;
                }
                return spanSize;
            }
        });
        clean_rv.setLayoutManager(manager);
        clean_rv.setAdapter(cleanRVAdapter);
        // Same computation as refreshTime, run once here for the first display.
        String[] serverTime = CommonUtils.getNewTime(serverid);
        months = serverTime[0];
        days = serverTime[1];
        hours = serverTime[2];
        mins = serverTime[3];
        curYear = serverTime[4];

        year = Integer.parseInt(curYear);
        month = Integer.parseInt(months);
        day = Integer.parseInt(days);
        hour = Integer.parseInt(hours);
        min = Integer.parseInt(mins);

        Calendar curCal = CommonUtils.getCalendarYMD(year, month, day);
        String week = CommonUtils.getWeek(curCal.getTime());
        String curDate = curYear + "-" + months + "-" + days + week + hours + ":" + mins;
        date_tv.setText(curDate);

        if (title != null) {
            title_tv.setText(title);
        }
        setaddress_tv.setVisibility(View.GONE);
        // Asks for a default address for this service. A null result leaves the "set address"
        // prompt visible. A non-null result goes through initAddress, which accepts it only if it
        // is in the current city.
        CommonUtils.getAddress(this, serverid, new CommonUtils.SetDefaultAddressInterface() {
            @Override
            public void setDefaultAddress(Address mAddress) {
                if (mAddress != null) {
                    initAddress(mAddress);
                } else {
                    setaddress_tv.setVisibility(View.VISIBLE);
                }
            }
        });
        getOrderPic();
        getOrderDepositeprice();

        // Only stores go_days here. Unlike the address-change paths, it does not chain a late-time
        // request.
        CommonUtils.GetServerDays(this, serverid, city, new CommonUtils.setServerDaysinterface() {
            @Override
            public void ServerDays(String days) {
                go_days = days;
            }
        });
        // The back-to-top button appears once scroll offset t reaches the y of show_in_vv. The
        // same condition shows the floating tab bar, except during a programmatic scroll or a tab
        // tap, or while show_in_vv has not been laid out (y is 0).
        sll_vv.setScrollChangeListener(new ChangeScrollView.ScrollChangedListener() {
            @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onScrollChangedListener(int l, int t, int oldl, int oldt) {

                if (t >= show_in_vv.getY()) {
                    gotoTopImage.setVisibility(View.VISIBLE);
                } else {
                    gotoTopImage.setVisibility(View.GONE);
                }
                isIn_scroll = true;
                if (!isIn_top_to && !isIn_tab_select) {
                    if (show_in_vv.getY() != 0 && t >= show_in_vv.getY()) {
                        show_out_vv.setVisibility(View.VISIBLE);

                    } else {
                        show_out_vv.setVisibility(View.GONE);
                    }
                }

                // Selects the tab for the section that contains t. For example, a t between the y
                // of pic_1 and the y of pic_2 selects tab 0 in both bars. isIn_scroll is true
                // during these select() calls, so rollToImage ignores them.
                if (!isIn_tab_select) {
                    if (t >= pic_1_im_ll.getY() && t < pic_2_im_ll.getY()) {
                        show_out_tab.getTabAt(0).select();
                        show_in_tab.getTabAt(0).select();
                    } else if (t >= pic_2_im_ll.getY() && t < pic_3_im_ll.getY()) {
                        show_out_tab.getTabAt(1).select();
                        show_in_tab.getTabAt(1).select();
                    } else if (t >= pic_3_im_ll.getY()) {
                        show_out_tab.getTabAt(2).select();
                        show_in_tab.getTabAt(2).select();
                    }
                }
                isIn_scroll = false;
            }
        });
        show_out_tab.addOnTabSelectedListener(tabSelectedListener_out);
        show_in_tab.addOnTabSelectedListener(tabSelectedListener_in);

        banner_iv.setPageIndicator(new int[]{R.mipmap.banner_point_select, R.mipmap.banner_point_unselect});
        banner_iv.setPointViewVisible(true);
    }

    /**
     * Hides the bottom pay bar while the soft keyboard is open and shows it again when the
     * keyboard closes.
     */
    private void setSoftKeyBoardListener() {
        softKeyBoardListener = new SoftKeyBoardListener(this);
        softKeyBoardListener.setOnSoftKeyBoardChangeListener(new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                pay_rl.setVisibility(View.GONE);
            }

            @Override
            public void keyBoardHide(int height) {
                pay_rl.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Scrolls to the top of section position and aligns both tab strips. It does nothing while
     * isIn_scroll is set, so a tab selected by the scroll listener does not start another scroll.
     */
    private void rollToImage(int position, TabLayout tabLayout) {
        if (!isIn_scroll) {
            if (tabLayout == show_in_tab) {
                show_out_tab.setScrollPosition(position, 0f, true);
                show_in_tab.setScrollPosition(position, 0f, true);
                sll_vv.smoothScrollTo(0, imageViews[position].getTop());
            } else if (tabLayout == show_out_tab) {
                show_in_tab.setScrollPosition(position, 0f, true);
                show_out_tab.setScrollPosition(position, 0f, true);
                sll_vv.smoothScrollTo(0, imageViews[position].getTop());
            }
        }
    }

    /**
     * isIn_tab_select is set while rollToImage runs, so the scroll listener does not reselect tabs
     * in response to its own smooth scroll.
     */
    TabLayout.OnTabSelectedListener tabSelectedListener_out = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            isIn_tab_select = true;
            rollToImage(tab.getPosition(), show_out_tab);
            isIn_tab_select = false;
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    TabLayout.OnTabSelectedListener tabSelectedListener_in = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            isIn_tab_select = true;
            rollToImage(tab.getPosition(), show_in_tab);
            isIn_tab_select = false;
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    };

    /**
     * Applies a default address only if its area equals Constants.city. Otherwise it keeps the
     * prompt visible. Unlike the other address paths, it reloads only the aunt list and the pay
     * state, not the price, pictures or service days.
     */
    private void initAddress(Address mAddress) {
        if (mAddress.getArea().equals(Constants.city)) {
            address = mAddress;
            realplace.setVisibility(View.VISIBLE);
            placetitle.setVisibility(View.VISIBLE);
            setaddress_tv.setVisibility(View.GONE);
            addressid = address.getAddressid();
            realplace.setText(address.getAddressdetail());
            placetitle.setText(address.getAddressname());
            lats = Double.parseDouble(address.getLatitude());
            lots = Double.parseDouble(address.getLongitude());
            city = address.getArea();
            fast_state = address.getFast_state();
            // The camera moves before aMap.clear(), and again after it. Clearing removes old aunt
            // and company markers, which getAuntList redraws for the new coordinates.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lats, lots), 16));
            LatLng latlng = new LatLng(lats, lots);
            aMap.clear();
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 16));
            if (mLocationMarker != null) {
                mLocationMarker.remove();
            }
            mLocationMarker = aMap.addMarker(new MarkerOptions()
                    .position(latlng)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.place_logo)));
            getAuntList();
            setPayEnable();
        } else {
            realplace.setVisibility(View.GONE);
            placetitle.setVisibility(View.GONE);
            setaddress_tv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        claenarea_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // substring(0) returns the whole text, so only an entry that is exactly "." is
                // cleared, and a dot typed after a digit stays.
                if (s.toString().substring(0).equals(".")) {
                    claenarea_et.setText("");
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // back_type "1" opens MainActivity before finishing. A null, empty or any other
                // value just finishes.
                if (TextUtils.isEmpty(back_type)) {
                    finish();
                } else if (back_type.equals("1")) {
                    startActivity(new Intent(ServeWastelandActivity.this, MainActivity.class));
                    finish();
                } else {
                    finish();
                }
            }
        });
        place_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkGoLogin gates the picker. A new PlacePicker is built on each click with the
                // current address, and its choice comes back through serveChooseCall.
                if (mBaseActivity.checkGoLogin()) {
                    placePicker = new PlacePicker(mBaseActivity, serverid, address);
                    placePicker.show();
                }
            }
        });

        // The two toggles are mutually exclusive through setSelected. booking sends "1" for
        // companyclean and "2" for familyclean.
        companyclean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                companyclean.setSelected(true);
                companyclean.setTextColor(Color.parseColor("#5E93F9"));
                familyclean.setSelected(false);
                familyclean.setTextColor(Color.BLACK);
            }
        });
        familyclean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                familyclean.setSelected(true);
                familyclean.setTextColor(Color.parseColor("#5E93F9"));
                companyclean.setSelected(false);
                companyclean.setTextColor(Color.BLACK);
            }
        });

        date_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calendar months are 0-based, so month - 1 marks the stored visit time. The year
                // is always the current one.
                Calendar oldCal = Calendar.getInstance();
                oldCal.set(oldCal.get(Calendar.YEAR), month - 1, day, hour, min);
                Calendar futureCal = Calendar.getInstance();
                // Upper bound = today + go_days. Until GetServerDays has delivered go_days, the
                // picker is not opened and the days are asked for again.
                if (TextUtils.isEmpty(go_days)) {
                    MyToast.makeText(ServeWastelandActivity.this, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
                    CommonUtils.GetServerDays(ServeWastelandActivity.this, serverid, city, new CommonUtils.setServerDaysinterface() {
                        @Override
                        public void ServerDays(String days) {
                            go_days = days;
                        }
                    });
                    return;
                }
                // For example, a go_days of "7" allows a pick from now up to 7 days ahead. A
                // non-numeric go_days would throw from parseInt.
                futureCal.add(Calendar.DATE, Integer.parseInt(go_days));

                // Once the range crosses into a new year, the picker adds a year column and uses a
                // smaller text size (14 instead of 22). The type field keeps that value for later
                // clicks.
                if (futureCal.get(Calendar.YEAR) > oldCal.get(Calendar.YEAR)) {
                    type = TimePickerView.Type.YEAR_MONTH_DAY_HOUR_MIN;
                }
                new TimePickerView.Builder(ServeWastelandActivity.this, new TimePickerView.OnTimeSelectListener() {
                    @RequiresApi(api = Build.VERSION_CODES.O)
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        // The split expects getTimeFormat to give a date part and a time part
                        // separated by one space, as year-month-day and hour:minute. The picked
                        // values replace the int fields that booking reads.
                        String timeFormat = CommonUtils.getTimeFormat(date, "");
                        String[] strings = timeFormat.split(" ");
                        String[] day_str = strings[0].split("-");
                        String[] time_str = strings[1].split("\\:");

                        String monthStr = day_str[1];
                        String dayStr = day_str[2];
                        String hourStr = time_str[0];
                        String minStr = time_str[1];

                        month = Integer.parseInt(monthStr);
                        day = Integer.parseInt(dayStr);
                        hour = Integer.parseInt(hourStr);
                        min = Integer.parseInt(minStr);
                        // The year comes from the picked date, which carries its year even
                        // when the picker shows no year column.
                        year = Integer.parseInt(day_str[0]);
                        String week = CommonUtils.getWeek(CommonUtils.getDateFormat(year + "-" + month + "-" + day, "yyyy-MM-dd"));
                        date_tv.setText(year + "-" + monthStr + "-" + dayStr + week + hourStr + ":" + minStr);
                    }
                }).setType(type).setContentSize(type == TimePickerView.Type.YEAR_MONTH_DAY_HOUR_MIN ? 14 : 22).setDate(oldCal).setRangDate(Calendar.getInstance(), futureCal).isCyclic(false).setSubmitColor(Color.WHITE).setTitleText("上门时间").build().show();
            }
        });

        // The aunt list opens only when the choice is not locked and an address exists, because
        // the list request needs its coordinates.
        chooseaunt_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (canChoose) {

                    if (address == null) {
                        MyToast.makeText(mBaseActivity, "请先选择地址", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    switchToServerlist();
                }
            }
        });

        // The PhotoPicker is built lazily on the first tap and reused. Each returned file is added
        // to photoFileList, previewed by doUpImage and uploaded through getUploadToken. The upload
        // receives the picked file itself, not the downscaled copy.
        upload_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPhotoPicker == null) {
                    mPhotoPicker = new PhotoPicker(mBaseActivity);
                    mPhotoPicker.enableCrop(false);
                    mPhotoPicker.setReturnType(IPhotoPicker.ReturnType.File);
                    mPhotoPicker.setOnBitmapListener(new IPhotoPicker.BitmapListener() {
                        @Override
                        public void getBitmap(Bitmap bitmap) {

                        }

                        @Override
                        public void getFile(File file) {
                            photoFileList.add(file);
                            doUpImage(file);
                            getUploadToken(file, ServeWastelandActivity.this);

                        }
                    });
                }

                // Option 0 opens the camera and option 1 the gallery. Results reach the picker
                // through onActivityResult.
                CommonUtils.showPic(mBaseActivity, Arrays.asList("拍照", "相册"), new IChooseContent<List<String>>() {
                    @Override
                    public void chooseContent(List<String> data, int position) {
                        if (position == 0) {
                            mPhotoPicker.cameraPicker();
                        } else if (position == 1) {
                            mPhotoPicker.imagePicker();
                        }
                    }
                }, "上传照片");
            }
        });
        pay_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 快速下单（未选择阿姨或公司）时，该地址需支持快速下单
                if (fast_state == 1 && (chooseCompany == null && chooseAunt == null)) {
                    MyToast.makeText(ServeWastelandActivity.this, "该地址暂不支持快速下单", Toast.LENGTH_SHORT).show();
                } else {
                    booking();
                }

            }
        });
        explain_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int top = show_in_vv.getTop();
                sll_vv.scrollTo(0, top);
            }
        });
    }

    /**
     * Prepares a preview file off the main thread. Files over 200 KB are decoded smaller, turned
     * upright from EXIF and re-encoded as JPEG at quality 60 in Settings.TEMP_PATH. Smaller files
     * pass through unchanged. The subscriber runs on the main thread and appends a 50-pixel
     * thumbnail to photo_ll and photoList.
     */
    private void doUpImage(File file) {
        Observable.create(new Observable.OnSubscribe<File>() {
            @Override
            public void call(Subscriber<? super File> subscriber) {
                if (file.length() > 200 * 1024) {
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    // The first decode reads only the dimensions. The second decode uses the
                    // sample size derived from them.
                    opts.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
                    int imageHeight = opts.outHeight;
                    int imageWidth = opts.outWidth;
                    int sampleSize = 1;
                    // The sample size is the smaller of the two rounded ratios against 1280x720.
                    // For a 4000x3000 image, the height ratio is round(3.125) = 3 and the width
                    // ratio is round(4.17) = 4, so sampleSize is 3. Images within both limits keep
                    // a size of 1.
                    if (imageHeight > 1280 || imageWidth > 720) {
                        int heightRatio = Math.round((float) imageHeight / (float) 1280);
                        int widthRatio = Math.round((float) imageWidth / (float) 720);
                        sampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
                    }
                    opts.inSampleSize = sampleSize;
                    opts.inJustDecodeBounds = false;
                    final Bitmap bm = BitmapFactory.decodeFile(file.getPath(), opts);

                    // Only 90, 180 and 270 EXIF orientations cause a rotation. Any other value, or
                    // an unreadable EXIF, leaves degree at 0 and the bitmap as decoded.
                    int degree = 0;
                    try {
                        ExifInterface exifInterface = new ExifInterface(file.getAbsolutePath());
                        int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                        switch (orientation) {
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
                    Bitmap newBitmap = bm;
                    if (degree != 0) {
                        newBitmap = BitmapUtil.rotateBitmap(bm, degree);
                    }
                    // A random UUID name means repeated picks never overwrite an earlier preview
                    // file.
                    File newfile = new File(Settings.TEMP_PATH, UUID.randomUUID() + ".jpg");
                    try {
                        FileOutputStream fos = new FileOutputStream(newfile);
                        newBitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos);
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    subscriber.onNext(newfile);
                    subscriber.onCompleted();
                } else {
                    subscriber.onNext(file);
                    subscriber.onCompleted();
                }

            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<File>() {
            @Override
            public void call(final File localfile) {
                upload_tv.setVisibility(View.GONE);
                photo_ll.setVisibility(View.VISIBLE);
                ImageViewPlus imageViewPlus = new ImageViewPlus(ServeWastelandActivity.this);
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(50, 50);
                linearParams.setMargins(22, 0, 0, 0);// 通过自定义坐标来放置你的控件
                imageViewPlus.setLayoutParams(linearParams);
                photoList.add(imageViewPlus);
                imageViewPlus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The id sent to BigPhotoActivity is the thumbnail's index plus one. The
                        // request-500 handler uses id - 1 for the lists and id itself as the
                        // photo_ll child index.
                        startActivityForResult(new Intent(ServeWastelandActivity.this, BigPhotoActivity.class).putExtra("photoFile", localfile).putExtra("id", photoList.indexOf(view) + 1), 500);
                    }
                });
                photo_ll.addView(imageViewPlus);
                Glide.with(mBaseActivity).load(localfile).fitCenter()
                        .placeholder(R.mipmap.avataurl_default)
                        .error(R.mipmap.avataurl_default)
                        .into(imageViewPlus);
            }
        });

    }

    /**
     * Validates and posts the order. The checks run in this order: address id, cleaning area, then
     * a selected service item, and each failure shows a toast and returns before any request. On
     * success, PayActivity opens with request code 600. Server code "110" and result 110 from
     * PayActivity both lead to refreshTime.
     */
    private void booking() {
        Booking service = CommonUtils.buildRetrofit("https://api.service.example/api/", mBaseActivity).create(Booking.class);
        BookingParams params = new BookingParams();
        params.setUserid(MyApplication.mUserInfo.getUserid() + "");
        params.setServerid(serverid);
        if (!CommonUtils.isEmpty(addressid)) {
            params.setAddressid(addressid);
        } else {
            MyToast.makeText(this, "请填写您的服务地址", Toast.LENGTH_LONG).show();
            return;
        }
        // pad turns each part into two digits, so server_time reads like "year-MM-dd HH:mm:00".
        // For example, month 3, day 9, hour 8 and min 5 become "03", "09", "08" and "05".
        Calendar curCal = Calendar.getInstance();
        String smonth = pad(month + "");
        String sday = pad(day + "");
        String shour = pad(hour + "");
        String smin = pad(min + "");
        int nowday = curCal.get(Calendar.DAY_OF_MONTH);
        // goHometip receives the chosen hour and runs before the request is sent.
        CommonUtils.goHometip(Integer.parseInt(shour), this);

        params.setServer_time(year + "-" + smonth + "-" + sday + " " + shour + ":" + smin + ":" + "00");
        // With neither an aunt nor a company chosen, book_type "2" is sent. Otherwise "1" is sent,
        // with aunt_type "1" and the aunt id, or aunt_type "2" and the company id.
        if (chooseAunt == null && chooseCompany == null) {
            params.setBook_type("2");
        } else {
            params.setBook_type("1");
        }
        params.setApp_type("1");
        if (chooseAunt != null) {
            params.setAunt_type("1");
            params.setAuntids("" + chooseAunt.getAuntid());
        }
        if (chooseCompany != null) {
            params.setAunt_type("2");
            params.setAuntids("" + chooseCompany.getCompanyid());
        }
        // The remark is optional and sent untrimmed. The cleaning area is required and goes into
        // reason_mark.
        if (!remark_et.getText().toString().trim().equals("")) {
            params.setBook(remark_et.getText().toString());
        }
        if (!claenarea_et.getText().toString().trim().equals("")) {
            params.setReason_mark(claenarea_et.getText().toString());
        } else {
            MyToast.makeText(this, "请输入保洁面积", Toast.LENGTH_SHORT).show();
            return;
        }

        // picids is rebuilt from picidList joined by commas, for example "a,b,c" for three ids.
        // Only photos whose registration finished have an id in picidList.
        if (!(photoFileList.size() == 0) && !(photoFileList.size() == 0)) {
            picids = new StringBuilder();
            for (int i = 0; i < picidList.size(); i++) {
                picids.append(picidList.get(i));
                if (i != picidList.size() - 1) {
                    picids.append(",");
                }
            }
            params.setPicids(picids.toString());
        }
        // chooseData holds at most one item, because the adapter keeps a single selection. "[]"
        // from Gson therefore means nothing is selected.
        List<String> cleanIdSelectList = new ArrayList<>();
        List<ThirdCategoryValue> thirdCategoryValueList = new ArrayList<>();
        for (int i = 0; i < cleanRVAdapter.getChooseData().size(); i++) {
            GetThirdCategoryResult.First.Second second = cleanRVAdapter.getChooseData().get(i);
            cleanIdSelectList.add("" + second.getId());
            ThirdCategoryValue categoryValue = new ThirdCategoryValue(second.getId(), second.getName(), second.getName(), second.getFid());
            thirdCategoryValueList.add(categoryValue);
        }
        Gson gson = new Gson();
        String thirdJson = gson.toJson(thirdCategoryValueList);
        if (!thirdJson.equals("[]")) {
            params.setThird_json(thirdJson);
        } else {
            MyToast.makeText(this, "请选择服务内容", Toast.LENGTH_SHORT).show();
            return;
        }
        StringBuilder foodselect = new StringBuilder();
        if (companyclean.isSelected())
            foodselect.append("1");
        if (familyclean.isSelected())
            foodselect.append("2");
        if (!foodselect.toString().equals("")) {
            params.setFoodselect(foodselect.toString());
        }
        params.initAccesskey();
        service.booking(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                // HandleNoToast leaves every message to this listener. On success, any message
                // other than the fixed success text is shown before PayActivity opens.
                ResultHandler.HandleNoToast(ServeWastelandActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        Gson gson1 = new Gson();
                        BookResult bookResult = gson1.fromJson(result.getResult(), BookResult.class);
                        BookOrderInfo bookOrderInfo = bookResult.getOrderInfo();
                        //跳转付款界面需要
                        if (!CommonUtils.isEmpty(result.getMessage()) && !"请求成功".equals(result.getMessage())) {
                            ToastUtil.show(mBaseActivity, result.getMessage());
                        }
                        startActivityForResult(new Intent(ServeWastelandActivity.this, com.fenrotix.uncleserver.view.Order.PayActivity.class)
                                .putExtra("orderInfo", bookOrderInfo)
                                .putExtra("serverid", serverid), 600);
                    }

                    @Override
                    public void onError(String code, String message) {
                        // Server code "110" here, and result code 110 from PayActivity (request
                        // 600), both lead to refreshTime. Other codes show the server's message.
                        if (code.equals("110")) {
                            refreshTime();
                        } else if (!CommonUtils.isEmpty(message)) {
                            ToastUtil.show(mBaseActivity, message);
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

    private interface Booking {
        @FormUrlEncoded
        @POST("order/booking")
        Call<BaseResult> booking(@FieldMap Map<String, Object> params);
    }

    /**
     * Prefixes "0" to values below 10. For example, "7" becomes "07" and "12" stays "12". The
     * input must be an integer string, or parseInt throws.
     */
    private String pad(String content) {
        return Integer.parseInt(content) < 10 ? "0" + content : content;
    }

    /**
     * Loads the banner URLs and the three picture sections for serverid and city. A null city
     * falls back to a fixed city name. This check tests only null, unlike the isEmpty check in
     * getNewOrderLateTime.
     */
    private void getOrderPic() {

        GetOrderPic service = CommonUtils.buildRetrofit("https://api.service.example/api/", this).create(GetOrderPic.class);
        GetServerCategoryParams params = new GetServerCategoryParams();
        params.setCity(city == null ? "诸暨市" : city);
        params.setCategoryid(serverid);
        params.initAccesskey();
        service.getOrderPic(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(ServeWastelandActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        Gson gson1 = new Gson();
                        ServerPictureValue pictureValue = gson1.fromJson(result.getResult(), ServerPictureValue.class);
                        // The banner gets its new page list first, then addPicIntoLine rebuilds
                        // the sections. Errors and failures leave the previous pictures shown.
                        bannerUrlList = pictureValue.getTopBanner();
                        banner_iv.setPages(new CBViewHolderCreator() {
                            @Override
                            public Object createHolder() {
                                return new BannerImageViewHolder();
                            }
                        }, bannerUrlList);
                        banner_iv.notifyDataSetChanged();
                        addPicIntoLine(pictureValue.getServerDetails());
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
     * Incremented by each addPicIntoLine. Image chains started before the increment stop at their
     * next callback, so a reload never mixes old and new pictures.
     */
    private int picLoadGeneration = 0;

    private void fillImage(final int num, final List<String> stringList, final int type) {
        // Loads the list one image at a time, appending each to section type in list order. A
        // failed load never reaches onResourceReady, so later images in that list are not added.
        // A chain from an earlier addPicIntoLine stops.
        if (num < stringList.size()) {
            final int generation = picLoadGeneration;
            Glide.with(mBaseActivity).load(stringList.get(num)).into(new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    if (generation != picLoadGeneration) return;
                    ImageView imageView = new ImageView(mBaseActivity);
                    imageView.setAdjustViewBounds(true);
                    imageView.setImageDrawable(resource);
                    // type is the section index into imageViews (0, 1 or 2), as passed by
                    // addPicIntoLine.
                    imageViews[type].addView(imageView);

                    fillImage(num + 1, stringList, type);
                }
            });
        }
    }

    /**
     * Empties all three sections, puts a 20 dp spacer at the top of each, then starts one image
     * chain per non-empty list. The three chains load in parallel, and within each section the
     * images keep their list order.
     */
    private void addPicIntoLine(ServerPictureValue.ServerDetailsBean details) {
        picLoadGeneration++;
        for (LinearLayout linearLayout : imageViews) {
            linearLayout.removeAllViews();
            View view = new View(mBaseActivity);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(mBaseActivity, 20));
            linearLayout.addView(view, layoutParams);
        }
        if (!(details.getServerContent() == null) && !(details.getServerContent().size() == 0)) {
            List<String> stringList = details.getServerContent();
            fillImage(0, stringList, 0);
        }
        if (!(details.getServerSecurity() == null) && !(details.getServerSecurity().size() == 0)) {
            List<String> stringList1 = details.getServerSecurity();
            fillImage(0, stringList1, 1);
        }
        if (!(details.getInstructions() == null) && !(details.getInstructions().size() == 0)) {
            List<String> stringList2 = details.getInstructions();
            fillImage(0, stringList2, 2);
        }
    }

    private interface GetOrderPic {
        @FormUrlEncoded
        @POST("order/getOrderPicture")
        Call<BaseResult> getOrderPic(@FieldMap Map<String, Object> params);
    }

    /**
     * Asks for the service price for serverid and city, with the same null-city fallback as
     * getOrderPic. On success, myprice_tv is updated through setSpannerText. Errors leave the old
     * price.
     */
    private void getOrderDepositeprice() {

        GetOrderDepositePrice service = CommonUtils.buildRetrofit("https://api.service.example/api/", this).create(GetOrderDepositePrice.class);
        GetServerCategoryParams params = new GetServerCategoryParams();
        params.setCity(city == null ? "诸暨市" : city);
        params.setCategoryid(serverid);
        params.initAccesskey();
        service.getOrderDepositePrice(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(ServeWastelandActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        Gson gson1 = new Gson();
                        BookingPicResult bookingPicResult = gson1.fromJson(result.getResult(), BookingPicResult.class);
                        //底部价格
                        CommonUtils.setSpannerText(myprice_tv, bookingPicResult.getSerprice());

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

    private interface GetOrderDepositePrice {
        @FormUrlEncoded
        @POST("order/getPrice")
        Call<BaseResult> getOrderDepositePrice(@FieldMap Map<String, Object> params);
    }

    /**
     * Gson fills this by the field names key and uptoken. The accessor names do not affect
     * parsing, and only uptoken is read.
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
     * A fresh upload token is requested for each picked file. Only onSuccess continues to the
     * upload. A server error stops the chain with no message, and the file never gets an id.
     */
    private void getUploadToken(File file, final Context context) {

        GetUploadToken service = CommonUtils.buildRetrofit("https://api.service.example/api/", context).create(GetUploadToken.class);
        BaseParam param = new BaseParam();
        param.initAccesskey();
        service.getUploadToken(CommonUtils.getPostMap(param)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(context, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    public String upToken;

                    @Override
                    public void onSuccess(BaseResult result) {
                        Gson gson = new Gson();
                        upToken = gson.fromJson(result.getResult(), ServeWastelandActivity.GetUploadTokenResult.class).getupToken();
                        doUpImageTo(upToken, file, context);
                    }

                    @Override
                    public void onNetError() {
                        MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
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

    private interface GetUploadToken {
        @FormUrlEncoded
        @POST("file/getUploadToken")
        Call<BaseResult> getUploadToken(@FieldMap Map<String, Object> params);
    }

    private void doUpImageTo(String upToken, File file, final Context context) {
        // The remote key is the time to the millisecond, an underscore and a random number from 0
        // to 99. For example, Math.random() = 0.427 gives 42, which lowers the chance that two
        // uploads in the same millisecond collide.
        int random = (int) (Math.random() * 100);
        final String key = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date(System.currentTimeMillis())) + "_" + random;
        // The completion handler receives the key the service stored. That key is the one
        // registered, and the final null means no extra upload options.
        MyApplication.uploadManager.put(file, key, upToken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                //res包含hash、key等信息，具体字段取决于上传策略的设置
                if (info.isOK()) {
                    // The key read from the response is registered, not the local one. A
                    // JSONException skips registration and shows a message, so that photo gets
                    // no file id.
                    try {
                        String key1 = res.getString("key");
                        doUploadFilePath(key1, context, file);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        MyToast.makeText(context, "上传失败", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    MyToast.makeText(context, "上传失败", Toast.LENGTH_SHORT).show();
                }
            }
        }, null);

    }

    /**
     * Registers an uploaded key as file type 0. On success, the returned file id is added to
     * picidList, mapped from the local file in filePicids and appended to picids, with a comma
     * before every id except the first.
     */
    private void doUploadFilePath(String key, final Context context, final File imgFile) {

        UploadFilePath service = CommonUtils.buildRetrofit("https://api.service.example/api/", context).create(UploadFilePath.class);
        UploadFilePathParams params = new UploadFilePathParams();
        params.setKey(key);
        params.setFileType(0);
        params.initAccesskey();
        service.uploadFilePath(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(context, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        MyToast.makeText(context, "上传成功", Toast.LENGTH_SHORT).show();
                        Gson gson = new Gson();
                        String fileId = gson.fromJson(result.getResult(), DoUploadFilePathResult.class).getFileid();
                        picidList.add(fileId);
                        filePicids.put(imgFile, fileId);
                        if (!isFirstAdd) {
                            picids.append(",");
                        }
                        isFirstAdd = false;
                        picids.append(fileId);
                    }

                    @Override
                    public void onNetError() {
                        MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(String code, String message) {
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                MyToast.makeText(context, "上传失败", Toast.LENGTH_SHORT).show();
            }
        });

    }

    //文件上传结果值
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
     * Enables the pay button only when an address id is set. A chosen aunt or company does not
     * matter here.
     */
    private void setPayEnable() {
        if (addressid != null) {
            pay_tv.setEnabled(true);
        } else {
            pay_tv.setEnabled(false);
        }
    }

    /**
     * Fetches the map once and configures it, then sets the marker and camera listeners. The
     * marker-click chooser is installed only for book_type "1" with an unlocked choice. The object
     * attached to a marker decides whether the tap selects an aunt or a company.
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
                    if (address == null) {
                        MyToast.makeText(mBaseActivity, "请先选择地址", Toast.LENGTH_SHORT).show();
                    } else {
                        // drawMarkerOnMap attaches the Aunt or Company as the marker object. The
                        // place marker has none, so tapping it changes nothing.
                        if (marker.getObject() instanceof Aunt) {
                            chooseCompany = null;
                            chooseAunt = (Aunt) marker.getObject();
                            chooseaunt_tv.setVisibility(View.GONE);
                            chooseaunt_ll.setVisibility(View.VISIBLE);
                            chooseaunt_ll.removeAllViews();
                            ImageView view = new ImageView(ServeWastelandActivity.this);
                            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(75, 75);
                            linearParams.setMargins(7, 0, 0, 0);// 通过自定义坐标来放置你的控件
                            view.setLayoutParams(linearParams);
                            Glide.with(ServeWastelandActivity.this).load(chooseAunt.getAvatarurl()).transform(new GlideCircleTransform(mBaseActivity))
                                    .error(R.mipmap.avataurl_default)
                                    .placeholder(R.mipmap.avataurl_default)
                                    .into(view);
                            chooseaunt_ll.addView(view);
                            setPayEnable();
                        } else if (marker.getObject() instanceof Company) {
                            chooseAunt = null;
                            chooseCompany = (Company) marker.getObject();
                            chooseaunt_ll.removeAllViews();
                            chooseaunt_tv.setVisibility(View.GONE);
                            chooseaunt_ll.setVisibility(View.VISIBLE);
                            ImageViewPlus imageViewPlus = new ImageViewPlus(ServeWastelandActivity.this);
                            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(75, 75);
                            linearParams.setMargins(7, 0, 0, 0);// 通过自定义坐标来放置你的控件
                            imageViewPlus.setLayoutParams(linearParams);
                            Glide.with(ServeWastelandActivity.this).load(chooseCompany.getLogourl()).transform(new GlideCircleTransform(mBaseActivity))
                                    .error(R.mipmap.avataurl_default)
                                    .placeholder(R.mipmap.avataurl_default)
                                    .into(imageViewPlus);
                            chooseaunt_ll.addView(imageViewPlus);
                            setPayEnable();
                        }
                    }
                    // Returning true marks the tap as handled, so the map skips its default marker
                    // behaviour.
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
                // A reverse-geocode query runs only when the camera move came from neither an item
                // click nor a typed search. Both flags are reset afterwards, so each one
                // suppresses only one camera change.
                if (!isItemClickAction && !isInputKeySearch) {
                    geoAddress();
                }
                searchLatlonPoint = new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude);
                isInputKeySearch = false;
                isItemClickAction = false;
            }
        });

    }

    /**
     * 响应逆地理编码
     */
    public void geoAddress() {
        // Reverse-geocodes searchLatlonPoint within a 200 m radius using AMap coordinates. The
        // result arrives asynchronously on the GeocodeSearch object.
        RegeocodeQuery query = new RegeocodeQuery(searchLatlonPoint, 200, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }

    /**
     * Registers this activity as the location source, which makes AMap call activate. It hides the
     * zoom buttons and locates once without following.
     */
    private void setUpMap() {

        aMap.getUiSettings().setZoomControlsEnabled(false);// 隐藏缩放按钮
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        if (book_type.equals("2")) {
            chooseaunt_rl.setVisibility(View.GONE);
        }
        CommonUtils.showAuntView(Constants.city, chooseaunt_rl);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getThirdCategory();
    }

    /**
     * Loads the service items for serverid and shows the second-level items of the first group.
     * cleanContentList and the adapter share that list, so the span lookup sizes the same items
     * the grid binds.
     */
    private void getThirdCategory() {

        GetThirdCategory service = CommonUtils.buildRetrofit("https://api.service.example/api/", mBaseActivity).create(GetThirdCategory.class);
        GetThirdCategoryParams params = new GetThirdCategoryParams();
        params.setServerid(serverid);
        params.initAccesskey();
        service.getThirdCategory(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        Gson gson1 = new Gson();
                        GetThirdCategoryResult getThirdCategoryResult = gson1.fromJson(result.getResult(), GetThirdCategoryResult.class);
                        List<GetThirdCategoryResult.First> first_list = getThirdCategoryResult.getFirstList();
                        cleanContentList = first_list.get(0).getSecondList();
                        cleanRVAdapter.setData(cleanContentList);
                        cleanRVAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onNetError() {
                        MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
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

    private interface GetThirdCategory {
        @FormUrlEncoded
        @POST("order/getThirdCategory")
        Call<BaseResult> getThirdCategory(@FieldMap Map<String, Object> params);
    }

    @Override
    protected void onPause() {
        super.onPause();

        mapView.onPause();
        deactivate();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        if (null != mlocationClient) {
            mlocationClient.onDestroy();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setOnceLocation(true);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mlocationClient.setLocationOption(mLocationOption);
            //开始定位
            mlocationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Clears the map's listener, and stops and destroys the client. onLocationChanged then
        // ignores any late fix, because mListener is null.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {

        if (mListener != null && amapLocation != null) {
            if (amapLocation != null && amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点

                LatLng latlng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());

                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 16));
                searchLatlonPoint = new LatLonPoint(latlng.latitude, latlng.longitude);
                isInputKeySearch = false;
                amapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                amapLocation.getLatitude();//获取纬度
                amapLocation.getLongitude();//获取经度
                amapLocation.getAccuracy();//获取精度信息
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(amapLocation.getTime());
                df.format(date);//定位时间
                amapLocation.getAddress();//地址，如果option中设置isNeedAddress为false，则没有此结果，网络定位结果中会有地址信息，GPS定位不返回地址信息。
                amapLocation.getCountry();//国家信息
                amapLocation.getProvince();//省信息
                amapLocation.getCity();//城市信息
                amapLocation.getDistrict();//城区信息
                amapLocation.getStreet();//街道信息
                amapLocation.getStreetNum();//街道门牌号信息
                amapLocation.getCityCode();//城市编码
                amapLocation.getAdCode();//地区编码

                // Until an address is chosen, the device position overwrites lats and lots, which
                // the aunt list request below then uses.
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

    /**
     * Requests the aunts and companies that can be booked near lats and lots for serverid and
     * thirdids. Markers are added in response without clearing old ones, so the address paths
     * clear the map before calling this.
     */
    private void getAuntList() {

        CanBookAuntList service = CommonUtils.buildRetrofit("https://api.service.example/api/", mBaseActivity).create(CanBookAuntList.class);
        CanBookAuntListParam param = new CanBookAuntListParam();
        param.setLatitude(lats + "");
        param.setLongitude(lots + "");
        param.setServerid(serverid);
        param.setThirdids(thirdids);
        param.initAccesskey();
        service.canBookAuntList(CommonUtils.getPostMap(param)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(ServeWastelandActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        Gson gson = new Gson();
                        AuntResult auntResult = gson.fromJson(result.getResult(), AuntResult.class);
                        List<Aunt> auntList = auntResult.getAuntList();
                        List<Company> companyList = auntResult.getCompanyList();
                        setAuntInMap(auntList);
                        setCompanyInMap(companyList);

                    }

                    @Override
                    public void onNetError() {
                        MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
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
     * Gson target for the map-list response. Either list may be null, which the marker methods
     * catch.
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

    private interface CanBookAuntList {
        @FormUrlEncoded
        @POST("order/canBookListMap")
        Call<BaseResult> canBookAuntList(@FieldMap Map<String, Object> params);
    }

    /**
     * A null list is caught silently. A row with a non-numeric coordinate is skipped, and the
     * remaining rows still get their markers.
     */
    private void setCompanyInMap(List<Company> rows) {
        try {
            for (int i = 0; i < rows.size(); i++) {
                View view = View.inflate(this, R.layout.serve_companymarker, null);
                ImageViewPlus imageView = view.findViewById(R.id.company_cv);
                final Company company = rows.get(i);
                final LatLng latLng;
                try {
                    latLng = new LatLng(Double.parseDouble(company.getLatitude()), Double.parseDouble(company.getLongitude()));
                } catch (RuntimeException e) {
                    Log.e("ServeWastelandActivity", "company marker", e);
                    continue;
                }
                // Each marker bitmap is built asynchronously, so markers may appear in any order.
                // latLng and company are final so the callback can use them.
                CommonUtils.loadMarkerBitmap(this, company.getLogourl(), view, imageView, new CommonUtils.setMarkerBitmapinterface() {
                    @Override
                    public void MarkerBitmap(Bitmap bitmap) {
                        drawMarkerOnMap(latLng, bitmap, company);
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same flow as setCompanyInMap, but with aunt avatars. The outer catch swallows a null list,
     * and a row with bad coordinates is logged and skipped.
     */
    private void setAuntInMap(List<Aunt> rows) {
        try {
            for (int i = 0; i < rows.size(); i++) {
                View view = View.inflate(this, R.layout.serve_auntmarker, null);
                ImageViewPlus imageView = view.findViewById(R.id.aunt_cv);
                final Aunt aunt = rows.get(i);
                final LatLng latLng;
                try {
                    latLng = new LatLng(Double.parseDouble(aunt.getLatitude()), Double.parseDouble(aunt.getLongitude()));
                } catch (RuntimeException e) {
                    Log.e("ServeWastelandActivity", "aunt marker", e);
                    continue;
                }
                CommonUtils.loadMarkerBitmap(this, aunt.getAvatarurl(), view, imageView, new CommonUtils.setMarkerBitmapinterface() {
                    @Override
                    public void MarkerBitmap(Bitmap bitmap) {
                        drawMarkerOnMap(latLng, bitmap, aunt);
                    }
                });
            }
        } catch (Exception e) {
        }

    }

    /**
     * The anchor (0.5, 1) puts the bottom centre of the bitmap on the coordinate. The attached
     * Aunt is what the marker-click listener reads. It returns null, and adds nothing, when the
     * map or the position is missing.
     */
    private Marker drawMarkerOnMap(LatLng latLng, Bitmap bitmap, Aunt aunt) {
        if (aMap != null && latLng != null) {
            Marker marker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 1f)
                    .position(latLng)
                    .icon(BitmapDescriptorFactory.fromBitmap(bitmap)));
            marker.setObject(aunt);
            return marker;
        }
        return null;
    }

    /**
     * Company version of the method above. The attached Company makes a tap select that company.
     */
    private Marker drawMarkerOnMap(LatLng latLng, Bitmap bitmap, Company company) {
        if (aMap != null && latLng != null) {
            Marker marker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 1f)
                    .position(latLng)
                    .icon(BitmapDescriptorFactory.fromBitmap(bitmap)));
            marker.setObject(company);
            return marker;
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 600 && resultCode == 110) {
            Log.e("ServeWasteland", "onActivityResult: " + 101);
            refreshTime();
        }

        // Applies the returned address like serveChooseCall's same-city path. It clears an
        // unlocked choice, re-centres the map, reloads markers, price and pictures, then chains
        // the service days into the late-time refresh.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {

            if (canChoose) {
                chooseCompany = null;
                chooseAunt = null;
                chooseaunt_ll.removeAllViews();
                chooseaunt_tv.setVisibility(View.VISIBLE);
                chooseaunt_ll.setVisibility(View.GONE);
            }
            address = (Address) data.getSerializableExtra("place");
            realplace.setVisibility(View.VISIBLE);
            placetitle.setVisibility(View.VISIBLE);
            setaddress_tv.setVisibility(View.GONE);
            addressid = address.getAddressid();
            realplace.setText(address.getAddressdetail());
            placetitle.setText(address.getAddressname());
            fast_state = address.getFast_state();
            lats = Double.parseDouble(address.getLatitude());
            lots = Double.parseDouble(address.getLongitude());
            city = address.getArea();
            aMap.clear();
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lats, lots), 16));
            LatLng latlng = new LatLng(lats, lots);
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 16));
            if (mLocationMarker != null) {
                mLocationMarker.remove();
            }
            mLocationMarker = aMap.addMarker(new MarkerOptions()
                    .position(latlng)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.place_logo)));
            getAuntList();
            getOrderDepositeprice();
            getOrderPic();
            setPayEnable();
            CommonUtils.GetServerDays(this, serverid, city, new CommonUtils.setServerDaysinterface() {
                @Override
                public void ServerDays(String days) {
                    go_days = days;
                    getNewOrderLateTime(ServeWastelandActivity.this);
                }
            });
        }
        if (requestCode == 200 && resultCode == RESULT_OK) {
            if (data != null) {


                chooseCompany = null;
                chooseAunt = (Aunt) data.getSerializableExtra("aunt");

                chooseaunt_tv.setVisibility(View.GONE);
                chooseaunt_ll.setVisibility(View.VISIBLE);
                chooseaunt_ll.removeAllViews();

                // A null aunt in the result means the choice was cleared. clear() resets the row
                // and the method returns before setPayEnable.
                if (chooseAunt == null) {
                    clear();
                    return;
                }

                ImageViewPlus view = new ImageViewPlus(this);
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(75, 75);
                linearParams.setMargins(7, 0, 0, 0);// 通过自定义坐标来放置你的控件
                view.setLayoutParams(linearParams);
                TextView textView = new TextView(this);
                LinearLayout.LayoutParams linearParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                linearParams1.setMargins(7, 0, 0, 0);// 通过自定义坐标来放置你的控件
                textView.setLayoutParams(linearParams1);
                Glide.with(this).load(chooseAunt.getAvatarurl()).transform(new GlideCircleTransform(mBaseActivity))
                        .error(R.mipmap.avataurl_default)
                        .placeholder(R.mipmap.avataurl_default)
                        .into(view);
                textView.setText(chooseAunt.getName());
                chooseaunt_ll.addView(view);
                chooseaunt_ll.addView(textView);
            }
            setPayEnable();

        }
        if (requestCode == 300 && resultCode == RESULT_OK) {
            chooseAunt = null;
            chooseCompany = (Company) data.getSerializableExtra("company");
            chooseaunt_ll.removeAllViews();
            chooseaunt_tv.setVisibility(View.GONE);
            chooseaunt_ll.setVisibility(View.VISIBLE);
            ImageViewPlus imageViewPlus = new ImageViewPlus(this);
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(75, 75);
            linearParams.setMargins(7, 0, 0, 0);// 通过自定义坐标来放置你的控件
            imageViewPlus.setLayoutParams(linearParams);
            Glide.with(this).load(chooseCompany.getLogourl()).transform(new GlideCircleTransform(mBaseActivity))
                    .error(R.mipmap.avataurl_default)
                    .placeholder(R.mipmap.avataurl_default)
                    .into(imageViewPlus);

            chooseaunt_ll.addView(imageViewPlus);
            setPayEnable();
        }
        // Removes the photo at id - 1 from photoList and photoFileList and the view at child index
        // id. The nested call looks up the removed file's id in filePicids and drops it from
        // picidList. A photo whose registration had not finished has no id, so picidList is left
        // unchanged.
        if (requestCode == 500 && resultCode == RESULT_OK) {
            int intExtra = data.getIntExtra("id", -1);
            if (intExtra != -1) {
                photoList.remove(intExtra - 1);
                picidList.remove(filePicids.remove(photoFileList.remove(intExtra - 1)));
                photo_ll.removeViewAt(intExtra);
                if (photoList.size() == 0) {
                    photo_ll.setVisibility(View.GONE);
                    upload_tv.setVisibility(View.VISIBLE);
                }
            }
        }
        if (mPhotoPicker != null) {
            mPhotoPicker.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void clear() {
        chooseCompany = null;
        chooseAunt = null;
        chooseaunt_ll.removeAllViews();
        chooseaunt_tv.setVisibility(View.VISIBLE);
        chooseaunt_ll.setVisibility(View.GONE);
    }

    /**
     * Single-choice grid of service items. A tap clears every item's selected flag and chooseData,
     * then selects the tapped item. chooseData therefore holds at most one item, which booking
     * sends as third_json.
     */
    class CleanRVAdapter extends RecyclerView.Adapter {

        private List<GetThirdCategoryResult.First.Second> data = new ArrayList<>();

        private List<GetThirdCategoryResult.First.Second> chooseData = new ArrayList<>();

        public List<GetThirdCategoryResult.First.Second> getChooseData() {
            return chooseData;
        }

        public CleanRVAdapter() {
        }

        /**
         * Keeps the caller's list rather than copying it, so selection flags live on the shared
         * items.
         */
        public void setData(List<GetThirdCategoryResult.First.Second> data) {
            this.data = data;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = mBaseActivity.getLayoutInflater().inflate(R.layout.wasteland_item, parent, false);
            return new CleanVH(inflate);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            CleanVH vh = (CleanVH) holder;
            final GetThirdCategoryResult.First.Second second = data.get(position);
            vh.textView.setSelected(data.get(position).isSelected());
            vh.textView.setText(second.getName());
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    for (GetThirdCategoryResult.First.Second item : data) {
                        item.setSelected(false);
                    }
                    chooseData.clear();
                    data.get(position).setSelected(true);
                    if (data.get(position).isSelected()) {
                        chooseData.add(second);
                    }
                    notifyDataSetChanged();

                }
            });
        }


        @Override
        public int getItemCount() {
            return data.size();
        }
    }

    /**
     * Holds the single text view of a wasteland_item row, which shows the item name and its
     * selected state.
     */
    private class CleanVH extends RecyclerView.ViewHolder {
        private TextView textView;

        public CleanVH(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.text);
        }
    }
}
