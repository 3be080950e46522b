package com.fenrotix.uncleserver.view.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.google.gson.Gson;
import com.fenrotix.uncleserver.Common.Constants;
import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.Network.NetService;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.Wheel.adapters.GridViewAdapter;
import com.fenrotix.uncleserver.data.model.TopAuntsBean;
import com.fenrotix.uncleserver.params.RecommendAuntDataParams;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.view.aunt.AuntDetailActivity;
import com.fenrotix.uncleserver.view.base.BaseFragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows one page of recommended aunts in a two-column grid. onAttach reads the page number from
 * the fragment arguments; requestOnViewCreated then sends one request with the city, the stored
 * location and that page, and a non-empty reply fills the grid. Errors, failures and empty replies
 * leave the grid as it was.
 */
public class TopAuntsFragment extends BaseFragment {

    private GridView gridView;
    private GridViewAdapter gridViewAdapter;
    private int page;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Bundle.getInt returns 0 for a missing key, so page ends at 0 unless the arguments carry
        // a value of 0 or more; a negative value such as -1 also leaves it at 0.
        if (getArguments().getInt("page") >= 0) {
            page = getArguments().getInt("page");
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_topaunt, container, false);
        gridView = (GridView) mView.findViewById(R.id.top_aunt_gv);

        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    protected void requestOnViewCreated() {
        super.requestOnViewCreated();
        // The grid's only data load, made after the view exists so gridView is bound when the
        // reply arrives.
        getTopAunts();
    }

    private void getTopAunts() {
        NetService commonService = CommonUtils.buildRetrofit("https://www.home-service.example/api/",this.getContext()).create(NetService.class);
        // Final so the callback can read back the city that was sent and pass it to the adapter.
        final RecommendAuntDataParams params = new RecommendAuntDataParams();
        if (TextUtils.isEmpty(Constants.city)) {
            params.setCity(Constants.DEFAULT_CITY);
        } else {
            params.setCity(Constants.city);
        }
        // Location and page are sent as text, so page 2 becomes "2"; the coordinates are whatever
        // MyApplication holds at the moment of the call.
        params.setLatitude(MyApplication.latitude + "");
        params.setLongitude(MyApplication.longitude + "");
        params.setPage(page + "");
        params.initAccesskey();
        commonService.getTopAunts(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        TopAuntsBean topAuntsBeans = new Gson().fromJson(result.getResult(), TopAuntsBean.class);
                        // A null or empty page list keeps the grid's previous adapter, if there is
                        // one.
                        if (topAuntsBeans.getPageAunts() != null && topAuntsBeans.getPageAunts().size() > 0) {
                            gridViewAdapter = new GridViewAdapter(topAuntsBeans.getPageAunts(), 2, params.getCity(),mBaseActivity);
                            gridViewAdapter.setItemlisterner(new GridViewAdapter.Itemlisterner() {
                                @Override
                                public void ItemClickListerner() {
                                    // Each click opens the detail screen with no extras supplied
                                    // by this fragment.
                                    startActivity(new Intent(mBaseActivity, AuntDetailActivity.class));
                                }
                            });
                            // The grid itself is set to two columns here.
                            gridView.setNumColumns(2);
                            gridView.setAdapter(gridViewAdapter);
                        }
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

}
