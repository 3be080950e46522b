/*
 * Static helpers shared by the app's screens: server requests with their form encoding and
 * signature, booking-time arithmetic, city and location storage, and view, toast and dialog
 * helpers. Each request helper fills a small params object, calls initAccesskey, turns the object
 * into a form with getPostMap, and posts it through a Retrofit built by buildRetrofit, whose
 * callbacks run on the main thread. getPostMap reads the object's non-null fields by reflection.
 * Answers are parsed from result.getResult() into small private classes and handed to the caller's
 * callback interface, or dropped by IGNORED. Shared state is read from MyApplication and Constants
 * statics and from SharedPreferences; the class itself keeps only index_order and the two item
 * heights.
 */
package com.fenrotix.uncleserver.Utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.fenrotix.uncleserver.Common.Constants;
import com.fenrotix.uncleserver.GeneInterface.IChooseContent;
import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.Network.NetService;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.data.model.Address;
import com.fenrotix.uncleserver.data.model.LocationInfoBean;
import com.fenrotix.uncleserver.params.BaseParam;
import com.fenrotix.uncleserver.params.GetAddressListParams;
import com.fenrotix.uncleserver.params.QueryOrderParams;
import com.fenrotix.uncleserver.params.ServerTimeParams;
import com.fenrotix.uncleserver.params.ShareAppParams;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.GetVisitResult;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.view.Dialog.ConRemindDialog;
import com.fenrotix.uncleserver.view.Dialog.EasyRemindDialog;
import com.fenrotix.uncleserver.view.Dialog.GoHomeDialog;
import com.fenrotix.uncleserver.view.Fragment.NewOrderFragment;
import com.fenrotix.uncleserver.view.Mine.MoreActivity;
import com.fenrotix.uncleserver.view.Service.ServeHelpActivity;
import com.fenrotix.uncleserver.view.Service.ServeOneActivity;
import com.fenrotix.uncleserver.view.Service.ServeTwoActivity;
import com.fenrotix.uncleserver.view.base.BaseActivity;
import com.fenrotix.uncleserver.view.base.MainActivity;
import com.fenrotix.uncleserver.view.home.LoactionWebActivity;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executor;

import okhttp3.HttpUrl;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 公共工具：网络入口、表单参数与签名、时间、城市定位、统计、分享及常用弹窗
 */
public class CommonUtils {

    /**
     * 一次性的页面跳转请求（主界面 tab 下标等），读到的页面处理后置 0
     */
    public static int index_order;

    /**
     * 签到页两个奖励页的高度，未测量时为 WRAP_CONTENT
     */
    private static int mLeftItemHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private static int mRightItemHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    /**
     * Base URL of the helpers below that call the server themselves.
     */
    private static final String BASE_URL = "https://www.homeservice.example/api/";

    // ---------------------------------------------------------------- 网络

    /**
     * The one door to the server. The system property server.url (e.g. http://127.0.0.1:8089/)
     * replaces scheme, host and port of baseUrl and keeps its path; unset, baseUrl stands.
     * Callbacks run on the main thread.
     */
    public static Retrofit buildRetrofit(String baseUrl, Context context) {
        // A new Retrofit is built on each call, and service() calls this for every request, so a
        // change to server.url at run time takes effect on the next request.
        return new Retrofit.Builder()
                .baseUrl(serverUrl(baseUrl))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(MAIN_EXECUTOR)
                .build();
    }

    static String serverUrl(String baseUrl) {
        // The property is read on every call; a blank or whitespace-only value counts as unset
        // through isEmpty.
        String server = System.getProperty("server.url");
        if (isEmpty(server)) {
            return baseUrl;
        }
        // HttpUrl.get throws IllegalArgumentException for a value that is not an http or https
        // URL, so a malformed server.url fails when the request is built. The path of baseUrl,
        // such as /api/, is kept under the new scheme, host and port.
        HttpUrl target = HttpUrl.get(server.trim());
        return HttpUrl.get(baseUrl).newBuilder()
                .scheme(target.scheme()).host(target.host()).port(target.port())
                .build().toString();
    }

    /**
     * True for a page of the app's own site: the same scheme, host and port as BASE_URL, or as the
     * server that server.url points at. Only such pages get the screens' JavaScript bridge.
     */
    public static boolean isOwnPage(String url) {
        // HttpUrl.parse gives null for anything that is not http or https, such as a tel: or
        // javascript: link, so such a link is never an own page. resolve("/") reduces each URL to
        // its scheme, host and port, so paths and queries play no part in the comparison.
        HttpUrl page = url == null ? null : HttpUrl.parse(url);
        return page != null && (page.resolve("/").equals(HttpUrl.get(BASE_URL).resolve("/"))
                || page.resolve("/").equals(HttpUrl.get(serverUrl(BASE_URL)).resolve("/")));
    }

    /**
     * For a web screen whose bridged start page is of the app's own site: a link to another site
     * is opened outside, as a WebView without a client does, and true is returned so that the
     * bridged WebView does not load it. Any other link gives false.
     */
    public static boolean openedOutside(Context context, String startUrl, String url) {
        // A link is opened outside only when the start page is own and the link is foreign; with a
        // foreign start page, every link is left to the WebView.
        if (!isOwnPage(startUrl) || isOwnPage(url)) {
            return false;
        }
        // True is returned even when no app handles the link, so the bridged WebView still does
        // not load it; the missing handler is only logged.
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Log.w("CommonUtils", "no activity for " + url);
        }
        return true;
    }

    /**
     * Each command is posted to the main looper, so Retrofit delivers onResponse and onFailure on
     * the UI thread, and the callbacks in this class may touch views directly.
     */
    private static final Executor MAIN_EXECUTOR = new Executor() {
        @Override
        public void execute(Runnable command) {
            new Handler(Looper.getMainLooper()).post(command);
        }
    };

    /**
     * Form fields of a params object: every instance field of its class and superclasses up to
     * and including BaseParam, by field name; a subclass field hides a superclass field of the
     * same name unless it is null; nulls are left out; values as String (lists and other objects
     * as JSON). Takes any object: a few params (e.g. GetNotifi) do not extend BaseParam.
     */
    public static Map<String, Object> getPostMap(Object param) {
        // The result is copied into a map with Object values because the @FieldMap methods here
        // take Map<String, Object>; the iteration order of getFieldMap is kept.
        Map<String, Object> map = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : getFieldMap(param.getClass(), param).entrySet()) {
            map.put(e.getKey(), e.getValue());
        }
        return map;
    }

    private static Map<String, String> getFieldMap(Class<?> clz, Object obj) {
        Map<String, String> map = new LinkedHashMap<>();
        // The walk starts at the concrete class and goes upward; a class that does not extend
        // BaseParam is walked up to, but not including, Object.
        for (Class<?> c = clz; c != null && c != Object.class; c = c.getSuperclass()) {
            // Java does not specify the order of getDeclaredFields, so the form order may vary;
            // getAccessKey sorts the values and so does not depend on it.
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                // Static fields, transient fields and compiler-added synthetic fields, such as an
                // inner class's outer reference, are not form fields. A name already in the map
                // was set by a subclass, and the subclass value wins.
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                        || map.containsKey(field.getName())) {
                    continue;
                }
                try {
                    // setAccessible lets the private fields of the params classes here be read.
                    // Their field names become the form keys, so renaming a field changes the
                    // request.
                    field.setAccessible(true);
                    Object value = field.get(obj);
                    // A null field is skipped without claiming its name, so a superclass field
                    // with the same name can still be sent.
                    if (value == null) {
                        continue;
                    }
                    // Scalars are sent as their String.valueOf text, e.g. Integer 5 as "5" and
                    // Boolean true as "true". Anything else, such as a List of 1 and 2, is sent as
                    // Gson JSON, here "[1,2]".
                    if (value instanceof String || value instanceof Number || value instanceof Boolean
                            || value instanceof Character) {
                        map.put(field.getName(), String.valueOf(value));
                    } else {
                        map.put(field.getName(), new Gson().toJson(value));
                    }
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
            // The break comes after BaseParam's own fields are read, so those fields are included
            // and its superclasses are not.
            if (c == BaseParam.class) {
                break;
            }
        }
        return map;
    }

    /**
     * The values that are signed: every form field getPostMap sends except accesskey and
     * accesstime.
     */
    public static List<String> getParams(Class clz, Object obj) {
        // With clz = obj.getClass(), these are exactly the values getPostMap sends, minus the two
        // keys removed below.
        Map<String, String> map = getFieldMap(clz, obj);
        // accesskey is the output of the signing and cannot be part of its input; accesstime is
        // passed to getAccessKey separately and appended last.
        map.remove("accesskey");
        map.remove("accesstime");
        return new ArrayList<>(map.values());
    }

    /**
     * accesskey = MD5 (lower-case hex, UTF-8) of the values sorted as Java Strings, joined with
     * nothing, followed by accesstime.
     */
    public static String getAccessKey(String accesstime, List<String> params) {
        // Sorting is done on a copy, so the caller's list keeps its order. Sorting uses String
        // order, so "10" comes before "9". Example: values "b" and "a" with accesstime "100" hash
        // the string "ab100".
        List<String> values = new ArrayList<>(params);
        Collections.sort(values);
        StringBuilder sb = new StringBuilder();
        for (String value : values) {
            sb.append(value);
        }
        // A null accesstime adds nothing, so the hash then covers the values alone.
        sb.append(accesstime == null ? "" : accesstime);
        return MD5(sb.toString());
    }

    public static String MD5(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Each digest byte becomes two lower-case hex digits, 32 characters in all; b &
                // 0xff turns a negative byte such as -1 into 255, which prints as ff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Every Java platform must provide MD5 and UTF-8, so these checked exceptions are only
            // rethrown unchecked.
            throw new RuntimeException(e);
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        // A missing ConnectivityManager and a missing active network both count as offline; a
        // network that exists but is still connecting also gives false.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * These are the endpoints this class calls. Their paths are relative to BASE_URL, and each one
     * posts the signed form produced by getPostMap.
     */
    private interface CommonService {
        @FormUrlEncoded
        @POST("order/getServerDays")
        Call<BaseResult> getServerDays(@FieldMap Map<String, Object> map);

        @FormUrlEncoded
        @POST("order/getAuntServerTime")
        Call<BaseResult> getAuntServerTime(@FieldMap Map<String, Object> map);

        @FormUrlEncoded
        @POST("user/getAddressList")
        Call<BaseResult> getAddressList(@FieldMap Map<String, Object> map);

        @FormUrlEncoded
        @POST("system/saveVisitCount")
        Call<BaseResult> saveVisitCount(@FieldMap Map<String, Object> map);

        @FormUrlEncoded
        @POST("system/getVisitCount")
        Call<BaseResult> getVisitCount(@FieldMap Map<String, Object> map);

        @FormUrlEncoded
        @POST("user/shareApp")
        Call<BaseResult> shareApp(@FieldMap Map<String, Object> map);
    }

    private static CommonService service(Context context) {
        // A new Retrofit and service proxy are built for each request through buildRetrofit, so
        // the server.url override applies.
        return buildRetrofit(BASE_URL, context).create(CommonService.class);
    }

    private static String userid() {
        // The numeric user id as text; this class treats an id of 0 as not logged in.
        return MyApplication.mUserInfo.getUserid() + "";
    }

    /**
     * Result handled by the listener on success only; no toast.
     */
    private static Callback<BaseResult> handled(final Context context, final ResultHandler.OnHandleListener<BaseResult> listener) {
        // onResponse passes the body on as it is, which Retrofit gives as null for a non-2xx
        // status, and ResultHandler.HandleNoToast deals with it. Transport failures call
        // onNetError.
        return new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.HandleNoToast(context, response.body(), listener);
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                listener.onNetError();
            }
        };
    }

    /**
     * Fire and forget: statistics and reports whose answer nobody reads.
     */
    private static final Callback<BaseResult> IGNORED = new Callback<BaseResult>() {
        // A single stateless instance serves every fire-and-forget call; both the answer and any
        // failure are dropped.
        @Override
        public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
        }

        @Override
        public void onFailure(Call<BaseResult> call, Throwable t) {
        }
    };

    /**
     * These field names are the form keys: userid, categoryid and city, sent together with
     * BaseParam's fields.
     */
    private static class ServerDaysParams extends BaseParam {
        private String userid;
        private String categoryid;
        private String city;
    }

    /**
     * This is the shape of the JSON inside result.getResult(); only days is read.
     */
    private static class ServerDaysResult {
        private String days;
    }

    /**
     * 该服务可预约天数（今天往后），order/getServerDays
     */
    public static void GetServerDays(Context context, String serverid, String city, final setServerDaysinterface callback) {
        ServerDaysParams params = new ServerDaysParams();
        params.userid = userid();
        params.categoryid = serverid;
        // A blank city is sent as Constants.DEFAULT_CITY, so the form always carries a city.
        params.city = isEmpty(city) ? Constants.DEFAULT_CITY : city;
        // Called after every field is set and before getPostMap, the same order every request
        // helper here follows.
        params.initAccesskey();
        service(context).getServerDays(getPostMap(params)).enqueue(handled(context, new ResultHandler.SimpleOnHandleListener<BaseResult>() {
            @Override
            public void onSuccess(BaseResult result) {
                // Gson returns null for a null or empty result string, and the null check covers
                // that case.
                ServerDaysResult days = new Gson().fromJson(result.getResult(), ServerDaysResult.class);
                if (days != null && !isEmpty(days.days)) {
                    // The callback is reached only on success with a non-blank days value.
                    callback.ServerDays(days.days);
                }
            }
        }));
    }

    private static class ServerTimeResult {
        private String conflict;
    }

    /**
     * 检查阿姨在该时间是否已有订单，order/getAuntServerTime；回调非空即冲突说明
     */
    public static void GetServerTime(Context context, String servertime, String auntid, final setServertimeinterface callback) {
        ServerTimeParams params = new ServerTimeParams();
        params.setAuntid(auntid);
        params.setServertime(servertime);
        params.initAccesskey();
        service(context).getAuntServerTime(getPostMap(params)).enqueue(handled(context, new ResultHandler.SimpleOnHandleListener<BaseResult>() {
            @Override
            public void onSuccess(BaseResult result) {
                ServerTimeResult time = new Gson().fromJson(result.getResult(), ServerTimeResult.class);
                // A missing result or a missing conflict field reports "", e.g. {"conflict":null}
                // gives "".
                callback.ServerTime(time == null || time.conflict == null ? "" : time.conflict);
            }
        }));
    }

    private static class AddressListResult {
        private List<Address> addressList;
    }

    /**
     * 默认地址（isdefault 为 "1" 且该服务可用），没有或未登录时回调 null
     */
    public static void getAddress(Context context, String categoryid, SetDefaultAddressInterface callback) {
        getAddressWithThirds(context, categoryid, null, callback);
    }

    public static void getAddressWithThirds(Context context, String categoryid, String thirdids, final SetDefaultAddressInterface callback) {
        // User id 0 answers null at once and sends no request. The listener below also answers on
        // success, on error and on network error, so the callback fires in each of these paths.
        if (MyApplication.mUserInfo.getUserid() == 0) {
            callback.setDefaultAddress(null);
            return;
        }
        GetAddressListParams params = new GetAddressListParams();
        params.setUserid(userid());
        params.setAccesstoken(MyApplication.mUserInfo.getAccesstoken());
        // A null categoryid or a blank thirdids leaves that field null, and getFieldMap then drops
        // it from the form.
        if (categoryid != null) {
            params.setCategoryid(categoryid);
        }
        if (!isEmpty(thirdids)) {
            params.setThirdid(thirdids);
        }
        params.initAccesskey();
        service(context).getAddressList(getPostMap(params)).enqueue(handled(context, new ResultHandler.OnHandleListener<BaseResult>() {
            @Override
            public void onSuccess(BaseResult result) {
                AddressListResult list = new Gson().fromJson(result.getResult(), AddressListResult.class);
                Address found = null;
                if (list != null && list.addressList != null) {
                    for (Address address : list.addressList) {
                        // The first address whose isdefault is "1" and whose choose_state is not 0
                        // is taken, and later matches are ignored; if none matches, null is
                        // passed.
                        if ("1".equals(address.getIsdefault()) && address.getChoose_state() != 0) {
                            found = address;
                            break;
                        }
                    }
                }
                callback.setDefaultAddress(found);
            }

            @Override
            public void onError(String code, String message) {
                // An error answers null, the same as having no default address.
                callback.setDefaultAddress(null);
            }

            @Override
            public void onNetError() {
                callback.setDefaultAddress(null);
            }
        }));
    }

    /**
     * 更新用户所在城市（省+市+区），home/updateUserCity
     */
    public static void upLoadCityInfo(Context context, String cityInfo) {
        // Nothing is sent when the user is not logged in or cityInfo is blank, and no one is told
        // whether the upload succeeded.
        if (MyApplication.mUserInfo.getUserid() == 0 || isEmpty(cityInfo)) {
            return;
        }
        CityParams params = new CityParams();
        params.userid = userid();
        params.city = cityInfo;
        params.initAccesskey();
        // Sent through NetService rather than CommonService, with the same BASE_URL and the same
        // override.
        buildRetrofit(BASE_URL, context).create(NetService.class).upLoadAddressInfo(getPostMap(params)).enqueue(IGNORED);
    }

    private static class CityParams extends BaseParam {
        private String userid;
        private String city;
    }

    /**
     * 第三方支付完成后请服务器确认支付结果，order/queryOrder
     */
    public static void queryOrder(Context context, String thirdNumId, String payType, String wxType) {
        QueryOrderParams params = new QueryOrderParams();
        params.setThirdNumId(thirdNumId);
        params.setPay_type(payType);
        params.setWx_type(wxType);
        params.initAccesskey();
        // The server's reply is ignored, so the caller learns nothing from this call.
        buildRetrofit(BASE_URL, context).create(NetService.class).query_order(getPostMap(params)).enqueue(IGNORED);
    }

    /**
     * 重新加载所有打开着的订单列表（服务订单与商城订单）
     */
    public static void refreshOrderList() {
        // With no list there are no open screens to refresh.
        if (MyApplication.mActivityList == null) {
            return;
        }
        // The loop runs over a copy, so an activity added or removed while fragments refresh does
        // not cause a ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(MyApplication.mActivityList)) {
            if (activity instanceof FragmentActivity && !activity.isFinishing()) {
                // Only support FragmentManagers are searched, and finishing activities are
                // skipped.
                refreshOrderLists(((FragmentActivity) activity).getSupportFragmentManager().getFragments());
            }
        }
    }

    /**
     * The order lists (OrderListFragment, MallOrderListFragment) are the NewOrderFragment.Refresh
     * fragments.
     */
    private static void refreshOrderLists(List<Fragment> fragments) {
        for (Fragment fragment : fragments) {
            if (fragment instanceof NewOrderFragment.Refresh) {
                ((NewOrderFragment.Refresh) fragment).refresh();
            }
            // Child managers are searched only for added fragments, so the recursion reaches any
            // nesting depth but skips fragments that have been removed.
            if (fragment.isAdded()) {
                refreshOrderLists(fragment.getChildFragmentManager().getFragments());
            }
        }
    }

    // ---------------------------------------------------------------- 统计

    private static class VisitParams extends BaseParam {
        /**
         * key and pagenum are alternatives: each caller sets one and leaves the other null, and
         * the null one is left out of the form.
         */
        private String userid;
        private String key;
        private String pagenum;
        private String city;
    }

    private static VisitParams visitParams(String key, String pagenum, String city) {
        VisitParams params = new VisitParams();
        params.userid = userid();
        params.key = key;
        params.pagenum = pagenum;
        // The city falls back in two steps: the given city, then Constants.city, then
        // Constants.DEFAULT_CITY. A blank value counts as missing at each step.
        params.city = isEmpty(city) ? (isEmpty(Constants.city) ? Constants.DEFAULT_CITY : Constants.city) : city;
        params.initAccesskey();
        return params;
    }

    /**
     * 记录一次访问/点击（按名称），system/saveVisitCount
     */
    public static void SaveVisitCount(Context context, String key) {
        // Counts by name; the city sent is the current Constants.city, or the default city when
        // that is blank.
        service(context).saveVisitCount(getPostMap(visitParams(key, null, null))).enqueue(IGNORED);
    }

    /**
     * 记录一次访问（按页面编号）
     */
    public static void SaveVisitCountByPageNum(Context context, String pagenum) {
        service(context).saveVisitCount(getPostMap(visitParams(null, pagenum, null))).enqueue(IGNORED);
    }

    public static void justSaveVisitCount(Activity activity, String pagenum) {
        SaveVisitCountByPageNum(activity, pagenum);
    }

    public static void orderPageVisit(Context context, int categoryid) {
        // The key is built from the category, e.g. categoryid 3 gives "order_page_3".
        SaveVisitCount(context, "order_page_" + categoryid);
    }

    public static void introducePageVisit(Activity activity, int categoryid) {
        SaveVisitCount(activity, "introduce_page_" + categoryid);
    }

    public static void PageDataFillTwo(Activity activity, String categoryid) {
        // Example: categoryid "5" gives "fill_two_page_5" here, and clickDataFillTwo gives
        // "fill_two_click_5".
        SaveVisitCount(activity, "fill_two_page_" + categoryid);
    }

    public static void clickDataFillTwo(Activity activity, String categoryid) {
        SaveVisitCount(activity, "fill_two_click_" + categoryid);
    }

    /**
     * 某页面（按名称）在该城市的访问人数，system/getVisitCount
     */
    public static void getVisitCounts(Context context, String key, String city, getvisitcountinterface callback) {
        // Unlike the save calls, these queries use the caller's city when one is given.
        getVisitCount(context, visitParams(key, null, city), callback);
    }

    public static void getVisitCountsByPageNum(Context context, String pagenum, String city, getvisitcountinterface callback) {
        getVisitCount(context, visitParams(null, pagenum, city), callback);
    }

    private static void getVisitCount(Context context, VisitParams params, final getvisitcountinterface callback) {
        // The callback runs only for a success whose result carries visitcounts.
        service(context).getVisitCount(getPostMap(params)).enqueue(handled(context, new ResultHandler.SimpleOnHandleListener<BaseResult>() {
            @Override
            public void onSuccess(BaseResult result) {
                GetVisitResult visit = new Gson().fromJson(result.getResult(), GetVisitResult.class);
                if (visit != null && visit.getVisitcounts() != null) {
                    callback.getvisitcount(visit.getVisitcounts());
                }
            }
        }));
    }

    // ---------------------------------------------------------------- 分享

    /**
     * 上报一次分享（分享任务积分），user/shareApp
     */
    public static void shareAPP(Activity activity) {
        // Reports the share with only the user id; the server's reply is ignored.
        ShareAppParams params = new ShareAppParams();
        params.setUserid(userid());
        params.initAccesskey();
        service(activity).shareApp(getPostMap(params)).enqueue(IGNORED);
    }

    /**
     * Adds a type field. getFieldMap walks this class and then ShareAppParams up to BaseParam, so
     * the form carries type plus the inherited fields.
     */
    private static class ShareAppTypeParams extends ShareAppParams {
        private String type;
    }

    public static void shareAPPByType(Activity activity, String type) {
        ShareAppTypeParams params = new ShareAppTypeParams();
        params.setUserid(userid());
        params.type = type;
        params.initAccesskey();
        service(activity).shareApp(getPostMap(params)).enqueue(IGNORED);
    }

    public static void shareMini(Activity activity) {
        // Shares with the user's invitation code and the current Constants.city as the two path
        // values.
        shareMini(activity, "incode", MyApplication.mUserInfo.getInvitation_code(), "invite_city", Constants.city);
    }

    /**
     * 分享小程序首页给微信好友，路径带两组参数 key1=value1&key2=value2
     */
    public static void shareMini(Activity activity, String key1, String value1, String key2, String value2) {
        // Without the WeChat app installed, a toast is shown and nothing is sent.
        if (!isWeixinAvilible(activity)) {
            Toast.makeText(activity, "请先安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        WXMiniProgramObject mini = new WXMiniProgramObject();
        mini.webpageUrl = "https://www.homeservice.example/";
        mini.miniprogramType = WXMiniProgramObject.MINIPROGRAM_TYPE_RELEASE;
        mini.userName = "YOUR_MINI_PROGRAM_ID";
        // Blank values become "", so key1 "a" with value1 null, and key2 "b" with value2 "x", give
        // pages/index/main?a=&b=x.
        mini.path = "pages/index/main?" + key1 + "=" + isEmpty(value1, "") + "&" + key2 + "=" + isEmpty(value2, "");
        WXMediaMessage msg = new WXMediaMessage(mini);
        msg.title = activity.getString(R.string.app_name);
        msg.description = activity.getString(R.string.share_content);
        // The launcher icon is decoded anew on each share to serve as the thumbnail.
        msg.setThumbImage(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_launcher));
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The millisecond time makes the transaction id differ between shares made at different
        // moments.
        req.transaction = "mini" + System.currentTimeMillis();
        req.message = msg;
        // WXSceneSession sends to a chat rather than to moments or favorites.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        MyApplication.wxapi.sendReq(req);
    }

    /**
     * 是否安装了微信（与 ShareModel 同一检查）
     */
    public static boolean isWeixinAvilible(Context context) {
        // Delegates to a ShareModel built with null, whose own check decides the answer.
        return new ShareModel(null).isWeixinAvilible(context);
    }

    /**
     * 邀请好友网页
     */
    public static void jumpInviteWeb(Activity activity) {
        // Opens LoactionWebActivity with the invite page address in the contentid extra and a
        // fixed title.
        activity.startActivity(new Intent(activity, LoactionWebActivity.class)
                .putExtra("contentid", "https://www.homeservice.example/other?view=invite")
                .putExtra("title", "邀请好友"));
    }

    // ---------------------------------------------------------------- 跳转


    /**
     * 打开某服务的预约：0 首页，5/6 ServeTwo，7/9 ServeHelp，8 ServeOne，其余经服务介绍页自动跳转
     */
    public static void jumpCategory(Context context, int categoryid, String name) {
        // A blank name takes its title from getServiceTitleByCategoryId, and an id missing from
        // that table gives "".
        String title = isEmpty(name) ? getServiceTitleByCategoryId(categoryid) : name;
        Intent intent;
        // Example: categoryid 6 opens ServeTwoActivity, while 42 falls to the default branch and
        // opens MoreActivity with type "1".
        switch (categoryid) {
            case 0:
                intent = new Intent(context, MainActivity.class).putExtra("toHome", "toHome");
                break;
            case 5:
            case 6:
                intent = new Intent(context, ServeTwoActivity.class);
                break;
            case 7:
            case 9:
                intent = new Intent(context, ServeHelpActivity.class);
                break;
            case 8:
                intent = new Intent(context, ServeOneActivity.class);
                break;
            default:
                intent = new Intent(context, MoreActivity.class).putExtra("type", "1");
                break;
        }
        // Every target gets the same extras; serverid is the id as text, e.g. "8".
        intent.putExtra("home", "home").putExtra("serverid", "" + categoryid).putExtra("title", title)
                .putExtra("book_type", "1");
        // A non-Activity context, such as the application, needs FLAG_ACTIVITY_NEW_TASK, or
        // startActivity throws AndroidRuntimeException.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static String getServiceTitleByCategoryId(int categoryid) {
        // Ids 23, 28 and 31, any id above 33 other than 100, and 0 or negative ids have no title
        // and give "".
        switch (categoryid) {
            case 1: return "家庭保洁";
            case 2: return "家庭擦窗";
            case 3: return "家电清洗";
            case 4: return "家庭烹饪";
            case 5: return "钟点工";
            case 6: return "宴席帮工";
            case 7: return "皮具护理";
            case 8: return "擦窗清洁";
            case 9: return "鞋类洗护";
            case 10: return "家电维修";
            case 11: return "管道疏通";
            case 12: return "水电维修";
            case 13: return "开锁换锁";
            case 14: return "保姆";
            case 15: return "月嫂";
            case 16: return "育儿嫂";
            case 17: return "老人陪护";
            case 18: return "医护巡诊";
            case 19: return "新居开荒";
            case 20: return "甲醛治理";
            case 21: return "水管清洗";
            case 22: return "限时秒杀";
            case 24: return "宽带安装";
            case 25: return "保洁组合";
            case 26: return "保洁套餐";
            case 27: return "绿色洗护";
            case 29: return "日常保洁";
            case 30: return "深度保洁";
            case 32: return "助老维修";
            case 33: return "月月护";
            case 100: return "高端保洁";
            default: return "";
        }
    }

    public static boolean getCategoryCanUse(int categoryid, List<Integer> categoryList) {
        // The int is boxed to an Integer and compared by value; a null list means no category is
        // usable.
        return categoryList != null && categoryList.contains(categoryid);
    }

    /**
     * 拨号界面
     */
    public static void callPhone(Context context, String phone) {
        // ACTION_DIAL only fills in the dialer and needs no call permission; the user still has to
        // press call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // ---------------------------------------------------------------- 时间

    /**
     * 默认上门时间 {月, 日, 时, 分, 年}：现在加上该类服务的提前小时数，取整到半点，落在 8:00-20:00 内
     */
    public static String[] getNewTime(String serverid) {
        // The lead time is chosen by service group in lateHours and then rounded by startTime.
        return startTime(lateHours(serverid));
    }

    /**
     * 同 getNewTime，使用通用提前小时数
     */
    public static String[] getTime() {
        return startTime(MyApplication.latetime);
    }

    /**
     * A null or non-numeric serverid falls back to MyApplication.latetime, and so does any id
     * outside the three groups.
     */
    private static int lateHours(String serverid) {
        int id;
        try {
            id = Integer.parseInt(serverid);
        } catch (Exception e) {
            return MyApplication.latetime;
        }
        switch (id) {
            case 1: case 2: case 8: case 19: case 22: case 25: case 26: case 29: case 30: case 100:
                return MyApplication.clean_latetime;
            case 3: case 7: case 9: case 10: case 11: case 12: case 13: case 20: case 21: case 24: case 27: case 32:
                return MyApplication.maintain_latetime;
            case 18: case 33:
                return MyApplication.medical_late_time;
            default:
                return MyApplication.latetime;
        }
    }

    /**
     * Example: at 17:30:20 with 2 lead hours, 19:30:20 plus one minute is 19:31:20; minute 31
     * rounds up to 20:00, which moves to the next day and is then set to 08:00.
     */
    private static String[] startTime(int lateHours) {
        Calendar c = Calendar.getInstance();
        // A negative lead time counts as 0.
        c.add(Calendar.HOUR_OF_DAY, Math.max(lateHours, 0));
        c.add(Calendar.MINUTE, 1);   // 17:30:20 rounds up to 18:00, not down to the past 17:30
        int minute = c.get(Calendar.MINUTE);
        // Seconds are cleared only after the minute has been read, so the rounding sees the minute
        // after the added one.
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // Minutes 31 to 59 go up to the next full hour, minutes 1 to 30 go to half past, and 0
        // stays; e.g. 10:45 becomes 11:00 and 10:05 becomes 10:30.
        if (minute > 30) {
            c.set(Calendar.MINUTE, 0);
            c.add(Calendar.HOUR_OF_DAY, 1);
        } else if (minute > 0) {
            c.set(Calendar.MINUTE, 30);
        }
        // A slot at or after 20:00 moves to the next day; the check below then sets it to 08:00.
        if (c.get(Calendar.HOUR_OF_DAY) >= 20) {
            c.add(Calendar.DATE, 1);
        }
        // A slot before 08:00 moves to 08:00 on the same day, e.g. 03:30 becomes 08:00.
        if (c.get(Calendar.HOUR_OF_DAY) < 8 || c.get(Calendar.HOUR_OF_DAY) >= 20) {
            c.set(Calendar.HOUR_OF_DAY, 8);
            c.set(Calendar.MINUTE, 0);
        }
        // Month is Calendar's 0-based month plus 1. Every entry except the year is padded to two
        // digits, e.g. month 1 becomes "01" and minute 0 becomes "00".
        return new String[]{pad(c.get(Calendar.MONTH) + 1), pad(c.get(Calendar.DAY_OF_MONTH)),
                pad(c.get(Calendar.HOUR_OF_DAY)), pad(c.get(Calendar.MINUTE)), "" + c.get(Calendar.YEAR)};
    }

    private static String pad(long n) {
        // Values 0 to 9 get a leading zero, e.g. 7 becomes "07"; larger values stay as they are,
        // e.g. 123.
        return n < 10 ? "0" + n : "" + n;
    }

    /**
     * 所选时间不得早于 timeArray（getNewTime 的结果）
     */
    public static boolean checkTime(String[] timeArray, int year, int month, int day, int hour, int min, Activity activity) {
        // timeArray is in getNewTime order {month, day, hour, minute, year}, so index 4 is the
        // year; parseInt throws on an entry that is not a number.
        Calendar earliest = getCalendarYMD(Integer.parseInt(timeArray[4]), Integer.parseInt(timeArray[0]), Integer.parseInt(timeArray[1]));
        earliest.set(Calendar.HOUR_OF_DAY, Integer.parseInt(timeArray[2]));
        earliest.set(Calendar.MINUTE, Integer.parseInt(timeArray[3]));
        Calendar chosen = getCalendarYMD(year, month, day);
        chosen.set(Calendar.HOUR_OF_DAY, hour);
        chosen.set(Calendar.MINUTE, min);
        // before is strict, so a chosen time equal to the earliest slot is accepted;
        // getCalendarYMD has cleared the seconds of both calendars.
        if (chosen.before(earliest)) {
            MyToast.makeText(activity, "最早可预约" + timeArray[0] + "月" + timeArray[1] + "日" + timeArray[2] + ":" + timeArray[3] + "，请重新选择时间", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * month 从 1 开始
     */
    public static Calendar getCalendarYMD(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        // clear() zeroes the time fields that set(y, m, d) does not touch, so the result is
        // midnight rather than the current time of day. Month 0 becomes Calendar month -1, which a
        // lenient Calendar rolls back to December of the previous year.
        c.clear();
        c.set(year, month - 1, day);
        return c;
    }

    public static Date getDateFormat(String date, String format) {
        try {
            // Only a ParseException gives null.
            return new SimpleDateFormat(format, Locale.CHINA).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * format 为空时为 "yyyy-MM-dd HH:mm:ss"
     */
    public static String getTimeFormat(Date date, String format) {
        // A new formatter is made on each call, so no SimpleDateFormat, which is not thread-safe,
        // is shared between calls.
        return new SimpleDateFormat(isEmpty(format) ? "yyyy-MM-dd HH:mm:ss" : format, Locale.CHINA).format(date);
    }

    /**
     * " 周一 " 的形式，前后带空格
     */
    public static String getWeek(Date date) {
        // A null date gives a single space.
        if (date == null) {
            return " ";
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        String[] weeks = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives the index into
        // weeks.
        return " " + weeks[c.get(Calendar.DAY_OF_WEEK) - 1] + " ";
    }

    public static int getLastDayOfMonth(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // getActualMaximum gives 28 to 31 for that month, e.g. 29 for February in a leap year.
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public static String getCurrentYear() {
        return "" + Calendar.getInstance().get(Calendar.YEAR);
    }

    public static int getCurrentMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static String getCurrentMonthStr() {
        return pad(getCurrentMonth());
    }

    public static int getCurrentDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 签到日期（"2024-05-03" 或 "3"）→ 日
     */
    public static List<Integer> getSignDays(List<String> days) {
        // Each entry keeps the number after its last "-" and before any space, so a yyyy-MM-dd
        // value ending in "-03" gives 3, the same value followed by a time also gives 3, and "3"
        // gives 3. Blank or non-numeric entries are skipped.
        List<Integer> list = new ArrayList<>();
        for (String day : days) {
            if (isEmpty(day)) {
                continue;
            }
            String[] parts = day.trim().split("-");
            try {
                list.add(Integer.parseInt(parts[parts.length - 1].split(" ")[0]));
            } catch (NumberFormatException ignored) {
            }
        }
        return list;
    }

    /**
     * 秒 → "HH:mm:ss"（不足一小时 "mm:ss"），0 及以下为 ""
     */
    public static String secToTime(long time) {
        // Example: 3725 gives "01:02:05" and 125 gives "02:05"; hours above 99 are shown in full.
        if (time <= 0) {
            return "";
        }
        long hour = time / 3600;
        long minute = time % 3600 / 60;
        long second = time % 60;
        return (hour > 0 ? pad(hour) + ":" : "") + pad(minute) + ":" + pad(second);
    }

    /**
     * 秒 → {时, 分, 秒}
     */
    public static String[] secToTime2(long time) {
        // A negative input counts as 0, and hours are not capped at 24, e.g. 90000 gives {"25",
        // "00", "00"}.
        time = Math.max(time, 0);
        return new String[]{pad(time / 3600), pad(time % 3600 / 60), pad(time % 60)};
    }

    /**
     * 秒 → {天, 时, 分, 秒}
     */
    public static String[] secToDayTime(long time) {
        // Example: 90061 seconds is 1 day, 1 hour, 1 minute and 1 second, giving {"01", "01",
        // "01", "01"}.
        time = Math.max(time, 0);
        return new String[]{pad(time / 86400), pad(time % 86400 / 3600), pad(time % 3600 / 60), pad(time % 60)};
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" 距现在的毫秒数（已过为负）
     */
    public static long getsectime(String time) {
        // A blank or unparseable time gives 0, the same result as a time exactly now.
        Date date = isEmpty(time) ? null : getDateFormat(time.trim(), "yyyy-MM-dd HH:mm:ss");
        if (date == null) {
            return 0;
        }
        return date.getTime() - System.currentTimeMillis();
    }

    /**
     * Unix 秒 → "yyyy-MM-dd HH:mm"，0 及以下为 ""
     */
    public static String formatTime(Long time) {
        // The input is in Unix seconds and is multiplied by 1000 for Date; the output is in the
        // device time zone.
        if (time == null || time <= 0) {
            return "";
        }
        return getTimeFormat(new Date(time * 1000), "yyyy-MM-dd HH:mm");
    }

    // ---------------------------------------------------------------- 城市与定位

    private static final String LOCATION_FILE = "LOCATION_INFO";

    /**
     * 保存最近一次定位
     */
    public static void setLocationInfo(Context context, AMapLocation location) {
        // Copies the AMap fields into the bean; latitude and longitude are stored as text.
        LocationInfoBean bean = new LocationInfoBean();
        bean.setAddress(location.getAddress());
        bean.setCountry(location.getCountry());
        bean.setProvince(location.getProvince());
        bean.setCity(location.getCity());
        bean.setDistrict(location.getDistrict());
        bean.setStreet(location.getStreet());
        bean.setStreetNum(location.getStreetNum());
        bean.setCityCode(location.getCityCode());
        bean.setPoiName(location.getPoiName());
        bean.setAoiName(location.getAoiName());
        bean.setLatitude(location.getLatitude() + "");
        bean.setLongitude(location.getLongitude() + "");
        // setNull(false) marks the stored bean as a real fix, unlike the empty bean that
        // getLocationInfo returns when nothing is saved.
        bean.setNull(false);
        // commit() writes to disk before returning, and the whole bean is stored as one JSON
        // string under the key "info".
        context.getSharedPreferences(LOCATION_FILE, Context.MODE_PRIVATE).edit()
                .putString("info", new Gson().toJson(bean)).commit();
    }

    /**
     * 最近一次定位，没有时 isNull() 为 true
     */
    public static LocationInfoBean getLocationInfo(Context context) {
        String json = context.getSharedPreferences(LOCATION_FILE, Context.MODE_PRIVATE).getString("info", "");
        // A missing or empty value gives a new LocationInfoBean, so callers never receive null.
        LocationInfoBean bean = isEmpty(json) ? null : new Gson().fromJson(json, LocationInfoBean.class);
        return bean == null ? new LocationInfoBean() : bean;
    }

    public static String getFileCity(Context context) {
        // Gives an empty string when no city has been saved.
        return context.getSharedPreferences("FILE_CITY", Context.MODE_PRIVATE).getString("city", "");
    }

    public static void setFileCity(Context context, String city) {
        context.getSharedPreferences("FILE_CITY", Context.MODE_PRIVATE).edit().putString("city", city).commit();
    }

    /**
     * 省 + 市 + 区，如 "浙江省绍兴市诸暨市"
     */
    public static String getCityInfo(String province, String city, String area) {
        // Blank parts become "", so a missing district simply drops out of the result.
        return isEmpty(province, "") + isEmpty(city, "") + isEmpty(area, "");
    }

    /**
     * 去掉括号部分："诸暨市(绍兴市)" → "诸暨市"
     */
    public static String getNOkuohaoStrs(String str) {
        if (str == null) {
            return "";
        }
        // The cut is made at the earlier of an ASCII "(" and a full-width "（", e.g. "AB(C)" gives
        // "AB"; a string with neither is returned whole.
        int index = str.indexOf('(');
        int full = str.indexOf('（');
        if (index < 0 || (full >= 0 && full < index)) {
            index = full;
        }
        return index < 0 ? str : str.substring(0, index);
    }

    /**
     * 活动统计用的城市前缀：诸暨 zj_，绍兴 sx_，南京 nj_，其他 ""
     */
    public static String getPrexByCity(String city) {
        // The default city is checked before the two lists, so it gets "zj_" even if a list also
        // contains it.
        if (Constants.DEFAULT_CITY.equals(city)) {
            return "zj_";
        } else if (Constants.shaoxingList.contains(city)) {
            return "sx_";
        } else if (Constants.nanjingList.contains(city)) {
            return "nj_";
        }
        return "";
    }

    /**
     * 指定服务人员只在默认城市开放，其他城市隐藏该行
     */
    public static void showAuntView(String city, View view) {
        // This only ever hides the view: a blank city or the default city leaves it as it was, and
        // it is never made visible here.
        if (!isEmpty(city) && !Constants.DEFAULT_CITY.equals(city)) {
            view.setVisibility(View.GONE);
        }
    }

    // ---------------------------------------------------------------- 界面

    public static int dip2px(Context context, int dp) {
        return DensityUtils.dp2px(context, dp);
    }

    public static int getScreenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 控件转图片（地图标记用）
     */
    public static Bitmap convertViewToBitmap(View view) {
        // A detached view has no size yet, so it is measured without limits and laid out at its
        // natural size before it is drawn.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Each side is at least 1 pixel, because Bitmap.createBitmap throws for a zero width or
        // height.
        int width = Math.max(view.getMeasuredWidth(), 1);
        int height = Math.max(view.getMeasuredHeight(), 1);
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * 地图标记：url 的图片（圆形，加载中和失败时为 coupon_logo_ago）放进 image 后，再把 view 转成图片交给
     * callback。The picture loads asynchronously, so the bitmap is taken only once it, or the error
     * picture, is in.
     */
    public static void loadMarkerBitmap(Context context, String url, final View view, final ImageView image, final setMarkerBitmapinterface callback) {
        // The SimpleTarget receives the bitmap instead of the ImageView, so the marker view can be
        // captured right after the picture is set; this target does not put the placeholder into
        // image.
        Glide.with(context).load(url).asBitmap().transform(new GlideCircleTransform(context)).placeholder(R.mipmap.coupon_logo_ago).error(R.mipmap.coupon_logo_ago).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                image.setImageBitmap(resource);
                callback.MarkerBitmap(convertViewToBitmap(view));
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                // On failure the error drawable is shown instead, and the callback still receives
                // a bitmap.
                image.setImageDrawable(errorDrawable);
                callback.MarkerBitmap(convertViewToBitmap(view));
            }
        });
    }

    /**
     * 高度按屏宽等比：height = 屏宽 * h / w
     */
    public static void changeLinerHeightByWidth(LinearLayout layout, Activity activity, int w, int h) {
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        // Integer arithmetic, e.g. screen width 1080 with w 750 and h 300 gives 1080 * 300 / 750 =
        // 432; a w of 0 throws ArithmeticException.
        params.height = getScreenWidth(activity) * h / w;
        layout.setLayoutParams(params);
    }

    /**
     * TabLayout 下划线两侧留白（dp）
     */
    public static void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        LinearLayout strip = null;
        // The strip is read by reflection under two field names, and the first that exists is
        // used; if neither exists, the tabs are left unchanged.
        for (String name : new String[]{"slidingTabIndicator", "mTabStrip"}) {
            try {
                Field field = TabLayout.class.getDeclaredField(name);
                field.setAccessible(true);
                strip = (LinearLayout) field.get(tabs);
                break;
            } catch (Exception ignored) {
            }
        }
        if (strip == null) {
            return;
        }
        int left = dip2px(tabs.getContext(), leftDip);
        int right = dip2px(tabs.getContext(), rightDip);
        for (int i = 0; i < strip.getChildCount(); i++) {
            View child = strip.getChildAt(i);
            // Each tab gets equal weight plus the margins, so the indicator under each tab is
            // narrowed by leftDip plus rightDip.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    /**
     * 金额输入：最多两位小数，不以 "." 开头
     */
    public static void setPricePoint(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // setText fires this listener again, and the repeats end once the text is valid.
                // Example: ".123" becomes ".12", then "0.12", which passes; "12.345" becomes
                // "12.34".
                String text = s.toString();
                int point = text.indexOf('.');
                if (point >= 0 && text.length() - point - 1 > 2) {
                    text = text.substring(0, point + 3);
                } else if (text.startsWith(".")) {
                    text = "0" + text;
                } else {
                    return;
                }
                editText.setText(text);
                // setText resets the selection, so the cursor is moved back to the end.
                editText.setSelection(text.length());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public static void setSpannerText(TextView textView, String price) {
        setSpannerText(textView, price, "元");
    }

    /**
     * 数字放大显示，后跟单位
     */
    public static void setSpannerText(TextView textView, String number, String unit) {
        String num = isEmpty(number, "");
        SpannableString span = new SpannableString(num + unit);
        // Only the number part is enlarged, to 1.5 times; a blank number gives a zero-length span,
        // so only the unit shows.
        span.setSpan(new RelativeSizeSpan(1.5f), 0, num.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(span);
    }

    /**
     * keyword 在 text 中的每一处着色
     */
    public static CharSequence getColorTextByKeywords(String text, int color, String keyword) {
        if (text == null) {
            return "";
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // A blank keyword returns the text uncoloured; an empty keyword would also make the loop
        // below find the same index forever.
        if (isEmpty(keyword)) {
            return builder;
        }
        // Matches do not overlap, because the search resumes after each match; "aaa" with keyword
        // "aa" colours only the first two characters.
        for (int i = text.indexOf(keyword); i >= 0; i = text.indexOf(keyword, i + keyword.length())) {
            builder.setSpan(new ForegroundColorSpan(color), i, i + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * 输入框中的手机号，去掉空格
     */
    public static String getDealPhoneStr(EditText editText) {
        // Removes ASCII spaces anywhere, e.g. "123 4567" gives "1234567"; other whitespace inside
        // the text is kept.
        return editText.getText().toString().trim().replaceAll(" ", "");
    }

    /**
     * 会员等级徽章 icon_v1..icon_v7
     */
    public static int getMemberIConByLevel(int level) {
        // Any level outside 2 to 7, including 0 and negative levels, shows icon_v1.
        switch (level) {
            case 2: return R.mipmap.icon_v2;
            case 3: return R.mipmap.icon_v3;
            case 4: return R.mipmap.icon_v4;
            case 5: return R.mipmap.icon_v5;
            case 6: return R.mipmap.icon_v6;
            case 7: return R.mipmap.icon_v7;
            default: return R.mipmap.icon_v1;
        }
    }

    /**
     * 等级列表第 position 项：普通、青铜、白银、黄金、白金
     */
    public static int getRankLogo(int position) {
        // Positions outside 1 to 4 show the ordinary logo.
        switch (position) {
            case 1: return R.mipmap.logo_bronze;
            case 2: return R.mipmap.logo_silver;
            case 3: return R.mipmap.logo_gold;
            case 4: return R.mipmap.logo_platinum;
            default: return R.mipmap.logo_ordinary;
        }
    }

    public static void refreshInviteImg(ImageView imageView, Context context, boolean show, String url) {
        imageView.setVisibility(show ? View.VISIBLE : View.GONE);
        // With show false nothing is loaded, and the view keeps whatever image it already had.
        if (show) {
            Glide.with(context).load(url).into(imageView);
        }
    }

    /**
     * 按控件宽度等比显示图片（高度随图片）
     */
    public static void loadIntoUseFitWidth(Activity activity, String url, int placeholder, final ImageView imageView) {
        Glide.with(activity).load(url).placeholder(placeholder).error(placeholder)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                                   boolean isFromMemoryCache, boolean isFirstResource) {
                        // The height follows the picture's aspect ratio at the view's content
                        // width, e.g. a content width of 600 and a 300 x 200 picture give 400 plus
                        // the vertical padding. Before layout the width is 0, and the height is
                        // left alone.
                        int width = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
                        if (width > 0 && resource.getIntrinsicWidth() > 0) {
                            ViewGroup.LayoutParams params = imageView.getLayoutParams();
                            params.height = width * resource.getIntrinsicHeight() / resource.getIntrinsicWidth()
                                    + imageView.getPaddingTop() + imageView.getPaddingBottom();
                            imageView.setLayoutParams(params);
                        }
                        // Returning false lets Glide still put the drawable into the view.
                        return false;
                    }
                })
                .into(imageView);
    }

    public static int getmLeftItemHeight() {
        return mLeftItemHeight;
    }

    public static int getmRightItemHeight() {
        return mRightItemHeight;
    }

    // ---------------------------------------------------------------- 提示与弹窗

    public static void showCenterToast(Context context, String text, int duration) {
        Toast toast = Toast.makeText(context, text, duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 顶部提示，yOffset 为距顶部的偏移
     */
    public static void showCustomToast(Activity activity, String text, int yOffset) {
        Toast toast = Toast.makeText(activity, text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, yOffset);
        toast.show();
    }

    /**
     * 选择 min..max 之间的整数，写入 textView
     */
    public static void showDayDialog(Activity activity, TextView textView, int min, int max) {
        showDayDialog(activity, textView, min, max, null);
    }

    public static void showDayDialog(Activity activity, final TextView textView, int min, int max, String title) {
        // There are max - min + 1 entries, e.g. min 3 and max 5 give "3", "4" and "5"; a max below
        // min gives an empty list.
        final String[] items = new String[Math.max(max - min + 1, 0)];
        for (int i = 0; i < items.length; i++) {
            items[i] = "" + (min + i);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (!isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the index of the tapped row, so items[which] is the chosen number as
                // text.
                textView.setText(items[which]);
            }
        }).show();
    }

    /**
     * 选项列表（如 拍照/相册），回调所选下标
     */
    public static void showPic(Activity activity, final List<String> items, final IChooseContent<List<String>> choose, String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (!isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The callback gets the whole list together with the tapped index, not the chosen
                // text.
                choose.chooseContent(items, which);
            }
        }).show();
    }

    /**
     * 连续签到奖励：两行提示，天数与积分着色
     */
    public static void showAwardSignDialog(String daysText, String pointText, String title, String okText,
                                           Activity activity, int days, int point) {
        ConRemindDialog dialog = new ConRemindDialog(activity, title, 1);
        dialog.show();
        dialog.setOkText(okText);
        // Each line is coloured only when its text contains the number's digits, and is otherwise
        // shown plain; contains is a substring test, so days 1 also matches text holding "10".
        if (daysText.contains("" + days)) {
            dialog.setTextColorByTypeTop(2, days, daysText);
        } else {
            dialog.setContent(daysText);
        }
        if (pointText.contains("" + point)) {
            dialog.setTextColorByTypeBottom(2, point, pointText);
        } else {
            dialog.setSubContent(pointText);
        }
    }

    public static void showSignAgainDialog(String content, String title, String okText, Activity activity) {
        EasyRemindDialog dialog = new EasyRemindDialog(activity, title, 1);
        dialog.show();
        dialog.setContent(content);
        dialog.setOkText(okText);
    }

    /**
     * 提示框，内容中的数字 number 以蓝色显示
     */
    public static void showBlueTextDialog(String content, String title, String okText, Activity activity, int number) {
        EasyRemindDialog dialog = new EasyRemindDialog(activity, title, 1);
        dialog.show();
        dialog.setOkText(okText);
        // A null content skips the colouring and is passed to setContent as it is.
        if (content != null && content.contains("" + number)) {
            dialog.setTextColorByType(2, number, content);
        } else {
            dialog.setContent(content);
        }
    }

    /**
     * 上门时间在 8:00 前或 18:00 后时提醒
     */
    public static void goHometip(int hour, Activity activity) {
        // Hours 8 to 17 pass silently; hour 18 or later, or any hour before 8, shows the reminder.
        if (hour >= 8 && hour < 18) {
            return;
        }
        GoHomeDialog dialog = new GoHomeDialog(activity, "您预约的上门时间不在8:00-18:00之间，服务人员可能无法准时上门，请保持电话畅通");
        dialog.show();
        dialog.setTitle("温馨提示");
    }

    // ---------------------------------------------------------------- 本地存储

    public static Boolean getReadState(Context context, String file, String key) {
        // Gives false when the file or the key is missing.
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    public static void saveReadState(Context context, String file, String key, boolean state) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putBoolean(key, state).commit();
    }

    /**
     * 本引导版本是否已进入过；首次返回 false 并记下
     */
    public static boolean checkFirstin(int version, Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences("FIRST_IN", Context.MODE_PRIVATE);
        // The stored version defaults to 0, so a version of 0 reads as already entered; any other
        // new version gives false once and true after that.
        if (sp.getInt("version", 0) == version) {
            return true;
        }
        sp.edit().putInt("version", version).commit();
        return false;
    }

    // ---------------------------------------------------------------- 其他

    public static boolean isEmpty(String str) {
        // Strings of only whitespace count as empty.
        return str == null || str.trim().length() == 0;
    }

    /**
     * 为空时返回 defaultValue
     */
    public static String isEmpty(String str, String defaultValue) {
        // Example: isEmpty("  ", "-") gives "-".
        return isEmpty(str) ? defaultValue : str;
    }

    public static boolean isMobileNum(String phone) {
        // Matches 11 digits that start with 1 and have 3 to 9 as the second digit.
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }

    /**
     * 手机号或座机号（区号可带 "-"）
     */
    public static boolean isPhoneHomeNum(String phone) {
        // A landline is 0, then two or three more area digits, an optional "-", then 7 or 8
        // digits.
        return isMobileNum(phone) || (phone != null && phone.matches("^0\\d{2,3}-?\\d{7,8}$"));
    }

    /**
     * 该页面是否在最前
     */
    public static boolean isForeground(Activity activity) {
        // All three must hold: BaseActivity's foreground flag is set, the activity is not
        // finishing, and it is the same object as MyApplication's current activity.
        return BaseActivity.isForeground && activity != null && !activity.isFinishing()
                && activity == MyApplication.getInstance().getCurrentActivity();
    }

    public static boolean isActivityDestroy(Activity activity) {
        // A null activity counts as destroyed; isDestroyed needs API 17 or later.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Gives "" if the app's own package is not found.
            return "";
        }
    }

    /**
     * 设备标识（ANDROID_ID）
     */
    public static String getid(Activity activity) {
        return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * "12.00" → "12"，"12.50" → "12.5"
     */
    public static String getStringFloatToInt(String number) {
        if (isEmpty(number)) {
            return "";
        }
        try {
            // stripTrailingZeros can leave a negative scale, e.g. "1200" becomes 1.2E+3, so whole
            // numbers are printed through toBigInteger as "1200", while "12.50" becomes 12.5.
            BigDecimal value = new BigDecimal(number.trim()).stripTrailingZeros();
            return value.scale() <= 0 ? value.toBigInteger().toString() : value.toPlainString();
        } catch (NumberFormatException e) {
            // Text that is not a number is returned unchanged.
            return number;
        }
    }

    // ---------------------------------------------------------------- 回调

    public interface setServerDaysinterface {
        void ServerDays(String days);
    }

    public interface setMarkerBitmapinterface {
        void MarkerBitmap(Bitmap bitmap);
    }

    public interface setServertimeinterface {
        void ServerTime(String str);
    }

    public interface getvisitcountinterface {
        /**
         * The count arrives as the server's text, not as a number.
         */
        void getvisitcount(String num);
    }

    public interface SetDefaultAddressInterface {
        void setDefaultAddress(Address address);
    }
}
