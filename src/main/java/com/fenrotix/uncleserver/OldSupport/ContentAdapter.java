/*
 * RecyclerView adapter that shows each SecondListBean in an item_health_coin_min row through data
 * binding. onCreateViewHolder inflates the row and makes the adapter itself the click listener of
 * every row root. onBindViewHolder stores the row's position as the root's tag. onClick reads that
 * tag back and forwards it to the optional OnItemOnClickListener. The list is the caller's own
 * reference, so it must be non-null, and changes to it need a matching notify call.
 */
package com.fenrotix.uncleserver.OldSupport;

import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrotix.uncleserver.R;
import com.fenrotix.uncleserver.databinding.ItemHealthCoinMinBinding;
import com.fenrotix.uncleserver.result.HealthCheckResult;

import java.util.List;

public class ContentAdapter extends RecyclerView.Adapter<HealthContentViewHolder> implements View.OnClickListener {
    /**
     * Read directly by getItemCount and onBindViewHolder, so its size and order must match what
     * the RecyclerView was last notified about.
     */
    private List<HealthCheckResult.FirstListBean.SecondListBean> oldSupportBeanList;
    /**
     * Optional; while it is null, row clicks are ignored.
     */
    private OnItemOnClickListener onItemOnClickListener;

    public ContentAdapter(List<HealthCheckResult.FirstListBean.SecondListBean> oldSupportBeanList) {
        this.oldSupportBeanList = oldSupportBeanList;
    }

    public OnItemOnClickListener getOnItemOnClickListener() {
        return onItemOnClickListener;
    }

    public void setOnItemOnClickListener(OnItemOnClickListener onItemOnClickListener) {
        this.onItemOnClickListener = onItemOnClickListener;
    }

    @NonNull
    @Override
    public HealthContentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemHealthCoinMinBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_health_coin_min, parent, false);
        // One listener object serves all rows; onClick tells rows apart only by the tag that
        // onBindViewHolder sets.
        binding.getRoot().setOnClickListener(this);
        return new HealthContentViewHolder(binding);


    }

    @Override
    public void onBindViewHolder(@NonNull HealthContentViewHolder holder, int position) {
        ItemHealthCoinMinBinding itemHealthCoinMinBinding = holder.getItemHealthCoinMinBinding();
        itemHealthCoinMinBinding.setSecondListBean(oldSupportBeanList.get(position));
        // Reset on every bind because recycled views are rebound to other positions; onClick casts
        // the tag back to Integer.
        itemHealthCoinMinBinding.getRoot().setTag(position);
        // Applies the binding now instead of on the next frame, so a recycled row does not briefly
        // show its previous bean.
        itemHealthCoinMinBinding.executePendingBindings();

    }


    @Override
    public int getItemCount() {
        return oldSupportBeanList.size();
    }

    @Override
    public void onClick(View v) {
        // The position reported is the one from the last bind, not a live adapter position; for
        // example, a row bound at 3 reports pos 3.
        if (onItemOnClickListener != null)
            onItemOnClickListener.onItemClick(v, (Integer) v.getTag());

    }


    private void dealText(String text, android.widget.TextView tvTitle) {
        String strings[] = text.split(";");
        if (strings.length == 0) return;

        if (strings.length == 1) {
            text = text.replace(";", "\n");
            Spannable span = new SpannableStringBuilder(text);
            int size = 40;
            span.setSpan(new AbsoluteSizeSpan(size), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            tvTitle.setText(span);


        } else if (strings.length >= 2) {


            String front = strings[0];

            text = text.replace(";", "\n");

            Spannable span = new SpannableStringBuilder(text);
            int size = 40;
            span.setSpan(new AbsoluteSizeSpan(size), 0, front.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            span.setSpan(new AbsoluteSizeSpan(size - 10), front.length() + 1, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);


            tvTitle.setText(span);

        }
    }


    /**
     * Receives the clicked row's root view and its bound position.
     */
    public interface OnItemOnClickListener {
        void onItemClick(View view, int pos);
    }
}
