/*
 * Bottom-sheet dialog that offers four payment choices and passes the tapped one to the
 * PayListener given through setPayListener. The balance choice first goes through a password
 * dialog and a server check of the pay password, and calls the listener only when the server's
 * code is "1". While started, the dialog is registered on the default EventBus, so a
 * QueryPayMessageEvent makes it ask the server for that order's payment result and close when the
 * answer is "1". payDeposit fetches payment parameters from the server and routes them by type to
 * the Alipay SDK on a worker thread, the WeChat SDK or a web page; the Alipay outcome comes back
 * to the UI thread through mHandler.
 */
package com.fenrotix.uncleserver.view.Dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.fenrotix.uncleserver.EventModel.QueryPayMessageEvent;
import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.DensityUtils;
import com.fenrotix.uncleserver.Utils.MyToast;
import com.fenrotix.uncleserver.data.model.PayInfo;
import com.fenrotix.uncleserver.params.CheckPayPasswordParam;
import com.fenrotix.uncleserver.params.OrderPayResultParams;
import com.fenrotix.uncleserver.params.PayDepositParams;
import com.fenrotix.uncleserver.pay.AliPayResult;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.GetPayResult;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.view.Mine.ChangePhoneActivity;
import com.fenrotix.uncleserver.view.base.BaseActivity;
import com.fenrotix.uncleserver.view.home.AccountWebActivity;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class PayDepositDialog extends Dialog implements View.OnClickListener {

    /**
     * Rows of the layout, bound in onCreate; only after that do clicks reach onClick.
     */
    private RelativeLayout alipay = null;
    private RelativeLayout wxpay = null;
    private RelativeLayout ccbpay = null;
    private RelativeLayout balancepay;

    /**
     * Used for toasts, Retrofit and starting activities; aliPay casts it to BaseActivity, so on
     * that path it must be one.
     */
    public final Context context;

    private PayListener listener;
    /**
     * Created anew on each balance tap; doCheckPayPassword reads the entered password from it and
     * closes it when the server answers.
     */
    private com.fenrotix.uncleserver.view.Dialog.PasswordDialog passwordDialog;

    /**
     * Value of Message.what that marks an Alipay result posted from the pay thread.
     */
    private static final int SDK_PAY_FLAG = 1;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    AliPayResult payResult = new AliPayResult((String) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        MyToast.makeText(context, "  支付成功  ", Toast.LENGTH_SHORT).show();
                    } else {
                        // Status "8000" gets a "being confirmed" toast rather than the failure
                        // toast; every other status falls through to failure.
                        if (TextUtils.equals(resultStatus, "8000")) {
                            MyToast.makeText(context, "  支付结果确认中  ", Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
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
    /**
     * Created on each wxPay call with the app id that comes from the server's payment data.
     */
    private IWXAPI iwxapi;


    /**
     * Keeps the context for later use and applies the ShareDialog style.
     */
    public PayDepositDialog(Context context) {
        super(context, R.style.ShareDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_deposit_layout);

        // The isRegistered guard matters because onStart registers again right after onCreate, and
        // EventBus rejects a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        Window window = getWindow();

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Fixed 300 dp height; with MATCH_PARENT width and BOTTOM gravity the dialog sits as a
        // sheet along the bottom edge over a half-dimmed screen.
        params.height = DensityUtils.dp2px(getContext(), 300);
        params.dimAmount = 0.5f;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);

        alipay = (RelativeLayout) findViewById(R.id.alipay_layout);
        wxpay = (RelativeLayout) findViewById(R.id.wxpay_layout);
        balancepay = (RelativeLayout) findViewById(R.id.balance_layout);
        ccbpay = (RelativeLayout) findViewById(R.id.ccbpay_layout);

        alipay.setOnClickListener(this);
        ccbpay.setOnClickListener(this);
        wxpay.setOnClickListener(this);
        balancepay.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registers again after an earlier onStop unregistered, so a dialog that is shown again
        // still receives payment events.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregistering on stop keeps a closed dialog from receiving events and from staying
        // referenced by the bus.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onClick(View v) {
        // listener must be set before any tap, since each branch calls it directly. Alipay and
        // WeChat close the dialog at once; the bank choice leaves it open; balance closes it only
        // after the password passes.
        switch (v.getId()) {
            case R.id.alipay_layout:
                listener.alipay();
                dismiss();
                break;
            case R.id.ccbpay_layout:
                listener.ccbPay();
                break;
            case R.id.wxpay_layout:
                listener.wxpay();
                dismiss();
                break;
            case R.id.balance_layout:
                chcekPayPws();
                break;
        }
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, so the dismiss in queryOrderPayResult
     * runs there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void queryPayResult(QueryPayMessageEvent event) {
        Log.e("queryOrderPayResult", "receiveCouponStr: --------->查询支付结果");
        queryOrderPayResult(event.getMessage());
    }

    /**
     * Posts the user id and order number; only a result of "1" closes the dialog, while any other
     * result, server error or network failure is only logged or ignored. Needs
     * MyApplication.mUserInfo to be non-null.
     */
    private void queryOrderPayResult(String orderNum) {
        OrderPayResult orderPayResult = CommonUtils.buildRetrofit("https://api.service-host.example/api/", context).create(OrderPayResult.class);
        OrderPayResultParams params = new OrderPayResultParams();
        params.setUserid(MyApplication.mUserInfo.getUserid() + "");
        params.setOrdernum(orderNum);
        params.initAccesskey();
        orderPayResult.queryOrderPayResult(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(context, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {

                    @Override
                    public void onSuccess(BaseResult result) {
                        if (!CommonUtils.isEmpty(result.getResult())) {
                            if ("1".equals(result.getResult())) {
                                dismiss();
                                Log.e("queryOrderPayResult", "receiveCouponStr: --------->查询支付结果" + MyApplication.getInstance().getPay());
                            }
                        }
                    }

                    @Override
                    public void onError(String code, String message) {

                    }

                    @Override
                    public void onNetError() {
                        Log.e("queryOrderPayResult", "网络连接失败，请稍后再试");
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                Log.e("queryOrderPayResult", "网络连接失败，请稍后再试");
            }
        });

    }

    /**
     * 支付密码
     */
    private void chcekPayPws() {
        // A new PasswordDialog is built even when it is never shown, so the else branch can
        // dismiss it right away.
        passwordDialog = new PasswordDialog(context);
        if (MyApplication.getInstance().mUserInfo.getPaypswstate() != 0) {//已设置密码状态
            passwordDialog.show();
            // Waits 100 ms so the password dialog is on screen before the keyboard is requested;
            // cancel ends the timer thread after this single run.
            final Timer timer = new Timer();
            //弹出软键盘的代码
            timer.schedule(new TimerTask() {
                public void run() {
                    passwordDialog.showKeyboard();
                    timer.cancel();
                }
            }, 100);

            passwordDialog.setOnOkClickListener(new PasswordDialog.OnOkClickListener() {
                @Override
                public void onOkCLick(final TextView textView) {
                    if (!CommonUtils.isEmpty(passwordDialog.getPassword())) {
                        // Disabling OK blocks a second submit while the check is pending; both
                        // network callbacks enable it again.
                        textView.setEnabled(false);
                        doCheckPayPassword(textView);
                    }

                }
            });

        } else {//未设置密码状态
            // With no pay password set, both dialogs close and the user is sent to
            // ChangePhoneActivity with type "5".
            passwordDialog.dismiss();
            dismiss();
            context.startActivity(new Intent(context, ChangePhoneActivity.class).putExtra("type", "5"));
        }
    }

    /**
     * 验证支付密码的有效性
     *
     * @param textView 确定按钮
     */
    private void doCheckPayPassword(final TextView textView) {
        // The user id is sent only when it is above zero. On any server answer the password dialog
        // closes; code "1" calls listener.balancepay and closes this dialog, while another code
        // shows the server's message. On network failure the password dialog stays open so the
        // user can retry.
        CheckPayPassword orderPay = CommonUtils.buildRetrofit("https://api.service-host.example/api/", context).create(CheckPayPassword.class);
        CheckPayPasswordParam payParam = new CheckPayPasswordParam();
        if (MyApplication.mUserInfo.getUserid() > 0) {
            payParam.setUserid(MyApplication.mUserInfo.getUserid() + "");
        }
        String paypwd = passwordDialog.getPassword();
        if (!CommonUtils.isEmpty(paypwd)) {
            payParam.setPaypassword(paypwd);
            payParam.initAccesskey();
            orderPay.CheckPayPassword(CommonUtils.getPostMap(payParam)).enqueue(new Callback<BaseResult>() {
                @Override
                public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                    passwordDialog.dismiss();
                    textView.setEnabled(true);
                    ResultHandler.Handle(context, response.body(), false, new ResultHandler.OnHandleListener<BaseResult>() {

                        @Override
                        public void onSuccess(BaseResult result) {
                            if (result.getCode().equals("1")) {
                                listener.balancepay();
                                dismiss();
                            } else {
                                MyToast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(String code, final String message) {
                            MyToast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNetError() {
                            Toast.makeText(context, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onFailure(Call<BaseResult> call, Throwable t) {
                    textView.setEnabled(true);
                    Toast.makeText(context, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // An empty password makes no request and only shows a toast.
            Toast.makeText(context, "请输入支付密码", Toast.LENGTH_SHORT).show();
        }
    }

    private interface CheckPayPassword {
        @FormUrlEncoded
        @POST("order/checkPayPassword")
        Call<BaseResult> CheckPayPassword(@FieldMap Map<String, Object> params);
    }

    private interface OrderPayResult {
        @FormUrlEncoded
        @POST("order/queryOrderPayResult")
        Call<BaseResult> queryOrderPayResult(@FieldMap Map<String, Object> params);
    }


    /**
     * One callback per payment row; ccbPay is the one called without closing the dialog.
     */
    public interface PayListener {
        void alipay();

        void wxpay();

        void balancepay();

        void ccbPay();
    }


    /**
     * Returns this so calls chain, as in new PayDepositDialog(ctx).setPayListener(l).show().
     */
    public PayDepositDialog setPayListener(PayListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The server's result string is JSON parsed into GetPayResult with Gson, then sent by type:
     * "1" to aliPay, "2" to wxPay, "8" to ccbPay. Any other type, a server error or a network
     * failure does nothing.
     */
    private void payDeposit(final String type, String orderId) {
        PayDepositService payService = CommonUtils.buildRetrofit("https://api.service-host.example/api/", context).create(PayDepositService.class);
        PayDepositParams payParam = new PayDepositParams();
        payParam.setUserid(MyApplication.mUserInfo.getUserid() + "");
        payParam.setOrderid(orderId);
        payParam.setPay_type(type);
        payParam.initAccesskey();
        payService.payDeposit(CommonUtils.getPostMap(payParam)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(context, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {

                    @Override
                    public void onSuccess(BaseResult result) {

                        Gson gson = new Gson();
                        GetPayResult payResult = gson.fromJson(result.getResult(), GetPayResult.class);
                        if (type.equals("1")) {
                            aliPay(payResult.getPay());
                        } else if (type.equals("2")) {
                            wxPay(payResult.getPay());
                        } else if (type.equals("8")) {
                            ccbPay(payResult);
                        }
                    }


                    @Override
                    public void onNetError() {

                    }

                    @Override
                    public void onError(String code, String message) {

                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
            }
        });
    }

    private interface PayDepositService {
        @FormUrlEncoded
        @POST("order/payDeposit")
        Call<BaseResult> payDeposit(@FieldMap Map<String, Object> params);
    }

    /**
     * Copies each signed field from the server's PayInfo into a PayReq, registers the app id and
     * sends the request; no outcome is handled in this method.
     */
    private void wxPay(PayInfo pay) {
        iwxapi = WXAPIFactory.createWXAPI(context, pay.getAppid()); //初始化微信api
        PayReq payReq = new PayReq(); //初始化一个PayReq
        payReq.appId = pay.getAppid();
        payReq.partnerId = pay.getPartnerid();
        payReq.prepayId = pay.getPrepayid();
        payReq.nonceStr = pay.getNoncestr();
        payReq.timeStamp = pay.getTimeStamp();
        payReq.packageValue = pay.getPackagename();
        payReq.sign = pay.getSign();
        MyToast.makeText(context, "  去支付中..  ", Toast.LENGTH_SHORT).show();
        iwxapi.registerApp(pay.getAppid());
        iwxapi.sendReq(payReq);
    }

    /**
     * 支付宝支付业务
     */
    private void aliPay(PayInfo pay) {
        // The worker thread is needed because PayTask.pay blocks until the payment flow ends; its
        // result string then goes to mHandler.
        final String payInfo = pay.getBody();
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask((BaseActivity) context);
                // 调用支付接口，获取支付结果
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

    /**
     * Opens the payment page in AccountWebActivity, passing the URL under the "contentid" key
     * along with the order number and back_type "2".
     */
    private void ccbPay(GetPayResult result) {
        String url = result.getPayUrl();
        String orderNum = result.getOrdernum();
        context.startActivity(new Intent(context, AccountWebActivity.class)
                .putExtra("title", "支付")
                .putExtra("contentid", url)
                .putExtra("orderNum", orderNum)
                .putExtra("back_type", "2")
        );
    }
}
