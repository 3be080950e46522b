/*
 * Shows a fixed web page of cleaning packages in a WebView and connects it to the app in both
 * directions. Once a page from the same https host finishes loading, native code pushes the
 * current city and the logged-in user id into it through javascript: URLs. The page calls back
 * through the JSBrigeInterface object to dial customer service, open the user's packages in the
 * orders tab, start booking a chosen package or count a visit. The WebViewClient keeps same-host
 * https links in the view and hands tel: and all other links to outside activities, while
 * isRefresh decides whether onResume reloads the page.
 */
package com.fenrotix.uncleserver.view.Fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenrotix.uncleserver.Common.Constants;
import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.ShareModel;
import com.fenrotix.uncleserver.data.model.ShareContent;
import com.fenrotix.uncleserver.result.GetTaoCanResult;
import com.fenrotix.uncleserver.view.Dialog.LoadingDialog;
import com.fenrotix.uncleserver.view.Dialog.NewShareDialog;
import com.fenrotix.uncleserver.view.Service.LatestServerCleanPackActivity;
import com.fenrotix.uncleserver.view.base.BaseFragment;
import com.fenrotix.uncleserver.view.base.MainActivity;

/**
 * 套餐包Fragment
 */
public class NewSortFragment extends BaseFragment {

    private TextView title_name,tv_share;
    private FrameLayout back;
    private WebView web;
    private ShareModel shareModel;
    private NewShareDialog shareDialog;
    private ShareContent shareContent;
    private String contentid;
    private LoadingDialog dialog;
    private String title;
    private String back_type;
    private String contenttype;
    /**
     * Starts true, so each resume reloads the page; the bridge methods that leave this screen set
     * it to false, and within this class only setRefresh turns it back on.
     */
    private Boolean isRefresh = true;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.activity_web, container, false);
        bindview(mView);
        return mView ;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //保存页面次数
        CommonUtils.SaveVisitCountByPageNum(getContext(), Constants.TaoCanDataRule.Taocan_page.getPageNum());
    }

    // 标题
    private void initTitleName() {
        title_name.setText("保洁套餐");

        title_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        tv_share.setVisibility(View.GONE);
        back.setVisibility(View.GONE);
    }

    // 绑定
    protected void bindview(View mView) {
        // The address is set first because the load below, the emptiness check and isSiteUrl all
        // read it; isSiteUrl treats its host as the only host kept inside the WebView.
        contentid = "https://www.home-service.example/other?view=Package";


        title_name = (TextView) mView.findViewById(R.id.title_name);
        back = (FrameLayout) mView.findViewById(R.id.back);


        web = (WebView) mView.findViewById(R.id.web);



        // JavaScript must be on both for the page's own scripts and for the javascript: URLs that
        // sendInfoToJs and setUserIdAndCity load.
        web.getSettings().setJavaScriptEnabled(true);
        //启用DOM存储
        web.getSettings().setDomStorageEnabled(true);

        //添加交互接口
        web.addJavascriptInterface(new JSBrigeInterface(),"JSBrigeInterface");

        // The bridge registered just above is reachable from page scripts as a global object named
        // JSBrigeInterface, exposing only its @JavascriptInterface methods.
        web.loadUrl(contentid);
        if (!CommonUtils.isEmpty(contentid)) {
            web.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // tel: links go to a dialer through ACTION_VIEW; with no handler on the device
                    // the link is only logged.
                    if (url.startsWith("tel:")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Log.w("mm", "no activity for " + url);
                        }
                    } else if (isSiteUrl(url)) {
                        // Same-host https pages load in this view, as decided by isSiteUrl.
                        view.loadUrl(url);
                    } else {
                        // Any other scheme or host, including plain http on the same host, is
                        // handed to an outside app.
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (ActivityNotFoundException e) {
                            Log.w("mm", "no activity for " + url);
                        }
                    }
                    // Returning true for every URL means the WebView never loads a link on its
                    // own; the same-host case is loaded explicitly with view.loadUrl above.
                    return true;
                }


                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Only pages from the site get the city and user id; pages from other hosts
                    // finish with no calls into them.
                    if (!isSiteUrl(url)) {
                        return;
                    }
                    Log.i("mm","我被执行了 sendInfoToJs");
                    Log.i("mm","我被执行了"+Constants.city);

                    // The city is pushed first, then the user id together with the city;
                    // concatenation turns a null city into the text null instead of failing.
                    sendInfoToJs(""+Constants.city);
                    setUserIdAndCity(""+MyApplication.mUserInfo.getUserid(),Constants.city);


                }
            });

        }

        // 分享
        tv_share = (TextView) mView.findViewById(R.id.tv_share);
        // Shown here, but initTitleName at the end of this method hides it again.
        tv_share.setVisibility(View.VISIBLE);


        /**
         * 5.0及以上允许https页面中加载http内容
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // LOLLIPOP = 21;  // 5.0
            web.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Runs last because it dereferences title_name, tv_share and back, which must already be
        // found in the layout.
        initTitleName();
    }

    /**
     * True only for an https URL whose host equals the host of contentid, ignoring case. An https
     * link on the package page's host gives true, the same link over http gives false, and a null
     * URL or a base address without a host gives false.
     */
    private boolean isSiteUrl(String url) {
        if (url == null) {
            return false;
        }
        Uri target = Uri.parse(url);
        String baseHost = Uri.parse(contentid).getHost();
        return "https".equalsIgnoreCase(target.getScheme())
                && baseHost != null
                && baseHost.equalsIgnoreCase(target.getHost());
    }


    /**
     * 把当前城市发送给JS端
     * @param msg
     */
    private void sendInfoToJs(String msg){
        // Calls the page's global setCity function with msg inside single quotes, so the page must
        // define setCity; onPageFinished is the caller.
        web.loadUrl("javascript:setCity('"+msg+"')");
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("biaoshuyun","套餐setUserVisibleHint: "+isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e("biaoshuyun","套餐onHiddenChanged: "+hidden);
    }

    @Override
    protected void initViews(View mView) {
        super.initViews(mView);
    }

    public void onRefresh() {
        // Fetches the current page again, and its onPageFinished then pushes the city and user id
        // once more.
        web.reload();
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onResume() {
        super.onResume();
        // Resumes the WebView paused in onPause; the reload after it happens only while isRefresh
        // is still true.
        web.onResume();
        if (isRefresh){
            onRefresh();
        }

    }


    /**
     * Lets a caller turn reload-on-resume back on after a bridge call cleared it, or switch it
     * off.
     */
    public void setRefresh(boolean refresh){
        isRefresh = refresh;
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onPause() {
        super.onPause();
        // Pauses the WebView together with the fragment; onResume undoes it.
        web.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * 用于给JS发送已登录的用户id
     */
    private void setUserIdAndCity(String userId,String city){

        //这里是通过loadUrl方式来调用js的方法
        web.loadUrl("javascript:setUserIdAndCity('" + userId + "','"+city+"')");
    }


    /**
     * 用于和JS进行交互
     */
    private class JSBrigeInterface{

        /**
         * WebView runs bridge methods on a background thread rather than the UI thread, which is
         * why goToMyTaoCan posts its view work with runOnUiThread.
         */
        @JavascriptInterface
        public void contactService(){
            // Cleared first so the page is not reloaded when the user returns from the call
            // screen.
            isRefresh = false;
            Log.d("kk","contanctSevice");

            String customerPhoneNum = getResources().getString(R.string.customer_phone);
            CommonUtils.callPhone(getContext(),customerPhoneNum);
        }


        @JavascriptInterface
        public void goToMyTaoCan(){
            // The fragment switch and tab selection touch views, so they are posted to the UI
            // thread; both casts require the host activity to be MainActivity.
            isRefresh = false;
            ((MainActivity) getActivity()).runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    ((MainActivity) getContext()).showFragment(2,1);

                    //跳转到订单标签
                    ((MainActivity) getContext()).getNewOrderFragment().tabLocation(1,4,true);
                }
            });

        }


        @JavascriptInterface
        public void goToSelectTaoCan(String taocanModel){
            isRefresh = false;
            Gson gson = new Gson();
           // The page passes one package as JSON text; Gson maps it onto HkPackageValueBean, and
           // its package id keys a click counter, so id 12 gives the key Package_click12.
           final GetTaoCanResult.HkPackageValueBean bean = gson.fromJson(taocanModel, GetTaoCanResult.HkPackageValueBean.class);

            CommonUtils.SaveVisitCountByPageNum(getContext(),"Package_click"+bean.getHkpackageid());

            //执行跳转套餐页面
            Intent intent = new Intent(getContext(), LatestServerCleanPackActivity.class)
                    .putExtra("home", "home")
                    .putExtra("serverid", "26")
                    .putExtra("title", "保洁套餐")
                    .putExtra("book_type", "1")
                    .putExtra("needpic", 1)
                    .putExtra("taocan", bean);
            // The booking screen gets fixed extras for this service plus the parsed package under
            // taocan; putExtra accepting the bean means its type is Serializable or Parcelable.
            startActivity(intent);

        }

        /**
         * 保存套餐页面的访问次数
         */
        @JavascriptInterface
        public void saveVisitTaoCan(){
               Log.d("ll","最底部");
            // Uses the same page key as onViewCreated, so the page can add visits beyond the one
            // counted when the view is created.
            CommonUtils.SaveVisitCountByPageNum(getContext(), Constants.TaoCanDataRule.Taocan_page.getPageNum());
        }
    }


}
