/*
 * Runs the booking screen for one home service: the user picks a start time, an address, and
 * either aunts or a company, can attach photos, and then posts an order before moving on to
 * PayActivity. The AMap view centres on the device fix or on the chosen address, and getAuntList
 * draws aunt and company markers around lats/lots; tapping a marker adds to the selection. Photos
 * pass through three chained calls: an upload token, the upload itself, then registration, which
 * yields a file id. Shared fields chooseAuntList, chooseCompany, addressid, book_type and
 * canChoose decide what may be picked, and setPayEnable re-checks the pay button after each
 * change.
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
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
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
import com.fenrotix.uncleserver.params.BaseParam;
import com.fenrotix.uncleserver.params.BookingParams;
import com.fenrotix.uncleserver.params.CanBookAuntListParam;
import com.fenrotix.uncleserver.params.UploadFilePathParams;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.BookResult;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.view.Dialog.PhotoPickerDialog;
import com.fenrotix.uncleserver.view.Dialog.ServeChooseDialog;
import com.fenrotix.uncleserver.view.Dialog.WebDialog;
import com.fenrotix.uncleserver.view.Mine.PlaceActivity;
import com.fenrotix.uncleserver.view.base.BaseActivity;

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
 * Acts as the map's LocationSource so AMap calls activate and deactivate to start and stop
 * positioning, receives fixes as the AMapLocationListener, and gets clear() from ServeChooseDialog
 * when that dialog resets the selection.
 */
public class ServeTwoActivity extends BaseActivity implements LocationSource, AMapLocationListener, ServeChooseDialog.CallBackListener {
    private RelativeLayout wkhour_rl;
    public TextView day;
    public TextView month;
    public TextView hour;
    public TextView min;
    public ImageView back;
    public ImageView daydown;
    public ImageView hourdown;
    public ImageView mindown;
    public ImageView monthdown;
    public ImageView upday;
    public ImageView uphour;
    public ImageView upmin;
    public ImageView upmonth;
    private ServeChooseDialog serveChooseDialog;
    /**
     * These hold the default time strings from CommonUtils.getNewTime only; after initViews the
     * steppers and booking read and write the month, day, hour and min TextViews instead.
     */
    private String days;
    private String hours;
    private String mins;
    private String months;
    /**
     * Copied from the current Address; when it is 1 and neither an aunt nor a company is chosen,
     * the pay click shows a toast instead of calling booking.
     */
    private int fast_state;
    private String curYear;
    /**
     * "1" is a normal booking, where aunts or a company must be chosen; "2" is a fast booking,
     * which sends man and woman counts and a tip instead; getIntentData replaces this from the
     * intent.
     */
    private String book_type = "1";
    private RelativeLayout chooseaunt_rl, upload_rl, hour_rl, day_rl, min_rl, month_rl, type_rl, tip_price_rl; //选择阿姨区域
    private LinearLayout photo_ll;
    private LinearLayout chooseaunt_ll;  //选择后的头像
    private TextView explain_tv;    //说明
    private TextView title_tv;
    private EditText remark_et;
    private RelativeLayout feast_table_rl;
    private EditText feast_tablenum_et;
    private TextView chooseaunt_tv;
    private TextView upload;
    private TextView price_tv;
    private EditText price_et, tip_price_et;

    //紧急预约阿姨个数相关
    private RelativeLayout helpcount_rl;
    private int m_count;
    private TextView mancount_tv, womancount_tv;
    private ImageView man_up_iv, man_down_iv, woman_up_iv, womandown_iv;
    private int w_count;

    private WebDialog webDialog;
    private TextView wkday, wkhour;
    private RelativeLayout time_rl;
    //定位
    private Marker locationMarker;
    /**
     * Point passed to reverse geocoding; set from a location fix and from each finished camera
     * move.
     */
    private LatLonPoint searchLatlonPoint;
    private GeocodeSearch geocoderSearch;
    /**
     * When either flag is true, the next finished camera move skips geoAddress; both are reset to
     * false after every finish.
     */
    private boolean isInputKeySearch = false;
    private boolean isItemClickAction;
    /**
     * Set by activate and cleared by deactivate; onLocationChanged ignores fixes while it is null.
     */
    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    /**
     * The pin for the chosen address; the old one is removed before a new one is added so only one
     * address pin is tracked.
     */
    private Marker mLocationMarker;
    private ImageView wk_up, wk_down, wkhour_down, wkhour_up;
    private ImageView normal_iv, fastbook_iv;
    private View help_shu_v;
    private MapView mapView;
    private AMap aMap;
    private TextView multiple_tv;   //多个需求提示
    /**
     * The handlers keep a company and aunts apart: picking a company clears chooseAuntList, and
     * picking aunts sets chooseCompany to null.
     */
    private Company chooseCompany;
    private Aunt chooseAunt;
    private List<Aunt> chooseAuntList;
    /**
     * Aunt passed in by the caller; when canChoose is 1 a new address resets the selection back to
     * just this aunt.
     */
    private Aunt noChangeAunt;  //单个阿姨详情点进来的阿姨
    public String serverid;
    private String title;
    private TextView wkhour_tv;
    public TextView realplace;
    public TextView placetitle;
    public RelativeLayout place_rl;
    public TextView setaddress;
    private Address address;
    /**
     * Stays null until an address arrives; setPayEnable disables paying in both booking modes
     * while it is null.
     */
    private String addressid;
    /**
     * Centre of the aunt search, sent as text to canBookListMap; taken from the address, or from
     * the location fix while no address is set.
     */
    private double lats;
    private double lots;
    /**
     * photoList and photoFileList are parallel by position, and BigPhotoActivity reports a 1-based
     * position into them for removal.
     */
    private List<ImageView> photoList;
    private List<File> photoFileList;
    private TextView pay_tv;
    /**
     * 0 shows the photo upload row; any other value hides it, and the default when the extra is
     * absent is 1.
     */
    private int needpic;    //是否需要图片
    private TextView type_tv;
    private PhotoPicker mPhotoPicker;
    private PhotoPickerDialog mDialog;
    private List<Aunt> auntList;
    private List<Company> companyList;
    private ProgressDialog progDialog = null;
    /**
     * Comma-joined file ids; doUploadFilePath appends to it as uploads finish, and booking
     * rebuilds it from picidList when photos exist.
     */
    private StringBuilder picids = new StringBuilder();
    /**
     * File ids in the order their uploads finished; booking joins these into picids.
     */
    private List<String> picidList = new ArrayList<>();
    /**
     * Maps each picked file to its file id so a photo removed in BigPhotoActivity can also drop
     * its id from picidList.
     */
    private Map<File, String> filePicids = new HashMap<>();
    /**
     * True until the first file id is appended, so the comma goes only between ids.
     */
    private boolean isFirstAdd = true;
    /**
     * Set in getIntentData: an "aunt" extra gives 1 and a "company" extra gives 2; the company
     * check runs last, so it wins when both are present.
     */
    private int canChoose = 0;  //0：都可选，1：只能选阿姨，2：只能选公司

    /**
     * Sets the layout and hands the saved state to the MapView before init(), because init() needs
     * mapView.getMap(); then styles the location dot, keeps the keyboard hidden, asks for missing
     * permissions and binds every view field.
     */
    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_serve_two);
        mapView = (MapView) findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);// 此方法是必须调用
        init();
        // The location dot uses the serve_map icon with a transparent accuracy circle: zero stroke
        // width, transparent stroke and transparent fill.
        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.serve_map));
        myLocationStyle.strokeColor(android.R.color.transparent);//设置定位蓝点精度圆圈的边框颜色
        myLocationStyle.strokeWidth(0);
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);
        aMap.setMyLocationStyle(myLocationStyle);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The missing permissions are asked for together in one request with code 2.
        List<String> permissions = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(mBaseActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.CAMERA);
        }

        // Storage is requested only from API 16 on, the level at which READ_EXTERNAL_STORAGE
        // exists as a permission.
        if (ContextCompat.checkSelfPermission(mBaseActivity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (!permissions.isEmpty()) {
            ActivityCompat.requestPermissions(mBaseActivity, permissions.toArray(new String[permissions.size()]), 2);
        }
        back = (ImageView) findViewById(R.id.back_iv);

        upmonth = (ImageView) findViewById(R.id.upmonth_iv);
        monthdown = (ImageView) findViewById(R.id.monthdown_iv);
        upday = (ImageView) findViewById(R.id.upday_iv);
        daydown = (ImageView) findViewById(R.id.daydown_iv);
        uphour = (ImageView) findViewById(R.id.uphour_iv);
        hourdown = (ImageView) findViewById(R.id.hourdown_iv);
        upmin = (ImageView) findViewById(R.id.upmin_iv);
        mindown = (ImageView) findViewById(R.id.mindown_iv);
        wk_up = (ImageView) findViewById(R.id.help_up_iv);
        wk_down = (ImageView) findViewById(R.id.help_down_iv);
        wkhour_up = (ImageView) findViewById(R.id.help_hourup_iv);
        wkhour_down = (ImageView) findViewById(R.id.help_hourdown_iv);
        explain_tv = (TextView)findViewById(R.id.explain_tv);
        month = (TextView) findViewById(R.id.month_tv);
        day = (TextView) findViewById(R.id.day_tv);
        hour = (TextView) findViewById(R.id.hour_tv);
        min = (TextView) findViewById(R.id.min_tv);
        placetitle = (TextView) findViewById(R.id.placetitle_tv);
        realplace = (TextView) findViewById(R.id.realplace_tv);
        setaddress = (TextView) findViewById(R.id.setaddress_tv);
        wkday = (TextView) findViewById(R.id.help_timecontent_tv);
        wkhour = (TextView) findViewById(R.id.help_hourcontent_tv);
        pay_tv = (TextView) findViewById(R.id.pay_tv);
        chooseaunt_ll = (LinearLayout) findViewById(R.id.chooseaunt_ll);
        title_tv = (TextView) findViewById(R.id.title_tv);
        wkhour_rl = (RelativeLayout) findViewById(R.id.wkhour_rl);
        wkhour_tv = (TextView) findViewById(R.id.help_timehour_tv);
        feast_table_rl = (RelativeLayout) findViewById(R.id.feast_table_rl);
        feast_tablenum_et = (EditText) findViewById(R.id.feast_tablenum_et);
        remark_et = (EditText) findViewById(R.id.remark_et);
        chooseaunt_tv = (TextView) findViewById(R.id.chooseaunt_tv);
        multiple_tv = (TextView) findViewById(R.id.multiple_tv);
        help_shu_v = findViewById(R.id.help_shu_v);
        place_rl = (RelativeLayout) findViewById(R.id.place_rl);
        helpcount_rl = (RelativeLayout) findViewById(R.id.helpcount_rl);
        chooseaunt_rl = (RelativeLayout) findViewById(R.id.chooseaunt_rl);

        man_up_iv = (ImageView) findViewById(R.id.man_up_iv);
        mancount_tv = (TextView) findViewById(R.id.mancount_tv);
        man_down_iv = (ImageView) findViewById(R.id.man_down_iv);

        woman_up_iv = (ImageView) findViewById(R.id.woman_up_iv);
        womancount_tv = (TextView) findViewById(R.id.womancount_tv);
        womandown_iv = (ImageView) findViewById(R.id.womandown_iv);
        normal_iv = (ImageView) findViewById(R.id.normal_iv);
        fastbook_iv = (ImageView) findViewById(R.id.fastbook_iv);
        price_et = (EditText) findViewById(R.id.price_et);
        upload_rl = (RelativeLayout) findViewById(R.id.upload_rl);
        upload = (TextView) findViewById(R.id.upload_tv);
        photo_ll = (LinearLayout) findViewById(R.id.photo_ll);
        time_rl = (RelativeLayout) findViewById(R.id.time_rl);
        day_rl = (RelativeLayout) findViewById(R.id.day_rl);
        min_rl = (RelativeLayout) findViewById(R.id.min_rl);
        hour_rl = (RelativeLayout) findViewById(R.id.hour_rl);
        month_rl = (RelativeLayout) findViewById(R.id.month_rl);
        type_rl = (RelativeLayout) findViewById(R.id.type_rl);
        tip_price_rl = (RelativeLayout) findViewById(R.id.tip_price_rl);
        tip_price_et = (EditText)findViewById(R.id.tip_price_et);
        type_tv = (TextView) findViewById(R.id.hour_type_tv);
        CommonUtils.setPricePoint(tip_price_et);
        price_tv = (TextView) findViewById(R.id.price_tv);
    }

    /**
     * Reads serverid, title, book_type and needpic, then turns an "aunt" or "company" extra into
     * the locked selection that canChoose records.
     */
    @Override
    protected void getIntentData() {
        super.getIntentData();
        serverid = getIntent().getStringExtra("serverid");
        title = getIntent().getStringExtra("title");
        book_type = getIntent().getStringExtra("book_type");
        needpic = getIntent().getIntExtra("needpic", 1);
        // A missing book_type falls back to "1", so later book_type.equals calls do not hit null.
        if (book_type == null){
            book_type = "1";
        }
        // The list is created here before any aunt is added; the rest of the class calls size()
        // and clear() on it without null checks.
        chooseAuntList = new ArrayList<>();
        //单个阿姨
        Serializable aunt = getIntent().getSerializableExtra("aunt");
        // A ListAunt already carries a numeric id, so its fields go straight into an Aunt, which
        // seeds chooseAuntList and restricts choosing to aunts.
        if (aunt != null && aunt instanceof ListAunt) {
            ListAunt listAunt = (ListAunt) aunt;
            noChangeAunt = new Aunt(listAunt.getAuntid(), listAunt.getPicurl(), listAunt.getName(), listAunt.getOrigin_place(), listAunt.getScore(), listAunt.getAge());
            chooseAuntList.add(noChangeAunt);
            canChoose = 1;
        }
        if (aunt != null && aunt instanceof AuntDetail) {
            AuntDetail auntDetail = (AuntDetail) aunt;
            // AuntDetail carries the id as text, so Integer.parseInt is used and a non-numeric id
            // throws NumberFormatException; the age is turned into text with + "".
            noChangeAunt = new Aunt(Integer.parseInt(auntDetail.getAuntid()), auntDetail.getAvatarurl(), auntDetail.getName(), auntDetail.getOrigin_place(), auntDetail.getScore(), auntDetail.getAge() + "");
            chooseAuntList.add(noChangeAunt);
            canChoose = 1;
        }
        //单个公司
        CompanyDetail companyDetail = (CompanyDetail) getIntent().getSerializableExtra("company");
        // The "company" extra is cast to CompanyDetail, so a value of another type throws
        // ClassCastException; when present it becomes the chosen Company and only companies may be
        // chosen.
        if (companyDetail != null) {
            chooseCompany = new Company(companyDetail.getCompanyid(), companyDetail.getLogo_url(), companyDetail.getName());
            canChoose = 2;
        }
    }

    /**
     * Builds the on-screen state from the intent data: the photo row, avatars of any locked aunt
     * or company, the dialogs, the default time, rows for each service, the booking mode and the
     * price unit, and finally a request for the default address.
     */
    @Override
    protected void initViews() {
        super.initViews();
        photoList = new ArrayList<>();
        photoFileList = new ArrayList<>();

        if (needpic == 0) {
            upload_rl.setVisibility(View.VISIBLE);
        } else {
            upload_rl.setVisibility(View.GONE);
        }
        // A locked aunt hides the type row and the hint, and shows one 75×75 pixel round avatar
        // loaded by Glide with the default image while loading and on error.
        if (noChangeAunt != null) {
            type_rl.setVisibility(View.GONE);
            multiple_tv.setVisibility(View.GONE);
            chooseaunt_ll.setVisibility(View.VISIBLE);
            chooseaunt_ll.removeAllViews();
            ImageViewPlus imageViewPlus = new ImageViewPlus(ServeTwoActivity.this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(75, 75);
            layoutParams.setMargins(7, 0, 0, 0);
            imageViewPlus.setLayoutParams(layoutParams);
            Glide.with(ServeTwoActivity.this).load(noChangeAunt.getAvatarurl()).transform(new GlideCircleTransform(mBaseActivity)).error(R.mipmap.avataurl_default).placeholder(R.mipmap.avataurl_default).into(imageViewPlus);
            chooseaunt_ll.addView(imageViewPlus);
        }
        // A locked company shows its round logo followed by a TextView with its name in the same
        // row.
        if (chooseCompany != null) {
            type_rl.setVisibility(View.GONE);
            multiple_tv.setVisibility(View.GONE);
            chooseaunt_ll.setVisibility(View.VISIBLE);
            ImageViewPlus imageViewPlus = new ImageViewPlus(ServeTwoActivity.this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(75, 75);
            layoutParams.setMargins(7, 0, 0, 0);
            imageViewPlus.setLayoutParams(layoutParams);
            Glide.with(ServeTwoActivity.this).load(chooseCompany.getLogourl()).transform(new GlideCircleTransform(mBaseActivity)).error(R.mipmap.avataurl_default).placeholder(R.mipmap.avataurl_default).into(imageViewPlus);
            chooseaunt_ll.addView(imageViewPlus);
            TextView textView = new TextView(ServeTwoActivity.this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(7, 0, 0, 0);
            textView.setLayoutParams(params);
            textView.setText(chooseCompany.getName());
            chooseaunt_ll.addView(textView);
        }
        serveChooseDialog = new ServeChooseDialog(ServeTwoActivity.this, this);
        progDialog = new ProgressDialog(ServeTwoActivity.this);
        // webDialog gets serverid so the explanation it shows matches this service.
        webDialog = new WebDialog(ServeTwoActivity.this, serverid);
        //默认时间
        String[] Time = CommonUtils.getNewTime(serverid);
        months = Time[0];
        days = Time[1];
        hours = Time[2];
        mins = Time[3];
        curYear = Time[4];
        month.setText("" + months);
        day.setText("" + days);
        hour.setText("" + hours);
        min.setText("" + mins);

        if (title != null) {
            title_tv.setText(this.title);
        }

        // serverid must not be null here. Service "6" hides the hours-per-day row and service "5"
        // hides the table count row; booking sends day_time only for "5" and thing_count only for
        // "6".
        if (serverid.equals("6")) {
            wkhour_rl.setVisibility(View.GONE);
            wkhour_tv.setVisibility(View.GONE);
            help_shu_v.setVisibility(View.GONE);
        }
        if (serverid.equals("5")) {
            feast_table_rl.setVisibility(View.GONE);
        }
        // A fast booking starts with the fast toggle selected, the aunt chooser hidden and the tip
        // row shown; a normal booking hides both the count row and the tip row.
        if (book_type.equals("2")) {
            fastbook_iv.setSelected(true);
            normal_iv.setSelected(false);
            chooseaunt_rl.setVisibility(View.GONE);
            tip_price_rl.setVisibility(View.VISIBLE);
        } else {
            fastbook_iv.setSelected(false);
            normal_iv.setSelected(true);
            helpcount_rl.setVisibility(View.GONE);
            tip_price_rl.setVisibility(View.GONE);
        }
        // Service "5" is priced per hour and every other service per day, so the price label and
        // unit text change together.
        if (serverid.equals("5")) {
            price_tv.setText("单价(小时)");
            type_tv.setText("元/小时");
        } else {
            price_tv.setText("单价(天)");
            type_tv.setText("元/天");
        }
        // The prompt to set an address stays hidden until getAddress answers; a null default
        // address shows it, and a real one goes to initAddress.
        setaddress.setVisibility(View.GONE);
        CommonUtils.getAddress(this, serverid, new CommonUtils.SetDefaultAddressInterface() {
            @Override
            public void setDefaultAddress(Address mAddress) {
                if (mAddress != null) {
                    initAddress(mAddress);
                } else {
                    setaddress.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Applies a default address without touching the current selection: stores its id and
     * fast_state, parses its latitude and longitude text (non-numeric text throws
     * NumberFormatException), moves to zoom 16, redraws the pin, then reloads markers and
     * re-checks the pay button.
     */
    private void initAddress(Address mAddress) {
        address = mAddress;
        realplace.setVisibility(View.VISIBLE);
        placetitle.setVisibility(View.VISIBLE);
        setaddress.setVisibility(View.GONE);
        addressid = address.getAddressid();
        realplace.setText(address.getAddressdetail());
        placetitle.setText(address.getAddressname());
        lats = Double.parseDouble(address.getLatitude());
        lots = Double.parseDouble(address.getLongitude());
        fast_state = address.getFast_state();
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                new LatLng(lats, lots), 16));
        LatLng latLng = new LatLng(lats, lots);
        // aMap.clear removes every marker, aunt and company ones included, so getAuntList is
        // called afterwards to draw them again around the new point.
        aMap.clear();// 清理地图
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));// 移动地图的中心点到当前位置
        if (null != mLocationMarker) {
            mLocationMarker.remove();// 清理图标
        }
        mLocationMarker = aMap.addMarker(new MarkerOptions().position(latLng)// 定位位置设置
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.place_logo)));// 设置自定义样图标
        getAuntList();
        setPayEnable();
    }

    /**
     * Lowers the month only while it is above the current one; Calendar.MONTH counts from 0, hence
     * the +1. With March as the current month, a shown 5 becomes 4 and a shown 3 stays 3.
     */
    private void downMonthNum() {
        int m = Integer.parseInt(month.getText().toString());
        if (m > Calendar.getInstance().get(Calendar.MONTH) + 1) {
            m = m - 1;
            if (m < 1) {
                m = 1;
            }
            month.setText("" + m + "");
        }
    }

    /**
     * First raises a day below today to today when the current month is shown, then steps down
     * while the day is after today or the month is later. With today being the 10th of the shown
     * month, 7 becomes 10 and 12 becomes 11; in a later month, 1 stays at 1.
     */
    private void downDayNum() {
        int d = Integer.parseInt(day.getText().toString());
        int m = Integer.parseInt(month.getText().toString());
        if (d < Calendar.getInstance().get(Calendar.DATE) && m == Calendar.getInstance().get(Calendar.MONTH) + 1) {
            d = Calendar.getInstance().get(Calendar.DATE);
        }
        if (d > Calendar.getInstance().get(Calendar.DATE) || m > Calendar.getInstance().get(Calendar.MONTH) + 1) {
            d = d - 1;
            if (d < 1) {
                d = 1;
            }
        }
        day.setText("" + d + "");
    }


    /**
     * Steps the day forward and wraps to 1 past the month length: 31 for January, March, May,
     * July, August, October and December, 28 for February, 30 otherwise. In the current month a
     * wrapped day below today is raised to today: today the 20th, shown 30 in a 30-day month gives
     * 31, then 1, then 20.
     */
    private void upDay() {
        int d = Integer.parseInt(day.getText().toString());
        int m = Integer.parseInt(month.getText().toString());
        d = d + 1;
        if (m == 1 || m == 3 || m == 5 || m == 7 || m == 8 || m == 10 || m == 12) {
            if (d == 32) {
                d = 1;
            }
        } else if (m == 2) {
            if (d == 29) {
                d = 1;
            }
        } else {
            if (d == 31) {
                d = 1;
            }
        }
        if (d < Calendar.getInstance().get(Calendar.DATE) && m == Calendar.getInstance().get(Calendar.MONTH) + 1) {
            d = Calendar.getInstance().get(Calendar.DATE);
        }
        day.setText("" + d + "");
    }

    /**
     * Wires every click: steppers call the small up and down helpers, the time rows open
     * TimePickerView, and the mode toggles, chooser, address row and pay button drive the
     * selection and booking flow.
     */
    @Override
    protected void addListeners() {
        super.addListeners();
        wkhour_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.showDayDialog(ServeTwoActivity.this, wkhour, 1, 12);
            }
        });
        // Builds the picker's start value from the current month, day, hour and minute fields in
        // the current year; the range runs from now to roughly one month ahead.
        month_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //时间格式化函数
                Calendar selectedDate = Calendar.getInstance();
                //选中的时间
                int year = selectedDate.get(Calendar.YEAR);
                int month1 = Integer.parseInt(month.getText().toString());
                int day1 = Integer.parseInt(day.getText().toString());
                int hour1 = Integer.parseInt(hour.getText().toString());
                int min1 = Integer.parseInt(min.getText().toString());
                // Calendar months are 0-based, so the shown month is lowered by one before set.
                selectedDate.set(year, month1 - 1, day1, hour1, min1);
                //时间选择器
                //起始时间
                Calendar startDate = Calendar.getInstance();
                //终止时间
                Calendar endDate = Calendar.getInstance();
                int month2 = endDate.get(Calendar.MONTH) + 1;
                int year2 = endDate.get(Calendar.YEAR);
                // In December, month2 is 12, so the end date is moved to January (Calendar month
                // 0) of the next year. For example, 15 December gives an end of 15 January; on 10
                // March (MONTH 2), month2 is 3 and the end is 10 April.
                if (month2 == 12) {
                    year2++;
                    month2 = 0;
                }
                endDate.set(year2, month2, endDate.get(Calendar.DAY_OF_MONTH));
                TimePickerView pvTime = new TimePickerView.Builder(ServeTwoActivity.this, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // The text from getTimeFormat is split on the space and then on dashes, so
                        // it must start with the date as year-month-day; index 1 is read as the
                        // month and index 2 as the day.
                        String str = CommonUtils.getTimeFormat(date, "");
                        String[] ss = str.split(" ");
                        String str1 = ss[0];
                        String[] ss1 = str1.split("-");
                        String str2 = ss1[1];
                        String str3 = ss1[2];
                        int month = Integer.parseInt(str2);
                        int day = Integer.parseInt(str3);
                        int hou = Integer.parseInt(hour.getText().toString());
                        int min1 = Integer.parseInt(min.getText().toString());
                    }
                })
                        .setType(TimePickerView.Type.MONTH_DAY)
                        .setContentSize(22)
                        .setDate(selectedDate)
                        .setRangDate(startDate, endDate)
                        .isCyclic(false)
                        .build();
                pvTime.show();
            }
        });

        // Same picker setup as the month row, with a month-and-day wheel.
        day_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //时间格式化函数
                Calendar selectedDate = Calendar.getInstance();
                //选中的时间
                int year = selectedDate.get(Calendar.YEAR);
                int month1 = Integer.parseInt(month.getText().toString());
                int day1 = Integer.parseInt(day.getText().toString());
                int hour1 = Integer.parseInt(hour.getText().toString());
                int min1 = Integer.parseInt(min.getText().toString());
                selectedDate.set(year, month1 - 1, day1, hour1, min1);
                //时间选择器
                //起始时间
                Calendar startDate = Calendar.getInstance();
                //终止时间
                Calendar endDate = Calendar.getInstance();
                int month2 = endDate.get(Calendar.MONTH) + 1;
                int year2 = endDate.get(Calendar.YEAR);
                // Without the December branch, month2 is 12 in December; Calendar is lenient by
                // default, so set rolls that to January of the next year.
                endDate.set(year2, month2, endDate.get(Calendar.DAY_OF_MONTH));
                TimePickerView pvTime = new TimePickerView.Builder(ServeTwoActivity.this, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        String str = CommonUtils.getTimeFormat(date, "");
                        String[] strs = str.split(" ");
                        String date1 = strs[0];
                        String[] s1 = date1.split("-");
                        String str3 = s1[1];
                        String str4 = s1[2];
                        int t1 = Integer.parseInt(str3);
                        int t2 = Integer.parseInt(str4);
                        int hou = Integer.parseInt(hour.getText().toString());
                        int min1 = Integer.parseInt(min.getText().toString());
                    }
                })
                        .setType(TimePickerView.Type.MONTH_DAY)
                        .setContentSize(22)
                        .setDate(selectedDate)
                        .setRangDate(startDate, endDate)
                        .isCyclic(false)
                        .build();
                pvTime.show();

            }
        });
        // Opens an hour-and-minute wheel starting from the shown time and bounded by now and about
        // one month ahead.
        hour_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              //时间格式化函数
                Calendar selectedDate = Calendar.getInstance();
                //选中的时间
                int year = selectedDate.get(Calendar.YEAR);
                int month1 = Integer.parseInt(month.getText().toString());
                int day1 = Integer.parseInt(day.getText().toString());
                int hour1 = Integer.parseInt(hour.getText().toString());
                int min1 = Integer.parseInt(min.getText().toString());
                selectedDate.set(year, month1 - 1, day1, hour1, min1);
                //时间选择器
                //起始时间
                Calendar startDate = Calendar.getInstance();
                //终止时间
                Calendar endDate = Calendar.getInstance();
                int month2 = endDate.get(Calendar.MONTH) + 1;
                int year2 = endDate.get(Calendar.YEAR);
                endDate.set(year2, month2, endDate.get(Calendar.DAY_OF_MONTH));
                TimePickerView pvTime = new TimePickerView.Builder(ServeTwoActivity.this, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        String str = CommonUtils.getTimeFormat(date, "");
                        String[] strs = str.split(" ");
                        String date1 = strs[0];
                        String time = strs[1];
                        String[] s1 = date1.split("-");
                        // The time part is split on the colon into hour and minute text, then
                        // parsed as ints.
                        String[] s = time.split("\\:");
                        String hour = s[0];
                        String min = s[1];
                        int hour3 = Integer.parseInt(hour);
                        int min5 = Integer.parseInt(min);
                    }
                })
                        .setType(TimePickerView.Type.HOURS_MINS)
                        .setContentSize(22)
                        .setDate(selectedDate)
                        .setRangDate(startDate, endDate)
                        .isCyclic(false)
                        .build();

                pvTime.show();
            }
        });
        min_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //时间格式化函数
                Calendar selectedDate = Calendar.getInstance();
                //选中的时间
                int year = selectedDate.get(Calendar.YEAR);
                int month1 = Integer.parseInt(month.getText().toString());
                int day1 = Integer.parseInt(day.getText().toString());
                int hour1 = Integer.parseInt(hour.getText().toString());
                int min1 = Integer.parseInt(min.getText().toString());
                selectedDate.set(year, month1 - 1, day1, hour1, min1);
                //时间选择器
                //起始时间
                Calendar startDate = Calendar.getInstance();
                //终止时间
                Calendar endDate = Calendar.getInstance();
                int month2 = endDate.get(Calendar.MONTH) + 1;
                int year2 = endDate.get(Calendar.YEAR);
                endDate.set(year2, month2, endDate.get(Calendar.DAY_OF_MONTH));

                TimePickerView pvTime = new TimePickerView.Builder(ServeTwoActivity.this, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        String str = CommonUtils.getTimeFormat(date, "");
                        String[] strs = str.split(" ");
                        String date1 = strs[0];
                        String time = strs[1];
                        String[] s1 = date1.split("-");
                        String[] s = time.split("\\:");
                        String hour = s[0];
                        String min = s[1];
                        int hour3 = Integer.parseInt(hour);
                        int min5 = Integer.parseInt(min);
                    }
                })
                        .setType(TimePickerView.Type.HOURS_MINS)
                        .setContentSize(22)
                        .setDate(selectedDate)
                        .setRangDate(startDate, endDate)
                        .isCyclic(false)
                        .build();

                pvTime.show();
            }
        });
        // The picker is built once, with cropping on, and returns Files. Each picked file is added
        // to photoFileList, shown through doUpImage, and uploaded through getUploadToken; both
        // work from the same picked file, not from the compressed copy.
        upload_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPhotoPicker == null) {
                    mPhotoPicker = new PhotoPicker(mBaseActivity);
                    mPhotoPicker.enableCrop(true);
                    mPhotoPicker.setReturnType(IPhotoPicker.ReturnType.File);
                    mPhotoPicker.setOnBitmapListener(new IPhotoPicker.BitmapListener() {
                        @Override
                        public void getBitmap(Bitmap b) {
                        }

                        @Override
                        public void getFile(File file) {
                            photoFileList.add(file);
                            doUpImage(file);
                            getUploadToken(file, ServeTwoActivity.this);
                        }
                    });
                }
                // The dialog is created once and reused for later taps.
                if (mDialog == null) {
                    mDialog = new PhotoPickerDialog(mBaseActivity, mPhotoPicker);
                    mDialog.show();
                } else {
                    mDialog.show();
                }
            }
        });
        // Acts only when the fast toggle is not yet selected. It switches book_type to "2", shows
        // the counts and the tip, hides the aunt chooser, and calls setPayEnable because fast mode
        // needs only an address.
        fastbook_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!fastbook_iv.isSelected()) {
                    book_type = "2";
                    fastbook_iv.setSelected(true);
                    normal_iv.setSelected(false);
                    helpcount_rl.setVisibility(View.VISIBLE);
                    chooseaunt_rl.setVisibility(View.GONE);
                    tip_price_rl.setVisibility(View.VISIBLE);
                    setPayEnable();
                }
            }
        });

        // Switches back to "1": shows the chooser, hides counts and tip, and re-checks paying,
        // which now also needs an aunt or company.
        normal_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!normal_iv.isSelected()) {
                    book_type = "1";
                    fastbook_iv.setSelected(false);
                    normal_iv.setSelected(true);
                    helpcount_rl.setVisibility(View.GONE);
                    chooseaunt_rl.setVisibility(View.VISIBLE);
                    tip_price_rl.setVisibility(View.GONE);
                    setPayEnable();
                }
            }
        });
        // Man and woman counts grow without an upper bound and go down to 0, unlike the other
        // steppers, which stop at 1.
        man_up_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upNum(mancount_tv);
            }
        });
        man_down_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downNumToZero(mancount_tv);
            }
        });
        woman_up_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upNum(womancount_tv);
            }
        });
        womandown_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downNumToZero(womancount_tv);
            }
        });
        // The web dialog is sized to the full display width and height before it is shown.
        explain_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Window dialogWindow = webDialog.getWindow();
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.width = getWindowManager().getDefaultDisplay().getWidth();
                lp.height = getWindowManager().getDefaultDisplay().getHeight();
                dialogWindow.setAttributes(lp);
                webDialog.show();
            }
        });
        // Both choosing paths need an address first. canChoose 0 opens ServeChooseDialog with the
        // coordinates, serverid and the current aunts or company, passing null for an empty
        // selection; canChoose 1 opens ChooseAuntActivity with request 200; canChoose 2 does
        // nothing.
        chooseaunt_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canChoose == 0) {
                    if (address == null) {
                        MyToast.makeText(ServeTwoActivity.this.mBaseActivity, "请先选择地址", Toast.LENGTH_SHORT).show();
                    } else {
                        serveChooseDialog.setLatitude(lats + "");
                        serveChooseDialog.setLongitude(lots + "");
                        serveChooseDialog.setServerid(serverid);
                        if (chooseAuntList.size() != 0) {
                            serveChooseDialog.setAuntList(chooseAuntList);
                        } else {
                            serveChooseDialog.setAuntList(null);
                        }
                        if (chooseCompany != null) {
                            serveChooseDialog.setChooseCompany(chooseCompany);
                        } else {
                            serveChooseDialog.setChooseCompany(null);
                        }
                        serveChooseDialog.show();
                    }
                } else if (canChoose == 1) {
                    if (address == null) {
                        MyToast.makeText(ServeTwoActivity.this.mBaseActivity, "请先选择地址", Toast.LENGTH_SHORT).show();
                    } else {
                        // The current aunts go along so the picker can show them, and the "noDel"
                        // flag is passed with the location and serverid; the answer arrives in
                        // onActivityResult with request code 200.
                        Intent intent = new Intent(ServeTwoActivity.this, ChooseAuntActivity.class);
                        if (chooseAuntList != null && chooseAuntList.size() != 0) {
                            intent.putExtra("auntList", (Serializable) chooseAuntList);
                        }
                        startActivityForResult(intent
                                .putExtra("longitude", lots + "")
                                .putExtra("latitude", lats + "")
                                .putExtra("serverid", serverid)
                                .putExtra("flag", "noDel"), 200);
                    }
                }
            }
        });
        pay_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An address with fast_state 1 rejects a booking that has neither aunts nor a
                // company; everything else goes to booking, which runs its own checks.
                if (fast_state == 1 && (chooseAuntList.size() == 0 && chooseCompany == null)){
                    MyToast.makeText(ServeTwoActivity.this, "该地址暂不支持快速下单", Toast.LENGTH_SHORT).show();
                }else {
                    booking();
                }
            }
        });

        place_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address picker opens only when checkGoLogin returns true; it gets the
                // current texts, and its answer returns under request code 100.
                if (mBaseActivity.checkGoLogin()) {
                    Intent intent = new Intent(ServeTwoActivity.this, PlaceActivity.class);
                    intent.putExtra("categoryid", serverid)
                            .putExtra("placetitle", placetitle.getText())
                            .putExtra("realplace", realplace.getText());
                    startActivityForResult(intent, 100);
                }
            }
        });

        // The hours-per-day and days steppers use upNum and downNum, so they stay at 1 or more.
        wkhour_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                upNum(wkhour);
            }
        });

        wkhour_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downNum(wkhour);
            }
        });
        wk_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                upNum(wkday);
            }
        });
        wk_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downNum(wkday);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Month plus wraps through upMonth; minus goes through downMonthNum, which will not go
        // below the current month.
        upmonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upMonth();
            }
        });
        monthdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downMonthNum();
            }
        });
        upday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upDay();
            }
        });
        daydown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downDayNum();
            }
        });
        // Hour and minute plus wrap at 24 and 60; minus uses downNum, which stops at 1.
        uphour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upHour();
            }
        });
        hourdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downNum(hour);
            }
        });
        upmin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upMin();
            }
        });
        mindown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downNum(min);
            }
        });
    }

    /**
     * Makes the displayed copy of a picked photo on the io scheduler and adds its thumbnail on the
     * main thread. Files up to 204800 bytes are passed through unchanged; larger ones are
     * downsampled, turned upright from their EXIF orientation, and saved as a JPEG in
     * Settings.TEMP_PATH.
     */
    private void doUpImage(final File file) {
        Observable.create(new Observable.OnSubscribe<File>() {
            @Override
            public void call(Subscriber<? super File> subscriber) {
                if (file.length() > 204800) {
                    //先压缩
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    /*此属性用于计算图片的宽高，不是用于获取*/
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                    //定义最大宽高
                    final int REQUIRED_SIZE = 1280;
                    // Only the bounds were decoded so far, which gives the size without loading
                    // pixels.
                    int height = options.outHeight, width = options.outWidth;
                    int scale = 1;
                    // The limit is 1280 high or 720 wide, and the smaller of the two rounded
                    // ratios is used. For a 4000 high by 3000 wide photo: 4000/1280 rounds to 3,
                    // 3000/720 rounds to 4, so the sample size is 3.
                    if (height > REQUIRED_SIZE || width > 720) {
                        //动态计算出采样率
                        final int heightRatio = Math.round((float) height / (float) REQUIRED_SIZE);
                        final int widthRatio = Math.round((float) width / (float) 720);
                        if (heightRatio < widthRatio) {
                            scale = heightRatio;
                        } else {
                            scale = widthRatio;
                        }
                    }
                    options.inSampleSize = scale;
                    options.inJustDecodeBounds = false;
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
                    // Only the EXIF values for 90, 180 and 270 degrees set an angle; any other
                    // value, or an IOException while reading, leaves the bitmap as decoded.
                    int angle = 0;
                    try {
                        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
                        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                        switch (orientation) {
                            case ExifInterface.ORIENTATION_ROTATE_90:
                                angle = 90;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_180:
                                angle = 180;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_270:
                                angle = 270;
                                break;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (angle != 0) {
                        bitmap = BitmapUtil.rotateBitmap(bitmap, angle);
                    }
                    // A random UUID name keeps each compressed copy from overwriting an earlier
                    // one; it is written as JPEG at quality 60.
                    File newFile = new File(Settings.TEMP_PATH, UUID.randomUUID() + ".jpg");
                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(newFile);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos);
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    subscriber.onNext(newFile);
                    subscriber.onCompleted();
                } else {
                    subscriber.onNext(file);
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<File>() {
            @Override
            public void call(final File localfile) {
                // The first thumbnail hides the upload prompt and shows the photo row; each
                // thumbnail is 50×50 pixels with a 22 pixel left margin.
                upload.setVisibility(View.GONE);
                photo_ll.setVisibility(View.VISIBLE);
                ImageView imageView = new ImageView(ServeTwoActivity.this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(50, 50);
                layoutParams.setMargins(22, 0, 0, 0);
                imageView.setLayoutParams(layoutParams);
                photoList.add(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is looked up when tapped, so earlier removals are taken
                        // into account; adding 1 makes it the 1-based id that onActivityResult
                        // turns back with id - 1 for request 500.
                        startActivityForResult(new Intent(ServeTwoActivity.this, BigPhotoActivity.class)
                                .putExtra("photoFile", localfile)
                                .putExtra("id", photoList.indexOf(v) + 1), 500);
                    }
                });
                photo_ll.addView(imageView);
                Glide.with(ServeTwoActivity.this.mBaseActivity).load(localfile).fitCenter().placeholder(R.mipmap.avataurl_default).error(R.mipmap.avataurl_default).into(imageView);
            }
        });
    }

    /**
     * Called by ServeChooseDialog to reset the choice: no aunts and no company, the avatar row
     * emptied and hidden, and the hint shown again.
     */
    @Override
    public void clear() {
        chooseAuntList.clear();
        chooseCompany = null;
        chooseAunt = null;
        chooseaunt_ll.removeAllViews();
        multiple_tv.setVisibility(View.VISIBLE);
        chooseaunt_ll.setVisibility(View.GONE);
    }

    /**
     * First of three upload steps: posts the access key to file/getUploadToken and, on success,
     * reads the token from the result JSON and passes it with the same file to doUpImageTo.
     */
    private void getUploadToken(final File file, final Context context) {
        Retrofit retrofit = CommonUtils.buildRetrofit("https://api.homeservice.example/api/", context);
        final GetUploadToken getUploadToken = retrofit.create(GetUploadToken.class);
        BaseParam param = new BaseParam();
        param.initAccesskey();
        getUploadToken.getUploadToken(CommonUtils.getPostMap(param)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(context, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    public String upToken;

                    @Override
                    public void onSuccess(BaseResult result) {
                        // The result string is parsed by Gson into GetUploadTokenResult, whose
                        // uptoken field carries the token.
                        upToken = new Gson().fromJson(result.getResult(), GetUploadTokenResult.class).getupToken();
                        doUpImageTo(upToken, file, context);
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
     * Second step: names the object with the time to the millisecond as yyyyMMddHHmmssSSS, then
     * "_" and a whole number from 0 to 99, and sends it through MyApplication.uploadManager. On
     * success, the "key" from the response JSON goes to doUploadFilePath; a failed upload or
     * missing key shows a failure toast.
     */
    private void doUpImageTo(final String upToken, File file, final Context context) {
        double random = Math.random() * 100;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        long nowLong = System.currentTimeMillis();
        Date date = new Date(nowLong);
        String nowTime = formatter.format(date);//格式化输出，精确度毫秒
        String key = nowTime + "_" + (int) random;
        MyApplication.uploadManager.put(file, key, upToken,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        //res包含hash、key等信息，具体字段取决于上传策略的设置
                        if (info.isOK()) {
                            try {
                                // The key is read from the response rather than taken from the one
                                // sent, and that returned key is what gets registered.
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
     * Third step: registers the stored key as file type 0, then records the returned file id in
     * picidList, in filePicids under the picked file, and in the comma-joined picids.
     */
    private void doUploadFilePath(String key1, final Context context, final File imgFile) {
        Retrofit retrofit = CommonUtils.buildRetrofit("https://api.homeservice.example/api/", context);
        UploadFilePath uploadFilePath = retrofit.create(UploadFilePath.class);
        UploadFilePathParams params = new UploadFilePathParams();
        params.setKey(key1);
        params.setFileType(0);
        params.initAccesskey();
        uploadFilePath.uploadFilePath(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {

            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(context, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        MyToast.makeText(context, "上传成功", Toast.LENGTH_SHORT).show();
                        String fileid = new Gson().fromJson(result.getResult(), DoUploadFilePathResult.class).getFileid();
                        picidList.add(fileid);
                        filePicids.put(imgFile, fileid);
                        // The comma goes before every id except the first: ids 11 then 12 give
                        // "11,12".
                        if (!isFirstAdd){
                            picids.append(",");
                        }
                        isFirstAdd = false;
                        picids.append(fileid);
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
                MyToast.makeText(context, "上传失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Gathers the form into BookingParams and posts it to order/booking. The checks run in this
     * order: a price must be entered, a service day count must be non-empty and not "0", and for
     * service "6" the table count must parse as an int; a failed check shows a toast and sends
     * nothing. On success the order info opens PayActivity and this screen finishes.
     */
    private void booking() {
        Retrofit retrofit = CommonUtils.buildRetrofit("https://api.homeservice.example/api/", mBaseActivity);
        Booking booking = retrofit.create(Booking.class);
        BookingParams params = new BookingParams();
        // MyApplication.mUserInfo must already be set, since its user id is read directly.
        params.setUserid(MyApplication.mUserInfo.getUserid() + "");
        params.setServerid(serverid);
        params.setAddressid(addressid);
        Calendar curDate = Calendar.getInstance();//获取当前日期
        // Each field is zero-padded to two digits by pad. A non-numeric field throws
        // NumberFormatException here.
        String monthselect = pad(month.getText().toString());
        String selcetdays = pad(day.getText().toString());
        String hourselect = pad(hour.getText().toString());
        String minselect = pad(min.getText().toString());
        curDate.get(Calendar.DAY_OF_MONTH);
        CommonUtils.goHometip(Integer.parseInt(hourselect), this);
        // server_time is "<year>-MM-dd HH:mm:00", with seconds fixed at zero. For example,
        // month 3, day 5, hour 9 and minute 0 give year-03-05 09:00:00. The month cannot go below
        // the current month except by wrapping past December, so a smaller month is next year.
        int year = curDate.get(Calendar.YEAR);
        // With March as the current month, a chosen month of 1 or 2 is sent in the next year,
        // while 3 to 12 stay in this year.
        if (Integer.parseInt(monthselect) < curDate.get(Calendar.MONTH) + 1) {
            year++;
        }
        params.setServer_time(year + "-" + monthselect + "-" + selcetdays + " " + hourselect + ":" + minselect + ":" + "00");
        params.setBook_type(book_type);
        params.setApp_type("1");
        // When photos were picked, picids is rebuilt from picidList so ids removed in
        // BigPhotoActivity drop out: ["11", "12"] gives "11,12".
        if (photoFileList.size() != 0 || photoFileList.size() != 0) {
            picids = new StringBuilder();
            for (int i = 0; i < picidList.size(); i++) {
                picids.append(picidList.get(i));
                if (i != picidList.size() - 1){
                    picids.append(",");
                }
            }
            params.setPicids(picids.toString());
        }
        if (price_et.getText().toString().equals("")) {
            MyToast.makeText(ServeTwoActivity.this, "请输入单价", Toast.LENGTH_SHORT).show();
            return;
        }
        params.setPrice(price_et.getText().toString());
        // Chosen aunts are sent as aunt_type "1" with their ids joined by commas, so aunts 3 and 8
        // give "3,8".
        if (chooseAuntList.size() != 0) {
            params.setAunt_type("1");
            StringBuilder auntids = new StringBuilder();
            for (int i = 0; i < chooseAuntList.size(); i++) {
                auntids.append(chooseAuntList.get(i).getAuntid());
                if (i != chooseAuntList.size() - 1){
                    auntids.append(",");
                }
            }
            params.setAuntids(auntids.toString());
        }
        // A company is sent as aunt_type "2" with its id; this runs after the aunt branch, so it
        // replaces any aunt values.
        if (chooseCompany != null) {
            params.setAunt_type("2");
            params.setAuntids(chooseCompany.getCompanyid() + "");
        }
        // Man and woman counts go only with a fast booking, and only when their text is not empty.
        if (book_type.equals("2")) {
            if (!CommonUtils.isEmpty(mancount_tv.getText().toString())) {
                params.setM_count(mancount_tv.getText().toString());
            }

            if (!CommonUtils.isEmpty(womancount_tv.getText().toString())) {
                params.setW_count(womancount_tv.getText().toString());
            }
        }
        // The tip is trimmed and sent only for a fast booking with a non-blank entry.
        if (book_type.equals("2") && !tip_price_et.getText().toString().trim().equals(""))
        params.setTip_price(tip_price_et.getText().toString().trim());
        if (!remark_et.getText().toString().trim().equals("")) {
            params.setBook(remark_et.getText().toString());
        }
        // The day count acts as the last gate: expect_time, the service-specific fields and the
        // request itself all sit inside this branch.
        if (!wkday.getText().toString().equals("") && !wkday.getText().toString().equals("0")) {
            params.setExpect_time(wkday.getText().toString());
            if (serverid.equals("5")) {
                params.setDay_time(wkhour.getText().toString());
            }
            if (serverid.equals("6")) {
                String num = feast_tablenum_et.getText().toString();
                // The number is parsed only to check it; the text is sent as typed, so "3" passes
                // while "3a" or an empty field stops the booking.
                try {
                    Integer.parseInt(num);
                } catch (Exception e) {
                    MyToast.makeText(ServeTwoActivity.this, "请输入正确的桌数", Toast.LENGTH_SHORT).show();
                    return;
                }
                params.setThing_count(num);
            }
            // The access key is set last, after every field is filled, and just before the form
            // map is built.
            params.initAccesskey();
            booking.booking(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
                @Override
                public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                    ResultHandler.Handle(ServeTwoActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                        @Override
                        public void onSuccess(BaseResult result) {
                            // The result JSON is parsed as BookResult; its order info and serverid
                            // go to PayActivity, and finish removes this screen so going back does
                            // not return to it.
                            BookOrderInfo info = new Gson().fromJson(result.getResult(), BookResult.class).getOrderInfo();
                            startActivity(new Intent(ServeTwoActivity.this, PayActivity.class)
                                    .putExtra("orderInfo", info)
                                    .putExtra("serverid", serverid));
                            finish();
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
                    MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            MyToast.makeText(ServeTwoActivity.this, "请输入正确的服务天数", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * This pads single-digit values with a leading zero: "7" and "07" become "07", and "12" is
     * returned as is. The text must parse as an int or this throws.
     */
    private String pad(String str) {
        int i = Integer.parseInt(str);
        if (i < 10) {
            return "0" + i;
        } else {
            return str;
        }
    }

    /**
     * Steps the minute forward from 59 to 0; non-numeric text throws NumberFormatException.
     */
    private void upMin() {
        int num = Integer.parseInt(min.getText().toString());
        num++;
        if (num == 60) {
            num = 0;
        }
        min.setText("" + num);
    }

    /**
     * Steps the hour forward from 23 to 0.
     */
    private void upHour() {
        int num = Integer.parseInt(hour.getText().toString());
        num++;
        if (num == 24) {
            num = 0;
        }
        hour.setText("" + num);
    }

    /**
     * This wraps from 12 back to 1. booking() then sends the month in the next year.
     */
    private void upMonth() {
        int num = Integer.parseInt(month.getText().toString());
        num++;
        if (num == 13) {
            num = 1;
        }
        month.setText("" + num);
    }

    /**
     * 点击加号（+）
     */
    private void upNum(TextView textView) {
        // Adds one with no upper bound; the text must parse as an int.
        int num = Integer.parseInt(textView.getText().toString());
        textView.setText((num + 1) + "");
    }

    /**
     * 点击减号（-）
     */
    private void downNum(TextView textView) {
        // Subtracts one but stops at 1, so 1 stays 1.
        int num = Integer.parseInt(textView.getText().toString());
        num = num - 1;
        if (num < 1) {
            num = 1;
        }
        textView.setText(num + "");
    }

    /**
     * Subtracts one but stops at 0, for the man and woman counts.
     */
    private void downNumToZero(TextView textView) {
        int num = Integer.parseInt(textView.getText().toString());
        num = num - 1;
        if (num < 0) {
            num = 0;
        }
        textView.setText(num + "");
    }


    /**
     * 初始化AMap对象
     */
    private void init() {
        // Gets the map only once and configures it, then creates the geocoder. The marker click
        // listener is registered only when book_type equals "1" at the moment init runs; the
        // camera listener is always registered.
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }
        geocoderSearch = new GeocodeSearch(this);
        if (book_type.equals("1")) {
            //点击事件
            aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    // Marker taps do nothing but show a toast until an address is set.
                    if (address == null) {
                        MyToast.makeText(ServeTwoActivity.this.mBaseActivity, "请先选择地址", Toast.LENGTH_SHORT).show();
                    } else {
                        // An aunt marker is taken unless only companies are allowed. Any chosen
                        // company and its avatar are dropped first; the aunt is added with an
                        // avatar only if no aunt with the same id is already listed, so a second
                        // tap on the same aunt changes nothing.
                        if (marker.getObject() instanceof Aunt && canChoose != 2) {
                            multiple_tv.setVisibility(View.GONE);

                            chooseaunt_ll.setVisibility(View.VISIBLE);
                            if (chooseCompany != null){
                                chooseaunt_ll.removeAllViews();//   移除以前加载过的
                                chooseCompany = null;
                            }
                            chooseAunt = (Aunt) marker.getObject();
                            boolean isIn = false;
                            for (int i = 0; i < chooseAuntList.size(); i++) {
                                if (chooseAunt.getAuntid() == chooseAuntList.get(i).getAuntid()){
                                    isIn = true;
                                }
                            }
                            if (!isIn) {
                                chooseAuntList.add(chooseAunt);
                                ImageViewPlus imageViewPlus = new ImageViewPlus(ServeTwoActivity.this);
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(75, 75);
                                layoutParams.setMargins(7, 0, 0, 0);
                                imageViewPlus.setLayoutParams(layoutParams);
                                Glide.with(ServeTwoActivity.this).load(chooseAunt.getAvatarurl()).transform(new GlideCircleTransform(mBaseActivity)).error(R.mipmap.avataurl_default).placeholder(R.mipmap.avataurl_default).into(imageViewPlus);
                                chooseaunt_ll.addView(imageViewPlus);
                                setPayEnable();
                            }
                        } else if (marker.getObject() instanceof Company && canChoose == 0) {
                            if (canChoose == 0) {
                                chooseAunt = null;
                                chooseAuntList.clear();

                                chooseCompany = (Company) marker.getObject();
                                chooseaunt_ll.removeAllViews();
                                multiple_tv.setVisibility(View.GONE);
                                chooseaunt_ll.setVisibility(View.VISIBLE);
                                ImageViewPlus imageViewPlus = new ImageViewPlus(ServeTwoActivity.this);
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(75, 75);
                                layoutParams.setMargins(7, 0, 0, 0);
                                imageViewPlus.setLayoutParams(layoutParams);
                                Glide.with(ServeTwoActivity.this).load(chooseCompany.getLogourl()).transform(new GlideCircleTransform(mBaseActivity)).error(R.mipmap.avataurl_default).placeholder(R.mipmap.avataurl_default).into(imageViewPlus);
                                chooseaunt_ll.addView(imageViewPlus);
                                setPayEnable();
                            }
                        }
                    }
                    // Returning true marks the marker click as handled by this listener.
                    return true;
                }
            });
        }
        //地图移动事件
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // Reverse geocoding runs only for camera moves that did not come from a search or
                // an item click; both flags are then reset for the next move.
                if (!isItemClickAction && !isInputKeySearch) {
                    geoAddress();
                }
                searchLatlonPoint = new LatLonPoint(cameraPosition.target.latitude,
                        cameraPosition.target.longitude);
                isInputKeySearch = false;
                isItemClickAction = false;
            }

            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }
        });
    }

    /**
     * Sends an asynchronous reverse-geocode request for searchLatlonPoint within a 200 metre
     * radius, using AMap coordinates.
     */
    public void geoAddress() {
        RegeocodeQuery query = new RegeocodeQuery(searchLatlonPoint, 200,
                GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }




    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        // Hides the zoom buttons, makes this activity the location source, shows the locate
        // button, turns on the location layer, and sets the type to locate mode.
        aMap.getUiSettings().setZoomControlsEnabled(false);
        // 设置定位监听
        aMap.setLocationSource(this);
        // 设置默认定位按钮是否显示
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        // 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.setMyLocationEnabled(true);
        // 设置定位的类型为定位模式
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
    }

    /**
     * progDialog is created in initViews, so this must not run before that; the spinner can be
     * cancelled by the user.
     */
    public void showDialog() {
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(true);
        progDialog.setMessage("正在加载...");
        progDialog.show();
    }

    /**
     * Guards against null so it is harmless to call before initViews or more than once.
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
        // MapView has to get the activity lifecycle calls, so each of these overrides forwards its
        // event to mapView.
        super.onResume();
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Stopping positioning on pause means the map calls activate again, with a fresh client,
        // when it needs a fix.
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
        // Destroys the location client if deactivate has not already released it.
        mapView.onDestroy();
        //销毁定位客户端
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        // Creates a client only when none exists and asks for one high-accuracy fix; the result
        // comes back in onLocationChanged through the listener set here.
        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            mlocationClient.setLocationListener(this);
            mLocationOption.setOnceLocation(true);
            mLocationOption
                    .setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Stops and destroys the client and clears the reference, so the next activate creates a
        // new one.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    /*
     * 定位成功后回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // A successful fix centres the map at zoom 16 and, until an address is chosen, stores the
        // coordinates as lats/lots and fetches the aunt list for that point. A non-zero error code
        // is only logged.
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null
                    && amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                LatLng latLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                        latLng, 16));
                searchLatlonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
                isInputKeySearch = false;
                amapLocation.getLocationType();// 获取当前定位结果来源，如网络定位结果，详见定位类型表
                amapLocation.getLatitude();// 获取纬度
                amapLocation.getLongitude();// 获取经度
                amapLocation.getAccuracy();// 获取精度信息
                SimpleDateFormat df = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss");
                Date date = new Date(amapLocation.getTime());
                df.format(date);// 定位时间
                amapLocation.getAddress();// 地址，如果option中设置isneedaddress为false，则没有此结果，网络定位结果中会有地址信息，GPS定位不返回地址信息。
                amapLocation.getCountry();// 国家信息
                amapLocation.getProvince();// 省信息
                amapLocation.getCity();// 城市信息
                amapLocation.getDistrict();// 城区信息
                amapLocation.getStreet();// 街道信息
                amapLocation.getStreetNum();// 街道门牌号信息
                amapLocation.getCityCode();// 城市编码
                amapLocation.getAdCode();// 地区编码
                if (this.address == null) {
                    lats = amapLocation.getLatitude();
                    lots = amapLocation.getLongitude();
                    getAuntList();
                }
            } else {
                String errText = "定位失败,"
                        + amapLocation.getErrorCode() + ": "
                        + amapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }
    }

    /**
     * Posts lats, lots and serverid to order/canBookListMap, parses the result into AuntResult,
     * and draws each returned list as markers. It adds markers without clearing old ones; the
     * address handlers clear the map before calling it.
     */
    private void getAuntList() {
        Retrofit retrofit = CommonUtils.buildRetrofit("https://api.homeservice.example/api/", mBaseActivity);
        CanBookAuntList canBookAuntList = retrofit.create(CanBookAuntList.class);
        CanBookAuntListParam param = new CanBookAuntListParam();
        param.setLatitude(lats + "");
        param.setLongitude(lots + "");
        param.setServerid(serverid);
        param.initAccesskey();
        canBookAuntList.canBookAuntList(CommonUtils.getPostMap(param)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(ServeTwoActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        AuntResult auntResult = new Gson().fromJson(result.getResult(), AuntResult.class);
                        auntList = auntResult.getAuntList();
                        companyList = auntResult.getCompanyList();
                        // Each list is drawn only when present, so a missing one does not stop the
                        // other.
                        if (auntList != null) setAuntInMap(auntList);
                        if (companyList != null) setCompanyInMap(companyList);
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
     * For each company, inflates the marker layout and lets CommonUtils.loadMarkerBitmap render
     * the logo into it; the callback then adds the marker at the parsed position.
     */
    private void setCompanyInMap(List<Company> companies) {
        for (int i = 0; i < companies.size(); i++) {
            View view = View.inflate(this, R.layout.serve_companymarker, null);
            ImageViewPlus image = (ImageViewPlus) view.findViewById(R.id.company_cv);
            final Company company = companies.get(i);
            // Coordinates arrive as strings and are parsed here. A non-numeric value skips that
            // company.
            final LatLng latLng;
            try {
                latLng = new LatLng(Double.parseDouble(company.getLatitude()), Double.parseDouble(company.getLongitude()));
            } catch (RuntimeException e) {
                Log.e("ServeTwoActivity", "company marker", e);
                continue;
            }
            // latLng and company are final so the asynchronous bitmap callback can use them after
            // the loop has moved on.
            CommonUtils.loadMarkerBitmap(this, company.getLogourl(), view, image, new CommonUtils.setMarkerBitmapinterface() {
                @Override
                public void MarkerBitmap(Bitmap bitmap) {
                    drawMarkerOnMap(latLng, bitmap, company);
                }
            });
        }
    }

    /**
     * Does the same as setCompanyInMap for aunts, using the aunt marker layout and avatar; an aunt
     * with non-numeric coordinates is logged and skipped.
     */
    private void setAuntInMap(List<Aunt> list) {
        for (int i = 0; i < list.size(); i++) {
            View view = View.inflate(this, R.layout.serve_auntmarker, null);
            ImageViewPlus image = (ImageViewPlus) view.findViewById(R.id.aunt_cv);
            final Aunt aunt = list.get(i);
            final LatLng latLng;
            try {
                latLng = new LatLng(Double.parseDouble(aunt.getLatitude()), Double.parseDouble(aunt.getLongitude()));
            } catch (RuntimeException e) {
                Log.e("ServeTwoActivity", "aunt marker", e);
                continue;
            }
            CommonUtils.loadMarkerBitmap(this, aunt.getAvatarurl(), view, image, new CommonUtils.setMarkerBitmapinterface() {
                @Override
                public void MarkerBitmap(Bitmap bitmap) {
                    drawMarkerOnMap(latLng, bitmap, aunt);
                }
            });
        }
    }

    /**
     * 在地图上添加marker
     *
     * @param latLng
     */
    private Marker drawMarkerOnMap(LatLng latLng, Bitmap bitmap, Aunt aunt) {
        // Returns null without drawing when there is no map or position. The anchor at (0.5, 1.0)
        // puts the bottom centre of the icon on the coordinate, and the Aunt stored with setObject
        // lets the click listener tell aunt markers from company markers.
        if (aMap == null || latLng == null) {
            return null;
        }
        Marker marker = aMap.addMarker((new MarkerOptions())
                .anchor(0.5f,1.0f)
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap)));
        marker.setObject(aunt);
        return marker;
    }

    /**
     * Same as the aunt version, but it attaches a Company so the click listener takes the company
     * branch.
     */
    private Marker drawMarkerOnMap(LatLng latLng, Bitmap bitmap, Company company) {
        if (aMap == null || latLng == null) {
            return null;
        }
        Marker marker = aMap.addMarker((new MarkerOptions())
                .anchor(0.5f,1.0f)
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap)));
        marker.setObject(company);
        return marker;
    }

    /**
     * Gson target for the canBookListMap result; by default Gson matches the JSON keys auntList
     * and companyList to these field names.
     */
    private class AuntResult {
        private List<Aunt> auntList;

        public List<Company> getCompanyList() {
            return companyList;
        }

        public void setCompanyList(List<Company> companyList) {
            this.companyList = companyList;
        }

        private List<Company> companyList;

        public List<Aunt> getAuntList() {
            return auntList;
        }

        public void setAuntList(List<Aunt> auntList) {
            this.auntList = auntList;
        }
    }

    /**
     * Handles each request code in turn, then forwards every result to the photo picker.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 returns an Address from
        // PlaceActivity under "place". Request 200 returns aunts from ChooseAuntActivity. Request
        // 300 carries a Company under "company". Request 500 comes from BigPhotoActivity with the
        // "id" of a photo to drop.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            // After an address change, canChoose 0 drops the whole selection. canChoose 1 keeps
            // the first avatar, which is the locked aunt's, and resets the list to that aunt.
            // canChoose 2 keeps the company.
            if (canChoose == 0){
                chooseCompany = null;
                chooseAunt = null;
                chooseAuntList.clear();
                chooseaunt_ll.removeAllViews();
                multiple_tv.setVisibility(View.VISIBLE);
                chooseaunt_ll.setVisibility(View.GONE);
            }else if (canChoose == 1){
                View view = chooseaunt_ll.getChildAt(0);
                chooseaunt_ll.removeAllViews();
                chooseaunt_ll.addView(view);
                chooseAuntList.clear();
                chooseAuntList.add(noChangeAunt);
                multiple_tv.setVisibility(View.GONE);
                chooseaunt_ll.setVisibility(View.VISIBLE);
            }
            
            // The "place" extra must be an Address; its latitude and longitude text is parsed like
            // in initAddress, and a non-numeric value throws NumberFormatException.
            address = (Address) data.getSerializableExtra("place");
            realplace.setVisibility(View.VISIBLE);
            placetitle.setVisibility(View.VISIBLE);
            setaddress.setVisibility(View.GONE);
            addressid = address.getAddressid();
            fast_state = address.getFast_state();
            realplace.setText(address.getAddressdetail());
            placetitle.setText(address.getAddressname());
            lats = Double.parseDouble(address.getLatitude());
            lots = Double.parseDouble(address.getLongitude());

            // Clearing the map drops the old pin and all aunt and company markers; getAuntList
            // then redraws the markers around the new point.
            aMap.clear();// 清理地图
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(lats, lots), 16));
            LatLng latLng = new LatLng(lats, lots);
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));// 移动地图的中心点到当前位置
            if (null != mLocationMarker) {
                mLocationMarker.remove();// 清理图标
            }
            mLocationMarker = aMap.addMarker(new MarkerOptions().position(latLng)// 定位位置设置
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.place_logo)));// 设置自定义样图标
            getAuntList();
            setPayEnable();
        }
        if (requestCode == 200 && resultCode == RESULT_OK && data != null) {
            chooseCompany = null;
            chooseAunt = null;
            chooseAuntList.clear();

            // ChooseAuntActivity returns either one "aunt" or an "auntList". The list replaces
            // chooseAuntList as a whole, and a single aunt is added to the emptied list; then
            // every avatar is drawn again.
            Aunt aunt = (Aunt) data.getSerializableExtra("aunt");
            if (aunt == null && data.getSerializableExtra("auntList") != null) {
                chooseAuntList = (List<Aunt>) data.getSerializableExtra("auntList");
            }
            if (data.getSerializableExtra("auntList") == null && aunt != null) {
                chooseAuntList.add(aunt);
            }
            multiple_tv.setVisibility(View.GONE);
            chooseaunt_ll.setVisibility(View.VISIBLE);
            chooseaunt_ll.removeAllViews();//   移除以前加载过的
            for (int i = 0; i < chooseAuntList.size(); i++) {
                ImageViewPlus imageViewPlus = new ImageViewPlus(ServeTwoActivity.this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(75, 75);
                layoutParams.setMargins(7, 0, 0, 0);
                imageViewPlus.setLayoutParams(layoutParams);
                Glide.with(ServeTwoActivity.this).load(chooseAuntList.get(i).getAvatarurl()).transform(new GlideCircleTransform(mBaseActivity)).error(R.mipmap.avataurl_default).placeholder(R.mipmap.avataurl_default).into(imageViewPlus);
                chooseaunt_ll.addView(imageViewPlus);
            }
            setPayEnable();
        }
        if (requestCode == 300 && resultCode == RESULT_OK) {
            chooseAunt = null;
            chooseAuntList.clear();

            // A company result replaces any chosen aunts and shows only the company's logo.
            chooseCompany = (Company) data.getSerializableExtra("company");
            chooseaunt_ll.removeAllViews();
            multiple_tv.setVisibility(View.GONE);
            chooseaunt_ll.setVisibility(View.VISIBLE);
            ImageViewPlus imageViewPlus = new ImageViewPlus(ServeTwoActivity.this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(75, 75);
            layoutParams.setMargins(7, 0, 0, 0);
            imageViewPlus.setLayoutParams(layoutParams);
            Glide.with(ServeTwoActivity.this).load(chooseCompany.getLogourl()).transform(new GlideCircleTransform(mBaseActivity)).error(R.mipmap.avataurl_default).placeholder(R.mipmap.avataurl_default).into(imageViewPlus);
            chooseaunt_ll.addView(imageViewPlus);
            setPayEnable();
        }
        if (requestCode == 500 && resultCode == RESULT_OK) {
            // The id is 1-based. When the upload for that photo has not finished, filePicids has
            // no entry, so removing null from picidList removes nothing. When the last photo goes,
            // the upload prompt comes back.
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
        // Camera, gallery and crop results use the picker's own request codes, so every result is
        // handed to it as well.
        if (mPhotoPicker != null) {
            mPhotoPicker.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Normal mode needs an address and at least one aunt or a company; fast mode needs only an
     * address. For example, in mode "1" with an address and no selection the button is disabled,
     * and in mode "2" with the same state it is enabled.
     */
    private void setPayEnable() {
        if (book_type.equals("1")) {
            if ((chooseAuntList.size() == 0 && chooseCompany == null) || addressid == null) {
                pay_tv.setEnabled(false);
            } else {
                pay_tv.setEnabled(true);
            }
        }
        if (book_type.equals("2")) {
            if (addressid != null) {
                pay_tv.setEnabled(true);
            } else {
                pay_tv.setEnabled(false);
            }
        }
    }

    /**
     * Gson target for the token response; the JSON key uptoken maps to the uptoken field, which
     * getupToken returns.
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

    /**
     * Retrofit endpoint for registering an uploaded key; like the other interfaces here, it posts
     * a form built from the map that CommonUtils.getPostMap returns, relative to the base URL
     * given to buildRetrofit.
     */
    private interface UploadFilePath {
        @FormUrlEncoded
        @POST("file/uploadFilePath")
        Call<BaseResult> uploadFilePath(@FieldMap Map<String, Object> param);
    }

    /**
     * Retrofit endpoint that returns the upload token for doUpImageTo.
     */
    private interface GetUploadToken {
        @FormUrlEncoded
        @POST("file/getUploadToken")
        Call<BaseResult> getUploadToken(@FieldMap Map<String, Object> param);
    }

    /**
     * Gson target for the registration response; fileid is the id that booking sends in picids.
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
     * Retrofit endpoint that creates the order from BookingParams.
     */
    private interface Booking {
        @FormUrlEncoded
        @POST("order/booking")
        Call<BaseResult> booking(@FieldMap Map<String, Object> param);
    }

    /**
     * Retrofit endpoint that lists aunts and companies that can be booked near the given
     * coordinates for a service.
     */
    private interface CanBookAuntList {
        @FormUrlEncoded
        @POST("order/canBookListMap")
        Call<BaseResult> canBookAuntList(@FieldMap Map<String, Object> param);
    }
}
