/*
 * Pays a cleaning-package renewal for an order: it shows the service name and price passed in the
 * intent and lets the user pay from balance, Alipay or WeChat. The option rows store the choice in
 * pay_type, and the pay button reads it. A balance payment first checks the pay password with the
 * server and only then posts order/pay with pay type "3". Alipay and WeChat post order/pay with
 * their own type and pass the returned pay data to the matching SDK. Results come back three ways:
 * in the order/pay callback for balance, through mHandler for Alipay, and through a MyApplication
 * flag read in onResume for WeChat.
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.fenrotix.uncleserver.Utils.NewEditText;
import com.fenrotix.uncleserver.data.model.BookOrderInfo;
import com.fenrotix.uncleserver.data.model.CouponValue;
import com.fenrotix.uncleserver.data.model.MaintenanceFee;
import com.fenrotix.uncleserver.data.model.OrderPayInfo;
import com.fenrotix.uncleserver.data.model.PayInfo;
import com.fenrotix.uncleserver.params.CheckPayPasswordParam;
import com.fenrotix.uncleserver.params.GetCanUseParams;
import com.fenrotix.uncleserver.params.RechargePayParams;
import com.fenrotix.uncleserver.pay.AliPayResult;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.GetPayResult;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.view.Dialog.LoadingDialog;
import com.fenrotix.uncleserver.view.Dialog.PasswordDialog;
import com.fenrotix.uncleserver.view.Dialog.StartOrderDialog;
import com.fenrotix.uncleserver.view.Mine.ChangePhoneActivity;
import com.fenrotix.uncleserver.view.base.BaseActivity;

import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 充值时
 */
public class RechargePayActivity extends BaseActivity {

    private BookOrderInfo orderInfo;
    private EditText et_beizhu;
    // zhifujine
    private TextView tv_zhifujine;
    private Context context;
    private LoadingDialog dialog;
    private OrderPayInfo payInfo;
    private IWXAPI iwxapi;
    private int type;
    private TextView view6;
    private ImageView iv4, iv5, iv2;
    private FrameLayout back;
    private double unit_price;
    private int singlepay;
    private TextView price_tv;
    private LoadingDialog loadingDialog;
    private TextView servername_tv;
    private ScrollView scrollView;
    private LinearLayout month_msg_ll;
    private LinearLayout Combo_msg_ll;
    private TextView title_name;
    private TextView tv_service_time_t;
    private TextView tv_service_time;
    private TextView tv_service_people_t;
    private TextView tv_service_people;
    //服务类型
    private TextView tv_service_money_t;
    private TextView tv_service_money;

    private RelativeLayout yue;
    private RelativeLayout zhifubao;
    private RelativeLayout weixin;
    private TextView pay_tv;
    private TextView tv_price;

    private RelativeLayout rl_beizhu;
    private RelativeLayout rl_coupon;
    private RelativeLayout rl_middle_container;
    private RelativeLayout rl_time;
    private RelativeLayout service_pay_rl;
    private LinearLayout price_ll;
    private TextView tv_deposit_price;
    private TextView tv_deposit_price_t;
    private TextView tv_other_pirce;
    private TextView tv_other_pirce_t;
    private TextView tv_tip_price;
    private TextView tv_tip_price_t;
    private TextView tv_pay_time;
    private TextView tv_service_coupon;
    private double deposit_price;
    private double other_pirce;
    private double tip_price;
    private int new_orderid;

    /**
     * Payment method code: "0" balance, "1" Alipay, "2" WeChat. The option rows set it. It starts
     * at "0", so tapping pay without choosing takes the balance path.
     */
    private String pay_type = "0";
    /**
     * The Message.what value that tags the Alipay result posted from the pay thread, so mHandler
     * can tell it apart from other messages.
     */
    private static final int SDK_PAY_FLAG = 1;

    private String key, categoryid, coupon, state = "";
    private int month = 0;
    /**
     * Added to the order/pay request only when it is non-empty.
     */
    private String couponid = "";
    private TextView tv_pay_coupon;
    private String tempid;
    /**
     * Sent as the month field of the coupon lookup unless it is 0.
     */
    private int payMonth = 1;
    /**
     * The pay button compares this with zero. A positive value routes by pay_type; zero or less
     * goes straight to pay type "3" with no password prompt.
     */
    private double price = 20;


    /**
     * Order id from the "orderid" extra. It goes into every pay request and into the success
     * dialog.
     */
    private String orderid, dataid = "";
    private String change_type, change_aunt_price;
    private String servicename, agencyfee, serprice;
    /**
     * Created anew on each chcekPayPws call. doCheckPayPassword reads the typed password from it,
     * so chcekPayPws must run first.
     */
    private PasswordDialog passwordDialog;
    /**
     * Amount string from the "recharge" extra. Every getpay call in this class passes it as the
     * recharge field of order/pay.
     */
    private String recharge = "";
    private View middle_v;

    /**
     * Copies the launch extras into fields; the "type" extra lands in change_type and
     * "servicetype" in servicename. getStringExtra returns null for an absent key, so a missing
     * extra leaves its field null.
     */
    @Override
    protected void getIntentData() {
        super.getIntentData();
        orderid = getIntent().getStringExtra("orderid");
        categoryid = getIntent().getStringExtra("categoryid");
        state = getIntent().getStringExtra("state");
        coupon = getIntent().getStringExtra("coupon");
        key = getIntent().getStringExtra("key");
        change_type = getIntent().getStringExtra("type");
        servicename = getIntent().getStringExtra("servicetype");
        agencyfee = getIntent().getStringExtra("agencyfee");
        serprice = getIntent().getStringExtra("serprice");
        tempid = getIntent().getStringExtra("tempid");
        recharge = getIntent().getStringExtra("recharge");
    }

    /**
     * Inflates recharge_layout and binds the widgets. It keeps this activity in context so the
     * Retrofit and dialog callbacks below can reach it. The back frame just finishes the activity.
     */
    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        context = this;
        setContentView(R.layout.recharge_layout);
        back = (FrameLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        pay_tv = (TextView) findViewById(R.id.pay_tv);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_service_time = (TextView) findViewById(R.id.tv_service_time);
        tv_service_people = (TextView) findViewById(R.id.tv_service_people);
        tv_service_money = (TextView) findViewById(R.id.tv_service_money);

        tv_service_time_t = (TextView) findViewById(R.id.tv_service_time_t);
        tv_service_people_t = (TextView) findViewById(R.id.tv_service_people_t);
        tv_service_money_t = (TextView) findViewById(R.id.tv_service_money_t);


        scrollView = (ScrollView) findViewById(R.id.scrollView);
        yue = (RelativeLayout) findViewById(R.id.yue);
        iv5 = (ImageView) findViewById(R.id.iv5);
        zhifubao = (RelativeLayout) findViewById(R.id.zhifubao);
        iv2 = (ImageView) findViewById(R.id.iv2);
        weixin = (RelativeLayout) findViewById(R.id.wexin);
        iv4 = (ImageView) findViewById(R.id.iv4);

        tv_zhifujine = (TextView) findViewById(R.id.tv_zhifujine);
        middle_v = findViewById(R.id.middle_v);

        dialog = new LoadingDialog(this);
    }

    /**
     * Fills the summary labels from servicename and serprice. serprice is only displayed: the
     * amount actually posted on payment is the separate recharge extra.
     */
    @Override
    protected void initViews() {
        super.initViews();
        loadingDialog = new LoadingDialog(this);

        tv_service_time_t.setVisibility(View.VISIBLE);
        tv_service_time_t.setText("服务内容：" + servicename);
        tv_service_time.setText(serprice + "元");

        tv_service_money_t.setText("保洁套餐续费");
        tv_service_money_t.setTextColor(Color.BLACK);
        tv_price.setText("¥" + serprice);
        tv_service_people_t.setText("保洁套餐续费");
        tv_service_people.setText("¥" + serprice);

    }

    @Override
    protected void requestOnCreate() {
        super.requestOnCreate();

    }

    /**
     * A WeChat payment finishes outside this screen, so the result is picked up when the user
     * returns. The pay flag is cleared before the dialog is built, so one successful payment shows
     * "支付成功" only once, even across later resumes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (MyApplication.getInstance().getPay().equals("true")) {
            //微信支付
            MyApplication.getInstance().savePay("");
            StartOrderDialog orderDialog = new StartOrderDialog(context, orderid, "支付成功");
            orderDialog.setCanceledOnTouchOutside(false);
            orderDialog.show();
        }
    }

    /**
     * Each option row marks its own icon with icon_c, resets the other two to icon_ccc and sets
     * the matching pay_type code.
     */
    @Override
    protected void addListeners() {
        super.addListeners();
        yue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //余额
                iv5.setImageResource(R.mipmap.icon_c);
                iv2.setImageResource(R.mipmap.icon_ccc);
                iv4.setImageResource(R.mipmap.icon_ccc);
                pay_type = "0";
            }
        });
        zhifubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //支付宝
                iv2.setImageResource(R.mipmap.icon_c);
                iv4.setImageResource(R.mipmap.icon_ccc);
                iv5.setImageResource(R.mipmap.icon_ccc);
                pay_type = "1";
            }
        });
        weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //微信
                iv4.setImageResource(R.mipmap.icon_c);
                iv2.setImageResource(R.mipmap.icon_ccc);
                iv5.setImageResource(R.mipmap.icon_ccc);
                pay_type = "2";
            }
        });
        // Routes a pay tap by pay_type. For example, with price 20 and pay_type "1" it calls
        // getpay("1", recharge) directly. With "0" it opens the password flow, which calls
        // getpay("3", recharge) only after the server accepts the password.
        pay_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtils.isEmpty(pay_type)) {
                    if (price > 0) {
                        switch (pay_type) {
                            case "0":
                                chcekPayPws();
                                break;
                            case "1":
                                getpay("1", recharge);
                                break;
                            case "2":
                                getpay("2", recharge);
                                break;
                        }
                    } else {
                        getpay("3", recharge);
                    }
                } else {
                    MyToast.makeText(RechargePayActivity.this, "请现选择支付方式", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Adds this screen's orderid so callers only pick the pay type and amount.
     */
    private void getpay(String type, String price) {
        pay(type, orderid, price);
    }

    /**
     * Posts order/pay and acts on the reply by type. For "1" and "2", the result JSON is parsed
     * into GetPayResult and its PayInfo is handed to the Alipay or WeChat SDK. Any other type
     * counts as a finished balance payment: it shows the success dialog and refreshes the order
     * list.
     */
    private void pay(final String type, String orderid, final String price) {
        PayService service = CommonUtils.buildRetrofit("https://api.service.example/api/", context).create(PayService.class);
        RechargePayParams params = new RechargePayParams();
        params.setUserid(MyApplication.mUserInfo.getUserid() + "");
        params.setOrderid(orderid);
        params.setPay_type(type);
        params.setRecharge(price);
        if (!CommonUtils.isEmpty(couponid))
            params.setCouponid(couponid);
        // initAccesskey is called after every field is set and before getPostMap turns the params
        // into form fields.
        params.initAccesskey();
        service.pay(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> r) {
                // ResultHandler.Handle decides whether the body counts as success, error or
                // network failure, and calls only the matching listener method.
                ResultHandler.Handle(context, r.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult b) {
                        // The pay data sits as a JSON string in BaseResult.getResult(). For a
                        // balance payment it is parsed here but not used.
                        GetPayResult result = new Gson().fromJson(b.getResult(), GetPayResult.class);
                        if (type.equals("1")) {
                            //启动支付宝支付
                            aliPay(result.getPay());
                        } else if (type.equals("2")) {
                            //启动微信支付
                            wxPay(result.getPay());
                        } else {
                            //余额支付
                            StartOrderDialog orderDialog = new StartOrderDialog(context, orderid, "支付成功");
                            orderDialog.setCanceledOnTouchOutside(false);
                            orderDialog.show();
                            CommonUtils.refreshOrderList();
                        }
                    }

                    @Override
                    public void onNetError() {
                        Toast.makeText(RechargePayActivity.this.context, "     网络连接失败，请稍后再试     ", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(String code, String message) {
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                Toast.makeText(RechargePayActivity.this.context, "     网络连接失败，请稍后再试     ", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private interface PayService {
        @FormUrlEncoded
        @POST("order/pay")
        Call<BaseResult> pay(@FieldMap Map<String, Object> params);
    }


    //判断优惠券的情况
    private void getCanUseCoupon(final String orderId) {
        // Asks the server how many coupons fit this order and shows the count in tv_pay_coupon.
        // The order id and payMonth go in the request.
        GetCanUseCouponService service = CommonUtils.buildRetrofit("https://api.service.example/api/", mBaseActivity).create(GetCanUseCouponService.class);
        GetCanUseParams params = new GetCanUseParams();
        params.setUserid(MyApplication.mUserInfo.getUserid() + "");
        params.setOrderid(orderId);
        if (payMonth != 0)
            params.setMonth(payMonth + "");
        params.initAccesskey();
        service.getCanUseCoupon(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> r) {
                ResultHandler.Handle(mBaseActivity, r.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult b) {
                        ResultBean result = new Gson().fromJson(b.getResult(), ResultBean.class);
                        // A null list and an empty list both show "暂无优惠劵可用". A list of 3 coupons
                        // shows "3个可用".
                        if (result.getCouponList() != null) {
                            int couponCount = result.getCouponList().size();
                            if (couponCount > 0) {
                                tv_pay_coupon.setText(couponCount + "个可用");
                            } else {
                                tv_pay_coupon.setText("暂无优惠劵可用");
                            }
                        } else {
                            tv_pay_coupon.setText("暂无优惠劵可用");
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
                // Only transport failures show a toast here; the empty listener methods above
                // leave server errors and net errors silent.
                MyToast.makeText(RechargePayActivity.this, "获取信息失败,请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Retrofit endpoint for order/getCanUseCoupon, form-encoded like PayService.
     */
    private interface GetCanUseCouponService {
        @FormUrlEncoded
        @POST("order/getCanUseCoupon")
        Call<BaseResult> getCanUseCoupon(@FieldMap Map<String, Object> params);
    }

    /**
     * Gson target for the coupon lookup result; the couponList field name must match the JSON key.
     */
    private class ResultBean {
        private List<CouponValue> couponList;

        public List<CouponValue> getCouponList() {
            return couponList;
        }

        public void setCouponList(List<CouponValue> couponList) {
            this.couponList = couponList;
        }
    }


    /**
     * Sends the password typed into passwordDialog to order/checkPayPassword. tv is the OK control
     * the caller has disabled; it is enabled again whenever the server answers or the call fails,
     * so the user can retry. The user id is added only when it is positive. An empty password
     * shows a toast and sends nothing.
     */
    private void doCheckPayPassword(final TextView tv) {
        CheckPayPassword service = CommonUtils.buildRetrofit("https://api.service.example/api/", context).create(CheckPayPassword.class);
        CheckPayPasswordParam param = new CheckPayPasswordParam();
        if (MyApplication.mUserInfo.getUserid() > 0) {
            param.setUserid(MyApplication.mUserInfo.getUserid() + "");
        }
        String pwd = passwordDialog.getPassword();
        if (!CommonUtils.isEmpty(pwd)) {
            param.setPaypassword(pwd);
            param.initAccesskey();
            service.CheckPayPassword(CommonUtils.getPostMap(param)).enqueue(new Callback<BaseResult>() {
                @Override
                public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                    tv.setEnabled(true);
                    // The false argument is passed through to ResultHandler.Handle, unlike the
                    // calls in pay and getCanUseCoupon.
                    ResultHandler.Handle(context, response.body(), false, new ResultHandler.OnHandleListener<BaseResult>() {
                        @Override
                        public void onSuccess(BaseResult b) {
                            // Code "1" means the password was accepted: the dialog closes and the
                            // balance payment goes out as pay type "3" with the recharge amount.
                            // Any other code reaching onSuccess shows the server's message and
                            // leaves the dialog open.
                            if (b.getCode().equals("1")) {
                                passwordDialog.dismiss();
                                getpay("3", recharge);
                            } else {
                                MyToast.makeText(context, b.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onNetError() {
                            MyToast.makeText(context, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onError(String code, String message) {
                            MyToast.makeText(context, message, Toast.LENGTH_SHORT).show();
                            // Clears the entered digits after an error so the next attempt starts
                            // from an empty field.
                            passwordDialog.getmPassword().setText("");
                        }
                    });
                }

                @Override
                public void onFailure(Call<BaseResult> call, Throwable t) {
                    tv.setEnabled(true);
                    MyToast.makeText(context, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            MyToast.makeText(context, "请输入支付密码", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Retrofit endpoint for order/checkPayPassword, form-encoded like the others.
     */
    private interface CheckPayPassword {
        @FormUrlEncoded
        @POST("order/checkPayPassword")
        Call<BaseResult> CheckPayPassword(@FieldMap Map<String, Object> params);
    }

    /**
     * Starts the balance path. When the user's paypswstate is 0, no dialog is shown and
     * ChangePhoneActivity opens with type "5". Otherwise the password dialog is shown and wired to
     * doCheckPayPassword.
     */
    private void chcekPayPws() {
        passwordDialog = new PasswordDialog(context);
        if (MyApplication.getInstance().mUserInfo.getPaypswstate() == 0) {
            passwordDialog.dismiss();
            context.startActivity(new Intent(context, ChangePhoneActivity.class).putExtra("type", "5"));
        } else {
            passwordDialog.show();
            // The OK text is hidden, so the check is normally triggered by the input-finish
            // listener below rather than by a tap.
            passwordDialog.getmOkText().setVisibility(View.INVISIBLE);
            // Calls showKeyboard 100 ms after show() has returned, on the Timer's own thread. It
            // then cancels the timer so that thread ends after this one task.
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
                    // Disabled before the request so repeated taps don't send duplicate checks;
                    // doCheckPayPassword enables it again when the call completes.
                    tv.setEnabled(false);
                    if (!CommonUtils.isEmpty(passwordDialog.getPassword())) {
                        doCheckPayPassword(tv);
                    }
                }
            });
            // Submits by itself once exactly 6 characters are entered. For example, 5 digits send
            // nothing, and the sixth triggers doCheckPayPassword with the dialog's OK text as the
            // control to re-enable.
            passwordDialog.getmPassword().setOnInputFinishListener(new NewEditText.OnInputFinishListener() {
                @Override
                public void onInputFinish(String text) {
                    if (!TextUtils.isEmpty(text)) {
                        if (text.length() == 6) {
                            //ok回调
                            if (!CommonUtils.isEmpty(text)) {
                                doCheckPayPassword(passwordDialog.getmOkText());
                            }
                        }
                    }
                }
            });
        }
    }


    /**
     * Gson shape that adds a payInfo and a maintenanceFee object to the fields BaseResult already
     * has.
     */
    private class OrderPayResult extends BaseResult {
        private OrderPayInfo payInfo;
        private MaintenanceFee maintenanceFee;

        public MaintenanceFee getMaintenanceFee() {
            return maintenanceFee;
        }

        public void setMaintenanceFee(MaintenanceFee maintenanceFee) {
            this.maintenanceFee = maintenanceFee;
        }

        public OrderPayInfo getPayInfo() {
            return payInfo;
        }

        public void setPayInfo(OrderPayInfo payInfo) {
            this.payInfo = payInfo;
        }
    }

    /**
     * Copies the server's PayInfo field by field into a WeChat PayReq and sends it. setWXFlag(1)
     * is set first, and the app is registered under the same appid before sendReq. This method
     * does not get the outcome: onResume reads it from the MyApplication pay flag when the user
     * returns.
     */
    private void wxPay(PayInfo payInfo) {
        MyApplication.getInstance().setWXFlag(1);
        iwxapi = WXAPIFactory.createWXAPI(context, payInfo.getAppid());
        PayReq request = new PayReq();
        request.appId = payInfo.getAppid();
        request.partnerId = payInfo.getPartnerid();
        request.prepayId = payInfo.getPrepayid();
        request.nonceStr = payInfo.getNoncestr();
        request.timeStamp = payInfo.getTimeStamp();
        request.packageValue = payInfo.getPackagename();
        request.sign = payInfo.getSign();
        Toast.makeText(context, "  去支付中..  ", Toast.LENGTH_SHORT).show();
        //将该app注册到微信
        iwxapi.registerApp(payInfo.getAppid());
        iwxapi.sendReq(request);
    }


    /**
     * The order string for the Alipay SDK is the PayInfo body. PayTask.pay blocks until the user
     * finishes in Alipay, so it runs on a new thread. Its true argument asks the SDK to show its
     * loading view. The raw result string is posted to mHandler rather than handled on that
     * thread.
     */
    private void aliPay(final PayInfo payInfo) {
        final String payInfos = payInfo.getBody();
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask((BaseActivity) context);
                String result = alipay.pay(payInfos, true);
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
     * Built during field initialisation on the main thread, so handleMessage runs there and can
     * show toasts and dialogs. The anonymous Handler holds a reference to this activity, which is
     * what the HandlerLeak suppression covers.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    // AliPayResult splits the SDK's raw string into its parts. Only resultStatus
                    // drives the outcome: "9000" shows the success dialog and refreshes the order
                    // list, "8000" only shows a pending toast, and any other status shows a
                    // failure toast.
                    AliPayResult payResult = new AliPayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(RechargePayActivity.this.context, "  支付成功  ", Toast.LENGTH_SHORT).show();
                        StartOrderDialog orderDialog = new StartOrderDialog(context, orderid, "支付成功");
                        orderDialog.setCanceledOnTouchOutside(false);
                        orderDialog.show();
                        CommonUtils.refreshOrderList();
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(RechargePayActivity.this.context, "  支付结果确认中  ", Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            Toast.makeText(RechargePayActivity.this.context, "  支付失败  ", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

}
