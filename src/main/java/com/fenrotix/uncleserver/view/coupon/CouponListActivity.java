/*
 * Loads the coupons a user may apply to an order from a server, lists them in one RecyclerView
 * with usable coupons first and unusable ones after, and returns the chosen coupon to the
 * launching screen through setResult. getIntentData reads the order context: order id, category,
 * price and the dataid picked earlier. requestOnCreate posts that context, and the success
 * callback fills couponValues, the two section lists and selecteMap before it notifies the
 * adapter. The adapter shares couponValues by reference and, for each position, chooses one of
 * five row painters by which sections are empty. selecteMap (position to selected) and hasChoose
 * decide what leaving sends back: tapping a usable row that becomes selected returns its fields
 * with RESULT_OK, and leaving with nothing chosen returns result code 5 with an empty couponid.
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 选择优惠券的列表页面
 */

public class CouponListActivity extends BaseActivity {
    /**
     * Every coupon from the response, usable ones first and unusable ones after, so a position
     * below availableCoupons.size() is always a usable row. The adapter holds this same list
     * object as its data, so appending to it and then notifying is what makes rows appear.
     */
    private List<CouponValue> couponValues;
    private static final int TAG = 2;
    //RecyclerView
    private RecyclerView recyclerview;
    //LinearLayoutManager
    private LinearLayoutManager linearLayoutManager;
    private LoadingDialog dialog;
    //价格
    private String mPrices;
    private String auntid;
    /**
     * Maps each row position to its selected flag. getCanUseCoupon writes one entry per coupon, so
     * a click only flips existing keys, and onBindViewHolder can unbox the value for a usable row.
     */
    private Map<Integer, Boolean> selecteMap;
    private ChoiceCouponAdapter adapter;
    private int payMonth;
    private String categoryid;
    private String hkPackageid;
    /**
     * Keeps this "" default when the launching intent has no "orderid" extra; the value is what
     * requestOnCreate sends to the server.
     */
    private String orderid = "";
    private FrameLayout back;
    private TextView title_sure;
    /**
     * Filled from the selected coupon in switchToPre and put on the result intent; clearList sets
     * couponid to "" for the no-coupon result.
     */
    private String couponid, discount, condition, dataid;
    /**
     * Holds the "dataid" extra from the caller, which names the coupon picked earlier; after
     * loading, the row whose dataid string equals it starts selected.
     */
    private String selectedItemCouponId = "";
    private int type;
    private int granttype = 0;
    private String grantname = "";
    private String category = "";
    private String title = "";
    /**
     * Both section lists are rebuilt on each successful response. The row painters read these
     * activity fields, while onBindViewHolder reads the adapter's own fields, which are set to the
     * same list objects through its setters.
     */
    private List<CouponValue> availableCoupons;
    private List<CouponValue> couponsNotAvailable;
    /**
     * True while a usable row counts as chosen. Back navigation then only finishes; while false it
     * returns the no-coupon result through clearList. It is set by the preselection in
     * getCanUseCoupon, whenever a selected usable row binds, and on every row click.
     */
    Boolean hasChoose = false;
    private ImageView NoCouponsPricture;

    /**
     * Inflates the layout, looks up the views and creates selecteMap, which has to exist before
     * any response arrives because the success callback writes into it.
     */
    @Override
    protected void findViews(Bundle savedInstanceState) {
        super.findViews(savedInstanceState);
        setContentView(R.layout.activity_coupon_list);
        NoCouponsPricture = (ImageView) findViewById(R.id.no_coupons_pricture);
        back = (FrameLayout) findViewById(R.id.back_new);
        title_sure = (TextView) findViewById(R.id.title_sure_new);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview_new);
        dialog = new LoadingDialog(this);
        selecteMap = new HashMap<>();
        Log.i("加载部分布局", "加载出了部分的布局8888");
    }

    @Override
    protected void addListeners() {
        // The on-screen back button follows the same rule as onBackPressed: with a choice it only
        // finishes, otherwise it reports "no coupon".
        super.addListeners();
        //点击返回按钮
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasChoose) {
                    finish();
                } else {
                    //返回上一页,不用优惠
                    clearList();
                }
            }
        });
    }

    /**
     * Reports "no coupon" to the caller. It puts couponid "" and empty "1" on the launching
     * intent, sets result code 5 and finishes. Both back paths use it when hasChoose is false, and
     * so does the title confirm button.
     */
    private void clearList() {
        Intent intent = getIntent();
        couponid = "";
        intent.putExtra("couponid", couponid);
        intent.putExtra("empty","1");
        setResult(5, intent);
        finish();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // A vertical list; rows are inflated by ChoiceCouponAdapter from a single item layout.
        linearLayoutManager = new LinearLayoutManager(mBaseActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(linearLayoutManager);
        couponValues = new ArrayList<>();
        // The adapter gets couponValues while it is still empty, plus whatever the section fields
        // hold at this point. getCanUseCoupon later swaps in the real section lists through the
        // setters. getItemCount stays 0 until couponValues is filled, so no row binds before those
        // lists are set.
        adapter = new ChoiceCouponAdapter(couponValues, this, availableCoupons, couponsNotAvailable);
        recyclerview.setAdapter(adapter);
        //点击确定
        title_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearList();
            }
        });
    }

    /**
     * Builds the result for the chosen coupon. Every entry whose flag is true overwrites the
     * copied fields, and after a click at most one flag is true, so the copied fields are that
     * coupon's. It is called only from a row click after hasChoose became true.
     */
    private void switchToPre() {
        if (selecteMap != null && selecteMap.size() > 0) {
            for (Map.Entry<Integer, Boolean> entry : selecteMap.entrySet()) {
                if (entry.getValue()) {
                    // Appending "" turns couponid, dataid, discount and condition into strings, so
                    // the caller reads these four extras as strings, while type and granttype go
                    // back as ints.
                    couponid = couponValues.get(entry.getKey()).getCouponid() + "";
                    dataid = couponValues.get(entry.getKey()).getDataid() + "";
                    discount = couponValues.get(entry.getKey()).getDiscount() + "";
                    condition = couponValues.get(entry.getKey()).getCondition() + "";
                    type = couponValues.get(entry.getKey()).getType();
                    granttype = couponValues.get(entry.getKey()).getGranttype();
                    grantname = couponValues.get(entry.getKey()).getGrantname();
                    category = couponValues.get(entry.getKey()).getCategory();
                    title = couponValues.get(entry.getKey()).getTitle();
                }
            }
            // The result rides on the intent that started this screen, so its original extras go
            // back as well, with these nine keys added or overwritten.
            Intent intent = getIntent();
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
            couponid = "0";
            finish();
        }
    }

    /**
     * Starts the coupon request with the orderid field. If getIntentData has not filled it yet,
     * the "" default is sent.
     */
    @Override
    protected void requestOnCreate() {
        super.requestOnCreate();
        getCanUseCoupon(orderid);
    }

    @Override
    protected void getIntentData() {
        // Missing "orderid" or "dataid" extras fall back to "", and a missing payMonth falls back
        // to 0. categoryid, mPrices, auntid and hkPackageid stay null when absent. categoryid is
        // both sent to the server and compared with each unusable coupon, and mPrices is parsed as
        // a number when unusable rows bind.
        super.getIntentData();
        orderid = getIntent().getStringExtra("orderid") != null ? getIntent().getStringExtra("orderid") : "";
        selectedItemCouponId = getIntent().getStringExtra("dataid") != null ? getIntent().getStringExtra("dataid") : "";
        payMonth = getIntent().getIntExtra("payMonth", 0);
        categoryid = getIntent().getStringExtra("categoryid");
        mPrices = getIntent().getStringExtra("mPrices");
        auntid = getIntent().getStringExtra("auntid");
        hkPackageid = getIntent().getStringExtra("hkPackageid");
        Log.i("获取上个页面传递过来的值", "orderid:" + orderid + "\n选中上次的selectedItemCouponId：" + selectedItemCouponId + "\n" + "payMonth:" + payMonth + "\n" + "categoryid:" + categoryid + "\n" + "auntid:" + auntid + "\n" + "hkPackageid:" + hkPackageid);
    }

    /**
     * 展示可用，展示头部
     *
     * @param holder
     * @param position
     * @param couponValue
     */
    public void AvailableDisplayHeaders(ChoiceCouponAdapter.CouponViewHolder holder, int position, CouponValue couponValue) {

        // onBindViewHolder calls this painter only for position 0 when no unusable coupons exist.
        // The header strip then shows "可用优惠券" and the usable count, for example "4张" for four
        // coupons. The else branch hides the strip for any other position.
        if (availableCoupons.size() > 0 && position == 0) {
            holder.aCoupons.setText("可用优惠券");
            holder.aCouponsQuantity.setText(availableCoupons.size() + "张");
            holder.available_or_unavailable_coupon_layout.setVisibility(View.VISIBLE);
        } else {
            holder.available_or_unavailable_coupon_layout.setVisibility(View.GONE);
        }
        // The row title is the coupon's category followed by its grant name, with no separator.
        holder.discount.setText(couponValue.getCategory() + couponValue.getGrantname());
        //判断折与元
        if (couponsNotAvailable.size() == 0) {
            holder.discount_num.setText(couponValue.getDiscount());
            holder.discount_num.setTextColor(getResources().getColor(R.color.home_red_color));
            holder.tv_each.setTextColor(getResources().getColor(R.color.home_red_color));
            if ("1".equals(String.valueOf(couponValue.getType()))) {
                //折扣
                holder.tv_each.setVisibility(View.GONE);
                holder.zhe.setText("折");
            } else {
                holder.zhe.setVisibility(View.GONE);
                // A free-order coupon is one whose grant name contains "免单券" or whose granttype is
                // 4. It hides the amount, tv_each, 折 and the condition label, and grantname must
                // be non-null for the contains call.
                if (couponValue.getGrantname().contains("免单券") || couponValue.getGranttype() == 4) {
                    holder.discount_num.setVisibility(View.GONE);
                    holder.tv_each.setVisibility(View.GONE);
                    holder.zhe.setVisibility(View.GONE);
                    holder.condition.setVisibility(View.GONE);
                }
            }
        }
        if ("1".equals(String.valueOf(couponValue.getType()))) {
            //折扣
            holder.tv_each.setVisibility(View.GONE);
            holder.zhe.setText("折");
        } else {
            holder.zhe.setVisibility(View.GONE);
            if (couponValue.getGrantname().contains("免单券") || couponValue.getGranttype() == 4) {
                holder.discount_num.setVisibility(View.GONE);
                holder.tv_each.setVisibility(View.GONE);
                holder.zhe.setVisibility(View.GONE);
                holder.condition.setVisibility(View.GONE);
            }
        }
        if (couponsNotAvailable.size() == 0) {
            // The logo depends on whether the first two characters of the category contain "全类".
            // "全类目" gives coupon_choice_available, and any other category gives the money variant.
            // A category shorter than two characters makes substring throw
            // StringIndexOutOfBoundsException.
            if (couponValue.getCategory().substring(0, 2).contains("全类")) {
                holder.logo.setImageResource(R.drawable.coupon_choice_available);
            } else {
                holder.logo.setImageResource(R.drawable.coupon_choice_available_money);
            }
        }
        holder.time.setText(couponValue.getTimestr());
        // A condition of "0" means no spending threshold. The label becomes INVISIBLE, so the row
        // keeps its height; otherwise it reads 满X使用, for example 满100使用. This check runs after the
        // free-order branch, so it decides the label's final state: a 免单券 with condition "100"
        // still shows 满100使用.
        if ("0".equals(couponValue.getCondition())) {
            holder.condition.setVisibility(View.INVISIBLE);
        } else {
            holder.condition.setVisibility(View.VISIBLE);
            holder.condition.setText("满" + couponValue.getCondition() + "使用");
        }
        // Usable rows show the coupon's content in black and hide all three reason lines, which a
        // recycled holder may still show from an unusable row.
        holder.describe.setText(couponValue.getContent());
        holder.describe.setTextColor(getResources().getColor(R.color.location_choose_black));
        holder.couponUnavailableReason1.setVisibility(View.GONE);
        holder.couponUnavailableReason2.setVisibility(View.GONE);
        holder.couponUnavailableReason3.setVisibility(View.GONE);
    }

    /**
     * 可用优惠券且没有头部
     *
     * @param position
     */
    public void AvailableDoNotHeaders(ChoiceCouponAdapter.CouponViewHolder holder, int position, CouponValue couponValue) {
        // Paints usable rows after position 0 when nothing is unusable. The header texts are set,
        // but the strip stays hidden.
        if (availableCoupons.size() > 0 && position > 0) {
            holder.aCoupons.setText("可用优惠券");
            holder.aCouponsQuantity.setText(availableCoupons.size() + "张");
            holder.available_or_unavailable_coupon_layout.setVisibility(View.GONE);
        }
        holder.discount.setText(couponValue.getCategory() + couponValue.getGrantname());
        //判断折与元
        if (couponsNotAvailable.size() == 0) {
            holder.discount_num.setText(couponValue.getDiscount());
            holder.discount_num.setTextColor(getResources().getColor(R.color.home_red_color));
            holder.tv_each.setTextColor(getResources().getColor(R.color.home_red_color));
            if ("1".equals(String.valueOf(couponValue.getType()))) {
                //折扣
                holder.tv_each.setVisibility(View.GONE);
                holder.zhe.setText("折");
            } else {
                holder.zhe.setVisibility(View.GONE);
                if (couponValue.getGrantname().contains("免单券") || couponValue.getGranttype() == 4) {
                    holder.discount_num.setVisibility(View.GONE);
                    holder.tv_each.setVisibility(View.GONE);
                    holder.zhe.setVisibility(View.GONE);
                    holder.condition.setVisibility(View.GONE);
                }
            }
        }
        if ("1".equals(String.valueOf(couponValue.getType()))) {
            //折扣
            holder.tv_each.setVisibility(View.GONE);
            holder.zhe.setText("折");
        } else {
            holder.zhe.setVisibility(View.GONE);
            if (couponValue.getGrantname().contains("免单券") || couponValue.getGranttype() == 4) {
                holder.discount_num.setVisibility(View.GONE);
                holder.tv_each.setVisibility(View.GONE);
                holder.zhe.setVisibility(View.GONE);
                holder.condition.setVisibility(View.GONE);
            }
        }
        if (couponsNotAvailable.size() == 0) {
            if (couponValue.getCategory().substring(0, 2).contains("全类")) {
                holder.logo.setImageResource(R.drawable.coupon_choice_available);
            } else {
                holder.logo.setImageResource(R.drawable.coupon_choice_available_money);
            }
        }
        holder.time.setText(couponValue.getTimestr());
        if ("0".equals(couponValue.getCondition())) {
            holder.condition.setVisibility(View.INVISIBLE);
        } else {
            holder.condition.setVisibility(View.VISIBLE);
            holder.condition.setText("满" + couponValue.getCondition() + "使用");
        }
        holder.describe.setText(couponValue.getContent());
        holder.describe.setTextColor(getResources().getColor(R.color.location_choose_black));
        // This second condition check runs last and uses GONE. In these rows a "0" condition
        // therefore collapses the label, where the header row leaves blank space.
        if ("0".equals(couponValue.getCondition())) {
            holder.condition.setVisibility(View.GONE);
        } else {
            holder.condition.setVisibility(View.VISIBLE);
            holder.condition.setText("满" + couponValue.getCondition() + "使用");
        }
        holder.couponUnavailableReason1.setVisibility(View.GONE);
        holder.couponUnavailableReason2.setVisibility(View.GONE);
        holder.couponUnavailableReason3.setVisibility(View.GONE);
    }


    /**
     * 展示不可用，展示头部
     *
     * @param position
     */
    public void UnavailableDisplayHeader(ChoiceCouponAdapter.CouponViewHolder holder, int position, CouponValue couponValue) {

        // onBindViewHolder calls this only for position 0 when no coupon is usable, so the test
        // holds and the strip shows "不可用优惠券" with the unusable count.
        if (couponsNotAvailable.size() > 0 && position == 0) {
            holder.aCoupons.setText("不可用优惠券");
            holder.aCouponsQuantity.setText(couponsNotAvailable.size() + "张");
            holder.available_or_unavailable_coupon_layout.setVisibility(View.VISIBLE);
        }
        holder.discount.setText(couponValue.getCategory() + couponValue.getGrantname());
        // Unusable rows grey the title, amount, tv_each, 折 and time with home_border_color.
        // onBindViewHolder restores the saved ColorStateLists before each bind, so a recycled
        // holder does not carry this grey into a usable row.
        holder.discount.setTextColor(getResources().getColor(R.color.home_border_color));

        holder.discount_num.setText(couponValue.getDiscount());
        holder.discount_num.setTextColor(getResources().getColor(R.color.home_border_color));
        holder.tv_each.setTextColor(getResources().getColor(R.color.home_border_color));

        if ("1".equals(String.valueOf(couponValue.getType()))) {
            //折扣
            holder.tv_each.setVisibility(View.GONE);
            holder.zhe.setText("折");
            holder.zhe.setTextColor(getResources().getColor(R.color.home_border_color));
        } else {
            holder.zhe.setVisibility(View.GONE);
            if (couponValue.getGrantname().contains("免单券") || couponValue.getGranttype() == 4) {
                holder.discount_num.setVisibility(View.GONE);
                holder.tv_each.setVisibility(View.GONE);
                holder.zhe.setVisibility(View.GONE);
                holder.condition.setVisibility(View.GONE);
            }
        }

        if ("1".equals(String.valueOf(couponValue.getType()))) {
            //折扣
            holder.tv_each.setVisibility(View.GONE);
            holder.zhe.setText("折");
        } else {
            holder.zhe.setVisibility(View.GONE);
            if (couponValue.getGrantname().contains("免单券") || couponValue.getGranttype() == 4) {
                holder.discount_num.setVisibility(View.GONE);
                holder.tv_each.setVisibility(View.GONE);
                holder.zhe.setVisibility(View.GONE);
                holder.condition.setVisibility(View.GONE);
            }
        }
        // The "_no" logo drawables are used only when the usable list is empty, which holds
        // whenever onBindViewHolder calls this painter. The choice between them follows the same
        // "全类" prefix test as usable rows.
        if (availableCoupons.size() == 0) {
            if (couponValue.getCategory().substring(0, 2).contains("全类")) {
                holder.logo.setImageResource(R.drawable.coupon_choice_available_no);
            } else {
                holder.logo.setImageResource(R.drawable.coupon_choice_available_money_no);
            }
        }
        holder.time.setText(couponValue.getTimestr());
        holder.time.setTextColor(getResources().getColor(R.color.home_border_color));
        if ("0".equals(couponValue.getCondition())) {
            holder.condition.setVisibility(View.INVISIBLE);
        } else {
            holder.condition.setVisibility(View.VISIBLE);
            holder.condition.setText("满" + couponValue.getCondition() + "使用");
        }
        // The description turns into a red heading, and the three lines below it list reasons,
        // each shown on its own test.
        holder.describe.setText("本单不可用原因");
        holder.describe.setTextColor(getResources().getColor(R.color.home_red_color));
        // && binds tighter than ||, so the category reason hides when categoryid is non-null and
        // equals the coupon's categoryid as a string, or when the category is exactly "全类目". For
        // example, categoryid "3" against a coupon with categoryid 5 and category "A" shows
        // 仅限A类目使用.
        if (categoryid != null && categoryid.equals(String.valueOf(couponValue.getCategoryid())) || "全类目".equals(couponValue.getCategory())) {
            holder.couponUnavailableReason1.setVisibility(View.GONE);
        } else {
            holder.couponUnavailableReason1.setText("仅限" + couponValue.getCategory() + "类目使用");
            holder.couponUnavailableReason1.setTextColor(getResources().getColor(R.color.text_color_black_gray));
            holder.couponUnavailableReason1.setVisibility(View.VISIBLE);
        }
        // Compares the price and the threshold as doubles. For mPrices "80" and condition "100",
        // 80.0 < 100.0, so 满100使用 shows; a condition of "0" never shows it for a non-negative
        // price. Both strings must parse, or Double.valueOf throws, and a null mPrices throws as
        // well.
        if (Double.valueOf(mPrices) < Double.valueOf(couponValue.getCondition())) {
            holder.couponUnavailableReason2.setText("满" + couponValue.getCondition() + "使用");
            holder.couponUnavailableReason2.setTextColor(getResources().getColor(R.color.text_color_black_gray));
            holder.couponUnavailableReason2.setVisibility(View.VISIBLE);
        } else {
            holder.couponUnavailableReason2.setVisibility(View.GONE);
        }

        // granttype 2 is the only value that hides the third reason. Every other granttype shows
        // "仅限定金使用".
        if (couponValue.getGranttype() == 2) {
            holder.couponUnavailableReason3.setVisibility(View.GONE);
        } else {
            holder.couponUnavailableReason3.setText("仅限定金使用");
            holder.couponUnavailableReason3.setTextColor(getResources().getColor(R.color.text_color_black_gray));
            holder.couponUnavailableReason3.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 不可用优惠券无头部
     *
     * @param position
     */
    public void UnavailableDoNotHeader(ChoiceCouponAdapter.CouponViewHolder holder, int position, CouponValue couponValue) {
        // Paints unusable rows after position 0 when nothing is usable. The texts and reason rules
        // match UnavailableDisplayHeader, and the header strip stays hidden.
        if (couponsNotAvailable.size() > 0 && position > 0) {
            holder.aCoupons.setText("不可用优惠券");
            holder.aCouponsQuantity.setText(couponsNotAvailable.size() + "张");
            holder.available_or_unavailable_coupon_layout.setVisibility(View.GONE);
        }
        holder.discount.setText(couponValue.getCategory() + couponValue.getGrantname());
        holder.discount.setTextColor(getResources().getColor(R.color.home_border_color));
        holder.discount_num.setText(couponValue.getDiscount());
        holder.discount_num.setTextColor(getResources().getColor(R.color.home_border_color));
        holder.tv_each.setTextColor(getResources().getColor(R.color.home_border_color));
        if ("1".equals(String.valueOf(couponValue.getType()))) {
            //折扣
            holder.tv_each.setVisibility(View.GONE);
            holder.zhe.setText("折");
            holder.zhe.setTextColor(getResources().getColor(R.color.home_border_color));
        } else {
            holder.zhe.setVisibility(View.GONE);
            if (couponValue.getGrantname().contains("免单券") || couponValue.getGranttype() == 4) {
                holder.discount_num.setVisibility(View.GONE);
                holder.tv_each.setVisibility(View.GONE);
                holder.zhe.setVisibility(View.GONE);
                holder.condition.setVisibility(View.GONE);
            }
        }

        if ("1".equals(String.valueOf(couponValue.getType()))) {
            //折扣
            holder.tv_each.setVisibility(View.GONE);
            holder.zhe.setText("折");
        } else {
            holder.zhe.setVisibility(View.GONE);
            if (couponValue.getGrantname().contains("免单券") || couponValue.getGranttype() == 4) {
                holder.discount_num.setVisibility(View.GONE);
                holder.tv_each.setVisibility(View.GONE);
                holder.zhe.setVisibility(View.GONE);
                holder.condition.setVisibility(View.GONE);
            }
        }
        if (availableCoupons.size() == 0) {
            if (couponValue.getCategory().substring(0, 2).contains("全类")) {
                holder.logo.setImageResource(R.drawable.coupon_choice_available_no);
            } else {
                holder.logo.setImageResource(R.drawable.coupon_choice_available_money_no);
            }
        }
        holder.time.setText(couponValue.getTimestr());
        holder.time.setTextColor(getResources().getColor(R.color.home_border_color));
        if ("0".equals(couponValue.getCondition())) {
            holder.condition.setVisibility(View.INVISIBLE);
        } else {
            holder.condition.setVisibility(View.VISIBLE);
            holder.condition.setText("满" + couponValue.getCondition() + "使用");
        }
        holder.describe.setText("本单不可用原因");
        holder.describe.setTextColor(getResources().getColor(R.color.home_red_color));
        if (categoryid != null && categoryid.equals(String.valueOf(couponValue.getCategoryid())) || "全类目".equals(couponValue.getCategory())) {
            holder.couponUnavailableReason1.setVisibility(View.GONE);
        } else {
            holder.couponUnavailableReason1.setText("仅限" + couponValue.getCategory() + "类目使用");
            holder.couponUnavailableReason1.setTextColor(getResources().getColor(R.color.text_color_black_gray));
            holder.couponUnavailableReason1.setVisibility(View.VISIBLE);
        }
        if (Double.valueOf(mPrices) < Double.valueOf(couponValue.getCondition())) {
            holder.couponUnavailableReason2.setText("满" + couponValue.getCondition() + "使用");
            holder.couponUnavailableReason2.setTextColor(getResources().getColor(R.color.text_color_black_gray));
            holder.couponUnavailableReason2.setVisibility(View.VISIBLE);
        } else {
            holder.couponUnavailableReason2.setVisibility(View.GONE);
        }

        if (couponValue.getGranttype() == 2) {
            holder.couponUnavailableReason3.setVisibility(View.GONE);
        } else {
            holder.couponUnavailableReason3.setText("仅限定金使用");
            holder.couponUnavailableReason3.setTextColor(getResources().getColor(R.color.text_color_black_gray));
            holder.couponUnavailableReason3.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 当可用优惠券和不可用优惠券都存在的时候
     *
     * @param holder
     * @param position
     * @param couponValue
     * @param totalCount
     */
    public void AvailableAndUnavailableCoupons(ChoiceCouponAdapter.CouponViewHolder holder, int position, CouponValue couponValue, int totalCount) {
        // Rows run as all usable coupons, then all unusable ones, with a header at position 0 and
        // at position availableCoupons.size(); totalCount counts all coupons. Example: 3 usable
        // and 2 unusable give totalCount 5, headers at 0 and 3, plain usable rows 1–2 and a
        // plain unusable row 4.
        if (position == 0) {
            // Position 0 is the first usable coupon and carries the usable header with the usable
            // count. The amount is red, and the logo is chosen by the "全类" prefix alone, because
            // both sections are non-empty whenever this method runs.
            holder.aCoupons.setText("可用优惠券");
            holder.aCouponsQuantity.setText(availableCoupons.size() + "张");
            holder.available_or_unavailable_coupon_layout.setVisibility(View.VISIBLE);
            holder.discount.setText(couponValue.getCategory() + couponValue.getGrantname());

            holder.discount_num.setText(couponValue.getDiscount());
            holder.discount_num.setTextColor(getResources().getColor(R.color.home_red_color));
            holder.tv_each.setTextColor(getResources().getColor(R.color.home_red_color));
            if ("1".equals(String.valueOf(couponValue.getType()))) {
                //折扣
                holder.tv_each.setVisibility(View.GONE);
                holder.zhe.setText("折");
            } else {
                holder.zhe.setVisibility(View.GONE);
                if (couponValue.getGrantname().contains("免单券") || couponValue.getGranttype() == 4) {
                    holder.discount_num.setVisibility(View.GONE);
                    holder.tv_each.setVisibility(View.GONE);
                    holder.zhe.setVisibility(View.GONE);
                    holder.condition.setVisibility(View.GONE);
                }
            }
            if (couponValue.getCategory().substring(0, 2).contains("全类")) {
                holder.logo.setImageResource(R.drawable.coupon_choice_available);
            } else {
                holder.logo.setImageResource(R.drawable.coupon_choice_available_money);
            }
            holder.time.setText(couponValue.getTimestr());
            if ("0".equals(couponValue.getCondition())) {
                holder.condition.setVisibility(View.INVISIBLE);
            } else {
                holder.condition.setVisibility(View.VISIBLE);
                holder.condition.setText("满" + couponValue.getCondition() + "使用");
            }
            holder.describe.setText(couponValue.getContent());
            holder.describe.setTextColor(getResources().getColor(R.color.location_choose_black));
            holder.couponUnavailableReason1.setVisibility(View.GONE);
            holder.couponUnavailableReason2.setVisibility(View.GONE);
            holder.couponUnavailableReason3.setVisibility(View.GONE);
        } else {
            if (position > 0 && position < availableCoupons.size()) {
                // Plain usable rows, from 1 up to one below the usable count, hide the strip and
                // are painted like usable rows elsewhere. With exactly one usable coupon no
                // position falls here.
                holder.available_or_unavailable_coupon_layout.setVisibility(View.GONE);
                holder.discount.setText(couponValue.getCategory() + couponValue.getGrantname());

                holder.discount_num.setText(couponValue.getDiscount());
                holder.discount_num.setTextColor(getResources().getColor(R.color.home_red_color));
                holder.tv_each.setTextColor(getResources().getColor(R.color.home_red_color));
                if ("1".equals(String.valueOf(couponValue.getType()))) {
                    //折扣
                    holder.tv_each.setVisibility(View.GONE);
                    holder.zhe.setText("折");
                } else {
                    holder.zhe.setVisibility(View.GONE);
                    if (couponValue.getGrantname().contains("免单券") || couponValue.getGranttype() == 4) {
                        holder.discount_num.setVisibility(View.GONE);
                        holder.tv_each.setVisibility(View.GONE);
                        holder.zhe.setVisibility(View.GONE);
                        holder.condition.setVisibility(View.GONE);
                    }
                }
                if (couponValue.getCategory().substring(0, 2).contains("全类")) {
                    holder.logo.setImageResource(R.drawable.coupon_choice_available);
                } else {
                    holder.logo.setImageResource(R.drawable.coupon_choice_available_money);
                }
                holder.time.setText(couponValue.getTimestr());
                if ("0".equals(couponValue.getCondition())) {
                    holder.condition.setVisibility(View.INVISIBLE);
                } else {
                    holder.condition.setVisibility(View.VISIBLE);
                    holder.condition.setText("满" + couponValue.getCondition() + "使用");
                }
                holder.describe.setText(couponValue.getContent());
                holder.describe.setTextColor(getResources().getColor(R.color.location_choose_black));
                holder.couponUnavailableReason1.setVisibility(View.GONE);
                holder.couponUnavailableReason2.setVisibility(View.GONE);
                holder.couponUnavailableReason3.setVisibility(View.GONE);
            }
            // Positions from availableCoupons.size() up to totalCount are unusable. The first of
            // them carries the "不可用优惠券" header with the unusable count.
            if (position >= availableCoupons.size() && position < totalCount) {
                if (position == availableCoupons.size()) {
                    holder.aCoupons.setText("不可用优惠券");
                    holder.aCouponsQuantity.setText(couponsNotAvailable.size() + "张");
                    holder.available_or_unavailable_coupon_layout.setVisibility(View.VISIBLE);

                    // The first unusable row greys the title, amount and tv_each. It then goes
                    // through the same type, free-order, logo, condition and reason steps as
                    // UnavailableDisplayHeader.
                    holder.discount.setText(couponValue.getCategory() + couponValue.getGrantname());
                    holder.discount.setTextColor(getResources().getColor(R.color.home_border_color));

                    holder.discount_num.setText(couponValue.getDiscount());
                    holder.discount_num.setTextColor(getResources().getColor(R.color.home_border_color));
                    holder.tv_each.setTextColor(getResources().getColor(R.color.home_border_color));

                    if ("1".equals(String.valueOf(couponValue.getType()))) {
                        //折扣
                        holder.tv_each.setVisibility(View.GONE);
                        holder.zhe.setText("折");
                        holder.zhe.setTextColor(getResources().getColor(R.color.home_border_color));
                    } else {
                        holder.zhe.setVisibility(View.GONE);
                        if (couponValue.getGrantname().contains("免单券") || couponValue.getGranttype() == 4) {
                            holder.discount_num.setVisibility(View.GONE);
                            holder.tv_each.setVisibility(View.GONE);
                            holder.zhe.setVisibility(View.GONE);
                            holder.condition.setVisibility(View.GONE);
                        }
                    }

                    if ("1".equals(String.valueOf(couponValue.getType()))) {
                        //折扣
                        holder.tv_each.setVisibility(View.GONE);
                        holder.zhe.setText("折");
                    } else {
                        holder.zhe.setVisibility(View.GONE);
                        if (couponValue.getGrantname().contains("免单券") || couponValue.getGranttype() == 4) {
                            holder.discount_num.setVisibility(View.GONE);
                            holder.tv_each.setVisibility(View.GONE);
                            holder.zhe.setVisibility(View.GONE);
                            holder.condition.setVisibility(View.GONE);
                        }
                    }
                    if (couponValue.getCategory().substring(0, 2).contains("全类")) {
                        holder.logo.setImageResource(R.drawable.coupon_choice_available_no);
                    } else {
                        holder.logo.setImageResource(R.drawable.coupon_choice_available_money_no);
                    }
                    holder.time.setText(couponValue.getTimestr());
                    holder.time.setTextColor(getResources().getColor(R.color.home_border_color));
                    if ("0".equals(couponValue.getCondition())) {
                        holder.condition.setVisibility(View.INVISIBLE);
                    } else {
                        holder.condition.setVisibility(View.VISIBLE);
                        holder.condition.setText("满" + couponValue.getCondition() + "使用");
                    }
                    holder.describe.setText("本单不可用原因");
                    holder.describe.setTextColor(getResources().getColor(R.color.home_red_color));
                    // The reason tests match the unusable-only painters: a category mismatch
                    // unless the category is "全类目", a price below the condition, and any granttype
                    // other than 2.
                    if (categoryid != null && categoryid.equals(String.valueOf(couponValue.getCategoryid())) || "全类目".equals(couponValue.getCategory())) {
                        holder.couponUnavailableReason1.setVisibility(View.GONE);
                    } else {
                        holder.couponUnavailableReason1.setText("仅限" + couponValue.getCategory() + "类目使用");
                        holder.couponUnavailableReason1.setTextColor(getResources().getColor(R.color.text_color_black_gray));
                        holder.couponUnavailableReason1.setVisibility(View.VISIBLE);
                    }
                    if (Double.valueOf(mPrices) < Double.valueOf(couponValue.getCondition())) {
                        holder.couponUnavailableReason2.setText("满" + couponValue.getCondition() + "使用");
                        holder.couponUnavailableReason2.setTextColor(getResources().getColor(R.color.text_color_black_gray));
                        holder.couponUnavailableReason2.setVisibility(View.VISIBLE);
                    } else {
                        holder.couponUnavailableReason2.setVisibility(View.GONE);
                    }
                    if (couponValue.getGranttype() == 2) {
                        holder.couponUnavailableReason3.setVisibility(View.GONE);
                    } else {
                        holder.couponUnavailableReason3.setText("仅限定金使用");
                        holder.couponUnavailableReason3.setTextColor(getResources().getColor(R.color.text_color_black_gray));
                        holder.couponUnavailableReason3.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Later unusable rows set the header texts but hide the strip, so only the
                    // first unusable position shows "不可用优惠券".
                    holder.aCoupons.setText("不可用优惠券");
                    holder.aCouponsQuantity.setText(couponsNotAvailable.size() + "张");
                    holder.available_or_unavailable_coupon_layout.setVisibility(View.GONE);
                    holder.discount.setText(couponValue.getCategory() + couponValue.getGrantname());
                    holder.discount.setTextColor(getResources().getColor(R.color.home_border_color));
                    holder.discount_num.setText(couponValue.getDiscount());
                    holder.discount_num.setTextColor(getResources().getColor(R.color.home_border_color));
                    holder.tv_each.setTextColor(getResources().getColor(R.color.home_border_color));
                    if ("1".equals(String.valueOf(couponValue.getType()))) {
                        //折扣
                        holder.tv_each.setVisibility(View.GONE);
                        holder.zhe.setText("折");
                        holder.zhe.setTextColor(getResources().getColor(R.color.home_border_color));
                    } else {
                        holder.zhe.setVisibility(View.GONE);
                        if (couponValue.getGrantname().contains("免单券") || couponValue.getGranttype() == 4) {
                            holder.discount_num.setVisibility(View.GONE);
                            holder.tv_each.setVisibility(View.GONE);
                            holder.zhe.setVisibility(View.GONE);
                            holder.condition.setVisibility(View.GONE);
                        }
                    }

                    if ("1".equals(String.valueOf(couponValue.getType()))) {
                        //折扣
                        holder.tv_each.setVisibility(View.GONE);
                        holder.zhe.setText("折");
                    } else {
                        holder.zhe.setVisibility(View.GONE);
                        if (couponValue.getGrantname().contains("免单券") || couponValue.getGranttype() == 4) {
                            holder.discount_num.setVisibility(View.GONE);
                            holder.tv_each.setVisibility(View.GONE);
                            holder.zhe.setVisibility(View.GONE);
                            holder.condition.setVisibility(View.GONE);
                        }
                    }
                    if (couponValue.getCategory().substring(0, 2).contains("全类")) {
                        holder.logo.setImageResource(R.drawable.coupon_choice_available_no);
                    } else {
                        holder.logo.setImageResource(R.drawable.coupon_choice_available_money_no);
                    }
                    holder.time.setText(couponValue.getTimestr());
                    holder.time.setTextColor(getResources().getColor(R.color.home_border_color));
                    if ("0".equals(couponValue.getCondition())) {
                        holder.condition.setVisibility(View.INVISIBLE);
                    } else {
                        holder.condition.setVisibility(View.VISIBLE);
                        holder.condition.setText("满" + couponValue.getCondition() + "使用");
                    }
                    holder.describe.setText("本单不可用原因");
                    holder.describe.setTextColor(getResources().getColor(R.color.home_red_color));
                    if (categoryid != null && categoryid.equals(String.valueOf(couponValue.getCategoryid())) || "全类目".equals(couponValue.getCategory())) {
                        holder.couponUnavailableReason1.setVisibility(View.GONE);
                    } else {
                        holder.couponUnavailableReason1.setText("仅限" + couponValue.getCategory() + "类目使用");
                        holder.couponUnavailableReason1.setTextColor(getResources().getColor(R.color.text_color_black_gray));
                        holder.couponUnavailableReason1.setVisibility(View.VISIBLE);
                    }
                    if (Double.valueOf(mPrices) < Double.valueOf(couponValue.getCondition())) {
                        holder.couponUnavailableReason2.setText("满" + couponValue.getCondition() + "使用");
                        holder.couponUnavailableReason2.setTextColor(getResources().getColor(R.color.text_color_black_gray));
                        holder.couponUnavailableReason2.setVisibility(View.VISIBLE);
                    } else {
                        holder.couponUnavailableReason2.setVisibility(View.GONE);
                    }
                    if (couponValue.getGranttype() == 2) {
                        holder.couponUnavailableReason3.setVisibility(View.GONE);
                    } else {
                        holder.couponUnavailableReason3.setText("仅限定金使用");
                        holder.couponUnavailableReason3.setTextColor(getResources().getColor(R.color.text_color_black_gray));
                        holder.couponUnavailableReason3.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Row adapter over couponValues. Inside this class its own availableCoupons and
     * couponsNotAvailable fields hide the activity's fields of the same names, so the section
     * tests in onBindViewHolder read the lists passed in through the setters.
     */
    private class ChoiceCouponAdapter extends RecyclerView.Adapter<ChoiceCouponAdapter.CouponViewHolder> {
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

        /**
         * Stores the given references as they are. data is the activity's couponValues, so later
         * additions to that list reach this adapter once it is notified.
         */
        public ChoiceCouponAdapter(List<CouponValue> data, Context context, List<CouponValue> availableCoupons, List<CouponValue> couponsNotAvailable) {
            this.data = data;
            this.context = context;
            this.availableCoupons = availableCoupons;
            this.couponsNotAvailable = couponsNotAvailable;
            Log.i("垃圾日志8", "88888888888888 availableCoupons" + availableCoupons);
            Log.i("垃圾日志2", data.toString());
        }

        @Override
        public CouponViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Log.i("垃圾日志9", "99999999999" + availableCoupons);
            //加载布局
            View view = LayoutInflater.from(CouponListActivity.this).inflate(R.layout.item_new_coupon_optimization, parent, false);
            return new CouponViewHolder(view);
        }

        /**
         * 绑定
         *
         * @param holder
         * @param position
         */
        @SuppressLint("ResourceAsColor")
        @Override
        public void onBindViewHolder(final CouponViewHolder holder, final int position) {
            // A recycled holder may come from a row that hid these views.
            holder.discount_num.setVisibility(View.VISIBLE);
            holder.tv_each.setVisibility(View.VISIBLE);
            holder.zhe.setVisibility(View.VISIBLE);
            // Unusable rows grey the title, time and 折; usable rows start from the layout's colours.
            holder.discount.setTextColor(holder.discountColors);
            holder.time.setTextColor(holder.timeColors);
            holder.zhe.setTextColor(holder.zheColors);
            // Positions below the usable count are usable rows. Only these get a selection state
            // and a selecting click handler.
            if (position < availableCoupons.size()) {
                Log.i("position的值：", "" + position);
                CouponValue couponValue = couponValues.get(position);
                // selecteMap.get returns a Boolean that setSelected unboxes, so each usable
                // position needs an entry; the success callback writes one for every index.
                Boolean aBoolean = selecteMap.get(position);
                holder.bg_rl.setSelected(aBoolean);
                Log.i("垃圾日志5", "55555555555555");
                // Binding a selected usable row marks a choice as made, for example for the row
                // preselected from the caller's dataid.
                if (selecteMap.get(position)) {
                    hasChoose = true;
                }
                // position is captured when the row binds, and each bind replaces the listener.
                // The loop flips the tapped key and sets every other key to false, so at most one
                // row stays selected. Tapping the selected row clears it, which leaves hasChoose
                // false and keeps the screen open. Writing an existing key only replaces its
                // value, so the key set can be iterated during the writes.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hasChoose = false;
                        Set<Integer> integers = selecteMap.keySet();
                        Iterator<Integer> iterator = integers.iterator();
                        while (iterator.hasNext()) {
                            Integer next = iterator.next();
                            if (next.equals(position)) {
                                boolean b = selecteMap.get(position);
                                selecteMap.put(next, !b);
                                if (!b) {
                                    hasChoose = true;
                                }
                            } else {
                                selecteMap.put(next, false);
                            }
                        }
                        // Redraws every row's selection state before the screen may close.
                        ChoiceCouponAdapter.this.notifyDataSetChanged();
                        // Only a row that has just been selected returns. With row 0 selected,
                        // tapping row 2 sets row 0 false, row 2 true and hasChoose true, so
                        // switchToPre sends row 2's fields.
                        if (hasChoose) {
                            switchToPre();
                        }
                    }
                });
                Log.i("总共优惠券长度", couponValues.size() + "");
                Log.i("可用优惠券长度", availableCoupons.size() + "");
                Log.i("不可用优惠券长度", couponsNotAvailable.size() + "");
                // With no unusable section, position 0 gets the header painter and later positions
                // get the headerless one. When both sections exist, AvailableAndUnavailableCoupons
                // works out the header from the position and totalCount.
                if (couponsNotAvailable.size() == 0) {
                    //只有可用优惠券的时候
                    if (position == 0) {
                        //展示可用全都有头部的
                        Log.i("全都是可用的", "" + position);
                        AvailableDisplayHeaders(holder, position, couponValue);
                    } else {
                        //展示可用没有头部
                        AvailableDoNotHeaders(holder, position, couponValue);
                        Log.i("全都是可用的没有标头", "" + position);
                    }
                } else if (availableCoupons.size() != 0 && couponsNotAvailable.size() != 0) {
                    //当可用优惠券与不可用优惠券都存在的时候
                    AvailableAndUnavailableCoupons(holder, position, couponValue, couponValues.size());

                }
            } else {
                // Unusable positions: when nothing is usable these start at 0, so position 0 takes
                // the unusable header. Otherwise the mixed painter handles them.
                if (availableCoupons.size() == 0) {
                    CouponValue couponValue = couponValues.get(position);
                    if (position == 0) {
                        //展示不可用有头部
                        UnavailableDisplayHeader(holder, position, couponValue);
                    } else {
                        //展示不可用无头部
                        UnavailableDoNotHeader(holder, position, couponValue);
                    }
                } else if (availableCoupons.size() != 0 && couponsNotAvailable.size() != 0) {
                    //当可用优惠券与不可用优惠券都存在的时候
                    CouponValue couponValue1 = couponValues.get(position);
                    AvailableAndUnavailableCoupons(holder, position, couponValue1, couponValues.size());
                    // Unusable rows in the mixed list get a do-nothing listener. It replaces any
                    // selecting listener the recycled holder kept from a usable row, so tapping an
                    // unusable coupon changes nothing.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                }
            }

        }

        @Override
        public int getItemCount() {
            Log.i("垃圾日志6", "666666666666\n" + (data == null ? 0 : data.size()));
            // Counts the shared couponValues list and returns 0 for null. Until the first response
            // fills it, nothing binds, so the null section lists are never read.
            return (data != null) ? data.size() : 0;
        }

        /**
         * 自定义的ViewHolder，持有每个Item的的所有界面元素
         */
        public class CouponViewHolder extends RecyclerView.ViewHolder {
            ImageView logo;
            TextView time, describe, discount, condition, zhe, tv_each, discount_num, aCoupons, aCouponsQuantity;
            LinearLayout rl_money, bg_rl, available_or_unavailable_coupon_layout;
            TextView couponUnavailableReason1, couponUnavailableReason2, couponUnavailableReason3;
            /**
             * Read in the constructor from the freshly inflated views, before any painter changes
             * them. These are the layout's own colours, which onBindViewHolder restores on each
             * bind.
             */
            ColorStateList discountColors, timeColors, zheColors;

            public CouponViewHolder(View view) {
                super(view);
                logo = (ImageView) view.findViewById(R.id.picture_new);
                discount = (TextView) view.findViewById(R.id.discount_tv_new);
                condition = (TextView) view.findViewById(R.id.condition_tv_new);
                time = (TextView) view.findViewById(R.id.time_tv_new);
                bg_rl = (LinearLayout) view.findViewById(R.id.bg_rl_new);
                describe = (TextView) view.findViewById(R.id.tv_describe_new);
                discount_num = (TextView) view.findViewById(R.id.discount_num_new);
                rl_money = (LinearLayout) view.findViewById(R.id.rl_money_new);
                tv_each = (TextView) view.findViewById(R.id.tv_each_new);
                zhe = (TextView) view.findViewById(R.id.zhe_new);
                aCoupons = (TextView) view.findViewById(R.id.available_coupons);
                aCouponsQuantity = (TextView) view.findViewById(R.id.available_coupons_quantity);
                available_or_unavailable_coupon_layout = (LinearLayout) view.findViewById(R.id.available_coupons_layout);
                couponUnavailableReason1 = (TextView) view.findViewById(R.id.coupon_unavailable_reason1);
                couponUnavailableReason2 = (TextView) view.findViewById(R.id.coupon_unavailable_reason2);
                couponUnavailableReason3 = (TextView) view.findViewById(R.id.coupon_unavailable_reason3);
                discountColors = discount.getTextColors();
                timeColors = time.getTextColors();
                zheColors = zhe.getTextColors();
            }
        }
    }

    private void getCanUseCoupon(String orderid) {
        Log.i("接口请求", "请求接口成功");
        // The service is built from CommonUtils.buildRetrofit with a fixed base address and
        // resolves order/getCanUseCoupon against it.
        GetCanUseCouponService mBookService = CommonUtils.buildRetrofit("https://www.service.example/api/", mBaseActivity).create(GetCanUseCouponService.class);
        GetBookCanUseParams getBookCanUseParams = new GetBookCanUseParams();
        // The user id comes from MyApplication.mUserInfo, which must be set before this screen
        // requests.
        getBookCanUseParams.setUserid(MyApplication.mUserInfo.getUserid() + "");
        getBookCanUseParams.setCategoryid(categoryid);
        getBookCanUseParams.setOrderid(orderid);

        // The city falls back to Constants.DEFAULT_CITY when Constants.city is empty. hkPackageid
        // is sent only when it is non-empty.
        String city_now = TextUtils.isEmpty(Constants.city) ? Constants.DEFAULT_CITY : Constants.city;
        if (!TextUtils.isEmpty(hkPackageid)) {
            getBookCanUseParams.setHkPackageid(hkPackageid);
        }
        getBookCanUseParams.setCity(city_now);

        // initAccesskey runs after every other field is set and before getPostMap turns the params
        // into the form map.
        getBookCanUseParams.initAccesskey();
        Call<BaseResult> call = mBookService.getCanUseCoupon(CommonUtils.getPostMap(getBookCanUseParams));
        // The call runs asynchronously; the list is filled only when onSuccess is reached.
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                ResultHandler.Handle(mBaseActivity, response.body(), new ResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult data) {
                        // The result string is parsed by Gson into ResultBean. Nothing changes
                        // unless couponList is present.
                        ResultBean resultBean = new Gson().fromJson(data.getResult(), ResultBean.class);
                        if (resultBean.getCouponList() != null) {
                            List<CouponValue> couponList = resultBean.getCouponList();
                            // Appending usable coupons and then unusable ones sets the position
                            // layout that every painter and the click handler rely on.
                            couponValues.addAll(couponList);
                            couponValues.addAll(resultBean.getCouponListdown());
                            //可用的优惠券
                            availableCoupons = new ArrayList<>();
                            availableCoupons.addAll(resultBean.getCouponList());
                            //不可用的优惠券
                            couponsNotAvailable = new ArrayList<>();
                            List<CouponValue> couponListdown = resultBean.getCouponListdown();
                            couponsNotAvailable.addAll(couponListdown);
                            // The empty-state picture is hidden as soon as at least one coupon is
                            // listed.
                            if (couponValues.size() >= 1) {
                                NoCouponsPricture.setVisibility(View.GONE);
                            }
                            // Writes a flag for every index. The row whose dataid matches
                            // selectedItemCouponId starts selected, but hasChoose is set only when
                            // that index is usable. For example, with 3 usable and 2 unusable
                            // coupons, a match at index 4 is marked selected and hasChoose stays
                            // false.
                            for (int i = 0; i < couponValues.size(); i++) {
                                int dataid_new = couponValues.get(i).getDataid();
                                if (selectedItemCouponId.equals(dataid_new + "")) {
                                    selecteMap.put(i, true);
                                    if (i < couponList.size()) {
                                        hasChoose = true;
                                    }
                                } else {
                                    selecteMap.put(i, false);
                                }
                            }
                            // The adapter's lists are set before the notify, so binding sees both
                            // sections.
                            adapter.setAvailableCoupons(availableCoupons);
                            adapter.setCouponsNotAvailable(couponsNotAvailable);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    // Server errors and network errors leave the lists and the screen as they are;
                    // only onFailure shows a toast.
                    @Override
                    public void onError(String errCode, String errInfo) {

                    }

                    @Override
                    public void onNetError() {

                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                // Shows "获取信息失败,请稍后再试" when the call itself fails.
                MyToast.makeText(CouponListActivity.this, "获取信息失败,请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Gson fills this object from the result JSON, matching the keys couponList, couponListdown
     * and maxcoupon to fields of the same names; a missing key leaves its field null.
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

    /**
     * A form-encoded POST: each entry of the map becomes one form field of the request.
     */
    private interface GetCanUseCouponService {
        @FormUrlEncoded
        @POST("order/getCanUseCoupon")
        Call<BaseResult> getCanUseCoupon(@FieldMap Map<String, Object> map);
    }


    /**
     * The system back key follows the same rule as the on-screen back button: with a choice it
     * only finishes, otherwise clearList returns the no-coupon result.
     */
    @Override
    public void onBackPressed() {
        if (hasChoose) {
            finish();
        } else {
            clearList();
        }
    }
}
