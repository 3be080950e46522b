/*
 * Bottom-anchored dialog offering camera, gallery and cancel choices. A click forwards to the
 * FashionPhotoPicker given at construction, if there is one, and then dismisses the dialog.
 */
package com.fenrotix.uncleserver.Utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.fenrotix.uncleserver.Common.Settings;
import com.fenrotix.uncleserver.R;

public class FashionPickerDialog extends Dialog implements  View.OnClickListener{

	private TextView mCamera = null;
	private TextView mGallery = null;
	private TextView mCancel = null;
	
	private FashionPhotoPicker mPhotoPicker = null;
	private Context context;
	
	/**
	 * Uses the photodialog style. This is the only constructor that supplies a picker.
	 */
	public FashionPickerDialog(Context context, FashionPhotoPicker photoPick) {
		super(context, R.style.photodialog);
		mPhotoPicker = photoPick;
		this.context = context;
		
	}
	
	/**
	 * With this constructor mPhotoPicker stays null, so camera and gallery clicks only dismiss the
	 * dialog.
	 */
	public FashionPickerDialog(Context context) {
		super(context, R.style.dim_dialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photopicker_layout);

		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.gravity = Gravity.BOTTOM;
		// The width is Settings.DISPLAY_WIDTH less dp2px of 20. With gravity BOTTOM, y lifts the
		// window by dp2px of 10 from the bottom edge.
		params.width = Settings.DISPLAY_WIDTH - DensityUtils.dp2px(getContext(),20);
		int marginBottom = DensityUtils.dp2px(getContext(),10);
		params.y = marginBottom;
		// Applies the edited params to the dialog's window.
		onWindowAttributesChanged(params);
		getWindow().setWindowAnimations(R.style.dialog_anim);

		// These views exist only after setContentView, so getmCamera and getmGallery return null
		// until the dialog has been created.
		mCamera = (TextView) findViewById(R.id.camera);
		mGallery = (TextView) findViewById(R.id.gallery);
		mCancel = (TextView) findViewById(R.id.cancel);
		
		mCamera.setOnClickListener(this);
		mGallery.setOnClickListener(this);
		mCancel.setOnClickListener(this);
	}
	
	public TextView getmCamera() {
		return mCamera;
	}

	public TextView getmGallery() {
		return mGallery;
	}

	@Override
	public void onClick(View v) {
		// camera calls takePhoto and gallery calls pickCamers. All three ids close the dialog, and
		// clicks from any other id are ignored.
		switch (v.getId()) {
		case R.id.camera:
			if (mPhotoPicker != null) {
				mPhotoPicker.takePhoto();
			}
			FashionPickerDialog.this.dismiss();
			break;
		case R.id.gallery:
			if (mPhotoPicker != null) {
				mPhotoPicker.pickCamers();
			}
			FashionPickerDialog.this.dismiss();
			break;
		case R.id.cancel:
			FashionPickerDialog.this.dismiss();
			break;
		default:
			break;
		}
	}
	
}
