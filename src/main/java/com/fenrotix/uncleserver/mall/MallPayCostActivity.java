/*
 * Runs the checkout screen for a mall order. It reads the address, shop JSON, total and remark
 * from the launching intent, shows the total, and lets the user pick the yue, Alipay or WeChat row
 * before pressing pay. For a positive price, Alipay and WeChat go straight to mallPay and their
 * answers go to the SDKs; yue first passes the pay-password dialog and then calls mallPay with
 * type "3". The price field is shared state: fee loaders rewrite it, and each route compares it
 * with zero to hide the payment rows or take getpay("3").
 */
package com.fenrotix.uncleserver.mall;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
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
import com.fenrotix.uncleserver.Common.Constants;
import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.MyToast;
import com.fenrotix.uncleserver.data.model.BookOrderInfo;
import com.fenrotix.uncleserver.data.model.MaintenanceFee;
import com.fenrotix.uncleserver.data.model.OrderPayInfo;
import com.fenrotix.uncleserver.data.model.PayInfo;
import com.fenrotix.uncleserver.params.CheckPayPasswordParam;
import com.fenrotix.uncleserver.params.MallPayParams;
import com.fenrotix.uncleserver.params.OrderParams;
import com.fenrotix.uncleserver.params.PayOrderParams;
import com.fenrotix.uncleserver.params.PayParams;
import com.fenrotix.uncleserver.pay.AliPayResult;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.GetPayResult;
import com.fenrotix.uncleserver.result.OrderDetailResult;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.view.Dialog.LoadingDialog;
import com.fenrotix.uncleserver.view.Dialog.MessageDialog;
import com.fenrotix.uncleserver.view.Dialog.PasswordDialog;
import com.fenrotix.uncleserver.view.Dialog.PayResultDialog;
import com.fenrotix.uncleserver.view.Dialog.StartOrderDialog;
import com.fenrotix.uncleserver.view.Mine.ChangePhoneActivity;
import com.fenrotix.uncleserver.view.base.BaseActivity;
import com.fenrotix.uncleserver.view.coupon.CouponListActivity;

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

/**
 * 支付
 */
public class MallPayCostActivity extends BaseActivity {

    /**
     * Selected payment code, set only by the row listeners or a request-1 result: "0" for the yue
     * row, "1" for Alipay, "2" for WeChat. It starts at "0", so pressing pay without tapping a row
     * takes the password-checked yue route.
     */
    private String pay_type = "0";
    private Context context;
    private String orderid;
    private String categoryid;
    private EditText et_beizhu;
    /**
     * Order state extra. Only payOrder reads it, where "11" combined with category ids 3, 4 and 7
     * to 13 switches the screen to the maintenance-fee layout.
     */
    private String state = "";

    //代金券信息
    private RelativeLayout rl_coupon;
    /**
     * Coupon id returned by CouponListActivity under request code 2. While it is empty, pay and
     * payMonth leave couponid out of their params.
     */
    private String couponid = "";
    private String dataid = "";
    /**
     * Coupon kind returned with the coupon. 1 is handled as a ratio coupon, whose discount is
     * divided by 10. Any other value is handled as an amount subtracted from price.
     */
    private int type;
    /**
     * Loading dialog shown before the payAgencyFee, payOrder, payOrderMonth and payHighdegree
     * requests and dismissed first thing in their onResponse. order uses the separate
     * loadingDialog instead.
     */
    private LoadingDialog dialog;
    private MessageDialog messageDialog;
    private LinearLayout price_ll;
    private TextView view6;
    private ScrollView scrollView;
    private String coupon;
    private String key;
    private RelativeLayout yue;
    private ImageView iv5;
    private RelativeLayout zhifubao;
    /**
     * Intent extra "type". When it is non-empty, getpay and onActivityResult route on it before
     * categoryid is ever parsed, and the literal "服务中" is compared against it there and in
     * payOrderMonth.
     */
    private String change_type;
    private ImageView iv2;
    private RelativeLayout weixin;
    private ImageView iv4;
    private LinearLayout Combo_msg_ll;
    private String tempid;
    /**
     * Order id returned by order() in GetPayResult. Only the non-SDK branch of order() reads it,
     * to open PayResultDialog.
     */
    private int new_orderid;
    private LinearLayout month_msg_ll;
    private RelativeLayout service_pay_rl;

    private View middle_v;

    private RelativeLayout rl_middle_container;

    private FrameLayout back;
    private BookOrderInfo orderInfo;
    private OrderPayInfo payInfo;
    private TextView servername_tv;
    private int month = 0;
    /**
     * Sent to CouponListActivity as the "payMonth" extra. It starts at 1, and payOrderMonth sets
     * it to 0 whenever it computes a price for an order_type 0 order.
     */
    private int payMonth = 1;

    /**
     * Copies every launch extra into fields; any extra that is absent leaves its field null. The
     * mall flow needs addressid, shopJson and remark, because mallPay sends them unchanged.
     * totalPrice is only displayed.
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
        addressid = getIntent().getStringExtra("addressid");
        shopJson = getIntent().getStringExtra("shopjson");
        totalPrice = getIntent().getStringExtra("total_price");
        remark = getIntent().getStringExtra("remark");
    }

    private String addressid;
    private String shopJson;
    private String totalPrice;
    private String remark;

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        // Anonymous callbacks later in the class use context for toasts and dialogs, so it must be
        // set here before any request can be made.
        context = this;
        // The layout has to be inflated before the findViewById calls below, or every lookup
        // returns null.
        setContentView(R.layout.activity_mall_pay_cost);
        back = (FrameLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the screen does not cancel a request that is still enqueued. Its
                // callback can still run afterwards.
                finish();
            }
        });
        title_name = (TextView) findViewById(R.id.title_name);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_service_time = (TextView) findViewById(R.id.tv_service_time);
        tv_service_people = (TextView) findViewById(R.id.tv_service_people);
        tv_service_money = (TextView) findViewById(R.id.tv_service_money);
        tv_deposit_price = (TextView) findViewById(R.id.tv_deposit_price);
        tv_tip_price = (TextView) findViewById(R.id.tv_tip_price);
        tv_other_pirce = (TextView) findViewById(R.id.tv_other_pirce);


        tv_service_time_t = (TextView) findViewById(R.id.tv_service_time_t);
        tv_service_people_t = (TextView) findViewById(R.id.tv_service_people_t);
        tv_service_money_t = (TextView) findViewById(R.id.tv_service_money_t);
        tv_deposit_price_t = (TextView) findViewById(R.id.tv_deposit_price_t);
        tv_tip_price_t = (TextView) findViewById(R.id.tv_tip_price_t);
        tv_other_pirce_t = (TextView) findViewById(R.id.tv_other_pirce_t);
        rl_time = (RelativeLayout) findViewById(R.id.rl_time);
        tv_pay_time = (TextView) findViewById(R.id.tv_pay_time);
        rl_coupon = (RelativeLayout) findViewById(R.id.rl_coupon);
        tv_pay_coupon = (TextView) findViewById(R.id.tv_pay_coupon);
        rl_beizhu = (RelativeLayout) findViewById(R.id.rl_beizhu);
        et_beizhu = (EditText) findViewById(R.id.et_beizhu);
        pay_tv = (TextView) findViewById(R.id.pay_tv);
        price_ll = (LinearLayout) findViewById(R.id.price_ll);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        yue = (RelativeLayout) findViewById(R.id.yue);
        iv5 = (ImageView) findViewById(R.id.iv5);
        zhifubao = (RelativeLayout) findViewById(R.id.zhifubao);
        iv2 = (ImageView) findViewById(R.id.iv2);
        weixin = (RelativeLayout) findViewById(R.id.wexin);
        iv4 = (ImageView) findViewById(R.id.iv4);
        service_pay_rl = (RelativeLayout) findViewById(R.id.service_pay_rl);
        price_tv = (TextView) findViewById(R.id.price_tv);
        tv_zhifujine = (TextView) findViewById(R.id.tv_zhifujine);
        middle_v = findViewById(R.id.middle_v);
        view6 = (TextView) findViewById(R.id.view6);
        month_msg_ll = (LinearLayout) findViewById(R.id.month_msg_ll);
        Combo_msg_ll = (LinearLayout) findViewById(R.id.combo_msg_ll);
        rl_middle_container = (RelativeLayout) findViewById(R.id.rl_middle_container);
        // This is the first of the two LoadingDialog instances; initViews creates the second one,
        // loadingDialog.
        dialog = new LoadingDialog(this);
    }


    private TextView title_name;
    private TextView tv_price;
    private TextView tv_service_time;
    private TextView tv_service_people;
    private TextView tv_service_money;
    private TextView tv_deposit_price;
    private TextView tv_tip_price;
    private TextView tv_other_pirce;

    private TextView tv_service_time_t;
    private TextView tv_service_people_t;
    private TextView tv_service_money_t;
    private TextView tv_deposit_price_t;
    private TextView tv_tip_price_t;
    private TextView tv_other_pirce_t;


    private RelativeLayout rl_time;
    private TextView tv_pay_time;
    private RelativeLayout rl_beizhu;
    private TextView pay_tv;
    private TextView price_tv;
    /**
     * Amount the screen treats as payable, as a double. The pay button compares it with zero, and
     * each fee loader uses it to show or hide the payment rows. initViews sets it to 10 before any
     * fee is loaded.
     */
    private double price;


    /**
     * These fields, together with unit_price, other_pirce and singlepay, are only filled from the
     * server reply in payOrderMonth.
     */
    private double deposit_price;//定金
    private double tip_price;//小费
    private double unit_price;
    private double other_pirce;
    private TextView tv_pay_coupon;
    private TextView tv_zhifujine;
    private IWXAPI iwxapi;
    private String change_aunt_price;// 换阿姨单价
    private LoadingDialog loadingDialog;
    private int singlepay;
    private String serprice;
    private String agencyfee;
    private String servicename;

    @Override
    protected void initViews() {
        super.initViews();
        // With price at 10, pressing pay reaches the payment-method switch rather than
        // getpay("3"), until changeAunt, payAgencyFee, payOrder, payOrderMonth or payHighdegree
        // overwrites it. tv_price shows totalPrice, which is not derived from price.
        price = 10;
        loadingDialog = new LoadingDialog(this);
        // The coupon row starts hidden. payAgencyFee and payOrderMonth also hide it when their
        // amount is zero, so the coupon flow is reachable only once the row is visible.
        rl_coupon.setVisibility(View.GONE);
        change_aunt_price = Constants.CHANGEPRICE;
        tv_price.setText(totalPrice);
    }

    @Override
    protected void requestOnCreate() {
        super.requestOnCreate();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // getPay() must return a non-null string here, or equals throws. The flag is cleared
        // before the dialog is built, so coming back to the screen a second time does not show the
        // success dialog again.
        if (MyApplication.getInstance().getPay().equals("true")) {
            MyApplication.getInstance().savePay("");
            // Uses the order id from the intent, not the "11" that mallPay is given, in line with
            // the other success dialogs of the mall flow.
            MallOrderDialog dialog = new MallOrderDialog(context, orderid, "支付成功");
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        // The three row listeners act as a radio group. Each sets its own icon to icon_c, resets
        // the other two to icon_ccc, and stores its code in pay_type, which the pay button reads
        // later.
        yue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv5.setImageResource(R.mipmap.icon_c);
                iv2.setImageResource(R.mipmap.icon_ccc);
                iv4.setImageResource(R.mipmap.icon_ccc);
                pay_type = "0";
            }
        });

        zhifubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv2.setImageResource(R.mipmap.icon_c);
                iv4.setImageResource(R.mipmap.icon_ccc);
                iv5.setImageResource(R.mipmap.icon_ccc);
                pay_type = "1";
            }
        });
        weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv4.setImageResource(R.mipmap.icon_c);
                iv2.setImageResource(R.mipmap.icon_ccc);
                iv5.setImageResource(R.mipmap.icon_ccc);
                pay_type = "2";
            }
        });

        pay_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pay_type is assigned only from the three constants or from a non-empty result
                // extra, so the toast branch is reached only if some other code empties it.
                if (!CommonUtils.isEmpty(pay_type)) {
                    // A zero or negative price skips the method choice. getpay("3") then picks
                    // pay, payMonth or order from change_type, categoryid and key. Example: with
                    // price 0, an empty change_type and categoryid "19", pay("3", orderid) is
                    // sent.
                    if (price <= 0) {
                        getpay("3");
                    } else {
                        switch (pay_type) {
                            case "0":
                                // The yue route does not call mallPay directly. chcekPayPws shows
                                // the password dialog, and only when the server accepts the
                                // password does doCheckPayPassword call mallPay with type "3".
                                chcekPayPws();
                                break;
                            case "1":
                                // Arguments in order: pay type, the fixed order id "11", address
                                // id, shop JSON, order source "1", and the remark sent as book.
                                // The same call with type "2" follows for WeChat.
                                mallPay("1", "11", addressid, shopJson, "1", remark);
                                break;
                            case "2":
                                mallPay("2", "11", addressid, shopJson, "1", remark);
                                break;
                        }
                    }
                } else {
                    MyToast.makeText(MallPayCostActivity.this, "请现选择支付方式", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Opens the coupon picker with request code 2, passing the current coupon and data ids so
        // that the picker can mark them. The chosen coupon comes back through onActivityResult.
        rl_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MallPayCostActivity.this, CouponListActivity.class);
                intent.putExtra("couponid", couponid);
                intent.putExtra("dataid", dataid);
                intent.putExtra("orderid", orderid);
                intent.putExtra("payMonth", payMonth);
                startActivityForResult(intent, 2);
            }
        });


    }

    //mall下单
    private void mallPay(final String type, final String orderid, String addressId, String shopJson, String orderSource, String book) {
        // The orderid parameter shadows the field. Every caller here passes "11"; the
        // balance-path success dialog uses the order id from the intent instead.
        MallPayService mallPayService = CommonUtils.buildRetrofit("https://api.shopmall.example/api/", context).create(MallPayService.class);
        // Builds the form for mallorder/mallPay from the user id, address, shop JSON, source,
        // remark and pay type. As in every request builder here, initAccesskey runs after all
        // setters and just before getPostMap converts the params, so any new field must be set
        // above it.
        MallPayParams params = new MallPayParams();
        params.setUserid(MyApplication.mUserInfo.getUserid() + "");
        params.setAddressid(addressId);
        params.setShop_json(shopJson);
        params.setOrder_source(orderSource);
        params.setBook(book);
        params.setPay_type(type);
        params.initAccesskey();
        Map<String, Object> map = CommonUtils.getPostMap(params);
        // The call is asynchronous. Retrofit on Android runs these callbacks on the main thread,
        // which is why they can touch views and show dialogs directly.
        mallPayService.pay(map).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(context, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        // The result string is parsed into GetPayResult, and its PayInfo is handed
                        // to the SDK that matches type. Type "3" from the password route needs no
                        // SDK, so the success toast and dialog are shown at once.
                        GetPayResult getPayResult = new Gson().fromJson(result.getResult(), GetPayResult.class);
                        if (type.equals("1")) {
                            aliPay(getPayResult.getPay());
                        } else if (type.equals("2")) {
                            wxPay(getPayResult.getPay());
                        } else {
                            MyToast.makeText(getApplicationContext(), result.getMessage(), Toast.LENGTH_SHORT).show();
                            MallOrderDialog dialog = new MallOrderDialog(context, MallPayCostActivity.this.orderid, "支付成功");
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.show();
                        }
                    }

                    @Override
                    public void onNetError() {
                        Toast.makeText(context, "     网络连接失败，请稍后再试     ", Toast.LENGTH_SHORT).show();
                    }

                    // Server-reported error codes arrive here and leave the screen unchanged. Only
                    // network failures produce a toast.
                    @Override
                    public void onError(String code, String message) {

                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                Toast.makeText(context, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Turns the screen into a single-fee layout. pricec becomes both the displayed total and
     * price, with Double.parseDouble throwing on non-numeric text. The deposit row is relabelled
     * as the change fee and the time, service, tip and other rows are hidden. Example: "50" shows
     * "50元" and keeps the payment rows, while "0" hides them.
     */
    private void changeAunt(String pricec) {
        scrollView.setVisibility(View.VISIBLE);
        tv_price.setText(pricec);
        price = Double.parseDouble(pricec);
        tv_deposit_price_t.setText("换人费用");
        tv_deposit_price.setText(pricec + "元");
        rl_time.setVisibility(View.GONE);
        service_pay_rl.setVisibility(View.GONE);
        tv_service_money_t.setVisibility(View.GONE);
        tv_service_money.setVisibility(View.GONE);
        tv_tip_price_t.setVisibility(View.GONE);
        tv_tip_price.setVisibility(View.GONE);
        tv_service_time_t.setVisibility(View.GONE);
        tv_service_people_t.setVisibility(View.GONE);
        tv_other_pirce_t.setVisibility(View.GONE);
        tv_service_time.setVisibility(View.GONE);
        tv_service_people.setVisibility(View.GONE);
        tv_other_pirce.setVisibility(View.GONE);

        if (price <= 0) {
            yue.setVisibility(View.GONE);
            zhifubao.setVisibility(View.GONE);
            weixin.setVisibility(View.GONE);
        } else {
            yue.setVisibility(View.VISIBLE);
            zhifubao.setVisibility(View.VISIBLE);
            weixin.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 按订单类型选择支付接口
     *
     * @param pay_type
     */
    private void getpay(String pay_type) {
        // Routes a zero-amount payment. A non-empty change_type sends pay() on both of its
        // branches. Otherwise the numeric categoryid decides: 14 to 18 go to pay or payMonth
        // according to key, and any id above 18 except 19, 20, 21 and 24 goes to order().
        // Everything else, including ids up to 13, goes to pay().
        if (!CommonUtils.isEmpty(change_type)) {
            if (change_type.equals("服务中")) {
                pay(pay_type, orderid);
            } else {
                pay(pay_type, orderid);
            }
        } else if (Integer.valueOf(categoryid) > 13 && Integer.valueOf(categoryid) != 19 && Integer.valueOf(categoryid) != 20 && Integer.valueOf(categoryid) != 21 && Integer.valueOf(categoryid) != 24) {
            if (Integer.valueOf(categoryid) > 13 && Integer.valueOf(categoryid) < 19) {
                // Inside 14 to 18, key "2" and "3" send pay(). Key "1" sends payMonth with month
                // "1". An empty or any other numeric key sends payMonth with month "0", and a
                // non-numeric key throws in Integer.valueOf.
                if (!CommonUtils.isEmpty(key) && Integer.valueOf(key) == 2) {
                    pay(pay_type, orderid);
                } else if (!CommonUtils.isEmpty(key) && Integer.valueOf(key) == 1) {
                    payMonth(pay_type, orderid, "1");
                } else if (!CommonUtils.isEmpty(key) && Integer.valueOf(key) == 3) {
                    pay(pay_type, orderid);
                } else {
                    payMonth(pay_type, orderid, "0");
                }
            } else {
                order(pay_type, orderid, "1");
            }
        } else {
            pay(pay_type, orderid);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 returns a chosen pay type in the "type" extra and sends the payment at
        // once. An empty extra does nothing. The routing here is close to getpay's but not the
        // same.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (!CommonUtils.isEmpty(data.getStringExtra("type"))) {
                pay_type = data.getStringExtra("type");
                if (!CommonUtils.isEmpty(change_type)) {
                    // Unlike getpay, "服务中" here sends payMonth with month "1", and any other
                    // non-empty change_type sends pay().
                    if (change_type.equals("服务中")) {
                        payMonth(pay_type, orderid, "1");
                    } else {
                        pay(pay_type, orderid);
                    }
                } else if (Integer.valueOf(categoryid) > 13 && Integer.valueOf(categoryid) != 19 && Integer.valueOf(categoryid) != 20 && Integer.valueOf(categoryid) != 21) {
                    if (Integer.valueOf(categoryid) > 13 && Integer.valueOf(categoryid) < 19) {
                        if (!CommonUtils.isEmpty(key) && Integer.valueOf(key) == 2) {
                            pay(pay_type, orderid);
                        } else if (!CommonUtils.isEmpty(key) && Integer.valueOf(key) == 1) {
                            payMonth(pay_type, orderid, "1");
                        } else {
                            payMonth(pay_type, orderid, "0");
                        }
                    }
                } else {
                    pay(pay_type, orderid);
                }
            }
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            // Request code 2 returns a coupon. The ids are stored for pay and payMonth, and the
            // coupon label and displayed total are recomputed from the current price.
            couponid = data.getStringExtra("couponid");
            dataid = data.getStringExtra("dataid");
            type = data.getIntExtra("type", 0);
            String discount = data.getStringExtra("discount");
            String condition = data.getStringExtra("condition");
            if (discount != null && condition != null) {
                if (type == 1) {
                    // For ratio coupons the label value is the discount divided by 10, rounded
                    // half-up to one decimal. Example: "85" becomes "8.5", shown as "8.5折 折扣券".
                    // The variable now holds "8.5", and the price calculation below uses that
                    // value.
                    discount = new BigDecimal(discount).divide(new BigDecimal(10)).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString();
                    tv_pay_coupon.setText(discount + "折 折扣券");
                } else {
                    // For amount coupons, a condition of "0" labels the coupon as a cash coupon
                    // and any other condition labels it as a discount coupon. The amount is shown
                    // as received.
                    if (condition.equals("0")) {
                        tv_pay_coupon.setText(discount + "元现金券");
                    } else {
                        tv_pay_coupon.setText(discount + "元优惠券");
                    }
                }
            } else {
                tv_pay_coupon.setText("");
            }

            // The displayed total is price multiplied by the ratio and divided by 10, or price
            // minus the amount. Example with price 10: a ratio of 8.5 gives 10 × 8.5 / 10 = 8.50,
            // and an amount of "15" gives −5. A missing discount counts as "0", which for a ratio
            // coupon makes the total 0.
            BigDecimal price_d = new BigDecimal(price);
            if (CommonUtils.isEmpty(discount)) {
                discount = "0";
            }
            BigDecimal discount_d;
            if (type == 1) {
                discount_d = price_d.multiply(new BigDecimal(discount)).divide(new BigDecimal(10));
            } else {
                discount_d = price_d.subtract(new BigDecimal(discount));
            }
            // The total is rounded half-up to two decimals and negatives are clamped to 0, so the
            // −5 example shows "0.0". The float-to-string conversion drops trailing zeros, so 8.50
            // shows as "8.5".
            float f = discount_d.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            if (f < 0) {
                f = 0;
            }
            // Only the text changes; price keeps its previous value. The coupon reaches the server
            // through couponid in the pay and payMonth params.
            tv_price.setText(f + "");
        }
    }


    /**
     * 获取中介费详情
     *
     * @param orderid
     */
    private void payAgencyFee(String orderid) {
        // Loads the agency-fee details for the order and turns the screen into a fee page. price
        // comes from other_pirce when it is positive and is 0 otherwise. The monthly amount fills
        // two rows, or hides them when it is zero, and the deposit, tip, people and other rows are
        // hidden.
        AgencyFeeServer fee = CommonUtils.buildRetrofit("https://api.shopmall.example/api/", mBaseActivity).create(AgencyFeeServer.class);
        PayOrderParams params = new PayOrderParams();
        params.setUserid(MyApplication.getInstance().mUserInfo.getUserid() + "");
        params.setOrderid(orderid);
        params.setAccesstoken(MyApplication.getInstance().mUserInfo.getAccesstoken() + "");
        params.initAccesskey();
        Map<String, Object> map = CommonUtils.getPostMap(params);
        // The loading dialog is shown before the enqueue and dismissed at the top of onResponse.
        // The scroll view becomes visible only once a response arrives.
        dialog.show();
        fee.payAgencyFee(map).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                dialog.dismiss();
                scrollView.setVisibility(View.VISIBLE);
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        Gson gson = new Gson();
                        OrderPayResult resultd = gson.fromJson(result.getResult(), OrderPayResult.class);
                        payInfo = resultd.getPayInfo();
                        if (payInfo.getOther_pirce() > 0) {
                            price = payInfo.getOther_pirce();
                            // other_pirce is rounded half-up to two decimals for display. Example:
                            // 123.456 shows "123.46", while price keeps the unrounded 123.456.
                            tv_price.setText(new BigDecimal(payInfo.getOther_pirce()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
                        } else {
                            price = 0;
                            tv_price.setText("0");
                        }

                        title_name.setText("支付中介费");
                        tv_service_money_t.setText("月工资");
                        tv_service_money_t.setTextColor(Color.BLACK);
                        // A monthly amount of zero hides the parent row of the label rather than
                        // blanking it, so the whole line disappears.
                        if (payInfo.getMonthmoney() != 0) {
                            tv_service_money.setText(payInfo.getMonthmoney() + "元");
                            tv_service_money.setTextColor(Color.BLACK);
                        } else {
                            ((View) tv_service_money_t.getParent()).setVisibility(View.GONE);
                        }

                        if (payInfo.getMonthmoney() != 0) {
                            tv_service_time_t.setText("服务内容：" + servicename);
                            tv_service_time.setText(payInfo.getMonthmoney() + "元");
                        } else {
                            ((View) tv_service_time.getParent()).setVisibility(View.GONE);
                        }

                        // 金额为0时不需要代金券
                        if (price <= 0) {
                            rl_coupon.setVisibility(View.GONE);
                        }


                        ((View) tv_tip_price.getParent()).setVisibility(View.GONE);
                        // The agency fee shown here comes from the intent extra, not from the
                        // server reply; an empty extra blanks the text.
                        if (!CommonUtils.isEmpty(agencyfee)) {
                            price_tv.setText(agencyfee + "元");
                        } else {
                            price_tv.setText("");
                        }
                        ((View) tv_deposit_price_t.getParent()).setVisibility(View.GONE);
                        ((View) tv_service_people_t.getParent()).setVisibility(View.GONE);
                        ((View) tv_other_pirce_t.getParent()).setVisibility(View.GONE);


                        // The same visibility rule recurs after each fee load: with no positive
                        // amount, all three payment rows are hidden and only the zero-amount path
                        // through getpay("3") remains.
                        if (price <= 0) {
                            yue.setVisibility(View.GONE);
                            zhifubao.setVisibility(View.GONE);
                            weixin.setVisibility(View.GONE);
                        } else {
                            yue.setVisibility(View.VISIBLE);
                            zhifubao.setVisibility(View.VISIBLE);
                            weixin.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onNetError() {
                        Toast.makeText(context, "     网络连接失败，请稍后再试     ", Toast.LENGTH_SHORT).show();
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

    /**
     * Loads the payment details of an existing order and lays the screen out for its category.
     * price starts as payInfo's price. A state of "11" with category 3, 4 or 7 to 13 replaces it
     * with the maintenance fee; otherwise the listed categories show the order total, the last
     * amount and the deposit.
     */
    private void payOrder(String orderid) {
        OrderPayService service = CommonUtils.buildRetrofit("https://api.shopmall.example/api/", mBaseActivity).create(OrderPayService.class);
        PayOrderParams params = new PayOrderParams();
        params.setUserid(MyApplication.getInstance().mUserInfo.getUserid() + "");
        params.setOrderid(orderid);
        params.setAccesstoken(MyApplication.getInstance().mUserInfo.getAccesstoken() + "");
        params.initAccesskey();
        Map<String, Object> map = CommonUtils.getPostMap(params);
        dialog.show();
        service.payOrder(map).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                dialog.dismiss();
                scrollView.setVisibility(View.VISIBLE);
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {

                        // An empty result leaves the screen and price unchanged, apart from the
                        // scroll view that onResponse already made visible.
                        if (!CommonUtils.isEmpty(result.getResult())) {
                            Gson gson = new Gson();
                            OrderPayResult resultd = gson.fromJson(result.getResult(), OrderPayResult.class);
                            payInfo = resultd.getPayInfo();
                            price = payInfo.getPrice();

                            // categoryid must be non-null here, because it is dereferenced
                            // whenever state is "11". The maintenance-fee branch overwrites price,
                            // so the payment rows below follow the fee, not payInfo's price.
                            if (state != null && state.equals("11") && (categoryid.equals("3") || categoryid.equals("4") || categoryid.equals("7") || categoryid.equals("8") || categoryid.equals("9") || categoryid.equals("10") || categoryid.equals("11") || categoryid.equals("12") || categoryid.equals("13"))) {
                                MaintenanceFee fee = resultd.getMaintenanceFee();
                                price = fee.getPrice();
                                tv_price.setText(new BigDecimal(fee.getPrice()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
                                title_name.setText("支付服务费用");
                                if (!CommonUtils.isEmpty(fee.getCategoryName())) {
                                    tv_service_time_t.setText("分类名称");
                                    tv_service_time.setText(fee.getCategoryName() + "");
                                } else {
                                    ((View) tv_service_time_t.getParent()).setVisibility(View.GONE);
                                }
                                ((View) tv_service_people_t.getParent()).setVisibility(View.GONE);
                                ((View) tv_service_money_t.getParent()).setVisibility(View.GONE);
                                ((View) tv_deposit_price_t.getParent()).setVisibility(View.GONE);
                                ((View) tv_tip_price_t.getParent()).setVisibility(View.GONE);
                                ((View) tv_other_pirce_t.getParent()).setVisibility(View.GONE);
                            } else if (categoryid.equals("1") || categoryid.equals("2") || categoryid.equals("8") || categoryid.equals("3") || categoryid.equals("4") || categoryid.equals("7") || categoryid.equals("8") || categoryid.equals("9") || categoryid.equals("10") || categoryid.equals("11") || categoryid.equals("12") || categoryid.equals("13") || categoryid.equals("5") || categoryid.equals("6") || categoryid.equals("19") || categoryid.equals("20") || categoryid.equals("21") || categoryid.equals("24")) {
                                ((View) tv_tip_price_t.getParent()).setVisibility(View.GONE);
                                ((View) tv_other_pirce_t.getParent()).setVisibility(View.GONE);
                                ((View) tv_service_people_t.getParent()).setVisibility(View.GONE);
                                ((View) tv_other_pirce_t.getParent()).setVisibility(View.GONE);

                                // The total shown is payInfo's price rounded half-up to two
                                // decimals. Example: 99.995 shows "100.00".
                                tv_service_money_t.setText("订单总价");
                                tv_price.setText(new BigDecimal(payInfo.getPrice()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());

                                // A last amount of zero hides the order-total row. The same value
                                // is reused for the service-content row below, which hides under
                                // the same condition.
                                if (payInfo.getLastmoney() != 0) {
                                    tv_service_money.setText(payInfo.getLastmoney() + "元");
                                } else {
                                    ((View) tv_service_money_t.getParent()).setVisibility(View.GONE);
                                }

                                // The deposit row is made visible again only when the deposit is
                                // positive, because it may have been hidden by an earlier load.
                                if (payInfo.getDeposit_price() > 0) {
                                    ((View) tv_deposit_price_t.getParent()).setVisibility(View.VISIBLE);
                                    tv_deposit_price.setText(payInfo.getDeposit_price() + "元");
                                } else {
                                    ((View) tv_deposit_price_t.getParent()).setVisibility(View.GONE);
                                }

                                if (payInfo.getLastmoney() != 0) {
                                    tv_service_time_t.setText("服务内容：" + servicename);
                                    tv_service_time.setText(payInfo.getLastmoney() + "元");
                                } else {
                                    ((View) tv_service_time.getParent()).setVisibility(View.GONE);
                                }
                            }

                            if (price <= 0) {
                                yue.setVisibility(View.GONE);
                                zhifubao.setVisibility(View.GONE);
                                weixin.setVisibility(View.GONE);
                            } else {
                                yue.setVisibility(View.VISIBLE);
                                zhifubao.setVisibility(View.VISIBLE);
                                weixin.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onNetError() {
                        Toast.makeText(context, "     网络连接失败，请稍后再试     ", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(String code, String message) {

                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                Toast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Loads the monthly-payment details. The returned amounts are stored in the fields, price_tv
     * shows the deposit, and the people, deposit, tip and other rows are hidden. Only order_type 0
     * computes a new total and price; other types leave tv_price and price as they were.
     */
    private void payOrderMonth(String orderid) {
        OrderPayMonthService service = CommonUtils.buildRetrofit("https://api.shopmall.example/api/", mBaseActivity).create(OrderPayMonthService.class);
        PayOrderParams params = new PayOrderParams();
        params.setUserid(MyApplication.getInstance().mUserInfo.getUserid() + "");
        params.setOrderid(orderid);
        params.setAccesstoken(MyApplication.getInstance().mUserInfo.getAccesstoken() + "");
        params.initAccesskey();
        Map<String, Object> map = CommonUtils.getPostMap(params);
        dialog.show();
        service.payOrderMonth(map).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                dialog.dismiss();
                scrollView.setVisibility(View.VISIBLE);
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        Log.e("OrderListFragment", "onSuccess: ");
                        if (!CommonUtils.isEmpty(result.getResult())) {
                            Gson gson = new Gson();
                            OrderPayResult resultd = gson.fromJson(result.getResult(), OrderPayResult.class);
                            payInfo = resultd.getPayInfo();
                            int order_type = payInfo.getOrder_type();
                            unit_price = payInfo.getMonthmoney();
                            deposit_price = payInfo.getDeposit_price();
                            other_pirce = payInfo.getOther_pirce();
                            singlepay = payInfo.getSinglepay();

                            // The deposit value is shown as received, without rounding.
                            price_tv.setText(payInfo.getDeposit_price() + "元");

                            ((View) tv_service_people_t.getParent()).setVisibility(View.GONE);
                            ((View) tv_deposit_price_t.getParent()).setVisibility(View.GONE);
                            ((View) tv_tip_price_t.getParent()).setVisibility(View.GONE);
                            ((View) tv_other_pirce_t.getParent()).setVisibility(View.GONE);
                            if (unit_price != 0) {
                                tv_service_money.setText(unit_price + "元");
                                tv_service_money.setTextColor(Color.BLACK);
                            } else {
                                ((View) tv_service_money_t.getParent()).setVisibility(View.GONE);
                            }

                            // For order_type 0, the monthly amount fills the service-content row,
                            // and each branch below sets payMonth to 0 and hides the time row.
                            if (order_type == 0) {
                                if (payInfo.getMonthmoney() != 0) {
                                    tv_service_time_t.setText("服务内容：" + servicename);
                                    tv_service_time.setText(payInfo.getMonthmoney() + "元");
                                } else {
                                    ((View) tv_service_time_t.getParent()).setVisibility(View.GONE);
                                }
                                tv_service_money_t.setText("月工资");
                                tv_service_money_t.setTextColor(Color.BLACK);
                                if (payInfo.getMonthmoney() != 0) {
                                    rl_time.setVisibility(View.GONE);

                                    // When change_type is "服务中", the tip is added to the monthly
                                    // amount. Example: 4500.5 + 100 = 4600.5, which shows
                                    // "4600.5". Otherwise only the monthly amount is shown,
                                    // rounded half-up to two decimals and clamped at 0.
                                    if (change_type != null && change_type.equals("服务中")) {
                                        //拼合费用的总和
                                        double t = payInfo.getMonthmoney() + payInfo.getTip_price();
                                        String p = t + "";
                                        float a = new BigDecimal(p).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                                        if (a < 0) {
                                            a = 0;
                                        }
                                        tv_price.setText(a + "");
                                        payMonth = 0;
                                        // price is parsed back from the text just set, so it
                                        // always matches the rounded amount on screen.
                                        price = Double.parseDouble(tv_price.getText().toString());
                                    } else {
                                        rl_time.setVisibility(View.GONE);

                                        String p = payInfo.getMonthmoney() + "";
                                        float a = new BigDecimal(p).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                                        if (a < 0) {
                                            a = 0;
                                        }
                                        tv_price.setText(a + "");
                                        payMonth = 0;
                                        price = Double.parseDouble(tv_price.getText().toString());
                                    }
                                } else {
                                    rl_time.setVisibility(View.GONE);

                                    String p = payInfo.getMonthmoney() + "";
                                    float a = new BigDecimal(p).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                                    if (a < 0) {
                                        a = 0;
                                    }
                                    tv_price.setText(a + "");
                                    payMonth = 0;
                                    price = Double.parseDouble(tv_price.getText().toString());
                                }
                            }


                            // The coupon row is hidden when the shown amount parses as zero, for
                            // example "0.0". The payment rows then follow price.
                            if (Float.parseFloat(tv_price.getText().toString()) == 0) {
                                rl_coupon.setVisibility(View.GONE);
                            }
                            if (price <= 0) {
                                yue.setVisibility(View.GONE);
                                zhifubao.setVisibility(View.GONE);
                                weixin.setVisibility(View.GONE);
                            } else {
                                yue.setVisibility(View.VISIBLE);
                                zhifubao.setVisibility(View.VISIBLE);
                                weixin.setVisibility(View.VISIBLE);
                            }
                        }

                    }

                    @Override
                    public void onNetError() {
                        Toast.makeText(context, "     网络连接失败，请稍后再试     ", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(String code, String message) {

                    }
                });
            }


            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                Toast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Fetches order details for the given order, category and service price through payHighdegree.
     * Unlike payOrder, no access token is set. The result fills the package and total rows from
     * estimate_price, and lastmoney becomes the payable amount.
     */
    private void payHighdegree(final String orderid, String categoryid, String serprice) {

        PayHighdegree payHighdegree = CommonUtils.buildRetrofit("https://api.shopmall.example/api/", mBaseActivity).create(PayHighdegree.class);
        PayOrderParams params = new PayOrderParams();
        params.setUserid(MyApplication.mUserInfo.getUserid() + "");
        params.setOrderid(orderid);
        params.setCategoryid(categoryid);
        params.setSerprice(serprice);
        params.initAccesskey();
        Map<String, Object> map = CommonUtils.getPostMap(params);

        dialog.show();
        payHighdegree.payHighdegree(map).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                dialog.dismiss();
                scrollView.setVisibility(View.VISIBLE);
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        Gson gson = new Gson();
                        OrderDetailResult detailResult = gson.fromJson(result.getResult(), OrderDetailResult.class);

                        ((View) tv_service_people_t.getParent()).setVisibility(View.GONE);
                        ((View) tv_deposit_price_t.getParent()).setVisibility(View.GONE);
                        ((View) tv_tip_price_t.getParent()).setVisibility(View.GONE);
                        ((View) tv_other_pirce_t.getParent()).setVisibility(View.GONE);

                        // A non-empty balance is shown in price_tv; otherwise the whole
                        // service-pay row is hidden.
                        if (!CommonUtils.isEmpty(detailResult.getOrderInfo().getBalance())) {
                            price_tv.setText(detailResult.getOrderInfo().getBalance());
                        } else {
                            service_pay_rl.setVisibility(View.GONE);
                        }
                        tv_service_time_t.setText("套餐");
                        tv_service_money_t.setText("订单总价");
                        tv_service_time.setVisibility(View.VISIBLE);
                        if (!CommonUtils.isEmpty(detailResult.getOrderInfo().getEstimate_price())) {
                            tv_service_time.setText(detailResult.getOrderInfo().getEstimate_price());
                            tv_service_money.setText(detailResult.getOrderInfo().getEstimate_price());
                        } else {
                            tv_service_time.setText("");
                            tv_service_money.setText("");
                        }

                        if (!CommonUtils.isEmpty(detailResult.getOrderInfo().getLastmoney() + "")) {
                            // lastmoney is rounded half-up to two decimals and clamped at 0, then
                            // stored in price. The text gets a "¥ " prefix. Example: 12.345 shows
                            // "¥ 12.35" and sets price to 12.35f.
                            float f = new BigDecimal(detailResult.getOrderInfo().getLastmoney() + "").setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                            if (f < 0) {
                                f = 0;
                            }
                            tv_price.setText("¥ " + f);
                            price = f;
                        }
                    }

                    @Override
                    public void onError(String code, String message) {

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

    /**
     * Creates a new order from tempid for the given user order id and up_type, then pays it.
     * Alipay and WeChat answers go to the SDKs. Any other type opens PayResultDialog for the
     * returned order id and shows the server message.
     */
    private void order(final String type, String user_orderid, String up_type) {
        Order order1 = CommonUtils.buildRetrofit("https://api.shopmall.example/api/", mBaseActivity).create(Order.class);
        OrderParams params = new OrderParams();
        params.setUserid(MyApplication.mUserInfo.getUserid() + "");

        params.setTempid(tempid);

        // A price of exactly 0 sends pay_type "0" whatever type was passed, but the callback still
        // branches on type. getpay("3") therefore still lands in the PayResultDialog branch.
        if (price == 0) {
            params.setPay_type("0");
        } else {
            params.setPay_type(type);
        }

        params.setUser_orderid(user_orderid);
        params.setUp_type(up_type);
        params.initAccesskey();
        Map<String, Object> map = CommonUtils.getPostMap(params);
        // The loading dialog cannot be dismissed by an outside tap; it closes when the response or
        // the failure arrives.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
        order1.order(map).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                loadingDialog.dismiss();

                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        // A null result string skips everything, so neither SDK is launched and no
                        // dialog opens.
                        if (result.getResult() != null) {
                            Gson gson = new Gson();
                            GetPayResult getPayResult = gson.fromJson(result.getResult(), GetPayResult.class);
                            new_orderid = getPayResult.getOrderid();

                            if (type.equals("1")) {
                                aliPay(getPayResult.getPay());
                            } else if (type.equals("2")) {
                                wxPay(getPayResult.getPay());
                            } else {

                                PayResultDialog dialog = new PayResultDialog(MallPayCostActivity.this, new_orderid + "");
                                dialog.setCanceledOnTouchOutside(false);
                                // Any exception from show is swallowed, so the server message
                                // toast below is still displayed even if the dialog cannot appear.
                                try {
                                    dialog.show();
                                } catch (Exception e) {

                                }

                                MyToast.makeText(mBaseActivity, result.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }

                    }

                    @Override
                    public void onNetError() {
                        Toast.makeText(context, "     网络连接失败，请稍后再试     ", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(String code, String message) {
                        // Only error code "2" together with categoryid "100" produces a message
                        // dialog; all other error codes leave the screen unchanged.
                        if (code.equals("2") && categoryid.equals("100")) {
                            messageDialog = new MessageDialog(MallPayCostActivity.this, "提示");
                            messageDialog.show();
                        }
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
     * Pays an existing order with the given type and the chosen coupon, if there is one. Alipay
     * and WeChat answers go to their SDKs. Other types open StartOrderDialog and refresh the order
     * list.
     */
    private void pay(final String type, final String orderid) {

        PayService service = CommonUtils.buildRetrofit("https://api.shopmall.example/api/", context).create(PayService.class);
        PayParams params = new PayParams();
        params.setUserid(MyApplication.mUserInfo.getUserid() + "");
        params.setOrderid(orderid);
        params.setPay_type(type);
        // An empty couponid means no coupon was chosen, and the field is then left out of the
        // form.
        if (!CommonUtils.isEmpty(couponid)) {
            params.setCouponid(couponid);
        }

        params.initAccesskey();
        Map<String, Object> map = CommonUtils.getPostMap(params);
        service.pay(map).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(context, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        Gson gson = new Gson();
                        GetPayResult getPayResult = gson.fromJson(result.getResult(), GetPayResult.class);
                        if (type.equals("1")) {
                            aliPay(getPayResult.getPay());
                        } else if (type.equals("2")) {
                            wxPay(getPayResult.getPay());
                        } else {
                            StartOrderDialog confirmShoukuanDialog = new StartOrderDialog(context, orderid, "支付成功");
                            confirmShoukuanDialog.setCanceledOnTouchOutside(false);
                            confirmShoukuanDialog.show();

                            // The order list is refreshed only on the non-SDK branch. SDK results
                            // are handled in mHandler or onResume, which show MallOrderDialog
                            // instead.
                            CommonUtils.refreshOrderList();
                        }
                    }

                    @Override
                    public void onNetError() {
                        Toast.makeText(context, "     网络连接失败，请稍后再试     ", Toast.LENGTH_SHORT).show();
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

    /**
     * Same flow as pay(), but posts to order/payMonth with an extra month value. The shown callers
     * pass "1" or "0", chosen in getpay and onActivityResult by change_type and key.
     */
    private void payMonth(final String type, final String orderid, final String month) {
        PayMonthService service = CommonUtils.buildRetrofit("https://api.shopmall.example/api/", context).create(PayMonthService.class);
        PayParams params = new PayParams();
        params.setUserid(MyApplication.mUserInfo.getUserid() + "");
        params.setOrderid(orderid);
        params.setPay_type(type);
        if (!CommonUtils.isEmpty(couponid)) {
            params.setCouponid(couponid);
        }
        params.setMonth(month + "");

        params.initAccesskey();
        Map<String, Object> map = CommonUtils.getPostMap(params);
        service.payMonth(map).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(context, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        Gson gson = new Gson();
                        GetPayResult getPayResult = gson.fromJson(result.getResult(), GetPayResult.class);
                        if (type.equals("1")) {
                            aliPay(getPayResult.getPay());
                        } else if (type.equals("2")) {
                            wxPay(getPayResult.getPay());
                        } else {
                            StartOrderDialog confirmShoukuanDialog = new StartOrderDialog(context, orderid, "支付成功");
                            confirmShoukuanDialog.setCanceledOnTouchOutside(false);
                            confirmShoukuanDialog.show();

                            CommonUtils.refreshOrderList();
                        }
                    }

                    @Override
                    public void onNetError() {
                        Toast.makeText(context, "     网络连接失败，请稍后再试     ", Toast.LENGTH_SHORT).show();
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

    /**
     * A new instance is created on each chcekPayPws call. doCheckPayPassword and the OK listener
     * read the password from whichever instance is current.
     */
    private PasswordDialog passwordDialog;

    /**
     * Checks the entered pay password with the server. tv_ok was disabled by the OK listener and
     * is re-enabled on every response or failure, so the user can retry. Only on code "1" does the
     * dialog close and mallPay("3") run.
     */
    private void doCheckPayPassword(final TextView tv_ok) {

        CheckPayPassword service = CommonUtils.buildRetrofit("https://api.shopmall.example/api/", context).create(CheckPayPassword.class);
        CheckPayPasswordParam param = new CheckPayPasswordParam();
        // The user id is added only when it is positive; otherwise the request is sent without it.
        if (MyApplication.mUserInfo.getUserid() > 0) {
            param.setUserid(MyApplication.mUserInfo.getUserid() + "");
        }
        String password = passwordDialog.getPassword();
        // With an empty password no request is made and tv_ok is not re-enabled here. The OK
        // listener checks for emptiness first, so this branch is reached only if that check is
        // bypassed.
        if (!CommonUtils.isEmpty(password)) {
            param.setPaypassword(password);
            param.initAccesskey();
            Map<String, Object> map = CommonUtils.getPostMap(param);
            service.CheckPayPassword(map).enqueue(new Callback<BaseResult>() {
                @Override
                public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                    tv_ok.setEnabled(true);
                    ResultHandler.Handle(context, response.body(), false, new ResultHandler.OnHandleListener<BaseResult>() {
                        @Override
                        public void onSuccess(BaseResult result) {

                            // The handler's onSuccess can still carry a code other than "1". In
                            // that case the server message is shown and the dialog stays open for
                            // another try.
                            if (result.getCode().equals("1")) {
                                passwordDialog.dismiss();

                                mallPay("3", "11", addressid, shopJson, "1", remark);

                            } else {
                                MyToast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onNetError() {
                            MyToast.makeText(context, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onError(String code, String message) {
                            MyToast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onFailure(Call<BaseResult> call, Throwable t) {
                    tv_ok.setEnabled(true);
                    MyToast.makeText(context, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            MyToast.makeText(context, "请输入支付密码", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Each private interface here is a Retrofit form-encoded POST that takes the map built by
     * CommonUtils.getPostMap as its fields and returns a BaseResult. The instances come from
     * CommonUtils.buildRetrofit.
     */
    private interface CheckPayPassword {
        @FormUrlEncoded
        @POST("order/checkPayPassword")
        Call<BaseResult> CheckPayPassword(@FieldMap Map<String, Object> param);
    }

    private interface PayMonthService {
        @FormUrlEncoded
        @POST("order/payMonth")
        Call<BaseResult> payMonth(@FieldMap Map<String, Object> param);
    }


    /**
     * Opens the pay-password entry for the yue route. A paypswstate of 0 sends the user to
     * ChangePhoneActivity with type "5" instead of showing the dialog. Otherwise the dialog is
     * shown, the keyboard opens after a short delay, and the OK listener starts the server check.
     */
    private void chcekPayPws() {
        passwordDialog = new PasswordDialog(context);
        if (MyApplication.getInstance().mUserInfo.getPaypswstate() == 0) {
            passwordDialog.dismiss();
            context.startActivity(new Intent(context, ChangePhoneActivity.class).putExtra("type", "5"));
        } else {
            passwordDialog.show();

            //延时弹出键盘
            final Timer timer = new Timer();
            // This is a one-shot Timer. After 100 ms it calls showKeyboard, giving the dialog time
            // to appear, and then cancels itself so that the timer thread ends.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    passwordDialog.showKeyboard();
                    timer.cancel();
                }
            }, 100);

            passwordDialog.setOnOkClickListener(new PasswordDialog.OnOkClickListener() {
                @Override
                public void onOkCLick(TextView tv_ok) {
                    // The button is disabled before the request so repeated taps cannot send
                    // overlapping checks. doCheckPayPassword turns it back on.
                    if (!CommonUtils.isEmpty(passwordDialog.getPassword())) {
                        tv_ok.setEnabled(false);
                        doCheckPayPassword(tv_ok);
                    }
                }
            });
        }
    }


    private interface PayService {
        @FormUrlEncoded
        @POST("order/pay")
        Call<BaseResult> pay(@FieldMap Map<String, Object> param);
    }

    private interface Order {
        @FormUrlEncoded
        @POST("order/order")
        Call<BaseResult> order(@FieldMap Map<String, Object> param);
    }

    private interface PayHighdegree {
        @FormUrlEncoded
        @POST("order/payHighdegree")
        Call<BaseResult> payHighdegree(@FieldMap Map<String, Object> param);
    }

    private interface OrderPayService {
        @FormUrlEncoded
        @POST("order/payOrder")
        Call<BaseResult> payOrder(@FieldMap Map<String, Object> param);
    }

    private interface OrderPayMonthService {
        @FormUrlEncoded
        @POST("order/payOrderMonth")
        Call<BaseResult> payOrderMonth(@FieldMap Map<String, Object> param);
    }

    /**
     * Gson target for the payOrder, payOrderMonth and payAgencyFee replies, holding the
     * maintenance fee and the pay info parsed from the result JSON string.
     */
    private class OrderPayResult extends BaseResult {
        private MaintenanceFee maintenanceFee;

        private OrderPayInfo payInfo;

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


    private interface AgencyFeeServer {
        @FormUrlEncoded
        @POST("order/payAgencyFee")
        Call<BaseResult> payAgencyFee(@FieldMap Map<String, Object> param);
    }

    private interface MallPayService {
        @FormUrlEncoded
        @POST("mallorder/mallPay")
        Call<BaseResult> pay(@FieldMap Map<String, Object> param);
    }

    /**
     * what value for the Message that aliPay posts to mHandler; handleMessage ignores every other
     * value.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * The no-argument Handler binds to the Looper of the thread that creates it. Activity fields
     * are initialised on the main thread, so results posted from the Alipay thread are handled
     * where views and dialogs can be used.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // The raw result string from the SDK is wrapped in AliPayResult, and only
                    // resultStatus decides which toast or dialog follows.
                    AliPayResult payResult = new AliPayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(context, "  支付成功  ", Toast.LENGTH_SHORT).show();

                        // The success dialog uses the order id from the intent, matching the
                        // dialog in onResume and the yue success path in mallPay.
                        MallOrderDialog dialog = new MallOrderDialog(context, orderid, "支付成功");
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();

                    } else {
                        // "8000"代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(context, "  支付结果确认中  ", Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值判断为支付失败
                            Toast.makeText(context, "  支付失败  ", Toast.LENGTH_SHORT).show();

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
     * Launches the WeChat payment from the server-signed PayInfo. The WX flag on the application
     * object is set to 1 before the request is sent. The result is not returned to this method;
     * onResume reads the application's pay flag instead.
     */
    private void wxPay(PayInfo payInfo) {
        MyApplication.getInstance().setWXFlag(1);
        // The API object is created and registered with the same appid that goes into the request,
        // so that the request and the registration match.
        iwxapi = WXAPIFactory.createWXAPI(context, payInfo.getAppid());
        PayReq payReq = new PayReq();
        payReq.appId = payInfo.getAppid();
        payReq.partnerId = payInfo.getPartnerid();
        payReq.prepayId = payInfo.getPrepayid();
        payReq.nonceStr = payInfo.getNoncestr();
        // Every field is copied unchanged from the server reply, because the reply's sign covers
        // them.
        payReq.timeStamp = payInfo.getTimeStamp();
        payReq.packageValue = payInfo.getPackagename();
        payReq.sign = payInfo.getSign();
        Toast.makeText(context, "  去支付中..  ", Toast.LENGTH_SHORT).show();
        iwxapi.registerApp(payInfo.getAppid());
        // sendReq only hands the request to WeChat; payment completion is not known when it
        // returns.
        iwxapi.sendReq(payReq);

    }


    /**
     * 支付宝
     *
     * @param payInfo
     */
    private void aliPay(PayInfo payInfo) {
        // The SDK consumes the order string from the body of the server's PayInfo, exactly as
        // received.
        final String payInfo1 = payInfo.getBody();
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // context is this activity, set in findViews, so the cast to BaseActivity holds
                // here.
                PayTask alipay = new PayTask((BaseActivity) context);
                // PayTask.pay blocks until the Alipay flow finishes, which is why it runs on the
                // new thread started below and not on the main thread.
                String result = alipay.pay(payInfo1, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // The result is handed back to the main thread through mHandler, because views and
                // dialogs cannot be touched from this thread.
                mHandler.sendMessage(msg);
            }
        };

        // 在子线程中调用支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
