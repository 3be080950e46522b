/*
 * Shows a vertical list of flash-sale banner images for the category passed in the intent.
 * initViews sets up the RecyclerView and calls getNewSecondkill. That method posts the category
 * and city, parses the reply into a SecondKillResult, loads the header image and hands a filtered
 * list to SeckillAdapter. setData then removes further entries before the adapter redraws. Each
 * row's height is a share of the screen, and tapping a row opens ServerSecKillActivity for that
 * entry after a login check. The pending request is kept in newSecondkillCall so onDestroy can
 * cancel it.
 */
package com.fenrotix.uncleserver.view.Service;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.fenrotix.uncleserver.Common.Constants;
import com.fenrotix.uncleserver.Common.Settings;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.MyLinearLayoutManager;
import com.fenrotix.uncleserver.data.model.Seckill;
import com.fenrotix.uncleserver.params.GetComboFormParam;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.result.SecondKillResult;
import com.fenrotix.uncleserver.view.base.BaseActivity;
import com.fenrotix.uncleserver.view.base.MainActivity;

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

/*
* 秒杀更多
*
* */

public class SeckillMoreActivity extends BaseActivity {
    private FrameLayout back;
    private TextView title_name;
    private ImageView title_iv;
    private RecyclerView seckill_rv;
    private RelativeLayout title_rl;
    private List<Seckill> seckillList;
    private SeckillAdapter seckillAdapter;
    /**
     * Category id taken from the intent extra "categoryid" and sent as-is by getNewSecondkill.
     */
    private String categoryid;
    /**
     * Intent extra "back_type"; only the value "1" makes the back button open MainActivity before
     * closing.
     */
    private String back_type;
    /**
     * Holds the latest list request so onDestroy can cancel it if it is still pending.
     */
    private Call<BaseResult> newSecondkillCall;

    @Override
    protected void onDestroy() {
        // Cancelling keeps onResponse from running and touching the views of an activity that is
        // being destroyed.
        if (newSecondkillCall != null) {
            newSecondkillCall.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        categoryid = getIntent().getStringExtra("categoryid");
        back_type = getIntent().getStringExtra("back_type");
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        // requestWindowFeature must run before setContentView, because Android throws if a window
        // feature is requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_seckill_detail);
        back = findViewById(R.id.back);
        title_name = findViewById(R.id.title_name);
        title_iv = findViewById(R.id.title_iv);
        seckill_rv = findViewById(R.id.seckill_rv);
    }

    @Override
    protected void initViews() {
        super.initViews();
        seckillList = new ArrayList<>();
        seckillAdapter = new SeckillAdapter();
        MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(mBaseActivity);
        // Scrolling is turned off. Instead, onBindViewHolder sizes the rows so that together they
        // fill 63% of the screen height.
        layoutManager.setScrollEnabled(false);
        layoutManager.setOrientation(MyLinearLayoutManager.VERTICAL);
        seckill_rv.setLayoutManager(layoutManager);
        seckill_rv.setAdapter(seckillAdapter);
        // The fetch starts only after the adapter is attached, so the reply always has an adapter
        // to fill.
        getNewSecondkill(categoryid);
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty covers a missing extra. Any value other than "1" just closes
                // this screen and returns to whatever is below it in the back stack.
                if (!TextUtils.isEmpty(back_type) && back_type.equals("1")) {
                    startActivity(new Intent(SeckillMoreActivity.this, MainActivity.class));
                    finish();
                } else {
                    finish();
                }
            }
        });

    }

    private void getNewSecondkill(String categoryid) {
        Retrofit retrofit = CommonUtils.buildRetrofit("https://www.shop.example/api/", mBaseActivity);
        GetNewSecondkill getNewSecondkill = retrofit.create(GetNewSecondkill.class);
        GetComboFormParam getComboFormParam = new GetComboFormParam();
        getComboFormParam.setCategoryid(categoryid);
        // An empty or null city falls back to Constants.DEFAULT_CITY, so the request always
        // carries a city.
        if (TextUtils.isEmpty(Constants.city)) {
            getComboFormParam.setCity(Constants.DEFAULT_CITY);
        } else {
            getComboFormParam.setCity(Constants.city);
        }
        // initAccesskey runs after category and city are set. getPostMap then turns the param
        // object into the map that Retrofit sends as form fields.
        getComboFormParam.initAccesskey();
        Call<BaseResult> call = getNewSecondkill.getnewsecondkill(CommonUtils.getPostMap(getComboFormParam));
        newSecondkillCall = call;
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {

                        SecondKillResult seckillResult = new Gson().fromJson(result.getResult(), SecondKillResult.class);
                        // The header image comes from the seckill term's top file path.
                        // order_item_bg is shown while it loads and if loading fails.
                        Glide.with(mBaseActivity).load(seckillResult.getSeckillTerm().getTopFilePath()).error(R.mipmap.order_item_bg).placeholder(R.mipmap.order_item_bg).into(title_iv);
                        seckillList = seckillResult.getSeckill();
                        List<Seckill> seckillList2 = new ArrayList<>();
                        // Keeps the first entry whatever its cid, plus any later entry whose cid
                        // is non-zero. For example, cids [0, 5, 0, 7] give [0, 5, 7]. setData then
                        // filters the result again.
                        for (int i = 0; i < seckillList.size(); i++) {
                            if (i == 0) {
                                seckillList2.add(seckillList.get(i));
                            } else {
                                if (seckillList.get(i).getCid() != 0) {
                                    seckillList2.add(seckillList.get(i));
                                }
                            }
                        }
                        // setData filters and stores the list but does not notify, so
                        // notifyDataSetChanged is needed to redraw the rows.
                        seckillAdapter.setData(seckillList2);
                        seckillAdapter.notifyDataSetChanged();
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

            }
        });
    }

    private void getSecondkill(String categoryid) {
        GetSecondkill getSecondkill = CommonUtils.buildRetrofit("https://www.shop.example/api/", mBaseActivity).create(GetSecondkill.class);
        GetComboFormParam param = new GetComboFormParam();
        param.setCategoryid(categoryid);
        if (TextUtils.isEmpty(Constants.city)) {
            param.setCity(Constants.DEFAULT_CITY);
        } else {
            param.setCity(Constants.city);
        }
        param.initAccesskey();
        Call<BaseResult> call = getSecondkill.getsecondkill(CommonUtils.getPostMap(param));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        SecondKillResult seckillResult = new Gson().fromJson(result.getResult(), SecondKillResult.class);
                        Glide.with(mBaseActivity).load(seckillResult.getSeckill().get(0).getPicurl()).error(R.mipmap.order_item_bg).placeholder(R.mipmap.order_item_bg).into(title_iv);
                        seckillList = seckillResult.getSeckill();
                        List<Seckill> seckillList2 = new ArrayList<>();
                        for (int i = 0; i < seckillList.size(); i++) {
                            seckillList2.add(seckillList.get(i));
                        }
                        seckillAdapter.setData(seckillList2);
                        seckillAdapter.notifyDataSetChanged();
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

            }
        });
    }

    private interface GetSecondkill {
        @FormUrlEncoded
        @POST("order/getSecondkill")
        Call<BaseResult> getsecondkill(@FieldMap Map<String, Object> params);
    }

    //获取秒杀列表最新接口
    private interface GetNewSecondkill {
        @FormUrlEncoded
        @POST("order/getNewSecondkill")
        Call<BaseResult> getnewsecondkill(@FieldMap Map<String, Object> params);
    }

    private class SeckillAdapter extends RecyclerView.Adapter {
        /**
         * Starts empty so getItemCount returns 0 before the first reply arrives.
         */
        private List<Seckill> data = new ArrayList<>();

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = mBaseActivity.getLayoutInflater().inflate(R.layout.sec_kill_item, viewGroup, false);
            return new SeckillHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            SeckillHolder seckillHolder = (SeckillHolder) viewHolder;

            ViewGroup.LayoutParams params = seckillHolder.sec_item_iv.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Each row gets 63% of the display height divided by the row count. For example, a
            // 1920-pixel screen with 3 rows gives (int)(1209.6 / 3) = 403 pixels. data.size() is
            // at least 1 here, because a row is only bound when the count is positive.
            params.height = (int) (0.63 * Settings.DISPLAY_HEIGHT / data.size());
            seckillHolder.sec_item_iv.setLayoutParams(params);

            final Seckill value = data.get(i);
            // Rows without a picture URL skip the image load and keep whatever the view already
            // shows.
            if (!CommonUtils.isEmpty(value.getPicurl())) {
                CommonUtils.loadIntoUseFitWidth(mBaseActivity, value.getPicurl(), R.mipmap.order_item_bg, seckillHolder.sec_item_iv);
            }
            seckillHolder.sec_item_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // checkGoLogin must pass before the detail screen opens. The ids are sent as
                    // strings by prefixing "" to each value.
                    if (mBaseActivity.checkGoLogin()) {
                        Intent intent = new Intent(SeckillMoreActivity.this, ServerSecKillActivity.class);

                        intent.putExtra("serverid", "" + value.getCategoryid());
                        intent.putExtra("seckillid", "" + value.getSeckillid());
                        intent.putExtra("cid", "" + value.getCid());
                        intent.putExtra("title", value.getSeckillname());
                        startActivity(intent);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        // drops items without cid or picture, restarting the scan after each removal
        public void setData(List<Seckill> data) {

            // Removes entries from the caller's list itself, and that same list becomes the
            // adapter's data. Setting i to -1 makes the loop's i++ restart the scan at 0. For
            // example, cids [3, 0, 4] remove the middle entry at i=1, then the scan restarts from
            // 0 and ends with [3, 4].
            for (int i = 0; i < data.size(); i++) {

                if (data.get(i).getCid() == 0) {
                    data.remove(data.get(i));
                    i = -1;
                } else {
                    if (CommonUtils.isEmpty(data.get(i).getPicurl())) {
                        data.remove(data.get(i));
                        i = -1;
                    }
                }
            }
            this.data = data;
        }
    }

    private class SeckillHolder extends RecyclerView.ViewHolder {
        /**
         * Banner image for one row; onBindViewHolder sets its size, picture and click handler.
         */
        ImageView sec_item_iv;

        public SeckillHolder(@NonNull View itemView) {
            super(itemView);
            sec_item_iv = itemView.findViewById(R.id.sec_item_iv);
        }
    }
}
