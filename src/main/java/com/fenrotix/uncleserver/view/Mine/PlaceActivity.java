/*
 * Shows the signed-in user's saved service addresses in a RecyclerView and lets the user add,
 * edit, delete or pick one. Each time the screen resumes, doAddressList fetches the list from the
 * server and refills addAll in place. PlaceAdapter reads that same list object. If an address's
 * detail equals the located place passed in the intent, that address is moved to the front and
 * haveDefalt is set, and the adapter then draws row 0 as the chosen one. Picking a row returns it
 * to the caller as a "place" extra, sometimes only after a city-switch dialog that rewrites global
 * location state. A delete removes the row from the list first and then calls the server, fetching
 * the list again when the call fails.
 */
package com.fenrotix.uncleserver.view.Mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fenrotix.uncleserver.Common.Constants;
import com.fenrotix.uncleserver.EventModel.HomeMessageEvent;
import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.MyToast;
import com.fenrotix.uncleserver.data.model.Address;
import com.fenrotix.uncleserver.params.DelAddRessParams;
import com.fenrotix.uncleserver.params.GetAddressListParams;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.GetAddressListResult;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.view.Dialog.DelPlaceDialog;
import com.fenrotix.uncleserver.view.Dialog.LoadingDialog;
import com.fenrotix.uncleserver.view.Dialog.StandDialog;
import com.fenrotix.uncleserver.view.base.BaseActivity;
import com.fenrotix.uncleserver.view.base.MainActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class PlaceActivity extends BaseActivity {

    private FrameLayout back, edit, edit_ok;
    private LinearLayout add_place;
    private DelPlaceDialog delPlaceDialog;
    private PlaceAdapter placeAdapter;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager layoutManager;
    private int mType = 1;
    private Boolean del_ok = false;
    /**
     * Holds the rows. PlaceAdapter keeps a reference to this exact object, so it must be cleared
     * and refilled, never reassigned, or the adapter would keep showing a stale list.
     */
    private List<Address> addAll;
    private RelativeLayout add_new_place_rl;

    private LinearLayout blank_ll;
    private LoadingDialog dialog;
    /**
     * When not null it is sent with the fetch. Rows whose choose_state is 0 are then greyed out
     * and do not respond to item clicks. When empty, the location-choice block in each row is
     * hidden.
     */
    private String categoryid;
    private static final String TAG = "addAll";
    /**
     * The edit click sets this to 2 and the item click sets it to 1, each just before testing it,
     * so both of those tests always pass.
     */
    private int type = 1;
    /**
     * Carries the id of the row being deleted from the delete dialog's confirm handler to
     * dodelAddress, which reads it when building its request.
     */
    private String deleteAddressId;
    /**
     * True only after a fetch finds an address whose detail equals realplace. That address is then
     * at index 0, and row 0 is drawn as chosen with its delete button hidden.
     */
    private boolean haveDefalt = false;
    private String realplace, placetitle;

    /**
     * getIntentData may overwrite the "" default with null, so readers test it with
     * TextUtils.isEmpty, which treats null and empty alike.
     */
    private String thirdids = "";

    @Override
    protected void findViews(Bundle savedInstanceState) {
        // The layout is set before any findViewById call, since lookups against an unset content
        // view return null. initViews depends on mRecyclerView being found here.
        super.findViews(savedInstanceState);
        setContentView(R.layout.activity_place);
        back = (FrameLayout) findViewById(R.id.back);
        add_place = (LinearLayout) findViewById(R.id.add_new_place);
        mRecyclerView = (RecyclerView) findViewById(R.id.recy_place);
        add_new_place_rl = (RelativeLayout) findViewById(R.id.add_new_place_rl);
        blank_ll = (LinearLayout) findViewById(R.id.blank_ll);

    }

    @Override
    protected void addListeners() {
        // The add row opens AddPlaceActivity with no "address" extra, unlike the edit button. No
        // result is awaited, because onResume fetches the list again when this screen returns.
        super.addListeners();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        add_new_place_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), AddPlaceActivity.class));
            }
        });

    }

    @Override
    protected void getIntentData() {
        // The "thirdid" extra is removed after it is read, so later reads of this activity's
        // intent no longer see it. The value is kept in thirdids.
        super.getIntentData();
        categoryid = getIntent().getStringExtra("categoryid");
        thirdids = getIntent().getStringExtra("thirdid");//当前分类的id
        realplace = getIntent().getStringExtra("realplace");//当前真实的位置
        placetitle = getIntent().getStringExtra("placetitle");//当前定位的位置
        getIntent().removeExtra("thirdid");

    }

    @Override
    protected void onResume() {
        // Fetching on every resume, not just on creation, picks up addresses added or edited in
        // AddPlaceActivity once the user comes back.
        super.onResume();

        doAddressList();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void initViews() {
        super.initViews();
        // One loading dialog is shared by the fetch and delete requests. Each request shows it
        // before enqueueing and dismisses it in both onResponse and onFailure.
        dialog = new LoadingDialog(this);
        delPlaceDialog = new DelPlaceDialog(this);
        // This list must exist before the PlaceAdapter constructor runs, because the constructor
        // stores this reference as its own mList.
        addAll = new ArrayList<Address>();
        layoutManager = new LinearLayoutManager(mBaseActivity);
        mRecyclerView.setLayoutManager(layoutManager);
        placeAdapter = new PlaceAdapter(this);
        mRecyclerView.setAdapter(placeAdapter);
    }

    /**
     * Binds each Address in the activity's list to an item_place_new row and wires that row's
     * delete, edit and select actions. The activity is held through a WeakReference.
     */
    private class PlaceAdapter extends RecyclerView.Adapter {
        private WeakReference<PlaceActivity> mActivity;
        private LayoutInflater mInflater;
        private List<com.fenrotix.uncleserver.data.model.Address> mList;

        /**
         * mList starts as an empty list. Because the activity is still reachable at construction
         * time, mList is then replaced by the activity's addAll, so both names point at one list.
         */
        private PlaceAdapter(PlaceActivity activity) {
            mActivity = new WeakReference<PlaceActivity>(activity);
            mList = new ArrayList<com.fenrotix.uncleserver.data.model.Address>();
            if (mActivity.get() != null) {
                mInflater = mActivity.get().mBaseActivity.getLayoutInflater();
                mList = mActivity.get().addAll;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MainViewHolde holder = null;
            PlaceActivity mact = mActivity.get();
            if (mact != null) {
                View view = mInflater.inflate(R.layout.item_place_new, null);
                holder = new MainViewHolde(view);
                holder.mName = (TextView) view.findViewById(R.id.item_name);
                holder.mPhone = (TextView) view.findViewById(R.id.item_phone);
                holder.mContent = (TextView) view.findViewById(R.id.item_place);
                holder.mSex = (TextView) view.findViewById(R.id.item_sex);
                holder.del = (TextView) view.findViewById(R.id.tv_del);
                holder.write = (TextView) view.findViewById(R.id.tv_write);
                holder.moren = (TextView) view.findViewById(R.id.item_moren);
                holder.isuser = (TextView) view.findViewById(R.id.item_isuser);
                holder.img_mPlace_select = (ImageView) view.findViewById(R.id.img_location_ischoose);
                holder.tx_mPlace_select = (TextView) view.findViewById(R.id.tx_location_ischoose);
                holder.localingaddress_ln = (LinearLayout) view.findViewById(R.id.localingaddress_ln);

            }

            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            PlaceActivity mact = mActivity.get();
            if (mact != null) {
                MainViewHolde holde = (MainViewHolde) holder;
                holde.mName.setText(mList.get(position).getRname());
                holde.mSex.setText(mList.get(position).getSex());
                holde.mPhone.setText(mList.get(position).getPhone());

                // Each tap replaces the dialog's confirm listener, so confirming acts on the row
                // most recently tapped.
                holde.del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delPlaceDialog.show();
                        delPlaceDialog.setSure(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // The id must be read before the removal. mList and addAll are the
                                // same list, so after the remove this position refers to the next
                                // row.
                                deleteAddressId = mList.get(position).getAddressid();
                                addAll.remove(mList.get(position));
                                placeAdapter.notifyDataSetChanged();
                                //删除地址
                                if (deleteAddressId != null) {
                                    dodelAddress();
                                    delPlaceDialog.dismiss();
                                }

                            }
                        });
                    }
                });

                // Greyed style is used when a category was given and the server marked the row
                // unselectable with choose_state 0. The isuser label is shown only in this branch.
                if (PlaceActivity.this.categoryid != null && mList.get(position).getChoose_state() == 0) {
                    holde.mContent.setText(mList.get(position).getAddressname() + mList.get(position).getAddressdetail());
                    holde.isuser.setVisibility(View.VISIBLE);
                    holde.mContent.setTextColor(Color.parseColor("#999999"));
                    holde.tx_mPlace_select.setTextColor(Color.parseColor("#999999"));

                    if (mList.get(position).getIsdefault().equals("1")) {
                        holde.moren.setVisibility(View.VISIBLE);
                    } else {
                        holde.moren.setVisibility(View.GONE);
                    }

                } else {

                    // Selectable rows use black text. Only rows with isdefault "1" show the moren
                    // label, and the two cases set different moren backgrounds.
                    if (mList.get(position).getIsdefault().equals("1")) {
                        holde.isuser.setVisibility(View.GONE);
                        holde.moren.setVisibility(View.VISIBLE);
                        holde.mContent.setTextColor(Color.parseColor("#000000"));
                        holde.tx_mPlace_select.setTextColor(Color.parseColor("#000000"));
                        holde.moren.setBackground(getResources().getDrawable(R.drawable.bg_location_item_lan));
                        holde.mContent.setText(mList.get(position).getAddressname() + mList.get(position).getAddressdetail());
                    } else {
                        holde.isuser.setVisibility(View.GONE);
                        holde.moren.setVisibility(View.GONE);
                        holde.mContent.setTextColor(Color.parseColor("#000000"));
                        holde.tx_mPlace_select.setTextColor(Color.parseColor("#000000"));
                        holde.moren.setBackground(getResources().getDrawable(R.drawable.bg_location_item_hui));
                        holde.mContent.setText(mList.get(position).getAddressname() + mList.get(position).getAddressdetail());
                    }

                }
                // Only index 0 can be marked as chosen, because doAddressList moves the address
                // matching realplace to the front before setting haveDefalt.
                if (haveDefalt) {
                    if (position == 0) {
                        holde.img_mPlace_select.setImageResource(R.drawable.location_choose_icon);
                        holde.del.setVisibility(View.GONE);
                    } else {
                        holde.img_mPlace_select.setImageResource(R.drawable.location_unchoose_icon);
                        holde.del.setVisibility(View.VISIBLE);
                    }
                } else {
                    holde.img_mPlace_select.setImageResource(R.drawable.location_unchoose_icon);
                    holde.del.setVisibility(View.VISIBLE);

                }
                if (CommonUtils.isEmpty(categoryid)) {//当categoryid是空的时候  隐藏掉
                    holde.localingaddress_ln.setVisibility(View.INVISIBLE);
                } else {
                    holde.localingaddress_ln.setVisibility(View.VISIBLE);
                }

                // Opens AddPlaceActivity with the row's Address in the "address" extra, which the
                // no-extra add path does not send. The type and categoryid test lets every tap
                // through.
                holde.write.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        type = 2;
                        //编辑
                        if (PlaceActivity.this.categoryid == null || type == 2) {
                            Intent intent = new Intent(mBaseActivity, AddPlaceActivity.class);
                            intent.putExtra("address", mList.get(position));
                            startActivity(intent);
                        }

                    }
                });
                // Selection ignores rows with choose_state 0. Before any comparison it uploads a
                // city string built from the row's province, city and area.
                holde.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        //加入一个类型判断进入页面的类型
                        type = 1;
                        if (type == 1) {//选择地址
                            if (mList.get(position).getChoose_state() != 0) {


                                com.fenrotix.uncleserver.data.model.Address address = mList.get(position);
                                String city_temp = CommonUtils.getCityInfo(address.getProvience(), address.getCity(), address.getArea());
                                CommonUtils.upLoadCityInfo(PlaceActivity.this, city_temp);


                                // There are three outcomes. If both Constants.city and the row's
                                // area are set and equal, the row is returned at once; if they
                                // differ, a confirm dialog is shown. If Constants.city is empty,
                                // the row is returned at once. If the area is empty, nothing
                                // happens. Example: city "A" with area "A" returns the row; city
                                // "A" with area "B" asks first.
                                if (!TextUtils.isEmpty(Constants.city)&&!TextUtils.isEmpty(address.getArea())){
                                    if (Constants.city.equals(address.getArea())) {

                                        Intent mintent = new Intent();
                                        mintent.putExtra("place", mList.get(position));
                                        // The caller reads the chosen address from the "place"
                                        // extra.
                                        setResult(RESULT_OK, mintent);
                                        finish();

                                    } else {

                                        String content = "切换到" + address.getArea();
                                        // The dialog asks whether to switch to the row's area.
                                        // Only the OK path continues; cancel leaves the screen as
                                        // it is.
                                        StandDialog standDialog = new StandDialog(PlaceActivity.this, "当前地址与定位城市不符,是否 ", 2, "00", categoryid);
                                        standDialog.show();
                                        standDialog.setContent(content);
                                        standDialog.setOkText("是");
                                        standDialog.setCancleText("否");
                                        standDialog.setOkTapListener(new StandDialog.OkTapListener() {
                                            @Override
                                            public void tabOk(String comfarmCanle, String thirdid) {
                                                Constants.city = address.getArea();

                                                Intent mintent = new Intent();
                                                mintent.putExtra("place", mList.get(position));
                                                setResult(RESULT_OK, mintent);
                                                MyApplication.mUserInfo.setAreaName(address.getArea() + "(" + address.getCity() + ")");
                                                MyApplication.mUserInfo.setBig_city(address.getCity());
                                                MyApplication.mUserInfo.setAoiName(address.getAddressname());
                                                MyApplication.mUserInfo.setArea(address.getArea());
                                                MyApplication.latitude = Double.parseDouble(address.getLatitude());
                                                MyApplication.longitude = Double.parseDouble(address.getLongitude());
                                                Constants.city = address.getArea();
                                                // Subscribers to HomeMessageEvent get the new area
                                                // and its "area(city)" label. The final true is
                                                // passed through unexplained.
                                                EventBus.getDefault().post(new HomeMessageEvent(address.getArea(), address.getArea() + "(" + address.getCity() + ")",true));


                                                String content = getResources().getString(R.string.change_price);
                                                CommonUtils.showCenterToast(PlaceActivity.this, content, 0);
                                                // This screen is finished unless the dialog's
                                                // thirdid is "22", "26" or "31", or this screen's
                                                // thirdids is "181". In those cases MainActivity is
                                                // opened with a "toHome" extra and this screen stays
                                                // open. Example: thirdid "26" opens MainActivity,
                                                // while an empty thirdid with thirdids "5" calls
                                                // finish.
                                                if ((TextUtils.isEmpty(thirdid) || !"22".equals(thirdid) && !"26".equals(thirdid))
                                                        && !"181".equals(thirdids) && !"31".equals(thirdid)) {
                                                    finish();
                                                } else {
                                                    startActivity(new Intent(PlaceActivity.this, MainActivity.class)
                                                            .putExtra("toHome", "toHome"));
                                                }
                                            }
                                        });

                                    }
                                }else if (TextUtils.isEmpty(Constants.city)&&!TextUtils.isEmpty(address.getArea())){

                                    Intent mintent = new Intent();
                                    mintent.putExtra("place", mList.get(position));
                                    setResult(RESULT_OK, mintent);
                                    finish();
                                }
                            }
                        }
                    }
                })
                ;
            }
        }

        @Override
        public int getItemCount() {
            // This counts the shared addAll list, so any in-place change there must be followed by
            // notifyDataSetChanged.
            return mList.size();
        }

        /**
         * The holder's view fields are assigned by onCreateViewHolder, not by this constructor.
         */
        public class MainViewHolde extends RecyclerView.ViewHolder {
            private TextView mName, mPhone, mContent, mSex, del, write, moren, isuser, tx_mPlace_select;
            private ImageView img_mPlace_select;
            private LinearLayout localingaddress_ln;

            public MainViewHolde(View itemView) {
                super(itemView);
            }
        }


    }


    /**
     * A new Retrofit service is built on every call. userid is always sent, while categoryid and
     * thirdids are added only when present. initAccesskey runs after every other parameter has
     * been set.
     */
    private void doAddressList() {
        PlaceActivity.AddressList addressList = com.fenrotix.uncleserver.Utils.CommonUtils.buildRetrofit("https://www.homeservice.example/api/", mBaseActivity).create(PlaceActivity.AddressList.class);

        GetAddressListParams params = new GetAddressListParams();
        params.setUserid(MyApplication.mUserInfo.getUserid() + "");
        if (categoryid != null) {
            params.setCategoryid(categoryid);
        }

        if (!TextUtils.isEmpty(thirdids)) {
            params.setThirdid(thirdids);
        }
        params.initAccesskey();
        dialog.show();
        addressList.GetAddressList(com.fenrotix.uncleserver.Utils.CommonUtils.getPostMap(params)).enqueue(new Callback<GetAddressListResult>() {
            @Override
            public void onResponse(Call<GetAddressListResult> call, Response<GetAddressListResult> response) {
                // The loading dialog is dismissed before the result is handled, so it closes on
                // error paths too.
                dialog.dismiss();
                ResultHandler.Handle(getApplicationContext(), response.body(), new ResultHandler.OnHandleListener<GetAddressListResult>() {
                    @Override
                    public void onNetError() {
                    }

                    @Override
                    public void onSuccess(GetAddressListResult result) {
                        // The result payload is parsed by Gson into resultBean. addAll is then
                        // cleared and refilled rather than reassigned, which keeps the adapter's
                        // reference to it valid.
                        if (result.getResult() != null) {
                            resultBean bean = new Gson().fromJson(result.getResult(), resultBean.class);
                            addAll.clear();
                            addAll.addAll(bean.getAddressList());
                            //判断defult有没有值
                            if (CommonUtils.isEmpty(realplace)) {
                                haveDefalt = false;

                            } else {
                                haveDefalt = false;

                                //当有定位的地址和实际一样时并且在后台有此地址  这时候将他放在第一个
                                for (Address a : addAll
                                        ) {
                                    if (a.getAddressdetail().equals(realplace)) {
                                        haveDefalt = true;
                                        addAll.remove(a);
                                        addAll.add(0, a);
                                        break;
                                    } else {
                                        continue;
                                    }
                                }
                            }

                            Log.i(TAG, "addAll: " + addAll);
                            // The blank placeholder follows the size of the server's list. It
                            // shows when the server returns zero addresses.
                            if (bean.getAddressList().size() > 0) {
                                blank_ll.setVisibility(View.GONE);
                            } else {
                                blank_ll.setVisibility(View.VISIBLE);
                            }
                            placeAdapter.notifyDataSetChanged();
                        }
                    }

                    // A server error leaves addAll and the displayed rows as they were.
                    @Override
                    public void onError(String code, String msg) {

                    }
                });
            }

            @Override
            public void onFailure(Call<GetAddressListResult> call, Throwable t) {
                dialog.dismiss();

            }
        });
    }


    /**
     * Deletes deleteAddressId for the signed-in user, who is identified by userid and accesstoken.
     * The row was already removed locally, so success only shows a toast. A network error, a
     * server error or a failed call each fetch the list again, which brings the row back if the
     * server still has it.
     */
    private void dodelAddress() {

        PlaceActivity.DelAddress delAddress = com.fenrotix.uncleserver.Utils.CommonUtils.buildRetrofit("https://www.homeservice.example/api/", mBaseActivity).create(PlaceActivity.DelAddress.class);
        DelAddRessParams params = new DelAddRessParams();
        params.setUserid(MyApplication.mUserInfo.getUserid() + "");
        params.setAccesstoken(MyApplication.mUserInfo.getAccesstoken());
        params.setAddressid(deleteAddressId);
        params.initAccesskey();
        dialog.show();
        delAddress.GetdelAddress(com.fenrotix.uncleserver.Utils.CommonUtils.getPostMap(params)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                dialog.dismiss();
                ResultHandler.Handle(getApplicationContext(), response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onNetError() {
                        doAddressList();
                    }

                    @Override
                    public void onSuccess(BaseResult result) {
                        if (result != null) {
                            MyToast.makeText(getApplicationContext(), "  删除成功  ", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(String code, String msg) {
                        doAddressList();
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                dialog.dismiss();
                MyToast.makeText(getApplicationContext(), "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
                doAddressList();

            }
        });
    }



    /**
     * Form-encoded POST to user/getAddressList, relative to the base URL given to buildRetrofit.
     * The field map comes from CommonUtils.getPostMap on the params object.
     */
    private interface AddressList {
        @FormUrlEncoded
        @POST("user/getAddressList")
        Call<GetAddressListResult> GetAddressList(@FieldMap Map<String, Object> params);
    }

    /**
     * Same form-encoded pattern as AddressList, posting to user/delAddress and reading back a
     * BaseResult.
     */
    private interface DelAddress {
        @FormUrlEncoded
        @POST("user/delAddress")
        Call<BaseResult> GetdelAddress(@FieldMap Map<String, Object> params);
    }

    /**
     * Gson target for the fetch payload. Gson's default naming maps the addressList field to an
     * "addressList" JSON key, so renaming the field breaks parsing.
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
}
