/*
 * Shows a list of picture URLs as image rows in an AdapterView, loading each with Glide and
 * falling back to a default company image.
 */
package com.fenrotix.uncleserver.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fenrotix.uncleserver.R;

import java.util.List;

public class CompanyDetailPicAdapter extends BaseAdapter {
    private Context context;
    private List<String> items;

    /**
     * Keeps the caller's list reference, and no method here changes the list, so any change is
     * made by the caller and needs a refresh from the caller.
     */
    public CompanyDetailPicAdapter(Context mcontext, List<String> strings) {
        this.context = mcontext;
        this.items = strings;
    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String picUrl = items.get(position);
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            // Inflated against the parent without attaching, so the image row keeps the parent's
            // layout params.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_company_pic, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        // The default picture is shown while the URL loads and stays if the load fails.
        Glide.with(context)
                .load(picUrl)
                .error(R.mipmap.company_default)
                .placeholder(R.mipmap.company_default)
                .into(holder.avatar);

        return convertView;
    }

    static class ViewHolder {
        ImageView avatar;

        ViewHolder(View view) {
            avatar = (ImageView) view.findViewById(R.id.img_pic);
        }
    }
}
