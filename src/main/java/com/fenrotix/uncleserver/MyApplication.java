/*
 * Sets up the application process and holds state that the rest of the app shares. onCreate starts
 * usage statistics, then runs init, but only when the current process is the package's main
 * process. init registers the login, upload, push and QR SDKs, installs a crash handler, fills
 * display and storage settings, builds user info, the gallery picker, guide flags and toasts, and
 * turns on crash reporting, in that order. A process-wide list of open activities is filled by the
 * add/remove methods and unwound by finish and the crash handler. The remaining methods read and
 * write small flags and strings in SharedPreferences files.
 */
package com.fenrotix.uncleserver;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.qiniu.android.common.Zone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.squareup.sqlbrite.BriteDatabase;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;
import com.fenrotix.uncleserver.Common.Settings;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.DensityUtils;
import com.fenrotix.uncleserver.Utils.GlideImageLoader;
import com.fenrotix.uncleserver.Utils.ListUtils;
import com.fenrotix.uncleserver.Utils.LocationUtils;
import com.fenrotix.uncleserver.Utils.UserInfo;
import com.fenrotix.uncleserver.data.model.MyAllActivityMessageValue;
import com.fenrotix.uncleserver.manager.BaiduManager;
import com.fenrotix.uncleserver.result.ResultAndType;

import es.dmoral.toasty.Toasty;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import org.json.JSONObject;

/**
 * Extends the multidex base class so the app can load more than one dex file. The framework
 * creates one instance of this class in each process the app runs in.
 */
public class MyApplication extends MultiDexApplication {


    /**
     * Starts as an empty string and stays so until other code assigns a located city.
     */
    public static String city = "";//全局定位城市


    /**
     * Created once by initUserInfo during initData. initBuglyUpdata reads it afterwards, so it
     * must already be set by then.
     */
    public static UserInfo mUserInfo;// 用户信息
    public Vibrator mVibrator;


    public static double longitude;//经度
    public static double latitude;//纬度

    /**
     * Assigned only inside init, so getInstance returns null in processes where shouldInit was
     * false.
     */
    private static MyApplication mApplication;
    public static boolean isHomeSuccessLocation;//标记记录一次定位
    private List categoryidCity;

    public List getCategoryidCity() {
        return categoryidCity;
    }

    public void setCategoryidCity(List categoryidCity) {
        this.categoryidCity = categoryidCity;
    }

    public static boolean isChangeColor;

    public void setChangeColor(Boolean changeColor) {
        isChangeColor = changeColor;
    }

    public boolean getChangeColor() {
        return isChangeColor;
    }

    //存维护state信息
    public static Map<String, Boolean> GUIDESTATE = new HashMap<>();

    //用于homeShowDialog标记保养来显示弹窗
    public static int latetime;
    public static int clean_latetime;
    public static int maintain_latetime;
    public static int medical_late_time;
    public static boolean isShowTimeDialog = true;
    public static boolean isFirstToMain = true;//设置广告页时，程序第一运行显示广告页面
    public static boolean isShowingDialog;//用于标记是否弹窗
    public static boolean isLoginToHomeShowActivity;//用于标记是否是登入首页时查看首页活动
    public static int visitMainCount;//记录访问首页次数
    /**
     * Queues are first-in first-out, so pending activity dialogs come out in the order they were
     * added.
     */
    public static Queue<MyAllActivityMessageValue.ActivityDialogsBean> AppActivityDialogsBeanQueue = new LinkedList<>();
    public static Queue<MyAllActivityMessageValue.RedPackageDialogBean> AppRedPackageActivityDialogsBeanQueue = new LinkedList<>();
    public static Queue<ResultAndType> AppCouponDialogsBeanQueue = new LinkedList<ResultAndType>();

    /**
     * Rebuilds the guide map as keys "1" through "33" plus "100", 34 entries in all, each false.
     * Clearing first drops any extra keys left from a map passed to setGUIDESTATE.
     */
    void initGuideState() {
        if (GUIDESTATE != null) {
            GUIDESTATE.clear();
        }
        for (int i = 1; i < 34; i++) {
            GUIDESTATE.put(i + "", false);
        }
        GUIDESTATE.put("100", false);

    }

    public static Map<String, Boolean> getGUIDESTATE() {
        return GUIDESTATE;
    }

    public static void setGUIDESTATE(Map<String, Boolean> GUIDESTATE) {
        MyApplication.GUIDESTATE = GUIDESTATE;
    }

    public static BriteDatabase mDB;

    /**
     * Used as a stack: the last element is the most recently added activity. It stays null until
     * init creates it.
     */
    public static List<Activity> mActivityList;

    //标记微信登入
    public static String wx_type;

    public static String getWx_type() {
        return wx_type;
    }

    public static void setWx_type(String wx_type) {
        MyApplication.wx_type = wx_type;
    }

    public static String pay_type;

    public static String getPay_type() {
        return pay_type;
    }

    public static void setPay_type(String pay_type) {
        MyApplication.pay_type = pay_type;
    }

    /**
     * QQ账号授权实例
     */
    public static Tencent mTencent;
    /**
     * These listeners and scope are stored in instance fields and set up by initQq.
     */
    private IUiListener loginListener;
    private IUiListener userInfoListener;
    private String scope;

    public static String mThirdNumId;

    /**
     * 微信登录
     */
    public static boolean isWxLogin = true;

    /**
     * 设置第三方登录id
     */

    public static void setThirdNumid(String id) {
        mThirdNumId = id;
    }

    /**
     * 获取第三方登入绑定id
     */
    public static String getThirdNumId() {
        return mThirdNumId;
    }

    /**
     * 七牛云
     */
    public static UploadManager uploadManager;

    private void initToast() {
        //Toasty初始化
        Toasty.Config.getInstance()
                .tintIcon(false) // optional (apply to all toasts)
                .setTextSize(14) // optional (apply to all toasts)
                .apply(); // required

    }

    /**
     * Statistics are configured before super.onCreate and before the process check, so they are
     * set up in every process, not just the main one.
     */
    @Override
    public void onCreate() {
        StatService.setDebugOn(false);//debug模式
        StatService.setAppKey("YOUR_BAIDU_STAT_APP_KEY");//百度，设置应用的APP key
        StatService.setStartType(true);
        StatService.autoTrace(this);
        super.onCreate();

        // onCreate runs once per process, so without this check the SDK setup below would repeat
        // in each secondary process the app starts.
        if (shouldInit()) {
            init();
        }
    }


    private void init() {
        /*百度渠道商授权*/
        BaiduManager.setAuthorizedState(this);

        // Set before the SDK setup calls and before initData, which reads mApplication to measure
        // the status bar.
        mApplication = this;
        mActivityList = new ArrayList<>();

        //百度定位初始化
        LocationUtils.init(this);
        //微信登录初始化
        regToWx();
        //qq登录初始化
        initQq();
        //微博授权登录初始化
        initWeiBo();
        //七牛云
        initUpload();
        //极光
        initJPush();
        //生成二维码
        ZXingLibrary.initDisplayOpinion(this);

        // 崩溃处理，将错误日志保存下来，以便自己查看
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

            // Held in a field rather than a local so the inner Runnable can log the text built on
            // the crashing thread.
            String errMsg = "";

            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                // The stack trace is written into a string and appended to log.txt under
                // Settings.TEMP_PATH, the path that initData fills in.
                StringWriter stringWriter = new StringWriter();
                PrintWriter writer = new PrintWriter(stringWriter);
                e.printStackTrace(writer);
                errMsg = stringWriter.toString();
                writeLogToFile(errMsg);

                // A new thread with a prepared Looper performs the shutdown. finish finishes every
                // tracked activity and calls System.exit(0), so Looper.loop is not expected to
                // return. Both branches exit; only the empty-list branch logs errMsg first.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        Looper.prepare();
                        if (mActivityList.size() > 0) {
                            MyApplication.this.finish();
                        } else {
                            Log.e("biaoshuyun", errMsg);
                            MyApplication.this.finish();
                        }
                        Looper.loop();
                    }
                }).start();
                // Runs on the crashing thread right after the exit thread is started, so this log
                // line races with System.exit.
                Log.e("biaoshuyun", e.getMessage(), e);
            }
        });

        // Must come before initBuglyUpdata, because initData calls initUserInfo and
        // initBuglyUpdata reads mUserInfo.
        initData();

        initGuideState();
        initToast();
        initBuglyUpdata();
    }

    /**
     * Returns true only when some running process has this pid and a name equal to the package
     * name. A secondary process named like "package:suffix" fails the name test. An empty or
     * missing process list returns false, which skips init.
     */
    private Boolean shouldInit() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        if (ListUtils.isEmpty(processInfos)) return false;
        for (int i = 0; i < processInfos.size(); i++) {
            ActivityManager.RunningAppProcessInfo info = processInfos.get(i);
            if (info.pid == myPid && mainProcessName != null && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    private void initBuglyUpdata() {
        /**
         * 第三个参数为SDK调试模式开关，调试模式的行为特性如下：
         * 输出详细的Bugly SDK的Log；
         * 每一条Crash都会被立即上报；
         * 自定义日志将会在Logcat中输出。
         */
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(MyApplication.this);
        // The version sent with crash reports is this fixed string, not the value read into the
        // version field.
        strategy.setAppVersion("_release");
        strategy.setAppPackageName(getPackageName());
        // The third argument turns on the SDK debug mode described above.
        CrashReport.initCrashReport(this, APP_ID, true, strategy);
        // Appending "" turns the user id into the string form that setUserId takes.
        CrashReport.setUserId(mUserInfo.getUserid() + "");
    }

    /**
     * 初始化极光推送
     */
    private void initJPush() {
        // 设置开启日志
        JPushInterface.setDebugMode(true);
        // 初始化 JPush
        JPushInterface.init(getApplicationContext());
        // Called after init so that push is turned back on if an earlier stop had paused it.
        JPushInterface.resumePush(getApplicationContext());
    }

    public static final String APP_ID = "YOUR_BUGLY_APP_ID";


    private void initUpload() {
        // Files above 512 KB are sent in 256 KB chunks, so a 1 MB file goes up as four pieces. The
        // two timeouts are in seconds.
        Configuration config = new Configuration.Builder()
                .chunkSize(256 * 1024)        //分片上传时，每片的大小
                .putThreshhold(512 * 1024)    //启用分片上传阀值
                .connectTimeout(10)           //链接超时
                .responseTimeout(60)          //服务器响应超时
                .zone(Zone.zone0)  //设置区域，指定不同区域的上传域名、备用域名、备用IP
                .build();
        // 重用uploadManager。一般地，只需要创建一个uploadManager对象
        uploadManager = new UploadManager(config);
    }

    /**
     * QQ登录
     */
    private void initQq() {
        // 应用的APPID
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        // 注意OnLogin的监听器
        scope = "all";

        // On a response with ret 0, stores the openid and the access token with its expiry on the
        // shared Tencent instance, so later calls through mTencent carry that session. A null
        // response returns at once.
        loginListener = new IUiListener() {

            @Override
            public void onComplete(Object obj) {
                if (obj == null) {
                    return;
                }
                try {
                    // A non-JSONObject result throws ClassCastException, and a missing key throws
                    // JSONException. The empty catch below swallows both, leaving the previous
                    // session unchanged.
                    JSONObject jo = (JSONObject) obj;
                    int ret = jo.getInt("ret");
                    if (ret == 0) {
                        String openID = jo.getString("openid");
                        String accessToken = jo.getString("access_token");
                        String expires = jo.getString("expires_in");
                        mTencent.setOpenId(openID);
                        mTencent.setAccessToken(accessToken, expires);
                        Log.d("lwj", "qq login complete");
                    }
                } catch (Exception e) {
                }

            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(UiError e) {
            }

        };

        // Prints the whole profile response to standard output, then reads nickname and gender. A
        // missing key throws JSONException, which is swallowed.
        userInfoListener = new IUiListener() {

            @Override
            public void onCancel() {
            }

            @Override
            public void onComplete(Object obj) {
                if (obj == null) {
                    return;
                }
                try {
                    JSONObject jo = (JSONObject) obj;

                    int ret = jo.getInt("ret");
                    System.out.println("json=" + String.valueOf(jo));
                    String nickName = jo.getString("nickname");
                    String gender = jo.getString("gender");
                } catch (Exception e) {
                }
            }

            @Override
            public void onError(UiError e) {
            }

        };
    }

    /**
     * Shared WeChat API handle, registered under the app id by regToWx during init.
     */
    public static IWXAPI wxapi;

    /**
     * 微信分享所需
     */
    private void regToWx() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);

        // 将应用的appId注册到微信
        wxapi.registerApp("YOUR_WX_APP_ID");
    }

    private void initWeiBo() {
    }

    /**
     * Returns the top of the activity stack, the last activity added. Returns null if init has not
     * run or no activity is tracked.
     */
    public Activity getCurrentActivity() {
        if (mActivityList == null || mActivityList.size() < 1) {
            return null;
        }
        return mActivityList.get(mActivityList.size() - 1);
    }

    /**
     * Returns the activity just under the top, or null when fewer than two are tracked. With three
     * tracked activities A, B, C it returns B.
     */
    public Activity getBelowCurrentActivity() {
        if (mActivityList.size() > 1) {
            return mActivityList.get(mActivityList.size() - 2);
        }
        return null;
    }

    /**
     * Null activities are ignored. Calls made before init created the list are dropped rather than
     * throwing.
     */
    public void addCurrentActivity(Activity activity) {
        if (activity != null && mActivityList != null) {
            mActivityList.add(activity);
        }
    }

    public void removeCurrentActivity(Activity activity) {
        if (activity != null && mActivityList != null) {
            mActivityList.remove(activity);
        }
    }

    /**
     * Finishes every non-null entry and only then clears the list. The list is not changed while
     * the loop is still indexing it.
     */
    public void removeAllActivity() {
        for (int i = 0; i < mActivityList.size(); i++) {
            Activity activity = mActivityList.get(i);
            if (activity != null) {
                activity.finish();
            }
        }
        mActivityList.clear();
    }

    private static String version;//版本号


    /**
     * Process-wide access to the application object; see mApplication for when it is null.
     */
    public static MyApplication getInstance() {
        return mApplication;
    }


    /**
     * 初始化常用数据
     */
    private void initData() {

        // Uses the current display's pixel size at startup. The values do not change later, for
        // example on rotation.
        Settings.DISPLAY_WIDTH = getResources().getDisplayMetrics().widthPixels;
        Settings.DISPLAY_HEIGHT = getResources().getDisplayMetrics().heightPixels;
        Settings.STATUS_BAR_HEIGHT = DensityUtils.getStatusBarHeight(mApplication);

         /* 初始化必要的文件夹 **/
        String folderName = "";
        // Storage goes under the external storage root when it is mounted and under the internal
        // data directory otherwise. Either way the folder name ends in the package name, e.g.
        // ".../com.fenrotix.uncleserver/tmp".
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // 有SD卡。
            folderName = Environment.getExternalStorageDirectory().getPath() + File.separator + getPackageName();
        } else {
            // 没有SD卡。
            folderName = Environment.getDataDirectory().getPath() + "/data/" + getPackageName();
        }
        // Three subfolders under the chosen root, used for temporary files, pictures and
        // downloaded packages.
        Settings.TEMP_PATH = folderName + "/tmp";
        Settings.PIC_PATH = folderName + "/.pic";
        Settings.APK_PATH = folderName + "/apk";

        File tmpFolder = new File(Settings.TEMP_PATH);
        File picFolder = new File(Settings.PIC_PATH);
        File apkFolder = new File(Settings.APK_PATH);
        // mkdirs also creates missing parent folders and leaves existing ones untouched, so
        // repeating this on every launch does no harm.
        tmpFolder.mkdirs();
        picFolder.mkdirs();
        apkFolder.mkdirs();

        // 版本信息
        version = CommonUtils.getVersionName(this);
        // Runs after the folders exist and before initBuglyUpdata, which reads the user info built
        // here.
        initUserInfo();

        //GalleryFinal
        initGallery();
        initDB();
    }

    /**
     * One blue color is used for the title bar, the check mark and both button states. Editing,
     * cropping and rotating are off; the camera and preview are on.
     */
    private void initGallery() {
        //设置主题
        ThemeConfig theme = new ThemeConfig.Builder()
                .setTitleBarBgColor(Color.parseColor("#639ddb"))
                .setTitleBarTextColor(Color.WHITE)
                .setTitleBarIconColor(Color.WHITE)
                .setCheckSelectedColor(Color.parseColor("#639ddb"))
                .setFabNornalColor(Color.parseColor("#639ddb"))
                .setFabPressedColor(Color.parseColor("#639ddb"))
                .build();
        //配置功能
        FunctionConfig functionConfig = new FunctionConfig.Builder()
                .setEnableEdit(false)
                .setEnableCrop(false)
                .setEnableRotate(false)
                .setEnableCamera(true)
                .setEnablePreview(true)
                .build();
        //配置imageloader
        ImageLoader imageloader = new GlideImageLoader();
        CoreConfig coreConfig = new CoreConfig.Builder(getApplicationContext(), imageloader, theme)
                .setFunctionConfig(functionConfig)
                .setEditPhotoCacheFolder(new File(Settings.TEMP_PATH))
                .setTakePhotoFolder(new File(Settings.PIC_PATH))
                .setNoAnimcation(true)
                .build();
        // Installs the config globally; later gallery calls rely on this having run during init.
        GalleryFinal.init(coreConfig);
    }

    private void initDB() {
        BriteDatabase mDB = MyApplication.mDB;
    }


    /**
     * Static counterpart of removeAllActivity. It does not skip null entries, and it needs init to
     * have created the list.
     */
    public static void clearActivityList() {
        for (int i = 0; i < mActivityList.size(); i++) {
            mActivityList.get(i).finish();
        }
        mActivityList.clear();
    }

    /**
     * Creates log.txt if it is missing. A failed creation is only printed, and the append is still
     * tried. Each message is added after a newline, and the writer is closed in finally even when
     * the write fails.
     */
    private void writeLogToFile(String errMsg) {
        File logFile = new File(Settings.TEMP_PATH, "log.txt");
        if (!logFile.exists()) {
            try {
                logFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        BufferedWriter bufferedWriter = null;
        try {
            // The true flag opens the file for appending, so each crash adds to the log instead of
            // overwriting it. Text is encoded with the platform default charset.
            bufferedWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(logFile, true)));
            bufferedWriter.write("\n" + errMsg);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bufferedWriter != null) {
                try {
                    bufferedWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Builds the user info only once per process, so an existing instance is kept across repeated
     * calls.
     */
    private void initUserInfo() {
        if (mUserInfo == null) {
            mUserInfo = new UserInfo(getApplicationContext());
        }
    }

    /**
     * Finishes all tracked activities, then ends the whole process with status 0. Code after a
     * call to this method does not run.
     */
    public void finish() {
        removeAllActivity();
        System.exit(0);
    }

    /**
     * Sets both the auto-login flag and the logged-in flag. commit writes to storage synchronously
     * before returning.
     */
    public void setAutoLoginTag() {
        SharedPreferences sp = getSharedPreferences("BIAOSHUYUN_FILE",
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putBoolean("PREF_KEY_AUTO_LOGIN", true);
        editor.putBoolean("PREF_IS_LOGIN", true);
        editor.commit();
    }

    /**
     * 判断用户是否自动登录
     *
     * @return
     */
    public boolean IsAutoLoginTag() {
        /**
         * 获取用户是否登录
         */
        SharedPreferences sp = getSharedPreferences("BIAOSHUYUN_FILE",
                Context.MODE_PRIVATE);
        // Reads only the auto-login key; PREF_IS_LOGIN is never read in this class. Returns false
        // when nothing has been saved.
        return sp.getBoolean("PREF_KEY_AUTO_LOGIN",
                false);
    }

    /**
     * 检查是否登录
     *
     * @return true已登录/false未登录
     */
    public boolean checkIsLogining() {
        // Goes through the shared instance, so it returns the same flag as IsAutoLoginTag. It
        // needs init to have set mApplication.
        return getInstance().IsAutoLoginTag();
    }


    /**
     * 置空登陆标记
     */
    public void setExitLoginTag() {
        // Clears both flags that setAutoLoginTag sets. Compare clearAutoLoginTag, which resets
        // only one of them.
        SharedPreferences sp = getSharedPreferences("BIAOSHUYUN_FILE",
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putBoolean("PREF_KEY_AUTO_LOGIN", false);
        editor.putBoolean("PREF_IS_LOGIN", false);
        editor.commit();
    }


    /**
     * 获取是否已绑定手机号码
     *
     */
    public boolean getBindPhoneTag() {
        SharedPreferences sp = getSharedPreferences("BIAOSHUYUN_FILE",
                Context.MODE_PRIVATE);
        // Returns false until setBindPhoneTag has stored true.
        return sp.getBoolean("PREF_BINDPHONE", false);
    }

    /**
     * 置绑定手机号码标记
     */
    public void setBindPhoneTag() {
        SharedPreferences sp = getSharedPreferences("BIAOSHUYUN_FILE",
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putBoolean("PREF_BINDPHONE", true);
        editor.commit();
    }

    /**
     * 置空绑定手机号码标记
     */
    public void cleaerBindPhoneTag() {
        SharedPreferences sp = getSharedPreferences("BIAOSHUYUN_FILE",
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putBoolean("PREF_BINDPHONE", false);
        editor.commit();
    }

    /**
     * 重置自动登陆标记
     */
    public void clearAutoLoginTag() {
        // Resets only the auto-login key and leaves PREF_IS_LOGIN as it was.
        SharedPreferences sp = getSharedPreferences("BIAOSHUYUN_FILE",
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putBoolean("PREF_KEY_AUTO_LOGIN", false);
        editor.commit();
    }

    public void saveFastState(boolean fastState) {
        SharedPreferences sp = getSharedPreferences("BIAOSHUYUN_FILE",
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putBoolean("FAST_STATE", fastState);
        editor.commit();
    }

    public boolean getFastState() {
        SharedPreferences sp = getSharedPreferences("BIAOSHUYUN_FILE",
                Context.MODE_PRIVATE);
        return sp.getBoolean("FAST_STATE", false);
    }

    public void saveCityCode(String codes) {
        SharedPreferences sp = getSharedPreferences("BIAOSHUYUN_FILE",
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString("CITY_CODE", codes);
        editor.commit();
    }

    public String getCityCode() {
        SharedPreferences sp = getSharedPreferences("BIAOSHUYUN_FILE",
                Context.MODE_PRIVATE);
        // Returns "0575" when no city code has been saved.
        return sp.getString("CITY_CODE", "0575");
    }

    /**
     * Stored in its own preferences file, separate from BIAOSHUYUN_FILE; getWXFlag returns 0 when
     * nothing has been saved.
     */
    public void setWXFlag(int flag) {
        SharedPreferences sp = getSharedPreferences("WXFLAG",
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putInt("WXFLAG", flag);
        editor.commit();
    }

    public int getWXFlag() {
        SharedPreferences sp = getSharedPreferences("WXFLAG",
                Context.MODE_PRIVATE);
        return sp.getInt("WXFLAG", 0);
    }

    public void setOrderid(int orderid) {
        // Also kept in its own file; getOrderid returns 0 when no order id has been saved.
        SharedPreferences sp = getSharedPreferences("ORDERID",
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putInt("ORDERID", orderid);
        editor.commit();
    }

    public int getOrderid() {
        SharedPreferences sp = getSharedPreferences("ORDERID",
                Context.MODE_PRIVATE);
        return sp.getInt("ORDERID", 0);
    }

    public void saveLocation(String area) {
        SharedPreferences sp = getSharedPreferences("BIAOSHUYUN_FILE",
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString("AREANAME", area);
        editor.commit();
    }

    public String getLocation() {
        SharedPreferences sp = getSharedPreferences("BIAOSHUYUN_FILE",
                Context.MODE_PRIVATE);
        // Returns an empty string when no area has been saved.
        return sp.getString("AREANAME", "");
    }

    public void savePay(String pay) {
        SharedPreferences sp = getSharedPreferences("BIAOSHUYUN_FILE",
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString("PAYRESULT", pay);
        editor.commit();
    }

    public String getPay() {
        SharedPreferences sp = getSharedPreferences("BIAOSHUYUN_FILE",
                Context.MODE_PRIVATE);
        // Returns an empty string until savePay has stored a result.
        return sp.getString("PAYRESULT", "");
    }

    public void setStatusColor(String statusColorValue) {
        // An empty value is ignored, so the stored color is kept. Otherwise the value is trimmed
        // and given a leading "#" if it lacks one: " 5688E6 " is stored as "#5688E6", and "#fff"
        // stays "#fff".
        if (CommonUtils.isEmpty(statusColorValue)) {
            return;
        }
        SharedPreferences sp = getSharedPreferences("BIAOSHUYUN_FILE",
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString(
                "STATUS_BAR_COLOR",
                statusColorValue.trim().startsWith("#") ? statusColorValue
                        .trim() : "#" + statusColorValue.trim());
        editor.commit();
    }


    public static String wx_balance;
    public static String wx_cashBalance;

    public String getStatusColor() {
        SharedPreferences sp = getSharedPreferences("BIAOSHUYUN_FILE",
                Context.MODE_PRIVATE);
        // Falls back to "#5688E6" when no color is stored. A value saved through setStatusColor
        // already begins with "#", so it is returned after trimming.
        String statusBarColor = sp.getString("STATUS_BAR_COLOR", "#5688E6");
        return statusBarColor.startsWith("#") ? statusBarColor.trim() : "#"
                + statusBarColor.trim();
    }

    public String getCity() {
        // Reads from the ADDRESS preferences file, which nothing in this class writes, and not
        // from the static city field. Returns an empty string when no city is stored.
        SharedPreferences sp = getSharedPreferences("ADDRESS",
                Context.MODE_PRIVATE);
        return sp.getString("city", "");
    }

    public String getVersion() {
        // Filled by initData from CommonUtils; null in processes where init did not run.
        return version;
    }
}
