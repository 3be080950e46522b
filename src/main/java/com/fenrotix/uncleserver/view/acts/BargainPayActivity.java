/*
 * Runs the payment screen for one bargain order. It reads the order id, title and price from the
 * launching intent, lets the user pick Alipay or WeChat, asks the server for payment parameters
 * and passes them to the matching SDK. Alipay runs on a worker thread and reports back through
 * mHandler. onResume reads a pay flag stored in MyApplication and, when it reads "true", treats
 * the payment as done. Either success path requests the bargain coupon, shows a dialog and
 * finishes with RESULT_OK. The trade id, pay type and wx type are kept in static MyApplication
 * fields between starting a payment and checking it.
 */
package com.fenrotix.uncleserver.view.acts;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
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
import com.fenrotix.uncleserver.Network.NetService;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.MyToast;
import com.fenrotix.uncleserver.Utils.injects.ContentView;
import com.fenrotix.uncleserver.Utils.injects.InjectUtil;
import com.fenrotix.uncleserver.Utils.injects.ViewById;
import com.fenrotix.uncleserver.data.model.PayInfo;
import com.fenrotix.uncleserver.params.PayBargainOrderParams;
import com.fenrotix.uncleserver.params.SendBargainCouponParmas;
import com.fenrotix.uncleserver.params.UpdateBargainOrderNumParmas;
import com.fenrotix.uncleserver.pay.AliPayResult;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.GetPayResult;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.view.Dialog.ACommonDialog;
import com.fenrotix.uncleserver.view.base.BaseActivity;
import com.fenrotix.uncleserver.view.base.MainActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@ContentView(R.layout.activity_bargain_pay)
public class BargainPayActivity extends BaseActivity {
    /**
     * Value of Message.what for the Alipay result posted from the worker thread, so handleMessage
     * can tell it apart.
     */
    private static final int SDK_PAY_FLAG = 1;
    @ViewById(R.id.pay_bt)
    private TextView pay_bt;
    @ViewById(R.id.back)
    private FrameLayout back;
    @ViewById(R.id.zhufubao_choose_im)
    private ImageView zhufubao_choose_im;
    @ViewById(R.id.weixin_choose_im)
    private ImageView weixin_choose_im;
    @ViewById(R.id.zhifubao_ll)
    private ConstraintLayout zhifubao_ll;
    @ViewById(R.id.weixin_ll)
    private ConstraintLayout weixin_ll;
    @ViewById(R.id.price_pay_tv)
    private TextView price_pay_tv;
    @ViewById(R.id.price_tv)
    private TextView price_tv;
    @ViewById(R.id.tv_server_content)
    private TextView tv_server_content;
    /**
     * Holds ZHIFUBAO_PAY (1) or WEIXIN_PAY (2) once initViews has run. Before that it is 0.
     */
    private int pay_type = 0;
    private boolean isFree = false;
    /**
     * Trade id of the last Alipay order. It changes only when the server returns a non-empty
     * value, so otherwise it keeps the previous one, which starts as "".
     */
    private String thirdNumID = "";
    private IWXAPI iwxapi;
    private static final int ZHIFUBAO_PAY = 1;
    private static final int WEIXIN_PAY = 2;
    /**
     * A value of 0 means the intent carried no id, and payBargainOrder then returns without
     * sending anything.
     */
    private int bargainid = 0;
    private String title = "";
    private double price;

    @Override
    protected void getIntentData() {
        super.getIntentData();
        // Each extra falls back to a default when missing: 0 for the id, null for the title and
        // 0.0 for the price.
        bargainid = getIntent().getIntExtra("bargainid", 0);
        title = getIntent().getStringExtra("title");
        price = getIntent().getDoubleExtra("price",0);
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        // Binds the annotated view fields. initViews and addListeners dereference them, so they
        // must be bound before either runs.
        InjectUtil.inject(mBaseActivity);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // A double concatenates in Java's default form. A price of 10 shows as "¥10.0" and 9.9 as
        // "¥9.9".
        price_pay_tv.setText("¥" + price);
        price_tv.setText("¥" + price);
        // A missing title extra leaves title null, and the concatenation then shows the text
        // "null".
        tv_server_content.setText("服务内容  " + title);
        zhufubao_choose_im.setBackgroundResource(R.drawable.shape_gray_circle);
        // Highlights WeChat by default and sets pay_type to match, so tapping pay without touching
        // a selector pays with WeChat.
        weixin_choose_im.setBackgroundResource(R.drawable.layer_circle_blue);
        pay_type = 2;
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tells the caller that nothing was paid.
                BargainPayActivity.this.setResult(Activity.RESULT_CANCELED);
                BargainPayActivity.this.finish();
            }
        });
        zhifubao_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the method that is already selected changes nothing. Otherwise the two
                // indicator drawables swap and pay_type follows.
                if (pay_type != ZHIFUBAO_PAY) {
                    zhufubao_choose_im.setBackgroundResource(R.drawable.layer_circle_blue);
                    weixin_choose_im.setBackgroundResource(R.drawable.shape_gray_circle);
                    pay_type = ZHIFUBAO_PAY;
                }
            }
        });
        weixin_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pay_type != WEIXIN_PAY) {
                    zhufubao_choose_im.setBackgroundResource(R.drawable.shape_gray_circle);
                    weixin_choose_im.setBackgroundResource(R.drawable.layer_circle_blue);
                    pay_type = WEIXIN_PAY;
                }
            }
        });

        pay_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (pay_type){
                    case ZHIFUBAO_PAY:
                    case WEIXIN_PAY:
                        // Both real methods share one server call, and the method number is sent
                        // along so the server can return the matching parameters.
                        payBargainOrder(pay_type);
                        break;
                    default:
                        MyToast.makeText(mBaseActivity,"请先选择支付方式",Toast.LENGTH_SHORT).show();
                        break;
                }

            }
        });
    }

    /**
     * The parameter shadows the field and is final because the callbacks read it later. Capturing
     * it keeps the branch tied to the method chosen at tap time, even if the user switches
     * selectors while the request is in flight.
     */
    private void payBargainOrder(final int pay_type) {
        if (bargainid == 0)return;
        NetService netService = CommonUtils.buildRetrofit("https://www.service-host.example/api/",mBaseActivity).create(NetService.class);
        PayBargainOrderParams parmas = new PayBargainOrderParams();
        // Every value is sent as a string. The user id comes from the static user info in
        // MyApplication.
        parmas.setUserid(MyApplication.mUserInfo.getUserid()+"");
        parmas.setBargainid(String.valueOf(bargainid));
        parmas.setPay_type(String.valueOf(pay_type));
        // Called after all fields are set, the same order each request in this class follows.
        parmas.initAccesskey();
        netService.payBargainOrder(CommonUtils.getPostMap(parmas)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult data) {
                        // The payload is a JSON string inside the BaseResult. Gson maps it to
                        // GetPayResult, whose getPay() holds the SDK-specific fields.
                        GetPayResult info = new Gson().fromJson(data.getResult(), GetPayResult.class);
                        if (pay_type == ZHIFUBAO_PAY) {
                            // Only the Alipay path records the trade id here. aliPay then copies
                            // it into MyApplication for the later order query.
                            if (!TextUtils.isEmpty(info.getThirdNumID())) {
                                thirdNumID = info.getThirdNumID();
                            }
                            aliPay(info.getPay());
                        } else if (pay_type == WEIXIN_PAY) {
                            wxPay(info.getPay());
                        } else {
                            sendBargainCoupon(MyApplication.mUserInfo.getUserid()+"",bargainid+"");
                            ACommonDialog.ACommonDialogOnClickListener agree = new ACommonDialog.ACommonDialogOnClickListener() {
                                @Override
                                public void onACommonDialogOnOKClick(ACommonDialog infoDialog) {
                                    infoDialog.dismiss();
                                }

                                @Override
                                public void onACommonDialogOnCancelClick(ACommonDialog infoDialog) {
                                    infoDialog.dismiss();

                                }

                                @Override
                                public void onACommonDialogOnOneClick(ACommonDialog infoDialog) {
                                    infoDialog.dismiss();
                                    startActivity(new Intent(mBaseActivity, MainActivity.class).putExtra("getUnCoupon", true));
                                }
                            };
                            new ACommonDialog.DialogBuilder().setStr_title_tv("支付成功").setStr_str1_tv("您已支付成功")
                                    .setStr_one_bt_tv("去看看").setCancelTouchout(false).setIs_two_choose_ll(false)
                                    .setStr_str2_tv("您已支付成功\n可前往“我的-优惠券”查看").setaCommonDialogOnClickListener(agree)
                                    .build(mBaseActivity).show();
                        }


                    }


                    @Override
                    public void onError(String errorCode, String message) {

                    }

                    @Override
                    public void onNetError() {
                        // Both network failure paths show the same toast. Server-reported errors
                        // in onError show nothing.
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
     * Sends the bargain id and ignores every outcome, whether success, error or failure.
     */
    private void updateBargainOrderNum(int bargainid) {
        NetService netService = CommonUtils.buildRetrofit("https://www.service-host.example/api/",mBaseActivity).create(NetService.class);
        UpdateBargainOrderNumParmas parmas = new UpdateBargainOrderNumParmas();
        parmas.setBargainid(bargainid+"");
        parmas.initAccesskey();
        netService.updateBargainOrderNum(CommonUtils.getPostMap(parmas)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult data) {

                    }
                    @Override
                    public void onNetError() {

                    }
                    @Override
                    public void onError(String errorCode, String message) {

                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {

            }
        });
    }

    /**
     * Every return to this screen lands here, including the return from the WeChat app after a
     * payment. The checks below run on each resume, not just once.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // A stored pay flag of "true" counts as a finished payment.
        if (MyApplication.getInstance().getPay().equals("true")) {
            // The flag is cleared before anything else, so a later resume does not request the
            // coupon or show the dialog a second time.
            MyApplication.getInstance().savePay("");
            sendBargainCoupon(MyApplication.mUserInfo.getUserid()+"",bargainid+"");
            ACommonDialog.ACommonDialogOnClickListener agree = new ACommonDialog.ACommonDialogOnClickListener() {
                @Override
                public void onACommonDialogOnOKClick(ACommonDialog infoDialog) {
                    infoDialog.dismiss();
                }

                @Override
                public void onACommonDialogOnCancelClick(ACommonDialog infoDialog) {
                    infoDialog.dismiss();
                }

                @Override
                public void onACommonDialogOnOneClick(ACommonDialog infoDialog) {
                    startActivity(new Intent(mBaseActivity, MainActivity.class).putExtra("getUnCoupon", true));
                    mBaseActivity.finish();
                }
            };
            ACommonDialog dialog = new ACommonDialog.DialogBuilder().setStr_title_tv("支付成功")
                    .setStr_one_bt_tv("去看看").setCancelTouchout(false).setIs_two_choose_ll(false)
                    .setStr_str2_tv("您已支付成功\n优惠券已发放至账户中，请查收！")
                    .setaCommonDialogOnClickListener(agree).build(mBaseActivity);
            dialog.show();
            // Any way the dialog closes ends the screen with RESULT_OK, so the caller learns the
            // payment went through.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    setResult(Activity.RESULT_OK);
                    mBaseActivity.finish();
                }
            });
        } else {
            // Otherwise the flag is overwritten with "PAYRESULT" on every resume.
            MyApplication.getInstance().savePay("PAYRESULT");
            // wxPay sets flag 8, so coming back from a WeChat payment reports the order to the
            // server through updateBargainOrderNum.
            if (MyApplication.getInstance().getWXFlag() == 8) {//微信支付宝支付返回到本页面
                updateBargainOrderNum(bargainid);
            }
        }
    }
    @Override
    protected void requestOnCreate() {
        super.requestOnCreate();
    }

    /**
     * Copies the server's WeChat parameters field by field into a PayReq and sends it. The outcome
     * does not come back through this method.
     */
    private void wxPay(PayInfo info) {
        // Set before leaving for WeChat so that onResume, on return, calls updateBargainOrderNum.
        MyApplication.getInstance().setWXFlag(8);
        iwxapi = WXAPIFactory.createWXAPI(this, info.getAppid()); //初始化微信api

        PayReq request = new PayReq();
        request.appId = info.getAppid();
        request.partnerId = info.getPartnerid();
        request.prepayId = info.getPrepayid();
        request.nonceStr = info.getNoncestr();
        request.timeStamp = info.getTimeStamp();
        request.packageValue = info.getPackagename();
        request.sign = info.getSign();

        MyToast.makeText(this, "  去支付中..  ", Toast.LENGTH_SHORT).show();
        // registerApp uses the same app id the API was created with and runs before sendReq.
        iwxapi.registerApp(info.getAppid());
        iwxapi.sendReq(request);//发送请求到微信，等待微信返回onResp
        // Stores the trade id and type codes ("2" for WeChat, matching WEIXIN_PAY) in
        // MyApplication.
        MyApplication.setThirdNumid(info.getOutTradeNo());
        MyApplication.setPay_type("2");
        MyApplication.setWx_type("1");
    }

    /**
     * Only getBody() of the pay info is used. It is the order string handed to PayTask.
     */
    private void aliPay(PayInfo info) {
        final String payInfo = info.getBody();
        // PayTask.pay returns its result string only when the Alipay flow ends, so it runs off the
        // UI thread and posts the string to mHandler.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(mBaseActivity);
                String result = alipay.pay(payInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // The thread is started before the values below are stored. The handler reads them only
        // after pay returns.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
        // Type code "1" matches ZHIFUBAO_PAY. These three values feed CommonUtils.queryOrder in
        // mHandler.
        MyApplication.setThirdNumid(thirdNumID);
        MyApplication.setPay_type("1");
        MyApplication.setWx_type("1");
    }

    /**
     * Created with no Looper argument while the activity is built, so it runs handleMessage on the
     * UI thread, where the dialog and toasts can be shown.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case SDK_PAY_FLAG:{
                    // Parses the raw result string, and the handler branches on its result status
                    // alone.
                    AliPayResult payResult = new AliPayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // "9000" is the only status treated as paid, and only that branch queries the
                    // order, requests the coupon and shows the success dialog.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Queries the order with the trade id and type codes that aliPay stored in
                        // MyApplication.
                        CommonUtils.queryOrder(mBaseActivity,MyApplication.getThirdNumId(),
                                MyApplication.getPay_type(),MyApplication.getWx_type());

                        MyToast.makeText(mBaseActivity, "  支付成功  ", Toast.LENGTH_SHORT).show();

                        sendBargainCoupon(MyApplication.mUserInfo.getUserid()+"",bargainid+"");
                        ACommonDialog.ACommonDialogOnClickListener agree = new ACommonDialog.ACommonDialogOnClickListener() {
                            @Override
                            public void onACommonDialogOnOKClick(ACommonDialog infoDialog) {
                                infoDialog.dismiss();
                            }

                            @Override
                            public void onACommonDialogOnCancelClick(ACommonDialog infoDialog) {
                                infoDialog.dismiss();
                            }

                            @Override
                            public void onACommonDialogOnOneClick(ACommonDialog infoDialog) {
                                // Opens MainActivity with getUnCoupon set and closes this screen.
                                // The dismiss listener below is not involved on this path.
                                startActivity(new Intent(mBaseActivity, MainActivity.class).putExtra("getUnCoupon", true));
                                mBaseActivity.finish();
                            }
                        };
                        ACommonDialog dialog = new ACommonDialog.DialogBuilder().setStr_title_tv("支付成功")
                                .setStr_one_bt_tv("去看看").setCancelTouchout(false).setIs_two_choose_ll(false)
                                .setStr_str2_tv("您已支付成功\n优惠券已发放至账户中，请查收！")
                                .setaCommonDialogOnClickListener(agree).build(mBaseActivity);
                        dialog.show();
                        // Attached after show(). Closing the dialog any other way returns
                        // RESULT_OK to the caller and finishes.
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                setResult(Activity.RESULT_OK);
                                mBaseActivity.finish();
                            }
                        });
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // "8000" only produces a toast. Every other status is reported as a
                        // failure.
                        MyToast.makeText(mBaseActivity, "  支付结果确认中  ", Toast.LENGTH_SHORT).show();
                    } else {
                        MyToast.makeText(mBaseActivity, "  支付失败  ", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
        }
    };
    /**
     * Asks the server to issue the coupon for this user and bargain. The success dialogs are shown
     * right away without waiting for its reply.
     */
    private void sendBargainCoupon(String userId, String bargainId) {
        NetService netService = CommonUtils.buildRetrofit("https://www.service-host.example/api/",mBaseActivity).create(NetService.class);
        SendBargainCouponParmas parmas = new SendBargainCouponParmas();
        parmas.setBargainid(bargainId);
        parmas.setUserid(userId);
        parmas.initAccesskey();
        // Every response and failure callback is empty, so a coupon request that fails is not
        // reported to the user.
        netService.sendBargainCoupon(CommonUtils.getPostMap(parmas)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult data) {

                    }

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

            }
        });
    }

}
