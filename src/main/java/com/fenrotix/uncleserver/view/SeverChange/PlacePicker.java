/*
 * Bottom-sheet dialog that loads the user's addresses from a form POST and shows them through
 * PlaceAdapter, with this dialog acting as its callback. Each show() starts a fetch. The response
 * is parsed with Gson, and the address whose id matches realplace is moved to the front.
 * haveDefalt is then set so the adapter selects that first row. The confirm button reads the
 * adapter's selection, compares its area with Constants.city and posts an AddressChooseEvent,
 * directly or after a yes/no StandDialog. The dialog listens on EventBus, and an XMessageEvent of
 * type 1 triggers a fresh load.
 */
package com.fenrotix.uncleserver.view.SeverChange;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenrotix.uncleserver.Common.Constants;
import com.fenrotix.uncleserver.EventModel.AddressChooseEvent;
import com.fenrotix.uncleserver.EventModel.XMessageEvent;
import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.data.model.Address;
import com.fenrotix.uncleserver.params.GetAddressListParams;
import com.fenrotix.uncleserver.result.GetAddressListResult;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.view.Dialog.BaseDialog;
import com.fenrotix.uncleserver.view.Dialog.StandDialog;
import com.fenrotix.uncleserver.view.Mine.AddPlaceActivity;
import com.fenrotix.uncleserver.view.Mine.PlaceActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class PlacePicker extends BaseDialog implements PlaceAdapter.PlaceChangeCallback {
    private RecyclerView mRecyclerView;
    private String categoryid;
    private Context context;
    private ImageView close_im;
    private TextView ok_tv;
    private String thirdids = "";
    private LinearLayout blank_ll;
    private String realplace;
    private PlaceAdapter placeAdapter;
    private boolean haveDefalt = false;
    private List<Address> addresses;
    private int mType = 1;
    /**
     * Runs on the main thread. Only type 1 reloads the list; other event types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(XMessageEvent xMessageEvent) {
        if (xMessageEvent.getType() == 1) {
            doAddressList();
        }

    }

    public PlacePicker(Context context, int themeResId) {
        super(context,themeResId);

    }

    /**
     * Keeps only the id of the given address, and only when the address is non-null with a
     * non-empty id; that id is later used to pick the row to move to the front.
     */
    public PlacePicker(Context context, String categoryid, Address realplace) {
        super(context,R.style.ActionSheetDialogStyle);
        this.context = context;
        this.categoryid = categoryid;
        if (realplace != null && !CommonUtils.isEmpty(realplace.getAddressid())) {
            this.realplace = realplace.getAddressid();
        }
        this.thirdids = thirdids;
        addresses = new ArrayList<>();
    }

    /**
     * Set to true after a successful load has been handed to the adapter.
     */
    boolean reshow = false;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_place;
    }

    @Override
    protected void findViews() {
        EventBus.getDefault().register(this);
        ok_tv = (TextView) findViewById(R.id.ok_tv);
        close_im = (ImageView) findViewById(R.id.close_im);
        mRecyclerView = (RecyclerView) findViewById(R.id.place_list);
        blank_ll = (LinearLayout) findViewById(R.id.blank_ll);
        // The adapter starts with haveDefalt false; each load passes the current flag again
        // through setmList.
        placeAdapter = new PlaceAdapter(context, categoryid, haveDefalt, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(placeAdapter);
        close_im.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ok_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected, the button just closes the dialog. Otherwise the city
                // info is uploaded before any event is posted.
                final Address currentAddress = placeAdapter.getCurrent();
                if (currentAddress != null) {
                    String cityInfo = CommonUtils.getCityInfo(currentAddress.getProvience(), currentAddress.getCity(), currentAddress.getArea());
                    CommonUtils.upLoadCityInfo(context, cityInfo);

                    // Both values present and equal posts the event with false. If they differ, a
                    // StandDialog asks first, and only its ok tap posts the event with true. For
                    // example, city "A" and area "B" takes the dialog path.
                    if (!TextUtils.isEmpty(Constants.city) && !TextUtils.isEmpty(currentAddress.getArea())) {
                        if (Constants.city.equals(currentAddress.getArea())) {
                            AddressChooseEvent addressChooseEvent = new AddressChooseEvent(currentAddress, false);
                            EventBus.getDefault().post(addressChooseEvent);
                        } else {
                            String title = "当前地址与定位城市不符,是否 ";
                            String content = "切换到" + currentAddress.getArea();
                            StandDialog standDialog = new StandDialog(context, title, 2, "00", categoryid);
                            standDialog.show();
                            standDialog.setContent(content);
                            standDialog.setOkText("是");
                            standDialog.setCancleText("否");
                            standDialog.setOkTapListener(new StandDialog.OkTapListener() {
                                @Override
                                public void tabOk(String content, String guid) {
                                    AddressChooseEvent addressChooseEvent = new AddressChooseEvent(currentAddress, true);
                                    EventBus.getDefault().post(addressChooseEvent);
                                }
                            });
                        }
                    } else if (TextUtils.isEmpty(Constants.city) && !TextUtils.isEmpty(currentAddress.getArea())) {
                        AddressChooseEvent addressChooseEvent = new AddressChooseEvent(currentAddress, false);
                        EventBus.getDefault().post(addressChooseEvent);
                    }
                } else {
                    dismiss();
                }
            }
        });
    }

    @Override
    protected void setWindowParam() {
        // Sits at the bottom of the screen at full width and content height, with the decor view's
        // padding removed so it reaches the edges.
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.BOTTOM);
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

    }

    @Override
    public void change(Address address) {

    }

    @Override
    public void addNew() {
        // Opens the add screen with no extra; editAddress below opens the same screen with the
        // Address under the "address" key.
        Intent intent = new Intent(context, AddPlaceActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void show() {
        // Fetching on every show refreshes the list each time the picker opens.
        super.show();
        doAddressList();
    }

    // Registered from findViews; a dismissed picker leaves the event bus and a picker shown again
    // rejoins it.
    @Override
    protected void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Retrofit service: a form-encoded POST whose fields come from the given map.
     */
    private interface AddressList {
        @FormUrlEncoded
        @POST("user/getAddressList")
        Call<GetAddressListResult> GetAddressList(@FieldMap Map<String, Object> options);
    }

    @Override
    public void editAddress(Address address) {
        Intent intent = new Intent(context, AddPlaceActivity.class);
        intent.putExtra("address", address);
        context.startActivity(intent);
    }

    /**
     * Gson shape of the result payload: an object holding an addressList array.
     */
    public class resultBean {

        private List<Address> addressList;

        public List<Address> getAddressList() {
            return addressList;
        }

        public void setAddressList(List<Address> addressList) {
            this.addressList = addressList;
        }
    }

    /**
     * A new Retrofit instance and service are built on each call, and the request runs
     * asynchronously through enqueue.
     */
    private void doAddressList() {
        String baseUrl = "https://www.shop-service.example/api/";
        Retrofit retrofit = CommonUtils.buildRetrofit(baseUrl, context);
        AddressList addressList = retrofit.create(AddressList.class);
        GetAddressListParams params = new GetAddressListParams();
        // Appending "" turns the user id into a string.
        params.setUserid(MyApplication.mUserInfo.getUserid() + "");
        // categoryid and thirdid are sent only when set; initAccesskey runs after every field is
        // filled and before the params become the post map.
        if (categoryid != null) {
            params.setCategoryid(categoryid);
        }
        if (!TextUtils.isEmpty(thirdids)) {
            params.setThirdid(thirdids);
        }
        Log.e("GetAddressListParams", "GetAddressListParams: " + params.toString());
        params.initAccesskey();
        Call<GetAddressListResult> call = addressList.GetAddressList(CommonUtils.getPostMap(params));
        call.enqueue(new Callback<GetAddressListResult>() {
            @Override
            public void onResponse(Call<GetAddressListResult> call, Response<GetAddressListResult> response) {

                /**
                 * 请求结果处理
                 */

                ResultHandler.Handle(context, response.body(), new ResultHandler.OnHandleListener<GetAddressListResult>() {
                    @Override
                    public void onSuccess(GetAddressListResult result) {
                        // A null result leaves both the list and the adapter as they were.
                        if (result.getResult() != null) {
                            Gson gson = new Gson();
                            PlaceActivity.resultBean addressListResult = gson.fromJson(result.getResult(), PlaceActivity.resultBean.class);

                            addresses.clear();
                            addresses.addAll(addressListResult.getAddressList());
                            // Example: ids [a, b, c] with realplace b become [b, a, c] with
                            // haveDefalt true, so the adapter ticks b. If no id matches,
                            // haveDefalt keeps its previous value. If the moved address has
                            // choose_state 0, setmList drops it and a different address becomes
                            // row 0.
                            if (!CommonUtils.isEmpty(realplace)) {//有指定选中地址，移到列表首位
                                for (Address a : addresses) {
                                    if (a.getAddressid().equals(realplace)) {
                                        haveDefalt = true;
                                        addresses.remove(a);
                                        addresses.add(0, a);
                                        // Leaving the loop right after changing addresses avoids a
                                        // ConcurrentModificationException from the for-each
                                        // iterator.
                                        break;
                                    }
                                }
                            } else {//无默认地址
                                haveDefalt = false;
                            }
                            // Hides the empty-state layout once a result has arrived, even if the
                            // list is empty.
                            blank_ll.setVisibility(View.GONE);
                            // setmList copies addresses, so later changes to addresses do not reach
                            // the adapter until the next call.
                            placeAdapter.setmList(addresses, haveDefalt);
                            reshow = true;
                        }
                    }

                    // Error results and network failures are ignored, so the list shown before
                    // stays in place.
                    @Override
                    public void onError(String code, String message) {
                    }

                    @Override
                    public void onNetError() {
                    }
                });

            }

            @Override
            public void onFailure(Call<GetAddressListResult> call, Throwable t) {
            }


        });

    }
}
