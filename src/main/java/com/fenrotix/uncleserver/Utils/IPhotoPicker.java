package com.fenrotix.uncleserver.Utils;

import android.content.Intent;
import android.graphics.Bitmap;

import java.io.File;

/**
 * Gets an image from the gallery or camera with optional cropping, and returns it through
 * BitmapListener.
 */
public interface IPhotoPicker {

    void setReturnType(ReturnType returnType);

    void imagePicker();

    void cameraPicker();

    /**
     * 调用系统的裁剪图片
     * @param fileName 裁剪完成后生成的图片名字
     * @param outputX 裁剪完成后的x长度
     * @param outputY 裁剪完成后的y长度
     */
    void cropPhoto(File fileName, int outputX, int outputY);


    /**
     * onActivityResult调用
     * @param requestCode  requestCode
     * @param resultCode resultCode
     * @param data  data
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void setOnBitmapListener(BitmapListener bitmapListener);

    /**
     * Chooses whether the result comes back as a Bitmap through getBitmap or as a File through
     * getFile.
     */
    enum ReturnType {
        Bitmap, File;
    }

    /**
     * Only the callback matching the chosen ReturnType is expected to fire.
     */
    interface BitmapListener {
        void getBitmap(Bitmap image);

        void getFile(File file);
    }
}
