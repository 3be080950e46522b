/*
 * Shows an invite poster whose picture the server chooses by `type`, and lets the user share a
 * screenshot of the poster area. `getIntentData` fills `type` and `invitation_code`, `findViews`
 * binds the views, and `initViews` then uses both: it sets the invite-code line, starts the
 * picture request and wires the poster click. Tapping the poster, the share text or the share
 * button opens a `NewShareDialog` with this activity as its listener. The friend and circle
 * callbacks save `rl_poster` to a file through `saveImage` and hand that path to `ShareModel`.
 */
package com.fenrotix.uncleserver.view.Mine;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.MyToast;
import com.fenrotix.uncleserver.Utils.OnShareItemClickListener;
import com.fenrotix.uncleserver.Utils.ShareModel;
import com.fenrotix.uncleserver.data.model.ShareContent;
import com.fenrotix.uncleserver.params.SharePicParams;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.view.Dialog.NewShareDialog;
import com.fenrotix.uncleserver.view.base.BaseActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class PosterActivity extends BaseActivity implements OnShareItemClickListener {
    public static String TAG = PosterActivity.class.getSimpleName();

    RelativeLayout rl_poster;
    TextView tv_sharePoster;
    private ImageView iv_show;
    private TextView tv_invite_code;
    private ImageView btn_share;
    private FrameLayout back;
    /**
     * Passed in by the caller through the intent extra "type". "0" shows the invitation code, "1"
     * hides the code line and the share button, and the same value is sent to the server to pick
     * the poster picture.
     */
    private String invitation_code;
    private String type;

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        setContentView( R.layout.activity_postershare);
        rl_poster = (RelativeLayout) findViewById( R.id.rl_poster);
        tv_sharePoster = (TextView) findViewById(R.id.tv_shareposter);
        iv_show =  findViewById( R.id.iv_show);
        tv_invite_code = (TextView)findViewById(R.id.tv_invite_code);
        btn_share = (ImageView)findViewById(R.id.btn_share);
        back = (FrameLayout)findViewById(R.id.back);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // A null or empty type leaves both views as the layout defines them, but the picture is
        // still requested with that type.
        if (!TextUtils.isEmpty(type)) {

            if (type.equals("0")) {
                if (!TextUtils.isEmpty(invitation_code)) {
                    tv_invite_code.setText("我的邀请码是:" + invitation_code);
                }else {
                    tv_invite_code.setText("没有获取到邀请码");
                }
            } else if (type.equals("1")) {
                tv_invite_code.setVisibility(View.GONE);
                btn_share.setVisibility(View.GONE);
            }
        }
        // The request is asynchronous, so `iv_show` keeps its layout content until the response
        // arrives and Glide loads the picture.
        getSharePic(type);
        // Tapping anywhere on the poster also opens the share dialog, and records a visit under
        // "invite_poster_share" before it does.
        rl_poster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.SaveVisitCount(PosterActivity.this, "invite_poster_share");
                new NewShareDialog(PosterActivity.this, R.style.dim_dialog, PosterActivity.this).show();
            }
        });

    }

    @Override
    protected void addListeners() {
        super.addListeners();
        tv_sharePoster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the poster and the button, this path opens the dialog without recording a
                // visit count.
                new NewShareDialog(PosterActivity.this, R.style.dim_dialog, PosterActivity.this).show();
            }
        });

        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing in this class makes the button visible again, so after the first tap
                // sharing is reached through the poster or the share text.
                btn_share.setVisibility(View.GONE);
                CommonUtils.SaveVisitCount(PosterActivity.this, "invite_poster_share");
                new NewShareDialog(PosterActivity.this, R.style.dim_dialog, PosterActivity.this).show();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
    }

    /**
     * Takes a screenshot of the whole window through the decor view's drawing cache, crops the
     * rectangle that `viewBitmap` occupies on screen, and writes it as PNG at quality 100 to
     * `fileName`. Example: a view at screen position (0, 200) that is 1080×1500 gives a crop from
     * x 0–1080 and y 200–1700. It returns `fileName` on success and null on an I/O error, or when
     * `createBitmap` rejects the size or bounds.
     */
    public static String saveImage(Activity activity, View viewBitmap, String fileName) {
        View decorview = activity.getWindow().getDecorView();
        decorview.setDrawingCacheEnabled(true);
        decorview.buildDrawingCache();
        Bitmap bitmap = decorview.getDrawingCache();
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int[] location = new int[2];
        viewBitmap.getLocationOnScreen(location);
        try {
            Bitmap mBitmap = Bitmap.createBitmap(bitmap, location[0], location[1], viewBitmap.getWidth(), viewBitmap.getHeight());
            FileOutputStream fos = new FileOutputStream(fileName);
            try {
                mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
            } finally {
                // Closing in `finally` releases the stream even when `compress` or `flush` throws.
                fos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, "生成预览图片失败：" + e);
            return null;
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "width is <= 0, or height is <= 0");
            return null;
        } finally {
            // Runs on every path, including the null returns, so the cached window bitmap is
            // always freed.
            decorview.destroyDrawingCache();
        }
        return fileName;
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        invitation_code = getIntent().getStringExtra("invitation_code");
        type = getIntent().getStringExtra("type");
    }

    @Override
    public void onFriendClick() {
        // Every share writes to the same file in the external storage root and overwrites the
        // previous image. If `createNewFile` fails, the error is only printed and `saveImage`
        // still tries to open the path.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "ssp.jpg");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        String fileName = file.getAbsolutePath();

        // `imagePath` is null when capturing fails, and it is passed on to `ShareModel` unchanged.
        String imagePath = saveImage(PosterActivity.this, rl_poster, fileName);
        ShareContent shareModel = new ShareContent();
        // The second argument is 0 here and 1 in `onCircleClick`; otherwise the two handlers do
        // the same work.
        new ShareModel(mBaseActivity, shareModel).imageShare(imagePath, 0, PosterActivity.this);
        CommonUtils.shareAPP(PosterActivity.this);
    }

    @Override
    public void onCircleClick() {
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "ssp.jpg");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        String fileName = file.getAbsolutePath();
        String imagePath = saveImage(PosterActivity.this, rl_poster, fileName);
        ShareContent shareModel = new ShareContent();
        new ShareModel(mBaseActivity, shareModel).imageShare(imagePath, 1, PosterActivity.this);
        CommonUtils.shareAPP(PosterActivity.this);
    }

    /**
     * These three targets do nothing, so choosing them in the dialog has no effect.
     */
    @Override
    public void onQqClick() {

    }

    @Override
    public void onQqRoomClick() {

    }

    @Override
    public void onSinaClick() {

    }


    /**
     * Posts the form-encoded parameters to user/getSharePic. On success it loads the returned
     * picture URL into `iv_show`. A transport failure shows a toast, and server-reported errors
     * change nothing.
     */
    private void getSharePic(String type) {
        Retrofit retrofit = CommonUtils.buildRetrofit("https://www.api-host.example/api/", PosterActivity.this);
        GetSharePic getSharePic = retrofit.create(GetSharePic.class);

        SharePicParams params = new SharePicParams();

        params.setCity("诸暨市");
        params.setType(type);
        params.initAccesskey();

        getSharePic.getSharePic(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                // `response.body()` is null for non-2xx responses and is handed to `ResultHandler`
                // as is.
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        if (result != null) {
                            // The result string is JSON. If it has no "picurl" key, `picurl` is
                            // null and Glide shows the error image.
                            ResultBean bean = new Gson().fromJson(result.getResult(), ResultBean.class);
                            String picurl = bean.getPicurl();

                            // The same drawable serves as both the loading placeholder and the
                            // error image.
                            Glide.with(mBaseActivity).load(picurl).error( R.mipmap.order_item_bg).placeholder( R.mipmap.order_item_bg).into(iv_show);
                        }
                    }

                    @Override
                    public void onError(String errorCode, String message) {
                    }

                    @Override
                    public void onNetError() {

                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Gson target for the result JSON; the field name must match the "picurl" key exactly.
     */
    private class ResultBean {
        private String picurl;

        public String getPicurl() {
            return picurl;
        }

        public void setPicurl(String picurl) {
            this.picurl = picurl;
        }
    }

    private interface GetSharePic {
        @FormUrlEncoded
        @POST("user/getSharePic")
        Call<BaseResult> getSharePic(@FieldMap Map<String, Object> map);
    }
}
