/*
 * Shows an order-confirmation screen for mall goods. It fills in a delivery address, loads the
 * items to be bought from the server, lists them in a RecyclerView and hands the order data to the
 * payment screen. The intent extra source picks the request: "1" posts shop IDs to
 * mallorder/shopBook, and "2" posts a quantity and parameter ID to mallorder/bookInfo. Either
 * request is sent again on every onResume. Each successful reply refills mallPayInfoValueList,
 * which the adapter shares by reference, and sets totalPrice and shopjson; the remark is typed
 * into the first row of the list.
 */
package com.fenrotix.uncleserver.mall;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.MyToast;
import com.fenrotix.uncleserver.data.model.Address;
import com.fenrotix.uncleserver.data.model.MallPayInfoValue;
import com.fenrotix.uncleserver.params.GetMallOrderListParams;
import com.fenrotix.uncleserver.params.MallBookInfoParams;
import com.fenrotix.uncleserver.params.MallConfirmGoodsParams;
import com.fenrotix.uncleserver.params.ShopBookParams;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.MallPayInfoResult;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.view.Mine.PlaceActivity;
import com.fenrotix.uncleserver.view.base.BaseActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class ConfimOrderActivity extends BaseActivity {

    TextView tv_receiver;
    RecyclerView recyclerView;
    TextView tv_total_price;
    TextView tv_pay;
    FrameLayout back;
    TextView tv_address;
    TextView tv_phone;

    private LinearLayoutManager linearLayoutManager;
    private ConfirmOrderAdapter adapter;
    private List<String> mList = new ArrayList<>();
    /**
     * Shared by reference with the adapter, so it is cleared and refilled in place rather than
     * replaced; a new list object would leave the adapter showing the old one.
     */
    private List<MallPayInfoValue> mallPayInfoValueList = new ArrayList<>();
    /**
     * Chooses which booking request onResume sends: "1" or "2". Any other value, or no extra,
     * sends no request and the list stays empty.
     */
    private String source;
    /**
     * Read from the intent only when source is "1".
     */
    private String shopids;
    /**
     * Read, together with pro_parameterid, only when source is "2".
     */
    private String quantity;
    private String pro_parameterid;
    /**
     * JSON array text built by getShopjson from the loaded items and passed to the payment screen;
     * null until a load succeeds.
     */
    private String shopjson;
    /**
     * Starts as an empty string, so the payment screen gets "" rather than null when no address
     * has been set.
     */
    private String addressid="";
    /**
     * For source "1" this is the reply's overall price; for source "2" it is the first item's
     * total.
     */
    private String totalPrice;
    /**
     * Null until the remark box is edited; after that it is the trimmed text, or a fixed default
     * text when the box is left blank.
     */
    private String remark;
    private TextView placetitle, realplace,setaddress;
    private RelativeLayout place_rl;
    private Address address;

    /**
     * Inflates the layout, binds the views and asks CommonUtils.getAddress for a default address
     * in category "1". The set-address prompt starts hidden and is shown only if the callback
     * receives null.
     */
    @Override
    protected void findViews(Bundle extras) {
        super.findViews(extras);
        setContentView(R.layout.activity_confirm_order);
        tv_receiver = (TextView) findViewById(R.id.tv_receiver);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        tv_total_price = (TextView) findViewById(R.id.tv_totalPrice);
        tv_pay = (TextView) findViewById(R.id.tv_to_pay);
        back = (FrameLayout) findViewById(R.id.back1);
        placetitle=(TextView)findViewById(R.id.placetitle_tv);
        realplace=(TextView)findViewById(R.id.realplace_tv);
        setaddress=(TextView)findViewById(R.id.setaddress_tv);
        place_rl=(RelativeLayout)findViewById(R.id.place_rl);
        setaddress.setVisibility(View.GONE);

        CommonUtils.getAddress(this, "1", new CommonUtils.SetDefaultAddressInterface() {
            @Override
            public void setDefaultAddress(Address address) {
               if(address!=null){
                   initAddress(address);
               }else{
                   setaddress.setVisibility(View.VISIBLE);
               }
            }
        });

    }

    /**
     * Keeps the address, shows its name and detail, hides the prompt and stores its ID for the
     * payment screen.
     */
    private void initAddress(Address address) {

        this.address = address;
        realplace.setVisibility(View.VISIBLE);
        placetitle.setVisibility(View.VISIBLE);
        setaddress.setVisibility(View.GONE);
        addressid = this.address.getAddressid();
        realplace.setText(this.address.getAddressdetail());
        placetitle.setText(this.address.getAddressname());
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        // Tapping the address row opens PlaceActivity only if checkGoLogin allows it; request code
        // 100 is matched in onActivityResult.
        place_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mBaseActivity.checkGoLogin())
                    startActivityForResult(new Intent(ConfimOrderActivity.this, PlaceActivity.class).putExtra("categoryid","1"), 100);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The extras are read at click time, so the intent carries whatever shopjson, addressid,
        // totalPrice and remark hold then. The order ID, category, state and fee extras are fixed
        // strings.
        tv_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ConfimOrderActivity.this, MallPayCostActivity.class).putExtra("orderid","123").putExtra("categoryid","1")
                        .putExtra("state","5").putExtra("agencyfee","40").putExtra("serprice","100")
                        .putExtra("coupon","coupon").putExtra("shopjson",shopjson).putExtra("addressid",addressid).putExtra("total_price",totalPrice).putExtra("remark",remark));
            }
        });
    }

    /**
     * Reads only the extras that match source: shopids for "1", and quantity and pro_parameterid
     * for "2".
     */
    @Override
    protected void getIntentData() {
        super.getIntentData();
        source = getIntent().getStringExtra("source");
        // The isEmpty check comes first so that a missing extra is never dereferenced by equals.
        if (!TextUtils.isEmpty(source) && source.equals("1")) {
            shopids = getIntent().getStringExtra("shopids");
        } else if (!TextUtils.isEmpty(source ) && source.equals("2")) {
            quantity = getIntent().getStringExtra("quantity");
            pro_parameterid = getIntent().getStringExtra("pro_parameterid");
        }
    }

    /**
     * Runs the booking request each time the screen comes to the front, including the return from
     * PlaceActivity. The list and price therefore always show the latest reply.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(source) && source.equals("1")) {
            shopBook(shopids);
        } else if (!TextUtils.isEmpty(source ) && source.equals("2")) {
            mallBookInfo(quantity,pro_parameterid);
        }
    }
    /**
     * Takes the address picked in PlaceActivity from the "place" extra and shows it the same way
     * initAddress does; a cancelled pick or empty data changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK && null != data) {
            address = (Address) data.getSerializableExtra("place");

            realplace.setVisibility(View.VISIBLE);
            placetitle.setVisibility(View.VISIBLE);
            setaddress.setVisibility(View.GONE);
            addressid = address.getAddressid();
            realplace.setText(address.getAddressdetail());
            placetitle.setText(address.getAddressname());
        }  }

    /**
     * The adapter keeps a reference to mallPayInfoValueList, so later loads only need
     * notifyDataSetChanged.
     */
    @Override
    protected void initViews() {
        super.initViews();
        linearLayoutManager = new LinearLayoutManager(mBaseActivity);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new ConfirmOrderAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    private void getTotalPrice(List<MallPayInfoValue> mallPayInfoValueList) {

    }

    /**
     * Builds one object per item with pro_parameterid and quantity. For example, two items give
     * [{"pro_parameterid":a,"quantity":1},{"pro_parameterid":b,"quantity":2}], and an empty list
     * gives "[]". A JSONException is printed and the partly filled object is still added.
     */
    private void getShopjson(List<MallPayInfoValue> mallPayInfoValueList) {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < mallPayInfoValueList.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("pro_parameterid", mallPayInfoValueList.get(i).getMall_pro_parameterid());
                jsonObject.put("quantity", mallPayInfoValueList.get(i).getMall_quantity());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(jsonObject);
        }
        shopjson = jsonArray.toString();
    }

    /**
     * Shows one row per MallPayInfoValue and holds the activity through a WeakReference.
     */
    private class ConfirmOrderAdapter extends RecyclerView.Adapter {
        private WeakReference<ConfimOrderActivity> mActivity;
        private List<MallPayInfoValue> mList;
        private LayoutInflater inflater;

        /**
         * If the activity is already gone it keeps an empty list; otherwise it shares the
         * activity's list so that refills appear after notifyDataSetChanged.
         */
        private ConfirmOrderAdapter(ConfimOrderActivity c) {
            mActivity = new WeakReference<>(c);
            mList = new ArrayList<>();
            if (mActivity.get() != null) {
                inflater = mActivity.get().mBaseActivity.getLayoutInflater();
                mList = mActivity.get().mallPayInfoValueList;
            }
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            // A row is inflated only while the activity can still be reached through the weak
            // reference.
            ConfimOrderActivity c = mActivity.get();
            if (c != null) {
                View view = inflater.inflate(R.layout.item_confirm_order, parent, false);
                holder = new ViewHolder(view);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ConfimOrderActivity c = mActivity.get();
            if (c != null && holder instanceof ViewHolder) {
                final ViewHolder viewHolder = (ViewHolder) holder;
                MallPayInfoValue mallPayInfoValue = mList.get(position);
                // A recycled holder may still carry the watcher from row 0. Removing it first
                // stops typing in another row from writing remark.
                if(viewHolder.remarkWatcher!=null){
                    viewHolder.et_book.removeTextChangedListener(viewHolder.remarkWatcher);
                    viewHolder.remarkWatcher=null;
                }
                // Rows whose name is empty are not filled in.
                if(!TextUtils.isEmpty(mallPayInfoValue.getMall_name()))
                {
                    viewHolder.tv_product_name.setText(mallPayInfoValue.getMall_name());
                    // With a unit price of 12.5 and quantity 2, the row shows ¥12.5, ×2 and 2件.
                    viewHolder.tv_unit_price.setText("¥" + mallPayInfoValue.getMall_price());
                    viewHolder.tv_total_price.setText("¥" + mallPayInfoValue.getTotal_price());
                    viewHolder.tv_product_quantity.setText("×" + mallPayInfoValue.getMall_quantity());
                    viewHolder.tv_product_num.setText(mallPayInfoValue.getMall_quantity() + "件");
                    // Only the first picture URL of the item is loaded.
                    Glide.with(mBaseActivity).load(mallPayInfoValue.getMall_picurls().get(0)).into(viewHolder.iv_product_pic);
                    viewHolder.tv_product_color.setText(mallPayInfoValue.getMall_color());
                    // only the first item carries the order remark input
                    if(mList.size()>0&&position==0){
                        viewHolder.rl_message.setVisibility(View.VISIBLE);
                        // A new watcher is made on each bind so that it captures this holder's
                        // EditText. It is stored on the holder so the next bind can detach it.
                        viewHolder.remarkWatcher=new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                // Reads the whole trimmed text after each edit, so a box holding
                                // only spaces counts as empty and gets the default remark.
                                String remarks=viewHolder.et_book.getText().toString().trim();
                                if(TextUtils.isEmpty(remarks)){
                                    remark="没有备注";
                                }else{
                                    remark=remarks;
                                }
                            }
                        };
                        viewHolder.et_book.addTextChangedListener(viewHolder.remarkWatcher);
                    }else{
                        viewHolder.rl_message.setVisibility(View.GONE);
                    }
                }


            }
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        /**
         * Caches the row's views along with the remark watcher currently attached to et_book.
         */
        private class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView iv_product_pic;
            private TextView tv_product_name;
            private TextView tv_product_color;
            private TextView tv_product_quantity;
            private TextView tv_unit_price;
            private TextView tv_total_price;
            private RelativeLayout rl_message;
            private EditText et_book;
            private TextView tv_product_num;
            private TextWatcher remarkWatcher;
            public ViewHolder(View itemView) {
                super(itemView);
                iv_product_pic = (ImageView) itemView.findViewById(R.id.iv_good_pic);
                tv_product_name = (TextView) itemView.findViewById(R.id.tv_product_name);
                tv_product_color = (TextView) itemView.findViewById(R.id.tv_product_color);
                tv_product_quantity = (TextView) itemView.findViewById(R.id.tv_product_quantity);
                tv_unit_price = (TextView) itemView.findViewById(R.id.tv_unit_price);
                tv_total_price = (TextView) itemView.findViewById(R.id.tv_total_price);
                rl_message = (RelativeLayout)itemView. findViewById(R.id.rl_message);
                et_book=(EditText)itemView.findViewById(R.id.et_book);
                tv_product_num = (TextView) itemView.findViewById(R.id.tv_product_num);
            }
        }
    }

    /**
     * Posts the user ID and shop IDs to mallorder/shopBook after initAccesskey has run on the
     * params. On success it parses the result string as MallPayInfoResult, refills the shared
     * list, takes the overall price from getPrice, rebuilds shopjson and refreshes the list.
     * Errors that ResultHandler passes to onError produce no message.
     */
    private void shopBook(String shopids) {
        Retrofit retrofit = CommonUtils.buildRetrofit("https://www.shop.example/api/", mBaseActivity);
        ShopBook gPayOrCountFree = retrofit.create(ShopBook.class);
        ShopBookParams params = new ShopBookParams();
        params.setUserid(MyApplication.mUserInfo.getUserid() + "");
        params.setShopid(shopids);
        params.initAccesskey();

        Map<String, Object> parameters = CommonUtils.getPostMap(params);

        Call<BaseResult> call = gPayOrCountFree.shopBook(parameters);
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(ConfimOrderActivity.this.mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult baseResult) {


                        // An empty result string leaves the previous list and price on screen.
                        if (!CommonUtils.isEmpty(baseResult.getResult())) {
                            Gson gson = new Gson();
                            final MallPayInfoResult mallPayInfoResult = gson.fromJson(baseResult.getResult(), MallPayInfoResult.class);
                            // Clearing before addAll stops repeated onResume loads from piling up
                            // the same items.
                            mallPayInfoValueList.clear();
                            mallPayInfoValueList.addAll(mallPayInfoResult.getPayInfo());
                           totalPrice= mallPayInfoResult.getPrice();
                            // A price of "199" is shown as ¥199.
                            tv_total_price.setText("¥"+totalPrice);
                            getShopjson(mallPayInfoValueList);
                            adapter.notifyDataSetChanged();
                        }

                    }

                    @Override
                    public void onNetError() {
                        Toast.makeText(mBaseActivity, "     网络连接失败，请稍后再试     ", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(String code, String msg) {
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Does the same for a single product: it posts the quantity and pro_parameterid to
     * mallorder/bookInfo and handles the reply as shopBook does, except for how the total is
     * taken.
     */
    private void mallBookInfo(String quantity,String pro_parameterid) {
        Retrofit retrofit = CommonUtils.buildRetrofit("https://www.shop.example/api/", mBaseActivity);
        MallBookInfo gPayOrCountFree = retrofit.create(MallBookInfo.class);
        MallBookInfoParams params = new MallBookInfoParams();
        params.setUserid(MyApplication.mUserInfo.getUserid() + "");
        params.setPro_parameterid(pro_parameterid);
        params.setQuantity(quantity);
        params.initAccesskey();

        Map<String, Object> parameters = CommonUtils.getPostMap(params);

        Call<BaseResult> call = gPayOrCountFree.mallBookInfo(parameters);
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(ConfimOrderActivity.this.mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult baseResult) {


                        if (!CommonUtils.isEmpty(baseResult.getResult())) {
                            Gson gson = new Gson();
                            final MallPayInfoResult mallPayInfoResult = gson.fromJson(baseResult.getResult(), MallPayInfoResult.class);
                            mallPayInfoValueList.clear();
                            mallPayInfoValueList.addAll(mallPayInfoResult.getPayInfo());
                            // The total comes from the first item's total_price and is shown
                            // without the ¥ prefix. An empty item list leaves the old total as it
                            // was.
                            if(mallPayInfoValueList.size()>0){
                                totalPrice=mallPayInfoValueList.get(0).getTotal_price()+"";
                                tv_total_price.setText(mallPayInfoValueList.get(0).getTotal_price()+"");
                            }
                            getShopjson(mallPayInfoValueList);
                            adapter.notifyDataSetChanged();
                        }

                    }

                    @Override
                    public void onNetError() {
                        Toast.makeText(mBaseActivity, "     网络连接失败，请稍后再试     ", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(String code, String msg) {
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Retrofit form-encoded POST; each map entry becomes one form field.
     */
    private interface ShopBook {
        @FormUrlEncoded
        @POST("mallorder/shopBook")
        Call<BaseResult> shopBook(
                @FieldMap Map<String, Object> parameters
        );
    }


    private interface MallBookInfo {
        @FormUrlEncoded
        @POST("mallorder/bookInfo")
        Call<BaseResult> mallBookInfo(
                @FieldMap Map<String, Object> parameters
        );
    }

    /**
     * Posts the user ID, page and type to mallorder/mallOrderList, with the same network-failure
     * toasts as the loads above.
     */
    private void getMallOrderList(String page,String type) {
        Retrofit retrofit = CommonUtils.buildRetrofit("https://www.shop.example/api/", mBaseActivity);
        GetMallOrderList gPayOrCountFree = retrofit.create(GetMallOrderList.class);
        GetMallOrderListParams params = new GetMallOrderListParams();
        params.setUserid(MyApplication.mUserInfo.getUserid() + "");
        params.setPage(page);
        params.setType(type);
        params.initAccesskey();

        Map<String, Object> parameters = CommonUtils.getPostMap(params);

        Call<BaseResult> call = gPayOrCountFree.getMallOrderList(parameters);
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(ConfimOrderActivity.this.mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult baseResult) {


                        if (!CommonUtils.isEmpty(baseResult.getResult())) {


                        }

                    }

                    @Override
                    public void onNetError() {
                        Toast.makeText(mBaseActivity, "     网络连接失败，请稍后再试     ", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(String code, String msg) {
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Form-encoded POST to mallorder/mallOrderList with the map entries as fields.
     */
    private interface GetMallOrderList {
        @FormUrlEncoded
        @POST("mallorder/mallOrderList")
        Call<BaseResult> getMallOrderList(
                @FieldMap Map<String, Object> parameters
        );
    }



    /**
     * Posts the user ID and the given order ID, as mall_orderid, to mallorder/comfrim.
     */
    private void confirmGoods(String orderid) {
        Retrofit retrofit = CommonUtils.buildRetrofit("https://www.shop.example/api/", mBaseActivity);
        ConfirmGoods gPayOrCountFree = retrofit.create(ConfirmGoods.class);
        MallConfirmGoodsParams params = new MallConfirmGoodsParams();
        params.setUserid(MyApplication.mUserInfo.getUserid() + "");
        params.setMall_orderid(orderid);
        params.initAccesskey();

        Map<String, Object> parameters = CommonUtils.getPostMap(params);

        Call<BaseResult> call = gPayOrCountFree.confirmGoods(parameters);
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(ConfimOrderActivity.this.mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult baseResult) {


                        if (!CommonUtils.isEmpty(baseResult.getResult())) {


                        }

                    }

                    @Override
                    public void onNetError() {
                        Toast.makeText(mBaseActivity, "     网络连接失败，请稍后再试     ", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(String code, String msg) {
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                MyToast.makeText(mBaseActivity, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Form-encoded POST to mallorder/comfrim with the map entries as fields.
     */
    private interface ConfirmGoods {
        @FormUrlEncoded
        @POST("mallorder/comfrim")
        Call<BaseResult> confirmGoods(
                @FieldMap Map<String, Object> parameters
        );
    }
}
