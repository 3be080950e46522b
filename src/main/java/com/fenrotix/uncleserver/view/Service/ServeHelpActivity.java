/*
 * Runs a home-service booking screen. It takes the service id, content ids and an optional preset
 * aunt or company from the launching intent. It shows a map with markers for bookable aunts and
 * companies near the chosen address, and collects a visit time, service content, photos, a remark
 * and a tip before posting an order and opening the payment screen. Each address change, whether
 * from an EventBus event or an activity result, resets lats, lots, city and addressid, redraws the
 * map and reloads the aunts, price, pictures and allowed days. Fields carry state between steps:
 * the time fields, normalList or datas for content, and picidList for photo ids.
 */
package com.fenrotix.uncleserver.view.Service;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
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
import com.fenrotix.uncleserver.Utils.CusDividerItemDecoration;
import com.fenrotix.uncleserver.Utils.DensityUtils;
import com.fenrotix.uncleserver.Utils.GlideCircleTransform;
import com.fenrotix.uncleserver.Utils.IPhotoPicker;
import com.fenrotix.uncleserver.Utils.ImageViewPlus;
import com.fenrotix.uncleserver.Utils.MapWrapper;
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
import com.fenrotix.uncleserver.data.model.ThirdCategoryCountValue;
import com.fenrotix.uncleserver.data.model.ThirdCategoryValue;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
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

/**
 * As the map's LocationSource, this class receives activate and deactivate calls and drives its
 * own location client. As AMapLocationListener it gets the fixes from that client. As
 * ServeChooseDialog.CallBackListener it is reset through clear(), which drops the chosen aunt or
 * company.
 */
public class ServeHelpActivity extends BaseActivity implements LocationSource, AMapLocationListener, ServeChooseDialog.CallBackListener {
    public FrameLayout back;
    private ConvenientBanner banner_iv;
    private TextView explain_tv;
    private RelativeLayout day_rl, hour_rl, min_rl, shoe_rl;
    private TextView myprice_tv, date_tv, upload, pay_tv, title_tv, addThirdCategory, type_tv,
            hourseclean_tv;
    private TextView hoursecleanhint_tv;
    private RelativeLayout hc_chooseaunt_rl, hc_upload_rl, tip_price_rl;

    private EditText remark_et, tip_price_et;
    private List<String> chooseFirstName;
    private List<String> chooseFirstId;
    private ChangeScrollView sll_vv;
    private LinearLayout show_in_vv, show_out_vv;
    private LinearLayout chooseaunt_ll;
    /**
     * Ids returned by the content chooser. For services 7 and 9, downNum removes an id when its
     * count reaches zero, and an empty list brings back the "add content" row.
     */
    private List<String> chooseId;
    private RecyclerView third_rv;
    /**
     * Taken from the intent. It is sent with the aunt-list request and to the aunt chooser, and
     * serveChooseCall compares it with "181".
     */
    public String thirdids;
    private ImageView shoe_iv, clean_icon, right_go, addphoto;
    private LinearLayout photo_ll;
    /**
     * Thumbnail views, in the order they were added to photo_ll. A view's index here plus one is
     * the id passed to and returned from the big-photo screen.
     */
    private List<ImageView> photoList;
    /**
     * Picked files in pick order. The same index is removed here and in photoList when a photo is
     * deleted, so both lists must stay aligned.
     */
    private List<File> photoFileList;
    /**
     * Selected content for services 7 and 9, each entry with a count. booking serializes it as
     * third_json.
     */
    private List<ThirdCategoryCountValue> normalList;
    private List<ThirdCategoryValue> repairList;
    /**
     * Selected content for every other service. booking serializes it as third_json and refuses to
     * book while it is empty.
     */
    private List<ThirdCategoryValue> datas;
    private PhotoPicker mPhotoPicker;
    private Address address;
    private ServeChooseDialog serveChooseDialog;
    private WebDialog webDialog;
    private String addressid;
    private Company chooseCompany;
    private Aunt chooseAunt;

    public String serverid;

    private MapView mapView;
    private AMap aMap;
    private String title;
    private double lats;
    private double lots;
    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    private Marker mLocationMarker;
    private ProgressDialog progDialog = null;

    private Map<String, List<String>> chooseSecondId;
    /**
     * Second-level selections returned by the chooser, keyed by first-level name. They are passed
     * back when the chooser is reopened, and refreshData removes an id from it when a row is
     * deleted.
     */
    private Map<String, List<String>> flagechooseSecondId;
    /**
     * chooseFirstNameMap maps an item id, as a string, to its first-level name. It is returned by
     * and passed back to the chooser, like flagechooseSecondId.
     */
    private Map<String, String> chooseSecondName, chooseFirstNameMap;
    private List<String> chooseName;
    /**
     * Counts for services 7 and 9, keyed by the full "first-second" name that chooseIdMap holds as
     * values.
     */
    private Map<String, Integer> chooseMap;
    private LinkedHashMap<String, String> chooseIdMap;//添加的三级分类列表
    private Map<String, String> chooseFid, cookMap;//添加的三级分类一级
    private LinearLayout addThirdCategory_ll;
    private NewThirdRVAdapter newThirdRVAdapter;
    private ThirdRVAdapter thirdRVAdapter;
    /**
     * Together with picids, it builds a comma-joined id string as uploads finish. Only the first
     * id is appended without a leading comma.
     */
    private boolean isFirstAdd = true;
    private StringBuilder picids = new StringBuilder();// 上传照片id
    /**
     * File ids from finished uploads, in completion order. booking joins these with commas. A
     * photo whose upload has not finished has no entry.
     */
    private List<String> picidList = new ArrayList<>();
    /**
     * Maps each uploaded file to its server file id, so deleting a photo can find the id to drop
     * from picidList.
     */
    private Map<File, String> filePicids = new HashMap<>();
    private LinearLayout pic_1_im_ll, pic_2_im_ll, pic_3_im_ll;
    /**
     * "2" shows the tip field and hides the aunt row in onResume, and enables the tip in booking.
     * The book_type sent to the server is derived from the selection instead.
     */
    private String book_type = "1";
    private String city;
    /**
     * Becomes false when the intent presets an AuntDetail or a company. Then the aunt row clicks
     * do nothing, no marker click listener is set, and address changes keep the preset choice.
     */
    private boolean canChoose = true;
    private PlacePicker placePicker;
    private List<String> thirdName = new ArrayList<>();
    private List<String> bannerUrlList;
    private String curYear;
    private TabLayout show_in_tab;
    private TabLayout show_out_tab;
    private ImageView gotoTopImage;
    private String home = "";
    /**
     * These three flags guard against feedback between the scroll listener and the two tab
     * listeners. Each one is set only for the duration of its own handler.
     */
    private boolean isIn_top_to = false;
    private boolean isIn_tab_select = false;
    private boolean isIn_scroll = false;

    /**
     * datas grouped by first-level id, one inner list per group. NewThirdRVAdapter shows one row
     * per group.
     */
    private List<List<ThirdCategoryValue>> xlblist = new ArrayList<>();

    private SoftKeyBoardListener softKeyBoardListener;
    private RelativeLayout pay_rl;

    /**
     * Receives the chosen address on the main thread. It updates every address field and reloads
     * aunts, price and pictures. When the server days arrive, it fetches the late time, which
     * calls refreshTime and resets the shown visit time to the new default. Latitude and longitude
     * must be numeric strings, or parseDouble throws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void serveChooseCall(AddressChooseEvent event) {
        address = event.getCurrentAddress();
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
        getAuntList();
        getOrderDepositeprice();
        getOrderPic();
        setPayEnable();
        CommonUtils.GetServerDays(this, serverid, city, new CommonUtils.setServerDaysinterface() {
            @Override
            public void ServerDays(String days) {
                go_days = days;
                getNewOrderLateTime(ServeHelpActivity.this);
            }
        });
        // A changed address also becomes the app-wide city and user location, and the home screen
        // is notified with a HomeMessageEvent.
        if (event.isChange()) {
            Constants.city = event.getCurrentAddress().getArea();
            MyApplication.mUserInfo.setAreaName(address.getArea() + "(" + address.getCity() + ")");
            MyApplication.mUserInfo.setBig_city(address.getCity());
            MyApplication.mUserInfo.setAoiName(address.getAddressname());
            MyApplication.mUserInfo.setArea(address.getArea());
            MyApplication.latitude = Double.parseDouble(address.getLatitude());
            MyApplication.longitude = Double.parseDouble(address.getLongitude());
            EventBus.getDefault().post(new HomeMessageEvent(address.getArea(), address.getArea() + "(" + address.getCity() +
                    ")", true));
            String msg = getResources().getString(R.string.change_price);
            CommonUtils.showCenterToast(mBaseActivity, msg, Toast.LENGTH_SHORT);
            // && binds tighter than ||, so thirdids "181" or serverid "31" return to MainActivity
            // on their own, while "22" and "26" also need a non-empty serverid. Any other service
            // just closes the picker and stays here.
            if (!TextUtils.isEmpty(serverid) && ("22".equals(serverid) || "26".equals(serverid)) || "181".equals(thirdids) ||
                    "31".equals(serverid)) {
                placePicker.dismiss();
                startActivity(new Intent(mBaseActivity, MainActivity.class).putExtra("toHome", "toHome"));
            } else {
                placePicker.dismiss();
            }
        } else {
            // Without a city change, the city info is uploaded and, when choosing is allowed, the
            // previous aunt or company is dropped, since it was picked for the old location.
            placePicker.dismiss();
            String cityInfo = CommonUtils.getCityInfo(address.getProvience(), address.getCity(), address.getArea());
            CommonUtils.upLoadCityInfo(mBaseActivity, cityInfo);
            if (canChoose) {
                chooseCompany = null;
                chooseAunt = null;
                chooseaunt_ll.removeAllViews();
                multiple_tv.setVisibility(View.VISIBLE);
                chooseaunt_ll.setVisibility(View.GONE);
            }
            // aMap.clear removes every marker, including earlier aunt and company markers, so the
            // address marker is drawn again at zoom 16.
            aMap.clear();
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lats, lots), 16));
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

    private RelativeLayout month_rl;
    private String months, days, hours, mins;
    private TimePickerView.Type type = TimePickerView.Type.MONTH_DAY_HOUR_MIN;
    public TextView wkhour, multiple_tv;
    public ImageView daydown, hourdown, upday, uphour;
    public ImageView upmonth, monthdown, upmin, mindown;
    public RelativeLayout place_rl;
    public TextView setaddress, placetitle, realplace;

    /**
     * CommonUtils.getNewTime returns {month, day, hour, minute, year} as strings. The ints it
     * yields are what booking sends, and the strings keep their form for display. The label is
     * year-month-day, then the weekday from getWeek, then hour:minute. It runs after a late-time
     * fetch, after booking error "110", and after the payment screen returns 110.
     */
    private void refreshTime() {
        String times[] = CommonUtils.getNewTime(serverid);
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
        String m = months;
        String d = days;
        String h = hours;
        String mi = mins;
        String dateText = curYear + "-" + m + "-" + d + CommonUtils.getWeek(CommonUtils.getCalendarYMD(year, month, day).getTime()) + h
                + ":" + mi;
        date_tv.setText(dateText);
    }

    /**
     * Fetches the earliest booking times for the city. On success it stores the cleaning and
     * maintenance late times in MyApplication, then recomputes the default visit time. An empty
     * result, a server error or a network failure changes nothing and shows nothing.
     */
    public void getNewOrderLateTime(final Context context) {
        GetNewOrderLateTime api = CommonUtils.buildRetrofit("https://api.service-site.example/api/", context).create
                (GetNewOrderLateTime.class);
        GetNewOrderLateTimeParams param = new GetNewOrderLateTimeParams();
        // This request uses this screen's city field, falling back to Constants.DEFAULT_CITY.
        if (TextUtils.isEmpty(city)) {
            param.setCity(Constants.DEFAULT_CITY);
        } else {
            param.setCity(city);
        }
        param.initAccesskey();
        Call<BaseResult> call = api.getNewOrderLateTime(CommonUtils.getPostMap(param));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(context, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult t) {
                        if (!CommonUtils.isEmpty(t.getResult())) {
                            NewOrderLateTimeResult newOrderLateTime = new Gson().fromJson(t.getResult(), NewOrderLateTimeResult.class);
                            MyApplication.clean_latetime = newOrderLateTime.getLatetime();
                            MyApplication.maintain_latetime = newOrderLateTime.getMaintain_latetime();
                            refreshTime();
                        }
                    }

                    @Override
                    public void onError(String resultCode, String error) {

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
     * requestWindowFeature has to come before setContentView, and mapView.onCreate before init(),
     * which calls getMap. EventBus registration here is matched by the unregister in onDestroy.
     */
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        EventBus.getDefault().register(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_serve_help);
        // Both permissions go in one request with code 2. The result is not handled in this class.
        List<String> permissions = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(mBaseActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.CAMERA);

        }
        // The READ_EXTERNAL_STORAGE constant exists from API 16, hence the version test.
        if (ContextCompat.checkSelfPermission(mBaseActivity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager
                .PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);

        }
        if (!permissions.isEmpty()) {
            ActivityCompat.requestPermissions(mBaseActivity, permissions.toArray(new String[permissions.size()]), 2);
        }

        mapView = (MapView) findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);
        init();
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.serve_map));
        myLocationStyle.strokeColor(android.R.color.transparent);
        myLocationStyle.strokeWidth(0f);
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);
        aMap.setMyLocationStyle(myLocationStyle);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        pay_rl = (RelativeLayout) findViewById(R.id.pay_rl);
        back = (FrameLayout) findViewById(R.id.back);
        upmonth = (ImageView) findViewById(R.id.upmonth_iv);
        monthdown = (ImageView) findViewById(R.id.monthdown_iv);
        upday = (ImageView) findViewById(R.id.upday_iv);
        daydown = (ImageView) findViewById(R.id.daydown_iv);
        uphour = (ImageView) findViewById(R.id.uphour_iv);
        hourdown = (ImageView) findViewById(R.id.hourdown_iv);
        upmin = (ImageView) findViewById(R.id.upmin_iv);
        mindown = (ImageView) findViewById(R.id.mindown_iv);
        explain_tv = (TextView) findViewById(R.id.explain_tv);
        banner_iv = (ConvenientBanner) findViewById(R.id.banner_iv);
        clean_icon = (ImageView) findViewById(R.id.clean_icon);
        right_go = (ImageView) findViewById(R.id.right_go_iv);
        myprice_tv = (TextView) findViewById(R.id.myprice_tv);
        date_tv = (TextView) findViewById(R.id.date_tv);
        placetitle = (TextView) findViewById(R.id.placetitle_tv);
        realplace = (TextView) findViewById(R.id.realplace_tv);
        setaddress = (TextView) findViewById(R.id.setaddress_tv);

        upload = (TextView) findViewById(R.id.hc_uploadcontent_tv);
        photo_ll = (LinearLayout) findViewById(R.id.photo_ll);
        addphoto = (ImageView) findViewById(R.id.addphoto_iv);
        pay_tv = (TextView) findViewById(R.id.pay_tv);
        chooseaunt_ll = (LinearLayout) findViewById(R.id.chooseaunt_ll);
        multiple_tv = (TextView) findViewById(R.id.hc_chooseauntcontent_tv);
        title_tv = (TextView) findViewById(R.id.title_tv);
        third_rv = (RecyclerView) findViewById(R.id.third_rv);

        addThirdCategory = (TextView) findViewById(R.id.hoursecleancontent_tv);
        hoursecleanhint_tv = (TextView) findViewById(R.id.hoursecleanhint_tv);
        addThirdCategory_ll = (LinearLayout) findViewById(R.id.addThirdCategory_ll);

        type_tv = (TextView) findViewById(R.id.type_tv);
        shoe_iv = (ImageView) findViewById(R.id.shoe_iv);
        shoe_rl = (RelativeLayout) findViewById(R.id.shoe_rl);
        remark_et = (EditText) findViewById(R.id.hc_remark_et);
        hc_chooseaunt_rl = (RelativeLayout) findViewById(R.id.hc_chooseaunt_rl);
        hc_upload_rl = (RelativeLayout) findViewById(R.id.hc_upload_rl);
        time_rl = (RelativeLayout) findViewById(R.id.time_rl);
        place_rl = (RelativeLayout) findViewById(R.id.place_rl);
        min_rl = (RelativeLayout) findViewById(R.id.min_rl);
        hour_rl = (RelativeLayout) findViewById(R.id.hour_rl);
        day_rl = (RelativeLayout) findViewById(R.id.day_rl);
        month_rl = (RelativeLayout) findViewById(R.id.month_rl);
        hourseclean_tv = (TextView) findViewById(R.id.hourseclean_tv);
        tip_price_rl = (RelativeLayout) findViewById(R.id.tip_price_rl);
        tip_price_et = (EditText) findViewById(R.id.tip_price_et);
        CommonUtils.setPricePoint(tip_price_et);
        show_in_vv = (LinearLayout) findViewById(R.id.show_in_vv);
        show_out_vv = (LinearLayout) findViewById(R.id.show_out_vv);
        sll_vv = (ChangeScrollView) findViewById(R.id.sll_vv);

        pic_1_im_ll = (LinearLayout) findViewById(R.id.pic_1_im_ll);
        pic_2_im_ll = (LinearLayout) findViewById(R.id.pic_2_im_ll);
        pic_3_im_ll = (LinearLayout) findViewById(R.id.pic_3_im_ll);
        // Index i holds the picture section for tab i: content, security, instructions.
        // rollToImage and addPicIntoLine rely on that order.
        imageViews = new LinearLayout[3];
        imageViews[0] = pic_1_im_ll;
        imageViews[1] = pic_2_im_ll;
        imageViews[2] = pic_3_im_ll;

        show_out_tab = (TabLayout) findViewById(R.id.show_out_tab);
        show_in_tab = (TabLayout) findViewById(R.id.show_in_tab);

        // Posting defers the indicator change until the tab strips have been laid out.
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
        gotoTopImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // scrollTo fires the scroll listener at once, and isIn_top_to keeps that listener
                // from re-showing the floating tab bar. The bar is hidden explicitly afterwards.
                isIn_top_to = true;
                sll_vv.scrollTo(0, 0);
                show_out_vv.setVisibility(View.GONE);
                isIn_top_to = false;
            }
        });
    }

    /**
     * The pay bar is hidden while the soft keyboard is up and shown again when the keyboard
     * closes.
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
     * Reads the launch extras. book_type falls back to "1" and needpic to 1. A ListAunt preset
     * keeps choosing enabled. An AuntDetail preset turns it off, and its id must parse as an int.
     * A company preset also turns it off, and the extra must be a CompanyDetail, or the cast
     * throws. If both an aunt and a company are passed, both are kept.
     */
    @Override
    protected void getIntentData() {
        super.getIntentData();
        Intent intent = getIntent();
        serverid = intent.getStringExtra("serverid");
        thirdids = intent.getStringExtra("thirdids");
        title = intent.getStringExtra("title");
        book_type = intent.getStringExtra("book_type");
        needpic = intent.getIntExtra("needpic", 1);
        home = getIntent().getStringExtra("home");
        if (book_type == null) {
            book_type = "1";
        }
        Object aunt = getIntent().getSerializableExtra("aunt");
        if (aunt != null && aunt instanceof ListAunt) {
            ListAunt listAunt = (ListAunt) aunt;
            chooseAunt = new Aunt(listAunt.getAuntid(), listAunt.getPicurl(), listAunt.getName(), listAunt.getOrigin_place(),
                    listAunt.getScore(), listAunt.getAge());
            canChoose = true;
        }
        if (aunt != null && aunt instanceof AuntDetail) {
            AuntDetail auntDetail = (AuntDetail) aunt;
            chooseAunt = new Aunt(Integer.parseInt(auntDetail.getAuntid()), auntDetail.getAvatarurl(),
                    auntDetail.getName(), auntDetail.getOrigin_place(), auntDetail.getScore(), auntDetail.getAge() + "");
            canChoose = false;
        }
        CompanyDetail company = (CompanyDetail) getIntent().getSerializableExtra("company");
        if (company != null) {
            chooseCompany = new Company(company.getCompanyid(), company.getLogo_url(), company.getName());
            canChoose = false;
        }

        back_type = getIntent().getStringExtra("back_type");
    }

    private String back_type;

    /**
     * city starts as Constants.city, and every request made here uses it. The default time block
     * repeats refreshTime. The needpic value 0 shows the photo row. A preset aunt shows avatar and
     * name; a preset company shows only its logo. The serverid.equals checks need a non-null
     * serverid.
     */
    protected void initViews() {
        super.initViews();
        setSoftKeyBoardListener();
        city = Constants.city;
        chooseFirstName = new ArrayList<>();
        chooseFirstId = new ArrayList<>();
        chooseSecondName = new HashMap<>();
        chooseSecondId = new HashMap<>();
        normalList = new ArrayList<>();
        repairList = new ArrayList<>();
        photoList = new ArrayList<>();
        photoFileList = new ArrayList<>();
        datas = new ArrayList<>();
        serveChooseDialog = new ServeChooseDialog(this, this);
        webDialog = new WebDialog(this, serverid);
        progDialog = new ProgressDialog(this);
        String times[] = CommonUtils.getNewTime(serverid);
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
        String m = months;
        String d = days;
        String h = hours;
        String mi = mins;
        String dateText = curYear + "-" + m + "-" + d + CommonUtils.getWeek(CommonUtils.getCalendarYMD(year, month, day).getTime()) + h
                + ":" + mi;
        date_tv.setText(dateText);
        if (needpic == 0) {
            hc_upload_rl.setVisibility(View.VISIBLE);
        } else {
            hc_upload_rl.setVisibility(View.GONE);
        }
        if (chooseAunt != null) {
            multiple_tv.setVisibility(View.GONE);
            chooseaunt_ll.setVisibility(View.VISIBLE);
            chooseaunt_ll.removeAllViews();
            ImageViewPlus imageView = new ImageViewPlus(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(75, 75);
            params.setMargins(7, 0, 0, 0);
            imageView.setLayoutParams(params);
            Glide.with(this).load(chooseAunt.getAvatarurl()).transform(new GlideCircleTransform(mBaseActivity)).error(R.mipmap
                    .avataurl_default).placeholder(R.mipmap.avataurl_default).into(imageView);
            chooseaunt_ll.addView(imageView);
            TextView textView = new TextView(this);
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params1.setMargins(7, 0, 0, 0);
            textView.setLayoutParams(params1);
            textView.setText(chooseAunt.getName());
            chooseaunt_ll.addView(textView);
        }
        if (chooseCompany != null) {
            multiple_tv.setVisibility(View.GONE);
            chooseaunt_ll.setVisibility(View.VISIBLE);
            ImageViewPlus imageView = new ImageViewPlus(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(75, 75);
            params.setMargins(7, 0, 0, 0);
            imageView.setLayoutParams(params);
            Glide.with(this).load(chooseCompany.getLogourl()).transform(new GlideCircleTransform(mBaseActivity)).error(R.mipmap
                    .avataurl_default).placeholder(R.mipmap.avataurl_default).into(imageView);
            chooseaunt_ll.addView(imageView);
        }

        thirdRVAdapter = new ThirdRVAdapter();
        newThirdRVAdapter = new NewThirdRVAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        third_rv.setLayoutManager(linearLayoutManager);

        CusDividerItemDecoration mDividerItemDecoration = new CusDividerItemDecoration(
                this, LinearLayoutManager.VERTICAL, false);
        mDividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.custom_divider));
        third_rv.addItemDecoration(mDividerItemDecoration);

        // third_rv shows the grouped xlblist through newThirdRVAdapter, until a 7 or 9 result
        // switches it to thirdRVAdapter.
        third_rv.setAdapter(newThirdRVAdapter);

        if (title != null) {
            title_tv.setText(title);
        }
        if (serverid.equals("9")) {
            type_tv.setText("添加洗护内容");
            shoe_rl.setVisibility(View.VISIBLE);
        }
        if (serverid.equals("7")) {
            type_tv.setText("添加皮具保养内容");
        }
        if (serverid.equals("3")) {
            type_tv.setText("添加家电");
        }
        if (serverid.equals("10") || serverid.equals("11") || serverid.equals("12")) {
            type_tv.setText("添加维修内容");
            hourseclean_tv.setText("维修内容");
            hoursecleanhint_tv.setText("请选择维修内容");
            clean_icon.setImageResource(R.mipmap.iocn_item_16);
        }
        if (serverid.equals("27")) {
            type_tv.setText("添加洗护内容");
            hourseclean_tv.setText("洗护内容");
            hoursecleanhint_tv.setText("请选择洗护内容");
            clean_icon.setImageResource(R.mipmap.iocn_item_7);
        }

        setaddress.setVisibility(View.GONE);
        // The default address is applied only if its area equals Constants.city. Otherwise, or if
        // there is none, the "set address" prompt is shown.
        CommonUtils.getAddress(this, serverid, new CommonUtils.SetDefaultAddressInterface() {
            @Override
            public void setDefaultAddress(Address addresss) {
                if (addresss != null) {
                    initAddress(addresss);
                } else {
                    setaddress.setVisibility(View.VISIBLE);
                }
            }
        });
        getOrderPic();
        getOrderDepositeprice();
        // Unlike the address-change paths, this first fetch of allowed days does not request the
        // late time, so the default time from above stands.
        CommonUtils.GetServerDays(this, serverid, city, new CommonUtils.setServerDaysinterface() {
            @Override
            public void ServerDays(String days) {
                go_days = days;
            }
        });
        // t is the new vertical scroll offset. The floating tab bar show_out_vv appears once t
        // passes the inline one. The getY() != 0 test keeps it hidden before layout. The tab
        // matching the picture section under t is selected in both strips, with isIn_scroll set so
        // rollToImage does not start a competing smooth scroll.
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
                if (!isIn_tab_select) {
                    // The sections are tested top to bottom. A t above the first section selects
                    // nothing and leaves the current tab.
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
    }

    private LinearLayout[] imageViews;
    /**
     * Incremented by each addPicIntoLine. fillImage callbacks compare it with the value they
     * captured, so images from an earlier picture response are dropped instead of being appended
     * to the new layout.
     */
    private int picLoadGeneration = 0;

    /**
     * The price and pictures were already requested in initViews with Constants.city, which equals
     * this area, so only the map, aunt list and pay button are refreshed here.
     */
    private void initAddress(Address address) {
        if (address.getArea().equals(Constants.city)) {
            this.address = address;
            realplace.setVisibility(View.VISIBLE);
            placetitle.setVisibility(View.VISIBLE);
            setaddress.setVisibility(View.GONE);
            addressid = this.address.getAddressid();
            realplace.setText(this.address.getAddressdetail());
            placetitle.setText(this.address.getAddressname());
            lats = Double.parseDouble(this.address.getLatitude());
            lots = Double.parseDouble(this.address.getLongitude());
            city = this.address.getArea();
            fast_state = this.address.getFast_state();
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
            getAuntList();
            setPayEnable();
        } else {
            realplace.setVisibility(View.GONE);
            placetitle.setVisibility(View.GONE);
            setaddress.setVisibility(View.VISIBLE);
        }
    }

    private boolean isInputKeySearch;
    private boolean isItemClickAction;
    /**
     * The last camera target, which is the point geoAddress queries.
     */
    private LatLonPoint searchLatlonPoint;

    protected void addListeners() {
        super.addListeners();
        date_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calendar months are 0-based, hence month - 1. The start point is the time
                // currently shown.
                Calendar calendar = Calendar.getInstance();
                calendar.set(calendar.get(Calendar.YEAR), month - 1, day, hour, min);
                Calendar end = Calendar.getInstance();
                // The picker range ends go_days days from now. Until a GetServerDays callback has
                // set go_days, the picker is not opened and the days are asked for again.
                if (TextUtils.isEmpty(go_days)) {
                    MyToast.makeText(ServeHelpActivity.this, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
                    CommonUtils.GetServerDays(ServeHelpActivity.this, serverid, city, new CommonUtils.setServerDaysinterface() {
                        @Override
                        public void ServerDays(String days) {
                            go_days = days;
                        }
                    });
                    return;
                }
                // end is now plus go_days days. For example, "7" allows up to seven days ahead.
                // go_days must be numeric, or parseInt throws.
                end.add(Calendar.DAY_OF_MONTH, Integer.parseInt(go_days));
                // Once the range reaches into a later year, the picker adds a year column and a
                // smaller text size. The type field keeps the wider type for later openings.
                if (calendar.get(Calendar.YEAR) < end.get(Calendar.YEAR)) {
                    type = TimePickerView.Type.YEAR_MONTH_DAY_HOUR_MIN;
                }
                TimePickerView pvTime = new TimePickerView.Builder(ServeHelpActivity.this, new TimePickerView.OnTimeSelectListener() {
                    @RequiresApi(api = Build.VERSION_CODES.O)
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // getTimeFormat has to return "date time", with "-" in the date and ":" in
                        // the time, for the splits and indexes below. The padded strings go to the
                        // label and the ints to the fields booking reads.
                        String dateTime = CommonUtils.getTimeFormat(date, "");
                        String[] todate = dateTime.split(" ");
                        String[] mdy = todate[0].split("-");
                        String[] hms = todate[1].split("\\:");
                        String m = mdy[1];
                        String d = mdy[2];
                        String h = hms[0];
                        String mi = hms[1];
                        month = Integer.parseInt(m);
                        day = Integer.parseInt(d);
                        hour = Integer.parseInt(h);
                        min = Integer.parseInt(mi);
                        // The year is taken from the picked date, so a range that crosses into
                        // the next year gives that year.
                        year = Integer.parseInt(mdy[0]);
                        String week = CommonUtils.getWeek(CommonUtils.getDateFormat(year + "-" + month + "-" + day,
                                "yyyy-MM-dd"));
                        date_tv.setText(year + "-" + m + "-" + d + week + h + ":" + mi);
                    }
                }).setType(type).setContentSize(type == TimePickerView.Type.YEAR_MONTH_DAY_HOUR_MIN ? 14 : 22).setDate
                        (calendar).setRangDate(Calendar.getInstance(), end).isCyclic(false).setSubmitColor(Color.WHITE).setTitleText
                        ("上门时间").build();
                pvTime.show();
            }
        });
        explain_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sll_vv.scrollTo(0, show_in_vv.getTop());
            }
        });
        pay_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With fast_state 1, a company or an aunt must be set, or the order is refused
                // with a toast.
                if (fast_state == 1 && (chooseCompany == null && chooseAunt == null)) {
                    MyToast.makeText(ServeHelpActivity.this, "该地址暂不支持快速下单", Toast.LENGTH_SHORT).show();
                } else {
                    booking();
                }
            }
        });
        // The selected state is the only record of this choice. For service 9, booking sends it as
        // need_tools "1" or "0".
        shoe_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shoe_iv.isSelected()) {
                    shoe_iv.setSelected(false);
                } else {
                    shoe_iv.setSelected(true);
                }
            }
        });

        // Opens the content chooser with request 400. For services 3, 10, 11, 12 and 27, the
        // previous selections are passed back so the chooser can show them. Services 7 and 9 send
        // none and get a full selection in return.
        addThirdCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(ServeHelpActivity.this, ServeThirdCategoryActivity.class);

                if (serverid.equals("3")) {
                    intent1.putExtra("title", "清洗内容");
                    intent1.putExtra("chooseSecondId", (Serializable) flagechooseSecondId);
                    intent1.putExtra("chooseFirstName",(Serializable) chooseFirstNameMap);
                }
                if (serverid.equals("10") || serverid.equals("11") || serverid.equals("12")) {
                    intent1.putExtra("title", "维修内容选择");
                    intent1.putExtra("chooseSecondId", (Serializable) flagechooseSecondId);
                    intent1.putExtra("chooseFirstName",(Serializable) chooseFirstNameMap);
                }
                if (serverid.equals("7")) {
                    intent1.putExtra("title", "皮具保养内容选择");
                }
                if (serverid.equals("9")) {
                    intent1.putExtra("title", "鞋类洗护选择");
                }
                if (serverid.equals("27")) {
                    intent1.putExtra("title", "绿色洗护选择");
                    intent1.putExtra("chooseSecondId", (Serializable) flagechooseSecondId);
                    intent1.putExtra("chooseFirstName",(Serializable) chooseFirstNameMap);
                }

                intent1.putExtra("serverid", serverid);
                startActivityForResult(intent1, 400);
                overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
            }
        });

        // Opens the same chooser as the row above, from the "add more" strip shown once content is
        // chosen. It has no slide-in transition, and service 3 gets a different title.
        addThirdCategory_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(ServeHelpActivity.this, ServeThirdCategoryActivity.class);
                if (serverid.equals("3")) {
                    intent1.putExtra("title", "清理内容选择");
                    intent1.putExtra("chooseSecondId", (Serializable) flagechooseSecondId);
                    intent1.putExtra("chooseFirstName",(Serializable) chooseFirstNameMap);
                }
                if (serverid.equals("10") || serverid.equals("11") || serverid.equals("12")) {
                    intent1.putExtra("title", "维修内容选择");
                    intent1.putExtra("chooseSecondId", (Serializable) flagechooseSecondId);
                    intent1.putExtra("chooseFirstName",(Serializable) chooseFirstNameMap);
                }
                if (serverid.equals("7")) {
                    intent1.putExtra("title", "皮具保养内容选择");
                }
                if (serverid.equals("9")) {
                    intent1.putExtra("title", "鞋类洗护选择");
                }
                if (serverid.equals("27")) {
                    intent1.putExtra("title", "绿色洗护选择");
                    intent1.putExtra("chooseSecondId", (Serializable) flagechooseSecondId);
                    intent1.putExtra("chooseFirstName",(Serializable) chooseFirstNameMap);
                }

                intent1.putExtra("serverid", serverid);
                startActivityForResult(intent1, 400);
            }
        });

        // Opens the aunt chooser only when choosing is allowed and an address exists, because the
        // chooser needs coordinates.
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

        // The PhotoPicker is created once, by whichever photo button is tapped first, and is
        // shared by both. Each picked file is recorded, shown as a compressed thumbnail, and
        // uploaded on its own through the token, storage and file-path requests. The picker's own
        // results come back through onActivityResult.
        addphoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
                            getUploadToken(file);
                        }
                    });
                }
                // Position 0 opens the camera and 1 opens the gallery. Any other position does
                // nothing.
                CommonUtils.showPic(mBaseActivity, Arrays.asList("拍照", "相册"), new IChooseContent<List<String>>() {
                    @Override
                    public void chooseContent(List<String> chooseContent, int position) {
                        if (position == 0) {
                            mPhotoPicker.cameraPicker();
                        } else if (position == 1) {
                            mPhotoPicker.imagePicker();
                        }
                    }
                }, "上传照片");
            }
        });
        // Same picker setup and flow as addphoto. This text row is shown only until the first
        // thumbnail replaces it.
        upload.setOnClickListener(new View.OnClickListener() {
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
                            getUploadToken(file);
                        }
                    });
                }
                CommonUtils.showPic(mBaseActivity, Arrays.asList("拍照", "相册"), new IChooseContent<List<String>>() {
                    @Override
                    public void chooseContent(List<String> chooseContent, int position) {
                        if (position == 0) {
                            mPhotoPicker.cameraPicker();
                        } else if (position == 1) {
                            mPhotoPicker.imagePicker();
                        }
                    }
                }, "上传照片");
            }
        });
        // A new PlacePicker is made on each tap after the login check. serveChooseCall dismisses
        // the most recent one.
        place_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mBaseActivity.checkGoLogin()) {
                    placePicker = new PlacePicker(mBaseActivity, serverid, address);
                    placePicker.show();
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // back_type "1" returns to MainActivity before finishing. Any other value just
                // finishes.
                if (!TextUtils.isEmpty(back_type) && back_type.equals("1")) {
                    startActivity(new Intent(ServeHelpActivity.this, MainActivity.class));
                    finish();
                } else {
                    finish();
                }
            }
        });
        show_out_tab.addOnTabSelectedListener(tabSelectedListener_out);
        show_in_tab.addOnTabSelectedListener(tabSelectedListener_in);

        // The two images are the selected and unselected banner dots.
        banner_iv.setPageIndicator(new int[]{R.mipmap.banner_point_select, R.mipmap.banner_point_unselect});
        banner_iv.setPointViewVisible(true);
    }

    /**
     * Moves both tab strips to position and smooth-scrolls to that picture section. It is skipped
     * while isIn_scroll is set, so a tab change made by the scroll listener does not start a new
     * scroll. A tabLayout other than these two does nothing.
     */
    private void rollToImage(int position, TabLayout tabLayout) {
        if (!isIn_scroll) {
            if (tabLayout == show_in_tab) {
                show_out_tab.setScrollPosition(position, 0, true);
                show_in_tab.setScrollPosition(position, 0, true);
                sll_vv.smoothScrollTo(0, imageViews[position].getTop());
            } else if (tabLayout == show_out_tab) {
                show_in_tab.setScrollPosition(position, 0, true);
                show_out_tab.setScrollPosition(position, 0, true);
                sll_vv.smoothScrollTo(0, imageViews[position].getTop());
            }
        }
    }

    /**
     * isIn_tab_select is true only while rollToImage runs. That keeps the scroll listener from
     * changing tabs or the floating bar for scroll changes delivered within that call.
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
     * Starts the aunt chooser with request 200, passing the current aunt, the coordinates as
     * strings, city, serverid, thirdids and a null servertime. The result is handled in
     * onActivityResult.
     */
    private void switchToServerlist() {
        Intent intent = new Intent(this, NewChooseAuntActivity.class);
        if (chooseAunt != null) {
            intent.putExtra("aunt", chooseAunt);
        }
        startActivityForResult(intent.putExtra("longitude", "" + lots).putExtra("city", city).putExtra("latitude", ""
                + lats).putExtra("serverid", serverid).putExtra("thirdids", thirdids).putExtra("servertime", (String)
                null), 200);
    }

    /**
     * Called by ServeChooseDialog. It drops both the aunt and the company and brings back the
     * "choose" prompt.
     */
    @Override
    public void clear() {
        chooseCompany = null;
        chooseAunt = null;
        chooseaunt_ll.removeAllViews();
        multiple_tv.setVisibility(View.VISIBLE);
        chooseaunt_ll.setVisibility(View.GONE);
    }

    /**
     * Visit time parts written by refreshTime, initViews and the picker. month is 1-based, and
     * booking zero-pads all but year.
     */
    private int day;
    private int month;
    private int year;
    private int hour;
    private int min;

    /**
     * Checks are made in this order: address, content, and the remark for "其他" items. Each failure
     * shows a toast and returns without a request. If both an aunt and a company are set, the
     * company's aunt_type and auntids are written last and are the ones sent. book_type goes out
     * as "2" when neither is chosen and "1" otherwise.
     */
    private void booking() {
        Booking booking = CommonUtils.buildRetrofit("https://api.service-site.example/api/", mBaseActivity).create(Booking.class);
        BookingParams params = new BookingParams();
        params.setUserid("" + MyApplication.mUserInfo.getUserid());
        params.setServerid(serverid);
        if (!CommonUtils.isEmpty(addressid)) {
            params.setAddressid(addressid);
            Calendar calendar = Calendar.getInstance();
            String m = pad("" + month);
            String d = pad("" + day);
            String h = pad("" + hour);
            String mi = pad("" + min);
            calendar.get(Calendar.DAY_OF_MONTH);
            CommonUtils.goHometip(Integer.parseInt(h), this);

            // Every part after the year is zero-padded by pad. Month 3, day 7, hour 9 and
            // minute 5 give "yyyy-03-07 09:05:00".
            params.setServer_time(year + "-" + m + "-" + d + " " + h + ":" + mi + ":00");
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
            // picids is rebuilt from picidList. For example, ids "11" and "12" give "11,12".
            // Photos still uploading have no id yet and are not sent.
            if (!(photoFileList.size() == 0 || photoFileList.size() == 0)) {
                picids = new StringBuilder();
                for (int i = 0; i < picidList.size(); i++) {
                    picids.append(picidList.get(i));
                    if (!(i == picidList.size() - 1)) {
                        picids.append(",");
                    }
                }
                params.setPicids(picids.toString());
            }
            if (serverid.equals("9")) {
                if (shoe_iv.isSelected()) {
                    params.setNeed_tools("1");
                } else {
                    params.setNeed_tools("0");
                }
            }
            // Services 7 and 9 send normalList. Gson writes an empty list as "[]", which counts as
            // no selection.
            if (serverid.equals("7") || serverid.equals("9")) {
                String json2 = new Gson().toJson(normalList);
                if (!json2.equals("[]")) {
                    params.setThird_json(json2);
                } else {
                    switch (serverid) {
                        case "7":
                            MyToast.makeText(this, "请选择皮具保养内容", Toast.LENGTH_SHORT).show();
                            return;
                        case "9":
                            MyToast.makeText(this, "请选择洗护鞋类内容", Toast.LENGTH_SHORT).show();
                            return;
                    }
                }
            } else {
                if (datas.size() == 0) {
                    MyToast.makeText(this, "请选择服务内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                String json = new Gson().toJson(datas);
                Log.e("服务内容", "booking: " + json);
                if (!json.equals("[]")) {
                    params.setThird_json(json);
                } else {
                    MyToast.makeText(this, "请选择服务内容", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // The blank check uses trimmed text, but the remark is sent untrimmed.
            if (!remark_et.getText().toString().trim().equals("")) {
                params.setBook(remark_et.getText().toString());
            }

            // For services 10 to 12, an item whose first-level or own name is "其他" needs a remark
            // before booking.
            if ((serverid.equals("10") || serverid.equals("11") || serverid.equals("12")) && CommonUtils.isEmpty(params.getBook())) {
                for (int i = 0; i < datas.size(); i++) {
                    if (datas.get(i).getFname().equals("其他") || datas.get(i).getName().equals("其他")) {
                        MyToast.showToast(ServeHelpActivity.this, "请输入备注内容");
                        return;
                    }
                }
            }
            // The tip is sent only when book_type is "2" and the field is not blank.
            if (book_type.equals("2") && !tip_price_et.getText().toString().trim().equals("")) {
                params.setTip_price(tip_price_et.getText().toString().trim());
            }
            // initAccesskey runs after every field is set, as in each request in this class.
            params.initAccesskey();
            Call<BaseResult> booked = booking.booking(CommonUtils.getPostMap(params));
            booked.enqueue(new Callback<BaseResult>() {
                @Override
                public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                    // On success, the server message is shown unless it is the default success
                    // text. PayActivity then opens with request 600, and service 10 also passes
                    // the thirdName list built by the repair rows. Error code "110" shows no toast
                    // and resets the default time.
                    ResultHandler.HandleNoToast(ServeHelpActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                        @Override
                        public void onSuccess(BaseResult t) {
                            BookResult bookResult = new Gson().fromJson(t.getResult(), BookResult.class);
                            BookOrderInfo orderInfo = bookResult.getOrderInfo();
                            if (!CommonUtils.isEmpty(t.getMessage()) && !"请求成功".equals(t.getMessage())) {
                                ToastUtil.show(mBaseActivity, t.getMessage());
                            }
                            Intent intent = new Intent(ServeHelpActivity.this, PayActivity.class);
                            if (serverid.equals("10")) {
                                intent.putExtra("third", (Serializable) thirdName);
                            }
                            startActivityForResult(intent.putExtra("orderInfo", orderInfo).putExtra("serverid", serverid), 600);
                        }

                        @Override
                        public void onError(String resultCode, String error) {
                            if (resultCode.equals("110")) {
                                refreshTime();
                            } else if (!CommonUtils.isEmpty(error)) {
                                ToastUtil.show(mBaseActivity, error);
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
        } else {
            MyToast.makeText(this, "请填写您的服务地址", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Adds a leading zero below 10, so "3" gives "03" and "12" stays "12". The input must be an
     * integer string.
     */
    private String pad(String origin) {
        if (Integer.parseInt(origin) < 10) {
            return "0" + origin;
        } else {
            return origin;
        }
    }

    /**
     * Loads the banner and the three picture sections for this service. A null city falls back to
     * a fixed city name, but an empty one is sent as is. Errors and failures leave the screen
     * unchanged.
     */
    private void getOrderPic() {
        GetOrderPic getOrderPic = CommonUtils.buildRetrofit("https://api.service-site.example/api/", this).create(GetOrderPic.class);
        GetServerCategoryParams params = new GetServerCategoryParams();
        String city1 = city == null ? "诸暨市" : city;
        params.setCity(city1);
        params.setCategoryid(serverid);
        params.initAccesskey();
        Call<BaseResult> call = getOrderPic.getOrderPic(CommonUtils.getPostMap(params));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(ServeHelpActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult t) {
                        ServerPictureValue value = new Gson().fromJson(t.getResult(), ServerPictureValue.class);
                        ServeHelpActivity.this.bannerUrlList = value.getTopBanner();
                        banner_iv.setPages(new CBViewHolderCreator() {
                            @Override
                            public Object createHolder() {
                                return new BannerImageViewHolder();
                            }
                        }, ServeHelpActivity.this.bannerUrlList);
                        banner_iv.notifyDataSetChanged();
                        addPicIntoLine(value.getServerDetails());
                    }

                    @Override
                    public void onError(String resultCode, String error) {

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
     * Loads list[index] and, only when it is ready, appends it to section pos and starts index +
     * 1. Images therefore appear in list order. A load that never becomes ready stops the rest of
     * that list. A callback whose generation no longer matches stops quietly.
     */
    private void fillImage(final int index, final List<String> list, final int pos) {
        if (index < list.size()) {
            final int generation = picLoadGeneration;
            Glide.with(mBaseActivity)
                    .load(list.get(index))
                    .into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                            if (generation != picLoadGeneration) return;
                            ImageView imageView = new ImageView(mBaseActivity);
                            imageView.setAdjustViewBounds(true);
                            imageView.setImageDrawable(resource);
                            imageViews[pos].addView(imageView);
                            fillImage(index + 1, list, pos);
                        }
                    });
        }
    }

    /**
     * Bumping picLoadGeneration first makes pending loads from an earlier call drop their images.
     * Each section is then reset to a 20 dp spacer. Empty or null lists leave a section with only
     * the spacer.
     */
    private void addPicIntoLine(ServerPictureValue.ServerDetailsBean detailsBean) {
        picLoadGeneration++;
        for (LinearLayout linearLayout : imageViews) {
            linearLayout.removeAllViews();
            linearLayout.addView(new View(mBaseActivity), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils
                    .dp2px(mBaseActivity, 20)));
        }
        if (detailsBean.getServerContent() != null && detailsBean.getServerContent().size() != 0) {
            fillImage(0, detailsBean.getServerContent(), 0);
        }
        if (detailsBean.getServerSecurity() != null && detailsBean.getServerSecurity().size() != 0) {
            fillImage(0, detailsBean.getServerSecurity(), 1);
        }
        if (detailsBean.getInstructions() != null && detailsBean.getInstructions().size() != 0) {
            fillImage(0, detailsBean.getInstructions(), 2);
        }
    }


    /**
     * 获取上门费
     */
    private void getOrderDepositeprice() {
        // Fetches the service price for the city and shows it through setSpannerText. It uses the
        // same null-city fallback as getOrderPic, and errors change nothing.
        GetOrderDepositePrice getOrderDepositePrice =
                CommonUtils.buildRetrofit("https://api.service-site.example/api/", this).create(GetOrderDepositePrice.class);
        GetServerCategoryParams params = new GetServerCategoryParams();
        String city1 = city == null ? "诸暨市" : city;
        params.setCity(city1);
        params.setCategoryid(serverid);
        params.initAccesskey();
        Call<BaseResult> call = getOrderDepositePrice.getOrderDepositePrice(CommonUtils.getPostMap(params));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(ServeHelpActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult t) {
                        BookingPicResult book = new Gson().fromJson(t.getResult(), BookingPicResult.class);
                        CommonUtils.setSpannerText(myprice_tv, book.getSerprice());
                    }

                    @Override
                    public void onError(String resultCode, String error) {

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
     * Each interface below is a Retrofit form POST. getPostMap turns a params object into the
     * fields, and every call returns a BaseResult whose result string is parsed with Gson.
     */
    private interface GetOrderPic {
        @FormUrlEncoded
        @POST("order/getOrderPicture")
        Call<BaseResult> getOrderPic(@FieldMap Map<String, Object> params);
    }

    private interface GetOrderDepositePrice {
        @FormUrlEncoded
        @POST("order/getPrice")
        Call<BaseResult> getOrderDepositePrice(@FieldMap Map<String, Object> params);
    }

    private interface GetUploadToken {
        @FormUrlEncoded
        @POST("file/getUploadToken")
        Call<BaseResult> getUploadToken(@FieldMap Map<String, Object> params);
    }

    /**
     * Gson fills this from the result JSON by field name. The key and uptoken fields must match
     * the server's keys, whatever the getters are called.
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

        public void setupToken(String token) {
            this.uptoken = token;
        }
    }

    private interface UploadFilePath {
        @FormUrlEncoded
        @POST("file/uploadFilePath")
        Call<BaseResult> uploadFilePath(@FieldMap Map<String, Object> params);
    }

    /**
     * Holds the file id that the server assigns to an uploaded image. Gson fills it by field name.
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

    private interface Booking {
        @FormUrlEncoded
        @POST("order/booking")
        Call<BaseResult> booking(@FieldMap Map<String, Object> params);
    }

    private interface GetNewOrderLateTime {
        @FormUrlEncoded
        @POST("system/getOrderLateTime")
        Call<BaseResult> getNewOrderLateTime(@FieldMap Map<String, Object> params);
    }

    /**
     * Fetches an upload token for one file, then hands it to doUpImageTo. The file passed is the
     * picked one, not the compressed copy made for the thumbnail. A server error shows nothing.
     */
    private void getUploadToken(final File file) {
        GetUploadToken getUploadToken = CommonUtils.buildRetrofit("https://api.service-site.example/api/", this).create(GetUploadToken.class);
        BaseParam params = new BaseParam();
        params.initAccesskey();
        Call<BaseResult> call = getUploadToken.getUploadToken(CommonUtils.getPostMap(params));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(ServeHelpActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    public String upToken;

                    @Override
                    public void onSuccess(BaseResult t) {
                        GetUploadTokenResult uploadToken = new Gson().fromJson(t.getResult(), GetUploadTokenResult.class);
                        upToken = uploadToken.getupToken();
                        doUpImageTo(upToken, file);
                    }

                    @Override
                    public void onNetError() {
                        MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(String resultCode, String error) {

                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {

            }
        });
    }

    /**
     * Stores the file under a name of 17 timestamp digits, "_", and a number from 0 to 99. Two
     * uploads share a name only in the same millisecond with the same number.
     */
    private void doUpImageTo(String upToken, File file) {
        final int random = (int) (Math.random() * 100);
        String name = "";
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        name = format.format(new Date(System.currentTimeMillis())) + "_" + random;
        MyApplication.uploadManager.put(file, name, upToken, new UpCompletionHandler() {
            @Override
            public void complete(String s, ResponseInfo responseInfo, JSONObject jsonObject) {
                // Only a successful put moves on to doUploadFilePath, using the key the storage
                // service echoes back in its JSON. A failed put or a reply without a key shows a
                // message.
                if (responseInfo.isOK()) {
                    try {
                        String key = jsonObject.getString("key");
                        doUploadFilePath(key, file);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        MyToast.makeText(ServeHelpActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    MyToast.makeText(ServeHelpActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                }
            }
        }, null);
    }

    /**
     * Registers the stored key as file type 0. On success, the returned id is added to picidList
     * and filePicids and appended to picids. A server error shows nothing, and a failed call shows
     * an upload failure toast.
     */
    private void doUploadFilePath(String key, final File imgFile) {
        UploadFilePath uploadFilePath = CommonUtils.buildRetrofit("https://api.service-site.example/api/", mBaseActivity).create
                (UploadFilePath.class);
        UploadFilePathParams params = new UploadFilePathParams();
        params.setKey(key);
        params.setFileType(0);
        params.initAccesskey();
        Call<BaseResult> call = uploadFilePath.uploadFilePath(CommonUtils.getPostMap(params));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(ServeHelpActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult t) {
                        MyToast.makeText(ServeHelpActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                        DoUploadFilePathResult uploadFilePathResult = new Gson().fromJson(t.getResult(), DoUploadFilePathResult.class);
                        String fileid = uploadFilePathResult.getFileid();
                        picidList.add(fileid);
                        filePicids.put(imgFile, fileid);
                        // isFirstAdd is cleared after the first id, so every later id gets a comma
                        // in front.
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
                    public void onError(String resultCode, String error) {

                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                MyToast.makeText(ServeHelpActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Runs on an IO thread, and the result is handled on the main thread. Files over 200 KB
     * (204800 bytes) are downsized, rotated by their EXIF orientation and saved as JPEG at quality
     * 60 to a UUID name in TEMP_PATH. Smaller files pass through as they are.
     */
    private void doUpImage(final File f) {
        Observable.create(new Observable.OnSubscribe<File>() {
            @Override
            public void call(Subscriber<? super File> subscriber) {
                File file = null;
                if (f.length() > 200 * 1024) {
                    int degree = 0;
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    // Decoding with inJustDecodeBounds only reads the width and height, without
                    // allocating pixels.
                    opts.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(f.getAbsolutePath(), opts);
                    int height = opts.outHeight;
                    int width = opts.outWidth;
                    int inSampleSize = 1;
                    if (height > 1280 || width > 720) {
                        int heightRatio = Math.round((float) height / (float) 1280);
                        int widthRatio = Math.round((float) width / (float) 720);
                        // The smaller of the rounded ratios is taken. For example, 3000 x 4000
                        // gives round(4000/1280) = 3 and round(3000/720) = 4, so 3. The decoder
                        // rounds this down to a power of two, and values of 1 or less mean no
                        // scaling.
                        inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
                    }
                    opts.inSampleSize = inSampleSize;
                    opts.inJustDecodeBounds = false;
                    Bitmap bitmap = BitmapFactory.decodeFile(f.getPath(), opts);
                    try {
                        ExifInterface exifInterface = new ExifInterface(f.getAbsolutePath());
                        // 获取图片的旋转信息
                        int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                        // Only the 90, 180 and 270 degree orientations are handled. Flipped or
                        // unknown values leave the bitmap unrotated.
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
                    if (degree != 0) {
                        bitmap = BitmapUtil.rotateBitmap(bitmap, degree);
                    }
                    file = new File(Settings.TEMP_PATH, UUID.randomUUID() + ".jpg");
                    try {
                        FileOutputStream fo = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fo);
                        fo.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    subscriber.onNext(file);
                    subscriber.onCompleted();
                } else {
                    file = f;
                    subscriber.onNext(file);
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<File>() {
            @Override
            public void call(final File localfile) {
                upload.setVisibility(View.GONE);
                photo_ll.setVisibility(View.VISIBLE);
                ImageView imageView = new ImageView(ServeHelpActivity.this);
                // The 50 x 50 size and 22 margin are raw pixels, not dp.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(50, 50);
                params.setMargins(22, 0, 0, 0);
                imageView.setLayoutParams(params);
                photoList.add(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The id is looked up at click time, so it follows earlier deletions. It
                        // is 1-based and comes back with request 500.
                        startActivityForResult(new Intent(ServeHelpActivity.this, BigPhotoActivity.class).putExtra("photoFile",
                                localfile).putExtra("id", photoList.indexOf(view) + 1), 500);
                    }
                });
                photo_ll.addView(imageView);
                Glide.with(mBaseActivity).load(localfile).fitCenter().placeholder(R.mipmap.avataurl_default).error(R.mipmap
                        .avataurl_default).into(imageView);
            }
        });
    }


    private RelativeLayout time_rl;
    private String go_days;

    /**
     * Increments the number shown in the TextView, which must hold an integer.
     */
    private void upNum(TextView textView) {
        String s = textView.getText().toString();
        int num = Integer.parseInt(s);
        num++;
        textView.setText("" + num);
    }

    /**
     * Decrements the shown number but never below 1.
     */
    private void downNum(TextView textView) {
        String s = textView.getText().toString();
        int num = Integer.parseInt(s);
        num--;
        if (num < 1) {
            num = 1;
        }
        textView.setText("" + num);
    }

    /**
     * The count is read from the TextView, so presses on the up button count. p ends at the last
     * entry whose id equals key and stays 0 if none match. A count falling from 1 to 0 removes the
     * item from normalList, chooseMap, chooseIdMap and chooseId. Above that, for example "3"
     * becomes "2" through setCount. The caller refreshes the rows.
     */
    private void downNum(TextView textView, String key) {
        String s = textView.getText().toString();
        int p = 0;
        for (int i = 0; i < normalList.size(); i++) {
            if (normalList.get(i).getId().equals(key)) {
                p = i;
            }
        }
        int num = Integer.parseInt(s);
        num--;
        if (num < 1) {
            normalList.remove(normalList.get(p));
            // The key is passed through Integer.parseInt before lookup, so for example "07" is
            // looked up as "7" in chooseIdMap. The resulting name is the chooseMap key.
            chooseMap.remove(chooseIdMap.get(Integer.parseInt(key) + ""));
            chooseIdMap.remove(key);
            chooseId.remove(key);
            // When nothing is left, the empty "add content" state returns and the list is hidden.
            if (chooseId.size() == 0) {
                addThirdCategory.setVisibility(View.VISIBLE);
                right_go.setVisibility(View.VISIBLE);
                addThirdCategory_ll.setVisibility(View.GONE);
                third_rv.setVisibility(View.GONE);
            }
        } else {
            normalList.get(p).setCount("" + num);
        }
    }

    /**
     * Shows one row per first-level group in xlblist. Each row holds a horizontal list of its
     * items as tags. Group order follows HashMap iteration in getMapforList, not the order of
     * selection.
     */
    private class NewThirdRVAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mBaseActivity.getLayoutInflater().inflate(R.layout.serve_new_thirdcategory_repair, parent, false);
            return new ThirdVH(view);
        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            final ThirdVH thirdVH = (ThirdVH) holder;
            // Groups are never empty, because getMapforList creates a group only when adding an
            // item to it. get(0) always exists, and its fname serves as the row title.
            List<ThirdCategoryValue> list = xlblist.get(position);
            thirdVH.reason_sv.setAdapter(thirdVH.newThirdTagRVAdapter);
            thirdVH.newThirdTagRVAdapter.setList(list);
            String type = list.get(0).getFname();
            thirdVH.name.setText(type);
        }

        @Override
        public int getItemCount() {
            if (xlblist != null) {
                return xlblist.size();
            }
            return 0;
        }

        class ThirdVH extends RecyclerView.ViewHolder {
            private TextView name;
            private RecyclerView reason_sv;
            private NewThirdTagRVAdapter newThirdTagRVAdapter;
            private LinearLayoutManager linearLayoutManager;

            public ThirdVH(View itemView) {
                super(itemView);
                name = (TextView) itemView.findViewById(R.id.name_tv);
                reason_sv = (RecyclerView) itemView.findViewById(R.id.reason_sv);

                newThirdTagRVAdapter = new NewThirdTagRVAdapter();

                linearLayoutManager = new LinearLayoutManager(itemView.getContext());
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                reason_sv.setLayoutManager(linearLayoutManager);
            }
        }
    }

    /**
     * Shows the items of one group as tags. Tapping a tag reopens the content chooser with request
     * 400 and the same extras as the add buttons, apart from titles, and the result rebuilds the
     * lists.
     */
    private class NewThirdTagRVAdapter extends RecyclerView.Adapter {
        private List<ThirdCategoryValue> list;

        /**
         * The list must be set before the RecyclerView asks for its count, since getItemCount
         * reads list.size().
         */
        public void setList(List<ThirdCategoryValue> list) {
            this.list = list;
            this.notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mBaseActivity.getLayoutInflater().inflate(R.layout.serve_tag_item, parent, false);
            return new ThirdTagVH(view);
        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            final ThirdTagVH thirdTagVH = (ThirdTagVH) holder;
            final ThirdCategoryValue value = list.get(position);
            thirdTagVH.text.setText(value.getName());
            // Every tag is drawn selected, since each one shown is a chosen item.
            thirdTagVH.text.setSelected(true);
            thirdTagVH.text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent1 = new Intent(ServeHelpActivity.this, ServeThirdCategoryActivity.class);
                    if (serverid.equals("3")) {
                        intent1.putExtra("title", "清理内容");
                        intent1.putExtra("chooseSecondId", (Serializable) flagechooseSecondId);
                        intent1.putExtra("chooseFirstName",(Serializable) chooseFirstNameMap);
                    }
                    if (serverid.equals("10") || serverid.equals("11") || serverid.equals("12")) {
                        intent1.putExtra("title", "维修内容");
                        intent1.putExtra("chooseSecondId", (Serializable) flagechooseSecondId);
                        intent1.putExtra("chooseFirstName",(Serializable) chooseFirstNameMap);
                    }
                    if (serverid.equals("7")) {
                        intent1.putExtra("title", "皮具保养内容选择");
                    }
                    if (serverid.equals("9")) {
                        intent1.putExtra("title", "鞋类洗护选择");
                    }
                    //绿色洗护
                    if (serverid.equals("27")) {
                        intent1.putExtra("title", "绿色洗护选择");
                        intent1.putExtra("chooseSecondId", (Serializable) flagechooseSecondId);
                        intent1.putExtra("chooseFirstName",(Serializable) chooseFirstNameMap);
                    }

                    intent1.putExtra("serverid", serverid);
                    startActivityForResult(intent1, 400);
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class ThirdTagVH extends RecyclerView.ViewHolder {
            private TextView text;

            public ThirdTagVH(View itemView) {
                super(itemView);
                text = (TextView) itemView.findViewById(R.id.text);
            }
        }
    }

    /**
     * Attached to third_rv only for services 7 and 9, others use NewThirdRVAdapter. The view type depends only on
     * serverid, so every row has the same type.
     */
    private class ThirdRVAdapter extends RecyclerView.Adapter {

        private static final int POSITION_NORMAL = 0;
        private static final int POSITION_REPAIR = 1;
        private static final int POSITION_CLEAN = 2;

        /**
         * serverid alone picks the type: services 10, 11 and 12 get the repair row, 3 and 27 the
         * clean row, and everything else the counted row.
         */
        @Override
        public int getItemViewType(int position) {
            if (serverid.equals("10") || serverid.equals("12") || serverid.equals("11")) {
                return POSITION_REPAIR;
            } else if (serverid.equals("3") || serverid.equals("27")) {
                return POSITION_CLEAN;
            }
            return POSITION_NORMAL;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == POSITION_NORMAL) {
                View view = mBaseActivity.getLayoutInflater().inflate(R.layout.serve_thirdcategoty_second_two, parent, false);
                return new ThirdVH(view);
            } else if (viewType == POSITION_REPAIR) {
                View view = mBaseActivity.getLayoutInflater().inflate(R.layout.serve_thirdcategory_repair, parent, false);
                return new RepairVH(view);
            } else if (viewType == POSITION_CLEAN) {
                View view = mBaseActivity.getLayoutInflater().inflate(R.layout.item_ck_third, parent, false);
                return new CleanVh(view);
            }
            return null;
        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            // The row label is "fname-name" when both exist, and just name when fname is null.
            // When name is null the text is not set, so a recycled view keeps its old label.
            if (holder instanceof ThirdVH) {
                final ThirdVH thirdVH = (ThirdVH) holder;
                final ThirdCategoryCountValue data = normalList.get(position);
                if (data.getFname() == null || data.getName() == null) {
                    if (data.getName() != null) {
                        thirdVH.name.setText(data.getName());
                    }
                } else {
                    thirdVH.name.setText(data.getFname() + "-" + data.getName());
                }
                thirdVH.num.setText("" + data.getCount());
                thirdVH.down.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // downNum changes the data, and notifyDataSetChanged then redraws every
                        // row, so a removed item disappears and counts update.
                        downNum(thirdVH.num, data.getId());
                        notifyDataSetChanged();
                    }
                });
            } else if (holder instanceof CleanVh) {
                CleanVh cleanVH = (CleanVh) holder;
                ThirdCategoryValue data = datas.get(position);
                if (data.getFname() == null || data.getName() == null) {
                    if (data.getName() != null) {
                        cleanVH.name.setText(data.getName());
                    }
                } else {
                    cleanVH.name.setText(data.getFname() + "-" + data.getName());
                }
                cleanVH.del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // position was captured at bind time. The full refresh after the removal
                        // rebinds every row, so later deletes use current positions. refreshData
                        // runs first so the chooser's saved selections lose this item.
                        refreshData(datas.get(position));

                        datas.remove(position);
                        if (datas.size() == 0) {
                            addThirdCategory.setVisibility(View.VISIBLE);
                            right_go.setVisibility(View.VISIBLE);
                            addThirdCategory_ll.setVisibility(View.GONE);
                            third_rv.setVisibility(View.GONE);
                        }
                        notifyDataSetChanged();
                    }
                });
            } else if (holder instanceof RepairVH) {
                final RepairVH repairVH = (RepairVH) holder;
                String fname = datas.get(position).getFname();
                repairVH.name.setText(fname);
                if (datas.get(position).getName() != null && !datas.get(position).getName().equals("")) {
                    // thirdName carries "fname-name" or "fname" entries to PayActivity for service
                    // 10. A rebind removes the first entry containing fname and re-adds the
                    // current one, so one row does not produce duplicates.
                    for (int i = 0; i < thirdName.size(); i++) {
                        if (thirdName.get(i).contains(fname)) {
                            thirdName.remove(i);
                            break;
                        }
                    }
                    repairVH.reason.setVisibility(View.VISIBLE);
                    ((RelativeLayout.LayoutParams) repairVH.name.getLayoutParams()).removeRule(RelativeLayout.CENTER_VERTICAL);
                    repairVH.reason.setText("故障点:" + datas.get(position).getName());
                    thirdName.remove(fname + "-" + datas.get(position).getName());
                    thirdName.add(fname + "-" + datas.get(position).getName());
                } else {
                    thirdName.remove(fname);
                    thirdName.add(fname);
                    repairVH.reason.setVisibility(View.GONE);
                    ((RelativeLayout.LayoutParams) repairVH.name.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                }
                repairVH.del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        refreshData(datas.get(position));
                        datas.remove(position);
                        if (datas.size() == 0) {
                            addThirdCategory.setVisibility(View.VISIBLE);
                            right_go.setVisibility(View.VISIBLE);
                            addThirdCategory_ll.setVisibility(View.GONE);
                            third_rv.setVisibility(View.GONE);
                        }
                        notifyDataSetChanged();
                    }
                });
            }
        }

        /**
         * Services 3, 10, 11, 12 and 27 count datas. All others count normalList.
         */
        @Override
        public int getItemCount() {
            if (serverid.equals("10") || serverid.equals("12") || serverid.equals("27")) {
                return datas.size();
            } else if (serverid.equals("3") || serverid.equals("11")) {
                return datas.size();
            }
            return normalList.size();
        }

        class RepairVH extends RecyclerView.ViewHolder {
            private TextView name, reason;
            FrameLayout del;

            public RepairVH(View itemView) {
                super(itemView);
                name = (TextView) itemView.findViewById(R.id.name_tv);
                reason = (TextView) itemView.findViewById(R.id.reason_tv);
                del = (FrameLayout) itemView.findViewById(R.id.del_fl);
            }
        }

        /**
         * The unit label is set once per holder from serverid, for services 3, 7 and 9. The up
         * listener is also attached once here, while down is set on each bind because it needs the
         * bound item.
         */
        class ThirdVH extends RecyclerView.ViewHolder {
            private TextView name, num;
            private ImageView down, up;
            private TextView type;

            public ThirdVH(View itemView) {
                super(itemView);
                name = (TextView) itemView.findViewById(R.id.name_tv);
                type = (TextView) itemView.findViewById(R.id.type_tv);
                up = (ImageView) itemView.findViewById(R.id.up_iv);
                down = (ImageView) itemView.findViewById(R.id.down_iv);
                num = (TextView) itemView.findViewById(R.id.content_tv);
                if (serverid.equals("3")) {
                    type.setText("台");
                }
                if (serverid.equals("7")) {
                    type.setText("座");
                }
                if (serverid.equals("9")) {
                    type.setText("双");
                }
                up.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        upNum(num);
                    }
                });
            }
        }

        class CleanVh extends RecyclerView.ViewHolder {
            TextView name;
            ImageView del;

            public CleanVh(View itemView) {
                super(itemView);
                name = (TextView) itemView.findViewById(R.id.name_tv);
                del = (ImageView) itemView.findViewById(R.id.del_iv);
            }
        }
    }

    /**
     * From the intent, with a default of 1. Only 0 shows the photo upload row.
     */
    private int needpic;
    /**
     * Taken from the chosen address. 1 requires a company or an aunt to pay.
     */
    private int fast_state;

    /**
     * Removes a deleted item from the chooser's saved selections, so reopening the chooser no
     * longer marks it. The id is compared as a string, for example id 15 becomes "15". Each map is
     * changed only if it holds that item.
     */
    private void refreshData(ThirdCategoryValue value) {
        String fname= value.getFname();
        String id = "" + value.getId();
        if (flagechooseSecondId.containsKey(fname) && flagechooseSecondId.get(fname).contains(id)) {
            flagechooseSecondId.get(fname).remove(id);
        }
        if (chooseFirstNameMap.containsValue(fname)&&chooseFirstNameMap.containsKey(id)){
            chooseFirstNameMap.remove(id);
        }
    }

    /**
     * The MapView must get each lifecycle call. book_type "2" hides the aunt row and shows the
     * tip. showAuntView runs last, so whatever it sets for hc_chooseaunt_rl stands.
     */
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        if (book_type.equals("2")) {
            hc_chooseaunt_rl.setVisibility(View.GONE);
            tip_price_rl.setVisibility(View.VISIBLE);
        } else {
            tip_price_rl.setVisibility(View.GONE);
        }
        CommonUtils.showAuntView(Constants.city, hc_chooseaunt_rl);
    }


    /**
     * deactivate stops and destroys the location client when the screen pauses. A later activate
     * call builds a new one.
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
     * mlocationClient is normally already null after onPause. The unregister matches the EventBus
     * registration in findViews.
     */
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
     * The map is fetched and set up only once. Marker taps select an aunt or a company only when
     * choosing is allowed and book_type is "1". The two choices exclude each other. A marker
     * without an Aunt or Company object, such as the address marker, selects nothing. Returning
     * true consumes the tap.
     */
    private void init() {
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }
        if (canChoose && book_type.equals("1")) {
            aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    if (address == null) {
                        MyToast.makeText(mBaseActivity, "请先选择地址", Toast.LENGTH_SHORT).show();
                    } else if (marker.getObject() instanceof Aunt) {
                        chooseCompany = null;
                        chooseAunt = (Aunt) marker.getObject();
                        multiple_tv.setVisibility(View.GONE);
                        chooseaunt_ll.setVisibility(View.VISIBLE);
                        chooseaunt_ll.removeAllViews();
                        ImageViewPlus imageView = new ImageViewPlus(ServeHelpActivity.this);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(75, 75);
                        params.setMargins(7, 0, 0, 0);
                        imageView.setLayoutParams(params);
                        Glide.with(ServeHelpActivity.this).load(chooseAunt.getAvatarurl()).transform(new GlideCircleTransform(mBaseActivity)).error
                                (R.mipmap.avataurl_default).placeholder(R.mipmap.avataurl_default).into(imageView);
                        chooseaunt_ll.addView(imageView);
                        setPayEnable();
                    } else if (marker.getObject() instanceof Company) {
                        chooseAunt = null;
                        chooseCompany = (Company) marker.getObject();
                        chooseaunt_ll.removeAllViews();
                        multiple_tv.setVisibility(View.GONE);
                        chooseaunt_ll.setVisibility(View.VISIBLE);
                        ImageViewPlus imageView = new ImageViewPlus(ServeHelpActivity.this);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(75, 75);
                        params.setMargins(7, 0, 0, 0);
                        imageView.setLayoutParams(params);
                        Glide.with(ServeHelpActivity.this).load(chooseCompany.getLogourl()).transform(new GlideCircleTransform(mBaseActivity)).error
                                (R.mipmap.avataurl_default).placeholder(R.mipmap.avataurl_default).into(imageView);
                        chooseaunt_ll.addView(imageView);
                        setPayEnable();
                    }
                    return true;
                }
            });
        }
        // After each camera move the search flags are reset, and the new target is stored for the
        // next reverse geocode.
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
    private GeocodeSearch geocoderSearch;
    /**
     * Asks for the address within 200 metres of searchLatlonPoint, in map coordinates. Nothing is
     * sent unless geocoderSearch is set.
     */
    public void geoAddress() {
        // 异步逆地理编码：坐标点，搜索范围，坐标类型
        RegeocodeQuery query = new RegeocodeQuery(searchLatlonPoint, 200, GeocodeSearch.AMAP);
        if (geocoderSearch != null) {
            geocoderSearch.getFromLocationAsyn(query);
        }
    }

    /**
     * setLocationSource(this) makes the map call activate and deactivate. LOCATION_TYPE_LOCATE
     * locates once and moves the camera there.
     */
    private void setUpMap() {
        aMap.getUiSettings().setZoomControlsEnabled(false);// 不显示缩放按钮
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 显示定位层并可触发定位
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
    }

    /**
     * Sets up and shows a cancelable spinner with a loading message. dismissDialog hides it if it
     * exists.
     */
    public void showDialog() {
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(true);
        progDialog.setMessage("正在加载...");
        progDialog.show();
    }

    public void dismissDialog() {
        if (progDialog != null) {
            progDialog.dismiss();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (mListener != null && aMapLocation != null) {
            // Error code 0 is success. A fix recenters at zoom 16 and, until an address is chosen,
            // replaces lats and lots and reloads nearby aunts.
            if (aMapLocation != null
                    && aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                // Handing the fix to the map's listener draws the blue location dot.
                mListener.onLocationChanged(aMapLocation);
                LatLng latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
                searchLatlonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
                isInputKeySearch = false;
                //定位类型
                aMapLocation.getLocationType();

                aMapLocation.getLatitude();
                aMapLocation.getLongitude();
                aMapLocation.getAccuracy();
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date
                        (aMapLocation.getTime()));
                //地址
                aMapLocation.getAddress();
                //国家信息
                aMapLocation.getCountry();
                //省信息
                aMapLocation.getProvince();
                //城市信息
                aMapLocation.getCity();
                //城区信息
                aMapLocation.getDistrict();
                //街道信息
                aMapLocation.getStreet();
                //街道门牌号信息
                aMapLocation.getStreetNum();
                //城市编码
                aMapLocation.getCityCode();
                //地区编码
                aMapLocation.getAdCode();
                // A chosen address takes priority. The fix moves lats and lots and reloads aunts
                // only while no address is set.
                if (this.address == null) {
                    lats = aMapLocation.getLatitude();
                    lots = aMapLocation.getLongitude();
                    getAuntList();
                }
            } else {
                // Failures are only logged, with the SDK's error code and text.
                String errText = "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }
    }

    /**
     * Keeps the map's listener and, if no client exists, starts one for a single high-accuracy
     * fix. The listener and options are set before startLocation so the first fix is delivered.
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
            mlocationClient.startLocation();
        }
    }

    /**
     * Clears the map listener, stops and destroys the client, then nulls it so the next activate
     * creates a fresh one.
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
     * Posts the current coordinates as strings, for example 0.0 becomes "0.0" before any fix or
     * address. Aunt markers are drawn first, then company markers. Earlier markers are not removed
     * here; the address-change paths clear the map first.
     */
    private void getAuntList() {
        CanBookAuntList service = CommonUtils.buildRetrofit("https://api.service-site.example/api/", mBaseActivity).create(CanBookAuntList
                .class);
        CanBookAuntListParam params = new CanBookAuntListParam();
        params.setLatitude("" + lats);
        params.setLongitude("" + lots);
        params.setServerid(serverid);
        params.setThirdids(thirdids);
        params.initAccesskey();
        Call<BaseResult> call = service.canBookAuntList(CommonUtils.getPostMap(params));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(ServeHelpActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult t) {
                        AuntResult auntResult = new Gson().fromJson(t.getResult(), AuntResult.class);
                        List<Aunt> items = auntResult.getAuntList();
                        List<Company> companyList = auntResult.getCompanyList();
                        setAuntInMap(items);
                        setCompanyInMap(companyList);
                    }

                    @Override
                    public void onNetError() {
                        MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(String resultCode, String error) {

                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {

            }
        });
    }

    private void setCompanyInMap(List<Company> companyList) {
        // A null list draws nothing; a non-numeric coordinate skips that marker.
        try {
            for (int i = 0; i < companyList.size(); i++) {
                View view = View.inflate(this, R.layout.serve_companymarker, null);
                ImageViewPlus imageViewPlus = (ImageViewPlus) view.findViewById(R.id.company_cv);
                final Company company = companyList.get(i);
                final LatLng latLng;
                try {
                    latLng = new LatLng(Double.parseDouble(company.getLatitude()), Double.parseDouble(company.getLongitude()));
                } catch (RuntimeException e) {
                    Log.e("ServeHelpActivity", "company marker", e);
                    continue;
                }
                // loadMarkerBitmap renders the logo into the inflated marker view. The returned
                // bitmap is then drawn at the company's coordinates.
                CommonUtils.loadMarkerBitmap(this, company.getLogourl(), view, imageViewPlus, new CommonUtils.setMarkerBitmapinterface() {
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
     * Same as setCompanyInMap, for aunts: a non-numeric coordinate skips that aunt, and a null
     * list draws nothing.
     */
    private void setAuntInMap(List<Aunt> items) {
        try {
            for (int i = 0; i < items.size(); i++) {
                View view = View.inflate(this, R.layout.serve_auntmarker, null);
                ImageViewPlus imageViewPlus = (ImageViewPlus) view.findViewById(R.id.aunt_cv);
                final Aunt aunt = items.get(i);
                final LatLng latLng;
                try {
                    latLng = new LatLng(Double.parseDouble(aunt.getLatitude()), Double.parseDouble(aunt.getLongitude()));
                } catch (RuntimeException e) {
                    Log.e("ServeHelpActivity", "aunt marker", e);
                    continue;
                }
                CommonUtils.loadMarkerBitmap(this, aunt.getAvatarurl(), view, imageViewPlus, new CommonUtils.setMarkerBitmapinterface() {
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
     * The Aunt stored on the marker is what the marker click listener reads to select it. Returns
     * null, drawing nothing, when the map or position is missing.
     */
    private Marker drawMarkerOnMap(LatLng latLng, Bitmap bitmap, Aunt aunt) {
        if (aMap != null && latLng != null) {
            // An anchor of (0.5, 1.0) puts the icon's bottom center on the coordinate.
            Marker mCurrentLatLngMarker = aMap.addMarker(new MarkerOptions()
                    .anchor(0.5f, 1.0f)
                    .position(latLng)
                    .icon(BitmapDescriptorFactory.fromBitmap(bitmap)));
            mCurrentLatLngMarker.setObject(aunt);
            return mCurrentLatLngMarker;
        }
        return null;
    }

    /**
     * Same as the Aunt version, storing a Company for the click listener.
     */
    private Marker drawMarkerOnMap(LatLng latLng, Bitmap bitmap, Company company) {
        if (aMap != null && latLng != null) {
            Marker mCurrentLatLngMarker = aMap.addMarker(new MarkerOptions()
                    .anchor(0.5f, 1.0f)
                    .position(latLng)
                    .icon(BitmapDescriptorFactory.fromBitmap(bitmap)));
            mCurrentLatLngMarker.setObject(company);
            return mCurrentLatLngMarker;
        }
        return null;
    }

    /**
     * Gson fills both lists by field name. A key missing from the response leaves that list null,
     * which the marker methods turn into no markers.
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
     * Each request code is checked separately, with no else. The codes are 600 (pay returned 110),
     * 100 (a place), 200 (an aunt), 300 (a company), 400 (content), and 500 (photo delete). Every
     * result, whatever its code, is then forwarded to the PhotoPicker.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 600 && resultCode == 110) {
            Log.e("ServeHelpDebug", "onActivityResult: 101");
            refreshTime();
        }
        // Same updates as serveChooseCall without a city change, and it also refreshes price,
        // pictures and allowed days. The "place" extra must be an Address with numeric
        // coordinates.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null) {
            if (canChoose) {
                chooseCompany = null;
                chooseAunt = null;
                chooseaunt_ll.removeAllViews();
                multiple_tv.setVisibility(View.VISIBLE);
                chooseaunt_ll.setVisibility(View.GONE);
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
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lats, lots), 16));
            LatLng latLng = new LatLng(lats, lots);
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
            if (mLocationMarker != null) {
                mLocationMarker.remove();
            }
            mLocationMarker = aMap.addMarker(new MarkerOptions()
                    .position(latLng)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.place_logo)));
            getAuntList();
            getOrderDepositeprice();
            getOrderPic();
            setPayEnable();
            CommonUtils.GetServerDays(this, serverid, city, new CommonUtils.setServerDaysinterface() {
                @Override
                public void ServerDays(String days) {
                    go_days = days;
                    getNewOrderLateTime(ServeHelpActivity.this);
                }
            });
        }
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                chooseCompany = null;
                chooseAunt = (Aunt) data.getSerializableExtra("aunt");
                multiple_tv.setVisibility(View.GONE);
                chooseaunt_ll.setVisibility(View.VISIBLE);
                chooseaunt_ll.removeAllViews();
                // A null aunt means the chooser cleared the selection. clear() brings back the
                // prompt and returns before setPayEnable.
                if (chooseAunt == null) {
                    clear();
                    return;
                }
                ImageViewPlus imageView = new ImageViewPlus(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(75, 75);
                params.setMargins(7, 0, 0, 0);
                imageView.setLayoutParams(params);
                TextView textView = new TextView(this);
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params1.setMargins(7, 0, 0, 0);
                textView.setLayoutParams(params1);
                Glide.with(this).load(chooseAunt.getAvatarurl()).transform(new GlideCircleTransform(mBaseActivity)).error(R.mipmap
                        .avataurl_default).placeholder(R.mipmap.avataurl_default).into(imageView);
                textView.setText(chooseAunt.getName());
                chooseaunt_ll.addView(imageView);
                chooseaunt_ll.addView(textView);
            }
            setPayEnable();
        }
        // data must carry a Company. A null data or extra throws when the logo is read.
        if (requestCode == 300 && resultCode == Activity.RESULT_OK) {
            chooseAunt = null;
            chooseCompany = (Company) data.getSerializableExtra("company");
            chooseaunt_ll.removeAllViews();
            multiple_tv.setVisibility(View.GONE);
            chooseaunt_ll.setVisibility(View.VISIBLE);
            ImageViewPlus imageView = new ImageViewPlus(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(75, 75);
            params.setMargins(7, 0, 0, 0);
            imageView.setLayoutParams(params);
            Glide.with(this).load(chooseCompany.getLogourl()).transform(new GlideCircleTransform(mBaseActivity)).error(R.mipmap
                    .avataurl_default).placeholder(R.mipmap.avataurl_default).into(imageView);
            chooseaunt_ll.addView(imageView);
            setPayEnable();
        }
        if (requestCode == 400 && resultCode == Activity.RESULT_OK) {
            if (serverid.equals("7") || serverid.equals("9")) { //皮具保养，鞋类洗护
                chooseId = (List<String>) data.getSerializableExtra("choose");
                chooseMap = (Map<String, Integer>) data.getSerializableExtra("chooseName");
                chooseIdMap = (LinkedHashMap<String, String>) data.getSerializableExtra("chooseIdMap");
                chooseFid = (Map<String, String>) data.getSerializableExtra("chooseFid");

                addThirdCategory.setVisibility(View.GONE);
                right_go.setVisibility(View.GONE);
                addThirdCategory_ll.setVisibility(View.VISIBLE);
                third_rv.setVisibility(View.VISIBLE);
                // The list switches from the grouped NewThirdRVAdapter to ThirdRVAdapter, whose
                // rows for 7 and 9 come from normalList.
                third_rv.setAdapter(thirdRVAdapter);

                // normalList is rebuilt from scratch, as the chooser returns the whole selection.
                // Each chooseIdMap value must contain "-" and be a key of chooseMap, or the split
                // or the int unboxing throws.
                normalList.clear();
                for (String key : chooseIdMap.keySet()) {
                    String fid = chooseFid.get(key);
                    String name = chooseIdMap.get(key);
                    // For example, "A-B" gives the parts A and B. "A-B-C" gives three parts, and
                    // only A and B are used.
                    String[] names = name.split("-");
                    int count = chooseMap.get(name);
                    normalList.add(new ThirdCategoryCountValue(key, "" + count,names[1],fid,names[0]));
                    thirdRVAdapter.notifyDataSetChanged();
                }

            } else if (serverid.equals("3") || serverid.equals("10") || serverid.equals("11") || serverid.equals("12") || serverid.equals
                    ("27")) {
                // datas is rebuilt from the whole returned selection. Every key and fid must parse
                // as an int.
                datas.clear();
                chooseId = (List<String>) data.getSerializableExtra("chooseId");
                MapWrapper mapWrapper = (MapWrapper) data.getSerializableExtra("chooseName");
                chooseIdMap = (LinkedHashMap<String, String>) mapWrapper.getMap();
                chooseFirstNameMap = (Map<String, String>) data.getSerializableExtra("chooseFirstName");
                cookMap = (Map<String, String>)data.getSerializableExtra("chooseSecondName");
                chooseFid = (Map<String, String>) data.getSerializableExtra("chooseFidMap");

                addThirdCategory_ll.setVisibility(View.GONE);

                flagechooseSecondId = (Map<String, List<String>>) data.getSerializableExtra("chooseSecondId");
                for (String key1 : chooseIdMap.keySet()) {
                    String fid1 = chooseFid.get(key1);
                    String name1 = chooseIdMap.get(key1);
                    String[] names1 = name1.split("-");
                    datas.add(new ThirdCategoryValue(Integer.parseInt(key1),names1[1], names1[0], Integer.parseInt(fid1)));
                }
                // Grouping by first-level id fills xlblist. When groups exist, the list is shown
                // and the empty-state labels are hidden; when none exist, the reverse.
                xlblist = getListfromMap(datas);
                if (xlblist.size()>0) {
                    third_rv.setVisibility(View.VISIBLE);
                    right_go.setVisibility(View.GONE);
                    addThirdCategory.setVisibility(View.GONE);
                    hourseclean_tv.setVisibility(View.GONE);
                    hoursecleanhint_tv.setVisibility(View.GONE);
                } else {
                    third_rv.setVisibility(View.GONE);
                    right_go.setVisibility(View.VISIBLE);
                    addThirdCategory.setVisibility(View.VISIBLE);
                    hourseclean_tv.setVisibility(View.VISIBLE);
                    hoursecleanhint_tv.setVisibility(View.VISIBLE);
                }
                newThirdRVAdapter.notifyDataSetChanged();
            }
        }

        if (requestCode == 500 && resultCode == Activity.RESULT_OK) {
            // id is 1-based. For example, the second thumbnail returns 2 and is list index 1. The
            // removal chain looks up that file's server id and drops it from picidList, which does
            // nothing if its upload had not finished. The view removed is photo_ll child id, one
            // past the list index.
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
        if (mPhotoPicker != null) {
            mPhotoPicker.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Groups items by first-level id. Items in a group keep their input order, and a group is
     * created only when its first item arrives.
     */
    private Map<Integer, List<ThirdCategoryValue>> getMapforList(List<ThirdCategoryValue> list) {
        Map<Integer, List<ThirdCategoryValue>> map = new HashMap<>();
        for (ThirdCategoryValue data : list) {
            List<ThirdCategoryValue> datas = map.get(data.getFid());
            if (datas == null) {
                datas = new ArrayList<>();
                datas.add(data);
                map.put(data.getFid(), datas);
            } else {
                datas.add(data);
            }
        }
        return map;
    }

    /**
     * The group order follows HashMap iteration, not the input order.
     */
    private List<List<ThirdCategoryValue>> getListfromMap(List<ThirdCategoryValue> list) {
        Map<Integer, List<ThirdCategoryValue>> map = getMapforList(list);
        Collection<List<ThirdCategoryValue>> values = map.values();
        return new ArrayList<>(values);
    }

    /**
     * Any non-null addressid enables paying, even an empty one. It is called after each address or
     * aunt change.
     */
    private void setPayEnable() {
        if (addressid != null) {
            pay_tv.setEnabled(true);
        } else {
            pay_tv.setEnabled(false);
        }
    }
}
