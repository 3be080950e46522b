/*
 * Runs the cancel-order screen: it loads a cancellation quote and a list of selectable reasons,
 * then submits the cancellation. The quote comes from order/cancel and fills the state, money and
 * settlement views. The reasons come from system/getReasonUser and fill a grid, and each tap on a
 * grid item flips that reason's flag in a shared name-to-boolean map. On commit, the selected
 * names are joined with commas and sent with the free text to order/cancelOrder, along with a pay
 * type of "0", "1", "2" or "3". Types "1" and "2" launch Alipay or WeChat from the returned pay
 * info; any other type shows a toast and closes the screen.
 */
package com.fenrotix.uncleserver.view.Order;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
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
import com.fenrotix.uncleserver.data.model.PayInfo;
import com.fenrotix.uncleserver.params.CancelOrderParams;
import com.fenrotix.uncleserver.params.GetOrderDetailparams;
import com.fenrotix.uncleserver.params.PayOrderParams;
import com.fenrotix.uncleserver.pay.AliPayResult;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.GetPayResult;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.view.Customerview.MyGridView;
import com.fenrotix.uncleserver.view.Dialog.LoadingDialog;
import com.fenrotix.uncleserver.view.Dialog.PayDepositDialog;
import com.fenrotix.uncleserver.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 订单取消
 */

public class OrderCancelActivity extends BaseActivity {

    /**
     * Set to this activity in getIntentData; later cast back to BaseActivity to build the Alipay
     * PayTask.
     */
    private Context context;
    private EditText et_reason;
    /**
     * dialog covers only the quote request and loadingDialog covers only the submit request, so
     * each can be dismissed on its own.
     */
    private LoadingDialog loadingDialog, dialog;
    private IWXAPI iwxapi;
    private FrameLayout back;
    /**
     * The adapter keeps this same list instance, so getSignlist refills it in place instead of
     * assigning a new list.
     */
    List<SignListResult.SignListBean> listReason;
    private MyGridViewAdapter myGridViewAdapter;
    /**
     * Null until the reason list arrives, then holds one entry per reason name, all false at
     * first. Because it is keyed by name, two reasons with the same name share one flag.
     */
    Map<String, Boolean> ResonIndex;
    private TextView tv_orderstate, tv_money, tv_money_des, tv_jxiesuan_money, tv_jxiesuan_money_des, tv_commit;
    private RelativeLayout rl_jiesuan, rl_money;
    private MyGridView gridView;
    private String orderid;
    private PayDepositDialog payDepositDialog;
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Stays null until the quote request succeeds with a non-empty result; the commit click reads
     * its price.
     */
    private OrderCancelResult orderCancelResult;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    AliPayResult payResult = new AliPayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        MyToast.makeText(context, "  支付成功  ", Toast.LENGTH_SHORT).show();
                        CommonUtils.refreshOrderList();
                        OrderCancelActivity.this.finish();
                    } else {
                        // Any status other than "9000" leaves the screen open; "8000" gets its own
                        // toast, and every other status is reported as a failure.
                        if (TextUtils.equals(resultStatus, "8000")) {
                            MyToast.makeText(context, "  支付结果确认中  ", Toast.LENGTH_SHORT).show();
                        } else {
                            // 该笔订单支付失败
                            MyToast.makeText(context, "  支付失败  ", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void getIntentData() {
        super.getIntentData();
        context = this;
        // Passed unchanged to both order requests, including when the extra is missing and this is
        // null.
        orderid = getIntent().getStringExtra("orderid");
        Log.e("TAG", "getIntentData:     " + orderid);
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        setContentView(R.layout.activity_order_cancel);
        back = (FrameLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_orderstate = (TextView) findViewById(R.id.tv_orderstate);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_money_des = (TextView) findViewById(R.id.tv_money_des);
        rl_jiesuan = (RelativeLayout) findViewById(R.id.rl_jiesuan);
        tv_jxiesuan_money = (TextView) findViewById(R.id.tv_jxiesuan_money);
        tv_jxiesuan_money_des = (TextView) findViewById(R.id.tv_jxiesuan_money_des);
        rl_money = (RelativeLayout) findViewById(R.id.rl_money);
        gridView = (MyGridView) findViewById(R.id.gridView);
        tv_commit = (TextView) findViewById(R.id.tv_commit);
        et_reason = (EditText) findViewById(R.id.et_reason);

        dialog = new LoadingDialog(this);

        // Starts empty; initViews hands this list to the adapter before any data has loaded.
        listReason = new ArrayList<>();

        payDepositDialog = new PayDepositDialog(this);
        loadingDialog = new LoadingDialog(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        myGridViewAdapter = new MyGridViewAdapter(listReason);
        gridView.setAdapter(myGridViewAdapter);
    }

    @Override
    protected void requestOnCreate() {
        super.requestOnCreate();
        // Both requests are enqueued at once, and no code makes one wait for the other.
        cancelOrder(orderid);
        getSignlist();
    }

    @Override
    protected void addListeners() {
        super.addListeners();

        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Pay type "0" skips the dialog only once a quote has loaded with a price of 0 or
                // less. If the quote is still null, the dialog opens even when nothing is owed.
                if (OrderCancelActivity.this.orderCancelResult != null && OrderCancelActivity.this.orderCancelResult.getPrice() <= 0) {
                    getParams("0");
                } else {
                    payDepositDialog.show();
                    // A fresh listener replaces the previous one on each click. Each branch maps a
                    // choice to the pay type the server receives: "1" Alipay, "2" WeChat, "3"
                    // balance. The ccbPay branch sends no request.
                    payDepositDialog.setPayListener(new PayDepositDialog.PayListener() {
                        @Override
                        public void alipay() {
                            getParams("1");

                        }

                        @Override
                        public void wxpay() {
                            getParams("2");

                        }

                        @Override
                        public void balancepay() {
                            getParams("3");
                        }

                        @Override
                        public void ccbPay() {

                        }
                    });
                }

            }
        });
    }

    /**
     * Builds the reason string from the flags set in ResonIndex. For example, if "A" and "C" are
     * selected, the builder holds ",A,C" and the leading comma is cut to give "A,C". HashMap
     * iteration order is unspecified, so the names may come out in a different order than the grid
     * shows them.
     */
    private void getParams(String pay_type) {

        StringBuilder stringBuilder = new StringBuilder();
        // 理由列表尚未加载时没有可选理由
        if (ResonIndex != null) {
            for (Map.Entry<String, Boolean> entry : ResonIndex.entrySet()) {
                if (entry.getValue()) {
                    stringBuilder.append("," + entry.getKey());
                }
            }
        }


        String reson = stringBuilder.toString();
        String content = et_reason.getText().toString().trim();

        // When nothing is selected, an empty reason is passed on, and sureCancelOrder then
        // requires the typed text instead.
        if (reson.length() > 0) {
            String reasons = reson.substring(1, reson.length());
            Log.e("TAG", "getParams: " + reasons);
            sureCancelOrder(pay_type, orderid, reasons, content);
        } else {

            sureCancelOrder(pay_type, orderid, "", content);
        }


    }

    //取消订单
    private interface OrderCancelService {
        @FormUrlEncoded
        @POST("order/cancel")
        Call<BaseResult> cancelOrder(@FieldMap Map<String, Object> params);
    }

    /**
     * Posts the user id and order id, then parses the result JSON into OrderCancelResult to fill
     * the quote views. dialog is shown before the call and dismissed on both success and failure.
     */
    private void cancelOrder(String orderid) {
        OrderCancelService cancelService = CommonUtils.buildRetrofit("https://api.service.example/api/", mBaseActivity).create(OrderCancelService.class);
        PayOrderParams payOrderParams = new PayOrderParams();
        payOrderParams.setUserid(MyApplication.getInstance().mUserInfo.getUserid() + "");
        payOrderParams.setOrderid(orderid);
        payOrderParams.initAccesskey();
        dialog.show();
        cancelService.cancelOrder(CommonUtils.getPostMap(payOrderParams)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                dialog.dismiss();
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        Log.e("OrderListFragment", "onSuccess: ");
                        // An empty result leaves the views as laid out and orderCancelResult null,
                        // so the commit click then always opens the pay dialog.
                        if (!CommonUtils.isEmpty(result.getResult())) {
                            orderCancelResult = new Gson().fromJson(result.getResult(), OrderCancelResult.class);

                            if (!CommonUtils.isEmpty(orderCancelResult.getState())) {
                                tv_orderstate.setText(orderCancelResult.getState());
                            } else {
                                tv_orderstate.setText("");
                            }
                            tv_money.setText(orderCancelResult.getMoney() + "");
                            if (!CommonUtils.isEmpty(orderCancelResult.getMoneystr())) {
                                tv_money_des.setVisibility(View.VISIBLE);
                                tv_money_des.setText(orderCancelResult.getMoneystr());
                            } else {
                                tv_money_des.setVisibility(View.GONE);
                            }

                            // The settlement row is hidden only when the price equals exactly 0.
                            // Its amount text is set either way, with "元" appended, for example
                            // "12.5元".
                            if (orderCancelResult.getPrice() == 0) {

                                rl_jiesuan.setVisibility(View.GONE);
                            } else {
                                rl_jiesuan.setVisibility(View.VISIBLE);

                            }
                            tv_jxiesuan_money.setText(orderCancelResult.getPrice() + "元");

                            if (!CommonUtils.isEmpty(orderCancelResult.getPricestr())) {
                                tv_jxiesuan_money_des.setVisibility(View.VISIBLE);
                                tv_jxiesuan_money_des.setText(orderCancelResult.getPricestr());
                            } else {
                                tv_jxiesuan_money_des.setVisibility(View.GONE);

                            }


                        }


                    }

                    // The loading dialog is already dismissed in onResponse, so a server error
                    // only leaves the screen as it was.
                    @Override
                    public void onError(String code, String msg) {
                    }

                    @Override
                    public void onNetError() {
                        Toast.makeText(context, "     网络连接失败，请稍后再试     ", Toast.LENGTH_SHORT).show();
                    }

                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                dialog.dismiss();
                MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //选择取消理由
    private interface SignList {
        @FormUrlEncoded
        @POST("system/getReasonUser")
        Call<BaseResult> getSignList(@FieldMap Map<String, Object> params);
    }

    /**
     * Requests the reason list with type "2". On success it rebuilds ResonIndex with every name
     * set to false, so flags from any earlier list are discarded.
     */
    private void getSignlist() {
        SignList signList = CommonUtils.buildRetrofit("https://api.service.example/api/", mBaseActivity).create(SignList.class);
        GetOrderDetailparams orderDetailparams = new GetOrderDetailparams();
        orderDetailparams.setType("2");
        orderDetailparams.initAccesskey();
        signList.getSignList(CommonUtils.getPostMap(orderDetailparams)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        Log.i("czx", result.getResult());
                        SignListResult signListResult = new Gson().fromJson(result.getResult(), SignListResult.class);
                        listReason.clear();
                        // clear followed by addAll keeps the list instance the adapter holds, so
                        // notifyDataSetChanged shows the new items.
                        listReason.addAll(signListResult.getListReason());
                        ResonIndex = new HashMap<>();
                        for (int i = 0; i < listReason.size(); i++) {
                            ResonIndex.put(listReason.get(i).getName(), false);
                        }
                        myGridViewAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(String code, String msg) {
                    }

                    @Override
                    public void onNetError() {
                        Toast.makeText(context, "     网络连接失败，请稍后再试     ", Toast.LENGTH_SHORT).show();
                    }

                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                MyToast.makeText(mBaseActivity, "onFailure", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //勾选选项的结果实体类
    private class SignListResult extends BaseResult {

        private List<SignListBean> listReason;

        public List<SignListBean> getListReason() {
            return listReason;
        }

        public void setListReason(List<SignListBean> listReason) {
            this.listReason = listReason;
        }

        private class SignListBean {

            private String name;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }

    //确认取消订单
    private interface SureOrderCancelService {
        @FormUrlEncoded
        @POST("order/cancelOrder")
        Call<BaseResult> sureCancelOrder(@FieldMap Map<String, Object> params);
    }

    /**
     * Disables the commit button and shows loadingDialog before anything else, so every early
     * return and callback must undo both. Content and reason are set only when non-empty; the
     * request is sent only if at least one of them is present.
     */
    private void sureCancelOrder(String type, String orderid, String reason, String content) {
        tv_commit.setEnabled(false);
        loadingDialog.show();
        SureOrderCancelService sureOrderCancelService = CommonUtils.buildRetrofit("https://api.service.example/api/", context).create(SureOrderCancelService.class);
        CancelOrderParams cancelOrderParams = new CancelOrderParams();
        cancelOrderParams.setUserid(MyApplication.mUserInfo.getUserid() + "");
        cancelOrderParams.setOrderid(orderid);
        cancelOrderParams.setPay_type(type);
        if (!CommonUtils.isEmpty(content)) {
            cancelOrderParams.setContent(content);
        }
        if (!CommonUtils.isEmpty(reason)) {
            cancelOrderParams.setReason(reason);
        }

        // With no selected reason and no typed text, the method shows a toast and restores the
        // button instead of sending the request.
        if (CommonUtils.isEmpty(content) && CommonUtils.isEmpty(reason)) {
            MyToast.showToast(OrderCancelActivity.this, "请输入退款理由");
            loadingDialog.dismiss();
            tv_commit.setEnabled(true);
            return;
        }
        // Called after the fields above are set and before getPostMap builds the posted form.
        cancelOrderParams.initAccesskey();
        sureOrderCancelService.sureCancelOrder(CommonUtils.getPostMap(cancelOrderParams)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                tv_commit.setEnabled(true);
                loadingDialog.dismiss();
                ResultHandler.Handle(context, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        loadingDialog.dismiss();

                        // For types "1" and "2", a null pay object means nothing further happens
                        // and the screen stays open. Every other type is treated as finished: a
                        // toast is shown, the order list is refreshed and the screen closes.
                        GetPayResult getPayResult = new Gson().fromJson(result.getResult(), GetPayResult.class);
                        if (type.equals("1")) {

                            if (getPayResult.getPay() != null) {

                                aliPay(getPayResult.getPay());
                            }
                        } else if (type.equals("2")) {
                            if (getPayResult.getPay() != null) {

                                wxPay(getPayResult.getPay());
                            }

                        } else {
                            MyToast.makeText(getApplicationContext(), "退款成功", Toast.LENGTH_SHORT).show();

                            CommonUtils.refreshOrderList();


                            finish();
                        }

                    }

                    @Override
                    public void onError(String code, String msg) {
                        loadingDialog.dismiss();
                        tv_commit.setEnabled(true);
                    }

                    @Override
                    public void onNetError() {
                        Toast.makeText(getApplicationContext(), "     退款失败，请稍后再试     ", Toast.LENGTH_SHORT).show();
                        loadingDialog.dismiss();

                        tv_commit.setEnabled(true);
                    }

                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                loadingDialog.dismiss();
                tv_commit.setEnabled(true);
            }
        });
    }

    /**
     * Copies each field of the server-issued pay info into a WeChat PayReq, registers the app id
     * and sends the request. The activity finishes right after sending, so it never sees the
     * payment result.
     */
    private void wxPay(PayInfo pay) {

        iwxapi = WXAPIFactory.createWXAPI(this, pay.getAppid());
        PayReq req = new PayReq();
        req.appId = pay.getAppid();
        req.partnerId = pay.getPartnerid();
        req.prepayId = pay.getPrepayid();
        req.nonceStr = pay.getNoncestr();
        req.timeStamp = pay.getTimeStamp();
        req.packageValue = pay.getPackagename();
        req.sign = pay.getSign();

        MyToast.makeText(context, "  去支付中..  ", Toast.LENGTH_SHORT).show();


        iwxapi.registerApp(pay.getAppid());

        iwxapi.sendReq(req);

        finish();
    }

    /**
     * PayTask.pay blocks until Alipay returns, so it runs on a new thread. The result string
     * travels back to mHandler as an SDK_PAY_FLAG message.
     */
    private void aliPay(PayInfo pay) {


        final String orderInfo = pay.getBody();

        final Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask((BaseActivity) context);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 在子线程中发起支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Shows each reason as a tappable text item. Selection is tracked in the view's selected state
     * and text color and mirrored into ResonIndex by reason name.
     */
    private class MyGridViewAdapter extends BaseAdapter {

        private List<SignListResult.SignListBean> picList;

        public MyGridViewAdapter(List<SignListResult.SignListBean> list) {
            this.picList = list;
        }

        @Override
        public int getCount() {
            return picList.size();
        }

        @Override
        public Object getItem(int position) {
            return picList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            TextView tv_item;
            // A newly inflated row stores its TextView as the tag, and recycled rows read it back
            // instead of calling findViewById again.
            if (convertView == null) {
                convertView = LayoutInflater.from(OrderCancelActivity.this)
                        .inflate(R.layout.item_reson_layout, parent, false);
                tv_item = convertView.findViewById(R.id.tv_item);
                convertView.setTag(tv_item);
            } else {
                tv_item = (TextView) convertView.getTag();
            }
            String value = picList.get(position).getName();
            tv_item.setText(value + "");
            // The listener is replaced on every bind so that it captures the current position.
            tv_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.isSelected()) {
                        v.setSelected(false);
                        ((TextView) v).setTextColor(getResources().getColor(R.color.background));
                        // Reads the name from listReason, which is the same list instance as
                        // picList, so the key matches the name shown in this item.
                        ResonIndex.put(listReason.get(position).getName(), false);
                    } else {
                        v.setSelected(true);
                        ((TextView) v).setTextColor(getResources().getColor(R.color.statusbar_color));
                        ResonIndex.put(listReason.get(position).getName(), true);
                    }

                }
            });

            return convertView;
        }
    }


}
