/*
 * Shows what is still owed on an order and takes the user through paying it by balance, Alipay,
 * WeChat Pay or a web payment page (pay_type "8"). requestOnCreate starts a usable-coupon request
 * and picks one amount loader from change_type, categoryid and key. The loader fills the breakdown
 * rows and sets price, price_all and PriceAfterSettlement, and a coupon chosen in onActivityResult
 * lowers price_all. The pay button goes through getpay to the pay, payMonth or order endpoint,
 * whose reply starts the matching SDK or web page. Alipay results return through mHandler, and a
 * QueryPayMessageEvent from EventBus triggers a server-side result query.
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
import android.util.Log;
import android.view.KeyEvent;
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
import com.fenrotix.uncleserver.EventModel.QueryPayMessageEvent;
import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.MyToast;
import com.fenrotix.uncleserver.Utils.NewEditText;
import com.fenrotix.uncleserver.data.model.CouponValue;
import com.fenrotix.uncleserver.data.model.MaintenanceFee;
import com.fenrotix.uncleserver.data.model.OrderPayInfo;
import com.fenrotix.uncleserver.data.model.PayInfo;
import com.fenrotix.uncleserver.params.CheckPayPasswordParam;
import com.fenrotix.uncleserver.params.GetCanUseParams;
import com.fenrotix.uncleserver.params.OrderParams;
import com.fenrotix.uncleserver.params.OrderPayResultParams;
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
import com.fenrotix.uncleserver.view.Mine.ChangePhoneActivity;
import com.fenrotix.uncleserver.view.base.BaseActivity;
import com.fenrotix.uncleserver.view.coupon.CouponListActivity;
import com.fenrotix.uncleserver.view.home.AccountWebActivity;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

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
 * The overridden hooks share fields and depend on one another. getIntentData must fill orderid,
 * categoryid, key and change_type, and findViews must bind the views, before requestOnCreate or
 * the listeners from addListeners run, because both read those fields directly.
 */
public class PayCostActivity extends BaseActivity
{
  private Context context;
  private FrameLayout back;
  private TextView title_name;
  private TextView tv_pay_time;
  private RelativeLayout rl_time;
  private TextView tv_service_time;
  private TextView tv_service_people;
  private TextView tv_service_money;
  private TextView tv_deposit_price;
  private TextView tv_tip_price;
  private TextView tv_other_pirce;
  private TextView tv_price;
  private TextView tv_service_time_t;
  private TextView tv_service_people_t;
  private TextView tv_service_money_t;
  private TextView tv_deposit_price_t;
  private TextView tv_tip_price_t;
  private TextView tv_other_pirce_t;
  private TextView tv_expecttime_t;
  private RelativeLayout rl_coupon;
  private TextView tv_pay_coupon;
  private RelativeLayout rl_beizhu;

  private EditText et_beizhu;
  private TextView pay_tv;
  private LinearLayout price_ll;
  private ScrollView scrollView;
  private RelativeLayout yue;
  private ImageView iv5;
  private RelativeLayout zhifubao;
  private ImageView iv2;
  private RelativeLayout weixin;
  private RelativeLayout ccbPay;
  private ImageView iv4;
  private ImageView iv7;
  private RelativeLayout service_pay_rl;
  private TextView price_tv;
  private TextView tv_zhifujine;
  private TextView tv_has_paymoney;
  private TextView tv_extra_money;
  private View middle_v;
  private TextView view6;
  private LinearLayout month_msg_ll;
  private LinearLayout Combo_msg_ll;
  private RelativeLayout rl_middle_container;
  /**
   * Holds the current payment-method code: "0" is balance, "1" Alipay, "2" WeChat and "8" the web
   * payment page. It starts at "0", so balance is preselected. Once the password check passes, the
   * UI code "0" goes to the server as getpay("3").
   */
  private String pay_type = "0";
  /**
   * Holds the selected coupon and its user-coupon id, both set from CouponListActivity's result.
   * pay and payMonth add them to the request only when they are non-empty, and the reset result
   * (code 7) clears both back to "".
   */
  private String couponid = "";
  private String orderid;
  private String dataid = "";
  private String grantname;
  private String category;
  private String state = "";
  private String categoryid;
  /**
   * Holds the amount loaded for the order before any coupon. The coupon math in onActivityResult
   * and the zero-price checks that hide payment rows both start from this value.
   */
  private double price;
  /**
   * Server price from the amount loader (payOrder, payOrderMonth, payAgencyFee, payHighdegree).
   * pay() compares price_all with it to decide whether coupon ids are sent.
   */
  private Double PriceAfterSettlement;
  private int month = 0;
  private String agencyfee;
  private String title;
  private int type;
  private String servicename;
  private String serprice;
  /**
   * Holds the amount the user will actually pay, after any coupon. It is null until changeAunt or
   * an amount loader assigns it. Both the pay button and pay() unbox it, so they depend on that
   * assignment having happened first.
   */
  private Double price_all;
  private LoadingDialog dialog;
  private TextView tv_coupon_type;
  private IWXAPI iwxapi;
  private PasswordDialog passwordDialog;
  /**
   * 附加价格布局
   */
  private LinearLayout ll_addition_view;
  /**
   * 附加价格
   */
  private TextView tv_addition_price;
  private LinearLayout service_address_ll;
  private TextView tv_address;
  private MessageDialog messageDialog;
  /**
   * Holds the Alipay trade number taken from a pay, payMonth or order reply when one is present.
   * aliPay copies it into MyApplication before the SDK result arrives, so mHandler's success
   * branch can query the order with it.
   */
  private String thirdNumID = "";

  @Override
  protected void getIntentData()
  {
    super.getIntentData();
    orderid = getIntent().getStringExtra("orderid");
    categoryid = getIntent().getStringExtra("categoryid");
    state = getIntent().getStringExtra("state");
    coupon = getIntent().getStringExtra("coupon");
    key = getIntent().getStringExtra("key");
    // The "type" extra becomes change_type. That value decides, in requestOnCreate, getpay and
    // onActivityResult, between the in-service path, the change path and the categoryid rules.
    change_type = getIntent().getStringExtra("type");
    servicename = getIntent().getStringExtra("servicetype");
    agencyfee = getIntent().getStringExtra("agencyfee");
    serprice = getIntent().getStringExtra("serprice");
    // tempid is sent only by order(). servicename and servercontent are displayed only by
    // showHealthview, for categoryid "31".
    tempid = getIntent().getStringExtra("tempid");
    moneyType = getIntent().getStringExtra("moneyType");
    servercontent = getIntent().getStringExtra("servercontent");

  }

  /**
   * The "" default is overwritten by getIntentData, which stores null when the extra is absent.
   * showHealthview tests it with TextUtils.isEmpty, which treats null and "" the same way.
   */
  private String servercontent = "";

  private String key;
  private String moneyType;
  private LinearLayout ll_startTime;
  private LinearLayout ll_endTime;
  private TextView tv_re_startTime;
  private TextView tv_re_endTime;
  private LinearLayout ll_agent;
  private TextView tv_agent_price;
  private TextView tv_agent_name;
  private TextView tv_agent_read;

  @Override
  protected void findViews(Bundle savedInstanceState)
  {
    super.findViews(savedInstanceState);
    context = this;
    // The layout must be set before any findViewById call below; otherwise every lookup returns
    // null.
    setContentView(R.layout.activity_serve_cost_pay);
    // The isRegistered guard stops a repeated findViews call from registering twice, which
    // EventBus rejects with an exception. onDestroy removes the registration.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    back = (FrameLayout) findViewById(R.id.back);
    // The back arrow and the hardware back key (onKeyDown) both reopen the order detail screen for
    // orderid and finish this screen, rather than just popping back.
    back.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        // 点击跳回订单详情
        PayCostActivity.this.startActivity( new Intent(PayCostActivity.this,OrderDetialActivity.class).putExtra("orderid",orderid) );
        PayCostActivity.this.overridePendingTransition(R.anim.zoomin__in, R.anim.zoomout_out);
        PayCostActivity.this.finish();
      }
    } );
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
    // The scroll view stays hidden until a reply arrives. Each amount loader makes it visible at
    // the start of onResponse, even when the body carries an error, but not in onFailure.
    // changeAunt makes it visible immediately.
    scrollView.setVisibility(View.GONE);
    yue = (RelativeLayout) findViewById(R.id.yue);
    iv5 = (ImageView) findViewById(R.id.iv5);
    zhifubao = (RelativeLayout) findViewById(R.id.zhifubao);
    iv2 = (ImageView) findViewById(R.id.iv2);
    weixin = (RelativeLayout) findViewById(R.id.wexin);
    // ccbPay and iv7 form the fourth method row (pay_type "8"). The price<=0 checks in the loaders
    // hide only the balance, Alipay and WeChat rows, never this one.
    ccbPay = findViewById(R.id.ccbSel);
    iv4 = (ImageView) findViewById(R.id.iv4);
    iv7 = findViewById(R.id.iv7);
    service_pay_rl = findViewById(R.id.service_pay_rl);
    price_tv = findViewById(R.id.price_tv);
    tv_zhifujine = findViewById(R.id.tv_zhifujine);
    middle_v = findViewById(R.id.middle_v);
    view6 = findViewById(R.id.view6);
    //月计费模型
    month_msg_ll = findViewById(R.id.month_msg_ll);
    //套餐可抵扣费用
    Combo_msg_ll = findViewById(R.id.combo_msg_ll);
    //中间容器
    rl_middle_container = (RelativeLayout) findViewById(R.id.rl_middle_container);
    // dialog is the spinner for the four amount loaders. loadingDialog, created in initViews, is
    // the one shown and dismissed by order() and pay().
    dialog = new LoadingDialog(this);
    tv_coupon_type = (TextView) findViewById(R.id.tv_coupon_type);
    service_address_ll = (LinearLayout) findViewById(R.id.service_address_ll);
    tv_address = (TextView) findViewById(R.id.tv_address);
    ll_agent = (LinearLayout) findViewById(R.id.ll_agenet_fee);
    tv_agent_price = (TextView) findViewById(R.id.tv_agent_pirce);
    tv_agent_read = (TextView) findViewById(R.id.tv_agent_read);
    tv_agent_name = (TextView) findViewById(R.id.tv_agent_name);
    tv_re_startTime = (TextView) findViewById(R.id.tv_re_starttime);
    tv_re_endTime = (TextView) findViewById(R.id.tv_re_endtime);
    //附加价格
    ll_addition_view = (LinearLayout) findViewById(R.id.ll_addition_view);
    tv_addition_price = (TextView) findViewById(R.id.tv_addition_price);
    tv_expecttime_t = (TextView) findViewById(R.id.tv_expect_time_t);
    tv_actualtime_t = (TextView) findViewById(R.id.tv_actual_time_t);
    tv_has_paymoney = (TextView) findViewById(R.id.tv_has_pay_money);
    tv_extra_money = (TextView) findViewById(R.id.tv_extra_money);
  }

  @Override
  protected void initViews()
  {
    super.initViews();
    // loadingDialog is created here rather than in findViews. Because the code-7 coupon reset
    // calls initViews again, that path replaces it with a fresh instance.
    loadingDialog = new LoadingDialog(this);
    // The coupon row's starting visibility depends only on whether the caller passed a "coupon"
    // extra. The loaders and requestOnCreate may hide the row later, but none of them shows it
    // again.
    if (coupon != null) {
      rl_coupon.setVisibility(View.VISIBLE);
    }
    else
    {
      rl_coupon.setVisibility(View.GONE);
    }
    // changeAunt parses this string with Double.parseDouble, so the constant has to be a plain
    // decimal number.
    change_aunt_price = Constants.CHANGEPRICE;
  }

  @Override
  protected void requestOnCreate()
  {
    super.requestOnCreate();
    // The coupon request starts before the amount loader and runs in parallel with it. If the
    // coupon reply comes first, PriceAfterSettlement is still null and only the coupon text
    // changes. If it comes after a loader, it resets price_all to the loader's value.
    getCanUseCoupon(orderid);
    Log.i("拉加代码价格：：","到底是调用");
    // A non-empty change_type means either "服务中", which loads the amount through payOrderMonth, or
    // any other value, which takes the change path and is priced locally by changeAunt with no
    // request.
    if(!CommonUtils.isEmpty(change_type)){

      if(change_type.equals("服务中"))
      {
        rl_time.setVisibility(View.GONE);
        service_pay_rl.setVisibility(View.GONE);
        payOrderMonth(orderid);
        tv_zhifujine.setText("还需支付");
      }else{
        //是否是换阿姨
        changeAunt(change_aunt_price);
      }
    }else{

      // categoryid must parse as an integer here. Ids above 13 that are not in the excluded list
      // (19, 20, 21, 24, 27 and 29–32) go to the loaders below, and every other id uses payOrder.
      // For example, "15" goes to this branch, while "24" and "7" go to payOrder. getpay repeats
      // the same test, so the loader chosen here stays paired with the pay endpoint chosen later.
      if(Integer.valueOf(categoryid)>13 && Integer.valueOf(categoryid) !=19&& Integer.valueOf(categoryid) !=20&& Integer.valueOf(categoryid) !=21 && Integer.valueOf(categoryid) !=24&& Integer.valueOf(categoryid) !=27 && Integer.valueOf(categoryid) !=29&& Integer.valueOf(categoryid) !=30&& Integer.valueOf(categoryid) !=31&& Integer.valueOf(categoryid) !=32)
      {
        // Id 100 is priced by payHighdegree from serprice. The Alipay and WeChat rows are hidden,
        // which leaves balance and the pay_type "8" row.
        if(Integer.valueOf(categoryid) == 100){
          rl_time.setVisibility(View.GONE);
          service_pay_rl.setVisibility(View.VISIBLE);
          month_msg_ll.setVisibility(View.GONE);
          Combo_msg_ll.setVisibility(View.VISIBLE);
          //需要抵消的费用
          view6.setText("可抵扣费用");
          payHighdegree(orderid,categoryid,serprice);

          zhifubao.setVisibility(View.GONE);
          weixin.setVisibility(View.GONE);
        }else if((!CommonUtils.isEmpty(key)) && (Integer.valueOf(key)==2 )){ //是否是支付中介费
          rl_time.setVisibility(View.GONE);
          middle_v.setVisibility(View.GONE);
          service_pay_rl.setVisibility(View.VISIBLE);
          month_msg_ll.setVisibility(View.VISIBLE);

          view6.setText("支付中介费用");
          tv_zhifujine.setText("还需支付");
          payAgencyFee(orderid);
        }
        else {
          // The remaining ids in this branch load through payOrderMonth, and the amount label
          // reads as the sum still due.
          rl_time.setVisibility(View.GONE);
          service_pay_rl.setVisibility(View.GONE);
          view6.setText("已支付定金");
          tv_zhifujine.setText("还需支付");
          payOrderMonth(orderid);
        }
      }else {
        // Ids up to 13 and the excluded ids load through payOrder, with the time row hidden.
        rl_time.setVisibility(View.GONE);
        payOrder(orderid);
      }
    }
    //隐藏优惠券布局
    if("29".equals(categoryid)||"30".equals(categoryid)||"31".equals(categoryid)){
      // This check runs right after the loader has been started, so it takes effect before any
      // reply. The loaders never make the coupon row visible again, so ids 29, 30 and 31 keep it
      // hidden.
      rl_coupon.setVisibility(View.GONE);
    }
  }



  @Override
  protected void onResume()
  {
    super.onResume();
    // A "true" pay flag in MyApplication is cleared before the dialog is shown. Later resumes
    // therefore do not show the result dialog again for the same flag.
    if(MyApplication.getInstance().getPay().equals("true"))
    {
      MyApplication.getInstance().savePay("");
      PayResultDialog payResultDialog = new PayResultDialog(context,orderid);
      payResultDialog.setCanceledOnTouchOutside(false);
      payResultDialog.show();
    }
  }

  @Override
  protected void addListeners()
  {
    // The four method rows below work as one radio group. Each listener marks its own icon with
    // icon_c, resets the other three to icon_ccc and stores its code in pay_type.
    super.addListeners();
    /**
     * 余额支付监听
     */
    yue.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        iv5.setImageResource(R.mipmap.icon_c);
        iv2.setImageResource(R.mipmap.icon_ccc);
        iv4.setImageResource(R.mipmap.icon_ccc);
        iv7.setImageResource(R.mipmap.icon_ccc);
        pay_type = "0";
      }
    });
    /**
     * 支付宝支付监听
     */
    zhifubao.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        iv2.setImageResource(R.mipmap.icon_c);
        iv4.setImageResource(R.mipmap.icon_ccc);
        iv5.setImageResource(R.mipmap.icon_ccc);
        iv7.setImageResource(R.mipmap.icon_ccc);
        pay_type = "1";
      }
    });
    /**
     * 微信支付监听
     */
    weixin.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        iv4.setImageResource(R.mipmap.icon_c);
        iv2.setImageResource(R.mipmap.icon_ccc);
        iv5.setImageResource(R.mipmap.icon_ccc);
        iv7.setImageResource(R.mipmap.icon_ccc);
        pay_type = "2";
      }
    });
    /**
     * 建行龙支付监听
     */
    ccbPay.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        iv7.setImageResource(R.mipmap.icon_c);
        iv4.setImageResource(R.mipmap.icon_ccc);
        iv2.setImageResource(R.mipmap.icon_ccc);
        iv5.setImageResource(R.mipmap.icon_ccc);
        pay_type = "8";
      }
    });
    /**
     * 提交支付点击事件
     */
    pay_tv.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        // When the amount is above zero, the click dispatches on pay_type. Balance ("0") first
        // asks for the payment password, and the other methods go straight to getpay with their
        // own code.
        if(!CommonUtils.isEmpty(pay_type))
        {
          if((price_all>0))
          {
            switch (pay_type){
              case "0"://余额支付
                chcekPayPws();
                break;
              case "1"://支付宝支付
                getpay("1");
                break;
              case "2"://微信支付
                getpay("2");
                break;
              case "8"://建行龙支付
                getpay("8");
                break;
            }
          }
          else
          {
            // A zero amount skips the method choice, for example when a coupon brings 30.00 down
            // to 0. getpay("3") is sent and the result dialog opens at once, without waiting for
            // the server reply.
            getpay("3");
            PayResultDialog payResultDialog = new PayResultDialog(context,orderid);
            payResultDialog.setCanceledOnTouchOutside(false);
            payResultDialog.show();
          }
        }
        else
        {
          MyToast.makeText(PayCostActivity.this,"请现选择支付方式",Toast.LENGTH_SHORT).show();
        }
      }
    });
    /**
     * 选择优惠券布局点击事件
     */
    rl_coupon.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        // Request code 2 is handled in onActivityResult. mPrices carries tv_price's text as
        // displayed, including the "¥ " prefix that payHighdegree adds.
        Intent intent = new Intent(PayCostActivity.this, CouponListActivity.class);
        intent.putExtra("couponid", couponid);
        intent.putExtra("dataid", dataid);
        intent.putExtra("orderid", orderid);
        intent.putExtra("payMonth", payMonth);
        intent.putExtra("categoryid", categoryid);
        intent.putExtra("mPrices",tv_price.getText().toString());
        startActivityForResult(intent, 2);
      }
    });

  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // After starting the detail screen and finishing, the key event is still passed to super, so
    // the default back handling also runs.
    if (keyCode == KeyEvent.KEYCODE_BACK){
      startActivity( new Intent(PayCostActivity.this,OrderDetialActivity.class).putExtra("orderid",orderid) );
      finish();
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * For pay_type "8", the reply's payUrl opens inside AccountWebActivity along with its order
   * number and back_type "2". No SDK is involved, and no pay flags are stored in MyApplication.
   */
  private void ccbPay(GetPayResult payResult)
  {
    String payUrl = payResult.getPayUrl();
    String ordernum = payResult.getOrdernum();

    startActivity(new Intent(this, AccountWebActivity.class).putExtra("title","支付").putExtra("contentid",payUrl).putExtra("orderNum",ordernum).putExtra("back_type","2"));
  }
  //支付結果query接口
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void queryPayResult(QueryPayMessageEvent event){
    Log.e("queryOrderPayResult", "receiveCouponStr: --------->查询支付结果");
    // ThreadMode.MAIN delivers this on the UI thread, so the dialog that queryOrderPayResult may
    // open is created there. The event's message is used as the order number to query.
    queryOrderPayResult(event.getMessage());
  }
  private void queryOrderPayResult(String ordernum)
  {
    // The query uses the same base URL and access-key params pattern as the other calls, and it
    // identifies the payment by ordernum rather than orderid.
    QueryOrderPayResult queryOrderPayResult = CommonUtils.buildRetrofit("https://www.payservice.example/api/", mBaseActivity).create(QueryOrderPayResult.class);
    OrderPayResultParams orderPayResultParams = new OrderPayResultParams();
    orderPayResultParams.setUserid(MyApplication.mUserInfo.getUserid() + "");
    orderPayResultParams.setOrdernum(ordernum);
    orderPayResultParams.initAccesskey();

    Call<BaseResult> call = queryOrderPayResult.queryOrderPayResult(CommonUtils.getPostMap(orderPayResultParams));
    call.enqueue(new Callback<BaseResult>()
    {
      @Override
      public void onResponse(Call<BaseResult> call, Response<BaseResult> response)
      {
        ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>()
        {
          @Override
          public void onSuccess(BaseResult result)
          {
            // Only a result of "1" counts as paid and opens the result dialog for orderid. Any
            // other result, a server error or a network failure only logs or does nothing, so the
            // user sees nothing in those cases.
            if (!CommonUtils.isEmpty(result.getResult())&& "1".equals(result.getResult())){
              Log.e("queryOrderPayResult", "receiveCouponStr: --------->查询支付结果"+MyApplication.getInstance().getPay());
              PayResultDialog payResultDialog = new PayResultDialog(context, orderid);
              payResultDialog.setCanceledOnTouchOutside(false);
              payResultDialog.show();
            }
          }

          @Override
          public void onNetError()
          {
            Log.e("queryOrderPayResult","网络连接失败，请稍后再试");
          }

          @Override
          public void onError(String code, String message)
          {

          }
        });
      }

      @Override
      public void onFailure(Call<BaseResult> call, Throwable t)
      {
        Log.e("queryOrderPayResult", "网络连接失败，请稍后再试");
      }
    });
  }

  /**
   * Prices the change request locally from change_aunt_price, without a server call. For example,
   * a value of "50" sets tv_price to "50", sets price, price_all and PriceAfterSettlement to 50.0,
   * and shows "50元" in the relabelled deposit row, while every other breakdown row is hidden.
   * Because price_all equals PriceAfterSettlement, pay() sends coupon ids only if a coupon later
   * lowers price_all.
   */
  private void changeAunt(String prices) {
      scrollView.setVisibility(View.VISIBLE);
      tv_price.setText(prices);
      price = Double.parseDouble(prices);
      price_all = PriceAfterSettlement = price;
      tv_deposit_price_t.setText("换人费用");
      tv_deposit_price.setText(prices+"元");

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
    // A zero or negative change price hides the balance, Alipay and WeChat rows. The pay button
    // then takes its price_all<=0 path.
    if(price<=0)
    {
      yue.setVisibility(View.GONE);
      zhifubao.setVisibility(View.GONE);
      weixin.setVisibility(View.GONE);
    }
    else
    {
      yue.setVisibility(View.VISIBLE);
      zhifubao.setVisibility(View.VISIBLE);
      weixin.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Maps the chosen method code to an endpoint, using the same tests requestOnCreate used to pick
   * the loader. With a non-empty change_type, both branches call pay(). Otherwise ids 14–18 choose
   * by key: "2" or "3" goes to pay, "1" to payMonth with month "1", and anything else, including
   * no key, to payMonth with month "0". Other qualifying ids such as 22 or 100 go through order()
   * with up_type "1", and the rest use pay().
   */
  private void getpay(String pay_type)
  {
    if(!CommonUtils.isEmpty(change_type)){

      if(change_type.equals("服务中"))
      {
        pay(pay_type, orderid);
      }else{
        //是否是换阿姨
        pay(pay_type, orderid);
      }
    }else{

      if(Integer.valueOf(categoryid)>13 && Integer.valueOf(categoryid) !=19 && Integer.valueOf(categoryid) !=20 && Integer.valueOf(categoryid) !=21 && Integer.valueOf(categoryid) !=24&& Integer.valueOf(categoryid) !=27 && Integer.valueOf(categoryid) !=29&& Integer.valueOf(categoryid) !=30 && Integer.valueOf(categoryid) !=31 && Integer.valueOf(categoryid) !=32) {
        // The outer test already guarantees an id above 13, so this picks ids 14 to 18.
        if(Integer.valueOf(categoryid)>13 && Integer.valueOf(categoryid)<19){
          if((!CommonUtils.isEmpty(key)) && (Integer.valueOf(key)==2) ){
            pay(pay_type, orderid);
          }else if((!CommonUtils.isEmpty(key)) && (Integer.valueOf(key)==1) ){
            payMonth(pay_type, orderid,"1");
          }else if((!CommonUtils.isEmpty(key)) && (Integer.valueOf(key)==3) ){
            pay(pay_type, orderid);
          }
          else{
            payMonth(pay_type, orderid,"0");
          }
        }else{
          // order() sends tempid, with orderid as user_orderid, to the order endpoint. Its reply
          // carries a new order id and the payment data for the chosen method.
          order(pay_type,orderid, "1");
        }
      }else {
        pay(pay_type, orderid);
      }
    }
    }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // Request code 1 carries a method code in the "type" extra and starts payment immediately,
    // without the pay button. Its routing differs from getpay. The in-service case uses payMonth
    // with month "1", and among ids above 13 that pass the shorter exclusion list (19, 20, 21),
    // only ids 14–18 start a payment.
    if (requestCode == 1 && resultCode == RESULT_OK && !CommonUtils.isEmpty(data.getStringExtra("type")))
    {
      pay_type = data.getStringExtra("type");
      if(!CommonUtils.isEmpty(change_type)){

        if(change_type.equals("服务中"))
        {
          payMonth(pay_type, orderid,"1");
        }else{
          //是否是换阿姨
          pay(pay_type, orderid);
        }
      }else{

        if(Integer.valueOf(categoryid)>13 && Integer.valueOf(categoryid) !=19 && Integer.valueOf(categoryid) !=20 && Integer.valueOf(categoryid) !=21)
        {
          if(Integer.valueOf(categoryid)>13 && Integer.valueOf(categoryid)<19){
            if((!CommonUtils.isEmpty(key)) && (Integer.valueOf(key)==2) ){
              pay(pay_type, orderid);
            }else if((!CommonUtils.isEmpty(key)) && (Integer.valueOf(key)==1) ){
              payMonth(pay_type, orderid,"1");
            }else{
              payMonth(pay_type, orderid,"0");
            }
          }
        }else {
          pay(pay_type, orderid);
        }
      }
    }
    else if (requestCode == 2 && resultCode == RESULT_OK)
    {
      couponid=data.getStringExtra("couponid");//优惠券号码
      dataid=data.getStringExtra("dataid");
      type=data.getIntExtra("type",0);
      String discount=data.getStringExtra("discount");//优惠的值
      title=data.getStringExtra("title");//优惠券名称
      grantname=data.getStringExtra("grantname");
      category = data.getStringExtra("category");
      // The coupon math starts from price, the amount before any coupon, so choosing a second
      // coupon replaces the first discount instead of stacking on it. Type 1 is a rate out of 10:
      // price 200 with discount "8" gives 200×8/10 = 160.00 and shows "-40.00元". Any other type
      // subtracts: 200 minus "30" gives 170.00 and shows "-30元". Results below zero are clamped to
      // 0.
      BigDecimal couponPrice = new BigDecimal(price);

      // A missing discount counts as "0", which leaves the amount unchanged instead of failing in
      // the BigDecimal constructor.
      discount = CommonUtils.isEmpty(discount) ? "0":discount;
      BigDecimal discountPrice = new BigDecimal(discount);
      float priceAfterCoupon ;
      if(type==1){
        // Dividing by 10 always gives a terminating decimal, so divide() without a rounding mode
        // cannot throw here. setScale then rounds half-up to cents.
        priceAfterCoupon =  couponPrice.multiply(discountPrice).divide(new BigDecimal(10)).setScale(2,BigDecimal.ROUND_HALF_UP).floatValue();
      }else {
        priceAfterCoupon =  (couponPrice.subtract(discountPrice)).setScale(2,BigDecimal.ROUND_HALF_UP).floatValue();
      }
      priceAfterCoupon = priceAfterCoupon<0?0:priceAfterCoupon;

      tv_price.setText(priceAfterCoupon+"");
      // price_all now differs from PriceAfterSettlement only if the coupon actually reduced the
      // amount. That is the condition pay() uses to decide whether to attach couponid and dataid.
      price_all = (double) priceAfterCoupon;
      String titlestr;
      // The coupon label prefers the coupon's category and falls back to its title.
      if (TextUtils.isEmpty(category)) {
          titlestr = title;
      }else {
          titlestr = category;
      }
      if (type == 1) {
          tv_coupon_type.setText(discount+"折 折扣券(" + titlestr + ")");
          tv_pay_coupon.setText("-"+couponPrice.subtract(new BigDecimal(priceAfterCoupon+"")).setScale(2,BigDecimal.ROUND_HALF_UP).toPlainString()+"元");
      }else {
          tv_coupon_type.setText(discount+"元优惠券(" + titlestr + ")");
         tv_pay_coupon.setText("-"+discount+"元");
      }

    }else if (requestCode == 2 && resultCode==7){
      // Result code 7 clears the coupon. requestOnCreate reloads both the usable-coupon list and
      // the amount, initViews recreates loadingDialog and resets the coupon row's visibility, and
      // the ids are emptied so neither pay path sends them.
      requestOnCreate();
      initViews();
      tv_coupon_type.setText("请选择优惠券");
      tv_coupon_type.setTextColor(Color.BLACK);
      tv_pay_coupon.setText("");
      couponid="";
      dataid="";
    }
    else
    {
      // For any other return without a chosen couponid, the usable-coupon list is fetched again
      // and the coupon label is reset.
      if(data==null||data.getStringExtra("couponid").isEmpty() || "".equals(data.getStringExtra("couponid")) ){
        getCanUseCoupon(orderid);
        tv_coupon_type.setText("请选择优惠券");
      }
    }
  }


  /**
   * Asks which coupons apply to the order. payMonth starts at 1, so the first call from
   * requestOnCreate sends month "1". Once payOrderMonth has set payMonth to 0, later calls from
   * the reset paths in onActivityResult leave the month field out.
   */
  private void getCanUseCoupon(String orderId){

    GetCanUseCouponService canUseCouponService = CommonUtils.buildRetrofit("https://www.payservice.example/api/", mBaseActivity).create(GetCanUseCouponService.class);
    GetCanUseParams getCanUseParams = new GetCanUseParams();
    getCanUseParams.setUserid(MyApplication.mUserInfo.getUserid() +"");
    getCanUseParams.setOrderid(orderId);
    if(payMonth != 0 ){
      getCanUseParams.setMonth(payMonth +"");
    }
    getCanUseParams.initAccesskey();

    Call<BaseResult> call = canUseCouponService.getCanUseCoupon(CommonUtils.getPostMap(getCanUseParams));
    call.enqueue(new Callback<BaseResult>()
    {
      @Override
      public void onResponse(Call<BaseResult> call, Response<BaseResult> response)
      {
        ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>()
        {

          @Override
          public void onSuccess(BaseResult result) {
            Gson gson = new Gson();
            // The reply's result field is itself a JSON string, which is decoded here into
            // ResultBean.
            ResultBean resultBean = gson.fromJson(result.getResult(), ResultBean.class);
            Log.i("显示所有的优惠券信息",resultBean.getCouponList().toString()+"\n" +resultBean.getMaxcoupon()+"\n"+ resultBean.getCouponListdown().toString());
            // Without a maxcoupon nothing changes. When one is present, its text is shown and the
            // payable amount is reset to PriceAfterSettlement, the value stored by the amount
            // loader.
            if(resultBean.getMaxcoupon()!=null) {
                Log.i("显示所有的优惠券信息",resultBean.getCouponList().toString()+"\n" +resultBean.getMaxcoupon()+"\n"+ resultBean.getCouponListdown().toString());
                String maxcoupon = resultBean.getMaxcoupon();
                Log.i("显示的可用优惠券信息",maxcoupon);
                tv_pay_coupon.setText(maxcoupon);
                if (PriceAfterSettlement != null) {
                  tv_price.setText(String.valueOf(PriceAfterSettlement + ""));
                  price_all = PriceAfterSettlement;
                }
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
          // Only a transport failure shows a toast. Server errors and ResultHandler's
          // network-error callback are ignored by this request.
          MyToast.makeText(PayCostActivity.this,"获取信息失败,请稍后再试",Toast.LENGTH_SHORT).show();
      }
    });
  }

  /**
   * Gson target for getCanUseCoupon's nested result. It holds two coupon lists, which are only
   * logged, and maxcoupon, a display string placed unchanged into the coupon amount row.
   */
  private class ResultBean{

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

  /**
   * Retrofit declaration. Every call in this class is a form-encoded POST whose fields come from
   * CommonUtils.getPostMap. Each caller sets all its params first and calls initAccesskey last,
   * just before building that map.
   */
  private interface GetCanUseCouponService{
    @FormUrlEncoded
    @POST("order/getCanUseCoupon")
    Call<BaseResult> getCanUseCoupon(@FieldMap Map<String, Object> params);
  }

  private TextView tv_actualtime_t;
  //获取中介费支付信息
  private void payAgencyFee(final String orderid){
    // Agency-fee loader. The amount due is payInfo's other_pirce. For example, 1500.456 shows
    // "1500.46" in tv_price while price keeps 1500.456, and zero or a negative value shows "0"
    // with price 0.0. price_all and PriceAfterSettlement both take price.
    AgencyFeeServer agencyFeeService = CommonUtils.buildRetrofit("https://www.payservice.example/api/", mBaseActivity).create(AgencyFeeServer.class);
    PayOrderParams payOrderParams = new PayOrderParams();
    payOrderParams.setUserid(MyApplication.getInstance().mUserInfo.getUserid() + "");
    payOrderParams.setOrderid(orderid);
    payOrderParams.setAccesstoken("" + MyApplication.mUserInfo.getAccesstoken());
    payOrderParams.initAccesskey();
    dialog.show();
    Call<BaseResult> call = agencyFeeService.payAgencyFee(CommonUtils.getPostMap(payOrderParams));
    call.enqueue(new Callback<BaseResult>()
    {
      @Override
      public void onResponse(Call<BaseResult> call, Response<BaseResult> response)
      {
        dialog.dismiss();
        scrollView.setVisibility(View.VISIBLE);
        ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>()
        {
          @Override
          public void onSuccess(BaseResult result)
          {
            Gson gson = new Gson();
            OrderPayResult orderPayResult = gson.fromJson(result.getResult(), OrderPayResult.class);
            payInfo = orderPayResult.getPayInfo();
           // 金额处理
            if (payInfo.getOther_pirce() > 0){
              price = payInfo.getOther_pirce();
              tv_price.setText(new BigDecimal(payInfo.getOther_pirce()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
            }else {
              price = 0.0;
              tv_price.setText("0");
            }
            price_all = PriceAfterSettlement = price;
            title_name.setText("支付中介费");
            tv_service_money_t.setText("月工资");
            tv_service_money_t.setTextColor(Color.BLACK);
            // The monthly wage fills both the wage row and the service-content row. A zero wage
            // hides both rows' containers.
            if(payInfo.getMonthmoney()!=0)
            {
              tv_service_money.setText(payInfo.getMonthmoney()+"元");
              tv_service_money.setTextColor(Color.BLACK);
            }
            else
            {
              ((View) tv_service_money_t.getParent()).setVisibility(View.GONE);
            }
            if(payInfo.getMonthmoney()!=0)
            {
              tv_service_time_t.setText("服务内容：" + payInfo.getCategoryName());
              tv_service_time.setText(payInfo.getMonthmoney()+"元");
            }
            else
            {
              ((View) tv_service_time.getParent()).setVisibility(View.GONE);
            }
            // With nothing to pay, the coupon row is hidden, and so are the balance, Alipay and
            // WeChat rows further down.
            if(price<=0)
            {
              rl_coupon.setVisibility(View.GONE);
            }
            ((View) tv_tip_price.getParent()).setVisibility(View.GONE);
            // price_tv shows the agencyfee extra as passed by the caller, not a value from this
            // reply.
            if (!CommonUtils.isEmpty(agencyfee))
              price_tv.setText(agencyfee+"元");
            else
              price_tv.setText("");
            ((View) tv_deposit_price_t.getParent()).setVisibility(View.GONE);
            ((View) tv_service_people_t.getParent()).setVisibility(View.GONE);
            ((View) tv_other_pirce_t.getParent()).setVisibility(View.GONE);
            if(price<=0)
            {
              yue.setVisibility(View.GONE);
              zhifubao.setVisibility(View.GONE);
              weixin.setVisibility(View.GONE);
            }
            else
            {
              yue.setVisibility(View.VISIBLE);
              zhifubao.setVisibility(View.VISIBLE);
              weixin.setVisibility(View.VISIBLE);
            }


          }

          @Override
          public void onNetError()
          {

            Toast.makeText(context,"     网络连接失败，请稍后再试     ",Toast.LENGTH_SHORT).show();
          }

          @Override
          public void onError(String code, String message)
          {

          }
        });
      }

      @Override
      public void onFailure(Call<BaseResult> call, Throwable t)
      {
        dialog.dismiss();
        Toast.makeText(mBaseActivity,"网络连接失败，请稍后再试",Toast.LENGTH_SHORT).show();
      }
    });
  }

  /**
   * Shared Gson target for the payOrder, payAgencyFee and payOrderMonth replies. maintenanceFee is
   * read only by payOrder's state "11" branch; the other loaders use payInfo.
   */
  private class OrderPayResult extends BaseResult
  {
    public MaintenanceFee getMaintenanceFee() {
      return maintenanceFee;
    }

    public void setMaintenanceFee(MaintenanceFee maintenanceFee) {
      this.maintenanceFee = maintenanceFee;
    }

    private MaintenanceFee maintenanceFee;
    private OrderPayInfo payInfo;

    public OrderPayInfo getPayInfo()
    {
      return payInfo;
    }

    public void setPayInfo(OrderPayInfo payInfo)
    {
      this.payInfo = payInfo;
    }
  }
  //支付中介费接口server
  private interface AgencyFeeServer
  {
    @FormUrlEncoded
    @POST("order/payAgencyFee")
    Call<BaseResult> payAgencyFee(@FieldMap Map<String, Object> params);
  }
  //查询支付结果接口
  private interface QueryOrderPayResult
  {
    @FormUrlEncoded
    @POST("order/queryOrderPayResult")
    Call<BaseResult> queryOrderPayResult(@FieldMap Map<String, Object> params);
  }

  /**
   * Loader for ids up to 13 and the excluded ids. It reads payInfo from the nested result and sets
   * price from payInfo's price. It then either takes the maintenance-fee amount (state "11") or
   * builds the full breakdown. An empty result string changes nothing and leaves price_all unset.
   */
  private void payOrder(final String orderid){
    OrderPayService orderPayService = CommonUtils.buildRetrofit("https://www.payservice.example/api/", mBaseActivity).create(OrderPayService.class);
    PayOrderParams payOrderParams = new PayOrderParams();
    payOrderParams.setUserid(MyApplication.getInstance().mUserInfo.getUserid() + "");
    payOrderParams.setOrderid(orderid);
    payOrderParams.setAccesstoken("" + MyApplication.mUserInfo.getAccesstoken());
    payOrderParams.initAccesskey();
    dialog.show();
    Call<BaseResult> call = orderPayService.payOrder(CommonUtils.getPostMap(payOrderParams));
    call.enqueue(new Callback<BaseResult>()
    {
      @Override
      public void onResponse(Call<BaseResult> call, Response<BaseResult> response)
      {
        dialog.dismiss();
        scrollView.setVisibility(View.VISIBLE);
        ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>()
        {
          @Override
          public void onSuccess(final BaseResult result)
          {
            if(!CommonUtils.isEmpty(result.getResult())){
              Gson gson = new Gson();
              OrderPayResult orderPayResult = gson.fromJson(result.getResult(), OrderPayResult.class);
              payInfo = orderPayResult.getPayInfo();
              //金额处理
              price = payInfo.getPrice();

              // In this state-"11" branch the amount comes from maintenanceFee, not payInfo.
              if (state != null && state.equals("11") && (categoryid.equals("3") || categoryid.equals("4") || categoryid.equals("7") || categoryid.equals("8") || categoryid.equals("9") || categoryid.equals("10") || categoryid.equals("32") || categoryid.equals("11") || categoryid.equals("12") || categoryid.equals("13")  || categoryid.equals("27"))) {
                MaintenanceFee maintenanceFee = orderPayResult.getMaintenanceFee();
                // For example, a maintenance fee of 45.5 shows "45.50", while price, price_all and
                // PriceAfterSettlement hold 45.5.
                price = maintenanceFee.getPrice();
                price_all = PriceAfterSettlement = price;
                tv_price.setText(new BigDecimal(maintenanceFee.getPrice()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
                title_name.setText("支付服务费用");
                if (!CommonUtils.isEmpty(maintenanceFee.getCategoryName())) {
                  tv_service_time_t.setText("分类名称");
                  tv_service_time.setText(maintenanceFee.getCategoryName() + "");
                } else {
                  ((View) tv_service_time_t.getParent()).setVisibility(View.GONE);

                }
                ((View) tv_service_people_t.getParent()).setVisibility(View.GONE);
                ((View) tv_service_money_t.getParent()).setVisibility(View.GONE);
                ((View) tv_deposit_price_t.getParent()).setVisibility(View.GONE);
                ((View) tv_tip_price_t.getParent()).setVisibility(View.GONE);
                ((View) tv_other_pirce_t.getParent()).setVisibility(View.GONE);
              } else if (categoryid.equals("1") || categoryid.equals("2") || categoryid.equals("8") || categoryid.equals("3") || categoryid.equals("4") || categoryid.equals("7") || categoryid.equals("8") || categoryid.equals("9") || categoryid.equals("10") || categoryid.equals("32") || categoryid.equals("11") || categoryid.equals("12") || categoryid.equals("13") || categoryid.equals("5") || categoryid.equals("6") ||categoryid.equals("19")||categoryid.equals("20")||categoryid.equals("21")|| categoryid.equals("24")|| categoryid.equals("27")
                      || categoryid.equals("29")
                      || categoryid.equals("30")
                      || categoryid.equals("31")) {
                ((View) tv_tip_price_t.getParent()).setVisibility(View.GONE);
                ((View) tv_other_pirce_t.getParent()).setVisibility(View.GONE);
                ((View) tv_service_people_t.getParent()).setVisibility(View.GONE);
                ((View) tv_other_pirce_t.getParent()).setVisibility(View.GONE);
                // Ids that reach this branch show the order-total breakdown. lastmoney fills both
                // the order-total row and the service-content row, and each row hides when its
                // value is zero.
                tv_service_money_t.setText("订单总价");


                // tv_price, price_all and PriceAfterSettlement all get the price rounded half-up
                // to cents, while price keeps the raw value. For example, 99.999 shows "100.00"
                // and sets price_all to 100.0, but price stays 99.999 and is the amount a coupon
                // is applied to.
                tv_price.setText(new BigDecimal(payInfo.getPrice()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
                price_all = Double.valueOf(new BigDecimal(payInfo.getPrice()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
                PriceAfterSettlement = Double.valueOf(new BigDecimal(payInfo.getPrice()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());


                if(payInfo.getLastmoney()!=0)
                {
                  tv_service_money.setText(payInfo.getLastmoney()+"元");
                } else{
                  ((View) tv_service_money_t.getParent()).setVisibility(View.GONE);
                }
                if(payInfo.getDeposit_price() > 0)
                {
                  ((View) tv_deposit_price_t.getParent()).setVisibility(View.VISIBLE);
                  tv_deposit_price.setText(payInfo.getDeposit_price()+"元");
                } else{
                  ((View) tv_deposit_price_t.getParent()).setVisibility(View.GONE);
                }

                if(payInfo.getLastmoney()!=0)
                {
                  tv_service_time_t.setText("服务内容："+payInfo.getCategoryName());
                  tv_service_time.setText(payInfo.getLastmoney()+"元");
                } else{
                  ((View) tv_service_time.getParent()).setVisibility(View.GONE);
                }

                //附加价格
                if (payInfo.getAdditional_price() > 0) {
                  ll_addition_view.setVisibility(View.VISIBLE);
                  tv_addition_price.setText(payInfo.getAdditional_price() + "元");
                }else {
                  ll_addition_view.setVisibility(View.GONE);
                }
                //类目29、30显示预约时长和实际时长，并且隐藏定金
                showActualTimeAndExpectTime(categoryid,payInfo);
                //类目31的显示
                showHealthview(categoryid,payInfo);
              }
              // This check sits outside both branches, so it also runs when neither category list
              // matched; price then holds payInfo's raw price.
              if(price<=0)
              {
                yue.setVisibility(View.GONE);
                zhifubao.setVisibility(View.GONE);
                weixin.setVisibility(View.GONE);
              }
              else
              {
                yue.setVisibility(View.VISIBLE);
                zhifubao.setVisibility(View.VISIBLE);
                weixin.setVisibility(View.VISIBLE);
              }
            }


          }

          @Override
          public void onNetError()
          {

            Toast.makeText(context,"     网络连接失败，请稍后再试     ",Toast.LENGTH_SHORT).show();
          }

          @Override
          public void onError(String code, String message)
          {

          }
        });
      }

      @Override
      public void onFailure(Call<BaseResult> call, Throwable t)
      {
          dialog.dismiss();
          Toast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
      }
    });
  }
  private interface OrderPayService
  {
    @FormUrlEncoded
    @POST("order/payOrder")
    Call<BaseResult> payOrder(@FieldMap Map<String, Object> params);
  }

  /**
   * Order id returned by order(). The result dialog in order()'s fallback branch uses it instead
   * of orderid.
   */
  private int new_orderid;

  /**
   * Package and in-service loader. It caches the month, deposit, other and single-pay amounts and
   * fills the deposit, agent and service rows according to moneyType. It then sets the payable
   * amount from order_type. price_all and PriceAfterSettlement are set together at the end, so a
   * reply with an empty result leaves them untouched.
   */
  private void payOrderMonth(final String orderid){
    OrderPayMonthService orderPayMonthService = CommonUtils.buildRetrofit("https://www.payservice.example/api/", mBaseActivity).create(OrderPayMonthService.class);
    PayOrderParams payOrderParams = new PayOrderParams();
    payOrderParams.setUserid(MyApplication.getInstance().mUserInfo.getUserid() + "");
    payOrderParams.setOrderid(orderid);
    payOrderParams.setAccesstoken("" + MyApplication.mUserInfo.getAccesstoken());
    payOrderParams.initAccesskey();
    dialog.show();
    Call<BaseResult> call = orderPayMonthService.payOrderMonth(CommonUtils.getPostMap(payOrderParams));
    call.enqueue(new Callback<BaseResult>()
    {
      @Override
      public void onResponse(Call<BaseResult> call, Response<BaseResult> response)
      {
        dialog.dismiss();
        scrollView.setVisibility(View.VISIBLE);
        ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>()
        {
          @Override
          public void onSuccess(BaseResult result)
          {
            Log.e("OrderListFragment", "onSuccess: " );
            if(!CommonUtils.isEmpty(result.getResult())){
              Gson gson = new Gson();
              OrderPayResult orderPayResult = gson.fromJson(result.getResult(), OrderPayResult.class);
              payInfo = orderPayResult.getPayInfo();
              int order_type = payInfo.getOrder_type();
              unit_price = payInfo.getMonthmoney();
              deposit_price = payInfo.getDeposit_price();
              other_pirce = payInfo.getOther_pirce();
              singlepay = payInfo.getSinglepay();
              // price_tv shows the reply's deposit amount with a "元" suffix, separately from the
              // breakdown rows below.
              price_tv.setText(payInfo.getDeposit_price() + "元");

              ((View) tv_service_people_t.getParent()).setVisibility(View.GONE);
              ((View) tv_tip_price_t.getParent()).setVisibility(View.GONE);
              ((View) tv_other_pirce_t.getParent()).setVisibility(View.GONE);
              ((View) tv_deposit_price_t.getParent()).setVisibility(View.GONE);
              ((View) tv_agent_name.getParent()).setVisibility(View.GONE);
              // moneyType "1" shows the agent-fee reading text and re-shows the deposit and agent
              // rows that were hidden just above. With any other moneyType those rows stay hidden.
              if (!TextUtils.isEmpty(moneyType) && moneyType.equals("1")){
                tv_agent_read.setVisibility(View.VISIBLE);
                ((View) tv_deposit_price_t.getParent()).setVisibility(View.VISIBLE);
                ((View) tv_agent_name.getParent()).setVisibility(View.VISIBLE);
                if (payInfo.getDeposit_price() != 0){
                  tv_deposit_price_t.setText("已付定金");
                  tv_deposit_price_t.setTextColor(Color.BLACK);
                  tv_deposit_price.setText(payInfo.getDeposit_price() + "元");
                }
                if (payInfo.getChangeprice() != 0){
                  tv_agent_name.setTextColor(Color.BLACK);
                  tv_agent_price.setText(payInfo.getChangeprice() + "元");
                }
              }

              if (!TextUtils.isEmpty(moneyType) && moneyType.equals("1")){
                if (payInfo.getUnit_price() != 0){
                  tv_service_money.setText(payInfo.getUnit_price()+ "元");
                }
                tv_service_money.setTextColor(Color.BLACK);
                service_address_ll.setVisibility(View.VISIBLE);
                tv_address.setText("服务地址：" + payInfo.getAddress());
              }else if (payInfo.getPrice() !=0){
                // Without moneyType "1", a non-zero price also reveals the address row and the
                // start and end time rows, whose containers are cast to LinearLayout.
                tv_service_money.setText(payInfo.getPrice() + "元");
                tv_service_money.setTextColor(Color.BLACK);
                service_address_ll.setVisibility(View.VISIBLE);
                tv_address.setText("服务地址：" + payInfo.getAddress());
                ll_startTime = (LinearLayout) tv_re_startTime.getParent();
                ll_startTime.setVisibility(View.VISIBLE);
                tv_re_startTime.setText("起始时间：" + payInfo.getStartTime());
                ll_endTime = (LinearLayout) tv_re_endTime.getParent();
                ll_endTime.setVisibility(View.VISIBLE);
                tv_re_endTime.setText("结束时间：" + payInfo.getEndTime());
              }else {
                ((View) tv_service_money_t.getParent()).setVisibility(View.GONE);
              }
              // Only order_type 0 writes tv_price and price from the reply. For any other
              // order_type a package upgrade takes the new package's price (serprice), and
              // otherwise the values already there are kept.
              if (order_type == 0) {
                if (payInfo.getPrice() != 0){
                  tv_service_time_t.setText("服务内容：" + payInfo.getCategoryName());
                  tv_service_time.setText(payInfo.getPrice() + "元");
                }else {
                  ((View) tv_service_time_t.getParent()).setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(moneyType) && moneyType.equals("1")){
                  tv_service_money_t.setText("月工资");
                }else {
                  tv_service_money_t.setText(payInfo.getCategoryName());
                }
                tv_service_money_t.setTextColor(Color.BLACK);
                if (payInfo.getMonthmoney() != 0) {
                  rl_time.setVisibility(View.GONE);
                  if(change_type != null && change_type.equals("服务中")) {
                         // In-service example: monthmoney 3000 plus tip_price 200 gives "3200.0",
                         // which rounds to 3200.0 and displays as "3200.0". The BigDecimal is
                         // built from the double's text, so it rounds the printed decimal rather
                         // than the binary value.
                         double monthAndTip =
                                 payInfo.getMonthmoney() + payInfo.getTip_price();
                         String  amountText=""+monthAndTip;
                         BigDecimal b = new BigDecimal(amountText);
                         float f1 = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();//款项的支付格式保留两位小数点
                         f1 = f1 < 0 ? 0 : f1;
                         tv_price.setText(f1 + "");
                         // Setting payMonth to 0 here makes later getCanUseCoupon calls omit the
                         // month field, and the coupon list receives 0 as its payMonth extra.
                         payMonth = 0;
                         price = Double.parseDouble(tv_price.getText().toString());
                  }else {

                              rl_time.setVisibility(View.GONE);
                              double orderPrice = payInfo.getPrice();
                              String   amountText=""+orderPrice;
                              BigDecimal b = new BigDecimal(amountText);
                              float f1 = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();//款项的支付格式保留两位小数点
                              f1 = f1 < 0 ? 0 : f1;
                              tv_price.setText(f1 + "");
                              payMonth = 0;
                              // price is read back from the displayed text, so it equals the
                              // rounded float. For example, a raw 1234.567 becomes 1234.57 both on
                              // screen and in price.
                              price = Double.parseDouble(tv_price.getText().toString());
                   }
                } else {
                  rl_time.setVisibility(View.GONE);
                     double orderPrice = payInfo.getPrice();
                     String   amountText=""+orderPrice;
                     BigDecimal b = new BigDecimal(amountText);
                     float f1 = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();//款项的支付格式保留两位小数点
                     f1 = f1 < 0 ? 0 : f1;
                        tv_price.setText(f1 + "");
                        payMonth = 0;
                     price = Double.parseDouble(tv_price.getText().toString());

                   }
                    } else if (!CommonUtils.isEmpty(serprice)) {
                // For a non-zero order_type, tv_price and price take serprice unchanged, so
                // serprice has to be a plain decimal for parseDouble.
                tv_price.setText(serprice);
                price = Double.parseDouble(serprice);
              }

              price_all = PriceAfterSettlement = price;
              // The coupon row hides when the displayed amount parses to exactly zero, so tv_price
              // must hold a plain number at this point.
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
          public void onNetError()
          {

            Toast.makeText(context,"     网络连接失败，请稍后再试     ",Toast.LENGTH_SHORT).show();
          }

          @Override
          public void onError(String code, String message)
          {

          }
        });
      }

      @Override
      public void onFailure(Call<BaseResult> call, Throwable t)
      {
        dialog.dismiss();
        Toast.makeText(mBaseActivity,"网络连接失败，请稍后再试",Toast.LENGTH_SHORT).show();
      }
    });
  }

  /**
   * Acts only for ids "29" and "30". It shows the booked-duration and actual-duration rows and the
   * already-paid and extra-amount rows inside the container two levels above tv_has_paymoney, and
   * it always hides the deposit row. The local price shadows the field and only drives the
   * extra-amount row, so the payable amount is left alone.
   */
  private void showActualTimeAndExpectTime(String categoryid, OrderPayInfo payInfo) {
    if (payInfo == null || (!"29".equals(categoryid) && !"30".equals(categoryid))){
      return;
    }
    String exceptTime = payInfo.getExceptTime();
    String serverTime = payInfo.getServerTime();
    double depositPrice = payInfo.getDeposit_price();
    double price = payInfo.getPrice();
    LinearLayout linearLayout = (LinearLayout) tv_expecttime_t.getParent();
    linearLayout.setVisibility(View.VISIBLE);
    if (!TextUtils.isEmpty(exceptTime)) {
      tv_expecttime_t.setText("预约时长：" + exceptTime);
    }
    LinearLayout linearLayout2 = (LinearLayout) tv_actualtime_t.getParent();
    linearLayout2.setVisibility(View.VISIBLE);
    if (!TextUtils.isEmpty(serverTime)) {
      tv_actualtime_t.setText("实际时长：" + serverTime);
    }

    // Each sub-row hides when its amount is not positive. The parent checks only guard the casts,
    // and the deposit-row hide below runs even when they fail.
    if (tv_has_paymoney.getParent() !=null && tv_has_paymoney.getParent().getParent() != null){
      LinearLayout ll_ = (LinearLayout) tv_has_paymoney.getParent().getParent();
      ll_.setVisibility(View.VISIBLE);
       if (depositPrice > 0) {
         tv_has_paymoney.setText(depositPrice + "元");
       }else {
         LinearLayout like = (LinearLayout) tv_has_paymoney.getParent();
         like.setVisibility(View.GONE);
       }
       if (price > 0) {
        tv_extra_money.setText(price + "元");
       } else {
        LinearLayout linearLayout4 = (LinearLayout) tv_extra_money.getParent();
        linearLayout4.setVisibility(View.GONE);
      }
    }
    LinearLayout linearLayout0 = (LinearLayout) tv_deposit_price_t.getParent();
    linearLayout0.setVisibility(View.GONE);

  }

  //类目31的显示
  private void showHealthview(String categoryId, OrderPayInfo payInfo) {
    // The counterpart for id "31". It shows the same paid and extra rows, then puts servicename in
    // the category row and servercontent in the row that ids 29 and 30 use for booked duration.
    // Each of those rows hides when its text is empty.
    if (payInfo == null || !"31".equals(categoryId)){
      return;
    }
    double depositPrice = payInfo.getDeposit_price();
    double price = payInfo.getPrice();
    if (tv_has_paymoney.getParent() != null && tv_has_paymoney.getParent().getParent() != null){
      LinearLayout ll_ = (LinearLayout) tv_has_paymoney.getParent().getParent();
      ll_.setVisibility(View.VISIBLE);
      if (depositPrice > 0) {
        tv_has_paymoney.setText(depositPrice + "元");
      }else {
        LinearLayout like = (LinearLayout) tv_has_paymoney.getParent();
        like.setVisibility(View.GONE);
      }
      if (price > 0) {
        tv_extra_money.setText(price + "元");
      } else {
        LinearLayout linearLayout4 = (LinearLayout) tv_extra_money.getParent();
        linearLayout4.setVisibility(View.GONE);
      }
    }
    LinearLayout linearLayout0 = (LinearLayout) tv_deposit_price_t.getParent();
    linearLayout0.setVisibility(View.GONE);

      if (!TextUtils.isEmpty(servicename)) {
          tv_service_time_t.setText("服务类目：" + servicename);
          LinearLayout linearLayout3 = (LinearLayout) tv_service_time_t.getParent();
          linearLayout3.setVisibility(View.VISIBLE);
      }
      else {
          LinearLayout like = (LinearLayout) tv_service_time_t.getParent();
          like.setVisibility(View.GONE);
      }
      if(!TextUtils.isEmpty(servercontent)){
          tv_expecttime_t.setText("服务内容：" + servercontent);
          LinearLayout linearLayout4 = (LinearLayout) tv_expecttime_t.getParent();
          linearLayout4.setVisibility(View.VISIBLE);
      }else {
          LinearLayout like = (LinearLayout) tv_expecttime_t.getParent();
          like.setVisibility(View.GONE);
      }
  }

  private interface OrderPayMonthService
  {
    @FormUrlEncoded
    @POST("order/payOrderMonth")
    Call<BaseResult> payOrderMonth(@FieldMap Map<String, Object> params);
  }

  private double unit_price;
  private double deposit_price;
  private double other_pirce;
  private OrderPayInfo payInfo;
  private int singlepay;
  private double tip_price;
  /**
   * Read from the "type" extra. Null or empty lets the categoryid rules decide, "服务中" selects the
   * in-service path, and any other value selects the change path.
   */
  private String change_type;
  private String change_aunt_price;
  /**
   * Only its presence matters: a non-null value shows the coupon row in initViews.
   */
  private String coupon;
  private String tempid;

  /**
   * Loader for id 100. It sends categoryid and serprice along with the order and reads an
   * order-detail reply. balance fills price_tv (an empty balance hides that row), estimate_price
   * fills both the package row and the order-total row, and lastmoney becomes the amount.
   */
  private void payHighdegree(final String order, final String id, final String priceM){

    PayHighdegree payHighdegree = CommonUtils.buildRetrofit("https://www.payservice.example/api/",mBaseActivity).create(PayHighdegree.class);
    PayOrderParams payOrderParams = new PayOrderParams();
    payOrderParams.setUserid(""+MyApplication.mUserInfo.getUserid());
    payOrderParams.setOrderid(order);
    payOrderParams.setCategoryid(id);
    payOrderParams.setSerprice(priceM);
    payOrderParams.initAccesskey();
    dialog.show();
    Call<BaseResult> call = payHighdegree.payHighdegree(CommonUtils.getPostMap(payOrderParams));
    call.enqueue(new Callback<BaseResult>(){
      @Override
      public void onResponse(Call<BaseResult> call,Response<BaseResult> response){
        dialog.dismiss();
        scrollView.setVisibility(View.VISIBLE);
        ResultHandler.Handle(mBaseActivity,response.body(),new ResultHandler.OnHandleListener<BaseResult>(){
          @Override
          public void onSuccess(BaseResult result){
            Gson gson = new Gson();
            OrderDetailResult orderDetailResult = gson.fromJson(result.getResult(),OrderDetailResult.class);
            ((View) tv_service_people_t.getParent()).setVisibility(View.GONE);
            ((View) tv_deposit_price_t.getParent()).setVisibility(View.GONE);
            ((View) tv_tip_price_t.getParent()).setVisibility(View.GONE);
            ((View) tv_other_pirce_t.getParent()).setVisibility(View.GONE);

            if (CommonUtils.isEmpty(orderDetailResult.getOrderInfo().getBalance())) {
               service_pay_rl.setVisibility(View.GONE);
            }else {
                price_tv.setText(orderDetailResult.getOrderInfo().getBalance());
            }
            tv_service_time_t.setText("套餐");
            tv_service_money_t.setText("订单总价");
            tv_service_time.setVisibility(View.VISIBLE);
            if (CommonUtils.isEmpty(orderDetailResult.getOrderInfo().getEstimate_price())) {
                tv_service_time.setText("");
                tv_service_money.setText("");
            } else {
                tv_service_time.setText(orderDetailResult.getOrderInfo().getEstimate_price());
                tv_service_money.setText(orderDetailResult.getOrderInfo().getEstimate_price());
            }

            if (!CommonUtils.isEmpty("" + orderDetailResult.getOrderInfo().getLastmoney())) {

                // For example, lastmoney 88.456 rounds half-up to 88.46. tv_price shows "¥ 88.46",
                // while price, price_all and PriceAfterSettlement get 88.46 as a float widened to
                // double.
                BigDecimal b = new BigDecimal("" + orderDetailResult.getOrderInfo().getLastmoney());
                float f1 = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();//款项的支付格式保留两位小数点
                f1 = f1 < 0 ? 0 : f1;
                tv_price.setText("¥ " + f1);
                price = f1;
                price_all = PriceAfterSettlement = price;
            }
          }

          @Override
          public void onError(String code, String message){
          }

          @Override
          public void onNetError(){
            Toast.makeText(context,"     网络连接失败，请稍后再试     ",Toast.LENGTH_SHORT).show();
          }
        });
      }

      @Override
      public void onFailure(Call<BaseResult> call,Throwable t){
        dialog.dismiss();
        Toast.makeText(mBaseActivity,"网络连接失败，请稍后再试",Toast.LENGTH_SHORT).show();
      }
    });
  }

  private interface PayHighdegree
  {
    @FormUrlEncoded
    @POST("order/payHighdegree")
    Call<BaseResult> payHighdegree(@FieldMap Map<String, Object> params);
  }

  private interface Order
  {
    @FormUrlEncoded
    @POST("order/order")
    Call<BaseResult> order(@FieldMap Map<String, Object> params);
  }
  private LoadingDialog loadingDialog;

  /**
   * Sends a new-order request built from tempid, with orderid as user_orderid, the method code and
   * up_type. A zero price forces pay_type "0" whatever method was chosen. The reply dispatch
   * handles "1" (Alipay) and "2" (WeChat). Every other code, "8" included, falls into the branch
   * that shows the result dialog for new_orderid and toasts the server message.
   */
  private void order(final String type, String orderid, final String uptype){
    Order orderService = CommonUtils.buildRetrofit("https://www.payservice.example/api/", mBaseActivity).create(Order.class);
    OrderParams orderParams = new OrderParams();
    orderParams.setUserid(MyApplication.getInstance().mUserInfo.getUserid() + "");
    orderParams.setTempid(tempid);
    if (price == 0) {
      orderParams.setPay_type("0");
    }else
      orderParams.setPay_type(type);
    orderParams.setUser_orderid(orderid);


    orderParams.setUp_type(uptype);
    orderParams.initAccesskey();
    loadingDialog.setCanceledOnTouchOutside(false);
    loadingDialog.show();
    Call<BaseResult> call = orderService.order(CommonUtils.getPostMap(orderParams));
    call.enqueue(new Callback<BaseResult>()
    {
      @Override
      public void onResponse(Call<BaseResult> call, Response<BaseResult> response)
      {
        loadingDialog.dismiss();
        ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>()
        {
          @Override
          public void onSuccess(BaseResult result)
          {
            if(result.getResult()!=null)
            {
              Gson gson = new Gson();
              GetPayResult getPayResult = gson.fromJson(result.getResult(), GetPayResult.class);
              new_orderid = getPayResult.getOrderid();
              if (type.equals("1"))
              {
                if (!TextUtils.isEmpty(getPayResult.getThirdNumID())) {
                  thirdNumID = getPayResult.getThirdNumID();
                }
                aliPay(getPayResult.getPay());
              }
              else if (type.equals("2"))
              {
                wxPay(getPayResult.getPay());
              }
              else
              {

                PayResultDialog payResultDialog = new PayResultDialog(PayCostActivity.this, ""+new_orderid);
                payResultDialog.setCanceledOnTouchOutside(false);
                // Any exception from show() is caught and dropped, so the toast after it still
                // runs.
                try
                {
                  payResultDialog.show();
                }
                catch (Exception e)
                {

                }
                MyToast.makeText(mBaseActivity,result.getMessage(),Toast.LENGTH_SHORT).show();
              }

            }


          }

          @Override
          public void onError(String code, String message)
          {
            // Error code "2" opens a MessageDialog, but only for id "100". Other errors pass
            // silently.
            if (code.equals("2"))
            {
              if (categoryid.equals("100"))
              {
                messageDialog = new MessageDialog(PayCostActivity.this,"提示");
                messageDialog.show();
              }
            }
          }

          @Override
          public void onNetError()
          {

            Toast.makeText(context,"     网络连接失败，请稍后再试     ",Toast.LENGTH_SHORT).show();
          }

        });
      }

      @Override
      public void onFailure(Call<BaseResult> call, Throwable t)
      {
        loadingDialog.dismiss();
      }
    });
  }

  private interface PayMonthService
  {
    @FormUrlEncoded
    @POST("order/payMonth")
    Call<BaseResult> payMonth(@FieldMap Map<String, Object> params);
  }
  /**
   * Starts at 1 and is set to 0 by payOrderMonth once it computes an order_type 0 amount.
   * getCanUseCoupon sends it as month only when it is non-zero, and the coupon list receives it as
   * the payMonth extra.
   */
  private int payMonth =1;

  /**
   * Pays a monthly or package order with the month string the callers pass ("0" or "1"). Unlike
   * pay(), it attaches couponid and dataid whenever they are non-empty, without comparing
   * price_all to PriceAfterSettlement, and it shows no loading spinner. The reply dispatches on
   * the method code: Alipay, WeChat, the web page for "8", and otherwise the result dialog plus an
   * order-list refresh.
   */
  private void payMonth(final String type, String orderid, String month){
    PayMonthService payMonthService = CommonUtils.buildRetrofit("https://www.payservice.example/api/", context).create(PayMonthService.class);
    PayParams payParams = new PayParams();
    payParams.setUserid(MyApplication.mUserInfo.getUserid() + "");
    payParams.setOrderid(orderid);
    payParams.setPay_type(type);
    if (!CommonUtils.isEmpty(couponid)){
      payParams.setCouponid(couponid);
    }
    if (!TextUtils.isEmpty(dataid)){
      payParams.setCouponUserid(dataid);
    }
    payParams.setMonth(month + "");
    payParams.initAccesskey();
    Call<BaseResult> call = payMonthService.payMonth(CommonUtils.getPostMap(payParams));
    call.enqueue(new Callback<BaseResult>()
    {
      @Override
      public void onResponse(Call<BaseResult> call, Response<BaseResult> response)
      {
        ResultHandler.Handle(context, response.body(), new ResultHandler.OnHandleListener<BaseResult>()
        {
          @Override
          public void onSuccess(BaseResult result)
          {
            Gson gson = new Gson();
            GetPayResult getPayResult = gson.fromJson(result.getResult(), GetPayResult.class);
            if (type.equals("1"))
            {
              if (!TextUtils.isEmpty(getPayResult.getThirdNumID())) {
                thirdNumID = getPayResult.getThirdNumID();
              }
              aliPay(getPayResult.getPay());
            }
            else if (type.equals("2"))
            {
              wxPay(getPayResult.getPay());
            }else if (type.equals("8"))
            {
                ccbPay(getPayResult);
            }
            else
            {

              PayResultDialog payResultDialog = new PayResultDialog(context, orderid);
              payResultDialog.setCanceledOnTouchOutside(false);
              payResultDialog.show();
              CommonUtils.refreshOrderList();
            }
          }

          @Override
          public void onError(String code, String message)
          {

          }

          @Override
          public void onNetError()
          {

            Toast.makeText(context,"     网络连接失败，请稍后再试     ",Toast.LENGTH_SHORT).show();
          }

        });
      }

      @Override
      public void onFailure(Call<BaseResult> call, Throwable t)
      {
        MyToast.makeText(context,"网络连接失败，请稍后再试",Toast.LENGTH_SHORT).show();
      }
    });
  }

  private interface PayService
  {
    @FormUrlEncoded
    @POST("order/pay")
    Call<BaseResult> pay(@FieldMap Map<String, Object> params);
  }

  /**
   * General pay call for orderid. It shows loadingDialog, and each callback path dismisses it. For
   * codes other than "1", "2" and "8", the reply only refreshes the order list. The callers that
   * send "3" open the result dialog themselves right after calling getpay, before this reply
   * arrives.
   */
  private void pay(final String type, String orderid){
    loadingDialog.show();
    PayService pay = CommonUtils.buildRetrofit("https://www.payservice.example/api/", context).create(PayService.class);
    PayParams payParams = new PayParams();
    payParams.setUserid(MyApplication.mUserInfo.getUserid() + "");
    payParams.setOrderid(orderid);
    payParams.setPay_type(type);
    // Both values are boxed Doubles. The amount loader gives them the same value, and only a coupon
    // result in onActivityResult lowers price_all.
    if(price_all<PriceAfterSettlement){
      // For example, with PriceAfterSettlement 200.0 and a coupon that leaves price_all at 160.0,
      // the coupon ids are sent. With no coupon, or after getCanUseCoupon resets price_all to
      // 200.0, the test 200.0 < 200.0 is false and the ids are left out even if couponid is set.
      if (!CommonUtils.isEmpty(couponid)){
        payParams.setCouponid(couponid);
      }
      if (!TextUtils.isEmpty(dataid)){
        payParams.setCouponUserid(dataid);
      }
    }

    payParams.initAccesskey();
    Call<BaseResult> call = pay.pay(CommonUtils.getPostMap(payParams));
    call.enqueue(new Callback<BaseResult>()
    {
      @Override
      public void onResponse(Call<BaseResult> call, Response<BaseResult> response)
      {
        ResultHandler.Handle(context, response.body(), new ResultHandler.OnHandleListener<BaseResult>()
        {
          @Override
          public void onSuccess(BaseResult result)
          {
            if (loadingDialog != null)
              loadingDialog.dismiss();
            Gson gson = new Gson();
            GetPayResult getPayResult = gson.fromJson(result.getResult(), GetPayResult.class);
            if (type.equals("1"))
            {
              if (!TextUtils.isEmpty(getPayResult.getThirdNumID())) {
                thirdNumID = getPayResult.getThirdNumID();
              }
              aliPay(getPayResult.getPay());
            }
            else if (type.equals("2"))
            {
              wxPay(getPayResult.getPay());
            }else if (type.equals("8"))
            {
              ccbPay(getPayResult);
            }
            else
            {

              CommonUtils.refreshOrderList();

            }

          }

          @Override
          public void onError(String code, String message)
          {
            if (loadingDialog != null)
              loadingDialog.dismiss();
          }

          @Override
          public void onNetError()
          {

            Toast.makeText(context,"     网络连接失败，请稍后再试     ",Toast.LENGTH_SHORT).show();
            if (loadingDialog != null)
              loadingDialog.dismiss();
          }

        });
      }

      @Override
      public void onFailure(Call<BaseResult> call, Throwable t)
      {
        if (loadingDialog != null)
          loadingDialog.dismiss();
      }
    });
  }


  /**
   * Verifies the payment password typed into passwordDialog, then pays by balance. okText was
   * disabled by the OK listener and is re-enabled when a reply or a transport failure arrives. A
   * code of "1" dismisses the dialog, sends getpay("3") and opens the result dialog. A server
   * error clears the password field so it can be typed again.
   */
  private void doCheckPayPassword(final TextView okText)
  {
    CheckPayPassword checkPayPassword = CommonUtils.buildRetrofit("https://www.payservice.example/api/", context).create(CheckPayPassword.class);
    CheckPayPasswordParam checkPayPasswordParam = new CheckPayPasswordParam();
    // userid is set only for a positive id; otherwise the request goes out without it.
    if (MyApplication.mUserInfo.getUserid() > 0)
      checkPayPasswordParam.setUserid(MyApplication.mUserInfo.getUserid() + "");
    String paypassword = passwordDialog.getPassword();
    if (!CommonUtils.isEmpty(paypassword))
    {
      checkPayPasswordParam.setPaypassword(paypassword);
      checkPayPasswordParam.initAccesskey();
      Call<BaseResult> call = checkPayPassword.CheckPayPassword(CommonUtils.getPostMap(checkPayPasswordParam));
      call.enqueue(new Callback<BaseResult>()
      {
        @Override
        public void onResponse(Call<BaseResult> call, Response<BaseResult> response)
        {
          okText.setEnabled(true);
          ResultHandler.Handle(context, response.body(), false, new ResultHandler.OnHandleListener<BaseResult>()
          {
            @Override
            public void onSuccess(BaseResult result)
            {
              if (result.getCode().equals("1"))
              {
                passwordDialog.dismiss();
                getpay("3");
                PayResultDialog payResultDialog = new PayResultDialog(context,orderid);
                payResultDialog.setCanceledOnTouchOutside(false);
                payResultDialog.show();
              }
              else
              {
                MyToast.makeText(context,result.getMessage(),Toast.LENGTH_SHORT).show();
              }
            }

            @Override
            public void onError(String code, String message)
            {
              MyToast.makeText(context,message,Toast.LENGTH_SHORT).show();
              passwordDialog.getmPassword().setText("");
            }

            @Override
            public void onNetError()
            {
              MyToast.makeText(context,"网络连接失败，请稍后再试",Toast.LENGTH_SHORT).show();
            }

          });
        }

        @Override
        public void onFailure(Call<BaseResult> call, Throwable t)
        {
          okText.setEnabled(true);
          MyToast.makeText(context,"网络连接失败，请稍后再试",Toast.LENGTH_SHORT).show();
        }
      });
    }
    else
    {
      MyToast.makeText(context,"请输入支付密码",Toast.LENGTH_SHORT).show();
    }
  }
  /**
   * With paypswstate 0, no password dialog is shown, and ChangePhoneActivity opens with type "5"
   * instead. Otherwise the dialog opens with its OK text hidden, and the keyboard is raised 100 ms
   * later.
   */
  private void chcekPayPws()
  {
    passwordDialog = new PasswordDialog(PayCostActivity.this.context);
    if(MyApplication.getInstance().mUserInfo.getPaypswstate()==0)
    {
      passwordDialog.dismiss();
      context.startActivity(new Intent(context,ChangePhoneActivity.class).putExtra("type","5"));
    }else
    {

      passwordDialog.show();
      passwordDialog.getmOkText().setVisibility(View.INVISIBLE);
      // mHandler serves only as a delayed runner here. A posted Runnable does not reach
      // handleMessage, so the SDK_PAY_FLAG handling is unaffected.
      mHandler.postDelayed(new Runnable()
      {
        @Override
        public void run()
        {
          //执行体
          passwordDialog.showKeyboard();
        }
      }, 100);
      passwordDialog.setOnOkClickListener(new PasswordDialog.OnOkClickListener()
      {
        @Override
        public void onOkCLick(TextView okText)
        {
          okText.setEnabled(false);

          if (!CommonUtils.isEmpty(passwordDialog.getPassword()))
          {
            doCheckPayPassword(okText);
          }

        }
      });

      // Typing the sixth character submits without pressing OK, and shorter input does nothing.
      // The OK listener path submits any non-empty password.
      passwordDialog.getmPassword().setOnInputFinishListener(new NewEditText.OnInputFinishListener()
      {
        @Override
        public void onInputFinish(String text)
        {
          Log.d("mm",text);
          if (!TextUtils.isEmpty(text))
          {
            if (text.length() == 6)
            {
              if (!CommonUtils.isEmpty(text))
              {
                doCheckPayPassword(passwordDialog.getmOkText());

              }
            }
          }
        }
      });
    }

  }
  /**
   * Builds a WeChat PayReq from the server-signed fields in payInfo and hands it to the WeChat
   * app; this class does not handle the outcome. It also sets the WX flag to 1 and stores the
   * out-trade number, pay_type "2" and wx_type "1" in MyApplication.
   */
  private void wxPay(PayInfo payInfo)
  {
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
    iwxapi.registerApp(payInfo.getAppid());
    iwxapi.sendReq(request);
    MyApplication.setThirdNumid(payInfo.getOutTradeNo());

    MyApplication.setPay_type("2");
    MyApplication.setWx_type("1");
  }

  /**
   * Runs Alipay's PayTask on the server-built order string (payInfo's body) on a new thread,
   * because pay() blocks until the user finishes. The raw result string is posted back to mHandler
   * under SDK_PAY_FLAG. MyApplication receives thirdNumID and pay_type "1" right after the thread
   * starts, which is before the result arrives, so mHandler can query the order by them.
   */
  private void aliPay(PayInfo payInfo)
  {
    final String payInfo1 = payInfo.getBody();
    Runnable task = new Runnable()
    {
      @Override
      public void run()
      {
        // 构造PayTask 对象
        PayTask alipay = new PayTask((BaseActivity) PayCostActivity.this.context);
        // 调用支付接口，获取支付结果
        String result = alipay.pay(payInfo1, true);
        Message msg = new Message();
        msg.what = SDK_PAY_FLAG;
        msg.obj = result;
        mHandler.sendMessage(msg);
      }
    };

    // 必须异步调用
    Thread payThread = new Thread(task);
    payThread.start();

    MyApplication.setThirdNumid(thirdNumID);
    MyApplication.setPay_type("1");
    MyApplication.setWx_type("1");
  }

  /**
   * Message code for the Alipay result; aliPay is the only place that sends a message to mHandler.
   */
  private static final int SDK_PAY_FLAG = 1;


  /**
   * Created with the no-argument constructor while the activity is being built, so it is bound to
   * the main thread's looper. handleMessage therefore runs on the UI thread and can show toasts
   * and dialogs for the background Alipay thread.
   */
  @SuppressLint("HandlerLeak")
  private Handler mHandler = new Handler()
  {
    @SuppressWarnings("unused")
    @Override
    public void handleMessage(Message msg)
    {
      switch (msg.what)
      {
        case SDK_PAY_FLAG:
        {
          AliPayResult payResult = new AliPayResult((String) msg.obj);

          // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签

          String resultInfo = payResult.getResult();

          String resultStatus = payResult.getResultStatus();

          // 判断resultStatus 为9000则代表支付成功

          if (TextUtils.equals(resultStatus, "9000"))
          {
            // On "9000", the order is queried using the trade number, pay type and wx type that
            // aliPay stored in MyApplication. The result dialog is then shown for orderid, and the
            // order list is refreshed.
            CommonUtils.queryOrder(PayCostActivity.this,MyApplication.getThirdNumId(),MyApplication.getPay_type(),MyApplication.getWx_type());

            // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。

            Toast.makeText(context, "  支付成功  ", Toast.LENGTH_SHORT).show();
            PayResultDialog payResultDialog = new PayResultDialog(context, orderid);
            payResultDialog.setCanceledOnTouchOutside(false);
            payResultDialog.show();
            CommonUtils.refreshOrderList();

          }
          else
          {
            // 判断resultStatus 为非"9000"则代表可能支付失败

            // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
            if (TextUtils.equals(resultStatus, "8000"))
            {
              Toast.makeText(context, "  支付结果确认中  ", Toast.LENGTH_SHORT).show();

            }
            else
            {
              Toast.makeText(context, "  支付失败  ", Toast.LENGTH_SHORT).show();
              // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误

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
  protected void onDestroy()
  {
    super.onDestroy();
    // Pairs with the register call in findViews.
    EventBus.getDefault().unregister(this);
  }

  private interface CheckPayPassword
  {
    @FormUrlEncoded
    @POST("order/checkPayPassword")
    Call<BaseResult> CheckPayPassword(@FieldMap Map<String, Object> params);
  }
}
