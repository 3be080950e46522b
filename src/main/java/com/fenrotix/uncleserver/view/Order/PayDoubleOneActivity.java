/*
 * Takes payment for a bargain order whose id and fixed price arrive in the launching Intent, by
 * Alipay, WeChat Pay or account balance. The pay button routes on pay_type: balance first opens a
 * six-digit password dialog and checks the password with the server, then calls order("3"), while
 * Alipay and WeChat call order with "1" or "2" and hand the server's pay data to the matching SDK.
 * Alipay results come back through mHandler, and WeChat completion is read in onResume from a flag
 * held on MyApplication; both paths then call openDoubleOneService. The activity closes with
 * result code 2 after a balance payment, after the WeChat success flag is seen, or once the
 * opening call succeeds after Alipay. Choosing a coupon recomputes the shown price and, at zero,
 * forces the balance path.
 */
package com.fenrotix.uncleserver.view.Order;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.fenrotix.uncleserver.Common.Constants;
import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.Network.NetService;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.MyToast;
import com.fenrotix.uncleserver.Utils.NewEditText;
import com.fenrotix.uncleserver.data.model.BookOrderInfo;
import com.fenrotix.uncleserver.data.model.PayInfo;
import com.fenrotix.uncleserver.params.CheckPayPasswordParam;
import com.fenrotix.uncleserver.params.OrderParams;
import com.fenrotix.uncleserver.params.PayDoubleOneParams;
import com.fenrotix.uncleserver.params.PaySignleDayParams;
import com.fenrotix.uncleserver.pay.AliPayResult;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.GetPayResult;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.view.Dialog.CustomDialog;
import com.fenrotix.uncleserver.view.Dialog.LoadingDialog;
import com.fenrotix.uncleserver.view.Dialog.PasswordDialog;
import com.fenrotix.uncleserver.view.Dialog.PayResultDialog;
import com.fenrotix.uncleserver.view.Mine.ChangePhoneActivity;
import com.fenrotix.uncleserver.view.base.BaseActivity;
import com.fenrotix.uncleserver.view.coupon.BookCouponListActivity;

import java.math.BigDecimal;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class PayDoubleOneActivity extends BaseActivity {
    private RelativeLayout mZhi;
    private RelativeLayout mWe_chat;
    private RelativeLayout yue;
    private FrameLayout back;
    /**
     * Selection indicators: iv2 sits on the Alipay row, iv4 on the WeChat row, iv5 on the balance
     * row.
     */
    private ImageView iv2, iv4, iv5;
    private TextView mPrice;


    private String MyPid;
    private String Myorderjson;
    private IWXAPI iwxapi;
    private IWXAPI api;
    private Context context;

    /**
     * Selected method: "0" balance, "1" Alipay, "2" WeChat; it starts as balance, and the three
     * option rows overwrite it.
     */
    private String pay_type = "0";
    private BookOrderInfo orderInfo;
    private LoadingDialog loadingDialog;

    /**
     * The what code of the message the Alipay worker thread posts to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    CustomDialog customDialog;

    private TextView tv_service_t, tv_service_address_t, tv_service_time_t,
            tv_service_phone_t, tv_service;
    private TextView tv_service_address, tv_service_time, tv_service_phone,
            tv_price, tv_zhifujine, tv_pay;
    /**
     * Static, so the last order id returned by the server is shared by every instance of this
     * activity; it is filled from the pay response in order and norder.
     */
    private static int orderid;//用来传给结果界面
    private PasswordDialog passwordDialog;
    /**
     * Filled from the Alipay pay response only when that response carries a non-empty value.
     */
    private String thirdNumID = ""; //第三方资金流水
    private TextView msg_tv;
    private TextView pay_title_tv;
    private RelativeLayout rl_coupon;
    private TextView tv_pay_coupon,tv_coupon_type,tv_wash_name,tv_pay_wash;

    private String bargainid; //砍一刀订单号
    private String onePrice; //砍一刀一口价

    /**
     * Created in a field initializer, so it is bound to the looper of the thread that builds the
     * activity, the main thread; aliPay posts the SDK result here so the toasts and the service
     * call run on that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Parses the raw string returned by PayTask.pay; only its status code is read
                    // below.
                    AliPayResult payResult = new AliPayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // The activity closes only when this opening call succeeds, while the
                        // success toast shows at once either way.
                        openDoubleOneService(MyApplication.mUserInfo.getUserid() + "", PayDoubleOneActivity.this);
                        MyToast.makeText(PayDoubleOneActivity.this, "  支付成功  ", Toast.LENGTH_SHORT).show();
                    } else {
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            MyToast.makeText(PayDoubleOneActivity.this, "  支付结果确认中  ", Toast.LENGTH_SHORT).show();
                        } else {
                            MyToast.makeText(PayDoubleOneActivity.this, "  支付失败  ", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    private boolean isFromOrder = false;
    /**
     * Coupon id and coupon-user record id picked in BookCouponListActivity; both stay empty until
     * a coupon is chosen and are cleared again when the list returns code 5.
     */
    private String couponid = "";
    private String dataid = "";
    /**
     * Coupon grant kind from the coupon list: 4 makes the price zero, 7 applies the amount in
     * discount, and other values leave the price untouched.
     */
    private int granttype = 0;
    /**
     * Kind of a grant-7 coupon: 1 means discount is a rate counted in tenths, any other value a
     * flat amount to subtract.
     */
    private int type = 0;
    private String category = "";
    private String title = "";
    private String grantname;
    private String hkPackageid = "";
    /**
     * When true the pay button ignores the selected method and takes the balance path; it is set
     * once a coupon brings the price to zero.
     */
    Boolean isOne = false;
    private TextView tv_oneprice;

    /**
     * Posts the user id with an access key to open_doubleone_service. The context parameter
     * shadows the field and is used for Retrofit and the toasts. Success sets result 2 and closes
     * the activity, a server error is ignored silently, and network failures show a toast.
     */
    public void openDoubleOneService(String userid, Context context) {
        NetService netService = CommonUtils.buildRetrofit("https://www.app-host.example/api/", context).create(NetService.class);
        PayDoubleOneParams params = new PayDoubleOneParams();
        params.setUserid(userid);
        params.initAccesskey();
        netService.open_doubleone_service(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(context, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        setResult(2);
                        finish();
                    }

                    @Override
                    public void onError(String code, String message) {

                    }

                    @Override
                    public void onNetError() {
                        Toast.makeText(context, "     网络连接失败，请稍后再试     ", Toast.LENGTH_SHORT).show();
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
     * Base price as a decimal string for the coupon math in onActivityResult; it stays empty until
     * initViews copies onePrice in.
     */
    private String mPrices = "";


    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        // The layout must be set before the findViewById calls below, or each lookup returns null.
        setContentView(R.layout.double_one_pay);

        // Kept so anonymous listeners and network callbacks can reach the activity as a Context.
        context = this;

        mPrice = (TextView) findViewById(R.id.pay_tv);
        pay_title_tv = (TextView) findViewById(R.id.pay_title_tv);
        msg_tv = (TextView) findViewById(R.id.msg_tv);
        mZhi = (RelativeLayout) findViewById(R.id.zhifubao);
        mWe_chat = (RelativeLayout) findViewById(R.id.wexin);
        yue = (RelativeLayout) findViewById(R.id.yue);
        back = (FrameLayout) findViewById(R.id.back);

        tv_service_t = (TextView) findViewById(R.id.tv_service_t);
        tv_service_address_t = (TextView) findViewById(R.id.tv_service_address_t);
        tv_service_time_t = (TextView) findViewById(R.id.tv_service_time_t);
        tv_service_phone_t = (TextView) findViewById(R.id.tv_service_phone_t);
        tv_service = (TextView) findViewById(R.id.tv_service);
        tv_service_address = (TextView) findViewById(R.id.tv_service_address);
        tv_service_time = (TextView) findViewById(R.id.tv_service_time);
        tv_service_phone = (TextView) findViewById(R.id.tv_service_phone);
        iv5 = (ImageView) findViewById(R.id.iv5);
        iv4 = (ImageView) findViewById(R.id.iv4);
        iv2 = (ImageView) findViewById(R.id.iv2);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_zhifujine = (TextView) findViewById(R.id.tv_zhifujine);
        tv_pay = (TextView) findViewById(R.id.tv_pay);

        rl_coupon = (RelativeLayout) findViewById(R.id.rl_coupon);
        tv_pay_coupon = (TextView) findViewById(R.id.tv_pay_coupon);
        tv_coupon_type = (TextView) findViewById(R.id.tv_coupon_type);
        tv_wash_name = (TextView) findViewById(R.id.tv_wash_name);
        tv_pay_wash = (TextView) findViewById(R.id.tv_pay_wash);
        tv_oneprice = (TextView) findViewById(R.id.tv_oneprice);
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();

        Intent intent = getIntent();
        // Either extra may be absent, and getStringExtra then returns null; initViews skips the
        // price views when onePrice is empty.
        bargainid = getIntent().getStringExtra("bargainid");
        onePrice = getIntent().getStringExtra("onePrice");
    }

    @Override
    protected void initViews() {
        super.initViews();
        loadingDialog = new LoadingDialog(this);
        // onActivityResult also calls this method when a coupon is cleared, which restores both
        // price views and mPrices to the fixed price.
        if (!TextUtils.isEmpty(onePrice)) {
            tv_oneprice.setText(onePrice);
            tv_price.setText(onePrice);
            mPrices = onePrice;
        }

    }

    @Override
    protected void addListeners() {
        super.addListeners();
        // Back does not leave directly; it shows a confirm dialog. The cancel button, wired
        // through setCallPhoneListener, logs a give-up visit and closes the activity, while the OK
        // listener only logs a continue visit and leaves the user on this screen.
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String pay_title = getResources().getString(R.string.pay_title);
                String pay_content = getResources().getString(R.string.pay_content);
                customDialog = new CustomDialog(PayDoubleOneActivity.this, pay_title);
                customDialog.show();
                customDialog.setContent(pay_content);
                customDialog.setOkText("前往购买");
                customDialog.setCancleText("忍痛放弃");
                customDialog.setCallPhoneListener(new CustomDialog.CallPhoneListener() {
                    @Override
                    public void callPhone(String phone) {

                        // Visit counts are keyed by the current city's prefix; when the city has
                        // no prefix nothing is recorded.
                        String prex = CommonUtils.getPrexByCity(Constants.city);
                        if (!TextUtils.isEmpty(prex)) {
                            CommonUtils.SaveVisitCount(context, prex + "bag_giveup_tab"); // 降价包-忍痛放弃
                        }

                        finish();
                    }
                });

                customDialog.setOkTapListener(new CustomDialog.OkTapListener() {
                    @Override
                    public void tabOk(String phone, String content) {

                        String prex = CommonUtils.getPrexByCity(Constants.city);
                        if (!TextUtils.isEmpty(prex)) {
                            CommonUtils.SaveVisitCount(context, prex + "bag_continue_buy_tab"); // 降价包-前往购买
                        }

                    }
                });
            }
        });
        // Opens the coupon list under request code 2, passing the current coupon selection, order
        // id and package id; the choice comes back in onActivityResult.
        rl_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重新选择优惠券
                Intent intent = new Intent(PayDoubleOneActivity.this, BookCouponListActivity.class);
                intent.putExtra("auntid", "auntid");
                intent.putExtra("categoryid", orderInfo.getCategoryid() + "");
                intent.putExtra("couponid", couponid);
                intent.putExtra("dataid", dataid);
                intent.putExtra("orderid", orderid);
                intent.putExtra("hkPackageid", hkPackageid);
                startActivityForResult(intent, 2);
            }
        });
        // Each option row puts the filled icon on its own indicator and the empty icon on the
        // other two, then records its code in pay_type.
        mZhi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                iv2.setImageResource(R.mipmap.icon_c);
                iv4.setImageResource(R.mipmap.icon_ccc);
                iv5.setImageResource(R.mipmap.icon_ccc);
                pay_type = "1";
            }
        });
        mWe_chat.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                iv4.setImageResource(R.mipmap.icon_c);
                iv2.setImageResource(R.mipmap.icon_ccc);
                iv5.setImageResource(R.mipmap.icon_ccc);
                pay_type = "2";
            }
        });

        yue.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                iv5.setImageResource(R.mipmap.icon_c);
                iv2.setImageResource(R.mipmap.icon_ccc);
                iv4.setImageResource(R.mipmap.icon_ccc);
                pay_type = "0";
            }
        });

        // The balance case is named "0" here, but order is later called with "3" for balance; "1"
        // and "2" go straight to order with no password step.
        tv_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOne) {
                    pay_type = "0";
                }


                switch (pay_type) {
                    case "0":
                        chcekPayPws();//余额支付
                        break;
                    case "1":
                        order("1");
                        break; //支付宝支付
                    case "2":
                        order("2");
                        break; //微信支付
                    default:
                        MyToast.makeText(PayDoubleOneActivity.this, "请先选择支付方式", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
    }

    /**
     * Users with no pay password (paypswstate 0) are sent to ChangePhoneActivity with type "5"
     * instead of paying. Otherwise a password dialog is shown with its OK text hidden, so typing
     * the sixth digit is the usual trigger for the check.
     */
    private void chcekPayPws() {
        passwordDialog = new PasswordDialog(context);
        if (MyApplication.getInstance().mUserInfo.getPaypswstate() == 0) {   //没设置密码
            passwordDialog.dismiss();
            startActivity(new Intent(context, ChangePhoneActivity.class).putExtra("type", "5"));
        } else {    //已设置密码
            passwordDialog.show();
            passwordDialog.getmOkText().setVisibility(View.INVISIBLE);
            // Requests the keyboard 100 ms after the dialog is shown, then cancels the timer so
            // its background thread ends after this single run.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    passwordDialog.showKeyboard();
                    timer.cancel();
                }
            }, 100);
            passwordDialog.setOnOkClickListener(new PasswordDialog.OnOkClickListener() {
                @Override
                public void onOkCLick(TextView tv) {
                    // Disabled before the check so a second tap cannot start a parallel request;
                    // doCheckPayPassword re-enables it when the call returns.
                    tv.setEnabled(false);
                    if (!CommonUtils.isEmpty(passwordDialog.getPassword())) {
                        doCheckPayPassword(tv);
                    }
                }
            });

            passwordDialog.getmPassword().setOnInputFinishListener(new NewEditText.OnInputFinishListener() {
                @Override
                public void onInputFinish(String string) {
                    // Only a full six-character entry triggers the check; shorter input waits for
                    // more digits.
                    if (!TextUtils.isEmpty(string) && string.length() == 6) {
                        if (CommonUtils.isEmpty(string)) {
                            return;
                        } else {
                            doCheckPayPassword(passwordDialog.getmOkText());
                        }
                    }
                }
            });
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // WeChat completion is read from a flag on MyApplication each time the activity resumes.
        // "true" is consumed by resetting it to "1"; the service is opened only when the stored
        // pay type is "100", which wxPay sets, and the activity then closes with result 2 without
        // waiting for that call. "false" is reset to "" and the user stays on this screen.
        String wxsucc = MyApplication.getInstance().getPay();
        if (wxsucc.equals("true")) {
            MyApplication.getInstance().savePay("1");
            if ("100".equals(MyApplication.getPay_type())) {
                openDoubleOneService(MyApplication.mUserInfo.getUserid() + "", PayDoubleOneActivity.this);
            }
            setResult(2);
            finish();
        } else if (wxsucc.equals("false")) {
            MyApplication.getInstance().savePay("");
        }
    }

    /**
     * Sends the user id, only when positive, and the typed password to order/checkPayPassword. The
     * view passed in is re-enabled as soon as any response or failure arrives, before the result
     * is examined. A success with code "1" dismisses the dialog and places the balance payment
     * through order("3"), another code toasts the server message, and an error clears the field
     * for re-entry.
     */
    private void doCheckPayPassword(final TextView view) {
        CheckPayPassword payPassword = CommonUtils.buildRetrofit("https://www.app-host.example/api/", context).create(CheckPayPassword.class);
        CheckPayPasswordParam p_params = new CheckPayPasswordParam();
        if (MyApplication.mUserInfo.getUserid() > 0) {
            p_params.setUserid(MyApplication.mUserInfo.getUserid() + "");
        }
        String PayPassword = passwordDialog.getPassword();
        if (CommonUtils.isEmpty(PayPassword)) {
            MyToast.makeText(context, "请输入支付密码", Toast.LENGTH_SHORT).show();
        } else {
            p_params.setPaypassword(PayPassword);
            p_params.initAccesskey();
            payPassword.CheckPayPassword(CommonUtils.getPostMap(p_params)).enqueue(new Callback<BaseResult>() {
                @Override
                public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                    view.setEnabled(true);
                    ResultHandler.Handle(context, response.body(), false, new ResultHandler.OnHandleListener<BaseResult>() {
                        @Override
                        public void onSuccess(BaseResult result) {
                            if (result.getCode().equals("1")) {
                                passwordDialog.dismiss();
                                //检测通过发起支付
                                order("3");//3 余额支付
                            } else {
                                MyToast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(String code, String message) {
                            MyToast.makeText(context, message, Toast.LENGTH_SHORT).show();
                            passwordDialog.getmPassword().setText("");
                        }

                        @Override
                        public void onNetError() {
                            MyToast.makeText(context, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onFailure(Call<BaseResult> call, Throwable t) {
                    view.setEnabled(true);
                    MyToast.makeText(context, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Retrofit service that posts the params map as form fields to the password check endpoint.
     */
    private interface CheckPayPassword {

        @POST("order/checkPayPassword")
        @FormUrlEncoded
        Call<BaseResult> CheckPayPassword(@FieldMap Map<String, Object> params);
    }

    //正常下单
    private void norder(String type) {
        // Places an order from orderInfo's template id, adding the coupon fields only when they
        // are set; a zero order amount forces pay_type "0" whatever type says. The response is
        // branched like order's, except that types other than "1" and "2" show a PayResultDialog
        // with the new order id instead of closing.
        Order order = CommonUtils.buildRetrofit("https://www.app-host.example/api/", mBaseActivity).create(Order.class);
        OrderParams params = new OrderParams();
        params.setUserid(MyApplication.mUserInfo.getUserid() + "");
        params.setTempid(orderInfo.getTempid() + "");
        if (!TextUtils.isEmpty(couponid)) {
            params.setCouponid(couponid);
        }
        if (!TextUtils.isEmpty(dataid)) {
            params.setCouponUserid(dataid);
        }
        if (orderInfo.getMoney() == 0) {
            params.setPay_type("0");
        } else {
            params.setPay_type(type);
        }
        params.initAccesskey();
        loadingDialog.show();
        loadingDialog.setCanceledOnTouchOutside(false);
        order.order(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, final Response<BaseResult> response) {
                loadingDialog.dismiss();
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        if (result.getResult() != null) {
                            GetPayResult payResult = new Gson().fromJson(result.getResult(), GetPayResult.class);
                            orderid = payResult.getOrderid();
                            if (type.equals("1")) // 支付宝
                            {
                                if (!TextUtils.isEmpty(payResult.getThirdNumID())) {
                                    thirdNumID = payResult.getThirdNumID();
                                }
                                aliPay(payResult.getPay());
                            } else if (type.equals("2")) // 微信
                            {
                                wxPay(payResult.getPay());

                            } else   //0  纯优惠券本次使用支付 3 余额支付
                            {
                                //订单成功
                                PayResultDialog payResultDialog = new PayResultDialog(PayDoubleOneActivity.this, orderid + "");
                                payResultDialog.setCanceledOnTouchOutside(false);
                                // Any exception from showing the dialog is swallowed so the toast
                                // below still runs.
                                try {
                                    payResultDialog.show();
                                } catch (Exception e) {

                                }
                                MyToast.makeText(mBaseActivity, result.getMessage(), Toast.LENGTH_SHORT).show();
                            }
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
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Retrofit service used only by norder for order/order.
     */
    private interface Order {
        @POST("order/order")
        @FormUrlEncoded
        Call<BaseResult> order(@FieldMap Map<String, Object> option);
    }

    /**
     * Posts the user id, bargain id and pay type to pay_double_one behind a loading dialog. On
     * success the JSON result is parsed into GetPayResult and its orderid stored. Type "1" hands
     * the pay data to aliPay and "2" to wxPay; any other type, which from the shown callers is "3"
     * after the password check, sets result 2 and closes. A null result, a server error or a
     * network failure leaves the user on the screen.
     */
    private void order(String type) { //1 支付宝支付 2 微信支付 3 余额支付
        NetService order = CommonUtils.buildRetrofit("https://www.app-host.example/api/", mBaseActivity).create(NetService.class);
        PaySignleDayParams params = new PaySignleDayParams();
        params.setUserid(MyApplication.mUserInfo.getUserid() + "");
        params.setBargainid(bargainid);
        params.setPay_type(type);
        params.initAccesskey();
        loadingDialog.show();
        loadingDialog.setCanceledOnTouchOutside(false);
        order.pay_double_one(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, final Response<BaseResult> response) {
                // Dismissed first on every reply; onFailure does the same, so the dialog does not
                // stay up after the call ends.
                loadingDialog.dismiss();
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        if (result.getResult() != null) {
                            GetPayResult payResult = new Gson().fromJson(result.getResult(), GetPayResult.class);
                            orderid = payResult.getOrderid();
                            if (type.equals("1")) // 支付宝
                            {
                                if (!TextUtils.isEmpty(payResult.getThirdNumID())) {
                                    thirdNumID = payResult.getThirdNumID();
                                }
                                aliPay(payResult.getPay());
                            } else if (type.equals("2")) // 微信
                            {
                                wxPay(payResult.getPay());

                            } else   //3 余额支付
                            {
                                setResult(2);
                                finish();
                                MyToast.makeText(mBaseActivity, result.getMessage(), Toast.LENGTH_SHORT).show();
                            }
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
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Builds a WeChat PayReq from the server's signed fields and sends it through the SDK after
     * registering the app id. Before returning it sets the WX flag to 1 and both pay type markers
     * to "100" on MyApplication; onResume checks the "100" to decide whether to open the service.
     */
    private void wxPay(PayInfo payInfo) {
        MyApplication.getInstance().setWXFlag(1);
        iwxapi = WXAPIFactory.createWXAPI(this, payInfo.getAppid());
        PayReq request = new PayReq();
        request.appId = payInfo.getAppid();
        request.partnerId = payInfo.getPartnerid();
        request.prepayId = payInfo.getPrepayid();
        request.nonceStr = payInfo.getNoncestr();
        request.timeStamp = payInfo.getTimeStamp();
        request.packageValue = payInfo.getPackagename();
        request.sign = payInfo.getSign();
        MyToast.makeText(this, "  去支付中..  ", Toast.LENGTH_SHORT).show();
        iwxapi.registerApp(payInfo.getAppid());
        iwxapi.sendReq(request);
        MyApplication.setPay_type("100");
        MyApplication.setWx_type("100");
    }

    /***
     * 支付宝
     ****************************************/
    private void aliPay(PayInfo payInfo) {
        // PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread; its raw
        // result string is posted to mHandler with SDK_PAY_FLAG to be parsed on the main thread.
        final String payInfo1 = payInfo.getBody();
        // 在子线程中调用支付
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PayDoubleOneActivity.this);
                String result = alipay.pay(payInfo1, true);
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 2, the coupon list, is handled: RESULT_OK applies the chosen coupon, and
        // code 5 clears the selection.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            couponid = data.getStringExtra("couponid");
            dataid = data.getStringExtra("dataid");
            type = data.getIntExtra("type", 0);
            granttype = data.getIntExtra("granttype", 0);
            grantname = data.getStringExtra("grantname");
            category = data.getStringExtra("category");
            title = data.getStringExtra("title");
            String discount = data.getStringExtra("discount");
            // The coupon label uses category when it is present and falls back to title.
            String couponName = TextUtils.isEmpty(category) ? title : category;


            // A grant-4 coupon covers the whole price, so both price views show zero and isOne
            // forces the balance path.
            if (granttype == 4) //免洗券
            {
                tv_price.setText("0");
                mPrice.setText("¥ 0");
                tv_pay_coupon.setText(grantname);
                tv_coupon_type.setText(grantname + "(" + couponName + ")");
                hideView();
                isOne = true;
            } else if (granttype == 7)
            {
                // mPrices must hold a decimal string here, or the BigDecimal constructor throws;
                // it comes from onePrice in initViews.
                BigDecimal fullPrice = new BigDecimal(mPrices);
                if (CommonUtils.isEmpty(discount)) {
                    discount = "0";
                }
                float payable;
                // Rate discount: price times discount over ten, rounded half up to cents. For
                // example, price 100 with discount "8" gives 100 × 8 / 10 = 80.00. Dividing by ten
                // always terminates, so divide needs no rounding mode.
                if (type == 1) //折扣类型
                {
                    BigDecimal d = new BigDecimal(discount);
                    BigDecimal ten = new BigDecimal(10);
                    BigDecimal multiply = fullPrice.multiply(d);
                    BigDecimal divide = multiply.divide(ten);
                    BigDecimal rs = divide.setScale(2, BigDecimal.ROUND_HALF_UP);
                    payable = rs.floatValue();
                } else //满减
                {
                    BigDecimal d = new BigDecimal(discount);
                    BigDecimal subtract = fullPrice.subtract(d);
                    BigDecimal setScale = subtract.setScale(2, BigDecimal.ROUND_HALF_UP);
                    payable = setScale.floatValue();
                }
                // A discount larger than the price would go negative; clamping to zero also sends
                // the flow into the zero branch below.
                if (payable < 0) {
                    payable = 0;
                }
                tv_price.setText("" + payable);
                tv_pay_coupon.setText("-" + discount + "元");
                tv_coupon_type.setText(discount + "元" + grantname + "(" + couponName + ")");
                // Zero calls hideView and sets isOne so the pay button uses balance; a positive
                // amount calls showView instead.
                if (payable == 0) {
                    hideView();
                    isOne = true;
                } else {
                    showView();
                }
            }
        } else if (requestCode == 2 && resultCode == 5) {
            // initViews restores the fixed price, and the coupon label, amount and ids are reset
            // so no coupon is applied.
            initViews();
            tv_coupon_type.setText("请选择优惠券");
            tv_coupon_type.setTextColor(Color.BLACK);
            tv_pay_coupon.setText("");
            couponid = "";
            dataid = "";
        }
    }


    /**
     * Makes the three payment method rows visible.
     */
    private void showView() {
        yue.setVisibility(View.VISIBLE);
        mZhi.setVisibility(View.VISIBLE);
        mWe_chat.setVisibility(View.VISIBLE);
    }

    protected void hideView() {
    }
}
