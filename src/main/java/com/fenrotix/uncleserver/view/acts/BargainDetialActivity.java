/*
 * Shows one price-cut order. On load it fetches the order, its helper records and a banner ad from
 * the server, then redraws the page from a display code derived from the order. requestOnCreate,
 * pull-to-refresh, a successful purchase result (request code 100) and the end of the countdown
 * all make the same pair of calls: getHomeAd and getBargianOrder. On success, getBargianOrder
 * fetches the records, creates the viewer's own order when none exists yet, and calls
 * toDrawComponent. toDrawComponent picks a code with getBargainType and wires the main button to
 * share, cut, buy or leave. The bargainid field is shared state: it starts from the intent, is
 * replaced once bargainOrder creates an order, and is reused by every later reload, while wxTitle
 * and wxBitmap carry share data from the last load to the next share.
 */
package com.fenrotix.uncleserver.view.acts;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.fenrotix.uncleserver.Adapter.BargainRecordItemAdapter;
import com.fenrotix.uncleserver.Common.Constants;
import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.Network.NetService;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.CornerTransform;
import com.fenrotix.uncleserver.Utils.ElectronicTimer;
import com.fenrotix.uncleserver.Utils.GlideRoundTransform;
import com.fenrotix.uncleserver.Utils.ProgressSeek;
import com.fenrotix.uncleserver.Utils.TextColorSizeHelper;
import com.fenrotix.uncleserver.Utils.injects.ContentView;
import com.fenrotix.uncleserver.Utils.injects.InjectUtil;
import com.fenrotix.uncleserver.Utils.injects.ViewById;
import com.fenrotix.uncleserver.data.model.AdListBean;
import com.fenrotix.uncleserver.data.model.BargainOrdersBean;
import com.fenrotix.uncleserver.data.model.BargainRecordsBean;
import com.fenrotix.uncleserver.params.BargainHomeAdParmas;
import com.fenrotix.uncleserver.params.BargainOrderParams;
import com.fenrotix.uncleserver.params.BargainParams;
import com.fenrotix.uncleserver.params.BargainRecordParams;
import com.fenrotix.uncleserver.params.GetBargianOrderParams;
import com.fenrotix.uncleserver.result.BargainRecordResult;
import com.fenrotix.uncleserver.result.BargainResult;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.GetBargainOrderResult;
import com.fenrotix.uncleserver.result.HomeAdResult;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.result.SelfBargainResult;
import com.fenrotix.uncleserver.view.Dialog.BargainDialog;
import com.fenrotix.uncleserver.view.Dialog.BargainHelpDialog;
import com.fenrotix.uncleserver.view.Dialog.LoadingDialog;
import com.fenrotix.uncleserver.view.base.BaseActivity;
import com.fenrotix.uncleserver.view.base.MainActivity;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * desc:砍价详情页面
 */

@ContentView(R.layout.activity_bargain_detail)
public class BargainDetialActivity extends BaseActivity {
    /**
     * Read from the intent. When true and the order id is non-zero, getBargainType treats the
     * viewer as a helper on someone else's order unless the server's showType is 0. It also stops
     * getBargianOrder from creating a new order when bargainid is 0.
     */
    private boolean isHelpBargain = false;

    @ViewById(R.id.head_rl)
    private RelativeLayout head_rl;
    @ViewById(R.id.back)
    private FrameLayout back;
    @ViewById(R.id.tit_tv)
    private TextView tit_tv;
    @ViewById(R.id.bargain_det_sv)
    private ScrollView bargain_det_sv;
    @ViewById(R.id.bargain_im)
    private ImageView bargain_im;
    @ViewById(R.id.bargain_title_tx)
    private TextView bargain_title_tx;
    @ViewById(R.id.original_price_tv)
    private TextView original_price_tv;
    @ViewById(R.id.bargain_price_tv)
    private TextView bargain_price_tv;
    @ViewById(R.id.electronic_timer_ll)
    private LinearLayout electronic_timer_ll;
    @ViewById(R.id.electronic_timer)
    private ElectronicTimer electronic_timer;
    @ViewById(R.id.bargain_progress)
    private ProgressSeek bargain_progress;
    @ViewById(R.id.present_price_tv)
    private TextView present_price_tv;
    @ViewById(R.id.state_tv)
    private TextView state_tv;
    @ViewById(R.id.tip_tv)
    private TextView tip_tv;
    @ViewById(R.id.bargain_record_ll)
    private RelativeLayout bargain_record_ll;
    @ViewById(R.id.bargain_record_tv)
    private TextView bargain_record_tv;
    @ViewById(R.id.bargain_record_rv)
    private RecyclerView bargain_record_rv;
    @ViewById(R.id.help_tv)
    private TextView help_tv;
    @ViewById(R.id.swipe_bargain_detail)
    private SwipeRefreshLayout swipe_bargain_detail;
    @ViewById(R.id.ad_im)
    private ImageView ad_im;

    /**
     * 0 means the viewer has no order yet for goodsid. It is set from the intent and overwritten
     * in bargainOrder with the new order's id, so later reloads take the non-zero path and do not
     * create a second order.
     */
    private int bargainid;
    /**
     * Sent with every getBargianOrder call and used by bargainOrder as the goods id when it
     * creates an order.
     */
    private int goodsid;
    /**
     * Built once in initViews and reused; shown after bargainOrder creates the viewer's order, and
     * its button starts the share.
     */
    private BargainDialog bargainDialog;
    /**
     * Built once in initViews; shown after a successful cut in bargain, and its button opens
     * BargainActivity and closes this page.
     */
    private BargainHelpDialog bargainHelpDialog;
    /**
     * Holds the share picture URL string from the last loaded order, or the marker "noPic", which
     * makes shareToWeChat decode the bundled mini_share image instead of downloading one.
     */
    private String wxBitmap; // 微信分享图片
    /**
     * Share title from the last loaded order, set through CommonUtils.isEmpty with "家政服务" passed
     * as the fallback.
     */
    private String wxTitle; // 微信分享标题
    /**
     * Empty list handed to the adapter in initViews; loaded records reach the adapter through
     * hideRecycleAndUpdate in bargainRecord.
     */
    private List<BargainRecordsBean> bargainRecordBeanList;
    private BargainRecordItemAdapter rAdapt;
    /**
     * Taken from the order's rname only when that is non-empty, so an empty rname keeps the
     * earlier name. The HELP_UNBARGAINED button passes it to bargain, which shows it in the help
     * dialog.
     */
    private String bargainRealName; // 砍价人的名字

    /**
     * Display codes produced by getBargainType and switched on in toDrawComponent. The HELP_ group
     * (11 to 17) covers a viewer helping someone else's order. Its already-cut and not-yet-cut
     * codes come from the order's showType; the others come from the goods state.
     */
    private final int HELP_JINXINGZHONG = 11; // 助力砍价 进行中
    private final int HELP_SHIBAI = 12; // 助力砍价 砍价失败
    private final int HELP_QIANGWAN = 13; // 助力砍价 抢完
    private final int HELP_KANCHENG = 14; // 助力砍价 已砍成
    private final int HELP_HUODONGJIESHU = 15; // 助力砍价 活动结束
    private final int HELP_BARGAINED = 16; // 助力砍价 已砍过
    private final int HELP_UNBARGAINED = 17; // 助力砍价 未砍过

    /**
     * SELF_ codes equal the goods state they come from (state 1 gives 1, and so on up to 5),
     * except that states 0 and 6 both give SELF_JINXINGZHONG, which is 6.
     */
    private final int SELF_JINXINGZHONG = 6; // 自己砍价 进行中
    private final int SELF_MAILE = 1; // 自己砍价 卖了
    private final int SELF_SHIBAI = 3; // 自己砍价 砍价失败
    private final int SELF_QIANGWAN = 4; // 自己砍价 抢完
    private final int SELF_KANCHENG = 2; // 自己砍价 已砍成
    private final int SELF_HUODONGJIESHU = 5; // 自己砍价 活动结束

    /**
     * Used only when bargainid is 0, before the viewer has an order: goods state 0 or 6 gives 21,
     * and state 4 gives 23.
     */
    private final int NOTSTART_JINXINGZHONG = 21; // 未开始 进行中
    private final int NOTSTART_QIANGWAN = 23; // 未开始 抢完

    /**
     * Fallback for any state or showType that getBargainType does not list. toDrawComponent's
     * default branch then hides the price, timer, progress, state and help buttons, tip, records
     * and original price.
     */
    private final int WEIZHIERROR = 99; // 未知错误

    /**
     * Loading dialog shown while shareToWeChat prepares the thumbnail; both its success and error
     * handlers dismiss it.
     */
    private LoadingDialog dialog;

    @Override
    protected void getIntentData() {
        super.getIntentData();
        // A missing extra leaves 0, which makes getBargianOrder create a new order unless
        // isHelpBargain is also set.
        bargainid = getIntent().getIntExtra("bargainid", 0);
        goodsid = getIntent().getIntExtra("goodsid", 0);
        isHelpBargain = getIntent().getBooleanExtra("isHelpBargain", false);
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        // Fills the @ViewById fields by their view ids; the dialogs, listeners and drawing code in
        // this class all dereference those fields.
        InjectUtil.inject(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The dialogs and the record adapter are built once here and reused across every reload,
        // so reloads only change their contents.
        dialog = new LoadingDialog(mBaseActivity);
        bargainDialog = new BargainDialog(mBaseActivity);
        // Touching outside the dialog does not cancel it; this setting does not change how the
        // back key behaves.
        bargainDialog.setCanceledOnTouchOutside(false);
        bargainHelpDialog = new BargainHelpDialog(mBaseActivity);
        bargainHelpDialog.setCanceledOnTouchOutside(false);
        bargainRecordBeanList = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(getApplication());
        bargain_record_rv.setLayoutManager(manager);
        rAdapt = new BargainRecordItemAdapter(bargainRecordBeanList, mBaseActivity);
        bargain_record_rv.setAdapter(rAdapt);
        swipe_bargain_detail.setColorSchemeResources(R.color.home_blue_color);
        swipe_bargain_detail.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Disabled so a second pull cannot start overlapping loads. It is re-enabled when
                // getBargianOrder finishes.
                swipe_bargain_detail.setEnabled(false);
                // The ad and order requests run side by side. Only the order request's callbacks
                // stop the spinner, so a slow or failed ad request does not keep it spinning.
                getHomeAd(Constants.city,
                        Integer.toString(1), Integer.toString(102));
                getBargianOrder(bargainid, goodsid);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 is the one the direct-purchase button uses to start BargainPayActivity.
        // Only a RESULT_OK return reloads, so a cancelled payment leaves the page as it was.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            // The spinner is turned on by code because a reload started here is not a user pull.
            // Posting queues the call on the view's message loop instead of running it at once.
            swipe_bargain_detail.post(new Runnable() {
                @Override
                public void run() {
                    swipe_bargain_detail.setRefreshing(true);
                }
            });
            // Disabled for the same reason as in onRefresh; getBargianOrder's callbacks enable it
            // again.
            swipe_bargain_detail.setEnabled(false);
            getHomeAd(Constants.city,
                    Integer.toString(1), Integer.toString(102));
            getBargianOrder(bargainid, goodsid);
        }
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        bargain_record_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expands the record list: the adapter receives false here, where bargainRecord
                // passes true. The button is then disabled and removed, so it works once per page,
                // and no code in this class shows it again.
                rAdapt.hideRecycleAndUpdate(false);
                bargain_record_tv.setEnabled(false);
                bargain_record_tv.setVisibility(View.GONE);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The banner opens MainActivity with the toHome extra, the same intent used by the "learn
        // more" buttons in the failed and ended states.
        ad_im.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mBaseActivity, MainActivity.class).
                        putExtra("toHome", "toHome"));
            }
        });

        // Title taps are consumed with no action.
        tit_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // When the countdown ends, the page reloads so that the drawn state matches the server.
        // This happens only while CommonUtils.isForeground reports this activity; in the
        // background a finished timer triggers nothing and the page stays as drawn until another
        // reload.
        electronic_timer.setTickBackListener(new ElectronicTimer.TickBackListener() {
            @Override
            public void onTickFinishListener() {
                if (CommonUtils.isForeground(mBaseActivity)){
                    Log.i("onTickFinishListener", "onTickFinish! ");
                    getHomeAd(Constants.city,
                            Integer.toString(1), Integer.toString(102));
                    getBargianOrder(bargainid, goodsid);
                }
            }
        });
    }

    @Override
    protected void requestOnCreate() {
        super.requestOnCreate();
        // First load. The same two calls are repeated on pull-to-refresh, on return from a
        // successful payment and when the timer ends.
        getHomeAd(Constants.city, Integer.toString(1), Integer.toString(102));
        getBargianOrder(bargainid, goodsid);
    }

    /**
     * 判断swipe刷新是否完成
     */
    private void SwipeIsFinish() {
        // Clears the spinner only when one is showing. Callers enable pull-to-refresh again
        // themselves after calling this.
        if (swipe_bargain_detail.isRefreshing()) {
            swipe_bargain_detail.setRefreshing(false);
        }
    }
    /**
     * 处理首页广告数据
     *
     * @param adListBeans
     */
    private void initHomeAdData(List<AdListBean> adListBeans) {
        // Only the first ad is used. An empty list makes get(0) throw, and the catch turns that
        // into a hidden ad image. An empty picurl leaves the image's visibility as it was.
        try {
            if (!CommonUtils.isEmpty(adListBeans.get(0).getPicurl())) {
                ad_im.setVisibility(View.VISIBLE);
                // The bundled bargain_home_ad image is both placeholder and error image, so a
                // failed download still shows a banner.
                Glide.with(mBaseActivity).load(adListBeans.get(0).getPicurl())
                        .transform(new GlideRoundTransform(this, 4))
                        .error(R.mipmap.bargain_home_ad)
                        .placeholder(R.mipmap.bargain_home_ad)
                        .into(ad_im);
            }
        } catch (Exception e) {
            ad_im.setVisibility(View.GONE);
        }
    }

    /**
     * 同textview改变颜色和字体大小
     *
     * @param text
     * @param str
     * @param tv
     * @param color
     */
    private void changeText(String text, String str, TextView tv, int color) {
        // Example: text "30.0" and str "90.0" give "已砍30.0元，仅差90.0元". Callers pass bargainPrice as
        // text and price as str, both formatted with String.valueOf.
        String price = "已砍" + text + "元，仅差" + str + "元";
        List<TextColorSizeHelper.SpanInfo> textList = new ArrayList<>();
        // Each SpanInfo pairs one of the two amounts with the value 60, the caller's color and
        // true. TextColorSizeHelper.getTextSpan applies them within the built sentence.
        textList.add(new TextColorSizeHelper.SpanInfo(text, 60, color, true));
        textList.add(new TextColorSizeHelper.SpanInfo(str, 60, color, true));
        CharSequence content = TextColorSizeHelper.getTextSpan(this, price, textList);
        tv.setText(content);
    }

    // bitmap转字节节（压缩）
    public byte[] bmpToByteArray(final Bitmap bmp, final int maxSizeKb) {
        // Returns PNG bytes of bmp, or of a halved copy, no larger than maxSizeKb kilobytes where
        // halving can reach it. The caller's bitmap is compressed first and is never changed.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 is ignored, and the byte size follows the
        // bitmap's dimensions: it is halved until the PNG is at most maxSizeKb KB.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // scaled starts as the caller's bitmap; each pass halves the previous result, so 800x600
        // becomes 400x300, then 200x150.
        Bitmap scaled = bmp;
        // The limit is in bytes, so 128 KB is 131072. The loop also stops once either side is 1,
        // returning that last encoding even if it is still over the limit. Integer division turns
        // a side of 3 into 1.
        while (output.size() > maxSizeKb * 1024 && scaled.getWidth() > 1 && scaled.getHeight() > 1) {
            scaled = Bitmap.createScaledBitmap(scaled, scaled.getWidth() / 2, scaled.getHeight() / 2, true);
            // The stream is cleared before each re-encode, so only the newest PNG is measured and
            // returned.
            output.reset();
            scaled.compress(Bitmap.CompressFormat.PNG, 100, output);
        }
        return output.toByteArray();
    }

    /**
     * 分享到微信
     */
    private void shareToWeChat(final String imgurl, final String wxTitle, final int bargainID) {
        // Gets a bitmap for imgurl, shrinks it to a PNG thumbnail and sends a mini-program share
        // to a WeChat chat. help_tv is disabled here and enabled again on the method's last line.
        help_tv.setEnabled(false);
        dialog.show();
        // In RxJava 1 the subscribeOn nearest the source decides where call() runs, so the Glide
        // request starts on the main thread, as Glide's into() needs; the later
        // subscribeOn(Schedulers.io()) does not move it. observeOn then brings the result back to
        // the main thread for the dialog and share calls.
        Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(final Subscriber<? super Bitmap> subscriber) {
                // "noPic" is the marker getBargianOrder stores when the order has no share
                // picture; the bundled mini_share image is emitted instead. imgurl must not be
                // null, since equals is called on it.
                if (imgurl.equals("noPic")) {
                    subscriber.onNext(
                            BitmapFactory.decodeResource(mBaseActivity.getResources(), R.mipmap.mini_share));
                } else {
                    // asBitmap and fitCenter give the SimpleTarget a Bitmap rather than a
                    // drawable. Both callbacks below emit one bitmap and then complete, so a
                    // download failure still yields a share.
                    Glide.with(mBaseActivity).load(imgurl)
                            .asBitmap()
                            .fitCenter()
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    subscriber.onNext(resource);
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
        })
                .subscribeOn(AndroidSchedulers.mainThread())
                .map(new Func1<Bitmap, byte[]>() {
                    @Override
                    public byte[] call(Bitmap bmp) {
                        // Each emitted bitmap becomes a PNG of at most 128 KB, or of a 1-pixel
                        // side, for msg.thumbData.
                        return bmpToByteArray(bmp, 128);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<byte[]>() {
                    @Override
                    public void call(byte[] thumbData) {
                        // A new IWXAPI is created for every share. The message opens a
                        // mini-program page; for example, bargainID 57 gives the path
                        // pages/barginMine/main?bargainid=57&openType=1.
                        IWXAPI iwxapi = WXAPIFactory.createWXAPI(mBaseActivity,
                                "YOUR_WECHAT_APP_ID");
                        WXMiniProgramObject miniProgramObject = new WXMiniProgramObject();
                        miniProgramObject.webpageUrl = "https://www.shop.example/"; // 微信版本低兼容网址
                        miniProgramObject.miniprogramType = WXMiniProgramObject.MINIPROGRAM_TYPE_RELEASE;
                        miniProgramObject.userName = "YOUR_MINI_PROGRAM_ID"; // 不能轻易动！
                        //点进去小程序的页面
                        miniProgramObject.path = "pages/barginMine/main?bargainid=" + bargainID + "&openType=1";
                        //new一个WXMediaMessage对象
                        WXMediaMessage msg = new WXMediaMessage(miniProgramObject);
                        msg.title = wxTitle;
                        msg.description = "这家家政我用过，体验很好，分享给你试试呀。";
                        msg.thumbData = thumbData;
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = "";
                        req.message = msg;
                        req.scene = SendMessageToWX.Req.WXSceneSession; // 0是微信好友列表，1为朋友圈
                        // The loading dialog closes before sendReq. A false return from sendReq
                        // only writes a log line; the user sees no message.
                        dialog.dismiss();
                        boolean send_result = iwxapi.sendReq(req);
                        if (!send_result) {
                            //可以提示用户微信分享失败
                            Log.i("分享失败", "call: ");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Any error raised in the chain, including one thrown while compressing,
                        // ends here: the dialog closes and a short failure toast is shown.
                        throwable.printStackTrace();
                        dialog.dismiss();
                        Toast.makeText(mBaseActivity, "分享失败", Toast.LENGTH_SHORT).show();
                    }
                });
        help_tv.setEnabled(true);
    }

    /**
     * 获取助力砍价订单
     *
     * @param bargainid
     * @param goodsid
     */
    private void getBargianOrder(final int bargainid, final int goodsid) {
        // Each request builds its own Retrofit service with the same base address. It then sends a
        // params object turned into a post map by CommonUtils.getPostMap and routes the reply
        // through ResultHandler.Handle.
        NetService getService = CommonUtils.buildRetrofit("https://www.shop.example/api/", mBaseActivity).create(NetService.class);
        GetBargianOrderParams parmas = new GetBargianOrderParams();
        // The parameters shadow the fields: the success handler below sees this call's bargainid
        // and goodsid, even if the fields change before the reply arrives.
        parmas.setBargainid(Integer.toString(bargainid));
        parmas.setGoodsid(Integer.toString(goodsid));
        // userid comes from the global user info, so MyApplication.mUserInfo has to be set before
        // this page loads.
        parmas.setUserid("" + MyApplication.mUserInfo.getUserid());
        parmas.initAccesskey();
        getService.getBargianOrder(CommonUtils.getPostMap(parmas)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                // ResultHandler.Handle routes the body to onError, onNetError or onSuccess. Every
                // one of those routes, plus onFailure, stops the spinner and enables
                // pull-to-refresh again.
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onError(String code, String msg) {
                        SwipeIsFinish();
                        swipe_bargain_detail.setEnabled(true);
                    }

                    @Override
                    public void onNetError() {
                        SwipeIsFinish();
                        swipe_bargain_detail.setEnabled(true);
                    }

                    @Override
                    public void onSuccess(BaseResult result) {
                        // The order payload in result.getResult() is parsed with Gson into
                        // GetBargainOrderResult.
                        final GetBargainOrderResult getBargainOrderResult = new Gson()
                                .fromJson(result.getResult(), GetBargainOrderResult.class);
                        // Share title and picture are refreshed only when an order object is
                        // present. Otherwise the values from the previous load stay, and on a
                        // first load they stay null.
                        if (getBargainOrderResult.getBargain() != null) {
                            wxTitle = CommonUtils.isEmpty(getBargainOrderResult.getBargain().getBargainGoods().
                                    getShareTitle(), "家政服务");
                            wxBitmap = CommonUtils.isEmpty(getBargainOrderResult.getBargain().getBargainGoods().
                                    getSharePicStr(), "noPic");
                        }
                        // Records are requested on every successful load; bargainRecord returns at
                        // once when the id is 0.
                        bargainRecord(bargainid);
                        // Only viewers on their own page with no order yet create one.
                        // bargainOrder then stores the new id and calls getBargianOrder again, and
                        // that second load draws the new order.
                        if (bargainid == 0 && !isHelpBargain) { //如果没有，先生成砍价订单

                            bargainOrder(goodsid, getBargainOrderResult.getBargain());
                        }
                        // With no order object nothing is redrawn, though the spinner is still
                        // cleared below.
                        if (getBargainOrderResult.getBargain() != null) {
                            toDrawComponent(bargainid, getBargainOrderResult);
                        }
                        SwipeIsFinish();
                        swipe_bargain_detail.setEnabled(true);
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                SwipeIsFinish();
                swipe_bargain_detail.setEnabled(true);
            }
        });
    }

    /**
     * Callers must pass a result whose getBargain() is non-null; toDrawComponent is reached only
     * after getBargianOrder checks that. Example: a helper with state 0 and showType 2 gets
     * HELP_BARGAINED (16), and an owner with state 6 gets SELF_JINXINGZHONG (6).
     */
    private int getBargainType(int bargainid, GetBargainOrderResult getBargainOrderResult) {
        int bargainType;
        // Order id 0 means no order yet, so only the two NOTSTART codes or 99 are possible here.
        if (bargainid == 0) { // 1.自己砍价
            switch (getBargainOrderResult.getBargain().getBargainGoods().getState()) {
                case 0:
                case 6:
                    bargainType = NOTSTART_JINXINGZHONG;
                    break;
                case 4:
                    bargainType = NOTSTART_QIANGWAN;
                    break;
                default:
                    bargainType = WEIZHIERROR;
            }
        } else {
            // For a helper, goods states 3, 4 and 5 are checked before showType, so a failed,
            // sold-out or ended order is drawn that way whatever showType says.
            if (isHelpBargain) {
                if (getBargainOrderResult.getBargain().getBargainGoods().getState() == 3) {
                    bargainType = HELP_SHIBAI;
                } else if (getBargainOrderResult.getBargain().getBargainGoods().getState() == 4) {
                    bargainType = HELP_QIANGWAN;
                } else if (getBargainOrderResult.getBargain().getBargainGoods().getState() == 5) {
                    bargainType = HELP_HUODONGJIESHU;
                } else if (getBargainOrderResult.getBargain().getShowType() == 1) {
                    bargainType = HELP_UNBARGAINED;
                } else if (getBargainOrderResult.getBargain().getShowType() == 2) {
                    bargainType = HELP_BARGAINED;
                } else if (getBargainOrderResult.getBargain().getShowType() == 0) {
                    // showType 0 for a helper is drawn as the owner's view, using the same state
                    // table as the non-helper branch below.
                    switch (getBargainOrderResult.getBargain().getBargainGoods().getState()) {
                        case 0:
                        case 6:
                            bargainType = SELF_JINXINGZHONG;
                            break;
                        case 1:
                            bargainType = SELF_MAILE;
                            break;
                        case 2:
                            bargainType = SELF_KANCHENG;
                            break;
                        case 3:
                            bargainType = SELF_SHIBAI;
                            break;
                        case 4:
                            bargainType = SELF_QIANGWAN;
                            break;
                        case 5:
                            bargainType = SELF_HUODONGJIESHU;
                            break;
                        default:
                            bargainType = WEIZHIERROR;
                    }
                } else {
                    // Any other showType gives 99.
                    bargainType = WEIZHIERROR;
                }
            } else {
                // Not a helper and an existing order: the viewer's own order, mapped straight from
                // the goods state.
                switch (getBargainOrderResult.getBargain().getBargainGoods().getState()) {
                    case 0:
                    case 6:
                        bargainType = SELF_JINXINGZHONG;
                        break;
                    case 1:
                        bargainType = SELF_MAILE;
                        break;
                    case 2:
                        bargainType = SELF_KANCHENG;
                        break;
                    case 3:
                        bargainType = SELF_SHIBAI;
                        break;
                    case 4:
                        bargainType = SELF_QIANGWAN;
                        break;
                    case 5:
                        bargainType = SELF_HUODONGJIESHU;
                        break;
                    default:
                        bargainType = WEIZHIERROR;
                }
            }
        }
        return bargainType;
    }

    /**
     * 绘制详情页的组件
     *
     * @param bargainid
     * @param getBargainOrderResult
     */
    @SuppressLint("SetTextI18n")
    private void toDrawComponent(final int bargainid, GetBargainOrderResult getBargainOrderResult) {
        // Every value drawn below comes from this one order object. bargainid here is the value
        // given to getBargianOrder, and the click listeners created further down capture it.
        final BargainOrdersBean bargainOrdersBean = getBargainOrderResult.getBargain();
        if (!CommonUtils.isEmpty(bargainOrdersBean.getRname())) {
            bargainRealName = bargainOrdersBean.getRname();
        }

        // getColor holds two hex colors without '#', separated by a comma. For example,
        // "FF7A00,FFC300" becomes a top-to-bottom gradient. With only one value, colorParts[1]
        // throws IndexOutOfBoundsException; the catch handles it and the background stays
        // unchanged.
        if (getBargainOrderResult.getColor() != null && !CommonUtils.isEmpty(getBargainOrderResult.getColor())) {
            try {
                String[] colorParts = getBargainOrderResult.getColor().split(",");
                GradientDrawable drawable = new GradientDrawable();
                drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                drawable.setColors(new int[]{Color.parseColor("#" + colorParts[0]), Color.parseColor("#" + colorParts[1])});
                bargain_det_sv.setBackground(drawable);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }

        // The goods picture skips Glide's memory cache, so each redraw loads it again.
        // CornerTransform is built with 20.0F and given four false values for setExceptCorner.
        if (!CommonUtils.isEmpty(bargainOrdersBean.getBargainGoods().getShowPicUrl())) {
            CornerTransform transformation = new CornerTransform(mBaseActivity, 20.0F);
            transformation.setExceptCorner(false, false, false, false);
            Glide.with(mBaseActivity).load(bargainOrdersBean.getBargainGoods().getShowPicUrl())
                    .asBitmap()
                    .skipMemoryCache(true)
                    .transform(transformation)
                    .error(R.mipmap.avataurl_default)
                    .placeholder(R.mipmap.avataurl_default)
                    .into(bargain_im);
        }

        if (!CommonUtils.isEmpty(bargainOrdersBean.getBargainGoods().getTitle())) {
            bargain_title_tx.setText(bargainOrdersBean.getBargainGoods().getTitle());
        }

        // Shows the original price with a strike-through; for example, a price of 199.0 shows as
        // ¥199.0.
        if (!CommonUtils.isEmpty(bargainOrdersBean.getBargainGoods().getPrice() + "")) {
            original_price_tv.setText("¥" + bargainOrdersBean.getBargainGoods().getPrice() + "");
            original_price_tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);// STRIKE_THRU_TEXT_FLAG这个是中划线效果
        }

        // 通过对比值 判断 砍价的类型
        final int bargainType = getBargainType(bargainid, getBargainOrderResult);

        /**
         * 计时器  限时到了的时候，悬停
         */
        if (bargainOrdersBean.getEtime() > 0) { //是否有限时
            // Stops any countdown from an earlier draw before a new one starts, since this method
            // runs again on every reload.
            if (electronic_timer.getTimeCount() != null) {
                electronic_timer.getTimeCount().cancel();
            }
            // etime is a millisecond timestamp compared with the device clock; an etime 90,000 ms
            // after now starts a 90-second countdown.
            long mNowTime = new Date().getTime();// 获取系统时间的毫秒时间戳
            long remainingTime = bargainOrdersBean.getEtime() - mNowTime; // 帮助限时
            // 还有剩余时间且处于可砍价的状态时才开始倒计时
            if (remainingTime > 0 && (bargainType == HELP_UNBARGAINED || bargainType == HELP_BARGAINED
                    || bargainType == SELF_JINXINGZHONG || bargainType == HELP_BARGAINED)) {
                // Only the active codes count down: in progress for the owner, and already cut or
                // not yet cut for a helper. Every other state, and any time already past, gets
                // startTimeCount(0).
                electronic_timer.startTimeCount(remainingTime);
            } else {
                electronic_timer.startTimeCount(0);
            }
        }

        switch (bargainType) { //按照砍价的状态来绘制样式
            case HELP_SHIBAI: // 助力砍价 砍价失败
                // Each branch sets only the views it uses; views a branch does not touch keep
                // whatever an earlier draw set. A new state therefore has to set every view it
                // depends on.
                bargain_price_tv.setVisibility(View.VISIBLE);
                electronic_timer_ll.setVisibility(View.VISIBLE);
                bargain_progress.setVisibility(View.VISIBLE);
                present_price_tv.setVisibility(View.VISIBLE);
                help_tv.setVisibility(View.VISIBLE);
                state_tv.setVisibility(View.GONE);
                head_rl.setBackground(mBaseActivity.getResources().getDrawable(R.drawable.bg_yellow_up_corner));
                // bargainPrice fills the already-cut amount and price fills the still-missing
                // amount in the sentence built by changeText.
                changeText(String.valueOf(bargainOrdersBean.getBargainPrice()),
                        String.valueOf(bargainOrdersBean.getPrice()), bargain_price_tv, Color.parseColor("#FF4C00"));
                // Progress is the cut amount as a percentage of the total. For example,
                // bargainPrice 30 and totalPrice 120 give 25. bargainPrice is a double, so the
                // division is done in double. A totalPrice of 0 gives Infinity or NaN rather than
                // an exception.
                bargain_progress.setProgress(
                        (float) (bargainOrdersBean.getBargainPrice() / bargainOrdersBean.getTotalPrice()) * 100);
                // Every branch that shows the progress bar passes false here, except SELF_SHIBAI
                // and SELF_QIANGWAN, which pass true.
                bargain_progress.setProgerssGary(false);
                help_tv.setText("点此了解更多");
                // clearAnimation stops the looping scale animation that SELF_JINXINGZHONG starts
                // on the same button; without it the pulse would carry over after a state change
                // on reload.
                help_tv.clearAnimation();
                // Each draw replaces the listener, so help_tv runs the action of the latest state
                // that set one.
                help_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(mBaseActivity, MainActivity.class).
                                putExtra("toHome", "toHome"));
                    }
                });
                help_tv.setBackground(mBaseActivity.getResources().getDrawable(R.drawable.bg_bargain_help_bt));
                tip_tv.setVisibility(View.VISIBLE);
                break;
            case HELP_QIANGWAN: // 助力砍价 抢完
                // Sold out for a helper: gray header and amounts, and the button closes this page.
                head_rl.setBackground(mBaseActivity.getResources().getDrawable(R.drawable.bg_gray_top_corner));
                changeText(String.valueOf(bargainOrdersBean.getBargainPrice()),
                        String.valueOf(bargainOrdersBean.getPrice()), bargain_price_tv, Color.parseColor("#999999"));
                present_price_tv.setVisibility(View.VISIBLE);
                electronic_timer_ll.setVisibility(View.VISIBLE);
                bargain_progress.setProgress(
                        (float) (bargainOrdersBean.getBargainPrice() / bargainOrdersBean.getTotalPrice()) * 100);
                bargain_progress.setProgerssGary(false);
                bargain_progress.setVisibility(View.VISIBLE);
                state_tv.setVisibility(View.GONE);
                help_tv.setVisibility(View.VISIBLE);
                help_tv.setText("已抢完，看看其他吧！");
                help_tv.clearAnimation();
                help_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                help_tv.setBackground(mBaseActivity.getResources().getDrawable(R.drawable.bg_gray_bargain_help_bt));
                tip_tv.setVisibility(View.GONE);
                break;
            // No order yet and goods still available: every bargain-specific view, including the
            // record section, is hidden, leaving the picture, title and original price.
            case NOTSTART_JINXINGZHONG: // 未开始 进行中
                bargain_price_tv.setVisibility(View.GONE);
                electronic_timer_ll.setVisibility(View.GONE);
                bargain_progress.setVisibility(View.GONE);
                state_tv.setVisibility(View.GONE);
                tip_tv.setVisibility(View.GONE);
                help_tv.setVisibility(View.GONE);
                bargain_record_ll.setVisibility(View.GONE);
                break;
            // No order yet and sold out: only the timer row, the present-price view and a gray
            // button that closes the page remain among the bargain views.
            case NOTSTART_QIANGWAN: // 未开始 抢完
                bargain_price_tv.setVisibility(View.GONE);
                electronic_timer_ll.setVisibility(View.VISIBLE);
                present_price_tv.setVisibility(View.VISIBLE);
                bargain_progress.setVisibility(View.GONE);
                state_tv.setVisibility(View.GONE);
                tip_tv.setVisibility(View.GONE);
                help_tv.setVisibility(View.VISIBLE);
                help_tv.setText("已抢完，看看其他吧！");
                help_tv.clearAnimation();
                help_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                help_tv.setBackground(mBaseActivity.getResources().getDrawable(R.drawable.bg_gray_bargain_help_bt));
                // Text color is set here and in some other branches; branches that skip it keep
                // the last color set on help_tv.
                help_tv.setTextColor(Color.parseColor("#FFFFFF"));
                bargain_record_ll.setVisibility(View.GONE);
                break;
            case HELP_BARGAINED: // 助力砍价 已砍过
                bargain_price_tv.setVisibility(View.VISIBLE);
                electronic_timer_ll.setVisibility(View.VISIBLE);
                bargain_progress.setVisibility(View.VISIBLE);
                present_price_tv.setVisibility(View.VISIBLE);
                help_tv.setVisibility(View.VISIBLE);
                state_tv.setVisibility(View.GONE);
                tip_tv.setVisibility(View.GONE);
                bargain_progress.setProgerssGary(false);
                head_rl.setBackground(mBaseActivity.getResources().getDrawable(R.drawable.bg_yellow_up_corner));
                changeText(String.valueOf(bargainOrdersBean.getBargainPrice()),
                        String.valueOf(bargainOrdersBean.getPrice()), bargain_price_tv, Color.parseColor("#FF4C00"));
                bargain_progress.setProgress(
                        (float) (bargainOrdersBean.getBargainPrice() / bargainOrdersBean.getTotalPrice()) * 100);
                help_tv.setBackground(mBaseActivity.getResources().getDrawable(R.drawable.bg_bargain_help_bt));
                help_tv.setText("点此了解更多");
                help_tv.clearAnimation();
                help_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // After helping, the button opens MainActivity without extras and closes
                        // this page, unlike the other "learn more" buttons, which add toHome.
                        startActivity(new Intent(mBaseActivity, MainActivity.class));
                        finish();
                    }
                });
                break;
            case HELP_UNBARGAINED: // 助力砍价 未砍过
                bargain_price_tv.setVisibility(View.VISIBLE);
                electronic_timer_ll.setVisibility(View.VISIBLE);
                bargain_progress.setVisibility(View.VISIBLE);
                present_price_tv.setVisibility(View.VISIBLE);
                help_tv.setVisibility(View.VISIBLE);
                state_tv.setVisibility(View.GONE);
                tip_tv.setVisibility(View.GONE);
                bargain_progress.setProgerssGary(false);
                head_rl.setBackground(mBaseActivity.getResources().getDrawable(R.drawable.bg_yellow_up_corner));
                changeText(String.valueOf(bargainOrdersBean.getBargainPrice()),
                        String.valueOf(bargainOrdersBean.getPrice()), bargain_price_tv, Color.parseColor("#FF4C00"));
                bargain_progress.setProgress(
                        (float) (bargainOrdersBean.getBargainPrice() / bargainOrdersBean.getTotalPrice()) * 100);
                help_tv.setBackground(mBaseActivity.getResources().getDrawable(R.drawable.bg_bargain_help_bt));
                // A helper who has not cut yet gets the cut button.
                help_tv.setText("点此帮他砍一刀");
                help_tv.clearAnimation();
                // bargain sends the cut with this order id and the viewer's user id and, on
                // success, reloads the page.
                help_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bargain(bargainid, "" + MyApplication.mUserInfo.getUserid(), bargainRealName);
                    }
                });
                break;
            case SELF_JINXINGZHONG: // 自己砍价 进行中
                bargain_price_tv.setVisibility(View.VISIBLE);
                electronic_timer_ll.setVisibility(View.VISIBLE);
                bargain_progress.setVisibility(View.VISIBLE);
                present_price_tv.setVisibility(View.VISIBLE);
                head_rl.setBackground(mBaseActivity.getResources().getDrawable(R.drawable.bg_yellow_up_corner));
                bargain_progress.setProgerssGary(false);
                changeText(String.valueOf(bargainOrdersBean.getBargainPrice()), String.valueOf(bargainOrdersBean.getPrice()), bargain_price_tv, Color.parseColor("#FF4C00"));
                bargain_progress.setProgress(
                        (float) (bargainOrdersBean.getBargainPrice() / bargainOrdersBean.getTotalPrice()) * 100);
                // canBuy 1 shows a direct-purchase button; any other value hides it.
                if (bargainOrdersBean.getCanBuy() == 1) {
                    state_tv.setVisibility(View.VISIBLE);
                    state_tv.setText("直接购买");
                    state_tv.setBackground(mBaseActivity.getResources().getDrawable
                            (R.drawable.bg_orange_border));
                    state_tv.setTextColor(Color.parseColor("#FF4800"));
                    state_tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String bargainGoodsTitle = bargainOrdersBean.getBargainGoods().getTitle();
                            // The purchase is refused with a toast when the order id is 0 or the
                            // goods has no title, since BargainPayActivity receives both.
                            if (bargainid == 0 || CommonUtils.isEmpty(bargainGoodsTitle)) {
                                Toast.makeText(mBaseActivity, "购买有误", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Started for result with code 100, which onActivityResult uses to
                            // reload after a successful payment.
                            startActivityForResult(new Intent(mBaseActivity,
                                    BargainPayActivity.class).
                                    putExtra("bargainid", bargainid).
                                    putExtra("title", bargainGoodsTitle).
                                    putExtra("price", bargainOrdersBean.getPrice()), 100);
                        }
                    });
                } else {
                    state_tv.setVisibility(View.GONE);
                }
                help_tv.setVisibility(View.VISIBLE);
                help_tv.setText("点此邀请好友帮忙");
                help_tv.setBackground(mBaseActivity.getResources().getDrawable(R.drawable.bg_bargain_help_bt));
                // The button pulses with anim_scale, reversed and repeated without end, until
                // another state's clearAnimation stops it.
                Animation animation = AnimationUtils.loadAnimation(mBaseActivity, R.anim.anim_scale);
                animation.setRepeatMode(Animation.REVERSE);
                animation.setRepeatCount(Animation.INFINITE);
                help_tv.startAnimation(animation);
                help_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // wxBitmap and wxTitle are read when the button is tapped, not when the
                        // page is drawn, so a reload in between changes what is shared.
                        shareToWeChat(wxBitmap, wxTitle, bargainOrdersBean.getBargainid());
                    }
                });
                tip_tv.setVisibility(View.VISIBLE);
                tip_tv.setTextColor(Color.parseColor("#FF4800"));
                break;
            case SELF_MAILE: // 自己砍价 卖了
                head_rl.setBackground(mBaseActivity.getResources().getDrawable(R.drawable.bg_yellow_up_corner));
                present_price_tv.setVisibility(View.VISIBLE);
                bargain_price_tv.setVisibility(View.VISIBLE);
                tip_tv.setVisibility(View.VISIBLE);
                electronic_timer_ll.setVisibility(View.VISIBLE);
                bargain_progress.setVisibility(View.VISIBLE);
                state_tv.setVisibility(View.VISIBLE);
                help_tv.setVisibility(View.VISIBLE);
                bargain_progress.setProgerssGary(false);
                changeText(String.valueOf(bargainOrdersBean.getBargainPrice()),
                        String.valueOf(bargainOrdersBean.getPrice()), bargain_price_tv, Color.parseColor("#FF4C00"));
                bargain_progress.setProgress(
                        (float) (bargainOrdersBean.getBargainPrice() / bargainOrdersBean.getTotalPrice()) * 100);
                state_tv.setVisibility(View.GONE);
                help_tv.clearAnimation();
                // A finished sale leads to the coupon view: MainActivity with getUnCoupon set to
                // true, the same target as SELF_KANCHENG.
                help_tv.setText("查看优惠券");
                help_tv.setBackground(mBaseActivity.getResources().getDrawable(R.drawable.bg_bargain_help_bt));
                help_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(mBaseActivity, MainActivity.class).
                                putExtra("getUnCoupon", true));
                    }
                });
                tip_tv.setVisibility(View.VISIBLE);
                tip_tv.setTextColor(Color.parseColor("#FF4800"));
                break;
            case SELF_SHIBAI: // 自己砍价 砍价失败
                head_rl.setBackground(mBaseActivity.getResources().getDrawable(R.drawable.bg_gray_top_corner));
                changeText(String.valueOf(bargainOrdersBean.getBargainPrice()),
                        String.valueOf(bargainOrdersBean.getPrice()), bargain_price_tv, Color.parseColor("#999999"));
                present_price_tv.setVisibility(View.VISIBLE);
                electronic_timer_ll.setVisibility(View.VISIBLE);
                bargain_progress.setVisibility(View.VISIBLE);
                bargain_progress.setProgress(
                        (float) (bargainOrdersBean.getBargainPrice() / bargainOrdersBean.getTotalPrice()) * 100);
                bargain_progress.setProgerssGary(true);
                state_tv.setVisibility(View.GONE);
                help_tv.setVisibility(View.VISIBLE);
                help_tv.setText("砍价失败，看看其他吧！");
                help_tv.clearAnimation();
                help_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                help_tv.setBackground(mBaseActivity.getResources().getDrawable(R.drawable.bg_gray_bargain_help_bt));
                tip_tv.setVisibility(View.GONE);
                break;
            case SELF_KANCHENG: // 自己砍价 已砍成
                head_rl.setBackground(mBaseActivity.getResources().getDrawable(R.drawable.bg_yellow_up_corner));
                changeText(String.valueOf(bargainOrdersBean.getBargainPrice()),
                        String.valueOf(bargainOrdersBean.getPrice()), bargain_price_tv, Color.parseColor("#FF4C00"));
                present_price_tv.setVisibility(View.VISIBLE);
                electronic_timer_ll.setVisibility(View.VISIBLE);
                bargain_progress.setVisibility(View.VISIBLE);
                bargain_progress.setProgress(
                        (float) (bargainOrdersBean.getBargainPrice() / bargainOrdersBean.getTotalPrice()) * 100);
                bargain_progress.setProgerssGary(false);
                state_tv.setVisibility(View.GONE);
                help_tv.clearAnimation();
                help_tv.setVisibility(View.VISIBLE);
                help_tv.setText("查看优惠券");
                help_tv.setBackground(mBaseActivity.getResources().getDrawable(R.drawable.bg_bargain_help_bt));
                help_tv.setTextColor(Color.parseColor("#FFFFFF"));
                help_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(mBaseActivity, MainActivity.class).
                                putExtra("getUnCoupon", true));
                    }
                });
                tip_tv.setVisibility(View.VISIBLE);
                tip_tv.setTextColor(Color.parseColor("#FF4800"));
                break;
            case SELF_QIANGWAN: // 自己砍价 抢完
                head_rl.setBackground(mBaseActivity.getResources().getDrawable(R.drawable.bg_gray_top_corner));
                changeText(String.valueOf(bargainOrdersBean.getBargainPrice()),
                        String.valueOf(bargainOrdersBean.getPrice()), bargain_price_tv, Color.parseColor("#999999"));
                present_price_tv.setVisibility(View.VISIBLE);
                electronic_timer_ll.setVisibility(View.VISIBLE);
                bargain_progress.setVisibility(View.VISIBLE);
                state_tv.setVisibility(View.GONE);
                help_tv.setVisibility(View.VISIBLE);
                help_tv.clearAnimation();
                help_tv.setText("已抢完，看看其他吧！");
                help_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                help_tv.setBackground(mBaseActivity.getResources().getDrawable(R.drawable.bg_gray_bargain_help_bt));
                help_tv.setTextColor(Color.parseColor("#FFFFFF"));
                bargain_progress.setProgress(
                        (float) (bargainOrdersBean.getBargainPrice() / bargainOrdersBean.getTotalPrice()) * 100);
                bargain_progress.setProgerssGary(true);
                bargain_progress.setVisibility(View.VISIBLE);
                tip_tv.setVisibility(View.GONE);
                break;
            // Both ended states share one layout: gray header, no progress bar, and a "learn more"
            // button to MainActivity with toHome.
            case SELF_HUODONGJIESHU: // 自己砍价 活动结束
            case HELP_HUODONGJIESHU: // 助力砍价 活动结束
                head_rl.setBackground(mBaseActivity.getResources().getDrawable(R.drawable.bg_gray_top_corner));
                changeText(String.valueOf(bargainOrdersBean.getBargainPrice()),
                        String.valueOf(bargainOrdersBean.getPrice()), bargain_price_tv, Color.parseColor("#999999"));
                present_price_tv.setVisibility(View.VISIBLE);
                electronic_timer_ll.setVisibility(View.VISIBLE);
                bargain_progress.setVisibility(View.GONE);
                state_tv.setVisibility(View.GONE);
                help_tv.setVisibility(View.VISIBLE);
                help_tv.clearAnimation();
                help_tv.setText("点此了解更多");
                help_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(mBaseActivity, MainActivity.class).
                                putExtra("toHome", "toHome"));
                    }
                });
                help_tv.setBackground(mBaseActivity.getResources().getDrawable(R.drawable.bg_gray_bargain_help_bt));
                tip_tv.setVisibility(View.GONE);
                break;
            default:
                // Reached only by WEIZHIERROR. Unlike NOTSTART_JINXINGZHONG, it also hides the
                // original price.
                bargain_price_tv.setVisibility(View.GONE);
                electronic_timer_ll.setVisibility(View.GONE);
                bargain_progress.setVisibility(View.GONE);
                state_tv.setVisibility(View.GONE);
                tip_tv.setVisibility(View.GONE);
                help_tv.setVisibility(View.GONE);
                bargain_record_ll.setVisibility(View.GONE);
                original_price_tv.setVisibility(View.GONE);
        }
    }

    /**
     * 获取砍价详情列表
     *
     * @param bargainid
     */
    private void bargainRecord(int bargainid) {
        // No order means no records, so no request is sent for id 0 and the record section keeps
        // its current visibility.
        if (bargainid == 0) {
            return;
        }
        NetService getService = CommonUtils.buildRetrofit("https://www.shop.example/api/", mBaseActivity).create(NetService.class);
        BargainRecordParams parmas = new BargainRecordParams();
        parmas.setBargainid(String.valueOf(bargainid));
        parmas.initAccesskey();
        getService.bargainRecord(CommonUtils.getPostMap(parmas)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    // Errors and failures are ignored, leaving the record section as the last
                    // successful load drew it.
                    @Override
                    public void onError(String code, String msg) {

                    }

                    @Override
                    public void onNetError() {
                    }

                    @Override
                    public void onSuccess(BaseResult result) {
                        BargainRecordResult bargainRecordResult = new Gson().
                                fromJson(result.getResult(), BargainRecordResult.class);
                        // A null or empty record list hides the whole record section.
                        if (bargainRecordResult.getBargainRecords() != null
                                && bargainRecordResult.getBargainRecords().size() > 0) {
                            // Three or fewer records hide the expand button. Once it is hidden,
                            // this class never shows it again, even if a later reload brings more
                            // records.
                            if (bargainRecordResult.getBargainRecords().size() <= 3) {
                                bargain_record_tv.setVisibility(View.GONE);
                            }
                            bargain_record_ll.setVisibility(View.VISIBLE);
                            rAdapt.hideRecycleAndUpdate(true, bargainRecordResult.getBargainRecords());
                        } else {
                            bargain_record_ll.setVisibility(View.GONE);
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
            }
        });
    }

    /**
     * 砍价
     *
     * @param bargainId
     * @param userId
     * @param rname
     */
    private void bargain(int bargainId, String userId, final String rname) {
        // Sends one cut on bargainId for userId. On success it shows the help dialog with the cut
        // amount and avatar from the response and reloads the page.
        NetService getService = CommonUtils.buildRetrofit("https://www.shop.example/api/", mBaseActivity).create(NetService.class);
        BargainParams params = new BargainParams();
        params.setUserid(userId);
        params.setBargainid(String.valueOf(bargainId));
        getService.bargain(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onError(String code, String msg) {

                    }

                    @Override
                    public void onNetError() {
                    }

                    @Override
                    public void onSuccess(BaseResult result) {
                        // The response carries the amount this cut took off and an avatar; the
                        // dialog shows them next to rname.
                        final BargainResult bargainResult = new Gson().
                                fromJson(result.getResult(), BargainResult.class);
                        bargainHelpDialog.show();
                        bargainHelpDialog.setPriceText(rname,
                                String.valueOf(bargainResult.getBargainPrice()),
                                bargainResult.getAvatar());
                        // After setting up the dialog, the success path reloads with the fields
                        // bargainid and goodsid, not this method's bargainId parameter, so the
                        // page redraws in the already-cut state.
                        bargainHelpDialog.setBargainDialogOnClickListener(new BargainHelpDialog.BargainDialogOnClickListener() {
                            @Override
                            public void onBargainDialogOnClick() {
                                // The dialog's button opens BargainActivity with
                                // MyApplication.city and closes this page.
                                startActivity(new Intent(mBaseActivity, BargainActivity.class).
                                        putExtra("bargainCity", MyApplication.city));
                                finish();
                            }
                        });
                        /**
                         * 再次发出请求获取砍价数据
                         */
                        getBargianOrder(bargainid, goodsid);
                    }
                });
            }

            // A failed cut request is silent; help_tv keeps its listener, so the user can tap
            // again.
            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
            }
        });
    }

    /**
     * 生成砍价订单
     */
    private void bargainOrder(int goodsId, final BargainOrdersBean bargainOrdersBean) {
        // Creates the viewer's order for goodsId. On a reply with a non-zero id, it shows the
        // returned price in bargainDialog, stores the id in bargainid and reloads.
        NetService getService = CommonUtils.buildRetrofit("https://www.shop.example/api/", mBaseActivity).create(NetService.class);
        BargainOrderParams parmas = new BargainOrderParams();
        parmas.setGoodsid(String.valueOf(goodsId));
        parmas.setUserid(String.valueOf(MyApplication.mUserInfo.getUserid()));
        parmas.initAccesskey();
        getService.bargainOrder(CommonUtils.getPostMap(parmas)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onError(String code, String msg) {
                    }

                    @Override
                    public void onNetError() {
                    }

                    @Override
                    public void onSuccess(BaseResult result) {
                        final SelfBargainResult bargainResult = new Gson().
                                fromJson(result.getResult(), SelfBargainResult.class);
                        // A null parse or id 0 stops here without a dialog or reload. bargainid
                        // then stays 0, and the next reload tries to create the order again.
                        if (bargainResult == null || bargainResult.getBargainId() == 0) {
                            return;
                        }
                        bargainDialog.show();
                        bargainDialog.setPriceText(String.valueOf(bargainResult.getBargainPrice()));
                        bargainDialog.setBargainDialogOnClickListener(new BargainDialog.BargainDialogOnClickListener() {
                            @Override
                            public void onBargainDialogOnClick() {
                                // Uses the new id from the response; wxBitmap and wxTitle are read
                                // at tap time and may still hold the values from the load before
                                // this order existed.
                                shareToWeChat(wxBitmap, wxTitle, bargainResult.getBargainId());
                            }
                        });
                        /**
                         * 再次发出请求获取砍价数据
                         */
                        bargainid = bargainResult.getBargainId();
                        // bargainid was set to the new id just above, so this reload and every
                        // later one pass a non-zero id and skip order creation.
                        getBargianOrder(bargainid, goodsid);
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
            }
        });
    }

    /**
     * 获取首页广告
     */
    private void getHomeAd(final String city, String num, String type) {
        // No city means no ad request, so ad_im keeps whatever visibility it already has.
        if (CommonUtils.isEmpty(city)) {
            return;
        }
        NetService getService = CommonUtils.buildRetrofit("https://www.shop.example/api/", mBaseActivity).create(NetService.class);
        BargainHomeAdParmas parmas = new BargainHomeAdParmas();
        parmas.setCity(city); // 城市
        // num and type are passed as strings; every caller in this class sends "1" and "102".
        parmas.setNum(num);
        parmas.setType(type);
        parmas.initAccesskey();
        getService.getHomeAd(CommonUtils.getPostMap(parmas)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    // Ad errors and failures are ignored; the banner keeps its previous state.
                    @Override
                    public void onError(String code, String msg) {
                    }

                    @Override
                    public void onNetError() {
                    }

                    @Override
                    public void onSuccess(BaseResult result) {
                        // The ad list is applied only when it is non-null. An empty list still
                        // reaches initHomeAdData, whose catch hides the image.
                        HomeAdResult homeAdResult = new Gson().fromJson(result.getResult(),
                                HomeAdResult.class);
                        if (homeAdResult.getAdList() != null) { //获取首页广告
                            initHomeAdData(homeAdResult.getAdList());
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
            }
        });
    }
}
