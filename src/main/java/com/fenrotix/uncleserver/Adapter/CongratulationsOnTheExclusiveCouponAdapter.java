/*
 * Fills the rows of a coupon list shown inside a dialog: each row shows a coupon's category and
 * title, its amount as a discount or a yuan sum, its expiry and usage condition, and a button that
 * opens ordering for the coupon's category. The list, context and dialog come in through a
 * constructor and are only read afterwards, and getView reads each row's data straight from the
 * list by position. Tapping a row's button hands the category id and name to
 * CommonUtils.jumpCategory and then dismisses the held dialog. Because rows are recycled, getView
 * caches each amount view's original text size in its tag so that it can be restored.
 */
package com.fenrotix.uncleserver.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.data.model.UnUserCouponList;
import com.fenrotix.uncleserver.view.Order.OrderDetialActivity;

import java.util.List;

/**
 * 专享优惠券数据适配器
 */

public class CongratulationsOnTheExclusiveCouponAdapter extends BaseAdapter {
    /**
     * Dialog closed after the user taps a coupon's use button, so it must be non-null before any
     * button is tapped.
     */
    private Dialog mdialog;
    private Context mContext;
    /**
     * Backing rows for the adapter. getCount returns its size, so it must be set before the
     * adapter is attached to a list.
     */
    private List<UnUserCouponList.CouponListBean> listCoupon;

    /**
     * Assigns no field, so listCoupon, mContext and mdialog keep their default null with this
     * constructor.
     */
    public CongratulationsOnTheExclusiveCouponAdapter(List<UnUserCouponList> my_coupon, OrderDetialActivity orderDetialActivity) {
    }

    @Override
    public int getCount() {
        return listCoupon.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null rather than the coupon, because getView binds rows by reading listCoupon
        // directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so an id follows the row's place in the list, not the
        // coupon.
        return position;
    }

    /**
     * Keeps the list by reference, so changes made to that list show up once the adapter is
     * notified.
     */
    public CongratulationsOnTheExclusiveCouponAdapter(List<UnUserCouponList.CouponListBean> coupon_list, Context mContext, Dialog dialog) {
        this.listCoupon = coupon_list;
        this.mContext = mContext;
        this.mdialog = dialog;
    }

    /**
     * Has the same effect as the other three-argument constructor; only the parameter order
     * differs.
     */
    public CongratulationsOnTheExclusiveCouponAdapter(Context mContext, Dialog dialog, List<UnUserCouponList.CouponListBean> coupon_list) {
        this.mContext = mContext;
        this.mdialog = dialog;
        this.listCoupon = coupon_list;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A fresh view is inflated with no parent, so the inflater does not apply layout params
        // from the item layout's root.
        if (convertView == null) {//没有可复用的视图时加载布局
            if (position == 0) {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_congratulations_on_the_exclusive_coupon, null, false);
            } else {
                view = (View) LayoutInflater.from(mContext).inflate(R.layout.item_congratulations_on_the_exclusive_coupon, null, false);
                // setTop takes pixels. Every freshly inflated row after the first, and every
                // recycled view, gets its top edge set to 20 px.
                view.setTop(20);
            }
        } else {
            convertView.setTop(20);
        }

        // getCount equals the list size, so each position the list view asks for lands in this
        // branch; the else branch binds a smaller set of views.
        if (position < listCoupon.size()) {

            TextView coupon_text = (TextView) view.findViewById(R.id.coupon_text);//优惠券类目文字
            // An empty category string means the coupon covers all categories. Category "" with
            // title "T" gives "全类目T", while "保姆" with "T" gives "保姆T". A null category fails this
            // check and is concatenated as "null".
            if ("".equals(listCoupon.get(position).getCategorystr())) {
                coupon_text.setText("全类目" + listCoupon.get(position).getTitle());
            } else {
                coupon_text.setText(listCoupon.get(position).getCategorystr() + listCoupon.get(position).getTitle());
            }

            ImageView img_tupian = (ImageView) view.findViewById(R.id.img_tupian);//优惠券类目图片

            if ("".equals(listCoupon.get(position).getCategorystr())) {
                img_tupian.setImageResource(R.mipmap.full_category_coupons);
            } else {
                img_tupian.setImageResource(R.mipmap.separate_category_coupons);
            }

            TextView tv_amount_of_money = (TextView) view.findViewById(R.id.tv_amount_of_money);//优惠券金额
            TextView tv_money_money = (TextView) view.findViewById(R.id.tv_money_money);//优惠券 ￥

            // The first bind of this view stores its original size, in pixels, as a Float in the
            // tag. The discount branch changes the size to 20, so a recycled view needs this saved
            // value to get its size back.
            if (tv_amount_of_money.getTag() == null) {
                tv_amount_of_money.setTag(tv_amount_of_money.getTextSize());
            }

            // Prefixing "" turns the type into a string whatever its declared type, so the check
            // matches both 1 and "1".
            if ("1".equals("" + listCoupon.get(position).getType())) {//折扣

                // single_price must be a numeric string, and it is divided by ten. For example,
                // "85" gives 8.5 and the text "8.5折", and "80" gives "8.0折".
                Double aDouble = Double.valueOf(listCoupon.get(position).getSingle_price());
                tv_amount_of_money.setText((aDouble / 10) + "折");
                // One-argument setTextSize uses sp. The restore below uses px because getTextSize
                // reported the cached size in px.
                tv_amount_of_money.setTextSize(20);
                tv_money_money.setText("");
            } else {
                tv_amount_of_money.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Float) tv_amount_of_money.getTag());
                tv_money_money.setText("￥");
                tv_amount_of_money.setText(listCoupon.get(position).getPrice());
            }

            Button btn_goto_use_two = (Button) view.findViewById(R.id.btn_goto_use_two);//点击使用按钮

            // A new listener replaces any listener left on a recycled button. It captures the
            // final position, so a tap acts on this row's coupon.
            btn_goto_use_two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i("跳转到对应下单类目", String.valueOf(listCoupon.get(position).getCategorystr()));
                    // Every matched branch makes the same two calls: open ordering for the
                    // category with its id and name, then close the dialog. A null category, or a
                    // non-empty one not listed here, matches nothing, so the tap only logs and the
                    // dialog stays open. Each new category name needs its own branch.
                    if ("".equals(listCoupon.get(position).getCategorystr())) {//全类目
                        CommonUtils.jumpCategory(mContext, listCoupon.get(position).getCategoryid(), listCoupon.get(position).getCategorystr());
                        mdialog.dismiss();

                    } else if ("保姆".equals(listCoupon.get(position).getCategorystr())) {//保姆

                        CommonUtils.jumpCategory(mContext, listCoupon.get(position).getCategoryid(), listCoupon.get(position).getCategorystr());
                        mdialog.dismiss();


                    } else if ("保洁套餐".equals(listCoupon.get(position).getCategorystr())) {//保洁套餐

                        CommonUtils.jumpCategory(mContext, listCoupon.get(position).getCategoryid(), listCoupon.get(position).getCategorystr());
                        mdialog.dismiss();


                    } else if ("老人陪护".equals(listCoupon.get(position).getCategorystr())) {//老人陪护

                        CommonUtils.jumpCategory(mContext, listCoupon.get(position).getCategoryid(), listCoupon.get(position).getCategorystr());
                        mdialog.dismiss();


                    } else if ("家庭保洁".equals(listCoupon.get(position).getCategorystr())) {//家庭保洁

                        CommonUtils.jumpCategory(mContext, listCoupon.get(position).getCategoryid(), listCoupon.get(position).getCategorystr());
                        mdialog.dismiss();


                    } else if ("家庭擦窗".equals(listCoupon.get(position).getCategorystr())) {//家庭擦窗

                        CommonUtils.jumpCategory(mContext, listCoupon.get(position).getCategoryid(), listCoupon.get(position).getCategorystr());
                        mdialog.dismiss();


                    } else if ("医护巡诊".equals(listCoupon.get(position).getCategorystr())) {//医护巡诊

                        CommonUtils.jumpCategory(mContext, listCoupon.get(position).getCategoryid(), listCoupon.get(position).getCategorystr());
                        mdialog.dismiss();


                    } else if ("月月护".equals(listCoupon.get(position).getCategorystr())) {//月月护

                        CommonUtils.jumpCategory(mContext, listCoupon.get(position).getCategoryid(), listCoupon.get(position).getCategorystr());
                        mdialog.dismiss();


                    } else if ("擦窗清洁".equals(listCoupon.get(position).getCategorystr())) {//擦窗清洁

                        CommonUtils.jumpCategory(mContext, listCoupon.get(position).getCategoryid(), listCoupon.get(position).getCategorystr());
                        mdialog.dismiss();


                    } else if ("家电清洗".equals(listCoupon.get(position).getCategorystr())) {//家电清洗

                        CommonUtils.jumpCategory(mContext, listCoupon.get(position).getCategoryid(), listCoupon.get(position).getCategorystr());
                        mdialog.dismiss();


                    } else if ("绿色洗护".equals(listCoupon.get(position).getCategorystr())) {//绿色洗护

                        CommonUtils.jumpCategory(mContext, listCoupon.get(position).getCategoryid(), listCoupon.get(position).getCategorystr());
                        mdialog.dismiss();


                    } else if ("家电维修".equals(listCoupon.get(position).getCategorystr())) {//家电维修

                        CommonUtils.jumpCategory(mContext, listCoupon.get(position).getCategoryid(), listCoupon.get(position).getCategorystr());
                        mdialog.dismiss();


                    } else if ("管道疏通".equals(listCoupon.get(position).getCategorystr())) {//管道疏通

                        CommonUtils.jumpCategory(mContext, listCoupon.get(position).getCategoryid(), listCoupon.get(position).getCategorystr());
                        mdialog.dismiss();


                    } else if ("水电维修".equals(listCoupon.get(position).getCategorystr())) {//水电维修

                        CommonUtils.jumpCategory(mContext, listCoupon.get(position).getCategoryid(), listCoupon.get(position).getCategorystr());
                        mdialog.dismiss();


                    } else if ("网络优化".equals(listCoupon.get(position).getCategorystr())) {//网络优化

                        CommonUtils.jumpCategory(mContext, listCoupon.get(position).getCategoryid(), listCoupon.get(position).getCategorystr());
                        mdialog.dismiss();


                    } else if ("助老维修".equals(listCoupon.get(position).getCategorystr())) {//助老维修

                        CommonUtils.jumpCategory(mContext, listCoupon.get(position).getCategoryid(), listCoupon.get(position).getCategorystr());
                        mdialog.dismiss();


                    } else if ("新居开荒".equals(listCoupon.get(position).getCategorystr())) {//新居开荒

                        CommonUtils.jumpCategory(mContext, listCoupon.get(position).getCategoryid(), listCoupon.get(position).getCategorystr());
                        mdialog.dismiss();


                    } else if ("甲醛治理".equals(listCoupon.get(position).getCategorystr())) {//甲醛治理

                        CommonUtils.jumpCategory(mContext, listCoupon.get(position).getCategoryid(), listCoupon.get(position).getCategorystr());
                        mdialog.dismiss();


                    } else if ("待开放".equals(listCoupon.get(position).getCategorystr())) {//待开放

                        CommonUtils.jumpCategory(mContext, listCoupon.get(position).getCategoryid(), listCoupon.get(position).getCategorystr());
                        mdialog.dismiss();

                    }

                }
            });


            TextView tv_timeling = (TextView) view.findViewById(R.id.tv_timeling);//有效期至
            // Shows the coupon's timeline value as given, after the fixed "有效期至" prefix.
            tv_timeling.setText("有效期至" + listCoupon.get(position).getTimeline());


            TextView tv_condition_use = (TextView) view.findViewById(R.id.tv_condition_use);//使用条件


            if (listCoupon.get(position).getCondition() != null) {
                // indexOf(0) searches for the character with code 0, not for the first character,
                // so this line only logs the raw condition.
                Log.i("使用条件1", listCoupon.get(position).getCondition() + "ssssss " + listCoupon.get(position).getCondition().indexOf(0));
            }
            // The condition text is shown only when it begins with "满". A null condition or any
            // other text leaves the field empty, which also clears text left over from a recycled
            // row.
            if (listCoupon != null && listCoupon.get(position) != null && listCoupon.get(position).getCondition() != null && listCoupon.get(position).getCondition().startsWith("满")) {
                tv_condition_use.setText(listCoupon.get(position).getCondition());
            } else {
                tv_condition_use.setText("");
            }


            TextView tv_conditon_user_two = (TextView) view.findViewById(R.id.tv_conditon_user_two);//满减或满折

            // Discount coupons show their title here, and other coupons are labelled by the length
            // of their condition. "满100减10" has 7 characters and gives "满减券", while null or at
            // most 3 characters gives "无门槛券".
            if ("1".equals(String.valueOf(listCoupon.get(position).getType()))) {
                tv_conditon_user_two.setText(listCoupon.get(position).getTitle());
            } else {

                if (listCoupon.get(position).getCondition() != null && listCoupon.get(position).getCondition().length() > 3) {
                    tv_conditon_user_two.setText("满减券");
                } else {
                    tv_conditon_user_two.setText("无门槛券");
                }
            }


        } else {
            // This branch binds fewer views than the first one: it sets no image, no text-size
            // restore and no button listener.
            TextView coupon_text = (TextView) view.findViewById(R.id.coupon_text);//优惠券类目文字
            if ("".equals(listCoupon.get(position).getCategorystr())) {
                coupon_text.setText("全类目" + listCoupon.get(position).getTitle());
            } else {
                coupon_text.setText(listCoupon.get(position).getCategorystr() + listCoupon.get(position).getTitle());
            }


            TextView tv_amount_of_money = (TextView) view.findViewById(R.id.tv_amount_of_money);//优惠券金额
            TextView tv_money_money = (TextView) view.findViewById(R.id.tv_money_money);//优惠券 ￥

            if ("1".equals(String.valueOf(listCoupon.get(position).getType()))) {//折扣
                // Here the price is shown as it is, followed by "折", without the division by ten
                // used in the first branch.
                tv_amount_of_money.setText(listCoupon.get(position).getPrice() + "折");
                tv_money_money.setText("");
            } else {
                tv_amount_of_money.setText(listCoupon.get(position).getPrice());
            }


            TextView tv_timeling = (TextView) view.findViewById(R.id.tv_timeling);//有效期
            // The timeline is shown as a number of days. For example, 30 gives "有效期30天".
            tv_timeling.setText("有效期" + listCoupon.get(position).getTimeline() + "天");


            TextView tv_condition_use = (TextView) view.findViewById(R.id.tv_condition_use);//使用条件


            Log.i("使用条件1", listCoupon.get(position).getCondition() + "ssssss " + listCoupon.get(position).getCondition().indexOf(0));
            if (listCoupon != null && listCoupon.get(position) != null && listCoupon.get(position).getCondition() != null && listCoupon.get(position).getCondition().startsWith("满")) {
                tv_condition_use.setText(listCoupon.get(position).getCondition());
            } else {
                tv_condition_use.setText("");
            }


            TextView tv_conditon_user_two = (TextView) view.findViewById(R.id.tv_conditon_user_two);//满减或满折

            if ("1".equals(String.valueOf(listCoupon.get(position).getType()))) {
                tv_conditon_user_two.setText(listCoupon.get(position).getTitle());
            } else {
                if (listCoupon.get(position).getCondition().length() > 3) {
                    tv_conditon_user_two.setText("满减券");
                } else {
                    tv_conditon_user_two.setText("无门槛券");
                }
            }
        }
        // When a recycled view was passed in, view still refers to it, so the same object comes
        // back rebound with this row's data.
        return view;
    }

}
