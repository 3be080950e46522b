/*
 * Runs the login screen: it checks that the user has accepted the user agreement and privacy
 * policy, then signs in by phone and SMS verification code (the default), by phone and password,
 * or by QQ or WeChat authorization. Each server call builds its own Retrofit client, fills a
 * params object, calls initAccesskey, and posts it as form fields through one of the private
 * interfaces at the end of the class. On a successful password or code login, the returned user
 * info is saved into MyApplication.mUserInfo. A LoginMessage event is posted, a push registration
 * is sent, and the next screen is chosen from the "hongbao" and "whereToLogin" extras of the
 * starting intent. The agreement state is stored through CommonUtils under
 * "PRIVITE_FILE"/"READ_STATE" and is read again on every login action, not cached in a field.
 */
package com.fenrotix.uncleserver.view.Login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.tencent.connect.UserInfo;
import com.tencent.connect.common.Constants;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.fenrotix.uncleserver.EventModel.LoginMessage;
import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.MyToast;
import com.fenrotix.uncleserver.Utils.PhoneNumberTextWatcher;
import com.fenrotix.uncleserver.Utils.SystemUtil;
import com.fenrotix.uncleserver.params.GetVcodeParam;
import com.fenrotix.uncleserver.params.LoginParams;
import com.fenrotix.uncleserver.params.PushParams;
import com.fenrotix.uncleserver.params.ThirdLoginParams;
import com.fenrotix.uncleserver.params.VcodeLoginParams;
import com.fenrotix.uncleserver.qqapi.BaseUiListener;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.GetVcodeResult;
import com.fenrotix.uncleserver.result.LoginResult;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.result.UserInfoBeanResult;
import com.fenrotix.uncleserver.view.Dialog.LoadingDialog;
import com.fenrotix.uncleserver.view.Dialog.RegisterDialog;
import com.fenrotix.uncleserver.view.Mine.ForgetPasswordActivity;
import com.fenrotix.uncleserver.view.Mine.MoreActivity;
import com.fenrotix.uncleserver.view.base.BaseActivity;
import com.fenrotix.uncleserver.view.base.MainActivity;
import com.fenrotix.uncleserver.view.home.AccountWebActivity;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class LoginActivity extends BaseActivity {

	private ImageView weibo, qq, weichat;
	private EditText ed_phone, ed_password;
	private ImageView iv_phone, iv_password;
	private TextView tv_login, tv_register, tv_forgetpw;
	private View view_phone, view_password;
	private ImageView see;
	private FrameLayout see_ok;
	private RelativeLayout back;
	private String uid, token, userName;
	private TextView tv_one_key_login;
	/**
	 * Starts false, so the code login form is the active mode; the switch link flips it, and the
	 * login button reads it to pick doLogin or doVcodeLogin.
	 */
	private Boolean isPassWordLogin = false;
	private LinearLayout ll_vcode_login;
	private RelativeLayout rl_password_login;
	private EditText vcode_ed;
	private TextView mVcode_btn;
	private ImageView mPassword_delete_icon;
	private TextView mCount_down;
	/**
	 * Sent as the type of the verification-code request in doGetVcode; doVcodeLogin sends the
	 * literal "6" instead of this field.
	 */
	private String type = "6";
	/**
	 * Kept in a field because the QQ result arrives later in onActivityResult and must go to the
	 * same listener that started the login.
	 */
	private IUiListener loginListener;
	private IUiListener userInfoListener;
	private UserInfo userInfo;
	private RegisterDialog registerDialog;
	private ImageView iv_dafault_check;
	private TextView checkBox;
	private TextView tv_agreement;
	private TextView tv_private;
	/**
	 * Held so onDestroy can cancel a running countdown; it is created only after a code request
	 * succeeds.
	 */
	private MyCountDownTimer myCountDownTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate on every creation of this screen, before any login attempt, so
		// the stored user info is cleared while the login form is shown.
		MyApplication.mUserInfo.delUserInfo();
	}

	@Override
	protected void findViews(Bundle savedInstanceState) {
		super.findViews(savedInstanceState);
		// The layout has to be set before the findViewById calls below, or each of them would
		// return null.
		setContentView(R.layout.new_login_main);
		tv_private = findViewById(R.id.tv_private);
		iv_dafault_check = findViewById(R.id.default_check);
		checkBox = findViewById(R.id.checkBox);
		tv_agreement = findViewById(R.id.tv_agreement);
		back = findViewById(R.id.add_back);
		see_ok = findViewById(R.id.see_ok);
		iv_phone = findViewById(R.id.iv_phone);
		iv_password = findViewById(R.id.iv_password);
		see = findViewById(R.id.see_login);
		weibo = findViewById(R.id.iv_weibo);
		qq = findViewById(R.id.iv_qq);
		weichat = findViewById(R.id.iv_weichat);
		ed_phone = findViewById(R.id.ed_phone);
		ed_password = findViewById(R.id.ed_password);
		tv_login = findViewById(R.id.tv_login);
		tv_register = findViewById(R.id.tv_register);
		tv_forgetpw = findViewById(R.id.tv_forgetpw);
		view_phone = findViewById(R.id.view_phone);
		view_password = findViewById(R.id.view_password);
		tv_one_key_login = findViewById(R.id.tv_one_key_login);
		ll_vcode_login = findViewById(R.id.ll_vcode_login);
		rl_password_login = findViewById(R.id.rl_password_login);
		vcode_ed = findViewById(R.id.vcode_ed);
		mVcode_btn = findViewById(R.id.vcode_btn);
		mCount_down = findViewById(R.id.count_down_tv);
		mPassword_delete_icon = findViewById(R.id.password_delete_icon);
		// Adds the underline paint flag so the mode-switch text looks like a link.
		tv_one_key_login.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
	}

	private void initCircleState() {
		// Reads the persisted flag each time the screen is set up, so the circle matches what was
		// saved in an earlier session.
		Boolean read = CommonUtils.getReadState(this, "PRIVITE_FILE", "READ_STATE");
		// the agreement circle reflects the stored read state
		setImageByState(read, iv_dafault_check);
	}

	@Override
	protected void initViews() {
		super.initViews();
		// The phone icon starts selected because the phone field is the first input; the focus
		// listeners move the selection afterwards.
		iv_phone.setSelected(true);
		// Starts with the "get code" button visible and the countdown label hidden;
		// MyCountDownTimer swaps these two while it runs.
		mVcode_btn.setVisibility(View.VISIBLE);
		mCount_down.setVisibility(View.GONE);
		initCircleState();
	}

	private void deleteicon() {
		mPassword_delete_icon.setVisibility(View.GONE);
	}

	@Override
	protected void addListeners() {
		super.addListeners();
		weichat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Every login entry point repeats this check against the stored flag; if the
				// agreement is unchecked, a long toast asks the user to accept it and nothing is
				// sent.
				Boolean read = CommonUtils.getReadState(LoginActivity.this, "PRIVITE_FILE",
						"READ_STATE");
				if (!read) {
					MyToast.makeText(LoginActivity.this,"请先阅读并勾选《示例平台用户服务协议》》，《隐私政策》", Toast.LENGTH_LONG).show();
					return;
				}
				// Builds a WeChat authorization request for the user-info scope; sendReq only
				// dispatches it, and nothing in this class receives the reply.
				final SendAuth.Req req = new SendAuth.Req();
				req.scope = "snsapi_userinfo";
				req.state = "wechat_sdk_demo_test";
				MyApplication.wxapi.sendReq(req);
			}
		});
		qq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Boolean read = CommonUtils.getReadState(LoginActivity.this, "PRIVITE_FILE",
						"READ_STATE");
				if (!read) {
					MyToast.makeText(LoginActivity.this,"请先阅读并勾选《示例平台用户服务协议》》，《隐私政策》", Toast.LENGTH_LONG).show();
					return;
				}
				// A fresh listener is made on each tap and stored in loginListener so that
				// onActivityResult can hand the QQ result back to this same object.
				loginListener = new BaseUiListener(LoginActivity.this);
				MyApplication.mTencent.login(LoginActivity.this, "all", loginListener);
			}
		});
		weibo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
		// Gaining focus highlights the icon of the focused field and clears the other; losing
		// focus changes nothing.
		ed_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					iv_phone.setSelected(true);
					iv_password.setSelected(false);

				}
			}
		});
		// The watcher gets both the phone field and the code button, so typing in the number can
		// affect the button as well as the text.
		ed_phone.addTextChangedListener(new PhoneNumberTextWatcher(ed_phone, mVcode_btn));
		ed_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					iv_phone.setSelected(false);
					iv_password.setSelected(true);

				}
			}
		});
		tv_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Boolean read = CommonUtils.getReadState(LoginActivity.this, "PRIVITE_FILE",
						"READ_STATE");
				if (!read) {
					MyToast.makeText(LoginActivity.this,"请先阅读并勾选《示例平台用户服务协议》》，《隐私政策》", Toast.LENGTH_LONG).show();
					return;
				}
				// Password mode is checked here, before any request. Code mode hands all of its
				// checks to doVcodeLogin.
				if (isPassWordLogin) {
					// Strips spaces, not just the ends, so "138 1234 5678" becomes "13812345678"
					// and passes the 11-character test.
					String phone = ed_phone.getText().toString().trim().replaceAll(" ", "");
					if (phone.length() != 11) {
						MyToast.makeText(LoginActivity.this, "  手机号码不正确  ", Toast.LENGTH_SHORT).show();
					} else if (!(CommonUtils.isPhoneHomeNum(phone))) {
						MyToast.makeText(LoginActivity.this, "  手机号码不正确  ", Toast.LENGTH_SHORT).show();
					} else if (ed_password.getText().length() > 5 && ed_password.getText().length() < 20) {
						doLogin();
					} else {
						MyToast.makeText(LoginActivity.this, "  密码在6-20位  ", Toast.LENGTH_SHORT).show();
					}
				} else {
					doVcodeLogin();
				}
			}
		});
		see_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The eye control toggles between masked and visible password input; the selected
				// state of see records which one is active.
				if (see.isSelected()) {
					see.setSelected(false);
					ed_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				} else {
					see.setSelected(true);
					ed_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				}
			}
		});
		tv_register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Opens the phone-code screen with type "0" and a register title; this screen does
				// not wait for a result from it.
				Intent intent =new Intent(LoginActivity.this, RegisterPhonevcodeActivity.class)
						.putExtra("type","0")
						.putExtra("title","注册");
				startActivity(intent);
			}
		});
		tv_forgetpw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(LoginActivity.this, ForgetPasswordActivity.class));
			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// When the activity underneath is not MainActivity, any MainActivity still in the
				// app's list is removed and a new one is started before finishing. Leaving
				// therefore lands on a fresh main screen; otherwise finish just returns to the one
				// below.
				if (!(MyApplication.getInstance().getBelowCurrentActivity() instanceof MainActivity)) {
					for (int i = 0; i < MyApplication.mActivityList.size(); i++) {
						Activity activity = MyApplication.mActivityList.get(i);
						if (activity instanceof MainActivity) {
							MyApplication.getInstance().removeCurrentActivity(activity);
						}
					}
					startActivity(new Intent(LoginActivity.this, MainActivity.class));
					finish();
				} else {
					finish();
				}
			}
		});
		tv_one_key_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Flips the mode and shows the matching form; the link text always names the other
				// mode, the one a tap would switch to.
				isPassWordLogin = !isPassWordLogin;
				if (isPassWordLogin) {
					tv_one_key_login.setText("切换为验证码登录");
					rl_password_login.setVisibility(View.VISIBLE);
					ll_vcode_login.setVisibility(View.GONE);
				} else {
					tv_one_key_login.setText("切换为账号密码登录");
					rl_password_login.setVisibility(View.GONE);
					ll_vcode_login.setVisibility(View.VISIBLE);
				}
			}
		});
		vcode_ed.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				deleteicon();
				if (vcode_ed.getText().toString().trim().length() > 0) {
					mPassword_delete_icon.setVisibility(View.GONE);
				} else {
					mPassword_delete_icon.setVisibility(View.GONE);
				}
			}
		});
		mVcode_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Boolean read = CommonUtils.getReadState(LoginActivity.this, "PRIVITE_FILE",
						"READ_STATE");
				if (!read) {
					MyToast.makeText(LoginActivity.this,"请先阅读并勾选《示例平台用户服务协议》》，《隐私政策》", Toast.LENGTH_LONG).show();
					return;
				}
				String phone = CommonUtils.getDealPhoneStr(ed_phone);
				if (phone.length() != 11) {
					CommonUtils.showCustomToast(LoginActivity.this,
							getResources().getString(R.string.please_input_phone),
							100);
				} else {
					// Needs 11 digits in total: a 1, then a digit from 3 to 9, then nine more
					// digits. "13812345678" matches, and "12812345678" fails at the second digit.
					Pattern p2 = Pattern.compile("^1(3|4|5|6|7|8|9)[0-9]\\d{8}$");
					Matcher m2 = p2.matcher(phone);
					if (m2.matches()) {
						// Disabled before the request so repeated taps cannot send more codes.
						// Every failure path in doGetVcode enables it again, and on success the
						// timer's onFinish does.
						mVcode_btn.setEnabled(false);
						doGetVcode();
					} else {
						CommonUtils.showCustomToast(LoginActivity.this,
								getResources().getString(R.string.please_input_phone),
								100);
					}
				}
			}
		});
		//用户协议
		tv_agreement.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(LoginActivity.this, MoreActivity.class)
						.putExtra("title","用户协议"));
			}
		});
		//隐私协议
		tv_private.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(LoginActivity.this, AccountWebActivity.class)
						.putExtra("contentid","https://www.appservice.example/other?view=privacyUser")
						.putExtra("title","隐私协议"));
			}
		});
		iv_dafault_check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Reads the stored flag, inverts it, saves it, and only then redraws the circle,
				// so the icon and the stored value stay in step.
				Boolean read = CommonUtils.getReadState(mBaseActivity,"PRIVITE_FILE","READ_STATE");
				read = !read;
				CommonUtils.saveReadState(mBaseActivity,"PRIVITE_FILE","READ_STATE",read);
				setImageByState(read,iv_dafault_check);
			}
		});
	}

	/**
	 * True shows the checked circle and false the unchecked one; a null Boolean here would fail on
	 * unboxing.
	 */
	private void setImageByState(Boolean read, ImageView iv_dafault_check) {
		if (read) {
			iv_dafault_check.setImageResource(R.mipmap.check_circle);
		} else {
			iv_dafault_check.setImageResource(R.mipmap.uncheck_circle);
		}
	}

	@Override
	public void onBackPressed() {
		// The system back key follows the same rule as the on-screen back control: rebuild
		// MainActivity if it is not directly underneath, otherwise just finish.
		if (!(MyApplication.getInstance().getBelowCurrentActivity() instanceof MainActivity)) {
			for (int i = 0; i < MyApplication.mActivityList.size(); i++) {
				Activity activity = MyApplication.mActivityList.get(i);
				if (activity instanceof MainActivity) {
					MyApplication.getInstance().removeCurrentActivity(activity);
				}
			}
			startActivity(new Intent(LoginActivity.this, MainActivity.class));
			finish();
		} else {
			finish();
		}
	}

	/**
	 * The arguments map as they stand: id goes to openid, type to avatarurl, and information to
	 * nickname, while thirdtype is fixed at "2".
	 */
	private void doThirdLogin(String type, String information, String id) {
		String baseUrl = "https://www.appservice.example/api/";
		Retrofit retrofit = CommonUtils.buildRetrofit(baseUrl, this);
		LoginOther mLogin = retrofit.create(LoginOther.class);

		ThirdLoginParams loginParams = new ThirdLoginParams();
		loginParams.setOpenid(id);
		loginParams.setThirdtype("2");
		loginParams.setAvatarurl(type);//头像地址
		loginParams.setNickname(information);//昵称

		// A latitude or longitude of exactly 0 is left out of the request instead of being sent as
		// "0.0".
		if (MyApplication.latitude != 0) {
			loginParams.setLatitude(String.valueOf(MyApplication.latitude));
		}
		if (MyApplication.longitude != 0) {
			loginParams.setLongitude(String.valueOf(MyApplication.longitude));

		}
		String pushName = SystemUtil.getSystemModel();
		if (!TextUtils.isEmpty(pushName)) {
			loginParams.setPhone_type(pushName);
		}
		// Called after every other field is set; getPostMap then turns the params object into the
		// form-field map sent by the call.
		loginParams.initAccesskey();
		Call<BaseResult> call = mLogin.getlogin(CommonUtils.getPostMap(loginParams));
		call.enqueue(new Callback<BaseResult>() {
			@Override
			public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
				ResultHandler.Handle(LoginActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
					@Override
					public void onSuccess(BaseResult resultBean) {
						String resultJson = resultBean.getResult();
						UserInfoBeanResult userInfoBeanResult = new Gson().fromJson(resultJson, UserInfoBeanResult.class);
						// On success, the result string is parsed a second time with Gson to get
						// the user info, the bind-phone and auto-login flags are set, and the user
						// is saved. A LoginMessage event then goes out and MainActivity starts
						// with the user id as an extra.
						myApplication.setBindPhoneTag();
						myApplication.setAutoLoginTag();
						MyApplication.mUserInfo.saveUserInfo(userInfoBeanResult.getUserinfo());

						String userid = MyApplication.mUserInfo.getUserid() + "";
						EventBus.getDefault().post(new LoginMessage());
						Intent intent = new Intent(LoginActivity.this, MainActivity.class);
						intent.putExtra("userid", userid);
						startActivity(intent);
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
			public void onFailure(Call<BaseResult> call, Throwable thrown) {
			}
		});

	}

	//账号+密码登录
	private void doLogin() {

		// Shown before any work, so the user sees progress for the whole request; every response
		// and failure path below dismisses it.
		final LoadingDialog dialog = new LoadingDialog(this);
		dialog.show();
		String baseUrl = "https://www.appservice.example/api/";
		Retrofit retrofit = CommonUtils.buildRetrofit(baseUrl, mBaseActivity);
		Login mLogin = retrofit.create(Login.class);

		LoginParams loginParams = new LoginParams();
		loginParams.setPhone(ed_phone.getText().toString().trim());
		if (ed_password.getText().toString().length() > 0) {
			String pwd = ed_password.getText().toString().trim();
			// Hashes the trimmed password three times in a row, so what is sent is
			// MD5(MD5(MD5(password))) and the plain text never goes out.
			for (int i = 0; i < 3; i++) {
				pwd = CommonUtils.MD5(pwd);
			}
			loginParams.setPassword(pwd);

			String pushName = SystemUtil.getSystemModel();
			if (!TextUtils.isEmpty(pushName)) {
				loginParams.setPhone_type(pushName);
			}
			if (MyApplication.latitude != 0) {
				loginParams.setLatitude(String.valueOf(MyApplication.latitude));
			}
			if (MyApplication.longitude != 0) {
				loginParams.setLongitude(String.valueOf(MyApplication.longitude));

			}
			loginParams.initAccesskey();
			Call<LoginResult> call = mLogin.getlogin(CommonUtils.getPostMap(loginParams));
			call.enqueue(new Callback<LoginResult>() {
				@Override
				public void onResponse(Call<LoginResult> call, Response<LoginResult> response) {
					// The response body can be null on an HTTP error; it is passed to
					// ResultHandler unchanged, which decides which listener method runs.
					ResultHandler.Handle(getApplicationContext(), response.body(), new ResultHandler.OnHandleListener<LoginResult>() {
						@Override
						public void onSuccess(LoginResult userInfoBeanResult) {
							dialog.dismiss();
							myApplication.setAutoLoginTag();
							UserInfoBeanResult resultBean = new Gson().fromJson(userInfoBeanResult.getResult(), UserInfoBeanResult.class);
							myApplication.setAutoLoginTag();
							MyApplication.mUserInfo.saveUserInfo(resultBean.getUserinfo());
							MyToast.makeText(mBaseActivity, "  登录成功  ", Toast.LENGTH_SHORT).show();
							// A "hongbao" extra only closes this screen, with no LoginMessage or
							// push registration. Otherwise "mine" reopens MainActivity on its home
							// tab and "transit" returns RESULT_OK to the caller. Any other value,
							// or no extra at all, starts MainActivity.
							if (getIntent().getStringExtra("hongbao") != null) {
								finish();
							} else {
								EventBus.getDefault().post(new LoginMessage());
								// Runs after saveUserInfo, so registerPush finds a non-zero user
								// id and includes the user id and access token.
								registerPush(LoginActivity.this);
								String whereToLogin = getIntent().getStringExtra("whereToLogin");
								if (whereToLogin != null) {
									if (whereToLogin.equals("mine")) {
										MyApplication.isLoginToHomeShowActivity = true;
										startActivity(new Intent(getApplicationContext(), MainActivity.class)
												.putExtra("toHome", "toHome"));
										finish();
									} else if (whereToLogin.equals("transit")) {
										setResult(RESULT_OK);
										finish();
									} else {
										startActivity(new Intent(getApplicationContext(), MainActivity.class));
										finish();
									}
								} else {
									startActivity(new Intent(getApplicationContext(), MainActivity.class));
									finish();
								}
							}
						}

						@Override
						public void onNetError() {
							dialog.dismiss();
						}

						@Override
						public void onError(String code, String error) {
							dialog.dismiss();
						}
					});
				}

				@Override
				public void onFailure(Call<LoginResult> call, Throwable thrown) {
					// The log call sits inside a try so that a failure while logging still lets
					// the toast and dismiss below run.
					try {
						Log.e("net", thrown.getMessage());
					} catch (Exception e) {
						e.printStackTrace();
					}
					MyToast.makeText(mBaseActivity, "  网络连接失败，请稍后再试  ", Toast.LENGTH_SHORT).show();
					dialog.dismiss();
				}
			});
		}
	}

	//验证码登录
	private void doVcodeLogin() {
		// Created here but shown only after every check passes, so the early returns below leave
		// no dialog on screen.
		final LoadingDialog dialog = new LoadingDialog(this);
		String baseUrl = "https://www.appservice.example/api/";
		Retrofit retrofit = CommonUtils.buildRetrofit(baseUrl, mBaseActivity);
		VcodeLogin mVcodeLogin = retrofit.create(VcodeLogin.class);

		VcodeLoginParams vcodeLoginParams = new VcodeLoginParams();
		// getDealPhoneStr is used both here and in doGetVcode, so the number used to log in is
		// built the same way as the number the code was sent to.
		String phone = CommonUtils.getDealPhoneStr(ed_phone);
		vcodeLoginParams.setPhone(phone);
		// Repeats the agreement check with a plain Toast; the login button has already checked it,
		// so this matters only if another caller reaches this method.
		if (!CommonUtils.getReadState(this, "PRIVITE_FILE", "READ_STATE")) {
			Toast.makeText(this, "阅读隐私政策", Toast.LENGTH_LONG).show();
			return;
		}
		if (TextUtils.isEmpty(phone)) {
			CommonUtils.showCustomToast(this,
					getResources().getString(R.string.please_input_phone),
					100);
			return;
		} else {
			// An empty number was handled above, so this only rejects a non-empty number whose
			// length is not 11; unlike the code button, no prefix pattern is applied.
			if (!TextUtils.isEmpty(phone) && phone.length() != 11) {
				CommonUtils.showCustomToast(this,
						getResources().getString(R.string.please_input_phone),
						100);
				return;
			}
		}
		// An empty code field skips the request and shows the "input code" toast.
		if (vcode_ed.getText().toString().length() > 0) {
			vcodeLoginParams.setVcode(vcode_ed.getText().toString().trim());
			vcodeLoginParams.setType("6");
			String pushName = SystemUtil.getSystemModel();
			if (!TextUtils.isEmpty(pushName)) {
				vcodeLoginParams.setPhone_type(pushName);
			}
			if (MyApplication.latitude != 0) {
				vcodeLoginParams.setLatitude(String.valueOf(MyApplication.latitude));
			}
			if (MyApplication.longitude != 0) {
				vcodeLoginParams.setLongitude(String.valueOf(MyApplication.longitude));
			}
			vcodeLoginParams.initAccesskey();
			// Shown only now, after validation, and made non-cancelable by an outside tap so the
			// request cannot be dismissed half way.
			dialog.show();
			dialog.setCanceledOnTouchOutside(false);
			Call<LoginResult> call = mVcodeLogin.vcodelogin(CommonUtils.getPostMap(vcodeLoginParams));
			call.enqueue(new Callback<LoginResult>() {
				@Override
				public void onResponse(Call<LoginResult> call, Response<LoginResult> response) {
					ResultHandler.Handle(getApplicationContext(), response.body(), new ResultHandler.OnHandleListener<LoginResult>() {
						@Override
						public void onSuccess(LoginResult userInfoBeanResult) {
							dialog.dismiss();
							myApplication.setAutoLoginTag();
							UserInfoBeanResult resultBean = new Gson().fromJson(userInfoBeanResult.getResult(), UserInfoBeanResult.class);
							myApplication.setAutoLoginTag();
							MyApplication.mUserInfo.saveUserInfo(resultBean.getUserinfo());
							MyToast.makeText(mBaseActivity, "  登录成功  ", Toast.LENGTH_SHORT).show();
							// Same routing as the password login: "hongbao" only finishes;
							// otherwise the event is posted, push is registered, and the next
							// screen comes from "whereToLogin".
							if (getIntent().getStringExtra("hongbao") != null) {
								finish();
							} else {
								EventBus.getDefault().post(new LoginMessage());
								registerPush(LoginActivity.this);
								String whereToLogin = getIntent().getStringExtra("whereToLogin");
								if (whereToLogin != null) {
									if (whereToLogin.equals("mine")) {
										MyApplication.isLoginToHomeShowActivity = true;
										startActivity(new Intent(getApplicationContext(), MainActivity.class).putExtra("toHome", "toHome"));
										finish();
									} else if (whereToLogin.equals("transit")) {
										setResult(RESULT_OK);
										finish();
									} else {
										startActivity(new Intent(getApplicationContext(), MainActivity.class));
										finish();
									}
								} else {
									startActivity(new Intent(getApplicationContext(), MainActivity.class));
									finish();
								}
							}
						}

						@Override
						public void onNetError() {
							dialog.dismiss();
						}

						@Override
						public void onError(String code, String error) {
							dialog.dismiss();
						}
					});
				}

				@Override
				public void onFailure(Call<LoginResult> call, Throwable thrown) {
					try {
						Log.e("net", thrown.getMessage());
					} catch (Exception e) {
						e.printStackTrace();
					}
					MyToast.makeText(mBaseActivity, "  网络连接失败，请稍后再试  ", Toast.LENGTH_SHORT).show();
					dialog.dismiss();
				}
			});
		} else {
			CommonUtils.showCustomToast(this,
					getResources().getString(R.string.please_input_vcode),
					100);
		}

	}

	//获取验证码
	private void doGetVcode() {
		// Requests an SMS code for the current phone number. On success the code button is
		// replaced by a 60-second countdown; on failure the button is enabled again.
		final LoadingDialog dialog = new LoadingDialog(this);
		dialog.show();
		String baseUrl = "https://www.appservice.example/api/";
		Retrofit retrofit = CommonUtils.buildRetrofit(baseUrl, mBaseActivity);
		GetVcode mChangeFind = retrofit.create(GetVcode.class);
		GetVcodeParam getVcodeParam = new GetVcodeParam();
		getVcodeParam.setPhone(CommonUtils.getDealPhoneStr(ed_phone));
		// Uses the type field, "6", for this login screen.
		getVcodeParam.setType(type);
		getVcodeParam.initAccesskey();
		Call<GetVcodeResult> call = mChangeFind.getVcodeResult(CommonUtils.getPostMap(getVcodeParam));
		call.enqueue(new Callback<GetVcodeResult>() {
			@Override
			public void onResponse(Call<GetVcodeResult> call, Response<GetVcodeResult> response) {

				ResultHandler.Handle(LoginActivity.this, response.body(), new ResultHandler.OnHandleListener<GetVcodeResult>() {
					@Override
					public void onSuccess(GetVcodeResult resultBean) {
						dialog.dismiss();
						if (resultBean != null) {
							if (resultBean.getResult() != null) {
								VcodeResultBean vcodeResultBean = new Gson().fromJson(resultBean.getResult(), VcodeResultBean.class);

							}
							// The countdown starts only after a successful response that has a
							// body; the button stays hidden until onFinish shows it again.
							mCount_down.setVisibility(View.VISIBLE);
							mVcode_btn.setVisibility(View.GONE);
							myCountDownTimer = new MyCountDownTimer(60 * 1000, 1 * 1000);
							myCountDownTimer.start();
						}
					}

					@Override
					public void onNetError() {
						dialog.dismiss();
						mVcode_btn.setEnabled(true);

					}

					@Override
					public void onError(String code, String error) {
						dialog.dismiss();
						// Server code "4" gets its own toast saying the number is already
						// registered; other error codes show nothing here, and in every case the
						// button becomes usable again.
						if ("4".equals(code)) {//错误码4表示该手机号已注册
							MyToast.makeText(LoginActivity.this, "  发送失败,该手机号码已经注册 ", Toast.LENGTH_SHORT).show();
						}
						mVcode_btn.setEnabled(true);

					}
				});
			}

			@Override
			public void onFailure(Call<GetVcodeResult> call, Throwable thrown) {
				dialog.dismiss();
				try {
					Log.e("net", thrown.getMessage());
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Network failure enables the button again and shows an unstable-network toast so
				// the user can retry.
				mVcode_btn.setEnabled(true);
				MyToast.makeText(LoginActivity.this, "  当前网络不稳定，请稍后再试  ", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Form-encoded POST to user/login; each entry of the map becomes one form field.
	 */
	private interface Login {
		@FormUrlEncoded
		@POST("user/login")
		Call<LoginResult> getlogin(@FieldMap Map<String, Object> params);
	}

	/**
	 * Form-encoded POST to user/thirdLogin; unlike the phone logins, it returns the plain
	 * BaseResult.
	 */
	private interface LoginOther {
		@FormUrlEncoded
		@POST("user/thirdLogin")
		Call<BaseResult> getlogin(@FieldMap Map<String, Object> params);
	}

	/**
	 * Form-encoded POST to user/getVCode, returning a GetVcodeResult.
	 */
	private interface GetVcode {
		@FormUrlEncoded
		@POST("user/getVCode")
		Call<GetVcodeResult> getVcodeResult(@FieldMap Map<String, Object> params);
	}

	/**
	 * Gson fills vcode from the parsed result string; there is no setter, so the value comes only
	 * from parsing.
	 */
	private class VcodeResultBean {
		private String vcode;

		public String getVcode() {
			return vcode;
		}
	}

	/**
	 * Runs once per successful code request and drives both the button text and the countdown
	 * label while it counts down.
	 */
	private class MyCountDownTimer extends CountDownTimer {
		public MyCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates, so the first tick, at about 59999 ms left, shows 59 and
			// not 60.
			long theTime = millisUntilFinished / 1000;
			mVcode_btn.setText(theTime + "秒");
			mCount_down.setText(theTime + "s");
			mVcode_btn.setSelected(true);

		}

		@Override
		public void onFinish() {
			// Undoes what the success path did: shows the button with its default text, hides the
			// label, and enables the button again.
			mVcode_btn.setVisibility(View.VISIBLE);
			mVcode_btn.setText("获取验证码");
			mCount_down.setVisibility(View.GONE);
			mVcode_btn.setEnabled(true);
		}
	}

	/**
	 * Form-encoded POST to user/checkVCodeLogin, returning a LoginResult like the password login.
	 */
	private interface VcodeLogin {
		@FormUrlEncoded
		@POST("user/checkVCodeLogin")
		Call<LoginResult> vcodelogin(@FieldMap Map<String, Object> params);
	}

	/**
	 * 注册推送
	 */
	public void registerPush(final Context context) {
		String baseUrl = "https://www.appservice.example/api/";
		Retrofit retrofit = CommonUtils.buildRetrofit(baseUrl, context);
		PushAuntServices pushAuntServices = retrofit.create(PushAuntServices.class);
		final PushParams params = new PushParams();
		// A user id of 0 leaves out the user id and access token, so the device is registered
		// without a user.
		if (MyApplication.mUserInfo.getUserid() != 0) {
			params.setUserid("" + MyApplication.mUserInfo.getUserid());
			params.setAccesstoken("" + MyApplication.mUserInfo.getAccesstoken());
		}
		params.setDevicetype("1");
		// The push key is the JPush registration ID for this app instance; devicetype is fixed at
		// "1".
		params.setPushkey(JPushInterface.getRegistrationID(MyApplication.getInstance()));
		params.initAccesskey();
		Call<BaseResult> call = pushAuntServices.pushAunt(CommonUtils.getPostMap(params));
		call.enqueue(new Callback<BaseResult>() {
			@Override
			public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
				ResultHandler.Handle(context, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {

					@Override
					public void onSuccess(BaseResult resultBean) {
						resultBean.getCode().equals("1");
					}

					@Override
					public void onNetError() {

					}

					@Override
					public void onError(String code, String error) {

					}
				});
			}

			@Override
			public void onFailure(Call<BaseResult> call, Throwable thrown) {

			}
		});

	}

	/**
	 * Form-encoded POST to system/registerPush, returning a BaseResult.
	 */
	private interface PushAuntServices {
		@FormUrlEncoded
		@POST("system/registerPush")
		Call<BaseResult> pushAunt(@FieldMap Map<String, Object> params);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the QQ login request code is handled, and only RESULT_OK reaches the SDK.
		// super.onActivityResult is also called only inside this branch, so other request codes do
		// not reach it.
		if(requestCode == Constants.REQUEST_LOGIN){
			if(resultCode == RESULT_OK){
				Tencent.handleResultData(data, loginListener);
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling the timer stops later ticks from updating views of a destroyed screen; the
		// timer is null if no code was ever requested.
		if (myCountDownTimer != null) {
			myCountDownTimer.cancel();
		}
		super.onDestroy();
	}
}
