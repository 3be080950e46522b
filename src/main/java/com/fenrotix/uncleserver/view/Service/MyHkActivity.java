/*
 * Shows the signed-in user's own package orders in a vertical list and opens an order's detail
 * screen when a row is tapped. findViews connects the RecyclerView to an adapter built over the
 * list field. initViews then posts one form request for the first page. On success the callback
 * parses the JSON payload, refills that same list and notifies the adapter. The back button only
 * closes the screen, and a network failure shows a toast.
 */
package com.fenrotix.uncleserver.view.Service;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fenrotix.uncleserver.Adapter.MyOwnTaoCanAdapter;
import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.MyToast;
import com.fenrotix.uncleserver.params.GetMyTaocanParams;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.MyTaoCanListResult;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.view.Order.OrderDetialActivity;
import com.fenrotix.uncleserver.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class MyHkActivity extends BaseActivity implements MyOwnTaoCanAdapter.ItemClickListener {

    private FrameLayout back;
    private RecyclerView recy;
    /**
     * This is the list handed to the adapter's constructor. The request callback clears and
     * refills this same object rather than reassigning the field, so the object the adapter was
     * given is the one that changes.
     */
    private List<MyTaoCanListResult.OrderlistsBean> list = new ArrayList<>();
    private MyOwnTaoCanAdapter myOwnTaoCanAdapter;

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        setContentView(R.layout.my_own_taocan);
        back = (FrameLayout) findViewById(R.id.back);
        recy = (RecyclerView) findViewById(R.id.recy_own_taocan);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recy.setLayoutManager(linearLayoutManager);
        // The adapter starts over an empty list, so no rows appear until the request in initViews
        // succeeds. This activity is registered as the adapter's row-click listener.
        myOwnTaoCanAdapter = new MyOwnTaoCanAdapter(this, list);
        myOwnTaoCanAdapter.setItemClickListener(this);
        recy.setAdapter(myOwnTaoCanAdapter);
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

    @Override
    protected void initViews() {
        super.initViews();
        // The arguments are fixed: type "4", page "1" and orderTriage "4". Only the first page is
        // ever requested, and nothing here asks for later pages.
        getTanCanList("4", "1", "4");
    }

    @Override
    public void itemClick(MyTaoCanListResult.OrderlistsBean OrderlistsBean, int postion) {
        // The order id is sent as a string extra under the key "orderid", which is the key the
        // detail screen is started with.
        String orderid = String.valueOf(OrderlistsBean.getOrderid());
        if (!TextUtils.isEmpty(orderid))
            startActivity(new Intent(this, OrderDetialActivity.class).putExtra("orderid", orderid));
    }

    /**
     * Retrofit interface for a form-encoded POST to order/hkPackagelist, resolved against the base
     * URL passed to buildRetrofit. Every entry of the map becomes one form field.
     */
    private interface GetTanCanList {

        @FormUrlEncoded
        @POST("order/hkPackagelist")
        Call<BaseResult> getTanCanList(@FieldMap Map<String, Object> params);
    }

    private void getTanCanList(String type, String page, String orderTriage) {
        retrofit2.Retrofit retrofit = CommonUtils.buildRetrofit(
                "https://www.homeservice.example/api/", mBaseActivity);
        GetTanCanList service = retrofit.create(GetTanCanList.class);
        GetMyTaocanParams params = new GetMyTaocanParams();
        // The user id is read from the application-wide user info, so a user record must already
        // be set there before this screen opens. Concatenating with "" turns the id into a string.
        params.setUserid("" + MyApplication.mUserInfo.getUserid());
        params.setPage(page);
        params.setOrdertriage(orderTriage);
        params.setType(type);
        // initAccesskey runs after every other setter and just before getPostMap converts the
        // params. The other requests in these screens use the same order.
        params.initAccesskey();
        Call<BaseResult> packageListCall = service.getTanCanList(CommonUtils.getPostMap(params));
        packageListCall.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                // ResultHandler inspects the body and decides which of onSuccess, onError or
                // onNetError runs. onError is left empty, so a server-side error leaves the list
                // as it was.
                ResultHandler.Handle(mBaseActivity, response.body(),
                        new ResultHandler.OnHandleListener<BaseResult>() {
                            @Override
                            public void onSuccess(BaseResult result) {
                                // An empty result string skips parsing entirely, so the rows from
                                // any earlier load stay on screen.
                                if (!CommonUtils.isEmpty(result.getResult())) {
                                    MyTaoCanListResult tanCanListResult = new Gson().fromJson(result.getResult(), MyTaoCanListResult.class);
                                    list.clear();
                                    list.addAll(tanCanListResult.getOrderlists());
                                    // The list is cleared before addAll, so the server's list
                                    // replaces the old rows instead of being appended to them.
                                    myOwnTaoCanAdapter.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onError(String code, String msg) {
                            }

                            @Override
                            public void onNetError() {
                                Toast.makeText(MyHkActivity.this, "     网络连接失败，请稍后再试     ", Toast.LENGTH_SHORT).show();
                            }
                        });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                // onFailure covers transport failures where no response arrived at all, as opposed
                // to onNetError, which is reached through ResultHandler.
                MyToast.makeText(MyHkActivity.this, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
