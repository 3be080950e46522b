/*
 * Shows order coupons from NewOrderSecondCouponsItem objects, one item_coupon_display row per
 * entry. getView reuses a recycled row when it gets one and looks each text view up by id on every
 * call. It fills in the title, validity days, amount, threshold and a usage sentence from the item
 * at that position. The amount reads as a discount with a suffix for type 1 and as a currency
 * amount otherwise. The usage sentence changes its ending depending on whether the condition
 * string is empty.
 */
package com.fenrotix.uncleserver.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.result.NewOrderSecondCouponsItem;

import java.util.List;

public class CouponDisplayAdapter extends BaseAdapter {

    private List<NewOrderSecondCouponsItem> listCoupon;

    private Context mContext;

    public CouponDisplayAdapter() {
    }

    /**
     * Keeps the caller's list itself, so changes the caller makes to it show up once the adapter
     * is notified.
     */
    public CouponDisplayAdapter(List<NewOrderSecondCouponsItem> listCoupon, Context context) {
        this.listCoupon = listCoupon;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return listCoupon.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // Both position branches inflate the same layout with no parent, so the XML root's layout_
        // attributes are not applied to the row.
        if (convertView == null) {
            if (position == 0) {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_coupon_display, null, false);
            } else {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_coupon_display, null, false);
            }
        } else {
            view = convertView;
            view.setTop(20);
        }
        // getCount equals the list size, so every position the list asks for falls into this
        // branch.
        if (position < listCoupon.size()) {
            //优惠券标题
            TextView coupon_title = view.findViewById(R.id.coupon_title);
            // The title is the category string followed by the coupon title, with no separator.
            coupon_title.setText(listCoupon.get(position).getCategorystr()+listCoupon.get(position).getTitle());

            //有效期
            TextView term_of_validity_time = view.findViewById(R.id.term_of_validity_time);
            // The timeline value sits between fixed words as a day count; for example, 7 reads as
            // the prefix, then 7, then the day suffix.
            term_of_validity_time.setText("有效期"+listCoupon.get(position).getTimeline()+"天");

            //优惠金额(折扣或固定金额)
            TextView coupon_amount_money = view.findViewById(R.id.coupon_amount_money);
            // Type 1 puts the discount suffix after the price, so 8.5 reads as 8.5 followed by the
            // suffix. Any other type puts a currency sign in front of the price.
            if (listCoupon.get(position).getType() == 1) {
                coupon_amount_money.setText(listCoupon.get(position).getPrice() + "折");
            } else {
                coupon_amount_money.setText("￥" + listCoupon.get(position).getPrice());
            }
            //使用门槛
            TextView conditions_of_use_q = view.findViewById(R.id.conditions_of_use_q);
            // The threshold is shown exactly as the server sent it.
            conditions_of_use_q.setText(listCoupon.get(position).getCondition());

            //使用条件
            TextView conditions_of_use_u = view.findViewById(R.id.conditions_of_use_u);
            //判断优惠券类型
            if (listCoupon.get(position).getType() == 0) {
                //判断使用门槛是否存在
                if ("".equals(listCoupon.get(position).getCondition())) {
                    // An empty condition picks the no-threshold ending. A null condition fails
                    // "".equals and gets the threshold ending instead. The sentence joins the
                    // category string, getCoupontype() and fixed words.
                    conditions_of_use_u.setText("可抵用" + listCoupon.get(position).getCategorystr() + "服务" + listCoupon.get(position).getCoupontype() + "金额" + "，" + "无门槛使用");
                } else {
                    conditions_of_use_u.setText("可抵用" + listCoupon.get(position).getCategorystr() + "服务" + listCoupon.get(position).getCoupontype() + "金额" + "，" + "满减使用");
                }
            } else {
                if ("".equals(listCoupon.get(position).getCondition())) {
                    // Types other than 0 build their sentence from the same parts with the same
                    // empty-condition test.
                    conditions_of_use_u.setText("可抵用" + listCoupon.get(position).getCategorystr() + "服务" + listCoupon.get(position).getCoupontype() + "金额" + "，" + "无门槛使用");
                } else {
                    conditions_of_use_u.setText("可抵用" + listCoupon.get(position).getCategorystr() + "服务" + listCoupon.get(position).getCoupontype() + "金额" + "，" + "满减使用");
                }
            }
            return view;
        } else {
            //优惠券标题
            TextView coupon_title = view.findViewById(R.id.coupon_title);
            coupon_title.setText(listCoupon.get(position).getCategorystr() + listCoupon.get(position).getTitle());
            //有效期
            TextView term_of_validity_time = view.findViewById(R.id.term_of_validity_time);
            term_of_validity_time.setText("有效期" + listCoupon.get(position).getTimeline() + "天");

            //优惠金额
            TextView coupon_amount_money = view.findViewById(R.id.coupon_amount_money);
            if (listCoupon.get(position).getType() == 1) {
                coupon_amount_money.setText(listCoupon.get(position).getPrice() + "折");
            } else {
                coupon_amount_money.setText("￥" + listCoupon.get(position).getPrice());
            }
            //使用门槛
            TextView conditions_of_use_q = view.findViewById(R.id.conditions_of_use_q);
            conditions_of_use_q.setText(listCoupon.get(position).getCondition());

            //使用条件
            TextView conditions_of_use_u = view.findViewById(R.id.conditions_of_use_u);

            //判断优惠券类型
            if (listCoupon.get(position).getType() == 0) {
                //判断使用门槛是否存在
                if ("".equals(listCoupon.get(position).getCondition())) {
                    // This sentence uses the first two characters of the title where the other
                    // branch uses getCoupontype(). A title shorter than two characters makes
                    // substring throw StringIndexOutOfBoundsException.
                    String coupon_name = listCoupon.get(position).getTitle().substring(0, 2);
                    Log.i("使用条件3333333", coupon_name);
                    conditions_of_use_u.setText("可抵用" + listCoupon.get(position).getCategorystr() + "服务" + coupon_name + "金额" + "，" + "无门槛使用");
                } else {
                    String coupon_name = listCoupon.get(position).getTitle().substring(0, 2);
                    conditions_of_use_u.setText("可抵用" + listCoupon.get(position).getCategorystr() + "服务" + coupon_name + "金额" + "，" + "满减使用");
                }
            } else {
                if ("".equals(listCoupon.get(position).getCondition())) {
                    String coupon_name = listCoupon.get(position).getTitle().substring(0, 2);
                    conditions_of_use_u.setText("可抵用" + listCoupon.get(position).getCategorystr() + "服务" + coupon_name + "金额" + "，" + "无门槛使用");
                } else {
                    String coupon_name = listCoupon.get(position).getTitle().substring(0, 2);
                    conditions_of_use_u.setText("可抵用" + listCoupon.get(position).getCategorystr() + "服务" + coupon_name + "金额" + "，" + "满减使用");
                }
            }
            return view;
        }
    }
}
