/*
 * Shows a single vertical product list whose rows carry a picture, name and price, reloaded each
 * time the fragment resumes. onResume fires two independent asynchronous requests with the same
 * city parameters. getMallHomeData parses banner URLs into the list field and reads the first
 * module, while getProductList takes the first product group of its reply and attaches a new
 * MyAdapter over that group's items. Tapping a row's picture opens ProductDetailActivity with that
 * item's product id.
 */
package com.fenrotix.uncleserver.mall;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.MyToast;
import com.fenrotix.uncleserver.data.model.MallHomeBanner;
import com.fenrotix.uncleserver.data.model.MallSort;
import com.fenrotix.uncleserver.data.model.ProductValue;
import com.fenrotix.uncleserver.params.GetMallHomeDataParams;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.MallHomeDataResult;
import com.fenrotix.uncleserver.result.ModuleResult;
import com.fenrotix.uncleserver.result.ProductListResult;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.view.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class MallFragmentOne extends BaseFragment{

    private RecyclerView recy_hot;
    private List<String> mData;
    private List<MallSort> mallSortList;
    private List<MallHomeBanner> mallHomeBannerList;
    /**
     * Banner URLs from the home-data response, cleared before each refill; inside getProductList
     * this name is hidden by the local Retrofit service.
     */
    List<String> list = new ArrayList<>();

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mall_fragment_one, container, false);
        recy_hot = (RecyclerView) view.findViewById(R.id.recy_hot);
        // Disables nested scrolling for the list, so it does not dispatch nested scroll events to
        // a scrolling parent.
        recy_hot.setNestedScrollingEnabled(false);
        LinearLayoutManager manager = new LinearLayoutManager(mBaseActivity, LinearLayoutManager.VERTICAL, false);
        recy_hot.setLayoutManager(manager);
        return view;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The two requests run independently and may complete in either order; only the
        // getProductList reply changes what the list shows.
        getMallHomeData("诸暨市");
        getProductList("诸暨市");
    }

    @Override
    protected void addListeners() {
        super.addListeners();
    }
    /**
     * Items of the first product group from the last product-list reply; the same list backs the
     * current adapter.
     */
    List<ProductValue.Pro_parameter> pro_parameterList;
    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
        private List<ProductValue.Pro_parameter> mList;
        public MyAdapter(List<ProductValue.Pro_parameter> mList) {
            this.mList=mList;
        }
        @Override
        public MyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(parent.getContext(), R.layout.fragment_product_item, null);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }
        @Override
        public void onBindViewHolder(MyAdapter.ViewHolder holder, final int position) {
            // Uses the first entry of the item's picture list, so each item needs at least one
            // picture URL or get(0) throws.
            Glide.with(mBaseActivity)
                    .load(mList.get(position).getMall_picurls().get(0))
                    .into(holder.iv_one);
            holder.iv_one.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   // Reads the id from the adapter's own list at the bound position, so a tap
                   // always matches the row that was drawn.
                   String mall_pro_parameterid = mList.get(position).getMall_pro_parameterid();
                   startActivity(new Intent(getActivity(), ProductDetailActivity.class).putExtra("pro_parameterid",mall_pro_parameterid));
               }
           });
        // The price is shown as returned, prefixed with the currency sign and with no number
        // formatting.
        holder.tv_product_price.setText("¥"+mList.get(position).getMall_price());
        holder.tv_product_name.setText(mList.get(position).getMall_name());
        }
        @Override
        public int getItemCount() {
            return mList.size();
        }
        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView iv_one;
            TextView tv_product_name;
            TextView tv_product_price;
            public ViewHolder(View view) {
                super(view);
                iv_one = (ImageView) view.findViewById(R.id.recycle_tv);
                tv_product_name = (TextView) view.findViewById(R.id.tv_product_name);
                tv_product_price = (TextView) view.findViewById(R.id.tv_product_price);
            }
        }
    }
    /**
     * Posts the city and access key to mallHome/getHomeData; on success it only refreshes the
     * banner URL list and reads module 0, and no view is changed.
     */
    private void getMallHomeData(String city) {
        GetMallHomeData data = CommonUtils.buildRetrofit("https://www.shop-backend.example/api/",mBaseActivity)
                .create(GetMallHomeData.class);
        GetMallHomeDataParams params = new GetMallHomeDataParams();
        params.setCity(city);
        params.initAccesskey();
        data.getMallHomeData(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult baseResult) {

                        // An empty result string stops handling and keeps the previous banner
                        // URLs.
                        if (CommonUtils.isEmpty(baseResult.getResult()))
                            return;
                        Gson gson=new Gson();
                        MallHomeDataResult mallHomeDataResult = gson.fromJson(baseResult.getResult(), MallHomeDataResult.class);
                        mallHomeBannerList = mallHomeDataResult.getBannerList();
                        list.clear();
                        for (int i = 0; i < mallHomeBannerList.size(); i++) {
                            list.add(mallHomeBannerList.get(i).getMall_picurl());
                        }
                        // Requires at least one module in the response, because get(0) throws on
                        // an empty list.
                        ModuleResult.ModeulList modeulList = mallHomeDataResult.getModuleList().get(0);
                    }
                    @Override
                    public void onNetError() {
                        Toast.makeText(mBaseActivity, "     网络连接失败，请稍后再试     ", Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onError(String errorCode, String message) {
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
     * Reuses GetMallHomeDataParams to send the city and access key to mallorder/getProductList,
     * then shows the first product group in recy_hot.
     */
    private void getProductList(String city) {
        // This local variable named list hides the field of the same name for the rest of the
        // method.
        GetProductList list = CommonUtils.buildRetrofit("https://www.shop-backend.example/api/",mBaseActivity)
                .create(GetProductList.class);
        GetMallHomeDataParams params = new GetMallHomeDataParams();
        params.setCity(city);
        params.initAccesskey();
        list.getProductList(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult baseResult) {

                        // On an empty result the current adapter, if there is one, stays in place.
                        if (CommonUtils.isEmpty(baseResult.getResult()))
                            return;
                        Gson gson=new Gson();
                        // Only group 0 is shown; a reply with no groups makes get(0) throw inside
                        // the callback.
                        ProductValue productValue = gson.fromJson(baseResult.getResult(), ProductListResult.class).getProductValue().get(0);
                        pro_parameterList = productValue.getPro_parameterList();
                        // A new adapter is attached for each reply, so the list shows the newest
                        // items after every resume.
                        recy_hot.setAdapter(new MyAdapter(pro_parameterList));
                    }
                    @Override
                    public void onNetError() {
                        Toast.makeText(mBaseActivity, "     网络连接失败，请稍后再试     ", Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onError(String errorCode, String message) {
                    }
                });
            }
            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                // Reached when Retrofit got no HTTP response at all.
                MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Same endpoint and form encoding as the service of the same name in HotFragment.
     */
    private interface GetMallHomeData {
        @FormUrlEncoded
        @POST("mallHome/getHomeData")
        Call<BaseResult> getMallHomeData(@FieldMap Map<String, Object> params);
    }
    /**
     * Retrofit service that posts form-encoded fields to mallorder/getProductList.
     */
    private interface GetProductList {
        @FormUrlEncoded
        @POST("mallorder/getProductList")
        Call<BaseResult> getProductList(@FieldMap Map<String, Object> params);
    }
}
