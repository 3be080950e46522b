/*
 * Shows a read-only summary of a booking held in a `BookOrderInfo` passed through the intent, then
 * runs the deposit payment for it. `getIntentData`, `findViews`, `initViews` and `addListeners`
 * are overrides called by `BaseActivity`; `initViews` shows or hides each row depending on the
 * category id held in `serverid` and on which order fields are present. Tapping the pay button
 * opens the order-package `PayActivity` for a result. That result's `type` drives `order()`, which
 * posts the order and then hands off to Alipay on a worker thread or to the WeChat SDK. The static
 * `orderid` field links the post response to the result dialogs shown from `mHandler` and
 * `onResume`.
 */
package com.fenrotix.uncleserver.view.Service;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.fenrotix.uncleserver.Adapter.ServePeopleAdapter;
import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.MyListView;
import com.fenrotix.uncleserver.Utils.MyToast;
import com.fenrotix.uncleserver.data.model.BookOrderInfo;
import com.fenrotix.uncleserver.data.model.PayInfo;
import com.fenrotix.uncleserver.data.model.ServePeople;
import com.fenrotix.uncleserver.params.OrderParams;
import com.fenrotix.uncleserver.pay.AliPayResult;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.GetPayResult;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.view.Company.CompanyDetailActivity;
import com.fenrotix.uncleserver.view.Dialog.LoadingDialog;
import com.fenrotix.uncleserver.view.Dialog.PayResultDialog;
import com.fenrotix.uncleserver.view.aunt.AuntDetailActivity;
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

/**
 * Inner list adapters render the parsed `third_json` entries. `ThirdBean` is the Gson target type
 * for those entries, and `NameViewHolder` caches the one text view of each row.
 */
public class PayActivity extends BaseActivity {
    private TextView servername_tv;
    private TextView address_tv;
    private TextView expect_time_tv;
    private TextView server_time_tv;
    private TextView pay_tv;
    private FrameLayout back;
    private LinearLayout expect_time_ll;
    private LinearLayout day_time_ll;
    private TextView day_time_tv;
    private LinearLayout book_ll;
    private TextView book_tv;
    private TextView need_tv;
    private LinearLayout need_ll;
    private LinearLayout tip_price_ll;
    private TextView tip_price_tv;
    private LinearLayout aunt_ll;
    private LinearLayout name_ll;
    private LinearLayout order_type_ll;
    private TextView order_type_tv;
    private TextView type_tv;
    private MyListView servepeople_lv;
    private RelativeLayout old_obj_rl;
    private TextView old_obj_tv;
    private TextView reason_mark;
    private TextView time_service;
    private TextView reason_mark_tv;
    private LinearLayout reason_mark_ll;
    private ServePeopleAdapter servePeopleAdapter;
    /**
     * Parsed from the order's `order_type` string in `getIntentData`. It keeps the default 0 when
     * that string is null, so the 14–18 unit switch then shows the month unit.
     */
    private int order_type;
    private LinearLayout foodselect_ll;
    private TextView foodselect_tv;
    private LinearLayout price_ll;
    private TextView price_tv;
    private LinearLayout ll_aunt_count;
    private TextView tv_aunt_count;
    private LinearLayout Thing_count;

    /**
     * Used as `Message.what` by the Alipay worker thread, so `mHandler` can tell its message apart
     * from others.
     */
    private static final int SDK_PAY_FLAG = 1;
    private BookOrderInfo orderInfo;
    private TextView price_type_tv;
    /**
     * Holds the category id as a string, so `initViews` can switch on it. It is set from
     * `getCategoryid()` concatenated with "" (for example 16 becomes "16").
     */
    private String serverid;
    /**
     * Static, so all instances share one value. `order()` writes it from the server response, and
     * the Alipay success branch and `onResume` read it when they build `PayResultDialog`.
     */
    private static int orderid;
    private LoadingDialog loadingDialog;
    private IWXAPI iwxapi;
    private String payResult;
    /**
     * A list of strings from the intent extra "third". Only the category "10" branch of
     * `initViews` uses it, and not the parsed `third_json`.
     */
    private List<String> third;
    private TextView expect_count_tv;
    private LinearLayout server_time_ll;
    private TextView baby_age_tv;
    private TextView tv_server_time;

    @Override
    protected void getIntentData() {
        super.getIntentData();
        // Unchecked cast of the serializable extra. A null or missing extra leaves the field null.
        third = (List<String>) getIntent().getSerializableExtra("third");
        // The intent must carry "orderInfo", because the next line dereferences it.
        orderInfo = (BookOrderInfo) getIntent().getSerializableExtra("orderInfo");
        serverid = orderInfo.getCategoryid()+"";
        String order_type1 = orderInfo.getOrder_type();
        // A non-numeric `order_type` string would throw `NumberFormatException` here. A null one
        // is skipped.
        if(order_type1!=null){
            order_type = Integer.parseInt(order_type1);
        }
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        // The layout is set inside `findViews`, after `super.findViews`, so every `findViewById`
        // below resolves against `activity_servepay`.
        setContentView(R.layout.activity_servepay);
        servername_tv = (TextView) findViewById(R.id.servername_tv);
        address_tv = (TextView) findViewById(R.id.address_tv);
        expect_time_tv = (TextView) findViewById(R.id.expect_time_tv);
        server_time_tv = (TextView) findViewById(R.id.server_time_tv);
        pay_tv = (TextView) findViewById(R.id.pay_tv);
        back = (FrameLayout) findViewById(R.id.back);
        expect_time_ll = (LinearLayout) findViewById(R.id.expect_time_ll);
        expect_count_tv = (TextView) findViewById(R.id.expect_count_tv);
        day_time_ll = (LinearLayout) findViewById(R.id.day_time_ll);
        day_time_tv = (TextView) findViewById(R.id.day_time_tv);
        book_ll = (LinearLayout) findViewById(R.id.book_ll);
        book_tv = (TextView) findViewById(R.id.book_tv);
        need_tv = (TextView) findViewById(R.id.need_tv);
        need_ll = (LinearLayout) findViewById(R.id.need_ll);
        tip_price_ll = (LinearLayout) findViewById(R.id.tip_price_ll);
        tip_price_tv = (TextView) findViewById(R.id.tip_price_tv);
        aunt_ll = (LinearLayout) findViewById(R.id.aunt_ll);
        order_type_ll = (LinearLayout) findViewById(R.id.order_type_ll);
        order_type_tv = (TextView) findViewById(R.id.order_type_tv);
        type_tv = (TextView) findViewById(R.id.type_tv);
        servepeople_lv = (MyListView) findViewById(R.id.servepeople_lv);
        old_obj_rl = (RelativeLayout) findViewById(R.id.old_obj_rl);
        name_ll = (LinearLayout) findViewById(R.id.name_ll);
        foodselect_ll = (LinearLayout) findViewById(R.id.foodselect_ll);
        foodselect_tv = (TextView) findViewById(R.id.foodselect_tv);
        old_obj_tv = (TextView) findViewById(R.id.old_obj_tv);
        reason_mark = (TextView) findViewById(R.id.reason_mark);
        reason_mark_ll = (LinearLayout) findViewById(R.id.reason_mark_ll);
        price_ll = (LinearLayout) findViewById(R.id.price_ll);
        price_tv = (TextView) findViewById(R.id.price_tv);
        price_type_tv = (TextView) findViewById(R.id.price_type_tv);
        ll_aunt_count = (LinearLayout) findViewById(R.id.ll_aunt_count);
        tv_aunt_count = (TextView) findViewById(R.id.tv_aunt_count);
        time_service = (TextView) findViewById(R.id.time_service);
        // The auntie-count row is hidden unconditionally. `initViews` still fills `tv_aunt_count`,
        // but that row stays gone.
        ll_aunt_count.setVisibility(View.GONE);
        reason_mark_tv = (TextView) findViewById(R.id.reason_mark_tv);
        baby_age_tv = (TextView) findViewById(R.id.baby_age_tv);
        Thing_count = (LinearLayout) findViewById(R.id.thing_count_ll);
        tv_server_time = (TextView) findViewById(R.id.server_time);
        server_time_ll = (LinearLayout) findViewById(R.id.server_time_ll);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Created here so it exists before `order()` shows it during the network call.
        loadingDialog = new LoadingDialog(this);
        old_obj_rl.setVisibility(View.GONE);//老人或维修对象布局隐藏
        //单价
        String price = orderInfo.getPrice();
        // Unit label for the price: category "6" gets a per-day unit and every other category a
        // per-hour unit. An empty price hides the whole price row.
        if(!CommonUtils.isEmpty(price)){
            price_tv.setText(price);
            if(serverid.equals("6")){
                price_type_tv.setText("元/天");
            }else{
                price_type_tv.setText("元/小时");
            }
        }else {
            price_ll.setVisibility(View.GONE);
        }
        //宝宝月龄
        String baby_month_age = orderInfo.getthing_count();
        // The baby-age row shows only for category 16 with a non-empty value. Every other category
        // hides it.
        if(orderInfo.getCategoryid()==16){
            if(!CommonUtils.isEmpty(baby_month_age)){
                baby_age_tv.setText(baby_month_age);
            }else {
                Thing_count.setVisibility(View.GONE);
            }
        }else{
            Thing_count.setVisibility(View.GONE);
        }
        //展示保洁面积或心里价位
        String reason_mark = orderInfo.getReason_mark();
        // The row label is picked in three separate checks. A category outside 14–21 keeps the
        // layout's default label.
        if(serverid.equals("19")||serverid.equals("20")){
            reason_mark_tv.setText("参考保洁面积");
        }
        if(serverid.equals("21")){
            reason_mark_tv.setText("户型面积");
        }
        if(serverid.equals("14")||serverid.equals("15")||serverid.equals("16")||
                serverid.equals("17")||serverid.equals("18")){
            reason_mark_tv.setText("心里价位");
        }
        if(!CommonUtils.isEmpty(reason_mark)){
            // '#' separates several values in the stored string. For example "80#120" in category
            // 19 displays as "80,120" followed by the square-metre unit, and in category 15 as
            // "80,120" followed by the currency unit.
            String s = reason_mark.replace("#", ",");
            if(serverid.equals("19")||serverid.equals("20")||serverid.equals("21")){
                this.reason_mark.setText(s+"平方米");
            }else if(serverid.equals("14")||serverid.equals("15")||serverid.equals("16")||
                    serverid.equals("17")||serverid.equals("18")){
                this.reason_mark.setText(s+"元");
            }else{
                this.reason_mark.setText(s);
            }
        }else{
            reason_mark_ll.setVisibility(View.GONE);
        }
        // `old_obj_rl` was hidden above and becomes visible only when there is third-party JSON.
        // The category switch then picks an adapter, section title and unit for the same
        // `servepeople_lv` list.
        String third_json = orderInfo.getThird_json();
        if(!CommonUtils.isEmpty(third_json)){
            old_obj_rl.setVisibility(View.VISIBLE);
            Gson gson = new Gson();
            // Gson fills `ThirdBean` by matching JSON keys to its field names: `name`, `id`,
            // `count`, `fname`.
            List<ThirdBean> third = gson.fromJson(third_json, new TypeToken<List<ThirdBean>>(){}.getType());

            // The categories not listed (for example "1" or "21") make the section visible but
            // attach no adapter from this switch.
            switch (serverid){
                case "3":
                    old_obj_tv.setText("清洗对象");
                    // `HelpAdapter` appends its unit to each entry's count, so categories "3", "9"
                    // and "7" differ only in the unit string and the title.
                    HelpAdapter helpAdapter = new HelpAdapter("台");
                    servepeople_lv.setAdapter(helpAdapter);
                    helpAdapter.setDatas(third);
                    helpAdapter.notifyDataSetChanged();
                    break;
                case "4":
                    old_obj_tv.setText("饭菜方面");
                    CookAdapter cookAdapter = new CookAdapter();
                    servepeople_lv.setAdapter(cookAdapter);
                    cookAdapter.setDatas(third);
                    cookAdapter.notifyDataSetChanged();
                    break;
                case "11":
                case "12":
                case "13":
                    old_obj_tv.setText("维修对象");
                    RepairAdapter repairAdapter = new RepairAdapter();
                    servepeople_lv.setAdapter(repairAdapter);
                    repairAdapter.setDatas(third);
                    repairAdapter.notifyDataSetChanged();
                    break;
                case "19":
                    old_obj_tv.setText("保洁类型");
                    CookAdapter extraCookAdapter = new CookAdapter();
                    servepeople_lv.setAdapter(extraCookAdapter);
                    extraCookAdapter.setDatas(third);
                    extraCookAdapter.notifyDataSetChanged();
                    break;
                case "10":
                    old_obj_rl.setVisibility(View.VISIBLE);
                    old_obj_tv.setText("维修对象");
                    Serve10Adapter serve10Adapter = new Serve10Adapter();
                    servepeople_lv.setAdapter(serve10Adapter);
                    // Category "10" binds the string list from the intent extra, not the `third`
                    // list parsed just above.
                    serve10Adapter.setDatas(this.third);
                    serve10Adapter.notifyDataSetChanged();
                    break;
                case "9":
                    old_obj_tv.setText("洗护对象");
                    HelpAdapter helpAdapter1 = new HelpAdapter("双");
                    servepeople_lv.setAdapter(helpAdapter1);
                    helpAdapter1.setDatas(third);
                    helpAdapter1.notifyDataSetChanged();
                    break;
                case "7":
                    old_obj_tv.setText("保养对象");
                    HelpAdapter upkeepAdapter = new HelpAdapter("座");
                    servepeople_lv.setAdapter(upkeepAdapter);
                    upkeepAdapter.setDatas(third);
                    upkeepAdapter.notifyDataSetChanged();
                    break;
            }
        }else{
            old_obj_rl.setVisibility(View.GONE);
        }
        //展示服务对象列表
        if((serverid.equals("17") || serverid.equals("18"))){
            // For categories 17 and 18, a non-null target JSON re-shows the section and replaces
            // any adapter set by the switch above, so these categories list service targets
            // instead.
            if(orderInfo.getOrder_target_json()!=null){
                old_obj_rl.setVisibility(View.VISIBLE);
                List<ServePeople> tempList=new Gson().fromJson(orderInfo.getOrder_target_json(),
                        new TypeToken<List<ServePeople>>(){}.getType());
                servePeopleAdapter = new ServePeopleAdapter(tempList, this,serverid);
                if(serverid.equals("18")){
                    // Category 18 sets type "ill" on `ServePeopleAdapter`; category 17 leaves its
                    // type unset.
                    servePeopleAdapter.setType("ill");
                }
                servepeople_lv.setAdapter(servePeopleAdapter);
            }
        }
        //饮食方面
        String foodselect = orderInfo.getFoodselect();
        // Each comma-separated code maps to a label through a table picked by `serverid`.
        // Categories 4, 13, 19, 20 and 21 each have their own table, and every other category uses
        // the three-option fallback table.
        if(foodselect != null && ! foodselect.equals("")){
            String[] split = foodselect.split(",");
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < split.length; i++) {
                if(serverid.equals("4")){//餐型
                    switch (split[i]) {
                        case "1":
                            builder.append("晚餐");
                            break;
                        case "2":
                            builder.append("午餐");
                            break;
                        case "3":
                            builder.append("早餐");
                            break;
                        case "4":
                            builder.append("买菜");
                            break;
                        case "5":
                            builder.append("做饭");
                            break;
                        case "6":
                            builder.append("洗碗");
                            break;
                    }
                }else if(serverid.equals("13")){//维修方式
                    switch (split[i]) {
                        case "1":
                            builder.append("换锁");
                            break;
                        case "2":
                            builder.append("修锁");
                            break;
                        case "3":
                            builder.append("装锁");
                            break;
                    }
                }else if(serverid.equals("19")){//保洁类型
                    switch (split[i]) {
                        case "1":
                            builder.append("企业开荒");
                            break;
                        case "2":
                            builder.append("家庭开荒");
                            break;
                    }
                }else if(serverid.equals("20")){
                    switch (split[i]) {
                        case "1":
                            builder.append("检测");
                            break;
                        case "2":
                            builder.append("治理");
                            break;
                    }
                }else if(serverid.equals("21")){
                    switch (split[i]) {
                        case "1":
                            builder.append("自来水管道清洗");
                            break;
                    }
                }else {
                    switch (split[i]) {
                        case "1":
                            builder.append("住家");
                            break;
                        case "2":
                            builder.append("不住家");
                            break;
                        case "3":
                            builder.append("均可");
                            break;
                    }
                }
                // A '-' goes between entries even when a code matched no case. For category 4,
                // "1,9,3" builds label(1) + "-" + "-" + label(3).
                if(i != split.length - 1) builder.append("-");
            }
            foodselect_tv.setText(builder.toString());
        }else{
            foodselect_ll.setVisibility(View.GONE);
        }
        //展示保姆or公司
        order_type_ll.setVisibility(View.GONE);
        List<BookOrderInfo.AuntList> auntList = orderInfo.getAuntList();
        if(auntList != null && auntList.size() != 0){
            BookOrderInfo.AuntList aunt = auntList.get(0);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Type 1 is a company: only the first list entry is shown, as one plain black label
            // that opens `CompanyDetailActivity` with its id. Any other type lists every entry, as
            // tappable names that open `AuntDetailActivity`.
            if(aunt.getType()==1){//公司
                type_tv.setText("服务公司");
                TextView textView = new TextView(this);
                textView.setLayoutParams(layoutParams);
                textView.setTextSize(10);
                textView.setPadding(5,5,5,5);
                textView.setText(aunt.getName());
                textView.setTextColor(Color.BLACK);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(PayActivity.this, CompanyDetailActivity.class);
                        intent.putExtra("companyId", aunt.getAuntid() + "");
                        startActivity(intent);
                    }
                });
                name_ll.addView(textView);
            }else{//个人
                // Each name view gets its own LayoutParams, so only later entries get the left
                // margin.
                for (int i = 0; i < auntList.size(); i++) {
                    // A final copy of the index, so the click listener can read the matching list
                    // entry after the loop ends.
                    final int finalI = i;
                    TextView textView = new TextView(this);
                    LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    if(i != 0){
                        itemParams.setMargins(10,0,0,0);
                    }
                    textView.setPadding(5,5,5,5);
                    textView.setLayoutParams(itemParams);
                    textView.setTextSize(10);
                    textView.setText(auntList.get(i).getName());
                    textView.setTextColor(Color.parseColor("#5D92F9"));
                    textView.setBackgroundResource(R.drawable.pay_name_shape);
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(PayActivity.this, AuntDetailActivity.class);
                            intent.putExtra("auntId", auntList.get(finalI).getAuntid()+"");
                            startActivity(intent);
                        }
                    });
                    name_ll.addView(textView);
                }

            }
        }else{
            aunt_ll.setVisibility(View.GONE);
        }
        //人数
        int auntcount = orderInfo.getAuntcount();
            // Set every time, but `ll_aunt_count` was hidden in `findViews`, so this number is not
            // visible.
            tv_aunt_count.setText(auntcount+"");
        //打赏
        String tip_price = orderInfo.getTip_price();
        if(tip_price != null && ! tip_price.equals("")){
            tip_price_tv.setText(tip_price+"元");
        }else{
            tip_price_ll.setVisibility(View.GONE);
        }
        //是否需要自带工具
        int need_tools = orderInfo.getNeed_tools();
        // The tools row appears only for category "9": 0 shows "not needed", and any other value
        // shows "needed".
        if (serverid.equals("9")) {
            if (need_tools == 0) {
                need_tv.setText("不需要");//0不需要
            } else {
                need_tv.setText("需要");//1需要
            }
        } else {
            need_ll.setVisibility(View.GONE);
        }
        //预约
        String book = orderInfo.getBook();
        if(book != null && ! book.equals("")){
            book_tv.setText(book);
        }else{
            book_ll.setVisibility(View.GONE);
        }
        //天数
        String day_time = orderInfo.getDay_time();
        // The days row is hidden when the value is null or exactly the string "0.0". A value such
        // as "0" would still be shown.
        if(day_time != null && ! day_time.equals("0.0")){
            day_time_tv.setText(day_time);
        }else{
            day_time_ll.setVisibility(View.GONE);
        }
        //服务项目
        String servername = orderInfo.getServername();
        if(servername  != null){
            servername_tv.setText(servername);
        }
        //服务地点
        String address = orderInfo.getAddress();
        if(address != null){
            address_tv.setText(address);
        }
        //预估服务时间
        String expect_time = orderInfo.getExpect_time();
        if(expect_time != null && ! expect_time.equals("0.0")){
            expect_time_tv.setText(expect_time+"");
        }else{
            expect_time_ll.setVisibility(View.GONE);
        }
        //预产期
        String server_time = orderInfo.getServer_time();
        // Category 15 relabels the server-time row. Its value is still set in the else branch
        // below.
        if(orderInfo.getCategoryid()==15){
            tv_server_time.setText("预产期");
        }
        if(server_time != null){
            // For categories 14, 16, 17 and 18 the row is hidden only when `server_time` is
            // non-null. A null value leaves the row visible with the layout's default text.
            if(orderInfo.getCategoryid()==14||orderInfo.getCategoryid()==16||
                    orderInfo.getCategoryid()==17||orderInfo.getCategoryid()==18){
                //隐藏本布局
                server_time_ll.setVisibility(View.GONE);
            }else {
                server_time_tv.setText(server_time);
            }
        }
        // Uses `getMoney()` directly in the button text, for example 50.0 gives "支付定金50.0元".
        pay_tv.setText("支付定金" + orderInfo.getMoney() + "元");

        // Picks the unit after the expected time: hours for 1, 2 and 8, days for 5 and 6. For
        // 14–18 the unit depends on `order_type`: 0 gives months, 1 gives days, and any other
        // value sets nothing.
        switch (serverid){
            case "1":
            case "2":
            case "8":
                expect_count_tv.setText("小时");
                break;
            case "5":
                expect_count_tv.setText("天");
                break;
            case "6":
                expect_count_tv.setText("天");
                break;
            case "14":
            case "15":
            case "16":
            case "17":
            case "18":
                if(order_type == 0){
                    expect_count_tv.setText("月");
                }
                if(order_type == 1){
                    expect_count_tv.setText("天");
                }
                break;
        }
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //定金支付
        pay_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Request code 100 is matched in `onActivityResult`, which reads the chosen
                // payment type and calls `order()`.
                startActivityForResult(
                        new Intent(PayActivity.this, com.fenrotix.uncleserver.view.Order.PayActivity.class)
                                .putExtra("orderInfo", orderInfo)
                        , 100);
            }
        });
    }

    /**
     * Created with the no-arg `Handler` constructor on the thread that builds the activity, so
     * `handleMessage` runs there. The Alipay worker thread posts its result here.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // `msg.obj` is the raw result string returned by `PayTask.pay`, which
                    // `AliPayResult` parses into its status fields.
                    AliPayResult payResult = new AliPayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // On success it shows `PayResultDialog` with the shared `orderid` that
                        // `order()` stored before starting Alipay.
                        MyToast.makeText(PayActivity.this, "  支付成功  ", Toast.LENGTH_SHORT).show();
					    PayResultDialog payResultDialog = new PayResultDialog(PayActivity.this, orderid + "");
                        // Makes the window background transparent before the dialog shows; the
                        // same step is repeated wherever `PayResultDialog` is opened.
                        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        payResultDialog.setCanceledOnTouchOutside(false);
                        payResultDialog.show();
                        Log.i("我是你爸爸", "333333333333333333333333");
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            MyToast.makeText(PayActivity.this, "  支付结果确认中  ", Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值判断为支付失败
                            MyToast.makeText(PayActivity.this, "  支付失败  ", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;

                default:
                    break;
            }
        };
    };

    /**
     * Posts the order with the temporary id and a pay type, then branches on `type` to start
     * Alipay ("1"), WeChat ("2") or, for any other value, show the result dialog directly.
     */
    private void order(final String type) {
        Order order = CommonUtils.buildRetrofit("https://www.homeservice.example/api/", mBaseActivity).create(Order.class);
        OrderParams params = new OrderParams();
        params.setUserid(MyApplication.mUserInfo.getUserid()+"");
        params.setTempid(orderInfo.getTempid()+"");
        // A zero deposit sends pay type "0" whatever the caller chose. The success branch below
        // still branches on the `type` argument.
        if(orderInfo.getMoney() == 0f) {
            params.setPay_type("0");
        }else{
            params.setPay_type(type);
        }
        // Called after all fields are set, so the access key is computed with the final field
        // values.
        params.initAccesskey();
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
        // `getPostMap` turns the params into the form fields that the `@FieldMap` annotation sends
        // as a form-encoded body.
        order.order(CommonUtils.getPostMap(params))
                .enqueue(new Callback<BaseResult>() {
                    @Override
                    public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                        // The dialog closes as soon as a response arrives, before the body is
                        // handled.
                        loadingDialog.dismiss();
                        ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                            @Override
                            public void onNetError() {

                            }

                            @Override
                            public void onSuccess(BaseResult result) {
                                // The `result` payload is JSON in a string, decoded into
                                // `GetPayResult`. A null payload ends the flow with no dialog or
                                // message.
                                if(result.getResult()!=null){
                                    GetPayResult getPayResult = new Gson().fromJson(result.getResult(), GetPayResult.class);
                                    // Stored in the static field before any payment starts, so the
                                    // Alipay handler and `onResume` can show this order's result.
                                    orderid=getPayResult.getOrderid();
                                    if(type.equals("1")){
                                        //支付宝
                                        aliPay(getPayResult.getPay());
                                    }else if(type.equals("2")){
                                        //微信支付
                                        wxPay(getPayResult.getPay());
                                    }else {
                                        PayResultDialog payResultDialog = new PayResultDialog(PayActivity.this, orderid + "");
                                        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                                        payResultDialog.setCanceledOnTouchOutside(false);
                                        Log.i("我是你爸爸", "222222222222222222222222");
                                        // Exceptions from `show()` are swallowed, so the toast
                                        // below still appears.
                                        try{
                                            payResultDialog.show();
                                        }catch (Exception e){

                                        }
                                        MyToast.makeText(mBaseActivity, result.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }

                            @Override
                            public void onError(String code, String msg) {
                            }
                        });
                    }
                    @Override
                    public void onFailure(Call<BaseResult> call, Throwable t) {
                        // On network failure only the loading dialog closes. No message is shown
                        // and no payment starts.
                        loadingDialog.dismiss();
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on request 100 with `RESULT_OK`. Cancelling the picker does nothing, and
        // `data` is read only in this branch.
        if(requestCode == 100 && resultCode == RESULT_OK){
            String type = data.getStringExtra("type");
            order(type);
        }
    }

    private void wxPay(PayInfo pay) {
        // Sets an app-wide flag and, at the end, the trade number and pay type. The payment result
        // comes back outside this activity, and `onResume` picks it up through
        // `MyApplication.getPay()`.
        MyApplication.getInstance().setWXFlag(1);
        iwxapi = WXAPIFactory.createWXAPI(this, pay.getAppid());
        PayReq req = new PayReq();
        req.appId = pay.getAppid();
        req.partnerId = pay.getPartnerid();// 商户号
        req.prepayId = pay.getPrepayid();// 预支付交易会话ID
        req.nonceStr = pay.getNoncestr();// 随机字符串
        req.timeStamp = pay.getTimeStamp();
        req.packageValue = pay.getPackagename();
        req.sign = pay.getSign();
        MyToast.makeText(PayActivity.this, "  去支付中..  ", Toast.LENGTH_SHORT).show();
        // Registers the app id with the WeChat API before `sendReq`, so the SDK can route the
        // request.
        iwxapi.registerApp(pay.getAppid());
        iwxapi.sendReq(req);
        // Stored after `sendReq`, so these values are set after the request to WeChat has been
        // sent.
        MyApplication.setThirdNumid(pay.getOutTradeNo());
        MyApplication.setPay_type("2");


    }

    private void aliPay(PayInfo pay) {
        final String payInfo = pay.getBody();
        // `PayTask.pay` blocks while Alipay runs, so it runs on a new thread and posts its result
        // through `mHandler` instead of touching views.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PayActivity.this);
                // The second argument `true` asks the SDK to show its loading indicator while it
                // works.
                String result = alipay.pay(payInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A stored pay flag of "true" means a payment completed while the activity was in the
        // background. The flag is cleared before the dialog shows, so each completion opens the
        // dialog once.
        if (MyApplication.getInstance().getPay().equals("true")) {
            MyApplication.getInstance().savePay("");
            PayResultDialog payResultDialog = new PayResultDialog(PayActivity.this, orderid + "");
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            Log.i("我是你爸爸", "111111111111111111111111111");
            payResultDialog.setCanceledOnTouchOutside(false);
            payResultDialog.show();
        }
    }

    /**
     * Retrofit service for the order call; the relative path is resolved against the base URL
     * passed to `buildRetrofit` in `order()`.
     */
    private interface Order {
        @FormUrlEncoded
        @POST("order/order")
        Call<BaseResult> order(@FieldMap Map<String, Object> info);
    }

    /**
     * Holds the looked-up `name_tv` and is stored as the row's tag, so recycled rows skip
     * `findViewById`. All four adapters share it with `cook_item`.
     */
    class NameViewHolder{
        private TextView name;

        public NameViewHolder(View view) {
            name = (TextView) view.findViewById(R.id.name_tv);
        }
    }

    //维修对象
    class Serve10Adapter extends BaseAdapter{

        private List<String> datas = new ArrayList<>();

        /**
         * Replaces the list reference without copying. Callers call `notifyDataSetChanged`
         * afterwards to redraw.
         */
        public void setDatas(List<String> datas) {
            this.datas = datas;
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public String getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            NameViewHolder holder;
            if(convertView == null){
                convertView = getLayoutInflater().inflate(R.layout.cook_item, parent, false);
                holder = new NameViewHolder(convertView);
                convertView.setTag(holder);
            }else{
                holder = (NameViewHolder) convertView.getTag();
            }
            final String bean = getItem(position);
            // A null entry leaves whatever text the recycled row already had.
            if(bean != null){
                holder.name.setText(bean);
            }
            return convertView;
        }
    }




    //维修对象，每行两项
    class RepairAdapter extends BaseAdapter{

        private List<ThirdBean> datas = new ArrayList<>();

        public void setDatas(List<ThirdBean> datas) {
            this.datas = datas;
        }

        @Override
        public int getCount() {
            // Two entries per row, so the count is the number of entries divided by two, rounded
            // up: 5 entries give 3 rows.
            if(datas.size() % 2 == 0){
                return datas.size() / 2;
            }else{
                return datas.size() / 2 + 1;
            }
        }

        @Override
        public ThirdBean getItem(int position) {
            // Takes a raw index into `datas`, not a row index; `getView` turns the row into
            // indexes `position*2` and `position*2+1`.
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            NameViewHolder holder;
            if(convertView == null){
                convertView = getLayoutInflater().inflate(R.layout.cook_item, parent, false);
                holder = new NameViewHolder(convertView);
                convertView.setTag(holder);
            }else{
                holder = (NameViewHolder) convertView.getTag();
            }
            ThirdBean bean = getItem(position * 2);
            ThirdBean bean1 = null;
            // The last row of an odd-length list has no partner. With 5 entries, row 2 reads index
            // 4 only, since index 5 is out of range.
            if(position * 2 + 1 < datas.size()){
                bean1 = getItem(position * 2 + 1);
            }
            // When both names exist they are joined with "  |  ". When the first name is null,
            // nothing is set and the recycled text stays.
            if(bean.getName() != null){
                holder.name.setText(bean.getName());
                if(bean1 != null && bean1.getName() != null){
                    holder.name.setText(bean.getName() + "  |  " + bean1.getName());
                }
            }
            return convertView;
        }
    }

    //洗护方面
    class HelpAdapter extends BaseAdapter{

        private List<ThirdBean> datas = new ArrayList<>();
        private String unit;
        /**
         * The unit string is fixed per category when the adapter is created in `initViews` and is
         * appended after each count.
         */
        public HelpAdapter(String unit){
            this.unit = unit;
        }

        public void setDatas(List<ThirdBean> datas) {
            this.datas = datas;
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public ThirdBean getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            NameViewHolder holder;
            if(convertView == null){
                convertView = getLayoutInflater().inflate(R.layout.cook_item, parent, false);
                holder = new NameViewHolder(convertView);
                convertView.setTag(holder);
            }else{
                holder = (NameViewHolder) convertView.getTag();
            }
            final ThirdBean bean = getItem(position);
            if(bean.getFirstName() != null && bean.getName() != null){
                // With a first name, an entry with fname "A", name "B", count 2 renders "A-B  (2"
                // + unit + ")". Without a first name, the "A-" prefix is dropped.
                holder.name.setText(bean.getFirstName() + "-" + bean.getName() + "  (" + bean.getCount() + unit + ")");
            }else{
                holder.name.setText(bean.getName() + "  (" + bean.getCount() + unit + ")");
            }
            return convertView;
        }
    }

    //饭菜方面
    class CookAdapter extends BaseAdapter{

        private List<ThirdBean> datas = new ArrayList<>();

        public void setDatas(List<ThirdBean> datas) {
            this.datas = datas;
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public ThirdBean getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            NameViewHolder holder;
            if(convertView == null){
                convertView = getLayoutInflater().inflate(R.layout.cook_item, parent, false);
                holder = new NameViewHolder(convertView);
                convertView.setTag(holder);
            }else{
                holder = (NameViewHolder) convertView.getTag();
            }
            // Shows "firstName-name" when both are set, otherwise just the name.
            final ThirdBean bean = datas.get(position);
            if (bean.getFirstName() != null && bean.getName() != null) {
                holder.name.setText(bean.getFirstName() + "-" + bean.getName());
            } else {
                holder.name.setText(bean.getName());
            }
            return convertView;
        }
    }

    /**
     * Gson fills these fields straight from the `third_json` keys, so the JSON key for the first
     * name must be `fname`.
     */
    private class ThirdBean{
        private String name;
        private int id;
        private int count;
        private String fname;

        public String getFirstName() {
            return fname;
        }

        public void setFirstName(String fname) {
            this.fname = fname;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

}
