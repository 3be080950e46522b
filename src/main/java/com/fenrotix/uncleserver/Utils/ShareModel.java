/*
 * Shares a ShareContent to WeChat and to QQ or Qzone, and can also send a local image file to
 * WeChat. For WeChat, the code first fills empty fields and checks that the client is installed
 * and a link exists. It then either shares at once, if a picture is already saved, or has Glide
 * download the image into shareImgPath and share from the load callback. For QQ, a parameter
 * Bundle is built and handed to a background thread that calls the Tencent SDK. The fields
 * sharecontent, mIsSavePic, shareImgPath, mQQShare and tencent carry state between these steps, so
 * each builder must run before the method that reads its field.
 */
package com.fenrotix.uncleserver.Utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.fenrotix.uncleserver.Common.Settings;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.data.model.ShareContent;
import com.fenrotix.uncleserver.view.base.BaseActivity;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ShareModel {
    private BaseActivity mBaseActivity;
    /**
     * Stays null after the one-argument constructor until checkShareContent replaces it with an
     * object whose four fields are all empty strings.
     */
    public ShareContent sharecontent;
    /**
     * Pixel bound for thumbnails: the largest side allowed in shareWebToWeixin's sampling, and the
     * exact width and height in imageShare.
     */
    private static final int THUMB_SIZE = 150;
    // 判断图片是否保存到本地的标识
    public boolean mIsSavePic;
    /**
     * Created and registered again on every WeChat share rather than once per instance.
     */
    public IWXAPI mWxApi;
    //分享内容类型
    public int shareType = QQShare.SHARE_TO_QQ_TYPE_DEFAULT;
    /**
     * Sent as SHARE_TO_QQ_EXT_INT in onQQShare.
     */
    public int mExtarFlag = 0;
    /**
     * Assigned in onQQShare and read by doShareToQQ, so onQQShare must run first.
     */
    public QQShare mQQShare;
    /**
     * Assigned in onQQZoneShare and read by doShareToQzone's thread.
     */
    public Tencent tencent;
    public int type;
    /**
     * One fixed file that getBitmapTask writes and shareWebToWeixin reads, so every share
     * overwrites the previous picture.
     */
    public String shareImgPath = Settings.TEMP_PATH + File.separator + "shareimg.jpg";

    /**
     * Leaves sharecontent null, which is safe for the share entry points because each one
     * normalizes it first.
     */
    public ShareModel(BaseActivity baseActivity) {
        this.mBaseActivity = baseActivity;
    }

    public ShareModel(BaseActivity baseActivity, ShareContent sharecontent) {
        this.mBaseActivity = baseActivity;
        this.sharecontent = sharecontent;
    }

    /**
     * 检查传入的分享内容是否为空，为空的字段设为空字符串
     *
     * @param sharecontent 分享内容
     */
    public void checkShareContent(ShareContent sharecontent) {
        // Callers pass the field itself, so the content is normalized in place.
        this.sharecontent = sharecontent;
        if (null != this.sharecontent) {
            // A non-empty field is written back unchanged; an empty or null one becomes "". Later
            // code can therefore read every field without null checks.
            if (!CommonUtils.isEmpty(this.sharecontent.getTitle())) {
                this.sharecontent.setTitle(sharecontent.getTitle());
            } else {
                this.sharecontent.setTitle("");
            }
            if (!CommonUtils.isEmpty(this.sharecontent.getDescription())) {
                this.sharecontent.setDescription(sharecontent.getDescription());
            } else {
                this.sharecontent.setDescription("");
            }
            if (!CommonUtils.isEmpty(this.sharecontent.getImg_url())) {
                this.sharecontent.setImg_url(this.sharecontent.getImg_url());
            } else {
                this.sharecontent.setImg_url("");
            }
            if (!CommonUtils.isEmpty(this.sharecontent.getLink())) {
                this.sharecontent.setLink(this.sharecontent.getLink());
            } else {
                this.sharecontent.setLink("");
            }
        } else {
            // A null content becomes an empty object, and the callers' link checks then reject the
            // share with a toast.
            this.sharecontent = new ShareContent();
            this.sharecontent.setTitle("");
            this.sharecontent.setDescription("");
            this.sharecontent.setLink("");
            this.sharecontent.setImg_url("");
        }

    }

    /**
     * 微信分享
     */
    public void shareWeiXin(int type) {
        // Runs first so sharecontent is non-null before getLink below.
        checkShareContent(sharecontent);
        if (!isWeixinAvilible(mBaseActivity)) {
            Toast.makeText(mBaseActivity, "请先安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(sharecontent.getLink())) {
            Toast.makeText(mBaseActivity, "分享链接不存在", Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        // If an earlier download already saved the picture, the file is reused. Otherwise
        // getBitmapTask downloads it and calls shareWebToWeixin itself from the callback.
        if (mIsSavePic) {
            shareWebToWeixin(type);
        } else {
            // 网络请求地址进行分享
            getBitmapTask(type);
        }
    }

    /**
     * 通过微信SDK分享网页
     */
    public void shareWebToWeixin(int type) {
        mWxApi = WXAPIFactory.createWXAPI(mBaseActivity,
                "YOUR_WEIXIN_APP_ID", true);

        mWxApi.registerApp("YOUR_WEIXIN_APP_ID");
        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = sharecontent.getLink();
        WXMediaMessage msg = new WXMediaMessage(webPage);
        msg.title = sharecontent.getTitle();
        msg.description = sharecontent.getDescription();

        File file = new File(shareImgPath);
        // The flag is checked with the file because getBitmapTask may create the file empty before
        // any download succeeds. Without a saved file, the launcher icon is used.
        if (mIsSavePic && file.exists()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first pass only reads the dimensions, without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(shareImgPath, options);
            if (options.outHeight > THUMB_SIZE || options.outWidth > THUMB_SIZE) {
                // The longer side divided by THUMB_SIZE is truncated to an int. For example,
                // 600x400 gives 600/150 = 4, which decodes to 150x100, while 200x100 gives 1 and
                // so no downscale.
                options.inSampleSize = (int) ((options.outHeight > options.outWidth ? options.outHeight
                        : options.outWidth)
                        * 1.0 / THUMB_SIZE);
            }
            options.inJustDecodeBounds = false;
            Bitmap bmp = BitmapFactory.decodeFile(file.getPath(), options);
            msg.setThumbImage(bmp);
        } else {

            Bitmap thumb = BitmapFactory.decodeResource(mBaseActivity
                    .getResources(), R.mipmap.ic_launcher);
            msg.setThumbImage(thumb);
        }
        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();

        // The current time in milliseconds tags the request so the response can be matched to it.
        req.transaction = String.valueOf(System.currentTimeMillis()); // transaction字段用于唯一标识一个请求
        req.message = msg;
        // Here type 1 means a chat session and any other value means Moments.
        if (type==1) {
            //如果想分享到对话
            req.scene = SendMessageToWX.Req.WXSceneSession;
            mWxApi.sendReq(req);
        } else {


            //如果想分享到朋友圈
            if (mWxApi.getWXAppSupportAPI() > 0x21020001) {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                mWxApi.sendReq(req);
            } else {
                Toast.makeText(mBaseActivity, "安装的微信版本过低，无法分享到朋友圈", Toast.LENGTH_SHORT).show();
            }
        }

    }


    /**
     * 网络请求地址进行分享
     */
    public void getBitmapTask(final int type) {
        // Cleared first so that a failed download leaves the launcher icon in use instead of a
        // file from an earlier share.
        mIsSavePic = false;
        final File file = new File(shareImgPath);
        // A creation failure is only logged; the flow continues to the download.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(sharecontent.getImg_url())) {
            // Glide loads asynchronously and center-crops the image to a 50dp square. An
            // unattached ImageView is used only to receive the bitmap, so the share happens in the
            // callbacks below, not when this call returns.
            Glide.with(mBaseActivity)
                    .load(sharecontent.getImg_url())
                    .asBitmap()
                    .centerCrop()
                    .override(DensityUtils.dp2px(mBaseActivity, 50), DensityUtils.dp2px(mBaseActivity, 50))
                    .into(new BitmapImageViewTarget(new ImageView(mBaseActivity)) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            if (resource != null) {
                                try {
                                    // PNG is lossless, so the quality value of 90 has no effect on
                                    // the output.
                                    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
                                    try {
                                        resource.compress(Bitmap.CompressFormat.PNG, 90, bos);
                                        bos.flush();
                                    } finally {
                                        // Closing in finally releases the stream even if compress
                                        // throws. The flag is set only after the close succeeds.
                                        bos.close();
                                    }
                                    mIsSavePic = true;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // The share starts after the file is written. If resource is null
                            // or writing throws, the launcher icon is used instead.
                            shareWebToWeixin(type);
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            // A failed load still shares; since mIsSavePic is still false, the
                            // launcher icon becomes the thumbnail.
                            super.onLoadFailed(e, errorDrawable);
                            shareWebToWeixin(type);
                        }
                    });
        } else {
            // With no image URL, the share goes out at once with the launcher icon.
            shareWebToWeixin(type);
        }

    }


    /**
     * Checks each installed package's name for WeChat and returns true on the first match. It
     * returns false when the list is null or nothing matches.
     */
    public boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 分享到QQ
     *
     * @param type 1为QQ好友，其他为QQ空间
     */
    //QQ分享
    public void shareToQQ(int type) {
        // This path checks the client before normalizing the content, while the WeChat path
        // normalizes first. Both reject an empty link afterwards.
        if (!isQQClientAvailable()) {
            Toast.makeText(mBaseActivity, "请先安装QQ客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        checkShareContent(sharecontent);
        if (CommonUtils.isEmpty(sharecontent.getLink())) {
            Toast.makeText(mBaseActivity, "分享链接不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        // Type 1 shares to a QQ friend; any other value goes to Qzone.
        if (type == 1) {
            onQQShare();
        } else {
            onQQZoneShare();
        }

    }


    /**
     * 分享到空间
     */
    public void onQQZoneShare() {
        // A fresh instance is stored in the field on each call for the thread in doShareToQzone to
        // use.
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", mBaseActivity);


        final Bundle params = new Bundle();
        // This is an image-and-text post. The image list is attached only when a URL exists, so no
        // empty entry is sent.
        params.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE,
                QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
        params.putString(QzoneShare.SHARE_TO_QQ_TITLE, sharecontent.getTitle());// 标题
        params.putString(QzoneShare.SHARE_TO_QQ_SUMMARY, sharecontent.getDescription());// 摘要
        params.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, sharecontent.getLink());// 内容地址
        ArrayList<String> imageUrls = new ArrayList<String>();
        if (!TextUtils.isEmpty(sharecontent.getImg_url())) {
            imageUrls.add(sharecontent.getImg_url());
            params.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL, imageUrls);
        }
        doShareToQzone(params);
    }

    public void doShareToQzone(final Bundle params) {
        // The SDK call is made on a new thread. Results arrive through the listener and are shown
        // as toasts via QQUtil.
        new Thread(new Runnable() {

            @Override
            public void run() {
                tencent.shareToQzone(mBaseActivity, params, new IUiListener() {
                    @Override
                    public void onCancel() {
                        QQUtil.toastMessage(mBaseActivity, "取消分享");
                    }

                    @Override
                    public void onError(UiError e) {
                        QQUtil.toastMessage(mBaseActivity, "分享失败," + e.errorMessage, "e");
                    }

                    @Override
                    public void onComplete(Object response) {
                        QQUtil.toastMessage(mBaseActivity, "分享成功");
                    }

                });
            }
        }).start();
    }


    /**
     * 分享到QQ
     */
    public void onQQShare() {
        // The QQAuth token builds a new QQShare, kept in mQQShare for doShareToQQ.
        QQAuth mQQAuth = QQAuth.createInstance("YOUR_QQ_APP_ID", mBaseActivity);
        mQQShare = new QQShare(mBaseActivity, mQQAuth.getQQToken());
        final Bundle params = new Bundle();
        params.putString(QQShare.SHARE_TO_QQ_TITLE, sharecontent.getTitle());
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, sharecontent.getLink());
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, sharecontent.getDescription());
        // After normalization this may be "", since it is put in the Bundle without a check.
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, sharecontent.getImg_url());
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, mBaseActivity.getResources().getString(R.string.app_name));
        // Both values come from public fields, so callers can set the share type and extra flag
        // before calling shareToQQ.
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, shareType);
        params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, mExtarFlag);
        doShareToQQ(params);
    }


    public void doShareToQQ(final Bundle params) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                mQQShare.shareToQQ(mBaseActivity, params, new IUiListener() {
                    @Override
                    public void onCancel() {
                        // When sharing an image, cancelling shows no toast; for the other types it
                        // does.
                        if (shareType != QQShare.SHARE_TO_QQ_TYPE_IMAGE) {
                            QQUtil.toastMessage(mBaseActivity, "取消分享");
                        }
                    }

                    @Override
                    public void onComplete(Object response) {
                        QQUtil.toastMessage(mBaseActivity, "分享成功");
                    }

                    @Override
                    public void onError(UiError e) {
                        QQUtil.toastMessage(mBaseActivity, "分享失败," + e.errorMessage, "e");
                    }
                });
            }
        }).start();
    }


    /**
     * QQ客户端是否安装
     */
    public boolean isQQClientAvailable() {
        // Uses the same installed-package scan as isWeixinAvilible, but looks for QQ's package
        // name.
        final PackageManager packageManager = mBaseActivity.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    //分享到微信
    public void shareWeChat(String filepath, Activity mactivity) {
        // The intent sends head.jpg from the root of external storage, with fixed text, subject
        // and description extras.
        File appDir = new File(Environment.getExternalStorageDirectory()
                .getAbsolutePath(), "head.jpg");
        // 示例图片

        Intent intent = new Intent();
        // The explicit component targets WeChat's image-share screen directly through ACTION_SEND,
        // without the SDK.
        ComponentName comp = new ComponentName("com.tencent.mm",
                "com.tencent.mm.ui.tools.ShareImgUI");
        intent.setComponent(comp);
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_TEXT, "我是文字");
        intent.putExtra(Intent.EXTRA_SUBJECT, "我是标题");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(appDir));
        intent.putExtra("Kdescription", "ggggggggg");

        mactivity.startActivity(intent);
    }

    public void imageShare(String filepath, int type, Context context) {
        File file = new File(filepath);
        // A missing file stops the share with a toast before any SDK work.
        if (!file.exists()) {
            Toast.makeText(context, "图片不存在", Toast.LENGTH_LONG).show();
            return;
        }

        mWxApi = WXAPIFactory.createWXAPI(mBaseActivity,
                "YOUR_WEIXIN_APP_ID", true);

        mWxApi.registerApp("YOUR_WEIXIN_APP_ID");
        WXImageObject WXwebpage = new WXImageObject();
        // The message carries the file path, not pixels; the decoded bitmap serves only as the
        // thumbnail.
        WXwebpage.setImagePath(filepath);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = WXwebpage;

        Bitmap bmp = BitmapFactory.decodeFile(filepath);
        // The thumbnail is scaled to exactly 150x150 without keeping the aspect ratio, so a
        // 600x300 image is squeezed to a square. The full bitmap is recycled once the scaled copy
        // exists.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
        msg.setThumbImage(thumbBmp);
        bmp.recycle();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // Here type 0 means a chat session and any other value means Moments, the reverse of
        // shareWebToWeixin, where 1 selects a session.
        req.scene = type == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        mWxApi.sendReq(req);

    }

}
