/*
 * Lists service companies of one type near the user, with paging, pull-to-refresh and three filter
 * menus. A one-shot AMap location fix stores the device's coordinates in MyApplication and
 * triggers the first load. Each filter click rebuilds the request params from that filter's
 * current choices and reloads page 1. getCompanyData posts the params with Retrofit and then
 * replaces or extends the adapter's rows. The fields page, isLoading and hasMore are shared
 * between the scroll listener and the request callbacks, so that at most one further page is
 * fetched at a time.
 */
package com.fenrotix.uncleserver.view.Company;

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
import com.fenrotix.uncleserver.Adapter.CompanyListAdapter;
import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.AnimPtrFrameLayout;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.DropDownMenu;
import com.fenrotix.uncleserver.Utils.MyToast;
import com.fenrotix.uncleserver.data.model.ListCompany;
import com.fenrotix.uncleserver.params.CompanyDataParams;
import com.fenrotix.uncleserver.result.CompanyDataResult;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.view.Customerview.BlankView;
import com.fenrotix.uncleserver.view.Dialog.LoadingDialog;
import com.fenrotix.uncleserver.view.base.BaseActivity;
import com.fenrotix.uncleserver.view.filters.FilterItemClickListener;
import com.fenrotix.uncleserver.view.filters.IFilterItem;
import com.fenrotix.uncleserver.view.filters.NameFilter;
import com.fenrotix.uncleserver.view.filters.NameFilterItem;
import com.fenrotix.uncleserver.view.filters.NearAddressFilterItem;
import com.fenrotix.uncleserver.view.filters.NearDistanceFilterItem;
import com.fenrotix.uncleserver.view.filters.NearFilter;
import com.fenrotix.uncleserver.view.filters.SelectFilter;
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
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Receives filter clicks from the three filter views and location results from the AMap client,
 * and reacts to both by reloading the list.
 */
public class CompanyActivity extends BaseActivity implements FilterItemClickListener,AMapLocationListener{
    /**
     * Set only from the near filter's address item. While these stay null, getCompanyData falls
     * back to the coordinates held in MyApplication.
     */
    private String latitude;//纬度
    private String longitude;//经度
    private FrameLayout back; 
    private TextView tvCname; /*商家名字*/
	/**
	 * Tab titles for the drop-down menu. Their order must match the order in which initViews adds
	 * the popup views: near, name, select.
	 */
	private String headers[] = { "附近", "名称", "筛选" };
	
    private List<View> popupViews = new ArrayList<>();
    private DropDownMenu filterMenu; 
    private NearFilter nearFilter;
    private View footerView;
    private NameFilter nameFilter;
    private SelectFilter selectFilter;
    private AnimPtrFrameLayout ptrFrameLayout;
    private BlankView blankView;
    private ListView dataListView;	
    /**
     * Page numbers start at 1. A filter change, a pull-to-refresh and the network-retry button all
     * reset it to 1, and only scrolling to the end raises it.
     */
    private int page = 1;

    /**
     * True from the moment a request is sent until its response or failure arrives. The scroll
     * listener uses it to avoid requesting the same next page twice.
     */
    private boolean isLoading;
    private boolean hasMore; //是否还有更多
    private LoadingDialog dialog;
    private CompanyListAdapter companyListAdapter;
    /**
     * Set by onFilterItemClick to "0" for the near filter, "1" for the name filter and "2" for the
     * select filter.
     */
    private String screentype; //0附近
    private String distance_from; //距离
    private String distance_to;//距离
    private String name_letter;//名字
    private String comment_type;//评分
    private String servertype;//服务方式
    private String titletype;//服务分类
    private String startype;//标准化等级	
    /**
     * A fresh object is created on each filter click. Refresh and paging requests then reuse it,
     * overwriting its fields.
     */
    private CompanyDataParams param;//请求数据
    private String companyType; //维修，中介，家政
    private TextView loadingText; /*未加载完全*/
    //声明mlocationClient对象
    private AMapLocationClient mlocationClient;
    //声明mLocationOption对象
    private AMapLocationClientOption mLocationOption;

    @Override
    protected void getIntentData() {
    	super.getIntentData();
    	companyType = getIntent().getStringExtra("companyType");
    }
    
	@Override
	protected void findViews(Bundle saves) {
		super.findViews(saves);
        setContentView(R.layout.activity_company);
        back = (FrameLayout) findViewById(R.id.back);
        tvCname = (TextView) findViewById(R.id.tv_cname);
        filterMenu = (DropDownMenu) findViewById(R.id.lin_main);
        // Inflated without a parent because initViews hands it to the drop-down menu as that
        // menu's content view.
        ptrFrameLayout = (AnimPtrFrameLayout) getLayoutInflater().inflate( R.layout.company_content,null);
        dataListView = (ListView) ptrFrameLayout.findViewById(R.id.company_data_view);
        blankView = (BlankView) ptrFrameLayout.findViewById(R.id.blank_view);
        footerView = getLayoutInflater().inflate(R.layout.footer_loadmore, null);
        loadingText = (TextView) footerView.findViewById(R.id.loading_text);
        // The list stays hidden until the first location fix, or its failure, makes it visible.
        ptrFrameLayout.setVisibility(View.GONE);
        initLocation();

    }
    
    public void initLocation() {
        //初始化client
        mlocationClient = new AMapLocationClient(this);
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(this);
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setInterval(2*1000);
        // Asks for a single fix. The retry button on the blank view calls startLocation again to
        // get another one.
        mLocationOption.setOnceLocation(true);
        mLocationOption.setOnceLocationLatest(true);
        mlocationClient.setLocationOption(mLocationOption);
        //启动定位
        mlocationClient.startLocation();
    }
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                //定位成功回调信息，设置相关消息
                aMapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                // Stored app-wide so that getCompanyData can use these coordinates whenever no
                // near-filter address has been chosen.
                MyApplication.latitude = aMapLocation.getLatitude();//获取纬度
                MyApplication. longitude = aMapLocation.getLongitude();//获取经度
                aMapLocation.getAccuracy();//获取精度信息
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(aMapLocation.getTime());
                df.format(date);//定位时间
                aMapLocation.getAddress();//地址，如果option中设置isNeedAddress为false，则没有此结果，网络定位结果中会有地址信息，GPS定位不返回地址信息。
                aMapLocation.getCountry();//国家信息
                aMapLocation.getProvince();//省信息
                aMapLocation.getCity();//城市信息
                aMapLocation.getDistrict();//城区信息
                aMapLocation.getStreet();//街道信息
                aMapLocation.getStreetNum();//街道门牌号信息
                aMapLocation.getCityCode();//城市编码
                aMapLocation.getAdCode();//地区编码
                MyApplication.mUserInfo.setAoiName(aMapLocation.getAoiName());
                // The place is the city name followed directly by the district name, with no
                // separator.
                MyApplication.mUserInfo.setMyplace(aMapLocation.getCity()+aMapLocation.getDistrict());
                // Only a successful fix reveals the list and starts the first request with the new
                // coordinates.
                ptrFrameLayout.setVisibility(View.VISIBLE);
                getCompanyData(false);
                
            } else {
                // On a failed fix, the blank view is shown in place of the list, and its reload
                // button shows the dialog and restarts location.
                dialog.dismiss();
                ptrFrameLayout.setVisibility(View.VISIBLE);
                blankView.setVisibility(View.VISIBLE);
                dataListView.setVisibility(View.GONE);
                blankView.reload(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.show();
                        mlocationClient.startLocation();
                    }
                });
                MyToast.makeText(mBaseActivity, "定位失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        }
    }    
	@Override
	protected void requestOnCreate() {
		super.requestOnCreate();
	    // Type 6 falls into the select-filter branch, so the first request uses screentype "2" and
	    // the select filter's current choices. This relies on selectFilter having been built in
	    // initViews.
	    onFilterItemClick(6,null);

	}

	@Override
	protected void initViews() {
		super.initViews();
		// "0" gives 维修公司, "1" gives 家政公司, and any other value, including null, gives 中介公司.
		tvCname.setText("0".equals(companyType)?"维修公司":"1".equals(companyType)?"家政公司":"中介公司");
		dialog = new LoadingDialog(this);
        nearFilter = new NearFilter(this);
        popupViews.add(nearFilter.getContainer());
        nameFilter = new NameFilter(this);
        popupViews.add(nameFilter.getContainer());
        selectFilter = new SelectFilter(this);
        popupViews.add(selectFilter.getContainer());
        filterMenu.setDropDownMenu(Arrays.asList(headers), popupViews, ptrFrameLayout);
        // The footer is added before the adapter is set. Because of this, getCount includes the
        // footer, and the scroll check compares the last visible position against it.
        dataListView.addFooterView(footerView);
        companyListAdapter = new CompanyListAdapter(this);
        dataListView.setAdapter(companyListAdapter);
        dialog.show();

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
        nearFilter.setOnFilterItemClickListener(this);
        nameFilter.setOnFilterItemClickListener(this);    
        selectFilter.setOnFilterItemClickListener(this);
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed only while the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, dataListView, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // A refresh reloads the first page with add set to false, so the rows are replaced
                // rather than appended.
                page = 1;
                getCompanyData(false);
               
            }
        });
        dataListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // The footer counts as the last item. For example, with 10 company rows the
                    // count is 11, and seeing position 10 while idle requests the next page.
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        // isLoading blocks a second page request while one is in flight. page is
                        // advanced before the call and rolled back if the call fails.
                        if (hasMore && !isLoading) {
                            page++;
                      	    getCompanyData(true);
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
                // Clicks on the footer are ignored. With no header views, any other position
                // indexes the adapter directly.
                if (view == footerView) {
                    return;
                }
                ListCompany detailOrder = (ListCompany) companyListAdapter.getItem(position);
                Intent intent = new Intent(CompanyActivity.this,CompanyDetailActivity.class);
                // The id is passed on as a string.
                intent.putExtra("companyId", detailOrder.getCompanyid()+"");
                startActivity(intent);
            }
        });

	}
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed and the location client is stopped and then destroyed.
        dialog.dismiss();
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
    }
	@Override
	public void onFilterItemClick(int filterType, Object item) {
		// Only the fields for the clicked filter type are re-read. Values chosen earlier on other
		// filters remain in their fields and are still sent.
		param = new CompanyDataParams();
		page = 1;
        switch (filterType) {
            case 0:
            case 1:
                screentype = "0";
                IFilterItem[] checkItems = nearFilter.getCheckItems();
                // The casts assume the near filter returns the distance item at index 0 and the
                // address item at index 1.
                NearDistanceFilterItem nearDistanceFilterItem = (NearDistanceFilterItem) checkItems[0];
                NearAddressFilterItem nearAddressFilterItem = (NearAddressFilterItem) checkItems[1];
                distance_from = nearDistanceFilterItem.getDistanceFrom();
                distance_to = nearDistanceFilterItem.getDistanceTo();
                longitude = nearAddressFilterItem.getLongitude();
                latitude = nearAddressFilterItem.getLatitude();
                break;
            case 2: 
                screentype = "1";
                name_letter = ((NameFilterItem) nameFilter.getCheckItems()[0]).getName();
                break;
                
            case 3: 
            case 4:
            case 5:
            case 6: 
                screentype= "2";
                // The casts assume four checked items, in the order rating, service mode, service
                // category and standard level.
                IFilterItem[] selectItems = selectFilter.getCheckItems();
                comment_type = ((SelectFilterItem) selectItems[0]).getId();/*星级*/
                servertype = ((SelectFilterItem) selectItems[1]).getId();
                titletype = ((SelectFilterItem) selectItems[2]).getId();
                startype = ((SelectFilterItem) selectItems[3]).getId();/*标准等级*/
                break;

            default:
                break;
        }
        // The menu is closed before the request, and the request always starts again from page 1
        // with the list replaced.
        filterMenu.closeMenu();
        page = 1;
       getCompanyData(false);/*表示请求数据 */

	}
    private void getCompanyData(final boolean add) {
        // A new Retrofit service is built on every call.
        CompanyData companyData = CommonUtils.buildRetrofit("https://service.example/api/", mBaseActivity).create(CompanyData.class);
        // The near-filter coordinates are used if both are set. Otherwise the app-wide fix is
        // used, but only if both values are non-zero. If neither applies, the method returns
        // without sending anything and leaves isLoading and the page unchanged.
        if (latitude != null && longitude != null) {
           param.setLatitude(latitude);
           param.setLongitude(longitude);
       }else{
           if(MyApplication.latitude != 0 && MyApplication.longitude != 0){
               // Doubles are sent as their string form, for example 30.25 becomes "30.25".
               param.setLatitude(MyApplication.latitude  + "");
               param.setLongitude(MyApplication.longitude + "");
           }else{
               return;
           }
       }
       
        param.setPage(page + "");
        param.setCompanytype(companyType);
        param.setScreentype(screentype); 
        param.setDistance_from(distance_from); 
        param.setDistance_to(distance_to);
        // The name is sent only when it is non-empty. The other filter fields are set even when
        // they are null.
        if(!CommonUtils.isEmpty(name_letter))
        param.setName_letter(name_letter);
        param.setComment_type(comment_type); 
        param.setServertype(servertype);
        param.setTitletype(titletype);
        param.setStartype(startype);
        // Called after every field has been set and before the params are turned into the POST
        // form map.
        param.initAccesskey();
        Call<CompanyDataResult> call = companyData.getCompanyData(CommonUtils.getPostMap(param));
        // From here on, each path through the callbacks clears isLoading.
        dialog.show();
        isLoading = true;
        loadingText.setText("加载中...");
        
        call.enqueue(new Callback<CompanyDataResult>() {
            @Override
            public void onResponse(Call<CompanyDataResult> call, Response<CompanyDataResult> response) {
                // Called on every response, so the pull-to-refresh header also resets after a
                // paging load.
                ptrFrameLayout.refreshComplete();
                isLoading = false;
                dialog.dismiss();
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<CompanyDataResult>() {
                    @Override
                    public void onSuccess(CompanyDataResult result) {
                    	// An empty result string leaves the rows, the blank view and hasMore as
                    	// they were.
                    	if(!CommonUtils.isEmpty(result.getResult())){
                    		blankView.setVisibility(View.GONE);
                    		dataListView.setVisibility(View.VISIBLE);
                    		// The result field holds a further JSON document, which is parsed into
                    		// a second CompanyDataResult to get the company list.
                    		CompanyDataResult companyDataResult = new Gson().fromJson(result.getResult(),CompanyDataResult.class);
                    		// With add true the new rows extend the current list; with add false
                    		// they replace it.
                    		companyListAdapter.setData(companyDataResult.getCompanyList(),add);
                    		// Only a havemore value of 1 allows further paging. Any other value
                    		// stops it and changes the footer text.
                    		hasMore = result.getHavemore() == 1 ? true:false;
                    		if(!hasMore){
                    			loadingText.setText("没有更多");
                    		 }
                    	  }
                      
                    	
                    }

                    @Override
                    public void onError(String errorCode, String msg) {
                    	if (add) {
                    	    // Undoes the page++ made by the scroll listener, so the next scroll
                    	    // asks for the same page again. For example, a failed page 3 puts page
                    	    // back to 2.
                    	    page--;
                    	}

                    }

                    @Override
                    public void onNetError() {
                        if (add) {
                            page--;
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<CompanyDataResult> call, Throwable t) {
                // On a transport failure the dialog, the loading flag, the page number and the
                // refresh header are all restored before any message is shown.
                dialog.dismiss();
                isLoading = false;
                if (add) {
                    page--;
                }
                ptrFrameLayout.refreshComplete();
                // The blank view with a retry button appears only when the failure is a
                // ConnectException and no network is available. The toast below is shown on every
                // failure.
                if (t instanceof ConnectException) {
                    if (!CommonUtils.isNetworkAvailable(getApplicationContext())) {
                    	blankView.setVisibility(View.VISIBLE);
                    	dataListView.setVisibility(View.GONE);
                        blankView.reload(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The retry reloads from the first page with the list replaced.
                                page = 1;
                                getCompanyData(false);
                            }
                        });
                    }
                }
                MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * A Retrofit service that sends a form-encoded POST to home/companyList, relative to the base
     * URL given in getCompanyData, with one form field per map entry.
     */
    private interface CompanyData {
        @FormUrlEncoded
        @POST("home/companyList")
        Call<CompanyDataResult> getCompanyData(@FieldMap Map<String, Object> map);
    }
}
