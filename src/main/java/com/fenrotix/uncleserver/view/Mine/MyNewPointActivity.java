/*
 * Shows the user's point balance and a paged history of point changes in a RecyclerView with
 * pull-to-refresh. doBalanceHome posts the user id and a page number. A refresh clears the shared
 * balances list before appending the result, while a load-more request only appends. The page
 * counter is shared state: resume, pull-to-refresh and reload reset it to 1, scrolling to the last
 * row increments it, and failed load-more requests decrement it again. isLoading and isMore gate
 * the scroll-triggered load, and the adapter reads the same balances list that the activity fills.
 */
package com.fenrotix.uncleserver.view.Mine;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.AnimPtrFrameLayout;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.MyToast;
import com.fenrotix.uncleserver.data.model.BalanceValue;
import com.fenrotix.uncleserver.params.BalanceParams;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.view.Customerview.BlankView;
import com.fenrotix.uncleserver.view.Dialog.LoadingDialog;
import com.fenrotix.uncleserver.view.base.BaseActivity;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.lang.ref.WeakReference;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class MyNewPointActivity extends BaseActivity {

    private FrameLayout back;
    private TextView chongzhi, balance;
    private RecyclerView recyclerview;
    private BlankView blank_view;
    private AnimPtrFrameLayout ptrFrameLayout;
    private List<BalanceValue> balances;
    private Adapter adapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Set from havemore == 1 on each successful response. It starts false, so no load-more can
     * fire before the first page arrives.
     */
    private boolean isMore;
    /**
     * One-based page number sent to the server. It is bumped before a load-more request and rolled
     * back if that request fails.
     */
    private int page = 1;
    /**
     * True from the moment a request is sent until its response or failure, which stops scrolling
     * from firing overlapping load-more requests.
     */
    private boolean isLoading;
    private LoadingDialog dialog;

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        setContentView(R.layout.activity_new_point);
        back = (FrameLayout) findViewById(R.id.back);
        balance = (TextView) findViewById(R.id.balance_tv);
        chongzhi = (TextView) findViewById(R.id.chongzhi_tv);
        ptrFrameLayout = (AnimPtrFrameLayout) findViewById(R.id.ptrframlayout);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        blank_view = (BlankView) findViewById(R.id.blank_view);
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh is allowed only while the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerview,
                        header);
            }
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                page =1;
                doBalanceHome(true);
            }
        });
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Fires when the last row is fully visible, the user is scrolling down (dy > 0),
                // the server reported more pages and no request is in flight. For example, with 20
                // rows, position 19 fully visible and dy = 12, page goes from 1 to 2 and the next
                // page is appended.
                if (linearLayoutManager.findLastCompletelyVisibleItemPosition() ==
                        linearLayoutManager.getItemCount() - 1 && dy > 0&&isMore&&!isLoading) {
                    page++;
                    doBalanceHome(false);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume always reloads page 1 as a refresh, so rows loaded beyond the first page are
        // replaced when the user returns to this screen.
        page = 1;
        doBalanceHome(true);
    }

    @Override
    protected void initViews() {
        super.initViews();
        balances = new ArrayList<>();
        dialog = new LoadingDialog(this);
        // Initial value comes from the cached user info. It is overwritten with the server's point
        // value once a response arrives.
        balance.setText(MyApplication.mUserInfo.getPoint() + "");
        linearLayoutManager = new LinearLayoutManager(mBaseActivity);
        recyclerview.setLayoutManager(linearLayoutManager);
        // This must come after balances is created above. The adapter keeps the same list
        // reference, so if it were built first it would hold null and getItemCount would throw.
        adapter = new Adapter(this);
        recyclerview.setAdapter(adapter);
    }

    private void doBalanceHome(final boolean isRefresh) {
        BalanceHome tmpBalanceHome = CommonUtils.buildRetrofit("https://www.service.example/api/",mBaseActivity).create(BalanceHome
                .class);
        BalanceParams tmpParams = new BalanceParams();
        tmpParams.setUserid(MyApplication.mUserInfo.getUserid()+"");
        tmpParams.setPage(page+"");
        tmpParams.initAccesskey();
        // The loading dialog is shown for every request, including load-more and pull-to-refresh.
        dialog.show();
        isLoading = true;
        tmpBalanceHome.getBalanceHome(CommonUtils.getPostMap(tmpParams)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {

                // The dialog, the loading flag and the pull header are reset before the result is
                // examined, so they end up cleared whatever ResultHandler decides.
                dialog.dismiss();
                isLoading = false;
                ptrFrameLayout.refreshComplete();
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult data) {
                        Log.i("MyNewPoint",data.getResult());
                        if (data != null) {
                            Gson gson = new Gson();
                            ResultBean resultBean = gson.fromJson(data.getResult(), ResultBean.class);
                            if(resultBean!=null){
                                // restore the list if an earlier failure replaced it with the blank view
                                blank_view.setVisibility(View.GONE);
                                recyclerview.setVisibility(View.VISIBLE);
                                // The balance shown here is the response's point field.
                                balance.setText(resultBean.getBalance()+"");
                                if (resultBean.getHavemore() == 1) {
                                    isMore = true;
                                } else {
                                    isMore = false;
                                }
                                // Clearing happens only after the new data has arrived, so the old
                                // rows stay visible while a refresh request is pending.
                                if (isRefresh) {
                                    balances.clear();
                                }
                                // If pointList is absent from the JSON, getBalanceList returns
                                // null and addAll throws. The catch leaves the list as it is
                                // (already cleared on a refresh), and the adapter is still
                                // notified.
                                try {
                                    balances.addAll(resultBean.getBalanceList());
                                } catch (NullPointerException e) {
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onError(String result, String msg) {
                        // Undoes the earlier page++ so the next scroll asks for the same page
                        // again. For example, a failed page 3 puts page back to 2, and the next
                        // trigger requests 3 again.
                        if (!isRefresh) {
                            page--;
                        }
                    }

                    @Override
                    public void onNetError() {
                        if (!isRefresh) {
                            page--;
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {

                dialog.dismiss();
                ptrFrameLayout.refreshComplete();
                // The blank view with its reload button replaces the list only when the connection
                // failed and the device reports no network. Every other failure only shows the
                // toast.
                if (t instanceof ConnectException && !CommonUtils.isNetworkAvailable
                        (getApplicationContext())) {
                    blank_view.setVisibility(View.VISIBLE);
                    recyclerview.setVisibility(View.GONE);
                    blank_view.setBlank();
                    blank_view.reload(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reload does a refresh, so the existing rows are cleared once data
                            // returns, from the first page.
                            page = 1;
                            doBalanceHome(true);
                        }
                    });
                }
                ptrFrameLayout.refreshComplete();
                // Clearing the flag lets scrolling trigger load-more again after a failure.
                isLoading = false;
                // Same rollback as in onError, so a failed load-more page is requested again on
                // the next scroll.
                if (!isRefresh) {
                    page--;
                }
                // The toast appears for every failure, including the case where the blank view is
                // also shown.
                MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });

    }
    /**
     * Gson maps the JSON keys point, havemore and pointList onto these fields. The getter names
     * differ from the field names, but parsing depends only on the fields.
     */
    private class ResultBean {
        private float point;
        private int havemore;
        private List<BalanceValue> pointList;

        public float getBalance() {
            return point;
        }

        public void setBalance(float balance) {
            this.point = balance;
        }

        public List<BalanceValue> getBalanceList() {
            return pointList;
        }

        public void setBalanceList(List<BalanceValue> balanceList) {
            this.pointList = balanceList;
        }

        public int getHavemore() {
            return havemore;
        }

        public void setHavemore(int havemore) {
            this.havemore = havemore;
        }
    }
    /**
     * Holds the activity through a WeakReference. mList is the activity's balances list itself, so
     * the activity's changes appear here after notifyDataSetChanged.
     */
    private class Adapter extends RecyclerView.Adapter {

        private LayoutInflater inflater;
        private WeakReference<MyNewPointActivity> mActivity;
        private List<BalanceValue> mList;

        private Adapter(MyNewPointActivity mActivity) {
            this.mActivity = new WeakReference<MyNewPointActivity>(mActivity);
            // Falls back to an empty list when the activity reference is already gone.
            mList = new ArrayList<>();
            if (this.mActivity.get() != null) {
                inflater = this.mActivity.get().mBaseActivity.getLayoutInflater();
                mList = this.mActivity.get().balances;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyNewPointActivity activity = mActivity.get();
            if (activity != null) {
                // Each row is inflated from point_item and attached by the RecyclerView, not by
                // the inflater.
                View view = inflater.inflate(R.layout.point_item, parent, false);
                return new MyNewPointActivity.Adapter.ViewHolder(view);
            }
            return null;
        }
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MyNewPointActivity activity = mActivity.get();
            if (activity != null && holder instanceof MyNewPointActivity.Adapter.ViewHolder) {
                MyNewPointActivity.Adapter.ViewHolder myViewHolder = (MyNewPointActivity.Adapter.ViewHolder)
                        holder;
                BalanceValue balanceValue = mList.get(position);
                // Missing title or time values are shown as empty text, so a recycled row never
                // keeps the previous row's text.
                if (balanceValue.getTitle() != null) {
                    myViewHolder.title.setText(balanceValue.getTitle());
                } else {
                    myViewHolder.title.setText("");
                }
                if (balanceValue.getTime() != null) {
                    myViewHolder.message.setText(balanceValue.getTime());
                } else {
                    myViewHolder.message.setText("");
                }
                myViewHolder.count.setText(balanceValue.getCount() + "");
                // Type 0 is a gain, shown as "+" in the view_xieyi color. Type 1 is a deduction,
                // shown as "-" in black, and the sign and amount share the same color.
                if(balanceValue.getType()==0){
                    myViewHolder.type.setText("+");
                    myViewHolder.type.setTextColor(mBaseActivity.getResources().getColor(R.color.view_xieyi));
                    myViewHolder.count.setTextColor(mBaseActivity.getResources().getColor(R.color.view_xieyi));
                }else if(balanceValue.getType()==1){
                    myViewHolder.type.setText("-");
                    myViewHolder.type.setTextColor(Color.BLACK);
                    myViewHolder.count.setTextColor(Color.BLACK);
                }
            }
        }
        @Override
        public int getItemCount() {
            // Counts the shared balances list directly, so it changes as soon as the activity
            // clears or extends that list.
            return mList.size();
        }
        private class ViewHolder extends RecyclerView.ViewHolder {
            private TextView title, message, count,type;
            public ViewHolder(View view) {
                super(view);
                title = (TextView) view.findViewById(R.id.title_tv);
                message = (TextView) view.findViewById(R.id.message_tv);
                count = (TextView) view.findViewById(R.id.count_tv);
                type = (TextView) view.findViewById(R.id.type_tv);
            }
        }
    }
    /**
     * Form-encoded POST to user/getPointList. The params map, including the page number, is sent
     * as separate form fields.
     */
    private interface BalanceHome {
        @FormUrlEncoded
        @POST("user/getPointList")
        Call<BaseResult> getBalanceHome(@FieldMap Map<String, Object> map);
    }
}
