/*
 * Shows a booked order's summary, lets the user pick a payment method and an optional coupon, then
 * creates the order on the server and completes payment. The pay button sends balance payment
 * through a pay-password check that ends in order("3"), while the other methods call order()
 * directly; order() reads the new orderid and hands the reply to the Alipay SDK on a worker
 * thread, the WeChat SDK, or a web payment page. A confirmed payment continues in secondOrder,
 * which can be reached from mHandler, from onResume's MyApplication flag, from an EventBus query
 * event, or straight after a balance order; secondOrder then decides between a new-user coupon
 * dialog, the order details page and a payment result dialog. pay_type, pay_type_one, isOne,
 * paid_in_amount and the coupon ids carry the user's choices between the listeners and
 * onActivityResult, while the static orderid and the coupon list link the later steps. orderInfo
 * from getIntentData must be set before initViews or any listener runs.
 */
package com.fenrotix.uncleserver.view.Order;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.fenrotix.uncleserver.Adapter.CouponDisplayAdapter;
import com.fenrotix.uncleserver.Common.Constants;
import com.fenrotix.uncleserver.EventModel.QueryPayMessageEvent;
import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.MyToast;
import com.fenrotix.uncleserver.Utils.NewEditText;
import com.fenrotix.uncleserver.data.model.BookOrderInfo;
import com.fenrotix.uncleserver.data.model.CouponValue;
import com.fenrotix.uncleserver.data.model.PayInfo;
import com.fenrotix.uncleserver.params.CheckPayPasswordParam;
import com.fenrotix.uncleserver.params.ConfirmSharingParams;
import com.fenrotix.uncleserver.params.GetBookCanUseParams;
import com.fenrotix.uncleserver.params.NewUserSecondOrder;
import com.fenrotix.uncleserver.params.OrderParams;
import com.fenrotix.uncleserver.params.OrderPayResultParams;
import com.fenrotix.uncleserver.pay.AliPayResult;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.GetPayResult;
import com.fenrotix.uncleserver.result.NewOrderSecondCouponsEntity;
import com.fenrotix.uncleserver.result.NewOrderSecondCouponsItem;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.result.WashThirdResult;
import com.fenrotix.uncleserver.view.Dialog.LoadingDialog;
import com.fenrotix.uncleserver.view.Dialog.PasswordDialog;
import com.fenrotix.uncleserver.view.Dialog.PayResultDialog;
import com.fenrotix.uncleserver.view.Mine.ChangePhoneActivity;
import com.fenrotix.uncleserver.view.base.BaseActivity;
import com.fenrotix.uncleserver.view.base.MainActivity;
import com.fenrotix.uncleserver.view.coupon.BookCouponListActivity;
import com.fenrotix.uncleserver.view.home.AccountWebActivity;
import com.fenrotix.uncleserver.view.home.InvitePosterActivity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;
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

/**
 * 支付界面
 */

public class PayActivity extends BaseActivity {
    private FrameLayout back;
    private RelativeLayout mWe_chat;
    /**
     * 微信支付
     */
    private IWXAPI api;
    private RelativeLayout ccbP;
    private RelativeLayout mZhi;
    private TextView mPrice;
    private TextView tv_wash_name;

    /**
     * Message.what that aliPay's worker thread puts on its result message and that mHandler
     * matches to handle the Alipay outcome on the main thread.
     */
    private static final int SDK_PAY_FLAG = 1;
    private LoadingDialog loadingDialog;
    private PasswordDialog passwordDialog;
    private ImageView iv2, iv4, iv5, iv7;
    /**
     * Order money as text, set only in getIntentData. A coupon never changes it: it feeds both
     * price labels, the "0.0" rule that hides the third-party rows, the coupon list extra and the
     * base amount of the granttype 7 arithmetic.
     */
    private String mPrices = "";
    private BookOrderInfo orderInfo;
    private TextView pay_title_tv, tv_price, tv_zhifujine, tv_pay, tv_pay_coupon, tv_coupon_type;
    private TextView tv_service, tv_service_address, tv_service_time, tv_service_phone;
    private TextView tv_service_t, tv_service_address_t, tv_service_time_t, tv_service_phone_t;
    private TextView msg_tv, tv_pay_wash;
    /**
     * Starts as the full order money. A granttype 4 coupon sets it to 0.0 and a granttype 7 coupon
     * sets it to the computed price. The pay button reads it together with isOne.
     */
    private Double paid_in_amount;//代金券抵用后的实付金额，作为判断条件
    private boolean isFromOrder = false;
    private RelativeLayout rl_coupon;
    private RelativeLayout yue;
    private Context context;
    private String MyPid;
    private String Myorderjson;

    /**
     * Selected payment code: "0" balance, "1" Alipay, "2" WeChat, "8" web bank payment. Because it
     * defaults to "0", tapping pay without choosing a row goes to the password check; the "please
     * choose" toast only appears for an unexpected value.
     */
    private String pay_type = "0";
    /**
     * Last method the user actually tapped. It is kept apart from pay_type so that pay_type can be
     * restored after the pay button forces "0" for a fully covered order.
     */
    private String pay_type_one = "0";
    private String couponid = ""; // 优惠券使用
    private String dataid = ""; // 优惠券中间表id
    private int granttype = 0; // 优惠卷类型
    private int type = 0; // 优惠券类型 1为折扣券，其他为代金券
    private String category = "";
    private String title = "";
    private String hkPackageid = "";
    /**
     * New-user coupons parsed in secondOrder. It is null until that call succeeds, and
     * NewPersonSecondOrder and confirmSharing both read it.
     */
    private List<NewOrderSecondCouponsItem> coupon;
    int prices;
    /**
     * Becomes true once a chosen coupon brings the amount to zero. Together with paid_in_amount <=
     * 0 it makes the pay button take the balance path.
     */
    Boolean isOne = false;
    /**
     * Order id returned by order(). Being static, it is shared by every instance in the process
     * and stays 0 until order() first succeeds, so the coupon list can receive "0". The detail
     * page, the result dialog and the poster screen all get this value.
     */
    private static int orderid;
    /**
     * Trade number from an Alipay order reply; aliPay copies it into MyApplication for the later
     * queryOrder call.
     */
    private String thirdNumID = "";
    private String grantname;//代金券还是打折券

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {

                    // msg.obj is the raw string returned by PayTask.pay; AliPayResult splits it
                    // into a status and a result text.
                    AliPayResult payResult = new AliPayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();

                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Confirms the order through CommonUtils.queryOrder using the trade
                        // number, pay type and flag that aliPay stored in MyApplication before
                        // calling the SDK, then goes on to the new-user coupon step.
                        CommonUtils.queryOrder(PayActivity.this, MyApplication.getThirdNumId(), MyApplication.getPay_type(),
                                MyApplication.getWx_type());
                        MyToast.makeText(PayActivity.this, "  支付成功  ", Toast.LENGTH_SHORT).show();
                        secondOrder();
                    } else {
                        if (TextUtils.equals(resultStatus, "8000")) {
                            // 状态为8000则为支付结果确认中
                            MyToast.makeText(PayActivity.this, "  支付结果确认中  ", Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值就判断为支付失败，包括用户主动取消支付
                            MyToast.makeText(PayActivity.this, "  支付失败  ", Toast.LENGTH_SHORT).show();
                            // Any failure, including a user cancel, refreshes the order list and
                            // returns to MainActivity on its order tab. The "8000" pending case
                            // leaves the user on this page.
                            CommonUtils.refreshOrderList();
                            startActivity(new Intent(PayActivity.this, MainActivity.class).putExtra("toOrder", "toOrder"));
                            finish();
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
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        // The layout must be set before any of the lookups below.
        setContentView(R.layout.pay);
        context = this;
        // The guard keeps a repeated call from registering twice, which EventBus rejects with an
        // exception; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mPrice = (TextView) findViewById(R.id.pay_tv);
        pay_title_tv = (TextView) findViewById(R.id.pay_title_tv);
        msg_tv = (TextView) findViewById(R.id.msg_tv);

        mZhi = (RelativeLayout) findViewById(R.id.zhifubao);
        mWe_chat = (RelativeLayout) findViewById(R.id.wexin);
        ccbP = (RelativeLayout) findViewById(R.id.ccbpay_lay);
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
        iv7 = (ImageView) findViewById(R.id.iv7);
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
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        Intent intent = getIntent();
        // The caller must put a BookOrderInfo under "orderInfo". mPrices, paid_in_amount and every
        // rule in initViews read it.
        orderInfo = (BookOrderInfo) getIntent().getSerializableExtra("orderInfo");
        // Keeps the money in its text form; initViews hides the Alipay and WeChat rows when this
        // text reads exactly "0.0".
        mPrices = orderInfo.getMoney()+"";
        paid_in_amount = Double.valueOf(orderInfo.getMoney());
        // Optional. When present it is forwarded to the coupon query and to the coupon list
        // screen.
        hkPackageid = getIntent().getStringExtra("hkPackageid");
    }

    @Override
    protected void initViews() {
        super.initViews();
        // For these categories the coupon row is hidden, so no coupon can be picked and
        // onActivityResult never runs for them.
        if (orderInfo.getCategoryid() == 22) {
            rl_coupon.setVisibility(View.GONE);
        }
        if (orderInfo.getCategoryid() == 14 || orderInfo.getCategoryid() == 18) {
            rl_coupon.setVisibility(View.GONE);
        }
        // initViews also runs again when a coupon is cleared, so this dialog is recreated on each
        // run.
        loadingDialog = new LoadingDialog(this);


        // On a re-run after clearing a coupon, this block puts the full price back on both labels
        // and resets isOne.
        if (!mPrices.equals("")) {
            mPrice.setText("¥ " + mPrices);
            tv_price.setText("¥ " + mPrices);
            isOne = false;
        }

        // Category 25 shows the order type in the service row instead of the server name.
        if (!CommonUtils.isEmpty(orderInfo.getServername())) {
            if (orderInfo.getCategoryid() == 25) {
                tv_service.setText(orderInfo.getOrdertype());
            } else {
                tv_service.setText(orderInfo.getServername());
            }
        }
        if (!CommonUtils.isEmpty(orderInfo.getAddress())) {
            tv_service_address.setText(orderInfo.getAddress());
        }
        if (!CommonUtils.isEmpty(orderInfo.getServer_time())) {
            tv_service_time.setText(orderInfo.getServer_time());
        } else {
            tv_service_time.setVisibility(View.GONE);
            tv_service_time_t.setVisibility(View.GONE);
        }
        // These categories never show the service-time row, whatever getServer_time returns.
        if (orderInfo.getCategoryid() == 14 || orderInfo.getCategoryid() == 15 || orderInfo.getCategoryid() == 16 || orderInfo.getCategoryid() == 17 || orderInfo.getCategoryid() == 18) {
            tv_service_time_t.setVisibility(View.GONE);
            tv_service_time.setVisibility(View.GONE);
        }

        // Category 26 reuses the time row as a remark row with fixed text.
        if (orderInfo.getCategoryid() == 26) {
            tv_service_time_t.setText("备注:   ");
            tv_service_time.setText("上门时间可与接单人员商议");
        }

        if (orderInfo.getCategoryid() == 100) {
            pay_title_tv.setText("套餐总价：");
            msg_tv.setText("注：套餐价格相对比较优惠，如需指定服务人员可提前联系客服人员。");

        }
        if (orderInfo.getCategoryid() == 26) {
            pay_title_tv.setText("套餐价格：");
            msg_tv.setText("注：套餐价格相对比较优惠，如需指定服务人员可提前联系客服人员。");

        }
        if (orderInfo.getCategoryid() == 22) {
            pay_title_tv.setText("抢购价：");
            msg_tv.setText("注：抢购类服务名额有限，单人仅限一次，请尽快下单支付");
        }
        // For categories 14 and 18 only the note changes; the price title keeps its layout text.
        if (orderInfo.getCategoryid() == 14 || orderInfo.getCategoryid() == 18) {

            msg_tv.setText("注：下单需支付定金，如在服务开始前退单，则可全额退款，如在面试过程中退单，第一次面试后退单，全额退款，从第二次开始，每进行一次面试，退单时，多扣除20%定金。");
        }

        // For category 25 several rows are retitled, and the phone row is reused just below to
        // show the package content from getCombostr.
        if (orderInfo.getCategoryid() == 25) {
            tv_service_time_t.setVisibility(View.GONE);
            tv_service_time.setVisibility(View.GONE);
            msg_tv.setVisibility(View.GONE);
            tv_service_t.setText("套餐类型");
            tv_service_phone_t.setText("套餐内容");
            pay_title_tv.setText("套餐价格：");
            tv_zhifujine.setText("待支付套餐费");
        }

        if (orderInfo.getCategoryid() == 25) {
            if (!CommonUtils.isEmpty(orderInfo.getCombostr())) {
                tv_service_phone.setText(orderInfo.getCombostr());
            }
            tv_service_phone.setVisibility(View.VISIBLE);
            tv_service_phone_t.setVisibility(View.VISIBLE);
        }

        // Category 33 reuses the time row for a fixed service frequency and loads its note from a
        // string resource.
        if (orderInfo.getCategoryid() == 33) {
            tv_service_time_t.setText("服务频次");
            tv_service_time.setText("26天/月");
            String str = getString(R.string.month_service_read);
            msg_tv.setText(str);
            pay_title_tv.setText("订单总价");
        }
        // Only an exact "0.0" hides the Alipay and WeChat rows. The bank and balance rows stay
        // visible, and pay_type is still "0".
        if (mPrices.equals("0.0")) {
            mZhi.setVisibility(View.GONE);
            mWe_chat.setVisibility(View.GONE);
        } else {
            mZhi.setVisibility(View.VISIBLE);
            mWe_chat.setVisibility(View.VISIBLE);
        }

        // Both calls run on every pass through initViews, including the re-run after a coupon is
        // cleared, so the best-coupon text and the wash labels are refreshed each time.
        getCanUseCoupon(orderInfo.getCategoryid() + "");
        dealWithWash(orderInfo);
        // For category 26, a visit to this payment page is counted.
        if (26 == orderInfo.getCategoryid()) {
            CommonUtils.SaveVisitCountByPageNum(this,
                    Constants.TaoCanDataRule.Payment_Page.getPageNum());

        }

    }

    /**
     * Parses the order's third-party JSON only for category 1. Empty text or "[]" returns before
     * any parsing. When the first entry has an fname, the top price label switches to the deposit
     * price and the name is shown; an additional price above zero gets its own row.
     */
    void dealWithWash(BookOrderInfo orderInfo) {
        List<WashThirdResult> result;
        String washThirdJsonStr = orderInfo.getThird_json();
        Gson gson = new Gson();
        if (TextUtils.isEmpty(washThirdJsonStr) || washThirdJsonStr.equals("[]")) {
            return;
        }
        if (orderInfo.getCategoryid() == 1) {
            result = gson.fromJson(washThirdJsonStr, new TypeToken<List<WashThirdResult>>() {
            }.getType());
            // Only the first element is used; any further elements are ignored.
            if (result.size() > 0) {
                String name = result.get(0).getFname();
                if (!TextUtils.isEmpty(name)) {
                    // Only mPrice changes here: tv_price still shows the full money, and the
                    // coupon arithmetic still starts from mPrices.
                    mPrice.setText("¥ " + orderInfo.getDepositPrice());
                    tv_wash_name.setVisibility(View.VISIBLE);
                    tv_wash_name.setText(name);
                }
                if (orderInfo.getAdditionalPrice() > 0) {
                    tv_pay_wash.setVisibility(View.VISIBLE);
                    tv_pay_wash.setText("¥ " + orderInfo.getAdditionalPrice());
                }

            }
        }
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Opens the coupon list with request code 2. onActivityResult handles RESULT_OK (a coupon
        // was picked) and result code 5 (no coupon) for this code. The current couponid and dataid
        // go along with the request.
        rl_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PayActivity.this, BookCouponListActivity.class);
                intent.putExtra("auntid", "auntid");
                intent.putExtra("categoryid", orderInfo.getCategoryid() + "");
                intent.putExtra("couponid", couponid);
                intent.putExtra("dataid", dataid);
                intent.putExtra("orderid", orderid + "");
                intent.putExtra("hkPackageid", hkPackageid);
                intent.putExtra("mPrices", mPrices);
                startActivityForResult(intent, 2);
            }
        });
        /**
         * 支付宝支付
         */
        mZhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each payment row marks its own icon with icon_c and the other three with
                // icon_ccc, then sets pay_type and pay_type_one to the same code.
                iv2.setImageResource(R.mipmap.icon_c);
                iv4.setImageResource(R.mipmap.icon_ccc);
                iv5.setImageResource(R.mipmap.icon_ccc);
                iv7.setImageResource(R.mipmap.icon_ccc);
                pay_type = "1";
                pay_type_one = "1";
            }
        });
        /**
         * 微信支付
         */
        mWe_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv4.setImageResource(R.mipmap.icon_c);
                iv2.setImageResource(R.mipmap.icon_ccc);
                iv5.setImageResource(R.mipmap.icon_ccc);
                iv7.setImageResource(R.mipmap.icon_ccc);
                pay_type = "2";
                pay_type_one = "2";
            }
        });

        /**
         * 建设银行支付
         */

        ccbP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv7.setImageResource(R.mipmap.icon_c);
                iv4.setImageResource(R.mipmap.icon_ccc);
                iv2.setImageResource(R.mipmap.icon_ccc);
                iv5.setImageResource(R.mipmap.icon_ccc);
                pay_type = "8";
                pay_type_one = "8";
            }
        });
        /**
         * 电子账户支付
         */

        yue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv5.setImageResource(R.mipmap.icon_c);
                iv2.setImageResource(R.mipmap.icon_ccc);
                iv4.setImageResource(R.mipmap.icon_ccc);
                iv7.setImageResource(R.mipmap.icon_ccc);
                pay_type = "0";
                pay_type_one = "0";
            }
        });

        tv_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For category 26, a tap on the pay button is counted.
                if (26 == orderInfo.getCategoryid()) {
                    CommonUtils.SaveVisitCountByPageNum(PayActivity.this,
                            Constants.TaoCanDataRule.Payment_click.getPageNum());
                }

                // A fully covered order overrides any chosen method: with isOne set and
                // paid_in_amount at or below zero, the order goes through the password path.
                if (isOne && paid_in_amount <= 0) {
                    pay_type = "0";
                }

                // Case "0" needs the pay password first and then orders with type "3". The other
                // cases order right away, and order() branches on the same code when the reply
                // arrives.
                switch (pay_type) {
                    case "0":
                        chcekPayPws();
                        break;
                    case "1":
                        order("1");
                        break;
                    case "2":
                        order("2");
                        break;
                    case "8"://建行支付
                        order("8");
                        break;
                    default:
                        MyToast.makeText(PayActivity.this, "请先选择支付方式", Toast.LENGTH_SHORT).show();
                        break;
                }


            }
        });


    }

    /**
     * Shows the pay-password dialog. If the user's pay-password state is 0, it opens
     * ChangePhoneActivity with type "5" instead. Otherwise the keyboard opens after a 100 ms Timer
     * that cancels itself after its single run, and either the OK text or entering six characters
     * triggers doCheckPayPassword.
     */
    private void chcekPayPws() {

        passwordDialog = new PasswordDialog(context);
        if (MyApplication.getInstance().mUserInfo.getPaypswstate() == 0) {
            passwordDialog.dismiss();
            startActivity(new Intent(context, ChangePhoneActivity.class).putExtra("type", "5"));
            return;
        }
        passwordDialog.show();
        // The OK text is made invisible, so the check normally starts from the input-finish
        // listener below rather than from a tap.
        passwordDialog.getmOkText().setVisibility(View.INVISIBLE);
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                passwordDialog.showKeyboard();
                timer.cancel();
            }
        }, 100);
        passwordDialog.setOnOkClickListener(new PasswordDialog.OnOkClickListener() {
            @Override
            public void onOkCLick(TextView textView) {
                // The OK view stays disabled while a request is in flight, which blocks a second
                // submit; both callbacks in doCheckPayPassword enable it again.
                textView.setEnabled(false);
                if (!CommonUtils.isEmpty(passwordDialog.getPassword())) {
                    doCheckPayPassword(textView);
                }
            }
        });
        passwordDialog.getmPassword().setOnInputFinishListener(new NewEditText.OnInputFinishListener() {
            @Override
            public void onInputFinish(String content) {
                // Six characters are treated as a complete password and submitted automatically.
                if (!TextUtils.isEmpty(content) && content.length() == 6) {
                    if (!CommonUtils.isEmpty(content)) {
                        // Passes the OK view so the request callbacks handle it the same way as
                        // after a tap.
                        doCheckPayPassword(passwordDialog.getmOkText());
                    }
                }
            }
        });
    }

    /**
     * Reads a pay flag that is set elsewhere in MyApplication. "true" clears the flag and
     * continues with secondOrder. "false" stores "PAYRESULT" and returns to MainActivity's order
     * tab. Any other value does nothing here.
     */
    @Override
    protected void onResume() {
        super.onResume();

        String pay = MyApplication.getInstance().getPay();
        if (pay.equals("true")) {
            MyApplication.getInstance().savePay("");
            secondOrder();
        } else if (pay.equals("false")) {
            MyApplication.getInstance().savePay("PAYRESULT");
            startActivity(new Intent(PayActivity.this, MainActivity.class).putExtra("toOrder", "toOrder"));
            finish();
        }
    }

    /**
     * Posts the password, plus the user id when it is positive, to order/checkPayPassword. Reply
     * code "1" dismisses the dialog and places the order with pay type "3". Any other code shows
     * the server message and keeps the dialog open, while onError also clears the field for a new
     * attempt.
     */
    private void doCheckPayPassword(final TextView textView) {

        CheckPayPassword checkPayPassword = CommonUtils.buildRetrofit("https://service.example/api/", context).create(CheckPayPassword.class);
        CheckPayPasswordParam checkPayPasswordParam = new CheckPayPasswordParam();

        if (MyApplication.getInstance().mUserInfo.getUserid() > 0) {
            checkPayPasswordParam.setUserid(MyApplication.getInstance().mUserInfo.getUserid() + "");

        }

        String password = passwordDialog.getPassword();
        if (!CommonUtils.isEmpty(password)) {
            checkPayPasswordParam.setPaypassword(password);
            // Every params object in this class calls initAccesskey only after its fields are
            // filled, just before getPostMap builds the form map.
            checkPayPasswordParam.initAccesskey();
            checkPayPassword.CheckPayPassword(CommonUtils.getPostMap(checkPayPasswordParam)).enqueue(new Callback<BaseResult>() {
                @Override
                public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                    textView.setEnabled(true);
                    ResultHandler.Handle(PayActivity.this.context, response.body(), false, new ResultHandler.OnHandleListener<BaseResult>() {

                        @Override
                        public void onSuccess(BaseResult result) {
                            // Only code "1" counts as a correct password; this path is the only
                            // one that ends in order("3").
                            if (result.getCode().equals("1")) {

                                passwordDialog.dismiss();
                                Log.i("支付", "支付成功");
                                order("3");

                            } else {
                                MyToast.makeText(PayActivity.this.context, result.getMessage(), Toast.LENGTH_SHORT).show();
                                Log.i("支付", "支付失败");
                                return;
                            }
                        }

                        @Override
                        public void onNetError() {
                            MyToast.makeText(PayActivity.this.context, "网络连接失败，请稍后再试",
                                    Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onError(String code, String message) {
                            MyToast.makeText(PayActivity.this.context, message, Toast.LENGTH_SHORT).show();
                            passwordDialog.getmPassword().setText("");
                        }
                    });


                }

                @Override
                public void onFailure(Call<BaseResult> call, Throwable t) {
                    textView.setEnabled(true);
                    MyToast.makeText(PayActivity.this.context, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();


                }
            });
        } else {
            MyToast.makeText(context, "请输入支付密码", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 下单后获取新用户优惠券
     */

    private void secondOrder() {

        // Asks user/newUsercoupon for new-user coupons for this user and city. The reply decides
        // where the user goes after a confirmed payment.
        SecondOrder secondOrder = CommonUtils.buildRetrofit("https://service.example/api/", mBaseActivity).create(SecondOrder.class);
        NewUserSecondOrder params = new NewUserSecondOrder();

        // The city is the area name cut at its first "(": for example "AB(C)" becomes "AB", and a
        // name without "(" is kept whole.
        String city = MyApplication.getInstance().mUserInfo.getAreaName().split("\\(")[0];
        params.setUserid(String.valueOf(MyApplication.getInstance().mUserInfo.getUserid()));
        params.setCity(city);
        Log.i("用户信息", params.getUserid() + "\n" + params.getCity());
        params.initAccesskey();
        secondOrder.secondOrder(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {


                // Only code "1" with a result holding at least one coupon shows the coupon dialog;
                // an empty list opens the order details. Code "2" shows the payment result dialog
                // instead, and other error codes leave the user on this page.
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {

                    @Override
                    public void onSuccess(final BaseResult result) {
                        // A null result, or a code other than "1", does nothing and leaves the
                        // user on this page.
                        if (result.getResult() != null) {
                            if ("1".equals(result.getCode())) {

                                final Gson gsonPerson = new Gson();
                                // An empty list opens the paid order's details, as when there is
                                // no list at all, because NewPersonSecondOrder() reads
                                // coupon.get(0) in its single-coupon branch.
                                final NewOrderSecondCouponsEntity person = gsonPerson.fromJson(result.getResult(), NewOrderSecondCouponsEntity.class);
                                // Stored on the activity so that the dialog buttons and
                                // confirmSharing can read the same list later.
                                coupon = person.getCoupon();
                                if (coupon.isEmpty()) {
                                    startActivity(new Intent(context, OrderDetialActivity.class).putExtra("orderid", orderid + ""));
                                    finish();
                                } else {
                                    NewPersonSecondOrder();
                                }
                            }
                        }
                    }

                    @Override
                    public void onNetError() {
                        Toast.makeText(PayActivity.this.context, "     网络连接失败，请稍后再试     ", Toast.LENGTH_SHORT).show();
                        // The new-user coupon dialog still shows when coupon already holds a
                        // list; otherwise the paid order's details open.
                        if (coupon != null) {
                            NewPersonSecondOrder();
                        } else {
                            startActivity(new Intent(context, OrderDetialActivity.class).putExtra("orderid", orderid + ""));
                            finish();
                        }
                    }

                    @Override
                    public void onError(String code, String message) {
                        if ("2".equals(code)) {
                            PayResultDialog payResultDialog = new PayResultDialog(PayActivity.this, orderid + "");
                            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                            payResultDialog.setCanceledOnTouchOutside(false);
                            payResultDialog.show();
                        }
                        return;
                    }
                });

            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                // A transport failure still moves on and opens the details of the order just paid.
                Toast.makeText(PayActivity.this.context, "     网络连接失败，请稍后再试     ", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(context, OrderDetialActivity.class).putExtra("orderid", orderid + ""));
                finish();
            }
        });
    }

    /**
     * Sends the user id, the current orderid and the ids of every new-user coupon to
     * user/insertCouponUser. Success and server errors are not acted on.
     */
    private void confirmSharing() {

        ConfirmSharing confirmSharing = CommonUtils.buildRetrofit("https://service.example/api/", mBaseActivity).create(ConfirmSharing.class);
        ConfirmSharingParams confirmSharingParams = new ConfirmSharingParams();
        String userId = "" + MyApplication.getInstance().mUserInfo.getUserid();
        StringBuilder couponid = new StringBuilder();
        // Each id is followed by a comma, so ids 5 and 9 give "5,9,". coupon must be non-null
        // here, which holds for calls from the dialog buttons because the dialog only exists after
        // secondOrder filled the list.
        for (int i = 0; i < coupon.size(); i++) {
            couponid.append(coupon.get(i).getCouponid() + ",");
        }

        String couponids = couponid.toString();
        confirmSharingParams.setUserid(userId);
        System.out.println("@@@@@ orderid = " + orderid);
        confirmSharingParams.setOrderid(orderid + "");
        confirmSharingParams.setCouponid(couponids);
        confirmSharingParams.initAccesskey();
        confirmSharing.secondOrder(CommonUtils.getPostMap(confirmSharingParams)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {


                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {

                    @Override
                    public void onSuccess(BaseResult result) {

                    }

                    @Override
                    public void onNetError() {
                        Toast.makeText(PayActivity.this.context, "     网络连接失败，请稍后再试     ", Toast.LENGTH_SHORT).show();
                        // Skipped while the activity is finishing. That is the case after either
                        // share button, because both call finish() right after this request is
                        // queued.
                        if (!PayActivity.this.isFinishing()) {
                            NewPersonSecondOrder();
                        }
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
     * 下单
     */
    private void order(String type) {
        // Creates the order on order/order from the temp id, any chosen coupon and the pay type,
        // and shows the loading dialog until the reply arrives. The reply sets orderid and is
        // handed on by type: "1" goes to Alipay, "2" to WeChat, "8" to the web payment page, and
        // anything else (such as the "3" from the password path) goes straight to secondOrder.
        Order order = CommonUtils.buildRetrofit("https://service.example/api/", mBaseActivity).create(Order.class);
        OrderParams params = new OrderParams();
        params.setUserid(MyApplication.getInstance().mUserInfo.getUserid() + "");
        params.setTempid(orderInfo.getTempid() + "");
        if (!TextUtils.isEmpty(couponid)) {
            params.setCouponid(couponid);
        }
        if (!TextUtils.isEmpty(dataid)) { // 优惠券中间表的ID
            params.setCouponUserid(dataid);
        }
        // This uses the original order money, not the coupon-reduced amount. A money value of 0
        // always sends "0", whatever type was asked for, while the reply is still branched on type
        // below.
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
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                // The loading dialog is dismissed in both onResponse and onFailure, so it never
                // stays on screen after the call ends.
                loadingDialog.dismiss();
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {

                    @Override
                    public void onSuccess(BaseResult result) {
                        if (result.getResult() != null) {
                            Gson gson = new Gson();
                            GetPayResult getPayResult = gson.fromJson(result.getResult(), GetPayResult.class);
                            // Set before the branch so that every later step (dialogs, detail
                            // page, sharing, result dialog) refers to the new order.
                            orderid = getPayResult.getOrderid();
                            if ((type).equals("1")) {
                                if (!TextUtils.isEmpty(getPayResult.getThirdNumID())) {
                                    thirdNumID = getPayResult.getThirdNumID();
                                }
                                aliPay(getPayResult.getPay());
                                Log.i("支付方式", "支付宝支付");
                            } else if ((type).equals("2")) {
                                wxPay(getPayResult.getPay());
                                Log.i("支付方式", "微信支付");
                            } else if ((type).equals("8")) {
                                ccbPay(getPayResult);
                                Log.i("支付方式", "银行卡支付");
                            } else {
                                Log.i("支付方式", "余额支付");
                                try {
                                    secondOrder();
                                    Log.i("result.getMessage()", result.getMessage());
                                } catch (Exception e) {

                                }
                            }
                        }
                    }

                    @Override
                    public void onNetError() {
                        Toast.makeText(PayActivity.this.context, "     网络连接失败，请稍后再试     ", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(String code, String message) {
                        // Error code "110" returns result code 110 to the caller and closes this
                        // page; other codes do nothing here.
                        if (code.equals("110")) {
                            setResult(110);
                            finish();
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
     * Shows the new-user coupon dialog. Two or more coupons use a list layout filled by
     * CouponDisplayAdapter; otherwise the single-coupon layout reads coupon.get(0), so the caller
     * must keep the list non-empty. Refusing or dismissing opens the order details. Sharing
     * records the coupons through confirmSharing and opens InvitePosterActivity with the list.
     */
    private void NewPersonSecondOrder() {
        //弹窗
        if (coupon.size() >= 2) {
            View dialogView = LayoutInflater.from(this).inflate(R.layout.activity_first_two_coupons, null, false);
            final AlertDialog dialog = new AlertDialog.Builder(this)
                    .setView(dialogView)
                    .create();
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            ListView lv_congratulations_on_the_exclusive = (ListView) dialogView.findViewById(R.id.lv_congratulations_on_the_exclusivecoupon);
            NewOrderSecondCouponsItem newOrderSecondCouponsItem = coupon.get(0);
            CouponDisplayAdapter couponDisplayAdapter = new CouponDisplayAdapter(coupon, this);
            lv_congratulations_on_the_exclusive.setAdapter(couponDisplayAdapter);
            dialog.setCanceledOnTouchOutside(false);

            Button btn_refuse_coupon = (Button) dialogView.findViewById(R.id.btn_refuse_coupon);

            btn_refuse_coupon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dismiss listener is removed first so that this dismiss does not start
                    // OrderDetialActivity a second time.
                    dialog.setOnDismissListener(null);
                    dialog.dismiss();
                    Intent intent = new Intent(context, OrderDetialActivity.class).putExtra("orderid", orderid + "");
                    startActivity(intent);
                    finish();
                }
            });
            // Handles any other dismissal, such as the back key, since touches outside the dialog
            // are disabled.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    Intent intent = new Intent(context, OrderDetialActivity.class).putExtra("orderid", orderid + "");
                    startActivity(intent);
                    finish();
                }
            });
            Button btn_share_coupon_two = (Button) dialogView.findViewById(R.id.btn_share_coupon_two);

            btn_share_coupon_two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmSharing();
                    Intent intent = new Intent(PayActivity.this, InvitePosterActivity.class);
                    System.out.println("@@@@ 3 orderid = " + orderid);
                    // The cast relies on the list Gson produced and on its items being
                    // Serializable, because the extra is written as one Serializable value.
                    intent.putExtra("couponList", (Serializable) coupon);
                    intent.putExtra("coupon_new", "1");
                    intent.putExtra("orderid", orderid + "");
                    startActivity(intent);
                    finish();
                    Log.i("第一次分享两张优惠券", orderid + "");
                }
            });
            dialog.show();
        } else {
            View dialogView = LayoutInflater.from(this).inflate(R.layout.first_one_coupons, null, false);
            final AlertDialog dialog = new AlertDialog.Builder(this)
                    .setView(dialogView)
                    .create();
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setCanceledOnTouchOutside(false);
            TextView textView = (TextView) dialogView.findViewById(R.id.tv_content_couponone_one);
            NewOrderSecondCouponsItem newOrderSecondCouponsItem = coupon.get(0);
            textView.setText(newOrderSecondCouponsItem.getCategorystr() + newOrderSecondCouponsItem.getTitle());
            TextView textViewTwo = (TextView) dialogView.findViewById(R.id.tv_money_one_one);
            // A getType() of 1 is shown as a discount, so a price of 8 reads "8折"; any other type
            // shows an amount such as "￥20".
            if ("1".equals(newOrderSecondCouponsItem.getType() + "")) {
                textViewTwo.setText(newOrderSecondCouponsItem.getPrice() + "折");
            } else {
                textViewTwo.setText("￥" + newOrderSecondCouponsItem.getPrice());
            }


            TextView textViewThree = (TextView) dialogView.findViewById(R.id.term_of_validity_one_one);
            // getTimeline is shown as a number of days of validity.
            textViewThree.setText("有效期" + newOrderSecondCouponsItem.getTimeline() + "天");
            TextView textViewFour = (TextView) dialogView.findViewById(R.id.tv_user_of_financial_conditions_one);
            textViewFour.setText(newOrderSecondCouponsItem.getCondition());
            TextView textViewFive = (TextView) dialogView.findViewById(R.id.tv_how_to_use_coupons_one_one);
            // A null or empty condition labels the coupon as usable without a threshold; otherwise
            // it is labelled as a spend-and-reduce coupon.
            if ("".equals(newOrderSecondCouponsItem.getCondition()) || newOrderSecondCouponsItem.getCondition() == null) {
                textViewFive.setText("可抵用" + newOrderSecondCouponsItem.getCategorystr() + "服务" + newOrderSecondCouponsItem.getCoupontype() + "金额,无门槛使用");
            } else {
                textViewFive.setText("可抵用" + newOrderSecondCouponsItem.getCategorystr() + "服务" + newOrderSecondCouponsItem.getCoupontype() + "金额,满减使用");
            }


            Button btn_refuse_coupon = (Button) dialogView.findViewById(R.id.btn_refuse_coupon);

            btn_refuse_coupon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.setOnDismissListener(null);
                    dialog.dismiss();
                    Intent intent = new Intent(context, OrderDetialActivity.class).putExtra("orderid", orderid + "");
                    startActivity(intent);
                    finish();
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    Intent intent = new Intent(context, OrderDetialActivity.class).putExtra("orderid", orderid + "");
                    startActivity(intent);
                    finish();
                }
            });
            Button btn_share_coupon_one = (Button) dialogView.findViewById(R.id.share_coupons_mashang);
            btn_share_coupon_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmSharing();
                    Log.i("用户信息", MyApplication.getInstance().mUserInfo.getUserid() + "\n" + MyApplication.getInstance().mUserInfo.getAreaName());
                    System.out.println("@@@@ 4 orderid = " + orderid);
                    Intent intent = new Intent(PayActivity.this, InvitePosterActivity.class);
                    intent.putExtra("couponList", (Serializable) coupon);
                    intent.putExtra("coupon_new", "1");
                    Log.i("订单id", orderid + "");
                    intent.putExtra("orderid", orderid + "");
                    startActivity(intent);

                    finish();
                }
            });
            dialog.show();
        }
    }

    private IWXAPI iwxapi;

    /**
     * Builds a PayReq from the signed fields the server put in PayInfo and sends it through an API
     * object registered for that app id. It then stores the out-trade number, pay type "2" and
     * flag "1" in MyApplication. No callback for the WeChat result exists in this class, so the
     * outcome arrives through onResume's flag or the EventBus query event.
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
        MyApplication.setThirdNumid(payInfo.getOutTradeNo());
        MyApplication.setPay_type("2");
        MyApplication.setWx_type("1");
    }

    /**
     * PayTask.pay blocks until the user finishes, so it runs on a new thread and its raw result is
     * posted to mHandler under SDK_PAY_FLAG.
     */
    private void aliPay(PayInfo payInfo) {
        final String payInfo1 = payInfo.getBody();
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PayActivity.this);
                String result = alipay.pay(payInfo1, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
        // Stored right after the thread starts, before the SDK returns, so mHandler can read these
        // values on success. thirdNumID holds whatever order() last saved, or "" if no reply has
        // carried one yet.
        MyApplication.setThirdNumid(thirdNumID);
        MyApplication.setPay_type("1");
        MyApplication.setWx_type("1");
    }


    /**
     * Opens AccountWebActivity on the server's pay URL with the order number and back_type "2".
     * This page does not wait for a result.
     */
    private void ccbPay(GetPayResult getPayResult) {
        String url = getPayResult.getPayUrl();
        String orderNum = getPayResult.getOrdernum();
        startActivity(new Intent(this, AccountWebActivity.class)
                .putExtra("title", "支付")
                .putExtra("contentid", url)
                .putExtra("orderNum", orderNum)
                .putExtra("back_type", "2"));


    }

    /**
     * Returns the pay type as the string extra "type" on the launching intent with RESULT_OK, then
     * closes this page.
     */
    private void doSetPaytype(int payType) {
        Intent it = getIntent();
        it.putExtra("type", payType + "");
        setResult(RESULT_OK, it);
        finish();
    }


    /**
     * EventBus delivers this event on the main thread; its message is used as the order number to
     * query.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void queryPayResult(QueryPayMessageEvent qP) {
        Log.e("queryOrderPayResult", "receiveCouponStr: --------->查询支付结果");
        queryOrderPayResult(qP.getMessage());
    }

    /**
     * Posts the user id and order number to order/queryOrderPayResult. A result of exactly "1"
     * continues with secondOrder; an empty or different result does nothing, and failures are only
     * logged.
     */
    private void queryOrderPayResult(String orderNum) {
        OrderPayResult orderPayResult = CommonUtils.buildRetrofit("https://service.example/api/", mBaseActivity).create(OrderPayResult.class);
        OrderPayResultParams orderPayResultParams = new OrderPayResultParams();

        orderPayResultParams.setUserid(MyApplication.getInstance().mUserInfo.getUserid() + "");
        orderPayResultParams.setOrdernum(orderNum);
        orderPayResultParams.initAccesskey();
        orderPayResult.queryOrderPayResult(CommonUtils.getPostMap(orderPayResultParams)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        if (CommonUtils.isEmpty(result.getResult())) {
                            return;
                        }
                        if ("1".equals(result.getResult())) {
                            secondOrder();
                            Log.e("queryOrderPayResult", "receiveCouponStr: --------->查询支付结果" + MyApplication.getInstance().getPay());
                            Log.i("支付查询", "支付成功");
                        }

                    }

                    @Override
                    public void onNetError() {
                        Log.e("queryOrderPayResult", "网络连接失败，请稍后再试");
                    }

                    @Override
                    public void onError(String code, String message) {
                        return;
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
     * Each Retrofit interface in this class posts its params as a form-encoded body and reads the
     * reply as BaseResult; the paths are relative to the base address given to buildRetrofit.
     */
    public interface OrderPayResult {
        @FormUrlEncoded
        @POST("order/queryOrderPayResult")
        Call<BaseResult> queryOrderPayResult(
                @FieldMap Map<String, Object> params
        );
    }

    private interface CheckPayPassword {
        @FormUrlEncoded
        @POST("order/checkPayPassword")
        Call<BaseResult> CheckPayPassword(
                @FieldMap Map<String, Object> params
        );
    }

    private interface SecondOrder {
        @FormUrlEncoded
        @POST("user/newUsercoupon")
        Call<BaseResult> secondOrder(
                @FieldMap Map<String, Object> params
        );
    }

    private interface Order {
        @FormUrlEncoded
        @POST("order/order")
        Call<BaseResult> order(
                @FieldMap Map<String, Object> params
        );
    }

    /**
     * Its method is also named secondOrder, but it posts to user/insertCouponUser.
     */
    private interface ConfirmSharing {
        @FormUrlEncoded
        @POST("user/insertCouponUser")
        Call<BaseResult> secondOrder(
                @FieldMap Map<String, Object> params
        );
    }

    /**
     * Only request code 2 from the coupon list is handled: RESULT_OK applies the picked coupon,
     * and result code 5 removes it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 2 && resultCode == RESULT_OK) {
            couponid = data.getStringExtra("couponid");
            dataid = data.getStringExtra("dataid");
            type = data.getIntExtra("type", 0);
            granttype = data.getIntExtra("granttype", 0);
            grantname = data.getStringExtra("grantname");
            category = data.getStringExtra("category");
            title = data.getStringExtra("title");
            String discount = data.getStringExtra("discount");

            // The coupon label shows category when it is present, otherwise title.
            String dialogMsg = "";
            if (TextUtils.isEmpty(category)) {
                dialogMsg = title;
            } else {
                dialogMsg = category;
            }
            // Granttype 4 makes the order free: both price labels show zero, and isOne with
            // paid_in_amount 0.0 sends the pay button down the balance path.
            if (granttype == 4) {
                tv_price.setText("0");
                mPrice.setText("¥ 0");
                tv_pay_coupon.setText(grantname);
                tv_coupon_type.setText(grantname + "(" + dialogMsg + ")");
                hideView();
                isOne = true;
                paid_in_amount = 0.0;
            } else if (granttype == 7) {
                // Starts from mPrices. Type 1 reads the discount in tenths, so 100.00 with "8"
                // gives 100 × 8 / 10 = 80.00. Any other type subtracts: 100.00 with "30" gives
                // 70.00, and 20.00 with "30" gives -10, which is clamped to 0 below. An empty
                // discount is read as "0" before either formula.
                BigDecimal amount = new BigDecimal(mPrices);
                if (CommonUtils.isEmpty(discount)) {
                    discount = "0";
                }
                amount = type == 1 ?
                        amount.multiply(new BigDecimal(discount)).divide(new BigDecimal(10)) :
                        amount.subtract(new BigDecimal(discount));
                // Rounded half-up to two places and held as a float. tv_price shows it as a bare
                // number such as "80.0", and price == 0 decides whether the order counts as fully
                // covered.
                float price = amount.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                if (price < 0) {
                    price = 0.00f;
                }
                tv_price.setText(price + "");
                paid_in_amount = Double.valueOf(price);
                tv_pay_coupon.setText("-" + discount + "元");
                tv_coupon_type.setText(discount + "元" + grantname + "(" + dialogMsg + ")");
                if (price == 0) {
                    hideView();
                    isOne = true;
                } else {
                    showView();
                    isOne = false;
                    // Puts back the method the user last tapped, in case the pay button had forced
                    // "0" while the order was covered.
                    pay_type = pay_type_one;
                }
            }
        } else if (requestCode == 2 && resultCode == 5) { // 不使用优惠券
            // initViews runs again to restore the full price labels and isOne; it also queries
            // coupons again and reapplies the wash labels.
            initViews();
            tv_coupon_type.setText("请选择优惠券");
            tv_coupon_type.setTextColor(Color.BLACK);
            tv_pay_coupon.setText("");
            // Coupon ids are cleared so that the next order() call sends no coupon.
            pay_type = pay_type_one;
            couponid = "";
            dataid = "";
            isOne = false;
        }
    }

    protected void hideView() {

    }

    /**
     * Makes the balance, Alipay and WeChat rows visible again; the bank row keeps whatever
     * visibility it had.
     */
    private void showView() {
        yue.setVisibility(View.VISIBLE);
        mZhi.setVisibility(View.VISIBLE);
        mWe_chat.setVisibility(View.VISIBLE);
    }


    /**
     * Posts the user id, the category, the city and the optional hkPackageid to
     * order/getNewOrderCanUseCoupon, then shows the server's maxcoupon text in tv_pay_coupon when
     * it is present. Server and network errors are silent; only a transport failure shows a toast.
     */
    private void getCanUseCoupon(String categoryid) {

        GetCanUseCouponService canUseCouponService = CommonUtils.buildRetrofit("https://service.example/api/", mBaseActivity).create(GetCanUseCouponService.class);
        GetBookCanUseParams couponParams = new GetBookCanUseParams();
        couponParams.setUserid(MyApplication.getInstance().mUserInfo.getUserid() + "");
        couponParams.setCategoryid(categoryid);
        String city = Constants.city;
        // When Constants.city is empty, a fixed default city name is sent instead.
        if (TextUtils.isEmpty(city)) {
            city = "诸暨市";
        }
        if (!TextUtils.isEmpty(hkPackageid)) {
            couponParams.setHkPackageid(hkPackageid);
        }
        couponParams.setCity(city);
        couponParams.initAccesskey();
        canUseCouponService.getCanUseCoupon(CommonUtils.getPostMap(couponParams)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        Gson gson = new Gson();
                        // The log call below runs toString() on couponList and couponListdown
                        // before the maxcoupon check, so a successful reply must carry both lists.
                        ResultBean resultBean = gson.fromJson(result.getResult(), ResultBean.class);
                        Log.i("显示所有的优惠券信息", resultBean.couponList.toString() + "\n" + resultBean.getMaxcoupon() + "\n" + resultBean.getCouponListdown().toString());
                        if (resultBean.getMaxcoupon() != null) {
                            Log.i("显示所有的优惠券信息", resultBean.couponList.toString() + "\n" + resultBean.getMaxcoupon() + "\n" + resultBean.getCouponListdown().toString());
                            String maxcoupon = resultBean.getMaxcoupon();
                            Log.i("显示的可用优惠券信息", maxcoupon);
                            tv_pay_coupon.setText(maxcoupon);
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
                MyToast.makeText(PayActivity.this, "获取信息失败,请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });


    }

    private interface GetCanUseCouponService {
        @FormUrlEncoded
        @POST("order/getNewOrderCanUseCoupon")
        Call<BaseResult> getCanUseCoupon(
                @FieldMap Map<String, Object> params
        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration in findViews so that EventBus stops delivering
        // QueryPayMessageEvent to this instance once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Gson target for the coupon query reply. Only maxcoupon reaches the screen; the two lists are
     * only logged.
     */
    private class ResultBean {
        private List<CouponValue> couponList;
        private List<CouponValue> couponListdown;
        private String maxcoupon;

        public List<CouponValue> getCouponList() {
            return couponList;
        }

        public void setCouponList(List<CouponValue> couponList) {
            this.couponList = couponList;
        }

        public List<CouponValue> getCouponListdown() {
            return couponListdown;
        }

        public void setCouponListdown(List<CouponValue> couponListdown) {
            this.couponListdown = couponListdown;
        }

        public String getMaxcoupon() {
            return maxcoupon;
        }

        public void setMaxcoupon(String maxcoupon) {
            this.maxcoupon = maxcoupon;
        }
    }
}
