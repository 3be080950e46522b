/*
 * Lists bargain helper records, each with an avatar, name, message and the amount cut, and can
 * collapse to the first three entries. hideState starts true, so getItemCount caps at three until
 * hideRecycleAndUpdate or setUpdate changes it; the overloads that take a list replace the
 * contents of the held list in place before redrawing. The Context may be left out at construction
 * and is then taken from the parent in onCreateViewHolder, which runs before any bind uses it.
 * Each amount is truncated to two decimals and rendered inside a styled sentence by changeText.
 */
package com.fenrotix.uncleserver.Adapter;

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
import com.fenrotix.uncleserver.Utils.TextColorSizeHelper;
import com.fenrotix.uncleserver.data.model.BargainRecordsBean;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class BargainRecordItemAdapter extends RecyclerView.Adapter<BargainRecordItemAdapter.ViewHolder> {
    private List<BargainRecordsBean> list;
    private Context context;
    private boolean hideState = true;


    /**
     * Leaves context null; onCreateViewHolder fills it from the parent view.
     */
    public BargainRecordItemAdapter(List<BargainRecordsBean> list) {
        this.list = list;
    }

    public BargainRecordItemAdapter(List<BargainRecordsBean> list, Context context) {
        this.list = list;
        this.context = context;
    }


    public void hideRecycleAndUpdate(boolean hideState) {
        this.hideState = hideState;
        notifyDataSetChanged();
    }

    public void hideRecycleAndUpdate(boolean hideState, List<BargainRecordsBean> list) {
        // Clears and refills the same list object, so a caller that passed a list to the
        // constructor sees it change.
        this.list.clear();
        this.list.addAll(list);
        hideRecycleAndUpdate(hideState);
    }

    /**
     * Shows every record, not just the first three.
     */
    public void setUpdate(List<BargainRecordsBean> list) {
        hideRecycleAndUpdate(false, list);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (context == null) {
            context = parent.getContext();
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bargain_record, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        BargainRecordsBean bargainRecordsBean = list.get(position);
        if (bargainRecordsBean != null) {
            // An empty avatar shows the default logo; an empty name or content clears that view.
            if (!CommonUtils.isEmpty(bargainRecordsBean.getAvatar())) {
                Glide.with(context).load(bargainRecordsBean.getAvatar()).transform(new GlideCircleTransform(context)).placeholder(R.mipmap.coupon_logo_ago).error(R.mipmap.coupon_logo_ago).into(holder.head_im);
            } else {
                Glide.with(context).load(R.mipmap.coupon_logo_ago).into(holder.head_im);
            }
            if (!CommonUtils.isEmpty(bargainRecordsBean.getName())) {
                holder.id_tv.setText(bargainRecordsBean.getName());
            } else {
                holder.id_tv.setText("");
            }
            if (!CommonUtils.isEmpty(bargainRecordsBean.getContent())) {
                holder.jieshao_tv.setText(bargainRecordsBean.getContent());
            } else {
                holder.jieshao_tv.setText("");
            }
            BigDecimal bigDecimalPriceSource = BigDecimal.valueOf(bargainRecordsBean.getPrice());
            // FLOOR truncates toward negative infinity: 3.456 becomes 3.45 and 2 becomes 2.00;
            // BigDecimal.valueOf goes through the double's shortest decimal string, so 0.1 stays
            // 0.1 instead of its binary expansion.
            BigDecimal bigDecimalScalePrice = bigDecimalPriceSource.setScale(2, RoundingMode.FLOOR);
            BigDecimal bigDecimalPrice = BigDecimal.ZERO.add(bigDecimalScalePrice);
            // String.valueOf keeps the two-place scale, so the text is like 3.45 or 2.00.
            String price = String.valueOf(bigDecimalPrice);
            changeText(price,holder.price_tv,Color.parseColor("#FF4C00"));
        }
    }

    @Override
    public int getItemCount() {
        int size = 0;
        if (hideState) {
            // Collapsed view: 5 records show as 3, while 2 records still show as 2.
            size = list.size() > 3 ? 3 : list.size();
        } else {
            size = list.size();
        }
        return size;
    }



    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView head_im;
        private TextView id_tv;
        private TextView jieshao_tv;
        private TextView price_tv;

        public ViewHolder(View view) {
            super(view);
            head_im = (ImageView) view.findViewById(R.id.head_im);
            id_tv = (TextView) view.findViewById(R.id.id_tv);
            jieshao_tv = (TextView) view.findViewById(R.id.jieshao_tv);
            price_tv = (TextView) view.findViewById(R.id.price_tv);
        }
    }

    /**
     * Wraps the amount into a sentence such as 砍掉3.45元 and passes one SpanInfo covering only the
     * amount substring, with the target color, to TextColorSizeHelper along with the adapter
     * context.
     */
    private void changeText(String content, TextView textView, int aimColor) {
        String text = "砍掉" + content + "元";
        List<TextColorSizeHelper.SpanInfo> spanInfoList = new ArrayList<>();
        spanInfoList.add(new TextColorSizeHelper.SpanInfo(content, 60, aimColor, true));
        CharSequence textSpan = TextColorSizeHelper.getTextSpan(context, text, spanInfoList);
        textView.setText(textSpan);
    }
}
