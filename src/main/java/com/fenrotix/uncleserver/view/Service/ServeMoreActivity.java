/*
 * Lists service categories for the current city. initViews sets up a divided vertical RecyclerView
 * with a ServerRVAdapter and calls getServerCategory. That method posts the city and parses the
 * reply into a GetThirdCategoryResult. It then drops each first-level category whose second-level
 * list is empty and hands the rest to the adapter. The back button only closes the screen.
 */
package com.fenrotix.uncleserver.view.Service;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.fenrotix.uncleserver.Adapter.ServerRVAdapter;
import com.fenrotix.uncleserver.Common.Constants;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.CusDividerItemDecoration;
import com.fenrotix.uncleserver.params.GetServerCategoryParams;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.GetThirdCategoryResult;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.Iterator;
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
* 品类服务项目界面列表
* */

public class ServeMoreActivity extends BaseActivity {

    private FrameLayout back;
    private RecyclerView servemore_rv;
    /**
     * Starts empty and is replaced by the parsed list on each successful reply.
     */
    private List<GetThirdCategoryResult.First> firstList;
    private ServerRVAdapter adapter;

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        setContentView(R.layout.activity_serve_more);
        back = findViewById(R.id.back);
        servemore_rv = findViewById(R.id.servemore_rv);
    }

    @Override
    protected void initViews() {
        super.initViews();
        firstList = new ArrayList<>();
        // The adapter has no categories until getServerCategory's reply arrives.
        adapter = new ServerRVAdapter(this, "1");
        servemore_rv.setLayoutManager(new LinearLayoutManager(this));
        // The custom_divider drawable is set on the decoration before the decoration is added, so
        // rows are separated by that drawable.
        CusDividerItemDecoration decoration = new CusDividerItemDecoration(mBaseActivity, DividerItemDecoration.VERTICAL, false);
        decoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.custom_divider));
        servemore_rv.addItemDecoration(decoration);
        servemore_rv.setAdapter(adapter);
        getServerCategory();

    }

    private void getServerCategory() {
        Retrofit retrofit = CommonUtils.buildRetrofit("https://www.shop.example/api/", mBaseActivity);

        GetServerCategory getServerCategory = retrofit.create(GetServerCategory.class);
        GetServerCategoryParams getServerCategoryParams = new GetServerCategoryParams();
        // When Constants.city is empty, a fixed city name is sent instead, whereas
        // SeckillMoreActivity falls back to Constants.DEFAULT_CITY.
        String city = Constants.city;
        if (!CommonUtils.isEmpty(city)) {
            getServerCategoryParams.setCity(city);
        } else {
            getServerCategoryParams.setCity("诸暨市");
        }
        // getPostMap turns the param object into the map that the @FieldMap request sends as form
        // fields.
        getServerCategoryParams.initAccesskey();
        Call<BaseResult> call = getServerCategory.getServerCategory(CommonUtils.getPostMap(getServerCategoryParams));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler
                        .Handle(mBaseActivity, response.body(),
                                new ResultHandler.OnHandleListener<BaseResult>() {
                                    @Override
                                    public void onSuccess(BaseResult result) {
                                        GetThirdCategoryResult getThirdCategoryResult = new Gson().fromJson(result.getResult(), GetThirdCategoryResult.class);
                                        firstList = getThirdCategoryResult.getFirstList();
                                        // Iterator.remove is used because removing through the
                                        // list while iterating over it would throw
                                        // ConcurrentModificationException. For example, three
                                        // categories with second-list sizes 2, 0 and 1 leave the
                                        // first and the third.
                                        for (Iterator<GetThirdCategoryResult.First> iterator = firstList.iterator(); iterator.hasNext(); ) {
                                            GetThirdCategoryResult.First value = iterator.next();
                                            if (value.getSecondList().size() == 0) {
                                                iterator.remove();
                                            }
                                        }
                                        // notifyDataSetChanged follows setFirstList so the list
                                        // redraws with the filtered categories.
                                        adapter.setFirstList(firstList);
                                        adapter.notifyDataSetChanged();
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

    /**
     * Retrofit turns this into a form-encoded POST to order/getServerCategory, relative to the
     * base URL given to buildRetrofit.
     */
    private interface GetServerCategory {
        @FormUrlEncoded
        @POST("order/getServerCategory")
        Call<BaseResult> getServerCategory(@FieldMap Map<String, Object> params);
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
    }
}
