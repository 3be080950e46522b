/*
 * Screen where the signed-in user links a phone number to their account, showing an avatar URL
 * passed in the launching intent. Entering a phone number arms the code button. That button checks
 * the number, requests a code, and starts a 60-second countdown. The next button has the server
 * check the phone and code pair; only on success does bindPhone send the same pair, plus an
 * optional invite code and birthday. When binding succeeds, or fails with codes 5, 6 or 7, the
 * returned user info is saved, the auto-login tag is set, MainActivity opens, and this screen
 * finishes.
 */
package com.fenrotix.uncleserver.view.Login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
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

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.GlideCircleTransform;
import com.fenrotix.uncleserver.Utils.ImageViewPlus;
import com.fenrotix.uncleserver.Utils.MyToast;
import com.fenrotix.uncleserver.Utils.pickerview.TimePickerView;
import com.fenrotix.uncleserver.params.AdviseParam;
import com.fenrotix.uncleserver.params.BindPhoneParams;
import com.fenrotix.uncleserver.params.CheckVcodeParam;
import com.fenrotix.uncleserver.params.GetVcodeParam;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.GetVcodeResult;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.result.UserInfoBeanResult;
import com.fenrotix.uncleserver.view.Dialog.LoadingDialog;
import com.fenrotix.uncleserver.view.Dialog.RegisterDialog;
import com.fenrotix.uncleserver.view.Mine.MoreActivity;
import com.fenrotix.uncleserver.view.base.BaseActivity;
import com.fenrotix.uncleserver.view.base.MainActivity;

import java.util.Calendar;
import java.util.Date;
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
 * 绑定手机号页面
 */
public class BindPhotoActivity extends BaseActivity implements View.OnClickListener {

    private FrameLayout mBack;//返回
    private ImageView mPhone_icon;//手机号icon
    private ImageView mPassword_icon;//密码icon
    private ImageView mPhone_delete_icon;//删除手机号
    private ImageView mPassword_delete_icon;//删除密码
    private EditText mPhone_ed;//输入手机号
    private EditText mVcode_ed;//输入验证码
    private View phone_view;//输入手机号view
    private View vcode_view;//输入验证码view
    private TextView mVcode_btn;//获取验证码
    private TextView mCount_down;//获取验证码倒计时
    private TextView mNext_btn;//下一步
    private TextView xieyi_tv;//点击查看协议
    /**
     * Filled from the payload of a successful code request; the code typed in mVcode_ed is what
     * gets checked and sent.
     */
    private String vCode;//验证码
    /**
     * Stays null until a date is picked; bindPhone sends it only when non-empty, so the birthday
     * is optional.
     */
    private String birthday;//生日
    private TextView checkBox;
    private TextView tv_agreement;
    private TextView title;
    private TextView birthday_tv;//生日
    private ImageView del_invite_code;
    private EditText write_invite_et;//邀请码
    private TextView login_tv;//立刻登录
    private RegisterDialog registerDialog;
    /**
     * Shared loading dialog created in initViews and used by bindPhone; doGetVcode and
     * doCheckVcode each create their own local dialog with the same name.
     */
    private LoadingDialog dialog;//加载框
    private ImageViewPlus imageViewPlus;//头像
    /**
     * Replaced in getIntentData by the "thirdAvatar" extra, which is null if the extra is absent;
     * initViews loads whatever value is left here.
     */
    private String thirdAvatar = "";
    /**
     * A new timer is created for each successful code request and is cancelled in onDestroy so its
     * callbacks stop touching views.
     */
    private MyCountDownTimer countDownTimer;//验证码倒计时

    @Override
    protected void getIntentData() {
        super.getIntentData();
        // initViews reads thirdAvatar, so this must run before initViews.
        thirdAvatar = getIntent().getStringExtra("thirdAvatar");
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        // The layout must be inflated before any findViewById call below, or every lookup returns
        // null.
        setContentView(R.layout.new_activity_bind_phone);

        imageViewPlus = (ImageViewPlus) findViewById(R.id.img_icon);

        checkBox = (TextView) findViewById(R.id.checkBox);
        tv_agreement = (TextView) findViewById(R.id.tv_agreement);
        mBack = (FrameLayout) findViewById(R.id.back);
        mPhone_icon = (ImageView) findViewById(R.id.phone_icon);
        mPassword_icon = (ImageView) findViewById(R.id.password_icon);
        mPhone_delete_icon = (ImageView) findViewById(R.id.phone_delete_icon);
        mPassword_delete_icon = (ImageView) findViewById(R.id.password_delete_icon);
        mPhone_ed = (EditText) findViewById(R.id.phone_ed);
        mVcode_ed = (EditText) findViewById(R.id.vcode_ed);
        phone_view = (View) findViewById(R.id.phone_view);
        vcode_view = (View) findViewById(R.id.vcode_view);
        mVcode_btn = (TextView) findViewById(R.id.vcode_btn);
        mCount_down = (TextView) findViewById(R.id.count_down_tv);
        mNext_btn = (TextView) findViewById(R.id.next_btn);
        xieyi_tv = (TextView) findViewById(R.id.xieyi_tv);
        title = (TextView) findViewById(R.id.title_tv);

        write_invite_et = (EditText) findViewById(R.id.write_invite_et);
        birthday_tv = (TextView) findViewById(R.id.birthday_tv);

        del_invite_code = (ImageView) findViewById(R.id.write_invite_delete_icon);
        login_tv = (TextView) findViewById(R.id.login_tv);
        // setFlags replaces the paint's whole flag set with underline only, rather than adding
        // underline to the existing flags.
        login_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        xieyi_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // bindPhone shows this dialog, so it depends on initViews having run first.
        dialog = new LoadingDialog(this);
        title.setText("绑定手机");
        mPhone_delete_icon.setVisibility(View.GONE);
        mPassword_delete_icon.setVisibility(View.GONE);
        mVcode_btn.setVisibility(View.VISIBLE);
        mCount_down.setVisibility(View.GONE);


        // Loads the avatar cropped to a circle; the same drawable is shown while loading and when
        // the load fails.
        Glide.with(this).load(thirdAvatar).
                transform(new GlideCircleTransform(mBaseActivity)).placeholder(R.mipmap.balance_logo

        ).error(R.mipmap.balance_logo).into(imageViewPlus);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, not just the first time, so the application's
        // bind-phone tag is cleared each time this screen is shown.
        myApplication.cleaerBindPhoneTag();
    }

    /**
     * 设置监听
     */
    @Override
    protected void addListeners() {
        super.addListeners();
        mBack.setOnClickListener(this);
        mVcode_btn.setOnClickListener(this);
        mPhone_delete_icon.setOnClickListener(this);
        mPassword_delete_icon.setOnClickListener(this);
        mNext_btn.setOnClickListener(this);
        // The protocol link and tv_agreement open the same screen with the same title extra.
        xieyi_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BindPhotoActivity.this, MoreActivity.class);
                intent.putExtra("title", "用户协议");
                startActivity(intent);
            }
        });
        mPhone_ed.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });

        mVcode_ed.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });

        mPhone_ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both delete icons are hidden on every change before the visibility for this
                // field is decided.
                deleteicon();
                // The selected state of the code button tracks whether the trimmed phone text is
                // non-empty; input of only spaces, such as "   ", counts as empty.
                if (mPhone_ed.getText().toString().trim().length() > 0) {
                    mVcode_btn.setSelected(true);
                } else {
                    mPhone_delete_icon.setVisibility(View.GONE);
                    mVcode_btn.setSelected(false);
                }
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
                deleteicon();
                // Trimmed, so a code field holding only spaces also keeps its delete icon hidden.
                if (mVcode_ed.getText().toString().trim().length() <= 0) {
                    mPassword_delete_icon.setVisibility(View.GONE);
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
                // The invite delete icon shows only while the trimmed invite text is non-empty.
                if (write_invite_et.getText().toString().trim().length() > 0) {
                    del_invite_code.setVisibility(View.VISIBLE);
                } else {
                    del_invite_code.setVisibility(View.GONE);
                }
            }
        });

        birthday_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The window token of any view in this window is enough to close the keyboard; the
                // code field is used here.
                hideSoftkeyboard(mVcode_ed);
                Calendar startDate = Calendar.getInstance();
                // The picker range runs from January 1 of the year 100 years back to December 31
                // of the year 100 years ahead, measured from today's year.
                startDate.set(startDate.get(Calendar.YEAR) - 100, Calendar.JANUARY, 1);

                Calendar endDate = Calendar.getInstance();
                endDate.set(endDate.get(Calendar.YEAR) + 100, Calendar.DECEMBER, 31);

                TimePickerView pvTime = new TimePickerView.Builder(BindPhotoActivity.this, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调

                        // The formatted time is split on the first space, and the date part is
                        // split on '-'. At least three parts are expected, or indexing past the
                        // array throws. A value shaped like "YYYY-MM-DD hh:mm" gives year, month
                        // and day, which are rejoined into "YYYY-MM-DD" for both the label and the
                        // request field.
                        String time = CommonUtils.getTimeFormat(date, "");
                        String[] the_time = time.split(" ")[0].split("-");
                        String year = the_time[0];
                        String month = the_time[1];
                        String day = the_time[2];
                        birthday_tv.setText(year + "-" + month + "-" + day);
                        birthday = year + "-" + month + "-" + day;
                    }
                })
                        .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                        .setContentSize(22)
                        .setDate(Calendar.getInstance())
                        .setRangDate(startDate, endDate)
                        .isCyclic(false)//是否循环滚动
                        .setSubmitColor(Color.WHITE)//确定按钮文字颜色
                        .build();
                pvTime.show();
            }
        });

        tv_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BindPhotoActivity.this, MoreActivity.class);
                intent.putExtra("title", "用户协议");
                startActivity(intent);
            }
        });

    }

    void hideSoftkeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the input method reports itself active.
        if (imm.isActive())
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    //隐藏所有的删除
    private void deleteicon() {
        mPhone_delete_icon.setVisibility(View.GONE);
        mPassword_delete_icon.setVisibility(View.GONE);
    }

    /**
     * 输入框获取焦点后背景view的颜色修改
     *
     * @param position
     */
    private void setView(int position) {
        if (position == 1) {
            mPhone_icon.setSelected(true);
            phone_view.setBackgroundColor(Color.parseColor("#5D92F9"));
            mPassword_icon.setSelected(false);
            vcode_view.setBackgroundColor(Color.parseColor("#e5e5e5"));
        } else if (position == 2) {
            mPhone_icon.setSelected(false);
            phone_view.setBackgroundColor(Color.parseColor("#e5e5e5"));
            mPassword_icon.setSelected(true);
            vcode_view.setBackgroundColor(Color.parseColor("#5D92F9"));
        } else {
            mPhone_icon.setSelected(false);
            phone_view.setBackgroundColor(Color.parseColor("#e5e5e5"));
            mPassword_icon.setSelected(false);
            vcode_view.setBackgroundColor(Color.parseColor("#e5e5e5"));
        }
    }

    /**
     * 控件点击事件的响应
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back://返回
                finish();
                break;
            case R.id.next_btn://下一步
                // The button is marked selected before validation, and the code below never clears
                // this state.
                mNext_btn.setSelected(true);
                // This step uses CommonUtils.isMobileNum, not the 11-digit regex that the code
                // button applies.
                if (CommonUtils.isMobileNum(mPhone_ed.getText().toString().trim())) {
                    doCheckVcode();
                } else {
                    CommonUtils.showCustomToast(this, this.getResources().getString(R.string.please_input_phone), 100);
                }
                break;
            case R.id.password_delete_icon://密码删除
                mVcode_ed.setText("");
                break;
            case R.id.phone_delete_icon://手机号删除
                mPhone_ed.setText("");
                break;
            case R.id.vcode_btn://获取验证码
                // The length check uses trimmed text, but the matcher below uses the raw text. So
                // " 13000000000" passes this check, fails the regex, and shows the phone prompt.
                if (mPhone_ed.getText().toString().trim().length() == 11) {
                    // Matches 1, then a digit from 3 to 9, then any digit, then eight more digits:
                    // exactly 11 digits. For example, "13000000000" matches and "12000000000" does
                    // not.
                    Pattern p = Pattern.compile("^1(3|4|5|6|7|8|9)[0-9]\\d{8}$");//正则表达式
                    Matcher m = p.matcher(mPhone_ed.getText().toString());
                    if (m.matches()) {
                        // Disabled before the request to block repeat taps. It is re-enabled on
                        // network error, server error or call failure, and otherwise when the
                        // countdown finishes.
                        mVcode_btn.setEnabled(false);
                        doGetVcode();//点击获取验证码
                    } else {
                        CommonUtils.showCustomToast(this, this.getResources().getString(R.string.please_input_phone), 100);
                    }
                } else {
                    CommonUtils.showCustomToast(this, this.getResources().getString(R.string.please_input_phone), 100);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 点击获取验证码
     */
    private void doGetVcode() {
        // This local dialog shadows the field; it is dismissed on every response path below.
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.show();
        GetVcode getVcode = CommonUtils.buildRetrofit("https://api.example/api/", mBaseActivity).create(GetVcode.class);
        GetVcodeParam params = new GetVcodeParam();
        params.setPhone(mPhone_ed.getText().toString().trim());
        params.setType("4");
        // Every request here sets its fields first, then calls initAccesskey, and only then builds
        // the post map.
        params.initAccesskey();
        Call<GetVcodeResult> call = getVcode.getVcodeResult(CommonUtils.getPostMap(params));
        call.enqueue(new Callback<GetVcodeResult>() {
            @Override
            public void onResponse(Call<GetVcodeResult> call, Response<GetVcodeResult> response) {
                // For a non-2xx response Retrofit's body() is null, and that null is passed to
                // ResultHandler as is.
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<GetVcodeResult>() {
                    @Override
                    public void onSuccess(GetVcodeResult result) {
                        dialog.dismiss();
                        // The countdown starts whenever the result is non-null, even if it has no
                        // payload and vCode stays unchanged.
                        if (result != null) {
                            if (result.getResult() != null) {
                                Gson gson = new Gson();
                                // The payload is a JSON string; Gson maps its "vcode" key into
                                // resultBeanss.
                                resultBeanss bean_result = gson.fromJson(result.getResult(), resultBeanss.class);
                                vCode = bean_result.getVcode();
                            }
                            mCount_down.setVisibility(View.VISIBLE);
                            mVcode_btn.setVisibility(View.GONE);
                            // Counts 60000 ms in 1000 ms steps; onTick receives the remaining
                            // milliseconds.
                            countDownTimer = new MyCountDownTimer(60000, 1000);
                            countDownTimer.start();//60s倒计时
                        }
                    }

                    @Override
                    public void onNetError() {
                        dialog.dismiss();
                        mVcode_btn.setEnabled(true);
                    }

                    @Override
                    public void onError(String code, String responseString) {
                        dialog.dismiss();
                        mVcode_btn.setEnabled(true);
                        // Only code "4" shows a message; other error codes just dismiss the dialog
                        // and re-enable the button.
                        if ("4".equals(code)) {//用户已经存在
                            MyToast.makeText(mBaseActivity, "  发送失败,该手机号码已经注册 ", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
            }

            @Override
            public void onFailure(Call<GetVcodeResult> call, Throwable t) {
                dialog.dismiss();
                // Log.e throws on a null message, and getMessage() can return null, so the log
                // call is wrapped so the button is still re-enabled below.
                try {
                    Log.e("net", t.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mVcode_btn.setEnabled(true);
                MyToast.makeText(mBaseActivity, "  当前网络不稳定，请稍后再试  ", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Drives the countdown label while the code button is hidden. When it finishes, the button
     * comes back with its original text and is enabled again.
     */
    private class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division floors the remaining time, so 59999 ms shows as 59 and 999 ms as 0.
            long seconds = millisUntilFinished / 1000;
            // The code button is hidden during the countdown, but its text is still updated;
            // onFinish resets it.
            mVcode_btn.setText(seconds + "秒");
            mCount_down.setText(seconds + "''重新获得");
            mVcode_btn.setSelected(true);
        }

        @Override
        public void onFinish() {
            mVcode_btn.setVisibility(View.VISIBLE);
            mVcode_btn.setText("获取验证码");
            mCount_down.setVisibility(View.GONE);
            mVcode_btn.setEnabled(true);
        }
    }

    /**
     * Retrofit service that posts the parameter map as form-encoded fields to user/getVCode,
     * relative to the base URL used when building it.
     */
    private interface GetVcode {
        @FormUrlEncoded
        @POST("user/getVCode")
        Call<GetVcodeResult> getVcodeResult(@FieldMap Map<String, Object> param);
    }

    /**
     * 校验验证码
     */
    private void doCheckVcode() {
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.show();
        CheckVcode checkVcode = CommonUtils.buildRetrofit("https://api.example/api/", mBaseActivity).create(CheckVcode.class);
        CheckVcodeParam params = new CheckVcodeParam();
        // Captured as final so bindPhone gets exactly the values that were checked, even if the
        // user edits the fields while the request is in flight.
        final String phone = mPhone_ed.getText().toString().trim();
        params.setPhone(phone);
        params.setType("4");
        final String vcode = mVcode_ed.getText().toString().trim();
        params.setVcode(vcode);
        params.initAccesskey();
        Call<BaseResult> call = checkVcode.checkVcode(CommonUtils.getPostMap(params));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        dialog.dismiss();
                        // Besides ResultHandler's own success handling, the response code must
                        // equal "1" before binding starts.
                        if (result.getCode().equals("1")) {
                            bindPhone(phone, vcode);
                        }
                    }

                    @Override
                    public void onNetError() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(String code, String responseString) {
                        dialog.dismiss();
                        // Codes 4, 2 and 3 each show their own message; any other code only closes
                        // the dialog.
                        if (code.equals("4")) {
                            MyToast.makeText(mBaseActivity, "  发送失败,该手机号码已经注册  ", Toast.LENGTH_SHORT).show();
                        } else if (code.equals("2")) {
                            MyToast.makeText(mBaseActivity, "  验证码错误  ", Toast.LENGTH_SHORT).show();
                        } else if (code.equals("3")) {
                            MyToast.makeText(mBaseActivity, "  验证码已过期,请重新获取  ", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                dialog.dismiss();
                try {
                    // Guarded because Log.e throws when the failure message is null.
                    Log.e("net", t.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                MyToast.makeText(mBaseActivity, "  当前网络不稳定，请稍后再试  ", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Form-encoded POST to user/checkVCode; the reply is read as a BaseResult.
     */
    private interface CheckVcode {
        @FormUrlEncoded
        @POST("user/checkVCode")
        Call<BaseResult> checkVcode(@FieldMap Map<String, Object> param);
    }

    /**
     * Gson target for the code request payload; only the "vcode" key is read.
     */
    private class resultBeanss {
        private String vcode;

        public String getVcode() {
            return vcode;
        }

    }

    /**
     * Gson target for the password-check payload; when the key is absent, haspassword keeps the
     * int default 0.
     */
    private class ResultBeans {
        private int haspassword;

        public int getHaspassword() {
            return haspassword;
        }

        public void setHaspassword(int haspassword) {
            this.haspassword = haspassword;
        }
    }

    /**
     * 判断是否设置密码接口
     */
    private void hasPassword() {
        HasPassword hasPassword = CommonUtils.buildRetrofit("https://api.example/api/", mBaseActivity).create(HasPassword.class);
        AdviseParam params = new AdviseParam();
        // Appending "" turns the user id into the string the parameter object expects.
        params.setUserid(MyApplication.mUserInfo.getUserid() + "");
        params.initAccesskey();
        Call<BaseResult> call = hasPassword.hasPassword(CommonUtils.getPostMap(params));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        Gson gson = new Gson();
                        ResultBeans bean = gson.fromJson(result.getResult(), ResultBeans.class);
                        if (bean.getHaspassword() == 0) {
                            Intent intent = new Intent(mBaseActivity, RegitserSerPassword.class);
                            intent.putExtra("type", "4");
                            startActivity(intent);
                        } else {
                            startActivity(new Intent(getApplicationContext(), MainActivity.class));
                            finish();
                        }
                    }

                    @Override
                    public void onError(String code, String responseString) {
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
     * Form-encoded POST to user/hasPassword.
     */
    private interface HasPassword {
        @FormUrlEncoded
        @POST("user/hasPassword")
        Call<BaseResult> hasPassword(@FieldMap Map<String, Object> param);
    }

    /**
     * 绑定手机号码
     */
    private void bindPhone(String phone, String vcode) {
        final BindPhone bindPhone = CommonUtils.buildRetrofit("https://api.example/api/", this).create(BindPhone.class);
        BindPhoneParams params = new BindPhoneParams();
        params.setUserid(MyApplication.mUserInfo.getUserid() + "");
        params.setPhone(phone);
        params.setVcode(vcode);
        if (!TextUtils.isEmpty(write_invite_et.getText().toString().trim())) {
            params.setIncode(write_invite_et.getText().toString().trim());
        }
        if (!TextUtils.isEmpty(birthday)) {
            params.setBirthday(birthday);
        }
        params.initAccesskey();
        // The shared dialog is shown here after doCheckVcode's local dialog was dismissed, so only
        // one dialog is up at a time.
        dialog.show();
        Call<BaseResult> call = bindPhone.register(CommonUtils.getPostMap(params));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, final Response<BaseResult> response) {
                // Dismissed before result handling, so every server outcome closes the dialog,
                // including ones with no other effect.
                dialog.dismiss();
                ResultHandler.Handle(BindPhotoActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        MyToast.makeText(mBaseActivity, "  绑定手机成功  ", Toast.LENGTH_SHORT).show();
                        Gson gson = new Gson();
                        // The payload is a JSON string holding a userinfo object. setAutoLoginTag
                        // runs before the user is saved, and MainActivity starts before this
                        // screen finishes.
                        UserInfoBeanResult userRes = gson.fromJson(result.getResult(), UserInfoBeanResult.class);
                        com.fenrotix.uncleserver.data.model.UserInfo user = userRes.getUserinfo();
                        myApplication.setAutoLoginTag();
                        MyApplication.mUserInfo.saveUserInfo(user);
                        startActivity(new Intent(BindPhotoActivity.this.getApplicationContext(), MainActivity.class));
                        finish();
                    }

                    @Override
                    public void onError(String code, String responseString) {
                        // Codes 5, 6 and 7 each show their own message, then finish exactly like
                        // success. Because onError gets only the code and a string, the user info
                        // is parsed from the captured response body. Other codes, or an empty
                        // code, leave the user on this screen.
                        if (!TextUtils.isEmpty(code)) {
                            if (code.equals("5")) {
                                MyToast.makeText(mBaseActivity, " 用户已经被邀请  ", Toast.LENGTH_SHORT).show();
                                MyToast.makeText(mBaseActivity, "  绑定手机成功  ", Toast.LENGTH_SHORT).show();
                                Gson gson = new Gson();
                                UserInfoBeanResult userRes = gson.fromJson(response.body().getResult(), UserInfoBeanResult.class);
                                com.fenrotix.uncleserver.data.model.UserInfo user = userRes.getUserinfo();
                                myApplication.setAutoLoginTag();
                                MyApplication.mUserInfo.saveUserInfo(user);
                                startActivity(new Intent(BindPhotoActivity.this.getApplicationContext(), MainActivity.class));
                                finish();
                            } else if (code.equals("6")) {
                                MyToast.makeText(mBaseActivity, "不能邀请自己", Toast.LENGTH_SHORT).show();
                                MyToast.makeText(mBaseActivity, "  绑定手机成功  ", Toast.LENGTH_SHORT).show();
                                Gson gson = new Gson();
                                UserInfoBeanResult userRes = gson.fromJson(response.body().getResult(), UserInfoBeanResult.class);
                                com.fenrotix.uncleserver.data.model.UserInfo user = userRes.getUserinfo();
                                myApplication.setAutoLoginTag();
                                MyApplication.mUserInfo.saveUserInfo(user);
                                startActivity(new Intent(BindPhotoActivity.this.getApplicationContext(), MainActivity.class));
                                finish();
                            } else if (code.equals("7")) {
                                MyToast.makeText(mBaseActivity, "邀请码错误", Toast.LENGTH_SHORT).show();
                                MyToast.makeText(mBaseActivity, "  绑定手机成功  ", Toast.LENGTH_SHORT).show();
                                Gson gson = new Gson();
                                UserInfoBeanResult userRes = gson.fromJson(response.body().getResult(), UserInfoBeanResult.class);
                                com.fenrotix.uncleserver.data.model.UserInfo user = userRes.getUserinfo();
                                myApplication.setAutoLoginTag();
                                MyApplication.mUserInfo.saveUserInfo(user);
                                startActivity(new Intent(BindPhotoActivity.this.getApplicationContext(), MainActivity.class));
                                finish();
                            }
                        }

                    }

                    @Override
                    public void onNetError() {
                    }

                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                // On a transport failure only the dialog closes; no message is shown and the user
                // stays on this screen.
                dialog.dismiss();
            }

        });
    }


    /**
     * Form-encoded POST to user/bindPhone; the method is named register but calls the bind
     * endpoint.
     */
    private interface BindPhone {
        @FormUrlEncoded
        @POST("user/bindPhone")
        Call<BaseResult> register(@FieldMap Map<String, Object> param);
    }

    //重写返回键事件
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        // The timer exists only after a successful code request, hence the null check; cancelling
        // stops pending ticks from updating destroyed views.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

}
