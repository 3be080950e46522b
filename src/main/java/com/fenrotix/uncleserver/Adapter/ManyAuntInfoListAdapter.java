/*
 * Shows a row of round avatars, one for each OrderDetailAuntValue in the list passed to the
 * constructor. onCreateViewHolder inflates item_many_aunt and caches its ImageViewPlus.
 * onBindViewHolder has Glide load the item's picture URL into that view through a circular
 * transform. The list is kept by reference, so changes to it appear only after the caller notifies
 * the adapter.
 */
package com.fenrotix.uncleserver.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.GlideCircleTransform;
import com.fenrotix.uncleserver.Utils.ImageViewPlus;
import com.fenrotix.uncleserver.data.model.OrderDetailAuntValue;

import java.util.List;

public class ManyAuntInfoListAdapter extends RecyclerView.Adapter<ManyAuntInfoListAdapter.ViewHolder> {
    private Context context;
    private List<OrderDetailAuntValue> data;
    public ManyAuntInfoListAdapter(Context context, List<OrderDetailAuntValue> list) {
        this.context = context;
        this.data = list;
    }
    //创建viewHolder并取得布局View对象
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_many_aunt,parent,false);
        return new ViewHolder(view);
    }
    //加载圆形头像
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The default avatar is shown while loading and again if the load fails, so a missing or
        // bad URL still leaves a picture in the slot.
        Glide.with(context).load(data.get(position).getPicurl())
                .transform(new GlideCircleTransform(context))
                .error(R.mipmap.avataurl_default)
                .placeholder(R.mipmap.avataurl_default)
                .into(holder.imageViewPlus);
    }
    //根据构造方法中传入的集合返回长度
    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private ImageViewPlus imageViewPlus;
        public ViewHolder(View itemView) {
            super(itemView);
            imageViewPlus = (ImageViewPlus) itemView.findViewById(R.id.person_pic);
        }
    }
}
