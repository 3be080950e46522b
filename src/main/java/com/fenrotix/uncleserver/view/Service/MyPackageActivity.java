/*
 * Presents the household packages offered in the current city, together with the number of
 * packages the user already owns, and links to an explanation screen, purchase notes and the
 * owned-package list. findViews inflates the layout, binds the views and configures the embedded
 * WebView. It then fires two independent asynchronous requests: one fills the RecyclerView with
 * package entries, and the other fetches the owned count shown in a text view. Both requests and
 * the title text rely on getIntentData having filled serverid and title beforehand. The owned
 * count also decides whether tapping the count row opens MyHkActivity.
 */
package com.fenrotix.uncleserver.view.Service;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fenrotix.uncleserver.Adapter.TaoCanAdapter;
import com.fenrotix.uncleserver.Common.Constants;
import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.MyToast;
import com.fenrotix.uncleserver.params.GetOrderNumParams;
import com.fenrotix.uncleserver.params.GetOrderNumResult;
import com.fenrotix.uncleserver.params.GetTaocanParams;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.GetTaoCanResult;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.view.Mine.MoreActivity;
import com.fenrotix.uncleserver.view.base.BaseActivity;
import com.fenrotix.uncleserver.view.base.MainActivity;
import com.fenrotix.uncleserver.view.home.AccountWebActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class MyPackageActivity extends BaseActivity {

    private FrameLayout back;
    private TextView explain_tv;
    private RecyclerView rl_recy;
    private WebView webView;
    /**
     * The title comes from the intent. It is shown in the header and also passed on to both the
     * explanation screen and the package adapter.
     */
    private String title;
    private LinearLayout ll_taocan_num;
    private TextView tv_taocan_num;
    private TextView title_name;
    private TextView tv_read;
    /**
     * The service id comes from the intent. It is sent as categoryid in the count request and
     * handed to the adapter and the explanation screen.
     */
    private String serverid;
    /**
     * This holds the owned-package count from the last successful count response. It stays 0 until
     * that response arrives, so taps on the count row do nothing before then.
     */
    private int taocan_num;
    /**
     * When this is "1", the back button also reopens MainActivity. Any other value, including null
     * or empty, only closes this screen.
     */
    private String back_type;
    private TaoCanAdapter taoCanAdapter;
    /**
     * Each successful package response replaces this field with the list parsed from the server
     * and builds a new adapter around it.
     */
    private List<GetTaoCanResult.HkPackageValueBean> mDatas = new ArrayList<>();
    /**
     * Keeps URL loading inside the WebView with the default decision, and does nothing when a page
     * starts or finishes loading.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }
    };

    @Override
    protected void addListeners() {
        super.addListeners();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Traced cases: back_type "1" starts MainActivity and then finishes; "2", "" or
                // null reach finish() alone.
                if (!TextUtils.isEmpty(back_type)) {
                    if (back_type.equals("1")) {
                        startActivity(new Intent(MyPackageActivity.this, MainActivity.class));
                        finish();
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            }
        });

        explain_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the explanation screen with fixed markers ("home", book_type "1", type
                // "1", needpic 1) plus the current serverid and title. Prefixing "" turns a null
                // serverid into the text "null".
                startActivity(new Intent(MyPackageActivity.this, MoreActivity.class).putExtra("home", "home")
                        .putExtra("serverid", "" + serverid).putExtra("title", title).putExtra("book_type", "1")
                        .putExtra("type", "1").putExtra("needpic", 1));
            }
        });

        ll_taocan_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guard: with a count of 0, for example before the count response arrives or when
                // the user owns no packages, the tap is ignored and the owned-package list is not
                // opened.
                if (taocan_num > 0) {
                    startActivity(new Intent(MyPackageActivity.this, MyHkActivity.class));
                }
            }
        });

        tv_read.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "contentid" extra carries a full page address rather than an id, and the web
                // screen receives it as it is.
                startActivity(new Intent(MyPackageActivity.this, AccountWebActivity.class)
                        .putExtra("contentid", "https://www.homeservice.example/other?view=purchasenotes"));
            }
        });
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        setContentView(R.layout.my_package);
        // initView must run before the layout manager and requests below, because it binds rl_recy
        // and tv_taocan_num, which they use.
        initView();
        //设置布局管理
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, OrientationHelper.VERTICAL, false);
        rl_recy.setLayoutManager(linearLayoutManager);
        // Both requests are sent in parallel from here with no ordering between them. Each
        // callback touches only its own view.
        dealWithWebView();
        getTaocanContent();
        // Type "4" is a fixed value sent along with the intent's serverid.
        getOrderCount(serverid, "4");
    }

    private void initView() {
        back = (FrameLayout) findViewById(R.id.back);
        explain_tv = (TextView) findViewById(R.id.explain_tv);
        rl_recy = (RecyclerView) findViewById(R.id.rl_recy);
        webView = (WebView) findViewById(R.id.webview);
        ll_taocan_num = (LinearLayout) findViewById(R.id.ll_my_tao_num);
        title_name = (TextView) findViewById(R.id.title_name);
        // The header text is set once from title. A null title leaves the view empty.
        title_name.setText(title);
        tv_taocan_num = (TextView) findViewById(R.id.tv_taocan_num);
        tv_read = (TextView) findViewById(R.id.tv_read);
        // Paint.setFlags replaces the paint's whole flag set with the underline flag alone, so the
        // text is drawn underlined as a link.
        tv_read.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        serverid = getIntent().getStringExtra("serverid");
        title = getIntent().getStringExtra("title");
        back_type = getIntent().getStringExtra("back_type");
    }

    @SuppressLint("JavascriptInterface")
    private void dealWithWebView() {
        webView.loadUrl("https://www.baidu.com/");
        // Registers this activity as a JavaScript bridge under the name "android", so pages loaded
        // in the WebView can call into it.
        webView.addJavascriptInterface(this, "android");//添加js监听 这样html就能调用客户端
        webView.setWebViewClient(webViewClient);

        WebSettings webSettings = webView.getSettings();
        // JavaScript is enabled, and LOAD_NO_CACHE makes every load fetch from the network instead
        // of using cached copies.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Zoom is enabled together with the built-in pinch and zoom controls.
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // setMixedContentMode exists only from API 21 onward. NEVER_ALLOW stops a secure page from
        // loading insecure sub-resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
    }

    /**
     * Retrofit interface for a form-encoded POST to order/getHkpackage. Every map entry is sent as
     * one form field.
     */
    private interface GetTaocanContent {

        @FormUrlEncoded
        @POST("order/getHkpackage")
        Call<BaseResult> getTaocanContent(@FieldMap Map<String, Object> params);
    }

    private void getTaocanContent() {
        retrofit2.Retrofit retrofit = CommonUtils.buildRetrofit(
                "https://www.homeservice.example/api/", this);
        GetTaocanContent service = retrofit.create(GetTaocanContent.class);
        GetTaocanParams params = new GetTaocanParams();
        // An empty or null city, for example before any location is known, falls back to
        // DEFAULT_CITY, so the request always carries a city.
        if (!TextUtils.isEmpty(Constants.city)) {
            params.setCity(Constants.city);
        } else {
            params.setCity(Constants.DEFAULT_CITY);
        }
        params.initAccesskey();
        Call<BaseResult> taocanContentCall = service.getTaocanContent(CommonUtils.getPostMap(params));
        taocanContentCall.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mBaseActivity, response.body(),
                        new ResultHandler.OnHandleListener<BaseResult>() {
                            @Override
                            public void onSuccess(BaseResult result) {
                                // Gson returns null when the payload string is null or empty, so
                                // the guard below leaves the list unchanged in that case.
                                GetTaoCanResult getTaoCanResult = new Gson().fromJson(result.getResult(), GetTaoCanResult.class);
                                if (getTaoCanResult == null) {
                                    return;
                                }
                                mDatas = getTaoCanResult.getHkPackageValue();
                                // A new adapter is created on every success, and it receives the
                                // title and serverid for its own use.
                                taoCanAdapter = new TaoCanAdapter(MyPackageActivity.this, mDatas, title, serverid);
                                rl_recy.setAdapter(taoCanAdapter);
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
                MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Retrofit interface for a form-encoded POST to order/getOrderCount that returns the user's
     * package count.
     */
    private interface GetOrderCount {

        @FormUrlEncoded
        @POST("order/getOrderCount")
        Call<BaseResult> getOrderCount(@FieldMap Map<String, Object> params);
    }

    private void getOrderCount(String serverId, String type) {
        retrofit2.Retrofit retrofit = CommonUtils.buildRetrofit(
                "https://www.homeservice.example/api/", this);
        GetOrderCount service = retrofit.create(GetOrderCount.class);
        GetOrderNumParams params = new GetOrderNumParams();
        params.setUserid("" + MyApplication.mUserInfo.getUserid());
        // The serverid parameter is sent under the field name categoryid.
        params.setCategoryid(serverId);
        params.setType(type);
        params.initAccesskey();
        Call<BaseResult> orderCountCall = service.getOrderCount(CommonUtils.getPostMap(params));
        orderCountCall.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mBaseActivity, response.body(),
                        new ResultHandler.OnHandleListener<BaseResult>() {
                            @Override
                            public void onSuccess(BaseResult result) {
                                GetOrderNumResult getOrderNumResult = new Gson().fromJson(result.getResult(), GetOrderNumResult.class);
                                if (getOrderNumResult == null) {
                                    return;
                                }
                                taocan_num = getOrderNumResult.getOrderCount();
                                // Stores the count for the row's click guard and shows it in the
                                // label, for example 3 becomes "我的套餐:3个".
                                tv_taocan_num.setText("我的套餐:" + taocan_num + "个");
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
                // On a transport failure, taocan_num keeps its previous value, which is 0 on first
                // load.
                MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
