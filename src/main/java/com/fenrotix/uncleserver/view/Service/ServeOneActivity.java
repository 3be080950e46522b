/*
 * Builds and submits a booking for one service: the user picks an address, a start time, a
 * duration, an optional aunt or company, a remark, a tip and photos, then the order is posted and
 * payment opens. An address can come from the default-address lookup, from AddressChooseEvent on
 * EventBus, or from request code 100, and each new address reloads the price, the minimum
 * duration, the detail pictures, the bookable days and the map markers from canBookListMap.
 * Tapping a map marker, the list screen (request 200) or request 300 sets chooseAunt or
 * chooseCompany. Each photo is shown as a thumbnail by doUpImage and is uploaded through
 * getUploadToken, doUpImageTo and doUploadFilePath, which records the picids that booking joins.
 * EventBus registration in findViews is paired with unregistration in onDestroy, and the MapView
 * lifecycle calls are forwarded from the matching activity callbacks.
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
import android.graphics.Point;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.design.widget.TabLayout;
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

import cn.finalteam.toolsfinal.DeviceUtils;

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
import com.fenrotix.uncleserver.params.BaseParam;
import com.fenrotix.uncleserver.params.BookingParams;
import com.fenrotix.uncleserver.params.CanBookAuntListParam;
import com.fenrotix.uncleserver.params.GetNewOrderLateTimeParams;
import com.fenrotix.uncleserver.params.GetServerCategoryParams;
import com.fenrotix.uncleserver.params.UploadFilePathParams;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.BookResult;
import com.fenrotix.uncleserver.result.BookingPicResult;
import com.fenrotix.uncleserver.result.NewOrderLateTimeResult;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.view.Dialog.ChangeDialog;
import com.fenrotix.uncleserver.view.Dialog.PhotoPickerDialog;
import com.fenrotix.uncleserver.view.Dialog.ServeChooseDialog;
import com.fenrotix.uncleserver.view.Dialog.WebDialog;
import com.fenrotix.uncleserver.view.Order.PayActivity;
import com.fenrotix.uncleserver.view.SeverChange.PlacePicker;
import com.fenrotix.uncleserver.view.base.BaseActivity;
import com.fenrotix.uncleserver.view.base.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.math.BigDecimal;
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
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Implementing LocationSource lets AMap call activate and deactivate to drive the location client.
 * AMapLocationListener receives the fixes, and ServeChooseDialog.CallBackListener supplies clear()
 * to the dialog built in initViews.
 */
public class ServeOneActivity extends BaseActivity implements LocationSource, AMapLocationListener, ServeChooseDialog.CallBackListener {
    private static final String TAG = "ServeOneActivity";
    public FrameLayout back;
    public RelativeLayout place_rl;
    public TextView placetitle, realplace, setaddress, multiple_tv, pay_tv;
    private RelativeLayout upload_rl;
    public TextView upload;
    public LinearLayout photo_ll;
    public ImageView addphoto;
    public TextView wkhour;
    private AMap aMap;
    public ImageView upday, daydown, uphour, hourdown, upmin, mindown, upwkhour, wkhourdown, upmonth, monthdown;
    /**
     * serverid and thirdids come from the launching intent and go into the aunt-list, price,
     * picture and booking requests. A null thirdids is simply left out of canBookListMap.
     */
    public String serverid, thirdids;
    private LinearLayout chooseaunt_ll;
    private ImageView shenglue_iv;
    private PhotoPickerDialog mDialog;
    private ChangeDialog changeDialog;
    private TextView title_tv, myprice_tv, date_tv, explain_tv;
    private List<ImageView> photoList;
    private RelativeLayout time_rl, day_rl, month_rl, hour_rl, min_rl, wkhour_rl, tip_price_rl, aunt_rl;
    private MapView mapView;
    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    private ProgressDialog progDialog = null;
    private GeocodeSearch geocoderSearch;
    /**
     * At most one of these is drawn in chooseaunt_ll. booking sends chooseCompany's id when it is
     * set, otherwise chooseAunt's id. When both are null the order is sent as book_type "2".
     */
    private Aunt chooseAunt;
    private Company chooseCompany;
    private RelativeLayout pay_rl;
    /**
     * Comma-joined picids built as uploads finish. booking rebuilds it from picidList before
     * sending, so a removed photo does not stay in the request.
     */
    private StringBuilder picids = new StringBuilder();
    /**
     * picidList keeps the server file ids in upload-completion order. filePicids maps each picked
     * File to its id so that the request 500 result can drop the right id when a photo is removed.
     */
    private List<String> picidList = new ArrayList<>();
    private Map<File, String> filePicids = new HashMap<>();
    /**
     * Set to false after the first picid is appended, so that later ids are prefixed with a comma.
     */
    private boolean isFirstAdd = true;
    /**
     * book_type is "1" unless the intent says otherwise. A value of "2" shows the tip row,
     * disables chooseaunt_ll in onResume and adds tip_price to the booking. It is separate from
     * the book_type request field that booking works out from the current selection.
     */
    private String servertime, title, book_type = "1", days, hours, mins, months, addressid;
    private Address address;
    private double lats, lots;
    /**
     * canChoose is false when the intent fixed an aunt (AuntDetail) or a company. In that case
     * address changes keep the selection, and the selector and the marker taps do nothing.
     */
    private boolean canChoose = true;
    private String home = "";
    /**
     * needpic 0 shows the upload row and the default 1 hides it. fast_state 1 means the address
     * needs an explicit aunt or company before paying. year through min hold the picked start time
     * as numbers.
     */
    private int needpic, fast_state, year, month, day, hour, min, monthDay;
    private LatLonPoint searchLatlonPoint;
    private boolean isItemClickAction;
    private boolean isInputKeySearch;
    private String back_type;
    private TextView show_v_tv;
    private View wkshu_v;
    private EditText tip_price_et;
    private Marker mLocationMarker, locationMarker;
    private String city, curYear, go_days;
    private EditText remark_et;
    private PlacePicker placePicker;
    private PhotoPicker mPhotoPicker;
    private int FirstHour = 0;
    private int FirstMin = 0;
    private List<File> photoFileList;
    private Marker addressMarker;
    private ConvenientBanner banner_iv;
    private List<String> bannerUrlList;
    private LinearLayout show_in_vv, show_out_vv;
    /**
     * The three detail-picture rows, in the same order as the tabs in show_in_tab and
     * show_out_tab. A tab position is used directly as the index.
     */
    private LinearLayout[] imageViews;
    private TabLayout show_out_tab, show_in_tab;
    private ChangeScrollView sll_vv;
    private ImageView gotoTopImage;
    private int topHeight;
    private LinearLayout pic_1_im_ll, pic_2_im_ll, pic_3_im_ll;
    /**
     * These flags stop the scroll listener, the tab listeners and rollToImage from triggering each
     * other while one of them is changing the scroll or the selected tab.
     */
    private boolean isIn_top_to = false;
    private boolean isIn_tab_select = false;
    private boolean isIn_scroll = false;
    private ServeChooseDialog serveChooseDialog;
    /**
     * Bumped by each addPicIntoLine call. Image callbacks started under an older value drop their
     * result.
     */
    private int picLoadGeneration = 0;

    /**
     * Set from each canBookListMap reply and handed to setAuntInMap and setCompanyInMap.
     */
    private List<Company> companyList;
    private List<Aunt> auntList;
    private WebDialog webDialog;
    private SoftKeyBoardListener softKeyBoardListener;
    /**
     * Tab listener for the floating copy of the tab bar. It scrolls to the picture row of the
     * chosen tab and keeps the inner tab bar in step.
     */
    TabLayout.OnTabSelectedListener tabSelectedListener_out = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // The flag is raised only while rollToImage runs. Scroll callbacks fired synchronously
            // inside that call therefore do not re-select tabs.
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

    /**
     * Tab listener for the inline tab bar. It works like tabSelectedListener_out, but starts from
     * show_in_tab.
     */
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
     * Runs on the main thread for each posted AddressChooseEvent. Both branches first apply the
     * address to this screen and reload everything that depends on the city. isChange() then
     * chooses between using the address for this order only and switching the app's current city.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void serveChooseCall(AddressChooseEvent addressChooseEvent) {

        Address addressDtail = addressChooseEvent.getCurrentAddress();
        address = addressDtail;
        realplace.setVisibility(View.VISIBLE);
        placetitle.setVisibility(View.VISIBLE);
        setaddress.setVisibility(View.GONE);
        addressid = address.getAddressid();
        realplace.setText(address.getAddressdetail());
        placetitle.setText(address.getAddressname());
        fast_state = address.getFast_state();
        // The coordinates are stored as strings, and parseDouble throws on null or non-numeric
        // text.
        lats = Double.parseDouble(address.getLatitude());
        lots = Double.parseDouble(address.getLongitude());
        city = address.getArea();
        // Each of these requests is enqueued. Its reply is handled later on the main thread, after
        // this method has returned.
        getAuntList();
        setPayEnable();
        bookingExceptTime();
        getOrderDepositeprice();
        getOrderPic();
        // Only after the bookable day count arrives is the late-time rule fetched, and that in
        // turn resets the default start time through refreshTime.
        CommonUtils.GetServerDays(mBaseActivity, serverid, city, new CommonUtils.setServerDaysinterface() {
            @Override
            public void ServerDays(String day) {
                go_days = day;
                getNewOrderLateTime(ServeOneActivity.this);
            }
        });
        // The address applies to this order only: the picker closes, the city info is uploaded,
        // and the map is recentred on the new address.
        if (!addressChooseEvent.isChange()) {
            placePicker.dismiss();
            String city_info = CommonUtils.getCityInfo(addressDtail.getProvience(), addressDtail.getCity(), addressDtail.getArea());
            CommonUtils.upLoadCityInfo(mBaseActivity, city_info);
            // A selection made for the old address is dropped unless the intent fixed it, since
            // the candidates depend on the location.
            if (canChoose) {
                multiple_tv.setVisibility(View.VISIBLE);
                chooseaunt_ll.setVisibility(View.GONE);
                chooseaunt_ll.removeAllViews();
                chooseAunt = null;
                chooseCompany = null;
            }
            // clear runs before the just-enqueued canBookListMap reply can be handled. It
            // therefore removes only the old markers, and the new aunt and company markers are
            // added afterwards.
            aMap.clear();
            LatLng latLng = new LatLng(lats, lots);
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
            if (mLocationMarker != null)
                mLocationMarker.remove();
            mLocationMarker = aMap.addMarker(new MarkerOptions().position(latLng)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.place_logo)));

        } else {
            // The address changes the app-wide city: the shared static fields are updated, and
            // HomeMessageEvent carries the area and an "area(city)" label for the home screen.
            Constants.city = addressDtail.getArea();
            MyApplication.mUserInfo.setAreaName(addressDtail.getArea() + "(" + addressDtail.getCity() + ")");
            MyApplication.mUserInfo.setBig_city(addressDtail.getCity());
            MyApplication.mUserInfo.setAoiName(addressDtail.getAddressname());
            MyApplication.mUserInfo.setArea(addressDtail.getArea());
            MyApplication.latitude = Double.parseDouble(addressDtail.getLatitude());
            MyApplication.longitude = Double.parseDouble(addressDtail.getLongitude());
            EventBus.getDefault().post(new HomeMessageEvent(addressDtail.getArea(), addressDtail.getArea() + "(" + addressDtail.getCity() + ")", true));
            String message = getResources().getString(R.string.change_price);
            CommonUtils.showCenterToast(mBaseActivity, message, Toast.LENGTH_SHORT);
            // Because of operator precedence, this is true when serverid is "22" or "26", when
            // thirdids is "181", or when serverid is "31". In those cases the user is sent to
            // MainActivity with a "toHome" extra. Otherwise the picker just closes.
            if (!TextUtils.isEmpty(serverid) && ("22".equals(serverid) || "26".equals(serverid)) || "181".equals(thirdids) || "31".equals(serverid)) {
                placePicker.dismiss();
                Intent intent = new Intent(mBaseActivity, MainActivity.class).putExtra("toHome", "toHome");
                startActivity(intent);
            } else {
                placePicker.dismiss();
            }
        }
    }


    /**
     * Sets up the window, the map and the views. init() must follow mapView.onCreate because it
     * calls getMap.
     */
    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        EventBus.getDefault().register(this);
        // requestWindowFeature has to come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//无title
        setContentView(R.layout.activity_serve_one);
        mapView = (MapView) findViewById(R.id.map);
        // MapView must get onCreate with the saved state before its map is used. The rest of its
        // lifecycle is forwarded in onResume, onPause, onSaveInstanceState and onDestroy.
        mapView.onCreate(savedInstanceState);
        init();

        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.serve_map));
        myLocationStyle.strokeColor(android.R.color.transparent);
        myLocationStyle.strokeWidth(0);// 设置圆形的边框粗细
        // A fully transparent fill draws no accuracy circle around the location icon.
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);
        aMap.setMyLocationStyle(myLocationStyle);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // One request with code 2 asks for camera and storage access up front, because photos
        // come from camera or gallery.
        List<String> permissions = new ArrayList<>();
        // Only the permissions not yet granted are collected. When all are granted, no request is
        // made.
        if (ContextCompat.checkSelfPermission(mBaseActivity, Manifest.permission.CAMERA) !=
                PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.CAMERA);
        }
        if (ContextCompat.checkSelfPermission(mBaseActivity, Manifest.permission.READ_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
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
        banner_iv = (ConvenientBanner) findViewById(R.id.banner_iv);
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
        show_in_vv = (LinearLayout) findViewById(R.id.show_in_vv);
        show_out_vv = (LinearLayout) findViewById(R.id.show_out_vv);
        sll_vv = (ChangeScrollView) findViewById(R.id.sll_vv);

        pic_1_im_ll = (LinearLayout) findViewById(R.id.pic_1_im_ll);
        pic_2_im_ll = (LinearLayout) findViewById(R.id.pic_2_im_ll);
        pic_3_im_ll = (LinearLayout) findViewById(R.id.pic_3_im_ll);

        // Filling this array ties tab index 0, 1 and 2 to the service-content, security and
        // instructions rows that addPicIntoLine fills.
        imageViews = new LinearLayout[3];
        imageViews[0] = pic_1_im_ll;
        imageViews[1] = pic_2_im_ll;
        imageViews[2] = pic_3_im_ll;
        show_out_tab = (TabLayout) findViewById(R.id.show_out_tab);
        show_in_tab = (TabLayout) findViewById(R.id.show_in_tab);
        // Applied to the tip field, which is read as a price in booking.
        CommonUtils.setPricePoint(tip_price_et);

        // Posted so that the indicator is set after the TabLayout has been laid out.
        show_out_tab.post(new Runnable() {
            @Override
            public void run() {
                // 设置TabLayout下划线长度
                CommonUtils.setIndicator(show_out_tab, 18, 18);
            }
        });

        show_in_tab.post(new Runnable() {
            @Override
            public void run() {
                CommonUtils.setIndicator(show_in_tab, 18, 18);// 设置TabLayout下划线长度
            }
        });

        gotoTopImage = (ImageView) findViewById(R.id.bt_to_top);
        // scrollTo calls onScrollChanged synchronously. isIn_top_to is therefore raised around it
        // so that the scroll listener does not show the floating tab bar again, and that bar is
        // then hidden by hand.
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


    /**
     * Reads the service and preselection extras. needpic defaults to 1 (upload row hidden) and
     * book_type to "1".
     */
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
        // A ListAunt preselects an aunt but leaves canChoose true, so the user can still change
        // it.
        Serializable serializable = getIntent().getSerializableExtra("aunt");
        if (serializable != null && serializable instanceof ListAunt) {
            ListAunt listAunt = (ListAunt) serializable;
            chooseAunt = new Aunt(listAunt.getAuntid(), listAunt.getPicurl(), listAunt.getName(),
                    listAunt.getOrigin_place(), listAunt.getScore(), listAunt.getAge());
            canChoose = true;
        }
        // An AuntDetail pins the aunt, so canChoose becomes false. Its auntid string is parsed and
        // throws if it is not numeric.
        if (serializable != null && serializable instanceof AuntDetail) {
            AuntDetail auntDetail = (AuntDetail) serializable;
            chooseAunt = new Aunt(Integer.parseInt(auntDetail.getAuntid()), auntDetail.getAvatarurl(), auntDetail.getName(), auntDetail.getOrigin_place(),
                    auntDetail.getScore(), auntDetail.getAge() + "");
            canChoose = false;
        }

        // A company extra pins the company. Nothing clears chooseAunt here, so both can be set
        // when both extras are present.
        CompanyDetail companyDetail = (CompanyDetail) getIntent().getSerializableExtra("company");
        if (!(companyDetail == null)) {
            chooseCompany = new Company(companyDetail.getCompanyid(), companyDetail.getLogo_url(), companyDetail.getName());
            canChoose = false;
        }

        back_type = getIntent().getStringExtra("back_type");
    }


    /**
     * Fills the initial state: the preselected aunt or company chip, the default start time, the
     * default address and the first round of requests.
     */
    @Override
    protected void initViews() {
        super.initViews();

        // While the keyboard is open the pay bar is hidden, so it does not cover the remark or tip
        // fields.
        setSoftKeyBoardListener();
        topHeight = DeviceUtils.dip2px(this, 200);
        // The first requests use the app-wide city. Only an accepted address later replaces it.
        city = Constants.city;
        if (needpic == 0) {
            upload_rl.setVisibility(View.VISIBLE);
        } else {
            upload_rl.setVisibility(View.GONE);
        }
        // The chip is a 75×75 circular avatar followed by the name. The same layout is built again
        // after a marker tap and after a request 200 result.
        if (chooseAunt != null) {
            multiple_tv.setVisibility(View.GONE);
            chooseaunt_ll.setVisibility(View.VISIBLE);
            chooseaunt_ll.removeAllViews();
            ImageViewPlus imageViewPlus = new ImageViewPlus(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(75, 75);
            params.setMargins(7, 0, 0, 0);
            imageViewPlus.setLayoutParams(params);

            Glide.with(this)
                    .load(chooseAunt.getAvatarurl())
                    .transform(new GlideCircleTransform(mBaseActivity))
                    .error(R.mipmap.avataurl_default)
                    .placeholder(R.mipmap.avataurl_default)
                    .into(imageViewPlus);
            chooseaunt_ll.addView(imageViewPlus);

            TextView textView = new TextView(this);
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params1.setMargins(7, 0, 0, 0);
            textView.setLayoutParams(params1);
            textView.setText(chooseAunt.getName());
            chooseaunt_ll.addView(textView);

        }

        // A company chip shows only the logo and has no name text.
        if (chooseCompany != null) {
            multiple_tv.setVisibility(View.GONE);
            chooseaunt_ll.setVisibility(View.VISIBLE);
            ImageViewPlus imageViewPlus = new ImageViewPlus(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(75, 75);
            params.setMargins(7, 0, 0, 0);
            imageViewPlus.setLayoutParams(params);

            Glide.with(this)
                    .load(chooseCompany.getLogourl())
                    .transform(new GlideCircleTransform(mBaseActivity))
                    .error(R.mipmap.avataurl_default)
                    .placeholder(R.mipmap.avataurl_default)
                    .into(imageViewPlus);
            chooseaunt_ll.addView(imageViewPlus);
        }
        // photoList keeps the thumbnail views and photoFileList keeps the picked files. Request
        // 500 removes from both at the same index.
        photoList = new ArrayList<>();
        photoFileList = new ArrayList<>();

        serveChooseDialog = new ServeChooseDialog(this, this);
        progDialog = new ProgressDialog(this);
        webDialog = new WebDialog(this, serverid);

        // getNewTime returns {month, day, hour, minute, year} as strings, and each part is parsed
        // into the numeric fields. For example, {"03","07","09","30","2025"} gives servertime
        // "2025-03-07 09:30:00".
        String[] newTime = CommonUtils.getNewTime(serverid);
        months = newTime[0];
        days = newTime[1];
        hours = newTime[2];
        mins = newTime[3];
        curYear = newTime[4];
        year = Integer.parseInt(curYear);
        month = Integer.parseInt(months);
        day = Integer.parseInt(days);
        hour = Integer.parseInt(hours);
        min = Integer.parseInt(mins);
        servertime = curYear + "-" + months + "-" + days + " " + hours + ":" + mins + ":00";
        // The label puts the weekday text between the date and the time.
        String s = curYear + "-" + months + "-" + days +
                CommonUtils.getWeek(CommonUtils.getCalendarYMD(year, month, day).getTime()) + hours + ":" + mins;
        date_tv.setText(s);
        if (title != null) {
            title_tv.setText(title);
        }

        setaddress.setVisibility(View.GONE);

        // A default address is used only when initAddress accepts it. If no default is returned,
        // the "set address" prompt is shown.
        CommonUtils.getAddress(this, serverid, new CommonUtils.SetDefaultAddressInterface() {
            @Override
            public void setDefaultAddress(Address default_address) {
                if (default_address != null) {
                    initAddress(default_address);
                } else {
                    setaddress.setVisibility(View.VISIBLE);
                }
            }
        });
        // These first requests use the starting city. GetServerDays here only stores go_days, so
        // the default time is not refreshed through getNewOrderLateTime on first load.
        bookingExceptTime();
        getOrderPic();
        getOrderDepositeprice();
        // 请求该服务可预约天数
        CommonUtils.GetServerDays(this, serverid, city, new CommonUtils.setServerDaysinterface() {
            @Override
            public void ServerDays(String serverDays) {
                go_days = serverDays;
            }
        });


        // Each scroll updates the go-to-top button, the floating tab bar and the tab that matches
        // the picture row now at the top.
        sll_vv.setScrollChangeListener(new ChangeScrollView.ScrollChangedListener() {

            @Override
            @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
            public void onScrollChangedListener(int x, int y, int oldx, int oldy) {

                // Once the inline tab bar has scrolled past the top, the go-to-top button shows.
                if (y >= show_in_vv.getY()) {
                    gotoTopImage.setVisibility(View.VISIBLE);
                } else {
                    gotoTopImage.setVisibility(View.GONE);
                }
                // While this is true, rollToImage returns at once. Tab selections made below
                // therefore do not start another scroll.
                isIn_scroll = true;
                if (!isIn_top_to && !isIn_tab_select) {
                    // getY() is 0 before layout, and that case keeps the floating bar hidden.
                    if (show_in_vv.getY() != 0 && y >= show_in_vv.getY()) {
                        show_out_vv.setVisibility(View.VISIBLE);
                    } else {
                        show_out_vv.setVisibility(View.GONE);
                    }
                }

                if (!isIn_tab_select) {
                    // The tab index follows whichever row the offset y falls in. Above the first
                    // row, no tab changes.
                    if (y >= pic_1_im_ll.getY() && y < pic_2_im_ll.getY()) {
                        show_out_tab.getTabAt(0).select();
                        show_in_tab.getTabAt(0).select();
                    } else if (y >= pic_2_im_ll.getY() && y < pic_3_im_ll.getY()) {
                        show_out_tab.getTabAt(1).select();
                        show_in_tab.getTabAt(1).select();
                    } else if (y >= pic_3_im_ll.getY()) {
                        show_out_tab.getTabAt(2).select();
                        show_in_tab.getTabAt(2).select();
                    }
                }
                isIn_scroll = false;
            }
        });
        show_out_tab.addOnTabSelectedListener(tabSelectedListener_out);
        show_in_tab.addOnTabSelectedListener(tabSelectedListener_in);
        //设置指示器图片
        banner_iv.setPageIndicator(new int[]{R.mipmap.banner_point_select,
                R.mipmap.banner_point_unselect});
        //设置指示器显示
        banner_iv.setPointViewVisible(true);
    }

    /**
     * Registers keyboard show and hide callbacks that toggle the bottom pay bar.
     */
    private void setSoftKeyBoardListener() {
        softKeyBoardListener = new SoftKeyBoardListener(this);
        softKeyBoardListener.setOnSoftKeyBoardChangeListener(new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                //键盘弹出状态
                pay_rl.setVisibility(View.GONE);
            }

            @Override
            public void keyBoardHide(int height) {
                //键盘隐藏状态
                pay_rl.setVisibility(View.VISIBLE);
            }
        });
    }

    //滑动到高度
    private void rollToImage(int index, TabLayout tab) {
        // Selections made by the scroll listener end here, which stops the scroll and the tabs
        // from feeding each other.
        if (isIn_scroll) return;
        // Whichever bar was tapped, both bars are moved to the same index before scrolling to the
        // row's top edge inside the scroll view.
        if (tab == show_in_tab) {
            show_out_tab.setScrollPosition(index, 0, true);
            show_in_tab.setScrollPosition(index, 0, true);
            sll_vv.smoothScrollTo(0, imageViews[index].getTop());
        } else if (tab == show_out_tab) {
            show_in_tab.setScrollPosition(index, 0, true);
            show_out_tab.setScrollPosition(index, 0, true);
            sll_vv.smoothScrollTo(0, imageViews[index].getTop());
        }
    }

    /**
     * Resets the start time to the service's default from getNewTime. It is used after a late-time
     * reply, after a booking error "110" and after PayActivity returns 110.
     */
    private void refreshTime() {
        String[] newTime = CommonUtils.getNewTime(serverid);
        months = newTime[0];
        days = newTime[1];
        hours = newTime[2];
        mins = newTime[3];
        curYear = newTime[4];
        year = Integer.parseInt(curYear);
        month = Integer.parseInt(months);
        day = Integer.parseInt(days);
        hour = Integer.parseInt(hours);
        min = Integer.parseInt(mins);
        servertime = curYear + "-" + months + "-" + days + " " + hours + ":" + mins + ":00";
        String s = curYear + "-" + months + "-" + days +
                CommonUtils.getWeek(CommonUtils.getCalendarYMD(year, month, day).getTime()) + hours + ":" + mins;
        date_tv.setText(s);
    }

    /**
     * Fetches the late-time limits for the city, stores them in shared MyApplication fields and
     * then recomputes the default start time. Failures and error replies are ignored.
     */
    public void getNewOrderLateTime(final Context context) {
        Retrofit retrofit = CommonUtils.buildRetrofit("https://www.service-api.example/api/", context);
        final GetNewOrderLateTime service = retrofit.create(GetNewOrderLateTime.class);
        GetNewOrderLateTimeParams baseParam = new GetNewOrderLateTimeParams();
        // This request uses this screen's city field, falling back to Constants.DEFAULT_CITY when
        // it is empty.
        if (TextUtils.isEmpty(city)) {
            baseParam.setCity(Constants.DEFAULT_CITY);
        } else {
            baseParam.setCity(city);
        }
        // The access key is set after the city and before the parameter map is built.
        baseParam.initAccesskey();
        Map<String, Object> param = CommonUtils.getPostMap(baseParam);
        Call<BaseResult> call = service.getNewOrderLateTime(param);
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(context, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult t) {
                        // An empty result leaves the stored limits and the shown time unchanged.
                        if (!CommonUtils.isEmpty(t.getResult())) {
                            NewOrderLateTimeResult newOrderLateTimeResult = new Gson().fromJson(t.getResult(),
                                    NewOrderLateTimeResult.class);
                            MyApplication.clean_latetime = newOrderLateTimeResult.getLatetime();
                            MyApplication.maintain_latetime = newOrderLateTimeResult.getMaintain_latetime();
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
            public void onFailure(Call<BaseResult> call, Throwable t) {
            }
        });
    }

    /**
     * Uses a default address only when its area equals the app-wide city. Otherwise the address
     * fields are hidden and the user is asked to set one.
     */
    private void initAddress(Address default_address) {
        if (default_address.getArea().equals(Constants.city)) {
            address = default_address;
            realplace.setVisibility(View.VISIBLE);
            placetitle.setVisibility(View.VISIBLE);
            setaddress.setVisibility(View.GONE);
            addressid = address.getAddressid();
            realplace.setText(address.getAddressdetail());
            placetitle.setText(address.getAddressname());
            lats = Double.parseDouble(address.getLatitude());
            lots = Double.parseDouble(address.getLongitude());
            fast_state = address.getFast_state();
            city = address.getArea();
            // city now equals Constants.city, the value the initViews requests already used.
            // Price, duration and pictures are therefore not requested again here; only the aunt
            // list and the pay button are refreshed.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(lats, lots), 16));
            LatLng latlng = new LatLng(lats, lots);
            aMap.clear();
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 16));
            if (mLocationMarker != null)
                mLocationMarker.remove();
            mLocationMarker = aMap.addMarker(new MarkerOptions().position(latlng)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.place_logo)));

            getAuntList();
            setPayEnable();
        } else {
            realplace.setVisibility(View.GONE);
            placetitle.setVisibility(View.GONE);
            setaddress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the aunt list for the current coordinates, city, service and time. Its reply comes
     * back as request 200, and a current aunt is passed so that the list can start from it.
     */
    private void switchToServerlist() {
        Intent intent = new Intent(ServeOneActivity.this, NewChooseAuntActivity.class);
        if (chooseAunt != null) {
            intent.putExtra("aunt", chooseAunt);
        }
        startActivityForResult(intent.putExtra("longitude", lots + "").putExtra("city", city).putExtra("latitude", lats + "").putExtra("serverid", serverid).putExtra("thirdids", thirdids).putExtra("servertime", servertime), 200);
    }

    /**
     * Wires the click handlers for navigation, duration, time, payment, selection, address and
     * photos.
     */
    @Override
    protected void addListeners() {
        super.addListeners();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // back_type "1" reopens MainActivity before finishing. Any other value, including
                // null, just finishes.
                if (!TextUtils.isEmpty(back_type)) {
                    if (back_type.equals("1")) {
                        startActivity(new Intent(ServeOneActivity.this, MainActivity.class));
                        finish();
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            }
        });
        wkhour_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The duration dialog writes into wkhour and uses minExceptTime, the minimum from
                // getExceptTime.
                CommonUtils.showDayDialog(ServeOneActivity.this, wkhour, minExceptTime, 5, "预约时长");
            }
        });
        // Opens the start-time picker. The range runs from now to today plus go_days, and it
        // starts at the current selection.
        date_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar month_select = Calendar.getInstance();
                // Calendar months are 0-based, so the stored 1-based month is reduced by one.
                month_select.set(month_select.get(Calendar.YEAR), month - 1, day, hour, min);
                Calendar maxCalendar = Calendar.getInstance();
                // go_days is set only by the GetServerDays callbacks. Until one has arrived it is
                // empty, so the picker is not opened and the days are asked for again.
                if (TextUtils.isEmpty(go_days)) {
                    MyToast.makeText(ServeOneActivity.this, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
                    CommonUtils.GetServerDays(ServeOneActivity.this, serverid, city, new CommonUtils.setServerDaysinterface() {
                        @Override
                        public void ServerDays(String days) {
                            go_days = days;
                        }
                    });
                    return;
                }
                // go_days must be a whole number; parseInt throws otherwise. For example, "7"
                // allows dates up to seven days from today.
                maxCalendar.add(Calendar.DATE, Integer.parseInt(go_days));
                // The year column is added only when the range end falls in a later year than the
                // selected date. Once set, type stays at that value for later openings.
                if (month_select.get(Calendar.YEAR) < maxCalendar.get(Calendar.YEAR)) {
                    type = TimePickerView.Type.YEAR_MONTH_DAY_HOUR_MIN;
                }
                TimePickerView timePickerView = new TimePickerView.Builder(ServeOneActivity.this, new TimePickerView.OnTimeSelectListener() {
                    @RequiresApi(api = Build.VERSION_CODES.O)
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        // servertime takes the picked time as formatted here. booking, though,
                        // rebuilds its own time string from the numeric fields.
                        String time = CommonUtils.getTimeFormat(date, "");
                        servertime = time;
                        String[] times = time.split(" ");
                        String[] dateParts = times[0].split("-");
                        String[] timeParts = times[1].split("\\:");
                        // The picked time comes back as "yyyy-MM-dd HH:mm..." split into parts.
                        // setMonth holds index 1 and setDay index 2.
                        String setMonth = dateParts[1];
                        String setDay = dateParts[2];
                        String setHour = timeParts[0];
                        String setMin = timeParts[1];
                        month = Integer.parseInt(setMonth);
                        day = Integer.parseInt(setDay);
                        hour = Integer.parseInt(setHour);
                        min = Integer.parseInt(setMin);
                        // The year is read from the picked date, so a date in the next year keeps
                        // that year.
                        year = Integer.parseInt(dateParts[0]);
                        String week = CommonUtils.getWeek(CommonUtils.getDateFormat(year + "-" + month + "-" + day, "yyyy-MM-dd"));
                        date_tv.setText(year + "-" + setMonth + "-" + setDay + week + setHour + ":" + setMin);
                        // With an aunt chosen, the new time is checked against her schedule. A
                        // non-empty reply means she is busy: the aunt is dropped, selection is
                        // allowed again, and a dialog and toast explain why.
                        if (chooseAunt != null) {
                            CommonUtils.GetServerTime(ServeOneActivity.this, time, chooseAunt.getAuntid() + "", new CommonUtils.setServertimeinterface() {
                                @Override
                                public void ServerTime(String str) {
                                    if (!CommonUtils.isEmpty(str)) {
                                        multiple_tv.setVisibility(View.VISIBLE);
                                        chooseaunt_ll.setVisibility(View.GONE);
                                        chooseaunt_ll.removeAllViews();
                                        chooseAunt = null;
                                        canChoose = true;
                                        changeDialog = new ChangeDialog(ServeOneActivity.this, "提示", "该时间段服务人员已有订单，建议您指定其他人员");
                                        changeDialog.show();
                                        changeDialog.setSure(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                changeDialog.dismiss();
                                            }
                                        });
                                        MyToast.makeText(ServeOneActivity.this, "服务人员：" + str, Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                        }
                    }
                }).setType(type)
                        .setContentSize(type == TimePickerView.Type.YEAR_MONTH_DAY_HOUR_MIN ? 14 : 22)//滚轮文字大小
                        .setDate(month_select)
                        .setRangDate(Calendar.getInstance(), maxCalendar)
                        .isCyclic(false)
                        .setServerid(serverid)
                        .setSubmitColor(Color.WHITE)//确定按钮文字颜色
                        .setTitleText("上门时间")
                        .build();
                timePickerView.show();
            }
        });


        explain_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sll_vv.scrollTo(0, show_in_vv.getTop());
            }
        });

        // For an address with fast_state 1, booking needs an explicit aunt or company. Otherwise
        // booking() runs, and it does its own address check.
        pay_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fast_state == 1 && (chooseCompany == null && chooseAunt == null)) {
                    MyToast.makeText(ServeOneActivity.this, "该地址暂不支持快速下单", Toast.LENGTH_SHORT).show();
                } else {
                    booking();
                }
            }
        });

        // Tapping the chip or the placeholder opens the aunt list, but only when the selection is
        // not pinned and an address exists.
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

        // checkGoLogin gates the address picker. A new PlacePicker is built on every tap, starting
        // from the current address.
        place_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBaseActivity.checkGoLogin()) {
                    placePicker = new PlacePicker(mBaseActivity, serverid, address);
                    placePicker.show();
                }
            }
        });

        // The PhotoPicker is created by whichever photo button is tapped first and is then shared
        // by both. Its file listener is set only at creation, and results reach it through
        // onActivityResult.
        addphoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPhotoPicker == null) {

                    mPhotoPicker = new PhotoPicker(mBaseActivity);
                    mPhotoPicker.enableCrop(false);
                    mPhotoPicker.setReturnType(IPhotoPicker.ReturnType.File);

                    // Each picked file is added to the list, shown as a thumbnail and uploaded;
                    // the last two run independently. The upload sends the picked file itself, and
                    // the compressed copy from doUpImage is used only for the thumbnail.
                    mPhotoPicker.setOnBitmapListener(new IPhotoPicker.BitmapListener() {
                        @Override
                        public void getFile(File file) {
                            // photoFileList holds the picks still shown. Whether booking sends
                            // picids depends on it being non-empty.
                            photoFileList.add(file);
                            doUpImage(file);
                            getUploadToken(file);
                        }

                        @Override
                        public void getBitmap(Bitmap bitmap) {

                        }
                    });
                }
                // Position 0 of the two-item chooser opens the camera and position 1 opens the
                // gallery.
                CommonUtils.showPic(mBaseActivity, Arrays.asList("拍照", "相册"), new IChooseContent<List<String>>() {
                    @Override
                    public void chooseContent(List<String> data, int position) {
                        switch (position) {
                            case 0:
                                mPhotoPicker.cameraPicker();
                                break;
                            case 1:
                                mPhotoPicker.imagePicker();
                                break;
                        }
                    }
                }, "上传照片");
            }
        });
        // Same flow as addphoto, for the text button shown before any photo is added.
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
                        public void getBitmap(Bitmap bitmap) {

                        }
                    });
                }
                CommonUtils.showPic(mBaseActivity, Arrays.asList("拍照", "相册"), new IChooseContent<List<String>>() {
                    @Override
                    public void chooseContent(List<String> data, int position) {
                        switch (position) {
                            case 0:
                                mPhotoPicker.cameraPicker();
                                break;
                            case 1:
                                mPhotoPicker.imagePicker();
                                break;
                        }
                    }
                }, "上传照片");
            }
        });
    }

    /**
     * Callback from ServeChooseDialog. It resets to the "no one chosen" state. The pay button
     * still depends only on addressid.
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
     * Retrofit form-POST for order/booking, with fields taken from the map that getPostMap builds.
     */
    private interface Booking {
        @FormUrlEncoded
        @POST("order/booking")
        public Call<BaseResult> booking(@FieldMap Map<String, Object> params);
    }

    /**
     * Builds the booking form from the screen state, posts it and, on success, opens PayActivity
     * with request code 600. Without addressid it stops with a toast before any request.
     */
    private void booking() {
        Retrofit retrofit = CommonUtils.buildRetrofit("https://www.service-api.example/api/", mBaseActivity);
        final Booking service = retrofit.create(Booking.class);
        BookingParams baseParam = new BookingParams();
        baseParam.setUserid("" + MyApplication.mUserInfo.getUserid());
        baseParam.setServerid(serverid);
        if (!CommonUtils.isEmpty(addressid)) {
            baseParam.setAddressid(addressid);
        } else {
            MyToast.makeText(this, "请填写您的服务地址", Toast.LENGTH_LONG).show();
            return;
        }
        // pad zero-pads to two digits, so month 3, day 7, hour 9, minute 5 give "YYYY-03-07
        // 09:05:00".
        String setMonth = pad(month + "");
        String setDay = pad(day + "");
        String setHour = pad(hour + "");
        String setMin = pad(min + "");
        // The numeric fields are formatted here, so the sent time is always "yyyy-MM-dd HH:mm:00"
        // whatever servertime holds. goHometip gets the picked hour as a number.
        CommonUtils.goHometip(Integer.parseInt(setHour), this);
        baseParam.setServer_time(year + "-" + setMonth + "-" + setDay + " " + setHour + ":" + setMin + ":00");

        // The request's book_type is "2" when no aunt or company is chosen and "1" when one is.
        if (chooseAunt == null && chooseCompany == null) {
            baseParam.setBook_type("2");
        } else {
            baseParam.setBook_type("1");
        }
        baseParam.setApp_type("1");
        // aunt_type "1" sends an aunt id and "2" a company id. If both are set, the company block
        // runs second and its values are the ones sent.
        if (chooseAunt != null) {
            baseParam.setAunt_type("1");
            baseParam.setAuntids(chooseAunt.getAuntid() + "");
        }
        if (chooseCompany != null) {
            baseParam.setAunt_type("2");
            baseParam.setAuntids(chooseCompany.getCompanyid() + "");
        }
        // The duration is sent as the text shown in wkhour, either the getExceptTime value or the
        // duration the user picked.
        baseParam.setExpect_time(wkhour.getText().toString());
        // The remark is sent only when it is not blank, but it is sent untrimmed.
        if (!remark_et.getText().toString().trim().equals("")) {
            baseParam.setBook(remark_et.getText().toString());
        }

        // picids is rebuilt from picidList in order. For example, ["12","15"] gives "12,15".
        // Photos whose upload has not finished have no id yet, so they are not included.
        if (photoFileList.size() != 0 && photoFileList.size() != 0) {
            picids = new StringBuilder();
            for (int i = 0; i < picidList.size(); i++) {
                picids.append(picidList.get(i));
                if (i != picidList.size() - 1) {
                    picids.append(",");
                }
            }
            baseParam.setPicids(picids.toString());
        }
        // The tip is sent only on the tip screen, meaning the field book_type is "2", and only
        // when it is not blank.
        if (book_type.equals("2")) {
            if (!tip_price_et.getText().toString().trim().equals("")) {
                baseParam.setTip_price(tip_price_et.getText().toString().trim());
            }
        }


        Log.e(TAG, "booking: " + baseParam.toString());
        // The access key is set after every field, just before the map is built.
        baseParam.initAccesskey();
        Map<String, Object> param = CommonUtils.getPostMap(baseParam);
        Call<BaseResult> call = service.booking(param);
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                // HandleNoToast leaves all messages to these callbacks.
                ResultHandler.HandleNoToast(ServeOneActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult t) {
                        // Any server message other than the plain success text is toasted, and
                        // payment opens in either case.
                        BookResult bookResult = new Gson().fromJson(t.getResult(), BookResult.class);
                        BookOrderInfo orderInfo = bookResult.getOrderInfo();
                        if (!CommonUtils.isEmpty(t.getMessage()) && !"请求成功".equals(t.getMessage())) {
                            ToastUtil.show(mBaseActivity, t.getMessage());
                        }
                        startActivityForResult(new Intent(ServeOneActivity.this, PayActivity.class).putExtra("orderInfo", orderInfo).putExtra("serverid", serverid), 600);
                    }

                    @Override
                    public void onNetError() {
                        MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(String error_code, String msg) {
                        // Error code "110" reloads the default service time via refreshTime, so
                        // the next attempt starts from a fresh time. Other error codes show the
                        // server's message, since HandleNoToast shows no toast.
                        if (error_code.equals("110")) {
                            refreshTime();
                        } else if (!CommonUtils.isEmpty(msg)) {
                            ToastUtil.show(mBaseActivity, msg);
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
     * Retrofit form-POST for order/getExceptTime, which returns the minimum service duration for a
     * city.
     */
    private interface BookingExceptTime {
        @FormUrlEncoded
        @POST("order/getExceptTime")
        public Call<BaseResult> bookingExceptTime(@FieldMap Map<String, Object> params);
    }

    /**
     * Zero-pads one- digit numbers. For example, "5" gives "05" and "12" stays "12". The text must
     * parse as an int.
     */
    private String pad(String s) {
        if (Integer.parseInt(s) < 10) {
            s = String.format("0%s", s);
        }
        return s;
    }

    /**
     * The picker starts without a year column and switches in the date click handler when needed.
     */
    private TimePickerView.Type type = TimePickerView.Type.MONTH_DAY_HOUR_MIN;
    /**
     * The lowest duration the duration dialog allows. It is 2 until getExceptTime answers.
     */
    private int minExceptTime = 2;

    /**
     * Loads the city's minimum duration into both wkhour and minExceptTime. Failures leave both
     * unchanged.
     */
    private void bookingExceptTime() {
        Retrofit retrofit = CommonUtils.buildRetrofit("https://www.service-api.example/api/", this);
        final BookingExceptTime service = retrofit.create(BookingExceptTime.class);
        GetServerCategoryParams baseParam = new GetServerCategoryParams();
        // A null city falls back to a fixed city name. An empty city is sent as it is, unlike the
        // fallback in getNewOrderLateTime.
        baseParam.setCity(city == null ? "诸暨市" : city);
        baseParam.initAccesskey();
        Map<String, Object> map = CommonUtils.getPostMap(baseParam);
        Call<BaseResult> call = service.bookingExceptTime(map);
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(ServeOneActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult t) {
                        BookingExceptTimeResult bookingExceptTimeResult = new Gson().fromJson(t.getResult(), BookingExceptTimeResult.class);
                        // A zero reply, which is also what Gson leaves when except_time is
                        // missing, falls back to 2.
                        if (bookingExceptTimeResult.getExceptTime() != 0) {
                            wkhour.setText(bookingExceptTimeResult.getExceptTime() + "");
                            minExceptTime = bookingExceptTimeResult.getExceptTime();
                        } else {
                            wkhour.setText("2");
                            minExceptTime = 2;
                        }
                    }

                    @Override
                    public void onNetError() {
                    }

                    @Override
                    public void onError(String error_code, String msg) {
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
        @POST("order/getOrderPicture")
        public Call<BaseResult> getOrderPic(@FieldMap Map<String, Object> params);
    }

    /**
     * Loads the banner images and the three lists of detail pictures for the service and city.
     * Failures leave the previous pictures in place.
     */
    private void getOrderPic() {
        Retrofit retrofit = CommonUtils.buildRetrofit("https://www.service-api.example/api/", this);
        final GetOrderPic service = retrofit.create(GetOrderPic.class);
        GetServerCategoryParams baseParam = new GetServerCategoryParams();
        baseParam.setCity(city == null ? "诸暨市" : city);
        baseParam.setCategoryid(serverid);
        baseParam.initAccesskey();
        Map<String, Object> map = CommonUtils.getPostMap(baseParam);
        Call<BaseResult> call = service.getOrderPic(map);
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(ServeOneActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult t) {
                        ServerPictureValue serverPictureValue = new Gson().fromJson(t.getResult(), ServerPictureValue.class);

                        // The banner pages are replaced as a whole with the new URL list, using
                        // BannerImageViewHolder for each page.
                        bannerUrlList = serverPictureValue.getTopBanner();
                        banner_iv.setPages(new CBViewHolderCreator() {
                            @Override
                            public Object createHolder() {
                                return new BannerImageViewHolder();
                            }
                        }, bannerUrlList);
                        banner_iv.notifyDataSetChanged();

                        addPicIntoLine(serverPictureValue.getServerDetails());
                    }

                    @Override
                    public void onNetError() {
                    }

                    @Override
                    public void onError(String error_code, String msg) {
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
            }
        });
    }

    /**
     * Loads the images of one list into row lineIndex one after another. Each image is requested
     * only after the previous one is added, so the row keeps list order.
     */
    private void fillImage(final int num, final List<String> list, final int lineIndex) {
        // The chain ends after the last item. An empty list adds nothing.
        if (num >= list.size()) return;
        // Captured at start, so a later addPicIntoLine call makes this chain stop at its next
        // callback instead of adding old images to the cleared rows.
        final int generation = picLoadGeneration;

        Glide.with(mBaseActivity).load(list.get(num)).into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                if (generation != picLoadGeneration) return;
                Log.i(TAG, "onResourceReady: " + list.get(num));
                ImageView imageView = new ImageView(mBaseActivity);
                imageView.setAdjustViewBounds(true);
                imageView.setImageDrawable(resource);
                imageViews[lineIndex].addView(imageView);

                // The next image is requested only from inside this callback. An image that never
                // loads therefore stops the rest of its row.
                fillImage(num + 1, list, lineIndex);
            }
        });
    }

    /**
     * Resets the three rows and starts a separate image chain for each non-empty list. The three
     * chains run at the same time.
     */
    private void addPicIntoLine(ServerPictureValue.ServerDetailsBean serverDetailsBean) {
        picLoadGeneration++;
        // Each row is cleared and starts with a 20dp spacer before its images.
        for (int i = 0; i < imageViews.length; i++) {
            imageViews[i].removeAllViews();
            View divider_view = new View(mBaseActivity);
            imageViews[i].addView(divider_view, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtils.dp2px(mBaseActivity, 20)));
        }
        if (serverDetailsBean.getServerContent() != null && serverDetailsBean.getServerContent().size() != 0) {
            fillImage(0, serverDetailsBean.getServerContent(), 0);
        }
        if (serverDetailsBean.getServerSecurity() != null && serverDetailsBean.getServerSecurity().size() != 0) {
            fillImage(0, serverDetailsBean.getServerSecurity(), 1);
        }
        if (serverDetailsBean.getInstructions() != null && serverDetailsBean.getInstructions().size() != 0) {
            fillImage(0, serverDetailsBean.getInstructions(), 2);
        }

    }


    private interface GetOrderDepositePrice {
        @FormUrlEncoded
        @POST("order/getPrice")
        public Call<BaseResult> getOrderDepositePrice(@FieldMap Map<String, Object> params);
    }


    /**
     * Loads the service price for the city into myprice_tv. An empty price leaves the display as
     * it was, and failures are ignored.
     */
    private void getOrderDepositeprice() {
        Retrofit retrofit = CommonUtils.buildRetrofit("https://www.service-api.example/api/", this);
        final GetOrderDepositePrice service = retrofit.create(GetOrderDepositePrice.class);
        GetServerCategoryParams baseParam = new GetServerCategoryParams();
        baseParam.setCity(city == null ? "诸暨市" : city);
        baseParam.setCategoryid(serverid);
        baseParam.initAccesskey();
        Map<String, Object> map = CommonUtils.getPostMap(baseParam);
        Call<BaseResult> call = service.getOrderDepositePrice(map);
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(ServeOneActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult t) {
                        BookingPicResult bookingPicResult = new Gson().fromJson(t.getResult(), BookingPicResult.class);

                        if (!CommonUtils.isEmpty(bookingPicResult.getSerprice())) {
                            try {
                                // BigDecimal checks that the price is numeric and keeps its scale.
                                // For example, "45.50" is shown as "45.50".
                                BigDecimal bigPrice = new BigDecimal(bookingPicResult.getSerprice());
                                CommonUtils.setSpannerText(myprice_tv, bigPrice.toString());
                            } catch (Exception e) {
                                // Price text that BigDecimal cannot parse shows 45 and also puts 2
                                // in the duration field.
                                wkhour.setText("2");
                                CommonUtils.setSpannerText(myprice_tv, "45");
                            }
                        }
                    }

                    @Override
                    public void onNetError() {
                    }

                    @Override
                    public void onError(String error_code, String msg) {
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
            }
        });
    }

    /**
     * Retrofit form-POST for file/getUploadToken, which returns a storage upload token.
     */
    private interface GetUploadToken {
        @FormUrlEncoded
        @POST("file/getUploadToken")
        public Call<BaseResult> getUploadToken(@FieldMap Map<String, Object> params);
    }

    /**
     * Gets a fresh token for each file and passes it, with the file, to doUpImageTo. A network
     * error toasts, and other errors stop the upload silently.
     */
    private void getUploadToken(final File file) {
        Retrofit retrofit = CommonUtils.buildRetrofit("https://www.service-api.example/api/", this);
        final GetUploadToken service = retrofit.create(GetUploadToken.class);
        BaseParam baseParam = new BaseParam();
        baseParam.initAccesskey();
        Map<String, Object> param = CommonUtils.getPostMap(baseParam);
        Call<BaseResult> call = service.getUploadToken(param);
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(ServeOneActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    private String upToken;

                    @Override
                    public void onSuccess(BaseResult t) {
                        GetUploadTokenResult getUploadTokenResult = new Gson().fromJson(t.getResult(), GetUploadTokenResult.class);
                        upToken = getUploadTokenResult.getupToken();
                        doUpImageTo(upToken, file);
                    }

                    @Override
                    public void onNetError() {
                        MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(String error_code, String msg) {
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
            }
        });
    }

    /**
     * Uploads the file to Qiniu storage under a key of the form "yyyyMMddHHmmssSSS_N", where N is
     * a random number from 0 to 99.
     */
    private void doUpImageTo(String upToken, File file) {
        // 上传文件到七牛云
        int random = (int) (Math.random() * 100);
        String key = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date(System.currentTimeMillis())) + "_" + random;
        // uploadManager is shared through MyApplication. complete() receives the put result
        // together with the storage reply JSON.
        MyApplication.uploadManager.put(file, key, upToken,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info,
                                         JSONObject res) {
                        //res包含hash、key等信息，具体字段取决于上传策略的设置。
                        if (info.isOK()) {
                            // Only a successful storage put with a "key" in its JSON reply goes on
                            // to doUploadFilePath. A failed put or a missing key shows "上传失败",
                            // and no picid is recorded.
                            try {
                                String imgId = res.getString("key");
                                doUploadFilePath(imgId, file);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                MyToast.makeText(ServeOneActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            MyToast.makeText(ServeOneActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, null);
    }


    private interface UploadFilePath {
        @FormUrlEncoded
        @POST("file/uploadFilePath")
        public Call<BaseResult> uploadFilePath(@FieldMap Map<String, Object> params);
    }

    /**
     * Registers a stored key with the backend, which returns the file id that booking sends in
     * picids.
     */
    private void doUploadFilePath(String imgid, final File imgFile) {
        Retrofit retrofit = CommonUtils.buildRetrofit("https://www.service-api.example/api/", mBaseActivity);
        final UploadFilePath service = retrofit.create(UploadFilePath.class);
        UploadFilePathParams uploadFilePathParams = new UploadFilePathParams();
        uploadFilePathParams.setKey(imgid);
        // Sends file type 0 together with the stored key.
        uploadFilePathParams.setFileType(0);
        uploadFilePathParams.initAccesskey();
        Map<String, Object> param = CommonUtils.getPostMap(uploadFilePathParams);
        Call<BaseResult> call = service.uploadFilePath(param);
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(ServeOneActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult t) {
                        MyToast.makeText(ServeOneActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                        DoUploadFilePathResult doUploadFilePathResult = new Gson().fromJson(t.getResult(), DoUploadFilePathResult.class);
                        // The id is recorded in three places: the ordered list used by booking,
                        // the file-to-id map used for removal, and the running comma string.
                        String picid = doUploadFilePathResult.getFileid();
                        picidList.add(picid);
                        filePicids.put(imgFile, picid);
                        if (!isFirstAdd) {
                            picids.append(",");
                        }
                        isFirstAdd = false;
                        picids.append(picid);
                    }

                    @Override
                    public void onNetError() {
                        MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(String error_code, String msg) {
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                MyToast.makeText(ServeOneActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
            }
        });
    }


    //压缩大图并显示缩略图
    private void doUpImage(final File file) {
        // Produces the file to show as a thumbnail off the main thread, then adds it to the photo
        // strip on the main thread.
        Observable.create(new Observable.OnSubscribe<File>() {
            @Override
            public void call(Subscriber<? super File> subscriber) {
                // Files up to 200 KB (204800 bytes) are shown as they are. Larger ones are
                // downsampled, rotated upright and saved again as JPEG.
                if (file.length() > 204800L) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // With inJustDecodeBounds set, only the size is read, so the returned bitmap
                    // is null here.
                    options.inJustDecodeBounds = true;//只读取图片尺寸
                    Bitmap bmp = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                    int actualHeight = options.outHeight;//获取图片高度
                    int actualWidth = options.outWidth;//获取图片宽度
                    int scale = 1;
                    // Images that fit within 1280 high and 720 wide keep scale 1.
                    if (actualHeight > 1280 || actualWidth > 720) {
                        //算出宽度压缩倍数
                        scale = Math.round((float) actualHeight / (float) 1280);
                        int scaleWidth = Math.round((float) actualWidth / (float) 720);
                        // The smaller of the two rounded ratios is used. For a 4000×3000 image,
                        // 4000/1280 rounds to 3 and 3000/720 to 4, so the scale is 3.
                        // BitmapFactory treats an inSampleSize below 1 as 1.
                        if (scale >= scaleWidth) {
                            scale = scaleWidth;
                        }
                    }
                    options.inSampleSize = scale;
                    options.inJustDecodeBounds = false;
                    bmp = BitmapFactory.decodeFile(file.getPath(), options);
                    // EXIF orientations 90, 180 and 270 map to the rotation applied below. Any
                    // other value, or unreadable EXIF, leaves the image unrotated.
                    int digree = 0;
                    ExifInterface exif = null;
                    try {
                        exif = new ExifInterface(file.getAbsolutePath());
                    } catch (IOException e) {
                        e.printStackTrace();
                        exif = null;
                    }
                    if (exif != null) {
                        // 读取图片中相机方向信息
                        int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                        switch (ori) {
                            case ExifInterface.ORIENTATION_ROTATE_90:
                                digree = 90;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_180:
                                digree = 180;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_270:
                                digree = 270;
                                break;
                        }
                    }
                    if (digree != 0) {
                        // 旋转图片
                        bmp = BitmapUtil.rotateBitmap(bmp, digree);
                    }
                    // The copy is saved under a random UUID name in the temp folder as JPEG at
                    // quality 60. An IOException is only logged, and the path is still emitted.
                    File pic_file = new File(Settings.TEMP_PATH, UUID.randomUUID() + ".jpg");
                    FileOutputStream out = null;
                    try {
                        out = new FileOutputStream(pic_file);
                        bmp.compress(Bitmap.CompressFormat.JPEG, 60, out);
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    subscriber.onNext(pic_file);
                    subscriber.onCompleted();
                } else {
                    // Small files go on unchanged.
                    subscriber.onNext(file);
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<File>() {
            // Runs on the main thread for each produced file.
            @Override
            public void call(final File localfile) {
                {
                    // The first thumbnail swaps the upload text for the photo strip.
                    upload.setVisibility(View.GONE);
                    photo_ll.setVisibility(View.VISIBLE);
                    ImageView imageView = new ImageView(ServeOneActivity.this);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(50, 50);
                    params.setMargins(22, 0, 0, 0);
                    imageView.setLayoutParams(params);
                    // The thumbnail is appended to photoList and photo_ll together. Its position
                    // in photoList at click time becomes the id sent to BigPhotoActivity.
                    photoList.add(imageView);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The id passed is the tapped photo's 1-based place in photoList. The
                            // 500 result handler reads it back.
                            startActivityForResult(new Intent(ServeOneActivity.this, BigPhotoActivity.class).putExtra("photoFile", localfile).putExtra("id", photoList.indexOf(v) + 1), 500);
                        }
                    });
                    photo_ll.addView(imageView);

                    Glide.with(mBaseActivity)
                            .load(localfile)
                            .fitCenter()
                            .placeholder(R.mipmap.avataurl_default)
                            .error(R.mipmap.avataurl_default)
                            .into(imageView);
                }
            }
        });
    }


    /**
     * Gets the map once and sets up marker taps and camera-change handling.
     */
    private void init() {
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }
        geocoderSearch = new GeocodeSearch(this);
        // Marker taps select an aunt or a company only when the selection is not pinned and
        // book_type is "1", checked at the time this method runs.
        if (canChoose && book_type.equals("1")) {
            aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {

                @Override
                public boolean onMarkerClick(Marker marker) {
                    if (address == null) {
                        MyToast.makeText(mBaseActivity, "请先选择地址", Toast.LENGTH_SHORT).show();
                    } else {
                        // The marker object was attached in drawAuntMarkerOnMap or
                        // drawCompanyMarkerOnMap, and its type decides which selection is set and
                        // which one is cleared.
                        if (marker.getObject() instanceof Aunt) {
                            chooseCompany = null;
                            chooseAunt = (Aunt) marker.getObject();
                            multiple_tv.setVisibility(View.GONE);
                            chooseaunt_ll.setVisibility(View.VISIBLE);
                            chooseaunt_ll.removeAllViews();
                            ImageViewPlus imageViewPlus = new ImageViewPlus(ServeOneActivity.this);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(75, 75);
                            params.setMargins(7, 0, 0, 0);
                            imageViewPlus.setLayoutParams(params);

                            Glide.with(ServeOneActivity.this)
                                    .load(chooseAunt.getAvatarurl())
                                    .transform(new GlideCircleTransform(mBaseActivity))
                                    .error(R.mipmap.avataurl_default)
                                    .placeholder(R.mipmap.avataurl_default)
                                    .into(imageViewPlus);
                            chooseaunt_ll.addView(imageViewPlus);
                            setPayEnable();

                        } else if (marker.getObject() instanceof Company) {
                            chooseAunt = null;
                            chooseCompany = (Company) marker.getObject();
                            chooseaunt_ll.removeAllViews();
                            multiple_tv.setVisibility(View.GONE);
                            chooseaunt_ll.setVisibility(View.VISIBLE);
                            ImageViewPlus imageViewPlus = new ImageViewPlus(ServeOneActivity.this);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(75, 75);
                            params.setMargins(7, 0, 0, 0);
                            imageViewPlus.setLayoutParams(params);

                            Glide.with(ServeOneActivity.this)
                                    .load(chooseCompany.getLogourl())
                                    .transform(new GlideCircleTransform(mBaseActivity))
                                    .error(R.mipmap.avataurl_default)
                                    .placeholder(R.mipmap.avataurl_default)
                                    .into(imageViewPlus);
                            chooseaunt_ll.addView(imageViewPlus);
                            setPayEnable();
                        }
                    }
                    // Returning true consumes every marker tap, including those before an address
                    // is set.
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
                // When the camera stops, a reverse geocode runs unless a list click or a key
                // search moved it. The current target is then stored for the next geocode, and
                // both flags are reset.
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
     * Adds a search marker fixed to the screen pixel of the camera target, so it stays centred
     * while the map pans under it.
     */
    private void addMarkerInScreenCenter(LatLng locationLatLng) {
        LatLng latLng = aMap.getCameraPosition().target;
        Point screenPosition = aMap.getProjection().toScreenLocation(latLng);
        locationMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory
                        .fromResource(R.mipmap.search_logo)));
        //设置Marker在屏幕上,不跟随地图移动
        locationMarker.setPositionByPixels(screenPosition.x, screenPosition.y);
    }

    /**
     * Works out the map point 125dp above the centre marker, using screen coordinates. It only
     * logs when there is no marker.
     */
    public void startJumpAnimation() {

        if (locationMarker != null) {
            //根据屏幕距离计算需要移动的目标点
            final LatLng latLng = locationMarker.getPosition();
            Point point = aMap.getProjection().toScreenLocation(latLng);
            point.y -= dip2px(this, 125);
            LatLng target = aMap
                    .getProjection()
                    .fromScreenLocation(point);
        } else {
            Log.e("ama", "screenMarker is null");
        }
    }

    /**
     * Converts dp to pixels, rounding to the nearest pixel. For example, 125dp at density 1.5
     * gives 187.5 + 0.5, which is 188.
     */
    private static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 发起逆地理编码
     */
    public void geoAddress() {
        // Asks for the address of searchLatlonPoint within 200 metres, using AMap coordinates.
        RegeocodeQuery query = new RegeocodeQuery(searchLatlonPoint, 200,
                GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }

    /**
     * With the location source set and my-location enabled, AMap calls activate, which starts a
     * single location fix.
     */
    private void setUpMap() {
        aMap.getUiSettings().setZoomControlsEnabled(false);// 设置默认缩放按钮是否显示
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);//定位一次，且将视角移动到地图中心点。
    }

    /**
     * Besides resuming the map, this reapplies the book_type "2" layout (tip row shown, selector
     * off) and the city-based visibility of the aunt row.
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
        //是否显示aunt
        CommonUtils.showAuntView(Constants.city, aunt_rl);

    }

    /**
     * deactivate stops and destroys the location client, so activate builds a new one when the map
     * asks again.
     */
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

    /**
     * The map and any location client are destroyed, and the EventBus registration from findViews
     * is removed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Creates a high-accuracy, single-shot location client on first use. Its fix arrives in
     * onLocationChanged.
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            mlocationClient.setLocationListener(this);
            mLocationOption.setOnceLocation(true);//设置定位模式为单次定位
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Fixes are ignored after deactivate has cleared mListener. A failed fix is only logged.
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null
                    && amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                // A good fix is handed to the map's location layer, centres the camera at zoom 16
                // and becomes the reverse-geocode point.
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                LatLng latLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                        latLng, 16));
                searchLatlonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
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
                // Until an address is chosen, the device position replaces lats and lots, and
                // nearby aunts are reloaded for it.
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
     * Retrofit form-POST for order/canBookListMap, which returns the aunts and companies near a
     * point.
     */
    private interface CanBookAuntList {
        @FormUrlEncoded
        @POST("order/canBookListMap")
        public Call<BaseResult> canBookAuntList(@FieldMap Map<String, Object> params);
    }


    /**
     * Gson target for canBookListMap. The JSON keys auntList and companyList fill the fields of
     * the same name.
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
     * Requests the bookable aunts and companies around lats and lots and draws them as markers.
     * Before any address or fix, both coordinates are 0.0.
     */
    private void getAuntList() {
        Retrofit retrofit = CommonUtils.buildRetrofit("https://www.service-api.example/api/", mBaseActivity);
        final CanBookAuntList service = retrofit.create(CanBookAuntList.class);
        CanBookAuntListParam baseParam = new CanBookAuntListParam();
        // The coordinates are sent as their double text, for example 29.7 becomes "29.7".
        baseParam.setLatitude(lats + "");
        baseParam.setLongitude(lots + "");
        baseParam.setServerid(serverid);
        if (thirdids != null)
            baseParam.setThirdids(thirdids);
        baseParam.initAccesskey();
        Map<String, Object> param = CommonUtils.getPostMap(baseParam);
        Call<BaseResult> call = service.canBookAuntList(param);
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(ServeOneActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult t) {
                        AuntResult auntResult = new Gson().fromJson(t.getResult(), AuntResult.class);
                        auntList = auntResult.getAuntList();
                        companyList = auntResult.getCompanyList();
                        // A missing list is logged and skipped, so the other list is still drawn.
                        // Markers with bad coordinates are skipped inside the loops.
                        try {
                            setAuntInMap(auntList);
                        } catch (Exception e) {
                            Log.e(TAG, "setAuntInMap", e);
                        }
                        try {
                            setCompanyInMap(companyList);
                        } catch (Exception e) {
                            Log.e(TAG, "setCompanyInMap", e);
                        }
                    }

                    @Override
                    public void onNetError() {
                        MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(String error_code, String msg) {
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
            }
        });
    }

    /**
     * Adds one marker per company with valid coordinates, using that company's logo drawn into a
     * freshly inflated marker layout. A null list throws, and getAuntList catches it.
     */
    private void setCompanyInMap(List<Company> list) {
        for (int i = 0; i < list.size(); i++) {
            View marker_company = View.inflate(this, R.layout.serve_companymarker, null);
            ImageViewPlus imageViewPlus = (ImageViewPlus) marker_company.findViewById(R.id.company_cv);
            final Company company = list.get(i);

            // Company coordinates are strings. A non-numeric value skips that company.
            final LatLng latLng;
            try {
                latLng = new LatLng(Double.parseDouble(company.getLatitude()), Double.parseDouble(company.getLongitude()));
            } catch (RuntimeException e) {
                Log.e(TAG, "setCompanyInMap: bad coordinate", e);
                continue;
            }
            // The bitmap is taken once the logo (or the error picture) is in the view.
            CommonUtils.loadMarkerBitmap(this, company.getLogourl(), marker_company, imageViewPlus, new CommonUtils.setMarkerBitmapinterface() {
                // Each marker is drawn when its bitmap is ready, so the markers appear in load
                // order, not list order.
                @Override
                public void MarkerBitmap(Bitmap bitmap) {
                    drawCompanyMarkerOnMap(latLng, bitmap, company);
                }
            });
        }
    }


    /**
     * Same as setCompanyInMap, for aunts with their avatars and the aunt marker layout.
     */
    private void setAuntInMap(List<Aunt> aunts) {

        for (int i = 0; i < aunts.size(); i++) {
            View marker_aunt = View.inflate(this, R.layout.serve_auntmarker, null);
            ImageViewPlus imageViewPlus = (ImageViewPlus) marker_aunt.findViewById(R.id.aunt_cv);
            final Aunt aunt = aunts.get(i);

            final LatLng latLng;
            try {
                latLng = new LatLng(Double.parseDouble(aunt.getLatitude()), Double.parseDouble(aunt.getLongitude()));
            } catch (RuntimeException e) {
                Log.e(TAG, "setAuntInMap: bad coordinate", e);
                continue;
            }
            CommonUtils.loadMarkerBitmap(this, aunt.getAvatarurl(), marker_aunt, imageViewPlus, new CommonUtils.setMarkerBitmapinterface() {
                @Override
                public void MarkerBitmap(Bitmap bitmap) {
                    drawAuntMarkerOnMap(latLng, bitmap, aunt);
                }
            });
        }
    }


    /**
     * Returns null when there is no map or no position. Otherwise the marker's bottom centre sits
     * on the point, and the company is attached for the tap handler.
     */
    private Marker drawCompanyMarkerOnMap(LatLng latlng, Bitmap bitmap, Company company) {
        Marker mMarker = null;
        if (aMap == null || latlng == null) {
            return mMarker;
        }
        mMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 1f)
                .position(latlng).icon(BitmapDescriptorFactory.fromBitmap(bitmap)));
        mMarker.setObject(company);
        return mMarker;
    }


    /**
     * Aunt version of drawCompanyMarkerOnMap. The attached Aunt is what a marker tap selects.
     */
    private Marker drawAuntMarkerOnMap(LatLng latlng, Bitmap bitmap, Aunt aunt) {
        Marker mMarker = null;
        if (aMap == null || latlng == null) {
            return mMarker;
        }
        mMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 1f)
                .position(latlng).icon(BitmapDescriptorFactory.fromBitmap(bitmap)));
        mMarker.setObject(aunt);
        return mMarker;
    }

    /**
     * Handles the replies to the screens this activity opened: payment 600, address 100, aunt list
     * 200, company 300 and big photo 500. Every result is also passed to the PhotoPicker.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // PayActivity returning 110 resets the start time, like booking error "110".
        if (requestCode == 600 && resultCode == 110) {
            Log.e("biaoshuyun", "onActivityResult: 101");
            refreshTime();
        }
        // An address from request 100 goes through the same steps as a non-change
        // AddressChooseEvent, except that no city info is uploaded.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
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
                aMap.clear();
                getAuntList();
                setPayEnable();
                bookingExceptTime();
                getOrderDepositeprice();
                getOrderPic();
                CommonUtils.GetServerDays(this, serverid, city, new CommonUtils.setServerDaysinterface() {
                    @Override
                    public void ServerDays(String day) {
                        go_days = day;
                        getNewOrderLateTime(ServeOneActivity.this);
                    }
                });
                LatLng latLng = new LatLng(lats, lots);
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
                if (mLocationMarker != null)
                    mLocationMarker.remove();
                mLocationMarker = aMap.addMarker(new MarkerOptions().position(latLng)
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.place_logo)));
            }
        }

        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                chooseCompany = null;
                // The list may return no aunt, which clear() treats as "no one chosen". Either way
                // setPayEnable runs afterwards.
                chooseAunt = (Aunt) data.getSerializableExtra("aunt");
                multiple_tv.setVisibility(View.GONE);
                chooseaunt_ll.setVisibility(View.VISIBLE);
                chooseaunt_ll.removeAllViews();
                if (chooseAunt == null) {
                    clear();
                    return;
                }
                ImageViewPlus imageViewPlus = new ImageViewPlus(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(75, 75);
                params.setMargins(7, 0, 0, 0);
                imageViewPlus.setLayoutParams(params);

                TextView textView = new TextView(this);
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params1.setMargins(7, 0, 0, 0);
                textView.setLayoutParams(params1);

                Glide.with(this)
                        .load(chooseAunt.getAvatarurl())
                        .transform(new GlideCircleTransform(mBaseActivity))
                        .error(R.mipmap.avataurl_default)
                        .placeholder(R.mipmap.avataurl_default)
                        .into(imageViewPlus);
                textView.setText(chooseAunt.getName());
                chooseaunt_ll.addView(imageViewPlus);
                chooseaunt_ll.addView(textView);
            }
            setPayEnable();
        }
        // A chosen company replaces any aunt and is shown as a logo-only chip.
        if (requestCode == 300 && resultCode == Activity.RESULT_OK) {
            chooseAunt = null;
            chooseCompany = (Company) data.getSerializableExtra("company");
            chooseaunt_ll.removeAllViews();
            multiple_tv.setVisibility(View.GONE);
            chooseaunt_ll.setVisibility(View.VISIBLE);
            ImageViewPlus imageViewPlus = new ImageViewPlus(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(75, 75);
            params.setMargins(7, 0, 0, 0);
            imageViewPlus.setLayoutParams(params);

            Glide.with(this)
                    .load(chooseCompany.getLogourl())
                    .transform(new GlideCircleTransform(mBaseActivity))
                    .error(R.mipmap.avataurl_default)
                    .placeholder(R.mipmap.avataurl_default)
                    .into(imageViewPlus);
            chooseaunt_ll.addView(imageViewPlus);
            setPayEnable();
        }

        if (requestCode == 500 && resultCode == Activity.RESULT_OK) {
            // id is the 1-based position the thumbnail had in photoList. -1 means no photo was
            // removed.
            int id = data.getIntExtra("id", -1);
            if (id != -1) {
                photoList.remove(id - 1);
                // Removes the file and its picid at the same index. If that photo's upload has not
                // finished, the map gives null and picidList is left unchanged.
                picidList.remove(filePicids.remove(photoFileList.remove(id - 1)));
                // photo_ll is indexed by id as it is, while the lists use id - 1.
                photo_ll.removeViewAt(id);
                // When the last photo is removed, the upload text comes back in place of the
                // strip.
                if (photoList.size() == 0) {

                    photo_ll.setVisibility(View.GONE);
                    upload.setVisibility(View.VISIBLE);
                }
            }
        }
        // Camera and gallery results reach the picker here and then come back through its getFile
        // listener.
        if (mPhotoPicker != null) {
            mPhotoPicker.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The pay button depends only on having an address id; the time and selection are checked in
     * booking and the pay handler.
     */
    private void setPayEnable() {
        if (null != addressid) {
            pay_tv.setEnabled(true);
        } else {
            pay_tv.setEnabled(false);
        }
    }

    private void refreshOrderInfo() {

    }

    /**
     * Gson target for getExceptTime. except_time is an int, so a missing key reads as 0.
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

    /**
     * Gson target for uploadFilePath. fileid is the id later joined into picids.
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

    /**
     * Gson target for getUploadToken. The token is read from the JSON key "uptoken".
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

        public void setupToken(String uptoken) {
            this.uptoken = uptoken;
        }
    }

    /**
     * Retrofit form-POST for system/getOrderLateTime, whose result sets the shared late-time
     * limits.
     */
    private interface GetNewOrderLateTime {
        @FormUrlEncoded
        @POST("system/getOrderLateTime")
        public Call<BaseResult> getNewOrderLateTime(@FieldMap Map<String, Object> params);
    }
}
