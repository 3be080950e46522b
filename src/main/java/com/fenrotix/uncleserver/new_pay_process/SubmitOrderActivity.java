/*
 * Shows an order confirmation screen where the user can pick a coupon and a payment channel, then
 * places the order on the server and handles the payment and a coupon offer that follows it.
 * getIntentData fills orderInfo, address and the category beans, and initViews renders them and
 * asks the server for usable coupons. The coupon list screen returns its pick to onActivityResult,
 * which recomputes the amount to pay. The pay button either checks the balance password and orders
 * with code "3", or orders with the chosen channel and passes the returned payment data to the
 * Alipay SDK, the WeChat SDK or a web page. After payment, secondOrder fetches new-user coupons
 * and shows a dialog that ends in the order details or the invite poster screen, with pay_type,
 * couponid, dataid, the static orderid and values kept in MyApplication shared across these steps.
 */
package com.fenrotix.uncleserver.new_pay_process;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.fenrotix.uncleserver.Adapter.CouponDisplayAdapter;
import com.fenrotix.uncleserver.Common.Constants;
import com.fenrotix.uncleserver.EventModel.QueryPayMessageEvent;
import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.GlobalHandler;
import com.fenrotix.uncleserver.Utils.MyToast;
import com.fenrotix.uncleserver.Utils.NewEditText;
import com.fenrotix.uncleserver.Utils.ToastUtil;
import com.fenrotix.uncleserver.data.model.Address;
import com.fenrotix.uncleserver.data.model.BookOrderInfo;
import com.fenrotix.uncleserver.data.model.ChooseHouseBean;
import com.fenrotix.uncleserver.data.model.CouponValue;
import com.fenrotix.uncleserver.data.model.PayInfo;
import com.fenrotix.uncleserver.data.model.TransDataBean;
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
import com.fenrotix.uncleserver.view.Order.OrderDetialActivity;
import com.fenrotix.uncleserver.view.base.BaseActivity;
import com.fenrotix.uncleserver.view.base.MainActivity;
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
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class SubmitOrderActivity extends BaseActivity {
    /**
     * Coupons returned by the post-payment coupon request; null until that request first succeeds
     * with code "1". The network-error paths of secondOrder and confirmSharing reuse it to rebuild
     * the coupon dialog, and the accept buttons pass it on to InvitePosterActivity.
     */
    private List<NewOrderSecondCouponsItem> coupon;
    private RelativeLayout mWe_chat;
    private RelativeLayout mZhi;
    public RelativeLayout place_rl;
    private RelativeLayout yue;
    /**
     * Grant type and the coupon type below are filled in onActivityResult from the coupon list
     * screen; a type of 1 makes the discount a rate, and any other value makes it an amount taken
     * off.
     */
    private int granttype = 0;
    private int type = 0;
    private FrameLayout back;
    private RoundedImageView iv_order;
    private ImageView iv2, iv4, iv5, iv6, iv7;
    private String grantname;
    private TextView mPrice;
    private TextView pay_title_tv;
    /**
     * Order money as text, filled in getIntentData; onActivityResult parses it with BigDecimal as
     * the base for coupon maths, and initViews compares it with "0.0" to decide whether the
     * third-party channels show.
     */
    private String mPrices = "";
    private double lats;
    private double lots;
    private String city;
    private String hours,months,days,mins,go_days;
    private String addressid;
    private AMap aMap;
    private MapView mapView;
    String servertime;
    public TextView realplace, placetitle, setaddress;
    private GeocodeSearch geocoderSearch;
    private String serverid;
    /**
     * Amount left to pay after a coupon, starting at the order money; the pay button treats a
     * value at or below zero, together with isOne, as a free order.
     */
    private Double paid_in_amount;
    private Address address;
    private int year;
    private int month;
    private int day;
    private int hour;
    private int min;
    private String curYear;
    private String img_url;
    private boolean isFromOrder = false;
    /**
     * Payment channel code sent to order(): "1" leads to aliPay, "2" to wxPay and "8" to ccbPay,
     * while "0" first asks for the balance password and then orders with "3". Any other value
     * makes the pay button ask the user to pick a channel.
     */
    private String pay_type = "0";
    /**
     * The channel the user last tapped. pay_type can be forced to "0" for a free order, so after a
     * coupon change that still leaves something to pay, onActivityResult copies this value back
     * into pay_type.
     */
    private String pay_type_one = "0";
    private IWXAPI api;
    private IWXAPI iwxapi;
    private String category = "";
    private TextView pay_tv;
    private String title = "";
    private BookOrderInfo orderInfo;
    private String hkPackageid = "";
    /**
     * Set in onActivityResult when the coupon brings the price to zero; cleared when a price
     * remains or the coupon is removed.
     */
    Boolean isOne = false;
    private AMapLocationClientOption mLocationOption;
    private AMapLocationClient mlocationClient;

    /**
     * Third-party order number from the order response on the Alipay path, replaced only when the
     * response holds a non-empty one, and handed to MyApplication by aliPay for the later order
     * query.
     */
    private String thirdNumID = "";
    private Marker locationMarker;
    private Marker mLocationMarker;
    int prices;
    private LatLonPoint searchLatlonPoint;
    private LocationSource.OnLocationChangedListener mListener;
    private boolean isItemClickAction;
    private boolean isInputKeySearch;
    private ChooseHouseBean chooseHouseBean;
    private RelativeLayout ccbpay_lay;
    private Context context;
    private String categoryTitle;
    private String houseArea;
    private int fast_state;

    /**
     * The what code for the message that carries the Alipay result string from the payment thread
     * to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Created on the main thread with the default constructor, so handleMessage runs there and may
     * touch views and start activities; aliPay posts the result of the blocking PayTask call to
     * it.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // AliPayResult splits the raw result string into its status and result parts;
                    // only the status decides which branch runs below.
                    AliPayResult payResult = new AliPayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();

                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {

                        // These values were stored in MyApplication by aliPay: pay type "1", wx
                        // type "1" and the third-party number kept from the order response; they
                        // are passed on to the shared order query.
                        String orderCode = MyApplication.getWx_type();
                        String type = MyApplication.getPay_type();

                        // The query gets the third-party number, the pay type and the wx type read
                        // just above, in that order after the activity.
                        CommonUtils.queryOrder(SubmitOrderActivity.this, MyApplication.getThirdNumId(), type, orderCode);

                        MyToast.makeText(SubmitOrderActivity.this, "  支付成功  ", Toast.LENGTH_SHORT).show();
                        // After a confirmed payment the new-user coupon offer follows, and it ends
                        // in the order details or the invite poster screen.
                        secondOrder();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // Status "8000" only shows a toast and keeps this screen open, without
                        // refreshing the order list or navigating.
                        MyToast.makeText(SubmitOrderActivity.this, "  支付结果确认中  ", Toast.LENGTH_SHORT).show();
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        MyToast.makeText(SubmitOrderActivity.this, "  支付失败  ", Toast.LENGTH_SHORT).show();
                        // Any other status refreshes the order list, returns to MainActivity with
                        // the toOrder extra, and closes this screen.
                        CommonUtils.refreshOrderList();
                        startActivity(new Intent(SubmitOrderActivity.this, MainActivity.class).putExtra("toOrder", "toOrder"));
                        SubmitOrderActivity.this.finish();
                    }
                }
                break;

                default:
                    break;
            }
        }
    };
    /**
     * Order id from the latest successful order() response. It is static, so all instances of this
     * activity share it and it outlives them. The coupon dialogs, PayResultDialog and the
     * order-detail navigation all read it; before any order on this screen it holds 0 or a value
     * left from earlier.
     */
    private static int orderid;
    private Double preferential_amount;
    protected void hideView() {
    }
    private LoadingDialog loadingDialog;

    private TextView tv_coupon_type;
    private TextView tv_price;
    private TextView tv_pay_coupon;
    private TextView tv_zhifujine;
    private RelativeLayout rl_coupon;
    private TextView date_tv;
    private TextView tv_pay;
    private TextView tv_word_discount;
    private TextView tv_phone,tv_use_name;
    private TextView tv_category_title;
    private TextView tv_house_area;
    private TextView tv_desc;
    private TextView tv_server_total_price_content;
    private TextView tv_server_hour;
    private TextView msg_tv;
    private TransDataBean transDataBean;
    private TextView tv_server_content,tv_server_hosp;
    /**
     * Shows the visit time chosen on the previous screen: the house bean's door time for
     * categories 29 and 30, or the trans bean's server time for 31 when that is non-empty. Other
     * categories, or a missing bean, leave date_tv as laid out. It reads orderInfo, so it must run
     * after getIntentData.
     */
    private void refreshTime() {
        if((orderInfo.getCategoryid()==29||orderInfo.getCategoryid()==30)&&chooseHouseBean!=null){
            date_tv.setText(chooseHouseBean.getGo_door_time());
        }else if(orderInfo.getCategoryid()==31&&transDataBean!=null){
            if(!TextUtils.isEmpty(transDataBean.getServertime())){
                date_tv.setText(transDataBean.getServertime());
            }
        }
    }

    /**
     * Binds the views and then fills the time and address rows. refreshTime and requestData read
     * orderInfo, chooseHouseBean, transDataBean and address, which getIntentData fills, so they
     * depend on that hook having run first.
     */
    @SuppressWarnings("ResultOfMethodCallIgnored")
    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        setContentView(R.layout.submit_order_info);
        context = this;
        // EventBus throws when the same subscriber registers twice, hence the check; onDestroy
        // removes the registration so that queryPayResult stops receiving events.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        place_rl= (RelativeLayout) findViewById(R.id.place_rl);
        // mPrice and pay_tv both point at the same pay_tv view; dealWithWash writes through
        // mPrice.
        mPrice = (TextView) findViewById(R.id.pay_tv);
        pay_title_tv = (TextView) findViewById(R.id.pay_title_tv);
        msg_tv = (TextView) findViewById(R.id.msg_tv);
        mZhi = (RelativeLayout) findViewById(R.id.zhifubao);
        mWe_chat = (RelativeLayout) findViewById(R.id.wexin);
        ccbpay_lay = (RelativeLayout) findViewById(R.id.ccbpay_lay);
        yue = (RelativeLayout) findViewById(R.id.yue);
        back = (FrameLayout) findViewById(R.id.back);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_zhifujine = (TextView) findViewById(R.id.tv_zhifujine);
        tv_pay = (TextView) findViewById(R.id.tv_pay);
        rl_coupon = (RelativeLayout) findViewById(R.id.rl_coupon);
        tv_pay_coupon = (TextView) findViewById(R.id.tv_pay_coupon);
        tv_coupon_type = (TextView) findViewById(R.id.tv_coupon_type);
        date_tv = (TextView) findViewById(R.id.date_tv);
        pay_tv = (TextView) findViewById(R.id.pay_tv);
        iv5 = (ImageView) findViewById(R.id.iv5);
        iv4 = (ImageView) findViewById(R.id.iv4);
        iv2 = (ImageView) findViewById(R.id.iv2);
        iv6 = (ImageView) findViewById(R.id.iv6);
        iv7 = (ImageView) findViewById(R.id.iv7);
        city = Constants.city;
        placetitle = (TextView) findViewById(R.id.placetitle_tv);
        realplace = (TextView) findViewById(R.id.realplace_tv);
        setaddress = (TextView) findViewById(R.id.setaddress_tv);
        tv_category_title=(TextView) findViewById(R.id.tv_server_type_content);
        tv_house_area=findViewById(R.id.tv_server_house_are_content);
        tv_server_hour=findViewById(R.id.tv_server_duration_content);
        iv_order=findViewById(R.id.iv_order_img);
        tv_desc=findViewById(R.id.tv_des);
        tv_phone=findViewById(R.id.tv_phone);
        tv_use_name=findViewById(R.id.tv_user_name);
        tv_word_discount=findViewById(R.id.tv_word_discount);
        tv_server_total_price_content=findViewById(R.id.tv_server_total_price_content);
        tv_server_content=findViewById(R.id.tv_server_server_content);
        tv_server_hosp=findViewById(R.id.tv_server_server_hosp);
        refreshTime();
        requestData();
    }

    /**
     * Shows the order tip with each semicolon turned into a line break, e.g. "a;b;c" becomes three
     * lines. A null order or an empty tip leaves tv_desc unchanged.
     */
    private void dealText(BookOrderInfo orderInfo) {
        if(orderInfo!=null&&!TextUtils.isEmpty(orderInfo.getTip())){
            String tip=orderInfo.getTip();
            String tipResult=tip;
            if(tip.contains(";")){
                tipResult=tip.replace(";","\n");
            }
            tv_desc.setText(tipResult);
        }
    }
    /**
     * Hides the set-address prompt and fills the address rows from the address extra.
     */
    private void requestData() {
        setaddress.setVisibility(View.GONE);
        initAddress(address);
    }

    /**
     * Makes the detail, place, contact and phone rows visible and fills them. The contact line is
     * the receiver name followed by the sex value in parentheses, e.g. name A and sex B give
     * "A(B)".
     */
    private void initAddress(Address address) {
        realplace.setVisibility(View.VISIBLE);
        placetitle.setVisibility(View.VISIBLE);
        tv_use_name.setVisibility(View.VISIBLE);
        tv_phone.setVisibility(View.VISIBLE);
        setaddress.setVisibility(View.GONE);
        realplace.setText(address.getAddressdetail());
        placetitle.setText(address.getAddressname());
        tv_use_name.setText(address.getRname()+"("+address.getSex()+")");
        tv_phone.setText(address.getPhone());
    }

    /**
     * Reads the extras this screen needs. orderInfo must be present, because its money is read at
     * once: mPrices keeps it as text for display and BigDecimal maths, and paid_in_amount keeps it
     * as a number. hkPackageid, chooseHouseBean, address and transData are read as given and may
     * be null.
     */
    @Override
    protected void getIntentData() {
        super.getIntentData();
        Intent intent = getIntent();
        serverid = getIntent().getStringExtra("serverid");
        orderInfo= (BookOrderInfo) getIntent().getSerializableExtra("orderInfo");
        mPrices = orderInfo.getMoney() + "";
        paid_in_amount = (double) orderInfo.getMoney();
        hkPackageid = getIntent().getStringExtra("hkPackageid");
        chooseHouseBean=(ChooseHouseBean)getIntent().getSerializableExtra("chooseHouseBean");
        address=(Address)getIntent().getSerializableExtra("address");
        transDataBean=(TransDataBean)getIntent().getSerializableExtra("transData");
    }
    /**
     * Fills the order card according to serverid. For "29" and "30" it uses chooseHouseBean
     * (image, title, area) and the expected hours from orderInfo. For "31" it uses transDataBean
     * (image, hospital, chosen content) and the service name from orderInfo. Other ids leave the
     * card as laid out, and each optional row is hidden through its parent when its value is
     * empty.
     */
    private void dealOrderInfo(){
        if("29".equals(serverid)||"30".equals(serverid)){
            Glide.with(context).load(chooseHouseBean.getImgUrl()).asBitmap().centerCrop().into(iv_order);
            tv_server_total_price_content.setText(orderInfo.getDepositPrice()+"元");
            if(!TextUtils.isEmpty(chooseHouseBean.getImg_title())){
                tv_category_title.setText(chooseHouseBean.getImg_title());
            }
            // The row's parent is cast to LinearLayout, so this relies on the layout wrapping each
            // value row in one; the same holds for the other parent casts below.
            if(!TextUtils.isEmpty(chooseHouseBean.getChooseHouseArea())){
                ((LinearLayout)tv_house_area.getParent()).setVisibility(View.VISIBLE);
                tv_house_area.setText(chooseHouseBean.getChooseHouseArea());
            }else{
                ((LinearLayout)tv_house_area.getParent()).setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(orderInfo.getExpect_time())){
                tv_server_hour.setText(orderInfo.getExpect_time()+"小时");
            }

        }else if("31".equals(serverid)){
            ((LinearLayout)tv_server_hour.getParent()).setVisibility(View.GONE);
            tv_server_total_price_content.setText(orderInfo.getDepositPrice()+"元");
            // Category 31 always hides the duration row just above. Without a trans bean only the
            // deposit price is set, and the image, hospital and content rows stay as laid out.
            if(transDataBean!=null){
                Glide.with(context).load(transDataBean.getImg_url()).asBitmap().centerCrop().into(iv_order);
                String hospName=transDataBean.getHospName();
                if(!TextUtils.isEmpty(hospName)){
                    ((LinearLayout)tv_server_hosp.getParent()).setVisibility(View.VISIBLE);
                    tv_server_hosp.setText(hospName);
                }else{
                    ((LinearLayout)tv_server_hosp.getParent()).setVisibility(View.GONE);
                }
                if(!TextUtils.isEmpty(orderInfo.getServername())){
                    tv_category_title.setText(orderInfo.getServername());
                }

                if(!TextUtils.isEmpty(transDataBean.getChoose_content())){
                    ((LinearLayout)tv_server_content.getParent()).setVisibility(View.VISIBLE);
                    tv_server_content.setText(transDataBean.getChoose_content());
                }else{
                    ((LinearLayout)tv_server_content.getParent()).setVisibility(View.GONE);
                }
            }
        }
    }
    /**
     * Renders the order once the intent data is in: tip, order card, coupon row visibility, price,
     * category texts and channel visibility, followed by the usable-coupon request and the
     * page-data call. onActivityResult calls it again when a coupon is removed, which repeats
     * every step, including the coupon request and the creation of a new LoadingDialog.
     */
    @Override
    protected void initViews() {
        super.initViews();
        dealText(orderInfo);
        dealOrderInfo();
        // Categories 22, 14, 18 and 31 hide the coupon row, so no coupon can be chosen for them.
        if (orderInfo.getCategoryid() == 22) {
            rl_coupon.setVisibility(View.GONE);
        }

        if (orderInfo.getCategoryid() == 14||orderInfo.getCategoryid() == 18||orderInfo.getCategoryid() == 31) {
            rl_coupon.setVisibility(View.GONE);

        }
        loadingDialog=new LoadingDialog(this);



        // mPrices is built by appending the money to an empty string, so it is non-empty here and
        // the price label starts at the full amount.
        if (!mPrices.equals("")) {
            tv_price.setText(mPrices);
            isOne = false;
        }
        // Category texts are applied one after another. Categories 100, 26, 22 and 25 each change
        // the price title; 100, 26, 22, 14 and 18 replace the note, while 25 hides the note and
        // relabels the amount line.
        int categoryid = orderInfo.getCategoryid();
        if (categoryid == 100) {
            pay_title_tv.setText("套餐总价：");
            msg_tv.setText("注：套餐价格相对比较优惠，如需指定服务人员可提前联系客服人员。");
        }
        if(categoryid==26){
            pay_title_tv.setText("套餐价格：");
            msg_tv.setText("注：套餐价格相对比较优惠，如需指定服务人员可提前联系客服人员。");
        }
        if (categoryid == 22) {
            pay_title_tv.setText("抢购价：");
            msg_tv.setText("注：抢购类服务名额有限，单人仅限一次，请尽快下单支付");
        }
        if(orderInfo.getCategoryid() == 14 || orderInfo.getCategoryid() == 18){
            msg_tv.setText("注：下单需支付定金，如在服务开始前退单，则可全额退款，如在面试过程中退单，第一次面试后退单，全额退款，从第二次开始，每进行一次面试，退单时，多扣除20%定金。");
        }
        if(categoryid == 25){
            msg_tv.setVisibility(View.GONE);

            pay_title_tv.setText("套餐价格：");
            tv_zhifujine.setText("待支付套餐费");
        }

        // Only the exact text "0.0" counts as free here; both third-party channels are then hidden
        // and the balance row stays. showView brings them back after a coupon change that leaves
        // something to pay.
        if (mPrices.equals("0.0")){
            mZhi.setVisibility(View.GONE);
            mWe_chat.setVisibility(View.GONE);
        }else {
            mZhi.setVisibility(View.VISIBLE);
            mWe_chat.setVisibility(View.VISIBLE);
        }

        // Asks for usable coupons with the category and template id; the reply only updates the
        // coupon amount label.
        getCanUseCoupon(orderInfo.getCategoryid()+"",orderInfo.getTempid()+"");

        dealWithWash(orderInfo);

        // Reports the page view for this category through CommonUtils; the pay button reports its
        // click the same way.
        CommonUtils.PageDataFillTwo(this, orderInfo.getCategoryid()+"");
    }

    /**
     * For category 1 only, parses third_json as a list of WashThirdResult, skipping empty text and
     * "[]". When the first entry has a name, the pay label shows the deposit price after a yuan
     * sign.
     */
    void dealWithWash(BookOrderInfo orderInfo){
        String thirdMessage = orderInfo.getThird_json();
        Gson gson = new Gson();
        if(!TextUtils.isEmpty(thirdMessage)&&!thirdMessage.equals("[]")&&orderInfo.getCategoryid() == 1){
            List<WashThirdResult> washThirdResults=gson.fromJson(thirdMessage, new TypeToken<List<WashThirdResult>>(){}.getType());
            if(washThirdResults.size()>0){
                String machineName=washThirdResults.get(0).getFname();
                if (!TextUtils.isEmpty(machineName)) {
                    mPrice.setText("\u00a5 " + orderInfo.getDepositPrice());
                }
                orderInfo.getAdditionalPrice();
            }
        }
    }

    /**
     * Wires up the back button, the coupon row, the pay button and the four channel rows. Each
     * channel row marks its own icon with icon_c and the other three with icon_ccc, then writes
     * its code into both pay_type and pay_type_one.
     */
    @Override
    protected void addListeners() {
        super.addListeners();
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        rl_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens the coupon list with the current selection (couponid, dataid), orderid,
                // package id, price and template id. The pick comes back in onActivityResult under
                // request code 2.
                Intent intent = new Intent(SubmitOrderActivity.this, SpecialCouponListActivity.class);
                intent.putExtra("auntid", "auntid");
                intent.putExtra("categoryid", orderInfo.getCategoryid() + "");
                intent.putExtra("couponid", couponid);
                intent.putExtra("dataid", dataid);
                intent.putExtra("orderid", orderid);
                intent.putExtra("hkPackageid", hkPackageid);
                intent.putExtra("mPrices", mPrices);
                intent.putExtra("tempid", orderInfo.getTempid()+"");
                startActivityForResult(intent, 2);
            }
        });

        tv_pay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                CommonUtils.clickDataFillTwo(SubmitOrderActivity.this, orderInfo.getCategoryid()+"");
                // When a coupon has made the order free, the balance path is forced whatever
                // channel was tapped, so the password check runs instead of a third-party SDK.
                if (isOne && paid_in_amount <= 0) {
                    pay_type = "0";
                }

                // Dispatches on pay_type: "0" goes through the password dialog and then
                // order("3"), while "1", "2" and "8" go straight to order() with that code.
                if (pay_type.equals("0")) {
                    chcekPayPws();
                } else if (pay_type.equals("1")) {
                    order("1");
                } else if (pay_type.equals("2")) {
                    order("2");
                } else if (pay_type.equals("8")) {
                    order("8");
                } else {
                    MyToast.makeText(SubmitOrderActivity.this, "请先选择支付方式", Toast.LENGTH_SHORT).show();
                }

            }
        });
        mZhi.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                iv2.setImageResource(R.mipmap.icon_c);
                iv4.setImageResource(R.mipmap.icon_ccc);
                iv5.setImageResource(R.mipmap.icon_ccc);
                iv7.setImageResource(R.mipmap.icon_ccc);
                pay_type = "1";
                pay_type_one = "1";

            }
        });
        ccbpay_lay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                iv7.setImageResource(R.mipmap.icon_c);
                iv4.setImageResource(R.mipmap.icon_ccc);
                iv2.setImageResource(R.mipmap.icon_ccc);
                iv5.setImageResource(R.mipmap.icon_ccc);
                pay_type = "8";
                pay_type_one = "8";

            }
        });
        mWe_chat.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                iv4.setImageResource(R.mipmap.icon_c);
                iv2.setImageResource(R.mipmap.icon_ccc);
                iv5.setImageResource(R.mipmap.icon_ccc);
                iv7.setImageResource(R.mipmap.icon_ccc);
                pay_type = "2";
                pay_type_one = "2";
            }
        });
        yue.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                iv5.setImageResource(R.mipmap.icon_c);
                iv2.setImageResource(R.mipmap.icon_ccc);
                iv4.setImageResource(R.mipmap.icon_ccc);
                iv7.setImageResource(R.mipmap.icon_ccc);
                pay_type = "0";
                pay_type_one = "0";
            }
        });


    }

    private PasswordDialog passwordDialog;

    /**
     * Balance payment. If the user's paypswstate is 0, it opens ChangePhoneActivity with type "5"
     * instead of asking for a password. Otherwise it shows the password dialog, and either a tap
     * on the OK text or entry of the sixth character starts doCheckPayPassword.
     */
    private void chcekPayPws() {
        passwordDialog = new PasswordDialog(context);
        MyApplication.getInstance();
        if (MyApplication.mUserInfo.getPaypswstate()==0){
            passwordDialog.dismiss();
            context.startActivity(new Intent(context, ChangePhoneActivity.class).putExtra("type", "5"));
        } else {
            passwordDialog.show();
            passwordDialog.getmOkText().setVisibility(View.INVISIBLE);
            // The keyboard is requested 100 ms after show(), on the Timer thread, and the timer
            // cancels itself after this single run.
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
                    // The OK view is disabled to block repeated checks; doCheckPayPassword enables
                    // it again when the request returns or fails.
                    tv.setEnabled(false);
                    if (!CommonUtils.isEmpty(passwordDialog.getPassword())) {
                        doCheckPayPassword(tv);
                    }
                }
            });
            // Entry of exactly six characters submits the password without waiting for the OK tap.
            passwordDialog.getmPassword().setOnInputFinishListener(new NewEditText.OnInputFinishListener() {
                @Override
                public void onInputFinish(String str) {
                    if (!TextUtils.isEmpty(str)) {
                        if (str.length() == 6) {
                            if (!CommonUtils.isEmpty(str)) {
                                doCheckPayPassword(passwordDialog.getmOkText());
                            }
                        }
                    }
                }
            });
        }


    }

    /**
     * Retrofit endpoint that returns the new-user coupons for a user and city after payment.
     */
    private interface SecondOrder{
        @FormUrlEncoded
        @POST("user/newUsercoupon")
        Call<BaseResult> secondOrder(@FieldMap Map<String, Object> params);
    }

    /**
     * Fetches the new-user coupons after a payment and shows them. Only code "1" with a non-null
     * result body holding at least one coupon leads to the dialog.
     */
    private void secondOrder(){
        SecondOrder getCanUseCouponService = CommonUtils.buildRetrofit("https://www.payhost.example/api/", mBaseActivity).create(SecondOrder.class);
        NewUserSecondOrder newUserSecondOrder=new NewUserSecondOrder();
        // The city is the area name up to the first opening parenthesis, e.g. "Abc(def)" gives
        // "Abc"; a name without one is sent whole.
        String city=MyApplication.mUserInfo.getAreaName().split("\\(")[0];
        newUserSecondOrder.setUserid(String.valueOf(MyApplication.mUserInfo.getUserid()));
        newUserSecondOrder.setCity(city);
        Log.i("用户信息",newUserSecondOrder.getUserid()+"\n"+newUserSecondOrder.getCity());
        // initAccesskey runs after the fields are set and before getPostMap builds the form, the
        // same order that every request in this class follows.
        newUserSecondOrder.initAccesskey();

        getCanUseCouponService.secondOrder(CommonUtils.getPostMap(newUserSecondOrder)).enqueue(new retrofit2.Callback<BaseResult>() {

            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                // ResultHandler picks which listener method runs from the response body; the
                // callbacks below decide where the user goes next.
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {

                    @Override
                    public void onSuccess(BaseResult result) {
                        // A null result, or a code other than "1", leaves the user on this screen
                        // with nothing further shown.
                        if (null != result.getResult()) {
                            if("1".equals(result.getCode())){

                                Gson gson = new Gson();
                                // The result is JSON text parsed into NewOrderSecondCouponsEntity;
                                // its coupon list replaces the stored one and decides between the
                                // dialog and the order details.
                                NewOrderSecondCouponsEntity newUserOrderSecondCoupons = gson.fromJson(result.getResult(), NewOrderSecondCouponsEntity.class);
                                coupon = newUserOrderSecondCoupons.getCoupon();
                                Log.i("有几张优惠券", "" + coupon.size());

                                // An empty list opens the paid order's details, as when there is
                                // no list at all.
                                if (coupon.isEmpty()) {
                                    startActivity(new Intent(context, OrderDetialActivity.class).putExtra("orderid", orderid + ""));
                                    SubmitOrderActivity.this.finish();
                                } else {
                                    NewPersonSecondOrder();
                                }

                            }

                        }

                    }
                    @Override
                    public void onNetError() {
                        Toast.makeText(context, "     网络连接失败，请稍后再试     ", Toast.LENGTH_SHORT).show();
                        // On a network error the dialog is built from the coupon list kept
                        // earlier; without one the paid order's details open.
                        if (coupon != null) {
                            NewPersonSecondOrder();
                        } else {
                            startActivity(new Intent(context, OrderDetialActivity.class).putExtra("orderid", orderid + ""));
                            SubmitOrderActivity.this.finish();
                        }
                    }
                    @Override
                    public void onError(String code, String msg) {
                        // Code "2" shows PayResultDialog for the stored orderid; other error codes
                        // do nothing here.
                        if ("2".equals(code)){
                            PayResultDialog dialog = new PayResultDialog(SubmitOrderActivity.this, orderid + "");
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.show();
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                // A failed call still opens the order details for the stored orderid and closes
                // this screen.
                Toast.makeText(context, "     网络连接失败，请稍后再试     ", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(context, OrderDetialActivity.class).putExtra("orderid", orderid + ""));
                SubmitOrderActivity.this.finish();
            }
        });
    }

    /**
     * Shows the coupon offer built from coupon, which must hold at least one item. Two or more use
     * the list layout with CouponDisplayAdapter, and one uses a single card filled from the first
     * item. Both dialogs ignore outside taps. Refusing or dismissing opens the order details,
     * accepting records the coupons and opens InvitePosterActivity, and each of these paths
     * finishes this screen.
     */
    private void NewPersonSecondOrder(){
        if(coupon.size()>=2){
            View couponOne_two = LayoutInflater.from(this).inflate(R.layout.activity_first_two_coupons, null, false);
            Log.i("优惠券",coupon.toString());
            final AlertDialog dialog = new AlertDialog.Builder(this)
                    .setView(couponOne_two)
                    .create();

            //取消按钮点击范围以外的区域时，dialog不消失
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setCanceledOnTouchOutside(false);

            ListView ListView  = couponOne_two.findViewById(R.id.lv_congratulations_on_the_exclusivecoupon);
            NewOrderSecondCouponsItem item = coupon.get(0);
            CouponDisplayAdapter couponDisplayAdapter = new CouponDisplayAdapter(coupon,SubmitOrderActivity.this);
            ListView.setAdapter(couponDisplayAdapter);

            Button btn_refuse_coupon_one_two = couponOne_two.findViewById(R.id.btn_refuse_coupon);
            btn_refuse_coupon_one_two.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // The dismiss listener is removed first, so dismissing here does not start
                    // OrderDetialActivity a second time through onDismiss.
                    dialog.setOnDismissListener(null);
                    dialog.dismiss();
                    Intent intent = new Intent(context, OrderDetialActivity.class).putExtra("orderid", orderid + "");
                    startActivity(intent);
                    SubmitOrderActivity.this.finish();
                }
            });
            // Any other dismissal, such as the back key, also opens the order details and closes
            // this screen.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    Intent intent = new Intent(context, OrderDetialActivity.class).putExtra("orderid", orderid + "");
                    startActivity(intent);
                    SubmitOrderActivity.this.finish();
                }
            });


            Button btn_accept_coupon_one_two = couponOne_two.findViewById(R.id.btn_share_coupon_two);
            btn_accept_coupon_one_two.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    confirmSharing();
                    Log.i("用户信息",MyApplication.mUserInfo.getUserid()+"\n"+MyApplication.mUserInfo.getAreaName());
                    System.out.println("@@@@ 5 orderid = " + orderid);
                    Intent intent = new Intent(SubmitOrderActivity.this, InvitePosterActivity.class);
                    // The list is cast to Serializable to fit putExtra; the cast succeeds only
                    // when the runtime list type implements Serializable.
                    intent.putExtra("couponList", (Serializable) coupon);
                    intent.putExtra("orderid", orderid + "");
                    intent.putExtra("coupon_new", "1");
                    startActivity(intent);
                    SubmitOrderActivity.this.finish();

                }
            });

            dialog.show();
        }else{
            // With one coupon, the card shows the first item's category and title, its value, its
            // validity in days and its condition.
            View couponOne_one = LayoutInflater.from(this).inflate(R.layout.first_one_coupons, null, false);
            final AlertDialog dialog = new AlertDialog.Builder(this)
                    .setView(couponOne_one)
                    .create();
            //取消按钮点击范围以外的区域时，dialog不消失
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setCanceledOnTouchOutside(false);

            NewOrderSecondCouponsItem item = coupon.get(0);
            TextView tv_name_couponone_one = couponOne_one.findViewById(R.id.tv_content_couponone_one);
            tv_name_couponone_one.setText(item.getCategorystr()+item.getTitle());
            TextView tv_begin_time_one_one = couponOne_one.findViewById(R.id.tv_money_one_one);
            // Type 1 is shown as a rate, e.g. price 8 gives "8折"; any other type is shown as an
            // amount, e.g. "￥8".
            if("1".equals(String.valueOf(item.getType()))){
                tv_begin_time_one_one.setText(item.getPrice()+"折");
            }else{
                tv_begin_time_one_one.setText("￥"+item.getPrice());
            }
            TextView tv_money_one_one = couponOne_one.findViewById(R.id.term_of_validity_one_one);
            tv_money_one_one.setText("有效期"+item.getTimeline()+"天");

            TextView tv_name_one_one = couponOne_one.findViewById(R.id.tv_user_of_financial_conditions_one);
            tv_name_one_one.setText(item.getCondition());
            TextView tv_condition_one_one = couponOne_one.findViewById(R.id.tv_how_to_use_coupons_one_one);
            // An empty or null condition is described as usable without a threshold; any other
            // value is described as a threshold coupon.
            if("".equals(item.getCondition())||item.getCondition()==null){
                tv_condition_one_one.setText("可抵用"+item.getCategorystr()+"服务"+item.getCoupontype()+"金额,无门槛使用");
            }else{
                tv_condition_one_one.setText("可抵用"+item.getCategorystr()+"服务"+item.getCoupontype()+"金额,满减使用");
            }

            Button btn_refuse_coupon_one_one = couponOne_one.findViewById(R.id.btn_refuse_coupon);
            btn_refuse_coupon_one_one.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    dialog.setOnDismissListener(null);
                    dialog.dismiss();
                    Intent intent = new Intent(context, OrderDetialActivity.class).putExtra("orderid", orderid + "");
                    startActivity(intent);
                    SubmitOrderActivity.this.finish();
                }
            });

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    Intent intent = new Intent(context, OrderDetialActivity.class).putExtra("orderid", orderid + "");
                    startActivity(intent);
                    SubmitOrderActivity.this.finish();
                }
            });

            Button btn_accept_coupon_one_one = couponOne_one.findViewById(R.id.share_coupons_mashang);
            btn_accept_coupon_one_one.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    confirmSharing();
                    Log.i("用户信息",MyApplication.mUserInfo.getUserid()+"\n"+MyApplication.mUserInfo.getAreaName());

                    Intent intent = new Intent(SubmitOrderActivity.this, InvitePosterActivity.class);
                    intent.putExtra("couponList", (Serializable) coupon);
                    intent.putExtra("coupon_new", "1");
                    intent.putExtra("orderid", orderid + "");
                    startActivity(intent);
                    SubmitOrderActivity.this.finish();
                }
            });

            dialog.show();
        }
    }

    private interface ConfirmSharing{
        @FormUrlEncoded
        @POST("user/insertCouponUser")
        Call<BaseResult> secondOrder(@FieldMap Map<String, Object> params);
    }

    /**
     * Records on the server that the user accepted this order's coupons. The ids are joined with a
     * comma after each one, e.g. ids 5 and 9 give "5,9,". The request is asynchronous, so the
     * caller starts InvitePosterActivity and finishes right away.
     */
    private void confirmSharing(){
        ConfirmSharing getCanUseCouponService = CommonUtils.buildRetrofit("https://www.payhost.example/api/", mBaseActivity).create(ConfirmSharing.class);
        ConfirmSharingParams confirmSharingParams=new ConfirmSharingParams();
        String userId = MyApplication.mUserInfo.getUserid()+"";
        StringBuilder stringBuilder = new StringBuilder();
        for(int i=0;i<coupon.size();i++){
            stringBuilder.append(coupon.get(i).getCouponid()+",");
        }
        String CouponId = stringBuilder.toString();
        Log.i("CouponId", CouponId);
        String orderId = orderid+"";
        confirmSharingParams.setUserid(userId);
        confirmSharingParams.setOrderid(orderId);
        confirmSharingParams.setCouponid(CouponId);
        Log.i("参数",confirmSharingParams.getUserid()+"\n"+confirmSharingParams.getCouponid()+"\n"+confirmSharingParams.getOrderid());
        confirmSharingParams.initAccesskey();
        getCanUseCouponService.secondOrder(CommonUtils.getPostMap(confirmSharingParams)).enqueue(new retrofit2.Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                    }
                    @Override
                    public void onNetError() {
                        Toast.makeText(context, "     网络连接失败，请稍后再试     ", Toast.LENGTH_SHORT).show();
                        // On a network error the dialog is shown again only while the activity is
                        // not finishing.
                        if (!SubmitOrderActivity.this.isFinishing()) {
                            NewPersonSecondOrder();
                        }
                    }
                    @Override
                    public void onError(String code, String msg) {
                    }
                });

            }
            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {

            }
        });

    }
    /**
     * Checks the payment flag kept by MyApplication each time the screen comes back, e.g. after an
     * external payment app returns. "true" resets the flag to empty and starts secondOrder after
     * 500 ms; "false" stores "PAYRESULT" and opens the order tab of MainActivity. Resetting first
     * keeps a later resume from running the same branch again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String pay = MyApplication.getInstance().getPay();
        Log.d("onResume",pay);
        if (pay.equals("true")) {
            MyApplication.getInstance().savePay("");

            GlobalHandler.postDelay(new Runnable() {
                @Override
                public void run() {
                    secondOrder();
                    Log.i("支付方式","微信支付");
                }
            },500);

        } else if (pay.equals("false")) {
            MyApplication.getInstance().savePay("PAYRESULT");
            startActivity(new Intent(SubmitOrderActivity.this, MainActivity.class).putExtra("toOrder", "toOrder"));
            finish();
        }
    }

    /**
     * Retrofit endpoint that checks the balance payment password.
     */
    private interface CheckPayPassword {
        @FormUrlEncoded
        @POST("order/checkPayPassword")
        Call<BaseResult> CheckPayPassword(@FieldMap Map<String, Object> params);
    }

    /**
     * Sends the typed password. Code "1" closes the dialog and places the order with channel "3";
     * other codes toast the server message, an error clears the field, and a network failure shows
     * a toast. The OK view is enabled again as soon as a response or failure arrives, before the
     * outcome is handled.
     */
    private void doCheckPayPassword(TextView tv) {
        Retrofit retrofit = CommonUtils.buildRetrofit("https://www.payhost.example/api/", context);
        CheckPayPassword CheckPayPassword = retrofit.create(CheckPayPassword.class);

        CheckPayPasswordParam params = new CheckPayPasswordParam();
        // The user id is added only when it is positive.
        if (MyApplication.mUserInfo.getUserid() > 0) {
            params.setUserid(MyApplication.mUserInfo.getUserid() + "");
        }

        String paypsw = passwordDialog.getPassword();
        if (!CommonUtils.isEmpty(paypsw)) {
            params.setPaypassword(paypsw);
            params.initAccesskey();
            CheckPayPassword.CheckPayPassword(CommonUtils.getPostMap(params)).enqueue(new retrofit2.Callback<BaseResult>() {

                @Override
                public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                    tv.setEnabled(true);
                    ResultHandler.Handle(context, response.body(), false, new ResultHandler.OnHandleListener<BaseResult>() {

                        @Override
                        public void onSuccess(BaseResult result) {
                            if (result.getCode().equals("1")) {
                                passwordDialog.dismiss();
                                order("3");
                                Log.i("调用","成功");
                            } else {
                                MyToast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
                                Log.i("调用","失败");
                            }
                        }

                        @Override
                        public void onNetError() {
                            MyToast.makeText(context, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
                        }
                        @Override
                        public void onError(String code, String msg) {
                            MyToast.makeText(context, msg, Toast.LENGTH_SHORT).show();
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
     * Left-pads a number below 10 with a zero, e.g. "7" gives "07" while "12" stays as it is; text
     * that is not an integer makes parseInt throw NumberFormatException.
     */
    private String pad(String strs) {
        int a = Integer.parseInt(strs);
        if (a < 10) {
            strs = String.format("0%s", strs);
        }
        return strs;
    }

    private interface Order {
        @FormUrlEncoded
        @POST("order/order")
        Call<BaseResult> order(@FieldMap Map<String, Object> params);
    }


    /**
     * Places the order with channel code s and routes the response: "1" to aliPay, "2" to wxPay,
     * "8" to ccbPay, and any other code (the balance path sends "3") straight to secondOrder with
     * the server message. Coupon ids are sent only when a coupon was chosen. The loading dialog
     * covers the request and is closed on response or failure.
     */
    private void order(String s) {
        Retrofit retrofit = CommonUtils.buildRetrofit("https://www.payhost.example/api/", mBaseActivity);
        Order order = retrofit.create(Order.class);

        OrderParams params = new OrderParams();
        params.setUserid(MyApplication.mUserInfo.getUserid() + "");
        params.setTempid(orderInfo.getTempid() + "");
        //如果优惠券的id不为空,则在参数中加上 couponid这个参数
        if (!TextUtils.isEmpty(couponid)) {
            params.setCouponid(couponid);
        }
        if (!TextUtils.isEmpty(dataid)) {
            params.setCouponUserid(dataid);
        }
        // A zero order money always sends channel "0", whatever s is; the response is still routed
        // by s.
        if (orderInfo.getMoney() == 0) {
            params.setPay_type("0");
        } else {
            params.setPay_type(s);
        }
        params.initAccesskey();

        // Nothing is sent and no dialog is shown once the activity is destroyed, because a dialog
        // cannot be shown on a destroyed activity.
        if (CommonUtils.isActivityDestroy(this)) {
            return;
        }
        loadingDialog.show();
        loadingDialog.setCanceledOnTouchOutside(false);
        order.order(CommonUtils.getPostMap(params)).enqueue(new retrofit2.Callback<BaseResult>() {

            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                loadingDialog.dismiss();
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {

                    @Override
                    public void onSuccess(BaseResult result) {
                        if (null != result.getResult()) {

                            Gson gson = new Gson();
                            GetPayResult getPayResult = gson.fromJson(result.getResult(), GetPayResult.class);

                            // orderid is stored before dispatch, so the payment callbacks and the
                            // coupon dialogs refer to this order.
                            orderid = getPayResult.getOrderid();
                            if (s.equals("1")) {
                                //第三方生成的订单号，账单查询用这个字段
                                if(!TextUtils.isEmpty(getPayResult.getThirdNumID())){
                                    thirdNumID = getPayResult.getThirdNumID();
                                }

                                aliPay(getPayResult.getPay());

                            } else if (s.equals("2")) {
                                wxPay(getPayResult.getPay());
                            } else if (s.equals("8")) {
                                ccbPay(getPayResult);
                            } else {
                                // No external payment step follows for these codes, so the coupon
                                // offer starts at once and the server message is shown as a toast.
                                secondOrder();
                                if (coupon != null && !coupon.isEmpty()) {
                                    Log.i("其他三个不正常的",coupon.get(0).getCategorystr());
                                }
                                ToastUtil.show(mBaseActivity, result.getMessage());
                            }

                        }
                    }

                    @Override
                    public void onNetError() {
                        Toast.makeText(context, "     网络连接失败，请稍后再试     ", Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onError(String code, String msg) {
                        // Code "110" returns result code 110 to the caller and closes this screen;
                        // other codes do nothing here.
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
     * Starts WeChat payment with the pay info from the order response, after setting setWXFlag(1).
     * It then stores the out-trade number, pay type "2" and wx type "1" in MyApplication for the
     * later order query.
     */
    private void wxPay(PayInfo pay) {
        MyApplication.getInstance().setWXFlag(1);
        iwxapi = WXAPIFactory.createWXAPI(this, pay.getAppid());
        PayReq req = new PayReq();
        req.appId = pay.getAppid();
        req.partnerId = pay.getPartnerid();
        req.prepayId = pay.getPrepayid();
        req.nonceStr = pay.getNoncestr();
        req.timeStamp = pay.getTimeStamp();
        req.packageValue = pay.getPackagename();
        req.sign = pay.getSign();
        MyToast.makeText(this, "  去支付中..  ", Toast.LENGTH_SHORT).show();
        iwxapi.registerApp(pay.getAppid());
        iwxapi.sendReq(req);
        MyApplication.setThirdNumid(pay.getOutTradeNo());
        MyApplication.setPay_type("2");
        MyApplication.setWx_type("1");
    }

    /**
     * Runs the blocking Alipay PayTask on a new thread and posts its result string to mHandler
     * with SDK_PAY_FLAG.
     */
    private void aliPay(PayInfo pay) {
        final String orderInfo = pay.getBody();   // 订单信息
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(SubmitOrderActivity.this);
                String result = alipay.pay(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();

        // These values are stored right after the thread starts, and mHandler reads them back when
        // the result arrives.
        MyApplication.setThirdNumid(thirdNumID);
        MyApplication.setPay_type("1");
        MyApplication.setWx_type("1");
    }

    /**
     * Opens the payment URL from the order response in AccountWebActivity, passing the order
     * number and back_type "2"; no result is read back here.
     */
    private void ccbPay(GetPayResult getPayResult) {
        String ccbUrl = getPayResult.getPayUrl();
        String orderNum = getPayResult.getOrdernum();
        startActivity(new Intent(SubmitOrderActivity.this, AccountWebActivity.class).putExtra("title", "支付").putExtra("contentid", ccbUrl).putExtra("orderNum", orderNum).putExtra("back_type","2"));
    }


    /**
     * Enables the pay label only once an address id is set.
     */
    private void setPayEnable() {
        if (addressid != null) {
            pay_tv.setEnabled(true);
        } else {
            pay_tv.setEnabled(false);
        }
    }


    /**
     * The chosen coupon id and coupon-user id from the coupon list. Empty means no coupon, and
     * order() then leaves both out of the request.
     */
    private String couponid = "";
    private String dataid = "";

    //从上一列表界面跳转到当前界面的回调方法
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles request 2 from the coupon list. RESULT_OK applies the chosen coupon and
        // recomputes the price, and result code 5 clears the coupon; other results change nothing.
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
            tv_word_discount.setText("");
            String categoryStr = "";
            // The coupon label uses the category name, or the title when the category is empty.
            if (TextUtils.isEmpty(category)) {
                categoryStr = title;
            } else {
                categoryStr = category;
            }
            // Price maths run on a BigDecimal built from mPrices; a missing discount counts as 0.
            BigDecimal mPriceBigDecimal = new BigDecimal(mPrices);
            if(CommonUtils.isEmpty(discount)){
                discount = "0";
            }
            BigDecimal mDiscontBigDecimal = new BigDecimal(discount);
            BigDecimal cheapPriceBigDecimal;
            // Type 1 is a rate in tenths: price 100 with discount 8 gives 100 × 8 / 10 = 80. Other
            // types subtract: price 100 with discount 15 gives 85. Dividing by 10 always
            // terminates, so divide without a rounding mode cannot throw here.
            if (type == 1) {

                //折扣计算方式
                cheapPriceBigDecimal  =  mPriceBigDecimal.multiply(mDiscontBigDecimal);
                cheapPriceBigDecimal = cheapPriceBigDecimal.divide(new BigDecimal(10));
            } else {
                //抵用计算方式
                cheapPriceBigDecimal =  mPriceBigDecimal.subtract(mDiscontBigDecimal);
            }
            // The result is rounded half-up to two places, e.g. 33.333 becomes 33.33; a negative
            // result such as 10 − 15 = −5.00 is then clamped to 0 below.
            cheapPriceBigDecimal = cheapPriceBigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);

            float cheapPriceFloat = cheapPriceBigDecimal.floatValue();
            if(cheapPriceFloat<0){
                cheapPriceFloat = 0;
            }
            tv_price.setText(cheapPriceFloat + "");
            // paid_in_amount follows the shown price, so a coupon that covers the whole price
            // leaves 0 here and the pay button then takes the balance path.
            paid_in_amount = (double) cheapPriceFloat;
            //显示优惠金额
            if (type == 1) {
                BigDecimal bigDecimalKou = new BigDecimal(discount);
                // Display form of the rate: discount rounded to one decimal, so "9" (×0.9) becomes
                // "9.0". From here on discount holds this text, and the type label below uses it too.
                bigDecimalKou = bigDecimalKou.setScale(1, BigDecimal.ROUND_HALF_UP);
                discount = bigDecimalKou.toPlainString();
                tv_pay_coupon.setText(discount + "折 ");
                // The saved amount is the original price minus the discounted one, e.g. 100 − 80 =
                // 20.00, shown as "已优惠¥20.0".
                BigDecimal preferentialAmount = mPriceBigDecimal.subtract(new BigDecimal(cheapPriceFloat));
                preferentialAmount = preferentialAmount.setScale(2, BigDecimal.ROUND_HALF_UP);
                float preferentialAmountFloat = preferentialAmount.floatValue();
                tv_word_discount.setText("已优惠\u00a5" + preferentialAmountFloat);
            } else {
                tv_pay_coupon.setText("-" + discount + "元");
                tv_word_discount.setText("已优惠\u00a5" + discount);

                // For an amount coupon the saved text is the discount as returned, and
                // preferential_amount keeps it as a number.
                preferential_amount = Double.valueOf(discount);
            }

            if (type == 1) {
                tv_coupon_type.setText(discount + "折 折扣券(" + categoryStr + ")");
            } else {
                tv_coupon_type.setText(discount + "元" + grantname + "(" + categoryStr + ")");
            }
            // A zero price marks the order as free through isOne. Otherwise the channel rows are
            // shown again and the user's last channel is restored into pay_type.
            if (cheapPriceFloat == 0) {

                hideView();
                isOne = true;
            } else {

                showView();
                isOne = false;
                pay_type = pay_type_one;
            }
        } else if (requestCode == 2 && resultCode == 5) {
            // Result code 5 removes the coupon: the screen is rebuilt through initViews, the
            // coupon labels are reset, and couponid and dataid are emptied so order() sends
            // neither.
            initViews();
            tv_coupon_type.setText("请选择优惠券");
            tv_coupon_type.setTextColor(0xff000000);
            tv_pay_coupon.setText("");
            tv_word_discount.setText("");

            isOne = false;
            pay_type = pay_type_one;
            couponid = "";
            dataid = "";
        }
    }

    /**
     * Shows the balance, Alipay and WeChat rows; ccbpay_lay is left as it is.
     */
    private void showView() {

        yue.setVisibility(View.VISIBLE);
        mZhi.setVisibility(View.VISIBLE);
        mWe_chat.setVisibility(View.VISIBLE);
    }

@Override
    protected void onDestroy() {
        // Unregisters from EventBus, matching the registration in findViews.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread for each QueryPayMessageEvent and asks the server about the order
     * number the event carries.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void queryPayResult(QueryPayMessageEvent queryPayMessageEvent) {
        Log.e("queryOrderPayResult", "receiveCouponStr: --------->查询支付结果");
        this.queryOrderPayResult(queryPayMessageEvent.getMessage());
    }

    private interface OrderPayResult{
        @FormUrlEncoded
        @POST("order/queryOrderPayResult")
        Call<BaseResult> queryOrderPayResult(@FieldMap Map<String, Object> params);
    }

    /**
     * Queries the payment state of an order number. A result of "1" shows PayResultDialog for the
     * stored orderid; other results, errors and failures only log or do nothing.
     */
    private  void queryOrderPayResult(String receiveCouponStr){
        OrderPayResult newUserOrderPayResult = CommonUtils.buildRetrofit("https://www.payhost.example/api/", mBaseActivity).create(OrderPayResult.class);
        OrderPayResultParams orderPayResultParams=new OrderPayResultParams();
        String userId = String.valueOf(MyApplication.mUserInfo.getUserid());
        orderPayResultParams.setUserid(userId);
        orderPayResultParams.setOrdernum(receiveCouponStr);
        orderPayResultParams.initAccesskey();

        newUserOrderPayResult.queryOrderPayResult(CommonUtils.getPostMap(orderPayResultParams)).enqueue(new retrofit2.Callback<BaseResult>() {

            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {

                    @Override
                    public void onSuccess(BaseResult result) {
                        if (!CommonUtils.isEmpty(result.getResult())) {
                            // The result is compared as the text "1", so any other non-empty value
                            // shows nothing.
                            if ("1".equals(result.getResult())) {
                                PayResultDialog dialog = new PayResultDialog(SubmitOrderActivity.this, orderid + "");
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.show();
                                Log.e("queryOrderPayResult", "receiveCouponStr: --------->查询支付结果"+MyApplication.getInstance().getPay());
                            }
                        }

                    }

                    @Override
                    public void onNetError() {
                        Log.e("queryOrderPayResult", "网络连接失败，请稍后再试");
                    }

                    @Override
                    public void onError(String code, String msg) {

                    }
                });
            }


            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                Log.e("queryOrderPayResult", "网络连接失败，请稍后再试");
            }
        });
    }

    private interface GetCanUseCouponService {
        @FormUrlEncoded
        @POST("order/getNewOrderCanUseCoupon")
        Call<BaseResult> getCanUseCoupon(@FieldMap Map<String, Object> params);
    }

    /**
     * Requests usable coupons for the user, category, template and city, adding the package id
     * only when one is set. On success the maxcoupon text, when present, goes into tv_pay_coupon;
     * server and network errors are silent, and a failed call shows a toast.
     */
    private void getCanUseCoupon(String categoryId,String tempId) {
        String city = "";
        final GetCanUseCouponService getCanUseCouponService = CommonUtils.buildRetrofit("https://www.payhost.example/api/", mBaseActivity).create(GetCanUseCouponService.class);
        GetBookCanUseParams getBookCanUseParams=new GetBookCanUseParams();
        getBookCanUseParams.setUserid(MyApplication.mUserInfo.getUserid()+"");
        getBookCanUseParams.setCategoryid(categoryId);
        getBookCanUseParams.setTempid(tempId);
        Log.i("tomeId",tempId+"");
        // When Constants.city is empty, a fixed default city is sent in its place.
        if(TextUtils.isEmpty(Constants.city)){
            city = "诸暨市";
        }
        else{
            city = Constants.city;
        }
        if (!TextUtils.isEmpty(hkPackageid)) {
            getBookCanUseParams.setHkPackageid(hkPackageid);
        }
        getBookCanUseParams.setCity(city);
        getBookCanUseParams.initAccesskey();
        getCanUseCouponService.getCanUseCoupon(CommonUtils.getPostMap(getBookCanUseParams)).enqueue(new retrofit2.Callback<BaseResult>() {

            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {

                    @Override
                    public void onSuccess(BaseResult result) {
                        Log.i("解析数据1", "8888888888888");
                        // The result JSON is parsed into ResultBean; the log line below calls
                        // toString on both lists, so it needs both of them present in the reply.
                        ResultBean resultBean = new Gson().fromJson(result.getResult(), ResultBean.class);
                        Log.i("解析数据2", "9999999999999");
                        Log.i("显示所有的优惠券信息", resultBean.couponList.toString() + "\n" + resultBean.getMaxcoupon() + "\n" + resultBean.getCouponListdown().toString());
                        if(resultBean.getMaxcoupon()!=null){
                            Log.i("显示所有的优惠券信息", resultBean.couponList.toString() + "\n" + resultBean.getMaxcoupon() + "\n" + resultBean.getCouponListdown().toString());
                        String couponList =resultBean.getMaxcoupon();
                        Log.i("显示的可用优惠券信息", couponList);
                        tv_pay_coupon.setText(couponList);
                        }
                    }
                    @Override
                    public void onError(String code, String msg) {

                    }
                    @Override
                    public void onNetError() {

                    }
                });
            }


            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                MyToast.makeText(SubmitOrderActivity.this, "获取信息失败,请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Gson target for the usable-coupon reply, with two coupon lists and the maxcoupon text; only
     * maxcoupon is used for display.
     */
    private class ResultBean {
        private List<CouponValue> couponList;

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

        private List<CouponValue> couponListdown;
        private String maxcoupon;

        public String getMaxcoupon() {
            return maxcoupon;
        }

        public void setMaxcoupon(String maxcoupon) {
            this.maxcoupon = maxcoupon;
        }
    }
}
