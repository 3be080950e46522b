/*
 * Shows a list of service records as a vertical timeline in a RecyclerView. Each row loads the
 * record's photo through Glide, cropped to a circle, and fills the start time, end time, duration
 * and name from the bean at that position. The row's position sets the timeline decoration. The
 * first row hides its upper connector and gets the highlighted dot. The last row hides its lower
 * connector, so the line only joins neighbouring rows.
 */
package com.fenrotix.uncleserver.Adapter;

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
import com.fenrotix.uncleserver.Utils.GlideCircleTransform;
import com.fenrotix.uncleserver.Utils.ImageViewPlus;
import com.fenrotix.uncleserver.result.ServerRecordResult;

import java.util.List;

public class ServerRecordAdapt extends RecyclerView.Adapter<ServerRecordAdapt.ViewHolder>{

    /**
     * The adapter keeps the caller's list reference rather than a copy. Each bind reads it by
     * position and the count reads its size, so later changes to the list show only after a notify
     * call.
     */
    private List<ServerRecordResult.ServiceRecordBean>list;
    /**
     * Used by Glide and by the circle transform; the row layout is inflated from the parent's
     * context instead.
     */
    private Context context;
    public ServerRecordAdapt(List<ServerRecordResult.ServiceRecordBean> list, Context context) {
        this.list = list;
        this.context=context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself, while passing the parent
        // still lets the layout's root params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.server_record_item,parent,false);
        ViewHolder viewHolder=new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ServerRecordResult.ServiceRecordBean serviceRecordBean=list.get(position);
        // The image is fit-centered and then cropped to a circle, and the same mipmap is shown
        // while loading and when the load fails.
        Glide.with(context).load(serviceRecordBean.getPhoto()).fitCenter()
                .transform(new GlideCircleTransform(context))
                .error(R.mipmap.coupon_logo_ago)
                .placeholder(R.mipmap.coupon_logo_ago)
                .into(holder.imageView);
        holder.starttime.setText("开始时间："+serviceRecordBean.getServerStartTime());
        holder.endtime.setText("结束时间："+serviceRecordBean.getServerEndTime());
        holder.remainingtime.setText("本次服务时长："+serviceRecordBean.getDuration());
        holder.realname.setText(serviceRecordBean.getRealName());
        // Both branches set visibility and image explicitly because a reused holder keeps whatever
        // its previous position left. For example, a holder first bound at position 0 and later at
        // 3 must get its upper line back and the grey dot.
        if (position==0){
            holder.line1.setVisibility(View.INVISIBLE);
            holder.point.setImageResource(R.drawable.orangepoint);
        }else{
            holder.line1.setVisibility(View.VISIBLE);
            holder.point.setImageResource(R.drawable.circle_hui);
        }
        // With a single record, position 0 is also the last, so both connectors are hidden and
        // only the highlighted dot shows.
        if (position==(getItemCount()-1)){
            holder.line2.setVisibility(View.INVISIBLE);
        }else{
            holder.line2.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the row's views once, when the row is created, so binding only sets values on them.
     */
    static class ViewHolder extends RecyclerView.ViewHolder{

        ImageViewPlus imageView;
        TextView starttime;
        TextView endtime;
        TextView realname;
        TextView remainingtime;
        View line1;
        View line2;
        ImageView point;
        public ViewHolder(View view){
            super(view);
            line1 = view.findViewById(R.id.linefirst);
            line2 = view.findViewById(R.id.linesecord);
            point=(ImageView)view.findViewById(R.id.im_point);
            starttime=(TextView)view.findViewById(R.id.tx_server_record_item_starttime);
            endtime=(TextView)view.findViewById(R.id.tx_server_record_item_endtime);
            remainingtime=(TextView)view.findViewById(R.id.tx_server_record_item_remainingtime);
            imageView=(ImageViewPlus)view.findViewById(R.id.touxiang);
            realname=(TextView)view.findViewById(R.id.realname_tv);
        }

    }
}
