/*
 * Feeds a RecyclerView with assistance records, where each record's isNullView flag picks one of
 * two layouts: a round avatar with a name, or a placeholder image that can be tapped.
 * getItemViewType maps the flag to a view type, onCreateViewHolder inflates the matching layout,
 * and onBindViewHolder fills it in. Taps on the placeholder go to an optional
 * NullViewClickListener. The list passed to the constructor is kept by reference and refilled in
 * place by setUpdate.
 */
package com.fenrotix.uncleserver.view.acts;

import android.content.Context;
import android.graphics.Color;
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
import com.fenrotix.uncleserver.Utils.GlideCircleTransform;
import com.fenrotix.uncleserver.data.model.AssstanceRecord;

import java.util.List;

public class AssistanceRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int NULLVIEW = 0;
    private static final int HEADVIEW = 1;
    List<AssstanceRecord> data;
    Context context;
    NullViewClickListener nullViewClickListener;

    interface NullViewClickListener {
        void nullViewClickListener();
    }

    public void setNullViewClickListener(NullViewClickListener nullViewClickListener) {
        this.nullViewClickListener = nullViewClickListener;
    }

    public AssistanceRecordAdapter(List<AssstanceRecord> data, Context context) {
        this.data = data;
        this.context = context;
    }

    /**
     * Clears and refills the same list object, so the caller's original list changes too, then
     * redraws every row with notifyDataSetChanged.
     */
    public void setUpdate(List<AssstanceRecord> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // NULLVIEW is what getItemViewType returns for flagged items.
        if (viewType == NULLVIEW) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_assistance_null_record, parent, false);
            return new NullViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_assistance_circle_record, parent, false);
            return new HeadViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The holder class already follows the flag through getItemViewType, so the inner
        // isNullView checks only repeat that choice.
        if (holder instanceof HeadViewHolder) {
            if (!data.get(position).isNullView()) {
                // A missing name writes an empty string rather than skipping the call, so a
                // recycled holder does not keep the previous row's name.
                if (!CommonUtils.isEmpty(data.get(position).getReal_name())) {
                    ((HeadViewHolder) holder).name_tv.setText(data.get(position).getReal_name());
                } else {
                    ((HeadViewHolder) holder).name_tv.setText("");
                }
                if (!CommonUtils.isEmpty(data.get(position).getAvatarurl())) {
                    // The avatar is cropped to a circle with a border of width 2 in a fixed
                    // colour, and the same mipmap covers both loading and failure.
                    Glide.with(context)
                            .load(data.get(position).getAvatarurl())
                            .placeholder(R.mipmap.coupon_logo_ago)
                            .error(R.mipmap.coupon_logo_ago)
                            .transform(new GlideCircleTransform(context, 2, Color.parseColor("#6E1E0A"))).into(((HeadViewHolder) holder).head_im);
                } else {
                    // With no avatar URL, the default mipmap is still drawn through the same
                    // circle transform, so every head row looks alike.
                    Glide.with(context)
                            .load(R.mipmap.coupon_logo_ago)
                            .transform(new GlideCircleTransform(context, 2, Color.parseColor("#6E1E0A")))
                            .into(((HeadViewHolder) holder).head_im);
                }
            }
        } else if (holder instanceof NullViewHolder) {
            if (data.get(position).isNullView()) {
                ((NullViewHolder) holder).null_im.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (nullViewClickListener != null) {
                            nullViewClickListener.nullViewClickListener();
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: a list of two normal records followed by one flagged record yields view types
        // 1, 1 and 0.
        if (!data.get(position).isNullView()) {
            return HEADVIEW;
        } else {
            return NULLVIEW;
        }
    }

    private static class HeadViewHolder extends RecyclerView.ViewHolder {
        ImageView head_im;
        TextView name_tv;

        HeadViewHolder(View view) {
            super(view);
            head_im = view.findViewById(R.id.head_im);
            name_tv = view.findViewById(R.id.name_tv);
        }
    }

    private static class NullViewHolder extends RecyclerView.ViewHolder {
        ImageView null_im;

        NullViewHolder(View view) {
            super(view);
            null_im = view.findViewById(R.id.null_im);
        }
    }
}
