/*
 * Shows chosen tag strings as rows with a delete icon and removes entries from the list it was
 * given. It holds that list by reference, so the caller's list changes as well. A tap on a row's
 * icon removes that entry, redraws all rows and, if a CanCelListener is set, reports the remaining
 * list and the removed string. removeWord removes a tag by value from outside the adapter.
 */
package com.fenrotix.uncleserver.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenrotix.uncleserver.R;

import java.util.List;

public class HasChooseAdapter extends RecyclerView.Adapter<HasChooseHolder> {
    private LayoutInflater inflater;
    private Context mContext;
    private List<String> mDatas;

    /**
     * Called after a tap removal with the list that remains and the string that was removed.
     */
    public interface CanCelListener {
        void cancleTag(List<String> list, String str);
    }

    public CanCelListener canCelListener;

    public void setCancelListener(CanCelListener canCelListener) {
        this.canCelListener = canCelListener;
    }

    public HasChooseAdapter(Context context, List<String> datas) {
        this.mContext = context;
        this.mDatas = datas;
        this.inflater = LayoutInflater.from(this.mContext);
    }

    @Override
    public HasChooseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HasChooseHolder(this.inflater.inflate(R.layout.has_choose_item, parent, false));
    }

    public void onBindViewHolder(final HasChooseHolder holder, final int position) {
        final String str = this.mDatas.get(position);
        holder.tv_lable_name.setText(str);
        holder.iv_pic.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Read before removing, so the listener gets the removed string.
                String string = HasChooseAdapter.this.mDatas.get(position);
                HasChooseAdapter.this.mDatas.remove(position);
                // Rebinding every row resets each click listener to the position its row now
                // holds.
                HasChooseAdapter.this.notifyDataSetChanged();
                if (HasChooseAdapter.this.canCelListener != null) {
                    HasChooseAdapter.this.canCelListener.cancleTag(HasChooseAdapter.this.mDatas, string);
                }
            }
        });
    }

    public void removeWord(String word) {
        // List.remove(Object) drops only the first equal entry, so later duplicates stay. The rows
        // are redrawn even when the word is absent.
        if (this.mDatas.contains(word)) {
            this.mDatas.remove(word);
        }
        notifyDataSetChanged();
    }

    public int getItemCount() {
        return this.mDatas.size();
    }
}
