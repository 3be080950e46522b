/*
 * Shows a paged, filterable list of aunts loaded from a remote service, and lets the user pick one
 * of an aunt's services to start a booking. The BaseActivity hooks build the views, connect three
 * drop-down filters and send the first query, and requestOnCreate depends on the filters and
 * dialog created in initViews. A one-shot AMap location fix stores coordinates in MyApplication,
 * reveals the list and queries again. Every list query goes through getAuntData, which sends the
 * shared param object with the current page and either replaces or appends the adapter's rows;
 * filter clicks, pull-to-refresh, scroll-to-bottom, the blank view's reload and the location
 * callback all call it. Tapping an aunt's choose icon fetches her services into
 * CompanyServerDialog, and confirming a service opens a booking screen chosen by its server id in
 * goBooking.
 */
package com.fenrotix.uncleserver.view.aunt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.fenrotix.uncleserver.Adapter.AuntListAdapter;
import com.fenrotix.uncleserver.Adapter.FilterItemAdapter;
import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.AnimPtrFrameLayout;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.DropDownMenu;
import com.fenrotix.uncleserver.Utils.MyToast;
import com.fenrotix.uncleserver.data.model.CompanyServer;
import com.fenrotix.uncleserver.data.model.ListAunt;
import com.fenrotix.uncleserver.params.AuntDataParams;
import com.fenrotix.uncleserver.params.AuntDetailParams;
import com.fenrotix.uncleserver.result.AuntDataResult;
import com.fenrotix.uncleserver.result.CompanyServerDataResult;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.view.Customerview.BlankView;
import com.fenrotix.uncleserver.view.Dialog.CompanyServerDialog;
import com.fenrotix.uncleserver.view.Dialog.LoadingDialog;
import com.fenrotix.uncleserver.view.Mine.MoreActivity;
import com.fenrotix.uncleserver.view.Service.ServeHelpActivity;
import com.fenrotix.uncleserver.view.Service.ServeMoreActivity;
import com.fenrotix.uncleserver.view.Service.ServeOneActivity;
import com.fenrotix.uncleserver.view.Service.ServeTwoActivity;
import com.fenrotix.uncleserver.view.base.BaseActivity;
import com.fenrotix.uncleserver.view.filters.AuntSelectFilter;
import com.fenrotix.uncleserver.view.filters.FilterItemClickListener;
import com.fenrotix.uncleserver.view.filters.IFilterItem;
import com.fenrotix.uncleserver.view.filters.NameFilter;
import com.fenrotix.uncleserver.view.filters.NameFilterItem;
import com.fenrotix.uncleserver.view.filters.NearAddressFilterItem;
import com.fenrotix.uncleserver.view.filters.NearDistanceFilterItem;
import com.fenrotix.uncleserver.view.filters.NearFilter;
import com.fenrotix.uncleserver.view.filters.SelectFilterItem;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.net.ConnectException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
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
 * Implements FilterItemClickListener for the three drop-down filters, View.OnClickListener for the
 * choose icon inside each list row (registered through the adapter), and AMapLocationListener for
 * the location fix started in findViews.
 */
public class AuntActivity extends BaseActivity implements FilterItemClickListener, View.OnClickListener, AMapLocationListener {

    private FrameLayout back;
    private DropDownMenu    filterMenu;
    /**
     * Tab titles for the drop-down menu; their order must match the order in which initViews adds
     * the near, name and select filter containers to popupViews, because both lists are handed to
     * setDropDownMenu together.
     */
    private String[]        headers             = {"附近", "姓氏", "筛选"};
    private List<View>      popupViews          = new ArrayList<>();
    private AnimPtrFrameLayout ptrFrameLayout;
    private ListView        dataListView;
    private BlankView       blankView;
    private View            footerView;
    private TextView        loadingText;

    private AuntListAdapter auntListAdapter;

    /**
     * One-based page number sent with every list request; reset to 1 for each fresh query and
     * raised by one when the user scrolls to the bottom.
     */
    private int             page                = 1;
    /**
     * Set from the server's havemore flag after each successful load (true only when it equals 1);
     * scroll paging is allowed only while it is true.
     */
    private boolean         hasMore;
    /**
     * True from the moment getAuntData enqueues a request until its response or failure arrives,
     * so another bottom-of-list scroll cannot ask for the next page while one is pending.
     */
    private boolean         isLoading;

    private NearFilter      nearFilter;
    private NameFilter      nameFilter;
    private AuntSelectFilter auntSelectFilter;
    /**
     * Current query, rebuilt on every filter click and then reused by pull-to-refresh, paging, the
     * blank view's reload and the location callback, which change only its page and, when both are
     * "0", its coordinates.
     */
    private AuntDataParams          param;

    private LoadingDialog dialog;

    private CompanyServerDialog serverDialog;

    /**
     * Id of the aunt whose choose icon was last tapped; sent as the auntid field when fetching her
     * services.
     */
    private int             auntid              = 0;

    private FilterItemAdapter  serverAdapter;
    /**
     * Row object of that same aunt, passed as the aunt extra to whichever booking screen goBooking
     * opens.
     */
    private ListAunt focusedAunt   = null;

    private boolean canBook;
    /**
     * Position of the last confirmed entry in the server dialog; -1 until a service list first
     * arrives, 0 for every new list, and changed only when OK is pressed, so Cancel can restore
     * it.
     */
    private int selectedServer = -1;



    @Override
    protected void findViews(Bundle savedInstanceState){
        super.findViews(savedInstanceState);
        setContentView(R.layout.activity_aunt);
        back                    =(FrameLayout) findViewById(R.id.back);
        filterMenu              =(DropDownMenu) findViewById(R.id.lin_main);
        // The pull-to-refresh container is inflated without a parent because this layout does not
        // place it; initViews hands it to the drop-down menu as the content shown beneath the
        // filter tabs.
        ptrFrameLayout          =(AnimPtrFrameLayout) getLayoutInflater().inflate(R.layout.company_content,null);
        dataListView            =(ListView) ptrFrameLayout.findViewById(R.id.company_data_view);
        blankView               =(BlankView) ptrFrameLayout.findViewById(R.id.blank_view);
        footerView              =getLayoutInflater().inflate(R.layout.footer_loadmore,null);
        loadingText             =(TextView) footerView.findViewById(R.id.loading_text);
        // Hidden until onLocationChanged receives a successful fix, so the list appears only once
        // device coordinates are available.
        ptrFrameLayout.setVisibility(View.GONE);
        // Starts the location request right away; its result arrives later in onLocationChanged.
        initLocation();

    }
    @Override
    protected void initViews(){
        super.initViews();
        dialog                  = new LoadingDialog(this);
        nearFilter              = new NearFilter(this);
        // Each filter's container becomes one popup of the drop-down menu, in the same order as
        // headers.
        popupViews.add(nearFilter.getContainer());
        nameFilter              = new NameFilter(this);
        popupViews.add(nameFilter.getContainer());
        auntSelectFilter             = new AuntSelectFilter(this);
        popupViews.add(auntSelectFilter.getContainer());

        filterMenu.setDropDownMenu(Arrays.asList(headers),popupViews,ptrFrameLayout);
        // The footer is added before setAdapter, an order older Android versions require for
        // footer views; it also counts in getCount, which the scroll listener relies on.
        dataListView.addFooterView(footerView);
        auntListAdapter         = new AuntListAdapter(this);
        // Row choose icons report clicks back to this activity's onClick, which reads the aunt
        // from the view's tag.
        auntListAdapter.setOnAddClickListener(this);
        dataListView.setAdapter(auntListAdapter);

        serverDialog             = new CompanyServerDialog(this);
    }

    @Override
    protected void addListeners(){
        super.addListeners();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        nearFilter.setOnFilterItemClickListener(this);
        nameFilter.setOnFilterItemClickListener(this);
        auntSelectFilter.setOnFilterItemClickListener(this);



        ptrFrameLayout.setPtrHandler(new PtrHandler(){
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Checks the list itself rather than the passed content view, so a pull starts a
                // refresh only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, dataListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh always reloads from the first page and replaces the rows (add is
                // false).
                page = 1;
                getAuntData(false);
            }
        });

        dataListView.setOnScrollListener(new AbsListView.OnScrollListener(){
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if(scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
                    // 判断是否滚动到底部
                    if (view.getLastVisiblePosition() == view.getCount()-1) {
                        // Because getCount includes the footer, the last visible position equals
                        // getCount minus one only when the footer row is on screen; paging then
                        // happens only if the server reported more rows and no request is pending.
                        if(hasMore && !isLoading){
                            // The page is raised before the request, and getAuntData lowers it
                            // again if this append fails, so the next scroll retries the same
                            // page: a failed load of page 3 leaves page at 2, and the next scroll
                            // asks for 3 again.
                            page++;
                            getAuntData(true);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        dataListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps on the load-more footer are ignored; with no header views, any other
                // position indexes the adapter directly.
                if(view==footerView) return;
                ListAunt aunt=(ListAunt) auntListAdapter.getItem(position);
                Intent intentDetail = new Intent(AuntActivity.this,AuntDetailActivity.class);
                // The id and online state are passed as strings, made by concatenating with an
                // empty string, while king keeps its own type.
                intentDetail.putExtra("auntId",aunt.getAuntid()+"");
                intentDetail.putExtra("online_state",aunt.getOnline_state()+"");
                intentDetail.putExtra("king",aunt.getKing_state());
                startActivity(intentDetail);
            }
        });

    }



    @Override
    public void onFilterItemClick(int position, Object menuItem) {
        // Every filter click starts a new query object, so criteria from a previously used filter
        // are dropped, and the list restarts at page 1.
        param = new AuntDataParams();
        page=1;
            // Device coordinates are used only when both are nonzero; the near filter case then
            // overwrites them with the chosen address's coordinates.
            if(MyApplication.latitude!=0&&MyApplication.longitude!=0){
                param.setLatitude(MyApplication.latitude+"");
                param.setLongitude(MyApplication.longitude+"");
            }
        page=1;
        // The position decides which filter's current selections fill the query and which
        // screentype is sent; positions outside 0 to 6 send no request but still close the menu.
        switch (position) {
            case 1:
            case 0: {
                param.setScreentype("0");
                IFilterItem[] items = nearFilter.getCheckItems();
                // The near filter's checked items are read as distance first and address second;
                // the casts depend on that order.
                NearDistanceFilterItem distanceItem = (NearDistanceFilterItem) items[0];
                NearAddressFilterItem addressItem   = (NearAddressFilterItem) items[1];
                param.setDistance_from(distanceItem.getDistanceFrom());
                param.setDistance_to(distanceItem.getDistanceTo());
                param.setLongitude(addressItem.getLongitude());
                param.setLatitude(addressItem.getLatitude());
                getAuntData(false);
                break;
            }
            // Name filter: the letter is sent only when it is non-empty, so an empty selection
            // queries with screentype 1 and no name_letter.
            case 2: {
                param.setScreentype("1");
                NameFilterItem nameItem=(NameFilterItem) nameFilter.getCheckItems()[0];
                String name = nameItem.getName();
                if(!CommonUtils.isEmpty(name)){
                    param.setName_letter(name);
                }
                getAuntData(false);
                break;
            }
            case 3:
            case 4:
            case 5:
            case 6: {
                param.setScreentype("2");
                // Select filter: its four checked items supply the comment, server, age and year
                // type ids, in that order.
                IFilterItem[] items = auntSelectFilter.getCheckItems();
                param.setComment_type(((SelectFilterItem) items[0]).getId());
                param.setServertype(((SelectFilterItem) items[1]).getId());
                param.setAgetype(((SelectFilterItem) items[2]).getId());
                param.setYeartype(((SelectFilterItem) items[3]).getId());
                getAuntData(false);
                break;
            }

        }
        filterMenu.closeMenu();
    }

    @Override
    public void onClick(View v) {
        // Only the choose icon inside a row is handled; its tag carries the row's aunt, which is
        // kept for goBooking before her services are fetched.
        if(v.getId()==R.id.ischoose_iv){
            focusedAunt  = (ListAunt) v.getTag();
            auntid   = focusedAunt.getAuntid();
            getCompanyServerData();
        }

    }

    @Override
    protected void requestOnCreate(){
        super.requestOnCreate();
        // The first list load goes through the near filter path (position 1), so it needs the
        // filters created in initViews.
        onFilterItemClick(1,null);
        serverDialog.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel puts the check mark back on the last confirmed entry, discarding any
                // selection made while the dialog was open.
                serverAdapter.setCheckItem(selectedServer);
                serverDialog.dismiss();
            }
        });
        serverDialog.ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // OK records the checked position as confirmed before goBooking reads the checked
                // server from the adapter.
                selectedServer = serverAdapter.getCheckItemPosition();
                serverDialog.dismiss();
                goBooking();
            }
        });
        serverDialog.serverList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Tapping a row only moves the check mark; nothing is confirmed until OK.
                serverAdapter.setCheckItem(i);

            }
        });
    }

    private void setServerData(CompanyServerDataResult data){
        List<CompanyServer> datalist = data.getServerlist();
        int len = datalist.size();
        // A non-empty list gets a fresh adapter each time, with the confirmed position reset to 0,
        // and the dialog opens; an empty list only shows a toast.
        if(len>0){
            selectedServer = 0;
            canBook= true;
            serverAdapter = new FilterItemAdapter(this,datalist);
            serverDialog.serverList.setAdapter(serverAdapter);
            serverDialog.show();
        }else{
            MyToast.makeText(mBaseActivity,"该阿姨无法预约",Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Retrofit service for the aunt's service list: a form-encoded POST to order/getAuntServer,
     * relative to the base URL given to buildRetrofit.
     */
    private interface CompanyServerData{
        @FormUrlEncoded
        @POST("order/getAuntServer")
        Call<CompanyServerDataResult> getCompanyServerData(@FieldMap Map<String, Object> params);
    }
    private void getCompanyServerData(){

        Retrofit retrofit = CommonUtils.buildRetrofit("https://www.service-host.example/api/",mBaseActivity);
        CompanyServerData apiService = retrofit.create(CompanyServerData.class);
        // The request carries only the aunt id as a string; initAccesskey runs after it is set,
        // the same order getAuntData uses.
        AuntDetailParams param = new AuntDetailParams();
        param.setAuntid(auntid+"");
        param.initAccesskey();

        Call<CompanyServerDataResult> dataResultCall = apiService.getCompanyServerData(CommonUtils.getPostMap(param));

        dataResultCall.enqueue(new Callback<CompanyServerDataResult>() {
            @Override
            public void onResponse(Call<CompanyServerDataResult> call, Response<CompanyServerDataResult> response) {
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<CompanyServerDataResult>() {
                    @Override
                    public void onSuccess(CompanyServerDataResult result) {

                        if (!CommonUtils.isEmpty(result.getResult())) {
                            // The envelope's result is itself a JSON string, parsed a second time
                            // into the same result type to reach the server list; an empty string
                            // means no services and gives the same toast as an empty list.
                            CompanyServerDataResult data = new Gson().fromJson(result.getResult(), CompanyServerDataResult.class);
                            setServerData(data);
                        }else{
                            MyToast.makeText(mBaseActivity,"该阿姨无法预约",Toast.LENGTH_SHORT).show();
                        }

                    }

                    // Server errors and network errors reported by ResultHandler leave the screen
                    // unchanged here, with no dialog and no message.
                    @Override
                    public void onError(String errcode, String errmsg) {

                    }

                    @Override
                    public void onNetError() {

                    }
                });

            }


            @Override
            public void onFailure(Call<CompanyServerDataResult> call, Throwable t) {

                // Transport failures only show a toast; this request opened no loading dialog, so
                // nothing needs closing.
                MyToast.makeText(mBaseActivity,"网络连接失败，请稍后再试",Toast.LENGTH_SHORT).show();
            }
        });

    }

    public void goBooking(){
        // Reads the entry checked in the dialog; this relies on setServerData having built
        // serverAdapter, since in this class only setServerData shows the dialog whose OK button
        // calls this.
        CompanyServer checkedServer = (CompanyServer)serverAdapter.getCheckItem();
        int     num=checkedServer.getServerid();
        int needpic=checkedServer.getNeedpic();
        // The server id picks the booking screen: 0 opens ServeMoreActivity with no extras, 5 and
        // 6 open ServeTwoActivity, 7 and 9 ServeHelpActivity, 8 ServeOneActivity, and 1 to 4, 10
        // to 21, 25 and 100 open MoreActivity with type "6". For example, id 9 opens
        // ServeHelpActivity with the aunt, "9", the server name and needpic.
        switch (num){
            case 0:
                startActivity(new Intent(mBaseActivity,ServeMoreActivity.class));
                break;
            case 1:
            case 2:
                startActivity(new Intent(mBaseActivity,MoreActivity.class).putExtra("aunt",focusedAunt).putExtra("type","6").putExtra("serverid",""+num).putExtra("title",checkedServer.getServer_name()).putExtra("needpic",needpic));
                break;
            case 3:
                startActivity(new Intent(mBaseActivity,MoreActivity.class).putExtra("aunt",focusedAunt).putExtra("type","6").putExtra("serverid",""+num).putExtra("title",checkedServer.getServer_name()).putExtra("needpic",needpic));
                break;
            case 4:
                startActivity(new Intent(mBaseActivity,MoreActivity.class).putExtra("aunt",focusedAunt).putExtra("type","6").putExtra("serverid",""+num).putExtra("title",checkedServer.getServer_name()).putExtra("needpic",needpic));
                break;
            case 5:
            case 6:
                startActivity(new Intent(mBaseActivity,ServeTwoActivity.class).putExtra("aunt",focusedAunt).putExtra("serverid",""+num).putExtra("title",checkedServer.getServer_name()).putExtra("needpic",needpic));
                break;
            case 7:
            case 9:
                startActivity(new Intent(mBaseActivity,ServeHelpActivity.class).putExtra("aunt",focusedAunt).putExtra("serverid",""+num).putExtra("title",checkedServer.getServer_name()).putExtra("needpic",needpic));
                break;
            case 8:
                startActivity(new Intent(mBaseActivity,ServeOneActivity.class).putExtra("aunt",focusedAunt).putExtra("serverid",""+num).putExtra("title",checkedServer.getServer_name()).putExtra("needpic",needpic));
                break;
            case 10:
            case 11:
            case 12:
            case 13:
                startActivity(new Intent(mBaseActivity,MoreActivity.class).putExtra("aunt",focusedAunt).putExtra("type","6").putExtra("serverid",""+num).putExtra("title",checkedServer.getServer_name()).putExtra("needpic",needpic));
                break;
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
                startActivity(new Intent(mBaseActivity,MoreActivity.class).putExtra("aunt",focusedAunt).putExtra("type","6").putExtra("serverid",""+num).putExtra("title",checkedServer.getServer_name()).putExtra("needpic",needpic));
                break;
            case 19:
                startActivity(new Intent(mBaseActivity,MoreActivity.class).putExtra("aunt",focusedAunt).putExtra("type","6").putExtra("serverid",""+num).putExtra("title",checkedServer.getServer_name()).putExtra("needpic",needpic));
                break;
            case 20:
            case 21:
                startActivity(new Intent(mBaseActivity,MoreActivity.class).putExtra("aunt",focusedAunt).putExtra("type","6").putExtra("serverid",""+num).putExtra("title",checkedServer.getServer_name()).putExtra("needpic",needpic));
                break;
            case 25:
                startActivity(new Intent(mBaseActivity,MoreActivity.class).putExtra("aunt",focusedAunt).putExtra("type","6").putExtra("serverid",""+num).putExtra("title",checkedServer.getServer_name()).putExtra("needpic",needpic));
                break;

            case 100:
                startActivity(new Intent(mBaseActivity,MoreActivity.class).putExtra("aunt",focusedAunt).putExtra("type","6").putExtra("serverid",""+num).putExtra("title",checkedServer.getServer_name()).putExtra("needpic",needpic));
                break;
            // Any other id, such as 22 or 101, opens nothing, and the dialog has already been
            // dismissed.
            default:
                break;

        }

    }


    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Clearing the loading dialog makes the null checks in getAuntData skip showing or closing
        // it when a response arrives after the activity is destroyed.
        dialog = null;

    }


    /**
     * Retrofit service for one page of the aunt list: a form-encoded POST to home/auntList with
     * the query fields as the form body.
     */
    private interface  AuntData{
        @FormUrlEncoded
        @POST(value = "home/auntList")
        Call<AuntDataResult> getAuntData(@FieldMap Map<String, Object> params);
    }
    /**
     * Sends param with the current page and fills the list; add true appends the page's rows
     * (scroll paging), false replaces them (filters, refresh, reload, location). Callers set page
     * and param before calling.
     */
    private void getAuntData(final boolean add){
        Retrofit retrofit = CommonUtils.buildRetrofit("https://www.service-host.example/api/",mBaseActivity);
        AuntData apiService = retrofit.create(AuntData.class);
        param.setPage(page + "");
        // When the query still holds "0" for both coordinates and a nonzero device fix exists, the
        // fix is substituted, so a fix that arrives after the filter click is still used.
        if(param.getLatitude().equals("0")&&param.getLongitude().equals("0")&&MyApplication.latitude!=0&&MyApplication.longitude!=0){
            param.setLatitude(MyApplication.latitude+"");
            param.setLongitude(MyApplication.longitude+"");
        }
        // initAccesskey is called once page and coordinates are final, as the last step before the
        // fields become the form map.
        param.initAccesskey();

        Call<AuntDataResult> dataResultCall = apiService.getAuntData(CommonUtils.getPostMap(param));

        if(dialog!=null){
            dialog.show();
        }
        // The loading flag and footer text are set before enqueue, so the scroll listener sees the
        // request as pending at once.
        isLoading=true;
        loadingText.setText("加载中...");
        dataResultCall.enqueue(new Callback<AuntDataResult>() {
            @Override
            public void onResponse(Call<AuntDataResult> call, Response<AuntDataResult> response) {
                // The refresh spinner, the loading flag and the dialog are all reset before the
                // body is examined, so they clear whether the body turns out to be a success or an
                // error.
                ptrFrameLayout.refreshComplete();
                isLoading=false;
                if(dialog!=null){
                    dialog.dismiss();
                }
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<AuntDataResult>() {


                    @Override
                    public void onSuccess(AuntDataResult result) {

                        // An empty result leaves the current rows, visibility and hasMore
                        // unchanged.
                        if (!CommonUtils.isEmpty(result.getResult())) {
                            blankView.setVisibility(View.GONE);
                            dataListView.setVisibility(View.VISIBLE);
                            // The result string is nested JSON, parsed again into AuntDataResult
                            // to get the aunt list and the havemore flag.
                            AuntDataResult data = new Gson().fromJson(result.getResult(), AuntDataResult.class);
                            auntListAdapter.setData(data.getAuntList(), add);

                            // Once havemore is not 1, the footer says there is nothing more and
                            // scrolling stops paging; while it is 1, the footer keeps its loading
                            // text.
                            hasMore=(data.getHavemore()==1);
                            if (!hasMore) {
                                loadingText.setText("没有更多");
                            }

                        }
                    }



                    @Override
                    public void onError(String errcode,String errmsg) {
                        // A failed append undoes the page increment made by the scroll listener; a
                        // failed replace load leaves page at 1.
                        if(add){
                            page--;
                        }
                    }

                    @Override
                    public void onNetError() {
                        if(add){
                            page--;
                        }
                    }
                });

            }

            @Override
            public void onFailure(Call<AuntDataResult> call, Throwable t) {
                if(dialog!=null){
                    dialog.hide();
                }
                isLoading=false;
                // As in onError, a failed append steps page back so the same page is asked for
                // next time.
                if(add){
                    page--;
                }
                ptrFrameLayout.refreshComplete();
                // The blank view with a reload button replaces the list only for a refused
                // connection while the device reports no network; reload restarts from page 1 with
                // a replace load. Other failures keep the existing list.
                if((t instanceof ConnectException)&&!CommonUtils.isNetworkAvailable(getApplicationContext())){
                    blankView.setVisibility(View.VISIBLE);
                    dataListView.setVisibility(View.GONE);
                    blankView.reload(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            page=1;
                            getAuntData(false);
                        }
                    });
                }

                // The toast is shown for every failure, including the blank-view case.
                MyToast.makeText(mBaseActivity,"网络连接失败，请稍后再试",Toast.LENGTH_SHORT).show();


            }
        });

    }

    //初始化定位
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;

    /**
     * Configures a high-accuracy, once-only location request with this activity as its listener
     * and starts it; the result updates MyApplication's shared coordinates.
     */
    public void initLocation(){
        //初始化client
        mlocationClient = new AMapLocationClient(this);
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(this);
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        mLocationOption.setOnceLocation(true);
        mLocationOption.setOnceLocationLatest(true);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        //启动定位
        mlocationClient.startLocation();
    }


    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            // Only a successful fix is used; an error code or a null location leaves the list
            // hidden and the shared coordinates unchanged.
            if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                aMapLocation.getLocationType();//获取当前定位结果来源
               // These static coordinates are read by onFilterItemClick and getAuntData whenever a
               // query is built or sent.
               MyApplication.latitude = aMapLocation.getLatitude();//获取纬度
               MyApplication.longitude = aMapLocation.getLongitude();//获取经度
                aMapLocation.getAccuracy();//获取精度信息
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(aMapLocation.getTime());
                df.format(date);//定位时间
                aMapLocation.getAddress();//地址
                aMapLocation.getCountry();//国家信息
                aMapLocation.getProvince();//省信息
                aMapLocation.getCity();//城市信息
                aMapLocation.getDistrict();//城区信息
                aMapLocation.getStreet();//街道信息
                aMapLocation.getStreetNum();//街道门牌号信息
                aMapLocation.getCityCode();//城市编码
                aMapLocation.getAdCode();//地区编码
                // Stores the AOI name, and a place label formed by joining the city and district
                // strings with no separator, in the shared user info.
                MyApplication.mUserInfo.setAoiName(aMapLocation.getAoiName());//当前定位点的AOI信息
                MyApplication.mUserInfo.setMyplace(aMapLocation.getCity() + aMapLocation.getDistrict());

                // Reveals the list and reloads with the current query and whatever page is
                // current; getAuntData now substitutes the fix when the query's coordinates are
                // still "0".
                ptrFrameLayout.setVisibility(View.VISIBLE);
                getAuntData(false);
            }
        }
    }
}
