/*
 * Shows a web page whose URL arrives in the launching Intent, and lets that page call back into
 * the app. getIntentData reads the URL, a content type and share texts. findViews depends on those
 * fields: it configures and loads the WebView, chooses how navigation is handled from the content
 * type, and registers a JavaScript bridge only when CommonUtils.isOwnPage accepts the URL. The
 * bridge methods post form requests through the Retrofit interfaces declared at the end and report
 * results by toast or dialog. onSkip routes the page's navigation requests to onLoadIntroduce or
 * onLoadOrderPage, which open service screens by category id.
 */
package com.fenrotix.uncleserver.view.home;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.fenrotix.uncleserver.Utils.OnShareItemClickListener;
import com.fenrotix.uncleserver.Utils.ShareModel;
import com.fenrotix.uncleserver.data.model.ShareContent;
import com.fenrotix.uncleserver.params.ExchangeCashCardParams;
import com.fenrotix.uncleserver.params.GetActiveCouponParam;
import com.fenrotix.uncleserver.params.ReceiveCouponParams;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.view.Dialog.LoadingDialog;
import com.fenrotix.uncleserver.view.Dialog.NewShareDialog;
import com.fenrotix.uncleserver.view.Dialog.ShareDialog;
import com.fenrotix.uncleserver.view.Dialog.StartOrderDialog;
import com.fenrotix.uncleserver.view.Mine.MoreActivity;
import com.fenrotix.uncleserver.view.Service.NewServeCareActivity;
import com.fenrotix.uncleserver.view.Service.ServeCookActivity;
import com.fenrotix.uncleserver.view.Service.ServeHelpActivity;
import com.fenrotix.uncleserver.view.Service.ServeMoreActivity;
import com.fenrotix.uncleserver.view.Service.ServeOneActivity;
import com.fenrotix.uncleserver.view.Service.ServeRemovehchoActivity;
import com.fenrotix.uncleserver.view.Service.ServeRepairActivity;
import com.fenrotix.uncleserver.view.Service.ServeTwoActivity;
import com.fenrotix.uncleserver.view.Service.ServeWastelandActivity;
import com.fenrotix.uncleserver.view.Service.ServerCleanPackageActivity;
import com.fenrotix.uncleserver.view.Service.ServertelecomActivity;
import com.fenrotix.uncleserver.view.base.BaseActivity;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Implements OnShareItemClickListener so the share dialog opened from tv_share can report back
 * which share target the user picked.
 */
public class WebActivity extends BaseActivity implements OnShareItemClickListener {

    private TextView tv_title,tv_share;
    private FrameLayout back;
    private WebView web;
    /**
     * contentid is the URL handed to loadUrl and to isOwnPage. A contenttype equal to "news"
     * installs the in-app WebViewClient; any other value, or none, installs only a
     * WebChromeClient.
     */
    private String contentid, contenttype;
    /**
     * Created in initViews, then dismissed and set to null in onDestroy; show(boolean) does
     * nothing while it is null.
     */
    private LoadingDialog dialog;

    /**
     * Share state built once in initShareDialog from fixed values, not from the Intent extras.
     */
    private ShareContent shareContent;
    private ShareDialog shareDialog;
    private ShareModel shareModel;

    private String shareTitle,sharePic,shareDes;        //分享数据

    @Override
    protected void getIntentData() {
        super.getIntentData();
        contentid = getIntent().getStringExtra("contentid");
        contenttype = getIntent().getStringExtra("contenttype");
        shareTitle = getIntent().getStringExtra("title");
        sharePic = getIntent().getStringExtra("pic");
        shareDes = getIntent().getStringExtra("des");
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        setContentView(R.layout.activity_web);
        tv_title = (TextView)findViewById(R.id.title_name);
        tv_share = findViewById(R.id.tv_share);
        back = (FrameLayout) findViewById(R.id.back);
        web = (WebView) findViewById(R.id.web);
        // JavaScript must be enabled both for the page's own scripts and for the page to call the
        // JSBrigeInterface methods.
        web.getSettings().setJavaScriptEnabled(true);
        //启用DOM存储
        web.getSettings().setDomStorageEnabled(true);
        //暴露方法
        if (CommonUtils.isOwnPage(contentid))
            web.addJavascriptInterface(new JSBrigeInterface(), "JSBrigeInterface");

        web.loadUrl(contentid);
        //资讯用WebViewClient，其它网页用WebChromeClient
        if (CommonUtils.isEmpty(contenttype) || !contenttype.equals("news")){
            web.setWebChromeClient(new WebChromeClient());
        }else{
            web.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning true cancels loading inside the view. The decision for each
                    // clicked url is left to CommonUtils.openedOutside, which compares it against
                    // the original contentid.
                    return CommonUtils.openedOutside(WebActivity.this, contentid, url);
                }
            });
        }
        // An empty or null title leaves the layout's default title text in place.
        if (TextUtils.isEmpty(shareTitle)){
        }else{
            tv_title.setText(shareTitle);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            // From API 21 on, compatibility mode lets a secure page load some insecure
            // subresources instead of blocking all of them. Earlier versions do not have this
            // setter, hence the version check.
            web.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        web.getSettings().setSupportZoom(true); // 支持缩放
        web.getSettings().setBuiltInZoomControls(true);//显示放大缩小
        web.getSettings().setUseWideViewPort(true); // 调整图片至适合webview的大小
        web.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        web.getSettings().setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebActivity.this.finish();
            }
        });
        tv_share.setVisibility(View.VISIBLE);
        // Builds shareModel here so that onFriendClick and onCircleClick have it before the share
        // button can be tapped.
        initShareDialog();
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new NewShareDialog is built on every tap, with this activity as listener, so
                // the user's pick comes back to onFriendClick or one of the other listener
                // methods.
                new NewShareDialog(WebActivity.this,R.style.dim_dialog,WebActivity.this).show();
            }
        });
    }

    @Override
    protected void initViews() {
        super.initViews();
        dialog = new LoadingDialog(this);
    }

    /**
     * Uses fixed title, description, image and link values, so every share from this screen sends
     * the same content whatever page is shown. mBaseActivity comes from BaseActivity.
     */
    void initShareDialog(){
        shareDialog = new ShareDialog(this, R.style.dim_dialog, this);
        shareContent = new ShareContent();
        shareContent.setDescription("示例服务");
        shareContent.setImg_url("http://image.app-server.example/2020.png");
        shareContent.setTitle("邀请你下载");
        shareContent.setLink("https://www.app-server.example/qr");
        shareModel = new ShareModel(mBaseActivity, shareContent);
    }

    @Override
    protected void onPause() {
        // The WebView is paused before super so its page work stops while the activity is in the
        // background. The null check covers the case where findViews has not assigned web.
        if (web != null){
            web.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // The reverse of onPause: super resumes first, then the WebView.
        super.onResume();
        if (web != null){
            web.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        if (web != null){
            // The bridge is removed and the WebView destroyed before super.onDestroy, so page
            // script can no longer call into the activity once it is torn down.
            web.removeJavascriptInterface("JSBrigeInterface");
            web.destroy();
        }
        super.onDestroy();
        // The loading dialog is dismissed if still showing and then dropped, which also turns any
        // later show(boolean) call into a no-op.
        if (dialog != null){
            if (dialog.isShowing()){
                dialog.dismiss();
            }
            dialog = null;
        }
    }

    /**
     * Shows the loading dialog for true and hides it for false; does nothing once onDestroy has
     * cleared it.
     */
    private void show(boolean show) {
        if (dialog != null) {
            if (show) {
                dialog.show();
            } else {
                dialog.dismiss();
            }
        }
    }

    @Override
    public void onFriendClick() {
        // The number selects the share target: 1 here, 2 in onCircleClick. ShareModel decides what
        // each number means.
        shareModel.shareWeiXin(1);
    }

    @Override
    public void onCircleClick() {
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
        public void receiveCoupon(int couponid){
            // A Retrofit instance is built on every call against the API base URL. The interface's
            // relative path, user/receiveCoupon, is resolved against that URL.
            ReceiveCoupon server = CommonUtils.buildRetrofit("https://www.app-server.example/api/", mBaseActivity).create(ReceiveCoupon.class);
            ReceiveCouponParams param = new ReceiveCouponParams();
            // Appending "" turns the user id into a string whatever type getUserid returns.
            param.setUserid(MyApplication.mUserInfo.getUserid() + "");
            Log.e("ReceiveCoupon", "receiveCoupon: --------->"+couponid);
            // The numeric id from script is sent as its decimal string; for example, couponid 42
            // becomes the form value "42".
            param.setCouponid(couponid + "");
            // Called once the other fields are set; keep any new setter above this line.
            param.initAccesskey();
            // enqueue returns at once. On Android, Retrofit delivers onResponse and onFailure on
            // the main thread, where toasts can be shown.
            server.receiveCoupon(CommonUtils.getPostMap(param)).enqueue(new Callback<BaseResult>() {
                @Override
                public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                    // response.body() is passed straight to ResultHandler, which chooses among
                    // onSuccess, onNetError and onError.
                    ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                        @Override
                        public void onSuccess(BaseResult result) {
                            // Concatenating "" lets the code be compared as a string. Only "1"
                            // shows the success toast; any other code returns without a message.
                            String code = result.getCode() + "";
                            switch (code){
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
                    // Transport failures, such as a missing connection, end here with the same
                    // message that onNetError shows.
                    MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
                }
            });
        }

        @JavascriptInterface
        public void receiveVipCard(String cardid){
            ReceiveVipCard server = CommonUtils.buildRetrofit("https://www.app-server.example/api/", mBaseActivity).create(ReceiveVipCard.class);
            ReceiveCouponParams param = new ReceiveCouponParams();
            param.setUserid(MyApplication.mUserInfo.getUserid() + "");
            Log.e("ReceiveVipCard", "receiveVipCard: --------->"+cardid);
            param.setVipnum(cardid);
            param.initAccesskey();
            server.receiveVipCard(CommonUtils.getPostMap(param)).enqueue(new Callback<BaseResult>() {
                @Override
                public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                    ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                        @Override
                        public void onSuccess(BaseResult result) {
                            String code = result.getCode() + "";
                            switch (code){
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

        @JavascriptInterface
        public void receiveCouponStr(String couponid){
            ReceiveCoupon server = CommonUtils.buildRetrofit("https://www.app-server.example/api/", mBaseActivity).create(ReceiveCoupon.class);
            ReceiveCouponParams param = new ReceiveCouponParams();
            param.setUserid(MyApplication.mUserInfo.getUserid() + "");
            Log.e("ReceiveCoupon", "receiveCouponStr: --------->"+couponid);
            param.setCouponid(couponid);
            param.initAccesskey();
            server.receiveCoupon(CommonUtils.getPostMap(param)).enqueue(new Callback<BaseResult>() {
                @Override
                public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                    ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                        @Override
                        public void onSuccess(BaseResult result) {
                            String code = result.getCode() + "";
                            switch (code){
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

        @JavascriptInterface
        public void exchangeCashCard(String number){
            if (!CommonUtils.isEmpty(number)){
                if (checkGoLogin()){
                    ExchangeCashCard server = CommonUtils.buildRetrofit("https://www.app-server.example/api/", mBaseActivity).create(ExchangeCashCard.class);
                    ExchangeCashCardParams params = new ExchangeCashCardParams();
                    params.setUserid(MyApplication.mUserInfo.getUserid() + "");
                    params.setCardnum(number);
                    params.initAccesskey();
                    server.exchangeCashCard(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
                        @Override
                        public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                            ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                                @Override
                                public void onSuccess(BaseResult result) {
                                    if (result.getCode().equals("1")){
                                        MyToast.showToast(mBaseActivity,"兑换成功");
                                    }
                                }

                                @Override
                                public void onNetError() {
                                    MyToast.makeText(mBaseActivity,"网络连接失败，请稍后再试",Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onError(String code, String msg) {
                                }
                            });
                        }
                        @Override
                        public void onFailure(Call<BaseResult> call, Throwable t) {
                            MyToast.makeText(mBaseActivity,"网络连接失败，请稍后再试",Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }else{
                MyToast.showToast(mBaseActivity,"请输入兑换码");
            }
        }

        @JavascriptInterface
        public void passwordHongBao(String password){
            if (!CommonUtils.isEmpty(password)){
                if (checkGoLogin()){
                    PassWordHongBao server = CommonUtils.buildRetrofit("https://www.app-server.example/api/", mBaseActivity).create(PassWordHongBao.class);
                    ExchangeCashCardParams params = new ExchangeCashCardParams();
                    params.setUserid(MyApplication.mUserInfo.getUserid() + "");
                    params.setCardnum(password);
                    params.initAccesskey();
                    server.passwordHongBao(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
                        @Override
                        public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                            ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                                @Override
                                public void onSuccess(BaseResult result) {
                                    if (result.getCode().equals("1")){
                                        MyToast.showToast(mBaseActivity,"兑换成功，快去我的余额看看吧");
                                    }
                                }

                                @Override
                                public void onNetError() {
                                    MyToast.makeText(mBaseActivity,"网络连接失败，请稍后再试",Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onError(String code, String msg) {
                                }
                            });
                        }
                        @Override
                        public void onFailure(Call<BaseResult> call, Throwable t) {
                            MyToast.makeText(mBaseActivity,"网络连接失败，请稍后再试",Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }else{
                MyToast.showToast(mBaseActivity,"请输入您的口令");
            }
        }

        @JavascriptInterface
        public void receiveActivityCoupon(String type){
            if (checkGoLogin()){
                GetActiveCoupon server = CommonUtils.buildRetrofit("https://www.app-server.example/api/", mBaseActivity).create(GetActiveCoupon.class);
                GetActiveCouponParam param = new GetActiveCouponParam();
                param.setType(type);
                param.setUserid(MyApplication.mUserInfo.getUserid() + "");
                param.initAccesskey();
                server.getActiveCoupon(CommonUtils.getPostMap(param)).enqueue(new Callback<BaseResult>() {
                    @Override
                    public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                        ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                            @Override
                            public void onSuccess(BaseResult result) {
                                // Only code "1" opens the confirmation dialog, whose outside
                                // touches are disabled. The script call to loadactivecouponlist()
                                // below runs for every result that reaches onSuccess, so the
                                // page's list is refreshed either way.
                                if (result.getCode().equals("1")){
                                    StartOrderDialog dialog = new StartOrderDialog(mBaseActivity,"","领取优惠券成功",100);
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.show();
                                }
                                //通知刷新页面
                                web.loadUrl("javascript:loadactivecouponlist()");
                            }

                            @Override
                            public void onNetError() {
                                MyToast.makeText(mBaseActivity,"网络连接失败，请稍后再试",Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onError(String code, String msg) {
                            }
                        });
                    }
                    @Override
                    public void onFailure(Call<BaseResult> call, Throwable t) {
                        MyToast.makeText(mBaseActivity,"网络连接失败，请稍后再试",Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }

        @JavascriptInterface
        public void onSkip(String type,String params){
            Log.d("skip","banner_type"+type+"cate"+params);
            switch (type){
                case "0": break;
                case "1": finish();break;   //返回上一层
                case "2": onLoadIntroduce(Integer.parseInt(params));break;      //首页产品跳转
                case "3": onLoadOrderPage(params);break;                        //下单跳转
            }
        }
    }

    //首页产品跳转
    private void onLoadIntroduce(int type){
        // Opens the product screen for a category id once checkGoLogin() passes; the title is
        // looked up for every id before the check. Id 0 opens ServeMoreActivity with no extras.
        // Every other handled id sends home, serverid, title, book_type and needpic, and the
        // MoreActivity targets also send type "1". Ids without a case, such as 22, 23 or 26, open
        // nothing. Example: type 7 opens ServeHelpActivity with serverid "7".
        String title = CommonUtils.getServiceTitleByCategoryId(type);
        if (checkGoLogin()) {
            switch (type) {
                case 0:
                    startActivity(new Intent(this, ServeMoreActivity.class));
                    break;
                case 1:
                case 2:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                case 19:
                case 20:
                case 21:
                    startActivity(new Intent(this, MoreActivity.class).putExtra("home", "home").putExtra("serverid", "" + type)
                            .putExtra("title", title).putExtra("book_type", "1").putExtra("type", "1").putExtra("needpic", ""));
                    break;
                case 3://家电
                    // The second title extra replaces the looked-up one, so id 3 always shows the
                    // fixed text given here.
                    startActivity(new Intent(this, MoreActivity.class).putExtra("home", "home").putExtra("serverid", "" + type)
                            .putExtra("title", title).putExtra("book_type", "1").putExtra("type", "1").putExtra("title", "家电清洗")
                            .putExtra("needpic", ""));
                    break;
                case 4:
                    startActivity(new Intent(this, MoreActivity.class).putExtra("home", "home").putExtra("serverid", "" + type)
                            .putExtra("title", title).putExtra("book_type", "1").putExtra("type", "1").putExtra("needpic", ""));
                    break;
                case 5:
                case 6:
                    // The ServeTwoActivity, ServeHelpActivity and ServeOneActivity targets get no
                    // type extra, unlike the MoreActivity cases.
                    startActivity(new Intent(this, ServeTwoActivity.class).putExtra("home", "home").putExtra("serverid", "" + type)
                            .putExtra("title", title).putExtra("book_type", "1").putExtra("needpic", ""));
                    break;
                case 7:
                case 9:
                    startActivity(new Intent(this, ServeHelpActivity.class).putExtra("home", "home").putExtra("serverid", "" + type)
                            .putExtra("title", title).putExtra("book_type", "1").putExtra("needpic", ""));
                    break;
                case 8:
                    startActivity(new Intent(this, ServeOneActivity.class).putExtra("home", "home").putExtra("serverid", "" + type)
                            .putExtra("title", title).putExtra("book_type", "1").putExtra("needpic", ""));
                    break;
                case 24:
                    startActivity(new Intent(this, MoreActivity.class).putExtra("home", "home").putExtra("serverid", "" + type)
                            .putExtra("title", title).putExtra("book_type", "1").putExtra("type", "1").putExtra("needpic", ""));
                    break;
                case 27:
                    startActivity(new Intent(this, MoreActivity.class).putExtra("home", "home").putExtra("serverid", "" + type)
                            .putExtra("title", title).putExtra("book_type", "1").putExtra("type", "1").putExtra("needpic", ""));
                    break;
                case 25:
                case 100:
                    startActivity(new Intent(this, MoreActivity.class).putExtra("home", "home").putExtra("serverid", "" + type)
                            .putExtra("title", title).putExtra("book_type", "1").putExtra("type", "1").putExtra("needpic", ""));
                    break;
            }
        }
    }

    //下单跳转
    private void onLoadOrderPage(String cateid){
        // Integer.parseInt runs before the login check and the switch, so cateid must be a decimal
        // integer string even for ids that open nothing. The switch compares the original string,
        // so "020" parses to 20 yet matches no case. Ids without a case, such as "5" to "9", "22",
        // "23", "26" or "27", open nothing.
        String title = CommonUtils.getServiceTitleByCategoryId(Integer.parseInt(cateid));
        if (checkGoLogin()){
            switch (cateid)
            {
                case "1":
                case "2": startActivity(new Intent(this, ServeOneActivity.class).putExtra("home", "home").putExtra("serverid", cateid)
                        .putExtra("title", title).putExtra("book_type", "1").putExtra("needpic", ""));
                    break;
                case "4": startActivity(new Intent(this, ServeCookActivity.class).putExtra("home", "home").putExtra("serverid", cateid)
                        .putExtra("title", title).putExtra("book_type", "1").putExtra("needpic", ""));
                    break;
                case "20":
                case "21": startActivity(new Intent(this, ServeRemovehchoActivity.class).putExtra("home", "home").putExtra("serverid", cateid)
                        .putExtra("title", title).putExtra("book_type", "1").putExtra("needpic", ""));
                    break;
                case "3":
                case "10":
                case "11":
                case "12":
                    startActivity(new Intent(this, ServeHelpActivity.class).putExtra("home", "home").putExtra("serverid", cateid)
                            .putExtra("title", title).putExtra("book_type", "1").putExtra("needpic", ""));
                    break;
                case "13":
                    startActivity(new Intent(this, ServeRepairActivity.class).putExtra("home", "home").putExtra("serverid", cateid)
                            .putExtra("title", title).putExtra("book_type", "1").putExtra("needpic", ""));
                    break;
                case "19": startActivity(new Intent(this, ServeWastelandActivity.class).putExtra("home", "home").putExtra("serverid", cateid)
                        .putExtra("title", title).putExtra("book_type", "1").putExtra("needpic", "")
                        .putExtra("needpic",""));
                    break;
                case "14":
                case "15":
                case "16":
                case "17":
                case "18":
                    startActivity(new Intent(this, NewServeCareActivity.class).putExtra("home", "home").putExtra("serverid", cateid)
                            .putExtra("title", title).putExtra("book_type", "1").putExtra("needpic", ""));
                    break;
                // Ids 100 and 25 open the package screen here, while onLoadIntroduce sends the
                // same ids to MoreActivity.
                case "100":
                case "25":
                    startActivity(new Intent(this, ServerCleanPackageActivity.class).putExtra("home", "home").putExtra("serverid", cateid)
                            .putExtra("title", title).putExtra("book_type", "1").putExtra("needpic", ""));
                    break;
                case "24":
                    startActivity(new Intent(this, ServertelecomActivity.class).putExtra("home", "home").putExtra("serverid", cateid)
                            .putExtra("title", title).putExtra("book_type", "1").putExtra("needpic", ""));
                    break;
            }
        }
    }

    /**
     * Form-encoded POST endpoints. Each path is relative to the base URL given to buildRetrofit,
     * and every entry of the map from CommonUtils.getPostMap becomes one form field.
     */
    private interface GetActiveCoupon{
        @FormUrlEncoded
        @POST("user/getActiveCoupon")
        Call<BaseResult> getActiveCoupon(@FieldMap Map<String,Object> param);
    }

    /**
     * Shared by receiveCoupon and receiveCouponStr, which differ only in how the id arrives from
     * script.
     */
    private interface ReceiveCoupon{
        @FormUrlEncoded
        @POST("user/receiveCoupon")
        Call<BaseResult> receiveCoupon(@FieldMap Map<String,Object> param);
    }

    private interface ReceiveVipCard{
        @FormUrlEncoded
        @POST("user/receiveVipCard")
        Call<BaseResult> receiveVipCard(@FieldMap Map<String,Object> param);
    }

    private interface ExchangeCashCard{
        @FormUrlEncoded
        @POST("user/exchangeCashCard")
        Call<BaseResult> exchangeCashCard(@FieldMap Map<String,Object> param);
    }

    /**
     * Takes the same ExchangeCashCardParams fields as ExchangeCashCard; only the path differs.
     */
    private interface PassWordHongBao{
        @FormUrlEncoded
        @POST("user/passwordHongBao")
        Call<BaseResult> passwordHongBao(@FieldMap Map<String,Object> param);
    }
}
