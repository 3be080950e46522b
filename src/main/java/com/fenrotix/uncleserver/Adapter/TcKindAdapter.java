/*
 * Shows package titles as selectable chips. The highlight comes from each bean's choose flag, so
 * the selection lives in the shared data list rather than in the adapter. A click clears every
 * flag and sets the tapped one, then redraws all rows. It then reports the bean to the
 * ChooseListener if one is set.
 */
package com.fenrotix.uncleserver.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.result.GetTaoCanResult;

import java.util.List;

public class TcKindAdapter extends RecyclerView.Adapter<TcKindAdapter.TcKindVH> {
    public ChooseListener chooseListener;
    private Context context;
    private List<GetTaoCanResult.HkPackageValueBean> mDatas;
    private LayoutInflater inflater;



    public void setChooseListener(ChooseListener chooseListener) {
        this.chooseListener = chooseListener;
    }


    public TcKindAdapter(Context context, List<GetTaoCanResult.HkPackageValueBean> mDatas) {
        this.inflater=LayoutInflater.from(context);
        // The context argument is used here only to get the inflater.
        this.mDatas = mDatas;
    }

    @Override
    public TcKindVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=inflater.inflate(R.layout.kind_item,parent,false);
        TcKindVH tc=new TcKindVH(view);
        return tc;
    }

    @Override
    public void onBindViewHolder(TcKindVH holder, final int position) {
        final GetTaoCanResult.HkPackageValueBean bean=mDatas.get(position);
        holder.text.setText(bean.getTitle());
        // Each branch sets both colour and background, so a reused chip can't keep another row's
        // highlight.
        if (bean.isChoose()){
            holder.text.setTextColor(Color.WHITE);
            holder.text.setBackgroundResource(R.drawable.btn_blue_shape);
        }else{
            holder.text.setTextColor(Color.BLACK);
            holder.text.setBackgroundResource(R.drawable.gray_bg_shape);
        }

        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flags are cleared before the tapped one is set. For example, with three beans
                // and the second tapped, the flags end as false, true, false.
                for (int i=0;i<mDatas.size();i++){
                    mDatas.get(i).setChoose(false);
                }
                mDatas.get(position).setChoose(true);
                // The whole list is refreshed because the previously chosen row could be anywhere.
                // Its bind then sees a false flag and turns gray.
                notifyDataSetChanged();
                if (chooseListener!=null){
                    // The listener is called after the flags change, so it receives the bean with
                    // its flag already true.
                    chooseListener.choose(mDatas.get(position));
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public interface ChooseListener{
        void choose(GetTaoCanResult.HkPackageValueBean bean);
    }

    public class TcKindVH extends RecyclerView.ViewHolder{
        public TextView text;
        public TcKindVH(View view){
            super(view);
            text=(TextView)view.findViewById(R.id.text);
        }
    }
}
