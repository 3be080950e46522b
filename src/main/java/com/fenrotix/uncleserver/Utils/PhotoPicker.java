/*
 * Starts the camera, the gallery picker or the system cropper with startActivityForResult under
 * request codes 1005, 1006 and 1007, then turns what the host passes to onActivityResult into a
 * Bitmap or File for the listener. The host must forward its own onActivityResult calls here.
 * imageFile is shared state: each camera or gallery launch gives it a new random name under
 * Settings.TEMP_PATH, and it is also where Bitmap results are saved in File mode. cropPhoto stores
 * the cropped file's name, and the 1007 handler reads it back, so one crop runs at a time per
 * instance. Results are handled on background threads and delivered on the UI thread, in the form
 * that mReturnType selects.
 */
package com.fenrotix.uncleserver.Utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.fenrotix.uncleserver.Common.Settings;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.UUID;

/**
 * Picker 图片处理类
 */
public class PhotoPicker implements IPhotoPicker {

    /**
     * The value matches any image type, not only JPEG, and is used both for the gallery filter and
     * as the cropper's data type.
     */
    public static final String MIME_TYPE_IMAGE_JPEG = "image/*";

    /**
     * Set by each cropPhoto(Uri, ...) call and read when the 1007 result arrives to rebuild the
     * output path, so a second crop started before the first returns replaces it.
     */
    private String cropFileName;
    /**
     * Target of the camera's full-size photo, and the file a thumbnail or Bitmap result is written
     * to before cropping or in File mode.
     */
    protected
    File imageFile = null;

    /**
     * Every use goes through get(); only returnBitmap and returnFile check it for null before use.
     */
    private SoftReference<Activity> activity = null;

    private boolean isCrop = false;

    /**
     * With no listener set, performReturn drops every result.
     */
    private IPhotoPicker.BitmapListener mListener = null;

    /**
     * Set only when a crop result arrives and exposed through getmAfterCropPicFile.
     */
    private File mAfterCropPicFile = null;

    /**
     * Both constructors default this to Bitmap, so File results are decoded unless setReturnType
     * changes it.
     */
    private IPhotoPicker.ReturnType mReturnType;

    /**
     * Instantiates a new photo picker.
     *
     * @param activity the activity
     */
    public PhotoPicker(Activity activity) {
        this.activity = new SoftReference<Activity>(activity);

        // A random name such as "<uuid>.jpg" avoids clashing with earlier temp files, though every
        // camera or gallery launch replaces it again.
        imageFile = new File(Settings.TEMP_PATH, UUID.randomUUID() + ".jpg");
        mReturnType = IPhotoPicker.ReturnType.Bitmap;
    }

    /**
     * 支持自己指定图片路径
     *
     * @param activity
     * @param filePath
     */
    public PhotoPicker(Activity activity, File filePath) {

        this.activity = new SoftReference<Activity>(activity);
        // The given file is kept only until a camera or gallery launch assigns a new one.
        imageFile = filePath;
        mReturnType = IPhotoPicker.ReturnType.Bitmap;
    }

    /**
     * 调用相机拍照
     */
    public
    void cameraPickerLow() {
        // A fresh name per shot keeps the previous photo from being overwritten.
        imageFile = new File(Settings.TEMP_PATH, UUID.randomUUID() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (imageFile != null) {
            // A raw file URI is handed to the camera app, which cameraPicker does only below
            // Android 7.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
        }

        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        // 1005 is the code onActivityResult matches as a finished camera capture.
        activity.get().startActivityForResult(intent, 1005);
    }

    public
    void cameraPicker() {
        // From Android 7 on, a file URI given to another app throws, so the FileProvider path is
        // chosen there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cameraPickerHigh();
        }
        else {
            cameraPickerLow();
        }
    }

    //android7.0的一种实现
    public
    void cameraPickerHigh() {
        imageFile = new File(Settings.TEMP_PATH, UUID.randomUUID() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The authority is the package name plus ".fileprovider", so a provider with that
        // authority must be declared and its paths must cover TEMP_PATH, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(activity.get().getApplicationContext(),
                activity.get().getApplicationContext().getPackageName() + ".fileprovider", imageFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        activity.get().startActivityForResult(intent, 1005);
    }

    /**
     * 打开相册
     */
    @Override
    public
    void imagePicker() {
        // The gallery result never writes to this file; the picked image's own path is returned
        // instead.
        imageFile = new File(Settings.TEMP_PATH, UUID.randomUUID() + ".jpg");

        Intent intent = new Intent();
        /* 开启Pictures画面Type设定为image */
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.setType(MIME_TYPE_IMAGE_JPEG);
        /* 取得相片后返回本画面 */
        activity.get().startActivityForResult(intent, 1006);

    }

    /**
     * 裁剪图片方法实现
     *
     * @param imagePath
     * @param outputX
     * @param outputY
     */
    public
    void cropPhoto(String imagePath, int outputX, int outputY) {

        // The path string becomes a File, then a file or content URI chosen by API level in
        // uriForCrop.
        cropPhoto(uriForCrop(new File(imagePath)), outputX, outputY);
    }

    @Override
    public
    void cropPhoto(File imageFileUri, int outputX, int outputY) {

        cropPhoto(uriForCrop(imageFileUri), outputX, outputY);
    }

    // A file URI before Android 7, as cameraPickerLow. From 7 on a file URI handed to another app
    // throws, so the FileProvider's content URI is used, as in cameraPickerHigh.
    private
    Uri uriForCrop(File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(activity.get().getApplicationContext(),
                    activity.get().getApplicationContext().getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }

    /**
     * 启动系统裁剪,结果保存到临时目录
     *
     * @param imageFileUri
     * @param outputX
     * @param outputY
     */
    public
    void cropPhoto(Uri imageFileUri, int outputX, int outputY) {

        // A new name per crop keeps earlier crop outputs intact and lets the 1007 handler find
        // this one.
        cropFileName = UUID.randomUUID() + ".jpg";

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(imageFileUri, MIME_TYPE_IMAGE_JPEG);
        intent.putExtra("crop", "true");

        // aspectX , aspectY :宽高的比例
        intent.putExtra("aspectX", outputX);
        // Passing the output size as the aspect ratio keeps them consistent: 300 by 300 gives a
        // 1:1 crop.
        intent.putExtra("aspectY", outputY);

        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);

        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        // With return-data false the cropper writes its result to the output URI instead of
        // putting a bitmap in the result intent.
        intent.putExtra("return-data", false);
        Uri output = uriForCrop(new File(Settings.TEMP_PATH, cropFileName));
        intent.putExtra("output", output);
        // The grants cover the data URI and the ClipData URIs, so the output is put in the ClipData
        // for the cropper to be allowed to write it.
        intent.setClipData(ClipData.newRawUri("", output));
        // Read and write grants let the cropper open the source image and write the output file.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // 1007 is matched in onActivityResult as a finished crop.
        activity.get().startActivityForResult(intent, 1007);
    }

    public
    void enableCrop(boolean isCrop) {

        // When true, camera and gallery results go to the cropper first, and the listener gets
        // only the cropped result after 1007.
        this.isCrop = isCrop;
    }

    /**
     * onActivityResult方法必须手动调用
     *
     * @see {@link IPhotoPicker}
     */
    @Override
    public
    void onActivityResult(final int requestCode, final int resultCode, final Intent resultData) {

        // 拍照完成
        if (requestCode == 1005 && resultCode == Activity.RESULT_OK) {
            // Crop launch, decoding and file writing run off the UI thread; results return to it
            // through runOnUiThread.
            new Thread() {
                public
                void run() {

                    super.run();
                    // The file exists only if the camera honoured EXTRA_OUTPUT; otherwise the
                    // thumbnail in the "data" extra is used.
                    if (imageFile.exists()) { // 拍照生成图片

                        if (isCrop) {
                            // Width and height get the same value, so the cropper makes a square
                            // selection and output.
                            cropPhoto(imageFile, DensityUtils.dp2px(activity.get(), 300), DensityUtils.dp2px(activity.get(), 300));
                        }
                        else {
                            performReturn(imageFile);
                        }
                    }
                    else { // 缩略图
                        if (resultData != null && resultData.hasExtra("data")) {
                            Bitmap returnBitmap = (Bitmap) resultData.getParcelableExtra("data");

                            if (isCrop) {
                                // The cropper takes the URI of a file, so the thumbnail is written
                                // to imageFile before cropping.
                                saveBitmapToFile(returnBitmap, imageFile);
                                cropPhoto(imageFile, DensityUtils.dp2px(activity.get(), 300), DensityUtils.dp2px(activity.get(),300));
                            }
                            else {
                                // In File mode performReturn saves this thumbnail into imageFile
                                // before delivering it.
                                performReturn(returnBitmap);
                            }
                        }
                    }
                }
            }.start();

        }
        // 相册选取完成
        else if (requestCode == 1006 && resultCode == Activity.RESULT_OK) {

            new Thread() {
                public
                void run() {
                    super.run();
                    Uri selectedImage = resultData.getData();
                    if (isCrop) {
                        // GetPathFromUri turns the content URI into a path, which
                        // cropPhoto(String, ...) turns back into a URI suited to the API level.
                        cropPhoto(GetPathFromUri.getPath(activity.get(), selectedImage),  DensityUtils.dp2px(activity.get(), 300), DensityUtils.dp2px(activity.get(), 300));
                    } else {
                        File file = new File(GetPhotoFromPhotoAlbum.getRealPathFromURI(activity.get(),selectedImage));
                        performReturn(file);
                    }
                }
            }.start();

        }

        else if (requestCode == 1007 && resultCode == Activity.RESULT_OK) { // 裁剪完成,返回结果

            new Thread() {
                public
                void run() {
                    super.run();
                    // The name comes from the cropPhoto call on this same instance, so the result
                    // must reach the picker that launched the crop.
                    mAfterCropPicFile = new File(Settings.TEMP_PATH, cropFileName);
                    performReturn(mAfterCropPicFile);
                }
            }.start();
        }
    }

    /**
     * 获取图片处理的图片
     */
    private
    void returnBitmap(final Bitmap bitmap) {

        if (mListener != null && activity.get() != null) {
            activity.get().runOnUiThread(new Runnable() {
                @Override
                public
                void run() {
                    if (activity.get() != null) {
                        mListener.getBitmap(bitmap);
                    }
                }
            });

        }
    }

    /**
     * 获取图片处理后的文件
     */
    private
    void returnFile(final File imageFile) {

        if (mListener != null && activity.get() != null) {

            activity.get().runOnUiThread(new Runnable() {
                @Override
                public
                void run() {
                    if (activity.get() != null) {
                        mListener.getFile(imageFile);
                    }
                }
            });

        }
    }

    /**
     * 处理返回值
     */
    private
    void performReturn(Object result) {

        // A File in Bitmap mode is decoded, a File in File mode is passed on, a Bitmap in Bitmap
        // mode is passed on, and a Bitmap in File mode is saved to imageFile; any other type is
        // ignored.
        if (activity != null && mListener != null) {

            if (result instanceof File) {

                if (mReturnType == IPhotoPicker.ReturnType.Bitmap) {

                    Bitmap bitmap = BitmapUtil.getBitmapFromFile((File) result, 0, 0);
                    returnBitmap(bitmap);
                }
                else if (mReturnType == IPhotoPicker.ReturnType.File) {

                    returnFile((File) result);
                }

            }
            else if (result instanceof Bitmap) {

                if (mReturnType == IPhotoPicker.ReturnType.Bitmap) {
                    returnBitmap((Bitmap) result);
                }
                else if (mReturnType == IPhotoPicker.ReturnType.File) {

                    // The bitmap overwrites imageFile, so the listener receives that same path.
                    BitmapUtil.saveBitmapToFile((Bitmap) result, imageFile);
                    returnFile(imageFile);
                }
            }
        }
    }

    /**
     * 设置返回监听
     *
     * @param listener
     */
    public
    void setOnBitmapListener(BitmapListener listener) {

        this.mListener = listener;
    }

    /**
     * 获取图片裁剪返回的图片
     */
    public
    File getmAfterCropPicFile() {

        // Stays null until a crop result has arrived.
        return mAfterCropPicFile;
    }

    /**
     * 保存bitmap为File文件
     *
     * @return 保存是否成功
     */
    public
    boolean saveBitmapToFile(Bitmap bitmap, File filePath) {

        boolean saveOK = false;
        BufferedOutputStream bos = null;
        try {
            // The JPEG goes to a temp file first and is renamed onto filePath only once fully
            // written; filePath is deleted beforehand so the rename has no existing target.
            File tmpFile = new File(Settings.TEMP_PATH, UUID.randomUUID() + ".jpg");
            tmpFile.delete();
            filePath.delete();
            tmpFile.getParentFile().mkdirs();
            tmpFile.createNewFile();
            bos = new BufferedOutputStream(new FileOutputStream(tmpFile));
            // Quality 100 is the highest JPEG setting, so the saved file keeps as much detail as
            // the format allows.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
            // The result is that of the rename, so false means the file was not moved into place;
            // an IOException also ends with false.
            return tmpFile.renameTo(filePath);
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
        finally {
            // Closing here covers the exception path; on success the stream was already closed
            // above.
            if (bos != null) {
                try {
                    bos.close();
                }
                catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }

        return saveOK;
    }

    /**
     * 设置返回类型
     *
     * @param type 返回文件或者返回bitmap
     */
    @Override
    public
    void setReturnType(ReturnType type) {
        mReturnType = type;
    }

    //根据Uri获取图片的真实路径
    public static
    String getRealPathFromURI(Context context, Uri contentUri) {
        String result = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // A document ID such as "image:42" splits on ":" into "image" and "42", and "42" is
            // then looked up as the media _ID.
            String docId = DocumentsContract.getDocumentId(contentUri);
            String[] split = docId.split(":");
            String imageId = split[1];

            String[] column = {MediaStore.Images.Media.DATA};
            String sel = MediaStore.Images.Media._ID + "=?";
            Cursor cursor = context.getContentResolver().
                query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        column, sel, new String[]{imageId}, null);
            int columnIndex = cursor.getColumnIndex(column[0]);
            // With no matching row the method returns null.
            if (cursor.moveToFirst()) {
                result = cursor.getString(columnIndex);
            }

            cursor.close();
        }
        else {
            String[] projectionImage = {MediaStore.Images.Media.DATA};
            // Below KitKat the URI is queried directly for its DATA column.
            Cursor cursor = context.getContentResolver().query(contentUri, projectionImage, null, null, null);
            int columnIndexImage = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            result = cursor.getString(columnIndexImage);
            cursor.close();
        }
        return result;
    }
}
