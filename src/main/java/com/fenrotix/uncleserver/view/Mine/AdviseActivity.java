/*
 * Feedback screen: the user types text and submits it to user/feedBack through Retrofit, with a
 * loading dialog shown while the request runs. doAdvise trims the input, refuses empty text with a
 * toast, and sends the user id, content and access token from MyApplication.mUserInfo. On a
 * success whose code is "1" the screen closes; a network failure dismisses the dialog and shows a
 * toast, leaving the text in place.
 */
package com.fenrotix.uncleserver.view.Mine;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.MyToast;
import com.fenrotix.uncleserver.params.AdviseParam;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.view.Dialog.LoadingDialog;
import com.fenrotix.uncleserver.view.base.BaseActivity;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class AdviseActivity extends BaseActivity {
    private FrameLayout back;
    private EditText advise_et;
    private TextView commit_tv;
    private LoadingDialog dialog;
    @Override
    protected void initViews() {
        super.initViews();
        // The layout is set here, so every findViewById below must run after setContentView.
        setContentView(R.layout.activity_advise);
        back = (FrameLayout) findViewById(R.id.back);
        advise_et = (EditText) findViewById(R.id.advise_et);
        commit_tv = (TextView) findViewById(R.id.commit_tv);
        dialog = new LoadingDialog(this);
    }
    @Override
    protected void addListeners() {
        super.addListeners();
        commit_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doAdvise();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    private void doAdvise() {
        // A Retrofit client is built on each submission and bound to the Advise interface.
        Advise mAdv = CommonUtils.buildRetrofit("https://www.service-host.example/api/", mBaseActivity).create(Advise.class);
        AdviseParam params = new AdviseParam();
        // Trimmed, so input of only spaces counts as empty and gets the prompt toast instead of a
        // request.
        String content = advise_et.getText().toString().trim();
        if (!content.equals("")) {
            params.setUserid(MyApplication.mUserInfo.getUserid() + "");
            params.setContent(content);
            params.setAccesstoken(MyApplication.mUserInfo.getAccesstoken());
            // initAccesskey runs after all fields, including the access token, are set and before
            // getPostMap builds the form fields.
            params.initAccesskey();
            dialog.show();
            mAdv.GetAdvise(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
                @Override
                public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                    dialog.dismiss();
                    final BaseResult body = response.body();
                    // ResultHandler picks which listener method runs for the body; only onSuccess
                    // acts, and only when the code is "1".
                    ResultHandler.Handle(getApplicationContext(), body, new ResultHandler.OnHandleListener<BaseResult>() {
                        @Override
                        public void onSuccess(BaseResult result) {
                            if (result.getCode().equals("1")) {
                                dialog.dismiss();
                                MyToast.makeText(AdviseActivity.this, "意见提交成功", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        }
                        @Override
                        public void onError(String resultCode, String msg) {

                        }

                        @Override
                        public void onNetError() {

                        }
                    });
                }

                @Override
                public void onFailure(Call<BaseResult> call, Throwable t) {
                    // On a network failure the dialog closes and a message is shown, so the typed
                    // feedback stays for another attempt.
                    dialog.dismiss();
                    MyToast.makeText(AdviseActivity.this, "网络异常，意见提交失败", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            MyToast.makeText(AdviseActivity.this, "请输入意见内容", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Form-encoded POST to user/feedBack; each entry of the map from getPostMap becomes a form
     * field.
     */
    private interface Advise {
        @FormUrlEncoded
        @POST("user/feedBack")
        Call<BaseResult> GetAdvise(@FieldMap Map<String, Object> map);
    }
}
