/*
 * Lets the user pick one coupon to apply to an order and returns the choice to the screen that
 * launched it. getIntentData reads the order context from the launching Intent, and
 * getCanUseCoupon posts it to the server. The response's usable and unusable lists are joined into
 * couponValues, usable first, and selecteMap is filled with one selected flag per position.
 * ChoiceCouponAdapter binds each row through one of five bind methods, chosen by which list is
 * empty and where the position falls. Tapping a usable row calls switchToPre, which sets RESULT_OK
 * with the coupon's fields; back and the title action instead clear the choice through clearList
 * unless hasChoose is set.
 */
package com.fenrotix.uncleserver.view.coupon;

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
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Screen state is shared between the activity and its inner adapter: the adapter reads selecteMap,
 * hasChoose and couponValues directly and calls the activity's bind methods for each row.
 */
public class BookCouponListActivity extends BaseActivity {

    private static final int TAG = 7;
    private RecyclerView recyclerview;
    private LinearLayoutManager linearLayoutManager;

    private ChoiceCouponAdapter adapter;
    /**
     * Usable coupons followed by unusable ones, rebuilt in place on each response. Positions in
     * this list are the keys of selecteMap and the adapter positions, so a row is usable exactly
     * when its index is below availableCoupons.size().
     */
    private List<CouponValue> couponValues;
    /**
     * Empty string when the Intent has no "orderid" extra, so later string use does not meet null.
     */
    private String orderid = "";
    /**
     * Filled from the incoming "dataid" extra, not from a coupon id, and matched against each
     * coupon's dataid to pre-select the row the caller chose before.
     */
    private String selectedItemCouponId = "";
    private int payMonth;
    /**
     * Sent in the request and compared with each coupon's categoryid to decide whether the
     * category reason line shows on an unusable row; may be null.
     */
    private String categoryid;
    /**
     * Order amount as text. It is parsed with Double.valueOf when an unusable row is bound, so it
     * must be a numeric string by then.
     */
    private String mPrices;
    /**
     * Position to selected flag. The response loop puts an entry for every position, and a click
     * sets every other entry false, so after a click at most one entry is true.
     */
    private Map<Integer, Boolean> selecteMap;
    /**
     * Fields 61 to 69 are filled by switchToPre from the chosen coupon and copied into the result
     * Intent.
     */
    private String condition;
    private String discount;
    private String couponid;
    private String dataid;
    private int type;
    private int granttype = 0;
    private String grantname = "";
    private String category = "";
    private String title = "";
    private LoadingDialog dialog;
    private String auntid;
    /**
     * Added to the request only when it is non-empty.
     */
    private String hkPackageid;

    /*两个分别是可用和不可用的优惠券集合*/
    private List<CouponValue> availableCoupons;
    /**
     * Both lists stay null until the first successful response; no row is bound before then
     * because the adapter's item count follows couponValues, which is filled in the same step.
     */
    private List<CouponValue> couponsNotAvailable;

    private ImageView NoCouponsPricture;
    private FrameLayout back;
    private TextView title_sure;
    /**
     * True while a usable coupon is selected. Back and the back button finish without touching the
     * result when it is set; otherwise they go through clearList and send back an empty couponid.
     */
    Boolean hasChoose = false;

    /**
     * Inflates the screen, looks up its views and creates the loading dialog and the selection
     * map.
     */
    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        setContentView(R.layout.activity_coupon_list);
        NoCouponsPricture = (ImageView)findViewById(R.id.no_coupons_pricture);
        back = (FrameLayout)findViewById(R.id.back_new);
        title_sure = (TextView)findViewById(R.id.title_sure_new);
        recyclerview = (RecyclerView)findViewById(R.id.recyclerview_new);
        dialog = new LoadingDialog(this);
        // Created here, before any request, so the response handler and onBindViewHolder can write
        // to it without a null check.
        selecteMap = new HashMap<>();
        Log.i("加载部分布局","加载出了部分的布局8888");
    }

    /**
     * Gives the on-screen back control the same behaviour as onBackPressed.
     */
    @Override
    protected void addListeners() {
        super.addListeners();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish without setResult leaves whatever result was last set; if none was set,
                // the caller receives RESULT_CANCELED.
                if (hasChoose){
                    finish();
                }else {
                    clearList();
                }
            }
        });
    }

    /**
     * Reuses the launching Intent so its extras travel back, overwrites "couponid" with an empty
     * string and returns the custom result code 5, which the caller has to check for rather than
     * RESULT_OK.
     */
    private void clearList() {
        Intent intent = getIntent();
        couponid = "";
        intent.putExtra("couponid", couponid);
        setResult(5,intent);
        finish();
    }

    /**
     * Sets up a vertical list. The adapter gets the couponValues list object itself, while the two
     * split lists are still null here and reach it later through its setters.
     */
    @Override
    protected void initViews() {
        super.initViews();
        linearLayoutManager = new LinearLayoutManager(mBaseActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(linearLayoutManager);
        couponValues = new ArrayList<>();
        // The adapter keeps this same list object as its data, so the response must clear and
        // refill it in place; assigning a new list to couponValues would leave the adapter
        // counting the old one.
        adapter = new ChoiceCouponAdapter(couponValues,this, availableCoupons, couponsNotAvailable);
        recyclerview.setAdapter(adapter);
        // The title action drops the selection the same way as back does when nothing is chosen.
        title_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearList();
            }
        });
        Log.i("初始化了所需要的布局","初始化");
    }

    /**
     * Walks selecteMap and copies the fields of the coupon whose flag is true; if several were
     * true, the last one HashMap iteration visits would win, but a click leaves only one. The
     * values go into the launching Intent with RESULT_OK. An empty map means no response has
     * loaded yet, and the screen then finishes without a result.
     */
    private void switchToPre() {
        if (selecteMap!=null&&selecteMap.size()>0){
            for (Map.Entry<Integer,Boolean> entry: selecteMap.entrySet()){
                if (entry.getValue()){
                    // String concatenation turns each value into text whatever its type; a null
                    // value becomes the text "null".
                    couponid = ""+couponValues.get(entry.getKey()).getCouponid();
                    dataid = ""+couponValues.get(entry.getKey()).getDataid();
                    discount = ""+couponValues.get(entry.getKey()).getDiscount();
                    condition = ""+couponValues.get(entry.getKey()).getCondition();
                    type = couponValues.get(entry.getKey()).getType();
                    granttype = couponValues.get(entry.getKey()).getGranttype();
                    grantname = couponValues.get(entry.getKey()).getGrantname();
                    category = couponValues.get(entry.getKey()).getCategory();
                    title = couponValues.get(entry.getKey()).getTitle();
                }
            }
            // Reusing the launching Intent returns the caller's own extras alongside the chosen
            // coupon's fields.
            Intent intent =getIntent();
            intent.putExtra("type",type);
            intent.putExtra("discount",discount);
            intent.putExtra("couponid", couponid);
            intent.putExtra("condition",condition);
            intent.putExtra("dataid",dataid);
            intent.putExtra("granttype",granttype);
            intent.putExtra("grantname",grantname);
            intent.putExtra("category",category);
            intent.putExtra("title",title);
            setResult(RESULT_OK, intent);
            finish();
        }else{
            couponid = "0";
            finish();
        }
    }

    /**
     * Starts the coupon request. getCanUseCoupon reads categoryid and hkPackageid, so
     * getIntentData must already have filled them.
     */
    @Override
    protected void requestOnCreate() {
        super.requestOnCreate();
        getCanUseCoupon("22");
    }

    /**
     * Copies the order context out of the launching Intent. orderid and selectedItemCouponId fall
     * back to empty strings; categoryid, mPrices, auntid and hkPackageid stay null when their
     * extras are missing.
     */
    @Override
    protected void getIntentData() {
        super.getIntentData();
        //以下接收的是一些上个页面传过来的数据
        orderid = getIntent().getStringExtra("orderid")!=null?getIntent().getStringExtra("orderid"):"";
        selectedItemCouponId = getIntent().getStringExtra("dataid")!=null?getIntent().getStringExtra("dataid"):"";
        // Defaults to 0 when the caller passes no "payMonth".
        payMonth = getIntent().getIntExtra("payMonth",0);
        categoryid = getIntent().getStringExtra("categoryid");
        mPrices = getIntent().getStringExtra("mPrices");
        auntid = getIntent().getStringExtra("auntid");
        hkPackageid = getIntent().getStringExtra("hkPackageid");
        Log.i("获取上个页面传递过来的值","orderid:" + orderid+"\n" +
                "选中上次的selectedItemCouponId：" + selectedItemCouponId+"\n" +
                "payMonth:" + payMonth+"\n" +
                "categoryid:" + categoryid+"\n" +
                "auntid:" + auntid+"\n" +
                "hkPackageid:" + hkPackageid
                );
    }

    /**
     * Binds the first row when every coupon is usable: it shows the usable header with the count
     * (three coupons give "3张"), then the coupon in red. It hides all three reason lines because
     * the holder may last have shown an unusable row.
     */
    public void AvailableDisplayHeaders(ChoiceCouponAdapter.CouponViewHolder holder, int position, CouponValue bean) {
        if (availableCoupons.size()>0 && position==0) {
            holder.aCoupons.setText("可用优惠券");
            holder.aCouponsQuantity.setText(availableCoupons.size()+"张");
            holder.available_or_unavailable_coupon_layout.setVisibility(View.VISIBLE);
        } else {
            holder.available_or_unavailable_coupon_layout.setVisibility(View.GONE);
        }
        // Title is category and grant name joined with no separator.
        holder.discount.setText(bean.getCategory()+bean.getGrantname());
        if(couponsNotAvailable.size()==0){
            holder.discount_num.setText(bean.getDiscount());
            holder.discount_num.setTextColor(getResources().getColor(R.color.home_red_color));
            holder.tv_each.setTextColor(getResources().getColor(R.color.home_red_color));
            // String.valueOf lets the type be compared as text; type 1 hides the per-unit label
            // and shows the 折 suffix, while any other type hides the suffix.
            if("1".equals(String.valueOf(bean.getType()))){
                holder.tv_each.setVisibility(View.GONE);
                holder.zhe.setText("折");
            }else{
                holder.zhe.setVisibility(View.GONE);
                // A grant name containing 免单券 or a grant type of 4 hides the amount, unit, suffix
                // and condition. getGrantname must not return null here, or contains throws.
                if(bean.getGrantname().contains("免单券")||bean.getGranttype()==4){
                    holder.discount_num.setVisibility(View.GONE);
                    holder.tv_each.setVisibility(View.GONE);
                    holder.zhe.setVisibility(View.GONE);
                    holder.condition.setVisibility(View.GONE);
                }
            }
        }
        if("1".equals(String.valueOf(bean.getType()))){
            holder.tv_each.setVisibility(View.GONE);
            holder.zhe.setText("折");
        }else{
            holder.zhe.setVisibility(View.GONE);
            if(bean.getGrantname().contains("免单券")||bean.getGranttype()==4){
                holder.discount_num.setVisibility(View.GONE);
                holder.tv_each.setVisibility(View.GONE);
                holder.zhe.setVisibility(View.GONE);
                holder.condition.setVisibility(View.GONE);
            }
        }
        if(couponsNotAvailable.size()==0){
            // substring(0,2) needs a category of at least two characters. The first two characters
            // are checked for 全类 to choose between the two logo drawables.
            if(bean.getCategory().substring(0,2).contains("全类")){
                holder.logo.setImageResource(R.drawable.coupon_choice_available);
            }else{
                holder.logo.setImageResource(R.drawable.coupon_choice_available_money);
            }
        }
        holder.time.setText(bean.getTimestr());
        // Threshold "0" hides the condition line with INVISIBLE, which keeps its space. Any other
        // value shows it, e.g. "100" gives "满100使用". This check runs last, so it decides the
        // line's final visibility even for the free-order case above.
        if("0".equals(bean.getCondition())){
            holder.condition.setVisibility(View.INVISIBLE);
        }else{
            holder.condition.setVisibility(View.VISIBLE);
            holder.condition.setText("满"+bean.getCondition()+"使用");
        }
        holder.describe.setText(bean.getContent());
        holder.describe.setTextColor(getResources().getColor(R.color.location_choose_black));

        // Reason lines belong to unusable rows only; recycled holders may still show them.
        holder.couponUnavailableReason1.setVisibility(View.GONE);
        holder.couponUnavailableReason2.setVisibility(View.GONE);
        holder.couponUnavailableReason3.setVisibility(View.GONE);
    }

    /**
     * Binds usable rows after the first when there are no unusable coupons: same content as the
     * header row, but with the header layout hidden.
     */
    public void AvailableDoNotHeaders(ChoiceCouponAdapter.CouponViewHolder holder, int position, CouponValue bean) {
        if (availableCoupons.size()>0 && position>0) {
            holder.aCoupons.setText("可用优惠券");
            holder.aCouponsQuantity.setText(availableCoupons.size() + "张");
            holder.available_or_unavailable_coupon_layout.setVisibility(View.GONE);
        }
        holder.discount.setText(bean.getCategory()+bean.getGrantname());
        if(couponsNotAvailable.size()==0){
            holder.discount_num.setText(bean.getDiscount());
            holder.discount_num.setTextColor(getResources().getColor(R.color.home_red_color));
            holder.tv_each.setTextColor(getResources().getColor(R.color.home_red_color));
            if("1".equals(String.valueOf(bean.getType()))){
                holder.tv_each.setVisibility(View.GONE);
                holder.zhe.setText("折");
            }else{
                holder.zhe.setVisibility(View.GONE);
                if(bean.getGrantname().contains("免单券")||bean.getGranttype()==4){
                    holder.discount_num.setVisibility(View.GONE);
                    holder.tv_each.setVisibility(View.GONE);
                    holder.zhe.setVisibility(View.GONE);
                    holder.condition.setVisibility(View.GONE);
                }
            }
        }
        if("1".equals(String.valueOf(bean.getType()))){
            holder.tv_each.setVisibility(View.GONE);
            holder.zhe.setText("折");
        }else{
            holder.zhe.setVisibility(View.GONE);
            if(bean.getGrantname().contains("免单券")||bean.getGranttype()==4){
                holder.discount_num.setVisibility(View.GONE);
                holder.tv_each.setVisibility(View.GONE);
                holder.zhe.setVisibility(View.GONE);
                holder.condition.setVisibility(View.GONE);
            }
        }
        if(couponsNotAvailable.size()==0){
            if(bean.getCategory().substring(0,2).contains("全类")){
                holder.logo.setImageResource(R.drawable.coupon_choice_available);
            }else{
                holder.logo.setImageResource(R.drawable.coupon_choice_available_money);
            }
        }
        holder.time.setText(bean.getTimestr());
        // This check is repeated just below. The later one wins, so for these rows a "0" threshold
        // ends as GONE, collapsing the line, and any other value ends visible.
        if("0".equals(bean.getCondition())){
            holder.condition.setVisibility(View.INVISIBLE);
        }else{
            holder.condition.setVisibility(View.VISIBLE);
            holder.condition.setText("满"+bean.getCondition()+"使用");
        }
        holder.describe.setText(bean.getContent());
        holder.describe.setTextColor(getResources().getColor(R.color.location_choose_black));
        if("0".equals(bean.getCondition())){
            holder.condition.setVisibility(View.GONE);
        }else{
            holder.condition.setVisibility(View.VISIBLE);
            holder.condition.setText("满"+bean.getCondition()+"使用");
        }

        holder.couponUnavailableReason1.setVisibility(View.GONE);
        holder.couponUnavailableReason2.setVisibility(View.GONE);
        holder.couponUnavailableReason3.setVisibility(View.GONE);
    }

    /**
     * Binds the first row when no coupon is usable: unusable header with the count, all text
     * greyed with home_border_color, and the description replaced by a red caption above the
     * reason lines.
     */
    public void UnavailableDisplayHeader(ChoiceCouponAdapter.CouponViewHolder holder, int position, CouponValue bean) {
        if (couponsNotAvailable.size()>0 && position==0) {
            holder.aCoupons.setText("不可用优惠券");
            holder.aCouponsQuantity.setText(couponsNotAvailable.size() + "张");
            holder.available_or_unavailable_coupon_layout.setVisibility(View.VISIBLE);
        }

        holder.discount.setText(bean.getCategory()+bean.getGrantname());
        holder.discount.setTextColor(getResources().getColor(R.color.home_border_color));
        holder.discount_num.setText(bean.getDiscount());
        holder.discount_num.setTextColor(getResources().getColor(R.color.home_border_color));
        holder.tv_each.setTextColor(getResources().getColor(R.color.home_border_color));
        if ("1".equals(String.valueOf(bean.getType()))) {
            holder.tv_each.setVisibility(View.GONE);
            holder.zhe.setText("折");
            holder.zhe.setTextColor(getResources().getColor(R.color.home_border_color));
        } else {
            holder.zhe.setVisibility(View.GONE);
            if (bean.getGrantname().contains("免单券") || bean.getGranttype() == 4) {
                holder.discount_num.setVisibility(View.GONE);
                holder.tv_each.setVisibility(View.GONE);
                holder.zhe.setVisibility(View.GONE);
                holder.condition.setVisibility(View.GONE);
            }
        }
        if ("1".equals(String.valueOf(bean.getType()))) {
            holder.tv_each.setVisibility(View.GONE);
            holder.zhe.setText("折");
        } else {
            holder.zhe.setVisibility(View.GONE);
            if (bean.getGrantname().contains("免单券") || bean.getGranttype() == 4) {
                holder.discount_num.setVisibility(View.GONE);
                holder.tv_each.setVisibility(View.GONE);
                holder.zhe.setVisibility(View.GONE);
                holder.condition.setVisibility(View.GONE);
            }
        }
        // Always true when onBindViewHolder calls this method, so the greyed logo is chosen by the
        // same two-character category test as the usable rows.
        if(availableCoupons.size()==0){

                if(bean.getCategory().substring(0,2).contains("全类")){
                    holder.logo.setImageResource(R.drawable.coupon_choice_available_no);
                }else{
                    holder.logo.setImageResource(R.drawable.coupon_choice_available_money_no);
                }

        }
        holder.time.setText(bean.getTimestr());
        holder.time.setTextColor(getResources().getColor(R.color.home_border_color));
        if("0".equals(bean.getCondition())){
            holder.condition.setVisibility(View.INVISIBLE);
        }else{
            holder.condition.setVisibility(View.VISIBLE);
            holder.condition.setText("满"+bean.getCondition()+"使用");
        }
        holder.describe.setText("本单不可用原因");
        holder.describe.setTextColor(getResources().getColor(R.color.home_red_color));

        // && binds tighter than ||, so the category reason hides when categoryid matches the
        // coupon's categoryid as text or when the coupon's category is exactly 全类目. For example,
        // categoryid "12" and a coupon categoryid of 12 both give "12", so the line hides;
        // otherwise it shows "仅限<category>类目使用".
        if(categoryid != null && categoryid.equals(String.valueOf(bean.getCategoryid()))||"全类目".equals(bean.getCategory())){
            holder.couponUnavailableReason1.setVisibility(View.GONE);
        }else{
            holder.couponUnavailableReason1.setText("仅限"+bean.getCategory()+"类目使用");
            holder.couponUnavailableReason1.setTextColor(getResources().getColor(R.color.text_color_black_gray));
            holder.couponUnavailableReason1.setVisibility(View.VISIBLE);
        }
        // Numeric comparison of order amount and threshold. With mPrices "80" and condition "100",
        // 80 < 100 shows "满100使用". Both strings must parse; Double.valueOf throws on null or
        // non-numeric text.
        if(Double.valueOf(mPrices) < Double.valueOf(bean.getCondition())){
            holder.couponUnavailableReason2.setText("满"+bean.getCondition()+"使用");
            holder.couponUnavailableReason2.setTextColor(getResources().getColor(R.color.text_color_black_gray));
            holder.couponUnavailableReason2.setVisibility(View.VISIBLE);
        }else{
            holder.couponUnavailableReason2.setVisibility(View.GONE);
        }

        // Only grant type 7 hides the third reason; every other grant type shows "仅限尾款使用".
        if(bean.getGranttype()==7){
            holder.couponUnavailableReason3.setVisibility(View.GONE);
        }else{
            holder.couponUnavailableReason3.setText("仅限尾款使用");
            holder.couponUnavailableReason3.setTextColor(getResources().getColor(R.color.text_color_black_gray));
            holder.couponUnavailableReason3.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds unusable rows after the first when no coupon is usable; same content as
     * UnavailableDisplayHeader, with the header layout hidden.
     */
    public void UnavailableDoNotHeader(ChoiceCouponAdapter.CouponViewHolder holder, int position, CouponValue bean) {
        if (couponsNotAvailable.size()>0 && position>0) {
            holder.aCoupons.setText("不可用优惠券");
            holder.aCouponsQuantity.setText(couponsNotAvailable.size() + "张");
            holder.available_or_unavailable_coupon_layout.setVisibility(View.GONE);
        }
        holder.discount.setText(bean.getCategory()+bean.getGrantname());
        holder.discount.setTextColor(getResources().getColor(R.color.home_border_color));
        holder.discount_num.setText(bean.getDiscount());
        holder.discount_num.setTextColor(getResources().getColor(R.color.home_border_color));
        holder.tv_each.setTextColor(getResources().getColor(R.color.home_border_color));
        if ("1".equals(String.valueOf(bean.getType()))) {
            holder.tv_each.setVisibility(View.GONE);
            holder.zhe.setText("折");
            holder.zhe.setTextColor(getResources().getColor(R.color.home_border_color));
        } else {
            holder.zhe.setVisibility(View.GONE);
            if (bean.getGrantname().contains("免单券") || bean.getGranttype() == 4) {
                holder.discount_num.setVisibility(View.GONE);
                holder.tv_each.setVisibility(View.GONE);
                holder.zhe.setVisibility(View.GONE);
                holder.condition.setVisibility(View.GONE);
            }
        }
        if ("1".equals(String.valueOf(bean.getType()))) {
            holder.tv_each.setVisibility(View.GONE);
            holder.zhe.setText("折");
        } else {
            holder.zhe.setVisibility(View.GONE);
            if (bean.getGrantname().contains("免单券") || bean.getGranttype() == 4) {
                holder.discount_num.setVisibility(View.GONE);
                holder.tv_each.setVisibility(View.GONE);
                holder.zhe.setVisibility(View.GONE);
                holder.condition.setVisibility(View.GONE);
            }
        }
        if(availableCoupons.size()==0){
                if(bean.getCategory().substring(0,2).contains("全类")){
                    holder.logo.setImageResource(R.drawable.coupon_choice_available_no);
                }else{
                    holder.logo.setImageResource(R.drawable.coupon_choice_available_money_no);
                }
        }
        holder.time.setText(bean.getTimestr());
        holder.time.setTextColor(getResources().getColor(R.color.home_border_color));
        if("0".equals(bean.getCondition())){
            holder.condition.setVisibility(View.INVISIBLE);
        }else{
            holder.condition.setVisibility(View.VISIBLE);
            holder.condition.setText("满"+bean.getCondition()+"使用");
        }
        holder.describe.setText("本单不可用原因");
        holder.describe.setTextColor(getResources().getColor(R.color.home_red_color));

        if(categoryid != null && categoryid.equals(String.valueOf(bean.getCategoryid()))||"全类目".equals(bean.getCategory())){
            holder.couponUnavailableReason1.setVisibility(View.GONE);
        }else{
            holder.couponUnavailableReason1.setText("仅限"+bean.getCategory()+"类目使用");
            holder.couponUnavailableReason1.setTextColor(getResources().getColor(R.color.text_color_black_gray));
            holder.couponUnavailableReason1.setVisibility(View.VISIBLE);
        }
        if(Double.valueOf(mPrices) < Double.valueOf(bean.getCondition())){
            holder.couponUnavailableReason2.setText("满"+bean.getCondition()+"使用");
            holder.couponUnavailableReason2.setTextColor(getResources().getColor(R.color.text_color_black_gray));
            holder.couponUnavailableReason2.setVisibility(View.VISIBLE);
        }else{
            holder.couponUnavailableReason2.setVisibility(View.GONE);
        }

        if(bean.getGranttype()==7){
            holder.couponUnavailableReason3.setVisibility(View.GONE);
        }else{
            holder.couponUnavailableReason3.setText("仅限尾款使用");
            holder.couponUnavailableReason3.setTextColor(getResources().getColor(R.color.text_color_black_gray));
            holder.couponUnavailableReason3.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Used when both lists are non-empty; couponValueQuantity is the total row count. With a
     * usable coupons the ranges are 0 (usable header), 1 to a-1 (usable), a (unusable header) and
     * a+1 up to the total minus one (unusable). For example, 2 usable and 3 unusable give: row 0
     * "2张" header, row 1 plain, row 2 "3张" header, rows 3 and 4 grey.
     */
    public void AvailableAndUnavailableCoupons(ChoiceCouponAdapter.CouponViewHolder holder, int position, CouponValue bean,int couponValueQuantity) {
        if (position == 0){
            holder.aCoupons.setText("可用优惠券");
            holder.aCouponsQuantity.setText(availableCoupons.size()+"张");
            holder.available_or_unavailable_coupon_layout.setVisibility(View.VISIBLE);
            holder.discount.setText(bean.getCategory()+bean.getGrantname());
            holder.discount_num.setText(bean.getDiscount());
            holder.discount_num.setTextColor(getResources().getColor(R.color.home_red_color));
            holder.tv_each.setTextColor(getResources().getColor(R.color.home_red_color));
            if("1".equals(String.valueOf(bean.getType()))){
                holder.tv_each.setVisibility(View.GONE);
                holder.zhe.setText("折");
            }else{
                holder.zhe.setVisibility(View.GONE);
                if(bean.getGrantname().contains("免单券")||bean.getGranttype()==4){
                    holder.discount_num.setVisibility(View.GONE);
                    holder.tv_each.setVisibility(View.GONE);
                    holder.zhe.setVisibility(View.GONE);
                    holder.condition.setVisibility(View.GONE);
                }
            }
            // The logo is chosen without checking the other list, unlike the single-list methods,
            // because this branch only ever shows usable coupons.
            if(bean.getCategory().substring(0,2).contains("全类")){
                holder.logo.setImageResource(R.drawable.coupon_choice_available);
            }else{
                holder.logo.setImageResource(R.drawable.coupon_choice_available_money);
            }
            holder.time.setText(bean.getTimestr());
            if("0".equals(bean.getCondition())){
                holder.condition.setVisibility(View.INVISIBLE);
            }else{
                holder.condition.setVisibility(View.VISIBLE);
                holder.condition.setText("满"+bean.getCondition()+"使用");
            }
            holder.describe.setText(bean.getContent());
            holder.describe.setTextColor(getResources().getColor(R.color.location_choose_black));

            holder.couponUnavailableReason1.setVisibility(View.GONE);
            holder.couponUnavailableReason2.setVisibility(View.GONE);
            holder.couponUnavailableReason3.setVisibility(View.GONE);
        }
        // The three range checks are separate ifs. They never overlap because a is at least 1
        // whenever this method is called.
        if (position>0 && position<availableCoupons.size()){
            holder.available_or_unavailable_coupon_layout.setVisibility(View.GONE);
            holder.discount.setText(bean.getCategory()+bean.getGrantname());
            holder.discount_num.setText(bean.getDiscount());
            holder.discount_num.setTextColor(getResources().getColor(R.color.home_red_color));
            holder.tv_each.setTextColor(getResources().getColor(R.color.home_red_color));
            if("1".equals(String.valueOf(bean.getType()))){
                holder.tv_each.setVisibility(View.GONE);
                holder.zhe.setText("折");
            }else{
                holder.zhe.setVisibility(View.GONE);
                if(bean.getGrantname().contains("免单券")||bean.getGranttype()==4){
                    holder.discount_num.setVisibility(View.GONE);
                    holder.tv_each.setVisibility(View.GONE);
                    holder.zhe.setVisibility(View.GONE);
                    holder.condition.setVisibility(View.GONE);
                }
            }
            if(bean.getCategory().substring(0,2).contains("全类")){
                holder.logo.setImageResource(R.drawable.coupon_choice_available);
            }else{
                holder.logo.setImageResource(R.drawable.coupon_choice_available_money);
            }
            holder.time.setText(bean.getTimestr());
            if("0".equals(bean.getCondition())){
                holder.condition.setVisibility(View.INVISIBLE);
            }else{
                holder.condition.setVisibility(View.VISIBLE);
                holder.condition.setText("满"+bean.getCondition()+"使用");
            }
            holder.describe.setText(bean.getContent());
            holder.describe.setTextColor(getResources().getColor(R.color.location_choose_black));

            holder.couponUnavailableReason1.setVisibility(View.GONE);
            holder.couponUnavailableReason2.setVisibility(View.GONE);
            holder.couponUnavailableReason3.setVisibility(View.GONE);

        }
        // Rows from index a onward come from couponListdown, because the response appends it after
        // couponList.
        if (position >= availableCoupons.size() && position < couponValueQuantity){
            // Only the first unusable row shows the unusable header; the else branch below binds
            // the same content with the header hidden.
            if (position==availableCoupons.size()){
                holder.aCoupons.setText("不可用优惠券");
                holder.aCouponsQuantity.setText(couponsNotAvailable.size()+"张");
                holder.available_or_unavailable_coupon_layout.setVisibility(View.VISIBLE);

                holder.discount.setText(bean.getCategory()+bean.getGrantname());
                holder.discount.setTextColor(getResources().getColor(R.color.home_border_color));
                holder.discount_num.setText(bean.getDiscount());
                holder.discount_num.setTextColor(getResources().getColor(R.color.home_border_color));
                holder.tv_each.setTextColor(getResources().getColor(R.color.home_border_color));
                if("1".equals(String.valueOf(bean.getType()))){
                    holder.tv_each.setVisibility(View.GONE);
                    holder.zhe.setText("折");
                    holder.zhe.setTextColor(getResources().getColor(R.color.home_border_color));
                }else{
                    holder.zhe.setVisibility(View.GONE);
                    if(bean.getGrantname().contains("免单券")||bean.getGranttype()==4){
                        holder.discount_num.setVisibility(View.GONE);
                        holder.tv_each.setVisibility(View.GONE);
                        holder.zhe.setVisibility(View.GONE);
                        holder.condition.setVisibility(View.GONE);
                    }
                }
                if("1".equals(String.valueOf(bean.getType()))){
                    holder.tv_each.setVisibility(View.GONE);
                    holder.zhe.setText("折");
                }else{
                    holder.zhe.setVisibility(View.GONE);
                    if(bean.getGrantname().contains("免单券")||bean.getGranttype()==4){
                        holder.discount_num.setVisibility(View.GONE);
                        holder.tv_each.setVisibility(View.GONE);
                        holder.zhe.setVisibility(View.GONE);
                        holder.condition.setVisibility(View.GONE);
                    }
                }

                    if(bean.getCategory().substring(0,2).contains("全类")){
                        holder.logo.setImageResource(R.drawable.coupon_choice_available_no);
                    }else{
                        holder.logo.setImageResource(R.drawable.coupon_choice_available_money_no);
                    }


                holder.time.setText(bean.getTimestr());
                holder.time.setTextColor(getResources().getColor(R.color.home_border_color));
                if("0".equals(bean.getCondition())){
                    holder.condition.setVisibility(View.INVISIBLE);
                }else{
                    holder.condition.setVisibility(View.VISIBLE);
                    holder.condition.setText("满"+bean.getCondition()+"使用");
                }
                holder.describe.setText("本单不可用原因");
                holder.describe.setTextColor(getResources().getColor(R.color.home_red_color));

                // Same category, threshold and grant-type reason rules as
                // UnavailableDisplayHeader.
                if(categoryid != null && categoryid.equals(String.valueOf(bean.getCategoryid()))||"全类目".equals(bean.getCategory())){
                    holder.couponUnavailableReason1.setVisibility(View.GONE);
                }else{
                    holder.couponUnavailableReason1.setText("仅限"+bean.getCategory()+"类目使用");
                    holder.couponUnavailableReason1.setTextColor(getResources().getColor(R.color.text_color_black_gray));
                    holder.couponUnavailableReason1.setVisibility(View.VISIBLE);
                }
                if(Double.valueOf(mPrices) < Double.valueOf(bean.getCondition())){
                    holder.couponUnavailableReason2.setText("满"+bean.getCondition()+"使用");
                    holder.couponUnavailableReason2.setTextColor(getResources().getColor(R.color.text_color_black_gray));
                    holder.couponUnavailableReason2.setVisibility(View.VISIBLE);
                }else{
                    holder.couponUnavailableReason2.setVisibility(View.GONE);
                }

                if(bean.getGranttype()==7){
                    holder.couponUnavailableReason3.setVisibility(View.GONE);
                }else{
                    holder.couponUnavailableReason3.setText("仅限尾款使用");
                    holder.couponUnavailableReason3.setTextColor(getResources().getColor(R.color.text_color_black_gray));
                    holder.couponUnavailableReason3.setVisibility(View.VISIBLE);
                }

            }else{
                holder.aCoupons.setText("不可用优惠券");
                holder.aCouponsQuantity.setText(couponsNotAvailable.size()+"张");
                holder.available_or_unavailable_coupon_layout.setVisibility(View.GONE);

                holder.discount.setText(bean.getCategory()+bean.getGrantname());
                holder.discount.setTextColor(getResources().getColor(R.color.home_border_color));
                holder.discount_num.setText(bean.getDiscount());
                holder.discount_num.setTextColor(getResources().getColor(R.color.home_border_color));
                holder.tv_each.setTextColor(getResources().getColor(R.color.home_border_color));
                if("1".equals(String.valueOf(bean.getType()))){
                    holder.tv_each.setVisibility(View.GONE);
                    holder.zhe.setText("折");
                    holder.zhe.setTextColor(getResources().getColor(R.color.home_border_color));
                }else{
                    holder.zhe.setVisibility(View.GONE);
                    if(bean.getGrantname().contains("免单券")||bean.getGranttype()==4){
                        holder.discount_num.setVisibility(View.GONE);
                        holder.tv_each.setVisibility(View.GONE);
                        holder.zhe.setVisibility(View.GONE);
                        holder.condition.setVisibility(View.GONE);
                    }
                }
                if("1".equals(String.valueOf(bean.getType()))){
                    holder.tv_each.setVisibility(View.GONE);
                    holder.zhe.setText("折");
                }else{
                    holder.zhe.setVisibility(View.GONE);
                    if(bean.getGrantname().contains("免单券")||bean.getGranttype()==4){
                        holder.discount_num.setVisibility(View.GONE);
                        holder.tv_each.setVisibility(View.GONE);
                        holder.zhe.setVisibility(View.GONE);
                        holder.condition.setVisibility(View.GONE);
                    }
                }


                    if(bean.getCategory().substring(0,2).contains("全类")){
                        holder.logo.setImageResource(R.drawable.coupon_choice_available_no);
                    }else{
                        holder.logo.setImageResource(R.drawable.coupon_choice_available_money_no);
                    }

                holder.time.setText(bean.getTimestr());
                holder.time.setTextColor(getResources().getColor(R.color.home_border_color));
                if("0".equals(bean.getCondition())){
                    holder.condition.setVisibility(View.INVISIBLE);
                }else{
                    holder.condition.setVisibility(View.VISIBLE);
                    holder.condition.setText("满"+bean.getCondition()+"使用");
                }
                holder.describe.setText("本单不可用原因");
                holder.describe.setTextColor(getResources().getColor(R.color.home_red_color));

                if(categoryid != null && categoryid.equals(String.valueOf(bean.getCategoryid()))||"全类目".equals(bean.getCategory())){
                    holder.couponUnavailableReason1.setVisibility(View.GONE);
                }else{
                    holder.couponUnavailableReason1.setText("仅限"+bean.getCategory()+"类目使用");
                    holder.couponUnavailableReason1.setTextColor(getResources().getColor(R.color.text_color_black_gray));
                    holder.couponUnavailableReason1.setVisibility(View.VISIBLE);
                }
                if(Double.valueOf(mPrices) < Double.valueOf(bean.getCondition())){
                    holder.couponUnavailableReason2.setText("满"+bean.getCondition()+"使用");
                    holder.couponUnavailableReason2.setTextColor(getResources().getColor(R.color.text_color_black_gray));
                    holder.couponUnavailableReason2.setVisibility(View.VISIBLE);
                }else{
                    holder.couponUnavailableReason2.setVisibility(View.GONE);
                }

                if(bean.getGranttype()==7){
                    holder.couponUnavailableReason3.setVisibility(View.GONE);
                }else{
                    holder.couponUnavailableReason3.setText("仅限尾款使用");
                    holder.couponUnavailableReason3.setTextColor(getResources().getColor(R.color.text_color_black_gray));
                    holder.couponUnavailableReason3.setVisibility(View.VISIBLE);
                }
            }
        }
    }
    /**
     * Builds the Retrofit service against the fixed base URL and fills the request with the user
     * id, category, city and optional package id. It then sends the request asynchronously, and
     * Retrofit delivers the callbacks on the main thread. A successful result is parsed from JSON
     * text into ResultBean and loaded into the list. Server errors and network errors reported
     * through ResultHandler do nothing here; a transport failure shows a toast.
     */
    private void getCanUseCoupon(String uuid) {
        Log.i("接口请求","请求接口成功");
        GetCanUseCouponService getCanUseCouponService = CommonUtils.buildRetrofit("https://www.service.example/api/", mBaseActivity).
                create(GetCanUseCouponService.class);
        GetBookCanUseParams getCouponParams = new GetBookCanUseParams();
        // MyApplication.mUserInfo must already be set when the screen opens.
        getCouponParams.setUserid(MyApplication.mUserInfo.getUserid()+"");
        getCouponParams.setCategoryid(categoryid);
        // Falls back to Constants.DEFAULT_CITY when no city has been set.
        String city = TextUtils.isEmpty(Constants.city)?Constants.DEFAULT_CITY: Constants.city;
        if(!TextUtils.isEmpty(hkPackageid)){
            getCouponParams.setHkPackageid(hkPackageid);
        }
        getCouponParams.setCity(city);
        getCouponParams.initAccesskey();
        getCanUseCouponService.getCanUseCoupon(CommonUtils.getPostMap(getCouponParams)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        // The server's result field is JSON text that Gson maps onto ResultBean by
                        // field name.
                        ResultBean bean = new Gson().fromJson(result.getResult(), ResultBean.class);
                        // Nothing is loaded when couponList is missing. couponListdown is added
                        // without a check, so addAll would throw if it were null while couponList
                        // was present.
                        if (bean.getCouponList()!=null){
                            // Clearing and refilling in place keeps the adapter's data reference.
                            // The usable list goes first so that index order matches the position
                            // ranges the bind methods use.
                            couponValues.clear();
                            couponValues.addAll(bean.getCouponList());
                            couponValues.addAll(bean.getCouponListdown());
                            // Fresh lists on each response. The activity's bind methods read these
                            // fields, and the adapter receives the same objects through its
                            // setters below.
                            availableCoupons = new ArrayList<>();
                            availableCoupons.addAll(bean.getCouponList());

                            couponsNotAvailable = new ArrayList<>();
                            couponsNotAvailable.addAll(bean.getCouponListdown());

                            // Hides the empty-state picture once at least one coupon arrives;
                            // nothing here shows it again.
                            if (couponValues.size()>=1){
                                NoCouponsPricture.setVisibility(View.GONE);
                            }


                            // Puts a flag for every position, so selecteMap.get(position) in
                            // onBindViewHolder never returns null when unboxed. For example, an
                            // incoming id "57" that matches the coupon at index 3 gives {3: true}
                            // and false elsewhere. hasChoose is set only if index 3 is below the
                            // usable count, so a match among unusable coupons is flagged but not
                            // counted as chosen.
                            for (int i = 0; i <couponValues.size() ; i++) {
                                int dataID = couponValues.get(i).getDataid();

                                if (selectedItemCouponId.equals(dataID + "")){
                                    selecteMap.put(i,true);
                                    if (i < availableCoupons.size()){
                                        hasChoose = true;
                                    }
                                }else{
                                    selecteMap.put(i,false);
                                }
                            }
                            // Hands the new lists over before notifyDataSetChanged so that the
                            // adapter's position test and the bind methods see the same sizes.
                            adapter.setAvailableCoupons(availableCoupons);
                            adapter.setCouponsNotAvailable(couponsNotAvailable);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                    }

                    @Override
                    public void onNetError() {
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                MyToast.makeText(BookCouponListActivity.this, "获取信息失败,请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Replaces the default back behaviour without calling super: it finishes as it is when a
     * coupon is chosen, otherwise it returns code 5 with an empty couponid.
     */
    @Override
    public void onBackPressed() {
        if (hasChoose){
            finish();
        }else {
            clearList();
        }
    }

    /**
     * Form-encoded POST relative to the base URL; the field map is built from the params object by
     * CommonUtils.getPostMap.
     */
    private interface GetCanUseCouponService {
        @FormUrlEncoded
        @POST("order/getNewOrderCanUseCoupon")
        Call<BaseResult> getCanUseCoupon(@FieldMap Map<String, Object> map);
    }


    /**
     * One row type for all coupons. The branch is chosen by comparing the position with the
     * adapter's own availableCoupons, which shadows the activity field of the same name but refers
     * to the same list after each response.
     */
    private class ChoiceCouponAdapter extends RecyclerView.Adapter<ChoiceCouponAdapter.CouponViewHolder> {
        /**
         * The same list object as the activity's couponValues, so the row count follows its
         * in-place updates.
         */
        private List<CouponValue> data;
        private Context context;
        private List<CouponValue> availableCoupons;
        private List<CouponValue> couponsNotAvailable;

        public List<CouponValue> getAvailableCoupons() {
            return availableCoupons;
        }

        public void setAvailableCoupons(List<CouponValue> availableCoupons) {
            this.availableCoupons = availableCoupons;
        }

        public List<CouponValue> getCouponsNotAvailable() {
            return couponsNotAvailable;
        }

        public void setCouponsNotAvailable(List<CouponValue> couponsNotAvailable) {
            this.couponsNotAvailable = couponsNotAvailable;
        }

        public ChoiceCouponAdapter(List<CouponValue> data, Context context, List<CouponValue> availableCoupons, List<CouponValue> couponsNotAvailable) {
            this.data = data;
            this.context = context;
            this.availableCoupons = availableCoupons;
            this.couponsNotAvailable = couponsNotAvailable;
        }

        /**
         * Every position uses the same row layout, inflated from the activity.
         */
        @Override
        public CouponViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CouponViewHolder(LayoutInflater.from(BookCouponListActivity.this).inflate(R.layout.item_new_coupon_optimization, parent, false));
        }

        @Override
    @SuppressLint("ResourceAsColor")
        public void onBindViewHolder(final CouponViewHolder holder, final int position) {

            // A recycled holder may carry hidden views or grey colours from another row, so they
            // start from the layout's state and each bind path then adjusts them.
            holder.discount_num.setVisibility(View.VISIBLE);
            holder.tv_each.setVisibility(View.VISIBLE);
            holder.zhe.setVisibility(View.VISIBLE);
            holder.discount.setTextColor(holder.discountColors);
            holder.time.setTextColor(holder.timeColors);
            holder.zhe.setTextColor(holder.zheColors);

            // Positions below the usable count are usable coupons; only these rows get a selection
            // highlight and a selecting click.
            if(position<availableCoupons.size()){
                Log.i("position的值：",""+position);
                final CouponValue bean = couponValues.get(position);

                // Unboxes the flag from selecteMap, which holds an entry for each position once
                // the response has loaded.
                holder.bg_rl.setSelected(selecteMap.get(position));

                // Binding a pre-selected usable row sets hasChoose, so pressing back keeps the
                // caller's earlier choice instead of clearing it.
                if (selecteMap.get(position)){
                    hasChoose = true;
                }
                // Resets hasChoose, flips the tapped entry and forces every other entry to false.
                // Tapping an unselected row turns it on, sets hasChoose and returns it through
                // switchToPre, which finishes the screen. Tapping the selected row turns it off,
                // leaves hasChoose false and only refreshes the list.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hasChoose = false;
                        for (Integer key : selecteMap.keySet()){
                            if (key.equals(position)){
                                boolean value = selecteMap.get(position);
                                selecteMap.put(key,!value);
                                if (!value){
                                    hasChoose = true;
                                }
                            }else{
                                selecteMap.put(key,false);
                            }
                        }
                        notifyDataSetChanged();
                        if (hasChoose){
                            switchToPre();
                        }
                    }
                });
                Log.i("总共优惠券长度",""+couponValues.size());
                Log.i("可用优惠券长度",""+availableCoupons.size());
                Log.i("不可用优惠券长度",""+couponsNotAvailable.size());
                // With no unusable coupons the single-list methods bind the row; otherwise both
                // lists are non-empty and the combined method picks the header and colours by
                // position.
                if(couponsNotAvailable.size()==0){
                    if (position==0){
                        Log.i("全都是可用的",""+position);
                        AvailableDisplayHeaders(holder,position, bean);
                    }else{
                        AvailableDoNotHeaders(holder, position, bean);
                        Log.i("全都是可用的没有标头",""+position);
                    }
                } else if (availableCoupons.size() != 0 && couponsNotAvailable.size() != 0) {

                    AvailableAndUnavailableCoupons(holder, position,bean, couponValues.size());
                }
            }else{


                // With no usable coupons every row is unusable; position 0 carries the unusable
                // header.
                if(availableCoupons.size()==0){
                    final CouponValue bean = couponValues.get(position);
                    if(position==0){
                        UnavailableDisplayHeader(holder,position, bean);
                    } else {
                        UnavailableDoNotHeader(holder, position, bean);
                    }
                }else if (availableCoupons.size() != 0 && couponsNotAvailable.size() != 0) {
                    // Unusable rows in a mixed list get an empty click listener, replacing any
                    // selecting listener left on a recycled holder from a usable row.
                    final CouponValue bean = couponValues.get(position);
                    AvailableAndUnavailableCoupons(holder, position, bean, couponValues.size());
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                }
            }

        }

        /**
         * Counts couponValues; it starts as an empty list, so nothing is bound before the first
         * response.
         */
        @Override
        public int getItemCount() {
            return data == null ? 0 : data.size();
        }

        /**
         * Caches the row's views. The three ColorStateLists are the text colours as inflated, and
         * onBindViewHolder restores them before each bind path greys some rows.
         */
        public class CouponViewHolder extends  RecyclerView.ViewHolder{
            ImageView logo;
            TextView discount;
            TextView condition;
            TextView time;
            LinearLayout bg_rl;
            TextView describe;
            TextView discount_num;
            LinearLayout rl_money;
            TextView tv_each;
            TextView zhe;
            TextView aCoupons;
            TextView aCouponsQuantity;
            LinearLayout available_or_unavailable_coupon_layout;
            TextView couponUnavailableReason1;
            TextView couponUnavailableReason2;
            TextView couponUnavailableReason3;
            ColorStateList discountColors;
            ColorStateList timeColors;
            ColorStateList zheColors;

            public CouponViewHolder(View itemView) {
                super(itemView);
                logo = (ImageView)itemView.findViewById(R.id.picture_new);
                discount = (TextView)itemView.findViewById(R.id.discount_tv_new);
                condition = (TextView)itemView.findViewById(R.id.condition_tv_new);
                time = (TextView)itemView.findViewById(R.id.time_tv_new);
                bg_rl = (LinearLayout)itemView.findViewById(R.id.bg_rl_new);
                describe = (TextView)itemView.findViewById(R.id.tv_describe_new);
                discount_num = (TextView)itemView.findViewById(R.id.discount_num_new);
                rl_money = (LinearLayout)itemView.findViewById(R.id.rl_money_new);
                tv_each = (TextView)itemView.findViewById(R.id.tv_each_new);
                zhe = (TextView)itemView.findViewById(R.id.zhe_new);
                aCoupons = (TextView)itemView.findViewById(R.id.available_coupons);
                aCouponsQuantity = (TextView)itemView.findViewById(R.id.available_coupons_quantity);
                available_or_unavailable_coupon_layout = (LinearLayout)itemView.findViewById(R.id.available_coupons_layout);
                couponUnavailableReason1 = (TextView)itemView.findViewById(R.id.coupon_unavailable_reason1);
                couponUnavailableReason2 = (TextView)itemView.findViewById(R.id.coupon_unavailable_reason2);
                couponUnavailableReason3 = (TextView)itemView.findViewById(R.id.coupon_unavailable_reason3);
                // Read in the constructor, before any bind has changed the colours, so they hold
                // the layout's own values.
                discountColors = discount.getTextColors();
                timeColors = time.getTextColors();
                zheColors = zhe.getTextColors();
            }
        }
    }

    /**
     * Gson target for the response's result JSON, matched by field name: couponList holds usable
     * coupons and couponListdown unusable ones.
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

        /**
         * Text form of the three parsed fields, for logging.
         */
        @Override
        public String toString() {
            return "ResultBean{" +
                    "couponList=" + couponList +
                    ", couponListdown=" + couponListdown +
                    ", maxcoupon='" + maxcoupon + '\'' +
                    '}';
        }
    }
}
