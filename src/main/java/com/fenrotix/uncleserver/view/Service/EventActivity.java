/*
 * Shows an event page of coupon tiles and a privilege banner, keeps their images in step with
 * server state, and routes taps to coupon claims, a paid privilege order or a package list. Each
 * onResume asks the server for membership status and for the states of the coupons listed in
 * couponids. The replies repaint iv_open_priv and fill couponStateList, which onClick then reads
 * by position. Claiming a coupon re-fetches the states on success, and opening the privilege
 * creates an order, hands its price and id to a payment screen under request code 1, and shows a
 * success dialog when that screen returns result code 2. Back asks for confirmation before
 * finishing.
 */
package com.fenrotix.uncleserver.view.Service;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.Network.NetService;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.MyToast;
import com.fenrotix.uncleserver.params.GetSuperMemberParams;
import com.fenrotix.uncleserver.params.OpenPrivParams;
import com.fenrotix.uncleserver.params.PayDoubleOneParams;
import com.fenrotix.uncleserver.params.ReceiveEventCouparams;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.CouponStateResult;
import com.fenrotix.uncleserver.result.DoubleOneOrderInfoResult;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.view.Dialog.CustomDialog;
import com.fenrotix.uncleserver.view.Dialog.LoadingDialog;
import com.fenrotix.uncleserver.view.Dialog.MultCustomDialog;
import com.fenrotix.uncleserver.view.Mine.MyCouponActivity;
import com.fenrotix.uncleserver.view.Order.PayDoubleOneActivity;
import com.fenrotix.uncleserver.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EventActivity extends BaseActivity implements View.OnClickListener{

    private FrameLayout fl_back;
    private ImageView iv_coupon_one,iv_coupon_two,iv_coupon_three;
    private ImageView iv_buy_coupon_one,iv_buy_coupon_two,iv_buy_coupon_three;
    private ImageView iv_buy_one,iv_buy_two,iv_buy_three,iv_buy_four;
    private ImageView iv_open_priv;
    private FrameLayout fl_one,fl_two,fl_three;
    /**
     * Keyed by position: indexes 0-2 drive iv_coupon_one..three and 3-5 drive
     * iv_buy_coupon_one..three. The click handlers index into it directly and ignore taps on
     * positions it does not yet hold.
     */
    private List<CouponStateResult.CouponStateListBean> couponStateList=new ArrayList<CouponStateResult.CouponStateListBean>();

    //活动代金券id
    String couponids="92274,92275,92276,92277,92278,92279";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        // Inflates special_event and binds every view this screen touches; addListeners and the
        // refresh methods dereference these fields, so this binding must happen before them.
        super.findViews(savedInstanceState);
        setContentView(R.layout.special_event);
        fl_back= (FrameLayout) findViewById(R.id.fl_back);
        iv_coupon_one= (ImageView) findViewById(R.id.iv_coupon_one);
        iv_coupon_two= (ImageView) findViewById(R.id.iv_coupon_two);
        iv_coupon_three= (ImageView) findViewById(R.id.iv_coupon_three);
        iv_buy_coupon_one= (ImageView) findViewById(R.id.iv_buy_coupon_one);
        iv_buy_coupon_two= (ImageView) findViewById(R.id.iv_buy_coupon_two);
        iv_buy_coupon_three= (ImageView) findViewById(R.id.iv_buy_coupon_three);

        iv_buy_one= (ImageView) findViewById(R.id.iv_buy_one);
        iv_buy_two= (ImageView) findViewById(R.id.iv_buy_two);
        iv_buy_three= (ImageView) findViewById(R.id.iv_buy_three);
        iv_buy_four= (ImageView) findViewById(R.id.iv_buy_four);

        // This view gets no listener in addListeners; refreshOpenPri attaches one only after
        // membership status arrives, so until then a tap on the banner has no effect from this
        // class.
        iv_open_priv= (ImageView) findViewById(R.id.iv_open_pri);

        fl_one= (FrameLayout) findViewById(R.id.fl_one);
        fl_two= (FrameLayout) findViewById(R.id.fl_two);
        fl_three= (FrameLayout) findViewById(R.id.fl_three);
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        // Every view here shares this activity's onClick, which dispatches on view id, so a new
        // clickable view also needs a case there.
        fl_back.setOnClickListener(this);
        iv_coupon_one.setOnClickListener(this);
        iv_coupon_two.setOnClickListener(this);
        iv_coupon_three.setOnClickListener(this);
        iv_buy_coupon_one.setOnClickListener(this);
        iv_buy_coupon_two.setOnClickListener(this);
        iv_buy_coupon_three.setOnClickListener(this);
        iv_buy_one.setOnClickListener(this);
        iv_buy_two.setOnClickListener(this);
        iv_buy_three.setOnClickListener(this);
        iv_buy_four.setOnClickListener(this);
        fl_one.setOnClickListener(this);
        fl_two.setOnClickListener(this);
        fl_three.setOnClickListener(this);
    }

    /**
     * 刷新会员信息和优惠券状态
     */
    private void refreshMemberAndCouponState(){
        // Both requests are enqueued at once and complete independently, in either order. The
        // numeric user id is joined with "" to give the string the params take, and
        // MyApplication.mUserInfo must already be set, because it is dereferenced without a check.
        getSuperMember(MyApplication.mUserInfo.getUserid()+"");
        getCouponState(MyApplication.mUserInfo.getUserid()+"",couponids);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so coupon and membership changes made on the
        // payment or package screens are read again without a manual refresh.
        refreshMemberAndCouponState();
    }

    /**
     * 查看是否是会员
     */
    private void getSuperMember(String userid){
        // A fresh Retrofit service is built for each request. Every request method in this class
        // repeats the same steps: build the service, fill the params, call initAccesskey, convert
        // the params with getPostMap, then enqueue.
        NetService netService = CommonUtils.buildRetrofit("https://www.app-host.example/api/",mBaseActivity)
                .create(NetService.class);
        GetSuperMemberParams params = new GetSuperMemberParams();
        params.setUserid(userid);
        // Called after the other fields are set and before getPostMap turns the object into form
        // fields; each request here keeps that order.
        params.initAccesskey();
        netService.getSuperMember(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        // An empty result leaves the banner image and its listener as they were;
                        // otherwise the result string itself is the open flag, with "1" selecting
                        // the has-opened image.
                        if(!CommonUtils.isEmpty(result.getResult())){
                                    //刷新开通状态
                            refreshOpenPri(result.getResult());
                            }
                    }

                    @Override
                    public void onNetError() {
                        // Retrofit delivers these callbacks on the main thread on Android, so the
                        // toast and view updates need no thread switch.
                        Toast.makeText(EventActivity.this,"     网络连接失败，请稍后再试     ",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(String errCode, String errMsg) {
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                // Transport failures, such as no connection or a timeout, arrive here rather than
                // in onResponse, so they get their own toast.
                MyToast.makeText(EventActivity.this,"网络连接失败，请稍后再试",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 领取优惠券
     * @param userid
     */
    private void receiveEventCoupon(String userid,String couponId){
        NetService netService = CommonUtils.buildRetrofit("https://www.app-host.example/api/",mBaseActivity)
                .create(NetService.class);
        ReceiveEventCouparams params = new ReceiveEventCouparams();
        params.setUserid(userid);
        // The coupon id comes from the tapped entry of couponStateList, not from couponids, so the
        // tile and the id always come from the same server row.
        params.setCouponid(couponId);
        params.initAccesskey();
        netService.receiveEventCoupon(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        // Only a code of "1" triggers a re-fetch of all coupon states, which
                        // repaints the tile just claimed; any other code leaves the screen
                        // unchanged.
                        if("1".equals(result.getCode())){
                            getCouponState(MyApplication.mUserInfo.getUserid()+"",couponids);
                        }
                    }

                    @Override
                    public void onNetError() {
                        Toast.makeText(EventActivity.this,"     网络连接失败，请稍后再试     ",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(String errCode, String errMsg) {

                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                MyToast.makeText(EventActivity.this,"网络连接失败，请稍后再试",Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Kept in a field so that whichever openTempPriv callback ends the request can dismiss it;
     * each of the four outcomes checks it for null and then dismisses it.
     */
    LoadingDialog loadingDialog;
    //开通超级会员
    /**
     * 开通特权
     * @param userid
     */
    private void openTempPriv(String userid,String price){
        // The loading dialog is shown before the request is enqueued and stays up until one of the
        // callbacks below dismisses it.
        loadingDialog = new LoadingDialog(EventActivity.this);
        loadingDialog.show();
        NetService netService = CommonUtils.buildRetrofit("https://www.app-host.example/api/",mBaseActivity)
                .create(NetService.class);
        OpenPrivParams params = new OpenPrivParams();
        params.setUserid(userid);
        // The price arrives as a string; refreshOpenPri passes "8.8".
        params.setPrice(price);
        params.initAccesskey();
        netService.openPriv(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        if(loadingDialog!=null){
                            loadingDialog.dismiss();
                        }
                        // The result field is itself a JSON string and is parsed a second time
                        // into DoubleOneOrderInfoResult. The order's price and bargainid are
                        // turned into strings with +"" and sent as the extras onePrice and
                        // bargainid, and request code 1 is the value onActivityResult checks.
                        Gson gson = new Gson();
                        DoubleOneOrderInfoResult resultInfo = gson.fromJson(result.getResult(), DoubleOneOrderInfoResult.class);
                        String onePrice=resultInfo.getOrderInfo().getPrice()+"";
                        String bargainid=resultInfo.getOrderInfo().getBargainid()+"";
                       startActivityForResult(new Intent(EventActivity.this,PayDoubleOneActivity.class)
                               .putExtra("onePrice",onePrice)
                               .putExtra("bargainid",bargainid),1);
                    }

                    @Override
                    public void onNetError() {
                        if(loadingDialog!=null){
                            loadingDialog.dismiss();
                        }
                        Toast.makeText(EventActivity.this,"     网络连接失败，请稍后再试     ",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(String errCode, String errMsg) {
                        if(loadingDialog!=null){
                            loadingDialog.dismiss();
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                MyToast.makeText(EventActivity.this,"网络连接失败，请稍后再试",Toast.LENGTH_SHORT).show();
                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * 超级会员支付
     * @param userid
     */
    private void payDoubleOne( String userid, String bargainId, String openId, String payType, String extra){
        NetService netService = CommonUtils.buildRetrofit("https://www.app-host.example/api/",mBaseActivity)
                .create(NetService.class);
        // Fills the user, bargain id, open id and pay type into PayDoubleOneParams before
        // initAccesskey.
        PayDoubleOneParams params = new PayDoubleOneParams();
        params.setUserid(userid);
        params.setBargainid(bargainId);
        params.setOpenid(openId);
        params.setPay_type(payType);
        params.setWx_type(payType);
        params.initAccesskey();
        netService.openPriv(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        CommonUtils.isEmpty(result.getResult());
                    }

                    @Override
                    public void onNetError() {
                        Toast.makeText(EventActivity.this,"     网络连接失败，请稍后再试     ",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(String errCode, String errMsg) {

                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                MyToast.makeText(EventActivity.this,"网络连接失败，请稍后再试",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 获取代金券状态
     * @param userid
     */
    private void getCouponState(String userid,String couponIds){
        NetService netService = CommonUtils.buildRetrofit("https://www.app-host.example/api/",mBaseActivity)
                .create(NetService.class);
        // Reuses GetSuperMemberParams and adds the comma-separated coupon id list, so one request
        // returns the state of every tile.
        GetSuperMemberParams params = new GetSuperMemberParams();
        params.setUserid(userid);
        params.setCouponids(couponIds);
        params.initAccesskey();
        netService.getCouponState(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        if(!CommonUtils.isEmpty(result.getResult())){
                             CouponStateResult couponResult = new Gson().fromJson(result.getResult(), CouponStateResult.class);
                             // The list is cleared before it is refilled. An empty reply therefore
                             // leaves couponStateList empty, so the click guards ignore every
                             // coupon tile, while the images keep their last look because
                             // refreshCouponState is skipped.
                             couponStateList.clear();
                             if(couponResult.getCouponStateList().size()>0){
                                     couponStateList.addAll(couponResult.getCouponStateList());
                                     //刷新优惠券状态
                                     refreshCouponState(couponStateList);
                                  }
                        }
                    }

                    @Override
                    public void onNetError() {
                        Toast.makeText(EventActivity.this,"     网络连接失败，请稍后再试     ",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(String errCode, String errMsg) {

                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                MyToast.makeText(EventActivity.this,"网络连接失败，请稍后再试",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 刷新特权开通状态
     * @param open
     */
    private void refreshOpenPri(final String open){
        // Any value other than "1" shows the unopened image, but only exactly "0" makes a tap
        // start openTempPriv; any other value shows the already-opened toast. The listener is
        // replaced on every refresh and captures that call's value.
        if(!"1".equals(open)){
            iv_open_priv.setImageResource(R.mipmap.top_five_unopen);
        }else {
            iv_open_priv.setImageResource(R.mipmap.top_five_hasopen);
        }
        iv_open_priv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if("0".equals(open)){
                    openTempPriv(MyApplication.mUserInfo.getUserid()+"","8.8");
                }else {
                    Toast.makeText(EventActivity.this,"您已开通该项服务",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 刷新优惠券的状态
     */
    private void refreshCouponState(List<CouponStateResult.CouponStateListBean> couponStateList){
        // Position i in the server's list maps to a fixed tile: 0 to 2 are the three red coupon
        // tiles and 3 to 5 the buy-coupon tiles. Entries past index 5 match no case, and a shorter
        // list leaves later tiles unchanged. Example: four entries with states [0,1,0,1] show
        // red99 receivable, red199 usable, red299 receivable and iv_buy_coupon_one as already
        // received.
        for (int i = 0; i < couponStateList.size(); i++) {
            int state=couponStateList.get(i).getState();//状态值，0为未领取
            switch (i){
                case 0:
                    if(state==0){
                        iv_coupon_one.setImageResource(R.mipmap.red99_toreceive);
                    }else {
                        iv_coupon_one.setImageResource(R.mipmap.red99_touse);
                    }
                    break;
                case 1:
                    if(state==0){
                        iv_coupon_two.setImageResource(R.mipmap.red199_toreceive);
                    }else {
                        iv_coupon_two.setImageResource(R.mipmap.red199_touse);
                    }
                    break;
                case 2:
                    if(state==0){
                        iv_coupon_three.setImageResource(R.mipmap.red299_toreceive);
                    }else {
                        iv_coupon_three.setImageResource(R.mipmap.red299_touse);
                    }
                    break;
                case 3:
                    if(state==0){
                        iv_buy_coupon_one.setImageResource(R.mipmap.receive_coupon);
                    }else {
                        iv_buy_coupon_one.setImageResource(R.mipmap.receive_had);
                    }
                    break;
                case 4:
                    if(state==0){
                        iv_buy_coupon_two.setImageResource(R.mipmap.receive_coupon);
                    }else {
                        iv_buy_coupon_two.setImageResource(R.mipmap.receive_had);
                    }
                    break;
                case 5:
                    if(state==0){
                        iv_buy_coupon_three.setImageResource(R.mipmap.receive_coupon);
                    }else {
                        iv_buy_coupon_three.setImageResource(R.mipmap.receive_had);
                    }
                    break;
            }
        }
    }

    CustomDialog customDialog;

    @Override
    public void onClick(View v) {
        // Set only in the coupon cases, each from the entry at that tile's own position.
        String couponid=null;
        switch (v.getId()){
            case R.id.fl_back:
                //提示框
                String title = getResources().getString(R.string.double_title);
                String content = getResources().getString(R.string.double_content);
                // The dialog is rebuilt on each back tap and stored in the field; content and
                // button texts are set after show().
                customDialog = new CustomDialog(EventActivity.this, title);
                customDialog.show();
                customDialog.setContent(content);
                customDialog.setCancleText("确定");
                customDialog.setOkText("继续浏览");
                customDialog.setCallPhoneListener(new CustomDialog.CallPhoneListener() {
                    @Override
                    public void callPhone(String phone) {
                        EventActivity.this.finish();
                    }
                });
                break;
            case R.id.iv_coupon_one:
                // Taps before getCouponState has filled the list are ignored. State 0 requests the
                // coupon; otherwise the package list opens.
                if(couponStateList.size()<=0) break;
                couponid=couponStateList.get(0).getCouponid();
                if(couponStateList.get(0).getState()==0){
                    receiveEventCoupon(MyApplication.mUserInfo.getUserid()+"",couponid);
                }else {
                    goToPackageList();
                }
                break;
            case R.id.iv_coupon_two:
                // Same guard as for the first tile: position 1 needs at least two entries.
                if(couponStateList.size()<=1) break;
                couponid=couponStateList.get(1).getCouponid();
                if(couponStateList.get(1).getState()==0){
                    receiveEventCoupon(MyApplication.mUserInfo.getUserid()+"",couponid);
                }else {
                    goToPackageList();
                }
                break;
            case R.id.iv_coupon_three:
                if(couponStateList.size()<=2) break;
                couponid=couponStateList.get(2).getCouponid();
                if(couponStateList.get(2).getState()==0){
                    receiveEventCoupon(MyApplication.mUserInfo.getUserid()+"",couponid);
                }else {
                    goToPackageList();
                }
                break;
            case R.id.iv_buy_coupon_one:
                // Buy-coupon tiles claim only when their state is 0 and otherwise do nothing,
                // unlike the red tiles, which open the package list once their coupon has been
                // received.
                if(couponStateList.size()<=3) break;
                couponid=couponStateList.get(3).getCouponid();
                if(couponStateList.get(3).getState()==0){
                    receiveEventCoupon(MyApplication.mUserInfo.getUserid()+"",couponid);
                }
                break;
            case R.id.iv_buy_coupon_two:
                if(couponStateList.size()<=4) break;
                couponid=couponStateList.get(4).getCouponid();
                if(couponStateList.get(4).getState()==0){
                    receiveEventCoupon(MyApplication.mUserInfo.getUserid()+"",couponid);
                }
                break;
            case R.id.iv_buy_coupon_three:
                if(couponStateList.size()<=5) break;
                couponid=couponStateList.get(5).getCouponid();
                if(couponStateList.get(5).getState()==0){
                    receiveEventCoupon(MyApplication.mUserInfo.getUserid()+"",couponid);
                }
                break;
            // The three frames and four buy images all open the same package list, with no
            // per-tile data.
            case R.id.fl_one:
                goToPackageList();
                break;
            case R.id.fl_two:
                goToPackageList();
                break;
            case R.id.fl_three:
                goToPackageList();
                break;
            case R.id.iv_buy_one:
                goToPackageList();
                break;
            case R.id.iv_buy_two:
                goToPackageList();
                break;
            case R.id.iv_buy_three:
                goToPackageList();
                break;
            case R.id.iv_buy_four:
                goToPackageList();
                break;
        }
    }

    /**
     * 跳转到列表界面
     */
    private void goToPackageList(){
        Intent intent=null;
        // Always opens MyPackageActivity with the same fixed extras, whichever tile was tapped;
        // needpic is sent as an empty string.
        intent=new Intent(this,MyPackageActivity.class);
        intent.putExtra("home","home");
        intent.putExtra("serverid","26");
        intent.putExtra("title","保洁套餐");
        intent.putExtra("book_type","1");
        intent.putExtra("needpic","");
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 from openTempPriv, combined with result code 2, shows the success
        // dialog. Other results show nothing here, and the onResume that follows still re-reads
        // membership and coupon state.
        if(1==(requestCode)&&2==(resultCode)){
            String content = getResources().getString(R.string.open_service_top);
            String nextContent = getResources().getString(R.string.open_service_bot);
            MultCustomDialog multCustomDialog = new MultCustomDialog(EventActivity.this, "超级会员开通成功", 1);
            multCustomDialog.show();
            multCustomDialog.setContent(content);
            multCustomDialog.setNextContent(nextContent);
            multCustomDialog.setOkText("去查看");
            multCustomDialog.setOkTapListener(new MultCustomDialog.OkTapListener() {
                @Override
                public void tabOk(String orderId, String categoryid) {
                    // Tapping OK opens MyCouponActivity and ignores both arguments the dialog
                    // passes.
                    startActivity(new Intent(EventActivity.this,MyCouponActivity.class));
                }
            });
        }
    }
}
