/*
 * Fills a list with coupon rows built from CouponValue data. getView reuses rows through a
 * CouponViewHolder kept in the view tag, and on every bind it rewrites every text, visibility and
 * click listener, so a recycled row keeps nothing from its previous coupon. The amount shows the
 * raw discount text, or for type 1 the discount divided by ten with one decimal and a suffix.
 * Grant type 4 puts in a fixed title and hides both the amount and the threshold. The use button
 * opens a category screen through CommonUtils.jumpCategory. setData swaps the list without
 * notifying, so callers call notifyDataSetChanged afterwards.
 */
package com.fenrotix.uncleserver.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.data.model.CouponValue;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class CouponAdapter extends BaseAdapter{

    private Context context;

    private List<CouponValue> data;

    /**
     * Stores the given list by reference and does not refresh the rows on its own.
     */
    public void setData(List<CouponValue> data) {
        this.data = data;
    }

    public CouponAdapter(Context context){
        this.context = context;
        // Starts with an empty list, so getCount returns 0 until setData is called.
        data = new ArrayList<>();
    }
    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public CouponValue getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CouponViewHolder holder ;
        if(convertView==null){
            // Inflates with the parent so the XML root's layout params apply, and passes false
            // because the ListView attaches the row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_new_coupon,parent,false);
            holder = new CouponViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (CouponViewHolder) convertView.getTag();
        }
        // Resets the use button on every bind, because recycled rows come back in whatever state
        // the last coupon left them.
        holder.tv_toUse.setVisibility(View.VISIBLE);
        final CouponValue item = getItem(position );
        String condition = item.getCondition();
        StringBuilder sb = new StringBuilder();
        String price = item.getDiscount();
        // This title is replaced further down when the grant type is 4.
        holder.discount.setText(item.getCategory()+item.getGrantname());
        holder.discount_num.setText(item.getDiscount());
        if (condition!=null){
            // A "0" or "0.00" condition means no threshold, so the label stays empty; a null
            // condition also leaves it empty. Any other value, such as "50", is formatted into the
            // threshold text.
            if (!condition.equals("0.00") && !condition.equals("0")){
                sb.append(String.format("满%s使用",condition));
            }else {
                sb.append("");
            }
        }
        holder.condition.setText(sb.toString());
        if (item.getTimestr()!=null){
            holder.time.setText(item.getTimestr());
        }else {
            holder.time.setText("");
        }

        if (item.getType() == 1){
            // new BigDecimal throws on a null or non-numeric price. Dividing by 10 always ends, so
            // divide needs no rounding mode. Example: "85" becomes 8.5, and "7.5" becomes 0.75,
            // which HALF_UP at scale 1 rounds to 0.8.
            BigDecimal d2 = new BigDecimal(price);
            BigDecimal d3 = new BigDecimal(10);
            BigDecimal divide = d2.divide(d3);
            String plainString = divide.setScale(1, RoundingMode.HALF_UP).toPlainString();
            holder.discount_num.setText(plainString+"折");
            holder.tv_each.setVisibility(View.GONE);
        }else {
            holder.tv_each.setVisibility(View.VISIBLE);
        }

        // Both branches set visibility explicitly, so a recycled row that showed a type 4 coupon
        // gets its amount and threshold back.
        if(item.getGranttype() == 4){
            holder.discount.setText("免单劵");
            holder.rl_money.setVisibility(View.GONE);
            holder.condition.setVisibility(View.GONE);
        }else {
            holder.rl_money.setVisibility(View.VISIBLE);
            holder.condition.setVisibility(View.VISIBLE);
        }
        String picUrl = item.getPicUrl();
        // TextUtils.isEmpty treats both null and "" as empty, and those fall back to the bundled
        // coupon logo.
        if(!TextUtils.isEmpty(picUrl)){
            Glide.with(context).load(picUrl).into(holder.logo);
        }else {
            Glide.with(context).load(R.mipmap.coupon_logo).into(holder.logo);
        }
        if(!TextUtils.isEmpty(item.getContent())){
            holder.describe.setText(item.getContent());
        }else {
            holder.describe.setText("");
        }
        // A new listener is set on each bind and captures this row's final item, so a recycled
        // button never opens the previous coupon's category.
        holder.tv_toUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int categoryid = item.getCategoryid();
                String category = item.getCategory();
                CommonUtils.jumpCategory(context,categoryid,category);
            }
        });
        return convertView;
    }

    public class CouponViewHolder{
        /**
         * Looks each child view up once per inflated row, so getView can rebind without calling
         * findViewById again.
         */
        public CouponViewHolder(View convertView) {
            logo = convertView.findViewById(R.id.logo_iv);
            discount = convertView.findViewById(R.id.discount_tv);
            condition = convertView.findViewById(R.id.condition_tv);
            time = convertView.findViewById(R.id.time_tv);
            bg_rl = convertView.findViewById(R.id.bg_rl);
            describe = convertView.findViewById(R.id.tv_describe);
            discount_num = convertView.findViewById(R.id.discount_num);
            rl_money = convertView.findViewById(R.id.rl_money);
            tv_each = convertView.findViewById(R.id.tv_each);
            tv_toUse = convertView.findViewById(R.id.tv_touse);
        }
        TextView discount;
        TextView condition;
        TextView time;
        ImageView logo;
        RelativeLayout bg_rl;
        TextView describe;
        TextView discount_num;
        RelativeLayout rl_money;
        TextView tv_each;
        TextView tv_toUse;
    }
}
