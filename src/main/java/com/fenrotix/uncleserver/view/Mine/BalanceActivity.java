/*
 * Shows the user's balance and five recharge amounts sent by the server, and passes the chosen
 * amount to RechargeActivity. requestOnCreate, each later onResume and each pull-to-refresh post
 * to user/getRechargeCount. The reply stores each amount as a Float tag on its button, sets its
 * label, and may show an ad image whose tap goes through multifunctionJump. Tapping an amount
 * stores its index in button_choose and highlights it. The recharge button reads the tag of that
 * button, so a recharge only starts after a successful reply with five amounts.
 */
package com.fenrotix.uncleserver.view.Mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.ccb.companybank.CCBMainActivity;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.OldSupport.OldSpportBookActivity;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.AnimPtrFrameLayout;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.LocationUtils;
import com.fenrotix.uncleserver.Utils.MyToast;
import com.fenrotix.uncleserver.Utils.ToastUtil;
import com.fenrotix.uncleserver.params.BalanceParams;
import com.fenrotix.uncleserver.params.BaseParam;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.RechargeCountResult;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.view.Dialog.LoadingDialog;
import com.fenrotix.uncleserver.view.acts.AssistanceActivity;
import com.fenrotix.uncleserver.view.acts.BargainActivity;
import com.fenrotix.uncleserver.view.base.BaseActivity;
import com.fenrotix.uncleserver.view.base.MainActivity;
import com.fenrotix.uncleserver.view.home.WebActivity;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class BalanceActivity extends BaseActivity {
    private FrameLayout back;
    private TextView bt_1, bt_2, bt_3, bt_4, bt_5, record_tv;
    private List<TextView> buttonList;
    private TextView  recharge;
    private TextView  balance;
    private ImageView wenhao_im,im_6;
    private AnimPtrFrameLayout ptrFrameLayout;
    private PopupWindow pop;
    /**
     * -1 means no amount is chosen yet, and recharge taps are ignored until an amount tap or a
     * later onResume sets it.
     */
    private int button_choose = -1;
    private LoadingDialog dialog;

    private String back_type;
    private List<Float> countStr;
    /**
     * Lets the first onResume skip the fetch, because requestOnCreate has already started one.
     */
    private boolean firstVisit = true;

    @Override
    protected void getIntentData() {
        super.getIntentData();
        back_type = getIntent().getStringExtra("back_type");
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        setContentView(R.layout.activity_balance);
        back = (FrameLayout) findViewById(R.id.back);
        balance = (TextView)findViewById(R.id.balance_tv);
        ptrFrameLayout = (AnimPtrFrameLayout)findViewById(R.id.ptrframlayout);
        recharge = (TextView)findViewById(R.id.chongzhi_tv);
        wenhao_im = (ImageView)findViewById(R.id.wenhao_im);
        bt_1 = (TextView) findViewById(R.id.bt_1);
        bt_2 = (TextView) findViewById(R.id.bt_2);
        bt_3 = (TextView) findViewById(R.id.bt_3);
        bt_4 = (TextView) findViewById(R.id.bt_4);
        bt_5 = (TextView) findViewById(R.id.bt_5);
        im_6 = (ImageView) findViewById(R.id.im_6);
        // The order here fixes the index mapping used everywhere: bt_1 is 0 through bt_5 is 4,
        // matching the order setRechargeData assigns tags in.
        buttonList = Arrays.asList(bt_1, bt_2, bt_3, bt_4, bt_5);
        record_tv=(TextView)findViewById(R.id.record_tv);
    }

    /**
     * Clears all five before selecting one, so any value outside 0..4, such as -1, leaves every
     * button unselected.
     */
    private void setBtnSelected(int btn){
        bt_1.setSelected(false);
        bt_2.setSelected(false);
        bt_3.setSelected(false);
        bt_4.setSelected(false);
        bt_5.setSelected(false);
        switch (btn){
            case 0:
                bt_1.setSelected(true);
                break;
            case 1:
                bt_2.setSelected(true);
                break;
            case 2:
                bt_3.setSelected(true);
                break;
            case 3:
                bt_4.setSelected(true);
                break;
            case 4:
                bt_5.setSelected(true);
                break;
        }
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The index comes from the button's position in buttonList, e.g. tapping bt_3
                // gives 2, which both highlights it and marks it for recharge.
                button_choose = buttonList.indexOf(view);
                setBtnSelected(button_choose);
            }
        };
        record_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSheetDialog();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        wenhao_im.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {
                // A new popup is built on each tap, and it is shifted left by the dp_130 dimension
                // so it opens below and to the left of the icon.
                initPop();
                pop.showAsDropDown(wenhao_im, -(int) getResources().getDimension(R.dimen.dp_130), 0, Gravity.BOTTOM);
            }
        });
        recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns while nothing is chosen (-1).
                if(button_choose < 0 || button_choose > 5){
                    return;
                }else{
                    Object tag = buttonList.get(button_choose).getTag();
                    // The tag stays null until a reply with five amounts arrives, and the cast
                    // unboxes the stored Float. An amount of zero or less is ignored; for example,
                    // a tag of 100.0 calls RechargeActivity.start with 100.0f.
                    if(tag != null && (float)tag > 0.0f){
                        float count = (float)tag;
                        RechargeActivity.start(mBaseActivity,count);
                    }
                }
            }
        });
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getRechargeCount();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh is allowed at any scroll position.
                return true;
            }
        });
        bt_1.setOnClickListener(listener);
        bt_2.setOnClickListener(listener);
        bt_3.setOnClickListener(listener);
        bt_4.setOnClickListener(listener);
        bt_5.setOnClickListener(listener);
    }

    @Override
    protected void requestOnCreate() {
        super.requestOnCreate();
        getRechargeCount();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On return from another screen, e.g. RechargeActivity, the first amount is preselected
        // and the amounts and ad are fetched again.
        if(!firstVisit){
            button_choose = 0;
            setBtnSelected(0);
            getRechargeCount();
        }
        firstVisit = false;
    }

    @Override
    protected void initViews() {
        super.initViews();
        dialog = new LoadingDialog(this);
        // The balance is read once from the cached user info; nothing in this class rewrites it
        // when a refresh completes.
        balance.setText(MyApplication.mUserInfo.getBalance()+"");
        countStr = new ArrayList<>();
    }

    public void initPop() {
        View view = View.inflate(mBaseActivity, R.layout.pop_window, null);
        TextView tv = (TextView) view.findViewById(R.id.tv_content);
        tv.setText("如有金额问题，请联系400-000-0000，最终解释权归示例服务所有");
        // Passing true as the last argument makes the popup focusable, and together with outside
        // touch this lets a tap elsewhere close it.
        pop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pop.setOutsideTouchable(true);
    }

    /**
     * Form-encoded POST whose fields come from the map built out of the request params.
     */
    private interface  RechargeCount{
        @FormUrlEncoded
        @POST("user/getRechargeCount")
        Call<BaseResult> getRechargeCount(@FieldMap Map<String, Object> request);
    }

    private void getRechargeCount() {
        // A Retrofit client and service are built anew on every fetch.
        Retrofit retrofit = CommonUtils.buildRetrofit("https://service.example/api/", mBaseActivity);
        RechargeCount rechargeCount = retrofit.create(RechargeCount.class);
        BaseParam baseParam = new BalanceParams();
        // The access key is set on the params before they are flattened into the form map, so it
        // is sent with the request.
        baseParam.initAccesskey();
        // The dialog is shown before enqueueing, and each of the four outcomes below dismisses it
        // and ends any pull-to-refresh.
        dialog.show();
        rechargeCount.getRechargeCount(CommonUtils.getPostMap(baseParam)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                // ResultHandler decides from the body whether onSuccess, onNetError or onError
                // runs.
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult object) {
                        dialog.dismiss();
                        // Gson parses the result payload into the amount list and the optional ad.
                        RechargeCountResult result = new Gson().fromJson(object.getResult(), RechargeCountResult.class);
                        setRechargeData(result);
                        ptrFrameLayout.refreshComplete();
                    }

                    @Override
                    public void onNetError() {
                        dialog.dismiss();
                        ptrFrameLayout.refreshComplete();
                        MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(String retcode, String errmsg) {
                        dialog.dismiss();
                        // A server-side error only resets the loading state and shows no message.
                        ptrFrameLayout.refreshComplete();
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                dialog.dismiss();
                ptrFrameLayout.refreshComplete();
                MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void setRechargeData(RechargeCountResult result) {
        List<Float> rechargeCountList = result.getRechargeCountList();
        // The buttons change only when exactly five amounts arrive; with any other count they keep
        // their earlier tags and labels, or none on the first load.
        if(rechargeCountList !=null&& rechargeCountList.size()== 5){
            bt_1.setTag(rechargeCountList.get(0));
            bt_2.setTag(rechargeCountList.get(1));
            bt_3.setTag(rechargeCountList.get(2));
            bt_4.setTag(rechargeCountList.get(3));
            bt_5.setTag(rechargeCountList.get(4));
            // The label is the Float as text plus a unit suffix, e.g. 50.0f becomes "50.0"
            // followed by the suffix.
            CommonUtils.setSpannerText(bt_1,String.valueOf(rechargeCountList.get(0)),"元");
            CommonUtils.setSpannerText(bt_2,String.valueOf(rechargeCountList.get(1)),"元");
            CommonUtils.setSpannerText(bt_3,String.valueOf(rechargeCountList.get(2)),"元");
            CommonUtils.setSpannerText(bt_4,String.valueOf(rechargeCountList.get(3)),"元");
            CommonUtils.setSpannerText(bt_5,String.valueOf(rechargeCountList.get(4)),"元");
        }

        // The ad part is optional: the image loads only for a non-empty URL, and a click handler
        // is added only when a contentid is present.
        if(result.getRechargeAdvertisement()!=null){
            String url = result.getRechargeAdvertisement().getPicurl();
            if(!CommonUtils.isEmpty(url)){
                Glide.with(mBaseActivity).load(url).into(im_6);
            }
            // An empty contentid sets no listener, so a listener from an earlier reply stays in
            // place.
            if(TextUtils.isEmpty(result.getRechargeAdvertisement().getContentid())){
            }else{
                im_6.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        multifunctionJump(result.getRechargeAdvertisement());
                    }
                });
            }
        }
    }

    /**
     * Routes an ad tap by jumptype. Codes not listed do nothing. Most branches open their screen
     * only when the login check returns true. Code 0 opens the web page for the contentid with no
     * check, 105 does its check inside switchToTaoCanPage, and 109 skips the check.
     */
    void multifunctionJump(RechargeCountResult.RechargeAdvertisementBean bean){
        int jumptype = bean.getJumptype();
        switch (jumptype){
            case 0:
                startActivity(new Intent(mBaseActivity, WebActivity.class).putExtra("contentid", bean.getContentid()));
                break;
            case 2:
            case 7:
                if (checkGoLogin()) {
                    CommonUtils.jumpInviteWeb(mBaseActivity);
                }
                break;
            case 4:
                //签到
                if (checkGoLogin()) {
                    // Today's sign-in state is passed on as the "sign" extra.
                    int today_sign = MyApplication.mUserInfo.getToday_sign();
                    startActivity(new Intent(mBaseActivity, SignActivity.class).putExtra("sign", today_sign));
                }
                break;
            case 5:
                //我的积分
                if (checkGoLogin()) {
                    startActivity(new Intent(mBaseActivity, PointActivity.class));
                }
                break;
            case 6:
                //余额充值
                if (checkGoLogin()) {
                    // Opens a new BalanceActivity on top of this one.
                    startActivity(new Intent(mBaseActivity, BalanceActivity.class));
                }
                break;
            case 8:
                if (checkGoLogin()) {
                    startActivity(new Intent(mBaseActivity, PersonActivity.class));
                }
                break;
            case 101:
                if (mBaseActivity.checkGoLogin()) {
                    startActivity(new Intent(mBaseActivity, BargainActivity.class).putExtra("bargainCity", LocationUtils.locationCity_NoChange));
                }
                break;
            case 103:
                // 申请补贴
                if (mBaseActivity.checkGoLogin()) {
                    // Both the subsidy screen and the bargain screen take the located city; for
                    // subsidies an empty city shows a toast instead.
                    if (!CommonUtils.isEmpty(LocationUtils.locationCity_NoChange)) {
                        startActivity(new Intent(mBaseActivity, AssistanceActivity.class).putExtra("city", LocationUtils.locationCity_NoChange));
                    } else {
                        ToastUtil.show(mBaseActivity, "定位失败无法参与");
                    }
                }
                break;
            case 104:
                //阿姨更多
                if (checkGoLogin()) {
                    CommonUtils.SaveVisitCount(mBaseActivity, "ad_to_topaunt");
                    startActivity(new Intent(mBaseActivity,AuntMoreActivity.class));
                }
                break;
            case 105:
                //套餐界面
                switchToTaoCanPage();
                break;
            case 109:
                //微信小程序
                jumpMiniProgram(null);
                break;
            case 112:
                if (checkGoLogin()) {
                    startActivity(new Intent(mBaseActivity, CCBMainActivity.class));
                }
                break;
        }
    }

    /**
     * Creates an API handle for the app id and sends a launch request for the release build of the
     * mini program named by miniId_Product.
     */
    private void jumpMiniProgram(String shareAuntID) {
        String miniId_Product = "YOUR_MINI_PROGRAM_ID";
        String appId_Product = "YOUR_WECHAT_APP_ID";
        IWXAPI api = WXAPIFactory.createWXAPI(mBaseActivity, appId_Product);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        req.userName = miniId_Product;
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        api.sendReq(req);
    }

    private void switchToTaoCanPage() {
        //跳转到首页套餐
        if (checkGoLogin()) {
            // MainActivity gets the "toTaoCan" extra, which carries the request to show the
            // package page.
            startActivity(new Intent(mBaseActivity, MainActivity.class).putExtra("toTaoCan", "toTaoCan"));
        }
    }
    /**
     * Opens OldSpportBookActivity with the service id, title and picture flag, plus fixed markers
     * for a home entry, book type "1" and a banner jump.
     */
    private void jumpOldSupportActivity(String serverid,String title,int needPic){
        Intent intent = new Intent(mBaseActivity, OldSpportBookActivity.class);
        intent.putExtra("serverid", serverid);
        intent.putExtra("title",title); //标题
        intent.putExtra("needpic", needPic);
        intent.putExtra("home","home");
        intent.putExtra("book_type","1");
        intent.putExtra("jumptype","banner");
        startActivity(intent);
    }
    private  void showSheetDialog(){
        // The balance records open as a dialog fragment tagged "Dialog", with its title passed to
        // newInstance.
        BalanceFragment.newInstance("余额记录").show(getSupportFragmentManager(),"Dialog");
    }
}
