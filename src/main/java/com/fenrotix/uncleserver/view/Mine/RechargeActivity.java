/*
 * Lets the user pay a preset amount through Alipay or WeChat. `start` passes the amount as a float
 * extra, which `getIntentData` reads back into `price`. Tapping one of the two payment icons sets
 * `chooseType`, and confirming posts user id, amount and pay type to user/recharge. The server's
 * payment parameters then go to the chosen SDK. Alipay runs on a worker thread and reports back
 * through `mHandler` on the main thread. The WeChat path sends its request and finishes the
 * activity at once.
 */
package com.fenrotix.uncleserver.view.Mine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.fenrotix.uncleserver.Utils.ToastUtil;
import com.fenrotix.uncleserver.data.model.PayInfo;
import com.fenrotix.uncleserver.params.RechargeParams;
import com.fenrotix.uncleserver.pay.AliPayResult;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.GetPayResult;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.view.Dialog.ACommonDialog;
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
 * 储值界面
 */
public class RechargeActivity extends BaseActivity {

    private TextView main_price_tv;
    private TextView wx_price_choose_tv;
    private TextView zfb_price_choose_tv;
    private ImageView wx_choose_im;
    private ImageView zfb_choose_im;
    private Button chongzhi_tv;
    private FrameLayout back;
    private ImageView click_zfb;
    private ImageView click_wx;

    /**
     * Defaults to 0 when the extra is missing. It is shown on screen and also sent as the recharge
     * count.
     */
    private float price; //金额
    /**
     * 0 means no method has been picked, and the confirm button refuses to send a request until
     * one is.
     */
    private int chooseType = 0;//支付方式 1 支付宝 2微信

    //微信支付
    private IWXAPI iwxapi;

    //阿里支付
    private static final int SDK_PAY_FLAG = 1;

    /**
     * The amount must be passed as a float, because `getIntentData` reads it with `getFloatExtra`
     * under the same "price" key.
     */
    public static void start(Context mContext, float value) {
        Intent intent = new Intent(mContext, RechargeActivity.class);
        intent.putExtra("price", value);
        mContext.startActivity(intent);
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        price = getIntent().getFloatExtra("price", 0);
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        main_price_tv = (TextView) findViewById(R.id.main_price_tv);
        wx_price_choose_tv = (TextView) findViewById(R.id.wx_price_choose_tv);
        zfb_price_choose_tv = (TextView) findViewById(R.id.zfb_price_choose_tv);
        wx_choose_im = (ImageView) findViewById(R.id.wx_choose_im);
        zfb_choose_im = (ImageView) findViewById(R.id.zfb_choose_im);
        chongzhi_tv = (Button) findViewById(R.id.chongzhi_tv);
        back = (FrameLayout) findViewById(R.id.back);
        click_zfb = (ImageView) findViewById(R.id.click_zfb);
        click_wx = (ImageView) findViewById(R.id.click_wx);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // A price of 0 or less, such as from a missing extra, shows masks instead of the amount.
        // The request can still be sent, with count "0.0".
        if (price > 0){
            main_price_tv.setText(""+price);
            wx_price_choose_tv.setText(""+price);
            zfb_price_choose_tv.setText(""+price);
        }else {
            main_price_tv.setText("****");
            wx_price_choose_tv.setText("****");
            zfb_price_choose_tv.setText("****");
        }

    }

    @Override
    protected void addListeners() {
        super.addListeners();
        // Back does not leave at once: "continue paying" only closes the dialog, and only "confirm
        // leave" finishes the activity.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ACommonDialog.DialogBuilder builder = new ACommonDialog.DialogBuilder();
                builder.setStr_title_tv("消息提示");
                builder.setStr_str1_tv("您的储值还未完成，是否离开？");
                builder.setIs_two_choose_ll(true);
                builder.setStr_two_cancel_bt_tv("确认离开");
                builder.setStr_two_ok_bt_tv("继续支付");
                builder.setCancelTouchout(true);
                builder.setaCommonDialogOnClickListener(new ACommonDialog.ACommonDialogOnClickListener() {
                    @Override
                    public void onACommonDialogOnOKClick(ACommonDialog baseDialog) {
                        baseDialog.dismiss();
                    }

                    @Override
                    public void onACommonDialogOnCancelClick(ACommonDialog baseDialog) {
                        baseDialog.dismiss();
                        finish();
                    }

                    @Override
                    public void onACommonDialogOnOneClick(ACommonDialog baseDialog) {

                    }
                });
                builder.build(mBaseActivity).show();
            }
        });

        click_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The two icons act as a radio pair: selecting one clears the other, so exactly
                // one shows selected after any tap.
                chooseType = 2;
                wx_choose_im.setSelected(true);
                zfb_choose_im.setSelected(false);
                ToastUtil.show(mBaseActivity,"wx");
            }
        });

        click_zfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseType = 1;
                wx_choose_im.setSelected(false);
                zfb_choose_im.setSelected(true);
                ToastUtil.show(mBaseActivity,"zfb");
            }
        });

        chongzhi_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (chooseType == 1 || chooseType == 2){
                    // `chooseType` becomes the pay_type string "1" or "2", and the callback reuses
                    // it to pick the SDK.
                    getReChargeInfo(""+chooseType);
                }else {
                    ToastUtil.show(mBaseActivity,"请选择支付方式");
                }
            }
        });
    }

    @Override
    protected void requestOnCreate() {
        super.requestOnCreate();

    }

    //获取支付参数
    private void getReChargeInfo(final String type) {
        Retrofit retrofit = CommonUtils.buildRetrofit("https://www.api-host.example/api/", mBaseActivity);
        GetReChargeInfo getReChargeInfo = retrofit.create(GetReChargeInfo.class);

        RechargeParams params = new RechargeParams();
        // This assumes `MyApplication.mUserInfo` is already set, since the user id is read from it
        // with no null check.
        params.setUserid(""+ MyApplication.mUserInfo.getUserid());
        // String concatenation of the float gives, for example, "50.0" for a price of 50.
        params.setCount(""+price);
        params.setPay_type(type);
        params.initAccesskey();

        getReChargeInfo.GetReChargeInfo(CommonUtils.getPostMap(params))
                .enqueue(new Callback<BaseResult>() {
                    @Override
                    public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                        ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                            @Override
                            public void onSuccess(BaseResult resultBean) {

                                // `type` is captured from the request, so the response is routed
                                // to the SDK that was chosen when the button was tapped, even if
                                // the selection changed since.
                                GetPayResult bean = new Gson().fromJson(resultBean.getResult(),GetPayResult.class);

                                if (type.equals("1")){
                                    aliPay(bean.getPay());
                                }else if (type.equals("2")) {
                                    wxPay(bean.getPay());
                                }

                            }

                            // Server errors and network errors are dropped silently, so the user
                            // gets no message.
                            @Override
                            public void onError(String errorCode, String message) {

                            }

                            @Override
                            public void onNetError() {

                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<BaseResult> call, Throwable t) {
                        ToastUtil.show(mBaseActivity,"网络异常，请稍后重试");
                    }
                });
    }

    private void wxPay(PayInfo info) {
        // Every field of the request is copied unchanged from the server's `PayInfo`, including
        // the signature. `registerApp` is called before `sendReq` with the same app id.
        iwxapi = WXAPIFactory.createWXAPI(mBaseActivity, info.getAppid());
        PayReq payReq = new PayReq();
        payReq.appId = info.getAppid();
        payReq.partnerId = info.getPartnerid();
        payReq.prepayId = info.getPrepayid();
        payReq.nonceStr = info.getNoncestr();
        payReq.timeStamp = info.getTimeStamp();
        payReq.packageValue = info.getPackagename();
        payReq.sign = info.getSign();

        MyToast.makeText(mBaseActivity, "  去支付中..  ", Toast.LENGTH_SHORT).show();
        iwxapi.registerApp(info.getAppid());
        iwxapi.sendReq(payReq);
        // The activity closes right after sending, so this class never sees the WeChat payment
        // result.
        finish();
    }

    private void aliPay(PayInfo info) {
        // The server-built order string is passed to `PayTask.pay` unchanged.
        final String payInfo = info.getBody();

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // `PayTask.pay` blocks until the Alipay flow ends, which is why it runs on its own
                // thread; `true` asks the SDK to show its loading indicator.
                PayTask alipay = new PayTask(mBaseActivity);
                String result = alipay.pay(payInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // The result string goes back through `mHandler`, because toasts and `finish()`
                // have to run on the main thread.
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    AliPayResult aliPayResult = new AliPayResult((String) msg.obj);
                    aliPayResult.getResult();
                    String resultStatus = aliPayResult.getResultStatus();
                    // "9000" shows the success toast and closes the screen, and "8000" shows the
                    // pending toast and stays open. Any other status, including null, shows the
                    // failure toast.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        MyToast.makeText(mBaseActivity, "  支付成功  ", Toast.LENGTH_SHORT).show();
                        finish();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        MyToast.makeText(mBaseActivity, "  支付结果确认中  ", Toast.LENGTH_SHORT).show();
                    } else {
                        MyToast.makeText(mBaseActivity, "  支付失败  ", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }

    };

    private interface GetReChargeInfo {
        @FormUrlEncoded
        @POST("user/recharge")
        Call<BaseResult> GetReChargeInfo(@FieldMap Map<String, Object> map);
    }
}
