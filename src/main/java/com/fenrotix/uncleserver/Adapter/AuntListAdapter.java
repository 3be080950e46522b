/*
 * Fills a ListView with one row per ListAunt: avatar, name, rounded distance, star rating, order
 * count, a score-based approval percentage, a king badge and age. Each row's action image carries
 * its ListAunt in the view tag and shares the single listener set through setOnAddClickListener.
 * That listener can read the tag to learn which item was tapped. setData appends to or replaces
 * the backing list and refreshes the view.
 */
package com.fenrotix.uncleserver.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.Utils.GlideCircleTransform;
import com.fenrotix.uncleserver.Utils.RatingBar;
import com.fenrotix.uncleserver.data.model.ListAunt;
import com.fenrotix.uncleserver.view.Dialog.CompanyServerDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class AuntListAdapter extends BaseAdapter {

    private Context context;
    private List<ListAunt> data = new ArrayList<>();
    private View.OnClickListener addListener;
    private FilterItemAdapter serverAdapter;
    private CompanyServerDialog serverDialog;
    private boolean canBook;

    public AuntListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * getView attaches whatever listener is current when a row is bound, so set it before the list
     * is shown or rows bound earlier keep the old one.
     */
    public void setOnAddClickListener(View.OnClickListener listener) {
        this.addListener = listener;
    }

    private int selectedServer = -1;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
       ViewHolder holder ;
        if (convertView != null){
            holder =(ViewHolder) convertView.getTag();
        }else {
            convertView= LayoutInflater.from(context).inflate(R.layout.chooseaunt_item,null);

            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        final ListAunt aunt = data.get(position);
        holder.iv_crown.setVisibility(View.VISIBLE);

        // Only online_state 1 shows this image. item_brnorder is the same view (both use
        // R.id.ischoose_iv), so the click target is hidden for any other state.
        if (aunt.getOnline_state() ==1){
            holder.ischoose_iv.setVisibility(View.VISIBLE);
        }else {
            holder.ischoose_iv.setVisibility(View.GONE);
        }

        Glide.with(context) //配置上下文
                .load(aunt.getPicurl())
                .transform(new GlideCircleTransform(context)) //圆形裁剪
                .placeholder(R.mipmap.coupon_logo_ago) //设置占位图
                .error(R.mipmap.coupon_logo_ago) //设置错误图片
                .into(holder.item_aunt_pic);
        holder.item_aunt_name.setText(aunt.getName());
        String distances=aunt.getDistance();
        // The distance string is parsed and rounded to one decimal, half up (mode 4). "1.25" shows
        // "1.3km", and anything below 0.05 rounds to 0 and shows "<100m". A string that is not a
        // number makes the BigDecimal constructor throw NumberFormatException.
        float distance= new BigDecimal(distances).setScale(1,4).floatValue();
        if (distance == 0f) holder.item_aunt_distance.setText("<100m");
        else holder.item_aunt_distance.setText(distance+"km");
        // The score is rounded to the nearest whole star, so 4.5 gives 5.
        holder.start_rb.setStar(Math.round(aunt.getScore()));
        // An empty order count is shown as zero orders instead of a blank.
        if (!CommonUtils.isEmpty(aunt.getOrder_sumcount())){
            holder.item_aunt_origin_place.setText("接单数量："+aunt.getOrder_sumcount()+"单");
        }else {
            holder.item_aunt_origin_place.setText("接单数量："+"0单");
        }

        // The score out of 5 becomes a percentage: 4.5 gives 4.5/5 = 0.9, times 100 = 90, shown as
        // "90%好评". Dividing by 5 always gives a terminating decimal, so divide without a rounding
        // mode does not throw here.
        BigDecimal evaluate=  new BigDecimal(String.valueOf(aunt.getScore())).divide(new BigDecimal(5)).multiply(new BigDecimal(100));

        holder.eva_tv.setText(evaluate.intValue()+"%好评");

        // The badge is hidden only for "0"; any other value shows it, and a null state would throw
        // on equals.
        if (aunt.getKing_state().equals("0")){
            holder.img_king.setVisibility(View.GONE);
        }else {
            holder.img_king.setVisibility(View.VISIBLE);
        }

        holder.item_aunt_age.setText(aunt.getAge()+"岁");

        // The tag carries this row's item so the shared listener can read it from the clicked
        // view.
        holder.item_brnorder.setTag(aunt);
        holder.item_brnorder.setOnClickListener(addListener);


        return convertView;
    }

    static class ViewHolder {
        ImageView item_aunt_pic;
        TextView item_aunt_name,item_aunt_distance,item_aunt_origin_place,item_aunt_age;
        ImageView item_brnorder,iv_crown,ischoose_iv,img_king;
        RatingBar start_rb;
        TextView eva_tv;

        ViewHolder(View view) {
            iv_crown=view.findViewById(R.id.iv_crown);
            item_aunt_pic=view.findViewById(R.id.avatarurl_cv);
            item_aunt_name=(TextView) view.findViewById(R.id.name_tv);
            item_aunt_distance=view.findViewById(R.id.distance_tv);
            start_rb=view.findViewById(R.id.start_rb);
            item_aunt_origin_place=view.findViewById(R.id.place_tv);
            item_aunt_age=view.findViewById(R.id.age_tv);
            // Both item_brnorder and ischoose_iv point to the same view, so the click target and
            // the online marker are one image.
            item_brnorder=(ImageView)view.findViewById(R.id.ischoose_iv);
            ischoose_iv=view.findViewById(R.id.ischoose_iv);
            img_king=view.findViewById(R.id.img_king);
            eva_tv=view.findViewById(R.id.eva_tv);
        }
    }

    public void setData(List<ListAunt> set, boolean isAdd) {
        // With isAdd true, the items are appended into the current list; otherwise the caller's
        // list is adopted by reference and later appends modify it.
        if (isAdd)
            data.addAll(set);
        else
            data = set;
        notifyDataSetChanged();
    }

}
