/*
 * Hosts a WebView page whose address arrives in the launching Intent as "contentid", and lets that
 * page call into the app through a JavaScript bridge for coupons, cash cards, red packets, the
 * shopping cart, orders, packages and sharing. The page is loaded in findViews, which needs
 * getIntentData to have filled the intent fields first. After every page load the activity pushes
 * the user id and city back into the page with javascript: URLs. Each bridge action that talks to
 * the server builds a Retrofit service from the same base URL, sends a params object with the user
 * id and an access key, and shows its outcome as a toast or dialog. Sharing goes through a
 * NewShareDialog that reports the chosen target back to this activity.
 */
package com.fenrotix.uncleserver.view.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrotix.uncleserver.Common.Constants;
import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.LocationUtils;
import com.fenrotix.uncleserver.Utils.MyToast;
import com.fenrotix.uncleserver.Utils.OnShareItemClickListener;
import com.fenrotix.uncleserver.Utils.ShareModel;
import com.fenrotix.uncleserver.data.model.ShareContent;
import com.fenrotix.uncleserver.mall.ConfimOrderActivity;
import com.fenrotix.uncleserver.mall.NewMallOrderListActivity;
import com.fenrotix.uncleserver.mall.ShoppingCarActivity;
import com.fenrotix.uncleserver.params.AddShopCarParams;
import com.fenrotix.uncleserver.params.ExchangeCashCardParams;
import com.fenrotix.uncleserver.params.GetActiveCouponParam;
import com.fenrotix.uncleserver.params.ReceiveCouponParams;
import com.fenrotix.uncleserver.params.ShareAppParams;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.view.Dialog.LoadingDialog;
import com.fenrotix.uncleserver.view.Dialog.NewShareDialog;
import com.fenrotix.uncleserver.view.Dialog.StartOrderDialog;
import com.fenrotix.uncleserver.view.Service.MyPackageActivity;
import com.fenrotix.uncleserver.view.base.BaseActivity;
import com.fenrotix.uncleserver.view.base.MainActivity;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class LoactionWebActivity extends BaseActivity
        implements OnShareItemClickListener {
    /**
     * Address of the page to load; findViews passes it straight to loadUrl and to the own-page and
     * open-outside checks.
     */
    private String contentid;
    private String contenttype;
    /**
     * Decides where the on-screen back button goes: "1" restarts MainActivity before closing, any
     * other value or none just closes.
     */
    private String back_type;

    private WebView web;
    private FrameLayout back;
    private LoadingDialog dialog;
    private TextView title_name;
    private TextView tv_share;
    private String title,location_city;
    /**
     * Share dialog, its content and the model that sends it, all built together in
     * initShareDialog; both the share button and the page's invitedToActivity call show this same
     * dialog.
     */
    private NewShareDialog shareDialog;
    private ShareContent shareContent;
    private ShareModel shareModel;

    /**
     * Creates the share dialog with this activity as its click listener, so the on...Click methods
     * below receive the user's choice. The ShareContent is filled with a fixed description, image,
     * title and link, and ShareModel is handed that same object, so whatever it shares reflects
     * these values. Must run before tv_share can be tapped or the page calls invitedToActivity, or
     * shareDialog is still null.
     */
    void initShareDialog() {
        shareDialog = new NewShareDialog
                (LoactionWebActivity.this, R.style.dim_dialog, this);
        shareContent = new ShareContent();
        shareModel = new ShareModel(mBaseActivity, shareContent);
        shareContent.setDescription("示例应用");
        shareContent.setImg_url("http://image.service" +
                ".example/2020.png");
        shareContent.setTitle("邀请你下载");
        shareContent.setLink("https://www.service" +
                ".example/qr");
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        contentid = getIntent().getStringExtra("contentid");
        contenttype = getIntent().getStringExtra("contenttype");
        back_type = getIntent().getStringExtra("back_type");
        title = getIntent().getStringExtra("title");
    }

    /**
     * The lint suppressions cover the JavaScript and bridge setup done later in findViews;
     * onCreate itself only defers to the base class.
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Closes the screen at once, without stepping back through the WebView's page history and
     * without the back_type check that the on-screen back button makes.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        setContentView(R.layout.activity_web);
        title_name = findViewById(R.id.title_name);
        back = findViewById(R.id.back);
        web = findViewById(R.id.web);
        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setDomStorageEnabled(true);
        if (CommonUtils.isOwnPage(contentid))
            web.addJavascriptInterface(new JSBrigeInterface(), "JSBrigeInterface");
        web.loadUrl(contentid);
        if(!CommonUtils.isEmpty
                (contentid)){
            // The client is attached after loadUrl has already been called; the load starts
            // asynchronously, so its callbacks still apply to this first page.
            web.setWebViewClient(new WebViewClient(){
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return CommonUtils.openedOutside(LoactionWebActivity.this, contentid, url);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    sendInfoToJs(""+MyApplication.mUserInfo.getUserid());
                    setUserIdAndCity(""+MyApplication.mUserInfo.getUserid()
                            ,LocationUtils.locationCity_NoChange);

                }
            });
        }
        tv_share = findViewById(R.id.tv_share);
        tv_share.setVisibility(View.GONE);
        // setMixedContentMode exists only from Lollipop (API 21) on, hence the version check;
        // compatibility mode lets a secure page load some plain-http content, such as images.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            web.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

    }

    @Override
    protected void addListeners() {
        super.addListeners();
        back.setOnClickListener(new View.OnClickListener() {
            // Example: back_type "1" opens MainActivity and then finishes; back_type "2", "" or
            // null only finishes, since TextUtils.isEmpty treats null and "" alike.
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(back_type)) {
                    if (back_type.equals("1")) {
                        Intent intent = new Intent(mBaseActivity, MainActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }

            }
        });
        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.show();
            }
        });
    }

    @Override
    protected void initViews() {
        super.initViews();
        dialog = new LoadingDialog(this);
        CommonUtils.SaveVisitCount(mBaseActivity,"xiaomi_mall");
        initShareDialog();
        if(!TextUtils.isEmpty(title)){
            title_name.setText(title);
        }

    }



    @Override
    protected void onResume() {
        super.onResume();
        // Null check because the lifecycle can reach onResume before findViews has assigned web;
        // pausing and resuming the WebView stops and restarts its timers and scripts with the
        // activity.
        if (web != null) web.onResume();
    }

    @Override
    protected void onPause() {
        if (web != null) web.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (web != null) {
            web.removeJavascriptInterface("JSBrigeInterface");
            web.destroy();
        }
        super.onDestroy();
        if (dialog != null) {
            if (dialog.isShowing())
                dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Shows or hides the loading dialog; does nothing when it is null, for example after
     * onDestroy.
     */
    private void show(boolean isShow) {
        if (dialog != null) {
            if (isShow) {
                dialog.show();
            } else {
                dialog.dismiss();
            }
        }
    }

    @Override
    public void onFriendClick() {
        CommonUtils.SaveVisitCount(mBaseActivity,"inviteshareFriend");
        shareAPP();
        shareModel.shareWeiXin(1);
    }

    @Override
    public void onCircleClick() {
        CommonUtils.SaveVisitCount(mBaseActivity,"inviteshareWX");
        shareAPP();
        shareModel.shareWeiXin(2);
    }
    @Override
    public void onQqClick() {

    }

    @Override
    public void onQqRoomClick() {

    }

    @Override
    public void onSinaClick() {

    }



    private class JSBrigeInterface {

        //去使用
        @JavascriptInterface
        public void goToUse() {
            startActivity(new Intent(mBaseActivity, MainActivity.class));
        }

        //领取优惠券
        @JavascriptInterface
        public void receiveCoupon(final int couponid) {
            ReceiveCoupon service = CommonUtils.buildRetrofit
                    ("https://www.service.example/api/", mBaseActivity).create(ReceiveCoupon.class);
            ReceiveCouponParams params = new ReceiveCouponParams();
            params.setUserid("" + MyApplication.mUserInfo.getUserid());
            Log.e("ReceiveCoupon", "receiveCoupon: --------->"+couponid );
            params.setCouponid("" + couponid);
            params.initAccesskey();
            service.receiveCoupon(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
                @Override
                public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                    ResultHandler.Handle(mBaseActivity, response.body(),
                            new ResultHandler.OnHandleListener<BaseResult>() {
                                @Override
                                public void onSuccess(BaseResult result) {
                                    switch(""+result.getCode()){
                                        case "1":
                                            MyToast.showToast(mBaseActivity, "领取成功");


                                            break;
                                    }
                                }

                                @Override
                                public void onError(String errorcode, String errormsg) {

                                }

                                @Override
                                public void onNetError() {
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

        @JavascriptInterface
        public void receiveVipCard(final String vipCardId) {
            ReceiveVipCard service = CommonUtils.buildRetrofit
                    ("https://www.service.example/api/", mBaseActivity).create(ReceiveVipCard.class);
            ReceiveCouponParams params = new ReceiveCouponParams();
            params.setUserid("" + MyApplication.mUserInfo.getUserid());
            Log.e("ReceiveVipCard", "receiveVipCard: --------->"+vipCardId );
            params.setVipnum(vipCardId);
            params.initAccesskey();
            service.receiveVipCard(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
                @Override
                public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                    ResultHandler.Handle(mBaseActivity, response.body(),
                            new ResultHandler.OnHandleListener<BaseResult>() {
                                @Override
                                public void onSuccess(BaseResult result) {
                                    switch(""+result.getCode()){
                                        case "1":
                                            MyToast.showToast(mBaseActivity, "领取成功");

                                            break;
                                    }
                                }

                                @Override
                                public void onError(String errorcode, String errormsg) {

                                }

                                @Override
                                public void onNetError() {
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

        //领取优惠券
        @JavascriptInterface
        public void receiveCouponStr(final String couponid) {
            ReceiveCoupon service = CommonUtils.buildRetrofit
                    ("https://www.service.example/api/", mBaseActivity).create(ReceiveCoupon.class);
            ReceiveCouponParams params = new ReceiveCouponParams();
            params.setUserid("" + MyApplication.mUserInfo.getUserid());
            Log.e("ReceiveCoupon", "receiveCouponStr: --------->"+couponid );
            params.setCouponid(couponid);
            params.initAccesskey();
            service.receiveCoupon(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
                @Override
                public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                    ResultHandler.Handle(mBaseActivity, response.body(),
                            new ResultHandler.OnHandleListener<BaseResult>() {
                                @Override
                                public void onSuccess(BaseResult result) {
                                    switch(""+result.getCode()){
                                        case "1":
                                            MyToast.showToast(mBaseActivity, "领取成功");


                                            break;
                                    }
                                }

                                @Override
                                public void onError(String errorcode, String errormsg) {

                                }

                                @Override
                                public void onNetError() {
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

        //兑换现金卡
        @JavascriptInterface
        public void exchangeCashCard(String cardnum) {
            if(CommonUtils.isEmpty
                    (cardnum)){
                MyToast.showToast(mBaseActivity, "请输入兑换码");
                return;
            }
            if(!checkGoLogin
                    ()){
                return;
            }
            ExchangeCashCard service = CommonUtils.buildRetrofit
                    ("https://www.service.example/api/", mBaseActivity).create(ExchangeCashCard.class);
            ExchangeCashCardParams params = new ExchangeCashCardParams();
            params.setUserid("" + MyApplication.mUserInfo.getUserid());
            params.setCardnum(cardnum);
            params.initAccesskey();
            service.exchangeCashCard(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
                @Override
                public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                    ResultHandler.Handle(mBaseActivity, response.body(),
                            new ResultHandler.OnHandleListener<BaseResult>() {
                                @Override
                                public void onSuccess(BaseResult result) {
                                    if(result.getCode().equals("1")){
                                        MyToast.showToast(mBaseActivity,"兑换成功");
                                    }

                                }

                                @Override
                                public void onError(String errorcode, String errormsg) {

                                }

                                @Override
                                public void onNetError() {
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

        //口令红包
        @JavascriptInterface
        public void passwordHongBao(String password) {
            if(CommonUtils.isEmpty
                    (password)){
                MyToast.showToast(mBaseActivity, "请输入您的口令");
                return;
            }
            if(!checkGoLogin
                    ()){
                return;
            }
            PassWordHongBao service = CommonUtils.buildRetrofit
                    ("https://www.service.example/api/", mBaseActivity).create(PassWordHongBao.class);
            ExchangeCashCardParams params = new ExchangeCashCardParams();
            params.setUserid("" + MyApplication.mUserInfo.getUserid());
            params.setCardnum(password);
            params.initAccesskey();
            service.passwordHongBao(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
                @Override
                public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                    ResultHandler.Handle(mBaseActivity, response.body(),
                            new ResultHandler.OnHandleListener<BaseResult>() {
                                @Override
                                public void onSuccess(BaseResult result) {
                                    if(result.getCode().equals("1")){
                                        MyToast.showToast(mBaseActivity,"兑换成功，快去我的余额看看吧");
                                    }

                                }

                                @Override
                                public void onError(String errorcode, String errormsg) {

                                }

                                @Override
                                public void onNetError() {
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

        //获取H5活动优惠券
        @JavascriptInterface
        public void receiveActivityCoupon(String type) {
            if(!checkGoLogin()){
                return;
            }
            GetActiveCoupon service = CommonUtils.buildRetrofit
                    ("https://www.service.example/api/", mBaseActivity).create(GetActiveCoupon.class);
            GetActiveCouponParam params = new GetActiveCouponParam();
            params.setType(type);
            params.setUserid(""+MyApplication.mUserInfo.getUserid());
            params.initAccesskey();
            service.getActiveCoupon(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
                @Override
                public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                    ResultHandler.Handle(mBaseActivity, response.body(),
                            new ResultHandler.OnHandleListener<BaseResult>() {
                                @Override
                                public void onSuccess(BaseResult result) {
                                    if(result.getCode().equals("1")){
                                        StartOrderDialog dialog =new StartOrderDialog(mBaseActivity,"","领取优惠券成功",100);
                                        dialog.setCanceledOnTouchOutside(false);
                                        dialog.show();

                                    }
                                    //调用js 刷新活动优惠券列表
                                    web.loadUrl("javascript:loadactivecouponlist()");
                                }

                                @Override
                                public void onError(String errorcode, String errormsg) {

                                }

                                @Override
                                public void onNetError() {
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


        //加入购物车
        @JavascriptInterface
        public void shopping(String pro_parameterid) {
            addShopCar
                    (pro_parameterid,"1");
        }

        //提交订单
        @JavascriptInterface
        public void submitOrder(String pro_parameterid) {
            startActivity(new Intent(mBaseActivity, ConfimOrderActivity.class)
                    .putExtra("quantity", "1")
                    .putExtra("pro_parameterid", pro_parameterid)
                    .putExtra("source", "2"));
        }
        @JavascriptInterface
        public void myShoppingCart(String flag) {
            startActivity(new Intent(mBaseActivity,ShoppingCarActivity.class));
        }
        @JavascriptInterface
        public void myOrderList() {
            startActivity(new Intent(mBaseActivity,NewMallOrderListActivity.class));
        }

        @JavascriptInterface
        public void onPoster(String uri, String imageUrl, int userType) {
            Log.i("kk", userType + "-----------------");
            if (userType == 1) {
                // 老用户

                Log.d("kk","老用户");

            } else if (userType == 0) {
                // 新用户
                Log.d("kk","新用户");

            }
        }

        // 显示分享弹窗
        @JavascriptInterface
        public void invitedToActivity() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            shareDialog.show();
                        }
                    });
                }
            }).start();
        }


        // 联系客服
        @JavascriptInterface
        public void contactService() {
            // Reads the phone number from the string resources and hands it to
            // CommonUtils.callPhone.
            Log.d("kk","contanctSevice");
            String customer_phone = getResources().getString(R.string.customer_phone);
            CommonUtils.callPhone(mBaseActivity,customer_phone);
        }

        @JavascriptInterface
        public void goToSelectTaoCan(){

        }

        @JavascriptInterface
        public void goToMyTaoCan(){
        }

        @JavascriptInterface
        public void goToTaoCan() {
            Log.d("kk","goToTaoCan");
            startActivity(new Intent(mBaseActivity,MyPackageActivity.class)
                    .putExtra("home","home").putExtra("serverid","26")
                    .putExtra("title","保洁套餐").putExtra("book_type","1")
                    .putExtra("needpic",""));

        }
        @JavascriptInterface
        public void shareFriend(){
            CommonUtils.shareMini(mBaseActivity,"incode", MyApplication.mUserInfo.getInvitation_code()
                    ,"invite_city", Constants.city);
            CommonUtils.SaveVisitCount(mBaseActivity,"inviteshareFriend");
            CommonUtils.shareAPP(mBaseActivity);
        }
        @JavascriptInterface
        public void shareFriendCircle(){
            startActivity(new Intent(mBaseActivity,InvitePosterActivity.class));
        }
    }

    /**
     * Posts the product, user id and quantity to mallorder/shopping. onSuccess does not check the
     * result code, so any response that ResultHandler passes as success shows the toast. It then
     * sends the user id to the page again through setUserid.
     */
    private void addShopCar(String pro_parameterid,
                            String quantity) {
        AddShopCar service = CommonUtils.buildRetrofit
                ("https://www.service.example/api/", mBaseActivity).create(AddShopCar.class);
        AddShopCarParams params = new AddShopCarParams();
        params.setPro_parameterid(pro_parameterid);
        params.setUserid(""+MyApplication.mUserInfo.getUserid());
        params.setQuantity(quantity);
        params.initAccesskey();
        service.addShopCar(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mBaseActivity, response.body(),
                        new ResultHandler.OnHandleListener<BaseResult>() {
                            @Override
                            public void onSuccess(BaseResult result) {
                                MyToast.showToast(mBaseActivity,"加入购物车成功");
                                sendInfoToJs(""+MyApplication.mUserInfo.getUserid());
                                CommonUtils.isEmpty(result.getResult());

                            }

                            @Override
                            public void onError(String errorcode, String errormsg) {

                            }

                            @Override
                            public void onNetError() {
                                Toast.makeText(mBaseActivity, "     网络连接失败，请稍后再试     ", Toast.LENGTH_SHORT)
                                        .show();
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
     * Runs the page's setUserid function by loading a javascript: URL; the value is wrapped in
     * single quotes, so userid 42 becomes javascript:setUserid('42').
     */
    private  void sendInfoToJs(String userid){
        web.loadUrl("javascript:setUserid('"+userid+"')");
    }

    /**
     * Same technique with two quoted arguments, e.g. userid 42 and city X become
     * javascript:setUserIdAndCity('42','X'). A quote inside either value would end the JavaScript
     * string early.
     */
    private  void setUserIdAndCity(String userid,
                                            String city){
        web.loadUrl("javascript:setUserIdAndCity('"+userid+"','"+city+"')");
    }

    private interface ReceiveCoupon { //领取优惠券
        @FormUrlEncoded
        @POST("user/receiveCoupon")
        Call<BaseResult> receiveCoupon(@FieldMap Map<String, Object> params);
    }

    private interface ReceiveVipCard { //领取会员卡
        @FormUrlEncoded
        @POST("user/receiveVipCard")
        Call<BaseResult> receiveVipCard(@FieldMap Map<String, Object> params);
    }
    private interface ExchangeCashCard { //兑换现金卡
        @FormUrlEncoded
        @POST("user/exchangeCashCard")
        Call<BaseResult> exchangeCashCard(@FieldMap Map<String, Object> params);
    }
    private interface PassWordHongBao { //口令红包
        @FormUrlEncoded
        @POST("user/passwordHongBao")
        Call<BaseResult> passwordHongBao(@FieldMap Map<String, Object> params);
    }
    private interface GetActiveCoupon { //获取活动优惠券
        @FormUrlEncoded
        @POST("user/getActiveCoupon")
        Call<BaseResult> getActiveCoupon(@FieldMap Map<String, Object> params);
    }

    private interface AddShopCar { //加入购物车
        @FormUrlEncoded
        @POST("mallorder/shopping")
        Call<BaseResult> addShopCar(@FieldMap Map<String, Object> params);
    }
    /**
     * ACTION_DIAL opens the dialer with the number filled in; the user still has to press call, so
     * no call permission is needed.
     */
    public  void callPhone(String phoneNo) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNo);
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * Tells the server about a share. On success it sends the user id to the page again. A network
     * failure shows a toast, while onNetError and server errors stay silent.
     */
    private void shareAPP() {
        ShareApp service = CommonUtils.buildRetrofit
                ("https://www.service.example/api/", this).create(ShareApp.class);
        ShareAppParams params = new ShareAppParams();
        params.setUserid(""+MyApplication.mUserInfo.getUserid());
        params.initAccesskey();
        service.shareApp(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mBaseActivity, response.body(),
                        new ResultHandler.OnHandleListener<BaseResult>() {
                            @Override
                            public void onSuccess(BaseResult result) {
                                sendInfoToJs(""+MyApplication.mUserInfo.getUserid());

                            }

                            @Override
                            public void onError(String errorcode, String errormsg) {

                            }

                            @Override
                            public void onNetError() {

                            }
                        });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }
    private interface ShareApp { //分享应用
        @FormUrlEncoded
        @POST("user/shareApp")
        Call<BaseResult> shareApp(@FieldMap Map<String, Object> params);
    }
}
