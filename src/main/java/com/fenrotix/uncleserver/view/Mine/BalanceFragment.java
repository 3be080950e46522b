/*
 * Shows a paged list of balance records in a bottom-sheet list fragment, fetched from the
 * user/getBalanceList endpoint. The first load (getData) and each load-more both go through
 * doBalanceHome, which posts the user's access token, the user id and the base class's current
 * page, then parses the JSON result into ResultBean. A successful parse hands the records and the
 * more-pages flag to setData. A null body, a null parse, a handler error, a network error or a
 * transport failure each call loadMoreFail on the base adapter instead. QuickAdapter binds each
 * BalanceValue to the balance_item layout.
 */
package com.fenrotix.uncleserver.view.Mine;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.data.model.BalanceValue;
import com.fenrotix.uncleserver.params.BalanceParams;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.view.base.BaseRecycleBottomSheetFragment;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class BalanceFragment extends BaseRecycleBottomSheetFragment<BalanceValue> {


    /**
     * The title goes into the arguments bundle under the key "title", so Android keeps it when it
     * recreates the fragment from its arguments.
     */
    public static BalanceFragment newInstance(String title){
        Bundle bundle=new Bundle();
        bundle.putString("title", title);
        BalanceFragment mBalanceFragment = new BalanceFragment();
        mBalanceFragment.setArguments(bundle);
        return mBalanceFragment;
    }


    @Override
    protected void getData() {
       doBalanceHome();
    }


    /**
     * Written only from the server's havemore flag on a successful parse. It is true only when
     * havemore equals 1.
     */
    private boolean isMore=false;
    @Override
    protected void loadMore() {
        // The base class's loadMore runs first, before doBalanceHome reads page for the request.
        super.loadMore();
        doBalanceHome();
    }

    QuickAdapter quickAdapter;
    @Override
    protected BaseQuickAdapter<BalanceValue, BaseViewHolder> getAdapter() {
        // Built over the base class's mList, so the rows come from whatever that list holds.
        quickAdapter=new QuickAdapter(R.layout.balance_item,mList);
        return quickAdapter;
    }




    private void doBalanceHome(){
        // A new Retrofit service is created on every call. initAccesskey runs after the token,
        // user id and page are set, and before getPostMap builds the form fields, so this order of
        // calls must be kept.
        BalanceHome balanceHome= CommonUtils.buildRetrofit("https://api.service.example/api/",getActivity()).create(BalanceHome.class);
        BalanceParams params=new BalanceParams();
        params.setAccesstoken(MyApplication.mUserInfo.getAccesstoken());
        params.setUserid(""+MyApplication.mUserInfo.getUserid());
        params.setPage(""+page);
        params.initAccesskey();
        Map<String, Object> maps= CommonUtils.getPostMap(params);
        balanceHome.getBalanceHome(maps).enqueue(new retrofit2.Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                // Retrofit gives a null body for a non-2xx response; ResultHandler decides which
                // of its three callbacks runs.
                ResultHandler.Handle(getActivity(), response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onError(String code, String message) {
                        baseQuickAdapter.loadMoreFail();
                    }

                    @Override
                    public void onSuccess(BaseResult result) {
                        if (result != null){
                            // Gson fills ResultBean by matching JSON keys to the field names
                            // balance, balanceList and havemore.
                            ResultBean bean=new Gson().fromJson(result.getResult(),ResultBean.class);
                            if ( bean != null ){
                                // Example: havemore 1 makes isMore true, so setData is told more
                                // pages exist; 0 or any other value makes it false.
                                isMore = bean.getHavemore()==1;
                                setData(bean.getBalanceList(),isMore);
                            } else {
                                baseQuickAdapter.loadMoreFail();
                            }
                        }else {
                            baseQuickAdapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onNetError() {
                        baseQuickAdapter.loadMoreFail();
                    }

                });
            }
            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                baseQuickAdapter.loadMoreFail();
            }
        });
    }


    /**
     * Gson sets these private fields directly, so the setters are not needed for parsing.
     */
    private static class ResultBean
    {
        private double balance;
        private List<BalanceValue> balanceList;

        private int havemore;

        public double getBalance()
        {
            return balance;
        }

        public void setBalance(double balance)
        {
            this.balance = balance;
        }

        public List<BalanceValue> getBalanceList()
        {
            return balanceList;
        }

        public void setBalanceList(List<BalanceValue> balanceList)
        {
            this.balanceList = balanceList;
        }

        public int getHavemore()
        {
            return havemore;
        }

        public void setHavemore(int havemore)
        {
            this.havemore = havemore;
        }
    }
    

    /**
     * Retrofit sends each map entry as a form-encoded field in a POST to user/getBalanceList,
     * relative to the base URL.
     */
    private interface BalanceHome{
        /******
         * 钱包列表
         *************/
        @FormUrlEncoded
        @POST("user/getBalanceList")
        Call<BaseResult> getBalanceHome(@FieldMap Map<String, Object> map);
    }



    public static class QuickAdapter extends BaseQuickAdapter<BalanceValue,BaseViewHolder>{

        public QuickAdapter(int layoutResId, @Nullable List<BalanceValue> data) {
            super(layoutResId, data);
        }

        @Override
        @SuppressLint("SetTextI18n")
        protected void convert(BaseViewHolder helper, BalanceValue value) {
            // A null title or time clears the view, so no text from an earlier bind remains.
            if (value.getTitle() != null){
                helper.setText(R.id.title_tv,value.getTitle());
            } else {
                helper.setText(R.id.title_tv,"");
            }
            if (value.getTime() != null){
                helper.setText(R.id.message_tv,value.getTime());
            } else {
                helper.setText(R.id.message_tv,"");
            }

            TextView count= (TextView) helper.getView(R.id.count_tv);

            // The type code picks the sign and the color. Types 1, 2, 4, 8, 12 and 18 show "- "
            // before the count. Types 3, 5, 6, 7, 9, 10, 11, 13, 16, 17 and 19 show "+ ". Example:
            // type 4 with a count of 30 shows "- 30".
            switch (value.getType()){
                case 1:
                case 2:
                case 4:
                case 8:
                case 12:
                case 18:
                    count.setTextColor(Color.parseColor("#EB4B4B"));
                    count.setText("- "+value.getCount());
                    break;
                case 3:
                case 5:
                case 6:
                case 7:
                case 9:
                case 10:
                case 11:
                case 13:
                case 16:
                case 17:
                case 19:
                    count.setTextColor(Color.parseColor("#00B775"));
                    count.setText("+ "+value.getCount());
                    break;
            }

        }
    }
}
