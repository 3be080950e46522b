/*
 * Shows the signed-in user's point balance and a paged history of point changes, and lets the user
 * open a points detail page or exchange points through a dialog. Each onResume reloads page 1 of
 * the history, the detail-page link and the point totals. These three network calls run at the
 * same time. Pull-to-refresh and scrolling to the end call doBalanceHome, which shares the page,
 * isMore and isLoading state with the scroll listener. Rows go into the balances list, which the
 * Adapter reads directly, so only clear and addAll should change it.
 */
package com.fenrotix.uncleserver.view.Mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.fenrotix.uncleserver.params.GetPointHtmlParams;
import com.fenrotix.uncleserver.params.SignAgainParams;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.PointResult;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.view.Customerview.BlankView;
import com.fenrotix.uncleserver.view.Dialog.LoadingDialog;
import com.fenrotix.uncleserver.view.Dialog.NewExchangePointDialog;
import com.fenrotix.uncleserver.view.base.BaseActivity;
import com.fenrotix.uncleserver.view.base.MainActivity;
import com.fenrotix.uncleserver.view.home.WebActivity;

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

/**
 * Implements the exchange listener so that NewExchangePointDialog can report a finished exchange
 * back through exchange().
 */
public class PointActivity extends BaseActivity implements NewExchangePointDialog.ExchangePointListener {
    private FrameLayout back;
    private TextView balance;
    private TextView chongzhi;
    private AnimPtrFrameLayout ptrFrameLayout;
    /**
     * Set true just before a history request is queued and false when it answers or fails. The
     * scroll listener checks it so that repeated scroll events don't queue the same next page
     * twice.
     */
    private boolean isLoading;
    private RecyclerView recyclerview;
    private Adapter adapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * One-based page of the history request. It is raised before a load-more request and lowered
     * again when that request fails, so the next scroll asks for the same page.
     */
    private int page = 1;
    /**
     * Set from the server's havemore flag. While it is false, scrolling to the end asks for
     * nothing.
     */
    private boolean isMore;
    private BlankView blank_view;
    /**
     * This same list object is handed to the Adapter in initViews. Replacing it with a new list
     * would leave the adapter showing the old one.
     */
    private List<BalanceValue> balances;
    /**
     * One loading dialog shared by doBalanceHome and getUserPoint. Both show it, and whichever
     * response comes first dismisses it.
     */
    private LoadingDialog dialog;
    private TextView tv_watch;
    /**
     * Stays null until getPointHtml succeeds with type "1". Until then the watch button passes
     * null as contentid.
     */
    private String score_detail_link;
    private TextView tv_score_exchange;
    /**
     * Points-to-money rate from getUserPoint. It is passed to the exchange dialog and stays 0
     * until that call succeeds.
     */
    private int rate;
    /**
     * From the intent. Only "1" makes the back button open MainActivity before finishing.
     */
    private String back_type;
    private String point;

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        setContentView(R.layout.activity_point);
        back = findViewById(R.id.back);
        balance = findViewById(R.id.balance_tv);
        chongzhi = findViewById(R.id.chongzhi_tv);
        ptrFrameLayout = findViewById(R.id.ptrframlayout);
        recyclerview = findViewById(R.id.recyclerview);
        blank_view = findViewById(R.id.blank_view);
        tv_watch=findViewById(R.id.tv_watch);
        tv_score_exchange=findViewById(R.id.tv_score_exchange);
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        point=getIntent().getStringExtra("point");
        back_type=getIntent().getStringExtra("back_type");
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        tv_score_exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses rate and point_total as last loaded. If the button is tapped before
                // getUserPoint answers, the dialog gets 0 for both.
                NewExchangePointDialog dialog = new NewExchangePointDialog(mBaseActivity,rate,point_total);
                dialog.setExchangePointListener(PointActivity.this);
                dialog.show();
            }
        });
        tv_watch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String contentid=score_detail_link;
                startActivity(new Intent(PointActivity.this, WebActivity.class).putExtra("contentid", contentid));
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or missing back_type, or any value other than "1", just finishes this
                // screen.
                if (TextUtils.isEmpty(back_type)){
                    finish();
                }else {
                    if (back_type.equals("1")){
                        startActivity(new Intent(PointActivity.this, MainActivity.class));
                        finish();
                    }else {
                        finish();
                    }
                }

            }
        });

        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh may start only when the RecyclerView is scrolled to its top, not when
                // the content view the library passes in is.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerview, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh always starts again from page 1 and replaces the list, because of the
                // clear flag.
                page = 1;
                doBalanceHome(true);
            }
        });

        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Loads more only when the last item is fully visible, the user is scrolling down
                // (dy > 0), the server said there is more, and no request is running. Example:
                // with 20 rows, position 19 is fully visible and dy is 12, so page goes from 1 to
                // 2.
                if (linearLayoutManager.findLastCompletelyVisibleItemPosition() == linearLayoutManager.getItemCount() - 1
                        && dy > 0 && isMore && !isLoading) {
                    // Raised before the request so that doBalanceHome sends the new value. The
                    // error paths undo this when isclear is false.
                    page++;
                    doBalanceHome(false);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onResume() {
        super.onResume();
        page = 1;
        doBalanceHome(true);
        getPointHtml("1");
        getUserPoint();
    }

    /**
     * Total points from the last successful getUserPoint. The exchange dialog gets this value, and
     * the balance text shows it.
     */
    private int point_total;

    /**
     * Fetches the user's point total and money rate, then writes the total into the balance text.
     * This can overwrite the balance that doBalanceHome set, depending on which response arrives
     * last.
     */
    private void getUserPoint() {
        GetUserPoint getUserPoint = CommonUtils.buildRetrofit("https://www.service.example/api/", mBaseActivity).create(GetUserPoint.class);
        SignAgainParams params = new SignAgainParams();
        params.setUserid("" + MyApplication.mUserInfo.getUserid());
        params.initAccesskey();
        dialog.show();
        getUserPoint.getUserPoint(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, final Response<BaseResult> response) {
                PointActivity.this.dialog.dismiss();
                ResultHandler.Handle(PointActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        // The result is a JSON string inside BaseResult, so it is parsed a second
                        // time into PointResult.
                        PointResult pointResult = new Gson().fromJson(result.getResult(), PointResult.class);
                        rate = pointResult.getUserPoint().getPointMoney();
                        point_total = pointResult.getUserPoint().getPointTotal();
                        balance.setText(point_total + "");
                    }

                    @Override
                    public void onError(String code, String msg) {

                    }

                    @Override
                    public void onNetError() {

                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Sets up the list with a LinearLayoutManager, which the scroll listener queries. Shows the
     * cached point value from MyApplication until a server value arrives.
     */
    @Override
    protected void initViews() {
        super.initViews();
        // Must be created before the Adapter, which keeps a reference to this exact list.
        balances = new ArrayList<>();
        dialog = new LoadingDialog(this);
        balance.setText(MyApplication.mUserInfo.getPoint() + "");
        linearLayoutManager = new LinearLayoutManager(mBaseActivity);
        recyclerview.setLayoutManager(linearLayoutManager);
        adapter = new Adapter(this);
        recyclerview.setAdapter(adapter);
    }

    /**
     * Requests one page of point history; isclear true replaces the list, false appends to it. The
     * balance text also takes the float balance from this response, so a value of 120 shows as
     * "120.0".
     */
    private void doBalanceHome(final boolean isclear) {
        BalanceHome balanceHome = CommonUtils.buildRetrofit("https://www.service.example/api/", mBaseActivity).create(BalanceHome.class);
        BalanceParams balanceParams = new BalanceParams();
        balanceParams.setUserid("" + MyApplication.mUserInfo.getUserid());
        balanceParams.setPage("" + page);
        balanceParams.initAccesskey();
        dialog.show();
        // Cleared on every response and failure path below, so a failed request doesn't block
        // later load-more scrolling.
        isLoading = true;
        balanceHome.getBalanceHome(CommonUtils.getPostMap(balanceParams)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, final Response<BaseResult> response) {
                PointActivity.this.dialog.dismiss();
                isLoading = false;
                // Ends the pull-to-refresh animation whether the request was a refresh or a
                // load-more.
                ptrFrameLayout.refreshComplete();
                ResultHandler.Handle(PointActivity.this.mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        blank_view.setVisibility(View.GONE);
                        recyclerview.setVisibility(View.VISIBLE);
                        Log.i("czx", result.getResult());
                        if (result != null) {
                            ResultBean resultBean = new Gson().fromJson(result.getResult(), ResultBean.class);
                            if (resultBean != null) {
                                balance.setText("" + resultBean.getBalance());
                                // Only the exact value 1 means more pages exist; 0 or any other
                                // value stops further loads.
                                if (resultBean.getHavemore() == 1) {
                                    isMore = true;
                                } else {
                                    isMore = false;
                                }

                                if (isclear) {
                                    balances.clear();
                                }
                                // A missing pointList makes addAll throw. The catch leaves the
                                // list as it is, which is empty after a clear, and the adapter is
                                // still notified.
                                try {
                                    balances.addAll(resultBean.getBalanceList());
                                } catch (NullPointerException e) {
                                }
                                adapter.notifyDataSetChanged();

                            }
                        }
                    }

                    @Override
                    public void onError(String code, String msg) {
                        // Only load-more requests raised page, so only they lower it back. A
                        // refresh keeps page at 1.
                        if (!isclear) {
                            page--;
                        }
                    }

                    @Override
                    public void onNetError() {
                        if (!isclear) {
                            page--;
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                PointActivity.this.dialog.dismiss();
                ptrFrameLayout.refreshComplete();
                // The blank view with a reload button is shown only when the connection failed and
                // no network is available. Other failures only show the toast.
                if (t instanceof ConnectException) {
                    if (!CommonUtils.isNetworkAvailable(getApplicationContext())) {
                        blank_view.setVisibility(View.VISIBLE);
                        recyclerview.setVisibility(View.GONE);
                        blank_view.setBlank();
                        blank_view.reload(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Reload asks again with clearing, from the first page.
                                page = 1;
                                doBalanceHome(true);
                            }
                        });
                    }
                }
                // Also completes the refresh and clears isLoading on every failure, including the
                // no-network path.
                ptrFrameLayout.refreshComplete();
                isLoading = false;
                if (!isclear) {
                    page--;
                }
                MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches the URL of a points detail page. Only the type "1" result is stored, as
     * score_detail_link for the watch button.
     */
    private void getPointHtml(final String type) {
        GetPointHtml getPointHtml = CommonUtils.buildRetrofit("https://www.service.example/api/", mBaseActivity).create(GetPointHtml.class);
        GetPointHtmlParams params = new GetPointHtmlParams();
        params.setType(type);
        params.initAccesskey();
        getPointHtml.getPointHtml(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(PointActivity.this.mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        if (!CommonUtils.isEmpty(result.getResult())) {
                            // Reuses ScoreMemberActivity's result type to read the url field from
                            // the nested JSON.
                            ScoreMemberActivity.PointHtmlResult resultBean = new Gson().fromJson(result.getResult(), ScoreMemberActivity.PointHtmlResult.class);
                            String url = resultBean.getUrl();
                            if(type.equals("1")){
                                score_detail_link=url;
                            }
                        }
                    }

                    @Override
                    public void onError(String code, String msg) {
                    }

                    @Override
                    public void onNetError() {
                        Toast.makeText(PointActivity.this, "     网络连接失败，请稍后再试     ", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                MyToast.makeText(PointActivity.this, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Called by the exchange dialog after an exchange. It shows a notice and then reloads the
     * point total and rate, so a later exchange dialog gets the updated values.
     */
    @Override
    public void exchange(String goods_id, int point) {
        CommonUtils.showBlueTextDialog(goods_id, "温馨提醒", "好的", this, point);
        getUserPoint();
    }

    /**
     * Binds the shared balances list to point_item rows. The weak reference means the adapter does
     * not keep the activity alive.
     */
    private class Adapter extends RecyclerView.Adapter {
        private LayoutInflater inflater;
        private List<BalanceValue> mList = new ArrayList<>();
        private WeakReference<PointActivity> mActivity;

        private Adapter(PointActivity mActivity) {
            this.mActivity = new WeakReference<>(mActivity);
            if (this.mActivity.get() != null) {
                inflater = this.mActivity.get().mBaseActivity.getLayoutInflater();
                // Aliases the activity's list rather than copying it, so getItemCount follows
                // clear and addAll on balances.
                mList = this.mActivity.get().balances;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            PointActivity mActivity = this.mActivity.get();
            if (mActivity != null) {
                View view = inflater.inflate(R.layout.point_item, parent, false);
                return new ViewHolder(view);
            }
            // Only reached if the activity has already been collected.
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PointActivity mActivity = this.mActivity.get();
            if (mActivity != null) {
                if (holder instanceof ViewHolder) {
                    ViewHolder viewHolder = (ViewHolder) holder;
                    BalanceValue balanceValue = mList.get(position);
                    if (balanceValue.getTitle() != null) {
                        viewHolder.title.setText(balanceValue.getTitle());
                    } else {
                        viewHolder.title.setText("");
                    }
                    if (balanceValue.getTime() != null) {
                        viewHolder.message.setText(balanceValue.getTime());
                    } else {
                        viewHolder.message.setText("");
                    }
                    viewHolder.count.setText(balanceValue.getCount() + "");

                    // Type 0 is shown as a green "+" gain, and types 1 and 16 as a red "-"
                    // deduction. Only these three values set the sign and colour.
                    if (balanceValue.getType() == 0) {
                        viewHolder.type.setText("+");
                        viewHolder.type.setTextColor(Color.parseColor("#00B775"));
                        viewHolder.count.setTextColor(Color.parseColor("#00B775"));
                    } else if (balanceValue.getType() == 1 || balanceValue.getType() == 16) {
                        viewHolder.type.setText("-");
                        viewHolder.type.setTextColor(Color.parseColor("#EB4B4B"));
                        viewHolder.count.setTextColor(Color.parseColor("#EB4B4B"));
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {

            private TextView title;
            private TextView message;
            private TextView count;
            private TextView type;

            public ViewHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.title_tv);
                message = itemView.findViewById(R.id.message_tv);
                count = itemView.findViewById(R.id.count_tv);
                type = itemView.findViewById(R.id.type_tv);
            }
        }
    }


    /**
     * Gson fills this from the history JSON using the field names point, pointList and havemore.
     * The getters expose them under balance names.
     */
    private class ResultBean {

        private float point;
        private List<BalanceValue> pointList;
        private int havemore;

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
     * Form-encoded POST of the history request fields, built by CommonUtils.getPostMap from
     * BalanceParams. The path is resolved against the base URL passed to buildRetrofit.
     */
    private interface BalanceHome {
        @FormUrlEncoded
        @POST("user/getPointList")
        Call<BaseResult> getBalanceHome(@FieldMap Map<String, Object> params);

    }
    /**
     * Form-encoded POST that returns the user's point total and money rate inside BaseResult's
     * result string.
     */
    private interface GetUserPoint {
        @FormUrlEncoded
        @POST("user/getUserPoint")
        Call<BaseResult> getUserPoint(@FieldMap Map<String, Object> params);

    }

    /**
     * Form-encoded POST that returns the detail page URL for the requested type.
     */
    private interface GetPointHtml {
        @FormUrlEncoded
        @POST("system/getPointHtml")
        Call<BaseResult> getPointHtml(@FieldMap Map<String, Object> params);
    }
}
