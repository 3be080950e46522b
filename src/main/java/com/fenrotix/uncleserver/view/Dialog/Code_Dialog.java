/*
 * Collects an invite code and posts it with the current user's id to the user/invite endpoint. The
 * constructor inflates the layout and wires the OK button, so the views exist before show(). An
 * empty field only shows a toast. Otherwise an asynchronous Retrofit call runs, and on success it
 * notifies the PriorityListener with true and dismisses the dialog. Register the listener through
 * isCancle before the response arrives, because the success handler reads the field at that
 * moment.
 */
package com.fenrotix.uncleserver.view.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.params.InviteParams;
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

public class Code_Dialog extends Dialog {

	private boolean mCancelable;
	TextView ok;
	EditText ed;
	private Context mContext;
	RelativeLayout dia_box;
	/**
	 * Optional callback; a null value just skips the notification on success.
	 */
	private PriorityListener listener;

	/**
	 * Views are looked up here rather than in onCreate, so the fields are usable straight after
	 * construction; the layout must hold the editText, ok and box_codeDialog ids, or findViewById
	 * returns null and addListeners throws on ok.
	 */
	public Code_Dialog(Context context, int themeResId) {
		super(context, themeResId);
		mContext = context;
		setContentView(R.layout.code_dialog);
		ed = (EditText) findViewById(R.id.editText);
		ok = (TextView) findViewById(R.id.ok);
		dia_box = (RelativeLayout) findViewById(R.id.box_codeDialog);

		addListeners();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	protected void addListeners() {
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Only the length is checked, so input made of spaces is still sent to the server.
				if (ed.getText().length() != 0) {

					bindAccount();

				} else {

					Toast.makeText(mContext, "请输入您的邀请码",
							Toast.LENGTH_SHORT).show();
				}

			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {

			if (event.getX() >= -10 && event.getY() >= -10
					&& !(event.getX() >= dia_box.getWidth() + 10)) {
				event.getY();
				dia_box.getHeight();
			}
		}
		// Whatever the action or position, the method returns true, reporting every touch it
		// receives as handled.
		return true;

	}

	/**
	 * Within this class it is only ever called with true, after a successful invite.
	 */
	public interface PriorityListener {
		public void cancle_or_ok(boolean number);
	}

	public void isCancle(PriorityListener listener) {
		this.listener = listener;
	}

	/**
	 * Retrofit service: a form-encoded POST to user/invite in which each map entry becomes a form
	 * field.
	 */
	private interface BindAccountInfo {

		@FormUrlEncoded
		@POST("user/invite")
		Call<BaseResult> bindAccountInfo(@FieldMap Map<String, Object> map);

	}

	private void bindAccount() {

		// A fresh Retrofit instance and service proxy are built on every tap rather than kept.
		Retrofit retrofit = CommonUtils.buildRetrofit("https://www.service-api.example/api/", mContext);
		BindAccountInfo bindAccountInfo = retrofit.create(BindAccountInfo.class);

		InviteParams inviteParams = new InviteParams();
		// Concatenating "" turns the Editable and the numeric user id into Strings.
		inviteParams.setIntive_code(ed.getText() + "");
		inviteParams.setUserid(MyApplication.mUserInfo.getUserid() + "");
		// Runs after both fields are filled and before getPostMap builds the form map from the
		// params object.
		inviteParams.initAccesskey();

		Call<BaseResult> call = bindAccountInfo.bindAccountInfo(CommonUtils.getPostMap(inviteParams));
		call.enqueue(new Callback<BaseResult>() {
			@Override
			public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
				// The body is handed over as is; ResultHandler decides which of the three listener
				// methods runs.
				ResultHandler.Handle(mContext, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
					@Override
					public void onSuccess(BaseResult result) {
						Toast.makeText(mContext, "邀请成功", Toast.LENGTH_SHORT).show();
						if (listener != null) {
							listener.cancle_or_ok(true);
						}
						// Dismissed only on success; on error or network error the dialog stays
						// open so the user can try again.
						dismiss();
					}

					@Override
					public void onError(String errorcode, String errormsg) {

					}

					@Override
					public void onNetError() {

					}
				});
			}

			@Override
			public void onFailure(Call<BaseResult> call, Throwable t) {
				// Transport failure: a toast is shown and the dialog stays open.
				Toast.makeText(mContext, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
