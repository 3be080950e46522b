/*
 * Builds a service-booking screen around a map. It resolves a service address, shows bookable
 * aunts and companies as markers near it, and collects a time, one of three options, remarks, an
 * area note and optional photos, then posts an order and opens PayActivity with the result. Intent
 * extras can preset an aunt or company, which locks the choice; otherwise marker taps,
 * ServeChooseDialog or activity results set it. Each picked photo goes two ways at once: doUpImage
 * makes a shrunk copy for the thumbnail row, while getUploadToken, doUpImageTo and
 * doUploadFilePath upload it and record its server file id.
 */
package com.fenrotix.uncleserver.view.Service;

import android.Manifest;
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
import com.fenrotix.uncleserver.Utils.ToastUtil;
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
import com.fenrotix.uncleserver.view.Mine.MoreActivity;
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
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ServertelecomActivity extends BaseActivity implements LocationSource,
        AMapLocationListener, ServeChooseDialog.CallBackListener {
    /**
     * Base address shared by every Retrofit service built in this class; each interface below adds
     * its own relative path to it.
     */
    private static final String BASE_URL = "https://www.booking-app.example/api/";
    private MapView mapView;
    /**
     * Reverse-geocoding client created in init; geoAddress sends it queries built from
     * searchLatlonPoint.
     */
    private GeocodeSearch geocoderSearch;
    private AMap aMap;
    /**
     * Point from the last location fix or finished camera move; geoAddress reads it, so it must be
     * set before a query is built.
     */
    private LatLonPoint searchLatlonPoint;
    private boolean isItemClickAction;
    /**
     * Set to false after each camera move and location fix; while true, the next finished camera
     * move skips reverse geocoding.
     */
    private boolean isInputKeySearch;
    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    private ServeChooseDialog serveChooseDialog;
    private TextView explain_tv, date_tv, removehcho_telecom, placetitle, realplace;
    private TextView test_tv, myprice_tv, removehcho_tv, hourseclean_tv, cleanarea_tv, setaddress_tv;
    private ImageView banner_iv;
    /**
     * Holds "1" or "2" after getIntentData. "1" lets init install the marker-click picker when
     * canChoose is also true, and "2" makes onResume hide the provider row.
     */
    private String book_type = "1";
    private RelativeLayout place_rl;
    private RelativeLayout chooseaunt_rl;
    private RelativeLayout upload_rl;
    private RelativeLayout time_rl;
    private LinearLayout photo_ll;
    private ImageView addphoto;
    /**
     * Copied from each address that is applied and 0 until then; the pay button reads it to decide
     * whether a provider is required.
     */
    private int fast_state;
    private TextView upload_tv;
    private TextView chooseaunt_tv;
    private LinearLayout chooseaunt_ll;
    private TextView pay_tv, title_tv;
    private EditText remark_et, claenarea_et;
    private Address address;
    private FrameLayout back;
    private List<File> photoFileList;
    private String serverid;
    /**
     * Cleared when the intent presets an aunt or company. While false, the provider row ignores
     * taps and choosing a new address keeps the preset provider.
     */
    private boolean canChoose = true;
    /**
     * Current provider selection. Each path that sets one of these two sets the other to null,
     * except getIntentData, which can fill both from separate extras.
     */
    private Aunt chooseAunt;
    private Company chooseCompany;
    /**
     * Comma-joined file ids. doUploadFilePath appends to it as uploads finish, and booking
     * rebuilds it from picidList before sending.
     */
    private StringBuilder picids = new StringBuilder();
    /**
     * Server file ids in upload-completion order; a removed photo's id is taken out through
     * filePicids.
     */
    private List<String> picidList = new ArrayList<>();
    /**
     * Maps each picked file to its server file id so that removing a photo can find the id to drop
     * from picidList.
     */
    private Map<File, String> filePicids = new HashMap<>();
    /**
     * Null until an address is applied; setPayEnable enables pay only when it is set, and booking
     * refuses to send without it.
     */
    private String addressid;
    /**
     * String parts of the earliest bookable time from CommonUtils.getNewTime; they feed the date
     * label and are parsed into the int time fields.
     */
    private String months;
    private String days;
    private String hours;
    private String mins;
    /**
     * Thumbnail views in the order they were added; a view's position here plus one is the id sent
     * to and returned from BigPhotoActivity.
     */
    private List<ImageView> photoList;
    private PhotoPicker mPhotoPicker;
    private PhotoPickerDialog mDialog;
    /**
     * A value of 0 shows the photo upload row; any other value, including the default 1 used when
     * the extra is absent, hides it.
     */
    private int needpic;
    private String title;
    /**
     * Passed unchanged to the provider search request and to ServeChooseDialog.
     */
    private String thirdids;
    /**
     * Chosen service time as ints. The date picker overwrites them and booking formats them into
     * server_time.
     */
    private int hour, min;
    private int year;
    private int month;
    private int day;
    private String city, curYear;
    private String back_type;
    private String home = "";
    /**
     * Number of days ahead the date picker may reach, as a string delivered by GetServerDays; it
     * stays null until that callback runs.
     */
    private String go_days;
    /**
     * Centre used for the provider search and for ServeChooseDialog: the device fix until an
     * address is chosen, then the address coordinates.
     */
    private double lats, lots;
    /**
     * True until the first file id is appended to picids, so that no comma is put in front of the
     * first id.
     */
    private boolean isFirstAdd = true;

    @Override
    protected void findViews(Bundle savedInstanceState) {
        // The map view must get the saved state through onCreate before init asks it for the map,
        // and init must run before aMap.setMyLocationStyle because it assigns aMap.
        super.findViews(savedInstanceState);
        setContentView(R.layout.activity_server_telecom);
        mapView = (MapView) findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);
        init();
        // Shows the own-position marker with a custom icon and hides the accuracy circle by using
        // a transparent stroke and fill and a stroke width of zero.
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.serve_map));
        myLocationStyle.strokeColor(android.R.color.transparent);
        myLocationStyle.strokeWidth(0);
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);
        aMap.setMyLocationStyle(myLocationStyle);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Collects only the permissions not yet granted and asks for all of them in one request
        // with request code 2; nothing is asked when both are already held.
        List<String> permissions = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(mBaseActivity,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.CAMERA);
        }
        // Read-storage is checked only from API 16 upward, because that is the level where this
        // permission was added.
        if (ContextCompat.checkSelfPermission(mBaseActivity,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (!permissions.isEmpty()) {
            ActivityCompat.requestPermissions(mBaseActivity, permissions.toArray(new String[permissions.size()]), 2);
        }
        explain_tv = (TextView) findViewById(R.id.explain_tv);
        removehcho_telecom = (TextView) findViewById(R.id.removehcho_telecom);
        test_tv = (TextView) findViewById(R.id.test_tv);
        removehcho_tv = (TextView) findViewById(R.id.removehcho_tv);
        hourseclean_tv = (TextView) findViewById(R.id.hourseclean_tv);
        setaddress_tv = (TextView) findViewById(R.id.setaddress_tv);
        placetitle = (TextView) findViewById(R.id.placetitle_tv);
        realplace = (TextView) findViewById(R.id.realplace_tv);
        chooseaunt_rl = (RelativeLayout) findViewById(R.id.hc_chooseaunt_rl);
        chooseaunt_tv = (TextView) findViewById(R.id.hc_chooseauntcontent_tv);
        chooseaunt_ll = (LinearLayout) findViewById(R.id.chooseaunt_ll);
        upload_tv = (TextView) findViewById(R.id.hc_uploadcontent_tv);
        photo_ll = (LinearLayout) findViewById(R.id.photo_ll);
        addphoto = (ImageView) findViewById(R.id.addphoto_iv);
        pay_tv = (TextView) findViewById(R.id.pay_tv);
        title_tv = (TextView) findViewById(R.id.title_tv);
        back = (FrameLayout) findViewById(R.id.back);
        date_tv = (TextView) findViewById(R.id.date_tv);
        banner_iv = (ImageView) findViewById(R.id.banner_iv);
        myprice_tv = (TextView) findViewById(R.id.myprice_tv);
        remark_et = (EditText) findViewById(R.id.hc_remark_et);
        claenarea_et = (EditText) findViewById(R.id.cleanarea_et);
        cleanarea_tv = (TextView) findViewById(R.id.cleanarea_tv);
        upload_rl = (RelativeLayout) findViewById(R.id.hc_upload_rl);
        time_rl = (RelativeLayout) findViewById(R.id.time_rl);
        place_rl = (RelativeLayout) findViewById(R.id.place_rl);

    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        // Reads the booking context. serverid is used by later string comparisons and requests
        // without a null check, so the caller must supply it.
        serverid = getIntent().getStringExtra("serverid");
        title = getIntent().getStringExtra("title");
        book_type = getIntent().getStringExtra("book_type");
        needpic = getIntent().getIntExtra("needpic", 1);
        home = getIntent().getStringExtra("home");
        // A missing book_type falls back to "1", matching the field's initial value, so later
        // equals calls never run on null.
        if (book_type == null) {
            book_type = "1";
        }
        // The aunt extra may arrive as either of two model types; each is converted to Aunt. For
        // AuntDetail the id string is parsed to an int and the age is turned into a string, so a
        // non-numeric id throws here.
        Serializable aunt = getIntent().getSerializableExtra("aunt");
        if (aunt != null && aunt instanceof ListAunt) {
            ListAunt aunt2 = ((ListAunt) aunt);
            Aunt mAunt = new Aunt(aunt2.getAuntid(), aunt2.getAvatarurl(), aunt2.getName(), aunt2.getOrigin_place(), aunt2.getScore(), aunt2
                    .getAge());
            chooseAunt = mAunt;
            canChoose = false;
        }
        if (aunt != null && aunt instanceof AuntDetail) {
            AuntDetail aunt2 = (AuntDetail) aunt;
            Aunt mAunt = new Aunt(Integer.parseInt(aunt2.getAuntid()), aunt2.getAvatarurl(), aunt2.getName(), aunt2.getOrigin_place(), aunt2
                    .getScore(), aunt2.getAge() + "");
            chooseAunt = mAunt;
            canChoose = false;
        }
        // A preset company locks the choice in the same way as a preset aunt. Both extras can be
        // present, and then both selections are kept.
        CompanyDetail company = (CompanyDetail) getIntent().getSerializableExtra("company");
        if (company != null) {
            Company mCompany = new Company(company.getCompanyid(), company.getLogo_url(),
                    company.getName());
            chooseCompany = mCompany;
            canChoose = false;
        }
        back_type = getIntent().getStringExtra("back_type");
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Starts from the app-wide city, so the banner and price requests below use it until an
        // address with its own area is applied.
        city = com.fenrotix.uncleserver.Common.Constants.city;
        photoFileList = new ArrayList<>();
        photoList = new ArrayList<>();
        serveChooseDialog = new ServeChooseDialog(this, this);
        // needpic 0 is the only value that shows the upload row; the default of 1 hides it.
        if (needpic == 0) {
            upload_rl.setVisibility(View.VISIBLE);
        } else {
            upload_rl.setVisibility(View.GONE);
        }
        // A preset aunt shows a 75-pixel circular avatar in place of the placeholder text;
        // removeAllViews clears the row before the avatar is added.
        if (chooseAunt != null) {
            chooseaunt_tv.setVisibility(View.GONE);
            chooseaunt_ll.setVisibility(View.VISIBLE);
            chooseaunt_ll.removeAllViews();
            ImageViewPlus cimage = new ImageViewPlus(this);
            LinearLayout.LayoutParams cparams = new LinearLayout.LayoutParams(75, 75);
            cparams.setMargins(7, 0, 0, 0);
            cimage.setLayoutParams(cparams);
            Glide.with(this).load(chooseAunt.getAvatarurl())
                    .transform(new GlideCircleTransform(mBaseActivity))
                    .error(R.mipmap.avataurl_default)
                    .placeholder(R.mipmap.avataurl_default)
                    .into(cimage);
            chooseaunt_ll.addView(cimage);
        }
        // Unlike the aunt branch, this branch does not clear the row first, so when both extras
        // are present the company logo is added after the aunt avatar.
        if (chooseCompany != null) {
            chooseaunt_tv.setVisibility(View.GONE);
            chooseaunt_ll.setVisibility(View.VISIBLE);
            ImageViewPlus cimage = new ImageViewPlus(this);
            LinearLayout.LayoutParams cparams = new LinearLayout.LayoutParams(75, 75);
            cparams.setMargins(7, 0, 0, 0);
            cimage.setLayoutParams(cparams);
            Glide.with(this).load(chooseCompany.getLogourl())
                    .transform(new GlideCircleTransform(mBaseActivity))
                    .error(R.mipmap.avataurl_default)
                    .placeholder(R.mipmap.avataurl_default)
                    .into(cimage);
            chooseaunt_ll.addView(cimage);
        }

        // getNewTime returns at least five strings in the order month, day, hour, minute, year;
        // each is parsed to an int, so a non-numeric part throws NumberFormatException here.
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
        String week = CommonUtils.getWeek(CommonUtils.getCalendarYMD(year, month, day).getTime());
        date_tv.setText(curYear + "-" + months + "-" + days + week + hours + ":" + mins);
        if (title != null) {
            title_tv.setText(title);
        }
        // For serverid "21" the option labels are rewritten, the second option is hidden, and the
        // first option starts selected, so booking sends "1" unless the user clears it.
        if (serverid.equals("21")) {
            hourseclean_tv.setText("清洗类型");
            removehcho_tv.setVisibility(View.GONE);
            test_tv.setText("自来水管道");
            test_tv.setSelected(true);
            test_tv.setTextColor(Color.parseColor("#5E93F9"));
            cleanarea_tv.setText("户型面积");
        }

        // The prompt stays hidden while the default address loads; the callback either applies the
        // address or shows the prompt when there is none.
        setaddress_tv.setVisibility(View.GONE);
        CommonUtils.getAddress(this, serverid, new CommonUtils.SetDefaultAddressInterface() {
            @Override
            public void setDefaultAddress(Address raddress) {
                if (raddress != null) {
                    initAddress(raddress);
                } else {
                    setaddress_tv.setVisibility(View.VISIBLE);
                }
            }
        });

        // The banner, price and allowed days are requested for the starting city. onActivityResult
        // asks for them again after an address is picked, so these first answers may later be
        // replaced.
        getOrderPic();
        getOrderDepositeprice();
        CommonUtils.GetServerDays(ServertelecomActivity.this, serverid, city,
                new CommonUtils.setServerDaysinterface() {
                    @Override
                    public void ServerDays(String days) {
                        go_days = days;
                    }
                });

    }

    /**
     * Applies an address only when its area equals the app-wide city; an address in another city
     * leaves the fields unset and shows the prompt, so pay stays disabled.
     */
    private void initAddress(Address raddress) {

        if (raddress.getArea().equals(com.fenrotix.uncleserver.Common.Constants.city)) {
            address = raddress;
            realplace.setVisibility(View.VISIBLE);
            placetitle.setVisibility(View.VISIBLE);
            setaddress_tv.setVisibility(View.GONE);
            addressid = address.getAddressid();
            realplace.setText(address.getAddressdetail());
            placetitle.setText(address.getAddressname());
            // Coordinates arrive as strings and are parsed here; a malformed value throws
            // NumberFormatException before the camera is moved.
            lats = Double.parseDouble(address.getLatitude());
            lots = Double.parseDouble(address.getLongitude());
            city = address.getArea();
            fast_state = address.getFast_state();
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lats, lots), 16));
            LatLng latLngs = new LatLng(lats, lots);
            // aMap.clear removes earlier provider markers as well as the old location marker, so
            // getAuntList can redraw the markers for the new centre without duplicates.
            aMap.clear();
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLngs, 16));
            if (mLocationMarker != null) mLocationMarker.remove();
            mLocationMarker = aMap.addMarker(new MarkerOptions().position(latLngs)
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
        explain_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the service description with the same serverid, title, book_type and
                // needpic, and an empty type.
                startActivity(new Intent(ServertelecomActivity.this, MoreActivity.class).putExtra("serverid",
                        serverid + "").putExtra("title", title).putExtra("type", "").putExtra("book_type", book_type).putExtra("needpic",
                        needpic));
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // When back_type is "1" the main screen is started before this screen finishes;
                // any other value, including null or empty, only finishes.
                if (!TextUtils.isEmpty(back_type)) {
                    if (back_type.equals("1")) {
                        startActivity(new Intent(ServertelecomActivity.this, MainActivity.class));
                        finish();
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            }
        });
        place_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkGoLogin gates the address picker. Request code 100 is matched in
                // onActivityResult, which applies the returned place.
                if (mBaseActivity.checkGoLogin()) {
                    startActivityForResult(new Intent(ServertelecomActivity.this, PlaceActivity.class).putExtra("categoryid", serverid)
                                    .putExtra("placetitle", placetitle.getText()).putExtra("realplace", realplace.getText()),
                            100);
                }
            }
        });
        date_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar selectedDate = Calendar.getInstance();
                // The picker starts at the stored month, day, hour and minute in the current
                // calendar year. The month is reduced by one because Calendar months count from
                // zero.
                selectedDate.set(selectedDate.get(Calendar.YEAR), month - 1, day, hour, min);
                Calendar endDate = Calendar.getInstance();
                // go_days is filled asynchronously by GetServerDays. Until it arrives it is empty,
                // so the picker is not opened and the days are asked for again.
                if (TextUtils.isEmpty(go_days)) {
                    MyToast.makeText(ServertelecomActivity.this, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
                    CommonUtils.GetServerDays(ServertelecomActivity.this, serverid, city, new CommonUtils.setServerDaysinterface() {
                        @Override
                        public void ServerDays(String days) {
                            go_days = days;
                        }
                    });
                    return;
                }
                // go_days is parsed as an int. For "7" the end date is today plus 7 days, and a
                // day beyond the month's length rolls into the next month because Calendar is
                // lenient by default.
                int services = Integer.parseInt(go_days);
                endDate.set(Calendar.DAY_OF_MONTH, endDate.get(Calendar.DAY_OF_MONTH) + services);
                TimePickerView pvTime = new TimePickerView.Builder(ServertelecomActivity.this,
                        new TimePickerView.OnTimeSelectListener() {
                            @Override
                            public void onTimeSelect(Date date, View v) {
                                // The formatted date is split at the space, then at "-" and ":",
                                // so getTimeFormat is expected to return "year-month-day
                                // hour:minute". The local strings shadow the fields with the same
                                // names, so only the int fields change, and booking reads those.
                                String times = CommonUtils.getTimeFormat(date, "");
                                String[] str = times.split(" ");
                                String[] dateParts = str[0].split("-");
                                String[] timeParts = str[1].split("\\:");
                                String months = dateParts[1];
                                String days = dateParts[2];
                                String hours = timeParts[0];
                                String mins = timeParts[1];
                                month = Integer.parseInt(months);
                                day = Integer.parseInt(days);
                                hour = Integer.parseInt(hours);
                                min = Integer.parseInt(mins);
                                // The picker has no year column, but the picked date carries
                                // its year, which is taken.
                                year = Integer.parseInt(dateParts[0]);

                                // The week label is computed from the int parts, while the text
                                // shows the string parts as the picker formatted them.
                                Date date1 = CommonUtils.getDateFormat(year + "-" + month + "-" + day,
                                        "yyyy-MM-dd");
                                String w = CommonUtils.getWeek(date1);
                                date_tv.setText(year + "-" + months + "-" + days + w
                                        + hours + ":" + mins);

                            }
                        }).setType(TimePickerView.Type.MONTH_DAY_HOUR_MIN).setContentSize(22).setDate(selectedDate).setRangDate
                        (Calendar.getInstance(), endDate)
                        .isCyclic(false).build();
                pvTime.show();
            }
        });
        chooseaunt_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While a preset provider is locked the row does nothing. Without an address the
                // dialog is not opened, because it searches around the address's coordinates.
                if (canChoose) {
                    if (address == null) {
                        MyToast.makeText(mBaseActivity, "请先选择地址", Toast.LENGTH_SHORT).show();
                    } else {
                        // The dialog searches around lats and lots, taken from the chosen
                        // address.
                        serveChooseDialog.setLatitude(lats + "");
                        serveChooseDialog.setLongitude(lots + "");
                        serveChooseDialog.setServerid(serverid);
                        // The dialog receives the current selection so it can start from whatever
                        // provider is already picked.
                        serveChooseDialog.setThirdids(thirdids);
                        serveChooseDialog.setChooseAunt(chooseAunt);
                        serveChooseDialog.setChooseCompany(chooseCompany);
                        serveChooseDialog.show();
                    }
                }
            }
        });
        upload_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker is built once and reused. Crop is off and results come back as a
                // File, which getFile receives.
                if (mPhotoPicker == null) {
                    mPhotoPicker = new PhotoPicker(mBaseActivity);
                    mPhotoPicker.enableCrop(false);
                    mPhotoPicker.setReturnType(IPhotoPicker.ReturnType.File);
                    mPhotoPicker.setOnBitmapListener(new IPhotoPicker.BitmapListener() {
                        @Override
                        public void getFile(File localfile) {
                            // The original file is stored in photoFileList and uploaded, while
                            // doUpImage may produce a smaller copy that is used only for the
                            // thumbnail. Both paths run in parallel and finish in any order.
                            photoFileList.add(localfile);
                            doUpImage(localfile);
                            getUploadToken(localfile, ServertelecomActivity.this);
                        }

                        @Override
                        public void getBitmap(Bitmap bitmap) {
                        }
                    });
                }
                // The dialog is also built once, around the same picker, and reshown on later
                // taps.
                if (mDialog == null) {
                    mDialog = new PhotoPickerDialog(mBaseActivity, mPhotoPicker);
                    mDialog.show();
                } else {
                    mDialog.show();
                }
            }
        });
        pay_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For an address with fast_state 1, booking goes ahead only when a company or an
                // aunt is set.
                if (fast_state == 1) {
                    if (chooseCompany == null && chooseAunt == null) {
                        MyToast.makeText(ServertelecomActivity.this, "该地址暂不支持快速下单", Toast.LENGTH_SHORT).show();
                    } else {
                        booking();
                    }
                } else {
                    booking();
                }
            }
        });
        test_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The three option views act like radio buttons that can also be cleared.
                // Selecting one turns it blue and clears the other two, and tapping a selected one
                // clears it.
                if (test_tv.isSelected()) {
                    test_tv.setSelected(false);
                    test_tv.setTextColor(Color.BLACK);
                } else {
                    test_tv.setSelected(true);
                    test_tv.setTextColor(Color.parseColor("#5E93F9"));
                    removehcho_tv.setSelected(false);
                    removehcho_tv.setTextColor(Color.BLACK);
                    removehcho_telecom.setSelected(false);
                    removehcho_telecom.setTextColor(Color.BLACK);
                }
            }
        });
        removehcho_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (removehcho_tv.isSelected()) {
                    removehcho_tv.setSelected(false);
                    removehcho_tv.setTextColor(Color.BLACK);
                } else {
                    removehcho_tv.setSelected(true);
                    removehcho_tv.setTextColor(Color.parseColor("#5E93F9"));
                    test_tv.setSelected(false);
                    test_tv.setTextColor(Color.BLACK);
                    removehcho_telecom.setSelected(false);
                    removehcho_telecom.setTextColor(Color.BLACK);
                }
            }
        });
        removehcho_telecom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (removehcho_telecom.isSelected()) {
                    removehcho_telecom.setSelected(false);
                    removehcho_telecom.setTextColor(Color.BLACK);
                } else {
                    removehcho_telecom.setSelected(true);
                    removehcho_telecom.setTextColor(Color.parseColor("#5E93F9"));
                    test_tv.setSelected(false);
                    test_tv.setTextColor(Color.BLACK);
                    removehcho_tv.setSelected(false);
                    removehcho_tv.setTextColor(Color.BLACK);
                }
            }
        });
    }

    /**
     * Produces the thumbnail for a picked file on an IO thread and adds it to the photo row on the
     * main thread. Files of 200 KB or less are passed through unchanged.
     */
    private void doUpImage(final File localfile) {

        Observable.create(new Observable.OnSubscribe<File>() {
            @Override
            public void call(Subscriber<? super File> subscriber) {
                File file = null;
                if (localfile.length() > 200 * 1024) {
                    // Bounds are decoded first without pixels, so the size is known before any
                    // memory is used for the full bitmap.
                    int scale = 1;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(localfile.getAbsolutePath(), options);
                    int imgHeight = options.outHeight;
                    int imgWidth = options.outWidth;
                    if (imgHeight > 1280 || imgWidth > 720) {
                        // use the smaller of the two ratios so neither side drops below the target
                        int heightRatio = Math.round((float) imgHeight / (float) 1280);
                        int widthRatio = Math.round((float) imgWidth / (float) 720);
                        // Worked example for a 3000 by 4000 image: the height ratio is
                        // round(4000/1280) = 3 and the width ratio is round(3000/720) = 4, so
                        // scale is 3 and the image decodes to roughly 1000 by 1333. An image
                        // within both limits keeps scale 1 but is still re-encoded.
                        scale = heightRatio < widthRatio ? heightRatio : widthRatio;
                    }
                    options.inSampleSize = scale;
                    options.inJustDecodeBounds = false;
                    Bitmap bitmap = BitmapFactory.decodeFile(localfile.getPath(), options);
                    int degree = 0;
                    try {
                        // Reads the EXIF orientation so the decoded bitmap can be turned upright.
                        // Unknown or missing tags leave degree at 0, and a read error is logged
                        // and treated the same way.
                        ExifInterface exif = new ExifInterface(localfile.getAbsolutePath());
                        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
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
                    // The copy gets a random UUID name in the temp folder and is written as JPEG
                    // at quality 60. A write error is only logged, and the file is still emitted.
                    String fileName = UUID.randomUUID() + ".jpg";
                    file = new File(Settings.TEMP_PATH, fileName);
                    FileOutputStream outputStream = null;
                    try {
                        outputStream = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 60, outputStream);
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    subscriber.onNext(file);
                    subscriber.onCompleted();
                } else {
                    subscriber.onNext(localfile);
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<File>() {
            @Override
            public void call(final File localfile) {
                upload_tv.setVisibility(View.GONE);
                photo_ll.setVisibility(View.VISIBLE);
                // Each thumbnail is a 50-pixel view added at the end of the row and appended to
                // photoList at the same time, so list position and row position move together.
                ImageViewPlus cimage = new ImageViewPlus(ServertelecomActivity.this);
                LinearLayout.LayoutParams cparams = new LinearLayout.LayoutParams(50, 50);
                cparams.setMargins(22, 0, 0, 0);
                cimage.setLayoutParams(cparams);
                photoList.add(cimage);
                cimage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The thumbnail's place in photoList is read when it is tapped, not when
                        // it was added.
                        startActivityForResult(new Intent(ServertelecomActivity.this, BigPhotoActivity.class).putExtra("photoFile",
                                localfile).putExtra("id", photoList.indexOf(view) + 1), 500);
                    }
                });
                photo_ll.addView(cimage);
                Glide.with(mBaseActivity).load(localfile)
                        .fitCenter()
                        .placeholder(R.mipmap.avataurl_default)
                        .error(R.mipmap.avataurl_default)
                        .into(cimage);
            }
        });
    }

    /**
     * Collects the shared screen state into BookingParams and posts it. Nothing is sent without an
     * address id or without a selected option; each of those cases only shows a toast.
     */
    private void booking() {
        Booking bookOrder = CommonUtils.buildRetrofit(BASE_URL, mBaseActivity).create(Booking.class);
        BookingParams param = new BookingParams();
        param.setUserid(MyApplication.mUserInfo.getUserid() + "");
        param.setServerid(serverid);
        if (!CommonUtils.isEmpty(addressid)) {
            param.setAddressid(addressid);

            Calendar d = Calendar.getInstance();
            // Each part is zero-padded by pad, so month 7, day 5, hour 9, min 30 give
            // server_time "year-07-05 09:30:00".
            String month = pad(this.month + "");
            String day = pad(this.day + "");
            String hour = pad(this.hour + "");
            String min = pad(this.min + "");
            int curday = d.get(Calendar.DAY_OF_MONTH);
            // goHometip receives the hour as an int; parsing the padded "09" gives 9.
            CommonUtils.goHometip(Integer.parseInt(hour), ServertelecomActivity.this);
            param.setServer_time(year + "-" + month + "-" + day + " " + hour + ":" + min + ":00");
            // book_type "2" is sent when no provider is chosen and "1" otherwise. aunt_type and
            // auntids follow the chosen provider, and when both are set the company values
            // overwrite the aunt values.
            if (chooseAunt == null && chooseCompany == null) {
                param.setBook_type("2");
            } else {
                param.setBook_type("1");
            }
            param.setApp_type("1");
            if (chooseAunt != null) {
                param.setAunt_type("1");
                param.setAuntids(chooseAunt.getAuntid() + "");
            }
            if (chooseCompany != null) {
                param.setAunt_type("2");
                param.setAuntids(chooseCompany.getCompanyid() + "");
            }
            // Remarks and area text are sent only when they are not blank after trimming, but the
            // untrimmed text is what gets sent.
            if (!remark_et.getText().toString().trim().equals("")) {
                param.setBook(remark_et.getText().toString());
            }
            if (!claenarea_et.getText().toString().trim().equals("")) {
                param.setReason_mark(claenarea_et.getText().toString());
            }
            // The id list is rebuilt from picidList, for example ["11", "12"] gives "11,12".
            // Photos whose upload has not finished yet have no id and are left out.
            if (photoFileList.size() != 0) {
                picids = new StringBuilder();
                for (int i = 0; i < picidList.size(); i++) {
                    picids.append(picidList.get(i));
                    if (i != picidList.size() - 1) {
                        picids.append(",");
                    }
                }
                param.setPicids(picids.toString());
            }
            // At most one option can be selected through the click handlers, so foodselect ends up
            // as "1", "2" or "3". The comma branches only matter if more than one is selected.
            StringBuilder builder = new StringBuilder();
            if (test_tv.isSelected()) {
                if (!builder.toString().equals("")) {
                    builder.append(",").append("1");
                } else {
                    builder.append("1");
                }
            }
            if (removehcho_tv.isSelected()) {
                if (!builder.toString().equals("")) {
                    builder.append(",").append("2");
                } else {
                    builder.append("2");
                }
            }
            if (removehcho_telecom.isSelected()) {
                if (!builder.toString().equals("")) {
                    builder.append(",").append("3");
                } else {
                    builder.append("3");
                }
            }
            if (!builder.toString().equals("")) {
                param.setFoodselect(builder.toString());
            } else {
                MyToast.makeText(this, "请选择网络类型", Toast
                        .LENGTH_SHORT).show();
                return;
            }
            // initAccesskey runs after every field is set, just before the parameters become the
            // POST map.
            param.initAccesskey();
            bookOrder.booking(CommonUtils.getPostMap(param)).enqueue(new retrofit2.Callback<BaseResult>() {

                @Override
                public void onResponse(Call<BaseResult> call, final Response<BaseResult> response) {
                    ResultHandler.Handle(ServertelecomActivity.this, response.body(), new ResultHandler
                            .OnHandleListener<BaseResult>() {

                        @Override
                        public void onSuccess(BaseResult data) {
                            // The result string is parsed as BookResult. Any message other than
                            // the standard success text is shown as a toast before PayActivity
                            // opens with the order info and serverid.
                            String result = data.getResult();
                            Gson gson = new Gson();
                            BookResult bookResult = gson.fromJson(result, BookResult.class);
                            BookOrderInfo orderInfo = bookResult.getOrderInfo();
                            if (!CommonUtils.isEmpty(data.getMessage()) && !"请求成功".equals(data
                                    .getMessage
                                            ())) {
                                ToastUtil.show(mBaseActivity, data.getMessage());
                            }
                            startActivity(new Intent(ServertelecomActivity.this, PayActivity.class).putExtra("orderInfo", orderInfo)
                                    .putExtra("serverid", serverid));
                        }

                        // Server errors leave the screen unchanged; only network failures show a
                        // toast.
                        @Override
                        public void onError(String code, String message) {

                        }

                        @Override
                        public void onNetError() {
                            MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
                        }

                    });
                }

                @Override
                public void onFailure(Call<BaseResult> call, Throwable throwable) {
                    MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            MyToast.makeText(this, "请填写您的服务地址", Toast
                    .LENGTH_LONG).show();
        }

    }

    /**
     * Zero-pads a one-digit number string: "7" becomes "07" and "12" stays as it is. A non-numeric
     * string throws NumberFormatException.
     */
    private String pad(String date) {
        if (Integer.parseInt(date) < 10) {
            date = "0" + date;
        }
        return date;
    }

    /**
     * Retrofit service posting the form-encoded order; CommonUtils.getPostMap turns the parameter
     * object into the field map.
     */
    private interface Booking {
        @FormUrlEncoded
        @POST("order/booking")
        Call<BaseResult> booking(@FieldMap Map<String, Object> param);

    }

    /**
     * Loads the banner for this service and city, falling back to a fixed city name when city is
     * null. serverid "20" uses one bundled image as placeholder and error image, and every other
     * id uses another.
     */
    private void getOrderPic() {
        GetOrderPic bookOrder = CommonUtils.buildRetrofit(BASE_URL, this).create(GetOrderPic.class);
        GetServerCategoryParams param = new GetServerCategoryParams();
        param.setCity(city != null ? city : "诸暨市");
        param.setCategoryid(serverid);
        param.initAccesskey();
        bookOrder.getOrderPic(CommonUtils.getPostMap(param)).enqueue(new retrofit2.Callback<BaseResult>() {

            @Override
            public void onResponse(Call<BaseResult> call, final Response<BaseResult> response) {
                ResultHandler.Handle(ServertelecomActivity.this, response.body(), new ResultHandler
                        .OnHandleListener<BaseResult>() {

                    @Override
                    public void onSuccess(BaseResult data) {
                        String result = data.getResult();
                        Gson gson = new Gson();
                        BookingPicResult bookResult = gson.fromJson(result, BookingPicResult.class);
                        if (serverid.equals("20")) {
                            Glide.with(mBaseActivity).load(bookResult.getPicUrl())
                                    .error(R.mipmap.img_jqzl)
                                    .placeholder(R.mipmap.img_jqzl)
                                    .into(banner_iv);
                        } else {
                            Glide.with(mBaseActivity).load(bookResult.getPicUrl())
                                    .error(R.mipmap.img_glqx)
                                    .placeholder(R.mipmap.img_glqx)
                                    .into(banner_iv);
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

            // Failures of this request are ignored, so the placeholder banner stays in place.
            @Override
            public void onFailure(Call<BaseResult> call, Throwable throwable) {
            }
        });
    }

    private interface GetOrderPic {
        @FormUrlEncoded
        @POST("order/getOrderPic")
        Call<BaseResult> getOrderPic(@FieldMap Map<String, Object> param);

    }

    /**
     * Fetches the price for this service and city, using the same fallback city, and shows it
     * after a currency sign. The response is parsed with the same result type as the banner
     * request.
     */
    private void getOrderDepositeprice() {
        GetOrderDepositePrice bookOrder = CommonUtils.buildRetrofit(BASE_URL, this).create
                (GetOrderDepositePrice.class);
        GetServerCategoryParams param = new GetServerCategoryParams();
        param.setCity(city != null ? city : "诸暨市");
        param.setCategoryid(serverid);
        param.initAccesskey();
        bookOrder.getOrderDepositePrice(CommonUtils.getPostMap(param)).enqueue(new retrofit2.Callback<BaseResult>() {

            @Override
            public void onResponse(Call<BaseResult> call, final Response<BaseResult> response) {
                ResultHandler.Handle(ServertelecomActivity.this, response.body(), new ResultHandler
                        .OnHandleListener<BaseResult>() {

                    @Override
                    public void onSuccess(BaseResult data) {
                        String result = data.getResult();
                        Gson gson = new Gson();
                        BookingPicResult bookResult = gson.fromJson(result, BookingPicResult.class);
                        myprice_tv.setText("¥ " + bookResult.getSerprice());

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
            public void onFailure(Call<BaseResult> call, Throwable throwable) {
            }
        });
    }

    private interface GetOrderDepositePrice {
        @FormUrlEncoded
        @POST("order/getPrice")
        Call<BaseResult> getOrderDepositePrice(@FieldMap Map<String, Object> param);

    }

    /**
     * Callback from ServeChooseDialog: drops both selections and restores the placeholder text in
     * place of the avatar row.
     */
    @Override
    public void clear() {
        chooseCompany = null;
        chooseAunt = null;
        chooseaunt_ll.removeAllViews();
        chooseaunt_tv.setVisibility(View.VISIBLE);
        chooseaunt_ll.setVisibility(View.GONE);
    }

    /**
     * Gson target for the token response; it fills the fields by their names key and uptoken, and
     * only the token is read.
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

    private interface GetUploadToken {
        @FormUrlEncoded
        @POST("file/getUploadToken")
        Call<BaseResult> getUploadToken(@FieldMap Map<String, Object> param);

    }

    /**
     * First step of a photo upload: a request carrying only the access key returns an upload
     * token, which is passed on to doUpImageTo. Server errors and failures stop the chain
     * silently; a network error shows a toast.
     */
    private void getUploadToken(final File file, final Context context) {
        GetUploadToken getUploadToken = CommonUtils.buildRetrofit(BASE_URL, context).create(GetUploadToken
                .class);
        BaseParam param = new BaseParam();
        param.initAccesskey();
        getUploadToken.getUploadToken(CommonUtils.getPostMap(param)).enqueue(new retrofit2.Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult>
                    response) {

                ResultHandler.Handle(context, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {

                    public String upToken;

                    @Override
                    public void onSuccess(BaseResult data) {
                        upToken = new Gson().fromJson(data.getResult(), GetUploadTokenResult.class)
                                .getupToken();
                        doUpImageTo(upToken, file, context);

                    }

                    @Override
                    public void onError(String code, String message) {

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
     * Uploads the file through the app's shared upload manager. The key is the current time
     * formatted to milliseconds (17 digits), then "_", then a random number from 0 to 99.
     */
    private void doUpImageTo(String upToken, final File file, final Context context) {
        final int rand = (int) (Math.random() * 100);
        SimpleDateFormat sd = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String date = sd.format(new Date(System.currentTimeMillis()));
        String key = date + "_" + rand + "";
        MyApplication.uploadManager.put(file, key, upToken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                // On success the key from the response JSON, not the local key, is registered with
                // doUploadFilePath. A missing key or a failed upload shows an upload-failed toast,
                // and no id is recorded.
                if (info.isOK()) {
                    try {
                        String ukey = response.getString("key");
                        doUploadFilePath(ukey, context, file);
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
        Call<BaseResult> uploadFilePath(@FieldMap Map<String, Object> param);

    }

    /**
     * Last upload step: registers the stored key as file type 0 and records the returned file id
     * in picidList, filePicids and picids so that booking and photo removal can find it.
     */
    private void doUploadFilePath(String key, final Context context, final File imgFile) {
        UploadFilePath uploadFilePath = CommonUtils.buildRetrofit(BASE_URL, context).create(UploadFilePath
                .class);
        UploadFilePathParams param = new UploadFilePathParams();
        param.setKey(key);
        param.setFileType(0);
        param.initAccesskey();
        uploadFilePath.uploadFilePath(CommonUtils.getPostMap(param)).enqueue(new retrofit2.Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult>
                    response) {
                ResultHandler.Handle(context, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult data) {
                        MyToast.makeText(context, "上传成功", Toast.LENGTH_SHORT).show();
                        String fileid = new Gson().fromJson(data.getResult(),
                                DoUploadFilePathResult.class).getFileid();
                        picidList.add(fileid);
                        filePicids.put(imgFile, fileid);

                        // Only the first id is written without a leading comma; later ids are
                        // appended as ",id".
                        if (!isFirstAdd) {
                            picids.append(",");
                        }
                        isFirstAdd = false;
                        picids.append(fileid);

                    }

                    @Override
                    public void onError(String code, String message) {

                    }

                    @Override
                    public void onNetError() {
                        MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                MyToast.makeText(context, "上传失败", Toast.LENGTH_SHORT).show();
            }
        });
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

    /**
     * Pay is enabled exactly when an address id is set; choosing a provider does not change that
     * on its own.
     */
    private void setPayEnable() {
        if (addressid != null) {
            pay_tv.setEnabled(true);
        } else {
            pay_tv.setEnabled(false);
        }
    }

    /**
     * Gets the map once and sets it up, then creates the geocoder. canChoose and book_type are
     * read at the moment findViews runs, and that decides whether tapping a marker can pick a
     * provider.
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
                        // Markers carry their model through setObject in drawMarkerOnMap. An Aunt
                        // object picks that aunt and drops the company, a Company object does the
                        // reverse, and other markers, such as the address marker, change nothing.
                        if (marker.getObject() instanceof Aunt) {
                            chooseCompany = null;
                            chooseAunt = (Aunt) marker.getObject();
                            chooseaunt_tv.setVisibility(View.GONE);
                            chooseaunt_ll.setVisibility(View.VISIBLE);
                            chooseaunt_ll.removeAllViews();
                            ImageView cimage = new ImageView(ServertelecomActivity.this);
                            LinearLayout.LayoutParams cparams = new LinearLayout.LayoutParams(75, 75);
                            cparams.setMargins(7, 0, 0, 0);
                            cimage.setLayoutParams(cparams);
                            Glide.with(ServertelecomActivity.this).load(chooseAunt.getAvatarurl()).transform(new GlideCircleTransform
                                    (mBaseActivity))
                                    .error(R.mipmap.avataurl_default)
                                    .placeholder(R.mipmap.avataurl_default)
                                    .into(cimage);
                            chooseaunt_ll.addView(cimage);
                            setPayEnable();
                        } else if (marker.getObject() instanceof Company) {
                            chooseAunt = null;
                            chooseCompany = (Company) marker.getObject();
                            chooseaunt_ll.removeAllViews();
                            chooseaunt_tv.setVisibility(View.GONE);
                            chooseaunt_ll.setVisibility(View.VISIBLE);
                            ImageViewPlus cimage = new ImageViewPlus(ServertelecomActivity.this);
                            LinearLayout.LayoutParams cparams = new LinearLayout.LayoutParams(75, 75);
                            cparams.setMargins(7, 0, 0, 0);
                            cimage.setLayoutParams(cparams);
                            Glide.with(ServertelecomActivity.this).load(chooseCompany.getLogourl())
                                    .transform(new GlideCircleTransform
                                            (mBaseActivity))
                                    .error(R.mipmap.avataurl_default)
                                    .placeholder(R.mipmap.avataurl_default)
                                    .into(cimage);
                            chooseaunt_ll.addView(cimage);
                            setPayEnable();
                        }
                    }
                    // Returning true tells the map the tap was handled, whether or not a provider
                    // was picked.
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
                // Reverse geocoding runs before searchLatlonPoint is updated, so each query uses
                // the point stored by the previous camera move or location fix. Both flags are
                // then reset for the next move.
                if (!isItemClickAction && !isInputKeySearch) {
                    geoAddress();
                }
                searchLatlonPoint = new LatLonPoint(cameraPosition.target.latitude,
                        cameraPosition.target.longitude);
                isInputKeySearch = false;
                isItemClickAction = false;
            }
        });
    }

    public void geoAddress() {
        // Queries the address within 200 metres of searchLatlonPoint in the map's own coordinate
        // system; the answer arrives asynchronously through the geocoder.
        RegeocodeQuery query = new RegeocodeQuery(searchLatlonPoint, 200, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }

    private void setUpMap() {
        aMap.getUiSettings().setZoomControlsEnabled(false);
        // Registering this activity as the location source makes the map call activate and
        // deactivate. LOCATION_TYPE_LOCATE locates once and moves the camera there.
        aMap.setLocationSource(this);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.setMyLocationEnabled(true);
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // book_type "2" hides the provider row each time the screen resumes.
        if (book_type.equals("2")) {
            chooseaunt_rl.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Stops and destroys the location client whenever the screen is paused, so no fix arrives
        // while it is in the background.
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
        // After a pause the client is already null because deactivate cleared it, so this check
        // skips it.
        if (null != mlocationClient) {
            mlocationClient.onDestroy();
        }
    }

    private interface CanBookAuntList {

        @FormUrlEncoded
        @POST("order/canBookListMap")
        Call<BaseResult> canBookAuntList(@FieldMap Map<String, Object> param);
    }

    /**
     * Asks for aunts and companies that can be booked around lats and lots for this service and
     * draws both lists as markers. Server errors and failures are ignored; a network error shows a
     * toast.
     */
    private void getAuntList() {
        CanBookAuntList auntList = CommonUtils.buildRetrofit(BASE_URL, mBaseActivity).create(CanBookAuntList
                .class);
        CanBookAuntListParam param = new CanBookAuntListParam();
        param.setLatitude(lats + "");
        param.setLongitude(lots + "");
        param.setServerid(serverid);
        param.setThirdids(thirdids);
        param.initAccesskey();
        auntList.canBookAuntList(CommonUtils.getPostMap(param)).enqueue(new retrofit2.Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, final Response<BaseResult> response) {
                ResultHandler.Handle(ServertelecomActivity.this, response.body(), new ResultHandler
                        .OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult data) {
                        String result = data.getResult();
                        Gson gson = new Gson();
                        AuntResult AuntResult = gson.fromJson(result, AuntResult.class);
                        List<Aunt> auntInfoList = AuntResult.getAuntList();
                        List<Company> mCompanysList = AuntResult.getCompanyList();
                        setAuntInMap(auntInfoList);
                        setCompanyInMap(mCompanysList);
                    }

                    @Override
                    public void onError(String code, String message) {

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
     * A null list ends the loop silently. An unparsable coordinate skips only that entry.
     */
    private void setCompanyInMap(List<Company> mCompanysList) {
        try {
            for (int i = 0; i < mCompanysList.size(); i++) {
                View view = View.inflate(this, R.layout.serve_companymarker, null);
                ImageViewPlus imageView = (ImageViewPlus) view.findViewById(R.id.company_cv);
                final Company company = mCompanysList.get(i);

                final LatLng latlng;
                try {
                    latlng = new LatLng(Double.parseDouble(company.getLatitude()), Double
                            .parseDouble(company
                                    .getLongitude()));
                } catch (RuntimeException e) {
                    Log.e("ServertelecomActivity", "bad coordinate", e);
                    continue;
                }

                // The marker is added only when loadMarkerBitmap delivers the rendered bitmap, so
                // markers appear one by one and after this loop has ended.
                CommonUtils.loadMarkerBitmap(this, company.getLogourl(), view, imageView, new CommonUtils.setMarkerBitmapinterface() {
                    @Override
                    public void MarkerBitmap(Bitmap bitmap) {
                        drawMarkerOnMap(latlng, bitmap, company);
                    }
                });
            }
        } catch (Exception e) {
        }

    }

    /**
     * Same rule as setCompanyInMap: a null list draws nothing, a bad coordinate skips that aunt.
     */
    private void setAuntInMap(List<Aunt> auntInfoList) {

        try {
            for (int i = 0; i < auntInfoList.size(); i++) {
                View view = View.inflate(this, R.layout.serve_auntmarker, null);
                ImageViewPlus imageView = (ImageViewPlus) view.findViewById(R.id.aunt_cv);

                final Aunt aunt = auntInfoList.get(i);
                final LatLng latlng;
                try {
                    latlng = new LatLng(Double.parseDouble(aunt.getLatitude()), Double
                            .parseDouble(aunt
                                    .getLongitude()));
                } catch (RuntimeException e) {
                    Log.e("ServertelecomActivity", "bad coordinate", e);
                    continue;
                }
                CommonUtils.loadMarkerBitmap(this, aunt.getAvatarurl(), view, imageView, new CommonUtils.setMarkerBitmapinterface() {
                    @Override
                    public void MarkerBitmap(Bitmap bitmap) {
                        drawMarkerOnMap(latlng, bitmap, aunt);
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * Gson target for the provider search; its field names auntList and companyList must match the
     * response keys, and a missing key leaves that list null.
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

        public void setAuntList(List<Aunt> auntInfoList) {
            this.auntList = auntInfoList;
        }
    }

    private Marker mLocationMarker; // 所选服务地址的标记

    /**
     * Adds a marker whose bottom centre, anchor (0.5, 1.0), sits on the coordinate, and attaches
     * the aunt so the marker-click listener can read it back. It returns null when the map or the
     * coordinate is missing.
     */
    private Marker drawMarkerOnMap(LatLng curlatlng, Bitmap bitmap, Aunt aunt) {
        if (aMap != null && curlatlng != null) {
            Marker marker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 1.0f).position
                    (curlatlng).icon(BitmapDescriptorFactory.fromBitmap(bitmap)));
            marker.setObject(aunt);
            return marker;
        }
        return null;
    }

    /**
     * Same as the aunt overload but attaches a Company, which sends a tap on this marker into the
     * company branch of the marker-click listener.
     */
    private Marker drawMarkerOnMap(LatLng curlatlng, Bitmap bitmap, Company company) {
        if (aMap != null && curlatlng != null) {
            Marker marker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 1.0f).position
                    (curlatlng).icon(BitmapDescriptorFactory.fromBitmap(bitmap)));
            marker.setObject(company);
            return marker;
        }
        return null;
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        // The listener is kept even when a client already exists, but a new client is only created
        // when none is held, and it takes a single high-accuracy fix.
        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            mlocationClient.setLocationListener(this);
            mLocationOption.setOnceLocation(true);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode
                    .Hight_Accuracy);// 设置为高精度定位模式
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();// 开始定位
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Clearing the listener makes onLocationChanged ignore a fix that arrives after
        // deactivation.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

        if (mListener != null && aMapLocation != null) {

            // A successful fix moves the own-position dot and the camera at zoom 16 and stores the
            // point for reverse geocoding. The other values read below are local and unused.
            if (aMapLocation != null
                    && aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                mListener.onLocationChanged(aMapLocation);// 显示系统小蓝点
                LatLng latlng = new LatLng(aMapLocation.getLatitude(),
                        aMapLocation.getLongitude());
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 16));
                searchLatlonPoint = new LatLonPoint(latlng.latitude, latlng.longitude);
                isInputKeySearch = false;
                int locationType = aMapLocation.getLocationType();
                double latitude = aMapLocation.getLatitude();
                double longitude = aMapLocation.getLongitude();
                float accuracy = aMapLocation.getAccuracy();
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String date = df.format(new Date(aMapLocation.getTime()));
                String address = aMapLocation.getAddress();
                String country = aMapLocation.getCountry();
                String province = aMapLocation.getProvince();
                String city = aMapLocation.getCity();
                String district = aMapLocation.getDistrict();
                String street = aMapLocation.getStreet();
                String streetNum = aMapLocation.getStreetNum();
                String cityCode = aMapLocation.getCityCode();
                String adCode = aMapLocation.getAdCode();
                // Until a service address is chosen, aunt searches use the device position.
                if (ServertelecomActivity.this.address == null) {
                    lats = aMapLocation.getLatitude();
                    lots = aMapLocation.getLongitude();

                    getAuntList();
                }
            } else {
                // A failed fix only logs its error code and text; the camera and the search centre
                // stay as they were.
                String errText = "定位失败," + aMapLocation.getErrorCode() + ": "
                        + aMapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result from the address picker, request code 100. The steps follow initAddress but skip
        // the city check, and then also refresh the price, banner and allowed days, and the
        // earliest time once the days arrive.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            if (data != null) {
                // A new address can make the earlier provider choice unsuitable, so the selection
                // is reset unless it was locked by the intent.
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
                LatLng latLngs = new LatLng(lats, lots);
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLngs, 16));
                if (mLocationMarker != null) mLocationMarker.remove();
                mLocationMarker = aMap.addMarker(new MarkerOptions().position(latLngs)
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.place_logo)));
                getAuntList();
                getOrderDepositeprice();
                getOrderPic();
                setPayEnable();
                CommonUtils.GetServerDays(ServertelecomActivity.this, serverid, city,
                        new CommonUtils.setServerDaysinterface() {
                            @Override
                            public void ServerDays(String mdays) {
                                go_days = mdays;
                                getNewOrderLateTime(ServertelecomActivity.this);
                            }
                        });
            }
        }

        // Request code 200 returns an aunt; the row shows the avatar followed by the aunt's name,
        // and any company is dropped.
        if (requestCode == 200 && resultCode == RESULT_OK) {
            if (data != null) {
                chooseCompany = null;
                chooseAunt = (Aunt) data.getSerializableExtra("aunt");
                chooseaunt_tv.setVisibility(View.GONE);
                chooseaunt_ll.setVisibility(View.VISIBLE);
                chooseaunt_ll.removeAllViews();
                ImageViewPlus cimage = new ImageViewPlus(this);
                LinearLayout.LayoutParams cparams = new LinearLayout.LayoutParams(75, 75);
                cparams.setMargins(7, 0, 0, 0);
                cimage.setLayoutParams(cparams);
                TextView tv = new TextView(this);
                LinearLayout.LayoutParams cparams1 = new LinearLayout.LayoutParams
                        (LinearLayout.LayoutParams
                                .WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                cparams1.setMargins(7, 0, 0, 0);
                tv.setLayoutParams(cparams1);
                Glide.with(this).load(chooseAunt.getAvatarurl())
                        .transform(new GlideCircleTransform(mBaseActivity))
                        .error(R.mipmap.avataurl_default)
                        .placeholder(R.mipmap.avataurl_default)
                        .into(cimage);
                tv.setText(chooseAunt.getName());
                chooseaunt_ll.addView(cimage);
                chooseaunt_ll.addView(tv);
            }
            setPayEnable();
        }

        // Request code 300 returns a company and mirrors the company branch of the marker-click
        // listener.
        if (requestCode == 300 & resultCode == RESULT_OK) {
            chooseAunt = null;
            chooseCompany = (Company) data.getSerializableExtra("company");
            chooseaunt_ll.removeAllViews();
            chooseaunt_tv.setVisibility(View.GONE);
            chooseaunt_ll.setVisibility(View.VISIBLE);
            ImageViewPlus cimage = new ImageViewPlus(this);
            LinearLayout.LayoutParams cparams = new LinearLayout.LayoutParams(75, 75);
            cparams.setMargins(7, 0, 0, 0);
            cimage.setLayoutParams(cparams);
            Glide.with(this).load(chooseCompany.getLogourl())
                    .transform(new GlideCircleTransform(mBaseActivity))
                    .error(R.mipmap.avataurl_default)
                    .placeholder(R.mipmap.avataurl_default)
                    .into(cimage);
            chooseaunt_ll.addView(cimage);
            setPayEnable();
        }
        // BigPhotoActivity returns the 1-based id of the photo to remove. The same position minus
        // one is removed from photoList and photoFileList, and the row child at position id is
        // removed, so the row's first child stays in place.
        if (requestCode == 500 && resultCode == RESULT_OK) {
            int id = data.getIntExtra("id", -1);
            if (id != -1) {
                photoList.remove(id - 1);
                // The file id is found through the file-to-id map. If that photo's upload has not
                // finished, no id is mapped, and picidList is left as it is.
                picidList.remove(filePicids.remove(photoFileList.remove(id - 1)));
                photo_ll.removeViewAt(id);
                if (photoList.size() == 0) {
                    photo_ll.setVisibility(View.GONE);
                    upload_tv.setVisibility(View.VISIBLE);
                }
            }
        }
        // Every result is also handed to the photo picker once it exists, so its camera and
        // gallery results reach getFile.
        if (mPhotoPicker != null) {
            mPhotoPicker.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Repeats the time setup from initViews. It runs after the late-time values are stored, so
     * getNewTime can compute the earliest bookable time from them.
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
        String week = CommonUtils.getWeek(CommonUtils.getCalendarYMD(year, month, day).getTime());
        date_tv.setText(curYear + "-" + months + "-" + days + week + hours + ":" + mins);

    }

    private interface GetNewOrderLateTime {
        @FormUrlEncoded
        @POST("system/getOrderLateTime")
        Call<BaseResult> getNewOrderLateTime(@FieldMap Map<String, Object> param);
    }

    /**
     * Uses this screen's city (the chosen address's), or DEFAULT_CITY when that is empty.
     * The late times are stored in MyApplication before refreshTime runs.
     */
    public void getNewOrderLateTime(final Context context) {
        GetNewOrderLateTime time = CommonUtils.buildRetrofit(BASE_URL, context).create(GetNewOrderLateTime
                .class);
        GetNewOrderLateTimeParams param = new GetNewOrderLateTimeParams();
        if (TextUtils.isEmpty(city)) {
            param.setCity(Constants.DEFAULT_CITY);
        } else {
            param.setCity(city);
        }
        param.initAccesskey();
        time.getNewOrderLateTime(CommonUtils.getPostMap(param)).enqueue(new retrofit2.Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(context, response.body(), new ResultHandler
                        .OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult data) {
                        // An empty result leaves the stored late times and the displayed time
                        // unchanged.
                        if (!CommonUtils.isEmpty(data.getResult())) {
                            Gson gson = new Gson();
                            NewOrderLateTimeResult result = gson.fromJson(data.getResult(),
                                    NewOrderLateTimeResult.class);
                            MyApplication.clean_latetime = result.getLatetime();
                            MyApplication.maintain_latetime = result.getMaintain_latetime();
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
}
