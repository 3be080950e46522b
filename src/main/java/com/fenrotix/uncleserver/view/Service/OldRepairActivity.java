/*
 * Builds a booking screen for one service category. It collects a service address, a visit time,
 * the chosen sub-items, an optional provider (an Aunt or a Company), a remark and uploaded photos,
 * then posts an order and opens PayActivity. An address can arrive as the default address, as an
 * AddressChooseEvent or as request 100 in onActivityResult. Each arrival moves the AMap camera
 * and, in the event and request 100 paths, fetches providers, price, pictures and service days
 * again through Retrofit services made by CommonUtils.buildRetrofit. Sub-items come back from
 * ServeThirdCategoryActivity on request 400: serverid 7 and 9 fill normalList, and the other ids
 * fill datas, which is grouped into xlblist. booking() turns the matching list into JSON, and
 * photo uploads add server file ids to picidList for the same request.
 */
package com.fenrotix.uncleserver.view.Service;

import android.Manifest;
import android.annotation.SuppressLint;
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

//老的添加第三级分类界面
public class OldRepairActivity extends BaseActivity implements LocationSource, AMapLocationListener, ServeChooseDialog.CallBackListener {

    /**
     * Applies an address sent over EventBus on the main thread, in the same way as request 100 in
     * onActivityResult: it stores the fields, shows the labels and asks again for providers,
     * price, pictures, pay state and service days. isChange() picks what else happens. When it is
     * false, only this screen's map and provider are reset. When it is true, app-wide city and
     * user fields are rewritten and HomeMessageEvent is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void serveChooseCall(AddressChooseEvent addressChooseEvent) {
        Address chosenAddress = addressChooseEvent.getCurrentAddress();
        address = chosenAddress;
        realplace.setVisibility(View.VISIBLE);
        placetitle.setVisibility(View.VISIBLE);
        setaddress.setVisibility(View.GONE);
        addressid = address.getAddressid();
        realplace.setText(address.getAddressdetail());
        placetitle.setText(address.getAddressname());
        fast_state = address.getFast_state();
        // Latitude and longitude arrive as strings. A null or non-numeric value throws here,
        // before any request below is sent.
        lats = Double.parseDouble(address.getLatitude());
        lots = Double.parseDouble(address.getLongitude());
        // city has to be set before the calls below, because getOrderDepositeprice and getOrderPic
        // send it as their city parameter.
        city = address.getArea();
        // getAuntList sends lats and lots, so those two must already hold the new address.
        getAuntList();
        getOrderDepositeprice();
        getOrderPic();
        setPayEnable();
        // The server-days reply is asynchronous. go_days stays at its old value until it arrives,
        // and the date picker will not open while go_days is empty. When the days arrive, the
        // order late times are fetched, and that reply in turn resets the visit time.
        CommonUtils.GetServerDays(this, serverid, city, new CommonUtils.setServerDaysinterface() {
            @Override
            public void ServerDays(String server_day) {
                go_days = server_day;
                getNewOrderLateTime(OldRepairActivity.this);
            }
        });
        if (!addressChooseEvent.isChange()) {
            placePicker.dismiss();
            String area_info = CommonUtils.getCityInfo(chosenAddress.getProvience(), chosenAddress.getCity(), chosenAddress.getArea());
            CommonUtils.upLoadCityInfo(mBaseActivity,area_info);
            // canChoose is false when the intent fixed a provider (an AuntDetail or a company). In
            // that case the preset provider is kept when the address changes.
            if (canChoose) {
                chooseCompany = null;
                chooseAunt = null;
                chooseaunt_ll.removeAllViews();
                multiple_tv.setVisibility(View.VISIBLE);
                chooseaunt_ll.setVisibility(View.GONE);
            }
            // clear() removes every marker, including provider markers. Those are drawn again when
            // the getAuntList reply arrives. That reply is queued on the main thread, so it comes
            // after this method returns.
            aMap.clear();
            //改变中心点位置 新的
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lats, lots), 16));
            LatLng latLng = new LatLng(lats, lots);
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
            if (mLocationMarker != null) {
                mLocationMarker.remove();
            }
            // The address pin is kept in mLocationMarker so that the next address can remove it
            // before adding its own.
            mLocationMarker = aMap.addMarker(new MarkerOptions().position(latLng)
                    .icon(BitmapDescriptorFactory
                            .fromResource(R.mipmap.place_logo)));//位置显示大头针
        } else {
            // This branch rewrites the app-wide city, area name, coordinates and point-of-interest
            // name from the chosen address. The HomeMessageEvent lets other screens pick up the
            // new area, shown as "area(city)".
            Constants.city = chosenAddress.getArea();
            MyApplication.mUserInfo.setAreaName(chosenAddress.getArea() + "(" + chosenAddress.getCity() + ")");
            MyApplication.mUserInfo.setBig_city(chosenAddress.getCity());
            MyApplication.mUserInfo.setAoiName(chosenAddress.getAddressname());
            MyApplication.mUserInfo.setArea(chosenAddress.getArea());
            MyApplication.latitude = Double.parseDouble(chosenAddress.getLatitude());
            MyApplication.longitude = Double.parseDouble(chosenAddress.getLongitude());
            EventBus.getDefault().post(new HomeMessageEvent(chosenAddress.getArea(), chosenAddress.getArea() + "(" + chosenAddress.getCity() + ")", true));
            String change_price = getResources().getString(R.string.change_price);
            CommonUtils.showCenterToast(mBaseActivity, change_price, Toast.LENGTH_SHORT);
            // && binds tighter than ||, so this reads: (serverid is non-empty and is 22 or 26), or
            // thirdids is 181, or serverid is 31. For example, thirdids "181" with serverid "10"
            // also sends the user to MainActivity with the toHome extra.
            if (!TextUtils.isEmpty(serverid) && ("22".equals(serverid) || "26".equals(serverid)) || "181".equals(thirdids) || "31".equals(serverid)) {
                placePicker.dismiss();
                startActivity(new Intent(mBaseActivity, MainActivity.class).putExtra("toHome", "toHome"));
            } else {
                placePicker.dismiss();
            }
        }
    }

    /**
     * The visit time as numbers. booking() zero-pads them into server_time, and the date picker
     * opens at month, day, hour and min.
     */
    private int year, month, day, hour, min;
    /**
     * The string parts returned by CommonUtils.getNewTime. They are only rewritten by initViews
     * and refreshTime, not by the picker.
     */
    private String months, days, hours, mins;
    public FrameLayout back;
    private RelativeLayout month_rl, day_rl, hour_rl, min_rl, hc_chooseaunt_rl, hc_upload_rl, tip_price_rl;
    private RelativeLayout pay_rl;
    private EditText remark_et;
    private LinearLayout photo_ll,pic_1_im_ll,pic_2_im_ll,pic_3_im_ll;
    private ImageView addphoto;
    /**
     * Thumbnails in the order they were added. Request 500 removes index id-1 here and in
     * photoFileList together, so the two lists are used as parallel lists.
     */
    private List<ImageView> photoList;
    private List<File> photoFileList;
    private SoftKeyBoardListener softKeyBoardListener;

    private MapView mapView;
    private AMap aMap;
    private Marker mLocationMarker;
    private AMapLocationClient mlocationClient;
    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClientOption mLocationOption;
    private boolean isItemClickAction;
    private boolean isInputKeySearch;
    /**
     * The last map camera target or location fix. geoAddress queries around this point.
     */
    private LatLonPoint searchLatlonPoint;
    private GeocodeSearch geocoderSearch;

    /**
     * Latitude and longitude of the chosen address, or of the latest location fix while no address
     * is chosen. They are sent to canBookListMap and to NewChooseAuntActivity.
     */
    private double lats, lots;

    /**
     * The picked provider. The picking handlers set one of these two and clear the other.
     * booking() sends aunt_type 1 with the aunt id or aunt_type 2 with the company id, and
     * book_type 2 when both are null.
     */
    private Aunt chooseAunt;
    private Company chooseCompany;
    private String city;
    public String thirdids;
    private String addressid;
    /**
     * Number of days ahead the visit may be booked, as a string from CommonUtils.GetServerDays. It
     * is empty until the first reply arrives.
     */
    private String go_days;
    private String curYear;

    private ProgressDialog progDialog = null;// 搜索时进度条
    /**
     * Tells doUploadFilePath whether a comma must come before the next id appended to picids.
     */
    private boolean isFirstAdd = true;
    private StringBuilder picids = new StringBuilder();
    /**
     * Server file ids of uploaded photos. booking() joins this list instead of using picids,
     * because deleting a photo removes its id from this list.
     */
    private List<String> picidList = new ArrayList<>();
    /**
     * Maps a picked local file to its server file id, so that deleting a thumbnail can find the id
     * to drop from picidList.
     */
    private Map<File, String> filePicids = new HashMap<>();
    /**
     * 存储第三级分类的哈希表
     */
    private ThirdRVAdapter thirdRVAdapter;
    /**
     * Counted selection for serverid 7 and 9, keyed by the "fname-name" label and holding the
     * count. downNum looks it up through chooseIdMap.
     */
    private Map<String, Integer> chooseMap;
    /**
     * Maps sub-item id to its "fname-name" label. It is a LinkedHashMap, so the rows are built in
     * the order the picker returned them.
     */
    private LinkedHashMap<String, String> chooseIdMap;
    /**
     * Maps sub-item id to its parent category id.
     */
    private Map<String,String> chooseFid;
    private List<String> chooseId;
    private Map<String, String> cookMap;
    /**
     * Maps sub-item id to its parent name. It is sent back to the picker and trimmed by
     * refreshData when an item is deleted.
     */
    private Map<String, String> chooseFirstNameMap;
    private String book_type = "1"; //默认为预约单  2为尖峰单
    private TextView explain_tv, myprice_tv, date_tv;
    public TextView setaddress;
    public TextView realplace;
    public TextView placetitle;
    private ImageView right_go, clean_icon;
    /**
     * Whether the user may change the provider. It is false when the intent carried an AuntDetail
     * or a company.
     */
    private boolean canChoose = true;
    private PhotoPicker mPhotoPicker;
    private TextView upload;
    private LinearLayout chooseaunt_ll, addThirdCategory_ll;
    public TextView multiple_tv;
    private TextView addThirdCategory, title_tv;
    private RecyclerView third_rv;
    /**
     * Counted rows shown by ThirdRVAdapter for serverid 7 and 9, and serialized as third_json for
     * them.
     */
    private List<ThirdCategoryCountValue> normalList;
    private List<String> thirdName = new ArrayList<>();
    private List<ThirdCategoryValue> repairList;
    private TextView pay_tv;
    private TextView type_tv;
    private String title;
    private ImageView shoe_iv;
    private RelativeLayout shoe_rl;
    private String home = "";
    private Address address;
    private ServeChooseDialog serveChooseDialog;
    public String serverid;
    private TextView hourseclean_tv;

    private TabLayout show_out_tab, show_in_tab;
    private ChangeScrollView sll_vv;
    private LinearLayout show_in_vv, show_out_vv;
    /**
     * Re-entry guards between the scroll listener and the two tab listeners. While one of them is
     * moving the view or selecting a tab, the other skips its own reaction.
     */
    private boolean isIn_top_to = false, isIn_tab_select = false, isIn_scroll = false;
    private LinearLayout[] imageViews;   //存放三项服务说明的LinearLayout
    private TextView show_v_tv;
    private EditText tip_price_et;
    private PlacePicker placePicker;
    private WebDialog webDialog;
    private PhotoPickerDialog mDialog;
    private ConvenientBanner banner_iv;
    /**
     * Chosen sub-items for serverid 3, 10, 11, 12, 27 and 32. It is serialized as third_json and
     * grouped into xlblist for display.
     */
    private List<ThirdCategoryValue> datas;
    private ImageView gotoTopImage;
    private Marker locationMarker;
    private RelativeLayout time_rl;
    public RelativeLayout place_rl;
    private List<String> bannerUrlList;
    public ImageView upday;
    public ImageView daydown;
    public TextView wkhour;
    public ImageView uphour;
    public ImageView hourdown;
    public ImageView upmin;
    public ImageView mindown;
    public ImageView upmonth;
    public ImageView monthdown;
    /**
     * Taken from the chosen address. When it is 1, pay_tv refuses to book unless a provider is
     * chosen.
     */
    private int fast_state;
    /**
     * Column layout of the date picker. It changes to include the year once a booking range
     * crosses into the next year, and nothing sets it back afterwards.
     */
    private TimePickerView.Type type = TimePickerView.Type.MONTH_DAY_HOUR_MIN;


    //多层的RecyclerView
    private class NewThirdRVAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            view = mBaseActivity.getLayoutInflater().inflate(R.layout.serve_new_thirdcategory_repair, parent, false);
            return new ThirdVH(view);
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
        public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            ThirdVH thirdVH = (ThirdVH) holder;
            // getMapforList creates each group with its first item already inside, so get(0) below
            // has an element to read.
            final List<ThirdCategoryValue> group = xlblist.get(position);
            // Each holder owns its tag adapter. Setting the adapter again on bind and replacing
            // its list makes a recycled row show the new group's tags.
            thirdVH.reason_sv.setAdapter(thirdVH.newThirdTagRVAdapter);
            thirdVH.newThirdTagRVAdapter.setList(group);
            thirdVH.name.setText(group.get(0).getFname());
        }

        @Override
        public int getItemCount() {
            return xlblist != null ? xlblist.size() : 0;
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
     * 单个列表上面的小标签集合
     */
    private class NewThirdTagRVAdapter extends RecyclerView.Adapter {
        private List<ThirdCategoryValue> list;

        /**
         * Replaces the shown items and redraws. getItemCount reads list, so this must run before
         * the row is laid out, as onBindViewHolder does.
         */
        public void setList(List<ThirdCategoryValue> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            view = mBaseActivity.getLayoutInflater().inflate(R.layout.serve_tag_item, parent, false);
            return new ThirdTagVH(view);
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
        public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            ThirdTagVH thirdTagVH = (ThirdTagVH) holder;
            final ThirdCategoryValue value = list.get(position);
            thirdTagVH.text.setText(value.getName());
            thirdTagVH.text.setSelected(true);
            thirdTagVH.text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击后弹出选择服务界面
                    Intent intent = new Intent(OldRepairActivity.this, ServeThirdCategoryActivity.class);
                    // 清理
                    if (serverid.equals("3")) {
                        intent.putExtra("title", "清理内容选择");
                        intent.putExtra("chooseSecondId", (Serializable) flagechooseSecondId);
                        intent.putExtra("chooseFirstName", (Serializable) chooseFirstNameMap);
                    }
                    // 维修
                    if (serverid.equals("10") || serverid.equals("11") || serverid.equals("12") || serverid.equals("32")) {
                        intent.putExtra("title", "维修内容选择");
                        intent.putExtra("chooseSecondId", (Serializable) flagechooseSecondId);
                        intent.putExtra("chooseFirstName", (Serializable) chooseFirstNameMap);
                    }
                    //皮具保养
                    if (serverid.equals("7")) {
                        intent.putExtra("title", "皮具保养内容选择");
                    }
                    //洗鞋
                    if (serverid.equals("9")) {
                        intent.putExtra("title", "鞋类洗护选择");
                    }
                    //绿色洗护
                    if (serverid.equals("27")) {
                        intent.putExtra("title", "绿色洗护选择");
                        intent.putExtra("chooseSecondId", (Serializable) flagechooseSecondId);
                        intent.putExtra("chooseFirstName", (Serializable) chooseFirstNameMap);
                    }
                    intent.putExtra("serverid", serverid);
                    // The result comes back as request 400 in onActivityResult, which rebuilds the
                    // selection lists.
                    startActivityForResult(intent, 400);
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
     * 第三级服务分类列表
     */
    private class ThirdRVAdapter extends RecyclerView.Adapter {
        private static final int POSITION_NORMAL = 0;
        private static final int POSITION_REPAIR = 1;
        private static final int POSITION_CLEAN = 2;

        @Override
        public int getItemViewType(int position) {
            if (serverid.equals("10") || serverid.equals("12") || serverid.equals("11") || serverid.equals("32")) {
                return POSITION_REPAIR;
            }
            if (serverid.equals("3") || serverid.equals("27")) {
                return POSITION_CLEAN;
            }
            return POSITION_NORMAL;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == POSITION_NORMAL) {
                View view = mBaseActivity.getLayoutInflater().inflate(R.layout.serve_thirdcategoty_second_two, parent, false);
                return new ThirdVH(view);
            }
            if (viewType == POSITION_REPAIR) {
                View view = mBaseActivity.getLayoutInflater().inflate(R.layout.serve_thirdcategory_repair, parent, false);
                return new RepairVH(view);
            }
            if (viewType == POSITION_CLEAN) {
                View view = mBaseActivity.getLayoutInflater().inflate(R.layout.item_ck_third, parent, false);
                return new CleanVh(view);
            }
            return null;
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
        public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            if (holder instanceof ThirdVH) {
                final ThirdVH thirdVH = (ThirdVH) holder;
                // Counted rows read normalList, whose items come from the picker's chooseMap
                // counts.
                final ThirdCategoryCountValue value = normalList.get(position);
                if (value.getFname() != null && value.getName() != null) {
                    thirdVH.name.setText(value.getFname() + "-" + value.getName());
                } else if (value.getName() != null) {
                    thirdVH.name.setText(value.getName());
                }
                thirdVH.num.setText(value.getCount() + "");
                thirdVH.down.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // downNum updates normalList, or removes the row and its map entries once
                        // the count would drop below 1. Refreshing the whole list rebinds every
                        // position after the removal.
                        downNum(thirdVH.num, value.getId());
                        notifyDataSetChanged();
                    }
                });
            } else if (holder instanceof CleanVh) {
                CleanVh cleanVh = (CleanVh) holder;
                ThirdCategoryValue third = datas.get(position);
                if (third.getFname() != null && third.getName() != null) {
                    cleanVh.name.setText(third.getFname() + "-" + third.getName());
                } else if (third.getName() != null) {
                    cleanVh.name.setText(third.getName());
                }
                cleanVh.del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // refreshData must run before the removal, because it reads the item to
                        // take its id out of the picker's selection maps. position is the value
                        // captured at bind; the refresh that follows rebinds, so later taps use
                        // current positions.
                        refreshData(datas.get(position));
                        datas.remove(position);
                        // When the last item is deleted, the add prompt comes back and the list is
                        // hidden.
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
                RepairVH repairVH = (RepairVH) holder;
                String fname = datas.get(position).getFname();
                repairVH.name.setText(fname);
                // An item without a name is a parent-only entry. Its plain parent name is put in
                // thirdName; removing it before adding keeps one copy, at the end. thirdName is
                // passed to PayActivity for serverid 10.
                if (datas.get(position).getName() == null || datas.get(position).getName().equals("")) {
                    thirdName.remove(fname);
                    thirdName.add(fname);
                    repairVH.reason.setVisibility(View.GONE);
                    ((RelativeLayout.LayoutParams) repairVH.name.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                } else {
                    // For a named item, the first thirdName entry that contains the parent name is
                    // dropped first. For example, with thirdName ["A", "B-y"], binding A with name
                    // x removes "A" and then adds "A-x".
                    for (int index = 0; index < thirdName.size(); index++) {
                        if (thirdName.get(index).contains(fname)) {
                            thirdName.remove(index);
                            break;
                        }
                    }
                    repairVH.reason.setVisibility(View.VISIBLE);
                    ((RelativeLayout.LayoutParams) repairVH.name.getLayoutParams()).removeRule(RelativeLayout.CENTER_VERTICAL);
                    repairVH.reason.setText("故障点:" + datas.get(position).getName());
                    thirdName.remove(fname + "-" + datas.get(position).getName());
                    thirdName.add(fname + "-" + datas.get(position).getName());
                }
                repairVH.del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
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

        @Override
        public int getItemCount() {
            // Ids 3, 10, 11, 12, 27 and 32 count datas; every other serverid counts normalList.
            if (serverid.equals("10") || serverid.equals("12") || serverid.equals("27") || serverid.equals("32")) {
                return datas.size();
            } else if (serverid.equals("3") || serverid.equals("11")) {
                return datas.size();
            }
            return normalList.size();
        }

        class ThirdVH extends RecyclerView.ViewHolder {
            private TextView name;
            private TextView type;
            private ImageView up;
            private ImageView down;
            private TextView num;

            public ThirdVH(View itemView) {
                super(itemView);
                name = (TextView) itemView.findViewById(R.id.name_tv);
                type = (TextView) itemView.findViewById(R.id.type_tv);
                up = (ImageView) itemView.findViewById(R.id.up_iv);
                down = (ImageView) itemView.findViewById(R.id.down_iv);
                num = (TextView) itemView.findViewById(R.id.content_tv);
                // Sets the unit label shown beside the count for serverid 3, 7 and 9. Other ids
                // keep the layout's text.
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
                    public void onClick(View v) {
                        // upNum changes only the TextView. normalList keeps its stored count until
                        // downNum writes text-1 back for that id.
                        upNum(num);
                    }
                });

            }
        }

        class RepairVH extends RecyclerView.ViewHolder {
            private TextView name;
            private TextView reason;
            FrameLayout del;

            public RepairVH(View itemView) {
                super(itemView);
                name = (TextView) itemView.findViewById(R.id.name_tv);
                reason = (TextView) itemView.findViewById(R.id.reason_tv);
                del = (FrameLayout) itemView.findViewById(R.id.del_fl);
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
     * Tab listener for the floating strip. It sets isIn_tab_select while rollToImage runs, so that
     * the scroll listener does not select tabs again during that call.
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
     * Same as tabSelectedListener_out, for the strip inside the page.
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

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        // Registers for AddressChooseEvent. onDestroy unregisters.
        EventBus.getDefault().register(this);
        // Android requires requestWindowFeature before setContentView; called later, it throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_old_repair);
        // Camera and storage permissions are asked for together, with request code 2.
        List<String> permissions = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(mBaseActivity, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted
            permissions.add(Manifest.permission.CAMERA);
        }
        if (ContextCompat.checkSelfPermission(mBaseActivity, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            // Permission is not granted
            int currentapiVersion = android.os.Build.VERSION.SDK_INT;
            // READ_EXTERNAL_STORAGE is only requested from API 16 up.
            if (currentapiVersion >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        }
        if (!permissions.isEmpty()) {
            ActivityCompat.requestPermissions(mBaseActivity, permissions.toArray(new String[permissions.size()]), 2);
        }
        mapView = findViewById(R.id.map);
        // The MapView must get onCreate before init() calls getMap on it.
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        init();
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.mipmap.serve_map));// 设置小蓝点的图标
        myLocationStyle.strokeColor(android.R.color.transparent);// 设置圆形的边框颜色
        myLocationStyle.strokeWidth(0);// 设置圆形的边框粗细
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);
        aMap.setMyLocationStyle(myLocationStyle);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        pay_rl = findViewById(R.id.pay_rl);
        back = findViewById(R.id.back);
        upmonth = findViewById(R.id.upmonth_iv);
        monthdown = findViewById(R.id.monthdown_iv);
        upday = findViewById(R.id.upday_iv);
        daydown = findViewById(R.id.daydown_iv);
        uphour = findViewById(R.id.uphour_iv);
        hourdown = findViewById(R.id.hourdown_iv);
        upmin = findViewById(R.id.upmin_iv);
        mindown = findViewById(R.id.mindown_iv);
        explain_tv = (TextView) findViewById(R.id.explain_tv);
        banner_iv = (ConvenientBanner) findViewById(R.id.banner_iv);
        clean_icon = (ImageView) findViewById(R.id.clean_icon);
        right_go = (ImageView) findViewById(R.id.right_go_iv);
        myprice_tv = findViewById(R.id.myprice_tv);
        date_tv = findViewById(R.id.date_tv);
        placetitle = findViewById(R.id.placetitle_tv);
        realplace = findViewById(R.id.realplace_tv);
        setaddress = findViewById(R.id.setaddress_tv);
        upload = findViewById(R.id.hc_uploadcontent_tv);
        photo_ll = findViewById(R.id.photo_ll);
        addphoto = findViewById(R.id.addphoto_iv);
        pay_tv = findViewById(R.id.pay_tv);
        chooseaunt_ll = findViewById(R.id.chooseaunt_ll);
        multiple_tv = findViewById(R.id.hc_chooseauntcontent_tv);
        title_tv = findViewById(R.id.title_tv);
        third_rv = (RecyclerView) findViewById(R.id.third_rv);
        addThirdCategory = (TextView) findViewById(R.id.hoursecleancontent_tv);
        addThirdCategory_ll = (LinearLayout) findViewById(R.id.addThirdCategory_ll);
        type_tv = findViewById(R.id.type_tv);
        shoe_iv = findViewById(R.id.shoe_iv);
        shoe_rl = findViewById(R.id.shoe_rl);
        remark_et = findViewById(R.id.hc_remark_et);
        hc_chooseaunt_rl = findViewById(R.id.hc_chooseaunt_rl);
        hc_upload_rl = findViewById(R.id.hc_upload_rl);
        time_rl = findViewById(R.id.time_rl);
        place_rl = findViewById(R.id.place_rl);
        min_rl = findViewById(R.id.min_rl);
        hour_rl = findViewById(R.id.hour_rl);
        day_rl = findViewById(R.id.day_rl);
        month_rl = findViewById(R.id.month_rl);
        hourseclean_tv = findViewById(R.id.hourseclean_tv);
        tip_price_rl = findViewById(R.id.tip_price_rl);
        tip_price_et = findViewById(R.id.tip_price_et);
        CommonUtils.setPricePoint(tip_price_et);
        show_in_vv = (LinearLayout) findViewById(R.id.show_in_vv);
        show_out_vv = (LinearLayout) findViewById(R.id.show_out_vv);
        sll_vv = (ChangeScrollView) findViewById(R.id.sll_vv);
        pic_1_im_ll = (LinearLayout) findViewById(R.id.pic_1_im_ll);
        pic_2_im_ll = (LinearLayout) findViewById(R.id.pic_2_im_ll);
        pic_3_im_ll = (LinearLayout) findViewById(R.id.pic_3_im_ll);
        // The three picture sections, in tab order. Tab i scrolls to imageViews[i], and fillImage
        // adds section i's images here.
        imageViews = new LinearLayout[3];
        imageViews[0] = pic_1_im_ll;
        imageViews[1] = pic_2_im_ll;
        imageViews[2] = pic_3_im_ll;

        show_out_tab = (TabLayout) findViewById(R.id.show_out_tab);
        show_in_tab = (TabLayout) findViewById(R.id.show_in_tab);
        // Posted to the view's queue, so the indicator is set on the next run of the message loop,
        // after the layout set above has been processed.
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
            public void onClick(View v) {
                // ScrollView.scrollTo reports the change to the scroll listener during this call.
                // The isIn_top_to flag stops that listener from showing show_out_vv again, and the
                // line below hides it.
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
        book_type = intent.getStringExtra("book_type");
        // needpic defaults to 1, which hides the photo upload row. Only 0 shows it, in initViews.
        needpic = intent.getIntExtra("needpic", 1);
        home = getIntent().getStringExtra("home");
        if (book_type == null) {
            book_type = "1";
        }
        // A ListAunt provider can still be changed (canChoose true). An AuntDetail or a company
        // fixes the provider (canChoose false).
        Serializable aunt = getIntent().getSerializableExtra("aunt");
        if (aunt != null && aunt instanceof ListAunt) {
            ListAunt listAunt = (ListAunt) aunt;
            chooseAunt = new Aunt(listAunt.getAuntid(), listAunt.getPicurl(), listAunt.getName(), listAunt.getOrigin_place(), listAunt.getScore(), listAunt.getAge());
            canChoose = true;
        }
        if (aunt != null && aunt instanceof AuntDetail) {
            AuntDetail auntDetail = (AuntDetail) aunt;
            // AuntDetail carries its id as a string. A non-numeric id throws NumberFormatException
            // here.
            chooseAunt = new Aunt(Integer.parseInt(auntDetail.getAuntid()), auntDetail.getAvatarurl(), auntDetail.getName(), auntDetail.getOrigin_place(), auntDetail.getScore(), auntDetail.getAge() + "");
            canChoose = false;
        }
        CompanyDetail companyDetail = (CompanyDetail) getIntent().getSerializableExtra("company");
        if (null != companyDetail) {
            chooseCompany = new Company(companyDetail.getCompanyid(), companyDetail.getLogo_url(), companyDetail.getName());
            canChoose = false;
        }
        // "1" makes the back button open MainActivity before finishing. Any other value just
        // finishes.
        back_type = getIntent().getStringExtra("back_type");
    }

    /**
     * Hides the pay bar while the soft keyboard is up and shows it again when the keyboard closes.
     */
    private void setSoftKeyBoardListener() {
        softKeyBoardListener = new SoftKeyBoardListener(this);
        softKeyBoardListener
                .setOnSoftKeyBoardChangeListener(new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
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
        // Starts from the app-wide city. A chosen address replaces it with that address's area.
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
        serveChooseDialog = new ServeChooseDialog(OldRepairActivity.this, this);
        webDialog = new WebDialog(OldRepairActivity.this, serverid);
        progDialog = new ProgressDialog(this);
        // 初始化时间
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
        Calendar calendarYMD = CommonUtils.getCalendarYMD(year, month, day);
        String week = CommonUtils.getWeek(calendarYMD.getTime());
        // The label is year-month-day, then the week-day text, then hour:minute.
        String s = curYear + "-" + months + "-" + days + week + hours + ":" + mins;
        date_tv.setText(s);

        // needpic 为 0 时显示上传图片一栏
        if (needpic == 0) {
            hc_upload_rl.setVisibility(View.VISIBLE);
        } else {
            hc_upload_rl.setVisibility(View.GONE);
        }
        // A provider preset by the intent is shown at once: the aunt as a round 75x75 avatar with
        // her name, the company as a logo with no name.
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
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params1.setMargins(7, 0, 0, 0);
            textView.setLayoutParams(params1);
            textView.setText(chooseAunt.getName());
            chooseaunt_ll.addView(textView);
        }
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
        thirdRVAdapter = new ThirdRVAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        newThirdRVAdapter = new NewThirdRVAdapter();
        CusDividerItemDecoration dividerItemDecoration = new CusDividerItemDecoration(this, LinearLayoutManager.VERTICAL, false);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.custom_divider));
        third_rv.addItemDecoration(dividerItemDecoration);
        third_rv.setLayoutManager(linearLayoutManager);
        // third_rv is bound to the grouped adapter, one row per parent id, until a 7 or 9 result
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
        if (serverid.equals("10") || serverid.equals("11") || serverid.equals("12") || serverid.equals("32")) {
            type_tv.setText("添加维修内容");
            hourseclean_tv.setText("维修内容");
            clean_icon.setImageResource(R.mipmap.icon_repair);
        }
        if (serverid.equals("27")) {
            type_tv.setText("添加洗护内容");
            hourseclean_tv.setText("洗护内容");
            clean_icon.setImageResource(R.mipmap.green_wash);
        }
        setaddress.setVisibility(View.GONE);
        // Asks for the default address. initAddress accepts it only when its area equals
        // Constants.city. A null reply leaves the "set address" prompt visible.
        CommonUtils.getAddress(this, serverid, new CommonUtils.SetDefaultAddressInterface() {
            @Override
            public void setDefaultAddress(Address defaultAddress) {
                if (defaultAddress != null) {
                    initAddress(defaultAddress);
                } else {
                    setaddress.setVisibility(View.VISIBLE);
                }
            }
        });

        // Price and pictures are requested with city, which here is still Constants.city.
        getOrderPic();
        getOrderDepositeprice();
        // Unlike the address paths, this first days reply does not fetch order late times.
        CommonUtils.GetServerDays(this, serverid, city, new CommonUtils.setServerDaysinterface() {
            @Override
            public void ServerDays(String server_day) {
                go_days = server_day;
            }
        });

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
                    // Before layout, show_in_vv's Y is 0 and any t would pass the test. The
                    // non-zero check keeps the floating bar hidden until the layout is done.
                    if (show_in_vv.getY() != 0 && t >= show_in_vv.getY()) {
                        show_out_vv.setVisibility(View.VISIBLE);
                    } else {
                        show_out_vv.setVisibility(View.GONE);
                    }
                }
                if (!isIn_tab_select) {
                    // Picks the tab for the section under the top edge. With pic_1 at 800, pic_2
                    // at 1500 and t at 1000, tab 0 is selected. isIn_scroll is true at this point,
                    // so the tab listener's rollToImage call does nothing and the view does not
                    // jump.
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
     * 自动滚动到对应图片位置
     *
     * @param pos 当前位置
     */
    private void rollToImage(int pos, TabLayout tabLayout) {
        // Runs for tab taps only. Scroll-driven selections reach here while isIn_scroll is true
        // and return without moving.
        if (!isIn_scroll) {
            if (tabLayout == show_in_tab) {
                // Both strips are moved to pos so that the floating and inline tab bars stay in
                // step, then the page scrolls smoothly to that section's top.
                show_out_tab.setScrollPosition(pos, 0, true);
                show_in_tab.setScrollPosition(pos, 0, true);
                sll_vv.smoothScrollTo(0, imageViews[pos].getTop());
            } else if (tabLayout == show_out_tab) {
                show_in_tab.setScrollPosition(pos, 0, true);
                show_out_tab.setScrollPosition(pos, 0, true);
                sll_vv.smoothScrollTo(0, imageViews[pos].getTop());
            }
        }
    }

    /**
     * Used for the default address from CommonUtils.getAddress. An address in another area is not
     * stored; the prompt is shown instead, and address and addressid keep their old values.
     */
    private void initAddress(Address address) {
        if (address.getArea().equals(Constants.city)) {
            this.address = address;
            realplace.setVisibility(View.VISIBLE);
            placetitle.setVisibility(View.VISIBLE);
            setaddress.setVisibility(View.GONE);
        } else {
            realplace.setVisibility(View.GONE);
            placetitle.setVisibility(View.GONE);
            setaddress.setVisibility(View.VISIBLE);
            return;
        }
        // Price and pictures are not requested again here, since initViews already sent
        // Constants.city, which equals this address's area.
        addressid = this.address.getAddressid();
        realplace.setText(this.address.getAddressdetail());
        placetitle.setText(this.address.getAddressname());

        lats = Double.parseDouble(this.address.getLatitude());
        lots = Double.parseDouble(this.address.getLongitude());
        city = this.address.getArea();
        fast_state = this.address.getFast_state();
        //改变中心点位置 新的
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lats, lots), 16));
        LatLng latLng = new LatLng(lats, lots);
        aMap.clear();
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
        if (mLocationMarker != null) {
            mLocationMarker.remove();
        }
        mLocationMarker = aMap.addMarker(new MarkerOptions().position(latLng)
                .icon(BitmapDescriptorFactory
                        .fromResource(R.mipmap.place_logo)));//位置显示大头针
        // Providers near the address are requested again. Their markers are drawn after
        // aMap.clear() above has run.
        getAuntList();
        setPayEnable();
    }

    @Override
    protected void addListeners() {
        super.addListeners();

        date_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calendar months run from 0, hence month - 1. For example, the stored month 5
                // becomes Calendar.MAY (4). The year is the current year, not the stored year.
                Calendar calendarBegin = Calendar.getInstance();
                calendarBegin.set(calendarBegin.get(Calendar.YEAR),month - 1,day,hour,min);
                Calendar calendarEnd = Calendar.getInstance();
                // The picker's range runs from now to now plus go_days days. Until go_days has
                // arrived from GetServerDays, the picker is not opened and the days are asked for
                // again.
                if (TextUtils.isEmpty(go_days)) {
                    MyToast.makeText(OldRepairActivity.this, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
                    CommonUtils.GetServerDays(OldRepairActivity.this, serverid, city, new CommonUtils.setServerDaysinterface() {
                        @Override
                        public void ServerDays(String days) {
                            go_days = days;
                        }
                    });
                    return;
                }
                // The end of the range is today plus go_days days. go_days must be a number, or
                // parseInt throws.
                calendarEnd.add(Calendar.DATE, Integer.parseInt(go_days));
                // When the range crosses a new year, for example from December 30 plus 7 days, a
                // year column is added so January can be told apart.
                if (calendarBegin.get(Calendar.YEAR) < calendarEnd.get(Calendar.YEAR)) {
                    type = TimePickerView.Type.YEAR_MONTH_DAY_HOUR_MIN;
                }
                TimePickerView builder = new TimePickerView.Builder(OldRepairActivity.this, new TimePickerView.OnTimeSelectListener() {

                    @Override
                    @RequiresApi(api = Build.VERSION_CODES.O)
                    public void onTimeSelect(Date date, View v) {
                        // getTimeFormat's result is split on a space, then the date part on "-"
                        // and the time part on ":". Indexes 0 to 2 and 0 to 1 must exist.
                        String timeFormat = CommonUtils.getTimeFormat(date, "");
                        String[] times = timeFormat.split(" ");
                        String[] dates = times[0].split("-");
                        String[] timeParts = times[1].split("\\:");
                        String s_months = dates[1];
                        String s_days = dates[2];
                        String s_hours = timeParts[0];
                        String s_mins = timeParts[1];
                        month = Integer.parseInt(s_months);
                        day = Integer.parseInt(s_days);
                        hour = Integer.parseInt(s_hours);
                        min = Integer.parseInt(s_mins);
                        // The year comes from the picked date, so a range that crosses into the
                        // next year gives that year.
                        year = Integer.parseInt(dates[0]);
                        String week = CommonUtils.getWeek(CommonUtils.getDateFormat(year + "-" + month + "-" + day, "yyyy-MM-dd"));
                        date_tv.setText(year + "-" + s_months + "-" + s_days + week + s_hours + ":" + s_mins);
                    }
                }).setType(type).setContentSize(type == TimePickerView.Type.YEAR_MONTH_DAY_HOUR_MIN ? 14 : 22).setDate(calendarBegin).setRangDate(Calendar.getInstance(), calendarEnd).isCyclic(false).setSubmitColor(Color.WHITE).setTitleText("上门时间").build();
                builder.show();
            }
        });
        explain_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Jumps straight to the inline tab bar, where the service pictures start.
                sll_vv.scrollTo(0, show_in_vv.getTop());
            }
        });
        pay_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With fast_state 1, booking goes ahead only when chooseCompany or chooseAunt
                // is set; otherwise a toast is shown.
                if (fast_state == 1 && (chooseCompany == null && chooseAunt == null)) {
                    MyToast.makeText(OldRepairActivity.this, "该地址暂不支持快速下单", Toast.LENGTH_SHORT).show();
                } else {
                    booking();
                }
            }
        });
        shoe_iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The selected state is read by booking() as need_tools for serverid 9.
                if (shoe_iv.isSelected()) {
                    shoe_iv.setSelected(false);
                } else {
                    shoe_iv.setSelected(true);
                }
            }
        });

        addThirdCategory_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OldRepairActivity.this, ServeThirdCategoryActivity.class);
                // 清理
                if (serverid.equals("3")) {
                    intent.putExtra("title", "清理内容选择");
                    intent.putExtra("chooseSecondId", (Serializable) flagechooseSecondId);
                    intent.putExtra("chooseFirstName", (Serializable) chooseFirstNameMap);
                }
                // 维修
                if (serverid.equals("10") || serverid.equals("11") || serverid.equals("12") || serverid.equals("32")) {
                    intent.putExtra("title", "维修内容选择");
                    intent.putExtra("chooseSecondId", (Serializable) flagechooseSecondId);
                    intent.putExtra("chooseFirstName", (Serializable) chooseFirstNameMap);
                }
                //皮具保养
                if (serverid.equals("7")) {
                    intent.putExtra("title", "皮具保养内容选择");
                }
                //洗鞋
                if (serverid.equals("9")) {
                    intent.putExtra("title", "鞋类洗护选择");
                }
                //绿色洗护
                if (serverid.equals("27")) {
                    intent.putExtra("title", "绿色洗护选择");
                    intent.putExtra("chooseSecondId", (Serializable) flagechooseSecondId);
                    intent.putExtra("chooseFirstName", (Serializable) chooseFirstNameMap);
                }
                intent.putExtra("serverid", serverid);
                startActivityForResult(intent, 400);
            }
        });

        addThirdCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OldRepairActivity.this, ServeThirdCategoryActivity.class);
                // 清理
                if (serverid.equals("3")) {
                    intent.putExtra("title", "清理内容选择");
                    intent.putExtra("chooseSecondId", (Serializable) flagechooseSecondId);
                    intent.putExtra("chooseFirstName", (Serializable) chooseFirstNameMap);
                }
                // 维修
                if (serverid.equals("10") || serverid.equals("11") || serverid.equals("12") || serverid.equals("32")) {
                    intent.putExtra("title", "维修内容选择");
                    intent.putExtra("chooseSecondId", (Serializable) flagechooseSecondId);
                    intent.putExtra("chooseFirstName", (Serializable) chooseFirstNameMap);
                }
                //皮具保养
                if (serverid.equals("7")) {
                    intent.putExtra("title", "皮具保养内容选择");
                }
                //洗鞋
                if (serverid.equals("9")) {
                    intent.putExtra("title", "鞋类洗护选择");
                }
                //绿色洗护
                if (serverid.equals("27")) {
                    intent.putExtra("title", "绿色洗护选择");
                    intent.putExtra("chooseSecondId", (Serializable) flagechooseSecondId);
                    intent.putExtra("chooseFirstName", (Serializable) chooseFirstNameMap);
                }
                intent.putExtra("serverid", serverid);
                startActivityForResult(intent, 400);
            }
        });
        // Opening the provider list requires canChoose and a chosen address, because the list
        // needs the address coordinates and city.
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

        addphoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is created once and shared with the upload label's handler, so its
                // listener is registered only once.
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
                            // Both steps start together. doUpImage makes the thumbnail, possibly
                            // from a compressed copy, and getUploadToken uploads the picked file
                            // itself.
                            photoFileList.add(file);
                            doUpImage(file);
                            getUploadToken(file);
                        }
                    });
                }
                // Position 0 opens the camera and position 1 the gallery. mPhotoPicker gets the
                // result through onActivityResult.
                CommonUtils.showPic(mBaseActivity, Arrays.asList("拍照", "相册"), new IChooseContent<List<String>>() {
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

        // A new PlacePicker is made on each tap, carrying the current address, and only after
        // checkGoLogin passes. serveChooseCall dismisses it.
        place_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if(mBaseActivity.checkGoLogin()) {
                   placePicker = new PlacePicker(mBaseActivity, serverid, address);
                   placePicker.show();
               }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(back_type) && back_type.equals("1")) {
                    startActivity(new Intent(OldRepairActivity.this, MainActivity.class));
                    OldRepairActivity.this.finish();
                } else {

                    finish();
                }
            }
        });

    }

    /**
     * Opens the provider list as request 200, passing the current aunt, the coordinates as
     * strings, the city, serverid and thirdids, with no service time.
     */
    private void switchToServerlist() {
        Intent intent = new Intent(this, NewChooseAuntActivity.class);
        if (chooseAunt != null) {
            intent.putExtra("aunt", chooseAunt);
        }
        startActivityForResult(intent.putExtra("longitude", lots + "").putExtra("city", city)
                        .putExtra("latitude", lats + "")
                        .putExtra("serverid", serverid)
                        .putExtra("thirdids", thirdids)
                        .putExtra("servertime", (String) null),
                200);
    }

    /**
     * Callback from ServeChooseDialog. Also used by request 200 when no aunt is returned. It drops
     * both providers and shows the "choose" prompt again.
     */
    @Override
    public void clear() {
        chooseCompany = null;
        chooseAunt = null;
        chooseaunt_ll.removeAllViews();
        multiple_tv.setVisibility(View.VISIBLE);
        chooseaunt_ll.setVisibility(View.GONE);
    }

    private interface Booking {

        @FormUrlEncoded
        @POST("order/booking")
        Call<BaseResult> booking(@FieldMap Map<String, Object> param);

    }

    /**
     * 下单
     */
    private void booking() {

        OldRepairActivity.Booking booking = CommonUtils.buildRetrofit("https://www.service-app.example/api/", mBaseActivity).create(OldRepairActivity.Booking.class);
        BookingParams param = new BookingParams();
        param.setUserid(MyApplication.mUserInfo.getUserid() + "");
        param.setServerid(serverid);
        // Without an address id the method stops before building anything else.
        if (!CommonUtils.isEmpty(addressid)) {
            param.setAddressid(addressid);
        } else {
            MyToast.makeText(this, "请填写您的服务地址", Toast.LENGTH_LONG).show();

            return;
        }
        Calendar calendar = Calendar.getInstance();
        int monthDay = calendar.get(Calendar.DAY_OF_MONTH);
        String smonth = pad(month + "");
        String sday = pad(day + "");
        String shour = pad(hour + "");
        String smin = pad(min + "");
        CommonUtils.goHometip(Integer.parseInt(shour), OldRepairActivity.this);
        // server_time is year-MM-dd HH:mm:00 built from the stored fields. For example, hour 9 and
        // minute 3 give "09:03:00".
        param.setServer_time(year + "-" + smonth + "-" +
                sday + " " +
                shour + ":" +
                smin + ":00");
        // The order's book_type depends only on whether a provider is chosen, not on the book_type
        // field.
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
        // If both a company and an aunt are set, the company's values overwrite the aunt's.
        if (chooseCompany != null) {
            param.setAunt_type("2");
            param.setAuntids(chooseCompany.getCompanyid() + "");
        }
        if (photoFileList.size() != 0 && photoFileList.size() != 0) {

            // picids is rebuilt from picidList, which tracks deletions. For example, ids [11, 12]
            // become "11,12".
            picids = new StringBuilder();
            for (int index = 0; index < picidList.size(); index++) {
                picids.append(picidList.get(index));
                if (index != picidList.size() - 1) {
                    picids.append(",");
                }
            }
            param.setPicids(picids.toString());
        }
        //洗鞋
        if (serverid.equals("9")) {
            if (shoe_iv.isSelected()) {
                param.setNeed_tools("1");
            } else {
                param.setNeed_tools("0");
            }
        }
        if (serverid.equals("7") || serverid.equals("9")) {
            // For serverid 7 and 9, an empty normalList serializes to "[]", which is treated as
            // nothing chosen.
            String third = new Gson().toJson(normalList);
            if (!third.equals("[]")) {
                param.setThird_json(third);
            } else {
                switch (serverid) {
                    case "7":
                        MyToast.makeText(this, "请选择皮具保养内容", Toast.LENGTH_SHORT).show();
                        break;
                    case "9":
                        MyToast.makeText(this, "请选择洗护鞋类内容", Toast.LENGTH_SHORT).show();
                        break;
                }
                return;
            }
        } else {
            if (datas.size() == 0) {
                MyToast.makeText(this, "请选择服务内容", Toast.LENGTH_SHORT).show();
                return;
            }
            String third = new Gson().toJson(datas);
            if (third.equals("[]")) {
                MyToast.makeText(this, "请选择服务内容", Toast.LENGTH_SHORT).show();
                return;
            }
            param.setThird_json(third);
        }
        // The blank test uses the trimmed text, but the untrimmed text is what gets sent.
        if (!remark_et.getText().toString().trim().equals("")) {
            param.setBook(remark_et.getText().toString());
        }
        // For serverid 10, 11, 12 and 32, a remark is required when any chosen item has "其他" as
        // its parent name or as its name.
        if (serverid.equals("10") || serverid.equals("11") || serverid.equals("12") || serverid.equals("32")) {
            if (CommonUtils.isEmpty(param.getBook())) {
                for (int index = 0; index < datas.size(); index++) {
                    if (datas.get(index).getFname().equals("其他") || datas.get(index).getName().equals("其他")) {
                        MyToast.showToast(this, "请输入备注内容");
                        return;
                    }
                }
            }
        }
        // A tip is sent only when the book_type field is "2". onResume shows the tip field only in
        // that case.
        if (book_type.equals("2") && !tip_price_et.getText().toString().trim().equals("")) {
            param.setTip_price(tip_price_et.getText().toString().trim());
        }
        // initAccesskey must run before getPostMap, so the access key is part of the posted map.
        param.initAccesskey();
        booking.booking(CommonUtils.getPostMap(param)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.HandleNoToast(OldRepairActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult baseResult) {
                        BookResult bookResult = new Gson().fromJson(baseResult.getResult(), BookResult.class);
                        BookOrderInfo orderInfo = bookResult.getOrderInfo();
                        // Any server message other than the default success text is shown before
                        // moving on to payment.
                        if (!CommonUtils.isEmpty(baseResult.getMessage()) && !"请求成功".equals(baseResult.getMessage())) {
                            ToastUtil.show(mBaseActivity, baseResult.getMessage());
                        }
                        Intent intent = new Intent(OldRepairActivity.this, PayActivity.class);
                        if (serverid.equals("10")) {
                            intent.putExtra("third", (Serializable) thirdName);
                        }
                        startActivityForResult(intent.putExtra("orderInfo", orderInfo).putExtra("serverid", serverid), 600);
                    }

                    @Override
                    public void onError(String code, String msg) {
                        // Code 110 resets the visit time through refreshTime. Request 600 does the
                        // same when PayActivity returns result 110.
                        if (code.equals("110")) {
                            refreshTime();
                        } else if (!CommonUtils.isEmpty(msg)) {
                            ToastUtil.show(mBaseActivity, msg);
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

    /**
     * Adds a leading zero below 10. For example, "7" becomes "07" and "12" stays "12". The string
     * must be numeric.
     */
    private String pad(String init) {
        if (Integer.parseInt(init) < 10) {
            init = "0" + init;
        }
        return init;
    }

    private interface GetOrderPic {

        @FormUrlEncoded
        @POST("order/getOrderPicture")
        Call<BaseResult> getOrderPic(@FieldMap Map<String, Object> param);

    }

    /**
     * 获取订单的照片
     */
    private void getOrderPic() {

        OldRepairActivity.GetOrderPic getOrderPic = CommonUtils.buildRetrofit("https://www.service-app.example/api/", this).create(OldRepairActivity.GetOrderPic.class);
        GetServerCategoryParams param = new GetServerCategoryParams();
        param.setCity((city) == null ? "诸暨市" : city);
        param.setCategoryid(serverid);
        param.initAccesskey();
        getOrderPic.getOrderPic(CommonUtils.getPostMap(param)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(OldRepairActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {

                    @Override
                    public void onSuccess(BaseResult baseResult) {
                        ServerPictureValue value = new Gson().fromJson(baseResult.getResult(), ServerPictureValue.class);
                        setImageArray(value);
                    }

                    @Override
                    public void onError(String code, String msg) {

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
     * The banner pages are replaced by topBanner, then the three picture sections are refilled
     * from serverDetails.
     */
    private void setImageArray(ServerPictureValue value) {
        bannerUrlList = value.getTopBanner();
        banner_iv.setPages(new CBViewHolderCreator() {
            @Override
            public Object createHolder() {
                return new BannerImageViewHolder();
            }
        }, bannerUrlList);
        banner_iv.notifyDataSetChanged();
        ServerPictureValue.ServerDetailsBean bean = value.getServerDetails();
        addPicIntoLine(bean);
    }

    /**
     * Increased by each addPicIntoLine call. A fillImage callback with an older value stops, so a
     * late image from an earlier reply is not added to the newly cleared sections.
     */
    private int picLoadGeneration = 0;

    //用于填充图片
    private void fillImage(final int num, final List<String> res_urls, final int section) {
        if (num < res_urls.size()) {
            final int generation = picLoadGeneration;
            Glide.with(mBaseActivity).load(res_urls.get(num)).into(new SimpleTarget<GlideDrawable>() {

                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    if (generation != picLoadGeneration) return;
                    ImageView imageView = new ImageView(mBaseActivity);
                    imageView.setAdjustViewBounds(true);
                    imageView.setImageDrawable(resource);
                    imageViews[section].addView(imageView);
                    fillImage(num + 1, res_urls, section);
                }
            });
        }
    }

    //用于分类图片
    private void addPicIntoLine(ServerPictureValue.ServerDetailsBean bean) {
        picLoadGeneration++;
        for (int index = 0; index < imageViews.length; index++) {
            imageViews[index].removeAllViews();
            imageViews[index].addView(new View(mBaseActivity), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(mBaseActivity, 20)));
        }
        // A null or empty list leaves only the spacer in that section.
        if (bean.getServerContent() == null || bean.getServerContent().size() == 0) {
        } else {
            fillImage(0, bean.getServerContent(), 0);//每加载完一张图片，填写第二张
        }
        if (bean.getServerSecurity() == null || bean.getServerSecurity().size() == 0) {
        } else {
            fillImage(0, bean.getServerSecurity(), 1);//制定服务标准的详细说明文件夹
        }
        if (bean.getInstructions() == null || bean.getInstructions().size() == 0) {
        } else {
            fillImage(0, bean.getInstructions(), 2);//制定注意事项的详细说明文件夹
        }
    }

    private interface GetOrderDepositePrice {

        @FormUrlEncoded
        @POST("order/getPrice")
        Call<BaseResult> getOrderDepositePrice(@FieldMap Map<String, Object> param);

    }

    //获取订单预付款的金额
    private void getOrderDepositeprice() {

        OldRepairActivity.GetOrderDepositePrice getOrderDepositePrice = CommonUtils.buildRetrofit("https://www.service-app.example/api/", this).create(OldRepairActivity.GetOrderDepositePrice.class);
        GetServerCategoryParams param = new GetServerCategoryParams();
        param.setCity((city) == null ? "诸暨市" : city);
        param.setCategoryid(serverid);
        param.initAccesskey();
        getOrderDepositePrice.getOrderDepositePrice(CommonUtils.getPostMap(param)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(OldRepairActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {

                    @Override
                    public void onSuccess(BaseResult baseResult) {
                        BookingPicResult result = new Gson().fromJson(baseResult.getResult(), BookingPicResult.class);
                        CommonUtils.setSpannerText(myprice_tv,result.getSerprice());
                    }

                    @Override
                    public void onError(String code, String msg) {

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

    private interface GetUploadToken {

        @FormUrlEncoded
        @POST("file/getUploadToken")
        Call<BaseResult> getUploadToken(@FieldMap Map<String, Object> param);

    }

    /**
     * Gson fills key and uptoken from the JSON by field name, so the getter names do not affect
     * parsing.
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
     * First step of a photo upload: get a token from the server, then send the file to storage
     * with doUpImageTo. A failure without a network error ends the upload with no message.
     */
    private void getUploadToken(final File file) {
        OldRepairActivity.GetUploadToken getUploadToken = CommonUtils.buildRetrofit("https://www.service-app.example/api/", this).create(OldRepairActivity.GetUploadToken.class);
        BaseParam param = new BaseParam();
        param.initAccesskey();
        getUploadToken.getUploadToken(CommonUtils.getPostMap(param)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(OldRepairActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    String upToken;

                    @Override
                    public void onSuccess(BaseResult baseResult) {
                        GetUploadTokenResult getUploadTokenResult = new Gson().fromJson(baseResult.getResult(), GetUploadTokenResult.class);
                        upToken = getUploadTokenResult.getupToken();
                        doUpImageTo(upToken, file);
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

            }
        });
    }

    /**
     * The storage key is a millisecond timestamp plus "_" and a random number from 0 to 99, for
     * example the 17 timestamp digits followed by "_42".
     */
    private void doUpImageTo(final String upToken, final File file) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        int random = (int) (Math.random() * 100);
        final String key = format.format(new Date(System.currentTimeMillis())) + "_" + random;
        MyApplication.uploadManager.put(file, key, upToken,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        // The stored key is read from the storage reply and registered with the
                        // server. A failed put or a reply without a key shows "上传失败".
                        if (info.isOK()) {
                            try {
                                String imgKey = res.getString("key");
                                doUploadFilePath(imgKey, file);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                MyToast.makeText(OldRepairActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            MyToast.makeText(OldRepairActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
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
     * 上传图片路径
     *
     * @param key 七牛返回的key
     */
    private void doUploadFilePath(String key, final File imgFile) {
        OldRepairActivity.UploadFilePath service = CommonUtils.buildRetrofit("https://www.service-app.example/api/", mBaseActivity).create(OldRepairActivity.UploadFilePath.class);
        final UploadFilePathParams param = new UploadFilePathParams();
        param.setKey(key);
        param.setFileType(0);
        param.initAccesskey();
        service.uploadFilePath(CommonUtils.getPostMap(param)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(OldRepairActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {

                    @Override
                    public void onSuccess(BaseResult baseResult) {
                        MyToast.makeText(OldRepairActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                        DoUploadFilePathResult result = new Gson().fromJson(baseResult.getResult(), DoUploadFilePathResult.class);
                        String fileid = result.getFileid();
                        picidList.add(fileid);
                        filePicids.put(imgFile, fileid);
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
                MyToast.makeText(OldRepairActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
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
     * Turns the picked file into a thumbnail. Off the main thread, files over 200 KB are decoded
     * smaller, rotated by their EXIF orientation and saved as a JPEG at quality 60 in
     * Settings.TEMP_PATH. Smaller files go on unchanged. The thumbnail is added on the main
     * thread.
     */
    private void doUpImage(final File file) {
        // 0 检查大小 并处理

        Observable.create(new Observable.OnSubscribe<File>() {
            @Override
            public void call(Subscriber<? super File> subscriber) {
                if (file.length() > 200 * 1024) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // The first decode reads only the image size, without allocating pixels.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                    int height = options.outHeight;
                    int width = options.outWidth;
                    int inSampleSize = 1;
                    // The sample size is the smaller of the two rounded ratios. For a 4000-high,
                    // 3000-wide photo, heightRatio is round(3.125) = 3 and widthRatio is
                    // round(4.17) = 4, so inSampleSize is 3; the decoder uses the power of two at
                    // or below that, 2.
                    if (height > 1280 || width > 720) {
                        final int heightRatio = Math.round(height / 1280.0F);
                        final int widthRatio = Math.round(width / 720.0F);
                        inSampleSize = Math.min(heightRatio, widthRatio);
                    }
                    options.inSampleSize = inSampleSize;
                    options.inJustDecodeBounds = false;
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(),
                            options);
                    int degreesForRotation = 0;
                    try {
                        ExifInterface exifInterface = new ExifInterface(file.getAbsolutePath());
                        int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                        switch (orientation) {
                            // Because default sits before ORIENTATION_NORMAL, any orientation
                            // other than the three rotations, such as a flip, gets no rotation.
                            default:
                            case ExifInterface.ORIENTATION_NORMAL:
                                degreesForRotation = 0;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_90:
                                degreesForRotation = 90;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_180:
                                degreesForRotation = 180;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_270:
                                degreesForRotation = 270;
                                break;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (degreesForRotation != 0) {
                        bitmap = BitmapUtil.rotateBitmap(bitmap, degreesForRotation);
                    }
                    File tempFile = new File(Settings.TEMP_PATH,
                            UUID.randomUUID() + ".jpg");
                    try {
                        FileOutputStream fos = new FileOutputStream(tempFile);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos);
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // The compressed copy replaces the original for display only. The upload
                    // started in getFile uses the original file.
                    subscriber.onNext(tempFile);
                    subscriber.onCompleted();
                } else {
                    subscriber.onNext(file);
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
                        final ImageView imageView = new ImageView(OldRepairActivity.this);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(50, 50);
                        params.setMargins(22, 0, 0, 0);
                        imageView.setLayoutParams(params);
                        photoList.add(imageView);
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The extra id is the thumbnail's index plus one. On request 500,
                                // id-1 indexes the lists and photo_ll.removeViewAt(id) is used, so
                                // one child of photo_ll is expected before the thumbnails.
                                startActivityForResult(new Intent(OldRepairActivity.this, BigPhotoActivity.class).putExtra("photoFile", localfile).putExtra("id", photoList.indexOf(v) + 1), 500);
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
                });
    }

    private void upNum(TextView textView) {
        int num = Integer.parseInt(textView.getText().toString()) + 1;
        textView.setText(num + "");
    }

    /**
     * Lowers a shown count but keeps it at least 1. For example, 1 stays 1.
     */
    private void downNum(TextView textView) {
        int num = Integer.parseInt(textView.getText().toString()) - 1;
        if (num < 1) {
            num = 1;
        }
        textView.setText(num + "");
    }

    /**
     * Finds the last normalList row with this id; pos stays 0 if none matches. Below 1, the row
     * and its entries in chooseMap, chooseIdMap and chooseId are removed. Otherwise the new count
     * is stored on the row.
     */
    private void downNum(TextView textView, String id) {
        int pos = 0;
        for (int index = 0; index < normalList.size(); index++) {
            if (normalList.get(index).getId().equals(id)) {
                pos = index;
            }
        }
        int num = Integer.parseInt(textView.getText().toString()) - 1;
        if (num < 1) {
            normalList.remove(normalList.get(pos));
            //若list小于1了，则从MAP中移除
            chooseMap.remove(chooseIdMap.get("" + Integer.parseInt(id)));
            chooseIdMap.remove(id);
            chooseId.remove(id);
            // Once no id is left, the add prompt replaces the list.
            if (chooseId.size() == 0) {
                addThirdCategory.setVisibility(View.VISIBLE);
                right_go.setVisibility(View.VISIBLE);
                addThirdCategory_ll.setVisibility(View.GONE);
                third_rv.setVisibility(View.GONE);
            }

        } else {
            normalList.get(pos).setCount("" + num);
        }
    }

    /**
     * 地图相关
     */
    private void init() {
        // The map and its location layer are set up once. setUpMap registers this activity as the
        // location source.
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }
        // Markers can be tapped to pick a provider only when the provider may change and the order
        // type field is "1". drawMarkerOnMap attaches an Aunt or a Company to each marker.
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
                        ImageViewPlus imageViewPlus = new ImageViewPlus(OldRepairActivity.this);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(75, 75);
                        params.setMargins(7, 0, 0, 0);
                        imageViewPlus.setLayoutParams(params);
                        Glide.with(OldRepairActivity.this)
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
                        ImageViewPlus imageViewPlus = new ImageViewPlus(OldRepairActivity.this);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(75, 75);
                        params.setMargins(7, 0, 0, 0);
                        imageViewPlus.setLayoutParams(params);
                        Glide.with(OldRepairActivity.this)
                                .load(chooseCompany.getLogourl())
                                .transform(new GlideCircleTransform(mBaseActivity))
                                .error(R.mipmap.avataurl_default)
                                .placeholder(R.mipmap.avataurl_default)
                                .into(imageViewPlus);
                        chooseaunt_ll.addView(imageViewPlus);
                        setPayEnable();
                    }
                    // Returning true marks every marker tap as handled, including taps refused for
                    // lack of an address.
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
                // Reverse geocoding runs after a camera move unless a flag marks the move as
                // coming from a list click or a key search. Both flags are reset after each move.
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
     * Asks for the address around searchLatlonPoint within 200 metres, in AMap coordinates.
     * Nothing is sent while geocoderSearch is null.
     */
    public void geoAddress() {

        // 逆地址编码查询条件：逆地址编码查询的地理坐标点、查询范围、坐标类型。
        RegeocodeQuery query = new RegeocodeQuery(searchLatlonPoint, 200, GeocodeSearch.AMAP);
        // 开始逆地址编码
        if (geocoderSearch != null) {
            geocoderSearch.getFromLocationAsyn(query);
        }

    }

    /**
     * Hides zoom buttons, shows the my-location button, and turns on the location layer in locate
     * mode, using this activity as the LocationSource.
     */
    private void setUpMap() {
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);// 设置定位的类型为定位模式
    }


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

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // Order type "2" hides the provider row and shows the tip field. showAuntView then sets
        // the provider row for Constants.city.
        if (book_type.equals("2")) {
            hc_chooseaunt_rl.setVisibility(View.GONE);
            tip_price_rl.setVisibility(View.VISIBLE);
        } else {
            tip_price_rl.setVisibility(View.GONE);
        }
        CommonUtils.showAuntView(Constants.city, hc_chooseaunt_rl);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Stops and destroys the location client. activate can create a new one when the location
        // layer asks again.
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
        // Matches the register call in findViews.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Creates a client for one high-accuracy fix the first time the layer activates. Results go to
     * onLocationChanged.
     */
    @Override
    public void activate(OnLocationChangedListener listener) {

        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            // 设置定位监听
            mlocationClient.setLocationListener(this);
            // 单次定位，高精度定位模式
            mLocationOption.setOnceLocation(true);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // 设置定位参数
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
            if (amapLocation != null
                    && amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                LatLng latLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
                searchLatlonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
                isInputKeySearch = false;
                amapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                amapLocation.getLatitude();//获取纬度
                amapLocation.getLongitude();//获取经度
                amapLocation.getAccuracy();//获取精度信息
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                df.format(new Date(amapLocation.getTime()));//定位时间
                amapLocation.getAddress();//地址，如果option中设置isNeedAddress为false，则没有此结果，网络定位结果中会有地址信息，GPS定位不返回地址信息。
                amapLocation.getCountry();//国家信息
                amapLocation.getProvince();//省信息
                amapLocation.getCity();//城市信息
                amapLocation.getDistrict();//城区信息
                amapLocation.getStreet();//街道信息
                amapLocation.getStreetNum();//街道门牌号信息
                amapLocation.getCityCode();//城市编码
                amapLocation.getAdCode();//地区编码
                // Until an address is chosen, a successful fix overwrites lats and lots and
                // reloads providers around the fix.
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
        Call<BaseResult> canBookAuntList(@FieldMap Map<String, Object> param);

    }

    /**
     * Gson fills auntList and companyList by field name from the canBookListMap reply.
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
     * 获取可被预约的阿姨和公司
     */
    private void getAuntList() {
        OldRepairActivity.CanBookAuntList service = CommonUtils.buildRetrofit("https://www.service-app.example/api/", mBaseActivity).create(OldRepairActivity.CanBookAuntList.class);
        CanBookAuntListParam param = new CanBookAuntListParam();
        param.setLatitude(lats + "");
        param.setLongitude(lots + "");
        param.setServerid(serverid);
        param.setThirdids(thirdids);

        param.initAccesskey();
        service.canBookAuntList(CommonUtils.getPostMap(param)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(OldRepairActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {

                    @Override
                    public void onSuccess(BaseResult baseResult) {
                        OldRepairActivity.AuntResult result = new Gson().fromJson(baseResult.getResult(), OldRepairActivity.AuntResult.class);
                        List<Aunt> aunts = result.getAuntList();
                        List<Company> companies = result.getCompanyList();
                        setAuntInMap(aunts);
                        setCompanyInMap(companies);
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

            }
        });
    }

    /**
     * Each marker is drawn when its logo bitmap is ready, so markers can appear in any order. The
     * outer catch ends the loop without a message on any other exception.
     */
    private void setCompanyInMap(List<Company> companies) {
        // A null list draws nothing; a non-numeric coordinate skips that marker.
        try {
            for (int index = 0; index < companies.size(); index++) {
                View v = View.inflate(this, R.layout.serve_companymarker, null);
                ImageViewPlus imageViewPlus = (ImageViewPlus) v.findViewById(R.id.company_cv);
                final Company company = companies.get(index);
                final LatLng latLng;
                try {
                    latLng = new LatLng(Double.parseDouble(company.getLatitude()), Double.parseDouble(company.getLongitude()));
                } catch (RuntimeException e) {
                    Log.e("OldRepairActivity", "company marker", e);
                    continue;
                }
                // The marker icon is a snapshot of the inflated view taken once the logo (or the
                // error picture) is in.
                CommonUtils.loadMarkerBitmap(this, company.getLogourl(), v, imageViewPlus, new CommonUtils.setMarkerBitmapinterface() {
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
     * Same as setCompanyInMap, for aunts and their avatars. A null list throws inside the try, so
     * nothing is drawn.
     */
    private void setAuntInMap(List<Aunt> aunts) {
        try {
            for (int index = 0; index < aunts.size(); index++) {
                View v = View.inflate(this, R.layout.serve_auntmarker, null);
                ImageViewPlus imageViewPlus = (ImageViewPlus) v.findViewById(R.id.aunt_cv);
                final Aunt aunt = aunts.get(index);
                final LatLng latLng;
                try {
                    latLng = new LatLng(Double.parseDouble(aunt.getLatitude()), Double.parseDouble(aunt.getLongitude()));
                } catch (RuntimeException e) {
                    Log.e("OldRepairActivity", "aunt marker", e);
                    continue;
                }
                // The marker icon is a snapshot of the inflated view taken once the avatar (or the
                // error picture) is in.
                CommonUtils.loadMarkerBitmap(this, aunt.getAvatarurl(), v, imageViewPlus, new CommonUtils.setMarkerBitmapinterface() {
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
     * Anchored at bottom centre, so the tip of the icon sits on the position. The aunt is attached
     * for the marker click listener in init().
     */
    private Marker drawMarkerOnMap(LatLng position, Bitmap bitmap, Aunt aunt) {
        if (aMap == null) {
            return null;
        }
        if (position == null) {
            return null;
        }
        Marker marker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 1f)
                .position(position)
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap)));
        marker.setObject(aunt);
        return marker;
    }

    /**
     * Company form of the marker. The attached Company makes a tap pick the company instead of an
     * aunt.
     */
    private Marker drawMarkerOnMap(LatLng position, Bitmap bitmap, Company company) {
        if (aMap == null) {
            return null;
        }
        if (position == null) {
            return null;
        }
        Marker marker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 1f)
                .position(position)
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap)));
        marker.setObject(company);
        return marker;
    }

    /**
     * Request codes: 600 is payment, 100 an address, 200 an aunt, 300 a company, 400 sub-items and
     * 500 a photo deletion. Every result is also passed to mPhotoPicker for its own camera and
     * gallery codes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 600 && resultCode == 110) {
            Log.e("order_time", "onActivityResult: 101");
            refreshTime();
        }
        // Request 100 returns a chosen address in the "place" extra.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            // Only a non-null result is applied. Unlike serveChooseCall, the provider is cleared
            // before the new address is read.
            if (data != null) {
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
                //改变中心点位置 新的

                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lats, lots), 16));
                LatLng latLng = new LatLng(lats, lots);
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
                if (mLocationMarker != null) {
                    mLocationMarker.remove();
                }
                mLocationMarker = aMap.addMarker(new MarkerOptions().position(latLng)
                        .icon(BitmapDescriptorFactory
                                .fromResource(R.mipmap.place_logo)));//位置显示大头针
                getAuntList();
                getOrderDepositeprice();
                getOrderPic();
                setPayEnable();
                CommonUtils.GetServerDays(this, serverid, city, new CommonUtils.setServerDaysinterface() {
                    @Override
                    public void ServerDays(String server_day) {
                        go_days = server_day;
                        getNewOrderLateTime(OldRepairActivity.this);
                    }
                });
            }
        }
        //选择天使
        if (requestCode == 200 && resultCode == RESULT_OK) {
            if (data != null) {
                chooseCompany = null;
                // A null aunt in the result means the choice was removed. clear() restores the
                // prompt, and the early return skips setPayEnable.
                chooseAunt = (Aunt) data.getSerializableExtra("aunt");
                multiple_tv.setVisibility(View.GONE);
                chooseaunt_ll.setVisibility(View.VISIBLE);
                chooseaunt_ll.removeAllViews();
                if (chooseAunt == null) {
                    clear();
                    return;
                }
                ImageViewPlus imageViewPlus = new ImageViewPlus(OldRepairActivity.this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(75, 75);
                params.setMargins(7, 0, 0, 0);
                imageViewPlus.setLayoutParams(params);

                TextView textView = new TextView(OldRepairActivity.this);
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params1.setMargins(7, 0, 0, 0);
                textView.setLayoutParams(params1);

                Glide.with(OldRepairActivity.this)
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
        //选择公司
        if (requestCode == 300 && resultCode == RESULT_OK) {
            chooseAunt = null;
            // The company arrives as a Serializable extra and replaces any aunt. Only its logo is
            // shown.
            chooseCompany = (Company) data.getSerializableExtra("company");
            chooseaunt_ll.removeAllViews();
            multiple_tv.setVisibility(View.GONE);
            chooseaunt_ll.setVisibility(View.VISIBLE);
            ImageViewPlus imageViewPlus = new ImageViewPlus(OldRepairActivity.this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(75, 75);
            params.setMargins(7, 0, 0, 0);
            imageViewPlus.setLayoutParams(params);
            Glide.with(OldRepairActivity.this)
                    .load(chooseCompany.getLogourl())
                    .transform(new GlideCircleTransform(mBaseActivity))
                    .error(R.mipmap.avataurl_default)
                    .placeholder(R.mipmap.avataurl_default)
                    .into(imageViewPlus);
            chooseaunt_ll.addView(imageViewPlus);
            setPayEnable();
        }
        //选择服务列表
        if (requestCode == 400 && resultCode == RESULT_OK) {
            if (serverid.equals("7") || serverid.equals("9")) {
                // For serverid 7 and 9, the picker returns the ids, counts by label, labels by id
                // and parent ids, and the list changes to the counted adapter.
                chooseId = (List<String>) data.getSerializableExtra("choose");
                chooseMap = (Map<String, Integer>) data.getSerializableExtra("chooseName");
                chooseIdMap = (LinkedHashMap<String, String>) data.getSerializableExtra("chooseIdMap");
                chooseFid = (Map<String, String>) data.getSerializableExtra("chooseFid");
                addThirdCategory.setVisibility(View.GONE);
                right_go.setVisibility(View.GONE);
                addThirdCategory_ll.setVisibility(View.VISIBLE);
                third_rv.setVisibility(View.VISIBLE);
                third_rv.setAdapter(thirdRVAdapter);
                normalList.clear();
                for (String key : chooseIdMap.keySet()) {
                    String fid = chooseFid.get(key);
                    String name = chooseIdMap.get(key);
                    // A label must contain "-": names[0] becomes fname and names[1] the name.
                    // Every label in chooseIdMap must be a key of chooseMap, since the Integer
                    // count is unboxed.
                    String[] names = name.split("-");
                    int count = chooseMap.get(name);
                    normalList.add(new ThirdCategoryCountValue(key, count + "", names[1], fid, names[0]));
                    thirdRVAdapter.notifyDataSetChanged();
                }
            }
            if (serverid.equals("3") || serverid.equals("10") || serverid.equals("11") || serverid.equals("12") || serverid.equals("27") || serverid.equals("32")) {
                datas.clear();
                chooseId = (List<String>) data.getSerializableExtra("chooseId");
                // For these ids, "chooseName" holds a MapWrapper, unlike the plain map used for 7
                // and 9.
                chooseIdMap = (LinkedHashMap<String, String>) ((MapWrapper) data.getSerializableExtra("chooseName")).getMap();
                chooseFirstNameMap = (Map<String, String>) data.getSerializableExtra("chooseFirstName");
                cookMap = (Map<String, String>) data.getSerializableExtra("chooseSecondName");
                chooseFid = (Map<String, String>) data.getSerializableExtra("chooseFidMap");
                addThirdCategory_ll.setVisibility(View.GONE);
                // Kept so that the next picker launch can check these entries again, and so that
                // refreshData can remove deleted ids.
                flagechooseSecondId = (Map<String, List<String>>) data.getSerializableExtra("chooseSecondId");
                for (String key : chooseIdMap.keySet()) {
                    String fid = chooseFid.get(key);
                    String[] names = chooseIdMap.get(key).split("-");
                    // The arguments are the sub-item id, its name, the parent name and the parent
                    // id. Both ids must be numeric strings.
                    datas.add(new ThirdCategoryValue(Integer.parseInt(key), names[1], names[0], Integer.parseInt(fid)));
                }
                // Groups come out of a HashMap, so their order follows the map's iteration, not
                // the order of selection.
                xlblist = getListfromMap(datas);
                if (xlblist.size() > 0) {
                    third_rv.setVisibility(View.VISIBLE);
                    right_go.setVisibility(View.GONE);
                    addThirdCategory.setVisibility(View.GONE);
                    hourseclean_tv.setVisibility(View.GONE);
                } else {
                    third_rv.setVisibility(View.GONE);
                    right_go.setVisibility(View.VISIBLE);
                    addThirdCategory.setVisibility(View.VISIBLE);
                    hourseclean_tv.setVisibility(View.VISIBLE);
                }

               newThirdRVAdapter.notifyDataSetChanged();
            }
        }


        // Removes the thumbnail, its file and that file's server id, using the id from
        // BigPhotoActivity. If the upload had not finished, filePicids has no entry;
        // picidList.remove(null) then removes nothing.
        if (requestCode == 500 && resultCode == RESULT_OK) {
            int photoid = data.getIntExtra("id", -1);
            if (photoid != -1) {
                photoList.remove(photoid - 1);
                picidList.remove(filePicids.remove(photoFileList.remove(photoid - 1)));
                photo_ll.removeViewAt(photoid);
                // When the last photo is removed, the upload label is shown again in place of the
                // photo row.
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

    private List<String> chooseFirstName;
    private Map<String, List<String>> chooseSecondId, flagechooseSecondId;//存放所有被勾选的的数据在 标签列表中不会出现重复项目
    private List<String> chooseFirstId;
    private Map<String, String> chooseSecondName;
    private NewThirdRVAdapter newThirdRVAdapter;

    //按父分类 id 分组
    private Map<Integer, List<ThirdCategoryValue>> getMapforList(List<ThirdCategoryValue> list) {
        Map<Integer, List<ThirdCategoryValue>> hashMap = new HashMap<>();
        for (ThirdCategoryValue temp : list) {
            List<ThirdCategoryValue> values = hashMap.get(temp.getFid());
            if (values == null) {
                values = new ArrayList<>();
                values.add(temp);
                hashMap.put(temp.getFid(), values);
            } else {
                values.add(temp);
            }
        }
        return hashMap;
    }

    /**
     * The grouped selection shown by NewThirdRVAdapter, one list per parent id. It is rebuilt on
     * each request 400 result.
     */
    private List<List<ThirdCategoryValue>> xlblist = new ArrayList<>();

    //用于接收拿到的list的数据的
    private List<List<ThirdCategoryValue>> getListfromMap(List<ThirdCategoryValue> list) {
        Map<Integer, List<ThirdCategoryValue>> map = getMapforList(list);
        Collection<List<ThirdCategoryValue>> values = map.values();
        return new ArrayList<>(values);
    }

    /**
     * Paying depends only on having an address id. Provider and item checks happen in pay_tv's
     * handler and in booking().
     */
    private void setPayEnable() {
        if (addressid != null) {
            pay_tv.setEnabled(true);
        } else {
            pay_tv.setEnabled(false);
        }
    }

    /**
     * Removes a deleted item from the maps sent back to the picker. Its id is removed from the
     * parent-name list in flagechooseSecondId and from chooseFirstNameMap, so the picker does not
     * show it as checked again.
     */
    private void refreshData(ThirdCategoryValue value) {
        String fname = value.getFname();
        String id = "" + value.getId();
        if (flagechooseSecondId.containsKey(fname) && flagechooseSecondId.get(fname).contains(id)) {
            flagechooseSecondId.get(fname).remove(id);
        }
        if (chooseFirstNameMap.containsValue(fname) && chooseFirstNameMap.containsKey(id)) {
            chooseFirstNameMap.remove(id);
        }
    }


    private interface GetNewOrderLateTime {

        @FormUrlEncoded
        @POST("system/getOrderLateTime")
        Call<BaseResult> getNewOrderLateTime(@FieldMap Map<String, Object> param);
    }

    /**
     * Resets the visit time and its label to the value of CommonUtils.getNewTime, as initViews
     * does. It runs after late times are stored and after a booking or payment reply with code
     * 110.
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
        Calendar calendarYMD = CommonUtils.getCalendarYMD(year, month, day);
        String week = CommonUtils.getWeek(calendarYMD.getTime());
        String s = curYear + "-" + months + "-" + days + week + hours + ":" + mins;
        date_tv.setText(s);
    }

    /**
     * Asks for the order late times of the current city, or of Constants.DEFAULT_CITY when city is
     * empty. It stores them in MyApplication and then recomputes the visit time. Errors leave the
     * earlier values in place.
     */
    public void getNewOrderLateTime(Context context) {
        GetNewOrderLateTime getNewOrderLateTime = CommonUtils.buildRetrofit("https://www.service-app.example/api/", context).create(GetNewOrderLateTime.class);
        GetNewOrderLateTimeParams params = new GetNewOrderLateTimeParams();
        // Uses this screen's city (the chosen address's), and falls back to
        // Constants.DEFAULT_CITY when it is empty.
        if (TextUtils.isEmpty(city)) {
            params.setCity(Constants.DEFAULT_CITY);
        } else {
            params.setCity(city);
        }
        params.initAccesskey();
        getNewOrderLateTime.getNewOrderLateTime(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(context, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult baseResult) {
                        // An empty result leaves the stored late times and the shown time
                        // unchanged.
                        if (!CommonUtils.isEmpty(baseResult.getResult())) {
                            NewOrderLateTimeResult newOrderLateTimeResult = new Gson().fromJson(baseResult.getResult(), NewOrderLateTimeResult.class);
                            MyApplication.clean_latetime = newOrderLateTimeResult.getLatetime();
                            MyApplication.maintain_latetime = newOrderLateTimeResult.getMaintain_latetime();
                            refreshTime();
                        }
                    }

                    @Override
                    public void onError(String code, String msg) {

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
     * Read from the intent in getIntentData. Decides where the back button leads.
     */
    private String back_type;
    /**
     * Read from the intent with a default of 1. Only 0 shows the photo upload row.
     */
    private int needpic;

}
