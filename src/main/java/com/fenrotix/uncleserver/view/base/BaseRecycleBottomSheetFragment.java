/*
 * Bottom-sheet dialog fragment that lists items of type T in a RecyclerView and loads them page by
 * page. onCreateView inflates the sheet, runs the initData and initRecycleView hooks, installs the
 * subclass's layout manager and adapter, and wires load-more requests to loadMore. onViewCreated
 * calls getData for the first fetch, and subclasses hand each result to setData, which appends
 * items, advances page and tells the adapter whether more remain. onStart sets the title from the
 * "title" argument, sizes the sheet to two-thirds of the screen height, opens it expanded, and
 * makes the close icon hide it.
 */
package com.fenrotix.uncleserver.view.base;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenrotix.uncleserver.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecycleBottomSheetFragment<T> extends BottomSheetDialogFragment{
    protected RecyclerView mRecyclerView;
    protected BaseQuickAdapter<T,BaseViewHolder> baseQuickAdapter;
    protected ImageView close_im;
    protected TextView title_tv;
    /**
     * Starts at 1 and setData adds one per delivered batch, so after the first page it reads 2,
     * the next page to request.
     */
    protected int page = 1;
    protected RecyclerView.LayoutManager linearLayoutManager;
    protected List<T> mList = new ArrayList<>();

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new BottomSheetDialog(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_bottomsheet, container, false);
        title_tv = root.findViewById(R.id.title_tv);
        close_im = root.findViewById(R.id.close_im);
        mRecyclerView = root.findViewById(R.id.recyclerview);
        initData();
        initRecycleView();
        linearLayoutManager = getLayoutManager();
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // getAdapter must return a non-null adapter, because it is used at once on the following
        // lines.
        baseQuickAdapter = getAdapter();
        baseQuickAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("TAG", "run: runrunrunrunrunrun");
                    }
                }, 500);
            }
        }, mRecyclerView);
        // Each load-more request calls loadMore(), where subclasses fetch the next page and pass
        // the result to setData.
        baseQuickAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                Log.e("TAG", "onLoadMoreRequested: onLoadMoreRequested");
                loadMore();
            }
        },mRecyclerView);
        mRecyclerView.setAdapter(baseQuickAdapter);
        return root;
    }

    protected void initData() {

    }

    protected void initRecycleView() {

    }

    protected void loadMore() {

    }

    /**
     * 刷新数据
     * @param hasLoadMore
     */
    protected void setData(List<T> data, boolean hasLoadMore) {
        // page advances even when data is null or empty. Example: with page 1, an empty list and
        // hasLoadMore false, page becomes 2, nothing is added and loadMoreEnd(true) is called.
        page++;
        int currentCount = data == null ? 0 : data.size();//当前接口返回数量
        if (currentCount > 0){
            baseQuickAdapter.addData(data);
        }
        if (!hasLoadMore) {
            // In BaseQuickAdapter, passing true to loadMoreEnd stops paging and hides the
            // load-more footer.
            baseQuickAdapter.loadMoreEnd(true);
        } else {
            baseQuickAdapter.loadMoreComplete();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB_MR1)
    @Override
    public void onStart() {
        super.onStart();


        // If the "title" key is missing the title becomes " "; without any arguments, title_tv
        // keeps its layout text.
        if (getArguments() != null) {
            String title = getArguments().getString("title", " ");
            title_tv.setText(title);
        }

        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        // Makes the sheet container transparent so the fragment layout's own background shows.
        dialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        FrameLayout bottomSheet = dialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomSheet
                    .getLayoutParams();
            // Height and peek height both use getPeekHeight, so the sheet opens expanded at that
            // fixed height.
            layoutParams.height = getPeekHeight();
            bottomSheet.setLayoutParams(layoutParams);
            final BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setPeekHeight(getPeekHeight());
            // 初始为展开状态
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            // The close icon hides the sheet through its behavior. It is wired only when the
            // design_bottom_sheet view is found.
            close_im.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                }
            });
        }
    }



    /**
     * 获取BottomSheetDialog 默认的高度
     */
    protected int getPeekHeight() {
        // Example: heightPixels 1920 gives 1920 - 640 = 1280. Integer division rounds the third
        // down, so 1000 gives 1000 - 333 = 667.
        int peekHeight = getResources().getDisplayMetrics().heightPixels;
        return peekHeight - peekHeight / 3;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs each time the view is created and performs the first data load.
        getData();
    }

    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    protected abstract BaseQuickAdapter<T,BaseViewHolder> getAdapter();

    protected abstract void getData();
}
