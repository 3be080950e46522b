/*
 * Runs a password-reset screen: the user types a phone number, requests an SMS code, and enters a
 * new password twice. Text watchers keep the clear icons, the code button and the next button in
 * step with the four fields, and a countdown timer replaces the code button for a minute after a
 * code is sent. Tapping next runs a chain of requests in a fixed order: doCheckVcode verifies the
 * code, checkgo compares the two passwords, doChangePassword posts the triple-MD5 hash, then
 * doLogin signs in with that same hash and registerPush reports the push id. Each request reads
 * the current EditText contents when it is built, so edits made mid-chain change what later steps
 * send.
 */
package com.fenrotix.uncleserver.view.Mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.MyToast;
import com.fenrotix.uncleserver.Utils.SystemUtil;
import com.fenrotix.uncleserver.Utils.ToastUtil;
import com.fenrotix.uncleserver.params.ChangePasswordParam;
import com.fenrotix.uncleserver.params.ChangePayPasswordParam;
import com.fenrotix.uncleserver.params.CheckVcodeParam;
import com.fenrotix.uncleserver.params.GetVcodeParam;
import com.fenrotix.uncleserver.params.LoginParams;
import com.fenrotix.uncleserver.params.PushParams;
import com.fenrotix.uncleserver.params.VcodeLoginParams;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.GetVcodeResult;
import com.fenrotix.uncleserver.result.LoginResult;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.result.UserInfoBeanResult;
import com.fenrotix.uncleserver.view.Dialog.LoadingDialog;
import com.fenrotix.uncleserver.view.base.BaseActivity;
import com.fenrotix.uncleserver.view.base.MainActivity;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * initViews and addListeners dereference the view fields assigned in findViews, so findViews has
 * to have run before either of them.
 */
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener{
    private FrameLayout mBack;
    private ImageView mPhone_icon;
    private ImageView mPassword_icon;
    private ImageView mPhone_delete_icon;
    private ImageView mPassword_delete_icon;
    private EditText mPhone_ed;
    private EditText mVcode_ed;
    private View phone_view;
    private View vcode_view;
    private TextView mVcode_btn;
    private TextView mCount_down;
    private TextView mNext_btn;
    private ImageView mKey_icon;
    private ImageView mKey_icon_again;
    private ImageView new_mPassword_delete_icon;
    private ImageView mPassword_delete_agian_icon;
    private ImageView mPass_eye;
    private ImageView mPass_eye_agian;
    private EditText mPassword_ed;
    private EditText mPassword_agian_ed;
    /**
     * Holds the code parsed from the getVCode response body, set only when that body carries a
     * non-null result.
     */
    private String vCode;
    /**
     * Created anew on each successful code request; onDestroy cancels it so its ticks stop
     * touching views after the screen is gone.
     */
    private MyCountDownTimer countDownTimer;
    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        // Must come before the findViewById calls below, which otherwise find no views in the
        // layout.
        setContentView(R.layout.forgetpassword);
        mBack = (FrameLayout) findViewById(R.id.back);
        mPhone_icon = (ImageView) findViewById(R.id.phone_icon);
        mPassword_icon = (ImageView) findViewById(R.id.password_icon);
        mPhone_delete_icon = (ImageView) findViewById(R.id.phone_delete_icon);
        mPassword_delete_icon = (ImageView) findViewById(R.id.password_delete_icon);
        mPhone_ed = (EditText) findViewById(R.id.phone_ed);
        mVcode_ed = (EditText) findViewById(R.id.vcode_ed);

        phone_view = findViewById(R.id.phone_view);
        vcode_view = findViewById(R.id.vcode_view);

        mVcode_btn = (TextView) findViewById(R.id.vcode_btn);
        mCount_down = (TextView) findViewById(R.id.count_down_tv);
        mNext_btn = (TextView) findViewById(R.id.next_btn);
        mKey_icon = (ImageView) findViewById(R.id.key_icon);
        mKey_icon_again = (ImageView) findViewById(R.id.key_icon_agian);
        new_mPassword_delete_icon = (ImageView) findViewById(R.id.new_password_delete_icon);
        mPassword_delete_agian_icon = (ImageView) findViewById(R.id.password_agian_delete_icon);
        mPass_eye = (ImageView) findViewById(R.id.pass_eye);
        mPass_eye_agian = (ImageView) findViewById(R.id.pass_eye_again);
        mPassword_ed = (EditText) findViewById(R.id.password_ed);
        mPassword_agian_ed = (EditText) findViewById(R.id.write_password_again);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Starting state: both clear icons hidden, the code button shown but disabled until a
        // phone number is typed, and the countdown label hidden.
        mPhone_delete_icon.setVisibility(View.GONE);
        mPassword_delete_icon.setVisibility(View.GONE);
        mVcode_btn.setVisibility(View.VISIBLE);
        mVcode_btn.setEnabled(false);
        mCount_down.setVisibility(View.GONE);
        // All fields start empty, so this leaves the next button disabled.
        checknextBtn();
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        mBack.setOnClickListener(this);
        mVcode_btn.setOnClickListener(this);
        mPhone_delete_icon.setOnClickListener(this);
        mPassword_delete_icon.setOnClickListener(this);
        mNext_btn.setOnClickListener(this);
        // Enables the code button as soon as the trimmed phone text is non-empty; the 11-digit
        // check waits until the button is tapped.
        mPhone_ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // deleteicon hides the clear icons of both the phone and code fields, so typing in
                // the phone field also hides the code field's clear icon until that field is
                // edited again.
                deleteicon();
                if (mPhone_ed.getText().toString().trim().length() > 0) {
                    mPhone_delete_icon.setVisibility(View.VISIBLE);
                    mVcode_btn.setEnabled(true);
                    mVcode_btn.setSelected(true);
                } else {
                    mPhone_delete_icon.setVisibility(View.GONE);
                    mVcode_btn.setEnabled(false);
                    mVcode_btn.setSelected(false);
                }
                // Each of the four watchers ends here, so the next button's enabled state tracks
                // all four fields after any edit.
                checknextBtn();
            }
        });
        mVcode_ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same pattern as the phone watcher: hide both clear icons, then show only this
                // field's icon when it holds non-space text.
                deleteicon();
                if (mVcode_ed.getText().toString().trim().length() > 0) {
                    mPassword_delete_icon.setVisibility(View.VISIBLE);
                } else {
                    mPassword_delete_icon.setVisibility(View.GONE);
                }
                checknextBtn();
            }
        });
        // Clear icons and eye toggles for the two password fields go through the shared onClick
        // switch below.
        new_mPassword_delete_icon.setOnClickListener(this);
        mPassword_delete_agian_icon.setOnClickListener(this);

        mPass_eye.setOnClickListener(this);
        mPass_eye_agian.setOnClickListener(this);

        mPassword_ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // new_deleteicon hides both password clear icons, then only the icon of the field
                // being edited is shown again.
                new_deleteicon();
                if (mPassword_ed.getText().toString().trim().length() > 0) {
                    new_mPassword_delete_icon.setVisibility(View.VISIBLE);
                } else {
                    new_mPassword_delete_icon.setVisibility(View.GONE);
                }
                checknextBtn();
            }
        });
        mPassword_agian_ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                new_deleteicon();
                if (mPassword_agian_ed.getText().toString().trim().length() > 0) {
                    mPassword_delete_agian_icon.setVisibility(View.VISIBLE);
                } else {
                    mPassword_delete_agian_icon.setVisibility(View.GONE);
                }
                checknextBtn();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.vcode_btn:
                // Compares the trimmed length, while the regex below reads the untrimmed text;
                // "13812345678 " with a trailing space passes this check and is then rejected by
                // the regex.
                if (mPhone_ed.getText().toString().trim().length() != 11) {
                    MyToast.makeText(this, "  手机号码不正确  ", Toast.LENGTH_SHORT).show();
                    return;
                }
                String mPhone = mPhone_ed.getText().toString();
                // Accepts 11 digits: a leading 1, a second digit from 3 to 9, then nine more
                // digits. "13912345678" matches; "12912345678" fails on its second digit.
                String phoneRegex = "^1(3|4|5|6|7|8|9)[0-9]\\d{8}$";
                Pattern phonePattern = Pattern.compile(phoneRegex);
                Matcher phoneMatcher = phonePattern.matcher(mPhone);
                if (!phoneMatcher.matches()){
                    MyToast.makeText(this, "  手机号码不正确  ", Toast.LENGTH_SHORT).show();
                }else {
                    // Disabled before the request so repeated taps do not send more codes; the
                    // failure paths re-enable it, and on success the countdown hides it.
                    mVcode_btn.setEnabled(false);
                    doGetVcode();
                }
                break;
            case R.id.phone_delete_icon:
                mPhone_ed.setText("");
                break;
            case R.id.password_delete_icon:
                mVcode_ed.setText("");
                break;
            case R.id.next_btn:
                // Starts the verify, compare, change and login chain; checknextBtn clears this
                // selected state again on the next field edit.
                mNext_btn.setSelected(true);
                doCheckVcode();
                break;
            case R.id.new_password_delete_icon:
                mPassword_ed.setText("");
                break;
            case R.id.password_agian_delete_icon:
                mPassword_agian_ed.setText("");
                break;
            case R.id.pass_eye:
                // The eye's selected state means the password is shown; each tap flips it and
                // switches the field between the password and visible-password input variations.
                if (mPass_eye.isSelected()) {
                    mPass_eye.setSelected(false);
                    mPassword_ed.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    mPass_eye.setSelected(true);
                    mPassword_ed.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                break;
            case R.id.pass_eye_again:
                // Same toggle for the confirm field, with its own eye icon and selected state.
                if (mPass_eye_agian.isSelected()) {
                    mPass_eye_agian.setSelected(false);
                    mPassword_agian_ed.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    mPass_eye_agian.setSelected(true);
                    mPassword_agian_ed.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Called only after the server accepts the code. Compares trimmed texts, so "abc " and "abc"
     * count as equal; on a mismatch it shows a toast and returns false, which stops the chain.
     */
    private boolean checkgo() {
        String password = mPassword_ed.getText().toString().trim();
        String passwordAgain = mPassword_agian_ed.getText().toString().trim();
        if (password.equals(passwordAgain)) {
            return true;
        }else {
            MyToast.makeText(mBaseActivity, "  两次密码不一致  ", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Sends the phone, the code and the hashed new password. The code is sent again here, so the
     * server checks it a second time, and error codes 2 and 3 are handled below.
     */
    private void doChangePassword() {
        ChangePassword changePasswordService = CommonUtils.buildRetrofit("https://www.service.example/api/", mBaseActivity).create(ChangePassword.class);
        ChangePasswordParam changePasswordParam = new ChangePasswordParam();
        changePasswordParam.setPhone(mPhone_ed.getText().toString().trim());
        changePasswordParam.setVcode(mVcode_ed.getText().toString().trim());
        // Counts the untrimmed text and rejects lengths of 5 or less and 21 or more, so 6 to 20
        // characters pass; "abc12" is rejected and a 20-character password passes.
        if (mPassword_ed.getText().toString().length() >= 21||mPassword_ed.getText().toString().length()<=5){
            MyToast.makeText(getApplicationContext(), "  密码长度在6-20位  ", Toast.LENGTH_LONG).show();
            return;
        }
        // The hash is taken from the trimmed text even though the length check above counted the
        // untrimmed text.
        String passwordString = mPassword_ed.getText().toString().trim();
        // Three MD5 rounds, each hashing the previous round's output. doLogin repeats the same
        // transform, so the login that follows sends the value stored here.
        for (int i = 0; i < 3; i++) {
            passwordString = CommonUtils.MD5(passwordString);
        }
        changePasswordParam.setNewpsw(passwordString);
        // Runs after every field is set and before getPostMap turns the param into form fields;
        // the other requests here keep the same order.
        changePasswordParam.initAccesskey();
        Call<BaseResult> call = changePasswordService.changePassword(CommonUtils.getPostMap(changePasswordParam));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                // response.body() is passed to ResultHandler, whose listener callbacks below
                // decide the outcome; onNetError does nothing for this request.
                ResultHandler.Handle(ForgetPasswordActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onNetError() {
                    }

                    @Override
                    public void onSuccess(BaseResult result) {
                        MyToast.makeText(mBaseActivity, "修改成功", Toast.LENGTH_SHORT).show();
                        // Signs in straight away with the same phone and new password, so a
                        // successful reset ends on a logged-in screen.
                        doLogin();
                    }

                    @Override
                    public void onError(String code, String message) {
                        // Only codes 2 and 3 get a message; any other error code ends here without
                        // feedback.
                        if (code.equals("2")) {
                            MyToast.makeText(ForgetPasswordActivity.this, "  修改失败,验证码错误  ", Toast.LENGTH_SHORT).show();
                        } else if (code.equals("3")) {
                            MyToast.makeText(ForgetPasswordActivity.this, "修改失败,验证码已过期", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                // Logging sits in its own try so an exception raised while logging cannot stop the
                // toast below from showing.
                try {
                    Log.e("net", t.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                MyToast.makeText(ForgetPasswordActivity.this, "  当前网络不稳定，请稍后再试  ", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Unlike doChangePassword, identifies the account by the stored user id rather than the phone,
     * and sends the hash as the new pay password.
     */
    private void changePayPassword() {
        ChangePayPassword changePayPassword = CommonUtils.buildRetrofit("https://www.service.example/api/", mBaseActivity).create(ChangePayPassword.class);
        ChangePayPasswordParam changePayPasswordParam = new ChangePayPasswordParam();
        changePayPasswordParam.setUserid(MyApplication.getInstance().mUserInfo.getUserid()+"");
        changePayPasswordParam.setVcode(mVcode_ed.getText().toString().trim());
        // Same 6-to-20 length rule and triple-MD5 hashing as doChangePassword.
        if (mPassword_ed.getText().toString().length() >= 21||mPassword_ed.getText().toString().length()<=5){
            MyToast.makeText(getApplicationContext(), "  密码长度在6-20位  ", Toast.LENGTH_LONG).show();
            return;
        }
        String passwordString = mPassword_ed.getText().toString().trim();
        for (int i = 0; i < 3; i++) {
            passwordString = CommonUtils.MD5(passwordString);
        }
        changePayPasswordParam.setNewpaypsw(passwordString);
        changePayPasswordParam.initAccesskey();
        Call<BaseResult> call = changePayPassword.changePayPassword(CommonUtils.getPostMap(changePayPasswordParam));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(ForgetPasswordActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onNetError() {
                    }

                    @Override
                    public void onSuccess(BaseResult result) {
                        // Marks the pay password as set in the stored user info only when the
                        // result code is "1"; any other code reaching onSuccess shows a failure
                        // toast.
                        if (result.getCode().equals("1")){
                            MyApplication.getInstance().mUserInfo.setPaypswstate(1);
                            MyToast.makeText(getApplicationContext(), "  修改成功  ", Toast.LENGTH_LONG).show();
                        }else {
                            MyToast.makeText(getApplicationContext(), "  修改失败，请稍后再试  ", Toast.LENGTH_LONG).show();
                        }

                    }

                    @Override
                    public void onError(String code, String message) {
                        if (code.equals("2")) {
                            MyToast.makeText(ForgetPasswordActivity.this, "  修改失败,验证码错误  ", Toast.LENGTH_SHORT).show();
                        } else if (code.equals("3")) {
                            MyToast.makeText(ForgetPasswordActivity.this, "修改失败,验证码已过期", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                try {
                    Log.e("net", t.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                MyToast.makeText(ForgetPasswordActivity.this, "  当前网络不稳定，请稍后再试  ", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Requests an SMS code for the phone with type "1"; doCheckVcode later verifies against the
     * same phone and type. Every failure path re-enables the code button so the user can retry.
     */
    private void doGetVcode() {
        GetVcode getVcode = CommonUtils.buildRetrofit("https://www.service.example/api/", mBaseActivity).create(GetVcode.class);
        GetVcodeParam getVcodeParam = new GetVcodeParam();
        getVcodeParam.setPhone(mPhone_ed.getText().toString().trim());
        getVcodeParam.setType("1");
        getVcodeParam.initAccesskey();
        Call<GetVcodeResult> call = getVcode.getVcodeResult(CommonUtils.getPostMap(getVcodeParam));
        call.enqueue(new Callback<GetVcodeResult>() {
            @Override
            public void onResponse(Call<GetVcodeResult> call, Response<GetVcodeResult> response) {
                ResultHandler.Handle(ForgetPasswordActivity.this, response.body(), new ResultHandler.OnHandleListener<GetVcodeResult>() {
                    @Override
                    public void onNetError() {
                        // Re-enables the button that onClick disabled, so a failed request does
                        // not lock the user out.
                        mVcode_btn.setEnabled(true);
                    }

                    @Override
                    public void onSuccess(GetVcodeResult result) {
                        if (result != null) {
                            if (result.getResult() != null) {
                                // Gson fills the private vcode field by reflection from the JSON
                                // key of the same name.
                                VcodeResultBean vcodeResultBean = new Gson().fromJson(result.getResult(), VcodeResultBean.class);
                                vCode = vcodeResultBean.getVcode();
                            }

                            // Swaps the code button for the countdown label until the timer's
                            // onFinish swaps them back.
                            mCount_down.setVisibility(View.VISIBLE);
                            mVcode_btn.setVisibility(View.GONE);
                            // Counts down 60000 ms and ticks every 1000 ms, updating the label
                            // about once a second.
                            countDownTimer = new MyCountDownTimer(60000, 1000);
                            countDownTimer.start();
                        }
                    }

                    @Override
                    public void onError(String code, String message) {
                        mVcode_btn.setEnabled(true);
                        // Error code 4 gets its own message; every error re-enables the button.
                        if ("4".equals(code)) {
                            MyToast.makeText(ForgetPasswordActivity.this, "  发送失败,该手机号码已经注册 ", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<GetVcodeResult> call, Throwable t) {
                try {
                    Log.e("net", t.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mVcode_btn.setEnabled(true);
                MyToast.makeText(ForgetPasswordActivity.this, "  当前网络不稳定，请稍后再试  ", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private interface GetVcode {
        @FormUrlEncoded
        @POST("user/getVCode")
        Call<GetVcodeResult> getVcodeResult(@FieldMap Map<String, Object> map);
    }

    /**
     * Gson target for the getVCode result JSON; only the vcode key is read.
     */
    private class VcodeResultBean {
        private String vcode;

        public String getVcode() {
            return vcode;
        }
    }

    /**
     * Inner (non-static) class so its callbacks can reach the activity's views directly.
     */
    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction: 45300 ms left shows 45.
            long second = millisUntilFinished / 1000;
            mVcode_btn.setText(second + "秒");
            mCount_down.setText(second + "''重新获得");
            // The code button is hidden while counting, so this text is not seen; onFinish
            // replaces it before the button is shown again.
            mVcode_btn.setSelected(true);
        }

        /**
         * Brings back a usable code button and hides the countdown label, letting the user request
         * a new code.
         */
        public void onFinish() {
            mVcode_btn.setVisibility(View.VISIBLE);
            mVcode_btn.setText("获取验证码");
            mVcode_btn.setEnabled(true);
            mCount_down.setVisibility(View.GONE);
        }
    }

    /**
     * First link of the next-button chain: uses the same phone and type "1" as doGetVcode.
     * Passwords are compared only after the server accepts the code, so a mismatch toast appears
     * after the round trip.
     */
    private void doCheckVcode() {
        CheckVcode checkVcode = CommonUtils.buildRetrofit("https://www.service.example/api/", mBaseActivity).create(CheckVcode.class);
        CheckVcodeParam checkVcodeParam = new CheckVcodeParam();
        checkVcodeParam.setPhone(mPhone_ed.getText().toString().trim());
        checkVcodeParam.setType("1");
        checkVcodeParam.setVcode(mVcode_ed.getText().toString().trim());
        checkVcodeParam.initAccesskey();
        Call<BaseResult> call = checkVcode.checkVcode(CommonUtils.getPostMap(checkVcodeParam));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(ForgetPasswordActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onNetError() {

                    }

                    @Override
                    public void onSuccess(BaseResult result) {
                        // A success whose code is not "1" ends the chain silently.
                        if (result.getCode().equals("1")) {
                            if (checkgo()) {
                                doChangePassword();
                            }
                        }

                    }

                    @Override
                    public void onError(String code, String message) {
                        // Codes 4, 2 and 3 each map to a message; any other code shows nothing.
                        if (code.equals("4")) {
                            MyToast.makeText(ForgetPasswordActivity.this, "  发送失败,该手机号码已经注册  ", Toast.LENGTH_SHORT).show();
                        } else if (code.equals("2")) {
                            MyToast.makeText(ForgetPasswordActivity.this, "  验证码错误  ", Toast.LENGTH_SHORT).show();
                        } else if (code.equals("3")) {
                            MyToast.makeText(ForgetPasswordActivity.this, "  验证码已过期,请重新获取  ", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                try {
                    Log.e("net", t.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                MyToast.makeText(ForgetPasswordActivity.this, "  当前网络不稳定，请稍后再试  ", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private interface CheckVcode {
        @FormUrlEncoded
        @POST("user/checkVCode")
        Call<BaseResult> checkVcode(@FieldMap Map<String, Object> map);
    }

    private interface ChangePassword {
        @FormUrlEncoded
        @POST("user/changePassword")
        Call<BaseResult> changePassword(@FieldMap Map<String, Object> map);
    }

    private interface ChangePayPassword {
        @FormUrlEncoded
        @POST("user/changePayPSW")
        Call<BaseResult> changePayPassword(@FieldMap Map<String, Object> map);
    }

    /**
     * Enables next only when all four trimmed fields are non-empty, so a phone field holding only
     * spaces keeps it disabled; both branches clear the selected state set by a next tap.
     */
    private void checknextBtn() {
        if (mPhone_ed.getText().toString().trim().length() != 0
                && mVcode_ed.getText().toString().trim().length() != 0
                && mPassword_ed.getText().toString().trim().length() != 0
                && mPassword_agian_ed.getText().toString().trim().length() != 0) {
            mNext_btn.setEnabled(true);
            mNext_btn.setSelected(false);
        } else {
            mNext_btn.setEnabled(false);
            mNext_btn.setSelected(false);
        }
    }

    /**
     * Shared by the phone and code watchers, which re-show the needed icon right after calling it.
     */
    private void deleteicon() {
        mPhone_delete_icon.setVisibility(View.GONE);
        mPassword_delete_icon.setVisibility(View.GONE);
    }

    /**
     * Shared by both password watchers, which re-show the needed icon right after calling it.
     */
    private void new_deleteicon() {
        mPassword_delete_agian_icon.setVisibility(View.GONE);
        new_mPassword_delete_icon.setVisibility(View.GONE);
    }

    /**
     * Logs in with phone plus SMS code instead of a password, then navigates the same way doLogin
     * does. The loading dialog shown first is dismissed in each network callback branch.
     */
    private void doVcodeLogin() {
        final LoadingDialog ld=new LoadingDialog(ForgetPasswordActivity.this);
        ld.show();
        VcodeLogin vcodeLoginService = CommonUtils.buildRetrofit("https://www.service.example/api/", mBaseActivity).create(VcodeLogin.class);
        VcodeLoginParams vcodeLoginParams = new VcodeLoginParams();
        vcodeLoginParams.setPhone(mPhone_ed.getText().toString().trim());
            if (mVcode_ed.getText().toString().length() > 0) {
                vcodeLoginParams.setVcode(mVcode_ed.getText().toString().trim());
                vcodeLoginParams.setType("1");

                // Device model is sent only when SystemUtil returns non-empty text.
                String sysInfo = SystemUtil.getSystemModel();
                if (!TextUtils.isEmpty(sysInfo)) {
                    vcodeLoginParams.setPhone_type(sysInfo);
                }
                // A coordinate of exactly 0.0 is treated as unknown and left out of the request,
                // and latitude and longitude are checked separately.
                if (MyApplication.latitude != 0.0) {
                    vcodeLoginParams.setLatitude(String.valueOf(MyApplication.latitude));
                }
                if (MyApplication.longitude != 0.0) {
                    vcodeLoginParams.setLongitude(String.valueOf(MyApplication.longitude));
                }

                vcodeLoginParams.initAccesskey();

                Call<LoginResult> call = vcodeLoginService.vcodelogin(CommonUtils.getPostMap(vcodeLoginParams));
                call.enqueue(new Callback<LoginResult>() {
                    @Override
                    public void onResponse(Call<LoginResult> call, Response<LoginResult> response) {
                        ResultHandler.Handle(getApplicationContext(), response.body(), new ResultHandler.OnHandleListener<LoginResult>() {
                            @Override
                            public void onNetError() {
                                ld.dismiss();
                            }

                            @Override
                            public void onSuccess(LoginResult result) {
                                ld.dismiss();
                                myApplication.setAutoLoginTag();
                                // The login result field is a JSON string that is parsed into the
                                // user info, which saveUserInfo then stores.
                                UserInfoBeanResult userInfoBeanResult = new Gson().fromJson(result.getResult(), UserInfoBeanResult.class);
                                myApplication.setAutoLoginTag();
                                MyApplication.mUserInfo.saveUserInfo(userInfoBeanResult.getUserinfo());
                                MyToast.makeText(mBaseActivity, "  登录成功  ", Toast.LENGTH_SHORT).show();
                                // With a "hongbao" extra the screen just closes and returns to its
                                // caller; otherwise push is registered, MainActivity is started
                                // and this screen closes.
                                if (getIntent().getStringExtra("hongbao") != null) {
                                    finish();
                                } else {
                                    registerPush(ForgetPasswordActivity.this);
                                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                    startActivity(intent);
                                    finish();
                                }

                            }

                            @Override
                            public void onError(String code, String message) {
                                ld.dismiss();
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<LoginResult> call, Throwable t) {
                        try {
                            Log.e("net", t.getMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        MyToast.makeText(mBaseActivity, "  网络连接失败，请稍后再试  ", Toast.LENGTH_SHORT).show();
                        ld.dismiss();
                    }
                });
            } else {
                ToastUtil.show(this, "请输入验证码");
            }
    }

    private interface VcodeLogin {
        @FormUrlEncoded
        @POST("user/checkVCodeLogin")
        Call<LoginResult> vcodelogin(@FieldMap Map<String, Object> map);
    }

    /**
     * Reports the device's JPush registration id with device type "1". Both login paths call it
     * after saveUserInfo, so it reads the user info just stored; the user id and access token are
     * added only when the stored user id is non-zero.
     */
    public void registerPush(final Context context) {
        PushAuntServices service = CommonUtils.buildRetrofit("https://www.service.example/api/", context).create(PushAuntServices.class);
        PushParams params = new PushParams();
        if (MyApplication.mUserInfo.getUserid() != 0) {
            params.setUserid(MyApplication.mUserInfo.getUserid() + "");
            params.setAccesstoken(MyApplication.mUserInfo.getAccesstoken() + "");
        }
        params.setDevicetype("1");
        params.setPushkey(JPushInterface.getRegistrationID(MyApplication.getInstance()));
        params.initAccesskey();

        // Fire-and-forget: every callback below ignores the outcome, and the login flow does not
        // wait for it.
        Call<BaseResult> call = service.pushAunt(CommonUtils.getPostMap(params));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(context, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onNetError() {

                    }

                    @Override
                    public void onSuccess(BaseResult result) {
                        // The comparison result is discarded, so success and failure look the same
                        // here.
                        result.getCode().equals("1");
                    }

                    @Override
                    public void onError(String code, String message) {

                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {

            }
        });
    }

    private interface PushAuntServices {
        @FormUrlEncoded
        @POST("system/registerPush")
        Call<BaseResult> pushAunt(@FieldMap Map<String, Object> map);
    }

    /**
     * Called after a successful password change. It sends the same triple-MD5 hash that
     * doChangePassword stored, plus device model and non-zero coordinates, then saves the user
     * info and navigates like doVcodeLogin.
     */
    private void doLogin() {
        final LoadingDialog ld=new LoadingDialog(ForgetPasswordActivity.this);
        ld.show();
        Login login = CommonUtils.buildRetrofit("https://www.service.example/api/", mBaseActivity).create(Login.class);
        LoginParams loginParams = new LoginParams();
        loginParams.setPhone(mPhone_ed.getText().toString().trim());
            // The request is built and sent only when the password field is non-empty.
            if (mPassword_ed.getText().toString().length() > 0) {
                //对输入的密码进行三次md5加密
                String passwordString = mPassword_ed.getText().toString().trim();
                for (int i = 0; i < 3; i++) {
                    passwordString = CommonUtils.MD5(passwordString);
                }
                loginParams.setPassword(passwordString);

                // Device model and coordinates follow the same rules as in doVcodeLogin: model
                // when non-empty, each coordinate when not 0.0.
                String sysInfo = SystemUtil.getSystemModel();
                if (!TextUtils.isEmpty(sysInfo)) {
                    loginParams.setPhone_type(sysInfo);
                }
                if (MyApplication.latitude != 0.0) {
                    loginParams.setLatitude(String.valueOf(MyApplication.latitude));
                }
                if (MyApplication.longitude != 0.0) {
                    loginParams.setLongitude(String.valueOf(MyApplication.longitude));
                }

                loginParams.initAccesskey();

                Call<LoginResult> call = login.getlogin(CommonUtils.getPostMap(loginParams));
                call.enqueue(new Callback<LoginResult>() {
                    @Override
                    public void onResponse(Call<LoginResult> call, Response<LoginResult> response) {
                        ResultHandler.Handle(getApplicationContext(), response.body(), new ResultHandler.OnHandleListener<LoginResult>() {
                            @Override
                            public void onNetError() {
                                ld.dismiss();
                            }

                            @Override
                            public void onSuccess(LoginResult result) {
                                ld.dismiss();
                                myApplication.setAutoLoginTag();
                                // Parses the JSON string in the result and stores the user info
                                // before any navigation, so MainActivity and registerPush can read
                                // it.
                                UserInfoBeanResult userInfoBeanResult = new Gson().fromJson(result.getResult(), UserInfoBeanResult.class);
                                myApplication.setAutoLoginTag();
                                MyApplication.mUserInfo.saveUserInfo(userInfoBeanResult.getUserinfo());
                                MyToast.makeText(mBaseActivity, "  登录成功  ", Toast.LENGTH_SHORT).show();
                                    // Same branch as in doVcodeLogin: a "hongbao" extra only
                                    // closes the screen, otherwise push is registered and
                                    // MainActivity opens.
                                    if (getIntent().getStringExtra("hongbao") != null) {
                                        finish();
                                    } else {
                                        registerPush(ForgetPasswordActivity.this);
                                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }

                            }

                            @Override
                            public void onError(String code, String message) {
                                ld.dismiss();
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<LoginResult> call, Throwable t) {
                        try {
                            Log.e("net", t.getMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        MyToast.makeText(mBaseActivity, "  网络连接失败，请稍后再试  ", Toast.LENGTH_SHORT).show();
                        ld.dismiss();
                    }
                });
            }
    }

    /**
     * Password login endpoint; like the other interfaces, the map from getPostMap is sent as form
     * fields.
     */
    private interface Login {
        @FormUrlEncoded
        @POST("user/login")
        Call<LoginResult> getlogin(@FieldMap Map<String, Object> map);
    }

    /**
     * Cancels a running countdown before the activity is torn down, so onTick and onFinish never
     * touch its views afterwards.
     */
    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
