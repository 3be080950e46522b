/*
 * Shows one city's assistance campaign page. It loads the page data from the server with Retrofit,
 * passes it to an AssistanceAdapter and shows an error layout when loading fails. Adapter
 * callbacks send assist or assisting requests, or share a WeChat mini-program card whose thumbnail
 * is loaded and compressed through an RxJava chain. A successful self-assist reloads the page with
 * the returned model so that a success dialog opens after the refresh. The load methods share the
 * city field, the adapter and the isNotify flag. The adapter must be built in initViews before
 * addListeners registers its callbacks.
 */
package com.fenrotix.uncleserver.view.acts;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.fenrotix.uncleserver.Common.Constants;
import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.Network.NetService;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.ToastUtil;
import com.fenrotix.uncleserver.Utils.injects.ContentView;
import com.fenrotix.uncleserver.Utils.injects.InjectUtil;
import com.fenrotix.uncleserver.Utils.injects.ViewById;
import com.fenrotix.uncleserver.params.AssistParam;
import com.fenrotix.uncleserver.params.AssistingParam;
import com.fenrotix.uncleserver.params.GetAssistanceActivityParam;
import com.fenrotix.uncleserver.params.GetEntrancePicParam;
import com.fenrotix.uncleserver.result.AssistanceActivityResult;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.view.Dialog.LoadingDialog;
import com.fenrotix.uncleserver.view.base.BaseActivity;
import com.fenrotix.uncleserver.view.base.MainActivity;

import java.io.ByteArrayOutputStream;

import retrofit2.Call;
import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

@ContentView(R.layout.activity_assistance)
public class AssistanceActivity extends BaseActivity {
    /**
     * The loading dialog is shown and dismissed only for the first load, where isFirst is true;
     * refreshes and reloads rely on the swipe spinner or on nothing.
     */
    private LoadingDialog loadingDialog;
    @ViewById(R.id.assistance_swl)
    private SwipeRefreshLayout swipe_assistance;
    @ViewById(R.id.content_rl)
    RecyclerView content_rl;
    @ViewById(R.id.error_back_tv)
    TextView error_back_tv;
    @ViewById(R.id.back)
    FrameLayout back;
    @ViewById(R.id.error_cl)
    RelativeLayout error_cl;
    @ViewById(R.id.error_im)
    ImageView error_im;
    @ViewById(R.id.error_tv)
    TextView error_tv;
    /**
     * The city comes from the launching Intent and is reused for every page load and in the share
     * path, so it stays fixed for the life of this screen.
     */
    private String city;
    private AssistanceAdapter assistanceAdapter;
    /**
     * showErrorView compares these three codes; any other value, such as the 0 passed after a
     * successful load, hides the error layout.
     */
    static final int ERROR_FAIL = 109;     //页面获取失败
    static final int ERROR_ACT_END = 209;   //活动已结束
    static final int ERROR_NO_LOCATION = 309;   //定位失败
    /**
     * This flag is read from the Intent and handed to the adapter once, at construction in
     * initViews, so later changes to it have no effect.
     */
    private boolean isShowHelp = false;

    //是否展示通知；
    boolean isNotify = false;

    @Override
    protected void getIntentData() {
        super.getIntentData();
        // A missing "city" extra leaves this null, which requestOnCreate turns into the
        // no-location error view.
        city = getIntent().getStringExtra("city");
        isShowHelp = getIntent().getBooleanExtra("isShowHelp", false);
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        // This must run before initViews, which dereferences the injected swipe layout and
        // RecyclerView.
        InjectUtil.inject(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        loadingDialog = new LoadingDialog(mBaseActivity);
        // Pull to refresh reloads with isFirst false and no success model, so only the swipe
        // spinner shows progress.
        swipe_assistance.setColorSchemeResources(R.color.home_blue_color);
        swipe_assistance.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getAssistanceActivity(city, false,null);
            }
        });
        // Refresh stays disabled until the first successful load turns it on in onSuccess, so a
        // failed first load cannot be retried by swiping.
        swipe_assistance.setEnabled(false);
        LinearLayoutManager manager = new LinearLayoutManager(mBaseActivity);
        content_rl.setLayoutManager(manager);
        // The adapter is created here, and addListeners calls setters on it, so initViews has to
        // run first or those calls would hit null.
        assistanceAdapter = new AssistanceAdapter(mBaseActivity, isShowHelp);
        content_rl.setAdapter(assistanceAdapter);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter's countdown finish reloads the page through the listener set in
        // addListeners; its timer is stopped here, and the null check covers the case where
        // initViews never created the adapter.
        if (null != assistanceAdapter)
            assistanceAdapter.destroyTimeCount();
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The adapter reports three user actions: helping another user goes to assisting, a
        // self-assist goes to assist, and a share goes to shareToWeChat with this screen's city.
        assistanceAdapter.setAssistAdapterOnClickListener(new AssistanceAdapter.setAssistAdapterOnClickListener() {
            @Override
            public void helpAssist(final int assistanceUserId, final int assistedUserId) { //助力
                assisting(assistanceUserId, assistedUserId);
                Log.i("helpAssist", "helpAssist: ");
            }

            @Override
            public void selfAssist(final int assistanceId) { //自助力
                assist(assistanceId);
                Log.i("selfAssist", "selfAssist: ");
            }

            @Override
            public void shareMini(String miniAppTitle, String miniAppPicUrl, int assistanceUserId) { //分享

                shareToWeChat(miniAppPicUrl, miniAppTitle, city, assistanceUserId);
                Log.i("shareMini", "shareMini: ");
            }
        });

        // When the adapter's countdown ends, the page reloads silently, without the loading dialog
        // or a success model.
        assistanceAdapter.setSetTimeCountFinishListener(new AssistanceAdapter.SetTimeCountFinishListener() {
            @Override
            public void timeCountFinishListener() {
                getAssistanceActivity(city, false,null);
            }
        });

    }

    @Override
    protected void requestOnCreate() {
        super.requestOnCreate();
        // The page loads only when the Intent city matches Constants.city exactly, for example "A"
        // and "A"; a null city or any mismatch shows the no-location error instead of sending a
        // request.
        if (null != city && city.equals(Constants.city)) {
            getAssistanceActivity(city, true,null);
        }else
            showErrorView(ERROR_NO_LOCATION);


    }


    //结束刷新动画
    private void SwipeIsFinish() {
        // Every response and failure path calls this so that a pull-to-refresh spinner stops,
        // while a load that is not refreshing is left untouched.
        if (swipe_assistance.isRefreshing()) {
            swipe_assistance.setRefreshing(false);
        }
    }

    //刷新错误页面状态；
    private void showErrorView(int code) {
        // Only the campaign-ended case shows the back button, and its click opens MainActivity
        // with the "toHome" extra rather than finishing this screen.
        if (code == ERROR_ACT_END) {
            error_im.setImageDrawable(mBaseActivity.getResources().getDrawable(R.mipmap.icon_quesheng_2));
            error_tv.setText(mBaseActivity.getResources().getString(R.string.shuodongjieshu));
            error_back_tv.setVisibility(View.VISIBLE);
            error_back_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(mBaseActivity, MainActivity.class).putExtra("toHome", "toHome"));
                }
            });
            error_cl.setVisibility(View.VISIBLE);
        } else if (code == ERROR_FAIL) {
            error_im.setImageDrawable(mBaseActivity.getResources().getDrawable(R.mipmap.icon_quesheng_1));
            error_tv.setText(mBaseActivity.getResources().getString(R.string.yemianquhuoxing));
            error_back_tv.setVisibility(View.GONE);
            error_cl.setVisibility(View.VISIBLE);
        } else if (code == ERROR_NO_LOCATION) {
            error_im.setImageDrawable(mBaseActivity.getResources().getDrawable(R.mipmap.icon_quesheng_3));
            error_tv.setText(mBaseActivity.getResources().getString(R.string.dinweishibai));
            error_back_tv.setVisibility(View.GONE);
            error_cl.setVisibility(View.VISIBLE);
        } else {
            error_cl.setVisibility(View.GONE);
        }
    }


    //获取助力活动页面数据
    private void getAssistanceActivity(final String city, final boolean isFirst, final AssistSuccessModel assistSuccessModel) {
        // The first load shows the dialog before validating the city. An empty city then shows a
        // toast and stops the spinner without making a request.
        if (isFirst)
            loadingDialog.show();
        if (CommonUtils.isEmpty(city)) {
            ToastUtil.show(mBaseActivity, "城市有误");
            SwipeIsFinish();
            return;
        }
        // A new Retrofit NetService is built on each call from the base URL and this activity; the
        // same pattern repeats in every request method below.
        final NetService service = CommonUtils.buildRetrofit("https://www.service-host.example/api/", mBaseActivity).
                create(NetService.class);
        GetAssistanceActivityParam param = new GetAssistanceActivityParam();
        param.setCity(city);
        // The request carries the logged-in user's id from MyApplication.mUserInfo, so that object
        // must be set before this screen loads.
        param.setUserid(MyApplication.mUserInfo.getUserid());
        param.initAccesskey();
        Call<BaseResult> call = service.getAssistanceActivity(CommonUtils.getPostMap(param));
        call.enqueue(new retrofit2.Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                SwipeIsFinish();
                // ResultHandler decides which callback runs for the parsed body; HTTP-level
                // failures arrive separately in onFailure below.
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onNetError() {
                        if (isFirst)
                            loadingDialog.dismiss();
                        showErrorView(ERROR_FAIL);
                    }

                    @Override
                    public void onError(String errorCode, String msg) {
                        if (isFirst)
                            loadingDialog.dismiss();
                        // The server's error code string is parsed as an integer: "3" shows the
                        // campaign-ended view, and any other numeric code shows the generic load
                        // failure.
                        if (Integer.parseInt(errorCode) == 3) {
                            showErrorView(ERROR_ACT_END);
                        } else {
                            showErrorView(ERROR_FAIL);
                        }

                    }

                    @Override
                    public void onSuccess(final BaseResult result) {
                        // Enabling refresh here means pull-to-refresh becomes available only once
                        // a load has succeeded at least once.
                        swipe_assistance.setEnabled(true);
                        showErrorView(0);

                        Gson gson = new Gson();
                        // The result payload is a JSON string that Gson maps onto
                        // AssistanceActivityResult; every later step reads from this object.
                        final AssistanceActivityResult assistanceActivityResult = gson.fromJson(result.getResult(), AssistanceActivityResult.class);
                        if (!CommonUtils.isEmpty(assistanceActivityResult.getColor())) {
                            // A leading '#' is added only when missing: "FF8800" becomes
                            // "#FF8800", "#FF8800" is kept, and a string Color.parseColor rejects,
                            // such as "zz", falls back to white. An empty color leaves the current
                            // background unchanged.
                            String color = (assistanceActivityResult.getColor().charAt(0) == '#' ? "" : "#") + assistanceActivityResult.getColor();
                            try {
                                content_rl.setBackgroundColor(Color.parseColor(color));
                            } catch (IllegalArgumentException i) {
                                content_rl.setBackgroundColor(Color.parseColor("#FFFFFF"));
                            }
                        }

                        // The adapter receives the whole result on every successful load,
                        // including refreshes and timer reloads.
                        assistanceAdapter.upData(assistanceActivityResult);
                        if (isFirst)
                            loadingDialog.dismiss();
                        // State 2 opens the award dialog with the result's award picture; its main
                        // button goes to MainActivity with "toHome" and its close button only
                        // dismisses the dialog.
                        if (assistanceActivityResult.getState() == 2 && !isNotify) {
                            isNotify = true;
                            final AssistanceDialog assistanceDialog = new AssistanceDialog(mBaseActivity, assistanceActivityResult.getAwardPicUrll());
                            assistanceDialog.setAssistanceDialogListener(new AssistanceDialog.AssistanceDialogListener() {
                                @Override
                                public void userButtonListener() {
                                    assistanceDialog.dismiss();
                                    startActivity(new Intent(mBaseActivity, MainActivity.class).putExtra("toHome", "toHome"));
                                }

                                @Override
                                public void closeButtonListener() {
                                    assistanceDialog.dismiss();
                                }
                            });
                            assistanceDialog.show();
                        }
                        // A non-null model arrives only from a successful assist call, so this
                        // success dialog follows a self-assist and never a plain refresh.
                        if (assistSuccessModel != null){
                            final AssistanceDialog assistanceDialog = new AssistanceDialog(mBaseActivity, assistSuccessModel.getSuccessPicUrl(), true);
                            assistanceDialog.setAssistanceDialogListener(new AssistanceDialog.AssistanceDialogListener() {
                                @Override
                                public void userButtonListener() {

                                    // The share uses the title, picture and assistance user id
                                    // from the data just loaded, not from the adapter's earlier
                                    // state.
                                    shareToWeChat(assistanceActivityResult.getMiniAppPicUrl(), assistanceActivityResult.getMiniAppTitle(), city, assistanceActivityResult.getAssistanceUserId());


                                }

                                @Override
                                public void closeButtonListener() {
                                    assistanceDialog.dismiss();
                                }
                            });
                            assistanceDialog.show();
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                // Transport failures reset the spinner and the first-load dialog in the same way
                // as onNetError, then show the generic failure view.
                SwipeIsFinish();
                if (isFirst)
                    loadingDialog.dismiss();
                showErrorView(ERROR_FAIL);
            }
        });
    }


    //助力
    private void assist(int assistanceId) {
        // This self-assist request sends the campaign's assistance id together with the logged-in
        // user's id.
        final NetService service = CommonUtils.buildRetrofit("https://www.service-host.example/api/", mBaseActivity).
                create(NetService.class);
        AssistParam param = new AssistParam();
        param.setAssistanceId(assistanceId);
        param.setUserid(MyApplication.mUserInfo.getUserid());
        param.initAccesskey();
        Call<BaseResult> call = service.assist(CommonUtils.getPostMap(param));
        call.enqueue(new retrofit2.Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onNetError() {

                    }

                    @Override
                    public void onError(String errorCode, String msg) {

                    }

                    @Override
                    public void onSuccess(final BaseResult result) {

                        Gson gson = new Gson();
                        // On success the result JSON is read as AssistSuccessModel, and a reload
                        // is triggered with it so that the refreshed page shows the success
                        // picture dialog.
                        AssistSuccessModel assistSuccessModel = gson.fromJson(result.getResult(), AssistSuccessModel.class);
                        getAssistanceActivity(city, false, assistSuccessModel);

                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {

            }
        });
    }

    //点亮更多
    private void assisting(int assistanceUserId, int assistedUserId) {
        final NetService service = CommonUtils.buildRetrofit("https://www.service-host.example/api/", mBaseActivity).
                create(NetService.class);
        AssistingParam param = new AssistingParam();
        param.setAssistanceUserId(assistanceUserId);
        // Here the request's userid field holds the assisted user's id passed by the adapter, not
        // the logged-in user's id read in the other requests.
        param.setUserid(assistedUserId);
        param.initAccesskey();
        Call<BaseResult> call = service.assisting(CommonUtils.getPostMap(param));
        call.enqueue(new retrofit2.Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onNetError() {

                    }

                    @Override
                    public void onError(String errorCode, String msg) {

                    }

                    @Override
                    public void onSuccess(final BaseResult result) {


                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {

            }
        });
    }

    //获取城市入口缩略图图片url
    private void getEntrancePic(String city) {
        final NetService service = CommonUtils.buildRetrofit("https://www.service-host.example/api/", mBaseActivity).
                create(NetService.class);
        // Unlike the other requests, this one sends only the city and the access key, with no user
        // id.
        GetEntrancePicParam param = new GetEntrancePicParam();
        param.setCity(city);
        param.initAccesskey();
        Call<BaseResult> call = service.getEntrancePic(CommonUtils.getPostMap(param));
        call.enqueue(new retrofit2.Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onNetError() {

                    }

                    @Override
                    public void onError(String errorCode, String msg) {

                    }

                    @Override
                    public void onSuccess(final BaseResult result) {

                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {

            }
        });
    }

    /**
     * Gson fills this model from the assist response; only successPicUrl is read, for the success
     * dialog.
     */
    class AssistSuccessModel {
        private String successPicUrl;

        public String getSuccessPicUrl() {
            return successPicUrl;
        }

        public void setSuccessPicUrl(String successPicUrl) {
            this.successPicUrl = successPicUrl;
        }

    }


    /**
     * Returns the smallest encoding this loop reaches, in bytes, which is either PNG or JPEG data
     * depending on whether compression was needed.
     */
    public byte[] bmpToByteArray(final Bitmap bitmap, final int needSize) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // The first attempt is PNG, which ignores the quality argument. If that is already at most
        // needSize bytes, the PNG bytes are returned unchanged.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        int options = 100;
        // The loop encodes JPEG at qualities 100, 90, ..., 20, nine passes at most, and stops as
        // soon as the output fits or options reaches 10. Quality 10 itself is never tried.
        while (output.toByteArray().length > needSize && options != 10) {
            // 清空output
            output.reset();
            // 这里压缩options%，把压缩后的数据存放到output中
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, output);
            options -= 10;
        }
        // The bytes of the last encoding are returned even if they are still larger than needSize.
        return output.toByteArray();
    }

    /**
     * The thumbnail is loaded as a Bitmap, compressed to bytes and then sent as a mini-program
     * message, with the SDK call made on the main thread.
     */
    private void shareToWeChat(final String imgurl, final String wxTitle, final String city, final int assisterId) {
        Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(final Subscriber<? super Bitmap> subscriber) {
                // "noPic" is a sentinel from the server data. It selects the bundled image, scaled
                // to 400 by 320, and the unscaled source bitmap is recycled once the copy exists.
                if (imgurl.equals("noPic")) {     //无图返回固定图片
                    Bitmap thumb = BitmapFactory.decodeResource(mBaseActivity.getResources(), R.mipmap.mini_share);
                    Bitmap mapScale = Bitmap.createScaledBitmap(thumb, 400, 320, true);
                    thumb.recycle();
                    subscriber.onNext(mapScale);
                } else {//有图加载网络图片
                    // The Glide load has to start on the main thread, which the
                    // subscribeOn(AndroidSchedulers.mainThread()) right after this source ensures.
                    // The override of 400 by 320 with fitCenter bounds the thumbnail size.
                    Glide.with(mBaseActivity)
                            .load(imgurl)
                            .asBitmap()
                            .fitCenter()
                            .override(400, 320)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(final Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                    // Glide delivers the bitmap through this callback, so the
                                    // Observable emits asynchronously after call returns.
                                    subscriber.onNext(bitmap);
                                    subscriber.onCompleted();
                                }

                                @Override
                                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                    // The bundled picture stands in, so the share still goes out.
                                    subscriber.onNext(BitmapFactory.decodeResource(mBaseActivity.getResources(), R.mipmap.mini_share));
                                    subscriber.onCompleted();
                                }
                            });
                }
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).map(new Func1<Bitmap, byte[]>() {
            @Override
            public byte[] call(final Bitmap bitmap) {
                // needSize is compared with the byte length, so 128 * 1024 here means 128 KB. The loop
                // above does not guarantee the thumbnail gets that small.
                return bmpToByteArray(bitmap, 128 * 1024);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<byte[]>() {
            @Override
            public void call(final byte[] thumbData) {
                // An API instance is created for each share from this activity and the app id
                // string.
                final IWXAPI api = WXAPIFactory.createWXAPI(mBaseActivity, "YOUR_WECHAT_APP_ID");
                WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
                miniProgramObj.webpageUrl = "https://www.service-host.example/"; // 低版本微信
                miniProgramObj.miniprogramType = 2;// 正式版:0，测试版:1，体验版:2
                miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";     // 小程序的原始id
                // The query string is built by plain concatenation: city "X", logged-in userid 12
                // and assisterId 34 give "pages/help/main?city=X&userid=12&assistanceUserId=34".
                miniProgramObj.path = "pages/help/main" + "?city=" + city + "&userid=" + MyApplication.mUserInfo.getUserid() + "&assistanceUserId=" + assisterId;            //小程序页面路径;
                WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
                msg.title = wxTitle;                    // 小程序消息title
                msg.description = "这家家政我用过，体验很好，分享给你试试呀。";               // 小程序消息desc
                // This is the compressed byte array from bmpToByteArray, aimed at 128 KB or less.
                msg.thumbData = thumbData;


                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = "";
                req.message = msg;
                // WXSceneSession sends the card to a chat conversation, not to a timeline or
                // favorites.
                req.scene = SendMessageToWX.Req.WXSceneSession;  // 会话
                // sendReq returning false shows the failure toast; a true result means only that
                // the request was handed to the client, and no later outcome is checked here.
                boolean sendResult = api.sendReq(req);
                if (!sendResult) {
                    ToastUtil.show(mBaseActivity, "分享失败");

                }
            }
        }, new Action1<Throwable>() {
            // Errors from loading or compressing the thumbnail are logged and reported as a failed
            // share.
            @Override
            public void call(final Throwable throwable) {
                throwable.printStackTrace();
                ToastUtil.show(mBaseActivity, "分享失败");
            }
        });
    }
}
