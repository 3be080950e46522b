/*
 * Bottom-anchored dialog where the user picks a house-area tile and a service duration before a
 * cleaning order is booked. onCreate builds a rounded white container and binds the
 * ChooseHouseBean and EventProxy. It then fires four independent Retrofit requests, and their
 * callbacks fill the shared houseBeanList and chooseHouseBean in whatever order they return. Tile
 * clicks and the EventProxy buttons change the hour on that bean. nextStep sends the booking
 * request, which needs setBookInfo to have run first, and on success opens SubmitOrderActivity
 * with the order and the choices made here.
 */
package com.fenrotix.uncleserver.new_pay_process;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fenrotix.uncleserver.Common.Constants;
import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.Network.NetService;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.MyToast;
import com.fenrotix.uncleserver.data.model.Address;
import com.fenrotix.uncleserver.data.model.BookOrderInfo;
import com.fenrotix.uncleserver.data.model.ChooseHouseBean;
import com.fenrotix.uncleserver.databinding.DialogChooseHouseAreaBinding;
import com.fenrotix.uncleserver.params.BookingParams;
import com.fenrotix.uncleserver.params.GetHouseAreaParams;
import com.fenrotix.uncleserver.params.GetServerCategoryParams;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.BookResult;
import com.fenrotix.uncleserver.result.BookingPicResult;
import com.fenrotix.uncleserver.result.CategoryTitleResult;
import com.fenrotix.uncleserver.result.HouseAreaResult;
import com.fenrotix.uncleserver.result.ResultHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class ChooseAreaDialog extends AlertDialog {
    /**
     * City used by the requests. getHouseArea and booking fall back to Constants.DEFAULT_CITY when
     * it is null or empty, getOrderDepositeprice does so only when it is null, and getOrderPic
     * uses a fixed city name when it is null.
     */
    private String city;
    /**
     * Backing list shared with myHouseAreaAdapter. A tile's state is 1 when it is selected and 0
     * otherwise, and getServerHourByHouseArea and getHouseTextArea both read that flag.
     */
    private List<HouseAreaResult.HouseSquareBean> houseBeanList = new ArrayList<>();
    /**
     * Category id sent with every request in this dialog, and passed on as the booking's server id
     * and the serverid extra.
     */
    private String categoryid_param;
    MyHouseAreaAdapter myHouseAreaAdapter;
    DialogChooseHouseAreaBinding binding;
    /**
     * Bound model of the dialog, created in initData. The network callbacks and the hour buttons
     * write into it, and it is finally handed to SubmitOrderActivity as an extra.
     */
    ChooseHouseBean chooseHouseBean;
    private CornerFrameLayout layout;
    private Address address;
    private String serverTime;
    private String auntType;
    private String auntids;


    public ChooseAreaDialog(@NonNull Context context, String city, String categoryid) {
        super(context);
        this.city = city;
        this.categoryid_param = categoryid;
    }

    /**
     * What ServerNewCleanActivity chose before this dialog: the address, the visiting time and,
     * when the order is for a given aunt (auntType "1") or company ("2"), its id.
     */
    public void setBookInfo(Address address, String serverTime, String auntType, String auntids) {
        this.address = address;
        this.serverTime = serverTime;
        this.auntType = auntType;
        this.auntids = auntids;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before any content is added, so this call comes
        // ahead of super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        layout = new CornerFrameLayout(getContext());
        layout.setBackgroundColor(Color.WHITE);
        // Rounds the white container with a 20dp radius. This call and the CornerFrameLayout
        // constructor are the reason onCreate requires API 21.
        layout.setViewOutline(CommonUtils.dip2px(getContext(),20),2);
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.dialog_choose_house_area, layout,false);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the content spans the full width and is
        // as tall as the inflated layout.
        FrameLayout.LayoutParams wrap_content = new FrameLayout.LayoutParams(-1, -2);
        wrap_content.gravity = Gravity.CENTER;
        layout.addView(binding.getRoot(),wrap_content);
        setContentView(layout);
        getWindow().setGravity(Gravity.BOTTOM);
        // A fully transparent window background lets the rounded corners of the white container
        // show, instead of a rectangular window behind them.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        getWindow().setLayout(-1,-2);
        // initData has to run before binding.setChooseHouseBean and before any callback arrives,
        // because the click listener, the hour buttons and the response handlers all write into
        // chooseHouseBean.
        initData();
        initRecyview();
        binding.setChooseHouseBean(chooseHouseBean);
        binding.setEventproxy(new EventProxy());
        // These four requests run concurrently and do not depend on each other. Each callback
        // updates only its own fields of chooseHouseBean or the tile list.
        getHouseArea(categoryid_param,city);
        getCategoryTitle(categoryid_param);
        getOrderDepositeprice(categoryid_param,city);
        getOrderPic(city);
    }

    private void initRecyview() {
        myHouseAreaAdapter = new MyHouseAreaAdapter(houseBeanList);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        binding.recyHouseAre.setLayoutManager(gridLayoutManager);
        binding.recyHouseAre.addItemDecoration(new SpaceItemDecoration(0, CommonUtils.dip2px(getContext(),21)));
        binding.recyHouseAre.setAdapter(myHouseAreaAdapter);
        myHouseAreaAdapter.setOnItemOnClickListener(new MyHouseAreaAdapter.OnItemOnClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Keeps exactly one tile selected: the tapped position gets state 1 and every
                // other tile gets 0.
                for (int i = 0; i < houseBeanList.size(); i++) {
                    if(position == i){
                        houseBeanList.get(i).setState(1);
                    }else{
                        houseBeanList.get(i).setState(0);
                    }
                }
                if(chooseHouseBean != null){
                    // A tap replaces any hour set with the plus or minus buttons. For example,
                    // tapping the fourth tile sets the hour to 5 and the text to "5小时".
                    int serverHour = getServerHourByHouseArea();
                    chooseHouseBean.setHour(serverHour);
                    chooseHouseBean.setHour_text(serverHour+"小时");
                }
            }
        });
    }

    private void initData() {
        // Starts at 2 hours, which matches what getServerHourByHouseArea gives for the first tile,
        // the one getHouseArea preselects.
        chooseHouseBean = new ChooseHouseBean();
        chooseHouseBean.setHour(2);
        chooseHouseBean.setHour_text("2小时");

    }

    private void getHouseArea(String categoryid,String city) {
        NetService netService = CommonUtils.buildRetrofit("https://api.homeservice.example/api/",getContext()).create(NetService.class);
        GetHouseAreaParams houseAreaParams = new GetHouseAreaParams();
        houseAreaParams.setCity(TextUtils.isEmpty(city) ? Constants.DEFAULT_CITY : city);
        houseAreaParams.setCategoryid(categoryid);
        houseAreaParams.initAccesskey();
        // The body goes to ResultHandler together with a listener. Only onSuccess parses the
        // result string, here into a HouseAreaResult.
        netService.getHouseArea(CommonUtils.getPostMap(houseAreaParams)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(getContext(), response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        // An empty result string leaves the previous list and the adapter
                        // untouched.
                        if(!CommonUtils.isEmpty(result.getResult())){
                            HouseAreaResult houseAreaResult = new Gson().fromJson(result.getResult(), HouseAreaResult.class);
                            // The list is cleared and refilled rather than reassigned, so the
                            // adapter keeps working on the same list instance it was built with.
                            houseBeanList.clear();
                            houseBeanList.addAll(houseAreaResult.getHouseSquare());
                            if(!houseBeanList.isEmpty()){
                                // Preselects the first tile. The hour is not recomputed because
                                // the first tile's 2 hours already equals the default set in
                                // initData.
                                houseBeanList.get(0).setState(1);
                            }
                            myHouseAreaAdapter.notifyDataSetChanged();
                            binding.executePendingBindings();
                        }
                    }

                    @Override
                    public void onError(String s, String msg) {

                    }

                    @Override
                    public void onNetError() {
                        Toast.makeText(getContext(),"     网络连接失败，请稍后再试     ",Toast.LENGTH_SHORT).show();
                    }
                });
            }
            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                MyToast.makeText(getContext(),"网络连接失败，请稍后再试",Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * 选择服务时间
     */
    public class EventProxy{
        /**
         * Lowers the hour by one, down to a floor of 2. At 2 it only shows a toast; from 3, for
         * example, the bean becomes 2 with the text "2小时".
         */
        public void reduceTime(){
            int hour = chooseHouseBean.getHour();
                if(hour <= 2){
                    Toast.makeText(getContext(),"已经是最小时间了",Toast.LENGTH_LONG).show();
                }else if(hour > 2){
                    hour--;
                    chooseHouseBean.setHour(hour);
                    chooseHouseBean.setHour_text(hour+"小时");
                }
        }
        /**
         * Raises the hour by one, up to a ceiling of 6. At 6 it shows a toast and leaves the bean
         * unchanged.
         */
        public void addTime(){
            Toast.makeText(getContext(),"hhah",Toast.LENGTH_LONG).show();
            int hour = chooseHouseBean.getHour();
            if(hour >= 6){
                Toast.makeText(getContext(),"已经是最大时间了",Toast.LENGTH_LONG).show();
            }else{
                hour++;
                chooseHouseBean.setHour(hour);
                chooseHouseBean.setHour_text(hour+"小时");
            }
        }
        /**
         * Books with the dialog's category id and city. Whatever hour chooseHouseBean holds at
         * this moment is sent as the expected time.
         */
        public void nextStep(){
            booking(categoryid_param,city);
        }
    }


    /**
     * 根据用户选择的面积获取服务时间
     * @return 服务时间
     */
    private int getServerHourByHouseArea() {
        // The selected tile's index maps to 2 to 6 hours, that is, index plus 2 for the first five
        // tiles; for example, index 2 gives 4. If no tile is selected the index stays 0, and a
        // selection at index 5 or later matches no case, so both fall back to the 2-hour default.
        int index = 0;
        int serverDuration = 2; //默认两个小时

        // Takes the first tile with state 1. The click handler leaves at most one tile in that
        // state.
        for (int i = 0; i < houseBeanList.size(); i++) {
            if(houseBeanList.get(i).getState() == 1){
                index = i;
                break;
            }
        }
        switch (index) {
            case 0:
                serverDuration = 2;
                break;
            case 1:
                serverDuration = 3;
                break;
            case 2:
                serverDuration = 4;
                break;
            case 3:
                serverDuration = 5;
                break;
            case 4:
                serverDuration = 6;
                break;
        }
        return serverDuration;
    }



    /**
     * 获取定金金额
     */
    private void getOrderDepositeprice(String categoryid,String city) {
        GetOrderDepositePrice getOrderDepositePrice = CommonUtils.buildRetrofit("https://api.homeservice.example/api/",getContext()).create(GetOrderDepositePrice.class);
        GetServerCategoryParams getServerCategoryParams = new GetServerCategoryParams();
        // Unlike getHouseArea, this replaces only a null city, so an empty string is sent as it
        // is.
        getServerCategoryParams.setCity(null == city ? Constants.DEFAULT_CITY : city);
        getServerCategoryParams.setCategoryid(categoryid);
        getServerCategoryParams.initAccesskey();
        getOrderDepositePrice.getOrderDepositePrice(CommonUtils.getPostMap(getServerCategoryParams)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(getContext(), response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        // The price is read from the serprice field of a BookingPicResult, the
                        // same result type that getOrderPic parses.
                        BookingPicResult bookingPicResult = new Gson().fromJson(result.getResult(), BookingPicResult.class);
                        if(bookingPicResult != null){
                            // Written into the bound bean, so the price appears whenever this
                            // response arrives, before or after the other requests.
                            chooseHouseBean.setPrice(bookingPicResult.getSerprice());
                        }
                    }

                    @Override
                    public void onError(String s, String msg) {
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
     * 服务说明
     */
    private void getCategoryTitle(String categoryid) {
        NetService netService = CommonUtils.buildRetrofit("https://api.homeservice.example/api/",getContext()).create(NetService.class);
        // This request sends only the category id, with no city.
        GetServerCategoryParams getServerCategoryParams = new GetServerCategoryParams();
        getServerCategoryParams.setCategoryid(categoryid);
        getServerCategoryParams.initAccesskey();
        netService.getCategoryTitle(CommonUtils.getPostMap(getServerCategoryParams)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(getContext(), response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        CategoryTitleResult categoryTitleResult = new Gson().fromJson(result.getResult(), CategoryTitleResult.class);
                        if(categoryTitleResult != null){
                            // Title, title detail and content become the image title, image text
                            // and description of the bound bean. The image title is later passed
                            // on as the categoryTitle extra.
                            chooseHouseBean.setImg_title(categoryTitleResult.getTitle());
                            chooseHouseBean.setImg_content(categoryTitleResult.getTitle_detail());
                            chooseHouseBean.setDesc(categoryTitleResult.getContent());
                        }
                    }
                    @Override
                    public void onError(String s, String msg) {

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
     * 获取服务的图片
     */
    private void getOrderPic(String city) {
        GetOrderPic getOrderPic = CommonUtils.buildRetrofit("https://api.homeservice.example/api/",getContext()).create(GetOrderPic.class);
        GetServerCategoryParams getOrderPicParams = new GetServerCategoryParams();
        // When city is null, a fixed city name is sent here rather than Constants.DEFAULT_CITY as
        // in the other requests.
        getOrderPicParams.setCity(null == city ? "诸暨市" : city);
        getOrderPicParams.setCategoryid(categoryid_param);
        getOrderPicParams.initAccesskey();
        getOrderPic.getOrderPic(CommonUtils.getPostMap(getOrderPicParams)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(getContext(), response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        BookingPicResult pictureUrl = new Gson().fromJson(result.getResult(), BookingPicResult.class);
                        if(categoryid_param.equals("1")){
                            // The picture URL is stored on the bean and later passed on as the
                            // orderImg extra.
                            chooseHouseBean.setImgUrl(pictureUrl.getPicUrl());
                        }else{
                            chooseHouseBean.setImgUrl(pictureUrl.getPicUrl());
                        }
                    }

                    @Override
                    public void onError(String s, String msg) {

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
     * 预定订单
     * @param serverId 服务的id
     * @param city 城市
     */
    private void booking(final String serverId, String city) {
        Booking booking = CommonUtils.buildRetrofit("https://api.homeservice.example/api/",getContext()).create(Booking.class);
        BookingParams bookingParams = new BookingParams();
        bookingParams.setCity(TextUtils.isEmpty(city) ? Constants.DEFAULT_CITY : city);
        // Reads the current user's id from MyApplication.mUserInfo, which has to be set by the
        // time nextStep is pressed.
        bookingParams.setUserid(MyApplication.mUserInfo.getUserid()+"");
        bookingParams.setServerid(serverId);
        bookingParams.setApp_type("1");
        // address and serverTime come from setBookInfo. If that was never called, address is null
        // and this line throws.
        bookingParams.setAddressid(address.getAddressid());
        bookingParams.setServer_time(serverTime);
        // As in the other booking screens: book_type "2" when no aunt or company is chosen.
        if (CommonUtils.isEmpty(auntids)) {
            bookingParams.setBook_type("2");
        } else {
            bookingParams.setBook_type("1");
            bookingParams.setAunt_type(auntType);
            bookingParams.setAuntids(auntids);
        }
        // Expected duration in hours as a string; for example, "4" after picking the third tile
        // with no button presses since.
        bookingParams.setExpect_time("" + chooseHouseBean.getHour());
        bookingParams.initAccesskey();
        booking.booking(CommonUtils.getPostMap(bookingParams)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(getContext(), response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        BookResult bookResult = new Gson().fromJson(result.getResult(), BookResult.class);
                        // The BookResult's order info is forwarded unchanged to the next screen.
                        BookOrderInfo orderInfo = bookResult.getOrderInfo();
                        // Records the selected area text and the visiting time on the bean before
                        // it goes into the intent, so SubmitOrderActivity receives them along with
                        // the rest of the choices.
                        chooseHouseBean.setChooseHouseArea(getHouseTextArea());
                        chooseHouseBean.setGo_door_time(serverTime);
                        getContext().startActivity(new Intent(getContext(),SubmitOrderActivity.class)
                                .putExtra("orderInfo",orderInfo)
                                .putExtra("serverid",serverId)
                                .putExtra("chooseHouseBean",chooseHouseBean)
                                .putExtra("address",address)
                                .putExtra("houseArea",getHouseTextArea())
                                .putExtra("categoryTitle",chooseHouseBean.getImg_title())
                                .putExtra("orderImg",chooseHouseBean.getImgUrl())
                        );
                    }

                    @Override
                    public void onError(String s, String msg) {

                    }

                    @Override
                    public void onNetError() {
                        // onNetError and onFailure show the same toast, while onError shows
                        // nothing.
                        MyToast.makeText(getContext(),"网络连接失败，请稍后再试",Toast.LENGTH_SHORT).show();

                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                MyToast.makeText(getContext(),"网络连接失败，请稍后再试",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Returns the square text of the selected tile. Returns "" when the list is empty or no tile
     * has state 1, for example if booking finishes before the area list has loaded.
     */
    private String getHouseTextArea() {
        if(houseBeanList.size() > 0){
            for (int i = 0; i < houseBeanList.size(); i++) {
                if(houseBeanList.get(i).getState() == 1){
                    return houseBeanList.get(i).getSquare();
                }
            }
        }
        return "";
    }


    /**
     * Retrofit endpoints private to this dialog. Each posts the params map as form-encoded fields
     * to a path relative to the base URL given to CommonUtils.buildRetrofit.
     */
    private interface GetOrderDepositePrice {
        @FormUrlEncoded
        @POST("order/getPrice")
        Call<BaseResult> getOrderDepositePrice(@FieldMap Map<String,Object> map);
    }

    private interface GetOrderPic {
        @FormUrlEncoded
        @POST("order/getOrderPic")
        Call<BaseResult> getOrderPic(@FieldMap Map<String,Object> map);
    }


    private interface Booking {
        @FormUrlEncoded
        @POST("order/booking")
        Call<BaseResult> booking(@FieldMap Map<String, Object> map);
    }
}
