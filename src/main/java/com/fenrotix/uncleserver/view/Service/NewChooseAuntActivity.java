/*
 * Lets the user pick a service worker for a booking from two lists, recommended workers and
 * previously used ones, and hands the choice back to the calling screen as an activity result. The
 * booking context (city, coordinates, service id, extra ids, service time) and any current
 * selection come from the intent. requestOnCreate sends them in one request, and the parsed
 * response is appended to both lists. Tapping a row opens the worker's detail without booking, the
 * row's button returns that worker with RESULT_OK, and the clear action returns RESULT_OK with no
 * worker attached.
 */
package com.fenrotix.uncleserver.view.Service;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenrotix.uncleserver.Adapter.ChooseAuntListAdapter;
import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.Network.NetService;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.MyToast;
import com.fenrotix.uncleserver.data.model.Aunt;
import com.fenrotix.uncleserver.params.GetBookAuntsParam;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.BookAuntListResult;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.view.aunt.AuntDetailActivity;
import com.fenrotix.uncleserver.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewChooseAuntActivity extends BaseActivity {

    public FrameLayout back;
    private ChooseAuntListAdapter topAdapt, hisAdapt;
    private RecyclerView topAuntsListRecycleview, historyAuntsListRecycleView;
    private TextView clearchoose_tv;
    /**
     * These are intent extras copied unchanged into the worker-list request. None of them is
     * checked here, so null values are passed on to the params as they are.
     */
    private String city, longitude, latitude, serverid, thirdids, servertime;

    /**
     * The top and history lists are created in initViews and refilled by initRecycleData.
     */
    private List<Aunt> historyAuntList, topAuntList, passedAuntList;
    /**
     * Both fields are read from the same "aunt" extra. chooseAunt is passed to both adapters to
     * mark the current pick, and tempChooseAunt is kept only to decide whether clearing is
     * allowed.
     */
    private Aunt chooseAunt, tempChooseAunt;

    @Override
    protected void getIntentData() {
        super.getIntentData();
        Intent intent = getIntent();
        city = intent.getStringExtra("city");
        longitude = intent.getStringExtra("longitude");
        latitude = intent.getStringExtra("latitude");
        serverid = intent.getStringExtra("serverid");
        thirdids = intent.getStringExtra("thirdids");
        servertime = intent.getStringExtra("servertime");
        // This is an unchecked cast. If the extra is missing, getSerializableExtra returns null.
        passedAuntList = (List<Aunt>) intent.getSerializableExtra("auntList");
        chooseAunt = (Aunt) intent.getSerializableExtra("aunt");
        tempChooseAunt = (Aunt) intent.getSerializableExtra("aunt");
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        setContentView(R.layout.activity_new_chooseaunt);
        back = (FrameLayout) findViewById(R.id.back);
        clearchoose_tv = (TextView) findViewById(R.id.clearchoose_tv);
        topAuntsListRecycleview = (RecyclerView) findViewById(R.id.top_aunt_rv);
        historyAuntsListRecycleView = (RecyclerView) findViewById(R.id.his_aunt_rv);
    }

    @Override
    protected void requestOnCreate() {
        super.requestOnCreate();
        // Records a visit under the "order_choose_aunt" key before the list request is sent.
        CommonUtils.SaveVisitCount(this, "order_choose_aunt");
        // 获取服务人员列表
        getBookAunt();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The two lists must exist before initRecyView, because the adapters are constructed
        // around these objects and initRecycleData later appends to them.
        historyAuntList = new ArrayList<>();
        topAuntList = new ArrayList<>();
        // 历史阿姨和最近使用阿姨列表
        initRecyView();
    }

    /**
     * 历史阿姨和最近使用阿姨列表
     */
    private void initRecyView() {
        //创建LinearLayoutManager 对象，这里使用 LinearLayoutManager 是线性布局的意思
        LinearLayoutManager topManager = new LinearLayoutManager(this);
        topAuntsListRecycleview.setLayoutManager(topManager);
        // The top list uses adapter mode 1 and the history list uses mode 2. Both receive the
        // selection passed in, so it can be marked.
        topAdapt = new ChooseAuntListAdapter(topAuntList, mBaseActivity, 1, chooseAunt);
        topAdapt.setItemClickListerner(new ChooseAuntListAdapter.ItemClickListerner() {
            @Override
            public void setItemClickListerner(Aunt aunt) {
                // Tapping the row only shows the worker's details. isShowBook false is sent so
                // that the detail screen is opened for viewing only.
                startActivity(new Intent(mBaseActivity, AuntDetailActivity.class)
                        .putExtra("auntId", "" + aunt.getAuntid())
                        .putExtra("isShowBook", false));
            }

            @Override
            public void setButtonClickListerner(Aunt aunt) {
                CommonUtils.SaveVisitCount(mBaseActivity, "choose_top_aunt");
                Intent intent = new Intent();
                // Marks the worker as selected and returns it under the "aunt" key with RESULT_OK.
                // finish() then hands the result back to the screen that started this one.
                aunt.setSelected(true);
                intent.putExtra("aunt", aunt);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        topAuntsListRecycleview.setAdapter(topAdapt);

        LinearLayoutManager historyManager = new LinearLayoutManager(this);
        historyAuntsListRecycleView.setLayoutManager(historyManager);
        hisAdapt = new ChooseAuntListAdapter(historyAuntList, mBaseActivity, 2, chooseAunt);
        hisAdapt.setItemClickListerner(new ChooseAuntListAdapter.ItemClickListerner() {
            @Override
            public void setItemClickListerner(Aunt aunt) {
                startActivity(new Intent(mBaseActivity, AuntDetailActivity.class)
                        .putExtra("auntId", "" + aunt.getAuntid())
                        .putExtra("isShowBook", false));
            }

            @Override
            public void setButtonClickListerner(Aunt aunt) {
                // This path is the same as the top-list pick, but it records a separate visit key
                // so that the two lists can be told apart.
                CommonUtils.SaveVisitCount(mBaseActivity, "choose_history_aunt");
                Intent intent = new Intent();
                aunt.setSelected(true);
                intent.putExtra("aunt", aunt);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        historyAuntsListRecycleView.setAdapter(hisAdapt);
    }

    /**
     * Each list is appended to only when the response holds a non-null, non-empty list, so an
     * absent section leaves its list and adapter untouched.
     */
    private void initRecycleData(BookAuntListResult aunt) {
        if (aunt.getTopAuntList() != null && aunt.getTopAuntList().size() > 0) {
            topAuntList.addAll(aunt.getTopAuntList());
            topAdapt.notifyDataSetChanged();
        }
        if (aunt.getOldAuntList() != null && aunt.getOldAuntList().size() > 0) {
            historyAuntList.addAll(aunt.getOldAuntList());
            hisAdapt.notifyDataSetChanged();
        }
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This path finishes without calling setResult, so the caller receives the default
                // RESULT_CANCELED and keeps its current selection.
                CommonUtils.SaveVisitCount(mBaseActivity, "order_choose_aunt_back");
                finish();
            }
        });
        clearchoose_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 如果之前没有选中任何服务人员，则显示toast
                if (tempChooseAunt == null) {
                    MyToast.showToast(getApplicationContext(), "请选择服务人员");
                } else {
                    // When a selection was passed in, the result is RESULT_OK with an empty
                    // intent. It differs from a pick only in having no "aunt" extra.
                    chooseAunt = null;
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    /**
     * 获取服务人员列表
     */
    private void getBookAunt() {
        retrofit2.Retrofit retrofit = CommonUtils.buildRetrofit(
                "https://www.homeservice.example/api/", mBaseActivity);
        // Uses the shared NetService interface rather than a private one declared in this class.
        NetService service = retrofit.create(NetService.class);
        GetBookAuntsParam param = new GetBookAuntsParam();
        param.setLatitude(latitude);
        param.setThirdids(thirdids);
        param.setLongitude(longitude);
        param.setServerid(serverid);
        param.setServertime(servertime);
        // The user id comes from the application-wide user info, which must be set before this
        // request runs.
        param.setUserid("" + MyApplication.mUserInfo.getUserid());
        param.setCity(city);
        param.initAccesskey();

        Call<BaseResult> bookAuntsCall = service.getBookAunts(CommonUtils.getPostMap(param));
        bookAuntsCall.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mBaseActivity, response.body(),
                        new ResultHandler.OnHandleListener<BaseResult>() {
                            @Override
                            public void onSuccess(BaseResult result) {
                                // The parsed result goes straight into initRecycleData, which
                                // reads both lists from it.
                                BookAuntListResult aunt = new Gson().fromJson(result.getResult(), BookAuntListResult.class);
                                initRecycleData(aunt);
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
                // A transport failure leaves both lists empty, so the user can still clear a
                // selection or go back.
                MyToast.showToast(getApplicationContext(), "网络连接失败，请稍后重试");
            }
        });
    }
}
