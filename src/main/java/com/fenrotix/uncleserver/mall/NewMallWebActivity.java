/*
 * Shows a web page from the URL passed in the launch intent and, when CommonUtils.isOwnPage
 * accepts that URL, lets the page's JavaScript call back into the app through JSBrigeInterface.
 * Intent extras are read first, then the WebView is configured and loaded, then the loading dialog
 * is created and a visit is counted. Each bridge call builds its own Retrofit client, posts a form
 * built from a params object that carries the current user id and an access key, and reports the
 * outcome with toasts or a dialog. The app talks back to the page only by loading javascript: URLs
 * that call functions the page must define.
 */
package com.fenrotix.uncleserver.mall;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.MyToast;
import com.fenrotix.uncleserver.params.AddShopCarParams;
import com.fenrotix.uncleserver.params.ExchangeCashCardParams;
import com.fenrotix.uncleserver.params.GetActiveCouponParam;
import com.fenrotix.uncleserver.params.ReceiveCouponParams;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.view.Dialog.LoadingDialog;
import com.fenrotix.uncleserver.view.Dialog.StartOrderDialog;
import com.fenrotix.uncleserver.view.base.BaseActivity;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Activity whose screen is a title bar, a back control and one WebView; the WebView field is
 * shared by the lifecycle methods, the bridge and sendInfoToJs.
 */
public class NewMallWebActivity extends BaseActivity {

    private FrameLayout back;
    private TextView title_name;
    /**
     * Created in findViews; the null checks in onResume, onPause and onDestroy cover lifecycle
     * calls that arrive before it exists.
     */
    private WebView web;
    /**
     * Created in initViews and released in onDestroy.
     */
    private LoadingDialog dialog;
    /**
     * Holds the address that findViews loads and that shouldOverrideUrlLoading compares against.
     */
    private String contentid;
    /**
     * Only the value "news" changes behaviour: it selects the custom WebViewClient in findViews.
     * Null, empty or any other value gets the plain WebChromeClient.
     */
    private String contenttype;

    /**
     * Must run before findViews, because findViews reads contentid and contenttype; either extra
     * is null when the intent lacks it.
     */
    @Override
    protected void getIntentData() {
        super.getIntentData();
        contentid = getIntent().getStringExtra("contentid");
        contenttype = getIntent().getStringExtra("contenttype");

    }

    /**
     * The lint suppressions cover the JavaScript setting and the bridge registration, which happen
     * in findViews.
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Steps back through the WebView's own history first and closes the activity only when there
     * is no earlier page.
     */
    @Override
    public void onBackPressed() {
        if (web.canGoBack())
            web.goBack();
        else
            finish();
    }

    /**
     * Builds the screen, configures and loads the WebView, then wires the back control; every step
     * depends on the fields set in getIntentData.
     */
    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);

        // The layout must be set before the findViewById lookups below, or they return null.
        setContentView(R.layout.activity_web);

        title_name = ((TextView) findViewById(R.id.title_name));
        back = ((FrameLayout) findViewById(R.id.back));
        web = ((WebView) findViewById(R.id.web));

        //启用支持javascript
        WebSettings settings = web.getSettings();
        // JavaScript and DOM storage are turned on for every page, but the Java bridge is added
        // only for pages that isOwnPage accepts.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);

        //js方法
        if (CommonUtils.isOwnPage(contentid))
            web.addJavascriptInterface(new JSBrigeInterface(), "JSBrigeInterface");
        // The bridge is registered before this load so the first page can already see
        // JSBrigeInterface.
        web.loadUrl(contentid);

        // Only news pages get a WebViewClient, so the link interception and the user id push after
        // load happen for news content alone.
        if (CommonUtils.isEmpty(contenttype) || !contenttype.equals("news")) {
            web.setWebChromeClient(new WebChromeClient());
        } else {
            web.setWebViewClient(new WebViewClient(){

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // CommonUtils.openedOutside decides, from the starting address and the new
                    // one, whether the WebView should skip the navigation; returning true stops
                    // the WebView from loading that URL itself.
                    return CommonUtils.openedOutside(NewMallWebActivity.this, contentid, url);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);

                    // Pushes the logged-in user id into the page each time a page finishes
                    // loading, so the page's setUserid runs after its scripts exist.
                    sendInfoToJs("" + MyApplication.mUserInfo.getUserid());
                }
            });
        }

        title_name.setText("小米商城");
        // Uses the same history-first rule as onBackPressed, so the on-screen back control and the
        // system back key behave alike.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (web.canGoBack())
                    web.goBack();
                else
                    finish();
            }
        });
    }


    @Override
    protected void initViews() {
        super.initViews();

        // Created here rather than in findViews, so it is null until initViews has run.
        dialog = new LoadingDialog(this);

        // Records one visit per creation of this activity under a fixed key.
        CommonUtils.SaveVisitCount(this, "xiaomi_mall");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the WebView's resume and pause paired with the activity's own lifecycle.
        if (web != null)
            web.onResume();
    }

    @Override
    protected void onPause() {
        if (web != null) {
            web.onPause();
        }

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the bridge and destroys the WebView before the activity's own teardown, so
        // no page can reach the bridge after this point.
        if (web != null) {
            web.removeJavascriptInterface("JSBrigeInterface");
            web.destroy();
        }
        super.onDestroy();

        // A dialog still showing when its activity is destroyed would leak its window, so it is
        // dismissed and the reference dropped.
        if (dialog != null) {
            if (dialog.isShowing())
                dialog.dismiss();

            dialog = null;
        }
    }

    private class JSBrigeInterface {

        /*------领取优惠券---------*/
        @JavascriptInterface
        public void receiveCoupon(int couponid) {
            // Numeric coupon id variant; the int is turned into text before it goes into the form,
            // so 57 is sent as "57".
            ReceiveCoupon api = CommonUtils.buildRetrofit("https://www.shop.example/api/", mBaseActivity).create(ReceiveCoupon.class);
            ReceiveCouponParams params = new ReceiveCouponParams();
            params.setUserid(MyApplication.mUserInfo.getUserid() + "");
            Log.e("ReceiveCoupon", "receiveCoupon: --------->" + couponid);
            params.setCouponid(couponid + "");
            params.initAccesskey();
            // enqueue runs the request in the background and, on Android, calls back on the main
            // thread, where the toasts are shown.
            api.receiveCoupon(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
                @Override
                public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                    // response.body() is null for an unsuccessful HTTP status, and ResultHandler
                    // receives it as it is.
                    ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                        @Override
                        public void onSuccess(BaseResult result) {
                            // Appending an empty string makes the code text, so only a code equal
                            // to "1" gives the success toast; any other code shows nothing here.
                            switch (result.getCode() + "") {
                                case "1":
                                    MyToast.showToast(mBaseActivity, "领取成功");
                                    break;
                            }
                        }

                        @Override
                        public void onNetError() {
                            MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
                        }

                        // Left empty, so this method adds no message of its own for an error code
                        // from the server.
                        @Override
                        public void onError(String code, String msg) {

                        }
                    });
                }

                // Reached when the request itself fails, for example with no connection, rather
                // than on an error reply.
                @Override
                public void onFailure(Call<BaseResult> call, Throwable t) {
                    MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
                }
            });
        }

        /*------领取会员卡---------*/
        @JavascriptInterface
        public void receiveVipCard(String vipnum) {
            // Posts to the member-card endpoint but reuses ReceiveCouponParams, filling its vipnum
            // field instead of couponid.
            ReceiveVipCard api = CommonUtils.buildRetrofit("https://www.shop.example/api/", mBaseActivity).create(ReceiveVipCard.class);
            ReceiveCouponParams params = new ReceiveCouponParams();
            params.setUserid(MyApplication.mUserInfo.getUserid() + "");
            Log.e("ReceiveVipCard", "receiveVipCard: --------->" + vipnum);
            params.setVipnum(vipnum);
            params.initAccesskey();
            api.receiveVipCard(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
                @Override
                public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                    ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                        @Override
                        public void onSuccess(BaseResult result) {
                            switch (result.getCode() + "") {
                                case "1":
                                    MyToast.showToast(mBaseActivity, "领取成功");
                                    break;
                            }
                        }

                        @Override
                        public void onNetError() {
                            MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onError(String code, String msg) {

                        }
                    });
                }

                @Override
                public void onFailure(Call<BaseResult> call, Throwable t) {
                    MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
                }
            });
        }

        //领取优惠券（字符串id）
        @JavascriptInterface
        public void receiveCouponStr(String couponid) {
            // Same endpoint and flow as receiveCoupon, but takes the id as a string, so the page's
            // value is passed through unchanged.
            ReceiveCoupon api = CommonUtils.buildRetrofit("https://www.shop.example/api/", mBaseActivity).create(ReceiveCoupon.class);
            ReceiveCouponParams params = new ReceiveCouponParams();
            params.setUserid(MyApplication.mUserInfo.getUserid() + "");
            Log.e("ReceiveCoupon", "receiveCouponStr: --------->" + couponid);
            params.setCouponid(couponid);
            params.initAccesskey();
            api.receiveCoupon(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
                @Override
                public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                    ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                        @Override
                        public void onSuccess(BaseResult result) {
                            switch (result.getCode() + "") {
                                case "1":
                                    MyToast.showToast(mBaseActivity, "领取成功");
                                    break;
                            }
                        }

                        @Override
                        public void onNetError() {
                            MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onError(String code, String msg) {

                        }
                    });
                }

                @Override
                public void onFailure(Call<BaseResult> call, Throwable t) {
                    MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
                }
            });
        }

        //兑换金额券
        @JavascriptInterface
        public void exchangeCashCard(String cardnum) {
            // The empty check comes before the login check, so a blank code is rejected even for a
            // user who is not logged in.
            if (CommonUtils.isEmpty(cardnum)) {
                MyToast.showToast(mBaseActivity, "请输入兑换码");
                return;
            }

            // When checkGoLogin returns false, nothing is sent.
            if (!checkGoLogin()) {
                return;
            }

            ExchangeCashCard api = CommonUtils.buildRetrofit("https://www.shop.example/api/", mBaseActivity).create(ExchangeCashCard.class);
            ExchangeCashCardParams params = new ExchangeCashCardParams();
            params.setUserid(MyApplication.mUserInfo.getUserid() + "");
            params.setCardnum(cardnum);
            params.initAccesskey();
            api.exchangeCashCard(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
                @Override
                public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                    ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                        @Override
                        public void onSuccess(BaseResult result) {
                            // Unlike the coupon methods, this compares the code with equals rather
                            // than through a switch; the outcome is the same, with a toast only
                            // for "1".
                            if (result.getCode().equals("1")) {
                                MyToast.showToast(mBaseActivity, "兑换成功");
                            }
                        }

                        @Override
                        public void onNetError() {
                            MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onError(String code, String msg) {

                        }
                    });
                }

                @Override
                public void onFailure(Call<BaseResult> call, Throwable t) {
                    MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
                }
            });
        }

        //兑换口令红包
        @JavascriptInterface
        public void passwordHongBao(String password) {
            // Follows the same order of checks as exchangeCashCard: empty input first, then login.
            if (CommonUtils.isEmpty(password)) {
                MyToast.showToast(mBaseActivity, "请输入您的口令");
                return;
            }

            if (!checkGoLogin()) {
                return;
            }
            PassWordHongBao api = CommonUtils.buildRetrofit("https://www.shop.example/api/", mBaseActivity).create(PassWordHongBao.class);
            // Reuses the cash card params, so the password travels in the cardnum form field.
            ExchangeCashCardParams params = new ExchangeCashCardParams();
            params.setUserid(MyApplication.mUserInfo.getUserid() + "");
            params.setCardnum(password);
            params.initAccesskey();
            api.passwordHongBao(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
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
                        public void onError(String code, String msg) {

                        }
                    });
                }

                @Override
                public void onFailure(Call<BaseResult> call, Throwable t) {
                    MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
                }
            });
        }

        //领取活动优惠券
        @JavascriptInterface
        public void receiveActivityCoupon(String type) {
            // Only the login check guards this call; type is forwarded unchanged, even when null
            // or empty.
            if (!checkGoLogin()) {
                return;
            }

            GetActiveCoupon api = CommonUtils.buildRetrofit("https://www.shop.example/api/", mBaseActivity).create(GetActiveCoupon.class);
            GetActiveCouponParam params = new GetActiveCouponParam();
            params.setType(type);
            params.setUserid(MyApplication.mUserInfo.getUserid() + "");
            params.initAccesskey();
            api.getActiveCoupon(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
                @Override
                public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                    ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                        @Override
                        public void onSuccess(BaseResult result) {
                            if (result.getCode().equals("1")) {
                                // On code "1" a dialog the user must close with its own controls
                                // confirms success, since touches outside it are ignored.
                                StartOrderDialog dialog = new StartOrderDialog(mBaseActivity, "", "领取优惠券成功", 100);
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.show();
                            }
                            // Runs for every successful reply, whatever its code, so the page
                            // reloads its activity coupon list even when nothing was granted.
                            web.loadUrl("javascript:loadactivecouponlist()");
                        }

                        @Override
                        public void onNetError() {
                            MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onError(String code, String msg) {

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
        public void shopping(String id) {
            // The page chooses only the product; the quantity is always "1".
            addShopCar(id, "1");
        }

        //跳转提交订单页面
        @JavascriptInterface
        public void submitOrder(String id) {
            // Opens order confirmation for one unit of the product with the given id, and the
            // source extra is set to "2".
            startActivity(new Intent(NewMallWebActivity.this, ConfimOrderActivity.class)
                    .putExtra("quantity", "1").putExtra("pro_parameterid", id).putExtra("source", "2"));
        }

        //跳转购物车页面
        @JavascriptInterface
        public void myShoppingCart(String id) {
            // The id the page passes is ignored; the cart page always opens the same way.
            startActivity(new Intent(NewMallWebActivity.this, ShoppingCarActivity.class));
        }

        //跳转我的订单页
        @JavascriptInterface
        public void myOrderList() {
            startActivity(new Intent(NewMallWebActivity.this, NewMallOrderListActivity.class));
        }
    }

    /*------领取优惠券---------*/
    private interface ReceiveCoupon {
        /**
         * Each interface below describes one form-encoded POST. Its relative path is resolved
         * against the base address given to buildRetrofit, and the field map becomes the form
         * body.
         */
        @FormUrlEncoded
        @POST("user/receiveCoupon")
        Call<BaseResult> receiveCoupon(@FieldMap Map<String, Object> params);
    }

    /*------领取会员卡---------*/
    private interface ReceiveVipCard {
        @FormUrlEncoded
        @POST("user/receiveVipCard")
        Call<BaseResult> receiveVipCard(@FieldMap Map<String, Object> params);
    }

    //兑换金额券
    private interface ExchangeCashCard {
        @FormUrlEncoded
        @POST("user/exchangeCashCard")
        Call<BaseResult> exchangeCashCard(@FieldMap Map<String, Object> params);
    }

    //兑换口令红包
    private interface PassWordHongBao {
        @FormUrlEncoded
        @POST("user/passwordHongBao")
        Call<BaseResult> passwordHongBao(@FieldMap Map<String, Object> params);
    }

    //获取活动优惠券
    private interface GetActiveCoupon {
        @FormUrlEncoded
        @POST("user/getActiveCoupon")
        Call<BaseResult> getActiveCoupon(@FieldMap Map<String, Object> params);
    }

    //加入购物车
    private interface AddShopCar {
        @FormUrlEncoded
        @POST("mallorder/shopping")
        Call<BaseResult> addShopCar(@FieldMap Map<String, Object> params);
    }

    /**
     * Shows the loading dialog when flag is true and hides it otherwise; it does nothing before
     * initViews has created the dialog.
     */
    private void show(boolean flag) {
        if (dialog != null) {
            if (flag)
                dialog.show();
            else
                dialog.dismiss();
        }
    }

    //加入购物车
    private void addShopCar(String id, String quantity) {
        // Adds quantity units of the product with the given id to the user's cart; shopping always
        // passes "1".
        AddShopCar api = CommonUtils.buildRetrofit("https://www.shop.example/api/", mBaseActivity).create(AddShopCar.class);
        AddShopCarParams params = new AddShopCarParams();
        params.setPro_parameterid(id);
        params.setUserid(MyApplication.mUserInfo.getUserid() + "");
        params.setQuantity(quantity);
        params.initAccesskey();
        // Success is taken to be any reply that ResultHandler passes to onSuccess; the code is not
        // checked.
        api.addShopCar(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(NewMallWebActivity.this.mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        MyToast.showToast(NewMallWebActivity.this, "加入购物车成功");
                        // After a successful add, the user id is sent to the page again so the
                        // page can refresh what it shows for that user.
                        sendInfoToJs("" + MyApplication.mUserInfo.getUserid());
                        CommonUtils.isEmpty(result.getResult());
                    }

                    @Override
                    public void onNetError() {
                        Toast.makeText(NewMallWebActivity.this.mBaseActivity, "     网络连接失败，请稍后再试     ", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(String code, String msg) {
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //向js传递用户id
    private void sendInfoToJs(String userid) {
        // Builds a javascript: URL that calls the page's setUserid with the id in single quotes,
        // for example user 42 becomes javascript:setUserid('42'). Nothing happens if the page does
        // not define that function.
        web.loadUrl("javascript:setUserid('" + userid + "')");
    }
}
