/*
 * Shows server-provided HTML in a dialog with a close icon. Once the views are bound,
 * setWindowParam wires the close icon and posts a form request carrying the type "1" and the
 * stored server id. On success, the JSON inside the result is read into GetWebHtmlResult and its
 * content is rendered in the WebView. The server id is read only when the request is built, so it
 * must be set, by the constructor or the setter, before that hook runs.
 */
package com.fenrotix.uncleserver.view.Dialog;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.params.GetWebHtmlParams;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.ResultHandler;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class WebDialog extends BaseDialog {
    private WebView webView;
    private ImageView del;
    /**
     * Sent as relation_id; changing it after the request has gone out does not change the page
     * shown.
     */
    private String serverid;

    public void setServerid(String serverid) {
        this.serverid = serverid;
    }

    public WebDialog(Context context,String serverid) {
        super(context,R.style.ShareDialog);
        this.serverid = serverid;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_web;
    }

    @Override
    protected void findViews() {
        webView = findViewById(R.id.web_wv);
        del = findViewById(R.id.del_iv);
    }

    @Override
    protected void setWindowParam() {
        // addListener dereferences del, so findViews must have bound the views before this hook
        // runs.
        addListener();
        getWebHtml();
    }

    private void addListener(){
        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    private void getWebHtml(){

        Retrofit retrofit = CommonUtils.buildRetrofit("https://www.service.example/api/",mContext);
        final GetWebHtml getWebHtml = retrofit.create(GetWebHtml.class);

        GetWebHtmlParams params = new GetWebHtmlParams();
        params.setType("1");
        params.setRelation_id(serverid);
        params.initAccesskey();

        Call<BaseResult> call = getWebHtml.getWebHtml(CommonUtils.getPostMap(params));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {

                ResultHandler.Handle(mContext, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {

                    private String content;

                    @Override
                    public void onSuccess(BaseResult result) {
                        // Gson maps the JSON key content onto the field of the same name and
                        // ignores any other keys.
                        GetWebHtmlResult getWebHtmlResult = new Gson().fromJson(result.getResult(),GetWebHtmlResult.class);
                        content = getWebHtmlResult.getContent();
                        Log.d("okhttp",content);
                        // A null base URL makes WebView use about:blank as the base, so relative
                        // links and images in the HTML do not resolve against any server. Retrofit
                        // on Android delivers this callback on the main thread, which is why the
                        // WebView can be touched directly here.
                        webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);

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

            }
        });
    }

    class GetWebHtmlResult{
        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /**
     * Retrofit generates the implementation from these annotations: the relative path is joined to
     * the base URL given to buildRetrofit, and every map entry is sent as a form field.
     */
    private interface GetWebHtml {
        @FormUrlEncoded
        @POST("system/getWebHtml")
        Call<BaseResult>getWebHtml(@FieldMap Map<String, Object> map);
    }
}
