/*
 * Lets a signed-in user enter a new phone number, request a verification code for it and submit
 * both to the server to change the account's phone. The BaseActivity hooks lay out the views,
 * create the loading dialog, read the intent extra and attach click listeners. The get-code and
 * resend buttons validate the input and call doGetVcode alongside a 60-second MyCountDownTimer;
 * the isSend flag, shared by both, decides when another request may go out. doChangePhone posts
 * the user id, new number, typed code and access token, and on success stores the returned phone
 * in MyApplication.mUserInfo and closes the screen. Leaving through the back button or system back
 * sets result code 100 with "result" true.
 */
package com.fenrotix.uncleserver.view.Mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.MyToast;
import com.fenrotix.uncleserver.params.ChangePhoneParams;
import com.fenrotix.uncleserver.params.GetVcodeParam;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.GetVcodeResult;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.view.Dialog.LoadingDialog;
import com.fenrotix.uncleserver.view.base.BaseActivity;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 设置新手机号
 */

public class SetNewPhoneActivity extends BaseActivity {
    private FrameLayout back;
    private LoadingDialog dialog;
    private EditText ed_phone, ed_vcode;
    private TextView tv_get, tv_again, next;
    /**
     * Filled from the "vcode" intent extra in getIntentData.
     */
    private String vcode;
    /**
     * The code parsed from a successful getVCode response.
     */
    private String serverVcode;

    /**
     * True while a new code request is allowed. doGetVcode clears it before sending; it becomes
     * true again on a request failure or error, or when the countdown finishes.
     */
    private boolean isSend = true;
    /**
     * The running countdown; startCountDown replaces it and onDestroy cancels it.
     */
    private MyCountDownTimer timer;


    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they would find no views.
        setContentView(R.layout.activity_setnewphone);
        back = findViewById(R.id.back);
        ed_phone = findViewById(R.id.ed_phone);
        ed_vcode = findViewById(R.id.vcode);
        // tv_get shows the countdown; tv_again is the resend button shown once the countdown ends.
        tv_get = findViewById(R.id.tv_one);
        tv_again = findViewById(R.id.tv_two);
        next = findViewById(R.id.login);

    }

    @Override
    protected void initViews() {
        super.initViews();
        dialog = new LoadingDialog(this);
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        vcode = getIntent().getStringExtra("vcode");
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        tv_get.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: non-empty, exactly 11 characters, then the pattern.
                // Each failure shows its own toast and sends nothing.
                String phone = ed_phone.getText().toString().trim();
                if (phone != null && !phone.equals("")) {
                    if (phone.length() == 11) {
                        // Accepts a 1, then a digit from 3 to 9, then nine more digits, for 11
                        // digits in all. A number whose second digit is 0, 1 or 2 is rejected.
                        Pattern p = Pattern.compile("^1(3|4|5|6|7|8|9)[0-9]\\d{8}$");//正则表达式
                        Matcher m = p.matcher(ed_phone.getText().toString());
                        if (m.matches()) {
                            // The countdown starts before the request, so the button shows seconds
                            // at once. isSend stays false until onFinish, unless the request fails
                            // first.
                            if (isSend) {
                                startCountDown();
                                doGetVcode();
                            }
                        } else {
                            MyToast.makeText(SetNewPhoneActivity.this, "  请输入正确的手机号  ", Toast.LENGTH_SHORT).show();

                        }
                    } else {
                        MyToast.makeText(SetNewPhoneActivity.this, "  您输入正确的手机号码  ", Toast.LENGTH_SHORT).show();

                    }
                } else {
                    MyToast.makeText(SetNewPhoneActivity.this, "  请输入您的手机号  ", Toast.LENGTH_SHORT).show();

                }
            }
        });
        tv_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resend swaps the views back to the countdown label and restarts the 60 seconds;
                // it does not re-check the number.
                if (isSend) {
                    doGetVcode();
                    tv_again.setVisibility(View.GONE);
                    tv_get.setVisibility(View.VISIBLE);
                    startCountDown();
                }

            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number and code are sent without client-side checks; the server's answer
                // decides the outcome.
                doChangePhone();
            }
        });

    }

    private void doGetVcode() {

        // Cleared before the call so that further taps do nothing while the request and countdown
        // are in progress.
        isSend = false;
        Retrofit retrofit = CommonUtils.buildRetrofit("https://www.service-app.example/api/", mBaseActivity);
        SetNewPhoneActivity.GetVcode service = retrofit.create(SetNewPhoneActivity.GetVcode.class);
        GetVcodeParam param = new GetVcodeParam();
        param.setPhone(ed_phone.getText().toString().trim());
        param.setType("3");
        // Called after the phone and type are set and before the param becomes the form map sent
        // to the server.
        param.initAccesskey();
        dialog.show();
        // enqueue runs the request asynchronously, and Retrofit on Android delivers the callbacks
        // on the main thread, so the dialog and views can be touched in them.
        service.getVcodeResult(CommonUtils.getPostMap(param)).enqueue(new retrofit2.Callback<GetVcodeResult>() {
            @Override
            public void onResponse(Call<GetVcodeResult> call, Response<GetVcodeResult> response) {
                dialog.dismiss();
                // response.body() can be null for a non-2xx reply; ResultHandler decides which
                // listener method runs.
                ResultHandler.Handle(SetNewPhoneActivity.this, response.body(), new ResultHandler.OnHandleListener<GetVcodeResult>() {
                    @Override
                    public void onSuccess(GetVcodeResult result) {
                        if (result != null) {
                            if (result.getResult() != null) {
                                // The result field holds a JSON string, which Gson maps by key
                                // onto ResultBean; only vcode is read here.
                                ResultBean resultBean = new Gson()
                                        .fromJson(result.getResult(), ResultBean.class);
                                serverVcode = resultBean.getVcode();
                                Intent intent = new Intent();
                                intent.putExtra("result", true);
                                // Sets result code 100 with "result" true, which the caller also
                                // receives if the screen later closes through doChangePhone's
                                // finish.
                                setResult(100, intent);
                            }

                        }
                    }

                    @Override
                    public void onNetError() {

                    }

                    @Override
                    public void onError(String code, String message) {
                        // Re-allows a request even though the countdown may still be running; a
                        // new tap restarts the timer.
                        isSend = true;
                    }
                });
            }

            @Override
            public void onFailure(Call<GetVcodeResult> call, Throwable t) {
                dialog.dismiss();
                // A transport failure also re-allows a request.
                isSend = true;
            }
        });
    }

    private void doChangePhone() {
        Retrofit retrofit = CommonUtils.buildRetrofit("https://www.service-app.example/api/", mBaseActivity);
        ChangePhone service = retrofit.create(ChangePhone.class);
        ChangePhoneParams params = new ChangePhoneParams();
        // String concatenation turns the numeric user id into the string field.
        params.setUserid("" + MyApplication.mUserInfo.getUserid());
        params.setNewphone(ed_phone.getText().toString().trim());
        params.setVcode(ed_vcode.getText().toString().trim());
        params.setAccesstoken(MyApplication.mUserInfo.getAccesstoken());
        dialog.show();
        // Called after every field is set and before getPostMap builds the form map.
        params.initAccesskey();
        service.GetChangePhone(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                dialog.dismiss();
                ResultHandler.Handle(SetNewPhoneActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        if (result != null) {
                            // The server's JSON result supplies the phone now stored in the shared
                            // user info, which SettingActivity reads when it resumes.
                            ResultBean resultBean = new Gson()
                                    .fromJson(result.getResult(), ResultBean.class);
                            MyApplication.mUserInfo.setPhone(resultBean.getPhone());
                            finish();
                        }
                    }

                    @Override
                    public void onNetError() {

                    }

                    @Override
                    public void onError(String code, String message) {

                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                dialog.dismiss();
            }
        });
    }


    private interface GetVcode {
        @FormUrlEncoded
        @POST("user/getVCode")
        Call<GetVcodeResult> getVcodeResult(@FieldMap Map<String, Object> params);
    }

    private interface ChangePhone {
        @FormUrlEncoded
        @POST("user/changePhone")
        Call<BaseResult> GetChangePhone(@FieldMap Map<String, Object> params);
    }

    /**
     * Gson target for the JSON result strings of both calls; fields are filled by matching the
     * "vcode" and "phone" keys.
     */
    private class ResultBean {
        private String vcode;
        private String phone;

        public String getVcode() {
            return vcode;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }

    /**
     * Counts down in 1000 ms steps; each tick rewrites tv_get's text.
     */
    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            // Integer division drops the remainder: with 59,999 ms left, the label shows 59.
            long time = l / 1000;
            tv_get.setText(time + "”重新获得");
            tv_get.setSelected(true);
        }

        @Override
        public void onFinish() {
            // Re-allows sending and swaps tv_get out for tv_again, which then starts the next
            // countdown.
            isSend = true;
            tv_again.setVisibility(View.VISIBLE);
            tv_get.setText("重新发送");
            tv_get.setVisibility(View.GONE);
        }
    }

    private void startCountDown() {
        // Cancels the previous timer so that two timers never write to tv_get at the same time.
        if (timer != null) {
            timer.cancel();
        }
        timer = new MyCountDownTimer(60 * 1000, 1000);
        timer.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelled here so that ticks do not reach views after the activity is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * Shared by the back button and system back, so both return code 100 with "result" true before
     * closing.
     */
    private void goBack() {
        Intent intent = new Intent();
        intent.putExtra("result", true);
        setResult(100, intent);
        finish();
    }
}
