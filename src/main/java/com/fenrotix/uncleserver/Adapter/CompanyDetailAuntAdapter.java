/*
 * Feeds an AdapterView with rows that show each Aunt's circular avatar and name. The list starts
 * empty and is filled through setItems, which either appends or replaces and then refreshes the
 * rows.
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
import com.fenrotix.uncleserver.Utils.GlideCircleTransform;
import com.fenrotix.uncleserver.data.model.Aunt;

import java.util.ArrayList;
import java.util.List;

public class CompanyDetailAuntAdapter extends BaseAdapter {
    private Context context;
    private List<Aunt> items;

    public CompanyDetailAuntAdapter(Context mcontext) {
        this.context = mcontext;
        items = new ArrayList<>();
    }

    /**
     * With append true, the new items are added to the current list. Otherwise the field takes the
     * caller's list itself, so later appends go into that same list. In both cases
     * notifyDataSetChanged redraws the rows.
     */
    public void setItems(List<Aunt> items, boolean append) {
        if (append) {
            this.items.addAll(items);
        } else {
            this.items = items;
        }
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id follows the row slot and not the aunt.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
          Aunt aunt = items.get(position);
        ViewHolder holder;
        // A recycled row already carries its ViewHolder as its tag. Only new rows are inflated and
        // tagged, which keeps this cast valid.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_company_aunt, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        // The default image is shown while loading and again if the load fails, and the result is
        // cropped to a circle.
        Glide.with(context)
                .load(aunt.getAvatarurl())
                .transform(new GlideCircleTransform(context))
                .error(R.mipmap.coupon_logo_ago)
                .placeholder(R.mipmap.coupon_logo_ago)
                .into(holder.avatar);

        holder.name.setText(aunt.getName());
        return convertView;
    }

    static class ViewHolder {
        ImageView avatar;
        TextView name;

        ViewHolder(View view) {
            avatar = (ImageView) view.findViewById(R.id.aunt_avatar);
            name = (TextView) view.findViewById(R.id.aunt_name);
        }
    }
}
