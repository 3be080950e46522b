/*
 * Runs the booking screen for a home care service. The user picks a service address on a map,
 * fills in the fields that the intent's serverid switches on, attaches photos and sends an order;
 * a successful order opens the pay screen. Address changes arrive through an EventBus event or an
 * activity result and set lats, lots, city and addressid, which the price, picture and
 * provider-list requests then read. Photos go from the picker through a thumbnail pipeline and a
 * token, upload and register chain, and booking joins the resulting file ids into picids. The map,
 * the location client and the EventBus registration follow the activity lifecycle.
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
import android.support.annotation.RequiresApi;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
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
import com.fenrotix.uncleserver.Utils.MyListView;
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
import com.fenrotix.uncleserver.data.model.ServePeople;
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
import com.fenrotix.uncleserver.view.Dialog.CareDialog;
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
import java.text.DateFormat;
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
 * Serves as the map's location source and as the location listener, and receives callbacks from
 * the care dialog and the serve choose dialog. serverid must be non-null by the time
 * showViewByType, initViews and the click listeners run, because they call equals on it.
 */
public class NewServeCareActivity extends BaseActivity implements LocationSource,
        AMapLocationListener, CareDialog.CareDialogCallBackListener, ServeChooseDialog.CallBackListener {
    private FrameLayout back;
    private MapView mapView;
    private AMap aMap;
    private TextView title_tv, zhujia_tv, buzhujia_tv, all_tv, tv_servetype, date_tv, old_numcontent_tv,
            choosePeople, placetitle, realplace, setaddress,
            pay_tv, explain_tv, myprice_tv, tv_one, tv_many, wk_day, tv_cook_has, tv_cook_not,
            tv_old_has, tv_old_no, tv_child_has, tv_child_no, upload_tv, arr_timecontent_tv,
            show_v_tv;
    private EditText cleanarea_et, baby_age_et, hear_price_et, old_remark_et, tip_price_et;
    private RelativeLayout place_rl, time_rl, baby_age_rl, sv_day_rl, old_obj_rl,
            old_num_rl, pay_rl, upload_rl, tip_price_rl, arr_time_rl,cleanarea_rl;
    private LinearLayout ll_self, ll_cook, ll_old, ll_child, servetype_ll,company_obj_ll;
    private ImageView old_up_iv, old_down_iv, right_go;
    private View old_obj_v, old_num_v, time_v, baby_age_v, company_obj_vv;
    private Marker locationMarker;
    private Marker mLocationMarker;
    /**
     * lats holds the latitude and lots the longitude of the point used for the provider search.
     * They come from the applied address or, while address is still null, from the location fix.
     */
    private double lots, lats;
    /**
     * serverid decides which sections show and which booking branches run; the values 14, 15, 16,
     * 17 and 18 are tested. years, months, days, hours and mins start from CommonUtils.getTime,
     * and the date picker later replaces the first three. book_type is set back to "1" when the
     * intent carries none.
     */
    private String city, addressid, serverid, thirdids, months, days, hours, mins, back_type,
            years, title, book_type = "1", home = "", comcontent, need_tools, aunt_m_count, aunt_w_count;
    /**
     * year, month and day hold the picked date as numbers, with month 1-based. fast_state stays -1
     * until an address supplies its value.
     */
    private int year, month, day, hour, min,fast_state = -1;

    /**
     * photoFileList and photoList are trimmed by the same index when request 500 returns, so entry
     * i of each stands for the same picked photo.
     */
    private List<File> photoFileList;
    private List<ImageView> photoList;
    private Aunt chooseAunt;
    private Address address;
    private Company chooseCompany;
    private ServePeopleAdapter servePeopleAdapter;
    /**
     * Shared by the adapter, getCallBack and the row delete buttons; the care count text always
     * shows its size.
     */
    private List<ServePeople> servePeopleList;
    private MyListView servepeople_lv;
    private CareDialog careDialog;
    private ServeChooseDialog serveChooseDialog;
    private ProgressDialog progDialog = null;// 搜索时进度条
    private GeocodeSearch geocoderSearch;
    private boolean isItemClickAction;
    private boolean isInputKeySearch;
    private String comContent, foodselect;
    private int needpic;
    private ConvenientBanner banner_iv;
    private WebDialog webDialog;
    private PlacePicker placePicker;
    private PhotoPickerDialog mDialog;
    /**
     * picidList keeps the server file ids in upload order. filePicids maps each picked file to its
     * id, so a removed photo can drop its id. picids is a comma-joined copy that booking rebuilds
     * from picidList before sending.
     */
    private List<String> picidList = new ArrayList<>();
    private Map<File, String> filePicids = new HashMap<>();
    private StringBuilder picids = new StringBuilder();
    /**
     * Controls the comma in picids: the first registered id is appended bare and each later one is
     * appended after a comma.
     */
    private boolean isFirstAdd = true;
    private PhotoPicker mPhotoPicker;
    private ChangeScrollView sll_vv;
    private LinearLayout pic_1_im_ll, pic_2_im_ll, pic_3_im_ll, show_out_vv, show_in_vv,
            addpeople_ll, photo_ll;

    private TabLayout show_out_tab, show_in_tab;
    private ImageView gotoTopImage;


    /**
     * true only while the go-to-top button scrolls, so a scroll callback during that jump does not
     * show the sticky tab bar again.
     */
    private boolean isIn_top_to = false;

    private TextView tv_all_deal, tv_part_deal, tv_none_deal;


    /**
     * The three picture sections in tab order: index 0 holds service content, 1 security and 2
     * instructions. rollToImage scrolls to them, and the scroll listener maps offsets back to tab
     * positions.
     */
    private LinearLayout[] imageViews;

    /**
     * isIn_tab_select is true for the length of a tab listener call. isIn_scroll is true while the
     * scroll listener selects tabs, so rollToImage skips scrolling for those selections.
     */
    private boolean isIn_tab_select = false;
    private boolean isIn_scroll = false;

    /**
     * Turns false when the intent names an aunt or a company. Address changes then keep that
     * choice, and init skips the marker click listener if it is already false when init runs.
     */
    private boolean canChoose = true;

    private List<String> bannerUrlList;
    private SoftKeyBoardListener softKeyBoardListener;

    /**
     * The point for the next reverse geocode, taken from the camera target after a move or from
     * the latest location fix.
     */
    private LatLonPoint searchLatlonPoint;

    /**
     * Handles an address picked in PlacePicker. The address goes into the form at once, without
     * the area check that initAddress makes. When canChoose is true the company is reset, and
     * providers, price and pictures reload for the new point.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void serveChooseCall(AddressChooseEvent event) {
        Address chosenAddress = event.getCurrentAddress();//选中地址，包含位置
        address = event.getCurrentAddress();
        realplace.setVisibility(View.VISIBLE);
        placetitle.setVisibility(View.VISIBLE);
        setaddress.setVisibility(View.GONE);
        addressid = address.getAddressid();
        realplace.setText(address.getAddressdetail());
        placetitle.setText(address.getAddressname());
        fast_state = address.getFast_state();
        // The coordinates arrive as strings; a non-numeric value throws NumberFormatException
        // here, before the rest of the event is handled.
        lats = Double.parseDouble(address.getLatitude());
        lots = Double.parseDouble(address.getLongitude());
        city = address.getArea();
        if (canChoose) {
            chooseCompany = null;
            getAuntList();
            getOrderDepositeprice();
            getOrderPic();
            setPayEnable();
        }

        // isChange false means a precise place within the current area: the picker closes, the
        // city info is reported and initAddress redraws the place marker if the area matches
        // Constants.city.
        if (!event.isChange()) {
            /**
             * 选择精确位置
             */
            placePicker.dismiss();
            String cityInfo = CommonUtils.getCityInfo(chosenAddress.getProvience(), chosenAddress.getCity(), chosenAddress.getArea());
            CommonUtils.upLoadCityInfo(mBaseActivity, cityInfo);
            initAddress(address);

        } else {
            /**
             * 明确定位或者区域更改
             */
            Constants.city = chosenAddress.getArea();
            // A changed area rewrites the global city, user info and coordinates before
            // HomeMessageEvent is posted, so the event's receivers read the new values. The area
            // name has the form area(city); area A in city C gives "A(C)".
            MyApplication.mUserInfo.setAreaName(chosenAddress.getArea() + "(" + chosenAddress.getCity() + ")");
            MyApplication.mUserInfo.setBig_city(chosenAddress.getCity());
            MyApplication.mUserInfo.setAoiName(chosenAddress.getAddressname());
            MyApplication.mUserInfo.setArea(chosenAddress.getArea());
            MyApplication.latitude = Double.parseDouble(chosenAddress.getLatitude());
            MyApplication.longitude = Double.parseDouble(chosenAddress.getLongitude());


            EventBus.getDefault().post(new HomeMessageEvent(chosenAddress.getArea(), chosenAddress.getArea() + "(" + chosenAddress.getCity() + ")", true));
            String initCity = getResources().getString(R.string.change_price);
            CommonUtils.showCenterToast(mBaseActivity, initCity, Toast.LENGTH_SHORT);
            // After an area change, service ids 22, 26 and 31 and third id 181 send the user to
            // the main screen with the toHome extra; every other service stays here with the
            // picker closed. && binds tighter than ||, so the 181 and 31 tests do not depend on
            // serverid being non-empty.
            if (!TextUtils.isEmpty(serverid) && ("22".equals(serverid) || "26".equals(serverid)) || "181".equals(thirdids) ||
                    "31".equals(serverid)) {
                placePicker.dismiss();
                startActivity(new Intent(mBaseActivity, MainActivity.class).putExtra("toHome", "toHome"));
            } else {
                placePicker.dismiss();
            }
        }
    }

    /**
     * Loads the order late times for the current city and falls back to Constants.DEFAULT_CITY
     * when Constants.city is empty. The values are stored in MyApplication. Errors, network
     * failures and an empty result leave the stored values unchanged.
     */
    public void getNewOrderLateTime(final Context context) {
        GetNewOrderLateTime service = CommonUtils.buildRetrofit("https://www.homecare-service.example/api/", context)
                .create(GetNewOrderLateTime.class);
        GetNewOrderLateTimeParams params = new GetNewOrderLateTimeParams();
        if (TextUtils.isEmpty(Constants.city)) {
            params.setCity(Constants.DEFAULT_CITY);
        } else {
            params.setCity(Constants.city);
        }
        params.initAccesskey();
        Call<BaseResult> call = service.getNewOrderLateTime(CommonUtils.getPostMap(params));
        call.enqueue(new retrofit2.Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(context, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onError(String errorNO, String message) {

                    }

                    @Override
                    public void onNetError() {

                    }

                    @Override
                    public void onSuccess(BaseResult result) {
                        // Only a non-empty result is parsed; the clean and maintain late times
                        // then replace both stored values.
                        if (!CommonUtils.isEmpty(result.getResult())) {
                            NewOrderLateTimeResult newOrderLateTime = new Gson().fromJson(result.getResult(), NewOrderLateTimeResult.class);
                            MyApplication.clean_latetime = newOrderLateTime.getLatetime();
                            MyApplication.maintain_latetime = newOrderLateTime.getMaintain_latetime();
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
            }
        });

    }


    /**
     * Each Retrofit endpoint in this class is a form-encoded POST whose fields come from
     * CommonUtils.getPostMap, applied to a param object after initAccesskey.
     */
    private interface GetNewOrderLateTime {
        @POST("system/getOrderLateTime")
        @FormUrlEncoded
        Call<BaseResult> getNewOrderLateTime(@FieldMap Map<String, Object> map);
    }


    /**
     * Reads the three yes/no pairs for service 14: cook sets need_tools, child sets aunt_m_count
     * and old sets aunt_w_count, each to "1" or "0". Each unanswered pair shows its own toast and
     * makes the result false, so one tap can raise several toasts. The field of an unanswered pair
     * keeps its earlier value.
     */
    private boolean getBMPara() {
        if (tv_cook_has.isSelected()) {
            need_tools = "1";
        }
        if (tv_cook_not.isSelected()) {
            need_tools = "0";
        }
        boolean flag = true;
        if (!tv_cook_has.isSelected() && !tv_cook_not.isSelected()) {
            ToastUtil.show(mBaseActivity, "请选择是否需要做饭");
            flag = false;
        }
        if (tv_child_has.isSelected()) {
            aunt_m_count = "1";
        }
        if (tv_child_no.isSelected()) {
            aunt_m_count = "0";
        }
        if (!tv_child_has.isSelected() && !tv_child_no.isSelected()) {
            ToastUtil.show(mBaseActivity, "请选择有无小孩");
            flag = false;
        }
        if (tv_old_has.isSelected()) {
            aunt_w_count = "1";
        }
        if (tv_old_no.isSelected()) {
            aunt_w_count = "0";
        }
        if (!tv_old_has.isSelected() && !tv_old_no.isSelected()) {
            ToastUtil.show(mBaseActivity, "请选择有无老人");
            flag = false;
        }
        return flag;
    }

    /**
     * Builds comcontent for service 18 from the count pair and the self-care triple. Two or more
     * people with partial self-care gives "2人或以上,部分自理". When a count is chosen it resets
     * comcontent, so repeated calls do not stack suffixes. A missing count or self-care choice
     * shows a toast and returns false.
     */
    private boolean getOldPara() {
        if (tv_one.isSelected()) {
            comcontent = "1人";
        }
        if (tv_many.isSelected()) {
            comcontent = "2人或以上";
        }
        boolean flag = true;
        if (!tv_one.isSelected() && !tv_many.isSelected()) {
            ToastUtil.show(mBaseActivity, "请选择陪护对象人数");
            flag = false;
        }
        if (tv_all_deal.isSelected()) {
            comcontent += ",完全自理";
        }
        if (tv_part_deal.isSelected()) {
            comcontent += ",部分自理";
        }
        if (tv_none_deal.isSelected()) {
            comcontent += ",不能自理";
        }
        if (!tv_all_deal.isSelected() && !tv_part_deal.isSelected() && !tv_none_deal.isSelected()) {
            ToastUtil.show(mBaseActivity, "请选择老人自理能力");
            flag = false;
        }
        return flag;
    }


    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        // Registration comes first so serveChooseCall can receive address events; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_server_care_latest);
        mapView = (MapView) findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        // init reads the map from mapView, so mapView.onCreate has to run first. init also reads
        // book_type and canChoose as they stand at this point.
        init();
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.mipmap.serve_map));
        myLocationStyle.strokeColor(Color.TRANSPARENT);// 设置圆形的边框颜色
        myLocationStyle.strokeWidth(0);// 设置圆形的边框粗细
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);// 设置圆形的填充颜色
        aMap.setMyLocationStyle(myLocationStyle);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // The missing permissions go in one request with code 2, and nothing in this class waits
        // for the answer.
        List<String> permissions = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(mBaseActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.CAMERA);
        }

        if (ContextCompat.checkSelfPermission(mBaseActivity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        }
        if (!permissions.isEmpty()) {
            ActivityCompat.requestPermissions(mBaseActivity, permissions.toArray(new String[permissions.size()]), 2);
        }
        back = (FrameLayout) findViewById(R.id.back);
        explain_tv = (TextView) findViewById(R.id.explain_tv);
        title_tv = (TextView) findViewById(R.id.title_tv);
        pay_rl = (RelativeLayout) findViewById(R.id.pay_rl);
        date_tv = (TextView) findViewById(R.id.date_tv);
        placetitle = (TextView) findViewById(R.id.placetitle_tv);
        realplace = (TextView) findViewById(R.id.realplace_tv);
        setaddress = (TextView) findViewById(R.id.setaddress_tv);
        pay_tv = (TextView) findViewById(R.id.pay_tv);
        zhujia_tv = (TextView) findViewById(R.id.zhujia_tv);
        buzhujia_tv = (TextView) findViewById(R.id.buzhujia_tv);
        all_tv = (TextView) findViewById(R.id.all_tv);
        tv_servetype = (TextView) findViewById(R.id.tv_servetype);
        servepeople_lv = (MyListView) findViewById(R.id.servepeople_lv);
        baby_age_et = (EditText) findViewById(R.id.baby_age_et);
        wk_day = (TextView) findViewById(R.id.old_timecontent_tv);
        hear_price_et = (EditText) findViewById(R.id.heart_price_et);
        choosePeople = (TextView) findViewById(R.id.old_objcontent_tv);
        right_go = (ImageView) findViewById(R.id.right_go);
        old_up_iv = (ImageView) findViewById(R.id.old_up_iv);
        old_down_iv = (ImageView) findViewById(R.id.old_down_iv);
        old_numcontent_tv = (TextView) findViewById(R.id.old_numcontent_tv);
        upload_tv = (TextView) findViewById(R.id.upload_tv);
        old_remark_et = (EditText) findViewById(R.id.old_remark_et);
        tip_price_et = (EditText) findViewById(R.id.tip_price_et);
        old_obj_v = findViewById(R.id.old_obj_v);
        old_num_v = findViewById(R.id.old_num_v);
        time_v = findViewById(R.id.time_v);
        baby_age_v = findViewById(R.id.baby_age_tv);
        myprice_tv = (TextView) findViewById(R.id.myprice_tv);
        banner_iv = (ConvenientBanner) findViewById(R.id.banner_iv);
        place_rl = (RelativeLayout) findViewById(R.id.place_rl);
        time_rl = (RelativeLayout) findViewById(R.id.time_rl);
        servetype_ll = (LinearLayout) findViewById(R.id.serveType_ll);
        baby_age_rl = (RelativeLayout) findViewById(R.id.baby_age_rl);
        sv_day_rl = (RelativeLayout) findViewById(R.id.sv_day_rl);
        old_obj_rl = (RelativeLayout) findViewById(R.id.old_obj_rl);
        addpeople_ll = (LinearLayout) findViewById(R.id.addpeople_ll);
        old_num_rl = (RelativeLayout) findViewById(R.id.old_num_rl);
        photo_ll = (LinearLayout) findViewById(R.id.photo_ll);
        upload_rl = (RelativeLayout) findViewById(R.id.upload_rl);
        tip_price_rl = (RelativeLayout) findViewById(R.id.tip_price_rl);
        ll_self = (LinearLayout) findViewById(R.id.self_ll);
        ll_cook = (LinearLayout) findViewById(R.id.cook_ll);
        ll_old = (LinearLayout) findViewById(R.id.old_ll);
        ll_child = (LinearLayout) findViewById(R.id.child_ll);
        cleanarea_rl = (RelativeLayout) findViewById(R.id.cleanarea_rl);
        company_obj_ll = (LinearLayout) findViewById(R.id.company_obj_ll);
        company_obj_vv = findViewById(R.id.company_obj_vv);
        tv_one = (TextView) findViewById(R.id.one_tv);
        tv_many = (TextView) findViewById(R.id.two_tv);
        tv_all_deal = (TextView) findViewById(R.id.total_self_tv);
        tv_part_deal = (TextView) findViewById(R.id.part_self_tv);
        tv_none_deal = (TextView) findViewById(R.id.none_self_tv);
        tv_child_has = (TextView) findViewById(R.id.has_child_tv);
        tv_child_no = (TextView) findViewById(R.id.not_has_child_tv);
        tv_old_has = (TextView) findViewById(R.id.has_old_tv);
        tv_old_no = (TextView) findViewById(R.id.not_has_old_tv);
        tv_cook_has = (TextView) findViewById(R.id.cook_do_tv);
        tv_cook_not = (TextView) findViewById(R.id.cook_not_tv);
        arr_time_rl = (RelativeLayout) findViewById(R.id.arr_time_rl);
        arr_timecontent_tv = (TextView) findViewById(R.id.arr_timecontent_tv);
        cleanarea_et = (EditText) findViewById(R.id.cleanarea_et);
        // showViewByType uses serverid and the section views looked up above, so it runs after
        // those lookups.
        showViewByType();
        show_in_vv = (LinearLayout) findViewById(R.id.show_in_vv);
        show_out_vv = (LinearLayout) findViewById(R.id.show_out_vv);
        sll_vv = (ChangeScrollView) findViewById(R.id.sll_vv);


        pic_1_im_ll = (LinearLayout) findViewById(R.id.pic_1_im_ll);
        pic_2_im_ll = (LinearLayout) findViewById(R.id.pic_2_im_ll);
        pic_3_im_ll = (LinearLayout) findViewById(R.id.pic_3_im_ll);

        // The order here has to match the tab order of both tab bars, since tab positions index
        // this array directly.
        imageViews = new LinearLayout[3];
        imageViews[0] = pic_1_im_ll;
        imageViews[1] = pic_2_im_ll;
        imageViews[2] = pic_3_im_ll;

        show_out_tab = (TabLayout) findViewById(R.id.show_out_tab);
        show_in_tab = (TabLayout) findViewById(R.id.show_in_tab);

        // The indicator sizing is posted to the main thread queue, so it runs after findViews
        // returns and the bar is attached.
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
        // Hides the sticky bar and jumps to the top without animation; isIn_top_to keeps the
        // scroll listener from showing the bar again during the jump.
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
     * Marks t as the chosen option in blue and resets r to black. The selected state set here is
     * what getBMPara, getOldPara and booking read as the answer.
     */
    private void dealWithText(TextView t, TextView r) {
        t.setSelected(true);
        t.setTextColor(Color.parseColor("#5E93F9"));
        r.setSelected(false);
        r.setTextColor(Color.BLACK);
    }

    /**
     * Three-option form of the same selection, used for the self-care choice.
     */
    private void dealWithText(TextView t, TextView r, TextView w) {
        t.setSelected(true);
        t.setTextColor(Color.parseColor("#5E93F9"));
        r.setSelected(false);
        r.setTextColor(Color.BLACK);
        w.setSelected(false);
        w.setTextColor(Color.BLACK);
    }

    /**
     * Wires the single-choice groups. Each tap selects the tapped option and clears its partners,
     * so after any tap a group holds exactly one selection. The arrival time row opens the day
     * dialog with arguments 7 and 30; the service day row uses 1 and 3.
     */
    private void addSomeListener() {
        arr_time_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.showDayDialog(NewServeCareActivity.this, arr_timecontent_tv, 7, 30);
            }
        });

        tv_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dealWithText(tv_one, tv_many);
            }
        });
        tv_many.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dealWithText(tv_many, tv_one);
            }
        });
        tv_old_has.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dealWithText(tv_old_has, tv_old_no);
            }
        });
        tv_old_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dealWithText(tv_old_no, tv_old_has);
            }
        });
        tv_child_has.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dealWithText(tv_child_has, tv_child_no);
            }
        });
        tv_child_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dealWithText(tv_child_no, tv_child_has);
            }
        });
        tv_cook_has.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dealWithText(tv_cook_has, tv_cook_not);
            }
        });
        tv_cook_not.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dealWithText(tv_cook_not, tv_cook_has);
            }
        });
        tv_all_deal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dealWithText(tv_all_deal, tv_part_deal, tv_none_deal);
            }
        });
        tv_part_deal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dealWithText(tv_part_deal, tv_all_deal, tv_none_deal);
            }
        });
        tv_none_deal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dealWithText(tv_none_deal, tv_all_deal, tv_part_deal);
            }
        });
    }

    /**
     * Service 14 hides the self section and the company object row. Service 18 hides the four
     * divider lines and the cook, child, old and cleaning area sections. Other services keep the
     * layout as inflated.
     */
    private void showViewByType() {
        if (serverid.equals("14")) {
            ll_self.setVisibility(View.GONE);
            company_obj_ll.setVisibility(View.GONE);
            company_obj_vv.setVisibility(View.GONE);
        } else if (serverid.equals("18")) {
            //病患陪护
            findViewById(R.id.view_line1).setVisibility(View.GONE);
            findViewById(R.id.view_line2).setVisibility(View.GONE);
            findViewById(R.id.view_line3).setVisibility(View.GONE);
            findViewById(R.id.view_line4).setVisibility(View.GONE);
            ll_cook.setVisibility(View.GONE);
            ll_child.setVisibility(View.GONE);
            ll_old.setVisibility(View.GONE);
            cleanarea_rl.setVisibility(View.GONE);
        }
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        // Reads the booking context from the intent. book_type falls back to "1" when absent, and
        // needpic defaults to 1.
        serverid = getIntent().getStringExtra("serverid");
        thirdids = getIntent().getStringExtra("thirdids");
        title = getIntent().getStringExtra("title");
        book_type = getIntent().getStringExtra("book_type");
        needpic = getIntent().getIntExtra("needpic", 1);
        home = getIntent().getStringExtra("home");
        if (book_type == null) {
            book_type = "1";
        }
        // A preselected aunt arrives as ListAunt or AuntDetail. Either becomes an Aunt and clears
        // canChoose. AuntDetail's string id is parsed to int, so a non-numeric id throws
        // NumberFormatException, and its age is turned into text.
        Serializable serializable = getIntent().getSerializableExtra("aunt");
        if (serializable != null && serializable instanceof ListAunt) {
            ListAunt listAunt = (ListAunt) serializable;
            chooseAunt = new Aunt(listAunt.getAuntid(), listAunt.getAvatarurl(), listAunt.getName(), listAunt.getOrigin_place(),
                    listAunt.getScore(), listAunt.getAge());
            canChoose = false;
        }
        if (serializable != null && serializable instanceof AuntDetail) {
            AuntDetail auntDetail = (AuntDetail) serializable;
            chooseAunt = new Aunt(Integer.parseInt(auntDetail.getAuntid()), auntDetail.getAvatarurl(), auntDetail.getName(), auntDetail.getOrigin_place(),
                    auntDetail.getScore(), auntDetail.getAge() + "");
            canChoose = false;
        }

        // A preselected company also clears canChoose; booking then sends aunt_type 2 with the
        // company id, unless book_type is 2.
        CompanyDetail companyDetail = (CompanyDetail) getIntent().getSerializableExtra("company");
        //choose default company
        if (companyDetail != null) {
            chooseCompany = new Company(companyDetail.getCompanyid(), companyDetail.getLogo_url(), companyDetail.getName());
            canChoose = false;
        }

        back_type = getIntent().getStringExtra("back_type");
    }

    @Override
    protected void initViews() {
        super.initViews();
        setSoftKeyBoardListener();
        city = Constants.city;
        servePeopleList = new ArrayList<>();
        photoList = new ArrayList<>();
        photoFileList = new ArrayList<>();
        webDialog = new WebDialog(this, serverid);
        // Per-service visibility: the time row shows only for 15, baby age only for 16, and the
        // care object and count rows only for 17 and 18.
        if (!serverid.equals("15")) {
            time_rl.setVisibility(View.GONE);
            time_v.setVisibility(View.GONE);
        }

        if (!serverid.equals("16")) {
            baby_age_rl.setVisibility(View.GONE);
            baby_age_v.setVisibility(View.GONE);
        }
        if (!serverid.equals("17") && !serverid.equals("18")) {
            old_obj_rl.setVisibility(View.GONE);
            old_num_rl.setVisibility(View.GONE);
            old_obj_v.setVisibility(View.GONE);
            old_num_v.setVisibility(View.GONE);
        }
        servePeopleAdapter = new ServePeopleAdapter();
        if (serverid.equals("18")) {
            servePeopleAdapter.setType("ill");
        }

        servepeople_lv.setAdapter(servePeopleAdapter);
        careDialog = new CareDialog(this, this, serverid);
        serveChooseDialog = new ServeChooseDialog(this, this);

        progDialog = new ProgressDialog(this);
        // The array is read by index as month, day, hour, minute and year. hours and mins feed
        // server_time for every service; the date strings are used by services other than 15.
        String[] times = CommonUtils.getTime();
        months = times[0];
        days = times[1];
        hours = times[2];
        mins = times[3];
        years = times[4];
        // Only service 15 shows a full date and time line. It is built as year-month-day, then the
        // week label, then hour:minute, from the strings as CommonUtils.getTime returns them.
        if (serverid.equals("15")) {
            year = Integer.parseInt(years);
            month = Integer.parseInt(months);
            day = Integer.parseInt(days);

            String week = CommonUtils.getWeek(CommonUtils.getCalendarYMD(year, month, day).getTime());
            String text = years + "-" + months + "-" + days + week + hours + ":" + mins;
            date_tv.setText(text);
        }
        if (title != null) {
            title_tv.setText(title);
        }
        setaddress.setVisibility(View.GONE);
        // A default address goes through initAddress; when none comes back, the set address prompt
        // shows. initAddress can still show the prompt if the address lies outside Constants.city.
        CommonUtils.getAddress(this, serverid, new CommonUtils.SetDefaultAddressInterface() {
            @Override
            public void setDefaultAddress(Address info) {
                if (info != null) {
                    initAddress(info);
                } else {
                    setaddress.setVisibility(View.VISIBLE);
                }
            }
        });

        // Price and pictures load at once for the starting city. They load again when a new
        // address is applied while canChoose is true.
        getOrderPic();
        getOrderDepositeprice();


        // Drives the go-to-top button, the sticky tab bar and the tab selection from scroll offset
        // y. With sections at 1000, 1800 and 2600, y 2000 falls in the second section and selects
        // tab 1 on both bars; y below 1000 selects no tab.
        sll_vv.setScrollChangeListener(new ChangeScrollView.ScrollChangedListener() {
            @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onScrollChangedListener(int x, int y, int oldx, int oldy) {
                if (y >= show_in_vv.getY()) {
                    gotoTopImage.setVisibility(View.VISIBLE);
                } else {
                    gotoTopImage.setVisibility(View.GONE);
                }

                if (!isIn_top_to && !isIn_tab_select) {
                    // While show_in_vv reports y 0 the sticky bar stays hidden, whatever the
                    // offset.
                    if (show_in_vv.getY() != 0 && y >= show_in_vv.getY()) {
                        show_out_vv.setVisibility(View.VISIBLE);
                    } else {
                        show_out_vv.setVisibility(View.GONE);
                    }
                }

                // With isIn_scroll set, rollToImage ignores the selections below, so they only
                // move the indicators and do not start a second scroll.
                isIn_scroll = true;
                if (!isIn_tab_select) {


                    if (y >= pic_1_im_ll.getY() && y < pic_2_im_ll.getY()) {
                        //第一个位置
                        show_out_tab.getTabAt(0).select();
                        show_in_tab.getTabAt(0).select();
                    } else if (y >= pic_2_im_ll.getY() && y < pic_3_im_ll.getY()) {
                        //第二个位置
                        show_out_tab.getTabAt(1).select();
                        show_in_tab.getTabAt(1).select();
                    } else if (y >= pic_3_im_ll.getY()) {
                        //第三个位置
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
     * Hides the pay bar while the soft keyboard is up and shows it again when the keyboard closes.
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
     * Both tab listeners set isIn_tab_select around rollToImage and pass in their own bar, so
     * rollToImage knows which bar the tap came from.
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
     * Puts both bars on the same tab and smooth scrolls to the top of the matching section.
     * Selections made by the scroll listener arrive with isIn_scroll true and are skipped.
     * position has to be 0 to 2, the range of imageViews.
     */
    private void rollToImage(int position, TabLayout mtab) {

        if (!isIn_scroll) {
            if (mtab == show_in_tab) {
                show_out_tab.setScrollPosition(position, 0f, true);
                show_in_tab.setScrollPosition(position, 0f, true);

                sll_vv.smoothScrollTo(0, imageViews[position].getTop());

            } else if (mtab == show_out_tab) {
                show_in_tab.setScrollPosition(position, 0f, true);
                show_out_tab.setScrollPosition(position, 0f, true);

                sll_vv.smoothScrollTo(0, imageViews[position].getTop());
            }
        }
    }

    /**
     * Applies an address only when its area equals Constants.city. Otherwise the address lines are
     * hidden and the set address prompt shows, while address, addressid and the coordinates keep
     * their earlier values.
     */
    private void initAddress(Address info) {
        if (info.getArea().equals(Constants.city)) {
            address = info;
            realplace.setVisibility(View.VISIBLE);
            placetitle.setVisibility(View.VISIBLE);
            setaddress.setVisibility(View.GONE);
            addressid = address.getAddressid();
            realplace.setText(address.getAddressdetail());
            placetitle.setText(address.getAddressname());
            lats = Double.parseDouble(address.getLatitude());
            lots = Double.parseDouble(address.getLongitude());
            city = address.getArea();
            fast_state = address.getFast_state();

            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lats, lots), 16));
            LatLng latlng = new LatLng(lats, lots);
            // Clearing the map also removes any company markers; getAuntList below draws them
            // again for the new point after the place marker is added.
            aMap.clear();
            aMap.moveCamera(CameraUpdateFactory
                    .newLatLngZoom(latlng, 16));
            if (mLocationMarker != null) mLocationMarker.remove();
            mLocationMarker = aMap.addMarker(new MarkerOptions()
                    .position(latlng)
                    .icon(BitmapDescriptorFactory
                            .fromResource(R.mipmap.place_logo)));
            getAuntList();
            setPayEnable();
        } else {
            realplace.setVisibility(View.GONE);
            placetitle.setVisibility(View.GONE);
            setaddress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The pay button is enabled exactly when an address id has been applied. The remaining checks
     * run at tap time in booking.
     */
    private void setPayEnable() {
        if (addressid != null) {
            pay_tv.setEnabled(true);
        } else {
            pay_tv.setEnabled(false);
        }
    }


    @Override
    protected void addListeners() {
        super.addListeners();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A back_type of "1" makes back open MainActivity before finishing; any other
                // value, including none, just finishes.
                if (!TextUtils.isEmpty(back_type) && back_type.equals("1")) {
                    startActivity(new Intent(NewServeCareActivity.this, MainActivity.class));
                    finish();
                } else {
                    finish();
                }

            }
        });
        // Tapping a listed person opens the care dialog on that person and its position, so
        // getCallBack replaces that entry instead of appending a new one.
        servepeople_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                careDialog.setServePeople(servePeopleAdapter.getItem(position));
                careDialog.setPosition(position);
                careDialog.show();
            }
        });
        sv_day_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The service day row opens the day dialog that writes into wk_day, the value
                // booking sends as expect_time.
                CommonUtils.showDayDialog(NewServeCareActivity.this, wk_day, 1, 3);
            }
        });
        upload_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is built on first use and then reused. Its camera and gallery results
                // come back through onActivityResult, which forwards them to it.
                if (mPhotoPicker == null) {
                    mPhotoPicker = new PhotoPicker(mBaseActivity);
                    mPhotoPicker.enableCrop(false);
                    mPhotoPicker.setReturnType(IPhotoPicker.ReturnType.File);
                    mPhotoPicker.setOnBitmapListener(new IPhotoPicker.BitmapListener() {
                        @Override
                        public void getFile(File file) {
                            // Each picked file is appended to photoFileList, gets a thumbnail
                            // through doUpImage and starts its own token and upload chain. The
                            // upload sends this file itself, not the recompressed copy that
                            // doUpImage makes for the thumbnail.
                            photoFileList.add(file);
                            doUpImage(file);

                            getUploadToken(file, NewServeCareActivity.this);
                        }

                        @Override
                        public void getBitmap(Bitmap bitmap) {

                        }
                    });
                }

                // Position 0 of the choice list opens the camera and position 1 the gallery.
                List<String> values = Arrays.asList("拍照", "相册");
                CommonUtils.showPic(mBaseActivity, values, new IChooseContent<List<String>>() {
                    @Override
                    public void chooseContent(List<String> o, int position) {
                        if (position == 0) {
                            mPhotoPicker.cameraPicker();
                        } else if (position == 1) {
                            mPhotoPicker.imagePicker();
                        }
                    }
                }, "上传照片");
            }
        });
        // The three live-in options form one choice; booking reads them as foodselect 1, 2 or 3.
        zhujia_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zhujia_tv.setSelected(true);
                zhujia_tv.setTextColor(Color.parseColor("#5E93F9"));
                buzhujia_tv.setSelected(false);
                buzhujia_tv.setTextColor(Color.BLACK);
                all_tv.setSelected(false);
                all_tv.setTextColor(Color.BLACK);
            }
        });
        buzhujia_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buzhujia_tv.setSelected(true);
                buzhujia_tv.setTextColor(Color.parseColor("#5E93F9"));
                zhujia_tv.setSelected(false);
                zhujia_tv.setTextColor(Color.BLACK);
                all_tv.setSelected(false);
                all_tv.setTextColor(Color.BLACK);
            }
        });
        all_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                all_tv.setSelected(true);
                all_tv.setTextColor(Color.parseColor("#5E93F9"));
                zhujia_tv.setSelected(false);
                zhujia_tv.setTextColor(Color.BLACK);
                buzhujia_tv.setSelected(false);
                buzhujia_tv.setTextColor(Color.BLACK);
            }
        });
        pay_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When the address has fast_state 1, booking goes ahead only if chooseCompany or
                // chooseAunt is set. fast_state stays -1 until an address is applied.
                if (fast_state == 1 && (chooseCompany == null && chooseAunt == null)) {
                    MyToast.makeText(NewServeCareActivity.this, "该地址暂不支持快速下单", Toast.LENGTH_SHORT).show();
                    return;
                }
                booking();
            }
        });
        choosePeople.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before showing, the care dialog is pinned to the bottom of the screen and
                // stretched to the display width.
                Window dialogWindow = careDialog.getWindow();
                dialogWindow.setGravity(Gravity.BOTTOM);
                WindowManager m = getWindowManager();
                Display d = m.getDefaultDisplay();
                WindowManager.LayoutParams p = dialogWindow.getAttributes();
                p.width = d.getWidth();
                dialogWindow.setAttributes(p);
                careDialog.show();
            }
        });
        addpeople_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog's fields are cleared first, so it opens empty for a new person.
                careDialog.clearServePeople();
                careDialog.show();
            }
        });
        old_up_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The up and down arrows change the service day count in wk_day.
                upNum(wk_day);
            }
        });
        old_down_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downNum(wk_day);
            }
        });
        place_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking an address needs a logged-in user. Each tap makes a fresh PlacePicker
                // around the current address, and serveChooseCall dismisses it when a choice
                // returns.
                if (mBaseActivity.checkGoLogin()) {
                    placePicker = new PlacePicker(mBaseActivity, serverid, address);
                    placePicker.show();
                }

            }
        });
        date_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Calendar selectedDate = Calendar.getInstance();
                // The picker opens on the stored date with the current hour and minute; month - 1
                // converts to Calendar's 0-based month. The range runs from now to six months
                // ahead.
                selectedDate.set(year, month - 1, day, selectedDate.get(Calendar.HOUR), selectedDate.get(Calendar.MINUTE));
                Calendar endDate = Calendar.getInstance();
                endDate.set(Calendar.MONTH, endDate.get(Calendar.MONTH) + 6);
                TimePickerView pvTime = new TimePickerView.Builder(NewServeCareActivity.this, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        // The chosen date is formatted, cut at the first space and split on "-".
                        // month and day lose a leading zero when stored as numbers and as their
                        // string copies, so "07" becomes 7 and "7"; pad puts the zero back in
                        // booking.
                        String strDate = CommonUtils.getTimeFormat(date, "").split(" ")[0];
                        String yearStr = strDate.split("-")[0];
                        String monthStr = strDate.split("-")[1];
                        String dayStr = strDate.split("-")[2];
                        String week = CommonUtils.getWeek(CommonUtils.getDateFormat(yearStr + "-" + monthStr + "-" + dayStr, "yyyy-MM-dd"));
                        date_tv.setText(yearStr + "-" + monthStr + "-" + dayStr + week);
                        year = Integer.parseInt(yearStr);
                        month = Integer.parseInt(monthStr);
                        day = Integer.parseInt(dayStr);
                        years = yearStr;
                        months = month + "";
                        days = day + "";
                    }
                }).setType(TimePickerView.Type.YEAR_MONTH_DAY)//年月日分类
                        .setContentSize(22)
                        .setDate(selectedDate)
                        .setRangDate(Calendar.getInstance(), endDate)
                        .isCyclic(false)
                        .setSubmitColor(Color.WHITE)
                        .setTitleText("上门时间")
                        .build();
                pvTime.show();
            }
        });

        addSomeListener();

        explain_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps without animation to the inner tab bar where the service pictures start.
                sll_vv.scrollTo(0, show_in_vv.getTop());
            }
        });


    }

    private void booking() {
        // Checks the form in a fixed order and sends the order. Each failed check shows a toast
        // and returns before any request is made. Without an address id only the address prompt
        // shows. On success the order info opens PayActivity with request code 600.
        Booking booking = CommonUtils.buildRetrofit("https://www.homecare-service.example/api/", mBaseActivity).create(Booking.class);
        BookingParams param = new BookingParams();
        param.setUserid(MyApplication.mUserInfo.getUserid() + "");
        param.setServerid(serverid);
        if (!CommonUtils.isEmpty(addressid)) {
            param.setAddressid(addressid);
            StringBuilder server_time = new StringBuilder();
            // Service 15 takes the date from the picked number fields and other services from the
            // date strings; both use the current hours and mins. pad makes every part two digits,
            // so a month of 7 becomes 07 and the value reads yyyy-MM-dd HH:mm:00.
            if (serverid.equals("15")) {
                String year = pad(this.year + "");
                String month = pad(this.month + "");
                String day = pad(this.day + "");
                String hour = pad(hours);
                String min = pad(mins);
                server_time.append(year).append("-").append(month).append("-").append(day).append(" ").append(hour).append(":")
                        .append(min).append(":00");
            } else {
                String year = pad(years);
                String month = pad(months);
                String day = pad(days);
                String hour = pad(hours);
                String min = pad(mins);
                server_time.append(year).append("-").append(month).append("-").append(day).append(" ").append(hour).append(":")
                        .append(min).append(":00");
            }

            param.setServer_time(server_time.toString());
            // picids is rebuilt from picidList here, so ids removed in onActivityResult drop out;
            // ids "a" and "b" give "a,b". A photo whose upload has not registered yet has no id in
            // the list.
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
            param.setApp_type("1");
            // book_type "2" goes to the server when no aunt or company is chosen. Provider ids are
            // sent only when the intent's book_type is not "2". If both an aunt and a company are
            // set, the company branch runs second.
            if (chooseAunt == null && chooseCompany == null) {
                param.setBook_type("2");
            } else {
                param.setBook_type("1");
            }
            if (!book_type.equals("2")) {
                if (chooseAunt != null) {
                    param.setAunt_type("1");//阿姨
                    param.setAuntids(chooseAunt.getAuntid() + "");
                }
                if (chooseCompany != null) {
                    param.setAunt_type("2");//家政公司
                    param.setAuntids(chooseCompany.getCompanyid() + "");
                }
            }
            if (!old_remark_et.getText().toString().trim().equals("")) {
                param.setBook(old_remark_et.getText().toString());
            }
            StringBuilder sb = new StringBuilder();
            // Concatenates the digits of the selected live-in options. The tap handlers leave one
            // option selected, so the value is "1", "2" or "3"; an empty string means nothing was
            // chosen.
            if (zhujia_tv.isSelected()) {
                sb.append("1");
            }
            if (buzhujia_tv.isSelected()) {
                sb.append("2");
            }
            if (all_tv.isSelected()) {
                sb.append("3");
            }
            if (!sb.toString().equals("")) {
                param.setFoodselect(sb.toString());
            } else {
                MyToast.makeText(this, "请输入住家类型", Toast.LENGTH_SHORT).show();
                return;
            }
            // The heart price is required; non-blank text is sent as reason_mark without trimming.
            if (!hear_price_et.getText().toString().trim().equals("")) {
                param.setReason_mark("" + hear_price_et.getText().toString());
            } else {
                MyToast.makeText(this, "请输入心理价位", Toast.LENGTH_SHORT).show();
                return;
            }
            // For service 16 the baby age has to parse as an int. The parse only checks it, and
            // the raw text is sent as thing_count.
            if (serverid.equals("16")) {
                String babyAge = baby_age_et.getText().toString();
                try {
                    Integer.parseInt(babyAge);
                } catch (Exception e) {
                    MyToast.makeText(this, "请输入宝贝年龄", Toast.LENGTH_SHORT).show();
                    return;
                }
                param.setThing_count(babyAge);
            }
            param.setExpect_time(wk_day.getText().toString());
            param.setOrder_type("0");

            // A tip is sent only for book_type "2" and only when the trimmed field is non-empty.
            if (book_type.equals("2") && !tip_price_et.getText().toString().trim().equals("")) {
                param.setTip_price(tip_price_et.getText().toString().trim());
            }
            // Service 14 needs all three yes/no answers and a house area. Service 18 needs the
            // comcontent summary. Other services send neither.
            if (serverid.equals("14")) {
                if (!getBMPara()) {
                    return;
                }
                param.setNeed_tools(need_tools);
                param.setAunt_m_count(aunt_m_count);
                param.setAunt_w_count(aunt_w_count);
                if (CommonUtils.isEmpty(cleanarea_et.getText().toString().trim())) {
                    MyToast.makeText(this, "请输入房屋面积", Toast.LENGTH_SHORT).show();
                    return;
                }
                param.setArea(cleanarea_et.getText().toString().trim());
            } else if (serverid.equals("18")) {
                if (!getOldPara()) {
                    return;
                }
                param.setComcontent(comcontent);
            }
            // The arrival day text goes out as day_time. initAccesskey follows the last setter.
            param.setDay_time(arr_timecontent_tv.getText().toString());
            param.initAccesskey();

            Call<BaseResult> call = booking.booking(CommonUtils.getPostMap(param));
            call.enqueue(new Callback<BaseResult>() {
                @Override
                public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                    ResultHandler.Handle(NewServeCareActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                        @Override
                        public void onError(String errorNO, String message) {

                        }

                        @Override
                        public void onNetError() {
                            MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSuccess(BaseResult result) {
                            BookResult bookResult = new Gson().fromJson(result.getResult(), BookResult.class);
                            BookOrderInfo orderInfo = bookResult.getOrderInfo();
                            // An empty message or the success text shows no toast; any other
                            // server message is shown before the pay screen opens.
                            if (!CommonUtils.isEmpty(result.getMessage())) {
                                if (!"请求成功".equals(result.getMessage())) {
                                    ToastUtil.show(mBaseActivity, result.getMessage());
                                }
                            }
                            startActivityForResult(new Intent(NewServeCareActivity.this, PayActivity.class).putExtra("order_type", 0)
                                    .putExtra("orderInfo", orderInfo).putExtra("serverid", serverid), 600);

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
            return;
        }
    }

    /**
     * Zero-pads one-digit values: "7" and "07" give "07" and "12" stays "12". Non-numeric text
     * throws NumberFormatException.
     */
    private String pad(String s) {
        if (Integer.parseInt(s) < 10) {
            return "0" + Integer.parseInt(s);
        } else {
            return s;
        }
    }

    private void getOrderPic() {
        // Fetches the banner URLs and the three picture lists for the current category and city; a
        // null city falls back to a fixed city name. The banner pages are replaced and the picture
        // sections refilled through addPicIntoLine.
        GetOrderPic orderPic = CommonUtils.buildRetrofit("https://www.homecare-service.example/api/", this).create(GetOrderPic.class);
        GetServerCategoryParams param = new GetServerCategoryParams();
        param.setCity(city == null ? "诸暨市" : city);
        param.setCategoryid(serverid);
        param.initAccesskey();
        Call<BaseResult> call = orderPic.getOrderPic(CommonUtils.getPostMap(param));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(NewServeCareActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onError(String errorNO, String message) {

                    }

                    @Override
                    public void onNetError() {

                    }

                    @Override
                    public void onSuccess(BaseResult result) {
                        ServerPictureValue serverPictureValue = new Gson().fromJson(result.getResult(), ServerPictureValue.class);

                        bannerUrlList = serverPictureValue.getTopBanner();
                        // The banner receives a holder factory and the URL list;
                        // notifyDataSetChanged makes it redraw with the new pages.
                        banner_iv.setPages(new CBViewHolderCreator<BannerImageViewHolder>() {
                            @Override
                            public BannerImageViewHolder createHolder() {
                                return new BannerImageViewHolder();
                            }
                        }, bannerUrlList);


                        banner_iv.notifyDataSetChanged();
                        ServerPictureValue.ServerDetailsBean serverDetails = serverPictureValue.getServerDetails();

                        addPicIntoLine(serverDetails);

                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {

            }
        });
    }

    /**
     * Counts refills of the picture sections. Image callbacks that carry an older value are
     * ignored.
     */
    private int picLoadGeneration = 0;

    /**
     * Loads mlist one image at a time into section line, and starts the next load only after the
     * previous image has been added, so the section keeps list order. With three URLs the chain is
     * load 0, add, load 1, add, load 2, add. A callback from an older generation neither adds its
     * image nor continues the chain. A failed load ends the chain at that image.
     */
    private void fillImage(final int num, final List<String> mlist, final int line) {
        if (num < mlist.size()) {
            final int generation = picLoadGeneration;
            Glide.with(mBaseActivity).load(mlist.get(num)).into(new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    if (generation != picLoadGeneration) return;
                    ImageView imageView = new ImageView(mBaseActivity);
                    imageView.setAdjustViewBounds(true);
                    imageView.setImageDrawable(resource);
                    imageViews[line].addView(imageView);

                    fillImage(num + 1, mlist, line);
                }
            });
        }
    }

    private void addPicIntoLine(ServerPictureValue.ServerDetailsBean serverDetails) {
        // The generation is bumped first, so pending loads from an earlier response stop. Each
        // section is then emptied and given a 20 dp spacer ahead of its images. A null or empty
        // list leaves only the spacer.
        picLoadGeneration++;

        for (LinearLayout ll : imageViews) {
            ll.removeAllViews();

            View view = new View(mBaseActivity);
            ll.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(mBaseActivity, 20)));


        }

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


    private interface GetOrderPic {
        @POST("order/getOrderPicture")
        @FormUrlEncoded
        Call<BaseResult> getOrderPic(@FieldMap Map<String, Object> map);
    }

    private interface GetOrderDepositePrice {
        @POST("order/getPrice")
        @FormUrlEncoded
        Call<BaseResult> getOrderDepositePrice(@FieldMap Map<String, Object> map);
    }

    /**
     * get my deposit price
     */
    private void getOrderDepositeprice() {
        // Requests the price for the category and city, with the same fixed city fallback as
        // getOrderPic, and writes serprice into myprice_tv through CommonUtils.setSpannerText.
        // Failures leave the text unchanged.
        GetOrderDepositePrice service = CommonUtils.buildRetrofit("https://www.homecare-service.example/api/", this)
                .create(GetOrderDepositePrice.class);
        GetServerCategoryParams param = new GetServerCategoryParams();
        param.setCity(city == null ? "诸暨市" : city);
        param.setCategoryid(serverid);
        param.initAccesskey();
        Call<BaseResult> call = service.getOrderDepositePrice(CommonUtils.getPostMap(param));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(NewServeCareActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onError(String errorNO, String message) {

                    }

                    @Override
                    public void onNetError() {

                    }

                    @Override
                    public void onSuccess(BaseResult result) {
                        BookingPicResult bookingPicResult = new Gson().fromJson(result.getResult(), BookingPicResult.class);
                        CommonUtils.setSpannerText(myprice_tv, bookingPicResult.getSerprice());
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {

            }
        });
    }

    private interface CanBookAuntList {
        @POST("order/canBookListMap")
        @FormUrlEncoded
        Call<BaseResult> canBookAuntList(@FieldMap Map<String, Object> map);
    }

    private interface Booking {
        @POST("order/booking")
        @FormUrlEncoded
        Call<BaseResult> booking(@FieldMap Map<String, Object> map);
    }

    private void getAuntList() {
        // Asks for providers around lats and lots for this service and third id. Only the company
        // list is drawn, and any exception from drawing is swallowed.
        CanBookAuntList canBookAuntList = CommonUtils.buildRetrofit("https://www.homecare-service.example/api/", mBaseActivity).create(CanBookAuntList.class);
        CanBookAuntListParam param = new CanBookAuntListParam();
        param.setLatitude("" + lats);
        param.setLongitude("" + lots);
        param.setServerid(serverid);
        param.setThirdids(thirdids);
        param.initAccesskey();
        Call<BaseResult> call = canBookAuntList.canBookAuntList(CommonUtils.getPostMap(param));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(NewServeCareActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onError(String errorNO, String message) {

                    }

                    @Override
                    public void onNetError() {
                        MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(BaseResult result) {
                        // Gson fills AuntResult from the result JSON by field name.
                        AuntResult auntResult = new Gson().fromJson(result.getResult(), AuntResult.class);
                        List<Aunt> auntList = auntResult.getAuntList();
                        List<Company> companyList = auntResult.getCompanyList();
                        try {
                            setCompanyInMap(companyList);
                        } catch (Exception e) {

                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {

            }
        });

    }

    /**
     * Draws one marker per company. A null list throws inside the try and ends the loop; a company
     * with an unparseable coordinate is skipped.
     */
    private void setCompanyInMap(List<Company> mCompanyList) {
        try {
            for (int i = 0; i < mCompanyList.size(); i++) {
                // A marker view is inflated for each company. loadMarkerBitmap calls back with the
                // rendered bitmap, and the marker is added only then.
                View view = View.inflate(NewServeCareActivity.this, R.layout.serve_companymarker, null);
                ImageViewPlus customCircleView = (ImageViewPlus) view.findViewById(R.id.company_cv);
                final Company mCompany = mCompanyList.get(i);
                final LatLng latlng;
                try {
                    latlng = new LatLng(Double.parseDouble(mCompany.getLatitude()), Double.parseDouble(mCompany.getLongitude()));
                } catch (RuntimeException e) {
                    Log.e("NewServeCareActivity", "bad coordinate", e);
                    continue;
                }

                CommonUtils.loadMarkerBitmap(NewServeCareActivity.this, mCompany.getLogourl(), view, customCircleView, new CommonUtils.setMarkerBitmapinterface() {
                    @Override
                    public void MarkerBitmap(Bitmap btmap) {
                        drawMarkerOnMap(latlng, btmap, mCompany);
                    }
                });
            }
        } catch (Exception e){

        }
    }

    /**
     * Draws one marker per aunt, with the Aunt attached as the marker object for the click
     * listener. The view is turned into a bitmap right after the Glide request is made. An
     * unparseable coordinate throws NumberFormatException and ends the loop.
     */
    private void setAuntInMap(List<Aunt> AuntList) {
        for (int i = 0; i < AuntList.size(); i++) {
            View view = View.inflate(NewServeCareActivity.this, R.layout.serve_auntmarker, null);
            ImageViewPlus customCircleView = (ImageViewPlus) view.findViewById(R.id.aunt_cv);
            Aunt mAunt = AuntList.get(i);
            Glide.with(NewServeCareActivity.this)
                    .load(mAunt.getAvatarurl())
                    .transform(new GlideCircleTransform(NewServeCareActivity.this))
                    .placeholder(R.mipmap.coupon_logo_ago)
                    .error(R.mipmap.coupon_logo_ago)
                    .into(customCircleView);
            Bitmap btmap = CommonUtils.convertViewToBitmap(view);
            LatLng latlng = new LatLng(Double.parseDouble(mAunt.getLatitude()), Double.parseDouble(mAunt.getLongitude()));

            drawMarkerOnMap(latlng, btmap, mAunt);

        }
    }

    /**
     * An anchor of 0.5, 1 puts the bottom middle of the icon on the coordinate. The attached
     * object is what the marker click listener in init tests to tell aunts from companies. Returns
     * null and draws nothing when the map or the point is null.
     */
    private Marker drawMarkerOnMap(LatLng latLng, Bitmap bm, Aunt obj) {
        if (aMap == null || latLng == null) {
            return null;
        }
        Marker marker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 1f)
                .position(latLng).icon(BitmapDescriptorFactory.fromBitmap(bm)));
        marker.setObject(obj);
        return marker;
    }

    /**
     * Company form of the same drawing; the Company becomes the marker object.
     */
    private Marker drawMarkerOnMap(LatLng latLng, Bitmap bm, Company company) {
        if (aMap == null || latLng == null) {
            return null;
        }
        Marker marker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 1f)
                .position(latLng).icon(BitmapDescriptorFactory.fromBitmap(bm)));
        marker.setObject(company);
        return marker;

    }


    /**
     * Makes a display copy of a picked photo on an io thread, then shows it on the main thread as
     * a 50 by 50 pixel thumbnail with a 22 pixel left margin. Files of 200 KB or less are shown as
     * they are.
     */
    private void doUpImage(final File file) {
        Observable.create(new Observable.OnSubscribe<File>() {
            @Override
            public void call(Subscriber<? super File> subscriber) {
                // files above 200 KB are scaled down and recompressed
                if (file.length() > 204800L) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                    int height = options.outHeight;
                    int width = options.outWidth;
                    int inSampleSize = 1;

                    // Images taller than 1280 or wider than 720 get a sample size from the smaller
                    // of the two rounded ratios. A photo 4000 high and 3000 wide gives
                    // round(3.125) = 3 and round(4.17) = 4, so inSampleSize is 3.
                    if (height > 1280 || width > 720) {
                        int heightRatio = Math.round((float) height / 1280.0F);
                        int widthRatio = Math.round((float) width / 720.0F);
                        inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
                    }

                    options.inSampleSize = inSampleSize;
                    options.inJustDecodeBounds = false;
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
                    int degree = 0;
                    try {
                        ExifInterface exifInterface = new ExifInterface(file.getAbsolutePath());
                        // EXIF orientations of 90, 180 and 270 become the rotation applied below;
                        // an unreadable EXIF block leaves degree at 0.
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
                    if (degree != 0) {
                        bitmap = BitmapUtil.rotateBitmap(bitmap, degree);
                    }

                    // The copy is written to Settings.TEMP_PATH under a random UUID name, as JPEG
                    // at quality 60. A write failure is only logged, and the new file is still
                    // emitted.
                    File photoFile = new File(Settings.TEMP_PATH, UUID.randomUUID() + ".jpg");
                    try {
                        FileOutputStream outputStream = new FileOutputStream(photoFile);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 60, outputStream);
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    subscriber.onNext(photoFile);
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
                        upload_tv.setVisibility(View.GONE);
                        photo_ll.setVisibility(View.VISIBLE);
                        ImageView imgV = new ImageView(NewServeCareActivity.this);
                        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(50, 50);
                        mLayoutParams.setMargins(22, 0, 0, 0);
                        imgV.setLayoutParams(mLayoutParams);
                        // The thumbnail's place in photoList is what the tap handler sends to
                        // BigPhotoActivity and what request 500 uses to find the photo to drop.
                        photoList.add(imgV);
                        imgV.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The "id" extra is the tapped photo's place in photoList.
                                // onActivityResult for request 500 treats it as a 1-based index.
                                startActivityForResult(new Intent(NewServeCareActivity.this, BigPhotoActivity.class)
                                        .putExtra("photoFile", localfile)
                                        .putExtra("id", photoList.indexOf(v) + 1), 500);
                            }
                        });
                        photo_ll.addView(imgV);
                        Glide.with(mBaseActivity).load(localfile).fitCenter()
                                .placeholder(R.mipmap.avataurl_default)
                                .error(R.mipmap.avataurl_default)
                                .into(imgV);
                    }
                });
    }

    @Override
    public void clear() {
        setPayEnable();
    }


    private void getUploadToken(final File file, final Context context) {
        // First step of the upload chain. It asks for an upload token and, on success, hands the
        // token and the same file to doUpImageTo. A transport failure is dropped without a
        // message, and the photo then gets no id.
        GetUploadToken uploadToken = CommonUtils.buildRetrofit("https://www.homecare-service.example/api/", context).create(GetUploadToken.class);
        BaseParam baseParam = new BaseParam();
        baseParam.initAccesskey();
        Call<BaseResult> call = uploadToken.getUploadToken(CommonUtils.getPostMap(baseParam));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(context, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    String upToken;

                    @Override
                    public void onError(String errorNO, String message) {

                    }

                    @Override
                    public void onNetError() {
                        MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(BaseResult result) {
                        GetUploadTokenResult uploadTokenResult = new Gson().fromJson(result.getResult(), GetUploadTokenResult.class);
                        upToken = uploadTokenResult.getupToken();
                        doUpImageTo(upToken, file, context);

                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
            }
        });
    }

    private void doUpImageTo(String upToken, File file, final Context context) {
        // Stores the file under a new key made of a millisecond timestamp, an underscore and a
        // random number from 0 to 99, so keys end in a suffix such as _42. The trailing null
        // passes no upload options.
        int random;
        random = (int) (Math.random() * 100);
        final DateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String formatterTime = formatter.format(new Date(System.currentTimeMillis()));
        String newfilename = formatterTime + "_" + random;
        MyApplication.uploadManager.put(file, newfilename, upToken,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        //res包含hash、key等信息，具体字段取决于上传策略的设置。
                        if (info.isOK()) {
                            try {
                                // The server-side key is registered through doUploadFilePath only
                                // after a successful upload. A failed upload or a missing "key"
                                // adds no id and shows a message.
                                String uploadedKey = res.getString("key");
                                doUploadFilePath(uploadedKey, context, file);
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

    private void doUploadFilePath(String key, final Context context, final File imgFile) {
        // Registers an uploaded key as file type 0 and receives a file id. The id is added to
        // picidList, put in filePicids under the picked file and appended to picids.
        UploadFilePath uploadFilePath = CommonUtils.buildRetrofit("https://www.homecare-service.example/api/", context).create(UploadFilePath.class);
        UploadFilePathParams uploadFilePathParams = new UploadFilePathParams();
        uploadFilePathParams.setKey(key);
        uploadFilePathParams.setFileType(0);
        uploadFilePathParams.initAccesskey();
        Call<BaseResult> call = uploadFilePath.uploadFilePath(CommonUtils.getPostMap(uploadFilePathParams));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(context, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onError(String errorNO, String message) {

                    }

                    @Override
                    public void onNetError() {
                        MyToast.makeText(mBaseActivity, "上传失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(BaseResult result) {
                        MyToast.makeText(context, "上传成功", Toast.LENGTH_SHORT).show();
                        DoUploadFilePathResult uploadFilePathResult = new Gson().fromJson(result.getResult(), DoUploadFilePathResult.class);
                        String fileid = uploadFilePathResult.getFileid();
                        //把转化后的fileid放进集合
                        picidList.add(fileid);
                        filePicids.put(imgFile, fileid);
                        // For ids "a" then "b", picids becomes "a" and then "a,b".
                        if (!isFirstAdd)
                            picids.append(",");
                        isFirstAdd = false;
                        picids.append(fileid);
                    }
                });

            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                MyToast.makeText(context, "上传失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private interface UploadFilePath {
        @POST("file/uploadFilePath")
        @FormUrlEncoded
        Call<BaseResult> uploadFilePath(@FieldMap Map<String, Object> map);
    }

    private interface GetUploadToken {
        @POST("file/getUploadToken")
        @FormUrlEncoded
        Call<BaseResult> getUploadToken(@FieldMap Map<String, Object> map);
    }

    /**
     * Adds one to the number shown in the view; non-numeric text throws NumberFormatException.
     */
    private void upNum(TextView numcontent_tv) {
        numcontent_tv.setText((Integer.parseInt(numcontent_tv.getText().toString()) + 1) + "");
    }

    /**
     * Subtracts one but never goes below 1: "3" becomes "2" and "1" stays "1".
     */
    private void downNum(TextView numcontent_tv) {
        int i = Integer.parseInt(numcontent_tv.getText().toString()) - 1;
        if (i < 1) {
            i = 1;
        }
        numcontent_tv.setText(i + "");
    }

    /**
     * 初始化AMap对象
     */
    private void init() {
        // The map is fetched and set up once. The marker click listener is installed only when
        // book_type is not "2" and canChoose is true at this moment.
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }
        geocoderSearch = new GeocodeSearch(this);
        if (!book_type.equals("2") && canChoose) {
            aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {


                @Override
                public boolean onMarkerClick(Marker marker) {
                    // Without an address a tap only shows a hint. Choosing an aunt clears the
                    // company and choosing a company clears the aunt, so a tap leaves at most one
                    // set; returning true consumes the click.
                    if (address == null) {
                        MyToast.makeText(NewServeCareActivity.this, "请先选择地址", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                    if (marker.getObject() instanceof Aunt) {
                        chooseCompany = null;
                        chooseAunt = (Aunt) marker.getObject();
                        ImageViewPlus customCircleView = new ImageViewPlus(NewServeCareActivity.this);
                        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(75, 75);
                        mLayoutParams.setMargins(7, 0, 0, 0);
                        customCircleView.setLayoutParams(mLayoutParams);
                        Glide.with(NewServeCareActivity.this)
                                .load(chooseAunt.getAvatarurl())
                                .transform(new GlideCircleTransform(mBaseActivity))
                                .error(R.mipmap.avataurl_default)
                                .placeholder(R.mipmap.avataurl_default)
                                .into(customCircleView);
                        setPayEnable();
                    } else if (marker.getObject() instanceof Company) {
                        chooseAunt = null;
                        chooseCompany = (Company) marker.getObject();
                        ImageViewPlus customCircleView = new ImageViewPlus(NewServeCareActivity.this);
                        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(75, 75);
                        mLayoutParams.setMargins(7, 0, 0, 0);
                        customCircleView.setLayoutParams(mLayoutParams);
                        Glide.with(NewServeCareActivity.this)
                                .load(chooseCompany.getLogourl())
                                .transform(new GlideCircleTransform(mBaseActivity))
                                .error(R.mipmap.avataurl_default)
                                .placeholder(R.mipmap.avataurl_default)
                                .into(customCircleView);
                        setPayEnable();
                    }
                    return true;
                }

            });
        }
        // Each finished camera move stores the centre as searchLatlonPoint and starts a reverse
        // geocode unless one of the two flags is set. Both flags reset after every move.
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                searchLatlonPoint = new LatLonPoint(cameraPosition.target.latitude,
                        cameraPosition.target.longitude);
                if (!isItemClickAction && !isInputKeySearch) {
                    geoAddress();
                }
                isInputKeySearch = false;
                isItemClickAction = false;

            }
        });
    }

    /**
     * 响应逆地理编码
     */
    public void geoAddress() {
        // 位置变化的时候，逆地址编码搜索
        RegeocodeQuery query = new RegeocodeQuery(searchLatlonPoint, 200,
                GeocodeSearch.AMAP);
        // The query uses a 200 m search radius and AMap coordinates; the result arrives
        // asynchronously.
        geocoderSearch.getFromLocationAsyn(query);
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        // Registering this activity as location source makes the map call activate and deactivate
        // on it.
        aMap.getUiSettings().setZoomControlsEnabled(false);// 设置默认缩放按钮是否显示
        // 设置定位监听
        aMap.setLocationSource(this);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 获取自己定位
        aMap.setMyLocationEnabled(true);// 获取自己定位
        // 设置定位的类型为定位模式 ，可以由定位、跟随或地图根据面向方向旋转几种
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
    }

    public void showDialog() {
        // Shows a cancelable spinner; dismissDialog closes it and skips the call when the dialog
        // is null.
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(true);
        progDialog.setMessage("正在加载...");
        progDialog.show();
    }

    /**
     * 隐藏进度条
     */
    public void dismissDialog() {
        if (progDialog != null) {
            progDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes findViews: unregisters from EventBus, then destroys the map and the location
        // client. mapView is set to null afterwards.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mapView.removeAllViews();
        mapView.onDestroy();
        mapView = null;
        // 销毁定位客户端，同时销毁本地定位服务。
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();

    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        // deactivate drops the listener and destroys the location client, so no fix is used while
        // paused. activate builds a new client when the map next asks for one.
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
    protected void onStop() {
        super.onStop();

    }


    /**
     * 定位成功后回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // A fix is used only while activate has set a listener and the error code is
        // LOCATION_SUCCESS. The blue dot and the camera then move to the fix at zoom 16, and
        // searchLatlonPoint takes the point. A failed fix only logs its code and message.
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null
                    && amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                LatLng latLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                aMap.moveCamera(CameraUpdateFactory
                        .newLatLngZoom(latLng, 16));
                searchLatlonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);

                isInputKeySearch = false;
                int locationType = amapLocation.getLocationType();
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
                // Until an address is chosen, the fix replaces lats and lots and reloads the
                // providers around it.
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

    private OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;

    /**
     * 激活定位
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        // Builds the client only when none exists, set up for a single high-accuracy fix, and
        // starts it at once.
        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //只定位一次
            mLocationOption.setOnceLocation(true);
            //设置定位模式为高精度模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Also runs without a client; the null check then skips the stop and destroy.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }


    @Override
    public void getCallBack(Intent serve) {
        // Receives a person from the care dialog as intent extras; ability and illness_type
        // default to 0. A position of -1 appends the person and any other value replaces that
        // entry. The list then replaces the choose prompt, and the count reads, for two people,
        // "2人".
        String sex = serve.getStringExtra("sex");
        String age = serve.getStringExtra("age");
        String high = serve.getStringExtra("high");
        int ability = serve.getIntExtra("ability", 0);
        String weight = serve.getStringExtra("weight");
        int illness_type = serve.getIntExtra("illness_type", 0);
        ServePeople servePeople = new ServePeople(sex, age, high, weight, ability, illness_type);

        int position = serve.getIntExtra("position", -1);
        if (position == -1) {
            servePeopleList.add(servePeople);
        } else {
            servePeopleList.set(position, servePeople);
        }
        choosePeople.setVisibility(View.GONE);
        right_go.setVisibility(View.GONE);
        servepeople_lv.setVisibility(View.VISIBLE);
        addpeople_ll.setVisibility(View.VISIBLE);
        old_numcontent_tv.setText(servePeopleList.size() + "人");
        servePeopleAdapter.notifyDataSetChanged();
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 returns a chosen place. When canChoose is true and the place's area matches
        // Constants.city, the company is reset and the lists reload. initAddress then runs in
        // every case and applies the place only if its area matches Constants.city.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            if (data != null) {
                if (canChoose && ((Address) data.getSerializableExtra("place")).getArea().equals(Constants.city)) {
                    chooseCompany = null;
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
                    getAuntList();
                    getOrderDepositeprice();
                    getOrderPic();
                    setPayEnable();
                }
                initAddress((Address) data.getSerializableExtra("place"));
            }
        }
        // Request 500 is the result from BigPhotoActivity, where id is the 1-based index sent with
        // the tapped thumbnail. Entry id - 1 leaves photoList and photoFileList, the file's server
        // id leaves picidList when filePicids has one, and the view at index id leaves photo_ll.
        // With id 2, list index 1 and view index 2 are removed. When the last photo is gone the
        // upload prompt shows again.
        if (requestCode == 500 && resultCode == RESULT_OK) {
            int id = data.getIntExtra("id", -1);
            if (id != -1) {
                photoList.remove(id - 1);
                picidList.remove(filePicids.remove(photoFileList.remove(id - 1)));
                photo_ll.removeViewAt(id);
                if (photoList.size() == 0) {
                    photo_ll.setVisibility(View.GONE);
                    upload_tv.setVisibility(View.VISIBLE);
                }
            }
        }
        // Every result is passed on to the photo picker, so camera and gallery results reach its
        // getFile callback.
        if (mPhotoPicker != null) {
            mPhotoPicker.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Lists servePeopleList and lets each row delete its person. The list belongs to the activity
     * and is shared with getCallBack.
     */
    private class ServePeopleAdapter extends BaseAdapter {
        /**
         * Set to "ill" for service 18; getView checks serverid directly.
         */
        private String type = "";

        public void setType(String type) {
            this.type = type;
        }

        @Override
        public int getCount() {
            return servePeopleList.size();
        }

        @Override
        public ServePeople getItem(int position) {
            return servePeopleList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses row views through the tag holder. Height and weight show, with cm and kg added,
         * only when they are non-empty. Behavior types 2, 1 and 0 map to the three self-care
         * labels.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ServePeopleVH vh;
            if (convertView == null) {
                convertView = mBaseActivity.getLayoutInflater().inflate(R.layout.servepeople_item, parent, false);
                vh = new ServePeopleVH(convertView);
                convertView.setTag(vh);
            } else {
                vh = (ServePeopleVH) convertView.getTag();
            }
            final ServePeople servePeople = getItem(position);
            vh.sex.setText(servePeople.getSex());
            vh.age.setText(servePeople.getAge() + "岁");
            if (servePeople.getHeight() != null && !servePeople.getHeight().equals("")) {
                vh.height.setText(servePeople.getHeight() + "cm");
                vh.height.setVisibility(View.VISIBLE);
            } else {
                vh.height.setVisibility(View.GONE);
            }

            if (servePeople.getWeight() != null && !servePeople.getWeight().equals("")) {
                vh.weight.setText(servePeople.getWeight() + "kg");
                vh.weight.setVisibility(View.VISIBLE);
            } else {
                vh.weight.setVisibility(View.GONE);
            }

            if (servePeople.getBehavior_type() == 2) {
                vh.ability.setText("不能自理");
            } else if (servePeople.getBehavior_type() == 1) {
                vh.ability.setText("部分自理");
            } else if (servePeople.getBehavior_type() == 0) {
                vh.ability.setText("完全自理");
            }

            // Only service 18 shows the contagious illness line, where illness_type 1 means an
            // illness is present.
            if (serverid.equals("18")) {
                vh.illness_tv.setVisibility(View.VISIBLE);
                if (servePeople.getIllness_type() == 1) {
                    vh.illness_tv.setText("有传染病");
                } else {
                    vh.illness_tv.setText("无传染病");
                }
            } else {
                vh.illness_tv.setVisibility(View.GONE);
            }
            // Deletion removes the person by object. When the list becomes empty, the choose
            // prompt returns and the list and add row are hidden.
            vh.del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    servePeopleList.remove(servePeople);
                    old_numcontent_tv.setText(servePeopleList.size() + "人");
                    servePeopleAdapter.notifyDataSetChanged();
                    if (servePeopleList.size() == 0) {
                        servepeople_lv.setVisibility(View.GONE);
                        choosePeople.setVisibility(View.VISIBLE);
                        right_go.setVisibility(View.VISIBLE);
                        addpeople_ll.setVisibility(View.GONE);
                    }
                }
            });
            return convertView;
        }


        /**
         * Holds the row's child views, so getView looks them up once for each inflated row.
         */
        class ServePeopleVH {
            private TextView sex, age, height, weight, ability, illness_tv;
            private FrameLayout del;

            public ServePeopleVH(View view) {
                sex = (TextView) view.findViewById(R.id.sex_tv);
                age = (TextView) view.findViewById(R.id.age_tv);
                height = (TextView) view.findViewById(R.id.high_tv);
                weight = (TextView) view.findViewById(R.id.weight_tv);
                ability = (TextView) view.findViewById(R.id.ability_tv);
                del = (FrameLayout) view.findViewById(R.id.del_fl);
                illness_tv = (TextView) view.findViewById(R.id.illness_tv);
            }
        }

    }

    /**
     * Gson target for the provider list response; its field names have to match the JSON keys
     * auntList and companyList.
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
     * Gson target that holds the fileid from the register response.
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
     * Gson target for the token response. The token comes from the uptoken key, and getupToken
     * returns it.
     */
    class GetUploadTokenResult {
        private String uptoken;
        private String key;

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
}
