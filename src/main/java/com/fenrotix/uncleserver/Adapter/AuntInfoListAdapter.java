/*
 * Fills a ListView with one row per OrderDetailAuntValue: a circular avatar, the name, and a
 * category and actual-time string that the adapter shares across all rows. setData appends to or
 * replaces the rows, stores the shared strings and categoryId, then notifies the list. getView
 * reuses recycled rows through a holder kept in the view tag. It shows or hides the time row
 * depending on categoryId.
 */
package com.fenrotix.uncleserver.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.GlideCircleTransform;
import com.fenrotix.uncleserver.Utils.ImageViewPlus;
import com.fenrotix.uncleserver.data.model.OrderDetailAuntValue;
import com.fenrotix.uncleserver.view.Dialog.CompanyServerDialog;

import java.util.ArrayList;
import java.util.List;

public class AuntInfoListAdapter extends BaseAdapter {

    private Context context;
    private List<OrderDetailAuntValue> data = new ArrayList<>();
    private View.OnClickListener addListener;
    private FilterItemAdapter serverAdapter;
    private CompanyServerDialog serverDialog;
    private boolean canBook;
    private String category = "";
    private String actulatime = "";
    /**
     * When this equals 31, every row hides its actual-time block; the default 0 shows it.
     */
    private int categoryId = 0;

    /**
     * Does not notify the list; the new value applies only when rows are next rebuilt through
     * getView.
     */
    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public AuntInfoListAdapter(Context context) {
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

    public void setOnAddClickListener(View.OnClickListener listener) {
        this.addListener = listener;
    }

    private int selectedServer = -1;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AuntInfoListAdapter.ViewHolder holder;
        if (convertView != null) {
            // The holder was stored in the tag when the view was first inflated, so a recycled
            // view skips the findViewById lookups.
            holder = (AuntInfoListAdapter.ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_aunt_info, null);
            holder = new AuntInfoListAdapter.ViewHolder(convertView);
            convertView.setTag(holder);
        }
        OrderDetailAuntValue value = data.get(position);
        Glide.with(context)
                .load(value.getPicurl())
                .transform(new GlideCircleTransform(context))
                .error(R.mipmap.avataurl_default)
                .placeholder(R.mipmap.avataurl_default)
                .into(holder.imageViewPlus);
        holder.tv_name.setText(value.getName());
        // Every row shows the same category string given to setData, not a per-item value.
        holder.tv_category.setText(category);
        // For any categoryId other than 31, the time row is made visible again. A recycled row
        // hidden earlier is restored this way.
        if (31 != categoryId) {
            holder.ll_actualtime.setVisibility(View.VISIBLE);
            holder.tv_sum_time.setText(actulatime);
        } else {
            holder.ll_actualtime.setVisibility(View.GONE);
        }

        return convertView;
    }

    static class ViewHolder {
        ImageViewPlus imageViewPlus;
        TextView tv_name, tv_category;
        TextView tv_sum_time;
        LinearLayout ll_actualtime;

        ViewHolder(View view) {
            ll_actualtime = ((LinearLayout) view.findViewById(R.id.ll_actualtime));
            imageViewPlus = ((ImageViewPlus) view.findViewById(R.id.person_pic));
            tv_name = ((TextView) view.findViewById(R.id.tv_name));
            tv_category = ((TextView) view.findViewById(R.id.tv_category));
            tv_sum_time = (TextView) view.findViewById(R.id.tv_server_time);
        }
    }

    public void setData(List<OrderDetailAuntValue> set, String category, String actulatime, int categoryId, boolean isAdd) {
        // With isAdd true, the new items are appended into the current list. With false, the
        // caller's list is adopted by reference, so later appends go into that caller's list and
        // it must be mutable.
        if (isAdd) data.addAll(set);
        else data = set;
        this.category = category;
        this.actulatime = actulatime;
        this.categoryId = categoryId;
        notifyDataSetChanged();
    }


}
