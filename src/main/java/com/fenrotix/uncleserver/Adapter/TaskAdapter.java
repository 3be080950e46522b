/*
 * Shows point-earning tasks in a RecyclerView. Each row has an icon, a point reward, a title, a
 * name, a progress rate and a state button. stateName picks the button's text and setTextState
 * picks its colours, both keyed on the task state: -1 means still to do, 0 ready to claim and 1
 * already claimed. Tapping the button passes the row's bean to the registered BtnTapListener. The
 * adapter itself changes no task state.
 */
package com.fenrotix.uncleserver.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.result.TaskResult;

import java.util.List;

public class TaskAdapter extends RecyclerView.Adapter<TaskHolder> {
    private Context mContext;
    private List<TaskResult.PointInfoVauleBean> mDatas;
    private LayoutInflater inflater;
    /**
     * Null until set; while it is null, button taps do nothing.
     */
    public BtnTapListener  btnTapListener;

    public  void  setBtnTabListener( BtnTapListener btnTabListener){
        this.btnTapListener=btnTabListener;

    }

    /**
     * Any state other than -1, 0 or 1 gets empty text from stateName and keeps the colours and
     * background the view last had. On a reused holder, those belong to a previous row.
     */
    public void setTextState(TextView button, int state, int pointType) {
        button.setText(stateName(state,pointType));
        if (state == -1) {
            button.setTextColor(Color.parseColor("#2CABFA"));
            button.setBackgroundResource(R.drawable.btn_com_shape);
        } else if (state == 0) {
            button.setTextColor(Color.WHITE);
            button.setBackgroundResource(R.drawable.blue_bg);
        } else if (state == 1) {
            button.setTextColor(Color.WHITE);
            button.setBackgroundResource(R.drawable.btn_gray_shape);
        }

    }
    public interface  BtnTapListener{
        void  btnClick( TaskResult.PointInfoVauleBean  pointInfo);
    }

    public TaskAdapter(Context mContext, List<TaskResult.PointInfoVauleBean> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
        this.inflater = LayoutInflater.from(mContext);
    }

    @Override
    public TaskHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_task, parent, false);
        TaskHolder holder = new TaskHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(TaskHolder holder, int position) {
        final TaskResult.PointInfoVauleBean pointInfoVauleBean = mDatas.get(position);
        // No placeholder is given, so the task_default mipmap appears only when the load fails.
        Glide.with(mContext).load(pointInfoVauleBean.getPicUrl()).error(R.mipmap.task_default).into(holder.iv_logo);
        holder.tv_point_num.setText("积分+" + pointInfoVauleBean.getPoint());
        holder.tv_task_title.setText(pointInfoVauleBean.getTitle());
        holder.tv_task_content.setText(pointInfoVauleBean.getName());
        setTextState(holder.tv_state, pointInfoVauleBean.getState(),pointInfoVauleBean.getPoint_type());
        holder.tv_progress.setText("(" + pointInfoVauleBean.getRate() + ")");
        // A new listener is attached on each bind, so the captured bean always matches the row's
        // current position.
        holder.tv_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (btnTapListener != null)
                    btnTapListener.btnClick(pointInfoVauleBean);

            }
        });
    }

    @Override
    public int getItemCount() {

        return mDatas.size();
    }

    /**
     * Point type 10 changes only the to-do label. State -1 with type 10 returns the share label,
     * and -1 with any other type returns the complete label.
     */
    private String stateName(int state,int point_type) {
        if (state == -1) {
            if (point_type==10){
                return "去分享";
            }
            return "去完成";
        }
        if (state == 0)
            return "领取";
        if (state == 1)
            return "已领取";
        return "";
    }
}
