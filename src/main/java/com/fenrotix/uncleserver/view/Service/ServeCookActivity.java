/*
 * Runs a booking screen for a meal service. The user picks an address, a time, meals and tasks, a
 * head count, optional taste items, photos, a remark, a tip, and optionally an aunt or a company,
 * and booking() posts it all to order/booking before opening PayActivity. Choosing an address
 * moves an AMap view there and reloads nearby aunts and companies as clickable markers. Each photo
 * goes through a chain of calls: a background resize for the thumbnail, an upload token, a storage
 * upload, then a server call that returns the file id kept for booking. The date, selection and
 * address state lives in fields shared by all these callbacks.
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
import android.widget.BaseAdapter;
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
import com.fenrotix.uncleserver.Utils.MyListView;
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
import com.fenrotix.uncleserver.params.UploadFilePathParams;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.BookResult;
import com.fenrotix.uncleserver.result.BookingPicResult;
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
 * 做饭服务页面
 */
public class ServeCookActivity extends BaseActivity implements LocationSource, AMapLocationListener, ServeChooseDialog.CallBackListener {
    private FrameLayout back;
    private TextView explain_tv;
    private TextView dinner;
    private TextView lunch;
    private TextView breakfast;
    private TextView buy;
    private TextView cook;
    private TextView wash;
    private TextView personNum;
    private ImageView ck_up_iv;
    private ImageView ck_down_iv;
    private TextView pay_tv;
    private MapView mapView;
    private AMap aMap;
    private TextView date_tv;
    private WebDialog webDialog;
    private ImageView banner_iv;
    /**
     * Text parts of the default service time, as returned by CommonUtils.getNewTime. They keep any
     * leading zeros for display. The int fields year to min below hold the same values parsed, and
     * only those ints are read by booking().
     */
    private String months;
    private String days;
    private String hours;
    private String mins;
    private String curYear;
    private RelativeLayout month_rl;
    private RelativeLayout day_rl;
    private RelativeLayout hour_rl;
    private RelativeLayout min_rl;
    /**
     * The selected service time. It is set from getNewTime in initViews and refreshTime, replaced
     * by the date picker, and zero-padded by pad() when booking() formats it. month is 1-based
     * here, so it is shifted down by one before it goes into a Calendar.
     */
    private int min;
    private int hour;
    private int day;
    private int month;
    private int year;
    private int monthDay;
    /**
     * Service category id from the intent. It is sent by the banner, price, days, aunt-list and
     * booking requests, and it is compared with "4" to relabel the chooser row, so it must be
     * present.
     */
    public String serverid;
    public TextView multiple_tv;
    public TextView placetitle;
    public TextView realplace;
    public TextView wkhour;
    private TextView myprice_tv;
    private TextView title_tv;
    private RelativeLayout chooseaunt_rl;
    private TextView chooseaunt_tv;
    private List<String> chooseId;
    /**
     * Taste items picked in ServeThirdCategoryActivity (request 400). This list backs ThirdAdapter
     * and is sent as third_json by booking(). The adapter's delete button removes entries from it
     * directly.
     */
    private List<ThirdCategoryValue> datas;
    public RelativeLayout place_rl;
    private RelativeLayout ck_meal_rl;
    private LinearLayout third_ll;
    private MyListView third_lv;
    private TextView ck_mealcontent_tv;
    private ThirdAdapter thirdAdapter;
    private RelativeLayout upload_rl;
    private LinearLayout photo_ll;
    private TextView upload;
    private EditText remark_et;
    private RelativeLayout time_rl;
    private RelativeLayout num_rl;

    /**
     * Files as the picker returned them, in pick order. The list stays index-aligned with
     * photoList, so a deletion from BigPhotoActivity can remove the same index from both lists.
     */
    private List<File> photoFileList;
    /**
     * Maps returned by request 400. With chooseId, they are used only to rebuild datas, in
     * onActivityResult.
     */
    private Map<String, String> cookIdMap;
    private Map<String, String> cookMap;
    private Map<String, String> chooseFidMap;
    private List<ImageView> photoList;
    private PhotoPicker mPhotoPicker;
    private PhotoPickerDialog mDialog;
    /**
     * Third-level category ids from the intent. They are passed through unchanged to the aunt-list
     * request.
     */
    public String thirdids;
    /**
     * Coordinates used for the aunt list and passed to the chooser dialog as text. The device fix
     * fills them while no address is set. Once an address is chosen, its values replace them and
     * later fixes leave them alone.
     */
    private double lats;
    private double lots;
    /**
     * Cleared when the intent already names an aunt or a company. After that, both chooser rows
     * ignore taps, and request 100 keeps the fixed choice instead of resetting it.
     */
    private boolean canChoose = true;
    private Aunt chooseAunt;
    private Company chooseCompany;
    private String title;
    /**
     * Value from the intent, or "1" when absent. "2" hides the chooser row, shows the tip field,
     * and is the only case in which tip_price is sent. "1" lets booking() send the chosen aunt or
     * company and lets init() install the marker-click listener.
     */
    private String book_type = "1";
    private LinearLayout chooseaunt_ll;
    private LatLonPoint searchLatlonPoint;
    private boolean isInputKeySearch;
    private GeocodeSearch geocoderSearch;
    private boolean isItemClickAction;
    private AMapLocationClient mlocationClient;
    private LocationSource.OnLocationChangedListener mListener;
    private Marker locationMarker;
    private Marker mLocationMarker;
    private ProgressDialog progDialog = null;
    public TextView setaddress;
    /**
     * Stays null until initAddress or request 100 sets it. The chooser rows and the marker clicks
     * refuse to act while it is null, and onLocationChanged only moves lats and lots while it is
     * null.
     */
    private Address address;

    /**
     * Id of the chosen address. setPayEnable enables the pay button only when this is non-null,
     * and booking() stops with a toast while it is empty.
     */
    private String addressid;
    /**
     * Upload results. picidList holds server file ids in completion order. filePicids maps each
     * picked File to its id so that a deletion can find it. picids is a comma string built as ids
     * arrive, with isFirstAdd deciding the separator. booking() rebuilds picids from picidList
     * before sending.
     */
    private StringBuilder picids = new StringBuilder();
    private List<String> picidList = new ArrayList<>();
    private Map<File, String> filePicids = new HashMap<>();
    private boolean isFirstAdd = true;
    private RelativeLayout tip_price_rl;
    private EditText tip_price_et;
    /**
     * Taken from the chosen address, and -1 until one arrives. A value of 1 makes the pay button
     * refuse to book until an aunt or a company is chosen.
     */
    private int fast_state = -1;
    private AMapLocationClientOption mLocationOption;
    private ServeChooseDialog serveChooseDialog;
    private String city;

    private String back_type;
    /**
     * A value of 0 shows the photo upload row. The intent default of 1 hides it.
     */
    private int needpic;
    /**
     * How many days ahead the date picker may go, as text from CommonUtils.GetServerDays. It stays
     * null until that callback fires, and it is parsed with Integer.parseInt when the date is
     * tapped, so it must be numeric text.
     */
    private String go_days;
    private String home="";

    /**
     * Recomputes the default service time from CommonUtils.getNewTime(serverid) and shows it,
     * overwriting any time picked earlier. The array order is month, day, hour, minute, year. The
     * label joins them as year-month-day, then the week text, then hour:minute, with no separators
     * around the week text.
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

        Calendar calendar = CommonUtils.getCalendarYMD(year, month, day);
        String week = CommonUtils.getWeek(calendar.getTime());
        String curDate = curYear + "-" + months + "-" + days + week + hours + ":" + mins;
        date_tv.setText(curDate);
    }

    /**
     * Fetches late-time limits for the city, using Constants.DEFAULT_CITY when city is empty. It
     * stores them in the MyApplication statics clean_latetime and maintain_latetime, then calls
     * refreshTime. It is called only from the days callback of request 100, so choosing a new
     * address resets the shown time. Errors and failures leave the old time in place.
     */
    public void getNewOrderLateTime(final Context context) {
        GetNewOrderLateTime methods = CommonUtils.buildRetrofit("https://www.api-host.example/api/",context).create(GetNewOrderLateTime.class);
        GetNewOrderLateTimeParams params = new GetNewOrderLateTimeParams();
        if (TextUtils.isEmpty(city)) {
            params.setCity(Constants.DEFAULT_CITY);
        } else {
            params.setCity(city);
        }
        params.initAccesskey();
        Call<BaseResult> task = methods.getNewOrderLateTime(CommonUtils.getPostMap(params));
        task.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(context, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult baseResult) {
                        // An empty result skips both the store and the refresh. A non-empty one
                        // must parse as a NewOrderLateTimeResult.
                        if(!CommonUtils.isEmpty(baseResult.getResult())){
                            NewOrderLateTimeResult result = new Gson().fromJson(baseResult.getResult(), NewOrderLateTimeResult.class);
                            MyApplication.clean_latetime = result.getLatetime();
                            MyApplication.maintain_latetime = result.getMaintain_latetime();
                            refreshTime();
                        }
                    }

                    @Override
                    public void onError(String code, String error) {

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
     * Retrofit form-post declaration. Each such interface in this class is created against the
     * same base URL by CommonUtils.buildRetrofit, and it is called with the map from
     * CommonUtils.getPostMap after the params' initAccesskey.
     */
    private interface GetNewOrderLateTime {
        @FormUrlEncoded
        @POST("system/getOrderLateTime")
        Call<BaseResult> getNewOrderLateTime(@FieldMap Map<String, Object> params);
    }

    /**
     * Inflates the layout and attaches the map before binding the other views. mapView.onCreate
     * must get the saved state before init() calls getMap. init() checks canChoose and book_type
     * as they stand at this call, so whether the marker-click listener is installed depends on
     * their values at this point.
     */
    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        // requestWindowFeature has to run before setContentView, which adds the content. The
        // framework throws if a feature is requested after the content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_serve_cook);
        mapView=findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);
        init();
        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.serve_map));//设置定位蓝点的Style
        // Hides the accuracy circle around the location icon by using no stroke width and a
        // transparent fill.
        myLocationStyle.strokeColor(android.R.color.transparent);
        myLocationStyle.strokeWidth(0);
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);
        aMap.setMyLocationStyle(myLocationStyle);
        // Keeps the soft keyboard from opening with the screen, even though the remark and tip
        // fields can take focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Collects only the permissions that are not yet granted, so the system dialog asks for
        // just those.
        List<String> permissions = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(mBaseActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.CAMERA);
        }
        // READ_EXTERNAL_STORAGE exists only from API 16, hence the version check. The missing
        // permissions are asked for together with request code 2.
        if (ContextCompat.checkSelfPermission(mBaseActivity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (!permissions.isEmpty()) {
            ActivityCompat.requestPermissions(mBaseActivity, permissions.toArray(new String[permissions.size()]), 2);
        }

        back = (FrameLayout) findViewById(R.id.back);
        explain_tv = (TextView) findViewById(R.id.explain_tv);
        date_tv = (TextView) findViewById(R.id.date_tv);
        banner_iv = (ImageView) findViewById(R.id.banner_iv);
        myprice_tv = (TextView) findViewById(R.id.myprice_tv);
        placetitle = (TextView) findViewById(R.id.placetitle_tv);
        realplace = (TextView) findViewById(R.id.realplace_tv);
        setaddress = findViewById(R.id.setaddress_tv);
        dinner = (TextView) findViewById(R.id.ck_dinner);
        lunch = (TextView) findViewById(R.id.ck_lunch);
        breakfast = (TextView) findViewById(R.id.ck_breakfast);
        buy = (TextView) findViewById(R.id.ck_buy);
        cook = (TextView) findViewById(R.id.ck_cook);
        wash = (TextView) findViewById(R.id.ck_wash);
        personNum = (TextView) findViewById(R.id.ck_numcontent_tv);
        ck_up_iv = (ImageView) findViewById(R.id.ck_up_iv);
        ck_down_iv = (ImageView) findViewById(R.id.ck_down_iv);
        chooseaunt_ll = findViewById(R.id.chooseaunt_ll);
        pay_tv = (TextView) findViewById(R.id.pay_tv);
        multiple_tv = (TextView) findViewById(R.id.multiple_tv);
        title_tv = (TextView) findViewById(R.id.title_tv);
        chooseaunt_rl = (RelativeLayout) findViewById(R.id.chooseaunt_rl);
        chooseaunt_tv = (TextView) findViewById(R.id.chooseaunt_tv);
        remark_et = (EditText) findViewById(R.id.ck_remark_et);
        place_rl = (RelativeLayout) findViewById(R.id.place_rl);
        ck_meal_rl = (RelativeLayout) findViewById(R.id.ck_meal_rl);
        third_ll = (LinearLayout) findViewById(R.id.third_ll);
        third_lv = (MyListView) findViewById(R.id.third_lv);
        ck_mealcontent_tv = (TextView) findViewById(R.id.ck_mealcontent_tv);
        upload_rl = (RelativeLayout) findViewById(R.id.upload_rl);
        upload = (TextView) findViewById(R.id.upload_tv);
        photo_ll = findViewById(R.id.photo_ll);
        time_rl = (RelativeLayout) findViewById(R.id.time_rl);
        month_rl = (RelativeLayout) findViewById(R.id.month_rl);
        day_rl = (RelativeLayout) findViewById(R.id.day_rl);
        hour_rl = (RelativeLayout) findViewById(R.id.hour_rl);
        min_rl = (RelativeLayout) findViewById(R.id.min_rl);
        num_rl = (RelativeLayout) findViewById(R.id.num_rl);
        tip_price_rl = (RelativeLayout) findViewById(R.id.tip_price_rl);
        tip_price_et = (EditText) findViewById(R.id.tip_price_et);
        CommonUtils.setPricePoint(tip_price_et);
    }

    /**
     * Reads the booking context from the intent. An aunt extra may be a ListAunt or an AuntDetail,
     * and either is copied into an Aunt. A company extra is read as a CompanyDetail and copied
     * into a Company. Any of these clears canChoose. For an AuntDetail, the id string must parse
     * as an int, and the age is turned into text.
     */
    @Override
    protected void getIntentData() {
        super.getIntentData();
        serverid = getIntent().getStringExtra("serverid");
        thirdids = getIntent().getStringExtra("thirdids");
        title = getIntent().getStringExtra("title");
        book_type = getIntent().getStringExtra("book_type");
        needpic = getIntent().getIntExtra("needpic", 1);
        home = getIntent().getStringExtra("home");
        // Later code calls book_type.equals(...), so a missing extra is replaced by "1" here
        // rather than left null.
        if (book_type == null) {
            book_type = "1";
        }
        Serializable serializable = getIntent().getSerializableExtra("aunt");
        if (serializable != null && serializable instanceof ListAunt) {
            ListAunt aunt = (ListAunt) serializable;
            chooseAunt = new Aunt(aunt.getAuntid(), aunt.getAvatarurl(), aunt.getName(), aunt.getOrigin_place(), aunt.getScore(), aunt.getAge());
            canChoose = false;
        }
        if (serializable != null && serializable instanceof AuntDetail) {
            AuntDetail detail = (AuntDetail) serializable;
            chooseAunt = new Aunt(Integer.parseInt(detail.getAuntid()), detail.getAvatarurl(), detail.getName(), detail.getOrigin_place(), detail.getScore(), detail.getAge() + "");
            canChoose = false;
        }
        // The company extra is cast without a type check, so if it is present it must be a
        // CompanyDetail.
        CompanyDetail companyIntnet = (CompanyDetail) getIntent().getSerializableExtra("company");
        if (companyIntnet != null) {
            chooseCompany = new Company(companyIntnet.getCompanyid(), companyIntnet.getLogo_url(), companyIntnet.getName());
            canChoose = false;
        }
        back_type = getIntent().getStringExtra("back_type");
    }


    /**
     * Builds the non-view state and fires the first requests: default address, banner picture,
     * price and allowed days. city starts as Constants.city, so these requests use the global city
     * until an address changes it. When an aunt or a company came with the intent, its round
     * avatar or logo replaces the multi-choose text.
     */
    @Override
    protected void initViews() {
        super.initViews();
        city= Constants.city;
        webDialog=new WebDialog(mBaseActivity,serverid);
        photoList = new ArrayList<>();
        photoFileList = new ArrayList<>();
        // needpic 0 is the only value that shows the upload row. Any other value, including the
        // default 1, hides it.
        if(needpic==0){
            upload_rl.setVisibility(View.VISIBLE);
        }else{
            upload_rl.setVisibility(View.GONE);
        }
        //如果选择上了阿姨或者公司
        if (chooseAunt != null) {
            multiple_tv.setVisibility(View.GONE);
            chooseaunt_ll.setVisibility(View.VISIBLE);
            chooseaunt_ll.removeAllViews();
            ImageViewPlus imageView = new ImageViewPlus(this);
            // LayoutParams sizes and margins are in raw pixels, so the 75 by 75 avatar is not
            // scaled for screen density.
            LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(75, 75);
            imageLayoutParams.setMargins(7, 0, 0, 0);
            imageView.setLayoutParams(imageLayoutParams);
            Glide.with(this).load(chooseAunt.getAvatarurl()).transform(new GlideCircleTransform(mBaseActivity)).error(R.mipmap.avataurl_default).placeholder(R.mipmap.avataurl_default).into(imageView);
            chooseaunt_ll.addView(imageView);
        }
        if (chooseCompany != null) {
            multiple_tv.setVisibility(View.GONE);
            chooseaunt_ll.setVisibility(View.VISIBLE);
            ImageViewPlus imageView = new ImageViewPlus(this);
            LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(75, 75);
            imageLayoutParams.setMargins(7, 0, 0, 0);
            imageView.setLayoutParams(imageLayoutParams);
            Glide.with(this).load(chooseCompany.getLogourl()).transform(new GlideCircleTransform(mBaseActivity)).error(R.mipmap.avataurl_default).placeholder(R.mipmap.avataurl_default).into(imageView);
            chooseaunt_ll.addView(imageView);
        }
        // serverid must be non-null here. Category "4" only changes the chooser row's label.
        if (serverid.equals("4")) {
            chooseaunt_tv.setText("服务人员");
        }
        chooseId = new ArrayList<>();
        datas = new ArrayList<>();
        serveChooseDialog=new ServeChooseDialog(this,this);

        progDialog = new ProgressDialog(this);
        //程序打开默认时间是加上当前时间的
        String[] newTime = CommonUtils.getNewTime(serverid);
        months = newTime[0];
        days = newTime[1];
        hours = newTime[2];
        mins = newTime[3];
        //得到加上后的时间
        curYear = newTime[4];
        year = Integer.parseInt(curYear);
        month = Integer.parseInt(months);
        day = Integer.parseInt(days);
        hour = Integer.parseInt(hours);
        min = Integer.parseInt(mins);
        //日期格式化
        Calendar calendar = CommonUtils.getCalendarYMD(year, month, day);
        String week = CommonUtils.getWeek(calendar.getTime());
        String curDate = curYear + "-" + months + "-" + days + week + hours + ":" + mins;
        date_tv.setText(curDate);
        if (title != null) {
            title_tv.setText(title);
        }
        thirdAdapter = new ThirdAdapter();
        third_lv.setAdapter(thirdAdapter);
        setaddress.setVisibility(View.GONE);
        // The default address arrives asynchronously. A null result leaves the set-address prompt
        // visible. A non-null one goes to initAddress, which still checks its city before using
        // it.
        CommonUtils.getAddress(ServeCookActivity.this, serverid, new CommonUtils.SetDefaultAddressInterface() {

            @Override
            public void setDefaultAddress(Address address2) {
                if (address2 != null) {
                    initAddress(address2);
                } else {
                    setaddress.setVisibility(View.VISIBLE);
                }
            }
        });
        // Both calls read city, which is still the global value here. Request 100 calls them again
        // after an address changes the city.
        getOrderPic();
        getOrderDepositeprice();
        // Fills go_days when the answer arrives. Until then, tapping the date shows a toast and
        // asks for the days again.
        CommonUtils.GetServerDays(ServeCookActivity.this, serverid, city,new CommonUtils.setServerDaysinterface(){

            @Override
            public void ServerDays(String days) {
                go_days=days;
            }
        });
    }

    /**
     * Accepts the address only if its area equals Constants.city. It then copies the id, labels,
     * coordinates, city and fast_state, clears every map overlay including earlier aunt markers,
     * recenters at zoom 16, drops a place marker, reloads aunts and companies, and updates the pay
     * button. An address from another city hides the labels and shows the prompt instead, leaving
     * the fields as they were. The latitude and longitude strings must parse as doubles.
     */
    private void initAddress(Address address2) {
        if(address2.getArea().equals(Constants.city)){
            address = address2;
            realplace.setVisibility(View.VISIBLE);
            placetitle.setVisibility(View.VISIBLE);
            setaddress.setVisibility(View.GONE);
            addressid = address.getAddressid();
            realplace.setText(address.getAddressdetail());
            placetitle.setText(address.getAddressname());
            lats = Double.parseDouble(address.getLatitude());
            lots = Double.parseDouble(address.getLongitude());
            city = address.getArea();
            fast_state=address.getFast_state();
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lats, lots), 16));
            LatLng latLng = new LatLng(lats, lots);
            // aMap.clear() also removes the aunt and company markers from earlier lists.
            // getAuntList below redraws them for the new point.
            aMap.clear();
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
            if (mLocationMarker != null) {
                mLocationMarker.remove();
            }
            mLocationMarker=aMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.mipmap.place_logo)));
            getAuntList();
            setPayEnable();
        }else{
            realplace.setVisibility(View.GONE);
            placetitle.setVisibility(View.GONE);
            setaddress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        num_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CommonUtils.showDayDialog receives personNum, 1 and 10. The up and down arrows
                // below edit the same TextView directly.
                CommonUtils.showDayDialog(ServeCookActivity.this, personNum, 1, 10);
            }
        });
        date_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Starts the picker on the chosen month, day, hour and minute in the current year.
                // month - 1 is used because Calendar months count from 0.
                Calendar selectCalendar= Calendar.getInstance();
                selectCalendar.set(selectCalendar.get(Calendar.YEAR), month - 1, day, hour, min);
                Calendar endCalendar = Calendar.getInstance();
                // go_days is filled asynchronously by GetServerDays. Until it has arrived, the
                // picker is not opened and the days are asked for again.
                if (TextUtils.isEmpty(go_days)) {
                    MyToast.makeText(ServeCookActivity.this, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
                    CommonUtils.GetServerDays(ServeCookActivity.this, serverid, city, new CommonUtils.setServerDaysinterface() {
                        @Override
                        public void ServerDays(String days) {
                            go_days = days;
                        }
                    });
                    return;
                }
                // The range ends max_days after now. Calendar is lenient, so day overflow rolls
                // into the next month: day 28 of a 30-day month plus 7 becomes the 5th of the next
                // month.
                int max_days = Integer.parseInt(go_days);
                endCalendar.set(Calendar.DAY_OF_MONTH, endCalendar.get(Calendar.DAY_OF_MONTH) + max_days);
                // The picked date is formatted, then split on the space, '-' and ':', so this
                // relies on getTimeFormat giving year-month-day, a space, then hour:minute. The
                // text parts keep their leading zeros for the label, while the parsed ints are
                // what booking() sends.
                TimePickerView timePickerView = new TimePickerView.Builder(ServeCookActivity.this, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        String dateTime = CommonUtils.getTimeFormat(date, "");
                        String[] dateStr = dateTime.split(" ");
                        String[] strs = dateStr[0].split("-");
                        String[] times = dateStr[1].split("\\:");
                        String monthStr = strs[1];
                        String dayStr = strs[2];
                        String hourStr = times[0];
                        String minStr = times[1];
                        month = Integer.parseInt(monthStr);
                        day = Integer.parseInt(dayStr);
                        hour = Integer.parseInt(hourStr);
                        min = Integer.parseInt(minStr);
                        // The picker has no year column, but the picked date carries the year, so
                        // a range that crosses into the next year gives that year.
                        year = Integer.parseInt(strs[0]);
                        String week = CommonUtils.getWeek(CommonUtils.getDateFormat(year + "-" + month + "-" + day, "yyyy-MM-dd"));
                        date_tv.setText(year + "-" + monthStr + "-" + dayStr + week + hourStr + ":" + minStr);
                    }
                }).setType(TimePickerView.Type.MONTH_DAY_HOUR_MIN).setContentSize(22).setDate(selectCalendar).setRangDate(Calendar.getInstance(), endCalendar).isCyclic(false).build();
                timePickerView.show();//弹出时间选择器
            }
        });
        // The picker and its dialog are created on the first tap and reused afterwards. Each
        // picked file is appended to photoFileList, then two chains run side by side: doUpImage
        // builds the thumbnail, and getUploadToken uploads and registers the file as picked.
        upload_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPhotoPicker == null) {
                    mPhotoPicker = new PhotoPicker(mBaseActivity);
                    // Cropping is off, and the return type is File, so results arrive in getFile.
                    // The bitmap callback is left empty.
                    mPhotoPicker.enableCrop(false);
                    mPhotoPicker.setReturnType(IPhotoPicker.ReturnType.File);
                    mPhotoPicker.setOnBitmapListener(new IPhotoPicker.BitmapListener() {

                        @Override
                        public void getBitmap(Bitmap bitmap) {

                        }

                        @Override
                        public void getFile(File mFile) {
                            photoFileList.add(mFile);
                            doUpImage(mFile);
                            getUploadToken(mFile, ServeCookActivity.this);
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
        explain_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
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
        ck_meal_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the taste picker with request code 400. Its result replaces datas entirely
                // rather than adding to it.
                startActivityForResult(new Intent(ServeCookActivity.this, ServeThirdCategoryActivity.class).putExtra("title", "饭菜口味选择").putExtra("serverid", "" + serverid), 400);
            }
        });
        pay_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // fast_state 1 with nothing chosen blocks booking with a toast. Any other state,
                // including -1 before an address exists, goes to booking(), which stops on its own
                // when addressid is empty.
                if (fast_state==1&&(chooseCompany==null&&chooseAunt==null)) {
                    MyToast.makeText(ServeCookActivity.this,"该地址暂不支持快速下单",Toast.LENGTH_SHORT).show();
                }else{
                  booking();
                }

            }
        });
        ck_up_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upNum(personNum);
            }
        });
        ck_down_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downNum(personNum);
            }
        });
        // Each meal and task button toggles its selected state and turns blue while selected.
        // booking() reads these states to build foodselect. setPayEnable only looks at addressid,
        // so these taps never change whether paying is allowed.
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.isSelected()) {
                    // 假设已经选中再点击一次取消选中
                    buy.setSelected(false);
                    buy.setTextColor(Color.BLACK);
                } else {
                    // 假设没有选中点击设置为选中
                    buy.setSelected(true);
                    buy.setTextColor(Color.parseColor("#5E93F9"));
                }
                setPayEnable();
            }
        });
        cook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (v.isSelected()) {
                    // 假设已经选中再点击一次取消选中
                    cook.setSelected(false);
                    cook.setTextColor(Color.BLACK);
                } else {
                    // 假设没有选中点击设置为选中
                    cook.setSelected(true);
                    cook.setTextColor(Color.parseColor("#5E93F9"));
                }
                setPayEnable();

            }
        });
        wash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (v.isSelected()) {
                    // 假设已经选中再点击一次取消选中
                    wash.setSelected(false);
                    wash.setTextColor(Color.BLACK);
                } else {
                    // 假设没有选中点击设置为选中
                    wash.setSelected(true);
                    wash.setTextColor(Color.parseColor("#5E93F9"));
                }
                setPayEnable();

            }
        });
        breakfast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (v.isSelected()) {
                    // 假设已经选中再点击一次取消选中
                    breakfast.setSelected(false);
                    breakfast.setTextColor(Color.BLACK);
                } else {
                    // 假设没有选中点击设置为选中
                    breakfast.setSelected(true);
                    breakfast.setTextColor(Color.parseColor("#5E93F9"));
                }
                setPayEnable();
            }
        });
        lunch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (v.isSelected()) {
                    // 假设已经选中再点击一次取消选中
                    lunch.setSelected(false);
                    lunch.setTextColor(Color.BLACK);
                } else {
                    // 假设没有选中点击设置为选中
                    lunch.setSelected(true);
                    lunch.setTextColor(Color.parseColor("#5E93F9"));
                }
                setPayEnable();

            }
        });
        dinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (v.isSelected()) {
                    // 假设已经选中再点击一次取消选中
                    dinner.setSelected(false);
                    dinner.setTextColor(Color.BLACK);
                } else {
                    // 假设没有选中点击设置为选中
                    dinner.setSelected(true);
                    dinner.setTextColor(Color.parseColor("#5E93F9"));
                }
                setPayEnable();

            }
        });

        multiple_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens only when the intent did not fix a choice and an address exists. The
                // dialog gets the current coordinates as text, the category, and the current aunt
                // or company, and it can call clear() back through CallBackListener.
                if (canChoose) {
                    if (address==null) {
                        MyToast.makeText(mBaseActivity, "请先选择地址", Toast.LENGTH_SHORT).show();
                    } else {
                        serveChooseDialog.setLatitude(lats+"");
                        serveChooseDialog.setLongitude(lots+"");
                        serveChooseDialog.setServerid(serverid);
                        serveChooseDialog.setChooseAunt(chooseAunt);
                        serveChooseDialog.setChooseCompany(chooseCompany);
                        serveChooseDialog.show();
                    }
                }
            }

        });
        // Same handling as multiple_tv, so both rows open the same dialog with the same state.
        chooseaunt_rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (canChoose) {
                    if (address==null) {
                        MyToast.makeText(mBaseActivity, "请先选择地址", Toast.LENGTH_SHORT).show();
                    } else {
                        serveChooseDialog.setLatitude(lats+"");
                        serveChooseDialog.setLongitude(lots+"");
                        serveChooseDialog.setServerid(serverid);
                        serveChooseDialog.setChooseAunt(chooseAunt);
                        serveChooseDialog.setChooseCompany(chooseCompany);
                        serveChooseDialog.show();
                    }
                }
            }

        });
        place_rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // checkGoLogin gates the address list. The current labels are passed along, and
                // the picked address comes back under request 100.
                if (mBaseActivity.checkGoLogin()) {
                    startActivityForResult(new Intent(ServeCookActivity.this, PlaceActivity.class).putExtra("categoryid", serverid).putExtra("placetitle", placetitle.getText()).putExtra("realplace", realplace.getText()), 100);
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // back_type "1" reopens MainActivity before finishing. Any other value, or none,
                // just finishes.
                if(!TextUtils.isEmpty(back_type)&&back_type.equals("1")){
                    startActivity(new Intent(ServeCookActivity.this,MainActivity.class));
                    finish();
                }else{
                    finish();
                }
            }
        });
    }

    /**
     * Makes a display copy of a picked photo off the main thread and adds a thumbnail for it.
     * Files up to 200 KB (204,800 bytes) pass through unchanged. Larger files are decoded at a
     * smaller size, turned upright from their EXIF orientation, and saved as JPEG quality 60 under
     * Settings.TEMP_PATH with a random UUID name. The copy is used only for the thumbnail and for
     * BigPhotoActivity; the upload chain gets the file as picked.
     */
    private void doUpImage(final File file) {
        Observable.create(new Observable.OnSubscribe<File>() {
            @Override
            public void call(Subscriber<? super File> subscriber) {
                File tempFile = file;
                if (tempFile.length() > 200 * 1024) {
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    // This first decode reads only the image size, without allocating pixels.
                    opts.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(tempFile.getAbsolutePath(), opts);
                    int height = opts.outHeight;
                    int width = opts.outWidth;
                    int widthSample = 1, heightSample = 1;
                    // Example: a photo 4000 high and 3000 wide gives heightSample round(3.125) = 3
                    // and widthSample round(4.17) = 4, and the smaller value, 3, is kept. When
                    // neither side is over 1280 by 720, the sample stays 1.
                    if (height > 1280 || width > 720) {
                        heightSample = Math.round((float) height / (float) 1280);
                        widthSample = Math.round((float) width / (float) 720);
                        // 取两者中较小的采样率
                        if (heightSample >= widthSample) {
                            heightSample = widthSample;
                        }
                    }
                    opts.inSampleSize = heightSample;
                    opts.inJustDecodeBounds = false;
                    Bitmap bitmap = BitmapFactory.decodeFile(tempFile.getPath(), opts);
                    // Only the three rotation tags turn the image. Any other orientation value
                    // leaves degrees at 0, and a read error is logged and treated the same way.
                    int degrees = 0;
                    try {
                        ExifInterface exifInterface = new ExifInterface(tempFile.getAbsolutePath());
                        int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                        switch (orientation) {
                            case ExifInterface.ORIENTATION_ROTATE_90:
                                degrees = 90;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_180:
                                degrees = 180;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_270:
                                degrees = 270;
                                break;
                            default:
                                break;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (degrees != 0) {
                        bitmap = BitmapUtil.rotateBitmap(bitmap, degrees);
                    }
                    File file1 = new File(Settings.TEMP_PATH, UUID.randomUUID() + ".jpg");
                    // A write error is only logged, and file1 is emitted either way.
                    try {
                        FileOutputStream fos = new FileOutputStream(file1);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos);
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    subscriber.onNext(file1);
                    subscriber.onCompleted();
                } else {
                    subscriber.onNext(tempFile);
                    subscriber.onCompleted();
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<File>() {
                    @Override
                    public void call(final File localfile) {
                        upload.setVisibility(View.GONE);
                        photo_ll.setVisibility(View.VISIBLE);
                        final ImageViewPlus imageView = new ImageViewPlus(ServeCookActivity.this);
                        LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(50, 50);
                        imageLayoutParams.setMargins(22, 0, 0, 0);
                        imageView.setLayoutParams(imageLayoutParams);
                        photoList.add(imageView);
                        imageView.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // The id sent is the thumbnail's current index plus one. It is
                                // looked up at tap time, so it stays correct after earlier
                                // deletions, and request 500 returns it.
                                startActivityForResult(new Intent(ServeCookActivity.this, BigPhotoActivity.class).putExtra("photoFile", localfile).putExtra("id", photoList.indexOf(imageView) + 1), 500);
                            }
                        });
                        photo_ll.addView(imageView);
                        Glide.with(mBaseActivity).load(localfile).fitCenter().placeholder(R.mipmap.avataurl_default).error(R.mipmap.avataurl_default).into(imageView);
                    }
                });

    }

    /**
     * Called by ServeChooseDialog through CallBackListener. It drops the chosen aunt and company
     * and brings back the multi-choose text.
     */
    @Override
    public void clear() {
        chooseCompany = null;
        chooseAunt = null;
        chooseaunt_ll.removeAllViews();
        multiple_tv.setVisibility(View.VISIBLE);
        chooseaunt_ll.setVisibility(View.GONE);
    }

    private interface GetOrderPic {
        @FormUrlEncoded
        @POST("order/getOrderPic")
        Call<BaseResult> getOrderPic(@FieldMap Map<String, Object> params);
    }

    /**
     * Loads the banner picture URL for this category and city, sending a fixed default city string
     * when city is null. The built-in img_mczf image shows while loading and on a load error, and
     * also stays if the request fails.
     */
    private void getOrderPic() {
        GetOrderPic methods = CommonUtils.buildRetrofit("https://www.api-host.example/api/", ServeCookActivity.this).create(GetOrderPic.class);
        GetServerCategoryParams params = new GetServerCategoryParams();
        params.setCity(city==null?"诸暨市" : city);
        params.setCategoryid(serverid);
        params.initAccesskey();
        Call<BaseResult> task = methods.getOrderPic(CommonUtils.getPostMap(params));
        task.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(ServeCookActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult baseResult) {

                        BookingPicResult picResult = new Gson().fromJson(baseResult.getResult(), BookingPicResult.class);
                        Glide.with(mBaseActivity)
                                .load(picResult.getPicUrl())
                                .error(R.mipmap.img_mczf)
                                .placeholder(R.mipmap.img_mczf)
                                .into(banner_iv);
                    }

                    @Override
                    public void onNetError() {

                    }

                    @Override
                    public void onError(String code, String error) {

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
     * Fetches the price for the category and city, reusing the BookingPicResult type that the
     * banner uses, and shows it after a yen sign. On any failure the price text stays as it was.
     */
    private void getOrderDepositeprice() {
        GetOrderDepositePrice methods = CommonUtils.buildRetrofit("https://www.api-host.example/api/", ServeCookActivity.this).create(GetOrderDepositePrice.class);
        GetServerCategoryParams params = new GetServerCategoryParams();
        params.setCity(city==null?"诸暨市" : city);
        params.setCategoryid(serverid);
        params.initAccesskey();
        Call<BaseResult> task = methods.getOrderDepositePrice(CommonUtils.getPostMap(params));
        task.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(ServeCookActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult baseResult) {

                        BookingPicResult picResult = new Gson().fromJson(baseResult.getResult(), BookingPicResult.class);
                        myprice_tv.setText("¥ "+picResult.getSerprice());
                    }

                    @Override
                    public void onNetError() {

                    }

                    @Override
                    public void onError(String code, String error) {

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
     * First network step of a photo upload. It asks the server for an upload token and passes the
     * token with the file to doUpImageTo. Only a network error shows a toast. Other failures end
     * the chain, leaving that thumbnail without a file id.
     */
    private void getUploadToken(final File file, final Context context) {
        GetUploadToken methods = CommonUtils.buildRetrofit("https://www.api-host.example/api/", context).create(GetUploadToken.class);
        BaseParam params = new BaseParam();
        params.initAccesskey();
        Call<BaseResult> task = methods.getUploadToken(CommonUtils.getPostMap(params));
        task.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(context, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    public String upToken;

                    @Override
                    public void onSuccess(BaseResult baseResult) {


                        upToken = new Gson().fromJson(baseResult.getResult(), GetUploadTokenResult.class).getupToken();
                        doUpImageTo(upToken, file, context);


                    }

                    @Override
                    public void onNetError() {
                        MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(String code, String error) {

                    }

                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
            }
        });
    }

    /**
     * Gson target for the token reply. Gson fills fields by their names, key and uptoken, so the
     * odd getter names do not affect parsing.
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
     * Uploads the file through MyApplication.uploadManager under a key made of a 17-digit
     * yyyyMMddHHmmssSSS timestamp, an underscore, and a number from 0 to 99. For example,
     * Math.random() returning 0.427 gives the suffix 42. The completion handler runs once the
     * store answers.
     */
    private void doUpImageTo(String uptoken, File file, final Context context) {
        int random = (int) (Math.random() * 100);
        SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        Date date = new Date(System.currentTimeMillis());
        String time = sf.format(date);
        final String key = time + "_" + random;
        MyApplication.uploadManager.put(file, key, uptoken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                if (info.isOK()) {
                    try {
                        // The key echoed back in the storage response, not the local one, is
                        // registered with the server. A non-OK response or a reply without a key
                        // shows "上传失败".
                        String resKey = res.getString("key");
                        doUploadFilePath(resKey, context, file);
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

    private interface UploadFilePath {
        @FormUrlEncoded
        @POST("file/uploadFilePath")
        Call<BaseResult> uploadFilePath(@FieldMap Map<String, Object> params);
    }

    /**
     * Registers the stored key with the server as file type 0 and receives a file id. On success
     * it records the id three ways: in picidList, in filePicids under the picked File, and
     * appended to picids. Ids arrive in completion order, which can differ from pick order when
     * uploads overlap.
     */
    private void doUploadFilePath(final String key, final Context context, final File imgFile) {
        UploadFilePath methods = CommonUtils.buildRetrofit("https://www.api-host.example/api/", context).create(UploadFilePath.class);
        UploadFilePathParams params = new UploadFilePathParams();
        params.setKey(key);
        params.setFileType(0);
        params.initAccesskey();
        Call<BaseResult> task = methods.uploadFilePath(CommonUtils.getPostMap(params));
        task.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(context, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult baseResult) {

                        MyToast.makeText(context, "上传成功", Toast.LENGTH_SHORT).show();
                        String s = baseResult.getResult();
                        DoUploadFilePathResult uploadFilePathResult = new Gson().fromJson(s, DoUploadFilePathResult.class);
                        String picId = uploadFilePathResult.getFileid();
                        picidList.add(picId);
                        filePicids.put(imgFile, picId);
                        // A comma goes only between ids: the first id is written bare and each
                        // later one is prefixed with a comma. Ids 7 then 9 give "7,9".
                        if (!isFirstAdd) {
                            picids.append(",");
                        }
                        isFirstAdd = false;
                        picids.append(picId);
                    }

                    @Override
                    public void onNetError() {
                        MyToast.makeText(context, "上传失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(String code, String error) {

                    }


                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                MyToast.makeText(context, "上传失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Gson target for the registration reply. Only fileid is read from it.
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

    /**
     * Builds BookingParams from the screen's fields and posts them. On success, the returned order
     * info goes to PayActivity along with serverid, and this screen stays open. It stops with a
     * toast when addressid is empty. Pictures, taste items, meals, remark and tip are set only
     * when present.
     */
    private void booking() {
        Booking methods = CommonUtils.buildRetrofit("https://www.api-host.example/api/", mBaseActivity).create(Booking.class);
        BookingParams params = new BookingParams();
        // MyApplication.mUserInfo must already be set when the pay button is tapped, because its
        // user id is read before any other check.
        params.setUserid(MyApplication.mUserInfo.getUserid() + "");
        params.setServerid(serverid);
        if (CommonUtils.isEmpty(addressid)) {
            MyToast.makeText(this, "请填写您的服务地址", Toast.LENGTH_LONG).show();
            return;
        }
        params.setAddressid(addressid);
        Calendar calendar = Calendar.getInstance();
        // pad adds a zero below 10, so month 3, day 7, hour 9 and minute 5 become 03, 07, 09 and
        // 05.
        String monthStr = pad(month + "");
        String dayStr = pad(day + "");
        String hourStr = pad(hour + "");
        String minStr = pad(min + "");

        int current_day = calendar.get(Calendar.DAY_OF_MONTH);
        CommonUtils.goHometip(Integer.parseInt(hourStr), ServeCookActivity.this);

        // With those values the server time reads year-03-07 09:05:00. Seconds are always 00.
        params.setServer_time(year+"-" + monthStr + "-" + dayStr + " " + hourStr + ":" + minStr + ":00");

        // The sent book_type says whether a specific aunt or company was chosen: "1" when one was,
        // "2" when none was. It is independent of the intent's book_type field.
        if (chooseAunt == null && chooseCompany == null) {
            params.setBook_type("2");
        } else {
            params.setBook_type("1");
        }
        params.setApp_type("1");
        // Only an intent book_type of "1" sends the choice: aunt_type "1" with the aunt's id, or
        // "2" with the company's id. If both were somehow set, the company's values would be
        // written last.
        if (book_type.equals("1")) {
            if (chooseAunt != null) {
                params.setAunt_type("1");
                params.setAuntids(chooseAunt.getAuntid() + "");
            }
            if (chooseCompany != null) {
                params.setAunt_type("2");
                params.setAuntids(chooseCompany.getCompanyid() + "");
            }
        }

        // Rebuilds the id string from picidList, which request 500 keeps in step with deletions,
        // so deleted photos are not sent. Photos still uploading have no id yet and are left out.
        if (photoFileList.size() != 0) {
            if (photoFileList.size() != 0) {
                picids = new StringBuilder();
                for (int i = 0; i < picidList.size(); i++) {
                    picids.append(picidList.get(i));
                    if (i != picidList.size() - 1) {
                        picids.append(",");
                    }
                }
                params.setPicids(picids.toString());
            }
        }

        params.setThing_count(personNum.getText().toString());

        // datas is serialized with Gson. An empty list would give "[]", which is not sent.
        if (datas.size() != 0) {
            String third_json = new Gson().toJson(datas);
            Log.d("okhttp", "third_jso:" + third_json);

            if (!third_json.equals("[]")) {
                params.setThird_json(third_json);
            }
        }

        // Codes go in a fixed order: dinner 1, lunch 2, breakfast 3, buy 4, cook 5, wash 6. Each
        // code gets a leading comma when any earlier one is selected. Lunch and cook selected give
        // "2,5". With nothing selected, foodselect is left unset.
        StringBuilder mfoodselect = new StringBuilder();
        if (dinner.isSelected()) {
            mfoodselect.append("1");
        }
        if (lunch.isSelected()) {
            if (dinner.isSelected()) {
                mfoodselect.append(",2");
            } else {
                mfoodselect.append("2");
            }
        }
        if (breakfast.isSelected()) {
            if (dinner.isSelected() || lunch.isSelected()) {
                mfoodselect.append(",3");
            } else {
                mfoodselect.append("3");
            }
        }
        if (buy.isSelected()) {

            if (dinner.isSelected() || lunch.isSelected()
                    || breakfast.isSelected()) {
                mfoodselect.append(",4");
            } else {
                mfoodselect.append("4");
            }
        }

        if (cook.isSelected()) {
            if (dinner.isSelected() || lunch.isSelected()
                    || breakfast.isSelected() || buy.isSelected()) {
                mfoodselect.append(",5");
            } else {
                mfoodselect.append("5");
            }
        }
        if (wash.isSelected()) {
            if (dinner.isSelected() || lunch.isSelected()
                    || breakfast.isSelected() || buy.isSelected()
                    || cook.isSelected()) {
                mfoodselect.append(",6");
            } else {
                mfoodselect.append("6");
            }
        }
        if (!mfoodselect.toString().equals("")) {
            params.setFoodselect(mfoodselect.toString());
        }

        // A blank remark is skipped. A non-blank one is sent untrimmed.
        if (!remark_et.getText().toString().trim().equals("")) {
            params.setBook(remark_et.getText().toString());
        }

        // The tip is read only for an intent book_type of "2", the only case in which the tip
        // field is visible.
        if (book_type.equals("2") && !tip_price_et.getText().toString().trim().equals("")) {
            params.setTip_price(tip_price_et.getText().toString().trim());
        }

        params.initAccesskey();
        Call<BaseResult> task = methods.booking(CommonUtils.getPostMap(params));
        task.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(ServeCookActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult baseResult) {
                        BookOrderInfo orderInfo = new Gson().fromJson(baseResult.getResult(), BookResult.class).getOrderInfo();
                        startActivity(new Intent(ServeCookActivity.this, PayActivity.class).putExtra("orderInfo", orderInfo).putExtra("serverid",serverid));
                    }

                    @Override
                    public void onNetError() {
                        MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(String code, String error) {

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
     * The input must be numeric text. Values of 10 and above, and negative values, come back
     * unchanged.
     */
    private String pad(String s) {
        if (Integer.parseInt(s) < 10) {
            s = "0" + s;
        }
        return s;
    }

    /**
     * Enables paying once an address id exists. Neither the time, the meals nor the aunt or
     * company choice affects this.
     */
    private void setPayEnable() {
        if(addressid!=null){
            pay_tv.setEnabled(true);
        }else{
            pay_tv.setEnabled(false);
        }
    }

    /**
     * No upper limit is applied here. The text must already be numeric.
     */
    private void upNum(TextView tv1) {
        String num1 = tv1.getText().toString();
        int i1 = Integer.parseInt(num1);
        i1 = i1 + 1;
        tv1.setText(i1 + "");
    }

    /**
     * Clamps at 1, so the head count never drops below one person.
     */
    private void downNum(TextView tv1) {
        String num1 = tv1.getText().toString();
        int i1 = Integer.parseInt(num1);
        i1 = i1 - 1;
        if (i1 < 1) {
            i1 = 1;
        }
        tv1.setText(i1 + "");
    }

    /**
     * Gets the map once and sets up location. Then, when choosing is allowed and book_type is "1",
     * it lets taps on map markers act as a choice. Each time the camera stops, searchLatlonPoint
     * is updated and the two search flags are reset.
     */
    private void init() {
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }
        if(canChoose&&book_type.equals("1")){
            aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    if (address==null) {
                        MyToast.makeText(mBaseActivity, "请先选择地址", Toast.LENGTH_SHORT).show();
                    }else{
                        // Markers from drawMarkerOnMap carry an Aunt or a Company. The place
                        // marker carries neither, so a tap on it changes nothing. Returning true
                        // tells AMap the click is handled.
                        if(marker.getObject() instanceof Aunt){
                            chooseCompany=null;
                            chooseAunt = (Aunt) marker.getObject();
                            multiple_tv.setVisibility(View.GONE);
                            chooseaunt_ll.setVisibility(View.VISIBLE);
                            chooseaunt_ll.removeAllViews();
                            ImageView imageView = new ImageView(ServeCookActivity.this);
                            LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(75, 75);
                            imageLayoutParams.setMargins(7, 0, 0, 0);
                            imageView.setLayoutParams(imageLayoutParams);
                            Glide.with(ServeCookActivity.this).load(chooseAunt.getAvatarurl()).transform(new GlideCircleTransform(mBaseActivity)).error(R.mipmap.avataurl_default).placeholder(R.mipmap.avataurl_default).into(imageView);
                            chooseaunt_ll.addView(imageView);
                            setPayEnable();
                        }else if(marker.getObject() instanceof Company){
                            chooseAunt=null;
                            chooseCompany = (Company) marker.getObject();
                            chooseaunt_ll.removeAllViews();
                            multiple_tv.setVisibility(View.GONE);
                            chooseaunt_ll.setVisibility(View.VISIBLE);
                            ImageViewPlus imageView = new ImageViewPlus(ServeCookActivity.this);
                            LinearLayout.LayoutParams avatarLayoutParams = new LinearLayout.LayoutParams(75, 75);
                            avatarLayoutParams.setMargins(7, 0, 0, 0);
                            imageView.setLayoutParams(avatarLayoutParams);
                            Glide.with(ServeCookActivity.this).load(chooseCompany.getLogourl()).transform(new GlideCircleTransform(mBaseActivity)).error(R.mipmap.avataurl_default).placeholder(R.mipmap.avataurl_default).into(imageView);
                            chooseaunt_ll.addView(imageView);
                            setPayEnable();
                        }
                    }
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
                // geoAddress is called before searchLatlonPoint takes the new camera target, so
                // the query uses the point stored before this move.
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
     * Starts an asynchronous reverse geocode of searchLatlonPoint within 200 metres, in AMap
     * coordinates. It returns at once while geocoderSearch is null.
     */
    public void geoAddress() {
        if (geocoderSearch == null) {
            return;
        }
        // 第一个参数表示一个Latlng(第一步获取的经纬度)，第二参数表示范围多少米，第三个 GeocodeSearch.AMAP表示是国测局坐标系还是GPS原生坐标系
        RegeocodeQuery query = new RegeocodeQuery(searchLatlonPoint, 200, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }
    /**
     * Makes this activity the map's LocationSource, so enabling the location layer calls
     * activate(), and a fix then reaches onLocationChanged.
     */
    private void setUpMap() {
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
    }

    /**
     * Shows a cancelable spinner. dismissDialog is its counterpart.
     */
    public void showDialog() {
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(true);
        progDialog.setMessage("正在加载...");
        progDialog.show();
    }

    /**
     * 隐藏进度框
     */
    public void dismissDialog() {
        if (progDialog != null) {
            progDialog.dismiss();
        }
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        // MapView needs each lifecycle call forwarded. book_type "2" hides the chooser row and
        // shows the tip row on every resume.
        super.onResume();
        mapView.onResume();
        if(book_type.equals("2")){
            chooseaunt_rl.setVisibility(View.GONE);
            tip_price_rl.setVisibility(View.VISIBLE);
        }else{
            tip_price_rl.setVisibility(View.GONE);
        }
        CommonUtils.showAuntView(Constants.city,chooseaunt_ll);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        // deactivate() stops and destroys the location client and drops the listener, so fixes
        // arriving after this are ignored. The next activate() call builds a fresh client.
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
        // The client may already be null after deactivate(), hence the null check.
        super.onDestroy();
        mapView.onDestroy();
        if (null != mlocationClient) {
            mlocationClient.onDestroy();
        }
    }

    /**
     * Keeps the map's listener and, when no client exists, starts a one-shot, high-accuracy
     * location request. onLocationChanged receives the result.
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            mlocationClient.setLocationListener(this);
            mLocationOption.setOnceLocation(true);// 只定位一次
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

    /**
     * 定位结果回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Handles the fix only while the map's listener is attached. A successful fix shows the
        // blue dot, moves the camera there at zoom 16, and sets searchLatlonPoint. A failed fix is
        // logged with its error code and info.
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null && amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                LatLng latLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
                searchLatlonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
                isInputKeySearch = false;
                double locationType = amapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                double gpsAccuracyStatus = amapLocation.getAccuracy();//获取当前精确性信息，详见精确性信息表
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//定位时间
                Date data = new Date(amapLocation.getTime());
                String date = df.format(data);
                String address = amapLocation.getAddress();//地址，如果option中设置isNeedAddress为false，则没有此结果
                String country = amapLocation.getCountry();//国家信息
                String province = amapLocation.getProvince();//省信息
                String city = amapLocation.getCity();//城市信息
                String district = amapLocation.getDistrict();//城区信息
                String street = amapLocation.getStreet();//街道信息
                String streetNum = amapLocation.getStreetNum();//街道门牌号信息
                String cityCode = amapLocation.getCityCode();//城市编码
                String adCode = amapLocation.getAdCode();//地区编码
                // Until an address is chosen, the fix replaces lats/lots and reloads nearby aunts
                // around the device position.
                if (this.address == null) {
                    lats = amapLocation.getLatitude();
                    lots = amapLocation.getLongitude();
                    getAuntList();
                }
            } else {
                // 显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                Log.e("AmapErr", "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo());
            }
        }
    }

    /**
     * 获取可预约阿姨列表
     */
    private void getAuntList() {
        // Posts the current lats and lots, serverid and thirdids, then draws the returned aunts
        // and companies as markers. Markers are added on top of whatever the map already shows.
        CanBookAuntList methods = CommonUtils.buildRetrofit("https://www.api-host.example/api/", mBaseActivity).create(CanBookAuntList.class);
        CanBookAuntListParam params = new CanBookAuntListParam();
        params.setLatitude(lats + "");
        params.setLongitude(lots + "");
        params.setServerid(serverid);
        params.setThirdids(thirdids);
        params.initAccesskey();
        Call<BaseResult> task = methods.canBookAuntList(CommonUtils.getPostMap(params));
        task.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(ServeCookActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult baseResult) {
                        // The result JSON must hold auntList and companyList. A missing list
                        // reaches the draw methods as null and draws nothing.
                        AuntResult auntResult = new Gson().fromJson(baseResult.getResult(), AuntResult.class);
                        List<Aunt> AuntList = auntResult.getAuntList();
                        List<Company> CompanyList = auntResult.getCompanyList();
                        setAuntInMap(AuntList);
                        setCompanyInMap(CompanyList);
                    }

                    @Override
                    public void onNetError() {
                        MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(String code, String error) {

                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
            }
        });
    }

    private void setCompanyInMap(List<Company> list) {
        try {
            // Each company is drawn as an inflated marker view rendered to a bitmap. A null list
            // draws nothing; a non-numeric coordinate skips that marker. The aunt version below
            // behaves the same way.
            for (int i = 0; i < list.size(); i++) {
                View aunt_view = View.inflate(ServeCookActivity.this, R.layout.serve_companymarker, null);
                ImageViewPlus imageView = (ImageViewPlus) aunt_view.findViewById(R.id.company_cv);
                final Company company = list.get(i);
                final LatLng latLng;
                try {
                    latLng = new LatLng(Double.parseDouble(company.getLatitude()), Double.parseDouble(company.getLongitude()));
                } catch (RuntimeException e) {
                    Log.e("ServeCookActivity", "company marker", e);
                    continue;
                }
                // The bitmap is loaded asynchronously, so the marker appears only when the
                // callback fires. latLng and company are final so the callback can use them.
                CommonUtils.loadMarkerBitmap(ServeCookActivity.this, company.getLogourl(), aunt_view, imageView, new CommonUtils.setMarkerBitmapinterface() {
                    @Override
                    public void MarkerBitmap(Bitmap LandO_view_bitmap) {
                        drawMarkerOnMap(latLng, LandO_view_bitmap, company);
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    private void setAuntInMap(List<Aunt> list) {
        try {
            for (int i = 0; i < list.size(); i++) {
                View aunt_view = View.inflate(ServeCookActivity.this, R.layout.serve_auntmarker, null);
                ImageViewPlus imageView = aunt_view.findViewById(R.id.aunt_cv);
                final Aunt aunt = list.get(i);
                final LatLng latLng;
                try {
                    latLng = new LatLng(Double.parseDouble(aunt.getLatitude()), Double.parseDouble(aunt.getLongitude()));
                } catch (RuntimeException e) {
                    Log.e("ServeCookActivity", "aunt marker", e);
                    continue;
                }
                CommonUtils.loadMarkerBitmap(ServeCookActivity.this, aunt.getAvatarurl(), aunt_view, imageView, new CommonUtils.setMarkerBitmapinterface() {
                    @Override
                    public void MarkerBitmap(Bitmap LandO_view_bitmap) {
                        drawMarkerOnMap(latLng, LandO_view_bitmap, aunt);
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * Anchor 0.5, 1 puts the bottom centre of the bitmap on the point. The Aunt is stored on the
     * marker so the click listener in init() can tell aunts and companies apart. Returns null
     * without drawing when the map or the point is missing.
     */
    private Marker drawMarkerOnMap(LatLng midLatLng, Bitmap bitmap, Aunt aunt) {
        if (null == aMap || null == midLatLng) {
            return null;
        }
        Marker marker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 1).position(midLatLng).icon(BitmapDescriptorFactory.fromBitmap(bitmap)));
        marker.setObject(aunt);
        return marker;
    }

    /**
     * Same as the Aunt overload, but stores a Company, which the click listener turns into
     * chooseCompany.
     */
    private Marker drawMarkerOnMap(LatLng midLatLng, Bitmap bitmap, Company company) {
        if (null == aMap || null == midLatLng) {
            return null;
        }
        Marker marker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 1).position(midLatLng).icon(BitmapDescriptorFactory.fromBitmap(bitmap)));
        marker.setObject(company);
        return marker;
    }

    /**
     * Gson target for the aunt-list reply. It holds the two lists that getAuntList hands to the
     * draw methods.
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
     * Dispatches by request code: 100 address, 200 aunt, 300 company, 400 taste items, 500 photo
     * deletion. Every result, whatever its code, is then passed to the photo picker once it
     * exists, so the picker's own request codes must not collide with these.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled results from every request code are ignored.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            if (data != null) {
                // A new address resets any aunt or company chosen on screen, but only when the
                // intent did not fix one.
                if (canChoose) {
                    chooseCompany = null;
                    chooseAunt = null;
                    chooseaunt_ll.removeAllViews();
                    multiple_tv.setVisibility(View.VISIBLE);
                    chooseaunt_ll.setVisibility(View.GONE);
                }
                // Unlike initAddress, there is no city check here, so the picked address is used
                // even from another area. city follows its area and is then sent to the price,
                // banner and days requests.
                address = (Address) data.getSerializableExtra("place");
                realplace.setVisibility(View.VISIBLE);
                placetitle.setVisibility(View.VISIBLE);
                setaddress.setVisibility(View.GONE);
                addressid = address.getAddressid();
                realplace.setText(address.getAddressdetail());
                placetitle.setText(address.getAddressname());
                fast_state=address.getFast_state();
                lats = Double.parseDouble(address.getLatitude());
                lots = Double.parseDouble(address.getLongitude());
                city=address.getArea();
                aMap.clear();
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lats, lots), 16));
                LatLng latLng = new LatLng(lats, lots);
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
                if (mLocationMarker != null) {
                    mLocationMarker.remove();
                }
                mLocationMarker=aMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.mipmap.place_logo)));
                getAuntList();
                getOrderDepositeprice();
                getOrderPic();
                setPayEnable();
                // getNewOrderLateTime runs only after the days answer arrives, and it then resets
                // the shown time.
                CommonUtils.GetServerDays(ServeCookActivity.this, serverid, city,new CommonUtils.setServerDaysinterface(){

                    @Override
                    public void ServerDays(String days) {
                        go_days=days;
                        getNewOrderLateTime(ServeCookActivity.this);
                    }
                });
            }
        }
        // Shows the aunt's round avatar followed by her name. setPayEnable runs even when data is
        // null.
        if (requestCode == 200 && resultCode == RESULT_OK) {
            if (data != null) {
                chooseCompany = null;
                chooseAunt = (Aunt) data.getSerializableExtra("aunt");
                multiple_tv.setVisibility(View.GONE);
                chooseaunt_ll.setVisibility(View.VISIBLE);
                chooseaunt_ll.removeAllViews();
                ImageViewPlus imageView = new ImageViewPlus(ServeCookActivity.this);
                LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(75, 75);
                imageLayoutParams.setMargins(7, 0, 0, 0);
                imageView.setLayoutParams(imageLayoutParams);
                TextView textView = new TextView(ServeCookActivity.this);
                LinearLayout.LayoutParams nameLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                nameLayoutParams.setMargins(7, 0, 0, 0);
                textView.setLayoutParams(nameLayoutParams);
                Glide.with(ServeCookActivity.this).load(chooseAunt.getAvatarurl()).transform(new GlideCircleTransform(mBaseActivity)).error(R.mipmap.avataurl_default).placeholder(R.mipmap.avataurl_default).into(imageView);
                textView.setText(chooseAunt.getName());
                chooseaunt_ll.addView(imageView);
                chooseaunt_ll.addView(textView);
            }
            setPayEnable();
        }
        // Unlike 200, data is read here without a null check, so an OK result must carry the
        // company extra.
        if (requestCode == 300 && resultCode == RESULT_OK) {
            chooseAunt = null;
            chooseCompany = (Company) data.getSerializableExtra("company");
            chooseaunt_ll.removeAllViews();
            multiple_tv.setVisibility(View.GONE);
            chooseaunt_ll.setVisibility(View.VISIBLE);
            ImageViewPlus imageView = new ImageViewPlus(ServeCookActivity.this);
            LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(75, 75);
            imageLayoutParams.setMargins(7, 0, 0, 0);
            imageView.setLayoutParams(imageLayoutParams);
            Glide.with(ServeCookActivity.this).load(chooseCompany.getLogourl()).transform(new GlideCircleTransform(mBaseActivity)).error(R.mipmap.avataurl_default).placeholder(R.mipmap.avataurl_default).into(imageView);
            chooseaunt_ll.addView(imageView);
            setPayEnable();
        }
        // Rebuilds datas from the returned id list. For each id, chooseFidMap gives the parent id,
        // and chooseFirstName gives a key into chooseSecondName for the name. Ids and parent ids
        // must be numeric strings.
        if (requestCode == 400 && resultCode == RESULT_OK) {
            datas.clear();
            third_ll.setVisibility(View.VISIBLE);
            ck_mealcontent_tv.setVisibility(View.GONE);
            chooseId = (List<String>) data.getSerializableExtra("chooseId");
            cookIdMap = (Map<String, String>) data.getSerializableExtra("chooseFirstName");
            cookMap = (Map<String, String>) data.getSerializableExtra("chooseSecondName");
            chooseFidMap = (Map<String, String>) data.getSerializableExtra("chooseFidMap");
            for (int i = 0; i < chooseId.size(); i++) {
                String id = chooseId.get(i);
                String pid = chooseFidMap.get(id);
                String nameId = cookIdMap.get(id);
                String name = cookMap.get(nameId);
                datas.add(new ThirdCategoryValue(Integer.parseInt(id), name, nameId, Integer.parseInt(pid)));
            }
            thirdAdapter.notifyDataSetChanged();
        }

        // BigPhotoActivity returns the one-based id from the thumbnail tap. photoList and
        // photoFileList drop index id - 1, and that file's id leaves filePicids and picidList.
        // photo_ll drops the child at index id itself. When the last thumbnail goes, the upload
        // hint comes back.
        if (requestCode == 500 && resultCode == RESULT_OK) {
            int position = data.getIntExtra("id", -1);
            if (position != -1) {
                photoList.remove(position - 1);
                picidList.remove(filePicids.remove(photoFileList.remove(position - 1)));
                photo_ll.removeViewAt(position);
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
     * Lists datas as fname-name rows, each with a delete icon. The delete handler captures the row
     * position at bind time, and notifyDataSetChanged rebinds every row, so positions are current
     * after each removal. Emptying the list swaps back to the placeholder text.
     */
    private class ThirdAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public ThirdCategoryValue getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            VH vh = null;
            if (convertView == null) {
                convertView = mBaseActivity.getLayoutInflater().inflate(R.layout.item_ck_third, parent, false);
                vh = new VH(convertView);

                convertView.setTag(vh);
            } else {
                vh = (VH) convertView.getTag();
            }

            ThirdCategoryValue item = getItem(position);

            vh.name.setText(item.getFname() + "-" + item.getName());

            vh.del.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    datas.remove(position);
                    if (datas.size() == 0) {
                        third_ll.setVisibility(View.GONE);
                        ck_mealcontent_tv.setVisibility(View.VISIBLE);
                    }
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

        /**
         * Row holder stored in the view's tag, so recycled rows skip the findViewById lookups.
         */
        class VH {
            TextView name;

            ImageView del;

            public VH(View convertView) {
                name = (TextView) convertView.findViewById(R.id.name_tv);
                del = (ImageView) convertView.findViewById(R.id.del_iv);

            }
        }
    }


}
