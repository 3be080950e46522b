/*
 * Second step of a password reset: it takes the phone number, verification code and a type flag
 * passed in the launching Intent, collects a new password typed twice, and sends it to the server.
 * The base lifecycle hooks read the extras, bind the views, attach listeners and set the initial
 * button state. The text watchers keep the clear icons and the submit button in step with what is
 * typed. On submit, a type of "5" sends the pay-password change and any other value sends the
 * login-password change. Each request hashes the password three times and posts a form-encoded
 * field map through Retrofit.
 */
package com.fenrotix.uncleserver.view.Mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.MyToast;
import com.fenrotix.uncleserver.params.ChangePasswordParam;
import com.fenrotix.uncleserver.params.ChangePayPasswordParam;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.view.Login.LoginActivity;
import com.fenrotix.uncleserver.view.base.BaseActivity;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** 
 * 描述:     忘记密码第二步
 */
public class ForgetPasswordOkActivity extends BaseActivity implements View.OnClickListener {
    private EditText mPassword_ed;
    private EditText mPassword_agian_ed;
    private ImageView mKey_icon;
    private ImageView mKey_icon_again;
    private View phone_view;
    private View vcode_view;
    private ImageView mPassword_delete_icon;
    private ImageView mPassword_delete_agian_icon;
    private FrameLayout mBack;
    private TextView mOver_register;
    private ImageView mPass_eye;
    private ImageView mPass_eye_agian;
    /**
     * Phone, Vcode and type are filled only from Intent extras, and each becomes null when its
     * extra is missing.
     */
    private String Phone;
    private String Vcode;
    /**
     * The "" default is overwritten by getStringExtra, which may set null; every check uses
     * "5".equals(type), so a null type is safe and selects the login-password branch.
     */
    private String type ="";
    /**
     * Set once in initViews to 1, 2 or 3; nothing shown here reads it.
     */
    int num;
    private TextView mTitle_tv;

    @Override
    protected void getIntentData() {
        super.getIntentData();
        // The phone number is sent only with the login-password change; the pay-password change
        // sends the user id instead.
        Phone = getIntent().getStringExtra("phone");
        Vcode = getIntent().getStringExtra("vcode");
        type = getIntent().getStringExtra("type");
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        // The layout must be set before any findViewById call, or every lookup returns null.
        setContentView(R.layout.forgetpassword_ok);
        mBack = (FrameLayout) findViewById(R.id.back);
        mKey_icon = (ImageView) findViewById(R.id.key_icon);
        mKey_icon_again = (ImageView)findViewById(R.id.key_icon_agian);
        mPassword_delete_icon = (ImageView) findViewById(R.id.password_delete_icon);
        mPassword_delete_agian_icon = (ImageView) findViewById(R.id.password_agian_delete_icon);
        mPass_eye = (ImageView) findViewById(R.id.pass_eye);
        mPass_eye_agian = (ImageView) findViewById(R.id.pass_eye_again);
        mPassword_ed = (EditText) findViewById(R.id.password_ed);
        mPassword_agian_ed = (EditText) findViewById(R.id.write_password_again);
        phone_view = findViewById(R.id.phone_view);
        vcode_view = findViewById(R.id.vcode_view);
        mOver_register = (TextView) findViewById(R.id.next_btn);
        mTitle_tv = (TextView) findViewById(R.id.title_tv);
        // This relies on type already being read by getIntentData; if that has not run yet, type
        // is still "" and the default title stays.
        if("5".equals(type)){
            mTitle_tv.setText("修改支付密码");
        }
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        mBack.setOnClickListener(this);
        mPassword_delete_icon.setOnClickListener(this);
        mPassword_delete_agian_icon.setOnClickListener(this);
        mPass_eye.setOnClickListener(this);
        mPass_eye_agian.setOnClickListener(this);
        mOver_register.setOnClickListener(this);
        //焦点监听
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
        //内容文字变化监听
        mPassword_ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both clear icons are hidden first, then only this field's icon comes back if its
                // trimmed text is non-empty. Typing in one field therefore hides the other field's
                // icon until that field is edited again.
                deleteicon();
                if (mPassword_ed.getText().toString().trim().length() > 0) {
                    mPassword_delete_icon.setVisibility(View.VISIBLE);
                } else {
                    mPassword_delete_icon.setVisibility(View.GONE);
                }
                // The button state is rechecked on every edit, so clearing either field disables
                // submit again.
                checknextBtn();
            }
        });
        //内容文字变化监听
        mPassword_agian_ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as the first field: the other field's clear icon is hidden, and this
                // one is shown only for non-blank text.
                deleteicon();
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
    protected void initViews() {
        super.initViews();
        // Runs once at start so the button begins disabled while both fields are empty.
        checknextBtn();
        // Math.random() is in [0, 1), so the expression lies in [1, 4) and the int cast gives 1, 2
        // or 3.
        num = (int) (Math.random() * 3 + 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //退出
            case R.id.back:
                finish();
                break;
            //下一步
            case R.id.next_btn:
                // Marks the button as selected before validation; checknextBtn resets it to
                // unselected on the next edit.
                mOver_register.setSelected(true);

                // The button is enabled only when both fields are non-blank, so checkgo only has
                // to check that they match.
                if (checkgo()){
                    if("5".equals(type)){
                        changePayPassword();
                    }else {
                        doChangePassword();
                    }
                }

                break;
            //眼睛
            case R.id.pass_eye:
                // The eye's selected state mirrors visibility: selected means plain text is shown.
                // Each tap flips both the state and the EditText input type.
                if (mPass_eye.isSelected()) {
                    mPass_eye.setSelected(false);
                    //密码不可见
                    mPassword_ed.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    mPass_eye.setSelected(true);
                    //密码可见
                    mPassword_ed.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                break;
            case R.id.pass_eye_again:
                if (mPass_eye_agian.isSelected()) {
                    mPass_eye_agian.setSelected(false);
                    //密码不可见
                    mPassword_agian_ed.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    mPass_eye_agian.setSelected(true);
                    //密码可见
                    mPassword_agian_ed.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                break;
            //删除icon
            case R.id.password_agian_delete_icon:
                // Setting empty text fires the field's watcher, which hides the icon and disables
                // the submit button.
                mPassword_agian_ed.setText("");
                break;
            case R.id.password_delete_icon:
                mPassword_ed.setText("");
                break;
            default:
                break;
        }
    }

    //状态选择
    private void setView(int i) {
        if (i == 1) {
            mKey_icon.setSelected(true);
            phone_view.setBackgroundColor(Color.parseColor("#5D92F9"));
            mKey_icon_again.setSelected(false);
            vcode_view.setBackgroundColor(Color.parseColor("#e5e5e5"));
        } else if (i == 2) {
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

    //判断按钮是否可点击
    private void checknextBtn() {
        // Both fields must hold something other than spaces. For example, "abc" and "   " keeps
        // the button disabled, because the second field trims to length 0.
        if (mPassword_ed.getText().toString().trim().length() != 0&&mPassword_agian_ed.getText().toString().trim().length()!=0) {
            mOver_register.setEnabled(true);
            mOver_register.setSelected(false);
        } else {
            mOver_register.setEnabled(false);
            mOver_register.setSelected(false);
        }
    }

    //判断下一步是否可以执行
    private boolean checkgo(){
            if(mPassword_ed.getText().toString().trim().equals(mPassword_agian_ed.getText().toString().trim())){
            }else{
                MyToast.makeText(mBaseActivity, "  两次密码不一致  ", Toast.LENGTH_SHORT).show();
                return false;
            }
        return true;
    }

    //移除物体
    private void deleteicon() {
        mPassword_delete_agian_icon.setVisibility(View.GONE);
        mPassword_delete_icon.setVisibility(View.GONE);
    }

    /**
     * Builds the request from the extras and the hashed new password, then posts it. On success
     * the local login is cleared and the user is sent to the login screen.
     */
    private void doChangePassword() {

        ChangePassword mChangePassword = CommonUtils.buildRetrofit("https://www.service.example/api/",mBaseActivity)
                .create(ChangePassword.class);

        ChangePasswordParam mChangePasswordParam = new ChangePasswordParam();
        mChangePasswordParam.setPhone(Phone);
        mChangePasswordParam.setVcode(Vcode);

        // Length is measured on the raw, untrimmed text and must be 6 to 20: a 5-character entry
        // fails, as does a 21-character one. On failure the method returns before any request is
        // made.
        if (mPassword_ed.getText().toString().length()<21&&mPassword_ed.getText().toString().length()>5){
            String pswMd5=mPassword_ed.getText().toString().trim();
            // CommonUtils.MD5 is applied three times in a row, each round hashing the previous
            // round's output, and only the final digest is sent.
            for(int i = 0; i < 3; i++){
                pswMd5 = CommonUtils.MD5(pswMd5);
            }
            mChangePasswordParam.setNewpsw(pswMd5);
        }else {
            MyToast.makeText(getApplicationContext(),"  密码长度在6-20位  ",Toast.LENGTH_LONG).show();
            return;
        }

        mChangePasswordParam.initAccesskey();

        mChangePassword.changePassword(CommonUtils.getPostMap(mChangePasswordParam)).enqueue(new retrofit2.Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {

                // The body may be null for an unsuccessful HTTP response; ResultHandler decides
                // which listener callback runs.
                ResultHandler.Handle(ForgetPasswordOkActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        MyToast.makeText(mBaseActivity, "  修改成功,请重新登录  ", Toast.LENGTH_SHORT).show();
                        // Clearing stored user info and setting the exit-login tag before opening
                        // LoginActivity makes the user sign in again with the new password.
                        MyApplication.mUserInfo.delUserInfo();
                        myApplication.setExitLoginTag();
                        Intent mIntent = new Intent(getApplicationContext(), LoginActivity.class);
                        mIntent.putExtra("Regitser", true);
                        startActivity(mIntent);
                        // Finishing removes this step from the back stack, so Back from the login
                        // screen does not return here.
                        finish();
                    }

                    @Override
                    public void onNetError() {

                    }

                    @Override
                    public void onError(String code, String msg) {
                        // Only server codes "2" and "3" show a message; any other error code shows
                        // nothing on this screen.
                        if (code.equals("2")) {
                            MyToast.makeText(ForgetPasswordOkActivity.this, "  修改失败,验证码错误  ", Toast.LENGTH_SHORT).show();
                        } else if (code.equals("3")) {
                            MyToast.makeText(ForgetPasswordOkActivity.this, "修改失败,验证码已过期", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                // getMessage() can be null, and Log.e throws on a null message. The try keeps that
                // from skipping the toast below.
                try {
                    Log.e("net",t.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                MyToast.makeText(ForgetPasswordOkActivity.this, "  当前网络不稳定，请稍后再试  ", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Retrofit interface: each entry in the map becomes one form field of a POST to
     * user/changePassword, relative to the base URL passed to buildRetrofit.
     */
    private interface ChangePassword {  //修改密码
        @FormUrlEncoded
        @POST("user/changePassword")
        Call<BaseResult> changePassword(@FieldMap Map<String, Object> params);
    }

    /**
     * Same form-encoded pattern as ChangePassword, posting to user/changePayPSW.
     */
    private interface ChangePayPassword {  //修改支付密码
        @FormUrlEncoded
        @POST("user/changePayPSW")
        Call<BaseResult> changePayPassword(@FieldMap Map<String, Object> params);
    }

    /**
     * Pay-password variant: it identifies the user by the stored user id and the verification
     * code, not by phone. It applies the same 6–20 length rule and triple hash as
     * doChangePassword.
     */
    private void changePayPassword(){
        ChangePayPassword mChangePayPassword = CommonUtils.buildRetrofit("https://www.service.example/api/",mBaseActivity)
                .create(ChangePayPassword.class);
        ChangePayPasswordParam mChangePayPasswordParam = new ChangePayPasswordParam();
        // Appending "" turns the user id into a String, whatever type getUserid returns.
        mChangePayPasswordParam.setUserid(MyApplication.getInstance().mUserInfo.getUserid()+"");
        mChangePayPasswordParam.setVcode(this.Vcode);
        if (mPassword_ed.getText().toString().length()<21&&mPassword_ed.getText().toString().length()>5){
            String pswMd5=mPassword_ed.getText().toString().trim();
            for(int i = 0; i < 3; i++){
                pswMd5 = CommonUtils.MD5(pswMd5);
            }
            mChangePayPasswordParam.setNewpaypsw(pswMd5);
        }else {
            MyToast.makeText(getApplicationContext(),"  密码长度在6-20位  ",Toast.LENGTH_LONG).show();
            return;
        }
        mChangePayPasswordParam.initAccesskey();
        mChangePayPassword.changePayPassword(CommonUtils.getPostMap(mChangePayPasswordParam)).enqueue(new retrofit2.Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(ForgetPasswordOkActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        // Inside onSuccess the code is checked again for "1". On a match, the
                        // stored pay-password state becomes 1 and the user stays on this screen;
                        // any other code shows a failure toast.
                        if (result.getCode().equals("1")) {
                            MyApplication.getInstance().mUserInfo.setPaypswstate(1);
                            MyToast.makeText(getApplicationContext(), "  修改成功  ", Toast.LENGTH_LONG).show();
                        }else {
                            MyToast.makeText(getApplicationContext(),"  修改失败，请稍后再试  ",Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onNetError() {

                    }

                    @Override
                    public void onError(String code, String msg) {
                        // Same handling as the login-password flow: only codes "2" and "3" produce
                        // a message.
                        if (code.equals("2")) {
                            MyToast.makeText(ForgetPasswordOkActivity.this, "  修改失败,验证码错误  ", Toast.LENGTH_SHORT).show();
                        } else if (code.equals("3")) {
                            MyToast.makeText(ForgetPasswordOkActivity.this, "修改失败,验证码已过期", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                // Guards the log call against a null message so the network-error toast always
                // shows.
                try {
                    Log.e("net",t.getMessage());
                }catch (Exception e){
                    e.printStackTrace();
                }
                MyToast.makeText(ForgetPasswordOkActivity.this,"  当前网络不稳定，请稍后再试  ",Toast.LENGTH_SHORT).show();
            }
        });
    }

}
