/*
 * Screen for a city's bargain campaign. It shows a header with an image, a gradient, a countdown
 * and a rules dialog, plus two lists: one of bargain goods and one of the user's own bargain
 * orders. The city comes from the "bargainCity" intent extra. When the city is empty, a
 * not-available layout is shown and pull-to-refresh is turned off; otherwise getBargainGoodsList
 * and getBargainOrderList run as two independent Retrofit requests. Each request reports to
 * SwipeIsFinish with its own index, so the refresh spinner stops only after both have answered.
 * Tapping an item in either list opens BargainDetialActivity with request code 100, and returning
 * from it reloads both lists.
 */
package com.fenrotix.uncleserver.view.acts;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.fenrotix.uncleserver.Adapter.BargainItemAdapter;
import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.Network.NetService;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.ElectronicTimer;
import com.fenrotix.uncleserver.Utils.injects.ContentView;
import com.fenrotix.uncleserver.Utils.injects.InjectUtil;
import com.fenrotix.uncleserver.Utils.injects.ViewById;
import com.fenrotix.uncleserver.data.model.BargainOrdersBean;
import com.fenrotix.uncleserver.params.BargainGoodsListParam;
import com.fenrotix.uncleserver.params.UserParams;
import com.fenrotix.uncleserver.result.BargainGoodsResult;
import com.fenrotix.uncleserver.result.BargainOrderResult;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.view.Dialog.ActDescriptionDialog;
import com.fenrotix.uncleserver.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@ContentView(R.layout.activity_bargain)
public class BargainActivity extends BaseActivity {

    @ViewById(R.id.back)
    private FrameLayout back;
    /**
     * Replaced by the "bargainCity" extra in getIntentData; an empty value switches the screen
     * into its not-available state.
     */
    private String bargainCity = "";
    private List<BargainOrdersBean> bargainBeanList;
    private List<BargainOrdersBean> bargainingBeanList;

    @ViewById(R.id.bargain_rv)
    RecyclerView bargain_rv;
    private BargainItemAdapter bargainItemAdapter;

    @ViewById(R.id.bargaining_rv)
    RecyclerView bargaining_rv;
    private BargainItemAdapter bargainingItemAdapter;

    @ViewById(R.id.bargain_not_work_rl)
    RelativeLayout bargain_not_work_rl;

    @ViewById(R.id.bargain_cl)
    private ConstraintLayout bargain_cl;

    @ViewById(R.id.bargain_end_im)
    private ImageView bargain_end_im;

    @ViewById(R.id.bargain_elt)
    ElectronicTimer bargain_elt;

    @ViewById(R.id.act_shuoming_tv)
    TextView act_shuoming_tv;

    @ViewById(R.id.scrollview)
    ScrollView scrollview;

    @ViewById(R.id.jianbian)
    RelativeLayout jianbian;

    @ViewById(R.id.head_im)
    ImageView head_im;

    @ViewById(R.id.swipe_bargain)
    private SwipeRefreshLayout swipe_bargain;

    //是否刷新完毕
    private boolean[] isRefreshFinish = new boolean[]{false, false};


    private ActDescriptionDialog actDescriptionDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        bargainCity = getIntent().getStringExtra("bargainCity");
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        // Fills the fields annotated with @ViewById from the layout; any use of those views before
        // this call would find them null.
        InjectUtil.inject(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        bargainBeanList = new ArrayList<>();
        bargainingBeanList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
            //将滑动事件交给父类处理，实现ScrollView自由滚动
        };
        // The goods list and the orders list each get their own adapter and non-scrolling layout
        // manager. Only the orders adapter is passed true, and it is also the adapter whose timers
        // onDestroy cancels.
        bargainItemAdapter = new BargainItemAdapter(this, bargainBeanList, false);
        bargain_rv.setLayoutManager(linearLayoutManager);
        bargain_rv.setAdapter(bargainItemAdapter);

        LinearLayoutManager mineBargainLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
            //将滑动事件交给父类处理，实现ScrollView自由滚动
        };
        bargainingItemAdapter = new BargainItemAdapter(this, bargainingBeanList, true);

        bargaining_rv.setLayoutManager(mineBargainLinearLayoutManager);
        bargaining_rv.setAdapter(bargainingItemAdapter);

        swipe_bargain.setColorSchemeResources(R.color.home_blue_color);

        // A pull resets both completion flags before firing both requests, so the spinner waits
        // for this round's two answers. With no city, nothing is requested.
        swipe_bargain.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!CommonUtils.isEmpty(bargainCity)) {
                    isRefreshFinish[0] = false;
                    isRefreshFinish[1] = false;
                    getBargainGoodsList(bargainCity);
                    getBargainOrderList();
                }
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            Log.i("onWindowFocusChanged", "onWindowFocusChanged: ");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timers held by the orders adapter once the screen is destroyed.
        bargainingItemAdapter.cancelAllTimers();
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
        if (CommonUtils.isEmpty(bargainCity)) {
            bargain_not_work_rl.setVisibility(View.VISIBLE);
        }
        // Taken together with the check above, an empty city shows the not-available layout and
        // turns off pull-to-refresh, while a non-empty city hides it and starts both loads.
        if (!CommonUtils.isEmpty(bargainCity)) {
            bargain_not_work_rl.setVisibility(View.GONE);
            getBargainGoodsList(bargainCity);
            getBargainOrderList();
        } else {
            bargain_not_work_rl.setVisibility(View.VISIBLE);
            swipe_bargain.setEnabled(false);
        }
    }

    private void initBargainData(List<BargainOrdersBean> data) {
        // A null or empty goods list leaves both the adapter and the not-available layout
        // untouched, so rows from an earlier load stay on screen.
        if (data != null && data.size() > 0) {
            bargain_not_work_rl.setVisibility(View.GONE);
            bargainItemAdapter.updataList(data);
            bargainItemAdapter.setOnItemClickListener(new BargainItemAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BargainOrdersBean bargainOrdersBean) {
                    // Each tap passes the bargain id and the goods id. Request code 100 is the
                    // value onActivityResult checks before reloading.
                    Intent intent = new Intent(mBaseActivity, BargainDetialActivity.class);
                    intent.putExtra("bargainid", bargainOrdersBean.getBargainid())
                            .putExtra("goodsid", bargainOrdersBean.getBargainGoods().getGoodsid());
                    startActivityForResult(intent, 100);
                }
            });
        }
    }

    private void initBargainingData(List<BargainOrdersBean> data) {
        // Unlike the goods list, an empty orders list is still applied, which clears rows left
        // from a previous load.
        if (data != null) {
            bargainingItemAdapter.updataList(data);
            bargainingItemAdapter.setOnItemClickListener(new BargainItemAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BargainOrdersBean bargainOrdersBean) {
                    Intent intent = new Intent(mBaseActivity, BargainDetialActivity.class);
                    intent.putExtra("bargainid", bargainOrdersBean.getBargainid())
                            .putExtra("goodsid", bargainOrdersBean.getBargainGoods().getGoodsid());
                    startActivityForResult(intent, 100);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both lists reload whatever the result code is, so changes made on the detail screen show
        // up even when it is simply closed.
        if (requestCode == 100) {
            getBargainGoodsList(bargainCity);
            getBargainOrderList();
        }
    }

    /**
     * Index 0 stands for the goods request and index 1 for the orders request. Example after a
     * pull: the flags start as false, false. The goods answer makes them true, false and the
     * spinner keeps turning; the orders answer makes them true, true and setRefreshing(false)
     * runs. The isRefreshing check leaves the spinner alone for loads that were not started by a
     * pull.
     */
    private void SwipeIsFinish(int position) {
        isRefreshFinish[position] = true;
        if (isRefreshFinish[0] && isRefreshFinish[1]) {
            if (swipe_bargain.isRefreshing()) {
                swipe_bargain.setRefreshing(false);
            }
        }
    }

    private void initHeadData(String color, String icon, long end, long start, String content) {
        if (icon != null && !CommonUtils.isEmpty(icon)) {
            Glide.with(mBaseActivity).load(icon)
                    .error(R.mipmap.avataurl_default)
                    .placeholder(R.mipmap.avataurl_default)
                    .into(head_im);
        }
        if (color != null && !CommonUtils.isEmpty(color)) {
            try {
                // The colour string is expected as two hex values separated by a comma, without
                // '#'. For example, "FF8800,FF0000" becomes a two-stop linear gradient. A missing
                // second part throws IndexOutOfBoundsException and bad hex throws
                // IllegalArgumentException; both are only logged, and the previous background
                // stays.
                String[] split = color.split(",");
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                int[] colors = new int[]{Color.parseColor("#" + split[0]), Color.parseColor("#" + split[1])};
                gradientDrawable.setColors(colors);
                jianbian.setBackground(gradientDrawable);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        // end and start are compared with the current time in epoch milliseconds. Example: a start
        // 90000 ms in the future gives a 90000 ms countdown, while a start already passed gives 0.
        // The end image shows once endTime is zero or less.
        long endTime = end - new Date().getTime();
        long startTime = start - new Date().getTime();
        if (endTime > 0) {
            bargain_end_im.setVisibility(View.GONE);
        } else {
            bargain_end_im.setVisibility(View.VISIBLE);
        }
        if (startTime > 0) {
            bargain_elt.startTimeCount(startTime);
        } else {
            bargain_elt.startTimeCount(0L);
        }
        // The regex splits on a single digit followed by "、", and the pieces are renumbered from
        // 1. Example: "1、Share2、Invite" splits into "", "Share" and "Invite". The empty piece is
        // skipped, giving "1、Share\n2、Invite\n", which is trimmed before display.
        String[] split = content.split("\\d、");
        int itemNumber = 1;
        String texts = "";
        try {
            for (int i = 0; i < split.length; i++) {
                if (!CommonUtils.isEmpty(split[i])) {
                    texts = texts + itemNumber + "、" + split[i] + "\n";
                    itemNumber++;
                }
            }
        } catch (Exception e) {
            // If anything in the loop throws, the raw content is shown instead of the renumbered
            // text.
            texts = content;
        }
        // A new dialog and click listener are created every time header data arrives, so the
        // latest text replaces the earlier one.
        actDescriptionDialog = new ActDescriptionDialog(mBaseActivity, texts.trim());
        act_shuoming_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actDescriptionDialog.show();
            }
        });
    }

    private void getBargainOrderList() {
        // initAccesskey runs after the user id is set and before getPostMap turns the parameter
        // object into the posted map.
        NetService service = CommonUtils.buildRetrofit("https://www.service.example/api/", mBaseActivity).create(NetService.class);
        UserParams userParams = new UserParams();
        userParams.setUserid(String.valueOf(MyApplication.mUserInfo.getUserid()));
        userParams.initAccesskey();
        Call<BaseResult> call = service.getBargainOrderList(CommonUtils.getPostMap(userParams));

        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                // Completion is recorded before the body is examined, so an error response also
                // counts toward stopping the spinner.
                SwipeIsFinish(1);
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        BargainOrderResult bargainOrderResult = new Gson().fromJson(result.getResult(), BargainOrderResult.class);
                        // A null order list leaves the adapter unchanged.
                        if (bargainOrderResult.getBargainOrders() != null) {
                            initBargainingData(bargainOrderResult.getBargainOrders());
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
                // A transport failure also marks index 1 as done, so a failed call cannot keep the
                // spinner turning forever.
                SwipeIsFinish(1);
            }
        });
    }

    private void getBargainGoodsList(String city) {
        NetService service = CommonUtils.buildRetrofit("https://www.service.example/api/", mBaseActivity).create(NetService.class);
        BargainGoodsListParam goodsListParam = new BargainGoodsListParam();
        goodsListParam.setUserid("" + MyApplication.mUserInfo.getUserid());
        goodsListParam.setCity(city);
        goodsListParam.initAccesskey();
        Call<BaseResult> call = service.getBargainGoodsList(CommonUtils.getPostMap(goodsListParam));

        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                SwipeIsFinish(0);
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        // On success, the not-available layout is hidden, the header is filled
                        // from the parsed result, and then the goods list is applied.
                        bargain_not_work_rl.setVisibility(View.GONE);
                        BargainGoodsResult bargainGoodsResult = new Gson().fromJson(result.getResult(), BargainGoodsResult.class);
                        initHeadData(bargainGoodsResult.getColor(), bargainGoodsResult.getToppic(), bargainGoodsResult.getEtime()
                                , bargainGoodsResult.getStime(), bargainGoodsResult.getContent());
                        initBargainData(bargainGoodsResult.getBargainOrders());
                    }

                    @Override
                    public void onError(String code, String msg) {
                        // A server error shows the not-available layout and turns off
                        // pull-to-refresh; nothing in this class turns it back on.
                        bargain_not_work_rl.setVisibility(View.VISIBLE);
                        swipe_bargain.setEnabled(false);
                    }

                    @Override
                    public void onNetError() {
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                // A transport failure marks index 0 as done, mirroring the orders request.
                SwipeIsFinish(0);
            }
        });
    }

}
