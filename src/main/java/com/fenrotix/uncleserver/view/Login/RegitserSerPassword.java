/*
 * Collects a password typed twice, an optional invite code and an optional birthday, then either
 * registers a new phone account or sets a password for the signed-in user, depending on the "type"
 * intent extra. The "0" path posts a registration, then logs in with the same phone and password,
 * saves the returned user info, registers the push key and opens MainActivity. The "4" path posts
 * only the new password for the current user and then opens MainActivity. The phone and
 * verification code come from the launching intent; the birthday comes from a date picker and is
 * kept in a field until submit. The three request methods check password length and derive the
 * password the same way, so a change to those rules must be made in each of them.
 */
package com.fenrotix.uncleserver.view.Login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import com.fenrotix.uncleserver.Utils.DensityUtils;
import com.fenrotix.uncleserver.Utils.MyToast;
import com.fenrotix.uncleserver.Utils.SystemUtil;
import com.fenrotix.uncleserver.Utils.pickerview.TimePickerView;
import com.fenrotix.uncleserver.params.BindPhoneParams;
import com.fenrotix.uncleserver.params.LoginParams;
import com.fenrotix.uncleserver.params.PushParams;
import com.fenrotix.uncleserver.params.UserRegisterParam;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.LoginResult;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.result.UserInfoBeanResult;
import com.fenrotix.uncleserver.view.Dialog.LoadingDialog;
import com.fenrotix.uncleserver.view.base.BaseActivity;
import com.fenrotix.uncleserver.view.base.MainActivity;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Both input fields, the clear icons, the eye toggles and the submit button share this one click
 * handler. Focus and text changes use anonymous listeners.
 */
public class RegitserSerPassword extends BaseActivity implements View.OnClickListener {
    private FrameLayout mBack;
    private ImageView mKey_icon;
    private ImageView mKey_icon_again;
    private EditText mPassword_ed;
    private EditText mPassword_agian_ed;
    private ImageView mPassword_delete_icon;
    private ImageView mPassword_delete_agian_icon;
    private ImageView del_invite_code;
    private ImageView mPass_eye;
    private ImageView mPass_eye_agian;
    private FrameLayout pass_again_fl;
    private FrameLayout pass_fl;
    private View phone_view;
    private View vcode_view;
    private TextView mOver_register;
    private TextView mTitle_tv;
    private TextView birthday_tv;
    /**
     * Phone, type and Vcode are read from intent extras and stay null when the launching intent
     * lacks them.
     */
    private String Phone;
    private String type;
    private String Vcode;
    /**
     * Set only by the date picker callback; it stays null when no date is picked, and doRegister
     * then omits it.
     */
    private String birthday;
    private EditText write_invite_et;
    /**
     * Shared loading dialog for the register and set-password requests. doLogin creates its own
     * instance instead.
     */
    LoadingDialog dialog;
    /**
     * Set in initViews to a random integer from 1 to 3: Math.random() is in [0,1), so times 3 plus
     * 1 lies in [1,4), and the int cast gives 1, 2 or 3.
     */
    int num;

    @Override
    protected void getIntentData() {
        super.getIntentData();
        Phone = getIntent().getStringExtra("phone");
        type = getIntent().getStringExtra("type");
        Vcode = getIntent().getStringExtra("vcode");
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        // The layout must be inflated before the findViewById calls below, or they return null and
        // later listener setup fails.
        setContentView(R.layout.register_setpassword_activity_layout);
        mBack = (FrameLayout) findViewById(R.id.back);
        mKey_icon = (ImageView) findViewById(R.id.key_icon);
        mKey_icon_again = (ImageView) findViewById(R.id.key_icon_agian);
        mPassword_delete_icon = (ImageView) findViewById(R.id.password_delete_icon);
        mPassword_delete_agian_icon = (ImageView) findViewById(R.id.password_agian_delete_icon);
        mPass_eye = (ImageView) findViewById(R.id.pass_eye);
        mPass_eye_agian = (ImageView) findViewById(R.id.pass_eye_again);
        pass_again_fl = (FrameLayout) findViewById(R.id.pass_again_fl);
        pass_fl = (FrameLayout) findViewById(R.id.pass_fl);
        mPassword_ed = (EditText) findViewById(R.id.password_ed);
        mPassword_agian_ed = (EditText) findViewById(R.id.write_password_again);
        phone_view = findViewById(R.id.phone_view);
        vcode_view = findViewById(R.id.vcode_view);
        mOver_register = (TextView) findViewById(R.id.next_btn);
        mTitle_tv = (TextView) findViewById(R.id.title_tv);
        birthday_tv = (TextView) findViewById(R.id.birthday_tv);
        write_invite_et = (EditText) findViewById(R.id.write_invite_et);
        del_invite_code = (ImageView) findViewById(R.id.write_invite_delete_icon);
    }

    /**
     * Any view attached to this window can supply the token. The isActive check skips the call
     * when the input method is not active.
     */
    void hideSoftkeyboard(View mView) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(mView.getWindowToken(), 0);
        }
    }

    /**
     * Calls CommonUtils.getid with this activity and does nothing with the returned value.
     */
    public void getImei(){
        CommonUtils.getid(RegitserSerPassword.this);
    }

    @Override
    protected void addListeners() {
        // Every view used here comes from findViews, so that method must have run before this one.
        super.addListeners();
        mBack.setOnClickListener(this);
        mPassword_delete_icon.setOnClickListener(this);
        mPassword_delete_agian_icon.setOnClickListener(this);
        del_invite_code.setOnClickListener(this);
        mPass_eye.setOnClickListener(this);
        mPass_eye_agian.setOnClickListener(this);
        pass_fl.setOnClickListener(this);
        pass_again_fl.setOnClickListener(this);

        mOver_register.setOnClickListener(this);
        // Focus on the first field highlights its key icon and underline. Focus on the second
        // field moves the highlight to it, through setView.
        mPassword_ed.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setView(1);
                }
            }
        });

        mPassword_agian_ed.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setView(2);
                }
            }
        });

        // After every edit, deleteicon hides all three clear icons and this field's icon is shown
        // again only if its trimmed text is non-empty. So at most one clear icon is visible, the
        // one of the field edited last, and text made only of spaces counts as empty.
        mPassword_ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                deleteicon();

                if (mPassword_ed.getText().toString().trim().length() > 0) {
                    mPassword_delete_icon.setVisibility(View.VISIBLE);
                } else {
                    mPassword_delete_icon.setVisibility(View.GONE);
                }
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
                deleteicon();
                if (mPassword_agian_ed.getText().toString().trim().length() > 0) {
                    mPassword_delete_agian_icon.setVisibility(View.VISIBLE);
                } else {
                    mPassword_delete_agian_icon.setVisibility(View.GONE);
                }
            }
        });
        write_invite_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                deleteicon();
                if (write_invite_et.getText().toString().trim().length() > 0) {
                    del_invite_code.setVisibility(View.VISIBLE);
                } else {
                    del_invite_code.setVisibility(View.GONE);
                }
            }
        });

        birthday_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard first so it does not cover the picker. Any view in this
                // window works as the token source.
                hideSoftkeyboard(mPassword_agian_ed);
                //得到现在时间
                Calendar mCalendar = Calendar.getInstance();
                //得到今天是哪一年，然后提前100年到今天
                int startyear = mCalendar.get(Calendar.YEAR) - 100;
                //保存成Calendar
                Calendar beginTime = Calendar.getInstance();
                //初始化起始年份今天100年前的今天，月去1月日期1
                beginTime.set(startyear, Calendar.JANUARY, 1);
                Calendar endTime = Calendar.getInstance();
                // The range ends on December 31 of the year 100 years after now, so with current
                // year Y the last selectable day is December 31 of Y + 100. The picker opens on
                // today.
                endTime.set(endTime.get(Calendar.YEAR) + 100, Calendar.DECEMBER, 31);
                TimePickerView.OnTimeSelectListener selectListener = new TimePickerView.OnTimeSelectListener() {

                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // Expects CommonUtils.getTimeFormat to return a string whose first
                        // space-separated token is year-month-day joined by dashes. That token is
                        // split on "-" into exactly the three parts used below.
                        String time = CommonUtils.getTimeFormat(date, "");
                        String timeArray[] = time.split(" ");
                        String dateParts[] = timeArray[0].split("-");
                        String year = dateParts[0];
                        String month = dateParts[1];
                        String day = dateParts[2];
                        birthday_tv.setText(year + "-" + month + "-" + day);
                        // The same text goes to the label and to the birthday field that
                        // doRegister sends.
                        birthday = year + "-" + month + "-" + day;
                    }
                };
                TimePickerView timePickerView = new TimePickerView.Builder(RegitserSerPassword.this, selectListener)
                        .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                        .setContentSize(22)
                        .setDate(Calendar.getInstance())
                        .setRangDate(beginTime, endTime)
                        .setSubmitColor(Color.WHITE)
                        .isCyclic(false)
                        .build();
                timePickerView.show();
            }
        });
    }

    @Override
    protected void initViews() {
        super.initViews();
        dialog = new LoadingDialog(this);
        // CommonUtils.isEmpty guards the equals calls here, so a missing type extra just keeps the
        // layout's default title.
        if (!CommonUtils.isEmpty(type) && type.equals("0")) {
            mTitle_tv.setText(getResources().getString(R.string.register_enterprise_account));
        }
        if (!CommonUtils.isEmpty(type) && type.equals("4")) {
            // For type "4" the title reads "设置密码" and the back button is hidden. onBackPressed
            // also ignores the back key for this type, so the user can leave only by submitting.
            mTitle_tv.setText("设置密码");
            mBack.setVisibility(View.GONE);
        }
        num = (int) (1 + ( Math.random() * 3));
    }

    @Override
    public void onBackPressed() {
        // The literal is on the left, so a null type still reaches super and the back key works
        // normally.
        if (!"4".equals(type)) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back://返回
                finish();
                break;
            case R.id.next_btn:
                // Marks the button selected before validation, so it stays selected even when
                // checkgo fails.
                mOver_register.setSelected(true);
                if (checkgo()) {
                    // type is dereferenced here without a null check, so this path needs the
                    // "type" extra. Any type other than "0" or "4" passes checkgo and sends no
                    // request.
                    if (type.equals("0")) {
                        doRegister();
                    }else if(type.equals("4")){
                        doSetPsd();
                    }
                }
                break;
            case R.id.pass_again_fl:
                // A selected eye means the password is shown. Toggling swaps the icon height
                // between 13dp (shown) and 6.5dp (hidden) and switches the field between
                // visible-password and password input types.
                if (mPass_eye_agian.isSelected()) {
                    mPass_eye_agian.getLayoutParams().height = DensityUtils.dp2px(this,6.5f);
                    mPass_eye_agian.setSelected(false);
                    mPassword_agian_ed.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    mPass_eye_agian.getLayoutParams().height = DensityUtils.dp2px(this,13f);
                    mPass_eye_agian.setSelected(true);
                    mPassword_agian_ed.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                // Changing layout params in place does not trigger a new layout by itself, so
                // requestLayout is needed for the new height to take effect.
                mPass_eye_agian.requestLayout();
                break;
            case R.id.pass_fl:
                if (mPass_eye.isSelected()) {
                    mPass_eye.getLayoutParams().height = DensityUtils.dp2px(this,6.5f);
                    mPass_eye.setSelected(false);
                    mPassword_ed.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    mPass_eye.getLayoutParams().height = DensityUtils.dp2px(this,13f);
                    mPass_eye.setSelected(true);
                    mPassword_ed.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                mPass_eye.requestLayout();
                break;
            case R.id.password_agian_delete_icon: //清空第二次输入密码框
                mPassword_agian_ed.setText("");

                break;
            case R.id.password_delete_icon: //清空第一次输入密码框
                mPassword_ed.setText("");
                break;
            case R.id.write_invite_delete_icon: //清空邀请码框
                write_invite_et.setText("");
                break;
        }
    }
    private void doSetPsd() {
        HasPassword hasPassword = CommonUtils.buildRetrofit("https://www.app-server.example/api/", mBaseActivity)
                .create(HasPassword.class);
        BindPhoneParams mBindPhoneParams = new BindPhoneParams();
        mBindPhoneParams.setUserid(MyApplication.mUserInfo.getUserid()+"");
        // The length check uses the untrimmed text: 5 characters or fewer, or 21 or more, are
        // rejected, so lengths 6 to 20 pass. Trimming happens only afterwards, so " abcde " (7
        // characters) passes but the five-character "abcde" is what gets processed.
        if (mPassword_ed.getText().toString().length() >= 21 || mPassword_ed.getText().toString().length() <= 5) {
            MyToast.makeText(getApplicationContext(), "  密码长度在6-20位  ", Toast.LENGTH_LONG).show();
            return;
        }
        String psw = mPassword_ed.getText().toString().trim();
        // Applies CommonUtils.MD5 three times in a row, each output being the next input.
        // doRegister and doLogin use the same three rounds, so the value stays consistent across
        // the calls.
        for (int i = 0; i < 3; i++) {
            psw = CommonUtils.MD5(psw);
        }
        mBindPhoneParams.setPassword(psw);
        // Called after every field is set, just before the params are turned into the form map.
        mBindPhoneParams.initAccesskey();
        // Shown before the call is queued; both onResponse and onFailure dismiss it.
        dialog.show();
        hasPassword.hasPassword(CommonUtils.getPostMap(mBindPhoneParams)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                dialog.dismiss();
                // response.body() is handed over as is; Retrofit gives null here for non-2xx
                // responses.
                ResultHandler.Handle(RegitserSerPassword.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult info) {
                        MyToast.makeText(mBaseActivity, "  设置密码成功  ", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onError(String errorCode, String message) {
                        // Only error code "3" shows a message. Other error codes and onNetError
                        // leave the screen without feedback.
                        if (errorCode.equals("3")) {
                            MyToast.makeText(RegitserSerPassword.this, "设置失败,短信验证码错误或者已过期", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onNetError() {

                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                dialog.dismiss();
                // Log.e refuses a null message, and Throwable.getMessage can return null. The try
                // keeps that from skipping the toast below.
                try {
                    Log.e("net", t.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                MyToast.makeText(RegitserSerPassword.this, "  当前网络不稳定，请稍后再试  ", Toast.LENGTH_SHORT).show();


            }
        });
    }

    /**
     * Retrofit turns this into a form-encoded POST to user/setPassword, relative to the base URL
     * given to buildRetrofit. Each map entry becomes one form field.
     */
    private interface HasPassword {
        @FormUrlEncoded
        @POST("user/setPassword")
        Call<BaseResult> hasPassword(@FieldMap Map<String, Object> map);
    }

    /**
     * Flag 1 highlights the first key icon and underline, flag 2 the second, and any other value
     * clears both. The two underline colors are the only states used.
     */
    private void setView(int flag) {
        if (flag == 1) {
            mKey_icon.setSelected(true);
            phone_view.setBackgroundColor(Color.parseColor("#5D92F9"));
            mKey_icon_again.setSelected(false);
            vcode_view.setBackgroundColor(Color.parseColor("#e5e5e5"));
        } else if (flag == 2) {
            mKey_icon.setSelected(false);
            phone_view.setBackgroundColor(Color.parseColor("#e5e5e5"));
            mKey_icon_again.setSelected(true);
            vcode_view.setBackgroundColor(Color.parseColor("#5D92F9"));
        } else {
            mKey_icon.setSelected(false);
            phone_view.setBackgroundColor(Color.parseColor("#e5e5e5"));
            mKey_icon_again.setSelected(false);
            vcode_view.setBackgroundColor(Color.parseColor("#e5e5e5"));
        }
    }

    /**
     * Compares trimmed texts, so two empty fields match and pass. Length is checked later, inside
     * doRegister and doSetPsd.
     */
    private boolean checkgo() {
        if (mPassword_ed.getText().toString().trim().equals(mPassword_agian_ed.getText().toString().trim())) {
            return true;
        } else {
            MyToast.makeText(mBaseActivity, "  两次密码不一致  ", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Form-encoded POST to user/userRegister; the map built from UserRegisterParam supplies the
     * fields.
     */
    private interface Register {
        @FormUrlEncoded
        @POST("user/userRegister")
        Call<BaseResult> register(@FieldMap Map<String, Object> map);
    }

    private void doRegister() {

        Register registerInterface = CommonUtils.buildRetrofit("https://www.app-server.example/api/", mBaseActivity)
                .create(Register.class);
        final UserRegisterParam registerParams = new UserRegisterParam();
        registerParams.setPhone(Phone);
        if (mPassword_ed.getText().toString().length() >= 21 || mPassword_ed.getText().toString().length() <= 5) {
            MyToast.makeText(getApplicationContext(), "  密码长度在6-20位  ", Toast.LENGTH_LONG).show();
            return;
        }
        String psw = mPassword_ed.getText().toString().trim();
        for (int i = 0; i < 3; i++) {
            psw = CommonUtils.MD5(psw);
        }
        registerParams.setPassword(psw);
        // The invite code and birthday are optional. Each is set only when non-empty, so an empty
        // one is never sent.
        String incode = write_invite_et.getText().toString().trim();
        if (!CommonUtils.isEmpty(incode)) {
            registerParams.setIncode(incode);
        }
        // Vcode comes from the intent and is sent unchecked; the server decides whether it is
        // valid.
        registerParams.setVcode(Vcode);
        if (!CommonUtils.isEmpty(birthday)) {
            registerParams.setBirthday(birthday);
        }
        // A device code is attached only when CommonUtils.getid returns non-empty text.
        String android_id = CommonUtils.getid(this);
        if (!TextUtils.isEmpty(android_id)) {
            registerParams.setDevice_code(android_id);
        }
        registerParams.initAccesskey();
        dialog.show();
        registerInterface.register(CommonUtils.getPostMap(registerParams)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                dialog.dismiss();
                ResultHandler.Handle(RegitserSerPassword.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult info) {
                        // After a successful registration, logs in at once with the same phone and
                        // password.
                        doLogin();
                    }

                    @Override
                    public void onError(String errorCode, String message) {
                        // Code "2" shows a fixed message and stops. Codes "3", "4" and "5" show
                        // the server's message and still go on to doLogin. Any other code does
                        // nothing.
                        if (errorCode.equals("2")) {
                            MyToast.makeText(RegitserSerPassword.this, "  发送失败,该手机号码已经注册  ", Toast.LENGTH_SHORT).show();
                        } else if (errorCode.equals("3") || errorCode.equals("4") ||errorCode.equals("5")) {
                            MyToast.makeText(RegitserSerPassword.this, message, Toast.LENGTH_SHORT).show();
                            doLogin();
                        }
                    }

                    @Override
                    public void onNetError() {

                    }
                });

            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                dialog.dismiss();
                try {
                    Log.e("net", t.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                MyToast.makeText(RegitserSerPassword.this, "  当前网络不稳定，请稍后再试  ", Toast.LENGTH_SHORT).show();


            }
        });

    }

    /**
     * Form-encoded POST to user/companyRegister, taking the same kind of field map as Register.
     */
    private interface EnterpriseRegister {
        @FormUrlEncoded
        @POST("user/companyRegister")
        Call<BaseResult> register(@FieldMap Map<String, Object> map);
    }



    private void doLogin() {
        // This local dialog shadows the field and belongs to this login call only. Each callback
        // branch dismisses it.
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.show();
        Login loginInterface = CommonUtils.buildRetrofit("https://www.app-server.example/api/", mBaseActivity).create(Login.class);
        LoginParams loginParams = new LoginParams();
        loginParams.setPhone(Phone);
        // Same 6 to 20 length rule as in doRegister, applied again to the untrimmed text.
        if (mPassword_ed.getText().toString().length() >= 21 || mPassword_ed.getText().toString().length() <= 5) {
            MyToast.makeText(getApplicationContext(), "  密码长度在6-20位  ", Toast.LENGTH_LONG).show();
            return;
        }
        String psw = mPassword_ed.getText().toString().trim();
        for(int i=0;i < 3;i++){
            psw = CommonUtils.MD5(psw);
        }
        loginParams.setPassword(psw);
        String phone_type = SystemUtil.getSystemModel();
        if (!TextUtils.isEmpty(phone_type)) {
            loginParams.setPhone_type(phone_type);
        }
        // A coordinate of exactly 0.0 is taken to mean no location, so it is left out of the
        // request. Latitude and longitude are checked separately.
        if (MyApplication.latitude != 0.0) {
            loginParams.setLatitude(String.valueOf(MyApplication.latitude));
        }
        if (MyApplication.longitude != 0.0) {
            loginParams.setLongitude(String.valueOf(MyApplication.longitude));
        }
        loginParams.initAccesskey();
        loginInterface.getlogin(CommonUtils.getPostMap(loginParams)).enqueue(new Callback<LoginResult>() {
            @Override
            public void onResponse(Call<LoginResult> call, Response<LoginResult> response) {
                // Uses the application context, unlike the other handlers, which pass the
                // activity.
                ResultHandler.Handle(RegitserSerPassword.this.getApplicationContext(), response.body(), new ResultHandler.OnHandleListener<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult info) {
                        dialog.dismiss();
                        myApplication.setAutoLoginTag();
                        // Gson parses the login result payload into UserInfoBeanResult. Its user
                        // info is then saved on MyApplication.mUserInfo, which registerPush reads
                        // next.
                        UserInfoBeanResult userInfoBeanResult = new Gson().fromJson(info.getResult(), UserInfoBeanResult.class);
                        myApplication.setAutoLoginTag();
                        MyApplication.mUserInfo.saveUserInfo(userInfoBeanResult.getUserinfo());
                        MyToast.makeText(mBaseActivity, "  登录成功  ", Toast.LENGTH_SHORT).show();
                        // When the "hongbao" extra is present, the activity just finishes and
                        // returns to its caller, without registering push or opening MainActivity.
                        if (getIntent().getStringExtra("hongbao") != null) {
                            finish();
                        } else {
                            registerPush(RegitserSerPassword.this);
                            startActivity(new Intent(getApplicationContext(), MainActivity.class));
                            finish();
                        }
                    }

                    @Override
                    public void onError(String errorCode, String message) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onNetError() {
                        dialog.dismiss();
                    }
                });

            }

            @Override
            public void onFailure(Call<LoginResult> call, Throwable t) {
                // Same guard as in the other failure handlers: a null message must not stop the
                // toast and the dismissal below.
                try {
                    Log.e("net", t.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                MyToast.makeText(mBaseActivity, "  网络连接失败，请稍后再试  ", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });

    }

    private interface Login {
        @FormUrlEncoded
        @POST("user/login")
        Call<LoginResult> getlogin(@FieldMap Map<String, Object> map);
    }

    //推送start
    public void registerPush(final Context context) {
        // Builds its own Retrofit service from the given context rather than from the activity.
        PushAuntServices pushAuntServices = CommonUtils.buildRetrofit("https://www.app-server.example/api/", context).create(PushAuntServices.class);
        PushParams pushParams = new PushParams();
        // A user id of 0 means no user is stored, and then the id and access token are left out.
        // This call comes right after saveUserInfo, so normally the new user's values are sent.
        if (MyApplication.mUserInfo.getUserid() != 0) {
            pushParams.setUserid(MyApplication.mUserInfo.getUserid() + "");
            pushParams.setAccesstoken(MyApplication.mUserInfo.getAccesstoken() + "");
        }
        // Fixed value sent as the device type.
        pushParams.setDevicetype("1");
        // The push key is the JPush registration ID, read through the application instance.
        pushParams.setPushkey(JPushInterface.getRegistrationID(MyApplication.getInstance()));
        pushParams.initAccesskey();
        // Every callback below leaves the screen unchanged. Push registration runs in the
        // background and its result does not affect navigation, which has already started.
        pushAuntServices.pushAunt(CommonUtils.getPostMap(pushParams)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(context, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult info) {
                        if (info.getCode().equals("1")) {
                        } else {

                        }
                    }

                    @Override
                    public void onError(String errorCode, String message) {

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
     * Form-encoded POST to system/registerPush with the fields of PushParams.
     */
    private interface PushAuntServices {
        @FormUrlEncoded
        @POST("system/registerPush")
        Call<BaseResult> pushAunt(@FieldMap Map<String, Object> map);
    }


    /**
     * Hides all three clear icons. Each text watcher calls this first and then re-shows only its
     * own icon, which keeps at most one visible.
     */
    private void deleteicon() {
        mPassword_delete_agian_icon.setVisibility(View.GONE);
        mPassword_delete_icon.setVisibility(View.GONE);
        del_invite_code.setVisibility(View.GONE);
    }
}
