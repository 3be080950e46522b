/*
 * Runs a phone-number sign-up screen. The user requests an SMS code, then enters it along with an
 * optional invite code and birthday, and the screen checks the code, registers, logs in with the
 * same code and registers for push. Each step is a Retrofit form POST built from a param object
 * whose initAccesskey is called after its setters, and CommonUtils.getPostMap turns that object
 * into a field map. The steps chain through callbacks: doCheckVcode calls doRegister, doRegister
 * calls doVcodeLogin, and a successful login may call registerPush. The phone and code fields are
 * re-read at every step, so their contents at the moment of each call are what gets sent. A
 * MyCountDownTimer held in a field keeps the code button disabled for 60 seconds, and onDestroy
 * cancels it.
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

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.fenrotix.uncleserver.EventModel.LoginMessage;
import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.MyToast;
import com.fenrotix.uncleserver.Utils.SystemUtil;
import com.fenrotix.uncleserver.Utils.ToastUtil;
import com.fenrotix.uncleserver.Utils.pickerview.TimePickerView;
import com.fenrotix.uncleserver.params.CheckVcodeParam;
import com.fenrotix.uncleserver.params.GetVcodeParam;
import com.fenrotix.uncleserver.params.PushParams;
import com.fenrotix.uncleserver.params.UserRegisterParam;
import com.fenrotix.uncleserver.params.VcodeLoginParams;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.GetVcodeResult;
import com.fenrotix.uncleserver.result.LoginResult;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.result.UserInfoBeanResult;
import com.fenrotix.uncleserver.view.Dialog.LoadingDialog;
import com.fenrotix.uncleserver.view.Dialog.RegisterDialog;
import com.fenrotix.uncleserver.view.Mine.MoreActivity;
import com.fenrotix.uncleserver.view.base.BaseActivity;
import com.fenrotix.uncleserver.view.base.MainActivity;

import org.greenrobot.eventbus.EventBus;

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
 * Handles the back, code, clear, next and login-link clicks in its own onClick; the agreement link
 * and birthday field use anonymous listeners.
 */
public class RegisterPhonevcodeActivity extends BaseActivity implements View.OnClickListener {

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
	private TextView xieyi_tv;
	private TextView title;
	private TextView login_tv;
	private TextView birthday_tv;
	private ImageView del_invite_code;

	private EditText write_invite_et;
	private String titleData;
	/**
	 * Starts as "0" but getIntentData replaces it with the "type" extra, which is null when that
	 * extra is absent. The value is sent with the code request, the code check and the code login,
	 * and "4" hides the back button.
	 */
	private String type="0";

	/**
	 * Shared loading dialog used only by doRegister; the other requests create and dismiss their
	 * own local dialog.
	 */
	private LoadingDialog dialog;

	private String vCode;
	/**
	 * Stays null until a date is picked, then holds year-month-day text; doRegister sends it only
	 * when it is non-empty.
	 */
	private String birthday;
	private RegisterDialog registerDialog;
	/**
	 * Non-null from a successful code request until onDestroy clears it; each new request replaces
	 * it.
	 */
	private MyCountDownTimer timer;


	@Override
	protected void findViews(Bundle savedInstanceState) {
		super.findViews(savedInstanceState);
		setContentView(R.layout.register_phonevcode_activity_layout);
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
		xieyi_tv = (TextView) findViewById(R.id.xieyi_tv);
		title = (TextView) findViewById(R.id.title_tv);
		login_tv = (TextView) findViewById(R.id.login_tv);
		write_invite_et = (EditText) findViewById(R.id.write_invite_et);
		birthday_tv = (TextView) findViewById(R.id.birthday_tv);
		del_invite_code = (ImageView) findViewById(R.id.write_invite_delete_icon);

		login_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		xieyi_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
	}

	@Override
	protected void initViews() {
		super.initViews();
		dialog = new LoadingDialog(this);
		// titleData comes from getIntentData, so this shows the passed title only if that method
		// ran before this one.
		if(titleData!=null){
			title.setText(titleData);
		}
		mPhone_delete_icon.setVisibility(View.GONE);
		mPassword_delete_icon.setVisibility(View.GONE);
		mVcode_btn.setVisibility(View.VISIBLE);
		mCount_down.setVisibility(View.GONE);
		// Type "4" removes the back button, so this screen can only be left by completing a step
		// or by the login link.
		if(!CommonUtils.isEmpty(type)&&type.equals("4")){
			mBack.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, not only on first display.
		myApplication.cleaerBindPhoneTag();
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops further onTick and onFinish calls, which would otherwise keep updating
		// views of a destroyed activity for up to 60 seconds.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onDestroy();
	}

	@Override
	protected void getIntentData() {
		super.getIntentData();
		titleData = getIntent().getStringExtra("title");
		// Overwrites the "0" default even when the extra is missing.
		type = getIntent().getStringExtra("type");
	}

	@Override
	protected void addListeners() {
		super.addListeners();
		mBack.setOnClickListener(this);
		mVcode_btn.setOnClickListener(this);
		mPhone_delete_icon.setOnClickListener(this);
		mPassword_delete_icon.setOnClickListener(this);
		mNext_btn.setOnClickListener(this);
		login_tv.setOnClickListener(this);

		// Opens MoreActivity with a "title" extra naming the user agreement page.
		xieyi_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(RegisterPhonevcodeActivity.this,
						MoreActivity.class).putExtra("title", "用户协议"));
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
			public void afterTextChanged(Editable editable) {
				// deleteicon hides both clear icons first, so only the icon of the field being
				// edited can be shown afterwards.
				deleteicon();
				if (mPhone_ed.getText().toString().trim().length() > 0) {
					mPhone_delete_icon.setVisibility(View.VISIBLE);
					// The selected state only changes how the code button looks; the 11-digit
					// check in onClick still decides whether a request goes out.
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
			public void afterTextChanged(Editable editable) {
				// As with the phone field, both clear icons are hidden first, and then only the
				// code field's icon is shown again when that field has text.
				deleteicon();
				if (mVcode_ed.getText().toString().trim().length() > 0) {
					mPassword_delete_icon.setVisibility(View.VISIBLE);
				} else {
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
			public void afterTextChanged(Editable editable) {
				// Editing the invite code also hides the phone and code clear icons; only the
				// invite icon is toggled back on here.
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
			public void onClick(View view) {
				// Closes the keyboard so it does not cover the picker; the code field only
				// supplies the window token.
				hideSoftkeyboard(mVcode_ed);
				/**
				 * 时间选择器
				 * */
				Calendar startDate = Calendar.getInstance();
				// The picker range runs from Jan 1 a hundred years back to Dec 31 a hundred years
				// ahead.
				startDate.set(startDate.get(Calendar.YEAR) - 100, Calendar.JANUARY, 1);

				Calendar endDate = Calendar.getInstance();
				endDate.set(endDate.get(Calendar.YEAR) + 100, Calendar.DECEMBER, 31);
				TimePickerView pvTime = new TimePickerView.Builder(RegisterPhonevcodeActivity.this, new TimePickerView.OnTimeSelectListener() {

					@Override
					public void onTimeSelect(Date date, View v) {
						// The code expects the formatted text to begin with a dash-separated date
						// before the first space. For example, "2000-05-17 10:20:00" gives year
						// 2000, month 05 and day 17, which are shown and stored as "2000-05-17".
						String[] strings = CommonUtils.getTimeFormat(date, "").split(" ")[0].split("-");
						String year = strings[0];
						String month = strings[1];
						String day = strings[2];
						birthday_tv.setText(year+"-"+month+"-"+day);
						birthday = year+"-"+month+"-"+day;
					}
				})
						.setType(TimePickerView.Type.YEAR_MONTH_DAY)
						.setContentSize(22)
						.setDate(Calendar.getInstance())
						.setRangDate(startDate, endDate)
						.setSubmitColor(Color.WHITE)
						.isCyclic(false)
						.build();
				pvTime.show();
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.vcode_btn:
				// Two checks apply here. The trimmed text must be 11 characters, and the untrimmed
				// text must match 1, then one of 3 to 9, then 9 more digits. For example,
				// "13812345678" passes, while " 13812345678" passes the length check but fails the
				// match.
				if (mPhone_ed.getText().toString().trim().length() == 11) {
					String telRegex = "^1(3|4|5|6|7|8|9)[0-9]\\d{8}$";
					Pattern p = Pattern.compile(telRegex);
					Matcher m = p.matcher(mPhone_ed.getText().toString());
					if (m.matches()) {
						// The button stays disabled until the request fails or errors, or, after a
						// success, until the countdown finishes.
						mVcode_btn.setEnabled(false);
						doGetVcode();
					} else {
						MyToast.makeText(RegisterPhonevcodeActivity.this, "  " + "手机号码不正确" + "  ",
								Toast.LENGTH_SHORT).show();
					}
				} else if (mPhone_ed.getText().toString().trim().length() != 11) {
					MyToast.makeText(RegisterPhonevcodeActivity.this, "  " + "手机号码不正确" + "  ",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.phone_delete_icon:
				mPhone_ed.setText("");
				break;
			case R.id.password_delete_icon:
				mVcode_ed.setText("");
				break;
			case R.id.next_btn:
				// Marks the next button as selected before validation, so it stays selected even
				// when a toast rejects the input.
				mNext_btn.setSelected(true);
				// The phone check here goes through CommonUtils.isMobileNum on the trimmed text
				// rather than the regex used for the code button.
				if (CommonUtils.isMobileNum(mPhone_ed.getText().toString().trim())) {
					if (mVcode_ed.getText().toString().trim().length() == 0) {
						MyToast.makeText(RegisterPhonevcodeActivity.this, "  " + "请输入验证码" + "  ", Toast.LENGTH_SHORT).show();
					} else {
						doCheckVcode();
					}
				} else {
					MyToast.makeText(RegisterPhonevcodeActivity.this, "  " + "手机号码不正确" + "  ", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.login_tv:
				startActivity(new Intent(this, LoginActivity.class));
				break;
		}
	}
	//隐藏软键盘
	void hideSoftkeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
		// The keyboard is hidden only while the input method manager reports itself active.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 第一步：
	 * 网络请求获取验证码
	 */
	private void doGetVcode() {
		// A local dialog that shadows the field, so this request shows and dismisses its own
		// instance.
		final LoadingDialog dialog = new LoadingDialog(this);
		dialog.show();
		GetVcode get = CommonUtils.buildRetrofit("https://api.example/api/", mBaseActivity).create(GetVcode.class);
		GetVcodeParam param = new GetVcodeParam();
		param.setPhone(mPhone_ed.getText().toString().trim());
		// type may be null here if the intent had no "type" extra.
		param.setType(type);
		param.initAccesskey();
		Call<GetVcodeResult> getVcode = get.getVcodeResult(CommonUtils.getPostMap(param));
		getVcode.enqueue(new Callback<GetVcodeResult>() {
			@Override
			public void onResponse(Call<GetVcodeResult> call, Response<GetVcodeResult> response) {
				// response.body() is passed as is; it is null for non-2xx replies, and
				// ResultHandler decides which of the three callbacks runs.
				ResultHandler.Handle(RegisterPhonevcodeActivity.this, response.body(), new ResultHandler.OnHandleListener<GetVcodeResult>() {
					@Override
					public void onSuccess(GetVcodeResult result) {
						dialog.dismiss();
						if (result != null) {
							if (result.getResult() != null) {
								VcodeResultBean vcoderesult = new Gson().fromJson(result.getResult(), VcodeResultBean.class);
							}
							// Swaps the code button for the countdown text; onFinish swaps them
							// back.
							mCount_down.setVisibility(View.VISIBLE);
							mVcode_btn.setVisibility(View.GONE);
							// The countdown lasts 60000 ms with a tick every 1000 ms. The timer is
							// kept in a field so that onDestroy can cancel it.
							timer = new MyCountDownTimer(60000, 1000);
							timer.start();
						}
					}

					@Override
					public void onError(String code, String error) {
						dialog.dismiss();
						// The constant comes first, so a null code just skips the toast. Every
						// error path re-enables the button so the user can retry.
						if ("4".equals(code)) {
							MyToast.makeText(RegisterPhonevcodeActivity.this, "  " + "发送失败,该手机号码已经注册" + " ", Toast.LENGTH_SHORT).show();
						}
						mVcode_btn.setEnabled(true);
					}
					@Override
					public void onNetError() {
						dialog.dismiss();
						mVcode_btn.setEnabled(true);
					}
				});
			}

			@Override
			public void onFailure(Call<GetVcodeResult> call, Throwable t) {
				dialog.dismiss();
				// The log call sits in its own try so that a logging failure cannot stop the
				// button from being re-enabled or the toast from showing.
				try {
					Log.e("net", t.getMessage());
				} catch (Exception e) {
					e.printStackTrace();
				}
				mVcode_btn.setEnabled(true);
				MyToast.makeText(RegisterPhonevcodeActivity.this, "  当前网络不稳定，请稍后再试  ", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 第二步:
	 * 网络请求 检测验证码的正确性
	 */
	private void doCheckVcode() {
		// Like doGetVcode, this uses a local dialog; doRegister later shows the shared field
		// dialog.
		final LoadingDialog dialog = new LoadingDialog(this);
		dialog.show();
		CheckVcode check = CommonUtils.buildRetrofit("https://api.example/api/", mBaseActivity).create(CheckVcode.class);
		CheckVcodeParam param = new CheckVcodeParam();
		param.setPhone(mPhone_ed.getText().toString().trim());
		param.setType(type);
		param.setVcode(mVcode_ed.getText().toString().trim());
		param.initAccesskey();
		Call<BaseResult> checkVcode = check.checkVcode(CommonUtils.getPostMap(param));
		checkVcode.enqueue(new Callback<BaseResult>() {
			@Override
			public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
				ResultHandler.Handle(RegisterPhonevcodeActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
					@Override
					public void onSuccess(BaseResult result) {
						dialog.dismiss();
						// Registration starts only when the server code is "1"; any other code
						// that reaches onSuccess just closes the dialog.
						if (result.getCode().equals("1")) {
							doRegister();
						}
					}

					@Override
					public void onError(String code, String error) {
						dialog.dismiss();
						// Codes 4, 2 and 3 get specific toasts; any other code only closes the
						// dialog, and the user can tap next again.
						if (code.equals("4")) {
							MyToast.makeText(RegisterPhonevcodeActivity.this, "  " + "发送失败,该手机号码已经注册" + "  ", Toast.LENGTH_SHORT).show();
						} else if (code.equals("2")) {
							MyToast.makeText(RegisterPhonevcodeActivity.this, "  " + "验证码错误" + "  ", Toast.LENGTH_SHORT).show();
						} else if (code.equals("3")) {
							MyToast.makeText(RegisterPhonevcodeActivity.this, "  " + "验证码已过期,请重新获取" + "  ", Toast.LENGTH_SHORT).show();
						}
					}
					@Override
					public void onNetError() {
						dialog.dismiss();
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
				MyToast.makeText(RegisterPhonevcodeActivity.this, "  当前网络不稳定，请稍后再试  ", Toast.LENGTH_SHORT).show();
			}
		});
	}



	private interface GetVcode {
		@FormUrlEncoded
		@POST("user/getVCode")
		Call<GetVcodeResult> getVcodeResult(@FieldMap Map<String, Object> params);
	}

	/**
	 * Gson fills vcode by matching the JSON key "vcode" to the field name.
	 */
	private class VcodeResultBean {
		private String vcode;

		public String getVcode() {
			return vcode;
		}
	}

	private class MyCountDownTimer extends CountDownTimer {

		/**
		 * @param millisInFuture    The number of millis in the future from the call
		 *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
		 *                          is called.
		 * @param countDownInterval The interval along the way to receive
		 *                          {@link #onTick(long)} callbacks.
		 */
		public MyCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates, so 59500 ms left shows "59秒" and 999 ms left shows "0秒".
			long seconds = millisUntilFinished / 1000;
			mVcode_btn.setText(seconds + "秒");
			// Only the countdown text is visible during the count, because the code button was
			// hidden on success; its text is still updated in the background.
			mCount_down.setText(seconds + "''重新获得");
			mVcode_btn.setSelected(true);
		}

		@Override
		public void onFinish() {
			// Restores the button label that onTick overwrote and re-enables the button that
			// onClick disabled.
			mVcode_btn.setVisibility(View.VISIBLE);
			mVcode_btn.setText("获取验证码");
			mCount_down.setVisibility(View.GONE);
			mVcode_btn.setEnabled(true);
		}
	}

	private interface CheckVcode {
		@FormUrlEncoded
		@POST("user/checkVCode")
		Call<BaseResult> checkVcode(@FieldMap Map<String, Object> params);
	}

	/**
	 * Hides both clear icons; each text watcher calls this first and then re-shows the icon for
	 * its own field.
	 */
	private void deleteicon() {
		mPhone_delete_icon.setVisibility(View.GONE);
		mPassword_delete_icon.setVisibility(View.GONE);
	}

	private interface Register {
		@FormUrlEncoded
		@POST("user/userRegister")
		Call<BaseResult> register(@FieldMap Map<String, Object> params);
	}

	/**
	 * 调用注册接口 在登录
	 */
	private void doRegister() {
		Register register = CommonUtils.buildRetrofit("https://api.example/api/", mBaseActivity).create(Register.class);
		final UserRegisterParam params = new UserRegisterParam();
		params.setPhone(mPhone_ed.getText().toString().trim());
		// The invite code and the birthday are optional and are left unset when empty.
		String inviteCode = write_invite_et.getText().toString().trim();
		if (!CommonUtils.isEmpty(inviteCode)) {
			params.setIncode(inviteCode);
		}
		params.setVcode(mVcode_ed.getText().toString().trim());
		if(!CommonUtils.isEmpty(birthday)){
			params.setBirthday(birthday);
		}

		// The device id is attached only when CommonUtils.getid returns non-empty text.
		String str=CommonUtils.getid(this);
		if (!TextUtils.isEmpty(str)) {
			params.setDevice_code(str);
		}
		params.initAccesskey();

		// Uses the field dialog created in initViews, so initViews must have run before
		// registration.
		dialog.show();
		Call<BaseResult> postdata = register.register(CommonUtils.getPostMap(params));
		postdata.enqueue(new Callback<BaseResult>() {
			@Override
			public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
				// The dialog closes before the result is handled, so doVcodeLogin can show its own
				// dialog without overlap.
				dialog.dismiss();
				ResultHandler.Handle(RegisterPhonevcodeActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
					@Override
					public void onSuccess(BaseResult result) {
						MyToast.makeText(mBaseActivity, "  " + "注册成功" + "  ",
								Toast.LENGTH_SHORT).show();
						//注册成功后 登录
						doVcodeLogin();
					}

					@Override
					public void onError(String code, String error) {
						if (code.equals("2")) {
//							注册失败，该手机号码已经注册
							MyToast.makeText(RegisterPhonevcodeActivity.this, "  " + "发送失败,该手机号码已经注册" + "  ", Toast.LENGTH_SHORT).show();
						} else if (code.equals("3") || code.equals("4") || code.equals("5")) {
							// Codes 3, 4 and 5 show the server's message and then still go on to
							// the code login, the same as a success.
							MyToast.makeText(RegisterPhonevcodeActivity.this, error, Toast.LENGTH_SHORT).show();
							doVcodeLogin();
						}
					}

					// Nothing to do on a network error, since the dialog was already dismissed
					// above.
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
				MyToast.makeText(RegisterPhonevcodeActivity.this, "  当前网络不稳定，请稍后再试  ", Toast.LENGTH_SHORT).show();
			}
		});
	}

	//验证码登陆
	private interface VcodeLogin {
		@POST("user/checkVCodeLogin")
		@FormUrlEncoded
		Call<LoginResult> vcodelogin(@FieldMap Map<String, Object> params);
	}

	/**
	 * Logs in with the phone and the already checked code. Registration, with or without an error,
	 * leads here.
	 */
	private void doVcodeLogin() {
		final LoadingDialog dialog = new LoadingDialog(this);
		dialog.show();
		VcodeLogin vcodelogin = CommonUtils.buildRetrofit("https://api.example/api/", mBaseActivity).create(VcodeLogin.class);
		final VcodeLoginParams param = new VcodeLoginParams();
		param.setPhone(mPhone_ed.getText().toString().trim());
		// The check uses the untrimmed length, while the trimmed code is what gets sent.
		if (mVcode_ed.getText().toString().length() > 0) {
			param.setVcode(mVcode_ed.getText().toString().trim());
			param.setType(type);
			String str = SystemUtil.getSystemModel();
			if (!TextUtils.isEmpty(str)) {
				param.setPhone_type(str);
			}

			// A coordinate of exactly 0.0 is treated as unknown and left out. Latitude and
			// longitude are checked independently.
			if (MyApplication.latitude != 0.0) {
				param.setLatitude(String.valueOf(MyApplication.latitude));
			}
			if (MyApplication.longitude != 0.0) {
				param.setLongitude(String.valueOf(MyApplication.longitude));
			}
			param.initAccesskey();
			Call<LoginResult> postdata = vcodelogin.vcodelogin(CommonUtils.getPostMap(param));
			postdata.enqueue(new Callback<LoginResult>() {
				@Override
				public void onResponse(Call<LoginResult> call, Response<LoginResult> response) {
					ResultHandler.Handle(getApplicationContext(), response.body(), new ResultHandler.OnHandleListener<LoginResult>() {
						@Override
						public void onSuccess(LoginResult result) {
							dialog.dismiss();

							myApplication.setAutoLoginTag();
							// The result payload is parsed as a UserInfoBeanResult and its user
							// info is saved in MyApplication.mUserInfo before anything else is
							// done.
							UserInfoBeanResult resultBean = new Gson().fromJson(result.getResult(), UserInfoBeanResult.class);
							//保存userid登陆 token
							myApplication.setAutoLoginTag();
							MyApplication.mUserInfo.saveUserInfo(resultBean.getUserinfo());

							MyToast.makeText(mBaseActivity, "  " + "登录成功" + "  ",
									Toast.LENGTH_SHORT).show();
							// With a "hongbao" extra the screen just finishes and returns to its
							// caller. Otherwise it posts LoginMessage, registers for push, opens
							// MainActivity and finishes.
							String hongbao = getIntent().getStringExtra("hongbao");
							if (hongbao!=null) {
								finish();
							}else {
								EventBus.getDefault().post(new LoginMessage());
								// Runs after the user info has been saved, so registerPush reads
								// the new userid and token.
								registerPush(RegisterPhonevcodeActivity.this);
								startActivity(new Intent(getApplicationContext(), MainActivity.class));
								finish();
							}
						}

						@Override
						public void onError(String code, String error) {
							dialog.dismiss();
							// Code "3" opens the login screen. Other codes only close the dialog.
							if (code.equals("3")) {
//								跳转到登录页面
								startActivity(new Intent(RegisterPhonevcodeActivity.this, LoginActivity.class));
							}
						}

						@Override
						public void onNetError() {
							dialog.dismiss();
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
					MyToast.makeText(mBaseActivity, "  网络连接失败，请稍后再试  ",
							Toast.LENGTH_SHORT).show();
					dialog.dismiss();
				}
			});
		} else {
			ToastUtil.show(this, "请输入验证码");
		}
	}

	private interface PushAuntServices {
		//注册推送服务
		@FormUrlEncoded
		@POST("system/registerPush")
		Call<BaseResult> pushAunt(@FieldMap Map<String, Object> params);
	}

	/**
	 * Sends the JPush registration id to the server. The result is ignored: the success branch is
	 * empty and failures do nothing.
	 */
	public void registerPush(final Context ctx) {
		PushAuntServices pushAuntServices = CommonUtils.buildRetrofit("https://api.example/api/", ctx).create(PushAuntServices.class);
		PushParams params = new PushParams();
		// A userid of 0 means no user is saved, so the userid and the token are left out and only
		// the device type and push key are sent.
		if (MyApplication.mUserInfo.getUserid() != 0) {
			params.setUserid(MyApplication.mUserInfo.getUserid() + "");
			params.setAccesstoken(MyApplication.mUserInfo.getAccesstoken() + "");
		}
		params.setDevicetype("1");
		// Reads the registration id from the application instance rather than from ctx.
		params.setPushkey(JPushInterface.getRegistrationID(MyApplication.getInstance()));
		params.initAccesskey();
		pushAuntServices.pushAunt(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
			@Override
			public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
				ResultHandler.Handle(ctx, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
					@Override
					public void onSuccess(BaseResult result) {
						if (result.getCode().equals("1")) {
							//推送成功

						}
					}

					@Override
					public void onError(String code, String error) {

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


}
