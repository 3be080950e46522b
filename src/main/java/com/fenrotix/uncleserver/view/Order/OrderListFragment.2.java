package com.fenrotix.uncleserver.view.Order;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.MyToast;
import com.fenrotix.uncleserver.data.model.OrderValue;
import com.fenrotix.uncleserver.data.model.PayInfo;
import com.fenrotix.uncleserver.params.CancelParams;
import com.fenrotix.uncleserver.params.ChangeTcServiceTimeParams;
import com.fenrotix.uncleserver.params.PayDepositParams;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.GetPayResult;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.view.Fragment.NewOrderFragment;
import com.fenrotix.uncleserver.view.base.BaseActivity;
import com.fenrotix.uncleserver.view.base.BaseFragment;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * @Description 订单列表Fragment
 */
public class OrderListFragment extends BaseFragment implements NewOrderFragment.Refresh {

    public Context context;
    /**
     * mType and mPage are the list filter and page. They are reused to reload the same view after
     * a payment or a confirmation.
     */
    private String mType = "";
    /**
     * Pages start at 1.
     */
    private int mPage = 1;
    private NewOrderFragment orderFragment;
    private IWXAPI iwxapi;

    private interface PayDepositService{
        @FormUrlEncoded
        @POST("order/payDeposit")
        Call<BaseResult> payDeposit(@FieldMap Map<String, Object> params);
    }

    /**
     * Stores the parent order fragment that this list belongs to.
     */
    public void setOrderFragement(NewOrderFragment orderFragment) {
        this.orderFragment = orderFragment;
    }

    private void payDeposit(final String type, String orderid) {
        // All order endpoints share this base URL, and each call builds a new Retrofit service.
        PayDepositService payDepositService = CommonUtils.buildRetrofit("https://www.service-platform.example/api/", context).create(PayDepositService.class);
        PayDepositParams params = new PayDepositParams();
        // The user id is concatenated with "" to send it as a string. MyApplication.mUserInfo must
        // already be set, or this throws before the request is built.
        params.setUserid(MyApplication.mUserInfo.getUserid()+"");
        params.setOrderid(orderid);
        params.setPay_type(type);
        // Each request sets its fields first and calls initAccesskey last. Add new fields above
        // that call.
        params.initAccesskey();

        payDepositService.payDeposit(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(context, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult baseResult) {
                        // With a null result no payment starts, whatever the type. Only the server
                        // message is shown.
                        if(baseResult.getResult() != null) {
                            Gson gson = new Gson();
                            // The result is a JSON string parsed a second time into GetPayResult.
                            // A payload without pay info leaves getPay() null, and the payment
                            // methods would then fail on it.
                            GetPayResult getPayResult = gson.fromJson(baseResult.getResult(), GetPayResult.class);
                            // Pay type "1" starts Alipay and "2" starts WeChat Pay, both using the
                            // parsed pay info. Any other type does not use that info; it reloads
                            // the current page and shows the server message.
                            if (type.equals("1")) {
                                aliPay(getPayResult.getPay());
                            } else if (type.equals("2")) {
                                wxPay(getPayResult.getPay());
                            }else{
                                getOrderList(mPage,mType,true);
                                MyToast.makeText(mBaseActivity,baseResult.getMessage(),MyToast.LENGTH_SHORT).show();
                            }
                        }else{
                            MyToast.makeText(mBaseActivity,baseResult.getMessage(),MyToast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(String s, String s1) {

                    }

                    @Override
                    public void onNetError() {
                        Toast.makeText(context, "     网络连接失败，请稍后再试     ", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {

            }
        });
    }
    private void wxPay(PayInfo payInfo) {
        // The flag is stored on the application before sendReq. Code that reads it when the WeChat
        // result comes back sees 2 for this flow.
        MyApplication.getInstance().setWXFlag(2);
        iwxapi = WXAPIFactory.createWXAPI(context, payInfo.getAppid());
        PayReq req = new PayReq();
        req.appId = payInfo.getAppid();
        req.partnerId = payInfo.getPartnerid();
        req.prepayId = payInfo.getPrepayid();
        req.nonceStr = payInfo.getNoncestr();
        req.timeStamp = payInfo.getTimeStamp();
        req.packageValue = payInfo.getPackagename();
        req.sign = payInfo.getSign();
        MyToast.makeText(context,"  去支付中..  ",MyToast.LENGTH_SHORT).show();
        // The app id is registered with the WeChat API before sendReq, and the same id goes into
        // the request and into createWXAPI.
        iwxapi.registerApp(payInfo.getAppid());
        iwxapi.sendReq(req);
    }

    //支付宝支付
    private void aliPay(PayInfo payInfo) {
        final String payInfo1 = payInfo.getBody();
        // PayTask.pay blocks until the Alipay flow ends, so it runs on its own thread. The result
        // string comes back through mHandler with what = 1, and that handler has to recognise that
        // code.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // The context must be a BaseActivity here, because PayTask takes an Activity. Any
                // other Context throws ClassCastException on the pay thread, not on the caller's
                // thread.
                PayTask alipay = new PayTask((BaseActivity) context);
                // Passing true asks the Alipay SDK to show its own loading indicator while it
                // works.
                String result = alipay.pay(payInfo1, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    //请求服务器确认工资
    private void comfirmWages(String id) {
        // This posts to order/comfirmWages with the same user and order fields as an order
        // confirmation.
        ComfirmWages comfirmWages = CommonUtils.buildRetrofit("https://www.service-platform.example/api/", context).create(ComfirmWages.class);
        CancelParams params = new CancelParams();
        params.setUserid(MyApplication.mUserInfo.getUserid()+"");
        params.setOrderid(id);
        params.initAccesskey();
        comfirmWages.comfirmWages(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(context, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult baseResult) {
                        // Only code "1" counts as confirmed. Any other code, including another
                        // success-like value, shows the failure toast.
                        if (baseResult.getCode().equals("1")) {
                            MyToast.makeText(mBaseActivity, "确认成功", MyToast.LENGTH_SHORT).show();
                            // This refreshes through CommonUtils rather than reloading this
                            // fragment's own page.
                            CommonUtils.refreshOrderList();
                        } else {
                            MyToast.makeText(mBaseActivity, "确认失败", MyToast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(String s, String s1) {

                    }

                    @Override
                    public void onNetError() {
                        Toast.makeText(context, "     网络连接失败，请稍后再试     ", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                MyToast.makeText(context, "网络连接失败", MyToast.LENGTH_SHORT).show();
            }
        });
    }


    //请求服务器确认订单
    private void comfirmOrder(final String id) {
        ComfirmOrderService comfirmOrderService = CommonUtils.buildRetrofit("https://www.service-platform.example/api/", context).create(ComfirmOrderService.class);
        CancelParams params = new CancelParams();
        params.setUserid(MyApplication.mUserInfo.getUserid()+"");
        params.setOrderid(id);
        params.initAccesskey();
        comfirmOrderService.comfirmOrder(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(context, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult baseResult) {
                        if (baseResult.getCode().equals("1")) {
                            MyToast.makeText(mBaseActivity, "确认成功", MyToast.LENGTH_SHORT).show();
                            // Unlike the wage and multi-order confirmations, this reloads only
                            // this fragment's list, using its stored page and type.
                            getOrderList(mPage,mType,true);
                        } else {
                            MyToast.makeText(mBaseActivity, "确认失败", MyToast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(String s, String s1) {

                    }

                    @Override
                    public void onNetError() {
                        Toast.makeText(context, "     网络连接失败，请稍后再试     ", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                MyToast.makeText(context, "网络连接失败", MyToast.LENGTH_SHORT).show();
            }
        });
    }

    //请求服务器确认多次服务订单
    private void comfirmMultiOrder(String id) {
        // The multi-service confirmation sends the same fields as a single confirmation but posts
        // to order/comfirmMultiOrder.
        ComfirmMultiOrder comfirmMultiOrder = CommonUtils.buildRetrofit("https://www.service-platform.example/api/", context).create(ComfirmMultiOrder.class);
        CancelParams params = new CancelParams();
        params.setUserid(MyApplication.mUserInfo.getUserid()+"");
        params.setOrderid(id);
        params.initAccesskey();
        comfirmMultiOrder.comfirmMultiOrder(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(context, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult baseResult) {
                        if (baseResult.getCode().equals("1")) {
                            MyToast.makeText(mBaseActivity, "确认成功", MyToast.LENGTH_SHORT).show();
                            CommonUtils.refreshOrderList();
                        } else {
                            MyToast.makeText(mBaseActivity, "确认失败", MyToast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(String s, String s1) {

                    }

                    @Override
                    public void onNetError() {
                        Toast.makeText(context, "     网络连接失败，请稍后再试     ", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                MyToast.makeText(context, "网络连接失败", MyToast.LENGTH_SHORT).show();
            }
        });
    }

    private interface ComfirmMultiOrder {
        @FormUrlEncoded
        @POST("order/comfirmMultiOrder")
        Call<BaseResult> comfirmMultiOrder(@FieldMap Map<String, Object> params);
    }


    private void changeTaoCanServerTime(String orderId, String bookServerTime) {
        // This request uses mBaseActivity rather than context, and it sends no userid, unlike the
        // other order requests in this class.
        ChangeTaoCanServerTime changeTaoCanServerTime = CommonUtils.buildRetrofit("https://www.service-platform.example/api/", mBaseActivity).create(ChangeTaoCanServerTime.class);
        ChangeTcServiceTimeParams mChangeTcServiceTimeParams = new ChangeTcServiceTimeParams();
        mChangeTcServiceTimeParams.setServerTime(bookServerTime);
        mChangeTcServiceTimeParams.setOrderid(orderId);
        mChangeTcServiceTimeParams.initAccesskey();
        Call<BaseResult> mBaseResultCall = changeTaoCanServerTime.changeTaoCanServerTime(CommonUtils.getPostMap(mChangeTcServiceTimeParams));
        mBaseResultCall.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult data) {
                        Log.e("changeTaoCanServerTime", "onSuccess: ");
                        Toast.makeText(mBaseActivity, "服务预约成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(String code, String error) {

                    }

                    @Override
                    public void onNetError() {

                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                Toast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }


    private interface ChangeTaoCanServerTime {
        /**
         * 更改套餐订单预约时间
         **/
        @FormUrlEncoded
        @POST("order/changeServerTime")
        Call<BaseResult> changeTaoCanServerTime(@FieldMap Map<String, Object> params);
    }

    private interface AddTipService{

        @FormUrlEncoded
        @POST("order/addTip")
        Call<BaseResult> addTip(@FieldMap Map<String, Object> params);
    }

    private interface ComfirmWages {

        /**
         * 保姆或家政确认工资
         */
        @FormUrlEncoded
        @POST("order/comfirmWages")
        Call<BaseResult> comfirmWages(@FieldMap Map<String, Object> params);
    }

    private interface CalcelBookService {

        @FormUrlEncoded
        @POST("order/calcelBook")
        Call<BaseResult> calcelBook(@FieldMap Map<String, Object> params);
    }


    private interface ComfirmOrderService {
        @FormUrlEncoded
        @POST("order/comfirmOrder")
        Call<BaseResult> comfirmOrder(@FieldMap Map<String, Object> params);
    }

    private interface OrderListService {
        @FormUrlEncoded
        @POST("order/newAllOrderList")
        Call<BaseResult> getOrderList(@FieldMap Map<String, Object> params);
    }

    /**
     * A countdown that writes the remaining time into an optional TextView on each tick and clears
     * it when finished.
     */
    class TimeCount extends CountDownTimer {
        private TextView textView;

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Without a TextView the timer only logs each tick.
         */
        public TimeCount(long millisInFuture, long countDownInterval, TextView textView) {
            this(millisInFuture, countDownInterval);
            this.textView = textView;
        }

        /**
         * 计时完毕时触发
         */
        @Override
        public void onFinish() {
            // Finishing clears the text, so no stale "剩余时间" label stays on a recycled row.
            cancel();
            if (textView != null) textView.setText("");
        }

        /**
         * 计时过程显示
         */
        @Override
        public void onTick(long millisUntilFinished) {
            // Milliseconds are truncated to whole seconds before formatting, so 90,999 ms becomes
            // 90 s.
            String time = CommonUtils.secToTime(millisUntilFinished / 1000);
            // An empty formatted time is never written, so the previous text stays until the next
            // tick or until finish.
            if (textView != null && !time.equals("")) textView.setText("剩余时间 " + time);
            Log.e("TimeCount", "time: " + time);
            Log.i("倒计时时时间：", "time: " + time);
        }
    }

    private class OrderListAdapter extends RecyclerView.Adapter {
        private List<OrderValue> orderValues;

        /**
         * The list is kept as given, so changes made by the caller show up in the adapter.
         */
        public OrderListAdapter(List<OrderValue> orderValues) {
            this.orderValues = orderValues;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Only the view types listed here have a layout, and any other type returns null.
            // getItemViewType must therefore return one of 0–14, 17, 19, 20, 99 or 100.
            switch (viewType) {
                case 0:
                    return new OrderViewHolder_0(LayoutInflater.from(getActivity()).inflate(R.layout.orderlist_item_state0_layout, parent, false));
                case 1:
                    return new OrderViewHolder_1(LayoutInflater.from(getActivity()).inflate(R.layout.orderlist_item_state1_layout, parent, false));
                case 2:
                    return new OrderViewHolder_2(LayoutInflater.from(getActivity()).inflate(R.layout.orderlist_item_state2_layout, parent, false));
                case 3:
                    return new OrderViewHolder_3(LayoutInflater.from(getActivity()).inflate(R.layout.orderlist_item_state3_layout, parent, false));
                case 4:
                    return new OrderViewHolder_4(LayoutInflater.from(getActivity()).inflate(R.layout.orderlist_item_state4_layout, parent, false));
                case 5:
                    return new OrderViewHolder_5(LayoutInflater.from(getActivity()).inflate(R.layout.orderlist_item_state5_layout, parent, false));
                case 6:
                    return new OrderViewHolder_6(LayoutInflater.from(getActivity()).inflate(R.layout.orderlist_item_state6_layout, parent, false));
                case 7:
                    return new OrderViewHolder_7(LayoutInflater.from(getActivity()).inflate(R.layout.orderlist_item_state7_layout, parent, false));
                case 8:
                    return new OrderViewHolder_8(LayoutInflater.from(getActivity()).inflate(R.layout.orderlist_item_state8_layout, parent, false));
                case 9:
                    return new OrderViewHolder_9(LayoutInflater.from(getActivity()).inflate(R.layout.orderlist_item_state9_layout, parent, false));
                case 10:
                    return new OrderViewHolder_10(LayoutInflater.from(getActivity()).inflate(R.layout.orderlist_item_state10_layout, parent, false));
                case 11:
                    return new OrderViewHolder_11(LayoutInflater.from(getActivity()).inflate(R.layout.orderlist_item_state11_layout, parent, false));
                case 12:
                    return new OrderViewHolder_12(LayoutInflater.from(getActivity()).inflate(R.layout.orderlist_item_state12_layout, parent, false));
                case 13:
                    return new OrderViewHolder_13(LayoutInflater.from(getActivity()).inflate(R.layout.orderlist_item_state13_layout, parent, false));
                case 14:
                    return new OrderViewHolder_14(LayoutInflater.from(getActivity()).inflate(R.layout.orderlist_item_state14_layout, parent, false));
                // Type 17 is the only type that uses the taocan layout.
                case 17:
                    return new OrderViewHolder_17(LayoutInflater.from(getActivity()).inflate(R.layout.orderlist_item_state17_taocan_layout, parent, false));
                case 19:
                    return new OrderViewHolder_19(LayoutInflater.from(getActivity()).inflate(R.layout.orderlist_item_state19_layout, parent, false));
                case 20:
                    return new OrderViewHolder_20(LayoutInflater.from(getActivity()).inflate(R.layout.orderlist_item_state20_layout, parent, false));
                // Type 99 reuses the state 7 holder and layout, so both types render the same way.
                case 99:
                    return new OrderViewHolder_7(LayoutInflater.from(getActivity()).inflate(R.layout.orderlist_item_state7_layout, parent, false));
                // Type 100 is the footer row built from load_view, not an order.
                case 100:
                    return new FootViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.load_view, parent, false));
                default:
                    return null;
            }

        }

        /**
         * The holder for state 8 rows. Every view is looked up once from
         * orderlist_item_state8_layout.
         */
        private class OrderViewHolder_8 extends RecyclerView.ViewHolder {
            private final TextView orderitem_bt;
            private final TextView tv_servername;
            private final TextView tv_timetitle;
            private final TextView tv_address;
            private final TextView tv_address2;
            private final TextView ordernum_tv;
            private final TextView tv_actual_pay;

            public OrderViewHolder_8(View view) {
                super(view);
                orderitem_bt = (TextView) view.findViewById(R.id.bt_order_item);
                tv_servername = (TextView) view.findViewById(R.id.tv_servername);
                tv_timetitle = (TextView) view.findViewById(R.id.tv_timetitle);
                tv_address = (TextView) view.findViewById(R.id.tv_address);
                tv_address2 = (TextView) view.findViewById(R.id.tv_address2);
                ordernum_tv = (TextView) view.findViewById(R.id.ordernum_tv);
                tv_actual_pay = (TextView) view.findViewById(R.id.tv_actual_pay);
            }
        }

        /**
         * The footer holder for the load-more row. Its icon, text and container come from
         * load_view.
         */
        public class FootViewHolder extends RecyclerView.ViewHolder {

            ImageView mIcon;
            TextView mTv;

            LinearLayout mMore;
            private FootViewHolder(View itemView) {
                super(itemView);
                mIcon = (ImageView) itemView.findViewById(R.id.icon_iv);
                mTv = (TextView) itemView.findViewById(R.id.tv);
                mMore = (LinearLayout) itemView.findViewById(R.id.mMore);
            }

            public ImageView getmIcon() {
                return mIcon;
            }

            public TextView getmTv() {
                return mTv;
            }

            public LinearLayout getmMore() {
                return mMore;
            }
        }
    }

    /**
     * Zero counts as shown, so an amount of 0.0 is displayed and only negative values hide it. For
     * example, -1 gives false.
     */
    private boolean isActual_payShow(float v) {
        if (v>=0){
            return true;
        }
        return false;
    }

    /**
     * Only item type 26 with at least 1 unit remaining counts as valid. For example, (26, 0) is
     * false and (25, 5) is false.
     */
    private boolean isRemainingTime_validity(int itemType, int remainingTime) {
        if (itemType == 26 && remainingTime >= 1){
            return true;
        }
        return false;
    }

    /**
     * Gson fills this list from the JSON key "orderlists", so the field name must match the server
     * payload.
     */
    private class OrderListResult extends BaseResult{

        private List<OrderValue> orderlists;

        public List<OrderValue> getOrderlists() {
            return orderlists;
        }

        public void setOrderlists(List<OrderValue> orderlists) {
            this.orderlists = orderlists;
        }

        @Override
        public String toString() {
            return "OrderListResult{" +
                    "orderlists=" + orderlists +
                    '}';
        }
    }
}
