/*
 * Runs a service-package booking screen: the user picks an address, a package type, then a content
 * or title option and a time or duration, and the server returns a price before an order is
 * posted. Intent extras read in getIntentData (serverid, title, preset aunt or company) are used
 * by initViews, so that hook has to run first. One ComboRVAdapter class drives three grids, and
 * binding the selected row of each grid writes the choice into public activity fields and starts
 * the next stage, ending in getOrderDepositeprice. booking reads those shared fields (combotype,
 * time, duration, Comtitle, Comcontent, addressid) and opens PayActivity with the returned order.
 * Address, aunt and company pickers report back through onActivityResult under request codes 100,
 * 200 and 300.
 */
package com.fenrotix.uncleserver.view.Service;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.model.LatLng;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.GlideCircleTransform;
import com.fenrotix.uncleserver.Utils.ImageViewPlus;
import com.fenrotix.uncleserver.Utils.MyToast;
import com.fenrotix.uncleserver.data.model.Address;
import com.fenrotix.uncleserver.data.model.Aunt;
import com.fenrotix.uncleserver.data.model.AuntDetail;
import com.fenrotix.uncleserver.data.model.BookOrderInfo;
import com.fenrotix.uncleserver.data.model.Combo;
import com.fenrotix.uncleserver.data.model.ComboCityValues;
import com.fenrotix.uncleserver.data.model.Company;
import com.fenrotix.uncleserver.data.model.CompanyDetail;
import com.fenrotix.uncleserver.data.model.ListAunt;
import com.fenrotix.uncleserver.params.BookingParams;
import com.fenrotix.uncleserver.params.GetComboByCityParam;
import com.fenrotix.uncleserver.params.GetComboFormParam;
import com.fenrotix.uncleserver.params.GetServerCategoryParams;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.BookResult;
import com.fenrotix.uncleserver.result.BookingPicResult;
import com.fenrotix.uncleserver.result.GetComBoResult;
import com.fenrotix.uncleserver.result.GetComboFormResult;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.view.Dialog.ServeChooseDialog;
import com.fenrotix.uncleserver.view.Mine.PlaceActivity;
import com.fenrotix.uncleserver.view.Order.PayActivity;
import com.fenrotix.uncleserver.view.base.BaseActivity;
import com.fenrotix.uncleserver.view.base.MainActivity;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Implements LocationSource and AMapLocationListener so the map library can start a location fix
 * and hand back results. ServeChooseDialog's callback is clear(), which does nothing here.
 */
public class ServerCleanPackageActivity extends BaseActivity implements LocationSource,AMapLocationListener, ServeChooseDialog.CallBackListener{
    //数据相关
    private String serverid;
    private String title;
    private ServeChooseDialog serveChooseDialog;
    private Address address;
    private String addressid;
    private Aunt chooseAunt;
    private Company chooseCompany;
    /**
     * Set to false in getIntentData when an aunt or company arrives with the intent. It blocks
     * both views that open the aunt chooser, so a preset provider cannot be swapped from this
     * screen.
     */
    private boolean canChoose = true;
    /**
     * When it equals "1", the back button starts MainActivity before finishing this screen; any
     * other value, or none, only finishes.
     */
    private String back_type;
    /**
     * String form of the selected type's combotype, set when the selected type row binds. booking
     * sends it as order_type, and price requests send it as combotype.
     */
    public String combotype;
    public String duration;
    /**
     * Filled from the combo form for serverid "100" only. Content position 0 copies times2 into
     * time and every other position copies times1; time is then sent as total_degree.
     */
    public String times1;
    public String times2;
    public String time;
    private String Comtitle;
    private String Comcontent;
    private String thirdids;
    /**
     * Taken from CommonUtils.getNewTime in initViews, by array index 0 to 4 in the order month,
     * day, hour, minute, year. booking joins them as years-months-days hours:mins:00.
     */
    private String months,days,hours,mins,years;
    /**
     * Defaults to "1" when the intent has no value. booking works out its own book_type from the
     * chosen aunt or company instead.
     */
    private String book_type;
    /**
     * For serverid "100", the form's content string split on ";". The content grid's item count
     * and span sizes are read from it.
     */
    private String[] mContent;
    private String home;
    /**
     * Replaced as a whole by each getComboBycity response. The type grid's span lookup reads names
     * from this field by position, so it has to stay the same list the type adapter holds.
     */
    private List<ComboCityValues> comboCityValuesList ;
    /**
     * Holds the duration list when serverid is "100" and the title list otherwise. It is handed to
     * the time adapter, and the span lookups read it by position.
     */
    public List<Combo> mDurationList;

    //视图相关
    private RecyclerView type_rv;
    private RecyclerView content_rv;
    private RecyclerView time_rv;
    private ImageView banner_iv;
    private FrameLayout back;
    private TextView title_tv;
    private RelativeLayout place_rl;
    private TextView setaddress_tv;
    private TextView placetitle_tv;
    private TextView realplace_tv;
    private LinearLayout packagetype_ll;
    private LinearLayout packagecontent_ll;
    private LinearLayout server_time_ll;
    private RelativeLayout reamrk_rl;
    private EditText remark_ed;
    private RelativeLayout pay_rl;
    private TextView myprice_tv;
    private TextView pay_tv;
    private LinearLayout price_ll;
    private RelativeLayout aunt_rl;
    private LinearLayout chooseaunt_ll;
    private TextView chooseaunt_tv;
    private TextView multiple_tv;
    private TextView time_tv;

    @Override
    protected void getIntentData() {
        super.getIntentData();

        Intent intent = getIntent();
        serverid = intent.getStringExtra("serverid");
        thirdids = intent.getStringExtra("thirdids");
        title = intent.getStringExtra("title");
        book_type = intent.getStringExtra("book_type");
        // Defaults to 1 when the extra is absent.
        needpic = getIntent().getIntExtra("needpic",1);
        home =  getIntent().getStringExtra("home");


        if(book_type==null){
            book_type="1";
        }


        // The aunt extra can be a ListAunt or an AuntDetail, and both are turned into an Aunt. For
        // AuntDetail the id string goes through Integer.parseInt, which throws
        // NumberFormatException on non-numeric text, and the age is turned into a string.
        Serializable aunt = getIntent().getSerializableExtra("aunt");
        if(aunt!=null&&aunt instanceof ListAunt){
            ListAunt listAunt = (ListAunt) aunt;
            chooseAunt = new Aunt(listAunt.getAuntid(),listAunt.getAvatarurl(),listAunt.getName(),listAunt.getOrigin_place(),listAunt.getScore(),listAunt.getAge());
            canChoose=false;

        }
        if(aunt!=null&&aunt instanceof AuntDetail){
            AuntDetail auntDetail = (AuntDetail) aunt;
            chooseAunt = new Aunt(Integer.parseInt(auntDetail.getAuntid()),auntDetail.getAvatarurl(),auntDetail.getName(),auntDetail.getOrigin_place(),auntDetail.getScore(),auntDetail.getAge()+"");
            canChoose=false;

        }

        // A preset company also locks the chooser. If both an aunt and a company come in, both
        // fields are set, and booking then sends the company because it is applied last.
        CompanyDetail companyDetail = (CompanyDetail) getIntent().getSerializableExtra("company");
        if(companyDetail!=null){
            chooseCompany = new Company(companyDetail.getCompanyid(),companyDetail.getLogo_url(),companyDetail.getName());
            canChoose=false;
        }


        back_type = getIntent().getStringExtra("back_type");

    }


    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        // Android requires window features to be requested before setContentView, so this call has
        // to stay ahead of the layout inflation.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_clean_package);

        back = (FrameLayout) findViewById(R.id.back);
        title_tv = (TextView) findViewById(R.id.title_tv);
        banner_iv = (ImageView) findViewById(R.id.banner_iv);
        place_rl = (RelativeLayout) findViewById(R.id.place_rl);
        setaddress_tv = (TextView) findViewById(R.id.setaddress_tv);
        placetitle_tv = (TextView) findViewById(R.id.placetitle_tv);
        realplace_tv = (TextView) findViewById(R.id.realplace_tv);

        packagetype_ll = (LinearLayout) findViewById(R.id.package_type_ll);
        type_rv = (RecyclerView) findViewById(R.id.type_rv);
        packagecontent_ll = (LinearLayout) findViewById(R.id.package_content_ll);
        content_rv= (RecyclerView) findViewById(R.id.content_rv);
        server_time_ll = (LinearLayout) findViewById(R.id.server_time_ll);
        time_rv= (RecyclerView) findViewById(R.id.time_rv);
        time_tv= (TextView) findViewById(R.id.time_tv);
        reamrk_rl = (RelativeLayout) findViewById(R.id.remark_rl);
        remark_ed = (EditText) findViewById(R.id.remark_et);
        pay_rl = (RelativeLayout) findViewById(R.id.pay_rl);
        myprice_tv = (TextView) findViewById(R.id.myprice_tv);
        pay_tv = (TextView) findViewById(R.id.pay_tv);
        price_ll = (LinearLayout) findViewById(R.id.price_ll);
        aunt_rl = (RelativeLayout) findViewById(R.id.aunt_rl);
        multiple_tv = (TextView) findViewById(R.id.multiple_tv);
        chooseaunt_tv= (TextView) findViewById(R.id.chooseaunt_tv);
        chooseaunt_ll = (LinearLayout) findViewById(R.id.chooseaunt_ll);

        // Only permissions not yet granted are collected, so nothing is requested when camera and
        // storage access are already held.
        List<String> permissions = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(mBaseActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

            permissions.add(Manifest.permission.CAMERA);

        }
        if (ContextCompat.checkSelfPermission(mBaseActivity,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // READ_EXTERNAL_STORAGE exists only from API 16 (JELLY_BEAN), so older versions skip
            // it. The missing permissions are asked for together with request code 2.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }

        }
        if (!permissions.isEmpty()) {
            ActivityCompat.requestPermissions(mBaseActivity, permissions.toArray(new String[permissions.size()]), 2);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();

        // These start as empty lists, not null, so the span lookups and the adapters have a list
        // to read before any response arrives.
        comboCityValuesList = new ArrayList<>();
         mDurationList = new ArrayList<>();
         serveChooseDialog = new ServeChooseDialog(this,this);

        // getNewTime is keyed by serverid and returns the default service time parts that booking
        // later sends.
        String[] newTime = CommonUtils.getNewTime(serverid);
        months=newTime[0];
        days=newTime[1];
        hours=newTime[2];
        mins=newTime[3];
        years=newTime[4];

        // serverid "25" only relabels two captions; the rest of the flow is the same.
        if(serverid.equals("25")){
            time_tv.setText("内容说明");
            chooseaunt_tv.setText("保洁人员");
        }
        title_tv.setText(title);
        //套餐类型
        combotypeRVAdapter= new ComboRVAdapter();
        GridLayoutManager type_gridLayoutManager = new GridLayoutManager(this, 4);
        // Four spans per row. A type name longer than six characters takes two spans, so a
        // seven-character name fills half a row, while up to four short names fit on one row.
        type_gridLayoutManager.setSpanSizeLookup( new GridLayoutManager.SpanSizeLookup(){

            @Override
            public int getSpanSize(int position) {

                if(comboCityValuesList.get(position).getName().length()>6){
                    return 2;
                }

                return 1;
            }
        } );
        type_rv.setLayoutManager(type_gridLayoutManager);
        type_rv.setAdapter(combotypeRVAdapter);

        //套餐内容
        combocontenRVAdapter= new ComboRVAdapter();
        GridLayoutManager c_gridLayoutManager = new GridLayoutManager(this, 4);
        // The content grid reads its text from mContent for serverid "100" and from the title list
        // otherwise, matching what the content adapter binds. A text longer than six characters
        // takes two spans.
        c_gridLayoutManager.setSpanSizeLookup( new GridLayoutManager.SpanSizeLookup(){

            @Override
            public int getSpanSize(int position) {

                String content = "";
                if(serverid.equals("100")){

                    content=  mContent[position];
                }else {
                    content = mDurationList.get(position).getComtitle();
                }
                if(content.length()>6){
                    return 2;
                }
                return 1;
            }
        } );
        content_rv.setLayoutManager(c_gridLayoutManager);
        content_rv.setAdapter(combocontenRVAdapter);

        //服务时间
        combotimeRVAdapter= new ComboRVAdapter();
        t_gridLayoutManager = new GridLayoutManager(this, 4);
        // A length of 7 to 9 takes two spans and 10 or more takes all four. For example, "8小时"
        // (three characters) takes one span and a twelve-character text takes a full row. For
        // serverid other than "100" this lookup is replaced when a title is selected.
        t_gridLayoutManager.setSpanSizeLookup( new GridLayoutManager.SpanSizeLookup(){

            @Override
            public int getSpanSize(int position) {

                String content =  "" ;
                if(serverid.equals("100")){
                    content = mDurationList.get(position).getDuration()+"小时";
                }else {
                    content = mDurationList.get(position).getComcontent();
                }
                if(content.length()>6&&content.length()<10){
                    return 2;
                }else if(content.length()>=10){
                  return 4;
                }

                return 1;
            }
        } );
        time_rv.setLayoutManager(t_gridLayoutManager);
        time_rv.setAdapter(combotimeRVAdapter);
        // Each section is hidden until its data is ready: content after the form response, time
        // after a content or title is selected, and price after the price response.
        packagecontent_ll.setVisibility(View.GONE);
        server_time_ll.setVisibility(View.GONE);
        price_ll.setVisibility(View.GONE);
        setaddress_tv.setVisibility(View.GONE);

        //地址
        CommonUtils.getAddress(this, serverid, new CommonUtils.SetDefaultAddressInterface() {
            @Override
            public void setDefaultAddress(Address address) {
                if (address!=null){
                    initAddress(address);
                }else {
                    setaddress_tv.setVisibility(View.VISIBLE);
                }
            }
        });


        // Both requests send city, which is null unless initAddress has already run. In that case
        // the fixed default city string is sent, and onActivityResult repeats both requests once
        // an address is picked.
        getOrderPic();
        getComboBycity();


    }

    /**
     * Copies an address into the screen state: addressid enables paying, city feeds later
     * requests, fast_state gates the pay click, and the coordinates feed the aunt chooser.
     * Double.parseDouble throws if latitude or longitude is null or not numeric. Unlike the result
     * for request code 100, this does not reload the banner or the combos.
     */
    private void initAddress(Address address) {
        this.address = address;
        realplace_tv.setVisibility(View.VISIBLE);
        placetitle_tv.setVisibility(View.VISIBLE);
        setaddress_tv.setVisibility(View.GONE);
        addressid = this.address.getAddressid();
        realplace_tv.setText(this.address.getAddressdetail());
        placetitle_tv.setText(this.address.getAddressname());
        lats= Double.parseDouble(this.address.getLatitude());
        lots=Double.parseDouble(this.address.getLongitude());

        city = this.address.getArea();
        fast_state = this.address.getFast_state();
        LatLng ll = new LatLng(lats,lots);
        setPayEnable();
    }

    @Override
    protected void addListeners() {
        super.addListeners();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty is checked first so a missing back_type never reaches equals.
                if(!TextUtils.isEmpty(back_type)&&back_type.equals("1")){
                    startActivity(new Intent(ServerCleanPackageActivity.this,MainActivity.class));
                    finish();
                }else {
                    finish();
                }
            }
        });

        place_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkGoLogin has to pass first. The picker's result comes back under request
                // code 100, and it receives the labels currently shown so it can show the current
                // place.
                if(mBaseActivity.checkGoLogin()){
                    startActivityForResult(new Intent(ServerCleanPackageActivity.this, PlaceActivity.class).putExtra("categoryid",serverid).putExtra("placetitle",placetitle_tv.getText()).putExtra("realplace",realplace_tv.getText()),100);
                }
            }
        });

        pay_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An address with fast_state 1 cannot be booked from this screen. The value comes
                // from the most recently applied address, and it stays 0 until one is applied.
                if(fast_state==1){
                    MyToast.makeText(ServerCleanPackageActivity.this,"该地址暂不支持快速下单",Toast.LENGTH_SHORT).show();
                }else {
                    booking();
                }


            }
        });

        chooseaunt_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both this row and multiple_tv open the same chooser under the same rules:
                // nothing happens when canChoose is false, and a toast appears when no address is
                // set.
                if(canChoose){
                    if(address==null){
                        MyToast.makeText(mBaseActivity,"请先选择地址",Toast.LENGTH_SHORT).show();
                    }else {
                        switchToServerlist();
                    }

                }

            }
        });


        multiple_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(canChoose){
                    if(address==null){
                        MyToast.makeText(mBaseActivity,"请先选择地址",Toast.LENGTH_SHORT).show();
                    }else {
                        switchToServerlist();
                    }

                }

            }
        });

    }




    ////////////////////////////////////////////数据



    private interface Booking {
        /**
         * Retrofit form-encoded POST to order/booking, relative to the base URL passed to
         * buildRetrofit. The map from CommonUtils.getPostMap becomes the form fields.
         */
        @FormUrlEncoded
        @POST("order/booking")

        Call<BaseResult> booking(@FieldMap Map<String, Object> params);
    }
    /**
     * Builds the order from the shared selection fields and posts it, but only when addressid is
     * non-empty; otherwise only a toast is shown. On success it opens PayActivity and leaves this
     * screen open.
     */
    private void booking() {

        ServerCleanPackageActivity.Booking booking = CommonUtils.buildRetrofit("https://api.homeservice.example/api/",mBaseActivity).create(ServerCleanPackageActivity.Booking.class);
        BookingParams params = new BookingParams();
        params.setUserid(MyApplication.mUserInfo.getUserid() + "");
        params.setServerid(serverid);

        if (!CommonUtils.isEmpty(addressid)) {
            params.setAddressid(addressid);
            //服务时间
            String serverTime = null;
            // The seconds are always "00". The date and time parts come straight from getNewTime,
            // so their padding is whatever that method returned.
            String day = years+"-"+months+"-"+days;
            String clock = hours+":"+mins+":00";
            serverTime = day+" "+clock;
            params.setServer_time(serverTime);

            // Book type "2" means no provider was chosen and "1" means an aunt or a company was.
            // Aunt type "1" sends an aunt id and "2" a company id. If both are set, the company
            // block runs second and overwrites auntids.
            if(chooseAunt==null&&chooseCompany==null){
                params.setBook_type("2");
            }else {
                params.setBook_type("1");
            }

            params.setApp_type("1");

            if (chooseAunt != null) {
                params.setAunt_type("1");
                params.setAuntids(chooseAunt.getAuntid()+"");
            }
            if (chooseCompany != null) {
                params.setAunt_type("2");
                params.setAuntids(chooseCompany.getCompanyid()+"");
            }

            // Optional fields are left out of the request when empty rather than sent blank. time
            // becomes total_degree, and Comtitle and Comcontent are only set on the path where
            // serverid is not "100".
            if(!CommonUtils.isEmpty(combotype)){
                params.setOrder_type(combotype);
            }

            if(!CommonUtils.isEmpty(time)){
                params.setTotal_degree(time);
            }
            if(!CommonUtils.isEmpty(duration)){
                params.setDuration(duration);
            }
            if(!CommonUtils.isEmpty(Comtitle)){
                params.setComtitle(Comtitle);
            }

            if(!CommonUtils.isEmpty(Comcontent)){
                params.setComcontent(Comcontent);
            }
            // Blank input is detected after trimming, but the untrimmed text is what gets sent.
            if (!remark_ed.getText().toString().trim().equals("")){
                params.setBook(remark_ed.getText().toString());
            }



            // Like every request in this class, initAccesskey runs after all fields are filled and
            // before the params are turned into the post map.
            params.initAccesskey();
            booking.booking(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
                @Override
                public void onResponse(Call<BaseResult> call, final Response<BaseResult> response) {

                    // ResultHandler sorts the body into success, error or network failure. On
                    // success the result string is parsed again with Gson into BookResult, and
                    // only its order info is passed on. Server errors are silent here.
                    ResultHandler.Handle(ServerCleanPackageActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                        @Override
                        public void onSuccess(BaseResult result) {
                            BookResult bookResult = new Gson().fromJson(result.getResult(), BookResult.class);
                            BookOrderInfo orderInfo = bookResult.getOrderInfo();


                            startActivity(new Intent(ServerCleanPackageActivity.this, PayActivity.class)
                                    .putExtra("orderInfo", orderInfo)
                                    .putExtra("serverid",serverid));
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage) {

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

        }else {
            MyToast.makeText(this,"请选择地址",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same POST pattern, asking for the banner image of the current city and category.
     */
    private interface GetOrderPic {
        @FormUrlEncoded
        @POST("order/getOrderPic")

        Call<BaseResult> getOrderPic(@FieldMap Map<String, Object> params);
    }
    /**
     * Loads the banner picture. Glide shows bg_taocan while loading and when the URL fails. Every
     * failure callback is empty, so on any error the banner just keeps that placeholder.
     */
    private void getOrderPic() {

        ServerCleanPackageActivity.GetOrderPic getOrderPic = CommonUtils.buildRetrofit("https://api.homeservice.example/api/",this).create(ServerCleanPackageActivity.GetOrderPic.class);
        GetServerCategoryParams params = new GetServerCategoryParams();
        String city1 = city==null?"诸暨市":city;
        params.setCity(city1);
        params.setCategoryid(serverid);
        params.initAccesskey();
        getOrderPic.getOrderPic(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(ServerCleanPackageActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {

                        BookingPicResult picResult = new Gson().fromJson(result.getResult(), BookingPicResult.class);
                        Glide.with(mBaseActivity)
                                .load(picResult.getPicUrl())
                                .error(R.mipmap.bg_taocan)
                                .placeholder(R.mipmap.bg_taocan)
                                .into(banner_iv);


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
     * POST to order/getPrice. The body is parsed as BookingPicResult, and its serprice field
     * carries the price.
     */
    private interface GetOrderDepositePrice {
        @FormUrlEncoded
        @POST("order/getPrice")

        Call<BaseResult> getOrderDepositePrice(@FieldMap Map<String, Object> params);
    }
    /**
     * Fetches and shows the price for the current selection, adding each optional argument only
     * when non-empty. For serverid "100" it is called with combotype, time and duration; otherwise
     * with combotype and the title. The price row becomes visible only on success.
     */
    private void getOrderDepositeprice(String combotype, String times, String duration,String comtitle) {

        ServerCleanPackageActivity.GetOrderDepositePrice getOrderDepositePrice = CommonUtils.buildRetrofit("https://api.homeservice.example/api/",this).create(ServerCleanPackageActivity.GetOrderDepositePrice.class);
        GetServerCategoryParams params = new GetServerCategoryParams();
        String city1 = city==null?"诸暨市":city;
        params.setCity(city1);
        params.setCategoryid(serverid);

        if(!CommonUtils.isEmpty(combotype)){
            params.setCombotype(combotype);
        }

        if(!CommonUtils.isEmpty(times)){
            params.setTimes(times);
        }
        if(!CommonUtils.isEmpty(duration)){
            params.setDuration(duration);
        }

        if(!CommonUtils.isEmpty(comtitle)){
            params.setComtitle(comtitle);
        }
        params.initAccesskey();
        getOrderDepositePrice.getOrderDepositePrice(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(ServerCleanPackageActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {

                        BookingPicResult orderPrice = new Gson().fromJson(result.getResult(), BookingPicResult.class);
                        // The price is shown as "¥ " followed by the raw serprice string, with no
                        // formatting.
                        myprice_tv.setText("¥ "+orderPrice.getSerprice());
                        price_ll.setVisibility(View.VISIBLE);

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
     * POST to order/getComboBycity, which returns the package types for a city and category.
     */
    private interface GetComBoByCity {
        @FormUrlEncoded
        @POST("order/getComboBycity")

        Call<BaseResult> getComboByCity(@FieldMap Map<String, Object> params);
    }
    /**
     * Reloads the package types. The new list is put in both comboCityValuesList and the type
     * adapter in mode 0, and preselecting its first entry starts the chain that loads the form.
     */
    private void getComboBycity() {

        ServerCleanPackageActivity.GetComBoByCity getComBoByCity = CommonUtils.buildRetrofit("https://api.homeservice.example/api/",this).create(ServerCleanPackageActivity.GetComBoByCity.class);
        GetComboByCityParam param = new GetComboByCityParam();
        String city1 = city==null?"诸暨市":city;
        param.setCity(city1);
        param.setCategoryid(serverid);
        param.initAccesskey();
        getComBoByCity.getComboByCity(CommonUtils.getPostMap(param)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(ServerCleanPackageActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        GetComBoResult comboResult = new Gson().fromJson(result.getResult(), GetComBoResult.class);
                        comboCityValuesList=comboResult.getCombocityList();
                        // setComboData reads index 0, so the response list is expected to hold at
                        // least one entry; an empty list throws IndexOutOfBoundsException.
                        combotypeRVAdapter.setComboData(comboCityValuesList,0);
                        combotypeRVAdapter.notifyDataSetChanged();


                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {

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
     * POST to order/getComboform, which returns the options for one package type.
     */
    private interface GetComboForm {
        @FormUrlEncoded
        @POST("order/getComboform")

        Call<BaseResult> getComboForm(@FieldMap Map<String, Object> params);
    }


    /**
     * Loads the options for the package type just selected and fills the content grid in mode 1.
     * serverid "100" gets a semicolon-separated content list plus durations and two times values.
     * Other services get a title list that the content grid shows directly.
     */
    private void getComboForm(String type) {

        ServerCleanPackageActivity.GetComboForm getComboForm = CommonUtils.buildRetrofit("https://api.homeservice.example/api/",this).create(ServerCleanPackageActivity.GetComboForm.class);
        GetComboFormParam param = new GetComboFormParam();
        String city1 = city==null?"诸暨市":city;
        param.setCity(city1);
        param.setCategoryid(serverid);
        param.setCombotype(type);
        param.initAccesskey();
        getComboForm.getComboForm(CommonUtils.getPostMap(param)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(ServerCleanPackageActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        GetComboFormResult comboForm = new Gson().fromJson(result.getResult(), GetComboFormResult.class);
                        if(serverid.equals("100")){
                            mDurationList=comboForm.getDurationList();
                            // String.split drops trailing empty pieces, so "a;b;c" gives three
                            // items and "a;b;" gives two.
                            mContent = comboForm.getContent().split(";");
                            times1=comboForm.getTimes1();
                            times2=comboForm.getTimes2();
                            packagecontent_ll.setVisibility(View.VISIBLE);
                            combocontenRVAdapter.setContentData(mContent,1);
                            combocontenRVAdapter.notifyDataSetChanged();
                        }else {
                            // The title list is shared: mDurationList and the adapter hold the
                            // same Combo objects, so selection flags set in the adapter are
                            // visible through both.
                            mDurationList=comboForm.getTitleList();
                            packagecontent_ll.setVisibility(View.VISIBLE);
                            combocontenRVAdapter.setTimeData(mDurationList,1);
                            combocontenRVAdapter.notifyDataSetChanged();
                        }


                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {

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



////////////////////////////////////////////地址相关



    private void setPayEnable() {

        if (addressid!=null) {
            pay_tv.setEnabled(true);
        } else {
            pay_tv.setEnabled(false);
        }

    }


    /**
     * Called back by ServeChooseDialog and by the aunt result when no aunt is returned; its body
     * is empty.
     */
    @Override
    public void clear() {

    }


    /*******************************定位*******************************/

    private AMapLocationClientOption mLocationOption;
    private double lots;
    private double lats;
    private String city;
    private int fast_state;
    private int needpic;
    private AMapLocationClient mlocationClient;
    private LocationSource.OnLocationChangedListener mListener;

    /**
     * Pausing stops and destroys the location client, so a fix only runs between activate and the
     * next pause. The next activate builds a new client.
     */
    @Override
    protected void onPause() {
        super.onPause();
        deactivate();
    }
    /**
     * After onPause the client is usually already null, so this guard only matters when a client
     * still exists.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mlocationClient!= null){
            mlocationClient.onDestroy();
        }
    }

    /**
     * Results are ignored when no listener is registered, which is the case after deactivate. A
     * failed fix is only logged under the tag "AmapErr".
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (mListener != null && amapLocation != null) {
            if(amapLocation != null
                    && amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS){
                mListener.onLocationChanged(amapLocation);
                amapLocation.getLocationType();//获取当前定位结果来源
                amapLocation.getLatitude();//获取纬度
                amapLocation.getLongitude();//获取经度
                amapLocation.getAccuracy();//获取精度信息
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(amapLocation.getTime());
                df.format(date);//定位时间
                amapLocation.getAddress();//地址
                amapLocation.getCountry();//国家信息
                amapLocation.getProvince();//省信息
                amapLocation.getCity();//城市信息
                amapLocation.getDistrict();//城区信息
                amapLocation.getStreet();//街道信息
                amapLocation.getStreetNum();//街道门牌号信息
                amapLocation.getCityCode();//城市编码
                amapLocation.getAdCode();//地区编码
                // Until an address is chosen, the fix sets the coordinates that
                // switchToServerlist sends.
                if (this.address == null) {
                    lats = amapLocation.getLatitude();
                    lots =amapLocation.getLongitude();
                }

            }else {
                String errText = "定位失败," + amapLocation.getErrorCode()+ ": " + amapLocation.getErrorInfo();
                Log.e("AmapErr",errText);
            }
        }
    }

    /**
     * A client is built only when none exists, so calling activate again while one is running just
     * swaps the listener. The fix is single-shot in high-accuracy mode, and each result goes to
     * onLocationChanged.
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //单次定位，高精度定位模式
            mLocationOption.setOnceLocation(true);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }
    }

    /**
     * Clearing mListener first makes any late result a no-op, and nulling the client lets the next
     * activate start again.
     */
    @Override
    public void deactivate() {
        mListener = null;
        if(mlocationClient != null){
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }


    /**
     * Three instances of the same adapter, each switched to a mode by the type argument of its
     * setter: 0 for types, 1 for content or titles, 2 for times.
     */
    private ComboRVAdapter combotypeRVAdapter;
    private ComboRVAdapter combocontenRVAdapter;
    private ComboRVAdapter combotimeRVAdapter;
    private GridLayoutManager t_gridLayoutManager;


    /**
     * The type field picks what each instance lists and how its rows behave. Selection is stored
     * on the model objects for lists and in isChoosecontent for content strings. A click only
     * moves the selection and calls notifyDataSetChanged. The rebind of the selected row is what
     * writes activity fields and starts the next request.
     */
    class ComboRVAdapter extends RecyclerView.Adapter {

        private List<ComboCityValues> cityValues = new ArrayList<>();
        private List<Combo> durationList = new ArrayList<>();
        private String[] mContent;
        private String mtitlecontent;

        private int type;
        /**
         * Cleared on each click and added to when the selected row binds, so the same entry can be
         * added again on every rebind.
         */
        private List<ComboCityValues> chooseCityData = new ArrayList<>();
        private List<Combo> chooseTimeData = new ArrayList<>();
        // 当前选中的 套餐内容

        private String chooseContentData;
        /**
         * One flag per content string, by position, with room for five entries.
         */
        private boolean[] isChoosecontent = new boolean[5];

        /**
         * Preselects the first entry so the next stage starts as soon as the grid binds. Other
         * flags in the list are left as they are.
         */
        public void setComboData(List<ComboCityValues> list, int type) {

                cityValues = list;

            this.type = type;
            cityValues.get(0).setSelected(true);
        }
        /**
         * Resets the flags for every content entry and then selects the first.
         */
        public void setContentData(String[] list, int type) {

            mContent = list;
            this.type = type;
            for (int i=0; i<mContent.length;i++){
                isChoosecontent[i]=false;
            }
            isChoosecontent[0] = true;

        }
        /**
         * The time adapter reuses this overload in mode 2 for serverid "100", which resets and
         * preselects the duration list too.
         */
        public void setTimeData(List<Combo> list, int type) {

            durationList = list;
            this.type = type;
            // Preselects the first entry, so the list must not be empty. Earlier selection flags
            // on the same Combo objects are cleared first.
            for (Combo c : durationList) {
                c.setSelected(false);
            }
            durationList.get(0).setSelected(true);

        }
        /**
         * Mode-2 text for services other than "100". It is shown as a single, always-selected row,
         * since getItemCount returns 1 in that case.
         */
        public void setContentData(String content, int type) {

            mtitlecontent = content;
            this.type = type;

        }
        /**
         * Every mode inflates the same combo_item layout; only binding and item count depend on
         * type.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (type == 0) {
                View view = mBaseActivity.getLayoutInflater().inflate(R.layout.combo_item, parent, false);
                return new ComboVH(view);
            }else if (type == 1) {
                View view = mBaseActivity.getLayoutInflater().inflate(R.layout.combo_item, parent, false);
                return new ComboVH(view);
            }else{
                View view = mBaseActivity.getLayoutInflater().inflate(R.layout.combo_item, parent, false);
                return new ComboVH(view);
            }

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Mode 0, package types. The selected row is drawn with white text and the others with
            // #2CABFA, together with the TextView's selected state.
            if (type == 0) {
                ComboVH vh = (ComboVH) holder;
                final ComboCityValues combo = cityValues.get(position);
                vh.text.setSelected(cityValues.get(position).isSelected());
                if (cityValues.get(position).isSelected()) {
                    vh.text.setTextColor(Color.WHITE);
                } else {
                    vh.text.setTextColor(Color.parseColor("#2CABFA"));
                }
                vh.text.setText(combo.getName());
                // A tap clears every flag, marks this row and redraws. It also hides the time and
                // price sections, because the form for the new type has to load first.
                vh.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (ComboCityValues type : cityValues) {
                            type.setSelected(false);
                        }
                        chooseCityData.clear();
                        cityValues.get(position).setSelected(true);
                        notifyDataSetChanged();
                        server_time_ll.setVisibility(View.GONE);

                        price_ll.setVisibility(View.GONE);

                    }
                });
                // This runs on every bind of the selected row, not only after a tap. Each redraw
                // of that row sets combotype again and sends another getComboForm.
                if(cityValues.get(position).isSelected()){

                    chooseCityData.add(combo);
                    combotype=combo.getCombotype()+"";
                    getComboForm(cityValues.get(position).getCombotype()+"");


                }


            } else if(type == 1){
                ComboVH vh = (ComboVH) holder;
                // Mode 1 for serverid "100": rows are the split content strings, and their
                // selection lives in isChoosecontent.
                if (serverid.equals("100")){
                    final String data = mContent[position];
                    vh.text.setSelected(isChoosecontent[position]);
                    if (isChoosecontent[position]) {
                        vh.text.setTextColor(Color.WHITE);

                    } else {
                        vh.text.setTextColor(Color.parseColor("#2CABFA"));

                    }
                    vh.text.setText(data);
                    vh.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only the first mContent.length flags are reset, which is all the
                            // positions this grid shows.
                            for (int i=0; i<mContent.length;i++){
                                isChoosecontent[i]=false;
                            }

                            chooseContentData=null;
                            chooseContentData=data;
                            isChoosecontent[position]=true;
                            notifyDataSetChanged();

                        }
                    });
                    // A selected content row chooses the times value (position 0 takes times2, any
                    // other takes times1) and loads the durations into the time grid. setTimeData
                    // preselects the first duration, and binding that duration requests the price.
                    if(isChoosecontent[position]==true){

                        server_time_ll.setVisibility(View.VISIBLE);
                        if(position==0){
                            time=times2;
                        }else {
                            time=times1;
                        }

                        combotimeRVAdapter.setTimeData(mDurationList,2);
                        combotimeRVAdapter.notifyDataSetChanged();
                    }

                }else {
                    // Mode 1 for other services: rows are combo titles, and their selection is
                    // stored on each Combo.
                    final Combo combo = durationList.get(position);
                    vh.text.setSelected(durationList.get(position).isSelected());
                    if (durationList.get(position).isSelected()) {
                        vh.text.setTextColor(Color.WHITE);
                    } else {
                        vh.text.setTextColor(Color.parseColor("#2CABFA"));
                    }
                    vh.text.setText(combo.getComtitle());
                    vh.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            for (Combo type : durationList) {
                                type.setSelected(false);
                            }
                            chooseTimeData.clear();
                            durationList.get(position).setSelected(true);
                            notifyDataSetChanged();
                        }
                    });
                    // The selected title stores Comtitle and Comcontent for booking and shows its
                    // content as the one row of the time grid. Because that grid now has a single
                    // item, the span lookup is rebuilt from this content's length. The price is
                    // then requested by title.
                    if(durationList.get(position).isSelected()){
                        chooseTimeData.add(combo);
                        Comtitle=combo.getComtitle();
                        Comcontent=combo.getComcontent();
                        final String content = durationList.get(position).getComcontent();
                        server_time_ll.setVisibility(View.VISIBLE);
                        combotimeRVAdapter.setContentData(content, 2);
                        // The lookup ignores position since there is one item. Content of 12
                        // characters takes all four spans, 8 takes two, and 5 takes one.
                        t_gridLayoutManager.setSpanSizeLookup( new GridLayoutManager.SpanSizeLookup(){

                            @Override
                            public int getSpanSize(int position) {

                                if(content.length()>6&&content.length()<10){
                                    return 2;
                                }else if(content.length()>=10){
                                    return 4;
                                }

                                return 1;
                            }
                        } );
                        time_rv.setLayoutManager(t_gridLayoutManager);

                        combotimeRVAdapter.notifyDataSetChanged();
                        getOrderDepositeprice(combotype,"","",combo.getComtitle());
                    }
                }

            }else {
                // Mode 2 for serverid "100": rows are durations shown with an hours suffix.
                ComboVH vh = (ComboVH) holder;
                if (serverid.equals("100")){
                    final Combo combo = durationList.get(position);
                    vh.text.setSelected(durationList.get(position).isSelected());
                    if (durationList.get(position).isSelected()) {
                        vh.text.setTextColor(Color.WHITE);
                    } else {
                        vh.text.setTextColor(Color.parseColor("#2CABFA"));
                    }
                    vh.text.setText(combo.getDuration()+"小时");
                    vh.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            for (Combo type : durationList) {
                                type.setSelected(false);
                            }
                            chooseTimeData.clear();
                            durationList.get(position).setSelected(true);
                            notifyDataSetChanged();
                        }
                    });
                    // The selected duration stores duration and requests the price with the type,
                    // the times value and the duration. As in the other modes, every rebind of
                    // this row sends the request again.
                    if(durationList.get(position).isSelected()){
                        chooseTimeData.add(combo);
                        duration=combo.getDuration();
                        getOrderDepositeprice(combotype,time,duration,"");

                    }
                }else {

                    // The single row for other services is always drawn as selected and has no tap
                    // action.
                    vh.text.setSelected(true);
                    vh.text.setTextColor(Color.WHITE);
                    vh.text.setText(mtitlecontent);
                }

            }

        }


        /**
         * Before any setter runs, type is 0 and cityValues is empty, so a fresh adapter lists
         * nothing. The case for a type other than 0 to 2 returns 0.
         */
        @Override
        public int getItemCount() {
            if (type == 0) {
                return cityValues.size();
            } else if (type == 1){
                if(serverid.equals("100")){
                    return mContent.length;
                }else {
                    return durationList.size();
                }

            }else if (type == 2){

                if(serverid.equals("100")){
                    return durationList.size();
                }else {
                    return 1;
                }

            }else{
                return 0;
            }
        }
    }

    /**
     * Holder for combo_item; every mode binds only its R.id.text view.
     */
    private class ComboVH extends RecyclerView.ViewHolder {
        private TextView text;

        public ComboVH(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.text);

        }
    }

    /**
     * Handles three pickers: 100 for the address, 200 for an aunt and 300 for a company. Only a
     * RESULT_OK result changes anything.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 100 && resultCode == RESULT_OK) {
            if (data != null) {
                // Updates the same fields as initAddress and then reloads the banner and the
                // package types, since city may have changed. The content and time sections are
                // hidden so the selection chain starts again from the new types.
                address = (Address) data.getSerializableExtra("place");
                realplace_tv.setVisibility(View.VISIBLE);
                placetitle_tv.setVisibility(View.VISIBLE);
                setaddress_tv.setVisibility(View.GONE);
                addressid = address.getAddressid();
                realplace_tv.setText(address.getAddressdetail());
                placetitle_tv.setText(address.getAddressname());
                fast_state = address.getFast_state();
                lats= Double.parseDouble(address.getLatitude());
                lots=Double.parseDouble(address.getLongitude());
                city = address.getArea();
                getOrderPic();
                getComboBycity();
                setPayEnable();
                server_time_ll.setVisibility(View.GONE);
                packagecontent_ll.setVisibility(View.GONE);

            }
        }
        // Choosing an aunt drops any company. When no aunt comes back, clear() runs and the method
        // returns before setPayEnable, leaving the chooser row empty but visible.
        if (requestCode == 200 && resultCode == RESULT_OK) {
            if (data != null) {
                chooseCompany =null ;
                chooseAunt = (Aunt) data.getSerializableExtra("aunt");
                multiple_tv.setVisibility(View.GONE);
                chooseaunt_ll.setVisibility(View.VISIBLE);
                chooseaunt_ll.removeAllViews();

                if(chooseAunt==null){
                    clear();
                    return;
                }else {
                    ImageViewPlus iv = new ImageViewPlus(this);
                    // LinearLayout.LayoutParams and setMargins take pixels, so the avatar is 75 by
                    // 75 pixels with a 7-pixel left margin on every screen density.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(75, 75);
                    params.setMargins(7, 0, 0, 0);
                    iv.setLayoutParams(params);
                    TextView tv = new TextView(this);
                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    params1.setMargins(7, 0, 0, 0);
                    tv.setLayoutParams(params1);
                    // The avatar is cropped to a circle by GlideCircleTransform, with the default
                    // avatar shown while loading and on error.
                    Glide.with(this)
                            .load(chooseAunt.getAvatarurl())
                            .transform(new GlideCircleTransform(mBaseActivity))
                            .error(R.mipmap.avataurl_default)
                            .placeholder(R.mipmap.avataurl_default)
                            .into(iv);
                    tv.setText(chooseAunt.getName());
                    chooseaunt_ll.addView(iv);
                    chooseaunt_ll.addView(tv);


                }

            }

            setPayEnable();
        }
        // Choosing a company drops any aunt. Only the company logo is shown in the row, with no
        // name.
        if (requestCode == 300 && resultCode == RESULT_OK) {

                    chooseAunt =null ;
                    chooseCompany = (Company) data.getSerializableExtra("company");
                    chooseaunt_ll.removeAllViews();
                    multiple_tv.setVisibility(View.GONE);
                    chooseaunt_ll.setVisibility(View.VISIBLE);
                    ImageViewPlus iv = new ImageViewPlus(this);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(75, 75);
                    params.setMargins(7, 0, 0, 0);
                    iv.setLayoutParams(params);
                    Glide.with(this)
                            .load(chooseCompany.getLogourl())
                            .transform(new GlideCircleTransform(mBaseActivity))
                            .error(R.mipmap.avataurl_default)
                            .placeholder(R.mipmap.avataurl_default)
                            .into(iv);
                    chooseaunt_ll.addView(iv);


            setPayEnable();
        }
    }

    /**
     * Opens the aunt chooser with the current aunt, if any, so it can mark her, along with the
     * coordinates and city. The coordinates come from the address or, if no address is set, from
     * the last fix. With neither, both are still 0.0 and are sent as "0.0". The result returns
     * under request code 200.
     */
    private void switchToServerlist() {
        Intent intent=new Intent(this,NewChooseAuntActivity.class);
        if (chooseAunt!=null){
            intent.putExtra("aunt", chooseAunt);
        }
        intent.putExtra("longitude",lots+""  )
                .putExtra("city",city).putExtra("latitude",lats+"")
                .putExtra("serverid", serverid)
                .putExtra("thirdids",thirdids)
                .putExtra("servertime", (String) null);
        startActivityForResult(intent,200);
    }
}
