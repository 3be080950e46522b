/*
 * Sends an SMS verification code to the signed-in user's current phone and checks what the user
 * types back, then continues one of three flows picked by the intent extra "type": a password
 * reset, a new phone number, or a new payment password. A code is requested as soon as listeners
 * are attached, and each successful send starts a 60-second countdown that locks the resend
 * button. The confirm button posts the typed code for checking; on success the type decides which
 * screen or dialog comes next. The same typed code is sent again when the payment password is
 * changed or a follow-up screen is opened, so the code field must keep its text until then.
 */
package com.fenrotix.uncleserver.view.Mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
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
import com.fenrotix.uncleserver.params.ChangePayPasswordParam;
import com.fenrotix.uncleserver.params.CheckVcodeParam;
import com.fenrotix.uncleserver.params.GetVcodeParam;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.GetVcodeResult;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.view.Dialog.LoadingDialog;
import com.fenrotix.uncleserver.view.Dialog.PasswordDialog;
import com.fenrotix.uncleserver.view.base.BaseActivity;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/*
* 修改手机号码
* */
public class ChangePhoneActivity extends BaseActivity {
    private TextView myphone, bt_getvcode, login;
    private FrameLayout back;
    private LoadingDialog dialog;
    private EditText ed_vcode;
    /**
     * Flow selector from the intent; "1", "2" and "5" set the title, are sent as the code type to
     * the server, and choose what happens after a correct code.
     */
    private String type;
    private boolean isSend;
    private PasswordDialog passwordDialog;
    private TextView title;
    /**
     * A new timer is made for each successful send; onDestroy cancels the latest one.
     */
    private MyCountDownTimer countDownTimer;

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        setContentView(R.layout.activity_changephone);
        back = (FrameLayout) findViewById(R.id.back);
        myphone = (TextView) findViewById(R.id.myphone);
        bt_getvcode = (TextView) findViewById(R.id.bt_getvcode);
        ed_vcode = (EditText) findViewById(R.id.ed_vcode);
        login = (TextView) findViewById(R.id.login);
        title = (TextView) findViewById(R.id.title_name);
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        type = getIntent().getStringExtra("type");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initViews() {
        super.initViews();
        dialog = new LoadingDialog(this);
        char[] phone = MyApplication.mUserInfo.getPhone().toCharArray();
        String phones = "";
        for (int i = 0; i < phone.length; i++) {
            if (i > 2 && i < 7) {
                phones += "*";
            } else {
                phones += phone[i];
            }
        }
        myphone.setText(phones);
        switch (type) {
            case "1":
                title.setText("修改密码");
                break;
            case "2":
                title.setText("修改手机号");
                break;
            case "5":
                title.setText("修改支付密码");
                break;
        }
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        getVCode();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        bt_getvcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getVCode();
            }
        });
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doCheckVcode();
            }
        });
    }

    //输入新的支付密码
    private void chcekPayPws() {
        passwordDialog = new PasswordDialog(this);
        passwordDialog.show();
        passwordDialog.setTitle();
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                passwordDialog.showKeyboard();
                timer.cancel();
            }
        };
        timer.schedule(task, 100);
        passwordDialog.setOnOkClickListener(new PasswordDialog.OnOkClickListener() {
            @Override
            public void onOkCLick(final TextView view) {
                // The OK button is disabled to block double submits; every path below, and every
                // path in changePayPassword, enables it again.
                view.setEnabled(false);
                String password = passwordDialog.getPassword();
                if (!CommonUtils.isEmpty(password)) {
                    // The code still in the input field is sent again, because the server takes it
                    // with the new payment password.
                    changePayPassword(MyApplication.mUserInfo.getPhone(), ed_vcode.getText().toString().trim(), password, view);
                } else {
                    view.setEnabled(true);
                }
            }
        });
    }

    //修改支付密码
    private void changePayPassword(String phone, final String VCode, String password, final TextView textView) {
        ChangePayPassword changePayPassword = CommonUtils.buildRetrofit("https://www.service.example/api/", mBaseActivity).create(ChangePayPassword.class);
        ChangePayPasswordParam param = new ChangePayPasswordParam();
        param.setUserid(MyApplication.getInstance().mUserInfo.getUserid() + "");
        param.setVcode(VCode);
        if (password.length() == 6) {
            // The password goes through CommonUtils.MD5 three times, each pass hashing the
            // previous output, so only the third result is sent.
            for (int i = 0; i < 3; i++) {
                password = CommonUtils.MD5(password);
            }
            param.setNewpaypsw(password);
            // initAccesskey runs only after every field has been set, in the same order used by
            // the other requests in this class.
            param.initAccesskey();
            Call<BaseResult> tCall = changePayPassword.changePayPassword(CommonUtils.getPostMap(param));
            tCall.enqueue(new Callback<BaseResult>() {
                @Override
                public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                    textView.setEnabled(true);
                    ResultHandler.Handle(ChangePhoneActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                        @Override
                        public void onSuccess(BaseResult result) {
                            // Even on success the server code is checked: "1" marks the payment
                            // password as set in the shared user info and closes both the dialog
                            // and the screen, and any other value shows a failure toast.
                            if (result.getCode().equals("1")) {
                                MyApplication.getInstance().mUserInfo.setPaypswstate(1);
                                MyToast.makeText(getApplicationContext(), "  修改成功  ", Toast.LENGTH_LONG).show();
                                passwordDialog.dismiss();
                                finish();
                            } else {
                                MyToast.makeText(getApplicationContext(), "  修改失败，请稍后再试  ", Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onNetError() {
                            MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onError(String code, String msg) {
                            // Error code "2" is reported as a wrong code and "3" as an expired
                            // code; any other code gets a general failure message.
                            if (code.equals("2")) {
                                MyToast.makeText(ChangePhoneActivity.this, "  修改失败,验证码错误  ", Toast.LENGTH_SHORT).show();
                            } else if (code.equals("3")) {
                                MyToast.makeText(ChangePhoneActivity.this, "修改失败,验证码已过期", Toast.LENGTH_SHORT).show();
                            } else {
                                MyToast.makeText(ChangePhoneActivity.this, "  修改失败，请稍后再试  ", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }

                @Override
                public void onFailure(Call<BaseResult> call, Throwable t) {
                    textView.setEnabled(true);
                    // Log.e throws when the message is null, and getMessage can return null; the
                    // catch makes sure the toast still shows.
                    try {
                        Log.e("net", t.getMessage());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    MyToast.makeText(ChangePhoneActivity.this, "  当前网络不稳定，请稍后再试  ", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            textView.setEnabled(true);
            MyToast.makeText(getApplicationContext(), "  密码长度为6位  ", Toast.LENGTH_LONG).show();
        }
    }

    //获取验证码
    private void getVCode() {
        GetVcode getVcode = CommonUtils.buildRetrofit("https://www.service.example/api/", mBaseActivity).create(GetVcode.class);
        GetVcodeParam param = new GetVcodeParam();
        param.setType(type);
        param.setPhone(MyApplication.mUserInfo.getPhone());
        param.setAccesstoken(MyApplication.mUserInfo.getAccesstoken());
        param.initAccesskey();
        dialog.show();
        Call<GetVcodeResult> tCall = getVcode.getVcodeResult(CommonUtils.getPostMap(param));
        tCall.enqueue(new Callback<GetVcodeResult>() {
            @Override
            public void onResponse(Call<GetVcodeResult> call, Response<GetVcodeResult> response) {
                dialog.dismiss();
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<GetVcodeResult>() {
                    @Override
                    public void onSuccess(GetVcodeResult result1) {
                        if (result1 != null && result1.getResult() != null) {
                            Gson gson = new Gson();
                            ResultBean result = gson.fromJson(result1.getResult(), ResultBean.class);
                            // 60000 ms in steps of 1000 ms gives one tick per second for a minute.
                            countDownTimer = new MyCountDownTimer(60000, 1000);
                            countDownTimer.start();
                        }
                    }

                    @Override
                    public void onNetError() {
                        MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(String code, String msg) {
                        MyToast.makeText(mBaseActivity, "  验证码发送失败，请稍后再试  ", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onFailure(Call<GetVcodeResult> call, Throwable t) {
                dialog.dismiss();
                MyToast.makeText(mBaseActivity, "  当前网络不稳定，请稍后再试  ", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //check验证码对了跳页面
    private void doCheckVcode() {
        CheckVcode checkVcode = CommonUtils.buildRetrofit("https://www.service.example/api/", mBaseActivity).create(CheckVcode.class);
        CheckVcodeParam param = new CheckVcodeParam();
        param.setPhone(MyApplication.mUserInfo.getPhone());
        if (!CommonUtils.isEmpty(ed_vcode.getText().toString().trim())) {
            param.setVcode(ed_vcode.getText().toString().trim());
        } else {
            MyToast.showToast(ChangePhoneActivity.this, "请输入验证码");
            return;
        }
        param.setType(type);
        param.setAccesstoken(MyApplication.mUserInfo.getAccesstoken());
        param.initAccesskey();
        dialog.show();
        Call<BaseResult> tCall = checkVcode.checkVcode(CommonUtils.getPostMap(param));
        tCall.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                dialog.dismiss();
                ResultHandler.Handle(ChangePhoneActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        // Type "2" waits for SetNewPhoneActivity with request code 100 (see
                        // onActivityResult). Type "1" opens ForgetPasswordOkActivity and closes
                        // this screen. Type "5" stays here and opens the payment password dialog.
                        if (type.equals("2")) {
                            startActivityForResult(new Intent(ChangePhoneActivity.this, SetNewPhoneActivity.class).putExtra("vcode", ed_vcode.getText().toString()), 100);
                        }
                        if (type.equals("1")) {
                            startActivity(new Intent(ChangePhoneActivity.this, ForgetPasswordOkActivity.class).putExtra("phone", MyApplication.mUserInfo.getPhone()).putExtra("vcode", ed_vcode.getText().toString()));
                            finish();
                        }
                        if (type.equals("5")) {
                            chcekPayPws();
                        }
                    }

                    @Override
                    public void onNetError() {
                        MyToast.makeText(ChangePhoneActivity.this, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(String code, String msg) {
                        MyToast.makeText(ChangePhoneActivity.this, "  验证码错误或已过期  ", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                dialog.dismiss();
                MyToast.makeText(ChangePhoneActivity.this, "  当前网络不稳定，请稍后再试  ", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (data == null) {
                finish();
            } else if (data.getBooleanExtra("result", false)) {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Each interface is a Retrofit form-encoded POST; its relative path resolves against the base
     * URL given to buildRetrofit, and its fields come from CommonUtils.getPostMap.
     */
    private interface GetVcode {
        @FormUrlEncoded
        @POST("user/getVCode")
        Call<GetVcodeResult> getVcodeResult(@FieldMap Map<String, Object> params);
    }

    private interface CheckVcode {
        @FormUrlEncoded
        @POST("user/checkVCode")
        Call<BaseResult> checkVcode(@FieldMap Map<String, Object> params);
    }

    //修改支付密码
    private interface ChangePayPassword {
        @FormUrlEncoded
        @POST("user/changePayPSW")
        Call<BaseResult> changePayPassword(@FieldMap Map<String, Object> params);
    }

    /**
     * Gson target for the JSON string held in the send result; only the vcode field is mapped.
     */
    private class ResultBean {
        private String vcode;

        public String getVcode() {
            return vcode;
        }
    }

    /**
     * Locks the resend button for the length of the countdown and unlocks it with new text and
     * colors when the countdown ends.
     */
    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction; for example, 42750 ms left shows "42”重新获得", and
            // the first tick usually shows 59 because a few milliseconds have already passed.
            long i = millisUntilFinished / 1000;
            bt_getvcode.setText(i + "”重新获得");
            bt_getvcode.setEnabled(false);
            bt_getvcode.setTextColor(Color.parseColor("#292929"));
            bt_getvcode.setBackgroundColor(Color.parseColor("#D5D7E3"));
        }

        @Override
        public void onFinish() {
            // isSend becomes true only here, once a full countdown has run out.
            isSend = true;
            bt_getvcode.setText("重新发送");
            bt_getvcode.setEnabled(true);
            bt_getvcode.setTextColor(Color.WHITE);
            bt_getvcode.setBackgroundColor(Color.parseColor("#5E93F9"));
        }
    }
}
