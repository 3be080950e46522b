/*
 * Invisible relay activity that takes a location fix and checks login before opening the real
 * target. startBargain stores the target tag in a static field and launches it with the bargain
 * id. requestOnCreate starts a one-shot AMap location request, and on success the listener stores
 * coordinates, district and city code in shared application state. It then calls doTransit at once
 * if logged in, or opens LoginActivity for a result and continues or finishes depending on that
 * result. onDestroy releases the location client.
 */
package com.fenrotix.uncleserver.view.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.fenrotix.uncleserver.Common.Constants;
import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.injects.ContentView;
import com.fenrotix.uncleserver.view.Login.LoginActivity;
import com.fenrotix.uncleserver.view.acts.BargainDetialActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

@ContentView(R.layout.activity_transit)
public class TransitActivity extends BaseActivity implements AMapLocationListener {

    /**
     * The only tag doTransit handles; any other value just finishes.
     */
    public static final int BARGAIN = 101;//砍价
    /**
     * Static so startBargain can set it before an instance exists. doTransit reads it later, and a
     * launch that never went through startBargain sees the last stored value, or 0 at first, which
     * finishes.
     */
    private static int startTag;
    @Override
    protected void getIntentData() {
        super.getIntentData();

    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
    }

    @Override
    protected void initViews() {
        super.initViews();

    }

    @Override
    protected void requestOnCreate() {
        super.requestOnCreate();
        initLocation();
    }

    /**
     * bargainId travels as a string extra; doTransit parses it with Integer.parseInt, so it must
     * be decimal integer text or a NumberFormatException is thrown.
     */
    public static void startBargain(Context context, String bargainId) {
        startTag = BARGAIN;
        Intent intent = new Intent(context,TransitActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("bargainId",bargainId);
        bundle.putBoolean("isHelpBargain",true);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 369 matches the request code used to open LoginActivity in onLocationChanged. RESULT_OK
        // continues to the target; any other result finishes this activity.
        if (requestCode == 369) {
            if (resultCode == RESULT_OK) {
                doTransit(startTag);
            } else {
                mBaseActivity.finish();
            }

        }
    }

    private void doTransit(int tag) {
        switch (tag) {
            case BARGAIN:
                Intent intent = new Intent(mBaseActivity, BargainDetialActivity.class);
                // The string extra "bargainId" is passed on as the int extra "bargainid", and
                // isHelpBargain is always true.
                intent.putExtra("bargainid", Integer.parseInt(getIntent().getStringExtra("bargainId")));
                intent.putExtra("isHelpBargain", true);
                startActivity(intent);
                mBaseActivity.finish();
                break;
            default:
                mBaseActivity.finish();
                break;
        }
    }

    /**
     * With setOnceLocation(true) the client reports one result to onLocationChanged instead of
     * repeating at the interval.
     */
    public void initLocation() {
        mlocationClient = new AMapLocationClient(mBaseActivity);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(this);
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2 * 1000);
        mLocationOption.setOnceLocation(true);//获取一次定位结果：
        //获取最近3s内精度最高的一次定位结果：
        mLocationOption
                .setOnceLocationLatest(true);
        //给定位客户端对象设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        //启动定位
        mlocationClient.startLocation();
    }
    //声明AMapLocationClient类对象
    private AMapLocationClient mlocationClient;
    //声明AMapLocationClientOption对象
    private AMapLocationClientOption mLocationOption;


    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // Only a successful fix is stored: latitude and longitude, the district into
            // MyApplication.city, and the city code into Constants and saved storage. The other
            // getter results are discarded. After storing, the login gate decides the next step.
            if (amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                //定位成功回调信息，设置相关消息
                amapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                MyApplication.latitude = amapLocation.getLatitude();//获取纬度
                MyApplication.longitude = amapLocation.getLongitude();//获取经度
                amapLocation.getAccuracy();//获取精度信息
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(amapLocation.getTime());
                df.format(date);//定位时间
                amapLocation.getAddress();//地址，如果option中设置isNeedAddress为false，则没有此结果，网络定位结果中会有地址信息，GPS定位不返回地址信息。
                amapLocation.getCountry();//国家信息
                amapLocation.getProvince();//省信息
                amapLocation.getCity();//城市信息
                MyApplication.city = amapLocation.getDistrict();//城区信息
                amapLocation.getStreet();//街道信息
                amapLocation.getStreetNum();//街道门牌号信息
                Constants.city_code = amapLocation.getCityCode();//城市编码
                MyApplication.getInstance().saveCityCode(Constants.city_code);
                amapLocation.getAdCode();//地区编码

                // A logged-in user goes on at once; otherwise login opens for a result under
                // request code 369.
                if (checkLogin()) {
                    doTransit(startTag);
                } else {
                    Intent intent = new Intent(mBaseActivity, LoginActivity.class);
                    intent.putExtra("whereToLogin", "transit");
                    startActivityForResult(intent, 369);
                }

            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The location client is released after super.onDestroy, and the null check plus reset
        // make a repeated call do nothing.
        destroyLocation();

    }

    //销毁定位
    private void destroyLocation(){
        if (null != mlocationClient){
            /**
             * 如果AMapLocationClient是在当前Activity实例化的，
             * 在Activity的onDestroy中一定要执行AMapLocationClient的onDestroy
             */
            mlocationClient.onDestroy();
            mlocationClient = null;
            mlocationClient = null;
        }
    }
}
