/*
 * Shows a plain list of strings, one per row, using the has_choose_item layout and
 * HasChooseHolder. The inflater is created once from the constructor's Context and reused for
 * every row; each bind only sets the row's tv_lable_name text to the string at that position, and
 * the row count is the list's size.
 */
package com.fenrotix.uncleserver.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenrotix.uncleserver.R;

import java.util.List;

public class CanChooseAdapter extends RecyclerView.Adapter<HasChooseHolder> {

    private Context mContext;
    private List<String> mDatas;
    private LayoutInflater inflater;

    public CanChooseAdapter(Context mContext, List<String> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
        //布局文件解析
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public HasChooseHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = inflater.inflate(R.layout.has_choose_item, viewGroup, false);
        HasChooseHolder holder = new HasChooseHolder(view);
        return holder;
    }


    @Override
    public void onBindViewHolder(HasChooseHolder holder, int position) {
        String name = mDatas.get(position);
        holder.tv_lable_name.setText(name);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }
}
