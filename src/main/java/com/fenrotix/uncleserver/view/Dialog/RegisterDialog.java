/*
 * An Activity that shows the registration agreement. onCreate binds a WebView and an agree area,
 * then posts type "0" to system/getWebHtml. A successful reply carries JSON whose content field
 * holds HTML, which is loaded into the WebView. Network failures show a toast; server errors are
 * left to ResultHandler.
 */
package com.fenrotix.uncleserver.view.Dialog;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.Toast;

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

/**
 * 注册页协议
 */

public class RegisterDialog extends Activity {
    private WebView webView;
    private RelativeLayout agree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_register);
        webView = (WebView) findViewById(R.id.webView);
        agree = (RelativeLayout) findViewById(R.id.agree_rl);
        // Listeners are attached before the request starts, because the request is asynchronous
        // and returns later on the callback.
        addListener();
        getWebHtml();
    }

    private interface GetWebHtml {
        @FormUrlEncoded
        @POST("system/getWebHtml")
        Call<BaseResult> getWebHtml(@FieldMap Map<String, Object> map);
    }

    private void getWebHtml() {
        Retrofit retrofit = CommonUtils.buildRetrofit("https://www.service.example/api/", this);
        GetWebHtml getWebHtml = retrofit.create(GetWebHtml.class);
        GetWebHtmlParams getWebHtmlParams = new GetWebHtmlParams();
        // Type "0" selects which page the server returns; the access key is added after the fields
        // are set.
        getWebHtmlParams.setType("0");
        getWebHtmlParams.initAccesskey();
        getWebHtml.getWebHtml(CommonUtils.getPostMap(getWebHtmlParams)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(RegisterDialog.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>
                        () {
                    // Keeps the most recently loaded HTML for this listener instance.
                    private String content;

                    @Override
                    public void onSuccess(BaseResult result) {
                        // The result field is itself a JSON string; Gson fills
                        // GetWebHtmlResult.content from the key "content".
                        GetWebHtmlResult getWebHtmlResult = new Gson().fromJson(result.getResult(), GetWebHtmlResult.class);
                        content = getWebHtmlResult.getContent();
                        Log.d("okhttp", content);
                        // The HTML is loaded as utf-8 text with no base URL and no history URL.
                        webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
                    }

                    // ResultHandler toasts a server error's message; network and transport
                    // errors are reported to the user with a toast here.
                    @Override
                    public void onError(String code, String message) {

                    }

                    @Override
                    public void onNetError() {
                        Toast.makeText(RegisterDialog.this, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                Toast.makeText(RegisterDialog.this, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void addListener() {
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Gson target for the result JSON; only the content field is read.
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
}
