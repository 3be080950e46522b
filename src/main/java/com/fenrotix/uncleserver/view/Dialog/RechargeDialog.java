/*
 * Lets the user top up a balance. The user types an amount. OK checks it and shows a
 * PaymentChooseDialog, and picking Alipay or WeChat posts the user id, the amount and a pay type
 * ("1" or "2") to user/recharge. The server's pay info is then handed to the matching SDK. For
 * Alipay, PayTask runs on a new thread and its result string returns through mHandler, which shows
 * the outcome. For WeChat, a PayReq is sent through IWXAPI and the dialog closes at once.
 */
package com.fenrotix.uncleserver.view.Dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.fenrotix.uncleserver.Common.Settings;
import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.MyToast;
import com.fenrotix.uncleserver.data.model.PayInfo;
import com.fenrotix.uncleserver.params.RechargeParams;
import com.fenrotix.uncleserver.pay.AliPayResult;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.GetPayResult;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.view.base.BaseActivity;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 充值弹窗
 */

public class RechargeDialog extends Dialog {
    /**
     * Used for toasts, Retrofit and the WeChat API. aliPay casts it to BaseActivity, so other
     * contexts throw ClassCastException on the pay thread.
     */
    public final Context context;
    /**
     * Created on the first valid OK tap and reused afterwards, so its listener is bound only once.
     */
    private PaymentChooseDialog paymentChooseDialog;
    public TextView cancel, ok;
    public EditText num;
    private IWXAPI iwxapi;

    public RechargeDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recharge_dialog);
        // The dialog is centred with width Settings.DISPLAY_WIDTH, and the changed params are
        // passed to onWindowAttributesChanged.
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.gravity = Gravity.CENTER;
        p.width = Settings.DISPLAY_WIDTH;
        onWindowAttributesChanged(p);
        Window window = this.getWindow();
        window.setWindowAnimations(R.style.dialog_anim);//加载动画
        cancel = (TextView) findViewById(R.id.cancel_tv);
        ok = (TextView) findViewById(R.id.ok_tv);
        num = (EditText) findViewById(R.id.num_tv);
        CommonUtils.setPricePoint(num);
        addListener();
    }

    private void addListener() {
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Example: empty input throws NumberFormatException and shows "请输入金额". "0" or
                    // "0.00" parses to 0 and shows "请输入大于0的金额". "12.5" opens the payment choice.
                    float n = Float.parseFloat(num.getText().toString().trim());
                    if (n != 0) {
                        if (paymentChooseDialog == null) {
                            paymentChooseDialog = new PaymentChooseDialog(context);
                            paymentChooseDialog.setPayListener(new PaymentChooseDialog.PayListener() {
                                @Override
                                public void alipay() {
                                    getReChargeInfo("1");//1支付宝充值
                                }

                                @Override
                                public void wxpay() {
                                    getReChargeInfo("2");//2微信充值
                                }
                            });
                        }

                        paymentChooseDialog.show();
                    } else {
                        MyToast.makeText(context, "请输入大于0的金额", Toast.LENGTH_SHORT).show();
                    }
                } catch (NumberFormatException e) {
                    MyToast.makeText(context, "请输入金额", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }


    private interface GetReChargeInfo {
        @FormUrlEncoded
        @POST("user/recharge")
        Call<BaseResult> GetReChargeInfo(@FieldMap Map<String, Object> map);
    }

    /**
     * The amount is read from the EditText when a payment method is picked and is sent untrimmed
     * as text. MyApplication.mUserInfo must already be set.
     */
    private void getReChargeInfo(final String type) {
        Retrofit retrofit = CommonUtils.buildRetrofit("https://www.service.example/api/", context);
        GetReChargeInfo getReChargeInfo = retrofit.create(GetReChargeInfo.class);
        RechargeParams rechargeParams = new RechargeParams();
        rechargeParams.setUserid("" + MyApplication.mUserInfo.getUserid());
        rechargeParams.setCount(num.getText().toString());
        rechargeParams.setPay_type(type);
        rechargeParams.initAccesskey();
        getReChargeInfo.GetReChargeInfo(CommonUtils.getPostMap(rechargeParams)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(context, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        // The result field is a JSON string parsed into GetPayResult. The pay type
                        // chosen earlier decides which SDK gets the pay info; other types do
                        // nothing.
                        GetPayResult getPayResult = new Gson().fromJson(result.getResult(), GetPayResult.class);
                        if (type.equals("1")) {//1支付宝支付
                            aliPay(getPayResult.getPay());
                        } else if (type.equals("2")) {//2微信支付
                            wxPay(getPayResult.getPay());
                        }
                    }

                    // ResultHandler toasts a server error's message; network and transport
                    // failures show a toast here. The dialog stays open.
                    @Override
                    public void onError(String code, String message) {

                    }

                    @Override
                    public void onNetError() {
                        MyToast.makeText(context, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                MyToast.makeText(context, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Copies the server's signed fields into a PayReq, registers the app id and sends the request.
     * The dialog closes right after sending, so this class never sees the WeChat outcome.
     */
    private void wxPay(PayInfo payInfo){
        iwxapi = WXAPIFactory.createWXAPI(context, payInfo.getAppid());
        PayReq wxRequest = new PayReq();
        wxRequest.appId = payInfo.getAppid();
        wxRequest.partnerId = payInfo.getPartnerid();
        wxRequest.prepayId = payInfo.getPrepayid();
        wxRequest.nonceStr = payInfo.getNoncestr();
        wxRequest.timeStamp = payInfo.getTimeStamp();
        wxRequest.packageValue = payInfo.getPackagename();
        wxRequest.sign = payInfo.getSign();
        MyToast.makeText(context, "  去支付中..  ", Toast.LENGTH_SHORT).show();
        iwxapi.registerApp(payInfo.getAppid());
        iwxapi.sendReq(wxRequest);
        dismiss();
    }
    /**
     * Only the body string of the pay info is passed to PayTask.pay, whose result string is posted
     * to mHandler instead of touching views from the worker thread.
     */
    private void aliPay(PayInfo payInfo){
        final String payInfo1 = payInfo.getBody();
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(((BaseActivity)context));
                String result = alipay.pay(payInfo1, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
    /**
     * Tags the Alipay result message so handleMessage can tell it apart.
     */
    private static final int SDK_PAY_FLAG = 1;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // 9000 shows success and dismisses the dialog. 8000 and any other status show
                    // a toast and leave the dialog open.
                    AliPayResult payResult = new AliPayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        MyToast.makeText(context, "  支付成功  ", Toast.LENGTH_SHORT).show();
                        dismiss();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // 判断resultStatus 为“8000”则代表支付结果确认中
                        MyToast.makeText(context, "  支付结果确认中  ", Toast.LENGTH_SHORT).show();
                    } else {
                        MyToast.makeText(context, "  支付失败  ", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
            }
        }
    };
}
