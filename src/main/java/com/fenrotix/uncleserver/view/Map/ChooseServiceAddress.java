/*
 * Implements a map screen for picking a service address: an AMap view with a marker pinned at the
 * screen centre, a city label, a keyword box, and a two-row RecyclerView with the user's saved
 * addresses above a list of nearby or keyword-matched places. Moving the map reverse-geocodes its
 * new centre and reruns the nearby place search through poiAdapter. Typing or tapping search sets
 * isSearch, so rebinding the second row runs a keyword search in the chosen city instead. Two
 * location clients feed onLocationChanged: one the map starts through activate, one the relocate
 * button starts through initLocation. Picking a place, or a finished relocation, writes the place
 * into MyApplication, sets result code 100 with the district under "city", and finishes, unless a
 * subclass's onChoosePlace takes the place.
 */
package com.fenrotix.uncleserver.view.Map;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.google.gson.Gson;
import com.fenrotix.uncleserver.Adapter.MyAddressAdapter;
import com.fenrotix.uncleserver.Common.Constants;
import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.MyListView;
import com.fenrotix.uncleserver.data.model.Address;
import com.fenrotix.uncleserver.params.GetAddressListParams;
import com.fenrotix.uncleserver.result.AddressResult;
import com.fenrotix.uncleserver.result.GetAddressListResult;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.view.Dialog.LoadingDialog;
import com.fenrotix.uncleserver.view.Mine.AddPlaceActivity;
import com.fenrotix.uncleserver.view.base.BaseActivity;
import com.fenrotix.uncleserver.view.home.LocationHomeActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 地图选址
 */
public class ChooseServiceAddress extends BaseActivity implements View.OnClickListener, AMapLocationListener, AdapterView.OnItemClickListener, TextWatcher, AMap.OnCameraChangeListener, LocationSource, View.OnKeyListener{
    /**
     * Both initLocation and activate overwrite this field, so it only refers to the options object
     * built most recently.
     */
    private  AMapLocationClientOption mLocationOption;
    private MapView mMapView = null;
    private ProgressDialog progDialog = null;//设置进度条
    private List<LocationBean> searchBean;
    private LocationBean currentLoc;
    private AutoCompleteTextView autotext;//输入框的自动补全
    private String city;// 城市
    private String cityCode ="";
    private String key = "";//输入的关键字
    /**
     * Keyword used for the last keyword search and for highlighting matches in PoiAdapter rows.
     * Each et_input edit sets it, and so does pressing Enter in autotext, which copies it from
     * key.
     */
    private String keyWord = "";// 搜索到的关键字
    private TextView search_tv;
    /**
     * Created only once the map has loaded, in addMarkerInScreenCenter, so it is null before that.
     */
    private Marker locationMarker;
    /**
     * When true, the next onCameraChangeFinish skips the reverse geocode and the nearby search.
     * That callback clears it again, so it affects a single camera move.
     */
    private boolean onlyMoveCamera;
    private AMap aMap;
    /**
     * One instance is handed to every ChoosePoiSearchTask call and to the list in the second
     * RecyclerView row, so both the nearby mode and the search mode show their places through it.
     */
    public PoiAdapter poiAdapter = new PoiAdapter(this);
    //坐标
    private   String lat;
   private double new_lat =0.0d;
   private double new_lon = 0.0d;
    /**
     * lat and lon come from the starting intent as strings. When both are present, location fixes
     * centre the map on them instead of on the fix itself.
     */
    private   String lon;
    /**
     * Set by activate and cleared by deactivate. onLocationChanged passes each successful fix to
     * it so the map draws the location dot.
     */
    private LocationSource.OnLocationChangedListener mListener;
    /**
     * Client started by the relocate button through initLocation; it is rebuilt on every tap.
     */
    private AMapLocationClient mlocationClient = null;
    /**
     * Client the map starts through activate and releases through deactivate. Both this client and
     * mlocationClient report to onLocationChanged.
     */
    private AMapLocationClient locationClient;
    private FrameLayout fl_back;
    private TextView tv_add_address;
    private TextView tv_choose_city;
    private TextView tv_reloction;
    private ImageView iv_icon;
    private ImageView iv_down;
    private ImageView iv_search_icon;
    private EditText et_input;
    private TextView tv_location;
    private LoadingDialog dialog;
    private RecyclerView rl_all_view;
    private FrameLayout iv_back;
    /**
     * Set only by the relocate button. A successful fix with a non-empty AOI name, arriving while
     * it is set, saves that fix, closes the screen and clears the flag.
     */
    private Boolean isRefreshLocation = false;
    /**
     * Saved addresses currently shown by myAddressAdapter: either the first three entries of
     * tempAddressList or all of them, depending on isAll.
     */
    List<Address> mAddressList = new ArrayList<>();
    /**
     * Full list from the last address-list response. It is kept so the expand/collapse switch can
     * refill mAddressList without sending a new request.
     */
    List<Address> tempAddressList = new ArrayList<>();

    /**
     * Recreated on every bind of the first RecyclerView row, always over mAddressList.
     */
    MyAddressAdapter myAddressAdapter;

    /**
     * Whether the saved-address row is expanded past three entries. The switch icon flips it, and
     * each new response reads it.
     */
    private  boolean isAll = false;
    /**
     * Switches both RecyclerView rows from nearby mode to keyword-search mode. The two search
     * icons and every edit of et_input set it to true, and nothing in this class sets it back to
     * false.
     */
    private  boolean isSearch = false;

    /**
     * Calling notifyDataSetChanged on this adapter is how the screen refreshes. In nearby mode
     * each rebind refetches the saved addresses, and every rebind reruns either the nearby search
     * or the keyword search.
     */
    MyBoxAdapter myBoxAdapter;
    private ListView lv_data;
    private ImageView searchView;

    /**
     * 获取数据
     */
    @Override
    protected void getIntentData() {
        // cityCode is read only when a lon extra exists; otherwise it keeps its empty default
        // until a location fix sets it. city may be left null here.
        super.getIntentData();
        lat = getIntent().getStringExtra("lat");
        lon = getIntent().getStringExtra("lon");
        if (getIntent().getStringExtra("lon")!=null){
            cityCode = getIntent().getStringExtra("cityCode");
        }
        city = getIntent().getStringExtra("city");
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_service_address);
        /**
         * 相关控件的初始化
         */
        initView();
        // Runs after initView because rl_all_view must already be looked up. addSomeListener and
        // refreshCity below rely on the same lookups.
        initRecyView();
        initViews(savedInstanceState);
        /**
         * 添加相应的监听
         */
        addSomeListener();
        /**
         * 刷新置顶的城市
         */
        refreshCity();

    }

    /**
     * Looks up the header, search box and list views and creates the loading dialog used by
     * doAddressList. It registers no listeners.
     */
    private void initView() {
        dialog = new LoadingDialog(this);
        // 返回
        fl_back = (FrameLayout) findViewById(R.id.fl_back);
        // 添加常用地址
        tv_add_address = (TextView) findViewById(R.id.tv_add_address);
        // 定位小图标
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        // 定位城市
        tv_choose_city = (TextView) findViewById(R.id.tv_choose_city);
        iv_down = (ImageView) findViewById(R.id.iv_down);
        iv_search_icon = (ImageView) findViewById(R.id.iv_search_icon);
        et_input = (EditText) findViewById(R.id.et_input);
        tv_location = (TextView)findViewById(R.id.tv_location);
        tv_reloction = (TextView) findViewById(R.id.tv_reloction);
        rl_all_view = (RecyclerView) findViewById(R.id.rl_all_view);
    }
    /**
     * 开始定位
     */
    public void initLocation() {
        // 初始化定位
        if (mlocationClient != null) {
            // Any previous relocate client is stopped and released before a new one is built, so
            // repeated taps leave at most one such client running.
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = new AMapLocationClient(getApplicationContext());
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(this);
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔
        mLocationOption.setInterval(2000);
        // This is a single-shot request, so the 2000 ms interval above does not repeat it.
        // setOnceLocationLatest asks the SDK for its most recent fix.
        mLocationOption.setOnceLocation(true);
        mLocationOption.setOnceLocationLatest(true);
        //给定位客户端对象设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        //启动定位
        mlocationClient.startLocation();
    }

    private void initViews(Bundle savedInstanceState) {
        /**
         * 地址定位
         */
        mMapView = (MapView) findViewById(R.id.map);
        mMapView.onCreate(savedInstanceState);//此方法必须重写
        aMap = mMapView.getMap();
        // getMap is called only after mMapView.onCreate. setUpMap turns on the location layer,
        // which makes the map call activate.
        setUpMap();
        //监听地图移动
        aMap.setOnCameraChangeListener(this);
        // 小蓝点设置
        MyLocationStyle myLocationStyle = new MyLocationStyle();// 初始化定位蓝点样式类
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.mipmap.minemap));// 设置连续定位模式下的定位标志
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);// 设置圆形的填充颜色
        myLocationStyle.strokeColor(Color.TRANSPARENT);// 设置圆形的边框颜色
        aMap.setMyLocationStyle(myLocationStyle);// 设置定位蓝点的Style
        // 始终隐藏软键盘
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The centre marker is placed only after the map has loaded, because its position comes
        // from the camera target projected to screen pixels.
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            // 设置地图加载完成事件监听器
            @Override
            public void onMapLoaded() {
                // 地图加载完成后，添加图标
                addMarkerInScreenCenter(null);
            }
        });
        autotext = (AutoCompleteTextView) findViewById(R.id.keyWord);

        // This watcher only records key and restyles search_tv; the search itself runs when Enter
        // is pressed.
        autotext.addTextChangedListener(this);//添加文本输入监听事件

        // Tapping a suggestion recentres the map without rerunning the nearby search.
        autotext.setOnItemClickListener(this);//下拉列表的点击事件


        search_tv = (TextView) findViewById(R.id.search_tv);

        //搜索按钮
        search_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()){
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
                // Switching to search mode and rebinding makes the second row run search(keyWord)
                // with the current keyword, and hides the saved-address row.
                isSearch = true;
                myBoxAdapter.notifyDataSetChanged();
            }
        });
        autotext.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of Enter is acted on, so one press searches once.
                // Returning true stops any further handling of that key.
                if( keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN ){
                    // 隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()){
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    // keyWord is synced before the search runs, so PoiAdapter highlights the same
                    // text that was searched.
                    keyWord = key;
                    search(key);
                    return true;
                }
                return false;
            }
        });

    }


    /**
     * Fills the location and city labels from the saved user info. An empty city leaves its label
     * blank, and search() then does nothing until a city is chosen.
     */
    private void refreshCity() {
        String aoiName = MyApplication.mUserInfo.getAoiName();
        String big_city = MyApplication.mUserInfo.getBig_city();
        if (!TextUtils.isEmpty(aoiName)){
            tv_location.setText(aoiName);
        } else {
            tv_location.setText(aoiName);
        }
        if (!TextUtils.isEmpty(big_city)){
            tv_choose_city.setText(big_city);
        }else{
            tv_choose_city.setText("");
        }
    }


    private void initRecyView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rl_all_view.setLayoutManager(linearLayoutManager);
        myBoxAdapter = new MyBoxAdapter();
        rl_all_view.setAdapter(myBoxAdapter);
    }
    private void submit() {
        // validate
        String info = et_input.getText().toString().trim();
        if (TextUtils.isEmpty(info)) {
            Toast.makeText(this, "请输入服务地址", Toast.LENGTH_SHORT).show();
            return;
        }
    }

    /**
     * 添加相应的监听
     */
    private void addSomeListener() {
        /**
         * 返回
         */
        fl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        /**
         * 搜索
         */
        iv_search_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 隐藏软件盘
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()){
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
                // Has the same effect as the search_tv button.
                isSearch = true;
                myBoxAdapter.notifyDataSetChanged();
            }
        });
        // 输入框的监听
        et_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit switches to search mode and rebinds, so the second row searches again
                // with the new trimmed text. An empty box runs no search, and search_tv is shown
                // only while the box holds text.
                isSearch = true;
                keyWord = s.toString().trim();
                myBoxAdapter.notifyDataSetChanged();
                if (s.toString().length()>0){
                    search_tv.setVisibility(View.VISIBLE);
                }else{
                    search_tv.setVisibility(View.GONE);
                }
            }
        });
        // 选择城市
        tv_choose_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChooseServiceAddress.this,LocationHomeActivity.class);
                // Request code 100 is matched in onActivityResult, which updates the city label
                // and the stored city code.
                startActivityForResult(intent,100);
            }
        });
        // 选择常用地址
        tv_add_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the add-address screen only when checkGoLogin returns true.
                if (checkGoLogin()) {
                    Intent intent = new Intent(getApplicationContext(), AddPlaceActivity.class);
                    startActivity(intent);
                }
            }
        });
        // 重新定位
        tv_reloction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must be set before initLocation, so that onLocationChanged treats the resulting
                // fix as a relocation.
                isRefreshLocation = true;
                initLocation();
            }
        });
        et_input.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    // Returning false keeps the normal touch handling, so focusing and placing the
                    // cursor still happen.
                    et_input.setCursorVisible(true);// 再次点击显示光标
                }
                return false;
            }
        });
    }

    /**
     * 搜索常用地址
     * @param cate_id
     * @param iv_switch
     */
    private void doAddressList(String cate_id,ImageView iv_switch) {
        // With a user id of 0 no request is sent, and the saved-address list keeps whatever it
        // already held.
        if (MyApplication.mUserInfo.getUserid()==0){
            return;
        }
        // Retrofit client for the AddressList interface declared below. CommonUtils.getPostMap
        // turns GetAddressListParams into its form fields.
        AddressList addList = CommonUtils.buildRetrofit("https://www.app-server.example/api/",mBaseActivity).create(AddressList.class);
        GetAddressListParams parmams = new GetAddressListParams();
        parmams.setUserid(""+MyApplication.mUserInfo.getUserid());
        // An empty cate_id sends no category. bindTypeOne always passes an empty one.
        if (!TextUtils.isEmpty(cate_id)){
            parmams.setCategoryid(cate_id);
        }
        parmams.initAccesskey();
        // Every outcome below dismisses this dialog: a response, a network error, a server error,
        // or a transport failure.
        dialog.show();
        addList.GetAddressList(CommonUtils.getPostMap(parmams)).enqueue(new Callback<GetAddressListResult>() {
            @Override
            public void onResponse(Call<GetAddressListResult> call, Response<GetAddressListResult> response) {
                dialog.dismiss();
                ResultHandler.Handle(getApplicationContext(), response.body(), new ResultHandler.OnHandleListener<GetAddressListResult>() {
                    @Override
                    public void onSuccess(GetAddressListResult entity) {
                        if (entity.getResult() != null) {
                            // The result field holds JSON, which is parsed into AddressResult
                            // here.
                            AddressResult addressResult = new Gson().fromJson(entity.getResult(), AddressResult.class);
                            mAddressList.clear();
                            List<Address> addressList = addressResult.getAddressList();

                            tempAddressList.clear();
                            // tempAddressList now refers to the response's own list, which the
                            // switch later copies from.
                            tempAddressList = addressResult.getAddressList();
                            // Example: with 5 addresses and isAll false, only items 0 to 2 are
                            // shown and the switch shows two_state. With 3 or fewer addresses, all
                            // of them are shown and the switch is hidden.
                            if (addressList.size()<=3){
                                mAddressList.addAll(addressList);
                                iv_switch.setVisibility(View.GONE);
                            }else if (addressList.size()>3){
                                iv_switch.setVisibility(View.VISIBLE);
                                if (isAll){
                                    mAddressList.addAll(addressList);
                                    iv_switch.setImageResource(R.mipmap.one_state);
                                } else {
                                    mAddressList.addAll(addressList.subList(0, 3));
                                    iv_switch.setImageResource(R.mipmap.two_state);
                                }
                            }
                            // myAddressAdapter was built over mAddressList in bindTypeOne, so
                            // refilling that list and notifying the adapter is enough.
                            myAddressAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onNetError() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(String errno, String strMsg) {
                        dialog.dismiss();
                    }
                });
            }

            @Override
            public void onFailure(Call<GetAddressListResult> call, Throwable t) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Handler used when the activity itself is the click listener; only R.id.back does
        // anything, and it closes the screen.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        // The location source is set before setMyLocationEnabled, so turning the layer on calls
        // activate on this activity. LOCATION_TYPE_LOCATE locates once and moves the view to that
        // fix.
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The search button is highlighted while autotext holds text and greyed out when it is
        // empty. key follows every change.
        if (s.length()>0){
            search_tv.setBackgroundColor(Color.parseColor("#2CABFA"));
            search_tv.setTextColor(Color.WHITE);
        }else{
            search_tv.setBackgroundColor(Color.parseColor("#F7F6F5"));
            search_tv.setTextColor(Color.BLACK);
        }
        key = s.toString().toString();// 输入框有变化就可以搜索

    }


    /**
     * 输入提示搜索
     */
    private void search(String s) {
        Log.e("search", "search: ------->" + s);
        // Runs only with a non-empty keyword and a non-empty city label. It passes the trimmed
        // word and the city label to ChoosePoiSearchTask.onSearchWithoutBound, with poiAdapter
        // attached.
        if (s.length() > 0) {
            // 输入搜索关键字
            String word = s.trim();
            String city = tv_choose_city.getText().toString().trim();
            if (!CommonUtils.isEmpty(city)) {
                ChoosePoiSearchTask.getInstance(this).setAdapter(poiAdapter).onSearchWithoutBound(word,city);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The bounds check ignores positions beyond poiAdapter's current data. Passing true keeps
        // the camera move that follows from rerunning the nearby search.
        if (position< poiAdapter.getCount()){
            moveMapWithoutRefreshList(poiAdapter.getItem(position).getLat(),poiAdapter.getItem(position).getLon(),true);
        }
    }

    /**
     * 定位成功后回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Both location clients report here, so this handles the map's own fix and relocation
        // fixes alike. Null and failed fixes are ignored.
        dismissDialog();
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                // Handing the fix to the map's listener draws the location dot; this expects
                // activate to have run and not been undone by deactivate.
                mListener.onLocationChanged(amapLocation);//地图描点核心代码
                // Starting coordinates from the intent take priority over the fix.
                // moveMapAndRefreshList leaves onlyMoveCamera unchanged, so this move normally
                // triggers a reverse geocode and a nearby search.
                if (lat != null && lon != null){
                    moveMapAndRefreshList(Double.parseDouble(lat), Double.parseDouble(lon));
                } else {
                    moveMapAndRefreshList(amapLocation.getLatitude(), amapLocation.getLongitude());
                }
                double latitude = amapLocation.getLatitude();
                double longitude = amapLocation.getLongitude();
                // Every successful fix replaces city and cityCode, overwriting any values that
                // came from the intent.
                city = amapLocation.getCity();
                cityCode = amapLocation.getCityCode();
                String site = amapLocation.getCity() + amapLocation.getDistrict()  + amapLocation.getStreet()  ;
                //往下增加非必要内容
                if (!TextUtils.isEmpty(amapLocation.getAoiName())){
                    site = site + amapLocation.getAoiName();
                }else{
                    site = site + amapLocation.getPoiName() + "附近";
                }
                // Only a relocation fix with a non-empty AOI name closes the screen. If the AOI
                // name is empty, the flag stays set and the next successful fix gets the same
                // check.
                if (isRefreshLocation && !TextUtils.isEmpty(amapLocation.getAoiName())){
                    tv_location.setText(amapLocation.getAoiName());
                    isRefreshLocation = false;
                    // 定位结果入库
                    MyApplication.mUserInfo.setBig_city(amapLocation.getCity());
                    MyApplication.mUserInfo.setAoiName(amapLocation.getAoiName());
                    MyApplication.mUserInfo.setArea(amapLocation.getDistrict());
                    MyApplication.latitude = latitude;
                    MyApplication.longitude = longitude;
                    // The result extra named city carries the district, the same as when a place
                    // row is picked.
                    setResult(100,new Intent().putExtra("city",amapLocation.getDistrict()));
                    finish();
                }
            }
        }
    }

    /**
     * 移动地图过程中的回调
     * @param position
     */
    @Override
    public void onCameraChange(CameraPosition position) {
    }

    /**
     * 移动地图结束后的回调方法
     * @param position
     */
    @Override
    public void onCameraChangeFinish(CameraPosition position) {
        startJumpAnimation();
        LatLngEntity latLngEntity = new LatLngEntity(position.target.latitude, position.target.longitude);
        // Once reverse geocoding answers, the nearby search is rerun around the new centre
        // coordinates, not around the returned address text.
        if (!onlyMoveCamera) {
            // 获取目标地址的详细信息
            GeoCoderUtil.getInstance(this).geoAddress(latLngEntity, new GeoCoderUtil.GeoCoderAddressListener() {
                @Override
                public void onAddressResult(String s) {
                    ChoosePoiSearchTask.getInstance(ChooseServiceAddress.this).setAdapter(poiAdapter).onSearch("","",position.target.latitude,position.target.longitude);
                }
            });
        }
        // The flag is cleared after every move, so a true set by moveMapWithoutRefreshList
        // suppresses only one refresh.
        onlyMoveCamera = false;
    }

    // 不刷新列表的移动地图位置
    private void moveMapWithoutRefreshList(double latitude, double longitude, boolean onlyMoveCamera) {
        // The flag is set before moving so the camera-change-finish callback for this move sees
        // it. Both move helpers use a fixed zoom of 15.
        this.onlyMoveCamera = onlyMoveCamera;
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new
                LatLng(latitude,longitude),15));
    }
    // 移动地图位置，并能刷新数据
    private void moveMapAndRefreshList(double latitude, double longitude) {
        // Leaves onlyMoveCamera as it is; when it is false, the finish callback refreshes the
        // nearby list.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude,longitude),15));
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        // MapView needs the activity's lifecycle calls forwarded to it. The rebind here also
        // refetches the saved addresses, so changes made on the add-address screen appear on
        // return.
        myBoxAdapter.notifyDataSetChanged();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        // The MapView is destroyed before super.onDestroy. Each location client is stopped and
        // released if it was created.
        mMapView.onDestroy();
        if(null != locationClient){
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        if (null != mlocationClient) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        mListener = listener;
        // The map calls this when its location layer turns on. Only one client is created; later
        // calls just replace mListener.
        if (locationClient == null) {
            locationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            locationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setOnceLocation(true);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            locationClient.setLocationOption(mLocationOption);
            // 此方法为每隔固定时间会发起一次定位请求，为了减少电量消耗或网络流量消耗，
            // 注意设置合适的定位时间的间隔（最小间隔支持为2000ms）
            // ，并且在合适的时间调用stopLocation()方法来取消定位请求
            // 在定位结束后，在合适的生命周期调用onDestroy()方法
            // 在单次定位情况下，定位无论成功与否，都无需调用stopLocation()方法移除请求，定位sdk内部会移除
            locationClient.startLocation();
        }
    }


    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        mListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        // Clearing locationClient lets a later activate build a fresh client.
        locationClient = null;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Activity-level key handler: on the key-down of Enter it runs search(key) without
        // updating keyWord, and it consumes the key.
        if( keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN ){
            search(key);
            return true;
        }
        return false;
    }

    public void showDialog() {
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(true);
        progDialog.setMessage("正在加载...");
        progDialog.show();
    }

    public void dismissDialog() {
        // Does nothing when progDialog has never been created.
        if (progDialog != null) {
            progDialog.dismiss();
        }
    }


    /**
     * List adapter for nearby and keyword results, backed by datas. The context argument is
     * ignored, and views are inflated through the activity.
     */
    class PoiAdapter extends BaseAdapter {
        private static final int RESOURCE = R.layout.item_address_name;
        private  List<LocationBean> datas = new ArrayList<>();

        public PoiAdapter(Context context) {
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public LocationBean getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view;
            // Rows are inflated once and their views are cached in a ViewHolder tag, so recycled
            // rows skip the lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                view = getLayoutInflater().inflate(RESOURCE, null);
                holder.tv_title = (TextView) view.findViewById(R.id.tv_address_name);
                holder.place_ll = (RelativeLayout) view.findViewById(R.id.place_ll);
                holder.rl_near = (RelativeLayout) view.findViewById(R.id.rl_near);
                holder.rl_search = (RelativeLayout) view.findViewById(R.id.rl_search);
                holder.tv_search_title = (TextView) view.findViewById(R.id.tv_search_address_name);
                holder.tv_search_subtitle = (TextView) view.findViewById(R.id.tv_search_subtitle);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            final LocationBean bean = getItem(position);
            holder.tv_title.setText(bean.getTitle());
            holder.tv_title.setTextColor(Color.BLACK);

            // The search-mode title marks keyWord inside the place title through
            // CommonUtils.getColorTextByKeywords.
            holder.tv_search_title.setText(CommonUtils.getColorTextByKeywords(bean.getTitle(),Color.parseColor("#51B4F0"),keyWord));
            // Subtitle: when the area is empty but the content is not, only the content is shown;
            // otherwise the area and content are joined.
            if (TextUtils.isEmpty(bean.getArea()) && !TextUtils.isEmpty(bean.getContent())){
                if (TextUtils.isEmpty(bean.getArea()) && !TextUtils.isEmpty(bean.getContent())){
                    if (TextUtils.isEmpty(bean.getArea()) && !TextUtils.isEmpty(bean.getContent())){
                        holder.tv_search_subtitle.setText(bean.getContent());
                    }
                } else {
                    holder.tv_search_subtitle.setText(bean.getArea());
                }
            } else{
                holder.tv_search_subtitle.setText(bean.getArea() + bean.getContent());
            }
            // The first row is treated as the current place: it gets a prefix and a colour, and
            // rendering it moves the map there. onlyMoveCamera is true for that move, so it starts
            // no new nearby search.
            if (position == 0) {
                holder.tv_title.setText("[当前]" + bean.getTitle());
                holder.tv_title.setTextColor(getResources().getColor(R.color.statusbar_color));
                moveMapWithoutRefreshList(bean.getLat(), bean.getLon(),true);
            }
            // Each row holds both a nearby layout and a search layout, and isSearch decides which
            // one is shown.
            if (!isSearch){
                holder.rl_search.setVisibility(View.GONE);
                holder.rl_near.setVisibility(View.VISIBLE);
            } else {
                holder.rl_search.setVisibility(View.VISIBLE);
                holder.rl_near.setVisibility(View.GONE);
            }
            holder.place_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bean!=null){
                        // Places missing a city, area, title or province are ignored when tapped.
                        if (bean.getCity() ==null ||bean.getArea() ==null || bean.getTitle() ==null ||bean.getProvience() == null){
                            return;
                        }
                        Log.i("选择服务地址", "onClick: "+bean.getContent());
                        Intent intent = new Intent();
                        intent.putExtra("lat", "" + bean.getLat());
                        // Receivers read these extras by the keys written here, including lot for
                        // the longitude and provience.
                        intent.putExtra("lot", "" + bean.getLon());
                        intent.putExtra("name", bean.getTitle());
                        intent.putExtra("mainplace", bean.getContent());
                        intent.putExtra("city",bean.getCity());
                        intent.putExtra("area",bean.getArea());
                        intent.putExtra("provience",bean.getProvience());
                        // A subclass returning true stops the flow here, before anything is stored
                        // in MyApplication or a result is set.
                        if (onChoosePlace(intent)) {
                            return;
                        }
                        // 入库
                        MyApplication.mUserInfo.setProvince(bean.getProvience());
                        MyApplication.mUserInfo.setBig_city(bean.getCity());
                        MyApplication.mUserInfo.setAoiName(bean.getTitle());
                        MyApplication.mUserInfo.setArea(bean.getArea());
                        MyApplication.latitude = bean.getLat();
                        MyApplication.longitude = bean.getLon();
                        // As in onLocationChanged, result code 100 carries the district under the
                        // city extra.
                        setResult(100,new Intent().putExtra("city",bean.getArea()));
                        finish();
                    }

                }
            });

            return view;
        }

        /**
         * Replaces the backing list with the caller's list and shows a toast when it is empty. It
         * does not notify the list view itself.
         */
        public void setData(List<LocationBean> recommends) {
            dismissDialog();
            this.datas = recommends;
            if (datas.size()<=0){
                CommonUtils.showCenterToast(ChooseServiceAddress.this,"无搜索结果",0);
            }
        }

        private class ViewHolder {
            public TextView tv_title;
            public RelativeLayout place_ll;
            public RelativeLayout rl_near;
            public TextView tv_search_title;
            public TextView tv_search_subtitle;
            public RelativeLayout rl_search;
        }

    }

    /**
     * A subclass that hands the picked place back itself (SearchLocationActivity) returns true;
     * here the place becomes the app's location instead.
     */
    protected boolean onChoosePlace(Intent place) {
        return false;
    }

    /**
     * Retrofit interface: a form-encoded POST whose fields are the flattened GetAddressListParams.
     */
    private interface AddressList{
        @POST("user/getAddressList")
        @FormUrlEncoded
        Call<GetAddressListResult> GetAddressList(@FieldMap Map<String,Object> params);
    }
    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }
    public void startJumpAnimation() {
        // Called after every camera move. With a marker present, it shifts the marker's screen
        // point 125 dp upward and converts it back to map coordinates; before the map has loaded
        // there is no marker, so it only logs.
        if (locationMarker != null) {
            //根据屏幕距离计算需要移动的目标点
            final LatLng latLng = locationMarker.getPosition();
            Point point = aMap.getProjection().toScreenLocation(latLng);
            point.y -= CommonUtils.dip2px(this, 125);
            LatLng target = aMap.getProjection()
                    .fromScreenLocation(point);
        } else {
            Log.e("ama", "screenMarker is null");
        }
    }

    // 添加一个maker在屏幕中央
    private void addMarkerInScreenCenter(LatLng defaultLatlng) {
        // The marker is pinned to the screen pixel of the current camera target, so it stays at
        // the screen centre while the map moves underneath it. The 0.5 anchors centre the icon on
        // that pixel.
        LatLng latLng = aMap.getCameraPosition().target;
        Point screenPosition = aMap.getProjection().toScreenLocation(latLng);

        //设置Marker图标
        locationMarker = aMap.addMarker(new MarkerOptions()
                .anchor(0.5f,0.5f)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.search_logo)));
        //设置Marker offset
        locationMarker.setPositionByPixels(screenPosition.x, screenPosition.y);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 is the city chooser started from tv_choose_city. The city label set
        // here is the one search() uses.
        switch (requestCode){
            case 100:
                if (resultCode==RESULT_OK){
                    String area_code = data.getStringExtra("city");
                    Constants.city_code = data.getStringExtra("city_code");
                    tv_choose_city.setText(area_code);
                    // The city code is persisted only when it is non-empty, but
                    // Constants.city_code is overwritten either way.
                    if (!CommonUtils.isEmpty(Constants.city_code)){
                        MyApplication.getInstance().saveCityCode(Constants.city_code);
                    }
                }
        }
    }

    /**
     * Outer list of exactly two rows: row 0 holds the saved addresses, and row 1 holds the nearby
     * or search results.
     */
    public class MyBoxAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public static final int TYPE_ONE = 0;//第一层

        public static final int TYPE_TWO = 1;//第二层

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_ONE;
            } else if (position == 1) {
                return TYPE_TWO;
            } else {
                return super.getItemViewType(position);
            }
        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            // Only view types 0 and 1 occur, because getItemCount is 2.
            switch (viewType) {
                case 0:
                    holder = new MyViewHolderOne(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_my_address, parent, false));
                    break;
                case 1:
                    holder = new MyViewHolderTwo(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_near_list, parent, false));
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof MyViewHolderOne){
                // In search mode the saved-address parts are hidden and no address request is
                // made.
                if (!isSearch){
                    holder.itemView.setVisibility(View.VISIBLE);
                    bindTypeOne((MyViewHolderOne)holder,position);}
                else {
                    ((MyViewHolderOne) holder).rl_title.setVisibility(View.GONE);
                    ((MyViewHolderOne) holder).recy_my_address.setVisibility(View.GONE);
                    ((MyViewHolderOne) holder).iv_switch.setVisibility(View.GONE);
                }
            }else if (holder instanceof MyViewHolderTwo){
                bindTypeTwo((MyViewHolderTwo) holder,position);
            }
        }

        private void bindTypeOne(final MyViewHolderOne holder, int position) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ChooseServiceAddress.this);
            // Each bind creates a new MyAddressAdapter over the same mAddressList, and
            // doAddressList then refreshes that list, so every rebind sends a new request.
            myAddressAdapter = new MyAddressAdapter(ChooseServiceAddress.this,mAddressList);
            holder.recy_my_address.setLayoutManager(linearLayoutManager);
            holder.recy_my_address.setAdapter(myAddressAdapter);
            doAddressList("",holder.iv_switch);
            holder.iv_switch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Expanding copies the whole cached list; collapsing keeps the first three.
                    // Example: with 5 addresses, one tap shows all 5 and a second tap shows 3
                    // again. The switch is visible only with more than three addresses.
                    isAll = !isAll;
                    if (isAll){
                        holder.iv_switch.setImageResource(R.mipmap.one_state);
                        mAddressList.clear();
                        mAddressList.addAll(tempAddressList);
                        myAddressAdapter.notifyDataSetChanged();
                    } else {
                        holder.iv_switch.setImageResource(R.mipmap.two_state);
                        mAddressList.clear();
                        if (tempAddressList.size()>3){
                            mAddressList.addAll(tempAddressList.subList(0,3));
                            myAddressAdapter.notifyDataSetChanged();
                        }

                    }
                }
            });
        }
        private void bindTypeTwo(final MyViewHolderTwo holder, int position) {
            // Nearby mode searches around MyApplication's stored coordinates rather than the map
            // centre. Search mode reruns the keyword search.
            if (!isSearch){
                holder.rl_near_title.setVisibility(View.VISIBLE);
                ChoosePoiSearchTask.getInstance(ChooseServiceAddress.this).setAdapter(poiAdapter).onSearch("" ,"",MyApplication.latitude,MyApplication.longitude);
            } else {
                holder.rl_near_title.setVisibility(View.GONE);
                search(keyWord);
            }
        }

        @Override
        public int getItemCount() {
            return 2;
        }
        public class MyViewHolderTwo extends RecyclerView.ViewHolder{
            private RelativeLayout rl_near_title;
            private MyListView lv_data;
            public MyViewHolderTwo(View itemView) {
                super(itemView);
                rl_near_title = (RelativeLayout) itemView.findViewById(R.id.rl_near_title);
                lv_data = (MyListView) itemView.findViewById(R.id.listview);
                // Item clicks go to the activity's onItemClick, which recentres the map. Picking a
                // place is handled by the place_ll listener set in PoiAdapter.getView.
                lv_data.setOnItemClickListener(ChooseServiceAddress.this);
                lv_data.setAdapter(poiAdapter);
            }
        }
        public class MyViewHolderOne extends RecyclerView.ViewHolder{
            private RecyclerView recy_my_address;
            private RelativeLayout rl_title;
            private ImageView iv_switch;
            public MyViewHolderOne(View itemView) {
                super(itemView);
                recy_my_address = (RecyclerView) itemView.findViewById(R.id.recy_my_address);
                rl_title = (RelativeLayout) itemView.findViewById(R.id.rl_title);
                iv_switch = (ImageView) itemView.findViewById(R.id.iv_switch);
            }
        }
    }
}
