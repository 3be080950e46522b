/*
 * Loads one order by id and keeps the screen in step with it. requestOnCreate starts the detail
 * request and the coupon check together; a successful detail reply is parsed twice, into
 * OrderDetailResult and ServerRecordResult, and showOrder then stores orderInfo and sets every
 * text and button from the state code. The complaint, comment, pay and time handlers read
 * orderInfo, so they work only after a load has succeeded. Changing the visit time posts the new
 * time and reloads, and onRestart reloads whenever the user comes back.
 */
package com.fenrotix.uncleserver.view.Order;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.fenrotix.uncleserver.Adapter.CongratulationsOnTheExclusiveCouponAdapter;
import com.fenrotix.uncleserver.Adapter.ServerRecordAdapt;
import com.fenrotix.uncleserver.Common.Constants;
import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.GlideCircleTransform;
import com.fenrotix.uncleserver.Utils.MyToast;
import com.fenrotix.uncleserver.Utils.pickerview.TimePickerView;
import com.fenrotix.uncleserver.data.model.OrderDetailAuntValue;
import com.fenrotix.uncleserver.data.model.UnUserCouponList;
import com.fenrotix.uncleserver.params.BindPhoneParams;
import com.fenrotix.uncleserver.params.ChangeTcServiceTimeParams;
import com.fenrotix.uncleserver.params.GetOrderDetailparams;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.OrderDetailResult;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.result.ServerRecordResult;
import com.fenrotix.uncleserver.view.Dialog.LoadingDialog;
import com.fenrotix.uncleserver.view.Mine.MyCouponActivity;
import com.fenrotix.uncleserver.view.base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 订单详情: one order from order/orderDetail, its staff and service records, and the actions its
 * state allows (cancel, complain, comment, pay, work record, upgrade). Opened with
 * "showtimechoose" (a package order's "预约上门"), it also asks for the next visit time.
 */
public class OrderDetialActivity extends BaseActivity {
    /**
     * Root for all three endpoint paths below; Retrofit needs a base URL ending in a slash to
     * resolve them.
     */
    private static final String BASE_URL = "https://www.service-host.example/api/";

    /**
     * Read from the intent and sent with every request and to every child screen; the complaint
     * screen alone gets orderInfo's id instead.
     */
    private String orderid;
    /**
     * Cleared after its first use, so later reloads, from onRestart or after a time change, do not
     * reopen the picker.
     */
    private boolean showtimechoose;
    /**
     * Null until the first successful load; showOrder replaces it on each reload.
     */
    private OrderDetailResult.OrderInfoBean orderInfo;
    /**
     * Refilled in place and never reassigned, since this is the list handed to recordAdapt.
     */
    private List<ServerRecordResult.ServiceRecordBean> recordList = new ArrayList<>();
    private ServerRecordAdapt recordAdapt;
    private LoadingDialog dialog;
    /**
     * Days a service can be booked ahead, as text from GetServerDays; it must parse as an int when
     * set, because showTimeChoose feeds it to Integer.parseInt.
     */
    private String go_days;

    private TextView state_tv, servername_tv, ordernum_tv, time_tv, address_tv, price_tv, book_tv;
    private TextView aunt_title_tv, record_title_tv;
    private TextView cancel_tv, complaint_tv, comment_tv, work_record_tv, upgrade_tv, book_time_tv, pay_tv;
    private LinearLayout aunt_ll;
    private RecyclerView record_rv;

    @Override
    protected void getIntentData() {
        super.getIntentData();
        orderid = getIntent().getStringExtra("orderid");
        // Defaults to false, so a plain open shows the order without the time picker.
        showtimechoose = getIntent().getBooleanExtra("showtimechoose", false);
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        // The layout must be set before any findViewById below, or each lookup returns null.
        setContentView(R.layout.activity_order_detial);
        state_tv = (TextView) findViewById(R.id.state_tv);
        servername_tv = (TextView) findViewById(R.id.servername_tv);
        ordernum_tv = (TextView) findViewById(R.id.ordernum_tv);
        time_tv = (TextView) findViewById(R.id.time_tv);
        address_tv = (TextView) findViewById(R.id.address_tv);
        price_tv = (TextView) findViewById(R.id.price_tv);
        book_tv = (TextView) findViewById(R.id.book_tv);
        aunt_title_tv = (TextView) findViewById(R.id.aunt_title_tv);
        aunt_ll = (LinearLayout) findViewById(R.id.aunt_ll);
        record_title_tv = (TextView) findViewById(R.id.record_title_tv);
        record_rv = (RecyclerView) findViewById(R.id.record_rv);
        cancel_tv = (TextView) findViewById(R.id.cancel_tv);
        complaint_tv = (TextView) findViewById(R.id.complaint_tv);
        comment_tv = (TextView) findViewById(R.id.comment_tv);
        work_record_tv = (TextView) findViewById(R.id.work_record_tv);
        upgrade_tv = (TextView) findViewById(R.id.upgrade_tv);
        book_time_tv = (TextView) findViewById(R.id.book_time_tv);
        pay_tv = (TextView) findViewById(R.id.pay_tv);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // getOrderDetail shows this dialog, so it has to exist before the first request is made.
        dialog = new LoadingDialog(this);
        recordAdapt = new ServerRecordAdapt(recordList, this);
        record_rv.setLayoutManager(new LinearLayoutManager(this));
        // With nested scrolling off, the record list does not take part in a parent's nested
        // scrolling.
        record_rv.setNestedScrollingEnabled(false);
        record_rv.setAdapter(recordAdapt);
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the id is passed; onRestart reloads the detail when the cancel screen
                // closes.
                startActivity(new Intent(mBaseActivity, OrderCancelActivity.class).putExtra("orderid", orderid));
            }
        });
        complaint_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Complaint_oder reads the id as an int under "order_id", as the order list sends it.
                startActivity(new Intent(mBaseActivity, Complaint_oder.class).putExtra("order_id", orderInfo.getOrderid()));
            }
        });
        comment_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copied into an ArrayList because putExtra accepts an ArrayList but not a plain
                // List; a null aunt list becomes an empty one, so the comment screen always gets
                // the extra.
                ArrayList<OrderDetailAuntValue> aunts = new ArrayList<>();
                if (orderInfo.getAuntList() != null) {
                    aunts.addAll(orderInfo.getAuntList());
                }
                // categoryid goes as an int and the service name under the key category.
                startActivity(new Intent(mBaseActivity, CommentDetailActivity.class)
                        .putExtra("orderid", orderid)
                        .putExtra("categoryid", orderInfo.getCategoryid())
                        .putExtra("auntList", aunts)
                        .putExtra("actualtime", orderInfo.getActualtime())
                        .putExtra("category", orderInfo.getServername()));
            }
        });
        work_record_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mBaseActivity, WorkRecordActivity.class).putExtra("orderid", orderid));
            }
        });
        upgrade_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mBaseActivity, UpgradesActivity.class).putExtra("orderid", orderid));
            }
        });
        book_time_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimeChoose();
            }
        });
        pay_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goPay();
            }
        });
    }

    @Override
    protected void requestOnCreate() {
        super.requestOnCreate();
        // The two requests are independent and may answer in either order; only the detail one
        // shows the loading dialog.
        getOrderDetail();
        getCouponDatas();
    }

    /**
     * Back from cancelling, paying or commenting, the order is loaded again.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        getOrderDetail();
    }

    private interface OrderDetailService {
        /**
         * Form-encoded POST of the param map; the reply is a BaseResult whose payload is parsed
         * later with Gson.
         */
        @FormUrlEncoded
        @POST("order/orderDetail")
        Call<BaseResult> getOrderDetail(@FieldMap Map<String, Object> map);
    }

    private void getOrderDetail() {
        OrderDetailService service = CommonUtils.buildRetrofit(BASE_URL, mBaseActivity).create(OrderDetailService.class);
        GetOrderDetailparams params = new GetOrderDetailparams();
        params.setUserid("" + MyApplication.mUserInfo.getUserid());
        params.setOrderid(orderid);
        // Falls back to Constants.DEFAULT_CITY when no city is set, so the request always carries
        // one.
        params.setCity(TextUtils.isEmpty(Constants.city) ? Constants.DEFAULT_CITY : Constants.city);
        params.initAccesskey();
        // Shown before enqueue and dismissed first thing in both callbacks.
        dialog.show();
        service.getOrderDetail(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                dialog.dismiss();
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.SimpleOnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        OrderDetailResult detail = new Gson().fromJson(result.getResult(), OrderDetailResult.class);
                        // Without an orderInfo nothing changes: the views keep the previous load's
                        // content.
                        if (detail == null || detail.getOrderInfo() == null) {
                            return;
                        }
                        // The same reply carries the service records next to orderInfo.
                        ServerRecordResult records = new Gson().fromJson(result.getResult(), ServerRecordResult.class);
                        recordList.clear();
                        // records is not null here, as the same payload already gave a non-null
                        // detail; a missing serviceRecord key just leaves the list empty.
                        if (records.getServiceRecord() != null) {
                            recordList.addAll(records.getServiceRecord());
                        }
                        // Called after recordList is refilled, because showOrder reads its size
                        // and notifies the adapter.
                        showOrder(detail.getOrderInfo());
                        // The time picker opens by itself once, on the first load.
                        if (showtimechoose) {
                            showtimechoose = false;
                            // showOrder never touches this button, so once shown it stays for the
                            // life of the screen.
                            book_time_tv.setVisibility(View.VISIBLE);
                            // orderInfo was set by showOrder just above; whether go_days is filled
                            // before the picker opens depends on when GetServerDays calls back.
                            CommonUtils.GetServerDays(mBaseActivity, "" + orderInfo.getCategoryid(), orderInfo.getCity(), new CommonUtils.setServerDaysinterface() {
                                @Override
                                public void ServerDays(String days) {
                                    go_days = days;
                                }
                            });
                            showTimeChoose();
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                dialog.dismiss();
                // On failure the screen keeps what it showed before.
                MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showOrder(OrderDetailResult.OrderInfoBean info) {
        orderInfo = info;
        int state = info.getState();
        int categoryid = info.getCategoryid();
        // categoryid 14 to 18 inclusive marks long-term care: 16 is care, 13 and 19 are not. It
        // switches the time shown and the work record button, and goPay repeats the same test.
        boolean care = categoryid >= 14 && categoryid <= 18;
        state_tv.setText(getStateText(info));
        // Every text uses "" for an empty value, so a missing field shows the bare label, e.g.
        // 服务地址：.
        servername_tv.setText(CommonUtils.isEmpty(info.getServername()) ? "" : info.getServername());
        ordernum_tv.setText("订单编号：" + (CommonUtils.isEmpty(info.getOrdernum()) ? "" : info.getOrdernum()));
        // Long-term care orders show when they were placed; the others the visiting time.
        String time = care ? info.getAddtime() : info.getTimetitle();
        time_tv.setText("上门时间：" + (CommonUtils.isEmpty(time) ? "" : time));
        address_tv.setText("服务地址：" + (CommonUtils.isEmpty(info.getAddress()) ? "" : info.getAddress()));
        // Hidden for zero or negative amounts, so a free order shows no price line.
        if (info.getActualPrice() > 0) {
            price_tv.setVisibility(View.VISIBLE);
            price_tv.setText("实付金额：" + info.getActualPrice() + "元");
        } else {
            price_tv.setVisibility(View.GONE);
        }
        if (CommonUtils.isEmpty(info.getBook())) {
            book_tv.setVisibility(View.GONE);
        } else {
            book_tv.setVisibility(View.VISIBLE);
            book_tv.setText("备注：" + info.getBook());
        }
        // Cleared first so each reload rebuilds the staff rows instead of adding to them.
        aunt_ll.removeAllViews();
        List<OrderDetailAuntValue> aunts = info.getAuntList();
        boolean hasAunt = aunts != null && aunts.size() > 0;
        aunt_title_tv.setVisibility(hasAunt ? View.VISIBLE : View.GONE);
        if (hasAunt) {
            for (OrderDetailAuntValue aunt : aunts) {
                // Inflated against aunt_ll without attaching, so the row gets the parent's layout
                // params; addView then attaches it.
                View view = LayoutInflater.from(this).inflate(R.layout.ayi_pic_item, aunt_ll, false);
                ((TextView) view.findViewById(R.id.ayi_name)).setText(aunt.getName());
                Glide.with(this).load(aunt.getPicurl()).error(R.mipmap.coupon_logo_ago).placeholder(R.mipmap.coupon_logo_ago)
                        .transform(new GlideCircleTransform(this)).into((ImageView) view.findViewById(R.id.ayi_head));
                aunt_ll.addView(view);
            }
        }
        // recordList was refilled just before this call, so the title matches the current records.
        record_title_tv.setVisibility(recordList.size() > 0 ? View.VISIBLE : View.GONE);
        recordAdapt.notifyDataSetChanged();

        // The same states offer these actions as the order list rows.
        cancel_tv.setVisibility(in(state, 1, 2, 3, 4, 10, 19) ? View.VISIBLE : View.GONE);
        // Example: state 4 shows cancel, complaint and pay; state 6 with comment_state 0 shows
        // complaint and comment; state 99 shows complaint only; state 0 shows none of cancel,
        // complaint, pay or comment.
        complaint_tv.setVisibility(in(state, 4, 5, 6, 7, 11, 17, 99) ? View.VISIBLE : View.GONE);
        comment_tv.setVisibility(state == 6 && info.getComment_state() == 0 ? View.VISIBLE : View.GONE);
        pay_tv.setVisibility(in(state, 4, 5, 11, 14, 17) ? View.VISIBLE : View.GONE);
        work_record_tv.setVisibility(care && hasAunt ? View.VISIBLE : View.GONE);
        // Independent of state: only canup equal to 1 shows the upgrade button.
        upgrade_tv.setVisibility(info.getCanup() == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Linear scan of the varargs; returns false when no state matches, or when none is given.
     */
    private static boolean in(int state, int... states) {
        for (int s : states) {
            if (s == state) {
                return true;
            }
        }
        return false;
    }

    private String getStateText(OrderDetailResult.OrderInfoBean info) {
        // States 2 and 3 share one text; unlisted codes such as 14 or 19 fall to the default 进行中
        // even though they enable pay or cancel.
        switch (info.getState()) {
            case 0:
                return "待支付定金";
            case 1:
                return "待接单";
            case 2:
            case 3:
                return "待服务";
            case 4:
                return "服务中";
            case 5:
                return "服务完成待结算";
            case 6:
                // Any comment_state other than 1 reads 待评价, while the comment button needs exactly
                // 0.
                return info.getComment_state() == 1 ? "已评价" : "待评价";
            case 7:
                return "已完成";
            case 10:
                return "待确认服务人员";
            case 11:
                return "待支付";
            case 12:
                return "缴清费用待确认";
            case 17:
                return "待续费";
            case 99:
                return "订单取消";
            default:
                return "进行中";
        }
    }

    /**
     * Opens the payment of what the order still owes, with the extras the order list sends for
     * the same state.
     */
    private void goPay() {
        int categoryid = orderInfo.getCategoryid();
        boolean care = categoryid >= 14 && categoryid <= 18;
        Intent intent = new Intent(this, PayCostActivity.class)
                .putExtra("orderid", orderid).putExtra("categoryid", "" + categoryid);
        int state = orderInfo.getState();
        // State 11: care orders get key "2", others get state "11" and coupon. States 5 and 17 add
        // coupon only for non-care orders. Every other state, care 5 or 17 included, sends just
        // orderid and categoryid, the latter as text.
        if (state == 11) {
            if (care) {
                intent.putExtra("key", "2");
            } else {
                intent.putExtra("state", "" + state).putExtra("coupon", "coupon");
            }
        } else if ((state == 5 || state == 17) && !care) {
            intent.putExtra("coupon", "coupon");
        }
        startActivity(intent);
    }

    /**
     * Picks the next visit of a package order, from now up to the days the service can be booked
     * ahead (7 until GetServerDays answers), and sends it with order/changeServerTime.
     */
    private void showTimeChoose() {
        // start and end are both now; end then moves ahead by go_days days, e.g. "15" gives a
        // range from now to fifteen days later.
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DATE, CommonUtils.isEmpty(go_days) ? 7 : Integer.parseInt(go_days));
        new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Seconds are fixed at 00 and the locale pinned, so the text sent does not depend
                // on the device's settings.
                changeServerTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:00", Locale.CHINA).format(date));
            }
        }).setType(TimePickerView.Type.YEAR_MONTH_DAY_HOUR_MIN)
                .setDate(start)
                .setRangDate(start, end)
                .isCyclic(false)
                .setServerid("" + orderInfo.getCategoryid())
                .setSubmitColor(Color.WHITE)
                .setTitleText("上门时间")
                .build()
                .show();
    }

    private interface ChangeTaoCanServerTime {
        @FormUrlEncoded
        @POST("order/changeServerTime")
        Call<BaseResult> changeTaoCanServerTime(@FieldMap Map<String, Object> params);
    }

    private void changeServerTime(String serverTime) {
        // No loading dialog here; a failure only shows a toast.
        ChangeTaoCanServerTime service = CommonUtils.buildRetrofit(BASE_URL, mBaseActivity).create(ChangeTaoCanServerTime.class);
        ChangeTcServiceTimeParams params = new ChangeTcServiceTimeParams();
        params.setOrderid(orderid);
        params.setServerTime(serverTime);
        params.initAccesskey();
        service.changeTaoCanServerTime(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.SimpleOnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        Toast.makeText(mBaseActivity, "服务预约成功", Toast.LENGTH_SHORT).show();
                        // On success the order lists are asked to refresh and this screen reloads,
                        // so both show the server's new data.
                        CommonUtils.refreshOrderList();
                        getOrderDetail();
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                Toast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private interface GetCouponDatas {
        @FormUrlEncoded
        @POST("user/getUnReceiveCouponDatas")
        Call<BaseResult> getCouponDatas(@FieldMap Map<String, Object> params);
    }

    /**
     * Shows the exclusive coupons the user has not received yet, in the list dialog MainActivity
     * uses for them.
     */
    private void getCouponDatas() {
        // Skipped entirely when checkLogin is false, before any request is built.
        if (!checkLogin()) {
            return;
        }
        GetCouponDatas service = CommonUtils.buildRetrofit(BASE_URL, mBaseActivity).create(GetCouponDatas.class);
        // BindPhoneParams serves here just to carry the user id and access key.
        BindPhoneParams params = new BindPhoneParams();
        params.setUserid("" + MyApplication.mUserInfo.getUserid());
        params.initAccesskey();
        service.getCouponDatas(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.HandleNoToast(mBaseActivity, response.body(), new ResultHandler.SimpleOnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        UnUserCouponList coupons = new Gson().fromJson(result.getResult(), UnUserCouponList.class);
                        // isFinishing is checked because showing a dialog on a finishing activity
                        // fails with a window token error.
                        if (coupons != null && coupons.getCouponList() != null && coupons.getCouponList().size() > 0
                                && !isFinishing()) {
                            showCouponDialog(coupons.getCouponList());
                        }
                    }
                });
            }

            // Empty, so a network failure of the coupon check shows nothing.
            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
            }
        });
    }

    private void showCouponDialog(List<UnUserCouponList.CouponListBean> couponList) {
        // Inflated with no parent, since an AlertDialog view has none until setView.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_first_two_coupons, null, false);
        final AlertDialog couponDialog = new AlertDialog.Builder(this).setView(view).create();
        // Transparent window background, so only the layout's own drawing shows.
        couponDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Outside taps do not close it; the fork icon or the look-all link does, and the back key
        // still cancels by default.
        couponDialog.setCanceledOnTouchOutside(false);
        ListView listView = (ListView) view.findViewById(R.id.lv_congratulations_on_the_exclusivecoupon_y);
        listView.setAdapter(new CongratulationsOnTheExclusiveCouponAdapter(this, couponDialog, couponList));
        view.findViewById(R.id.img_fork_fork_two).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                couponDialog.dismiss();
            }
        });
        view.findViewById(R.id.look_up_coupon_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                couponDialog.dismiss();
                // Dismissed before starting MyCouponActivity, so the dialog is gone when the user
                // returns.
                startActivity(new Intent(mBaseActivity, MyCouponActivity.class));
            }
        });
        couponDialog.show();
    }
}
