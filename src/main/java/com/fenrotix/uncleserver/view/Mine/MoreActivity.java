/*
 * Shows a service introduction page or a static information page in a WebView, and routes the user
 * to the matching booking screen. Intent extras read in getIntentData drive everything. When a
 * type is given, goBook may forward straight to a booking activity and finish; otherwise initViews
 * chooses which HTML to fetch, by title or by serverid, and wires the book_tv button for that
 * serverid and type. Pages and the deposit price come from asynchronous Retrofit form POSTs whose
 * callbacks write into the WebView or the price label. changeGuideState runs on every booking tap:
 * it logs the order-page visit and copies the checkbox state, kept in isHasClick, into the
 * application's guide-state map.
 */
package com.fenrotix.uncleserver.view.Mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fenrotix.uncleserver.Common.Constants;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.MyToast;
import com.fenrotix.uncleserver.data.model.CompanyDetail;
import com.fenrotix.uncleserver.new_pay_process.ServerNewCleanActivity;
import com.fenrotix.uncleserver.params.GetPreOrderPageParam;
import com.fenrotix.uncleserver.params.GetServerCategoryParams;
import com.fenrotix.uncleserver.params.GetWebHtmlParams;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.BookingPicResult;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.view.Service.DairyWashActivity;
import com.fenrotix.uncleserver.view.Service.MonthCareActivity;
import com.fenrotix.uncleserver.view.Service.MyPackageActivity;
import com.fenrotix.uncleserver.view.Service.NewServeCareActivity;
import com.fenrotix.uncleserver.view.Service.OldRepairActivity;
import com.fenrotix.uncleserver.view.Service.ServeCookActivity;
import com.fenrotix.uncleserver.view.Service.ServeHelpActivity;
import com.fenrotix.uncleserver.view.Service.ServeOneActivity;
import com.fenrotix.uncleserver.view.Service.ServeRemovehchoActivity;
import com.fenrotix.uncleserver.view.Service.ServeRepairActivity;
import com.fenrotix.uncleserver.view.Service.ServeWastelandActivity;
import com.fenrotix.uncleserver.view.Service.ServerCleanPackageActivity;
import com.fenrotix.uncleserver.view.Service.ServertelecomActivity;
import com.fenrotix.uncleserver.view.base.BaseActivity;
import com.fenrotix.uncleserver.view.base.MainActivity;

import java.io.Serializable;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

//更多 ，包含 服务和 更多页面
public class MoreActivity extends BaseActivity {
    private FrameLayout back;
    private WebView webView;
    private String title;
    /**
     * Third-party product id from the intent. The branches below treat null, empty and "0" alike
     * as no third party. A real value selects the third-party page, the deposit price request and
     * DairyWashActivity as the booking screen.
     */
    private String thirdid;
    /**
     * Entry kind from the intent. Values "1" to "6" decide which extras go with a booking intent.
     * An empty value hides the booking bar and turns off the early forward in getIntentData.
     */
    private String type;
    /**
     * Category id, kept as a string and compared by value in every switch. The event-tracking
     * methods parse it to an int, so any non-empty value must be numeric.
     */
    private String serverid;
    /**
     * Forwarded unchanged to every booking screen; it is 1 when the intent has no "needpic" extra.
     */
    private int needpic;
    /**
     * book_type is forwarded only on the type "4" paths, where every other type sends a fixed "1".
     * back_type "1" changes what the back button does.
     */
    private String home,book_type,back_type,ordertitle;
    public TextView book_tv;
    /**
     * Passed through untouched on the type "2" and "6" paths, and by goBook for serverid "1", "2"
     * and "4".
     */
    Serializable aunt;
    /**
     * Cast from a Serializable extra: null when the extra is missing, and a ClassCastException if
     * the sender put some other Serializable type under "company".
     */
    CompanyDetail company;
    private TextView title_name;
    private CheckBox checkBox;
    /**
     * Mirrors the checkbox and starts false, so changeGuideState writes nothing to the guide map
     * until the user ticks the box.
     */
    private Boolean isHasClick=false;
    /**
     * Alternative bottom bar, made visible only for serverid "1" together with thirdid "181".
     */
    private LinearLayout ll_bottom_one;
    private RelativeLayout rl_call_phone,rl_book;
    private TextView tv_deposit_price;
    private TextView tv_contact;

    /**
     * onStart runs each time the activity becomes visible, so coming back from a booking screen
     * logs the introduction visit again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        introduceEventTrack();//埋点
    }

    /**
     * Skips tracking when serverid is null or empty. A non-numeric serverid makes Integer.parseInt
     * throw NumberFormatException here.
     */
    private void introduceEventTrack(){
        if(!TextUtils.isEmpty(serverid)){
            CommonUtils.introducePageVisit(this,Integer.parseInt(serverid));
        }
    }

    /**
     * Same guard and parsing as introduceEventTrack, but reached only through changeGuideState. It
     * therefore counts booking taps, not page views.
     */
    private void orderPageEventTrack(){
        if(!TextUtils.isEmpty(serverid)){
            CommonUtils.orderPageVisit(this,Integer.parseInt(serverid));
        }
    }

    /**
     * Copies every extra into fields before any forwarding, because goBook reads serverid, title,
     * type, needpic, aunt, company, thirdid and book_type. A non-empty type triggers the direct
     * forward for every serverid except "26". goBook finishes this activity for the serverids it
     * knows; for unknown ones nothing starts and the page is shown as usual.
     */
    @Override
    protected void getIntentData() {
        super.getIntentData();
        thirdid = getIntent().getStringExtra("thirdid");
        title = getIntent().getStringExtra("title");
        type = getIntent().getStringExtra("type");
        serverid = getIntent().getStringExtra("serverid");
        needpic = getIntent().getIntExtra("needpic", 1);
        home = getIntent().getStringExtra("home");
        aunt = getIntent().getSerializableExtra("aunt");
        company = (CompanyDetail) getIntent().getSerializableExtra("company");
        book_type=getIntent().getStringExtra("book_type");
        back_type=getIntent().getStringExtra("back_type");
        if(!TextUtils.isEmpty(type)){
            // Because of the enclosing check, serverid is dereferenced only when type is
            // non-empty, so on this path it must be non-null or equals throws
            // NullPointerException. For "26" the activity stays, and initViews later hides its
            // booking bar.
            if(!serverid.equals("26")){//26 不直接跳转下单页面
                goBook();
            }

        }
    }

    //打电话
    public void callPhone(String tel){
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call, so
        // no call permission is needed. The "tel:" prefix makes Uri.parse produce a telephone URI.
        // Both rl_call_phone and the JavaScript bridge use this method.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + tel);
        intent.setData(data);
        startActivity(intent);
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        // The layout must be inflated before any findViewById below; otherwise every lookup
        // returns null and initViews fails on its first use of webView or book_tv.
        setContentView(R.layout.activity_more);
        back = (FrameLayout) findViewById(R.id.back);
        webView = (WebView) findViewById(R.id.web);
        title_name = (TextView) findViewById(R.id.title_name);
        book_tv = (TextView) findViewById(R.id.book_tv);
        checkBox = (CheckBox) findViewById(R.id.checkBox);
        ll_bottom_one = (LinearLayout) findViewById(R.id.ll_bottom_one);
        rl_call_phone = (RelativeLayout) findViewById(R.id.rl_call_phone);
        rl_book = (RelativeLayout) findViewById(R.id.rl_book);
        tv_deposit_price = (TextView) findViewById(R.id.tv_deposit_price);
        tv_contact = (TextView) findViewById(R.id.tv_contact);
    }

    //跳转下单页面
    void goBook(){
        // Maps serverid to a booking activity and then finishes this one, so pressing back in the
        // booking screen skips this page. Most cases send the "home" marker with book_type "1".
        // Only "1", "2" and "4" also forward aunt and company. A serverid with no case reaches the
        // empty default and starts nothing.
        switch (serverid){
            case "1":
            case "2":
                startActivity(new Intent(this,ServeOneActivity.class)
                        .putExtra("home", "home").putExtra("serverid", serverid).putExtra("title",title).putExtra("book_type","1")
                        .putExtra("needpic",needpic).putExtra("aunt",aunt).putExtra("company",company));
                finish();
                break;
            case "4":
                startActivity(new Intent(this,ServeCookActivity.class)
                        .putExtra("home", "home").putExtra("serverid", serverid).putExtra("title",title).putExtra("book_type","1")
                        .putExtra("needpic",needpic).putExtra("aunt",aunt).putExtra("company",company));
                finish();
                break;
            case "20":
            case "21":
                startActivity(new Intent(this,ServeRemovehchoActivity.class)
                        .putExtra("home", "home").putExtra("serverid", serverid).putExtra("title",title).putExtra("book_type","1")
                        .putExtra("needpic",needpic));
                finish();
                break;
            case "3":
            case "10":
            case "11":
            case "12":
            case "27":
                startActivity(new Intent(this,ServeHelpActivity.class)
                        .putExtra("home", "home").putExtra("serverid", serverid).putExtra("title",title).putExtra("book_type","1")
                        .putExtra("needpic",needpic));
                finish();
                break;
            case "13":
                startActivity(new Intent(this,ServeRepairActivity.class)
                        .putExtra("home", "home").putExtra("serverid", serverid).putExtra("title",title).putExtra("book_type","1")
                        .putExtra("needpic",needpic));
                finish();
                break;
            case "19":
                startActivity(new Intent(this,ServeWastelandActivity.class)
                        .putExtra("home", "home").putExtra("serverid", serverid).putExtra("title",title).putExtra("book_type","1")
                        .putExtra("needpic",needpic));
                finish();
                break;
            case "14":
            case "15":
            case "16":
            case "17":
            case "18":
                startActivity(new Intent(this,NewServeCareActivity.class)
                        .putExtra("home", "home").putExtra("serverid", serverid).putExtra("title",title).putExtra("book_type","1")
                        .putExtra("needpic",needpic));
                finish();
                break;
            case "100":
            case "25":
                startActivity(new Intent(this,ServerCleanPackageActivity.class)
                        .putExtra("home", "home").putExtra("serverid", serverid).putExtra("title",title).putExtra("book_type","1")
                        .putExtra("needpic",needpic));
                finish();
                break;
            // goBook's only caller, getIntentData, skips the call for "26", so this case never
            // runs from there.
            case "26":
                startActivity(new Intent(this, MyPackageActivity.class)
                        .putExtra("home", "home").putExtra("serverid", serverid).putExtra("title",title).putExtra("book_type","1")
                        .putExtra("needpic",needpic));
                finish();
                break;
            case "24":
                startActivity(new Intent(this, ServertelecomActivity.class)
                        .putExtra("home", "home").putExtra("serverid", serverid).putExtra("title",title).putExtra("book_type","1")
                        .putExtra("needpic",needpic));
                finish();
                break;
            case "29":
            case "30":
                startActivity(new Intent(this, ServerNewCleanActivity.class)
                        .putExtra("home", "home").putExtra("serverid", serverid).putExtra("title",title).putExtra("book_type","1")
                        .putExtra("needpic",needpic));
                finish();
                break;
            // Unlike the other cases, this one first records guide state and the order-page visit,
            // then lets type pick the extras. "1" sends the home marker, "2"/"6" send aunt, "3"
            // sends company, "4" sends the intent's book_type, and "5" sends book_type "1" alone.
            // Each variant adds thirdids. A type outside "1" to "6" starts nothing and the
            // activity stays open.
            case "32":
                changeGuideState();

                switch (type) {
                    case "1":
                        startActivity(new Intent(this,OldRepairActivity.class)
                                .putExtra("home", "home").putExtra("serverid", serverid).putExtra("title",title).putExtra("book_type","1")
                                .putExtra("needpic",needpic).putExtra("thirdids", thirdid));
                        finish();
                        break;
                    case "2":
                    case "6":
                        startActivity(new Intent(this,OldRepairActivity.class)
                                .putExtra("aunt",aunt).putExtra("serverid", serverid).putExtra("title",title)
                                .putExtra("needpic",needpic).putExtra("thirdids", thirdid));
                        finish();
                        break;
                    case "3":
                        startActivity(new Intent(this,OldRepairActivity.class)
                                .putExtra("company",company).putExtra("serverid", serverid).putExtra("title",title)
                                .putExtra("needpic",needpic).putExtra("thirdids", thirdid));
                        finish();
                        break;
                    case "4":
                        startActivity(new Intent(this,OldRepairActivity.class)
                                .putExtra("serverid", ""+serverid).putExtra("title",title).putExtra("book_type",book_type)
                                .putExtra("needpic",needpic).putExtra("thirdids", thirdid));
                        finish();
                        break;
                    case "5":
                        startActivity(new Intent(this, OldRepairActivity.class)
                                .putExtra("serverid", serverid).putExtra("title",title).putExtra("book_type","1")
                                .putExtra("needpic",needpic).putExtra("thirdids", thirdid));
                        finish();
                        break;
                }
                break;
            // Same type table as case "32", with MonthCareActivity as the target.
            case "33":
                changeGuideState();
                switch (type) {
                    case "1":
                        startActivity(new Intent(this,MonthCareActivity.class)
                                .putExtra("home", "home").putExtra("serverid", serverid).putExtra("title",title).putExtra("book_type","1")
                                .putExtra("needpic",needpic).putExtra("thirdids", thirdid));
                        finish();
                        break;
                    case "2":
                    case "6":
                        startActivity(new Intent(this,MonthCareActivity.class)
                                .putExtra("aunt",aunt).putExtra("serverid", serverid).putExtra("title",title)
                                .putExtra("needpic",needpic).putExtra("thirdids", thirdid));
                        finish();
                        break;
                    case "3":
                        startActivity(new Intent(this,MonthCareActivity.class)
                                .putExtra("company",company).putExtra("serverid", serverid).putExtra("title",title)
                                .putExtra("needpic",needpic).putExtra("thirdids", thirdid));
                        finish();
                        break;
                    case "4":
                        startActivity(new Intent(this,MonthCareActivity.class)
                                .putExtra("serverid", ""+serverid).putExtra("title",title).putExtra("book_type",book_type)
                                .putExtra("needpic",needpic).putExtra("thirdids", thirdid));
                        finish();
                        break;
                    case "5":
                        startActivity(new Intent(this,MonthCareActivity.class)
                                .putExtra("serverid", serverid).putExtra("title",title).putExtra("book_type","1")
                                .putExtra("needpic",needpic).putExtra("thirdids", thirdid));
                        finish();
                        break;
                }
                break;
            default:
        }
    }

    //刷新定金价格
    void refreshDepositPrice(){
        // Called from initViews only on the third-party path of serverid "1" and "2". The request
        // is asynchronous, so the price label fills in later.
        getOrderDepositeprice();
    }

    private void getOrderDepositeprice(){
        // Builds a new Retrofit client on every call. setThirdids is called only when thirdid is
        // non-empty.
        GetOrderDepositePrice service = CommonUtils.buildRetrofit("https://www.home-service.example/api/",this).create(GetOrderDepositePrice.class);
        GetServerCategoryParams param = new GetServerCategoryParams();
        // Falls back when the shared city is unset; for example, an empty Constants.city sends
        // Constants.DEFAULT_CITY instead.
        param.setCity(!TextUtils.isEmpty(Constants.city) ? Constants.city : Constants.DEFAULT_CITY);
        param.setCategoryid(serverid);

        if(!TextUtils.isEmpty(thirdid))
            param.setThirdids(thirdid);

        param.initAccesskey();
        // Retrofit on Android delivers enqueue callbacks on the main thread, so onSuccess may
        // update tv_deposit_price directly.
        service.getOrderDepositePrice(CommonUtils.getPostMap(param)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(MoreActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult data) {
                        // The result string is parsed as BookingPicResult and only its serprice is
                        // shown, prefixed by the yuan sign; a serprice of "99" becomes "¥ 99".
                        BookingPicResult result = new Gson().fromJson(data.getResult(), BookingPicResult.class);
                        tv_deposit_price.setText("¥ "+result.getSerprice());
                    }

                    @Override
                    public void onError(String errorCode, String msg) {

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
     * Always logs the order-page visit first. Then a ticked checkbox sets the entry for serverid
     * to true in the map returned by getGUIDESTATE; for example, serverid "4" with the box ticked
     * stores "4" mapped to true. An unticked box writes nothing, so an entry set to true is never
     * turned back to false here.
     */
    private void changeGuideState(){//改变点击预约页面的引导动画图
        orderPageEventTrack();
        final Map<String,Boolean> guidestate=myApplication.getGUIDESTATE();
       if(isHasClick){
           guidestate.put(serverid,isHasClick);
       }
    }

    /**
     * Needs the views from findViews and the fields from getIntentData. JavaScript and DOM storage
     * are enabled so that fetched pages can run scripts, keep local storage data and call the
     * native bridge.
     */
    @SuppressLint("JavascriptInterface")
    @Override
    protected void initViews() {
        super.initViews();
        WebSettings webSettings= webView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);

//            保存本地缓存
        webSettings.setDomStorageEnabled(true);

        // Page scripts reach this object as window.JSBrigeInterface; only its methods marked
        // @JavascriptInterface can be called.
        webView.addJavascriptInterface(new JSBrigeInterface(),"JSBrigeInterface");//为了web js能调用到原生方法

        // The booking bar is book_tv's grandparent, so the cast depends on that grandparent being
        // a LinearLayout in activity_more; changing the nesting throws ClassCastException here.
        // serverid is read only when type is non-empty.
        if(CommonUtils.isEmpty(type)||serverid.equals("26")){//26 不显示预约栏
            ((LinearLayout)book_tv.getParent().getParent()).setVisibility(View.GONE);
        }else{
            ((LinearLayout)book_tv.getParent().getParent()).setVisibility(View.VISIBLE);
        }

        // Only the combination of serverid "1" and thirdid "181" swaps in ll_bottom_one and hides
        // the checkbox row; any other thirdid keeps the default bar.
        if(!TextUtils.isEmpty(thirdid)){//第三方产品页面
                if(serverid.equals("1")&&"181".equals(thirdid)){
                    ll_bottom_one.setVisibility(View.VISIBLE);
                    (((LinearLayout)checkBox.getParent())).setVisibility(View.GONE);
            }
        }

        // The title is always shown. Static-page mode needs a non-empty title and an empty
        // serverid; a title that matches none of the four cases leaves the WebView blank.
        title_name.setText(title);
        if (!CommonUtils.isEmpty(title)&&CommonUtils.isEmpty(serverid)) {
            switch (title) {
                case "关于我们":
                    getAbout();
                    break;
                case "用户协议":
                    getWebHtml("0");
                    break;
                case "常见问题":
                    getWebHtml("3");
                    break;
                case "定位教程":
                    // Loaded directly, without a server round trip. Setting a plain WebViewClient
                    // keeps navigation from links inside this WebView instead of handing it to an
                    // external browser.
                    webView.loadUrl("https://www.home-service.example/tutorial");
                    webView.setWebViewClient(new WebViewClient());
                    break;
            }
        }else {
            // Service mode. serverid must be non-null here, because a switch on a null String
            // throws NullPointerException; that includes the case where title and serverid are
            // both missing. Unlike goBook, the book_tv listeners set below never finish this
            // activity, so back returns to this page.
            switch (serverid) {
                case "1":
                case "2":
                    // Null, empty and "0" mean no third party. For example, thirdid "181" calls
                    // getPreorderPageWithThird and refreshDepositPrice, while "0" calls
                    // getPreorderPage only.
                    if(TextUtils.isEmpty(thirdid)||thirdid.equals("0")){
                        getPreorderPage(serverid);
                    }else{
                        getPreorderPageWithThird(serverid,thirdid);
                        refreshDepositPrice();
                    }

                    book_tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            changeGuideState();

                            // Same type-to-extras table as goBook, but each branch checks thirdid
                            // again: a real thirdid opens DairyWashActivity, otherwise
                            // ServeOneActivity, and both receive thirdids. A type outside "1" to
                            // "6" makes the tap only record guide state.
                            switch (type) {
                                case "1":
                                    if(!TextUtils.isEmpty(thirdid)&&!thirdid.equals("0")){//走第三方
                                        startActivity(new Intent(MoreActivity.this, DairyWashActivity.class)
                                                .putExtra("home", "home").putExtra("serverid", serverid).putExtra("title", title).putExtra("book_type", "1")
                                                .putExtra("needpic", needpic).putExtra("thirdids", thirdid));

                                    }else{
                                        startActivity(new Intent(MoreActivity.this, ServeOneActivity.class)
                                                .putExtra("home", "home").putExtra("serverid", serverid).putExtra("title", title).putExtra("book_type", "1")
                                                .putExtra("needpic", needpic).putExtra("thirdids", thirdid));

                                    }
                                    break;
                                case "2":
                                case "6":
                                    if(!TextUtils.isEmpty(thirdid)&&!thirdid.equals("0")){//走第三方
                                        startActivity(new Intent(MoreActivity.this, DairyWashActivity.class)
                                                .putExtra("aunt", aunt).putExtra("serverid", serverid).putExtra("title", title)
                                                .putExtra("needpic", needpic).putExtra("thirdids", thirdid));

                                    }else{
                                        startActivity(new Intent(MoreActivity.this, ServeOneActivity.class)
                                                .putExtra("aunt", aunt).putExtra("serverid", serverid).putExtra("title", title)
                                                .putExtra("needpic", needpic).putExtra("thirdids", thirdid));

                                    }
                                    break;
                                case "3":
                                    if(!TextUtils.isEmpty(thirdid)&&!thirdid.equals("0")){//走第三方
                                        startActivity(new Intent(MoreActivity.this, DairyWashActivity.class)
                                                .putExtra("company", company).putExtra("serverid", serverid).putExtra("title", title)
                                                .putExtra("needpic", needpic).putExtra("thirdids", thirdid));

                                    }else{
                                        startActivity(new Intent(MoreActivity.this, ServeOneActivity.class)
                                                .putExtra("company", company).putExtra("serverid", serverid).putExtra("title", title)
                                                .putExtra("needpic", needpic).putExtra("thirdids", thirdid));

                                    }
                                    break;
                                case "4":
                                    if(!TextUtils.isEmpty(thirdid)&&!thirdid.equals("0")){//走第三方
                                        startActivity(new Intent(MoreActivity.this, DairyWashActivity.class)
                                                .putExtra("serverid", ""+serverid).putExtra("title", title).putExtra("book_type", book_type)
                                                .putExtra("needpic", needpic).putExtra("thirdids", thirdid));

                                    }else{
                                        startActivity(new Intent(MoreActivity.this, ServeOneActivity.class)
                                                .putExtra("serverid", ""+serverid).putExtra("title", title).putExtra("book_type", book_type)
                                                .putExtra("needpic", needpic).putExtra("thirdids", thirdid));

                                    }
                                    break;
                                case "5":
                                    if(!TextUtils.isEmpty(thirdid)&&!thirdid.equals("0")){//走第三方
                                        startActivity(new Intent(MoreActivity.this, DairyWashActivity.class)
                                                .putExtra("serverid", serverid).putExtra("title", title).putExtra("book_type", "1")
                                                .putExtra("needpic", needpic).putExtra("thirdids", thirdid));

                                    }else{
                                        startActivity(new Intent(MoreActivity.this, ServeOneActivity.class)
                                                .putExtra("serverid", serverid).putExtra("title", title).putExtra("book_type", "1")
                                                .putExtra("needpic", needpic).putExtra("thirdids", thirdid));

                                    }
                                    break;
                            }

                        }
                    });

                    break;
                case "4":
                    getPreorderPage(serverid);
                    book_tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            changeGuideState();

                            switch (type) {
                                case "1":

                                    startActivity(new Intent(MoreActivity.this, ServeCookActivity.class)
                                            .putExtra("home", "home").putExtra("serverid", serverid).putExtra("title", title).putExtra("book_type", "1")
                                            .putExtra("needpic", needpic));

                                    break;
                                case "2":
                                case "6":

                                    startActivity(new Intent(MoreActivity.this, ServeCookActivity.class)
                                            .putExtra("aunt", aunt).putExtra("serverid", serverid).putExtra("title", title)
                                            .putExtra("needpic", needpic));

                                    break;
                                case "3":

                                    startActivity(new Intent(MoreActivity.this, ServeCookActivity.class)
                                            .putExtra("company", company).putExtra("serverid", serverid).putExtra("title", title)
                                            .putExtra("needpic", needpic));

                                    break;
                                case "4":

                                    startActivity(new Intent(MoreActivity.this, ServeCookActivity.class)
                                            .putExtra("serverid", ""+serverid).putExtra("title", title).putExtra("book_type", book_type)
                                            .putExtra("needpic", needpic));

                                    break;
                                case "5":

                                    startActivity(new Intent(MoreActivity.this, ServeCookActivity.class)
                                            .putExtra("serverid", serverid).putExtra("title", title).putExtra("book_type", "1")
                                            .putExtra("needpic", needpic));

                                    break;
                            }

                        }
                    });
                    break;
                case "20":
                case "21":
                    getPreorderPage(serverid);
                    book_tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            changeGuideState();

                            switch (type) {
                                case "1":

                                    startActivity(new Intent(MoreActivity.this, ServeRemovehchoActivity.class)
                                            .putExtra("home", "home").putExtra("serverid", serverid).putExtra("title", title).putExtra("book_type", "1")
                                            .putExtra("needpic", needpic));

                                    break;
                                case "2":
                                case "6":

                                    startActivity(new Intent(MoreActivity.this, ServeRemovehchoActivity.class)
                                            .putExtra("aunt", aunt).putExtra("serverid", serverid).putExtra("title", title)
                                            .putExtra("needpic", needpic));

                                    break;
                                case "3":

                                    startActivity(new Intent(MoreActivity.this, ServeRemovehchoActivity.class)
                                            .putExtra("company", company).putExtra("serverid", serverid).putExtra("title", title)
                                            .putExtra("needpic", needpic));

                                    break;
                                case "4":

                                    startActivity(new Intent(MoreActivity.this, ServeRemovehchoActivity.class)
                                            .putExtra("serverid", ""+serverid).putExtra("title", title).putExtra("book_type", book_type)
                                            .putExtra("needpic", needpic));

                                    break;
                                case "5":

                                    startActivity(new Intent(MoreActivity.this, ServeRemovehchoActivity.class)
                                            .putExtra("serverid", serverid).putExtra("title", title).putExtra("book_type", "1")
                                            .putExtra("needpic", needpic));

                                    break;
                            }

                        }
                    });
                    break;
                case "3":
                case "10":
                case "11":
                case "12":
                case "27":
                    getPreorderPage(serverid);
                    book_tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            changeGuideState();

                            switch (type) {
                                case "1":

                                    startActivity(new Intent(MoreActivity.this, ServeHelpActivity.class)
                                            .putExtra("home", "home").putExtra("serverid", serverid).putExtra("title", title).putExtra("book_type", "1")
                                            .putExtra("needpic", needpic));

                                    break;
                                case "2":
                                case "6":

                                    startActivity(new Intent(MoreActivity.this, ServeHelpActivity.class)
                                            .putExtra("aunt", aunt).putExtra("serverid", serverid).putExtra("title", title)
                                            .putExtra("needpic", needpic));

                                    break;
                                case "3":

                                    startActivity(new Intent(MoreActivity.this, ServeHelpActivity.class)
                                            .putExtra("company", company).putExtra("serverid", serverid).putExtra("title", title)
                                            .putExtra("needpic", needpic));

                                    break;
                                case "4":

                                    startActivity(new Intent(MoreActivity.this, ServeHelpActivity.class)
                                            .putExtra("serverid", ""+serverid).putExtra("title", title).putExtra("book_type", book_type)
                                            .putExtra("needpic", needpic));

                                    break;
                                case "5":

                                    startActivity(new Intent(MoreActivity.this, ServeHelpActivity.class)
                                            .putExtra("serverid", serverid).putExtra("title", title).putExtra("book_type", "1")
                                            .putExtra("needpic", needpic));

                                    break;
                            }

                        }
                    });
                    break;
                case "13":
                    getPreorderPage(serverid);
                    book_tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            changeGuideState();

                            switch (type) {
                                case "1":

                                    startActivity(new Intent(MoreActivity.this, ServeRepairActivity.class)
                                            .putExtra("home", "home").putExtra("serverid", serverid).putExtra("title", title).putExtra("book_type", "1")
                                            .putExtra("needpic", needpic));

                                    break;
                                case "2":
                                case "6":

                                    startActivity(new Intent(MoreActivity.this, ServeRepairActivity.class)
                                            .putExtra("aunt", aunt).putExtra("serverid", serverid).putExtra("title", title)
                                            .putExtra("needpic", needpic));

                                    break;
                                case "3":

                                    startActivity(new Intent(MoreActivity.this, ServeRepairActivity.class)
                                            .putExtra("company", company).putExtra("serverid", serverid).putExtra("title", title)
                                            .putExtra("needpic", needpic));

                                    break;
                                case "4":

                                    startActivity(new Intent(MoreActivity.this, ServeRepairActivity.class)
                                            .putExtra("serverid", ""+serverid).putExtra("title", title).putExtra("book_type", book_type)
                                            .putExtra("needpic", needpic));

                                    break;
                                case "5":

                                    startActivity(new Intent(MoreActivity.this, ServeRepairActivity.class)
                                            .putExtra("serverid", serverid).putExtra("title", title).putExtra("book_type", "1")
                                            .putExtra("needpic", needpic));

                                    break;
                            }

                        }
                    });
                    break;
                case "19":
                    getPreorderPage(serverid);
                    book_tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            changeGuideState();

                            switch (type) {
                                case "1":

                                    startActivity(new Intent(MoreActivity.this, ServeWastelandActivity.class)
                                            .putExtra("home", "home").putExtra("serverid", serverid).putExtra("title", title).putExtra("book_type", "1")
                                            .putExtra("needpic", needpic).putExtra("needpic", needpic));

                                    break;
                                case "2":
                                case "6":

                                    startActivity(new Intent(MoreActivity.this, ServeWastelandActivity.class)
                                            .putExtra("aunt", aunt).putExtra("serverid", serverid).putExtra("title", title)
                                            .putExtra("needpic", needpic));

                                    break;
                                case "3":

                                    startActivity(new Intent(MoreActivity.this, ServeWastelandActivity.class)
                                            .putExtra("company", company).putExtra("serverid", serverid).putExtra("title", title)
                                            .putExtra("needpic", needpic));

                                    break;
                                case "4":

                                    startActivity(new Intent(MoreActivity.this, ServeWastelandActivity.class)
                                            .putExtra("serverid", ""+serverid).putExtra("title", title).putExtra("book_type", book_type)
                                            .putExtra("needpic", needpic));

                                    break;
                                case "5":

                                    startActivity(new Intent(MoreActivity.this, ServeWastelandActivity.class)
                                            .putExtra("serverid", serverid).putExtra("title", title).putExtra("book_type", "1")
                                            .putExtra("needpic", needpic));

                                    break;
                            }

                        }
                    });
                    break;
                case "14":
                // These two serverids ignore type, and every tap sends the same home extras.
                case "18":
                    getPreorderPage(serverid);
                    book_tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            changeGuideState();
                            startActivity(new Intent(MoreActivity.this, NewServeCareActivity.class)
                                    .putExtra("home", "home").putExtra("serverid", serverid).putExtra("title", title).putExtra("book_type", "1")
                                    .putExtra("needpic", needpic));
                        }
                    });
                    break;
                // Starts NewServeCareActivity at once from initViews, without finishing and
                // without fetching any page. Back therefore lands on this activity with an empty
                // WebView and no book_tv listener.
                case "15":
                case "16":
                case "17":
                    startActivity(new Intent(this, NewServeCareActivity.class)
                            .putExtra("home", "home").putExtra("serverid", serverid).putExtra("title", title).putExtra("book_type", "1")
                            .putExtra("needpic", needpic));
                    break;
                case "100":
                case "25":

                    getPreorderPage(serverid);
                    book_tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            changeGuideState();

                            switch (type) {
                                case "1":

                                    startActivity(new Intent(MoreActivity.this, ServerCleanPackageActivity.class)
                                            .putExtra("home", "home").putExtra("serverid", serverid).putExtra("title", title).putExtra("book_type", "1")
                                            .putExtra("needpic", needpic));

                                    break;
                                case "2":
                                case "6":

                                    startActivity(new Intent(MoreActivity.this, ServerCleanPackageActivity.class)
                                            .putExtra("aunt", aunt).putExtra("serverid", serverid).putExtra("title", title)
                                            .putExtra("needpic", needpic));

                                    break;
                                case "3":

                                    startActivity(new Intent(MoreActivity.this, ServerCleanPackageActivity.class)
                                            .putExtra("company", company).putExtra("serverid", serverid).putExtra("title", title)
                                            .putExtra("needpic", needpic));

                                    break;
                                case "4":

                                    startActivity(new Intent(MoreActivity.this, ServerCleanPackageActivity.class)
                                            .putExtra("serverid", ""+serverid).putExtra("title", title).putExtra("book_type", book_type)
                                            .putExtra("needpic", needpic));

                                    break;
                                case "5":

                                    startActivity(new Intent(MoreActivity.this, ServerCleanPackageActivity.class)
                                            .putExtra("serverid", serverid).putExtra("title", title).putExtra("book_type", "1")
                                            .putExtra("needpic", needpic));

                                    break;
                            }

                        }
                    });
                    break;
                case "24":
                    getPreorderPage(serverid);
                    book_tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            changeGuideState();

                            switch (type) {
                                case "1":

                                    startActivity(new Intent(MoreActivity.this, ServertelecomActivity.class)
                                            .putExtra("home", "home").putExtra("serverid", serverid).putExtra("title", title).putExtra("book_type", "1")
                                            .putExtra("needpic", needpic));

                                    break;
                                case "2":
                                case "6":

                                    startActivity(new Intent(MoreActivity.this, ServertelecomActivity.class)
                                            .putExtra("aunt", aunt).putExtra("serverid", serverid).putExtra("title", title)
                                            .putExtra("needpic", needpic));

                                    break;
                                case "3":

                                    startActivity(new Intent(MoreActivity.this, ServertelecomActivity.class)
                                            .putExtra("company", company).putExtra("serverid", serverid).putExtra("title", title)
                                            .putExtra("needpic", needpic));

                                    break;
                                case "4":

                                    startActivity(new Intent(MoreActivity.this, ServertelecomActivity.class)
                                            .putExtra("serverid", ""+serverid).putExtra("title", title).putExtra("book_type", book_type)
                                            .putExtra("needpic", needpic));

                                    break;
                                case "5":

                                    startActivity(new Intent(MoreActivity.this, ServertelecomActivity.class)
                                            .putExtra("serverid", serverid).putExtra("title", title).putExtra("book_type", "1")
                                            .putExtra("needpic", needpic));

                                    break;
                            }

                        }
                    });
                    break;
                // The page still loads, but the booking bar was hidden for "26" earlier in this
                // method. All six types forward the same extras to MyPackageActivity.
                case "26":
                    getPreorderPage(serverid);
                    book_tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            changeGuideState();

                            switch (type) {
                                case "1":
                                case "2":
                                case "3":
                                case "4":
                                case "5":
                                case "6":

                                    startActivity(new Intent(MoreActivity.this, MyPackageActivity.class)
                                            .putExtra("home", "home").putExtra("serverid", serverid).putExtra("title", title).putExtra("book_type", "1")
                                            .putExtra("needpic", needpic));

                                    break;
                            }

                        }
                    });
                    break;
                // Same type table as the other serverids, but every branch also forwards thirdids
                // to ServerNewCleanActivity.
                case "29":
                case "30":
                    getPreorderPage(serverid);
                    book_tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            changeGuideState();

                            switch (type) {
                                case "1":

                                    startActivity(new Intent(MoreActivity.this, ServerNewCleanActivity.class)
                                            .putExtra("home", "home").putExtra("serverid", serverid).putExtra("title", title).putExtra("book_type", "1")
                                            .putExtra("needpic", needpic).putExtra("thirdids", thirdid));

                                    break;
                                case "2":
                                case "6":

                                    startActivity(new Intent(MoreActivity.this, ServerNewCleanActivity.class)
                                            .putExtra("aunt", aunt).putExtra("serverid", serverid).putExtra("title", title)
                                            .putExtra("needpic", needpic).putExtra("thirdids", thirdid));

                                    break;
                                case "3":

                                    startActivity(new Intent(MoreActivity.this, ServerNewCleanActivity.class)
                                            .putExtra("company", company).putExtra("serverid", serverid).putExtra("title", title)
                                            .putExtra("needpic", needpic).putExtra("thirdids", thirdid));

                                    break;
                                case "4":

                                    startActivity(new Intent(MoreActivity.this, ServerNewCleanActivity.class)
                                            .putExtra("serverid", ""+serverid).putExtra("title", title).putExtra("book_type", book_type)
                                            .putExtra("needpic", needpic).putExtra("thirdids", thirdid));

                                    break;
                                case "5":

                                    startActivity(new Intent(MoreActivity.this, ServerNewCleanActivity.class)
                                            .putExtra("serverid", serverid).putExtra("title", title).putExtra("book_type", "1")
                                            .putExtra("needpic", needpic).putExtra("thirdids", thirdid));

                                    break;
                            }

                        }
                    });
                    break;

                // A tap here only records guide state and logs the order-page visit; no booking
                // screen is opened from this listener.
                case "32":
                    getPreorderPage(serverid);
                    book_tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            changeGuideState();
                        }
                    });
                    break;
                // Same table and target as case "33" in goBook, but this activity is not finished.
                case "33":
                    getPreorderPage(serverid);
                    book_tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            changeGuideState();

                            switch (type) {
                                case "1":

                                    startActivity(new Intent(MoreActivity.this, MonthCareActivity.class)
                                            .putExtra("home", "home").putExtra("serverid", serverid).putExtra("title", title).putExtra("book_type", "1")
                                            .putExtra("needpic", needpic).putExtra("thirdids", thirdid));

                                    break;
                                case "2":
                                case "6":

                                    startActivity(new Intent(MoreActivity.this, MonthCareActivity.class)
                                            .putExtra("aunt", aunt).putExtra("serverid", serverid).putExtra("title", title)
                                            .putExtra("needpic", needpic).putExtra("thirdids", thirdid));

                                    break;
                                case "3":

                                    startActivity(new Intent(MoreActivity.this, MonthCareActivity.class)
                                            .putExtra("company", company).putExtra("serverid", serverid).putExtra("title", title)
                                            .putExtra("needpic", needpic).putExtra("thirdids", thirdid));

                                    break;
                                case "4":

                                    startActivity(new Intent(MoreActivity.this, MonthCareActivity.class)
                                            .putExtra("serverid", ""+serverid).putExtra("title", title).putExtra("book_type", book_type)
                                            .putExtra("needpic", needpic).putExtra("thirdids", thirdid));

                                    break;
                                case "5":

                                    startActivity(new Intent(MoreActivity.this, MonthCareActivity.class)
                                            .putExtra("serverid", serverid).putExtra("title", title).putExtra("book_type", "1")
                                            .putExtra("needpic", needpic).putExtra("thirdids", thirdid));

                                    break;
                            }

                        }
                    });
                    break;

            }

        }
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        // back_type "1" opens MainActivity without finishing this activity; any other value,
        // including null, just finishes it.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!TextUtils.isEmpty(back_type)&&back_type.equals("1")){
                    startActivity(new Intent(MoreActivity.this, MainActivity.class));
                }else{
                    finish();
                }
            }
        });

        // Only stores the state; nothing is written until the next booking tap, when
        // changeGuideState reads isHasClick.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.d("mm",""+isChecked);
                  isHasClick = isChecked;
            }
        });

        rl_call_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callPhone("400-000-0000");
            }
        });

        // Acts only when thirdid is real, sending the same extras as the type "1" third-party
        // branch; with no third party the tap does nothing.
        rl_book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!TextUtils.isEmpty(thirdid)&&!thirdid.equals("0")){//走第三方
                    startActivity(new Intent(MoreActivity.this, DairyWashActivity.class)
                            .putExtra("home", "home").putExtra("serverid", serverid).putExtra("title", title).putExtra("book_type", "1")
                            .putExtra("needpic", needpic).putExtra("thirdids", thirdid));
                }
            }
        });

        tv_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials through CommonUtils.callPhone, a different helper from this class's
                // callPhone.
                CommonUtils.callPhone(MoreActivity.this,"400-000-0000");
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy to release its resources. The null check
        // covers the case where findViews never assigned it.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Type "1" selects the about page. The reply carries a URL rather than HTML, and the WebView
     * loads it as a normal page. Only network errors show a toast; server errors and transport
     * failures are ignored.
     */
    private void getAbout() {
        GetAbout service = CommonUtils.buildRetrofit("https://www.home-service.example/api/", this).create(GetAbout.class);
        GetWebHtmlParams params = new GetWebHtmlParams();
        params.setType("1");//1 关于我们
        params.initAccesskey();

        service.getAbout(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(MoreActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult data) {
                        // Gson fills only the url key and ignores any other keys in the result.
                        ResultBean result = new Gson().fromJson(data.getResult(), ResultBean.class);
                        String url=result.getUrl();
                        webView.loadUrl(url);
                    }

                    @Override
                    public void onError(String errorCode, String msg) {
                    }

                    @Override
                    public void onNetError() {
                        MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {

            }
        });
    }

    /**
     * Gson target for getAbout's result; only url is read.
     */
    class ResultBean {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Retrofit form-encoded POST: each map entry becomes one form field, and the path is resolved
     * against the base URL given to buildRetrofit.
     */
    private interface GetAbout {
        @FormUrlEncoded
        @POST("system/getAbout")
        Call<BaseResult> getAbout(@FieldMap Map<String, Object> attr);
    }


    /**
     * initViews passes "0" for the user agreement and "3" for common questions. The reply's
     * content field is raw HTML, loaded with a null base URL, so relative links and resources in
     * it have no origin to resolve against.
     */
    private void getWebHtml(String convertType) {
        GetWebHtml service = CommonUtils.buildRetrofit("https://www.home-service.example/api/", this).create(GetWebHtml.class);
        GetWebHtmlParams params = new GetWebHtmlParams();
        params.setType(convertType);
        params.initAccesskey();
        service.getWebHtml(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(MoreActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    private String content;

                    @Override
                    public void onSuccess(BaseResult data) {
                        content = new Gson().fromJson(data.getResult(), GetWebHtmlResult.class).getContent();
                        Log.d("okhttp", content);
                        webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
                    }

                    @Override
                    public void onError(String errorCode, String msg) {

                    }

                    @Override
                    public void onNetError() {
                        MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {

            }
        });
    }


    /**
     * Shared Gson target for getWebHtml and both preorder-page requests; only the content key is
     * read.
     */
    class GetWebHtmlResult {
        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /**
     * Same form-POST pattern as GetAbout, on the web-HTML path.
     */
    private interface GetWebHtml {
        @FormUrlEncoded
        @POST("system/getWebHtml")
        Call<BaseResult> getWebHtml(@FieldMap Map<String, Object> attr);
    }



    /**
     * Sends the category and city, falling back to Constants.DEFAULT_CITY, with no third-party id.
     * Unlike getWebHtml, it shows a toast for transport failures too.
     */
    private void getPreorderPage(String categoryid) {
        GetPreorderPage service = CommonUtils.buildRetrofit("https://www.home-service.example/api/", this).create(GetPreorderPage.class);
        GetPreOrderPageParam params = new GetPreOrderPageParam();
        params.setCategoryid(categoryid);//分类id
        if(!TextUtils.isEmpty(Constants.city)){
            params.setCity(Constants.city);
        }else{
            params.setCity(Constants.DEFAULT_CITY);
        }
        params.initAccesskey();
        service.getPreorderPage(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(MoreActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    private String content;

                    @Override
                    public void onSuccess(BaseResult data) {
                        // A missing or null content leaves content null. It is logged as "null",
                        // since Log.d rejects a null message, and an empty page is shown.
                        content = new Gson().fromJson(data.getResult(), GetWebHtmlResult.class).getContent();
                        Log.d("okhttp", String.valueOf(content));
                        webView.getSettings().setJavaScriptEnabled(true);
                        webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
                    }

                    @Override
                    public void onError(String errorCode, String msg) {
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

    /**
     * Same endpoint as getPreorderPage, plus the third-party id. The setter here is setThirdid on
     * GetPreOrderPageParam, while the deposit request uses setThirdids on GetServerCategoryParams;
     * each must match its own param class. The only caller passes a non-empty thirdid other than
     * "0", so this guard always passes from there.
     */
    private void getPreorderPageWithThird(String categoryid,String thirdid) {
        GetPreorderPage service = CommonUtils.buildRetrofit("https://www.home-service.example/api/", this).create(GetPreorderPage.class);
        GetPreOrderPageParam params = new GetPreOrderPageParam();
        params.setCategoryid(categoryid);//分类id
        if(!TextUtils.isEmpty(Constants.city)){
            params.setCity(Constants.city);
        }else{
            params.setCity(Constants.DEFAULT_CITY);
        }
        if(!TextUtils.isEmpty(thirdid)){
            params.setThirdid(thirdid);
        }
        params.initAccesskey();
        service.getPreorderPage(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(MoreActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    private String content;

                    @Override
                    public void onSuccess(BaseResult data) {
                        content = new Gson().fromJson(data.getResult(), GetWebHtmlResult.class).getContent();
                        Log.d("okhttp", String.valueOf(content));
                        webView.getSettings().setJavaScriptEnabled(true);
                        webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
                    }

                    @Override
                    public void onError(String errorCode, String msg) {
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

    /**
     * Shared by getPreorderPage and getPreorderPageWithThird.
     */
    private interface GetPreorderPage {
        @FormUrlEncoded
        @POST("order/getPreOrderPage")
        Call<BaseResult> getPreorderPage(@FieldMap Map<String, Object> attr);
    }

    /**
     * Used only by getOrderDepositeprice, whose reply is parsed as BookingPicResult.
     */
    private interface GetOrderDepositePrice {
        @FormUrlEncoded
        @POST("order/getPrice")
        Call<BaseResult> getOrderDepositePrice(@FieldMap Map<String, Object> attr);
    }

    /**
     * WebView calls these methods on its own bridge thread, not the main thread, so they must not
     * touch views directly. contactService only starts the dialer, with a number different from
     * the one the native buttons use.
     */
    private class JSBrigeInterface{
        @JavascriptInterface
        public void contactService(){
            Log.d("kk","contanctSevice");
            callPhone("13000000000");
        }
    }
}
