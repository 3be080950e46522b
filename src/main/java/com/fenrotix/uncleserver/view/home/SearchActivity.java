/*
 * Runs a keyword search screen where the user picks one result and hands it back to the calling
 * screen. Location and server values arrive through the intent, and the keyword comes from the
 * text box. Each search posts a form-encoded request through Retrofit and parses the returned
 * result with Gson into a private bean. The activity keeps one copy of each result list plus the
 * shared page, type, isLoading and isMore fields; search callbacks clear or append to those lists
 * and then push them into HomeSearchAdapter. Scrolling to the end of the list increments page and
 * sends a non-refresh request, while typing, tapping search and pulling down start again from page
 * 1.
 */
package com.fenrotix.uncleserver.view.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fenrotix.uncleserver.Adapter.HomeSearchAdapter;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.AnimPtrFrameLayout;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.MyToast;
import com.fenrotix.uncleserver.data.model.Aunt;
import com.fenrotix.uncleserver.data.model.HomeValue;
import com.fenrotix.uncleserver.data.model.MediumValue;
import com.fenrotix.uncleserver.data.model.RepairValue;
import com.fenrotix.uncleserver.params.NeedSearchParams;
import com.fenrotix.uncleserver.params.SearchParams;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.view.Customerview.BlankView;
import com.fenrotix.uncleserver.view.Dialog.LoadingDialog;
import com.fenrotix.uncleserver.view.base.BaseActivity;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.net.ConnectException;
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

/**
 * The hooks below depend on each other's order: initViews uses views that findViews looks up, and
 * addListeners registers on the adapter that initViews creates, so each must run after the one
 * before it.
 */
public class SearchActivity extends BaseActivity {

    private EditText keyWord;
    private TextView search_tv;
    private RecyclerView recyclerview;
    private LinearLayoutManager linearLayoutManager;

    private HomeSearchAdapter adapter;
    private RelativeLayout jiazheng_rl;
    private RelativeLayout zhongjie_rl;
    private RelativeLayout geren_rl;
    private RelativeLayout weixiu_rl;
    private AnimPtrFrameLayout ptrframlayout;
    /**
     * One-based page of the aunt search; a refreshing call resets it to 1, and the scroll listener
     * increments it before asking for the next page.
     */
    private int page = 1;
    private LoadingDialog dialog;
    private BlankView blank_view;
    private LinearLayout title_ll;
    private ImageView back;
    /**
     * Intent extras copied into every needsearch request; getStringExtra returns null for any
     * extra the caller did not put, and that null is passed on as is.
     */
    private String longitude;
    private String latitude;
    private String serverid;
    private String thirdids;
    private String servertime;

    /**
     * Must run before the first search, because needsearch reads these fields when it builds its
     * parameters.
     */
    @Override
    protected void getIntentData() {
        super.getIntentData();
        Intent intent = getIntent();
        longitude = intent.getStringExtra("longitude");
        latitude = intent.getStringExtra("latitude");
        serverid = intent.getStringExtra("serverid");
        thirdids = intent.getStringExtra("thirdids");
        servertime = intent.getStringExtra("servertime");

    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        // setContentView has to come before the findViewById calls below, which would otherwise
        // find no views.
        setContentView(R.layout.activity_search);
        keyWord = (EditText) findViewById(R.id.keyWord);
        search_tv = (TextView) findViewById(R.id.search_tv);
        jiazheng_rl = (RelativeLayout) findViewById(R.id.jiazheng_rl);
        zhongjie_rl = (RelativeLayout) findViewById(R.id.zhongjie_rl);
        geren_rl = (RelativeLayout) findViewById(R.id.geren_rl);
        weixiu_rl = (RelativeLayout) findViewById(R.id.weixiu_rl);
        ptrframlayout = (AnimPtrFrameLayout) findViewById(R.id.ptrframlayout);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        blank_view = (BlankView) findViewById(R.id.blank_view);
        title_ll = (LinearLayout) findViewById(R.id.title_ll);
        back = (ImageView) findViewById(R.id.back);
    }

    @Override
    protected void initViews() {
        super.initViews();
        title_ll.setVisibility(View.GONE);
        // Shown when each request is sent and dismissed in both of its callbacks.
        dialog = new LoadingDialog(this);
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(linearLayoutManager);
        // The adapter starts without lists; they are handed to it only when a search succeeds.
        adapter = new HomeSearchAdapter(this);
        recyclerview.setAdapter(adapter);
    }
    /**
     * Tab code shared with the adapter and set by the load methods: "1" geren, "2" weixiu, "3"
     * jiazheng, "4" zhongjie. Its starting value "0" matches no tab until one is selected.
     */
    private String type = "0";
    /**
     * Results gathered across pages; only a refreshing response clears them, so a load-more
     * response appends to what is already shown.
     */
    private List<HomeValue> homeList = new ArrayList<HomeValue>();
    private List<RepairValue> repairList = new ArrayList<RepairValue>();
    private List<MediumValue> mediumList = new ArrayList<MediumValue>();
    private List<Aunt> auntList = new ArrayList<Aunt>();
    /**
     * True from the moment a request is sent until either callback runs; the scroll listener
     * checks it so that repeated scroll events at the bottom do not request the same page twice.
     */
    private boolean isLoading;
    /**
     * Whether the server reported another page for the current type. It is set only on success, so
     * it stays false until the first search succeeds.
     */
    private boolean isMore = false;
    @Override
    protected void addListeners() {
        super.addListeners();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        search_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the current type with refresh true, so the search restarts at page 1 and
                // replaces the aunt list.
                needsearch(type,true);
            }
        });
        // Picking a result ends the screen with RESULT_OK and the chosen Aunt under the "aunt"
        // extra; passing an Aunt to putExtra requires Aunt to be Serializable or Parcelable.
        adapter.setOnChooseListener(new HomeSearchAdapter.OnChooseListener() {
            @Override
            public void onChoose(Aunt aunt) {
                Intent intent = new Intent();
                intent.putExtra("aunt", aunt);
                setResult(RESULT_OK, intent);
                finish();
            }
        });


        ptrframlayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Checks recyclerview rather than the content argument, so the pull gesture starts
                // only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerview, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // needsearch also resets page on a refresh, so this assignment and that one agree.
                page = 1;
                needsearch(type,true);
            }
        });

        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Runs on every scroll event while the last item is visible. Example: with 20
                // items, findLastVisibleItemPosition() is 19, which equals getItemCount() - 1.
                // Requiring dy > 0 ignores upward scrolls and layout passes, which report dy 0.
                if (linearLayoutManager.findLastVisibleItemPosition()==linearLayoutManager.getItemCount()-1){
                    if (dy > 0) {

                        // Example: page 1 returns havemoreAunt 1, so isMore is true; scrolling
                        // down to the end bumps page to 2 and requests it with refresh false, and
                        // isLoading then blocks further bumps until the response arrives.
                        if (isMore && !isLoading){
                            page++;
                            needsearch(type,false);
                        }
                    }
                }
            }
        });

        // Tab clicks only restyle the tabs and change the adapter's type; they send no request.
        jiazheng_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadJiaZheng();
            }
        });
        zhongjie_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadZhongJie();
            }
        });
        geren_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadGeRen();
            }
        });
        weixiu_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadRepair();
            }
        });

        // Each edit of the keyword sends a refreshing search, one request per change. Clearing the
        // box sends nothing and shows a toast instead, because needsearch stops on an empty
        // keyword.
        keyWord.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                needsearch(type,true);
            }
        });
    }

    /**
     * Selects the jiazheng tab. Each tab layout must have a TextView as child 0 and a second view
     * as child 1. The selected tab gets the blue label and a visible child 1, and the other three
     * get black labels and a hidden child 1. The type is then pushed to the adapter, which redraws
     * with the lists it already holds.
     */
    private void loadJiaZheng() {
        ((TextView) jiazheng_rl.getChildAt(0)).setTextColor(Color.parseColor("#5D92F9"));
        jiazheng_rl.getChildAt(1).setVisibility(View.VISIBLE);
        ((TextView) zhongjie_rl.getChildAt(0)).setTextColor(Color.BLACK);
        zhongjie_rl.getChildAt(1).setVisibility(View.GONE);
        ((TextView) geren_rl.getChildAt(0)).setTextColor(Color.BLACK);
        geren_rl.getChildAt(1).setVisibility(View.GONE);
        ((TextView) weixiu_rl.getChildAt(0)).setTextColor(Color.BLACK);
        weixiu_rl.getChildAt(1).setVisibility(View.GONE);
        // jiazheng maps to type "3".
        type ="3";
        adapter.setType(type);
        adapter.notifyDataSetChanged();
    }

    /**
     * Same styling pattern as loadJiaZheng, with zhongjie selected and type "4".
     */
    private void loadZhongJie() {
        ((TextView) zhongjie_rl.getChildAt(0)).setTextColor(Color.parseColor("#5D92F9"));
        zhongjie_rl.getChildAt(1).setVisibility(View.VISIBLE);
        ((TextView) jiazheng_rl.getChildAt(0)).setTextColor(Color.BLACK);
        jiazheng_rl.getChildAt(1).setVisibility(View.GONE);
        ((TextView) geren_rl.getChildAt(0)).setTextColor(Color.BLACK);
        geren_rl.getChildAt(1).setVisibility(View.GONE);
        ((TextView) weixiu_rl.getChildAt(0)).setTextColor(Color.BLACK);
        weixiu_rl.getChildAt(1).setVisibility(View.GONE);
        type ="4";
        adapter.setType(type);
        adapter.notifyDataSetChanged();
    }

    /**
     * Same styling pattern, with geren selected and type "1", the aunt tab that needsearch
     * selects.
     */
    private void loadGeRen() {
        ((TextView) geren_rl.getChildAt(0)).setTextColor(Color.parseColor("#5D92F9"));
        geren_rl.getChildAt(1).setVisibility(View.VISIBLE);
        ((TextView) zhongjie_rl.getChildAt(0)).setTextColor(Color.BLACK);
        zhongjie_rl.getChildAt(1).setVisibility(View.GONE);
        ((TextView) jiazheng_rl.getChildAt(0)).setTextColor(Color.BLACK);
        jiazheng_rl.getChildAt(1).setVisibility(View.GONE);
        ((TextView) weixiu_rl.getChildAt(0)).setTextColor(Color.BLACK);
        weixiu_rl.getChildAt(1).setVisibility(View.GONE);
        type ="1";
        adapter.setType(type);
        adapter.notifyDataSetChanged();
    }

    /**
     * Same styling pattern, with weixiu selected and type "2".
     */
    private void loadRepair() {
        ((TextView) weixiu_rl.getChildAt(0)).setTextColor(Color.parseColor("#5D92F9"));
        weixiu_rl.getChildAt(1).setVisibility(View.VISIBLE);
        ((TextView) zhongjie_rl.getChildAt(0)).setTextColor(Color.BLACK);
        zhongjie_rl.getChildAt(1).setVisibility(View.GONE);
        ((TextView) jiazheng_rl.getChildAt(0)).setTextColor(Color.BLACK);
        jiazheng_rl.getChildAt(1).setVisibility(View.GONE);
        ((TextView) geren_rl.getChildAt(0)).setTextColor(Color.BLACK);
        geren_rl.getChildAt(1).setVisibility(View.GONE);
        type ="2";
        adapter.setType(type);
        adapter.notifyDataSetChanged();
    }



    /**
     * Retrofit service for the multi-category search; the form fields come from
     * CommonUtils.getPostMap.
     */
    private interface Search {
        @FormUrlEncoded
        @POST("home/search")
        Call<BaseResult> search(@FieldMap Map<String, Object> paramMap);
    }

    /**
     * Multi-category search. Page and type are passed in as strings, and refresh decides whether
     * all four lists are cleared before new results are appended. It does not touch the page
     * field, so the caller chooses the page.
     */
    private void search(final String page, final String type,final boolean refresh) {

        // A new Retrofit instance and service proxy are built on every call.
        Retrofit retrofit = CommonUtils.buildRetrofit("https://www.homeservice.example/api/", this);
        Search search = retrofit.create(Search.class);

        final SearchParams params = new SearchParams();

        final String keyword = keyWord.getText().toString().trim();

        // A blank keyword ends the call after a toast. refreshComplete still runs, so a
        // pull-to-refresh that started this search does not keep spinning.
        if (CommonUtils.isEmpty(keyword)) {
            MyToast.showToast(this,"请输入搜索关键字");
            ptrframlayout.refreshComplete();
            return;
        }
            params.setKeyword(keyword);
            params.setPage(page);
            params.setType(type);

        params.initAccesskey();
        // Set before the request is queued, so scroll events during the request are ignored.
        isLoading = true;
        dialog.show();
        search.search(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                // Both callbacks dismiss the dialog, clear isLoading and complete the refresh, so
                // the screen is unlocked whether or not the server answers.
                dialog.dismiss();
                isLoading = false;
                ptrframlayout.refreshComplete();
                ResultHandler.Handle(SearchActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {

                        // Gson maps the result onto ResultBean by field name; any key that is
                        // missing leaves its list null or its flag 0.
                        ResultBean resultBean = new Gson().fromJson(result.getResult(), ResultBean.class);
                        if (refresh)
                        {
                            homeList.clear();
                            repairList.clear();
                            mediumList.clear();
                            auntList.clear();
                        }
                       List<HomeValue> homeValueList = resultBean.getHomeList();
                        List<RepairValue> repairValueList = resultBean.getRepairList();
                        List<MediumValue> mediumValueList = resultBean.getMediumList();
                        List<Aunt> auntValueList = resultBean.getAuntList();
                        // Each non-null list is appended and its tab selected in turn: jiazheng,
                        // weixiu, zhongjie, then geren, so the last non-null list decides the tab
                        // and the type field. Example: if homeList and auntList come back,
                        // jiazheng is selected first and then geren, leaving type at "1". An empty
                        // but non-null list still selects its tab.
                        if (homeValueList != null) {
                            homeList.addAll(homeValueList);
                            loadJiaZheng();
                        }
                        if (repairValueList != null) {
                            repairList.addAll(repairValueList);
                            loadRepair();
                        }
                        if (mediumValueList != null) {
                            mediumList.addAll(mediumValueList);
                            loadZhongJie();
                        }
                        if (auntValueList != null) {
                            auntList.addAll(auntValueList);
                            loadGeRen();
                        }
                        // Reads the type parameter captured when the request was sent, not the
                        // field that the load calls above may have just changed. A havemore value
                        // other than 1 means no more pages, and an unmatched type such as "0"
                        // leaves isMore as it was.
                        switch (type){
                            case "1":
                                isMore = resultBean.getHavemoreAunt()==1;
                                break;
                            case "2":
                                isMore = resultBean.getHavemoreRepair()==1;
                                break;
                            case "3":
                                isMore = resultBean.getHavemoreHome()==1;
                                break;
                            case "4":
                                isMore = resultBean.getHavemoreMedium()==1;
                                break;
                        }
                        // All four lists go to the adapter after every success, even when only one
                        // of them changed.
                        adapter.setMore(isMore);
                        adapter.setAuntList(auntList);
                        adapter.setHomeList(homeList);
                        adapter.setMediumList(mediumList);
                        adapter.setRepairList(repairList);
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
                dialog.dismiss();
                // The blank view replaces the list only when the failure is a ConnectException and
                // the device reports no network. Other failures leave the current results visible
                // and only show the toast.
                if (t instanceof ConnectException) {
                    if (!CommonUtils.isNetworkAvailable(getApplicationContext())) {
                        blank_view.setVisibility(View.VISIBLE);
                        recyclerview.setVisibility(View.GONE);
                        blank_view.setBlank();
                        blank_view.reload(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                search("0",type,true);
                            }
                        });
                    }
                }
                // These resets run for every failure, so a later scroll or pull can start a new
                // request.
                ptrframlayout.refreshComplete();
                isLoading = false;
                MyToast.makeText(mBaseActivity,"网络连接失败，请稍后再试",Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Retrofit service for the aunt-only search.
     */
    private interface NeedSearch {
        @FormUrlEncoded
        @POST("home/needSearch")
        Call<BaseResult> needsearch(@FieldMap Map<String, Object> paramMap);
    }

    /**
     * Aunt-only search. It sends the current page (reset to 1 on a refresh) and screentype "1", plus
     * the location and server values taken from the intent.
     */
    private void needsearch(final String type,final boolean refresh) {

        // Every listener in addListeners, and its own retry button, calls this method. The type
        // argument is not sent to the server; after a success it only decides which havemore flag
        // sets isMore.
        Retrofit retrofit = CommonUtils.buildRetrofit("https://www.homeservice.example/api/", this);
        NeedSearch search = retrofit.create(NeedSearch.class);

        NeedSearchParams params = new NeedSearchParams();

        final String keyword = keyWord.getText().toString().trim();

        if (CommonUtils.isEmpty(keyword)) {
            MyToast.showToast(this,"请输入搜索关键字");
            ptrframlayout.refreshComplete();
            return;
        }
        params.setKeyword(keyword);
        // Example: after load-more has reached page 3, typing a character sends page 1, and the
        // next load-more asks for page 2.
        if (refresh) {
            page = 1;
        }
        // The page is sent as a decimal string.
        params.setPage(String.valueOf(page));
        params.setScreentype("1");
        params.setLatitude(latitude);
        params.setThirdids(thirdids);
        params.setLongitude(longitude);
        params.setServerid(serverid);
        params.setServertime(servertime);

        params.initAccesskey();
        isLoading = true;
        dialog.show();
        search.needsearch(CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                dialog.dismiss();
                isLoading = false;
                ptrframlayout.refreshComplete();
                ResultHandler.Handle(SearchActivity.this, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {

                        NeedResultBean resultBean = new Gson().fromJson(result.getResult(), NeedResultBean.class);
                        // Every success shows the list again in place of the blank view, undoing
                        // what an earlier failed request may have shown.
                        blank_view.setVisibility(View.GONE);
                        recyclerview.setVisibility(View.VISIBLE);

                        // Only auntList is cleared, because NeedResultBean carries no other list;
                        // the other three lists keep whatever an earlier call left in them.
                        if (refresh)
                        {
                            auntList.clear();
                        }
                        List<Aunt> auntValueList = resultBean.getAuntList();
                        // A null or empty page shows a toast and leaves auntList unchanged, so
                        // after a refresh the list stays empty. isMore and the adapter are still
                        // updated below.
                        if (auntValueList != null && auntValueList.size()!=0) {
                            auntList.addAll(auntValueList);
                            loadGeRen();
                        }
                        else {
                            MyToast.makeText(mBaseActivity,"查询失败，请确认后再试",Toast.LENGTH_SHORT).show();
                        }


                        // This search only returns aunts, so the aunt flag updates isMore for
                        // every type.
                        switch (type){
                            case "1":
                            default:
                               isMore = resultBean.getHavemoreAunt()==1;
                                break;
                        }
                        // Only the aunt list is handed over here; the other lists the adapter
                        // holds keep whatever an earlier call set.
                        adapter.setMore(isMore);
                        adapter.setAuntList(auntList);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(String code, String msg) {

                    }

                    @Override
                    public void onNetError() {
                        // A network error from the handler shows the same toast as an empty
                        // result; onError above shows nothing.
                        MyToast.makeText(mBaseActivity,"查询失败，请确认后再试",Toast.LENGTH_SHORT).show();
                    }
                });
            }

            // Handles failures the same way as in search. The retry button here calls needsearch
            // with refresh true, so it resends page 1 with the current keyword.
            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                dialog.dismiss();
                if (t instanceof ConnectException) {
                    if (!CommonUtils.isNetworkAvailable(getApplicationContext())) {
                        blank_view.setVisibility(View.VISIBLE);
                        recyclerview.setVisibility(View.GONE);
                        blank_view.setBlank();
                        blank_view.reload(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                needsearch(type,true);
                            }
                        });
                    }
                }
                ptrframlayout.refreshComplete();
                isLoading = false;
                MyToast.makeText(mBaseActivity,"网络连接失败，请稍后再试",Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Gson target for the multi-category response. Each list has a matching havemore flag, and the
     * fields must keep the JSON key names, because Gson matches keys to fields by name.
     */
    private class ResultBean {

        private List<HomeValue> homeList;
        private List<RepairValue> repairList;
        private List<MediumValue> mediumList;
        private List<Aunt> auntList;
        /**
         * Integer flags that the callback compares with 1; a key absent from the JSON leaves its
         * flag at 0, which reads as no more pages.
         */
        private int havemoreHome;
        private int havemoreRepair;
        private int havemoreMedium;
        private int havemoreAunt;

        public List<HomeValue> getHomeList() {
            return homeList;
        }

        public void setHomeList(List<HomeValue> homeList) {
            this.homeList = homeList;
        }

        public List<RepairValue> getRepairList() {
            return repairList;
        }

        public void setRepairList(List<RepairValue> repairList) {
            this.repairList = repairList;
        }

        public List<MediumValue> getMediumList() {
            return mediumList;
        }

        public void setMediumList(List<MediumValue> mediumList) {
            this.mediumList = mediumList;
        }

        public List<Aunt> getAuntList() {
            return auntList;
        }

        public void setAuntList(List<Aunt> auntList) {
            this.auntList = auntList;
        }

        public int getHavemoreHome() {
            return havemoreHome;
        }

        public void setHavemoreHome(int havemoreHome) {
            this.havemoreHome = havemoreHome;
        }

        public int getHavemoreRepair() {
            return havemoreRepair;
        }

        public void setHavemoreRepair(int havemoreRepair) {
            this.havemoreRepair = havemoreRepair;
        }

        public int getHavemoreMedium() {
            return havemoreMedium;
        }

        public void setHavemoreMedium(int havemoreMedium) {
            this.havemoreMedium = havemoreMedium;
        }

        public int getHavemoreAunt() {
            return havemoreAunt;
        }

        public void setHavemoreAunt(int havemoreAunt) {
            this.havemoreAunt = havemoreAunt;
        }
    }

    /**
     * Gson target for the aunt-only response. Only auntList and havemoreAunt are read, so any
     * other keys in the JSON are ignored.
     */
    private class NeedResultBean {

        private List<Aunt> auntList;
        private int havemoreAunt;

        public List<Aunt> getAuntList() {
            return auntList;
        }

        public void setAuntList(List<Aunt> auntList) {
            this.auntList = auntList;
        }

        public int getHavemoreAunt() {
            return havemoreAunt;
        }

        public void setHavemoreAunt(int havemoreAunt) {
            this.havemoreAunt = havemoreAunt;
        }
    }

}
