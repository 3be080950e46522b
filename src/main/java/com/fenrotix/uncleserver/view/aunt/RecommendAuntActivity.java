/*
 * Shows the recommended-aunt screen: one request in getTopAunts fetches page count, header title
 * and header picture, and the success callback fills a ViewPager with one TopAuntsFragment per
 * page, binds the circle indicator and sets the header. Tapping the header picture passes the
 * stored picture data to bannerJump, which picks a destination from its jumptype, and most
 * destinations open only when checkGoLogin() returns true. The pending call is kept in a field so
 * onDestroy can cancel it before the activity goes away.
 */
package com.fenrotix.uncleserver.view.aunt;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ccb.companybank.CCBMainActivity;
import com.google.gson.Gson;
import com.fenrotix.uncleserver.Common.Constants;
import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.Network.NetService;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.Wheel.adapters.TopAuntFragmentAdapter;
import com.fenrotix.uncleserver.Utils.Wheel.views.CirclePageIndicator;
import com.fenrotix.uncleserver.data.model.TopAuntsBean;
import com.fenrotix.uncleserver.params.RecommendAuntDataParams;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.view.Fragment.TopAuntsFragment;
import com.fenrotix.uncleserver.view.Mine.BalanceActivity;
import com.fenrotix.uncleserver.view.Mine.PersonActivity;
import com.fenrotix.uncleserver.view.Mine.PointActivity;
import com.fenrotix.uncleserver.view.Mine.SignActivity;
import com.fenrotix.uncleserver.view.base.BaseActivity;
import com.fenrotix.uncleserver.view.base.BaseFragment;
import com.fenrotix.uncleserver.view.home.AccountWebActivity;
import com.fenrotix.uncleserver.view.home.WebActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class RecommendAuntActivity extends BaseActivity implements View.OnClickListener{

    private CirclePageIndicator indicator;
    /**
     * Holds one TopAuntsFragment per server page; it is cleared and refilled on each successful
     * response before being handed to a new adapter.
     */
    private List<BaseFragment> fragmentList = new ArrayList<BaseFragment>();
    private TopAuntFragmentAdapter mAdapter;
    private FrameLayout back;
    private ImageView headpic_im;
    private ViewPager view_pager;
    private TextView title_city_tx,title_content_tx;
    private ArrayList<TopAuntsBean> dataList;
    /**
     * Kept as a field so the header click listener, created inside the response callback, routes
     * with the picture data from the latest response.
     */
    private TopAuntsBean.PagePicBean pagePicBean;
    /**
     * Kept so onDestroy can cancel a request still in flight; without it the callback could run
     * after the activity is destroyed and update its views.
     */
    private Call<BaseResult> topAuntsCall;

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they would return null.
        setContentView(R.layout.activity_recommend_aunt);
        back = findViewById(R.id.back);
        headpic_im=(ImageView)findViewById(R.id.headpic_im);
        title_content_tx=(TextView)findViewById(R.id.title_content_tx);
        title_city_tx=(TextView)findViewById(R.id.title_city_tx);
    }

    @Override
    protected void initViews() {
        super.initViews();
        fragmentList = new ArrayList<BaseFragment>();
        // The response callback in getTopAunts sets this pager's adapter, so it must be assigned
        // before the response arrives.
        view_pager = (ViewPager) findViewById(R.id.view_pager);
    }

    @Override
    protected void requestOnCreate() {
        super.requestOnCreate();
        // This request is the screen's only data load; until it succeeds, the screen shows only
        // what the layout defines.
        getTopAunts();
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
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    @Override
    protected void onDestroy() {
        // With Retrofit, cancelling reports the call to onFailure instead of onResponse, and
        // onFailure here does nothing.
        if (topAuntsCall != null) {
            topAuntsCall.cancel();
        }
        super.onDestroy();
    }

    /**
     * 推荐阿姨
     */
    private void getTopAunts() {
        // A new Retrofit client is built on each call; the base URL plus the path declared on
        // NetService.getTopAunts form the endpoint.
        Retrofit retrofit = CommonUtils.buildRetrofit("https://www.app.example/api/", this);
        NetService service = retrofit.create(NetService.class);
        RecommendAuntDataParams params = new RecommendAuntDataParams();
        // TextUtils.isEmpty treats null and "" alike, so either value falls back to DEFAULT_CITY.
        if (TextUtils.isEmpty(Constants.city)){
            params.setCity(Constants.DEFAULT_CITY);
        }else {
            params.setCity(Constants.city);
        }
        // The stored coordinates are turned into text by string concatenation; if no location has
        // been recorded yet, their current default values are sent.
        params.setLatitude(MyApplication.latitude + "");
        params.setLongitude(MyApplication.longitude + "");
        // Only page 1 is requested here; the returned pageCount decides how many pages the
        // ViewPager gets, and each fragment receives its own page number.
        params.setPage("1");
        // Runs after city, coordinates and page are set, and before getPostMap turns the params
        // into the form map.
        params.initAccesskey();
        Call<BaseResult> call = service.getTopAunts(CommonUtils.getPostMap(params));
        topAuntsCall = call;
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                // response.body() is null for non-2xx responses in Retrofit; ResultHandler gets it
                // as is and picks onSuccess, onError or onNetError.
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult obj) {
                        Gson gson = new Gson();
                        // The result field is parsed a second time with Gson into TopAuntsBean;
                        // page count, title and picture all come from this one object.
                        TopAuntsBean bean = gson.fromJson(obj.getResult(), TopAuntsBean.class);
                        // Example: pageCount 3 gives fragments with page 1, 2 and 3. pageCount 0
                        // clears the list and sets an empty adapter, with the indicator still
                        // shown. A negative count leaves the pager untouched.
                        if (bean.getPageCount() >= 0) {
                            fragmentList.clear();
                            for (int i = 1; i <= bean.getPageCount(); i++) {
                                TopAuntsFragment fragment = new TopAuntsFragment();
                                Bundle bundle = new Bundle();
                                bundle.putInt("page", i);
                                fragment.setArguments(bundle);
                                fragmentList.add(fragment);
                            }
                            mAdapter = new TopAuntFragmentAdapter(getSupportFragmentManager(), fragmentList);
                            view_pager.setAdapter(mAdapter);
                            // The indicator is looked up and made visible only here, after the
                            // pager has its adapter, because setViewPager binds it to that pager.
                            indicator = (CirclePageIndicator) findViewById(R.id.indicator);
                            indicator.setVisibility(View.VISIBLE);
                            indicator.setViewPager(view_pager);
                        }

                        // Example: "Beijing,Top" sets city "Beijing" and content "Top"; "Beijing"
                        // sets only the city text; parts after a second comma are ignored. A title
                        // that CommonUtils.isEmpty reports as empty gives the two default texts,
                        // and a null title changes nothing.
                        if (bean.getPageTitle()!=null){
                            if (!CommonUtils.isEmpty(bean.getPageTitle())){
                                String pageTitle = bean.getPageTitle();
                                String[] strs=pageTitle.split(",");
                                title_city_tx.setText(strs[0]);
                                if (strs.length > 1) {
                                    title_content_tx.setText(strs[1]);
                                }
                            }else {
                                title_city_tx.setText("城市");
                                title_content_tx.setText("Top阿姨");
                            }
                        }
                        // The click listener is attached only when a picture is present, so
                        // without one the header image does nothing on tap.
                        if (bean.getPagePic()!=null){
                            pagePicBean = bean.getPagePic();
                            Glide.with(mBaseActivity).load(pagePicBean.getPicurl()).into(headpic_im);
                            headpic_im.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                        bannerJump(pagePicBean);

                                }
                            });
                        }


                    }

                    @Override
                    public void onError(String code, String message) {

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
     * Routes on jumptype: case 0 needs only a non-empty contentid, most other cases launch only
     * when checkGoLogin() returns true, 111 only calls checkGoLogin(), and 11, 101, 121, 122 and
     * any unlisted value do nothing.
     */
    void bannerJump(TopAuntsBean.PagePicBean bean) {
        switch (bean.getJumptype()) {
            case 0://跳转网页

                // If contentid is empty, nothing opens.
                if (!CommonUtils.isEmpty(bean.getContentid())) {
                    startActivity(new Intent(RecommendAuntActivity.this, WebActivity.class).putExtra("contentid", bean.getContentid()));
                }
                break;
            case 2://邀请好友
                if (checkGoLogin()) {
                    CommonUtils.jumpInviteWeb(RecommendAuntActivity.this);
                }
                break;
            case 3://账户明细
                if (checkGoLogin()) {
                    CommonUtils.SaveVisitCount(RecommendAuntActivity.this, "bill_detail");
                    // Falls back to "" so the title extra is never null.
                    String title =!TextUtils.isEmpty(bean.getSecondname())?bean.getSecondname():"";
                    startActivity(new Intent(RecommendAuntActivity.this, AccountWebActivity.class)
                            .putExtra("contentid", bean.getContentid())
                            .putExtra("title", title)
                    );
                }
                break;
            case 4://签到

                if (checkGoLogin()) {
                    // mUserInfo is dereferenced without a null check, so this branch needs it to
                    // be set.
                    int signcount = MyApplication.mUserInfo.getToday_sign();
                    startActivity(new Intent(RecommendAuntActivity.this, SignActivity.class).putExtra("sign", signcount));
                }
                break;
            case 5:

                if (checkGoLogin()) {
                    startActivity(new Intent(RecommendAuntActivity.this, PointActivity.class));
                }
                break;
            case 6://余额
                if (checkGoLogin()) {
                    startActivity(new Intent(RecommendAuntActivity.this, BalanceActivity.class));
                }
                break;
            case 7:
                if (checkGoLogin()) {
                    // Same action as case 2.
                    CommonUtils.jumpInviteWeb(RecommendAuntActivity.this);
                }
                break;
            case 8:
                if (checkGoLogin()) {
                    startActivity(new Intent(RecommendAuntActivity.this, PersonActivity.class));
                }
                break;
            case 11:
            case 101:
                break;
            case 111:
                checkGoLogin();
                break;
            case 112://在线还款
                if (checkGoLogin()) {
                    startActivity(new Intent(RecommendAuntActivity.this, CCBMainActivity.class));
                }
                break;
            case 121:
            case 122:
                break;
        }

    }


}
