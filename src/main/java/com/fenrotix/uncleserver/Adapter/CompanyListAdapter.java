/*
 * Lists companies in an AdapterView, with each row showing a picture, a name and trimmed profile
 * text. Data starts as an empty list and is supplied through setData, which appends a page or
 * replaces the list and then redraws.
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
import com.fenrotix.uncleserver.data.model.ListCompany;

import java.util.ArrayList;
import java.util.List;

//公司列表
public class CompanyListAdapter extends BaseAdapter {
    private List<ListCompany> data;
    private Context context;

    public CompanyListAdapter(Context mcontext) {
        this.data = new ArrayList<>();
        this.context = mcontext;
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Reuses the ViewHolder stored as the recycled row's tag; new rows are inflated and tagged
        // once.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_company, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        // Loads the company picture from its URL, with the default company image shown while
        // loading and on failure.
        Glide.with(context)
                .load(data.get(position).getPicurl())
                .error(R.mipmap.company_default)
                .placeholder(R.mipmap.company_default)
                .into(holder.itemPic);

        holder.itemName.setText(data.get(position).getName());
        // The profile is shown with its leading and trailing whitespace removed.
        holder.itemProfile.setText(data.get(position).getProfile().trim());

        return convertView;
    }

    /**
     * With append true, the new page goes after the current rows; for example, 10 rows shown plus
     * 10 more gives 20. With false, the caller's list is swapped in, and later appends then add
     * into that list directly.
     */
    public void setData(List<ListCompany> data, boolean append) {
        if (append) {
            this.data.addAll(data);
        } else {
            this.data = data;
        }

        notifyDataSetChanged();
    }

    static class ViewHolder {
        ImageView itemPic;
        TextView itemName;
        TextView itemProfile;

        ViewHolder(View view) {
            itemPic = (ImageView) view.findViewById(R.id.item_company_pic);
            itemName = (TextView) view.findViewById(R.id.item_company_name);
            itemProfile = (TextView) view.findViewById(R.id.item_company_profile);
        }
    }
}
