/*
 * Calls onLoadMore when a RecyclerView comes to rest with its last item fully visible and the last
 * scroll step moved toward the bottom. onScrolled records the direction of each step in a shared
 * flag, and onScrollStateChanged reads that flag once scrolling goes idle.
 */
package com.fenrotix.uncleserver.Utils.Wheel;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 这个抽象类专门用于加载更多
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    /**
     * dy代表y轴滑动偏移量 dy>0表示滑向底部  dy<0表示向顶部滑动
     */
    private boolean isSlidingUpward = false;

    /**
     * RecyclerView当前的滑动状态
     */
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        // The layout manager must be a LinearLayoutManager or a subclass of it, since it is cast
        // without a check.
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // 当不滚动时
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {

            //获取最后一个完全显示的itemPosition
            int lastItemPosition = manager.findLastCompletelyVisibleItemPosition();
            int itemCount = manager.getItemCount();

            // 判断是否滚动到底部，并且是向上滑动
            if (lastItemPosition == (itemCount - 1) && isSlidingUpward) {
                //加载更多功能的代码
                onLoadMore();
            }
        }
    }

    /**
     * 滑动过程中的回调
     */
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Only the latest step counts: a final step with dy of 0 or less clears the flag, and then
        // reaching the bottom does not load more.
        isSlidingUpward = dy > 0 ? true : false;
    }

    /**
     * This may fire again each time the list settles at the bottom after another downward fling,
     * so implementations should handle repeated calls.
     */
    public abstract void onLoadMore();

}
