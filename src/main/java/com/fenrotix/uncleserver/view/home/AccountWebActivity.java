/*
 * Hosts a WebView whose page URL comes from the launching intent. For URLs that
 * CommonUtils.isOwnPage accepts, it also exposes a JavaScript bridge through which the page
 * triggers native actions such as redeeming coupons, VIP cards, cash cards and voucher codes,
 * opening cart, order and package screens, sharing, and calling support. Extras are read in
 * getIntentData, findViews builds the WebView from them, initViews creates the loading and share
 * dialogs, and addListeners wires views found earlier, so the code relies on that call order.
 * Server-bound bridge calls each build a Retrofit client, fill a params object with the current
 * user id, call initAccesskey, post the resulting field map and report through ResultHandler and
 * toasts. Native code answers the page by loading javascript: URLs, pushing user id and city after
 * each page load and after some replies.
 */
package com.fenrotix.uncleserver.view.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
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
import com.fenrotix.uncleserver.EventModel.QueryPayMessageEvent;
import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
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
import com.fenrotix.uncleserver.params.OrderPayResultParams;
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

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Implements OnShareItemClickListener so the NewShareDialog built with this activity as its
 * listener calls back into onFriendClick, onCircleClick and the other share handlers below.
 */
public class AccountWebActivity extends BaseActivity implements OnShareItemClickListener {

    /**
     * The single WebView of the screen, created in findViews and torn down in onDestroy, where the
     * bridge is removed before destroy is called.
     */
    private WebView web;
    private FrameLayout back;
    private TextView title_name;
    private TextView tv_share;
    /**
     * Despite its name, holds the URL the WebView loads; it also decides whether the bridge is
     * attached and is passed to openedOutside for every link, and null or empty skips the custom
     * WebViewClient.
     */
    private String contentid;
    private String contenttype;
    private String title;

    private LoadingDialog dialog;
    /**
     * Chooses what the title-bar back button does: "1" opens MainActivity, "2" posts a payment
     * query event, and anything else, null included, just finishes.
     */
    private String back_type;
    //分享
    private NewShareDialog shareDialog;
    /**
     * Built together with shareContent in initShareDialog and used by onFriendClick and
     * onCircleClick to send that content.
     */
    private ShareModel shareModel;
    private ShareContent shareContent;
    /**
     * When non-null, leaving through the system back key posts a QueryPayMessageEvent for this
     * order so other EventBus subscribers can check its payment state.
     */
    private String orderNum;

    /**
     * Builds the share dialog and the fixed invitation content it sends; this must run before
     * tv_share or the page's invitedToActivity can reach shareDialog, since both call show()
     * without a null check.
     */
    void initShareDialog() {
        shareDialog = new NewShareDialog(this, R.style.dim_dialog, this);
        shareContent = new ShareContent();
        shareModel = new ShareModel(mBaseActivity, shareContent);
        shareContent.setDescription("示例应用");
        shareContent.setImg_url("http://image.app-service.example/2020.png");
        shareContent.setTitle("邀请你下载");
        shareContent.setLink("https://www.app-service.example/qr");
    }

    /**
     * Copies the launch extras into fields; any extra the caller did not supply stays null, and
     * findViews, initViews and both back handlers each deal with null in their own way.
     */
    @Override
    protected void getIntentData() {
        super.getIntentData();
        contentid = getIntent().getStringExtra("contentid");
        contenttype = getIntent().getStringExtra("contenttype");
        back_type = getIntent().getStringExtra("back_type");
        title = getIntent().getStringExtra("title");
        orderNum = getIntent().getStringExtra("orderNum");
    }

    /**
     * Only defers to BaseActivity; the suppressed lint warnings concern the JavaScript and bridge
     * setup that findViews performs.
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    /**
     * Posts the payment query event only when an order number was passed, then finishes either
     * way; unlike the title back button it never looks at back_type.
     */
    @Override
    public void onBackPressed() {
        if (orderNum != null) {
            //发送到eventBus
            EventBus.getDefault().post(new QueryPayMessageEvent(orderNum));
        }
        finish();
    }

    /**
     * Reads contentid, so getIntentData must already have run when this is called.
     */
    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        // The layout has to be set before the lookups below, otherwise every findViewById returns
        // null.
        setContentView(R.layout.activity_web);
        title_name = findViewById(R.id.title_name);
        back = findViewById(R.id.back);
        web = findViewById(R.id.web);
        // JavaScript is needed both by the bridge and by the javascript: URLs that sendInfoToJs
        // and setUserIdAndCity load; DOM storage lets the page keep localStorage data.
        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setDomStorageEnabled(true);//开启本地DOM存储
        // The bridge is added before loadUrl so it is already present on the first page; pages
        // rejected by isOwnPage get no native access, and script reaches the bridge under the name
        // JSBrigeInterface.
        if (CommonUtils.isOwnPage(contentid))
            web.addJavascriptInterface(new JSBrigeInterface(), "JSBrigeInterface");
        web.loadUrl(contentid);
        // With an empty URL no client is installed, so no user id or city is pushed to the page
        // and no link interception takes place.
        if (!CommonUtils.isEmpty(contentid)) {
            web.setWebViewClient(new WebViewClient() {
                // Runs after each page load, so every page that defines setUserid and
                // setUserIdAndCity receives the current user id and city; pages without those
                // functions ignore the calls.
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    sendInfoToJs(MyApplication.mUserInfo.getUserid() + "");
                    setUserIdAndCity(MyApplication.mUserInfo.getUserid() + "", Constants.city);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Log.i("TAG", "shouldOverrideUrlLoading: " + url);
                    // URLs with the mbspay prefix are never loaded in the WebView: they go to the
                    // system as a VIEW intent only when a particular payment client package is
                    // installed, and are dropped otherwise, because true is returned in both
                    // cases.
                    if (url.startsWith("mbspay")) {
                        //判断是否安装了对应的支付客户端
                        if (getPackageManager().getLaunchIntentForPackage("com.chinamworld.main") != null) {
                            Log.i("TAG", "打开 ");
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                        }
                        return true;
                    }
                    // Every other URL is left to CommonUtils.openedOutside, which is given the
                    // starting URL for comparison; a false result lets the WebView load the link
                    // itself.
                    return CommonUtils.openedOutside(AccountWebActivity.this, contentid, url);
                }
            });
        }
        tv_share = findViewById(R.id.tv_share);
        // The share button starts hidden, so its click listener in addListeners fires only if the
        // view is made visible.
        tv_share.setVisibility(View.GONE);
        // From Lollipop on, WebView blocks HTTP resources inside HTTPS pages by default;
        // compatibility mode lets some of them, such as images, still load.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            web.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

    }

    @Override
    protected void addListeners() {
        super.addListeners();

        // Going to MainActivity on "1" and then finishing replaces this screen rather than
        // returning to whoever opened it; "2" posts the event with whatever orderNum holds.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(back_type)) {
                    Intent intent = new Intent(AccountWebActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                } else if ("2".equals(back_type)) {
                    //发送到eventBus
                    EventBus.getDefault().post(new QueryPayMessageEvent(orderNum));
                    finish();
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

    /**
     * Writes to title_name, so findViews must have run first; the title extra only replaces the
     * layout's text when it is non-empty.
     */
    @Override
    protected void initViews() {
        super.initViews();
        dialog = new LoadingDialog(this);
        // Records one visit under a fixed key each time the screen is set up.
        CommonUtils.SaveVisitCount(this, "xiaomi_mall");
        initShareDialog();
        if (!TextUtils.isEmpty(title)) {
            title_name.setText(title);
        }
    }

    /**
     * Lets the WebView resume the processing it suspended in onPause; the null check covers the
     * case where findViews never created it.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    protected void onResume() {
        super.onResume();
        if (web != null) {
            web.onResume();
        }

    }

    /**
     * Pauses the WebView's page work before the activity's own pause handling, mirroring onResume.
     */
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onPause() {
        if (web != null) {
            web.onPause();
        }
        super.onPause();
    }

    /**
     * The bridge is detached before destroy so no later script call reaches this finishing
     * activity, and a dialog still on screen is dismissed so it does not outlive its window.
     */
    @Override
    protected void onDestroy() {
        if (web != null) {
            web.removeJavascriptInterface("JSBrigeInterface");
            web.destroy();
        }
        super.onDestroy();
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }

    /**
     * Shows or hides the loading dialog and does nothing once onDestroy has set it to null.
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

    /**
     * Reports the share to the server through shareAPP and, without waiting for that reply, hands
     * the content to shareModel with target 1; onCircleClick below does the same with 2 and a
     * different visit key.
     */
    @Override
    public void onFriendClick() {
        CommonUtils.SaveVisitCount(this, "inviteshareFriend");
        shareAPP();
        shareModel.shareWeiXin(1);
    }

    @Override
    public void onCircleClick() {
        CommonUtils.SaveVisitCount(this, "inviteshareWX");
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
        @JavascriptInterface
        public void goToUse() {
            // Opens MainActivity on top of this screen without finishing it.
            startActivity(new Intent(AccountWebActivity.this, MainActivity.class));
        }

        /**
         * 领取指定id的优惠券
         */
        @JavascriptInterface
        public void receiveCoupon(final int couponId) {
            // MyApplication.mUserInfo must be set, since the user id is read from it before any
            // request is built. The numeric id from the page becomes text for the form, so 12 is
            // sent as "12"; receiveCouponStr uses the same endpoint with an id that is already a
            // string.
            Retrofit retrofit = CommonUtils.buildRetrofit("https://www.app-service.example/api/", mBaseActivity);
            ReceiveCoupon receiveCoupon = retrofit.create(ReceiveCoupon.class);
            ReceiveCouponParams params = new ReceiveCouponParams();
            params.setUserid(MyApplication.mUserInfo.getUserid() + "");
            params.setCouponid(couponId + "");
            params.initAccesskey();
            receiveCoupon.receiveCoupon(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
                @Override
                public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                    // For HTTP error statuses Retrofit leaves response.body() null; it is passed
                    // on unchanged and ResultHandler decides which listener method runs.
                    ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                        @Override
                        public void onSuccess(BaseResult result) {
                            // Appending an empty string turns the code into text, so a null code
                            // becomes "null" and falls into the default branch; only code "1"
                            // shows the success toast.
                            switch (result.getCode() + "") {
                                case "1":
                                    //领取成功
                                    MyToast.showToast(mBaseActivity, "领取成功");
                                    break;
                                default:
                                    break;
                            }

                        }

                        @Override
                        public void onNetError() {
                            MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onError(String code, String message) {

                        }
                    });
                }

                // Reached on transport failures such as no connection or a timeout, not on error
                // codes returned by the server.
                @Override
                public void onFailure(Call<BaseResult> call, Throwable t) {
                    MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
                }
            });
        }

        /**
         * Reuses ReceiveCouponParams, filling vipnum instead of couponid, and posts to the VIP
         * card endpoint; replies are handled the same way as in receiveCoupon.
         */
        @JavascriptInterface
        public void receiveVipCard(final String vipNum) {
            Retrofit retrofit = CommonUtils.buildRetrofit("https://www.app-service.example/api/", mBaseActivity);
            ReceiveVipCard receiveCoupon = retrofit.create(ReceiveVipCard.class);
            ReceiveCouponParams params = new ReceiveCouponParams();
            params.setUserid(MyApplication.mUserInfo.getUserid() + "");
            Log.e("ReceiveVipCard", "receiveVipCard: --------->" + vipNum);
            params.setVipnum(vipNum);
            params.initAccesskey();
            receiveCoupon.receiveVipCard(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
                @Override
                public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                    ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                        @Override
                        public void onSuccess(BaseResult result) {
                            switch (result.getCode() + "") {
                                case "1":
                                    //领取成功
                                    MyToast.showToast(mBaseActivity, "领取成功");
                                    break;
                                default:
                                    break;
                            }

                        }

                        @Override
                        public void onNetError() {
                            MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onError(String code, String message) {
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
         * 领取指定id的优惠券
         */
        @JavascriptInterface
        public void receiveCouponStr(final String couponId) {
            // Same request as receiveCoupon, but the page already supplies the id as a string, so
            // it goes into the form unchanged.
            Retrofit retrofit = CommonUtils.buildRetrofit("https://www.app-service.example/api/", mBaseActivity);
            ReceiveCoupon receiveCoupon = retrofit.create(ReceiveCoupon.class);
            ReceiveCouponParams params = new ReceiveCouponParams();
            params.setUserid(MyApplication.mUserInfo.getUserid() + "");
            Log.e("ReceiveCoupon", "receiveCouponStr: --------->" + couponId);
            params.setCouponid(couponId);
            params.initAccesskey();
            receiveCoupon.receiveCoupon(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
                @Override
                public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                    ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                        @Override
                        public void onSuccess(BaseResult result) {
                            switch (result.getCode() + "") {
                                case "1":
                                    //领取成功
                                    MyToast.showToast(mBaseActivity, "领取成功");
                                    break;
                                default:
                                    break;
                            }

                        }

                        @Override
                        public void onNetError() {
                            MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onError(String code, String message) {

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
        public void exchangeCashCard(String cardNum) {
            // Blank input is rejected with a prompt before the login check or any request; the
            // request is sent only when checkGoLogin returns true.
            if (CommonUtils.isEmpty(cardNum)) {
                MyToast.showToast(mBaseActivity, "请输入兑换码");
                return;
            }
            if (checkGoLogin()) {
                Retrofit retrofit = CommonUtils.buildRetrofit("https://www.app-service.example/api/", mBaseActivity);
                ExchangeCashCard receiveCoupon = retrofit.create(ExchangeCashCard.class);
                ExchangeCashCardParams params = new ExchangeCashCardParams();
                params.setUserid(MyApplication.mUserInfo.getUserid() + "");
                params.setCardnum(cardNum);
                params.initAccesskey();
                receiveCoupon.exchangeCashCard(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
                    @Override
                    public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                        ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                            @Override
                            public void onSuccess(BaseResult result) {
                                // Only code "1" produces a message here; any other code that
                                // reaches onSuccess shows nothing.
                                if (result.getCode().equals("1")) {
                                    MyToast.showToast(mBaseActivity, "兑换成功");
                                }

                            }

                            @Override
                            public void onNetError() {
                                MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onError(String code, String message) {

                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<BaseResult> call, Throwable t) {
                        MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }

        /**
         * Sends the entered code in the cardnum field of ExchangeCashCardParams to its own
         * endpoint; the blank check and login gate match exchangeCashCard.
         */
        @JavascriptInterface
        public void passwordHongBao(String password) {
            if (CommonUtils.isEmpty(password)) {
                MyToast.showToast(mBaseActivity, "请输入您的口令");
                return;
            }
            if (checkGoLogin()) {
                Retrofit retrofit = CommonUtils.buildRetrofit("https://www.app-service.example/api/", mBaseActivity);
                PassWordHongBao receiveCoupon = retrofit.create(PassWordHongBao.class);
                ExchangeCashCardParams params = new ExchangeCashCardParams();
                params.setUserid(MyApplication.mUserInfo.getUserid() + "");
                params.setCardnum(password);
                params.initAccesskey();
                receiveCoupon.passwordHongBao(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
                    @Override
                    public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                        ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                            @Override
                            public void onSuccess(BaseResult result) {
                                if (result.getCode().equals("1")) {
                                    MyToast.showToast(mBaseActivity, "兑换成功，快去我的余额看看吧");
                                }

                            }

                            @Override
                            public void onNetError() {
                                MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onError(String code, String message) {

                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<BaseResult> call, Throwable t) {
                        MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }

        /**
         * The type string from the page is forwarded unchanged, and nothing is sent unless
         * checkGoLogin returns true.
         */
        @JavascriptInterface
        public void receiveActivityCoupon(String type) {
            if (checkGoLogin()) {
                Retrofit retrofit = CommonUtils.buildRetrofit("https://www.app-service.example/api/", mBaseActivity);
                GetActiveCoupon receiveCoupon = retrofit.create(GetActiveCoupon.class);
                GetActiveCouponParam params = new GetActiveCouponParam();
                params.setType(type);
                params.setUserid(MyApplication.mUserInfo.getUserid() + "");
                params.initAccesskey();
                receiveCoupon.getActiveCoupon(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
                    @Override
                    public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                        ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                            @Override
                            public void onSuccess(BaseResult result) {
                                if (result.getCode().equals("1")) {
                                    // On code "1", a dialog that an outside tap cannot dismiss
                                    // confirms the coupon.
                                    StartOrderDialog startOrderDialog = new StartOrderDialog(mBaseActivity, "", "领取优惠券成功", 100);
                                    startOrderDialog.setCanceledOnTouchOutside(false);
                                    startOrderDialog.show();
                                }
                                // The page's loadactivecouponlist is called after every reply that
                                // reaches onSuccess, whatever its code, so the page can redraw its
                                // coupon list.
                                web.loadUrl("javascript:loadactivecouponlist()");
                            }

                            @Override
                            public void onNetError() {
                                MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onError(String code, String message) {

                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<BaseResult> call, Throwable t) {
                        MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }

        /**
         * 加入购物车
         */
        @JavascriptInterface
        public void shopping(String productId) {
            // The page only picks the product; the quantity added is always one.
            addShopCar(productId, "1");
        }

        /**
         * Skips the cart and opens order confirmation for one unit of the given product id, with
         * source passed as a text extra.
         */
        @JavascriptInterface
        public void submitOrder(String productId) {
            startActivity(new Intent(AccountWebActivity.this, ConfimOrderActivity.class).putExtra("quantity", "1").putExtra("pro_parameterid", productId).putExtra("source", "2"));
        }

        @JavascriptInterface
        public void myShoppingCart(String no) {

            startActivity(new Intent(AccountWebActivity.this, ShoppingCarActivity.class));

        }

        @JavascriptInterface
        public void myOrderList() {
            startActivity(new Intent(AccountWebActivity.this, NewMallOrderListActivity.class));
        }

        /**
         * @param QRUrl
         * @param registTime
         * @param virtual    1老 0 新
         */
        @JavascriptInterface
        public void onPoster(String QRUrl, String registTime, int virtual) {
            // Only logs: virtual is printed first, and values other than 0 and 1 produce no second
            // line.
            Log.i("kk", virtual + "-----------------");
            if (virtual == 1) {
                Log.d("kk", "老用户");

            } else if (virtual == 0) {
                Log.d("kk", "新用户");

            }
        }

        /**
         * The dialog has to be shown on the UI thread; the extra thread does nothing but post back
         * to it through runOnUiThread.
         */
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


        @JavascriptInterface
        public void contactService() {
            Log.d("kk", "contanctSevice");

            // The number is read from a string resource, so it can change without touching this
            // code.
            String customerService = getResources().getString(R.string.customer_phone);
            CommonUtils.callPhone(AccountWebActivity.this, customerService);
        }


        /**
         * Opens MyPackageActivity with a fixed set of text extras, serverid among them; none of
         * the values comes from the page.
         */
        @JavascriptInterface
        public void goToTaoCan() {
            Log.d("kk", "goToTaoCan");
            startActivity(new Intent(AccountWebActivity.this, MyPackageActivity.class).putExtra("home", "home").putExtra("serverid", "26").putExtra("title", "保洁套餐").putExtra("book_type", "1").putExtra("needpic", ""));
        }

        /**
         * Passes the user's invitation code and the current city to shareMini, counts the share,
         * then calls CommonUtils.shareAPP rather than this class's private shareAPP.
         */
        @JavascriptInterface
        public void shareFriend() {
            CommonUtils.shareMini(AccountWebActivity.this, "incode", MyApplication.mUserInfo.getInvitation_code(), "invite_city", Constants.city);
            CommonUtils.SaveVisitCount(AccountWebActivity.this, "inviteshareFriend");
            CommonUtils.shareAPP(AccountWebActivity.this);

        }

        /**
         * Opens InvitePosterActivity with no extras.
         */
        @JavascriptInterface
        public void shareFriendCircle() {
            startActivity(new Intent(AccountWebActivity.this, InvitePosterActivity.class));
        }

        @JavascriptInterface
        public void goToSelectTaoCan() {

        }

        @JavascriptInterface
        public void goToMyTaoCan() {

        }
    }

    /**
     * Retrofit service types: each method posts a form-encoded body built from the map, and its
     * path is resolved against the api base passed to buildRetrofit.
     */
    private interface ReceiveVipCard {
        @FormUrlEncoded
        @POST("user/receiveVipCard")
        Call<BaseResult> receiveVipCard(@FieldMap Map<String, Object> params);
    }

    /**
     * Shared by receiveCoupon and receiveCouponStr.
     */
    private interface ReceiveCoupon {
        @FormUrlEncoded
        @POST("user/receiveCoupon")
        Call<BaseResult> receiveCoupon(@FieldMap Map<String, Object> params);
    }

    private interface ExchangeCashCard {
        @FormUrlEncoded
        @POST("user/exchangeCashCard")
        Call<BaseResult> exchangeCashCard(@FieldMap Map<String, Object> params);
    }

    /**
     * Takes the same fields as ExchangeCashCard but posts them to its own path.
     */
    private interface PassWordHongBao {
        @FormUrlEncoded
        @POST("user/passwordHongBao")
        Call<BaseResult> passwordHongBao(@FieldMap Map<String, Object> params);
    }

    /**
     * Used only by receiveActivityCoupon, with the type and user id fields.
     */
    private interface GetActiveCoupon {
        @FormUrlEncoded
        @POST("user/getActiveCoupon")
        Call<BaseResult> getActiveCoupon(@FieldMap Map<String, Object> params);
    }


    /**
     * H5加入购物车
     */
    private interface AddShopCar {
        @FormUrlEncoded
        @POST("mallorder/shopping")
        Call<BaseResult> addShopCar(@FieldMap Map<String, Object> params);
    }


    /**
     * 加入购物车
     *
     * @param pro_parameterid
     * @param quantity
     */
    private void addShopCar(String pro_parameterid, String quantity) {
        // Posts the product id, quantity and current user id; a reply that reaches onSuccess shows
        // a toast and pushes the user id to the page again.
        Retrofit retrofit = CommonUtils.buildRetrofit("https://www.app-service.example/api/", mBaseActivity);
        AddShopCar addShopCar = retrofit.create(AddShopCar.class);
        AddShopCarParams params = new AddShopCarParams();
        params.setPro_parameterid(pro_parameterid);
        params.setUserid(MyApplication.mUserInfo.getUserid() + "");
        params.setQuantity(quantity);
        params.initAccesskey();
        addShopCar.addShopCar(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {

                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        MyToast.showToast(AccountWebActivity.this, "加入购物车成功");
                        // Sends setUserid to the page again after each successful add, the same
                        // call onPageFinished makes.
                        sendInfoToJs(MyApplication.mUserInfo.getUserid() + "");
                        CommonUtils.isEmpty(result.getResult());
                    }

                    @Override
                    public void onNetError() {
                        Toast.makeText(mBaseActivity, "     " + "网络连接失败，请稍后再试" + "     ", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(String code, String message) {

                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private interface OrderPayResult {
        @FormUrlEncoded
        @POST("order/queryOrderPayResult")
        Call<BaseResult> queryOrderPayResult(@FieldMap Map<String, Object> params);
    }

    /**
     * Asks the server whether orderNum has been paid. Only a result of exactly "1" stores the text
     * "true" through savePay, since true + "" is "true"; every failure path only logs and leaves
     * the saved value unchanged.
     */
    private void queryOrderPayResult() {
        Retrofit retrofit = CommonUtils.buildRetrofit("https://www.app-service.example/api/", mBaseActivity);
        OrderPayResult addShopCar = retrofit.create(OrderPayResult.class);
        OrderPayResultParams params = new OrderPayResultParams();
        params.setUserid(MyApplication.mUserInfo.getUserid() + "");
        params.setOrdernum(orderNum);
        params.initAccesskey();

        addShopCar.queryOrderPayResult(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        if (!CommonUtils.isEmpty(result.getResult()) && "1".equals(result.getResult())) {
                            //已经支付成功
                            MyApplication.getInstance().savePay(true + "");
                            Log.e("queryOrderPayResult", "receiveCouponStr: --------->查询支付结果" + MyApplication.getInstance().getPay());
                        }
                    }

                    @Override
                    public void onNetError() {
                        Log.e("queryOrderPayResult", "网络连接失败，请稍后再试");
                    }

                    @Override
                    public void onError(String code, String message) {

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
     * Calls a page function by loading a javascript: URL, so user id 42 becomes
     * javascript:setUserid('42').
     */
    private void sendInfoToJs(String userid) {
        web.loadUrl("javascript:setUserid('" + userid + "')");
    }

    /**
     * With user 42 and city Hangzhou this loads javascript:setUserIdAndCity('42','Hangzhou').
     */
    private void setUserIdAndCity(String userid, String city) {
        web.loadUrl("javascript:setUserIdAndCity('" + userid + "','" + city + "')");
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to the
     * user, so 12345 becomes tel:12345 and no call permission is needed.
     */
    public void callPhone(final String phoneNum) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * Reports a share for the current user. Success only re-sends the user id to the page, onError
     * and onNetError do nothing, and a transport failure shows a toast.
     */
    private void shareAPP() {
        Retrofit retrofit = CommonUtils.buildRetrofit("https://www.app-service.example/api/", this);
        ShareApp packageData = retrofit.create(ShareApp.class);
        ShareAppParams params = new ShareAppParams();
        params.setUserid(MyApplication.mUserInfo.getUserid() + "");
        params.initAccesskey();
        packageData.shareApp(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        sendInfoToJs(MyApplication.mUserInfo.getUserid() + "");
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
                MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Used only by the private shareAPP, with a form holding just the user id and access key.
     */
    private interface ShareApp {
        @FormUrlEncoded
        @POST("user/shareApp")
        Call<BaseResult> shareApp(@FieldMap Map<String, Object> params);
    }
}
