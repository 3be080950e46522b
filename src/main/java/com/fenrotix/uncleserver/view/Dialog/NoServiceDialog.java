/*
 * Presents a short message dialog with an OK button and a cancel button that type 1 hides.
 * Constructors store the message and, depending on the overload, a phone number, a layout type,
 * and an order and category id; onCreate applies them when the dialog is first shown. OK dismisses
 * and reports the ids to the OK and recharge listeners; cancel reports the phone to the call
 * listener and then dismisses. The setters for content and button text act on views found in
 * onCreate.
 */
package com.fenrotix.uncleserver.view.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrotix.uncleserver.R;

public class NoServiceDialog extends Dialog {
	private final Context context;
	/**
	 * The three listeners are public fields and also have setters; each is optional and is checked
	 * for null before use.
	 */
	public CallPhoneListener callPhoneListener;
	public RechargeListener rechargeListener;
	public OkTapListener okTapListener;
	private TextView ok;
	private TextView cancel;
	private TextView detail_tv;
	private String title;
	private String phone;
	private String orderid;
	private String categoryid;
	private TextView title_tv;
	private int type;
	private LinearLayout ll_line;

	public interface CallPhoneListener {
		void callPhone(String phone);
	}

	public interface RechargeListener {
		void rechargeLongService(String orderid, String categoryid);
	}

	public void setCallPhoneListener(CallPhoneListener callPhoneListener) {
		this.callPhoneListener = callPhoneListener;
	}

	public void setRechargeListener(RechargeListener rechargeListener) {
		this.rechargeListener = rechargeListener;
	}

	/**
	 * 隐藏标题
	 */
	public void setTitleGone() {
		// title_tv is assigned in onCreate, so call this only after the dialog has been created,
		// for example after show(). Unlike setTitle, it does not check for null.
		title_tv.setVisibility(View.GONE);
	}

	public interface OkTapListener {
		void tabOk(String orderid, String categoryid);
	}

	public void setOkTapListener(OkTapListener okTapListener) {
		this.okTapListener = okTapListener;
	}

	public NoServiceDialog(Context context, String textContent) {
		super(context, R.style.dim_dialog);
		this.context = context;
		this.title = textContent;
	}

	public NoServiceDialog(Context context, String textContent, String phone) {
		super(context, R.style.dim_dialog);
		this.context = context;
		this.title = textContent;
		this.phone = phone;
	}

	/**
	 * Only this constructor sets orderid and categoryid; with the other constructors, the OK
	 * listeners receive nulls.
	 */
	public NoServiceDialog(Context context, String textContent, int type, String orderid, String categoryid) {
		super(context, R.style.dim_dialog);
		this.context = context;
		this.title = textContent;
		this.type = type;
		this.orderid = orderid;
		this.categoryid = categoryid;
	}

	public NoServiceDialog(Context context, String textContent, int type) {
		super(context, R.style.dim_dialog);
		this.context = context;
		this.title = textContent;
		this.type = type;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_no_service);
		ll_line = (LinearLayout) findViewById(R.id.ll_line);
		ok = (TextView) findViewById(R.id.ok_tv);
		cancel = (TextView) findViewById(R.id.cancel_tv);
		title_tv = (TextView) findViewById(R.id.title_tv);
		detail_tv = findViewById(R.id.detail_tv);
		WindowManager.LayoutParams wl = getWindow().getAttributes();
		Window window = getWindow();
		window.getDecorView().setPadding(0, 0, 0, 0);
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(wl);
		title_tv.setText(title);
		//设置为只有一个按钮的时候隐藏按钮
		if (type == 1) {
			// Type 1 leaves only the OK button by hiding cancel and the divider, and type 2 shows
			// both buttons. Any other type, including the default 0, keeps the visibility set in
			// the layout.
			cancel.setVisibility(View.GONE);
			ll_line.setVisibility(View.GONE);
		} else if (type == 2) {
			cancel.setVisibility(View.VISIBLE);
			ok.setVisibility(View.VISIBLE);
		}
		//点击确定按钮
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Dismisses first, then calls the OK listener and then the recharge listener, each
				// only if set, both with the stored orderid and categoryid.
				dismiss();
				if (okTapListener != null) {
					okTapListener.tabOk(orderid, categoryid);
				}
				if (rechargeListener != null) {
					rechargeListener.rechargeLongService(orderid, categoryid);
				}
			}
		});
		//点击取消按钮
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Passes phone, which stays null unless the three-argument constructor set it, to
				// the call listener before dismissing.
				if (callPhoneListener != null) {
					callPhoneListener.callPhone(phone);
				}
				dismiss();
			}
		});
	}

	/**
	 * Overload taking a String that updates the title view only once onCreate has found it. Before
	 * that it does nothing, and the constructor text is what gets shown.
	 */
	public void setTitle(String title) {
		if (title_tv != null) {
			title_tv.setText(title);
		}
	}

	/**
	 * Null content is ignored. detail_tv is assigned in onCreate, so call this after the dialog
	 * has been created.
	 */
	public void setContent(String content) {
		if (content != null) {
			detail_tv.setText(content);
		}
	}

	/**
	 * Empty or null text is ignored, so the layout's default label stays; setCancleText follows
	 * the same rule for the cancel button.
	 */
	public void setOkText(String text) {
		if (!TextUtils.isEmpty(text)) {
			ok.setText(text);
		}
	}

	public void setCancleText(String text) {
		if (!TextUtils.isEmpty(text)) {
			cancel.setText(text);
		}
	}
}
