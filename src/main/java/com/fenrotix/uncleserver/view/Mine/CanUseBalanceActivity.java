/*
 * Shows the user's cash total and a paged list of cash records from user/getCashList, with a
 * button that opens Money_to_bank and passes the total to it. Every load goes through
 * doBalanceHome(refresh). onResume and pull-to-refresh reset page to 1 and replace the list, while
 * scrolling to the bottom advances page and appends. The scroll listener and the request callbacks
 * share page, isLoading and isMore. The adapter reads the same balances list that the callbacks
 * fill.
 */
package com.fenrotix.uncleserver.view.Mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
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
import com.fenrotix.uncleserver.view.Dialog.RechargeDialog;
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
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class CanUseBalanceActivity extends BaseActivity {
    private FrameLayout back;
    private TextView balance;
    private AnimPtrFrameLayout ptrFrameLayout;
    private RecyclerView recyclerview;
    private BlankView blank_view;
    public TextView recharge;
    private RechargeDialog rechargeDialog;
    private List<BalanceValue> balances;
    private LinearLayoutManager linearLayoutManager;
    private Adapter adapter;
    /**
     * The page number sent with the next request. It starts at 1, is raised before a load-more,
     * and is lowered again when that load-more fails.
     */
    private int page=1;
    /**
     * True from the moment a request is enqueued until its response or failure arrives. While it
     * is true, scrolling starts no further load.
     */
    private boolean isLoading;
    /**
     * Set from the server's havemore flag on each successful response. Load-more is tried only
     * while it is true.
     */
    private boolean isMore;
    private LoadingDialog dialog;
    /**
     * Both hold the cash total from the last successful response as text, and are null until then.
     */
    private String totalMoney;
    private String cashBalance;

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        setContentView(R.layout.activity_cashtotal);
        back = (FrameLayout)findViewById(R.id.back);
        balance = (TextView)findViewById(R.id.balance_tv);
        ptrFrameLayout = (AnimPtrFrameLayout)findViewById(R.id.ptrframlayout);
        recyclerview = (RecyclerView)findViewById(R.id.recyclerview);
        blank_view = (BlankView)findViewById(R.id.blank_view);
        recharge=(TextView)findViewById(R.id.chongzhi_tv);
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
        recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras go out under the keys "blance" and "cashBalance"; if the button is
                // tapped before any load succeeds, both carry null.
                Intent intent = new Intent(CanUseBalanceActivity.this,Money_to_bank.class).
                        putExtra("blance",totalMoney).
                        putExtra("cashBalance",cashBalance);
                startActivity(intent);
            }
        });
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh is allowed only when the RecyclerView cannot scroll further up, so a
                // downward drag scrolls the list first.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerview, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                page = 1;
                doBalanceHome(true);
            }
        });
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Loads more only when the last item is fully visible, the user is scrolling down
                // (dy > 0), the server reported more pages and no request is pending. Example:
                // with 20 rows from page 1, fully showing index 19 while scrolling down raises
                // page to 2 and appends the rows of page 2.
                int lastVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                if (lastVisibleItemPosition == linearLayoutManager.getItemCount()-1 && dy>0 && isMore && !isLoading){
                    // page is raised before the call so the new value is sent. doBalanceHome sets
                    // isLoading at once, so the next scroll events cannot request the same page
                    // again.
                    page ++;
                    doBalanceHome(false);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list and total are fetched fresh each time the activity returns to the front.
        page = 1;
        doBalanceHome(true);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // balances must exist before the Adapter is created, because the adapter keeps this same
        // list object. Putting a new list into balances later would leave the adapter showing the
        // old one.
        balances = new ArrayList<>();
        dialog = new LoadingDialog(this);
        // The header starts from the balance cached in MyApplication.mUserInfo. It is overwritten
        // with the server's cash total once a load succeeds.
        balance.setText(""+MyApplication.mUserInfo.getBalance());
        linearLayoutManager = new LinearLayoutManager(mBaseActivity);
        recyclerview.setLayoutManager(linearLayoutManager);
        adapter = new Adapter(this);
        recyclerview.setAdapter(adapter);
    }

    /**
     * The activity is held through a WeakReference, and each callback checks that it is still
     * there before doing any work.
     */
    private class Adapter extends RecyclerView.Adapter{
        private WeakReference<CanUseBalanceActivity> mActivity;
        private List<BalanceValue> mList;
        private LayoutInflater inflater;

        private Adapter(CanUseBalanceActivity activity) {
            this.mActivity = new WeakReference<>(activity);
            this.mList = new ArrayList<>();
            if (mActivity.get() != null){
                inflater = mActivity.get().mBaseActivity.getLayoutInflater();
                // Without a live activity the adapter keeps its own empty list. Otherwise it
                // shares balances with the activity.
                this.mList = mActivity.get().balances;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            CanUseBalanceActivity activity = mActivity.get();
            if (activity != null){
                View view = inflater.inflate(R.layout.balance_item,parent,false);
                return new ViewHolder(view);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            CanUseBalanceActivity activity = mActivity.get();
            if (activity == null || !(holder instanceof ViewHolder)){
                return;
            }
            ViewHolder viewHolder = (ViewHolder) holder;
            BalanceValue balanceValue = mList.get(position);
            if (balanceValue.getTitle() != null){
                viewHolder.title.setText(balanceValue.getTitle());
            } else {
                viewHolder.title.setText("");
            }
            if (balanceValue.getTime() != null){
                viewHolder.message.setText(balanceValue.getTime());
            } else {
                viewHolder.message.setText("");
            }
            viewHolder.count.setText(""+balanceValue.getCount());
            if (balanceValue.getLogourl() != null){
                Glide.with(mBaseActivity).load(balanceValue.getLogourl())
                        .error(R.mipmap.balance_logo).placeholder(R.mipmap.balance_logo)
                        .into(viewHolder.logo);
            }
            int balanceType = balanceValue.getType();
            // The type view is reset to a blank before the switch, so a recycled row keeps no old
            // sign when the type matches neither case.
            viewHolder.type.setText(" ");
            // Types 1, 2, 4 and 8 show "-", with the sign and the count in black. Types 3, 5, 6,
            // 7, 9, 10 and 11 show "+" in the view_xieyi color. Example: type 6 with a count of 50
            // shows "+" and "50".
            switch (balanceType){
                case 1:
                case 2:
                case 4:
                case 8:
                    viewHolder.type.setText("-");
                    viewHolder.type.setTextColor(Color.BLACK);
                    viewHolder.count.setTextColor(Color.BLACK);
                    break;
                case 3:
                case 5:
                case 6:
                case 7:
                case 9:
                case 10:
                case 11:
                    viewHolder.type.setText("+");
                    viewHolder.type.setTextColor(mBaseActivity.getResources().getColor(R.color.view_xieyi));
                    viewHolder.count.setTextColor(mBaseActivity.getResources().getColor(R.color.view_xieyi));
                    break;
            }

        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder{
            private ImageView logo;
            private TextView title;
            private TextView message;
            private TextView count;
            private TextView type;
            public ViewHolder(View itemView) {
                super(itemView);
                logo = (ImageView)itemView.findViewById(R.id.logo_iv);
                title = (TextView)itemView.findViewById(R.id.title_tv);
                message = (TextView)itemView.findViewById(R.id.message_tv);
                count = (TextView)itemView.findViewById(R.id.count_tv);
                type = (TextView)itemView.findViewById(R.id.type_tv);
            }
        }
    }
    /**
     * refresh true replaces the list with the response. refresh false appends to the list and, on
     * failure, gives back the page the scroll listener took. Token, user id and page are set
     * before initAccesskey, which runs before getPostMap. The dialog is shown and isLoading is set
     * before enqueue, and both are undone in every outcome.
     */
    private void doBalanceHome(final boolean refresh){
        BalanceHome balanceHome= CommonUtils.buildRetrofit("https://api.service.example/api/",mBaseActivity).create(BalanceHome.class);
        BalanceParams params=new BalanceParams();
        params.setAccesstoken(MyApplication.mUserInfo.getAccesstoken());
        params.setUserid(""+MyApplication.mUserInfo.getUserid());
        params.setPage(""+page);
        params.initAccesskey();
        Map<String, Object> maps=CommonUtils.getPostMap(params);
        dialog.show();
        isLoading = true;
        balanceHome.getBalanceHome(maps).enqueue(new retrofit2.Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                // These steps run for any HTTP response before the body is checked. The dialog,
                // the loading flag and the refresh header are therefore reset even when
                // ResultHandler reports an error.
                dialog.dismiss();
                isLoading = false;
                ptrFrameLayout.refreshComplete();
                blank_view.setVisibility(View.GONE);
                recyclerview.setVisibility(View.VISIBLE);
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onError(String code, String message) {
                        // Undoes the scroll listener's increment, so the next load-more asks for
                        // the same page again; a refresh stays on page 1. Example: page 3 fails,
                        // page goes back to 2, and the next bottom scroll sends 3 again.
                        if (!refresh) page--;
                    }

                    @Override
                    public void onSuccess(BaseResult result) {
                        if (result != null){
                            ResultBean resultBean = new Gson().fromJson(result.getResult(),ResultBean.class);
                            if (resultBean != null){
                                // The header, totalMoney and cashBalance all take cashtotal. The
                                // double becomes text by string concatenation, so a cashtotal of
                                // 100 shows as "100.0".
                                balance.setText(""+resultBean.getCashtotal());
                                totalMoney=""+resultBean.getCashtotal();
                                cashBalance =""+resultBean.getCashtotal();
                                if (resultBean.getHavemore() == 1){
                                    isMore = true;
                                }else {
                                    isMore = false;
                                }

                                // The list is cleared only on a refresh and only once the response
                                // arrives, so the old rows stay visible until new ones replace
                                // them.
                                if (refresh){
                                    balances.clear();
                                }
                                balances.addAll(resultBean.getBalanceList());
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onNetError() {
                        if (!refresh) page--;
                    }
                });

            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                dialog.dismiss();
                if (!refresh) page--;
                ptrFrameLayout.refreshComplete();
                // The blank view replaces the list only when the failure is a ConnectException and
                // the device reports no network; its reload starts a fresh page-1 refresh. Any
                // other failure keeps the current list.
                if (t instanceof ConnectException) {
                    if(!CommonUtils.isNetworkAvailable(getApplicationContext()))
                    {
                        blank_view.setVisibility(View.VISIBLE);
                        recyclerview.setVisibility(View.GONE);
                        blank_view.reload(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                page = 1;
                                doBalanceHome(true);
                            }
                        });
                    }
                }
                ptrFrameLayout.refreshComplete();
                isLoading = false;
                // The toast says the network connection failed and to try again later. It is shown
                // for every transport failure.
                MyToast.makeText(mBaseActivity,"网络连接失败，请稍后再试",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Gson sets these private fields directly, so the setters are not needed for parsing.
     */
    private class ResultBean{
        private double cashtotal;
        private double balance;
        private List<BalanceValue> balanceList;
        private int havemore;

        public double getCashtotal() {
            return cashtotal;
        }

        public void setCashtotal(double cashtotal) {
            this.cashtotal = cashtotal;
        }

        public double getBalance() {
            return balance;
        }

        public void setBalance(double balance) {
            this.balance = balance;
        }

        public List<BalanceValue> getBalanceList() {
            return balanceList;
        }

        public void setBalanceList(List<BalanceValue> balanceList) {
            this.balanceList = balanceList;
        }

        public int getHavemore() {
            return havemore;
        }

        public void setHavemore(int havemore) {
            this.havemore = havemore;
        }
    }

    /**
     * Uses the same form-encoded POST shape as the balance list, but sends it to user/getCashList.
     */
    private interface BalanceHome{
        /******
         * 现金列表
         *************/
        @FormUrlEncoded
        @POST("user/getCashList")
        Call<BaseResult> getBalanceHome(@FieldMap Map<String, Object> map);
    }
}
