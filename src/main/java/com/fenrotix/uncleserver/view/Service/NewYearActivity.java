/*
 * Shows a city-specific New Year promotion page and checks whether the current user holds the paid
 * privilege. It lets the user order that privilege and then invites them to share. getIntentData
 * fixes the city, and onStart uses that city to pick which of three city panels is visible.
 * onResume queries the server so that refreshOpenPri can set the privilege image and its click
 * action. Ordering goes through openTempPriv, whose reply opens the payment screen with request
 * code 1; onActivityResult then offers a share prompt. Both share paths rewrite the single
 * ShareContent built in initShareDialog before showing the same shareDialog.
 */
package com.fenrotix.uncleserver.view.Service;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fenrotix.uncleserver.Common.Constants;
import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.Network.NetService;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.MyToast;
import com.fenrotix.uncleserver.Utils.OnShareItemClickListener;
import com.fenrotix.uncleserver.Utils.ShareModel;
import com.fenrotix.uncleserver.data.model.ShareContent;
import com.fenrotix.uncleserver.params.GetSuperMemberParams;
import com.fenrotix.uncleserver.params.OpenPrivParams;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.DoubleOneOrderInfoResult;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.view.Dialog.LoadingDialog;
import com.fenrotix.uncleserver.view.Dialog.MultCustomDialog;
import com.fenrotix.uncleserver.view.Dialog.NewShareDialog;
import com.fenrotix.uncleserver.view.Order.PayDoubleOneActivity;
import com.fenrotix.uncleserver.view.base.BaseActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class NewYearActivity extends BaseActivity implements OnShareItemClickListener{
    /**
     * Starts empty, so onStart and getShareUrl match none of their branches until getIntentData
     * assigns a city.
     */
    private String city="";
    private TextView explain_tv;
    private FrameLayout back;
    private ImageView iv_open_priv;
    private View view_zhuji, view_shaoxin, view_nanjing;
    /**
     * A new dialog is created on each openTempPriv call; every callback of that request
     * null-checks it before dismissing.
     */
    LoadingDialog loadingDialog;
    /**
     * These three are created once in initShareDialog and then reused for the poster share and for
     * the after-payment share, which differ only in the fields written into shareContent.
     */
    private NewShareDialog shareDialog;
    private ShareContent shareContent;
    private ShareModel shareModel;


    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        setContentView(R.layout.new_year_activity);
        view_zhuji=findViewById(R.id.view_zhuji);
        view_shaoxin=findViewById(R.id.view_shaoxin);
        view_nanjing=findViewById(R.id.view_nanjing);
        iv_open_priv = (ImageView) findViewById(R.id.iv_open);
        explain_tv=(TextView)findViewById(R.id.explain_tv);
        back=(FrameLayout)findViewById(R.id.back);
        // Must run before any share button is used, because initPosterShareDialog and
        // initFinshShareDialog write into shareContent and the share callbacks use shareModel,
        // both created here.
        initShareDialog();


    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        explain_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fills the title, image and city link before the dialog appears, so a share
                // target tapped in the dialog sends the poster content.
                initPosterShareDialog();
                shareDialog.show();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Uses the same tests in the same order as getShareUrl; if the city matches none of them,
        // no panel's visibility is changed and the layout's own defaults remain.
        if(Constants.DEFAULT_CITY.equals(city)){
            showZhuji();
        }else if(Constants.shaoxingList.contains(city)){
            showShaoxing();
        }else if(Constants.nanjingList.contains(city)){
            showNanjing();
        }
    }

    private void showZhuji(){
        view_zhuji.setVisibility(View.VISIBLE);
        view_shaoxin.setVisibility(View.GONE);
        view_nanjing.setVisibility(View.GONE);
    }
    private void showShaoxing(){
        view_zhuji.setVisibility(View.GONE);
        view_shaoxin.setVisibility(View.VISIBLE);
        view_nanjing.setVisibility(View.GONE);

    }
    private void showNanjing(){
        view_zhuji.setVisibility(View.GONE);
        view_shaoxin.setVisibility(View.GONE);
        view_nanjing.setVisibility(View.VISIBLE);
    }
    @Override
    protected void getIntentData() {
        super.getIntentData();
        // The city is set to a fixed value here instead of being read from the launching Intent;
        // onStart and getShareUrl compare it against Constants.DEFAULT_CITY and the two city
        // lists.
        city="诸暨市";
        Log.d("城市",city);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the privilege image is queried again after returning from the
        // payment screen.
        getSuperMember(MyApplication.mUserInfo.getUserid() + "");
    }
    /**
     * 打开限时秒杀页面
     * @param v
     */
    public void gotobuy(View v) {
        // A visit count is recorded only when the city maps to a non-empty prefix; the key is that
        // prefix followed by an action name, here right_buy.
        String prex = CommonUtils.getPrexByCity(city);
        if (!TextUtils.isEmpty(prex)) {
            CommonUtils.SaveVisitCount(NewYearActivity.this, prex+"right_buy");
        }
        // The extras select the flash-sale listing: category 22, book_type 1, the title text and
        // banner as the jump type.
        startActivity(new Intent(this, SeckillMoreActivity.class)
                .putExtra("home", "home")
                .putExtra("categoryid", "22")// 22秒杀
                .putExtra("title", "限时秒杀")
                .putExtra("book_type", "1")
                .putExtra("jumptype", "banner")
                .putExtra("needpic", 0));
    }
    /**
     *是否开通超级特权 0 未开通 1 已开通
     *
     * @param user_id
     */
    private void getSuperMember(String user_id ) {
        Retrofit retrofit=CommonUtils.buildRetrofit("https://www.helper-app.example/api/",mBaseActivity);
        NetService service=retrofit.create(NetService.class);
        GetSuperMemberParams params=new GetSuperMemberParams();
        params.setUserid(user_id);
        // The access key is initialised after the user id is set and before the params are
        // flattened into the POST map.
        params.initAccesskey();
        service.getSuperMember(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                // ResultHandler receives the raw body and dispatches to one of the three listener
                // methods below.
                ResultHandler.Handle(mBaseActivity,response.body(),new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        // An empty result leaves the image without its click listener, so the
                        // privilege button does nothing until a later resume returns a value.
                        if(!CommonUtils.isEmpty(result.getResult())){
                            refreshOpenPri(result.getResult());
                        }

                    }

                    @Override
                    public void onError(String code, String msg) {

                    }

                    @Override
                    public void onNetError() {
                        Toast.makeText(NewYearActivity.this, "     网络连接失败，请稍后再试     ", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                MyToast.makeText(NewYearActivity.this, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * 刷新是否订购超级特权
     *
     * @param open 是否开通 1：已开通 0：未开通
     */
    private void refreshOpenPri(final String open) {
        // Only "1" shows the opened image; "0" or any other value shows the not-opened image.
        if (!"1".equals(open)) {
            iv_open_priv.setImageResource(R.mipmap.fe_two);
        } else {
            iv_open_priv.setImageResource(R.mipmap.fe_two_has);
        }
        iv_open_priv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An order starts only when the value is exactly "0"; "1" or any other value shows
                // the already-opened toast. For example, a result of "2" shows the not-opened
                // image but answers a tap with that toast.
                if ("0".equals(open)) {//超级特权 没开通
                    String prex = CommonUtils.getPrexByCity(city);
                    if (!TextUtils.isEmpty(prex)) {
                        CommonUtils.SaveVisitCount(NewYearActivity.this, prex+"bag_chai_tab");
                    }
                    // Orders for the current user at the fixed price string 88.
                    openTempPriv(MyApplication.mUserInfo.getUserid() + "", "88");

                } else {
                    Toast.makeText(NewYearActivity.this, "您已开通该项服务", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
    /**
     * 开通超级特权，下单
     *
     * @param userid 用户id
     * @param price 金额
     */
    private void openTempPriv(String userid, String price) {
        // The success path dismisses this dialog before parsing the order, and both error paths
        // dismiss it as well.
        loadingDialog = new LoadingDialog(NewYearActivity.this);
        loadingDialog.show();
        Retrofit retrofit=CommonUtils.buildRetrofit("https://www.helper-app.example/api/",mBaseActivity);
        NetService service=retrofit.create(NetService.class);
        OpenPrivParams params=new OpenPrivParams();
        params.setUserid(userid);
        params.setPrice(price);
        params.initAccesskey();
        service.openPriv(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mBaseActivity,response.body(),new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        // The result string is JSON for the order; its price and bargain id are
                        // converted to strings and passed to the payment screen with request code
                        // 1, which onActivityResult checks.
                        DoubleOneOrderInfoResult doubleOneOrderInfoResult=new Gson().fromJson(result.getResult(), DoubleOneOrderInfoResult.class);
                        // result 返回 OrderInfo信息
                        String onePrice = doubleOneOrderInfoResult.getOrderInfo().getPrice() + "";
                        String bargainid = doubleOneOrderInfoResult.getOrderInfo().getBargainid() + "";
                        NewYearActivity.this.startActivityForResult(new Intent(NewYearActivity.this, PayDoubleOneActivity.class)
                                .putExtra("onePrice", onePrice)
                                .putExtra("bargainid", bargainid), 1);

                    }

                    @Override
                    public void onError(String code, String msg) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void onNetError() {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        Toast.makeText(NewYearActivity.this, "     网络连接失败，请稍后再试     ", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                MyToast.makeText(NewYearActivity.this, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a return from the payment screen (request 1) with result code 2 opens the share
        // prompt; any other code does nothing.
        if(1==requestCode&&2==resultCode){
            String content = getResources().getString(R.string.open_service_top);
            String nextContent = getResources().getString(R.string.open_service_bot);
            final MultCustomDialog multCustomDialog = new MultCustomDialog(NewYearActivity.this, "独乐乐不如众乐乐", 2);
            multCustomDialog.show();
            multCustomDialog.setContent(content);
            multCustomDialog.setNextContent(nextContent);
            multCustomDialog.setOkText("分享好友");
            multCustomDialog.setCancleText("残忍拒绝");
            // The OK action records a share-friend visit, switches shareContent to the
            // after-payment title, image and link, and then shows the same share dialog.
            multCustomDialog.setOkTapListener(new MultCustomDialog.OkTapListener() {
                @Override
                public void tabOk(String orderId, String categoryid) {
                    String prex = CommonUtils.getPrexByCity(city);
                    if (!TextUtils.isEmpty(prex)) {
                        CommonUtils.SaveVisitCount(NewYearActivity.this, prex+"bag_share_friend_tab");
                    }
                    initFinshShareDialog();
                    shareDialog.show();
                }
            });
            // This listener only records the refuse visit count; nothing else happens here.
            multCustomDialog.setCallPhoneListener(new MultCustomDialog.CallPhoneListener() {
                @Override
                public void callPhone(String phone) {
                    String prex = CommonUtils.getPrexByCity(city);
                    if (!TextUtils.isEmpty(prex)) {
                        CommonUtils.SaveVisitCount(NewYearActivity.this, prex+"bag_refuse_tab");
                    }
                }
            });
        }
    }

    void initShareDialog() {
        // Passes this activity as the OnShareItemClickListener, so taps in the dialog arrive at
        // onFriendClick, onCircleClick and the other click methods.
        shareDialog = new NewShareDialog(this, R.style.dim_dialog, this);
        shareContent = new ShareContent();
        shareModel = new ShareModel(mBaseActivity, shareContent);
    }
    void initPosterShareDialog() {
        String title = getResources().getString(R.string.share_title);
        String content = getResources().getString(R.string.share_content);
        shareContent.setDescription(content);
        shareContent.setImg_url("http://image.helper-app.example/yuandan_share.png");
        shareContent.setTitle(title);
        shareContent.setLink("https://www.helper-app.example/" + getShareUrl());
    }
    /**
     * Differs from initPosterShareDialog only in the title resource and the image; the description
     * and link are built the same way.
     */
    void initFinshShareDialog() {
        String title = getResources().getString(R.string.finsh_title);
        String content = getResources().getString(R.string.share_content);
        shareContent.setDescription(content);
        shareContent.setImg_url("http://image.helper-app.example/yuandan_finsh_share.png");
        shareContent.setTitle(title);
        shareContent.setLink("https://www.helper-app.example/" + getShareUrl());
    }
    /**
     * 获取分享页面地址
     * @return
     */
    private String getShareUrl() {
        // Returns the path that is appended to the share base; when the city matches no branch it
        // stays empty, and the link becomes the bare base.
        String url="";
        if (Constants.DEFAULT_CITY.equals(city)) {
            url= "other?view=newyearzj";
        } else if (Constants.shaoxingList.contains(city)) {
           url= "other?view=newyearsx";
        } else if (Constants.nanjingList.contains(city)) {
            url= "other?view=newyearnj";
        }
        return url;
    }
    /**
     * Both share taps log the same poster_tab key and differ only in the argument passed to
     * shareWeiXin: 1 here and 2 in onCircleClick.
     */
    @Override
    public void onFriendClick() {
        String prex = CommonUtils.getPrexByCity(city);
        if (!TextUtils.isEmpty(prex)) {
            CommonUtils.SaveVisitCount(NewYearActivity.this, prex+"poster_tab");
        }
        shareModel.shareWeiXin(1);
    }

    @Override
    public void onCircleClick() {
        String prex = CommonUtils.getPrexByCity(city);
        if (!TextUtils.isEmpty(prex)) {
            CommonUtils.SaveVisitCount(NewYearActivity.this, prex+"poster_tab");
        }
        shareModel.shareWeiXin(2);
    }

    @Override
    public void onQqClick() {

    }

    @Override
    public void onQqRoomClick() {

    }

    @Override
    public void onSinaClick() {

    }


}
