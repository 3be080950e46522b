/*
 * Runs the app's four-tab main screen. Home, sort, order and mine fragments share the container_fl
 * view and are switched with show/hide transactions, and setSelect keeps the bottom bar's Lottie
 * icons and label colours in step with the static mSelected index. On creation, on a permission
 * result and on every resume it sends Retrofit form POSTs: some store scheduling values in
 * MyApplication statics, some open dialogs directly, and coupon, birthday and red-packet replies
 * are offered to MyApplication.AppCouponDialogsBeanQueue with type codes 33 to 36. The static
 * showGuanliDialog then shows those dialogs one at a time, and only while the home tab is
 * selected. findViews must fill the view fields and mFragmentList, and initViews must create
 * guanliDialogContext, before any listener, setSelect or dialog call runs.
 */
package com.fenrotix.uncleserver.view.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;
import com.fenrotix.uncleserver.Adapter.CongratulationsOnTheExclusiveCouponAdapter;
import com.fenrotix.uncleserver.Common.Constants;
import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.GuanliDialogContext;
import com.fenrotix.uncleserver.Utils.MyToast;
import com.fenrotix.uncleserver.Utils.UserInfo;
import com.fenrotix.uncleserver.data.model.EveryDayRedPacketBean;
import com.fenrotix.uncleserver.data.model.OrderValue;
import com.fenrotix.uncleserver.data.model.UnUserCouponList;
import com.fenrotix.uncleserver.params.BaseParam;
import com.fenrotix.uncleserver.params.BindPhoneParams;
import com.fenrotix.uncleserver.params.GetEveryDayCouponParams;
import com.fenrotix.uncleserver.params.GetMoviePosterStateParams;
import com.fenrotix.uncleserver.params.GetNewOrderLateTimeParams;
import com.fenrotix.uncleserver.params.GetOrderDetailparams;
import com.fenrotix.uncleserver.params.GetOrderListParams;
import com.fenrotix.uncleserver.params.PushParams;
import com.fenrotix.uncleserver.params.ShareAppParams;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.BirthdayAwardResult;
import com.fenrotix.uncleserver.result.GetEveryDayResult;
import com.fenrotix.uncleserver.result.NewOrderLateTimeResult;
import com.fenrotix.uncleserver.result.NewUserCouponListResult;
import com.fenrotix.uncleserver.result.RedPocketResult;
import com.fenrotix.uncleserver.result.ResultAndType;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.result.StateResult;
import com.fenrotix.uncleserver.result.VersionResult;
import com.fenrotix.uncleserver.view.Dialog.EveryDayRedPackDialog;
import com.fenrotix.uncleserver.view.Dialog.GetUnUseCouponDialog;
import com.fenrotix.uncleserver.view.Dialog.HongBaoDialog;
import com.fenrotix.uncleserver.view.Dialog.NewUserCouponDialog;
import com.fenrotix.uncleserver.view.Dialog.NewUserCouponListDialog;
import com.fenrotix.uncleserver.view.Fragment.NewMineFragment;
import com.fenrotix.uncleserver.view.Fragment.NewOrderFragment;
import com.fenrotix.uncleserver.view.Fragment.NewSortFragment;
import com.fenrotix.uncleserver.view.Fragment.homepage.NewHomeFragment;
import com.fenrotix.uncleserver.view.Login.BindPhotoActivity;
import com.fenrotix.uncleserver.view.Mine.MyCouponActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 名称：MainActivity
 * 描述：主界面
 */
public class MainActivity extends BaseActivity {

    /**
     * Index of the visible tab: 0 home, 1 sort, 2 order, 3 mine. It is static so the static
     * showGuanliDialog can test it. On recreation it is read from the "selected" key of the saved
     * bundle, and it becomes 0 when that key is absent because getInt returns 0 for missing keys.
     */
    public static int mSelected;
    /**
     * Holds the tabs in a fixed order: home, sort, order, mine. The typed getters, setSelect,
     * requestOnCreate and all four click listeners address fragments by these indices, so adding
     * or reordering entries breaks their casts and hide/show pairs.
     */
    public List<Fragment> mFragmentList;//由fragment所组成的链表(list)
    public FragmentManager mFragmentManager;//Fragment的管理工具
    private LinearLayout mHome_li,mSort_li,mOrder_li,mMine_li;
    private LottieAnimationView home_iv,sort_iv,order_iv,mine_iv;
    private TextView home_tv,sort_tv,order_tv,mine_tv;
    /**
     * Time in milliseconds of the last back press that showed the exit hint. Because it starts at
     * 0, the first press of a session is far more than 2000 ms later and so shows the hint.
     */
    private long mExitTime = 0;//记录点击返回键是否连续点击
    private String userid;
    /**
     * Created in initViews and shared by every call of showGuanliDialog, which dereferences it.
     * Any request that reaches showGuanliDialog therefore has to happen after initViews has run.
     */
    private static GuanliDialogContext guanliDialogContext;
    /**
     * Non-null only when the activity is rebuilt from a saved bundle. requestOnCreate uses it to
     * choose between adding the home fragment for the first time and re-hiding the fragments the
     * system restored.
     */
    private Bundle mSavedInstance;
    private DialogTimeCount dialogTimeCount;
    private final static int TIMER = 0X3E7;//处理弹窗计时
    private LinearLayout ll_bottom;
    /**
     * Kept as a field so onPause can dismiss the daily red-packet dialog. A later successful
     * red-packet request replaces it with a new dialog.
     */
    EveryDayRedPackDialog everyDayRedPackDialog;
    NewUserCouponListDialog newUserCouponListDialog;
    NewUserCouponListDialog newEverydayUserCouponListDialog;


    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // Requests unreceived coupons at creation when no user is logged in; onResume requests
        // them for a logged-in user. When the intent carries "getUnCoupon" = true,
        // the list is shown directly instead of being offered to the popup queue.
        if (!checkLogin()){
            getCouponDatas(!getIntent().getBooleanExtra("getUnCoupon",false));
        }

        //在设置过权限后再进行以下操作
        if (verifyPermissions()){
            // Push registration is sent only once JPush has produced a registration ID, because
            // registerPush sends that ID as the pushkey. While the ID is still empty, this pass
            // skips registration and the later calls still run.
            if (!CommonUtils.isEmpty(JPushInterface.getRegistrationID(MyApplication.getInstance()))){
                registerPush(MainActivity.this);
            }
            // Fills the clean, maintain and medical late times in MyApplication for the current
            // city. onResume asks again, so these values are refreshed each time the screen
            // returns to the foreground.
            getNewOrderLateTime(MainActivity.this);
            getOrderList(1,"4",false);//获取订单，确定是否有待付款订单，方便对于弹窗的展示
        }else {
            // When the permissions are missing, the three startup calls above are not made here.
            // onRequestPermissionsResult makes the same calls when a permission result arrives.
            justCheckPermissions();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The grant results are not inspected. Push registration, late times and the unpaid-order
        // check run whether the user granted or denied, so the reminder logic does not depend on
        // the permission outcome.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The same registration-ID guard as in onCreate applies. A device whose JPush ID is still
        // empty at this point is not registered on this pass.
        if (!CommonUtils.isEmpty(JPushInterface.getRegistrationID(MyApplication.getInstance()))){
            registerPush(MainActivity.this);
        }
        getNewOrderLateTime(MainActivity.this);
        getOrderList(1,"4",false);//获取订单，确定是否有待付款订单，方便对于弹窗的展示

        // Every non-null tab fragment receives the same requestCode and results. Each fragment
        // must ignore codes it did not issue itself, since nothing here filters by fragment.
        for (Fragment fragment:mFragmentList) {
            if (fragment!=null){
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Casts by fixed index into mFragmentList. The order built in findViews is what makes these
     * casts valid. Before findViews runs, the list is still null and these getters fail.
     */
    public NewHomeFragment getHomeFragment() {
        return (NewHomeFragment) mFragmentList.get(0);
    }

    public NewSortFragment getNewSortFragment() {
        return (NewSortFragment) mFragmentList.get(1);
    }

    public NewOrderFragment getNewOrderFragment() {
        return (NewOrderFragment) mFragmentList.get(2);
    }

    public NewMineFragment getMineFragment() {
        return (NewMineFragment) mFragmentList.get(3);
    }

    /**
     * Commits one transaction that shows showIndex and hides hideIndex, then updates the bar
     * highlight for showIndex. mSelected and the status-bar colour are left unchanged, unlike the
     * tab listeners, which set both.
     */
    public void showFragment(int showIndex, int hideIndex){
        mFragmentManager.beginTransaction().show(mFragmentList.get(showIndex)).hide(mFragmentList.get(hideIndex)).commit();
        setSelect(showIndex);
    }

    /**
     * Home starts at progress 1, the last frame of its animation, so at launch the home icon
     * already looks selected. The other three icons rest on frame 0.
     */
    private void initHome(){
        home_iv.setAnimation("shouye.json");
        home_iv.setProgress(1);
    }

    private void initSort(){
        sort_iv.setAnimation("taocan.json");
        sort_iv.setProgress(0);
    }

    private void initOrder(){
        order_iv.setAnimation("dingdan.json");
        order_iv.setProgress(0);
    }

    private void initMine(){
        mine_iv.setAnimation("wode.json");
        mine_iv.setProgress(0);
    }

    /**
     * Loads the four animation assets and their starting frames. It must run after findViews has
     * found the LottieAnimationView fields.
     */
    private void initAnima(){
        initHome();
        initSort();
        initOrder();
        initMine();
    }

    /**
     * Restarts from frame 0 only when no play is in progress. A second tap on the active tab
     * therefore does not jump the animation back in the middle of a run. The sort, order and mine
     * versions follow the same rule.
     */
    private void startAnimaHome(){
        if (!home_iv.isAnimating()){
            home_iv.setProgress(0);
            home_iv.playAnimation();
        }
    }
    private void startAnimaSort(){
        if (!sort_iv.isAnimating()){
            sort_iv.setProgress(0);
            sort_iv.playAnimation();
        }
    }

    private void startAnimaOrder(){
        if (!order_iv.isAnimating()){
            order_iv.setProgress(0);
            order_iv.playAnimation();
        }
    }

    private void startAnimaMine(){
        if (!mine_iv.isAnimating()){
            mine_iv.setProgress(0);
            mine_iv.playAnimation();
        }
    }

    /**
     * Cancels any play in progress and then rewinds to frame 0 in every case. A tab that loses
     * selection therefore shows its resting frame even when its animation had already finished and
     * stopped on the last frame.
     */
    private void stopAnimaHome(){
        if (home_iv.isAnimating()){
            home_iv.cancelAnimation();
        }
        home_iv.setProgress(0);
    }
    private void stopAnimaSort(){
        if (sort_iv.isAnimating()){
            sort_iv.cancelAnimation();
        }
        sort_iv.setProgress(0);
    }

    private void stopAnimaOrder(){
        if (order_iv.isAnimating()){
            order_iv.cancelAnimation();
        }
        order_iv.setProgress(0);
    }

    private void stopAnimaMine(){
        if (mine_iv.isAnimating()){
            mine_iv.cancelAnimation();
        }
        mine_iv.setProgress(0);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent replaces the stored intent. onResume, which runs after onNewIntent and reads
        // the same extras, therefore sees the new values instead of the launching ones.
        setIntent(intent);
        // Refreshes the userid extra from the new intent. The extra was first read in
        // getIntentData.
        userid = getIntent().getStringExtra("userid");

        // toOrder and toTaoCan only need to be present, while toHome is tested with
        // CommonUtils.isEmpty instead of a null check. Each extra is removed after it is handled,
        // so the same checks in onResume do not switch the tab a second time.
        if (getIntent().getStringExtra("toOrder") != null){
            // The shared static CommonUtils.index_order is set to the target tab index before the
            // click runs: 2 for order here, 1 for sort and 0 for home below.
            CommonUtils.index_order = 2;
            // performClick runs the same listener as a real tap. The fragment transaction,
            // mSelected, the status-bar colour and the bar highlight therefore change together.
            mOrder_li.performClick();
            getIntent().removeExtra("toOrder");
        }
        if (getIntent().getStringExtra("toTaoCan") != null){
            CommonUtils.index_order = 1;
            // Goes through the sort listener, so its checkGoLogin test can still stop the switch
            // even though index_order was already set to 1.
            mSort_li.performClick();
            getIntent().removeExtra("toTaoCan");
        }
        if (!(CommonUtils.isEmpty(getIntent().getStringExtra("toHome")))){
            CommonUtils.index_order = 0;
            mHome_li.performClick();
            getIntent().removeExtra("toHome");
        }
        getIntent().getBooleanExtra("logintomain",false);
    }

    /**
     * 初始化view组件
     *
     */
    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        setContentView(R.layout.activity_main);
        // visitMainCount grows each time a MainActivity builds its views. Only the first one in
        // the process, with a count of 1, triggers the version check, and later instances skip it.
        MyApplication.visitMainCount++;

        //设置支付结果标签，保证其初始值
        MyApplication.getInstance().savePay("PAYRESULT");

        if (MyApplication.visitMainCount <= 1){
            checkversion();
        }

        ll_bottom    = (LinearLayout) findViewById(R.id.ll_bottom);
        mHome_li     = (LinearLayout) findViewById(R.id.home_li);
        mSort_li     = (LinearLayout) findViewById(R.id.shop_li);
        mOrder_li    = (LinearLayout) findViewById(R.id.order_li);
        mMine_li     = (LinearLayout) findViewById(R.id.mine_li);

        home_iv      = (LottieAnimationView) findViewById(R.id.home_iv);
        sort_iv      = (LottieAnimationView) findViewById(R.id.sort_iv);
        order_iv     = (LottieAnimationView) findViewById(R.id.order_iv);
        mine_iv      = (LottieAnimationView) findViewById(R.id.mine_iv);

        home_tv      = (TextView) findViewById(R.id.home_tv);
        sort_tv      = (TextView) findViewById(R.id.sort_tv);
        order_tv     = (TextView) findViewById(R.id.order_tv);
        mine_tv      = (TextView) findViewById(R.id.mine_tv);

        mFragmentManager = getSupportFragmentManager();
        mFragmentList = new ArrayList<>();

        // On recreation the FragmentManager has already re-attached the fragments under their
        // tags. Reusing them by tag, and creating a new instance only when a tag is missing, keeps
        // one fragment per slot in the fixed home, sort, order, mine order.
        if (savedInstanceState != null){
            mSavedInstance = savedInstanceState;
            if (mFragmentManager.findFragmentByTag("home") != null){
                mFragmentList.add(mFragmentManager.findFragmentByTag("home"));
            }else {
                mFragmentList.add(new NewHomeFragment());
            }
            if (mFragmentManager.findFragmentByTag("sort") != null){
                mFragmentList.add(mFragmentManager.findFragmentByTag("sort"));
            }else {
                mFragmentList.add(new NewSortFragment());
            }
            if (mFragmentManager.findFragmentByTag("order") != null){
                mFragmentList.add(mFragmentManager.findFragmentByTag("order"));
            }else {
                mFragmentList.add(new NewOrderFragment());
            }
            if (mFragmentManager.findFragmentByTag("mine") != null){
                mFragmentList.add(mFragmentManager.findFragmentByTag("mine"));
            }else {
                mFragmentList.add(new NewMineFragment());
            }
            // Restores the tab that was visible. requestOnCreate later hides every other added
            // fragment and syncs the bar to this index.
            mSelected = savedInstanceState.getInt("selected");
        }else {
            mFragmentList.add(new NewHomeFragment());
            mFragmentList.add(new NewSortFragment());
            mFragmentList.add(new NewOrderFragment());
            mFragmentList.add(new NewMineFragment());
            // On a fresh start, sort, order and mine are added hidden under their tags in one
            // transaction. Home is added afterwards by requestOnCreate, so after both steps all
            // four tags exist and the listeners take their isAdded branch.
            mFragmentManager.beginTransaction().add(R.id.container_fl,mFragmentList.get(1),"sort").add(R.id.container_fl,mFragmentList.get(2),"order").add(R.id.container_fl,mFragmentList.get(3),"mine").hide(mFragmentList.get(1)).hide(mFragmentList.get(2)).hide(mFragmentList.get(3)).commit();
        }
        if (getIntent() != null){
            // A non-zero packetid extra opens a red-packet dialog at once. The dialog receives the
            // count extra, which is 0 when absent, and HongBaotype, which falls back to an empty
            // string when that extra is missing.
            if (getIntent().getIntExtra("packetid",0) != 0){
                float count = getIntent().getFloatExtra("count",0);
                int packetid = getIntent().getIntExtra("packetid",0);
                String type = "";
                if (getIntent().getStringExtra("HongBaotype") != null){
                    type = getIntent().getStringExtra("HongBaotype");
                }

                HongBaoDialog hongBaoDialog = new HongBaoDialog(this,count,packetid,type);
                // Touching outside does not close this dialog. It can only be closed by its own
                // controls.
                hongBaoDialog.setCanceledOnTouchOutside(false);
                hongBaoDialog.show();
            }
        }
        // Runs last, after the LottieAnimationView fields have been found, because initAnima
        // dereferences all four.
        initAnima();
    }

    @Override
    protected void initViews() {
        super.initViews();
        guanliDialogContext = new GuanliDialogContext();
        dialogTimeCount = new DialogTimeCount(3000, 1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        myApplication.getStatusColor();
        // The status-bar colour follows the current or restored tab. Home uses its own blue, and
        // the other three tabs share one colour. An index outside 0..3 leaves the colour as it is.
        if (MainActivity.mSelected == 0){
            SetStatusBarColor(Color.parseColor("#5688E6"));
        }else if (MainActivity.mSelected == 1){
            SetStatusBarColor(Color.parseColor("#0084FF"));
        }else if (MainActivity.mSelected == 2){
            SetStatusBarColor(Color.parseColor("#0084FF"));
        }else if (MainActivity.mSelected == 3 ){
            SetStatusBarColor(Color.parseColor("#0084FF"));
        }

        boolean bindPhoneTag = MyApplication.getInstance().getBindPhoneTag();
        UserInfo userInfo = MyApplication.mUserInfo;
        // A logged-in user (non-zero userid) with an empty phone, while the bind-phone tag is set,
        // is sent to BindPhotoActivity. The avatar URL is passed along, or an empty string when
        // there is none.
        if (userInfo.getUserid()!=0 && userInfo.getPhone().equals("")&&bindPhoneTag){
            Intent intent = new Intent(MainActivity.this,BindPhotoActivity.class);
            String thirdAvatar = "";
            if (!TextUtils.isEmpty(userInfo.getAvatarurl())){
                thirdAvatar = userInfo.getAvatarurl();
            }

            intent.putExtra("thirdAvatar",thirdAvatar);
            startActivity(intent);
            // The tag is cleared right after the redirect, so the next resume does not open the
            // binding screen again for the same tag.
            MyApplication.getInstance().cleaerBindPhoneTag();
        }
        // Uses the local bindPhoneTag read before the redirect, so this branch is skipped in the
        // pass that redirects. Example: userid 5, phone "" and tag true redirect now; a later
        // resume where the tag reads false and the phone is still "" deletes the stored user and
        // sets the exit-login tag.
        if (userInfo.getPhone().equals("") && bindPhoneTag == false){
            userInfo.delUserInfo();
            MyApplication.getInstance().setExitLoginTag();
        }
        // Birthday and daily red-packet requests run only for a logged-in user who has a phone.
        // The birthday result reaches the dialog queue as type 34, and the red packet opens its
        // own dialog.
        if (!userInfo.getPhone().equals("")&&checkLogin()){
            GetBirthdayAward();
            getEveryDayRedPack();
        }

        if (checkLogin()){
            // A hascoupon value of 0 triggers the new-user coupon request. Its result joins the
            // dialog queue as type 33.
            if (MyApplication.mUserInfo.getHascoupon() == 0){
                getCoupon();
            }


            //判断是否是取优惠券
            boolean getUnCoupon = getIntent().getBooleanExtra("getUnCoupon", false);
            // The getUnCoupon flag is read and then removed. Only the first resume after an intent
            // carrying it shows the coupon list directly, and later resumes offer the list to the
            // dialog queue instead.
            getCouponDatas(!getUnCoupon);
            getIntent().removeExtra("getUnCoupon");

            // Unreceived red packets join the queue as type 36 when the server reports a non-zero
            // count.
            getRedPacket();
        }
        if (userInfo.getUserid() != 0){
            boolean isFirstToMain = MyApplication.isFirstToMain;
        }
        // Repeats the navigation handling of onNewIntent, so the same extras on the launching
        // intent, which never passes through onNewIntent, are also honoured. The toMine extra is
        // handled only here.
        if (getIntent().getStringExtra("toOrder") != null){
            CommonUtils.index_order = 2;
            mOrder_li.performClick();
            getIntent().removeExtra("toOrder");
        }
        if (getIntent().getStringExtra("toTaoCan") != null){
            CommonUtils.index_order = 1;
            mSort_li.performClick();
            getIntent().removeExtra("toTaoCan");
        }
        if (!(CommonUtils.isEmpty(getIntent().getStringExtra("toHome")))){
            CommonUtils.index_order = 0;
            mHome_li.performClick();
            getIntent().removeExtra("toHome");
        }
        if (!(CommonUtils.isEmpty(getIntent().getStringExtra("toMine")))){
            CommonUtils.index_order = 3;
            mMine_li.performClick();
            getIntent().removeExtra("toMine");
        }


        //获取订单排期时间
        getNewOrderLateTime(MainActivity.this);
    }

    /**
     * Entry point for other classes to open the sort tab. It goes through the sort listener, so a
     * user who fails checkGoLogin stays on the current tab.
     */
    public void showSort(){
        CommonUtils.index_order = 1;
        mSort_li.performClick();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses the dialogs held in fields so none stays attached to the window while the
        // activity is paused. The null checks cover dialogs whose request never succeeded.
        if (everyDayRedPackDialog != null){
            everyDayRedPackDialog.dismiss();
        }
        if (newUserCouponListDialog != null){
            newUserCouponListDialog.dismiss();
        }
        if (newEverydayUserCouponListDialog != null){
            newEverydayUserCouponListDialog.dismiss();
        }
    }

    private interface GetEveryDayCoupon {
        @FormUrlEncoded
        @POST("home/receiveGiftpacketActivity")
        Call<BaseResult> getEveryDayCoupon(@FieldMap Map<String, Object> parms);
    }

    /**
     * Sends the user id, Constants.city unchanged and the caller's type. As in every request built
     * in this class, initAccesskey is called after all other fields are set and before getPostMap
     * reads the object. Success does nothing, an error only logs, and a transport failure shows a
     * network toast.
     */
    private void getEveryDayCoupon(String type){
        Retrofit retrofit = CommonUtils.buildRetrofit("https://www.service-host.example/api/", mBaseActivity);
        GetEveryDayCoupon getEveryDayCoupon = retrofit.create(GetEveryDayCoupon.class);

        final GetEveryDayCouponParams getEveryDayCouponParams = new GetEveryDayCouponParams();
        getEveryDayCouponParams.setUserid(MyApplication.mUserInfo.getUserid()+"");
        getEveryDayCouponParams.setCity(Constants.city);
        getEveryDayCouponParams.setType(type);
        getEveryDayCouponParams.initAccesskey();


        Map<String, Object> postMap = CommonUtils.getPostMap(getEveryDayCouponParams);

        Call<BaseResult> call = getEveryDayCoupon.getEveryDayCoupon(postMap);
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {

                BaseResult body = response.body();

                ResultHandler.Handle(mBaseActivity, body, false, new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {


                    }

                    @Override
                    public void onError(String code, String msg) {
                        Log.d("mm","mm");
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


    private interface GetEveryDayRedPack {
        @FormUrlEncoded
        @POST("home/getRedpacketActivity")
        Call<BaseResult> getEveryDayPack(@FieldMap Map<String, Object> parms);
    }

    /**
     * Asks for today's red-packet activity for the current user. Constants.DEFAULT_CITY is used
     * when Constants.city is empty, so a city field is sent in both cases.
     */
    private void getEveryDayRedPack(){
        Retrofit retrofit = CommonUtils.buildRetrofit("https://www.service-host.example/api/", mBaseActivity);
        GetEveryDayRedPack getEveryDayRedPack = retrofit.create(GetEveryDayRedPack.class);
        final GetOrderDetailparams redPackParams = new GetOrderDetailparams();
        redPackParams.setUserid(MyApplication.mUserInfo.getUserid() + "");
        String city;
        if (!TextUtils.isEmpty(Constants.city)){
            city = Constants.city;
        }else {
            city = Constants.DEFAULT_CITY;
        }
        redPackParams.setCity(city);
        redPackParams.initAccesskey();
        Map<String, Object> postMap = CommonUtils.getPostMap(redPackParams);
        Call<BaseResult> call = getEveryDayRedPack.getEveryDayPack(postMap);
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                BaseResult body = response.body();

                ResultHandler.Handle(mBaseActivity, body, false, new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        // The reply holds a flag and a list. The dialog is built only when the
                        // flag is true and the list has at least one entry; otherwise nothing is
                        // shown.
                        GetEveryDayResult getEveryDayResult =  new Gson().fromJson(result.getResult(), GetEveryDayResult.class);
                        if (getEveryDayResult.isHavingRedpacket()){

                            List<EveryDayRedPacketBean> bean = new ArrayList<>();
                            if (getEveryDayResult.getRedpacketActivityValue().size() > 0){
                                EveryDayRedPacketBean redPacketBean = getEveryDayResult.getRedpacketActivityValue().get(0);
                              // The dialog receives six references to the first entry, whatever
                              // the server returned. For example, a reply with three activities
                              // still yields a six-item list that repeats entry 0.
                              for (int i = 0;i<6;i++){
                                  bean.add(redPacketBean);
                              }

                                // Stored in the field before show so onPause can dismiss this
                                // instance.
                                everyDayRedPackDialog = new EveryDayRedPackDialog(MainActivity.this,bean);
                                everyDayRedPackDialog.show();
                            }
                        }
                    }

                    @Override
                    public void onError(String code, String msg) {
                        Log.d("mm","mm");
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


    @Override
    protected void getIntentData() {
        super.getIntentData();
        // Reads the userid extra of the launching intent. onNewIntent refreshes it for later
        // intents.
        userid = getIntent().getStringExtra("userid");
    }

    /**
     * 请求所要加载的数据
     *
     */
    @Override
    protected void requestOnCreate() {
        super.requestOnCreate();
        // On a fresh start, home is added under the "home" tag, which completes the set of four
        // fragments begun in findViews.
        if (mSavedInstance == null){
            mFragmentManager.beginTransaction().add(R.id.container_fl,mFragmentList.get(0),"home").commit();
        }else {
            // On recreation, every added fragment except the one at mSelected is hidden, each in
            // its own transaction. Example: with mSelected 2, home, sort and mine are hidden and
            // only order stays visible.
            for (int i = 0;i < mFragmentList.size();i++){
                if (mFragmentList.get(i).isAdded() && i != mSelected){
                    mFragmentManager.beginTransaction().hide(mFragmentList.get(i)).commit();
                }
            }
        }
        // Syncs the icons and labels to mSelected on both paths.
        setSelect(mSelected);
    }


    /**
     * The three other icons are rewound to frame 0 before home plays, so only the chosen tab
     * animates. chooseSort, chooseOrder and chooseMine mirror this for their own tabs.
     */
    private void chooseHome(){

        stopAnimaSort();
        stopAnimaOrder();
        stopAnimaMine();

        startAnimaHome();

    }

    private void chooseSort(){

        stopAnimaHome();
        stopAnimaOrder();
        stopAnimaMine();

        startAnimaSort();

    }
    private void chooseOrder(){

        stopAnimaHome();
        stopAnimaSort();
        stopAnimaMine();

        startAnimaOrder();
    }
    private void chooseMine(){

        stopAnimaHome();
        stopAnimaSort();
        stopAnimaOrder();

        startAnimaMine();
    }

    private void refreshSort(){
        NewSortFragment sortFragment = (NewSortFragment) getSupportFragmentManager().findFragmentByTag("sort");
        sortFragment.setRefresh(true);
        sortFragment.onRefresh();
    }

    /**
     * 为所需组件设置监听器
     *
     */
    @Override
    protected void addListeners() {
        super.addListeners();
        // All four tab listeners follow one pattern. If the target is already added, the other
        // three are hidden and the target shown in one transaction; otherwise the current
        // mSelected fragment is hidden and the target is added under its tag. Then mSelected, the
        // status-bar colour and the bar highlight are updated in that order.
        mHome_li.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFragmentList.get(0).isAdded()){
                    mFragmentManager.beginTransaction().hide(mFragmentList.get(1)).hide(mFragmentList.get(2)).hide(mFragmentList.get(3)).show(mFragmentList.get(0)).commit();
                }else {
                    // The add branch hides only the fragment at mSelected, so it relies on the
                    // remaining fragments already being hidden.
                    mFragmentManager.beginTransaction().hide(mFragmentList.get(mSelected)).add(R.id.container_fl,mFragmentList.get(0),"home").commit();
                }
                mSelected = 0;
                SetStatusBarColor(Color.parseColor("#5688E6"));
                setSelect(mSelected);


                //判断是否是取优惠券
                boolean getUnCoupon = getIntent().getBooleanExtra("getUnCoupon", false);
                Log.i("哈哈哈哈哈哈哈哈哈哈你那个", getUnCoupon+"");
                // Every tap on home re-runs the unreceived-coupon request. getUnCoupon is only
                // read here, not removed, so the flag still chooses between the queue and direct
                // display until onResume removes it.
                getCouponDatas(!getUnCoupon);
            }
        });
        mSort_li.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sort tab is the only tab that demands login. When checkGoLogin returns
                // false, no transaction runs and mSelected keeps its old value.
                if (!checkGoLogin()){
                    return;
                }
                if (mFragmentList.get(1).isAdded()){
                    mFragmentManager.beginTransaction().hide(mFragmentList.get(0)).hide(mFragmentList.get(2)).hide(mFragmentList.get(3)).show(mFragmentList.get(1)).commit();
                }else {
                    mFragmentManager.beginTransaction()
                            .hide(mFragmentList.get(mSelected))
                            .add(R.id.container_fl,mFragmentList.get(1),"sort")
                            .commit();
                }
                mSelected = 1;
                SetStatusBarColor(Color.parseColor("#0084FF"));
                setSelect(mSelected);
            }
        });
        mOrder_li.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order tab opens without a login check. Its content is left to the order
                // fragment itself.
                if (mFragmentList.get(2).isAdded()) {
                    mFragmentManager
                            .beginTransaction()
                            .hide(mFragmentList.get(1))
                            .hide(mFragmentList.get(0))
                            .hide(mFragmentList.get(3))
                            .show(mFragmentList.get(2))
                            .commit();

                } else {
                    mFragmentManager.beginTransaction()
                            .hide(mFragmentList.get(mSelected))
                            .add(R.id.container_fl, mFragmentList.get(2), "order")
                            .commit();
                }

                mSelected = 2;
                SetStatusBarColor(Color.parseColor("#0084FF"));
                setSelect(mSelected);

            }
        });
        mMine_li.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the other tabs. The mine fragment is shown or added under the
                // "mine" tag.
                if (mFragmentList.get(3).isAdded()){
                    mFragmentManager.beginTransaction()
                            .hide(mFragmentList.get(1))
                            .hide(mFragmentList.get(2))
                            .hide(mFragmentList.get(0))
                            .show(mFragmentList.get(3)).commit();
                }
                else {
                    mFragmentManager.beginTransaction()
                            .hide(mFragmentList.get(mSelected))
                            .add(R.id.container_fl,mFragmentList.get(3),"mine")
                            .commit();
                }
                mSelected = 3;
                SetStatusBarColor(Color.parseColor("#0084FF"));
                setSelect(mSelected);
            }
        });
    }

    /**
     * Maps a tab index to its animation, the icon selected states and a label colour. setTextColor
     * takes the index plus one: for example, 2 plays the order animation, selects order_iv and
     * turns order_tv blue. Indices outside 0..3 change nothing.
     */
    public void setSelect(int mSeleted){
        switch (mSeleted){
            case 0:
                chooseHome();

                home_iv.setSelected(true);
                sort_iv.setSelected(false);
                order_iv.setSelected(false);
                mine_iv.setSelected(false);

                setTextColor(1);
                break;

            case 1:
                chooseSort();

                home_iv.setSelected(false);
                sort_iv.setSelected(true);
                order_iv.setSelected(false);
                mine_iv.setSelected(false);

                setTextColor(2);
                break;
            case 2:
                chooseOrder();

                home_iv.setSelected(false);
                sort_iv.setSelected(false);
                order_iv.setSelected(true);
                mine_iv.setSelected(false);

                setTextColor(3);
                break;

            case 3:
                chooseMine();

                home_iv.setSelected(false);
                sort_iv.setSelected(false);
                order_iv.setSelected(false);
                mine_iv.setSelected(true);

                setTextColor(4);
                break;
        }

    }

    /**
     * Values 1 to 4 choose which label is blue; the other three labels are set to black. Any other
     * value leaves all four colours unchanged.
     */
    private void setTextColor(int i){
        if (i == 1){
            home_tv.setTextColor(Color.parseColor("#0084ff"));
            sort_tv.setTextColor(Color.parseColor("#000000"));
            order_tv.setTextColor(Color.parseColor("#000000"));
            mine_tv.setTextColor(Color.parseColor("#000000"));

        }
        else if (i == 2){
            home_tv.setTextColor(Color.parseColor("#000000"));
            sort_tv.setTextColor(Color.parseColor("#0084ff"));
            order_tv.setTextColor(Color.parseColor("#000000"));
            mine_tv.setTextColor(Color.parseColor("#000000"));

        }else if (i == 3){
            home_tv.setTextColor(Color.parseColor("#000000"));
            sort_tv.setTextColor(Color.parseColor("#000000"));
            order_tv.setTextColor(Color.parseColor("#0084ff"));
            mine_tv.setTextColor(Color.parseColor("#000000"));

        }else if (i == 4){
            home_tv.setTextColor(Color.parseColor("#000000"));
            sort_tv.setTextColor(Color.parseColor("#000000"));
            order_tv.setTextColor(Color.parseColor("#000000"));
            mine_tv.setTextColor(Color.parseColor("#0084ff"));

        }
    }

    @Override
    public void onBackPressed() {
        // Two presses no more than 2000 ms apart close the app. Example: a press at 10000 ms with
        // mExitTime 0 shows the hint and stores 10000; a press at 11500 (gap 1500) calls
        // MyApplication.finish; a press at 12500 instead (gap 2500) shows the hint again and
        // restarts the window.
        long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
        if (currentTimeMillis - mExitTime > 2000){
            MyToast.makeText(this, "   再按一次退出程序    ", Toast.LENGTH_SHORT).show();
            mExitTime = currentTimeMillis;
        }else {
            MyApplication.getInstance().finish();
        }
    }

    private interface PushAuntServices{
        @FormUrlEncoded
        @POST("system/registerPush")
        Call<BaseResult> pushAunt(@FieldMap Map<String, Object> parms);
    }


    /**
     * Registers this device's JPush ID with devicetype "1". The user id and access token are
     * attached only for a non-zero userid; without a user, the request carries only the device
     * fields. The reply passes through ResultHandler, but nothing is shown or stored.
     */
    public void registerPush(final Context context){
        Retrofit retrofit = CommonUtils.buildRetrofit("https://www.service-host.example/api/", context);
        PushAuntServices services = retrofit.create(PushAuntServices.class);

        PushParams jpushParams = new PushParams();

        if (MyApplication.mUserInfo.getUserid()!=0){
            jpushParams.setUserid(MyApplication.mUserInfo.getUserid()+"");
            jpushParams.setAccesstoken(MyApplication.mUserInfo.getAccesstoken());
        }

        jpushParams.setDevicetype("1");
        // The pushkey is read from JPush again here rather than passed in. It is the same
        // registration ID that the callers checked for emptiness.
        jpushParams.setPushkey(JPushInterface.getRegistrationID(MyApplication.getInstance()));
        jpushParams.initAccesskey();
        Call<BaseResult> call = services.pushAunt(CommonUtils.getPostMap(jpushParams));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                BaseResult body = response.body();
                ResultHandler.Handle(context, body, new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        result.getCode().equals("1");
                    }

                    @Override
                    public void onError(String code, String msg) { }
                    @Override
                    public void onNetError() { }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {

            }
        });
    }

    private interface Checkversion {
        @FormUrlEncoded
        @POST("system/checkversion")
        Call<BaseResult> checkversion(@FieldMap Map<String, Object> parms);
    }

    private interface GetOrderLateTime {
        @FormUrlEncoded
        @POST("system/getOrderLateTime")
        Call<BaseResult> getOrderLateTime(@FieldMap Map<String, Object> parms);
    }

    /**
     * 标签排期
     */
    public void getOrderLateTime(final Context context){
        Retrofit retrofit = CommonUtils.buildRetrofit("https://www.service-host.example/api/", context);
        GetOrderLateTime getOrderLateTime = retrofit.create(GetOrderLateTime.class);

        BaseParam baseParam = new BaseParam();
        baseParam.initAccesskey();
        Call<BaseResult> call = getOrderLateTime.getOrderLateTime(CommonUtils.getPostMap(baseParam));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                BaseResult body = response.body();
                ResultHandler.Handle(context, body, new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        if (!CommonUtils.isEmpty(result.getResult())){
                            Result lateTimeResult = new Gson().fromJson(result.getResult(), Result.class);
                            MyApplication.latetime = lateTimeResult.getLatetime();
                        }
                    }

                    @Override
                    public void onError(String code, String msg) {}

                    @Override
                    public void onNetError() {}
                });
            }
            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
            }
        });
    }

    /**
     * Gson target for the late-time reply. Only the integer field latetime is read from it.
     */
    private class Result {
        private int latetime;
        public int getLatetime() {
            return latetime;
        }
        public void setLatetime(int latetime) {
            this.latetime = latetime;
        }

    }

    /**
     * Asks the server for version info. When versionInfo is present, sends an app-wide broadcast
     * with action "com.fenrotix.uncleserver.push" and type "9", carrying the download URL, version
     * type and new content. Nothing is shown from here, and errors and failures are ignored.
     */
    private void checkversion(){
        Retrofit retrofit = CommonUtils.buildRetrofit("https://www.service-host.example/api/", this);
        Checkversion checkversion = retrofit.create(Checkversion.class);

        BaseParam baseParam = new BaseParam();
        baseParam.initAccesskey();
        Call<BaseResult> call = checkversion.checkversion(CommonUtils.getPostMap(baseParam));

        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                BaseResult body = response.body();

                ResultHandler.Handle(mBaseActivity, body, new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {

                        VersionResult versionResult = new Gson().fromJson(result.getResult(), VersionResult.class);
                        // Gson returns null when the JSON text is empty. The two null checks
                        // therefore cover both an empty result and a reply without a versionInfo
                        // object.
                        if (versionResult != null){
                            VersionResult.VersionInfo  versionInfo= versionResult.getVersionInfo();
                            if (versionInfo != null){
                                //弹框窗口
                                Intent intentBroadcast = new Intent();
                                intentBroadcast.setAction("com.fenrotix.uncleserver.push");
                                intentBroadcast.putExtra("type", "9");
                                intentBroadcast.putExtra("downloadurl", versionInfo.getDownloadurl());
                                intentBroadcast.putExtra("versiontype", versionInfo.getVersiontype());
                                intentBroadcast.putExtra("newcontent", versionInfo.getNewcontent());
                                getApplicationContext().sendBroadcast(intentBroadcast);
                            }
                        }

                    }
                    @Override
                    public void onError(String code, String msg) {

                    }

                    @Override
                    public void onNetError() {

                    }
                });
            }
            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {

            }
        });

    }
    /**
     * Shows at most one dialog at a time, and only while the home tab is selected and
     * MyApplication.isShowingDialog is false. guanliDialogContext.dialogContext builds the dialog
     * for the given index. Callers offer their entry to MyApplication.AppCouponDialogsBeanQueue
     * first and then call this. When a dialog is already open the call returns without building
     * anything, and the next attempt happens on that dialog's dismissal.
     */
    public static void showGuanliDialog(int index, BaseActivity baseActivity){

        if (!MyApplication.isShowingDialog && mSelected == 0) {
            Dialog dialog = guanliDialogContext.dialogContext(baseActivity, index);
            Log.i("到底是一张还是两张优惠券", "555555555555555555555");
            // A null from dialogContext means nothing is shown and no dismissal listener is set,
            // which ends the chain until the next caller.
            if (dialog != null) {
                dialog.show();
                // The flag is set right after show, so a caller arriving before dismissal returns
                // at the check above instead of stacking a second dialog.
                MyApplication.isShowingDialog=true;
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Clears the flag before calling itself again with the same index. The
                        // next dialog can then open in turn, provided the home tab is still
                        // selected at that moment.
                        MyApplication.isShowingDialog=false;
                        showGuanliDialog(index, baseActivity);
                        Log.i("onDismiss", "onDismiss: ");
                    }
                });
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private interface OrderListService {
        @FormUrlEncoded
        @POST("order/orderList")
        Call<BaseResult> getOrderList(@FieldMap Map<String, Object> parms);
    }

    /**
     * Sends a request only for a logged-in user (non-zero userid); otherwise nothing is sent and
     * no reminder can appear. page and type are sent as strings, with Constants.ORDERTYPE as
     * ordertriage.
     */
    private void getOrderList(int page,String type,final boolean showDialog){
        Retrofit retrofit = CommonUtils.buildRetrofit("https://www.service-host.example/api/", this);
        OrderListService OrderListService = retrofit.create(OrderListService.class);

        GetOrderListParams getOrderListParams = new GetOrderListParams();
        getOrderListParams.setPage(page + "");
        int userid = MyApplication.mUserInfo.getUserid();
        if (userid != 0){
            getOrderListParams.setUserid("" + userid);
            getOrderListParams.setType(type + "");
            getOrderListParams.setOrdertriage(""+Constants.ORDERTYPE);
            getOrderListParams.initAccesskey();
            Call<BaseResult> call = OrderListService.getOrderList(CommonUtils.getPostMap(getOrderListParams));

            call.enqueue(new Callback<BaseResult>() {
                @Override
                public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                    BaseResult body = response.body();

                    ResultHandler.Handle(mBaseActivity, body, false, new ResultHandler.OnHandleListener<BaseResult>() {
                        @Override
                        public void onSuccess(BaseResult result) {
                            if (!CommonUtils.isEmpty(result.getResult())){
                                OrderListResult orderListResult = new Gson().fromJson(result.getResult(), OrderListResult.class);
                                int count = 0;
                                // Counts the orders whose state is 5. For example, states 5, 1 and
                                // 5 give a count of 2, and the dialog then says there are 2 orders
                                // awaiting payment. A count of 0 shows nothing.
                                for (int i = 0;i<orderListResult.getOrderlists().size();i++){
                                    if (orderListResult.getOrderlists().get(i).getState() == 5){
                                        count++;
                                    }
                                    Log.i("count的值22：",""+count);
                                }
                                Log.i("count的值：",""+count);
                                if (count > 0){
                                    Log.i("您有几个待支付订单","您有"+count+"："+"个待支付订单");
                                    View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.dialog_tips_for_payment, null, false);
                                    AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this).setView(view).create();
                                    alertDialog.setCanceledOnTouchOutside(false);//点击外面不消失
                                    // The transparent window background lets the layout's own
                                    // shape show instead of the default dialog frame.
                                    alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                                    // The dialog is shown before its text and button are filled
                                    // in. inflate has already built the view, so the findViewById
                                    // lookups do not depend on show.
                                    alertDialog.show();
                                    TextView order_quantity_tobe_paid = (TextView) view.findViewById(R.id.order_quantity_to_be_paid);
                                    TextView look_up = (TextView) view.findViewById(R.id.look_up);
                                    order_quantity_tobe_paid.setText("您有" + count + "个待支付订单");

                                    // The look-up button switches to the order tab through that
                                    // tab's listener and then closes the reminder.
                                    look_up.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            mOrder_li.performClick();
                                            alertDialog.dismiss();
                                        }
                                    });
                                }
                            }

                        }
                        @Override
                        public void onError(String code, String msg) {

                        }

                        @Override
                        public void onNetError() {
                        }
                    });
                }

                @Override
                public void onFailure(Call<BaseResult> call, Throwable t) {

                }
            });
        }
    }

    private interface GetRedPacket {
        @FormUrlEncoded
        @POST("user/getUnReceiveRedPacketDatas")
        Call<BaseResult> getRedPacket(@FieldMap Map<String, Object> parms);
    }

    /**
     * Asks for the current user's red packets that have not been received. A non-zero
     * redPacketCount becomes a type 36 entry in the dialog queue, followed by an attempt to show
     * it; a count of 0 adds nothing.
     */
    private void getRedPacket(){
        Retrofit retrofit = CommonUtils.buildRetrofit("https://www.service-host.example/api/", this);
       GetRedPacket redPacketService = retrofit.create(GetRedPacket.class);

        BindPhoneParams params = new BindPhoneParams();
        params.setUserid(MyApplication.mUserInfo.getUserid() + "");
        params.initAccesskey();
        Map<String, Object> postMap = CommonUtils.getPostMap(params);
        Call<BaseResult> call = redPacketService.getRedPacket(postMap);

        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                BaseResult body = response.body();

                ResultHandler.Handle(mBaseActivity, body, new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        RedPocketResult redPocketResult = new Gson().fromJson(result.getResult(), RedPocketResult.class);
                        if (redPocketResult.getRedPacketCount() != 0){
                            ResultAndType resultAndType = new ResultAndType();
                            resultAndType.setResult(redPocketResult);
                            resultAndType.setType(36);
                            MyApplication.AppCouponDialogsBeanQueue.offer(resultAndType);
                            Log.i("CouponDialogsQueue","offer: 36+未领取红包");
                            showGuanliDialog(0,mBaseActivity);
                        }
                    }

                    @Override
                    public void onError(String code, String msg) {

                    }

                    @Override
                    public void onNetError() {

                    }

                });

            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {

            }
        });
    }

    //定时器
    public class DialogTimeCount extends CountDownTimer {
        DialogTimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }
        @Override
        public void onFinish() {
            cancel();
        }
    }

    private interface GetNewOrderLateTime {
        @FormUrlEncoded
        @POST("system/getOrderLateTime")
        Call<BaseResult> getNewOrderLateTime(@FieldMap Map<String, Object> parms);
    }

    /**
     * 新的标签排期
     */
    public void getNewOrderLateTime(final Context context){
        Retrofit retrofit = CommonUtils.buildRetrofit("https://www.service-host.example/api/", context);
        GetNewOrderLateTime getNewOrderLateTime = retrofit.create(GetNewOrderLateTime.class);

        GetNewOrderLateTimeParams baseParam = new GetNewOrderLateTimeParams();

        if (TextUtils.isEmpty(Constants.city)){
            baseParam.setCity(Constants.DEFAULT_CITY);
        }else {
            baseParam.setCity(Constants.city);
        }

        baseParam.initAccesskey();
        Call<BaseResult> call = getNewOrderLateTime.getNewOrderLateTime(CommonUtils.getPostMap(baseParam));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                BaseResult body = response.body();
                ResultHandler.Handle(context, body, new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        if (!CommonUtils.isEmpty(result.getResult())){
                            NewOrderLateTimeResult newOrderLateTimeResult = new Gson().fromJson(result.getResult(), NewOrderLateTimeResult.class);
                            MyApplication.clean_latetime = newOrderLateTimeResult.getLatetime();
                            MyApplication.maintain_latetime = newOrderLateTimeResult.getMaintain_latetime();
                            MyApplication.medical_late_time = newOrderLateTimeResult.getMedical_late_time();
                        }
                    }

                    @Override
                    public void onError(String code, String msg) {}

                    @Override
                    public void onNetError() {}
                });
            }
            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
            }
        });
    }

    private interface GetBirthdayAward {
        @FormUrlEncoded
        @POST("user/getBirthdayAward")
        Call<BaseResult> getBirthdayAward(@FieldMap Map<String, Object> parms);
    }

    //获取生日礼物
    private void GetBirthdayAward(){

        Retrofit retrofit = CommonUtils.buildRetrofit("https://www.service-host.example/api/",mBaseActivity);
        GetBirthdayAward getBirthdayAward = retrofit.create(GetBirthdayAward.class);

        ShareAppParams params = new ShareAppParams();
        params.setUserid(MyApplication.mUserInfo.getUserid()+"");
        params.initAccesskey();
        Map<String, Object> postMap = CommonUtils.getPostMap(params);

        Call<BaseResult> birthdayAward = getBirthdayAward.getBirthdayAward(postMap);

        birthdayAward.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                BaseResult body = response.body();

                ResultHandler.Handle(mBaseActivity, body, new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        if (!CommonUtils.isEmpty(result.getResult())){
                            BirthdayAwardResult birthdayAwardResult = new Gson().fromJson(result.getResult(), BirthdayAwardResult.class);

                            ResultAndType resultAndType = new ResultAndType();
                            resultAndType.setResult(birthdayAwardResult);
                            resultAndType.setType(34);
                            MyApplication.AppCouponDialogsBeanQueue.offer(resultAndType);
                            showGuanliDialog(0,mBaseActivity);
                            Log.i("CouponDialogsQueue","offer: 34+birthdayAwardResult");

                        }
                    }

                    @Override
                    public void onNetError() {
                        Toast.makeText(MainActivity.this, "     网络连接失败，请稍后再试     ", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(String code, String msg) {

                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                MyToast.makeText(MainActivity.this, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private interface GetMovieDialogState {
        @FormUrlEncoded
        @POST("home/activityDialog")
        Call<BaseResult> getMovieDialogState(@FieldMap Map<String, Object> parms);
    }

    //第一次进首页，判断是否显示活动弹窗
    private void GetMovieDialogState(String flag, String type){

        Log.i("GetMovieDialogState","GetMovieDialogState: ");

        Retrofit retrofit = CommonUtils.buildRetrofit("https://www.service-host.example/api/",mBaseActivity);
        GetMovieDialogState getMovieDialogState = retrofit.create(GetMovieDialogState.class);

        GetMoviePosterStateParams params = new GetMoviePosterStateParams();
        if (TextUtils.isEmpty(Constants.city)){
            params.setCity(Constants.DEFAULT_CITY);
        }else {
            params.setCity(Constants.city);
        }
        params.setType(type);
        params.initAccesskey();

        Map<String, Object> postMap = CommonUtils.getPostMap(params);
        Call<BaseResult> call = getMovieDialogState.getMovieDialogState(postMap);

        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                BaseResult body = response.body();
                ResultHandler.Handle(mBaseActivity, body, new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        if (!CommonUtils.isEmpty(result.getResult())){
                            StateResult stateResult = new Gson().fromJson(result.getResult(), StateResult.class);
                            if (stateResult.activityDialog.getName() != null && stateResult.activityDialog.getState() == 0){
                                String meegoId = stateResult.activityDialog.getBtn_url().get(0);
                                String couponId = stateResult.activityDialog.getBtn_url().get(1);
                                if (!mBaseActivity.checkLogin()){
                                   NewUserCouponDialog newUserCouponDialog = new NewUserCouponDialog(mBaseActivity,stateResult.activityDialog.getPicurl(),meegoId,couponId);
                                   newUserCouponDialog.show();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(String code, String msg) {

                    }

                    @Override
                    public void onNetError() {

                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {

            }
        });
    }
    private interface GetCouponDatas {
        @FormUrlEncoded
        @POST("user/getUnReceiveCouponDatas")
        Call<BaseResult> getCouponDatas(@FieldMap Map<String, Object> parms);
    }
    //展示未领取优惠券列表窗口
    private void getCouponDatas(boolean isAddQueue){
        Retrofit retrofit = CommonUtils.buildRetrofit("https://www.service-host.example/api/", this);
        GetCouponDatas couponDatasService = retrofit.create(GetCouponDatas.class);

        BindPhoneParams params = new BindPhoneParams();
        params.setUserid(MyApplication.mUserInfo.getUserid() + "");
        params.initAccesskey();
        Map<String, Object> postMap = CommonUtils.getPostMap(params);
        Call<BaseResult> call = couponDatasService.getCouponDatas(postMap);

        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                BaseResult body = response.body();

                ResultHandler.Handle(mBaseActivity, body, new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                            final UnUserCouponList results = new Gson().fromJson(result.getResult(), UnUserCouponList.class);
                        // Gson yields null for an empty result, and a null result skips every
                        // branch.
                        if (results !=null) {
                           if (isAddQueue){
                               if (results.getCouponList() == null || results.getCouponList().size() == 0){
                                   return;
                               }
                               ResultAndType resultAndType = new ResultAndType();
                               resultAndType.setResult(results);
                               resultAndType.setType(35);
                               MyApplication.AppCouponDialogsBeanQueue.offer(resultAndType);
                               Log.i("CouponDialogsQueue", "offer: 35+未领取优惠券" + results.getCouponList());
                               //领取优惠券多余一张
                               if (results.getCouponList().size() > 1) {
                                   // The list layout passes the dialog and the coupons to
                                   // CongratulationsOnTheExclusiveCouponAdapter. The close icon
                                   // only dismisses, and the view-all text dismisses and opens
                                   // MyCouponActivity.
                                   View view4 = LayoutInflater.from(MainActivity.this).inflate(R.layout.dialog_first_two_coupons, null, false);
                                   final AlertDialog alertDiaog_two = new AlertDialog.Builder(MainActivity.this).setView(view4).create();
                                   alertDiaog_two.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                                   ListView listView = (ListView) view4.findViewById(R.id.lv_congratulations_on_the_exclusivecoupon_y);
                                   CongratulationsOnTheExclusiveCouponAdapter adapter = new CongratulationsOnTheExclusiveCouponAdapter(MainActivity.this, alertDiaog_two, results.getCouponList());
                                   listView.setAdapter(adapter);
                                   alertDiaog_two.setCanceledOnTouchOutside(false);//点击外面不消失
                                   // 展示一整个对话框。加叉
                                   ImageView img_fork_fork=(ImageView) view4.findViewById(R.id.img_fork_fork_two);
                                   img_fork_fork.setOnClickListener(new View.OnClickListener() {
                                       @Override
                                       public void onClick(View view) {
                                           alertDiaog_two.dismiss();
                                       }

                                   });

                                   //展示一整个对话框,查看全部优惠券
                                   TextView look_up_coupon_all=(TextView) view4.findViewById(R.id.look_up_coupon_all);
                                   look_up_coupon_all.setOnClickListener(new View.OnClickListener() {
                                       @Override
                                       public void onClick(View v) {
                                           alertDiaog_two.dismiss();
                                           Intent intent = new Intent(MainActivity.this, MyCouponActivity.class);
                                           startActivity(intent);
                                       }
                                   });
                                   alertDiaog_two.show();
                               }
                               //只的领取到一张
                               else {
                                   View view3 = LayoutInflater.from(MainActivity.this).inflate(R.layout.dialog_two_one_coupons, null, false);
                                   final AlertDialog alertDialog_One = new AlertDialog.Builder(MainActivity.this).setView(view3).create();
                                   alertDialog_One.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                                   alertDialog_One.setCanceledOnTouchOutside(false);//点击外面不消失
                                   alertDialog_One.dismiss();

                                   //优惠券介绍=====领取优惠券
                                   TextView coupon_text_1 = (TextView) view3.findViewById(R.id.coupon_text_one);//标题
                                   // An empty categorystr marks a coupon valid for all categories.
                                   // Such a title gets a fixed all-category prefix and the
                                   // full-category background; any other value is prefixed to the
                                   // title and uses the per-category background.
                                   if ("".equals(results.getCouponList().get(0).getCategorystr())) {
                                       coupon_text_1.setText("全类目" + results.getCouponList().get(0).getTitle());
                                   } else {
                                       coupon_text_1.setText(results.getCouponList().get(0).getCategorystr() + results.getCouponList().get(0).getTitle());
                                   }

                                   ImageView coupon_img_one = (ImageView) view3.findViewById(R.id.img_tupian);// 背景图
                                   if ("".equals(results.getCouponList().get(0).getCategorystr())) {
                                       coupon_img_one.setImageResource(R.mipmap.full_category_coupons);
                                   } else {
                                       coupon_img_one.setImageResource(R.mipmap.separate_category_coupons);
                                   }

                                   TextView coupon_money_1 = (TextView) view3.findViewById(R.id.tv_amount_of_money_one);//抵扣金额
                                   coupon_money_1.setText(results.getCouponList().get(0).getPrice());
                                   // Type 1 is shown as a discount: the unit label is cleared, and
                                   // single_price divided by 10 is shown with the discount suffix
                                   // at text size 20. For example, a single_price of "85" shows
                                   // 8.5. Other types show the price as it is.
                                   if ("1".equals(results.getCouponList().get(0).getType() + "")) {
                                       TextView tv_money_1 = (TextView) view3.findViewById(R.id.tv_money_money_one);//单位
                                       tv_money_1.setText("");//折扣 不需要显示单位
                                       double zhekou = Double.valueOf(Double.valueOf(results.getCouponList().get(0).getSingle_price()) / 10);// 抵扣折扣价格
                                       coupon_money_1.setText(zhekou + "折");// 抵扣折扣价格
                                       coupon_money_1.setTextSize(20);// 设置为20
                                   } else {
                                       coupon_money_1.setText(results.getCouponList().get(0).getPrice());
                                   }
                                   TextView coupon_timing_1 = (TextView) view3.findViewById(R.id.tv_timeling_one);//使用有效期
                                   coupon_timing_1.setText("有效期至" + results.getCouponList().get(0).getTimeline());
                                   TextView coupon_condtion_1 = (TextView) view3.findViewById(R.id.tv_condition_use_one);//使用条件
                                   // The condition line is filled only when its text begins with
                                   // the character 满. A null condition or any other text leaves
                                   // the line empty.
                                   if (results.getCouponList() != null && results.getCouponList().get(0) != null && results.getCouponList().get(0).getCondition() != null && results.getCouponList().get(0).getCondition().startsWith("满")) {
                                       coupon_condtion_1.setText(results.getCouponList().get(0).getCondition());
                                   } else {
                                       coupon_condtion_1.setText("");
                                   }
                                   //跳转到对应下单类目
                                   Button btn_goto_use_one = (Button) view3.findViewById(R.id.btn_goto_use);
                                   // The button compares categorystr with a fixed list of names. A
                                   // match opens that category through CommonUtils.jumpCategory
                                   // with categoryid and name, then closes the dialog. An empty
                                   // name only closes the dialog, and a name outside the list does
                                   // nothing.
                                   btn_goto_use_one.setOnClickListener(new View.OnClickListener() {
                                       @Override
                                       public void onClick(View v) {
                                           Log.i("跳转到对应下单类目", results.getCouponList().get(0).getCategorystr());
                                           if ("".equals(results.getCouponList().get(0).getCategorystr())) {
                                               Intent intent = new Intent(MainActivity.this, MainActivity.class);
                                               alertDialog_One.dismiss();
                                           } else if ("家庭保洁".equals(results.getCouponList().get(0).getCategorystr())) {
                                               CommonUtils.jumpCategory(MainActivity.this, results.getCouponList().get(0).getCategoryid(), results.getCouponList().get(0).getCategorystr());
                                               alertDialog_One.dismiss();
                                           } else if ("保洁套餐".equals(results.getCouponList().get(0).getCategorystr())) {
                                               CommonUtils.jumpCategory(MainActivity.this, results.getCouponList().get(0).getCategoryid(), results.getCouponList().get(0).getCategorystr());
                                               alertDialog_One.dismiss();
                                           } else if ("日常保洁".equals(results.getCouponList().get(0).getCategorystr())) {
                                               CommonUtils.jumpCategory(MainActivity.this, results.getCouponList().get(0).getCategoryid(), results.getCouponList().get(0).getCategorystr());
                                               alertDialog_One.dismiss();
                                           } else if ("家电维修".equals(results.getCouponList().get(0).getCategorystr())) {
                                               CommonUtils.jumpCategory(MainActivity.this, results.getCouponList().get(0).getCategoryid(), results.getCouponList().get(0).getCategorystr());
                                               alertDialog_One.dismiss();
                                           } else if ("管道疏通".equals(results.getCouponList().get(0).getCategorystr())) {
                                               CommonUtils.jumpCategory(MainActivity.this, results.getCouponList().get(0).getCategoryid(), results.getCouponList().get(0).getCategorystr());
                                               alertDialog_One.dismiss();
                                           } else if ("擦窗清洁".equals(results.getCouponList().get(0).getCategorystr())) {
                                               CommonUtils.jumpCategory(MainActivity.this, results.getCouponList().get(0).getCategoryid(), results.getCouponList().get(0).getCategorystr());
                                               alertDialog_One.dismiss();
                                           } else if ("家电清洗".equals(results.getCouponList().get(0).getCategorystr())) {
                                               CommonUtils.jumpCategory(MainActivity.this, results.getCouponList().get(0).getCategoryid(), results.getCouponList().get(0).getCategorystr());
                                               alertDialog_One.dismiss();
                                           } else if ("保姆".equals(results.getCouponList().get(0).getCategorystr())) {
                                               CommonUtils.jumpCategory(MainActivity.this, results.getCouponList().get(0).getCategoryid(), results.getCouponList().get(0).getCategorystr());
                                               alertDialog_One.dismiss();
                                           } else if ("老人陪护".equals(results.getCouponList().get(0).getCategorystr())) {
                                               CommonUtils.jumpCategory(MainActivity.this, results.getCouponList().get(0).getCategoryid(), results.getCouponList().get(0).getCategorystr());
                                               alertDialog_One.dismiss();
                                           } else if ("家庭擦窗".equals(results.getCouponList().get(0).getCategorystr())) {
                                               CommonUtils.jumpCategory(MainActivity.this, results.getCouponList().get(0).getCategoryid(), results.getCouponList().get(0).getCategorystr());
                                               alertDialog_One.dismiss();
                                           } else if ("医护巡诊".equals(results.getCouponList().get(0).getCategorystr())) {
                                               CommonUtils.jumpCategory(MainActivity.this, results.getCouponList().get(0).getCategoryid(), results.getCouponList().get(0).getCategorystr());
                                               alertDialog_One.dismiss();
                                           } else if ("月月护".equals(results.getCouponList().get(0).getCategorystr())) {
                                               CommonUtils.jumpCategory(MainActivity.this, results.getCouponList().get(0).getCategoryid(), results.getCouponList().get(0).getCategorystr());
                                               alertDialog_One.dismiss();
                                           } else if ("绿色洗护".equals(results.getCouponList().get(0).getCategorystr())) {
                                               CommonUtils.jumpCategory(MainActivity.this, results.getCouponList().get(0).getCategoryid(), results.getCouponList().get(0).getCategorystr());
                                               alertDialog_One.dismiss();
                                           } else if ("水电维修".equals(results.getCouponList().get(0).getCategorystr())) {
                                               CommonUtils.jumpCategory(MainActivity.this, results.getCouponList().get(0).getCategoryid(), results.getCouponList().get(0).getCategorystr());
                                               alertDialog_One.dismiss();
                                           } else if ("网络优化".equals(results.getCouponList().get(0).getCategorystr())) {
                                               CommonUtils.jumpCategory(MainActivity.this, results.getCouponList().get(0).getCategoryid(), results.getCouponList().get(0).getCategorystr());
                                               alertDialog_One.dismiss();
                                           } else if ("助老维修".equals(results.getCouponList().get(0).getCategorystr())) {
                                               CommonUtils.jumpCategory(MainActivity.this, results.getCouponList().get(0).getCategoryid(), results.getCouponList().get(0).getCategorystr());
                                               alertDialog_One.dismiss();
                                           } else if ("新居开荒".equals(results.getCouponList().get(0).getCategorystr())) {
                                               CommonUtils.jumpCategory(MainActivity.this, results.getCouponList().get(0).getCategoryid(), results.getCouponList().get(0).getCategorystr());
                                               alertDialog_One.dismiss();
                                           } else if ("甲醛治理".equals(results.getCouponList().get(0).getCategorystr())) {
                                               CommonUtils.jumpCategory(MainActivity.this, results.getCouponList().get(0).getCategoryid(), results.getCouponList().get(0).getCategorystr());
                                               alertDialog_One.dismiss();
                                           } else if ("待开放".equals(results.getCouponList().get(0).getCategorystr())) {
                                               CommonUtils.jumpCategory(MainActivity.this, results.getCouponList().get(0).getCategoryid(), results.getCouponList().get(0).getCategorystr());
                                               alertDialog_One.dismiss();
                                           }
                                       }
                                   });
                                   TextView coupon_type_1 = (TextView) view3.findViewById(R.id.tv_conditon_user_one);//用途，无门槛等级
                                   // Type 1 uses its title as the usage label. Otherwise, a
                                   // condition longer than three characters is labelled a
                                   // threshold coupon and a shorter one a no-threshold coupon: for
                                   // example, 满100减20 has 7 characters, while an empty condition
                                   // has 0.
                                   if ("1".equals(String.valueOf(results.getCouponList().get(0).getType()))) {
                                       coupon_type_1.setText(results.getCouponList().get(0).getTitle());
                                   } else {
                                       if (results.getCouponList().get(0).getCondition().length() > 3) {
                                           coupon_type_1.setText("满减券");
                                       } else {
                                           coupon_type_1.setText("无门槛券");
                                       }
                                   }
                                   alertDialog_One.setCanceledOnTouchOutside(false);//点击外面不消失
                                   // 展示一整个对话框。加叉
                                   ImageView img_fork_fork_one = (ImageView) view3.findViewById(R.id.img_fork_fork_one);
                                   img_fork_fork_one.setOnClickListener(new View.OnClickListener() {
                                       @Override
                                       public void onClick(View v) {
                                           alertDialog_One.dismiss();
                                       }
                                   });
                                   //展示一整个对话框,查看全部优惠券
                                   TextView look_up_coupon_1 = (TextView) view3.findViewById(R.id.look_up_coupon_1);
                                   look_up_coupon_1.setOnClickListener(new View.OnClickListener() {
                                       @Override
                                       public void onClick(View v) {
                                           alertDialog_One.dismiss();
                                           Intent intent = new Intent(MainActivity.this, MyCouponActivity.class);
                                           startActivity(intent);
                                       }
                                   });
                                   // Shown only after every view and listener on the card has been
                                   // set up.
                                   alertDialog_One.show();
                               }
                           }else {
                               Log.i("哈哈哈","2222222222222");
                               // Direct-display branch, used when the caller asked to skip the
                               // queue. It builds the same two layouts, but the single card uses a
                               // different all-category prefix, sets no background image and
                               // compares against a shorter list of category names.
                               if (results.getCouponList() != null && results.getCouponList().size() > 0){
                                   GetUnUseCouponDialog getUnUseCouponDialog = new GetUnUseCouponDialog(MainActivity.this.mBaseActivity,results.getCouponList());
                                   //领取优惠券多余一张
                                   if (results.getCouponList().size() > 1) {
                                       View view4 = LayoutInflater.from(MainActivity.this).inflate(R.layout.dialog_first_two_coupons, null, false);
                                       final AlertDialog alertDiaog_two = new AlertDialog.Builder(MainActivity.this).setView(view4).create();
                                       alertDiaog_two.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                                       ListView listView = (ListView) view4.findViewById(R.id.lv_congratulations_on_the_exclusivecoupon_y);
                                       CongratulationsOnTheExclusiveCouponAdapter adapter = new CongratulationsOnTheExclusiveCouponAdapter(MainActivity.this, alertDiaog_two, results.getCouponList());
                                       listView.setAdapter(adapter);
                                       alertDiaog_two.setCanceledOnTouchOutside(false);//点击外面不消失
                                       // 展示一整个对话框。加叉
                                       ImageView img_fork_fork=(ImageView) view4.findViewById(R.id.img_fork_fork_two);
                                       img_fork_fork.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View view) {
                                               alertDiaog_two.dismiss();
                                           }
                                       });

                                       //展示一整个对话框,查看全部优惠券
                                       TextView look_up_coupon_all=(TextView) view4.findViewById(R.id.look_up_coupon_all);
                                       look_up_coupon_all.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View v) {
                                               alertDiaog_two.dismiss();
                                               Intent intent = new Intent(MainActivity.this, MyCouponActivity.class);
                                               startActivity(intent);
                                           }
                                       });
                                       alertDiaog_two.show();
                                   }
                                   //只的领取到一张
                                   else {
                                       View view3 = LayoutInflater.from(MainActivity.this).inflate(R.layout.dialog_two_one_coupons, null, false);
                                       final AlertDialog alertDialog_One = new AlertDialog.Builder(MainActivity.this).setView(view3).create();
                                       alertDialog_One.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                                       alertDialog_One.setCanceledOnTouchOutside(false);//点击外面不消失
                                       alertDialog_One.dismiss();

                                       //优惠券介绍=====领取优惠券
                                       TextView coupon_text_1 = (TextView) view3.findViewById(R.id.coupon_text_one);//标题
                                       if ("".equals(results.getCouponList().get(0).getCategorystr())) {
                                           coupon_text_1.setText("全类目通用" + results.getCouponList().get(0).getTitle());
                                       } else {
                                           coupon_text_1.setText(results.getCouponList().get(0).getCategorystr() + results.getCouponList().get(0).getTitle());
                                       }

                                       TextView coupon_money_1 = (TextView) view3.findViewById(R.id.tv_amount_of_money_one);//抵扣金额
                                       coupon_money_1.setText(results.getCouponList().get(0).getPrice());
                                       if ("1".equals(results.getCouponList().get(0).getType() + "")) {
                                           TextView tv_money_1 = (TextView) view3.findViewById(R.id.tv_money_money_one);//单位
                                           tv_money_1.setText("");//折扣 不需要显示单位
                                           double zhekou = Double.valueOf(Double.valueOf(results.getCouponList().get(0).getSingle_price()) / 10);// 抵扣折扣价格
                                           coupon_money_1.setText(zhekou + "折");// 抵扣折扣价格
                                           coupon_money_1.setTextSize(20);// 设置为20
                                       } else {
                                           coupon_money_1.setText(results.getCouponList().get(0).getPrice());
                                       }
                                       TextView coupon_timing_1 = (TextView) view3.findViewById(R.id.tv_timeling_one);//使用有效期
                                       coupon_timing_1.setText("有效期至" + results.getCouponList().get(0).getTimeline());
                                       TextView coupon_condtion_1 = (TextView) view3.findViewById(R.id.tv_condition_use_one);//使用条件
                                       if (results.getCouponList() != null && results.getCouponList().get(0) != null && results.getCouponList().get(0).getCondition() != null && results.getCouponList().get(0).getCondition().startsWith("满")) {
                                           coupon_condtion_1.setText(results.getCouponList().get(0).getCondition());
                                       } else {
                                           coupon_condtion_1.setText("");
                                       }
                                       //跳转到对应下单类目
                                       Button btn_goto_use_one = (Button) view3.findViewById(R.id.btn_goto_use);
                                       btn_goto_use_one.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View v) {
                                               Log.i("跳转到对应下单类目", results.getCouponList().get(0).getCategorystr());
                                               if ("".equals(results.getCouponList().get(0).getCategorystr())) {
                                                   Intent intent = new Intent(MainActivity.this, MainActivity.class);
                                                   alertDialog_One.dismiss();
                                               } else if ("家庭保洁".equals(results.getCouponList().get(0).getCategorystr())) {
                                                   CommonUtils.jumpCategory(MainActivity.this, results.getCouponList().get(0).getCategoryid(), results.getCouponList().get(0).getCategorystr());
                                                   alertDialog_One.dismiss();
                                               } else if ("保洁套餐".equals(results.getCouponList().get(0).getCategorystr())) {
                                                   CommonUtils.jumpCategory(MainActivity.this, results.getCouponList().get(0).getCategoryid(), results.getCouponList().get(0).getCategorystr());
                                                   alertDialog_One.dismiss();
                                               } else if ("日常保洁".equals(results.getCouponList().get(0).getCategorystr())) {
                                                   CommonUtils.jumpCategory(MainActivity.this, results.getCouponList().get(0).getCategoryid(), results.getCouponList().get(0).getCategorystr());
                                                   alertDialog_One.dismiss();
                                               } else if ("家电维修".equals(results.getCouponList().get(0).getCategorystr())) {
                                                   CommonUtils.jumpCategory(MainActivity.this, results.getCouponList().get(0).getCategoryid(), results.getCouponList().get(0).getCategorystr());
                                                   alertDialog_One.dismiss();
                                               } else if ("管道疏通".equals(results.getCouponList().get(0).getCategorystr())) {
                                                   CommonUtils.jumpCategory(MainActivity.this, results.getCouponList().get(0).getCategoryid(), results.getCouponList().get(0).getCategorystr());
                                                   alertDialog_One.dismiss();
                                               } else if ("待开放".equals(results.getCouponList().get(0).getCategorystr())) {
                                                   CommonUtils.jumpCategory(MainActivity.this, results.getCouponList().get(0).getCategoryid(), results.getCouponList().get(0).getCategorystr());
                                               } else if ("待开放".equals(results.getCouponList().get(0).getCategorystr())) {
                                                   CommonUtils.jumpCategory(MainActivity.this, results.getCouponList().get(0).getCategoryid(), results.getCouponList().get(0).getCategorystr());
                                               } else if ("全类目".equals(results.getCouponList().get(0).getCategorystr())) {
                                                   CommonUtils.jumpCategory(MainActivity.this, results.getCouponList().get(0).getCategoryid(), results.getCouponList().get(0).getCategorystr());
                                               } else if ("待开放".equals(results.getCouponList().get(0).getCategorystr())) {
                                                   CommonUtils.jumpCategory(MainActivity.this, results.getCouponList().get(0).getCategoryid(), results.getCouponList().get(0).getCategorystr());
                                               }
                                           }
                                       });

                                       TextView coupon_type_1 = (TextView) view3.findViewById(R.id.tv_conditon_user_one);//用途，无门槛等级
                                       if ("1".equals(String.valueOf(results.getCouponList().get(0).getType()))) {
                                           coupon_type_1.setText(results.getCouponList().get(0).getTitle());
                                       } else {
                                           if (results.getCouponList().get(0).getCondition().length() > 3) {
                                               coupon_type_1.setText("满减券");
                                           } else {
                                               coupon_type_1.setText("无门槛券");
                                           }
                                       }
                                       alertDialog_One.setCanceledOnTouchOutside(false);//点击外面不消失
                                       // 展示一整个对话框。加叉
                                       ImageView img_fork_fork_one = (ImageView) view3.findViewById(R.id.img_fork_fork_one);
                                       img_fork_fork_one.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View v) {
                                               alertDialog_One.dismiss();
                                           }
                                       });
                                       //展示一整个对话框,查看全部优惠券
                                       TextView look_up_coupon_1 = (TextView) view3.findViewById(R.id.look_up_coupon_1);
                                       look_up_coupon_1.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View v) {
                                               alertDialog_One.dismiss();
                                               Intent intent = new Intent(MainActivity.this, MyCouponActivity.class);
                                               startActivity(intent);
                                           }
                                       });
                                       alertDialog_One.show();
                                   }
                               }
                           }

                        }

                    }

                    @Override
                    public void onError(String code, String msg) {

                    }

                    @Override
                    public void onNetError() {

                    }
                });

            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {

            }
        });

    }

    private interface FirstCoupon{
        @FormUrlEncoded
        @POST("user/getFirstCoupon")
        Call<BaseResult> getFirstCoupon(@FieldMap Map<String, Object> parms);
    }

    /**
     * 首页获取新人优惠券发放
     */
    private void getCoupon(){
        Retrofit retrofit = CommonUtils.buildRetrofit("https://www.service-host.example/api/",mBaseActivity);
        FirstCoupon getCoupon = retrofit.create(FirstCoupon.class);

        final GetOrderDetailparams firstCouponParams = new GetOrderDetailparams();
        firstCouponParams.setUserid(MyApplication.mUserInfo.getUserid() + "");



        String city;
        if (!TextUtils.isEmpty(Constants.city)){
            city = Constants.city;
        }else {
           city = Constants.DEFAULT_CITY;
        }
        firstCouponParams.setCity(city);
        firstCouponParams.initAccesskey();

        Map<String, Object> postMap = CommonUtils.getPostMap(firstCouponParams);

        Call<BaseResult> call = getCoupon.getFirstCoupon(postMap);

        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                BaseResult body = response.body();
                String code = body != null ? body.getCode() : null;
                ResultHandler.Handle(mBaseActivity, body, new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {

                        NewUserCouponListResult userCouponListResult = new Gson().fromJson(result.getResult(), NewUserCouponListResult.class);
                        ResultAndType resultAndType = new ResultAndType();
                        resultAndType.setResult(userCouponListResult);
                        resultAndType.setType(33);
                        // Offered before showGuanliDialog runs, so when another dialog is open
                        // this entry waits for that dialog's dismissal.
                        MyApplication.AppCouponDialogsBeanQueue.offer(resultAndType);
                        Log.i("CouponDialogsQueue","offer: 33+新人优惠券");
                        showGuanliDialog(0,mBaseActivity);

                    }


                    @Override
                    public void onError(String code, String msg) {

                    }

                    @Override
                    public void onNetError() {

                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {

            }
        });
    }


    /**
     * Gson target for the order-list reply. Only orderlists is read, and each entry's state
     * decides whether it counts toward the unpaid total.
     */
    private class OrderListResult extends BaseResult {
        private List<OrderValue> orderlists;

        public List<OrderValue> getOrderlists() {
            return orderlists;
        }

        public void setOrderlists(List<OrderValue> orderlists) {
            this.orderlists = orderlists;
        }
    }

    //首页获取数据
    private interface GetHomeData{
        @FormUrlEncoded
        @POST("home/v1/homeUser")
        Call<BaseResult> getHomeData(@FieldMap Map<String, Object> parms);
    }

}
