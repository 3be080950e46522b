/*
 * Lets the user pick one coupon for an order from a list fetched from the server, then hands the
 * pick back to the launching screen. getIntentData reads the order context, and getCanUseCoupon
 * posts it and fills couponValues with the usable coupons followed by the unusable ones.
 * ChoiceCouponAdapter draws that one list and hands each row to one of five binding methods,
 * chosen by where the row falls. The response handler, the adapter and the exit paths share
 * selecteMap and hasChoose; a tap that selects a usable row makes switchToPre return that coupon's
 * fields and close the screen.
 */
package com.fenrotix.uncleserver.new_pay_process;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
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
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fenrotix.uncleserver.Common.Constants;
import com.fenrotix.uncleserver.MyApplication;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.MyToast;
import com.fenrotix.uncleserver.data.model.CouponValue;
import com.fenrotix.uncleserver.params.GetBookCanUseParams;
import com.fenrotix.uncleserver.result.BaseResult;
import com.fenrotix.uncleserver.result.ResultHandler;
import com.fenrotix.uncleserver.view.Dialog.LoadingDialog;
import com.fenrotix.uncleserver.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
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
 * Three exits are possible: switchToPre sets RESULT_OK with the coupon's fields, clearList sets
 * result code 5 with an empty couponid, and the back paths finish with no result of their own when
 * hasChoose is true. Extras are written onto the intent that started this activity, not onto a new
 * one, so extras the caller sent travel back beside the new values.
 */
public class SpecialCouponListActivity extends BaseActivity {
    private RecyclerView recyclerview;
    private LinearLayoutManager linearLayoutManager;
    private ChoiceCouponAdapter adapter;
    private String orderid = "";
    /**
     * Dataid of the coupon picked on an earlier visit. It defaults to "" so the equals call in the
     * response handler never runs on null, and a row whose dataid string matches it starts
     * selected.
     */
    private String selectedItemCouponId = "";
    /**
     * The id handed back to the caller: the selected coupon's couponid in switchToPre, "" in
     * clearList.
     */
    private String couponid;
    private TextView title_sure;
    /**
     * True while a usable row is selected. The response handler sets it when the preselected index
     * falls in the usable part, onBindViewHolder sets it when it binds a selected usable row, and
     * a tap that selects sets it. A tap that deselects leaves it false. Both back paths read it to
     * choose between a plain finish and clearList.
     */
    Boolean hasChoose = false;
    /**
     * The single list the adapter shows: all usable coupons first, then all unusable ones, so
     * index i is usable exactly when i < availableCoupons.size().
     */
    private List<CouponValue> couponValues;
    private ImageView NoCouponsPricture;
    private FrameLayout back;
    private int payMonth;
    //优惠券id
    private String dataid;
    //面额
    private String discount;
    //满多少使用
    private String condition;
    //类型（typt=1，代表折扣券）
    private int type;
    //活动id
    private String hkPackageid;

    /**
     * Order price as text from the launching intent. Unusable rows parse it with Double.valueOf
     * and compare it with each coupon's condition to decide whether the minimum-spend reason
     * shows.
     */
    private String mPrices;
    /**
     * Category of the current order. An unusable coupon whose categoryid matches it shows no
     * category-restriction reason.
     */
    private String categoryid;
    /**
     * The server's couponListdown. Its size fills the "不可用优惠券" header count and, when zero, sends
     * rows to the all-usable binding methods.
     */
    private List<CouponValue> couponsNotAvailable;
    /**
     * The server's couponList. Its size is the index in couponValues where the unusable part
     * begins, and it sets the "可用优惠券" header count.
     */
    private List<CouponValue> availableCoupons;
    private LoadingDialog dialog;
    private static final int TAG = 7;
    /**
     * Selection state keyed by index into couponValues. After a load every index has an entry,
     * which lets onBindViewHolder unbox selecteMap.get(position) directly. After a tap at most one
     * entry is true, because the click handler resets every other key to false.
     */
    private Map<Integer, Boolean> selecteMap;
    private String auntid; // 阿姨的id

    private int granttype = 0;//优惠券类型，4为免单券
    private String grantname = "";//优惠券名字
    private String category = "";//优惠券类目
    private String title = "";//优惠券内容
    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        setContentView(R.layout.activity_coupon_list);
        NoCouponsPricture = findViewById(R.id.no_coupons_pricture);
        back = findViewById(R.id.back_new);
        title_sure = findViewById(R.id.title_sure_new);
        recyclerview = findViewById(R.id.recyclerview_new);
        dialog = new LoadingDialog(this);
        //存放状态的一个映射关系
        selecteMap = new HashMap<>();
        Log.i("加载部分布局","加载出了部分的布局8888");
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        /**
         * 点击返回键时候的事件处理
         */
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(hasChoose) {
                    finish();
                } else {
                    clearList();
                }

            }
        });
    }

    /**
     * Reports "no coupon" to the caller. couponid is blanked on the launching intent and result
     * code 5 is returned; the intent's other extras stay as the caller sent them.
     */
    private void clearList() {
        Intent intent = getIntent();
        couponid  = "";
        intent.putExtra("couponid", couponid);
        setResult(5, intent);
        finish();
    }

    @Override
    protected void initViews() {
        super.initViews();
        linearLayoutManager = new LinearLayoutManager(mBaseActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(linearLayoutManager);
        couponValues = new ArrayList<>();
        // couponValues becomes the adapter's backing list and is later refilled in place, so the
        // adapter sees new coupons without being given a new list. The two sublists passed here
        // are whatever the activity fields hold at this point, and they stay null until a response
        // arrives. The response handler then replaces them through the adapter's setters. While
        // couponValues is empty, getItemCount returns 0 and no row binds.
        adapter = new ChoiceCouponAdapter(couponValues, this,availableCoupons,couponsNotAvailable);
        recyclerview.setAdapter(adapter);

        // The title-bar button always goes through clearList, so it returns result code 5 with an
        // empty couponid whatever is selected.
        title_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearList();
            }
        });

        Log.i("初始化了所需要的布局","初始化");
    }


    /**
     * Copies the selected coupon's fields into the launching intent and returns RESULT_OK. The row
     * click reaches this only after a selection, so the map is non-empty and one entry is true. If
     * no entry were true, the extras would carry whatever these fields held before.
     */
    private void switchToPre() {
        if(selecteMap!=null && selecteMap.size()>0) {

            // Every entry is visited; when more than one entry is true, the last one in HashMap
            // iteration order supplies the values.
            for(Map.Entry<Integer, Boolean> entry : selecteMap.entrySet()) {
                if(entry.getValue()) {
                    // Prefixing with "" turns each getter's value into a String, whatever its
                    // type, for the String extras the caller reads.
                    couponid = "" + couponValues.get(entry.getKey()).getCouponid();
                    dataid = "" + couponValues.get(entry.getKey()).getDataid();
                    discount = "" + couponValues.get(entry.getKey()).getDiscount();
                    condition = "" + couponValues.get(entry.getKey()).getCondition();
                    type = couponValues.get(entry.getKey()).getType();
                    //优惠券的类型
                    granttype = couponValues.get(entry.getKey()).getGranttype();
                    grantname = couponValues.get(entry.getKey()).getGrantname();
                    category = couponValues.get(entry.getKey()).getCategory();
                    title = couponValues.get(entry.getKey()).getTitle();
                }
            }
            Intent intent = getIntent();
            // The keys written here are the ones the caller reads back; type and granttype go as
            // ints, the rest as Strings.
            intent.putExtra("type", type);
            intent.putExtra("discount", discount);
            intent.putExtra("couponid", couponid);
            intent.putExtra("condition", condition);
            intent.putExtra("dataid", dataid);

            intent.putExtra("granttype", granttype);
            intent.putExtra("grantname", grantname);
            intent.putExtra("category", category);
            intent.putExtra("title", title);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            // Nothing is selected: couponid becomes "0" but setResult is not called here, so that
            // value is not sent back.
            couponid = "0";
            finish();
        }
    }


    @Override
    protected void requestOnCreate() {
        super.requestOnCreate();
        // Starts the coupon request whose response fills the list.
        getCanUseCoupon("22");
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        // orderid and dataid fall back to "" so later string comparisons never run on null.
        // categoryid, mPrices, auntid and hkPackageid stay null when absent, and payMonth defaults
        // to 0.
        orderid = getIntent().getStringExtra("orderid") != null ? getIntent().getStringExtra("orderid") : "";
        selectedItemCouponId = getIntent().getStringExtra("dataid") != null ? getIntent().getStringExtra("dataid") : "";
        payMonth = getIntent().getIntExtra("payMonth", 0);
        categoryid = getIntent().getStringExtra("categoryid");
        mPrices = getIntent().getStringExtra("mPrices");
        auntid = getIntent().getStringExtra("auntid");
        hkPackageid = getIntent().getStringExtra("hkPackageid");
        Log.i("获取上个页面传递过来的值","orderid:"+orderid+"\n"+
                                        "选中上次的selectedItemCouponId："+selectedItemCouponId+"\n"+
                                       "payMonth:"+payMonth+"\n"+"categoryid:"+categoryid+"\n"+
                                       "auntid:"+auntid+"\n"+"hkPackageid:"+hkPackageid);
    }

    //-------------------------------------------可用优惠券和不可用优惠券进行点击跳转--------------------------------
    private class ChoiceCouponAdapter extends RecyclerView.Adapter<ChoiceCouponAdapter.CouponViewHolder> {
        /**
         * The activity's couponValues, so refilling that list and calling notifyDataSetChanged
         * updates the rows.
         */
        private List<CouponValue> data;

        private Context context;
        /**
         * These shadow the activity fields of the same name. onBindViewHolder reads these copies,
         * while the five binding methods read the activity's fields. Both point at the same lists
         * once the response handler has run both setters.
         */
        private List<CouponValue> availableCoupons;
        private List<CouponValue> couponsNotAvailable;

        public List<CouponValue> getAvailableCoupons() {
            return availableCoupons;
        }

        /**
         * Called by the response handler before notifyDataSetChanged, so the next bind sees the
         * new split point between usable and unusable rows.
         */
        public void setAvailableCoupons(List<CouponValue> availableCoupons) {
            this.availableCoupons = availableCoupons;
        }

        public List<CouponValue> getCouponsNotAvailable() {
            return couponsNotAvailable;
        }

        /**
         * Paired with setAvailableCoupons; binding reads couponsNotAvailable.size() on several
         * paths, so both must be set before rows bind.
         */
        public void setCouponsNotAvailable(List<CouponValue> couponsNotAvailable) {
            this.couponsNotAvailable = couponsNotAvailable;
        }
        public ChoiceCouponAdapter(List<CouponValue> data, Context context, List<CouponValue> availableCoupons, List<CouponValue> couponsNotAvailable) {
            this.data = data;
            this.context = context;
            this.availableCoupons = availableCoupons;
            this.couponsNotAvailable = couponsNotAvailable;
            Log.i("垃圾日志8","88888888888888"+" availableCoupons"+availableCoupons);
            Log.i("垃圾日志2", data.toString());

        }

        @Override
        public CouponViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Log.i("垃圾日志9","99999999999"+availableCoupons);
            // All rows share one item layout. The header is a section inside it that the binding
            // methods show or hide, so one view type serves both parts of the list.
            return new CouponViewHolder(LayoutInflater.from(SpecialCouponListActivity.this).
                    inflate(R.layout.item_new_coupon_optimization, parent, false));
        }
//position  是条目的位置
        @SuppressLint("ResourceAsColor")
        @Override
        public void onBindViewHolder(final CouponViewHolder holder, final int position) {

            // A recycled holder may come from a free-order row that hid these views.
            holder.discount_num.setVisibility(View.VISIBLE);
            // Together with the line above and the one below, this restores the views that the
            // free-order branch hides, before the binding method decides again.
            holder.tv_each.setVisibility(View.VISIBLE);
            holder.zhe.setVisibility(View.VISIBLE);
            // Unusable rows grey the title, time and 折; usable rows start from the layout's colours.
            holder.discount.setTextColor(holder.discountColors);
            // time and zhe go back to their layout colours as well, since unusable rows grey them
            // and a usable row may reuse that holder.
            holder.time.setTextColor(holder.timeColors);
            holder.zhe.setTextColor(holder.zheColors);
            // Picks the binding method by where the row falls. With a usable and u unusable
            // coupons, positions 0 to a-1 are usable and a to a+u-1 are unusable. Example a=2,
            // u=3: row 0 gets the "可用优惠券 2张" header, row 1 none, row 2 the "不可用优惠券 3张" header,
            // rows 3 and 4 none. All five go through AvailableAndUnavailableCoupons because both
            // parts are non-empty.
            if(position<availableCoupons.size()){//可用
                Log.i("position的值：",position+"");
                final CouponValue value = couponValues.get(position);
                // The map holds an entry for every loaded index, so this unboxing finds a value.
                // The row's selected flag is mirrored onto its background layout.
                Boolean b = selecteMap.get(position);
                holder.bg_rl.setSelected(b);

                Log.i("垃圾日志5","55555555555555");
                // Binding a selected usable row sets hasChoose, so a preselected coupon counts as
                // chosen for back handling.
                if (selecteMap.get(position)) {
                    hasChoose = true;
                }
                // A tap toggles this row and clears all others. Tapping an unselected row selects
                // it, sets hasChoose and, through switchToPre, returns it and closes. Tapping the
                // selected row deselects it, leaves hasChoose false and just redraws with nothing
                // selected.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        hasChoose = false;
                        // Only keys already in the map are touched, so the clicked position must
                        // have been entered by the response handler; every loaded index has been.
                        for (Integer integer : selecteMap.keySet()) {
                            if (integer.equals(position)) {
                                Boolean b = selecteMap.get(position);
                                selecteMap.put(integer, !b);
                                if (!b)
                                    hasChoose = true;
                            } else {
                                selecteMap.put(integer, false);

                            }
                        }
                        // Redraws before switchToPre runs, so the backgrounds match the map even
                        // when the screen stays open after a deselect.
                        notifyDataSetChanged();
                        if(hasChoose) {
                            switchToPre();
                        }
                    }
                });

                Log.i("总共优惠券长度",""+couponValues.size());
                Log.i("可用优惠券长度",""+availableCoupons.size());
                Log.i("不可用优惠券长度",""+couponsNotAvailable.size());

                // With no unusable coupons, only the first row carries a header and the rest skip
                // it.
                if(couponsNotAvailable.size() == 0 ) {//所有优惠券都是可用的状态 有标头
                    if(position == 0){//有标头
                        Log.i("全都是可用的",""+position);
                        AvailableDisplayHeaders(holder,position,value);
                    }else {//没有标头
                        AvailableDoNotHeaders(holder,position,value);
                        Log.i("全都是可用的没有标头",""+position);
                    }
                }
                else if(availableCoupons.size()!= 0 && couponsNotAvailable.size()!=0){//可用优惠券不为0 不可用优惠券不为0
                    AvailableAndUnavailableCoupons(holder,position,value,couponValues.size());
                }
            }else {
                // Reached only for position >= a. When a is 0 every row is unusable, and row 0
                // carries the header.
                if(availableCoupons.size() == 0) {//如果可用优惠券部分全部为0的时候，下面全部是不可用优惠券
                    final CouponValue values = couponValues.get(position);
                    if(position == 0){//显示不可用优惠券专属部分标头

                        UnavailableDisplayHeader(holder,position,values);
                    }else {
                        UnavailableDoNotHeader(holder,position,values);
                    }
                }else if(availableCoupons.size()!= 0 && couponsNotAvailable.size()!=0){
                    final CouponValue values = couponValues.get(position);
                    AvailableAndUnavailableCoupons(holder,position,values,couponValues.size());
                    //不可用优惠券点击无响应
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {


                        }
                    });
                }


            }
        }

        @Override
        public int getItemCount() {
            Log.i("垃圾日志6","666666666666\n" + (data == null ? 0 : data.size()));
            // Row count follows couponValues. It is 0 while that list is empty, which keeps
            // binding from running before the sublists are set.
            return data != null ? data.size() : 0;
        }

        public class CouponViewHolder extends RecyclerView.ViewHolder {
            ImageView logo;
            TextView discount;
            TextView condition;
            TextView time;
            LinearLayout bg_rl;
            TextView describe;
            TextView discount_num; //折扣券的类型（相当于typt=1）的时候需要使用的标签
            TextView tv_each;
            TextView zhe;
            LinearLayout rl_money;

            TextView aCoupons;//可用优惠券
            TextView aCouponsQuantity;//可用优惠券数量
            LinearLayout available_or_unavailable_coupon_layout;
            TextView couponUnavailableReason1;
            TextView couponUnavailableReason2;
            TextView couponUnavailableReason3;
            /**
             * Text colours read from the inflated layout. onBindViewHolder uses them to restore a
             * recycled holder after an unusable row greyed it.
             */
            ColorStateList discountColors;
            ColorStateList timeColors;
            ColorStateList zheColors;

            public CouponViewHolder(View itemView) {
                super(itemView);
                logo = itemView.findViewById(R.id.picture_new);
                discount = itemView.findViewById(R.id.discount_tv_new);
                condition = itemView.findViewById(R.id.condition_tv_new);
                time = itemView.findViewById(R.id.time_tv_new);
                bg_rl = itemView.findViewById(R.id.bg_rl_new);
                describe = itemView.findViewById(R.id.tv_describe_new);
                discount_num = itemView.findViewById(R.id.discount_num_new);
                rl_money = itemView.findViewById(R.id.rl_money_new);
                tv_each = itemView.findViewById(R.id.tv_each_new);
                zhe = itemView.findViewById(R.id.zhe_new);
                //可用优惠券
                aCoupons = itemView.findViewById(R.id.available_coupons);
                //可用优惠券的数量
                aCouponsQuantity = itemView.findViewById(R.id.available_coupons_quantity);
                //可用优惠券标头布局
                available_or_unavailable_coupon_layout = itemView.findViewById(R.id.available_coupons_layout);
                //优惠券不可用的三个原因
                couponUnavailableReason1 = itemView.findViewById(R.id.coupon_unavailable_reason1);
                couponUnavailableReason2 = itemView.findViewById(R.id.coupon_unavailable_reason2);
                couponUnavailableReason3 = itemView.findViewById(R.id.coupon_unavailable_reason3);
                // Captured in the constructor, before any bind changes colours, so these are the
                // layout's own colours.
                discountColors = discount.getTextColors();
                timeColors = time.getTextColors();
                zheColors = zhe.getTextColors();
            }
        }

    }
    /**
     * 如果所有优惠券都是可用状态的时候 显示标头
     * **/
    public void AvailableDisplayHeaders(final ChoiceCouponAdapter.CouponViewHolder holder,final int position, final CouponValue value){
        // Callers invoke this only for row 0 when there are no unusable coupons, so the header
        // shows with the usable count, e.g. "3张" for three coupons.
        if(availableCoupons.size()>0 && position == 0){
            holder.aCoupons.setText("可用优惠券");
            holder.aCouponsQuantity.setText(availableCoupons.size()+"张");
            holder.available_or_unavailable_coupon_layout.setVisibility(View.VISIBLE);
        }else {
            holder.available_or_unavailable_coupon_layout.setVisibility(View.GONE);

        }
        // Title is the category followed by the grant name.
        holder.discount.setText(value.getCategory()+value.getGrantname());
        //---------------切记将discount_num相关的属性设置上，涉及面很广--------------

        if(couponsNotAvailable.size() == 0) {
            // discount_num and tv_each turn red here. They are not among the colours reset at the
            // start of onBindViewHolder, so each binding method sets them itself.
            holder.discount_num.setText(value.getDiscount());
            holder.discount_num.setTextColor(getResources().getColor(R.color.home_red_color));
            holder.tv_each.setTextColor(getResources().getColor(R.color.home_red_color));
            // Type 1 shows the value followed by "折" and hides tv_each. Other types hide zhe; a
            // free-order coupon, whose name contains "免单券" or whose granttype is 4, also hides the
            // amount, tv_each and condition.
            if ("1".equals(String.valueOf(value.getType()))) {//判断typt=1时
                holder.tv_each.setVisibility(View.GONE);
                holder.zhe.setText("折");
            } else {
                holder.zhe.setVisibility(View.GONE);
                if (value.getGrantname().contains("免单券") || value.getGranttype() == 4) {
                    holder.discount_num.setVisibility(View.GONE);
                    holder.tv_each.setVisibility(View.GONE);
                    holder.zhe.setVisibility(View.GONE);
                    holder.condition.setVisibility(View.GONE);
                }
            }
        }
        // This block reads the bound coupon's type.
        if ("1".equals(String.valueOf(value.getType()))) {//判断typt=1时
            holder.tv_each.setVisibility(View.GONE);
            holder.zhe.setText("折");
        }
        else{
            holder.zhe.setVisibility(View.GONE);
            if(value.getGrantname().contains("免单券") || value.getGranttype()==4){
                holder.discount_num.setVisibility(View.GONE);
                holder.tv_each.setVisibility(View.GONE);
                holder.zhe.setVisibility(View.GONE);
                holder.condition.setVisibility(View.GONE);
            }
        }
        if(couponsNotAvailable.size() == 0) {
            // The first two characters of the category pick the icon. "全类目" starts with "全类" and
            // gets coupon_choice_available; any other category gets the money icon.
            if (value.getCategory().substring(0, 2).contains("全类")) {
                holder.logo.setImageResource(R.drawable.coupon_choice_available);
            } else {
                holder.logo.setImageResource(R.drawable.coupon_choice_available_money);//代金券
            }
        }

        holder.time.setText(value.getTimestr());
        // A condition of "0" makes the line INVISIBLE, which keeps its space; otherwise a
        // condition of "100" reads "满100使用". This runs after the free-order branch, so it sets
        // condition's final visibility.
        if ("0".equals(value.getCondition())) {
            holder.condition.setVisibility(View.INVISIBLE);
        } else {
            holder.condition.setVisibility(View.VISIBLE);
            holder.condition.setText("满" + value.getCondition() + "使用");
        }
        holder.describe.setText(value.getContent());
        // The description returns to the normal colour, since unusable rows put a red label in
        // this view.
        holder.describe.setTextColor(getResources().getColor(R.color.location_choose_black));

        // Usable rows never show unusable reasons. Hiding all three clears them on a holder
        // recycled from an unusable row.
        holder.couponUnavailableReason1.setVisibility(View.GONE);
        holder.couponUnavailableReason2.setVisibility(View.GONE);
        holder.couponUnavailableReason3.setVisibility(View.GONE);
    }

    /**
     * 如果所有优惠券都是可用状态的时候 没有标头
     * **/
    public void AvailableDoNotHeaders(final ChoiceCouponAdapter.CouponViewHolder holder,final int position, final CouponValue value){

        // Only the first condition can matter: callers pass position > 0. The header section is
        // hidden, and the two setText calls fill views inside that hidden section.
        if(availableCoupons.size()>0){
            //---------------当position>0的时候显示没有标头---------------------------
            if(position > 0){
                holder.aCoupons.setText("可用优惠券");
                holder.aCouponsQuantity.setText(availableCoupons.size()+"张");
                holder.available_or_unavailable_coupon_layout.setVisibility(View.GONE);
            }
        }
        holder.discount.setText(value.getCategory()+value.getGrantname());
        //---------------切记将discount_num相关的属性设置上，涉及面很广--------------
        if(couponsNotAvailable.size() == 0) {
            // Same red amount and type split as in AvailableDisplayHeaders; callers reach this
            // only with no unusable coupons, so this block always runs.
            holder.discount_num.setText(value.getDiscount());
            holder.discount_num.setTextColor(getResources().getColor(R.color.home_red_color));
            holder.tv_each.setTextColor(getResources().getColor(R.color.home_red_color));
            if ("1".equals(String.valueOf(value.getType()))) {//判断typt=1时
                holder.tv_each.setVisibility(View.GONE);
                holder.zhe.setText("折");
            } else {
                holder.zhe.setVisibility(View.GONE);
                if (value.getGrantname().contains("免单券") || value.getGranttype() == 4) {
                    holder.discount_num.setVisibility(View.GONE);
                    holder.tv_each.setVisibility(View.GONE);
                    holder.zhe.setVisibility(View.GONE);
                    holder.condition.setVisibility(View.GONE);
                }
            }
        }

        if ("1".equals(String.valueOf(value.getType()))) {//判断typt=1时
            holder.tv_each.setVisibility(View.GONE);
            holder.zhe.setText("折");
        }else {//代金券
            holder.zhe.setVisibility(View.GONE);
            if(value.getGrantname().contains("免单券") || value.getGranttype()==4){
                holder.discount_num.setVisibility(View.GONE);
                holder.tv_each.setVisibility(View.GONE);
                holder.zhe.setVisibility(View.GONE);
                holder.condition.setVisibility(View.GONE);
            }
        }

        if(couponsNotAvailable.size() == 0) {
            // Icon chosen by the same "全类" prefix test as the header row.
            if (value.getCategory().substring(0, 2).contains("全类")) {
                holder.logo.setImageResource(R.drawable.coupon_choice_available);
            } else {
                holder.logo.setImageResource(R.drawable.coupon_choice_available_money);//代金券
            }
        }
        holder.time.setText(value.getTimestr());
        // The condition line is decided twice, and the second check wins. For these rows a "0"
        // condition ends up GONE, collapsing the space, while the header row keeps the space as
        // INVISIBLE.
        if ("0".equals(value.getCondition())) {
            holder.condition.setVisibility(View.INVISIBLE);
        } else {
            holder.condition.setVisibility(View.VISIBLE);
            holder.condition.setText("满" + value.getCondition() + "使用");
        }
        holder.describe.setText(value.getContent());
        holder.describe.setTextColor(getResources().getColor(R.color.location_choose_black));

        if ("0".equals(value.getCondition())) {
            holder.condition.setVisibility(View.GONE);
        } else {
            holder.condition.setVisibility(View.VISIBLE);
            holder.condition.setText("满" + value.getCondition() + "使用");
        }
        // All three reason lines are hidden, as on every usable row.
        holder.couponUnavailableReason1.setVisibility(View.GONE);
        holder.couponUnavailableReason2.setVisibility(View.GONE);
        holder.couponUnavailableReason3.setVisibility(View.GONE);
    }

    /**
     * 如果可用优惠券部分全部为0的时候，下面全部是不可用优惠券  有标头
     * **/
    public void UnavailableDisplayHeader(final ChoiceCouponAdapter.CouponViewHolder holder,final int position, final CouponValue values){
        // Called for row 0 when no coupon is usable. The header reads "不可用优惠券" with the unusable
        // count, e.g. "2张" for two coupons.
        if(couponsNotAvailable.size()>0){
            if(position == 0){//显示不可用优惠券专属部分标头
                holder.aCoupons.setText("不可用优惠券");
                holder.aCouponsQuantity.setText(couponsNotAvailable.size()+"张");
                holder.available_or_unavailable_coupon_layout.setVisibility(View.VISIBLE);
            }
        }
        holder.discount.setText(values.getCategory()+values.getGrantname());

        // Unusable rows grey the title, amount and tv_each with home_border_color.
        // onBindViewHolder restores the title colour on the next bind.
        holder.discount.setTextColor(getResources().getColor(R.color.home_border_color));
        //---------------切记将discount_num相关的属性设置上，涉及面很广--------------
        holder.discount_num.setText(values.getDiscount());
        holder.discount_num.setTextColor(getResources().getColor(R.color.home_border_color));
        holder.tv_each.setTextColor(getResources().getColor(R.color.home_border_color));
        // Type 1 also greys zhe here, because onBindViewHolder has just reset it to the layout
        // colour.
        if ("1".equals(String.valueOf(values.getType()))) {//判断typt=1时
            holder.tv_each.setVisibility(View.GONE);
            holder.zhe.setText("折");
            holder.zhe.setTextColor(getResources().getColor(R.color.home_border_color));
        } else {
            holder.zhe.setVisibility(View.GONE);//_________那些不知道的隐藏掉
            if(values.getGrantname().contains("免单券") || values.getGranttype()==4){
                holder.discount_num.setVisibility(View.GONE);
                holder.tv_each.setVisibility(View.GONE);
                holder.zhe.setVisibility(View.GONE);
                holder.condition.setVisibility(View.GONE);
            }
        }
        if ("1".equals(String.valueOf(values.getType()))) {//判断typt=1时
            holder.tv_each.setVisibility(View.GONE);
            holder.zhe.setText("折");
        }else {//代金券
            holder.zhe.setVisibility(View.GONE);
            if(values.getGrantname().contains("免单券") || values.getGranttype()==4){
                holder.discount_num.setVisibility(View.GONE);
                holder.tv_each.setVisibility(View.GONE);
                holder.zhe.setVisibility(View.GONE);
                holder.condition.setVisibility(View.GONE);
            }
        }

        // No coupon is usable for this caller, so the greyed icon variant is used, chosen by the
        // same "全类" prefix test.
        if(availableCoupons.size() == 0) {//如果可用优惠券为0的时候
            if (values.getCategory().substring(0, 2).contains("全类")) {
                holder.logo.setImageResource(R.drawable.coupon_choice_available_no);
            } else {
                holder.logo.setImageResource(R.drawable.coupon_choice_available_money_no);//代金券
            }
        }

        holder.time.setText(values.getTimestr());
        // time is greyed too; onBindViewHolder restores its layout colour when the holder is
        // reused.
        holder.time.setTextColor(getResources().getColor(R.color.home_border_color));
        if ("0".equals(values.getCondition())) {
            holder.condition.setVisibility(View.INVISIBLE);
        } else {
            holder.condition.setVisibility(View.VISIBLE);
            holder.condition.setText("满" + values.getCondition() + "使用");
        }
        // Unusable rows replace the description with a red "本单不可用原因" label, followed by up to
        // three reason lines below it.
        holder.describe.setText("本单不可用原因");
        holder.describe.setTextColor(getResources().getColor(R.color.home_red_color));

        // && binds tighter than ||, so the category reason hides when the order's categoryid
        // equals the coupon's, or when the coupon is "全类目". Example: categoryid "3" and a coupon
        // categoryid of 3 compare as "3".equals("3"), which hides it. A null categoryid leaves
        // only the "全类目" test.
        if(categoryid!=null && categoryid.equals(String.valueOf(values.getCategoryid())) || "全类目".equals(values.getCategory()) ){
            holder.couponUnavailableReason1.setVisibility(View.GONE);
        }else {
            holder.couponUnavailableReason1.setText("仅限" + values.getCategory() + "类目使用");
            holder.couponUnavailableReason1.setTextColor(getResources().getColor(R.color.text_color_black_gray));
            holder.couponUnavailableReason1.setVisibility(View.VISIBLE);
        }
        // Prices are compared as doubles. mPrices "80" against condition "100" gives 80 < 100, so
        // "满100使用" shows; "120" against "100" hides it.
        if (Double.valueOf(mPrices)<Double.valueOf(values.getCondition())) {
            holder.couponUnavailableReason2.setText("满" + values.getCondition() + "使用");
            holder.couponUnavailableReason2.setTextColor(getResources().getColor(R.color.text_color_black_gray));
            holder.couponUnavailableReason2.setVisibility(View.VISIBLE);
        } else {
            holder.couponUnavailableReason2.setVisibility(View.GONE);
        }
        // A granttype of 7 hides the third reason; any other granttype shows "仅限尾款使用".
        if (values.getGranttype() == 7){
            holder.couponUnavailableReason3.setVisibility(View.GONE);
        } else {
            holder.couponUnavailableReason3.setText("仅限尾款使用");
            holder.couponUnavailableReason3.setTextColor(getResources().getColor(R.color.text_color_black_gray));
            holder.couponUnavailableReason3.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 如果可用优惠券部分全部为0的时候，下面全部是不可用优惠券 没有标头
     * **/
    public void UnavailableDoNotHeader(final ChoiceCouponAdapter.CouponViewHolder holder,final int position, final CouponValue values){
        // Same as UnavailableDisplayHeader except that the header section stays hidden. Callers
        // pass the rows after row 0 when no coupon is usable.
        if(couponsNotAvailable.size()>0){
            if(position > 0){//不显示不可用优惠券专属部分标头
                holder.aCoupons.setText("不可用优惠券");
                holder.aCouponsQuantity.setText(couponsNotAvailable.size()+"张");
                holder.available_or_unavailable_coupon_layout.setVisibility(View.GONE);
            }
        }
        holder.discount.setText(values.getCategory()+values.getGrantname());
        // Greys the title, amount and tv_each exactly as the header variant does.
        holder.discount.setTextColor(getResources().getColor(R.color.home_border_color));
        //---------------切记将discount_num相关的属性设置上，涉及面很广--------------
        holder.discount_num.setText(values.getDiscount());
        holder.discount_num.setTextColor(getResources().getColor(R.color.home_border_color));
        holder.tv_each.setTextColor(getResources().getColor(R.color.home_border_color));
        if ("1".equals(String.valueOf(values.getType()))) {//判断typt=1时
            holder.tv_each.setVisibility(View.GONE);
            holder.zhe.setText("折");
            holder.zhe.setTextColor(getResources().getColor(R.color.home_border_color));
        } else {
            holder.zhe.setVisibility(View.GONE);//_________那些不知道的隐藏掉
            if(values.getGrantname().contains("免单券") || values.getGranttype()==4){
                holder.discount_num.setVisibility(View.GONE);
                holder.tv_each.setVisibility(View.GONE);
                holder.zhe.setVisibility(View.GONE);
                holder.condition.setVisibility(View.GONE);
            }
        }
        if ("1".equals(String.valueOf(values.getType()))) {//判断typt=1时
            holder.tv_each.setVisibility(View.GONE);
            holder.zhe.setText("折");
        }else {//代金券
            holder.zhe.setVisibility(View.GONE);
            if(values.getGrantname().contains("免单券") || values.getGranttype()==4){
                holder.discount_num.setVisibility(View.GONE);
                holder.tv_each.setVisibility(View.GONE);
                holder.zhe.setVisibility(View.GONE);
                holder.condition.setVisibility(View.GONE);
            }
        }

        if(availableCoupons.size() == 0) {//如果可用优惠券为0的时候
            if (values.getCategory().substring(0, 2).contains("全类")) {
                holder.logo.setImageResource(R.drawable.coupon_choice_available_no);
            } else {
                holder.logo.setImageResource(R.drawable.coupon_choice_available_money_no);//代金券
            }
        }

        // time greyed, and the condition line decided once, so a "0" condition stays INVISIBLE
        // here.
        holder.time.setText(values.getTimestr());
        holder.time.setTextColor(getResources().getColor(R.color.home_border_color));
        if ("0".equals(values.getCondition())) {
            holder.condition.setVisibility(View.INVISIBLE);
        } else {
            holder.condition.setVisibility(View.VISIBLE);
            holder.condition.setText("满" + values.getCondition() + "使用");
        }
        holder.describe.setText("本单不可用原因");
        holder.describe.setTextColor(getResources().getColor(R.color.home_red_color));

        // Same three reason checks as the header variant, with the same precedence: a matching
        // categoryid or a "全类目" coupon hides the first reason.
        if(categoryid!=null && categoryid.equals(String.valueOf(values.getCategoryid())) || "全类目".equals(values.getCategory()) ){
            holder.couponUnavailableReason1.setVisibility(View.GONE);
        }else {
            holder.couponUnavailableReason1.setText("仅限" + values.getCategory() + "类目使用");
            holder.couponUnavailableReason1.setTextColor(getResources().getColor(R.color.text_color_black_gray));
            holder.couponUnavailableReason1.setVisibility(View.VISIBLE);
        }
        // mPrices is parsed again for each unusable row bound.
        if (Double.valueOf(mPrices)<Double.valueOf(values.getCondition())) {
            holder.couponUnavailableReason2.setText("满" + values.getCondition() + "使用");
            holder.couponUnavailableReason2.setTextColor(getResources().getColor(R.color.text_color_black_gray));
            holder.couponUnavailableReason2.setVisibility(View.VISIBLE);
        } else {
            holder.couponUnavailableReason2.setVisibility(View.GONE);
        }
        if (values.getGranttype() == 7){
            holder.couponUnavailableReason3.setVisibility(View.GONE);
        } else {
            holder.couponUnavailableReason3.setText("仅限尾款使用");
            holder.couponUnavailableReason3.setTextColor(getResources().getColor(R.color.text_color_black_gray));
            holder.couponUnavailableReason3.setVisibility(View.VISIBLE);
        }
    }
    /**
     * 可用优惠券和不可用优惠券同时存在的标头部分
     * **/
    public void AvailableAndUnavailableCoupons(final ChoiceCouponAdapter.CouponViewHolder holder,final int position, final CouponValue value,int mLength){
        // Handles all rows when both parts are non-empty, split by index. Index 0 is the usable
        // header row, 1 to a-1 are usable rows, a is the unusable header row, and a+1 to mLength-1
        // are unusable rows. mLength is couponValues.size() from the caller.
        if(position == 0){//可用标头
            holder.aCoupons.setText("可用优惠券");
            holder.aCouponsQuantity.setText(availableCoupons.size()+"张");
            holder.available_or_unavailable_coupon_layout.setVisibility(View.VISIBLE);
            holder.discount.setText(value.getCategory()+value.getGrantname());

            holder.discount_num.setText(value.getDiscount());
            holder.discount_num.setTextColor(getResources().getColor(R.color.home_red_color));
            holder.tv_each.setTextColor(getResources().getColor(R.color.home_red_color));
            if ("1".equals(String.valueOf(value.getType()))) {//判断typt=1时
                holder.tv_each.setVisibility(View.GONE);
                holder.zhe.setText("折");
            } else {
                holder.zhe.setVisibility(View.GONE);
                if(value.getGrantname().contains("免单券") || value.getGranttype()==4){
                    holder.discount_num.setVisibility(View.GONE);
                    holder.tv_each.setVisibility(View.GONE);
                    holder.zhe.setVisibility(View.GONE);
                    holder.condition.setVisibility(View.GONE);
                }
            }
            // Usable rows here always get a coloured icon, picked by the "全类" prefix of the
            // category.
            if (value.getCategory().substring(0, 2).contains("全类")) {
                holder.logo.setImageResource(R.drawable.coupon_choice_available);
            } else {
                holder.logo.setImageResource(R.drawable.coupon_choice_available_money);//代金券
            }
            holder.time.setText(value.getTimestr());

            if ("0".equals(value.getCondition())) {
                holder.condition.setVisibility(View.INVISIBLE);
            } else {
                holder.condition.setVisibility(View.VISIBLE);
                holder.condition.setText("满" + value.getCondition() + "使用");
            }
            holder.describe.setText(value.getContent());
            holder.describe.setTextColor(getResources().getColor(R.color.location_choose_black));
            // Clears any reasons a recycled unusable holder left visible.
            holder.couponUnavailableReason1.setVisibility(View.GONE);
            holder.couponUnavailableReason2.setVisibility(View.GONE);
            holder.couponUnavailableReason3.setVisibility(View.GONE);
        } else {

        // Inside the else, position is already above 0, so this covers the remaining usable rows.
        // The range check below starts at a, so a usable row matches only this block.
        if(position > 0 && position < availableCoupons.size() ) {//可用没有标头
            holder.available_or_unavailable_coupon_layout.setVisibility(View.GONE);
            holder.discount.setText(value.getCategory() + value.getGrantname());
            holder.discount_num.setText(value.getDiscount());
            holder.discount_num.setTextColor(getResources().getColor(R.color.home_red_color));
            holder.tv_each.setTextColor(getResources().getColor(R.color.home_red_color));
            if ("1".equals(String.valueOf(value.getType()))) {//判断typt=1时
                holder.tv_each.setVisibility(View.GONE);
                holder.zhe.setText("折");
            } else {
                holder.zhe.setVisibility(View.GONE);
                if (value.getGrantname().contains("免单券") || value.getGranttype() == 4) {
                    holder.discount_num.setVisibility(View.GONE);
                    holder.tv_each.setVisibility(View.GONE);
                    holder.zhe.setVisibility(View.GONE);
                    holder.condition.setVisibility(View.GONE);
                }
            }
            if (value.getCategory().substring(0, 2).contains("全类")) {
                holder.logo.setImageResource(R.drawable.coupon_choice_available);
            } else {
                holder.logo.setImageResource(R.drawable.coupon_choice_available_money);//代金券
            }
            holder.time.setText(value.getTimestr());
            if ("0".equals(value.getCondition())) {
                holder.condition.setVisibility(View.INVISIBLE);
            } else {
                holder.condition.setVisibility(View.VISIBLE);
                holder.condition.setText("满" + value.getCondition() + "使用");
            }
            holder.describe.setText(value.getContent());
            holder.describe.setTextColor(getResources().getColor(R.color.location_choose_black));
            holder.couponUnavailableReason1.setVisibility(View.GONE);
            holder.couponUnavailableReason2.setVisibility(View.GONE);
            holder.couponUnavailableReason3.setVisibility(View.GONE);
        }

        // Rows from index a on are unusable, and index a carries the second header. Example a=2,
        // mLength=5: row 2 shows "不可用优惠券 3张", and rows 3 and 4 hide the header.
        if(position >= availableCoupons.size() && position < mLength){
            if(position == availableCoupons.size() ){//不可用标头
                holder.aCoupons.setText("不可用优惠券");
                holder.aCouponsQuantity.setText(couponsNotAvailable.size()+"张");
                holder.available_or_unavailable_coupon_layout.setVisibility(View.VISIBLE);
                holder.discount.setText(value.getCategory()+value.getGrantname());
                holder.discount.setTextColor(getResources().getColor(R.color.home_border_color));
                //---------------切记将discount_num相关的属性设置上，涉及面很广--------------
                holder.discount_num.setText(value.getDiscount());
                holder.discount_num.setTextColor(getResources().getColor(R.color.home_border_color));
                holder.tv_each.setTextColor(getResources().getColor(R.color.home_border_color));
                if ("1".equals(String.valueOf(value.getType()))) {//判断typt=1时
                    holder.tv_each.setVisibility(View.GONE);
                    holder.zhe.setText("折");
                    holder.zhe.setTextColor(getResources().getColor(R.color.home_border_color));
                } else {
                    holder.zhe.setVisibility(View.GONE);//_________那些不知道的隐藏掉
                    if(value.getGrantname().contains("免单券") || value.getGranttype()==4){
                        holder.discount_num.setVisibility(View.GONE);
                        holder.tv_each.setVisibility(View.GONE);
                        holder.zhe.setVisibility(View.GONE);
                        holder.condition.setVisibility(View.GONE);
                    }
                }


                if ("1".equals(String.valueOf(value.getType()))) {//判断typt=1时
                    holder.tv_each.setVisibility(View.GONE);
                    holder.zhe.setText("折");
                }else {//代金券
                    holder.zhe.setVisibility(View.GONE);
                    if(value.getGrantname().contains("免单券") || value.getGranttype()==4){
                        holder.discount_num.setVisibility(View.GONE);
                        holder.tv_each.setVisibility(View.GONE);
                        holder.zhe.setVisibility(View.GONE);
                        holder.condition.setVisibility(View.GONE);
                    }
                }

                // Unusable rows get the greyed icon variant, picked by the same prefix test.
                if (value.getCategory().substring(0, 2).contains("全类")) {
                    holder.logo.setImageResource(R.drawable.coupon_choice_available_no);
                } else {
                    holder.logo.setImageResource(R.drawable.coupon_choice_available_money_no);//代金券
                }
                holder.time.setText(value.getTimestr());
                holder.time.setTextColor(getResources().getColor(R.color.home_border_color));
                if ("0".equals(value.getCondition())) {
                    holder.condition.setVisibility(View.INVISIBLE);
                } else {
                    holder.condition.setVisibility(View.VISIBLE);
                    holder.condition.setText("满" + value.getCondition() + "使用");
                }
                holder.describe.setText("本单不可用原因");
                holder.describe.setTextColor(getResources().getColor(R.color.home_red_color));

                // Category reason: hidden when the order's categoryid equals the coupon's
                // categoryid, or when the coupon is "全类目".
                if(categoryid!=null &&categoryid.equals(String.valueOf(value.getCategoryid())) || "全类目".equals(value.getCategory()) ){
                    holder.couponUnavailableReason1.setVisibility(View.GONE);
                }else {
                    holder.couponUnavailableReason1.setText("仅限" + value.getCategory() + "类目使用");
                    holder.couponUnavailableReason1.setTextColor(getResources().getColor(R.color.text_color_black_gray));
                    holder.couponUnavailableReason1.setVisibility(View.VISIBLE);
                }

                // Minimum-spend reason: shown when the order price, as a double, is below the
                // coupon's condition.
                if (Double.valueOf(mPrices)<Double.valueOf(value.getCondition())) {
                    holder.couponUnavailableReason2.setText("满" + value.getCondition() + "使用");
                    holder.couponUnavailableReason2.setTextColor(getResources().getColor(R.color.text_color_black_gray));
                    holder.couponUnavailableReason2.setVisibility(View.VISIBLE);
                } else {
                    holder.couponUnavailableReason2.setVisibility(View.GONE);
                }
                if (value.getGranttype() == 7){
                    holder.couponUnavailableReason3.setVisibility(View.GONE);
                } else {
                    holder.couponUnavailableReason3.setText("仅限尾款使用");
                    holder.couponUnavailableReason3.setTextColor(getResources().getColor(R.color.text_color_black_gray));
                    holder.couponUnavailableReason3.setVisibility(View.VISIBLE);
                }
            }else {//不可用没有标头

                // The header texts are filled, but the section is GONE, so only the coupon body
                // shows.
                holder.aCoupons.setText("不可用优惠券");
                holder.aCouponsQuantity.setText(couponsNotAvailable.size()+"张");
                holder.available_or_unavailable_coupon_layout.setVisibility(View.GONE);
                holder.discount.setText(value.getCategory()+value.getGrantname());
                holder.discount.setTextColor(getResources().getColor(R.color.home_border_color));
                //---------------切记将discount_num相关的属性设置上，涉及面很广--------------
                holder.discount_num.setText(value.getDiscount());
                holder.discount_num.setTextColor(getResources().getColor(R.color.home_border_color));
                holder.tv_each.setTextColor(getResources().getColor(R.color.home_border_color));
                if ("1".equals(String.valueOf(value.getType()))) {//判断typt=1时
                    holder.tv_each.setVisibility(View.GONE);
                    holder.zhe.setText("折");
                    holder.zhe.setTextColor(getResources().getColor(R.color.home_border_color));
                } else {
                    holder.zhe.setVisibility(View.GONE);//_________那些不知道的隐藏掉
                    if(value.getGrantname().contains("免单券") || value.getGranttype()==4){
                        holder.discount_num.setVisibility(View.GONE);
                        holder.tv_each.setVisibility(View.GONE);
                        holder.zhe.setVisibility(View.GONE);
                        holder.condition.setVisibility(View.GONE);
                    }
                }
                if ("1".equals(String.valueOf(value.getType()))) {//判断typt=1时
                    holder.tv_each.setVisibility(View.GONE);
                    holder.zhe.setText("折");
                }else {//代金券
                    holder.zhe.setVisibility(View.GONE);
                    if(value.getGrantname().contains("免单券") || value.getGranttype()==4){
                        holder.discount_num.setVisibility(View.GONE);
                        holder.tv_each.setVisibility(View.GONE);
                        holder.zhe.setVisibility(View.GONE);
                        holder.condition.setVisibility(View.GONE);
                    }
                }

                if (value.getCategory().substring(0, 2).contains("全类")) {
                    holder.logo.setImageResource(R.drawable.coupon_choice_available_no);
                } else {
                    holder.logo.setImageResource(R.drawable.coupon_choice_available_money_no);//代金券
                }

                holder.time.setText(value.getTimestr());
                holder.time.setTextColor(getResources().getColor(R.color.home_border_color));
                if ("0".equals(value.getCondition())) {
                    holder.condition.setVisibility(View.INVISIBLE);
                } else {
                    holder.condition.setVisibility(View.VISIBLE);
                    holder.condition.setText("满" + value.getCondition() + "使用");
                }
                holder.describe.setText("本单不可用原因");
                holder.describe.setTextColor(getResources().getColor(R.color.home_red_color));

                // Same reason rules as the unusable header row above, applied to each later
                // unusable row.
                if(categoryid!=null &&categoryid.equals(String.valueOf(value.getCategoryid())) || "全类目".equals(value.getCategory()) ){
                    holder.couponUnavailableReason1.setVisibility(View.GONE);
                }else {
                    holder.couponUnavailableReason1.setText("仅限" + value.getCategory() + "类目使用");
                    holder.couponUnavailableReason1.setTextColor(getResources().getColor(R.color.text_color_black_gray));
                    holder.couponUnavailableReason1.setVisibility(View.VISIBLE);
                }
                if (Double.valueOf(mPrices)<Double.valueOf(value.getCondition())) {
                    holder.couponUnavailableReason2.setText("满" + value.getCondition() + "使用");
                    holder.couponUnavailableReason2.setTextColor(getResources().getColor(R.color.text_color_black_gray));
                    holder.couponUnavailableReason2.setVisibility(View.VISIBLE);
                } else {
                    holder.couponUnavailableReason2.setVisibility(View.GONE);
                }
                if (value.getGranttype() == 7){
                    holder.couponUnavailableReason3.setVisibility(View.GONE);
                } else {
                    holder.couponUnavailableReason3.setText("仅限尾款使用");
                    holder.couponUnavailableReason3.setTextColor(getResources().getColor(R.color.text_color_black_gray));
                    holder.couponUnavailableReason3.setVisibility(View.VISIBLE);
                }
            }

        }
        }

    }
    //--------------------------------------------------------------------------------------------------------------------------------

    private interface GetCanUseCouponService {
        /**
         * Form-encoded POST: each entry of the map becomes one form field of
         * order/getNewOrderCanUseCoupon.
         */
        @FormUrlEncoded
        @POST("order/getNewOrderCanUseCoupon")
        Call<BaseResult> getCanUseCoupon(@FieldMap Map<String, Object> params);

    }

    /**
     * Posts the user, category, city and optional package id. On success it rebuilds all list
     * state (couponValues, both sublists, selecteMap and hasChoose) and then redraws the list.
     */
    private void getCanUseCoupon(final String s) {
        Retrofit mRetrofit;
        Log.i("接口请求","请求接口成功");

        mRetrofit = CommonUtils.buildRetrofit("https://www.service.example/api/", mBaseActivity);
        GetCanUseCouponService service = mRetrofit.create(GetCanUseCouponService.class);
        GetBookCanUseParams params = new GetBookCanUseParams();
        // MyApplication.mUserInfo must already be set, because getUserid() is called on it
        // directly.
        params.setUserid(MyApplication.mUserInfo.getUserid() + "");
        params.setCategoryid(categoryid);

        // An empty Constants.city falls back to Constants.DEFAULT_CITY, so the request always
        // carries a city.
        String city = TextUtils.isEmpty(Constants.city) ? Constants.DEFAULT_CITY : Constants.city;
        // hkPackageid is sent only when the caller passed a non-empty one.
        if (!TextUtils.isEmpty(hkPackageid)) {
            params.setHkPackageid(hkPackageid);
        }
        params.setCity(city);
        params.initAccesskey();
        Call<BaseResult> call = service.getCanUseCoupon(CommonUtils.getPostMap(params));
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {

                // Retrofit's response.body() is null for unsuccessful HTTP codes; ResultHandler
                // receives whatever body there is and decides which listener runs. Only onSuccess
                // changes state here.
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult obj) {
                        // The result is a JSON string that Gson parses into ResultBean, matching
                        // the keys couponList, couponListdown and maxcoupon to its fields by name.
                        ResultBean resultBean = new Gson().fromJson(obj.getResult(), ResultBean.class);
                        // The whole refresh is skipped when couponList is missing, leaving the
                        // previous list on screen.
                        if (resultBean.getCouponList() != null) {
                            // Clearing and refilling in place keeps the adapter's data reference
                            // valid. The order matters: usable coupons first, then unusable, so an
                            // index below the couponList size means a usable row.
                            couponValues.clear();
                            List<CouponValue> durations=resultBean.getCouponList();
                            couponValues.addAll(durations);
                            couponValues.addAll(resultBean.getCouponListdown());

                            // Each response gets new sublists holding the same coupon objects as
                            // couponValues.
                            availableCoupons = new ArrayList<>();
                            availableCoupons.addAll(resultBean.getCouponList());//位置在前面

                            couponsNotAvailable = new ArrayList<>();
                            List<CouponValue> couponListdown = resultBean.getCouponListdown();
                            couponsNotAvailable.addAll(couponListdown);

                            // The empty-state picture is only hidden here; with no coupons at all
                            // it keeps the visibility set by the layout.
                            if(couponValues.size()>=1){
                                NoCouponsPricture.setVisibility(View.GONE);
                            }
                            // Every index gets an entry, true only where the coupon's dataid, as a
                            // string, equals the earlier pick. Example: selectedItemCouponId "15"
                            // and a coupon with dataid 15 at index 1 give put(1, true). hasChoose
                            // is set only if 1 is below the usable count.
                            for(int i = 0; i < couponValues.size(); i++) {
                                int dataid = couponValues.get(i).getDataid();
                                if(selectedItemCouponId.equals(dataid + "")) {
                                    selecteMap.put(i, true);
                                    if (i < availableCoupons.size()) {
                                        hasChoose = true;
                                    }
                                } else {
                                    selecteMap.put(i, false);
                                }

                            }
                            // The setters must run before notifyDataSetChanged, because binding
                            // reads the adapter's own copies of the sublists.
                            adapter.setAvailableCoupons(availableCoupons);
                            adapter.setCouponsNotAvailable(couponsNotAvailable);
                            adapter.notifyDataSetChanged();
                        }
                    }
                    @Override
                    public void onError(final String code, final String msg) {}

                    @Override
                    public void onNetError() {}
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                // Transport failures only show a toast; the list stays as it was.
                MyToast.makeText(SpecialCouponListActivity.this, "获取信息失败,请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Gson target for the result string. Gson fills the private fields by their names, so renaming
     * a field stops that key from being read.
     */
    private class ResultBean {
        private List<CouponValue> couponList;
        private List<CouponValue> couponListdown;
        private String maxcoupon;

        public List<CouponValue> getCouponList() {
            return couponList;
        }

        public void setCouponList(List<CouponValue> couponList) {
            this.couponList = couponList;
        }

        public List<CouponValue> getCouponListdown() {
            return couponListdown;
        }

        public void setCouponListdown(List<CouponValue> couponListdown) {
            this.couponListdown = couponListdown;
        }

        public String getMaxcoupon() {
            return maxcoupon;
        }

        public void setMaxcoupon(String maxcoupon) {
            this.maxcoupon = maxcoupon;
        }

        @Override
        public String toString() {
            return "ResultBean{" +
                    "couponList=" + couponList +
                    ", couponListdown=" + couponListdown +
                    ", maxcoupon='" + maxcoupon + '\'' +
                    '}';
        }
    }


    @Override
    public void onBackPressed() {

        // System back applies the toolbar's rule. When a selection has been made, it finishes
        // without setting a result here; otherwise clearList returns code 5 with an empty
        // couponid.
        if(hasChoose) {
            finish();
        } else {

            clearList();
        }

    }



}
