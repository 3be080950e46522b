/*
 * Bottom action sheet with camera, gallery and cancel buttons; the first two call the matching
 * method of the IPhotoPicker given to the constructor, and every button then closes the dialog.
 * The picker may be null, in which case camera and gallery only close it.
 */
package com.fenrotix.uncleserver.view.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.IPhotoPicker;

/**
 * 底部弹出的拍照/相册选择对话框
 *
 */
public class PhotoPickerDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private TextView mCamera = null;
    private TextView mGallery = null;
    private Button mCancel = null;
    private IPhotoPicker mPhotoPicker = null;

    /**
     * Leaves both mPhotoPicker and context null, so camera and gallery taps only dismiss.
     */
    public PhotoPickerDialog(Context context) {
        super(context, R.style.ActionSheetDialogStyle);
    }

    public PhotoPickerDialog(Context context, IPhotoPicker mPhotoPicker) {
        super(context, R.style.ActionSheetDialogStyle);
        this.mPhotoPicker = mPhotoPicker;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photopicker_layout);

        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // onWindowAttributesChanged applies the edited attributes, placing the sheet full-width at
        // the bottom with its height fitted to the content.
        onWindowAttributesChanged(attributes);
        getWindow().setWindowAnimations(R.style.dialog_anim);

        mCamera = (TextView) findViewById(R.id.camera);
        mGallery = (TextView) findViewById(R.id.gallery);
        mCancel = (Button) findViewById(R.id.cancel);

        mCamera.setOnClickListener(this);
        mGallery.setOnClickListener(this);
        mCancel.setOnClickListener(this);
    }

    /**
     * Both getters return null until onCreate has bound the views.
     */
    public TextView getmCamera() {
        return mCamera;
    }

    public TextView getmGallery() {
        return mGallery;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.camera:
                //调用相机拍照
                if (mPhotoPicker != null) {
                    mPhotoPicker.cameraPicker();
                }
                dismiss();
                break;
            case R.id.gallery:
                //从相册中选择图片
                if (mPhotoPicker != null) {
                    mPhotoPicker.imagePicker();
                }
                dismiss();
                break;
            case R.id.cancel:
                dismiss();
                break;
        }
    }
}
