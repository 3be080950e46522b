/*
 * Lists the items of one product group as vertical cards with an image, a name and a ¥ price, and
 * opens ProductDetailActivity when an image is tapped. Every onResume sends two separate
 * asynchronous form POSTs for the same fixed city. The home-data reply rebuilds list from the
 * banner picture URLs. The product-list reply takes the group at index 1 and sets a new MyAdapter
 * over its items on recy_hot. Both reply bodies go through ResultHandler.Handle with a
 * three-callback listener.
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

/**
 * The product-list onSuccess uses recy_hot, so createView has to have run before that reply is
 * handled.
 */
public class MallFragmentTwo extends BaseFragment {

    /**
     * Banner picture URLs from the most recent successful home-data reply, rebuilt from scratch
     * each time.
     */
    List<String> list = new ArrayList<>();
    /**
     * Replaced as a whole by every home-data reply, and it is the source list is filled from.
     */
    private List<MallHomeBanner> mallHomeBannerList;
    private List<MallSort> mallSortList;
    /**
     * Looked up in createView and given a new adapter after each successful product-list reply.
     */
    private RecyclerView recy_hot;
    /**
     * Items of the selected product group. MyAdapter holds this very list object.
     */
    List<ProductValue.Pro_parameter>pro_parameterList;
    private List<String> mData;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the mall_fragment_one layout; recy_hot is the only view taken from it.
        View view = inflater.inflate(R.layout.mall_fragment_one,container,false);

        recy_hot = (RecyclerView) view.findViewById(R.id.recy_hot);
        // With nested scrolling disabled, a scrolling parent scrolls the list as a whole rather
        // than the list scrolling itself.
        recy_hot.setNestedScrollingEnabled(false);
        // Vertical orientation and no reversal, so the first item is at the top.
        LinearLayoutManager layoutManager_two = new LinearLayoutManager(mBaseActivity,
                LinearLayoutManager.VERTICAL,false);
        recy_hot.setLayoutManager(layoutManager_two);
        return view;
    }

    @Override
    protected void initViews(View v) {
        super.initViews(v);
    }

    @Override
    protected void addListeners() {
        super.addListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        getMallHomeData("诸暨市");
        getProductList("诸暨市");
    }


    /**
     * Creates a Retrofit service for the shop API and fills GetMallHomeDataParams with the city
     * and an access key. CommonUtils.getPostMap turns it into form fields, and the POST is
     * enqueued so the reply arrives in the callback.
     */
    private void getMallHomeData(String city) {
        GetMallHomeData request = CommonUtils.buildRetrofit("https://www.shop-service.example/api/", mBaseActivity).create(GetMallHomeData.class);
        GetMallHomeDataParams params = new GetMallHomeDataParams();
        params.setCity(city);
        // Done before getPostMap, so the key is already set when the fields are gathered.
        params.initAccesskey();
        request.getMallHomeData(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                // Hands the raw body to ResultHandler. For a non-2xx reply Retrofit's body is
                // null, and the handler decides how to react.
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        // With an empty result string nothing is parsed, and the previous banner
                        // data stays.
                        if (!CommonUtils.isEmpty(result.getResult())) {
                            // The result is a JSON string nested inside the reply, so it is
                            // decoded again into MallHomeDataResult.
                            MallHomeDataResult homeDataResult = new Gson()
                                    .fromJson(result.getResult(), MallHomeDataResult.class);
                            mallHomeBannerList = homeDataResult.getBannerList();
                            // Emptied first so refetches on later resumes do not duplicate
                            // entries. Three banners in a reply always leave three URLs.
                            list.clear();
                            for (int i=0;i<mallHomeBannerList.size();i++) {
                                list.add(mallHomeBannerList.get(i).getMall_picurl());
                            }
                            ModuleResult.ModeulList module = (ModuleResult.ModeulList) homeDataResult.getModuleList().get(0);
                        }
                    }

                    @Override
                    public void onError(String code, String msg) {

                    }

                    @Override
                    public void onNetError() {
                        Toast.makeText(mBaseActivity, "     " + "网络连接失败，请稍后再试"+
                                "     ", Toast.LENGTH_SHORT).show();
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
     * Built the same way as getMallHomeData and reuses its params type, city and access key, but
     * targets the product-list path.
     */
    private void getProductList(String city) {
        GetProductList request = CommonUtils.buildRetrofit("https://www.shop-service.example/api/", mBaseActivity).create(GetProductList.class);
        GetMallHomeDataParams params = new GetMallHomeDataParams();
        params.setCity(city);
        params.initAccesskey();
        request.getProductList(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        // An empty result string keeps the current adapter and items.
                        if (!CommonUtils.isEmpty(result.getResult())) {
                            // Decodes the nested JSON result string into ProductListResult.
                            ProductListResult productListResult = new Gson()
                                    .fromJson(result.getResult(), ProductListResult.class);
                            List<ProductValue> productValues = productListResult.getProductValue();

                            // The fixed index picks the group this fragment shows. If the reply
                            // holds groups [A, B, C], index 1 selects B, and B's items are listed.
                            ProductValue productValue = productValues.get(1);
                            pro_parameterList = productValue.getPro_parameterList();
                            // A new adapter is created for each reply rather than changing the old
                            // adapter's data.
                            recy_hot.setAdapter(new MyAdapter(pro_parameterList));

                        }
                    }

                    @Override
                    public void onError(String code, String msg) {

                    }

                    @Override
                    public void onNetError() {
                        Toast.makeText(mBaseActivity, "     " + "网络连接失败，请稍后再试"+
                                "     ", Toast.LENGTH_SHORT).show();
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
     * Retrofit service that sends a form-encoded POST to mallHome/getHomeData under the base URL,
     * one form field per map entry.
     */
    private interface GetMallHomeData {
        @FormUrlEncoded
        @POST("mallHome/getHomeData")
        Call<BaseResult> getMallHomeData(@FieldMap Map<String, Object> params);
    }

    /**
     * Like GetMallHomeData, but posting to mallorder/getProductList.
     */
    private interface GetProductList {
        @FormUrlEncoded
        @POST("mallorder/getProductList")
        Call<BaseResult> getProductList(@FieldMap Map<String, Object> params);
    }

    /**
     * An inner class so it can reach mBaseActivity, getActivity and the fragment's startActivity.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder>{

        private List<ProductValue.Pro_parameter> mList;

        /**
         * Stores the list reference as given; getItemCount and every bind read from it directly.
         */
        public MyAdapter(List<ProductValue.Pro_parameter> mList) {
            this.mList = mList;
        }

        @Override
        public MyAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // 返回一个RecyclerView.Viewholder对象，这里每个Item的View对象在viewholder中创建的。
            View v = View.inflate(viewGroup.getContext(),R.layout.fragment_product_item,null);
            ViewHolder viewHolder = new ViewHolder(v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(MyAdapter.ViewHolder viewHolder, final int position) {

            // Shows just the first URL in the item's picture list. Glide is scoped to the host
            // activity's lifecycle.
            Glide.with(mBaseActivity)
                    .load(mList.get(position).getMall_picurls().get(0))
                    .into(viewHolder.iv_one);

            // A fresh listener is attached on each bind, holding that bind's position. Tapping row
            // 1 sends item 1's mall_pro_parameterid as the pro_parameterid extra.
            viewHolder.iv_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String pro_parameterid = mList.get(position).getMall_pro_parameterid();
                    startActivity(new Intent(getActivity(), ProductDetailActivity.class).putExtra("pro_parameterid", pro_parameterid));
                }
            });
            // Prefixes ¥ to the price as returned, so 9.9 shows as ¥9.9.
            viewHolder.tv_product_price.setText("¥"+mList.get(position).getMall_price());
            viewHolder.tv_product_name.setText(mList.get(position).getMall_name());

        }

        @Override
        public int getItemCount() {
            // 返回Item总条数
            return mList.size() ;
        }

        //内部类，绑定控件
        class ViewHolder extends RecyclerView.ViewHolder{

            TextView tv_product_name;
            TextView tv_product_price;
            ImageView iv_one;

            /**
             * Finds the three views once per holder so later binds can reuse them.
             */
            public ViewHolder(View itemView) {
                super(itemView);
                iv_one = (ImageView) itemView.findViewById(R.id.recycle_tv);
                tv_product_name = (TextView)itemView.findViewById(R.id.tv_product_name);
                tv_product_price = (TextView)itemView.findViewById(R.id.tv_product_price);

            }
        }
    }
}
