/*
 * Base fragment that turns the fragment lifecycle into fixed hooks. Subclasses supply their view
 * through createView; onViewCreated then caches the host activity and calls getIntentData,
 * initViews, addListeners and requestOnViewCreated in that order, so each hook can rely on the
 * ones before it.
 */
package com.fenrotix.uncleserver.view.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenrotix.uncleserver.Utils.StatusBarUtils;

import java.util.List;

/**
 * Fragment 基类
 */
public abstract class BaseFragment extends Fragment {

    protected BaseActivity mBaseActivity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast requires the host to be a BaseActivity, otherwise it throws ClassCastException.
        // mBaseActivity stays null until this point, so createView cannot use it.
        mBaseActivity = (BaseActivity) getActivity();
        getIntentData();
        initViews(view);
        addListeners();
        requestOnViewCreated();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void onPause() {
        super.onPause();
    }
    /**
     * 创建视图
     */
    protected abstract View createView(LayoutInflater inflater, @Nullable ViewGroup container,
                                       @Nullable Bundle savedInstanceState);

    /**
     * 设置视图后立即调用此方法接收Intent数据
     */
    protected void getIntentData() {

    }

    /**
     * 初始化控件
     */
    protected void initViews(View view) {

    }

    /**
     * 添加监听方法
     */
    protected void addListeners() {

    }

    /**
     * 在界面控件创建完成之后，通过这个方法加载界面数据
     */
    protected void requestOnViewCreated() {

    }

    /**
     * Returns true for both null and an empty list, so callers need only one check before reading
     * items.
     */
    public static <T> boolean listNull(List<T> list) {
        return list == null || list.size() == 0;
    }
    protected void SetStatusBarColor(int color){
        StatusBarUtils.setStatusBarColor(getActivity(),color);
    }
}
