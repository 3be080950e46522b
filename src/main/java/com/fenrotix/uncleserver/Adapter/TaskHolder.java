/*
 * Holds the views of one task row, looked up once when the row is created, so TaskAdapter can fill
 * them on each bind without searching the layout again.
 */
package com.fenrotix.uncleserver.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrotix.uncleserver.R;

class TaskHolder extends RecyclerView.ViewHolder {
    public ImageView iv_logo;
    public TextView tv_point_num,tv_task_title,tv_task_content,tv_state,tv_progress;
    public TaskHolder(View itemView) {
        super(itemView);
        iv_logo = (ImageView) itemView.findViewById(R.id.iv_logo);
        tv_point_num = (TextView) itemView.findViewById(R.id.tv_point_num);
        // The title field is bound to the view whose id is tv_task_name.
        tv_task_title = (TextView) itemView.findViewById(R.id.tv_task_name);
        tv_task_content = (TextView) itemView.findViewById(R.id.tv_task_content);
        tv_state = (TextView) itemView.findViewById(R.id.tv_state);
        tv_progress = (TextView) itemView.findViewById(R.id.tv_progress);
    }


}
