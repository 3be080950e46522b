/*
 * Lets a user upgrade the package of an existing order through a chain of form-encoded POST
 * requests, each started by the result of the one before. The order details response fills the
 * current-order panel and stores the city, category and original values, then the city combo
 * request fills the package-type grid. Binding the selected type requests the content and duration
 * options, binding the selected content row loads the duration grid, and binding the selected
 * duration requests a price. One adapter class serves all three grids in a mode chosen by its type
 * field, and its bind code writes the chosen combotype, time and duration back into activity
 * fields. The pay button books with those fields and opens the payment screen.
 */
package com.fenrotix.uncleserver.view.Order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.MyToast;
import com.fenrotix.uncleserver.data.model.BookOrderInfo;
import com.fenrotix.uncleserver.data.model.Combo;
import com.fenrotix.uncleserver.data.model.ComboCityValues;
import com.fenrotix.uncleserver.params.BookingParams;
import com.fenrotix.uncleserver.params.GetComboByCityParam;
import com.fenrotix.uncleserver.params.GetComboFormParam;
import com.fenrotix.uncleserver.params.GetServerCategoryParams;
import com.fenrotix.uncleserver.params.PayOrderParams;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.BookResult;
import com.fenrotix.uncleserver.result.BookingPicResult;
import com.fenrotix.uncleserver.result.GetComBoResult;
import com.fenrotix.uncleserver.result.GetComboFormResult;
import com.fenrotix.uncleserver.result.OrderDetailResult;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

//升级页面
public class UpgradesActivity extends BaseActivity {
    private FrameLayout back;//返回键
    private TextView combotype_tv;//套餐类型
    private TextView combocontent_tv;//套餐内容
    private TextView server_time_tv;//服务时长
    private TextView balance_tv;//尾款
    private TextView myprice_tv;//价格
    private RecyclerView type_rv;//服务套餐类型
    private RecyclerView content_rv;//服务套餐内容
    private RecyclerView time_rv;//时长
    private LinearLayout packagetype_ll;//服务套餐类型标签
    private LinearLayout packagecontent_ll;//包钟数套餐内容标签
    private LinearLayout server_time_ll;//服务时长标签
    private LinearLayout price_ll;//价格标签
    /**
     * Three instances of the same adapter class; each is switched into type, content or duration
     * mode by the setter the activity calls on it.
     */
    private ComboRVAdapter typeRVAdapter;
    private ComboRVAdapter contentRVAdapter;
    private ComboRVAdapter timeRVAdapter;
    private TextView tv_pay;

    /**
     * Read from the launching intent; sent with the order details and combo form requests and
     * passed on to the payment screen.
     */
    private String orderid;
    /**
     * Taken from the order details response and sent back unchanged when booking.
     */
    private String addressid;
    /**
     * Set from the order details response, or to the default city name when that field is empty;
     * every later request sends it.
     */
    private String city;//城市
    /**
     * Written whenever the selected type row is bound; read by the price request, its
     * stale-response check and the booking request.
     */
    private String combotype;//服务套餐类型
    /**
     * Filled by the combo form response; the selected content row at position 0 copies times2 into
     * time, and any other position copies times1.
     */
    private String times1;//钟点数
    private String times2;//钟点数
    /**
     * The same array is handed to the content adapter, so the content span lookup and the adapter
     * index identical entries.
     */
    private String[] mContent;//套餐内容
    /**
     * Replaced by the city combo response and shared with the type adapter, which stores its
     * selection flags on these same objects.
     */
    private List<ComboCityValues> comboCityValuesList;//服务套餐类型数据
    private List<Combo> mDurationList;//服务时长数据
    /**
     * The chosen count, sent as times in the price request and as total degree when booking.
     */
    private String time;//钟点数
    /**
     * Original order duration, sent with every combo form request; duration below holds the new
     * choice instead.
     */
    private String Duration;//原订单的服务时长
    private String serverid;//服务类别id
    private String Times;//原订单的钟点数
    private String OldCombotype;//原订单的套餐类型
    private String duration;//服务时长
    /**
     * Price from the last response that matched the current selection; the pay button needs it and
     * the payment screen receives it.
     */
    private String ComboPrice;//套餐价格
    /**
     * initViews sends orderid in its first request, so this must have run before initViews does.
     */
    @Override
    protected void getIntentData() {
        super.getIntentData();
        orderid = getIntent().getStringExtra("orderid");
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        // The layout must be set before the findViewById calls, or each of them would return null.
        setContentView(R.layout.activity_upgrades);
        combotype_tv = (TextView) findViewById(R.id.combotype_tv);
        combocontent_tv = (TextView) findViewById(R.id.combo_content_tv);
        server_time_tv = (TextView) findViewById(R.id.server_time_tv);
        balance_tv = (TextView) findViewById(R.id.balance_tv);
        type_rv = (RecyclerView) findViewById(R.id.type_rv);
        content_rv = (RecyclerView) findViewById(R.id.content_rv);
        time_rv = (RecyclerView) findViewById(R.id.time_rv);
        packagetype_ll = (LinearLayout) findViewById(R.id.package_type_ll);
        packagecontent_ll = (LinearLayout) findViewById(R.id.package_content_ll);
        server_time_ll = (LinearLayout) findViewById(R.id.server_time_ll);
        price_ll = (LinearLayout) findViewById(R.id.price_ll);
        myprice_tv = (TextView) findViewById(R.id.tv_price);
        tv_pay = (TextView) findViewById(R.id.tv_pay);
        back = (FrameLayout) findViewById(R.id.back);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Both lists are later replaced wholesale by responses; they are created here so the
        // fields are never null before then.
        comboCityValuesList = new ArrayList<>();
        mDurationList = new ArrayList<>();
        //服务套餐类型
        typeRVAdapter = new ComboRVAdapter();
        // Four columns; a label longer than six characters takes two. Example: a seven-character
        // name spans 2 of the 4 columns, so two such names fill a row.
        final GridLayoutManager manager = new GridLayoutManager(this, 4);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int span = 1;
                String label = comboCityValuesList.get(position).getName();
                if (label.length() > 6)
                    span = 2;
                return span;
            }
        });
        type_rv.setLayoutManager(manager);
        type_rv.setAdapter(typeRVAdapter);
        contentRVAdapter = new ComboRVAdapter();
        //服务套餐内容（包钟）
        final GridLayoutManager manager1 = new GridLayoutManager(this, 4);
        manager1.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int span = 1;
                // Reads the activity's mContent, which getComboForm assigns and passes to the
                // content adapter, so both index the same array.
                String label = mContent[position];
                if (label.length() > 6)
                    span = 2;
                return span;
            }
        });
        content_rv.setLayoutManager(manager1);
        content_rv.setAdapter(contentRVAdapter);

        //服务时长
        timeRVAdapter = new ComboRVAdapter();
        final GridLayoutManager manager2 = new GridLayoutManager(this, 4);
        manager2.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int span = 1;
                // Measures the same text the duration row shows. Example: a duration of 10 gives a
                // four-character label and one span, while a five-character duration gives seven
                // and two spans.
                String label = mDurationList.get(position).getDuration()+"小时";
                if (label.length() > 6)
                    span = 2;
                return span;
            }
        });

        time_rv.setLayoutManager(manager2);
        time_rv.setAdapter(timeRVAdapter);
        // Only the type grid shows at first; the content, duration and price labels become visible
        // as each step's data arrives.
        price_ll.setVisibility(View.GONE);
        packagecontent_ll.setVisibility(View.GONE);
        server_time_ll.setVisibility(View.GONE);
        // Starts the request chain; every later grid and price depends on what this response
        // stores.
        getOrderCombo();
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        tv_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Books with whatever combotype, time and duration the selection chain last
                // stored. Each is null until its step has run, so nothing is sent before then.
                if (combotype == null || time == null || duration == null || ComboPrice == null) {
                    return;
                }
                // This click is the only caller of booking, and it always sends up type "1".
                booking("1");
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 升级预约接口
     */
    private void booking(String up_type) {
        // A Retrofit client is built for each request from the shared base URL; the Booking
        // interface below supplies the path.
        Booking getinformationClassfi = CommonUtils.buildRetrofit("https://www.service-host.example/api/", mBaseActivity).create(Booking.class);
        BookingParams params = new BookingParams();
        // mUserInfo must be non-null here, since getUserid is called on it directly.
        params.setUserid(MyApplication.mUserInfo.getUserid() + "");
        params.setServerid(serverid);
        params.setAddressid(addressid);
        params.setBook_type("1");
        params.setApp_type("1");
        // The new selection goes out as order type, the chosen count as total degree, and the
        // chosen duration as duration.
        params.setOrder_type(combotype);
        params.setTotal_degree(time);//钟点数
        params.setDuration(duration);//服务时长
        params.setUp_type(up_type);
        // Runs after every field has been set and before the params are turned into the form map.
        params.initAccesskey();

        // The params object becomes a map whose entries Retrofit sends as the request's form
        // fields.
        Map<String, Object> map = CommonUtils.getPostMap(params);
        Call<BaseResult> result = getinformationClassfi.booking(map);
        result.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                // Retrofit's body() is null when the HTTP status is not successful; the handler
                // receives it in either case.
                ResultHandler.Handle(UpgradesActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult data) {
                        Gson gson = new Gson();
                        // The payload is parsed a second time with Gson, into the booking result
                        // that carries the new order info.
                        BookResult bookmodel = gson.fromJson(data.getResult(), BookResult.class);
                        BookOrderInfo orderInfo = bookmodel.getOrderInfo();
                        // Passes the stored price, the original order id, the category and the
                        // temp id from the booking; concatenation with an empty string turns the
                        // temp id into text.
                        startActivity(new Intent(UpgradesActivity.this, PayCostActivity.class)
                                .putExtra("serprice", ComboPrice)
                                .putExtra("orderid", orderid)
                                .putExtra("categoryid", serverid)
                                .putExtra("tempid", orderInfo.getTempid() + ""));
                        // Closes this screen so that returning from payment does not show the
                        // upgrade form again.
                        finish();
                    }

                    @Override
                    public void onError(String errorCode, String message) {

                    }

                    @Override
                    public void onNetError() {
                        MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                // A transport failure, such as no connection, shows the same message as the
                // handler's network error.
                MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * 获取订单套餐详情接口
     */
    private void getOrderCombo() {
        GetOrderCombo getinformationClassfi = CommonUtils.buildRetrofit("https://www.service-host.example/api/", this).create(GetOrderCombo.class);
        PayOrderParams params = new PayOrderParams();
        params.setOrderid(orderid);
        params.setUserid(MyApplication.getInstance().mUserInfo.getUserid() + "");
        params.initAccesskey();
        Map<String, Object> map = CommonUtils.getPostMap(params);
        Call<BaseResult> result = getinformationClassfi.getOrderCombo(map);
        result.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(UpgradesActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult data) {
                        Gson gson = new Gson();
                        OrderDetailResult payOrderResult = gson.fromJson(data.getResult(), OrderDetailResult.class);
                        // Each text view is filled only when its field is non-empty, so an empty
                        // field leaves the layout's own text in place.
                        if (!CommonUtils.isEmpty(payOrderResult.getOrderInfo().getOrdertype())) {
                            combotype_tv.setText(payOrderResult.getOrderInfo().getOrdertype());
                        }
                        if (!CommonUtils.isEmpty(payOrderResult.getOrderInfo().getDuration())) {
                            // The duration is shown with the hour suffix appended, e.g. "2"
                            // becomes 2 followed by the suffix.
                            server_time_tv.setText(payOrderResult.getOrderInfo().getDuration() + "小时");
                        }
                        if (!CommonUtils.isEmpty(payOrderResult.getOrderInfo().getCombostr())) {
                            combocontent_tv.setText(payOrderResult.getOrderInfo().getCombostr());
                        }
                        if (!CommonUtils.isEmpty(payOrderResult.getOrderInfo().getBalance())) {
                            balance_tv.setText(payOrderResult.getOrderInfo().getBalance());
                        }
                        if (!CommonUtils.isEmpty(payOrderResult.getOrderInfo().getCity())) {
                            city = payOrderResult.getOrderInfo().getCity();
                        } else {
                            // The same default city name is used as the fallback in every later
                            // request.
                            city = "诸暨市";
                        }
                        // Concatenation with an empty string turns these values into the strings
                        // the later params take.
                        addressid = payOrderResult.getOrderInfo().getAddressid() + "";
                        serverid = payOrderResult.getOrderInfo().getCategoryid() + "";
                        Times = payOrderResult.getOrderInfo().getTimes() + "";
                        // These three hold the original order's values; getComboForm sends them
                        // with each content request, whatever type is picked.
                        Duration = payOrderResult.getOrderInfo().getDuration();
                        OldCombotype = payOrderResult.getOrderInfo().getOrder_type() + "";
                        // Passes the city field, so an empty city from the order uses the same
                        // default as the later requests.
                        getComboBycity(city, payOrderResult.getOrderInfo().getOrder_type() + "",
                                payOrderResult.getOrderInfo().getDuration(), payOrderResult.getOrderInfo().getTimes() + "");
                    }

                    @Override
                    public void onError(String errorCode, String message) {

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
     * 获取套餐价格
     */
    private void getOrderDepositeprice(final String combotype, final String time, final String duration) {
        // The arguments are final copies of the selection at call time; onSuccess compares them
        // with the live fields.
        GetOrderDepositePrice getinformationClassfi = CommonUtils.buildRetrofit("https://www.service-host.example/api/", this).create(GetOrderDepositePrice.class);
        GetServerCategoryParams params = new GetServerCategoryParams();
        // city is normally set by getOrderCombo before the chain reaches here; the fallback
        // matches the one used there.
        params.setCity(city == null ? "诸暨市" : city);
        params.setCategoryid(serverid);
        params.setCombotype(combotype);
        params.setTimes(time);
        params.setDuration(duration);
        params.initAccesskey();
        Map<String, Object> map = CommonUtils.getPostMap(params);
        Call<BaseResult> result = getinformationClassfi.getOrderDepositePrice(map);
        result.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(UpgradesActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult data) {
                        // A response for an earlier selection is ignored.
                        if (!TextUtils.equals(combotype, UpgradesActivity.this.combotype)
                                || !TextUtils.equals(time, UpgradesActivity.this.time)
                                || !TextUtils.equals(duration, UpgradesActivity.this.duration)) {
                            return;
                        }
                        Gson gson = new Gson();
                        BookingPicResult bookingPicResult = gson.fromJson(data.getResult(), BookingPicResult.class);
                        // Example: a price of 298 is shown as "¥ 298".
                        myprice_tv.setText("¥ " + bookingPicResult.getSerprice());
                        // Stored only for a matching response, so the pay button check and the
                        // payment screen see the price for the current selection.
                        ComboPrice = bookingPicResult.getSerprice();
                        price_ll.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public void onError(String errorCode, String message) {

                    }

                    // Unlike the other requests, a failed price request shows no message and
                    // leaves the price label as it was.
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
     * 获取城市对应的套餐信息接口
     */
    private void getComboBycity(String cityname, String combotype, String duration, String time) {
        GetComBoByCity getinformationClassfi = CommonUtils.buildRetrofit("https://www.service-host.example/api/", this).create(GetComBoByCity.class);
        GetComboByCityParam params = new GetComboByCityParam();
        // combotype, duration and time passed here are the original order's values, not a new
        // selection.
        params.setCity(cityname == null ? "诸暨市" : cityname);
        params.setCategoryid(serverid);
        params.setCombotype(combotype);
        params.setDuration(duration);
        params.setTimes(time);
        params.initAccesskey();
        Map<String, Object> map = CommonUtils.getPostMap(params);
        Call<BaseResult> result = getinformationClassfi.getComboByCity(map);
        result.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(UpgradesActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult data) {
                        Gson gson = new Gson();
                        GetComBoResult result = gson.fromJson(data.getResult(), GetComBoResult.class);
                        // Replaces the field with the response's list; the type span lookup then
                        // measures the names in this new list.
                        comboCityValuesList = result.getCombocityList();
                        // setComboData marks the first type selected, so binding that row triggers
                        // getComboForm. An empty list shows no types.
                        typeRVAdapter.setComboData(comboCityValuesList, 0);
                        typeRVAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(String errorCode, String message) {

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
     * 获取套餐列表信息接口
     */
    private void getComboForm(final String combotype) {
        GetComboForm getinformationClassfi = CommonUtils.buildRetrofit("https://www.service-host.example/api/", this).create(GetComboForm.class);
        GetComboFormParam params = new GetComboFormParam();
        // Sends the newly picked combotype together with the original order's type, times,
        // duration and order id.
        params.setCity(city == null ? "诸暨市" : city);
        params.setCategoryid(serverid);
        params.setCombotype(combotype);
        params.setOldcombotype(OldCombotype);
        params.setTimes(Times);
        params.setDuration(Duration);
        params.setOrderid(orderid);
        params.initAccesskey();
        Map<String, Object> map = CommonUtils.getPostMap(params);
        Call<BaseResult> result = getinformationClassfi.getComboForm(map);
        result.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(UpgradesActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult data) {
                        Gson gson = new Gson();
                        GetComboFormResult result = gson.fromJson(data.getResult(), GetComboFormResult.class);
                        // Held in the activity field; the duration grid receives it only when a
                        // selected content row is bound.
                        mDurationList = result.getDurationList();
                        // Content is one semicolon-separated string. The adapter keeps one
                        // selection flag per part.
                        mContent = result.getContent().split(";");
                        // Both are read later by the content bind, which picks one of them by row
                        // position.
                        times1 = result.getTimes1();
                        times2 = result.getTimes2();
                        packagecontent_ll.setVisibility(View.VISIBLE);
                        //包钟
                        contentRVAdapter.setContentData(mContent, 1);
                        contentRVAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(String errorCode, String message) {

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
     * Each private interface declares one form-encoded POST whose fields come from the map built
     * out of a params object; the paths are relative to the base URL passed to buildRetrofit.
     */
    private interface GetOrderCombo {
        @FormUrlEncoded
        @POST("order/upGrade")
        Call<BaseResult> getOrderCombo(@FieldMap Map<String, Object> map);
    }

    private interface GetOrderDepositePrice {
        @FormUrlEncoded
        @POST("order/getPrice")
        Call<BaseResult> getOrderDepositePrice(@FieldMap Map<String, Object> map);
    }

    private interface GetComBoByCity {
        @FormUrlEncoded
        @POST("order/getComboBycity")
        Call<BaseResult> getComboByCity(@FieldMap Map<String, Object> map);
    }

    private interface GetComboForm {
        @FormUrlEncoded
        @POST("order/getComboform")
        Call<BaseResult> getComboForm(@FieldMap Map<String, Object> map);
    }

    private interface Booking {
        @FormUrlEncoded
        @POST("order/booking")
        Call<BaseResult> booking(@FieldMap Map<String, Object> map);
    }
    /**
     * Holds the single text view of the combo item layout, used for rows in all three modes.
     */
    private class ComboVH extends RecyclerView.ViewHolder {
        private TextView text;

        private ComboVH(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.text);

        }
    }

    /**
     * Mode 0 shows package types from cityValues, mode 1 shows content strings from mContent with
     * flags in isChoosecontent, and mode 2 shows durations from durationList. Binding the selected
     * row in any mode writes to the activity and starts the next step, so each bind of that row,
     * including rebinds after notifyDataSetChanged, repeats that step.
     */
    class ComboRVAdapter extends RecyclerView.Adapter {
        private List<ComboCityValues> cityValues = new ArrayList<>();
        private List<Combo> durationList = new ArrayList<>();
        private String[] mContent;
        private List<ComboCityValues> chooseCityData = new ArrayList<>();
        private List<Combo> chooseTimeData = new ArrayList<>();
        private String chooseContentData;
        /**
         * Starts with five slots and grows in setContentData when the content has more entries.
         */
        private boolean[] isChoosecontent = new boolean[5];

        /**
         * Starts in mode 0; each setter switches it, and getItemCount returns 0 for any value
         * other than 0, 1 or 2.
         */
        private int type = 0;

        public ComboRVAdapter() {
        }

        /**
         * All three branches inflate the same layout, so the mode makes no difference to the
         * holder that is created.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (type == 0) {
                @SuppressLint("InflateParams") View BillView = mBaseActivity.getLayoutInflater()
                        .inflate(R.layout.combo_item, parent, false);
                return new ComboVH(BillView);
            } else if (type == 1) {
                @SuppressLint("InflateParams") View BillView = mBaseActivity.getLayoutInflater()
                        .inflate(R.layout.combo_item, parent, false);
                return new ComboVH(BillView);
            }
            @SuppressLint("InflateParams") View BillView = mBaseActivity.getLayoutInflater()
                    .inflate(R.layout.combo_item, parent, false);
            return new ComboVH(BillView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (type == 0) {
                final ComboVH ComboVH = (ComboVH) holder;
                final ComboCityValues data = cityValues.get(position);
                // The selected state drives both setSelected and the text color: white when
                // selected, the fixed accent color otherwise.
                ComboVH.text.setSelected(cityValues.get(position).isSelected());
                if (cityValues.get(position).isSelected()) {
                    ComboVH.text.setTextColor(Color.WHITE);
                } else {
                    ComboVH.text.setTextColor(Color.parseColor("#2CABFA"));
                }
                ComboVH.text.setText(data.getName());
                // A click only moves the selection and hides the later labels; the request for the
                // new type is sent by the rebind below, when the newly selected row is bound.
                ComboVH.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        for (ComboCityValues valuesData : cityValues) {
                            valuesData.setSelected(false);
                        }
                        chooseCityData.clear();
                        cityValues.get(position).setSelected(true);
                        // Rebinds every row, which is what lets the selected-row block below run
                        // for the new choice.
                        notifyDataSetChanged();
                        //标签消失
                        server_time_ll.setVisibility(View.GONE);
                        price_ll.setVisibility(View.GONE);
                    }
                });
                // Runs on every bind of the selected row, so scrolling that row back into view
                // sends getComboForm again.
                if (cityValues.get(position).isSelected()) {
                    chooseCityData.add(data);
                    combotype = data.getCombotype() + "";
                    getComboForm(cityValues.get(position).getCombotype() + "");
                }
            } else if (type == 1) {
                final ComboVH ComboVH = (ComboVH) holder;
                // Inside the adapter mContent is the adapter's own field, set by setContentData.
                final String data = mContent[position];
                ComboVH.text.setSelected(isChoosecontent[position]);
                if (isChoosecontent[position]) {
                    ComboVH.text.setTextColor(Color.WHITE);
                } else {
                    ComboVH.text.setTextColor(Color.parseColor("#2CABFA"));
                }
                ComboVH.text.setText(data);
                ComboVH.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clears flags only up to the content length; slots past it are never
                        // shown, since getItemCount returns mContent.length.
                        for (int i = 0; i < mContent.length; i++) {
                            isChoosecontent[i] = false;
                        }
                        chooseContentData = null;
                        chooseContentData = data;
                        isChoosecontent[position] = true;
                        notifyDataSetChanged();
                    }
                });
                // The selected content row sets time and passes mDurationList to the duration
                // grid. Example: with content "A;B" and B selected, position 1 gives time =
                // times1, while A would give times2.
                if (isChoosecontent[position]) {
                    server_time_ll.setVisibility(View.VISIBLE);
                    if (position == 0) {
                        time = times2;
                    } else {
                        time = times1;
                    }
                    // setTimeData clears every duration flag and selects the first, so each rebind
                    // of this row returns the duration grid to its first entry.
                    timeRVAdapter.setTimeData(mDurationList, 2);
                    timeRVAdapter.notifyDataSetChanged();
                }
            } else {
                final ComboVH ComboVH = (ComboVH) holder;
                final Combo data = durationList.get(position);
                ComboVH.text.setSelected(durationList.get(position).isSelected());
                if (durationList.get(position).isSelected()) {
                    ComboVH.text.setTextColor(Color.WHITE);
                } else {
                    ComboVH.text.setTextColor(Color.parseColor("#2CABFA"));
                }
                // Appends the hour suffix, matching the text the duration span lookup measures.
                ComboVH.text.setText(data.getDuration() + "小时");
                ComboVH.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Exactly one duration is left selected, and the rebind below sends the
                        // price request for it.
                        for (Combo timedta : durationList) {
                            timedta.setSelected(false);
                        }
                        chooseTimeData.clear();
                        durationList.get(position).setSelected(true);
                        notifyDataSetChanged();
                    }
                });
                // Stores duration and requests the price with the current combotype and time; this
                // repeats on each bind of the row, and the stale check in getOrderDepositeprice
                // drops replies for earlier picks.
                if (durationList.get(position).isSelected()) {
                    chooseTimeData.add(data);
                    duration = data.getDuration();
                    getOrderDepositeprice(combotype, time, duration);
                }
            }
        }


        /**
         * An empty list shows no rows. Marking the first item selected is what starts the next
         * step once it is bound.
         */
        public void setComboData(List<ComboCityValues> values, int flg) {
            // Keeps the caller's list, so the activity field and this adapter share the same
            // objects and their selection flags.
            cityValues = values;
            type = flg;
            if (!cityValues.isEmpty()) {
                cityValues.get(0).setSelected(true);
            }

        }

        /**
         * Only the first Content.length flags are cleared, and the first item is then selected.
         * Content must have at least one entry.
         */
        public void setContentData(String[] Content, int flg) {
            // The same array the activity holds, so the content span lookup and this adapter stay
            // in step.
            mContent = Content;
            type = flg;
            // Example: six entries replace the five-slot array with a new six-slot one, while
            // three entries reuse it and clear only slots 0 to 2.
            if (Content.length > isChoosecontent.length) {
                isChoosecontent = new boolean[Content.length];
            }
            for (int i = 0; i < Content.length; i++) {
                isChoosecontent[i] = false;
            }
            isChoosecontent[0] = true;

        }

        /**
         * Requires a non-empty list. It clears every flag and then marks the first item selected.
         */
        public void setTimeData(List<Combo> values, int flg) {
            // Shares the caller's list; clearing every flag first drops any earlier pick before
            // the first entry is selected.
            durationList = values;
            type = flg;
            for (Combo timedta : durationList) {
                timedta.setSelected(false);
            }
            durationList.get(0).setSelected(true);
        }

        /**
         * Counts from the data of the current mode; mode 1 reads mContent, which setContentData
         * assigns before switching to that mode.
         */
        @Override
        public int getItemCount() {
            if (type == 0) {
                return cityValues.size();
            } else if (type == 1) {
                return mContent.length;
            } else if (type == 2) {
                return durationList.size();
            }
            return 0;
        }
    }
}
