/*
 * Shows a paged list of comments for one worker, identified by the auntId extra, next to the
 * total-count and positive-rate figures that also come in the launching intent. Each page is
 * requested with a parameter map built from TopAuntCommentsParams. The result's JSON payload is
 * parsed with Gson and passed to the adapter together with the server's havemore flag. mPage and
 * havemore are shared by the scroll listener, the request callbacks and restorePage, which
 * together keep scroll-triggered page requests from overlapping.
 */
package com.fenrotix.uncleserver.view.comments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fenrotix.uncleserver.Adapter.AllCommentsAdapter;
import com.fenrotix.uncleserver.Network.NetService;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.Wheel.EndlessRecyclerOnScrollListener;
import com.fenrotix.uncleserver.Utils.injects.ContentView;
import com.fenrotix.uncleserver.Utils.injects.InjectUtil;
import com.fenrotix.uncleserver.Utils.injects.ViewById;
import com.fenrotix.uncleserver.data.model.CommentListBean;
import com.fenrotix.uncleserver.params.TopAuntCommentsParams;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.result.TopAuntCommentsResult;
import com.fenrotix.uncleserver.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@ContentView(R.layout.activity_all_comments)
public class AllCommentsActivity extends BaseActivity {

    @ViewById(R.id.back)
    private FrameLayout back;

    @ViewById(R.id.comments_rv)
    private RecyclerView comments_rv;

    private AllCommentsAdapter allCommentsAdapter;

    @ViewById(R.id.total_num_tx)
    private TextView total_num_tx;

    @ViewById(R.id.high_perc_tx)
    private TextView high_perc_tx;

    private List<CommentListBean> list;

    /**
     * Page number of the latest request; starts at 1 and changes only through the scroll
     * listener's increment or restorePage's rollback.
     */
    private int mPage = 1;

    /**
     * 1 when the last successful response reported more pages, else 0; it starts at 0, so no
     * scroll paging happens before the first page answers.
     */
    private int havemore = 0;

    /**
     * Read once in getIntentData; any of them may be null if the caller did not supply that extra.
     */
    private String auntId, totalNum, highPerc;

    @Override
    protected void getIntentData() {
        super.getIntentData();
        auntId = getIntent().getStringExtra("auntId");
        totalNum = getIntent().getStringExtra("totalNum");
        highPerc = getIntent().getStringExtra("highPerc");
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        // Fills the @ViewById fields; initViews and addListeners dereference comments_rv and back,
        // so they depend on this having run first.
        InjectUtil.inject(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        list = new ArrayList<>();
        // 竖向排列的模式
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        //设置LinearLayout布局模式
        comments_rv.setLayoutManager(linearLayoutManager);
        // The adapter receives this list at construction; this class never adds to it itself, and
        // rows arrive through updata.
        allCommentsAdapter = new AllCommentsAdapter(mBaseActivity,list);
        comments_rv.setAdapter(allCommentsAdapter);
        comments_rv.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        comments_rv.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                // Asks for the next page only when the last row is on screen and the last response
                // set havemore to 1. The counter is advanced before the request is sent, and
                // havemore stays 0 until that page answers.
                if(linearLayoutManager.findLastVisibleItemPosition() == linearLayoutManager.getItemCount()-1 && havemore == 1) {
                    mPage++;
                    havemore = 0;
                    getTopAuntComments(String.valueOf(mPage));
                }
            }
        });
        // The figures come already formatted as strings from the caller; when one is missing, the
        // layout's own text stays.
        if(total_num_tx!=null && !CommonUtils.isEmpty(totalNum)){
            total_num_tx.setText(totalNum);
        }
        if(high_perc_tx!=null && !CommonUtils.isEmpty(highPerc)){
            high_perc_tx.setText(highPerc);
        }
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
    protected void requestOnCreate() {
        super.requestOnCreate();
        // Page 1 is loaded on creation; later pages are requested only from the scroll listener.
        getTopAuntComments(String.valueOf(mPage));
    }

    /**
     * Undoes the scroll listener's increment after a failed request, but only if the failed page
     * is still the current one and above 1. For example, with mPage 3 and page "3" failing, mPage
     * becomes 2 and havemore becomes 1, so the next scroll to the end asks for page 3 again. A
     * failed first page is not rolled back and leaves havemore at 0, so paging stays off.
     */
    private void restorePage(String page) {
        if (mPage > 1 && page.equals(String.valueOf(mPage))) {
            mPage--;
            havemore = 1;
        }
    }

    private void getTopAuntComments(String page) {
        // A new Retrofit service is built for every request.
        NetService netService = CommonUtils.buildRetrofit("https://www.service.example/api/",this).create(NetService.class);
        TopAuntCommentsParams params = new TopAuntCommentsParams();
        params.setAuntid(auntId);
        params.setPage(page);
        // initAccesskey runs after auntid and page are set and before the params are turned into
        // the request map.
        params.initAccesskey();
        Call<BaseResult> call = netService.getTopAuntComments(CommonUtils.getPostMap(params));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                // ResultHandler routes the body to success, network error or server error; both
                // error paths roll the page back.
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        Gson gson = new Gson();
                        // The result payload is JSON text, parsed here into TopAuntCommentsResult.
                        TopAuntCommentsResult topAuntCommentsResult = gson.fromJson(result.getResult(), TopAuntCommentsResult.class);
                        setCommentsData(topAuntCommentsResult);
                    }

                    @Override
                    public void onNetError() {
                        restorePage(page);
                        Toast.makeText(mBaseActivity, "     网络连接失败，请稍后再试     ", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(String error_code, String reason) {
                        restorePage(page);
                    }
                });

            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                // Transport failures take the same rollback and toast as onNetError.
                restorePage(page);
                Toast.makeText(mBaseActivity, "     网络连接失败，请稍后再试     ", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Stores the server's havemore before the adapter update; a value of 1 re-enables the scroll
     * listener, and the same flag is passed to the adapter.
     */
    private void setCommentsData(TopAuntCommentsResult topAuntCommentsResult) {
        havemore = topAuntCommentsResult.getHavemore();
        allCommentsAdapter.updata(topAuntCommentsResult.getCommentList(),havemore);
    }

}
