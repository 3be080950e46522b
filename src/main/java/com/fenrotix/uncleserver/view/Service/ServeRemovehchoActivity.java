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
import android.support.annotation.RequiresApi;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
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
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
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
import com.fenrotix.uncleserver.view.Dialog.PhotoPickerDialog;
import com.fenrotix.uncleserver.view.Dialog.ServeChooseDialog;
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

/**
 * Implements LocationSource, so AMap drives the location client through activate and deactivate.
 * Implements AMapLocationListener to receive the one-shot fix. Implements
 * ServeChooseDialog.CallBackListener, whose clear() resets the chosen provider.
 */
public class ServeRemovehchoActivity extends BaseActivity implements LocationSource, AMapLocationListener, ServeChooseDialog.CallBackListener {
    /**
     * Passed to requestPermissions when the camera permission, the storage permission or both are
     * missing at start-up.
     */
    private static final int REQUEST_CODE_CAMERA_PERMISSION = 2;
    /**
     * Checked in onActivityResult for an address result whose data carries the chosen Address
     * under the "place" extra.
     */
    private static final int INTENT_CODE_HC_XXSZ_REQ = 100;
    /**
     * Request code for BigPhotoActivity. Its OK result carries the 1-based "id" of the thumbnail
     * to remove.
     */
    private static final int INTENT_CODE_HC_ACTIVITY_REQ = 500;
    /**
     * PayActivity is started with this code. When it finishes with HOME_RESULT_CODE, the default
     * visit time is recomputed through refreshTime.
     */
    private static final int HOME_REQUEST_CODE = 600;
    private static final int HOME_RESULT_CODE = 110;

    private MapView mapView;
    private AMap aMap;
    /**
     * Defaults to "1", and getIntentData falls back to "1" when the extra is absent, so equals()
     * calls on it in init and onResume never see null. Only "1" enables choosing a provider by
     * tapping a map marker, and "2" hides the provider row in onResume.
     */
    private String book_type = "1";
    private AMapLocationClient mlocationClient;
    private OnLocationChangedListener mListener;
    private AMapLocationClientOption mLocationOption;
    //当前Home
    private String home = "";
    /**
     * Together with isInputKeySearch, it suppresses the reverse geocoding in onCameraChangeFinish
     * for one camera move. Both flags are cleared at the end of every camera stop.
     */
    private boolean isItemClickAction;
    private boolean isInputKeySearch;
    /**
     * At most one place marker is kept: every address change removes the previous marker before
     * adding a new one at the new coordinates.
     */
    private Marker mLocationMarker;    //选择装饰浮标
    /**
     * geoAddress sends its query only when this is non-null.
     */
    private GeocodeSearch geocoderSearch;
    /**
     * Service category id from the intent. It keys the price, picture, service-day, provider-list
     * and default-time requests, and some values change labels or navigation on this screen.
     */
    private String serverid;
    private String title;
    private TextView test_tv;
    private TextView removehcho_tv;
    private TextView hourseclean_tv;
    private TextView setaddress_tv;//设置地址
    private TabLayout show_out_tab,show_in_tab;//选项卡
    private FrameLayout back;
    private LinearLayout show_out_vv,show_in_vv;//隐藏显示下单的vv
    private TextView show_v_tv;
    private ChangeScrollView sll_vv;
    private TextView title_tv;
    /**
     * Read from the intent with a default of 1. Only the value 0 shows the photo upload row.
     */
    private int needpic;
    private LinearLayout pic_1_im_ll,pic_2_im_ll,pic_3_im_ll;//图片对应的线性布局
    /**
     * Index i holds section i, and tab position i on both tab bars maps to the same index, so a
     * tab position and a scroll offset can each be turned into the other.
     */
    private LinearLayout[] imageViews;//图片对应的数组

    private String city;
    private RelativeLayout place_rl;
    private RelativeLayout time_rl;
    /**
     * Centre point used for reverse geocoding. It is replaced on every camera stop and on every
     * successful location fix.
     */
    private LatLonPoint searchLatlonPoint;
    /**
     * Copied from each chosen address. A value of 1 makes the pay button refuse to book until an
     * aunt or a company has been chosen.
     */
    private int fast_state;
    /**
     * The map-marker and activity-result paths set one of chooseAunt and chooseCompany and null
     * the other. booking() sends the aunt id with aunt_type "1" or the company id with aunt_type
     * "2", and sends book_type "2" when neither is set.
     */
    private Aunt chooseAunt;
    private Company chooseCompany;
    private TextView chooseaunt_tv;//选择阿姨的文字
    private RelativeLayout chooseaunt_rl;
    private LinearLayout chooseaunt_ll;//选择阿姨
    private PhotoPickerDialog mDialog;
    private ServeChooseDialog serveChooseDialog;
    private ImageView addphoto;//添加照片
    private RelativeLayout upload_rl;
    private TextView upload_tv;//上传图片
    private LinearLayout photo_ll;//图片
    /**
     * Banner image URLs from getOrderPic; they are replaced whenever the pictures are fetched
     * again.
     */
    private List<String> bannerUrlList;//轮播的图片
    private EditText remark_et;//备注
    private TextView myprice_tv;//底部价格
    private TextView cleanarea_tv;//清洗面积
    private EditText claenarea_et;//清洗面积
    private TextView pay_tv;//底部支付
    /**
     * photoList (thumbnail views) and photoFileList (original files) are appended together for
     * each picked photo and are removed at the same index when BigPhotoActivity returns an id.
     */
    private List<ImageView> photoList;
    private List<File> photoFileList;
    private ConvenientBanner banner_iv;
    /**
     * String forms of the date parts as returned by CommonUtils.getNewTime, used only to build the
     * displayed text. The int fields below are what booking() formats into server_time.
     */
    private String curYear, months, days, hours, mins;
    private RelativeLayout pay_rl;//底部合并大view
    private int year, month, day, hour, min;
    private TextView date_tv;//时间
    /**
     * Number of bookable days, as a string from GetServerDays. While it is null or empty, the time
     * picker refuses to open and asks for the days again.
     */
    private String go_days;
    /**
     * Picker layout. The date click handler switches it to include the year when the bookable
     * range crosses into the next year.
     */
    private TimePickerView.Type type = TimePickerView.Type.MONTH_DAY_HOUR_MIN;//时间格式的初始化
    private TextView realplace;//实际地址
    private TextView placetitle;//地址title
    private TextView explain_tv;//服务说明
    private String thirdids;//小标签id
    /**
     * Becomes false when the screen opens with an AuntDetail or a CompanyDetail. The provider row
     * tap, marker selection and the provider reset on address change all check it, so a provider
     * fixed by the caller stays chosen.
     */
    private boolean canChoose = true;
    /**
     * When this is "1", the back button opens MainActivity before finishing; any other value only
     * finishes.
     */
    private String back_type;
    private Address address;
    private String addressid;//地址id
    private PlacePicker placePicker;
    /**
     * Comma-joined file ids. doUploadFilePath appends each new id here, and booking() rebuilds the
     * string from picidList before sending.
     */
    private StringBuilder picids = new StringBuilder();
    /**
     * Server file ids of the registered uploads, in the order their registration succeeded.
     */
    private List<String> picidList = new ArrayList<>();
    /**
     * Maps each original picked file to its server file id, so that removing a thumbnail can find
     * and drop the matching id from picidList.
     */
    private Map<File, String> filePicids = new HashMap<>();
    private PhotoPicker mPhotoPicker;
    private SoftKeyBoardListener softKeyBoardListener;
    /**
     * The first id appended to picids goes in without a leading comma, and every later one is
     * preceded by a comma.
     */
    private boolean isFirstAdd=true;
    private ImageView gotoTopImage;
    /**
     * The three flags keep programmatic scrolls and tab selections from triggering each other. The
     * scroll listener skips tab syncing while a tab selection is running, and rollToImage does
     * nothing while the scroll listener is selecting tabs.
     */
    private boolean isIn_top_to=false;//是否在点击 回到顶部滚动监听
    private boolean isIn_tab_select=false;//是否在点击 切换tab滚动监听
    private boolean isIn_scroll=false;//是否在 滚动未执行完成下 
    /**
     * Receives the address picked in PlacePicker on the main thread. It copies the address into
     * the shared fields, then re-requests providers, price and pictures. When isChange is false,
     * it dismisses the picker, uploads the city info, resets a changeable provider and recentres
     * the map with a new place marker. When isChange is true, it updates the app-wide city and
     * user info, posts HomeMessageEvent, shows a price-change toast and, for some service ids,
     * returns to MainActivity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void serveChooseCall(AddressChooseEvent event) {
        Address address = event.getCurrentAddress();
        this.address = address;
        realplace.setVisibility(View.VISIBLE);
        placetitle.setVisibility(View.VISIBLE);
        setaddress_tv.setVisibility(View.GONE);
        addressid = this.address.getAddressid();
        realplace.setText(this.address.getAddressdetail());
        placetitle.setText(this.address.getAddressname());
        fast_state = this.address.getFast_state();
        // Latitude and longitude arrive as strings and are parsed here, so a non-numeric value
        // throws before any of the requests below is sent.
        lats = Double.parseDouble(address.getLatitude());
        lots = Double.parseDouble(address.getLongitude());
        ServeRemovehchoActivity.this.city = address.getArea();
        // getAuntList reads lats and lots, so it has to run after they are assigned above.
        getAuntList();
        getOrderDepositeprice();
        getOrderPic();
        setPayEnable();
        // The late-time fetch starts only after service days arrive, so both values are refreshed
        // for the new address.
        CommonUtils.GetServerDays(this, serverid, city, new CommonUtils.setServerDaysinterface() {
            @Override
            public void ServerDays(String result) {

                ServeRemovehchoActivity.this.go_days = result;
                getNewOrderLateTime(ServeRemovehchoActivity.this);
            }
        });
        // Distinguishes the two modes of the place picker.
        if (!event.isChange()) {
            placePicker.dismiss();
            String cityInfo = CommonUtils.getCityInfo(address.getProvience(), address.getCity(), address.getArea());
            CommonUtils.upLoadCityInfo(mBaseActivity, cityInfo);
            if (canChoose) {
                //选择助理，把助理做清空处理
                chooseCompany = null;
                chooseAunt = null;
                chooseaunt_ll.removeAllViews();
                chooseaunt_tv.setVisibility(View.VISIBLE);
                chooseaunt_ll.setVisibility(View.GONE);
            }
            // clear() removes every marker, including aunt and company markers already on the map.
            // The getAuntList response requested above arrives later, so its markers are drawn
            // after this clear.
            aMap.clear();
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lats,lots), 16));
            LatLng latLng = new LatLng(lats, lots);
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
            if(mLocationMarker != null) {
                mLocationMarker.remove();
            }
            mLocationMarker = aMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.mipmap.place_logo)));
        } else {
            // Changes the app-wide current city and location, so the other screens listening for
            // HomeMessageEvent pick up the new area.
            Constants.city = address.getArea();
            MyApplication.mUserInfo.setAreaName(address.getArea()+"("+address.getCity()+")");
            MyApplication.mUserInfo.setBig_city(address.getCity());
            MyApplication.mUserInfo.setAoiName(address.getAddressname());
            MyApplication.mUserInfo.setArea(address.getArea());
            MyApplication.latitude = Double.parseDouble(address.getLatitude());
            MyApplication.longitude = Double.parseDouble(address.getLongitude());

            EventBus.getDefault().post(new HomeMessageEvent(address.getArea(),address.getArea()+"("+address.getCity()+")",true));

            String changecity = getResources().getString(R.string.change_price);
            CommonUtils.showCenterToast(mBaseActivity, changecity, Toast.LENGTH_SHORT);
            // Because && binds tighter than ||, this reads as (serverid non-empty and equal to 22
            // or 26) or thirdids equal to 181 or serverid equal to 31. For example, serverid 31
            // with any thirdids leaves for MainActivity.
            if (!TextUtils.isEmpty(serverid) && ("22".equals(serverid) || "26".equals(serverid))||"181".equals(thirdids)||"31".equals(serverid)) {
                placePicker.dismiss();
                startActivity(new Intent(mBaseActivity, MainActivity.class).putExtra("toHome", "toHome"));
            } else {
                placePicker.dismiss();
            }
        }
    }
    /**
     * Recomputes the default visit time. getNewTime returns month, day, hour, minute and year at
     * indexes 0 to 4, and each is parsed into the int fields that booking() later formats. The
     * label shows year-month-day, then the weekday text from getWeek, then hour:minute. This is
     * called after the late times are refreshed, when PayActivity returns HOME_RESULT_CODE, and
     * when booking fails with code 110.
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
        String formatTime = curYear + "-" + months + "-" + days + CommonUtils.getWeek(CommonUtils.getCalendarYMD(year, month, day).getTime()) + hours + ":" + mins;
        date_tv.setText(formatTime);
    }

    /**
     * Retrofit form-encoded POST. The response is a BaseResult whose result field holds JSON text
     * that is parsed with Gson.
     */
    private interface GetNewOrderLateTime {
        @FormUrlEncoded
        @POST("system/getOrderLateTime")
        Call<BaseResult> getNewOrderLateTime(@FieldMap Map<String, Object> params);
    }

    /**
     * Fetches the latest order times for the current city, or for Constants.DEFAULT_CITY when city
     * is null or empty. It stores the clean and maintain late times on MyApplication and then
     * recomputes the default visit time. Error codes, network errors and failures are ignored, so
     * the previous values and the shown time stay as they were.
     */
    public void getNewOrderLateTime(Context context) {
        String baseUrl = "https://api.homecare.example/api/";
        GetNewOrderLateTime service = CommonUtils.buildRetrofit(baseUrl, context).create(GetNewOrderLateTime.class);
        GetNewOrderLateTimeParams params = new GetNewOrderLateTimeParams();
        if (TextUtils.isEmpty(city)) {
            params.setCity(Constants.DEFAULT_CITY);
        }else {
            params.setCity(city);
        }
        // The access key is computed after the request fields are set and before the post map is
        // built; every request in this activity keeps that order.
        params.initAccesskey();
        Map<String, Object> postMap = CommonUtils.getPostMap(params);
        service.getNewOrderLateTime(postMap).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(context, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult data) {
                        // An empty result is skipped, so neither the stored late times nor the
                        // shown time change.
                        if (!CommonUtils.isEmpty(data.getResult())) {
                            NewOrderLateTimeResult newOrderLateTimeResult = new Gson().fromJson(data.getResult(), NewOrderLateTimeResult.class);
                            MyApplication.clean_latetime = newOrderLateTimeResult.getLatetime();
                            MyApplication.maintain_latetime = newOrderLateTimeResult.getMaintain_latetime();
                            refreshTime();
                        }
                    }

                    @Override
                    public void onError(String errCode, String errMsg) {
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
     * Registers with EventBus (matched by unregister in onDestroy), inflates the layout, forwards
     * onCreate to the MapView, and sets up the map and the location-dot style. It then asks for
     * any missing permissions, looks up the views and wires the back-to-top button.
     */
    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        //注册eventBus
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_serve_remove_hcho);
        //渲染虚拟地图
        mapView = (MapView) findViewById(R.id.map);
        // getMap in init() is called only after the MapView has received onCreate. The other
        // MapView lifecycle calls are forwarded in onResume, onPause, onSaveInstanceState and
        // onDestroy.
        mapView.onCreate(savedInstanceState);// 此方法必须调用
        // init() reads canChoose and book_type, so the values those fields hold at this point
        // decide whether marker taps can pick a provider.
        init();
        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.serve_map));
        // The accuracy circle gets no border and a transparent fill, so only the custom location
        // icon is drawn.
        myLocationStyle.strokeColor(android.R.color.transparent);// 设置圆形的边框颜色
        myLocationStyle.strokeWidth(0);// 设置圆形的边框粗细
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);// 设置圆形的填充颜色
        aMap.setMyLocationStyle(myLocationStyle);
        // The keyboard stays closed when the screen opens, even though the screen contains edit
        // fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The camera and storage permissions are asked for together with
        // REQUEST_CODE_CAMERA_PERMISSION.
        List<String> permissions = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(mBaseActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
            //申请相机权限
            permissions.add(Manifest.permission.CAMERA);
        }
        // READ_EXTERNAL_STORAGE only exists from API level 16 (JELLY_BEAN), so it is checked only
        // on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            if (ContextCompat.checkSelfPermission(mBaseActivity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                //申请READ_EXTERNAL_STORAGE权限
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        }
        if (!permissions.isEmpty()) {
            ActivityCompat.requestPermissions(mBaseActivity, permissions.toArray(new String[permissions.size()]), REQUEST_CODE_CAMERA_PERMISSION);
        }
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
        pay_rl = (RelativeLayout) findViewById(R.id.pay_rl);
        banner_iv = (ConvenientBanner) findViewById(R.id.banner_iv);
        myprice_tv = (TextView) findViewById(R.id.myprice_tv);
        remark_et = (EditText) findViewById(R.id.hc_remark_et);
        claenarea_et = (EditText) findViewById(R.id.cleanarea_et);
        cleanarea_tv = (TextView) findViewById(R.id.cleanarea_tv);
        upload_rl = (RelativeLayout) findViewById(R.id.hc_upload_rl);
        time_rl = (RelativeLayout) findViewById(R.id.time_rl);
        place_rl = (RelativeLayout) findViewById(R.id.place_rl);
        explain_tv = (TextView) findViewById(R.id.explain_tv);
        show_in_vv = (LinearLayout) findViewById(R.id.show_in_vv);
        show_out_vv = (LinearLayout) findViewById(R.id.show_out_vv);
        sll_vv = (ChangeScrollView) findViewById(R.id.sll_vv);
        pic_1_im_ll = (LinearLayout) findViewById(R.id.pic_1_im_ll);
        pic_2_im_ll = (LinearLayout) findViewById(R.id.pic_2_im_ll);
        pic_3_im_ll = (LinearLayout) findViewById(R.id.pic_3_im_ll);
        // The three section layouts are stored in tab order, which is how rollToImage turns a tab
        // position into a scroll target.
        imageViews = new LinearLayout[3];
        imageViews[0] = pic_1_im_ll;
        imageViews[1] = pic_2_im_ll;
        imageViews[2] = pic_3_im_ll;
        show_out_tab = (TabLayout) findViewById(R.id.show_out_tab);
        show_in_tab = (TabLayout) findViewById(R.id.show_in_tab);
        // Setting the indicator is posted to the view's queue, so it runs after the current setup
        // code has finished and the tab bar is attached.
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
                // The flag is raised around the jump so that scroll callbacks fired during
                // scrollTo do not show the floating tab bar. The floating bar is then hidden
                // explicitly.
                isIn_top_to=true;
                sll_vv.scrollTo(0,0);
                show_out_vv.setVisibility(View.GONE);
                isIn_top_to=false;
            }
        });
    }

    /**
     * Reads the service id, title, book type, photo flag, home and back_type extras. A ListAunt
     * extra becomes chooseAunt and stays changeable. An AuntDetail extra becomes a fixed
     * chooseAunt, with its string id parsed to an int and its age turned into text. A
     * CompanyDetail extra becomes a fixed chooseCompany.
     */
    @Override
    protected void getIntentData() {
        super.getIntentData();
        serverid = getIntent().getStringExtra("serverid");
        title = getIntent().getStringExtra("title");
        book_type = getIntent().getStringExtra("book_type");
        // With the default of 1, the upload row stays hidden unless the caller passes 0.
        needpic = getIntent().getIntExtra("needpic", 1);
        home = getIntent().getStringExtra("home");
        if (book_type == null) {
            book_type = "1";
        }
        Serializable serializableExtra = getIntent().getSerializableExtra("aunt");
        if (serializableExtra != null && serializableExtra instanceof ListAunt) {
            ListAunt aunt = (ListAunt) serializableExtra;
            chooseAunt = new Aunt(aunt.getAuntid(), aunt.getPicurl(), aunt.getName(), aunt.getOrigin_place(), aunt.getScore(), aunt.getAge());
            canChoose = true;
        }
        if (serializableExtra != null && serializableExtra instanceof AuntDetail) {
            AuntDetail detail = (AuntDetail) serializableExtra;
            chooseAunt = new Aunt(Integer.parseInt(detail.getAuntid()), detail.getAvatarurl(), detail.getName(), detail.getOrigin_place(), detail.getScore(), detail.getAge() + "");
            canChoose = false;
        }
        CompanyDetail companyDetail = (CompanyDetail) getIntent().getSerializableExtra("company");
        if (companyDetail != null) {
            chooseCompany = new Company(companyDetail.getCompanyid(), companyDetail.getLogo_url(), companyDetail.getName());
            canChoose = false;
        }
        back_type = getIntent().getStringExtra("back_type");
    }

    /**
     * Hides the bottom pay bar while the soft keyboard is open, so the bar does not sit above the
     * keyboard, and shows it again when the keyboard closes.
     */
    private void setSoftKeyBoardListener() {
        softKeyBoardListener =new SoftKeyBoardListener(this);
        softKeyBoardListener.setOnSoftKeyBoardChangeListener(new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                pay_rl.setVisibility(View.GONE);
                //键盘显示，隐藏底部支付栏
            }

            @Override
            public void keyBoardHide(int height) {
                pay_rl.setVisibility(View.VISIBLE);
                //键盘隐藏，显示底部支付栏
            }
        });
    }

    /**
     * Sets up per-screen state. city starts from Constants.city, and the photo lists, dialog and
     * keyboard listener are created. A provider passed in the intent is shown, along with the
     * default time and the title. The default address, pictures, price and service days are
     * requested, scrolling is linked to the tabs, and the banner indicators are configured.
     */
    @Override
    protected void initViews() {
        super.initViews();
        city = Constants.city;
        photoFileList = new ArrayList<>();
        photoList = new ArrayList<>();
        serveChooseDialog = new ServeChooseDialog(this, this);

        setSoftKeyBoardListener();
        // needpic 0 shows the photo upload row; every other value hides it.
        if (needpic == 0) {
            upload_rl.setVisibility(View.VISIBLE);
        } else {
            upload_rl.setVisibility(View.GONE);
        }
        // A pre-chosen aunt is shown as a circular 75×75 pixel avatar followed by her name. The
        // sizes and margins are raw pixels, not dp.
        if (chooseAunt != null) {
            chooseaunt_tv.setVisibility(View.GONE);
            chooseaunt_ll.setVisibility(View.VISIBLE);
            chooseaunt_ll.removeAllViews();
            ImageViewPlus imageView = new ImageViewPlus(this);
            LinearLayout.LayoutParams lpimage = new LinearLayout.LayoutParams(75, 75);
            lpimage.setMargins(7, 0, 0, 0);
            imageView.setLayoutParams(lpimage);
            Glide.with(this).load(chooseAunt.getAvatarurl()).transform(new GlideCircleTransform(mBaseActivity)).error(R.mipmap.avataurl_default).placeholder(R.mipmap.avataurl_default).into(imageView);
            chooseaunt_ll.addView(imageView);
            TextView textView = new TextView(this);
            LinearLayout.LayoutParams lpText = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lpText.setMargins(7, 0, 0, 0);
            textView.setLayoutParams(lpText);
            textView.setText(chooseAunt.getName());
            chooseaunt_ll.addView(textView);
        }
        // A pre-chosen company is shown by its logo only, with no name text.
        if (chooseCompany != null) {
            chooseaunt_tv.setVisibility(View.GONE);
            chooseaunt_ll.setVisibility(View.VISIBLE);
            ImageViewPlus imageView = new ImageViewPlus(this);
            LinearLayout.LayoutParams lpimage = new LinearLayout.LayoutParams(75, 75);
            lpimage.setMargins(7, 0, 0, 0);
            imageView.setLayoutParams(lpimage);
            Glide.with(this).load(chooseCompany.getLogourl()).transform(new GlideCircleTransform(mBaseActivity)).error(R.mipmap.avataurl_default).placeholder(R.mipmap.avataurl_default).into(imageView);
            chooseaunt_ll.addView(imageView);
        }
        // This is the same parsing as refreshTime. getNewTime gives month, day, hour, minute and
        // year at indexes 0 to 4, and each is parsed into the int fields used by booking().
        String[] newTime = CommonUtils.getNewTime(serverid);
        months = newTime[0];
        days = newTime[1];
        hours = newTime[2];
        mins = newTime[3];
        //默认时间
        curYear = newTime[4];
        year = Integer.parseInt(curYear);
        month = Integer.parseInt(months);
        day = Integer.parseInt(days);
        hour = Integer.parseInt(hours);
        min = Integer.parseInt(mins);
        String formatTime = curYear + "-" + months + "-" + days + CommonUtils.getWeek(CommonUtils.getCalendarYMD(year, month, day).getTime()) + hours + ":" + mins;
        date_tv.setText(formatTime);
        if (title != null) {
            title_tv.setText(title);
        }
        // serverid has to be non-null here because equals is called on it. For "21", the type and
        // area labels change, removehcho_tv is hidden and test_tv starts selected, so booking
        // sends item "1" unless the user deselects it.
        if (serverid.equals("21")) {
            hourseclean_tv.setText("清洗类型");
            removehcho_tv.setVisibility(View.GONE);
            test_tv.setText("自来水管道");
            test_tv.setSelected(true);
            test_tv.setTextColor(Color.parseColor("#5E93F9"));
            cleanarea_tv.setText("户型面积");
        }
        //如果没有地址，则去设置地址
        setaddress_tv.setVisibility(View.GONE);
        // When the lookup returns an address, initAddress applies it only if its area matches the
        // current city.
        CommonUtils.getAddress(this, serverid, new CommonUtils.SetDefaultAddressInterface() {
            @Override
            public void setDefaultAddress(Address address) {
                if (address != null) {
                    //地址不为空
                    initAddress(address);
                } else {
                    setaddress_tv.setVisibility(View.VISIBLE);
                }
            }
        });
        // These first requests use the city taken from Constants.city. They are sent again with
        // the new area whenever an address is chosen through the event or the activity result.
        getOrderPic();
        getOrderDepositeprice();
        // Here the service days are only stored; the late-time refresh is chained after the days
        // only when the address changes.
        CommonUtils.GetServerDays(this, serverid, city, new CommonUtils.setServerDaysinterface() {
            @Override
            public void ServerDays(String result) {
                go_days = result;
            }
        });
        // Runs on every scroll. The back-to-top button and the floating tab bar appear once new_y
        // reaches the Y of the in-page tab bar. The tab whose section Y range contains new_y is
        // selected on both bars. For example, with sections at Y 1000, 2000 and 3000, new_y 2500
        // selects tab 1, and new_y 800 changes no tab.
        sll_vv.setScrollChangeListener(new ChangeScrollView.ScrollChangedListener() {
            @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onScrollChangedListener(int new_x, final int new_y, int old_x, int old_y) {
                if(new_y>=show_in_vv.getY()){
                    gotoTopImage.setVisibility(View.VISIBLE);
                }else {
                    gotoTopImage.setVisibility(View.GONE);
                }
                // Marks the listener as running, so the tab selections below reach rollToImage
                // without causing another scroll.
                isIn_scroll=true;
                if(!isIn_top_to&&!isIn_tab_select){
                    // Before layout every Y is 0, and without the non-zero check any new_y would
                    // satisfy the comparison and show the floating bar at the top.
                    if(show_in_vv.getY()!=0&&new_y>=show_in_vv.getY()){//显示出现
                        show_out_vv.setVisibility(View.VISIBLE);
                    }else {
                        show_out_vv.setVisibility(View.GONE);
                    }
                }
                // Skipped while a tab selection is being handled, so that a scroll caused by a tab
                // does not reselect tabs during that call.
                if(!isIn_tab_select){
                    if(new_y>=pic_1_im_ll.getY()&&new_y<pic_2_im_ll.getY()){//到达第一张
                        show_out_tab.getTabAt(0).select();
                        show_in_tab.getTabAt(0).select();
                    }else if(new_y>=pic_2_im_ll.getY()&&new_y<pic_3_im_ll.getY()){//到达第二张
                        show_out_tab.getTabAt(1).select();
                        show_in_tab.getTabAt(1).select();
                    }else if(new_y>=pic_3_im_ll.getY()){//到达第三张
                        show_out_tab.getTabAt(2).select();
                        show_in_tab.getTabAt(2).select();
                    }
                }
                isIn_scroll=false;
            }
        });
        // Each tab bar gets its own listener so that rollToImage knows which bar the selection
        // came from.
        show_out_tab.addOnTabSelectedListener(tabSelectedListener_out);
        show_in_tab.addOnTabSelectedListener(tabSelectedListener_in);
        banner_iv.setPageIndicator(new int[]{R.mipmap.banner_point_select, R.mipmap.banner_point_unselect});
        banner_iv.setPointViewVisible(true);
    }
    /**
     * Moves both tab bars to the given position and smooth-scrolls to the top of the matching
     * section in imageViews, so both bars always show the same tab. It does nothing while the
     * scroll listener is selecting tabs, which prevents a loop of scroll, then select, then
     * scroll.
     */
    private void rollToImage(int position,TabLayout tabLayout) {
        if(!isIn_scroll) {//如果现在没有正在处于滚动下
            if (tabLayout == show_in_tab) {//是显示tab滑动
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
     * Applies the default address only when its area equals Constants.city. Otherwise it shows the
     * set-address prompt and leaves address and addressid unset, so booking still asks for an
     * address. Unlike the other two address paths, it does not re-request price, pictures or
     * service days, because initViews has just requested them.
     */
    private void initAddress(Address address) {
        //判断地址和当前定位的城市是否相同
        if (address.getArea().equals(Constants.city)) {
            //相同
            this.address = address;
            realplace.setVisibility(View.VISIBLE);
            placetitle.setVisibility(View.VISIBLE);
            setaddress_tv.setVisibility(View.GONE);
            addressid = this.address.getAddressid();
            realplace.setText(this.address.getAddressdetail());
            placetitle.setText(this.address.getAddressname());
            // The coordinates are parsed from strings, so a malformed value throws here before the
            // map is touched.
            lats = Double.parseDouble(this.address.getLatitude());
            lots = Double.parseDouble(this.address.getLongitude());
            city = this.address.getArea();
            fast_state = this.address.getFast_state();
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lats,lots), 16));
            LatLng latLng = new LatLng(lats, lots);
            // Clearing comes after the first camera move but before the marker is added, so only
            // the new place marker and the markers from the getAuntList call below remain.
            aMap.clear();
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
            if(mLocationMarker != null) {
                mLocationMarker.remove();
            }
            mLocationMarker = aMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.mipmap.place_logo)));
            getAuntList();
            setPayEnable();
        } else {
            //不相同，提示用户设置地址
            realplace.setVisibility(View.GONE);
            placetitle.setVisibility(View.GONE);
            setaddress_tv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        // Keeps the area field from holding only a decimal point. If the whole text is ".", it is
        // emptied; for example ".5" is kept, and so is "5.".
        claenarea_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString().substring(0);
                if (str.equals(".")) {
                    claenarea_et.setText("");
                }
            }
        });
        // back_type "1" restarts MainActivity before finishing, so the user lands on the main
        // screen instead of whatever was underneath.
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(back_type) && back_type.equals("1")) {
                    startActivity(new Intent(ServeRemovehchoActivity.this, MainActivity.class));
                    finish();
                } else {
                    finish();
                }
            }
        });
        // Only a logged-in user can open the picker. It receives the current address, and its
        // choice comes back through serveChooseCall, which also dismisses it.
        place_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mBaseActivity.checkGoLogin()){
                    placePicker = new PlacePicker(mBaseActivity, ServeRemovehchoActivity.this.serverid,address);
                    placePicker.show();
                }

            }
        });
        // Opens a picker preset to the current selection and limited to the range from now to now
        // plus go_days days. For example, with go_days "7" late in December, endDate falls in the
        // next year, so the picker switches to the layout with a year column and uses text size 14
        // instead of 22.
        date_tv.setOnClickListener(view -> {
            Calendar selectedDate = Calendar.getInstance();
            // Calendar months are 0-based, so the stored month 3 becomes index 2 (March). The year
            // is taken from a fresh Calendar, which is always the current year, not the year
            // field.
            selectedDate.set(selectedDate.get(Calendar.YEAR), month - 1, day, hour, min);
            //系统当前时间
            Calendar startDate = Calendar.getInstance();
            //设置最大时间
            Calendar endDate = Calendar.getInstance();
            // Until go_days has arrived from GetServerDays, the picker is not opened and the days
            // are asked for again. The picker range runs from now to now plus go_days days.
            if (TextUtils.isEmpty(go_days)) {
                MyToast.makeText(ServeRemovehchoActivity.this, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
                CommonUtils.GetServerDays(ServeRemovehchoActivity.this, serverid, city, new CommonUtils.setServerDaysinterface() {
                    @Override
                    public void ServerDays(String days) {
                        go_days = days;
                    }
                });
                return;
            }
            // go_days must be a whole number of days; a non-numeric value throws when it is
            // parsed.
            endDate.add(Calendar.DATE,Integer.parseInt(go_days));
            if (selectedDate.get(Calendar.YEAR) < endDate.get(Calendar.YEAR)) {
                type = TimePickerView.Type.YEAR_MONTH_DAY_HOUR_MIN;
            }
            TimePickerView timePickerView = new TimePickerView.Builder(ServeRemovehchoActivity.this, new TimePickerView.OnTimeSelectListener() {
                @RequiresApi(api = Build.VERSION_CODES.O)
                @Override
                public void onTimeSelect(Date date, View v) {
                    // The split expects the formatted text to hold a date and a time separated by
                    // a space, with '-' between year, month and day and ':' between hour and
                    // minute.
                    String time = CommonUtils.getTimeFormat(date, "");
                    String[] s = time.split(" ");
                    String[] dateParts = s[0].split("-");
                    String[] timeParts = s[1].split("\\:");
                    String month = dateParts[1];
                    String day = dateParts[2];
                    String hour = timeParts[0];
                    String min = timeParts[1];
                    ServeRemovehchoActivity.this.month = Integer.parseInt(month);
                    ServeRemovehchoActivity.this.day = Integer.parseInt(day);
                    ServeRemovehchoActivity.this.hour = Integer.parseInt(hour);
                    ServeRemovehchoActivity.this.min = Integer.parseInt(min);
                    // The year comes from the picker result.
                    ServeRemovehchoActivity.this.year = Integer.parseInt(dateParts[0]);
                    String week = CommonUtils.getWeek(CommonUtils.getDateFormat(ServeRemovehchoActivity.this.year + "-" + ServeRemovehchoActivity.this.month + "-" + ServeRemovehchoActivity.this.day, "yyyy-MM-dd"));
                    // The label is built from the picked strings, while the int fields set above
                    // are what booking() pads and sends.
                    date_tv.setText(ServeRemovehchoActivity.this.year + "-" + month + "-" + day + week + hour + ":" + min);
                }
            }).setType(type).setContentSize(type == TimePickerView.Type.YEAR_MONTH_DAY_HOUR_MIN ? 14 : 22) //设置字体大小
                    .setDate(selectedDate)//默认时间
                    .setRangDate(startDate, endDate) //起始时间和结束时间
                    .isCyclic(false) //是否循环滚动
                    .setSubmitColor(Color.WHITE)
                    .setTitleText("上门时间")
                    .build();
            timePickerView.show();
        });
        // The provider list needs coordinates and a city, so it opens only once an address is set,
        // and only when the provider is not fixed by the caller.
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
        // The PhotoPicker is built on the first tap and reused afterwards. Each returned file is
        // added to photoFileList and then goes down two independent paths: doUpImage makes a
        // smaller copy for the thumbnail, and getUploadToken uploads the original file and
        // registers it to get a file id.
        upload_rl.setOnClickListener(new View.OnClickListener() {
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
                            getUploadToken(file, ServeRemovehchoActivity.this);
                        }
                    });
                }
                CommonUtils.showPic(mBaseActivity, Arrays.asList(new String[]{"拍照", "相册"}), new IChooseContent<List<String>>() {
                    @Override
                    public void chooseContent(List<String> selectList, int position) {
                        // Position 0 is the camera and position 1 is the album, in the order of
                        // the option list passed above.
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
                // When fast_state is 1, booking goes ahead only if chooseCompany or chooseAunt
                // is non-null. In every other state it goes straight to booking().
                if (fast_state == 1 && (chooseCompany == null && chooseAunt == null)) {
                    MyToast.makeText(ServeRemovehchoActivity.this, "该地址暂不支持快速下单", Toast.LENGTH_SHORT).show();
                } else {
                    booking();
                }
            }
        });
        // Whether this view is selected is what booking reads: a selected test_tv adds item "1" to
        // foodselect. The blue and black text colours only mirror that state.
        test_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (test_tv.isSelected()) {
                    test_tv.setSelected(false);
                    test_tv.setTextColor(Color.BLACK);
                } else {
                    test_tv.setSelected(true);
                    test_tv.setTextColor(Color.parseColor("#5E93F9"));
                }
            }
        });
        // A selected removehcho_tv adds item "2" to foodselect when booking.
        removehcho_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (removehcho_tv.isSelected()) {
                    removehcho_tv.setSelected(false);
                    removehcho_tv.setTextColor(Color.BLACK);
                } else {
                    removehcho_tv.setSelected(true);
                    removehcho_tv.setTextColor(Color.parseColor("#5E93F9"));
                }
            }
        });
        // Jumps straight to the in-page tab bar, which sits at the start of the picture sections.
        explain_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sll_vv.scrollTo(0,show_in_vv.getTop());
            }
        });
    }
    /**
     * isIn_tab_select is true only while rollToImage runs, which tells the scroll listener not to
     * select tabs during that call.
     */
    TabLayout.OnTabSelectedListener tabSelectedListener_out = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            isIn_tab_select=true;
            rollToImage(tab.getPosition(),show_out_tab);
            isIn_tab_select=false;
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };
    /**
     * Mirror of the outer listener for the in-page tab bar. The flag order is the same, so scroll
     * handling behaves the same whichever bar is tapped.
     */
    TabLayout.OnTabSelectedListener tabSelectedListener_in = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            isIn_tab_select=true;
            rollToImage(tab.getPosition(),show_in_tab);
            isIn_tab_select=false;
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };
    /**
     * Opens the provider list with request code 200, whose result replaces chooseAunt. lats and
     * lots are sent as their string forms; for example 30.5 becomes "30.5". servertime is cast to
     * String so that putExtra resolves to the String overload and sends null.
     */
    private void switchToServerlist() {
        Intent intent = new Intent(this, NewChooseAuntActivity.class);
        if (chooseAunt != null) {
            intent.putExtra("aunt", chooseAunt);
        }
        startActivityForResult(intent.putExtra("longitude", lots + "").putExtra("city", city).putExtra("latitude", lats + "").putExtra("serverid", serverid).putExtra("thirdids", thirdids).putExtra("servertime", (String) null), 200);
    }

    /**
     * Produces the file shown as a thumbnail. Files over 200 KB (204800 bytes) are downsampled,
     * rotated to match their EXIF orientation and saved again as JPEG quality 60 under
     * Settings.TEMP_PATH; smaller files are used as they are. The work runs on the IO scheduler,
     * and the thumbnail is added on the main thread. Only the display uses this copy; the upload
     * sends the original file.
     */
    private void doUpImage(final File file) {
        Observable.create(new Observable.OnSubscribe<File>() {
            @Override
            public void call(Subscriber<? super File> subscriber) {
                if (file.length() > 200 * 1024) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    //首先设置 inJustDecodeBounds=true 来获取图片尺寸
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                    //计算 inSampleSize 的值
                    int imHeight = options.outHeight;
                    int imWidth = options.outWidth;
                    int outHeight = 1280;
                    int outWidth = 720;
                    int inSampleSize = 1;//1表示原图
                    // Example: a 3000×4000 photo (width × height) gives heightRatio round(3.125) =
                    // 3 and widthRatio round(4.17) = 4. The smaller ratio, 3, is used so that
                    // neither side drops below the 720×1280 target. BitmapFactory treats
                    // inSampleSize as the nearest lower power of two, so 3 decodes at 1/2.
                    if (imHeight > outHeight || imWidth > outWidth) {
                        int heightRatio = Math.round((float) imHeight / (float) outHeight);
                        int widthRatio = Math.round((float) imWidth / (float) outWidth);
                        inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
                    }
                    //设置 inSampleSize 的值并且设置 inJustDecodeBounds=false
                    options.inSampleSize = inSampleSize;
                    options.inJustDecodeBounds = false;
                    //获取压缩后的bitmap
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
                    //判断图片角度
                    int degree = 0;
                    try {
                        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
                        //获取图片的旋转信息
                        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL);
                        // Only the three rotation orientations change degree; flipped or unknown
                        // orientations leave the bitmap unrotated.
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
                        bitmap = BitmapUtil.rotateBitmap(bitmap,degree);
                    }
                    // A random UUID name keeps each compressed copy from overwriting earlier ones
                    // in the temp folder.
                    File file1 = new File(Settings.TEMP_PATH, UUID.randomUUID() + ".jpg");
                    FileOutputStream outputStream = null;
                    try {
                        outputStream = new FileOutputStream(file1);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 60, outputStream);
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    subscriber.onNext(file1);
                    subscriber.onCompleted();
                } else {
                    subscriber.onNext(file);
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<File>() {
            @Override
            public void call(final File localfile) {
                // The first thumbnail replaces the upload hint text with the photo row.
                upload_tv.setVisibility(View.GONE);
                photo_ll.setVisibility(View.VISIBLE);
                final ImageViewPlus imageView = new ImageViewPlus(ServeRemovehchoActivity.this);
                // Thumbnails are 50×50 pixels with a 22-pixel left gap; these are raw pixels, not
                // dp.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(50, 50);
                lp.setMargins(22, 0, 0, 0);
                imageView.setLayoutParams(lp);
                photoList.add(imageView);
                // indexOf is evaluated when the thumbnail is tapped, so the id stays correct after
                // earlier thumbnails have been removed.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // id 为该图片在 photoList 中的位置加 1
                        startActivityForResult(new Intent(ServeRemovehchoActivity.this, BigPhotoActivity.class).putExtra("photoFile", localfile).putExtra("id", photoList.indexOf(imageView) + 1), INTENT_CODE_HC_ACTIVITY_REQ);
                    }
                });
                photo_ll.addView(imageView);
                Glide.with(mBaseActivity).load(localfile).fitCenter().placeholder(R.mipmap.avataurl_default).error(R.mipmap.avataurl_default).into(imageView);
            }
        });
    }

    /**
     * Retrofit form-encoded POST that creates the order.
     */
    private interface Booking {
        @FormUrlEncoded
        @POST("order/booking")
        Call<BaseResult> booking(@FieldMap Map<String, Object> params);
    }

    /**
     * Checks its inputs in order: an address id must be set, the area text must not be blank, and
     * at least one service item must be selected. Each failed check shows a toast and sends
     * nothing. After that it posts the time, provider, remark, area, registered picture ids and
     * items. On success it opens PayActivity with the returned order using HOME_REQUEST_CODE.
     */
    private void booking() {
        String baseUrl = "https://api.homecare.example/api/";
        Booking service = CommonUtils.buildRetrofit(baseUrl,mBaseActivity).create(Booking.class);
        BookingParams params = new BookingParams();
        params.setUserid(MyApplication.mUserInfo.getUserid()+"");
        params.setServerid(serverid);
        if (!CommonUtils.isEmpty(addressid)) {
            params.setAddressid(addressid);
            // Each part is zero-padded to two digits, so month 3, day 9, hour 8 and minute 0 give
            // server_time "year-03-09 08:00:00".
            String M = pad(month + "");
            String D = pad(day + "");
            String H = pad(hour + "");
            String Mi = pad(min + "");
            CommonUtils.goHometip(Integer.parseInt(H),this);
            String activeDate = year + "-" + M + "-" + D + " " + H + ":" + Mi + ":" + "00";
            params.setServer_time(activeDate);
            // This book_type request value comes only from whether a provider is chosen; the
            // book_type field from the intent is not sent.
            if (chooseAunt == null && chooseCompany == null) {
                params.setBook_type("2");
            } else {
                params.setBook_type("1");
            }
            params.setApp_type("1");
            if (chooseAunt != null) {
                params.setAunt_type("1");
                params.setAuntids(chooseAunt.getAuntid() + "");
            }
            // If both were set, the company's type and id overwrite the aunt's because they are
            // assigned second.
            if (chooseCompany != null) {
                params.setAunt_type("2");
                params.setAuntids(chooseCompany.getCompanyid() + "");
            }
            // Blankness is checked on the trimmed text, but the untrimmed remark is what gets
            // sent.
            if (!remark_et.getText().toString().trim().equals("")) {
                params.setBook(remark_et.getText().toString());
            }
            // The area the user entered is sent in reason_mark.
            if (!claenarea_et.getText().toString().trim().equals("")) {
                params.setReason_mark(claenarea_et.getText().toString());
                // picids is rebuilt from picidList with commas between entries, so the list ["12",
                // "15"] becomes "12,15". Only photos whose registration has finished have an id in
                // the list.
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
                // Items are joined with commas in a fixed order: both selected gives "1,2", and
                // only removehcho_tv selected gives "2".
                StringBuilder foodselect = new StringBuilder();//所选服务内容编号
                if (test_tv.isSelected()) {
                    if (!foodselect.toString().equals("")) {
                        foodselect.append(",");
                        foodselect.append("1");
                    } else {
                        foodselect.append("1");
                    }
                }
                if (removehcho_tv.isSelected()) {
                    if (!foodselect.toString().equals("")) {
                        foodselect.append(",");
                        foodselect.append("2");
                    } else {
                        foodselect.append("2");
                    }
                }
                if (!foodselect.toString().equals("")) {
                    params.setFoodselect(foodselect.toString());
                    params.initAccesskey();
                    Map<String, Object> postMap = CommonUtils.getPostMap(params);
                    service.booking(postMap).enqueue(new Callback<BaseResult>() {
                        @Override
                        public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                            ResultHandler.HandleNoToast(ServeRemovehchoActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {

                                @Override
                                public void onSuccess(BaseResult data) {
                                    // The order info is parsed from the result JSON and handed to
                                    // PayActivity.
                                    BookResult bookResult = new Gson().fromJson(data.getResult(), BookResult.class);
                                    BookOrderInfo orderInfo = bookResult.getOrderInfo();
                                    // The server message is shown unless it is empty or the
                                    // generic success text.
                                    if (!CommonUtils.isEmpty(data.getMessage()) && !"请求成功".equals(data.getMessage())) {
                                        ToastUtil.show(mBaseActivity,data.getMessage());
                                    }
                                    startActivityForResult(new Intent(ServeRemovehchoActivity.this, PayActivity.class).putExtra("orderInfo", orderInfo).putExtra("serverid", serverid), HOME_REQUEST_CODE);
                                }

                                @Override
                                public void onError(String errCode, String errMsg) {
                                    // Error code "110" resets the shown time and the
                                    // year/month/day/hour/min fields to the current default from
                                    // getNewTime. Other error codes show the server's message.
                                    if (errCode.equals("110")) {
                                        refreshTime();
                                    } else if (!CommonUtils.isEmpty(errMsg)) {
                                        ToastUtil.show(mBaseActivity, errMsg);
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
                    MyToast.makeText(this, "请选择服务内容", Toast.LENGTH_SHORT).show();
                }
            } else {
                MyToast.makeText(this, "请输入房间面积", Toast.LENGTH_SHORT).show();
            }
        } else {
            MyToast.makeText(this, "请填写您的服务地址", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Left-pads a one-digit number: "7" becomes "07", and "12" stays "12". The input has to parse
     * as an int.
     */
    private String pad(String s) {
        return Integer.parseInt(s) < 10 ? "0" + s : s;
    }

    /**
     * Retrofit form-encoded POST for the banner and section pictures of a service.
     */
    private interface GetOrderPic {
        @FormUrlEncoded
        @POST("order/getOrderPicture")
        Call<BaseResult> getOrderPic(@FieldMap Map<String, Object> parms);
    }

    /**
     * Fetches the banner URLs and the three section image lists for serverid and city. A null city
     * falls back to a fixed city name, but an empty string is sent as it is. It fills the banner
     * and hands the sections to addPicIntoLine. Error codes and failures are ignored, so the
     * previous pictures stay.
     */
    private void getOrderPic() {
        String bseaUrl = "https://api.homecare.example/api/";
        GetOrderPic service = CommonUtils.buildRetrofit(bseaUrl, this).create(GetOrderPic.class);
        GetServerCategoryParams params = new GetServerCategoryParams();
        params.setCity(city == null ? "诸暨市" : city);
        params.setCategoryid(serverid);
        params.initAccesskey();
        Map<String, Object> postMap = CommonUtils.getPostMap(params);
        service.getOrderPic(postMap).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(ServeRemovehchoActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult data) {
                        ServerPictureValue servePic = new Gson().fromJson(data.getResult(), ServerPictureValue.class);
                        bannerUrlList = servePic.getTopBanner();
                        // The banner is given a holder factory and the URL list, and
                        // notifyDataSetChanged then redraws its pages.
                        banner_iv.setPages(new CBViewHolderCreator() {
                            @Override
                            public Object createHolder() {
                                return new BannerImageViewHolder();
                            }
                        }, bannerUrlList);
                        banner_iv.notifyDataSetChanged();
                        ServerPictureValue.ServerDetailsBean serverDetails = servePic.getServerDetails();
                        //服务内容，保证安全、服务流程|服务说明|注意事项
                        addPicIntoLine(serverDetails);
                    }

                    @Override
                    public void onError(String errCode, String errMsg) {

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
     * num is the index of the next URL. section is the index 0–2 in imageViews.
     */
    private int picLoadGeneration = 0;

    /**
     * Loads one section's URLs one after another: each image is added only after the previous one
     * is ready, so the order on screen follows the list. If picLoadGeneration has changed because
     * addPicIntoLine ran again, the late image is dropped and the chain stops, so images from an
     * old request never mix with new ones. The chain ends at the first image that fails to load.
     */
    private void fillImage(final int num, final List<String> imgUrls, final int section) {
        if (num >= imgUrls.size()) {
            return;
        }
        final int generation = picLoadGeneration;
        Glide.with(mBaseActivity).load(imgUrls.get(num)).into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                if (generation != picLoadGeneration) return;
                ImageView imageView = new ImageView(mBaseActivity);
                imageView.setAdjustViewBounds(true);
                imageView.setImageDrawable(resource);
                imageViews[section].addView(imageView);
                fillImage(num + 1, imgUrls, section);
            }
        });
    }

    //0是服务内容 1是安全保障 2是注意事项
    private void addPicIntoLine(ServerPictureValue.ServerDetailsBean serverDetails) {
        // Bumping the generation makes any image load still in flight discard its result. Each
        // section is then emptied and given a 20 dp spacer at the top.
        picLoadGeneration++;
        for (LinearLayout linearLayout : imageViews) {
            linearLayout.removeAllViews();
            linearLayout.addView(new View(mBaseActivity),new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(mBaseActivity, 20)));
        }
        // A null or empty list leaves that section with only the spacer.
        if (serverDetails.getServerContent() != null && serverDetails.getServerContent().size() != 0) {
            fillImage(0, serverDetails.getServerContent(), 0);
        }
        if (serverDetails.getServerSecurity() != null && serverDetails.getServerSecurity().size() != 0) {
            fillImage(0, serverDetails.getServerSecurity(), 1);
        }
        if (serverDetails.getInstructions() != null && serverDetails.getInstructions().size() != 0) {
            fillImage(0, serverDetails.getInstructions(), 2);
        }
    }

    /**
     * Retrofit form-encoded POST for the service price shown in the bottom bar.
     */
    private interface GetOrderDepositePrice {
        @FormUrlEncoded
        @POST("order/getPrice")
        Call<BaseResult> getOrderDepositePrice(@FieldMap Map<String, Object> params);
    }

    /**
     * Fetches the price for serverid and city, with the same fixed city fallback when city is
     * null, and writes it into the bottom price text through setSpannerText. Error codes and
     * failures leave the old price showing.
     */
    private void getOrderDepositeprice() {
        String baseUrl = "https://api.homecare.example/api/";
        GetOrderDepositePrice service = CommonUtils.buildRetrofit(baseUrl, this).create(GetOrderDepositePrice.class);
        GetServerCategoryParams params = new GetServerCategoryParams();
        params.setCity(city == null ? "诸暨市" : city);
        params.setCategoryid(serverid);
        params.initAccesskey();
        Map<String, Object> postMap = CommonUtils.getPostMap(params);
        service.getOrderDepositePrice(postMap).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(ServeRemovehchoActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult data) {
                        BookingPicResult bookingPic = new Gson().fromJson(data.getResult(), BookingPicResult.class);
                        //设置spanner
                        CommonUtils.setSpannerText(myprice_tv, bookingPic.getSerprice());
                    }

                    @Override
                    public void onError(String errCode, String errMsg) {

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
     * Called by ServeChooseDialog. It drops both providers and shows the "choose" text again, so
     * booking sends book_type "2" until a new provider is picked.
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
     * Retrofit form-encoded POST for a token to upload a file to object storage.
     */
    private interface GetUploadToken {
        @FormUrlEncoded
        @POST("file/getUploadToken")
        Call<BaseResult> getUploadToken(@FieldMap Map<String, Object> params);
    }

    /**
     * Gson fills this by field name, so the JSON keys must be "key" and "uptoken"; the getter and
     * setter names do not affect parsing.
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
     * Step one of three in the upload chain: get a token, upload the file with it in doUpImageTo,
     * then register the stored key in doUploadFilePath to get a file id. An error code stops the
     * chain silently, and a network error shows a toast.
     */
    private void getUploadToken(final File file, final Context context) {
        String baseUrl = "https://api.homecare.example/api/";
        GetUploadToken service = CommonUtils.buildRetrofit(baseUrl, context).create(GetUploadToken.class);
        BaseParam params = new BaseParam();
        params.initAccesskey();
        Map<String, Object> postMap = CommonUtils.getPostMap(params);
        service.getUploadToken(postMap).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(context, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    private String UpToken;

                    @Override
                    public void onSuccess(BaseResult data) {
                        GetUploadTokenResult result = new Gson().fromJson(data.getResult(), GetUploadTokenResult.class);
                        UpToken = result.getupToken();
                        doUpImageTo(UpToken, file, context);
                    }

                    @Override
                    public void onError(String errCode, String errMsg) {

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
     * Uploads the original file under a name made of the current time to the millisecond plus "_"
     * and a random number from 0 to 99, in the form yyyyMMddHHmmssSSS_NN. The key for the next
     * step is read from the JSON response, not from the handler's key argument.
     */
    private void doUpImageTo(String upToken, final File file, final Context context) {
        String name = "";
        int random = (int) (Math.random() * 100);          //随机生成
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmssSSS");// 设置日期格式
        name = df.format(new Date(System.currentTimeMillis()));
        name = name + "_" + random;
        MyApplication.uploadManager.put(file, name, upToken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                // Only a successful upload goes on to register the file. Failures end here with
                // a message.
                if (info.isOK()) {
                    try {
                        String imgKey = response.getString("key");  //获取上传成功的key
                        doUploadFilePath(imgKey, context, file);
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
     * Retrofit form-encoded POST that registers an uploaded storage key and returns its file id.
     */
    private interface UploadFilePath {
        @FormUrlEncoded
        @POST("file/uploadFilePath")
        Call<BaseResult> uploadFilePath(@FieldMap Map<String, Object> params);
    }

    /**
     * Gson maps the "fileid" JSON field onto this by field name.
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
     * Registers the uploaded key with fileType 0. On success it appends the returned id to
     * picidList and picids and maps the original file to it, so a later thumbnail removal can drop
     * the id. For example, ids "5" and then "9" give picids "5,9".
     */
    private void doUploadFilePath(String key, final Context context, final File imgFile) {
        String base = "https://api.homecare.example/api/";
        UploadFilePath service = CommonUtils.buildRetrofit(base, context).create(UploadFilePath.class);
        UploadFilePathParams params = new UploadFilePathParams();
        params.setKey(key);
        params.setFileType(0);
        params.initAccesskey();
        Map<String, Object> postMap = CommonUtils.getPostMap(params);
        service.uploadFilePath(postMap).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(context, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult data) {
                        MyToast.makeText(context, "上传成功", Toast.LENGTH_SHORT).show();
                        String fileid = new Gson().fromJson(data.getResult(), DoUploadFilePathResult.class).getFileid();
                        picidList.add(fileid);
                        filePicids.put(imgFile, fileid);
                        if(!isFirstAdd){
                            picids.append(",");
                        }
                        isFirstAdd=false;
                        picids.append(fileid);
                    }

                    @Override
                    public void onError(String errCode, String errMsg) {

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

    /**
     * The pay button is enabled only when an address id is set. That holds for every address path
     * here, so it is called after each of them and after each provider change.
     */
    private void setPayEnable() {
        if (addressid != null) {
            pay_tv.setEnabled(true);
        } else {
            pay_tv.setEnabled(false);
        }
    }

    /**
     * Gets the map once and applies the UI and location settings the first time. When providers
     * can be chosen and book_type is "1", tapping an aunt or company marker selects it. The camera
     * listener records the new centre after each move.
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
                        return true;
                    }
                    // drawMarkerOnMap attaches the Aunt or Company object to each provider marker.
                    // The place marker has no object, so tapping it changes nothing, but the tap
                    // is still consumed by returning true.
                    if (marker.getObject() instanceof Aunt) {
                        chooseCompany = null;
                        chooseAunt = (Aunt) marker.getObject();
                        chooseaunt_tv.setVisibility(View.GONE);
                        chooseaunt_ll.setVisibility(View.VISIBLE);
                        chooseaunt_ll.removeAllViews();
                        ImageView imageView = new ImageView(ServeRemovehchoActivity.this);
                        LinearLayout.LayoutParams lpimage = new LinearLayout.LayoutParams(75, 75);
                        lpimage.setMargins(7, 0, 0, 0);
                        imageView.setLayoutParams(lpimage);
                        Glide.with(ServeRemovehchoActivity.this).load(chooseAunt.getAvatarurl()).transform(new GlideCircleTransform(mBaseActivity)).error(R.mipmap.avataurl_default).placeholder(R.mipmap.avataurl_default).into(imageView);
                        chooseaunt_ll.addView(imageView);
                        setPayEnable();
                    } else if (marker.getObject() instanceof Company) {
                        chooseAunt = null;
                        chooseCompany = (Company) marker.getObject();
                        chooseaunt_ll.removeAllViews();
                        chooseaunt_tv.setVisibility(View.GONE);
                        chooseaunt_ll.setVisibility(View.VISIBLE);
                        ImageViewPlus imageView = new ImageViewPlus(ServeRemovehchoActivity.this);
                        LinearLayout.LayoutParams lpimage = new LinearLayout.LayoutParams(75, 75);
                        lpimage.setMargins(7, 0, 0, 0);
                        imageView.setLayoutParams(lpimage);
                        Glide.with(ServeRemovehchoActivity.this).load(chooseCompany.getLogourl()).transform(new GlideCircleTransform(mBaseActivity)).error(R.mipmap.avataurl_default).placeholder(R.mipmap.avataurl_default).into(imageView);
                        chooseaunt_ll.addView(imageView);
                        setPayEnable();
                    }
                    return true;
                }
            });
        }
        // After each camera stop, reverse geocoding runs unless one of the two flags asked to skip
        // it; then the new centre is stored and both flags are cleared.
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
     * Reverse-geocodes searchLatlonPoint within a 200-metre radius using AMap coordinates. Nothing
     * is sent when geocoderSearch is null.
     */
    public void geoAddress() {
        RegeocodeQuery query = new RegeocodeQuery(searchLatlonPoint, 200f, GeocodeSearch.AMAP);
        if (geocoderSearch != null) {
            geocoderSearch.getFromLocationAsyn(query);
        }
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        aMap.getUiSettings().setZoomControlsEnabled(false);//隐藏缩放比例尺
        // 设置定位监听
        aMap.setLocationSource(this);
        // 设置默认定位按钮是否显示
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        //设置定位的类型为定位模式，定位（进入页面定位一次，之后依旧定位当前点）
        aMap.setMyLocationEnabled(true);//显示定位层并可触发定位
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Forwarded so that the map resumes drawing with the activity.
        mapView.onResume();
        // book_type "2" bookings hide the provider row. showAuntView is then called with the
        // current city and the row.
        if (book_type.equals("2")) {
            chooseaunt_rl.setVisibility(View.GONE);
        }
        CommonUtils.showAuntView(Constants.city, chooseaunt_rl);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // deactivate stops and destroys the location client, and the next activate from the map
        // creates a fresh one.
        deactivate();
    }

    /***
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the MapView store its own state in the same bundle.
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
        // Matches the register call in findViews, so events are not delivered to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Current search centre. It comes from the chosen address, or from the location fix while no
     * address is set, and getAuntList and the provider list read it.
     */
    private double lats;
    private double lots;

    /**
     * Retrofit form-encoded POST for the aunts and companies that can be booked near a point.
     */
    private interface CanBookAuntList {
        @FormUrlEncoded
        @POST("order/canBookListMap")
        Call<BaseResult> canBookAuntList(@FieldMap Map<String, Object> params);
    }

    /**
     * Posts lats, lots, serverid and thirdids, then draws the returned aunts and then the
     * companies as markers. New markers are added on top of any already on the map; the address
     * paths clear the map themselves. Error codes and failures are ignored, and a network error
     * shows a toast.
     */
    private void getAuntList() {
        String baseUrl = "https://api.homecare.example/api/";
        CanBookAuntList service = CommonUtils.buildRetrofit(baseUrl,mBaseActivity).create(CanBookAuntList.class);
        CanBookAuntListParam params = new CanBookAuntListParam();
        params.setLatitude(lats + "");
        params.setLongitude(lots + "");
        params.setServerid(serverid);
        params.setThirdids(thirdids);
        params.initAccesskey();
        Map<String, Object> postMap = CommonUtils.getPostMap(params);
        service.canBookAuntList(postMap).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(ServeRemovehchoActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult data) {
                        AuntResult auntResult = new Gson().fromJson(data.getResult(), AuntResult.class);
                        List<Aunt> auntList = auntResult.getAuntList();
                        List<Company> companyList = auntResult.getCompanyList();
                        setAuntInMap(auntList);
                        setCompanyInMap(companyList);
                    }

                    @Override
                    public void onError(String errCode, String errMsg) {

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
     * Each company marker is drawn from the serve_companymarker layout with its logo set, inside
     * the loadMarkerBitmap callback.
     */
    private void setCompanyInMap(List<Company> companies) {
        // A null list is caught silently. An unparsable coordinate skips only that company.
        try {
            for (int i = 0; i < companies.size(); i++) {
                View inflate = View.inflate(this, R.layout.serve_companymarker, null);
                ImageViewPlus viewById = (ImageViewPlus) inflate.findViewById(R.id.company_cv);
                final Company company = companies.get(i);
                final LatLng latLng;
                try {
                    latLng = new LatLng(Double.parseDouble(company.getLatitude()), Double.parseDouble(company.getLongitude()));
                } catch (RuntimeException e) {
                    Log.e("ServeRemovehchoActivity", "company marker", e);
                    continue;
                }
                // The marker bitmap is taken once the logo has loaded (or failed), not before.
                CommonUtils.loadMarkerBitmap(this, company.getLogourl(), inflate, viewById, new CommonUtils.setMarkerBitmapinterface() {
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
     * Aunt markers use the serve_auntmarker layout with the avatar, and are drawn the same way in
     * the callback.
     */
    private void setAuntInMap(List<Aunt> auntList) {
        // The same rule applies here: a bad entry skips only that aunt.
        try {
            for (int i = 0; i < auntList.size(); i++) {
                View inflate = View.inflate(this, R.layout.serve_auntmarker, null);
                ImageViewPlus viewById = (ImageViewPlus) inflate.findViewById(R.id.aunt_cv);
                final Aunt aunt = auntList.get(i);
                final LatLng latLng;
                try {
                    latLng = new LatLng(Double.parseDouble(aunt.getLatitude()), Double.parseDouble(aunt.getLongitude()));
                } catch (RuntimeException e) {
                    Log.e("ServeRemovehchoActivity", "aunt marker", e);
                    continue;
                }
                CommonUtils.loadMarkerBitmap(this, aunt.getAvatarurl(), inflate, viewById, new CommonUtils.setMarkerBitmapinterface() {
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
     * Anchors the marker at its bottom centre (0.5, 1), so the tip of the pin sits on the
     * coordinate, and attaches the aunt for the marker click listener. Returns null and draws
     * nothing if the map or the location is null.
     */
    private Marker drawMarkerOnMap(LatLng location, Bitmap bitmapFromView, Aunt aunt) {
        if (aMap != null) {
            if (location != null) {
                Marker marker = aMap.addMarker(new MarkerOptions().
                        anchor(0.5f, 1.f).
                        position(location).icon(BitmapDescriptorFactory.fromBitmap(bitmapFromView)));
                marker.setObject(aunt);
                return marker;
            }
        }
        return null;
    }

    /**
     * Company overload. It works the same way as the aunt version, but the company is attached, so
     * the click listener's instanceof check selects a company.
     */
    private Marker drawMarkerOnMap(LatLng location, Bitmap bitmapFromView, Company company) {
        if (aMap != null) {
            if (location != null) {
                Marker marker = aMap.addMarker(new MarkerOptions().
                        anchor(0.5f, 1.f).
                        position(location).icon(BitmapDescriptorFactory.fromBitmap(bitmapFromView)));
                marker.setObject(company);
                return marker;
            }
        }
        return null;
    }

    /**
     * Gson target for the provider list response, filled by the field names auntList and
     * companyList. A list missing from the JSON stays null, and the drawing methods then catch the
     * resulting exception.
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
     * AMap calls this when the location layer starts. It keeps the listener and, if no client
     * exists, creates one that asks for a single high-accuracy fix.
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
        if (mlocationClient == null) {
            //访问定位服务的客户端
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            //设置定位回调监听
            mlocationClient.setLocationListener(this);
            //只获取一次定位结果
            mLocationOption.setOnceLocation(true);
            //高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //给定位客户端对象设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            //启动定位
            mlocationClient.startLocation();
        }
    }

    /**
     * Drops the listener and releases the client. onPause calls this too, so the client is rebuilt
     * on the next activation.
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
     * Handles the one-shot fix. The listener callback draws the blue location dot, and the camera
     * moves to the fix at zoom 16. A failed fix is only logged with its code and message.
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (mListener != null && amapLocation != null) {
            // AMap reports success with error code 0. Only a successful fix moves the camera,
            // and, until an address is chosen, updates lats/lots and reloads the aunt list.
            if (amapLocation != null
                    && amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点

                LatLng curLatLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(curLatLng, 16));
                searchLatlonPoint = new LatLonPoint(curLatLng.latitude, curLatLng.longitude);
                isInputKeySearch = false;
                int locationType = amapLocation.getLocationType();
                double latitude = amapLocation.getLatitude();
                double longitude = amapLocation.getLongitude();
                float accuracy = amapLocation.getAccuracy();
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//定位时间
                String date = df.format(new Date(amapLocation.getTime()));
                String address = amapLocation.getAddress();
                String country = amapLocation.getCountry();
                String province = amapLocation.getProvince();
                String city = amapLocation.getCity();
                String district = amapLocation.getDistrict();
                String street = amapLocation.getStreet();
                String streetNum = amapLocation.getStreetNum();
                String cityCode = amapLocation.getCityCode();
                String adCode = amapLocation.getAdCode();
                // A chosen address takes priority: once one is set, location fixes no longer move
                // the search centre or reload providers.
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
     * Dispatches on request and result codes, and each branch checks its own pair. At the end,
     * every result is also passed to the photo picker so it can handle the codes it started.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After payment returns with HOME_RESULT_CODE, the default time is recomputed so the next
        // booking does not reuse the old slot.
        if (requestCode == HOME_REQUEST_CODE && resultCode == HOME_RESULT_CODE) {
            Log.e("ServeRemovehcho", "onActivityResult: " + 101);
            refreshTime();
        }
        // Same address update as serveChooseCall, with the same reset of a changeable provider and
        // the same recentring, marker replacement and requests.
        if (requestCode == INTENT_CODE_HC_XXSZ_REQ && resultCode == RESULT_OK) {
            if (data != null) {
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
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lats,lots), 16));
                LatLng latLng = new LatLng(lats, lots);
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
                if(mLocationMarker != null) {
                    mLocationMarker.remove();
                }
                mLocationMarker = aMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.mipmap.place_logo)));
                getAuntList();
                getOrderDepositeprice();
                getOrderPic();
                setPayEnable();
                CommonUtils.GetServerDays(this, serverid, city, new CommonUtils.setServerDaysinterface() {
                    @Override
                    public void ServerDays(String result) {
                        go_days = result;
                        getNewOrderLateTime(ServeRemovehchoActivity.this);
                    }
                });
            }
        }

        // Result of the provider list started with code 200. A returned aunt replaces any provider
        // and is shown with her avatar and name; a missing aunt clears the selection through
        // clear().
        if (requestCode == 200 && resultCode == RESULT_OK) {
            if (data != null) {
                chooseCompany = null;
                chooseAunt = (Aunt) data.getSerializableExtra("aunt");
                chooseaunt_tv.setVisibility(View.GONE);
                chooseaunt_ll.setVisibility(View.VISIBLE);
                chooseaunt_ll.removeAllViews();
                if (chooseAunt == null) {
                    clear();
                    return;
                } else {
                    ImageViewPlus imageView = new ImageViewPlus(this);
                    LinearLayout.LayoutParams lpimage = new LinearLayout.LayoutParams(75, 75);
                    lpimage.setMargins(7, 0, 0, 0);
                    imageView.setLayoutParams(lpimage);
                    TextView textView = new TextView(this);
                    LinearLayout.LayoutParams lpText = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lpText.setMargins(7, 0, 0, 0);
                    textView.setLayoutParams(lpText);
                    Glide.with(this).load(chooseAunt.getAvatarurl()).transform(new GlideCircleTransform(mBaseActivity)).error(R.mipmap.avataurl_default).placeholder(R.mipmap.avataurl_default).into(imageView);
                    textView.setText(chooseAunt.getName());
                    chooseaunt_ll.addView(imageView);
                    chooseaunt_ll.addView(textView);
                }
            }
            setPayEnable();
        }
        // Company result under code 300. It reads data without a null check, so the result has to
        // carry data.
        if (requestCode == 300 && resultCode == RESULT_OK) {
            chooseAunt = null;
            chooseCompany = (Company) data.getSerializableExtra("company");
            chooseaunt_ll.removeAllViews();
            chooseaunt_tv.setVisibility(View.GONE);
            chooseaunt_ll.setVisibility(View.VISIBLE);
            ImageViewPlus imageView = new ImageViewPlus(this);
            LinearLayout.LayoutParams lpimage = new LinearLayout.LayoutParams(75, 75);
            lpimage.setMargins(7, 0, 0, 0);
            imageView.setLayoutParams(lpimage);
            Glide.with(this).load(chooseCompany.getLogourl()).transform(new GlideCircleTransform(mBaseActivity)).error(R.mipmap.avataurl_default).placeholder(R.mipmap.avataurl_default).into(imageView);
            chooseaunt_ll.addView(imageView);
            setPayEnable();
        }
        // Removes one photo by its 1-based id. For example, id 2 removes index 1 from photoList
        // and photoFileList, drops that file's id from picidList through filePicids, and removes
        // child 2 of photo_ll. The argument to picidList.remove is a String, so
        // List.remove(Object) removes by value, not by index.
        if (requestCode == INTENT_CODE_HC_ACTIVITY_REQ && resultCode == RESULT_OK) {
            int id = data.getIntExtra("id", -1);
            if (id != -1) {
                photoList.remove(id - 1);
                picidList.remove(filePicids.remove(photoFileList.remove(id - 1)));
                photo_ll.removeViewAt(id);
                // When the last thumbnail goes, the row is hidden and the upload hint is shown
                // again.
                if (photoList.size() == 0) {
                    photo_ll.setVisibility(View.GONE);
                    upload_tv.setVisibility(View.VISIBLE);
                }

            }
        }
        // The photo picker is given every result after the branches above, so camera and album
        // results still reach it.
        if(mPhotoPicker != null){
            mPhotoPicker.onActivityResult(requestCode, resultCode, data);
        }
    }
}
