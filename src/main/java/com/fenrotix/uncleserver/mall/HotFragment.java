/*
 * Shows a mall home tab made of an image banner and three vertical image lists, all filled from
 * the home-data response each time the fragment resumes. createView inflates the layout, gives
 * each list a LinearLayoutManager and gives the banner a Glide loader. onResume then calls
 * getMallHomeData, whose asynchronous callback parses the JSON result, fills the banner and builds
 * one adapter per list from modules 0, 1 and 2. Each adapter holds only picture URLs, while its
 * click handler looks up the product id in the matching modeulList field by the same position, so
 * those fields and the URL lists must stay index-aligned.
 */
package com.fenrotix.uncleserver.mall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.MyToast;
import com.fenrotix.uncleserver.data.model.MallHomeBanner;
import com.fenrotix.uncleserver.data.model.MallSort;
import com.fenrotix.uncleserver.params.GetMallHomeDataParams;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.MallHomeDataResult;
import com.fenrotix.uncleserver.result.ModuleResult;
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

public class HotFragment extends BaseFragment{
    private RecyclerView recy_hot;
    private RecyclerView recytwo;
    private RecyclerView recythree;
    Banner banner;
    private TextView tv_title1;
    private TextView tv_title2;
    private TextView tv_title3;
    private List<MallSort> mallSortList;
    private List<MallHomeBanner> mallHomeBannerList;
    /**
     * Modules 0, 1 and 2 from the last successful response; the three adapters' click handlers
     * read product ids from these by row position, so each is set before its adapter is attached.
     */
    ModuleResult.ModeulList modeulList0;
    ModuleResult.ModeulList modeulList1;
    ModuleResult.ModeulList modeulList2;
    /**
     * Banner picture URLs, cleared and refilled on each successful response so that repeated
     * resumes do not append duplicates; this same instance is handed to the banner.
     */
    List<String> list = new ArrayList<>();

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hot, container, false);
        recy_hot = (RecyclerView) view.findViewById(R.id.recy_hot);
        // Disables nested scrolling for this list, as for the other two below, so it does not
        // dispatch nested scroll events to a scrolling parent.
        recy_hot.setNestedScrollingEnabled(false);
        LinearLayoutManager manager = new LinearLayoutManager(mBaseActivity, LinearLayoutManager.VERTICAL, false);
        recy_hot.setLayoutManager(manager);
        recytwo = (RecyclerView) view.findViewById(R.id.recy_two);
        recytwo.setNestedScrollingEnabled(false);
        LinearLayoutManager manager1 = new LinearLayoutManager(mBaseActivity, LinearLayoutManager.VERTICAL, false);
        recytwo.setLayoutManager(manager1);
        recythree = (RecyclerView) view.findViewById(R.id.recy_three);
        recythree.setNestedScrollingEnabled(false);
        LinearLayoutManager manager2 = new LinearLayoutManager(mBaseActivity, LinearLayoutManager.VERTICAL, false);
        recythree.setLayoutManager(manager2);
        tv_title1 = (TextView) view.findViewById(R.id.tv_title1);
        tv_title2 = (TextView) view.findViewById(R.id.tv_title2);
        tv_title3 = (TextView) view.findViewById(R.id.tv_title3);
        banner= (Banner) view.findViewById(R.id.banner);
        // The banner passes each entry of its image list to GlideImageLoader, which casts it to
        // String, so only URL strings may be given to setImages.
        banner.setImageLoader(new GlideImageLoader());
        return view;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, not only the first, so returning to the fragment refetches and
        // rebuilds the banner and all three lists; the city argument is a fixed string.
        getMallHomeData("诸暨市");
    }

    @Override
    protected void addListeners() {
        super.addListeners();
    }
    /**
     * URL lists backing the three adapters, recreated as fresh ArrayLists on each response; index
     * i in mData matches index i in modeulList0's values, and likewise for the other two pairs.
     */
    private List<String> mData,mData1,mData2;
    /**
     * Adapter for the first list; MyAdapterTwo and MyAdapterThree differ only in which modeulList
     * field their click handler reads.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
        private List<String> mList;
        public MyAdapter(List<String> mList) {
            this.mList=mList;
        }
        @Override
        public MyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with no parent, so layout_ attributes on the row layout's root are ignored
            // and the list's default row parameters apply.
            View view = View.inflate(parent.getContext(), R.layout.activity_item_hot_sell, null);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }
        @Override
        public void onBindViewHolder(MyAdapter.ViewHolder holder, final int position) {
            Glide.with(mBaseActivity)
                    .load(mList.get(position))
                    .into(holder.iv_one);
           holder.iv_one.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   // Looks up by the bound position rather than by URL: tapping row 1 of a module
                   // whose values are [A, B, C] opens the detail screen with B's product id.
                   String mall_pro_parameterid = modeulList0.getList().get(position).getMall_pro_parameterid();
                   startActivity(new Intent(getActivity(), ProductDetailActivity.class).putExtra("pro_parameterid",mall_pro_parameterid));
               }
           });
        }
        @Override
        public int getItemCount() {
            return mList.size();
        }
        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView iv_one;
            public ViewHolder(View view) {
                super(view);
                iv_one = (ImageView) view.findViewById(R.id.recycle_tv);
            }
        }
    }
    /**
     * Same as MyAdapter, but taps resolve against modeulList1, the second module.
     */
    public class MyAdapterTwo extends RecyclerView.Adapter<MyAdapterTwo.ViewHolder> {
        private List<String> mList;
        public MyAdapterTwo(List<String> mList) {
            this.mList=mList;
        }
        @Override
        public MyAdapterTwo.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(parent.getContext(), R.layout.activity_item_hot_sell, null);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }
        @Override
        public void onBindViewHolder(MyAdapterTwo.ViewHolder holder, final int position) {
            Glide.with(mBaseActivity)
                    .load(mList.get(position))
                    .into(holder.iv_one);
            holder.iv_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String mall_pro_parameterid = modeulList1.getList().get(position).getMall_pro_parameterid();
                    startActivity(new Intent(getActivity(), ProductDetailActivity.class).putExtra("pro_parameterid",mall_pro_parameterid));
                }
            });
        }
        @Override
        public int getItemCount() {
            return mList.size();
        }
        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView iv_one;
            public ViewHolder(View view) {
                super(view);
                iv_one = (ImageView) view.findViewById(R.id.recycle_tv);
            }
        }
    }
    /**
     * Same as MyAdapter, but taps resolve against modeulList2, the third module.
     */
    public class MyAdapterThree extends RecyclerView.Adapter<MyAdapterThree.ViewHolder> {
        private List<String> mList;
        public MyAdapterThree(List<String> mList) {
            this.mList=mList;
        }
        @Override
        public MyAdapterThree.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(parent.getContext(), R.layout.activity_item_hot_sell, null);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }
        @Override
        public void onBindViewHolder(MyAdapterThree.ViewHolder holder, final int position) {
            Glide.with(mBaseActivity)
                    .load(mList.get(position))
                    .into(holder.iv_one);
            holder.iv_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String mall_pro_parameterid = modeulList2.getList().get(position).getMall_pro_parameterid();
                    startActivity(new Intent(getActivity(), ProductDetailActivity.class).putExtra("pro_parameterid",mall_pro_parameterid));
                }
            });
        }
        @Override
        public int getItemCount() {
            return mList.size();
        }
        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView iv_one;
            public ViewHolder(View view) {
                super(view);
                iv_one = (ImageView) view.findViewById(R.id.recycle_tv);
            }
        }
    }
    /**
     * Builds a Retrofit service on each call, sends the city and an access key as form fields, and
     * handles the reply asynchronously; Retrofit on Android runs these callbacks on the main
     * thread, which is why views are changed directly inside them.
     */
    private void getMallHomeData(String city) {
        GetMallHomeData data = CommonUtils.buildRetrofit("https://www.shop-backend.example/api/",mBaseActivity)
                .create(GetMallHomeData.class);
        GetMallHomeDataParams params = new GetMallHomeDataParams();
        params.setCity(city);
        // Called after the city is set and before the params are turned into the form map, so the
        // key is part of the fields that are sent.
        params.initAccesskey();
        data.getMallHomeData(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult baseResult) {

                        // An empty result string ends handling here, leaving the banner, lists and
                        // titles as they were after the previous load.
                        if (CommonUtils.isEmpty(baseResult.getResult()))
                            return;
                        Gson gson=new Gson();
                        MallHomeDataResult mallHomeDataResult = gson.fromJson(baseResult.getResult(), MallHomeDataResult.class);
                            mallHomeBannerList = mallHomeDataResult.getBannerList();
                        // Cleared first because the field is reused across loads; without this
                        // each resume would repeat the banner images.
                        list.clear();
                        for (int i = 0; i < mallHomeBannerList.size(); i++) {
                            list.add(mallHomeBannerList.get(i).getMall_picurl());
                        }
                        banner.setImages(list);
                        banner.start();
                            List<ModuleResult.ModeulList> moduleList = mallHomeDataResult.getModuleList();
                            // Indexes 0, 1 and 2 are read below, so the response must carry at
                            // least three modules; get on a shorter list throws
                            // IndexOutOfBoundsException inside this callback.
                            modeulList0 = moduleList.get(0);
                            mData=new ArrayList<String>();
                            for (int i=0;i<modeulList0.getList().size();i++){
                                ModuleResult.ModeulList.ModuleValue moduleValue = modeulList0.list.get(i);
                                String mall_picurl = moduleValue.getMall_picurl();
                                mData.add(mall_picurl);
                            }
                        // A new adapter replaces the previous one on each load, so the rows always
                        // reflect the newest mData.
                        recy_hot.setAdapter(new MyAdapter(mData));
                            // The section title comes from the first value's title; with no values
                            // or an empty title the TextView keeps whatever text it already had.
                            if (modeulList0.getList().size()>0){
                                if (!TextUtils.isEmpty(modeulList0.list.get(0).getMall_title())){
                                    tv_title1.setText(modeulList0.list.get(0).getMall_title());
                                }
                            }
                            // The second module feeds recytwo and tv_title2 through the same steps
                            // as the first.
                            modeulList1 = moduleList.get(1);
                        mData1=new ArrayList<String>();
                        for (int i=0;i<modeulList1.getList().size();i++){
                            ModuleResult.ModeulList.ModuleValue moduleValue = modeulList1.list.get(i);
                            String mall_picurl = moduleValue.getMall_picurl();
                            mData1.add(mall_picurl);
                        }
                        recytwo.setAdapter(new MyAdapterTwo(mData1));
                            if (modeulList1.getList().size()>0){
                                if (!TextUtils.isEmpty(modeulList1.list.get(0).getMall_title())){
                                    tv_title2.setText(modeulList1.list.get(0).getMall_title());
                                }
                            }
                            // The third module feeds recythree and tv_title3 through the same
                            // steps.
                            modeulList2 = moduleList.get(2);
                        mData2=new ArrayList<String>();
                        for (int i=0;i<modeulList2.getList().size();i++){
                            ModuleResult.ModeulList.ModuleValue moduleValue = modeulList2.list.get(i);
                            String mall_picurl = moduleValue.getMall_picurl();
                            mData2.add(mall_picurl);
                        }
                        recythree.setAdapter(new MyAdapterThree(mData2));
                            if (modeulList2.getList().size()>0){
                                if (!TextUtils.isEmpty(modeulList2.list.get(0).getMall_title())){
                                    tv_title3.setText(modeulList2.list.get(0).getMall_title());
                                }
                            }
                    }
                    @Override
                    public void onNetError() {
                        // Shown when the result handler reports a network error for a response
                        // that did arrive.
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
     * Retrofit service that posts form-encoded fields to mallHome/getHomeData, relative to the
     * base URL given in getMallHomeData.
     */
    private interface GetMallHomeData {
        @FormUrlEncoded
        @POST("mallHome/getHomeData")
        Call<BaseResult> getMallHomeData(@FieldMap Map<String, Object> params);
    }
    /**
     * Banner image loader; the cast means every banner entry must be a String URL.
     */
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
                   Glide.with(context).load((String) path).into(imageView);

        }
    }
    /**
     * Fills mData with six copies of one fixed image URL.
     */
    private void initdata() {
        mData=new ArrayList<String>();
        for(int i=0;i<6;i++){
            mData.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1536760221414&di=9a83a8aeb183b99b556d7305403e62b5&imgtype=0&src=http%3A%2F%2Fimg12.3lian.com%2Fgaoqing02%2F01%2F58%2F85.jpg");
        }
    }
}
