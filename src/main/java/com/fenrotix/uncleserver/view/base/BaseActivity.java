/*
 * Gives every screen a fixed creation sequence, a shared foreground flag, and helpers for login
 * checks, navigation and start-up permissions. onCreate registers the activity with MyApplication
 * and applies an optional ContentView layout. It then calls the five hooks in order, so an
 * overridden findViews can rely on intent fields already being filled. onResume and onPause flip
 * the static isForeground flag that all instances share, and onDestroy unregisters the activity.
 */
package com.fenrotix.uncleserver.view.base;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.Utils.StatusBarUtils;
import com.fenrotix.uncleserver.Utils.injects.ContentView;
import com.fenrotix.uncleserver.view.Login.LoginActivity;

/**
 * Activity 基类
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * 应用在前台（有 BaseActivity 处于 resumed 状态）
     */
    public static boolean isForeground;

    /**
     * Request code passed to requestPermissions; a subclass matches it in
     * onRequestPermissionsResult to tell this request apart from its own.
     */
    protected static final int REQUEST_PERMISSIONS = 0x100;
    /**
     * 启动时需要的权限：定位、设备信息（拍照、相册权限由各预约页自己申请）
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE};

    /**
     * Set to this in onCreate, so inner listener classes in subclasses have a direct reference to
     * the activity.
     */
    public BaseActivity mBaseActivity;
    public MyApplication myApplication;

    /**
     * The whole template runs inside super.onCreate of the subclasses: @ContentView layout, then
     * getIntentData → findViews → initViews → addListeners → requestOnCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBaseActivity = this;
        myApplication = (MyApplication) getApplication();
        myApplication.addCurrentActivity(this);
        ContentView contentView = getClass().getAnnotation(ContentView.class);
        if (contentView != null) {
            setContentView(contentView.value());
        }
        getIntentData();
        findViews(savedInstanceState);
        initViews();
        addListeners();
        requestOnCreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When moving between two of these screens, the old one pauses before the new one resumes,
        // so the flag ends true. It stays false only while no BaseActivity is resumed.
        isForeground = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isForeground = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers an instance whose onCreate never reached the assignment.
        if (myApplication != null) {
            myApplication.removeCurrentActivity(this);
        }
    }

    /**
     * 接收 Intent 数据（在 findViews 之前）
     */
    protected void getIntentData() {
    }

    /**
     * 设置布局、查找控件
     */
    protected void findViews(Bundle savedInstanceState) {
    }

    /**
     * 初始化控件
     */
    protected void initViews() {
    }

    /**
     * 添加监听
     */
    protected void addListeners() {
    }

    /**
     * 界面创建完成后加载数据
     */
    protected void requestOnCreate() {
    }

    /**
     * 判断登陆状态
     */
    public boolean checkLogin() {
        // A userid of 0 means no one is logged in.
        return MyApplication.mUserInfo.getUserid() != 0;
    }

    /**
     * 判断登陆状态 未登陆跳转登陆页面
     */
    public boolean checkGoLogin() {
        if (checkLogin()) {
            return true;
        }
        // Opens the login screen and returns false, so callers can stop the action that needed a
        // logged-in user.
        goActivity(LoginActivity.class);
        return false;
    }

    /**
     * Same as checkGoLogin, the login screen gets the extra key=value (e.g. whereToLogin=mine).
     */
    public boolean checkGoLogin(String key, String value) {
        if (checkLogin()) {
            return true;
        }
        Intent i = new Intent(this, LoginActivity.class);
        // setFlags replaces any other flags. With SINGLE_TOP, a login screen already on top of the
        // task receives the intent instead of a second copy being started.
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        i.putExtra(key, value);
        startActivity(i);
        return false;
    }

    /**
     * 跳转activity核心api
     */
    public void goActivity(Class<?> clz) {
        Intent i = new Intent(this, clz);
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(i);
    }

    protected void SetStatusBarColor(int color) {
        StatusBarUtils.setStatusBarColor(this, color);
    }

    /**
     * 所需权限是否都已授予
     */
    protected boolean verifyPermissions() {
        // Returns false at the first permission not yet granted, so all three must be granted for
        // a true result.
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 申请尚未授予的权限，结果回到 onRequestPermissionsResult
     */
    protected void justCheckPermissions() {
        ActivityCompat.requestPermissions(this, PERMISSIONS, REQUEST_PERMISSIONS);
    }
}
