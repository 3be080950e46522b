/*
 * RecyclerView that passes each View scroll-change callback on to one optional listener set
 * through setScrolListener, along with itself and the new and old scroll offsets.
 */
package com.fenrotix.uncleserver.Utils;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class MyRecyclerView extends RecyclerView {
    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public interface OnScrollListener {
        public void onScrollChanged(MyRecyclerView recyclerView, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }

    private OnScrollListener onScrollListener;//添加一个监听类
    public void setScrolListener(OnScrollListener listener){//外部设置监听
        onScrollListener=listener;
    }

    private float lastScrollY;
    @Override
    protected void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // The superclass runs first. With no listener set, the change is not forwarded, and a
        // later setScrolListener call replaces the earlier listener.
        super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
        if(onScrollListener!=null){//如果监听不为空
            onScrollListener.onScrollChanged(this,scrollX,scrollY,oldScrollX,oldScrollY);//将位置信息 传出
        }

    }
}
