/*
 * Shows the user's shopping cart. getShoppingList posts the user id and page number, Gson turns
 * the reply into ShopCar rows appended to shopCarList, and ShopCarAdapter renders that same list
 * object. Pull-to-refresh reloads page 1 and scrolling to the bottom asks for the next page, with
 * page, isMore and isLoading coordinating the paging. Tapping a row flips its check flag and
 * getTotalPrice recomputes the total of checked rows, while the plus, minus and delete buttons
 * post to the server and then reload page 1. The checkout button joins the checked rows' tempids
 * through getShopid and hands the string to ConfimOrderActivity; a points-list request with its
 * own result bean and adapter sits alongside.
 */
package com.fenrotix.uncleserver.mall;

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
import com.fenrotix.uncleserver.data.model.ShopCar;
import com.fenrotix.uncleserver.params.BalanceParams;
import com.fenrotix.uncleserver.params.DeleShopParams;
import com.fenrotix.uncleserver.params.ModifyQuantityParas;
import com.fenrotix.uncleserver.params.ShopCarParams;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.result.ShoppingListResult;
import com.fenrotix.uncleserver.view.Customerview.BlankView;
import com.fenrotix.uncleserver.view.Dialog.LoadingDialog;
import com.fenrotix.uncleserver.view.base.BaseActivity;
import com.fenrotix.uncleserver.view.home.WebActivity;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

//购物车
public class ShoppingCarActivity extends BaseActivity {
    private FrameLayout back;
    private TextView balance;
    private TextView chongzhi;
    private RecyclerView recyclerview;
    private AnimPtrFrameLayout ptrFrameLayout;
    private BlankView blank_view;
    private LinearLayoutManager linearLayoutManager;
    private LoadingDialog dialog;
    private ShopCarAdapter adapter;
    /**
     * Points entries filled by doBalanceHome; a request with first=true clears it before adding
     * the reply's entries.
     */
    private List<BalanceValue> balances;
    /**
     * 1-based page number sent with both list requests. It is reset to 1 by refresh, reload,
     * quantity change and delete, raised by scroll paging, and lowered again when a later page
     * fails.
     */
    private int page = 1;
    /**
     * True when the last reply's havemore flag was 1; scroll paging asks for another page only
     * while this is set.
     */
    private boolean isMore;
    /**
     * Set while a list request is in flight so the scroll listener does not start a second request
     * for the same page.
     */
    private boolean isLoading;
    /**
     * Created in initViews and held by reference in ShopCarAdapter, so rows added, cleared or
     * re-checked here show up after notifyDataSetChanged without handing the list over again.
     */
    private List<ShopCar> shopCarList;
    //额外的组件
    private TextView tv_watch;
    private String score_detail_link;
    private TextView tv_total_price;
    /**
     * Sum of price times quantity over checked rows, written by getTotalPrice and shown with a ¥
     * prefix in tv_total_price.
     */
    private Double totalPrice=0.0;
    private TextView tv_shop_book;
    /**
     * Comma-separated tempids of checked rows, rebuilt by getShopid; it is empty when nothing is
     * checked, which blocks checkout.
     */
    private String shopids="";

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        // The layout must be set before the lookups below, because findViewById on an activity
        // without a content view returns null.
        setContentView(R.layout.activity_shoppingcar);
        back = findViewById(R.id.back1);
        balance = findViewById(R.id.balance_tv);
        chongzhi = findViewById(R.id.chongzhi_tv);
        ptrFrameLayout = findViewById(R.id.ptrframlayout);
        recyclerview = findViewById(R.id.recyclerview);
        blank_view = findViewById(R.id.blank_view);
        tv_watch=findViewById(R.id.tv_watch);
        tv_total_price = findViewById(R.id.tv_totalPrice);
        tv_shop_book = findViewById(R.id.tv_shop_book);
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        tv_shop_book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilds shopids from the whole cart at click time, so the checks toggled since
                // the last load decide what is ordered. For example, checked rows with tempids 7
                // and 9 give "7,9".
                getShopid(shopCarList);
                if(TextUtils.isEmpty(shopids)){
                    MyToast.showToast(mBaseActivity,"请选择商品后再结算");
                }else{
                    Log.i("shopids",shopids);
                    // The order screen receives the ids as one joined string under the shopids
                    // extra, not as a list.
                    startActivity(new Intent(ShoppingCarActivity.this,ConfimOrderActivity.class).putExtra("shopids",shopids).putExtra("source","1"));
                }
            }
        });
        tv_watch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String contentid =score_detail_link;
                // Passes whatever score_detail_link holds at click time under the contentid extra.
                startActivity(new Intent(ShoppingCarActivity.this, WebActivity.class).putExtra("contentid",contentid));
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh may start only when the recycler view is scrolled to its top, so
                // pulling in the middle of the list scrolls it instead.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerview, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Starts again from page 1 and passes first=true so the old rows are cleared
                // before the reply is added.
                page = 1;
                getShoppingList(true);
            }
        });
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 加载更多
                int lastCompletelyVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                // With 10 rows this is index 9. Paging fires when row 9 is fully visible, the
                // scroll moves down (dy > 0), the server reported more data, and no request is
                // running.
                int lastItemPosition = linearLayoutManager.getItemCount() - 1;
                if (lastCompletelyVisibleItemPosition == lastItemPosition && dy > 0) {
                    if (isMore && !isLoading) {
                        // The page is raised before the request. If that request fails, onFailure
                        // lowers it again because first is false, so a failed page 2 leaves page
                        // at 1 and the next scroll retries it.
                        page++;
                        getShoppingList( false);
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Both lists must exist before the adapter is built, because ShopCarAdapter's constructor
        // keeps a reference to shopCarList instead of making its own.
        balances = new ArrayList<>();
        shopCarList = new ArrayList<>();
        dialog = new LoadingDialog(this);
        // Shows the point total from the cached user info until a points reply replaces it in
        // doBalanceHome.
        balance.setText(MyApplication.mUserInfo.getPoint() + "");
        linearLayoutManager = new LinearLayoutManager(mBaseActivity);
        recyclerview.setLayoutManager(linearLayoutManager);
        adapter = new ShopCarAdapter(this);
        recyclerview.setAdapter(adapter);
        // The first load asks for page 1 with first=true.
        getShoppingList(true);
    }

    /**
     * Posts the user id and current page to the points-list endpoint. On success it sets the
     * balance text, updates isMore from havemore and appends the reply's entries to balances,
     * clearing them first when first is true. A reply without a list throws NullPointerException
     * inside addAll, which is caught, so balances keeps its earlier entries.
     */
    private void doBalanceHome(final boolean first) {
        // Each request builds its own Retrofit instance with this base address, and the relative
        // paths on the interfaces below resolve against it.
        Retrofit retrofit = CommonUtils.buildRetrofit("https://www.shop.example/api/", mBaseActivity);
        BalanceHome balanceHome = retrofit.create(BalanceHome.class);

        BalanceParams params = new BalanceParams();
        params.setUserid(MyApplication.mUserInfo.getUserid() + "");
        params.setPage(page + "");
        params.initAccesskey();

        // The dialog and isLoading are set before the call is queued; both callbacks dismiss the
        // dialog and clear isLoading again.
        dialog.show();
        isLoading = true;
        balanceHome.getBalanceHome(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, final Response<BaseResult> response) {

                dialog.dismiss();
                isLoading = false;
                // Stops the pull-to-refresh header whether or not this request came from a pull.
                ptrFrameLayout.refreshComplete();
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        Log.i("czx", result.getResult());
                        if (result != null) {
                            ResultBean resultBean = new Gson().fromJson(result.getResult(), ResultBean.class);
                            if (resultBean != null) {
                                balance.setText(resultBean.getBalance() + "");
                                // 是否还有更多的数据
                                if (resultBean.getHavemore() == 1) {
                                    // 还有更多
                                    isMore = true;

                                } else {
                                    // 没有更多
                                    isMore = false;

                                }


                                if (first) {
                                    balances.clear();
                                }
                                try{
                                    balances.addAll(resultBean.getBalanceList());
                                }catch(NullPointerException e){

                                }
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onNetError() {

                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {

                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                dialog.dismiss();
                ptrFrameLayout.refreshComplete();
                // The blank view appears only when the failure is a ConnectException and the
                // device reports no network; other failures only show the toast. Its reload button
                // repeats this request with first=true.
                if (t instanceof ConnectException) {
                    if (!CommonUtils.isNetworkAvailable(getApplicationContext())) {
                        blank_view.setVisibility(View.VISIBLE);
                        recyclerview.setVisibility(View.GONE);
                        blank_view.setBlank();
                        blank_view.reload(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                doBalanceHome( true);
                            }
                        });
                    }
                }
                ptrFrameLayout.refreshComplete();
                isLoading = false;
                MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Loads one page of cart rows. With first=true the reply replaces the current rows; with false
     * the rows are appended as the next page. The page number goes out in a field named pages,
     * unlike the points request.
     */
    private void getShoppingList(final boolean first){
        Retrofit retrofit = CommonUtils.buildRetrofit("https://www.shop.example/api/",mBaseActivity);
        GetShoppingList getShoppingList = retrofit.create(GetShoppingList.class);

        ShopCarParams params = new ShopCarParams();
        params.setUserid(MyApplication.mUserInfo.getUserid()+"");
        params.setPages(page+"");
        params.initAccesskey();

        dialog.show();
        isLoading = true;
        // Retrofit runs the request in the background and delivers these callbacks on the main
        // thread, so the views can be touched directly inside them.
        getShoppingList.getShoppingList(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, final Response<BaseResult> response) {

                dialog.dismiss();
                isLoading = false;
                ptrFrameLayout.refreshComplete();
                // Only onSuccess acts on the reply. onNetError and onError are empty here, so
                // those outcomes leave the cart as it was, apart from the dialog and refresh
                // header already reset above.
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        Log.i("czx", result.getResult());
                        if (result != null) {
                            // The result string holds JSON for ShoppingListResult; if parsing
                            // yields null, the list, total and paging flag all stay unchanged.
                            ShoppingListResult resultBean = new Gson().fromJson(result.getResult(),ShoppingListResult.class);
                            if (resultBean != null) {
                                // 是否还有更多的数据
                                if (resultBean.getHaveMore() == 1) {
                                    // 还有更多
                                    isMore = true;

                                } else {
                                    // 没有更多
                                    isMore = false;

                                }

                                // On a first-page load the rows are dropped here, before the new
                                // ones arrive, so a reply that turns out to lack a list leaves the
                                // cart empty.
                                if (first) {
                                    shopCarList.clear();
                                }
                                try{
                                    //初始化
                                    totalPrice=0.0;
                                    // This fills shopids from the newly loaded page only. A null
                                    // list from the server throws here and is swallowed by the
                                    // catch below. The rows then stay as they were, or empty after
                                    // a first-page clear, and the catch recalculates the total label.
                                    getShopid(resultBean.getShoppingList());
                                    shopCarList.addAll(resultBean.getShoppingList());
                                    // The total is counted over the full list, so checked rows
                                    // from earlier pages count too. Page 1 with a checked row
                                    // ("12.5", quantity "2") plus page 2 with a checked row ("3",
                                    // "1") gives ¥28.0.
                                    getTotalPrice(shopCarList);
                                }catch(NullPointerException e){
                                    // Recounts whatever rows remain after the failed add, so the
                                    // label matches the list shown.
                                    getTotalPrice(shopCarList);
                                }
                                // Rebinds every row so the adapter, which reads shopCarList
                                // directly, shows the new contents.
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onNetError() {

                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {

                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                dialog.dismiss();
                ptrFrameLayout.refreshComplete();
                // As in doBalanceHome, the blank view needs both a ConnectException and no
                // network. Here the reload button hides the blank view, shows the list again and
                // restarts from page 1.
                if (t instanceof ConnectException) {
                    if (!CommonUtils.isNetworkAvailable(getApplicationContext())) {
                        blank_view.setVisibility(View.VISIBLE);
                        recyclerview.setVisibility(View.GONE);
                        blank_view.setBlank();
                        blank_view.reload(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                blank_view.setVisibility(View.GONE);
                                recyclerview.setVisibility(View.VISIBLE);
                                page = 1;
                                getShoppingList(true);
                            }
                        });
                    }
                }
                ptrFrameLayout.refreshComplete();
                isLoading = false;
                // Rolls back the increment made by scroll paging; a first-page request never
                // raised page, so it is left alone.
                if (!first) {
                    page--;
                }
                MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Converts each double through Double.toString so BigDecimal works on the short decimal text
     * rather than the exact binary value, then turns the product back into a double. For example,
     * 0.1 times 3 gives 0.3 here, where plain double multiplication gives 0.30000000000000004.
     */
    public static double multiply(double v1 , double v2){
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.multiply(b2).doubleValue();
    }

    /**
     * 购物车单价小计计算
     * @param shopCars
     */
    private void getTotalPrice(List<ShopCar> shopCars){
        // Adds price times quantity for checked rows only. Prices must parse as decimals and
        // quantities as integers. Checked rows ("12.5", "2") and ("3", "1") plus an unchecked
        // ("100", "1") give 25.0 + 3.0 = 28.0.
        Double price=0.0;
        for(int i=0;i<shopCars.size();i++){
            if(shopCars.get(i).getCheck()){
                price+=multiply(Double.parseDouble(shopCars.get(i).getMall_price()),Integer.parseInt(shopCars.get(i).getMall_quantity()));
            }
        }
        totalPrice=price;
        // Concatenating a Double always prints a fractional part, so a total of 28 shows as
        // "¥28.0" and an empty selection as "¥0.0".
        tv_total_price.setText("¥"+totalPrice);
    }
    //接口声明
    private interface BalanceHome {
        /**
         * Sends the map from CommonUtils.getPostMap as the form fields of a POST. The three
         * interfaces below have the same shape with other paths, and each one answers with a
         * BaseResult.
         */
        @FormUrlEncoded
        @POST("user/getPointList")
        Call<BaseResult> getBalanceHome(@FieldMap Map<String, Object> params);
    }
    private interface GetShoppingList {
        @FormUrlEncoded
        @POST("mallorder/getShoppingList")
        Call<BaseResult> getShoppingList(@FieldMap Map<String, Object> params);
    }
    private interface ModifyQuantity {
        @FormUrlEncoded
        @POST("mallorder/modifyQuantity")
        Call<BaseResult> modifyQuantity(@FieldMap Map<String, Object> params);
    }
    private interface DeleteShopCar {
        @FormUrlEncoded
        @POST("mallorder/deletShop")
        Call<BaseResult> deleteShopCar(@FieldMap Map<String, Object> params);
    }
    /**
     * 修改商品数量
     */
    private void modifyQuantity(String tempid,String quantity){
        // Sends the new absolute quantity for one cart row, not a change. No dialog is shown and
        // isLoading is not touched. On success the cart reloads from page 1, so the row, total and
        // shopids reflect what the server now holds.
        Retrofit retrofit = CommonUtils.buildRetrofit("https://www.shop.example/api/", mBaseActivity);
        ModifyQuantity modifyQuantity=retrofit.create(ModifyQuantity.class);
        ModifyQuantityParas paras=new ModifyQuantityParas();
        paras.setTempid(tempid);
        paras.setUserid(MyApplication.mUserInfo.getUserid()+"");
        paras.setQuantity(quantity);
        paras.initAccesskey();
        modifyQuantity.modifyQuantity(CommonUtils.getPostMap(paras)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        page = 1;
                        getShoppingList(true);
                    }

                    @Override
                    public void onNetError() {
                        // Only the network-error branch shows a toast; onError is empty, so a
                        // server-side refusal passes silently.
                        Toast.makeText(mBaseActivity, "     网络连接失败，请稍后再试     ", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {

                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 删除购物车
     */
    private void deleteShopCar(String tempids){
        // Removes cart rows by tempid; the row delete button passes a single tempid. As with
        // quantity changes, success reloads page 1 to pick up the server's list.
        Retrofit retrofit = CommonUtils.buildRetrofit("https://www.shop.example/api/", mBaseActivity);
        DeleteShopCar deleteShopCar=retrofit.create(DeleteShopCar.class);
        DeleShopParams params=new DeleShopParams();
        params.setUserid(MyApplication.mUserInfo.getUserid()+"");
        params.setTempid(tempids);
        params.initAccesskey();
        deleteShopCar.deleteShopCar(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        page = 1;
                        getShoppingList(true);
                    }

                    @Override
                    public void onNetError() {
                        Toast.makeText(mBaseActivity, "     网络连接失败，请稍后再试     ", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {

                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                // A failed request leaves the row on screen; the toast is the only feedback.
                MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Renders the BalanceValue entries held in balances into point_item rows. It keeps the
     * activity through a WeakReference and returns null from onCreateViewHolder once that
     * reference has been cleared.
     */
    private class Adapter extends RecyclerView.Adapter {

        private WeakReference<ShoppingCarActivity> mActivity;
        private LayoutInflater inflater;
        private List<BalanceValue> mList;

        private Adapter(ShoppingCarActivity activity) {
            mActivity = new WeakReference<>(activity);
            mList = new ArrayList<>();
            if (mActivity.get() != null) {
                inflater = mActivity.get().mBaseActivity.getLayoutInflater();
                // Uses the activity's balances list itself, so entries added in doBalanceHome
                // appear after the next notifyDataSetChanged.
                mList = mActivity.get().balances;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ShoppingCarActivity activity = mActivity.get();
            if (activity != null) {
                View view = inflater.inflate(R.layout.point_item, parent, false);
                return new ViewHolder(view);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ShoppingCarActivity activity = mActivity.get();
            if (activity != null) {
                if (holder instanceof ViewHolder) {
                    ViewHolder viewHolder = (ViewHolder) holder;
                    BalanceValue item = mList.get(position);

                    if (item.getTitle() != null) {
                        viewHolder.title.setText(item.getTitle());
                    }

                    if (item.getTime() != null) {
                        viewHolder.message.setText(item.getTime());
                    }

                    viewHolder.count.setText(item.getCount() + "");
                    // Type 0 shows "+" in the view_xieyi colour and type 1 shows "-" in black. Any
                    // other type sets neither, so a recycled row keeps the sign and colour from
                    // its previous item.
                    if (item.getType() == 0) {
                        viewHolder.type.setText("+");
                        viewHolder.type.setTextColor(mBaseActivity.getResources().getColor(R.color.view_xieyi));
                        viewHolder.count.setTextColor(mBaseActivity.getResources().getColor(R.color.view_xieyi));
                    } else if (item.getType() == 1) {
                        viewHolder.type.setText("-");
                        viewHolder.type.setTextColor(Color.BLACK);
                        viewHolder.count.setTextColor(Color.BLACK);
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
            // 类值，收入或支出
            private TextView count;
            // 积分类型，正或负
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
     * Gson fills these fields by their JSON keys point, havemore and pointList. The getters named
     * after balance play no part in parsing, but renaming a field would stop its key from mapping.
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
     * Renders shopCarList into item_shopping_car rows and wires each row's check, plus, minus and
     * delete controls. Like the points adapter, it reaches the activity through a WeakReference.
     */
    private class ShopCarAdapter extends RecyclerView.Adapter {
        private WeakReference<ShoppingCarActivity> mActivity;

        private LayoutInflater inflater;
        private List<ShopCar> mList;

        private ShopCarAdapter(ShoppingCarActivity activity) {
            mActivity = new WeakReference<>(activity);
            mList = new ArrayList<>();
            if (mActivity.get() != null) {
                inflater = mActivity.get().mBaseActivity.getLayoutInflater();
                // mList is the activity's shopCarList itself, so a row click that changes an
                // item's check flag changes the same object the total and checkout read.
                mList = mActivity.get().shopCarList;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ShoppingCarActivity activity = mActivity.get();
            if (activity != null) {
                View view = inflater.inflate(R.layout.item_shopping_car, parent, false);
                return new ViewHolder(view);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ShoppingCarActivity activity = mActivity.get();
            if (activity != null) {
                if (holder instanceof ViewHolder) {
                    final ViewHolder viewHolder = (ViewHolder) holder;
                    final ShopCar item = mList.get(position);
                    // The check icon is chosen from the item's flag on every bind, so any rebind
                    // shows the current check state.
                    if(item.getCheck()){
                        viewHolder.iv_is_check.setImageResource(R.mipmap.check_circle);
                    }else{
                        viewHolder.iv_is_check.setImageResource(R.mipmap.uncheck_circle);
                    }
                    if (!TextUtils.isEmpty(item.getMall_name())) {
                        viewHolder.tv_name.setText(item.getMall_name());
                    }
                    if (!TextUtils.isEmpty(item.getMall_quantity())) {
                        viewHolder.tv_number.setText( item.getMall_quantity());
                    }

                    if (!TextUtils.isEmpty(item.getMall_price())) {
                        // Parsing the price also parses the quantity, so a row with a price needs
                        // a quantity that parses as an integer.
                        Float price = Float.parseFloat(item.getMall_price())*Integer.parseInt(item.getMall_quantity());
                        totalPrice += price;
                        // The row shows the unit price as sent by the server, not price times
                        // quantity.
                        viewHolder.tv_price.setText( item.getMall_price()+"");
                    }

                    // Only the first picture is loaded, and only when the list exists, is not
                    // empty and its first URL is not empty.
                    if (item.getMall_picurls() != null && !item.getMall_picurls().isEmpty() && !TextUtils.isEmpty(item.getMall_picurls().get(0))) {
                        Glide.with(mBaseActivity).load(item.getMall_picurls().get(0)).into(viewHolder.iv_good_pic);
                    }
                    viewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                                // Deletes just this row's tempid; the row disappears once the
                                // page-1 reload that follows a successful delete arrives.
                                deleteShopCar(item.getMall_tempid());
                        }
                    });
                    viewHolder.iv_add.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Sends the current quantity plus one, so 2 becomes "3". A quantity of
                            // 0 or less shows a toast instead. The bound item is not changed
                            // locally; the displayed number updates after the reload.
                            int quantity=Integer.parseInt(item.getMall_quantity());
                            if(quantity>0){
                                quantity++;
                                modifyQuantity(item.getMall_tempid(),quantity+"");
                            }else{
                                MyToast.showToast(mBaseActivity,"数量为0");
                            }
                        }
                    });
                    viewHolder.iv_decrease.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int quantity=Integer.parseInt(item.getMall_quantity());
                            // Sends the current quantity minus one, so 1 becomes "0" and is still
                            // sent. Only a quantity of 0 or less is refused with a toast.
                            if(quantity>=1){
                                modifyQuantity(item.getMall_tempid(),(quantity-1)+"");
                            }else{
                                MyToast.showToast(mBaseActivity,"数量为0");
                            }

                        }
                    });
                    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Flips the flag on the shopCarList entry at the bound position, which
                            // is the same object as item. Recounting the total and calling
                            // notifyDataSetChanged makes the bind rule set the icon again from the
                            // new flag.
                            if(item.getCheck()){
                                shopCarList.get(position).setCheck(!item.getCheck());
                                viewHolder.iv_is_check.setImageResource(R.mipmap.icon_unchecked);
                            }else{
                                shopCarList.get(position).setCheck(!item.getCheck());
                                viewHolder.iv_is_check.setImageResource(R.mipmap.check_circle);
                            }
                            getTotalPrice(mList);
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView iv_is_check;
            private ImageView iv_good_pic;
            private ImageView iv_decrease, iv_add, iv_delete;
            private TextView tv_name, tv_number, tv_price;
            private TextView title;
            private TextView message;
            // 类值，收入或支出
            private TextView count;
            // 积分类型，正或负
            private TextView type;
            public ViewHolder(View itemView) {
                super(itemView);
                iv_is_check=itemView.findViewById(R.id.iv_is_check);
                iv_good_pic=itemView.findViewById(R.id.iv_good_pic);
                iv_decrease=itemView.findViewById(R.id.iv_decrease);
                iv_add=itemView.findViewById(R.id.iv_add);
                iv_delete=itemView.findViewById(R.id.iv_delete);
                tv_name=itemView.findViewById(R.id.tv_good_name);
                tv_number=itemView.findViewById(R.id.tv_number);
                // The lookup runs on itemView, so this finds the row's own price view, not the
                // activity's total label that shares the id.
                tv_price=itemView.findViewById(R.id.tv_totalPrice);
            }
        }
    }

    /**
     * 获取选中状态的id
     * @param list
     */
    private void getShopid(List<ShopCar> list){
        // Clears shopids, then appends each checked row's tempid with a comma before every one
        // after the first. Checked 7, unchecked 8 and checked 9 give "7,9". An empty list or no
        // checked rows gives an empty string, and a null list throws NullPointerException at
        // size().
        shopids="";
        for(int i=0;i<list.size();i++){
            if(list.get(i).getCheck()){
                if(TextUtils.isEmpty(shopids)){
                    shopids=list.get(i).getMall_tempid();
                }else{
                    shopids+=("," + list.get(i).getMall_tempid());
                }
            }
        }
    }
}
