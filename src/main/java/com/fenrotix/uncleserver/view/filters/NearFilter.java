/*
 * Builds a "near" filter panel from two selectable lists: a grid of distance ranges and a list of
 * addresses. The constructor inflates the layout, fills both lists, attaches their adapters and
 * click handling, and then starts location updates with itself as the listener. Address entry 0 is
 * a current-location placeholder. A successful location fix overwrites its coordinates in place.
 * Addresses fetched for the current user id are appended after it when an asynchronous form POST
 * returns. A click marks the item checked in its adapter and forwards the filter type and item to
 * an optional listener.
 */
package com.fenrotix.uncleserver.view.filters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.fenrotix.uncleserver.Adapter.FilterItemAdapter;
import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.LocationUtil;
import com.fenrotix.uncleserver.Utils.MyToast;
import com.fenrotix.uncleserver.data.model.Address;
import com.fenrotix.uncleserver.params.GetAddressParams;
import com.fenrotix.uncleserver.result.AddressDataResult;
import com.fenrotix.uncleserver.result.ResultHandler;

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

public class NearFilter implements GridView.OnItemClickListener, AMapLocationListener {
    private Context context;

    private View container;
    private GridView distanceView;
    private List<NearDistanceFilterItem> distanceItems;
    private FilterItemAdapter distanceAdapter;

    private ListView addressView;
    private List<NearAddressFilterItem> addressItems;
    private FilterItemAdapter addressAdapter;

    private LocationUtil locationUtil;

    /**
     * The order matters: the views must exist before setAdapter binds to them, and the lists must
     * be filled before the adapters wrap them. setData starts the address request, and its
     * response handler uses addressAdapter, which setAdapter assigns later in this constructor.
     */
    public NearFilter(Context context) {
        this.context = context;
        container = LayoutInflater.from(context).inflate(R.layout.company_filter_near, null);
        initView();
        setData();
        setAdapter();
        addListener();
        locationUtil = new LocationUtil(context);
        locationUtil.initLocation(this);
    }

    private void initView() {
        distanceView = (GridView) container.findViewById(R.id.company_filter_near_distance);
        addressView = (ListView) container.findViewById(R.id.company_filter_near_address);
    }

    private void setData() {
        distanceItems = new ArrayList<>();
        // Each entry is a lower and an upper bound as strings. A null upper bound leaves the range
        // open above, as in the first entry ("0", null) and the last ("50", null).
        distanceItems.add(new NearDistanceFilterItem("0", null));
        distanceItems.add(new NearDistanceFilterItem("0", "10"));
        distanceItems.add(new NearDistanceFilterItem("10", "20"));
        distanceItems.add(new NearDistanceFilterItem("20", "30"));
        distanceItems.add(new NearDistanceFilterItem("30", "40"));
        distanceItems.add(new NearDistanceFilterItem("40", "50"));
        distanceItems.add(new NearDistanceFilterItem("50", null));
        addressItems = new ArrayList<>();
        // The coordinates stay "0", "0" until onLocationChanged gets a successful fix, so this
        // entry must stay at index 0.
        addressItems.add(new NearAddressFilterItem("0", "0", "当前位置"));
        getAddressData();

    }

    /**
     * Appends each returned address after the placeholder, turning its numeric coordinates into
     * strings. The label joins province, city, area and address name with spaces, then adds the
     * detail directly with no separator. The adapter is notified once, after the whole loop has
     * run.
     */
    private void setUserAddressData(AddressDataResult addressDataResult) {
        List<Address> addressList = addressDataResult.getAddressList();
        for (int i = 0; i < addressList.size(); i++) {
            Address address = addressList.get(i);
            NearAddressFilterItem item = new NearAddressFilterItem(address.getLongitude() + "", address.getLatitude() + "", address.getProvience() + " " + address.getCity() + " " + address.getArea() + " " + address.getAddressname() + address.getAddressdetail());
            addressItems.add(item);
        }
        addressAdapter.notifyDataSetChanged();
    }

    private void setAdapter() {
        distanceAdapter = new FilterItemAdapter(context, distanceItems);
        distanceView.setAdapter(distanceAdapter);
        addressAdapter = new FilterItemAdapter(context, addressItems, false);
        addressView.setAdapter(addressAdapter);
    }

    private void addListener() {
        distanceView.setOnItemClickListener(this);
        addressView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click defaults to the distance grid, so any parent other than addressView is handled
        // as a distance click.
        FilterItemAdapter adapter = distanceAdapter;
        int filterType = FilterItemClickListener.DISTANCE;
        if (parent == addressView) {
            adapter = addressAdapter;
            filterType = FilterItemClickListener.ADDRESS;
        }
        adapter.setCheckItem(position);
        if (onFilterItemClickListener != null) {
            onFilterItemClickListener.onFilterItemClick(filterType, adapter.getItem(position));
        }
    }

    /**
     * The order is fixed, distance first and then address, and callers index the result by that
     * position.
     */
    public IFilterItem[] getCheckItems() {
        return new IFilterItem[]{distanceAdapter.getCheckItem(), addressAdapter.getCheckItem()};
    }

    public View getContainer() {
        return container;
    }

    private FilterItemClickListener onFilterItemClickListener;

    public void setOnFilterItemClickListener(FilterItemClickListener onFilterItemClickListener) {
        this.onFilterItemClickListener = onFilterItemClickListener;
    }


    /**
     * A null location is ignored. On success only the placeholder item's coordinates change, with
     * no adapter notification, so its label stays the same. On failure the error code and info are
     * logged and a long toast is shown.
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                NearAddressFilterItem item = addressItems.get(0);
                item.setLongitude(amapLocation.getLongitude() + "");
                item.setLatitude(amapLocation.getLatitude() + "");

            } else {
                //定位失败
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
                MyToast.makeText(context, "定位失败", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * This is the Retrofit service for the address list: a form-encoded POST to
     * user/getAddressList relative to the base URL, with every map entry sent as a form field.
     */
    private interface AddressData {
        @FormUrlEncoded
        @POST("user/getAddressList")
        Call<AddressDataResult> getAddressData(
                @FieldMap Map<String, Object> map
        );
    }

    /**
     * A user id of 0 skips the request, so the address list keeps only the placeholder.
     */
    private void getAddressData() {
        int userid = MyApplication.mUserInfo.getUserid();//获取用户Id
        if (userid == 0) {
            return;
        }
        Retrofit retrofit = CommonUtils.buildRetrofit("https://www.appserver.example/api/", context);
        AddressData addressData = retrofit.create(AddressData.class);
        GetAddressParams addressParams = new GetAddressParams();
        addressParams.setUserid(userid + "");

        // This is called before getPostMap, so whatever it sets on the params is included in the
        // posted map.
        addressParams.initAccesskey();
        Map addressParamsMap = CommonUtils.getPostMap(addressParams);
        Call<AddressDataResult> addressDataCall = addressData.getAddressData(addressParamsMap);
        addressDataCall.enqueue(new Callback<AddressDataResult>() {
            @Override
            public void onResponse(Call<AddressDataResult> call, Response<AddressDataResult> response) {
                ResultHandler.Handle(context, response.body(), new ResultHandler.OnHandleListener<AddressDataResult>() {
                    @Override
                    public void onSuccess(AddressDataResult addressDataResult) {
                        // The result field holds a JSON string that is parsed a second time into
                        // AddressDataResult. An empty result adds nothing. onError and onNetError
                        // leave the list unchanged.
                        if (!CommonUtils.isEmpty(addressDataResult.getResult())) {
                            AddressDataResult getAddressDataResult = new Gson().fromJson(addressDataResult.getResult(), AddressDataResult.class);
                            setUserAddressData(getAddressDataResult);
                        }
                    }

                    @Override
                    public void onError(String code, String errormsg) {

                    }

                    @Override
                    public void onNetError() {

                    }
                });

            }

            @Override
            public void onFailure(Call<AddressDataResult> call, Throwable t) {
                MyToast.makeText(context, "获取地址失败，请稍后再试", Toast.LENGTH_SHORT).show();

            }
        });
    }
}
