/*
 * Shows icon entries in a RecyclerView, each with a name and a picture loaded by Glide, and passes
 * taps to an AnyChoiceListener. Data arrives through setUpDateIconList, which keeps a private copy
 * in iconList. onCreateViewHolder inflates the rows, onBindViewHolder fills each row from iconList
 * by position, and getItemCount reports the size of iconList. The listener can be set at any time,
 * because it is only read when a row is tapped.
 */
package com.fenrotix.uncleserver.view.Fragment.homepage;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.Utils.CommonUtils;
import com.fenrotix.uncleserver.data.model.IconValue;

import java.util.ArrayList;
import java.util.List;

/**
 * 任你选活动
 * */

public class AnyChoiceAdapter extends RecyclerView.Adapter<AnyChoiceAdapter.AnyChoiceViewHolder> {
    Context context;
    private AnyChoiceListener anyChoiceListener;
    public void setAnyChoiceListener(AnyChoiceListener anyChoiceListener) {
        this.anyChoiceListener = anyChoiceListener;
    }

    /**
     * Holds the adapter's own copy of the entries. It starts empty, so no rows are shown until a
     * large enough list is supplied.
     */
    List<IconValue> iconList;
    /**
     * 任你选接口
     * */
    interface AnyChoiceListener{
        void doAnyChoiceListener(IconValue response);
    }

    AnyChoiceAdapter(Context context) {
       this.context=context;
        iconList = new ArrayList<>();
    }


    //从外部设置数据
    void setUpDateIconList(List<IconValue> data) {
        // A null list, or one with fewer than 9 entries, is ignored, and the rows shown before
        // stay as they are.
        if (data == null || data.size() < 9) {
            return;
        }
        iconList.clear();
        iconList.addAll(data);
        // data.size()-1 is an int, so this removes by index, dropping the last entry of the copy.
        // For example, 10 entries give 9 rows.
        iconList.remove(data.size()-1);//移除最后一条
        notifyDataSetChanged();
    }

    @Override
    @NonNull
    public AnyChoiceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_anychoice_item,
                parent, false);
        return new AnyChoiceViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final AnyChoiceViewHolder holder, final int position) {
        //tv_name
        if (!CommonUtils.isEmpty(iconList.get(position).getName())) {

            holder.anychoice_tv.setText(iconList.get(position).getName());
        } else {
            holder.anychoice_tv.setText("");
        }

        if (!CommonUtils.isEmpty(iconList.get(position).getPicurl())) {
            Glide.with(holder.itemView.getContext()).load(iconList.get(position).getPicurl()).into(holder.anychoice_im);
       } else {
            // Loading a null model keeps a recycled row from showing the previous entry's picture.
            Glide.with(holder.itemView.getContext()).load((String) null).into(holder.anychoice_im);
       }

        //设置点击效果item
        if (iconList.get(position) != null) {
            // The handler reads iconList at the position captured when the row was bound, and
            // passes that entry to the listener if one is set.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (anyChoiceListener != null) {
                        anyChoiceListener.doAnyChoiceListener(iconList.get(position));
                    }

                }
            });
        }
    }
    static class AnyChoiceViewHolder extends RecyclerView.ViewHolder {
        ImageView anychoice_im;
        TextView anychoice_tv;

        AnyChoiceViewHolder(View itemView) {
            super(itemView);
            anychoice_tv = (TextView) itemView.findViewById(R.id.anychoice_tv);
            anychoice_im = (ImageView) itemView.findViewById(R.id.anychoice_im);
        }
    }


    @Override
    public int getItemCount() {
        return iconList.size();
    }


}
