/*
 * Shows a welcome screen, then decides where the app goes next. After a short delay it asks once
 * for agreement to a privacy dialog, resolves a city (from the location service, saved settings or
 * a default), and posts it to fetch banner images, which it shows in an auto-scrolling pager.
 * Leaving the banners by skip button, countdown on the last page, swiping past the end or a
 * request failure goes through getIntentData. getIntentData either posts an auto-login with the
 * stored token or opens the main screen directly. Tapping a banner can instead open a service,
 * web, sign-in or account page and close this screen. The isJump flag, the countdown timer and the
 * global user info are the state these paths share.
 */
package com.fenrotix.uncleserver.view.Login;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.fenrotix.uncleserver.Common.Constants;
import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.AutoScrollViewPager;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.LocationUtils;
import com.fenrotix.uncleserver.Utils.MyToast;
import com.fenrotix.uncleserver.Utils.SystemUtil;
import com.fenrotix.uncleserver.data.model.UserInfo;
import com.fenrotix.uncleserver.new_pay_process.PrivateDialog;
import com.fenrotix.uncleserver.params.AutoLoginParams;
import com.fenrotix.uncleserver.result.LoginResult;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.view.Mine.BalanceActivity;
import com.fenrotix.uncleserver.view.Mine.MoreActivity;
import com.fenrotix.uncleserver.view.Mine.PersonActivity;
import com.fenrotix.uncleserver.view.Mine.PointActivity;
import com.fenrotix.uncleserver.view.Mine.SignActivity;
import com.fenrotix.uncleserver.view.Service.MyPackageActivity;
import com.fenrotix.uncleserver.view.Service.NewServeCareActivity;
import com.fenrotix.uncleserver.view.Service.SeckillMoreActivity;
import com.fenrotix.uncleserver.view.Service.ServeCookActivity;
import com.fenrotix.uncleserver.view.Service.ServeHelpActivity;
import com.fenrotix.uncleserver.view.Service.ServeMoreActivity;
import com.fenrotix.uncleserver.view.Service.ServeOneActivity;
import com.fenrotix.uncleserver.view.Service.ServeRemovehchoActivity;
import com.fenrotix.uncleserver.view.Service.ServeRepairActivity;
import com.fenrotix.uncleserver.view.Service.ServeTwoActivity;
import com.fenrotix.uncleserver.view.Service.ServeWastelandActivity;
import com.fenrotix.uncleserver.view.Service.ServerCleanPackageActivity;
import com.fenrotix.uncleserver.view.Service.ServertelecomActivity;
import com.fenrotix.uncleserver.view.base.MainActivity;
import com.fenrotix.uncleserver.view.home.AccountWebActivity;

import java.util.ArrayList;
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
 * 欢迎Activity
 * 自动登录
 */
public class AutoLoginActivity extends Activity {
    private static final int LOGIN_TYPE_SUCCESS = 33;
    private static final int LOGIN_TYPE_NOT_LOGIN = 66;
    private static final int LOGIN_TYPE_FAIL = 99;
    /**
     * Countdown created when the pager reaches its last page; its onFinish calls getIntentData. It
     * is cancelled by the skip buttons, by getIntentData itself, when a banner navigates away, and
     * in onDestroy.
     */
    MyCountDownTimer timer;
    /**
     * One ImageView per banner URL, in the same order as the split URL array and the bean's
     * accessList, so a page position indexes all three alike; the pager adapter hands these views
     * out by position.
     */
    ArrayList<ImageView> list = new ArrayList<>();
    private ImageView iv_bot_img;
    private AutoScrollViewPager vp;
    private TextView skip;
    private TextView tomian;
    private LinearLayout ll;
    /**
     * Cleared after the first swipe past the last page triggers navigation, so later idle states
     * on that page cannot route a second time.
     */
    private boolean canJumpPage = true;
    //滚动结束的标识
    boolean misScrolled = false;
    /**
     * True when the version check reports this version as not seen before. It adds an "install"
     * field to the banner request and shows the tomian button instead of the indicator dots on the
     * last page.
     */
    private boolean isinstall = false;
    /**
     * Gate read by getIntentData: while false, getIntentData only cancels the timer and navigates
     * nowhere. Banner taps clear it; onResume, the skip button and banner types 0 and 1 set it
     * back.
     */
    private boolean isJump = true;
    private int login_type = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.mActivityList.add(this);
        setContentView(R.layout.welcome);
        iv_bot_img = (ImageView) findViewById(R.id.iv_bot_img);
        vp = (AutoScrollViewPager) findViewById(R.id.vp);
        skip = (TextView) findViewById(R.id.skip);
        tomian = (TextView) findViewById(R.id.tomian);
        ll = (LinearLayout) findViewById(R.id.ll);
        // A false result means first run of this version, in which case the skip button is hidden
        // for the whole welcome screen.
        boolean versionSeenBefore = CommonUtils.checkFirstin(9, this);
        if (!versionSeenBefore) {
            isinstall = true;
            skip.setVisibility(View.GONE);
        } else {
            isinstall = false;
        }
        // The Handler is created on the main thread, so showDialog runs there about 500 ms after
        // onCreate, once the welcome layout is up.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showDialog();
            }
        }, 500);

        // Sets isJump back to true because an earlier banner tap may have cleared it; otherwise
        // getIntentData would do nothing and the skip button would appear dead.
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isJump = true;
                if (timer != null) {
                    timer.cancel();
                }
                getIntentData();
            }
        });

        // Unlike skip, this does not reset isJump, so it navigates only when no banner tap has
        // left isJump false.
        tomian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timer != null) {
                    timer.cancel();
                }
                getIntentData();
            }
        });

    }


    /**
     * Location and banner loading start only after the stored read flag is true or the user taps
     * agree in the non-cancelable dialog. Refusing closes the app through MyApplication, so no
     * request is ever sent without agreement.
     */
    public void showDialog() {

        final boolean state = CommonUtils.getReadState(this, "PRIVITE_FILE", "READ_STATE");

        if (!state) {
            final PrivateDialog privateDialog = new PrivateDialog(this);
            privateDialog.setCancelable(false);
            privateDialog.show();
            privateDialog.setDialogListener(new PrivateDialog.DialogListener() {
                @Override
                public void agree() {

                    // state is false in this branch, so !state stores true and the dialog is not
                    // shown on later launches.
                    CommonUtils.saveReadState(getBaseContext(), "PRIVITE_FILE", "READ_STATE", !state);
                    getLocation();
                    privateDialog.dismiss();

                }

                @Override
                public void notAgree() {
                    privateDialog.dismiss();
                    MyApplication.getInstance().finish();
                }
            });

        } else {
            getLocation();
        }


    }


    /**
     * Only coarse-location permission is checked; without it the city is passed as null and the
     * banner request falls back to a saved or default city. Each branch calls getWelcomePic once,
     * with the district on a successful fix and null on a location error.
     */
    private void getLocation() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            LocationUtils.getLocation(new LocationUtils.MyLocationListener() {
                @Override
                public void result(AMapLocation location) {
                    String city = null;
                    //解析定位结果
                    if (location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                        city = location.getDistrict();
                    } else {
                        //定位失败
                        Log.e("AmapError", "location Error, ErrCode:"
                                + location.getErrorCode() + ", errInfo:"
                                + location.getErrorInfo());
                    }
                    getWelcomePic(city);
                }
            }, false);
        } else {
            getWelcomePic(null);
        }
    }

    /**
     * Builds and posts the banner request, form-encoded through getPostMap. A success shows the
     * banners. A network error goes straight to MainActivity, skipping the login check. A server
     * error or transport failure routes through getIntentData. If the server's result string
     * parses to null, nothing further happens and the screen stays as laid out.
     */
    private void getWelcomePic(String city) {
        Retrofit retrofit = CommonUtils.buildRetrofit("https://www.homeservice.example/api/", this);
        WelcomePic welcomePic = retrofit.create(WelcomePic.class);
        AutoLoginParams params = new AutoLoginParams();
        if (isinstall) {
            params.setIsinstall("install");
        }
        // A null city means no location was obtained. The saved city is used if non-empty,
        // otherwise Constants.DEFAULT_CITY, so the request always carries a city.
        if (city == null) {
            //未定位：使用保存的城市或默认城市
            String fileCity = CommonUtils.getFileCity(this);
            city = TextUtils.isEmpty(fileCity) ? Constants.DEFAULT_CITY : fileCity;
            params.setCity(city);
        } else {
            //定位到的区域
            params.setCity(city);
        }

        // Called after install flag and city are set and before getPostMap turns the params into
        // the form field map.
        params.initAccesskey();

        welcomePic.getautoLogin(CommonUtils.getPostMap(params)).enqueue(new Callback<LoginResult>() {
            @Override
            public void onResponse(Call<LoginResult> call, Response<LoginResult> response) {
                ResultHandler.Handle(getApplicationContext(), response.body(), new ResultHandler.OnHandleListener<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult result) {
                        Gson gson = new Gson();
                        // Gson maps the result string onto WelcomeBean by field name: bannerUrls,
                        // bannerTime and accessList.
                        WelcomeBean resultBean = gson.fromJson(result.getResult(), WelcomeBean.class);
                        if (resultBean != null) {
                            updateVP(resultBean);
                        }
                    }

                    @Override
                    public void onNetError() {
                        Intent j = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(j);
                    }

                    @Override
                    public void onError(String errCode, String errMsg) {
                        getIntentData();
                    }
                });
            }

            @Override
            public void onFailure(Call<LoginResult> call, Throwable t) {
                getIntentData();
            }
        });
    }

    //解析轮播图bean,并判断跳转类型
    private void updateVP(final WelcomeBean resultBean) {
        // Hides the bottom image and normalises the bean: a missing or empty bannerTime becomes
        // "1" (one second), and a missing bannerUrls becomes empty. That empty case skips the
        // pager entirely and routes through getIntentData.
        iv_bot_img.setVisibility(View.GONE);
        if (resultBean.getBannerTime() == null || resultBean.getBannerTime().equals("")) {
            resultBean.setBannerTime("1");
        }
        if (resultBean.getBannerUrls() == null) {
            resultBean.setBannerUrls("");
        }
        // The split happens before the empty test because "".split(",") still yields one empty
        // element, so pics.length alone cannot detect no banners. For example, "a.jpg,b.jpg" gives
        // two pages.
        final String[] pics = resultBean.getBannerUrls().split(",");
        if (resultBean.getBannerUrls().equals("")) {
            getIntentData();
            return;
        }
        // bannerTime is whole seconds as text; parseLong accepts only an integer string, so "3"
        // gives a 3000 ms scroll interval.
        vp.setInterval(Long.parseLong(resultBean.getBannerTime()) * 1000);
        vp.setCycle(false);
        vp.startAutoScroll();
        for (int i = 0; i < pics.length; i++) {
            final ImageView bannerView = new ImageView(this);
            bannerView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Glide loads each URL asynchronously into its view; a failed load shows default_img,
            // so a page still exists for every URL.
            Glide.with(this).load(pics[i]).fitCenter().error(R.mipmap.default_img).into(bannerView);
            list.add(bannerView);
            // The index is captured so a tap on page i reads accessList entry i. accessList must
            // therefore hold at least as many entries as there are URLs.
            final int finalI = i;
            bannerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WelcomeBean.BannerBean accessList = resultBean.getAccessList().get(finalI);
                    int islogin = accessList.getIslogin();
                    // Cleared before dispatch so getIntentData no longer navigates from this
                    // screen. Banner types 0 and 1 set it back to true, and onResume restores it.
                    // If checkGoLogin fails, LoginActivity is opened and this stays false until
                    // the user returns here.
                    isJump = false;
                    // islogin 0 means the banner's target needs no account. Any other value first
                    // goes through checkGoLogin, which opens LoginActivity instead when no user is
                    // stored.
                    if (islogin == 0) {
                        setSwitchData(accessList);

                    } else {


                        if (checkGoLogin()) {

                            setSwitchData(accessList);
                        }

                    }

                }

            });
        }

        // The page count follows the URL array, and each page is the prebuilt view from list.
        // isViewFromObject compares by identity because instantiateItem returns the view itself as
        // the page key.
        vp.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pics.length;

            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(list.get(position));
                return list.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(list.get(position));
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });

        vp.setVisibility(View.VISIBLE);

        //初始化指示点
        vp.initPointView(ll, 5, list.size(), R.mipmap.banner_point_select, R.mipmap.banner_point_unselect);

        // Whenever the current position is the last page, a countdown of bannerTime seconds
        // starts. The null check keeps the repeated scroll callbacks from restarting it, and
        // moving back to an earlier page cancels and clears it. With bannerTime "2", the user
        // lands on the last page, and 2000 ms later onFinish calls getIntentData.
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (position == pics.length - 1) {
                    if (timer == null) {
                        timer = new MyCountDownTimer(1000 * Long.parseLong(resultBean.getBannerTime()), 1000);
                        timer.start();
                    }
                    // On a first run of this version the last page swaps the indicator dots for
                    // the tomian button, which is the way off this screen since skip is hidden.
                    if (isinstall) {
                        tomian.setVisibility(View.VISIBLE);
                        ll.setVisibility(View.GONE);
                    }

                } else {
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    tomian.setVisibility(View.GONE);
                    ll.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Tells a swipe past the end from a normal page change. Dragging clears
                // misScrolled, and settling sets it because the pager is animating to a page.
                // Reaching idle on the last page without settling means the drag could not move
                // the pager any further.
                switch (state) {
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        //状态为拖拽中
                        //设置为false
                        misScrolled = false;
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        //状态为释放
                        //设置为true
                        misScrolled = true;
                        break;
                    // The check fires only once, guarded by canJumpPage. For example, the user on
                    // the last of 3 pages drags left: DRAGGING then IDLE with no SETTLING, so
                    // current item 2 equals count 3 minus 1 and navigation starts.
                    case ViewPager.SCROLL_STATE_IDLE:
                        //状态为空闲
                        //先判断是否从1拖到了n
                        if (canJumpPage && vp.getCurrentItem() == vp.getAdapter().getCount() - 1 && !misScrolled) {
                            canJumpPage = false;
                            getIntentData();
                        }
                        // Set after every idle so a later idle that follows no fresh drag cannot
                        // pass the !misScrolled test.
                        misScrolled = true;
                        break;
                }
            }
        });
    }

    /**
     * Acts on a tapped banner by its banner_type. Types 0 and 1 only restore isJump and keep this
     * screen open. Every other type opens its target, if any, then cancels the countdown and
     * finishes this activity; an unlisted type finishes without opening anything.
     */
    public void setSwitchData(WelcomeBean.BannerBean accessList) {
        if (accessList.getBanner_type() == 0 || accessList.getBanner_type() == 1) {
            isJump = true;
        } else {
            int banner_type = accessList.getBanner_type();
            if (banner_type == 2) {
                // An empty content id opens nothing, but the activity still finishes below.
                String banner_content = accessList.getContent();
                if (!TextUtils.isEmpty(banner_content)) {
                    startActivity(new Intent(this, AccountWebActivity.class).putExtra("contentid", banner_content).putExtra("back_type", "1"));
                }

            } else if (accessList.getBanner_type() == 3) {
                // jumptype must be two dash-separated integers, category id then jump kind. For
                // example, "4-1" gives id 4 and jump_type 1, which reaches onLoadOrderPage("4")
                // and ServeCookActivity.
                String jumpString = accessList.getJumptype();
                String[] split = jumpString.split("-");
                int id = Integer.parseInt(split[0]);
                int jump_type = Integer.parseInt(split[1]);
                String title = CommonUtils.getServiceTitleByCategoryId(id);
                // Ids 26 and 22 are handled before the jump kind is read. When they open their
                // page, they finish and return here, skipping the shared timer cancel below. Id 26
                // needs a stored user; id 22 does not.
                if (id == 26) {
                    if (checkGoLogin()) {
                        startActivity(new Intent(this, MyPackageActivity.class).putExtra("home", "home").putExtra("serverid", id + "").putExtra("title", title).putExtra("book_type", "1").putExtra("back_type", "1"));
                        finish();
                        return;
                    }
                } else if (id == 22) {
                    startActivity(new Intent(this, SeckillMoreActivity.class).putExtra("categoryid", id + "").putExtra("back_type", "1"));
                    finish();
                    return;

                }
                // jump_type 0 opens an introduction page and 1 an order page; any other value
                // opens nothing, and the screen still finishes.
                if (jump_type == 0) {
                    onLoadIntroduce(id);
                } else if (jump_type == 1) {
                    onLoadOrderPage(String.valueOf(id));
                }


            } else if (accessList.getBanner_type() == 4) {
                // Reads today's sign value from the global user info and passes it to SignActivity
                // as the "sign" extra.
                int today_sign = MyApplication.mUserInfo.getToday_sign();
                startActivity(new Intent(this, SignActivity.class).putExtra("sign", today_sign).putExtra("back_type", "1"));
            } else if (accessList.getBanner_type() == 5) {
                startActivity(new Intent(this, PointActivity.class).putExtra("back_type", "1"));
            } else if (accessList.getBanner_type() == 6) {
                startActivity(new Intent(this, BalanceActivity.class).putExtra("back_type", "1"));
            } else if (accessList.getBanner_type() == 7) {
                CommonUtils.jumpInviteWeb(this);
            } else if (accessList.getBanner_type() == 8) {
                startActivity(new Intent(this, PersonActivity.class).putExtra("back_type", "1"));
            }

            // Cancelled before finishing so the countdown cannot later call getIntentData and
            // start another screen from an activity that has already left.
            if (timer != null) {
                timer.cancel();
            }

            finish();


        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so a tap that cleared isJump and opened another
        // page does not block getIntentData afterwards.
        isJump = true;
    }

    /**
     * Maps a category id to its introduction activity, only when a user is stored; otherwise
     * checkGoLogin opens LoginActivity. Most ids share MoreActivity with the same extras. Ids 10
     * to 13, and any id not listed, open nothing. Id 0 opens ServeMoreActivity with no extras.
     */
    private void onLoadIntroduce(int id) {
        String title = CommonUtils.getServiceTitleByCategoryId(id);
        if (checkGoLogin()) {

            switch (id) {
                case 1:
                case 2:
                    startActivity(new Intent(this, MoreActivity.class).putExtra("home", "home").putExtra("serverid", id + "").putExtra("title", title).putExtra("book_type", "1").putExtra("type", "1").putExtra("needpic", "").putExtra("back_type", "1"));
                    break;
                case 3:
                    // "title" is put twice; putExtra with an existing key replaces the value, so
                    // this page receives the literal title rather than the one looked up by id.
                    startActivity(new Intent(this, MoreActivity.class).putExtra("home", "home").putExtra("serverid", id + "").putExtra("title", title).putExtra("book_type", "1").putExtra("type", "1").putExtra("title", "家电清洗").putExtra("needpic", "").putExtra("back_type", "1"));
                    break;
                case 4:
                    startActivity(new Intent(this, MoreActivity.class).putExtra("home", "home").putExtra("serverid", id + "").putExtra("title", title).putExtra("book_type", "1").putExtra("type", "1").putExtra("needpic", "").putExtra("back_type", "1"));
                    break;
                case 5:

                case 6:
                    startActivity(new Intent(this, ServeTwoActivity.class).putExtra("home", "home").putExtra("serverid", id + "").putExtra("title", title).putExtra("book_type", "1").putExtra("needpic", "").putExtra("back_type", "1"));
                    break;
                case 9:
                case 7:
                    startActivity(new Intent(this, ServeHelpActivity.class).putExtra("home", "home").putExtra("serverid", id + "").putExtra("title", title).putExtra("book_type", "1").putExtra("needpic", "").putExtra("back_type", "1"));
                    break;

                case 8:
                    startActivity(new Intent(this, ServeOneActivity.class).putExtra("home", "home").putExtra("serverid", id + "").putExtra("title", title).putExtra("book_type", "1").putExtra("needpic", "").putExtra("back_type", "1"));
                    break;
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                    startActivity(new Intent(this, MoreActivity.class).putExtra("home", "home").putExtra("serverid", id + "").putExtra("title", title).putExtra("book_type", "1").putExtra("type", "1").putExtra("needpic", "").putExtra("back_type", "1"));
                    break;
                case 10:

                case 11:
                case 12:
                case 13:

                    break;
                case 19:
                    startActivity(new Intent(this, MoreActivity.class).putExtra("home", "home").putExtra("serverid", id + "").putExtra("title", title).putExtra("book_type", "1").putExtra("type", "1").putExtra("needpic", "").putExtra("back_type", "1"));
                    break;
                case 20:

                case 21:
                    startActivity(new Intent(this, MoreActivity.class).putExtra("home", "home").putExtra("serverid", id + "").putExtra("title", title).putExtra("book_type", "1").putExtra("type", "1").putExtra("needpic", "").putExtra("back_type", "1"));
                    break;
                case 24:
                    startActivity(new Intent(this, MoreActivity.class).putExtra("home", "home").putExtra("serverid", id + "").putExtra("title", title).putExtra("book_type", "1").putExtra("type", "1").putExtra("needpic", "").putExtra("back_type", "1"));
                    break;
                case 25:
                case 100:
                    startActivity(new Intent(this, MoreActivity.class).putExtra("home", "home").putExtra("serverid", id + "").putExtra("title", title).putExtra("book_type", "1").putExtra("type", "1").putExtra("needpic", "").putExtra("back_type", "1"));
                    break;
                case 27:
                    startActivity(new Intent(this, MoreActivity.class).putExtra("home", "home").putExtra("serverid", id + "").putExtra("title", title).putExtra("book_type", "1").putExtra("type", "1").putExtra("needpic", "").putExtra("back_type", "1"));
                    break;

                case 0:
                    startActivity(new Intent(this, ServeMoreActivity.class));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Same contract as onLoadIntroduce, but the id arrives as text: it is parsed for the title
     * lookup and matched as a string. It must be numeric, or parseInt throws before the login
     * check. Ids not listed, such as "5", open nothing.
     */
    private void onLoadOrderPage(String id) {
        String title = CommonUtils.getServiceTitleByCategoryId(Integer.parseInt(id));
        if (checkGoLogin()) {
            switch (id) {
                case "1":
                case "2":
                    startActivity(new Intent(this, ServeOneActivity.class).putExtra("home", "home").putExtra("serverid", id).putExtra("title", title).putExtra("book_type", "1").putExtra("needpic", "").putExtra("back_type", "1"));
                    break;

                case "4":
                    startActivity(new Intent(this, ServeCookActivity.class).putExtra("home", "home").putExtra("serverid", id).putExtra("title", title).putExtra("book_type", "1").putExtra("needpic", "").putExtra("back_type", "1"));
                    break;
                case "20":

                case "21":
                    startActivity(new Intent(this, ServeRemovehchoActivity.class).putExtra("home", "home").putExtra("serverid", id).putExtra("title", title).putExtra("book_type", "1").putExtra("needpic", "").putExtra("back_type", "1"));
                    break;

                case "13":

                    startActivity(new Intent(this, ServeRepairActivity.class).putExtra("home", "home").putExtra("serverid", id).putExtra("title", title).putExtra("book_type", "1").putExtra("needpic", "").putExtra("back_type", "1"));
                    break;

                case "19":
                    startActivity(new Intent(this, ServeWastelandActivity.class).putExtra("home", "home").putExtra("serverid", id).putExtra("title", title).putExtra("book_type", "1").putExtra("needpic", "").putExtra("needpic", "").putExtra("back_type", "1"));
                    break;
                case "14":
                case "15":
                case "16":
                case "17":
                case "18":
                    startActivity(new Intent(this, NewServeCareActivity.class).putExtra("home", "home").putExtra("serverid", id).putExtra("title", title).putExtra("book_type", "1").putExtra("needpic", "").putExtra("back_type", "1"));
                    break;
                case "100":
                case "25":
                    startActivity(new Intent(this, ServerCleanPackageActivity.class).putExtra("home", "home").putExtra("serverid", id).putExtra("title", title).putExtra("book_type", "1").putExtra("needpic", "").putExtra("back_type", "1"));
                    break;

                case "24":

                    startActivity(new Intent(this, ServertelecomActivity.class).putExtra("home", "home").putExtra("serverid", id).putExtra("title", title).putExtra("book_type", "1").putExtra("needpic", "").putExtra("back_type", "1"));
                    break;

                case "3":
                case "10":
                case "11":
                case "12":
                case "27":
                    startActivity(new Intent(this, ServeHelpActivity.class).putExtra("home", "home").putExtra("serverid", id).putExtra("title", title).putExtra("book_type", "1").putExtra("needpic", "").putExtra("back_type", "1"));
                    break;


                default:
                    break;
            }
        }
    }

    /**
     * The common exit from the welcome screen. The countdown is cancelled first so its onFinish
     * cannot route again. Then, if isJump allows, a stored user leads to doAutoLogin, and no
     * stored user leads straight to MainActivity.
     */
    protected void getIntentData() {
        if (timer != null) {
            timer.cancel();
        }
        if (isJump) {
            //判断是否已经登陆
            if (checkLogin()) {
                doAutoLogin();
            } else {
                Intent j = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(j);
            }
        }

    }

    /**
     * 判断登陆状态
     */
    public boolean checkLogin() {
        // A userid of 0 means no user is stored; any other value counts as logged in.
        if (MyApplication.mUserInfo.getUserid() != 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断登陆状态 未登陆跳转登陆页面
     */
    public boolean checkGoLogin() {
        // Same test as checkLogin, but opening LoginActivity on a false result is a side effect
        // callers rely on, so a false return needs no further handling.
        if (MyApplication.mUserInfo.getUserid() != 0) {
            return true;
        } else {
            goActivity(LoginActivity.class);
            return false;
        }
    }

    /**
     * 跳转activity核心api
     */
    public void goActivity(Class<?> clz) {
        Intent i = new Intent(this, clz);
        // FLAG_ACTIVITY_SINGLE_TOP reuses the target if it already sits at the top of the task.
        // Repeated taps therefore do not stack several login screens.
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(i);
    }


    /**
     * 执行自动登录
     */
    private void doAutoLogin() {


        // Sends the stored access token, with latitude and longitude only when non-zero and the
        // phone model only when non-empty. Every outcome ends in starting MainActivity or
        // LoginActivity, so the user is never left on this screen after routing.
        Retrofit retrofit = CommonUtils.buildRetrofit("https://www.homeservice.example/api/", this);
        AutoLogin autoLogin = retrofit.create(AutoLogin.class);
        AutoLoginParams params = new AutoLoginParams();
        params.setAccesstoken(MyApplication.mUserInfo.getAccesstoken());
        // Zero is taken to mean no known coordinate, so an exact 0 value is never sent.
        if (MyApplication.latitude != 0) {
            params.setLatitude(String.valueOf(MyApplication.latitude));
        }
        if (MyApplication.longitude != 0) {
            params.setLongitude(String.valueOf(MyApplication.longitude));
        }
        String systemModel = SystemUtil.getSystemModel();
        if (!TextUtils.isEmpty(systemModel)) {
            params.setPhone_type(systemModel);
        }
        params.initAccesskey();
        autoLogin.getautoLogin(CommonUtils.getPostMap(params)).enqueue(new Callback<LoginResult>() {
            @Override
            public void onResponse(Call<LoginResult> call, Response<LoginResult> response) {
                ResultHandler.Handle(getApplicationContext(), response.body(), new ResultHandler.OnHandleListener<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult result) {
                        Gson gson = new Gson();
                        resultBean resultBean = gson.fromJson(result.getResult(), resultBean.class);
                        // The saved user info is replaced by the server's copy before MainActivity
                        // starts, so the next screen reads the refreshed data.
                        MyApplication.mUserInfo.saveUserInfo(resultBean.getUserinfo());
                        Intent j = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(j);
                    }

                    @Override
                    public void onNetError() {
                        Intent j = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(j);

                    }

                    @Override
                    public void onError(String errCode, String errMsg) {
                        // Only these two codes discard the stored user and open LoginActivity; any
                        // other error keeps the stored user and continues to MainActivity.
                        if (errCode.equals("105") || errCode.equals("11")) {
                            MyApplication.mUserInfo.delUserInfo();
                            Intent j = new Intent(getApplicationContext(), LoginActivity.class);
                            startActivity(j);
                        } else {

                            Intent j = new Intent(getApplicationContext(), MainActivity.class);
                            startActivity(j);
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<LoginResult> call, Throwable t) {
                // The logging is wrapped so that any exception it raises cannot stop the toast and
                // the fallback to MainActivity.
                try {
                    Log.e("net", t.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                MyToast.makeText(AutoLoginActivity.this, "  网络连接失败，请稍后再试  ", Toast.LENGTH_SHORT).show();
                Intent j = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(j);
            }
        });
    }


    @Override
    protected void onDestroy() {
        // Cancelled here so a countdown still running cannot call getIntentData after the activity
        // is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Retrofit builds this from the base URL in getWelcomePic; each map entry becomes one form
     * field of the POST.
     */
    private interface WelcomePic {
        @FormUrlEncoded
        @POST("user/getAccessBanner")
        Call<LoginResult> getautoLogin(@FieldMap Map<String, Object> params);
    }

    /**
     * Same request shape as the banner call but a different path; its result carries a userinfo
     * object.
     */
    private interface AutoLogin {
        @FormUrlEncoded
        @POST("user/autoLogin")
        Call<LoginResult> getautoLogin(@FieldMap Map<String, Object> params);
    }

    /**
     * Only the end of the countdown matters: onTick is empty, and onFinish routes through
     * getIntentData.
     */
    private class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);

        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            getIntentData();
        }
    }

    /**
     * Banner response: bannerUrls is a comma-separated URL list, bannerTime is a whole number of
     * seconds as text, and accessList holds one action per URL in the same order.
     */
    private class WelcomeBean {
        private List<BannerBean> accessList;
        private String bannerUrls;
        private String bannerTime;

        public List<BannerBean> getAccessList() {
            return accessList;
        }

        public void setAccessList(List<BannerBean> accessList) {
            this.accessList = accessList;
        }

        public String getBannerUrls() {
            return bannerUrls;
        }

        public void setBannerUrls(String bannerUrls) {
            this.bannerUrls = bannerUrls;
        }

        public String getBannerTime() {
            return bannerTime;
        }

        public void setBannerTime(String bannerTime) {
            this.bannerTime = bannerTime;
        }

        /**
         * Per-banner action. islogin 0 allows the tap without a stored user, banner_type selects
         * the action in setSwitchData, jumptype holds "id-kind" for type 3, and content holds the
         * web content id for type 2.
         */
        public class BannerBean {
            private int access_time;
            private String picurl;
            private int islogin;
            private String jumptype;
            private int banner_type;
            private int bannerid;
            private String content;

            public String getPicurl() {
                return picurl;
            }

            public int getAccess_time() {
                return access_time;
            }

            public void setAccess_time(int access_time) {
                this.access_time = access_time;
            }

            public int getBanner_type() {
                return banner_type;
            }

            public void setBanner_type(int banner_type) {
                this.banner_type = banner_type;
            }

            public int getBannerid() {
                return bannerid;
            }

            public void setBannerid(int bannerid) {
                this.bannerid = bannerid;
            }

            public void setPicurl(String picurl) {
                this.picurl = picurl;
            }

            public int getIslogin() {
                return islogin;
            }

            public void setIslogin(int islogin) {
                this.islogin = islogin;
            }

            public String getJumptype() {
                return jumptype;
            }

            public void setJumptype(String jumptype) {
                this.jumptype = jumptype;
            }

            public String getContent() {

                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }
    }

    /**
     * Gson target for the auto-login result string; only the nested userinfo is read, and it is
     * then saved as the current user.
     */
    private class resultBean {
        private UserInfo userinfo;

        public UserInfo getUserinfo() {
            return userinfo;
        }

        public void setUserinfo(UserInfo userinfo) {
            this.userinfo = userinfo;
        }
    }

}
