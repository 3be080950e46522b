/*
 * Runs a screen for booking a service order. It settles on a service address from one of three
 * sources: the default from CommonUtils.getAddress, an AddressChooseEvent from PlacePicker, or a
 * request-100 result. It shows that address with nearby aunts and companies as markers on an AMap
 * map, and collects a visit time, a duration, a remark, an optional tip and photos. Applying an
 * address fills the shared fields address, address_id, lats, lots, city and fast_state, then
 * re-runs the requests that depend on place or city: aunt list, except time, price, pictures and
 * server days. booking turns the int time fields and the chosen aunt or company into an order
 * request and opens PayActivity with the reply. Photos go through compression on an IO thread, an
 * upload-token request, a direct upload and a path registration, whose file id lands in picidList
 * for booking.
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
 * Implements LocationSource so the map calls activate and deactivate to start and stop the device
 * fix. Implements AMapLocationListener so the location client delivers that fix to
 * onLocationChanged. Implements ServeChooseDialog.CallBackListener, whose clear() drops the
 * current aunt or company choice. Most state is kept in fields that the network callbacks and
 * click listeners read and overwrite in turn.
 */
public class MonthCareActivity extends BaseActivity implements LocationSource, AMapLocationListener, ServeChooseDialog.CallBackListener {
    public TextView upload;
    /**
     * True while the user may change the chosen aunt or company. It is set false when the screen
     * opens with an AuntDetail or a CompanyDetail extra, and set true again when the picked time
     * clashes with the chosen aunt. The chooser rows check it, and when it is false an address
     * change keeps the fixed choice.
     */
    private boolean canChoose = true;

    private MapView mapView;
    private AMap aMap;
    /**
     * locationMarker holds the screen-fixed pin from addMarkerInScreenCenter and is read by
     * startJumpAnimation.
     */
    private Marker addressMarker, locationMarker;
    private ServeChooseDialog serveChooseDialog;
    public ImageView upmonth;
    public ImageView upday;
    public ImageView monthdown;
    public ImageView daydown;
    /**
     * Given by the map in activate and cleared in deactivate. onLocationChanged ignores every fix
     * while it is null, so a fix that arrives after onPause is dropped.
     */
    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    private GeocodeSearch geocoderSearch;
    /**
     * isInputKeySearch and isItemClickAction each suppress the reverse geocode in
     * onCameraChangeFinish for a single camera stop. Both are reset to false after every stop.
     */
    private boolean isInputKeySearch;
    /**
     * Point used by geoAddress's reverse-geocode query. It is replaced on every camera stop and on
     * every successful fix.
     */
    private LatLonPoint searchLatlonPoint;
    private boolean isItemClickAction;
    /**
     * Last aunt and company lists from getAuntList, replaced as a whole on each reply.
     */
    private List<Aunt> auntList;
    private List<Company> companyList;
    /**
     * Thumbnail views in the order they were added to photo_ll. Together with photoFileList it is
     * indexed by the 1-based id sent to BigPhotoActivity, so request 500 removes the same position
     * from both lists.
     */
    private List<ImageView> photoList;
    private PhotoPickerDialog mDialog;
    public LinearLayout photo_ll;
    private TextView date_tv;
    /**
     * Columns shown by the time picker. The date click switches this to the type with a year
     * column when the allowed range reaches into the next calendar year. Nothing switches it back,
     * so later openings keep the year column.
     */
    private TimePickerView.Type type = TimePickerView.Type.MONTH_DAY_HOUR_MIN;
    /**
     * The visit time that booking sends. month is 1-based (1 to 12), which is why the date click
     * subtracts one for Calendar. year comes from getNewTime or from the picked date.
     */
    private int month, day, hour, min, year;
    /**
     * String forms of the time parts as getNewTime returned them. The picker updates only the int
     * fields, not these strings.
     */
    private String mins;
    private String months;
    private String days;
    private String hours;
    /**
     * Full visit time text, passed to NewChooseAuntActivity so the chooser knows the slot. The
     * picker sets it from getTimeFormat, and refreshTime sets it from getNewTime.
     */
    private String servertime;
    public TextView wkhour;
    private RelativeLayout pay_rl;
    public TextView pay_tv;
    private LinearLayout chooseaunt_ll;
    /**
     * Null until an address is applied. setPayEnable enables the pay button only while it is
     * non-null, and booking refuses to post while it is empty.
     */
    private String address_id;
    public String thirdids;

    private List<String> bannerUrlList;
    private ProgressDialog progDialog = null;
    private PhotoPicker mPhotoPicker;
    private RelativeLayout upload_rl, time_rl, month_rl, day_rl, hour_rl, min_rl, wkhour_rl, tip_price_rl, aunt_rl;
    private Marker mLocationMarker;
    /**
     * Comma-joined upload ids, appended to as each upload registers. booking rebuilds it from
     * picidList before sending, so only picidList decides which ids are posted.
     */
    private StringBuilder picids = new StringBuilder();
    /**
     * File ids from doUploadFilePath, in the order the registrations returned. That order can
     * differ from the order the photos were picked, because each upload runs on its own.
     */
    private List<String> picidList = new ArrayList<String>();
    /**
     * Maps the File as it was picked to its registered id, so deleting a thumbnail can find that
     * id and remove it from picidList.
     */
    private Map<File, String> filePicids = new HashMap<>();
    private List<File> photoFileList;
    /**
     * Controls the separator in picids. It turns false after the first id, so each later id is
     * preceded by a comma: three uploads a, b, c give "a,b,c".
     */
    private boolean isFirstAdd = true;

    private ChangeDialog changeDialog;
    private String title;


    private WebDialog webDialog;
    public ImageView wkhourdown;
    private String curYear;
    public ImageView mindown;
    public ImageView uphour;
    public ImageView hourdown;
    private EditText remark_et;
    public ImageView upmin;
    private TextView title_tv;
    private EditText tip_price_et;
    /**
     * Defaults to "1". The value "2" shows the tip row, disables the chooser row in onResume and
     * makes booking send tip_price. The book_type sent with the order is worked out separately,
     * from whether an aunt or a company is chosen.
     */
    private String book_type = "1";
    public String serverid;
    private PlacePicker placePicker;
    private Aunt chooseAunt;
    private Address address;

    private TextView myprice_tv;
    public ImageView upwkhour;
    public TextView multiple_tv;
    public FrameLayout back;
    private String city;

    /**
     * lats and lots are the latitude and longitude of the service point. They hold the chosen
     * address's position, or the device fix while no address is set, and start at 0.0. getAuntList
     * and the aunt chooser both receive them.
     */
    private double lats;
    private double lots;
    /**
     * Copied from the chosen address. With value 1, the pay button refuses to book unless an aunt
     * or a company is chosen.
     */
    private int fast_state;
    public RelativeLayout place_rl;
    public TextView realplace;
    public TextView placetitle;
    public TextView setaddress;
    public ImageView addphoto;
    /**
     * When it is "1", back opens MainActivity before finishing. Any other value, or none, just
     * finishes.
     */
    private String back_type;
    /**
     * Re-entry guards between the scroll listener and the tab listeners. isIn_top_to and
     * isIn_tab_select are held while code scrolls the view, so the scroll listener does not react
     * to that scroll. isIn_scroll is held while the scroll listener selects tabs, so rollToImage
     * does not scroll back.
     */
    private boolean isIn_top_to = false, isIn_tab_select = false, isIn_scroll = false;
    private TabLayout show_out_tab, show_in_tab;
    private LinearLayout show_out_vv, show_in_vv;
    private LinearLayout pic_1_im_ll, pic_2_im_ll, pic_3_im_ll;
    /**
     * The three detail sections in tab order. Index 0 takes the server content pictures, 1 the
     * security pictures and 2 the instructions, matching the tab positions and the lists
     * addPicIntoLine loads.
     */
    private LinearLayout[] imageViews;
    private ChangeScrollView sll_vv;
    private ConvenientBanner banner_iv;
    private TextView explain_tv;
    private TextView show_v_tv;
    private View wkshu_v;
    /**
     * Number of bookable days ahead, as a string from GetServerDays. It stays null until that
     * reply arrives, and while it is null the time picker stays closed.
     */
    private String go_days;
    /**
     * needpic 0 shows the photo upload row. The intent default of 1 hides it.
     */
    private int needpic, monthDay;
    private ImageView gotoTopImage;
    /**
     * Duration value passed to the duration dialog. It starts at 2 and is replaced by the server's
     * except_time in bookingExceptTime.
     */
    private int minExceptTime = 2;
    private ImageView shenglue_iv;
    private Company chooseCompany;
    private String home = "";
    private int FirstHour = 0;
    private int FirstMin = 0;
    private SoftKeyBoardListener softKeyBoardListener;

    /**
     * Handles each AddressChooseEvent on the main thread while the screen is registered, from
     * findViews until onDestroy. The address is copied into the shared fields first, because every
     * request fired next reads city, lats or lots. isChange false means a plain pick for this
     * order. isChange true means the user switched area, so the app-wide location and the home
     * screen are updated as well.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void serveChooseCall(AddressChooseEvent event) {
        Address chosenAddress = event.getCurrentAddress();
        this.address = chosenAddress;
        realplace.setVisibility(View.VISIBLE);
        placetitle.setVisibility(View.VISIBLE);
        setaddress.setVisibility(View.GONE);
        address_id = address.getAddressid();

        realplace.setText(address.getAddressdetail());
        placetitle.setText(address.getAddressname());
        fast_state = address.getFast_state();
        // Double.parseDouble throws NumberFormatException for text that is not a number and
        // NullPointerException for null, so the address must carry numeric coordinates.
        lats = Double.parseDouble(address.getLatitude());
        lots = Double.parseDouble(address.getLongitude());

        city = address.getArea();
        // Reloads everything that depends on place or city. These calls are asynchronous, so the
        // aunt markers from getAuntList are drawn after the map is cleared below and survive that
        // clear.
        getAuntList();
        setPayEnable();
        bookingExceptTime();
        getOrderDepositeprice();
        getOrderPic();
        // Unlike the call in initViews, this one chains getNewOrderLateTime. Its reply can reset
        // the shown time through refreshTime.
        CommonUtils.GetServerDays(this, serverid, city, new CommonUtils.setServerDaysinterface() {
            @Override
            public void ServerDays(String day) {
                go_days = day;
                getNewOrderLateTime(MonthCareActivity.this);
            }
        });
        if (!event.isChange()) {
            placePicker.dismiss();
            String cityInfo = CommonUtils.getCityInfo(chosenAddress.getProvience(), chosenAddress.getCity(), chosenAddress.getArea());
            CommonUtils.upLoadCityInfo(mBaseActivity, cityInfo);
            // A fixed aunt or company (canChoose false) survives the address change. Otherwise the
            // choice is dropped, since it was made for the old place.
            if (canChoose) {
                multiple_tv.setVisibility(View.VISIBLE);
                chooseaunt_ll.setVisibility(View.GONE);
                chooseaunt_ll.removeAllViews();
                chooseAunt = null;
                chooseCompany = null;
            }
            aMap.clear();//清除之前标记的地方
            // Centers the map on the new address at zoom 16 and pins it with place_logo. The
            // marker is kept so that the next change can remove it.
            LatLng latLng = new LatLng(lats, lots);
            aMap.moveCamera(CameraUpdateFactory
                    .newLatLngZoom(latLng, 16));
            if (mLocationMarker != null) mLocationMarker.remove();
            mLocationMarker = aMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory
                    .fromResource(R.mipmap.place_logo)));

        }else {
            // On an area switch, the new area becomes the app-wide city and user location, and
            // HomeMessageEvent carries the area text to its subscribers.
            Constants.city = chosenAddress.getArea();
            MyApplication.mUserInfo.setAreaName(chosenAddress.getArea()+"("+chosenAddress.getCity()+")");
            MyApplication.mUserInfo.setBig_city(chosenAddress.getCity());
            MyApplication.mUserInfo.setAoiName(chosenAddress.getAddressname());
            MyApplication.mUserInfo.setArea(chosenAddress.getArea());
            MyApplication.latitude = Double.parseDouble(chosenAddress.getLatitude());
            MyApplication.longitude = Double.parseDouble(chosenAddress.getLongitude());
            EventBus.getDefault().post(new HomeMessageEvent(chosenAddress.getArea(),chosenAddress.getArea()+"("+chosenAddress.getCity()+")",true));
            String string = MonthCareActivity.this.getResources().getString(R.string.change_price);
            CommonUtils.showCenterToast(mBaseActivity, string, Toast.LENGTH_SHORT);
            // && binds tighter than ||, so this reads: (serverid non-empty and "22" or "26"), or
            // thirdids "181", or serverid "31". With serverid "31" the screen opens MainActivity
            // with toHome. With serverid "5" and thirdids null it only dismisses the picker.
            if (!TextUtils.isEmpty(serverid) && ("22".equals(serverid) || "26".equals(serverid)) || "181".equals(thirdids) || "31".equals(serverid)) {
                placePicker.dismiss();
                startActivity(new Intent(mBaseActivity, MainActivity.class).putExtra("toHome", "toHome"));

            } else {
                placePicker.dismiss();
            }
        }

    }

    /**
     * Builds the screen. requestWindowFeature must come before setContentView. mapView.onCreate
     * must run before init, because init takes the map from mapView. The location style is set on
     * aMap only after init has assigned it.
     */
    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        EventBus.getDefault().register(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_month_care);

        mapView = (MapView) findViewById(R.id.map);

        mapView.onCreate(savedInstanceState);// 此方法必须重写
        init();

        // The own-location dot uses the serve_map icon and no accuracy circle: a zero stroke width
        // and a transparent fill.
        MyLocationStyle myLocationStyle = new MyLocationStyle();
    //自定义小蓝点的图标
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.
                fromResource(R.mipmap.serve_map));
        myLocationStyle.strokeColor(android.R.color.transparent);
        myLocationStyle.strokeWidth(0f);
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);
        aMap.setMyLocationStyle(myLocationStyle);

        // Keeps the soft keyboard hidden when the screen opens, even if an edit field receives
        // focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The missing permissions are asked for together with request code 2.
        // READ_EXTERNAL_STORAGE exists only from API 16, hence the version check.
        List<String> permissions = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(mBaseActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.CAMERA);
        }
        if ((ContextCompat.checkSelfPermission(mBaseActivity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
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
        // The tip field is sent, trimmed, only when book_type is "2".
        CommonUtils.setPricePoint(tip_price_et);
        //双tablayout动态变化顶端条模块
        show_in_vv = (LinearLayout) findViewById(R.id.show_in_vv);
        show_out_vv = (LinearLayout) findViewById(R.id.show_out_vv);
        sll_vv = (ChangeScrollView) findViewById(R.id.sll_vv);
        pic_1_im_ll = (LinearLayout) findViewById(R.id.pic_1_im_ll);
        pic_2_im_ll = (LinearLayout) findViewById(R.id.pic_2_im_ll);
        pic_3_im_ll = (LinearLayout) findViewById(R.id.pic_3_im_ll);
        // Order matters here: the tab position is used directly as the index into this array.
        imageViews = new LinearLayout[]{pic_1_im_ll, pic_2_im_ll, pic_3_im_ll};
        show_out_tab = (TabLayout) findViewById(R.id.show_out_tab);
        show_in_tab = (TabLayout) findViewById(R.id.show_in_tab);
        // setIndicator is deferred with post. It then runs later from the main-thread queue, after
        // the tab is attached, rather than while findViews is still building the layout.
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
        gotoTopImage = (ImageView) findViewById(R.id.bt_to_top);
        // Jumps to the top. isIn_top_to is held while scrollTo runs, so the scroll listener leaves
        // show_out_vv alone, and the floating bar is then hidden here directly.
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
        Intent intent = getIntent();
        serverid = intent.getStringExtra("serverid");
        thirdids = intent.getStringExtra("thirdids");
        title = intent.getStringExtra("title");
        book_type = getIntent().getStringExtra("book_type");
        needpic = getIntent().getIntExtra("needpic",1);
        home = getIntent().getStringExtra("home");
        if (book_type == null) {
            book_type = "1";
        }
        //单人
        Serializable ser = getIntent().getSerializableExtra("aunt");
        // A ListAunt comes from a list and leaves canChoose true. An AuntDetail pins the aunt and
        // sets it false. Both are copied into an Aunt so that the rest of the screen handles a
        // single type.
        if (ser!=null && ser instanceof ListAunt) {
            ListAunt listAunt = (ListAunt) ser;
            chooseAunt = new Aunt(listAunt.getAuntid(), listAunt.getPicurl(), listAunt.getName(), listAunt.getOrigin_place(), listAunt.getScore(), listAunt.getAge());
            canChoose = true;
        }
        if (ser!=null && ser instanceof AuntDetail) {
            AuntDetail auntDetail = (AuntDetail) ser;
            // Integer.parseInt throws if the detail's aunt id text is not a number.
            chooseAunt = new Aunt(Integer.parseInt(auntDetail.getAuntid()), auntDetail.getAvatarurl(), auntDetail.getName(), auntDetail.getOrigin_place(), auntDetail.getScore(), auntDetail.getAge() + "");
            canChoose = false;
        }
        //单公司
        CompanyDetail companyDetail = (CompanyDetail) getIntent().getSerializableExtra("company");
        if (companyDetail != null) {
            chooseCompany = new Company(companyDetail.getCompanyid(), companyDetail.getLogo_url(), companyDetail.getName());
            canChoose = false;
        }
        back_type = getIntent().getStringExtra("back_type");
    }
    /**
     * Hides the pay bar while the keyboard is up and shows it again when the keyboard closes, so
     * the bar does not sit above the keyboard.
     */
    private void setSoftKeyBoardListener(){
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

    @Override
    protected void initViews() {
        super.initViews();
        setSoftKeyBoardListener();
        city = Constants.city;
        if (needpic == 0){
            upload_rl.setVisibility(View.VISIBLE);
        }else {
            upload_rl.setVisibility(View.GONE);
        }
        // A preset aunt from the intent shows as a round 75 by 75 pixel avatar followed by her
        // name. A preset company shows its logo only.
        if (chooseAunt != null) {
            multiple_tv.setVisibility(View.GONE);
            chooseaunt_ll.setVisibility(View.VISIBLE);
            chooseaunt_ll.removeAllViews();
            ImageViewPlus cv = new ImageViewPlus(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(75, 75);
            layoutParams.setMargins(7, 0, 0, 0);
            cv.setLayoutParams(layoutParams);
            Glide.with(this).load(chooseAunt.getAvatarurl()).transform(new GlideCircleTransform(mBaseActivity))
                    .error(R.mipmap.avataurl_default)
                    .placeholder(R.mipmap.avataurl_default).into(cv);
            chooseaunt_ll.addView(cv);
            TextView tv = new TextView(this);
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams1.setMargins(7, 0, 0, 0);
            tv.setLayoutParams(layoutParams1);
            tv.setText(chooseAunt.getName());
            chooseaunt_ll.addView(tv);
        }
        if (chooseCompany != null) {
            multiple_tv.setVisibility(View.GONE);
            chooseaunt_ll.setVisibility(View.VISIBLE);
            ImageViewPlus cv = new ImageViewPlus(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(75, 75);
            layoutParams.setMargins(7, 0, 0, 0);
            cv.setLayoutParams(layoutParams);
            Glide.with(this).load(chooseCompany.getLogourl()).transform(new GlideCircleTransform(mBaseActivity))
                    .error(R.mipmap.avataurl_default)
                    .placeholder(R.mipmap.avataurl_default).into(cv);
            chooseaunt_ll.addView(cv);
        }
        photoList = new ArrayList<ImageView>();
        photoFileList = new ArrayList<File>();
        serveChooseDialog = new ServeChooseDialog(this, this);
        progDialog = new ProgressDialog(this);
        webDialog = new WebDialog(this, serverid);
        // getNewTime's array is read as month, day, hour, minute, year. servertime joins these as
        // year-month-day hour:minute:00, and date_tv puts the weekday text between the day and the
        // hour.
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
        servertime = (curYear + "-" + months + "-" + days + " " + hours + ":" + mins + ":00");
        String week = CommonUtils.getWeek(CommonUtils.getCalendarYMD(year, month, day).getTime());
        date_tv.setText(curYear + "-" + months + "-" + days + week + hours + ":" + mins);
        if (title != null) {
            title_tv.setText(title);
        }
        setaddress.setVisibility(View.GONE);
        // Loads the default address asynchronously. initAddress applies it only when its area
        // equals Constants.city; a null address shows the set-address prompt.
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
        // First loads for the starting city. This GetServerDays call only stores go_days and does
        // not refresh the late time.
        bookingExceptTime();
        getOrderPic();
        getOrderDepositeprice();
        CommonUtils.GetServerDays(this, serverid, city, new CommonUtils.setServerDaysinterface() {
            @Override
            public void ServerDays(String day) {
                go_days = day;
            }
        });
        sll_vv.setScrollChangeListener(new ChangeScrollView.ScrollChangedListener() {
            @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onScrollChangedListener(int l, int t, int oldl, int oldt) {
                // t is the new vertical scroll offset. The to-top button shows once the in-page
                // tab bar has scrolled past the top edge.
                if (t >= show_in_vv.getY()) {
                    gotoTopImage.setVisibility(View.VISIBLE);
                } else {
                    gotoTopImage.setVisibility(View.GONE);
                }
                isIn_scroll = true;
                if (!isIn_top_to && !isIn_tab_select) {
                    // getY is 0 before layout, which would make every offset count as past the
                    // bar, so this check keeps the floating bar hidden until layout is done. The
                    // check is skipped while code scrolls, because those jumps set the bar
                    // themselves.
                    if (show_in_vv.getY() != 0 && t >= show_in_vv.getY()) {
                        show_out_vv.setVisibility(View.VISIBLE);
                    } else {
                        show_out_vv.setVisibility(View.GONE);
                    }
                }
                // Selects the tab of the section under the top edge. With sections at y 800, 1600
                // and 2400, t = 1700 selects tab 1 on both bars, and t = 500 changes no tab.
                // isIn_scroll is true across these selects, so rollToImage does not scroll back.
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
     * A tapped tab scrolls to its section. isIn_tab_select is held only for the call itself.
     * smoothScrollTo animates, so the scroll callbacks of the animation run after it is reset and
     * go on syncing the tabs.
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
    /**
     * Same as the outer listener, for the in-page bar.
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
     * Moves both indicators to id and smooth-scrolls to the top of that section. It is skipped
     * when the selection came from the scroll listener. Both branches do the same work, keeping
     * the two bars in step whichever one was tapped. id must be 0 to 2, the length of imageViews.
     */
    private void rollToImage(int id, TabLayout tabLayout) {
        if (!isIn_scroll) {
            if (tabLayout == show_in_tab) {
                show_out_tab.setScrollPosition(id, 0, true);
                show_in_tab.setScrollPosition(id, 0, true);
                sll_vv.smoothScrollTo(0, imageViews[id].getTop());
            } else if (tabLayout == show_out_tab) {
                show_in_tab.setScrollPosition(id, 0, true);
                show_out_tab.setScrollPosition(id, 0, true);
                sll_vv.smoothScrollTo(0, imageViews[id].getTop());

            }
        }
    }

    /**
     * Resets the visit time to the one getNewTime returns, overwriting any time picked in the
     * picker, and rewrites date_tv. It runs after a late-time reply, after booking error 110 and
     * when the pay screen returns 110. type is not reset.
     */
    private void refreshTime(){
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
        servertime = (curYear + "-" + months + "-" + days + " " + hours + ":" + mins + ":00");
        String week = CommonUtils.getWeek(CommonUtils.getCalendarYMD(year, month, day).getTime());
        date_tv.setText(curYear + "-" + months + "-" + days + week + hours + ":" + mins);
    }
    /**
     * Sends this screen's city (the chosen address's), and falls back to
     * Constants.DEFAULT_CITY when that is empty. A successful reply stores both late times in
     * MyApplication before refreshTime runs. Errors leave the shown time as it is.
     */
    public void getNewOrderLateTime(final Context context) {
            Retrofit retrofit = CommonUtils.buildRetrofit("https://www.service-app.example/api/", context);
            GetNewOrderLateTime order = retrofit.create(GetNewOrderLateTime.class);
            GetNewOrderLateTimeParams params = new GetNewOrderLateTimeParams();
            if (TextUtils.isEmpty(city)) {
                params.setCity(Constants.DEFAULT_CITY);
            } else {
                params.setCity(city);
            }
            params.initAccesskey();
            Call<BaseResult> call = order.getNewOrderLateTime(CommonUtils.getPostMap(params));
            call.enqueue(new Callback<BaseResult>() {
                @Override
                public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                    // response.body() is null for a non-2xx reply and is handed to ResultHandler
                    // unchanged. Only onSuccess acts, and an empty result leaves both stored late
                    // times and the shown time unchanged.
                    ResultHandler.Handle(context, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                        @Override
                        public void onSuccess(BaseResult result) {
                            if (!CommonUtils.isEmpty(result.getResult())) {
                                Gson gson = new Gson();
                                NewOrderLateTimeResult newOrderLateTimeResult = gson.fromJson(result.getResult(), NewOrderLateTimeResult.class);
                                MyApplication.clean_latetime = newOrderLateTimeResult.getLatetime();
                                MyApplication.maintain_latetime = newOrderLateTimeResult.getMaintain_latetime();
                                refreshTime();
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
                }
            });
        }

    /**
     * Applies the default address only when its area matches Constants.city, which is also the
     * city initViews already loaded with. For that reason it reloads only the aunts and not the
     * city-dependent requests. A null area throws NullPointerException on equals.
     */
    private void initAddress(Address address) {
        if (address.getArea().equals(Constants.city)){
            this.address = address;
            realplace.setVisibility(View.VISIBLE);
            placetitle.setVisibility(View.VISIBLE);
            setaddress.setVisibility(View.GONE);
            address_id = this.address.getAddressid();
            realplace.setText(this.address.getAddressdetail());
            placetitle.setText(this.address.getAddressname());
            lats = Double.parseDouble(this.address.getLatitude());
            lots = Double.parseDouble(this.address.getLongitude());
            fast_state = this.address.getFast_state();
            city = this.address.getArea();
            aMap.moveCamera(CameraUpdateFactory
                    .newLatLngZoom(new LatLng(lats, lots), 16));
            LatLng latLng = new LatLng(lats, lots);
            aMap.clear();//清除之前标记的地方
            aMap.moveCamera(CameraUpdateFactory
                    .newLatLngZoom(latLng, 16));
            if (mLocationMarker != null) mLocationMarker.remove();
            mLocationMarker = aMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory
                    .fromResource(R.mipmap.place_logo)));
            getAuntList();
            setPayEnable();
        }else {
            realplace.setVisibility(View.GONE);
            placetitle.setVisibility(View.GONE);
            setaddress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the aunt chooser with request code 200, and onActivityResult reads the chosen aunt
     * back. Position and time go as strings, and any current aunt is passed so the chooser can
     * show it.
     */
    private void switchToServerlist() {
        Intent intent = new Intent(this, NewChooseAuntActivity.class);
        if (chooseAunt != null)
            intent.putExtra("aunt", chooseAunt);
        startActivityForResult(intent.putExtra("longitude", lots + "")
                .putExtra("city", city)
                .putExtra("latitude", lats + "")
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
                // back_type "1" returns to MainActivity; anything else just closes this screen.
                if (!TextUtils.isEmpty(back_type)&&back_type.equals("1")){
                    startActivity(new Intent(MonthCareActivity.this, MainActivity.class));
                    finish();
                }else {
                    finish();
                }
            }
        });
        wkhour_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The duration dialog gets minExceptTime and 5 along with its title. booking later
                // sends wkhour's text as expect_time.
                CommonUtils.showDayDialog(MonthCareActivity.this, wkhour, minExceptTime, 5, "预约时长");
            }
        });
        //周期上门时间
        date_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the picker at the current choice. Calendar counts months from 0, so month
                // 7 becomes index 6. The year is always this year, not the year field.
                Calendar selectedDate = Calendar.getInstance();//系统当前时间
                selectedDate.set(selectedDate.get(Calendar.YEAR), month - 1, day, hour, min);
                Calendar endDate = Calendar.getInstance();
                // The latest moment that can be picked is now plus go_days days. Until go_days has
                // arrived from GetServerDays, the picker is not opened and the days are asked for
                // again.
                if (TextUtils.isEmpty(go_days)) {
                    MyToast.makeText(MonthCareActivity.this, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
                    CommonUtils.GetServerDays(MonthCareActivity.this, serverid, city, new CommonUtils.setServerDaysinterface() {
                        @Override
                        public void ServerDays(String days) {
                            go_days = days;
                        }
                    });
                    return;
                }
                // Integer.parseInt throws for non-numeric go_days. Example: with go_days "30" the
                // range runs from now to 30 days later. Opened near the end of the year, that end
                // falls in the next year, so the year column is added.
                endDate.add(Calendar.DATE, Integer.parseInt(go_days) );//system time + days
                if (selectedDate.get(Calendar.YEAR) < endDate.get(Calendar.YEAR)) {
                    type = TimePickerView.Type.YEAR_MONTH_DAY_HOUR_MIN;
                }
                TimePickerView pvTime = new TimePickerView.Builder(MonthCareActivity.this, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        // getTimeFormat's text is expected as a date and a time separated by a
                        // space, the date split by '-' and the time by ':'. The parts keep any
                        // leading zero, so "07" parses to 7 and date_tv shows "07".
                        String timeFormat = CommonUtils.getTimeFormat(date, "");
                        servertime = timeFormat;
                        String[] split = timeFormat.split(" ");
                        String[] dateParts = split[0].split("-");
                        String[] timeParts = split[1].split("\\:");
                        String month = dateParts[1];
                        String day = dateParts[2];
                        String hour = timeParts[0];
                        String min = timeParts[1];
                        MonthCareActivity.this.month = Integer.parseInt(month);
                        MonthCareActivity.this.day = Integer.parseInt(day);
                        MonthCareActivity.this.hour = Integer.parseInt(hour);
                        MonthCareActivity.this.min = Integer.parseInt(min);
                        // The year is taken from the picked date.
                        year = Integer.parseInt(dateParts[0]);
                        String week = CommonUtils.getWeek(CommonUtils.getDateFormat(year + "-" + MonthCareActivity.this.month + "-" + MonthCareActivity.this.day, "yyyy-MM-dd"));
                        date_tv.setText(year + "-" + month + "-" + day + week + hour + ":" + min);
                        // With an aunt chosen, GetServerTime checks the new slot. A non-empty name
                        // means she already has an order, so the choice is dropped, canChoose
                        // becomes true even for a pinned aunt, and a dialog and a toast report it.
                        if (chooseAunt != null) {
                            CommonUtils.GetServerTime(MonthCareActivity.this, timeFormat, chooseAunt.getAuntid() + "", new CommonUtils.setServertimeinterface() {
                                @Override
                                public void ServerTime(String auntname) {
                                    if (!CommonUtils.isEmpty(auntname)) {
                                        multiple_tv.setVisibility(View.VISIBLE);
                                        chooseaunt_ll.setVisibility(View.GONE);
                                        chooseaunt_ll.removeAllViews();
                                        chooseAunt = null;
                                        canChoose = true;
                                        changeDialog = new ChangeDialog(MonthCareActivity.this, "提示", "该时间段服务人员已有订单，建议您指定其他人员");
                                        changeDialog.show();
                                        changeDialog.setSure(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                changeDialog.dismiss();
                                            }
                                        });
                                        MyToast.makeText(MonthCareActivity.this, "服务人员：" + auntname, Toast.LENGTH_LONG).show();

                                    }
                                }
                            });
                        }
                    }
                })
                        .setType(type)//默认全部显示
                        .setContentSize(type == TimePickerView.Type.YEAR_MONTH_DAY_HOUR_MIN ? 14 : 22)
                        .setDate(selectedDate)
                        .setRangDate(Calendar.getInstance(), endDate)
                        .isCyclic(false)//是否循环滚动
                        .setServerid(serverid)
                        .setSubmitColor(Color.WHITE)//确定按钮文字颜色
                        .setTitleText("上门时间")
                        .build();
                // The range runs from the present moment to endDate. The smaller content size, 14
                // instead of 22, is used when the year column is shown.
                pvTime.show();
            }
        });
        explain_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps to the detail tabs without animation.
                sll_vv.scrollTo(0, show_in_vv.getTop());
            }
        });
        pay_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fast_state 1 address needs a chosen aunt or company before booking.
                if (fast_state == 1&&(chooseCompany == null && chooseAunt == null)){
                    MyToast.makeText(MonthCareActivity.this,"该地址暂不支持快速下单",Toast.LENGTH_SHORT).show();
                    return;
                }
                booking();

            }
        });
        chooseaunt_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the chooser only when a change is allowed and an address is set, because
                // the chooser needs lats and lots.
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
        place_rl.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // PlacePicker opens only for a logged-in user and is given the current address.
                // serveChooseCall dismisses it when the chosen address comes back as an event.
                if (MonthCareActivity.this.mBaseActivity.checkGoLogin()) {
                    MonthCareActivity.this.placePicker = new PlacePicker(MonthCareActivity.this.mBaseActivity, MonthCareActivity.this.serverid, address);
                    placePicker.show();
                }
            }
        });
        addphoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is built once and shared with the upload text's listener, so its
                // settings and callback come from whichever of the two was tapped first.
                // onActivityResult forwards every result to it.
                if (mPhotoPicker == null) {
                    mPhotoPicker = new PhotoPicker(mBaseActivity);
                    mPhotoPicker.enableCrop(false);
                    mPhotoPicker.setReturnType(IPhotoPicker.ReturnType.File);
                    mPhotoPicker.setOnBitmapListener(new IPhotoPicker.BitmapListener() {
                        @Override
                        public void getFile(File file) {
                            // The file as picked is uploaded through getUploadToken. The
                            // compressed copy from doUpImage is used only for the thumbnail and
                            // the large view.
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
                    public void chooseContent(List<String> strings, int which) {
                        // Option 0 of the list is the camera, option 1 the gallery.
                        if (which == 0) {
                            mPhotoPicker.cameraPicker();
                        } else if (which == 1) {
                            mPhotoPicker.imagePicker();
                        }

                    }
                }, "上传照片");
            }
        });
        // Same flow as the add-photo button. This text shows while no photo exists, and doUpImage
        // hides it after the first thumbnail.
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
                    public void chooseContent(List<String> strings, int which) {
                        if (which == 0) {
                            mPhotoPicker.cameraPicker();
                        } else if (which == 1) {
                            mPhotoPicker.imagePicker();
                        }

                    }
                }, "上传照片");
            }
        });
    }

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
     * Builds and posts the order. It stops early without an address id. The time is padded into
     * yyyy-MM-dd HH:mm:00, and on success it opens PayActivity with request 600.
     */
    private void booking() {
        Retrofit retrofit = CommonUtils.buildRetrofit("https://www.service-app.example/api/", mBaseActivity);
        Booking order = retrofit.create(Booking.class);
        BookingParams params = new BookingParams();
        params.setUserid(MyApplication.mUserInfo.getUserid() + "");
        params.setServerid(serverid);
        if (CommonUtils.isEmpty(address_id)) {
            MyToast.makeText(this, "请填写您的服务地址", Toast.LENGTH_LONG).show();
            return;
        }
        params.setAddressid(address_id);
        // pad gives two digits, so month 7, day 3, hour 9, min 5 become "07", "03", "09", "05",
        // and server_time reads year-07-03 09:05:00.
        String monthStr = pad(month + "");
        String dayStr = pad(day + "");
        String hh = pad(hour + "");
        String mm = pad(min + "");
        // The start hour is passed to CommonUtils.goHometip before the request goes out.
        CommonUtils.goHometip(Integer.parseInt(hh),this);
        params.setServer_time(year+"-"+monthStr+"-"+dayStr+" "+hh+":"+mm+":00");
        // Book type "2" when neither an aunt nor a company is chosen, "1" otherwise, whatever the
        // book_type field holds.
        if(chooseAunt == null && chooseCompany == null){
            params.setBook_type("2");
        }else {
            params.setBook_type("1");
        }
        params.setApp_type("1");
        // Were both chosen, the company block runs second and its values replace the aunt's
        // aunt_type and auntids.
        if (chooseAunt != null) {
            params.setAunt_type("1");
            params.setAuntids(chooseAunt.getAuntid() + "");
        }
        if (chooseCompany != null) {
            params.setAunt_type("2");
            params.setAuntids(chooseCompany.getCompanyid() + "");
        }
        // Sends the duration as shown in wkhour, either the server's except_time or the dialog's
        // choice.
        params.setExpect_time(wkhour.getText().toString());
        // A remark of only spaces is left out. Otherwise it is sent untrimmed.
        if (!remark_et.getText().toString().trim().equals("")) {
            params.setBook(remark_et.getText().toString());
        }
        // Rebuilds picids from picidList: ids ["a","b","c"] give "a,b,c". Photos whose
        // registration has not returned yet have no id and are not sent.
        if(photoFileList.size() != 0&&photoFileList.size() != 0){
            picids = new StringBuilder();
            for (int i = 0; i<picidList.size(); i++){
                picids.append(picidList.get(i));
                if (i != picidList.size()-1){
                    picids.append(",");
                }
            }
            params.setPicids(picids.toString());
        }
        // The tip is sent only when the field book_type is "2" and the field is not blank.
        if (book_type.equals("2")) {
            if (!tip_price_et.getText().toString().trim().equals("")) {
                params.setTip_price(tip_price_et.getText().toString().trim());
            }
        }
        params.initAccesskey();
        Call<BaseResult> call = order.booking(CommonUtils.getPostMap(params));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                // HandleNoToast leaves the messages to this code, which shows them selectively
                // below.
                ResultHandler.HandleNoToast(MonthCareActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        Gson gson = new Gson();
                        BookResult bookResult = gson.fromJson(result.getResult(), BookResult.class);
                        BookOrderInfo orderInfo = bookResult.getOrderInfo();
                        // The server's message is shown only when it is not the success text.
                        if (!CommonUtils.isEmpty(result.getMessage()) && !"请求成功".equals(result.getMessage())) {
                            ToastUtil.show(mBaseActivity, result.getMessage());
                        }
                        // PayActivity returns through onActivityResult, where request 600 with
                        // result 110 refreshes the time.
                        startActivityForResult(new Intent(MonthCareActivity.this, com.fenrotix.uncleserver.view.Order.PayActivity.class).putExtra("orderInfo", orderInfo).putExtra("serverid", serverid), 600);
                    }

                    @Override
                    public void onNetError() {
                        MyToast.makeText(MonthCareActivity.this.mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        // Code 110 resets the time through refreshTime; other codes show the
                        // server message.
                        if (errorCode.equals("110")) {
                            refreshTime();
                        } else if (!CommonUtils.isEmpty(errorMessage)) {
                            ToastUtil.show(mBaseActivity, errorMessage);
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                MyToast.makeText(MonthCareActivity.this.mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Left-pads values below 10 with a zero: "7" becomes "07", and "12" stays "12". Text that is
     * not an integer throws NumberFormatException.
     */
    private String pad(String s) {
        int i = Integer.parseInt(s);
        if (i < 10) {
            s = String.format("0%s", s);
        }
        return s;
    }

    /**
     * Form-encoded POST; each map entry from CommonUtils.getPostMap becomes one form field.
     */
    private interface Booking {
        @FormUrlEncoded
        @POST("order/booking")
        Call<BaseResult> booking(@FieldMap Map<String, Object> params);
    }

    /**
     * Loads the default duration for the current city. It runs at start and after each address
     * change, so a new address replaces any duration the user had picked.
     */
    private void bookingExceptTime() {
        Retrofit retrofit = CommonUtils.buildRetrofit("https://www.service-app.example/api/", this);
        BookingExceptTime service = retrofit.create(BookingExceptTime.class);
        GetServerCategoryParams params = new GetServerCategoryParams();
        // A null city falls back to a fixed default city name; an empty string is sent as it is.
        params.setCity(city == null ? "诸暨市" : city);
        params.initAccesskey();
        Call<BaseResult> call = service.bookingExceptTime(CommonUtils.getPostMap(params));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(MonthCareActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        Gson gson = new Gson();
                        BookingExceptTimeResult bookingExceptTimeResult = gson.fromJson(result.getResult(), BookingExceptTimeResult.class);
                        // The same number becomes both the shown duration and the value passed to
                        // the duration dialog.
                        wkhour.setText(bookingExceptTimeResult.getExceptTime()+"");
                        minExceptTime = bookingExceptTimeResult.getExceptTime();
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
            }
        });
    }

    private interface BookingExceptTime {
        @FormUrlEncoded
        @POST("order/getExceptTime")
        Call<BaseResult> bookingExceptTime(@FieldMap Map<String, Object> params);
    }

    /**
     * Gson fills except_time by field name from the result JSON, and getExceptTime exposes it.
     * Without the field it stays 0.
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
     * Loads the top banners and the three detail picture lists for the service and city, and hands
     * the details to addPicIntoLine.
     */
    private void getOrderPic() {
        Retrofit retrofit = CommonUtils.buildRetrofit("https://www.service-app.example/api/", this);
        GetOrderPic service = retrofit.create(GetOrderPic.class);
        GetServerCategoryParams params = new GetServerCategoryParams();
        params.setCity(city == null ? "诸暨市" : city);
        params.setCategoryid(serverid);
        params.initAccesskey();
        Call<BaseResult> call = service.getOrderPic(CommonUtils.getPostMap(params));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(MonthCareActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        Gson gson = new Gson();
                        ServerPictureValue serverPictureValue = gson.fromJson(result.getResult(), ServerPictureValue.class);
                        bannerUrlList = serverPictureValue.getTopBanner();
                        //放入图片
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
                    public void onError(String errorCode, String errorMessage) {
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
     * Load generation for the detail pictures. Each addPicIntoLine increments it, so picture
     * callbacks from an earlier reply see a stale number and stop. Example: the chain of reply 1
     * is still loading when reply 2 raises this to 2, and its next callback compares 1 with 2 and
     * returns.
     */
    private int picLoadGeneration = 0;

    /**
     * Loads one section's pictures strictly in order: the next URL is requested only after the
     * previous image has been added, so the section keeps the list order. The chain ends when i
     * reaches the list size, or when a load never reaches onResourceReady.
     */
    private void fillImage(int i, final List<String> urlList, final int imageViewId) {
        if (i < urlList.size()) {
            final int finalI = i;
            final int generation = picLoadGeneration;
            Glide.with(mBaseActivity).load(urlList.get(i)).into(new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    if (generation != picLoadGeneration) return;
                    ImageView imageView = new ImageView(mBaseActivity);
                    imageView.setAdjustViewBounds(true);
                    imageView.setImageDrawable(resource);
                    imageViews[imageViewId].addView(imageView);
                    fillImage(finalI + 1, urlList, imageViewId);
                }
            });
        }
    }

    /**
     * Empties all three sections and restarts their picture chains. Raising the generation first
     * makes any chain still running from an earlier reply drop out instead of adding to the new
     * layout.
     */
    private void addPicIntoLine(ServerPictureValue.ServerDetailsBean serverDetail) {
        picLoadGeneration++;
        for (LinearLayout imageView : imageViews) {
            imageView.removeAllViews();
            // Each section starts with a 20 dp blank view as top spacing; the pictures are added
            // below it.
            imageView.addView(new View(mBaseActivity), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(mBaseActivity, 20)));
        }
        // A null or empty list leaves its section holding just the spacer.
        if (serverDetail.getServerContent() == null || serverDetail.getServerContent().size() == 0) {
        } else {
            fillImage(0, serverDetail.getServerContent(), 0);
        }
        if (serverDetail.getServerSecurity() == null || serverDetail.getServerSecurity().size() == 0) {
        } else {
            fillImage(0, serverDetail.getServerSecurity(), 1);
        }
        if (serverDetail.getInstructions() == null || serverDetail.getInstructions().size() == 0) {
        } else {
            fillImage(0, serverDetail.getInstructions(), 2);
        }
    }

    private interface GetOrderPic {
        @FormUrlEncoded
        @POST("order/getOrderPicture")
        Call<BaseResult> getOrderPic(@FieldMap Map<String, Object> params);
    }

    /**
     * Form-encoded POST to order/getPrice; the reply is read as BookingPicResult.
     */
    private interface GetOrderDepositePrice {
        @FormUrlEncoded
        @POST("order/getPrice")
        Call<BaseResult> getOrderDepositePrice(@FieldMap Map<String, Object> params);
    }
    /**
     * Form-encoded POST to system/getOrderLateTime; the reply is read as NewOrderLateTimeResult.
     */
    private interface GetNewOrderLateTime {
        @FormUrlEncoded
        @POST("system/getOrderLateTime")
        Call<BaseResult> getNewOrderLateTime(@FieldMap Map<String, Object> params);
    }

    /**
     * Loads the service price for the service and city, and shows its serprice in myprice_tv
     * through CommonUtils.setSpannerText.
     */
    private void getOrderDepositeprice() {
        Retrofit retrofit = CommonUtils.buildRetrofit("https://www.service-app.example/api/", this);
        GetOrderDepositePrice service = retrofit.create(GetOrderDepositePrice.class);
        GetServerCategoryParams params = new GetServerCategoryParams();
        params.setCity(city == null ? "诸暨市" : city);
        params.setCategoryid(serverid);
        params.initAccesskey();
        Call<BaseResult> call = service.getOrderDepositePrice(CommonUtils.getPostMap(params));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(MonthCareActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        Gson gson = new Gson();
                        BookingPicResult bookingPicResult = gson.fromJson(result.getResult(), BookingPicResult.class);
                        CommonUtils.setSpannerText(myprice_tv,bookingPicResult.getSerprice());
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
            }
        });
    }

    /**
     * Second step of a photo upload, after getFile. It asks for an upload token, and on success
     * doUpImageTo sends the file with it.
     */
    private void getUploadToken(final File file) {
        Retrofit retrofit = CommonUtils.buildRetrofit("https://www.service-app.example/api/", this);
        GetUploadToken getUploadToken = retrofit.create(GetUploadToken.class);
        BaseParam param = new BaseParam();
        param.initAccesskey();
        Call<BaseResult> call = getUploadToken.getUploadToken(CommonUtils.getPostMap(param));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(MonthCareActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    private String upToken;
                    @Override
                    public void onSuccess(BaseResult result) {
                        Gson gson = new Gson();
                        GetUploadTokenResult tokenResult = gson.fromJson(result.getResult(), GetUploadTokenResult.class);
                        upToken = tokenResult.getupToken();
                        // Each picked file fetches its own token, so several uploads can run at
                        // once and finish in any order.
                        doUpImageTo(upToken, file);
                    }

                    @Override
                    public void onNetError() {
                        MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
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
     * Gson target for the token reply. Only uptoken is read here.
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
     * Third step: uploads the file under a unique object name of the form yyyyMMddHHmmssSSS_n,
     * where n is 0 to 99; a random value of 0.437 gives n = 43. The key in the reply is then
     * registered through doUploadFilePath.
     */
    private void doUpImageTo(String upToken, File file) {
        int random = (int)(Math.random()*100);//获取随机数
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        Date date=new Date(System.currentTimeMillis());
        String newName = dateformat.format(date)+"_"+random+"";
        // Qiniu's UploadManager uploads the file under newName with the token. Its completion
        // handler receives the info and the JSON response that carries the stored key.
        MyApplication.uploadManager.put(file, newName, upToken, new UpCompletionHandler() {
            @Override
            public void complete(String k, ResponseInfo info, JSONObject response) {
                // response包含hash、key等信息，具体字段取决于上传策略的设置
                if (info.isOK()) {
                    // A failed upload shows a message. Its thumbnail stays, but no file id is
                    // added.
                    try {
                        String key = response.getString("key");
                        doUploadFilePath(key, file);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        MyToast.makeText(MonthCareActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    MyToast.makeText(MonthCareActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                }
            }
        }, null);
    }
    /**
     * Last step: registers the stored key as file type 0 and receives a file id. The id goes into
     * picidList, into filePicids under the picked File, and onto picids.
     */
    private void doUploadFilePath(String key, final File imgFile) {
        Retrofit retrofit = CommonUtils.buildRetrofit("https://www.service-app.example/api/", mBaseActivity);
        UploadFilePath uploadFilePath = retrofit.create(UploadFilePath.class);
        UploadFilePathParams param = new UploadFilePathParams();
        param.setKey(key);
        param.setFileType(0);
        param.initAccesskey();
        Call<BaseResult> call = uploadFilePath.uploadFilePath(
                CommonUtils.getPostMap(param));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(MonthCareActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        MyToast.makeText(MonthCareActivity.this,"上传成功",Toast.LENGTH_SHORT).show();
                        // The id comes from the result JSON's fileid field. Registering the same
                        // File twice would replace its filePicids entry but keep both ids in
                        // picidList.
                        DoUploadFilePathResult uploadFilePathResult = new Gson().fromJson(result.getResult(), DoUploadFilePathResult.class);
                        String fileid = uploadFilePathResult.getFileid();
                        picidList.add(fileid);
                        filePicids.put(imgFile, fileid);
                        // The comma goes before every id except the first, so the ids in picids
                        // stay comma-separated.
                        if (!isFirstAdd) {
                            picids.append(",");

                        }
                        isFirstAdd = false;
                        picids.append(fileid);
                    }

                    @Override
                    public void onNetError() {
                        MyToast.makeText(MonthCareActivity.this.mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                MyToast.makeText(MonthCareActivity.this,"上传失败",Toast.LENGTH_SHORT).show();
            }
        });

    }
    private interface UploadFilePath {
        @FormUrlEncoded
        @POST("file/uploadFilePath")
        Call<BaseResult> uploadFilePath(@FieldMap Map<String, Object> options);
    }
    /**
     * Gson target for the path registration reply; only fileid is read.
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
     * Prepares a picked photo for its thumbnail. Decoding and writing run on an IO thread, and the
     * resulting file is shown on the main thread.
     */
    private void doUpImage(final File file) {
        Observable.create(new Observable.OnSubscribe<File>() {

            @Override
            public void call(Subscriber<? super File> subscriber) {
                // Files up to 204800 bytes (200 KB) are passed through unchanged. Larger ones are
                // downsampled, rotated upright and re-encoded.
                if (file.length()>200*1024) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // The first decode with inJustDecodeBounds reads only the image size and
                    // allocates no pixels.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                    int imageHeight = options.outHeight;
                    int imageWidth = options.outWidth;
                    int inSampleSize = 1;
                    // Example: a 3000 by 4000 photo gives heightRatio round(4000/1280) = 3 and
                    // widthRatio round(3000/720) = 4, and the smaller one, 3, is used. A ratio
                    // that rounds to 0 is treated by the decoder as 1.
                    if (imageHeight > 1280 || imageWidth > 720) {
                        final int heightRatio = Math.round((float) imageHeight / (float) 1280);
                        final int widthRatio = Math.round((float) imageWidth / (float) 720);

                        inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;

                    }
                    options.inSampleSize = inSampleSize;
                    options.inJustDecodeBounds = false;
                    Bitmap bm = BitmapFactory.decodeFile(file.getPath(), options);
                    // The EXIF orientation gives 90, 180 or 270 degrees. Any other value, or a
                    // read error, leaves degree at 0 and the bitmap as decoded.
                    int degree = 0;
                    try {
                        // 从指定路径下读取图片，并获取其EXIF信息
                        ExifInterface exifInterface = new ExifInterface(file.getAbsolutePath());
                        // 获取图片的旋转信息
                        int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                                ExifInterface.ORIENTATION_NORMAL);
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
                            default:
                                break;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    if (degree != 0) {
                        bm = BitmapUtil.rotateBitmap(bm, degree);
                    }
                    // The JPEG goes to Settings.TEMP_PATH at quality 60 under a random UUID name,
                    // so repeated picks never overwrite one another.
                    File temp = new File(Settings.TEMP_PATH, UUID.randomUUID() + ".jpg");
                    try {
                        FileOutputStream fos = new FileOutputStream(temp);
                        bm.compress(Bitmap.CompressFormat.JPEG, 60, fos);
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    subscriber.onNext(temp);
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
                    public void call(final File localfile_1) {
                        // The first thumbnail swaps the upload text for the photo strip. Each
                        // thumbnail is 50 by 50 pixels with a 22 pixel left margin.
                        upload.setVisibility(View.GONE);
                        photo_ll.setVisibility(View.VISIBLE);
                        ImageView imageView = new ImageView(MonthCareActivity.this);
                        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(50, 50); //创建一个LinearLayout.LayoutParams对象
                        linearParams.setMargins(22, 0, 0, 0); //设置图片距离顶部的距离和左边的距离
                        imageView.setLayoutParams(linearParams);// 设置布局参数
                        photoList.add(imageView);
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The "id" extra is the tapped thumbnail's 1-based place in
                                // photoList at the moment of the tap. Request 500 brings it back
                                // in onActivityResult.
                                startActivityForResult(new Intent(MonthCareActivity.this, BigPhotoActivity.class).putExtra("photoFile", localfile_1).putExtra("id", photoList.indexOf(view) + 1), 500);
                            }
                        });
                        photo_ll.addView(imageView);
                        Glide.with(mBaseActivity).load(localfile_1)
                                .fitCenter()
                                .placeholder(R.mipmap.avataurl_default)
                                .error(R.mipmap.avataurl_default).into(imageView);
                    }

                });
    }


    /**
     * Takes the map from mapView once and configures it. Marker selection is wired only when the
     * user may choose and book_type is "1", judged from the values these fields hold when init
     * runs.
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
                    // A marker click selects the aunt or company stored on the marker, replacing
                    // the other kind of choice. Returning true tells the map the click is handled.
                    if (address == null) {
                        MyToast.makeText(mBaseActivity, "请先选择地址", Toast.LENGTH_SHORT).show();
                    } else {
                        if (marker.getObject() instanceof Aunt) {
                            chooseCompany = null;
                            chooseAunt = (Aunt) marker.getObject();
                            multiple_tv.setVisibility(View.GONE);
                            chooseaunt_ll.setVisibility(View.VISIBLE);
                            chooseaunt_ll.removeAllViews();

                            ImageViewPlus cv = new ImageViewPlus(MonthCareActivity.this);
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(75, 75);
                            layoutParams.setMargins(7, 0, 0, 0);
                            cv.setLayoutParams(layoutParams);
                            Glide.with(MonthCareActivity.this).load(chooseAunt.getAvatarurl())
                                    .transform(new GlideCircleTransform(mBaseActivity))
                                    .error(R.mipmap.avataurl_default)
                                    .placeholder(R.mipmap.avataurl_default).into(cv);
                            chooseaunt_ll.addView(cv);
                            setPayEnable();

                        } else if (marker.getObject() instanceof Company) {
                            chooseAunt = null;
                            chooseCompany = (Company) marker.getObject();
                            chooseaunt_ll.removeAllViews();
                            multiple_tv.setVisibility(View.GONE);
                            chooseaunt_ll.setVisibility(View.VISIBLE);
                            ImageViewPlus cv = new ImageViewPlus(MonthCareActivity.this);
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(75, 75);
                            layoutParams.setMargins(7, 0, 0, 0);
                            cv.setLayoutParams(layoutParams);
                            Glide.with(MonthCareActivity.this).load(chooseCompany.getLogourl())
                                    .transform(new GlideCircleTransform(mBaseActivity))
                                    .error(R.mipmap.avataurl_default)
                                    .placeholder(R.mipmap.avataurl_default).into(cv);
                            chooseaunt_ll.addView(cv);
                            setPayEnable();

                        }
                    }
                    return true;
                }
            });
        }
        // After each camera stop, it reverse-geocodes unless one of the flags is set, then stores
        // the new center as the search point and clears both flags.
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

    /**
     * Places search_logo at the pixel of the current camera target and fixes it there by pixel
     * position, so it stays in the middle of the screen while the map moves beneath it.
     */
    private void addMarkerInScreenCenter(LatLng locationLatLng) {

        LatLng latLng = aMap.getCameraPosition().target;
        Point screenPosition = aMap.getProjection().toScreenLocation(latLng);
        locationMarker = aMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory
                        .fromResource(R.mipmap.search_logo)));
        //设置Marker在屏幕上,不跟随地图移动
        locationMarker.setPositionByPixels(screenPosition.x, screenPosition.y);

    }

    public void startJumpAnimation() {
        if (locationMarker != null) {
            //根据屏幕距离计算需要移动的目标点
            final LatLng latLng = locationMarker.getPosition();
            Point point = aMap.getProjection().toScreenLocation(latLng);
            point.y -= dip2px(this, 125);
            aMap.getProjection()
                    .fromScreenLocation(point);
        } else {
            Log.e("ama", "screenMarker is null");
        }
    }

    /**
     * Hides the zoom buttons, shows the my-location button and enables the location layer with
     * this screen as the source, so the map calls activate. LOCATION_TYPE_LOCATE takes one fix and
     * moves the view to it.
     */
    private void setUpMap() {
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE); // 定位一次，且将视角移动到地图中心点。
    }

    /**
     * dip转为PX
     */
    private static int dip2px(Context context, float dipValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * density + 0.5f);
    }

    /**
     * Asks for the address within 200 metres of searchLatlonPoint in AMap coordinates. The call
     * returns at once and the result is delivered asynchronously.
     */
    public void geoAddress() {
        // 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        RegeocodeQuery query = new RegeocodeQuery(searchLatlonPoint, 200, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }

    /***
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
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            // 此方法为每隔固定时间会发起一次定位请求，为了减少电量消耗或网络流量消耗，
            // 注意设置合适的定位时间的间隔（最小间隔支持为2000ms），并且在合适时间调用stopLocation()方法来取消定位请求
            // 在定位结束后，在合适的生命周期调用onDestroy()方法
            // 在单次定位情况下，定位无论成功与否，都无需调用stopLocation()方法移除请求，定位sdk内部会移除
            mlocationClient.startLocation();
        }

    }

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
        CommonUtils.showAuntView(Constants.city, aunt_rl);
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
        EventBus.getDefault().unregister(this);
        if (null != mlocationClient) {
            mlocationClient.onDestroy();
        }
    }


    /***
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

    @Override
    public void onLocationChanged(AMapLocation amapLoc) {
        // Only a fix with error code 0 moves the map and, until an address is chosen, reloads the
        // aunts around the device. The results of the getter calls below are discarded.
        if (mListener != null && amapLoc != null) {
            if (amapLoc != null
                    && amapLoc.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                mListener.onLocationChanged(amapLoc);// 显示系统小蓝点
                LatLng latLng = new LatLng(amapLoc.getLatitude(), amapLoc.getLongitude());
                aMap.moveCamera(CameraUpdateFactory
                        .newLatLngZoom(latLng, 16));
                searchLatlonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
                isInputKeySearch = false;
                amapLoc.getLocationType();
                amapLoc.getLatitude();// 获取纬度
                amapLoc.getLongitude();// 获取经度
                amapLoc.getAccuracy();// 获取精度信息
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(amapLoc.getTime());
                df.format(date);// 定位时间
                amapLoc.getAddress();// 地址，如果option中设置isNeedAddress为false，则没有此结果
                amapLoc.getCountry();// 国家信息
                amapLoc.getProvince();// 省信息
                amapLoc.getCity();// 城市信息
                amapLoc.getDistrict();// 城区信息
                amapLoc.getStreet();// 街道信息
                amapLoc.getStreetNum();// 街道门牌号信息
                amapLoc.getCityCode();// 城市编码
                amapLoc.getAdCode();// 地区编码
                // Until an address is chosen, this replaces lats and lots, which the aunt chooser
                // also receives as the address position.
                if (this.address == null) {
                    lats = amapLoc.getLatitude();
                    lots = amapLoc.getLongitude();
                    getAuntList();
                }
            } else {
                // A failed fix is only logged with its code and text; the map and the aunt list
                // stay as they were.
                String errText = "定位失败," + amapLoc.getErrorCode() + ": " + amapLoc.getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }
    }

    /**
     * Form-encoded POST to order/canBookListMap; the reply is read as AuntResult.
     */
    private interface CanBookAuntList {
        @FormUrlEncoded
        @POST("order/canBookListMap")
        Call<BaseResult> canBookAuntList(@FieldMap Map<String, Object> params);

    }

    /**
     * Lists the aunts and companies that can be booked around lats and lots, which are 0.0 until a
     * fix or an address sets them. thirdids is sent only when present.
     */
    private void getAuntList() {
        Retrofit retrofit = CommonUtils.buildRetrofit("https://www.service-app.example/api/", mBaseActivity);
        CanBookAuntList service = retrofit.create(CanBookAuntList.class);
        CanBookAuntListParam params = new CanBookAuntListParam();
        params.setLatitude(lats + "");
        params.setLongitude(lots + "");
        params.setServerid(serverid);
        if (thirdids != null) {
            params.setThirdids(thirdids);
        }
        params.initAccesskey();
        Call<BaseResult> call = service.canBookAuntList(CommonUtils.getPostMap(params));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(MonthCareActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        final String json = result.getResult();
                        Gson gson = new Gson();
                        AuntResult auntResult = gson.fromJson(json, AuntResult.class);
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
                    public void onError(String errorCode, String errorMessage) {
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
            }
        });
    }

    /**
     * Gson target holding both lists. Either one may be null when the reply lacks it.
     */
    private class AuntResult {
        private List<Company> companyList;

        public List<Company> getCompanyList() {
            return companyList;
        }

        public void setCompanyList(List<Company> companyList) {
            this.companyList = companyList;
        }

        private List<Aunt> auntList;

        public List<Aunt> getAuntList() {
            return auntList;
        }

        public void setAuntList(List<Aunt> auntList) {
            this.auntList = auntList;
        }
    }

    /**
     * Inflates one marker view per company. Each marker is added separately once its logo bitmap
     * is ready, so markers appear in load order.
     */
    private void setCompanyInMap(List<Company> companyList) {
        for (int i = 0; i < companyList.size(); i++) {
            View view = View.inflate(this, R.layout.serve_companymarker, null);
            ImageViewPlus cv = (ImageViewPlus) view.findViewById(R.id.company_cv);
            final Company company = companyList.get(i);
            // The view becomes a bitmap once the logo (or the error picture) is in.
            CommonUtils.loadMarkerBitmap(this, company.getLogourl(), view, cv, new CommonUtils.setMarkerBitmapinterface() {
                @Override
                public void MarkerBitmap(Bitmap bitmap) {
                    try {
                        drawCompanyMarkerOnMap(new LatLng(Double.parseDouble(company.getLatitude()), Double.parseDouble(company.getLongitude())), bitmap, company);
                    } catch (RuntimeException e) {
                        Log.e("MonthCareActivity", "company marker", e);
                    }
                }
            });
        }

    }

    /**
     * Inflates one marker view per aunt; each is added as soon as its own avatar bitmap is ready.
     */
    private void setAuntInMap(List<Aunt> auntList) {
        for (int i = 0; i < auntList.size(); i++) {
            View view = View.inflate(this, R.layout.serve_auntmarker, null);
            ImageViewPlus cv = (ImageViewPlus) view.findViewById(R.id.aunt_cv);
            final Aunt aunt = auntList.get(i);
            // Same timing as for company markers: the bitmap is taken once the avatar is in.
            CommonUtils.loadMarkerBitmap(this, aunt.getAvatarurl(), view, cv, new CommonUtils.setMarkerBitmapinterface() {
                @Override
                public void MarkerBitmap(Bitmap bitmap) {
                    try {
                        drawAuntMarkerOnMap(new LatLng(Double.parseDouble(aunt.getLatitude()), Double.parseDouble(aunt.getLongitude())), bitmap, aunt);
                    } catch (RuntimeException e) {
                        Log.e("MonthCareActivity", "aunt marker", e);
                    }
                }
            });
        }
    }

    /**
     * The anchor at (0.5, 1) puts the bottom centre of the bitmap on the coordinate. setObject
     * stores the Company so the marker click listener can select it.
     */
    private Marker drawCompanyMarkerOnMap(LatLng latlng, Bitmap bitmap, Company company) {
        if (aMap == null || latlng == null) return null;
        Marker marker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 1f).position(latlng).icon(BitmapDescriptorFactory
                .fromBitmap(bitmap)));
        marker.setObject(company);
        return marker;
    }

    /**
     * Same as the company version; the stored Aunt lets a marker click select her.
     */
    private Marker drawAuntMarkerOnMap(LatLng latlng, Bitmap bitmap, Aunt aunt) {
        if (aMap == null || latlng == null) return null;
        Marker marker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 1f).position(latlng).icon(BitmapDescriptorFactory
                .fromBitmap(bitmap)));
        marker.setObject(aunt);
        return marker;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode ==600&&resultCode==110){
            Log.e("MonthCareActivity", "onActivityResult: 101" );
            refreshTime();
        }
        // Applies an address from request 100 in the same way as serveChooseCall, without the
        // picker or the area-switch steps.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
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
            address_id = address.getAddressid();
            realplace.setText(address.getAddressdetail());
            placetitle.setText(address.getAddressname());
            fast_state = address.getFast_state();
            lats = Double.parseDouble(address.getLatitude());
            lots = Double.parseDouble(address.getLongitude());
            city = address.getArea();
            aMap.clear();//清除之前标记的地方
            getAuntList();
            setPayEnable();
            bookingExceptTime();
            getOrderDepositeprice();
            getOrderPic();
            CommonUtils.GetServerDays(this, serverid, city, new CommonUtils.setServerDaysinterface() {
                @Override
                public void ServerDays(String day) {
                    go_days = day;
                    getNewOrderLateTime(MonthCareActivity.this);
                }
            });
            LatLng latLng = new LatLng(lats, lots);
            aMap.moveCamera(CameraUpdateFactory
                    .newLatLngZoom(latLng, 16));
            if (mLocationMarker != null) mLocationMarker.remove();
            mLocationMarker = aMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory
                    .fromResource(R.mipmap.place_logo)));
        }
        // Request 200: a returned aunt replaces any company and shows her avatar and name. A null
        // aunt clears the selection through clear().
        if (requestCode == 200 && resultCode == RESULT_OK) {
            if (data != null) {
                chooseCompany = null;
                chooseAunt = (Aunt) data.getSerializableExtra("aunt");
                multiple_tv.setVisibility(View.GONE);
                chooseaunt_ll.setVisibility(View.VISIBLE);
                chooseaunt_ll.removeAllViews();
                if (chooseAunt == null) {
                    clear();
                    return;
                }
                ImageViewPlus cv = new ImageViewPlus(this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(75, 75);
                layoutParams.setMargins(7, 0, 0, 0);
                cv.setLayoutParams(layoutParams);
                TextView tv = new TextView(this);
                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams1.setMargins(7, 0, 0, 0);
                tv.setLayoutParams(layoutParams1);
                Glide.with(this).load(chooseAunt.getAvatarurl()).transform(new GlideCircleTransform(mBaseActivity)).error(R.mipmap.avataurl_default)
                        .placeholder(R.mipmap.avataurl_default)
                        .into(cv);
                tv.setText(chooseAunt.getName());
                chooseaunt_ll.addView(cv);
                chooseaunt_ll.addView(tv);
            }
            setPayEnable();
        }
        // Request 300: a returned company replaces any aunt and shows its logo.
        if (requestCode == 300 && resultCode == RESULT_OK) {
            chooseAunt = null;
            chooseCompany = (Company) data.getSerializableExtra("company");
            chooseaunt_ll.removeAllViews();
            multiple_tv.setVisibility(View.GONE);
            chooseaunt_ll.setVisibility(View.VISIBLE);
            ImageViewPlus cv = new ImageViewPlus(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(75, 75);
            layoutParams.setMargins(7, 0, 0, 0);
            cv.setLayoutParams(layoutParams);
            Glide.with(this).load(chooseCompany.getLogourl()).transform(new GlideCircleTransform(mBaseActivity)).error(R.mipmap.avataurl_default)
                    .placeholder(R.mipmap.avataurl_default)
                    .into(cv);
            chooseaunt_ll.addView(cv);
            setPayEnable();
        }
        if (requestCode == 500 && resultCode == RESULT_OK) {
            // id is the 1-based thumbnail place sent when the view was opened, and -1 means
            // nothing is to be removed.
            int index = data.getIntExtra("id", -1);
            if (index != -1) {
                photoList.remove(index - 1);
                // Removes the file at the same position, then its id via filePicids. For a file
                // whose upload never registered, filePicids.remove gives null and picidList is
                // left unchanged.
                picidList.remove(filePicids.remove(photoFileList.remove(index - 1)));
                photo_ll.removeViewAt(index);
                if (photoList.size() == 0) {
                    photo_ll.setVisibility(View.GONE);
                    upload.setVisibility(View.VISIBLE);
                }
            }
        }
        // Passed on for every request code, including the ones handled above.
        if (mPhotoPicker != null) {
            mPhotoPicker.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The pay button follows address_id alone; the aunt or company choice and fast_state are
     * checked only when it is tapped.
     */
    private void setPayEnable() {
        if(address_id!=null){
            pay_tv.setEnabled(true);
        }else {
            pay_tv.setEnabled(false);

        }
    }

}
